package dormerix.engine;

import dormerix.platform.KeyEvent;
import dormerix.platform.TouchEvent;

/**
 * What the start and the game scene ask of an engine: init once, then per run loadObstacles,
 * stepLoading until the level has started, and startGame.
 */
public abstract class BaseEngine {
    public abstract int init();

    public abstract int loadObstacles();

    public abstract int stepLoading(String engineName);

    public abstract int startGame();

    public abstract void update(long elapsed);

    public abstract void render();

    public abstract void onTouch(TouchEvent event);

    public abstract void onKey(KeyEvent event);
}
