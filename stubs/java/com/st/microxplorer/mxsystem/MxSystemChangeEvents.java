/* Stand-in for the host application's MxSystemChangeEvents (the host is not here). */
package com.st.microxplorer.mxsystem;

public interface MxSystemChangeEvents {
}
