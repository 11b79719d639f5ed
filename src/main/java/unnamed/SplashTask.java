package unnamed;

import java.util.TimerTask;

/*
 * Closes a SplashScreen when its time is up
 */
public final class SplashTask extends TimerTask {
    private SplashScreen screen;

    public SplashTask(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Runs on the Timer's thread, not the display thread.
     */
    public final void run() {
        SplashScreen.dismiss(screen);
    }
}
