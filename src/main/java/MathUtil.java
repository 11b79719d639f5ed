import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class MathUtil {

	public static MIDlet midlet;
	public static int width;
	public static int height;
	public static int [] sinTable; //sin of each whole degree x 256, filled by Startup.init()
	public static Player player; //the sound playing last, closed when the next one starts

	//the pictures of each set; set 0 holds the spinning sprites
	public static String [][] imageSets = {
		{"/res/spin0.png", "/res/spin1.png", "/res/spin2.png"}
	};

	/**
	 * Integer square root rounded down, 0 for zero or less: sqrt(50) is 7.
	 */
	public static long sqrt(long value){
		long root = 0;
		// Starts at the largest power of four a long holds and drops to value or below before the
		// digit loop.
		long bit = 1L << 62;
		if (value <= 0){
			return 0;
		}
		while (bit > value){
			bit >>= 2;
		}
		while (bit != 0){
			if (value >= root + bit){
				value -= root + bit;
				root = (root >> 1) + bit;
			} else {
				root >>= 1;
			}
			bit >>= 2;
		}
		return root;
	}

	//an image from palette indexed pixels; the palette holds r, g, b per index and with
	//alpha set index 0 is transparent; the centre is kept by the Sprite, not the image
	public static Image createImage(int centerX, int centerY, byte [] pixels, byte [] palette, boolean alpha,
			int width, int height){
		int [] rgb = new int [width * height];
		for (int i = 0; i < rgb.length; i++){
			int p = (pixels [i] & 0xff) * 3;
			// With alpha, index 0 stays 0, fully transparent; without it, index 0 is drawn opaque
			// in its palette colour.
			if (p != 0 || !alpha){
				rgb [i] = 0xff000000 | ((palette [p] & 0xff) << 16) | ((palette [p + 1] & 0xff) << 8)
						| (palette [p + 2] & 0xff);
			}
		}
		return Image.createRGBImage(rgb, width, height, alpha);
	}

	//a new game: nothing turning, spins made so far
	public static void setup(int spins){
		SpinFun.spinStep = 0;
		SpinFun.spinTotal = 0;
		SpinFun.spinCount = spins;
	}

	public static void play(int sound, boolean loop){
		if (!SpinFun.soundOn [0]){
			return;
		}
		try {
			if (player != null){
				// Only one player at a time: the last one is closed before the next is made.
				player.close();
			}
			player = Manager.createPlayer(midlet.getClass().getResourceAsStream(
					"/res/sound" + sound + ".wav"), "audio/x-wav");
			if (loop){
				// -1 repeats until the player is closed.
				player.setLoopCount(-1);
			}
			player.start();
		} catch (Exception e){ //no sound device: play nothing
		}
	}

}
