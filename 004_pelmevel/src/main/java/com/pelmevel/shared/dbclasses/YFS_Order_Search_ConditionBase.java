/*
 * Holds one row of YFS_ORDER_SEARCH_CONDITION as an entity with sixteen columns, and loads, tracks
 * and writes it through the shared YFS_Order_Search_ConditionDBHome. Each column has a bit index.
 * The column getters, and every setter except the key's, call loadRest on an existing record whose
 * bit in loadedFlags is clear. A setter that changes a value sets that column's bit in flags and
 * fires a property change. XML output and input walk the home's attribute list, and audit output
 * walks attributeGroupMap. Writes and deletes run registered extension points before and after the
 * home does the work.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_ORDER_SEARCH_CONDITION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Order_Search_ConditionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ORDER_SEARCH_CONDITION");
	}

	/**
	 * This is the instance form of the static getTableCode, for callers that hold an entity rather
	 * than the class.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ORDER_SEARCH_CONDITION_XMLNAME = "OrderSearchCondition";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Order_Search_Condition.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Order_Search_Condition.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Order_Search_Condition.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Order_Search_Condition.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Order_Search_Condition.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Order_Search_Condition.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Order_Search_Condition.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Order_Search_Condition.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Order_Search_Condition.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Order_Search_Condition.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Order_Search_Condition.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Order_Search_Condition.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Search_Condition.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Order_Search_Condition.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ORDER_SEARCH_CONDITION_KEY = "OrderSearchConditionKey";
	public static final String ORDER_NO = "OrderNo";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String ENTITY_ATTRIBUTE_NAME = "EntityAttributeName";
	public static final String ENTITY_ATTRIBUTE_VALUE = "EntityAttributeValue";
	public static final String ORDER_SEARCH_COND_KEY = "OrderSearchCondKey";
	public static final String IS_GIFT = "IsGift";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ORDER_SEARCH_CONDITION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Order_Search_Condition" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Search_ConditionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Order_Search_ConditionDBHome home( )
	{
		// This casts the result of getDBHomeInstance, so a subclass that overrides it with a home
		// of another type makes every load, write and XML call fail with ClassCastException.
		return( (YFS_Order_Search_ConditionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 15 follow field order: 0 is OrderSearchConditionKey, 1 is OrderNo, 2 is DocumentType, 3 is EnterpriseCode, 4 is EntityAttributeName, 5 is EntityAttributeValue, 6 is OrderSearchCondKey, 7 is IsGift, 8 is OrderHeaderKey, then 9 to 15 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Sets or clears all sixteen change bits at once and leaves loadedFlags alone; after
	 * setFlags(false), hasChanged returns false until a setter stores a different value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 to 15 and returns at the first set bit; a setter given a value equal to the
	 * current one sets no bit, so that call does not count as a change.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
			if(flags.get(i)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the columns not loaded yet when an existing record asks for field i.
	 */
	private void loadField(int i){
		// A new record has no stored row, so nothing is loaded for it; on an existing record, the
		// first access to a column whose loaded bit is clear reads the remaining columns through
		// the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the column as both changed and loaded, so a later get of it on an existing record does
	 * not call loadRest; listeners receive the XML name with the old and new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Search_Condition object
	 */
	public static YFS_Order_Search_Condition newInstance()
	{
		// The entity starts without a DB context until one is set.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Order_Search_Condition object
	 */
	public static YFS_Order_Search_Condition newInstance(YFCDBContext ctx)
	{
		YFS_Order_Search_Condition retVal = null;
		try
		{
			// The concrete class is found by name at run time. A missing class, a failed
			// construction, or a class that is not a YFS_Order_Search_Condition is caught and
			// rethrown as a YFCException.
			retVal = (YFS_Order_Search_Condition)
				Class.forName("com.pelmevel.omp.customdb.YFS_Order_Search_ConditionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest before any row exists.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String order_Search_Condition_Key = null;
	public String getOrder_Search_Condition_Key(){
		loadField( 0 );
		return( order_Search_Condition_Key );
	}
	/**
	 * Compares against the key as it is in memory, because unlike the other setters this one does
	 * not call loadField first.
	 */
	public void setOrder_Search_Condition_Key( String aValue){
		if( !equals( order_Search_Condition_Key , aValue ) ) {
			String oldValue = order_Search_Condition_Key;
			order_Search_Condition_Key = aValue;
			fieldChanged( 0, "OrderSearchConditionKey", oldValue, order_Search_Condition_Key );
		}
	}
	/**
	 * Reads the field directly, so it never calls loadRest, and it returns null on an entity whose
	 * key has not been set or loaded.
	 */
	public String getPrimaryKey(){
		return( order_Search_Condition_Key );
	}
    protected String order_No = null;
	public String getOrder_No(){
		loadField( 1 );
		return( order_No );
	}
	public void setOrder_No( String aValue){
		// Loading first makes the comparison see the stored value. For example, on an existing
		// record whose OrderNo "A" is not loaded yet, setOrder_No("A") loads it, finds it equal
		// and sets no change bit, provided loadRest fills the field. Each later setter follows the
		// same pattern.
		loadField( 1 );
		if( !equals( order_No , aValue ) ) {
			String oldValue = order_No;
			order_No = aValue;
			fieldChanged( 1, "OrderNo", oldValue, order_No );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 2 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 2 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 2, "DocumentType", oldValue, document_Type );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 3 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 3 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 3, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String entity_Attribute_Name = null;
	public String getEntity_Attribute_Name(){
		loadField( 4 );
		return( entity_Attribute_Name );
	}
	public void setEntity_Attribute_Name( String aValue){
		loadField( 4 );
		if( !equals( entity_Attribute_Name , aValue ) ) {
			String oldValue = entity_Attribute_Name;
			entity_Attribute_Name = aValue;
			fieldChanged( 4, "EntityAttributeName", oldValue, entity_Attribute_Name );
		}
	}
    protected String entity_Attribute_Value = null;
	public String getEntity_Attribute_Value(){
		loadField( 5 );
		return( entity_Attribute_Value );
	}
	public void setEntity_Attribute_Value( String aValue){
		loadField( 5 );
		if( !equals( entity_Attribute_Value , aValue ) ) {
			String oldValue = entity_Attribute_Value;
			entity_Attribute_Value = aValue;
			fieldChanged( 5, "EntityAttributeValue", oldValue, entity_Attribute_Value );
		}
	}
    protected String order_Search_Cond_Key = null;
	public String getOrder_Search_Cond_Key(){
		loadField( 6 );
		return( order_Search_Cond_Key );
	}
	public void setOrder_Search_Cond_Key( String aValue){
		loadField( 6 );
		if( !equals( order_Search_Cond_Key , aValue ) ) {
			String oldValue = order_Search_Cond_Key;
			order_Search_Cond_Key = aValue;
			fieldChanged( 6, "OrderSearchCondKey", oldValue, order_Search_Cond_Key );
		}
	}
    protected String is_Gift = null;
	public String getIs_Gift(){
		loadField( 7 );
		return( is_Gift );
	}
	public void setIs_Gift( String aValue){
		loadField( 7 );
		if( !equals( is_Gift , aValue ) ) {
			String oldValue = is_Gift;
			is_Gift = aValue;
			fieldChanged( 7, "IsGift", oldValue, is_Gift );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 8 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 8 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 8, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 9 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 9 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 9, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid property event from the current value to newValue without storing it or
     * setting any bit, so listeners see a value the field does not yet hold.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives a copy its own instances of the two timestamp fields, while the String
     * fields are shared with the clone.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 10 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 10 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 10, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 11 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 11, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 12 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 12 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 12, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 13 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 13 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 13, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 14 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 14 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 14, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 15 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 15 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 15, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No parent entity is returned for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself.
	 */
	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, so an element attribute that the home does not list
		// is never set.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Columns typed YTimestamp or YDate are parsed with YTimestamp.newTimestamp. Any
				// other type gets the raw string, except that a null for a String column is stored
				// as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities of any subclass of this base are equal when both have a key and the keys match;
	 * if either key is null, only the same object counts as equal. The keys are read through the
	 * getter, so this may call loadRest on an existing record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Order_Search_ConditionBase))
			{
				return(false);
			}
			YFS_Order_Search_ConditionBase other = (YFS_Order_Search_ConditionBase) o;
			if(!(this.getOrder_Search_Condition_Key() != null && other.getOrder_Search_Condition_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOrder_Search_Condition_Key(), other.getOrder_Search_Condition_Key() ) );
	}

	/**
	 * Matches equals by hashing the key when there is one. The hash changes once a key is set, so
	 * a keyless entity should not stay in a hash-based set or map across that change.
	 */
	public int hashCode( )
	{
		if(this.getOrder_Search_Condition_Key() != null)
		{
		 return( this.getOrder_Search_Condition_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ORDER_SEARCH_CONDITION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when a before-extension is registered, and it is reused
		// for the after-extension so both see the same object; an after-extension can replace the
		// returned element through epdata.retVal.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template and without running the extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_SEARCH_CONDITION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Has the same body as basicGetXML but is final, so subclasses cannot change what it writes.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ORDER_SEARCH_CONDITION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		writeXML( retVal , template, this );
	}

	/**
	 * Reads values from obj but takes the attribute list from this entity's home. A null template,
	 * or one with no attributes, writes every column; otherwise only the columns the template
	 * names are written, so a template <OrderSearchCondition OrderNo=""/> gives just OrderNo. Null
	 * values are left out, YTime, YFCDate and Double values use their typed setters, and anything
	 * else is written with String.valueOf.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Order_Search_ConditionBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			if(value instanceof com.pelmevel.yfc.date.YTime)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.date.YTime) value );
			else if(value instanceof com.pelmevel.yfc.util.YFCDate)
				element.setAttribute( attr.getName(), (com.pelmevel.yfc.util.YFCDate) value );
			else if(value instanceof Double)
				element.setAttribute( attr.getName(), ((Double) value).doubleValue() );
			else if(value != null)
				element.setAttribute( attr.getName(), String.valueOf(value) );
		}
	}

	/**
	 * Clones this entity before applying the element, then changes this entity rather than the
	 * clone. The returned copy therefore holds the state from before the read.
	 */
	public final YFS_Order_Search_ConditionBase basicReadXML(YFCElement element)   {
		YFS_Order_Search_ConditionBase retVal = (YFS_Order_Search_ConditionBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    /**
     * Before-extensions get no old value and after-extensions get the snapshot from basicReadXML.
     * This entity carries the new values, while the return value is the pre-read copy.
     */
    public YFS_Order_Search_Condition readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Order_Search_Condition oldVal = (YFS_Order_Search_Condition) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set<String> getXMLAttributeNames()
    {
        // Returns a view of the static map's keys, not a copy: the sixteen names in insertion
        // order, from OrderSearchConditionKey to Modifyprogid.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Any other group name yields null, not an empty set.
       if( xmlGroupName == null || ORDER_SEARCH_CONDITION_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Every column maps to the single element name. getMyAudit uses these keys both as the full
     * column list and to drop names that are not columns of this table.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( ORDER_SEARCH_CONDITION_KEY, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ORDER_NO, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ENTITY_ATTRIBUTE_NAME, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ENTITY_ATTRIBUTE_VALUE, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ORDER_SEARCH_COND_KEY, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( IS_GIFT, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( ORDER_HEADER_KEY, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( LOCKID, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( CREATETS, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( MODIFYTS, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, ORDER_SEARCH_CONDITION_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, ORDER_SEARCH_CONDITION_XMLNAME );
    }

	public Set getChangedAttributesForAudit(String sCheckPointId)
	{
		return getChangedAttributes(sCheckPointId);
	}

	/**
	 * Builds an audit element named sElementName, or AuditDetail when that is void, with AuditType
	 * OrderSearchCondition. With bAuditAllAttr every column is listed; otherwise only the columns
	 * changed since the AuditCheckpoint checkpoint. An empty set returns the element with no IDs
	 * or Attributes children.
	 */
	public YFCElement getMyAudit( YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
	{
		YFCElement eAuditDetail = doc.createElement( YFCCommon.isVoid(sElementName) ? "AuditDetail" : sElementName);
		eAuditDetail.setAttribute( "AuditType", ORDER_SEARCH_CONDITION_XMLNAME);
		Set cAuditedAttr = bAuditAllAttr ? attributeGroupMap.keySet() : getChangedAttributesForAudit("AuditCheckpoint");
		if( cAuditedAttr.isEmpty())
			return( eAuditDetail);
		YFCElement id = eAuditDetail.createChild( "IDs").createChild( "ID");
		id.setAttribute( "Name", ORDER_SEARCH_CONDITION_KEY);
		id.setAttribute( "Value", String.valueOf(getValue(ORDER_SEARCH_CONDITION_KEY)));
		YFCElement attributes = eAuditDetail.createChild( "Attributes");
		for( Iterator i = cAuditedAttr.iterator(); i.hasNext(); )
		{
			String sAttr = (String) i.next();
			// Names that are not columns of this table are skipped.
			if( !attributeGroupMap.containsKey( sAttr))
				continue;
			YFCElement attribute = attributes.createChild( "Attribute");
			// OldValue is written only when a prior value exists; NewValue is always written, and
			// ModificationType only when it is given.
			Object sOldVal = getOldValue("AuditCheckpoint",sAttr);
			if(sOldVal != null) {
				attribute.setAttribute( "OldValue", String.valueOf(sOldVal));
			}
			attribute.setAttribute( "NewValue", String.valueOf(getValue(sAttr)));
			if( !YFCCommon.isVoid(sModificationType))
				attribute.setAttribute( "ModificationType", sModificationType);
			attribute.setAttribute( "Name", sAttr);
		}
		return( eAuditDetail);
	}

	/**
	 * Makes a shallow copy through super.clone and then runs cloneFields; returns null if the
	 * superclass refuses to clone.
	 */
	public Object clone()
	{
		YFS_Order_Search_ConditionBase obj = null;
		try
		{
			obj = (YFS_Order_Search_ConditionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Order_Search_ConditionBase obj)
	{
		// Without fresh BitSets the copy and the original would share change and load bits, so a
		// set on one would mark the other.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before-extensions run first, then the home writes the row, then after-extensions run; an
        // exception from an earlier step stops the later ones.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        // The same before, home, after order as update, using the recursive extension points.
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security beforeInsert hook, not the insert extension points, and
	      // has no hook after the write.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // validateDelete runs after the before-extensions and before the home deletes, so an
        // exception it throws stops the delete; delete() does not call it.
        validateDelete( );
        home().deleteRecursive( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE_RECURSIVE, this);
    }

    /**
     *  delete : Delete the current record
     */
    public void delete()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE, this);
        home().delete( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_DELETE, this);
    }

    /**
     *  validateDelete : Validate if the delete operation can be performed on the current record
     */
    public void validateDelete()
        throws com.pelmevel.yfc.dblayer.YFCDBException
    {
    }

	public String[] getAuditReferences()
	{
		// Returns a new empty array, so this row names no audit references.
		return( new String[0]);
	}

	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField; which columns are read, and how loadedFlags is updated, is up to
		// the home.
		home( ).loadRest( this );
	}

}
