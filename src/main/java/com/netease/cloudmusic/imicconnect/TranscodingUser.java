/*
 * Describes one user in a mixed stream. It holds identity, seat, role and status, audio volume and
 * channel, and the position, size, stacking order and opacity of the user's picture. Identity
 * rests on uid alone, so two instances with the same uid are equal however much their other fields
 * differ.
 */
package com.netease.cloudmusic.imicconnect;

public final class TranscodingUser {
    private long uid;
    /**
     * Volume and alpha start at 1.0; the other fields start at zero.
     */
    private float volume = 1.0F;
    private int type;
    private int channel;
    private int role;
    private int status;
    private int seatIndex;
    private int priority;
    // Place of the user's picture in the mixed (transcoded) stream.
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Stacking order of this user's picture in the mix.
     */
    private int zOrder;
    private float alpha = 1.0F;
    private int audioChannel;

    public final float getVolume() {
        return volume;
    }

    public final int getType() {
        return type;
    }

    public final int getChannel() {
        return channel;
    }

    public final long getUid() {
        return uid;
    }

    public final int getStatus() {
        return status;
    }

    public final int getSeatIndex() {
        return seatIndex;
    }

    public final int getRole() {
        return role;
    }

    public final int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object other) {
        // Compares uid only; null or another type gives false.
        return other instanceof TranscodingUser && ((TranscodingUser) other).uid == uid;
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of uid: 4294967297 hashes to 1, the same as uid 1, while equals
        // still tells the two apart.
        return (int) (uid);
    }

    public final void setChannel(int channel) {
        this.channel = channel;
    }

    public final void setUid(long uid) {
        this.uid = uid;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getZOrder() {
        return zOrder;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final int getAudioChannel() {
        return audioChannel;
    }

    public final void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }
}
