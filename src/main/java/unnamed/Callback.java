/*
 * Reports that an operation finished or failed with an exception.
 */
package unnamed;

public interface Callback {
        public void onComplete();
        public void onError(Exception e);
}
