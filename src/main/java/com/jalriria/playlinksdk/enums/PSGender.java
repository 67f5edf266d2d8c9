/*
 * Three gender options, UNKNOWN among them, carrying no extra value.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Gender Options
 */
public enum PSGender {
    MALE,
    FEMALE,
    UNKNOWN
}
