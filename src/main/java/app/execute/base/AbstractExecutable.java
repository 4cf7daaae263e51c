package app.execute.base;

import androidx.annotation.Nullable;

import app.consume.Consumer2;
import app.execute.Executable;

/**
 * Base executable that keeps its parent.
 *
 * @see Executable
 */
public abstract class AbstractExecutable<ConsumerType extends Consumer2, ExecuteResult> implements Executable<ConsumerType, ExecuteResult> {

    /**
     * should be updated by calling {@link #setParent(Executable)} method.
     */
    @Nullable
    private Executable<?, ?> parent;

    /**
     * Stored only; reset does nothing here, so subclasses holding state must override it.
     */
    @Override
    public void setParent(@Nullable Executable parent) {
        this.parent = parent;
    }

    @Override
    public void reset() {
    }
}
