/* Stand-in for MPAndroidChart (not available here): keeps what it is given, draws nothing. */
package com.github.mikephil.charting.components;

/** Keeps a chart part's enabled flag, text colour and text size. */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor = 0xFF000000;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Stored raw; MPAndroidChart clamps it to 6–24 and converts dp to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
