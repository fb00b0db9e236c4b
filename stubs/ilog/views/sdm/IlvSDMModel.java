/*
 * Stand-in for the diagram view library, which no registry serves; only the members pelmevel
 * calls.
 * The objects of a diagram: nodes and links, each with a tag, an id and named properties.
 */
package ilog.views.sdm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IlvSDMModel {

	/** A node or link of the diagram. */
	public static class SDMObject {
		public final String tag;
		public String id;
		public final Map<String, Object> properties = new LinkedHashMap<String, Object>();
		public SDMObject from, to;

		SDMObject(String tag) {
			this.tag = tag;
		}

		public String toString() {
			return tag + ":" + id;
		}
	}

	public final List<SDMObject> objects = new ArrayList<SDMObject>();
	private int counter = 0;

	public SDMObject create(String tag) {
		SDMObject o = new SDMObject(tag);
		o.id = tag + (++counter);
		return o;
	}

	SDMObject find(String id) {
		for (SDMObject o : objects) {
			if (o.id.equals(id))
				return o;
		}
		return null;
	}

	/** Adds the object to the model, before the given object if there is one; the model is flat, the parent is not used. */
	public void addObject(Object object, Object parent, Object before) {
		int i = objects.indexOf(before);
		objects.add(i < 0 ? objects.size() : i, (SDMObject) object);
	}

	public void clear() {
		objects.clear();
	}
}
