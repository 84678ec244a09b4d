/* Stand-in for the host application's entry point (the host is not here). */
package com.st.microxplorer.maingui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.Level;

public class MicroXplorer {

    private static MainFrame mainFrame;

    /** Opens the host's main window. */
    public static void main(String[] args) {
        setup_log4j();
        onEventThread(() -> {
            mainFrame = new MainFrame();
            mainFrame.setVisible(true);
        });
    }

    public static MainFrame getIMainFrame() {
        return mainFrame;
    }

    /** Log level from the system property log.level, warnings by default. */
    public static void setup_log4j() {
        Configurator.setRootLevel(Level.toLevel(System.getProperty("log.level"), Level.WARN));
    }

    /** Runs the task on the Swing thread and waits for it. */
    public static void onEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
