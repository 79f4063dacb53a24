package dormerix.screens;

import dormerix.game.CareerProgress;
import dormerix.scene.SceneManager;

/**
 * Shown over career stage 1-3 while CareerProgress.shopPending is set.
 */
public class ShopSceneA extends SceneManager {
    public ShopSceneA() {
        this.lines = new String[] { "Coins bring stars", "press a key" };
    }

    protected void onPress() {
        CareerProgress.shopPending = false;
        this.dismiss();
    }
}
