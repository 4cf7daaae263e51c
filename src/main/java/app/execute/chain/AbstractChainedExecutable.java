package app.execute.chain;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.consume.Consumer2;
import app.execute.Executable;

/**
 * Executable that passes its input to one next executable and combines the input with its result.
 *
 * @see Executable
 */
public abstract class AbstractChainedExecutable<ConsumerType extends Consumer2, ExecuteResult, ChildExecuteResult> implements Executable<ConsumerType, ExecuteResult> {

    @Nullable
    protected Executable<?, ?> parent;

    @NonNull
    protected Executable<ConsumerType, ChildExecuteResult> next;

    public AbstractChainedExecutable(@NonNull final Executable<ConsumerType, ChildExecuteResult> next) {
        // Checked at run time because the NonNull annotation alone does not stop a null argument.
        if (next == null) {
            throw new IllegalArgumentException("Next executable is null.");
        }
        this.next = next;
        // The next executable gets this object as its parent as soon as the chain is built.
        this.next.setParent(this);
    }

    @Override
    public void setParent(@Nullable Executable parent) {
        this.parent = parent;
    }

    @Nullable
    public ExecuteResult proceed(ConsumerType input) {
        ChildExecuteResult c = this.next.execute(input);
        // evaluate receives a null child result whenever next returns null, so it must handle that
        // case.
        return this.evaluate(input, c);
    }

    @Override
    public void reset() {
        // Only the next executable is reset; this class keeps no state of its own to clear.
        this.next.reset();
    }

    protected abstract ExecuteResult evaluate(ConsumerType input, @Nullable ChildExecuteResult c);
}
