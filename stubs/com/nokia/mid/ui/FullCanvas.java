package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the handset maker's full-screen canvas, which no registry serves: a Canvas that
 * takes the whole screen, so the game draws its own soft key labels.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
