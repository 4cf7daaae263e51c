/*
 * Defines the int codes 0 to 11 for beauty effect properties. They sit on an abstract class with
 * no other members, so callers read them as static fields.
 */
package com.netease.avsdk.jni;

public abstract class AeBeautyParamsType {
	public static final int AeBeautyEffectPropertyTeeth = 0;       //亮牙
	public static final int AeBeautyEffectPropertyBrightEye = 1;               //亮眼
	public static final int AeBeautyEffectPropertyWhiteSkin = 2;              //美白
	public static final int AeBeautyEffectPropertySmoothSkin = 3;     //磨皮
	public static final int AeBeautyEffectPropertySmallNose = 4;   //瘦鼻
	public static final int AeBeautyEffectPropertyEyesDistance = 5;      //眼睛间距
	public static final int AeBeautyEffectPropertyEyesAngle = 6;//眼睛角度
	/**
	 * The codes from here to the end carry no comment. The numbering stays contiguous, so the next
	 * free code is 12.
	 */
	public static final int AeBeautyEffectPropertyMouth = 7;
	public static final int AeBeautyEffectPropertyBigEye = 8;
	public static final int AeBeautyEffectPropertySmallFace = 9;
	public static final int AeBeautyEffectPropertyJaw = 10;
	public static final int AeBeautyEffectPropertyThinFace = 11;
}
