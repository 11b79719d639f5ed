/*
 * Full-screen canvas that lays out a vertical list of ItemBase items between a top background
 * strip and a bottom toolbar. Mode 0 moves a highlighted selection; mode 1 scrolls the content by
 * pixels. The layout state is topIndex, the first item drawn, and offsetY, the pixels of that item
 * hidden above the list area. Navigation and scroll methods change these two values, and paint
 * reads them. Repaints go either through requestRepaint, which holds dirty until a full frame is
 * rendered, or through repaintItem, which redraws one item under its own clip.
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class ItemListScreen
    extends FullCn {
    // ==================== Internal  ==============================================
    private int pendingScroll;
    /**
     * Page scrolls move pages * scrollFactor * 13 pixels, so one page is 130 pixels with the
     * default of 10.
     */
    private int scrollFactor;
    
    /**
     * Selection and top index from before the last key move; compared afterwards to pick the item
     * to unhighlight and to decide on a repaint.
     */
    public int savedIndex;    
    private int savedTop;
    
    /**
     * Set by updateScroll: the lowest topIndex whose items still fill the list, and maxOffset, the
     * largest offsetY allowed at that index; applyScroll clamps to both.
     */
    private int lastVisible;
    private int maxOffset;
    
    private boolean keysLocked;    
    /**
     * While true, requestRepaint and repaintItem do nothing; set by requestRepaint and
     * suspendRepaint, cleared by a full renderFrame or resumeRepaint.
     */
    private boolean dirty;  
    /**
     * Tells renderFrame to redraw only repaintedItem instead of the whole screen.
     */
    private boolean partialRepaint;
    
    private ItemBase repaintedItem;
    
    
    // ==================== Data providers - must be set ==============================================    
    public BitmapFont font;
    private Vector items;
    public abstract int getHeight();        
    public abstract int getWidth();
    
    // ==================== Buffer - optional ==============================================
    public static Image buffer = null;
    
    // ==================== State manager - optional ==============================================
    public MainScreen listener;
    
    
    // ==================== Display properties ==============================================
    // Pictures - must be set
    public Image background;
    public Image toolbar;
    public Image bottomBar;
    
    // Layout
    public int style;
    public int lineStep;
    public int pageHeight;
    
    // Behavior
    private boolean navEnabled;  
    /**
     * The scrollbar is drawn, and its width taken out of the content width, only when this is
     * true.
     */
    public boolean scrollVisible;
    public boolean itemCapturesKeys;
    
    // Styles
    public boolean showHighlight;
    
    
    // ==================== Visual state ==============================================
    public int topIndex;
    /**
     * paintItems subtracts this from the start position, so a positive value hides that many
     * pixels of the top item under the background strip.
     */
    public int offsetY;
    
    /**
     * Gap added after every non-header item in the layout and scroll calculations.
     */
    public int itemSpacing;
    
    // ==================== Scrolling ==============================================
    // Scrollbar
    public Scrollbar scrollbar;
    // 0 - moves the selection, 1 - scrolls the content
    public int mode;
    
    // ==================== Constructor ==============================================
    public ItemListScreen() {
        scrollbar = new Scrollbar(1, 0, 0, 0, 0, 0);
        items = new Vector();    
        
        background = null;
        bottomBar = null;
        toolbar = null;
        listener = null;        
        
        keysLocked = false;
        dirty = false;
        partialRepaint = false;
        scrollVisible = false;
        
        showHighlight = true;
        navEnabled = true;
        itemSpacing = 4;        
        
        savedIndex = 0;
        savedTop = 0;
        topIndex = 0;
        // -1 means no selection; addItem sets 0 when the first item arrives.
        selectedIndex = -1;
        offsetY = 0;
        scrollFactor = 10;
        lineStep = 4;
        pageHeight = 120;
        mode = 0;
    }
    
   
    
    
    
    
    // ==================== Appearance ==============================================
    public final void show(MIDlet midlet) {
        Display.getDisplay(midlet).setCurrent(this);
    }

    // ==================== Behavior ===============================
    public final void setMode(int mode) {
        // Recomputes scroll limits for the new mode; selection mode drops any pixel offset, and
        // scroll mode runs applyScroll so the position is clamped to lastVisible and maxOffset.
        this.mode = mode;
        
        updateScroll();
        switch (this.mode) {
            case 0:
                offsetY = 0;
                break;
            default:
                applyScroll();
                break;
        }
    }
    
    public final void suspendRepaint() {
        dirty = true;
    }    
    
    /**
     * Clears dirty before requestRepaint, which would otherwise return at once; in mode 0 the
     * selected item is highlighted again first.
     */
    public final void resumeRepaint() {
        dirty = false;
        
        if (mode == 0 && getSelectedItem() != null)
            getSelectedItem().highlight();
        
        requestRepaint();
    }
    
    public final void lockKeys() {
        keysLocked = true;
    }
    
    public final void unlockKeys() {
        keysLocked = false;
    }    
    
    
    // ==================== Selection ==============================================
    public int selectedIndex;
    
    /**
     * Returns null when nothing is selected (-1) or the index is past the end.
     */
    public final ItemBase getSelectedItem() {
        if (selectedIndex < 0
                || selectedIndex > items.size() - 1)
            return null;
        return (ItemBase)items.elementAt(selectedIndex);
    }
    
    public final void clearItems() {
        // Unhighlighted before removal so the item does not keep its highlight if it is added
        // again.
        if (mode == 0 && getSelectedItem() != null)
            getSelectedItem().unhighlight();
        items.removeAllElements();
        selectedIndex = -1;
        topIndex = 0;
    }
    
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
		// Moves topIndex and offsetY only; the caller must request a repaint.
		ensureSelectedVisible();
    }
    
   
    // ==================== Helpers ==============================================
    public final int getItemCount() {
        return items.size();
    }    
    
    public int getBackgroundHeight() {
        return background.getHeight();
    }   
    
    /**
     * The extra pixel keeps a one-pixel gap between the content and the scrollbar.
     */
    public final int getContentWidth() {            
        if (scrollVisible)
            return getWidth() - scrollbar.width - 1;
        else
            return getWidth();        
    }    
    
    /**
     * Height between the background strip and the toolbar, where items are visible.
     */
    public final int getListHeight() {
        return getHeight() 
                - getToolbarHeight() - getBackgroundHeight();
    }
    
    public final ItemBase getItem(int index) {
        if (index < getItemCount()
                && index >= 0)
            return (ItemBase)items.elementAt(index);
        else
            return null;
    }
    
    public final void addItem(ItemBase item) {
        // Only the first item added becomes selected; it is not highlighted here.
        if (getItemCount() == 0) selectedIndex = 0;
        items.addElement(item);
    }
    
    /**
     * Sums full height plus spacing of the items before index, counting headers as 0; with two
     * 20-pixel items and spacing 4, index 2 starts at 48. index must not exceed the item count.
     */
    public final int getOffsetOf(int index) {
        int offset = 0;
        for (int i = 0; i < index; ++i) {
            ItemBase item = getItem(i);
            offset += item.header ?
                0 : item.getFullHeight() + itemSpacing;
        }
        return offset;
    }
    
    public int getToolbarHeight() {
        if (toolbar != null)
            return toolbar.getHeight();
        else
            return 0;
    }
        
    public final int getTextWidth(String text) {
        return font.getStringWidth(text);
    }    
    
    // ==================== Paint ==============================================
    public void drawToolbar(Graphics g) {
        g.drawImage(toolbar, 0, 
                getHeight() - toolbar.getHeight(), 
                Graphics.TOP | Graphics.LEFT);
    }
    
    public void drawBottom(Graphics g, int x, int y) {
        g.drawImage(bottomBar, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
    
    public void fillArea(Graphics g, int x, int y, int width, int height) {
        g.setStrokeStyle(Graphics.SOLID);
        g.fillRect(x, y, width, height);
    }    
    
    public void drawBackground(Graphics g) {
        g.drawImage(background, 0, 0,
                Graphics.TOP | Graphics.LEFT);
    }
    
    private void saveState() {
        savedIndex = selectedIndex;
        savedTop = topIndex;   
    }
    
    /**
     * Walks up from the last item, taking each item's height plus spacing from the page height
     * until it is within the background strip. Example: height 200, toolbar 20, strip 30, five
     * 36-pixel items with spacing 4: 180 drops to 20 after four items, so lastVisible ends at 1
     * with maxOffset 30 - 20 + 2 = 12.
     */
    public final void updateScroll() {
        int pageHeight = getHeight() - getToolbarHeight();
        lastVisible = getItemCount() - 1;
        while (pageHeight > getBackgroundHeight() 
                && lastVisible >= 0)            
            pageHeight -= getItem(lastVisible--).getFullHeight()
                + itemSpacing;
        maxOffset = lastVisible < 0 ?
            0 
                : getBackgroundHeight() - pageHeight + 2;
        // Turns the index of the last item not consumed into the first item of the bottom page;
        // the loop below moves back over the headers just before it.
        ++lastVisible;
        
        while (lastVisible > 0
                && getItem(lastVisible-1).header)
            --lastVisible;
        
        // Scrollbar
        scrollbar.setThumbLength(getListHeight()
                * scrollbar.length / Math.max(1, getOffsetOf(getItemCount())));
        // Thumb length scales list height to total content height, with Math.max avoiding division
        // by zero on an empty list; the scrollbar is hidden when its position exceeds its length.
        if (scrollbar.position > scrollbar.length)
            scrollVisible = false;
        switch (mode) {
            // Selection mode counts the scrollbar in item indices, scroll mode in pixels of
            // content beyond one list height.
            case 0:
                scrollbar.setMaxPosition(lastVisible);
                break;
            case 1:
                scrollbar.setMaxPosition(
                        getOffsetOf(getItemCount()) 
                            - getListHeight());
                break;
        }        
    }
    
    private void repaintIfChanged() {
        if (savedIndex != selectedIndex
                || savedTop != topIndex)
            requestRepaint();
    }
    
    public final void drawText(Graphics g, String text, int x, int y) {
        font.drawText(g, x, y, text);
    }
    
    /**
     * Counts items from topIndex whose bottom, using item height plus spacing, lands above the
     * toolbar. Headers are counted only together with a following non-header item that fits.
     */
    private int countFittingItems() {
        final int limit = getHeight() - getToolbarHeight();
        
        int result = 0;
        int headers = 0;
        int y = getBackgroundHeight() + itemSpacing - offsetY;        
        
        for (int i = topIndex, count = getItemCount(); i < count; ++i) {                        
            ItemBase item = getItem(i);
            
            if (item.header)
                ++headers;
            else {
                y += item.getItemHeight() + itemSpacing;                
                if (y >= limit) break;      
                
                result += headers + 1;
                headers = 0;                
            }
        }
        
        return result;
    }
    
    public final void paintScrollbar(Graphics g) {
        if (scrollVisible) {
            
            switch (mode) {
                case 0:
                    // The same scale as the maximum set in updateScroll: item index in mode 0,
                    // pixel offset in mode 1.
                    scrollbar.setPosition(topIndex);
                    break;
                case 1:
                    scrollbar.setPosition(
                            getOffsetOf(topIndex) + offsetY);
                    break;
            }
            
            scrollbar.draw(g);
        }
    }
    
    private int paintItem(Graphics g, ItemBase item, int y) {
        // The highlight spans the item width plus spacing, centred by shifting half the spacing
        // left, and reaches from 2 pixels above to 3 below the content.
        int width = item.width + itemSpacing;
        int x = item.x - (itemSpacing >> 1); 
        
        item.y = y;            
        
        if (item.isHighlighted() && showHighlight) {
            // Style 2 fills the highlighted item's area
            switch (style) {
                case 2:                    
                    fillArea(g, x, y-2, width, item.getContentHeight() + 5);
                    break;                
                default:
                    break;
            }
        }
        
        // Returns the y just below the item, plus spacing for non-headers, as the start of the
        // next item.
        y = item.draw(g, y);
        if (!item.header)
            y += itemSpacing;
        return y;
    }
    
    private int paintItems(Graphics g, int y) {
        y -= offsetY;        
        
        for (int i = topIndex, count = getItemCount(); i < count; ++i) {            
            ItemBase item = getItem(i);    
            item.y = y;
            y = paintItem(g, item, y);
            // Stops once the next item would start behind the toolbar.
            if (y >= getHeight() - getToolbarHeight()) break;            
        }
        
        return y;
    }
    
    public final void paint(Graphics canvas) {
        // When the canvas does not double buffer itself, the frame is rendered into a static
        // buffer created once at the canvas size and shared by every list screen; any failure
        // falls back to drawing directly.
        if (isDoubleBuffered()) {
            renderFrame(canvas);
        } else {
            try {
                if (buffer == null)
                    buffer = Image.createImage(
                            getWidth(), getHeight());
                renderFrame(buffer.getGraphics());            
                canvas.drawImage(buffer, 0, 0,
                            Graphics.TOP | Graphics.LEFT);
            } catch (Exception e) {
                e.printStackTrace();
                renderFrame(canvas);
            }
        }
    }
    
    public final void renderFrame(Graphics g) {
        if (partialRepaint) {
            // A partial repaint clips to the item's rectangle and paints bottomBar under it before
            // redrawing the item.
            g.setClip(repaintedItem.x, repaintedItem.y, 
            		repaintedItem.width, repaintedItem.getContentHeight());                    
            drawBottom(g, 0, 0);
            paintItem(g, repaintedItem, repaintedItem.y);
            g.setClip(0, 0, getWidth(), getHeight());            	
        } else {        	
	        // Items are drawn over bottomBar, then the background strip and toolbar are drawn over
	        // them, hiding parts scrolled above the list or below it; the scrollbar goes on top.
	        g.setClip(0, 0, getWidth(), getHeight());        	
	        drawBottom(g, 0, 0);
	        paintItems(g, getBackgroundHeight() + itemSpacing);
	        drawBackground(g);
	        drawToolbar(g);
	        paintScrollbar(g);	        
	        // Only a full frame clears dirty, which lets the next requestRepaint through.
	        dirty = false;
        }
    }
    
    
    // ==================== Navigation ==============================================
    private void ensureSelectedVisible() {
        // Selected item lies past the last fitting item: walk up from it, starting at the bottom
        // of the list area, until the strip is reached; the item where the walk stops becomes the
        // top, and offsetY is the part of it above the strip.
        if (selectedIndex > topIndex
                + countFittingItems() - 1) {                        
            // Row is below visible
            int rows = selectedIndex + 1;
            
            // Find top index
            int y = getHeight() - getToolbarHeight() - itemSpacing;
            while (y > getBackgroundHeight()) {
                ItemBase item = getItem(--rows); 
                y -= item.getFullHeight()
                    + (item.header ? 0 : itemSpacing);
            }
            offsetY = getBackgroundHeight() - y;
            
            // Roll through headers
            while (rows > 0 && getItem(rows - 1).header)
                --rows;                    
            
            topIndex = rows;
        } else if (selectedIndex < topIndex) {            
            // Row is above visible
            int rows = selectedIndex;
            
            // Roll through headers
            while (rows > 0 && getItem(rows - 1).header)
                --rows;
            
            // Selected item is above the view: it, with any headers right before it, becomes the
            // top with no offset.
            topIndex = rows;                
            offsetY = 0;
        } else {            
            // Row is inside visible area            
            int rows = selectedIndex;
            
            // Roll through headers
            while (rows > 0 && getItem(rows - 1).header)
                    --rows;
            
            // Selected item is already visible: the offset is cleared only when the top is the
            // selected item or the first of its headers.
            if (topIndex == rows)
                offsetY = 0;         
               
        }
    }
    
    
    private void validateSelection() {        
        // Clamps the selection to the valid range, then moves the highlight and notifies the
        // listener only if the index changed.
        if (selectedIndex < 0)
            selectedIndex = 0;
        if (selectedIndex > getItemCount() - 1) {
            selectedIndex = getItemCount()-1;            
        }
        
        if (selectedIndex == savedIndex)
        	return;
        getItem(savedIndex).unhighlight();
        getSelectedItem().highlight();
		if (listener != null)
			listener.onSelectionChanged();
    }
    
    private void moveSelection(int delta) {
        // Saved first so validateSelection and repaintIfChanged can compare with the old values.
        saveState();
        
        selectedIndex += delta;     
        if (getSelectedItem() != null && getSelectedItem().isSelectable())
            selectedIndex += delta;    // Step over an item that keeps the keys
        validateSelection();
        
        ensureSelectedVisible();
        
        repaintIfChanged();
    }
    
    private void scrollByPixels(int pixels) {
        // One key step scrolls 13 pixels; pendingScroll is consumed by applyScroll.
        pendingScroll = (pixels*13);
        applyScroll();
        requestRepaint();
    }
    
    private void scrollByPages(int pages) {
        pendingScroll = (pages*scrollFactor*13);
        applyScroll();
        requestRepaint();
    }
    
    public final void applyScroll() {
        // Negative pendingScroll walks up through the items above topIndex, subtracting heights
        // until the target is passed. Example: offsetY 5, target -13, 40-pixel items with spacing:
        // y goes from -5 to -45, the item above becomes the top, and offsetY becomes -13 + 45 =
        // 32, which is 13 pixels higher.
        int i = topIndex;
    	int y;
        
        if (pendingScroll < 0) {
        	// Scroll up
            y = -offsetY;            
            
            while (--i >= 0
                    && y >= pendingScroll) {
                y -= getItem(i).getFullHeight()
                    + (getItem(i).header ? 0 : itemSpacing);
            }            
            
            // Overshoot
            ++i;
            
            // Roll through headers
            while (i > 0 && getItem(i-1).header)
                --i;                                                
            
            topIndex = i;            
            offsetY = pendingScroll - y;
            
            // Scrolling up never goes past the first item's top.
            if (topIndex == 0 && offsetY < 0)
                offsetY = 0;
            if (topIndex < 0) {
                topIndex = 0;
                offsetY = 0;
            }
        } else {
        	// Scroll down
            final int count = getItemCount();
            // Scrolling down adds heights from topIndex until the running total passes the target
            // or the last item is reached; offsetY is then how far into that item the target
            // falls.
            y = -(offsetY + itemSpacing);
            
            while ((y += getItem(i).getFullHeight()
                + (getItem(i).header ? 0 : itemSpacing))
                    <= pendingScroll
                    && i < count - 1)
                ++i;            
            
            // Roll through headers
            while (i > 0 && getItem(i-1).header)
                --i;
            
            topIndex = i;
            offsetY = getItem(topIndex).getItemHeight()
                - (y - pendingScroll);
            
            // Clamp so the view never scrolls past the bottom page found by updateScroll.
            if (topIndex == lastVisible && offsetY > maxOffset)
                offsetY = maxOffset;             
            if (topIndex > lastVisible) {
                topIndex = lastVisible;
                offsetY = maxOffset;
            }
        }
        pendingScroll = 0;  
    }
    
    public final void requestRepaint() {
        // Requests made while a frame is pending or the screen is hidden are dropped, so repeated
        // calls lead to one repaint.
        if (dirty
                || !isShown())
            return;
        
        partialRepaint = false;	
        dirty = true;
        repaint();
    }
    
    /**
     * Does not set dirty, so a later requestRepaint before painting turns it back into a full
     * frame.
     */
    public final void repaintItem(ItemBase item) {
        if (dirty
                || !isShown())
            return;
        
        repaintedItem = item;
        partialRepaint = true;	
        repaint();
    }
    
    /**
     * Pressed and repeated keys go through handleKey unless keys are locked.
     */
    public final void KEYPRESSED(int keyCode) {
    	if (keysLocked)
            return;
    	
    	handleKey(keyCode);
    }
    
    public final void KEYREPEATED(int keyCode) {
    	if (keysLocked)
            return;
    	
    	handleKey(keyCode);
    }
    
    public void handleKey(int keyCode) {
    	// In mode 0, with navigation enabled, a selected item whose isSelectable is true takes
    	// every key, and the list ignores it, soft keys included.
    	itemCapturesKeys = getSelectedItem() != null
                && navEnabled
                && mode == 0 ? 
                getSelectedItem().isSelectable() : false;
        if (itemCapturesKeys)
            return;               
        
        switch (keyCode) {
        	// KEY_NUM6 and -4, and KEY_NUM4 and -3 below, page only in scroll mode; in selection
        	// mode they do nothing.
        	case Canvas.KEY_NUM6:
        	case -4:
                if (!navEnabled)
                    break;
                    
                if (mode == 1) {                               
                    scrollByPages(1);
                    break;
                }
                break;
                    
            case Canvas.KEY_NUM4: 
            case -3:
                if (!navEnabled)
                    break;
                    
                if (mode == 1) {
                    scrollByPages(-1);
                    break;
                }
                break;
                    
            // KEY_NUM8 and -2 go down, KEY_NUM2 and -1 go up: one item in mode 0, 13 pixels
            // otherwise.
            case Canvas.KEY_NUM8:
            case -2:
                if (!navEnabled)
                    break;
                
                switch (mode) {
                    case 0:
                        moveSelection(+1);
                        break;
                    default:                                
                        scrollByPixels(+1);
                        break;
                }
                break;
                    
            case Canvas.KEY_NUM2:
            case -1:
                if (!navEnabled)
                    break;
                
                switch (mode) {
                    case 0:
                        moveSelection(-1);
                        break;
                    default:                                
                        scrollByPixels(-1);
                        break;
                }
                break;
                                
            // -6 and -7 go to the listener's left and right soft-key handlers when a listener is
            // set.
            case -6:
                if (listener != null)
                    listener.onLeftSoftKey();
                break;
            
            case -7:
                if (listener != null)
                    listener.onRightSoftKey();
                break;
        }               
    }
}
