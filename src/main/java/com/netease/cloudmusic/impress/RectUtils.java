/*
 * Computes the overlap area of two axis-aligned rectangles given as left, top, right, bottom,
 * where top is the larger y. Each side takes the inner edge, and a non-positive width or height
 * gives 0, so disjoint or touching rectangles have no area.
 */
package com.netease.cloudmusic.impress;

public class RectUtils {
    public static int computeIntersectArea(int rLeft, int rTop, int rRight, int rBottom, int pLeft, int pTop, int pRight, int pBottom) {
        int interLeft = rLeft > pLeft ? rLeft : pLeft;
        int interTop = rTop < pTop ? rTop : pTop;
        int interRight = rRight < pRight ? rRight : pRight;
        int interBottom = rBottom > pBottom ? rBottom : pBottom;
        int width = interRight > interLeft ? interRight - interLeft : 0;
        int height = interTop > interBottom ? interTop - interBottom : 0;
        // Window (0,1000,1080,0) and view (0,1100,1080,900) overlap 1080 by 100, which gives
        // 108000.
        int intersect = width * height;
        ImpressLog.logDebug("pLeft = " + rLeft + " , pBottom = " + rTop);
        ImpressLog.logDebug("pRight = " + rRight + " , pTop = " + rBottom);
        ImpressLog.logDebug("cLeft = " + pLeft + " , cBottom = " + pTop);
        ImpressLog.logDebug("cRight = " + pRight + " , cTop = " + pBottom);
        return intersect;
    }
}
