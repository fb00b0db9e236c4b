/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * The component that shows a manager through a transformation, with a stack of
 * interactors that handle the mouse.
 */
package ilog.views;

import java.awt.event.MouseEvent;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;

public class IlvManagerView extends JComponent {

	private static final long serialVersionUID = 1L;

	private final IlvGrapher manager;
	private IlvTransformer transformer = new IlvTransformer();
	private final Deque<IlvInteractor> interactors = new ArrayDeque<IlvInteractor>();
	private boolean keepingAspectRatio;
	private boolean antialiasing;
	private double minZoom = 0, maxZoom = Double.MAX_VALUE;

	public IlvManagerView(IlvGrapher manager) {
		this.manager = manager;
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public IlvManager getManager() {
		return manager;
	}

	public IlvTransformer getTransformer() {
		return new IlvTransformer(transformer);
	}

	public void setTransformer(IlvTransformer t) {
		transformer = new IlvTransformer(t);
		repaint();
	}

	public void addTransformer(IlvTransformer t) {
		transformer.compose(t);
		repaint();
	}

	/** Scales about the point, keeping the zoom within the range of the view. */
	public void zoom(IlvPoint p, double sx, double sy, boolean redraw) {
		double zoom = transformer.getx11() * sx;
		if (zoom < minZoom || zoom > maxZoom)
			return;
		addTransformer(new IlvTransformer(sx, 0, 0, sy, p.x - sx * p.x, p.y - sy * p.y));
	}

	public void setZoomFactorRange(double min, double max) {
		minZoom = min;
		maxZoom = max;
	}

	/** The bounds of the content as the transformation shows them. */
	public IlvRect computeBBox(IlvTransformer t) {
		return t.apply(manager.computeBBox());
	}

	/** The bounds of the content, untransformed. */
	public IlvRect computeBBox() {
		return manager.computeBBox();
	}

	/** Scales and moves the content to fill the view. */
	public void fitTransformerToContent() {
		IlvRect content = computeBBox();
		if (content.width <= 0 || content.height <= 0 || getWidth() <= 0 || getHeight() <= 0)
			return;
		double sx = getWidth() / content.width;
		double sy = getHeight() / content.height;
		if (keepingAspectRatio)
			sx = sy = Math.min(sx, sy);
		setTransformer(new IlvTransformer(sx, 0, 0, sy, -sx * content.x, -sy * content.y));
	}

	public void pushInteractor(IlvInteractor interactor) {
		interactor.attach(this);
		interactors.push(interactor);
	}

	public IlvInteractor popInteractor() {
		return interactors.isEmpty() ? null : interactors.pop();
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (!interactors.isEmpty())
			interactors.peek().processMouseEvent(e);
	}

	public void setDoubleBuffering(boolean on) {
		setDoubleBuffered(on);
	}

	public void setAntialiasing(boolean on) {
		antialiasing = on;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	public void setKeepingAspectRatio(boolean keep) {
		keepingAspectRatio = keep;
	}

	public boolean isKeepingAspectRatio() {
		return keepingAspectRatio;
	}
}
