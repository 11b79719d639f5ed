package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * List entry: an icon frame and a line of text
 */
public final class ListItem extends ItemBase {
    private String text;
    private ImageRef icon;
    private int positionX;
    private int positionY;

    public ListItem(ItemListScreen list, String text) {
        super(list);
        this.text = text;
        icon = ResourceLoader.getFrameRef(0);
    }

    public final void setPosition(int px, int py) {
        positionX = px;
        positionY = py;
    }

    public final int getPositionX() {
        return positionX;
    }

    public final int getPositionY() {
        return positionY;
    }

    public final int draw(Graphics g, int y) {
        icon.draw(g, positionX + positionY, x, y);
        drawText(g, text, x + icon.getWidth() + 8,
                y + ((getItemHeight() - getLineHeight()) >> 1));
        return y + getFullHeight();
    }

    public final int getItemHeight() {
        return Math.max(icon.getHeight(), getLineHeight());
    }
}
