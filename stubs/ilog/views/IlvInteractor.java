/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Handles the mouse on the view it is pushed on.
 */
package ilog.views;

import java.awt.event.MouseEvent;

public abstract class IlvInteractor {

	private IlvManagerView view;

	void attach(IlvManagerView view) {
		this.view = view;
	}

	public IlvManagerView getManagerView() {
		return view;
	}

	public void processMouseEvent(MouseEvent event) {
	}
}
