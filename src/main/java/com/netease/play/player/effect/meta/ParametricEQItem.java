/*
 * One ParametricEQ entry: band and type ints, freq, gain and q floats, and an on flag.
 */
package com.netease.play.player.effect.meta;

public class ParametricEQItem {

    int band;
    float freq;
    float gain;
    /**
     * on is public while the other fields are package-private, so code outside this package can
     * change it directly.
     */
    public boolean on;
    float q;

    public int getBand() {
        return band;
    }

    public float getFreq() {
        return freq;
    }

    public float getGain() {
        return gain;
    }

    public float getQ() {
        return q;
    }

    public int getType() {
        return type;
    }

    public boolean isOn() {
        return on;
    }

    int type;

    @Override
    public String toString() {
        return "ParametricEQItem{" +
            "band=" + band +
            ", freq=" + freq +
            ", gain=" + gain +
            ", on=" + on +
            ", q=" + q +
            ", type=" + type +
            '}';
    }
}
