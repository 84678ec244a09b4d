/*
 * Maps the os.name system property, by prefix, to Windows, Unix or Linux, or to Not Defined
 * otherwise.
 */
package com.st.microxplorer.plugins.osutils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OsUtils implements Constants {
	static final Logger LOG = LogManager.getLogger(OsUtils.class.getName());
	private String operatingSystem;
	private String osName;
	
	public OsUtils(){
		LOG.debug("[DDR PANEL] - OsUtils instanciation");
	}

	public String getOperatingSystem() {
		LOG.debug("[DDR PANEL] - Operating System: " + operatingSystem);

		// Read once and cached, so the debug line above logs null on the first call. Any other
		// prefix, such as "Mac OS X", gives Not Defined and an error log.
		if (operatingSystem == null) {
			operatingSystem = System.getProperty("os.name");
		}
		if (operatingSystem.startsWith("Windows")) {
			osName = "Windows";

		} else {
			if (operatingSystem.startsWith("Unix")) {
				osName = "Unix";
			} else {
				if (operatingSystem.startsWith("Linux")) {
					osName = "Linux";
				} else {
					osName = "Not Defined";
					LOG.error("[DDR PANEL] - Operating System: " + osName);
				}
			}
		}
		return osName;
	}
}
