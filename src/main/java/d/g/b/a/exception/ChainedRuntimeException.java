package d.g.b.a.exception;

/**
 * Creates a WrappedRuntimeException with a given
 * detail message and an exception cause. The cause gets
 * wrapped.
 */
public class ChainedRuntimeException extends WrappedRuntimeException {

    /**
     * ChainedRuntimeException constructor.
     *
     * @param msg the detail message, may be <code>null</code>.
     * @param e   the exception cause. The cause gets wrapped.
     */
    public ChainedRuntimeException(String msg, Throwable e) {
        // Adds nothing to its parent; it exists only as a distinct type to catch.
        super(msg, e);
    }

}
