/*
 * STAND-IN for the cocos2d-x engine's GL view. The real one queues events onto the GL thread;
 * here an event runs at once on the caller's thread.
 */
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

    /**
     * This getInstance gives the one object made when the class loads, with no activity or GL
     * context behind it; the engine's gives the view its activity last built, and null before any
     * is built.
     */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable r) {
        r.run();
    }
}
