package app.store.extra;

/**
 * Decides whether a store's extras value matches.
 */
public abstract class StoreExtras {
    public abstract boolean matches(Object extras);
}
