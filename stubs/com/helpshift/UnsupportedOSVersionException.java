// Stand-in for Helpshift's exception for an Android version it does not support (see Helpshift).
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
