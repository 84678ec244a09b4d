/*
 * Feeds board lines straight into DataTreatment and checks its replies and events, with no serial
 * line involved. The port subclass records every string DataTreatment writes, and three model
 * listeners record each event as its type number and text, so each test compares exact sequences.
 * join connects and silences the connection timer before each test, and connect() completes the
 * handshake for the tests that need a connected board.
 */
package com.st.microxplorer.plugins.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules of the board dialogue: handshake, command capture, and the mstr register decoding. */
class DataTreatmentTest {

    /**
     * JUnit builds a new instance for each test, so the model, the lists and the listeners start
     * fresh every time.
     */
    final Model model = new Model();
    final DataTreatment data = new DataTreatment(model);
    final List<String> written = new ArrayList<>();
    final List<String> events = new ArrayList<>();

    /** The port, without a serial line: it keeps what is written. */
    final SerialPortConfiguration port = new SerialPortConfiguration(data) {
        @Override
        public void writeString(String text) {
            written.add(text);
        }
    };

    @BeforeEach
    void join() throws InterruptedException {
        model.addListener((ListenerEvent1) e -> events.add("1 " + e.getMyString()));
        model.addListener((ListenerEvent3) e -> events.add("3 " + e.getMyString()));
        model.addListener((ListenerEvent4) e -> events.add("4 " + e.getMyString()));
        data.connectBoard("10", port, data);
        // Stopping the timer limits later writes in the list to the ones a test causes.
        data.stopTimer();
        Thread.sleep(50); // a run of the connection task may still be writing
        written.clear();
    }

    /**
     * Four prompts are what the handshake test shows to be needed; the returns written along the
     * way are dropped, so tests see only their own writes.
     */
    void connect() {
        for (int i = 0; i < 4; i++) {
            data.processBoardResponse("DDR>");
        }
        written.clear();
    }

    @Test
    void theHandshakeTakesFourPromptsAndAnswersEveryOtherLineWithAReturn() {
        // This line is answered but does not count toward the handshake: after it and three
        // prompts the board is still not connected, with four returns written, one for each line.
        data.processBoardResponse("DDR utilities boot");
        for (int i = 0; i < 3; i++) {
            data.processBoardResponse("DDR>");
        }
        assertFalse(data.isConnected());
        assertEquals(List.of("\r", "\r", "\r", "\r"), written);
        data.processBoardResponse("DDR>");
        assertTrue(data.isConnected());
        assertEquals(List.of("1 Connected"), events);
    }

    @Test
    void anEchoedCommandCapturesItsLinesUntilThePrompt() {
        connect();
        data.sendComand("info");
        // The command and its line end go out as two separate writes.
        assertEquals(List.of("info", "\r"), written);
        // Capture starts at the prompt echoing the command, and the lines after it raise no event
        // until the next prompt.
        data.processBoardResponse("DDR>info");
        data.processBoardResponse("name = DDR4_32bits");
        data.processBoardResponse("speed = 1200000 kHz");
        assertEquals(List.of("1 Connected"), events);
        data.processBoardResponse("DDR>");
        assertEquals("name = DDR4_32bits\nspeed = 1200000 kHz\n", data.getInfoMessage().toString());
        // The event carries the echoed line, while the captured text, each line ended by "\n", is
        // kept apart for getInfoMessage.
        assertEquals("4 DDR>info", events.get(1));
        data.sendComand("test 5 4 0 0x80000000");
        data.processBoardResponse("DDR>test 5 4 0 0x80000000");
        data.processBoardResponse("Result: Pass [Test MemDevice]");
        data.processBoardResponse("DDR>");
        assertEquals("Result: Pass [Test MemDevice]\n", data.getDdrTestsResult());
        data.processBoardResponse("DDR>");
        assertEquals(3, events.size()); // an idle prompt hands nothing on
    }

    @Test
    void theResetErrorsAreReportedAsEventThree() {
        connect();
        // The KO line is reported too, but with the RESET message as its text, hence two identical
        // events.
        data.processBoardResponse("DDR Initialization KO");
        data.processBoardResponse("### ERROR ### Please RESET the board ###");
        assertEquals(List.of("1 Connected", "3 ### ERROR ### Please RESET the board ###",
                "3 ### ERROR ### Please RESET the board ###"), events);
    }

    @Test
    void theMstrRegisterGivesTheBusWidthAndTheDdrType() {
        // Per these cases, bit 12 (0x1000) gives 16 bits, and the low bits pick the type: 0x10
        // DDR4, 0x08 LPDDR3, 0x04 LPDDR2, 0x01 DDR3, 0x20 LPDDR4. For example, 0x00041008 has
        // 0x1000 and 0x08 set, giving 16bits and LPDDR3, and the top bit set in 0x81040010 changes
        // nothing.
        String[][] cases = {
            {"mstr= 0x01040010", "32bits", "DDR4"},
            {"mstr= 0x00041008", "16bits", "LPDDR3"},
            {"mstr= 0x00000004", "32bits", "LPDDR2"},
            {"mstr= 0x00001001", "16bits", "DDR3"},
            {"mstr= 0x00000020", "32bits", "LPDDR4"},
            {"mstr= 0x81040010", "32bits", "DDR4"},
        };
        for (String[] mstr : cases) {
            data.SetMstrRegisterValue(mstr[0] + "\n");
            assertEquals(mstr[1], data.GetMstrRegisterValueString(), mstr[0]);
            assertEquals(mstr[2], data.GetDdrTypeFromTarget(), mstr[0]);
        }
        // The preemptive timeout fails the test if decoding a value with no type bit does not
        // return within a second.
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(1), () -> data.SetMstrRegisterValue("mstr= 0x00000000\n"));
        assertEquals("DDR4", data.GetDdrTypeFromTarget()); // no type bit: the type read before stays
    }

    @Test
    void theIntermediateResultIsEmptyAsNothingSetsIt() {
        assertEquals("", data.getIntermediateResult());
    }

    @Test
    void uartPollingSendsALineEndUntilStopped() throws InterruptedException {
        // One "\n" is expected within 100 ms of starting, and the longer second wait checks that
        // nothing more is written once polling has stopped.
        data.startUARTPolling();
        Thread.sleep(100);
        data.stopUARTPolling();
        assertEquals(List.of("\n"), written);
        Thread.sleep(2100);
        assertEquals(List.of("\n"), written);
    }
}
