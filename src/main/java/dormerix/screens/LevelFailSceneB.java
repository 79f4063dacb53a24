package dormerix.screens;

/**
 * LevelFailSceneA on a screen taller than wide (GameEngine.rotated).
 */
public final class LevelFailSceneB extends LevelFailSceneA {
}
