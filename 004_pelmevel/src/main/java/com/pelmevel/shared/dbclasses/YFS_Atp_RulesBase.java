/*
 * Holds one row of the YFS_ATP_RULES table as an entity whose column values live in fields, with
 * two 13-bit sets recording which columns were changed and which hold values already read. Getters
 * and setters on an existing row first call loadRest through the DB home if their column is not
 * loaded, and every real change sets both bits and fires a property change event. XML reading and
 * writing walk the home's attribute list rather than the fields directly. Insert, update and
 * delete pass the entity to the home between before and after extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Atp_Rules;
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
 * strategy is that YFS_ATP_RULES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Atp_RulesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code doubles as the table name returned by getTableName.
		return("YFS_ATP_RULES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Not read or written by any method shown here.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ATP_RULES_XMLNAME = "AtpRules";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Atp_Rules.BEFORE_DELETE";
	/**
	 * Each EP_ key names an extension point; the persistence and XML methods below ask the
	 * registry for it, so renaming a value disconnects any extension registered under the old
	 * string.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Atp_Rules.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Atp_Rules.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Atp_Rules.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Atp_Rules.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Atp_Rules.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Atp_Rules.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Atp_Rules.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Atp_Rules.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Atp_Rules.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Atp_Rules.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Atp_Rules.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Atp_Rules.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Atp_Rules.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ATP_RULES_KEY = "AtpRulesKey";
	/**
	 * These names must match the strings passed to fieldChanged and the attribute names the home
	 * reports, since XML reading and writing look columns up by them.
	 */
	public static final String BACKWARD_CONSUMPTION_DAYS = "BackwardConsumptionDays";
	public static final String FORWARD_CONSUMPTION_DAYS = "ForwardConsumptionDays";
	public static final String ADVANCE_NOTIFICATION_TIME = "AdvanceNotificationTime";
	public static final String ATP_RULE = "AtpRule";
	public static final String ATP_RULE_NAME = "AtpRuleName";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping names; setAttributes skips these, so XML input cannot set lock ids, timestamps
	 * or user and program ids.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		// The entity meta name is the XML element name, so getXML and basicGetXML emit elements
		// named AtpRules.
		return( ATP_RULES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Atp_Rules" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Atp_RulesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Atp_RulesDBHome home( )
	{
		// The cast holds as long as getDBHomeInstance returns a YFS_Atp_RulesDBHome; an override
		// returning another home type would make every home() call throw ClassCastException.
		return( (YFS_Atp_RulesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is AtpRulesKey, 1 is BackwardConsumptionDays, 2 is ForwardConsumptionDays, 3 is AdvanceNotificationTime, 4 is AtpRule, 5 is AtpRuleName, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned, not a copy, so callers that change it change this entity's
		// lazy-load state.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Touches only bits 0 to 12; setFlags(false) makes hasChanged report false until the next
	 * setter changes a value.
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
	 * Checks the same 13 bits setFlags writes; a bit set beyond 12 would be ignored here.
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
		// New records never load, so on a record from newInstance each field keeps its default
		// (null or 0) until set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well stops a later getter from calling loadRest and
		// overwriting the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Atp_Rules object
	 */
	public static YFS_Atp_Rules newInstance()
	{
		// Gives an entity with no DB context; one must be set before insert, update or delete,
		// since they all pass getDBContext() on.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Atp_Rules object
	 */
	public static YFS_Atp_Rules newInstance(YFCDBContext ctx)
	{
		YFS_Atp_Rules retVal = null;
		try
		{
			// The implementation class is found by name at run time, so a missing or
			// non-instantiable class shows up only here, wrapped in a YFCException.
			retVal = (YFS_Atp_Rules)
				Class.forName("com.pelmevel.shared.dbi.YFS_Atp_RulesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking it new turns off lazy loading in loadField for this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String atp_Rules_Key = null;
	public String getAtp_Rules_Key(){
		loadField( 0 );
		return( atp_Rules_Key );
	}
	public void setAtp_Rules_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so setting the key
		// never triggers loadRest.
		if( !equals( atp_Rules_Key , aValue ) ) {
			String oldValue = atp_Rules_Key;
			atp_Rules_Key = aValue;
			fieldChanged( 0, "AtpRulesKey", oldValue, atp_Rules_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns whatever key is held even on a
		// partly loaded row.
		return( atp_Rules_Key );
	}
    protected long backward_Consumption_Days = 0;
	public long getBackward_Consumption_Days(){
		loadField( 1 );
		return( backward_Consumption_Days );
	}
	public void setBackward_Consumption_Days( long aValue){
		// Loading before the compare makes the change check use the stored value: with 5 in the
		// database, setting 7 records flag 1 and fires an event from 5 to 7, while setting 5
		// changes nothing.
		loadField( 1 );
		if( !equals( backward_Consumption_Days , aValue ) ) {
			long oldValue = backward_Consumption_Days;
			backward_Consumption_Days = aValue;
			fieldChanged( 1, "BackwardConsumptionDays", oldValue, backward_Consumption_Days );
		}
	}
    protected long forward_Consumption_Days = 0;
	public long getForward_Consumption_Days(){
		loadField( 2 );
		return( forward_Consumption_Days );
	}
	public void setForward_Consumption_Days( long aValue){
		loadField( 2 );
		if( !equals( forward_Consumption_Days , aValue ) ) {
			long oldValue = forward_Consumption_Days;
			forward_Consumption_Days = aValue;
			fieldChanged( 2, "ForwardConsumptionDays", oldValue, forward_Consumption_Days );
		}
	}
    protected long advance_Notification_Time = 0;
	public long getAdvance_Notification_Time(){
		loadField( 3 );
		return( advance_Notification_Time );
	}
	public void setAdvance_Notification_Time( long aValue){
		loadField( 3 );
		if( !equals( advance_Notification_Time , aValue ) ) {
			long oldValue = advance_Notification_Time;
			advance_Notification_Time = aValue;
			fieldChanged( 3, "AdvanceNotificationTime", oldValue, advance_Notification_Time );
		}
	}
    protected String atp_Rule = null;
	public String getAtp_Rule(){
		loadField( 4 );
		return( atp_Rule );
	}
	public void setAtp_Rule( String aValue){
		loadField( 4 );
		if( !equals( atp_Rule , aValue ) ) {
			String oldValue = atp_Rule;
			atp_Rule = aValue;
			fieldChanged( 4, "AtpRule", oldValue, atp_Rule );
		}
	}
    protected String atp_Rule_Name = null;
	public String getAtp_Rule_Name(){
		loadField( 5 );
		return( atp_Rule_Name );
	}
	public void setAtp_Rule_Name( String aValue){
		loadField( 5 );
		if( !equals( atp_Rule_Name , aValue ) ) {
			String oldValue = atp_Rule_Name;
			atp_Rule_Name = aValue;
			fieldChanged( 5, "AtpRuleName", oldValue, atp_Rule_Name );
		}
	}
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
    void fireLockIdChange(long newValue) {
        // Fires an event from the current lock id to newValue without storing it or setting flag
        // 6, so getLockid still returns the old value.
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
		// No parent entity governs data security for this table.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own lock target, so locking works on this record rather than on a parent.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes absent from the element are left as they are, so a partial element changes
		// only the columns it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns go through YTimestamp.newTimestamp; every other type
				// is passed to setAttrForXMLName as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Copies only the five business columns: the key and all housekeeping fields keep this
	 * entity's values, and each setter flags only the columns whose value actually differs.
	 */
	public void copyFrom(YFS_Atp_RulesBase other)
	{
		setBackward_Consumption_Days(other.getBackward_Consumption_Days());
		setForward_Consumption_Days(other.getForward_Consumption_Days());
		setAdvance_Notification_Time(other.getAdvance_Notification_Time());
		setAtp_Rule(other.getAtp_Rule());
		setAtp_Rule_Name(other.getAtp_Rule_Name());
	}

	public boolean equals( Object o )
	{
			// The instanceof test already rejects null, so the null check only makes that case
			// explicit.
			if(o == null || !(o instanceof YFS_Atp_RulesBase))
			{
				return(false);
			}
			YFS_Atp_RulesBase other = (YFS_Atp_RulesBase) o;
			// If either key is null the objects are equal only when they are the same instance;
			// two new rules with no key are never equal to each other.
			if(!(this.getAtp_Rules_Key() != null && other.getAtp_Rules_Key() != null))
			{
				return( this == o );
			}
			// With both keys present equality rests on the key alone, for example two rows keyed
			// K1 are equal even if their rule names differ.
			return( equals( this.getAtp_Rules_Key(), other.getAtp_Rules_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed rows hash by key, unkeyed ones fall back to identity hashing, so a
		// row put in a hash set before it gets a key will not be found after.
		if(this.getAtp_Rules_Key() != null)
		{
		 return( this.getAtp_Rules_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ATP_RULES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered, keeping plain calls
		// free of that cost.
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
			// The after-hook reuses the before-hook's content object when one exists, so state a
			// before extension left on it reaches the after extension.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element, and the caller receives that
			// replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATP_RULES_XMLNAME);
        // Passing no template writes every attribute the home lists.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATP_RULES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Protected so an extending class can add to or replace the element's contents while
		// getXML keeps running the extension points around it.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Atp_RulesBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means write everything; otherwise only the
		// columns the template names are written, for example a template with just AtpRule yields
		// an element with only that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, so which columns exist and in what order they
			// are written is set by the home's attribute list.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type checks pick the element setter overload; null values are skipped, so unset
			// columns do not appear in the output.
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

	public final YFS_Atp_RulesBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the
		// values this entity had before the read while this entity receives the new ones.
		YFS_Atp_RulesBase retVal = (YFS_Atp_RulesBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Atp_Rules readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read snapshot, and the after extension sees it as the old
        // value next to this updated entity.
        YFS_Atp_Rules oldVal = (YFS_Atp_Rules) basicReadXML( element );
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
		YFS_Atp_RulesBase obj = null;
		try
		{
			// super.clone copies references, so the steps after it give the copy its own flag sets
			// and timestamps.
			obj = (YFS_Atp_RulesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws, in which case the caller gets null.
		return( null );
	}

	private final void cloneFields(YFS_Atp_RulesBase obj)
	{
		// Separate flag sets keep a change recorded on the copy from marking the original as
		// changed or loaded.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned because YTimestamp objects may be changed in place; the String and
		// long fields need no copy.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before extensions run ahead of the database write, so one that throws stops the update.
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
        // The recursive forms have their own extension points, separate from those of update and
        // delete.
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
        // After extensions run only once the home's insert returns without throwing.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security extensions for beforeInsert instead of the BEFORE_INSERT and
	      // AFTER_INSERT points, so insert extensions are not run on this path.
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
        // Only the recursive delete validates; delete() goes straight to the home after its before
        // extension.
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
		// Returns a new empty array each call, so this table supplies no audit references.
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
		// Always false here, so home() keeps returning the main table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Fills the columns not yet loaded through the DB home; loadField calls it only for
		// existing records whose field is unloaded.
		home( ).loadRest( this );
	}

}
