/*
 * Hosts the AR renderer in an OpenGL ES 2 surface and forwards view and GL lifecycle events to a
 * HelloAR object built from the given AR list. The GL-thread callbacks call initGL when the
 * surface is created, resizeGL when it changes size, and render for each frame. Attaching to a
 * window calls initialize and then start; detaching calls stop and then dispose. Every call made
 * here into helloAR holds its monitor, so UI-thread lifecycle calls and GL-thread callbacks from
 * this class never overlap, and any throwable is logged rather than propagated.
 */
package com.mitaro.huibenbox.ar;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import cn.easyar.engine.EasyAR;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView
{
    private static final String TAG = "GLView";
    private HelloAR helloAR;

    public GLView(Context context, List<ARInfo> aRs)
    {
        super(context);
        // The context factory and config chooser must be set before setRenderer, because
        // GLSurfaceView rejects them once its render thread exists.
        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(new ConfigChooser());
        // Created before setRenderer because every renderer callback locks on this object.
        helloAR = new HelloAR(aRs);
        setRenderer(new Renderer()
        {

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config)
            {
                try
                {
                    synchronized (helloAR)
                    {
                        helloAR.initGL();
                    }
                }
                catch (Throwable e)
                {
                    Log.e("HelloAR", e.getMessage());
                    Log.e("HelloAR", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height)
            {
                try
                {
                    synchronized (helloAR)
                    {
                        helloAR.resizeGL(width, height);
                    }
                }
                catch (Throwable e)
                {
                    Log.e("HelloAR", e.getMessage());
                    Log.e("HelloAR", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onDrawFrame(GL10 gl)
            {
                try
                {
                    synchronized (helloAR)
                    {
                        helloAR.render();
                    }
                }
                catch (Throwable e)
                {
                    // Draw errors are only logged, so the render loop keeps calling onDrawFrame
                    // after a failing frame.
                    Log.e("HelloAR", Log.getStackTraceString(e));
                }
            }
        });
        // Layers this view's surface above other media surfaces in the same window while keeping
        // it behind the window's own views.
        setZOrderMediaOverlay(true);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            synchronized (helloAR)
            {
                // start is skipped when initialize returns false, and nothing is logged in that
                // case.
                if (helloAR.initialize())
                {
                    helloAR.start();
                }
            }
        }
        catch (Throwable e)
        {
            Log.e("HelloAR", e.getMessage());
            Log.e("HelloAR", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            synchronized (helloAR)
            {
                helloAR.stop();
            }
        }
        catch (Throwable e)
        {
            Log.e("HelloAR", e.getMessage());
            Log.e("HelloAR", Log.getStackTraceString(e));
        }

        // A separate try block lets dispose still run when stop throws, and super is called only
        // after both.
        try
        {
            synchronized (helloAR)
            {
                helloAR.dispose();
            }
        }
        catch (Throwable e)
        {
            Log.e("HelloAR", e.getMessage());
            Log.e("HelloAR", Log.getStackTraceString(e));
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume()
    {
        // EasyAR is resumed before super.onResume restarts the GL thread; onPause mirrors this by
        // pausing EasyAR before the GL thread stops.
        EasyAR.onResume();
        super.onResume();
        Log.i(TAG, "onResume()========");

    }

    @Override
    public void onPause()
    {
        EasyAR.onPause();
        super.onPause();
        Log.i(TAG, "onPause()========");
    }

    private static class ConfigChooser implements EGLConfigChooser
    {

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
        {
            // Asks for an ES 2 capable config with at least 4 bits per colour channel; the first
            // call passes null only to learn how many configs match.
            int[] attribs = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            int[] num_config = new int[1];
            egl.eglChooseConfig(display, attribs, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0)
            {
                throw new IllegalArgumentException("fail to choose EGL configs");
            }

            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, attribs, configs, numConfigs, num_config);

            // Configs with fewer than 16 depth bits are skipped, and the first remaining one with
            // exactly 8/8/8 RGB and no alpha wins. For example, RGBA8888 with depth 24 is passed
            // over for its alpha, and RGB888 with depth 16 is taken.
            for (EGLConfig config : configs)
            {
                int[] value = new int[1];

                // A failed attribute query counts as 0, so a config whose depth cannot be read is
                // skipped.
                int d = egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value) ? value[0] : 0;
                if (d < 16)
                {
                    continue;
                }

                int r = egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value) ? value[0] : 0;
                int g = egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value) ? value[0] : 0;
                int b = egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value) ? value[0] : 0;
                int a = egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value) ? value[0] : 0;
                if (r == 8 && g == 8 && b == 8 && a == 0)
                {
                    return config;
                }
            }

            // The fallback is the first match in EGL's own ordering, even if its depth is under
            // 16.
            return configs[0];
        }

    }

    private static class ContextFactory implements EGLContextFactory
    {

        private static int EGL_CONTEXT_CLIENT_VERSION = 12440;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
        {
            // Requests client version 2, giving an OpenGL ES 2 context that matches the ES2
            // renderable bit required by ConfigChooser, with no shared context.
            int[] attrib_list = new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
        {
            egl.eglDestroyContext(display, context);
        }

    }

}
