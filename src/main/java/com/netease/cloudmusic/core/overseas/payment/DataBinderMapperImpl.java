/*
 * Data-binding mapper for the payment module, which also declares no layouts. getLayoutId reads an
 * empty map and returns 0, and both getDataBinder overloads return null. Binding therefore depends
 * on the four mappers returned by collectDependencies. One of them is the ipayment mapper, whose
 * own collectDependencies lists the base-adapters and common mappers again. convertBrIdToString
 * maps ids 0 to 4 to the same five names used by ipayment, through a SparseArray filled in a
 * static initializer.
 */
package com.netease.cloudmusic.core.overseas.payment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added; every call creates new mapper instances.
        ArrayList<DataBinderMapper> mapperList = new ArrayList<>(4);
        mapperList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mapperList.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
        mapperList.add(new com.netease.cloudmusic.core.overseas.ipayment.DataBinderMapperImpl());
        mapperList.add(new com.netease.cloudmusic.core.vhbinding.DataBinderMapperImpl());
        return mapperList;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0 to 4 return null, because SparseArray.get has no entry for them.
        return PaymentBrIds.brIds.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int tagId) {
        // tagRequiredIds is empty, so get returns 0 for every tagId and the tag check never runs.
        if (tagRequiredIds.get(tagId) > 0) {
            Object data = view.getTag();
            if (data == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String key) {
        // A null key gives 0, which is also the result for any key because the layout map is
        // empty.
        if (key == null) {
            return 0;
        }
        Integer id = PaymentLayoutIds.layoutIds.get(key);
        return id == null ? 0 : id;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int tagId) {
        // Guards the views[0] access below against a null or zero-length array.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(tagId) > 0) {
            Object data = views[0].getTag();
            if (data == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    private static class PaymentLayoutIds {

        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    private static class PaymentBrIds {

        /**
         * Same id-to-name table as the ipayment mapper; the five dense ids fit the capacity of 5.
         */
        static final SparseArray<String> brIds = new SparseArray<>(5);

        static {
            brIds.put(0, "_all");
            brIds.put(1, "click");
            brIds.put(
                    2,
                    "data"
            );
            brIds.put(
                    3,
                    "item"
            );
            brIds.put(
                    4,
                    "viewmodel"
            );
        }
    }
}
