/*
 * Runs career mode on a 240x320 phone and checks the tall scene variants: the 1-1 hint overlay
 * appears as LevelFailSceneB, and a death leads to ResultSceneAlt.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.game.CareerProgress;
import dormerix.game.GameEngine;
import dormerix.scene.SceneManager;
import dormerix.screens.LevelFailSceneB;
import dormerix.screens.ResultSceneAlt;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Career mode on a 240x320 screen: taller than wide, so GameEngine.rotated is true and the
 * screen's halves are its top and bottom.
 */
public class CareerTallTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("career", 240, 320);
    }

    @Test
    public void tapsOnTheBottomHalfJumpAndOnTheTopHalfSlide() {
        assertTrue(GameEngine.rotated);
        CareerProgress.setCurrentLevel(0);
        // Raised, so the 1-1 hint overlay appears within 25 frames.
        CareerProgress.levelFailPending = true;
        Application.startRun();
        Phone.frames(25);
        assertSame(LevelFailSceneB.class, SceneManager.getOverlay().getClass());
        // The tap that dismisses the overlay goes to it alone and leaves the runner in state 0.
        Phone.tap(120, 300, true);
        Phone.tap(120, 300, false);
        assertEquals(0, GameEngine.player.state);
        // Bottom half at y 300 jumps; top half at y 20 slides.
        CareerTest.tapsJumpAndSlide(120, 300, 120, 20);
    }

    @Test
    public void theTallResultFollowsADeath() {
        // On stage 1 with no input, the runner dies within 3000 frames.
        CareerProgress.setCurrentLevel(1);
        Application.startRun();
        assertTrue(Phone.framesUntilSceneChanges(3000) instanceof ResultSceneAlt);
    }
}
