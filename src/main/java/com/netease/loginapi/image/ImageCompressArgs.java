/*
 * Turns a compression mode and value into a scale factor for a bitmap of given size and config.
 * getScale switches on the mode code. MAX_MEMORY shrinks the bitmap until its byte size fits value
 * megabytes. MAX_LENGTH caps the longer side at value. The screen-match and ICON modes target a
 * screen side, or a fraction of the shorter screen side. Length targets go through getSafeScale,
 * which allows enlargement only while the result stays under BitmapUtils.MAX_BITMAP_SIZE. Screen
 * size comes from the SDK context, is cached in screenSize, and falls back to 1280x720 when no
 * context is set.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap.Config;
import android.view.WindowManager;

import com.netease.loginapi.URSdk;

import java.lang.reflect.Field;

public class ImageCompressArgs implements Cloneable {

	/**
	 * Config used by the constructors that take none, and by getPerferedConfig when the field is
	 * null.
	 */
	public static Config PERFERED_CONFIG = Config.RGB_565;

	/** 无效模式 **/
	public static final int INVALID = -1;

	/** 限制内存模式 **/
	public static final int MAX_MEMORY = 1;

	/** 限制长宽模式 **/
	public static final int MAX_LENGTH = 2;

	/** 限制宽模式 **/
	public static final int MATCH_SCREEN_WIDTH = 4;

	/** 限制高模式 **/
	public static final int MATCH_SCREEN_HEIGHT = 8;

	/** 大图模式 **/
	public static final int ICON_LARGE = 16;

	/** 中图模式 **/
	public static final int ICON_MIDDLE = 32;

	/** 小图模式 **/
	public static final int ICON_SMALL = 64;

	/** 极小图模式 **/
	public static final int ICON_TINY = 128;

	/**
	 * Divisors applied to the shorter screen side for the four ICON modes: with a 720-pixel
	 * shorter side they give 360, 180, 120 and 90.
	 */
	public static final int ICON_LARGE_SCALE = 2;

	public static final int ICON_MIDDLE_SCALE = 4;

	public static final int ICON_SMALL_SCALE = 6;

	public static final int ICON_TINY_SCALE = 8;

	public static final int NO_COMPRESS = 0;

	public int mMode = INVALID;

	/** 以MB计算 **/
	public float mValue = INVALID;

	public ImageSize screenSize;

	public Config mPerferedConfig = PERFERED_CONFIG;

	public ImageCompressArgs(CompressMode mode, float value, Config config){
		this(mode.modeCode, value, config);
	}

	public ImageCompressArgs(CompressMode mode){
		this(mode, PERFERED_CONFIG);
	}

	public ImageCompressArgs(CompressMode mode, Config config){
		this(mode.modeCode, INVALID, config);
	}

	public ImageCompressArgs(CompressMode mode, float value){
		this(mode.modeCode, value, PERFERED_CONFIG);
	}

	/**
	 * Fields are assigned before the check, and any negative code, such as INVALID, is rejected
	 * with ImageException.
	 */
	public ImageCompressArgs(int mode, float value, Config perferedConfig){
		this.mMode = mode;
		this.mValue = value;
		this.mPerferedConfig = perferedConfig;
		if(mode < 0){
			throw new ImageException("ImageCompressArgs输入参数非法");
		}
	}

	/**
	 * Returns the shorter screen side and a flag that is 1 when that side is the height. A
	 * 720x1280 screen gives [720, 0]; a square screen also gives flag 0.
	 */
	private int[] getMinorLengthOfScreen() {

		ImageSize size = getScreenSize();

		int min = Math.min(size.width, size.height);

		return new int[]{min, min != size.width ? 1 : 0};
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof ImageCompressArgs)){
			return super.equals(obj);
		}
		ImageCompressArgs compare = (ImageCompressArgs) obj;
		// Only mode and value are compared; the preferred config and screenSize are ignored.
		return compare.mMode == mMode && compare.mValue == mValue;
	}

	/**
	 * 获取压缩的模式
	 * @return
	 */
	public int getMode() {
		return mMode;
	}

	public Config getPerferedConfig() {
		return mPerferedConfig == null ? PERFERED_CONFIG : mPerferedConfig;
	}

	/**
	 * @param limieOfLength 限定的长度
	 * @param matchWidth 是否匹配宽度
	 * @param width 原图宽
	 * @param height 原图高
	 * @param config
	 * @return
	 */
	public float getSafeScale(int limieOfLength, boolean matchWidth, int width, int height, Config config) {
		// Target length divided by the matched side: a 360 limit on a 1080-wide image gives 0.333,
		// which is returned unchanged because it is not above 1.
		float scale = (float) limieOfLength / (matchWidth ? width : height);
		// Enlarging: the opposite side is scaled by the same ratio, and the MAX_MEMORY rule gives
		// the shrink factor needed to keep limit x opposite under the bitmap ceiling. For example,
		// a 2.0 scale with a 0.8 factor becomes 1.6. With a 0.4 factor it would become 0.8, which
		// is clamped to 1, so the image keeps its size.
		if (scale > 1) {
			//限制了图片大小的同时，也受系统对Bitmap的大小限制
			int opposite = (int) ((matchWidth ? height : width) * scale);
			float memory = CapacityUnit.BYTE.toMB(BitmapUtils.MAX_BITMAP_SIZE);
			//对原有的图片安全大小按w/h的放大比例进行放大
			float tmpScale = (float) getScale(
					CompressMode.MAX_MEMORY.modeCode,
					memory,
					limieOfLength,
					opposite,
					config);//不能超过支持的最大的bitmap大小
			if(tmpScale < 1){
				scale *= tmpScale;
			}
			if(scale < 1){
				scale = 1;//这种情况下 放大会导致OOM 所以取消放大
			}
		}
		return scale;
	}

	/**
	 * 获取压缩的比例
	 * @param mode 压缩模式
	 * @param value 以MB计算的输入值
	 * @param width 原图宽
	 * @param height 原图高
	 * @param config 希望的ARGB格式
	 * @return
	 */
	public float getScale(int mode, float value, int width, int height, Config config){

		float x = 1.0f;

		switch(mode){

		case NO_COMPRESS:
			return x;

		case MAX_MEMORY: {
			long requried = BitmapUtils.bitmapSize(width, height, config);
			long given = CapacityUnit.MB.toByte(value);
			if (requried > given) {
				// Byte size grows with area, so the square root applies the shrink to each side.
				// Needing 8 MB with 2 MB allowed gives a ratio of 4 and x = 0.5. A bitmap that
				// already fits falls through to break with x = 1.
				x = (float) (1 / Math.sqrt((double) requried / given));
				return x;
			}
		}
		break;

		case MAX_LENGTH: {
			int max = Math.max(width, height);
			// The limit is the smaller of the longer side and value, truncated, so the scale never
			// exceeds 1. For example, a 4000x3000 image with value 1000 matches the width and
			// gives 0.25.
			int limit = max > value ? (int) value : max;
			x = getSafeScale(limit, max == width, width, height, config);
		}
		break;

		case ICON_LARGE: {
			// On a 720x1280 screen, ICON_LARGE targets 720 / 2 = 360 pixels on the image width,
			// because the shorter screen side is the width.
			int[] desc = getMinorLengthOfScreen();
			int mimorLength = desc[0] / ICON_LARGE_SCALE;
			boolean matchWidth = desc[1] == 0;
			x = getSafeScale(mimorLength, matchWidth, width, height, config);
		}
		break;

		case ICON_MIDDLE: {
			int[] desc = getMinorLengthOfScreen();
			int mimorLength = desc[0] / ICON_MIDDLE_SCALE;
			boolean matchWidth = desc[1] == 0;
			x = getSafeScale(mimorLength, matchWidth, width, height, config);
		}
		break;

		case ICON_SMALL: {
			int[] desc = getMinorLengthOfScreen();
			int mimorLength = desc[0] / ICON_SMALL_SCALE;
			boolean matchWidth = desc[1] == 0;
			x = getSafeScale(mimorLength, matchWidth, width, height, config);
		}
		break;

		case ICON_TINY: {
			int[] desc = getMinorLengthOfScreen();
			int mimorLength = desc[0] / ICON_TINY_SCALE;
			boolean matchWidth = desc[1] == 0;
			x = getSafeScale(mimorLength, matchWidth, width, height, config);
		}
		break;

		case MATCH_SCREEN_HEIGHT:
			x = getSafeScale(getScreenSize().height, false, width, height, config);
			break;

		case MATCH_SCREEN_WIDTH:
			x = getSafeScale(getScreenSize().width, true, width, height, config);
			break;

		// Unknown mode codes leave the size unchanged with scale 1.
		default:
			return x;
		}
		return x;
	}

	public ImageSize getScreenSize() {
		Context context = URSdk.getContext();
		if(context == null) {
			// The fallback is built fresh on each call and is never cached.
			return new ImageSize(1280, 720);
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Looked up once per instance; later calls reuse the first size, even after the display
		// changes.
		if(screenSize == null) {
			screenSize = new ImageSize(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
		}
		return screenSize;
	}

	/**
	 * 获取压缩的值
	 * @return
	 */
	public float getValue() {
		return mValue;
	}

	@Override
	public String toString() {
		// Unknown codes print as "null", because findEnum finds no constant.
		return "压缩模式为:" + CompressMode.findEnum(this.mMode) + " 值为:" + this.mValue;
	}

	public static enum CompressMode {

		NO_COMPRESS(0),
		MAX_MEMORY(ImageCompressArgs.MAX_MEMORY),
		MAX_LENGTH(ImageCompressArgs.MAX_LENGTH),
		MATCH_SCREEN_WIDTH(ImageCompressArgs.MATCH_SCREEN_WIDTH),
		MATCH_SCREEN_HEIGHT(ImageCompressArgs.MATCH_SCREEN_HEIGHT),
		ICON_LARGE(ImageCompressArgs.ICON_LARGE),
		ICON_MIDDLE(ImageCompressArgs.ICON_MIDDLE),
		ICON_SMALL(ImageCompressArgs.ICON_SMALL),
		ICON_TINY(ImageCompressArgs.ICON_TINY);

		public int modeCode;

		CompressMode(int modeCode){
			this.modeCode = modeCode;
		}

		/**
		 * Scans the declared enum-constant fields by reflection and returns the first one whose
		 * code matches. It returns null when none matches or when reflection throws.
		 */
		public static CompressMode findEnum(int mode) {
			try {
				Field[] fs = CompressMode.class.getDeclaredFields();
				for (Field f: fs) {
					if (f.isEnumConstant() && f.get(null) instanceof CompressMode) {
						CompressMode e = (CompressMode) f.get(null);
						if (e.modeCode == mode) {
							return e;
						}
					}
				}
			}
			catch (Exception ex) {
			}
			return null;
		}
	}
}
