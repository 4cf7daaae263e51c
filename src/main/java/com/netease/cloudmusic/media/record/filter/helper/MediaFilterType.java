/*
 * Names the filter styles that MediaFilterFactory switches on. Only Whiten, Lime, Milk, Mousse,
 * JapStyle and Nature map to lookup tables there. NONE, the numbered FILTER_TYPE values and the
 * last five values fall to the plain filter.
 */
package com.netease.cloudmusic.media.record.filter.helper;

public enum MediaFilterType {

    FILTER_TYPE_V_2_1,
    FILTER_TYPE_V_2_2,
    FILTER_TYPE_V_2_3,
    FILTER_TYPE_V_2_4,
    FILTER_TYPE_V_2_5,
    FILTER_TYPE_V_2_6,
    FILTER_TYPE_V_2_7,
    FILTER_TYPE_V_2_8,
    FILTER_TYPE_V_2_9,
    FILTER_TYPE_V_2_10,
    FILTER_TYPE_V_2_11,
    FILTER_TYPE_V_2_12,
    FILTER_TYPE_V_2_13,
    FILTER_TYPE_V_2_14,
    FILTER_TYPE_V_2_15,
    FILTER_TYPE_V_2_16,
    FILTER_TYPE_V_2_17,
    FILTER_TYPE_V_2_18,
    FILTER_TYPE_V_2_19,
    FILTER_TYPE_V_2_20,
    FILTER_TYPE_V_2_21,


    NONE,
    Whiten,
    Lime,
    Milk,
    Mousse,
    JapStyle,
    Nature,
    CLEAN, HEALTHY, SKINWHITEN, OLD, BLACKWHITE;
}
