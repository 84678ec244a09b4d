/* Stand-in for the host application's icon list (the host is not here): blank icons of the asked size. */
package com.st.microxplorer.customgui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum IconsList {
    Info, NbEditor, ConfigOK, PeriphError, PeriphWarning, OnGoing, ToggleLeft, ToggleRight, Left;

    public Icon getIcon(int size) {
        return getIcon(size, size, name());
    }

    public Icon getIcon(int width, int height, String description) {
        return new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), description);
    }
}
