/* Stand-in for the host application's fonts (the host is not here). */
package com.st.microxplorer.customgui;

import java.awt.Font;

public class STFonts {

    public static Font getFONT_SMALL_REGULAR() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    }

    public static Font getFONT_MEDIUM_REGULAR() {
        return new Font(Font.SANS_SERIF, Font.PLAIN, 13);
    }

    public static Font getFONT_MEDIUM_BOLD() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 13);
    }

    public static Font getFONT_MEDIUM_ITALIC() {
        return new Font(Font.SANS_SERIF, Font.ITALIC, 13);
    }

    public static Font getFONT_XLARGE_BOLD() {
        return new Font(Font.SANS_SERIF, Font.BOLD, 20);
    }
}
