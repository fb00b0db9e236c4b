/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Holds the layers of a view and its keyboard accelerators.
 */
package ilog.views;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IlvManager {

	private final List<IlvManagerLayer> layers = new ArrayList<IlvManagerLayer>();
	private final List<IlvAccelerator> accelerators = new ArrayList<IlvAccelerator>();
	public final Set<IlvGraphic> selected = new LinkedHashSet<IlvGraphic>();

	public IlvManagerLayer getManagerLayer(int layer) {
		while (layers.size() <= layer)
			layers.add(new IlvManagerLayer());
		return layers.get(layer);
	}

	public void setLayerName(int layer, String name) {
		getManagerLayer(layer).name = name;
	}

	public void setSelectable(int layer, boolean selectable) {
		getManagerLayer(layer).selectable = selectable;
	}

	public int getSelectedObjectsCount() {
		return selected.size();
	}

	public void addAccelerator(IlvAccelerator accelerator) {
		accelerators.add(accelerator);
	}

	/** Passes the key to the first accelerator it matches; true when handled. */
	public boolean processKey(KeyEvent e, IlvManagerView view) {
		for (IlvAccelerator a : accelerators) {
			if (a.matches(e))
				return a.handleEvent(view);
		}
		return false;
	}
}
