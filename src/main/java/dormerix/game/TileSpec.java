package dormerix.game;

import dormerix.render.Texture;
import dormerix.render.TextureCache;

/**
 * Static tables indexed by Node.kind 0..3, all filled by initSpecs.
 */
public final class TileSpec {
    
    // Size and offsets of each kind of track piece.
    
    public float width;
    public float height;
    public float offsetX;
    public float offsetY;
    private static float[] heightOffsets = null;
    public static Texture[][] tileImages = null;
    public static TileSpec[] specs = null;
    // Height change when going from one piece kind to the next.
    public static float[][] stepHeights;
    public static Texture[] decorImages = null;

    /**
     * Run this after GameEngine.yDown is set, because that flag picks the sign of every
     * offset and step height. Nothing recomputes the tables if the flag changes later. Each value
     * in the non-yDown branch is the negation of the yDown one.
     */
    public static void initSpecs() {
        tileImages = new Texture[4][4];
        heightOffsets = new float[4];
        heightOffsets[0] = 0;
        heightOffsets[1] = -50;
        heightOffsets[2] = -100;
        heightOffsets[3] = -150;
        // "specs" holds the size and the offsets of each piece kind
        specs = new TileSpec[4];
        int i = 0;
        while (i < 4) {
            TileSpec.specs[i] = new TileSpec();
            ++i;
        }
        specs[0].width = 512;
        specs[0].height = 512;
        if (GameEngine.yDown) {
            specs[0].offsetX = 256;
            specs[0].offsetY = 134;
        }
        else {
            specs[0].offsetX = -256;
            specs[0].offsetY = -134;
        }
        specs[1].width = 256;
        specs[1].height = 512;
        if (GameEngine.yDown) {
            specs[1].offsetX = 256;
            specs[1].offsetY = 134;
        }
        else {
            specs[1].offsetX = -256;
            specs[1].offsetY = -134;
        }
        specs[2].width = 128;
        specs[2].height = 512;
        if (GameEngine.yDown) {
            specs[2].offsetX = 200;
            specs[2].offsetY = 78;
        }
        else {
            specs[2].offsetX = -200;
            specs[2].offsetY = -78;
        }
        specs[3].width = 128;
        specs[3].height = 512;
        if (GameEngine.yDown) {
            specs[3].offsetX = 200;
            specs[3].offsetY = 78;
        }
        else {
            specs[3].offsetX = -200;
            specs[3].offsetY = -78;
        }
    // The row is the previous kind and the column the next. Only entries into kind 3 from kinds 0,
    // 1 or 3, and exits from kind 2 to kinds 0..2, are non-zero, each by 56.
    TileSpec.stepHeights = new float[4][4];
    // filling in the values of "stepHeights"
    if (GameEngine.yDown) {
        stepHeights[0][0] = 0;
        stepHeights[0][1] = 0;
        stepHeights[0][2] = 0;
        stepHeights[0][3] = 56;
        stepHeights[1][0] = 0;
        stepHeights[1][1] = 0;
        stepHeights[1][2] = 0;
        stepHeights[1][3] = 56;
        stepHeights[2][0] = -56;
        stepHeights[2][1] = -56;
        stepHeights[2][2] = -56;
        stepHeights[2][3] = 0;
        stepHeights[3][0] = 0;
        stepHeights[3][1] = 0;
        stepHeights[3][2] = 0;
        stepHeights[3][3] = 56;
    }else {
        stepHeights[0][0] = 0;
        stepHeights[0][1] = 0;
        stepHeights[0][2] = 0;
        stepHeights[0][3] = -56;
        stepHeights[1][0] = 0;
        stepHeights[1][1] = 0;
        stepHeights[1][2] = 0;
        stepHeights[1][3] = -56;
        stepHeights[2][0] = 56;
        stepHeights[2][1] = 56;
        stepHeights[2][2] = 56;
        stepHeights[2][3] = 0;
        stepHeights[3][0] = 0;
        stepHeights[3][1] = 0;
        stepHeights[3][2] = 0;
        stepHeights[3][3] = -56;
        }
    }

    /**
     * n is the zero-based level index, while file numbers start at 1. Only column 0 of tileImages
     * is filled, and drawNodes reads only that column.
     */
    public static void loadLevelImages(int n) {
        // The files are numbered from 1 (current level + 1)
        TileSpec.tileImages[0][0] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_main_1.png").toString());
        // Kinds 1, 2 and 3 load main_4, main_2 and main_3 respectively, so file number does not
        // follow kind.
        TileSpec.tileImages[1][0] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_main_4.png").toString());
        TileSpec.tileImages[2][0] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_main_2.png").toString());
        TileSpec.tileImages[3][0] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_main_3.png").toString());
        // decorImages holds two entries, so a decorIndex must be 0 or 1 when it is drawn.
        TileSpec.decorImages = new Texture[2];
        TileSpec.decorImages[0] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_endlevel_1.png").toString());
        TileSpec.decorImages[1] = TextureCache.loadByName(new StringBuffer().append("/gameplay/lvl").append(n + 1).append("_endlevel_2.png").toString());
    }

}
