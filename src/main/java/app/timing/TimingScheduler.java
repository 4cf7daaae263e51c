package app.timing;

/**
 * 定时执行器
 */
public interface TimingScheduler {
    /**
     * 安排定时执行，延时不大于 0 时立即执行
     * @param delayedMillis 下次执行的时间，单位：毫秒
     */
    void tick(long delayedMillis);

    /**
     * 设置执行回调
     */
    void setCallback(TimingCallback callback);

    /**
     * 取消定时执行
     */
    void cancel();

    /**
     * 取消回调
     */
    void onCancel();

    /**
     * Starting is left to implementations; TimingSchedule only reads the running flag.
     */
    void onStart();
}
