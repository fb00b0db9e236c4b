/*
 * Represents one row of the SCAC table as a lazily loaded entity whose persistence work is
 * delegated to YFS_SCACDBHome. Two 18-bit sets track state per column: loadedFlags records which
 * columns hold database values, and flags records which columns were changed through a setter. On
 * an existing row, reading a column that is not loaded makes the home load the rest; a setter
 * flags the column and fires a property change. XML output and input both walk the home's
 * attribute list, with optional extension hooks around them. The update, insert and delete calls
 * each wrap one home call between a before hook and an after hook.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC;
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
 * strategy is that YFS_SCAC table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_SCACBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SCAC");
	}

	/**
	 * Delegates to the static getTableCode so the instance and static views report the same table
	 * code.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SCAC_XMLNAME = "SCAC";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_SCAC.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER key brackets one operation further down; because the after hook is invoked
	 * only once the home call returns, an exception from the home skips the after hook.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_SCAC.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_SCAC.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_SCAC.AFTER_DELETE_RECURSIVE";
	/**
	 * The GET_XML and READ_XML hooks are first checked with isImplemented before any payload is
	 * built, while the update, insert and delete hooks are invoked unconditionally with this
	 * entity as the payload.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_SCAC.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_SCAC.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_SCAC.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_SCAC.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_SCAC.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_SCAC.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_SCAC.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_SCAC.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SCAC_KEY = "ScacKey";
	/**
	 * These names are used as XML attribute names and as keys for setAttrForXMLName and
	 * getAttrForXMLName; the setters pass the same literal strings as property names in change
	 * events.
	 */
	public static final String SCAC = "Scac";
	public static final String SCAC_DESC = "ScacDesc";
	public static final String CARRIER_ADAPTER_IMPL_KEY = "CarrierAdapterImplKey";
	public static final String SYSTEM_INTG_FOR_DOMESTIC_REQD = "SystemIntgForDomesticReqd";
	public static final String SYSTEM_INTG_FOR_INTL_REQD = "SystemIntgForIntlReqd";
	public static final String ACCOUNT1 = "Account1";
	public static final String PRO_NO_LENGTH = "ProNoLength";
	public static final String CONTACT_ADDRESS_KEY = "ContactAddressKey";
	public static final String BILLING_ADDRESS_KEY = "BillingAddressKey";
	public static final String LOCALECODE = "Localecode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The XML element name is "SCAC", while getEntityClassName returns the table code string.
	 */
	public String getEntityMetaName()
	{
		return( SCAC_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_SCAC" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_SCACDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_SCACDBHome home( )
	{
		// This cast relies on getDBHomeInstance returning a YFS_SCACDBHome; an override that
		// returns any other home type makes every persistence and XML method fail here with
		// ClassCastException.
		return( (YFS_SCACDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is ScacKey, 1 is Scac, 2 is ScacDesc, 3 is CarrierAdapterImplKey, 4 is SystemIntgForDomesticReqd, 5 is SystemIntgForIntlReqd, 6 is Account1, 7 is ProNoLength, 8 is ContactAddressKey, 9 is BillingAddressKey, 10 is Localecode, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it also changes when
		// loadField triggers a load.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Touches only the change bits 0 to 17; loadedFlags is left as it is, so setFlags(false) makes
	 * hasChanged return false without marking any column as unloaded.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit, so a single changed column, for example bit 7 after
	 * setPro_No_Length, is enough to return true.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// A new record never loads from the database. For an existing row, loadRest is called
		// every time field i is requested while its loaded bit is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * The field is marked both changed and loaded, so later gets or sets of it skip loadRest. The
	 * event fires after the caller has assigned the field, so listeners that read the entity see
	 * the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_SCAC object
	 */
	public static YFS_SCAC newInstance()
	{
		// Creates an instance with no database context; setDBContext can supply one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_SCAC object
	 */
	public static YFS_SCAC newInstance(YFCDBContext ctx)
	{
		// The implementation class is created by name through reflection. A missing class, a
		// constructor failure, or a class that is not a YFS_SCAC all arrive here as exceptions and
		// are rethrown wrapped in YFCException.
		YFS_SCAC retVal = null;
		try
		{
			retVal = (YFS_SCAC)
				Class.forName("com.pelmevel.ysc.customdb.YFS_SCACImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance as new keeps loadField from ever calling loadRest on it, so every
		// column starts at its Java default.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String scac_Key = null;
	public String getScac_Key(){
		loadField( 0 );
		return( scac_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField(0) first, so on an existing row
	 * the old value it compares and reports is whatever the field holds at that moment.
	 */
	public void setScac_Key( String aValue){
		if( !equals( scac_Key , aValue ) ) {
			String oldValue = scac_Key;
			scac_Key = aValue;
			fieldChanged( 0, "ScacKey", oldValue, scac_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so it never triggers a load and returns null
	 * until the key is set or loaded.
	 */
	public String getPrimaryKey(){
		return( scac_Key );
	}
    protected String scac = null;
	public String getScac(){
		loadField( 1 );
		return( scac );
	}
	/**
	 * Loading first means the comparison and the reported old value use the stored column, not the
	 * null default. If loadRest fills in a value equal to aValue, no bit is flagged and no event
	 * fires.
	 */
	public void setScac( String aValue){
		loadField( 1 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 1, "Scac", oldValue, scac );
		}
	}
    protected String scac_Desc = null;
	public String getScac_Desc(){
		loadField( 2 );
		return( scac_Desc );
	}
	public void setScac_Desc( String aValue){
		loadField( 2 );
		if( !equals( scac_Desc , aValue ) ) {
			String oldValue = scac_Desc;
			scac_Desc = aValue;
			fieldChanged( 2, "ScacDesc", oldValue, scac_Desc );
		}
	}
    protected String carrier_Adapter_Impl_Key = null;
	public String getCarrier_Adapter_Impl_Key(){
		loadField( 3 );
		return( carrier_Adapter_Impl_Key );
	}
	public void setCarrier_Adapter_Impl_Key( String aValue){
		loadField( 3 );
		if( !equals( carrier_Adapter_Impl_Key , aValue ) ) {
			String oldValue = carrier_Adapter_Impl_Key;
			carrier_Adapter_Impl_Key = aValue;
			fieldChanged( 3, "CarrierAdapterImplKey", oldValue, carrier_Adapter_Impl_Key );
		}
	}
    protected String system_Intg_For_Domestic_Reqd = null;
	public String getSystem_Intg_For_Domestic_Reqd(){
		loadField( 4 );
		return( system_Intg_For_Domestic_Reqd );
	}
	public void setSystem_Intg_For_Domestic_Reqd( String aValue){
		loadField( 4 );
		if( !equals( system_Intg_For_Domestic_Reqd , aValue ) ) {
			String oldValue = system_Intg_For_Domestic_Reqd;
			system_Intg_For_Domestic_Reqd = aValue;
			fieldChanged( 4, "SystemIntgForDomesticReqd", oldValue, system_Intg_For_Domestic_Reqd );
		}
	}
    protected String system_Intg_For_Intl_Reqd = null;
	public String getSystem_Intg_For_Intl_Reqd(){
		loadField( 5 );
		return( system_Intg_For_Intl_Reqd );
	}
	public void setSystem_Intg_For_Intl_Reqd( String aValue){
		loadField( 5 );
		if( !equals( system_Intg_For_Intl_Reqd , aValue ) ) {
			String oldValue = system_Intg_For_Intl_Reqd;
			system_Intg_For_Intl_Reqd = aValue;
			fieldChanged( 5, "SystemIntgForIntlReqd", oldValue, system_Intg_For_Intl_Reqd );
		}
	}
    protected String account1 = null;
	public String getAccount1(){
		loadField( 6 );
		return( account1 );
	}
	public void setAccount1( String aValue){
		loadField( 6 );
		if( !equals( account1 , aValue ) ) {
			String oldValue = account1;
			account1 = aValue;
			fieldChanged( 6, "Account1", oldValue, account1 );
		}
	}
    /**
     * A primitive long, so an unset or unloaded value reads as 0 rather than null.
     */
    protected long pro_No_Length = 0;
	public long getPro_No_Length(){
		loadField( 7 );
		return( pro_No_Length );
	}
	public void setPro_No_Length( long aValue){
		loadField( 7 );
		if( !equals( pro_No_Length , aValue ) ) {
			long oldValue = pro_No_Length;
			pro_No_Length = aValue;
			fieldChanged( 7, "ProNoLength", oldValue, pro_No_Length );
		}
	}
    protected String contact_Address_Key = null;
	public String getContact_Address_Key(){
		loadField( 8 );
		return( contact_Address_Key );
	}
	public void setContact_Address_Key( String aValue){
		loadField( 8 );
		if( !equals( contact_Address_Key , aValue ) ) {
			String oldValue = contact_Address_Key;
			contact_Address_Key = aValue;
			fieldChanged( 8, "ContactAddressKey", oldValue, contact_Address_Key );
		}
	}
    protected String billing_Address_Key = null;
	public String getBilling_Address_Key(){
		loadField( 9 );
		return( billing_Address_Key );
	}
	public void setBilling_Address_Key( String aValue){
		loadField( 9 );
		if( !equals( billing_Address_Key , aValue ) ) {
			String oldValue = billing_Address_Key;
			billing_Address_Key = aValue;
			fieldChanged( 9, "BillingAddressKey", oldValue, billing_Address_Key );
		}
	}
    protected String localecode = null;
	public String getLocalecode(){
		loadField( 10 );
		return( localecode );
	}
	public void setLocalecode( String aValue){
		loadField( 10 );
		if( !equals( localecode , aValue ) ) {
			String oldValue = localecode;
			localecode = aValue;
			fieldChanged( 10, "Localecode", oldValue, localecode );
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
     * Fires a Lockid event from the current lockid to newValue, but it neither assigns the field
     * nor sets bit 11 in either flag set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The timestamps are mutable objects, which is why cloneFields gives the clone its own copies
     * of them.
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
	 * No relationship name leads to a parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row serves as its own locking entity.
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
		// Only attributes that the element carries are applied, and housekeeping names are skipped
		// as isHouseKeepingField decides. Date and timestamp columns are parsed with
		// YTimestamp.newTimestamp. A String column whose value comes back null is stored as a
		// single space, and other types are passed to setAttrForXMLName as the raw string.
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

	public boolean equals( Object o )
	{
			// Two rows are equal by key only when both keys are non-null. For example, two
			// distinct unsaved instances with null keys are unequal, while two instances keyed
			// "K1" are equal. Because getScac_Key goes through loadField, comparing existing rows
			// can trigger loadRest.
			if(o == null || !(o instanceof YFS_SCACBase))
			{
				return(false);
			}
			YFS_SCACBase other = (YFS_SCACBase) o;
			if(!(this.getScac_Key() != null && other.getScac_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getScac_Key(), other.getScac_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: with a key the hash is the key's hash, and otherwise it is the inherited
		// identity-based hash. Changing the key while the row sits in a hashed collection
		// therefore moves it to another bucket.
		if(this.getScac_Key() != null)
		{
		 return( this.getScac_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SCAC_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The payload is built at most once. When both hooks are implemented, the after hook
		// receives the same object the before hook saw, and it can replace the element that is
		// returned by assigning epdata.retVal.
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
     * Writes every column with no template and no extension hooks.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SCAC_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Does the same as basicGetXML, but it is final, so subclasses cannot change this output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SCAC_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_SCACBase obj )
	{
		// A null template, or one with no attributes, means every column is written; otherwise
		// only the columns the template names are written. Null values produce no attribute, and a
		// value with no special type is written as text, for example a ProNoLength of 12 becomes
		// "12".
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
	 * The clone is taken before the attributes are applied, so this entity receives the new values
	 * while the returned object keeps the values and flags from before the read.
	 */
	public final YFS_SCACBase basicReadXML(YFCElement element)   {
		YFS_SCACBase retVal = (YFS_SCACBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_SCAC readXML(YFCElement element)
    {
		// The before hook gets no old value because the snapshot does not exist yet; the after
		// hook gets the snapshot that basicReadXML returned.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_SCAC oldVal = (YFS_SCAC) basicReadXML( element );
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
	 * Object-level cloning shares every field reference, so cloneFields replaces the mutable
	 * parts. The Strings can stay shared because they are immutable.
	 */
	public Object clone()
	{
		YFS_SCACBase obj = null;
		try
		{
			obj = (YFS_SCACBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_SCACBase obj)
	{
		// Without separate BitSets, a setter on the clone would flag columns on the original as
		// well, and hasChanged would report on both.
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
        // Runs the before hook, then the home update, then the after hook, all with the same
        // context and this entity as the payload.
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
        // Uses the same before/home/after sequence as update, with the insert hooks.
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
	      // Only the data-security extensions run here, with "beforeInsert"; the EP_BEFORE_INSERT
	      // and EP_AFTER_INSERT hooks are not invoked.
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
        // Validation runs after the before hook but before any row is removed, so an override that
        // throws YFCDBException stops the recursive delete. The plain delete method does not call
        // validateDelete.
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
		// Returns an empty array, so this entity contributes no audit references.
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
		// Always false for this entity, since it belongs to the main table.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField only for existing rows with the requested column unloaded; the home
		// fills in the columns on this entity.
		home( ).loadRest( this );
	}

}
