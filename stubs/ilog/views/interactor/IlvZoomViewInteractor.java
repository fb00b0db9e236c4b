/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Zooms the view onto the rectangle dragged with the mouse.
 */
package ilog.views.interactor;

import ilog.views.IlvInteractor;
import ilog.views.IlvPoint;

import java.awt.event.MouseEvent;

public class IlvZoomViewInteractor extends IlvInteractor {

	private int startX, startY;

	public void processMouseEvent(MouseEvent event) {
		if (getManagerView() == null)
			return;
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			startX = event.getX();
			startY = event.getY();
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			int w = Math.abs(event.getX() - startX), h = Math.abs(event.getY() - startY);
			if (w == 0 || h == 0)
				return;
			double s = Math.min((double) getManagerView().getWidth() / w, (double) getManagerView().getHeight() / h);
			getManagerView().zoom(new IlvPoint(Math.min(startX, event.getX()), Math.min(startY, event.getY())), s, s, true);
		}
	}
}
