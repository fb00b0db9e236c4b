/*
 * Holds one row of the YPM_CPN_CODE_EXP_AUDIT table as an in-memory entity that loads lazily and
 * tracks its own changes. Each getter asks loadField for its bit, so an existing row that was read
 * only in part pulls its remaining columns from the home before the value is returned. Each setter
 * compares the new value, records a change in the flags bitset and fires a property-change event.
 * The shared YPM_Cpn_Code_Exp_AuditDBHome singleton runs all SQL; insert, update and delete here
 * only bracket its calls with entity-level extension points. The home reads the change flags to
 * build its UPDATE and clears them after a successful write, while XML conversion walks the home's
 * attribute list in both directions.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Cpn_Code_Exp_Audit;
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
 * strategy is that YPM_CPN_CODE_EXP_AUDIT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Cpn_Code_Exp_AuditBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Same string the home registers itself under and returns as its table name.
		return("YPM_CPN_CODE_EXP_AUDIT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Re-entry guard read and set only by the home's updateRecursive; it is true while that call
     * is inserting or updating this object, so a nested updateRecursive on the same object returns
     * at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CPN_CODE_EXP_AUDIT_XMLNAME = "CpnCodeExpAudit";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML points fire only when the registry reports an implementation, while
	 * the insert, update and delete points are invoked unconditionally around the home's calls.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_GET_XML";
	/**
	 * BEFORE_INSERT and AFTER_INSERT fire only through insert(); insertNoKeyGen skips them and
	 * runs only the beforeInsert data-security extension.
	 */
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Cpn_Code_Exp_Audit.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Cpn_Code_Exp_Audit.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CPN_CODE_EXP_AUDIT_KEY = "CpnCodeExpAuditKey";
	/**
	 * These names serve as XML attribute names and as property-change names; the setters pass the
	 * same literals to fieldChanged.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String COUPON_ID = "CouponID";
	public static final String USER_ID = "UserID";
	public static final String BATCH_NUMBER = "BatchNumber";
	public static final String BATCH_SIZE = "BatchSize";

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
		return( CPN_CODE_EXP_AUDIT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Cpn_Code_Exp_Audit" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns whatever singleton is current, so a home swapped in through setInstance is used
		// by every later call.
		return( YPM_Cpn_Code_Exp_AuditDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Cpn_Code_Exp_AuditDBHome home( )
	{
		return( (YPM_Cpn_Code_Exp_AuditDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is CpnCodeExpAuditKey, 1 is OrganizationCode, 2 is CouponID, 3 is UserID, 4 is BatchNumber, 5 is BatchSize, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits at once; the home calls setFlags(false) after a successful
	 * insert or update so the next update writes only later changes.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * When this is false the home's update returns without any SQL, so an entity with no
	 * setter-made change is never written.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records never read from the database; an existing record calls loadRest whenever bit
		// i is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later getter from calling loadRest,
		// which could otherwise replace the value just set. The event reaches listeners such as
		// the context auditor that the home attaches when it reads a row.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Cpn_Code_Exp_Audit object
	 */
	public static YPM_Cpn_Code_Exp_Audit newInstance()
	{
		// Leaves the context unset; the home's insert, update and delete assign their own context
		// to an entity that has none.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Cpn_Code_Exp_Audit object
	 */
	public static YPM_Cpn_Code_Exp_Audit newInstance(YFCDBContext ctx)
	{
		YPM_Cpn_Code_Exp_Audit retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so it must exist and implement
			// YPM_Cpn_Code_Exp_Audit; any failure, including the cast, is rethrown wrapped in
			// YFCException.
			retVal = (YPM_Cpn_Code_Exp_Audit)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Cpn_Code_Exp_AuditImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from querying and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String cpn_Code_Exp_Audit_Key = null;
	public String getCpn_Code_Exp_Audit_Key(){
		loadField( 0 );
		return( cpn_Code_Exp_Audit_Key );
	}
	/**
	 * Unlike the other setters this does not call loadField first, so it compares against the
	 * in-memory key only.
	 */
	public void setCpn_Code_Exp_Audit_Key( String aValue){
		if( !equals( cpn_Code_Exp_Audit_Key , aValue ) ) {
			String oldValue = cpn_Code_Exp_Audit_Key;
			cpn_Code_Exp_Audit_Key = aValue;
			fieldChanged( 0, "CpnCodeExpAuditKey", oldValue, cpn_Code_Exp_Audit_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a load.
	 */
	public String getPrimaryKey(){
		return( cpn_Code_Exp_Audit_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first makes both the comparison and the old value in the event reflect the
		// stored row; setting an equal value sets no flag and fires nothing.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String coupon_ID = null;
	public String getCoupon_ID(){
		loadField( 2 );
		return( coupon_ID );
	}
	public void setCoupon_ID( String aValue){
		loadField( 2 );
		if( !equals( coupon_ID , aValue ) ) {
			String oldValue = coupon_ID;
			coupon_ID = aValue;
			fieldChanged( 2, "CouponID", oldValue, coupon_ID );
		}
	}
    protected String user_ID = null;
	public String getUser_ID(){
		loadField( 3 );
		return( user_ID );
	}
	public void setUser_ID( String aValue){
		loadField( 3 );
		if( !equals( user_ID , aValue ) ) {
			String oldValue = user_ID;
			user_ID = aValue;
			fieldChanged( 3, "UserID", oldValue, user_ID );
		}
	}
    /**
     * Defaults to 0 on a new record; setDefaults leaves numeric columns alone.
     */
    protected long batch_Number = 0;
	public long getBatch_Number(){
		loadField( 4 );
		return( batch_Number );
	}
	public void setBatch_Number( long aValue){
		loadField( 4 );
		if( !equals( batch_Number , aValue ) ) {
			long oldValue = batch_Number;
			batch_Number = aValue;
			fieldChanged( 4, "BatchNumber", oldValue, batch_Number );
		}
	}
    protected double batch_Size = 0;
	public double getBatch_Size(){
		loadField( 5 );
		return( batch_Size );
	}
	public void setBatch_Size( double aValue){
		loadField( 5 );
		if( !equals( batch_Size , aValue ) ) {
			double oldValue = batch_Size;
			batch_Size = aValue;
			fieldChanged( 5, "BatchSize", oldValue, batch_Size );
		}
	}
    /**
     * Optimistic-lock counter. The home matches the stored value in the WHERE clause of its UPDATE
     * and DELETE unless the value is -1, and it resets the counter to 0 on insert.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires the lock change with the current value as the old one, without touching the field or
     * the flags. The home calls this before running its UPDATE and assigns the new lock to the
     * field directly only after success.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Attributes absent from the element leave their fields untouched, so a partial
			// element changes only what it names.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from text; a null string value is stored
				// as a single space, the same placeholder setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two entities are equal only when both keys are non-null and equal; if either key is
			// null, only the same instance counts as equal. The key getters can trigger loadRest
			// on an existing row.
			if(o == null || !(o instanceof YPM_Cpn_Code_Exp_AuditBase))
			{
				return(false);
			}
			YPM_Cpn_Code_Exp_AuditBase other = (YPM_Cpn_Code_Exp_AuditBase) o;
			if(!(this.getCpn_Code_Exp_Audit_Key() != null && other.getCpn_Code_Exp_Audit_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCpn_Code_Exp_Audit_Key(), other.getCpn_Code_Exp_Audit_Key() ) );
	}

	public int hashCode( )
	{
		// Mirrors equals: it uses the key's hash when a key exists and falls back to the inherited
		// hash otherwise.
		if(this.getCpn_Code_Exp_Audit_Key() != null)
		{
		 return( this.getCpn_Code_Exp_Audit_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CPN_CODE_EXP_AUDIT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The before point gets a content object built from this, doc and template. The after
		// point reuses that object when it exists and may replace the returned element through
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

    public YFCElement basicGetXML(YFCDocument doc){
        // A null template means every column is written, and no extension point fires.
        YFCElement retVal =doc.createElement( CPN_CODE_EXP_AUDIT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML but is final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CPN_CODE_EXP_AUDIT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected hook that getXML calls between its two extension points.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Cpn_Code_Exp_AuditBase obj )
	{
		// A template with no attributes selects every column; otherwise only the columns the
		// template names are written. Example: a template carrying only CouponID yields an element
		// with CouponID alone. Null values are omitted rather than written empty.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type checks run in this order and the first match picks the setAttribute
			// overload; any other value goes out as String.valueOf, so a BatchNumber of 7 becomes
			// "7".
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

	public final YPM_Cpn_Code_Exp_AuditBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the state
		// from before the read while this object receives the new values.
		YPM_Cpn_Code_Exp_AuditBase retVal = (YPM_Cpn_Code_Exp_AuditBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Cpn_Code_Exp_Audit readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; the after point receives it alongside this updated
        // object, and it is also what the caller gets back.
        YPM_Cpn_Code_Exp_Audit oldVal = (YPM_Cpn_Code_Exp_Audit) basicReadXML( element );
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
		YPM_Cpn_Code_Exp_AuditBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own bitsets
			// and timestamps, so changes to one object's flags or dates do not show in the other.
			obj = (YPM_Cpn_Code_Exp_AuditBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YPM_Cpn_Code_Exp_AuditBase obj)
	{
		// Strings are immutable and numbers are copied by value, so only the mutable members need
		// duplicating.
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
        // If the home's update throws, the AFTER_UPDATE point is not reached.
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
        // The home inserts a new record and updates an existing one through this entity's own
        // insert or update, so their extension points fire nested inside these.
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
        // The home generates a key and timestamps when the key is void, then comes back through
        // insertNoKeyGen to write the row.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the beforeInsert data-security check and writes the row with the current key; no
	      // BEFORE_INSERT or AFTER_INSERT point fires on this path.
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
        // validateDelete runs only on this path, after the before point and before any SQL; plain
        // delete does not call it.
        validateDelete( );
        // The home's deleteRecursive only calls delete on this entity, so the delete points fire
        // nested inside the recursive ones.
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
        // The after point fires only when the home's delete returns; that delete throws unless
        // exactly one row was removed.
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
		// The table has no audit references; callers get an empty array, never null.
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
		// Always false, matching the home's isHistory.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the columns of this row that are not yet loaded; only loadField calls
		// this.
		home( ).loadRest( this );
	}

}
