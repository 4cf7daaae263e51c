/*
 * Declares the reserved extension key names that other keys must not clash with, kept in insertion
 * order by a LinkedHashSet filled in an instance initializer.
 */
package com.netease.cloudmusic.debug.tracking.exposure;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * 曝光扩展Key，保留Key，不允许有冲突
 *
 */
public interface ExposureKeys {

    /**
     * 扩展字段集合
     */
    HashSet<String> RESERVED_KEYS = new LinkedHashSet<String>() {
        private static final long serialVersionUID = -4380854243366615123L;

        {
             add("_page");
             add("_subpage");
             add("_module");
             add("_module_position");
             add("_id");
             add("_global_position");
             add("_module_inner_position");
        }
    };
}
