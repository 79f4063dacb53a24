package dormerix.game;

/**
 * A box in sprite UV space, as fractions of the sprite's width and height.
 */
public final class UvRect {
    public float uMin;
    public float vMin;
    public float uMax;
    public float vMax;

    /**
     * Argument order is uMin, vMin, uMax, vMax, as in ObstacleData.
     */
    public final void setUvRect(float uMin, float vMin, float uMax, float vMax) {
        this.uMin = uMin;
        this.vMin = vMin;
        this.uMax = uMax;
        this.vMax = vMax;
    }
}
