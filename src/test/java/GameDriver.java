import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet from the JAD's properties in MicroEmulator's headless mode and drives it by
 * FullCanvas key codes, as the emulator hands keys to the canvas.
 */
public final class GameDriver {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    public interface Condition {
        boolean holds();
    }

    public static GameMidlet midlet;
    public static GameCanvas canvas;

    public static GameCanvas start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "wordpuzzle.jad", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320", "GameMidlet"});
        midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
        waitFor(new Condition() {
            public boolean holds() {
                return Display.getDisplay(midlet).getCurrent() instanceof GameCanvas;
            }
        });
        canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
        return canvas;
    }

    /** From the start through the splash and the sound prompt (left soft = Yes) to the main menu. */
    public static GameCanvas startToMenu(boolean sound) throws Exception {
        start();
        waitForState(1);
        press(sound ? LEFT_SOFT : RIGHT_SOFT, FIRE);
        waitForState(3);
        return canvas;
    }

    public static void waitForState(final int state) {
        waitFor(new Condition() {
            public boolean holds() {
                return GameCanvas.state == state;
            }
        });
    }

    public static void waitFor(Condition c) {
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    public static void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
            sleep(30);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
