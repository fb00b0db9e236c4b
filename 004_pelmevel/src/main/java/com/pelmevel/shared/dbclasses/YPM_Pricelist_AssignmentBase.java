/*
 * Holds one YPM_PRICELIST_ASSIGNMENT row as an entity whose getters and setters track, per field
 * bit, which fields have been read from the database and which have changed since the last write.
 * On an existing row, a getter for an unread column triggers loadRest through the DB home. Setters
 * record the change and fire a property-change event with the old and new values. XML output and
 * input are driven by the home's attribute list. The insert, update and delete methods each wrap
 * the matching YPM_Pricelist_AssignmentDBHome call in before and after extension points, and the
 * linked price-list header is fetched lazily by its key and then cached.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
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
 * strategy is that YPM_PRICELIST_ASSIGNMENT table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Pricelist_AssignmentBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YPM_PRICELIST_ASSIGNMENT");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * YPM_Pricelist_AssignmentDBHome.updateRecursive sets this for the length of one save of this
     * object, so a recursive save that reaches the same object again returns at once instead of
     * looping.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICELIST_ASSIGNMENT_XMLNAME = "PricelistAssignment";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Pricelist_Assignment.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Pricelist_Assignment.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Assignment.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Pricelist_Assignment.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Pricelist_Assignment.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Pricelist_Assignment.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Pricelist_Assignment.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Pricelist_Assignment.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Pricelist_Assignment.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Pricelist_Assignment.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Pricelist_Assignment.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Pricelist_Assignment.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Assignment.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Pricelist_Assignment.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICELIST_ASSIGNMENT_KEY = "PricelistAssignmentKey";
	/**
	 * These names, together with the housekeeping names below, are the keys of attributeGroupMap
	 * and the same strings that the setters pass to property-change listeners.
	 */
	public static final String CUSTOMER_TYPE = "CustomerType";
	public static final String REGION_KEY = "RegionKey";
	public static final String PRICELIST_HEADER_KEY = "PricelistHeaderKey";
	public static final String CUSTOMER_ID = "CustomerID";
	public static final String SHAREABLE = "Shareable";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * YPM_Pricelist_AssignmentDBHome fills these columns itself during insert and update, and
	 * setAttributes does not read them from XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PRICELIST_ASSIGNMENT_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Pricelist_Assignment" );
	}

	/**
	 * Returns whatever instance YPM_Pricelist_AssignmentDBHome.setInstance last installed, so a
	 * replaced home also serves loadRest, the XML attribute lists and every write made through
	 * home().
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Pricelist_AssignmentDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Pricelist_AssignmentDBHome home( )
	{
		return( (YPM_Pricelist_AssignmentDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is PricelistAssignmentKey, 1 is CustomerType, 2 is RegionKey, 3 is PricelistHeaderKey, 4 is CustomerID, 5 is Shareable, 6 is EnterpriseCode, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it also changes
		// which fields the getters treat as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	public void setFlags(boolean value) {
		// Covers all 15 bits, including bit 7, which no field uses. Passing true makes the next
		// update write every changeable column that is not null.
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Any set bit counts. An entity whose setters were only ever given equal values reports
		// false, and the home's update then issues no SQL.
		for(int i=0;i<15;i++){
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
		// New records never load. On an existing row, a single clear bit is enough to trigger
		// loadRest for the row.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the field as loaded as well as changed stops a later getter for it from
		// triggering loadRest on top of the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Pricelist_Assignment object
	 */
	public static YPM_Pricelist_Assignment newInstance()
	{
		// The context stays null until it is set; YPM_Pricelist_AssignmentDBHome.insert and update
		// fill it in when it is missing.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Pricelist_Assignment object
	 */
	public static YPM_Pricelist_Assignment newInstance(YFCDBContext ctx)
	{
		YPM_Pricelist_Assignment retVal = null;
		try
		{
			// The concrete class is looked up by name at run time. Any failure, including a class
			// that is not a YPM_Pricelist_Assignment and so fails the cast, is rethrown as
			// YFCException.
			retVal = (YPM_Pricelist_Assignment)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Pricelist_AssignmentImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new keeps the getters and setters from calling loadRest, and makes
		// the home's updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pricelist_Assignment_Key = null;
	public String getPricelist_Assignment_Key(){
		loadField( 0 );
		return( pricelist_Assignment_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so setting the key on an
	 * existing row never triggers a load.
	 */
	public void setPricelist_Assignment_Key( String aValue){
		if( !equals( pricelist_Assignment_Key , aValue ) ) {
			String oldValue = pricelist_Assignment_Key;
			pricelist_Assignment_Key = aValue;
			fieldChanged( 0, "PricelistAssignmentKey", oldValue, pricelist_Assignment_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on a partly loaded row it can return null
	 * where getPricelist_Assignment_Key would load the value.
	 */
	public String getPrimaryKey(){
		return( pricelist_Assignment_Key );
	}
    protected String customer_Type = null;
	public String getCustomer_Type(){
		loadField( 1 );
		return( customer_Type );
	}
	public void setCustomer_Type( String aValue){
		// Loading before the comparison makes the equality test and the old value in the change
		// event reflect the stored column, not an unloaded null.
		loadField( 1 );
		if( !equals( customer_Type , aValue ) ) {
			String oldValue = customer_Type;
			customer_Type = aValue;
			fieldChanged( 1, "CustomerType", oldValue, customer_Type );
		}
	}
    protected String region_Key = null;
	public String getRegion_Key(){
		loadField( 2 );
		return( region_Key );
	}
	public void setRegion_Key( String aValue){
		loadField( 2 );
		if( !equals( region_Key , aValue ) ) {
			String oldValue = region_Key;
			region_Key = aValue;
			fieldChanged( 2, "RegionKey", oldValue, region_Key );
		}
	}
    protected String pricelist_Header_Key = null;
	public String getPricelist_Header_Key(){
		loadField( 3 );
		return( pricelist_Header_Key );
	}
	public void setPricelist_Header_Key( String aValue){
		loadField( 3 );
		if( !equals( pricelist_Header_Key , aValue ) ) {
			String oldValue = pricelist_Header_Key;
			pricelist_Header_Key = aValue;
			fieldChanged( 3, "PricelistHeaderKey", oldValue, pricelist_Header_Key );
		}
	}
    protected String customer_ID = null;
	public String getCustomer_ID(){
		loadField( 4 );
		return( customer_ID );
	}
	public void setCustomer_ID( String aValue){
		loadField( 4 );
		if( !equals( customer_ID , aValue ) ) {
			String oldValue = customer_ID;
			customer_ID = aValue;
			fieldChanged( 4, "CustomerID", oldValue, customer_ID );
		}
	}
    protected String shareable = null;
	public String getShareable(){
		loadField( 5 );
		return( shareable );
	}
	public void setShareable( String aValue){
		loadField( 5 );
		if( !equals( shareable , aValue ) ) {
			String oldValue = shareable;
			shareable = aValue;
			fieldChanged( 5, "Shareable", oldValue, shareable );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 6 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 6 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 6, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    /**
     * Stays zero until the column is read. A value of -1 makes the home's update and delete leave
     * the LOCKID condition out of their WHERE clause.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change from the current value to newValue without assigning the field or
     * setting a change bit. The home's update calls it, then assigns lockid itself once the row is
     * written.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 9 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 9 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 9, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 10 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 10 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 10, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 11 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 11 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 11, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 12 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 12 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 12, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 13 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 13 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 13, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 14 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 14 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 14, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Becomes true once the header has been fetched or set, including when it is set to null, so
     * getPricelist_Header does not query again.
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
        if( !pricelist_HeaderLoaded) {
			loadpricelist_Header();
		}
        return( pricelist_Header);
    }

    public void setPricelist_Header( YPM_Pricelist_Header aValue)
    {
        // Setting the header object does not change the stored PricelistHeaderKey; the home's
        // updateRecursive copies the header's key into this row when it saves.
        pricelist_Header = aValue;
        pricelist_HeaderLoaded = true;
    }

    protected void loadpricelist_Header()
    {
		// A void key means there is no header, and null is cached as the loaded value.
		if( YFCCommon.isVoid( getPricelist_Header_Key())) {
			setPricelist_Header( null );
		}
        else {
			String whereClause = " WHERE (YPM_PRICELIST_HDR.PRICELIST_HDR_KEY = ? )";
			// The key, after fixDBStringForPS, is bound to the single placeholder, so the value
			// does not become part of the SQL text.
			Object[] arr = { new YFCAttrType( "PricelistHeaderKey", YFCEntityDBHome.fixDBStringForPS(getPricelist_Header_Key()), "String" ) };
			setPricelist_Header((YPM_Pricelist_Header)YPM_Pricelist_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
				// Date and timestamp columns are converted by YTimestamp.newTimestamp. A null
				// value for a String column becomes a single space, the same placeholder that the
				// home's setDefaults uses.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Two objects without keys are equal only when they are the same instance; once both
			// have keys, the key decides. For example, two instances loaded separately with key K
			// are equal and hash alike. Reading the key through its getter can trigger loadRest on
			// a partly loaded row.
			if(o == null || !(o instanceof YPM_Pricelist_AssignmentBase))
			{
				return(false);
			}
			YPM_Pricelist_AssignmentBase other = (YPM_Pricelist_AssignmentBase) o;
			if(!(this.getPricelist_Assignment_Key() != null && other.getPricelist_Assignment_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPricelist_Assignment_Key(), other.getPricelist_Assignment_Key() ) );
	}

	public int hashCode( )
	{
		// Falls back to the identity hash while the key is null, so giving an object a key after
		// it has been put in a hash-based collection changes its hash.
		if(this.getPricelist_Assignment_Key() != null)
		{
		 return( this.getPricelist_Assignment_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICELIST_ASSIGNMENT_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// epdata is created only when a before or after extension is registered. The after
		// extensions see the same object with retVal filled in, and whatever they leave in retVal
		// is what is returned.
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
			// Only a template child named Pricelist_Header is acted on. It triggers the lazy
			// header load and nests the header's XML, shaped by that child. Other children are
			// ignored, and a null header adds nothing.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template and no extension points. basicDBGetXML below does the
     * same but is final, so subclasses cannot change it.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICELIST_ASSIGNMENT_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICELIST_ASSIGNMENT_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Pricelist_AssignmentBase obj )
	{
		boolean includeAll = false;
		// A null template, or one without attributes, selects every column; otherwise only the
		// columns named as attributes on the template are written. For example, a template
		// carrying only CustomerID yields just that attribute. Null values are left out rather
		// than written empty.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The typed setAttribute overloads handle times, dates and doubles. Everything else,
			// including the long lock id, is written through String.valueOf.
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

	public final YPM_Pricelist_AssignmentBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied. The returned object therefore holds
		// the previous values, while this object holds the new ones with their change bits set.
		YPM_Pricelist_AssignmentBase retVal = (YPM_Pricelist_AssignmentBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YPM_Pricelist_Assignment readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the snapshot taken before the read, and the after extension
        // receives it alongside this updated object.
        YPM_Pricelist_Assignment oldVal = (YPM_Pricelist_Assignment) basicReadXML( element );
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
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the map's own key set: the fourteen attribute names, in the order of the put
        // calls below.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // Any other group name gives null rather than an empty set.
       if( xmlGroupName == null || PRICELIST_ASSIGNMENT_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * A LinkedHashMap keeps the order of the put calls below for callers that iterate the names.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        attributeGroupMap.put( PRICELIST_ASSIGNMENT_KEY, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CUSTOMER_TYPE, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( REGION_KEY, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( PRICELIST_HEADER_KEY, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CUSTOMER_ID, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( SHAREABLE, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( LOCKID, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATETS, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYTS, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, PRICELIST_ASSIGNMENT_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, PRICELIST_ASSIGNMENT_XMLNAME );
    }

    public String getXMLGroup( String xmlName)
    {
        return( PRICELIST_ASSIGNMENT_XMLNAME );
    }

   public static Set getVisibleXMLAttributeNames()
   {
       return( getXMLAttributeNames() );
   }

	public Object clone()
	{
		YPM_Pricelist_AssignmentBase obj = null;
		try
		{
			// super.clone copies every field shallowly. cloneFields then gives the copy its own
			// BitSets and timestamps, so change tracking and timestamp values stay separate
			// between the two objects, while the Strings and any cached header object are shared.
			// A CloneNotSupportedException yields null.
			obj = (YPM_Pricelist_AssignmentBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YPM_Pricelist_AssignmentBase obj)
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
        // The entity events fire around the home's update even when nothing has changed; the
        // home's update then writes nothing and skips its own DB-level extension points.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_INSERT, this);
        // The home assigns a key if one is missing, then calls insertNoKeyGen on this object, so
        // the data-security hook runs between these two events.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the beforeInsert data-security hook runs before the home writes the row; the
	      // entity-level insert extension points are not invoked on this path.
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
        // validateDelete runs after the before-recursive event and can throw YFCDBException to
        // stop the delete. The home then calls delete(), so the plain delete events fire nested
        // inside the recursive ones.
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
		// Goes through home(), so a replaced home instance decides how the remaining columns are
		// read.
		home( ).loadRest( this );
	}

	public static Set getVisibleXMLExtendedAttributeNames()
	{
		// There are no extended attributes, and null is returned rather than an empty set.
		return null;
	}

}
