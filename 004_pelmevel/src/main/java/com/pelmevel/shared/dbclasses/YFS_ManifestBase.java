/*
 * Holds one row of the manifest table as an entity whose column getters load lazily and whose
 * setters track changes. Two 21-bit sets hold the bookkeeping: loadedFlags marks columns already
 * read, and flags marks columns changed by setters. A getter or setter on an existing row whose
 * bit is clear asks the home's loadRest to fill the row, and each setter that sees a different
 * value marks both bits and fires a property change. Shipment and load lists are queried by the
 * manifest key on first access and linked back to this manifest. XML output and input walk the
 * home's attribute list, and every persistence call except insertNoKeyGen is bracketed by before
 * and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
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
import java.util.List;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_MANIFEST table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_ManifestBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table name doubles as the table code, and getTableName returns the same string for
		// instances.
		return("YFS_MANIFEST");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String MANIFEST_XMLNAME = "Manifest";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Manifest.BEFORE_DELETE";
	/**
	 * Extension point names looked up in YFCExtensionPointRegistry by the persistence and XML
	 * methods below; each BEFORE and AFTER pair brackets one operation.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Manifest.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Manifest.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Manifest.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Manifest.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Manifest.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Manifest.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Manifest.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Manifest.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Manifest.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Manifest.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Manifest.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Manifest.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Manifest.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String MANIFEST_KEY = "ManifestKey";
	public static final String MANIFEST_LOCATION = "ManifestLocation";
	public static final String MANIFEST_NO = "ManifestNo";
	public static final String MANIFEST_STATUS = "ManifestStatus";
	/**
	 * Holds the same XML name as SHIP_NODE below, so both constants resolve to the ShipNode
	 * attribute.
	 */
	public static final String SHIPNODE_KEY = "ShipNode";
	public static final String TRAILER_NO = "TrailerNo";
	public static final String MANIFEST_CLOSED_FLAG = "ManifestClosedFlag";
	public static final String SHIP_NODE = "ShipNode";
	public static final String MANIFEST_DATE = "ManifestDate";
	public static final String SCAC = "Scac";
	public static final String SHIPPER_ACCOUNT_NO = "ShipperAccountNo";
	public static final String PRINT_COUNT = "PrintCount";
	public static final String IS_HAZMAT = "IsHazmat";
	public static final String EXTERNAL_MANIFEST_NO = "ExternalManifestNo";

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
		return( MANIFEST_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Manifest" );
	}

	/**
	 * Returns the shared home singleton; home() casts the result, so a subclass overriding this
	 * must still return a YFS_ManifestDBHome or every home() call fails with a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_ManifestDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_ManifestDBHome home( )
	{
		return( (YFS_ManifestDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 20 follow field order: 0 is ManifestKey, 1 is ManifestLocation, 2 is ManifestNo, 3 is ManifestStatus, 4 is ShipNode, 5 is TrailerNo, 6 is ManifestClosedFlag, 8 is ManifestDate, 9 is Scac, 10 is ShipperAccountNo, 11 is PrintCount, 12 is IsHazmat, 13 is ExternalManifestNo, then 14 to 20 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live set is returned rather than a copy, so a caller that sets or clears bits
		// changes whether later getters call loadRest.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Sets or clears all 21 change bits at once; loadedFlags is left untouched, so marking a row
	 * unchanged does not force a reload.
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
	 * True as soon as any of the 21 change bits is set; setters that see a different value, and
	 * setFlags(true), set them.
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
		// New records skip the database entirely; on an existing row, the first getter or setter
		// whose bit is clear calls loadRest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed keeps a later getter for it from calling
		// loadRest, and listeners receive the old and new value under the XML name.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Manifest object
	 */
	public static YFS_Manifest newInstance()
	{
		// Creates a new record with no database context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Manifest object
	 */
	public static YFS_Manifest newInstance(YFCDBContext ctx)
	{
		YFS_Manifest retVal = null;
		try
		{
			// The concrete class is found by name at run time, and the cast sits inside the try,
			// so a class that fails to load or instantiate, or one that is not a YFS_Manifest,
			// surfaces as a YFCException.
			retVal = (YFS_Manifest)
				Class.forName("com.pelmevel.ydm.customdb.YFS_ManifestImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps every getter from calling loadRest, since there is no
		// stored row to read.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String manifest_Key = null;
	public String getManifest_Key(){
		loadField( 0 );
		return( manifest_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without loading the
	 * rest of the row first.
	 */
	public void setManifest_Key( String aValue){
		if( !equals( manifest_Key , aValue ) ) {
			String oldValue = manifest_Key;
			manifest_Key = aValue;
			fieldChanged( 0, "ManifestKey", oldValue, manifest_Key );
		}
	}
	/**
	 * Reads the field directly and bypasses loadField, unlike getManifest_Key.
	 */
	public String getPrimaryKey(){
		return( manifest_Key );
	}
    protected String manifest_Location = null;
	public String getManifest_Location(){
		loadField( 1 );
		return( manifest_Location );
	}
	public void setManifest_Location( String aValue){
		// On an existing row, loading first lets the comparison see the value read from the row
		// rather than the field's initial null, so assigning the stored value again does not mark
		// the column changed.
		loadField( 1 );
		if( !equals( manifest_Location , aValue ) ) {
			String oldValue = manifest_Location;
			manifest_Location = aValue;
			fieldChanged( 1, "ManifestLocation", oldValue, manifest_Location );
		}
	}
    protected String manifest_No = null;
	public String getManifest_No(){
		loadField( 2 );
		return( manifest_No );
	}
	public void setManifest_No( String aValue){
		loadField( 2 );
		if( !equals( manifest_No , aValue ) ) {
			String oldValue = manifest_No;
			manifest_No = aValue;
			fieldChanged( 2, "ManifestNo", oldValue, manifest_No );
		}
	}
    protected String manifest_Status = null;
	public String getManifest_Status(){
		loadField( 3 );
		return( manifest_Status );
	}
	public void setManifest_Status( String aValue){
		loadField( 3 );
		if( !equals( manifest_Status , aValue ) ) {
			String oldValue = manifest_Status;
			manifest_Status = aValue;
			fieldChanged( 3, "ManifestStatus", oldValue, manifest_Status );
		}
	}
    protected String shipnode_Key = null;
	public String getShipnode_Key(){
		loadField( 4 );
		return( shipnode_Key );
	}
	public void setShipnode_Key( String aValue){
		loadField( 4 );
		if( !equals( shipnode_Key , aValue ) ) {
			String oldValue = shipnode_Key;
			shipnode_Key = aValue;
			fieldChanged( 4, "ShipNode", oldValue, shipnode_Key );
		}
	}
    protected String trailer_No = null;
	public String getTrailer_No(){
		loadField( 5 );
		return( trailer_No );
	}
	public void setTrailer_No( String aValue){
		loadField( 5 );
		if( !equals( trailer_No , aValue ) ) {
			String oldValue = trailer_No;
			trailer_No = aValue;
			fieldChanged( 5, "TrailerNo", oldValue, trailer_No );
		}
	}
    protected String manifest_Closed_Flag = null;
	public String getManifest_Closed_Flag(){
		loadField( 6 );
		return( manifest_Closed_Flag );
	}
	public void setManifest_Closed_Flag( String aValue){
		loadField( 6 );
		if( !equals( manifest_Closed_Flag , aValue ) ) {
			String oldValue = manifest_Closed_Flag;
			manifest_Closed_Flag = aValue;
			fieldChanged( 6, "ManifestClosedFlag", oldValue, manifest_Closed_Flag );
		}
	}
    /**
     * Caches the related node row; this flag, not a null check, records that the lookup ran, so a
     * null result is cached too.
     */
    boolean shipNodeLoaded = false;
    protected com.pelmevel.shared.dbi.YFS_Ship_Node shipNode;

    /**
     * The node the manifest is for, read by its ship node key.
     *
     * @return YFS_Ship_Node
     */
	public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node(){
		if( !shipNodeLoaded ) {
			// A void key gives null without a query; otherwise the node home reads the row by
			// primary key through the current database context.
			shipNode = YFCCommon.isVoid( getShipnode_Key() ) ? null
				: YFS_Ship_NodeDBHome.getInstance().selectWithPK( getDBContext(), getShipnode_Key() );
			// setShipnode_Key does not reset this flag, so this getter keeps returning the first
			// lookup's result for the life of the object.
			shipNodeLoaded = true;
		}
		return( shipNode );
	}
    protected YTimestamp manifest_Date = null;
	public YTimestamp getManifest_Date(){
		loadField( 8 );
		return( manifest_Date );
	}
	public void setManifest_Date( YTimestamp aValue){
		loadField( 8 );
		if( !equals( manifest_Date , aValue ) ) {
			YTimestamp oldValue = manifest_Date;
			manifest_Date = aValue;
			fieldChanged( 8, "ManifestDate", oldValue, manifest_Date );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 9 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 9 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 9, "Scac", oldValue, scac );
		}
	}
    protected String shipper_Account_No = null;
	public String getShipper_Account_No(){
		loadField( 10 );
		return( shipper_Account_No );
	}
	public void setShipper_Account_No( String aValue){
		loadField( 10 );
		if( !equals( shipper_Account_No , aValue ) ) {
			String oldValue = shipper_Account_No;
			shipper_Account_No = aValue;
			fieldChanged( 10, "ShipperAccountNo", oldValue, shipper_Account_No );
		}
	}
    protected long print_Count = 0;
	public long getPrint_Count(){
		loadField( 11 );
		return( print_Count );
	}
	public void setPrint_Count( long aValue){
		loadField( 11 );
		if( !equals( print_Count , aValue ) ) {
			long oldValue = print_Count;
			print_Count = aValue;
			fieldChanged( 11, "PrintCount", oldValue, print_Count );
		}
	}
    protected String is_Hazmat = null;
	public String getIs_Hazmat(){
		loadField( 12 );
		return( is_Hazmat );
	}
	public void setIs_Hazmat( String aValue){
		loadField( 12 );
		if( !equals( is_Hazmat , aValue ) ) {
			String oldValue = is_Hazmat;
			is_Hazmat = aValue;
			fieldChanged( 12, "IsHazmat", oldValue, is_Hazmat );
		}
	}
    protected String external_Manifest_No = null;
	public String getExternal_Manifest_No(){
		loadField( 13 );
		return( external_Manifest_No );
	}
	public void setExternal_Manifest_No( String aValue){
		loadField( 13 );
		if( !equals( external_Manifest_No , aValue ) ) {
			String oldValue = external_Manifest_No;
			external_Manifest_No = aValue;
			fieldChanged( 13, "ExternalManifestNo", oldValue, external_Manifest_No );
		}
	}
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
     * Tells listeners about a new lock id without changing the field or any bit, using the current
     * lockid as the old value; for example, with lockid 3 and newValue 4 it fires Lockid 3 to 4,
     * while getLockid still returns 3.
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
     * The loaded flag, not whether the list is null, decides whether getShipmentList runs the
     * query.
     */
    protected boolean ShipmentListLoaded = false;
    protected List<YFS_Shipment> ShipmentList = null;
	public List<YFS_Shipment> getShipmentList()
	{
		if(!ShipmentListLoaded) {
		    loadShipmentList();
		}
		return( ShipmentList );
	}

	/**
	 * Replacing the list marks it loaded, so getShipmentList returns aList as given and never
	 * queries; its entries are not linked back to this manifest here.
	 */
	public void setShipmentList(List aList)
	{
		ShipmentList = aList;
		ShipmentListLoaded = true;
	}
	protected void loadShipmentList()
	{
		// New records have no stored children, so only existing rows query, and a new record ends
		// up with an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getShipmentListWhereClause();
			// The manifest key, passed through fixDBStringForPS, is bound as the
			// prepared-statement parameter for the single placeholder in the where clause.
			Object[] arr = { new YFCAttrType( "ManifestKey", YFCEntityDBHome.fixDBStringForPS(getManifest_Key()), "String" ) };
			ShipmentList = YFS_ShipmentDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ShipmentList.iterator();
			while( i.hasNext())
			{
				YFS_Shipment o = (YFS_Shipment) i.next();
				// Links each shipment read back to this object as its manifest.
				o.setManifest((YFS_Manifest)this);
			}
		}
		// Covers new records and a null result from the home, so every load leaves a non-null
		// list.
		if( ShipmentList == null )
		{
			ShipmentList = new ArrayList();
		}
		ShipmentListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; the clause must keep exactly one placeholder,
	 * because loadShipmentList binds exactly one parameter.
	 */
	protected String getShipmentListWhereClause()
	{
		return(" WHERE YFS_SHIPMENT.MANIFEST_KEY=  ? ");
	}

    protected boolean LoadListLoaded = false;
    protected List<YFS_Load> LoadList = null;
	public List<YFS_Load> getLoadList()
	{
		if(!LoadListLoaded) {
		    loadLoadList();
		}
		return( LoadList );
	}

	public void setLoadList(List aList)
	{
		LoadList = aList;
		LoadListLoaded = true;
	}
	protected void loadLoadList()
	{
		// Same pattern as the shipment list: an existing row queries loads by manifest key and
		// links each one back, while a new row or a null result yields an empty list.
		if( !isNewRecord() )
		{
			String whereClause = getLoadListWhereClause();
			Object[] arr = { new YFCAttrType( "ManifestKey", YFCEntityDBHome.fixDBStringForPS(getManifest_Key()), "String" ) };
			LoadList = YFS_LoadDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = LoadList.iterator();
			while( i.hasNext())
			{
				YFS_Load o = (YFS_Load) i.next();
				o.setManifest((YFS_Manifest)this);
			}
		}
		if( LoadList == null )
		{
			LoadList = new ArrayList();
		}
		LoadListLoaded = true;
	}

	/**
	 * Must keep a single placeholder to match the one parameter that loadLoadList binds.
	 */
	protected String getLoadListWhereClause()
	{
		return(" WHERE YFS_LOAD.MANIFEST_KEY=  ? ");
	}

	/**
	 * Returns null for every relationship name, so no parent entity is offered for data security
	 * checks.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The manifest row locks itself rather than a parent row.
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
		// Walks the home's attribute list, so element attributes that match no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Example: an element carrying ManifestNo="M1" and Createts sets only ManifestNo,
			// because Createts is one of the housekeeping fields.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed from text with YTimestamp.newTimestamp;
				// other columns are passed on as text, and a null value for a String column is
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
			if(o == null || !(o instanceof YFS_ManifestBase))
			{
				return(false);
			}
			YFS_ManifestBase other = (YFS_ManifestBase) o;
			// Two manifests are equal by key only when both keys are non-null; if either key is
			// null, only the same object counts as equal. Reading the keys goes through loadField,
			// so comparing existing rows may load them.
			if(!(this.getManifest_Key() != null && other.getManifest_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getManifest_Key(), other.getManifest_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes a non-null key with its string hash and otherwise falls back to the inherited
		// hashCode.
		if(this.getManifest_Key() != null)
		{
		 return( this.getManifest_Key().hashCode());
		}
		return( super.hashCode() );
	}

	/**
	 * Uses Manifest as the element name.
	 */
	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,MANIFEST_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Extension data is created only when an extension is registered, so an unhooked call pays
		// no extra cost.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written before the child lists that the template asks for.
		getMyXML( retVal, template);
		// With no template only the columns are written; child lists appear only when the template
		// has a matching child element.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// isListTag decides whether this template child names the shipment list, and the
				// output list element keeps the template child's tag name.
				if (isListTag("ShipmentList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list template's first child element serves as the template for each
					// shipment; when there is none, each shipment writes its default XML, and
					// otherwise it uses that child's tag name as its element name. getShipmentList
					// may query the database here.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getShipmentList().iterator();
					while( j.hasNext() )
					{
						YFS_Shipment anObj = (YFS_Shipment) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("LoadList", tagName)) {
					// Same handling as the shipment list, applied to loads.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getLoadList().iterator();
					while( j.hasNext() )
					{
						YFS_Load anObj = (YFS_Load) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the data object from the before call so both extensions see the same object;
			// it is built here only when no before extension ran.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after extension may replace the element, and callers receive the replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no child lists and no extension points; basicDBGetXML
     * below does the same and is final.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( MANIFEST_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( MANIFEST_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_ManifestBase obj )
	{
		// A missing template, or one with no attributes, means every column is written; otherwise
		// only columns the template names as attributes are written. For example, a template with
		// only ManifestNo="" yields just ManifestNo.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so an unset column produces no attribute; YTime, YFCDate
			// and Double values use typed setters, and everything else, such as the long
			// PrintCount, is written through String.valueOf.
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

	public final YFS_ManifestBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the state
		// from before the read while this object receives the new values.
		YFS_ManifestBase retVal = (YFS_ManifestBase)clone();
		setAttributes(element  );
		// The clone, not this object, is handed to readRelationshipListsXML.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Manifest readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot from before the read; the after extension receives it together
        // with this updated object.
        YFS_Manifest oldVal = (YFS_Manifest) basicReadXML( element );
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
		YFS_ManifestBase obj = null;
		try
		{
			// super.clone copies fields shallowly, so strings, the cached lists and the cached
			// node are shared with the original; cloneFields then gives the copy its own bit sets
			// and timestamps.
			obj = (YFS_ManifestBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException; the exception is
		// swallowed and null is returned.
		return( null );
	}

	private final void cloneFields(YFS_ManifestBase obj)
	{
		// Separate bit sets stop changes tracked on the clone from marking the original, and the
		// reverse.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.manifest_Date = (manifest_Date == null) ? null : (YTimestamp) manifest_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run before and after the home's update; if the update throws, the after
        // extension is not invoked.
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
        // The home walks the object tree, while these extensions fire once for the whole call.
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
	      // No extension points fire here; only the data security extensions run, with
	      // beforeInsert, before the home inserts the row.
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
        // Validation runs after the before extension and before any row is removed, so an
        // exception from an overriding validateDelete stops the delete; delete() below never calls
        // it.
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
	 * This table reports no audit references, as an empty array rather than null.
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
		// Rows of this class are never history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Filling the missing columns is delegated to the home, which receives this object.
		home( ).loadRest( this );
	}

}
