/* Stand-in for the host program's system event interface (names only). */
package com.st.microxplorer.mxsystem;

public interface MxSystemChangeEvents {
}
