/*
 * Holds one compressor's settings as read-only floats (attack, release, threshold, ratio, range,
 * pregain, postgain) plus an on flag. AudioEffectJsonPackage uses this type for both its cmp and
 * pcmp sections. toString prints all eight values.
 */
package com.netease.play.player.effect.meta;

public class Compressor {

    public float getAttack() {
        return attack;
    }

    private float attack;

    public float getPostgain() {
        return postgain;
    }

    private float postgain;

    public float getPregain() {
        return pregain;
    }

    private float pregain;

    public float getRange() {
        return range;
    }

    private float range;

    public float getRatio() {
        return ratio;
    }

    private float ratio;

    public float getRelease() {
        return release;
    }

    private float release;

    private float threshold;

    public boolean isOn() {
        return on;
    }

    /**
     * Starts as false, so a preset that never sets this flag leaves the compressor off.
     */
    private boolean on = false;

    public float getThreshold() {
        return threshold;
    }

    @Override
    public String toString() {
        return "Compressor{" +
            "attack=" + attack +
            ", postgain=" + postgain +
            ", pregain=" + pregain +
            ", range=" + range +
            ", ratio=" + ratio +
            ", release=" + release +
            ", threshold=" + threshold +
            ", on=" + on +
            '}';
    }
}
