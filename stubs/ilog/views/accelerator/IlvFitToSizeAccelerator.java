/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Fits the content to the view.
 */
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvFitToSizeAccelerator extends IlvAccelerator {

	public IlvFitToSizeAccelerator(int type, int keyCode, int modifiers) {
		super(type, keyCode, modifiers);
	}

	protected boolean handleEvent(IlvManagerView v) {
		v.fitTransformerToContent();
		return true;
	}
}
