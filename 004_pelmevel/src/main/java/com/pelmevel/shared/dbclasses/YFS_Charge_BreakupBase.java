/*
 * Holds one charge-breakup row in memory and keeps two 18-bit sets in step: loadedFlags marks the
 * columns already read, and flags marks the columns changed since the flags were last cleared. For
 * an existing record, each getter and most setters first call loadField, which fetches the missing
 * columns through the table's home. Each setter that changes a value marks the bit as changed and
 * loaded, then fires a property change. Insert, update and delete, recursive or not, pass the row
 * to the home between a before and an after extension-point call. XML output and input go through
 * the home's attribute list, using the attribute names as keys.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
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
 * strategy is that YFS_CHARGE_BREAKUP table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Charge_BreakupBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_CHARGE_BREAKUP");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String CHARGE_BREAKUP_XMLNAME = "ChargeBreakup";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Charge_Breakup.BEFORE_DELETE";
	/**
	 * The EP_ strings are keys in YFCExtensionPointRegistry; each persistence method below invokes
	 * its BEFORE key, calls the home, then invokes its AFTER key.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Charge_Breakup.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Breakup.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Charge_Breakup.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Charge_Breakup.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Charge_Breakup.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Charge_Breakup.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Charge_Breakup.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Charge_Breakup.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Charge_Breakup.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Charge_Breakup.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Charge_Breakup.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Breakup.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Charge_Breakup.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String CHARGE_BREAKUP_KEY = "ChargeBreakupKey";
	/**
	 * These names are used as XML attributes, as property-change names, and as the keys that
	 * writeXML and setAttributes match against the home's attribute list.
	 */
	public static final String CHARGE_AMOUNT = "ChargeAmount";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String DERIVED_FROM_ORDER_HEADER_KEY = "DerivedFromOrderHeaderKey";
	public static final String AWARD_ID = "AwardId";
	public static final String AWARD_TYPE = "AwardType";
	public static final String DERIVED_FROM_ORDER_LINE_KEY = "DerivedFromOrderLineKey";
	public static final String HEADER_CHARGE_KEY = "HeaderChargeKey";
	public static final String LINE_CHARGE_KEY = "LineChargeKey";
	public static final String HEADER_CHARGES_KEY = "HeaderChargesKey";
	public static final String LINE_CHARGES_KEY = "LineChargesKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The meta name equals the element name that getXML(doc, template) creates.
	 */
	public String getEntityMetaName()
	{
		return( CHARGE_BREAKUP_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Charge_Breakup" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Charge_BreakupDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Charge_BreakupDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_Charge_BreakupDBHome; every
		// attribute loop and persistence call below goes through this.
		return( (YFS_Charge_BreakupDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is ChargeBreakupKey, 1 is ChargeAmount, 2 is OrderHeaderKey, 3 is DerivedFromOrderHeaderKey, 4 is AwardId, 5 is AwardType, 6 is DerivedFromOrderLineKey, 7 is HeaderChargeKey, 8 is LineChargeKey, 9 is HeaderChargesKey, 10 is LineChargesKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes which
		// fields loadField will later reload.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits together, for example to mark every column dirty or to
	 * reset tracking after a save; loadedFlags is left as it is.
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
	 * True as soon as any of bits 0 to 17 is set; for example, setting only AwardId sets bit 4,
	 * and the loop returns true on its fifth pass.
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
		// New records are never loaded. For an existing row read with only the key (bit 0),
		// getAward_Id finds bit 4 clear and calls loadRest, which fills the other columns through
		// the home.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed stops a later getter from calling
		// loadRest just for this field.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Charge_Breakup object
	 */
	public static YFS_Charge_Breakup newInstance()
	{
		// Passes a null context; setDBContext must be called before any persistence method uses
		// getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Charge_Breakup object
	 */
	public static YFS_Charge_Breakup newInstance(YFCDBContext ctx)
	{
		YFS_Charge_Breakup retVal = null;
		try
		{
			// The concrete class is loaded by name through reflection, and any failure, such as a
			// missing class or no public no-arg constructor, is wrapped in an unchecked
			// YFCException.
			retVal = (YFS_Charge_Breakup)
				Class.forName("com.pelmevel.omp.customdb.YFS_Charge_BreakupImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new makes loadField skip database loading for this instance.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String charge_Breakup_Key = null;
	public String getCharge_Breakup_Key(){
		loadField( 0 );
		return( charge_Breakup_Key );
	}
	public void setCharge_Breakup_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first; it only compares the
		// value it holds with the new one.
		if( !equals( charge_Breakup_Key , aValue ) ) {
			String oldValue = charge_Breakup_Key;
			charge_Breakup_Key = aValue;
			fieldChanged( 0, "ChargeBreakupKey", oldValue, charge_Breakup_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it never triggers loadRest.
	 */
	public String getPrimaryKey(){
		return( charge_Breakup_Key );
	}
    /**
     * Starts at zero rather than null, so a new record's amount is 0.0 until it is set.
     */
    protected Double charge_Amount = 0d;
	public Double getCharge_Amount(){
		loadField( 1 );
		return( charge_Amount );
	}
	public void setCharge_Amount( Double aValue){
		// Loading first makes equals compare against the stored value; otherwise a default 0.0
		// could be mistaken for the current amount and the change would be lost.
		loadField( 1 );
		if( !equals( charge_Amount , aValue ) ) {
			Double oldValue = charge_Amount;
			charge_Amount = aValue;
			fieldChanged( 1, "ChargeAmount", oldValue, charge_Amount );
		}
	}
	public void setCharge_Amount( double aValue){
		// Boxes the primitive and passes it to the Double setter, so both paths share the same
		// comparison and change tracking.
		setCharge_Amount( Double.valueOf(aValue) );
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 2 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 2, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String derived_From_Order_Header_Key = null;
	public String getDerived_From_Order_Header_Key(){
		loadField( 3 );
		return( derived_From_Order_Header_Key );
	}
	public void setDerived_From_Order_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( derived_From_Order_Header_Key , aValue ) ) {
			String oldValue = derived_From_Order_Header_Key;
			derived_From_Order_Header_Key = aValue;
			fieldChanged( 3, "DerivedFromOrderHeaderKey", oldValue, derived_From_Order_Header_Key );
		}
	}
    protected String award_Id = null;
	public String getAward_Id(){
		loadField( 4 );
		return( award_Id );
	}
	public void setAward_Id( String aValue){
		loadField( 4 );
		if( !equals( award_Id , aValue ) ) {
			String oldValue = award_Id;
			award_Id = aValue;
			fieldChanged( 4, "AwardId", oldValue, award_Id );
		}
	}
    protected String award_Type = null;
	public String getAward_Type(){
		loadField( 5 );
		return( award_Type );
	}
	public void setAward_Type( String aValue){
		loadField( 5 );
		if( !equals( award_Type , aValue ) ) {
			String oldValue = award_Type;
			award_Type = aValue;
			fieldChanged( 5, "AwardType", oldValue, award_Type );
		}
	}
    protected String derived_From_Order_Line_Key = null;
	public String getDerived_From_Order_Line_Key(){
		loadField( 6 );
		return( derived_From_Order_Line_Key );
	}
	public void setDerived_From_Order_Line_Key( String aValue){
		loadField( 6 );
		if( !equals( derived_From_Order_Line_Key , aValue ) ) {
			String oldValue = derived_From_Order_Line_Key;
			derived_From_Order_Line_Key = aValue;
			fieldChanged( 6, "DerivedFromOrderLineKey", oldValue, derived_From_Order_Line_Key );
		}
	}
    protected String header_Charge_Key = null;
	public String getHeader_Charge_Key(){
		loadField( 7 );
		return( header_Charge_Key );
	}
	public void setHeader_Charge_Key( String aValue){
		loadField( 7 );
		if( !equals( header_Charge_Key , aValue ) ) {
			String oldValue = header_Charge_Key;
			header_Charge_Key = aValue;
			fieldChanged( 7, "HeaderChargeKey", oldValue, header_Charge_Key );
		}
	}
    protected String line_Charge_Key = null;
	public String getLine_Charge_Key(){
		loadField( 8 );
		return( line_Charge_Key );
	}
	public void setLine_Charge_Key( String aValue){
		loadField( 8 );
		if( !equals( line_Charge_Key , aValue ) ) {
			String oldValue = line_Charge_Key;
			line_Charge_Key = aValue;
			fieldChanged( 8, "LineChargeKey", oldValue, line_Charge_Key );
		}
	}
    protected String header_Charges_Key = null;
	public String getHeader_Charges_Key(){
		loadField( 9 );
		return( header_Charges_Key );
	}
	public void setHeader_Charges_Key( String aValue){
		loadField( 9 );
		if( !equals( header_Charges_Key , aValue ) ) {
			String oldValue = header_Charges_Key;
			header_Charges_Key = aValue;
			fieldChanged( 9, "HeaderChargesKey", oldValue, header_Charges_Key );
		}
	}
    protected String line_Charges_Key = null;
	public String getLine_Charges_Key(){
		loadField( 10 );
		return( line_Charges_Key );
	}
	public void setLine_Charges_Key( String aValue){
		loadField( 10 );
		if( !equals( line_Charges_Key , aValue ) ) {
			String oldValue = line_Charges_Key;
			line_Charges_Key = aValue;
			fieldChanged( 10, "LineChargesKey", oldValue, line_Charges_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	/**
	 * Like the business columns, a changed lockid sets change bit 11 and fires a "Lockid" property
	 * change.
	 */
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a change from the current lockid to newValue without storing it or setting bit 11,
        // so listeners see the new value while the field and change flags stay as they are.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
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
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null, so no parent entity is named for data security on any relationship.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity, so locking applies to this record alone.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// For example, an element with ChargeAmount="12.5" and Createts set updates only
		// ChargeAmount; housekeeping columns and attributes the element lacks stay as they are.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other types
				// pass the raw string to setAttrForXMLName, except that a null String value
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
			// Any object that is not a YFS_Charge_BreakupBase, including null, is unequal.
			if(o == null || !(o instanceof YFS_Charge_BreakupBase))
			{
				return(false);
			}
			YFS_Charge_BreakupBase other = (YFS_Charge_BreakupBase) o;
			// If either key is null, for example on a new record before key generation, equality
			// falls back to identity. Reading the keys through the getter can call loadRest on a
			// record that is not new.
			if(!(this.getCharge_Breakup_Key() != null && other.getCharge_Breakup_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getCharge_Breakup_Key(), other.getCharge_Breakup_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes by key when there is one, matching equals; a row whose key is set later changes
		// its hash, so it should not be in a hash collection while that happens.
		if(this.getCharge_Breakup_Key() != null)
		{
		 return( this.getCharge_Breakup_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,CHARGE_BREAKUP_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension runs only if it is registered; epdata is created lazily and reused
		// by the after extension, so both see the same content object.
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
			// The after extension can replace the element, and whatever it leaves in epdata.retVal
			// is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every non-null column with no template and no extension points; basicDBGetXML
        // does the same but is final.
        YFCElement retVal =doc.createElement( CHARGE_BREAKUP_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( CHARGE_BREAKUP_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Charge_BreakupBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, selects every column. Otherwise only the
		// columns the template names are written, so a template with just ChargeAmount gives one
		// attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, and the instanceof chain picks the typed overload: YTime,
			// then YFCDate, then Double (12.5 is written as a number), then String.valueOf for the
			// rest, such as the long lockid.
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

	public final YFS_Charge_BreakupBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned copy holds
		// the values as they were before reading.
		YFS_Charge_BreakupBase retVal = (YFS_Charge_BreakupBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Charge_Breakup readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // readXML returns that pre-read snapshot, and the after extension gets it with this, so
        // both the old and new states are available.
        YFS_Charge_Breakup oldVal = (YFS_Charge_Breakup) basicReadXML( element );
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
		YFS_Charge_BreakupBase obj = null;
		try
		{
			// super.clone copies the fields shallowly; cloneFields then gives the copy its own
			// BitSets and timestamps so that flag or timestamp changes on one do not affect the
			// other. String and Double fields are immutable and can be shared.
			obj = (YFS_Charge_BreakupBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if super.clone throws CloneNotSupportedException, in which case the caller
		// gets null.
		return( null );
	}

	private final void cloneFields(YFS_Charge_BreakupBase obj)
	{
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
        // The after extension runs only if the home call returns normally, since an exception from
        // home().update skips it.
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
        // Applies the same before-home-after order as update, with the home handling the whole
        // object tree.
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
	      // Runs only the data-security "beforeInsert" check, not the BEFORE_INSERT and
	      // AFTER_INSERT registry extensions that insert uses.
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
        // Runs after the before extension and before any rows are deleted, so an override that
        // throws YFCDBException stops the delete. Here it does nothing.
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
		// No audit references are reported; the array is empty rather than null.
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
		// Always false here; a history table's entity has its own home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills the unloaded columns of this row; loadField calls it
		// on demand.
		home( ).loadRest( this );
	}

}
