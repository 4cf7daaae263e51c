package app.store.extra;

/**
 * Holds no members.
 */
public class StoreExtras {
}
