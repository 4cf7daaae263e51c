package app.store;

/**
 * A key-value store.
 */

public interface KeyValueStore {

    /**
     * Saves an object under the key.
     *
     * @param key   key to access the object.
     * @param value the object to save.
     */
    void set(String key, Object value);

    /**
     * Gets the object saved under the key.
     *
     * @param key key to access the object.
     * @return the value matching the key.
     */
    Object get(String key);
}
