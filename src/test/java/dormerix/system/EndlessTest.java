/*
 * Starts the endless build and plays a first run past its one-time hint until the runner dies. It
 * then checks the score screen, restarts, and checks that the hint stays dismissed.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.game.CareerProgress;
import dormerix.game.GameEngine;
import dormerix.game.Score;
import dormerix.scene.SceneManager;
import dormerix.screens.GameScene;
import dormerix.screens.LevelWinSceneA;
import dormerix.screens.ScoreScene;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class EndlessTest {
    @Test
    public void endlessRunsOnNewPiecesUntilTheRunnerDiesAndShowsTheScore() throws Exception {
        // The phone is started inside the test because the class has only one test and a JVM takes
        // one start.
        Phone.start("endless", 320, 240);
        assertEquals(1, GameEngine.mode);
        Application.startRun();
        // Counting nodes before play lets the test show later that new pieces were added to the
        // track.
        int nodes = GameEngine.track.getNodeCount();

        // The hint stops the first run after a second; a tap dismisses it for good.
        Phone.frames(25);
        assertSame(LevelWinSceneA.class, SceneManager.getOverlay().getClass());
        Phone.tap(10, 10, true);
        assertNull(SceneManager.getOverlay());
        assertFalse(CareerProgress.levelWinPending);
        Phone.frames(20);
        assertTrue(GameEngine.track.getNodeCount() > nodes);

        // Allows up to 3000 frames for the runner to die and leave the game scene.
        SceneManager result = Phone.framesUntilSceneChanges(3000);
        assertTrue(result instanceof ScoreScene);
        // The score is meters plus ten per coin, so 120 meters and 3 coins give "Score 150".
        assertEquals("Score " + (Score.meters + 10 * Score.coins), result.lines[0]);
        assertTrue(Score.meters > 10);

        Phone.key(Canvas.KEY_NUM5, true);
        assertTrue(SceneManager.getCurrent() instanceof GameScene);
        // Key 5 starts a new run whose runner begins again at distance 1000.
        assertEquals(1000.0F, Phone.runnerDistance(), 0.0F);
        Phone.frames(25);
        assertNull(SceneManager.getOverlay());
    }
}
