/*
 * Data-binding mapper for a module that declares no binding layouts of its own: its layout and tag
 * tables are empty, so layout lookups yield 0 and binder lookups yield null. It names four binding
 * variable ids and lists three dependency mappers, so bindings defined in those libraries are
 * resolved through them.
 */
package com.netease.cloudmusic.core.fcm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper{

    /**
     * Holder class: the map is built only when getLayoutId first touches it, through Java's lazy
     * class initialization.
     */
    private static class LayoutIdMap {
        static final HashMap<String, Integer> LAYOUT_IDS_BY_NAME =
                new HashMap<>(0);
    }


    /**
     * Ids 0 to 3 map to binding variable names; this table is also built on first use.
     */
    private static class BrNameTable {
        static final SparseArray<String> BR_NAMES = new SparseArray<>(4);
        static {
            BR_NAMES.put(0, "_all");
            BR_NAMES.put(1, "data");
            BR_NAMES.put(2, "item");
            BR_NAMES.put(3, "viewmodel");

        }
    }

    /**
     * SparseIntArray.get returns 0 for absent keys, so with this empty table every layout id
     * counts as not needing a tag.
     */
    private static final SparseIntArray REQUIRES_TAG = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
        result.add(new com.netease.cloudmusic.core.ifcm.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id outside 0..3, for example 7, yields null.
        String tmpBrId = BrNameTable.BR_NAMES.get(localId);
        return tmpBrId;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }

        Integer tmpVal = LayoutIdMap.LAYOUT_IDS_BY_NAME.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
                                         int layoutId) {
        // With REQUIRES_TAG empty the check is skipped, and the method returns null for every
        // layout id.
        if(REQUIRES_TAG.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
                                         int layoutId) {
        if(view == null || view.length == 0
                || REQUIRES_TAG.get(layoutId) <= 0) {
            return null;
        }

        if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }

        return null;
    }

}
