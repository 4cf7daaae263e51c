/*
 * Holds the report state for one tag: ids, an index, two param maps and weak links to providers,
 * read and changed through DataEntityOps. The param maps are ConcurrentHashMaps, so they accept no
 * null keys or values. The weak references let providers be collected while the entity still
 * exists.
 */
package com.netease.cloudmusic.report.tag;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.datareport.provider.DataReportProvider;
import com.netease.cloudmusic.datareport.provider.ViewDataProvider;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DataEntity {

  public String elementId;
  public String pageId;
  public String index;

  public ConcurrentHashMap<String, Object> customParams = new ConcurrentHashMap<>(1);
  public ConcurrentHashMap<String, Object> innerParams = new ConcurrentHashMap<>(1);

  public WeakHashMap<String, DataReportProvider> childRefs = new WeakHashMap<>();
  public @Nullable WeakReference<ViewDataProvider> dataProviderRef;
  public @Nullable WeakReference<DataReportProvider> pageDataRef;

  @Override
  public String toString() {
    // Leaves out index and the provider references.
    return "DataEntity{" +
        "elementId='" + elementId + '\'' +
        ", customParams=" + customParams +
        ", pageId='" + pageId + '\'' +
        ", innerParams=" + innerParams +
        '}';
  }
}
