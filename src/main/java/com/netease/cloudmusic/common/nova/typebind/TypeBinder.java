package com.netease.cloudmusic.common.nova.typebind;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates the rows for one item class of a {@link TypeBindedAdapter}.
 */
public abstract class TypeBinder {

    public abstract TypeBindedViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent);
}
