/*
 * Holds one row of the YFS_SCAC_EX table as an entity with 26 tracked columns: 19 data fields and
 * 7 housekeeping fields. For an existing record, getters and setters call loadField, which asks
 * the DB home to read the remaining columns when that column's bit in loadedFlags is clear. A
 * setter that sees a real change sets the column's bit in both flags and loadedFlags and fires a
 * property change named after its XML attribute. XML conversion in both directions walks the
 * attribute list of the DB home. The persistence methods and the XML methods call the DB home
 * between before and after extension points from YFCExtensionPointRegistry.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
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
 * strategy is that YFS_SCAC_EX table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_SCAC_ExBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SCAC_EX");
	}

	/**
	 * Returns the same code as getTableCode, so code that holds an entity can get the table code
	 * without a static call.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SCAC_EX_XMLNAME = "SCACEx";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_SCAC_Ex.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_SCAC_Ex.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_SCAC_Ex.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_SCAC_Ex.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_SCAC_Ex.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_SCAC_Ex.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_SCAC_Ex.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_SCAC_Ex.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_SCAC_Ex.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_SCAC_Ex.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_SCAC_Ex.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_SCAC_Ex.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC_Ex.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_SCAC_Ex.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SCAC_EX_KEY = "ScacExKey";
	/**
	 * These strings are the XML attribute names, and fieldChanged uses the same literals as
	 * property names, so listeners and XML share one naming.
	 */
	public static final String CARRIER_ADAPTER_IMPL_KEY = "CarrierAdapterImplKey";
	public static final String ACCOUNT2 = "Account2";
	public static final String AUTO_OPEN_MANIFEST = "AutoOpenManifest";
	public static final String SCAC_KEY = "ScacKey";
	public static final String RECORD_KEY = "RecordKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String THIRD_PARTY_ORGANIZATION_KEY = "ThirdPartyOrganizationKey";
	public static final String ACCOUNT1 = "Account1";
	public static final String SYSTEM_INTG_FOR_DOMESTIC_REQD = "SystemIntgForDomesticReqd";
	public static final String SYSTEM_INTG_FOR_INTL_REQD = "SystemIntgForIntlReqd";
	public static final String RECORD_TYPE = "RecordType";
	public static final String PORTAL_ACCOUNT2 = "PortalAccount2";
	public static final String PRINT_OR_SAVE_LABEL = "PrintOrSaveLabel";
	public static final String SHIP_TO_HOLD = "ShipToHold";
	public static final String IS_TPB_REQ_OUT_SHIP = "IsTPBReqOutShip";
	public static final String CARRIER_TO_CUSTOMER_REF = "CarrierToCustomerRef";
	public static final String IS_TPB_REQ_RET_SHIP = "IsTPBReqRetShip";
	public static final String EMAIL_RETURN_LABEL = "EmailReturnLabel";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This is the default element name that getXML, basicGetXML and basicDBGetXML give the row.
	 */
	public String getEntityMetaName()
	{
		return( SCAC_EX_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_SCAC_Ex" );
	}

	/**
	 * home() casts this result to YFS_SCAC_ExDBHome. A subclass that overrides this method must
	 * therefore return that type, or every persistence and XML call fails with a
	 * ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_SCAC_ExDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_SCAC_ExDBHome home( )
	{
		return( (YFS_SCAC_ExDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 25 follow field order: 0 is ScacExKey, 1 is CarrierAdapterImplKey, 2 is Account2, 3 is AutoOpenManifest, 4 is ScacKey, 5 is RecordKey, 6 is EnterpriseKey, 7 is ThirdPartyOrganizationKey, 8 is Account1, 9 is SystemIntgForDomesticReqd, 10 is SystemIntgForIntlReqd, 11 is RecordType, 12 is PortalAccount2, 13 is PrintOrSaveLabel, 14 is ShipToHold, 15 is IsTPBReqOutShip, 16 is CarrierToCustomerRef, 17 is IsTPBReqRetShip, 18 is EmailReturnLabel, then 19 to 25 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(26);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. Any bit the caller sets or clears changes whether
		// loadField will call loadRest for that column.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(26);
	/**
	 * Sets or clears all 26 change bits at once. setFlags(true) makes hasChanged return true even
	 * when no value differs, and neither case touches loadedFlags.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<26;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set bit among the 26. Only a setter that saw a different value, or
	 * setFlags(true), sets bits, so assigning an equal value leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<26;i++){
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
		// A new record has no stored row to read, and a column whose loaded bit is set already
		// holds its value. Only an existing record with an unloaded column reaches loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Because the loaded bit is set here too, a later getter or setter for this index skips
		// loadRest after the value is assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_SCAC_Ex object
	 */
	public static YFS_SCAC_Ex newInstance()
	{
		// Passes a null context, so the entity has none until setDBContext is called. Every later
		// home and extension call passes getDBContext() as it stands.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_SCAC_Ex object
	 */
	public static YFS_SCAC_Ex newInstance(YFCDBContext ctx)
	{
		YFS_SCAC_Ex retVal = null;
		try
		{
			// The concrete class is loaded by name and instantiated reflectively. A missing class,
			// a failed constructor or a class that is not a YFS_SCAC_Ex all land in the catch and
			// are rethrown wrapped in a YFCException.
			retVal = (YFS_SCAC_Ex)
				Class.forName("com.pelmevel.ysc.customdb.YFS_SCAC_ExImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new makes loadField skip loadRest. Getters on a fresh instance
		// return the null or zero defaults and never query the database.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sCAC_Ex_Key = null;
	public String getSCAC_Ex_Key(){
		// An existing record whose key has not been loaded triggers loadRest here, the same as any
		// other column getter.
		loadField( 0 );
		return( sCAC_Ex_Key );
	}
	public void setSCAC_Ex_Key( String aValue){
		if( !equals( sCAC_Ex_Key , aValue ) ) {
			String oldValue = sCAC_Ex_Key;
			sCAC_Ex_Key = aValue;
			fieldChanged( 0, "ScacExKey", oldValue, sCAC_Ex_Key );
		}
	}
	/**
	 * Reads the key field directly without loadField, so this never triggers loadRest and returns
	 * whatever the field currently holds.
	 */
	public String getPrimaryKey(){
		return( sCAC_Ex_Key );
	}
    protected String carrier_Adapter_Impl_Key = null;
	public String getCarrier_Adapter_Impl_Key(){
		loadField( 1 );
		return( carrier_Adapter_Impl_Key );
	}
	public void setCarrier_Adapter_Impl_Key( String aValue){
		// Loading before the comparison makes the field hold the stored value rather than its null
		// default. The equality check and the old value sent to listeners then reflect the row as
		// read. Every setter below repeats this pattern with its own bit index.
		loadField( 1 );
		if( !equals( carrier_Adapter_Impl_Key , aValue ) ) {
			String oldValue = carrier_Adapter_Impl_Key;
			carrier_Adapter_Impl_Key = aValue;
			fieldChanged( 1, "CarrierAdapterImplKey", oldValue, carrier_Adapter_Impl_Key );
		}
	}
    protected String account2 = null;
	public String getAccount2(){
		loadField( 2 );
		return( account2 );
	}
	public void setAccount2( String aValue){
		loadField( 2 );
		if( !equals( account2 , aValue ) ) {
			String oldValue = account2;
			account2 = aValue;
			fieldChanged( 2, "Account2", oldValue, account2 );
		}
	}
    protected String auto_Open_Manifest = null;
	public String getAuto_Open_Manifest(){
		loadField( 3 );
		return( auto_Open_Manifest );
	}
	public void setAuto_Open_Manifest( String aValue){
		loadField( 3 );
		if( !equals( auto_Open_Manifest , aValue ) ) {
			String oldValue = auto_Open_Manifest;
			auto_Open_Manifest = aValue;
			fieldChanged( 3, "AutoOpenManifest", oldValue, auto_Open_Manifest );
		}
	}
    protected String scac_Key = null;
	public String getScac_Key(){
		loadField( 4 );
		return( scac_Key );
	}
	public void setScac_Key( String aValue){
		loadField( 4 );
		if( !equals( scac_Key , aValue ) ) {
			String oldValue = scac_Key;
			scac_Key = aValue;
			fieldChanged( 4, "ScacKey", oldValue, scac_Key );
		}
	}
    protected String record_Key = null;
	public String getRecord_Key(){
		loadField( 5 );
		return( record_Key );
	}
	public void setRecord_Key( String aValue){
		loadField( 5 );
		if( !equals( record_Key , aValue ) ) {
			String oldValue = record_Key;
			record_Key = aValue;
			fieldChanged( 5, "RecordKey", oldValue, record_Key );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 6 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 6 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 6, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String third_Party_Organization_Key = null;
	public String getThird_Party_Organization_Key(){
		loadField( 7 );
		return( third_Party_Organization_Key );
	}
	public void setThird_Party_Organization_Key( String aValue){
		loadField( 7 );
		if( !equals( third_Party_Organization_Key , aValue ) ) {
			String oldValue = third_Party_Organization_Key;
			third_Party_Organization_Key = aValue;
			fieldChanged( 7, "ThirdPartyOrganizationKey", oldValue, third_Party_Organization_Key );
		}
	}
    protected String account1 = null;
	public String getAccount1(){
		loadField( 8 );
		return( account1 );
	}
	public void setAccount1( String aValue){
		loadField( 8 );
		if( !equals( account1 , aValue ) ) {
			String oldValue = account1;
			account1 = aValue;
			fieldChanged( 8, "Account1", oldValue, account1 );
		}
	}
    protected String system_Intg_For_Domestic_Reqd = null;
	public String getSystem_Intg_For_Domestic_Reqd(){
		loadField( 9 );
		return( system_Intg_For_Domestic_Reqd );
	}
	public void setSystem_Intg_For_Domestic_Reqd( String aValue){
		loadField( 9 );
		if( !equals( system_Intg_For_Domestic_Reqd , aValue ) ) {
			String oldValue = system_Intg_For_Domestic_Reqd;
			system_Intg_For_Domestic_Reqd = aValue;
			fieldChanged( 9, "SystemIntgForDomesticReqd", oldValue, system_Intg_For_Domestic_Reqd );
		}
	}
    protected String system_Intg_For_Intl_Reqd = null;
	public String getSystem_Intg_For_Intl_Reqd(){
		loadField( 10 );
		return( system_Intg_For_Intl_Reqd );
	}
	public void setSystem_Intg_For_Intl_Reqd( String aValue){
		loadField( 10 );
		if( !equals( system_Intg_For_Intl_Reqd , aValue ) ) {
			String oldValue = system_Intg_For_Intl_Reqd;
			system_Intg_For_Intl_Reqd = aValue;
			fieldChanged( 10, "SystemIntgForIntlReqd", oldValue, system_Intg_For_Intl_Reqd );
		}
	}
    protected String record_Type = null;
	public String getRecord_Type(){
		loadField( 11 );
		return( record_Type );
	}
	public void setRecord_Type( String aValue){
		loadField( 11 );
		if( !equals( record_Type , aValue ) ) {
			String oldValue = record_Type;
			record_Type = aValue;
			fieldChanged( 11, "RecordType", oldValue, record_Type );
		}
	}
    protected String portal_Account2 = null;
	public String getPortal_Account2(){
		loadField( 12 );
		return( portal_Account2 );
	}
	public void setPortal_Account2( String aValue){
		loadField( 12 );
		if( !equals( portal_Account2 , aValue ) ) {
			String oldValue = portal_Account2;
			portal_Account2 = aValue;
			fieldChanged( 12, "PortalAccount2", oldValue, portal_Account2 );
		}
	}
    protected String print_Or_Save_Label = null;
	public String getPrint_Or_Save_Label(){
		loadField( 13 );
		return( print_Or_Save_Label );
	}
	public void setPrint_Or_Save_Label( String aValue){
		loadField( 13 );
		if( !equals( print_Or_Save_Label , aValue ) ) {
			String oldValue = print_Or_Save_Label;
			print_Or_Save_Label = aValue;
			fieldChanged( 13, "PrintOrSaveLabel", oldValue, print_Or_Save_Label );
		}
	}
    protected String ship_To_Hold = null;
	public String getShip_To_Hold(){
		loadField( 14 );
		return( ship_To_Hold );
	}
	public void setShip_To_Hold( String aValue){
		loadField( 14 );
		if( !equals( ship_To_Hold , aValue ) ) {
			String oldValue = ship_To_Hold;
			ship_To_Hold = aValue;
			fieldChanged( 14, "ShipToHold", oldValue, ship_To_Hold );
		}
	}
    protected String is_TPB_Req_Out_Ship = null;
	public String getIs_TPB_Req_Out_Ship(){
		loadField( 15 );
		return( is_TPB_Req_Out_Ship );
	}
	public void setIs_TPB_Req_Out_Ship( String aValue){
		loadField( 15 );
		if( !equals( is_TPB_Req_Out_Ship , aValue ) ) {
			String oldValue = is_TPB_Req_Out_Ship;
			is_TPB_Req_Out_Ship = aValue;
			fieldChanged( 15, "IsTPBReqOutShip", oldValue, is_TPB_Req_Out_Ship );
		}
	}
    protected String carrier_To_Customer_Ref = null;
	public String getCarrier_To_Customer_Ref(){
		loadField( 16 );
		return( carrier_To_Customer_Ref );
	}
	public void setCarrier_To_Customer_Ref( String aValue){
		loadField( 16 );
		if( !equals( carrier_To_Customer_Ref , aValue ) ) {
			String oldValue = carrier_To_Customer_Ref;
			carrier_To_Customer_Ref = aValue;
			fieldChanged( 16, "CarrierToCustomerRef", oldValue, carrier_To_Customer_Ref );
		}
	}
    protected String is_TPB_Req_Ret_Ship = null;
	public String getIs_TPB_Req_Ret_Ship(){
		loadField( 17 );
		return( is_TPB_Req_Ret_Ship );
	}
	public void setIs_TPB_Req_Ret_Ship( String aValue){
		loadField( 17 );
		if( !equals( is_TPB_Req_Ret_Ship , aValue ) ) {
			String oldValue = is_TPB_Req_Ret_Ship;
			is_TPB_Req_Ret_Ship = aValue;
			fieldChanged( 17, "IsTPBReqRetShip", oldValue, is_TPB_Req_Ret_Ship );
		}
	}
    protected String email_Return_Label = null;
	public String getEmail_Return_Label(){
		loadField( 18 );
		return( email_Return_Label );
	}
	public void setEmail_Return_Label( String aValue){
		loadField( 18 );
		if( !equals( email_Return_Label , aValue ) ) {
			String oldValue = email_Return_Label;
			email_Return_Label = aValue;
			fieldChanged( 18, "EmailReturnLabel", oldValue, email_Return_Label );
		}
	}
    /**
     * A primitive, so an unset lock id reads as 0 rather than null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 19 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 19 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 19, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without assigning the field or
     * touching either bit set. Listeners hear of the value while the entity still holds the old
     * one.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 20 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 20 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 20, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 21 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 21 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 21, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 22 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 22 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 22, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 23 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 23 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 23, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 24 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 24 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 24, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 25 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 25 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 25, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns null for every relationship name, so this entity names no parent for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row itself is returned as the entity to lock, rather than some parent row.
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
		// Only columns declared by the home are read. Any other attribute on the element is
		// ignored, and a declared column missing from the element keeps its current value.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp, and every
				// other type receives the raw string. A null value for a String column is replaced
				// by a single space, so such a column is set to " " rather than to null.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not a YFS_SCAC_ExBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_SCAC_ExBase))
			{
				return(false);
			}
			YFS_SCAC_ExBase other = (YFS_SCAC_ExBase) o;
			// If either key is null, for example on two unsaved rows, only the same instance is
			// equal. Otherwise two instances both keyed K are equal even when their other columns
			// differ. Each getSCAC_Ex_Key call may run loadRest on an existing record.
			if(!(this.getSCAC_Ex_Key() != null && other.getSCAC_Ex_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSCAC_Ex_Key(), other.getSCAC_Ex_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: a keyed row hashes by its key, and an unkeyed one falls back to
		// super.hashCode. Setting the key after the entity is placed in a hash-based collection
		// can therefore move it to another bucket.
		if(this.getSCAC_Ex_Key() != null)
		{
		 return( this.getSCAC_Ex_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses SCACEx as the element name.
		return(getXML( doc,template,SCAC_EX_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered for the before hook. If
		// it was built, the after hook reuses the same instance.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created in the caller's document, and getMyXML fills it, so a subclass
		// can override getMyXML to change what is written.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element in retVal and may replace it. Whatever it
			// leaves there is the element returned to the caller.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and no extension hooks. basicDBGetXML does the
        // same, but it is final, so a subclass cannot change that output.
        YFCElement retVal =doc.createElement( SCAC_EX_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SCAC_EX_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_SCAC_ExBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means every column is written. Otherwise
		// only the columns the template names are written: a template carrying only ScacKey yields
		// an element with just that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName, and the typed setAttribute overloads format
			// times, dates and doubles. Everything else is written with String.valueOf. Null
			// values are skipped, so an unset column is absent from the element rather than empty.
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

	public final YFS_SCAC_ExBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes, so it keeps the state from before the element
		// was read. The element's values land on this object, and the returned object is the copy
		// of the earlier state.
		YFS_SCAC_ExBase retVal = (YFS_SCAC_ExBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_SCAC_Ex readXML(YFCElement element)
    {
		// The before hook receives this entity and the element, with no earlier state yet.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the clone from basicReadXML, which holds the state from before this read. The
        // after hook receives it alongside the element, and it is also the value returned.
        YFS_SCAC_Ex oldVal = (YFS_SCAC_Ex) basicReadXML( element );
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
		YFS_SCAC_ExBase obj = null;
		try
		{
			// super.clone copies each field by reference or, for lockid, by value. cloneFields
			// then gives the copy its own bit sets and timestamps.
			obj = (YFS_SCAC_ExBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException. Callers such as
		// basicReadXML then receive null.
		return( null );
	}

	private final void cloneFields(YFS_SCAC_ExBase obj)
	{
		// Copying the BitSets keeps change and load tracking on the clone separate from this
		// object. The timestamps are the only object fields copied here, because the remaining
		// ones are Strings or the primitive lockid.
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
        // Extensions receive this entity before and after the home writes it. If the home call
        // throws, the after hook does not run.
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
        // The home carries out the recursive update, wrapped by its own pair of extension points
        // separate from those of update.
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
        // The home performs the insert. As with update, the after hook runs only if the insert
        // returns normally.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, this path runs only the data-security extensions with "beforeInsert"
	      // and fires neither insert extension point.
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
        // validateDelete runs after the before hook and before the home call. An override that
        // throws stops the delete before this method asks the home to remove anything.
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
        // delete runs no validateDelete step, unlike deleteRecursive.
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
		// A new empty array on each call, so this entity reports no audit references.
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
		// Returns false for this class, which is the table's live row type.
		return(  false);
	}

	protected void loadRest( )
	{
		// Used by loadField whenever an existing record asks for a column whose loaded bit is
		// clear. The work of reading the remaining columns is left to the home.
		home( ).loadRest( this );
	}

}
