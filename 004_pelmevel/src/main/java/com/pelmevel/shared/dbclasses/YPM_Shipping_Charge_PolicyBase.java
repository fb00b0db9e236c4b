/*
 * Represents one YPM_SHIPPING_CHARGE_POLICY row as seven column fields and seven housekeeping
 * fields, loaded lazily and tracked for change through two 14-bit sets indexed in field order.
 * Getters and most setters first call loadField, which for an existing record whose loaded bit is
 * clear calls the DB home's loadRest. A setter that changes a value then marks the field dirty and
 * loaded and fires a property change. XML output and input walk the home's attribute list, with
 * extension points around getXML and readXML. Insert, update and delete delegate to the DB home
 * between before and after extension points, except insertNoKeyGen.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Policy;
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
 * strategy is that YPM_SHIPPING_CHARGE_POLICY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Shipping_Charge_PolicyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YPM_SHIPPING_CHARGE_POLICY");
	}

	/**
	 * Same string as getTableCode, so the instance name and the static code cannot differ.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SHIPPING_CHARGE_POLICY_XMLNAME = "ShippingChargePolicy";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Shipping_Charge_Policy.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Shipping_Charge_Policy.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SHIPPING_CHARGE_POLICY_KEY = "ShippingChargePolicyKey";
	public static final String STATUS = "Status";
	public static final String NAME = "Name";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String EFFECTIVE_END_DATE = "EffectiveEndDate";
	public static final String SEQUENCE = "Sequence";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This element name is also what getXML, basicGetXML and basicDBGetXML create.
	 */
	public String getEntityMetaName()
	{
		return( SHIPPING_CHARGE_POLICY_XMLNAME );
	}

	/**
	 * Returns the interface's simple name, not the Impl class that newInstance creates by
	 * reflection.
	 */
	public String getEntityClassName()
	{
		return( "YPM_Shipping_Charge_Policy" );
	}

	/**
	 * home() casts this result, so an override must still return a
	 * YPM_Shipping_Charge_PolicyDBHome or every persistence call here throws ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Shipping_Charge_PolicyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Shipping_Charge_PolicyDBHome home( )
	{
		return( (YPM_Shipping_Charge_PolicyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ShippingChargePolicyKey, 1 is Status, 2 is Name, 3 is OrganizationCode, 4 is EffectiveStartDate, 5 is EffectiveEndDate, 6 is Sequence, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 dirty bits at once; setFlags(false) makes hasChanged return false
	 * without touching loadedFlags or any field value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<14;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of the 14 dirty bits is set; a setter called with an equal value sets no
	 * bit, so it leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<14;i++){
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
		// New records never load, since newInstance marks them new; an existing record calls
		// loadRest on every access to field i until that field's loaded bit is set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the dirty bit stops later loadField calls for this field
	 * from calling loadRest. Listeners on propertySupport receive the XML attribute name, not the
	 * Java field name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Shipping_Charge_Policy object
	 */
	public static YPM_Shipping_Charge_Policy newInstance()
	{
		// Creates the record with a null DB context; setDBContext can supply one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Shipping_Charge_Policy object
	 */
	public static YPM_Shipping_Charge_Policy newInstance(YFCDBContext ctx)
	{
		YPM_Shipping_Charge_Policy retVal = null;
		try
		{
			// Instantiates the concrete Impl class by name through its no-argument constructor; a
			// missing class, a failing constructor, or an Impl that is not a
			// YPM_Shipping_Charge_Policy all land in the catch and are rethrown wrapped in
			// YFCException.
			retVal = (YPM_Shipping_Charge_Policy)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Shipping_Charge_PolicyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes every loadField call a no-op, so getters on a fresh
		// instance return the null or zero defaults instead of reaching the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String shipping_Charge_Policy_Key = null;
	public String getShipping_Charge_Policy_Key(){
		loadField( 0 );
		return( shipping_Charge_Policy_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key never
	 * triggers loadRest; the old value in the change event is whatever the field holds in memory.
	 */
	public void setShipping_Charge_Policy_Key( String aValue){
		if( !equals( shipping_Charge_Policy_Key , aValue ) ) {
			String oldValue = shipping_Charge_Policy_Key;
			shipping_Charge_Policy_Key = aValue;
			fieldChanged( 0, "ShippingChargePolicyKey", oldValue, shipping_Charge_Policy_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never loads the row and returns null for
	 * an existing record whose key has not been loaded yet.
	 */
	public String getPrimaryKey(){
		return( shipping_Charge_Policy_Key );
	}
    protected String status = null;
	public String getStatus(){
		loadField( 1 );
		return( status );
	}
	public void setStatus( String aValue){
		// Loading before the comparison makes the test and the event's old value use the stored
		// column value; otherwise an existing record's field would still be null, and setting the
		// stored value again would be flagged as a change.
		loadField( 1 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 1, "Status", oldValue, status );
		}
	}
    protected String name = null;
	public String getName(){
		loadField( 2 );
		return( name );
	}
	public void setName( String aValue){
		loadField( 2 );
		if( !equals( name , aValue ) ) {
			String oldValue = name;
			name = aValue;
			fieldChanged( 2, "Name", oldValue, name );
		}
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
    protected YDate effective_Start_Date = null;
	public YDate getEffective_Start_Date(){
		loadField( 4 );
		return( effective_Start_Date );
	}
	public void setEffective_Start_Date( YDate aValue){
		loadField( 4 );
		if( !equals( effective_Start_Date , aValue ) ) {
			YDate oldValue = effective_Start_Date;
			effective_Start_Date = aValue;
			fieldChanged( 4, "EffectiveStartDate", oldValue, effective_Start_Date );
		}
	}
	public void setEffective_Start_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Null and YDate arguments pass through unchanged; any other YFCDate is rebuilt as a YDate
		// from its getTime value before the typed setter compares and stores it.
		setEffective_Start_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected YDate effective_End_Date = null;
	public YDate getEffective_End_Date(){
		loadField( 5 );
		return( effective_End_Date );
	}
	public void setEffective_End_Date( YDate aValue){
		loadField( 5 );
		if( !equals( effective_End_Date , aValue ) ) {
			YDate oldValue = effective_End_Date;
			effective_End_Date = aValue;
			fieldChanged( 5, "EffectiveEndDate", oldValue, effective_End_Date );
		}
	}
	public void setEffective_End_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the start date overload, feeding the typed end date setter.
		setEffective_End_Date( (aValue == null || aValue instanceof YDate) ? (YDate) aValue : com.pelmevel.yfc.date.YDate.newDate(aValue.getTime()) );
	}
    protected String sequence = null;
	public String getSequence(){
		loadField( 6 );
		return( sequence );
	}
	public void setSequence( String aValue){
		loadField( 6 );
		if( !equals( sequence , aValue ) ) {
			String oldValue = sequence;
			sequence = aValue;
			fieldChanged( 6, "Sequence", oldValue, sequence );
		}
	}
    /**
     * A primitive, so a new record reports lockid 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 7 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 7 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 7, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current value to newValue without storing it or setting
     * any flag, so lockid and hasChanged stay as they were.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 8 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 8 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 8, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 9 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 9 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 9, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 10 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 10 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 10, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 11 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 11 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 11, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 12 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 12 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 12, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 13 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 13 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 13, "Modifyprogid", oldValue, modifyprogid );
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the attribute string with
				// newTimestamp and newDate; every other type is passed on as the raw string, and a
				// null value for a String column becomes a single space.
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

	/**
	 * Two records with non-null keys are equal when their keys match, even if other fields differ;
	 * if either key is null, only the same instance is equal. The key getter can trigger loadRest
	 * on an existing record whose key bit is clear.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YPM_Shipping_Charge_PolicyBase))
			{
				return(false);
			}
			YPM_Shipping_Charge_PolicyBase other = (YPM_Shipping_Charge_PolicyBase) o;
			if(!(this.getShipping_Charge_Policy_Key() != null && other.getShipping_Charge_Policy_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getShipping_Charge_Policy_Key(), other.getShipping_Charge_Policy_Key() ) );
	}

	/**
	 * Matches equals: keyed records hash by key, unkeyed ones fall back to the superclass hash, so
	 * assigning a key changes the hash code.
	 */
	public int hashCode( )
	{
		if(this.getShipping_Charge_Policy_Key() != null)
		{
		 return( this.getShipping_Charge_Policy_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses ShippingChargePolicy as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SHIPPING_CHARGE_POLICY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when an extension is registered, and the before-phase
		// object is reused for the after phase. An after extension may replace the element by
		// setting epdata.retVal, which is what the method returns.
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
     * Writes every column with no template and no extension points; basicDBGetXML does the same
     * but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPPING_CHARGE_POLICY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SHIPPING_CHARGE_POLICY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Shipping_Charge_PolicyBase obj )
	{
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names. Example: a template carrying only Name and Status
		// yields an element with at most those two attributes.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates, times and doubles go through their typed setAttribute overloads; any other
			// non-null value is written through String.valueOf, and a null value produces no
			// attribute at all.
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

	public final YPM_Shipping_Charge_PolicyBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned copy holds
		// the state from before the read while this instance holds the new values.
		YPM_Shipping_Charge_PolicyBase retVal = (YPM_Shipping_Charge_PolicyBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Shipping_Charge_Policy readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read snapshot; it is passed to the after-read extensions and
        // returned, while the applied values live on this instance.
        YPM_Shipping_Charge_Policy oldVal = (YPM_Shipping_Charge_Policy) basicReadXML( element );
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
		YPM_Shipping_Charge_PolicyBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own flag
			// sets, so marking fields dirty or loaded on one object does not affect the other, and
			// clones the date and timestamp fields through their clone methods. A
			// CloneNotSupportedException makes the method return null.
			obj = (YPM_Shipping_Charge_PolicyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Shipping_Charge_PolicyBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_Start_Date = (effective_Start_Date == null) ? null : (YDate) effective_Start_Date.clone();
		obj.effective_End_Date = (effective_End_Date == null) ? null : (YDate) effective_End_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Both hooks receive this entity; if home().update throws, the after-update extensions are
        // skipped.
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
        // Same pattern as update, delegating to the home's updateRecursive for this entity.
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
        // If home().insert throws, the after-insert extensions never run.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security extensions with the beforeInsert action instead of
	      // EP_BEFORE_INSERT and EP_AFTER_INSERT, so extensions registered on those points do not
	      // see rows inserted this way.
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
        // Runs after the before-delete extensions and before any row is removed, so an override
        // that throws stops the delete; the plain delete method does not call it.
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
		// An empty array rather than null, so callers can iterate without a null check.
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
		// loadField calls this whenever an existing record touches an unloaded field, handing the
		// whole entity to the DB home's loadRest.
		home( ).loadRest( this );
	}

}
