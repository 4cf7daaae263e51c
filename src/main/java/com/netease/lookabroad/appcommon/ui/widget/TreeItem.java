/*
 * Base tree node with a mutable expanded flag and abstract children and title. Its type defaults
 * to Noraml unless a subclass such as EmptyItem overrides it.
 */
package com.netease.lookabroad.appcommon.ui.widget;

import java.util.List;

public abstract class TreeItem {

    private boolean expanded;

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    public TreeItemType getType() {
        return TreeItemType.Noraml;
    }

    public abstract List<TreeItem> getChildren();

    public abstract String getTitle();

    public enum TreeItemType {
        Noraml,
        Empty
    }
}
