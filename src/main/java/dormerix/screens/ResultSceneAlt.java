package dormerix.screens;

/**
 * ResultScene on a screen taller than wide (GameEngine.landscape).
 */
public final class ResultSceneAlt extends ResultScene {
    public ResultSceneAlt(int stars) {
        super(stars);
    }
}
