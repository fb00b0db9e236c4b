/*
 * Stand-in for the JSON library (package org.apache.commons.json) that the maker ships and no
 * registry serves; only the members pelmevel calls. Text that is not valid JSON, or a missing
 * member.
 */
package org.apache.commons.json;

public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
