/*
 * Names resource ids used as view tag keys for report provider, entity and exposure data.
 */
package com.netease.cloudmusic.report;

public final class TagKeys {

  public static final int TAG_PROVIDER = R.id.report_tag_data_provider;
  public static final int TAG_ENTITY = R.id.report_tag_data_entity;
  public static final int TAG_EXPOSURE = R.id.report_tag_exposure;
}
