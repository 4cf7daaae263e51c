package app.execute.tiny;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.consume.Consumer2;
import app.execute.Executable;
import app.execute.chain.AbstractChainedExecutable;
import app.net.probe.ProbeConstants;

/**
 * Chained strategy with a Boolean result; an error gives false.
 */
public abstract class AbstractTinyStrategy<ConsumerType extends Consumer2, ChildExecuteResult> extends AbstractChainedExecutable<ConsumerType, Boolean, ChildExecuteResult> implements Executable<ConsumerType, Boolean> {

    public AbstractTinyStrategy(@NonNull final Executable<ConsumerType, ChildExecuteResult> next) {
        super(next);
    }

    @Override
    @Nullable
    public Boolean execute(ConsumerType input) {
        try {
            // Any throw from next or evaluate becomes false, so a failure cannot be told apart from
            // a false result.
            return super.proceed(input);
        } catch (Throwable t) {
            ProbeConstants.lifecycleLogger.error("[AbstractTinyStrategy]proceed, error: ", t);
            return Boolean.FALSE;
        }
    }
}
