package com.netease.cloudmusic.common.list.change;

/**
 * Load 状态
 * <ul>
 *     <li> {@link LoadState#READY} 代表事件发生前本类实例的状态，表示该状态之前并未产生事件</li>
 *     <li> {@link LoadState#SUCCESS} 代表数据加载完毕事件</li>
 *     <li> {@link LoadState#ERROR} 代表数据加载错误事件</li>
 *     <li> {@link LoadState#LOADING} 代表数据正在加载事件</li>
 *     <li> {@link LoadState#EMPTY} 代表数据加载为空事件</li>
 *     <li> {@link LoadState#NOMORE} 代表数据加载无更多事件</li>
 *     <li> {@link LoadState#INSERTED} 代表数据插入了新数据</li>
 *     <li> {@link LoadState#REMOVED} 代表数据移除了新数据</li>
 *     <li> {@link LoadState#CHANGE} 代表数据变化了新数据</li>
 *     <li> {@link LoadState#CLEAR} 代表数据重置了新数据</li>
 *     <li> {@link LoadState#SET} 代表数据替换了新数据</li>
 *     <li> {@link LoadState#BATCH} 代表数据批量修改了数据 </li>
 * </ul>
 */
public enum LoadState {
    /**
     * Events are represented as values; READY means no event has happened yet.
     */
    READY,
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY,
    NOMORE,
    INSERTED,
    REMOVED,
    CLEAR,
    SET,
    CHANGE,
    BATCH
}
