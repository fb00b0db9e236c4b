/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Selects every graphic of the view.
 */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvGrapher;
import ilog.views.IlvManagerView;

public class IlvSelectAllAccelerator extends IlvAccelerator {

	public IlvSelectAllAccelerator(int type, int keyCode, int modifiers) {
		super(type, keyCode, modifiers);
	}

	protected boolean handleEvent(IlvManagerView v) {
		IlvGrapher g = (IlvGrapher) v.getManager();
		g.selected.addAll(g.graphics);
		v.repaint();
		return true;
	}
}
