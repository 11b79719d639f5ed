/*
 * Runs SmsBox with host.SmsRadio as the emulator's implementation and the catalogue server on a
 * free local port as its HTTP proxy, with everything printed to System.out collected in radio so
 * the tests can find the radio's reports. The job tests run in name order on one MIDlet, each
 * leaving the UI where the next one starts. The rule tests come last and call the code directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import host.CatalogServer;

/** SmsBox jobs 4, 5 and 6 with the SMS radio and the catalogue server joined as run.sh joins them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmsCatalogTest {
    private static final ByteArrayOutputStream radio = new ByteArrayOutputStream();
    private static MainScreen screen;
    private static int port;

    @BeforeClass
    public static void startSmsBoxWithStandIns() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The server gets the port, the catalogue folder and a 1000 ms delay between headers and
        // body, which is long enough for job5 to see the waiting screen.
        String[] server = {Integer.toString(port), "stubs/catalog", "1000"};
        Thread thread = new Thread(() -> {
            try {
                CatalogServer.main(server);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
        System.setOut(new PrintStream(radio, true, "UTF-8"));
        start("--impl", "host.SmsRadio", "box.SmsBox");
        waitFor("main list shown", () -> current() instanceof MainScreen);
        screen = MainScreen.getInstance();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void command(SmsComposeForm form, String name) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess()
            .commandAction((Command) field(form, name), form);
    }

    private static String reported() throws Exception {
        return radio.toString("UTF-8");
    }

    private static void expectSent(String report) throws Exception {
        waitFor("radio reports " + report, () -> {
            try {
                return reported().contains(report);
            } catch (Exception e) {
                return false;
            }
        });
        waitFor("Message sent!", () -> current() instanceof Alert
            && "Message sent!".equals(((Alert) current()).getString()));
    }

    @Test
    public void job4SendPageAsSms() throws Exception {
        // DOWN selects entry 1, FIRE opens its first page, and the second FIRE opens the compose
        // form with that page as the message.
        press(DOWN, FIRE, FIRE);
        waitFor("compose form", () -> current() instanceof SmsComposeForm);
        SmsComposeForm form = SmsComposeForm.getInstance();
        TextField number = (TextField) field(form, "numberField");
        assertTrue(((TextField) field(form, "messageField")).getString().startsWith("Однажды"));

        command(form, "sendCommand");
        // The absence of a report can't be waited for, so the test sleeps and then checks that
        // nothing was sent.
        Thread.sleep(300);
        assertFalse("empty number sends nothing", reported().contains("SMS to"));

        number.setString("5551234");
        command(form, "sendCommand");
        expectSent("SMS to sms://5551234: Однажды старый горец");

        command(form, "backCommand");
        waitFor("back on the page", () -> current() == screen);
        // Clearing the field first shows that the number seen after reopening comes from the
        // record store, which Phone.start keeps in memory so that it starts empty on each run.
        number.setString("");
        press(FIRE);
        waitFor("compose form again", () -> current() == form);
        assertEquals("number kept in SmsBoxRMS", "5551234", number.getString());
        assertEquals("one record kept", 1, RecordStore.openRecordStore("SmsBoxRMS", false).getNumRecords());

        ((ChoiceGroup) field(form, "encodingChoice")).setSelectedIndex(0, true);
        command(form, "sendCommand");
        expectSent("SMS to sms://5551234: Odnazhdy staryy gorets");
        command(form, "backCommand");
        waitFor("back on the page", () -> current() == screen);
        // BACK leaves the page with entry 1 selected, and UP moves to 0, where job5 starts.
        press(BACK, UP);
    }

    @Test
    public void job5CatalogueWaitsThenLists() throws Exception {
        // A port that was bound and then closed has no listener, so the first catalogue request
        // fails; the real port is put back after that attempt.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        // From entry 0, four DOWNs go to 1, 2, 3 and then 5, skipping the separator, to reach the
        // catalogue entry.
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        Thread.sleep(500);
        System.setProperty("http.proxyPort", Integer.toString(port));
        assertFalse("no server: nothing loaded", TextUtil.isCatalogLoaded());
        // The second FIRE requests again; the server's 1000 ms delay keeps the progress bar up
        // long enough to press BACK.
        press(FIRE);
        waitFor("waiting screen with its bar", () -> screen.progressBar.isActive());
        press(BACK);
        assertEquals("back on the waiting screen leaves it", 8, screen.getItemCount());
        assertFalse(screen.progressBar.isActive());
        waitFor("catalogue loaded", TextUtil::isCatalogLoaded);
        assertEquals("no list shown once left", 8, screen.getItemCount());

        press(FIRE);
        assertEquals("loaded catalogue shown at once", 5, screen.getItemCount());
        assertTrue(screen.getItem(0) instanceof ListItem);
    }

    @Test
    public void job6OrderService() throws Exception {
        press(FIRE);
        assertTrue("value 0 can't be chosen", screen.getItem(0) instanceof ListItem);
        press(DOWN, FIRE);
        assertTrue("details", screen.getItem(0) instanceof ItemBlock);
        press(FIRE);
        // The order sends the service's text to its number, both read from the provider's
        // catalogue file.
        expectSent("SMS to sms://4444: мел 101");
    }

    @Test
    public void ruleCatalogueLinesAndFields() {
        // The empty line between the two lines is not counted, so "\r\n\n" still gives two
        // services. Fields go by '|' as name, value, number, text and price, so the second line
        // yields 7, 4444, "игра 7" and "2$".
        TextUtil.setCatalog(new StringBuffer("Игры|0|1|a|0$\r\n\nИгра Тетрис|7|4444|игра 7|2$"));
        assertEquals(2, TextUtil.getServiceCount());
        assertEquals("Игра Тетрис", TextUtil.getName(1));
        assertEquals("7", TextUtil.getValue(1));
        assertEquals("4444", TextUtil.getNumber(1));
        assertEquals("игра 7", TextUtil.getText(1));
        assertEquals("2$", TextUtil.getPrice(1));
        assertEquals("0$", TextUtil.getPrice(0));
    }

    @Test
    public void ruleTranslit() {
        assertEquals("Schuka, Yozh i ch'ya-to yama 5", Codec.transliterate("Щука, Ёж и чья-то яма 5").toString());
    }

    @Test
    public void ruleRequestFailsForUnknownProvider() throws Exception {
        try {
            // The server answers 404 when no file exists for the provider, and send is expected to
            // throw an IOException that carries that code.
            new HttpRequest("http://catalog.example?provider=nobody").send();
            fail("404 must throw");
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("404"));
        }
    }
}
