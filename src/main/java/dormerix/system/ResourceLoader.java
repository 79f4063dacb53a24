package dormerix.system;

import java.io.InputStream;

public final class ResourceLoader {
    /**
     * A resource on the classpath, such as "/level_1.lrs", or null when there is none.
     */
    public static InputStream openStream(String path) {
        return ResourceLoader.class.getResourceAsStream(path);
    }
}
