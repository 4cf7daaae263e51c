/*
 * Placeholder tree node with no children, an empty title and type Empty, so tree code can tell it
 * apart from normal items.
 */
package com.netease.lookabroad.appcommon.ui.widget;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class EmptyItem extends TreeItem {

    public EmptyItem() {
    }

    @Override
    public List<TreeItem> getChildren() {
        return CollectionsKt.emptyList();
    }

    @Override
    public TreeItemType getType() {
        return TreeItemType.Empty;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
