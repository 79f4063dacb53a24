/*
 * Hint overlay listing the jump and slide keys; the first key or tap clears levelFailPending,
 * saves it and resumes the paused run.
 */
package dormerix.screens;

import dormerix.game.CareerProgress;
import dormerix.scene.SceneManager;

/**
 * Shown over career stage 1-1 while CareerProgress.levelFailPending is set.
 */
public class LevelFailSceneA extends SceneManager {
    public LevelFailSceneA() {
        this.lines = new String[] { "2: jump, 8: slide", "press a key" };
    }

    protected void onPress() {
        CareerProgress.levelFailPending = false;
        this.dismiss();
    }
}
