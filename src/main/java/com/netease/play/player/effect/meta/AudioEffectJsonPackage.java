/*
 * Holds one audio-effect preset that parse fills through fastjson. Its sections are a Compressor,
 * Delay, GraphEQ, ParametricEQ, Pitch, Robot and Reverb, plus a second Compressor exposed by
 * getPostCompressor. Each getter returns whatever parse stored.
 */
package com.netease.play.player.effect.meta;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class AudioEffectJsonPackage implements IAudioEffectPackage {

    private Compressor cmp;
    private Delay dly;
    private GraphEQ eq;
    private Compressor pcmp;
    private ParametricEQ peq;
    private Pitch pitch;
    private Robot robot;
    private Reverb rvb;

    private Custom custom;

    /**
     * Returns null on JSONException; other runtime exceptions from fastjson are not caught and
     * reach the caller.
     */
    public static AudioEffectJsonPackage parse(String inputContent) {
        try {
            return JSON.parseObject(inputContent, AudioEffectJsonPackage.class);
        } catch (JSONException e) {
        }
        return null;
    }

    public Compressor getCompressor() {
        return cmp;
    }

    public Delay getDelay() {
        return dly;
    }

    public GraphEQ getGraphEq() {
        return eq;
    }

    public Compressor getPostCompressor() {
        return pcmp;
    }

    public ParametricEQ getParametricEq() {
        return peq;
    }

    public Pitch getPitch() {
        return pitch;
    }

    public Robot getRobot() {
        return robot;
    }

    public Reverb getReverb() {
        return rvb;
    }
}
