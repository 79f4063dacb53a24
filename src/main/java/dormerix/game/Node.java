package dormerix.game;

public final class Node {
    public int kind;        // Index into TileSpec.specs
    public int decorIndex;  // Index into TileSpec.decorImages; negative when there is no decoration
    public float worldX;
    public float worldY;

    /**
     * Same shape as Track.getHeightAt, but adds offsetY where that method adds offsetX.
     */
    public final float getTopY() {
        if (GameEngine.yDown) {
            return this.worldY - TileSpec.specs[this.kind].height + TileSpec.specs[this.kind].offsetY;
        }
        return this.worldY + TileSpec.specs[this.kind].offsetY;
    }
}
