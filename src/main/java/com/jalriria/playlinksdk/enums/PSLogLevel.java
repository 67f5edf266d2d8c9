/*
 * Log levels valued 0 to 5, with None at Integer.MAX_VALUE, above all.
 */
package com.jalriria.playlinksdk.enums;

/**
 * Log Level Options
 */
public enum PSLogLevel {

	Verbose(0),
	Debug(1),
	Info(2),
	Warning(3),
	Error(4),
	Assert(5),
	None(Integer.MAX_VALUE);

	public final int value;
	PSLogLevel(int value) {
		this.value = value;
	}
}
