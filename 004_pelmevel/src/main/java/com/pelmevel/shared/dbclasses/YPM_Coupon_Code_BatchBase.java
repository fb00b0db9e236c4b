/*
 * Represents one row of the YPM_COUPON_CODE_BATCH table as an entity with fifteen column fields,
 * fetched and written through YPM_Coupon_Code_BatchDBHome. Two 15-bit sets track the fields:
 * loadedFlags marks which fields hold database or caller values, and flags marks which fields
 * changed since the last save. For an existing row, getters and most setters call loadRest when
 * their field is not loaded yet. Setters mark both bits and fire a property-change event. The
 * write methods (update, insert, delete and their recursive forms) wrap the home's SQL calls in
 * before/after extension points. getXML and readXML convert the row to and from XML with their own
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Coupon_Code_Batch;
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
 * strategy is that YPM_COUPON_CODE_BATCH table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Coupon_Code_BatchBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YPM_COUPON_CODE_BATCH");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive around its insert or update call, so a nested
     * updateRecursive on the same object returns at once.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String COUPON_CODE_BATCH_XMLNAME = "CouponCodeBatch";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_DELETE";
	/**
	 * Names handed to YFCExtensionPointRegistry by the methods below; each BEFORE/AFTER pair
	 * brackets one operation, and the AFTER hook is skipped when the operation throws.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Coupon_Code_Batch.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Coupon_Code_Batch.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Coupon_Code_Batch.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Coupon_Code_Batch.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Coupon_Code_Batch.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Coupon_Code_Batch.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon_Code_Batch.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Coupon_Code_Batch.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String COUPON_CODE_BATCH_KEY = "CouponCodeBatchKey";
	/**
	 * The setters pass these same names as string literals to fieldChanged, so changing a constant
	 * alone does not change the property name seen by listeners.
	 */
	public static final String TOTAL_CODES = "TotalCodes";
	public static final String NUMBER_OF_CODES = "NumberOfCodes";
	public static final String BATCH_NUMBER = "BatchNumber";
	public static final String COUPON_ID = "CouponID";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String CODE = "Code";
	public static final String ANCHORS = "Anchors";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any field that isHouseKeepingField reports, so XML input cannot set
	 * these; the home fills them on insert and update.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( COUPON_CODE_BATCH_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Coupon_Code_Batch" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// getInstance returns whatever home was last set through
		// YPM_Coupon_Code_BatchDBHome.setInstance, so a replaced home takes over every call made
		// through home().
		return( YPM_Coupon_Code_BatchDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Coupon_Code_BatchDBHome home( )
	{
		// The cast holds because getDBHomeInstance here returns the home's own typed singleton; an
		// override of getDBHomeInstance must return the same kind of home.
		return( (YPM_Coupon_Code_BatchDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is CouponCodeBatchKey, 1 is TotalCodes, 2 is NumberOfCodes, 3 is BatchNumber, 4 is CouponID, 5 is OrganizationCode, 6 is Code, 7 is Anchors, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so changing it changes whether later getters
		// call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * The home calls setFlags(false) after each successful insert and update, so a later update
	 * writes only the fields changed after that point.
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
	 * The home's update does nothing at all, not even its extension points, when this returns
	 * false.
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
		// New records never load. An existing record reloads whenever bit i is unset. Setters call
		// this before comparing, so the old value used in the comparison and the change event is
		// the stored one, not the default 0 or null.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Marking the field loaded as well stops a later getter from calling loadRest and
		// overwriting the new value with the database value.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Coupon_Code_Batch object
	 */
	public static YPM_Coupon_Code_Batch newInstance()
	{
		// The context stays null until set; the home's insert, update and delete set it from their
		// own ctx argument when it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Coupon_Code_Batch object
	 */
	public static YPM_Coupon_Code_Batch newInstance(YFCDBContext ctx)
	{
		YPM_Coupon_Code_Batch retVal = null;
		try
		{
			// Loads the implementation class by name; any failure, including a missing class, a
			// failed construction or a wrong type in the cast, is rethrown as YFCException.
			retVal = (YPM_Coupon_Code_Batch)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Coupon_Code_BatchImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField from calling loadRest and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String coupon_Code_Batch_Key = null;
	public String getCoupon_Code_Batch_Key(){
		loadField( 0 );
		return( coupon_Code_Batch_Key );
	}
	public void setCoupon_Code_Batch_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// the value currently held in memory.
		if( !equals( coupon_Code_Batch_Key , aValue ) ) {
			String oldValue = coupon_Code_Batch_Key;
			coupon_Code_Batch_Key = aValue;
			fieldChanged( 0, "CouponCodeBatchKey", oldValue, coupon_Code_Batch_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns the in-memory key as it
		// stands.
		return( coupon_Code_Batch_Key );
	}
    protected long total_Codes = 0;
	public long getTotal_Codes(){
		loadField( 1 );
		return( total_Codes );
	}
	public void setTotal_Codes( long aValue){
		loadField( 1 );
		// Setting the value already stored changes nothing: for example, setTotal_Codes(5) when
		// the row holds 5 sets no flag and fires no event, so a following update sends no
		// TOTAL_CODES.
		if( !equals( total_Codes , aValue ) ) {
			long oldValue = total_Codes;
			total_Codes = aValue;
			fieldChanged( 1, "TotalCodes", oldValue, total_Codes );
		}
	}
    protected long number_Of_Codes = 0;
	public long getNumber_Of_Codes(){
		loadField( 2 );
		return( number_Of_Codes );
	}
	public void setNumber_Of_Codes( long aValue){
		loadField( 2 );
		if( !equals( number_Of_Codes , aValue ) ) {
			long oldValue = number_Of_Codes;
			number_Of_Codes = aValue;
			fieldChanged( 2, "NumberOfCodes", oldValue, number_Of_Codes );
		}
	}
    protected long batch_Number = 0;
	public long getBatch_Number(){
		loadField( 3 );
		return( batch_Number );
	}
	public void setBatch_Number( long aValue){
		loadField( 3 );
		if( !equals( batch_Number , aValue ) ) {
			long oldValue = batch_Number;
			batch_Number = aValue;
			fieldChanged( 3, "BatchNumber", oldValue, batch_Number );
		}
	}
    protected String coupon_ID = null;
	public String getCoupon_ID(){
		loadField( 4 );
		return( coupon_ID );
	}
	public void setCoupon_ID( String aValue){
		loadField( 4 );
		if( !equals( coupon_ID , aValue ) ) {
			String oldValue = coupon_ID;
			coupon_ID = aValue;
			fieldChanged( 4, "CouponID", oldValue, coupon_ID );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 5 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 5 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 5, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String code = null;
	public String getCode(){
		loadField( 6 );
		return( code );
	}
	public void setCode( String aValue){
		loadField( 6 );
		if( !equals( code , aValue ) ) {
			String oldValue = code;
			code = aValue;
			fieldChanged( 6, "Code", oldValue, code );
		}
	}
    protected String anchors = null;
	public String getAnchors(){
		loadField( 7 );
		return( anchors );
	}
	public void setAnchors( String aValue){
		loadField( 7 );
		if( !equals( anchors , aValue ) ) {
			String oldValue = anchors;
			anchors = aValue;
			fieldChanged( 7, "Anchors", oldValue, anchors );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires the event with the current lockid as the old value but leaves the field and flags
        // alone; the home's update calls this before executing and assigns the new lockid only
        // after the row is written.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No relationship name yields a parent entity for data security here.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself; no parent entity is used for locking.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only attributes the element actually carries are
		// applied; others keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Only YTimestamp and YDate values are converted here; every other value goes on
				// as the raw string to setAttrForXMLName. A null value for a String attribute
				// becomes a single space, the same blank that setDefaults writes before insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two rows are equal when both keys are non-null and match; if either key is null,
			// only the same instance is equal. The key getters may call loadRest on existing rows.
			if(o == null || !(o instanceof YPM_Coupon_Code_BatchBase))
			{
				return(false);
			}
			YPM_Coupon_Code_BatchBase other = (YPM_Coupon_Code_BatchBase) o;
			if(!(this.getCoupon_Code_Batch_Key() != null && other.getCoupon_Code_Batch_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCoupon_Code_Batch_Key(), other.getCoupon_Code_Batch_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key when present and identity otherwise, so it changes once insert
		// assigns a key; an object placed in a hash set before insert is not found there
		// afterwards.
		if(this.getCoupon_Code_Batch_Key() != null)
		{
		 return( this.getCoupon_Code_Batch_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,COUPON_CODE_BATCH_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered, and the AFTER step
		// reuses it so that both hooks see the same data.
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
			// An AFTER extension may replace the element by assigning epdata.retVal; that
			// replacement is what the caller gets.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every attribute with no template and no extension points; basicDBGetXML below
        // does the same, but cannot be overridden.
        YFCElement retVal =doc.createElement( COUPON_CODE_BATCH_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( COUPON_CODE_BATCH_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Coupon_Code_BatchBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes selects every column; otherwise only the
		// columns the template names are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime, YFCDate and Double use typed setAttribute overloads. Any other non-null value
			// is written with String.valueOf, and null values are left out of the element.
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

	public final YPM_Coupon_Code_BatchBase basicReadXML(YFCElement element)   {
		// The clone keeps the state from before the XML is applied and is what gets returned; this
		// object itself receives the XML values.
		YPM_Coupon_Code_BatchBase retVal = (YPM_Coupon_Code_BatchBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Coupon_Code_Batch readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Despite the name of readXML, the returned object holds the previous values, and the
        // AFTER extension receives that same pre-read copy as its old value.
        YPM_Coupon_Code_Batch oldVal = (YPM_Coupon_Code_Batch) basicReadXML( element );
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
		YPM_Coupon_Code_BatchBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets and timestamps, so setting a field on one object does not alter the other's
			// flags or dates.
			obj = (YPM_Coupon_Code_BatchBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Coupon_Code_BatchBase obj)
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
        // If the home's update throws, EP_AFTER_UPDATE is never invoked.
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
	      // Only the data-security hook runs here. EP_BEFORE_INSERT and EP_AFTER_INSERT come from
	      // insert(), which reaches this method through the home's insert after the key is
	      // generated.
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
        // validateDelete runs after the BEFORE hook and before any SQL; it is empty here, and an
        // override can throw YFCDBException to stop the delete.
        validateDelete( );
        // The home's deleteRecursive calls delete() on this object, so the plain delete extension
        // points fire nested inside the recursive ones.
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
		// Fills the columns not yet loaded through the home; loadField calls this for existing
		// rows only.
		home( ).loadRest( this );
	}

}
