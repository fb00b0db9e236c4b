/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Zooms the view in by 1.5 about its centre.
 */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

public class IlvZoomInAccelerator extends IlvAccelerator {

	public IlvZoomInAccelerator(int type, int keyCode, int modifiers) {
		super(type, keyCode, modifiers);
	}

	protected boolean handleEvent(IlvManagerView v) {
		v.zoom(new IlvPoint(v.getWidth() / 2f, v.getHeight() / 2f), 1.5, 1.5, true);
		return true;
	}
}
