package dormerix.util;

import java.util.Random;

/**
 * The game's one random source, seeded by LevelEngine.init.
 */
public final class Timer {
    private static Random random = new Random();

    public static void reset() {
        random = new Random();
    }

    public static void setSeed(int seed) {
        random.setSeed(seed);
    }

    /**
     * Returns 0 to n - 1; n must be positive.
     */
    public static int randomInt(int n) {
        return random.nextInt(n);
    }
}
