package dormerix.screens;

/**
 * ResultScene on a screen taller than wide (GameEngine.rotated).
 */
public final class ResultSceneAlt extends ResultScene {
    public ResultSceneAlt(int stars) {
        super(stars);
    }
}
