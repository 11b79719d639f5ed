/*
 * Wraps one picture holding equal-width frames side by side, each as tall as the picture; draw
 * clips a frame straight from the strip, while getFrame needs prepare to have cut separate images
 * first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * A strip of frames of one width
 */
public final class ImageSet {
    private Image image;
    private int frameWidth;
    private Image[] frames;

    public ImageSet(Image image, int frameWidth) {
        this.image = image;
        this.frameWidth = frameWidth;
    }

    public final void prepare() {
        // Integer division drops leftover columns: a strip 100 wide with frames of 30 gives 3
        // frames.
        frames = new Image[image.getWidth() / frameWidth];
        for (int i = 0; i < frames.length; ++i) {
            frames[i] = Image.createImage(image, i * frameWidth, 0,
                    frameWidth, getHeight(), Sprite.TRANS_NONE);
        }
    }

    public final Image getFrame(int i) {
        return frames[i];
    }

    public final void draw(Graphics g, int frame, int x, int y) {
        g.drawRegion(image, frame * frameWidth, 0, frameWidth, getHeight(),
                Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final int getWidth() {
        return frameWidth;
    }

    public final int getHeight() {
        return image.getHeight();
    }
}
