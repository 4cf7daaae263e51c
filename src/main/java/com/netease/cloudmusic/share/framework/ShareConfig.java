/*
 * Holds string settings looked up by key; values are gathered with Builder.put and handed over by
 * build.
 */
package com.netease.cloudmusic.share.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareConfig {
    private Map<String, String> values;

    public ShareConfig(Builder builder) {
        // Keeps the builder's map itself, not a copy, so later put calls on the same Builder also
        // show up in configs already built.
        this.values = builder.values;
    }

    public String getValue(String key) {
        // Returns null for any key that was never put.
        return values.get(key);
    }

    public static class Builder {
        private Map<String, String> values = new HashMap<>();

        public Builder() {
        }

        public Builder put(String key, String value) {
            // A repeated key replaces its earlier value, following HashMap behaviour.
            values.put(key, value);
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}
