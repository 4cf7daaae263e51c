/*
 * Stand-in for the maker's impression SDK page contract (not available): a screen that opts in to
 * impression tracking and says whether its view tree is walked for it.
 */
package com.netease.cloudmusic.impress.view;

import com.netease.cloudmusic.log.auto.impress.external.IImpressActivity;

public interface Impressable extends IImpressActivity {
    boolean useViewWalkerReport();
}
