/*
 * Maps one row of the YFS_ITEM_UOM table to a lazily loaded entity: a unit of measure for an item,
 * with its quantity, package tolerances, dimensions, weight and audit columns. Each of the 23
 * columns owns one bit index in two BitSets. loadedFlags says the value is in memory, and flags
 * says it was changed; on a persisted record, getters and setters call loadRest first when the bit
 * is clear. XML comes in through setAttributes and readXML and goes out through getXML and
 * writeXML, with extension hooks around most operations. Persistence calls go to the
 * YFS_Item_UOMDBHome singleton, and the owning item row is fetched on demand by loaditem.
 */
package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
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

/**
 * Base entity for the table; newInstance builds the implementation subclass named there, while
 * getBaseCopy builds this class directly.
 */
public class YFS_Item_UOMBase extends YFCEntity implements java.lang.Cloneable, IYFS_Item_UOM , IObjectSize {

	
	/**
	 * Static table code, used by purge as the TableName attribute; getTableName returns the same
	 * text per instance.
	 */
	public static String getTableCode() {
		return "YFS_ITEM_UOM";
	}

	public String getTableName() {
		return "YFS_ITEM_UOM";
	}

	/**
	 * Table-level switch for unsetDBHKFields and loadRestIfDBHKFieldsNotSet. It is on only when
	 * the inherited global flag is on and the property yfs.unset.dbhk.fields.YFS_ITEM_UOM reads
	 * true; the call passes true as its default. It is read once at class load, so a later change
	 * to the property does not reach this class.
	 */
	private static final boolean bUnsetDBHKFieldsForTable = YFCEntity.bUnsetDBHKFields
			&& Manager.getBooleanProperty("yfs",
					"yfs.unset.dbhk.fields.YFS_ITEM_UOM", true);
	boolean updateInProgress = false;
	boolean updateHangoffInProgress = false;
	/**
	 * Default element name used by basicGetXML, basicDBGetXML and purge; getXML(doc, template)
	 * spells the same literal.
	 */
	public static final String ITEM_UOM_XMLNAME = "ItemUOM";
	/**
	 * Extension point ids passed to YFCExtensionPointRegistry. Each BEFORE/AFTER pair brackets the
	 * matching operation below, with the entity itself as the argument, or an epdata wrapper for
	 * XML reads and writes.
	 */
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item_UOM.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item_UOM.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item_UOM.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item_UOM.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item_UOM.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item_UOM.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item_UOM.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item_UOM.AFTER_INSERT";
	public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_UOM.BEFORE_INSERT_NO_KEY_GEN";
	public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item_UOM.AFTER_INSERT_NO_KEY_GEN";
	public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item_UOM.BEFORE_PURGE";
	public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item_UOM.AFTER_PURGE";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item_UOM.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item_UOM.AFTER_READ_XML";
	public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item_UOM.BEFORE_SET_ATTRIBUTES";
	public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item_UOM.AFTER_SET_ATTRIBUTES";
	public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item_UOM.BEFORE_GET_ATTRIBUTES";
	public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item_UOM.AFTER_GET_ATTRIBUTES";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item_UOM.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item_UOM.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item_UOM.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item_UOM.AFTER_UPDATE_RECURSIVE";
	public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item_UOM.BEFORE_VALIDATE_DELETE";
	public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item_UOM.AFTER_VALIDATE_DELETE";
	public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item_UOM.BEFORE_SET_BEAN";
	public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item_UOM.AFTER_SET_BEAN";
	public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item_UOM.BEFORE_GET_BEAN";
	public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item_UOM.AFTER_GET_BEAN";
	/**
	 * XML attribute names compared by getAttrForXMLName, setAttrForXMLName and getAttributeType.
	 * setAttributes, writeXML and the static block spell the same names as literals, so renaming a
	 * constant alone does not change the XML.
	 */
	public static final String ITEM_UOM_KEY = "ItemUOMKey";
	public static final String ITEM_KEY = "ItemKey";
	public static final String UOM = "UnitOfMeasure";
	public static final String QUANTITY = "Quantity";
	public static final String POSITIVE_PACKAGE_TOLERANCE_QTY = "PositivePackageToleranceQty";
	public static final String NEGATIVE_PACKAGE_TOLERANCE_QTY = "NegativePackageToleranceQty";
	public static final String LENGTH = "Length";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String WEIGHT = "Weight";
	public static final String LENGTH_UOM = "LengthUOM";
	public static final String WIDTH_UOM = "WidthUOM";
	public static final String HEIGHT_UOM = "HeightUOM";
	public static final String WEIGHT_UOM = "WeightUOM";
	public static final String IS_ORDERING_UOM = "IsOrderingUOM";
	public static final String IS_OPERATIONAL_UOM = "IsOperationalUOM";
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName() {
		return "Item_UOM";
	}
	
	public String getEntityClassName() {
		return "YFS_Item_UOM";
	}
	
	/**
	 * Singleton DB home that carries out loadRest, update, insert, delete, purge and the batch
	 * calls for this table.
	 */
	public YFCEntityDBHome getDBHomeInstance() {
		return YFS_Item_UOMDBHome.getInstance();
	}
	
	/**
	 * One bit per column, indexed 0 to 22 in field declaration order, from 0 for ItemUOMKey to 22
	 * for Modifyprogid. A set bit means the field already holds the stored or assigned value, so
	 * its getter will not call loadRest.
	 */
	BitSet loadedFlags = new BitSet(23);

	public BitSet getLoadedFlags(){
		return this.loadedFlags;
	}
	
	/**
	 * Dirty bits with the same indexing as loadedFlags. A setter sets its bit only when the value
	 * actually changes.
	 */
	BitSet flags = new BitSet(23);
	
	/**
	 * Sets or clears all 23 dirty bits at once; for example, setFlags(true) makes every column
	 * count as changed, whatever its value.
	 */
	public void setFlags(boolean value) {
		for(int i=0; i<23;i++){
			if (value == true){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Same for the loaded bits: setLoadedFlags(false) makes the next getter or setter on a
	 * persisted record call loadRest.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0; i<23;i++){
			if (value == true){
				loadedFlags.set(i);
			}else {
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Returns on the first set dirty bit, so a record whose setters never changed a value, and
	 * which setFlags never touched, returns false.
	 */
	public boolean hasChanged(){
		for(int i=0; i<23;i++){
			if (flags.get(i) == true){
				return true;
			}
		}
		return false;
	}



	/**
	 * Same as newInstance(null): the record has no DB context until one is set.
	 */
	public static YFS_Item_UOM newInstance() {
		return YFS_Item_UOMBase.newInstance(null);
	}

	
	/**
	 * Loads the implementation class named in the string by reflection rather than using this base
	 * class, so that class must be on the classpath with an accessible no-argument constructor.
	 * Any failure, such as a missing class, a bad cast or a constructor exception, is wrapped in
	 * YFCException. The result is marked new, so its getters never call loadRest.
	 */
	public static YFS_Item_UOM newInstance(YFCDBContext ctx) {
		YFS_Item_UOM retVal = null;
			
		try {
			retVal = (YFS_Item_UOM) Class.forName("com.pelmevel.ycm.customdb.YFS_Item_UOMImpl").newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		retVal.setNewRecord(true);
		retVal.setDBContext(ctx);
		return retVal;
	}

	/**
	 * Static maps from XML attribute name to group. The static block fills both with all 23 names,
	 * each mapped to the NULL_XML_GROUP sentinel, which getXMLGroup reads as the default ItemUOM
	 * group.
	 */
	private static Map attributeGroupMap = new HashMap();
	private static Map auditAttributeGroupMap = new HashMap();

	/**
	 * Sentinel matched through Object.equals, which is reference equality, so only this exact
	 * object counts as the default group.
	 */
	private static Object NULL_XML_GROUP = new Object();
	/**
	 * Returns the live static map, not a copy, so anything a caller puts in it is seen by every
	 * instance and by the lookups below.
	 */
	public static Map getAttributeGroupMap() {
		return YFS_Item_UOMBase.attributeGroupMap;
	}
	public static Map getExtendAttributeGroupMap() {
		return null;
	}
	/**
	 * keySet is a live view of the static map, not a snapshot.
	 */
	public static Set getXMLAttributeNames() {
		return YFS_Item_UOMBase.attributeGroupMap.keySet();
	}

	public static Set getXMLExtendedAttributeNames() {
		return null;
	}
	public static Set getAuditXMLAttributeNames() {
		return YFS_Item_UOMBase.auditAttributeGroupMap.keySet();
	}
	/**
	 * A name mapped to the sentinel gives "ItemUOM". For a name absent from the map, get returns
	 * null, the sentinel test fails and the cast returns null. For example, getXMLGroup("Length")
	 * gives "ItemUOM" and getXMLGroup("Foo") gives null.
	 */
	public String getXMLGroup(String xmlName) {
		if (NULL_XML_GROUP.equals(YFS_Item_UOMBase.attributeGroupMap.get(xmlName))) {
			return "ItemUOM";
		}
		return (String)YFS_Item_UOMBase.attributeGroupMap.get(xmlName);
	}

	/**
	 * A null group returns all names, and "Extn" returns null because there are no extended
	 * attributes. Any other group collects the keys whose value is a String equal to it. With the
	 * static block's entries every value is the sentinel object, not a String, so "ItemUOM" yields
	 * an empty set, which is returned as null.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName) {
		if (xmlGroupName == null) {
			return getXMLAttributeNames();
		} else if (YFCCommon.equals("Extn", xmlGroupName)) {
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();
		Iterator i = YFS_Item_UOMBase.attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = YFS_Item_UOMBase.attributeGroupMap.get(key);
			if (o instanceof String) {
				String val = (String)o;
				if (YFCCommon.equals(xmlGroupName, val)) {
					oSet.add(key);
				}
			}
		}

		return ((oSet.size() == 0) ? null : oSet);
	}
	
	/**
	 * Keeps every key whose value is not a String, plus String values other than "NOT_SHOWN"; with
	 * the static block's entries that is all 23 names. An empty result comes back as null, not as
	 * an empty set.
	 */
	public static Set getVisibleXMLAttributeNames() {
		Set oSet = new HashSet();
		Iterator i = YFS_Item_UOMBase.attributeGroupMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			Object o = YFS_Item_UOMBase.attributeGroupMap.get(key);
			if (o instanceof String) {
				String val = (String)o;
				if (!YFCCommon.equals("NOT_SHOWN", val)) {
					oSet.add(key);
				}
			} else {
				oSet.add(key);
			}
		}
		return ((oSet.size() == 0) ? null : oSet);
	}

	public static Set getVisibleXMLExtendedAttributeNames() {
		return null;
	}

	protected String item_Uom_Key;
	/**
	 * On a persisted record with bit 0 clear, loadRest is called first so the value comes from the
	 * database. New records skip loading and return whatever was set, null by default.
	 */
	public String getItem_Uom_Key() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(0))
				loadRest();
		}
		return item_Uom_Key;
	}
	/**
	 * Loads first so the change test compares against the stored value rather than an unloaded
	 * null. Only a difference reported by the inherited two-argument equals sets dirty bit 0 and
	 * loaded bit 0 and fires an ItemUOMKey change event with the old and new values. Setting the
	 * same value twice therefore flags and fires only once.
	 */
	public void setItem_Uom_Key(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(0))
				loadRest();
		}
		if (!equals(this.item_Uom_Key , aValue)) {
			String oldValue = this.item_Uom_Key;			
			this.item_Uom_Key = aValue;
			flags.set(0);
			loadedFlags.set(0);
			propertySupport.firePropertyChange("ItemUOMKey", oldValue, this.item_Uom_Key);
		}
	}
	/**
	 * Same lazy load and field as getItem_Uom_Key. The table has a single-column key, so the
	 * compound key methods below return null.
	 */
	public String getPrimaryKey() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(0))
				loadRest();
		}
		return item_Uom_Key;
	}

	public Object[] getCompoundPrimaryKey() {
		return null;
	}

	public String[] getCompoundPrimaryKeyType() {
		return null;
	}

	/**
	 * Every remaining column repeats the load-then-compare pattern of ItemUOMKey under its own bit
	 * index; item_Key, at bit 1, also drives loaditem.
	 */
	protected String item_Key;
	public String getItem_Key() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(1))
				loadRest();
		}
		return item_Key;
	}
	public void setItem_Key(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(1))
				loadRest();
		}
		if (!equals(this.item_Key , aValue)) {
			String oldValue = this.item_Key;			
			this.item_Key = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange("ItemKey", oldValue, this.item_Key);
		}
	}
	protected String uom;
	public String getUom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(2))
				loadRest();
		}
		return uom;
	}
	public void setUom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(2))
				loadRest();
		}
		if (!equals(this.uom , aValue)) {
			String oldValue = this.uom;			
			this.uom = aValue;
			flags.set(2);
			loadedFlags.set(2);
			propertySupport.firePropertyChange("UnitOfMeasure", oldValue, this.uom);
		}
	}
	/**
	 * Numeric columns start at 0.0 on a new record, so until they are set they supply 0.0 to
	 * writeXML and getAttrForXMLName.
	 */
	protected double quantity=0.0;
	public double getQuantity() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(3))
				loadRest();
		}
		return quantity;
	}
	public void setQuantity(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(3))
				loadRest();
		}
		if (!equals(this.quantity , aValue)) {
			double oldValue = this.quantity;			
			this.quantity = aValue;
			flags.set(3);
			loadedFlags.set(3);
			propertySupport.firePropertyChange("Quantity", oldValue, this.quantity);
		}
	}
	/**
	 * The two tolerance quantities, bits 4 and 5, are the only columns that writeXML writes with
	 * setQtyAttribute instead of setAttribute.
	 */
	protected double positive_Package_Tolerance_Qty=0.0;
	public double getPositive_Package_Tolerance_Qty() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(4))
				loadRest();
		}
		return positive_Package_Tolerance_Qty;
	}
	public void setPositive_Package_Tolerance_Qty(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(4))
				loadRest();
		}
		if (!equals(this.positive_Package_Tolerance_Qty , aValue)) {
			double oldValue = this.positive_Package_Tolerance_Qty;			
			this.positive_Package_Tolerance_Qty = aValue;
			flags.set(4);
			loadedFlags.set(4);
			propertySupport.firePropertyChange("PositivePackageToleranceQty", oldValue, this.positive_Package_Tolerance_Qty);
		}
	}
	protected double negative_Package_Tolerance_Qty=0.0;
	public double getNegative_Package_Tolerance_Qty() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(5))
				loadRest();
		}
		return negative_Package_Tolerance_Qty;
	}
	public void setNegative_Package_Tolerance_Qty(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(5))
				loadRest();
		}
		if (!equals(this.negative_Package_Tolerance_Qty , aValue)) {
			double oldValue = this.negative_Package_Tolerance_Qty;			
			this.negative_Package_Tolerance_Qty = aValue;
			flags.set(5);
			loadedFlags.set(5);
			propertySupport.firePropertyChange("NegativePackageToleranceQty", oldValue, this.negative_Package_Tolerance_Qty);
		}
	}
	/**
	 * The dimensions use bits 6 to 9 and their units bits 10 to 13. A value and its unit are
	 * separate columns with separate dirty bits, so changing Length alone does not mark LengthUOM
	 * changed.
	 */
	protected double length=0.0;
	public double getLength() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(6))
				loadRest();
		}
		return length;
	}
	public void setLength(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(6))
				loadRest();
		}
		if (!equals(this.length , aValue)) {
			double oldValue = this.length;			
			this.length = aValue;
			flags.set(6);
			loadedFlags.set(6);
			propertySupport.firePropertyChange("Length", oldValue, this.length);
		}
	}
	protected double width=0.0;
	public double getWidth() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(7))
				loadRest();
		}
		return width;
	}
	public void setWidth(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(7))
				loadRest();
		}
		if (!equals(this.width , aValue)) {
			double oldValue = this.width;			
			this.width = aValue;
			flags.set(7);
			loadedFlags.set(7);
			propertySupport.firePropertyChange("Width", oldValue, this.width);
		}
	}
	protected double height=0.0;
	public double getHeight() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(8))
				loadRest();
		}
		return height;
	}
	public void setHeight(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(8))
				loadRest();
		}
		if (!equals(this.height , aValue)) {
			double oldValue = this.height;			
			this.height = aValue;
			flags.set(8);
			loadedFlags.set(8);
			propertySupport.firePropertyChange("Height", oldValue, this.height);
		}
	}
	protected double weight=0.0;
	public double getWeight() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(9))
				loadRest();
		}
		return weight;
	}
	public void setWeight(double aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(9))
				loadRest();
		}
		if (!equals(this.weight , aValue)) {
			double oldValue = this.weight;			
			this.weight = aValue;
			flags.set(9);
			loadedFlags.set(9);
			propertySupport.firePropertyChange("Weight", oldValue, this.weight);
		}
	}
	protected String length_Uom;
	public String getLength_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(10))
				loadRest();
		}
		return length_Uom;
	}
	public void setLength_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(10))
				loadRest();
		}
		if (!equals(this.length_Uom , aValue)) {
			String oldValue = this.length_Uom;			
			this.length_Uom = aValue;
			flags.set(10);
			loadedFlags.set(10);
			propertySupport.firePropertyChange("LengthUOM", oldValue, this.length_Uom);
		}
	}
	protected String width_Uom;
	public String getWidth_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(11))
				loadRest();
		}
		return width_Uom;
	}
	public void setWidth_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(11))
				loadRest();
		}
		if (!equals(this.width_Uom , aValue)) {
			String oldValue = this.width_Uom;			
			this.width_Uom = aValue;
			flags.set(11);
			loadedFlags.set(11);
			propertySupport.firePropertyChange("WidthUOM", oldValue, this.width_Uom);
		}
	}
	protected String height_Uom;
	public String getHeight_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(12))
				loadRest();
		}
		return height_Uom;
	}
	public void setHeight_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(12))
				loadRest();
		}
		if (!equals(this.height_Uom , aValue)) {
			String oldValue = this.height_Uom;			
			this.height_Uom = aValue;
			flags.set(12);
			loadedFlags.set(12);
			propertySupport.firePropertyChange("HeightUOM", oldValue, this.height_Uom);
		}
	}
	protected String weight_Uom;
	public String getWeight_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(13))
				loadRest();
		}
		return weight_Uom;
	}
	public void setWeight_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(13))
				loadRest();
		}
		if (!equals(this.weight_Uom , aValue)) {
			String oldValue = this.weight_Uom;			
			this.weight_Uom = aValue;
			flags.set(13);
			loadedFlags.set(13);
			propertySupport.firePropertyChange("WeightUOM", oldValue, this.weight_Uom);
		}
	}
	/**
	 * Stored as free text; setAttributes passes it through unchanged except that null becomes a
	 * single space.
	 */
	protected String is_Ordering_Uom;
	public String getIs_Ordering_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(14))
				loadRest();
		}
		return is_Ordering_Uom;
	}
	public void setIs_Ordering_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(14))
				loadRest();
		}
		if (!equals(this.is_Ordering_Uom , aValue)) {
			String oldValue = this.is_Ordering_Uom;			
			this.is_Ordering_Uom = aValue;
			flags.set(14);
			loadedFlags.set(14);
			propertySupport.firePropertyChange("IsOrderingUOM", oldValue, this.is_Ordering_Uom);
		}
	}
	protected String is_Operational_Uom;
	public String getIs_Operational_Uom() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(15))
				loadRest();
		}
		return is_Operational_Uom;
	}
	public void setIs_Operational_Uom(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(15))
				loadRest();
		}
		if (!equals(this.is_Operational_Uom , aValue)) {
			String oldValue = this.is_Operational_Uom;			
			this.is_Operational_Uom = aValue;
			flags.set(15);
			loadedFlags.set(15);
			propertySupport.firePropertyChange("IsOperationalUOM", oldValue, this.is_Operational_Uom);
		}
	}
	/**
	 * Bit 16; starts at 0 on a new record.
	 */
	protected long lockid=0;
	public long getLockid() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(16))
				loadRest();
		}
		return lockid;
	}
	public void setLockid(long aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(16))
				loadRest();
		}
		if (!equals(this.lockid , aValue)) {
			long oldValue = this.lockid;			
			this.lockid = aValue;
			flags.set(16);
			loadedFlags.set(16);
			propertySupport.firePropertyChange("Lockid", oldValue, this.lockid);
		}
	}
	/**
	 * Fires a Lockid change event from the current value to newValue without storing newValue or
	 * touching either BitSet, so getLockid still returns the old value afterwards.
	 */
	void fireLockIdChange(long newValue){
		propertySupport.firePropertyChange("Lockid", this.lockid, newValue);
	}
	/**
	 * Bit 17. The two timestamps, bits 17 and 18, and the user and program ids, bits 19 to 22, are
	 * the columns that unsetDBHKFields clears.
	 */
	protected YTimestamp createts;
	public YTimestamp getCreatets() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(17))
				loadRest();
		}
		return createts;
	}
	public void setCreatets(YTimestamp aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(17))
				loadRest();
		}
		if (!equals(this.createts , aValue)) {
			YTimestamp oldValue = this.createts;			
			this.createts = aValue;
			flags.set(17);
			loadedFlags.set(17);
			propertySupport.firePropertyChange("Createts", oldValue, this.createts);
		}
	}
	/**
	 * A null date clears the timestamp through the main setter. Otherwise a YTimestamp is built
	 * from the date's getTime, so loading, dirty marking and the event all go through
	 * setCreatets(YTimestamp).
	 */
	public void setCreatets( YFCDate aValue) {
		if( aValue == null ) {
			setCreatets((YTimestamp)null);
			return;
		}
		setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
	}
	protected YTimestamp modifyts;
	public YTimestamp getModifyts() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(18))
				loadRest();
		}
		return modifyts;
	}
	public void setModifyts(YTimestamp aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(18))
				loadRest();
		}
		if (!equals(this.modifyts , aValue)) {
			YTimestamp oldValue = this.modifyts;			
			this.modifyts = aValue;
			flags.set(18);
			loadedFlags.set(18);
			propertySupport.firePropertyChange("Modifyts", oldValue, this.modifyts);
		}
	}
	/**
	 * Same conversion for Modifyts.
	 */
	public void setModifyts( YFCDate aValue) {
		if( aValue == null ) {
			setModifyts((YTimestamp)null);
			return;
		}
		setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
	}
	protected String createuserid;
	public String getCreateuserid() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(19))
				loadRest();
		}
		return createuserid;
	}
	public void setCreateuserid(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(19))
				loadRest();
		}
		if (!equals(this.createuserid , aValue)) {
			String oldValue = this.createuserid;			
			this.createuserid = aValue;
			flags.set(19);
			loadedFlags.set(19);
			propertySupport.firePropertyChange("Createuserid", oldValue, this.createuserid);
		}
	}
	protected String modifyuserid;
	public String getModifyuserid() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(20))
				loadRest();
		}
		return modifyuserid;
	}
	public void setModifyuserid(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(20))
				loadRest();
		}
		if (!equals(this.modifyuserid , aValue)) {
			String oldValue = this.modifyuserid;			
			this.modifyuserid = aValue;
			flags.set(20);
			loadedFlags.set(20);
			propertySupport.firePropertyChange("Modifyuserid", oldValue, this.modifyuserid);
		}
	}
	protected String createprogid;
	public String getCreateprogid() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(21))
				loadRest();
		}
		return createprogid;
	}
	public void setCreateprogid(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(21))
				loadRest();
		}
		if (!equals(this.createprogid , aValue)) {
			String oldValue = this.createprogid;			
			this.createprogid = aValue;
			flags.set(21);
			loadedFlags.set(21);
			propertySupport.firePropertyChange("Createprogid", oldValue, this.createprogid);
		}
	}
	protected String modifyprogid;
	public String getModifyprogid() {
		if (!isNewRecord()) {
			if (!loadedFlags.get(22))
				loadRest();
		}
		return modifyprogid;
	}
	public void setModifyprogid(String aValue) {
		if (!isNewRecord()) {
			if (!loadedFlags.get(22))
				loadRest();
		}
		if (!equals(this.modifyprogid , aValue)) {
			String oldValue = this.modifyprogid;			
			this.modifyprogid = aValue;
			flags.set(22);
			loadedFlags.set(22);
			propertySupport.firePropertyChange("Modifyprogid", oldValue, this.modifyprogid);
		}
	}
	/**
	 * Cache for the owning item row. itemLoaded becomes true after the first lookup or any
	 * setItem, even when the item is null, so a missing item is not looked up again.
	 */
	boolean itemLoaded=false;
	protected YFS_Item item;
	public boolean isItemLoaded() {
		return itemLoaded;
	}
	/**
	 * Runs loaditem on first use; reading the item key there may itself call loadRest.
	 */
	public YFS_Item getItem() {
		if( !itemLoaded ){
			loaditem();
		}
		return item;
	}
	/**
	 * Replaces the cached item and marks it loaded without touching item_Key or any flag, so
	 * keeping the two consistent is up to the caller.
	 */
	public void setItem(YFS_Item aValue) {
		this.item = aValue;
		itemLoaded = true;
	}
	/**
	 * A void item key caches null without a query. Otherwise it selects the YFS_ITEM row whose
	 * ITEM_KEY equals the key, passing the key as a String bind parameter rather than putting it
	 * into the SQL text.
	 */
	protected void loaditem() {

		if (YFCCommon.isVoid(getItem_Key())) {
			setItem(null);
		} else {
			String strWhere = getItemWhereClausePS();
			Object[] attr = {
				new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};

			setItem((YFS_Item)YFS_ItemDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(), strWhere, false, false, null, attr));
		}
	}

	/**
	 * Builds " WHERE (YFS_ITEM.ITEM_KEY = ? )" with one placeholder, which matches the single
	 * YFCAttrType in loaditem; any added condition needs a matching parameter there.
	 */
	protected String getItemWhereClausePS() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		sbuf.append("YFS_ITEM.ITEM_KEY = ? ");
		sbuf.append(')');
		return sbuf.toString();
	}

    public YFCEntity getParentDataSecurityEntity(String relationshipName){
			return null;
    }

	/**
	 * Uses the owning item's locking entity, so this call may load the item from the database
	 * first.
	 */
	public YFCEntity getLockingEntity(){
			YFS_ItemBase parentEntity = this.getItem();
			return parentEntity.getLockingEntity();
	}

	/**
	 * Copy of the last ExtnDataElement child read by readExtnDataElement; getXML imports it back
	 * into its output.
	 */
	private YFCElement aExtnDataElement = null;

	/**
	 * Registers all 23 names in both maps. getXMLAttributeNames, getVisibleXMLAttributeNames and
	 * getMyAudit see only the names listed here, so a new column must be added to both lists.
	 */
	static
	{
			YFS_Item_UOMBase.attributeGroupMap.put("ItemUOMKey", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Quantity", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("PositivePackageToleranceQty", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("NegativePackageToleranceQty", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Length", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Width", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Height", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Weight", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("LengthUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("WidthUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("HeightUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("WeightUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("IsOrderingUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("IsOperationalUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Lockid", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Createts", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
			YFS_Item_UOMBase.attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("ItemUOMKey", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Quantity", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("PositivePackageToleranceQty", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("NegativePackageToleranceQty", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Length", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Width", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Height", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Weight", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("LengthUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("WidthUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("HeightUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("WeightUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("IsOrderingUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("IsOperationalUOM", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
			YFS_Item_UOMBase.auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
	}

	/**
	 * A null element or a missing ExtnDataElement child leaves the stored copy as it was.
	 * Otherwise the child is deep-imported into a freshly created document, detached from the
	 * input tree.
	 */
	private void readExtnDataElement(YFCElement element) {
		if(element == null)
			return;

		YFCElement extnElement = element.getChildElement( "ExtnDataElement");
		if( extnElement != null ) {
 		 YFCDocument aDoc = YFCDocument.createDocument();
		 YFCElement aElm = aDoc.importNode(extnElement,true);
		 aExtnDataElement =aElm;
		}
	}
	private YFCElement getExtnDataElement() {
		return aExtnDataElement;
	}

	/**
	 * Applies only the attributes present on the element, so absent ones keep their current
	 * values. Each value goes through its setter, so only real changes set dirty bits and fire
	 * events. String attributes that come back null become a single space. The element must not be
	 * null, and the hooks run before and after.
	 */
	public void setAttributes(YFCElement element) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_SET_ATTRIBUTES,this);

		if (element.hasAttribute( "ItemUOMKey")) {
			String Item_Uom_KeyValue = element.getAttribute( "ItemUOMKey");
			Item_Uom_KeyValue = (Item_Uom_KeyValue==null)?" ":Item_Uom_KeyValue;
			setItem_Uom_Key( Item_Uom_KeyValue);
		}
		if (element.hasAttribute( "ItemKey")) {
			String Item_KeyValue = element.getAttribute( "ItemKey");
			Item_KeyValue = (Item_KeyValue==null)?" ":Item_KeyValue;
			setItem_Key( Item_KeyValue);
		}
		if (element.hasAttribute( "UnitOfMeasure")) {
			String UomValue = element.getAttribute( "UnitOfMeasure");
			UomValue = (UomValue==null)?" ":UomValue;
			setUom( UomValue);
		}
		if (element.hasAttribute( "Quantity")) {
			double QuantityValue = element.getDoubleAttribute( "Quantity");
			setQuantity( QuantityValue);
		}
		if (element.hasAttribute( "PositivePackageToleranceQty")) {
			double Positive_Package_Tolerance_QtyValue = element.getDoubleAttribute( "PositivePackageToleranceQty");
			setPositive_Package_Tolerance_Qty( Positive_Package_Tolerance_QtyValue);
		}
		if (element.hasAttribute( "NegativePackageToleranceQty")) {
			double Negative_Package_Tolerance_QtyValue = element.getDoubleAttribute( "NegativePackageToleranceQty");
			setNegative_Package_Tolerance_Qty( Negative_Package_Tolerance_QtyValue);
		}
		if (element.hasAttribute( "Length")) {
			double LengthValue = element.getDoubleAttribute( "Length");
			setLength( LengthValue);
		}
		if (element.hasAttribute( "Width")) {
			double WidthValue = element.getDoubleAttribute( "Width");
			setWidth( WidthValue);
		}
		if (element.hasAttribute( "Height")) {
			double HeightValue = element.getDoubleAttribute( "Height");
			setHeight( HeightValue);
		}
		if (element.hasAttribute( "Weight")) {
			double WeightValue = element.getDoubleAttribute( "Weight");
			setWeight( WeightValue);
		}
		if (element.hasAttribute( "LengthUOM")) {
			String Length_UomValue = element.getAttribute( "LengthUOM");
			Length_UomValue = (Length_UomValue==null)?" ":Length_UomValue;
			setLength_Uom( Length_UomValue);
		}
		if (element.hasAttribute( "WidthUOM")) {
			String Width_UomValue = element.getAttribute( "WidthUOM");
			Width_UomValue = (Width_UomValue==null)?" ":Width_UomValue;
			setWidth_Uom( Width_UomValue);
		}
		if (element.hasAttribute( "HeightUOM")) {
			String Height_UomValue = element.getAttribute( "HeightUOM");
			Height_UomValue = (Height_UomValue==null)?" ":Height_UomValue;
			setHeight_Uom( Height_UomValue);
		}
		if (element.hasAttribute( "WeightUOM")) {
			String Weight_UomValue = element.getAttribute( "WeightUOM");
			Weight_UomValue = (Weight_UomValue==null)?" ":Weight_UomValue;
			setWeight_Uom( Weight_UomValue);
		}
		if (element.hasAttribute( "IsOrderingUOM")) {
			String Is_Ordering_UomValue = element.getAttribute( "IsOrderingUOM");
			Is_Ordering_UomValue = (Is_Ordering_UomValue==null)?" ":Is_Ordering_UomValue;
			setIs_Ordering_Uom( Is_Ordering_UomValue);
		}
		if (element.hasAttribute( "IsOperationalUOM")) {
			String Is_Operational_UomValue = element.getAttribute( "IsOperationalUOM");
			Is_Operational_UomValue = (Is_Operational_UomValue==null)?" ":Is_Operational_UomValue;
			setIs_Operational_Uom( Is_Operational_UomValue);
		}
		if (element.hasAttribute( "Lockid")) {
			long LockidValue = element.getLongAttribute( "Lockid");
			setLockid( LockidValue);
		}
		if (element.hasAttribute( "Createts")) {
			YTimestamp CreatetsValue = element.getYTimestampAttribute( "Createts");
			setCreatets( CreatetsValue);
		}
		if (element.hasAttribute( "Modifyts")) {
			YTimestamp ModifytsValue = element.getYTimestampAttribute( "Modifyts");
			setModifyts( ModifytsValue);
		}
		if (element.hasAttribute( "Createuserid")) {
			String CreateuseridValue = element.getAttribute( "Createuserid");
			CreateuseridValue = (CreateuseridValue==null)?" ":CreateuseridValue;
			setCreateuserid( CreateuseridValue);
		}
		if (element.hasAttribute( "Modifyuserid")) {
			String ModifyuseridValue = element.getAttribute( "Modifyuserid");
			ModifyuseridValue = (ModifyuseridValue==null)?" ":ModifyuseridValue;
			setModifyuserid( ModifyuseridValue);
		}
		if (element.hasAttribute( "Createprogid")) {
			String CreateprogidValue = element.getAttribute( "Createprogid");
			CreateprogidValue = (CreateprogidValue==null)?" ":CreateprogidValue;
			setCreateprogid( CreateprogidValue);
		}
		if (element.hasAttribute( "Modifyprogid")) {
			String ModifyprogidValue = element.getAttribute( "Modifyprogid");
			ModifyprogidValue = (ModifyprogidValue==null)?" ":ModifyprogidValue;
			setModifyprogid( ModifyprogidValue);
		}
		// The Operation value is passed to setDBAction as is; the inherited code decides what it
		// means.
		if (element.hasAttribute( "Operation")) {
			setDBAction(element.getAttribute( "Operation"));
		}

		if (element.hasAttribute( "ValidateDeleteCascade")) {			
			setValidateDeleteCascade(element.getBooleanAttribute( "ValidateDeleteCascade"));
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_SET_ATTRIBUTES,this);
	}
	public void setExtendedAttributes(YFCElement element) {
	}


	/**
	 * Copies every column through the other record's getters, which may run loadRest on that
	 * record, and through this record's setters, so only the differing columns become dirty and
	 * fire events. The DB context is taken only when the other record has one. The cached item and
	 * extension element are not copied, and timestamps are cloned so the two records do not share
	 * a mutable YTimestamp.
	 */
	public void copyFrom(YFS_Item_UOMBase other) {
		YFCDBContext ctx = other.getDBContext();
		if(ctx != null)
		{
			setDBContext(ctx);
		}
		String Item_Uom_KeyValue = other.getItem_Uom_Key();
			setItem_Uom_Key(Item_Uom_KeyValue);
		String Item_KeyValue = other.getItem_Key();
			setItem_Key(Item_KeyValue);
		String UomValue = other.getUom();
			setUom(UomValue);
		double QuantityValue = other.getQuantity();
			setQuantity(QuantityValue);
		double Positive_Package_Tolerance_QtyValue = other.getPositive_Package_Tolerance_Qty();
			setPositive_Package_Tolerance_Qty(Positive_Package_Tolerance_QtyValue);
		double Negative_Package_Tolerance_QtyValue = other.getNegative_Package_Tolerance_Qty();
			setNegative_Package_Tolerance_Qty(Negative_Package_Tolerance_QtyValue);
		double LengthValue = other.getLength();
			setLength(LengthValue);
		double WidthValue = other.getWidth();
			setWidth(WidthValue);
		double HeightValue = other.getHeight();
			setHeight(HeightValue);
		double WeightValue = other.getWeight();
			setWeight(WeightValue);
		String Length_UomValue = other.getLength_Uom();
			setLength_Uom(Length_UomValue);
		String Width_UomValue = other.getWidth_Uom();
			setWidth_Uom(Width_UomValue);
		String Height_UomValue = other.getHeight_Uom();
			setHeight_Uom(Height_UomValue);
		String Weight_UomValue = other.getWeight_Uom();
			setWeight_Uom(Weight_UomValue);
		String Is_Ordering_UomValue = other.getIs_Ordering_Uom();
			setIs_Ordering_Uom(Is_Ordering_UomValue);
		String Is_Operational_UomValue = other.getIs_Operational_Uom();
			setIs_Operational_Uom(Is_Operational_UomValue);
		long LockidValue = other.getLockid();
			setLockid(LockidValue);
		YTimestamp CreatetsValue = other.getCreatets();
			setCreatets((CreatetsValue ==null)?null:(YTimestamp)CreatetsValue.clone());
		YTimestamp ModifytsValue = other.getModifyts();
			setModifyts((ModifytsValue ==null)?null:(YTimestamp)ModifytsValue.clone());
		String CreateuseridValue = other.getCreateuserid();
			setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = other.getModifyuserid();
			setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = other.getCreateprogid();
			setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = other.getModifyprogid();
			setModifyprogid(ModifyprogidValue);

	}

	/**
	 * Reads only the key attributes ItemUOMKey, ItemKey and UnitOfMeasure, with the same
	 * null-to-space rule as setAttributes; equals(YFCElement) uses it to build a probe record.
	 */
	public void setUniqueAttributes(YFCElement element) {
		if (element.hasAttribute( "ItemUOMKey")) {
			String Item_Uom_KeyValue = element.getAttribute( "ItemUOMKey");
			Item_Uom_KeyValue = (Item_Uom_KeyValue==null)?" ":Item_Uom_KeyValue;
			setItem_Uom_Key( Item_Uom_KeyValue);
		}
		if (element.hasAttribute( "ItemKey")) {
			String Item_KeyValue = element.getAttribute( "ItemKey");
			Item_KeyValue = (Item_KeyValue==null)?" ":Item_KeyValue;
			setItem_Key( Item_KeyValue);
		}
		if (element.hasAttribute( "UnitOfMeasure")) {
			String UomValue = element.getAttribute( "UnitOfMeasure");
			UomValue = (UomValue==null)?" ":UomValue;
			setUom( UomValue);
		}
	}
	/**
	 * Primary keys decide when both sides have one. Otherwise the item key and unit of measure
	 * must both match, and a side whose item key and unit are both null never matches. Example:
	 * this record has key null, item I1, unit EACH; the other has key K7, item I1, unit EACH. The
	 * key test is skipped and the result is true. The getters may run loadRest on either record.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof YFS_Item_UOMBase) {
			YFS_Item_UOMBase other = (YFS_Item_UOMBase)o;

			if (this.getItem_Uom_Key() != null && other.getItem_Uom_Key() != null) {
				return equals(this.getItem_Uom_Key(), other.getItem_Uom_Key());
			}

			// Without primary keys, compare on the unique key (item and unit of measure)
			if ((this.getItem_Key() == null && this.getUom() == null) || 
			(other.getItem_Key() == null && other.getUom() == null))
			{
			}
			else if (equals(this.getItem_Key(), other.getItem_Key()) && 
			equals(this.getUom(), other.getUom()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a new, unsaved probe from the element's key attributes and reuses equals(Object). The
	 * element is matched by ItemUOMKey when both sides have one, and otherwise by ItemKey and
	 * UnitOfMeasure.
	 */
	public boolean equals(YFCElement element) {
		YFS_Item_UOM other = YFS_Item_UOM.newInstance(this.getDBContext());
			other.setUniqueAttributes(element);
			return this.equals(other);
	}
	
	/**
	 * Hashes the primary key when present, and otherwise falls back to the inherited hashCode.
	 */
	public int hashCode() {
		if (getItem_Uom_Key() != null)
			return getItem_Uom_Key().hashCode();
		return super.hashCode();
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "ItemUOM");
	}

	/**
	 * The before hook gets a YFCEPGetXMLContent only when an extension is registered; the after
	 * hook reuses it or creates one. Columns come from getMyXML. Each template child tagged Item
	 * appends the owning item's XML, and the stored extension element is appended when there is no
	 * template or the template has an ExtnDataElement child.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {

		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent((YFCEntity)this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_GET_XML,epdata);
		}

        YFCElement retVal = doc.createElement(elementName);

		getMyXML(retVal, template);

		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				String tagName = tmpNode.getTagName();

				if ("Item".equals(tagName)) {
					getItemXML(retVal, tmpNode);
				}
			}
		}

		// A template without an ExtnDataElement child leaves the extension data out, even when
		// some is stored.
		if (getExtnDataElement() != null && (template==null || template.getChildElement("ExtnDataElement")!=null))
			retVal.importNode(getExtnDataElement());

		if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent((YFCEntity)this, doc, template);

			// The after hook may replace the whole element through epdata.retVal, and the
			// replacement is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_GET_XML,epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

	/**
	 * Writes all columns, with no template, from this object's getters.
	 */
	public YFCElement basicGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(YFS_Item_UOMBase.ITEM_UOM_XMLNAME);
		writeXML(retVal, null, null, this);
		return retVal;
	}

	/**
	 * Writes from getBaseCopy, a plain base-class copy, so getters that a subclass overrides are
	 * not used for these values.
	 */
	public final YFCElement basicDBGetXML(YFCDocument doc) {
		YFCElement retVal = doc.createElement(YFS_Item_UOMBase.ITEM_UOM_XMLNAME);
		writeXML(retVal, null, null, this.getBaseCopy());
		return retVal;
	}

	/**
	 * Writes the columns the template selects; getXML, not this method, adds the related item.
	 */
	protected void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal, null, template, this);
		if (template != null) {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement)i.next();
				tmpNode.getTagName();
			}
		}
	}
	/**
	 * Appends nothing when there is no item. Otherwise the item writes itself, using the same
	 * child template, into this element's document under the tag Item.
	 */
	protected void getItemXML(YFCElement retVal, YFCElement template) {

		 if( getItem() == null) {
			 return;
		 }
		YFCElement child = getItem().getXML(retVal.getOwnerDocument(), template, "Item");
		retVal.appendChild(child);
	}
	/**
	 * With no template, or a template with no attributes, all 23 columns are written; otherwise
	 * only the columns the template names. For example, a template carrying just ItemKey and
	 * Quantity yields those two attributes. Every call in this class passes a null groupName, so
	 * only the first branch runs.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement template, YFS_Item_UOMBase obj) {
		YFCElement element = aElement;
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		if (groupName == null) {
			if(includeAll || template.hasAttribute("ItemUOMKey")) {
				element.setAttribute("ItemUOMKey", obj.getItem_Uom_Key());
			}
			if(includeAll || template.hasAttribute("ItemKey")) {
				element.setAttribute("ItemKey", obj.getItem_Key());
			}
			if(includeAll || template.hasAttribute("UnitOfMeasure")) {
				element.setAttribute("UnitOfMeasure", obj.getUom());
			}
			if(includeAll || template.hasAttribute("Quantity")) {
				element.setAttribute("Quantity", obj.getQuantity());
			}
			if(includeAll || template.hasAttribute("PositivePackageToleranceQty")) {
				element.setQtyAttribute("PositivePackageToleranceQty", obj.getPositive_Package_Tolerance_Qty());
			}
			if(includeAll || template.hasAttribute("NegativePackageToleranceQty")) {
				element.setQtyAttribute("NegativePackageToleranceQty", obj.getNegative_Package_Tolerance_Qty());
			}
			if(includeAll || template.hasAttribute("Length")) {
				element.setAttribute("Length", obj.getLength());
			}
			if(includeAll || template.hasAttribute("Width")) {
				element.setAttribute("Width", obj.getWidth());
			}
			if(includeAll || template.hasAttribute("Height")) {
				element.setAttribute("Height", obj.getHeight());
			}
			if(includeAll || template.hasAttribute("Weight")) {
				element.setAttribute("Weight", obj.getWeight());
			}
			if(includeAll || template.hasAttribute("LengthUOM")) {
				element.setAttribute("LengthUOM", obj.getLength_Uom());
			}
			if(includeAll || template.hasAttribute("WidthUOM")) {
				element.setAttribute("WidthUOM", obj.getWidth_Uom());
			}
			if(includeAll || template.hasAttribute("HeightUOM")) {
				element.setAttribute("HeightUOM", obj.getHeight_Uom());
			}
			if(includeAll || template.hasAttribute("WeightUOM")) {
				element.setAttribute("WeightUOM", obj.getWeight_Uom());
			}
			if(includeAll || template.hasAttribute("IsOrderingUOM")) {
				element.setAttribute("IsOrderingUOM", obj.getIs_Ordering_Uom());
			}
			if(includeAll || template.hasAttribute("IsOperationalUOM")) {
				element.setAttribute("IsOperationalUOM", obj.getIs_Operational_Uom());
			}
			if(includeAll || template.hasAttribute("Lockid")) {
				element.setAttribute("Lockid", obj.getLockid());
			}
			if(includeAll || template.hasAttribute("Createts")) {
				element.setAttribute("Createts", obj.getCreatets());
			}
			if(includeAll || template.hasAttribute("Modifyts")) {
				element.setAttribute("Modifyts", obj.getModifyts());
			}
			if(includeAll || template.hasAttribute("Createuserid")) {
				element.setAttribute("Createuserid", obj.getCreateuserid());
			}
			if(includeAll || template.hasAttribute("Modifyuserid")) {
				element.setAttribute("Modifyuserid", obj.getModifyuserid());
			}
			if(includeAll || template.hasAttribute("Createprogid")) {
				element.setAttribute("Createprogid", obj.getCreateprogid());
			}
			if(includeAll || template.hasAttribute("Modifyprogid")) {
				element.setAttribute("Modifyprogid", obj.getModifyprogid());
			}

		} else {
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			element.appendChild(el);
			element = el;
		}

	}

	/**
	 * Snapshots this record with clone before reading, then applies the element's attributes, Item
	 * child and ExtnDataElement to this record. The returned snapshot holds the values from before
	 * the read, so callers can compare old with new.
	 */
	final public YFS_Item_UOMBase basicReadXML(YFCElement element) {
		YFS_Item_UOMBase retVal = (YFS_Item_UOMBase)this.clone();
		setAttributes(element);
		readItemXML(element, retVal);
		readExtnDataElement(element);
		return retVal;
	}

	/**
	 * Wraps basicReadXML with the read hooks; the after hook receives the pre-read snapshot as its
	 * old value.
	 */
	public YFS_Item_UOM readXML(YFCElement element) {
		 if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent((YFCEntity)this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_READ_XML,epdata);
        }

        YFS_Item_UOM oldVal = (YFS_Item_UOM) this.basicReadXML(element);

        if (YFCExtensionPointRegistry.getInstance().isImplemented(EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent((YFCEntity)this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_READ_XML,epdata);
        }
		return oldVal;
	}

	/**
	 * Does nothing, and being final it cannot be overridden to add custom reading.
	 */
	final public void customReadXML(YFCElement element) {
		// do nothing
	}

	/**
	 * With no Item child nothing changes. Without a cached item, a new one is created and filled
	 * from the child. With one, the existing item reads the child in place, and the snapshot
	 * retVal is given whatever that readXML returns. Either way, the new or updated item is then
	 * cached on this record; getItem here may query the database first.
	 */
	protected void readItemXML(YFCElement element, YFS_Item_UOMBase retVal) {
		YFCElement ItemElement = element.getChildElement("Item");
		if ( ItemElement != null ) {
			YFS_Item item = getItem();
			YFS_Item newItem = null;
			if ( item == null ) {
				newItem = YFS_Item.newInstance(getDBContext());
				newItem.readXML(ItemElement);
			}
			else {
				YFS_Item temp = item.readXML(ItemElement);
				newItem = item;
				retVal.itemLoaded = true;
				retVal.item = temp;
			}
			setItem(newItem);
		}
	}



	/**
	 * Maps an XML attribute name to its current value, loading it if needed. Numeric columns come
	 * back boxed as Double or Long, and an unknown name gives null.
	 */
	public Object getAttrForXMLName(String attrName) {
		if(YFS_Item_UOMBase.ITEM_UOM_KEY.equals(attrName)) {
			return this.getItem_Uom_Key();
		}
		if(YFS_Item_UOMBase.ITEM_KEY.equals(attrName)) {
			return this.getItem_Key();
		}
		if(YFS_Item_UOMBase.UOM.equals(attrName)) {
			return this.getUom();
		}
		if(YFS_Item_UOMBase.QUANTITY.equals(attrName)) {
			return this.getQuantity();
		}
		if(YFS_Item_UOMBase.POSITIVE_PACKAGE_TOLERANCE_QTY.equals(attrName)) {
			return this.getPositive_Package_Tolerance_Qty();
		}
		if(YFS_Item_UOMBase.NEGATIVE_PACKAGE_TOLERANCE_QTY.equals(attrName)) {
			return this.getNegative_Package_Tolerance_Qty();
		}
		if(YFS_Item_UOMBase.LENGTH.equals(attrName)) {
			return this.getLength();
		}
		if(YFS_Item_UOMBase.WIDTH.equals(attrName)) {
			return this.getWidth();
		}
		if(YFS_Item_UOMBase.HEIGHT.equals(attrName)) {
			return this.getHeight();
		}
		if(YFS_Item_UOMBase.WEIGHT.equals(attrName)) {
			return this.getWeight();
		}
		if(YFS_Item_UOMBase.LENGTH_UOM.equals(attrName)) {
			return this.getLength_Uom();
		}
		if(YFS_Item_UOMBase.WIDTH_UOM.equals(attrName)) {
			return this.getWidth_Uom();
		}
		if(YFS_Item_UOMBase.HEIGHT_UOM.equals(attrName)) {
			return this.getHeight_Uom();
		}
		if(YFS_Item_UOMBase.WEIGHT_UOM.equals(attrName)) {
			return this.getWeight_Uom();
		}
		if(YFS_Item_UOMBase.IS_ORDERING_UOM.equals(attrName)) {
			return this.getIs_Ordering_Uom();
		}
		if(YFS_Item_UOMBase.IS_OPERATIONAL_UOM.equals(attrName)) {
			return this.getIs_Operational_Uom();
		}
		if(YFS_Item_UOMBase.LOCKID.equals(attrName)) {
			return this.getLockid();
		}
		if(YFS_Item_UOMBase.CREATETS.equals(attrName)) {
			return this.getCreatets();
		}
		if(YFS_Item_UOMBase.MODIFYTS.equals(attrName)) {
			return this.getModifyts();
		}
		if(YFS_Item_UOMBase.CREATEUSERID.equals(attrName)) {
			return this.getCreateuserid();
		}
		if(YFS_Item_UOMBase.MODIFYUSERID.equals(attrName)) {
			return this.getModifyuserid();
		}
		if(YFS_Item_UOMBase.CREATEPROGID.equals(attrName)) {
			return this.getCreateprogid();
		}
		if(YFS_Item_UOMBase.MODIFYPROGID.equals(attrName)) {
			return this.getModifyprogid();
		}
		return null;
	}

	/**
	 * Strings and timestamps are cast directly, so a value of the wrong type throws
	 * ClassCastException, while a null is stored as null. Numeric columns are set only when o is a
	 * Double or Long, so an Integer 5 or a null for Quantity is silently ignored. Unknown names do
	 * nothing.
	 */
	public void setAttrForXMLName(String attrName, Object o)  {
		if(YFS_Item_UOMBase.ITEM_UOM_KEY.equals(attrName)) {
			this.setItem_Uom_Key( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.ITEM_KEY.equals(attrName)) {
			this.setItem_Key( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.UOM.equals(attrName)) {
			this.setUom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.QUANTITY.equals(attrName) && o instanceof Double) {
			this.setQuantity( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.POSITIVE_PACKAGE_TOLERANCE_QTY.equals(attrName) && o instanceof Double) {
			this.setPositive_Package_Tolerance_Qty( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.NEGATIVE_PACKAGE_TOLERANCE_QTY.equals(attrName) && o instanceof Double) {
			this.setNegative_Package_Tolerance_Qty( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.LENGTH.equals(attrName) && o instanceof Double) {
			this.setLength( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.WIDTH.equals(attrName) && o instanceof Double) {
			this.setWidth( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.HEIGHT.equals(attrName) && o instanceof Double) {
			this.setHeight( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.WEIGHT.equals(attrName) && o instanceof Double) {
			this.setWeight( (Double)o);
			return;
		}
		if(YFS_Item_UOMBase.LENGTH_UOM.equals(attrName)) {
			this.setLength_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.WIDTH_UOM.equals(attrName)) {
			this.setWidth_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.HEIGHT_UOM.equals(attrName)) {
			this.setHeight_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.WEIGHT_UOM.equals(attrName)) {
			this.setWeight_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.IS_ORDERING_UOM.equals(attrName)) {
			this.setIs_Ordering_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.IS_OPERATIONAL_UOM.equals(attrName)) {
			this.setIs_Operational_Uom( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.LOCKID.equals(attrName) && o instanceof Long) {
			this.setLockid( (Long)o);
			return;
		}
		if(YFS_Item_UOMBase.CREATETS.equals(attrName)) {
			this.setCreatets( (YTimestamp)o);
			return;
		}
		if(YFS_Item_UOMBase.MODIFYTS.equals(attrName)) {
			this.setModifyts( (YTimestamp)o);
			return;
		}
		if(YFS_Item_UOMBase.CREATEUSERID.equals(attrName)) {
			this.setCreateuserid( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.MODIFYUSERID.equals(attrName)) {
			this.setModifyuserid( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.CREATEPROGID.equals(attrName)) {
			this.setCreateprogid( (String)o);
			return;
		}
		if(YFS_Item_UOMBase.MODIFYPROGID.equals(attrName)) {
			this.setModifyprogid( (String)o);
			return;
		}
	}

	/**
	 * Java class of each column's value, matching the boxed types that getAttrForXMLName returns,
	 * and null for unknown names. getMyAudit writes its toString, for example "class
	 * java.lang.String", as the DataType.
	 */
	public static Class getAttributeType(String attrName) {
		if(YFS_Item_UOMBase.ITEM_UOM_KEY.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.ITEM_KEY.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.QUANTITY.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.POSITIVE_PACKAGE_TOLERANCE_QTY.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.NEGATIVE_PACKAGE_TOLERANCE_QTY.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.LENGTH.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.WIDTH.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.HEIGHT.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.WEIGHT.equals(attrName)) {
			return Double.class;
		}
		if(YFS_Item_UOMBase.LENGTH_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.WIDTH_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.HEIGHT_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.WEIGHT_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.IS_ORDERING_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.IS_OPERATIONAL_UOM.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.LOCKID.equals(attrName)) {
			return Long.class;
		}
		if(YFS_Item_UOMBase.CREATETS.equals(attrName)) {
			return  YTimestamp.class;
		}
		if(YFS_Item_UOMBase.MODIFYTS.equals(attrName)) {
			return  YTimestamp.class;
		}
		if(YFS_Item_UOMBase.CREATEUSERID.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.MODIFYUSERID.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.CREATEPROGID.equals(attrName)) {
			return String.class;
		}
		if(YFS_Item_UOMBase.MODIFYPROGID.equals(attrName)) {
			return String.class;
		}
		return null;
	}
	/**
	 * Returns the object unchanged, so no record-level filtering applies to this table.
	 */
	public YFS_Item_UOM applyRecordFilter(YFCDBContext context, YFS_Item_UOM anObject) {
		return anObject;
	}
	/**
	 * super.clone copies the fields, then cloneFields gives the copy its own BitSets and
	 * timestamps so later changes on either record do not affect the other. Returns null if
	 * cloning is refused.
	 */
	public Object clone() {
		try {
			YFS_Item_UOMBase obj = (YFS_Item_UOMBase)super.clone();
			cloneFields(obj);
			return obj;
		} catch (java.lang.CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * Builds a plain YFS_Item_UOMBase, not the implementation subclass, carrying this record's
	 * new-record state, context, flags and column values. The item cache and the extension element
	 * stay at their defaults.
	 */
	final public YFS_Item_UOMBase getBaseCopy() {
		YFS_Item_UOMBase obj = new YFS_Item_UOMBase();
		obj.setNewRecord(isNewRecord());
		obj.setDBContext(this.getDBContext());
		cloneFields(obj);
		return obj;
	}

	/**
	 * The BitSets and YTimestamps are cloned because they are mutable; Strings are immutable and
	 * the numbers are primitives, so plain assignment is enough for them.
	 */
	final private void cloneFields(YFS_Item_UOMBase obj) {
		 obj.flags = (BitSet)flags.clone();
		 obj.loadedFlags = (BitSet)loadedFlags.clone();
		 obj.item_Uom_Key = this.item_Uom_Key;
		 obj.item_Key = this.item_Key;
		 obj.uom = this.uom;
		 obj.quantity = this.quantity;
		 obj.positive_Package_Tolerance_Qty = this.positive_Package_Tolerance_Qty;
		 obj.negative_Package_Tolerance_Qty = this.negative_Package_Tolerance_Qty;
		 obj.length = this.length;
		 obj.width = this.width;
		 obj.height = this.height;
		 obj.weight = this.weight;
		 obj.length_Uom = this.length_Uom;
		 obj.width_Uom = this.width_Uom;
		 obj.height_Uom = this.height_Uom;
		 obj.weight_Uom = this.weight_Uom;
		 obj.is_Ordering_Uom = this.is_Ordering_Uom;
		 obj.is_Operational_Uom = this.is_Operational_Uom;
		 obj.lockid = this.lockid;
		 obj.createts = (this.createts == null) ? null : (YTimestamp)this.createts.clone();
		 obj.modifyts = (this.modifyts == null) ? null : (YTimestamp)this.modifyts.clone();
		 obj.createuserid = this.createuserid;
		 obj.modifyuserid = this.modifyuserid;
		 obj.createprogid = this.createprogid;
		 obj.modifyprogid = this.modifyprogid;
	}

	/**
	 * Runs the before hook, then the DB home update, then the after hook; an exception from the
	 * hook or the update stops the sequence, so the after hook runs only when the update returns.
	 */
	public void update() {
		 YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_UPDATE,this);

         YFS_Item_UOMDBHome.getInstance().update(getDBContext(), this);

         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_UPDATE,this);

	}

	/**
	 * Same bracketing around the DB home's recursive update.
	 */
	public void updateRecursive() {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_UPDATE_RECURSIVE,this);

         YFS_Item_UOMDBHome.getInstance().updateRecursive(getDBContext(), this);

         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_UPDATE_RECURSIVE,this);

	}

	/**
	 * Goes straight to the DB home with no extension hooks.
	 */
	public void updateNoCheck() {
		YFS_Item_UOMDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	/**
	 * Same bracketing around the DB home insert.
	 */
	public void insert() {
		 YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_INSERT,this);

		 YFS_Item_UOMDBHome.getInstance().insert(getDBContext(), this);

		 YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_INSERT,this);

	}

	/**
	 * Unlike insert, this also runs the data security beforeInsert extensions, after the before
	 * hook and before the write.
	 */
	public void insertNoKeyGen() {
		 YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_INSERT_NO_KEY_GEN,this);

         invokeDataSecurityExtensions(getDBContext(),"beforeInsert");

		 YFS_Item_UOMDBHome.getInstance().insertNoKeyGen(getDBContext(), this);

		 YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_INSERT_NO_KEY_GEN,this);

	}

	/**
	 * Runs validateDelete between the before hook and the delete, so a validation hook that throws
	 * stops the delete.
	 */
	public void deleteRecursive() {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_DELETE_RECURSIVE,this);

         validateDelete();

         YFS_Item_UOMDBHome.getInstance().deleteRecursive(getDBContext(), this);

         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_DELETE_RECURSIVE,this);

	}

	/**
	 * Goes straight to the DB home with no hooks and no validation.
	 */
	public void deleteNoCheck() {
		YFS_Item_UOMDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	public void delete() {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_DELETE,this);

         YFS_Item_UOMDBHome.getInstance().delete(getDBContext(), this);

         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_DELETE,this);

	}

	/**
	 * Makes no checks itself; validation is whatever the before and after validate-delete
	 * extensions do.
	 */
	public void validateDelete() throws YFCDBException {
         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_VALIDATE_DELETE,this);

         YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_VALIDATE_DELETE,this);

	}

	/**
	 * Builds one audit detail element. With bAuditAllAttr every registered audit name is listed,
	 * and otherwise only those changed since the AuditCheckpoint checkpoint. An IDs child
	 * identifies the row by ItemKey and UnitOfMeasure. Each listed name that is in the audit set
	 * gets an Attribute carrying an optional OldValue, NewValue, optional ModificationType,
	 * DataType and Name.
	 */
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr) {
		String name = "Name";
		String dataType = "DataType";
		String value = "Value";

		String elementName = sElementName;
		String[] sAuditedAttr = null;

		Set cFullAuditedAttr = this.getAuditXMLAttributeNames();
		if(bAuditAllAttr)
		{
			Set cAuditedAttr = cFullAuditedAttr;
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}
		else
		{
			Set cAuditedAttr = this.getChangedAttributesForAudit("AuditCheckpoint");
			sAuditedAttr = new String[cAuditedAttr.size()];
			cAuditedAttr.toArray(sAuditedAttr);
		}

		// A void element name falls back to AuditDetail.
		if(YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

		YFCElement eAuditDetail = doc.createElement(elementName);
		eAuditDetail.setAttribute("AuditType", "ItemUOM");

		// With no audited names, only the typed element is returned, without IDs or Attributes.
		if(sAuditedAttr == null || sAuditedAttr.length == 0)
			return eAuditDetail;

		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

		id = ids.createChild("ID");
		id.setAttribute(name, "ItemKey");
		// String.valueOf turns a null value into the text "null".
		id.setAttribute(value, String.valueOf(getValue("ItemKey")));
		id.setAttribute(dataType, YFS_Item_UOMBase.getAttributeType("ItemKey").toString());

		id = ids.createChild("ID");
		id.setAttribute(name, "UnitOfMeasure");
		id.setAttribute(value, String.valueOf(getValue("UnitOfMeasure")));
		id.setAttribute(dataType, YFS_Item_UOMBase.getAttributeType("UnitOfMeasure").toString());

		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for(int i = 0; i < sAuditedAttr.length; i++)
		{
			String sAttr = sAuditedAttr[i];
			// Changed names outside the registered audit set are skipped.
			if(cFullAuditedAttr.contains(sAttr))
			{
				YFCElement attribute = attributes.createChild("Attribute");

				Object sOldVal = getOldValue("AuditCheckpoint", sAttr);

				// OldValue is left out when the checkpoint has no value for the attribute.
				if(sOldVal != null)
					attribute.setAttribute("OldValue", String.valueOf(sOldVal));

				attribute.setAttribute("NewValue", String.valueOf(getValue(sAttr)));

				if(!YFCCommon.isVoid(sModificationType))
					attribute.setAttribute("ModificationType", sModificationType);

				attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

				// None of the names the static block registers starts with Extn, so this branch
				// does not run for them.
				if(sAttr.startsWith("Extn"))
				{
					sAttr = sAttr.substring(5);
					attribute.setAttribute("Extended", "Y");
				}
				attribute.setAttribute("Name", sAttr);
			}
		}

		return eAuditDetail;
	}
	/**
	 * Delegates to the inherited change tracking for the given checkpoint id.
	 */
	public Set getChangedAttributesForAudit(String sCheckPointId) {
		return this.getChangedAttributes(sCheckPointId);
	}

	/**
	 * Creates a CustomAuditDetails element, but bAuditGenearated stays false in this code, so the
	 * element is never appended and the result is always false.
	 */
	public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName , boolean bAuditAllAttr )
	{
		String elementName = sElementName;
		boolean bAuditGenearated=false;
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement el = doc.createElement("CustomAuditDetails");

		if(YFCCommon.isVoid(elementName))
			elementName = "AuditDetail";

		if(bAuditGenearated)
			retVal.appendChild(el);

		return bAuditGenearated;
	}

	/**
	 * Reports the table as not audited; getAuditReferences returns an empty array.
	 */
	public boolean isAudited() {
		return false;
	}

	public String[] getAuditReferences() {
		return new String[0];
	}
	/**
	 * The template has no attributes and no children, so the Purge element holds every column but
	 * no Item or extension element. It is built before the row is purged, so the values are read
	 * first, and it is appended to retVal only after the purge call returns.
	 */
	public void purge(YFCDocument doc, YFCElement retVal) {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_BEFORE_PURGE,this);

 		YFCElement template = doc.createElement(YFS_Item_UOMBase.ITEM_UOM_XMLNAME);
 		YFCElement ePurge = getXML(doc, template, "Purge");
 		ePurge.setAttribute("TableName", getTableCode());

		YFS_Item_UOMDBHome.getInstance().purge(getDBContext(), this);

 		retVal.appendChild(ePurge);
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),EP_AFTER_PURGE,this);

	}
	public void restore() {
	}
	public boolean hasAnyHangoffChanged() {
		return false;
	}
	public boolean isHistory() {
		return false;
	}

	/**
	 * Has the DB home fill in this record's columns; every getter and setter of a persisted record
	 * calls it when its loaded bit is clear.
	 */
	protected void loadRest() {

		YFS_Item_UOMDBHome.getInstance().loadRest(this);
	}
	/**
	 * Interns key, unit and flag strings no longer than the inherited internThreshold, and the
	 * four user and program id columns at any length, so that repeated values share one String
	 * instance.
	 */
	public void internStrings() {
		if(item_Uom_Key != null && item_Uom_Key.length() <= internThreshold){
			item_Uom_Key = item_Uom_Key.intern();
		}
		if(item_Key != null && item_Key.length() <= internThreshold){
			item_Key = item_Key.intern();
		}
		if(uom != null && uom.length() <= internThreshold){
			uom = uom.intern();
		}
		if(length_Uom != null && length_Uom.length() <= internThreshold){
			length_Uom = length_Uom.intern();
		}
		if(width_Uom != null && width_Uom.length() <= internThreshold){
			width_Uom = width_Uom.intern();
		}
		if(height_Uom != null && height_Uom.length() <= internThreshold){
			height_Uom = height_Uom.intern();
		}
		if(weight_Uom != null && weight_Uom.length() <= internThreshold){
			weight_Uom = weight_Uom.intern();
		}
		if(is_Ordering_Uom != null && is_Ordering_Uom.length() <= internThreshold){
			is_Ordering_Uom = is_Ordering_Uom.intern();
		}
		if(is_Operational_Uom != null && is_Operational_Uom.length() <= internThreshold){
			is_Operational_Uom = is_Operational_Uom.intern();
		}
		if(createuserid != null){
			createuserid = createuserid.intern();
		}
		if(modifyuserid != null){
			modifyuserid = modifyuserid.intern();
		}
		if(createprogid != null){
			createprogid = createprogid.intern();
		}
		if(modifyprogid != null){
			modifyprogid = modifyprogid.intern();
		}
	}
	/**
	 * Both batch calls pass the given context to the DB home, which may differ from this record's
	 * own context.
	 */
	public void addToBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_UOMDBHome.getInstance().addToBatch(ctx, this);
	}

	public void executeBatch(YFCDBContext ctx) throws YFCDBException {
		YFS_Item_UOMDBHome.getInstance().executeBatch(ctx, this);
	}
	
	/**
	 * Fixed size reported through IObjectSize; it does not depend on the field contents.
	 */
	public int getObjectSize() {		
		int size = 0;
		size += 716;
		return size;
	}

	/**
	 * When the table switch is on, drops the six audit columns, bits 17 to 22, and clears their
	 * loaded bits, so that a later getter on a persisted record reloads them through loadRest. The
	 * dirty bits are left unchanged.
	 */
	protected void unsetDBHKFields() {
		if (bUnsetDBHKFieldsForTable){
			modifyuserid = null;
			loadedFlags.clear(20);
			modifyprogid = null;
			loadedFlags.clear(22);
			createuserid = null;
			loadedFlags.clear(19);
			createprogid = null;
			loadedFlags.clear(21);
			modifyts = null;
			loadedFlags.clear(18);
			createts = null;
			loadedFlags.clear(17);
		}
	}
	/**
	 * Reloads only when the table switch is on, the same condition under which unsetDBHKFields
	 * clears those columns.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable){
			loadRest();
		}
	}
}
