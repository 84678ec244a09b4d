/*
 * Empty interface that declares no constants and no methods.
 */
package com.st.microxplorer.plugins.osutils;

public interface Constants {
}
