package dormerix.screens;

/**
 * ScoreScene on a screen taller than wide (GameEngine.landscape).
 */
public final class ScoreSceneAlt extends ScoreScene {
    public ScoreSceneAlt(int score) {
        super(score);
    }
}
