/*
 * Builds a text preview of a SingleMessage by handing it, with a removeAt flag, to DecodeChain
 * together with a fixed, ordered list of summary providers. DEFAULT exposes the single Summarizer
 * instance. summarize(message) goes through summarizeDefault, which can override removeAt from a
 * bit mask, while the two-argument overload passes removeAt straight to the chain.
 */
package com.netease.lookabroad.privateMsg.session.summary;

import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage;

import java.util.List;

import kotlin.collections.CollectionsKt;
import com.netease.live.im.decode.DecodeChain;
import com.netease.live.im.decode.MessageSummaryFormatter;

/**
 * 消息摘要解析
 */
public interface SummaryFormatter {

    /**
     * 默认的消息摘要解析
     */
    Summarizer DEFAULT = Summarizer.INSTANCE;

    final class Summarizer {

        static final Summarizer INSTANCE = new Summarizer();

        private Summarizer() {
        }

        /**
         * 默认的消息摘要解析器
         */
        private static final List<MessageSummaryFormatter<SingleMessage>> summaryFormatters = CollectionsKt.listOf(new MessageSummaryFormatter[]{
                new TextSummaryProvider(),
                new AudioSummaryProvider(),
                new ImageSummaryProvider(),
                new TemplateSummaryProvider(),
                new UnsupportedSummaryProvider(),
                new RawContentSummaryProvider()// 统一的作为最后的解析
        });

        /**
         * mask 的第 2 位被置位时 removeAt 取默认值 false
         */
        public static CharSequence summarizeDefault(Summarizer summarizer, SingleMessage message, boolean removeAt,
                int mask, Object unused) {
            // Example: mask 2 gives 2 & 2 = 2, which is non-zero, so removeAt becomes false
            // whatever was passed; mask 0 keeps the caller's removeAt. The last parameter is never
            // read.
            return summarizer.summarize(message, (mask & 2) != 0 ? false : removeAt);
        }

        /**
         * 生成消息预览
         *
         * @param message  要预览的消息
         * @return {@link CharSequence}接口实例
         */
        public CharSequence summarize(SingleMessage message) {
            // Mask 2 forces removeAt to false, the same value passed beside it.
            return summarizeDefault(this, message, false, 2, null);
        }

        public CharSequence summarize(SingleMessage message, boolean removeAt) {
            // A new DecodeChain is built on each call from the shared static list, so the
            // Summarizer itself holds no per-message state.
            return new DecodeChain<>(
                    summaryFormatters,
                    removeAt,
                    message
            ).getText();
        }
    }
}
