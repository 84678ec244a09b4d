package dialogBox;

import com.st.microxplorer.util.MXGuiUtils;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Modal message dialog of the DDR panels.
 */
public class DialogBox {

	static final Logger LOG = LogManager.getLogger(DialogBox.class.getName());

	private final String text;

	private JDialog dialog;

	public DialogBox(String text) {
		this.text = text;
	}

	/**
	 * Builds the dialog over parent; the text is shown as it is, one line per "\n".
	 */
	public void createNoScrollDialogBox(Component parent, String text) {
		LOG.debug("[DDR PANEL] - DialogBox: " + text);
		// The dialog from JOptionPane.createDialog is modal, so visible() blocks until the user
		// closes it.
		dialog = new JOptionPane(text, JOptionPane.ERROR_MESSAGE).createDialog(parent, "DDR Test Suite Error");
		dialog.setIconImage(MXGuiUtils.getApplicationIcon());
		dialog.setResizable(true);
	}

	/**
	 * Must follow createNoScrollDialogBox, because before that the dialog is null.
	 */
	public void visible() {
		dialog.setVisible(true);
	}
}
