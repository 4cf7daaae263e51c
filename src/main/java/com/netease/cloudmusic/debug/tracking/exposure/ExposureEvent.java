/*
 * Holds one exposure record: view, parent view, data, page, position, timing and a tag. Instances
 * are reused through a static singly linked pool capped at 50. obtain pops an instance from the
 * pool or allocates a new one. release clears the fields and pushes the instance back, and the
 * recycled flag makes a second release do nothing. ExposureParams keeps a second copy of view,
 * data, page, extra and position, filled by initParams or copyParams and cleared by reset.
 */
package com.netease.cloudmusic.debug.tracking.exposure;

import android.view.View;

/**
 * 曝光事件类
 *
 */
public class ExposureEvent {
    /**
     * 一些参数
     */
    private Object data;
    /**
     * Created once per instance and kept across pool cycles; reset clears its fields instead of
     * replacing it.
     */
    private ExposureParams params = new ExposureParams();
    private String pageName;
    /**
     * 曝光开始时间
     */
    private long startTime;
    /**
     * 曝光结束时间
     */
    private long endTime;

    /**
     * 事件名
     */
    private String name;

    /**
     * 位置
     */
    private int position;

    /**
     * 曝光标识,也可以用于保存一些其他对象
     */
    private Object extra;

    /**
     * 当前曝光数据对应的view
     */
    private View view;

    /**
     * 父View
     */
    private View parentView;

    /**
     * 可以用于临时对象
     */
    private Object tag;

    public void initParams(View view, Object data, String pageName, Object extra, int position){
        params.set(view,data,pageName,extra,position);
    }

    public void copyParams(ExposureParams params){
        if(params==null){
            return;
        }
        // Copies the references field by field, so later set calls on the source params do not
        // change this event.
        this.params.set(params.getView(),params.getData(),params.getPageName(),params.getExtra(),params.getPosition());
    }

    public void setData(Object data){
        this.data = data;
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setExtra(Object extra){
        this.extra = extra;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setView(View view){
        this.view = view;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setParentView(View parentView){
        this.parentView = parentView;
    }

    public Object getData(){
        return data;
    }

    public String getPageName(){
        return pageName;
    }

    public ExposureParams getParams() {
        return params;
    }

    /**
     * 获取事件定义名
     */
    public String getName() {
        return this.name;
    }

    /**
     * 获取当前曝光标识
     */
    public Object getExtra() {
        return extra;
    }

    /**
     * 获取当前曝光结束时间
     */
    public long getEndTime(){
        return endTime;
    }

    /**
     * 获取当前曝光控件对象
     */
    public View getView() {
        return view;
    }

    /**
     * 获取当前位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取当前开始时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 获取父控件
     */
    public View getParentView() {
        return parentView;
    }

    /**
     * 已回收到对象池的标记
     */
    static final int FLAG_RECYCLED = 1 << 0;
    /**
     * Only FLAG_RECYCLED is used: obtain clears it and recycleToPool sets it.
     */
    private int flags;

    private boolean isRecycled() {
        return (flags & FLAG_RECYCLED)==FLAG_RECYCLED;
    }

    /**
     * Head of the pool list, linked through nextInPool; sPoolSize counts its entries.
     */
    private static ExposureEvent sPool;
    private static int sPoolSize = 0;
    private static final int MAX_POOL_SIZE = 50;

    public static ExposureEvent obtain(){
        if (sPool != null) {
            ExposureEvent m = sPool;
            sPool = sPool.nextInPool;
            // Unlinks the popped object and clears its flag so that a later release recycles it
            // again.
            m.nextInPool = null;
            m.flags=0;
            sPoolSize--;
            return m;
        }
        // An empty pool means a fresh allocation.
        return new ExposureEvent();
    }

    public void release() {
        // Without this guard, a double release would link the same object into the pool twice, and
        // two obtain calls could then return it.
        if(isRecycled()){
            return;
        }
        recycleToPool();
    }

    /**
     * 重置并放回对象池
     */
    private void recycleToPool() {
        // The flag is set even when the pool is full, so an object that is not pooled is still
        // treated as released.
        flags = FLAG_RECYCLED;
        reset();
        // Once 50 objects are pooled, further released objects are not linked in and are left to
        // the garbage collector.
        if (sPoolSize < MAX_POOL_SIZE) {
            nextInPool = sPool;
            sPool = this;
            sPoolSize++;
        }
    }

    // 对象池链表中的下一个对象
    ExposureEvent nextInPool;

    /**
     * Clears the references and the position but leaves startTime, endTime and flags as they are,
     * so callers that reuse an event set the times again.
     */
    public void reset() {
        this.params.set(null,null,null,null,0);
        this.name = null;
        this.pageName = null;
        this.view = null;
        this.data = null;
        this.extra = null;
        this.parentView = null;
        this.tag = null;
        this.position = 0;
    }

    public static class ExposureParams{
        private View view;

        /**
         * The package-private constructor means only this package creates params objects.
         */
        ExposureParams() {
        }

        public View getView() {
            return view;
        }

        public int getPosition() {
            return position;
        }

        public Object getExtra() {
            return extra;
        }

        public Object getData() {
            return data;
        }

        public String getPageName() {
            return pageName;
        }

        private String pageName;

        /**
         * 位置
         */
        private int position;

        /**
         * 当前数据
         */
        private Object data;

        /**
         * 曝光标识,也可以用于保存一些其他对象
         */
        private Object extra;

        /**
         * 设置参数方法
         */
        public void set(View view, Object data, String pageName, Object extra, int position){
            this.view = view;
            this.data = data;
            this.pageName=pageName;
            this.extra=extra;
            this.position=position;
        }
    }

}
