/*
 * Exposes the viewfinder's styleable array and its attribute indices as constants outside the
 * resource class.
 */
package com.app.scan.base;

import com.netease.lookabroad.R;

/**
 * The scan viewfinder's attributes (declare-styleable ZxingViewfinder) and their indices.
 */
public final class ViewfinderStyleable {
    /**
     * Pass ATTRS to obtainStyledAttributes; each index below then selects one attribute in the
     * returned TypedArray.
     */
    public static final int[] ATTRS = R.styleable.ZxingViewfinder;
    public static final int API = R.styleable.ZxingViewfinder_vf_api;
    public static final int FRAME_WIDTH = R.styleable.ZxingViewfinder_vf_frame_width;
    public static final int FRAME_HEIGHT = R.styleable.ZxingViewfinder_vf_frame_height;
    public static final int CORNER_COLOR = R.styleable.ZxingViewfinder_vf_corner_color;
    public static final int CORNER_LENGTH = R.styleable.ZxingViewfinder_vf_corner_length;
    public static final int CORNER_THICKNESS = R.styleable.ZxingViewfinder_vf_corner_thickness;
    public static final int LASER_DRAWABLE = R.styleable.ZxingViewfinder_vf_laser;
    public static final int SCAN_LINE_SPEED = R.styleable.ZxingViewfinder_vf_scan_line_speed;
    public static final int DRAW_RESULT_POINTS = R.styleable.ZxingViewfinder_vf_draw_result_points;
}
