/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Shows a layer only between a minimum and a maximum zoom factor.
 */
package ilog.views;

public class IlvZoomFactorVisibilityFilter {

	private final double minZoom;
	private final double maxZoom;

	public IlvZoomFactorVisibilityFilter(double minZoom, double maxZoom) {
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	public boolean isVisible(IlvManagerView view) {
		double zoom = view.getTransformer().getx11();
		return zoom >= minZoom && zoom <= maxZoom;
	}
}
