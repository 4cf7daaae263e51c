package app.execute;

import androidx.annotation.Nullable;

/**
 * An operation that takes an input, produces a result and may have a parent executable.
 *
 * @param <ExecuteInput>  The method argument type.
 * @param <ExecuteResult> The method return type.
 */
public interface Executable<ExecuteInput, ExecuteResult> {

    /**
     * Set the parent executable.
     */
    void setParent(@Nullable Executable<?, ?> parent);

    /**
     * May return null; callers must handle a missing result.
     */
    @Nullable
    ExecuteResult execute(ExecuteInput input);

    /**
     * Reset this executable.
     */
    void reset();
}
