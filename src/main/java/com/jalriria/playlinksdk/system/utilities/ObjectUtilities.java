/*
 * Deep-copies an object by serializing it to an in-memory byte array and reading it back.
 */
package com.jalriria.playlinksdk.system.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectUtilities {

	/**
	 * The object and everything it references must be Serializable; otherwise the exception is
	 * printed and null is returned. A null argument also comes back null.
	 */
	public static Object deepCopy (Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
