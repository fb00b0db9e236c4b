/*
 * Stand-in for the rules engine API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The properties of a state in the order they were added, and the rule running.
 */
package com.comergent.api.appservices.rulesEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleEngineState implements IState {

	/** The entries (IStateEntry) in the order they were added. */
	protected List m_properties = new ArrayList();

	private final Map<String, IStateEntry> index = new HashMap<String, IStateEntry>();

	private IRule currentRule;

	private static class Entry implements IStateEntry {
		final String path;
		final IProperty property;

		Entry(String path, IProperty property) {
			this.path = path;
			this.property = property;
		}

		public String getPath() {
			return path;
		}

		public IProperty getProperty() {
			return property;
		}
	}

	private static String key(String path, String name) {
		return path + "." + name;
	}

	public IStateEntry getStateEntry(String path, String name) {
		return index.get(key(path, name));
	}

	public IProperty getProperty(String pathAndName) {
		int dot = pathAndName.lastIndexOf('.');
		IStateEntry entry = dot < 0 ? null : getStateEntry(pathAndName.substring(0, dot), pathAndName.substring(dot + 1));
		return entry == null ? null : entry.getProperty();
	}

	public void add(String path, IProperty property, int mode) {
		String key = key(path, property.getName());
		Entry entry = new Entry(path, property);
		IStateEntry old = index.get(key);
		if (old != null && mode == 1) {
			m_properties.set(m_properties.indexOf(old), entry);
			index.put(key, entry);
			return;
		}
		m_properties.add(entry);
		if (old == null)
			index.put(key, entry);
	}

	public IRule getCurrentRule() {
		return currentRule;
	}

	public void setCurrentRule(IRule rule) {
		currentRule = rule;
	}
}
