package dormerix.platform;

/**
 * A key press or release; keyCode is the MIDP key code, such as Canvas.KEY_NUM2.
 */
public final class KeyEvent {
    public boolean pressed;
    public int keyCode;

    public KeyEvent(boolean pressed, int keyCode) {
        this.pressed = pressed;
        this.keyCode = keyCode;
    }
}
