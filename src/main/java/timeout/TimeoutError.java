/*
 * Unchecked exception carrying an int operation code. MediaTest finds it as a playback failure's
 * cause.
 */
package timeout;

public class TimeoutError extends RuntimeException {
    public final int operation;

    public TimeoutError(int operation) {
        this.operation = operation;
    }
}
