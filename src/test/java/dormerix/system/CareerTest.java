/*
 * Drives career mode end to end on a 320x240 phone with Phone's keys, taps and frames. It covers
 * the stage choice from CareerProgress, the jump and slide controls, death and finish results with
 * their saved stars, the last-stage cap and the one-time hint overlays. Phone.start runs once per
 * class, so the tests share static state, and each one sets its own stage before startRun.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.game.CareerProgress;
import dormerix.game.GameEngine;
import dormerix.game.Level;
import dormerix.game.Score;
import dormerix.scene.SceneManager;
import dormerix.screens.GameScene;
import dormerix.screens.LevelFailSceneA;
import dormerix.screens.ResultScene;
import dormerix.screens.ShopSceneA;
import dormerix.screens.TutorialScene;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Career mode on a 320x240 screen: wider than tall, so GameEngine.rotated is false.
 */
public class CareerTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("career", 320, 240);
    }

    /**
     * Starts stage n (level n / 6, stage n % 6) with the hint overlays off.
     */
    private static void startStage(int n) {
        // The three pending flags are lowered so that no hint overlay pauses the run; a test that
        // wants one raises it afterwards.
        CareerProgress.setCurrentLevel(n);
        CareerProgress.levelFailPending = false;
        CareerProgress.shopPending = false;
        CareerProgress.tutorialPending = false;
        Application.startRun();
    }

    @Test
    public void careerStartsOnTheSavedStageAndTheRunnerRuns() {
        assertEquals(0, GameEngine.mode);
        assertFalse(GameEngine.rotated);
        // Through startRun, stage 4 becomes level 4 / 6 = 0 and stage 4 % 6 = 4.
        startStage(4);
        assertEquals(0, GameEngine.level);
        assertEquals(4, GameEngine.stage);
        assertTrue(SceneManager.getCurrent() instanceof GameScene);
        Phone.frames(20);
        assertTrue(Phone.runnerDistance() > 1500.0F);
        assertTrue(Score.meters > 0);
    }

    @Test
    public void keysJumpTwiceInTheAirAndSlideUntilReleased() {
        startStage(0);
        Phone.frames(2);
        // A press and a release of 2 give jump state 1.
        Phone.key(Canvas.KEY_NUM2, true);
        Phone.key(Canvas.KEY_NUM2, false);
        assertEquals(1, GameEngine.player.state);
        Phone.frames(3);
        // A second press 3 frames later, still in the air, is the double jump; a third press
        // leaves jumpCount at 2.
        Phone.key(Canvas.KEY_NUM2, true);
        assertEquals(2, GameEngine.player.jumpCount);
        Phone.key(Canvas.KEY_NUM2, true);
        assertEquals(2, GameEngine.player.jumpCount);
        Phone.frames(30);
        assertEquals(0, GameEngine.player.state);

        // Holding 8 keeps slide state 2 while the key is down; the release gives state 3 for a
        // frame, then state 0 within 5 frames.
        Phone.key(Canvas.KEY_NUM8, true);
        Phone.frames(10);
        assertEquals(2, GameEngine.player.state);
        Phone.key(Canvas.KEY_NUM8, false);
        Phone.frames(1);
        assertEquals(3, GameEngine.player.state);
        Phone.frames(5);
        assertEquals(0, GameEngine.player.state);
    }

    /**
     * A tap at (jumpX, jumpY) jumps; a tap at (slideX, slideY) slides until it is released.
     */
    static void tapsJumpAndSlide(int jumpX, int jumpY, int slideX, int slideY) {
        Phone.tap(jumpX, jumpY, true);
        Phone.tap(jumpX, jumpY, false);
        assertEquals(1, GameEngine.player.state);
        Phone.frames(30);
        Phone.tap(slideX, slideY, true);
        assertEquals(2, GameEngine.player.state);
        Phone.frames(10);
        Phone.tap(slideX, slideY, false);
        Phone.frames(6);
        assertEquals(0, GameEngine.player.state);
    }

    @Test
    public void tapsOnTheRightHalfJumpAndOnTheLeftHalfSlide() {
        startStage(0);
        Phone.frames(2);
        // A lone press at x 160, the middle of the 320-pixel width, leaves the runner in state 0.
        Phone.tap(160, 120, true);
        assertEquals(0, GameEngine.player.state);
        tapsJumpAndSlide(300, 120, 20, 120);
    }

    @Test
    public void anIdleRunnerDiesAndTheResultSaysFailed() {
        startStage(1);
        // With no input the runner dies in state 7, and ResultScene(0) shows failed. Zero stars
        // neither raise levelStars[1] nor move the current level, which load confirms was saved as
        // 1.
        SceneManager result = Phone.framesUntilSceneChanges(3000);
        assertTrue(result instanceof ResultScene);
        assertEquals(7, GameEngine.player.state);
        assertEquals("failed", result.lines[1]);
        assertEquals(0, CareerProgress.levelStars[1]);
        CareerProgress.load();
        assertEquals(1, CareerProgress.getCurrentLevel());

        // A key starts the same stage again.
        Phone.key(Canvas.KEY_NUM2, true);
        assertTrue(SceneManager.getCurrent() instanceof GameScene);
        assertEquals(1, GameEngine.stage);
    }

    @Test
    public void aFinishedStageGivesStarsByTheTablesAndTheNextStageIsSaved() {
        startStage(0);
        // Left alone, stage 1-1 reaches its finish; a win on the current stage saves the next one,
        // 1.
        SceneManager result = Phone.framesUntilSceneChanges(3000);
        assertTrue(result instanceof ResultScene);
        // Stage 1-1 ends at 290 m with its 8 coins: 370, at least 345, is 3 stars.
        assertEquals(290, Score.meters);
        assertEquals(8, Score.coins);
        assertEquals("3 of 3 stars", result.lines[1]);
        CareerProgress.load();
        assertEquals(3, CareerProgress.levelStars[0]);
        assertEquals(1, CareerProgress.getCurrentLevel());

        // 290 m with no coin is below 305, the two-star score: 1 star, which keeps the best of 3.
        startStage(0);
        // Runs until the runner is 600 units past the track's end while the run is still on, so
        // the coins zeroed next are left out of the star count.
        while (!(Phone.runnerDistance() > GameEngine.track.totalLength + 600.0F)) {
            Phone.frames(1);
        }
        Score.coins = 0;
        assertEquals("1 of 3 stars", Phone.framesUntilSceneChanges(100).lines[1]);
        assertEquals(3, CareerProgress.levelStars[0]);

        // startStage(0) set the current level back to 0, so this 1-star win moves it to 1 again,
        // and the tap's startRun plays stage 1.
        Phone.tap(10, 10, true);
        assertEquals(1, GameEngine.stage);
    }

    @Test
    public void aStageThatEndsOnAStairDownIsStillFinished() {
        startStage(0);
        // Eight 128-unit steps down, each 56 lower: the runner is in its win state on them.
        int[] pieces = Level.getLevel(0).pieceIds;

        for (int i = pieces.length - 8; i < pieces.length; i++) {
            pieces[i] = 3;
        }

        // Called after the ids change, so the run below plays the altered ending.
        GameEngine.startLevel();
        SceneManager result = Phone.framesUntilSceneChanges(3000);
        assertTrue(result instanceof ResultScene);
        assertTrue(result.lines[1].endsWith("of 3 stars"));
    }

    @Test
    public void theLastStageStaysCurrentAfterAWin() {
        CareerProgress.setCurrentLevel(17);
        GameEngine.level = 2;
        GameEngine.stage = 5;
        // Index 2 * 6 + 5 = 17 records the 2 stars, but index < 17 fails, so the current level
        // stays at 17.
        new ResultScene(2);
        assertEquals(17, CareerProgress.getCurrentLevel());
        assertEquals(2, CareerProgress.levelStars[17]);
    }

    @Test
    public void eachCareerHintStopsTheRunOnceUntilAKeyDismissesIt() {
        // Indexed by stage; stage 1, which is 1-2, has no hint and is skipped.
        Class[] overlays = { LevelFailSceneA.class, null, ShopSceneA.class, TutorialScene.class };

        for (int stage = 0; stage < 4; stage++) {
            if (overlays[stage] == null) {
                continue;
            }

            startStage(stage);
            // All three flags are raised again after startStage; only the hint of the stage being
            // played appears.
            CareerProgress.levelFailPending = true;
            CareerProgress.shopPending = true;
            CareerProgress.tutorialPending = true;
            Phone.frames(25);
            SceneManager overlay = SceneManager.getOverlay();
            assertSame(overlays[stage], overlay.getClass());
            assertTrue(SceneManager.getCurrent().paused);
            // GameScene skips engine.update while paused, so the distance stays exactly the same.
            float distance = Phone.runnerDistance();
            Phone.frames(5);
            assertEquals(distance, Phone.runnerDistance(), 0.0F);

            // The key that dismisses it does not make the runner jump.
            Phone.key(Canvas.KEY_NUM2, true);
            assertNull(SceneManager.getOverlay());
            assertFalse(SceneManager.getCurrent().paused);
            assertEquals(0, GameEngine.player.state);
            Phone.frames(5);
            assertTrue(Phone.runnerDistance() > distance);

            // dismiss saved the cleared flag, so after load the replay of this stage shows no
            // hint; the other two raised flags belong to other stages.
            CareerProgress.load();
            Application.startRun();
            Phone.frames(25);
            assertNull(SceneManager.getOverlay());
        }
    }
}
