/*
 * Computes where a guide popup goes on screen and which side of the island its arrow faces. The
 * display size is read once, in the constructor, and cached. calculateLocation measures the guide
 * view inside the already-measured container. It centres the guide horizontally on the island
 * unless the guide would cross the nearer screen edge, then places it below or above the island
 * according to calculateArrowDirection. It returns the window x, the window y and the arrow's x
 * offset inside the container.
 */
package com.netease.lookabroad.guide;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;

public class GuidePositionCalculator {
    private Activity activity;
    private int[] screenSize;

    public GuidePositionCalculator(Activity activity) {
        this.activity = activity;
        // Cached for the calculator's lifetime, so later changes to the display size are not seen
        // here.
        this.screenSize = computeScreenSize();
    }

    private int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        logDebug("location[1]: " + location[1]);
        return location;
    }

    private int[] computeScreenSize(){
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        logDebug("point.y: " + point.y);
        return new int[]{point.x, point.y};

    }

    private void logDebug(String message) {
        Log.v(GuidePositionCalculator.class.getName(), message);
    }

    public int[] calculateLocation(ViewGroup container, GuideInfo info) {
        View island_v = info.getIslandView();
        View guide_v = info.getGuideView();
        View arrow_v = info.getArrowView();
        int [] islandLocation = getViewLocation(island_v);
        int island_width = island_v.getMeasuredWidth();
        int island_height = island_v.getMeasuredHeight();
        // calculate the size of guide view
        ViewGroup.LayoutParams guideParams = guide_v.getLayoutParams();
        int guideWidthMode = MeasureSpec.AT_MOST;
        int guideHeightMode = MeasureSpec.AT_MOST;
        if (guideParams != null) {
            // Any width that is not WRAP_CONTENT, whether MATCH_PARENT or a fixed size, is
            // measured EXACTLY at the container's full size.
            if (guideParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                guideWidthMode = MeasureSpec.EXACTLY;
            }
            if (guideParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                guideHeightMode = MeasureSpec.EXACTLY;
            }
        }
        // The container must already be measured; before that its size is 0.
        guide_v.measure(MeasureSpec.makeMeasureSpec(container.getMeasuredWidth(), guideWidthMode),
                MeasureSpec.makeMeasureSpec(container.getMeasuredHeight(), guideHeightMode));
        int guide_measuredWidth = guide_v.getMeasuredWidth();
        int guide_measuredHeight = guide_v.getMeasuredHeight();
        int arrow_measuredWidth = arrow_v.getMeasuredWidth();
        int arrow_measuredHeight = arrow_v.getMeasuredHeight();

        // calculate the actual location of the guide view and px of the offset within the guide view
        float guideLeftX = 0L;
        // The x coordinate of the island's centre on screen, using integer division.
        int investPointX = islandLocation[0] + island_width/2;
        int screenHalfX = screenSize[0]>>1;
        int screenHeight = screenSize[1];
        // The side is chosen by the island's left edge, not its centre.
        if (islandLocation[0] < screenHalfX) { // left
            // Example: on a 1080px-wide screen an island at x=40 with width 80 has its centre at
            // 80. For a 400px guide, 80 <= 200, so the guide is clamped to leftOffset; otherwise
            // it is centred on 80.
            if (investPointX <= guide_measuredWidth/2) {
                guideLeftX = info.getLeftOffset();
            } else {
                guideLeftX = investPointX - guide_measuredWidth / 2;
            }
        } else { // right
            // Right-hand example: a centre at 1000 leaves 80 <= 200, so guideLeftX = 1080 - 400 -
            // rightOffset = 680 when the offset is 0.
            if (screenSize[0] - investPointX <= guide_measuredWidth/2) {
                guideLeftX = screenSize[0] - guide_measuredWidth - info.getRightOffset();
            } else {
                guideLeftX = investPointX - guide_measuredWidth / 2;
            }
        }
        //arrow located within the guide view
        float arrowOffsetPx = islandLocation[0] + island_width / 2 - guideLeftX - arrow_measuredWidth / 2;

        float guideTopY = 0L;
        // TOP means the arrow is on top, so the guide goes below the island, topOffset further
        // down.
        if (calculateArrowDirection(info) == Gravity.TOP) { //down
            guideTopY = islandLocation[1] + island_height + info.getTopOffset();
        } else { //up
            // Otherwise the arrow, and above it the guide, are stacked upward from the island's
            // top edge, bottomOffset higher.
            guideTopY = islandLocation[1] - info.getBottomOffset() - arrow_measuredHeight - guide_measuredHeight;
        }
        // The float positions are truncated toward zero.
        return new int[]{(int)guideLeftX, (int)guideTopY, (int)arrowOffsetPx};
    }

    public int calculateArrowDirection(GuideInfo info) {
        // An explicit direction from GuideInfo wins, even one other than TOP or BOTTOM.
        if (info.getDirection() != Gravity.NO_GRAVITY) {
            return info.getDirection();
        } else {
            int[] viewLocation = getViewLocation(info.getIslandView());
            int screenHalfY = screenSize[1]>>1;
            // Compares the island's top edge with half the screen height. On a 2000px screen,
            // y=900 gives TOP and y=1000 gives BOTTOM.
            if (viewLocation[1] < screenHalfY) { //top
                return Gravity.TOP;
            } else { //bottom
                return Gravity.BOTTOM;
            }
        }
    }
}
