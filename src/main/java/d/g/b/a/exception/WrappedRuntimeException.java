package d.g.b.a.exception;

/**
 * A WrappedRuntimeException wraps the cause into
 * a runtime exception with the given detail message.
*/
public class WrappedRuntimeException extends RuntimeException {


    /**
     * WrappedRuntimeException constructor.
     *
     * @param msg the detail message.
     * @param e   the exception cause. The cause gets wrapped.
     */
    public WrappedRuntimeException(String msg, Throwable e) {
        // Keeps the cause, so the original stack trace reaches the handler.
        super(msg, e);
    }
}
