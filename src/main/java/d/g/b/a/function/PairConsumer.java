package d.g.b.a.function;

/**
 * 成对的数据消费者
 *
 * @param <P1> 第一个参数类型
 * @param <P2> 第二个参数类型
 */
public interface PairConsumer<P1, P2> {
    /**
     * Takes two values and returns nothing.
     */
    void accept(P1 p1, P2 p2);
}
