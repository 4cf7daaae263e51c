/*
 * Stand-in for the maker's report SDK report policy (not available): which events of a node are
 * reported.
 */
package com.netease.cloudmusic.report.policy;

public enum ReportPolicy {
    REPORT_POLICY_ALL,
    REPORT_POLICY_NONE
}
