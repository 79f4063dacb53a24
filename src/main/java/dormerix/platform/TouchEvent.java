package dormerix.platform;

/**
 * A pointer event in canvas pixels. action is 1 for a press and 0 for a release.
 */
public final class TouchEvent {
    public int action;
    public int x;
    public int y;

    public TouchEvent(int action, int x, int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
