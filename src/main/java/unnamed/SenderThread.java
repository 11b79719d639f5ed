/*
 * Runs HTTP requests one at a time on a background thread that the constructor starts. enqueue
 * appends to a FIFO queue under its monitor and wakes the worker. The worker takes the oldest
 * request, sends it, and tells the owning MainScreen whether the send worked. After a successful
 * send it reads the reply and passes it to onReceive, or calls onReceiveFailed.
 */
package unnamed;

import java.util.Vector;

/**
 * Поток, выполняющий запросы из очереди.
 *
 * @see MainScreen
 * @see Vector
 * @see Runnable
 */
public final class SenderThread implements Runnable {
    /** Владелец потока. */
    private MainScreen owner;

    /** Флаг остановки потока. */
    private boolean stopped;

    /** Очередь запросов. */
    private Vector queue
        = new Vector();


    public SenderThread(final MainScreen instance) {
        owner = instance;
        new Thread(this).start();
    }

    /**
     * Ставит запрос в очередь.
     * @param request запрос
     */
    public final void enqueue(final HttpRequest request) {
        // Once stopped, new requests are dropped without being queued.
        if (stopped) {
            return;
        }
        synchronized (queue) {
            queue.addElement(request);
            queue.notify();
        }
    }

    public final void run() {
        // The outer loop keeps running while requests remain, so a stop still drains the queue.
        while (!stopped || !queue.isEmpty()) {
            HttpRequest request = null;
            synchronized (queue) {
                // Waiting in a loop rechecks the condition after each wakeup or interrupt before
                // the queue is read.
                while (!stopped && queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (!queue.isEmpty()) {
                    request = (HttpRequest) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
            }
            // A null request means a stop arrived while the queue was empty.
            if (request == null) {
                continue;
            }
            try {
                // The network call runs outside the queue lock, so enqueue does not block during a
                // transfer.
                request.send();
            } catch (Exception e) {
                owner.onFinished(false);
                continue;
            }
            // The owner moves to the wait screen before the reply is read, so onReceive is called
            // after onFinished(true).
            owner.onFinished(true);
            try {
                request.complete();
                owner.onReceive(request.result);
            } catch (Exception e) {
                owner.onReceiveFailed();
                continue;
            }
        }
    }
}
