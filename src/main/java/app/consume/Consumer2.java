package app.consume;

import androidx.annotation.Nullable;

/**
 * Consumes a value and returns a result, which may be null.
 */
public interface Consumer2<Consumable, ConsumeResult> {

    /**
     * Returns null when there is no result for the given value.
     */
    @Nullable
    ConsumeResult consume(Consumable consumable);
}
