/*
 * A list of Float values, eqs, with an on switch.
 */
package com.netease.play.player.effect.meta;

import java.util.List;

public class GraphEQ {
    public List<Float> getEqs() {
        return eqs;
    }

    private List<Float> eqs;

    /**
     * Reports off whenever eqs is null or empty, even when on is true.
     */
    public boolean isOn() {
        if (eqs == null || eqs.size() == 0)
            return false;
        return on;
    }

    private boolean on = false;

    @Override
    public String toString() {
        return "GraphEQ{" +
            "eqs=" + eqs +
            ", on=" + on +
            '}';
    }
}
