package app.execute.composite;

import androidx.annotation.Nullable;

import app.consume.Consumer2;
import app.execute.Executable;

import java.util.ArrayList;
import java.util.List;

/**
 * Executable with a list of child executables; adding a child makes this its parent.
 *
 * @see Executable
 */
public abstract class AbstractCompositeExecutable<ConsumerType extends Consumer2, ExecuteResult, ChildrenExecuteResult> implements Executable<ConsumerType, ExecuteResult> {

    /**
     * The parent executable.
     */
    @Nullable
    protected Executable<?, ?> parent;

    /**
     * The children executables.
     */
    protected List<Executable<ConsumerType, ChildrenExecuteResult>> children = new ArrayList<>();

    @Override
    public void setParent(@Nullable Executable parent) {
        this.parent = parent;
    }

    /**
     * Add child executable.
     */
    protected void addChild(Executable<ConsumerType, ChildrenExecuteResult> executable) {
        // A null child is skipped silently instead of being added.
        if (executable != null) {
            // The parent is set before the child is stored, so the child already knows its parent
            // when it is added.
            executable.setParent(this);
            this.children.add(executable);
        }
    }

    @Override
    public void reset() {
        // Reset is passed to each child in the order they were added; this class keeps no state of
        // its own to clear.
        for (Executable<ConsumerType, ChildrenExecuteResult> executable : this.children) {
            executable.reset();
        }
    }
}
