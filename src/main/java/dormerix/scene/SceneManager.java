package dormerix.scene;

import dormerix.core.ScreenInfo;
import dormerix.game.CareerProgress;
import dormerix.platform.KeyEvent;
import dormerix.platform.TouchEvent;
import dormerix.render.Renderer;

/**
 * Base of every scene, and the static holder of the current scene and of the overlay drawn above
 * it. The frame loop updates and draws both; an overlay takes the keys and taps while it is set.
 */
public abstract class SceneManager {
    private static SceneManager current = null;
    private static SceneManager overlay = null;

    public boolean paused = false;
    protected SceneManager parent = null;
    /**
     * The text that draw shows, one entry a line.
     */
    public String[] lines = null;

    public static SceneManager getCurrent() {
        return current;
    }

    public static void setCurrent(SceneManager scene) {
        current = scene;
    }

    public static SceneManager getOverlay() {
        return overlay;
    }

    public static void setOverlay(SceneManager scene) {
        overlay = scene;
    }

    public void setParent(SceneManager scene) {
        this.parent = scene;
    }

    public void update(int elapsed) {
    }

    /**
     * Draws the lines centred on a black band. A scene with no parent clears the screen first;
     * an overlay leaves its parent's picture around the band.
     */
    public void draw() {
        int top = (ScreenInfo.height - this.lines.length * 16) / 2;

        if (this.parent == null) {
            Renderer.fillRectWithColor(0x000000, 0, 0, ScreenInfo.width, ScreenInfo.height);
        }

        Renderer.fillRectWithColor(0x000000, 0, top - 4, ScreenInfo.width, this.lines.length * 16 + 8);
        Renderer.setColor(0xFFFFFF);

        for (int i = 0; i < this.lines.length; i++) {
            Renderer.drawString(this.lines[i], ScreenInfo.width / 2, top + i * 16);
        }
    }

    public void onKey(KeyEvent event) {
        if (event.pressed) {
            this.onPress();
        }
    }

    public void onTouch(TouchEvent event) {
        if (event.action == 1) {
            this.onPress();
        }
    }

    /**
     * A key or a tap went down.
     */
    protected void onPress() {
    }

    /**
     * Removes this overlay and resumes its parent. The overlay has cleared its CareerProgress flag
     * first, and the save keeps it from being raised again.
     */
    protected final void dismiss() {
        CareerProgress.save();
        this.parent.paused = false;
        setOverlay(null);
    }
}
