/*
 * Stand-in for the programmer API (the programmer and the board's boot ROM are not here). It "loads"
 * a binary into SYSRAM by reading it in blocks, with progress events up to 100; a missing file gives
 * "Programming Failed", and an abort stops the load.
 */
package com.st.mtt.programmerapi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgrammerApi {

    private final List<ProgApiEventListener> listeners = new CopyOnWriteArrayList<>();

    private String programmerPath = "";

    private String errorMessage = "";

    private volatile boolean abort;

    public void setProgrammerPathToUse(String path) {
        programmerPath = path;
    }

    /** The first line of the "version" file in the programmer's folder, or "" without one. */
    public String getChosenProgrammerVersion() {
        Path version = Paths.get(programmerPath).resolve("version");
        try {
            return Files.exists(version) ? Files.readAllLines(version).get(0).trim() : "";
        } catch (IOException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    public void addListener(ProgApiEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProgApiEventListener listener) {
        listeners.remove(listener);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void abortProgrammingCommand() {
        abort = true;
    }

    /** Loads the binary over the port ("usb1" or a serial port); returns 0 on success, -1 otherwise. */
    public int executeProgrammingCommand(String binary, String port) {
        abort = false;
        errorMessage = "";
        Path file = Paths.get(binary);
        if (binary.isEmpty() || !Files.isRegularFile(file)) {
            return fail("The file " + binary + " does not exist, please check the file's path");
        }
        try (InputStream in = Files.newInputStream(file)) {
            long size = Math.max(1, Files.size(file));
            long read = 0;
            byte[] block = new byte[Math.max(1, (int) (size / 20))];
            int n;
            while ((n = in.read(block)) > 0) {
                if (abort) {
                    return -1;
                }
                read += n;
                pause(Long.getLong("programmer.blockDelay", 100));
                send((int) (read * 100 / size), read == size ? "Programming Success" : "Programming");
            }
        } catch (IOException e) {
            return fail(e.getMessage());
        }
        return 0;
    }

    /** Waits like a transfer block does; only an abort stops a load, not an interrupt. */
    private static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                // the caller interrupts its loading thread as soon as it starts it
            }
        }
    }

    private int fail(String message) {
        errorMessage = message;
        send(0, "Programming Failed");
        return -1;
    }

    private void send(int percent, String result) {
        for (ProgApiEventListener listener : listeners) {
            listener.programApiInfo(new ProgApiEvent(this, percent, result));
        }
    }
}
