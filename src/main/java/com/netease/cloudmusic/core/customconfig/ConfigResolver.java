/*
 * Declares a lookup that returns a configuration value string for a key.
 */
package com.netease.cloudmusic.core.customconfig;

public interface ConfigResolver {
  String getConfigValue(String key);
}
