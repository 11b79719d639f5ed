/*
 * Row drawn as a bordered bar with a block a quarter of its width that slides right and then jumps
 * back. start makes a timer whose ProgressTask calls advance and refresh every delay milliseconds,
 * so value changes on the timer's thread while draw reads it; reset stops that timer.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/*
 * Progress bar of the waiting screen: a block that runs along the bar
 */
public final class ProgressBar extends ItemBase {
    private static final int HEIGHT = 9;

    private int delay;
    private int border;
    private int value;
    private int from;
    private int to;
    private Timer timer;

    public ProgressBar(ItemListScreen list, int delay, int x, int y,
            int color, int border, int value) {
        super(list);
        this.delay = delay;
        this.x = x;
        this.y = y;
        this.color = color;
        this.border = border;
        this.value = value;
    }

    // Starts the bar running from..to by step
    public final void start(int from, int to, int step) {
        // Cancels a timer already running so a restart does not leave an earlier task moving the
        // bar.
        reset();
        this.from = from;
        this.to = to;
        value = from;
        timer = new Timer();
        timer.schedule(new ProgressTask(this, step), delay, delay);
    }

    public final boolean isActive() {
        return timer != null;
    }

    public final void reset() {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    // Moves the bar on by step
    public final void advance(int step) {
        value += step;
        // Past to, value goes back to from itself, dropping the overshoot.
        if (value > to)
            value = from;
    }

    public final void refresh() {
        screen.repaintItem(this);
    }

    public final int draw(Graphics g, int y) {
        g.setColor(color);
        for (int i = 0; i < border; ++i)
            g.drawRect(x + i, y + i, width - 1 - 2 * i, HEIGHT - 1 - 2 * i);
        int block = width >> 2;
        int inner = width - 2 * border - block;
        // The block's left edge moves across the inner width less the block: at width 100 and
        // border 1 the block is 25 and the track 73, so value 5 of 0..10 puts it 36 past the
        // border.
        g.fillRect(x + border + inner * (value - from) / Math.max(1, to - from),
                y + border, block, HEIGHT - 2 * border);
        return y + getFullHeight();
    }

    public final int getItemHeight() {
        return HEIGHT;
    }
}
