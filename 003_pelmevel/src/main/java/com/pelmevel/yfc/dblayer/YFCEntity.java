package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.sterlingcommerce.woodstock.util.frame.Manager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of the generated entity classes (XBase): the context the entity lives in, whether it is
 * a new record, and the values its attributes had before they were changed. The entity listens to
 * its own changes to record them; it may also listen to other entities.
 */
public abstract class YFCEntity<T> implements Cloneable, PropertyChangeListener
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

	/**
	 * The columns isHouseKeepingField knows. Audits skip them, and resetAllReferences never
	 * rewrites them.
	 */
	private static final String[] HOUSEKEEPING_ATTRS = { "Lockid", "Createts", "Modifyts", "Createuserid",
			"Modifyuserid", "Createprogid", "Modifyprogid" };

	private YFCDBContext dbContext;
	/**
	 * True until setNewRecord(false) after a read or write; while it holds, updateRecursive
	 * inserts.
	 */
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
		// Without this self-registration no change would be recorded, and hasAttributeChanged
		// would always be false.
		propertySupport.addPropertyChangeListener(this);
	}

	/**
	 * Records the old value of a changed attribute of this entity; events of other entities it
	 * listens to are left to the subclasses.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events from other entities this one listens to are ignored here.
		if (evt.getSource() != this) {
			return;
		}
		String name = evt.getPropertyName();
		// Only the first change is kept: 5 changed to 7, then to 9, still records 5.
		if (!oldValues.containsKey(name)) {
			oldValues.put(name, evt.getOldValue());
		}
		// Each checkpoint keeps its own first old value, independent of oldValues.
		for (Map<String, Object> cp : checkPoints.values()) {
			if (!cp.containsKey(name)) {
				cp.put(name, evt.getOldValue());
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

	/**
	 * With recursiveBasic the records of the relationships are read with basicReadXML too; an
	 * entity that reads no relationship records reads the element as basicReadXML(element).
	 */
	public YFCEntity basicReadXML(YFCElement element, boolean recursiveBasic)
	{
		return basicReadXML(element);
	}

	/**
	 * Reads the element as basicReadXML does; a table's own readXML adds its checks and extension
	 * points. The answer is the record as it was before the read.
	 */
	public YFCEntity readXML(YFCElement element)
	{
		return basicReadXML(element);
	}

	public abstract void insert();

	public abstract void update();

	/**
	 * Inserts or updates this record; a table whose records hold others saves those too, in its
	 * own updateRecursive.
	 */
	public void updateRecursive()
	{
		if (isNewRecord()) {
			insert();
		} else {
			update();
		}
	}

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
		// Only a change to false clears the record; setting true keeps the recorded changes.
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

	public boolean hasPropertyChangeListener(PropertyChangeListener listener)
	{
		// Matched by equals across all registered listeners, including the entity itself.
		return java.util.Arrays.asList(propertySupport.getPropertyChangeListeners()).contains(listener);
	}

	/**
	 * Void strings (null or blank) are equal: the database keeps a blank for them.
	 */
	protected static boolean equals(String a, String b)
	{
		// null, "" and "  " are all equal. Only void strings are trimmed, so " a" differs from
		// "a".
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
		// Double.compare makes NaN equal NaN and 0.0 differ from -0.0, unlike ==.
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
		// An XML name the DBHome does not know reads as null rather than failing.
		YFCEntityDBHome.Attribute attr = getDBHomeInstance().getAttribute(xmlName);
		if (attr == null) {
			return null;
		}
		try {
			// Each field needs a public no-argument getter named get plus its field name.
			Method m = getClass().getMethod("get" + attr.getFieldName());
			return m.invoke(this);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw reflectionFailure(ex); // the member's own error (YFS10491) as it is, not wrapped
		} catch (Exception ex) {
			// A missing or inaccessible getter is reported as a database error.
			throw new YFCDBException(new java.sql.SQLException("No getter for " + xmlName, ex));
		}
	}

	/**
	 * Writes an attribute through its setter, converting the value to the setter's type.
	 */
	public void setAttrForXMLName(String xmlName, Object value)
	{
		YFCEntityDBHome.Attribute attr = getDBHomeInstance().getAttribute(xmlName);
		// An unknown name is ignored without error.
		if (attr == null) {
			return;
		}
		String setter = "set" + attr.getFieldName();
		// a blank number (a screen's empty field) is no value: set through the setter that takes null, where there is one
		boolean blank = value instanceof String && ((String) value).trim().length() == 0
				&& java.util.Arrays.asList("double", "Double", "long", "Long", "int").contains(attr.getDataType());
		Method found = null;
		for (Method m : getClass().getMethods()) {
			// The first matching setter wins, except that for a blank number a non-primitive
			// setter replaces a primitive one so null can be passed. With setPrice(double) and
			// setPrice(Double), "" goes to setPrice(Double) as null.
			if (m.getName().equals(setter) && m.getParameterTypes().length == 1 && (found == null || (blank && found.getParameterTypes()[0].isPrimitive()))) {
				found = m;
			}
		}
		// With no setter at all, the value is dropped without error.
		if (found != null) {
			try {
				// A blank number whose only setter is primitive still passes null to convert.
				found.invoke(this, YFCEntityDBHome.convert(blank ? null : value, found.getParameterTypes()[0]));
			} catch (java.lang.reflect.InvocationTargetException ex) {
				throw reflectionFailure(ex); // the member's own error (YFS10491) as it is, not wrapped
			} catch (Exception ex) {
				throw new YFCDBException(new java.sql.SQLException("Cannot set " + xmlName, ex));
			}
		}
	}

	public long getLockid()
	{
		Object o = getAttrForXMLName("Lockid");
		// A missing Lockid reads as 0.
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
	 * Adds to an audit's Attributes element an Attribute with the old and new value of each
	 * column of the record that changed (of each one when all is set), the housekeeping columns
	 * aside; whether it added any.
	 */
	protected boolean addAuditAttributes(YFCElement attributes, boolean all)
	{
		boolean bAudited = false;
		List<YFCEntityDBHome.Attribute> attrs = getDBHomeInstance().getAttributes();
		for (YFCEntityDBHome.Attribute attr : attrs) {
			String propName = attr.getName();
			// The empty checkpoint id compares against the values at read time.
			if (isHouseKeepingField(propName) || (!all && !hasAttributeChanged("", propName))) {
				continue;
			}
			YFCElement attribute = attributes.createChild("Attribute");
			attribute.setAttribute("Name", propName);
			attribute.setAttribute("DataType", attr.getDataType());
			attribute.setAttribute("OldValue", com.pelmevel.util.YFCUtils.getStringValue(getOldValue(propName)));
			attribute.setAttribute("NewValue", com.pelmevel.util.YFCUtils.getStringValue(getValue(propName)));
			bAudited = true;
		}
		return bAudited;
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
			// A null key part becomes empty, so "A" with a null second part gives "A|", the same
			// as "A" with "".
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
		// A change away from null also answers null; hasAttributeChanged tells the two apart.
		return oldValues.get(xmlName);
	}

	/**
	 * The value the attribute had at the checkpoint (when the record was read, when there is no
	 * such checkpoint), when it has changed since.
	 */
	public Object getOldValue(String checkPointId, String xmlName)
	{
		Map<String, Object> cp = checkPoints.get(checkPointId);
		// An unknown checkpoint falls back to the values at read time.
		return cp == null ? oldValues.get(xmlName) : cp.get(xmlName);
	}

	public void createCheckPoint(String checkPointId)
	{
		// Replaces any checkpoint with that id, restarting its record of changes.
		checkPoints.put(checkPointId, new LinkedHashMap<String, Object>());
	}

	public void removeCheckPoint(String checkPointId)
	{
		checkPoints.remove(checkPointId);
	}

	public boolean hasCheckPoint(String checkPointId)
	{
		return checkPoints.containsKey(checkPointId);
	}

	/**
	 * Whether any attribute changed since the checkpoint (since the record was read when there is
	 * none).
	 */
	public boolean hasAttributeSinceCheckPoint(String checkPointId)
	{
		return !getChangedAttributes(checkPointId).isEmpty();
	}

	/**
	 * Puts the old and new value of each changed property of the audit record into the buffers.
	 */
	public void getAuditDetails(com.pelmevel.yfc.util.YFCAuditor.AuditRecord ar, Map oldBuf, Map newBuf)
	{
		for (java.util.Iterator i = ar.getChangedPropertyNames(); i.hasNext();) {
			String sName = String.valueOf(i.next());
			Object old = ar.getOldValue(sName);
			Object nval = ar.getNewValue(sName);
			if (old != null)
				oldBuf.put(sName, old.toString());
			if (nval != null)
				newBuf.put(sName, nval.toString());
		}
	}

	/**
	 * The attributes to audit: those changed since the checkpoint.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	public String[] getChangedAttributes()
	{
		// In the order of first change.
		return oldValues.keySet().toArray(new String[oldValues.size()]);
	}

	/**
	 * The attributes changed since the checkpoint (all changed ones when there is none).
	 */
	public Set getChangedAttributes(String checkPointId)
	{
		Map<String, Object> cp = checkPoints.get(checkPointId);
		// A copy, so callers may change it freely.
		return new LinkedHashSet<String>(cp == null ? oldValues.keySet() : cp.keySet());
	}

	/**
	 * Whether the attribute changed since the checkpoint; a void checkpoint id means since the
	 * record was read.
	 */
	public boolean hasAttributeChanged(String checkPointId, String xmlName)
	{
		// Null, empty and unknown checkpoint ids all fall back to the changes since the read.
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
		// setFlags clears the subclass's changed flags; the maps are cleared here.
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
		// Indexing is tracked as the checkpoint Index:<name>. The entity is dirty when new, never
		// indexed under the name, or changed since.
		return isNewRecord() || !checkPoints.containsKey(cp) || !checkPoints.get(cp).isEmpty();
	}

	public void resetDirtyIndex(String indexName)
	{
		// Restarts the checkpoint, so the entity stays clean for this index until its next change.
		createCheckPoint("Index:" + indexName);
	}

	/**
	 * Forgets the recorded changes, as after a write.
	 */
	protected void resetChanges()
	{
		// Checkpoints survive; only the record since the read is dropped.
		oldValues.clear();
	}

	/**
	 * Any other value kept on the entity for the length of a transaction.
	 */
	public void setAttribute(String name, Object value)
	{
		// Created on first use; getAttribute answers null before that.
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

	public static boolean isVoid(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	protected static boolean isVoid(Object o)
	{
		// A string is void when blank; any other object only when null, so 0 is not void.
		return o instanceof String ? isVoid((String) o) : o == null;
	}

	/**
	 * Checks a child read from XML for the relationship: its Operation must be one the readers
	 * know (Create, Modify, Manage or Delete).
	 */
	public void validateYFCEntity(String relationshipName)
	{
		String action = getDBAction();
		// A null or blank Operation passes. Case matters, so "create" fails with YFC0008.
		if (!isVoid(action) && !"Create".equals(action) && !"Modify".equals(action) && !"Manage".equals(action)
				&& !"Delete".equals(action)) {
			com.pelmevel.yfc.util.YFCException ex = new com.pelmevel.yfc.util.YFCException("YFC0008");
			ex.setAttribute("Relationship", relationshipName);
			ex.setAttribute("Operation", action);
			throw ex;
		}
	}

	/**
	 * Reads the relationship lists of the element, each under the tag getXML writes for it
	 * (PricingRuleCategoryList for getPricing_Rule_CategoryList) or the plural of its records
	 * (ShipmentLines for getShipmentLineList, WorkOrderActivities for getWorkOrderActivityList),
	 * each record set to this parent, as the generated read...ListXML of the entity classes do:
	 * a child naming a stored record of the list (equals(YFCElement): by its key, else by an
	 * alternate key of the table) updates it, any other becomes a new record. With Reset="Y" the
	 * stored records not named leave the list, to the deleted list where the entity keeps one (else
	 * the caller deletes them, as modifyWorkOrder); without it the records whose Operation is
	 * "Delete" move to the deleted list where the entity keeps one; sub elements that are no records
	 * of the list (isRecordTag) are skipped. retVal, the copy taken before the read, gets the
	 * previous records. A class that has its own read<Tag>XML(element, retVal) for a list reads it
	 * with that.
	 */
	protected void readRelationshipListsXML(YFCElement element, YFCEntity retVal)
	{
		readRelationshipListsXML(element, retVal, (String[]) null);
	}

	/**
	 * Reads the named relationship lists only (the getter names without get, as
	 * OrderHoldTypeList): the lists an entity that reads its other children itself takes from its
	 * input; all of them when listNames is null.
	 */
	protected void readRelationshipListsXML(YFCElement element, YFCEntity retVal, String... listNames)
	{
		for (YFCElement listElem : element.getChildren()) {
			// Children whose tag names no list of this entity are skipped.
			Method getter = getListGetter(listElem.getTagName());
			if (getter == null) {
				continue;
			}
			// The getter name without get, such as OrderLineList.
			String name = getter.getName().substring(3);
			// With a null listNames every list is read; otherwise only exact matches are.
			if (listNames != null && !java.util.Arrays.asList(listNames).contains(name)) {
				continue;
			}
			try {
				Method reader = getListReader("read" + listElem.getTagName() + "XML");
				if (reader != null) {
					// The class's own reader gets the parent element, not the list element, and
					// replaces the generic reading below.
					reader.invoke(this, element, retVal);
					continue;
				}
				Class<?> childClass = getRecordClass(getter);
				Method deletedSetter = getListMethod("setDeleted" + name);
				// No Reset attribute means false.
				boolean reset = listElem.getBooleanAttribute("Reset", false);
				// This entity's own list: new records are added to it and removed ones are taken
				// out of it.
				List<YFCEntity> newList = (List<YFCEntity>) getter.invoke(this);
				List<YFCEntity> oldList = new ArrayList<YFCEntity>();
				List<YFCEntity> deleted = new ArrayList<YFCEntity>();
				Set<String> oldKeys = new HashSet<String>();
				// the records' parent key and parent setter, the same for every record of the list
				String parentKey = getParentKeyOf(((YFCEntity) childClass.getMethod("newInstance", YFCDBContext.class).invoke(null, getDBContext())).getDBHomeInstance());
				Method parentSetter = getParentSetter(childClass, parentKey);
				for (YFCElement childElem : listElem.getChildren()) {
					YFCEntity child = (YFCEntity) childClass.getMethod("newInstance", YFCDBContext.class).invoke(null, getDBContext());
					if (!isRecordTag(childElem.getTagName(), listElem.getTagName(), name, child)) {
						continue; // other sub elements are not records of the list
					}
					// The parent's key is written into the input so the child's readXML takes it.
					// A void key, as on a new parent, is not written.
					if (parentKey != null && !isVoid(getAttrForXMLName(parentKey))) {
						childElem.setAttribute(parentKey, String.valueOf(getAttrForXMLName(parentKey)));
					}
					if (parentSetter != null) {
						parentSetter.invoke(child, this);
					}
					for (YFCEntity record : newList) {
						// Only stored records are matched, so two inputs for a new record make two
						// records.
						if (!record.isNewRecord() && record.equals(childElem)) {
							child = record;
							break;
						}
					}
					// readXML returns the record as it was before the read. Only stored records
					// put that into retVal's list.
					Object old = child.readXML(childElem);
					if (childElem.hasAttribute("Operation")) {
						child.setDBAction(childElem.getAttribute("Operation"));
					}
					if (child.isNewRecord()) {
						newList.add(child);
					} else {
						oldList.add((YFCEntity) old);
						oldKeys.add(child.getPrimaryKey());
					}
				}
				for (Iterator<YFCEntity> i = newList.iterator(); i.hasNext();) {
					YFCEntity record = i.next();
					// The name without its trailing List, as OrderLine for OrderLineList.
					record.validateYFCEntity(name.substring(0, name.length() - 4));
					// Stored records that no input child named keep their place in retVal's list.
					boolean untouched = !record.isNewRecord() && !oldKeys.contains(record.getPrimaryKey());
					if (untouched) {
						oldList.add(record);
					}
					// With Reset, unnamed records leave the list even when there is no deleted
					// list. Without Reset, Delete records move only when there is one.
					if (reset ? untouched : deletedSetter != null && "Delete".equals(record.getDBAction())) {
						i.remove();
						deleted.add(record);
					}
				}
				if (deletedSetter != null) {
					deletedSetter.invoke(this, deleted);
				}
				getListMethod("set" + name).invoke(retVal, oldList);
			} catch (ReflectiveOperationException e) {
				throw reflectionFailure(e);
			}
		}
	}

	/**
	 * The one-argument setter by which a record of the list takes this record as its parent, as
	 * the entity classes' generated readers set it: set and this entity's XML name (setOrder),
	 * else the setter taking this class that is named for the parent key (setOrderHeader for
	 * OrderHeaderKey), else the only setter taking this class (setStopDeliveryRequestHeader).
	 */
	private Method getParentSetter(Class<?> childClass, String parentKey)
	{
		List<Method> setters = new ArrayList<Method>();
		for (Method m : childClass.getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] != Object.class
					&& m.getParameterTypes()[0].isInstance(this)) {
				// An exact match on this entity's XML name beats every other candidate.
				if (m.getName().equals("set" + getEntityMetaName())) {
					return m;
				}
				setters.add(m);
			}
		}
		for (Method m : setters) {
			// setOrder_Header becomes OrderHeaderKey and so matches that parent key.
			if ((m.getName().substring(3).replace("_", "") + "Key").equals(parentKey)) {
				return m;
			}
		}
		// Two or more unmatched candidates give null, and the records are then read without a
		// parent set.
		return setters.size() == 1 ? setters.get(0) : null;
	}

	/**
	 * What a reflective call on an entity's generated members ends in: the member's own runtime
	 * exception as it is, anything else wrapped.
	 */
	private static RuntimeException reflectionFailure(ReflectiveOperationException e)
	{
		// Unwraps InvocationTargetException. Errors and checked causes are wrapped in
		// YFCException.
		Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
		return cause instanceof RuntimeException ? (RuntimeException) cause : new com.pelmevel.yfc.util.YFCException(cause);
	}

	/**
	 * Reads the named relationships of the element that hold one record (ToAddress of a shipment,
	 * Consumer of a customer): the record the entity holds under the name, else a new one set to
	 * it, reads the child of that tag, as the generated read<Name>XML of the entity classes do
	 * (readParentCustomerXML).
	 */
	protected void readRelationshipsXML(YFCElement element, String... names)
	{
		for (String name : names) {
			YFCElement child = element.getChildElement(name);
			if (child == null) {
				continue;
			}
			try {
				Method getter = getClass().getMethod("get" + name);
				YFCEntity record = (YFCEntity) getter.invoke(this);
				if (record == null) {
					record = (YFCEntity) getter.getReturnType().getMethod("newInstance", YFCDBContext.class).invoke(null, getDBContext());
					// The setter is looked up by the getter's exact return type.
					getClass().getMethod("set" + name, getter.getReturnType()).invoke(this, record);
				}
				record.readXML(child);
			} catch (ReflectiveOperationException e) {
				throw reflectionFailure(e);
			}
		}
	}

	/**
	 * Reads the named attribute groups of the element (LinePriceInfo under an order line): the
	 * attributes of each group child that are this entity's are read as setAttributes reads those
	 * of the element.
	 */
	protected void readAttributeGroupsXML(YFCElement element, String... groups)
	{
		for (String group : groups) {
			YFCElement child = element.getChildElement(group);
			if (child == null) {
				continue;
			}
			try {
				getClass().getMethod("setAttributes", YFCElement.class).invoke(this, child);
			} catch (ReflectiveOperationException e) {
				throw reflectionFailure(e);
			}
		}
	}

	/**
	 * Writes the named attribute groups the template asks for: each group element with the
	 * attributes of this entity that its template child names.
	 */
	protected void getAttributeGroupsXML(YFCElement retVal, YFCElement template, String... groups)
	{
		for (String group : groups) {
			YFCElement groupTemplate = template == null ? null : template.getChildElement(group);
			if (groupTemplate == null) {
				continue;
			}
			YFCElement groupElem = retVal.getOwnerDocument().createElement(group);
			retVal.appendChild(groupElem);
			for (String name : groupTemplate.getAttributes().keySet()) {
				// Names that are not this entity's attributes are left out of the group.
				Object value = getDBHomeInstance().getAttribute(name) == null ? null : getAttrForXMLName(name);
				// Dates and times go first so their own setAttribute forms apply rather than the
				// string form.
				if (value instanceof com.pelmevel.yfc.date.YTime) {
					groupElem.setAttribute(name, (com.pelmevel.yfc.date.YTime) value);
				} else if (value instanceof com.pelmevel.yfc.util.YFCDate) {
					groupElem.setAttribute(name, (com.pelmevel.yfc.util.YFCDate) value);
				} else if (value instanceof Double) {
					groupElem.setAttribute(name, ((Double) value).doubleValue());
				} else if (value != null) {
					groupElem.setAttribute(name, String.valueOf(value));
				}
			}
		}
	}

	/**
	 * Whether the template or input child names the relationship list written under listTag
	 * (ShipmentLineList): by that tag, or by the plural of its records, as the
	 * code and templates name the lists (ShipmentLines, Notes, ZipCodeRanges, Statuses,
	 * WorkOrderActivities).
	 */
	public static boolean isListTag(String listTag, String tagName)
	{
		if (listTag.equals(tagName)) {
			return true;
		}
		if (!listTag.endsWith("List")) {
			return false;
		}
		String item = listTag.substring(0, listTag.length() - 4);
		// ShipmentLineList matches ShipmentLines, StatusList matches Statuses, and
		// WorkOrderActivityList matches WorkOrderActivities.
		return tagName.equals(item + "s") || tagName.equals(item + "es")
				|| item.endsWith("y") && tagName.equals(item.substring(0, item.length() - 1) + "ies");
	}

	/**
	 * Whether a child of the list element is a record of the list: its tag is the XML name of the
	 * records, the list's name without List (Container for getContainerList, whose records are
	 * ShipmentContainers), or the singular of the list element's tag (ContainerDetail under
	 * ContainerDetails).
	 */
	private static boolean isRecordTag(String tag, String listTag, String listName, YFCEntity child)
	{
		// The first two tests are case-sensitive. The third ignores case and the list name's
		// underscores.
		return tag.equals(child.getEntityMetaName()) || isListTag(tag + "List", listTag)
				|| (tag + "List").equalsIgnoreCase(listName.replace("_", ""));
	}

	/**
	 * The attribute by which the records of a list of the class point at this record: this
	 * record's key, where it is one attribute that the records have and not their own key (a list
	 * of records of this same table, as child regions, points at it otherwise); else null.
	 */
	private String getParentKeyOf(YFCEntityDBHome home)
	{
		String[] parentKey = getDBHomeInstance().getPrimaryKeyAttrNames();
		// A composite key gives null: no single attribute can point at such a parent.
		if (parentKey.length != 1) {
			return null;
		}
		// Records that carry OrderHeaderKey, but not as their own key, get OrderHeaderKey.
		return home.getAttribute(parentKey[0]) == null || java.util.Arrays.asList(home.getPrimaryKeyAttrNames()).contains(parentKey[0])
				? null : parentKey[0];
	}

	/**
	 * Saves, after this record, the records readXML put in the named relationship lists (the
	 * getter names without get, as ZipCodeRangeList) that updateRecursive of the table's DBHome
	 * does not save itself: each record takes this record's key (getParentKeyOf, or the attribute
	 * named after a colon, as AssetList:ParentKey) and is inserted or updated with its
	 * updateRecursive; the records of the list's deleted list are deleted, one that is gone
	 * already (YFC0010) skipped. A list that was neither read nor loaded stays as it is.
	 */
	public void updateRelationshipLists(String... listNames)
	{
		for (String listName : listNames) {
			// AssetList:ParentKey splits into the list AssetList and the key ParentKey.
			String name = listName.contains(":") ? listName.substring(0, listName.indexOf(':')) : listName;
			try {
				// Read from the field, not the getter, so a list never loaded stays unloaded; a
				// null field saves nothing.
				List<?> records = (List<?>) getListField(name, true);
				for (Object o : records == null ? new ArrayList<Object>() : records) {
					YFCEntity child = (YFCEntity) o;
					String parentKey = listName.contains(":") ? listName.substring(listName.indexOf(':') + 1) : getParentKeyOf(child.getDBHomeInstance());
					if (parentKey != null) {
						// Set to this record's getPrimaryKey(), so this record must have its key
						// before its lists are saved.
						child.setAttrForXMLName(parentKey, getPrimaryKey());
					}
					// A record without a context takes this one's; a record with its own keeps it.
					if (child.getDBContext() == null) {
						child.setDBContext(getDBContext());
					}
					child.updateRecursive();
				}
				List<?> deleted = (List<?>) getListField("deleted" + name, false);
				for (Object o : deleted == null ? new ArrayList<Object>() : deleted) {
					YFCEntity child = (YFCEntity) o;
					child.setValidateDeleteCascade(isValidateDeleteCascade());
					try {
						child.deleteRecursive();
					} catch (com.pelmevel.yfc.util.YFCException ex) {
						// Only YFC0010 is skipped, so a record that is already gone does not fail
						// the save.
						if (!"YFC0010".equals(ex.getLastErrorCode())) {
							throw ex;
						}
					}
				}
			} catch (ReflectiveOperationException e) {
				throw reflectionFailure(e);
			}
		}
	}

	/**
	 * The field that holds the list (the list's name, or deleted and its name), without loading
	 * it; null for a deleted list the entity does not keep.
	 */
	private Object getListField(String name, boolean required) throws ReflectiveOperationException
	{
		// Searches the declared fields, private ones too, up the class chain, stopping before
		// YFCEntity.
		for (Class<?> c = getClass(); c != YFCEntity.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(this);
				}
			}
		}
		if (required) {
			throw new NoSuchFieldException(name);
		}
		return null;
	}

	/**
	 * The getter of the relationship list written under the tag: its name without the
	 * underscores, in any case, is the tag, else the tag is the plural of its records
	 * (isListTag), else the list XML name of its records' table names the tag (HeaderResponses,
	 * LineTerms, as the negotiation responses are written).
	 */
	private Method getListGetter(String tagName)
	{
		List<Method> getters = getListGetters();
		for (Method m : getters) {
			// Exact names are tried first, so a tag that is both a list's name and another list's
			// plural picks the first.
			if (m.getName().substring(3).replace("_", "").equalsIgnoreCase(tagName)) {
				return m;
			}
		}
		for (Method m : getters) {
			if (isListTag(m.getName().substring(3).replace("_", ""), tagName)) {
				return m;
			}
		}
		for (Method m : getters) {
			try {
				// As a last resort, makes one record per list to ask its DBHome.
				YFCEntity record = (YFCEntity) getRecordClass(m).getMethod("newInstance", YFCDBContext.class).invoke(null, getDBContext());
				if (isListTag(record.getDBHomeInstance().getListXMLName(), tagName)) {
					return m;
				}
			} catch (ReflectiveOperationException e) {
				throw reflectionFailure(e);
			}
		}
		return null;
	}

	/**
	 * The getters of the relationship lists: get...List() of a typed list, with its setter.
	 */
	private List<Method> getListGetters()
	{
		List<Method> getters = new ArrayList<Method>();
		for (Method m : getClass().getMethods()) {
			String n = m.getName();
			// A get...List with a typed List return and a matching set...(List) counts as a
			// relationship list.
			if (n.startsWith("get") && n.endsWith("List") && m.getParameterTypes().length == 0
					&& List.class.equals(m.getReturnType()) && getRecordClass(m) != null
					&& getListMethod("set" + n.substring(3)) != null) {
				getters.add(m);
			}
		}
		return getters;
	}

	/**
	 * The class of the records of the list the getter returns, from the generated class that
	 * types it (an implementation class may override it with a raw List); null when none does.
	 */
	private Class<?> getRecordClass(Method getter)
	{
		for (Class<?> c = getClass(); c != YFCEntity.class; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Type t = c.getDeclaredMethod(getter.getName()).getGenericReturnType();
				if (t instanceof ParameterizedType) {
					// The first class up the chain that declares the getter with a type argument
					// decides.
					return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
				}
			} catch (NoSuchMethodException e) {
				// declared higher up
			}
		}
		return null;
	}

	private Method getListReader(String name)
	{
		for (Class<?> c = getClass(); c != YFCEntity.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] p = m.getParameterTypes();
				// Private readers are found too, which is why setAccessible follows.
				if (m.getName().equals(name) && p.length == 2 && p[0] == YFCElement.class && p[1].isInstance(this)) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	private Method getListMethod(String name)
	{
		try {
			return getClass().getMethod(name, List.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Whether the element (an input naming a record of this table) names this record: by its
	 * primary key attributes, else by those of the first alternate key of the table
	 * (YFCEntityDBHome.getAlternateKeyColumns) that it gives whole; false when it gives none.
	 */
	public boolean equals(YFCElement element)
	{
		if (element == null) {
			return false;
		}
		// The primary key comes first, then the alternate keys, in the DBHome's order.
		List<String[]> keys = getDBHomeInstance().getKeyAttrNames();
		for (String[] names : keys) {
			boolean whole = true;
			for (String name : names) {
				// A key counts only when the element gives every one of its attributes non-blank.
				whole = whole && !isVoid(element.getAttribute(name));
			}
			if (!whole) {
				continue;
			}
			for (String name : names) {
				Object value = getValue(name);
				String given = element.getAttribute(name).trim();
				// Numbers compare as doubles, so "10" and "10.0" both match 10L; a given value
				// that is not a number throws NumberFormatException. Strings compare trimmed and
				// case-sensitive.
				if (value instanceof Number ? Double.parseDouble(given) != ((Number) value).doubleValue()
						: value == null || !given.equals(value.toString().trim())) {
					return false;
				}
			}
			// The first whole key decides; later keys are not tried after a mismatch.
			return true;
		}
		return false;
	}

	/**
	 * Copies this entity and the records of its relationship lists as new records (CopyEntity):
	 * the fields that identifierMap names for the entity (by its class name without the YFS_
	 * prefix, then by field name) take the new values, and a copy whose key they leave unchanged
	 * gets a new key. copyKeyMap maps each replaced value and old key to its substitute;
	 * copyContext holds every copy by its key. Returns the copy of this entity.
	 */
	public YFCEntity copy(HashMap<String, HashMap<String, String>> identifierMap, HashMap<String, YFCEntity> copyContext,
			HashMap<String, String> copyKeyMap)
	{
		// A record reached twice, through two lists, yields the same copy.
		if (copyKeyMap.containsKey(getPrimaryKey()) && copyContext.containsKey(copyKeyMap.get(getPrimaryKey()))) {
			return copyContext.get(copyKeyMap.get(getPrimaryKey()));
		}
		YFCEntityDBHome<?, ?> home = getDBHomeInstance();
		YFCEntity copy = home.newEntityInstance(getDBContext());
		String name = getEntityClassName();
		// Class YFS_Order_Header looks up Order_Header.
		Map<String, String> ids = identifierMap.get(name.startsWith("YFS_") ? name.substring(4) : name);
		for (YFCEntityDBHome.Attribute attr : home.getAttributes()) {
			Object value = getAttrForXMLName(attr.getName());
			if (ids != null && ids.containsKey(attr.getFieldName())) {
				if (value != null) {
					// Each replaced value maps to its substitute, so resetAllReferences can
					// repoint records that held it.
					copyKeyMap.put(value.toString(), ids.get(attr.getFieldName()));
				}
				value = ids.get(attr.getFieldName());
			}
			copy.setAttrForXMLName(attr.getName(), value);
		}
		String[] pk = home.getPrimaryKeyAttrNames();
		// Only a single-attribute key gets a fresh value; an unchanged composite key stays as it
		// is.
		if (pk.length == 1 && getPrimaryKey().equals(copy.getPrimaryKey())) {
			copy.setAttrForXMLName(pk[0], home.getKey(getDBContext(), getTableName()));
		}
		// Recorded before the children are copied, so a record reached again through them returns
		// this copy.
		copyKeyMap.put(getPrimaryKey(), copy.getPrimaryKey());
		copyContext.put(copy.getPrimaryKey(), copy);
		try {
			for (Method getter : getListGetters()) {
				// Child copies go only into copyContext; they are not added to the copy's lists.
				for (Object child : (List<?>) getter.invoke(this)) {
					((YFCEntity) child).copy(identifierMap, copyContext, copyKeyMap);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new com.pelmevel.yfc.util.YFCException(e);
		}
		return copy;
	}

	/**
	 * Points each reference of a copy at its substitute: the attributes that hold a value
	 * copyKeyMap replaces.
	 */
	public void resetAllReferences(HashMap<String, YFCEntity> copyContext, HashMap<String, String> copyKeyMap)
	{
		YFCEntityDBHome<?, ?> home = getDBHomeInstance();
		String[] pk = home.getPrimaryKeyAttrNames();
		for (YFCEntityDBHome.Attribute attr : home.getAttributes()) {
			Object value = getAttrForXMLName(attr.getName());
			if (value instanceof String && copyKeyMap.containsKey(value) && !isHouseKeepingField(attr.getName())
					&& !(pk.length == 1 && pk[0].equals(attr.getName()))) {
				setAttrForXMLName(attr.getName(), copyKeyMap.get(value));
			}
		}
	}

	/**
	 * Inserts a copy under the key copy() gave it.
	 */
	public void insertEntityFromMap()
	{
		getDBHomeInstance().insert(getDBContext(), this);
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
		// super.clone shares the original's support, so without this the copy's changes would be
		// recorded on the original. Listeners other than the entity itself are not carried over.
		copy.propertySupport = new PropertyChangeSupport(copy);
		copy.propertySupport.addPropertyChangeListener(copy);
		// The maps are copied so that later changes on one entity do not show on the other.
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
		// A static switch in YFCEntityDBHome, so it affects every entity.
		YFCEntityDBHome.setDisableExtensions(disable);
	}
}
