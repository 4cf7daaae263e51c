package com.netease.play.player;

/**
 * Holds whether the local side and the remote side are silenced; no setters exist here, so both
 * are false unless set from outside this class.
 */
public final class SilenceState {

    /**
     * The Self silenced.
     */
    private boolean selfSilenced;

    /**
     * The Remote silenced.
     */
    private boolean remoteSilenced;

    /**
     * Gets remote silenced.
     *
     * @return the remote silenced
     */
    public final boolean getRemoteSilenced() {
        return remoteSilenced;
    }

    /**
     * Gets self silenced.
     *
     * @return the self silenced
     */
    public final boolean getSelfSilenced() {
        return selfSilenced;
    }


}
