// Stand-in for Google Mobile Ads' AdSize: a plain width x height in dp, not the real library
// (which no registry serves here).
package com.google.android.gms.ads;

public final class AdSize {

    private final int width;
    private final int height;

    /** Width and height in dp. */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
