/*
 * Supplies two lists of experiment keys: normal keys and FH keys.
 */
package com.netease.cloudmusic.abtest2;

import java.util.List;

public interface ABTestKeyGroup {
	List<String> getKeys();

	List<String> getFhKeys();
}
