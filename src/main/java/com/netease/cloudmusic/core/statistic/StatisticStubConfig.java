/*
 * Immutable pair of a Condition and a Processor, built through a fluent Builder.
 */
package com.netease.cloudmusic.core.statistic;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class StatisticStubConfig {
    public final Condition condition;
    public final Processor processor;

    public StatisticStubConfig(Builder builder) {
        this.processor = builder.processor;
        this.condition = builder.condition;
    }

    public interface Processor {
        /**
         * Receives an event id, its JSON and a map of fields, and returns a String result.
         */
        String process(@NonNull String id, @NonNull JSONObject jsonObject, @NonNull Map<String, Object> fields);

        void report(@NonNull String level, @NonNull String message);
    }

    public static class Builder {
        /**
         * Both fields stay null unless set, so a built config may hold null members.
         */
        private Condition condition;
        private Processor processor;

        public Builder setProcessor(Processor processor) {
            this.processor = processor;
            return this;
        }

        public Builder setCondition(Condition condition) {
            this.condition = condition;
            return this;
        }

        public StatisticStubConfig build() {
            return new StatisticStubConfig(this);
        }
    }
}
