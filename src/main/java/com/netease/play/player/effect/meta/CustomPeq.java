/*
 * Wraps one CustomEqs in the field f, printed by toString.
 */
package com.netease.play.player.effect.meta;

public class CustomPeq {
    private CustomEqs f;

    @Override
    public String toString() {
        return "CustomPeq{" +
            "f=" + f +
            '}';
    }
}
