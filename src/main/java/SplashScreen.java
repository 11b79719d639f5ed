/*
 * Full-screen canvas that plays three splash images, then a loading screen with a progress bar.
 * playSplashSequence runs on the caller's thread and only sets flags and requests repaints every
 * 40 ms, while paint advances the fade, ends it and counts frames, so the two share fadeActive,
 * fadeStep, fadeDirection and frameCounter. After the splashes it drops their images, switches to
 * the loading screen and calls the loader. It then waits for a few loading-screen paints. The
 * bar's length follows power, which sprite building raises while running is true.
 */
import com.hellomoto.fullscreen.FullCn;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCn {

	public Image treeBag;
	public Image logo;
	public Image htfLogo;
	public int phase;
	public boolean finished = false;
	public boolean running = true;
	public Image splash1;
	public Image splash2;
	public Image splash3;
	public Image currentSplash;
	public boolean showingSplash;
	public boolean fadeActive = false;
	public int fadeDirection = -1;
	public int fadeStep = 0;
	/**
	 * Corners of the overlay rectangle, inset 15 pixels from the sides and 47 from top and bottom.
	 */
	public int [] polyX = {15, SpinFun.screenWidth - 15, SpinFun.screenWidth - 15, 15};
	public int [] polyY = {47, 47, SpinFun.screenHeight - 47, SpinFun.screenHeight - 47};
	public Image powerBar;
	public int maxPower = 103;
	public int power = 0;
	public int frameCounter = 0; 
	public int [] barPosition = new int[2];
	public int totalPower = 0;

	public SplashScreen() {
		try {
			treeBag = Image.createImage("/res/treebag.png");
			htfLogo = Image.createImage("/res/htflogo.png");
			logo = Image.createImage("/res/logo.png");
			powerBar = Image.createImage("/res/powerbarbag.png");
			splash1 = Image.createImage("/res/splash1.png");
			splash2 = Image.createImage("/res/splash2.png");
			splash3 = Image.createImage("/res/splash3.png");
			this.currentSplash = splash1;
		} catch (Exception e){};
		barPosition[0] = (SpinFun.screenWidth / 2) - (powerBar.getWidth() / 2);
		barPosition[1] = SpinFun.screenHeight - 30;
		for (int i = 0; i < MathUtil.imageSets.length; i++){
			totalPower += MathUtil.imageSets[i].length;
		}
		// Adds segmentCount rounded down to a multiple of 4, three times (48 when it is 16), so
		// the bar is full only once power reaches this total.
		totalPower += 3 * ((4 * (SpinFun.segmentCount / 4))); //for each rotated set of images
	}

	public void playSplashSequence(){
		
		// Each image gets two fades with a 500 ms hold between them; the loops wait for paint to
		// clear fadeActive, so the fade length is set by paint, not here.
		currentSplash = splash1;
		showingSplash = true;
		repaint();
		try {
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
			Thread.sleep(500);
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
		} catch (Exception e){}
		currentSplash = splash2;
		repaint();
		try {
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
			Thread.sleep(500);
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
		} catch (Exception e){}
		currentSplash = splash3;
		repaint();
		try {
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
			Thread.sleep(500);
			fadeActive = true;
			while (fadeActive){
				Thread.sleep(40);
				repaint();
			}
		} catch (Exception e){}
		phase = -1;
		// Clearing showingSplash switches paint to the loading screen before loadResources runs on
		// this thread, so the bar can grow while resources load.
		showingSplash = false;
		splash1 = null;
		splash2 = null;
		splash3 = null;
		System.gc();
		SpinFun.loader.loadResources(0);
		phase = 2;

		// frameCounter only advances on loading-screen paints, so this ends after more than two of
		// them, or at once if running is cleared.
		while (!finished && running){
			if (frameCounter > 2){
				finished = true;
			}

			repaint();
			try {
				Thread.sleep(40);
			} catch (Exception e){

			}
		}
	}

	public void paint(Graphics g){
		try {
			if (!running){
				return;
			}
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);

			if (showingSplash){
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, MathUtil.width, MathUtil.height);
				g.drawImage(currentSplash, (MathUtil.width - currentSplash.getWidth()) / 2,
						(MathUtil.height - currentSplash.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				int alpha = 0;
				if (fadeActive){
					if (fadeDirection == 1){ //white overlay grows opaque
						alpha = fadeStep * 26;
						if (alpha > 255){
							alpha = 255;
						}
					} else { //white overlay clears
						alpha = 255 - (fadeStep * 26);
						if (alpha < 0){
							alpha = 0;
						}
					}
					// The colour is white with alpha in the top byte; on a whitening fade, step 5
					// gives alpha 130, and a clearing fade reaches 0 from step 10 on.
					dg.fillPolygon(polyX, 0, polyY, 0, 4, 0x00ffffff + (alpha << 24));
					fadeStep++;
					// After 14 paints (steps 0 to 13) the fade ends and the direction flips, so
					// fades alternate; the first one clears because fadeDirection starts at -1.
					if (fadeStep > 13){
						fadeStep = 0;
						fadeActive = false;
						fadeDirection *= -1;
					}
				}
				// Returning here skips the frame counter and light refresh below, so those count
				// only loading-screen paints.
				return;

			} else {
				g.setColor(245, 245, 234);
				g.fillRect(0, 0, MathUtil.width, MathUtil.height);
				g.drawImage(treeBag, 0, 0, Graphics.TOP | Graphics.LEFT);
				g.drawImage(htfLogo, (SpinFun.screenWidth / 2) - (htfLogo.getWidth() / 2), 30, 0);
				g.drawImage(powerBar, barPosition [0], barPosition [1], 0);
				// Fixed-point form of power * maxPower / totalPower: with totalPower 200 and power
				// 100 it is 6553600 / 127254 = 51 of the 103 pixels.
				int progressWidth = (power << 16) / ((((totalPower << 16)) / maxPower));
				g.setColor(245, 245, 234);
				g.fillRect(barPosition [0] + 6, barPosition [1] + 6, progressWidth, 7);
			}
		} catch (Exception e){
		}
		g.setColor(0, 0, 0);
		frameCounter++;
		// Refreshes the backlight on every tenth counted paint.
		if (frameCounter % 10 == 0){
			
				DeviceControl.setLights(0, 1); //keep the light on
			
		}
	}

	/**
	 * With running false, paint returns at once and the waiting loop in playSplashSequence exits.
	 */
	public void release(){
		running = false;
		htfLogo = null;
		currentSplash = null;
	}

}
