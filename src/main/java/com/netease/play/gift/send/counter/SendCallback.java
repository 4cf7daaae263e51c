package com.netease.play.gift.send.counter;

/**
 * 送礼回调接口
 */
public interface SendCallback<T> {
    /**
     * 是否超出次数上限
     * @param data 礼物数据
     * @param sendCount 已送出的个数
     * @param incr 本次新增的个数
     * @return true时不允许送礼
     */
    boolean checkLimit(T data, int sendCount, int incr);

    /**
     * 提交
     * @param data 礼物数据
     * @param incr 本次新增的个数
     */
    void onCommit(T data, int incr, String batchKey);

    /**
     * 获取当前礼物地每一次挥手递增的次数
     * @param data 礼物数据
     * @return 每一次递增的次数
     */
    int getStep(T data);

    /**
     * 真实送出成功
     * @param data 礼物数据
     * @param sendCount 总数
     */
    void onSent(T data, int sendCount);

    /**
     * 判断当前类型的礼物是否可以合并
     * @param data 礼物数据
     * @return true可以合并，批量发送
     */
    boolean canBatch(T data);

    /**
     * 获取当前礼物属于第几个免费
     * @param data 礼物数据
     * @return 属于第几个免费
     */
    int getFreeCount(T data);

    /**
     * 当次数发生变化时触发
     * @param data 礼物数据
     * @param total 总数
     */
    void onCountChanged(T data, int total);
}
