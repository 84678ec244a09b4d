/*
 * Keeps a caller name, logged on each read and write, and a mutable list of command strings.
 */
package fifo;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Fifo {

    final static Logger LOG = LogManager.getLogger(Fifo.class.getName());

    private String caller;

    private  LinkedList<String> commandList;

    private Fifo myFifo;

    public Fifo() {

        // Builds the list up front so later calls never meet null.
        this.commandSequence();
    }

    public String getCaller() {
        LOG.debug("[DDR PANEL] - [FIFO] - Get caller: " + caller);
        return caller;
    }

    public void setCaller(String caller) {
        LOG.debug("[DDR PANEL] - [FIFO] - Set caller: " + caller);
        this.caller = caller;
    }

    public LinkedList<String> getCommandList(){

        return commandList;
    }

    public void commandSequence(){

        // Swaps in a new list, so references taken earlier keep the old one.
        this.commandList = new LinkedList<>();
    }

    public void resetCommandSequence(){

        // Empties the list in place, so earlier references see it cleared.
        this.commandList.clear();
    }
}
