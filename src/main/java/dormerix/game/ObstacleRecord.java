/*
 * Holds one imported obstacle's texture name, size and collision id.
 */
package dormerix.game;

public final class ObstacleRecord {
    public String name;
    public int width;
    public int height;
    public int collisionId = -1;
}
