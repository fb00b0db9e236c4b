package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the generated entity classes (XBase): the context the entity lives in, whether it is
 * a new record, and the values its attributes had before they were changed.
 */
public abstract class YFCEntity<T> implements Cloneable
{
	/**
	 * The global switch for dropping the housekeeping fields after a read; each table has its own
	 * property as well.
	 */
	public static final boolean bUnsetDBHKFields = Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields", false);

	/**
	 * Strings up to this length are interned by internStrings().
	 */
	protected static final int internThreshold = 32;

	private static final String[] HOUSEKEEPING_ATTRS = { "Lockid", "Createts", "Modifyts", "Createuserid",
			"Modifyuserid", "Createprogid", "Modifyprogid" };

	private YFCDBContext dbContext;
	private boolean newRecord = true;
	private String dbAction;
	private boolean validateDeleteCascade;

	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);

	// attribute -> value before its first change since the record was read or written
	private Map<String, Object> oldValues = new LinkedHashMap<String, Object>();
	// checkpoint id -> (attribute -> value before its first change since the checkpoint)
	private Map<String, Map<String, Object>> checkPoints = new HashMap<String, Map<String, Object>>();
	// any other values set on the entity by the code (setAttribute / getAttribute)
	private Map<String, Object> transientAttributes;

	protected YFCEntity()
	{
		propertySupport.addPropertyChangeListener(new ChangeRecorder());
	}

	private class ChangeRecorder implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			String name = evt.getPropertyName();
			if (!oldValues.containsKey(name)) {
				oldValues.put(name, evt.getOldValue());
			}
			for (Map<String, Object> cp : checkPoints.values()) {
				if (!cp.containsKey(name)) {
					cp.put(name, evt.getOldValue());
				}
			}
		}
	}

	public abstract String getTableName();

	/**
	 * The bits of the fields read from the database.
	 */
	public abstract java.util.BitSet getLoadedFlags();

	/**
	 * Sets or clears the changed flags of all fields.
	 */
	public abstract void setFlags(boolean value);

	public abstract String getEntityMetaName();

	public abstract String getEntityClassName();

	public abstract YFCEntityDBHome getDBHomeInstance();

	public abstract YFCElement getXML(YFCDocument doc, YFCElement template);

	public abstract YFCElement getXML(YFCDocument doc, YFCElement template, String elementName);

	public abstract YFCElement basicGetXML(YFCDocument doc);

	public abstract YFCElement basicDBGetXML(YFCDocument doc);

	public abstract YFCEntity basicReadXML(YFCElement element);

	public abstract void insert();

	public abstract void update();

	public abstract void delete();

	public abstract void deleteRecursive();

	public abstract boolean isHistory();

	public abstract void restore();

	public abstract String[] getAuditReferences();

	public abstract YFCEntity getLockingEntity();

	public abstract YFCEntity getParentDataSecurityEntity(String relationshipName);

	public YFCDBContext getDBContext()
	{
		return dbContext;
	}

	public void setDBContext(YFCDBContext ctx)
	{
		this.dbContext = ctx;
	}

	public boolean isNewRecord()
	{
		return newRecord;
	}

	/**
	 * A record read from or written to the database starts its change history afresh.
	 */
	public void setNewRecord(boolean newRecord)
	{
		this.newRecord = newRecord;
		if (!newRecord) {
			oldValues.clear();
		}
	}

	public String getDBAction()
	{
		return dbAction;
	}

	public void setDBAction(String dbAction)
	{
		this.dbAction = dbAction;
	}

	public boolean isValidateDeleteCascade()
	{
		return validateDeleteCascade;
	}

	public void setValidateDeleteCascade(boolean validateDeleteCascade)
	{
		this.validateDeleteCascade = validateDeleteCascade;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		if (listener != null) {
			propertySupport.addPropertyChangeListener(listener);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertySupport.removePropertyChangeListener(listener);
	}

	/**
	 * Void strings (null or blank) are equal: the database keeps a blank for them.
	 */
	protected static boolean equals(String a, String b)
	{
		boolean aVoid = a == null || a.trim().length() == 0;
		boolean bVoid = b == null || b.trim().length() == 0;
		if (aVoid || bVoid) {
			return aVoid && bVoid;
		}
		return a.equals(b);
	}

	/**
	 * For nullable columns null and blank are different values.
	 */
	protected static boolean equalsForNullable(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	protected static boolean equals(long a, long b)
	{
		return a == b;
	}

	protected static boolean equals(double a, double b)
	{
		return Double.compare(a, b) == 0;
	}

	protected static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The value of the attribute with this XML name.
	 */
	public Object getValue(String xmlName)
	{
		return getAttrForXMLName(xmlName);
	}

	/**
	 * Reads an attribute through its getter, found from the attribute map of the DBHome.
	 */
	public Object getAttrForXMLName(String xmlName)
	{
		YFCEntityDBHome.Attribute attr = getDBHomeInstance().getAttribute(xmlName);
		if (attr == null) {
			return null;
		}
		try {
			Method m = getClass().getMethod("get" + attr.getFieldName());
			return m.invoke(this);
		} catch (Exception ex) {
			throw new YFCDBException(new java.sql.SQLException("No getter for " + xmlName, ex));
		}
	}

	/**
	 * Writes an attribute through its setter, converting the value to the setter's type.
	 */
	public void setAttrForXMLName(String xmlName, Object value)
	{
		YFCEntityDBHome.Attribute attr = getDBHomeInstance().getAttribute(xmlName);
		if (attr == null) {
			return;
		}
		String setter = "set" + attr.getFieldName();
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
				try {
					m.invoke(this, YFCEntityDBHome.convert(value, m.getParameterTypes()[0]));
					return;
				} catch (Exception ex) {
					throw new YFCDBException(new java.sql.SQLException("Cannot set " + xmlName, ex));
				}
			}
		}
	}

	public long getLockid()
	{
		Object o = getAttrForXMLName("Lockid");
		return o == null ? 0L : ((Number) o).longValue();
	}

	public void setLockid(long aValue)
	{
		setAttrForXMLName("Lockid", Long.valueOf(aValue));
	}

	public YTimestamp getCreatets()
	{
		return (YTimestamp) getAttrForXMLName("Createts");
	}

	public void setCreatets(YTimestamp aValue)
	{
		setAttrForXMLName("Createts", aValue);
	}

	public YTimestamp getModifyts()
	{
		return (YTimestamp) getAttrForXMLName("Modifyts");
	}

	public void setModifyts(YTimestamp aValue)
	{
		setAttrForXMLName("Modifyts", aValue);
	}

	public String getCreateuserid()
	{
		return (String) getAttrForXMLName("Createuserid");
	}

	public void setCreateuserid(String aValue)
	{
		setAttrForXMLName("Createuserid", aValue);
	}

	public String getModifyuserid()
	{
		return (String) getAttrForXMLName("Modifyuserid");
	}

	public void setModifyuserid(String aValue)
	{
		setAttrForXMLName("Modifyuserid", aValue);
	}

	public String getCreateprogid()
	{
		return (String) getAttrForXMLName("Createprogid");
	}

	public void setCreateprogid(String aValue)
	{
		setAttrForXMLName("Createprogid", aValue);
	}

	public String getModifyprogid()
	{
		return (String) getAttrForXMLName("Modifyprogid");
	}

	public void setModifyprogid(String aValue)
	{
		setAttrForXMLName("Modifyprogid", aValue);
	}

	public boolean isHouseKeepingField(String xmlName)
	{
		for (String s : HOUSEKEEPING_ATTRS) {
			if (s.equals(xmlName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The primary key value; several key attributes are joined with '|'.
	 */
	public String getPrimaryKey()
	{
		String[] names = getDBHomeInstance().getPrimaryKeyAttrNames();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sb.append('|');
			}
			Object v = getAttrForXMLName(names[i]);
			sb.append(v == null ? "" : String.valueOf(v));
		}
		return sb.toString();
	}

	/**
	 * The primary key attributes with their values.
	 */
	public Map<String, Object> getKey()
	{
		Map<String, Object> key = new LinkedHashMap<String, Object>();
		for (String name : getDBHomeInstance().getPrimaryKeyAttrNames()) {
			key.put(name, getAttrForXMLName(name));
		}
		return key;
	}

	/**
	 * The value the attribute had before it was first changed since the record was read or
	 * written; null when it has not changed.
	 */
	public Object getOldValue(String xmlName)
	{
		return oldValues.get(xmlName);
	}

	/**
	 * The value the attribute had at the checkpoint, when it has changed since.
	 */
	public Object getOldValue(String checkPointId, String xmlName)
	{
		Map<String, Object> cp = checkPoints.get(checkPointId);
		return cp == null ? null : cp.get(xmlName);
	}

	public void createCheckPoint(String checkPointId)
	{
		checkPoints.put(checkPointId, new LinkedHashMap<String, Object>());
	}

	public String[] getChangedAttributes()
	{
		return oldValues.keySet().toArray(new String[oldValues.size()]);
	}

	/**
	 * The attributes changed since the checkpoint (all changed ones when there is none).
	 */
	public Set getChangedAttributes(String checkPointId)
	{
		Map<String, Object> cp = checkPoints.get(checkPointId);
		return new LinkedHashSet<String>(cp == null ? oldValues.keySet() : cp.keySet());
	}

	/**
	 * Whether the attribute changed since the checkpoint; a void checkpoint id means since the
	 * record was read.
	 */
	public boolean hasAttributeChanged(String checkPointId, String xmlName)
	{
		if (checkPointId == null || checkPointId.length() == 0 || !checkPoints.containsKey(checkPointId)) {
			return oldValues.containsKey(xmlName);
		}
		return checkPoints.get(checkPointId).containsKey(xmlName);
	}

	/**
	 * Forgets every change made to the entity: its changed flags, old values and checkpoints.
	 */
	public void reset()
	{
		setFlags(false);
		oldValues.clear();
		checkPoints.clear();
	}

	/**
	 * The connection pool the entity was read from; there is one database.
	 */
	public String getResolvedPool()
	{
		return YFCDBContext.DEFAULT_POOL;
	}

	public void setIndex_Version(long version)
	{
		setAttrForXMLName("IndexVersion", Long.valueOf(version));
	}

	/**
	 * The value of the enterprise column of the table.
	 */
	public String getEnterpriseColValue()
	{
		String xmlName = getDBHomeInstance().getEnterpriseColXMLName();
		Object v = xmlName == null ? null : getAttrForXMLName(xmlName);
		return v == null ? null : v.toString();
	}

	public String getLockingEntityKey()
	{
		return getLockingEntity().getPrimaryKey();
	}

	/**
	 * Whether the entity changed since it was last indexed under the name.
	 */
	public boolean isIndexDirty(String indexName)
	{
		String cp = "Index:" + indexName;
		return isNewRecord() || !checkPoints.containsKey(cp) || !checkPoints.get(cp).isEmpty();
	}

	public void resetDirtyIndex(String indexName)
	{
		createCheckPoint("Index:" + indexName);
	}

	/**
	 * Forgets the recorded changes, as after a write.
	 */
	protected void resetChanges()
	{
		oldValues.clear();
	}

	/**
	 * Any other value kept on the entity for the length of a transaction.
	 */
	public void setAttribute(String name, Object value)
	{
		if (transientAttributes == null) {
			transientAttributes = new HashMap<String, Object>();
		}
		transientAttributes.put(name, value);
	}

	public Object getAttribute(String name)
	{
		return transientAttributes == null ? null : transientAttributes.get(name);
	}

	/**
	 * Reads the columns not yet loaded.
	 */
	protected void loadRest()
	{
		getDBHomeInstance().loadRest(this);
	}

	protected static boolean isVoid(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	protected static boolean isVoid(Object o)
	{
		return o instanceof String ? isVoid((String) o) : o == null;
	}

	/**
	 * Checks a child read from XML for the relationship: its Operation must be one the readers
	 * know (Create, Modify, Manage or Delete).
	 */
	public void validateYFCEntity(String relationshipName)
	{
		String action = getDBAction();
		if (!isVoid(action) && !"Create".equals(action) && !"Modify".equals(action) && !"Manage".equals(action)
				&& !"Delete".equals(action)) {
			com.pelmevel.yfc.util.YFCException ex = new com.pelmevel.yfc.util.YFCException("YFC0008");
			ex.setAttribute("Relationship", relationshipName);
			ex.setAttribute("Operation", action);
			throw ex;
		}
	}

	/**
	 * Drops the housekeeping fields after a read when the table allows it; they are read again
	 * on use.
	 */
	protected void unsetDBHKFields()
	{
	}

	protected void loadRestIfDBHKFieldsNotSet()
	{
	}

	protected void invokeDataSecurityExtensions(YFCDBContext ctx, String operation)
	{
		getDBHomeInstance().invokeDataSecurityExtensions(ctx, operation, this);
	}

	public Object clone() throws CloneNotSupportedException
	{
		YFCEntity copy = (YFCEntity) super.clone();
		copy.propertySupport = new PropertyChangeSupport(copy);
		copy.propertySupport.addPropertyChangeListener(copy.new ChangeRecorder());
		copy.oldValues = new LinkedHashMap<String, Object>(oldValues);
		copy.checkPoints = new HashMap<String, Map<String, Object>>();
		for (Map.Entry<String, Map<String, Object>> e : checkPoints.entrySet()) {
			copy.checkPoints.put(e.getKey(), new LinkedHashMap<String, Object>(e.getValue()));
		}
		if (transientAttributes != null) {
			copy.transientAttributes = new HashMap<String, Object>(transientAttributes);
		}
		return copy;
	}

	public static void setDisableExtensions(boolean disable)
	{
		YFCEntityDBHome.setDisableExtensions(disable);
	}
}
