/*
 * Catalogue of DDR memory test descriptions, one enum constant per test, each carrying eleven text
 * fields describing the test. Every constant passes its strings by position to the single
 * constructor, which stores them in final fields. Plain getters return them unchanged, so the enum
 * is read-only and does nothing beyond holding text. No field can be null, because every argument
 * is a string literal or a concatenation of literals; missing information is always the empty
 * string. The three param slots mean different things from one constant to the next, so callers
 * should treat them as free text rather than typed parameters.
 */
package com.st.microxplorer.plugins.view;

/**
 * Declaration order fixes each constant's ordinal and the order returned by values(), with EMPTY
 * first at ordinal 0. Inserting or reordering constants shifts the ordinals of every constant
 * after the change.
 */
public enum testsDetailEnum {
    /**
     * Every slot is the empty string, so each getter on EMPTY returns "" rather than null, and
     * isEmpty() is true for all eleven fields.
     */
    EMPTY("", "", "", "", "", "", "", "", "", "", ""),
    /**
     * Umbrella entry whose purpose lists sixteen individual tests and whose param1, param2 and
     * param3 hold the Address, Loop and Size texts in that order. Its size rule takes the largest
     * of the per-test minimums 4, 8, 32 and 128. For example, 256 meets it, but 200 does not,
     * because 200 / 128 leaves 72. The rule exists only as text; nothing in this enum checks a
     * size. testSequence and the four slots from restrictionLimitations to
     * possibleFailureRootCause are empty, and the pass/fail rule sits in comments.
     */
    ALL("All",
        "Execute the following tests: Simple DataBus, DataBusWalking0, DataBusWalking1, AddressBus, MemDevice, "
            + "SimultaneousSwitchingOutput, Noise, NoiseBurst, Random, FrequencyPatterns, BlockSequential, Checkerboard, BitSpread, "
            + "BitFlip, WalkingOnes, WalkingZeroes.",
        "",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] Minimum size is the maximum value among other DDR tests with size parameter. 4, 8, 32 and 128 are possible minimum sizes, "
            + "hence for test All the minimum size is 128 and a multiple value of 128 has to be used.",
        "", "", "", "", "Test is failed if size is not a multiple of 128."),
    /**
     * Only param1 is filled, so this entry describes an address-only test with empty param2 and
     * param3. Unlike the later sporadic tests, restrictionLimitations holds a real restriction
     * about split data buses instead of "None".
     */
    SIMPLE_DATA_BUS("Simple DataBus",
        "Verifies each data bus signal can be driven high at given address.",
        "Test the data bus wiring in a memory region by performing a walking 1's test at a fixed address within that region.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "", "",
        "If the data bus splits as it makes its way to more than one memory chip, you will need to perform the data bus test at multiple addresses, one within each chip.",
        "Very basic test to be executed first to make sure the data bus is clean from connection issues.",
        "Catastrophic failure",
        "Several causes possible: board or component defect,  wrong connections, wrong configuration .etc running test multiple time and checking error location and whether error is constant or intermitant should help identify the cause. This test is help to localize data line failing due to bad wiring.",
        "By default 32 bits are written and read back (even if 16 bits bus width is used). "
            + "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * The sequence text moves a single cleared bit across the 32-bit width, one pattern per bit
     * position, starting with bit 0 cleared and then bit 1. param1 is Address, param2 is Loop and
     * param3 is empty.
     */
    DATA_BUS_WALKING_0("DataBusWalking0", "Verifies each data bus signal can be driven low.",
        "Writes patterns with ‘moving’ 0 on a 32 data bus width. Example: write ‘11111111111111111111111111111110’ at given address, read back given address and check the pattern is OK. Write then ‘11111111111111111111111111111101’ at given address, read back given address and check the pattern is OK, and so on.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "",
        "If the data bus splits as it makes its way to more than one memory chip, you will need to perform the data bus test at multiple addresses, one within each chip.",
        "Very basic test to be executed first to make sure the data bus is clean from connection issues.",
        "Catastrophic failure",
        "Several causes possible: board or component defect, wrong connections, wrong configuration .etc running test multiple time and checking error location and whether error is constant or intermitant should help identify the cause.",
        "By default 32 bits are written and read back (even if 16bits bus width is used). During test, "
            + "data Cache is disabled. Instruction Cache enabled. Test to be executed in conjunction with DataBusWalking1."),
    /**
     * Mirror of DATA_BUS_WALKING_0, with a single set bit moving up from bit 0. Each entry's
     * comments slot names the other, and their texts run parallel field by field.
     */
    DATA_BUS_WALKING_1("DataBusWalking1", "Verifies each data bus signal can be driven high.",
        "Writes patterns with ‘moving’ 1 on a 32 data bus width. Example: write ‘00000000000000000000000000000001’ at given address, read back given address and check the pattern is OK. Write then ‘00000000000000000000000000000010’ at given address, read back given address and check the pattern is OK, and so on.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "",
        "If the data bus splits as it makes its way to more than one memory chip, you will need to perform the data bus test at multiple addresses, one within each chip.",
        "Very basic test to be executed first to make sure the data bus is clean from connection issues.",
        "Catastrophic failure",
        "Several causes possible: board or component defect, wrong connections, wrong configuration .etc running test multiple time and checking error location and whether error is constant or intermitant should help identify the cause.",
        "By default 32 bits are written and read back (even if 16bits bus width is used). During test, "
            + "data Cache is disabled. Instruction Cache enabled. Test to be executed in conjunction with DataBusWalking0."),
    /**
     * Here param2 carries Size, not Loop, and param3 is empty, which shows the param slots are
     * positional text rather than fixed meanings. Size is a power of two; for example, 65536 =
     * 2^16 exercises 16 address bits, matching the 64-Kbyte boundary advice in
     * restrictionLimitations.
     */
    ADDRESS_BUS("AddressBus",
        "Verifies each address bus line in a memory region by performing a walking 1 test on the relevant address bits " +
            "and checking for aliasing.",
        "Write first pattern (0xAAAAAAAA) at each 2^n address line and read pattern back. Write second pattern (0x55555555) at each 2^n address line and read pattern back.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Size] The decimal value indicating the maximum address to be tested. ‘size’ should be equal to 2^n where n is the number of address bits we want to test.",
        "",
        "For best results, the selected base address should have enough LSB 0's to guarantee single "
            + "address bit changes. For example, to test a 64-Kbyte region, select a base address on a "
            + "64-Kbyte boundary. Also, select the region size as a power of 2.",
        "Tests that each address line to DDR can be set high and low, and that no address lines are shorted, stuck high, or stuck low.",
        "Catastrophic failure",
        "Root cause is size configuration or address mapper unless a defect on address bus; check configuration and DDRCTRL ADDRMAPx register values memory adresses overlap could be also a root cause.",
        "When KO, test returns the first address at which an aliasing problem was detected during test, "
            + "data Cache is disabled. Instruction Cache enabled."),
    /**
     * Size must be a multiple of 4 because accesses are 32-bit words. For example, 4 is the
     * smallest size allowed, 4096 covers 1024 words, and 4098 breaks the stated rule by leaving 2
     * bytes over. A pattern pass followed by a one's-complement pass writes each bit with both
     * values.
     */
    MEM_DEVICE("MemDevice",
        "Perform read and writes over an entire memory region. Each data bit is written and read back with 0 and 1 value.",
        "Perform write over the entire region [addr to addr+size] with a pattern being a loop counter. "
            + "Perform read and check pattern is correctly read. Perform write over the entire region with a 1’s complement "
            + "original pattern. Perform read and check 1’s complement pattern is correctly read.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Size] The byte size of the region to test. Size should be a multiple of 4 (read/writes are performed on u32) "
            + "with minimal value equal to 4 – Size can be up to DDR size.",
        "",
        "None",
        "Check all memory is accessed and can be read/write – with bit flip on value written.",
        "Sporadic failure",
        "This test is an integrity test, it may be run on large regions eventually the whole DDR. "
            + "A fixed error is a symptom of a local defect (whether DDR of specific address/bit) intermittent error is symptom"
            + " of drastic signal integrity issue (possible due to a wrong configuration) this test is expected to run long serie "
            + "of write and read burst and important traffic.",
        "Long test, to be executed at least once during project when KO, "
            + "test returns the first address when a read is different from the written pattern during test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * The comments slot is the empty string. possibleFailureRootCause is joined from several
     * literals; the pieces carry their own leading or trailing spaces, and a piece edited without
     * one would run words together in the joined text.
     */
    SIMULTANEOUS_SWITCHING_OUTPUT("SimultaneousSwitchingOutput",
        "Stress the data bus over an address range by doing Simultaneous Switching Output. Writes pseudo-ramdom value and read back value",
        "The CPU writes to each address in the given range. For each bit, first the CPU holds the bit at 1 while toggling the other bits, "
            + "and then the CPU holds the bit at 0 while toggling the other bits. After each write, the CPU reads the address that was "
            + "written to verify that it contains the correct data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Size] The byte size of the region to test. Size should be a multiple of 4 (read/writes are performed on u32) "
            + "with minimal value equal to 4 – Size can be up to DDR size.",
        "",
        "None",
        "This is a stress test for a specific address region.",
        "Sporadic failure",
        "Intermittent errors is symptom of signal integrity issue on DQ bus. "
            + "Has the PCB guidelines have been followed? Error at specific byte "
            + "( bit lane by checking error pattern and location is essential) "
            + "may be solved by PHY tuning (DQS eye) it may be possible to 'alleviate' "
            + "issue by changing Impedance/ODT at DDRPHY or DDR using ZPROG or Mode register. "
            + "Run ZCAL again in case a change in environmental contons. Revisiting configuration parameters, try lower clock frequency.",
        ""),
    /**
     * Pattern sits in param2 here, whereas NOISE_BURST puts it in param3 after Size. Among all
     * constants, only this one returns the pattern from getParam2().
     */
    NOISE("Noise",
        "Verifies r/w of specific pattern",
        "Verifies r/w while forcing switching of all data bus lines. "
            + "Optimized 4 iteration write/read/write/read cycles. "
            + "Use Pattern and inversed Pattern values.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Pattern] The 32 bits Pattern to be used for read / write operations.",
        "",
        "None",
        "Tests the data bus for noise related issues by forcing high frequency read/write operation of Pattern and inversed Pattern.",
        "Sporadic failure",
        "This test is using random pattern and intense read/write activity it is intended to capture exclusive "
            + "errors due to timing marginalities intermittent errors is symptom of a timing marginality error at specific byte "
            + "( bit lane by checking error pattern and location is essential)"
            + " may be solved by PHY tuninhg (DQS eye) "
            + "it may be possible to 'alleviate' issue by changing Impedance/ODT at DDRPHY or DDR using ZPROG or Mode register."
            + " Run ZCAL in case of change in environmental conditions. Revisit configuration parameters. Try lower clock frequency.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * param1 to param3 are Address, Size and Pattern. Size must be a multiple of 128 with 128 as
     * minimum. For example, 384 = 3 × 128 is valid, while 320 is not, since 320 / 128 leaves 64.
     */
    NOISE_BURST("NoiseBurst",
        "Verifies r/w while forcing switching of all data bus lines.",
        "Optimized write loop witrh store multiple to use burst for pattern and inversed pattern.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Size] The byte size of the region to test. Size should be a multiple of 128 (read/writes are performed on u32) "
            + "with minimal value equal to 128 – Size can be up to DDR size.",
        "[Pattern] The 32 bits Pattern to be used for read / write operations.",
        "None",
        "Tests the data bus for noise related issues by forcing high frequency read/write operation of Pattern and inversed Pattern.",
        "Sporadic failure",
        "Complementing Noise test w/ random pattern and more intense activity, same solution as with Noise test",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Loop is in param2 and Size in param3. Size is split in half: with size 64 the test fills 32
     * bytes at address and copies them to address + 32. The 8-byte alignment keeps each half a
     * multiple of 4. A size of 12 is word aligned, but it would give 6-byte halves, so it is not
     * allowed. The interest slot is empty.
     */
    RANDOM("Random",
        "Verifies r/w with pseudo-ramdom value on one region.",
        "Write the region (individual access), memcopy to the 2nd region (try to use burst), verify the 2 regions.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The decimal value indicating the maximum address to be tested, as the test copy a ‘size’/2 buffer with random content "
            + "from ‘address’ to ‘address’ + ‘size’ / 2. ‘size’ need to be 8 bytes aligned to allow word-aligned access.",
        "None",
        "",
        "Sporadic failure",
        "Complementing Noise test  w/ random pattern and more intense activity, same solution as with Noise test",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Each write is a burst of 8 u32 words, that is 32 bytes, repeated over 1024 loops per the
     * sequence text. The required multiple of 128 therefore holds exactly four such bursts. param3
     * and comments are empty.
     */
    FREQUENCY_SELECTIVE_PATTERN("FrequencySelectivePattern",
        "Stress data bus by performing successive Write 8-word burst operations using  Mostly Zero/One patterns and frequency divider patterns (F/1,  F/2,  F/4) for 16 and 32 data bus width.",
        "Write Mostly Zero/One and F/n patterns (array of 8 u32) for 1024 loop and check results. All write operations uses 8-word burst in order to reach required data bus frequency.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Size] The byte size of the region to test. Size should be a multiple of 128 (read/writes are performed on u32) "
            + "with minimal value equal to 128 – Size can be up to DDR size.",
        "",
        "No address as input.",
        "This test covers patterns frequency that could impact system stability.",
        "Sporadic failure",
        "Failure could be synonym of power integrity issues. It may be possible to 'alleviate' issue by changing Impedance/ODT at DDRPHY or DDR using ZPROG or Mode register or update power hardware design.",
        ""),
    /**
     * The Loop text in param2 stops before the verdict sentence that the other Loop descriptions
     * carry. So the Loop strings are not identical across entries, and a Loop parameter cannot be
     * found by comparing param2 with a single fixed string.
     */
    BLOCK_SEQUENTIAL("BlockSequential",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary. "
            + "This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "Apply Block Sequential (4 byte increment in //) for two memory zones and compare values.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size]",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times.",
        "[Size] The byte size of the region to test. Size should be a multiple of 4 (read/writes are performed on u32) "
            + "with minimal value equal to 4 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults. These tests mainly catch flaky bits, which may or not hold a true value.",
        "Sporadic failure",
        "Complementing SimultaneousSwitchingOutput test w/ random pattern and more intense activity, same solution as with SimultaneousSwitchingOutput test.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Size must be a multiple of 8 with minimum 8, so 16 and 24 fit but 12 does not. The first
     * purpose literal ends without a space and the next begins with one, so the joined sentence
     * still reads correctly.
     */
    CHECKER_BOARD("Checkerboard",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary."
            + " This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "It executes the following tests: Checkerboard: It apply specific patterns for two memory zones and compare data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The byte size of the region to test. Size should be a multiple of 8 (read/writes are performed on u32) "
            + "with minimal value equal to 8 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults.",
        "Sporadic failure",
        "Complementing Noise test  w/ random pattern and more intense activity, same solution as with Noise test.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Size must be a multiple of 32; for example, 32, 64 and 96 fit, but 48 does not. Every field
     * matches BIT_FLIP except name and the test name inside testSequence.
     */
    BIT_SPREAD("BitSpread",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary. "
            + "This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "It executes the following tests: Bit Spread: It apply specific patterns for two memory zone and compare data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The byte size of the region to test. Size should be a multiple of 32 (read/writes are performed on u32) "
            + "with minimal value equal to 32 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults.",
        "Sporadic failure",
        "Complementing Noise test w/ random pattern and more intense activity, same solution as with Noise test.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Same 32-byte size rule as BIT_SPREAD. This is the 32 case among the per-test minimums that
     * ALL's Size text combines.
     */
    BIT_FLIP("BitFlip",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary. "
            + "This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "It executes the following tests: Bit Flip: It apply specific patterns for two memory zone and compare data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The byte size of the region to test. Size should be a multiple of 32 (read/writes are performed on u32) "
            + "with minimal value equal to 32 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults.",
        "Sporadic failure",
        "Complementing Noise test w/ random pattern and more intense activity, same solution as with Noise test.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Size rule matches MEM_DEVICE, a multiple of 4 with minimum 4. Purpose, parameter and failure
     * texts are shared with WALKING_ZEROES; apart from name, only the test name in testSequence
     * and trailing punctuation differ.
     */
    WALKING_ONES("WalkingOnes",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary. "
            + "This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "It executes the following tests: Walking Ones: It apply specific patterns for two memory zone and compare data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The byte size of the region to test. Size should be a multiple of 4 (read/writes are performed on u32) "
            + "with minimal value equal to 4 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults.",
        "Sporadic failure",
        "Complementing Noise test w/ random pattern and more intense activity,same solution as with Noise test.",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * Last of the sixteen tests named in ALL's purpose. The entries after it describe procedures
     * and internal or infinite tests that ALL does not list.
     */
    WALKING_ZEROES("WalkingZeroes",
        "This is the 'famous' user-space memory tester adapted to run on DDR utilities binary. "
            + "This test mainly catch bits which are dependent on the current "
            + "values of surrounding bits in either the same word32, or in the "
            + "preceding and succeeding word32s.",
        "It executes the following tests: Walking Zeroes: It apply specific patterns for two memory zone and compare data.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size].",
        "[Loop] Number of test iteration before verdict. Same test is repeated [Loop] times. Verdict OK if all tests are OK, KO otherwise.",
        "[Size] The byte size of the region to test. Size should be a multiple of 4 (read/writes are performed on u32) "
            + "with minimal value equal to 4 – Size can be up to DDR size.",
        "None",
        "It is very effective at finding intermittent and non-deterministic faults.",
        "Sporadic failure",
        "Complementing Noise test w/ random pattern and more intense activity,same solution as with Noise test",
        "During test, data Cache is disabled. Instruction Cache enabled."),
    /**
     * A procedure rather than a single test. testSequence embeds newline characters, so its four
     * numbered steps show on separate lines wherever newlines are honoured. The three param slots
     * hold guidance instead of parameter descriptions, and the four slots from
     * restrictionLimitations to possibleFailureRootCause are empty. As a worked number, 5% of 533
     * MHz is about 26.7 MHz, inside the 30 MHz ceiling the purpose gives.
     */
    OVERCLOCKING("Overclocking (5%) test",
        "Run Level1 intensive tests with DDR clock increase by ~5% (up to 30 Mhz).",
        "1- Boot to DDR interactive mode with default frequency.\n"
            + "2- Set DDR overclocked frequency (+5%) (overclocked values should be supported by DDR utilities binary).\n"
            + "3- Execute DDR init (reset/phy_init/controller_init) => step0 to step 3. "
            + "Note: Do not execute optional DQSTRN (DQS delay tuning) during this test. "
            + "It's recommended to keep 533Mhz settings.\n"
            + "4- Execute all intensive tests and check for errors.",
        "Keep  default intensive tests parameters. Done with frequency change only, all  configuration prameters including CL/CWL and refresh are not modified.",
        "Keep  default intensive tests parameters.",
        "Keep  default intensive tests parameters.",
        "",
        "",
        "",
        "",
        "FAIL: some occasional fails indicates marginalities, recording event bit/byte can be used to identify the marginal timing DQ or byte lane or possible cause (impedance matching). "
            + "PASS: If no fail are observed, 5% margin gives good confidence  in > ~20pS timing margin at 533Mhz which is fair."),
    /**
     * Register values 0 to 7 map to steps -3 to +4, so value = step + 3. The procedure first
     * lowers by one step and later raises by two. Starting from value 3 (step 0), the runs use
     * value 2 (step -1) and then value 4 (step +1), one step either side of the original.
     */
    CHECK_DQS_TIMINGS_MARGINS("Check DQS timings margins",
        "Accurate delays and matching of DQ/DQS is critical, optional DQ/DQS tuning  "
            + "DQ pin deskew and DQS centering can be done during bring up; The values of DXnDQSTR "
            + "and DXnDQTR are  saved and resotred during DDR startup. "
            + "Timing marginalities may be spotted by changing fine steps on DQS for all lanes. "
            + "Run intensive tests with DXnDQSTR.DQSDLY and DXnDQSnDQSTR.DQSNDLY decreased by 1 step (step coded from -3 to +4) (to reduce set up by 13-20pS). "
            + "Run intensive tests with DXnDQSTR.DQSDLY and DXnDQSnDQSTR.DQSNDLY increased by 1 step (step coded from -3 to +4) (to reduce hold by 13-20pS)",
        "1- Run DDR interactive mode.\n"
            + "2- Execute DDR init (phy_init/controller_init) => step0 to step3.\n"
            + "3- Read DXnDQSTR.DQSDLY[22:20] and DXnDQSnDQSTR.DQSNDLY[25:23]regiters: values (from O to 7  equivalent to step  from -3 to +4 ).\n"
            + "4- Decrease  DXnDQSTR.DQSDLY[22:20] and DXnDQSnDQSTR.DQSNDLY[25:23] by 1 step if possible ( to apply for all byte lanes).\n"
            + "5- Execute all intensive tests and check for errors.\n"
            + "6-Read  DXnDQSTR.DQSDLY[22:20] and DXnDQSnDQSTR.DQSNDLY[25:23]regiters: values (from O to 7  equivalent to step  from -3 to +4 ).\n"
            + "7- increase  DXnDQSTR.DQSDLY[22:20] and DXnDQSnDQSTR.DQSNDLY[25:23] by 2 step if possible ( to apply for all byte lanes).\n"
            + "8- Execute all intensive tests and check for errors",
        "Keep default intensive tests parameters.",
        "Keep default intensive tests parameters.",
        "Keep default intensive tests parameters.",
        "",
        "",
        "",
        "",
        "FAIL: some occasional fails indicates marginalities or possible cause (impedance matching). PASS: If no fail are observed, we have good confidence in timing margin."),
    /**
     * Address only, with empty param2, param3, possibleFailureRootCause and comments;
     * restrictionLimitations states that results are not checked. The failureType string here is
     * not character-identical to the bus tests' "Catastrophic failure", so an equality comparison
     * treats the two as different values.
     */
    INFINITE_READ("infinite read",
        "Perform infinite read for a specific address.",
        "Continuous read the same pattern at the same address.",
        "[Address] The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size]",
        "",
        "",
        "No results check.",
        "Separate read burst from write burst for Debug purpose.",
        "Catastophic failure",
        "",
        ""),
    /**
     * Same slot layout as INFINITE_READ: Address in param1, empty param2 and param3, and empty
     * root cause and comments.
     */
    INFINITE_WRITE("infinite write",
        "Perform infinite write access to DDR for a specific address.",
        "Continuous write the same pattern (0xA5A5AA55) at the same address.",
        "[Address]  The memory address where the test is executed. All writes and reads are performed on this address. "
            + "The given address should be located in the DDR memory region [DDR base address, DDR base address + DDR size]",
        "",
        "",
        "No results check.",
        "Separate write burst from write burst for Debug purpose.",
        "Catastophic failure",
        "",
        ""),
    /**
     * Only name, purpose and an internal-test marker, repeated in restrictionLimitations and
     * comments, carry text; the other seven slots are empty.
     */
    BASIC_RW_TEST("basic r/w test",
        "basic several read write access",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * Same layout as BASIC_RW_TEST. INFINITE_READ_FOR_JEDEC_TEST_TINY_WILDCAT reuses this display
     * name, so getName() alone cannot tell the two constants apart; compare the constants
     * themselves instead.
     */
    INFINITE_READ_FOR_JEDEC_TEST("infinite read for jedec test",
        "infinite read for jedec",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * Its display name is likewise shared, here with INFINITE_WRITE_FOR_JEDEC_TEST_TINY_WILDCAT.
     */
    INFINITE_WRITE_FOR_JEDEC_TEST("infinite write for jedec test",
        "infinite write for jedec",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * Purpose embeds newline characters to lay out build and stop instructions over several lines;
     * nothing in this enum performs them. restrictionLimitations and comments hold an
     * infinite-test marker instead of the internal-test one.
     */
    INFINITE_READ_FOR_JEDEC_TEST_TINY_WILDCAT("infinite read for jedec test",
        "infinite read for jedec\n"
            + " In order to test infinite read access to DDR, you have to define compilation switch 'TEST_INFINITE_ENABLE' in your project.\n"
            + " This test can only be stopped in 'Engineering Boot' mode execution: \n"
            + " - Break the debugger in STM32CubeIDE. \n"
            + " Change the value of the variable 'go_loop' in 'DDR_Test_Infinite_read' function.",
        "",
        "",
        "",
        "",
        "INFINITE TEST",
        "",
        "",
        "",
        "INFINITE TEST"),
    /**
     * Write counterpart of the read entry above, with the same slot layout and the same multi-line
     * purpose format.
     */
    INFINITE_WRITE_FOR_JEDEC_TEST_TINY_WILDCAT("infinite write for jedec test",
        "infinite write for jedec\n"
            + " In order to test infinite write access to DDR, you have to define compilation switch 'TEST_INFINITE_ENABLE' in your project.\n"
            + " This test can only be stopped in 'Engineering Boot' mode execution: \n"
            + " - Break the debugger in STM32CubeIDE. \n"
            + " Change the value of the variable 'go_loop' in 'DDR_Test_Infinite_write' function.",
        "",
        "",
        "",
        "",
        "INFINITE TEST",
        "",
        "",
        "",
        "INFINITE TEST"),
    /**
     * Only the suffix of its display name separates it from INFINITE_WRITE_FOR_JEDEC_TEST; it
     * keeps the same seven empty slots.
     */
    INFINITE_WRITE_FOR_JEDEC_NO_READ("infinite write for jedec / no read",
        "infinite write for jedec without read",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * A 16-bit variant with the same internal-test layout as the entries before it.
     */
    INFINITE_WRITE_FOR_JEDEC_TEST_16Bit("infinite write for jedec test 16 bit",
        "infinite write for jedec 16 bit",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * Purpose is empty as well, so only name and the two marker slots carry text and the other
     * eight are empty.
     */
    INFINITE_WRITE_WIDTH_JEDEC_PATTERN_AND_CHECK_DDR("infinite write with jedec pattern + check DDR",
        "",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST"),
    /**
     * Final constant, with the same three filled slots as the entry before it.
     */
    INFINITE_WRITE_WITH_JEDEC_PATTERN_16Bits_AND_CHECK_DDR("infinite write with jedec pattern 16 bits+ check DDR",
        "",
        "",
        "",
        "",
        "",
        "ST INTERNAL TEST",
        "",
        "",
        "",
        "ST INTERNAL TEST");

    /**
     * Display label, distinct from Enum.name(), which returns the constant identifier such as
     * SIMPLE_DATA_BUS, whereas this holds "Simple DataBus".
     */
    private final String name;
    private final String purpose;
    private final String testSequence;
    /**
     * The param slots are ordered descriptions whose meaning varies by constant. param1 is the
     * Address text in most test entries, while the second and third slots hold Loop, Size,
     * Pattern, guidance or nothing.
     */
    private final String param1;
    private final String param2;
    private final String param3;
    /**
     * Holds a real restriction, "None", an internal or infinite marker, or the empty string, so
     * emptiness alone does not mean there is no restriction.
     */
    private final String restrictionLimitations;
    private final String interest;
    /**
     * Short category text such as "Sporadic failure"; it is empty for procedures and internal
     * entries.
     */
    private final String failureType;
    private final String possibleFailureRootCause;
    private final String comments;

    /**
     * Enum constructors are implicitly private, so only the constants above create instances. All
     * eleven parameters are Strings bound by position, so swapping two arguments in a constant
     * moves text into the wrong getter with no compile error.
     */
    testsDetailEnum(String name, String purpose, String testSequence,
                    String param1, String param2, String param3,
                    String restrictionLimitations, String interest,
                    String failureType, String possibleFailureRootCause, String comments) {
        // The constructor stores the references as given, with no trimming or null check; every
        // constant passes literals, so no field ends up null.
        this.name = name;
        this.purpose = purpose;
        this.testSequence = testSequence;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.restrictionLimitations = restrictionLimitations;
        this.interest = interest;
        this.failureType = failureType;
        this.possibleFailureRootCause = possibleFailureRootCause;
        this.comments = comments;
    }

    /**
     * Returns the display label. It is "" for EMPTY, and the two TINY_WILDCAT constants return the
     * same labels as the plain JEDEC read and write entries.
     */
    public String getName() {
        return name;
    }

    /**
     * May contain newline characters, as in both TINY_WILDCAT entries, so single-line displays
     * must handle them.
     */
    public String getPurpose() {
        return purpose;
    }

    /**
     * May also contain newline characters, as in OVERCLOCKING and CHECK_DQS_TIMINGS_MARGINS.
     */
    public String getTestSequence() {
        return testSequence;
    }

    /**
     * Returns the Address text for most test entries and guidance text for the two procedures.
     */
    public String getParam1() {
        return param1;
    }

    /**
     * Returns whatever the constant put second: Loop for the walking tests, Size for ADDRESS_BUS
     * and MEM_DEVICE, and Pattern only for NOISE.
     */
    public String getParam2() {
        return param2;
    }

    /**
     * Returns Size for ALL, RANDOM and BLOCK_SEQUENTIAL and Pattern for NOISE_BURST; the walking
     * data-bus and address tests leave it empty.
     */
    public String getParam3() {
        return param3;
    }

    /**
     * Returns "None" for many sporadic tests and a marker string for the internal and infinite
     * entries.
     */
    public String getRestrictionLimitations() {
        return restrictionLimitations;
    }

    public String getInterest() {
        return interest;
    }

    /**
     * Returns the empty string for ALL, the two procedures and the internal and infinite entries
     * that carry only markers.
     */
    public String getFailureType() {
        return failureType;
    }

    /**
     * Returns free-text diagnosis advice; it is empty for the infinite read and write entries and
     * for every marker-only entry.
     */
    public String getPossibleFailureRootCause() {
        return possibleFailureRootCause;
    }

    /**
     * For ALL, this is the only field holding its pass/fail size rule; for marker entries it
     * repeats the restrictionLimitations marker.
     */
    public String getComments() {
        return comments;
    }
}
