package dormerix.system;

import dormerix.game.AchievementNotifier;
import dormerix.platform.KeyEvent;
import dormerix.platform.TouchEvent;
import dormerix.render.Renderer;
import dormerix.scene.SceneManager;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's screen and its frame loop. Keys and taps go to the overlay when there is one, else
 * to the current scene.
 */
public final class MainCanvas extends GameCanvas implements Runnable {
    private Thread thread = null;

    public MainCanvas() {
        super(false);
    }

    /**
     * The first frame's elapsed time counts from here.
     */
    public void start() {
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Ends the loop after the frame in progress.
     */
    public void stop() {
        Thread running = this.thread;
        this.thread = null;

        if (running != null) {
            try {
                running.join();
            } catch (InterruptedException e) {
                // the loop ends on its own
            }
        }
    }

    public void run() {
        long last = System.currentTimeMillis();

        while (this.thread == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            this.frame((int) (now - last));
            last = now;

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // next frame
            }
        }
    }

    /**
     * elapsed is the time in ms since the last frame. The scene and the overlay are looked up
     * again after the updates, since an update may replace them.
     */
    public void frame(int elapsed) {
        Renderer.setGraphics(this.getGraphics());

        if (SceneManager.getCurrent() != null) {
            SceneManager.getCurrent().update(elapsed);
        }

        if (SceneManager.getOverlay() != null) {
            SceneManager.getOverlay().update(elapsed);
        }

        if (SceneManager.getCurrent() != null) {
            SceneManager.getCurrent().draw();
        }

        if (SceneManager.getOverlay() != null) {
            SceneManager.getOverlay().draw();
        }

        AchievementNotifier.draw(elapsed);
        Renderer.flush();
    }

    public void flushScreen() {
        this.flushGraphics();
    }

    protected void keyPressed(int keyCode) {
        this.dispatch(new KeyEvent(true, keyCode), null);
    }

    protected void keyReleased(int keyCode) {
        this.dispatch(new KeyEvent(false, keyCode), null);
    }

    protected void pointerPressed(int x, int y) {
        this.dispatch(null, new TouchEvent(1, x, y));
    }

    protected void pointerReleased(int x, int y) {
        this.dispatch(null, new TouchEvent(0, x, y));
    }

    private void dispatch(KeyEvent key, TouchEvent touch) {
        SceneManager scene = SceneManager.getOverlay();

        if (scene == null) {
            scene = SceneManager.getCurrent();
        }

        if (scene == null) {
            return;
        } else if (key != null) {
            scene.onKey(key);
        } else {
            scene.onTouch(touch);
        }
    }
}
