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

    public static GameCanvas start(String... rms) throws Exception {
        java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList(rms));
        args.addAll(java.util.Arrays.asList("--appclassloader", "system", "--propertiesjad", "wordpuzzle.jad", "--device",
                "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320", "GameMidlet"));
        Headless.main(args.toArray(new String[0]));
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
    public static GameCanvas startToMenu(boolean sound, String... rms) throws Exception {
        start(rms);
        waitForState(1);
        press(sound ? LEFT_SOFT : RIGHT_SOFT, FIRE);
        waitForState(3);
        return canvas;
    }

    /** Collects the URLs that the host is asked to handle (MicroEmulator reports them as messages). */
    public static java.util.List<String> hostRequests() {
        final java.util.List<String> urls = new java.util.Vector<String>();
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                urls.add(text.substring(text.indexOf("URL:") + 4).trim());
            }
        });
        return urls;
    }

    /** The category menu sits behind the trial check that no key of this build passes: tests open it here. */
    public static ScreenManager openCategoryMenu() {
        ScreenManager menu = canvas.introScreen;
        menu.screen = 1;
        menu.itemCount = menu.countItems(1);
        menu.selection = 0;
        return menu;
    }

    public static String firstOf(final java.util.List<String> urls) {
        waitFor(new Condition() {
            public boolean holds() {
                return !urls.isEmpty();
            }
        });
        return urls.get(0);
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

    /** Multi-tap: a key's n-th press gives its n-th letter; the same key again waits for the commit. */
    public static void type(String word) {
        String[] keys = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
        int last = -1;
        for (int i = 0; i < word.length(); i++) {
            int k = 0;
            while (keys[k].indexOf(word.charAt(i)) < 0) {
                k++;
            }
            if (k == last) {
                sleep(1000);
            }
            for (int n = 0; n <= keys[k].indexOf(word.charAt(i)); n++) {
                press('2' + k);
            }
            last = k;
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
