/*
 * Stand-in for the input data validation of the maker's platform, which no registry serves; only
 * the members pelmevel calls. Names a parameter of the requests to one URI.
 */
package com.sterlingcommerce.security.dv.web;

public class SCUIURIContextValidationRuleKey {

	private final String uri;
	private final String name;

	public SCUIURIContextValidationRuleKey(String uri, String name) {
		this.uri = uri;
		this.name = name;
	}

	public boolean equals(Object o) {
		if (!(o instanceof SCUIURIContextValidationRuleKey))
			return false;
		SCUIURIContextValidationRuleKey other = (SCUIURIContextValidationRuleKey) o;
		return String.valueOf(uri).equals(String.valueOf(other.uri)) && String.valueOf(name).equals(String.valueOf(other.name));
	}

	public int hashCode() {
		return String.valueOf(uri).hashCode() * 31 + String.valueOf(name).hashCode();
	}

	public String toString() {
		return uri + "#" + name;
	}
}
