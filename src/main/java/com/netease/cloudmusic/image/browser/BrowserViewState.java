/*
 * Holds observable state for an image browser screen that views can bind to: whether saving is
 * allowed, selection, a limit flag and the page label text. The page label is built from a stored
 * total and the index passed in.
 */
package com.netease.cloudmusic.image.browser;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public final class BrowserViewState {
    private final ObservableBoolean canSave = new ObservableBoolean(false);
    private final ObservableBoolean selected = new ObservableBoolean(false);
    private final ObservableBoolean limitReached = new ObservableBoolean(false);
    private final ObservableField<String> pageText = new ObservableField<>();
    /**
     * A plain int, not observable: changing it does not refresh pageText until setCurrentIndex
     * runs again.
     */
    private int pageTotal = 0;

    public final ObservableBoolean getCanSave() {
        return canSave;
    }

    public final ObservableBoolean getLimitReached() {
        return limitReached;
    }

    public final ObservableField<String> getPageText() {
        return pageText;
    }

    public final ObservableBoolean getSelected() {
        return selected;
    }

    /**
     * setTotalCount must run first, or the total reads 0. The index is shown as given: index 3 with
     * total 10 gives "3/10".
     */
    public final void setCurrentIndex(int pageIndex) {
        pageText.set(pageIndex + "/" + pageTotal);
    }

    public final void setTotalCount(int pageTotal) {
        this.pageTotal = pageTotal;
    }
}
