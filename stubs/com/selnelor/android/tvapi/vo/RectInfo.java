// Stand-in for the TV platform: a video window in screen pixels.
package com.selnelor.android.tvapi.vo;

public class RectInfo {
    private int x, y, w, h;

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }
}
