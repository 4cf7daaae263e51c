/*
 * Checked exception built either bare or with a detail message; neither constructor takes a cause.
 */
package d.g.b.a.exception;

/**
 * 计算异常
 */
public class ComputeException extends Exception {
    public ComputeException() {
    }

    public ComputeException(String detailMessage) {
        super(detailMessage);
    }
}
