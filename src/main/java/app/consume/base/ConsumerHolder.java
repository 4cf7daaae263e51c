package app.consume.base;

/**
 * Holds a consumer and consumes through it.
 *
 * @param <Consumer>      The kind of Consumer.
 * @param <ConsumeResult> Consumed result value.
 * @see ConsumableConsumer
 */
public abstract class ConsumerHolder<Consumer extends ConsumableConsumer<?, ConsumeResult>, ConsumeResult> implements Consumable<Consumer, ConsumeResult> {

    protected Consumer consumer;

    /**
     * Consumes through the current consumer; null if none is set.
     */
    public ConsumeResult apply() {
        // The holder always passes null, since consumers take a Void argument.
        return this.consumer != null ? this.consumer.consume(null) : null;
    }

    /**
     * Set a certain {@link ConsumableConsumer}.
     */
    public void setConsumer(Consumer consumer) {
        // Replaces any earlier consumer; passing null makes apply return null.
        this.consumer = consumer;
    }
}
