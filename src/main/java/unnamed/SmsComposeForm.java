/*
 * Shows a singleton LCDUI form for a phone number, a message text and one transliteration option,
 * with back and send commands. show first reloads the last saved number from a record store and
 * then puts the form on screen. On send the number is saved again, an empty number stops there,
 * and otherwise the text is transliterated if the option is set and passed to the form's own
 * SmsSender. That sender reports back through onComplete or onError as one-second alerts. Back
 * returns to MainScreen and rebuilds its page state.
 */
package unnamed;

import box.SmsBox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Форма отправки сообщения.
 *
 * @see SmsSender
 */
public final class SmsComposeForm extends Form
    implements CommandListener, Callback {
    /** Ссылка на синглтон. */
    private static SmsComposeForm instance;

    /** Выход. */
    private Command backCommand
        = new Command(
            ResourceLoader.getString(5), Command.BACK, 1);

    /** Отправка. */
    private Command sendCommand
        = new Command(
            ResourceLoader.getString(6), Command.SCREEN, 1);

    /** Ссылка на отправщика сообщений. */
    private SmsSender smsSender;

    /** Диалоговое окно. */
    private Alert alert;


    /** Строка с номером телефона. */
    private TextField numberField
        = new TextField(
            ResourceLoader.getString(7), null,
            15, TextField.PHONENUMBER);

    /** Строка с текстом сообщения. */
    private TextField messageField
        = new TextField(
            ResourceLoader.getString(8), null,
            1000, TextField.ANY);

    /** Кодирование сообщения. */
    private ChoiceGroup encodingChoice
        = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);


    // Возвращает синглтон.
    public static SmsComposeForm getInstance() {
        // Lazy singleton titled with resource string 4. show puts this shared instance on the
        // display.
        if (instance == null) {
            instance = new SmsComposeForm(ResourceLoader.getString(4));
        }
        return instance;
    }

    /**
     * Создает форму с полями номера, текста и выбором кодирования.
     * @param title заголовок формы
     */
    private SmsComposeForm(final String title) {
        super(title);
        // The choice group has one entry, so index 0 is the transliteration option that
        // commandAction checks.
        encodingChoice.append(ResourceLoader.getString(9), null);
        append(numberField);
        append(messageField);
        append(encodingChoice);
        addCommand(backCommand);
        addCommand(sendCommand);
        setCommandListener(this);

        // A separate sender whose callbacks come to this form instead of to MainScreen.
        smsSender = new SmsSender(this);
    }

    /**
     * Показывает форму.
     * @param midlet текущий мидлет
     */
    public final void show(final MIDlet midlet) {
        // The saved number is reloaded before each display, so an unsent edit to the number is
        // replaced by the stored one.
        loadDraft();
        Display.getDisplay(midlet).setCurrent(instance);
    }

    /**
     * Задает текст сообщения.
     * @param text задаваемый текст
     */
    public final void setMessageText(final String text) {
        messageField.setString(text);
    }

    /** Загружает номер из Record Management Store. */
    private void loadDraft() {
        RecordEnumeration e = null;
        ByteArrayInputStream b;
        DataInputStream d;
        RecordStore store = null;
        try {
            // The store is created on first use. Any failure is swallowed and the field keeps what
            // it held.
            store = RecordStore.openRecordStore("SmsBoxRMS", true);
            if (store.getNumRecords() > 0) {
                // The first record from the enumeration holds a single UTF string written by
                // saveDraft.
                e = store.enumerateRecords(null, null, true);
                b = new ByteArrayInputStream(e.nextRecord());
                d = new DataInputStream(b);
                numberField.setString(d.readUTF());
                store.closeRecordStore();
            }
        } catch (Throwable t) {
        }
    }

    /** Сохраняет номер в Record Management Store. */
    private void saveDraft() {
        RecordStore store = null;
        ByteArrayOutputStream o;
        DataOutputStream d;
        try {
            store = RecordStore.openRecordStore("SmsBoxRMS", true);
            o = new ByteArrayOutputStream();
            d = new DataOutputStream(o);
            d.writeUTF(numberField.getString());
            byte bytes[] = o.toByteArray();
            // An existing record is overwritten instead of a new one being added, so the store
            // keeps one saved number.
            if (store.getNumRecords() > 0) {
                store.setRecord(
                    store.enumerateRecords(null, null, false).nextRecordId(),
                    bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Действия с формой (выход и отправка сообщения)
     * @param command нажатая команда
     * @param displayable на каком элементе это случилось
     */
    public final void commandAction(
        final Command command, final Displayable displayable) {
        if (command == backCommand) {
            MainScreen screen = MainScreen.getInstance();
            // The main screen is shown first, then rebuilt in page state from its saved path and
            // selection.
            screen.show(SmsBox.getInstance());
            screen.setState((byte) 1);
        }
        if (command == sendCommand) {
            // The number is saved before it is checked, so an empty number is saved too.
            saveDraft();
            if (numberField.getString().compareTo("") == 0) {
                return;
            } else {
                String text = messageField.getString();
                if (encodingChoice.isSelected(0)) {
                    // The text is changed only when the option is ticked, and the original field
                    // text is left as it is.
                    text = Codec.transliterate(text).toString();
                }
                smsSender.send(
                    new SmsMessage(numberField.getString(), null, text, 0));
            }
        }
    }

    /**
     * Both results are shown as alerts that close after one second.
     */
    public final void onComplete() {
        alert
            = new Alert(
                "SMS", "Message sent!", null, AlertType.INFO);
        alert.setTimeout(1000);
        Display.getDisplay(SmsBox.getInstance()).setCurrent(alert);
    }

    public final void onError(final Exception exception) {
        alert
            = new Alert(
                "SMS", "Sending error:"
                + exception.getMessage(), null, AlertType.ERROR);
        alert.setTimeout(1000);
        Display.getDisplay(SmsBox.getInstance()).setCurrent(alert);
    }
}
