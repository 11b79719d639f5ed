/*
 * Draws frame number frame of the frames array at x, y by its top-left corner, only while visible.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public boolean visible;
	public int frame;
	public Image [] frames;
	public int frameCount;
	public int x;
	public int y;
	public int centerX;
	public int centerY;

	public void drawFrame(Graphics g){
		if (visible){
			g.drawImage(frames [frame], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

}
