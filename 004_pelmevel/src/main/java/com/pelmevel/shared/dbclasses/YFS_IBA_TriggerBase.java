/*
 * Maps one row of the YFS_IBA_TRIGGER table onto an object with nineteen fields that are read
 * lazily and tracked for change. Each getter calls loadField, which on a stored (not new) row
 * calls loadRest when the field's loaded bit is clear. Each setter records the change in two
 * BitSets and fires a property-change event. XML reading and writing walk the attribute list from
 * the DB home, going through setAttrForXMLName and getAttrForXMLName. Persistence calls go to the
 * DB home, mostly wrapped in before and after extension points named by the EP_ constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Trigger;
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
 * strategy is that YFS_IBA_TRIGGER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_IBA_TriggerBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the table code without an instance; getTableName returns this
		// same value.
		return("YFS_IBA_TRIGGER");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String IBA_TRIGGER_XMLNAME = "IBATrigger";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_IBA_Trigger.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_IBA_Trigger.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Trigger.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Trigger.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_IBA_Trigger.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_IBA_Trigger.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_IBA_Trigger.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_IBA_Trigger.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_IBA_Trigger.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_IBA_Trigger.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_IBA_Trigger.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_IBA_Trigger.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Trigger.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Trigger.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String IBA_TRIGGER_KEY = "IBATriggerKey";
	/**
	 * Each tag value equals the property name its setter passes to fieldChanged, so change
	 * listeners and XML attributes use the same names.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ITEM_ID = "ItemID";
	public static final String PRODUCT_CLASS = "ProductClass";
	public static final String UOM = "UnitOfMeasure";
	public static final String NODE_KEY = "NodeKey";
	public static final String PROCESSING_BY_AGENT = "ProcessingByAgent";
	public static final String PROCESS_OVER_BY_TS = "ProcessOverByTimestamp";
	public static final String IBA_RUN_REQUIRED = "IBARunRequired";
	public static final String IBA_REQUIRED = "IBARequired";
	/**
	 * Match these two by value, not by constant name: LAST_IBA_PROCESSED_TS holds the tag of
	 * last_IBA_Processed_Timestamp, and LAST_IBA_PROCESSED_TIMESTAMP holds the tag of
	 * last_Iba_Processed_Ts.
	 */
	public static final String LAST_IBA_PROCESSED_TS = "LastIBAProcessedTimestamp";
	public static final String LAST_IBA_PROCESSED_TIMESTAMP = "LastIbaProcessedTs";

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
		return( IBA_TRIGGER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_IBA_Trigger" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this return value, and every XML and persistence method below goes through
		// it.
		return( YFS_IBA_TriggerDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_IBA_TriggerDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance with a home of another type would make this
		// cast throw ClassCastException.
		return( (YFS_IBA_TriggerDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is IBATriggerKey, 1 is OrganizationCode, 2 is ItemID, 3 is ProductClass, 4 is UnitOfMeasure, 5 is NodeKey, 6 is ProcessingByAgent, 7 is ProcessOverByTimestamp, 8 is IBARunRequired, 9 is IBARequired, 10 is LastIBAProcessedTimestamp, 11 is LastIbaProcessedTs, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes which fields
		// loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Sets or clears all 19 change bits at once. Passing false makes hasChanged return false.
	 * loadedFlags is left untouched either way.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<19;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Checks only bits 0 to 18 and stops at the first set bit.
	 */
	public boolean hasChanged(){
		for(int i=0;i<19;i++){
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
		// New records never load, because their values come only from setters. On a stored row, a
		// clear bit for i calls loadRest. If the bit is still clear after that call, the next
		// access to field i calls loadRest again.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Also setting the loaded bit stops loadField for this index from calling loadRest
		// afterwards.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_IBA_Trigger object
	 */
	public static YFS_IBA_Trigger newInstance()
	{
		// The record gets a null DB context, which the extension and home calls below receive
		// until setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_IBA_Trigger object
	 */
	public static YFS_IBA_Trigger newInstance(YFCDBContext ctx)
	{
		YFS_IBA_Trigger retVal = null;
		try
		{
			// The implementation class is found by name at run time. Any failure to find, build or
			// cast it is rethrown wrapped in YFCException, so this method never returns null.
			retVal = (YFS_IBA_Trigger)
				Class.forName("com.pelmevel.omp.customdb.YFS_IBA_TriggerImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from reaching the database, so its getters return
		// null, or 0 for lockid, until set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String iBA_Trigger_Key = null;
	public String getIBA_Trigger_Key(){
		loadField( 0 );
		return( iBA_Trigger_Key );
	}
	public void setIBA_Trigger_Key( String aValue){
		if( !equals( iBA_Trigger_Key , aValue ) ) {
			String oldValue = iBA_Trigger_Key;
			iBA_Trigger_Key = aValue;
			fieldChanged( 0, "IBATriggerKey", oldValue, iBA_Trigger_Key );
		}
	}
	/**
	 * Reads the field without loadField, so it never triggers a load; equals and hashCode use the
	 * getter instead.
	 */
	public String getPrimaryKey(){
		return( iBA_Trigger_Key );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 1 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		// Loading first makes the comparison and the oldValue sent to listeners use the stored
		// value rather than null. For example, setting "ORG1" twice fires one event: on the second
		// call equals is true, so the flags stay as they are.
		loadField( 1 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 1, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String item_Id = null;
	public String getItem_Id(){
		loadField( 2 );
		return( item_Id );
	}
	public void setItem_Id( String aValue){
		loadField( 2 );
		if( !equals( item_Id , aValue ) ) {
			String oldValue = item_Id;
			item_Id = aValue;
			fieldChanged( 2, "ItemID", oldValue, item_Id );
		}
	}
    protected String product_Class = null;
	public String getProduct_Class(){
		loadField( 3 );
		return( product_Class );
	}
	public void setProduct_Class( String aValue){
		loadField( 3 );
		if( !equals( product_Class , aValue ) ) {
			String oldValue = product_Class;
			product_Class = aValue;
			fieldChanged( 3, "ProductClass", oldValue, product_Class );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 4 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 4 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			fieldChanged( 4, "UnitOfMeasure", oldValue, uom );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 5 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 5 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 5, "NodeKey", oldValue, node_Key );
		}
	}
    protected String processing_By_Agent = null;
	public String getProcessing_By_Agent(){
		loadField( 6 );
		return( processing_By_Agent );
	}
	public void setProcessing_By_Agent( String aValue){
		loadField( 6 );
		if( !equals( processing_By_Agent , aValue ) ) {
			String oldValue = processing_By_Agent;
			processing_By_Agent = aValue;
			fieldChanged( 6, "ProcessingByAgent", oldValue, processing_By_Agent );
		}
	}
    protected YTimestamp process_Over_By_Timestamp = null;
	public YTimestamp getProcess_Over_By_Timestamp(){
		loadField( 7 );
		return( process_Over_By_Timestamp );
	}
	/**
	 * Stores the reference that is passed in, not a copy; only clone makes copies of the timestamp
	 * fields.
	 */
	public void setProcess_Over_By_Timestamp( YTimestamp aValue){
		loadField( 7 );
		if( !equals( process_Over_By_Timestamp , aValue ) ) {
			YTimestamp oldValue = process_Over_By_Timestamp;
			process_Over_By_Timestamp = aValue;
			fieldChanged( 7, "ProcessOverByTimestamp", oldValue, process_Over_By_Timestamp );
		}
	}
    protected String iBA_Run_Required = null;
	public String getIBA_Run_Required(){
		loadField( 8 );
		return( iBA_Run_Required );
	}
	public void setIBA_Run_Required( String aValue){
		loadField( 8 );
		if( !equals( iBA_Run_Required , aValue ) ) {
			String oldValue = iBA_Run_Required;
			iBA_Run_Required = aValue;
			fieldChanged( 8, "IBARunRequired", oldValue, iBA_Run_Required );
		}
	}
    protected String iBA_Required = null;
	public String getIBA_Required(){
		loadField( 9 );
		return( iBA_Required );
	}
	public void setIBA_Required( String aValue){
		loadField( 9 );
		if( !equals( iBA_Required , aValue ) ) {
			String oldValue = iBA_Required;
			iBA_Required = aValue;
			fieldChanged( 9, "IBARequired", oldValue, iBA_Required );
		}
	}
    protected YTimestamp last_IBA_Processed_Timestamp = null;
	public YTimestamp getLast_IBA_Processed_Timestamp(){
		loadField( 10 );
		return( last_IBA_Processed_Timestamp );
	}
	public void setLast_IBA_Processed_Timestamp( YTimestamp aValue){
		loadField( 10 );
		if( !equals( last_IBA_Processed_Timestamp , aValue ) ) {
			YTimestamp oldValue = last_IBA_Processed_Timestamp;
			last_IBA_Processed_Timestamp = aValue;
			fieldChanged( 10, "LastIBAProcessedTimestamp", oldValue, last_IBA_Processed_Timestamp );
		}
	}
    protected YTimestamp last_Iba_Processed_Ts = null;
	public YTimestamp getLast_Iba_Processed_Ts(){
		loadField( 11 );
		return( last_Iba_Processed_Ts );
	}
	public void setLast_Iba_Processed_Ts( YTimestamp aValue){
		loadField( 11 );
		if( !equals( last_Iba_Processed_Ts , aValue ) ) {
			YTimestamp oldValue = last_Iba_Processed_Ts;
			last_Iba_Processed_Ts = aValue;
			fieldChanged( 11, "LastIbaProcessedTs", oldValue, last_Iba_Processed_Ts );
		}
	}
    /**
     * A primitive, so an unset lock id reads as 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires an event with the current lockid as the old value, but changes neither lockid nor any
     * flag. Listeners see a change that hasChanged does not report.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns no parent, so data security for this row does not depend on another entity.
	 */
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
		// Only attributes the element actually carries are applied, so columns missing from the
		// XML keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns both become YTimestamp. For a String column, a null
				// value from getAttribute is stored as a single space instead of null.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Rows are equal by key only when both keys are non-null. Otherwise only the same
			// object is equal. For example, two new rows with null keys differ, and once both keys
			// are set to "K1" they are equal. The getters can call loadRest on stored rows.
			if(o == null || !(o instanceof YFS_IBA_TriggerBase))
			{
				return(false);
			}
			YFS_IBA_TriggerBase other = (YFS_IBA_TriggerBase) o;
			if(!(this.getIBA_Trigger_Key() != null && other.getIBA_Trigger_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getIBA_Trigger_Key(), other.getIBA_Trigger_Key() ) );
	}

	public int hashCode( )
	{
		// Agrees with equals: the key's hash when the key is set, the superclass hash otherwise.
		// Setting the key after the object is placed in a hash-based collection changes its hash.
		if(this.getIBA_Trigger_Key() != null)
		{
		 return( this.getIBA_Trigger_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,IBA_TRIGGER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered. The after extension
		// reuses it if it exists, so both extensions see the same object.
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
			// The after extension may replace the element, and the caller gets whatever it leaves
			// in retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension points, and skips getMyXML.
        YFCElement retVal =doc.createElement( IBA_TRIGGER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( IBA_TRIGGER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this between its two extension points; a subclass can override it to change
		// the attributes written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_IBA_TriggerBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only columns named in the template are written, whatever values the template gives them.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate, so a value that is both is written as a YTime. Null
			// values write no attribute at all. Other values go through String.valueOf, so a
			// lockid of 5 becomes "5".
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

	public final YFS_IBA_TriggerBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. It keeps the old values, while this
		// object receives the new ones.
		YFS_IBA_TriggerBase retVal = (YFS_IBA_TriggerBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_IBA_Trigger readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read copy from basicReadXML. It is passed to the after extension and
        // then returned to the caller.
        YFS_IBA_Trigger oldVal = (YFS_IBA_Trigger) basicReadXML( element );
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
		YFS_IBA_TriggerBase obj = null;
		try
		{
			// super.clone copies field references. cloneFields then gives the copy its own flag
			// sets and timestamps, so changes to one object do not show in the other's change
			// tracking. String fields stay shared.
			obj = (YFS_IBA_TriggerBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass throws CloneNotSupportedException; the caller then gets
		// null.
		return( null );
	}

	private final void cloneFields(YFS_IBA_TriggerBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.process_Over_By_Timestamp = (process_Over_By_Timestamp == null) ? null : (YTimestamp) process_Over_By_Timestamp.clone();
		obj.last_IBA_Processed_Timestamp = (last_IBA_Processed_Timestamp == null) ? null : (YTimestamp) last_IBA_Processed_Timestamp.clone();
		obj.last_Iba_Processed_Ts = (last_Iba_Processed_Ts == null) ? null : (YTimestamp) last_Iba_Processed_Ts.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home call throws, the after extension does not run.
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
        // The home walks the object tree. The extensions run once, around the whole walk.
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
        // The home is given the record as it stands after the before extension has run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data-security "beforeInsert" extensions instead of the EP_ insert extension
	      // points, and none run afterwards.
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
        // Runs after the before extension and ahead of the home delete, so a subclass that throws
        // YFCDBException here stops the delete. Plain delete does not call it.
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

	/**
	 * Returns an empty array, never null, so callers can loop over it without a null check.
	 */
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
		// Always false here, so these rows are treated as live table rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this when a stored row is asked for a field whose loaded bit is clear.
		home( ).loadRest( this );
	}

}
