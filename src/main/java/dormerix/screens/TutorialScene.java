/*
 * Hint overlay about jumping again in the air; the first key or tap clears tutorialPending, saves
 * it and resumes the paused run.
 */
package dormerix.screens;

import dormerix.game.CareerProgress;
import dormerix.scene.SceneManager;

/**
 * Shown over career stage 1-4 while CareerProgress.tutorialPending is set.
 */
public class TutorialScene extends SceneManager {
    public TutorialScene() {
        this.lines = new String[] { "Jump again in the air", "press a key" };
    }

    protected void onPress() {
        CareerProgress.tutorialPending = false;
        this.dismiss();
    }
}
