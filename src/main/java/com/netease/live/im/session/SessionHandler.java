/*
 * Declares a handler that registers SessionEventListener callbacks with a boolean flag, plus a
 * static bridge that supplies a default for that flag.
 */
package com.netease.live.im.session;

public interface SessionHandler extends SessionEventListener {
    void add(SessionEventListener callback, boolean flag);

    // Bridge used by callers that leave out the default value of the flag argument
    public static final class DefaultArgs {
        public DefaultArgs() {
        }

        /**
         * Bit 2 of mask means flag was omitted and becomes false; mask 2 with flag true calls
         * add(callback, false). A non-null marker always throws.
         */
        public static void add(SessionHandler handler, SessionEventListener callback, boolean flag, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: add");
            } else {
                if ((mask & 2) != 0) {
                    flag = false;
                }

                handler.add(callback, flag);
            }
        }
    }
}
