/*
 * Row with an icon frame from image set 0 and a line of text; that set must be loaded in
 * ResourceLoader before a ListItem is built, since the constructor fetches it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * List entry: an icon frame and a line of text
 */
public final class ListItem extends ItemBase {
    private String text;
    private ImageSet icon;
    private int iconBase;
    private int iconFrame;

    public ListItem(ItemListScreen list, String text) {
        super(list);
        this.text = text;
        icon = ResourceLoader.getImageSet(0);
    }

    public final void setIconFrame(int base, int frame) {
        iconBase = base;
        iconFrame = frame;
    }

    public final int getIconBase() {
        return iconBase;
    }

    public final int getIconFrame() {
        return iconFrame;
    }

    public final int draw(Graphics g, int y) {
        icon.draw(g, iconBase + iconFrame, x, y);
        drawText(g, text, x + icon.getWidth() + 8,
                y + ((getItemHeight() - getLineHeight()) >> 1));
        return y + getFullHeight();
    }

    public final int getItemHeight() {
        return Math.max(icon.getHeight(), getLineHeight());
    }
}
