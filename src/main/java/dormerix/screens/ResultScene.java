package dormerix.screens;

import dormerix.game.Achievements;
import dormerix.game.CareerProgress;
import dormerix.game.GameEngine;
import dormerix.game.Score;
import dormerix.scene.SceneManager;
import dormerix.system.Application;

/**
 * The end of a career run; stars is 0 when the runner died. Records the stage's best stars, and
 * a win on the current stage moves the career on to the next one, up to the last stage, 17.
 */
public class ResultScene extends SceneManager {
    public ResultScene(int stars) {
        int index = GameEngine.level * 6 + GameEngine.stage;

        if (stars > CareerProgress.levelStars[index]) {
            CareerProgress.levelStars[index] = stars;
        }

        if (stars > 0 && index == CareerProgress.getCurrentLevel() && index < 17) {
            CareerProgress.setCurrentLevel(index + 1);
        }

        CareerProgress.save();
        Achievements.save();
        this.lines = new String[] { "Stage " + (GameEngine.level + 1) + "-" + (GameEngine.stage + 1),
                stars == 0 ? "failed" : stars + " of 3 stars", Score.meters + " m, " + Score.coins + " coins",
                "press a key" };
    }

    /**
     * The next run plays the current stage: the next one after a win, the same after a failure.
     */
    protected void onPress() {
        Application.startRun();
    }
}
