/* Stand-in for the host application's file view (the host is not here): the look and feel's own. */
package com.st.microxplorer.stobjects;

import javax.swing.filechooser.FileView;

public class STFileView extends FileView {
}
