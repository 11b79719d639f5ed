/*
 * Row showing one image at its x, as wide and tall as the image; unlike the base it can be made
 * selectable.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * List entry showing a picture
 */
public final class ItemBlock extends ItemBase {
    private Image image;
    private boolean selectable = false;

    public ItemBlock(ItemListScreen list, Image image) {
        super(list);
        this.image = image;
        width = image.getWidth();
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final boolean isSelectable() {
        return selectable;
    }

    public final int draw(Graphics g, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        // The next row starts below the image plus the gap set on this row.
        return y + getFullHeight();
    }

    public final int getItemHeight() {
        return image.getHeight();
    }
}
