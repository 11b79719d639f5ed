/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry
 * serves: draws images turned by a multiple of 90 degrees (counter-clockwise,
 * as Nokia counts them) and fills polygons with the alpha of an ARGB colour,
 * both through MIDP 2.0 Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /** Draws img turned counter-clockwise by degrees (0, 90, 180 or 270). */
    public void drawImage(Image img, int x, int y, int anchor, int degrees) {
        int turn;
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                turn = Sprite.TRANS_ROT270; // MIDP turns clockwise
                break;
            case 180:
                turn = Sprite.TRANS_ROT180;
                break;
            case 270:
                turn = Sprite.TRANS_ROT90;
                break;
            default:
                turn = Sprite.TRANS_NONE;
        }
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), turn, x, y,
                anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }

    /** Fills the polygon of the n points from xs[xOff], ys[yOff] on with an ARGB colour, alpha kept. */
    public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            left = Math.min(left, xs[xOff + i]);
            right = Math.max(right, xs[xOff + i]);
            top = Math.min(top, ys[yOff + i]);
            bottom = Math.max(bottom, ys[yOff + i]);
        }
        int w = right - left, h = bottom - top;
        if (n < 3 || w <= 0 || h <= 0) {
            return;
        }
        int[] rgb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // even-odd rule at the pixel's centre
                int px = 2 * (left + x) + 1, py = 2 * (top + y) + 1;
                boolean inside = false;
                for (int i = 0, j = n - 1; i < n; j = i++) {
                    int xi = 2 * xs[xOff + i], yi = 2 * ys[yOff + i];
                    int xj = 2 * xs[xOff + j], yj = 2 * ys[yOff + j];
                    if ((yi > py) != (yj > py)
                            && px < xi + (long) (xj - xi) * (py - yi) / (yj - yi)) {
                        inside = !inside;
                    }
                }
                if (inside) {
                    rgb[y * w + x] = argb;
                }
            }
        }
        g.drawImage(Image.createRGBImage(rgb, w, h, true), left, top, Graphics.TOP | Graphics.LEFT);
    }
}
