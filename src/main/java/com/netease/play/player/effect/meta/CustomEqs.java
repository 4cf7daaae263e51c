/*
 * Holds a name, min and max fields, a value and an int type; only toString reads them.
 */
package com.netease.play.player.effect.meta;

public class CustomEqs {
    private String name;
    private float min;
    private float max;
    private float value;

    private int type;

    @Override
    public String toString() {
        return "CustomEqs{" +
            "name='" + name + '\'' +
            ", min=" + min +
            ", max=" + max +
            ", value=" + value +
            ", type=" + type +
            '}';
    }
}
