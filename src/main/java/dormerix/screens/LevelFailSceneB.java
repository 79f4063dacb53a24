package dormerix.screens;

/**
 * LevelFailSceneA on a screen taller than wide (GameEngine.landscape).
 */
public final class LevelFailSceneB extends LevelFailSceneA {
}
