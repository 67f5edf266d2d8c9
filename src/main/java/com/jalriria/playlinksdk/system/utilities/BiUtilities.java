package com.jalriria.playlinksdk.system.utilities;

public class BiUtilities {

	/**
	 * The caller's stack trace, one frame per line, starting at the method that called this one.
	 */
	public static String logStackTrace() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		// Frame 0 is getStackTrace and frame 1 is this method.
		for (int i = 2; i < elements.length; i++) {
			// Every frame, the last included, ends with a newline.
			builder.append(elements[i].toString()).append('\n');
		}
		return builder.toString();
	}
}
