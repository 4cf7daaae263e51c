/*
 * Handles array-typed fields, emitting one pair per element under the field name with "[]"
 * appended.
 */
package com.netease.urs.android.http.utils.parameter.impl;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.parameter.NameValueFactory;
import com.netease.urs.android.http.utils.parameter.ParameterUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

public class ArrayNameValueFactory implements NameValueFactory {

    @Override
    public boolean isMyJob(Field f, Class<?> fieldClass) {
        return fieldClass.isArray();
    }

    @Override
    public void appendNameValuePair(Field f, String name, Object value, List<NameValuePair> nvps) {
        // A null array still yields one empty name[] pair so the key is sent; an empty array
        // yields none.
        if (value == null) {
            nvps.add(ParameterUtils.getNameValueCreator().create(name + "[]", ""));
        } else {
            // Reflective Array access covers primitive arrays too, e.g. int[]{1, 2} in field ids
            // gives ids[]=1 and ids[]=2.
            int length = Array.getLength(value);
            for (int i = 0; i < length; ++i) {
                Object v = Array.get(value, i);
                nvps.add(ParameterUtils.getNameValueCreator().create(name + "[]", v.toString()));
            }
        }
    }

}
