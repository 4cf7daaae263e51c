/*
 * Base for deciding when an impression pass runs and how visible a view is within its container.
 * Activity resume, a one-shot pre-draw listener and updateOffset lead to onVisible. Activity
 * pause, pauseImpress and setForceImpress(false) lead to onInvisible. Both go to the parent
 * strategy instead when one is known, so a nested strategy defers to the outer pass.
 * computeVisibilityRatio measures a view's content box against the container window reduced by
 * stored scroll offsets, and lifecycle events arrive only after startTracking registers with the
 * Application.
 */
package com.netease.cloudmusic.impress;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.netease.cloudmusic.debug.tracking.exposure.ContextUtils;
import com.netease.cloudmusic.impress.common.ImpressItem;

public abstract class ImpressStrategy implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds what ContextUtils.findActivity returned; activity callbacks compare against it by
     * identity, so only this strategy's own activity is handled.
     */
    Context context;
    /**
     * When set, activity pause and resume are ignored here, and shouldImpress is false unless
     * forceImpress is set.
     */
    String fragmentTag;

    private final Application application;
    private boolean forceImpress;
    /**
     * Set by traverseView or resolved lazily in updateOffset. When non-null, passes and pauses go
     * to it, and its scroll offset is added to this one's in computeVisibilityRatio.
     */
    private ImpressStrategy parentStrategy;
    /**
     * Reused on every computeVisibilityRatio call.
     */
    private final int[] tmpOffset = new int[2];
    /**
     * Last offsets given to updateOffset; refreshOffset reruns with them.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Becomes true after one ancestor search, so a search that found nothing is not repeated.
     */
    private boolean parentResolved = false;
    private boolean registered;

    /**
     * With no view, listenPreDraw and the parent search do nothing.
     */
    protected View getImpressView() {
        return null;
    }

    /**
     * One-shot: each pre-draw runs a pass with the stored offsets and then removes itself, so
     * listenPreDraw is needed again for the next frame. Returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            logEvent(String.format("事件：%s onPreDraw", getImpressView().getClass().getSimpleName()));
            refreshOffset();
            getImpressView().getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    };

    public ImpressStrategy(Context context) {
        this.context = ContextUtils.findActivity(context);
        application = (Application) context.getApplicationContext();
    }

    /**
     * 寻找父策略
     *
     * @return ImpressStrategy
     */
    private ImpressStrategy findParentStrategy() {
        // Keeps overwriting the result while climbing, so the outermost ImpressStrategyProvider
        // ancestor wins, not the nearest. A null view returns early without marking the search
        // done.
        View impressView = getImpressView();
        if (impressView == null) {
            return null;
        }
        ViewParent parent = impressView.getParent();

        ImpressStrategy strategy = null;
        while (parent instanceof ViewGroup) {
            if (parent instanceof ImpressStrategyProvider) {
                strategy = ((ImpressStrategyProvider) parent).getImpressStrategy();
            }
            parent = parent.getParent();
        }
        parentResolved = true;
        return strategy;
    }

    /**
     * 添加onPreDraw监听
     */
    public void listenPreDraw() {
        if (getImpressView() == null) {
            return;
        }
        getImpressView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * 设置偏移量
     */
    public void refreshOffset() {
        updateOffset(scrollOffset[0], scrollOffset[1]);
    }

    /**
     * 更新偏移量并触发曝光计算
     *
     * @param offsetX 偏移量X
     * @param offsetY 偏移量Y
     */
    public void updateOffset(int offsetX, int offsetY) {
        // Offsets are stored first so computeVisibilityRatio reads the new values. With a parent,
        // only the parent's onVisible runs; this strategy's own onVisible is not called.
        scrollOffset[0] = offsetX;
        scrollOffset[1] = offsetY;

        ImpressStrategy parent = parentStrategy;
        // parentStrategy未解析，往上层寻找
        if (parent == null && !parentResolved) {
            parent = findParentStrategy();
        }
        // 记录父策略，有父策略时由父策略计算曝光
        this.parentStrategy = parent;
        if (parent != null) {
            parent.onVisible();
        } else {
            onVisible();
        }
    }

    public void pauseImpress() {
        // Same routing as updateOffset, but it uses only an already known parent and never
        // searches for one.
        ImpressStrategy parent = parentStrategy;
        if (parent != null) {
            parent.onInvisible();
        } else {
            onInvisible();
        }
    }

    public void logEvent(String event) {
        String prefix = "";
        if (fragmentTag != null) {
            prefix = "In Fragment->" + fragmentTag + ", ";
        } else if (context != null) {
            prefix = "In Activity->" + context.getClass().getSimpleName() + ", ";
        }
        ImpressLog.logDebug(prefix + event);
    }

    /**
     * activity 销毁时，移除监听
     *
     * @param activity activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregisters only for its own activity, and only if startTracking has run.
        if (!registered) {
            return;
        }
        if (activity == context) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * activity 进入不可见状态，pauseImpress
     *
     * @param activity activity
     */
    @Override
    public void onActivityPaused(Activity activity) {
        // 与Fragment分离监听
        if (activity == context && fragmentTag == null) {
            ImpressLog.logDebug("事件：activity从可见到不可见" + activity.getLocalClassName());
            pauseImpress();
        }
    }

    /**
     * activity由onPause再次回到可见状态
     *
     * @param activity activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming waits for the next pre-draw, so the pass measures views after layout.
        if (activity == context) {
            ImpressLog.logDebug("事件：activity从不可见到可见" + activity.getLocalClassName());
            // 与Fragment分离监听
            if (fragmentTag == null) {
                listenPreDraw();
            }
        }
    }

    /**
     * 计算可见度
     *
     * @param curView        curView
     * @param impressContext impressContext
     * @return float
     */
    protected float computeVisibilityRatio(View curView, View impressContext) {
        if (impressContext == null) {
            return 0;
        }

        // Area is the content box, the size minus padding on each side. A zero or negative result,
        // such as padding larger than the view, makes the ratio 0.
        int area = (curView.getHeight() - curView.getPaddingBottom() - curView.getPaddingTop()) * (curView.getWidth() - curView.getPaddingLeft() - curView.getPaddingRight());
        if (area > 0) {
            // Adds getLeft and getTop from curView up to impressContext to place the view in
            // container coordinates. The climb also stops at the android.R.id.content frame or at
            // a non-View parent, leaving a partial sum.
            tmpOffset[1] = tmpOffset[0] = 0;
            tmpOffset[0] += curView.getLeft();
            tmpOffset[1] += curView.getTop();
            ViewParent parent = curView.getParent();
            while (impressContext != parent) {
                if (parent instanceof View) {
                    View parentView = (View) parent;
                    if (parentView.getId() == android.R.id.content) {
                        break;
                    }
                    tmpOffset[0] += parentView.getLeft();
                    tmpOffset[1] += parentView.getTop();
                    parent = parentView.getParent();
                } else {
                    break;
                }
            }

            int left = 0;
            int top = 0;
            // Only one parent level of scroll offset is added.
            if (parentStrategy != null) {
                left += parentStrategy.scrollOffset[0];
                top += parentStrategy.scrollOffset[1];
            }

            left += scrollOffset[0];
            top += scrollOffset[1];
            // Here the "top" values are the larger y. The window spans x from 0 to width minus the
            // summed X offset, and y from 0 to height minus the summed Y offset. Example: a 1080
            // by 1000 window with no offset and a 1080 by 200 item at y 900 with no padding
            // overlap 1080 by 100, so the ratio is 108000 / 216000 = 0.5.
            int rLeft = 0;
            int rTop = impressContext.getHeight() - top;
            int rRight = impressContext.getWidth() - left;
            int rBottom = 0;
            int pLeft = tmpOffset[0] + curView.getPaddingLeft();
            int pTop = tmpOffset[1] + curView.getHeight() - curView.getPaddingBottom();
            int pRight = tmpOffset[0] + curView.getWidth() - curView.getPaddingRight();
            int pBottom = tmpOffset[1] + curView.getPaddingTop();
            int validArea = RectUtils.computeIntersectArea(rLeft, rTop, rRight, rBottom, pLeft, pTop, pRight, pBottom);
            float visibilityRatio = validArea * 1.0f / area;
            ImpressLog.logDebug("VisibilityRatio = " + visibilityRatio);
            return visibilityRatio;
        } else {
            return 0;
        }
    }

    protected boolean shouldImpress() {
        return fragmentTag == null || forceImpress;
    }

    protected boolean shouldTraverseChildren() {
        return true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Needed before any activity pause, resume or destroy is handled.
     */
    public void startTracking() {
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    protected abstract ImpressItem createImpressItem(View view);

    /**
     * Empty here, so routing a pass to a parent that does not override it does nothing.
     */
    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    public void setParentStrategy(ImpressStrategy impressStrategy) {
        this.parentStrategy = impressStrategy;
    }

    /**
     * True schedules a pass on the next pre-draw; false reports and ends the current impressions
     * at once.
     */
    public void setForceImpress(boolean forceImpress) {
        this.forceImpress = forceImpress;
        if (forceImpress) {
            listenPreDraw();
        } else {
            pauseImpress();
        }
    }

    /**
     * Strict comparison on values scaled by 100: a ratio of 0.5 at a threshold of 0.5 is not
     * above.
     */
    boolean isRatioAbove(float ratio, float threshold) {
        return ratio * 100 > threshold * 100;
    }
}
