package dormerix.screens;

/**
 * TutorialScene on a screen taller than wide (GameEngine.landscape).
 */
public final class TutorialSceneAlt extends TutorialScene {
}
