/* Stand-in for the host application's GUI utilities (the host is not here): a blank application icon. */
package com.st.microxplorer.util;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class MXGuiUtils {

    public static Image getApplicationIcon() {
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
