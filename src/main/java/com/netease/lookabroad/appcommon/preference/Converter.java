/*
 * Two-way mapping: toOutput turns IN into OUT, and toInput turns OUT back into IN.
 */
package com.netease.lookabroad.appcommon.preference;

public interface Converter<IN, OUT> {
    IN toInput(OUT out);

    OUT toOutput(IN in);
}
