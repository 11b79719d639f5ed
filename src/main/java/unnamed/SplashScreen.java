/*
 * Full-screen canvas that shows one image centred on black and, after delayMs, lets the display
 * move on. start makes it current; showNotify schedules a SplashTask on the splash's own Timer
 * once it is shown. dismiss cancels that timer, switches to the next displayable if there is one,
 * and sets done, which other code polls.
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
    extends FullCn {
    
    private Image image;
    private int delayMs;
    
    private Display display;
    private Displayable nextDisplayable;
    private Timer timer;
    
    public boolean done = false;
    
    public SplashScreen(
            Display display, 
            Displayable nextDisplayable, 
            Image image, 
            int delayMs) {
        setFullScreenMode(true);
        timer = new Timer();                
        this.display = display;        
        this.nextDisplayable = nextDisplayable;
        this.image = image;
        this.delayMs = delayMs;        
    }

    public final void start() {
        done = false;
        display.setCurrent(this);
    }
    
    public static void dismiss(SplashScreen canvas) {
        // Cancelling first means a later dismiss call finds no pending task.
        canvas.timer.cancel();
        if (canvas.nextDisplayable != null)
            canvas.display.setCurrent(canvas.nextDisplayable);
        canvas.done = true;
    }
    
    public final void showNotify() {
        // A delay of 0 or less schedules nothing, so the splash stays until dismiss is called.
        if (delayMs > 0)
            timer.schedule(new SplashTask(this), delayMs);
    }
    
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        g.drawImage(image, getWidth() / 2, getHeight() / 2,
                Graphics.HCENTER | Graphics.VCENTER);
    }
}
