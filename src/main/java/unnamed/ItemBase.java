/*
 * Base for the rows of an ItemListScreen: a row draws itself at a given y and returns the y where
 * the next row starts, its own height plus the gap below it. Text drawing, line height and
 * character widths come from the owning screen and its font, so the screen needs a font before
 * these are used.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Base of the list entries
 */
public abstract class ItemBase {
    public int x = 2;
    public int y;
    public int width;
    public boolean header = false;
    public int color = 0xffffff;
    public ItemListScreen screen;

    private int gap = 0;
    private boolean highlighted = false;

    public ItemBase(ItemListScreen list) {
        screen = list;
        // Rows start as wide as the list's content area; a subclass may set another width.
        width = list.getContentWidth();
    }

    public abstract int draw(Graphics g, int y);

    public abstract int getItemHeight();

    public int getContentHeight() {
        return getItemHeight();
    }

    public final int getFullHeight() {
        return getItemHeight() + gap;
    }

    public boolean isSelectable() {
        return false;
    }

    public final boolean isHighlighted() {
        return highlighted;
    }

    public final void unhighlight() {
        highlighted = false;
    }

    public final void highlight() {
        highlighted = true;
    }

    public final void drawText(Graphics g, String text, int x, int y) {
        screen.drawText(g, text, x, y);
    }

    public final int getLineHeight() {
        return screen.font.lineHeight;
    }

    public final int getCharAdvance(char c) {
        return screen.font.getCharAdvance(c);
    }

    public final void setPositionX(int x) {
        this.x = x;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setGap(int gap) {
        this.gap = gap;
    }
}
