/*
 * Starts the MIDlet by showing two logo splash screens in turn while a background thread loads
 * strings, images, image sets and the bitmap font, then hands the display to MainScreen. startApp
 * builds the splash chain and starts the loader thread. run polls the last splash's done flag, so
 * MainScreen appears only after both splashes and all loading finish. The static instance is set
 * in startApp, so getInstance returns null before the first start.
 */
package box;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MainScreen;
import unnamed.ResourceLoader;
import unnamed.SplashScreen;

public class SmsBox extends MIDlet implements Runnable {
    // Runtime
    private static SmsBox instance;
    /**
     * Set by pauseApp and never cleared, so after a pause every later startApp returns at once and
     * nothing is created again.
     */
    private boolean paused = false;
    
    // Display
    private SplashScreen splashScreen;

    
    public static SmsBox getInstance() {
        return instance;
    }
    
    // ==================== Life cycle ==============================================
    public final void startApp() throws MIDletStateChangeException {
        if (paused) {
            return;
        }
        
        instance = this;
        
        Display display = Display.getDisplay(this);        
        
        Image providerLogo = null;
        Image techLogo = null;
        // If either logo fails to load, no splash is built and splashScreen stays null, so run
        // does not wait.
        try {
            providerLogo = Image.createImage("/pictures/provider.png");
            techLogo = Image.createImage("/pictures/splash.png");
        } catch (IOException e) {
            // Ignore splash
        }
        if (providerLogo != null && techLogo != null) {
	        // Built first but shown second; it has no next screen, and run waits for its done
	        // flag.
	        splashScreen = new SplashScreen(display, 
	                null,
	                techLogo,
	                1000);
	        // Shown first for 1500 ms, then hands the display to the 1000 ms splash above.
	        SplashScreen providerSplash = new SplashScreen(display, 
	                splashScreen,
	                providerLogo,
	                1500);
	        
	        providerSplash.start();
	    }
        // The loader runs while the splashes are on screen.
        new Thread(this).start();
    }
    
    public final void pauseApp() {
        paused = true;
    }
    
    public final void destroyApp(boolean unconditional) {
    }
    
    public final void exitApp() {
        notifyDestroyed();        
    }
    
    
    // ==================== Load resources  ==============================================
    public final void run() {
    	// Load localized strings
        ResourceLoader.loadStrings("/data/strings.lng");
        
        // Preload images
        ResourceLoader.loadImage("/pictures/bck.png");
        ResourceLoader.loadImage("/pictures/top.png");
        ResourceLoader.loadImage("/pictures/bottom.png");
        ResourceLoader.loadImage("/pictures/Arial_13.png"); // Used by BitmapFont
        ResourceLoader.loadImage("/pictures/dotline.png");
        ResourceLoader.loadImage("/pictures/5.png");
        ResourceLoader.loadImage("/pictures/category-bck.png");
        ResourceLoader.loadImage("/pictures/logo.png");
        
        ResourceLoader.loadImageSet("/pictures/icons.png",
                19);
        ResourceLoader.loadImageSet("/pictures/taskbar-buttons.png",
                44);
        
        ResourceLoader.loadImageSet("/pictures/big-ico.png", 
                76);
        
        ResourceLoader.getImageSet(2).prepare();
        ResourceLoader.loadImageSet("/pictures/4.png", 57);
        ResourceLoader.loadImageSet("/pictures/6.png", 53);
        ResourceLoader.loadFont("/pictures/Arial_13.prs");
        
        // The font resource holds only glyph positions and advances; until this call its widths
        // are 0 and its drawText prints an error.
        ResourceLoader.getFont(0).setImage(ResourceLoader.getImage(3));
        
        // Busy-waits with yield until SplashScreen.dismiss sets done on the second splash.
        while (splashScreen != null && !splashScreen.done) {
            Thread.yield();
        }                
        MainScreen.getInstance().show(this);
        MainScreen.getInstance().setState((byte) 0);
    }
    
}
