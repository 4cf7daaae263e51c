/*
 * Counts taps on a gift target and turns them into send callbacks. Batchable targets add a step
 * per tap. Once more than a second has passed since a combo window began, the next tap reports the
 * running total through onCommit. A commitTask posted 1.5 s after the latest tap reports the rest
 * through onSent and ends the combo. Non-batchable targets add their free count and report it at
 * once. onTap, commitTask and flush all share count, pending, batchKey and state.
 */
package com.netease.play.gift.send.counter;

import android.os.Handler;

import com.netease.cloudmusic.utils.StringUtils2;

/**
 * 组合次数发送器
 */
public class ComboCounter<T> {

    /**
     * 点击入口
     */
    private T target = null;

    /**
     * combo是否已激活
     */
    private boolean pending = false;
    /**
     * 0：未激活，1：已激活
     */
    private int state = 0;

    private int count = 0;

    /**
     * 批量时不确定等待时间的批量个数
     */
    private int extraCount = 0;

    private String batchKey = "";

    /**
     * 第一波挥手的时间，用于计算是否超过1秒
     */
    private long batchStartTime = 0;

    /**
     * 主回调接口
     */
    private SendCallback<T> primaryCallback;

    /**
     * 次回调接口
     */
    private SendCallback<T> secondaryCallback;

    private ComboListener listener;

    /**
     * 完成时触发
     */
    private Runnable commitTask = new Runnable() {
        @Override
        public void run() {
            // Reports only the taps since the last onCommit, because that commit zeroes count.
            // With count 0 it just ends the combo.
            if (count > 0) {
                primaryCallback.onSent(target, count);
                if (secondaryCallback != null) {
                    secondaryCallback.onSent(target, count);
                }
            }

            count = 0;
            batchKey = "no_id";
            pending = false;
            setState(0);
        }
    };


    /**
     * commitTask runs on the Looper of the thread that constructed the counter.
     */
    private final Handler handler = new Handler();

    private void flushExtra() {
        count += extraCount;
        extraCount = 0;
    }

    /**
     * Fires onComboStart only on a change from 0 to 1 and onComboEnd only on a change from 1 to 0.
     * Setting the same state again does nothing.
     */
    private void setState(int newState) {
        if (state != newState) {
            if (state == 0 && newState == 1) {
                //刚刚开始挥手
                if (listener != null) {
                    listener.onComboStart();
                }
            } else if (state == 1 && newState == 0) {
                //挥手结束
                if (listener != null) {
                    listener.onComboEnd();
                }
            }
            state = newState;
        }
    }

    public void setTarget(T target) {
        // Commits the old target's count before switching, so it is not reported under the new
        // target.
        flush();
        this.target = target;
    }

    public int getState() {
        return state;
    }

    public boolean isActive() {
        return state == 1;
    }

    public void onTap() {
        // Counts accepted by addPending for the current batch join this tap's count.
        flushExtra();
        if (primaryCallback.canBatch(target)) {
            //可以合并的，需要判断有没有达到上限，如果达到了上限会强制提交
            int step = primaryCallback.getStep(target);
            // Over the limit, any earlier count is committed at once and this tap adds nothing.
            if (primaryCallback.checkLimit(target, count + step, step)) {
                //如果超过上限了，需要先清除之前的数字
                if (count > 0) {//这个是清除上一次的数据
                    commitTask.run();
                    handler.removeCallbacks(commitTask);
                }
                //超过上限后流程就走不下去了
                return;
            }

            //取消待执行的提交任务
            handler.removeCallbacks(commitTask);

            // The pending commit was removed just above, so each accepted tap restarts the 1.5 s
            // wait.
            count += step;
            primaryCallback.onCountChanged(target, count);
            setState(1);
            if (listener != null) {
                listener.onComboCount(count);
            }
            if (secondaryCallback != null) {
                secondaryCallback.onCountChanged(target, count);
            }
            long now = System.currentTimeMillis();
            // The first tap of a combo fixes the window start and the batchKey: timestamp digits
            // followed by hashCode digits, so now 5000 and hashCode 42 give "500042". The key
            // stays the same for the whole combo.
            if (!pending) {
                pending = true;
                batchStartTime = now;//记录第一波挥手的时间
                //批量送的时候批量唯一id为：第一波时间戳+当前对象hashCode
                batchKey = String.valueOf(batchStartTime) + hashCode();
            }
            // For taps at 0, 400, 900 and 1100 ms, the fourth comes 1100 ms after the window
            // start. All four steps are committed, the window restarts at 1100 and count returns
            // to 0.
            if (now - batchStartTime > 1000) {
                //距离上次提交超过1秒时提交
                batchStartTime = now;
                primaryCallback.onCommit(target, count, batchKey);
                if (secondaryCallback != null) {
                    secondaryCallback.onCommit(target, count, batchKey);
                }
                count = 0;
            }

            //第一下挥手时额外延迟挥手间隔时间
            handler.postDelayed(commitTask, count == 1 && this.listener != null ? 1500 + this.listener.getComboInterval() : 1500);
        } else {
            // Non-batchable targets skip the combo. Their free count is added and reported through
            // onSent right away, or the tap is dropped silently if it is over the limit.
            int freeCount = primaryCallback.getFreeCount(target);
            if (primaryCallback.checkLimit(target, count + freeCount, freeCount)) {
                //超限了
                return;
            }
            count += freeCount;
            commitTask.run();
        }
    }

    public boolean addPending(int pendingCount, String pendingKey) {
        // Only a non-blank key equal to the current batchKey is accepted. The count then waits in
        // extraCount until the next tap.
        if (StringUtils2.isNotBlank(pendingKey) && pendingKey.equals(batchKey)) {
            extraCount += pendingCount;
            return true;
        }
        return false;
    }

    public void flush() {
        // After a mid-combo commit count is 0, so flush returns here and the queued commitTask
        // still ends the combo later.
        if (count == 0) {//没有挥手时直接略过
            return;
        }
        handler.removeCallbacks(commitTask);
        commitTask.run();
    }

    public void setPrimaryCallback(SendCallback<T> callback) {
        primaryCallback = callback;
    }

    public void setListener(ComboListener listener) {
        this.listener = listener;
    }

    /**
     * getComboInterval lengthens the commit delay when count is exactly 1 after a tap: an interval
     * of 500 gives 2000 ms instead of 1500.
     */
    public interface ComboListener {
        /**
         * 停止挥手时候触发
         */
        void onComboEnd();

        /**
         * 开始挥手时候触发
         */
        void onComboStart();

        /**
         * 挥手总间隔时间
         */
        long getComboInterval();

        /**
         * 挥手中的个数
         */
        void onComboCount(int count);

    }
}
