/*
 * Maps one row of the YFS_SERVICE_ACTIVITY table onto an entity that tracks eleven columns, lazily
 * loads its item, its activity and its instruction list, and converts itself to and from YFC XML
 * elements. Each column has a bit in two BitSets. The loadedFlags bit says the field holds real
 * data; when it is clear on a persisted record, the getter or setter first calls loadRest. The
 * flags bit says the field changed since it was set or loaded. The DB home singleton does all
 * persistence, and each write call is wrapped in named before and after extension points. readXML
 * applies an element to this object and returns a clone holding the prior values.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Service_Activity_Instruction;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * newInstance reflectively creates a separate implementation class and casts it to
 * YFS_Service_Activity, so most callers get a subclass of this base; all column, relationship and
 * XML logic lives here.
 */
public class YFS_Service_ActivityBase extends YFCEntity implements Cloneable, IYFS_Service_Activity,IObjectSize
{
	/**
	 * The static getTableCode and the instance getTableName return the same table name; purge
	 * writes getTableCode into the TableName attribute of its output.
	 */
	public static java.lang.String getTableCode() { return "YFS_SERVICE_ACTIVITY"; }
  	public java.lang.String getTableName() { return "YFS_SERVICE_ACTIVITY"; }
	
	/**
	 * Computed once when the class initialises: it is true only when the inherited
	 * bUnsetDBHKFields is true and the per-table property is not set to false (the property
	 * defaults to true). It gates both unsetDBHKFields and loadRestIfDBHKFieldsNotSet.
	 */
	private static final boolean bUnsetDBHKFieldsForTable	= bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_SERVICE_ACTIVITY", true);
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
	public java.lang.String getEntityMetaName() { return "Service_Activity"; }
	public java.lang.String getEntityClassName() { return "YFS_Service_Activity"; }
	public YFCEntityDBHome getDBHomeInstance() { return YFS_Service_ActivityDBHome.getInstance(); }
	/**
	 * One bit per column, indexed 0 to 10 in declaration order (0 service_Activity_Key through 10
	 * modifyprogid); a set bit means the field already holds loaded or assigned data, so accessors
	 * skip loadRest.
	 */
	java.util.BitSet loadedFlags = new java.util.BitSet(11);
	public BitSet getLoadedFlags() { return loadedFlags; }
	/**
	 * Change bits with the same 0 to 10 indexing as loadedFlags; setters set a bit only when the
	 * new value differs from the current one, and hasChanged reads these bits.
	 */
	java.util.BitSet flags = new java.util.BitSet(11);
	/**
	 * Sets or clears all eleven change bits at once, for example to mark every column dirty or to
	 * reset the entity to unchanged after a write.
	 */
	public void setFlags(boolean value)
	{
		for (int i =0; i<11; i++)
		{
			if (value)
				flags.set(i);
			else
				flags.clear(i);
		}
	}
	/**
	 * Sets or clears all eleven loaded bits; clearing them on a persisted record makes the next
	 * accessor of any column call loadRest.
	 */
	public void setLoadedFlags(boolean value)
	{
		for (int i =0; i<11; i++)
		{
			if (value)
				loadedFlags.set(i);
			else
				loadedFlags.clear(i);
		}
	}

	/**
	 * True as soon as any change bit is set. A setter that receives the value already held leaves
	 * the bits alone, so calling setItem_Key with the current key keeps this false.
	 */
	public boolean hasChanged() {
		for (int i = 0; i < 11; i++) {
			if (flags.get(i))
				return true;
		}
		return false;
	}
	

	public static YFS_Service_Activity newInstance() { return newInstance(null); }
	/**
	 * Builds the implementation class by name and wraps any reflection failure in a YFCException.
	 * Marking the record as new stops accessors from calling loadRest on an object that has no
	 * row. The no-argument overload passes a null context, which the caller must set before any DB
	 * access.
	 */
	public static YFS_Service_Activity newInstance(YFCDBContext ctx)
	{
		YFS_Service_Activity retVal = null;
		try
		{
			retVal = (YFS_Service_Activity)(Class.forName("com.pelmevel.ycm.customdb.YFS_Service_ActivityImpl")).newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	public static Map getAttributeGroupMap() { return attributeGroupMap; }
	
	/**
	 * This entity has no extended attributes, so the extended-group and extended-name getters
	 * return null rather than an empty collection; callers must check for null.
	 */
	public static Map getExtendAttributeGroupMap() { return null; }
	//This method returns all the XML attributes that could possibly go out in the XML.
	public static Set getXMLAttributeNames() { return attributeGroupMap.keySet(); }
	public static Set getXMLExtendedAttributeNames() { return null; }
	//This method returns all the attributes that go out in the Audit XML. 
	//This does not include the hangoff tables attributes.
	public static Set getAuditXMLAttributeNames() { return auditAttributeGroupMap.keySet(); }
		
	/**
	 * Null asks for every attribute name and "Extn" defers to the extended names, which are null
	 * here. Otherwise only keys whose group value is a String equal to xmlGroupName match. Every
	 * key is mapped to the NULL_XML_GROUP object, not a String, so
	 * getXMLAttributeNames("ServiceActivity") finds nothing and returns null.
	 */
	public static Set getXMLAttributeNames(java.lang.String xmlGroupName)
	{
		if (xmlGroupName == null) return getXMLAttributeNames();
		if(YFCCommon.equals("Extn",xmlGroupName)) return getXMLExtendedAttributeNames();
		Set oSet = null;
		oSet = new HashSet();

		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			boolean bMatches = false;
			if (o instanceof String)
			{
				bMatches = YFCCommon.equals(xmlGroupName, (String) o);
			}
			if (bMatches)
			{
				oSet.add(key);
			}
		}
		// An empty result is returned as null, not as an empty set.
		return oSet.size() == 0 ? null : oSet;
	}

	/**
	 * A key is visible unless its group is the String "NOT_SHOWN". Values that are not Strings
	 * count as visible, so with the current map all eleven names are returned.
	 */
	public static Set getVisibleXMLAttributeNames()
	{
		Set oSet = null;
		oSet = new HashSet();

		for (Iterator i = attributeGroupMap.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			Object o = attributeGroupMap.get(key);
			boolean bMatches = false;
			if (o instanceof String)
			{
				if (!YFCCommon.equals("NOT_SHOWN", (String) o))
				{
					bMatches = true;
				}
			}
			else
			{
				bMatches = true;
			}
			if (bMatches)
			{
				oSet.add(key);
			}
		}
		return oSet.size() == 0 ? null : oSet;
	}

	public static Set getVisibleXMLExtendedAttributeNames() { return null; }

	/**
	 * Static map from XML attribute name to its group, filled once in the static block below. A
	 * String value names a group; the NULL_XML_GROUP sentinel means the default element group.
	 */
	private static Map attributeGroupMap = new HashMap(); //<KEY, xmlgroup>
	
	/**
	 * Filled with the same eleven names as attributeGroupMap. getMyAudit uses it both as the list
	 * of auditable names and to filter changed attributes.
	 */
	private static Map auditAttributeGroupMap = new HashMap(); // Map of attributes involved in Audit, which might NOT
																		// be part of the regular XML!


	static private Object NULL_XML_GROUP = new Object();

	/**
	 * The sentinel resolves to "ServiceActivity". A name that is not in the map gives null from
	 * get, the sentinel check fails, and the cast returns null.
	 */
	public java.lang.String getXMLGroup(java.lang.String xmlName) {
			if (NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))) {
				return "ServiceActivity";
			}
			return (java.lang.String) attributeGroupMap.get(xmlName);
	}
	

	
	protected java.lang.String service_Activity_Key = null;
	
	/**
	 * Shared accessor pattern: on a persisted record whose loaded bit is clear, loadRest runs
	 * before the field is read. New records skip this because they have no row to load.
	 */
	public java.lang.String getService_Activity_Key()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(0)))
		{
			loadRest();
		}
		return service_Activity_Key;
	}

	/**
	 * Shared setter pattern: load first so the comparison is against the stored value, then on a
	 * real change assign, mark both the change and loaded bits, and fire a property change with
	 * the old and new values. Equal values fire nothing.
	 */
	public void setService_Activity_Key(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(0)))
		{
			loadRest();
		}
		
		if (!equals(service_Activity_Key, aValue))
		{
			java.lang.String oldValue = this.service_Activity_Key;
			this.service_Activity_Key = aValue ;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange(SERVICE_ACTIVITY_KEY, oldValue, this.service_Activity_Key);
		}
	}
	
	/**
	 * Same value and lazy-load rule as getService_Activity_Key; the entity has a single-column
	 * key.
	 */
	public java.lang.String getPrimaryKey() { 
		if ((!isNewRecord()) && !(loadedFlags.get(0))) 
		{ 
			loadRest(); 
		}
		return service_Activity_Key; 
	}
	/**
	 * Null signals that there is no compound key; the key type getter below follows the same rule.
	 */
	public Object[] getCompoundPrimaryKey(){ return null; }
	public String[] getCompoundPrimaryKeyType() { return null; }
	
	
	protected java.lang.String item_Key = null;
	
	public java.lang.String getItem_Key()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(1)))
		{
			loadRest();
		}
		return item_Key;
	}

	public void setItem_Key(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(1)))
		{
			loadRest();
		}
		
		if (!equals(item_Key, aValue))
		{
			java.lang.String oldValue = this.item_Key;
			this.item_Key = aValue ;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_KEY, oldValue, this.item_Key);
		}
	}
	
	
	protected java.lang.String activity_Code = null;
	
	public java.lang.String getActivity_Code()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(2)))
		{
			loadRest();
		}
		return activity_Code;
	}

	public void setActivity_Code(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(2)))
		{
			loadRest();
		}
		
		if (!equals(activity_Code, aValue))
		{
			java.lang.String oldValue = this.activity_Code;
			this.activity_Code = aValue ;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange(ACTIVITY_CODE, oldValue, this.activity_Code);
		}
	}
	
	
	/**
	 * A primitive, so an unset value reads as 0, not null; it is compared and stored like the
	 * String columns.
	 */
	protected long activity_Seq_No = 0;
	
	public long getActivity_Seq_No()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(3)))
		{
			loadRest();
		}
		return activity_Seq_No;
	}

	public void setActivity_Seq_No(long aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(3)))
		{
			loadRest();
		}
		
		if (!equals(activity_Seq_No, aValue))
		{
			long oldValue = this.activity_Seq_No;
			this.activity_Seq_No = aValue ;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange(ACTIVITY_SEQ_NO, oldValue, this.activity_Seq_No);
		}
	}
	
	
	/**
	 * Set through the same change-tracked setter as the other columns. fireLockIdChange below only
	 * notifies listeners.
	 */
	protected long lockid = 0;
	
	public long getLockid()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(4)))
		{
			loadRest();
		}
		return lockid;
	}

	public void setLockid(long aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(4)))
		{
			loadRest();
		}
		
		if (!equals(lockid, aValue))
		{
			long oldValue = this.lockid;
			this.lockid = aValue ;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange(LOCKID, oldValue, this.lockid);
		}
	}
	/**
	 * Fires a Lockid property change from the current field value to newValue without storing
	 * newValue or touching the change or loaded bits.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange(LOCKID, this.lockid, newValue);
	}
	
	
	
	protected com.pelmevel.yfc.date.YTimestamp createts = null;
	
	public com.pelmevel.yfc.date.YTimestamp getCreatets()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(5)))
		{
			loadRest();
		}
		return createts;
	}

	public void setCreatets(com.pelmevel.yfc.date.YTimestamp aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(5)))
		{
			loadRest();
		}
		
		if (!equals(createts, aValue))
		{
			com.pelmevel.yfc.date.YTimestamp oldValue = this.createts;
			this.createts = aValue ;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange(CREATETS, oldValue, this.createts);
		}
	}
	
	/**
	 * A null date is cast so the YTimestamp overload is chosen. Otherwise the date's getTime is
	 * turned into a new YTimestamp, so the entity never holds the caller's YFCDate object.
	 */
	public void setCreatets(YFCDate aDate )
	{
		if(aDate == null)
			setCreatets((com.pelmevel.yfc.date.YTimestamp)aDate);
		else
			setCreatets(com.pelmevel.yfc.date.YTimestamp.newTimestamp(aDate.getTime()));
	}
	
	
	
	protected com.pelmevel.yfc.date.YTimestamp modifyts = null;
	
	public com.pelmevel.yfc.date.YTimestamp getModifyts()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(6)))
		{
			loadRest();
		}
		return modifyts;
	}

	public void setModifyts(com.pelmevel.yfc.date.YTimestamp aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(6)))
		{
			loadRest();
		}
		
		if (!equals(modifyts, aValue))
		{
			com.pelmevel.yfc.date.YTimestamp oldValue = this.modifyts;
			this.modifyts = aValue ;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange(MODIFYTS, oldValue, this.modifyts);
		}
	}
	
	/**
	 * Same null handling and conversion as the YFCDate overload of setCreatets.
	 */
	public void setModifyts(YFCDate aDate )
	{
		if(aDate == null)
			setModifyts((com.pelmevel.yfc.date.YTimestamp)aDate);
		else
			setModifyts(com.pelmevel.yfc.date.YTimestamp.newTimestamp(aDate.getTime()));
	}
	
	
	
	protected java.lang.String createuserid = null;
	
	public java.lang.String getCreateuserid()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(7)))
		{
			loadRest();
		}
		return createuserid;
	}

	public void setCreateuserid(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(7)))
		{
			loadRest();
		}
		
		if (!equals(createuserid, aValue))
		{
			java.lang.String oldValue = this.createuserid;
			this.createuserid = aValue ;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange(CREATEUSERID, oldValue, this.createuserid);
		}
	}
	
	
	protected java.lang.String modifyuserid = null;
	
	public java.lang.String getModifyuserid()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(8)))
		{
			loadRest();
		}
		return modifyuserid;
	}

	public void setModifyuserid(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(8)))
		{
			loadRest();
		}
		
		if (!equals(modifyuserid, aValue))
		{
			java.lang.String oldValue = this.modifyuserid;
			this.modifyuserid = aValue ;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange(MODIFYUSERID, oldValue, this.modifyuserid);
		}
	}
	
	
	protected java.lang.String createprogid = null;
	
	public java.lang.String getCreateprogid()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(9)))
		{
			loadRest();
		}
		return createprogid;
	}

	public void setCreateprogid(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(9)))
		{
			loadRest();
		}
		
		if (!equals(createprogid, aValue))
		{
			java.lang.String oldValue = this.createprogid;
			this.createprogid = aValue ;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange(CREATEPROGID, oldValue, this.createprogid);
		}
	}
	
	
	protected java.lang.String modifyprogid = null;
	
	public java.lang.String getModifyprogid()
	{
		if ((!isNewRecord()) && !(loadedFlags.get(10)))
		{
			loadRest();
		}
		return modifyprogid;
	}

	public void setModifyprogid(java.lang.String aValue)
	{
		if ((!isNewRecord()) && !(loadedFlags.get(10)))
		{
			loadRest();
		}
		
		if (!equals(modifyprogid, aValue))
		{
			java.lang.String oldValue = this.modifyprogid;
			this.modifyprogid = aValue ;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange(MODIFYPROGID, oldValue, this.modifyprogid);
		}
	}
	

	
	/**
	 * Separate from loadedFlags: it records whether the related item was fetched or assigned, even
	 * when the result is null.
	 */
	boolean serviceItemLoaded = false;
	protected YFS_Item serviceItem = null;

	
	public boolean isServiceItemLoaded()
	{
		return serviceItemLoaded;
	}
	
	public YFS_Item getServiceItem()
	{
		if (!serviceItemLoaded)
			loadserviceItem();
			
		return serviceItem;
	}
	/**
	 * Marks the relation loaded even for null, so assigning null stops any later lookup by item
	 * key.
	 */
	public void setServiceItem(YFS_Item aValue)
	{
		this.serviceItem = aValue;
		serviceItemLoaded = true;
	}
	/**
	 * A void item key stores null without a query. Otherwise the single related item is selected
	 * with a prepared-statement where clause whose one placeholder is bound to the item key.
	 * getItem_Key may itself call loadRest first.
	 */
	protected void loadserviceItem()
	{
		if (YFCCommon.isVoid(getItem_Key()))
		{
			setServiceItem(null);
 		}
		else
		{
			String whereClause = getServiceItemWhereClausePS();
			Object[] arr = new Object[1]; 
			
			// The parameter name, value and type string form the only bind value; its position
			// matches the single ? in getServiceItemWhereClausePS.
			arr[0] = new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String");

		
			YFS_Item temp = (YFS_Item) YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false,false,null,arr);
			this.setServiceItem(temp);
		}
	}
	
	/**
	* This method constructs the where clause for ServiceItem
	**/
	protected java.lang.String getServiceItemWhereClausePS()
	{
		// The result is " WHERE (YFS_ITEM.ITEM_KEY = ? )"; the placeholder count must stay equal
		// to the bind array length in loadserviceItem.
		StringBuffer sbuf = new StringBuffer();
			sbuf.append(" WHERE (");
			sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	
	/**
	 * Same meaning as serviceItemLoaded, for the activity fetched by activity code.
	 */
	boolean activityLoaded = false;
	protected YFS_Activity activity = null;

	
	public boolean isActivityLoaded()
	{
		return activityLoaded;
	}
	
	public YFS_Activity getActivity()
	{
		if (!activityLoaded)
			loadactivity();
			
		return activity;
	}
	public void setActivity(YFS_Activity aValue)
	{
		this.activity = aValue;
		activityLoaded = true;
	}
	/**
	 * Same flow as loadserviceItem, keyed on the activity code and bound to the single placeholder
	 * in getActivityWhereClausePS.
	 */
	protected void loadactivity()
	{
		if (YFCCommon.isVoid(getActivity_Code()))
		{
			setActivity(null);
 		}
		else
		{
			String whereClause = getActivityWhereClausePS();
			Object[] arr = new Object[1]; 
			
			arr[0] = new YFCAttrType("ActivityCode", YFCEntityDBHome.fixDBStringForPS(getActivity_Code()), "String");

		
			YFS_Activity temp = (YFS_Activity) YFS_ActivityDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false,false,null,arr);
			this.setActivity(temp);
		}
	}
	
	/**
	* This method constructs the where clause for Activity
	**/
	protected java.lang.String getActivityWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
			sbuf.append(" WHERE (");
			sbuf.append("YFS_ACTIVITY.ACTIVITY_CODE = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

	
	/**
	 * True once the instruction list is fetched or assigned; the getter returns the cached list
	 * after that.
	 */
	protected boolean ServiceActivityInstructionListLoaded = false;
	
	public boolean isServiceActivityInstructionListLoaded()
	{
		return ServiceActivityInstructionListLoaded;
	}
	
	
	/**
	 * Setting false makes the next getServiceActivityInstructionList call run the query again and
	 * replace the cached list.
	 */
	public void setServiceActivityInstructionListLoaded(boolean aBool)
	{
		this.ServiceActivityInstructionListLoaded = aBool;
	}
	protected java.util.List ServiceActivityInstructionList = null;
	/**
	 * Filled by readServiceActivityInstructionsXML with instructions that were removed from the
	 * live list; it may be null until the getter below creates an empty one.
	 */
	protected java.util.List deletedServiceActivityInstructionList = null;
	
	public void setDeletedServiceActivityInstructionList(java.util.List aList)
	{
		this.deletedServiceActivityInstructionList = aList;
	}
	
	/**
	 * Never returns null: a missing list is replaced by an empty ArrayList that is kept for later
	 * calls.
	 */
	public java.util.List getDeletedServiceActivityInstructionList()
	{
		if(deletedServiceActivityInstructionList == null)
		{
			deletedServiceActivityInstructionList = new ArrayList();
		}
		return deletedServiceActivityInstructionList;
	}
	/**
	 * Goes through the getter so the stored list is loaded first; otherwise a new instruction
	 * could be added to a null list or replaced by a later load.
	 */
	public void addServiceActivityInstruction(YFS_Service_Activity_Instruction anObj)
	{
		this.getServiceActivityInstructionList().add(anObj);
	}
	
	public java.util.List getServiceActivityInstructionList()
	{
		if(!ServiceActivityInstructionListLoaded)
		{
			loadServiceActivityInstructionList();
		}
		return ServiceActivityInstructionList;
	}
	
	public void  setServiceActivityInstructionList(java.util.List aList)
	{
		this.ServiceActivityInstructionList = aList;
		this.ServiceActivityInstructionListLoaded = true;
	}
	
	/**
	 * New records get an empty list without a query. Persisted records load every matching
	 * instruction with no row limit and point each one back at this parent, so the children can
	 * reach it without another lookup.
	 */
	protected void loadServiceActivityInstructionList()
	{
		if ( !isNewRecord())
		{

			String whereClause = getServiceActivityInstructionListWhereClause();
			Object[] arr = new Object[1]; 
			// The bind value is this record's key; getService_Activity_Key may trigger loadRest
			// first.
			arr[0] = new YFCAttrType("ServiceActivityKey", YFCEntityDBHome.fixDBStringForPS(getService_Activity_Key()), "String");
			
			ServiceActivityInstructionList = YFS_Service_Activity_InstructionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null,arr);

			for (Iterator i=ServiceActivityInstructionList.iterator(); i.hasNext();)
			{
				YFS_Service_Activity_Instruction o = (YFS_Service_Activity_Instruction) i.next();
				o.setService_Activity((YFS_Service_Activity)this);
			}
		}
		// Covers new records and a null result from the DB home, so callers always get a list they
		// can add to.
		if (ServiceActivityInstructionList == null)
			ServiceActivityInstructionList = new ArrayList();
		ServiceActivityInstructionListLoaded = true;
	}
	
	/**
	 * Returns " WHERE YFS_SERVICE_ACTIVITY_INSTR.SERVICE_ACTIVITY_KEY=  ? " with one placeholder,
	 * bound by loadServiceActivityInstructionList.
	 */
	protected java.lang.String getServiceActivityInstructionListWhereClause()
	{
		StringBuffer sbuf = new StringBuffer();
		
			sbuf.append(" WHERE ");
				sbuf.append("YFS_SERVICE_ACTIVITY_INSTR.SERVICE_ACTIVITY_KEY=  ? ");
		return sbuf.toString();
	}

    	/**
    	 * No parent is used for data security checks on any relationship, and the entity is its
    	 * own locking entity.
    	 */
    	public YFCEntity getParentDataSecurityEntity(String relationshipName){
      		return null;
    	}
     
    	public YFCEntity getLockingEntity() {
	    	return this;
	}
	

	/**
	 * The default element name used by getXML, basicGetXML and basicDBGetXML, and by the template
	 * that purge builds.
	 */
	public static final java.lang.String SERVICE_ACTIVITY_XMLNAME = "ServiceActivity";
	
	/**
	* This is the extension point which is invoked before deleting an object.
	*/
	public static final java.lang.String EP_BEFORE_DELETE = "dbclasses.YFS_Service_Activity.BEFORE_DELETE";
	/**
	* This is the extension point which is invoked after deleting an object.
	*/
	public static final java.lang.String EP_AFTER_DELETE = "dbclasses.YFS_Service_Activity.AFTER_DELETE";
	/**
	* This is the extension point which is invoked before recursively deleting an object.
	*/
	public static final java.lang.String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Service_Activity.BEFORE_DELETE_RECURSIVE";
	/**
	* This is the extension point which is invoked after recursively deleting an object.
	*/
	public static final java.lang.String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Service_Activity.AFTER_DELETE_RECURSIVE";
	/**
	* This is the extension point which is invoked before GetXML routine is invoked.
	*/
	public static final java.lang.String EP_BEFORE_GET_XML = "dbclasses.YFS_Service_Activity.BEFORE_GET_XML";
	/**
	* This is the extension point which is invoked after the GetXML routine is invoked.
	*/
	public static final java.lang.String EP_AFTER_GET_XML = "dbclasses.YFS_Service_Activity.AFTER_GET_XML";
	/**
	* This is the extension point which is invoked before INSERT function is 
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_INSERT = "dbclasses.YFS_Service_Activity.BEFORE_INSERT";
	/**
	* This is the extension point which is invoked after INSERT function is 
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_INSERT = "dbclasses.YFS_Service_Activity.AFTER_INSERT";
	/**
	* This is the extension point which is invoked before INSERT function without key generation is 
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Activity.BEFORE_INSERT_NO_KEY_GEN";
	/**
	* This is the extension point which is invoked after INSERT function without key generation is 
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Service_Activity.AFTER_INSERT_NO_KEY_GEN";

	/**
	* This is the extension point which is invoked before PURGE function is 
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_PURGE = "dbclasses.YFS_Service_Activity.BEFORE_PURGE";
	/**
	* This is the extension point which is invoked after PURGE function is 
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_PURGE = "dbclasses.YFS_Service_Activity.AFTER_PURGE";
	/**
	* This is the extension point which is invoked before READXML routine is invoked.
	*/
	public static final java.lang.String EP_BEFORE_READ_XML = "dbclasses.YFS_Service_Activity.BEFORE_READ_XML";
	/**
	* This is the extension point which is invoked after the READXML routine is invoked.
	*/
	public static final java.lang.String EP_AFTER_READ_XML = "dbclasses.YFS_Service_Activity.AFTER_READ_XML";
	/**
	* This is the extension point which is invoked before SETATTRIBUTES routine is invoked.
	*/
	public static final java.lang.String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Service_Activity.BEFORE_SET_ATTRIBUTES";
	/**
	* This is the extension point which is invoked after the SETATTRIBUTES routine is invoked.
	*/
	public static final java.lang.String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Service_Activity.AFTER_SET_ATTRIBUTES";
	/**
	* This is the extension point name for before the GETATTRIBUTES routine.
	*/
	public static final java.lang.String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Service_Activity.BEFORE_GET_ATTRIBUTES";
	/**
	* This is the extension point name for after the GETATTRIBUTES routine.
	*/
	public static final java.lang.String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Service_Activity.AFTER_GET_ATTRIBUTES";
	/**
	* This is the extension point which is invoked before UPDATE function is 
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_UPDATE = "dbclasses.YFS_Service_Activity.BEFORE_UPDATE";
	/**
	* This is the extension point which is invoked after UPDATE function is 
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_UPDATE = "dbclasses.YFS_Service_Activity.AFTER_UPDATE";
	/**
	* This is the extension point which is invoked before recursive UPDATE function is
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Activity.BEFORE_UPDATE_RECURSIVE";
	/**
	* This is the extension point which is invoked after recursive UPDATE function is
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Service_Activity.AFTER_UPDATE_RECURSIVE";
	/**
	* This is the extension point which is invoked before VALIDATE DELETE function is
	* invoked.
	*/
	public static final java.lang.String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Service_Activity.BEFORE_VALIDATE_DELETE";
	/**
	* This is the extension point which is invoked after VALIDATE DELETE function is
	* invoked.
	*/
	public static final java.lang.String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Service_Activity.AFTER_VALIDATE_DELETE";
	/**
	* This is the extension point name for before the SETBEAN routine.
	*/
	public static final java.lang.String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Service_Activity.BEFORE_SET_BEAN";
	/**
	* This is the extension point name for after the SETBEAN routine.
	*/
	public static final java.lang.String EP_AFTER_SET_BEAN = "dbclasses.YFS_Service_Activity.AFTER_SET_BEAN";
	/**
	* This is the extension point name for before the GETBEAN routine.
	*/
	public static final java.lang.String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Service_Activity.BEFORE_GET_BEAN";
	/**
	* This is the extension point name for after the GETBEAN routine.
	*/
	public static final java.lang.String EP_AFTER_GET_BEAN = "dbclasses.YFS_Service_Activity.AFTER_GET_BEAN";
	/**
	* This is the XML attribute name for Service_Activity_Key
	**/
	public static final java.lang.String SERVICE_ACTIVITY_KEY = "ServiceActivityKey";
	/**
	* This is the XML attribute name for Item_Key
	**/
	public static final java.lang.String ITEM_KEY = "ItemKey";
	/**
	* This is the XML attribute name for Activity_Code
	**/
	public static final java.lang.String ACTIVITY_CODE = "ActivityCode";
	/**
	* This is the XML attribute name for Activity_Seq_No
	**/
	public static final java.lang.String ACTIVITY_SEQ_NO = "ActivitySeqNo";
	/**
	* This is the XML attribute name for Lockid
	**/
	public static final java.lang.String LOCKID = "Lockid";
	/**
	* This is the XML attribute name for Createts
	**/
	public static final java.lang.String CREATETS = "Createts";
	/**
	* This is the XML attribute name for Modifyts
	**/
	public static final java.lang.String MODIFYTS = "Modifyts";
	/**
	* This is the XML attribute name for Createuserid
	**/
	public static final java.lang.String CREATEUSERID = "Createuserid";
	/**
	* This is the XML attribute name for Modifyuserid
	**/
	public static final java.lang.String MODIFYUSERID = "Modifyuserid";
	/**
	* This is the XML attribute name for Createprogid
	**/
	public static final java.lang.String CREATEPROGID = "Createprogid";
	/**
	* This is the XML attribute name for Modifyprogid
	**/
	public static final java.lang.String MODIFYPROGID = "Modifyprogid";
	
	static {
		// Registers all eleven attributes under the sentinel group, which is what makes
		// getXMLGroup return "ServiceActivity" for each of them.
		attributeGroupMap.put(SERVICE_ACTIVITY_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		attributeGroupMap.put(ACTIVITY_CODE, NULL_XML_GROUP);
		attributeGroupMap.put(ACTIVITY_SEQ_NO, NULL_XML_GROUP);
		attributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		attributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		attributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
	}
	static {
		// The audit set holds exactly the same eleven names; it has no hang-off attributes.
		auditAttributeGroupMap.put(SERVICE_ACTIVITY_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ITEM_KEY, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ACTIVITY_CODE, NULL_XML_GROUP);
		auditAttributeGroupMap.put(ACTIVITY_SEQ_NO, NULL_XML_GROUP);
		auditAttributeGroupMap.put(LOCKID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATETS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYTS, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYUSERID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(CREATEPROGID, NULL_XML_GROUP);
		auditAttributeGroupMap.put(MODIFYPROGID, NULL_XML_GROUP);
	}
	
	/**
	 * A null element or one with no ExtnDataElement child leaves any earlier stored extension
	 * element in place. A found child is imported into a fresh document, so the stored element
	 * does not stay attached to the caller's tree.
	 */
	private void readExtnDataElement(YFCElement element){
    	if(element == null)
    		return;
    	
    	YFCElement extnElement = element.getChildElement("ExtnDataElement");
    	if(extnElement != null){
    		YFCDocument aDoc = YFCDocument.createDocument();
    		YFCElement aElm = aDoc.importNode(extnElement, true );
    		aExtnDataElement = aElm;
    	}
	}
	
	private YFCElement getExtnDataElement(){
		return aExtnDataElement;
	}
	
	private YFCElement aExtnDataElement = null;
	/**
	 * The element must not be null. Only attributes present on the element are applied, through
	 * the regular setters, so absent attributes keep their values and unchanged values set no
	 * change bits. Before and after extension points run around the whole copy.
	 */
	public void setAttributes(YFCElement element)
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_SET_ATTRIBUTES, this);
		if (element.hasAttribute(SERVICE_ACTIVITY_KEY))
		{
			java.lang.String Service_Activity_KeyValue = element.getAttribute(SERVICE_ACTIVITY_KEY);
			// A null String value is stored as a single space, not null; every String attribute
			// below follows the same rule.
			Service_Activity_KeyValue = Service_Activity_KeyValue == null ? " " : Service_Activity_KeyValue;
			setService_Activity_Key(Service_Activity_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY))
		{
			java.lang.String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = Item_KeyValue == null ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(ACTIVITY_CODE))
		{
			java.lang.String Activity_CodeValue = element.getAttribute(ACTIVITY_CODE);
			Activity_CodeValue = Activity_CodeValue == null ? " " : Activity_CodeValue;
			setActivity_Code(Activity_CodeValue);
		}
		if (element.hasAttribute(ACTIVITY_SEQ_NO))
		{
			// Numeric and timestamp attributes are parsed through the element's typed getters;
			// there is no null substitution for them.
			long Activity_Seq_NoValue = element.getLongAttribute(ACTIVITY_SEQ_NO);
			setActivity_Seq_No(Activity_Seq_NoValue);
		}
		if (element.hasAttribute(LOCKID))
		{
			long LockidValue = element.getLongAttribute(LOCKID);
			setLockid(LockidValue);
		}
		if (element.hasAttribute(CREATETS))
		{
			com.pelmevel.yfc.date.YTimestamp CreatetsValue = element.getYTimestampAttribute(CREATETS);
			setCreatets(CreatetsValue);
		}
		if (element.hasAttribute(MODIFYTS))
		{
			com.pelmevel.yfc.date.YTimestamp ModifytsValue = element.getYTimestampAttribute(MODIFYTS);
			setModifyts(ModifytsValue);
		}
		if (element.hasAttribute(CREATEUSERID))
		{
			java.lang.String CreateuseridValue = element.getAttribute(CREATEUSERID);
			CreateuseridValue = CreateuseridValue == null ? " " : CreateuseridValue;
			setCreateuserid(CreateuseridValue);
		}
		if (element.hasAttribute(MODIFYUSERID))
		{
			java.lang.String ModifyuseridValue = element.getAttribute(MODIFYUSERID);
			ModifyuseridValue = ModifyuseridValue == null ? " " : ModifyuseridValue;
			setModifyuserid(ModifyuseridValue);
		}
		if (element.hasAttribute(CREATEPROGID))
		{
			java.lang.String CreateprogidValue = element.getAttribute(CREATEPROGID);
			CreateprogidValue = CreateprogidValue == null ? " " : CreateprogidValue;
			setCreateprogid(CreateprogidValue);
		}
		if (element.hasAttribute(MODIFYPROGID))
		{
			java.lang.String ModifyprogidValue = element.getAttribute(MODIFYPROGID);
			ModifyprogidValue = ModifyprogidValue == null ? " " : ModifyprogidValue;
			setModifyprogid(ModifyprogidValue);
		}
		// "Operation" becomes the DB action that later processing reads;
		// readServiceActivityInstructionsXML, for example, checks instructions for the action
		// "Delete".
		if (element.hasAttribute("Operation"))
		{
			setDBAction(element.getAttribute("Operation"));
		}
		// ValidateDeleteCascade is read as a boolean and stored through the inherited setter.
		if (element.hasAttribute("ValidateDeleteCascade"))
		{
			setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_SET_ATTRIBUTES, this);
	}
	
	
	
	public void setExtendedAttributes(YFCElement element)
	{
	}
	/**
	 * Copies the context only when the source has one, then every column through the setters, so
	 * only differing values mark change bits. Reading from other may trigger loadRest on other.
	 * Relationships and the instruction list are not copied.
	 */
	public void copyFrom(YFS_Service_ActivityBase other)
	{
		com.pelmevel.yfc.dblayer.YFCDBContext ctx = other.getDBContext();
		if(ctx != null) setDBContext(ctx);
		java.lang.String Service_Activity_KeyValue = other.getService_Activity_Key();
		this.setService_Activity_Key(Service_Activity_KeyValue);
		java.lang.String Item_KeyValue = other.getItem_Key();
		this.setItem_Key(Item_KeyValue);
		java.lang.String Activity_CodeValue = other.getActivity_Code();
		this.setActivity_Code(Activity_CodeValue);
		long Activity_Seq_NoValue = other.getActivity_Seq_No();
		this.setActivity_Seq_No(Activity_Seq_NoValue);
		long LockidValue = other.getLockid();
		this.setLockid(LockidValue);
		com.pelmevel.yfc.date.YTimestamp CreatetsValue = other.getCreatets();
		// Timestamps are cloned so the two entities never share one mutable YTimestamp; Strings
		// and longs are copied directly.
		this.setCreatets((com.pelmevel.yfc.date.YTimestamp)(CreatetsValue == null ? null : CreatetsValue.clone()));
		com.pelmevel.yfc.date.YTimestamp ModifytsValue = other.getModifyts();
		this.setModifyts((com.pelmevel.yfc.date.YTimestamp)(ModifytsValue == null ? null : ModifytsValue.clone()));
		java.lang.String CreateuseridValue = other.getCreateuserid();
		this.setCreateuserid(CreateuseridValue);
		java.lang.String ModifyuseridValue = other.getModifyuserid();
		this.setModifyuserid(ModifyuseridValue);
		java.lang.String CreateprogidValue = other.getCreateprogid();
		this.setCreateprogid(CreateprogidValue);
		java.lang.String ModifyprogidValue = other.getModifyprogid();
		this.setModifyprogid(ModifyprogidValue);
	}
	
	/**
	 * Sets only the key, item key and activity code, which are the fields equals compares, so a
	 * temporary instance built this way can be matched against existing ones.
	 */
	public void setUniqueAttributes(YFCElement element)
	{
		if (element.hasAttribute(SERVICE_ACTIVITY_KEY))
		{
			java.lang.String Service_Activity_KeyValue = element.getAttribute(SERVICE_ACTIVITY_KEY);
			Service_Activity_KeyValue = Service_Activity_KeyValue == null ? " " : Service_Activity_KeyValue;
			setService_Activity_Key(Service_Activity_KeyValue);
		}
		if (element.hasAttribute(ITEM_KEY))
		{
			java.lang.String Item_KeyValue = element.getAttribute(ITEM_KEY);
			Item_KeyValue = Item_KeyValue == null ? " " : Item_KeyValue;
			setItem_Key(Item_KeyValue);
		}
		if (element.hasAttribute(ACTIVITY_CODE))
		{
			java.lang.String Activity_CodeValue = element.getAttribute(ACTIVITY_CODE);
			Activity_CodeValue = Activity_CodeValue == null ? " " : Activity_CodeValue;
			setActivity_Code(Activity_CodeValue);
		}
	}
	
	/**
	 * If both sides have a primary key, only the keys are compared. Otherwise equality needs both
	 * item key and activity code to match, and a side where both of those are null never equals
	 * anything. Getters may call loadRest on persisted records.
	 */
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof YFS_Service_ActivityBase))
		{
			return false;
		}
		YFS_Service_ActivityBase other = (YFS_Service_ActivityBase)o;
		if (this.getService_Activity_Key() != null && other.getService_Activity_Key() != null)
		{
			return equals(this.getService_Activity_Key(), other.getService_Activity_Key());
		}
		// otherwise compare by the unique key attributes
		if ((this.getItem_Key() == null && this.getActivity_Code() == null) || (other.getItem_Key() == null && other.getActivity_Code() == null))
		{
		return false;
		}
		// Example: this has key null, item "I1", code "C1"; other has key "K9", item "I1", code
		// "C1". The key test is skipped because one key is null, and the pair comparison returns
		// true.
		return (equals(this.getItem_Key() , other.getItem_Key())
		&& equals(this.getActivity_Code() , other.getActivity_Code()))
		;
	}
	
	/**
	 * Builds a throwaway new instance in the same context, fills its unique attributes from the
	 * element, and compares with the rules of equals(Object).
	 */
	public boolean equals(YFCElement element) 
	{
		YFS_Service_Activity other = YFS_Service_Activity.newInstance(getDBContext());
		other.setUniqueAttributes(element);
		return equals(other);
	}	
	
	/**
	 * Falls back to the inherited hash when there is no key, so an entity whose key is assigned
	 * after it goes into a hash set will hash differently later.
	 */
	public int hashCode()
	{
		if (this.getService_Activity_Key() != null)
		{
			return this.getService_Activity_Key().hashCode();
		}
		return super.hashCode();
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template)
	{
		return getXML(doc, template, SERVICE_ACTIVITY_XMLNAME);
	}
	
	/**
	 * Builds the element named elementName from this entity's attributes, then adds relationship
	 * children. Both extension points run only when implemented. The after point may replace the
	 * returned element through epdata.retVal.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, java.lang.String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// epdata is created only when needed and reused for the after point, so both points see
		// the same content object when both are implemented.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Service_Activity.EP_BEFORE_GET_XML)) 
		{
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_GET_XML, epdata);
		}
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);

		// Without a template the activity and the instruction list are always added, which may
		// query the database, but the service item is not.
		if (template == null)
		{
			getActivityCodeXML(retVal, null);
			getServiceActivityInstructionsXML(retVal, null);

		}
		else
		{
			// With a template, only child tags named ServiceItem, ActivityCode or
			// ServiceActivityInstructions pull in relationships, in the template's order, each
			// using its own sub-template.
			for (Iterator i = template.getChildren(); i.hasNext();)
			{
				YFCElement tmpNode = (YFCElement) i.next();
				java.lang.String tagName = tmpNode.getTagName();
				if ("ServiceItem".equals(tagName))
				{
					getServiceItemXML(retVal, tmpNode);
				}
				else if ("ActivityCode".equals(tagName))
				{
					getActivityCodeXML(retVal, tmpNode);
				}
				else if ("ServiceActivityInstructions".equals(tagName))
				{
					getServiceActivityInstructionsXML(retVal, tmpNode);
				}
			}
		}
		
		// The stored extension element is copied in when there is no template or the template asks
		// for an ExtnDataElement child.
		if(getExtnDataElement() != null && (template == null || template.getChildElement("ExtnDataElement")!=null))
			retVal.importNode(getExtnDataElement() );

		// Listeners run only when the after point is implemented, and epdata is created here if
		// the before point did not run.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Service_Activity.EP_AFTER_GET_XML)) 
		{
			if (epdata == null)
			{
				epdata = new YFCEPGetXMLContent(this, doc, template);
			}
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * Writes all eleven attributes without templates, relationships or extension points.
	 * basicDBGetXML below does the same from a base-class copy of the fields.
	 */
	public YFCElement basicGetXML(YFCDocument doc)
	{
		YFCElement retVal = doc.createElement(SERVICE_ACTIVITY_XMLNAME);
		writeXML(retVal, null, null, this);
		return retVal;
	}
		
	public final YFCElement basicDBGetXML(YFCDocument doc)
	{
		YFCElement retVal = doc.createElement(SERVICE_ACTIVITY_XMLNAME);
		writeXML(retVal, null, null, getBaseCopy());
		return retVal;
	}
	

	
	/**
	 * Attributes follow the template's attribute filter applied in writeXML.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template)
	{
		writeXML(retVal, null,  template, this);
		if (template != null)
		{
			for (Iterator i = template.getChildren(); i.hasNext();)
			{
				YFCElement tmpNode = (YFCElement) i.next();
				tmpNode.getTagName();
			}
			
		}
		
	}
	
	/**
	* This method appends the ServiceItem XML
	**/
	
	protected void getServiceItemXML(YFCElement retVal, YFCElement template)
	{
		// Calling getServiceItem may trigger the item lookup. A null item adds no child element.
		if (this.getServiceItem() == null)
		return;
		YFCElement child = this.getServiceItem().getXML(retVal.getOwnerDocument(), template, "ServiceItem");
		retVal.appendChild(child);
	}
	
	/**
	* This method appends the ActivityCode XML
	**/
	
	protected void getActivityCodeXML(YFCElement retVal, YFCElement template)
	{
		if (this.getActivity() == null)
		return;
		YFCElement child = this.getActivity().getXML(retVal.getOwnerDocument(), template, "ActivityCode");
		retVal.appendChild(child);
	}
	
	/**
	* This method appends the ServiceActivityInstructions XML
	**/
	
	protected void getServiceActivityInstructionsXML(YFCElement retVal, YFCElement template)
	{
		// The container element is appended even when the list is empty, so callers always find
		// ServiceActivityInstructions.
		YFCElement listChild = retVal.getOwnerDocument().createElement("ServiceActivityInstructions");
		retVal.appendChild(listChild);
		YFCElement ServiceActivityInstruction = (template == null ? null : template.getChildElement("ServiceActivityInstruction", true));
		Collection col = this.getServiceActivityInstructionList();
		// The count is written when there is no template or when the template has the attribute.
		// Example: three loaded instructions give TotalNumberOfRecords="3".
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords",col.size());
		}
		for (Iterator i = col.iterator(); i.hasNext();)
		{
			YFS_Service_Activity_InstructionBase anObj = (YFS_Service_Activity_InstructionBase)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ServiceActivityInstruction, "ServiceActivityInstruction");

			listChild.appendChild(child);
		}
	}
	
	/**
	 * Decides per attribute from the template: with no template, or one with no attributes, all
	 * eleven are written; otherwise only those the template names. Every caller in this class
	 * passes a null groupName.
	 */
	private void writeXML(YFCElement aElement, java.lang.String groupName, YFCElement template, YFS_Service_ActivityBase obj)
	{
		YFCElement element = aElement;
		boolean includeAll = false;
		java.util.Map amap = (template == null ? null : template.getAttributes());
		// An empty attribute map counts as "include all", so an empty template element such as the
		// one purge builds returns every column.
		if (amap == null || amap.size() == 0) 
		{
			includeAll = true;
		}
		
		if (groupName == null)
		{
			
			if (includeAll || template.hasAttribute(SERVICE_ACTIVITY_KEY))
			{
				element.setAttribute(SERVICE_ACTIVITY_KEY, obj.getService_Activity_Key());
			}
			
			if (includeAll || template.hasAttribute(ITEM_KEY))
			{
				element.setAttribute(ITEM_KEY, obj.getItem_Key());
			}
			
			if (includeAll || template.hasAttribute(ACTIVITY_CODE))
			{
				element.setAttribute(ACTIVITY_CODE, obj.getActivity_Code());
			}
			
			if (includeAll || template.hasAttribute(ACTIVITY_SEQ_NO))
			{
				element.setAttribute(ACTIVITY_SEQ_NO, obj.getActivity_Seq_No());
			}
			
			if (includeAll || template.hasAttribute(LOCKID))
			{
				element.setAttribute(LOCKID, obj.getLockid());
			}
			
			if (includeAll || template.hasAttribute(CREATETS))
			{
				element.setAttribute(CREATETS, obj.getCreatets());
			}
			
			if (includeAll || template.hasAttribute(MODIFYTS))
			{
				element.setAttribute(MODIFYTS, obj.getModifyts());
			}
			
			if (includeAll || template.hasAttribute(CREATEUSERID))
			{
				element.setAttribute(CREATEUSERID, obj.getCreateuserid());
			}
			
			if (includeAll || template.hasAttribute(MODIFYUSERID))
			{
				element.setAttribute(MODIFYUSERID, obj.getModifyuserid());
			}
			
			if (includeAll || template.hasAttribute(CREATEPROGID))
			{
				element.setAttribute(CREATEPROGID, obj.getCreateprogid());
			}
			
			if (includeAll || template.hasAttribute(MODIFYPROGID))
			{
				element.setAttribute(MODIFYPROGID, obj.getModifyprogid());
			}
		}
		else
		{
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}
	}
	
	/**
	 * Clones this entity first, so the returned object holds the values from before the element is
	 * applied. this receives the new values and relationships, retVal receives the previous ones,
	 * and then any ExtnDataElement child is stored.
	 */
	public final YFS_Service_ActivityBase basicReadXML(YFCElement element)
	{
		// The clone must happen before setAttributes, or the snapshot would already contain the
		// new values.
		YFS_Service_ActivityBase retVal = (YFS_Service_ActivityBase)this.clone();
		setAttributes(element);
		readServiceItemXML(element, retVal);
		readActivityCodeXML(element, retVal);
		readServiceActivityInstructionsXML(element, retVal);
		readExtnDataElement(element);
		
		return retVal;
	}
	
	/**
	 * Extension points bracket basicReadXML; the after point gets the old-value snapshot through
	 * YFCEPReadXMLContent.
	 */
	public YFS_Service_Activity readXML(YFCElement element)
	{
		if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Service_Activity.EP_BEFORE_READ_XML)) 
		{
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_READ_XML, epdata);
		}
		YFS_Service_Activity oldVal = (YFS_Service_Activity)basicReadXML(element);
		
		if (YFCExtensionPointRegistry.getInstance().isImplemented(YFS_Service_Activity.EP_AFTER_READ_XML)) 
		{
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_READ_XML, epdata);
		}
		
		return oldVal;
	}
	
	public final void customReadXML(YFCElement element)
	{

	}
	
	/**
	 * Applies a ServiceItem child. Without an existing item, a new one is created from the XML and
	 * the snapshot keeps its unloaded relation. With an existing item, it is updated in place and
	 * its pre-update copy goes into the snapshot.
	 */
	protected void readServiceItemXML(YFCElement element, YFS_Service_ActivityBase retVal)
	{
		YFCElement ServiceItemElement = element.getChildElement("ServiceItem");
		if (ServiceItemElement != null)
		{
			YFS_Item serviceItem = this.getServiceItem();
			YFS_Item newServiceItem = null;
			// getServiceItem above may have queried by item key, so an item already in the
			// database is updated rather than duplicated.
			if (serviceItem == null)
			{
				newServiceItem = YFS_Item.newInstance(getDBContext());
				newServiceItem.readXML(ServiceItemElement);
			}
			else
			{
				// The item's readXML returns its own old-value copy; that copy goes into retVal
				// while this keeps the updated item.
				YFS_Item temp = serviceItem.readXML(ServiceItemElement);
				newServiceItem = serviceItem;
				retVal.serviceItemLoaded = true;
				retVal.serviceItem = temp;
			}
			this.setServiceItem(newServiceItem);
		}
	}
	
	protected void readActivityCodeXML(YFCElement element, YFS_Service_ActivityBase retVal)
	{
		YFCElement ActivityCodeElement = element.getChildElement("ActivityCode");
		if (ActivityCodeElement != null)
		{
			YFS_Activity activity = this.getActivity();
			YFS_Activity newActivity = null;
			if (activity == null)
			{
				newActivity = YFS_Activity.newInstance(getDBContext());
				newActivity.readXML(ActivityCodeElement);
			}
			else
			{
				YFS_Activity temp = activity.readXML(ActivityCodeElement);
				newActivity = activity;
				retVal.activityLoaded = true;
				retVal.activity = temp;
			}
			this.setActivity(newActivity);
		}
	}
	
	/**
	 * Merges a ServiceActivityInstructions child into the live list. Matching persisted
	 * instructions are updated, unmatched ones are appended as new, and removals go to the deleted
	 * list. The snapshot retVal gets the pre-change versions.
	 */
	protected void readServiceActivityInstructionsXML(YFCElement element, YFS_Service_ActivityBase retVal)
	{
		YFCElement ServiceActivityInstructionListElement = element.getChildElement("ServiceActivityInstructions");
		if (ServiceActivityInstructionListElement != null)
		{
			// With Reset set, any persisted instruction missing from the XML is removed. Without
			// it, only instructions whose DB action is "Delete" are removed.
			boolean resetFlag = ServiceActivityInstructionListElement.getBooleanAttribute("Reset");
			java.util.List deletedItems = resetFlag ? new ArrayList() : null;
			// The live list, loaded first if needed, which is edited in place.
			java.util.List newList = this.getServiceActivityInstructionList();

			java.util.List oldList = new ArrayList();

			Set oldKeySet = new HashSet();

			for(Iterator i = ServiceActivityInstructionListElement.getChildren(); i.hasNext();)
			{
				YFCElement ServiceActivityInstructionElement = (YFCElement)i.next();
				// Every child element is stamped with this parent's key before matching, so
				// equality and readXML on the child see the parent link. This changes the caller's
				// element.
				ServiceActivityInstructionElement.setAttribute("ServiceActivityKey",getService_Activity_Key());
				if (ServiceActivityInstructionElement.getTagName().equals("ServiceActivityInstruction"))
				{
					YFS_Service_Activity_Instruction ServiceActivityInstruction = null;
						// Only persisted instructions can match; the first one equal to the
						// element under the instruction's equals is taken.
						for (Iterator j = newList.iterator(); j.hasNext();)
						{
							YFS_Service_Activity_Instruction temp = (YFS_Service_Activity_Instruction) j.next();
							if (!temp.isNewRecord() && temp.equals(ServiceActivityInstructionElement))
							{
								ServiceActivityInstruction = temp;
								break;
							}
						}
    					// A match is updated in place. Its old-value copy goes into oldList, and
    					// its key is recorded as mentioned in the XML.
    					if (ServiceActivityInstruction != null)
					{
						oldList.add(ServiceActivityInstruction.readXML(ServiceActivityInstructionElement));
						oldKeySet.add(ServiceActivityInstruction.getPrimaryKey());
					}
					else
					{
						// No match means a new instruction: it is linked to this parent before
						// reading, then appended to the live list.
						ServiceActivityInstruction = YFS_Service_Activity_Instruction.newInstance(getDBContext());
                  							ServiceActivityInstruction.setService_Activity((YFS_Service_Activity)this);
						ServiceActivityInstruction.readXML(ServiceActivityInstructionElement);
						newList.add(ServiceActivityInstruction);
					}
				}
			}

			// Second pass over the live list, which now includes the new instructions. Each is
			// validated, and unmentioned or deleted entries are moved out.
			for (Iterator i= newList.iterator(); i.hasNext();)
			{
				YFS_Service_Activity_Instruction temp = (YFS_Service_Activity_Instruction) i.next();
				// Validation runs on every instruction in the list, whether or not it was
				// mentioned in the XML.
				temp.validateYFCEntity("Service_Activity_Instruction");
				// Example: loaded [A, B], Reset set, XML names A and a new N. B's key is not in
				// oldKeySet, so B is removed and goes into the deleted list. oldList ends as
				// [A-before, B] and the live list as [A, N].
				if ((!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())))
				{
					if ( resetFlag)
					{
						i.remove();
						deletedItems.add(temp);
					}

					oldList.add(temp);
				}

				// Applies only without Reset. An instruction whose DB action is "Delete" leaves
				// the live list, and the deleted list is created on first use.
				if (!resetFlag && "Delete".equals(temp.getDBAction()))
				{
					i.remove();
					if (deletedItems == null)
						deletedItems = new ArrayList();
					deletedItems.add(temp);
				}
			}

			// Replaces the deleted list, possibly with null, in which case the getter creates an
			// empty one. The snapshot gets the old versions and this keeps the merged list.
			this.setDeletedServiceActivityInstructionList(deletedItems);
			retVal.setServiceActivityInstructionList(oldList);
			this.setServiceActivityInstructionList(newList);
		}
	}
	
	/**
	 * Long columns come back autoboxed as Long. An unknown name returns null.
	 */
	public Object getAttrForXMLName(java.lang.String attrName)
	{
		if (SERVICE_ACTIVITY_KEY.equals(attrName)) { return getService_Activity_Key(); }
		if (ITEM_KEY.equals(attrName)) { return getItem_Key(); }
		if (ACTIVITY_CODE.equals(attrName)) { return getActivity_Code(); }
		if (ACTIVITY_SEQ_NO.equals(attrName)) { return getActivity_Seq_No(); }
		if (LOCKID.equals(attrName)) { return getLockid(); }
		if (CREATETS.equals(attrName)) { return getCreatets(); }
		if (MODIFYTS.equals(attrName)) { return getModifyts(); }
		if (CREATEUSERID.equals(attrName)) { return getCreateuserid(); }
		if (MODIFYUSERID.equals(attrName)) { return getModifyuserid(); }
		if (CREATEPROGID.equals(attrName)) { return getCreateprogid(); }
		if (MODIFYPROGID.equals(attrName)) { return getModifyprogid(); }
		return null;
	}
	
	/**
	 * Strings and timestamps are cast, so a value of the wrong type throws ClassCastException. An
	 * unknown name is ignored.
	 */
	public void setAttrForXMLName(java.lang.String attrName, Object o)
	{
		if (SERVICE_ACTIVITY_KEY.equals(attrName)) { setService_Activity_Key((java.lang.String)o); return; }
		if (ITEM_KEY.equals(attrName)) { setItem_Key((java.lang.String)o); return; }
		if (ACTIVITY_CODE.equals(attrName)) { setActivity_Code((java.lang.String)o); return; }
		// Numeric columns are set only from a Long; an Integer or String value falls through and
		// is ignored.
		if (ACTIVITY_SEQ_NO.equals(attrName) && o instanceof Long) { setActivity_Seq_No(((Long)o).longValue()); return; }
		if (LOCKID.equals(attrName) && o instanceof Long) { setLockid(((Long)o).longValue()); return; }
		if (CREATETS.equals(attrName)) { setCreatets((com.pelmevel.yfc.date.YTimestamp)o); return; }
		if (MODIFYTS.equals(attrName)) { setModifyts((com.pelmevel.yfc.date.YTimestamp)o); return; }
		if (CREATEUSERID.equals(attrName)) { setCreateuserid((java.lang.String)o); return; }
		if (MODIFYUSERID.equals(attrName)) { setModifyuserid((java.lang.String)o); return; }
		if (CREATEPROGID.equals(attrName)) { setCreateprogid((java.lang.String)o); return; }
		if (MODIFYPROGID.equals(attrName)) { setModifyprogid((java.lang.String)o); return; }
	}
	
	/**
	 * Returns the Java type for an attribute name, or null if the name is unknown; getMyAudit uses
	 * it for every DataType it writes.
	 */
	public static Class getAttributeType(java.lang.String attrName)
	{
		if (SERVICE_ACTIVITY_KEY.equals(attrName)) return String.class;
		if (ITEM_KEY.equals(attrName)) return String.class;
		if (ACTIVITY_CODE.equals(attrName)) return String.class;
		if (ACTIVITY_SEQ_NO.equals(attrName)) return Long.class;
		if (LOCKID.equals(attrName)) return Long.class;
		if (CREATETS.equals(attrName)) return YTimestamp.class;
		if (MODIFYTS.equals(attrName)) return YTimestamp.class;
		if (CREATEUSERID.equals(attrName)) return String.class;
		if (MODIFYUSERID.equals(attrName)) return String.class;
		if (CREATEPROGID.equals(attrName)) return String.class;
		if (MODIFYPROGID.equals(attrName)) return String.class;
		return null;
	}
	
	
	/**
	 * Returns the object unchanged; no record filtering happens here.
	 */
	public YFS_Service_Activity applyRecordFilter(com.pelmevel.yfc.dblayer.YFCDBContext dbContext, YFS_Service_Activity anObject)
	{
		return anObject;
	}
	
	/**
	 * After the inherited clone, cloneFields gives the copy its own BitSets and timestamp
	 * instances, so edits to the copy don't change this object's tracking or dates.
	 * CloneNotSupportedException yields null.
	 */
	public java.lang.Object clone() {
		   try {
			YFS_Service_ActivityBase obj = (YFS_Service_ActivityBase)super.clone();
			cloneFields(obj);
			return obj;
		   } catch (CloneNotSupportedException ex) {
			return null;
		   }
	}
	
	/**
	 * Creates a plain base-class instance, not the implementation class, with the same new-record
	 * state and context, then copies the field values and bits.
	 */
	public final YFS_Service_ActivityBase getBaseCopy()
	{
		YFS_Service_ActivityBase obj = new YFS_Service_ActivityBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(getDBContext());
		cloneFields(obj);
		
		return obj;
	}

	/**
	 * Strings are shared because they are immutable; BitSets and timestamps are cloned because
	 * they are mutable.
	 */
	private void cloneFields(YFS_Service_ActivityBase obj) {
		obj.flags = (BitSet) this.flags.clone();
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();
		obj.service_Activity_Key = this.service_Activity_Key;
		obj.item_Key = this.item_Key;
		obj.activity_Code = this.activity_Code;
		obj.activity_Seq_No = this.activity_Seq_No;
		obj.lockid = this.lockid;
		obj.createts = this.createts == null ? null : (com.pelmevel.yfc.date.YTimestamp)this.createts.clone();
		obj.modifyts = this.modifyts == null ? null : (com.pelmevel.yfc.date.YTimestamp)this.modifyts.clone();
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;
	}

	
	
	/**
	* This method updates a YFS_Service_Activity_BaseEntity
	**/
	public void update()
	{
		// Write pattern shared by update, updateRecursive, insert and delete: before point, DB
		// home call, after point. An exception from the DB home skips the after point.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_UPDATE, this);
		YFS_Service_ActivityDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_UPDATE, this);
	}
	
	/**
	* This method recursively updates a YFS_Service_Activity_BaseEntity
	**/
	public void updateRecursive()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Service_ActivityDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_UPDATE_RECURSIVE, this);
	}
	
	/**
	 * updateNoCheck and deleteNoCheck call the DB home directly with no extension points.
	 */
	public void updateNoCheck()
	{
		YFS_Service_ActivityDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}
	/**
	* This method inserts a YFS_Service_Activity_BaseEntity
	**/
	public void insert()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_INSERT, this);
		YFS_Service_ActivityDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_INSERT, this);
	}
	/**
	 * Like insert, but it also runs the data security extensions for "beforeInsert" between the
	 * before point and the DB call.
	 */
	public void insertNoKeyGen()
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_INSERT_NO_KEY_GEN, this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_Service_ActivityDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_INSERT_NO_KEY_GEN, this);
	}
	
	/**
	* This method recursively deletes a YFS_Service_Activity_BaseEntity
	**/
	
	public void deleteRecursive()
	{
		// Runs validateDelete after the before point and before the DB delete; plain delete below
		// does not call it.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_DELETE_RECURSIVE, this);
		validateDelete();
		YFS_Service_ActivityDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck()
	{
		YFS_Service_ActivityDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}
	
	/**
	* This method deletes a YFS_Service_Activity_BaseEntity
	**/
	public void delete()
	{
		// Deletes through the DB home without calling validateDelete.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_DELETE, this);
		YFS_Service_ActivityDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_DELETE, this);
	}
	

	
	/*
	*This method can be used to checks if the given entity can be deleted.
	**/
	public void validateDelete() throws YFCDBException
	{
		// Runs only the before and after validate-delete extension points; any check has to come
		// from a registered extension.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_VALIDATE_DELETE, this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_VALIDATE_DELETE, this);
	}
	

	
	/**
	 * Builds an audit detail element whose AuditType is ServiceActivity. It has IDs for ItemKey
	 * and ActivityCode, then one Attribute child per audited name with new value, old value if
	 * known, modification type and data type. Attribute order follows the set's iteration order.
	 */
	public YFCElement getMyAudit(YFCDocument doc, java.lang.String sElementName, java.lang.String sModificationType, boolean bAuditAllAttr)
	{
		java.lang.String name = "Name", dataType = "DataType", value = "Value";
		java.lang.String elementName = sElementName;
		java.lang.String[] sAuditedAttr = null;
		java.util.Set cFullAuditedAttr = getAuditXMLAttributeNames();
		
		// With bAuditAllAttr, every name in the audit map is listed. Otherwise only attributes
		// changed since the "AuditCheckpoint" checkpoint are listed.
		if(bAuditAllAttr){
			
			java.util.Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new java.lang.String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
			
		}else{
			
			// getChangedAttributesForAudit returns getChangedAttributes for the given checkpoint
			// as is.
			java.util.Set cAuditedAttr =  getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new java.lang.String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}

		if (com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)) { elementName = "AuditDetail"; }
		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", "ServiceActivity");
		// Nothing to audit gives an element with only AuditType and no IDs or Attributes.
		if (sAuditedAttr == null || sAuditedAttr.length == 0)
		{
			return eAuditDetail;
		}
		
		// The ID children always use ItemKey and ActivityCode, whichever attributes changed.
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id=null;
		id = ids.createChild("ID");
		id.setAttribute(name, "ItemKey");
		id.setAttribute(value, String.valueOf(getValue("ItemKey")));
		id.setAttribute(dataType, this.getAttributeType("ItemKey").toString());
		id = ids.createChild("ID");
		id.setAttribute(name, "ActivityCode");
		id.setAttribute(value, String.valueOf(getValue("ActivityCode")));
		id.setAttribute(dataType, this.getAttributeType("ActivityCode").toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i=0; i < sAuditedAttr.length; i++)
		{
			java.lang.String sAttr = (java.lang.String) sAuditedAttr[i];
			// Changed names outside the audit map are skipped, so the loop writes only the eleven
			// mapped columns.
			if(cFullAuditedAttr.contains(sAttr))
			{
				YFCElement attribute = attributes.createChild("Attribute");
				// OldValue is written only when the checkpoint holds a non-null old value;
				// NewValue is always written through String.valueOf.
				java.lang.Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
				if (sOldVal != null)
				{
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));
				}
				attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));
				if (!com.pelmevel.yfc.util.YFCCommon.isVoid(sModificationType))
				{
					attribute.setAttribute("ModificationType", sModificationType);
				}
				attribute.setAttribute("DataType", this.getAttributeType(sAttr).toString());
				// A name starting with "Extn" loses its first five characters and gets
				// Extended="Y"; none of the eleven audited names here starts with Extn.
				if (sAttr.startsWith("Extn")) { sAttr = sAttr.substring(5); attribute.setAttribute("Extended", "Y"); }
				attribute.setAttribute("Name", sAttr);
			}
		}				
		return eAuditDetail;
	}	



	/**
	 * Returns the inherited changed-attribute set for the checkpoint as is.
	 */
	public java.util.Set getChangedAttributesForAudit(java.lang.String sCheckPointId)
	{
		java.util.Set aSet = getChangedAttributes(sCheckPointId);
		
		return aSet;
	}
	
	
	



	public boolean getAuditForHangoffTables(YFCElement retVal, java.lang.String sElementName, boolean bAuditAllAttr)
	{
		java.lang.String elementName = sElementName;
		// The flag starts false and nothing in this method sets it, so as written no element is
		// appended and false is returned.
		boolean bAuditGenearated = false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");
		if (com.pelmevel.yfc.util.YFCCommon.isVoid(elementName)) 
		{
			elementName = "AuditDetail";
		}
		
		//To add new elements for audit logging append "el" as the parent element
		//and set bAuditGenerated to true
		
		if (bAuditGenearated){
			retVal.appendChild(el);
		}
			
		return bAuditGenearated;

	}

	/**
	 * Reports the entity as not audited and with no audit references.
	 */
	public boolean isAudited()
	{
		return false;
	}
	
	public java.lang.String[] getAuditReferences()
	{
		return new java.lang.String[]{
		};
	}	


	
	/**
	 * Writes the row's XML before the DB purge, so the Purge element holds the values that were
	 * removed. The element is appended to retVal only after the purge call returns.
	 */
	public void purge(YFCDocument doc, YFCElement retVal)
	{
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_BEFORE_PURGE, this);
		// An empty template element has no attributes, so writeXML includes every column. It also
		// has no children, so no relationships or extension element are added.
		YFCElement template = doc.createElement(SERVICE_ACTIVITY_XMLNAME);
		
		
		// Named "Purge" instead of ServiceActivity and tagged with the table code so the output
		// shows which table it came from.
		YFCElement ePurge = getXML(doc, template, "Purge");
		ePurge.setAttribute("TableName",getTableCode());
		YFS_Service_ActivityDBHome.getInstance().purge(getDBContext(),this);
		retVal.appendChild(ePurge);	
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), YFS_Service_Activity.EP_AFTER_PURGE, this);
	}	


	


	public void restore(){
		
	} 


	
	public boolean hasAnyHangoffChanged()
	{
		return false;

}






	
	// Validation specific methods
	public boolean isHistory(){
		return false;
	}
	
	/**
	 * Every lazy accessor calls this when its loaded bit is clear on a persisted record; it passes
	 * this entity to the DB home's loadRest.
	 */
	protected void loadRest() {
		YFS_Service_ActivityDBHome.getInstance().loadRest(this);
	}
	

	/**
	 * Key and code strings are interned only when no longer than the inherited internThreshold.
	 * The four user and program id strings are interned at any length.
	 */
	public void internStrings()
	{
		if (service_Activity_Key != null && service_Activity_Key.length() <= internThreshold)
		{
			service_Activity_Key = service_Activity_Key.intern();
		}
		if (item_Key != null && item_Key.length() <= internThreshold)
		{
			item_Key = item_Key.intern();
		}
		if (activity_Code != null && activity_Code.length() <= internThreshold)
		{
			activity_Code = activity_Code.intern();
		}
	
		if (createuserid != null)
		{
			createuserid = createuserid.intern();
		}
		if (modifyuserid != null)
		{
			modifyuserid = modifyuserid.intern();
		}
		if (createprogid != null)
		{
			createprogid = createprogid.intern();
		}
		if (modifyprogid != null)
		{
			modifyprogid = modifyprogid.intern();
		}
	}
	
	public void addToBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx) throws YFCDBException {
		YFS_Service_ActivityDBHome.getInstance().addToBatch(ctx, this);
	}
	
	public void executeBatch(com.pelmevel.yfc.dblayer.YFCDBContext ctx) throws YFCDBException {
		YFS_Service_ActivityDBHome.getInstance().executeBatch(ctx, this);
	}
	/**
	 * Returns a fixed constant regardless of field contents, so null and very long strings report
	 * the same size.
	 */
	public int getObjectSize(){
	int size=0;
	size += 442;
	return size;
	}
	
	/**
	 * When enabled, clears the six create/modify user, program and timestamp fields and only their
	 * loaded bits. Change bits stay as they are, and on a persisted record the next getter of one
	 * of these fields calls loadRest again.
	 */
	protected void unsetDBHKFields() {
		if (!bUnsetDBHKFieldsForTable) {
			return;
		}

		//Unset MODIFYUSERID
		this.modifyuserid  = null;
		// Bit indexes match the field order: 8 modifyuserid, 10 modifyprogid, 7 createuserid, 9
		// createprogid, 6 modifyts, 5 createts.
		loadedFlags.clear(8);

		//Unset MODIFYPROGID
		this.modifyprogid  = null;
		loadedFlags.clear(10);

		//Unset CREATEUSERID
		this.createuserid  = null;
		loadedFlags.clear(7);

		//Unset CREATEPROGID
		this.createprogid  = null;
		loadedFlags.clear(9);

		//Unset MODIFYTS
		this.modifyts  = null;
		loadedFlags.clear(6);

		//Unset CREATETS
		this.createts  = null;
		loadedFlags.clear(5);

	}
	
	/**
	 * When unsetting is enabled, loadRest is called whatever the loaded bits are, so any fields
	 * cleared by unsetDBHKFields can be filled in again.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) {
		   loadRest();
		}
	}

	
}
