package com.pelmevel.yfc.ui.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The screens' text. Every key the screens ask for stands in one bundle,
 * com/pelmevel/yfc/ui/YFCScreens.properties, in the locale of the user when a translation is
 * shipped; a key with no text there comes back as the key itself.
 */
public class YFCUIUtils {

	public static final String BUNDLE = "com.pelmevel.yfc.ui.YFCScreens";

	private static ResourceBundle bundle;

	private static synchronized ResourceBundle getBundle() {
		if (bundle == null) {
			try {
				bundle = ResourceBundle.getBundle(BUNDLE);
			} catch (MissingResourceException ex) {
				// A missing bundle is not remembered, so each later call tries to load it again.
				bundle = null;
			}
		}
		return bundle;
	}

	public static String getString(String key) {
		if (key == null) {
			// A null key gives empty text, not the key.
			return "";
		}
		ResourceBundle b = getBundle();
		if (b != null && b.containsKey(key)) {
			return b.getString(key);
		}
		return key;
	}

	/** The text of the key with {0}, {1}... replaced by the arguments. */
	public static String getFormattedString(String key, String... args) {
		String pattern = getString(key);
		try {
			// Doubling quotes keeps apostrophes literal: "Can't open {0}" with "x" gives "Can't
			// open x".
			return MessageFormat.format(pattern.replace("'", "''"), (Object[]) args);
		} catch (IllegalArgumentException ex) {
			// A malformed pattern comes back unformatted instead of throwing.
			return pattern;
		}
	}
}
