/*
 * Stand-in for the camera / GL recording half of the media engine, which is not in the tree: only
 * the members the app calls. It renders, encodes and records nothing.
 */
package com.netease.cloudmusic.media.record.filter.base.gpuimage;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/** A GL filter pass: keeps its sizes and level; drawing returns the input texture unchanged. */
public class GPUImageFilter {
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    protected int mInputWidth;
    protected int mInputHeight;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected float mLevel = 1f;
    private boolean initialized;

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onInit() {
    }

    protected void onInitialized() {
    }

    public final void destroy() {
        initialized = false;
        onDestroy();
    }

    protected void onDestroy() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return 0;
    }

    public void onInputSizeChanged(int width, int height) {
        mInputWidth = width;
        mInputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void setFilterLevel(float level) {
        mLevel = level;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) runOnDraw.removeFirst().run();
        }
    }

    protected void onDrawArraysPre() {
    }

    protected void onDrawArraysAfter() {
    }

    public int onDrawFrame(int textureId) {
        runPendingOnDrawTasks();
        return textureId;
    }

    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        return textureId;
    }
}
