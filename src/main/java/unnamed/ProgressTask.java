package unnamed;

import java.util.TimerTask;

/*
 * Moves a ProgressBar on by step at each tick
 */
public final class ProgressTask
    extends TimerTask {
    private ProgressBar progressBar;
    private int step;

    public ProgressTask(ProgressBar progressBar, int step) {
        this.progressBar = progressBar;
        this.step = step;
    }
    
    public final void run() {                               
        // Runs on the Timer thread. The value moves first so the repaint shows the new position.
        progressBar.advance(step);
        progressBar.refresh();        
    }
}
