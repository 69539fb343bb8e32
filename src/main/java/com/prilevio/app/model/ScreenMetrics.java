package com.prilevio.app.model;

/** The screen's width in pixels: the side of a square that fills the screen's width. */
public class ScreenMetrics {
    private final int size;

    public ScreenMetrics(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
