/*
 * Stand-in for the security provider interface of the reporting server, which no registry
 * serves; only the members pelmevel calls. A failure the user can mend by filling in the fields
 * of a prompt.
 */
package com.cognos.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserRecoverableException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List<DisplayObject> displayObjects = new ArrayList<DisplayObject>();

	public UserRecoverableException(String caption, String details) {
		super(caption + (details == null || details.length() == 0 ? "" : ": " + details));
	}

	public void addDisplayObject(DisplayObject displayObject) {
		displayObjects.add(displayObject);
	}

	public List<DisplayObject> getDisplayObjects() {
		return Collections.unmodifiableList(displayObjects);
	}
}
