package com.st.microxplorer.plugins.ddr;

/**
 * Constants used in this project
 *
 */
public interface Constants {

    /**
     * Generic tool name.
     */
    String DDR_TOOL_NAME = "DDR Test Suite"; //NOI18N

    /**
     * MPU supported
     */
    String STM32MP1 = "STM32MP1";

    /**
     * MPU supported
     */
    String STM32MP2 = "STM32MP2";
}
