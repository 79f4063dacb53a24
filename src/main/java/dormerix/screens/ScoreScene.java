package dormerix.screens;

import dormerix.game.Achievements;
import dormerix.game.Score;
import dormerix.scene.SceneManager;
import dormerix.system.Application;

/**
 * The end of an endless run; score is meters plus 10 per coin.
 */
public class ScoreScene extends SceneManager {
    public ScoreScene(int score) {
        Achievements.save();
        this.lines = new String[] { "Score " + score, Score.meters + " m, " + Score.coins + " coins", "press a key" };
    }

    protected void onPress() {
        Application.startRun();
    }
}
