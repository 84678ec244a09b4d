/* Stand-in for the host application's WizardPanel (the host is not here): a plain JPanel. */
package com.st.components.swing;

import javax.swing.JPanel;

public class WizardPanel extends JPanel {
}
