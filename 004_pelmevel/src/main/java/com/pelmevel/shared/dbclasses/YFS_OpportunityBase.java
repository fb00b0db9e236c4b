/*
 * Holds one row of the YFS_OPPORTUNITY table in memory as typed fields, keeping one bit set for
 * columns read from the database and one for columns changed, and turns rows into and from XML
 * elements. Most getters and setters on an existing record first pull unread columns through the
 * DB home's loadRest, and each setter call that changes a value sets a changed bit, marks the
 * field loaded and fires a property change. Related organizations, users, document parameters,
 * primary quote, restricting opportunity and notes are fetched lazily on first access and cached
 * behind a loaded flag. readXML and basicReadXML apply XML to this object and return a clone
 * holding the state from before. The write methods hand this object to the DB home, bracketed by
 * extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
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

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_OPPORTUNITY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_OpportunityBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// readNotesXML and loadNoteList repeat this value as a literal for the notes' TableName
		// instead of calling here, so a change to it has to be made in all three places.
		return("YFS_OPPORTUNITY");
	}

	public String getTableName(){
        // Instance access to the table code for callers that hold only an entity reference.
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String OPPORTUNITY_XMLNAME = "Opportunity";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Opportunity.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; update, insert, delete and their recursive
	 * forms invoke their keys unconditionally around the home call, while the XML methods invoke
	 * theirs only when the registry reports them implemented.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Opportunity.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Opportunity.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Opportunity.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Opportunity.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Opportunity.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Opportunity.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Opportunity.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Opportunity.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Opportunity.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Opportunity.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Opportunity.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Opportunity.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Opportunity.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String OPPORTUNITY_KEY = "OpportunityKey";
	/**
	 * Attribute names used in XML and in setAttrForXMLName and getAttrForXMLName; the setters pass
	 * the same literal strings as property names in their change events.
	 */
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String STATUS = "Status";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String OPPORTUNITY_ID = "OpportunityID";
	public static final String CUSTOMER_CONTACT_ID = "CustomerContactID";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String BILL_TO_ID = "BillToID";
	public static final String OWNER_USER_ID = "OwnerUserID";
	public static final String CO_OWNER_USER_ID = "CoOwnerUserID";
	public static final String PRIMARY_QUOTE_KEY = "PrimaryQuoteKey";
	public static final String TEAM_CODE = "TeamCode";
	public static final String BUYER_CONTACT_ADDRESS_KEY = "BuyerContactAddressKey";
	public static final String OPPORTUNITY_DATE = "OpportunityDate";
	public static final String BUYER_ORGANIZATION_KEY = "BuyerOrganizationKey";
	public static final String DOCUMENT_PARAMS_KEY = "DocumentParamsKey";
	public static final String OWNER_USER_KEY = "OwnerUserKey";
	public static final String CO_OWNER_USER_KEY = "CoOwnerUserKey";
	public static final String OPPORTUNITY_RESTRICTION_KEY = "OpportunityRestrictionKey";
	public static final String CUSTOMATTRIBUTES = "CustomAttributes";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * writeXML emits these like any other column, but setAttributes leaves out whatever
	 * isHouseKeepingField reports.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Root tag used by getXML and basicGetXML when no element name is given.
	 */
	public String getEntityMetaName()
	{
		return( OPPORTUNITY_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Class name reported to the entity layer; it matches the type newInstance casts to.
		return( "YFS_Opportunity" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns the shared DB home singleton; every query, insert, update, delete and loadRest
		// of this entity goes through it via home().
		return( YFS_OpportunityDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_OpportunityDBHome home( )
	{
		// The cast throws ClassCastException if a subclass overrides getDBHomeInstance to return
		// another home type.
		return( (YFS_OpportunityDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 27 follow field order: 0 is OpportunityKey, 1 is EnterpriseCode, 2 is PipelineKey, 3 is Status, 4 is DocumentType, 5 is OpportunityID, 6 is CustomerContactID, 7 is BuyerOrganizationCode, 8 is BillToID, 9 is OwnerUserID, 10 is CoOwnerUserID, 11 is PrimaryQuoteKey, 12 is TeamCode, 13 is BuyerContactAddressKey, 14 is OpportunityDate, 15 is BuyerOrganizationKey, 16 is DocumentParamsKey, 17 is OwnerUserKey, 18 is CoOwnerUserKey, 19 is OpportunityRestrictionKey, 20 is CustomAttributes, then 21 to 27 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(28);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet itself, so a caller that changes it alters what loadField treats
		// as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(28);
	/**
	 * Sets or clears all 28 changed bits at once without touching loadedFlags or firing events;
	 * setFlags(false) makes hasChanged() return false until a setter next changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<28;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of the 28 changed bits is set; only a setter whose new value differs, or
	 * setFlags(true), sets them.
	 */
	public boolean hasChanged(){
		for(int i=0;i<28;i++){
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
		// A new record has no stored row, so it never loads; for an existing record the first
		// access to an unread column hands the whole entity to home().loadRest rather than reading
		// just field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Shared tail of every setter once the value differs: records field i as changed, marks it
	 * loaded so loadField no longer calls loadRest for it, and notifies listeners under the XML
	 * name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Opportunity object
	 */
	public static YFS_Opportunity newInstance()
	{
		// Same as newInstance(ctx) with a null context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Opportunity object
	 */
	public static YFS_Opportunity newInstance(YFCDBContext ctx)
	{
		YFS_Opportunity retVal = null;
		try
		{
			// The concrete class is loaded by name at runtime, so it has to be on the classpath
			// with an accessible no-argument constructor; any failure, including a failed cast, is
			// rethrown wrapped in YFCException.
			retVal = (YFS_Opportunity)
				Class.forName("com.pelmevel.omp.customdb.YFS_OpportunityImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField and loadNoteList skip database reads, since there
		// is no stored row yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String opportunity_Key = null;
	/**
	 * Goes through loadField like the other getters, so equals and hashCode, which call this, can
	 * trigger loadRest on an existing record whose key is not loaded.
	 */
	public String getOpportunity_Key(){
		loadField( 0 );
		return( opportunity_Key );
	}
	/**
	 * Unlike the other setters this one does not call loadField first, so the comparison is
	 * against whatever key is in memory.
	 */
	public void setOpportunity_Key( String aValue){
		if( !equals( opportunity_Key , aValue ) ) {
			String oldValue = opportunity_Key;
			opportunity_Key = aValue;
			fieldChanged( 0, "OpportunityKey", oldValue, opportunity_Key );
		}
	}
	/**
	 * Returns the key field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( opportunity_Key );
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 1 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		// Loading before comparing, as every remaining setter does, keeps an unread column of an
		// existing record from comparing as null, which would make setting the stored value look
		// like a change.
		loadField( 1 );
		// This is the two-argument equals helper, not equals(Object); calling a setter with the
		// current value changes no flags and fires no event.
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 1, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 2 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 2 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 2, "PipelineKey", oldValue, pipeline_Key );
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
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 4 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 4 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 4, "DocumentType", oldValue, document_Type );
		}
	}
    protected String opportunity_ID = null;
	public String getOpportunity_ID(){
		loadField( 5 );
		return( opportunity_ID );
	}
	public void setOpportunity_ID( String aValue){
		loadField( 5 );
		if( !equals( opportunity_ID , aValue ) ) {
			String oldValue = opportunity_ID;
			opportunity_ID = aValue;
			fieldChanged( 5, "OpportunityID", oldValue, opportunity_ID );
		}
	}
    protected String customer_Contact_ID = null;
	public String getCustomer_Contact_ID(){
		loadField( 6 );
		return( customer_Contact_ID );
	}
	public void setCustomer_Contact_ID( String aValue){
		loadField( 6 );
		if( !equals( customer_Contact_ID , aValue ) ) {
			String oldValue = customer_Contact_ID;
			customer_Contact_ID = aValue;
			fieldChanged( 6, "CustomerContactID", oldValue, customer_Contact_ID );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 7 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 7 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 7, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String bill_To_ID = null;
	public String getBill_To_ID(){
		loadField( 8 );
		return( bill_To_ID );
	}
	public void setBill_To_ID( String aValue){
		loadField( 8 );
		if( !equals( bill_To_ID , aValue ) ) {
			String oldValue = bill_To_ID;
			bill_To_ID = aValue;
			fieldChanged( 8, "BillToID", oldValue, bill_To_ID );
		}
	}
    protected String owner_User_ID = null;
	public String getOwner_User_ID(){
		loadField( 9 );
		return( owner_User_ID );
	}
	public void setOwner_User_ID( String aValue){
		loadField( 9 );
		if( !equals( owner_User_ID , aValue ) ) {
			String oldValue = owner_User_ID;
			owner_User_ID = aValue;
			fieldChanged( 9, "OwnerUserID", oldValue, owner_User_ID );
		}
	}
    protected String co_Owner_User_ID = null;
	public String getCo_Owner_User_ID(){
		loadField( 10 );
		return( co_Owner_User_ID );
	}
	public void setCo_Owner_User_ID( String aValue){
		loadField( 10 );
		if( !equals( co_Owner_User_ID , aValue ) ) {
			String oldValue = co_Owner_User_ID;
			co_Owner_User_ID = aValue;
			fieldChanged( 10, "CoOwnerUserID", oldValue, co_Owner_User_ID );
		}
	}
    protected String primary_Quote_Key = null;
	public String getPrimary_Quote_Key(){
		loadField( 11 );
		return( primary_Quote_Key );
	}
	public void setPrimary_Quote_Key( String aValue){
		loadField( 11 );
		if( !equals( primary_Quote_Key , aValue ) ) {
			String oldValue = primary_Quote_Key;
			primary_Quote_Key = aValue;
			fieldChanged( 11, "PrimaryQuoteKey", oldValue, primary_Quote_Key );
		}
	}
    protected String team_Code = null;
	public String getTeam_Code(){
		loadField( 12 );
		return( team_Code );
	}
	public void setTeam_Code( String aValue){
		loadField( 12 );
		if( !equals( team_Code , aValue ) ) {
			String oldValue = team_Code;
			team_Code = aValue;
			fieldChanged( 12, "TeamCode", oldValue, team_Code );
		}
	}
    protected String buyer_Contact_Address_Key = null;
	public String getBuyer_Contact_Address_Key(){
		loadField( 13 );
		return( buyer_Contact_Address_Key );
	}
	public void setBuyer_Contact_Address_Key( String aValue){
		loadField( 13 );
		if( !equals( buyer_Contact_Address_Key , aValue ) ) {
			String oldValue = buyer_Contact_Address_Key;
			buyer_Contact_Address_Key = aValue;
			fieldChanged( 13, "BuyerContactAddressKey", oldValue, buyer_Contact_Address_Key );
		}
	}
    /**
     * A mutable timestamp, so clone() gives the copy its own instance; createts and modifyts are
     * handled the same way.
     */
    protected YTimestamp opportunity_Date = null;
	public YTimestamp getOpportunity_Date(){
		loadField( 14 );
		return( opportunity_Date );
	}
	public void setOpportunity_Date( YTimestamp aValue){
		loadField( 14 );
		if( !equals( opportunity_Date , aValue ) ) {
			YTimestamp oldValue = opportunity_Date;
			opportunity_Date = aValue;
			fieldChanged( 14, "OpportunityDate", oldValue, opportunity_Date );
		}
	}
    protected String buyer_Organization_Key = null;
	public String getBuyer_Organization_Key(){
		loadField( 15 );
		return( buyer_Organization_Key );
	}
	public void setBuyer_Organization_Key( String aValue){
		loadField( 15 );
		if( !equals( buyer_Organization_Key , aValue ) ) {
			String oldValue = buyer_Organization_Key;
			buyer_Organization_Key = aValue;
			fieldChanged( 15, "BuyerOrganizationKey", oldValue, buyer_Organization_Key );
		}
	}
    protected String document_Params_Key = null;
	public String getDocument_Params_Key(){
		loadField( 16 );
		return( document_Params_Key );
	}
	public void setDocument_Params_Key( String aValue){
		loadField( 16 );
		if( !equals( document_Params_Key , aValue ) ) {
			String oldValue = document_Params_Key;
			document_Params_Key = aValue;
			fieldChanged( 16, "DocumentParamsKey", oldValue, document_Params_Key );
		}
	}
    protected String owner_User_Key = null;
	public String getOwner_User_Key(){
		loadField( 17 );
		return( owner_User_Key );
	}
	public void setOwner_User_Key( String aValue){
		loadField( 17 );
		if( !equals( owner_User_Key , aValue ) ) {
			String oldValue = owner_User_Key;
			owner_User_Key = aValue;
			fieldChanged( 17, "OwnerUserKey", oldValue, owner_User_Key );
		}
	}
    protected String co_Owner_User_Key = null;
	public String getCo_Owner_User_Key(){
		loadField( 18 );
		return( co_Owner_User_Key );
	}
	public void setCo_Owner_User_Key( String aValue){
		loadField( 18 );
		if( !equals( co_Owner_User_Key , aValue ) ) {
			String oldValue = co_Owner_User_Key;
			co_Owner_User_Key = aValue;
			fieldChanged( 18, "CoOwnerUserKey", oldValue, co_Owner_User_Key );
		}
	}
    protected String opportunity_Restriction_Key = null;
	public String getOpportunity_Restriction_Key(){
		loadField( 19 );
		return( opportunity_Restriction_Key );
	}
	public void setOpportunity_Restriction_Key( String aValue){
		loadField( 19 );
		if( !equals( opportunity_Restriction_Key , aValue ) ) {
			String oldValue = opportunity_Restriction_Key;
			opportunity_Restriction_Key = aValue;
			fieldChanged( 19, "OpportunityRestrictionKey", oldValue, opportunity_Restriction_Key );
		}
	}
    protected String customAttributes = null;
	public String getCustomAttributes(){
		loadField( 20 );
		return( customAttributes );
	}
	public void setCustomAttributes( String aValue){
		loadField( 20 );
		if( !equals( customAttributes , aValue ) ) {
			String oldValue = customAttributes;
			customAttributes = aValue;
			fieldChanged( 20, "CustomAttributes", oldValue, customAttributes );
		}
	}
    /**
     * Primitive, so an unset lock id reads as 0, not null.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 21 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 21 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 21, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without assigning the field or
     * setting bit 21 in flags or loadedFlags, so getLockid still returns the old value afterwards.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 22 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 22 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 22, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 23 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 23 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 23, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 24 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 24 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 24, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 25 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 25 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 25, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 26 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 26 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 26, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 27 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 27 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 27, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Reads each note with its full readXML; this is the form basicReadXML uses.
	 */
	protected void readNotesXML(YFCElement element,YFS_OpportunityBase retVal)
	{
		readNotesXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readNotesXML(YFCElement element,YFS_OpportunityBase retVal,boolean recursiveBasic)
	{
		// Without a Notes child the note list and deleted list are left as they were, and the list
		// is not loaded.
		YFCElement child = element.getChildElement("Notes");
		if(child == null)
			return;
		// Reset chooses replace mode, where saved notes not named in the XML move to the deleted
		// list, over merge mode, where they stay.
		boolean resetFlag = child.getBooleanAttribute("Reset");
		List deletedItems = resetFlag ? new ArrayList() : null;
		// This is the live list from getNoteList, loaded from the database if needed, so notes are
		// added and removed in place; oldList collects the state from before the read, for the
		// clone.
		List newList = getNoteList();
		List oldList = new ArrayList();
		Set oldKeySet = new HashSet();
		for(Iterator i = child.getChildren(); i.hasNext(); )
		{
			YFCElement itemElement = (YFCElement) i.next();
			// Children with any other tag are ignored; both Notes and Note are accepted.
			if(!"Notes".equals(itemElement.getTagName()) && !"Note".equals(itemElement.getTagName()))
				continue;
			// Each note element is stamped with this opportunity's key and table name so the note
			// refers to this row; the input element itself is changed.
			itemElement.setAttribute("TableKey", getOpportunity_Key());
			itemElement.setAttribute("TableName", "YFS_OPPORTUNITY");
			YFS_Notes item = null;
			for(Iterator j = newList.iterator(); j.hasNext(); )
			{
				YFS_Notes temp = (YFS_Notes) j.next();
				// Only saved notes are matched by NotesKey; notes created earlier in this loop are
				// skipped, so two elements without a key give two new notes.
				if( !temp.isNewRecord() && YFCCommon.equals(itemElement.getAttribute("NotesKey"), temp.getPrimaryKey()))
				{
					item = temp;
					break;
				}
			}
			if( item != null)
			{
				// oldList keeps what the note's read returns, while the note still in newList now
				// holds the XML values.
				oldList.add( recursiveBasic ? (Object) item.basicReadXML( itemElement) : item.readXML( itemElement));
				oldKeySet.add( item.getPrimaryKey());
			}
			else
			{
				// With no saved match a new note is created under the same DB context and appended
				// to the end of the list.
				item = YFS_Notes.newInstance(getDBContext());
				if(recursiveBasic)
					item.basicReadXML( itemElement);
				else
					item.readXML( itemElement);
				newList.add(item);
			}
		}
		// Second pass over the whole list, including notes just added; each note is validated as
		// Note before any removal.
		for(Iterator i = newList.iterator(); i.hasNext(); )
		{
			YFS_Notes temp = (YFS_Notes) i.next();
			temp.validateYFCEntity("Note");
			// A saved note not named in the XML is unchanged, so it goes to oldList as itself.
			// Example: saved notes A and B, XML lists A and one note without a key; B is such a
			// note. With Reset, B is removed and the list ends as A and the new note; without
			// Reset it stays, giving A, B and the new note.
			if( !temp.isNewRecord() && !oldKeySet.contains( temp.getPrimaryKey()))
			{
				if(resetFlag)
				{
					i.remove();
					deletedItems.add(temp);
				}
				oldList.add(temp);
			}
			// Without Reset, any note whose DBAction is Delete, named in the XML or not, is moved
			// out of the list into deletedItems, which is created on first use.
			if( !resetFlag && "Delete".equals( temp.getDBAction()))
			{
				i.remove();
				if(deletedItems == null)
					deletedItems = new ArrayList();
				deletedItems.add( temp);
			}
		}
		// Replaces any earlier deleted list; with no Reset and no Delete actions it becomes null,
		// and getDeletedNoteList then hands out a new empty list.
		deletedNoteList = deletedItems;
		// The clone gets the notes from before the read and this object the updated list, matching
		// how basicReadXML returns the earlier state.
		retVal.setNoteList( oldList);
		setNoteList( newList);
	}

    /**
     * The loaded flag is kept apart from the field so that a null result, from an empty code or no
     * matching row, is cached and not queried again; every relation below follows this pattern.
     */
    boolean enterpriseOrganizationLoaded = false;
    protected YFS_Organization enterpriseOrganization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getEnterpriseOrganization()
    {
        // The first call queries; later calls return the cached result even if EnterpriseCode
        // changes afterwards, since setEnterprise_Code does not clear this flag.
        if( !enterpriseOrganizationLoaded) {
			loadenterpriseOrganization();
		}
        return( enterpriseOrganization);
    }

    /**
     * Setting by hand, null included, also marks the relation loaded, so no query runs afterwards.
     */
    public void setEnterpriseOrganization( YFS_Organization aValue)
    {
        enterpriseOrganization = aValue;
        enterpriseOrganizationLoaded = true;
    }

    protected void loadenterpriseOrganization()
    {
		// When YFCCommon.isVoid reports the code empty, null is cached without a query.
		if( YFCCommon.isVoid( getEnterprise_Code())) {
			setEnterpriseOrganization( null );
		}
        else {
			// The code is passed as a bound parameter through fixDBStringForPS, not spliced into
			// the SQL text.
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getEnterprise_Code()), "String" ) };
			setEnterpriseOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean buyerOrganizationLoaded = false;
    protected YFS_Organization buyerOrganization;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Organization
     */
    public  YFS_Organization getBuyerOrganization()
    {
        if( !buyerOrganizationLoaded) {
			loadbuyerOrganization();
		}
        return( buyerOrganization);
    }

    public void setBuyerOrganization( YFS_Organization aValue)
    {
        buyerOrganization = aValue;
        buyerOrganizationLoaded = true;
    }

    protected void loadbuyerOrganization()
    {
		if( YFCCommon.isVoid( getBuyer_Organization_Code())) {
			setBuyerOrganization( null );
		}
        else {
			// Same lookup as the enterprise organization, keyed by BuyerOrganizationCode rather
			// than BuyerOrganizationKey.
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getBuyer_Organization_Code()), "String" ) };
			setBuyerOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean documentLoaded = false;
    protected YFS_Document_Params document;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Document_Params
     */
    public  YFS_Document_Params getDocument()
    {
        if( !documentLoaded) {
			loaddocument();
		}
        return( document);
    }

    public void setDocument( YFS_Document_Params aValue)
    {
        document = aValue;
        documentLoaded = true;
    }

    protected void loaddocument()
    {
		// Unlike the other relations there is no empty check: the document type goes to YCPFactory
		// as it is, and the DB context has to be a YFSContext or the cast throws
		// ClassCastException.
		setDocument( com.pelmevel.shared.ycp.YCPFactory.getInstance().getDocument( (com.pelmevel.shared.ycp.YFSContext) getDBContext(), getDocument_Type()));
    }

    boolean ownerUserLoaded = false;
    protected YFS_User ownerUser;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_User
     */
    public  YFS_User getOwnerUser()
    {
        if( !ownerUserLoaded) {
			loadownerUser();
		}
        return( ownerUser);
    }

    public void setOwnerUser( YFS_User aValue)
    {
        ownerUser = aValue;
        ownerUserLoaded = true;
    }

    protected void loadownerUser()
    {
		// The owner is found by login id, so OwnerUserID rather than OwnerUserKey drives this
		// lookup.
		if( YFCCommon.isVoid( getOwner_User_ID())) {
			setOwnerUser( null );
		}
        else {
			String whereClause = " WHERE (YFS_USER.LOGINID = ? )";
			Object[] arr = { new YFCAttrType( "Loginid", YFCEntityDBHome.fixDBStringForPS(getOwner_User_ID()), "String" ) };
			setOwnerUser((YFS_User)YFS_UserDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean coOwnerUserLoaded = false;
    protected YFS_User coOwnerUser;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_User
     */
    public  YFS_User getCoOwnerUser()
    {
        if( !coOwnerUserLoaded) {
			loadcoOwnerUser();
		}
        return( coOwnerUser);
    }

    public void setCoOwnerUser( YFS_User aValue)
    {
        coOwnerUser = aValue;
        coOwnerUserLoaded = true;
    }

    protected void loadcoOwnerUser()
    {
		// Same login id lookup as the owner, using CoOwnerUserID.
		if( YFCCommon.isVoid( getCo_Owner_User_ID())) {
			setCoOwnerUser( null );
		}
        else {
			String whereClause = " WHERE (YFS_USER.LOGINID = ? )";
			Object[] arr = { new YFCAttrType( "Loginid", YFCEntityDBHome.fixDBStringForPS(getCo_Owner_User_ID()), "String" ) };
			setCoOwnerUser((YFS_User)YFS_UserDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean primaryQuoteLoaded = false;
    protected YFS_Order_Header primaryQuote;

    /**
     * Lets callers check whether the quote is cached without running the query that
     * getPrimaryQuote would run.
     */
    public boolean isPrimaryQuoteLoaded()
    {
        return ( primaryQuoteLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getPrimaryQuote()
    {
        if( !primaryQuoteLoaded) {
			loadprimaryQuote();
		}
        return( primaryQuote);
    }

    public void setPrimaryQuote( YFS_Order_Header aValue)
    {
        primaryQuote = aValue;
        primaryQuoteLoaded = true;
    }

    protected void loadprimaryQuote()
    {
		if( YFCCommon.isVoid( getPrimary_Quote_Key())) {
			setPrimaryQuote( null );
		}
        else {
			// PrimaryQuoteKey is matched against ORDER_HEADER_KEY, so the primary quote is read as
			// an order header row.
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPrimary_Quote_Key()), "String" ) };
			setPrimaryQuote((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Flag and list are protected, so subclasses can set them directly; setNoteList sets both
     * together.
     */
    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    protected List<YFS_Notes> NoteList = null;
    // To keep track of the objects that were deleted
	protected List deletedNoteList = null;

	/**
	 * Replaces the deleted list; readNotesXML also assigns it directly each time it finds a Notes
	 * child.
	 */
	public void setDeletedNoteList( List aList ) {
		deletedNoteList = aList;
	}

    /**
     * Creates an empty list on first need, so callers get a list even after readNotesXML left the
     * field null.
     */
    public List getDeletedNoteList()
    {
		if(deletedNoteList == null) {
		    deletedNoteList = new ArrayList();
		}
		return(deletedNoteList);
    }

	/**
	 * Returns the cached list itself, so changes a caller makes to it show up in what getXML later
	 * writes.
	 */
	public List<YFS_Notes> getNoteList()
	{
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	/**
	 * Marks the list loaded whatever is passed, so after a null argument getNoteList returns null
	 * without reloading.
	 */
	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	protected void loadNoteList()
	{
		// A new record has no stored notes and starts with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getOpportunity_Key()), "String" ), new YFCAttrType( "TableName", "YFS_OPPORTUNITY", "String" ) };
			// Integer.MAX_VALUE as the row limit means every matching note is read; the two values
			// bind in the order of the placeholders in getNoteListWhereClause.
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// If the home returns null, or no query ran, an empty ArrayList is used instead.
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter, but it has to keep two placeholders in
	 * TABLE_KEY, TABLE_NAME order to match the bound values.
	 */
	protected String getNoteListWhereClause()
	{
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

    boolean opportunityRestrictionLoaded = false;
    protected YFS_Opportunity opportunityRestriction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Opportunity
     */
    public  YFS_Opportunity getOpportunityRestriction()
    {
        if( !opportunityRestrictionLoaded) {
			loadopportunityRestriction();
		}
        return( opportunityRestriction);
    }

    public void setOpportunityRestriction( YFS_Opportunity aValue)
    {
        opportunityRestriction = aValue;
        opportunityRestrictionLoaded = true;
    }

    protected void loadopportunityRestriction()
    {
		if( YFCCommon.isVoid( getOpportunity_Restriction_Key())) {
			setOpportunityRestriction( null );
		}
        else {
			// Points back into this same table: OpportunityRestrictionKey is looked up as another
			// opportunity's OPPORTUNITY_KEY.
			String whereClause = " WHERE (YFS_OPPORTUNITY.OPPORTUNITY_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OpportunityKey", YFCEntityDBHome.fixDBStringForPS(getOpportunity_Restriction_Key()), "String" ) };
			setOpportunityRestriction((YFS_Opportunity)YFS_OpportunityDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No parent entity is used for data security checks of this entity.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself, not on a parent.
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
		// Only attributes the DB home lists are taken from the element; others are ignored, and a
		// listed attribute missing from the element leaves its field unchanged.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// YTimestamp and YDate columns are parsed with YTimestamp.newTimestamp; every
				// other type goes to setAttrForXMLName as text, except that a null String value
				// becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_OpportunityBase))
			{
				return(false);
			}
			YFS_OpportunityBase other = (YFS_OpportunityBase) o;
			// Objects are compared by key only when both keys are non-null; if either key is null
			// only the same instance is equal, so two copies of a row without a key never match.
			if(!(this.getOpportunity_Key() != null && other.getOpportunity_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getOpportunity_Key(), other.getOpportunity_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: the key's hash when there is a key, the inherited hash otherwise;
		// setting the key later changes the hash, so an object put in a hash set before its key
		// was set is not found by it afterwards.
		if(this.getOpportunity_Key() != null)
		{
		 return( this.getOpportunity_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,OPPORTUNITY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// Extension data is built only when an extension is registered, and is shared between the
		// before and after calls when both are.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// Columns are written first, then related elements in the order of the template's
		// children.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each relation tag in the template triggers that relation's lazy load, which may
				// query the database; a relation that resolves to null adds no element.
				if ("EnterpriseOrganization".equals(tagName ) && getEnterpriseOrganization() != null) {
					retVal.appendChild( getEnterpriseOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("BuyerOrganization".equals(tagName ) && getBuyerOrganization() != null) {
					retVal.appendChild( getBuyerOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("Document".equals(tagName ) && getDocument() != null) {
					retVal.appendChild( getDocument().getXML( doc, tmpNode, tagName));
				}
				else if ("OwnerUser".equals(tagName ) && getOwnerUser() != null) {
					retVal.appendChild( getOwnerUser().getXML( doc, tmpNode, tagName));
				}
				else if ("CoOwnerUser".equals(tagName ) && getCoOwnerUser() != null) {
					retVal.appendChild( getCoOwnerUser().getXML( doc, tmpNode, tagName));
				}
				else if ("PrimaryQuote".equals(tagName ) && getPrimaryQuote() != null) {
					retVal.appendChild( getPrimaryQuote().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The wrapper's first child element serves as the template for every note;
					// without one each note is written with getXML(doc, null).
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("OpportunityRestriction".equals(tagName ) && getOpportunityRestriction() != null) {
					retVal.appendChild( getOpportunityRestriction().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension can replace the returned element through epdata.retVal.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every listed column, with no extension points and no related elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( OPPORTUNITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final form of basicGetXML, so its output stays the same even where a subclass overrides
     * basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( OPPORTUNITY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Overridable step between creating the element and adding relation children in getXML.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_OpportunityBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes means every column; otherwise only columns
		// named as attributes in the template, whatever their values.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read through getAttrForXMLName rather than the fields directly; a null
			// value produces no attribute, so unset columns are left out rather than written
			// empty.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Dates and times use the typed setAttribute overloads, doubles the double one, and
			// any other value its String.valueOf text.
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

	public final YFS_OpportunityBase basicReadXML(YFCElement element)   {
		// The clone is taken before anything is applied, so it holds the state from before the
		// read; the caller gets that snapshot while this object carries the new values.
		YFS_OpportunityBase retVal = (YFS_OpportunityBase)clone();
		setAttributes(element  );
		// Notes use the two-argument form, so each note is read with its full readXML.
		readNotesXML(element,retVal );
		return(retVal);
	}

    public YFS_Opportunity readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Returns the snapshot from before the read, not this object; callers that want the
        // updated entity keep their own reference to it.
        YFS_Opportunity oldVal = (YFS_Opportunity) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The after extension sees both this updated object and the earlier snapshot.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

	public Object clone()
	{
		YFS_OpportunityBase obj = null;
		try
		{
			// cloneFields then gives the copy its own changed and loaded bits and timestamps.
			obj = (YFS_OpportunityBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_OpportunityBase obj)
	{
		// Separate bit sets keep setter calls on the copy from marking the original as changed or
		// loaded; cloneFields copies nothing beyond these and the three timestamps.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.opportunity_Date = (opportunity_Date == null) ? null : (YTimestamp) opportunity_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before and after extensions run around the home call; an exception from the home skips
        // the after extension.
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
        // The home's updateRecursive receives this object for its whole tree; the extension points
        // bracket that single call.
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
        // Same before and after bracket as update, around the home's insert.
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
	      // Runs only the data security extensions for beforeInsert; none of the opportunity
	      // insert extension points fire on this path.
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
        // validateDelete runs after the before extension and before the home deletes anything, so
        // a subclass can stop the delete by throwing; delete() does not call it.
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
		// This entity reports no audit references.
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
		// Reports false for every instance unless a subclass overrides it.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the DB home; loadField calls this for an existing record when a requested
		// column is unread.
		home( ).loadRest( this );
	}

}
