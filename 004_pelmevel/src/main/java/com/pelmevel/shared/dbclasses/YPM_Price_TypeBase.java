/*
 * Represents one row of the YPM_PRICE_TYPE table as a mutable entity whose column values are
 * loaded lazily, tracked for changes and written through a table home object. Getters call
 * loadField, which asks the home to load the remaining columns the first time an unloaded field of
 * an existing row is read. Setters do the same before comparing, then record the change in two bit
 * sets and fire a property change event. The row converts to and from XML, where an optional
 * template picks the attributes and nests the lazily queried association rows. Insert, update and
 * delete are delegated to the home and, except insertNoKeyGen, run between before and after
 * extension point invocations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YPM_Price_Type;
import com.pelmevel.shared.dbi.YPM_Price_Type_Association;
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
 * strategy is that YPM_PRICE_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YPM_Price_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YPM_PRICE_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRICE_TYPE_XMLNAME = "PriceType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YPM_Price_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YPM_Price_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YPM_Price_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YPM_Price_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YPM_Price_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YPM_Price_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YPM_Price_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YPM_Price_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YPM_Price_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YPM_Price_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YPM_Price_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YPM_Price_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YPM_Price_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YPM_Price_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRICE_TYPE_KEY = "PriceTypeKey";
	public static final String RECURRING_TYPE = "RecurringType";
	public static final String IS_PRICE_TYPE_FOR_INFORMATION_ONLY = "IsPriceTypeForInformationOnly";
	public static final String DESCRIPTION = "Description";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String PRICE_TYPE_NAME = "PriceTypeName";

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
		return( PRICE_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YPM_Price_Type" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YPM_Price_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YPM_Price_TypeDBHome home( )
	{
		// The cast holds because getDBHomeInstance returns the YPM_Price_TypeDBHome singleton; a
		// subclass that overrides getDBHomeInstance must still return that home type or every
		// caller of home() fails with a ClassCastException.
		return( (YPM_Price_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is PriceTypeKey, 1 is RecurringType, 2 is IsPriceTypeForInformationOnly, 3 is Description, 4 is OrganizationCode, 5 is PriceTypeName, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * Sets or clears all 13 change bits at once, so true marks every column as modified and false
	 * marks the row as unchanged; loadedFlags is left as it is.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<13;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of the 13 change bits is set; for example, after only
	 * setDescription with a new value, bit 3 is set and the loop stops there.
	 */
	public boolean hasChanged(){
		for(int i=0;i<13;i++){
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
		// New records are never lazy-loaded, because they have no stored row yet; for an existing
		// row one missing bit is enough to trigger loadRest, which loads the columns not yet read,
		// not just field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marks the field both changed and loaded, so a later getter does not call loadRest for it,
	 * then notifies listeners under the XML attribute name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YPM_Price_Type object
	 */
	public static YPM_Price_Type newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YPM_Price_Type object
	 */
	public static YPM_Price_Type newInstance(YFCDBContext ctx)
	{
		// The concrete class is created by reflection from its fully qualified name, so any
		// failure to find or instantiate it, or a failed cast to YPM_Price_Type, is wrapped in a
		// YFCException.
		YPM_Price_Type retVal = null;
		try
		{
			retVal = (YPM_Price_Type)
				Class.forName("com.pelmevel.ypm.customdb.YPM_Price_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object as new keeps loadField and loadPrice_Type_AssociationList from
		// querying the database; the context may be null when the no-argument factory is used.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String price_Type_Key = null;
	public String getPrice_Type_Key(){
		loadField( 0 );
		return( price_Type_Key );
	}
	/**
	 * Unlike the other setters, this compares against the in-memory key without calling loadField
	 * first, so the key is not loaded before the comparison.
	 */
	public void setPrice_Type_Key( String aValue){
		if( !equals( price_Type_Key , aValue ) ) {
			String oldValue = price_Type_Key;
			price_Type_Key = aValue;
			fieldChanged( 0, "PriceTypeKey", oldValue, price_Type_Key );
		}
	}
	/**
	 * Reads the key field directly and skips loadField, so it returns whatever key is already held
	 * in memory.
	 */
	public String getPrimaryKey(){
		return( price_Type_Key );
	}
    protected String recurring_Type = null;
	public String getRecurring_Type(){
		loadField( 1 );
		return( recurring_Type );
	}
	public void setRecurring_Type( String aValue){
		// Loading before the comparison makes both the equality check and the old value passed to
		// listeners come from the stored column rather than the unloaded default; every setter
		// from here to setModifyprogid follows the same order.
		loadField( 1 );
		if( !equals( recurring_Type , aValue ) ) {
			String oldValue = recurring_Type;
			recurring_Type = aValue;
			fieldChanged( 1, "RecurringType", oldValue, recurring_Type );
		}
	}
    protected String is_Price_Type_For_Information_Only = null;
	public String getIs_Price_Type_For_Information_Only(){
		loadField( 2 );
		return( is_Price_Type_For_Information_Only );
	}
	public void setIs_Price_Type_For_Information_Only( String aValue){
		loadField( 2 );
		if( !equals( is_Price_Type_For_Information_Only , aValue ) ) {
			String oldValue = is_Price_Type_For_Information_Only;
			is_Price_Type_For_Information_Only = aValue;
			fieldChanged( 2, "IsPriceTypeForInformationOnly", oldValue, is_Price_Type_For_Information_Only );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 3 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 3 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 3, "Description", oldValue, description );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 4 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 4 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 4, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String price_Type_Name = null;
	public String getPrice_Type_Name(){
		loadField( 5 );
		return( price_Type_Name );
	}
	public void setPrice_Type_Name( String aValue){
		loadField( 5 );
		if( !equals( price_Type_Name , aValue ) ) {
			String oldValue = price_Type_Name;
			price_Type_Name = aValue;
			fieldChanged( 5, "PriceTypeName", oldValue, price_Type_Name );
		}
	}
    /**
     * The lock id defaults to 0 on a new object because it is a primitive long, not a nullable
     * object like the other fields.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event from the current value to newValue without assigning lockid or
     * touching either bit set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 7 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 7 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 7, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 8 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 8 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 8, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 9 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 9 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 9, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 10 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 10 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 10, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 11 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 11 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 11, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 12 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 12 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 12, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The loaded flag, not a null check, decides whether to query, so an empty or explicitly
     * assigned list is never reloaded.
     */
    protected boolean Price_Type_AssociationListLoaded = false;
    protected List<YPM_Price_Type_Association> Price_Type_AssociationList = null;
	public List<YPM_Price_Type_Association> getPrice_Type_AssociationList()
	{
		if(!Price_Type_AssociationListLoaded) {
		    loadPrice_Type_AssociationList();
		}
		return( Price_Type_AssociationList );
	}

	/**
	 * Assigning a list marks it as loaded, so the getter returns this list and the database is
	 * never queried for it.
	 */
	public void setPrice_Type_AssociationList(List aList)
	{
		Price_Type_AssociationList = aList;
		Price_Type_AssociationListLoaded = true;
	}
	protected void loadPrice_Type_AssociationList()
	{
		if( !isNewRecord() )
		{
			// The single placeholder in the where clause is bound to this row's key, which
			// getPrice_Type_Key loads first if needed.
			String whereClause = getPrice_Type_AssociationListWhereClause();
			Object[] arr = { new YFCAttrType( "PriceTypeKey", YFCEntityDBHome.fixDBStringForPS(getPrice_Type_Key()), "String" ) };
			// Integer.MAX_VALUE places no practical limit on the number of association rows
			// returned.
			Price_Type_AssociationList = YPM_Price_Type_AssociationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A new record skips the query and a query may return null; both cases end with an empty
		// list, so callers of the getter never receive null.
		if( Price_Type_AssociationList == null )
		{
			Price_Type_AssociationList = new ArrayList();
		}
		Price_Type_AssociationListLoaded = true;
	}

	protected String getPrice_Type_AssociationListWhereClause()
	{
		return(" WHERE YPM_PRICE_TYPE_ASSOCIATION.PRICE_TYPE_KEY=  ? ");
	}

	/**
	 * Returns null for any relationship name, so no parent entity is offered for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks itself; no other entity is returned as its lock owner.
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
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Only attributes present on the element are applied, so a missing attribute leaves
			// the field unchanged rather than clearing it.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed into a YTimestamp; other types pass the
				// string through, with a null value for a String column turned into a single
				// space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// A subclass instance such as YPM_Price_TypeImpl passes the instanceof test, so the
			// base and implementation types compare by key.
			if(o == null || !(o instanceof YPM_Price_TypeBase))
			{
				return(false);
			}
			YPM_Price_TypeBase other = (YPM_Price_TypeBase) o;
			// If either key is null, only the same instance counts as equal; for example, two new
			// objects that both have a null key are unequal unless they are one object.
			if(!(this.getPrice_Type_Key() != null && other.getPrice_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPrice_Type_Key(), other.getPrice_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes by key when one is set, which matches equals; with a null key it falls back to
		// the identity-based hash, matching the identity comparison in equals.
		if(this.getPrice_Type_Key() != null)
		{
		 return( this.getPrice_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,PRICE_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before hook runs only when an extension is registered, and its content object is
		// reused by the after hook.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// With no template only the column attributes are written; association rows are added only
		// when a template child has a tag matching the association list name.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("PriceTypeAssociationList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getPrice_Type_AssociationList().iterator();
					while( j.hasNext() )
					{
						YPM_Price_Type_Association anObj = (YPM_Price_Type_Association) j.next();
						// With no child template each association row uses its default element and
						// attributes; otherwise the child template decides both the element name
						// and which attributes appear.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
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
			// An after extension may replace the element, so the value read back from epdata is
			// what the caller receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Final and identical to basicGetXML, so this always writes every column, whatever a subclass
     * does to basicGetXML.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRICE_TYPE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YPM_Price_TypeBase obj )
	{
		boolean includeAll = false;
		// A null template or one with no attributes means every column is written; for example, a
		// template carrying only Description writes just that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Checks run in order YTime, YFCDate, Double, then any other object as a string; null
			// values are skipped, so unset columns produce no attribute.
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

	public final YPM_Price_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so retVal keeps the field values from
		// before the read while the element's values are set on this object.
		YPM_Price_TypeBase retVal = (YPM_Price_TypeBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YPM_Price_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Readers of readXML receive the snapshot from basicReadXML, and the after extension is
        // given both this object and that snapshot.
        YPM_Price_Type oldVal = (YPM_Price_Type) basicReadXML( element );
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
		YPM_Price_TypeBase obj = null;
		try
		{
			// super.clone copies every field reference shallowly, including the association list,
			// so cloneFields must replace the shared mutable parts.
			obj = (YPM_Price_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is refused, so callers such as basicReadXML must allow for a
		// null result.
		return( null );
	}

	private final void cloneFields(YPM_Price_TypeBase obj)
	{
		// Copying both bit sets lets the clone and the original track changed and loaded columns
		// separately; the timestamps are copied for the same reason, while the String fields are
		// immutable and stay shared.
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
        // Extensions are invoked around the home call, so a before extension sees the row prior to
        // the write and an exception it throws stops the update from happening.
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
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs only the data security beforeInsert check; no insert extension points are invoked
	      // on this path, before or after.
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
        // The delete check runs after the before extension and before any row is removed; it is an
        // overridable hook that does nothing here.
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
	 * Returns a new empty array on each call, so this row adds no audit references.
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
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates to the home, which fills in the columns not yet loaded; loadField triggers
		// this whenever an existing row reads a field not yet marked in loadedFlags.
		home( ).loadRest( this );
	}

}
