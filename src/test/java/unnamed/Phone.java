package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts a MIDlet of the suite in MicroEmulator in this JVM and presses its keys. */
public final class Phone {
    /**
     * Key codes as the emulator passes them to keyPressed.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            LEFT_SOFT = -6, RIGHT_SOFT = -7, BACK = -8;

    /** Arguments: emulator options, then the MIDlet class. */
    public static void start(String... args) {
        // Prepends three options. The system class loader lets the tests read the MIDlet's static
        // fields. With RMS in memory, record stores are not kept between JVM runs.
        String[] all = new String[args.length + 3];
        all[0] = "--usesystemclassloader";
        all[1] = "--rms";
        all[2] = "memory";
        System.arraycopy(args, 0, all, 3, args.length);
        Headless.main(all);
    }

    /** Presses each key and waits until the MIDlet has handled it. */
    public static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            display.keyPressed(key);
            CountDownLatch handled = new CountDownLatch(1);
            // callSerially runs after the key event already queued, so the latch opens once the
            // key is handled. The wait returns after 5 s either way.
            display.getDisplay().callSerially(handled::countDown);
            handled.await(5, TimeUnit.SECONDS);
        }
    }

    public static Displayable current() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Checks up to 200 times, 50 ms apart (about 10 s), then asserts on one final check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); ++i) {
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
