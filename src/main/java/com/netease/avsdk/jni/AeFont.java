/*
 * Mutable font settings kept as public fields: name, file path, size, fill and border colors,
 * spacing, bold, typeface and vertical metrics. By default the colors are white and the size is
 * 24.
 */
package com.netease.avsdk.jni;

import android.graphics.Color;
import android.graphics.Typeface;

public class AeFont {
	public String m_fontName = "";
	public String m_fontPath = "";
	public int    m_fontSize = 24;
	public int    m_fontColor = Color.WHITE;
	public int    m_letterSpace = 1;
	public int    m_borderColor = Color.WHITE;
	public float    m_borderWidth = 0.0f;
	public int m_bold = 0;
	public int m_range = 0;
	public Typeface m_typeFace = null;
	public float m_lineHeight = 0;
	//Y轴方向上的偏移
	public float m_yBottom = 0;

	public AeFont() {}
	
	/**
	 * Sets only the first seven fields. m_bold, m_range, m_typeFace, m_lineHeight and m_yBottom
	 * keep their defaults and must be assigned afterwards if needed.
	 */
	public AeFont(String fontName, String fontPath, int fontSize, int fontColor, int letterSpace, int borderColor, float borderWidth) {
		m_fontName = fontName;
		m_fontPath = fontPath;
		m_fontSize = fontSize;
		m_fontColor = fontColor;
		m_letterSpace = letterSpace;
		m_borderColor = borderColor;
		m_borderWidth = borderWidth;
	}
}
