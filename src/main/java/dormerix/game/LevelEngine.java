/*
 * Drives one level's setup and input for GameEngine. init() loads tile specs, stone textures and
 * resources and seeds the timer. loadObstacles() picks the level source by GameEngine.mode and
 * rebuilds the obstacle types, stepLoading() then advances one stage per call, and startGame()
 * switches to the game scene. After that, update() and render() forward to GameEngine, while
 * onTouch() and onKey() map input onto the slide, jump and dive state of GameEngine.player.
 */
package dormerix.game;

import dormerix.engine.BaseEngine;
import dormerix.core.ScreenInfo;
import dormerix.platform.KeyEvent;
import dormerix.platform.Log;
import dormerix.util.Timer;
import dormerix.platform.TouchEvent;
import dormerix.screens.GameScene;
import dormerix.scene.SceneManager;
import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;

/**
 * Handles level data loading and touch input routing for a single level.
 */
public final class LevelEngine extends BaseEngine {
    private DataInputStream stream = null;
    private int loadStep = 0;

    public final int init() {
        TileSpec.initSpecs();
        StoneTextures.loadStones();
        Resources.load();
        Timer.reset();
        // The cast applies before the remainder, so a negative int from the clock gives a seed
        // from -999 to 999 rather than 0 to 999.
        Timer.setSeed((int) System.currentTimeMillis() % 1000);
        return 1;
    }

    public final int loadObstacles() {
        // Mode 1 loads piece levels, mode 2 the first level, and any other value a numbered level.
        if (GameEngine.mode == 1) {
            Level.loadPieceLevels();
        } else if (GameEngine.mode == 2) {
            Level.loadFirstLevel();
        } else {
            Level.loadNumberedLevel();
        }

        System.out.println("ObstacleData.Init...");
        // Rebuilds the shared ObstacleData.types table from the ObstacleDatabase records,
        // replacing the table of any earlier level.
        ObstacleData.loadTypes(GameEngine.level);
        this.stream = null;
        // Zeroing loadStep makes the next stepLoading() calls restart from the first stage.
        this.loadStep = 0;
        return 1;
    }

    /**
     * Each call advances loadStep by one stage. Calls one and two only advance it, call three runs
     * GameEngine.updateLayout(), call four runs GameEngine.startLevel(), and later calls find
     * loadStep at 4 and do nothing. It returns 1 in all of these cases, and 0 only when a stage
     * throws, after logging the engine name.
     */
    public final int stepLoading(String engineName) {
        try {
            if (this.loadStep == 0) {
                this.loadStep = 1;
            } else if (this.loadStep == 1) {
                this.loadStep = 2;
            } else if (this.loadStep == 2) {
                System.out.println("CGEngine.Step1...");
                GameEngine.updateLayout();
                this.loadStep = 3;
            } else if (this.loadStep == 3) {
                System.out.println("CGEngine.Step2...");
                GameEngine.startLevel();
                this.loadStep = 4;
            }
        } catch (Exception e) {
            Log.log(16, "Engine " + engineName + " loading error!!!");
            return 0;
        }

        return 1;
    }

    public final int startGame() {
        GameEngine.running = true;
        SceneManager.setCurrent(new GameScene());
        return 1;
    }

    public final void update(long elapsed) {
        // The long elapsed time is cast to int before GameEngine.update receives it.
        GameEngine.update((int) elapsed);
    }

    public final void render() {
        GameEngine.render();
    }

    public final void onTouch(TouchEvent event) {
        try {
            // Only action 1 triggers moves. Action 0 ends a dive and, in state 2, releases the
            // slide, the same as a key release in onKey(). Other actions are ignored.
            if (event.action != 1) {
                if (event.action == 0) {
                    GameEngine.player.diving = false;

                    if (GameEngine.player.state == 2) {
                        GameEngine.player.slideReleased = 1;
                    }
                }

                return;
            }

            // Refreshes ScreenInfo before its width and height are read for the split below.
            ScreenInfo.refreshView();

            // A wide screen splits by x into left and right, a rotated one by y into top and
            // bottom. The first half triggers slide() only in state 0. The second half dives when
            // blocked, otherwise jumps in state 0, or in state 1 with jumpCount below 2.
            if (!GameEngine.rotated) {
                if (event.x < ScreenInfo.width / 2) {
                    if (GameEngine.player.state != 0) {
                        return;
                    }

                    GameEngine.player.slide();
                    GameEngine.player.slideReleased = 0;
                } else {
                    // Reached only when x is at least the midpoint, so this return drops a touch
                    // exactly on it; with width 480, x = 240 does nothing while x = 241 acts.
                    if (event.x <= ScreenInfo.width / 2) {
                        return;
                    }

                    // A blocked player starts diving, which the next action-0 touch ends.
                    if (GameEngine.player.isBlocked()) {
                        GameEngine.player.diving = true;
                    } else if ((GameEngine.player.state == 0)
                            || ((GameEngine.player.state == 1) && (GameEngine.player.jumpCount < 2))) {
                        GameEngine.player.jump();
                        return;
                    }
                }
            } else if (event.y < (ScreenInfo.height / 2)) {
                if (GameEngine.player.state != 0) {
                    return;
                }

                GameEngine.player.slide();
                GameEngine.player.slideReleased = 0;
            } else {
                if (event.y <= (ScreenInfo.height / 2)) {
                    return;
                }

                if (GameEngine.player.isBlocked()) {
                    GameEngine.player.diving = true;
                } else if ((GameEngine.player.state == 0)
                        || ((GameEngine.player.state == 1) && (GameEngine.player.jumpCount < 2))) {
                    GameEngine.player.jump();
                }
            }
        } catch (Exception e) {
            Log.log(8, "Warning: Exception when processing touch commands");
            e.printStackTrace();
        }
    }

    public final void onKey(KeyEvent event) {
        // Only NUM8 and NUM2 presses act; any other pressed key is printed and ignored.
        if (event.pressed) {
            System.out.println("cmd.keyCode = " + event.keyCode);

            // KEY_NUM8 acts like a touch on the first half of the screen, KEY_NUM2 like a touch on
            // the second half.
            if (event.keyCode == Canvas.KEY_NUM8) {
                if (GameEngine.player.state == 0) {
                    GameEngine.player.slide();
                    GameEngine.player.slideReleased = 0;
                    return;
                }
            } else if (event.keyCode == Canvas.KEY_NUM2) {
                if (GameEngine.player.isBlocked()) {
                    GameEngine.player.diving = true;
                    return;
                }

                if ((GameEngine.player.state == 0)
                        || ((GameEngine.player.state == 1) && (GameEngine.player.jumpCount < 2))) {
                    GameEngine.player.jump();
                    return;
                }
            }
        } else {
            // Any key release, not just NUM8 or NUM2, stops the dive and releases a slide in state
            // 2.
            GameEngine.player.diving = false;

            if (GameEngine.player.state == 2) {
                GameEngine.player.slideReleased = 1;
            }
        }
    }
}
