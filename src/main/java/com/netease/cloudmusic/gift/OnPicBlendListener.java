package com.netease.cloudmusic.gift;

/**
 * 单图编码回调监听接口
 **/
public interface OnPicBlendListener {

    /**
     * 单图(动画)混合编码开始回调
     */
    public void   onPicBlendStart();

    /**
     * 单图(动画)混合编码完成回调
     */
    public void   onPicBlendFinshed();

    /**
     * 单图混合编码中回调，返回当前正在处理的图片序号
     */
    public void   onPicBlendFinIndex(int nIndex);

    /**
     * 单图动画封面编码开始回调
     */
    public void   onCoverStart();

    /**
     * 单图动画封面编码完成回调
     */
    public void   onCoverFinshed();

}
