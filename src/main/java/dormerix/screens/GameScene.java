package dormerix.screens;

import dormerix.game.GameEngine;
import dormerix.platform.KeyEvent;
import dormerix.platform.TouchEvent;
import dormerix.scene.SceneManager;
import dormerix.system.Application;

/**
 * The running game. The demo (mode 2) has no runner: its track stands still and keys do nothing.
 */
public final class GameScene extends SceneManager {
    public void update(int elapsed) {
        if (!this.paused && GameEngine.player != null) {
            Application.engine.update(elapsed);
        }
    }

    public void draw() {
        Application.engine.render();
    }

    public void onKey(KeyEvent event) {
        if (GameEngine.player != null) {
            Application.engine.onKey(event);
        }
    }

    public void onTouch(TouchEvent event) {
        if (GameEngine.player != null) {
            Application.engine.onTouch(event);
        }
    }
}
