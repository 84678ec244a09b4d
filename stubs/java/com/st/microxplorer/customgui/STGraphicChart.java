/* Stand-in for the host application's chart colours (the host is not here). */
package com.st.microxplorer.customgui;

import java.awt.Color;

public enum STGraphicChart {
    LightGreen(new Color(60, 180, 75)), Fuchsia(new Color(230, 0, 126)), Black(Color.BLACK);

    private final Color color;

    STGraphicChart(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
