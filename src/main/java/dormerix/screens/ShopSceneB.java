package dormerix.screens;

/**
 * ShopSceneA on a screen taller than wide (GameEngine.rotated).
 */
public final class ShopSceneB extends ShopSceneA {
}
