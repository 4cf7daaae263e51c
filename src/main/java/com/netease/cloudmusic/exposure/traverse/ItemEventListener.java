/*
 * Receives selection and long-press calls for an ExposureNode; the long-press call returns a
 * boolean.
 */
package com.netease.cloudmusic.exposure.traverse;

import com.netease.cloudmusic.report.tree.node.ExposureNode;

public interface ItemEventListener {

    void onItemSelected(ExposureNode node, int index);

    boolean onItemLongPress(ExposureNode node, int position);

}
