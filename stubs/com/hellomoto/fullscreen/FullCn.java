/*
 * Stand-in for the phone's full-screen Canvas (Motorola FullCn), which no
 * package registry serves: a Canvas on the whole screen that hands key
 * presses and repeats on to KEYPRESSED and KEYREPEATED.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

    public FullCn() {
        setFullScreenMode(true);
    }

    protected void keyPressed(int keyCode) {
        KEYPRESSED(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        KEYREPEATED(keyCode);
    }

    public void KEYPRESSED(int keyCode) {
    }

    public void KEYREPEATED(int keyCode) {
    }
}
