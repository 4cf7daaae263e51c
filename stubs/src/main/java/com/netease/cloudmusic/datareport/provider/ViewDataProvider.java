/*
 * Stand-in for the maker's data-report SDK view data provider (not available): the dynamic report
 * parameters of a view, read when the view is reported.
 */
package com.netease.cloudmusic.datareport.provider;

import java.util.Map;

public interface ViewDataProvider {
    Map<String, Object> getReportParams();
}
