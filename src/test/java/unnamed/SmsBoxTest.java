/*
 * Drives SmsBox through the emulator with real key presses and checks the top list, a sub-list,
 * paged text, help and about, the StringTable parser and leaving the MIDlet. All tests share one
 * running MIDlet. The name-ordered runner makes test1 run first and capture the screen, and each
 * later test starts wherever the one before left the UI. test9 ends the MIDlet, so it must stay
 * last in name order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import box.SmsBox;

/** SmsBox jobs 1, 2, 3 and 7, started as the emulator starts the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsBoxTest {
    private static MainScreen screen;

    @BeforeClass
    public static void startSmsBox() {
        start("box.SmsBox");
    }

    private static ListItem icon(int i) {
        return (ListItem) screen.getItem(i);
    }

    private static String pageText() {
        return ((WrappedText) screen.getItem(1)).getText().toString();
    }

    /**
     * pageInfo is private, so it is read by reflection; it holds the page counter, such as
     * "[2/3]".
     */
    private static String pageInfo() throws Exception {
        Field f = MainScreen.class.getDeclaredField("pageInfo");
        f.setAccessible(true);
        return (String) f.get(screen);
    }

    /** Selects entry i of the top list with the keys. */
    private static void select(int i) throws InterruptedException {
        // Eight UP presses, one per top-list entry, bring the selection back to index 0. The DOWN
        // loop then stops once selectedIndex reaches i, so asking for the separator at 4 ends on
        // 5.
        for (int k = 0; k < 8; ++k) {
            press(UP);
        }
        for (int k = 0; k < 8 && screen.selectedIndex < i; ++k) {
            press(DOWN);
        }
    }

    @Test
    public void test1StartShowsSplashesThenMainList() throws Exception {
        waitFor("provider splash first", () -> current() instanceof SplashScreen);
        waitFor("main list shown", () -> current() instanceof MainScreen);
        screen = MainScreen.getInstance();
        // main.lst's four entries, the separator, catalogue, help and about
        assertEquals(8, screen.getItemCount());
        assertTrue(screen.getItem(4) instanceof ItemBlock);
        // Icon frames pair up by selection: a list entry shows 1 when selected and 0 when not, and
        // a text entry shows 4 when not selected and 5 when selected, as test2 checks after one
        // DOWN.
        assertEquals("highlighted icon of the list entry", 1, icon(0).getIconFrame());
        assertEquals("icon of a text entry", 4, icon(1).getIconFrame());
    }

    @Test
    public void test2BrowseListsAndTheButtonsUnderTheSeparator() throws Exception {
        press(DOWN);
        assertEquals(1, screen.selectedIndex);
        assertEquals(0, icon(0).getIconFrame());
        assertEquals(5, icon(1).getIconFrame());
        // From 1, three DOWNs go to 2, to 3 and then to 5, because the separator at 4 can't be
        // selected; from 7, three UPs go to 6, to 5 and then to 3.
        press(DOWN, DOWN, DOWN);
        assertEquals("separator stepped over", 5, screen.selectedIndex);
        press(DOWN, DOWN, DOWN);
        assertEquals(7, screen.selectedIndex);
        press(UP, UP, UP);
        assertEquals(3, screen.selectedIndex);

        select(0);
        press(FIRE);
        assertEquals("sub-list jokes.lst", 2, screen.getItemCount());
        press(DOWN, LEFT_SOFT);
        assertTrue(pageText().startsWith("Студент"));
        press(RIGHT_SOFT, BACK);
        assertEquals(8, screen.getItemCount());
        assertEquals("selection kept", 0, screen.selectedIndex);
    }

    @Test
    public void test3ReadPages() throws Exception {
        select(1);
        press(FIRE);
        assertEquals("[1/3]", pageInfo());
        assertTrue(pageText().startsWith("Однажды"));
        assertTrue("hyphen and asterisk measured", screen.getTextWidth("-") > 0 && screen.getTextWidth("*") > 0);
        press(DOWN);
        assertTrue("long page scrolls", screen.offsetY > 0 || screen.topIndex > 0);
        press(RIGHT);
        assertEquals("[2/3]", pageInfo());
        assertTrue(pageText().startsWith("Этот дом"));
        press(BACK);
        // Entries 1 to 3 open pages 1 to 3 of one text (test4 selects 3 and gets "[3/3]"), so
        // after reading page 2 the top list comes back with entry 2 selected.
        assertEquals("back on the page read last", 2, screen.selectedIndex);
    }

    @Test
    public void test4PagesStopAtBothEnds() throws Exception {
        select(3);
        press(FIRE);
        assertEquals("[3/3]", pageInfo());
        press(RIGHT);
        assertEquals("[3/3]", pageInfo());
        assertTrue(pageText().startsWith("Пусть"));
        press(LEFT, LEFT, LEFT, LEFT);
        assertEquals("[1/3]", pageInfo());
        press(RIGHT_SOFT);
        assertEquals(1, screen.selectedIndex);
    }

    @Test
    public void test7HelpAndAbout() throws Exception {
        select(6);
        press(FIRE);
        assertTrue(((WrappedText) screen.getItem(1)).getText().toString().startsWith("SmsBox - "));
        press(RIGHT_SOFT);
        assertEquals(8, screen.getItemCount());
        press(DOWN, LEFT_SOFT);
        assertTrue(((WrappedText) screen.getItem(1)).getText().toString().startsWith("SmsBox 1.0"));
        assertTrue("logo", screen.getItem(2) instanceof ItemBlock);
        press(BACK);
        assertEquals(7, screen.selectedIndex);
    }

    @Test
    public void test8StringTableReadsQuotedPairs() {
        StringTable table = new StringTable("/data/toasts.txt");
        assertEquals(3, table.size());
        assertEquals("Тосты", table.getKey(0));
        assertTrue("line breaks stay inside a value", table.getValue(0).indexOf('\n') > 0);
        // A key of toasts.txt need not be a word; the third one is the digit 3. getFileType gives
        // 0 for the .lst list and 1 for the .txt table.
        assertEquals("3", table.getKey(2));
        assertEquals(0, StringTable.getFileType("/data/main.lst"));
        assertEquals(1, StringTable.getFileType("/data/toasts.txt"));
    }

    @Test
    public void test9BackFromTheTopListLeaves() throws Exception {
        SmsBox midlet = SmsBox.getInstance();
        // The key goes straight to the display rather than through press(), whose wait runs
        // through callSerially. Leaving is then awaited by polling the current MIDlet against the
        // instance taken beforehand.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(RIGHT_SOFT);
        waitFor("MIDlet left", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
