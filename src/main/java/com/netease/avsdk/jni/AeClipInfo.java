/*
 * Mutable holder for a clip's start, end and type ints; type defaults to 1 and the other two to 0.
 */
package com.netease.avsdk.jni;

public class AeClipInfo {
	public int m_start = 0;
	public int m_end = 0;
	public int m_type = 1;

	public AeClipInfo(){}
	
	public AeClipInfo(int start, int end, int type) {
		m_start = start;
		m_end = end;
		m_type = type;
	}
	
}
