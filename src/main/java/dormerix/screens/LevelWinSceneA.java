package dormerix.screens;

import dormerix.game.CareerProgress;
import dormerix.scene.SceneManager;

/**
 * Shown over the first endless run while CareerProgress.levelWinPending is set.
 */
public class LevelWinSceneA extends SceneManager {
    public LevelWinSceneA() {
        this.lines = new String[] { "Run as far as you can", "press a key" };
    }

    protected void onPress() {
        CareerProgress.levelWinPending = false;
        this.dismiss();
    }
}
