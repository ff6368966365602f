// Stand-in for the Nokia UI API type, which no registry serves: fills polygons on a MIDP 2.0
// Graphics. MIDP has no alpha blending, so the alpha byte of the colour is not used.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Fills the polygon of the first n points as a fan of triangles from the first point.
     */
    public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
        g.setColor(argb & 0xFFFFFF);
        for (int i = 1; i + 1 < n; i++) {
            g.fillTriangle(xs[xOff], ys[yOff], xs[xOff + i], ys[yOff + i], xs[xOff + i + 1], ys[yOff + i + 1]);
        }
    }
}
