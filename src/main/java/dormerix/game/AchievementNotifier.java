package dormerix.game;

import dormerix.core.ScreenInfo;
import dormerix.platform.Log;
import dormerix.render.Renderer;

/**
 * Shows "Achievement N unlocked" for 2000 ms over any scene; the frame loop calls draw last.
 */
public final class AchievementNotifier {
    private static String text = null;
    private static int timeLeft = 0;

    public static void notifyUnlocked(int index) {
        text = "Achievement " + index + " unlocked";
        timeLeft = 2000;
        Log.log(4, text);
    }

    public static void draw(int elapsed) {
        if (timeLeft <= 0) {
            return;
        }

        timeLeft -= elapsed;
        Renderer.fillRectWithColor(0x000000, 0, 0, ScreenInfo.width, 20);
        Renderer.setColor(0xFFFF00);
        Renderer.drawString(text, ScreenInfo.width / 2, 4);
    }
}
