/*
 * Stores a DataEntity against a key according to the key's runtime type. Integer and String keys
 * go to TagStore.INSTANCE. Any other object is resolved to a View through ViewFinder and kept as
 * that view's tag under TAG_ENTITY. Null keys read as null and are ignored on write.
 */
package com.netease.cloudmusic.report.tag;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.report.TagKeys;
import com.netease.cloudmusic.report.utils.ViewFinder;
import com.netease.cloudmusic.report.utils.store.TagStore;

public class ViewTags {

  /** The view tag key the report data of a view is kept under. */
  public static final int DATA_TAG = TagKeys.TAG_ENTITY;

  private static final TagHandler OBJECT_HANDLER = new ViewTagHandler();
  private static final TagHandler INTEGER_HANDLER = new IntegerTagHandler();
  private static final TagHandler STRING_HANDLER = new StringTagHandler();

  @Nullable
  static DataEntity getTag(@Nullable Object key) {
    return key != null ? selectHandler(key).getValue(key) : null;
  }

  static void setTag(@Nullable Object key, @Nullable DataEntity values) {
    if (key == null) {
      return;
    }
    selectHandler(key).setValue(key, values);
  }

  /**
   * Integer is checked first, then String, so those keys never reach ViewFinder. Every other key,
   * View included, uses the view handler.
   */
  @NonNull
  private static TagHandler selectHandler(Object key) {
    if (key instanceof Integer) {
      return INTEGER_HANDLER;
    }
    if (key instanceof String) {
      return STRING_HANDLER;
    }
    return OBJECT_HANDLER;
  }


  private interface TagHandler {

    void setValue(Object key, DataEntity values);

    @Nullable
    DataEntity getValue(Object key);
  }

  private static class IntegerTagHandler implements TagHandler {

    @Override
    public void setValue(Object key, DataEntity values) {
      TagStore.INSTANCE.setIntTag((Integer) key, values);
    }

    @Nullable
    @Override
    public DataEntity getValue(Object key) {
      return TagStore.INSTANCE.getIntTag((Integer) key);
    }
  }

  private static class StringTagHandler implements TagHandler {

    @Override
    public void setValue(Object key, DataEntity values) {
      TagStore.INSTANCE.setStringTag((String) key, values);
    }

    @Nullable
    @Override
    public DataEntity getValue(Object key) {
      return TagStore.INSTANCE.getStringTag((String) key);
    }
  }

  /**
   * If no view is found, setValue drops the value and getValue returns null. A tag under
   * TAG_ENTITY that is not a DataEntity makes the cast throw ClassCastException.
   */
  private static class ViewTagHandler implements TagHandler {

    @Override
    public void setValue(Object key, DataEntity values) {
      View view = ViewFinder.findView(key);
      if (view == null) {
        return;
      }
      view.setTag(TagKeys.TAG_ENTITY, values);
    }

    @Nullable
    @Override
    public DataEntity getValue(Object key) {
      View view = ViewFinder.findView(key);
      return view == null ? null : (DataEntity) view.getTag(TagKeys.TAG_ENTITY);
    }
  }
}
