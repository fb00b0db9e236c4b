/*
 * Backs one row of the YFS_STATUS_CONDITION table as an entity whose getters load missing columns
 * on demand and whose setters record changes. Two 19-bit sets are shared by all accessors:
 * loadedFlags marks the columns already in memory, and flags marks the columns changed since the
 * flags were last cleared. fieldChanged sets both bits and fires a property change. XML comes in
 * through readXML, which snapshots the row by cloning before applying the element's attributes,
 * and goes out through getXML, which filters columns by a template. Persistence calls wrap the DB
 * home's operation between before and after extension-point invocations keyed by the EP_
 * constants.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Status_Condition;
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
 * strategy is that YFS_STATUS_CONDITION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Status_ConditionBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the table code can be read without an instance.
		return("YFS_STATUS_CONDITION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String STATUS_CONDITION_XMLNAME = "StatusCondition";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Status_Condition.BEFORE_DELETE";
	/**
	 * These keys name the hooks invoked around the matching methods below; the GET_XML and
	 * READ_XML hooks run only when the registry reports them implemented, while the update, insert
	 * and delete hooks are invoked unconditionally.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Status_Condition.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Status_Condition.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Status_Condition.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Status_Condition.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Status_Condition.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Status_Condition.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Status_Condition.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Status_Condition.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Status_Condition.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Status_Condition.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Status_Condition.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Condition.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Status_Condition.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String STATUS_CONDITION_KEY = "StatusConditionKey";
	/**
	 * Attribute names used in XML and as property-change names; each setter passes the same
	 * literal to fieldChanged, so renaming one means changing both.
	 */
	public static final String CONDITION_KEY = "ConditionKey";
	public static final String PROCESS_TYPE_KEY = "ProcessTypeKey";
	public static final String STATUS = "Status";
	public static final String AGE1 = "Age1";
	public static final String AGE2 = "Age2";
	public static final String AGE3 = "Age3";
	public static final String AGE1_ACTION_KEY = "Age1ActionKey";
	public static final String AGE2_ACTION_KEY = "Age2ActionKey";
	public static final String AGE3_ACTION_KEY = "Age3ActionKey";
	public static final String PIPELINE_DEFINITION_KEY = "PipelineDefinitionKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name isHouseKeepingField accepts, so these columns are not set from
	 * an input element.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( STATUS_CONDITION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Status_Condition" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every persistence call and attribute list below goes through this home; home() casts it
		// to the table-specific type.
		return( YFS_Status_ConditionDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Status_ConditionDBHome home( )
	{
		// If getDBHomeInstance is overridden to return another home type, this cast throws
		// ClassCastException.
		return( (YFS_Status_ConditionDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is StatusConditionKey, 1 is ConditionKey, 2 is ProcessTypeKey, 3 is Status, 4 is Age1, 5 is Age2, 6 is Age3, 7 is Age1ActionKey, 8 is Age2ActionKey, 9 is Age3ActionKey, 10 is PipelineDefinitionKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(19);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that changes it changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(19);
	/**
	 * Marks all 19 columns as changed (true) or unchanged (false), including EnterpriseKey at bit
	 * 18; loadedFlags is left as it is.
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
	 * True as soon as any of bits 0 to 18 is set; a fresh newInstance with no setter calls reports
	 * false.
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
		// New records skip loading because no stored row exists yet. For an existing row, one
		// missing column hands the whole entity to loadRest; for example, getStatus on a partly
		// read row with bit 3 clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the column as loaded as well as changed keeps this column's own getter and
		// setter from calling loadRest afterwards.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Status_Condition object
	 */
	public static YFS_Status_Condition newInstance()
	{
		// Creates a record with no DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Status_Condition object
	 */
	public static YFS_Status_Condition newInstance(YFCDBContext ctx)
	{
		YFS_Status_Condition retVal = null;
		try
		{
			// Instantiates the implementation class by name through reflection, so it needs an
			// accessible no-argument constructor; any failure, such as the class being absent, is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Status_Condition)
				Class.forName("com.pelmevel.shared.dbi.YFS_Status_ConditionImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagged as new so that loadField never calls loadRest on it; ctx may be null, which is
		// what the no-argument overload passes.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String status_Condition_Key = null;
	public String getStatus_Condition_Key(){
		loadField( 0 );
		return( status_Condition_Key );
	}
	public void setStatus_Condition_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without calling
		// loadField first.
		if( !equals( status_Condition_Key , aValue ) ) {
			String oldValue = status_Condition_Key;
			status_Condition_Key = aValue;
			fieldChanged( 0, "StatusConditionKey", oldValue, status_Condition_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so it never triggers loadRest.
		return( status_Condition_Key );
	}
    protected String condition_Key = null;
	public String getCondition_Key(){
		loadField( 1 );
		return( condition_Key );
	}
	public void setCondition_Key( String aValue){
		// Loading before comparing means an existing row's stored value, not the default null, is
		// compared and reported as oldValue in the property change.
		loadField( 1 );
		if( !equals( condition_Key , aValue ) ) {
			String oldValue = condition_Key;
			condition_Key = aValue;
			fieldChanged( 1, "ConditionKey", oldValue, condition_Key );
		}
	}
    protected String process_Type_Key = null;
	public String getProcess_Type_Key(){
		loadField( 2 );
		return( process_Type_Key );
	}
	public void setProcess_Type_Key( String aValue){
		loadField( 2 );
		if( !equals( process_Type_Key , aValue ) ) {
			String oldValue = process_Type_Key;
			process_Type_Key = aValue;
			fieldChanged( 2, "ProcessTypeKey", oldValue, process_Type_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 3 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 3 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 3, "Status", oldValue, status );
		}
	}
    /**
     * The double columns start at 0, so a new record reports 0 until a setter is called.
     */
    protected double age1 = 0;
	public double getAge1(){
		loadField( 4 );
		return( age1 );
	}
	public void setAge1( double aValue){
		loadField( 4 );
		if( !equals( age1 , aValue ) ) {
			double oldValue = age1;
			age1 = aValue;
			fieldChanged( 4, "Age1", oldValue, age1 );
		}
	}
    protected double age2 = 0;
	public double getAge2(){
		loadField( 5 );
		return( age2 );
	}
	public void setAge2( double aValue){
		loadField( 5 );
		if( !equals( age2 , aValue ) ) {
			double oldValue = age2;
			age2 = aValue;
			fieldChanged( 5, "Age2", oldValue, age2 );
		}
	}
    protected double age3 = 0;
	public double getAge3(){
		loadField( 6 );
		return( age3 );
	}
	public void setAge3( double aValue){
		loadField( 6 );
		if( !equals( age3 , aValue ) ) {
			double oldValue = age3;
			age3 = aValue;
			fieldChanged( 6, "Age3", oldValue, age3 );
		}
	}
    protected String age1_Action_Key = null;
	public String getAge1_Action_Key(){
		loadField( 7 );
		return( age1_Action_Key );
	}
	public void setAge1_Action_Key( String aValue){
		loadField( 7 );
		if( !equals( age1_Action_Key , aValue ) ) {
			String oldValue = age1_Action_Key;
			age1_Action_Key = aValue;
			fieldChanged( 7, "Age1ActionKey", oldValue, age1_Action_Key );
		}
	}
    protected String age2_Action_Key = null;
	public String getAge2_Action_Key(){
		loadField( 8 );
		return( age2_Action_Key );
	}
	public void setAge2_Action_Key( String aValue){
		loadField( 8 );
		if( !equals( age2_Action_Key , aValue ) ) {
			String oldValue = age2_Action_Key;
			age2_Action_Key = aValue;
			fieldChanged( 8, "Age2ActionKey", oldValue, age2_Action_Key );
		}
	}
    protected String age3_Action_Key = null;
	public String getAge3_Action_Key(){
		loadField( 9 );
		return( age3_Action_Key );
	}
	public void setAge3_Action_Key( String aValue){
		loadField( 9 );
		if( !equals( age3_Action_Key , aValue ) ) {
			String oldValue = age3_Action_Key;
			age3_Action_Key = aValue;
			fieldChanged( 9, "Age3ActionKey", oldValue, age3_Action_Key );
		}
	}
    protected String pipeline_Definition_Key = null;
	public String getPipeline_Definition_Key(){
		loadField( 10 );
		return( pipeline_Definition_Key );
	}
	public void setPipeline_Definition_Key( String aValue){
		loadField( 10 );
		if( !equals( pipeline_Definition_Key , aValue ) ) {
			String oldValue = pipeline_Definition_Key;
			pipeline_Definition_Key = aValue;
			fieldChanged( 10, "PipelineDefinitionKey", oldValue, pipeline_Definition_Key );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		// EnterpriseKey uses bit 18, after the housekeeping bits 11 to 17, which is still covered
		// by the 0 to 18 loops in setFlags and hasChanged.
		loadField( 18 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 18 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 18, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without storing newValue or
     * touching either flag set, so listeners hear of the new lock id while lockid itself stays as
     * it was.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * createts and modifyts are mutable YTimestamp objects, which is why cloneFields copies them
     * instead of sharing them.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns null for every relationship name, so no parent entity is reported for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row acts as its own locking entity.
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
		// Iterates the home's attribute list, so only columns the home declares are read; element
		// attributes that match none of them are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; any other
				// type passes the raw string to setAttrForXMLName, with a null String value
				// replaced by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Status_ConditionBase))
			{
				return(false);
			}
			YFS_Status_ConditionBase other = (YFS_Status_ConditionBase) o;
			// When either key is null, as with two unsaved records, only the same instance counts
			// as equal; otherwise separate objects with equal keys are equal. The key getters may
			// call loadRest on an existing row.
			if(!(this.getStatus_Condition_Key() != null && other.getStatus_Condition_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getStatus_Condition_Key(), other.getStatus_Condition_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a non-null key gives the key's hash, so equal rows hash alike; without a
		// key the inherited hash is used.
		if(this.getStatus_Condition_Key() != null)
		{
		 return( this.getStatus_Condition_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,STATUS_CONDITION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when a before hook exists and is reused for the after
		// hook, so both hooks see the same object.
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
			// The after hook may swap in another element through epdata.retVal, and that element
			// is what the caller gets back.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and no extension hooks; basicDBGetXML below does the
     * same but is final, so subclasses cannot override it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STATUS_CONDITION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( STATUS_CONDITION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add content; this version writes only the columns.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Status_ConditionBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means all columns are written; a template
		// carrying only Status and Age1 yields an element with just those two attributes.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Values are written by type: YTime, YFCDate and Double use their typed setAttribute
			// overloads, anything else non-null is written as its String.valueOf text, and a null
			// value writes no attribute.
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

	public final YFS_Status_ConditionBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the prior values while
		// this object receives the new ones; the clone is what gets returned.
		YFS_Status_ConditionBase retVal = (YFS_Status_ConditionBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Status_Condition readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Status_Condition oldVal = (YFS_Status_Condition) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after hook receives the pre-read snapshot along with this entity, which now
            // holds the updated values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Status_ConditionBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own flag
			// sets and timestamps. If cloning is refused, the method returns null.
			obj = (YFS_Status_ConditionBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Status_ConditionBase obj)
	{
		// Separate BitSets keep the loaded and changed marks of the copy from leaking back to the
		// original; the String fields are immutable and can stay shared.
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
        // If the home call throws, the after hook is never reached; the same before, home, after
        // order holds for the other persistence methods below.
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
        // Walking the object tree is left to the home.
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
	      // Only the data-security extensions run here, under the name "beforeInsert"; neither
	      // insert hook is invoked.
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
        // validateDelete runs after the before hook and ahead of the delete, so a subclass
        // override that throws YFCDBException stops the deletion; delete() below does not call it.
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
		// Returns an empty array, so this table has no audit references.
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
		// Instances of this class are current rows, never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills columns of the existing row through the home; loadField calls this on the first
		// access to an unloaded column.
		home( ).loadRest( this );
	}

}
