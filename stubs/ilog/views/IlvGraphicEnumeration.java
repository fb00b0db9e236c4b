/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * An enumeration of graphics.
 */
package ilog.views;

import java.util.Iterator;
import java.util.List;

public class IlvGraphicEnumeration {

	private final Iterator<IlvGraphic> it;

	public IlvGraphicEnumeration(List<IlvGraphic> graphics) {
		this.it = graphics.iterator();
	}

	public boolean hasMoreElements() {
		return it.hasNext();
	}

	public IlvGraphic nextElement() {
		return it.next();
	}
}
