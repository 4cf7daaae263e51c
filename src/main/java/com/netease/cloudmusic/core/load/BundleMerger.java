package com.netease.cloudmusic.core.load;

import android.os.Bundle;

import java.util.List;

/**
 * A strategy to merge output bundles of prerequisite works, as much as there are two or more outputs, and supply them
 * as input bundle to one worker.
 */
public interface BundleMerger {
    /**
     * Receives at least one bundle; when the work has its own input, that input is first in the
     * list.
     */
    Bundle merge(List<Bundle> bundles);
}
