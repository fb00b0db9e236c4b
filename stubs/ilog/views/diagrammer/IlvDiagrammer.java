/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * A panel that shows a diagram and edits its objects.
 */
package ilog.views.diagrammer;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class IlvDiagrammer extends JPanel {

	private static final long serialVersionUID = 1L;

	private final IlvSDMEngine engine = new IlvSDMEngine();
	private final IlvManagerView view = new IlvManagerView(engine.getGrapher());
	private boolean scrollable = true;

	public IlvDiagrammer() {
		super(new BorderLayout());
		add(new JScrollPane(view), BorderLayout.CENTER);
	}

	public IlvSDMEngine getEngine() {
		return engine;
	}

	public IlvManagerView getView() {
		return view;
	}

	public void setScrollable(boolean scrollable) {
		if (this.scrollable == scrollable)
			return;
		this.scrollable = scrollable;
		removeAll();
		add(scrollable ? new JScrollPane(view) : view, BorderLayout.CENTER);
		revalidate();
	}

	private static IlvSDMModel.SDMObject obj(Object o) {
		return (IlvSDMModel.SDMObject) o;
	}

	public Object getObjectProperty(Object object, String name) {
		return obj(object).properties.get(name);
	}

	public void setObjectProperty(Object object, String name, Object value) {
		obj(object).properties.put(name, value);
		engine.getGraphic(object, true);
	}

	public String getID(Object object) {
		return obj(object).id;
	}

	/** The object of the id, or null. */
	public Object getObject(String id) {
		for (IlvSDMModel.SDMObject o : engine.getModel().objects) {
			if (o.id.equals(id))
				return o;
		}
		return null;
	}

	public boolean isLink(Object object) {
		return object != null && (obj(object).from != null || obj(object).to != null);
	}

	public Object getSourceNode(Object link) {
		return obj(link).from;
	}

	public Object getTargetNode(Object link) {
		return obj(link).to;
	}

	/** A new node of the tag, not yet in the diagram. */
	public Object createNode(String tag) {
		return engine.getModel().create(tag);
	}

	/** A new link of the tag between two nodes, not yet in the diagram. */
	public Object createLink(String tag, Object from, Object to) {
		IlvSDMModel.SDMObject link = engine.getModel().create(tag);
		link.from = obj(from);
		link.to = obj(to);
		return link;
	}

	/** Adds the object to the diagram; the parent is not used, the diagram is flat. */
	public void addObject(Object object, Object parent) {
		engine.getModel().objects.add(obj(object));
		engine.refreshView();
	}

	public void removeObject(Object object) {
		engine.getModel().objects.remove(object);
		List<IlvSDMModel.SDMObject> links = new ArrayList<IlvSDMModel.SDMObject>();
		for (IlvSDMModel.SDMObject o : engine.getModel().objects) {
			if (o.from == object || o.to == object)
				links.add(o);
		}
		engine.getModel().objects.removeAll(links);
		engine.refreshView();
	}

	public void setSelected(Object object, boolean selected) {
		IlvGraphic g = engine.getGraphic(object, true);
		if (g == null)
			return;
		if (selected)
			engine.getGrapher().selected.add(g);
		else
			engine.getGrapher().selected.remove(g);
		view.repaint();
	}

	public void deselectAll() {
		engine.getGrapher().selected.clear();
		view.repaint();
	}

	/** The selected objects. */
	public Iterator getSelectedObjects() {
		List<Object> objects = new ArrayList<Object>();
		for (IlvGraphic g : engine.getGrapher().selected)
			objects.add(g.getObject());
		return objects.iterator();
	}
}
