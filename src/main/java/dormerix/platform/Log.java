package dormerix.platform;

/**
 * level is 16 for errors, 8 for warnings and 4 for information.
 */
public final class Log {
    public static void log(int level, String text) {
        System.out.println("[" + level + "] " + text);
    }
}
