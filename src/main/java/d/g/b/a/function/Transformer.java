package d.g.b.a.function;

/**
 * 数据变换器，将一个参数变换为另外一个参数
 *
 * @param <P> 参数的类型
 * @param <R> 返回的数据类型
 */
public interface Transformer<P, R> {
    /**
     * MapUtils does not cache a null result.
     */
    R transform(P p);
}
