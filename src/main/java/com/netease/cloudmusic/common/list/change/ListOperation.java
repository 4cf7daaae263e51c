package com.netease.cloudmusic.common.list.change;

import java.util.List;

/**
 * Edits the list in place.
 */
public interface ListOperation<T> {

    /**
     * 应用到data上
     * @param data 数据源
     */
    public void applyTo(List<T> data);

}
