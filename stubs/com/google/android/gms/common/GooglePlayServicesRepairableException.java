// Stand-in for Google Play services' exception for services the user can repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    /**
     * Holds only a message; the library's exception also carries a status code and repair intent.
     */
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
