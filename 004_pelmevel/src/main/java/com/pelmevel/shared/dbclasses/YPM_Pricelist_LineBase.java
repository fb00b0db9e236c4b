/*
 * Maps one row of the YPM_PRICELIST_LINE table to a Java object and moves it to and from XML and
 * the database. Each column has a field with a getter and setter. Two bit sets track which fields
 * were changed and which are already loaded. On a stored record, a getter for an unloaded field
 * asks the table's home to load the rest of the row. The pricelist header is fetched lazily by its
 * key. XML output follows the home's attribute list and an optional template. Insert, update and
 * delete go through the home singleton, with registry extension points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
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

import java.util.BitSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YPM_PRICELIST_LINE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricelist_LineBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code also serves as the table name through getTableName, so both return the
		// same string.
		return("YPM_PRICELIST_LINE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICELIST_LINE_XMLNAME = "PricelistLine";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricelist_Line.BEFORE_DELETE";
	/**
	 * Each name is a key looked up in YFCExtensionPointRegistry by the method of the same purpose
	 * below; the XML pairs wrap getXML and readXML, the others wrap the persistence calls.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricelist_Line.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Line.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Line.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricelist_Line.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricelist_Line.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricelist_Line.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricelist_Line.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricelist_Line.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricelist_Line.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricelist_Line.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricelist_Line.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Line.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Line.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICELIST_LINE_KEY = "PricelistLineKey";
	/**
	 * These XML attribute names are the keys used by getAttributeType and attributeGroupMap.
	 */
	public static final String FROM_QUANTITY = "FromQuantity";
	public static final String TO_QUANTITY = "ToQuantity";
	public static final String LIST_PRICE = "ListPrice";
	public static final String ABSOLUTE_ADJUSTMENT = "AbsoluteAdjustment";
	public static final String PERCENT_ADJUSTMENT = "PercentAdjustment";
	public static final String START_DATE_ACTIVE = "StartDateActive";
	public static final String END_DATE_ACTIVE = "EndDateActive";
	public static final String PRICELIST_HEADER_KEY = "PricelistHeaderKey";
	public static final String ITEM_ID = "ItemID";
	public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
	public static final String PRICE_TYPE_NAME = "PriceTypeName";
	public static final String PRICING_STATUS = "PricingStatus";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String MASS_AUDIT_ID = "MassAuditID";
	/**
	 * UOM holds the same string as UNIT_OF_MEASURE, so both constants name one XML attribute and
	 * one map key.
	 */
	public static final String UOM = "UnitOfMeasure";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping names are typed in getAttributeType and listed in attributeGroupMap, but
	 * setAttributes skips any name isHouseKeepingField accepts.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This element name is the default tag for getXML and the fixed tag for basicGetXML and
	 * basicDBGetXML.
	 */
	public String getEntityMetaName()
	{
		return( PRICELIST_LINE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricelist_Line" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// All persistence, attribute lists and lazy loading in this class go through the instance
		// returned here.
		return( YPM_Pricelist_LineDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricelist_LineDBHome home( )
	{
		// Casts whatever getDBHomeInstance returns, which a subclass may override, to the concrete
		// home type; a different type would fail here with a ClassCastException.
		return( (YPM_Pricelist_LineDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 23 follow field order: 0 is PricelistLineKey, 1 is FromQuantity, 2 is ToQuantity, 3 is ListPrice, 4 is AbsoluteAdjustment, 5 is PercentAdjustment, 6 is StartDateActive, 7 is EndDateActive, 8 is PricelistHeaderKey, 9 is ItemID, 10 is UnitOfMeasure, 11 is PriceTypeName, 12 is PricingStatus, 13 is SellerOrganizationCode, 14 is MassAuditID, 15 is UnitOfMeasure, then 17 to 23 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(24);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the bit set itself rather than a copy, so a caller that changes it changes what
		// loadField decides.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(24);
	/**
	 * Sets or clears bits 0 to 23 together; passing false marks the entity unchanged, so
	 * hasChanged then returns false.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<24;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Passing true stops loadField from calling loadRest for any field; passing false makes the
	 * next getter on a stored record trigger a load.
	 */
	public void setLoadedFlags(boolean value) {
		for(int i=0;i<24;i++){
			if(value){
				loadedFlags.set(i);
			}else{
				loadedFlags.clear(i);
			}
		}
	}

	/**
	 * Returns at the first set bit; for example, after only setItem_ID changed a value, the loop
	 * returns true at i = 9.
	 */
	public boolean hasChanged(){
		for(int i=0;i<24;i++){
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
		// New records never load, because their values exist only in memory; a stored record loads
		// only on the first access to a field whose loaded bit is still clear.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field loaded as well as changed means a later getter will not call loadRest
		// because of this field.
		flags.set( i );
		// The event carries the XML attribute name with the old and new values, so listeners see
		// the same names as the XML.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricelist_Line object
	 */
	public static YPM_Pricelist_Line newInstance()
	{
		// Builds the entity with a null context; setDBContext supplies one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricelist_Line object
	 */
	public static YPM_Pricelist_Line newInstance(YFCDBContext ctx)
	{
		YPM_Pricelist_Line retVal = null;
		try
		{
			// The implementation class is resolved by name at run time; any failure, including a
			// cast to the wrong type, is wrapped in YFCException.
			retVal = (YPM_Pricelist_Line)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricelist_LineImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Flagging the record as new makes every loadField call a no-op for this object.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricelist_Line_Key = null;
	public String getPricelist_Line_Key(){
		loadField( 0 );
		return( pricelist_Line_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first.
	 */
	public void setPricelist_Line_Key( String aValue){
		if( !equals( pricelist_Line_Key , aValue ) ) {
			String oldValue = pricelist_Line_Key;
			pricelist_Line_Key = aValue;
			fieldChanged( 0, "PricelistLineKey", oldValue, pricelist_Line_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it gives whatever key is in memory.
		return( pricelist_Line_Key );
	}
    protected Double from_Quantity = null;
	public Double getFrom_Quantity(){
		loadField( 1 );
		return( from_Quantity );
	}
	public void setFrom_Quantity( Double aValue){
		// Loading before comparing means a stored value that is not loaded yet is compared, rather
		// than the field's initial null, so a real change is not missed or a false one flagged.
		loadField( 1 );
		if( !equals( from_Quantity , aValue ) ) {
			Double oldValue = from_Quantity;
			from_Quantity = aValue;
			fieldChanged( 1, "FromQuantity", oldValue, from_Quantity );
		}
	}
	public void setFrom_Quantity( double aValue){
		// The primitive overload boxes the value and delegates, so change detection and events are
		// the same.
		setFrom_Quantity( Double.valueOf(aValue) );
	}
    protected Double to_Quantity = null;
	public Double getTo_Quantity(){
		loadField( 2 );
		return( to_Quantity );
	}
	public void setTo_Quantity( Double aValue){
		loadField( 2 );
		if( !equals( to_Quantity , aValue ) ) {
			Double oldValue = to_Quantity;
			to_Quantity = aValue;
			fieldChanged( 2, "ToQuantity", oldValue, to_Quantity );
		}
	}
	public void setTo_Quantity( double aValue){
		setTo_Quantity( Double.valueOf(aValue) );
	}
    /**
     * List price starts at 0 rather than null, so a new line reports 0.0 until it is set.
     */
    protected Double list_Price = 0d;
	public Double getList_Price(){
		loadField( 3 );
		return( list_Price );
	}
	public void setList_Price( Double aValue){
		loadField( 3 );
		if( !equals( list_Price , aValue ) ) {
			Double oldValue = list_Price;
			list_Price = aValue;
			fieldChanged( 3, "ListPrice", oldValue, list_Price );
		}
	}
	public void setList_Price( double aValue){
		setList_Price( Double.valueOf(aValue) );
	}
    protected Double absolute_Adjustment = null;
	public Double getAbsolute_Adjustment(){
		loadField( 4 );
		return( absolute_Adjustment );
	}
	public void setAbsolute_Adjustment( Double aValue){
		loadField( 4 );
		if( !equals( absolute_Adjustment , aValue ) ) {
			Double oldValue = absolute_Adjustment;
			absolute_Adjustment = aValue;
			fieldChanged( 4, "AbsoluteAdjustment", oldValue, absolute_Adjustment );
		}
	}
	public void setAbsolute_Adjustment( double aValue){
		setAbsolute_Adjustment( Double.valueOf(aValue) );
	}
    protected Double percent_Adjustment = null;
	public Double getPercent_Adjustment(){
		loadField( 5 );
		return( percent_Adjustment );
	}
	public void setPercent_Adjustment( Double aValue){
		loadField( 5 );
		if( !equals( percent_Adjustment , aValue ) ) {
			Double oldValue = percent_Adjustment;
			percent_Adjustment = aValue;
			fieldChanged( 5, "PercentAdjustment", oldValue, percent_Adjustment );
		}
	}
	public void setPercent_Adjustment( double aValue){
		setPercent_Adjustment( Double.valueOf(aValue) );
	}
    /**
     * The timestamp fields are mutable objects, which is why cloneFields copies them.
     */
    protected YTimestamp start_Date_Active = null;
	public YTimestamp getStart_Date_Active(){
		loadField( 6 );
		return( start_Date_Active );
	}
	public void setStart_Date_Active( YTimestamp aValue){
		loadField( 6 );
		if( !equals( start_Date_Active , aValue ) ) {
			YTimestamp oldValue = start_Date_Active;
			start_Date_Active = aValue;
			fieldChanged( 6, "StartDateActive", oldValue, start_Date_Active );
		}
	}
    protected YTimestamp end_Date_Active = null;
	public YTimestamp getEnd_Date_Active(){
		loadField( 7 );
		return( end_Date_Active );
	}
	public void setEnd_Date_Active( YTimestamp aValue){
		loadField( 7 );
		if( !equals( end_Date_Active , aValue ) ) {
			YTimestamp oldValue = end_Date_Active;
			end_Date_Active = aValue;
			fieldChanged( 7, "EndDateActive", oldValue, end_Date_Active );
		}
	}
    /**
     * This key drives loadpricelist_Header; a void key means no header is queried.
     */
    protected String pricelist_Header_Key = null;
	public String getPricelist_Header_Key(){
		loadField( 8 );
		return( pricelist_Header_Key );
	}
	public void setPricelist_Header_Key( String aValue){
		loadField( 8 );
		if( !equals( pricelist_Header_Key , aValue ) ) {
			String oldValue = pricelist_Header_Key;
			pricelist_Header_Key = aValue;
			fieldChanged( 8, "PricelistHeaderKey", oldValue, pricelist_Header_Key );
		}
	}
    protected String item_ID = null;
	public String getItem_ID(){
		loadField( 9 );
		return( item_ID );
	}
	public void setItem_ID( String aValue){
		loadField( 9 );
		if( !equals( item_ID , aValue ) ) {
			String oldValue = item_ID;
			item_ID = aValue;
			fieldChanged( 9, "ItemID", oldValue, item_ID );
		}
	}
	/**
	 * The unit of measure is the UOM column.
	 */
	public String getUnit_Of_Measure(){
		// Both unit-of-measure accessors use the uom field and bit 15; none of the accessors shown
		// reads or sets bit 10.
		return( getUom() );
	}
	public void setUnit_Of_Measure( String aValue){
		setUom( aValue );
	}
    protected String price_Type_Name = null;
	public String getPrice_Type_Name(){
		loadField( 11 );
		return( price_Type_Name );
	}
	public void setPrice_Type_Name( String aValue){
		loadField( 11 );
		if( !equals( price_Type_Name , aValue ) ) {
			String oldValue = price_Type_Name;
			price_Type_Name = aValue;
			fieldChanged( 11, "PriceTypeName", oldValue, price_Type_Name );
		}
	}
    protected String pricing_Status = null;
	public String getPricing_Status(){
		loadField( 12 );
		return( pricing_Status );
	}
	public void setPricing_Status( String aValue){
		loadField( 12 );
		if( !equals( pricing_Status , aValue ) ) {
			String oldValue = pricing_Status;
			pricing_Status = aValue;
			fieldChanged( 12, "PricingStatus", oldValue, pricing_Status );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 13 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 13 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 13, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String mass_Audit_ID = null;
	public String getMass_Audit_ID(){
		loadField( 14 );
		return( mass_Audit_ID );
	}
	public void setMass_Audit_ID( String aValue){
		loadField( 14 );
		if( !equals( mass_Audit_ID , aValue ) ) {
			String oldValue = mass_Audit_ID;
			mass_Audit_ID = aValue;
			fieldChanged( 14, "MassAuditID", oldValue, mass_Audit_ID );
		}
	}
    protected String uom = null;
	public String getUom(){
		loadField( 15 );
		return( uom );
	}
	public void setUom( String aValue){
		loadField( 15 );
		if( !equals( uom , aValue ) ) {
			String oldValue = uom;
			uom = aValue;
			// The event uses the name "UnitOfMeasure", the same one UNIT_OF_MEASURE holds.
			fieldChanged( 15, "UnitOfMeasure", oldValue, uom );
		}
	}
    /**
     * The lock id is primitive with a default of 0 and uses bit 17; no accessor shown uses bit 16.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 17 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 17 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 17, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current value to newValue, but leaves the field and both
        // bit sets unchanged.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 18 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 18 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 18, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 19 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 19 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 19, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 20 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 20 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 20, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 21 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 21 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 21, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 22 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 22 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 22, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 23 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 23 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 23, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * This flag is separate from loadedFlags; setPricelist_Header sets it even for null, so a line
     * with no header is looked up at most once.
     */
    boolean pricelist_HeaderLoaded = false;
    protected YPM_Pricelist_Header pricelist_Header;

    public boolean isPricelist_HeaderLoaded()
    {
        return ( pricelist_HeaderLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YPM_Pricelist_Header
     */
    public  YPM_Pricelist_Header getPricelist_Header()
    {
        // The first call may run a query; later calls return the cached reference until
        // setPricelist_Header replaces it.
        if( !pricelist_HeaderLoaded) {
			loadpricelist_Header();
		}
        return( pricelist_Header);
    }

    public void setPricelist_Header( YPM_Pricelist_Header aValue)
    {
        // Assigning the header object does not change pricelist_Header_Key or any change flag.
        pricelist_Header = aValue;
        pricelist_HeaderLoaded = true;
    }

    protected void loadpricelist_Header()
    {
		// A void header key yields a null header with no database call, and still marks the
		// relation loaded.
		if( YFCCommon.isVoid( getPricelist_Header_Key())) {
			setPricelist_Header( null );
		}
        else {
			// The placeholder is bound from arr as a String parameter, after passing the key
			// through fixDBStringForPS.
			String whereClause = " WHERE (YPM_PRICELIST_HDR.PRICELIST_HDR_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPricelist_Header_Key()), "String" ) };
			// The header is selected with this entity's own context, and the result is cached
			// through setPricelist_Header.
			setPricelist_Header((YPM_Pricelist_Header)YPM_Pricelist_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row locks on itself, so locking uses this entity's own lock id.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's attribute list, so only names the home knows are read; attributes the
		// element lacks leave their fields untouched.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				// A null value for a String column is stored as a single space; timestamp and date
				// columns are parsed into YTimestamp before the setter runs.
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
			// Two lines are equal by key only when both keys are non-null; otherwise only the same
			// object is equal, so two unsaved lines with null keys differ.
			if(o == null || !(o instanceof YPM_Pricelist_LineBase))
			{
				return(false);
			}
			YPM_Pricelist_LineBase other = (YPM_Pricelist_LineBase) o;
			if(!(this.getPricelist_Line_Key() != null && other.getPricelist_Line_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricelist_Line_Key(), other.getPricelist_Line_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key is set, otherwise the identity hash; assigning
		// a key later changes the hash of an object already in a hash set.
		if(this.getPricelist_Line_Key() != null)
		{
		 return( this.getPricelist_Line_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "PricelistLine" as the element name; the three-argument form lets a caller choose
		// another tag.
		return(getXML( doc,template,PRICELIST_LINE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only if a before-extension exists, and is reused for the
		// after-extension.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first; the template's child elements decide which related
		// elements follow.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Only template children tagged "Pricelist_Header" are expanded, and calling
				// getPricelist_Header here may query the database; other child tags are ignored.
				if ("Pricelist_Header".equals(tagName ) && getPricelist_Header() != null) {
					retVal.appendChild( getPricelist_Header().getXML( doc, tmpNode, tagName));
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
			// An after-extension may replace the element, and the replacement is what is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Passes no template, so every attribute is written, with no extension points and no
        // header child.
        YFCElement retVal =doc.createElement( PRICELIST_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( PRICELIST_LINE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this protected hook, so a subclass can override it to change the attributes
		// written.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricelist_LineBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template, or one with no attributes, means every column is written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a template that has attributes, only the names it carries are written; for
			// example, a template with just ItemID yields one attribute.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are read by XML name; a null value writes no attribute, and Double values
			// keep their numeric form.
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

	public final YPM_Pricelist_LineBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned object holds the state
		// before the element's values were applied to this one.
		YPM_Pricelist_LineBase retVal = (YPM_Pricelist_LineBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricelist_Line readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read snapshot from basicReadXML, which is also handed to the
        // after-extension along with this updated entity.
        YPM_Pricelist_Line oldVal = (YPM_Pricelist_Line) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // Maps an XML attribute name to its Java type, such as "Lockid" to Long.class; any unknown
        // name returns null.
        if ( PRICELIST_LINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( FROM_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( TO_QUANTITY.equals( attrName) ){
			return( Double.class );
		}
        if ( LIST_PRICE.equals( attrName) ){
			return( Double.class );
		}
        if ( ABSOLUTE_ADJUSTMENT.equals( attrName) ){
			return( Double.class );
		}
        if ( PERCENT_ADJUSTMENT.equals( attrName) ){
			return( Double.class );
		}
        if ( START_DATE_ACTIVE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( END_DATE_ACTIVE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( PRICELIST_HEADER_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ITEM_ID.equals( attrName) ){
			return( String.class );
		}
        if ( UNIT_OF_MEASURE.equals( attrName) ){
			return( String.class );
		}
        if ( PRICE_TYPE_NAME.equals( attrName) ){
			return( String.class );
		}
        if ( PRICING_STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( SELLER_ORGANIZATION_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( MASS_AUDIT_ID.equals( attrName) ){
			return( String.class );
		}
        if ( UOM.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the map's live key view in insertion order, holding 22 names from 23 puts
        // because UOM repeats UNIT_OF_MEASURE; removing from it removes from the map.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null group or "PricelistLine" gives the full set; any other group name gives null.
       if( xmlGroupName == null || PRICELIST_LINE_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Maps each attribute name to its group; every entry's group is the single element name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRICELIST_LINE_KEY, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( FROM_QUANTITY, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( TO_QUANTITY, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( LIST_PRICE, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( ABSOLUTE_ADJUSTMENT, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( PERCENT_ADJUSTMENT, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( START_DATE_ACTIVE, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( END_DATE_ACTIVE, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( PRICELIST_HEADER_KEY, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( ITEM_ID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( UNIT_OF_MEASURE, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( PRICE_TYPE_NAME, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( PRICING_STATUS, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( SELLER_ORGANIZATION_CODE, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( MASS_AUDIT_ID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( UOM, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( LOCKID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( CREATETS, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRICELIST_LINE_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRICELIST_LINE_XMLNAME );
    }

	public Object clone()
	{
		YPM_Pricelist_LineBase obj = null;
		try
		{
			// If cloning is refused, the exception is swallowed and the method returns null.
			obj = (YPM_Pricelist_LineBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Pricelist_LineBase obj)
	{
		// The bit sets and timestamps are copied so that changing flags or timestamps on the clone
		// does not show through on the original.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.start_Date_Active = (start_Date_Active == null) ? null : (YTimestamp) start_Date_Active.clone();
		obj.end_Date_Active = (end_Date_Active == null) ? null : (YTimestamp) end_Date_Active.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The after-extension runs only if the home update returns normally; an exception from the
        // home skips it.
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
        // Same before and after ordering as update, but the home's recursive update is called.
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
        // Extensions surround the home insert in the same order as update.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs no registry extension points; it calls only the data security hook "beforeInsert"
	      // before the home insert.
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
        // Validation runs after the before-extension and before the home delete, so an exception
        // here stops the delete; delete does not call it.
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
        // Extensions surround the home delete, with no validateDelete call.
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
		// This table reports no audit references.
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
		// Always false for this class.
		return(  false);
	}

	protected void loadRest( )
	{
		// loadField calls this to have the home fill in the fields of this stored record that are
		// not yet loaded.
		home( ).loadRest( this );
	}

}
