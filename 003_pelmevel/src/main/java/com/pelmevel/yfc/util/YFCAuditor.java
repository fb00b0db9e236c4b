package com.pelmevel.yfc.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Auditing of record changes.
 */
public class YFCAuditor {

	/**
	 * The change of one record: its old and new property values. A record without old values is
	 * new; its only changed property is INSERTED.
	 */
	public static class AuditRecord {

		private final Object source;
		private final Map oldValues;
		private final Map newValues;

		public AuditRecord(Object source, Map oldValues, Map newValues) {
			this.source = source;
			this.oldValues = oldValues;
			this.newValues = newValues;
		}

		public Object getSource() {
			return source;
		}

		public Object getOldValue(String sName) {
			return oldValues == null ? null : oldValues.get(sName);
		}

		public Object getNewValue(String sName) {
			return newValues == null ? null : newValues.get(sName);
		}

		public boolean hasChanged(String sName) {
			// For a new record, a property counts as changed once it has a non-null value.
			if (oldValues == null)
				return newValues != null && newValues.get(sName) != null;
			// Both values are typed as Object, so the Object overload runs: Integer 1 against Long
			// 1 counts as changed.
			return !YFCCommon.equals(getOldValue(sName), getNewValue(sName));
		}

		public Iterator getChangedPropertyNames() {
			if (oldValues == null)
				return Collections.singletonList("INSERTED").iterator();
			List names = new ArrayList();
			if (newValues != null) {
				// Only keys in the new values are checked; a key found only in the old values is
				// never listed.
				for (Iterator i = newValues.keySet().iterator(); i.hasNext();) {
					Object name = i.next();
					if (hasChanged(String.valueOf(name)))
						names.add(name);
				}
			}
			return names.iterator();
		}
	}
}
