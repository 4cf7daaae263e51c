/*
 * Wraps a single CustomEqs value in the field eqs.
 */
package com.netease.play.player.effect.meta;

public class CustomEq {
    private CustomEqs eqs;

    @Override
    public String toString() {
        return "CustomEq{" +
            "eqs=" + eqs +
            '}';
    }
}
