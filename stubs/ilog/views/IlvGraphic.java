/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A node or link shown by a grapher, for one object of a diagram.
 */
package ilog.views;

public class IlvGraphic {

	private final Object object;
	private final IlvGraphic from;
	private final IlvGraphic to;
	private IlvRect bounds = new IlvRect();

	/** A node graphic. */
	public IlvGraphic(Object object) {
		this(object, null, null);
	}

	/** A link graphic from one node graphic to another. */
	public IlvGraphic(Object object, IlvGraphic from, IlvGraphic to) {
		this.object = object;
		this.from = from;
		this.to = to;
	}

	public Object getObject() {
		return object;
	}

	public IlvGraphic getFrom() {
		return from;
	}

	public IlvGraphic getTo() {
		return to;
	}

	public IlvRect boundingBox() {
		return bounds;
	}

	/** The bounds as the transformation shows them. */
	public IlvRect boundingBox(IlvTransformer t) {
		return t.apply(bounds);
	}

	public void setBounds(IlvRect bounds) {
		this.bounds = bounds;
	}
}
