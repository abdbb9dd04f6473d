package src;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the real Midlet under MicroEmulator's headless launcher and reaches its game core. */
public class HostedGame {
    public static Midlet start() throws Exception {
        // Launches the real Midlet in the headless emulator.
        Headless.main(new String[] { "--usesystemclassloader", "src.Midlet" });
        Midlet midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        current(midlet, null);
        return midlet;
    }

    /** The game on the midlet's display once it is another than old, waiting up to five seconds. */
    public static ResourceUtil current(Midlet midlet, ResourceUtil old) throws Exception {
        // 50 tries of 100 ms each, about five seconds.
        for (int i = 0; i < 50; i++) {
            Object shown = Display.getDisplay(midlet).getCurrent();
            // Passing the previous game as old makes this wait until a restart has replaced it.
            if (shown instanceof ResourceUtil && shown != old)
                return (ResourceUtil) shown;
            Thread.sleep(100);
        }
        throw new AssertionError("no new game on the display");
    }
}
