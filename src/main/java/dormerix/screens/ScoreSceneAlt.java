package dormerix.screens;

/**
 * ScoreScene on a screen taller than wide (GameEngine.rotated).
 */
public final class ScoreSceneAlt extends ScoreScene {
    public ScoreSceneAlt(int score) {
        super(score);
    }
}
