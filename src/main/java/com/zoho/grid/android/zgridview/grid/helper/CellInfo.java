/*
 * Mutable holder that HeaderPaneInfo fills: the constructor sets the box, setBox resets it,
 * setLabel records how the text is drawn and setHeaderLine records the divider line. The box,
 * label and line setters are package-private, so only code in this package changes them, while
 * drawing code reads entries through the public getters. Fields not yet set keep Java defaults:
 * null text and paint, zero coordinates and false flags.
 */
package com.zoho.grid.android.zgridview.grid.helper;

import android.graphics.Paint;

/**
 * A box (left, right, top, bottom) with what is drawn in it: a border line's paint, or a header
 * label (text, origin, paint, clip) with its divider line and hidden mark.
 */
public class CellInfo {
    private float leftPoint;
    private float rightPoint;
    private float topPoint;
    private float bottomPoint;
    /**
     * One paint serves either use. setLabel overwrites whatever setPaint stored, and the reverse
     * holds too.
     */
    private Paint paint;
    /**
     * Stays null until setLabel runs. HeaderPaneInfo lets the box move only while it is null.
     */
    private String text;
    private float startX;
    private float startY;
    private boolean clipRect;
    private boolean hidden;
    /**
     * The divider line's coordinates are kept apart from the box, so a label and its line can
     * differ in extent.
     */
    private float headerLineLp;
    private float headerLineTp;
    private float headerLineRp;
    private float headerLineBp;

    public CellInfo(float leftPoint, float rightPoint, float topPoint, float bottomPoint) {
        this.leftPoint = leftPoint;
        this.rightPoint = rightPoint;
        this.topPoint = topPoint;
        this.bottomPoint = bottomPoint;
    }

    public float getLeftPoint() { return leftPoint; }
    public float getRightPoint() { return rightPoint; }
    public float getTopPoint() { return topPoint; }
    public float getBottomPoint() { return bottomPoint; }
    public Paint getPaint() { return paint; }
    public void setPaint(Paint paint) { this.paint = paint; }
    public String getText() { return text; }
    public float getStartX() { return startX; }
    public float getStartY() { return startY; }
    public boolean isClipRect() { return clipRect; }
    public boolean isHidden() { return hidden; }
    public float getHeaderLineLp() { return headerLineLp; }
    public float getHeaderLineTp() { return headerLineTp; }
    public float getHeaderLineRp() { return headerLineRp; }
    public float getHeaderLineBp() { return headerLineBp; }

    void setBox(float leftPoint, float rightPoint, float topPoint, float bottomPoint) {
        this.leftPoint = leftPoint;
        this.rightPoint = rightPoint;
        this.topPoint = topPoint;
        this.bottomPoint = bottomPoint;
    }

    void setLabel(String text, float startX, float startY, Paint paint, boolean clipRect) {
        this.text = text;
        this.startX = startX;
        this.startY = startY;
        this.paint = paint;
        this.clipRect = clipRect;
    }

    /**
     * Takes its arguments in the order left, right, top, bottom, the same as the constructor. The
     * hidden flag is replaced on every call.
     */
    void setHeaderLine(float lp, float rp, float tp, float bp, boolean hidden) {
        this.headerLineLp = lp;
        this.headerLineRp = rp;
        this.headerLineTp = tp;
        this.headerLineBp = bp;
        this.hidden = hidden;
    }
}
