package com.netease.cloudmusic.gift;

/**
 * Listener callbacks for start, open, stop, failure with an int code, finish, progress, and input
 * width and height.
 */
public interface OnTransCodeListener {
  public void onTSCStart();

  public void onTSCOpen();

  public void onTSCStop();

  public void onTSCFailt(int e);

  public void onTSCFinshed();

  public void onTSCProPercent(int p);

  public void onTSCWxH(int inw, int inh);



}
