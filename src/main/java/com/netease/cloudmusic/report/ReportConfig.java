/*
 * Holds the reporting settings assembled through Builder. Setters store raw values, and build()
 * passes the builder to the private constructor, which copies each field and compiles the include,
 * exclude and filter regex strings into Patterns once. getInstance lazily creates one shared
 * instance from DEFAULT_BUILDER, so it always carries the builder defaults. Configs returned by
 * build() are separate objects.
 */
package com.netease.cloudmusic.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.datareport.provider.DataProcessor;
import com.netease.cloudmusic.datareport.provider.DataProvider;
import com.netease.cloudmusic.datareport.provider.EventRecorder;
import com.netease.cloudmusic.datareport.provider.ExtraProvider;
import com.netease.cloudmusic.datareport.provider.ParamProvider;
import com.netease.cloudmusic.datareport.provider.TagProvider;
import com.netease.cloudmusic.report.policy.ReportPolicy;

import java.util.HashSet;
import java.util.regex.Pattern;

public class ReportConfig {

  /**
   * The no-argument constructor reads this field. As a static field initialized at class load, it
   * is set before getInstance can run.
   */
  private static final Builder DEFAULT_BUILDER = newBuilder();
  private static volatile ReportConfig instance;

  private boolean enabled;
  private final boolean debug;
  private final Long sessionId;

  private final ReportPolicy reportPolicy;
  private final TagProvider tagProvider;
  private final DataProvider dataProvider;

  private final HashSet<String> whiteList;
  private final DataProcessor dataProcessor;

  private final EventRecorder eventRecorder;
  private final ParamProvider paramProvider;
  private final ExtraProvider extraProvider;

  private final Pattern includePattern;
  private final Pattern excludePattern;
  private final Pattern filterPattern;
  private final boolean verbose;

  /**
   * 是否为严格模式，
   */
  private final boolean strict;

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * The first null check avoids taking the lock once the instance exists. The second check, inside
   * the lock, stops two threads that both saw null from creating two instances. Because the field
   * is volatile, other threads see the fully built object.
   */
  public static ReportConfig getInstance() {
    if (instance == null) {
      synchronized (ReportConfig.class) {
        if (instance == null) {
          instance = new ReportConfig();
        }
      }
    }
    return instance;
  }

  public EventRecorder getEventRecorder() {
    return eventRecorder;
  }

  @Nullable
  public Long getSessionId() {
    return sessionId;
  }

  @NonNull
  public DataProvider getDataProvider() {
    return dataProvider;
  }

  public HashSet<String> getWhiteList() {
    return whiteList;
  }

  public DataProcessor getDataProcessor() {
    return dataProcessor;
  }

  public Pattern getIncludePattern() {
    return includePattern;
  }

  public Pattern getExcludePattern() {
    return excludePattern;
  }

  public Pattern getFilterPattern() {
    return filterPattern;
  }

  public ExtraProvider getExtraProvider() {
    return extraProvider;
  }

  public ReportPolicy getReportPolicy() {
    return reportPolicy;
  }

  public TagProvider getTagProvider() {
    return tagProvider;
  }

  public boolean isStrict() {
    return strict;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isDebug() {
    return debug;
  }

  public boolean isVerbose() {
    return verbose;
  }

  /**
   * Package-private. It uses the shared default builder, so every default config gets the same
   * values and the very same whiteList set object.
   */
  ReportConfig() {
    this(DEFAULT_BUILDER);
  }

  private ReportConfig(Builder builder) {
    enabled = builder.enabled;
    debug = builder.debug;
    reportPolicy = builder.reportPolicy;

    dataProcessor = builder.dataProcessor;
    dataProvider = builder.dataProvider;
    tagProvider = builder.tagProvider;
    eventRecorder = builder.eventRecorder;
    paramProvider = builder.paramProvider;
    // The set is shared, not copied, so later addWhiteList calls on the same builder also change
    // this config's list.
    whiteList = builder.whiteList;
    sessionId = builder.sessionId;
    extraProvider = builder.extraProvider;

    // A null regex leaves the matching Pattern null. An invalid regex makes Pattern.compile throw
    // PatternSyntaxException here, so construction fails before any matching is done.
    includePattern = builder.includeRegex == null ? null : Pattern.compile(builder.includeRegex);
    excludePattern = builder.excludeRegex == null ? null : Pattern.compile(builder.excludeRegex);
    filterPattern = builder.filterRegex == null ? null : Pattern.compile(builder.filterRegex);

    verbose = builder.verbose;
    strict = builder.strict;
  }


  /**
   * Defaults are enabled true, debug, verbose and strict false, policy REPORT_POLICY_ALL and an
   * empty white list. The providers, session id and regexes default to null.
   */
  public static class Builder {
    private boolean enabled = true;
    private boolean debug = false;
    private boolean verbose = false;
    private Long sessionId;
    private boolean strict;

    private ReportPolicy reportPolicy = ReportPolicy.REPORT_POLICY_ALL;
    private DataProcessor dataProcessor;
    private DataProvider dataProvider;
    private TagProvider tagProvider;
    private ExtraProvider extraProvider;
    private EventRecorder eventRecorder;
    private ParamProvider paramProvider;
    private HashSet<String> whiteList = new HashSet<>();

    private String includeRegex;
    private String excludeRegex;
    private String filterRegex;

    public Builder setFilterRegex(String filterRegex) {
      this.filterRegex = filterRegex;
      return this;
    }

    public ReportConfig build() {
      return new ReportConfig(this);
    }

    public Builder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }

    public Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public Builder setEventRecorder(EventRecorder eventRecorder) {
      this.eventRecorder = eventRecorder;
      return this;
    }

    /**
     * Merges into the existing set, so repeated calls accumulate and duplicate names collapse. A
     * null argument makes addAll throw NullPointerException.
     */
    public Builder addWhiteList(HashSet<String> whiteList) {
      this.whiteList.addAll(whiteList);
      return this;
    }

    public Builder setDataProcessor(DataProcessor dataProcessor) {
      this.dataProcessor = dataProcessor;
      return this;
    }

    public Builder setExtraProvider(ExtraProvider extraProvider) {
      this.extraProvider = extraProvider;
      return this;
    }

    public Builder setTagProvider(TagProvider tagProvider) {
      this.tagProvider = tagProvider;
      return this;
    }

    public Builder setIncludeRegex(String includeRegex) {
      this.includeRegex = includeRegex;
      return this;
    }

    public Builder setExcludeRegex(String excludeRegex) {
      this.excludeRegex = excludeRegex;
      return this;
    }
  }

}
