package dormerix.screens;

/**
 * LevelWinSceneA on a screen taller than wide (GameEngine.landscape).
 */
public final class LevelWinSceneB extends LevelWinSceneA {
}
