/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A rectangle.
 */
package ilog.views;

public class IlvRect {

	public float x;
	public float y;
	public float width;
	public float height;

	public IlvRect() {
	}

	public IlvRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** Grows this rectangle to hold the other one. */
	public void add(IlvRect r) {
		if (width <= 0 && height <= 0) {
			x = r.x;
			y = r.y;
			width = r.width;
			height = r.height;
			return;
		}
		float x2 = Math.max(x + width, r.x + r.width);
		float y2 = Math.max(y + height, r.y + r.height);
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		width = x2 - x;
		height = y2 - y;
	}
}
