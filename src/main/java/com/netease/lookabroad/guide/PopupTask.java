/*
 * Carries one guide popup's anchor, display mode and auto-dismiss delay. It remembers the popup it
 * was bound to and counts binds, so it expires after the fourth.
 */
package com.netease.lookabroad.guide;

public class PopupTask {
    public long delay;
    public int mode;
    private int shownCount;
    private GuidePopup view;
    public GuideInfo anchor;

    public PopupTask() {
        mode = 0;
        shownCount = 0;
    }

    public void dismiss() {
        if (view != null) {
            view.dismiss();
            view = null;
        }
    }

    public void bind(GuidePopup view) {
        this.view = view;
        shownCount++;
    }

    public boolean isExpired() {
        return shownCount > 3;
    }
}
