/*
 * List item that breaks a text buffer into lines that fit the item width and draws only the lines
 * between the background strip and the toolbar. setText rebuilds the line cache through wrapText;
 * draw and getItemHeight read the cache, so the height is the line count times the font line
 * height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
 * Caches wrapped text
 */
public final class WrappedText
    extends ItemBase {
    private Vector lines;
    
    public WrappedText(ItemListScreen list) {
        super(list);
        lines = new Vector();
    }
    
    public final void setText(StringBuffer text) {
        wrapText(text);
    }
    
    /**
     * Lines keep their spaces and line breaks, so joining them without separators gives back the
     * wrapped text.
     */
    public final StringBuffer getText() {
        StringBuffer result = new StringBuffer();
        
        for (int i = 0, count = lines.size(); i < count; ++i) {
            result.append(lines.elementAt(i));
        }
        
        return result;
    }
    
    private void wrapText(StringBuffer text) {
        if (text == null) return;
        int p = 0;
        int left = 0;
        
        // Read before the local width below hides the field, so this is the item width less 4,
        // leaving 2 pixels on each side for draw's x + 2 indent.
        int colWidth = width - 4;
        
        int length = text.length();
        int width = 0;
        int count = 0;
        int spaceIndex = 0;
        boolean isBlank = false;
        StringBuffer lineText = new StringBuffer();        
        
        lines.removeAllElements();
        
        while (left < length) {
            p = left;            
            width = 0;
            count = 0;            
            spaceIndex = 0;            
            isBlank = false;
            lineText.delete(0, lineText.length());
                        
            while (true) {
                // Once the column is full, the line breaks after the last space; with no space it
                // keeps count - 2 characters and the next line starts there.
                if (width >= colWidth) {
                    if (!isBlank) {
                        left = p + count-2;                        
                    }
                    break; 
                } else if (p + count < length) {                    
                    char c = text.charAt(p + count);
                    
                    // A newline ends the line, taking a following '\r' with it; the next line
                    // starts after them.
                    if (c == '\n') {						
                        isBlank = true;
                        spaceIndex = p + count + 1;
                        
                        lineText.append(c);
                        if (spaceIndex < length)
                            c = text.charAt(spaceIndex);
                        if (c == '\r') {
                            lineText.append(c);
                            spaceIndex++;
                        }
                        
                        break;
                    }
                    
                    if (c == ' ') {
                        isBlank = true;
                        spaceIndex = p + count + 1;
                    }
                    lineText.append(c);
                    width += getCharAdvance(c);
                    ++count;
                } else {
                    // The rest of the text fits and becomes the last line; an empty buffer adds no
                    // line because the outer loop never runs.
                    lines.addElement(lineText.toString());
                    return;
                }
            }
            
            left = isBlank ? spaceIndex : left;            
            
            try {
                // Cuts the line back to where the next line starts.
                lineText.delete(left-p, lineText.length());
            } catch (StringIndexOutOfBoundsException e) {
                // In case index is below 0
            }
            
            lines.addElement(lineText.toString());  
        }
    }
    
    public final int draw(Graphics g, int y) {
        int handleY = y;
        int yStart = screen.getBackgroundHeight();
        int yEnd = screen.getHeight() - screen.getToolbarHeight();
        int count = lines.size();
        int lineHeight = getLineHeight();
        
        g.setColor(color);
        
        for (int i = 0; i < count; ++i) {
        	// handleY is each line's bottom: lines ending above the strip are skipped but still
        	// counted, and the first line reaching the toolbar ends drawing and returns its
        	// bottom.
        	if ((handleY += lineHeight) >= yStart) {
        		if (handleY < yEnd) {
                    String line = (String)lines.elementAt(i);
                    try {
                        // Strips up to three trailing '\n' or '\r' characters so cached line
                        // breaks are not drawn; an empty line throws and is drawn as it is.
                        for (int ii = 0; ii < 3; ++ii)
                            if (line.charAt(line.length() - 1) == '\n'
                                || line.charAt(line.length() - 1) == '\r')
                                line = line.substring(0, line.length() - 1);
                    } catch (StringIndexOutOfBoundsException e) {
                    }
                    drawText(g, line, x+2, handleY - lineHeight);
        		} else
               		return handleY;
            }
        }
        
        return handleY;
    }    
    
    public final int getItemHeight() {
        return lines.size() * getLineHeight();        
    }
    
    public final int getContentHeight() {
        return getItemHeight();
    }
    
    public final boolean isSelectable() {
    	return false;
    }
}
