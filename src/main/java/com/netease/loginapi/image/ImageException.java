/*
 * Unchecked exception for image loading, tagged with a SeriousLevel that defaults to NORMAL. from
 * returns an ImageException unchanged and wraps any other exception at NORMAL level.
 */
package com.netease.loginapi.image;

public class ImageException extends RuntimeException {

	public static final long serialVersionUID = 1L;

	public static enum SeriousLevel {
		NORMAL, SERIOUS
	}

	public SeriousLevel mSeriousLevel = SeriousLevel.NORMAL;

	public ImageException(SeriousLevel mSeriousLeve, String detailMessage) {
		super(detailMessage);
		mSeriousLevel = mSeriousLeve;
	}

	public ImageException(String message) {
		super(message);
	}

	public ImageException(Throwable throwable, SeriousLevel level) {
		super(throwable);
		mSeriousLevel = level;
	}

	public static ImageException from(Exception e){
		if(e instanceof ImageException){
			return (ImageException) e;
		}
		return new ImageException(e, SeriousLevel.NORMAL);
	}

	public SeriousLevel getSeriousLevel() {
		return mSeriousLevel;
	}
}
