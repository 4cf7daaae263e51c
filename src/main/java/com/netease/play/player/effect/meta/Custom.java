/*
 * Groups a CustomReverb, a CustomEq and a CustomPeq; with no getters, only toString reads them.
 */
package com.netease.play.player.effect.meta;

public class Custom {

    private CustomReverb rvb;

    private CustomEq eq;

    private CustomPeq peq;

    @Override
    public String toString() {
        return "Custom{" +
            "rvb=" + rvb +
            ", eq=" + eq +
            ", peq=" + peq +
            '}';
    }
}
