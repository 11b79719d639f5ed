/*
 * Vertical scroll bar drawn as a centre track line and a filled thumb whose offset follows
 * position out of maxPosition. The thumb length stays 0 until setThumbLength is called, and the
 * constructor sets the smallest thumb to 1 pixel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Vertical scroll bar: a track of the given length and a thumb
 */
public final class Scrollbar {
    public int width;
    public int length;
    public int position;

    private int x;
    private int y;
    private int thumb;
    private int maxPosition;
    private int minThumb;
    private int trackColor;
    private int thumbColor;
    private int backColor;
    private int borderColor;

    public Scrollbar(int width, int x, int y, int length, int position, int maxPosition) {
        setGeometry(x, y, width, length, 1);
        this.position = position;
        this.maxPosition = maxPosition;
    }

    public final void setColors(int track, int thumb, int back, int border) {
        trackColor = track;
        thumbColor = thumb;
        backColor = back;
        borderColor = border;
    }

    public final void setGeometry(int x, int y, int width, int length, int minThumb) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.length = length;
        this.minThumb = minThumb;
    }

    public final void setThumbLength(int thumb) {
        // Clamped into minThumb..length, so the thumb never outgrows the track.
        this.thumb = Math.max(minThumb, Math.min(thumb, length));
    }

    public final void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void draw(Graphics g) {
        // A colour of -1 turns off the background fill, and likewise the thumb outline below.
        if (backColor != -1) {
            g.setColor(backColor);
            g.fillRect(x, y, width, length);
        }
        g.setColor(trackColor);
        g.drawLine(x + (width >> 1), y, x + (width >> 1), y + length - 1);
        // The thumb travels length minus thumb pixels: length 100, thumb 20, position 5 of 10
        // gives an offset of 40; a position past the maximum stops at the end, and a maximum of 0
        // keeps the thumb at the top.
        int top = maxPosition > 0
            ? (length - thumb) * Math.min(position, maxPosition) / maxPosition : 0;
        g.setColor(thumbColor);
        g.fillRect(x, y + top, width, thumb);
        if (borderColor != -1) {
            g.setColor(borderColor);
            g.drawRect(x, y + top, width - 1, thumb - 1);
        }
    }
}
