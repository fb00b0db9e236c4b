/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Moves the view with the dragged mouse.
 */
package ilog.views.interactor;

import ilog.views.IlvInteractor;
import ilog.views.IlvTransformer;

import java.awt.event.MouseEvent;

public class IlvPanInteractor extends IlvInteractor {

	private int lastX, lastY;

	public void processMouseEvent(MouseEvent event) {
		if (getManagerView() == null)
			return;
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			getManagerView().addTransformer(new IlvTransformer(1, 0, 0, 1, event.getX() - lastX, event.getY() - lastY));
		}
	}
}
