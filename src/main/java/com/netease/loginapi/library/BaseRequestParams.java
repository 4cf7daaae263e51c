/*
 * Keeps an ordered list of extra name/value parameters beside a request's annotated fields, plus
 * the NEConfig and the saved constructor arguments. appendParameter and remove call
 * onParametersChanged after each change, so subclasses can react. onSerialized adds the list after
 * the pairs the serializer built from the fields.
 */
package com.netease.loginapi.library;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSException;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicNameValuePair;
import com.netease.urs.android.http.utils.parameter.SerializeListener;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数: 构造参数保存在 {@link #saveConstructArgs}, 序列化前在 onPreSerialize 中 appendParameter;
 * 追加的参数接在字段参数之后
 */
public class BaseRequestParams implements Parameterizable, SerializeListener, Reserved {
    protected transient NEConfig mConfig;
    private transient Object[] mArgs;
    private transient List<NameValuePair> mParams = new ArrayList<NameValuePair>();

    public BaseRequestParams(NEConfig config) {
        this.mConfig = config;
    }

    public void saveConstructArgs(Object... args) {
        this.mArgs = args;
    }

    public Object getArg(int index) {
        // A negative index, an index past the end, or no saved args all give null, so getArg(0)
        // before saveConstructArgs returns null.
        return mArgs != null && index >= 0 && index < mArgs.length ? mArgs[index] : null;
    }

    /** 追加参数, 同名参数被替换; null值按空串 */
    public BaseRequestParams appendParameter(String name, Object value) {
        // Non-null values go through String.valueOf, so 5 becomes "5".
        String text = value == null ? "" : String.valueOf(value);
        // Example: append a=1, then b=2, then a=3 gives [a=3, b=2], because a replaced name keeps
        // its place.
        for (int i = 0; i < mParams.size(); i++) {
            if (mParams.get(i).getName().equals(name)) {
                mParams.set(i, new BasicNameValuePair(name, text));
                onParametersChanged();
                return this;
            }
        }
        mParams.add(new BasicNameValuePair(name, text));
        onParametersChanged();
        return this;
    }

    public String queryParam(String name) {
        for (NameValuePair pair : mParams) {
            if (pair.getName().equals(name)) {
                return pair.getValue();
            }
        }
        return null;
    }

    public void remove(String name) {
        // Walks backwards so that a removal does not shift the entries still to be checked; every
        // pair with the name is removed.
        for (int i = mParams.size() - 1; i >= 0; i--) {
            if (mParams.get(i).getName().equals(name)) {
                mParams.remove(i);
            }
        }
        // Fires even when nothing matched.
        onParametersChanged();
    }

    protected List<NameValuePair> getAppendedParameters() {
        // Returns the live list, not a copy, so subclasses read the current pairs directly.
        return mParams;
    }

    protected void onParametersChanged() {
    }

    /** 参数不合法: 请求不会发出 */
    public void tellInvalidParam(String message) {
        // Code 1003 is the same code BaseRequest uses for a missing id or key.
        throw URSException.ofRuntime(1003, message);
    }

    public Context getContext() {
        return URSdk.getContext();
    }

    @Override
    public boolean addNullValue() {
        return false;
    }

    @Override
    public void onPreSerialize() {
    }

    @Override
    public List<NameValuePair> onSerialized(List<NameValuePair> parameters) {
        // The appended pairs follow the pairs already in the list, in append order.
        parameters.addAll(mParams);
        return parameters;
    }
}
