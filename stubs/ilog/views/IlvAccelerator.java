/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A key that triggers an action on the view it is typed in.
 */
package ilog.views;

import java.awt.event.KeyEvent;

public abstract class IlvAccelerator {

	private final int type;
	private final int keyCode;
	private final int modifiers;

	protected IlvAccelerator(int type, int keyCode, int modifiers) {
		this.type = type;
		this.keyCode = keyCode;
		this.modifiers = modifiers;
	}

	/** Whether the key event is this accelerator's. */
	public boolean matches(KeyEvent e) {
		return e.getID() == type && e.getKeyCode() == keyCode && (e.getModifiers() & modifiers) == modifiers;
	}

	/** Performs the action; true when the key was handled. */
	protected abstract boolean handleEvent(IlvManagerView view);
}
