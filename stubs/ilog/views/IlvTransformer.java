/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * An affine transformation: matrix x11 x12 / x21 x22, then translation x0 y0.
 */
package ilog.views;

public class IlvTransformer {

	private double x11 = 1, x12 = 0, x21 = 0, x22 = 1, x0 = 0, y0 = 0;

	public IlvTransformer() {
	}

	public IlvTransformer(double x11, double x12, double x21, double x22, double x0, double y0) {
		setValues(x11, x12, x21, x22, x0, y0);
	}

	public IlvTransformer(IlvTransformer t) {
		setValues(t.x11, t.x12, t.x21, t.x22, t.x0, t.y0);
	}

	public void setValues(double x11, double x12, double x21, double x22, double x0, double y0) {
		this.x11 = x11;
		this.x12 = x12;
		this.x21 = x21;
		this.x22 = x22;
		this.x0 = x0;
		this.y0 = y0;
	}

	public double getx11() {
		return x11;
	}

	public double getx12() {
		return x12;
	}

	public double getx21() {
		return x21;
	}

	public double getx22() {
		return x22;
	}

	public double getx0() {
		return x0;
	}

	public double gety0() {
		return y0;
	}

	/** Makes this the transformation of this one followed by t. */
	public void compose(IlvTransformer t) {
		double n11 = t.x11 * x11 + t.x12 * x21;
		double n12 = t.x11 * x12 + t.x12 * x22;
		double n21 = t.x21 * x11 + t.x22 * x21;
		double n22 = t.x21 * x12 + t.x22 * x22;
		double n0 = t.x11 * x0 + t.x12 * y0 + t.x0;
		double m0 = t.x21 * x0 + t.x22 * y0 + t.y0;
		setValues(n11, n12, n21, n22, n0, m0);
	}

	public IlvPoint apply(IlvPoint p) {
		return new IlvPoint((float) (x11 * p.x + x12 * p.y + x0), (float) (x21 * p.x + x22 * p.y + y0));
	}

	/** The bounds of the transformed rectangle. */
	public IlvRect apply(IlvRect r) {
		IlvPoint a = apply(new IlvPoint(r.x, r.y));
		IlvPoint b = apply(new IlvPoint(r.x + r.width, r.y + r.height));
		return new IlvRect(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	/** The point that this transformation maps onto p. */
	public IlvPoint inverse(IlvPoint p) {
		double det = x11 * x22 - x12 * x21;
		double dx = p.x - x0, dy = p.y - y0;
		return new IlvPoint((float) ((x22 * dx - x12 * dy) / det), (float) ((x11 * dy - x21 * dx) / det));
	}
}
