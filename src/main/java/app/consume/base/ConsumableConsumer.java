package app.consume.base;

import app.consume.Consumer2;

/**
 * A consumer bound to one {@link Consumable}.
 *
 * @param <C>             The type of Consumable.
 * @param <ConsumeResult> Consume result value.
 * @see Consumable
 */
public interface ConsumableConsumer<C extends Consumable, ConsumeResult> extends Consumer2<Void, ConsumeResult> {

    /**
     * Is current Consumer are consumed.
     */
    boolean isConsumed();

    /**
     * Get relevant Consumable.
     */
    C getConsumable();
}
