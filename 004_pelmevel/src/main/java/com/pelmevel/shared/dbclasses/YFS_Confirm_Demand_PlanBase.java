/*
 * Holds one row of the YFS_CONFIRM_DEMAND_PLAN table as an entity with four data columns and seven
 * housekeeping fields, and tracks for each field whether it was loaded and whether it changed. For
 * an existing row, getters and setters ask the home to load columns not yet read. Setters record
 * changes in two bit sets and fire property-change events. The XML methods map fields to
 * attributes through the home's attribute list, and the persistence methods wrap calls to
 * YFS_Confirm_Demand_PlanDBHome between entity-level extension points. That home reads the change
 * bits to build its UPDATE and clears them after a successful write.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Confirm_Demand_Plan;
import com.pelmevel.yfc.date.YDate;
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

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CONFIRM_DEMAND_PLAN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Confirm_Demand_PlanBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CONFIRM_DEMAND_PLAN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard read and set by the home's updateRecursive; it is true only while that call
     * is inserting or updating this object.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CONFIRM_DEMAND_PLAN_XMLNAME = "ConfirmDemandPlan";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points are checked with isImplemented before their content objects
	 * are built; the insert, update and delete points receive the entity itself.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Confirm_Demand_Plan.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Confirm_Demand_Plan.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CONFIRM_DEMAND_PLAN_KEY = "ConfirmDemandPlanKey";
	public static final String PLANNED_ON_TIMESTAMP = "PlannedOnTimestamp";
	public static final String PLANNED_FOR_DATE = "PlannedForDate";
	public static final String ORGANIZATION_CODE = "OrganizationCode";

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
		return( CONFIRM_DEMAND_PLAN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Confirm_Demand_Plan" );
	}

	/**
	 * Returns the home stored through YFS_Confirm_Demand_PlanDBHome.setInstance, so replacing that
	 * instance changes where every entity of this table sends its reads and writes.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Confirm_Demand_PlanDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Confirm_Demand_PlanDBHome home( )
	{
		return( (YFS_Confirm_Demand_PlanDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 10 follow field order: 0 is ConfirmDemandPlanKey, 1 is PlannedOnTimestamp, 2 is PlannedForDate, 3 is OrganizationCode, then 4 to 10 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(11);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(11);
	/**
	 * Sets or clears all 11 change bits at once; the home calls it with false after a successful
	 * insert or update, so the next update starts with nothing pending.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<11;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Reports whether any of the 11 fields changed since the last clear; the home's update writes
	 * nothing and fires no extension point when this is false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<11;i++){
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
		// New records are never loaded; for an existing row, the first access to a field whose
		// loaded bit is clear makes the home fill in the columns not yet read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later getter from calling loadRest
		// and overwriting the value just set.
		flags.set( i );
		// Listeners on propertySupport, such as the auditor the home attaches when it builds an
		// entity from a result set, receive the XML name with the old and new value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Confirm_Demand_Plan object
	 */
	public static YFS_Confirm_Demand_Plan newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Confirm_Demand_Plan object
	 */
	public static YFS_Confirm_Demand_Plan newInstance(YFCDBContext ctx)
	{
		YFS_Confirm_Demand_Plan retVal = null;
		try
		{
			// The concrete class is loaded by name at runtime, so any failure to find or
			// instantiate it surfaces as a YFCException wrapping the cause.
			retVal = (YFS_Confirm_Demand_Plan)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Confirm_Demand_PlanImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the object as new makes loadField skip lazy loading and makes the home's
		// updateRecursive insert rather than update it; a null ctx is filled in by the home on
		// insert.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String confirm_Demand_Plan_Key = null;
	public String getConfirm_Demand_Plan_Key(){
		loadField( 0 );
		return( confirm_Demand_Plan_Key );
	}
	public void setConfirm_Demand_Plan_Key( String aValue){
		// A change is recorded only when the value differs, so setting the current value again
		// leaves the change bit clear and adds no column to the next UPDATE.
		if( !equals( confirm_Demand_Plan_Key , aValue ) ) {
			String oldValue = confirm_Demand_Plan_Key;
			confirm_Demand_Plan_Key = aValue;
			fieldChanged( 0, "ConfirmDemandPlanKey", oldValue, confirm_Demand_Plan_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so no lazy load is triggered.
	 */
	public String getPrimaryKey(){
		return( confirm_Demand_Plan_Key );
	}
    protected YTimestamp planned_On_Timestamp = null;
	public YTimestamp getPlanned_On_Timestamp(){
		loadField( 1 );
		return( planned_On_Timestamp );
	}
	public void setPlanned_On_Timestamp( YTimestamp aValue){
		// Loading before the comparison makes oldValue in the change event the stored column value
		// rather than the initial null.
		loadField( 1 );
		if( !equals( planned_On_Timestamp , aValue ) ) {
			YTimestamp oldValue = planned_On_Timestamp;
			planned_On_Timestamp = aValue;
			fieldChanged( 1, "PlannedOnTimestamp", oldValue, planned_On_Timestamp );
		}
	}
    protected YDate planned_For_Date = null;
	public YDate getPlanned_For_Date(){
		loadField( 2 );
		return( planned_For_Date );
	}
	public void setPlanned_For_Date( YDate aValue){
		loadField( 2 );
		if( !equals( planned_For_Date , aValue ) ) {
			YDate oldValue = planned_For_Date;
			planned_For_Date = aValue;
			fieldChanged( 2, "PlannedForDate", oldValue, planned_For_Date );
		}
	}
	public void setPlanned_For_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null or a YDate passes through as is; any other YFCDate is rebuilt as a YDate from its
		// millisecond time before the usual setter runs.
		setPlanned_For_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 3 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 3 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 3, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 4 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 4 );
		// The home compares this value in the WHERE clause of the next UPDATE or DELETE, so
		// changing it by hand changes which row state matches; -1 turns that comparison off.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 4, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change event without touching the field or the change bits; the home's
        // update calls it with the new lock value before it runs the statement.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 5 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 5 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 5, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 6 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 6 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 6, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 7 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 7 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 7, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 8 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 8 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 8, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 9 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 9 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 9, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 10 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 10 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 10, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Iterates the home's attribute list, so only names known to the table are read and any
		// other attributes on the element are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date attributes are parsed from their string form; for other
				// types, a null value of a String column is stored as a single space, the same
				// placeholder setDefaults gives string columns on insert.
				if("YTimestamp".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
				if("YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YDate.newDate(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not this entity type is unequal.
			if(o == null || !(o instanceof YFS_Confirm_Demand_PlanBase))
			{
				return(false);
			}
			YFS_Confirm_Demand_PlanBase other = (YFS_Confirm_Demand_PlanBase) o;
			// Unless both keys are non-null, two entities are equal only if they are the same
			// object, so two new records without keys never compare equal; reading the keys
			// through the getter can trigger a lazy load on either side.
			if(!(this.getConfirm_Demand_Plan_Key() != null && other.getConfirm_Demand_Plan_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getConfirm_Demand_Plan_Key(), other.getConfirm_Demand_Plan_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key exists and the inherited hash otherwise, matching the two
		// cases of equals.
		if(this.getConfirm_Demand_Plan_Key() != null)
		{
		 return( this.getConfirm_Demand_Plan_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CONFIRM_DEMAND_PLAN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before point gets a content object holding this entity, the document and the
		// template; the same object is reused for the after point.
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
			// An after-extension may replace the element, and the replacement is what the caller
			// receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and without extension points; basicDBGetXML does the
     * same but cannot be overridden.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CONFIRM_DEMAND_PLAN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CONFIRM_DEMAND_PLAN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Confirm_Demand_PlanBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means all columns; otherwise only columns
		// named on the template are written, so a ConfirmDemandPlan template carrying only
		// OrganizationCode yields just that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come from getAttrForXMLName, and null values are skipped, so an unset column
			// produces no attribute.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times, dates and doubles each use their own setAttribute overload; any other value
			// is written through String.valueOf.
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

	public final YFS_Confirm_Demand_PlanBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so this object receives the new values
		// while the returned copy keeps the previous ones; readXML passes that copy to the
		// after-read extension as the old value.
		YFS_Confirm_Demand_PlanBase retVal = (YFS_Confirm_Demand_PlanBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Confirm_Demand_Plan readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Confirm_Demand_Plan oldVal = (YFS_Confirm_Demand_Plan) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Confirm_Demand_PlanBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own bit
			// sets and date objects.
			obj = (YFS_Confirm_Demand_PlanBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// A CloneNotSupportedException is swallowed, and the result is then null.
		return( null );
	}

	private final void cloneFields(YFS_Confirm_Demand_PlanBase obj)
	{
		// Without separate bit sets, a change on the copy would mark the original changed too;
		// strings are immutable and lockid is a primitive, so those fields need no copy.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.planned_On_Timestamp = (planned_On_Timestamp == null) ? null : (YTimestamp) planned_On_Timestamp.clone();
		obj.planned_For_Date = (planned_For_Date == null) ? null : (YDate) planned_For_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The after point runs only if the home call returns normally; an exception from the home
        // skips it.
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
        // The home guards against re-entry and picks insert or update from isNewRecord, which then
        // fires the insert or update extension points as well.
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
        // The home assigns a key when none is set and then calls back into insertNoKeyGen on this
        // object, which leads to the SQL insert.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data-security check, not the entity insert extension points; the home's
	      // insertNoKeyGen fires its own DB-level points.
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
        // validateDelete is empty here; an override that throws stops the delete before the home
        // is called.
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
        // The home runs the DELETE with the lockid check and fires its own DB-level extension
        // points.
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
		// No audit references are reported for this table.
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
		// Called from loadField; the loading itself is done by the home.
		home( ).loadRest( this );
	}

}
