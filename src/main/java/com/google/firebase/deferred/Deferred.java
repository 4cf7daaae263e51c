package com.google.firebase.deferred;

/**
 * Deferred access to an object that may become available later.
 */
public interface Deferred<T> {
  /**
   * Registers a handler for the object represented by this deferred instance.
   *
   * @param handler the handler to be called once the object is available.
   */
  void whenAvailable(AvailabilityHandler<T> handler);
}
