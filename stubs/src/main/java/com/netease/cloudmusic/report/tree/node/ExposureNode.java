/*
 * Stand-in for the maker's report SDK exposure-tree node (not available): one reported view (page
 * or element) in a snapshot of a window's view tree - its key (page or element id), index, visible
 * rect, report params, parent and children, and whether it is exposable. Virtual nodes (groups)
 * have no view of their own. Two nodes are equal when they stand for the same element at the same
 * place (key, index, kind and parent).
 */
package com.netease.cloudmusic.report.tree.node;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.report.tag.DataEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ExposureNode {
    private final WeakReference<View> view;
    private final Rect rect;
    private final boolean virtual;
    private boolean exposable;
    private String key;
    private int index;
    private boolean page;
    private Map<String, Object> params;
    private ExposureNode parent;
    private final List<ExposureNode> children = new ArrayList<>();

    public ExposureNode(@Nullable View view, boolean exposable, Rect exposureRect) {
        this(view, false, exposable, exposureRect);
    }

    public ExposureNode(@Nullable View view, boolean virtual, boolean exposable, Rect exposureRect) {
        this.view = new WeakReference<>(view);
        this.virtual = virtual;
        this.exposable = exposable;
        this.rect = exposureRect == null ? new Rect() : exposureRect;
    }

    /** Sets the node's key: an element id when isElement, else a page id. */
    public void setup(String key, boolean isElement, @Nullable DataEntity entity) {
        this.key = key;
        this.page = !isElement;
        this.index = entity == null || entity.index == null ? 0 : Integer.parseInt(entity.index);
    }

    @Nullable
    public View getView() {
        return view.get();
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** A group (virtual node) has no area of its own; only its children are laid out. */
    public boolean isGroup() {
        return virtual;
    }

    public boolean isPage() {
        return page;
    }

    public boolean isExposable() {
        return exposable;
    }

    public void setExposable(boolean exposable) {
        this.exposable = exposable;
    }

    public Rect getRect() {
        return rect;
    }

    public String getKey() {
        return key;
    }

    /** Nodes of one type (the same key) under a parent are told apart by their index. */
    public String getType() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(@Nullable Map<String, Object> params) {
        this.params = params == null ? null : new HashMap<>(params);
    }

    public void mergeParams(Map<String, Object> more) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(more);
    }

    @Nullable
    public Object getExtra(String name) {
        return params == null ? null : params.get(name);
    }

    public ExposureNode getParent() {
        return parent;
    }

    public void setParent(ExposureNode parent) {
        this.parent = parent;
    }

    public List<ExposureNode> getChildren() {
        return children;
    }

    /** The same node without parent or children (a virtual parent is copied into each tree). */
    public ExposureNode copy() {
        ExposureNode copy = new ExposureNode(getView(), virtual, exposable, new Rect(rect));
        copy.key = key;
        copy.index = index;
        copy.page = page;
        copy.params = params == null ? null : new HashMap<>(params);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExposureNode)) {
            return false;
        }
        ExposureNode other = (ExposureNode) o;
        return page == other.page && virtual == other.virtual && Objects.equals(key, other.key)
                && index == other.index && Objects.equals(parent, other.parent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, index, page, virtual);
    }

    @Override
    public String toString() {
        return (page ? "page " : "element ") + key + "#" + index + " " + rect.toShortString();
    }
}
