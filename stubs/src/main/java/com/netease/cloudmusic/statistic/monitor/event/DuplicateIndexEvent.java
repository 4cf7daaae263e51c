/*
 * Stand-in for the maker's report SDK monitor event (not available): two sibling nodes of one
 * type with the same index.
 */
package com.netease.cloudmusic.statistic.monitor.event;

import com.netease.cloudmusic.report.tree.node.ExposureNode;

public class DuplicateIndexEvent {
    public final ExposureNode node;

    public DuplicateIndexEvent(ExposureNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "duplicate index " + node;
    }
}
