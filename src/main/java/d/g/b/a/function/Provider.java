package d.g.b.a.function;

/**
 * 提供器
 *
 * @param <R> 提供的数据类型
 */
public interface Provider<R> {
    /**
     * May return null; BaseLazy treats a null result as not cached.
     */
    R call();
}
