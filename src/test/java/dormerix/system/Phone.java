package dormerix.system;

import dormerix.game.GameEngine;
import dormerix.scene.SceneManager;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator in this JVM, as the README's start command does, then stops
 * its frame loop so that a test steps the frames itself. One start a JVM: surefire forks per class.
 */
public final class Phone {
    static MainCanvas canvas;

    public static void start(String jad, int width, int height) throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "src/main/jad/" + jad + ".jad",
                "--resizableDevice", "" + width, "" + height, "dormerix.system.Application" });

        for (int i = 0; i < 200 && SceneManager.getCurrent() == null; i++) {
            Thread.sleep(50);
        }

        Thread.sleep(300);
        canvas = (MainCanvas) Application.canvas;
        canvas.stop();
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            canvas.frame(50);
        }
    }

    /**
     * Steps frames until the current scene is no longer the one that was current, at most limit.
     */
    public static SceneManager framesUntilSceneChanges(int limit) {
        SceneManager scene = SceneManager.getCurrent();

        for (int i = 0; i < limit && SceneManager.getCurrent() == scene; i++) {
            canvas.frame(50);
        }

        return SceneManager.getCurrent();
    }

    public static void key(int keyCode, boolean pressed) {
        if (pressed) {
            canvas.keyPressed(keyCode);
        } else {
            canvas.keyReleased(keyCode);
        }
    }

    public static void tap(int x, int y, boolean pressed) {
        if (pressed) {
            canvas.pointerPressed(x, y);
        } else {
            canvas.pointerReleased(x, y);
        }
    }

    public static float runnerDistance() {
        return GameEngine.player.distance;
    }
}
