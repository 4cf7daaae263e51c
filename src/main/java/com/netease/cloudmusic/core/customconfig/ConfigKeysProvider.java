/*
 * Declares a source that supplies a list of configuration key names.
 */
package com.netease.cloudmusic.core.customconfig;

import java.util.List;

public interface ConfigKeysProvider {
  List<String> getConfigKeys();
}
