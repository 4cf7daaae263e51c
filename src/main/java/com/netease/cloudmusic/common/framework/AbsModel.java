/*
 * Base for serializable data models. It rebuilds an object of the runtime subclass from an
 * org.json object through fastjson. It also supplies default list-diff hooks, where identity
 * decides sameness and the hash code serves as the key.
 */
package com.netease.cloudmusic.common.framework;

import com.alibaba.fastjson.JSON;
import com.netease.cloudmusic.INoProguard;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AbsModel implements Serializable, ICompare, INoProguard {
    private static final long serialVersionUID = -7270619918354552213L;

    @SuppressWarnings("unchecked")
    public <T extends AbsModel> T commonParseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // getClass() makes fastjson build the concrete subclass; a failed cast gives null.
            return (T) JSON.parseObject(json.toString(), getClass());
        } catch (ClassCastException ignore) {
            return null;
        }
    }

    @Override
    public String getKey() {
        return String.valueOf(this.hashCode());
    }

    @Override
    public boolean areItemsTheSame(Object item) {
        return this == item;
    }

    @Override
    public boolean areContentsTheSame(Object contents) {
        return this == contents;
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean isValidData() {
        return true;
    }
}
