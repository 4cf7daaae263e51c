/*
 * Read-only delay settings: delay, dry, wet, feedback and an on flag.
 */
package com.netease.play.player.effect.meta;

public class Delay {
    /**
     * These fields are package-private, so other classes in this package can read or set them
     * directly, not only through the getters.
     */
    float delay;
    float dry;
    float feedback;
    boolean on;

    public float getDelay() {
        return delay;
    }

    public float getDry() {
        return dry;
    }

    public float getFeedback() {
        return feedback;
    }

    public float getWet() {
        return wet;
    }

    public boolean isOn() {
        return on;
    }

    float wet;

    @Override
    public String toString() {
        return "Delay{" +
            "delay=" + delay +
            ", dry=" + dry +
            ", feedback=" + feedback +
            ", on=" + on +
            ", wet=" + wet +
            '}';
    }
}
