/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A layer of a manager and the filters that decide when it shows.
 */
package ilog.views;

import java.util.ArrayList;
import java.util.List;

public class IlvManagerLayer {

	String name;
	boolean selectable = true;
	private final List<IlvZoomFactorVisibilityFilter> filters = new ArrayList<IlvZoomFactorVisibilityFilter>();

	public void addVisibilityFilter(IlvZoomFactorVisibilityFilter filter) {
		filters.add(filter);
	}

	/** Whether the layer shows at the zoom of the view. */
	public boolean isVisible(IlvManagerView view) {
		for (IlvZoomFactorVisibilityFilter f : filters) {
			if (!f.isVisible(view))
				return false;
		}
		return true;
	}
}
