package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Empty row of the given height
 */
public final class SoftKeyBar extends ItemBase {
    private int height;

    public SoftKeyBar(ItemListScreen list, int height) {
        super(list);
        this.height = height;
    }

    public final int draw(Graphics g, int y) {
        return y + getFullHeight();
    }

    public final int getItemHeight() {
        return height;
    }
}
