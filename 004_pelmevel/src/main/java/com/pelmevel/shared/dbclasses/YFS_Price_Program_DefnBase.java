/*
 * Holds one row of the price program definition table as a mutable object that tracks, for each
 * column, whether its value came from the database and whether it changed since the last save.
 * Getters on a stored row trigger a load of the missing columns through the home. Setters record
 * the new value, mark its bit and notify property listeners. Each write goes through the matching
 * home method, wrapped in before and after extension points, and the home clears the change bits
 * after a successful insert or update. The related price set and price program rows are fetched
 * lazily by key and can be rendered as nested XML children.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.yfc.date.YDate;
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

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_PRICE_PROGRAM_DEFN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Price_Program_DefnBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is used as the table name, and the home registers itself under it.
		return("YFS_PRICE_PROGRAM_DEFN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set and cleared by the home's updateRecursive around its work, so a second call on this
     * object while the first is running returns at once instead of saving twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICE_PROGRAM_DEFN_XMLNAME = "PriceProgramDefn";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Price_Program_Defn.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Price_Program_Defn.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Price_Program_Defn.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Price_Program_Defn.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Price_Program_Defn.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Price_Program_Defn.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Price_Program_Defn.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Price_Program_Defn.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Price_Program_Defn.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Price_Program_Defn.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Price_Program_Defn.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Price_Program_Defn.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Price_Program_Defn.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Price_Program_Defn.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICE_PROGRAM_DEFN_KEY = "PriceProgramDefnKey";
	public static final String END_DATE = "EndDate";
	public static final String PRICE_SET_KEY = "PriceSetKey";
	public static final String START_DATE = "StartDate";
	public static final String CURRENCY = "Currency";
	public static final String PRICE_SET_NAME = "PriceSetName";
	public static final String PRICE_PROGRAM_KEY = "PriceProgramKey";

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
		return( PRICE_PROGRAM_DEFN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Price_Program_Defn" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Price_Program_DefnDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Price_Program_DefnDBHome home( )
	{
		return( (YFS_Price_Program_DefnDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is PriceProgramDefnKey, 1 is EndDate, 2 is PriceSetKey, 3 is StartDate, 4 is Currency, 5 is PriceSetName, 6 is PriceProgramKey, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so a caller that clears a bit makes the next
		// getter of that field reload the row.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * The home calls this with false after a successful insert or update, so a later update writes
	 * only columns changed afterwards; true marks all 14 fields as changed.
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
	 * The home's update runs no SQL and fires no extension points while this is false, so an
	 * object with no changes is never written.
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
		// A new record is never read from the database, so its getters just return whatever was
		// set or null. For a stored row, the first access to any unloaded field asks the home to
		// load the rest.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit as well as the changed bit stops a later loadField from replacing the
	 * caller's value with the stored one. The event reaches listeners such as the auditor that the
	 * home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Price_Program_Defn object
	 */
	public static YFS_Price_Program_Defn newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Price_Program_Defn object
	 */
	public static YFS_Price_Program_Defn newInstance(YFCDBContext ctx)
	{
		YFS_Price_Program_Defn retVal = null;
		try
		{
			// Reflection requires a public no-argument constructor on that class; a missing class
			// or any construction failure is rethrown wrapped in a YFCException.
			retVal = (YFS_Price_Program_Defn)
				Class.forName("com.pelmevel.omp.customdb.YFS_Price_Program_DefnImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new keeps loadField from querying, and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String price_Program_Defn_Key = null;
	public String getPrice_Program_Defn_Key(){
		loadField( 0 );
		return( price_Program_Defn_Key );
	}
	public void setPrice_Program_Defn_Key( String aValue){
		// Unlike the other setters, this one compares against the in-memory key without loading
		// first, and it marks bit 0.
		if( !equals( price_Program_Defn_Key , aValue ) ) {
			String oldValue = price_Program_Defn_Key;
			price_Program_Defn_Key = aValue;
			fieldChanged( 0, "PriceProgramDefnKey", oldValue, price_Program_Defn_Key );
		}
	}
	/**
	 * Reads the field directly, without the lazy load the getter performs.
	 */
	public String getPrimaryKey(){
		return( price_Program_Defn_Key );
	}
    protected YDate end_Date = null;
	public YDate getEnd_Date(){
		loadField( 1 );
		return( end_Date );
	}
	public void setEnd_Date( YDate aValue){
		// Loading first makes the equality check and the old value sent to listeners reflect the
		// stored value, not null. For example, setting the end date on a partly loaded row to the
		// value it already holds marks nothing.
		loadField( 1 );
		if( !equals( end_Date , aValue ) ) {
			YDate oldValue = end_Date;
			end_Date = aValue;
			fieldChanged( 1, "EndDate", oldValue, end_Date );
		}
	}
    protected String price_Set_Key = null;
	public String getPrice_Set_Key(){
		loadField( 2 );
		return( price_Set_Key );
	}
	public void setPrice_Set_Key( String aValue){
		loadField( 2 );
		if( !equals( price_Set_Key , aValue ) ) {
			String oldValue = price_Set_Key;
			price_Set_Key = aValue;
			fieldChanged( 2, "PriceSetKey", oldValue, price_Set_Key );
		}
	}
    protected YTimestamp start_Date = null;
	public YTimestamp getStart_Date(){
		loadField( 3 );
		return( start_Date );
	}
	public void setStart_Date( YTimestamp aValue){
		loadField( 3 );
		if( !equals( start_Date , aValue ) ) {
			YTimestamp oldValue = start_Date;
			start_Date = aValue;
			fieldChanged( 3, "StartDate", oldValue, start_Date );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 4 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 4 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 4, "Currency", oldValue, currency );
		}
	}
    protected String price_Set_Name = null;
	public String getPrice_Set_Name(){
		loadField( 5 );
		return( price_Set_Name );
	}
	public void setPrice_Set_Name( String aValue){
		loadField( 5 );
		if( !equals( price_Set_Name , aValue ) ) {
			String oldValue = price_Set_Name;
			price_Set_Name = aValue;
			fieldChanged( 5, "PriceSetName", oldValue, price_Set_Name );
		}
	}
    protected String price_Program_Key = null;
	public String getPrice_Program_Key(){
		loadField( 6 );
		return( price_Program_Key );
	}
	public void setPrice_Program_Key( String aValue){
		loadField( 6 );
		if( !equals( price_Program_Key , aValue ) ) {
			String oldValue = price_Program_Key;
			price_Program_Key = aValue;
			fieldChanged( 6, "PriceProgramKey", oldValue, price_Program_Key );
		}
	}
    /**
     * A value of -1 makes the home's update and delete skip the LOCKID condition in their WHERE
     * clause.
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
     * Notifies listeners of the coming lock id without changing the field or the flags; the home
     * assigns the field only after the row is written.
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
    /**
     * Separate from the priceSet field so that a null result, from a void key or no matching row,
     * is cached and not looked up again.
     */
    boolean priceSetLoaded = false;
    protected YFS_Price_Set priceSet;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Price_Set
     */
    public  YFS_Price_Set getPriceSet()
    {
        if( !priceSetLoaded) {
			loadpriceSet();
		}
        return( priceSet);
    }

    /**
     * Also marks the relation loaded, so setting null stops any later lookup. The home's
     * updateRecursive saves a set object first and copies its key into this row.
     */
    public void setPriceSet( YFS_Price_Set aValue)
    {
        priceSet = aValue;
        priceSetLoaded = true;
    }

    protected void loadpriceSet()
    {
		// A void key yields null with no query; otherwise one row is selected with a bound
		// parameter on PRICE_SET_KEY.
		if( YFCCommon.isVoid( getPrice_Set_Key())) {
			setPriceSet( null );
		}
        else {
			String whereClause = " WHERE (YFS_PRICE_SET.PRICE_SET_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PriceSetKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Set_Key()), "String" ) };
			setPriceSet((YFS_Price_Set)YFS_Price_SetDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * Same caching rule as priceSetLoaded, for the price program relation.
     */
    boolean priceProgramLoaded = false;
    protected YFS_Price_Program priceProgram;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Price_Program
     */
    public  YFS_Price_Program getPriceProgram()
    {
        if( !priceProgramLoaded) {
			loadpriceProgram();
		}
        return( priceProgram);
    }

    public void setPriceProgram( YFS_Price_Program aValue)
    {
        priceProgram = aValue;
        priceProgramLoaded = true;
    }

    protected void loadpriceProgram()
    {
		// Mirrors loadpriceSet: a void key yields null, otherwise one row is selected by
		// PRICE_PROGRAM_KEY.
		if( YFCCommon.isVoid( getPrice_Program_Key())) {
			setPriceProgram( null );
		}
        else {
			String whereClause = " WHERE (YFS_PRICE_PROGRAM.PRICE_PROGRAM_KEY = ? )";
			Object[] arr = { new YFCAttrType( "PriceProgramKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Program_Key()), "String" ) };
			setPriceProgram((YFS_Price_Program)YFS_Price_ProgramDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * Locking is done on this row itself, through its own LOCKID column.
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
		// Attributes the element lacks are left untouched, so a partial element updates only the
		// columns it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed from the text; a null value for a String
				// column is stored as a single space, the same blank the home writes for missing
				// strings.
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

	public boolean equals( Object o )
	{
			// The instanceof test accepts any subclass, including the implementation class built
			// by newInstance.
			if(o == null || !(o instanceof YFS_Price_Program_DefnBase))
			{
				return(false);
			}
			YFS_Price_Program_DefnBase other = (YFS_Price_Program_DefnBase) o;
			// Two rows are equal only when both have a key and the keys match. If either key is
			// null, for example two unsaved instances, only the same object is equal. Reading the
			// key through its getter can trigger a load on a stored row.
			if(!(this.getPrice_Program_Defn_Key() != null && other.getPrice_Program_Defn_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPrice_Program_Defn_Key(), other.getPrice_Program_Defn_Key() ) );
	}

	public int hashCode( )
	{
		// The hash follows the key, so an object stored in a hash-based collection before its key
		// is generated will hash differently once insert assigns one.
		if(this.getPrice_Program_Defn_Key() != null)
		{
		 return( this.getPrice_Program_Defn_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICE_PROGRAM_DEFN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when an extension needs it, and the same instance is
		// passed to the after extension so it sees what the before extension saw.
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
		if(template != null){
			// Only PriceSet and PriceProgram children of the template are expanded, each using
			// that child as its own template; other tags are ignored. Checking them can query the
			// related row.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("PriceSet".equals(tagName ) && getPriceSet() != null) {
					retVal.appendChild( getPriceSet().getXML( doc, tmpNode, tagName));
				}
				else if ("PriceProgram".equals(tagName ) && getPriceProgram() != null) {
					retVal.appendChild( getPriceProgram().getXML( doc, tmpNode, tagName));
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
			// An after extension may replace the whole element, and the caller receives the
			// replacement.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template and fires no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_PROGRAM_DEFN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_PROGRAM_DEFN_XMLNAME);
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

	/**
	 * A null template, or one with no attributes, includes every column; otherwise only the
	 * columns the template names are written. Null values produce no attribute, dates and times
	 * keep their typed setters, and anything else is written as its string form.
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_Price_Program_DefnBase obj )
	{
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

	public final YFS_Price_Program_DefnBase basicReadXML(YFCElement element)   {
		// The clone is a snapshot of the values before the element is applied; this object
		// receives the new values, and the caller gets back the snapshot.
		YFS_Price_Program_DefnBase retVal = (YFS_Price_Program_DefnBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Price_Program_Defn readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The after extension receives both this updated object and the prior snapshot.
        YFS_Price_Program_Defn oldVal = (YFS_Price_Program_Defn) basicReadXML( element );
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
		YFS_Price_Program_DefnBase obj = null;
		try
		{
			// The change and load bit sets and the four mutable date fields are copied, so
			// changing them on the copy leaves the original untouched.
			obj = (YFS_Price_Program_DefnBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused; callers such as basicReadXML then get null.
		return( null );
	}

	private final void cloneFields(YFS_Price_Program_DefnBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.end_Date = (end_Date == null) ? null : (YDate) end_Date.clone();
		obj.start_Date = (start_Date == null) ? null : (YTimestamp) start_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The extension points are fired without first checking whether any are registered.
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
        // The home saves the loaded related rows first, then inserts or updates this row.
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
        // The home generates the key and timestamps if the key is void, then calls back into
        // insertNoKeyGen.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security check before the home writes. The home's insertNoKeyGen also
	      // fires the DB-level extension points, so an insert through insert() fires both pairs.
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
        // Validation runs after the before extension and before any SQL; plain delete() does not
        // call it.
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
		// The row contributes no references to audit records.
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
		// Fills the columns not yet loaded, for use by loadField.
		home( ).loadRest( this );
	}

}
