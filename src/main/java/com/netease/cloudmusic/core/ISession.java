/*
 * Declares a session contract: a key-value store with get, put, remove and clear, plus string and
 * deprecated numeric user-id accessors.
 */
package com.netease.cloudmusic.core;

import com.netease.cloudmusic.INoProguard;

public interface ISession extends INoProguard{
  int NO_USERID = 0;
  String NO_PROFILE_ID = "0";

  Object get(String key);

  void put(String key, Object obj);

  void remove(String key);

  void clear();

  boolean noUserId();

  String getStrUserId();

  void putStrUserId(String strUserId);

  @Deprecated
  long getUserId();

  @Deprecated
  void putUserId(long userId);
}
