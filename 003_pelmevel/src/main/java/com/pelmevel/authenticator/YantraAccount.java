package com.pelmevel.authenticator;

import com.cognos.CAM_AAA.authentication.IAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A class used to represent the account of a user signed on through the visa
 *
 */
public class YantraAccount implements IAccount {
	private String objectID = null;
	private String userName = null;
	private Locale productLocale = null;
	private Locale contentLocale = null;
	/**
	 * Insertion-ordered, so locales come back in the order names were added; adding a locale again
	 * replaces its name without moving it.
	 */
	private Map<Locale, String> names = new LinkedHashMap<Locale, String>();
	private Map<String, String> customProperties = new HashMap<String, String>();

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setProductLocale(Locale productLocale) {
		this.productLocale = productLocale;
	}

	public void setContentLocale(Locale contentLocale) {
		this.contentLocale = contentLocale;
	}

	/**
	 * Adds the name of the account in the given locale.
	 */
	public void addName(Locale locale, String name) {
		names.put(locale, name);
	}

	public void addCustomProperty(String name, String value) {
		customProperties.put(name, value);
	}

	/**
	 * The account has its names, and nothing else, in the locales it was given names in.
	 */
	public Locale[] getAvailableNameLocales() {
		// An account with no names gives an empty array, not null; each call returns a new array.
		return new ArrayList<Locale>(names.keySet()).toArray(new Locale[names.size()]);
	}

	public Locale[] getAvailableDescriptionLocales() {
		// Same locales as the names.
		return getAvailableNameLocales();
	}
}
