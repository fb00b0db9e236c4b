/*
 * Represents one row of the YFS_CUSTOMER table as a mutable entity with 38 typed column fields,
 * lazily loaded related rows, XML conversion and persistence calls. Each column has a getter and a
 * setter that share two 38-bit sets indexed by field order: loadedFlags records which columns are
 * in memory, and flags records which have changed. For an existing record, a read or write of an
 * unloaded column first pulls the rest of the row through the home. Related rows are queried on
 * first access and cached behind a loaded flag, and getXML walks them as the template asks. Every
 * insert, update and delete delegates to YFS_CustomerDBHome between matching before and after
 * extension point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Master;
import com.pelmevel.shared.dbi.YFS_Consumer;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Additional_Address;
import com.pelmevel.shared.dbi.YFS_Customer_Analytics;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Customer_Currency;
import com.pelmevel.shared.dbi.YFS_Customer_Payment_Method;
import com.pelmevel.shared.dbi.YFS_Customer_Slot_Preference;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Organization;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_CUSTOMER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_CustomerBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CUSTOMER");
	}

	/**
	 * The instance-level table name is the static table code, so any code holding only an entity
	 * reference can still reach the YFS_CUSTOMER table name.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CUSTOMER_XMLNAME = "Customer";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Customer.BEFORE_DELETE";
	/**
	 * These names are handed to the extension point registry: the delete, update, insert and
	 * recursive pairs by the persistence methods further down, and the GET_XML and READ_XML pairs
	 * by getXML and readXML.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Customer.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Customer.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Customer.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Customer.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Customer.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Customer.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Customer.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Customer.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Customer.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Customer.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Customer.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Customer.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Customer.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CUSTOMER_KEY = "CustomerKey";
	/**
	 * These strings are both the XML attribute names and the keys of attributeGroupMap. The
	 * setters pass matching literals to fieldChanged, so a rename here has to be mirrored in the
	 * corresponding setter's property-change name.
	 */
	public static final String CUSTOMER_ID = "CustomerID";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String CUSTOMER_CLASSIFICATION_CODE = "CustomerClassificationCode";
	public static final String CANCEL_ORDER_ON_EXCP_FLAG = "CancelOrderOnExcpFlag";
	public static final String OPTIMIZATION_TYPE = "OptimizationType";
	public static final String CUSTOMER_TYPE = "CustomerType";
	public static final String VERTICAL = "Vertical";
	public static final String RELATIONSHIP_TYPE = "RelationshipType";
	public static final String CUSTOMER_LEVEL = "CustomerLevel";
	public static final String IS_SHIP_COMPLETE = "IsShipComplete";
	public static final String IS_SHIP_SINGLE_NODE = "IsShipSingleNode";
	public static final String IS_LINE_SHIP_SINGLE_NODE = "IsLineShipSingleNode";
	public static final String IS_LINE_SHIP_COMPLETE = "IsLineShipComplete";
	public static final String IS_SUBSTITUTION_ALLOWED = "IsSubstitutionAllowed";
	public static final String IS_DROP_SHIP_ALLOWED = "IsDropShipAllowed";
	public static final String SLOT_PREFERENCE_TYPE = "SlotPreferenceType";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PARENT_CUSTOMER_KEY = "ParentCustomerKey";
	public static final String ASSIGNED_REPS = "AssignedReps";
	public static final String MAX_ASSIGN_REPS_OR_TEAMS = "MaxAssignRepsOrTeams";
	public static final String SYNCTS = "SyncTS";
	public static final String MAX_MODIFYTS = "MaxModifyTS";
	public static final String REMOTE_MODIFYTS = "RemoteModifyTS";
	public static final String ROOT_CUSTOMER_KEY = "RootCustomerKey";
	public static final String CUSTOMER_REWARDS_NO = "CustomerRewardsNo";
	public static final String CAN_CONSUME_SUPPL_CAPACITY = "CanConsumeSupplCapacity";
	public static final String STATUS = "Status";
	public static final String CONSUMER_KEY = "ConsumerKey";
	public static final String CUSTOMER_SCHEDULING_PREFERENCES_KEY = "CustomerSchedulingPreferencesKey";
	public static final String CUSTOMER_ANALYTICS_KEY = "CustomerAnalyticsKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names are registered in attributeGroupMap like any other column, so
	 * getXMLAttributeNames includes them, even though setAttributes refuses to take housekeeping
	 * fields from XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Used as the element name for this entity; it matches CUSTOMER_XMLNAME, which getXML,
	 * basicGetXML and getXMLAttributeNames also rely on.
	 */
	public String getEntityMetaName()
	{
		return( CUSTOMER_XMLNAME );
	}

	/**
	 * A fixed class name string, independent of the runtime subclass that newInstance creates
	 * reflectively.
	 */
	public String getEntityClassName()
	{
		return( "YFS_Customer" );
	}

	/**
	 * Returns the singleton home that performs all SQL for this table; home() below casts this
	 * result, so an override must still return a YFS_CustomerDBHome.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_CustomerDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_CustomerDBHome home( )
	{
		// The cast goes through getDBHomeInstance rather than the singleton directly, so a
		// subclass that overrides getDBHomeInstance also changes where update, insert, delete,
		// loadRest and the attribute list come from.
		return( (YFS_CustomerDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 37 follow field order: 0 is CustomerKey, 1 is CustomerID, 2 is BuyerOrganizationCode, 3 is CustomerClassificationCode, 4 is CancelOrderOnExcpFlag, 5 is OptimizationType, 6 is CustomerType, 7 is Vertical, 8 is RelationshipType, 9 is CustomerLevel, 10 is IsShipComplete, 11 is IsShipSingleNode, 12 is IsLineShipSingleNode, 13 is IsLineShipComplete, 14 is IsSubstitutionAllowed, 15 is IsDropShipAllowed, 16 is SlotPreferenceType, 17 is OrganizationCode, 18 is ParentCustomerKey, 19 is AssignedReps, 20 is MaxAssignRepsOrTeams, 21 is SyncTS, 22 is MaxModifyTS, 23 is RemoteModifyTS, 24 is RootCustomerKey, 25 is CustomerRewardsNo, 26 is CanConsumeSupplCapacity, 27 is Status, 28 is ConsumerKey, 29 is CustomerSchedulingPreferencesKey, 30 is CustomerAnalyticsKey, then 31 to 37 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(38);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy. Clearing a bit through this reference makes the
		// next getter for that field call loadRest again on an existing record.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(38);
	/**
	 * Uses the same 0 to 37 indexing as loadedFlags. setFlags(true) sets all 38 change bits, and
	 * setFlags(false) clears them all, after which hasChanged returns false until a setter records
	 * a new change.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<38;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans bits 0 through 37 and stops at the first set bit; with no setter call since
	 * construction or since setFlags(false), it returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<38;i++){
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
		// New records are never read back, since nothing exists in the database yet. For an
		// existing record, one unloaded index triggers loadRest for the whole row. For example,
		// getStatus() on a fetched row with bit 27 clear calls loadRest, while a later call with
		// bit 27 set returns the field directly.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks field i as both changed and loaded. The loaded bit stops a later getter from calling
	 * loadRest and replacing the value just assigned. Listeners are then notified under the XML
	 * attribute name.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Customer object
	 */
	public static YFS_Customer newInstance()
	{
		// Creates a new customer with no database context; setDBContext can supply one later,
		// before any lazy load or persistence call that needs it.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Customer object
	 */
	public static YFS_Customer newInstance(YFCDBContext ctx)
	{
		// The concrete class is loaded by name at run time, so the returned object is an instance
		// of that implementation class, cast to YFS_Customer.
		YFS_Customer retVal = null;
		try
		{
			retVal = (YFS_Customer)
				Class.forName("com.pelmevel.ysc.customdb.YFS_CustomerImpl").newInstance();
		}
		catch(Exception ex)
		{
			// Any reflective failure, such as a missing class, an inaccessible constructor or a
			// failed cast, is rethrown unchecked as a YFCException wrapping the cause.
			throw new YFCException( ex );
		}
		// Marking the record new turns off lazy column loading in loadField and the child-list
		// queries, so a fresh object never touches the database through its getters.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * The primary key column, bit 0; equals, hashCode and every child-list query bind this value.
     */
    protected String customer_Key = null;
	public String getCustomer_Key(){
		loadField( 0 );
		return( customer_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first. A change still sets bits 0 in both flag sets through fieldChanged.
	 */
	public void setCustomer_Key( String aValue){
		if( !equals( customer_Key , aValue ) ) {
			String oldValue = customer_Key;
			customer_Key = aValue;
			fieldChanged( 0, "CustomerKey", oldValue, customer_Key );
		}
	}
	/**
	 * Reads the key field directly, without loadField, so it never triggers loadRest and returns
	 * null on an existing record whose key has not yet been populated.
	 */
	public String getPrimaryKey(){
		return( customer_Key );
	}
    protected String customer_ID = null;
	public String getCustomer_ID(){
		loadField( 1 );
		return( customer_ID );
	}
	/**
	 * loadField runs before the comparison so that, on an existing record, the old value and the
	 * equality test use the stored column rather than the null default. Without it, setting null
	 * on an unloaded field would compare equal and never be flagged.
	 */
	public void setCustomer_ID( String aValue){
		loadField( 1 );
		if( !equals( customer_ID , aValue ) ) {
			String oldValue = customer_ID;
			customer_ID = aValue;
			fieldChanged( 1, "CustomerID", oldValue, customer_ID );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 2 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 2 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 2, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String customer_Classification_Code = null;
	public String getCustomer_Classification_Code(){
		loadField( 3 );
		return( customer_Classification_Code );
	}
	public void setCustomer_Classification_Code( String aValue){
		loadField( 3 );
		if( !equals( customer_Classification_Code , aValue ) ) {
			String oldValue = customer_Classification_Code;
			customer_Classification_Code = aValue;
			fieldChanged( 3, "CustomerClassificationCode", oldValue, customer_Classification_Code );
		}
	}
    protected String cancel_Order_On_Excp_Flag = null;
	public String getCancel_Order_On_Excp_Flag(){
		loadField( 4 );
		return( cancel_Order_On_Excp_Flag );
	}
	public void setCancel_Order_On_Excp_Flag( String aValue){
		loadField( 4 );
		if( !equals( cancel_Order_On_Excp_Flag , aValue ) ) {
			String oldValue = cancel_Order_On_Excp_Flag;
			cancel_Order_On_Excp_Flag = aValue;
			fieldChanged( 4, "CancelOrderOnExcpFlag", oldValue, cancel_Order_On_Excp_Flag );
		}
	}
    protected String optimization_Type = null;
	public String getOptimization_Type(){
		loadField( 5 );
		return( optimization_Type );
	}
	public void setOptimization_Type( String aValue){
		loadField( 5 );
		if( !equals( optimization_Type , aValue ) ) {
			String oldValue = optimization_Type;
			optimization_Type = aValue;
			fieldChanged( 5, "OptimizationType", oldValue, optimization_Type );
		}
	}
    protected String customer_Type = null;
	public String getCustomer_Type(){
		loadField( 6 );
		return( customer_Type );
	}
	public void setCustomer_Type( String aValue){
		loadField( 6 );
		if( !equals( customer_Type , aValue ) ) {
			String oldValue = customer_Type;
			customer_Type = aValue;
			fieldChanged( 6, "CustomerType", oldValue, customer_Type );
		}
	}
    protected String vertical = null;
	public String getVertical(){
		loadField( 7 );
		return( vertical );
	}
	public void setVertical( String aValue){
		loadField( 7 );
		if( !equals( vertical , aValue ) ) {
			String oldValue = vertical;
			vertical = aValue;
			fieldChanged( 7, "Vertical", oldValue, vertical );
		}
	}
    protected String relationship_Type = null;
	public String getRelationship_Type(){
		loadField( 8 );
		return( relationship_Type );
	}
	public void setRelationship_Type( String aValue){
		loadField( 8 );
		if( !equals( relationship_Type , aValue ) ) {
			String oldValue = relationship_Type;
			relationship_Type = aValue;
			fieldChanged( 8, "RelationshipType", oldValue, relationship_Type );
		}
	}
    /**
     * Numeric columns default to 0 rather than null, so an unloaded or unset CustomerLevel is
     * indistinguishable from a stored zero until loadRest has run.
     */
    protected long customer_Level = 0;
	public long getCustomer_Level(){
		loadField( 9 );
		return( customer_Level );
	}
	public void setCustomer_Level( long aValue){
		loadField( 9 );
		if( !equals( customer_Level , aValue ) ) {
			long oldValue = customer_Level;
			customer_Level = aValue;
			fieldChanged( 9, "CustomerLevel", oldValue, customer_Level );
		}
	}
    protected String is_Ship_Complete = null;
	public String getIs_Ship_Complete(){
		loadField( 10 );
		return( is_Ship_Complete );
	}
	public void setIs_Ship_Complete( String aValue){
		loadField( 10 );
		if( !equals( is_Ship_Complete , aValue ) ) {
			String oldValue = is_Ship_Complete;
			is_Ship_Complete = aValue;
			fieldChanged( 10, "IsShipComplete", oldValue, is_Ship_Complete );
		}
	}
    protected String is_Ship_Single_Node = null;
	public String getIs_Ship_Single_Node(){
		loadField( 11 );
		return( is_Ship_Single_Node );
	}
	public void setIs_Ship_Single_Node( String aValue){
		loadField( 11 );
		if( !equals( is_Ship_Single_Node , aValue ) ) {
			String oldValue = is_Ship_Single_Node;
			is_Ship_Single_Node = aValue;
			fieldChanged( 11, "IsShipSingleNode", oldValue, is_Ship_Single_Node );
		}
	}
    protected String is_Line_Ship_Single_Node = null;
	public String getIs_Line_Ship_Single_Node(){
		loadField( 12 );
		return( is_Line_Ship_Single_Node );
	}
	public void setIs_Line_Ship_Single_Node( String aValue){
		loadField( 12 );
		if( !equals( is_Line_Ship_Single_Node , aValue ) ) {
			String oldValue = is_Line_Ship_Single_Node;
			is_Line_Ship_Single_Node = aValue;
			fieldChanged( 12, "IsLineShipSingleNode", oldValue, is_Line_Ship_Single_Node );
		}
	}
    protected String is_Line_Ship_Complete = null;
	public String getIs_Line_Ship_Complete(){
		loadField( 13 );
		return( is_Line_Ship_Complete );
	}
	public void setIs_Line_Ship_Complete( String aValue){
		loadField( 13 );
		if( !equals( is_Line_Ship_Complete , aValue ) ) {
			String oldValue = is_Line_Ship_Complete;
			is_Line_Ship_Complete = aValue;
			fieldChanged( 13, "IsLineShipComplete", oldValue, is_Line_Ship_Complete );
		}
	}
    protected String is_Substitution_Allowed = null;
	public String getIs_Substitution_Allowed(){
		loadField( 14 );
		return( is_Substitution_Allowed );
	}
	public void setIs_Substitution_Allowed( String aValue){
		loadField( 14 );
		if( !equals( is_Substitution_Allowed , aValue ) ) {
			String oldValue = is_Substitution_Allowed;
			is_Substitution_Allowed = aValue;
			fieldChanged( 14, "IsSubstitutionAllowed", oldValue, is_Substitution_Allowed );
		}
	}
    protected String is_Drop_Ship_Allowed = null;
	public String getIs_Drop_Ship_Allowed(){
		loadField( 15 );
		return( is_Drop_Ship_Allowed );
	}
	public void setIs_Drop_Ship_Allowed( String aValue){
		loadField( 15 );
		if( !equals( is_Drop_Ship_Allowed , aValue ) ) {
			String oldValue = is_Drop_Ship_Allowed;
			is_Drop_Ship_Allowed = aValue;
			fieldChanged( 15, "IsDropShipAllowed", oldValue, is_Drop_Ship_Allowed );
		}
	}
    protected String slot_Preference_Type = null;
	public String getSlot_Preference_Type(){
		loadField( 16 );
		return( slot_Preference_Type );
	}
	public void setSlot_Preference_Type( String aValue){
		loadField( 16 );
		if( !equals( slot_Preference_Type , aValue ) ) {
			String oldValue = slot_Preference_Type;
			slot_Preference_Type = aValue;
			fieldChanged( 16, "SlotPreferenceType", oldValue, slot_Preference_Type );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 17 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 17 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 17, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String parent_Customer_Key = null;
	public String getParent_Customer_Key(){
		loadField( 18 );
		return( parent_Customer_Key );
	}
	public void setParent_Customer_Key( String aValue){
		loadField( 18 );
		if( !equals( parent_Customer_Key , aValue ) ) {
			String oldValue = parent_Customer_Key;
			parent_Customer_Key = aValue;
			fieldChanged( 18, "ParentCustomerKey", oldValue, parent_Customer_Key );
		}
	}
    protected long assigned_Reps = 0;
	public long getAssigned_Reps(){
		loadField( 19 );
		return( assigned_Reps );
	}
	public void setAssigned_Reps( long aValue){
		loadField( 19 );
		if( !equals( assigned_Reps , aValue ) ) {
			long oldValue = assigned_Reps;
			assigned_Reps = aValue;
			fieldChanged( 19, "AssignedReps", oldValue, assigned_Reps );
		}
	}
    protected long max_Assign_Reps_Or_Teams = 0;
	public long getMax_Assign_Reps_Or_Teams(){
		loadField( 20 );
		return( max_Assign_Reps_Or_Teams );
	}
	public void setMax_Assign_Reps_Or_Teams( long aValue){
		loadField( 20 );
		if( !equals( max_Assign_Reps_Or_Teams , aValue ) ) {
			long oldValue = max_Assign_Reps_Or_Teams;
			max_Assign_Reps_Or_Teams = aValue;
			fieldChanged( 20, "MaxAssignRepsOrTeams", oldValue, max_Assign_Reps_Or_Teams );
		}
	}
    /**
     * Timestamp fields are mutable objects; cloneFields copies each of the five timestamp fields
     * so that a clone does not share them with the original.
     */
    protected YTimestamp syncts = null;
	public YTimestamp getSyncts(){
		loadField( 21 );
		return( syncts );
	}
	public void setSyncts( YTimestamp aValue){
		loadField( 21 );
		if( !equals( syncts , aValue ) ) {
			YTimestamp oldValue = syncts;
			syncts = aValue;
			fieldChanged( 21, "SyncTS", oldValue, syncts );
		}
	}
    protected YTimestamp max_Modifyts = null;
	public YTimestamp getMax_Modifyts(){
		loadField( 22 );
		return( max_Modifyts );
	}
	public void setMax_Modifyts( YTimestamp aValue){
		loadField( 22 );
		if( !equals( max_Modifyts , aValue ) ) {
			YTimestamp oldValue = max_Modifyts;
			max_Modifyts = aValue;
			fieldChanged( 22, "MaxModifyTS", oldValue, max_Modifyts );
		}
	}
    protected YTimestamp remote_Modifyts = null;
	public YTimestamp getRemote_Modifyts(){
		loadField( 23 );
		return( remote_Modifyts );
	}
	public void setRemote_Modifyts( YTimestamp aValue){
		loadField( 23 );
		if( !equals( remote_Modifyts , aValue ) ) {
			YTimestamp oldValue = remote_Modifyts;
			remote_Modifyts = aValue;
			fieldChanged( 23, "RemoteModifyTS", oldValue, remote_Modifyts );
		}
	}
    protected String root_Customer_Key = null;
	public String getRoot_Customer_Key(){
		loadField( 24 );
		return( root_Customer_Key );
	}
	public void setRoot_Customer_Key( String aValue){
		loadField( 24 );
		if( !equals( root_Customer_Key , aValue ) ) {
			String oldValue = root_Customer_Key;
			root_Customer_Key = aValue;
			fieldChanged( 24, "RootCustomerKey", oldValue, root_Customer_Key );
		}
	}
    protected String customer_Rewards_No = null;
	public String getCustomer_Rewards_No(){
		loadField( 25 );
		return( customer_Rewards_No );
	}
	public void setCustomer_Rewards_No( String aValue){
		loadField( 25 );
		if( !equals( customer_Rewards_No , aValue ) ) {
			String oldValue = customer_Rewards_No;
			customer_Rewards_No = aValue;
			fieldChanged( 25, "CustomerRewardsNo", oldValue, customer_Rewards_No );
		}
	}
    /**
     * Stored as a double, which writeXML emits through the Double branch whenever
     * getAttrForXMLName hands back a Double.
     */
    protected double can_Consume_Suppl_Capacity = 0;
	public double getCan_Consume_Suppl_Capacity(){
		loadField( 26 );
		return( can_Consume_Suppl_Capacity );
	}
	public void setCan_Consume_Suppl_Capacity( double aValue){
		loadField( 26 );
		if( !equals( can_Consume_Suppl_Capacity , aValue ) ) {
			double oldValue = can_Consume_Suppl_Capacity;
			can_Consume_Suppl_Capacity = aValue;
			fieldChanged( 26, "CanConsumeSupplCapacity", oldValue, can_Consume_Suppl_Capacity );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 27 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 27 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 27, "Status", oldValue, status );
		}
	}
    protected String consumer_Key = null;
	public String getConsumer_Key(){
		loadField( 28 );
		return( consumer_Key );
	}
	public void setConsumer_Key( String aValue){
		loadField( 28 );
		if( !equals( consumer_Key , aValue ) ) {
			String oldValue = consumer_Key;
			consumer_Key = aValue;
			fieldChanged( 28, "ConsumerKey", oldValue, consumer_Key );
		}
	}
    protected String customer_Scheduling_Preferences_Key = null;
	public String getCustomer_Scheduling_Preferences_Key(){
		loadField( 29 );
		return( customer_Scheduling_Preferences_Key );
	}
	public void setCustomer_Scheduling_Preferences_Key( String aValue){
		loadField( 29 );
		if( !equals( customer_Scheduling_Preferences_Key , aValue ) ) {
			String oldValue = customer_Scheduling_Preferences_Key;
			customer_Scheduling_Preferences_Key = aValue;
			fieldChanged( 29, "CustomerSchedulingPreferencesKey", oldValue, customer_Scheduling_Preferences_Key );
		}
	}
    protected String customer_Analytics_Key = null;
	public String getCustomer_Analytics_Key(){
		loadField( 30 );
		return( customer_Analytics_Key );
	}
	public void setCustomer_Analytics_Key( String aValue){
		loadField( 30 );
		if( !equals( customer_Analytics_Key , aValue ) ) {
			String oldValue = customer_Analytics_Key;
			customer_Analytics_Key = aValue;
			fieldChanged( 30, "CustomerAnalyticsKey", oldValue, customer_Analytics_Key );
		}
	}
    /**
     * Lockid, bit 31, is a housekeeping column that setAttributes never takes from XML;
     * getLockingEntity returns this entity, so this row's own lock value is the one that applies.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 31 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 31 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 31, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Notifies listeners of a new lock id while leaving the lockid field, flags and loadedFlags
     * untouched; the event's old value is whatever lockid currently holds.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 32 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 32 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 32, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 33 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 33 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 33, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 34 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 34 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 34, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 35 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 35 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 35, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 36 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 36 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 36, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 37 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 37 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 37, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Passes recursiveBasic as false, so even when basicReadXML reaches this method the parent
	 * customer is read with the full readXML, including its extension points.
	 */
	protected void readParentCustomerXML(YFCElement element,YFS_CustomerBase retVal)
	{
		readParentCustomerXML(element, retVal, false);
	}

	/**
	 * With recursiveBasic the children are read with basicReadXML, which runs no extension
	 * points.
	 */
	protected void readParentCustomerXML(YFCElement element,YFS_CustomerBase retVal,boolean recursiveBasic)
	{
		// Only a child element named exactly ParentCustomer is read; without one, the parent
		// relationship is left as it is.
		YFCElement child = element.getChildElement("ParentCustomer");
		if(child == null)
			return;
		// Reuses the cached parent if there is one. On first access, getParentCustomer may query
		// the database by ParentCustomerKey, so XML attributes are then applied on top of the
		// stored parent row.
		YFS_Customer obj = getParentCustomer();
		if(obj == null)
		{
			// When no parent exists, a new record is created under this entity's DB context and
			// attached at once, so the subsequent read fills the attached object.
			obj = YFS_Customer.newInstance(getDBContext());
			setParentCustomer(obj);
		}
		if(recursiveBasic)
			obj.basicReadXML(child);
		else
			obj.readXML(child);
	}

    /**
     * The loaded flag is kept separate from the list so that an empty list counts as loaded; a
     * null list alone would not tell "not queried" apart from "queried, nothing found".
     */
    protected boolean AnswerSetListLoaded = false;
    protected List<YFS_Answer_Set_Master> AnswerSetList = null;
    // To keep track of the objects that were deleted
	protected List deletedAnswerSetList = null;

	/**
	 * Replaces the tracking list outright, and the getter returns that same reference.
	 */
	public void setDeletedAnswerSetList( List aList ) {
		deletedAnswerSetList = aList;
	}

    /**
     * Lazily creates an empty list on first access, so callers can add to the result without a
     * null check.
     */
    public List getDeletedAnswerSetList()
    {
		if(deletedAnswerSetList == null) {
		    deletedAnswerSetList = new ArrayList();
		}
		return(deletedAnswerSetList);
    }

	/**
	 * The first call runs loadAnswerSetList; later calls return the cached list, even if rows have
	 * changed in the database since.
	 */
	public List<YFS_Answer_Set_Master> getAnswerSetList()
	{
		if(!AnswerSetListLoaded) {
		    loadAnswerSetList();
		}
		return( AnswerSetList );
	}

	/**
	 * Installs the given list as already loaded, so no query runs afterwards; a null argument is
	 * returned as null by the getter.
	 */
	public void setAnswerSetList(List aList)
	{
		AnswerSetList = aList;
		AnswerSetListLoaded = true;
	}
	protected void loadAnswerSetList()
	{
		// A new record has no stored rows to find, so the query is skipped and the null-check
		// below installs an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getAnswerSetListWhereClause();
			// The key is bound as a prepared-statement parameter after fixDBStringForPS, which
			// matches the single placeholder in getAnswerSetListWhereClause.
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit fetches every matching row.
			AnswerSetList = YFS_Answer_Set_MasterDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			// Each loaded answer set is pointed back at this customer, so navigating from a child
			// back to its customer returns this same object instead of running a fresh query.
			Iterator i = AnswerSetList.iterator();
			while( i.hasNext())
			{
				YFS_Answer_Set_Master o = (YFS_Answer_Set_Master) i.next();
				o.setCustomer((YFS_Customer)this);
			}
		}
		// This guarantees the getter never returns null after a load, whether the record was new
		// or the query returned null.
		if( AnswerSetList == null )
		{
			AnswerSetList = new ArrayList();
		}
		AnswerSetListLoaded = true;
	}

	/**
	 * Subclasses can override this to narrow the query; the override must keep exactly one
	 * placeholder, because loadAnswerSetList binds only CustomerKey.
	 */
	protected String getAnswerSetListWhereClause()
	{
		return(" WHERE YFS_ANSWER_SET_MASTER.CUSTOMER_KEY=  ? ");
	}

    /**
     * The loaded flag makes a null result final: once the buyer organization has been resolved,
     * even to null, getBuyerOrganization does not query again.
     */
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

    /**
     * Setting a value, including null, marks the relationship resolved and bypasses the database
     * lookup.
     */
    public void setBuyerOrganization( YFS_Organization aValue)
    {
        buyerOrganization = aValue;
        buyerOrganizationLoaded = true;
    }

    protected void loadbuyerOrganization()
    {
		// A void BuyerOrganizationCode skips the query and caches null; isVoid is expected to
		// treat both null and empty codes as void.
		if( YFCCommon.isVoid( getBuyer_Organization_Code())) {
			setBuyerOrganization( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORGANIZATION.ORGANIZATION_CODE = ? )";
			Object[] arr = { new YFCAttrType( "OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getBuyer_Organization_Code()), "String" ) };
			// selectEntityWithWhereClausePS returns at most one organization matching the code;
			// the result, possibly null, is cached through the setter.
			setBuyerOrganization((YFS_Organization)YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Caches the consumer found through ConsumerKey; like the other single relationships, it is
     * resolved once and then kept.
     */
    boolean consumerLoaded = false;
    protected YFS_Consumer consumer;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Consumer
     */
    public  YFS_Consumer getConsumer()
    {
        if( !consumerLoaded) {
			loadconsumer();
		}
        return( consumer);
    }

    public void setConsumer( YFS_Consumer aValue)
    {
        consumer = aValue;
        consumerLoaded = true;
    }

    /**
     * Resolves the consumer by ConsumerKey, or caches null without a query when the key is void.
     */
    protected void loadconsumer()
    {
		if( YFCCommon.isVoid( getConsumer_Key())) {
			setConsumer( null );
		}
        else {
			String whereClause = " WHERE (YFS_CONSUMER.CONSUMER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ConsumerKey", YFCEntityDBHome.fixDBStringForPS(getConsumer_Key()), "String" ) };
			setConsumer((YFS_Consumer)YFS_ConsumerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * This relationship targets another YFS_CUSTOMER row, found by
     * CustomerSchedulingPreferencesKey, rather than a separate preferences table.
     */
    boolean customerSchedulingPreferencesLoaded = false;
    protected YFS_Customer customerSchedulingPreferences;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer
     */
    public  YFS_Customer getCustomerSchedulingPreferences()
    {
        if( !customerSchedulingPreferencesLoaded) {
			loadcustomerSchedulingPreferences();
		}
        return( customerSchedulingPreferences);
    }

    public void setCustomerSchedulingPreferences( YFS_Customer aValue)
    {
        customerSchedulingPreferences = aValue;
        customerSchedulingPreferencesLoaded = true;
    }

    protected void loadcustomerSchedulingPreferences()
    {
		if( YFCCommon.isVoid( getCustomer_Scheduling_Preferences_Key())) {
			setCustomerSchedulingPreferences( null );
		}
        else {
			// The scheduling-preferences key is bound to the YFS_CUSTOMER.CUSTOMER_KEY column, so
			// the result is whichever customer row has that key.
			String whereClause = " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Scheduling_Preferences_Key()), "String" ) };
			setCustomerSchedulingPreferences((YFS_Customer)YFS_CustomerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * isCustomerPaymentMethodListLoaded lets callers check whether reading the list would trigger
     * a query.
     */
    protected boolean CustomerPaymentMethodListLoaded = false;
    public boolean isCustomerPaymentMethodListLoaded()
    {
        return ( CustomerPaymentMethodListLoaded);
    }

    protected List<YFS_Customer_Payment_Method> CustomerPaymentMethodList = null;
	public List<YFS_Customer_Payment_Method> getCustomerPaymentMethodList()
	{
		if(!CustomerPaymentMethodListLoaded) {
		    loadCustomerPaymentMethodList();
		}
		return( CustomerPaymentMethodList );
	}

	public void setCustomerPaymentMethodList(List aList)
	{
		CustomerPaymentMethodList = aList;
		CustomerPaymentMethodListLoaded = true;
	}
	/**
	 * Follows the same pattern as loadAnswerSetList: skip on new records, bind CustomerKey, fetch
	 * every row, set each child's customer to this object, and fall back to an empty list.
	 */
	protected void loadCustomerPaymentMethodList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerPaymentMethodListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			CustomerPaymentMethodList = YFS_Customer_Payment_MethodDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CustomerPaymentMethodList.iterator();
			while( i.hasNext())
			{
				YFS_Customer_Payment_Method o = (YFS_Customer_Payment_Method) i.next();
				o.setCustomer((YFS_Customer)this);
			}
		}
		if( CustomerPaymentMethodList == null )
		{
			CustomerPaymentMethodList = new ArrayList();
		}
		CustomerPaymentMethodListLoaded = true;
	}

	protected String getCustomerPaymentMethodListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_PAYMENT_METHOD.CUSTOMER_KEY=  ? ");
	}

    boolean parentCustomerLoaded = false;
    protected YFS_Customer parentCustomer;

    public boolean isParentCustomerLoaded()
    {
        return ( parentCustomerLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer
     */
    public  YFS_Customer getParentCustomer()
    {
        if( !parentCustomerLoaded) {
			loadparentCustomer();
		}
        return( parentCustomer);
    }

    public void setParentCustomer( YFS_Customer aValue)
    {
        parentCustomer = aValue;
        parentCustomerLoaded = true;
    }

    protected void loadparentCustomer()
    {
		if( YFCCommon.isVoid( getParent_Customer_Key())) {
			setParentCustomer( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER.CUSTOMER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getParent_Customer_Key()), "String" ) };
			setParentCustomer((YFS_Customer)YFS_CustomerDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean CustomerSlotPreferenceListLoaded = false;
    protected List<YFS_Customer_Slot_Preference> CustomerSlotPreferenceList = null;
	public List<YFS_Customer_Slot_Preference> getCustomerSlotPreferenceList()
	{
		if(!CustomerSlotPreferenceListLoaded) {
		    loadCustomerSlotPreferenceList();
		}
		return( CustomerSlotPreferenceList );
	}

	public void setCustomerSlotPreferenceList(List aList)
	{
		CustomerSlotPreferenceList = aList;
		CustomerSlotPreferenceListLoaded = true;
	}
	/**
	 * Unlike most other child lists here, slot preferences are not given a back-reference to this
	 * customer after loading.
	 */
	protected void loadCustomerSlotPreferenceList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerSlotPreferenceListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			CustomerSlotPreferenceList = YFS_Customer_Slot_PreferenceDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( CustomerSlotPreferenceList == null )
		{
			CustomerSlotPreferenceList = new ArrayList();
		}
		CustomerSlotPreferenceListLoaded = true;
	}

	protected String getCustomerSlotPreferenceListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_SLOT_PREFERENCE.CUSTOMER_KEY=  ? ");
	}

    protected boolean ChildCustomerListLoaded = false;
    public boolean isChildCustomerListLoaded()
    {
        return ( ChildCustomerListLoaded);
    }

    protected List<YFS_Customer> ChildCustomerList = null;
	public List<YFS_Customer> getChildCustomerList()
	{
		if(!ChildCustomerListLoaded) {
		    loadChildCustomerList();
		}
		return( ChildCustomerList );
	}

	public void setChildCustomerList(List aList)
	{
		ChildCustomerList = aList;
		ChildCustomerListLoaded = true;
	}
	/**
	 * Loads this customer's children from the same table, so each YFS_Customer in the list can in
	 * turn lazily load its own children.
	 */
	protected void loadChildCustomerList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getChildCustomerListWhereClause();
			// The parameter is labelled ParentCustomerKey but carries this customer's own key,
			// matching children whose PARENT_CUSTOMER_KEY points here.
			Object[] arr = { new YFCAttrType( "ParentCustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			ChildCustomerList = YFS_CustomerDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ChildCustomerList.iterator();
			while( i.hasNext())
			{
				YFS_Customer o = (YFS_Customer) i.next();
				// Setting the parent on each child also marks the child's parent as loaded, so a
				// child never re-queries for the customer it was loaded from.
				o.setParentCustomer((YFS_Customer)this);
			}
		}
		if( ChildCustomerList == null )
		{
			ChildCustomerList = new ArrayList();
		}
		ChildCustomerListLoaded = true;
	}

	protected String getChildCustomerListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER.PARENT_CUSTOMER_KEY=  ? ");
	}

    protected boolean CustomerAdditionalAddressListLoaded = false;
    protected List<YFS_Customer_Additional_Address> CustomerAdditionalAddressList = null;
	public List<YFS_Customer_Additional_Address> getCustomerAdditionalAddressList()
	{
		if(!CustomerAdditionalAddressListLoaded) {
		    loadCustomerAdditionalAddressList();
		}
		return( CustomerAdditionalAddressList );
	}

	public void setCustomerAdditionalAddressList(List aList)
	{
		CustomerAdditionalAddressList = aList;
		CustomerAdditionalAddressListLoaded = true;
	}
	protected void loadCustomerAdditionalAddressList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerAdditionalAddressListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			CustomerAdditionalAddressList = YFS_Customer_Additional_AddressDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CustomerAdditionalAddressList.iterator();
			while( i.hasNext())
			{
				YFS_Customer_Additional_Address o = (YFS_Customer_Additional_Address) i.next();
				o.setCustomer((YFS_Customer)this);
			}
		}
		if( CustomerAdditionalAddressList == null )
		{
			CustomerAdditionalAddressList = new ArrayList();
		}
		CustomerAdditionalAddressListLoaded = true;
	}

	protected String getCustomerAdditionalAddressListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_ADDITIONAL_ADDRESS.CUSTOMER_KEY=  ? ");
	}

    protected boolean CustomerCurrencyListLoaded = false;
    protected List<YFS_Customer_Currency> CustomerCurrencyList = null;
	public List<YFS_Customer_Currency> getCustomerCurrencyList()
	{
		if(!CustomerCurrencyListLoaded) {
		    loadCustomerCurrencyList();
		}
		return( CustomerCurrencyList );
	}

	public void setCustomerCurrencyList(List aList)
	{
		CustomerCurrencyList = aList;
		CustomerCurrencyListLoaded = true;
	}
	protected void loadCustomerCurrencyList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerCurrencyListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			CustomerCurrencyList = YFS_Customer_CurrencyDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CustomerCurrencyList.iterator();
			while( i.hasNext())
			{
				YFS_Customer_Currency o = (YFS_Customer_Currency) i.next();
				o.setCustomer((YFS_Customer)this);
			}
		}
		if( CustomerCurrencyList == null )
		{
			CustomerCurrencyList = new ArrayList();
		}
		CustomerCurrencyListLoaded = true;
	}

	protected String getCustomerCurrencyListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_CURRENCY.CUSTOMER_KEY=  ? ");
	}

    /**
     * Contacts are loaded by CustomerKey like the other child lists, and each contact is pointed
     * back at this customer.
     */
    protected boolean CustomerContactListLoaded = false;
    protected List<YFS_Customer_Contact> CustomerContactList = null;
	public List<YFS_Customer_Contact> getCustomerContactList()
	{
		if(!CustomerContactListLoaded) {
		    loadCustomerContactList();
		}
		return( CustomerContactList );
	}

	public void setCustomerContactList(List aList)
	{
		CustomerContactList = aList;
		CustomerContactListLoaded = true;
	}
	protected void loadCustomerContactList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getCustomerContactListWhereClause();
			Object[] arr = { new YFCAttrType( "CustomerKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ) };
			CustomerContactList = YFS_Customer_ContactDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = CustomerContactList.iterator();
			while( i.hasNext())
			{
				YFS_Customer_Contact o = (YFS_Customer_Contact) i.next();
				o.setCustomer((YFS_Customer)this);
			}
		}
		if( CustomerContactList == null )
		{
			CustomerContactList = new ArrayList();
		}
		CustomerContactListLoaded = true;
	}

	protected String getCustomerContactListWhereClause()
	{
		return(" WHERE YFS_CUSTOMER_CONTACT.CUSTOMER_KEY=  ? ");
	}

    boolean customer_AnalyticsLoaded = false;
    protected YFS_Customer_Analytics customer_Analytics;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Customer_Analytics
     */
    public  YFS_Customer_Analytics getCustomer_Analytics()
    {
        if( !customer_AnalyticsLoaded) {
			loadcustomer_Analytics();
		}
        return( customer_Analytics);
    }

    public void setCustomer_Analytics( YFS_Customer_Analytics aValue)
    {
        customer_Analytics = aValue;
        customer_AnalyticsLoaded = true;
    }

    /**
     * Resolves the analytics row by CustomerAnalyticsKey, caching null without a query when the
     * key is void.
     */
    protected void loadcustomer_Analytics()
    {
		if( YFCCommon.isVoid( getCustomer_Analytics_Key())) {
			setCustomer_Analytics( null );
		}
        else {
			String whereClause = " WHERE (YFS_CUSTOMER_ANALYTICS.CUSTOMER_ANALYTICS_KEY = ? )";
			Object[] arr = { new YFCAttrType( "CustomerAnalyticsKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Analytics_Key()), "String" ) };
			setCustomer_Analytics((YFS_Customer_Analytics)YFS_Customer_AnalyticsDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean NoteListLoaded = false;
    public boolean isNoteListLoaded()
    {
        return ( NoteListLoaded);
    }

    protected List<YFS_Notes> NoteList = null;
	public List<YFS_Notes> getNoteList()
	{
		if(!NoteListLoaded) {
		    loadNoteList();
		}
		return( NoteList );
	}

	public void setNoteList(List aList)
	{
		NoteList = aList;
		NoteListLoaded = true;
	}
	/**
	 * Notes are shared across tables, so the query matches both this customer's key and the
	 * literal table name YFS_CUSTOMER; no back-reference is set on the loaded notes.
	 */
	protected void loadNoteList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getNoteListWhereClause();
			// The two parameters line up in order with the TABLE_KEY and TABLE_NAME placeholders
			// of getNoteListWhereClause.
			Object[] arr = { new YFCAttrType( "TableKey", YFCEntityDBHome.fixDBStringForPS(getCustomer_Key()), "String" ), new YFCAttrType( "TableName", "YFS_CUSTOMER", "String" ) };
			NoteList = YFS_NotesDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( NoteList == null )
		{
			NoteList = new ArrayList();
		}
		NoteListLoaded = true;
	}

	protected String getNoteListWhereClause()
	{
		return(" WHERE YFS_NOTES.TABLE_KEY=  ? AND YFS_NOTES.TABLE_NAME=  ? ");
	}

	/**
	 * Returning null means no relationship name leads to a parent entity for data security checks
	 * on this table.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself rather than on a parent entity.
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
		// Attributes are taken in the order the home lists them; element attributes with no
		// matching column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes actually present on the element are applied; an absent attribute
			// leaves the field and its change bit untouched.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. Any other
				// column gets the raw string, except that a null value for a String column becomes
				// a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	/**
	 * Two customers with non-null keys are equal when the keys are equal, regardless of their
	 * other fields.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_CustomerBase))
			{
				return(false);
			}
			YFS_CustomerBase other = (YFS_CustomerBase) o;
			// Both getters may call loadRest on an existing record with an unloaded key, so equals
			// can hit the database.
			if(!(this.getCustomer_Key() != null && other.getCustomer_Key() != null))
			{
				// If either key is null, only identity counts; two new customers with null keys
				// are equal only if they are the same instance.
				return( this == o );
			}
			// For example, two separately fetched objects for key K1 compare equal, which lets
			// collections treat them as one row.
			return( equals( this.getCustomer_Key(), other.getCustomer_Key() ) );
	}

	/**
	 * Kept consistent with equals: a keyed customer hashes by its key, and an unkeyed one uses
	 * identity. If a key is assigned after insertion into a hash set, the hash changes and the
	 * entry can no longer be found.
	 */
	public int hashCode( )
	{
		if(this.getCustomer_Key() != null)
		{
		 return( this.getCustomer_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Delegates with the element named Customer.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CUSTOMER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is built only when some extension point is registered, which avoids an allocation
		// on the common path; the AFTER branch creates it if BEFORE did not.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created under the caller-supplied name, so the same entity can be
		// rendered as ParentCustomer or ChildCustomer when nested.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With a null template only the row's own attributes are written; no related rows are
		// loaded or emitted.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Each child of the template is matched by tag name in the order written;
				// unmatched tags are ignored, and touching a relationship triggers its lazy query.
				if (isListTag("AnswerSetList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first element inside the list tag is the template for every item. With
					// none, each item uses its own default element name and full attributes.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAnswerSetList().iterator();
					while( j.hasNext() )
					{
						YFS_Answer_Set_Master anObj = (YFS_Answer_Set_Master) j.next();
						// For example, a template child CustomerContactList wrapping
						// CustomerContact with two attributes yields one CustomerContact element
						// per contact, each carrying just those two attributes.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("BuyerOrganization".equals(tagName ) && getBuyerOrganization() != null) {
					// Single relationships are emitted only when they resolve to a non-null
					// object, so a void BuyerOrganizationCode leaves no element at all.
					retVal.appendChild( getBuyerOrganization().getXML( doc, tmpNode, tagName));
				}
				else if ("Consumer".equals(tagName ) && getConsumer() != null) {
					retVal.appendChild( getConsumer().getXML( doc, tmpNode, tagName));
				}
				else if ("CustomerSchedulingPreferences".equals(tagName ) && getCustomerSchedulingPreferences() != null) {
					retVal.appendChild( getCustomerSchedulingPreferences().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("CustomerPaymentMethodList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerPaymentMethodList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Payment_Method anObj = (YFS_Customer_Payment_Method) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("ParentCustomer".equals(tagName ) && getParentCustomer() != null) {
					retVal.appendChild( getParentCustomer().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("CustomerSlotPreferenceList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerSlotPreferenceList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Slot_Preference anObj = (YFS_Customer_Slot_Preference) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ChildCustomerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getChildCustomerList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer anObj = (YFS_Customer) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CustomerAdditionalAddressList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerAdditionalAddressList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Additional_Address anObj = (YFS_Customer_Additional_Address) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CustomerCurrencyList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerCurrencyList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Currency anObj = (YFS_Customer_Currency) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("CustomerContactList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getCustomerContactList().iterator();
					while( j.hasNext() )
					{
						YFS_Customer_Contact anObj = (YFS_Customer_Contact) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if ("Customer_Analytics".equals(tagName ) && getCustomer_Analytics() != null) {
					retVal.appendChild( getCustomer_Analytics().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NoteList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNoteList().iterator();
					while( j.hasNext() )
					{
						YFS_Notes anObj = (YFS_Notes) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		// The AFTER extension receives the built element and may replace it; whatever it leaves in
		// epdata.retVal is what this method returns.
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
     * A null template writes every non-null column, and no extension points or relationships are
     * involved.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Declared final, so subclasses cannot alter this plain column dump of the row.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CUSTOMER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Passing this as obj writes this entity's own values; writeXML takes obj separately from
		// the element it writes into.
		writeXML( retVal , template, this );
	}

	/**
	 * Writes the columns of obj into element, filtered by the template's attribute names.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_CustomerBase obj )
	{
		boolean includeAll = false;
		// A template with no attributes at all counts the same as no template, so every column is
		// written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a filtering template, a column is written only if the template names it; for
			// example, attributes CustomerID and Status produce just those two.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are fetched through getAttrForXMLName by XML name, so the emitted set follows
			// the home's attribute list rather than the fields declared here.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// YTime is tested before YFCDate and Double before the generic case, so each typed
			// value uses its own setAttribute overload; null values are omitted rather than
			// written empty.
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
	 * Applies the element to this object and returns a clone holding the state from before the
	 * changes.
	 */
	public final YFS_CustomerBase basicReadXML(YFCElement element)   {
		// The clone is taken first, so retVal keeps the pre-read values and flags while this
		// object receives the XML data.
		YFS_CustomerBase retVal = (YFS_CustomerBase)clone();
		// Column attributes are applied before relationships, so foreign keys such as
		// ParentCustomerKey are already set if a relationship lookup needs them.
		setAttributes(element  );
		readParentCustomerXML(element,retVal );
		// Consumer and BuyerOrganization are the single relationships read from nested elements.
		readRelationshipsXML(element, "Consumer", "BuyerOrganization");
		// The named child lists are read from matching nested elements; AnswerSetList and
		// ChildCustomerList are not in this set.
		readRelationshipListsXML(element, retVal, "CustomerContactList", "CustomerAdditionalAddressList", "CustomerPaymentMethodList", "CustomerCurrencyList", "CustomerSlotPreferenceList", "NoteList");
		// The snapshot is returned and this object holds the new state; callers that want the
		// updated entity should keep their own reference.
		return(retVal);
	}

    /**
     * Wraps basicReadXML with the READ_XML extension points, each invoked only when registered.
     */
    public YFS_Customer readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The BEFORE call receives null for the previous state because nothing has been read
            // yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The result is the pre-read clone, cast to YFS_Customer; the cast works because clone
        // copies the runtime class of this object.
        YFS_Customer oldVal = (YFS_Customer) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            // The AFTER call gets both this updated object and the snapshot, so an extension can
            // compare old and new values.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the live key set of a LinkedHashMap, so the 38 names come back in registration
        // order: the columns first, then the housekeeping fields.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group name or Customer selects every attribute, because every entry in
       // attributeGroupMap maps to Customer.
       if( xmlGroupName == null || CUSTOMER_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       // Any other group name yields null rather than an empty set, so callers must check for
       // null.
       return( null );
   }

    /**
     * No extended attributes are defined for this table, so the result is null.
     */
    public static Set getXMLExtendedAttributeNames()
    {
        return(null );
    }

    /**
     * Maps each XML attribute name to its owning element name; insertion order here fixes the
     * order of getXMLAttributeNames.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( CUSTOMER_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ID, CUSTOMER_XMLNAME );
        attributeGroupMap.put( BUYER_ORGANIZATION_CODE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_CLASSIFICATION_CODE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CANCEL_ORDER_ON_EXCP_FLAG, CUSTOMER_XMLNAME );
        attributeGroupMap.put( OPTIMIZATION_TYPE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_TYPE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( VERTICAL, CUSTOMER_XMLNAME );
        attributeGroupMap.put( RELATIONSHIP_TYPE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_LEVEL, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_SHIP_COMPLETE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_SHIP_SINGLE_NODE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_LINE_SHIP_SINGLE_NODE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_LINE_SHIP_COMPLETE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_SUBSTITUTION_ALLOWED, CUSTOMER_XMLNAME );
        attributeGroupMap.put( IS_DROP_SHIP_ALLOWED, CUSTOMER_XMLNAME );
        attributeGroupMap.put( SLOT_PREFERENCE_TYPE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( ORGANIZATION_CODE, CUSTOMER_XMLNAME );
        attributeGroupMap.put( PARENT_CUSTOMER_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( ASSIGNED_REPS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( MAX_ASSIGN_REPS_OR_TEAMS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( SYNCTS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( MAX_MODIFYTS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( REMOTE_MODIFYTS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( ROOT_CUSTOMER_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_REWARDS_NO, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CAN_CONSUME_SUPPL_CAPACITY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( STATUS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CONSUMER_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_SCHEDULING_PREFERENCES_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ANALYTICS_KEY, CUSTOMER_XMLNAME );
        attributeGroupMap.put( LOCKID, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CREATETS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( MODIFYTS, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, CUSTOMER_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, CUSTOMER_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, CUSTOMER_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, CUSTOMER_XMLNAME );
    }

	/**
	 * Produces a field-by-field copy of this customer with independent change tracking.
	 */
	public Object clone()
	{
		YFS_CustomerBase obj = null;
		try
		{
			// super.clone copies every field by reference, including cached relationships and
			// child lists, so those are shared between the original and the clone.
			obj = (YFS_CustomerBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException; callers such as
		// basicReadXML would then receive null.
		return( null );
	}

	/**
	 * Runs after the shallow copy to separate the mutable parts that super.clone left shared.
	 */
	private final void cloneFields(YFS_CustomerBase obj)
	{
		// Without these copies, a setter on the clone would set bits in the original's sets,
		// making the original report changes it never had.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Each of the five timestamp fields is cloned when non-null; String and primitive fields
		// need no copy.
		obj.syncts = (syncts == null) ? null : (YTimestamp) syncts.clone();
		obj.max_Modifyts = (max_Modifyts == null) ? null : (YTimestamp) max_Modifyts.clone();
		obj.remote_Modifyts = (remote_Modifyts == null) ? null : (YTimestamp) remote_Modifyts.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Unlike getXML, the update path calls invokeExtensions without first checking
        // isImplemented.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home performs the actual update of this row between the BEFORE and AFTER extensions;
        // an exception from the home means the AFTER extension is not reached.
        home().update( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_UPDATE, this);
    }

    /**
     *  updateRecursive : Each object in the object tree updates itself
     */
    public void updateRecursive()
    {
        // The home's recursive update is bracketed by its own extension points, separate from
        // those used by update.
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
        // The home performs the insert, presumably assigning the key, between the BEFORE and AFTER
        // insert extensions.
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
	      // This path runs only the data security beforeInsert hook; none of the insert extension
	      // points fire.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // The BEFORE extension runs first, then validateDelete, so an extension's changes are
        // visible to validation, and a throwing validation stops the home delete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
        // Empty here, so this step throws only when a subclass overrides validateDelete.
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
        // A plain delete does not call validateDelete; only deleteRecursive does.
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
	 * An empty array means this table contributes no audit references.
	 */
	public String[] getAuditReferences()
	{
		return( new String[0]);
	}

	/**
	 * Does nothing here; subclasses may supply behaviour.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This class is never history; a history variant would override it.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this to fill in the unloaded columns through the home.
		home( ).loadRest( this );
	}

}
