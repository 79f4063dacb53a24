package dormerix.util;

/**
 * One point of a curve. KeyPoints reads x as the time of a key point and y as its value.
 */
public final class Keyframe {
    public float x;
    public float y;

    public Keyframe(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
