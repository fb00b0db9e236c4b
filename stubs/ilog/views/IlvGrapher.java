/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A manager of node and link graphics and the selection among them.
 */
package ilog.views;

import java.util.ArrayList;
import java.util.List;

public class IlvGrapher extends IlvManager {

	public final List<IlvGraphic> graphics = new ArrayList<IlvGraphic>();

	public boolean isLink(IlvGraphic graphic) {
		return graphic != null && graphic.getFrom() != null;
	}

	public IlvGraphicEnumeration getLinksFrom(IlvGraphic node) {
		List<IlvGraphic> links = new ArrayList<IlvGraphic>();
		for (IlvGraphic g : graphics) {
			if (g.getFrom() == node)
				links.add(g);
		}
		return new IlvGraphicEnumeration(links);
	}

	public IlvGraphicEnumeration getSelectedObjects() {
		return new IlvGraphicEnumeration(new ArrayList<IlvGraphic>(selected));
	}

	/** The bounds of all graphics. */
	public IlvRect computeBBox() {
		IlvRect r = new IlvRect();
		for (IlvGraphic g : graphics)
			r.add(g.boundingBox());
		return r;
	}
}
