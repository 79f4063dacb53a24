package dormerix.system;

import dormerix.core.ScreenInfo;
import dormerix.engine.BaseEngine;
import dormerix.game.Achievements;
import dormerix.game.CareerProgress;
import dormerix.game.GameEngine;
import dormerix.game.LevelEngine;
import dormerix.render.TextureCache;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The JAD attribute Game-Mode picks the mode: 0 career, 1 endless, 2 demo; without
 * it GameEngine keeps its own default.
 */
public final class Application extends MIDlet {
    public static Canvas canvas = null;
    public static BaseEngine engine = null;

    /**
     * The first call sets the game up and starts the first run; every call starts the frame loop.
     */
    protected void startApp() {
        if (engine == null) {
            canvas = new MainCanvas();
            ScreenInfo.setupGameView();
            Display.getDisplay(this).setCurrent(canvas);
            ScreenInfo.refreshView();
            String mode = getAppProperty("Game-Mode");

            if (mode != null) {
                GameEngine.mode = Integer.parseInt(mode.trim());
            }

            engine = new LevelEngine();
            engine.init();
            startRun();
        }

        ((MainCanvas) canvas).start();
    }

    /**
     * Stops the frame loop and frees the texture images; each draw restores its own.
     */
    protected void pauseApp() {
        ((MainCanvas) canvas).stop();
        TextureCache.clearAll();
    }

    protected void destroyApp(boolean unconditional) {
        ((MainCanvas) canvas).stop();
        CareerProgress.save();
        Achievements.save();
    }

    /**
     * Loads and starts a run in GameEngine.mode. A career run plays the stage
     * CareerProgress.getCurrentLevel(): level n / 6, stage n % 6.
     */
    public static void startRun() {
        if (GameEngine.mode == 0) {
            GameEngine.level = CareerProgress.getCurrentLevel() / 6;
            GameEngine.stage = CareerProgress.getCurrentLevel() % 6;
        }

        engine.loadObstacles();

        // Steps 0 to 3; the last one starts the level.
        for (int i = 0; i < 4; i++) {
            engine.stepLoading("LevelEngine");
        }

        engine.startGame();
    }
}
