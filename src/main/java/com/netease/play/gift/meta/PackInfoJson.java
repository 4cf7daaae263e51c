package com.netease.play.gift.meta;

import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

/**
 * A backpack entry as the pack list answers it: the item, its client and server types, the
 * holding and, when the server embeds it, the gift itself.
 */
public class PackInfoJson implements INoProguard, Serializable {
    private long id;
    private int clientType;
    private int type;
    private Property property = new Property(0, 0);
    private Gift data;

    public long getId() {
        return id;
    }

    public int getClientType() {
        return clientType;
    }

    public int getType() {
        return type;
    }

    public Property getProperty() {
        return property;
    }

    public Packable getData() {
        return data;
    }

    /** Only entries of a client type this app knows are shown. */
    public boolean isKnown() {
        return clientType > 0;
    }
}
