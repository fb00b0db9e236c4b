/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A point.
 */
package ilog.views;

public class IlvPoint {

	public float x;
	public float y;

	public IlvPoint() {
	}

	public IlvPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
