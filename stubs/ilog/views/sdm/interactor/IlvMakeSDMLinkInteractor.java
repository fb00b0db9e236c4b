/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Draws a link from the node where the mouse is pressed to the node where it is released.
 */
package ilog.views.sdm.interactor;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.event.MouseEvent;

public class IlvMakeSDMLinkInteractor extends IlvInteractor {

	private boolean selfLinkAllowed = false;
	private IlvGraphic from, to;

	public void setSelfLinkAllowed(boolean allowed) {
		selfLinkAllowed = allowed;
	}

	/** The graphic the link starts at. */
	public IlvGraphic getFrom() {
		return from;
	}

	/** The graphic the link ends at. */
	public IlvGraphic getTo() {
		return to;
	}

	/** The diagram object the link starts at. */
	public Object getFromObject() {
		return from == null ? null : from.getObject();
	}

	/** The diagram object the link ends at. */
	public Object getToObject() {
		return to == null ? null : to.getObject();
	}

	public void processMouseEvent(MouseEvent event) {
		if (getManagerView() == null)
			return;
		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			from = nodeAt(event);
			to = null;
		} else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
			to = nodeAt(event);
			doIt();
		}
	}

	private IlvGraphic nodeAt(MouseEvent event) {
		IlvGrapher grapher = (IlvGrapher) getManagerView().getManager();
		IlvPoint p = getManagerView().getTransformer().inverse(new IlvPoint(event.getX(), event.getY()));
		for (IlvGraphic g : grapher.graphics) {
			IlvRect r = g.boundingBox();
			if (!grapher.isLink(g) && p.x >= r.x && p.x <= r.x + r.width && p.y >= r.y && p.y <= r.y + r.height)
				return g;
		}
		return null;
	}

	/** Adds the link between the two graphics, if both exist and a link may join them. */
	protected void doIt() {
		if (from == null || to == null || (from == to && !selfLinkAllowed))
			return;
		IlvGrapher grapher = (IlvGrapher) getManagerView().getManager();
		grapher.graphics.add(new IlvGraphic(null, from, to));
		getManagerView().repaint();
	}
}
