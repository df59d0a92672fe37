/*
 * Checked exception that holds only a message and an optional cause.
 */
package beldetia.markush.graph;

public class UnsupportedMarkushException extends Exception {
    public UnsupportedMarkushException(String message) {
        super(message);
    }

    public UnsupportedMarkushException(String message, Throwable cause) {
        super(message, cause);
    }
}
