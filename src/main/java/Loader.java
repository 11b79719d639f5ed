import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Loader {

	public Image [][] images; //the loaded pictures of each set
	public SpinSprites [] spinners;

	public void prepare(){
		// One slot per set; loadResources fills only the set it is given.
		images = new Image [MathUtil.imageSets.length][];
	}

	//loads the pictures of a set and turns each into a spinning sprite
	public void loadResources(int set){
		String [] names = MathUtil.imageSets [set];
		images [set] = new Image [names.length];
		for (int i = 0; i < names.length; i++){
			try {
				images [set][i] = Image.createImage(names [i]);
			} catch (IOException e){
				// A missing picture stops loading, with its name as the message.
				throw new RuntimeException(names [i]);
			}
			step(1);
		}
		spinners = new SpinSprites [names.length];
		for (int i = 0; i < names.length; i++){
			// While the splash runs, the SpinSprites constructor moves the bar once per built
			// frame; the step below adds the rest, so each sprite counts segmentCount steps (16
			// with 4 built: 12 more).
			spinners [i] = spinner(images [set][i]);
			//the other quarters are drawn turned through DirectGraphics, not built
			step(SpinFun.segmentCount - spinners [i].frameCount);
		}
	}

	public void finish(){
		images = null;
		System.gc();
	}

	//moves the splash's power bar
	public void step(int count){
		if (SpinFun.splashScreen != null){
			SpinFun.splashScreen.power += count;
			SpinFun.splashScreen.repaint();
		}
	}

	//the picture as palette indexed pixels, index 0 for its transparent ground
	public static SpinSprites spinner(Image picture){
		int width = picture.getWidth();
		int height = picture.getHeight();
		int [] rgb = new int [width * height];
		picture.getRGB(rgb, 0, width, 0, 0, width, height);
		int [] colours = new int [256];
		int colourCount = 1;
		byte [] pixels = new byte [rgb.length];
		for (int i = 0; i < rgb.length; i++){
			// Pixels under half opaque keep index 0.
			if ((rgb [i] >>> 24) < 128){
				continue;
			}
			int c = 1;
			while (c < colourCount && colours [c] != (rgb [i] & 0xffffff)){
				c++;
			}
			// Index 0 is kept for the ground, so at most 255 colours get an index of their own.
			if (c == colourCount && colourCount < 256){
				colours [colourCount++] = rgb [i] & 0xffffff;
			}
			pixels [i] = (byte) c;
		}
		byte [] palette = new byte [colourCount * 3];
		for (int c = 0; c < colourCount; c++){
			palette [c * 3] = (byte) (colours [c] >> 16);
			palette [c * 3 + 1] = (byte) (colours [c] >> 8);
			palette [c * 3 + 2] = (byte) colours [c];
		}
		return new SpinSprites(pixels, palette, width, height, SpinFun.segmentCount);
	}

}
