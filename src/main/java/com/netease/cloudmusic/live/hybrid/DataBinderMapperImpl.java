/*
 * Binds only the hybrid_load_failed layout, to HybridBinding. A single view binds when the layout
 * id matches and its tag is "layout/hybrid_load_failed_0"; an array of views never binds.
 * getLayoutId maps that tag back to the id and any other tag to 0.
 */
package com.netease.cloudmusic.live.hybrid;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/** The data-binding mapper of the web container module: its one layout is the load-failed overlay. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The literal is the receiver of equals, so a view without a tag gives false rather than
        // an exception. A matching id with another tag also gives null.
        if (layoutId == R.layout.hybrid_load_failed && "layout/hybrid_load_failed_0".equals(view.getTag())) {
            return new com.netease.cloudmusic.live.hybrid.databinding.HybridBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/hybrid_load_failed_0".equals(tag) ? R.layout.hybrid_load_failed : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
