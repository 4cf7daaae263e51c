/*
 * Shows a GuideInfo in a dialog window placed next to its island view, with the guide content and
 * the arrow stacked in a vertical LinearLayout. Each show clears and refills the container in the
 * order given by GuidePositionCalculator's direction, measures it against the display size, then
 * moves and resizes the dialog window to the computed location. A global-layout listener, replaced
 * on every show, repeats that placement when the container is laid out again. showCancelable and
 * showNonCancelable differ only in the window flags and outside-touch cancelling they set before
 * showing.
 */
package com.netease.lookabroad.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.netease.cloudmusic.common.CommonStyles;
import com.netease.cloudmusic.core.ui.dialog.LoadingDialog;

public class GuidePopup {
    private Activity activity;
    private Dialog dialog;
    private GuidePositionCalculator positioner;
    private ViewGroup container;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private GuideDismissCallback listener;

    public GuidePopup(Activity activity) {
        this.activity = activity;
        this.positioner = new GuidePositionCalculator(activity);
        this.container = createContainer();
        // Asks for a stable, full-screen layout for the container.
        this.container.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        this.dialog = new LoadingDialog(activity, CommonStyles.dialogTheme);
        this.dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(true);
        // The callback is read when the dialog is dismissed, so a listener set after showing still
        // fires; a null listener is skipped.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });
        // A transparent window background leaves only the container's own views visible.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.dimAmount = 0.3f;
        // TOP|LEFT gravity makes wlp.x and wlp.y, set in updateLayout, absolute offsets from the
        // top-left corner. WRAP_CONTENT is a placeholder until updateLayout sets the measured
        // size.
        wlp.gravity = Gravity.TOP | Gravity.LEFT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlp);
    }

    private ViewGroup createContainer() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void layoutGuide(GuideInfo info) {
        // Clears the previous show's views, because the same guide and arrow views are added
        // again.
        container.removeAllViews();
        int direction = positioner.calculateArrowDirection(info);
        View arrow_v = info.getArrowView();
        // Only TOP and BOTTOM add views. Any other direction from GuideInfo leaves the container
        // empty.
        switch (direction) {
            // BOTTOM: the guide sits above the island, so the arrow goes below the guide content.
            case Gravity.BOTTOM:
                container.addView(info.getGuideView());
                container.addView(arrow_v);
                break;
            case Gravity.TOP:
                // TOP: the arrow is turned 180 degrees and placed above the guide content, which
                // sits below the island.
                arrow_v.setRotation(180);
                container.addView(arrow_v);
                container.addView(info.getGuideView());
                break;
        }
        Point point = new Point();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        //先获取总是方向上最大的能显示的区域，留给容器本身计算大小才使用
        display.getSize(point);
        // AT_MOST with the display size lets the container wrap its children, and
        // calculateLocation then reads that measured size.
        container.measure(
                MeasureSpec.makeMeasureSpec(point.x, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(point.y, MeasureSpec.AT_MOST));
    }

    private boolean showGuide(GuideInfo guideInfo) {
        // A null window token means the island is not attached to a window, so nothing is
        // positioned or shown.
        if (guideInfo.getIslandView().getWindowToken() == null) {
            return false;
        }
        // Order matters: layoutGuide must measure the container before updateLayout, because
        // calculateLocation reads the container's measured size.
        layoutGuide(guideInfo);
        updateLayout(guideInfo);
        // Removes the listener from an earlier show, so repeated shows do not stack listeners that
        // all reposition the window.
        if (layoutListener != null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateLayout(guideInfo);
            }
        };

        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // show() can throw when the activity's window is gone; the dialog is then dismissed and
        // false is returned.
        try {
            this.dialog.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
        }
        return false;
    }
    private void updateLayout(GuideInfo guideInfo) {
        int[] location = positioner.calculateLocation(container, guideInfo);
        // location[2] is the arrow's horizontal offset inside the container, so the arrow lines up
        // with the island's centre.
        guideInfo.getArrowView().setTranslationX(location[2]);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // Called from every global layout: re-applying unchanged attributes would lay the window
        // out again and call back here without end.
        if (wlp.x == location[0] && wlp.y == location[1]
                && wlp.width == container.getMeasuredWidth() && wlp.height == container.getMeasuredHeight()) {
            return;
        }
        wlp.x = location[0];
        wlp.y = location[1];
        wlp.width = container.getMeasuredWidth();
        wlp.height = container.getMeasuredHeight();
        dialog.getWindow().setAttributes(wlp);
    }
    
    private void setOutsideTouchable(boolean outsideTouchable) {
        this.dialog.setCanceledOnTouchOutside(outsideTouchable);
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // setCanceledOnTouchOutside alone does not change the window flags, so they are set to
        // match here.
        wlp.flags = adjustFlags(wlp.flags, outsideTouchable);
        dialog.getWindow().setAttributes(wlp);
    }

    public void dismiss() {
        // Skips dismissing once the activity is finishing or was never set.
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(GuideDismissCallback listener) {
        this.listener = listener;
    }

    public boolean showCancelable(GuideInfo guideInfo) {
        setOutsideTouchable(true);
        return showGuide(guideInfo);
    }

    public boolean showNonCancelable(GuideInfo guideInfo) {
        setOutsideTouchable(false);
        return showGuide(guideInfo);
    }
    /**
     * Clears all three flags and then adds the ones for the mode. Cancelable sets only DIM_BEHIND,
     * so the 0.3 dim shows. Non-cancelable sets NOT_FOCUSABLE and WATCH_OUTSIDE_TOUCH without
     * dimming.
     */
    private int adjustFlags(int flags, boolean outsideTouchable) {
        int ret = flags;
        int filter = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        ret &= ~filter;
        if (outsideTouchable) {
            ret |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }
        if (!outsideTouchable) {
            ret |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        if (!outsideTouchable) {
            ret |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        return ret;
    }
    public interface GuideDismissCallback {
        void onDismiss2();
    }
}
