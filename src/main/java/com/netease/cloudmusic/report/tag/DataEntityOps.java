/*
 * Operations on a DataEntity that tolerate null: each does nothing when the entity is null, and
 * the single-key puts skip null or empty keys. An entity is either an element or a page. Setting
 * one kind of id while the other is set, or changing an id to a different value, first wipes all
 * of its state.
 */
package com.netease.cloudmusic.report.tag;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.datareport.provider.DataReportProvider;
import com.netease.cloudmusic.datareport.provider.ViewDataProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DataEntityOps {

  /**
   * Clears every field, including child and provider references, so the entity starts over empty.
   */
  private static void reset(DataEntity entity) {
    entity.pageId = null;
    entity.elementId = null;
    entity.index = null;
    entity.innerParams.clear();
    entity.customParams.clear();
    entity.childRefs.clear();
    entity.pageDataRef = null;
    entity.dataProviderRef = null;
  }

  static String getElementId(@Nullable DataEntity entity) {
    return entity == null ? null : entity.elementId;
  }

  @Nullable
  static ViewDataProvider getDataProvider(DataEntity entity) {
    return entity != null && entity.dataProviderRef != null ? entity.dataProviderRef.get() : null;
  }

  @Nullable
  static Object getInnerParam(DataEntity entity, String key) {
    return entity == null ? null : entity.innerParams.get(key);
  }

  static String getPageId(@Nullable DataEntity entity) {
    return entity == null ? null : entity.pageId;
  }

  static void putInnerParam(DataEntity entity, String param, Object data) {
    if (entity != null && !TextUtils.isEmpty(param)) {
      entity.innerParams.put(param, data);
    }
  }

  /**
   * Also drops the page provider reference, but keeps inner params and ids.
   */
  static void clearCustomParams(DataEntity entity) {
    if (entity != null) {
      entity.customParams.clear();
      entity.pageDataRef = null;
    }
  }

  static void setPageDataProvider(DataEntity entity, DataReportProvider provider) {
    if (entity != null && provider != null) {
      entity.pageDataRef = new WeakReference<>(provider);
    }
  }

  static void putCustomParam(DataEntity entity, String param, Object data) {
    if (entity != null && !TextUtils.isEmpty(param)) {
      entity.customParams.put(param, data);
    }
  }

  /**
   * This method does not check keys. A null key or value in params makes putAll throw
   * NullPointerException.
   */
  static void putAllCustomParams(DataEntity entity, Map<String, ?> params) {
    if (entity != null && params != null) {
      entity.customParams.putAll(params);
    }
  }

  /**
   * Example: an entity has pageId "p" and some params, then setElementId("e") is called. reset
   * runs, and only elementId "e" remains. Calling setElementId("e") again keeps the params, while
   * setElementId("f") resets them.
   */
  static void setElementId(DataEntity entity, String elementID) {
    if (entity == null) {
      return;
    }
    if (entity.pageId == null) {
      if (entity.elementId != null && !entity.elementId.equals(elementID)) {
        reset(entity);
      }
    } else {
      reset(entity);
    }
    entity.elementId = elementID;
  }

  static void setIndex(DataEntity entity, int index) {
    if (entity != null) {
      entity.index = Integer.toString(index);
    }
  }

  static void setPageId(DataEntity entity, String pageId) {
    if (entity == null) {
      return;
    }
    if (entity.elementId == null) {
      if (entity.pageId != null && !entity.pageId.equals(pageId)) {
        reset(entity);
      }
    } else {
      reset(entity);
    }
    entity.pageId = pageId;
  }
}
