/*
 * Maps one row of the YFS_ENTITLE_RULE_DTL_ITEM table onto a bean with eleven columns, lazy
 * loading, change tracking and XML conversion. Each column has an index from 0 to 10 in two
 * BitSets: loadedFlags records which fields already hold data, and flags records which ones a
 * setter changed. On a stored record, getters and setters call loadRest through the DB home before
 * touching a field whose loaded bit is clear. XML comes in through readXML, basicReadXML and
 * setAttributes and goes out through getXML, getMyXML and writeXML, with an optional nested
 * EntitlementRuleDetail parent that is fetched on first use. Insert, update, delete and purge
 * delegate to YFS_Entitle_Rule_Dtl_ItemDBHome, most of them wrapped in before and after extension
 * points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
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

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/*
 * Represents a record in YFS_ENTITLE_RULE_DTL_ITEM table and provides java bean like
 * access to it. This class should not be used directly by the
 * application. Only objects of type YFS_Entitle_Rule_Dtl_Item should ideally be
 * used by the applications.
 */
public class YFS_Entitle_Rule_Dtl_ItemBase extends YFCEntity implements Cloneable, IYFS_Entitle_Rule_Dtl_Item, IObjectSize {

	/**
	 * Static form of the table code, used by purge to tag the purged element; getTableName returns
	 * the same string from an instance.
	 */
	public static String getTableCode()
	{
		return "YFS_ENTITLE_RULE_DTL_ITEM";
	}

	public String getTableName()
	{
		return "YFS_ENTITLE_RULE_DTL_ITEM";
	}
	/**
	 * Evaluated once when the class loads: both the switch inherited from YFCEntity and this
	 * per-table property, which defaults to true, must be on for unsetDBHKFields and
	 * loadRestIfDBHKFieldsNotSet to do anything.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ENTITLE_RULE_DTL_ITEM", true);
	boolean updateInProgress=false;
	boolean updateHangoffInProgress=false;
	/**
	 * Default element name for getXML, basicGetXML and basicDBGetXML, and the group that
	 * getXMLGroup returns for attributes mapped to the NULL_XML_GROUP sentinel.
	 */
	public static final String ENTITLE_RULE_DTL_ITEM_XMLNAME = "EntitlementRuleDetailItem";
	// Extension Point Constants
	public final static String EP_BEFORE_DELETE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_DELETE";
	public final static String EP_AFTER_DELETE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_DELETE";
	public final static String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_DELETE_RECURSIVE";
	public final static String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_DELETE_RECURSIVE";
	public final static String EP_BEFORE_GET_XML = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_GET_XML";
	public final static String EP_AFTER_GET_XML = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_GET_XML";
	public final static String EP_BEFORE_INSERT = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_INSERT";
	public final static String EP_AFTER_INSERT = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_INSERT";
	public final static String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_INSERT_NO_KEY_GEN";
	public final static String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_INSERT_NO_KEY_GEN";
	public final static String EP_BEFORE_PURGE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_PURGE";
	public final static String EP_AFTER_PURGE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_PURGE";
	public final static String EP_BEFORE_READ_XML = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_READ_XML";
	public final static String EP_AFTER_READ_XML = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_READ_XML";
	public final static String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_SET_ATTRIBUTES";
	public final static String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_SET_ATTRIBUTES";
	public final static String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_GET_ATTRIBUTES";
	public final static String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_GET_ATTRIBUTES";
	public final static String EP_BEFORE_UPDATE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_UPDATE";
	public final static String EP_AFTER_UPDATE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_UPDATE";
	public final static String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_UPDATE_RECURSIVE";
	public final static String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_UPDATE_RECURSIVE";
	public final static String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_VALIDATE_DELETE";
	public final static String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_VALIDATE_DELETE";
	public final static String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_SET_BEAN";
	public final static String EP_AFTER_SET_BEAN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_SET_BEAN";
	public final static String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.BEFORE_GET_BEAN";
	public final static String EP_AFTER_GET_BEAN = "dbclasses.YFS_Entitle_Rule_Dtl_Item.AFTER_GET_BEAN";
   //-----------------------------------------------------------
   // Declaration of constants for database column names
   //-----------------------------------------------------------

    public static final String ENTITLE_RULE_DTL_ITEM_KEY = "EntitlementRuleDetailItemKey" ; //the mapped column name for entitle_Rule_Dtl_Item_Key
    public static final String ENTITLEMENT_RULE_DTL_KEY = "EntitlementRuleDetailKey" ; //the mapped column name for entitlement_Rule_Dtl_Key
    public static final String ITEM_ID = "ItemID" ; //the mapped column name for item_Id
    public static final String UOM = "UnitOfMeasure" ; //the mapped column name for uom
    public static final String CREATETS = "Createts" ; //the mapped column name for createts
    public static final String MODIFYTS = "Modifyts" ; //the mapped column name for modifyts
    public static final String CREATEUSERID = "Createuserid" ; //the mapped column name for createuserid
    public static final String MODIFYUSERID = "Modifyuserid" ; //the mapped column name for modifyuserid
    public static final String CREATEPROGID = "Createprogid" ; //the mapped column name for createprogid
    public static final String MODIFYPROGID = "Modifyprogid" ; //the mapped column name for modifyprogid
    public static final String LOCKID = "Lockid" ; //the mapped column name for lockid

    public String getEntityMetaName() {
        return "Entitle_Rule_Dtl_Item";
    }

    public String getEntityClassName() {
       return "YFS_Entitle_Rule_Dtl_Item";
    }

    /**
     * Returns the shared DB home singleton that every persistence call below delegates to.
     */
    public YFCEntityDBHome getDBHomeInstance() {
    	return YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance();
    }


    /**
     * One bit per column, indexed 0 to 10 in declaration order, where 0 is the primary key and 10
     * is Lockid; a set bit means the field already holds its value, so getters and setters skip
     * loadRest for it.
     */
    BitSet loadedFlags = new BitSet(11);
 
     /**
     * Gets the loadedFlags.
     *
     * @return The loadedFlags
     *@exclude
     */
    public BitSet getLoadedFlags()  {
         // Returns the live BitSet rather than a copy, so a caller that sets or clears bits
         // changes what later getters will load.
         return loadedFlags;
    }
    /**
     * Dirty bits with the same 0 to 10 indexing as loadedFlags; a setter sets its bit only when
     * the new value differs from the old one, and hasChanged reports whether any bit is set.
     */
    BitSet flags = new BitSet(11);

   /**
    *@exclude
    */
   public  void setFlags(boolean value)
   {
		 // Sets or clears all eleven dirty bits together; for example, setFlags(false) leaves
		 // hasChanged returning false until the next setter changes a value.
		 for(int i=0;i<11;i++){
		 	if (value) {
		 		flags.set(i);
		 	} else {
		 		flags.clear(i);
		 	}
		 }
	}

   /**
    *@exclude
    */
   public  void setLoadedFlags(boolean value)
   {
		 // Marks every field loaded or unloaded at once; after setLoadedFlags(false) on a stored
		 // record, the next getter or setter of any column calls loadRest.
		 for(int i=0;i<11;i++){
		 	if (value) {
		 		loadedFlags.set(i);
		 	} else {
		 		loadedFlags.clear(i);
		 	}
		 }
	}

   /**
    *@exclude
    */
   public boolean hasChanged()
   {
		 // Returns at the first set bit, so the answer covers only the eleven columns, not the
		 // cached parent relation or the extension data.
		 for(int i=0;i<11;i++){
		 	if (flags.get(i)) {
		 		return true;
			}
		 }
		 return false;
   }
	/**
	 * Shortcut for a new record with no DB context.
	 */
	public static YFS_Entitle_Rule_Dtl_Item newInstance(){
		return newInstance(null);
	}

	public static YFS_Entitle_Rule_Dtl_Item newInstance(YFCDBContext ctx){
		YFS_Entitle_Rule_Dtl_Item retVal=null;
		try {
		   // Loads the implementation class by its fully qualified name at runtime, so the
		   // returned object is that subclass; any failure in the lookup, the instantiation or the
		   // cast is caught and rethrown wrapped in YFCException.
		   retVal = (YFS_Entitle_Rule_Dtl_Item) Class.forName("com.pelmevel.ycm.customdb.YFS_Entitle_Rule_Dtl_ItemImpl").newInstance();
		} catch(Exception ex) {
		throw new YFCException(ex);
		}
		// Marking the record new makes every getter and setter skip loadRest, since there is no
		// stored row to read; ctx may be null, as the no-argument overload passes.
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Maps each XML attribute name to its group; the static block fills every entry with the
	 * NULL_XML_GROUP sentinel, which stands for the default group ENTITLE_RULE_DTL_ITEM_XMLNAME.
	 */
	private static Map attributeGroupMap = new HashMap();
	/**
	 * Holds the same eleven names and is read by getAuditXMLAttributeNames to decide which
	 * attributes getMyAudit may report.
	 */
	private static Map auditAttributeGroupMap = new HashMap();
	/**
	 * Sentinel matched by identity in getXMLGroup; because it is a plain Object rather than a
	 * String, getVisibleXMLAttributeNames keeps every name and getXMLAttributeNames(String)
	 * matches none.
	 */
	private static Object NULL_XML_GROUP = new Object();

	public static Map getAttributeGroupMap() {
		// Returns the live static map, shared by every instance.
		return attributeGroupMap;
	}

	/**
	 * extn related
	 *
	 *@exclude
	 */
	public static Map getExtendAttributeGroupMap(){
		// No extended attributes are defined for this entity, so this method and the other Extn
		// helpers return null rather than empty collections.
		return null;
	}

	/**
	 * fetches an XML attribute names from attributeGroupMap
	 *
	 *@exclude
	 */
    public static Set getXMLAttributeNames() {
         // Returns the map's live key view, holding all eleven attribute names; removing a name
         // through it would also remove that name from the static map.
         return attributeGroupMap.keySet() ;
    }

	/**
	 *@exclude
	 */
	public static Set getXMLExtendedAttributeNames(){
		return null;
	}

	public static Set getAuditXMLAttributeNames() {
		return auditAttributeGroupMap.keySet() ;
	}

	/**
	 *@exclude
	 */
	public String getXMLGroup(String xmlName){
		// A known name maps to the sentinel and yields "EntitlementRuleDetailItem"; for an unknown
		// name the map returns null, the equals test fails, and the cast returns null.
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName)))
			return ENTITLE_RULE_DTL_ITEM_XMLNAME;
		else
			return (String)attributeGroupMap.get(xmlName);
	}

	/**
	 *@exclude
	 */
	public static Set getXMLAttributeNames(String xmlGroupName){
		// A null group means every attribute and "Extn" means the extended set, which is null
		// here; any other name is matched against String values in the map.
		if(xmlGroupName == null){
			return getXMLAttributeNames();
		}
		else if(YFCCommon.equals("Extn",xmlGroupName)){
			return getXMLExtendedAttributeNames();
		}
		else{
			Set	oSet = new HashSet();
			Iterator i = attributeGroupMap.keySet().iterator();
			while (i.hasNext()) {
				String key = (String)i.next();
				Object o = attributeGroupMap.get(key);
				// Only String group values can match, and every entry here holds the non-String
				// sentinel, so a call such as getXMLAttributeNames("Foo") collects nothing and
				// returns null rather than an empty set.
				if(o instanceof String && YFCCommon.equals(xmlGroupName,(String) o)) {
					oSet.add(key);
				}
			}
			return oSet.size() == 0 ? null:  oSet;
		}
	}


	/**
	 *@exclude
	 */
	public static Set getVisibleXMLAttributeNames(){
		Set	oSet = new HashSet();
		Iterator i = attributeGroupMap.keySet().iterator();
		while(i.hasNext()){
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			// A hidden name would carry the String "NOT_SHOWN"; the sentinel is not a String, so
			// all eleven names land in the set.
			if(o instanceof String){
				if(!YFCCommon.equals("NOT_SHOWN",(String) o)){
					oSet.add(key);
				}
			}
			else{
				oSet.add(key);
			}
		}
		return oSet.size()==0?null:oSet;
	}


	/**
	 *@exclude
	 */
	public static Set getVisibleXMLExtendedAttributeNames(){
		return null;
	}

	protected String	entitle_Rule_Dtl_Item_Key=null;

	 /**
	 * Primary key. Gets the entitle_Rule_Dtl_Item_Key in the java.lang.String format.
	 *
	 * @return The Entitle_Rule_Dtl_Item_Key
	 */
	@Override
	public String getEntitle_Rule_Dtl_Item_Key(){
		// When a stored record has bit 0 clear, loadRest is called before the field is returned; a
		// new record returns whatever was set, or null by default.
		if(!isNewRecord() && !loadedFlags.get(0)){
			loadRest();
		}
		return entitle_Rule_Dtl_Item_Key;
	}

	/**
	 * Sets the entitle_Rule_Dtl_Item_Key
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setEntitle_Rule_Dtl_Item_Key(String aValue){
		// Loading first makes the comparison below, and the old value in the change event, reflect
		// what loadRest fills in rather than the null default.
		if(!isNewRecord() && !loadedFlags.get(0)){
		loadRest();
		}
		// Setting an equal value does nothing: no dirty bit is set and no event fires. A real
		// change sets both the dirty and loaded bits for index 0 and notifies listeners under the
		// XML attribute name.
		if(!equals(this.entitle_Rule_Dtl_Item_Key,aValue) ){
			String oldValue = this.entitle_Rule_Dtl_Item_Key;
			this.entitle_Rule_Dtl_Item_Key=aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange("EntitlementRuleDetailItemKey", oldValue, entitle_Rule_Dtl_Item_Key);
		}
	}

	/**
	  First column in the primary key. Returns the value of this field as a String.
	 *
	 * @return the primary key
	 */
	public String getPrimaryKey(){
		// Follows the same lazy-load rule as getEntitle_Rule_Dtl_Item_Key; the key is a single
		// column, which is why the compound key methods below return null.
		if(!isNewRecord() && !loadedFlags.get(0)){
			loadRest();
		}
		return entitle_Rule_Dtl_Item_Key;
	}

	public Object[] getCompoundPrimaryKey() {
		return null;
    }

	public String[] getCompoundPrimaryKeyType(){
		return null;
    }

	protected String	entitlement_Rule_Dtl_Key=null;
	 /**
	 * Gets the entitlement_Rule_Dtl_Key in the java.lang.String format.
	 *
	 * @return The Entitlement_Rule_Dtl_Key
	 */
	@Override
	public String getEntitlement_Rule_Dtl_Key(){
		// Bit 1 guards the rule detail key, which loadentitlementRuleDetail also reads through
		// this getter before it queries the parent.
		if(!isNewRecord() && !loadedFlags.get(1)){
			loadRest();
		}
		return entitlement_Rule_Dtl_Key;
	}

	/**
	 * Sets the entitlement_Rule_Dtl_Key
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setEntitlement_Rule_Dtl_Key(String aValue){
		if(!isNewRecord() && !loadedFlags.get(1)){
		loadRest();
		}
		// Changing this key does not clear entitlementRuleDetail or its loaded flag, so a parent
		// fetched earlier stays cached under the old key until setEntitlementRuleDetail is called.
		if(!equals(this.entitlement_Rule_Dtl_Key,aValue) ){
			String oldValue = this.entitlement_Rule_Dtl_Key;
			this.entitlement_Rule_Dtl_Key=aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange("EntitlementRuleDetailKey", oldValue, entitlement_Rule_Dtl_Key);
		}
	}

	protected String	item_Id=null;
	 /**
	 * Gets the item_Id in the java.lang.String format.
	 *
	 * @return The Item_Id
	 */
	@Override
	public String getItem_Id(){
		// Bit 2 guards ItemID; like every getter here, it calls loadRest whenever its bit is clear
		// on a stored record.
		if(!isNewRecord() && !loadedFlags.get(2)){
			loadRest();
		}
		return item_Id;
	}

	/**
	 * Sets the item_Id
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setItem_Id(String aValue){
		if(!isNewRecord() && !loadedFlags.get(2)){
		loadRest();
		}
		if(!equals(this.item_Id,aValue) ){
			String oldValue = this.item_Id;
			this.item_Id=aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange("ItemID", oldValue, item_Id);
		}
	}

	protected String	uom=null;
	 /**
	 * Gets the uom in the java.lang.String format.
	 *
	 * @return The Uom
	 */
	@Override
	public String getUom(){
		// Bit 3 guards UnitOfMeasure, which together with the rule detail key and ItemID forms the
		// natural key used by equals, setUniqueAttributes and the audit IDs.
		if(!isNewRecord() && !loadedFlags.get(3)){
			loadRest();
		}
		return uom;
	}

	/**
	 * Sets the uom
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setUom(String aValue){
		if(!isNewRecord() && !loadedFlags.get(3)){
		loadRest();
		}
		if(!equals(this.uom,aValue) ){
			String oldValue = this.uom;
			this.uom=aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange("UnitOfMeasure", oldValue, uom);
		}
	}

	protected YTimestamp	createts;
	 /**
	 * Gets the createts in the com.pelmevel.yfc.date.YTimestamp format.
	 *
	 * @return The Createts
	 */
	@Override
	public YTimestamp getCreatets(){
		// Bit 4; unsetDBHKFields clears this bit and the other housekeeping bits, after which a
		// stored record reloads them through this path.
		if(!isNewRecord() && !loadedFlags.get(4)){
			loadRest();
		}
		return createts;
	}

	/**
	 * Sets the createts
	 * com.pelmevel.yfc.date.YTimestamp is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setCreatets(YTimestamp aValue){
		if(!isNewRecord() && !loadedFlags.get(4)){
		loadRest();
		}
		// The YTimestamp reference itself is stored; copyFrom and cloneFields pass clones so that
		// two beans do not share one instance.
		if(!equals(this.createts,aValue) ){
			YTimestamp oldValue = this.createts;
			this.createts=aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange("Createts", oldValue, createts);
		}
	}

	/**
	 * Overload for YFCDate: a null is cast through Object to reach the YTimestamp overload and
	 * clear the field, and any other value is rebuilt from its millisecond time.
	 */
	public void setCreatets(YFCDate aValue){
		if(aValue == null)
			setCreatets((YTimestamp)(Object)aValue);
		else
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	}

	protected YTimestamp	modifyts;
	 /**
	 * Gets the modifyts in the com.pelmevel.yfc.date.YTimestamp format.
	 *
	 * @return The Modifyts
	 */
	@Override
	public YTimestamp getModifyts(){
		if(!isNewRecord() && !loadedFlags.get(5)){
			loadRest();
		}
		return modifyts;
	}

	/**
	 * Sets the modifyts
	 * com.pelmevel.yfc.date.YTimestamp is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setModifyts(YTimestamp aValue){
		if(!isNewRecord() && !loadedFlags.get(5)){
		loadRest();
		}
		if(!equals(this.modifyts,aValue) ){
			YTimestamp oldValue = this.modifyts;
			this.modifyts=aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange("Modifyts", oldValue, modifyts);
		}
	}

	/**
	 * Performs the same conversion as the YFCDate overload of setCreatets.
	 */
	public void setModifyts(YFCDate aValue){
		if(aValue == null)
			setModifyts((YTimestamp)(Object)aValue);
		else
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	}

	protected String	createuserid=null;
	 /**
	 * Gets the createuserid in the java.lang.String format.
	 *
	 * @return The Createuserid
	 */
	@Override
	public String getCreateuserid(){
		if(!isNewRecord() && !loadedFlags.get(6)){
			loadRest();
		}
		return createuserid;
	}

	/**
	 * Sets the createuserid
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setCreateuserid(String aValue){
		if(!isNewRecord() && !loadedFlags.get(6)){
		loadRest();
		}
		if(!equals(this.createuserid,aValue) ){
			String oldValue = this.createuserid;
			this.createuserid=aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange("Createuserid", oldValue, createuserid);
		}
	}

	protected String	modifyuserid=null;
	 /**
	 * Gets the modifyuserid in the java.lang.String format.
	 *
	 * @return The Modifyuserid
	 */
	@Override
	public String getModifyuserid(){
		if(!isNewRecord() && !loadedFlags.get(7)){
			loadRest();
		}
		return modifyuserid;
	}

	/**
	 * Sets the modifyuserid
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setModifyuserid(String aValue){
		if(!isNewRecord() && !loadedFlags.get(7)){
		loadRest();
		}
		if(!equals(this.modifyuserid,aValue) ){
			String oldValue = this.modifyuserid;
			this.modifyuserid=aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange("Modifyuserid", oldValue, modifyuserid);
		}
	}

	protected String	createprogid=null;
	 /**
	 * Gets the createprogid in the java.lang.String format.
	 *
	 * @return The Createprogid
	 */
	@Override
	public String getCreateprogid(){
		if(!isNewRecord() && !loadedFlags.get(8)){
			loadRest();
		}
		return createprogid;
	}

	/**
	 * Sets the createprogid
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setCreateprogid(String aValue){
		if(!isNewRecord() && !loadedFlags.get(8)){
		loadRest();
		}
		if(!equals(this.createprogid,aValue) ){
			String oldValue = this.createprogid;
			this.createprogid=aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange("Createprogid", oldValue, createprogid);
		}
	}

	protected String	modifyprogid=null;
	 /**
	 * Gets the modifyprogid in the java.lang.String format.
	 *
	 * @return The Modifyprogid
	 */
	@Override
	public String getModifyprogid(){
		if(!isNewRecord() && !loadedFlags.get(9)){
			loadRest();
		}
		return modifyprogid;
	}

	/**
	 * Sets the modifyprogid
	 * java.lang.String is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setModifyprogid(String aValue){
		if(!isNewRecord() && !loadedFlags.get(9)){
		loadRest();
		}
		if(!equals(this.modifyprogid,aValue) ){
			String oldValue = this.modifyprogid;
			this.modifyprogid=aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange("Modifyprogid", oldValue, modifyprogid);
		}
	}

	/**
	 * A primitive defaulting to 0, so a new record that never set it reads 0 rather than null.
	 */
	protected long	lockid=0;
	 /**
	 * Gets the lockid in the long format.
	 *
	 * @return The Lockid
	 */
	@Override
	public long getLockid(){
		if(!isNewRecord() && !loadedFlags.get(10)){
			loadRest();
		}
		return lockid;
	}

	/**
	 * Sets the lockid
	 * long is the object type for this field.
	 *
	 * @param aValue
	 */
	@Override
	public void setLockid(long aValue){
		if(!isNewRecord() && !loadedFlags.get(10)){
		loadRest();
		}
		if(!equals(this.lockid,aValue) ){
			long oldValue = this.lockid;
			this.lockid=aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange("Lockid", oldValue, lockid);
		}
	}

	/**
	 * Fires a Lockid event from the current value to newValue without storing newValue or touching
	 * either BitSet, so getLockid still returns the old value afterwards.
	 */
	void fireLockIdChange(long newValue) {
		propertySupport.firePropertyChange("Lockid", lockid, newValue);
	}

	/**
	 *@exclude
	 */
	boolean entitlementRuleDetailLoaded = false;
	/**
	 * Cached parent row, meaningful only once entitlementRuleDetailLoaded is true; it may be null
	 * after a load.
	 */
	protected YFS_Entitlement_Rule_Dtl entitlementRuleDetail;

	/**
	 * Checks if the entitlementRuleDetail object is loaded.
	 */
	public boolean isEntitlementRuleDetailLoaded() {
		return entitlementRuleDetailLoaded;
	}

	/**
	 * Gets the yFS_ENTITLEMENT_RULE_DTL for the record
	 */
	@Override
	public YFS_Entitlement_Rule_Dtl getEntitlementRuleDetail()
	{
		// The first call fetches the parent and later calls return the cache, including a cached
		// null, because setEntitlementRuleDetail always sets the loaded flag.
		if (!entitlementRuleDetailLoaded) {
			loadentitlementRuleDetail();
		}
		return entitlementRuleDetail;
	}

	/**
	 * To set yFS_ENTITLEMENT_RULE_DTL.
	 *
	 * @param aValue
	 */
	public void setEntitlementRuleDetail(YFS_Entitlement_Rule_Dtl aValue) {

			// Replaces only the cached object; the EntitlementRuleDetailKey column and the dirty
			// bits are left as they are.
			entitlementRuleDetail = aValue;
			entitlementRuleDetailLoaded = true;

	}

	/**
	 *@exclude
	 */
	protected void loadentitlementRuleDetail(){
		// When the key is void by YFCCommon.isVoid, the parent is cached as null and no query
		// runs.
		if(YFCCommon.isVoid(getEntitlement_Rule_Dtl_Key())){
			setEntitlementRuleDetail(null);
		} else {
			// Builds a prepared-statement filter with one placeholder, bound by the YFCAttrType
			// entry; for a key "K1", the clause tests ENTITLEMENT_RULE_DTL_KEY = ? and the bound
			// value is what fixDBStringForPS returns for "K1".
			String whereClause = getEntitlementRuleDetailWhereClausePS();
			Object[] arr ={
			new YFCAttrType("EntitlementRuleDetailKey", YFCEntityDBHome.fixDBStringForPS(getEntitlement_Rule_Dtl_Key()), "String")
			};
			// Whatever selectEntityWithWhereClausePS returns is cached through the setter, so
			// later calls do not query again.
			setEntitlementRuleDetail((YFS_Entitlement_Rule_Dtl)YFS_Entitlement_Rule_DtlDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), whereClause, false, false, null, arr));
		}	}

	protected String getEntitlementRuleDetailWhereClausePS() {
		// Yields " WHERE (YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_DTL_KEY = ? )", with the value
		// supplied separately as a bind parameter.
		StringBuffer sbuf = new StringBuffer();

	sbuf.append(" WHERE (");

		sbuf.append("YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_DTL_KEY = ? ");

	sbuf.append(')');
	return sbuf.toString();
	}
   /**
    *@exclude
    */
	  public YFCEntity getParentDataSecurityEntity(String relationshipName){
		 return null;
	  }

   /**
    *@exclude
    */
	public YFCEntity getLockingEntity(){
		// Locking is delegated to the parent rule detail, which is fetched through
		// getEntitlementRuleDetail if it is not yet cached.
		YFS_Entitlement_Rule_DtlBase parentEntity = getEntitlementRuleDetail();
		return parentEntity.getLockingEntity();
	}

   /**
    * Detached copy of the input's ExtnDataElement child, set by readExtnDataElement and written
    * back out by getXML.
    */
   private YFCElement aExtnDataElement = null;

	static {
		 // All eleven columns go into the default group; HashMap iteration order is unspecified,
		 // so the order of the names in getMyAudit's arrays is unspecified too.
		 attributeGroupMap.put("EntitlementRuleDetailItemKey", NULL_XML_GROUP);
		 attributeGroupMap.put("EntitlementRuleDetailKey", NULL_XML_GROUP);
		 attributeGroupMap.put("ItemID", NULL_XML_GROUP);
		 attributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
		 attributeGroupMap.put("Createts", NULL_XML_GROUP);
		 attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		 attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		 attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		 attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		 attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
		 attributeGroupMap.put("Lockid", NULL_XML_GROUP);

		
	}
	static {
		 // Holds the same names as attributeGroupMap; only names in this map become Attribute
		 // children in getMyAudit.
		 auditAttributeGroupMap.put("EntitlementRuleDetailItemKey", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("EntitlementRuleDetailKey", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("ItemID", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
		 auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);

	}
	private void readExtnDataElement(YFCElement element)
	{
		if (element == null) {
			return;
		}
		// Only a direct child named ExtnDataElement is read; when there is none, any previously
		// stored copy is kept rather than cleared.
		YFCElement extnElement = (YFCElement) element
				.getChildElement("ExtnDataElement");
		if (extnElement != null) {
			// Imports deeply into a new document, so the stored element no longer belongs to the
			// caller's document.
			YFCDocument aDoc = YFCDocument.createDocument();
			YFCElement aElm = (YFCElement) aDoc.importNode(extnElement, true);
			this.aExtnDataElement = aElm;
		}
	}

	private YFCElement getExtnDataElement()
	{
		return aExtnDataElement;
	}

	/**
	 * Initializes this dbobj with values from the element.
	 * Every known attribute present on the element is set on this object;
	 * missing string values default to a single blank.
	 *
	 * @param element
	 */
    public void setAttributes(YFCElement element)
    {
       // The before extensions run before any attribute is read, and the after extensions run once
       // all attributes have been applied.
       YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_SET_ATTRIBUTES, this);

       // Only attributes present on the element are applied, and absent ones leave their field
       // untouched; each setter still calls loadRest first for an unloaded field of a stored
       // record.
       if (element.hasAttribute("EntitlementRuleDetailItemKey")) {
          String Entitle_Rule_Dtl_Item_KeyValue = element.getAttribute("EntitlementRuleDetailItemKey");
          //Set default value
          Entitle_Rule_Dtl_Item_KeyValue = (Entitle_Rule_Dtl_Item_KeyValue==null)?" ":Entitle_Rule_Dtl_Item_KeyValue;
          setEntitle_Rule_Dtl_Item_Key(Entitle_Rule_Dtl_Item_KeyValue);
       }
       if (element.hasAttribute("EntitlementRuleDetailKey")) {
          String Entitlement_Rule_Dtl_KeyValue = element.getAttribute("EntitlementRuleDetailKey");
          //Set default value
          Entitlement_Rule_Dtl_KeyValue = (Entitlement_Rule_Dtl_KeyValue==null)?" ":Entitlement_Rule_Dtl_KeyValue;
          setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
       }
       if (element.hasAttribute("ItemID")) {
          String Item_IdValue = element.getAttribute("ItemID");
          //Set default value
          Item_IdValue = (Item_IdValue==null)?" ":Item_IdValue;
          setItem_Id(Item_IdValue);
       }
       if (element.hasAttribute("UnitOfMeasure")) {
          String UomValue = element.getAttribute("UnitOfMeasure");
          //Set default value
          UomValue = (UomValue==null)?" ":UomValue;
          setUom(UomValue);
       }
       if (element.hasAttribute("Createts")) {
          // Timestamps and Lockid take no blank default; their values come from the typed
          // attribute getters of YFCElement.
          YTimestamp CreatetsValue = (YTimestamp) element.getYTimestampAttribute("Createts");
          setCreatets(CreatetsValue);
       }
       if (element.hasAttribute("Modifyts")) {
          YTimestamp ModifytsValue = (YTimestamp) element.getYTimestampAttribute("Modifyts");
          setModifyts(ModifytsValue);
       }
       if (element.hasAttribute("Createuserid")) {
          String CreateuseridValue = element.getAttribute("Createuserid");
          //Set default value
          CreateuseridValue = (CreateuseridValue==null)?" ":CreateuseridValue;
          setCreateuserid(CreateuseridValue);
       }
       if (element.hasAttribute("Modifyuserid")) {
          String ModifyuseridValue = element.getAttribute("Modifyuserid");
          //Set default value
          ModifyuseridValue = (ModifyuseridValue==null)?" ":ModifyuseridValue;
          setModifyuserid(ModifyuseridValue);
       }
       if (element.hasAttribute("Createprogid")) {
          String CreateprogidValue = element.getAttribute("Createprogid");
          //Set default value
          CreateprogidValue = (CreateprogidValue==null)?" ":CreateprogidValue;
          setCreateprogid(CreateprogidValue);
       }
       if (element.hasAttribute("Modifyprogid")) {
          String ModifyprogidValue = element.getAttribute("Modifyprogid");
          //Set default value
          ModifyprogidValue = (ModifyprogidValue==null)?" ":ModifyprogidValue;
          setModifyprogid(ModifyprogidValue);
       }
       if (element.hasAttribute("Lockid")) {
          long LockidValue;
          LockidValue = element.getLongAttribute("Lockid");
          setLockid(LockidValue);
       }
       // Operation sets the pending DB action through setDBAction, and ValidateDeleteCascade is
       // read as a boolean; neither one is a column.
       if (element.hasAttribute("Operation")) {
          setDBAction(element.getAttribute("Operation"));
       }
       if (element.hasAttribute("ValidateDeleteCascade")) {
          setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
       }
       YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_SET_ATTRIBUTES, this);
    }

    /**
	*@exclude
	*/
    public void setExtendedAttributes(YFCElement element)
    {
    }

	/**
	 * Reads through getters on other, which may call loadRest on it, and writes through setters on
	 * this, so only values that differ set dirty bits here; the DB context is replaced only when
	 * other has one.
	 */
	public void copyFrom(YFS_Entitle_Rule_Dtl_ItemBase other) {
		YFCDBContext ctx = other.getDBContext();
		if (ctx != null) {
			this.setDBContext(ctx);
		}
		String Entitle_Rule_Dtl_Item_KeyValue = other.getEntitle_Rule_Dtl_Item_Key();
		setEntitle_Rule_Dtl_Item_Key(Entitle_Rule_Dtl_Item_KeyValue);
		String  Entitlement_Rule_Dtl_KeyValue = other.getEntitlement_Rule_Dtl_Key();
		setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
		String Item_IdValue = other.getItem_Id();
		setItem_Id(Item_IdValue);
		String UomValue = other.getUom();
		setUom(UomValue);
		YTimestamp CreatetsValue =other.getCreatets();
		// Timestamps are cloned so the two beans do not share a mutable instance, while strings
		// and the long are assigned directly.
		setCreatets(CreatetsValue == null ? null : (YTimestamp)CreatetsValue.clone());
		YTimestamp ModifytsValue =other.getModifyts();
		setModifyts(ModifytsValue == null ? null : (YTimestamp)ModifytsValue.clone());
		String CreateuseridValue = other.getCreateuserid();
		setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = other.getModifyuserid();
		setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = other.getCreateprogid();
		setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = other.getModifyprogid();
		setModifyprogid(ModifyprogidValue);
		long LockidValue = other.getLockid();
		setLockid(LockidValue);
	}

	/**
	 * Applies only the primary key and the three natural-key columns, EntitlementRuleDetailKey,
	 * ItemID and UnitOfMeasure, with the same blank default as setAttributes; equals(YFCElement)
	 * uses this method to build its probe.
	 */
	public  void setUniqueAttributes(YFCElement element)
   {
      if (element.hasAttribute("EntitlementRuleDetailItemKey")) {
          String Entitle_Rule_Dtl_Item_KeyValue = element.getAttribute("EntitlementRuleDetailItemKey");
          //Set default value
          Entitle_Rule_Dtl_Item_KeyValue = (Entitle_Rule_Dtl_Item_KeyValue==null)?" ":Entitle_Rule_Dtl_Item_KeyValue;
          setEntitle_Rule_Dtl_Item_Key(Entitle_Rule_Dtl_Item_KeyValue);
       }
      if (element.hasAttribute("EntitlementRuleDetailKey")) {
          String Entitlement_Rule_Dtl_KeyValue = element.getAttribute("EntitlementRuleDetailKey");
          //Set default value
          Entitlement_Rule_Dtl_KeyValue = (Entitlement_Rule_Dtl_KeyValue==null)?" ":Entitlement_Rule_Dtl_KeyValue;
          setEntitlement_Rule_Dtl_Key(Entitlement_Rule_Dtl_KeyValue);
       }
       if (element.hasAttribute("ItemID")) {
          String Item_IdValue = element.getAttribute("ItemID");
          //Set default value
          Item_IdValue = (Item_IdValue==null)?" ":Item_IdValue;
          setItem_Id(Item_IdValue);
       }
       if (element.hasAttribute("UnitOfMeasure")) {
          String UomValue = element.getAttribute("UnitOfMeasure");
          //Set default value
          UomValue = (UomValue==null)?" ":UomValue;
          setUom(UomValue);
       }
}


	/**
	 * Returns true if the objects being compared are logically equivalent that is, if they refer to the same record in the database.
	 */


	@Override
	public boolean equals(Object o)
	{
       // Compares by primary key when both sides have one; otherwise it compares by the natural
       // key, provided each side has at least one of its three columns set.
       if (o == null || !(o instanceof YFS_Entitle_Rule_Dtl_ItemBase)) return false;

       YFS_Entitle_Rule_Dtl_ItemBase other = (YFS_Entitle_Rule_Dtl_ItemBase) o;

       if (this.getEntitle_Rule_Dtl_Item_Key() != null &&
           other.getEntitle_Rule_Dtl_Item_Key() != null)
       {
            return equals(getEntitle_Rule_Dtl_Item_Key(), other.getEntitle_Rule_Dtl_Item_Key());
       }
       // Example: two beans with null primary keys that both hold rule key "R1", ItemID "A" and
       // UOM "EA" compare equal through this branch; if one had UOM "BOX" instead, they would not.
       if (((getEntitlement_Rule_Dtl_Key() != null) ||
           (getItem_Id() != null) ||
           (getUom() != null)) &&
           ((other.getEntitlement_Rule_Dtl_Key() != null) ||
           (other.getItem_Id() != null) ||
           (other.getUom() != null)))
       {
           return (equals(getEntitlement_Rule_Dtl_Key(), other.getEntitlement_Rule_Dtl_Key()) &&
             equals(getItem_Id(), other.getItem_Id()) &&
             equals(getUom(), other.getUom()));
       }
        // Reached when either side has neither a primary key nor any natural-key column set.
        return false;
 	}

   public boolean equals(YFCElement element)
   {
      // Builds a throwaway probe through newInstance, so the implementation class must load; the
      // probe is a new record, so its getters never call loadRest.
      YFS_Entitle_Rule_Dtl_Item other = YFS_Entitle_Rule_Dtl_Item.newInstance(getDBContext());
      other.setUniqueAttributes(element);
      return equals(other);
   }

	/**
	 * Returns a hash code value for the object.
	 *
	 * @return int
	 */
	@Override
	public int hashCode()
	{
     // Uses the key's hash when the primary key is set and the superclass hash otherwise; the
     // getter may call loadRest on a stored record.
     if (null != this.getEntitle_Rule_Dtl_Item_Key()) {
       return getEntitle_Rule_Dtl_Item_Key().hashCode();
     }
		return super.hashCode();
	}



   public YFCElement getXML(YFCDocument doc, YFCElement template) {
      return getXML(doc, template, ENTITLE_RULE_DTL_ITEM_XMLNAME);
   }

   public YFCElement getXML( YFCDocument doc, YFCElement template, String elementName ) {
      YFCEPGetXMLContent epdata = null;
      // The extension content object is built only if some extension is registered, and the after
      // hook reuses it.
      if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
         epdata = new YFCEPGetXMLContent(this, doc, template);
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_GET_XML, epdata);
      }
      // The element is created in doc but not appended to it; the caller decides where the
      // returned element goes.
      YFCElement retVal = doc.createElement( elementName );
	  
	  
	  // Columns are written first, filtered by the template's attributes, and then the nested
	  // relations that template children request.
	  getMyXML(retVal, template);
      if (template != null) {

         Iterator i = template.getChildren();
         while(i.hasNext()) {
            YFCElement tmpNode = (YFCElement)i.next();
            String tagName = tmpNode.getTagName();

		// The only relation recognized; other child tags in the template are ignored, and this one
		// may trigger the parent's lazy fetch.
		if ("EntitlementRuleDetail".equals(tagName)) {
			getEntitlementRuleDetailXML(retVal, tmpNode);
		}		
	}

      }
      // Extension data is emitted when there is no template or when the template asks for an
      // ExtnDataElement child.
      if(getExtnDataElement()!=null && (template == null || template.getChildElement("ExtnDataElement")!=null)){
      	retVal.importNode(getExtnDataElement());
      }

      if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
         if (epdata == null) {
         	epdata = new YFCEPGetXMLContent(this, doc, template);
         }
         // After extensions can substitute the returned element through epdata.retVal.
         epdata.retVal = retVal;
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_GET_XML, epdata);
         retVal = epdata.retVal;
      }
      return retVal;
   }

   public YFCElement basicGetXML(YFCDocument doc)
   {
      // Writes every column of this object, with no template, no extension points and no
      // relations.
      YFCElement retVal = doc.createElement(ENTITLE_RULE_DTL_ITEM_XMLNAME);
      writeXML(retVal, null, null, this);
      return retVal;
   }

   public final YFCElement basicDBGetXML(YFCDocument doc)
   {
      YFCElement retVal = doc.createElement(ENTITLE_RULE_DTL_ITEM_XMLNAME);
      // Works like basicGetXML but serializes getBaseCopy, a plain base-class copy of this
      // object's fields.
      writeXML(retVal, null, null, getBaseCopy());
      return retVal;
   }


    protected void getMyXML(YFCElement retVal, YFCElement template) {
	  
	  // A null group name selects the branch of writeXML that writes the column attributes.
	  writeXML(retVal, null, template, this);

      if (template != null) {

         Iterator i = template.getChildren();
         while(i.hasNext()) {
            YFCElement tmpNode = (YFCElement)i.next();
            String tagName = tmpNode.getTagName();

		}
      }

    }



    /**
     * Returns without adding anything when there is no parent; otherwise it serializes the parent
     * under the tag EntitlementRuleDetail with the given template child and appends it.
     */
    protected void getEntitlementRuleDetailXML(YFCElement retVal, YFCElement template) {
	
		if(getEntitlementRuleDetail()==null) {
			return;
		}
		YFCElement child = ((YFS_Entitlement_Rule_DtlBase)getEntitlementRuleDetail()).getXML(retVal.getOwnerDocument(), template, "EntitlementRuleDetail");
		retVal.appendChild(child);
	}



   private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Entitle_Rule_Dtl_ItemBase obj) {
      YFCElement element = aElement;
      boolean includeAll = false;
      Map amap = null;
      // A null template, or one with no attributes, means all columns are written; a template
      // carrying only ItemID="" and Lockid="" yields just those two attributes.
      amap = (template == null ? null : template.getAttributes());
      if ((amap == null) || amap.size() == 0) {
         includeAll = true;
      }
      if ( groupName == null )
      {
	      if (includeAll || template.hasAttribute("EntitlementRuleDetailItemKey")) {
			element.setAttribute("EntitlementRuleDetailItemKey", obj.getEntitle_Rule_Dtl_Item_Key());
	      }
	      if (includeAll || template.hasAttribute("EntitlementRuleDetailKey")) {
			element.setAttribute("EntitlementRuleDetailKey", obj.getEntitlement_Rule_Dtl_Key());
	      }
	      if (includeAll || template.hasAttribute("ItemID")) {
			element.setAttribute("ItemID", obj.getItem_Id());
	      }
	      if (includeAll || template.hasAttribute("UnitOfMeasure")) {
			element.setAttribute("UnitOfMeasure", obj.getUom());
	      }
	      if (includeAll || template.hasAttribute("Createts")) {
			element.setAttribute("Createts", obj.getCreatets());
	      }
	      if (includeAll || template.hasAttribute("Modifyts")) {
			element.setAttribute("Modifyts", obj.getModifyts());
	      }
	      if (includeAll || template.hasAttribute("Createuserid")) {
			element.setAttribute("Createuserid", obj.getCreateuserid());
	      }
	      if (includeAll || template.hasAttribute("Modifyuserid")) {
			element.setAttribute("Modifyuserid", obj.getModifyuserid());
	      }
	      if (includeAll || template.hasAttribute("Createprogid")) {
			element.setAttribute("Createprogid", obj.getCreateprogid());
	      }
	      if (includeAll || template.hasAttribute("Modifyprogid")) {
			element.setAttribute("Modifyprogid", obj.getModifyprogid());
	      }
	      if (includeAll || template.hasAttribute("Lockid")) {
			element.setAttribute("Lockid", obj.getLockid());
	      }
      }
      else {
         YFCElement el = element.getOwnerDocument().createElement(groupName); 
         element.appendChild(el);
         element = el;
      }
   }

	@Override
	public final YFS_Entitle_Rule_Dtl_ItemBase basicReadXML(YFCElement element) {
		// The snapshot is taken before the element is applied, so the returned clone holds the old
		// values and dirty bits while this object receives the new ones.
		YFS_Entitle_Rule_Dtl_ItemBase retVal = (YFS_Entitle_Rule_Dtl_ItemBase) clone();
		setAttributes(element);
		// The clone is passed along so the previous parent can be stored on it; extension data is
		// read last.
		readEntitlementRuleDetailXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * Returns the pre-read snapshot from basicReadXML, and the after extensions receive that
	 * snapshot as the old value.
	 */
	public YFS_Entitle_Rule_Dtl_Item readXML(YFCElement element) {
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_READ_XML, epdata);
		}
		YFS_Entitle_Rule_Dtl_Item oldVal = (YFS_Entitle_Rule_Dtl_Item) basicReadXML(element);
		if(YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_READ_XML, epdata);
		}
		return oldVal;
	}

	public final void customReadXML(YFCElement element) {
	}

	protected void readEntitlementRuleDetailXML(YFCElement element, YFS_Entitle_Rule_Dtl_ItemBase retVal) {
		YFCElement entitlementRuleDetailElement = element.getChildElement("EntitlementRuleDetail");
		if (entitlementRuleDetailElement != null) {
			// Fetches the current parent first, which for a stored record may run
			// loadentitlementRuleDetail.
			YFS_Entitlement_Rule_Dtl entitlementRuleDetail = getEntitlementRuleDetail();
			YFS_Entitlement_Rule_Dtl newEntitlementRuleDetail = null;
			// With no parent, a new one is built from the element; otherwise the existing parent
			// reads the element in place, and the snapshot its readXML returns goes onto retVal so
			// the old copy keeps the old parent.
			if (entitlementRuleDetail == null) {
				newEntitlementRuleDetail = YFS_Entitlement_Rule_Dtl.newInstance(getDBContext());
				newEntitlementRuleDetail.readXML(entitlementRuleDetailElement);
			} else {
				YFS_Entitlement_Rule_Dtl temp = entitlementRuleDetail.readXML(entitlementRuleDetailElement);
				newEntitlementRuleDetail = entitlementRuleDetail;
				retVal.entitlementRuleDetailLoaded = true;
				retVal.entitlementRuleDetail = temp;
			}
			// The existing or new parent is then cached on this object and marked loaded.
			setEntitlementRuleDetail(newEntitlementRuleDetail);
		}
	}

	/**
	 * Looks up a value by XML attribute name; Lockid comes back boxed as a Long, and an unknown
	 * name yields null.
	 */
	public Object getAttrForXMLName ( String attrName ) {
		if ("EntitlementRuleDetailItemKey".equals (attrName) ) return getEntitle_Rule_Dtl_Item_Key();
		if ("EntitlementRuleDetailKey".equals (attrName) ) return getEntitlement_Rule_Dtl_Key();
		if ("ItemID".equals (attrName) ) return getItem_Id();
		if ("UnitOfMeasure".equals (attrName) ) return getUom();
		if ("Createts".equals (attrName) ) return getCreatets();
		if ("Modifyts".equals (attrName) ) return getModifyts();
		if ("Createuserid".equals (attrName) ) return getCreateuserid();
		if ("Modifyuserid".equals (attrName) ) return getModifyuserid();
		if ("Createprogid".equals (attrName) ) return getCreateprogid();
		if ("Modifyprogid".equals (attrName) ) return getModifyprogid();
		if ("Lockid".equals (attrName) ) return getLockid();
		return null;
	}
	/**
	 * Each matching name casts o to that column's type, so an object of the wrong type throws
	 * ClassCastException; Lockid is set only when o is a Long, and an unknown name changes
	 * nothing.
	 */
	public void setAttrForXMLName ( String attrName, Object o ) {
		if ("EntitlementRuleDetailItemKey".equals (attrName) ) setEntitle_Rule_Dtl_Item_Key((String) o );
		if ("EntitlementRuleDetailKey".equals (attrName) ) setEntitlement_Rule_Dtl_Key((String) o );
		if ("ItemID".equals (attrName) ) setItem_Id((String) o );
		if ("UnitOfMeasure".equals (attrName) ) setUom((String) o );
		if ("Createts".equals (attrName) ) setCreatets((YTimestamp) o );
		if ("Modifyts".equals (attrName) ) setModifyts((YTimestamp) o );
		if ("Createuserid".equals (attrName) ) setCreateuserid((String) o );
		if ("Modifyuserid".equals (attrName) ) setModifyuserid((String) o );
		if ("Createprogid".equals (attrName) ) setCreateprogid((String) o );
		if ("Modifyprogid".equals (attrName) ) setModifyprogid((String) o );
		if ("Lockid".equals (attrName) && o instanceof Long ) setLockid(((Long) o).longValue() );
	}
	/**
	 * The types mirror the getters; getMyAudit calls toString on the result, which gives for
	 * example "class java.lang.String".
	 */
	public static Class getAttributeType ( String attrName ) {
		if ("EntitlementRuleDetailItemKey".equals (attrName) ) return String.class;
		if ("EntitlementRuleDetailKey".equals (attrName) ) return String.class;
		if ("ItemID".equals (attrName) ) return String.class;
		if ("UnitOfMeasure".equals (attrName) ) return String.class;
		if ("Createts".equals (attrName) ) return YTimestamp.class;
		if ("Modifyts".equals (attrName) ) return YTimestamp.class;
		if ("Createuserid".equals (attrName) ) return String.class;
		if ("Modifyuserid".equals (attrName) ) return String.class;
		if ("Createprogid".equals (attrName) ) return String.class;
		if ("Modifyprogid".equals (attrName) ) return String.class;
		if ("Lockid".equals (attrName) ) return Long.class;
		return null;
	}

    public YFS_Entitle_Rule_Dtl_Item applyRecordFilter(com.pelmevel.yfc.dblayer.YFCDBContext dct, YFS_Entitle_Rule_Dtl_Item anObject){
		return anObject;
	}

	private final void cloneFields(YFS_Entitle_Rule_Dtl_ItemBase obj) {
	    // The BitSets are cloned so the copy's loaded and dirty bits change independently of the
	    // original's, which Object.clone alone would share.
	    obj.flags = (BitSet)this.flags.clone();
	    obj.loadedFlags = (BitSet)this.loadedFlags.clone();
	     obj.entitle_Rule_Dtl_Item_Key = this.entitle_Rule_Dtl_Item_Key;
	     obj.entitlement_Rule_Dtl_Key = this.entitlement_Rule_Dtl_Key;
	     obj.item_Id = this.item_Id;
	     obj.uom = this.uom;
	     // Only the timestamps are cloned, and strings are shared; the cached parent and extension
	     // data are not set here, so clone() leaves them shared through Object.clone while
	     // getBaseCopy leaves them at their defaults.
	     obj.createts = this.createts == null ? null : (YTimestamp) this.createts.clone();
	     obj.modifyts = this.modifyts == null ? null : (YTimestamp) this.modifyts.clone();
	     obj.createuserid = this.createuserid;
	     obj.modifyuserid = this.modifyuserid;
	     obj.createprogid = this.createprogid;
	     obj.modifyprogid = this.modifyprogid;
	     obj.lockid = this.lockid;
	}

	@Override
	public Object clone() {
		try {
  			// Object.clone copies every field shallowly, and cloneFields then replaces the BitSets
  			// and timestamps.
  			YFS_Entitle_Rule_Dtl_ItemBase obj = (YFS_Entitle_Rule_Dtl_ItemBase) super.clone();
			cloneFields(obj);
	 		return obj;
		} catch (CloneNotSupportedException ex) {
			// this should never happen, we are cloneable
			return null;
		}
	}

	public final YFS_Entitle_Rule_Dtl_ItemBase getBaseCopy() {
		// Instantiates the base class directly rather than the implementation class, copying the
		// new-record flag and the context so the copy's lazy loading behaves like the source's.
		YFS_Entitle_Rule_Dtl_ItemBase obj = new YFS_Entitle_Rule_Dtl_ItemBase();
		obj.setNewRecord(this.isNewRecord());
		obj.setDBContext(this.getDBContext());
		cloneFields(obj);
		return obj;
	}

	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE, this);
		// Extension points bracket the DB home call; an exception thrown by the home means the
		// after hook does not run.
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE, this);
	}

	public void updateRecursive(){
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_UPDATE_RECURSIVE, this);
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_UPDATE_RECURSIVE, this);
	}

	/**
	 * Unlike update, this invokes no extension points.
	 */
	public void updateNoCheck() {
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT, this);
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT, this);
	}

	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_INSERT_NO_KEY_GEN, this);
		// Only this insert path also runs the data security extensions, and it runs them before
		// the home is called.
		invokeDataSecurityExtensions(getDBContext(),"beforeInsert");
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_INSERT_NO_KEY_GEN, this);
	}

	public void deleteRecursive() {
	  	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE_RECURSIVE, this);
		// Validation runs inside the recursive delete, after its before hook; plain delete does
		// not call validateDelete.
		validateDelete();
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().deleteRecursive(getDBContext(), this);
	  	YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE_RECURSIVE, this);
	}

	public void deleteNoCheck() {
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	public void delete() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_DELETE, this);
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_DELETE, this);
	}

	/**
	 * Only invokes the before and after validation extension points; no other check is made here.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_VALIDATE_DELETE, this);
		
		
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_VALIDATE_DELETE, this);
	}

  public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
  {
            final String name = "Name";
            final String dataType = "DataType";
            final String value = "Value";
    		final String elementName = sElementName;
			String sAuditedAttr[] = null;
            // cFullAuditedAttr is the full audit set from auditAttributeGroupMap; cChanAttr is
            // either that set or the names changed since the "AuditCheckpoint" checkpoint.
            Set cChanAttr,cFullAuditedAttr = getAuditXMLAttributeNames();

            if(bAuditAllAttr)
            {
                             /* Audit All Attributes */
                cChanAttr = cFullAuditedAttr;
                sAuditedAttr = new String[cChanAttr.size()];
                cChanAttr.toArray(sAuditedAttr);
            }else
					{
				            /* Audit changed Attributes only */
					cChanAttr = getChangedAttributesForAudit("AuditCheckpoint");
					sAuditedAttr = new String[cChanAttr.size()];
					cChanAttr.toArray(sAuditedAttr);
					}

            YFCElement element;
            // A null or empty element name falls back to AuditDetail.
            if (YFCCommon.isVoid(elementName)) {
                element=doc.createElement("AuditDetail");
            } else {
                element=doc.createElement(elementName);
            }
            element.setAttribute("AuditType", "EntitlementRuleDetailItem");

			// When there is nothing to report, only the bare element with AuditType is returned,
			// without IDs or Attributes.
			if ( sAuditedAttr == null || sAuditedAttr.length == 0 )
                return element;

            // Adding IDs
            YFCElement ids = element.createChild("IDs");
            // The IDs block lists the three natural-key columns, not EntitlementRuleDetailItemKey;
            // each value is String.valueOf of getValue, so a null value becomes "null".
            YFCElement id = null;
            id = ids.createChild("ID");

                    id.setAttribute(name, "EntitlementRuleDetailKey");
                    id.setAttribute(value, String.valueOf((Object) getValue("EntitlementRuleDetailKey")));
                    id.setAttribute(dataType, getAttributeType("EntitlementRuleDetailKey").toString());

                    id = ids.createChild("ID");
                    id.setAttribute(name, "ItemID");
                    id.setAttribute(value, String.valueOf((Object) getValue("ItemID")));
                    id.setAttribute(dataType, getAttributeType("ItemID").toString());

                    id = ids.createChild("ID");
                    id.setAttribute(name, "UnitOfMeasure");
                    id.setAttribute(value, String.valueOf((Object) getValue("UnitOfMeasure")));
                    id.setAttribute(dataType, getAttributeType("UnitOfMeasure").toString());

            YFCElement attributes = element.createChild("Attributes");

            for (int i = 0; i < sAuditedAttr.length; i++)
            {
                String sAttr = sAuditedAttr[i];
                // Changed names outside the audit map are skipped; each remaining name gets
                // OldValue (only when non-null), NewValue, an optional ModificationType and
                // DataType.
                if (cFullAuditedAttr.contains(sAttr) )
                {
                    YFCElement attribute = attributes.createChild("Attribute");
                        Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
                        if (sOldVal != null)
                            attribute.setAttribute("OldValue", String.valueOf(sOldVal));
                        attribute.setAttribute("NewValue", String.valueOf((Object) getValue(sAttr)));
                        if (!YFCCommon.isVoid(sModificationType))
                            attribute.setAttribute("ModificationType", sModificationType);
						// DataType is the Class's toString, for example "class java.lang.String"
						// for ItemID or "class java.lang.Long" for Lockid.
						attribute.setAttribute(dataType, getAttributeType(sAttr).toString());
						if (sAttr.startsWith("Extn")) {
							sAttr = sAttr.substring(5);
							attribute.setAttribute("Extended", "Y");
						}
						attribute.setAttribute(name, sAttr);
                 }
            }
		return element;

  }
/**
 * @exclude
 */
  public Set getChangedAttributesForAudit(String sCheckPointId)
  {
  	// Delegates to the inherited getChangedAttributes with the checkpoint id it receives, which
  	// getMyAudit passes as "AuditCheckpoint".
  	return getChangedAttributes(sCheckPointId);
  }

/**
 *@exclude
 */
public boolean isAudited()
{
	return true;
}

/**
 *@exclude
 */
public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
{
	boolean bAuditGenearated = false;
	String elementName = sElementName;
	YFCDocument doc=retVal.getOwnerDocument();
	YFCElement el = doc.createElement("CustomAuditDetails");

	if(YFCCommon.isVoid(elementName))
	    elementName = "AuditDetail";

	if(bAuditGenearated)
	    retVal.appendChild(el);

	return bAuditGenearated;
}

    	/**
		 * @exclude
		 */
		public String[] getAuditReferences(){
		   // Returns an empty array, never null, so callers can iterate it directly.
		   String[] sAttr = new String[0];
		   return sAttr;
		}
    public void purge(YFCDocument doc, YFCElement retVal)
    {
       YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_BEFORE_PURGE, this);

       // A template without attributes makes writeXML include every column; the resulting element
       // is named Purge and tagged with the table code.
       YFCElement template = doc.createElement(ENTITLE_RULE_DTL_ITEM_XMLNAME);
       YFCElement ePurge = getXML(doc, template, "Purge");
       ePurge.setAttribute("TableName", this.getTableCode());
       // The XML is captured before the row is purged, so it holds the values as they were at
       // purge time; retVal receives it only after the home call returns.
       YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().purge(getDBContext(), this);
       retVal.appendChild(ePurge);

       YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), EP_AFTER_PURGE, this);

    }
	public void restore()
	{
	}

	/**
	 *@exclude
	 */
	public boolean hasAnyHangoffChanged(){
		return false;
	}

	/**
	 * @exclude
	 */
   	public boolean isHistory(){
   		return false;
   	}


	protected void loadRest() {
		// Single entry point for lazy loading, used by every getter and setter above; which fields
		// get filled is up to the DB home.
		YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().loadRest(this);
   }

   public void internStrings() {
		// The key-like strings are interned only when they are no longer than the inherited
		// internThreshold, while the four housekeeping strings below are interned whatever their
		// length.
		if (this.entitle_Rule_Dtl_Item_Key != null && this.entitle_Rule_Dtl_Item_Key.length() <= internThreshold) {
			this.entitle_Rule_Dtl_Item_Key = this.entitle_Rule_Dtl_Item_Key.intern();
		}
		if (this.entitlement_Rule_Dtl_Key != null && this.entitlement_Rule_Dtl_Key.length() <= internThreshold) {
			this.entitlement_Rule_Dtl_Key = this.entitlement_Rule_Dtl_Key.intern();
		}
		if (this.item_Id != null && this.item_Id.length() <= internThreshold) {
			this.item_Id = this.item_Id.intern();
		}
		if (this.uom != null && this.uom.length() <= internThreshold) {
			this.uom = this.uom.intern();
		}
		if (null != this.createuserid) {
			this.createuserid = this.createuserid.intern();
		}
		if (null != this.modifyuserid) {
			this.modifyuserid = this.modifyuserid.intern();
		}
		if (null != this.createprogid) {
			this.createprogid = this.createprogid.intern();
		}
		if (null != this.modifyprogid) {
			this.modifyprogid = this.modifyprogid.intern();
		}
	}

   public void addToBatch(YFCDBContext ctx) throws YFCDBException {
     // Both batch calls take an explicit context instead of this object's own context and delegate
     // to the DB home.
     YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().addToBatch(ctx,this);
   }
   
   public void executeBatch(YFCDBContext ctx) throws YFCDBException {
     YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().executeBatch(ctx,this);
   }
	/**
	 * Reports a fixed size through IObjectSize, the same for every instance whatever its field
	 * contents.
	 */
	public int getObjectSize() {
		int size = 0;

	  	size += 452 + 38;

		return size;
	}

	protected void unsetDBHKFields() {
	     // Does nothing unless the per-table flag is on; otherwise it drops the six housekeeping
	     // values and clears bits 4 to 9, so on a stored record the next getter or setter of any
	     // of them calls loadRest.
	     if (!bUnsetDBHKFieldsForTable) return;
		this.modifyuserid=null;
		this.loadedFlags.clear(7);
		this.modifyprogid=null;
		this.loadedFlags.clear(9);
		this.createuserid=null;
		this.loadedFlags.clear(6);
		this.createprogid=null;
		this.loadedFlags.clear(8);
		this.modifyts=null;
		this.loadedFlags.clear(5);
		this.createts=null;
		this.loadedFlags.clear(4);
	}

	protected void loadRestIfDBHKFieldsNotSet() {
		// Calls loadRest only under the same per-table flag that lets unsetDBHKFields drop the
		// housekeeping fields.
		if(bUnsetDBHKFieldsForTable) loadRest();
	}

}
