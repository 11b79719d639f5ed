package unnamed;

import java.util.Date;

import javax.wireless.messaging.TextMessage;

/**
 * Текстовое сообщение: адрес и текст.
 *
 * @see SmsSender
 */
public final class SmsMessage implements TextMessage {
    /** Адрес ("sms://номер[:порт]"). */
    private String address;

    /** Время отправки. */
    private Date timestamp;

    /** Текст сообщения. */
    private String text;


    /**
     * Создает сообщение.
     * @param number номер получателя
     * @param time время отправки (null - не задано)
     * @param payload текст сообщения
     * @param port порт (0 - без порта)
     */
    public SmsMessage(final String number, final Date time,
        final String payload, final int port) {
        address = "sms://" + number + (port > 0 ? ":" + port : "");
        timestamp = time;
        text = payload;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String addr) {
        address = addr;
    }

    public final Date getTimestamp() {
        // Null when no time was given at construction.
        return timestamp;
    }

    public final String getPayloadText() {
        return text;
    }

    public final void setPayloadText(final String payload) {
        text = payload;
    }
}
