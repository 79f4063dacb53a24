/*
 * Runs the demo build headless once for the whole class, then checks by stepping frames and
 * feeding input through Phone that the demo plays its track without a runner, that pausing drops
 * textures until the next draw, and that an achievement banner covers the game and then clears.
 * All three tests share one started emulator and the engine's static state.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.game.Achievements;
import dormerix.game.GameEngine;
import dormerix.render.Texture;
import dormerix.render.TextureCache;
import dormerix.scene.SceneManager;
import dormerix.screens.GameScene;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class DemoTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("demo", 320, 240);
    }

    @Test
    public void demoShowsTheFirstTrackWithNoRunner() {
        assertEquals(2, GameEngine.mode);
        Phone.frames(20);
        // Neither a key nor a tap may start a run in the demo, so the player must stay null
        // afterwards.
        Phone.key(Canvas.KEY_NUM2, true);
        Phone.tap(300, 100, true);
        Phone.frames(20);
        // The engine itself leaves the demo's track still too.
        Application.engine.update(50);
        assertNull(GameEngine.player);
        assertTrue(SceneManager.getCurrent() instanceof GameScene);
        assertTrue(GameEngine.running);
        assertEquals(1000.0F, GameEngine.cameraX, 0.0F);
    }

    @Test
    public void pauseFreesTheImagesAndTheNextDrawRestoresThem() {
        Texture background = TextureCache.loadByName("/gameplay/lvl1_bg_up.png");
        ((Application) MIDletBridge.getCurrentMIDlet()).pauseApp();
        assertNull(background.image);
        Phone.frames(1);
        assertNotNull(background.image);
    }

    @Test
    public void anUnlockedAchievementShowsOverTheGameForTwoSeconds() throws Exception {
        // GameCanvas keeps its back buffer in a private field, which is read by reflection so the
        // test can sample the drawn pixel at (0, 10).
        Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
        buffer.setAccessible(true);
        Image screen = (Image) buffer.get(Phone.canvas);
        int[] pixel = new int[1];
        Phone.frames(1);
        screen.getRGB(pixel, 0, 1, 0, 10, 1, 1);
        int sky = pixel[0];

        Achievements.unlock(6);
        Phone.frames(1);
        screen.getRGB(pixel, 0, 1, 0, 10, 1, 1);
        // With alpha masked off, the banner must paint that pixel black.
        assertEquals(0, pixel[0] & 0xFFFFFF);
        // 40 frames of 50 each make 2000, the two seconds after which the sky colour must return.
        Phone.frames(40);
        screen.getRGB(pixel, 0, 1, 0, 10, 1, 1);
        assertEquals(sky, pixel[0]);
    }
}
