/*
 * Stand-in for the board (a device, not here): the "DDR>" console of the DDR utilities firmware on
 * standard input and output, which stubs/board.sh puts behind a serial pty. Its DDR comes from the
 * part file's board.* keys (the part of the system property ddr.part, or --part NAME); start options
 * override them:
 *   --name TEXT --size BYTES --speed KHZ --mstr VALUE --base ADDRESS
 *   --stuck-bit N      data bit N of the memory always reads 0, so memory tests fail
 *   --max-speed KHZ    above this speed every read is off by one bit, so tests fail
 *   --reset-error      every command is answered with "### ERROR ### Please RESET the board ###"
 *   --init-ko          every command is answered with "DDR Initialization KO"
 * The memory is simulated: what a test writes is kept and read back.
 */
package board;

import com.st.microxplorer.mxsystem.MxSystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class DdrBoard {

    /** Test list of "test help": name and parameters, in id order. */
    static final String[][] TESTS = {
        {"All", "[none] | [loop] | [loop] [size] | [loop] [size] [addr]"},
        {"Simple DataBus", "[addr]"},
        {"DataBusWalking0", "[loop] [addr]"},
        {"DataBusWalking1", "[loop] [addr]"},
        {"AddressBus", "[size] [addr]"},
        {"MemDevice", "[size] [fast] [addr]"},
        {"SimultaneousSwitchingOutput", "[size] [addr]"},
        {"Noise", "[pattern] [addr]"},
        {"NoiseBurst", "[size] [pattern] [addr]"},
        {"Random", "[loop] [size] [addr]"},
        {"FrequencySelectivePattern", "[size] [addr]"},
        {"BlockSequential", "[loop] [size] [addr]"},
        {"Checkerboard", "[loop] [size] [addr]"},
        {"BitSpread", "[loop] [size] [addr]"},
        {"BitFlip", "[loop] [size] [addr]"},
        {"WalkingZeroes", "[loop] [size] [addr]"},
        {"WalkingOnes", "[loop] [size] [addr]"},
    };

    /** Words a test writes at the most, so that a large size stays quick. */
    static final int MAX_WORDS = 1 << 16;

    final Map<String, String> registers = new LinkedHashMap<>();
    final Map<Long, Integer> memory = new HashMap<>();
    final PrintStream out;
    String name;
    long size;
    long base;
    long speed;
    long maxSpeed = Long.MAX_VALUE;
    long infoSpeed;
    int mstr;
    int stuckBit = -1;
    int step;
    String error;

    DdrBoard(String[] args, PrintStream out) {
        this.out = out;
        Properties part = MxSystem.loadPart(option(args, "--part", System.getProperty("ddr.part", "stm32mp25")));
        name = option(args, "--name", part.getProperty("board.name", "DDR"));
        size = Long.decode(option(args, "--size", part.getProperty("board.size", "0x20000000")));
        speed = Long.parseLong(option(args, "--speed", part.getProperty("board.speed", "533000")));
        mstr = Long.decode(option(args, "--mstr", part.getProperty("board.mstr", "0x00040008"))).intValue();
        base = Long.decode(option(args, "--base", part.getProperty("board.base", "0xC0000000")));
        maxSpeed = Long.parseLong(option(args, "--max-speed", String.valueOf(maxSpeed)));
        stuckBit = Integer.parseInt(option(args, "--stuck-bit", "-1"));
        for (String arg : args) {
            if (arg.equals("--reset-error")) {
                error = "### ERROR ### Please RESET the board ###";
            } else if (arg.equals("--init-ko")) {
                error = "DDR Initialization KO";
            }
        }
        infoSpeed = speed;
        for (String key : part.stringPropertyNames()) {
            if (key.startsWith("reg.") || key.startsWith("setting.")) {
                registers.put(key.substring(key.indexOf('.') + 1).replace("_REG", "").toLowerCase(), part.getProperty(key));
            }
        }
    }

    static String option(String[] args, String option, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(option)) {
                return args[i + 1];
            }
        }
        return fallback;
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(System.out, false, "US-ASCII");
        new DdrBoard(args, out).run(System.in);
    }

    /** Echoes what it reads; "\r" (or a lone "\n") ends a line, which is handled, then the prompt. */
    void run(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int previous = 0;
        for (int c; (c = in.read()) >= 0; previous = c) {
            if (c == '\r' || (c == '\n' && previous != '\r')) {
                out.print("\r\n");
                handle(line.toString().trim());
                line.setLength(0);
                out.print("DDR>");
            } else if (c != '\n' && c != 3) {
                out.print((char) c);
                line.append((char) c);
            }
            out.flush();
        }
    }

    void println(String text) {
        out.print(text + "\r\n");
    }

    void handle(String command) {
        if (command.isEmpty()) {
            return;
        }
        if (error != null) {
            println(error);
            return;
        }
        String[] word = command.split("\\s+");
        switch (word[0]) {
            case "info":
                if (word.length > 2 && word[1].equals("speed")) {
                    infoSpeed = Long.parseLong(word[2]);
                    println("speed = " + infoSpeed + " kHz");
                } else {
                    println("step = " + step);
                    println("name = " + name);
                    println("size = 0x" + Long.toHexString(size));
                    println("speed = " + speed + " kHz");
                }
                break;
            case "freq":
                speed = Long.parseLong(word[1]);
                println("DDR frequency = " + speed + " kHz");
                break;
            case "step":
                step = Integer.parseInt(word[1]);
                println("step to " + step);
                break;
            case "param":
                registers.put(word[1].toLowerCase(), word[2]);
                break;
            case "print":
                if (word.length > 1 && word[1].equals("mstr")) {
                    println(String.format("mstr= 0x%08X", mstr));
                } else if (word.length > 1 && registers.containsKey(word[1])) {
                    println(word[1] + "= " + registers.get(word[1]));
                }
                break;
            case "save":
                println("/* " + name + " */");
                println("#define DDR_MEM_NAME \"" + name + "\"");
                println("#define DDR_MEM_SPEED " + speed);
                println("#define DDR_MEM_SIZE 0x" + Long.toHexString(size));
                registers.forEach((register, value) -> println("#define " + register.toUpperCase() + " " + value));
                break;
            case "test":
                test(word);
                break;
            default:
                println("unknown command " + command);
        }
    }

    void test(String[] word) {
        if (word[1].equals("help")) {
            println("commands:");
            for (int i = 0; i < TESTS.length; i++) {
                println(i + ":Test " + TESTS[i][0] + " " + TESTS[i][1]);
            }
            return;
        }
        int id = Integer.parseInt(word[1]);
        String test = TESTS[id][0];
        String[] names = (id == 0 ? "[loop] [size] [addr]" : TESTS[id][1]).split(" ");
        long loop = 1;
        long bytes = 128;
        long addr = base;
        int pattern = 0;
        for (int i = 0; i < names.length && i + 2 < word.length; i++) {
            long value = Long.decode(word[i + 2]);
            switch (names[i]) {
                case "[loop]": loop = value; break;
                case "[size]": bytes = value; break;
                case "[addr]": addr = value; break;
                case "[pattern]": pattern = (int) value; break;
                default: break;
            }
        }
        if (addr < base || addr + bytes > base + size) {
            println("Result: failed [Test " + test + "] address out of DDR");
            return;
        }
        String failure = null;
        for (long n = 0; n < loop && failure == null; n++) {
            failure = id == 4 ? addressBus(addr, bytes) : fill(id, addr, bytes, pattern, n);
        }
        println(failure == null ? "Result: Pass [Test " + test + "]" : "Result: failed [Test " + test + "] " + failure);
    }

    /** Writes the test's words over the region, then reads them back; the first mismatch, or null. */
    String fill(int id, long addr, long bytes, int pattern, long loop) {
        long words = Math.max(1, Math.min(bytes / 4, MAX_WORDS));
        Random random = new Random(loop);
        int[] written = new int[(int) words];
        for (int i = 0; i < words; i++) {
            written[i] = word(id, i, pattern, random);
            write(addr + 4L * i, written[i]);
        }
        for (int i = 0; i < words; i++) {
            int read = read(addr + 4L * i);
            if (read != written[i]) {
                return String.format("at 0x%08X: expected 0x%08X, read 0x%08X", addr + 4L * i, written[i], read);
            }
        }
        return null;
    }

    static int word(int id, int i, int pattern, Random random) {
        switch (id) {
            case 1: case 3: case 16: return 1 << (i % 32);
            case 2: case 15: return ~(1 << (i % 32));
            case 5: return (i & 1) == 0 ? i : ~i;
            case 7: case 8: return pattern;
            case 9: return random.nextInt();
            case 12: return (i & 1) == 0 ? 0xAAAAAAAA : 0x55555555;
            case 13: case 14: return (i & 1) == 0 ? 1 << (i % 32) : ~(1 << (i % 32));
            default: return (i & 1) == 0 ? 0xFFFFFFFF : 0;
        }
    }

    /** Walking address bit: 0xAAAAAAAA at each power-of-two offset, 0x55555555 at the address. */
    String addressBus(long addr, long bytes) {
        for (long offset = 4; offset < bytes; offset <<= 1) {
            write(addr + offset, 0xAAAAAAAA);
        }
        write(addr, 0x55555555);
        for (long offset = 4; offset < bytes; offset <<= 1) {
            if (read(addr + offset) != 0xAAAAAAAA) {
                return String.format("aliasing at 0x%08X", addr + offset);
            }
        }
        return read(addr) == 0x55555555 ? null : String.format("at 0x%08X", addr);
    }

    void write(long address, int value) {
        memory.put(address, value);
    }

    int read(long address) {
        int value = memory.getOrDefault(address, 0);
        if (stuckBit >= 0) {
            value &= ~(1 << stuckBit);
        }
        return speed > maxSpeed ? value ^ 1 : value;
    }
}
