/*
 * Three services, each tagged with a fixed integer code, 0 through 2.
 */
package com.jalriria.playlinksdk.system.enums;

public enum PSSupportedServices {

    CDP(0),
    Attributes(1),
    Marketing(2);

    public final int value;

    private PSSupportedServices(int value) {
        this.value = value;
    }
}
