/*
 * Exposes two string values through one holder instance that the interface publishes as the
 * constant keys. The static initializer assigns both static fields, and the getters return them,
 * so every reader of SecretKeys.keys sees the same values.
 */
package com.netease.cloudmusic.micconnect.constants;

public interface SecretKeys {
    SecretKeyHolder keys = SecretKeyHolder.INSTANCE;
    final class SecretKeyHolder {
        static final SecretKeyHolder INSTANCE;
        private static String firstKey;
        private static String secondKey;

        private SecretKeyHolder() {
        }

        public final String getSecondKey() {
            return secondKey;
        }

        public final String getFirstKey() {
            return firstKey;
        }

        static {
            firstKey = "YOUR_FIRST_KEY";
            secondKey = "YOUR_SECOND_KEY";
            INSTANCE = new SecretKeyHolder();
            firstKey = "YOUR_FIRST_KEY";
            secondKey = "YOUR_SECOND_KEY";
        }
    }

}
