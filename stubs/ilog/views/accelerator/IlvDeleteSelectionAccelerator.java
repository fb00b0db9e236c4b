/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Deletes the selected graphics of the view.
 */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvGrapher;
import ilog.views.IlvManagerView;

public class IlvDeleteSelectionAccelerator extends IlvAccelerator {

	public IlvDeleteSelectionAccelerator(int type, int keyCode, int modifiers) {
		super(type, keyCode, modifiers);
	}

	protected boolean handleEvent(IlvManagerView v) {
		IlvGrapher g = (IlvGrapher) v.getManager();
		g.graphics.removeAll(g.selected);
		g.selected.clear();
		v.repaint();
		return true;
	}
}
