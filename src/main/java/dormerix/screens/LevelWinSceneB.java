package dormerix.screens;

/**
 * LevelWinSceneA on a screen taller than wide (GameEngine.rotated).
 */
public final class LevelWinSceneB extends LevelWinSceneA {
}
