package com.st.microxplorer.plugins.ddr;

import com.st.microxplorer.maingui.MainFrame;
import com.st.microxplorer.maingui.MicroXplorer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the plug-in in the host stand-in as Ddr.main does, finds its components,
 * clicks them as a user would, answers the dialogs, and starts boards on serial ptys
 * (stubs/board.sh, root needed for the /dev/ttyUSB link).
 */
public final class Host {

    /**
     * Board processes keyed by pty number. The shutdown hook kills any that are still running.
     */
    private static final java.util.Map<Integer, Process> BOARDS = new java.util.concurrent.ConcurrentHashMap<>();

    private Host() {
    }

    /** Starts the host with the part and registers the plug-in; returns the host window. */
    public static MainFrame start(String part) {
        // board reads ddr.part, so start must run before any board.
        System.setProperty("ddr.part", part);
        Ddr.main(new String[0]);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> BOARDS.values().forEach(Host::kill)));
        return MicroXplorer.getIMainFrame();
    }

    /** Starts a board on /dev/ttyUSB<n> with the board options and waits for the link. */
    public static void board(int n, String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of("stubs/board.sh", "-n", String.valueOf(n)));
        command.addAll(List.of(options));
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD);
        // Without start, ddr.part is null, and the process environment map rejects a null value.
        builder.environment().put("DDR_PART", System.getProperty("ddr.part"));
        // A stale link from an earlier run would pass the wait below at once, so it is removed
        // first.
        Files.deleteIfExists(Paths.get("/dev/ttyUSB" + n));
        BOARDS.put(n, builder.start());
        waitFor(() -> Files.exists(Paths.get("/dev/ttyUSB" + n)), 10);
        Thread.sleep(1500); // the board's JVM starts behind the link
    }

    /** Ends the board; socat then closes its pty and takes the link away. */
    private static void kill(Process process) {
        // The script's children are ended first, then the script itself after waiting up to 2 s.
        process.descendants().forEach(ProcessHandle::destroy);
        try {
            process.waitFor(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process.destroy();
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        return call(() -> search(root, type, match));
    }

    /**
     * Depth-first search where the first match wins. The root itself is never tested, and null
     * means no match.
     */
    private static <T extends Component> T search(Container root, Class<T> type, Predicate<T> match) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = search((Container) child, type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        // Only showing buttons count, so a button with the same text on a hidden tab is skipped.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /** Clicks later on the Swing thread, so that a modal dialog it opens does not block the test. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Runs on the Swing thread and returns the result. */
    public static <T> T call(Supplier<T> task) {
        // The result is read right after onEventThread returns, so a task that has not run by then
        // gives null.
        AtomicReference<T> result = new AtomicReference<>();
        MicroXplorer.onEventThread(() -> result.set(task.get()));
        return result.get();
    }

    public static void run(Runnable task) {
        MicroXplorer.onEventThread(task);
    }

    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The long factor keeps a large seconds value from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before the deadline, so one that is already true returns at
        // once. Running past the deadline throws AssertionError.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + seconds + " s");
            }
            Thread.sleep(100);
        }
    }

    /** Waits for a message dialog, closes it and returns its message. */
    public static String dialog(int seconds) throws InterruptedException {
        JOptionPane pane = inWindow(JOptionPane.class, seconds);
        return call(() -> {
            Object message = pane.getMessage();
            // A message that is a component keeps its text in a JTextArea. Any other message is
            // read as a string.
            JTextArea area = message instanceof Container ? search((Container) message, JTextArea.class, a -> true) : null;
            // The dialog is closed here, so the caller never has to close it.
            SwingUtilities.getWindowAncestor(pane).dispose();
            return area != null ? area.getText() : String.valueOf(message);
        });
    }

    /** Waits for a showing window that holds a component of that type, and returns it from the newest such window. */
    public static <T extends Component> T inWindow(Class<T> type, int seconds) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            run(() -> {
                Window[] windows = Window.getWindows();
                // Stops at the first window that has a showing match.
                for (int i = windows.length - 1; i >= 0 && found.get() == null; i--) {
                    if (windows[i].isShowing()) {
                        found.set(search(windows[i], type, c -> c.isShowing()));
                    }
                }
            });
            return found.get() != null;
        }, seconds);
        return found.get();
    }

    /** Waits for a dialog with that option button and clicks it, until the dialog closes. */
    public static void answer(String option, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The loop sleeps 300 ms after each try, including once after the answer is given.
        for (boolean answered = false; !answered; Thread.sleep(300)) {
            // a dialog that is closing may still be found, and one that is opening may reset its value
            Window dialog = SwingUtilities.getWindowAncestor(inWindow(JOptionPane.class, seconds));
            AbstractButton button = find(dialog, AbstractButton.class, b -> option.equals(b.getText()) && b.isShowing());
            if (button != null) {
                click(button);
                Thread.sleep(300);
                // Counts as answered only when the dialog is gone. Otherwise the button is clicked
                // again on the next try.
                answered = !call(dialog::isShowing);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no dialog answered " + option);
            }
        }
    }

    /** Waits for the showing frame of that title. */
    public static java.awt.Frame window(String title, int seconds) throws InterruptedException {
        AtomicReference<java.awt.Frame> found = new AtomicReference<>();
        waitFor(() -> {
            run(() -> {
                for (java.awt.Frame frame : java.awt.Frame.getFrames()) {
                    // When several showing frames share the title, the last one found wins.
                    if (frame.isShowing() && title.equals(frame.getTitle())) {
                        found.set(frame);
                    }
                }
            });
            return found.get() != null;
        }, seconds);
        return found.get();
    }
}
