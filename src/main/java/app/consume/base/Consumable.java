package app.consume.base;

/**
 * Something that a {@link ConsumableConsumer} consumes.
 *
 * @param <Consumer>      The kind of Consumer.
 * @param <ConsumeResult> Consumed result value.
 * @see ConsumerHolder
 * @see ConsumableConsumer
 */
public interface Consumable<Consumer extends ConsumableConsumer, ConsumeResult> {
}
