package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP-запрос каталога.
 *
 * @see SenderThread
 */
public final class HttpRequest {
    /** Тело ответа (после complete()). */
    public byte[] result;

    /** Адрес запроса. */
    private String url;

    /** Открытое соединение. */
    private HttpConnection connection;


    public HttpRequest(final String address) {
        url = address;
    }

    /**
     * Выполняет GET-запрос.
     * @throws IOException нет соединения или ответ не 200
     */
    public final void send() throws IOException {
        // The connection is left open when this returns, so complete() can read the body from it.
        // Call send() before complete().
        connection = (HttpConnection) Connector.open(url);
        try {
            int code = connection.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            // On a failed open or a non-200 code the connection is closed and cleared before
            // rethrowing, so none stays open.
            connection.close();
            connection = null;
            throw e;
        }
    }

    /**
     * Читает тело ответа в result и закрывает соединение.
     * @throws IOException ошибка чтения
     */
    public final void complete() throws IOException {
        try {
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            result = out.toByteArray();
        } finally {
            // Runs even when reading fails. In that case result keeps its previous value.
            connection.close();
        }
    }
}
