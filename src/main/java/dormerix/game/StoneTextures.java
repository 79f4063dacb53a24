/*
 * Loads the four stone images through TextureCache into a private array, replacing it on each
 * call; LevelEngine.init() calls loadStones().
 */
package dormerix.game;

import dormerix.render.Texture;
import dormerix.render.TextureCache;

/**
 * Loads and holds the stone textures.
 */
public final class StoneTextures {
    private static Texture[] stoneTextures = null;

    public static void loadStones() {
        // Slots 0 to 3 hold stone_1 to stone_4.
        stoneTextures = new Texture[4];
        stoneTextures[0] = TextureCache.loadByName("/gameplay/STONES/stone_1.png");
        stoneTextures[1] = TextureCache.loadByName("/gameplay/STONES/stone_2.png");
        stoneTextures[2] = TextureCache.loadByName("/gameplay/STONES/stone_3.png");
        stoneTextures[3] = TextureCache.loadByName("/gameplay/STONES/stone_4.png");
    }
}
