/*
 * A list of ParametricEQItem entries in f, a gain and an on flag.
 */
package com.netease.play.player.effect.meta;

import java.util.ArrayList;
import java.util.List;

public class ParametricEQ {
    float gain;

    boolean on;

    public List<ParametricEQItem> getItems() {
        return f;
    }

    List<ParametricEQItem> f = new ArrayList<>();

    public float getGain() {
        return gain;
    }

    /**
     * False when f is null or empty, whatever on says. f starts as an empty list, so this stays
     * off until items are present.
     */
    public boolean isOn() {
        if (f == null || f.isEmpty())
            return false;
        return on;
    }

    @Override
    public String toString() {
        return "ParametricEQ{" +
            "on=" + on +
            ", f=" + f +
            ", gain=" + gain +
            '}';
    }
}
