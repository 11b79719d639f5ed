/*
 * Row that draws nothing and only moves the next row down by its height plus its gap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Empty row of the given height
 */
public final class Spacer extends ItemBase {
    private int height;

    public Spacer(ItemListScreen list, int height) {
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
