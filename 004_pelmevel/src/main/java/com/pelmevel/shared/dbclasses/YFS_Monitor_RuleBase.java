/*
 * Holds one row of the YFS_MONITOR_RULE table as a mutable entity, with a getter and setter per
 * column plus XML conversion and insert, update and delete calls. Two 21-bit sets share the row's
 * state. loadedFlags records which columns are in memory, and flags records which were changed.
 * Each getter or setter on an existing record first loads any missing column through the table's
 * DB home, and each real change sets both bits and fires a property-change event. Database and XML
 * operations hand the row to YFS_Monitor_RuleDBHome. Registered extension points run around these
 * operations, before and after the home call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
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
 * strategy is that YFS_MONITOR_RULE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Monitor_RuleBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_MONITOR_RULE");
	}

	/**
	 * Instance form of the static table code, so callers holding only a YFCEntity can get the
	 * table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String MONITOR_RULE_XMLNAME = "MonitorRule";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Monitor_Rule.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Monitor_Rule.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Monitor_Rule.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Monitor_Rule.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Monitor_Rule.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Monitor_Rule.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Monitor_Rule.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Monitor_Rule.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Monitor_Rule.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Monitor_Rule.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Monitor_Rule.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Monitor_Rule.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Monitor_Rule.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Monitor_Rule.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String MONITOR_RULE_KEY = "MonitorRuleKey";
	public static final String AGE_TYPE = "AgeType";
	public static final String HOLD_TYPE_KEY = "HoldTypeKey";
	public static final String MONITOR_CONSOLIDATION_KEY = "MonitorConsolidationKey";
	public static final String EFFECTIVE_FROM_DATE = "EffectiveFromDate";
	public static final String EFFECTIVE_TO_DATE = "EffectiveToDate";
	public static final String MILESTONE_DATE_TYPE_ID = "MilestoneDateTypeID";
	public static final String MONITOR_HOURS = "MonitorHours";
	public static final String STATUS = "Status";
	public static final String HOLD_STATUS = "HoldStatus";
	public static final String CONDITION_KEY = "ConditionKey";
	public static final String DATE_TYPE_ID = "DateTypeID";
	public static final String DATE_SUB_TYPE = "DateSubType";
	public static final String CALENDAR_TYPE = "CalendarType";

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
		return( MONITOR_RULE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Monitor_Rule" );
	}

	/**
	 * Every database call below reaches the table through this singleton home.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Monitor_RuleDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Monitor_RuleDBHome home( )
	{
		// The cast gives access to the table-specific operations used below, such as
		// getAttributes, update and loadRest.
		return( (YFS_Monitor_RuleDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is MonitorRuleKey, 1 is AgeType, 2 is HoldTypeKey, 3 is MonitorConsolidationKey, 4 is EffectiveFromDate, 5 is EffectiveToDate, 6 is MilestoneDateTypeID, 7 is MonitorHours, 8 is Status, 9 is HoldStatus, 10 is ConditionKey, 11 is DateTypeID, 12 is DateSubType, 13 is CalendarType, then 14 to 20 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller who sets or clears bits changes
		// which columns a later getter will load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Sets or clears all 21 change bits at once. Clearing them makes hasChanged return false until
	 * the next setter call changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any one of the 21 change bits is set. Setters set a bit only when the new
	 * value differs from the old one, so assigning the same value again leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<21;i++){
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
		// New records are never loaded. For an existing record, the first access to any unloaded
		// column triggers loadRest, which reads the columns still missing. Columns already in
		// memory cost no database call.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well means a later getter will not call loadRest for this
		// column again, so the value just assigned is what the getter returns.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Monitor_Rule object
	 */
	public static YFS_Monitor_Rule newInstance()
	{
		// Creates an instance with no database context; the context can be set later through
		// setDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Monitor_Rule object
	 */
	public static YFS_Monitor_Rule newInstance(YFCDBContext ctx)
	{
		YFS_Monitor_Rule retVal = null;
		try
		{
			// The implementation class is found by name at run time. Any failure, such as a
			// missing class or no public no-argument constructor, is rethrown wrapped in
			// YFCException.
			retVal = (YFS_Monitor_Rule)
				Class.forName("com.pelmevel.shared.dbi.YFS_Monitor_RuleImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new makes loadField skip all loading, so its getters return the
		// in-memory defaults: null, or 0 for the numeric columns.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String monitor_Rule_Key = null;
	public String getMonitor_Rule_Key(){
		loadField( 0 );
		return( monitor_Rule_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first. Assigning the key
	 * therefore never triggers a load, and the comparison is made against whatever key is in
	 * memory.
	 */
	public void setMonitor_Rule_Key( String aValue){
		if( !equals( monitor_Rule_Key , aValue ) ) {
			String oldValue = monitor_Rule_Key;
			monitor_Rule_Key = aValue;
			fieldChanged( 0, "MonitorRuleKey", oldValue, monitor_Rule_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers a load. On an unloaded
	 * existing record it returns whatever key is currently held.
	 */
	public String getPrimaryKey(){
		return( monitor_Rule_Key );
	}
    protected String age_Type = null;
	public String getAge_Type(){
		loadField( 1 );
		return( age_Type );
	}
	public void setAge_Type( String aValue){
		// Loading before comparing means the new value is checked against the stored column rather
		// than the in-memory default. For example, setting Age_Type to the value already in the
		// table then changes nothing and fires no event.
		loadField( 1 );
		if( !equals( age_Type , aValue ) ) {
			String oldValue = age_Type;
			age_Type = aValue;
			fieldChanged( 1, "AgeType", oldValue, age_Type );
		}
	}
    protected String hold_Type_Key = null;
	public String getHold_Type_Key(){
		loadField( 2 );
		return( hold_Type_Key );
	}
	public void setHold_Type_Key( String aValue){
		loadField( 2 );
		if( !equals( hold_Type_Key , aValue ) ) {
			String oldValue = hold_Type_Key;
			hold_Type_Key = aValue;
			fieldChanged( 2, "HoldTypeKey", oldValue, hold_Type_Key );
		}
	}
    protected String monitor_Consolidation_Key = null;
	public String getMonitor_Consolidation_Key(){
		loadField( 3 );
		return( monitor_Consolidation_Key );
	}
	public void setMonitor_Consolidation_Key( String aValue){
		loadField( 3 );
		if( !equals( monitor_Consolidation_Key , aValue ) ) {
			String oldValue = monitor_Consolidation_Key;
			monitor_Consolidation_Key = aValue;
			fieldChanged( 3, "MonitorConsolidationKey", oldValue, monitor_Consolidation_Key );
		}
	}
    protected YTimestamp effective_From_Date = null;
	public YTimestamp getEffective_From_Date(){
		loadField( 4 );
		return( effective_From_Date );
	}
	public void setEffective_From_Date( YTimestamp aValue){
		loadField( 4 );
		if( !equals( effective_From_Date , aValue ) ) {
			YTimestamp oldValue = effective_From_Date;
			effective_From_Date = aValue;
			fieldChanged( 4, "EffectiveFromDate", oldValue, effective_From_Date );
		}
	}
    protected YTimestamp effective_To_Date = null;
	public YTimestamp getEffective_To_Date(){
		loadField( 5 );
		return( effective_To_Date );
	}
	public void setEffective_To_Date( YTimestamp aValue){
		loadField( 5 );
		if( !equals( effective_To_Date , aValue ) ) {
			YTimestamp oldValue = effective_To_Date;
			effective_To_Date = aValue;
			fieldChanged( 5, "EffectiveToDate", oldValue, effective_To_Date );
		}
	}
    protected String milestone_Date_Type_Id = null;
	public String getMilestone_Date_Type_Id(){
		loadField( 6 );
		return( milestone_Date_Type_Id );
	}
	public void setMilestone_Date_Type_Id( String aValue){
		loadField( 6 );
		if( !equals( milestone_Date_Type_Id , aValue ) ) {
			String oldValue = milestone_Date_Type_Id;
			milestone_Date_Type_Id = aValue;
			fieldChanged( 6, "MilestoneDateTypeID", oldValue, milestone_Date_Type_Id );
		}
	}
    /**
     * Primitive column defaulting to 0, so a new record reports 0 hours until a value is set.
     */
    protected double monitor_Hours = 0;
	public double getMonitor_Hours(){
		loadField( 7 );
		return( monitor_Hours );
	}
	public void setMonitor_Hours( double aValue){
		loadField( 7 );
		// If the value matches the stored hours, for example 24.0 set over a stored 24.0, no
		// change bit is set and no event fires.
		if( !equals( monitor_Hours , aValue ) ) {
			double oldValue = monitor_Hours;
			monitor_Hours = aValue;
			fieldChanged( 7, "MonitorHours", oldValue, monitor_Hours );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 8 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 8 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 8, "Status", oldValue, status );
		}
	}
    protected String hold_Status = null;
	public String getHold_Status(){
		loadField( 9 );
		return( hold_Status );
	}
	public void setHold_Status( String aValue){
		loadField( 9 );
		if( !equals( hold_Status , aValue ) ) {
			String oldValue = hold_Status;
			hold_Status = aValue;
			fieldChanged( 9, "HoldStatus", oldValue, hold_Status );
		}
	}
    protected String condition_Key = null;
	public String getCondition_Key(){
		loadField( 10 );
		return( condition_Key );
	}
	public void setCondition_Key( String aValue){
		loadField( 10 );
		if( !equals( condition_Key , aValue ) ) {
			String oldValue = condition_Key;
			condition_Key = aValue;
			fieldChanged( 10, "ConditionKey", oldValue, condition_Key );
		}
	}
    protected String date_Type_Id = null;
	public String getDate_Type_Id(){
		loadField( 11 );
		return( date_Type_Id );
	}
	public void setDate_Type_Id( String aValue){
		loadField( 11 );
		if( !equals( date_Type_Id , aValue ) ) {
			String oldValue = date_Type_Id;
			date_Type_Id = aValue;
			fieldChanged( 11, "DateTypeID", oldValue, date_Type_Id );
		}
	}
    protected String date_Sub_Type = null;
	public String getDate_Sub_Type(){
		loadField( 12 );
		return( date_Sub_Type );
	}
	public void setDate_Sub_Type( String aValue){
		loadField( 12 );
		if( !equals( date_Sub_Type , aValue ) ) {
			String oldValue = date_Sub_Type;
			date_Sub_Type = aValue;
			fieldChanged( 12, "DateSubType", oldValue, date_Sub_Type );
		}
	}
    protected String calendar_Type = null;
	public String getCalendar_Type(){
		loadField( 13 );
		return( calendar_Type );
	}
	public void setCalendar_Type( String aValue){
		loadField( 13 );
		if( !equals( calendar_Type , aValue ) ) {
			String oldValue = calendar_Type;
			calendar_Type = aValue;
			fieldChanged( 13, "CalendarType", oldValue, calendar_Type );
		}
	}
    /**
     * Primitive lock counter, 0 on a new record; getLockingEntity returns this row itself as the
     * entity carrying it.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 14 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 14 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 14, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue. It neither stores newValue nor
     * sets any flag bit, so the field and hasChanged are unaffected.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 15 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 15 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 15, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 16 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 16 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 16, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 17 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 17 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 17, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 18 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 18 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 18, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 19 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 19 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 19, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 20 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 20 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 20, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * No relationship name yields a parent entity for data security; the result is null for every
	 * argument.
	 */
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
		// Walks the table's column list from the home rather than the element's attributes.
		// Element attributes that match no column are therefore ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are converted from their text with
				// YTimestamp.newTimestamp. All other columns are passed to setAttrForXMLName as
				// the raw string, except that a null value for a String column becomes a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Anything that is not a YFS_Monitor_RuleBase, including null, is never equal.
			if(o == null || !(o instanceof YFS_Monitor_RuleBase))
			{
				return(false);
			}
			YFS_Monitor_RuleBase other = (YFS_Monitor_RuleBase) o;
			// The key getters run loadField(0), which on an existing record may load the row
			// before the keys are compared.
			if(!(this.getMonitor_Rule_Key() != null && other.getMonitor_Rule_Key() != null))
			{
				// If either key is null, equality falls back to identity. Two new rows without
				// keys are equal only if they are the same object.
				return( this == o );
			}
			// With both keys present, rows compare by key alone. Two separate objects with the
			// same key are equal even if every other column differs.
			return( equals( this.getMonitor_Rule_Key(), other.getMonitor_Rule_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed row hashes by its key, and a row without a key uses the
		// identity-based hash from the superclass.
		if(this.getMonitor_Rule_Key() != null)
		{
		 return( this.getMonitor_Rule_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,MONITOR_RULE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when an extension point is registered, and it is shared
		// between the before and after calls.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created only after the before-extensions have run, so they can act on the
		// entity and template before any columns are written.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Only the after-extensions are registered here, so the content object is built for
			// the first time.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after-extension may replace the element, and the caller receives whatever it left
			// in epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every non-null column with no template and runs no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( MONITOR_RULE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but declared final so subclasses cannot change this path.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( MONITOR_RULE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Monitor_RuleBase obj )
	{
		// A null template, or one with no attributes, means every column is written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a non-empty template, only the columns the template names are written. For
			// example, a template naming only Status and AgeType yields an element with at most
			// those two attributes.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, and a null value writes no attribute at all.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Typed overloads of setAttribute are used for time, date and double values; every
			// other non-null value is written via String.valueOf.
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

	public final YFS_Monitor_RuleBase basicReadXML(YFCElement element)   {
		// The copy is taken before any attribute is applied, so it keeps the row's previous values
		// and change bits.
		YFS_Monitor_RuleBase retVal = (YFS_Monitor_RuleBase)clone();
		// The new values are applied to this object, not to the copy. The returned object is
		// therefore a snapshot of the state before reading.
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Monitor_Rule readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before-extensions receive the element with no previous state, since nothing has
            // been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot that basicReadXML returns, while this object now holds
        // the values from the element.
        YFS_Monitor_Rule oldVal = (YFS_Monitor_Rule) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after-extensions receive both the updated entity and the snapshot of its state
            // before the read.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_Monitor_RuleBase obj = null;
		try
		{
			// The superclass clone copies every field shallowly. Strings and primitive columns
			// need nothing further.
			obj = (YFS_Monitor_RuleBase)(super.clone());
			// Deep-copies the mutable parts, so changes to the copy do not alter this object's
			// timestamps or bit sets.
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass clone throws CloneNotSupportedException; callers then
		// receive null.
		return( null );
	}

	private final void cloneFields(YFS_Monitor_RuleBase obj)
	{
		// Separate bit sets let the clone track loading and changes on its own; without them, a
		// setter on one object would mark the other as changed.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Each timestamp column is cloned only when present, so a null column stays null in the
		// copy.
		obj.effective_From_Date = (effective_From_Date == null) ? null : (YTimestamp) effective_From_Date.clone();
		obj.effective_To_Date = (effective_To_Date == null) ? null : (YTimestamp) effective_To_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Same order as insert, update and delete: before-extensions, then the home call, then
        // after-extensions. If the home call throws, the after-extensions do not run.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home decides how the row is written to the table.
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
	      // Runs the data-security extensions for the beforeInsert event instead of the registered
	      // before and after insert extension points.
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
        // Runs after the before-extensions and before the home call, so a subclass that overrides
        // it and throws YFCDBException stops the delete before anything is removed.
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
	 * This table declares no audit references, so an empty array is returned rather than null.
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
		// Always false: this entity maps the live table, and a history table would have its own
		// home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills in the columns not yet read; loadField calls this
		// only for existing records.
		home( ).loadRest( this );
	}

}
