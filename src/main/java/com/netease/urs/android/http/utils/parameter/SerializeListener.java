/*
 * Optional hooks a Parameterizable may implement, to prepare before fields are read and to revise
 * or replace the pairs.
 */
package com.netease.urs.android.http.utils.parameter;

import com.netease.urs.android.http.NameValuePair;

import java.util.List;

public interface SerializeListener {
    /**
     * 在参数开始序列化前做一些准备
     */
    public void onPreSerialize();

    /**
     * 在生成名字对之后可以对名字对做一些修订，返回 null 表示没有修改，如果返回了非空的列表
     * 则会取代此前的名字对
     */
    public List<NameValuePair> onSerialized(List<NameValuePair> parameters);
}
