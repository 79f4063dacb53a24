package dormerix.screens;

/**
 * ShopSceneA on a screen taller than wide (GameEngine.landscape).
 */
public final class ShopSceneB extends ShopSceneA {
}
