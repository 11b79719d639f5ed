/*
 * MIDlet entry point that also holds the program's shared static state: key code tables, screen
 * and segment sizes, sound flags, random sources and the loader, splash and game canvases. The
 * constructor reads saved preferences or writes first-run defaults. startApp hands the work to a
 * new thread running run, which prepares the loader and plays the splash sequence. It then builds
 * the game canvas, waits for its worker to report done, shows the canvas and blocks in its game
 * loop, destroying the application once that loop returns.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class SpinFun extends MIDlet implements Runnable {
	
	/**
	 * Each direction or action lists a numeric keypad code and a negative key code; containsKey
	 * tests a received code against one of these arrays.
	 */
	public static int [] leftKeys = {Canvas.KEY_NUM4, -3};
	public static int [] rightKeys = {Canvas.KEY_NUM6, -4};
	public static int [] upKeys = {Canvas.KEY_NUM2, -1};
	public static int [] downKeys = {Canvas.KEY_NUM8, -2};
	public static int [] fireKeys = {Canvas.KEY_NUM5, -5};
	public static int [] softKeyLeft = {-6};
	public static int [] softKeyRight = {-7};

	public static GameCanvas gameCanvas;
	public static Loader loader;
	public static SplashScreen splashScreen;


	public static int spinOffset [] = new int[2];
	public static int spinStep;
	public static int spinTotal;
	public static int spinCount;

	public static long lastTime;
	public static long usedMemory;

	public static boolean [] soundOn = new boolean[2];
	public static int selectedItem = 0;
	public static int maxSpins = 20;
	public static Random random = new Random();
	public static Random seededRandom = new Random(2345);
	public static boolean [] keyPressed = new boolean [7];
	public static boolean paused;
	public static int spinLimit = 6;
	public static int screenWidth = 320;
	public static int screenHeight = 240;
	public static int segmentCount = 16;
	public static boolean useDirectGraphics = true;
	
	public static GameState gameState = new GameState();

	public void destroyApp(boolean unconditional) {
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
	}

	/**
	 * Linear scan; an empty array gives false.
	 */
	public static boolean containsKey(int keyCode, int [] keys){
		for (int i = 0; i < keys.length; i++){
			if (keys [i] == keyCode){
				return true;
			}
		}
		return false;
	}
	
	public static void updateMemoryUsage(){
		// Collecting first makes freeMemory count only live objects, so usedMemory is total minus
		// free after the collection.
		Runtime.getRuntime().gc();
		usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

	}
	
	public void pauseApp() {
		notifyPaused();
	}

	public SpinFun() {
		MathUtil.midlet = this;
		Startup.init();

		if (Preferences.load()){
			// A stored sound value of 0 means on; any other value turns it off.
			if (Preferences.get("sound") == 0){
				soundOn [0] = true;
			} else {
				soundOn [0] = false;
			}
		} else { //first time, set values to defaults
			Preferences.set("sound", 0);
			Preferences.set("vibra", 0);
			// First-run defaults: obstacle indices 3, 4, 5, 10, 11, 13 and 14 get 1, and every
			// other index below Obstacles.types.length gets 0.
			for (int i = 0; i < Obstacles.types.length; i++){
				if (i == 3 || i == 5 || i == 11 || i == 13 || i == 4 ||
						i == 10 || i == 14){
					Preferences.set("obstacle" + i, 1);
				} else {
					Preferences.set("obstacle" + i, 0);
				}
			}
			soundOn [0] = true;
			Preferences.save();
		}

		System.gc();
	}

	public void startApp() {
		new Thread(this).start();
	}

	public void run() {
		loader = new Loader();
		loader.prepare();
		System.gc();
		splashScreen = new SplashScreen();
		System.gc();
		Display.getDisplay(this).setCurrent(splashScreen);
		splashScreen.playSplashSequence();
		
		selectedItem = -1;
		MathUtil.setup(0);
		gameCanvas = new GameCanvas();
		gameCanvas.init();
		MathUtil.play(3, false);
		splashScreen.running = false;
		splashScreen.release();
		System.gc();
		loader.finish();
		// Busy-waits, yielding the thread, until the worker sets done; the game canvas becomes
		// current only after that.
		gameCanvas.worker.start(false);
		while (!gameCanvas.worker.done){
			Thread.yield();
		}
		
		Display.getDisplay(this).setCurrent(gameCanvas);
		// Blocks for the whole game; destroyApp runs only when this loop returns.
		gameCanvas.gameLoop();

		destroyApp(true);
	}
	
	public static Font smallFont(){
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public static Font boldSmallFont(){
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	public static Font boldLargeFont(){
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}

}
