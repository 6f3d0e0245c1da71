package com.mitaro.huibenbox.ar;

import android.opengl.GLES20;

import java.util.List;

/**
 * The AR session that GLView drives: it holds the targets to track and clears each frame. Camera
 * and tracking belong to the AR engine, which is only a stand-in here.
 */
public class HelloAR {

    private final List<ARInfo> targets;
    private boolean started;

    public HelloAR(List<ARInfo> targets) {
        this.targets = targets;
    }

    public void initGL() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    /**
     * The viewport always covers the whole surface at its new size.
     */
    public void resizeGL(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public void render() {
        // Colour and depth are cleared every frame to the opaque black set in initGL.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /** A session starts only with targets to track. */
    public boolean initialize() {
        // A null or empty target list returns false.
        return targets != null && !targets.isEmpty();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void dispose() {
    }
}
