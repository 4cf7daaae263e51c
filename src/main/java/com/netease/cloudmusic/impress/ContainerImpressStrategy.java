/*
 * Computes which child items of a scrolling container are visible enough, and reports each one
 * when it leaves view, together with how long it was shown. onVisible walks the container's view
 * tree through traverseView into currentImpressMap. mergeImpressMap then diffs that map against
 * lastImpressMap: vanished items are reported, new items get a start time and an onImpress
 * callback, and items still visible keep their old start time. lastImpressMap is the state carried
 * between passes; onInvisible reports and empties it, so the next pass treats every visible item
 * as new. Subclasses supply the position and data lookup for a child view.
 */
package com.netease.cloudmusic.impress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.bilog.AutoLogProcessor;
import com.netease.cloudmusic.impress.common.ImpressItem;
import com.netease.cloudmusic.impress.view.ImpressCallback;
import com.netease.cloudmusic.report.impress.ImpressManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ContainerImpressStrategy extends ImpressStrategy implements AdapterObserver {
    /**
     * Items judged visible on the previous pass, keyed like currentImpressMap; their start times
     * are carried forward and they are reported once they disappear. The LinkedHashMap instances
     * keep insertion order, which sets the order of reports and logs.
     */
    private HashMap<String, ImpressItem> lastImpressMap = new LinkedHashMap<>();
    /**
     * Filled by each traversal; after merging, its objects are the same ones held in
     * lastImpressMap, so the next pass only clears it and does not recycle them.
     */
    private HashMap<String, ImpressItem> currentImpressMap = new LinkedHashMap<>();
    /**
     * The three diff buckets are rebuilt on every merge: keys present in both passes, keys only in
     * the new pass, and keys only in the old pass.
     */
    private HashMap<String, ImpressItem> unchangedMap = new LinkedHashMap<>();
    private HashMap<String, ImpressItem> addedMap = new LinkedHashMap<>();
    private HashMap<String, ImpressItem> removedMap = new LinkedHashMap<>();
    /**
     * Set through setPaused; while true onVisible does nothing, but onInvisible still reports.
     */
    private boolean paused;
    /**
     * Threshold read from the ImpressManager config at the start of each onVisible pass.
     */
    private float impressRatio;
    /**
     * Shared by every logMap call, which empties it before use.
     */
    private StringBuilder logBuilder = new StringBuilder();

    ContainerImpressStrategy(Context context) {
        super(context);
    }

    /**
     * Sets each item's duration to now minus its start time before reporting it; an item started
     * at 1000 ms and reported at 3500 ms gets 2500. The map itself is not changed.
     */
    protected void reportImpress(@NonNull HashMap<String, ImpressItem> impressItemMap) {
        logMap(impressItemMap, "doImpressList");

        for (Map.Entry<String, ImpressItem> impressItemEntry : impressItemMap.entrySet()) {
            ImpressItem item = impressItemEntry.getValue();
            item.setDuration(System.currentTimeMillis() - item.getStartTime());
            reportItem(item);
        }
    }

    /**
     * Needs the view and all its ancestors to be shown, and the ratio from the item's own
     * strategy, measured against this container's view, to be strictly above impressRatio; at a
     * threshold of 0.5, a view exactly half visible fails.
     */
    private boolean isVisibleEnough(@NonNull ImpressStrategy  itemStrategy, View curView) {
        return curView.isShown() && isRatioAbove(itemStrategy.computeVisibilityRatio(curView, getImpressView()), impressRatio);
    }

    /**
     * 元素曝光,对曝光数据进行上报
     *
     * @param curMap 本轮可见的曝光数据
     */
    private void mergeImpressMap(HashMap<String, ImpressItem> curMap) {
        // 清空三个队列数据，老队列数据直接用于上报,新队列数据缓存等待下次上报
        unchangedMap.clear();
        addedMap.clear();
        removedMap.clear();
        // With nothing visible now, everything from the last pass is removed; with nothing from
        // the last pass, everything visible is new. Both shortcuts give the same buckets the full
        // diff would.
        if (curMap.size() == 0) {
            if (lastImpressMap.size() > 0) {
                removedMap.putAll(lastImpressMap);
            }
        } else {
            if (lastImpressMap.size() == 0) {
                addedMap.putAll(curMap);
            } else {
                // 对新队列和老队列进行diff，获取当前要上报数据和曝光数据
                Iterator<Map.Entry<String, ImpressItem>> curIterator = curMap.entrySet()
                        .iterator();
                // The two iterators advance together only to share one loop; each membership test
                // checks the whole other map, so the result equals two separate passes. Example:
                // last {a,b,c} and current {b,c,d} give unchanged {b,c}, added {d} and removed
                // {a}, whatever the order.
                Iterator<Map.Entry<String, ImpressItem>> lastIterator = lastImpressMap
                        .entrySet()
                        .iterator();
                //  当前队列若是老队列不包含的，要加入到缓存队列，等待下一次上报
                //  老队列若是当前队列不包含的，在列表滑动中已经消耗占用，属于上报队列
                while (curIterator.hasNext() && lastIterator.hasNext()) {
                    Map.Entry<String, ImpressItem> curEntry = curIterator.next();
                    Map.Entry<String, ImpressItem> lastEntry = lastIterator.next();
                    if (lastImpressMap.containsKey(curEntry.getKey())) {
                        unchangedMap.put(curEntry.getKey(), curEntry.getValue());
                    } else {
                        addedMap.put(curEntry.getKey(), curEntry.getValue());
                    }
                    if (!curMap.containsKey(lastEntry.getKey())) {
                        removedMap.put(lastEntry.getKey(), lastEntry.getValue());
                    }
                }
                //把当前队列没有遍历完的数据，根据是否在老队里判断
                while (curIterator.hasNext()) {
                    Map.Entry<String, ImpressItem> curEntry = curIterator.next();
                    if (lastImpressMap.containsKey(curEntry.getKey())) {
                        unchangedMap.put(curEntry.getKey(), curEntry.getValue());
                    } else {
                        addedMap.put(curEntry.getKey(), curEntry.getValue());
                    }
                }
                //把老队列中没有被遍历完的数据，根据是否在当前队列里判断
                while (lastIterator.hasNext()) {
                    Map.Entry<String, ImpressItem> lastEntry = lastIterator.next();
                    if (!curMap.containsKey(lastEntry.getKey())) {
                        removedMap.put(lastEntry.getKey(), lastEntry.getValue());
                    }
                }
            }
        }
        logMap(unchangedMap, "mUnChangeList");
        logMap(addedMap, "mToAddList");
        logMap(removedMap, "mToRemoveList");

        // 两个列表循环利用，数据存在则拷贝曝光时间
        for (Map.Entry<String, ImpressItem> impressItemEntry : unchangedMap.entrySet()) {
            // Unchanged keys hold the new objects from this pass; copying the old start time keeps
            // the duration counted from first appearance. An item shown since 1000 ms keeps 1000
            // even though it was re-created at 2000.
            ImpressItem oldItem = lastImpressMap.get(impressItemEntry.getKey());
            if (oldItem != null) {
                //沿用旧对象的曝光开始时间
                impressItemEntry.getValue().setStartTime(oldItem.getStartTime());
            }
        }

        //先上报已移出的曝光数据，再准备新增数据，然后清空上一个屏幕可视数据
        reportImpress(removedMap);
        // Removed items were reported just above while still intact. clearLastImpress then
        // recycles every old object, both the removed ones and the old copies of unchanged keys,
        // so it has to run after reporting.
        prepareImpressItems(addedMap);
        //将上一队列中的对象返回缓存，更新当前可视的，等待上报
        clearLastImpress();
        // lastImpressMap now holds the same objects as currentImpressMap, ready for the next diff.
        lastImpressMap.putAll(unchangedMap);
        lastImpressMap.putAll(addedMap);
    }

    /**
     * 拷贝相关信息
     *
     * @param item       item
     * @param parentItem parentItem
     */
    private void copyItemInfo(@NonNull ImpressItem item, ImpressItem parentItem) {
        // Without an enclosing row, the item keeps what its own strategy set. Otherwise it takes
        // the row's container, adapter, data and position, so reportItem and prepareImpressItems
        // see the row's adapter.
        if (parentItem == null) {
            return;
        }
        item.setParentInfo(parentItem.getParentInfo());
        item.setContainer(parentItem.getContainer());
        item.setAdapter(parentItem.getAdapter());
        item.setData(parentItem.getData());
        item.setPosition(parentItem.getPosition());
    }

    /**
     * Recycles every previous item and empties the map; callers must report anything they still
     * need first.
     */
    private void clearLastImpress() {
        for (Map.Entry<String, ImpressItem> entry : lastImpressMap.entrySet()) {
            entry.getValue().recycle();
        }
        lastImpressMap.clear();
    }

    /**
     * Used when the nested strategy is itself a container. The enclosing row's fields are stored
     * as parent-container info, while the child keeps its own container, adapter and position.
     */
    private void copyContainerInfo(@NonNull ImpressItem item, ImpressItem parent) {
        if (parent == null) {
            return;
        }
        item.setParentContainerInfo(parent.getContainer(), parent.getAdapter(), parent.getHolderName(), parent.getData(), parent.getPosition());
    }

    private void logMap(HashMap<String, ImpressItem> map, String tag) {
        if (map == null) {
            return;
        }
        // Writes positions as "[3,4,5]", then logs the keys; an empty map gives "[]", because only
        // a comma in last place is stripped.
        logBuilder.delete(0, logBuilder.length());
        logBuilder.append("[");
        Iterator<Map.Entry<String, ImpressItem>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ImpressItem> next = iterator.next();
            logBuilder.append(next.getValue().getPosition()).append(",");
        }
        if (logBuilder.lastIndexOf(",") == logBuilder.length() - 1) {
            logBuilder.deleteCharAt(logBuilder.length() - 1);
        }
        logBuilder.append("]");
        ImpressLog.logDebug(tag + "->" + logBuilder.toString());
        ImpressLog.logDebug(tag + "->" + map.keySet().toString());
    }

    /**
     * Collects visible items under child into impressItemMap. A view that provides a strategy, or
     * is tagged with one, becomes an item source; any other ViewGroup is just passed through with
     * the current row item. parentStrategy stays the top-level strategy through the whole
     * recursion, and containerImpressItem is the nearest enclosing row item, or null at the top.
     */
    private void traverseView(View child, @NonNull HashMap<String, ImpressItem> impressItemMap, ImpressStrategy parentStrategy, ImpressItem containerImpressItem) {
        ImpressStrategy itemStrategy;
        if (child instanceof ImpressStrategyProvider || child.getTag(ImpressTagKeys.strategyTagKey) instanceof ImpressStrategy) {
            if (child instanceof ImpressStrategyProvider) {
                itemStrategy = ((ImpressStrategyProvider) child).getImpressStrategy();
            } else {
                itemStrategy = (ImpressStrategy) child.getTag(ImpressTagKeys.strategyTagKey);
            }
            // A provider that returns no strategy cuts off its whole subtree.
            if (itemStrategy == null) {
                return;
            }
            // Keeps a strategy from becoming its own parent, which would make
            // computeVisibilityRatio add its scroll offset twice.
            if (itemStrategy != parentStrategy) {
                itemStrategy.setParentStrategy(parentStrategy);
            }
            // A strategy that does not traverse children, as containers return, reports each
            // direct child as a row; any other strategy reports only the view itself.
            if (child instanceof ViewGroup && !itemStrategy.shouldTraverseChildren()) {
                for (int index = 0; index < ((ViewGroup) child).getChildCount(); index++) {
                    View c = ((ViewGroup) child).getChildAt(index);
                    ImpressItem childImpressItem = itemStrategy.createImpressItem(c);
                    if (containerImpressItem != null) {
                        // Keys get the enclosing row's key as a prefix, so equal keys in different
                        // rows stay apart: row key "12" and child key "0" give "120".
                        childImpressItem.setKey(containerImpressItem.getKey() + childImpressItem.getKey());
                    }
                    if (itemStrategy instanceof ContainerImpressStrategy) {
                        copyContainerInfo(childImpressItem, containerImpressItem);
                        // Recursion runs before the visibility check, so items inside a row are
                        // collected even when the row itself falls below the threshold; the row
                        // item is passed down as their container item.
                        traverseView(c, impressItemMap, parentStrategy, childImpressItem);
                    } else {
                        copyItemInfo(childImpressItem, containerImpressItem);
                        traverseView(c, impressItemMap, parentStrategy, childImpressItem);
                    }
                    if (isVisibleEnough(itemStrategy, c)) {
                        impressItemMap.put(childImpressItem.getKey(), childImpressItem);
                    } else {
                        // Rows below the threshold are not kept and go straight to recycle.
                        childImpressItem.recycle();
                    }
                }
            } else {
                // The item is created only after the visibility check, so nothing needs recycling
                // here.
                if (isVisibleEnough(itemStrategy, child)) {
                    ImpressItem curImpressItem = itemStrategy.createImpressItem(child);
                    if (containerImpressItem != null) {
                        curImpressItem.setKey(containerImpressItem.getKey() + curImpressItem.getKey());
                    }
                    copyItemInfo(curImpressItem, containerImpressItem);
                    impressItemMap.put(curImpressItem.getKey(), curImpressItem);
                }
            }
        } else {
            if (child instanceof ViewGroup) {
                for (int index = 0; index < ((ViewGroup) child).getChildCount(); index++) {
                    View c = ((ViewGroup) child).getChildAt(index);
                    traverseView(c, impressItemMap, parentStrategy, containerImpressItem);
                }
            }
        }
    }

    /**
     * 准备上报的数据
     *
     * @param addedList 新增队列
     */
    private void prepareImpressItems(HashMap<String, ImpressItem> addedList) {
        // The start time set here is what later durations count from; unchanged items keep theirs
        // through the copy in mergeImpressMap.
        for (Map.Entry<String, ImpressItem> impressItemEntry : addedList.entrySet()) {
            ImpressItem item = impressItemEntry.getValue();
            item.setStartTime(System.currentTimeMillis());
            View child = item.getView();
            if (child != null) {
                child.setTag(ImpressTagKeys.itemTagKey, AutoLogProcessor.ViewLogHelper.genViewCode(child));
            }
            //回调可见状态的变化
            if (item.getAdapter() instanceof ImpressCallback) {
                ((ImpressCallback) item.getAdapter()).onImpress(getImpressView(), item);
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 是否可以计算曝光：未暂停且满足曝光条件
     *
     * @return boolean
     */
    private boolean canImpress() {
        return !paused && shouldImpress();
    }

    // 进入交互队列
    @Override
    protected void onVisible() {
        // When skipped, lastImpressMap is left untouched, so items keep their start times until
        // the next allowed pass or onInvisible.
        if (!canImpress()) {
            return;
        }
        // 获取所有曝光的view
        long time = System.nanoTime();
        currentImpressMap.clear();
        // Re-read on every pass, so config changes take effect on the next pass.
        impressRatio = ImpressManager.getInstance().getConfig().getThreshold();
        // Traversal starts at this strategy's own view, with this strategy as parent and no
        // enclosing row.
        traverseView(getImpressView(), currentImpressMap, this, null);
        // Elapsed nanoseconds divided by 1,000,000 give milliseconds.
        ImpressLog.logInfo("traverse一轮计算总耗时 = " + (System.nanoTime() - time) / 1000000f);
        // 判断新老队列，分类处理数据
        long mergeTime = System.nanoTime();
        mergeImpressMap(currentImpressMap);
        ImpressLog.logInfo("mergeList一轮计算总耗时 = " + (System.nanoTime() - mergeTime) / 1000000f);
        ImpressLog.logInfo("computeImp一轮计算总耗时 = " + (System.nanoTime() - time) / 1000000f);
    }

    // 退出交互队列
    @Override
    protected void onInvisible() {
        reportLastImpress();
    }

    @Override
    protected ImpressItem createImpressItem(View child) {
        int position = getItemPosition(child);
        ImpressItem item = ImpressItem.obtain();
        item.setPosition(position);
        Object data = getItemData(position);
        item.setData(data);
        // The key is the data's hashCode, or the position when there is no data: null data at
        // position 4 gives "4". Data with equal hash codes share a key, and the later item
        // replaces the earlier one in the map.
        item.setKey(String.valueOf( data != null ? data.hashCode() : position));
        item.setView(child);
        return item;
    }

    /**
     * 上报单个曝光数据
     *
     * @param toRemoveMap 曝光数据
     */
    protected void reportItem(ImpressItem toRemoveMap) {
        // An ImpressCallback adapter always gets the item through bindView; if its interceptReport
        // returns true, the item stops there and ImpressManager.reportView is skipped.
        ImpressLog.logDebug("Adapter->" + toRemoveMap.getAdapter() + " 有效曝光" + "pos->" + toRemoveMap.getPosition() + ", time->" + toRemoveMap.getDuration() + "， data->" + toRemoveMap.getData());
        boolean notifySubscribe = false;
        if (toRemoveMap.getAdapter() instanceof ImpressCallback) {
            ImpressCallback impressCallback = (ImpressCallback) toRemoveMap.getAdapter();
            impressCallback.bindView(getImpressView(), toRemoveMap);
            notifySubscribe = impressCallback.interceptReport();
            //custom subscribe
        }
        if (notifySubscribe) {
            return;
        }
        //component subscribe
        ImpressManager.getInstance().reportView(getImpressView(), toRemoveMap);
    }

    /**
     * After this runs, the next onVisible treats every visible item as newly shown, with a fresh
     * start time.
     */
    protected void reportLastImpress() {
        if (lastImpressMap.size() > 0) {
            reportImpress(lastImpressMap);
            clearLastImpress();
        }
    }

    /**
     * Maps a child view to its adapter position; the result feeds getItemData and the fallback
     * key.
     */
    protected abstract int getItemPosition(View child);

    /**
     * A null result makes the position the item's key.
     */
    protected abstract Object getItemData(int position);

    /**
     * Makes traverseView report this container's children as rows, not the container itself.
     */
    @Override
    protected boolean shouldTraverseChildren() {
        return false;
    }
}
