/*
 * Static entry points that find the DataEntity for a tag key through ViewTags and pass it to
 * DataEntityOps. Read methods never create an entity and give null when none exists. Write methods
 * first create and attach one if needed.
 */
package com.netease.cloudmusic.report.tag;

import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.datareport.provider.DataReportProvider;
import com.netease.cloudmusic.datareport.provider.ViewDataProvider;
import com.netease.cloudmusic.report.TagKeys;
import com.netease.cloudmusic.report.utils.ViewFinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataEntityManager {

  /**
   * Returns the entity's live map, so changes made through it alter what is stored.
   */
  public static ConcurrentHashMap<String, Object> getCustomParams(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, false);
    return entity == null ? null : entity.customParams;
  }

  /**
   * For a key resolved to a View, ViewTags drops the new entity when no view is found. In that
   * case the entity is returned to the caller but not attached, and the next lookup gives null
   * again.
   */
  public static DataEntity getOrCreateEntity(Object tag, boolean createIfNeed) {
    DataEntity entity = ViewTags.getTag(tag);
    if (entity == null && createIfNeed) {
      entity = new DataEntity();
      ViewTags.setTag(tag, entity);
    }
    return entity;
  }

  public static String getElementId(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, false);
    return DataEntityOps.getElementId(entity);
  }

  @Nullable
  public static ViewDataProvider getDataProvider(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, false);
    return DataEntityOps.getDataProvider(entity);
  }

  @Nullable
  public static Object getInnerParam(Object tag, String param) {
    DataEntity entity = getOrCreateEntity(tag, false);
    return DataEntityOps.getInnerParam(entity, param);
  }

  public static String getPageId(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, false);
    return DataEntityOps.getPageId(entity);
  }

  /**
   * Keeps a counter under "view_re_exposure_flag": the first call stores 1 and the next stores 2.
   * A stored value that is not an Integer makes the cast throw ClassCastException.
   */
  public static void incrementExposure(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, true);
    if (entity != null) {
      Object data = DataEntityOps.getInnerParam(entity, "view_re_exposure_flag");
      int value = data == null ? 0 : (int) data;
      DataEntityOps.putInnerParam(entity, "view_re_exposure_flag", ++value);
    }
  }

  public static void clearParams(Object tag) {
    DataEntity entity = getOrCreateEntity(tag, false);
    DataEntityOps.clearCustomParams(entity);
  }

  public static void putCustomParam(Object tag, String param, Object data) {
    DataEntity entity = getOrCreateEntity(tag, true);
    DataEntityOps.putCustomParam(entity, param, data);
  }

  public static void putCustomParams(Object tag, Map<String, ?> params) {
    DataEntity entity = getOrCreateEntity(tag, true);
    DataEntityOps.putAllCustomParams(entity, params);
  }

  /**
   * After the id is set, index becomes tag.hashCode() in decimal. A null tag still reaches that
   * call and throws NullPointerException.
   */
  public static void setElementId(Object tag, String elementID) {
    DataEntity entity = getOrCreateEntity(tag, true);
    DataEntityOps.setElementId(entity, elementID);
    DataEntityOps.setIndex(entity, tag.hashCode());
  }

  public static void putInnerParam(Object tag, String param, Object data) {
    DataEntity entity = getOrCreateEntity(tag, true);
    DataEntityOps.putInnerParam(entity, param, data);
  }

  public static void setPageId(Object tag, String pageId) {
    DataEntity entity = getOrCreateEntity(tag, true);
    DataEntityOps.setPageId(entity, pageId);
    DataEntityOps.setIndex(entity, tag.hashCode());
  }

  /**
   * The provider is held strongly as a view tag under TAG_PROVIDER and weakly in the entity. A
   * null provider clears that tag but leaves the entity's previous reference in place.
   */
  public static void bindDataProvider(Object view, DataReportProvider provider) {
    View v = ViewFinder.findView(view);
    if (v == null) {
      return;
    }
    v.setTag(TagKeys.TAG_PROVIDER, provider);
    DataEntity entity = getOrCreateEntity(v, true);
    DataEntityOps.setPageDataProvider(entity, provider);
  }
}
