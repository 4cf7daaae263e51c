package com.google.firebase.heartbeat;

import androidx.annotation.NonNull;

/**
 * Interface to check which heart beats are due to be sent.
 */
public interface HeartBeatInfo {

  /**
   * HeartBeat code that tells which heart beats are due.
   *
   * <ul>
   *   <li> 0 = none.
   *   <li> 1 = only the SDK heart beat.
   *   <li> 2 = only the global heart beat.
   *   <li> 3 = both.
   * </ul>
   */
  enum HeartBeatCode {
  /**
   * The codes act as bit flags: bit 0 is the SDK heart beat and bit 1 the global one. So COMBINED
   * = 1 | 2 = 3.
   */
  NONE(0),
  SDK(1),
  GLOBAL(2),
  COMBINED(3);

    private final int code;

    HeartBeatCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
  }

  /**
   * Returns the heartbeat code for the current time.
   *
   * @param heartBeatTag the Heart Beat Tag.
   * @return Heartbeat code depends on heart beat history.
   */
  @NonNull
  HeartBeatCode getHeartBeatCode(@NonNull String heartBeatTag);
}
