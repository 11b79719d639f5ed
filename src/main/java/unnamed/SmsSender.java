package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;

/**
 * Отправляет SMS в отдельном потоке и сообщает результат.
 *
 * @see SmsMessage
 * @see Callback
 */
public final class SmsSender {
    /** Получатель результата. */
    private Callback callback;


    public SmsSender(final Callback instance) {
        callback = instance;
    }

    /**
     * Отправляет сообщение вне потока интерфейса.
     * @param message сообщение
     */
    public final void send(final SmsMessage message) {
        // Each call starts its own thread, so sends can overlap, and the callback runs on that
        // thread, not on the display thread.
        new Thread(new Runnable() {
            public void run() {
                transmit(message);
            }
        }).start();
    }

    /** Открывает соединение по адресу сообщения и отправляет его. */
    private void transmit(final SmsMessage message) {
        try {
            MessageConnection connection
                = (MessageConnection) Connector.open(message.getAddress());
            try {
                connection.send(message);
            } finally {
                // Closes even when send throws.
                connection.close();
            }
        } catch (Exception e) {
            // Any failure reports onError and skips onComplete, so exactly one of them runs per
            // message. This includes opening, sending or closing the connection.
            callback.onError(e);
            return;
        }
        callback.onComplete();
    }
}
