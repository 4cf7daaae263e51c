package com.netease.play.player.effect.meta;

/**
 * The range one custom reverb parameter may take, as the effect json gives it.
 */
public class ParamRange {
    public float min;
    public float max;

    @Override
    public String toString() {
        return "ParamRange{min=" + min + ", max=" + max + '}';
    }
}
