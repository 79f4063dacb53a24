package dormerix.game;

/**
 * Loads the saved progress, so that nothing saves before it is read.
 */
public final class Resources {
    public static void load() {
        CareerProgress.load();
        Achievements.load();
    }
}
