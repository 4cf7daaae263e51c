/*
 * Maps a MediaFilterType to a ready filter: the named styles get a MediaLookup8Filter built on
 * their table image, and every other type falls back to a plain GPUImageFilter. The last requested
 * type is kept in a static field shared by all instances.
 */
package com.netease.cloudmusic.media.record.filter.helper;

import com.netease.cloudmusic.media.record.filter.base.MediaLookup8Filter;
import com.netease.cloudmusic.media.record.filter.base.gpuimage.GPUImageFilter;

public class MediaFilterFactory {

  private static MediaFilterType filterType = MediaFilterType.NONE;

  public static GPUImageFilter initFilters(MediaFilterType type) {

    filterType = type;
    switch (type) {
      case Mousse://慕斯
        return new MediaLookup8Filter("filter/mousse.png");
      case Milk:// 奶茶
        return new MediaLookup8Filter("filter/milk.png");
      case Whiten:// 美白
        return new MediaLookup8Filter("filter/whiten.png");
      case Lime:// 酸橙
        return new MediaLookup8Filter("filter/lime.png");
      case JapStyle:// 日系
        return new MediaLookup8Filter("filter/japstyle.png");
      case Nature:// 自然
        // Nature reuses the japstyle table, so it renders the same as JapStyle.
        return new MediaLookup8Filter("filter/japstyle.png");
      default:
        return new GPUImageFilter();
    }
  }

  public MediaFilterType getCurrentFilterType() {
    return filterType;
  }
}
