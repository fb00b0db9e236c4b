/*
 * Stand-in for the message support of the maker's platform, which no registry serves; only the
 * members pelmevel calls. Looks a key up in a resource bundle of the class path.
 */
package com.ibm.sterling;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class G11N {

	private G11N() {
	}

	/** The text of the key in the bundle (such as "resources/afc"), or the key when there is none. */
	public static String getString(String bundleName, String key) {
		try {
			return ResourceBundle.getBundle(bundleName.replace('/', '.')).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
