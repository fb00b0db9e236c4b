/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * Shows the objects of a diagram model as graphics of a grapher, placed by their
 * "x" and "y" properties; reads the model from a DOM: each child element of the root is an
 * object (a "link" one joins the objects its "from" and "to" attributes name by "id"), its
 * attributes and <property name="..">value</property> children are its properties.
 */
package ilog.views.sdm;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class IlvSDMEngine {

	static final float NODE_SIZE = 10f;

	private final IlvSDMModel model = new IlvSDMModel();
	private final IlvGrapher grapher = new IlvGrapher();
	private final Map<IlvSDMModel.SDMObject, IlvGraphic> graphics = new IdentityHashMap<IlvSDMModel.SDMObject, IlvGraphic>();
	private final List<String> styleSheets = new ArrayList<String>();

	public IlvSDMModel getModel() {
		return model;
	}

	public IlvGrapher getGrapher() {
		return grapher;
	}

	/** Reads the objects of the DOM; unless add is true, the model is cleared first. */
	public void readDOM(Document doc, boolean add) {
		if (!add)
			model.clear();
		List<Element> links = new ArrayList<Element>();
		for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if ("link".equals(e.getTagName())) {
				links.add(e);
				continue;
			}
			model.objects.add(read(e));
		}
		for (Element e : links) {
			IlvSDMModel.SDMObject link = read(e);
			link.from = model.find(e.getAttribute("from"));
			link.to = model.find(e.getAttribute("to"));
			model.objects.add(link);
		}
		refresh();
	}

	private IlvSDMModel.SDMObject read(Element e) {
		IlvSDMModel.SDMObject o = model.create(e.getTagName());
		if (e.getAttribute("id").length() > 0)
			o.id = e.getAttribute("id");
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			o.properties.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "property".equals(n.getNodeName()))
				o.properties.put(((Element) n).getAttribute("name"), n.getTextContent());
		}
		return o;
	}

	/** Makes the graphics match the model. */
	public void refreshView() {
		refresh();
	}

	void refresh() {
		grapher.graphics.clear();
		grapher.selected.clear();
		graphics.clear();
		for (IlvSDMModel.SDMObject o : model.objects) {
			if (o.from == null && o.to == null) {
				IlvGraphic g = new IlvGraphic(o);
				g.setBounds(new IlvRect(number(o, "x"), number(o, "y"), NODE_SIZE, NODE_SIZE));
				graphics.put(o, g);
				grapher.graphics.add(g);
			}
		}
		for (IlvSDMModel.SDMObject o : model.objects) {
			if (o.from != null || o.to != null) {
				IlvGraphic g = new IlvGraphic(o, graphics.get(o.from), graphics.get(o.to));
				graphics.put(o, g);
				grapher.graphics.add(g);
			}
		}
	}

	private static float number(IlvSDMModel.SDMObject o, String name) {
		Object v = o.properties.get(name);
		if (v instanceof Number)
			return ((Number) v).floatValue();
		try {
			return v == null ? 0f : Float.parseFloat(v.toString());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** The graphic of the object, or null. */
	public IlvGraphic getGraphic(Object object, boolean create) {
		IlvGraphic g = graphics.get(object);
		if (g == null && create && object instanceof IlvSDMModel.SDMObject) {
			refresh();
			g = graphics.get(object);
		}
		return g;
	}

	/** The object whose node is at the point of the view, or null. */
	public Object getObject(IlvPoint p, IlvManagerView view) {
		IlvPoint q = view.getTransformer().inverse(p);
		for (IlvGraphic g : grapher.graphics) {
			IlvRect r = g.boundingBox();
			if (!grapher.isLink(g) && q.x >= r.x && q.x <= r.x + r.width && q.y >= r.y && q.y <= r.y + r.height)
				return g.getObject();
		}
		return null;
	}

	/** The object a graphic shows. */
	public Object getObject(IlvGraphic graphic) {
		return graphic == null ? null : graphic.getObject();
	}

	public void setStyleSheets(String[] sheets) {
		styleSheets.clear();
		for (String s : sheets)
			styleSheets.add(s);
	}

	public void setStyleSheets(int index, String sheet) {
		while (styleSheets.size() <= index)
			styleSheets.add(null);
		styleSheets.set(index, sheet);
	}

	public String getStyleSheets(int index) {
		return index < styleSheets.size() ? styleSheets.get(index) : null;
	}
}
