/*
 * Stand-in for the maker's report SDK exposure monitor event (not available): a node seen twice
 * in one pass of the view tree.
 */
package com.netease.cloudmusic.report.event.exposure;

import com.netease.cloudmusic.report.tree.node.ExposureNode;

public class ExposureEvent {
    public final ExposureNode node;

    public ExposureEvent(ExposureNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return "repeated node " + node;
    }
}
