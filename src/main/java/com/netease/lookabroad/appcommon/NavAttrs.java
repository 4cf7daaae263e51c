/*
 * Forwards the styleable arrays of AvatarImage and LetterIndexListView together with their
 * attribute indexes.
 */
package com.netease.lookabroad.appcommon;

/** Styleables of the common app layer's views. */
public final class NavAttrs {
    private NavAttrs() {}

    public static final int[] AvatarImage = R.styleable.AvatarImage;
    /**
     * The AvatarImage_ indexes are positions in AvatarImage and the LetterIndexListView_ ones are
     * positions in LetterIndexListView; they are used to read the TypedArray from
     * obtainStyledAttributes, so mixing the arrays reads the wrong attribute.
     */
    public static final int AvatarImage_identifyIgnoreInnerStroke = R.styleable.AvatarImage_identifyIgnoreInnerStroke;
    public static final int AvatarImage_shape = R.styleable.AvatarImage_shape;
    public static final int[] LetterIndexListView = R.styleable.LetterIndexListView;
    public static final int LetterIndexListView_highlightColor = R.styleable.LetterIndexListView_highlightColor;
    public static final int LetterIndexListView_normalColor = R.styleable.LetterIndexListView_normalColor;
}
