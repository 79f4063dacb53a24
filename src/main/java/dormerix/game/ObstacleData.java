/*
 * Builds the table of obstacle types that Obstacle instances index by type number. loadTypes()
 * creates one entry per ObstacleRecord in ObstacleDatabase, in the same order, so record index and
 * type index match. Each entry gets the record's collision id, a texture from the /gameplay/
 * folder, a hand-set collision rect chosen by exact file name, and its size from the record.
 */
package dormerix.game;

import dormerix.render.Texture;
import dormerix.render.TextureCache;

public final class ObstacleData {
    /**
     * Never negative: the -1 default of ObstacleRecord and any other negative id become 0.
     */
    public int collisionId;
    public float width;
    public float height;
    /**
     * Collision rect as fractions of width and height, offset from x and y;
     * Obstacle.computeBounds() scales them into world units.
     */
    public float uMin;
    public float vMin;
    public float uMax;
    public float vMax;
    public Texture texture;
    /**
     * Null until loadTypes() runs; each call replaces it with a new array.
     */
    public static ObstacleData[] types = null;

    /**
     * The table depends on the records held by ObstacleDatabase when this runs, so importRecords()
     * must come first; with no records the array is empty.
     */
    public static void loadTypes(int levelIndex) {
        System.out.println("OBSTACLE DATA INIT START !!! (" + ObstacleDatabase.records.size() + ")");
        types = new ObstacleData[ObstacleDatabase.records.size()];

        for (int index = 0; index < ObstacleDatabase.records.size(); index++) {
            types[index] = new ObstacleData();
            // The cast needs every element to be an ObstacleRecord; importRecords() adds only
            // those.
            ObstacleRecord record = (ObstacleRecord) ObstacleDatabase.records.elementAt(index);
            types[index].collisionId = record.collisionId;
            if (types[index].collisionId < 0) {
                types[index].collisionId = 0;
            }

            System.out.println("OBSTACLE DATA ID = " + types[index].collisionId + " TextureName = " + record.name);
            // Every record's name is loaded as a texture, whether or not it has a rect below.
            types[index].texture = TextureCache.load("/gameplay/" + record.name);
            // Names are compared exactly, so any change in case or spelling falls through to the
            // zero rect.
            if (record.name.equals("money_1.png")) {
                // All three money textures share one inset rect; with width 64 it spans x + 2 to x
                // + 60.
                types[index].setUvRect(0.03125F, 0.03125F, 0.9375F, 0.9375F);
            } else if (record.name.equals("money_2.png")) {
                types[index].setUvRect(0.03125F, 0.03125F, 0.9375F, 0.9375F);
            } else if (record.name.equals("money_3.png")) {
                types[index].setUvRect(0.03125F, 0.03125F, 0.9375F, 0.9375F);
            } else if (record.name.equals("air_baloon.png")) {
                // With width and height 128, the balloon rect spans x + 18 to x + 108 and y + 31
                // to y + 96.
                types[index].setUvRect(0.140625F, 0.2421875F, 0.84375F, 0.75F);
            } else if (record.name.equals("zeppelin.png")) {
                types[index].setUvRect(0.140625F, 0.171875F, 0.84375F, 0.8125F);
            } else if (record.name.equals("lvl1_obstacle_1.png")) {
                types[index].setUvRect(0.15625F, 0.0F, 0.859375F, 0.96875F);
            } else if (record.name.equals("lvl1_obstacle_1_2.png")) {
                types[index].setUvRect(0.15625F, 0.0F, 0.859375F, 0.96875F);
            } else if (record.name.equals("lvl1_obstacle_2_1.png")) {
                types[index].setUvRect(0.234375F, 0.0078125F, 0.6015625F, 0.75F);
            } else if (record.name.equals("tunnel_enternance.png")) {
                // The three tunnel sets repeat the same entrance, middle and exit rects.
                types[index].setUvRect(0.5F, 0.10546875F, 0.9921875F, 0.60546875F);
            } else if (record.name.equals("tunnel_middle.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.984375F, 0.6015625F);
            } else if (record.name.equals("tunnel_exit.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.421875F, 0.60546875F);
            } else if (record.name.equals("deco_rock3_2.png")) {
                types[index].setUvRect(0.0390625F, 0.125F, 0.953125F, 0.84375F);
            } else if (record.name.equals("deco_cactus3.png")) {
                types[index].setUvRect(0.15625F, 0.0625F, 0.84375F, 0.921875F);
            } else if (record.name.equals("deco_rock2_2.png")) {
                types[index].setUvRect(0.0F, 0.0625F, 0.984375F, 0.875F);
            } else if (record.name.equals("deco_rock1_2.png")) {
                types[index].setUvRect(0.046875F, 0.0859375F, 0.9296875F, 0.8515625F);
            } else if (record.name.equals("deco_cactus2.png")) {
                types[index].setUvRect(0.125F, 0.1875F, 0.8125F, 0.8125F);
            } else if (record.name.equals("deco_cactus1.png")) {
                types[index].setUvRect(0.0625F, 0.015625F, 0.875F, 0.96875F);
            } else if (record.name.equals("deco_tree1.png")) {
                types[index].setUvRect(0.078125F, 0.3203125F, 0.890625F, 0.9609375F);
            } else if (record.name.equals("deco_tree2.png")) {
                types[index].setUvRect(0.0625F, 0.265625F, 0.96875F, 0.953125F);
            } else if (record.name.equals("deco_tree3.png")) {
                types[index].setUvRect(0.03125F, 0.3359375F, 0.9375F, 0.9375F);
            } else if (record.name.equals("deco_foreground_palm1.png")) {
                types[index].setUvRect(0.125F, 0.09375F, 0.875F, 0.875F);
            } else if (record.name.equals("deco_foreground_palm2.png")) {
                types[index].setUvRect(0.125F, 0.078125F, 0.90625F, 0.9375F);
            } else if (record.name.equals("deco_palm1.png")) {
                types[index].setUvRect(0.1484375F, 0.03125F, 0.828125F, 0.953125F);
            } else if (record.name.equals("deco_palm2.png")) {
                types[index].setUvRect(0.046875F, 0.203125F, 0.96875F, 0.96875F);
            } else if (record.name.equals("deco_palm3.png")) {
                types[index].setUvRect(0.0625F, 0.2578125F, 0.9375F, 0.96875F);
            } else if (record.name.equals("deco_palm4.png")) {
                types[index].setUvRect(0.09375F, 0.171875F, 0.90625F, 0.921875F);
            } else if (record.name.equals("tunnel2_enternance.png")) {
                types[index].setUvRect(0.5F, 0.10546875F, 0.9921875F, 0.60546875F);
            } else if (record.name.equals("tunnel2_middle.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.984375F, 0.6015625F);
            } else if (record.name.equals("tunnel2_exit.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.421875F, 0.60546875F);
            } else if (record.name.equals("tunnel3_enternance.png")) {
                types[index].setUvRect(0.5F, 0.10546875F, 0.9921875F, 0.60546875F);
            } else if (record.name.equals("tunnel3_middle.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.984375F, 0.6015625F);
            } else if (record.name.equals("tunnel3_exit.png")) {
                types[index].setUvRect(0.0F, 0.16015625F, 0.421875F, 0.60546875F);
            } else if (record.name.equals("lvl2_obstacle_2_1.png")) {
                types[index].setUvRect(0.2265625F, 0.0234375F, 0.59375F, 0.765625F);
            } else if (record.name.equals("lvl3_obstacle_2_1.png")) {
                types[index].setUvRect(0.2734375F, 0.03125F, 0.609375F, 0.6875F);
            } else if (record.name.equals("lvl2_obstacle_1.png")) {
                types[index].setUvRect(0.203125F, 0.015625F, 0.78125F, 0.953125F);
            } else if (record.name.equals("lvl2_obstacle_3.png")) {
                types[index].setUvRect(0.3125F, 0.390625F, 0.6875F, 0.9453125F);
            } else if (record.name.equals("lvl3_obstacle_1.png")) {
                types[index].setUvRect(0.1953125F, 0.015625F, 0.7421875F, 0.96875F);
            } else if (record.name.equals("lvl3_obstacle_3.png")) {
                types[index].setUvRect(0.21875F, 0.328125F, 0.765625F, 0.9453125F);
            } else if (record.name.equals("lvl1_obstacle_1_1.png")) {
                types[index].setUvRect(0.125F, 0.03125F, 0.859375F, 0.984375F);
            } else if (record.name.equals("lvl1_main_1.png")) {
                // The lvl1_main rects cover nearly the full width but only a band of the height,
                // from 0.418 or 0.3125 down to 0.746.
                types[index].setUvRect(0.0F, 0.41796875F, 0.99609375F, 0.74609375F);
            } else if (record.name.equals("lvl1_main_4.png")) {
                types[index].setUvRect(0.0F, 0.41796875F, 0.9921875F, 0.74609375F);
            } else if (record.name.equals("lvl1_main_2.png")) {
                types[index].setUvRect(0.0F, 0.3125F, 0.984375F, 0.74609375F);
            } else if (record.name.equals("lvl1_main_3.png")) {
                types[index].setUvRect(0.0F, 0.3125F, 0.984375F, 0.74609375F);
            } else {
                // Unlisted names get an all-zero rect, which shrinks the box to the single point
                // at the obstacle's x and y, so a hit needs the player's bounds to cover that
                // point.
                types[index].setUvRect(0.0F, 0.0F, 0.0F, 0.0F);
            }

            // Width takes record.height and height takes record.width; with the read order in
            // ObstacleDatabase, the first size int of each imported record becomes the width.
            types[index].width = record.height;
            types[index].height = record.width;
        }

        System.out.println("OBSTACLE DATA INIT STOP !!!");
    }

    /**
     * Stores the rect in the order uMin, vMin, uMax, vMax, with the left and top fractions first.
     */
    private void setUvRect(float uMin, float vMin, float uMax, float vMax) {
        this.uMin = uMin;
        this.vMin = vMin;
        this.uMax = uMax;
        this.vMax = vMax;
    }
}
