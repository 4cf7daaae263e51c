package com.google.firebase.inject;

import androidx.annotation.NonNull;

/**
 * A deferred handler that hands a {@link Provider} to a receiver.
 */
public interface DeferredHandler<T> {
  /**
   * Registers a receiver for the provider of this deferred instance.
   *
   * @param receiver the callback that receives the provider.
   */
  void handle(@NonNull DeferredReceiver<T> receiver);


  /** Receives the provider once it is handed over. */
  interface DeferredReceiver<T>{
    /**
     * Receives the provider that the handler hands over after handle registers this receiver.
     */
    void receive(Provider<T> provider);
  }
}
