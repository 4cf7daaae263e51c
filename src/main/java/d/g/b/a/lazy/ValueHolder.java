/*
 * Contract for one held value that can be read, replaced, cleared and checked for expiry.
 */
package d.g.b.a.lazy;

public interface ValueHolder<T> {
    boolean isExpired();

    void clear();

    T get();

    void set(T value);
}
