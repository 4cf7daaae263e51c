package com.netease.cloudmusic.image.browser;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * Every flag starts false and the page text starts empty. Bindings show nothing until the owner
 * sets these values.
 */
public final class BrowserViewState {
    private final ObservableBoolean toolbarVisible = new ObservableBoolean(false);
    private final ObservableBoolean overlayVisible = new ObservableBoolean(false);
    private final ObservableBoolean downloadEnabled = new ObservableBoolean(false);
    private final ObservableField<String> pageText = new ObservableField<>();
    private int pageTotal = 0;

    public final ObservableBoolean getToolbarVisible() {
        return toolbarVisible;
    }

    public final ObservableBoolean getDownloadEnabled() {
        return downloadEnabled;
    }

    public final ObservableField<String> getPageText() {
        return pageText;
    }

    public final ObservableBoolean getOverlayVisible() {
        return overlayVisible;
    }

    /**
     * setPageTotal must run first, or the total reads 0. The index is shown as given: index 3 with
     * total 10 gives "3/10".
     */
    public final void updatePageText(int pageIndex) {
        pageText.set(pageIndex + "/" + pageTotal);
    }

    public final void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
