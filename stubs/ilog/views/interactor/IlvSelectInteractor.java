/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Selects the graphic clicked in the view.
 */
package ilog.views.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.event.MouseEvent;

public class IlvSelectInteractor extends IlvInteractor {

	private boolean moveAllowed = true;
	private boolean editionAllowed = true;
	private int multipleSelectionModifier = MouseEvent.SHIFT_DOWN_MASK;

	public void setMoveAllowed(boolean allowed) {
		moveAllowed = allowed;
	}

	public void setEditionAllowed(boolean allowed) {
		editionAllowed = allowed;
	}

	public void setMultipleSelectionModifier(int modifier) {
		multipleSelectionModifier = modifier;
	}

	public void processMouseEvent(MouseEvent event) {
		if (event.getID() != MouseEvent.MOUSE_CLICKED || getManagerView() == null)
			return;
		IlvGrapher grapher = (IlvGrapher) getManagerView().getManager();
		IlvPoint p = getManagerView().getTransformer().inverse(new IlvPoint(event.getX(), event.getY()));
		if ((event.getModifiersEx() & multipleSelectionModifier) == 0)
			grapher.selected.clear();
		for (IlvGraphic g : grapher.graphics) {
			IlvRect r = g.boundingBox();
			if (p.x >= r.x && p.x <= r.x + r.width && p.y >= r.y && p.y <= r.y + r.height) {
				grapher.selected.add(g);
				break;
			}
		}
		getManagerView().repaint();
	}
}
