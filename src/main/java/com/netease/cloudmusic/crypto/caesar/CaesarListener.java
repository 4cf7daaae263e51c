package com.netease.cloudmusic.crypto.caesar;

/**
 * Native code calls ad with a status code and a message.
 */
public interface CaesarListener {
  /**
   * Callback handed to native code through CaesarIniter.setListener.
   */
  void ad(int code, String message);
}
