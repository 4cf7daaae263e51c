package com.netease.cloudmusic.gift;

/**
 * Callbacks for review start with a width, stop, failure code, first frame, and onReviewEOS.
 */
public interface OnVideoReviewListener {
  void onReviewStart(int width);
  void onReviewStop();
  void onViewFailt(int e);
  void onFirstFrame();
  void onReviewEOS();
}
