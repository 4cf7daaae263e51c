/*
 * Holds five reverb settings, namely dry and wet levels, room size, wet delay and strength, with
 * equality and hashing over all of them.
 */
package com.netease.cloudmusic.imicconnect;

/**
 * 人声混响参数
 */
public final class LiveTranscodingConfig {
    /**
     * No constructor or setter here assigns these fields, so a new instance reads zero for each.
     */
    private int dryLevel;
    private int wetLevel;

    private int roomSize;

    private int wetDelay;

    private int strength;

    public final int getDryLevel() {
        return dryLevel;
    }

    public final int getRoomSize() {
        return roomSize;
    }


    public final int getStrength() {
        return strength;
    }

    public final int getWetDelay() {
        return wetDelay;
    }

    public final int getWetLevel() {
        return wetLevel;
    }


    @Override
    public boolean equals(Object other) {
        // Two configs are equal only when all five fields match; null or another type gives false.
        if (this != other) {
            if (other instanceof LiveTranscodingConfig) {
                LiveTranscodingConfig reverb = (LiveTranscodingConfig) other;
                if (dryLevel == reverb.dryLevel && wetLevel == reverb.wetLevel && roomSize == reverb.roomSize && wetDelay == reverb.wetDelay && strength == reverb.strength) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in with 31 in the order dry, wet, room, delay, strength: dryLevel 1
        // with the rest 0 gives 31^4 = 923521, and all zero gives 0.
        int result = dryLevel;
        result = result * 31 + wetLevel;
        result = result * 31 + roomSize;
        result = result * 31 + wetDelay;
        result = result * 31 + strength;
        return result;
    }

    @Override
    public String toString() {
        return "VoiceReverb(dryLevel=" + dryLevel + ", wetLevel=" + wetLevel + ", roomSize=" + roomSize + ", wetDelay=" + wetDelay + ", strength=" + strength + ")";
    }
}
