/* Stand-in for the host application's GUI constants (the host is not here): no screen scaling. */
package com.st.microxplorer.customgui;

public class STGuiConst {

    public static int resizeInt(double size) {
        return (int) Math.round(size);
    }
}
