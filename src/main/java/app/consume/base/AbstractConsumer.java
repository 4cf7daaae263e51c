package app.consume.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.probe.ProbeConstants;

/**
 * Base {@link ConsumableConsumer} that consumes successfully at most once.
 *
 * @param <C> The type of Consumable
 */
public abstract class AbstractConsumer<C extends Consumable, ConsumeResult> implements ConsumableConsumer<C, ConsumeResult> {

    /**
     * Is current consumer already consumed.
     */
    protected boolean consumed = false;

    /**
     * Current consumable.
     */
    @NonNull
    protected C consumable;

    /**
     * The consumable is stored as given and is expected to be non-null.
     */
    public AbstractConsumer(@NonNull final C consumable) {
        this.consumable = consumable;
    }

    @Override
    public boolean isConsumed() {
        return consumed;
    }

    @NonNull
    @Override
    public C getConsumable() {
        return consumable;
    }

    @Override
    @Nullable
    public final synchronized ConsumeResult consume(Void ignore) {
        // Consumed will not re-consume.
        if (consumed) {
            if (ProbeConstants.lifecycleLogger.isEnabled()) {
                ProbeConstants.lifecycleLogger.warn("[AbstractConsumer]consume, is already consumed, ignore and return.");
            }
            // A repeat call returns null, so callers cannot tell it apart from a null result.
            return null;
        }
        // do consume.
        ConsumeResult result = null;
        try {
            result = this.doConsume(ignore);
            // Set only after doConsume returns; if it throws, the flag stays false and a later
            // call retries.
            this.consumed = true;
        } catch (Throwable t) {
            // The error is logged and swallowed, so the caller gets null instead of an exception.
            ProbeConstants.lifecycleLogger.error("[AbstractConsumer]consume, error: ", t);
        }
        return result;
    }

    /**
     * Called by consume until one call returns without throwing.
     *
     * @param ignore Ignored value.
     * @return The result to be returned.
     */
    protected abstract ConsumeResult doConsume(Void ignore);
}
