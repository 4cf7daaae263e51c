package com.netease.cloudmusic.core.load;

import android.os.Bundle;

import java.util.List;

/**
 * The default merger of a work's input bundles: all their entries in one bundle, a later bundle's
 * value winning for a key that two share.
 */
public class GslbSorter implements BundleMerger {
    @Override
    public Bundle merge(List<Bundle> bundles) {
        Bundle merged = new Bundle();
        for (Bundle bundle : bundles) {
            if (bundle != null) {
                merged.putAll(bundle);
            }
        }
        return merged;
    }
}
