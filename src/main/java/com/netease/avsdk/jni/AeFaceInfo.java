/*
 * Public-field holder for a face count and one center point, all of which start at 0.
 */
package com.netease.avsdk.jni;

//将返回的面部信息封装到对象里面
public class AeFaceInfo {
	public int m_faceNum = 0;            //脸的数量
	
	public int m_faceCenterX = 0;        //脸所在图像的中心X
	public int m_faceCenterY = 0;        //脸所在图像的中心Y

        /**
         * The no-argument form leaves all three fields at 0.
         */
        public AeFaceInfo () {

        }
        
        public AeFaceInfo (int faceNum, int[] listX) {
                m_faceNum = faceNum;
                m_faceCenterX = 0;
                m_faceCenterY = 0;
        }
}
