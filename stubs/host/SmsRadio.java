/*
 * Stand-in for the phone's SMS radio. MicroEmulator loads it with
 * "--impl host.SmsRadio"; it serves the "sms" scheme and, instead of
 * sending, reports each text message on standard output.
 */
package host;

import java.io.IOException;
import java.util.Map;

import javax.microedition.io.Connection;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.microedition.io.ConnectorAdapter;

/**
 * Registers itself for the "sms" scheme, so each opened URL gets a Radio whose send prints a text
 * message and its address to standard output.
 */
public class SmsRadio extends ConnectorAdapter
        implements ImplementationInitialization {

    public void registerImplementation(Map parameters) {
        ImplFactory.registerGCF("sms", this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public Connection open(String name, int mode, boolean timeouts) {
        return new Radio(name);
    }

    /** The connection opened for "sms://number". */
    static class Radio implements MessageConnection {
        private final String url;

        Radio(String url) {
            this.url = url;
        }

        public Message newMessage(String type) {
            // Returns null here, whereas the messaging API's newMessage creates a message of the
            // given type.
            return null;
        }

        public Message newMessage(String type, String address) {
            return null;
        }

        public int numberOfSegments(Message message) {
            return 1;
        }

        public Message receive() throws IOException {
            throw new IOException("receiving is not supported");
        }

        public void send(Message message) throws IOException {
            if (!(message instanceof TextMessage)) {
                throw new IOException("only text messages are supported");
            }
            String to = message.getAddress() != null
                    ? message.getAddress() : url;
            System.out.println("SMS to " + to + ": "
                    + ((TextMessage) message).getPayloadText());
            System.out.flush();
        }

        public void setMessageListener(MessageListener listener) {
        }

        public void close() {
        }
    }
}
