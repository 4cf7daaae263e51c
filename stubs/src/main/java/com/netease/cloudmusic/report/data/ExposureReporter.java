/*
 * Stand-in for the maker's report SDK exposure reporter (not available): makes tree nodes, and
 * reports a node (its key, kind and params) through the report logger; syncing a page that went
 * away reports its final state and that of its children.
 */
package com.netease.cloudmusic.report.data;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.report.exposure.ExposureLogger;
import com.netease.cloudmusic.report.tree.node.ExposureNode;

public final class ExposureReporter {
    private static final String TAG = "ExposureReporter";

    private ExposureReporter() {
    }

    public static ExposureNode createNode(@Nullable View view, boolean virtual, boolean exposable) {
        return new ExposureNode(view, virtual, exposable, new Rect());
    }

    public static void report(ExposureNode node) {
        ExposureLogger.log(TAG, "report " + node + " " + node.getParams());
    }

    public static void syncNode(@Nullable ExposureNode node) {
        if (node != null && node.getKey() != null) {
            ExposureLogger.log(TAG, "sync " + node + " exposable=" + node.isExposable());
        }
    }

    public static void syncChildren(@Nullable ExposureNode node) {
        if (node == null) {
            return;
        }
        for (ExposureNode child : node.getChildren()) {
            syncNode(child);
            syncChildren(child);
        }
    }
}
