/*
 * Draws text from one glyph atlas image, using per-glyph metrics read from a binary resource. The
 * constructor reads a glyph count, a line height and, for each glyph, its atlas x, y and advance;
 * setImage then supplies the atlas and marks the font usable. getCharAdvance and drawText both map
 * a character code to a glyph index. drawText paints each glyph by clipping to its cell and
 * drawing the whole atlas shifted under that clip.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    private Image fontImage;    
    public int lineHeight;
    private int charCount;
    private int[] charX;
    private int[] charY;
    private int[] charAdvance; 
    
    private boolean loaded = false;       // Set once the glyph image is assigned
    
    public BitmapFont(String path) {
        try {
            InputStream is = getClass().getResourceAsStream(path);
            is.read();  // Skip the first byte

            // Each value comes from a single read(), so counts, coordinates and the line height
            // lie in 0 to 255.
            charCount = is.read();
            lineHeight = is.read();

            // Get coordinates info
            charX = new int[charCount];
            charY = new int[charCount];
            charAdvance = new int[charCount];
            
            for (int i = 0; i < charCount; ++i) {
                charX[i] = is.read();
                charY[i] = is.read();
                // The file stores each advance minus one, so a stored 0 gives a 1-pixel advance.
                charAdvance[i] = is.read() + 1;
            }
        } catch (IOException e) {
            // On a read error the arrays keep what was filled so far and the rest stay 0.
            e.printStackTrace();
        }
    }    
    
    public final void setImage(Image image) {
        fontImage = image;
        loaded = true;
    }
            
    public final int getCharAdvance(char c) {
        if (!loaded) return 0;
        int character = c;
        
        // Maps the code to a glyph index: 'A' (65) becomes 33 and 1040 becomes 103; codes in no
        // range keep their value and are bounds-checked below.
        if (character > 31 && character < 127)
            character -= 32;
        if (character > 1039 && character < 1104)
            character -= 937;
        if (character == 1025)
            character -= 929;
        
        // Line breaks and codes with no glyph add no width.
        return (character < 0 || character >= charCount || c == 13 || c == 10) ?
            0 
            : charAdvance[character];
    }
    
    public final int getStringWidth(String text) {
        int result = 0;
        
        for (int i = 0; i < text.length(); ++i) {
            result += getCharAdvance(text.charAt(i));
        }
        
        return result;
    }
    
    public final void drawText(Graphics g, int x, int y, String text) {
        if (!loaded) {
            g.drawString("Error: Font is not fully loaded!", 0, 0, 0);
            return;
        }
        
        int symbol;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        
        int left = x;
        
        for (int i = 0; i < text.length(); ++i) {
            symbol = text.charAt(i);
            // Shifted down by one before translation: 'A' (65) gives 64, then 64 - 31 = 33, and
            // 1040 gives 1039, 191, then 103, the same indices getCharAdvance uses.
            symbol -= 1;
            
            if (symbol + 1 == 13 || symbol + 1 == 10)   // Skip line breaks
                continue;
            
            // Handle special characters
            if (symbol == 1024)
                symbol = 167;
            else if (symbol == 1104)
                symbol = 183;
            
            // Apply charset translation            
            if (symbol > 1024)            
                symbol -= 848;
            if (symbol > 30 && symbol < 127)
                symbol -= 31;
            if (symbol > 166 && symbol < 172)
                symbol -= 70;
            if (symbol == 183)
                symbol -= 82;
            if (symbol > 190)
                symbol -= 88;            
            
            // A code that translates outside the table is skipped without moving the pen.
            if (symbol >= 0 && symbol < charCount) {
                int advance = charAdvance[symbol];                
                
                // Glyph 0 only advances the pen; a space (32) translates to it.
                if (symbol > 0) {                    
                    int sx = charX[symbol];
                    int sy = charY[symbol];
                    // Drawing the atlas at this offset puts the glyph at (sx, sy) on (left, y).
                    int px = left - sx;
                    int py = y - sy;
                    
                    // A glyph wholly left of the caller's clip only moves the pen; a glyph cut by
                    // the clip edge is narrowed and starts at clipX, while px keeps it aligned.
                    if (left < clipX) {
                        if (left + advance <= clipX) {
                            left += advance;
                            continue;
                        } else {
                            advance -= clipX - left;
                            left = clipX;
                        }
                    }
                    
                    // Drawing stops at the first glyph past the clip's right edge; a glyph
                    // crossing that edge is narrowed to fit.
                    if (left + advance > clipX + clipWidth) {
                        if (left >= clipX + clipWidth)
                            break;
                        else
                            advance = clipX + clipWidth - left;
                    }
                    
                    g.setClip(left, y, advance, lineHeight);                                        
                    g.drawImage(fontImage, px, py, Graphics.TOP | Graphics.LEFT);
                }
                
                left += advance;
            }
        }
        
        // Restores the caller's clip, which each drawn glyph replaced.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
