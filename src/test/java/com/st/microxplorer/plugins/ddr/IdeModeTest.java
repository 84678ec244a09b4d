/*
 * Sets the two system properties before startPlugin, so the host starts in IDE mode with a given
 * programmer folder. The log must then begin with the IDE environment line and name that folder.
 * The settings button is found by its tooltip, and the Connection Settings frame is awaited by its
 * title. That frame must report a detected programmer, show the folder in its path field and hide
 * Browse.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.call;
import static com.st.microxplorer.plugins.ddr.Host.click;
import static com.st.microxplorer.plugins.ddr.Host.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The host in IDE mode hands the programmer path to the plug-in. */
class IdeModeTest extends PluginJobs {

    @Test
    void theSettingsShowTheProgrammerThatTheIdeHandsOver() throws Exception {
        System.setProperty("ide.mode", "true");
        System.setProperty("ide.programmer.path", "/opt/ide/programmer/bin");
        startPlugin("stm32mp25");
        assertTrue(ddrLog().startsWith("Environment: STM32CubeIDE\n"));
        assertTrue(ddrLog().contains("STM32CubeProgrammer path is: /opt/ide/programmer/bin"));
        click(find(panel, AbstractButton.class, b -> "Connection settings".equals(b.getToolTipText())));
        Container settings = Host.window("Connection Settings", 5);
        assertTrue(call(() -> find(settings, JLabel.class,
                l -> "STM32CubeMX has detected a valid version of STM32CubeProgrammer".equals(l.getText())) != null));
        assertEquals("/opt/ide/programmer/bin", call(() -> find(settings, JTextField.class, f -> f.getText().startsWith("/")).getText()));
        assertFalse(call(() -> find(settings, AbstractButton.class, b -> "Browse".equals(b.getText())).isVisible()));
    }
}
