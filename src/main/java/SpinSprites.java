/*
 * Builds a sprite's rotation frames from raw byte pixel data and draws the current one. The
 * constructor sizes a square canvas from the source diagonal, rotates the bytes per frame with
 * rotateImageData and turns them into images with MathUtil.createImage. With useDirectGraphics
 * only the first quarter turn is stored, and drawFrame turns those images by 90, 180 or 270
 * degrees; otherwise every angle is stored and drawn as is.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpinSprites extends Sprite {

	public SpinSprites(){
	}

	public void drawFrame(Graphics g){
		if (!visible){
			return;
		}
		if (SpinFun.useDirectGraphics){
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			// With segmentCount 16 a quarter is 4, so frame 6 falls in the second band and draws
			// stored image 6 % 4 = 2 turned 90 degrees; a frame of 16 or more matches no band and
			// draws nothing.
			if (frame < SpinFun.segmentCount / 4){
				g.drawImage(frames [frame % (SpinFun.segmentCount / 4)], x, y, Graphics.TOP | Graphics.LEFT);
			} else if (frame >= SpinFun.segmentCount / 4 && frame  < SpinFun.segmentCount / 4 * 2){
				dg.drawImage(frames [frame % (SpinFun.segmentCount / 4)], x, y, 0, 90);
			} else if (frame >= SpinFun.segmentCount / 4 * 2 && frame < SpinFun.segmentCount / 4 * 3){
				dg.drawImage(frames [frame % (SpinFun.segmentCount / 4)], x, y, 0, 180);
			} else if (frame >= SpinFun.segmentCount / 4 * 3 && frame < SpinFun.segmentCount / 4 * 4){
				dg.drawImage(frames [frame % (SpinFun.segmentCount / 4)], x, y, 0, 270);
			}
		} else {
			g.drawImage(frames [frame], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public SpinSprites(byte [] sourceImage, byte [] sourceAlpha,
			int imageWidth, int imageHeight, int frameCount){

		int frames;
		if (SpinFun.useDirectGraphics){
			frames = frameCount / 4;
		} else {
			frames = frameCount;
		}


		// The square side is the source diagonal so any rotation fits: 30 by 40 gives sqrt(900 +
		// 1600) = 50, centred at 25.
		int largestSize = imageWidth * imageWidth + imageHeight * imageHeight;
		largestSize = (int) MathUtil.sqrt(largestSize);

		centerX = largestSize / 2;
		centerY = largestSize / 2;
		this.frameCount = frames;
		this.frames = new Image[frames];
		for (int i = 0; i < frames; i++){
			// Only while the splash screen runs, each frame raises its power counter and repaints
			// it; exceptions there are ignored so frame building carries on.
			if (SpinFun.splashScreen != null && SpinFun.splashScreen.running){
				try {
					SpinFun.splashScreen.power++;
					SpinFun.splashScreen.repaint();
					Thread.yield();
					SpinFun.updateMemoryUsage();
				} catch (Exception e){};
			}
			byte [] placeAt = rotateImageData(i, frameCount, imageWidth, imageHeight, largestSize, sourceImage);
			this.frames[i] = MathUtil.createImage(largestSize / 2, largestSize / 2, placeAt, sourceAlpha, true
					, largestSize, largestSize);
			placeAt = null;
		}
		sourceImage = null;

	}

	public byte [] rotateImageData(int frameNumber, int frames, int imageWidth, int imageHeight, int largestSize,
			byte [] sourceImage){
		byte [] placeAt = new byte [largestSize * largestSize];
		// frames is the full-turn count, so with 16 the step is 360 / 16 = 22 degrees after
		// integer division, and frame i is rotated by i times that.
		int degree = frameNumber * (360 / frames);

		int halfWidth = largestSize / 2;
		int sourceHalfWidth = imageWidth / 2;
		int sourceHalfHeight = imageHeight / 2;
		// Cosine is read as the sine 90 degrees ahead, wrapped by % 360; both are shifted left 8
		// bits, and the sums below are shifted right 16 bits to give source pixel offsets.
		int siny = MathUtil.sinTable[degree % 360] << 8;
		int cosy = MathUtil.sinTable[(degree + 90) % 360] << 8;
		int px = -(halfWidth) * cosy;
		int py = -halfWidth * siny;
		int tempRotPx = px;
		int tempRotPy = py;

		//initialise the array to 0 (i.e. transparent)
		for (int i = 0; i < placeAt.length; i++){
			placeAt [i] = 0;
		}

		int placeAtItr = 0;

		// Inverse mapping: each destination pixel, taken relative to the square's centre, is
		// rotated back into source coordinates and moved to the source centre, so every output
		// pixel gets at most one lookup.
		for (int y = 0; y < largestSize; y++){
			//column offsets restart each row, row offsets advance once per row
			px = -halfWidth * cosy;
			py = -halfWidth * siny;
			for (int x = 0; x < largestSize; x++){
				int spx = (px - tempRotPy) >> 16;
				int spy = (tempRotPx + py) >> 16;

				spx += sourceHalfWidth;
				spy += sourceHalfHeight;

				// Destination pixels whose source falls outside the image keep their initial zero.
				if (spx >= 0 && spy >= 0 && spy < imageHeight && spx < imageWidth){
					placeAt[placeAtItr] = sourceImage [(spy * imageWidth) + spx];
				}

				px += cosy;
				py += siny;
				placeAtItr++;
			}//for (int x = 0; x < largestSize; x++){

			tempRotPx += cosy;
			tempRotPy += siny;

		}//for (int y = 0; y < largestSize; y++){
		sourceImage = null;
		return placeAt;
	}

}
