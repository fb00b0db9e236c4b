/*
 * Holds one delivery plan row as an entity whose columns load lazily. Each getter on an existing
 * record calls loadRest through the table's home while that column's bit in loadedFlags is clear,
 * and each setter records a real change in flags and fires a property change event. The related
 * shipment and load rows are fetched on first access with a query on the delivery plan key. XML
 * output and input walk the home's attribute list by XML name, with an optional template choosing
 * attributes and child lists. Persistence calls delegate to the home and run the matching before
 * and after extension points around it.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_DELIVERY_PLAN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Delivery_PlanBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_DELIVERY_PLAN");
	}

	public String getTableName(){
        // Reuses getTableCode so the instance name and the static code stay the same string.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DELIVERY_PLAN_XMLNAME = "DeliveryPlan";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Delivery_Plan.BEFORE_DELETE";
	/**
	 * Each key names a hook looked up in YFCExtensionPointRegistry, and each BEFORE and AFTER pair
	 * wraps the persistence or XML method of the same name below.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Delivery_Plan.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Delivery_Plan.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Delivery_Plan.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Delivery_Plan.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Delivery_Plan.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Delivery_Plan.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Delivery_Plan.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Delivery_Plan.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Delivery_Plan.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Delivery_Plan.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Delivery_Plan.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Delivery_Plan.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Delivery_Plan.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DELIVERY_PLAN_KEY = "DeliveryPlanKey";
	/**
	 * These names are passed to setAttrForXMLName and getAttrForXMLName and fired as property
	 * names by the setters. They are also the keys of attributeGroupMap, in the same order as the
	 * bits in loadedFlags and flags.
	 */
	public static final String DELIVERY_PLAN_CLOSED_FLAG = "DeliveryPlanClosedFlag";
	public static final String DELIVERY_PLAN_NO = "DeliveryPlanNo";
	public static final String DELIVERY_PLAN_PLANNED_FLAG = "DeliveryPlanPlannedFlag";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String ACTION = "Action";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String OWNER_ORGANIZATION_CODE = "OwnerOrganizationCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names are also registered in attributeGroupMap, so getXMLAttributeNames
	 * lists them next to the data columns.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( DELIVERY_PLAN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Delivery_Plan" );
	}

	/**
	 * Every persistence call and every attribute walk in this class reaches the table through this
	 * home, by way of home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Delivery_PlanDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Delivery_PlanDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns YFS_Delivery_PlanDBHome here. A
		// subclass that overrides getDBHomeInstance with another home type would make this cast
		// throw ClassCastException.
		return( (YFS_Delivery_PlanDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is DeliveryPlanKey, 1 is DeliveryPlanClosedFlag, 2 is DeliveryPlanNo, 3 is DeliveryPlanPlannedFlag, 4 is EnterpriseCode, 5 is Action, 6 is DocumentType, 7 is OwnerOrganizationCode, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes
		// whether loadField calls loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once, covering the 8 data fields and 7 housekeeping
	 * fields. It leaves loadedFlags untouched.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports true as soon as any of the 15 change bits is set. The setters set a bit only when
	 * the value really differs, so assigning a field its current value leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<15;i++){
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
		// A new record has no row to read, so it never loads. For an existing record, a single
		// clear bit is enough to call loadRest for the remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field as both changed and loaded, so later gets and sets of the same field no
	 * longer call loadRest. The event then carries the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Delivery_Plan object
	 */
	public static YFS_Delivery_Plan newInstance()
	{
		// Builds the entity with no database context. A context must be set before anything that
		// passes getDBContext() to the home or registry.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Delivery_Plan object
	 */
	public static YFS_Delivery_Plan newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name and built with its no-argument constructor. Any
		// failure, including a failed cast to YFS_Delivery_Plan, is rethrown as an unchecked
		// YFCException.
		YFS_Delivery_Plan retVal = null;
		try
		{
			retVal = (YFS_Delivery_Plan)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Delivery_PlanImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest for a row that does not
		// exist. It also makes both relation lists start empty without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String delivery_Plan_Key = null;
	/**
	 * Calls loadField(0), so for an existing partly loaded record, reading the key can run
	 * loadRest.
	 */
	public String getDelivery_Plan_Key(){
		loadField( 0 );
		return( delivery_Plan_Key );
	}
	/**
	 * Unlike the other setters, this one calls no loadField before comparing, so assigning the key
	 * never starts a load.
	 */
	public void setDelivery_Plan_Key( String aValue){
		if( !equals( delivery_Plan_Key , aValue ) ) {
			String oldValue = delivery_Plan_Key;
			delivery_Plan_Key = aValue;
			fieldChanged( 0, "DeliveryPlanKey", oldValue, delivery_Plan_Key );
		}
	}
	/**
	 * Reads the field directly with no loadField, so asking for the primary key never loads.
	 */
	public String getPrimaryKey(){
		return( delivery_Plan_Key );
	}
    protected String delivery_Plan_Closed_Flag = null;
	public String getDelivery_Plan_Closed_Flag(){
		loadField( 1 );
		return( delivery_Plan_Closed_Flag );
	}
	/**
	 * Loading first makes the comparison and the reported old value use the stored column. Without
	 * it, a partly loaded record would compare against the default null and count an unchanged
	 * value as a change.
	 */
	public void setDelivery_Plan_Closed_Flag( String aValue){
		loadField( 1 );
		if( !equals( delivery_Plan_Closed_Flag , aValue ) ) {
			String oldValue = delivery_Plan_Closed_Flag;
			delivery_Plan_Closed_Flag = aValue;
			fieldChanged( 1, "DeliveryPlanClosedFlag", oldValue, delivery_Plan_Closed_Flag );
		}
	}
    protected String delivery_Plan_No = null;
	public String getDelivery_Plan_No(){
		loadField( 2 );
		return( delivery_Plan_No );
	}
	public void setDelivery_Plan_No( String aValue){
		loadField( 2 );
		if( !equals( delivery_Plan_No , aValue ) ) {
			String oldValue = delivery_Plan_No;
			delivery_Plan_No = aValue;
			fieldChanged( 2, "DeliveryPlanNo", oldValue, delivery_Plan_No );
		}
	}
    protected String delivery_Plan_Planned_Flag = null;
	public String getDelivery_Plan_Planned_Flag(){
		loadField( 3 );
		return( delivery_Plan_Planned_Flag );
	}
	public void setDelivery_Plan_Planned_Flag( String aValue){
		loadField( 3 );
		if( !equals( delivery_Plan_Planned_Flag , aValue ) ) {
			String oldValue = delivery_Plan_Planned_Flag;
			delivery_Plan_Planned_Flag = aValue;
			fieldChanged( 3, "DeliveryPlanPlannedFlag", oldValue, delivery_Plan_Planned_Flag );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 4 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 4 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 4, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 5 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 5 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 5, "Action", oldValue, action );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 6 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 6 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 6, "DocumentType", oldValue, document_Type );
		}
	}
    protected String owner_Organization_Code = null;
	public String getOwner_Organization_Code(){
		loadField( 7 );
		return( owner_Organization_Code );
	}
	public void setOwner_Organization_Code( String aValue){
		loadField( 7 );
		if( !equals( owner_Organization_Code , aValue ) ) {
			String oldValue = owner_Organization_Code;
			owner_Organization_Code = aValue;
			fieldChanged( 7, "OwnerOrganizationCode", oldValue, owner_Organization_Code );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	/**
	 * Same pattern as the string setters but with a primitive long, so the default before loading
	 * is 0, not null.
	 */
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue. It does not change the field,
     * flags or loadedFlags.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
	/**
	 * Timestamps are compared and stored as YTimestamp objects, and clone copies them through
	 * cloneFields.
	 */
	public void setCreatets( YTimestamp aValue){
		loadField( 9 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 9, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 10 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 10 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 10, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 11 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 11 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 11, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 12 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 12 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 12, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 13 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 13 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 13, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 14 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 14 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 14, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * A separate loaded flag is kept because the list itself may be null. For example,
     * setShipmentList(null) marks it loaded, so getShipmentList then returns null instead of
     * querying.
     */
    protected boolean ShipmentListLoaded = false;
    protected List<YFS_Shipment> ShipmentList = null;
	public List<YFS_Shipment> getShipmentList()
	{
		if(!ShipmentListLoaded) {
		    loadShipmentList();
		}
		return( ShipmentList );
	}

	/**
	 * Takes a raw List and marks it loaded, so a later getShipmentList returns this list without
	 * running the query.
	 */
	public void setShipmentList(List aList)
	{
		ShipmentList = aList;
		ShipmentListLoaded = true;
	}
	protected void loadShipmentList()
	{
		// Only an existing record queries. The key is bound to the single placeholder of the where
		// clause, and Integer.MAX_VALUE is passed as the row limit. A new record, or a query that
		// yields null, ends with an empty ArrayList.
		if( !isNewRecord() )
		{
			String whereClause = getShipmentListWhereClause();
			Object[] arr = { new YFCAttrType( "DeliveryPlanKey", YFCEntityDBHome.fixDBStringForPS(getDelivery_Plan_Key()), "String" ) };
			ShipmentList = YFS_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( ShipmentList == null )
		{
			ShipmentList = new ArrayList();
		}
		ShipmentListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter. It must keep exactly one placeholder, because
	 * loadShipmentList binds one key value.
	 */
	protected String getShipmentListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT.DELIVERY_PLAN_KEY=  ? ");
	}

    protected boolean LoadListLoaded = false;
    protected List<YFS_Load> LoadList = null;
	public List<YFS_Load> getLoadList()
	{
		if(!LoadListLoaded) {
		    loadLoadList();
		}
		return( LoadList );
	}

	/**
	 * Like setShipmentList, it does not call setDelivery_Plan on the given loads, unlike
	 * loadLoadList.
	 */
	public void setLoadList(List aList)
	{
		LoadList = aList;
		LoadListLoaded = true;
	}
	protected void loadLoadList()
	{
		// Same query pattern as loadShipmentList, against the load table's home.
		if( !isNewRecord() )
		{
			String whereClause = getLoadListWhereClause();
			Object[] arr = { new YFCAttrType( "DeliveryPlanKey", YFCEntityDBHome.fixDBStringForPS(getDelivery_Plan_Key()), "String" ) };
			LoadList = YFS_LoadDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Points each fetched load back at this plan instance through setDelivery_Plan, so
			// navigating from a load reaches this object.
			Iterator i = LoadList.iterator();
			while( i.hasNext())
			{
				YFS_Load o = (YFS_Load) i.next();
				o.setDelivery_Plan((YFS_Delivery_Plan)this);
			}
		}
		if( LoadList == null )
		{
			LoadList = new ArrayList();
		}
		LoadListLoaded = true;
	}

	protected String getLoadListWhereClause()
	{
		return(" WHERE YFS_LOAD.DELIVERY_PLAN_KEY=  ? ");
	}

	/**
	 * Returns null for every relationship name, so this entity reports no parent for data
	 * security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The entity acts as its own locking entity.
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
		// Only attributes present on the element are set, and fields it lacks keep their values.
		// Timestamp and date columns are converted with YTimestamp.newTimestamp, and other types
		// get the raw string. When getAttribute returns null for a String column, a single space
		// is stored. For example, DeliveryPlanNo="DP1" sets that one field to "DP1".
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two entities are compared by key only when both keys are non-null, and otherwise by
	 * identity. For example, two new instances with null keys are equal only when they are the
	 * same object. Reading the keys goes through the getters, so this can call loadRest.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Delivery_PlanBase))
			{
				return(false);
			}
			YFS_Delivery_PlanBase other = (YFS_Delivery_PlanBase) o;
			if(!(this.getDelivery_Plan_Key() != null && other.getDelivery_Plan_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getDelivery_Plan_Key(), other.getDelivery_Plan_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a non-null key gives the key's hash, otherwise the superclass hash is
		// used. The hash therefore changes once a key is assigned.
		if(this.getDelivery_Plan_Key() != null)
		{
		 return( this.getDelivery_Plan_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,DELIVERY_PLAN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before hook gets a content object only when an extension is registered. The after
		// hook reuses it, or builds one, and may replace the returned element through
		// epdata.retVal.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// The template's own attributes choose the columns, and its child elements choose the
		// relation lists. For example, <DeliveryPlan
		// DeliveryPlanNo=""><ShipmentList><Shipment/></ShipmentList></DeliveryPlan> writes only
		// DeliveryPlanNo plus one Shipment element per shipment.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("ShipmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list element's first child is the per-item template, and its tag names
					// each item element. With no child, items use their own default element and no
					// template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// getShipmentList may run the query here, so building XML for an existing
					// record can read the database.
					Iterator j = getShipmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment anObj = (YFS_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LoadList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// Same as the shipment branch. getLoadList may query, and it sets each load's
					// parent back to this plan.
					Iterator j = getLoadList().iterator();
					while( j.hasNext() )
					{
						YFS_Load anObj = (YFS_Load) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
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
     * Writes every column with no template, no extension hooks and no relation lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DELIVERY_PLAN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DELIVERY_PLAN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook that getXML calls to write the columns before it adds the lists.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Delivery_PlanBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means every column is written. Otherwise only
		// columns named as template attributes are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Each value goes to the setAttribute overload for its type: YTime, YFCDate and Double
			// are typed, and anything else non-null is written as String.valueOf. A null value
			// writes no attribute at all.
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
	 * The clone is taken before setAttributes, so it keeps the values from before the read. The
	 * attributes are then applied to this object, not the clone, and the clone is passed to
	 * readRelationshipListsXML and returned.
	 */
	public final YFS_Delivery_PlanBase basicReadXML(YFCElement element)   {
		YFS_Delivery_PlanBase retVal = (YFS_Delivery_PlanBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * The before hook gets a null old value. The after hook gets the pre-read clone returned by
     * basicReadXML, and that clone is also the return value.
     */
    public YFS_Delivery_Plan readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Delivery_Plan oldVal = (YFS_Delivery_Plan) basicReadXML( element );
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
    public static Set getXMLAttributeNames()
    {
        // The map is a LinkedHashMap, so the set lists the 15 names in field order, housekeeping
        // names included.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Any group other than null or "DeliveryPlan" gets null, not an empty set.
       if( xmlGroupName == null || DELIVERY_PLAN_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Maps each attribute name to the single element group "DeliveryPlan". Its key set backs
     * getXMLAttributeNames.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( DELIVERY_PLAN_KEY, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( DELIVERY_PLAN_CLOSED_FLAG, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( DELIVERY_PLAN_NO, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( DELIVERY_PLAN_PLANNED_FLAG, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( ACTION, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( OWNER_ORGANIZATION_CODE, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( LOCKID, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( CREATETS, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( MODIFYTS, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, DELIVERY_PLAN_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, DELIVERY_PLAN_XMLNAME );
    }

	/**
	 * Returns null if the superclass clone throws CloneNotSupportedException. Callers such as
	 * basicReadXML cast the result without a check.
	 */
	public Object clone()
	{
		YFS_Delivery_PlanBase obj = null;
		try
		{
			obj = (YFS_Delivery_PlanBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	/**
	 * Gives the copy its own change and loaded BitSets and its own timestamps, so setting a field
	 * on one object does not mark or alter the other.
	 */
	private final void cloneFields(YFS_Delivery_PlanBase obj)
	{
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
        // The hooks are invoked without an isImplemented check and receive this entity itself. The
        // after hook runs only if home().update returns without throwing.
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
        // Same bracketing as update, around the home's recursive update.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE_RECURSIVE, this);
        home().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE_RECURSIVE, this);
    }

    /**
     *  insert : Insert a new record
     */
    public void insert()
    {
        // Same bracketing as update, around the home's insert.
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
	      // Runs no BEFORE_INSERT or AFTER_INSERT hooks. It only calls the data security
	      // extensions with "beforeInsert" before handing the insert to the home.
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
        // validateDelete runs after the before hook and before the home deletes anything, so a
        // YFCDBException from an override stops the delete. Plain delete() does not call it.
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
        // The home deletes only this record. No validateDelete runs.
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
		// Returns an empty array, so this entity lists no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing for this table.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Always false here, since this class is bound to the main table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which receives this entity to fill the columns that loadField
		// found unread.
		home( ).loadRest( this );
	}

}
