package unnamed;

import java.util.TimerTask;

/*
 * HideTask for CommandBar
 */
public final class HideTask
    extends TimerTask {
    private CommandBar commandBar;
    private int id;

    public HideTask(CommandBar commandBar, int id) {
        this.commandBar = commandBar;
        this.id = id;
    }
    
    public final void run() {                               
        commandBar.hide(id);
        commandBar.refresh();        
    }
}
