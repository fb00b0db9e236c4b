package com.pelmevel.authenticator;

import com.cognos.CAM_AAA.authentication.ICredential;
import com.cognos.CAM_AAA.authentication.ITrustedCredential;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class YantraCredential implements ICredential, ITrustedCredential {

	private HashMap credentials = null;
	public YantraCredential() {
	}

	/**
	 * Returns the names of the credentials currently set.
	 * 
	 */
	public String[] getCredentialNames() {
		// credentials stays null until the first add, so on a fresh instance both getters return
		// null, not an empty array.
		if (credentials != null) {
			Set keySet = credentials.keySet();

			// Convert to an array
			String[] array = new String[keySet.size()];
			return (String[]) (String[]) keySet.toArray(array);
		} else {
			return null;
		}
	}

	/**
	 * Adds a value for the specified name.
	 * 
	 */
	public void addCredentialValue(String name, String value) {
		if (credentials == null) {
			credentials = new HashMap();
		}

		// Values pile up per name in insertion order; duplicates are kept, and each add appends.
		Vector v = (Vector) credentials.get(name);
		if (v == null) {
			v = new Vector();
			credentials.put(name, v);
		}

		v.add(value);
	}

	/**
	 * Returns all the values for the given name
	 * 
	 */
	public String[] getCredentialValue(String name) {
		if (credentials != null) {
			Vector v = (Vector) credentials.get(name);
			if (v != null) {
				String[] array = (String[]) (String[]) v.toArray(new String[v.size()]);
				return array;
			}
		}
		return null;
	}

	public static void main(String[] args) {
	}

}
