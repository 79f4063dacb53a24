package dormerix.screens;

/**
 * TutorialScene on a screen taller than wide (GameEngine.rotated).
 */
public final class TutorialSceneAlt extends TutorialScene {
}
