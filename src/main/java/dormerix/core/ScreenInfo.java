package dormerix.core;

import dormerix.system.Application;

/**
 * The canvas size, read again by refreshView.
 */
public final class ScreenInfo {
    public static int width;
    public static int height;

    public static void refreshView() {
        width = Application.canvas.getWidth();
        height = Application.canvas.getHeight();
    }

    /**
     * The game draws over the whole screen.
     */
    public static void setupGameView() {
        Application.canvas.setFullScreenMode(true);
    }

    /**
     * The demo leaves the soft-key bar in place.
     */
    public static void setupDemoView() {
        Application.canvas.setFullScreenMode(false);
    }
}
