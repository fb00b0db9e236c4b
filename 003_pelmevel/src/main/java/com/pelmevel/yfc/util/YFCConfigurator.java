package com.pelmevel.yfc.util;

import java.util.Properties;

/**
 * The configuration properties, which are the system properties of the JVM (-Dname=value).
 * Typed reads fall back to the given default when a property is unset or not a number.
 */
public class YFCConfigurator {

	private static final YFCConfigurator instance = new YFCConfigurator();

	private boolean bStandalone = true;

	public static YFCConfigurator getInstance() {
		return instance;
	}

	/**
	 * Marks whether the caller runs on its own or inside the application.
	 */
	public void setStandalone(boolean bStandalone) {
		this.bStandalone = bStandalone;
	}

	public Properties getProperties() {
		// These are the live system properties, not a copy: changes made through them affect the
		// whole JVM.
		return System.getProperties();
	}

	public String getProperty(String sName) {
		return System.getProperty(sName);
	}

	public String getProperty(String sName, String sDefault) {
		// The default applies only when the property is unset; a property set to empty comes back
		// empty.
		return System.getProperty(sName, sDefault);
	}

	/**
	 * "true" (any case) reads as true, any other set value as false.
	 */
	public boolean getBooleanProperty(String sName, boolean bDefault) {
		String sValue = getProperty(sName);
		// A blank value counts as unset and gives the default; "yes" or "1" give false.
		return YFCCommon.isVoid(sValue) ? bDefault : Boolean.parseBoolean(sValue.trim());
	}

	public int getIntProperty(String sName, int iDefault) {
		String sValue = getProperty(sName);
		try {
			// Spaces are trimmed: " 42 " gives 42, while "4.2" or "x" give the default.
			return YFCCommon.isVoid(sValue) ? iDefault : Integer.parseInt(sValue.trim());
		} catch (NumberFormatException e) {
			return iDefault;
		}
	}

	public long getLongProperty(String sName, long lDefault) {
		String sValue = getProperty(sName);
		try {
			return YFCCommon.isVoid(sValue) ? lDefault : Long.parseLong(sValue.trim());
		} catch (NumberFormatException e) {
			return lDefault;
		}
	}
}
