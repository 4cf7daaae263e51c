/*
 * Stand-in for the lazy holder of the app maker's base SDK, which the tree lacks beside its
 * BaseLazy/TimedLazy (its files name it under several obfuscated packages; they point here).
 * Computes the value on first get, keeps it until clear.
 */
package d.g.b.a.lazy;

import d.g.b.a.function.Provider;

public class Lazy<T> extends BaseLazy<T> {

    public Lazy(Provider<T> calculator) {
        super(calculator);
    }

    /** True until a value has been computed (or after clear). */
    public boolean isUninitialized() {
        return value == null;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    protected void onClear() {
    }

    @Override
    protected void onSet() {
    }
}
