/*
 * Acts as the data-binding mapper for this module, which has no layouts of its own. It returns two
 * other mappers as dependencies, names the five binding variable ids, and answers every layout or
 * binder query with 0 or null. Both getDataBinder overloads run the same tag check against a table
 * that holds no entries.
 */
package com.netease.cloudmusic.live.compose;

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
    /**
     * Layouts whose root view needs a tag. It is created empty and never filled, so get returns
     * its default 0 and neither tag check can throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(2);

        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.netease.cloudmusic.common.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 4 map to the names put in BrIdHolder. Any other id gives null, as
        // SparseArray.get does for absent keys.
        return BrIdHolder.brNames.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        // The map is empty, so every non-null tag also ends here with 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Null or empty arrays return here, before view[0] is read.
        if (view == null || view.length == 0) {
            return null;
        }

        if (tagRequiredIds.get(layoutId) > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    /**
     * The nested holder means the name table is built only when this class is first touched, which
     * is the first convertBrIdToString call.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brNames = new SparseArray<String>(5);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "click");
            brNames.put(2, "data");
            brNames.put(3, "item");
            brNames.put(4, "viewmodel");
        }
    }
}
