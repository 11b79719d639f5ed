/*
 * List item that draws one string as a single line at its x position, one font line tall;
 * isSelectable is false, so it never takes the list's keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextItem extends ItemBase {
    public String text;
    
    public TextItem(ItemListScreen list, String text) {
        super(list);
        this.text = text;
    }
    
    public int draw(Graphics g, int y) {
        drawText(g, text, x, y);
        return y + getFullHeight();
    }
    
    public int getItemHeight() {
        return getLineHeight();
    }
    
    public int getContentHeight() {
        return getItemHeight();
    }
    
    public boolean isSelectable() {
    	return false;
    }
}
