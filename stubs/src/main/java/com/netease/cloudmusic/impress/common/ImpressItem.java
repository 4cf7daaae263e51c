/*
 * Stand-in for the maker's impression SDK item (not available): one visible list item of an
 * impression pass - its key, view, position, data, adapter/container, holder name, the
 * container it sits in (parent info), and when it became visible / how long it stayed. Items come
 * from a small pool (obtain/recycle).
 */
package com.netease.cloudmusic.impress.common;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

/**
 * Mutable record of one visible item, reused through a static pool of up to 50: obtain takes a
 * pooled item or makes a new one, and recycle clears every field and pushes the item back unless
 * the pool is full. The view is held weakly, so getView can give null once it is collected; the
 * other references stay strong until recycle.
 */
public class ImpressItem {
    private static final int POOL_SIZE = 50;
    private static final ArrayDeque<ImpressItem> POOL = new ArrayDeque<>();

    /** The container item an item sits in: its container, adapter, holder, data and position. */
    public static class ParentInfo {
        public final Object container;
        public final Object adapter;
        public final String holderName;
        public final Object data;
        public final int position;

        public ParentInfo(Object container, Object adapter, String holderName, Object data, int position) {
            this.container = container;
            this.adapter = adapter;
            this.holderName = holderName;
            this.data = data;
            this.position = position;
        }
    }

    private String key;
    private WeakReference<View> view;
    private int position;
    private Object data;
    private Object adapter;
    private Object container;
    private String holderName;
    private ParentInfo parentInfo;
    private long startTime;
    private long duration;

    public static ImpressItem obtain() {
        synchronized (POOL) {
            ImpressItem item = POOL.poll();
            return item != null ? item : new ImpressItem();
        }
    }

    public void recycle() {
        key = null;
        view = null;
        position = 0;
        data = null;
        adapter = null;
        container = null;
        holderName = null;
        parentInfo = null;
        startTime = 0;
        duration = 0;
        synchronized (POOL) {
            if (POOL.size() < POOL_SIZE) {
                POOL.push(this);
            }
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public View getView() {
        return view == null ? null : view.get();
    }

    public void setView(View view) {
        this.view = view == null ? null : new WeakReference<>(view);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getAdapter() {
        return adapter;
    }

    public void setAdapter(Object adapter) {
        this.adapter = adapter;
    }

    public Object getContainer() {
        return container;
    }

    public void setContainer(Object container) {
        this.container = container;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public ParentInfo getParentInfo() {
        return parentInfo;
    }

    public void setParentInfo(ParentInfo parentInfo) {
        this.parentInfo = parentInfo;
    }

    public void setParentContainerInfo(Object container, Object adapter, String holderName, Object data, int position) {
        this.parentInfo = new ParentInfo(container, adapter, holderName, data, position);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ImpressItem{key=" + key + ", position=" + position + ", duration=" + duration + ", data=" + data + "}";
    }
}
