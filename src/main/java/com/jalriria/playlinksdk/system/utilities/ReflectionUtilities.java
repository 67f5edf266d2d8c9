package com.jalriria.playlinksdk.system.utilities;

public class ReflectionUtilities {

	// initiates a new instance of the designated class by reflection given the class' full path
	public static <T> T initiateClassByReflection (String fullClassName) {
		try {
			// The class needs an accessible no-argument constructor. The cast is unchecked, so a
			// wrong T shows up as ClassCastException where the caller uses the result.
			return (T) Class.forName(fullClassName).newInstance();
		} catch (IllegalAccessException | ClassNotFoundException | InstantiationException e) {
			return null;
		}
	}

	// checks if a given class exists by reflection/class name, returns a boolean
	public static boolean isClassAvailable (String fullClassName) {
		try {
			// Class.forName also initializes the class, running its static initializers.
			Class.forName(fullClassName);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
