/*
 * Maps one row of the routing guide table to a Java object and keeps two 18-bit sets, one for
 * fields loaded from the database and one for fields changed since. For a row that already exists,
 * getters and setters first pull unloaded columns through the table home's loadRest. Setters mark
 * a field changed and fire a property change only when the new value differs. Two child lists,
 * details and attributes, are queried by the row key on first access. getXML and readXML convert
 * between the row and XML using the home's attribute list, and update, insert and both deletes
 * wrap the home's database call in before and after extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Attr;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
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
 * strategy is that YFS_ROUTING_GUIDE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Routing_GuideBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ROUTING_GUIDE");
	}

	/**
	 * Returns the same code as the static getTableCode, reached through an instance.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ROUTING_GUIDE_XMLNAME = "RoutingGuide";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Routing_Guide.BEFORE_DELETE";
	/**
	 * Each key names an extension point that the matching operation below passes to the registry.
	 * getXML and readXML first ask isImplemented before they build a payload; update, insert and
	 * the deletes call invokeExtensions directly with this entity.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Routing_Guide.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Routing_Guide.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Routing_Guide.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Routing_Guide.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Routing_Guide.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Routing_Guide.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Routing_Guide.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Routing_Guide.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Routing_Guide.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Routing_Guide.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Routing_Guide.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ROUTING_GUIDE_KEY = "RoutingGuideKey";
	/**
	 * XML attribute names of the columns; the setters pass the same literal strings as the
	 * property names of their change events.
	 */
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String FREIGHT_TERMS = "FreightTerms";
	public static final String EFFECTIVE_DATE = "EffectiveDate";
	public static final String EXPIRATION_DATE = "ExpirationDate";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String ROUTING_GUIDE_NAME = "RoutingGuideName";
	public static final String ROUTING_GUIDE_NO = "RoutingGuideNo";
	public static final String TYPE = "Type";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * Housekeeping names; setAttributes skips any attribute that isHouseKeepingField flags, so
	 * incoming XML does not set these fields.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ROUTING_GUIDE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Routing_Guide" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Each call returns the home singleton; home() casts it to the concrete type.
		return( YFS_Routing_GuideDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Routing_GuideDBHome home( )
	{
		// Goes through getDBHomeInstance, so a subclass that overrides it changes the home used by
		// every database, load and XML call here.
		return( (YFS_Routing_GuideDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is RoutingGuideKey, 1 is EnterpriseCode, 2 is BuyerOrganizationCode, 3 is SellerOrganizationCode, 4 is FreightTerms, 5 is EffectiveDate, 6 is ExpirationDate, 7 is OrganizationCode, 8 is RoutingGuideName, 9 is RoutingGuideNo, 10 is Type, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the field itself, not a copy, so a caller that changes it changes when loadField
		// reads from the database.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits at once; after true, hasChanged reports true even if no
	 * value differs from the stored row.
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

	public boolean hasChanged(){
		// True when at least one of the 18 change bits is set; a fresh object has none set until a
		// setter assigns a differing value.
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
		// New records are skipped because they have no row to read. For an existing row, one
		// unloaded field is enough to call loadRest, which receives the whole entity and no field
		// index.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The field is marked loaded as well as changed, so loadField does not call loadRest on
		// the next read of this field and the getter returns the assigned value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Routing_Guide object
	 */
	public static YFS_Routing_Guide newInstance()
	{
		// Creates the object without a database context; setDBContext can attach one later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Routing_Guide object
	 */
	public static YFS_Routing_Guide newInstance(YFCDBContext ctx)
	{
		YFS_Routing_Guide retVal = null;
		try
		{
			// The implementation class is loaded by name through reflection, so it must be on the
			// classpath with an accessible no-argument constructor. Any failure, including a
			// failed cast to YFS_Routing_Guide, is wrapped in YFCException.
			retVal = (YFS_Routing_Guide)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Routing_GuideImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField and both list loaders skip database reads.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String routing_Guide_Key = null;
	public String getRouting_Guide_Key(){
		// Every getter follows this pattern: for an existing row whose bit is clear, loadField
		// fetches the unloaded columns before the field is returned.
		loadField( 0 );
		return( routing_Guide_Key );
	}
	public void setRouting_Guide_Key( String aValue){
		// Only a key that differs sets bit 0 and fires a RoutingGuideKey change.
		if( !equals( routing_Guide_Key , aValue ) ) {
			String oldValue = routing_Guide_Key;
			routing_Guide_Key = aValue;
			fieldChanged( 0, "RoutingGuideKey", oldValue, routing_Guide_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it never triggers a database read.
		return( routing_Guide_Key );
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 1 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		// Loading first means the comparison and the old value sent to listeners reflect the
		// stored column. Example: on an existing row whose EnterpriseCode X is not loaded yet,
		// setting X loads it, finds it equal and changes nothing; setting Y sets bit 1 and fires a
		// change from X to Y.
		loadField( 1 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 1, "EnterpriseCode", oldValue, enterprise_Code );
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
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 3 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 3 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 3, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String freight_Terms = null;
	public String getFreight_Terms(){
		loadField( 4 );
		return( freight_Terms );
	}
	public void setFreight_Terms( String aValue){
		loadField( 4 );
		if( !equals( freight_Terms , aValue ) ) {
			String oldValue = freight_Terms;
			freight_Terms = aValue;
			fieldChanged( 4, "FreightTerms", oldValue, freight_Terms );
		}
	}
    /**
     * cloneFields gives each clone its own copy of this timestamp, and of the other three
     * timestamp fields.
     */
    protected YTimestamp effective_Date = null;
	public YTimestamp getEffective_Date(){
		loadField( 5 );
		return( effective_Date );
	}
	public void setEffective_Date( YTimestamp aValue){
		loadField( 5 );
		if( !equals( effective_Date , aValue ) ) {
			YTimestamp oldValue = effective_Date;
			effective_Date = aValue;
			fieldChanged( 5, "EffectiveDate", oldValue, effective_Date );
		}
	}
    protected YTimestamp expiration_Date = null;
	public YTimestamp getExpiration_Date(){
		loadField( 6 );
		return( expiration_Date );
	}
	public void setExpiration_Date( YTimestamp aValue){
		loadField( 6 );
		if( !equals( expiration_Date , aValue ) ) {
			YTimestamp oldValue = expiration_Date;
			expiration_Date = aValue;
			fieldChanged( 6, "ExpirationDate", oldValue, expiration_Date );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 7 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 7 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 7, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String routing_Guide_Name = null;
	public String getRouting_Guide_Name(){
		loadField( 8 );
		return( routing_Guide_Name );
	}
	public void setRouting_Guide_Name( String aValue){
		loadField( 8 );
		if( !equals( routing_Guide_Name , aValue ) ) {
			String oldValue = routing_Guide_Name;
			routing_Guide_Name = aValue;
			fieldChanged( 8, "RoutingGuideName", oldValue, routing_Guide_Name );
		}
	}
    protected String routing_Guide_No = null;
	public String getRouting_Guide_No(){
		loadField( 9 );
		return( routing_Guide_No );
	}
	public void setRouting_Guide_No( String aValue){
		loadField( 9 );
		if( !equals( routing_Guide_No , aValue ) ) {
			String oldValue = routing_Guide_No;
			routing_Guide_No = aValue;
			fieldChanged( 9, "RoutingGuideNo", oldValue, routing_Guide_No );
		}
	}
    protected String type = null;
	public String getType(){
		loadField( 10 );
		return( type );
	}
	public void setType( String aValue){
		loadField( 10 );
		if( !equals( type , aValue ) ) {
			String oldValue = type;
			type = aValue;
			fieldChanged( 10, "Type", oldValue, type );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		// Uses the long overload of equals; a new record holds 0 until a value is set.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without assigning the field or
     * setting a bit, so hasChanged is unaffected.
     */
    void fireLockIdChange(long newValue) {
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
    /**
     * The getter decides whether to query from this flag, not from a null check, so a list set to
     * null through setRoutingGuideDetailList stays null.
     */
    protected boolean RoutingGuideDetailListLoaded = false;
    protected List<YFS_Routing_Guide_Detail> RoutingGuideDetailList = null;
	public List<YFS_Routing_Guide_Detail> getRoutingGuideDetailList()
	{
		if(!RoutingGuideDetailListLoaded) {
		    loadRoutingGuideDetailList();
		}
		return( RoutingGuideDetailList );
	}

	public void setRoutingGuideDetailList(List aList)
	{
		// Replaces the list without a database read, and without the back-reference that
		// loadRoutingGuideDetailList sets on each element.
		RoutingGuideDetailList = aList;
		RoutingGuideDetailListLoaded = true;
	}
	protected void loadRoutingGuideDetailList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getRoutingGuideDetailListWhereClause();
			// The one placeholder in the where clause is bound to this row's key; reading the key
			// through its getter may load columns first.
			Object[] arr = { new YFCAttrType( "RoutingGuideKey", YFCEntityDBHome.fixDBStringForPS(getRouting_Guide_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit lets every matching detail row be fetched.
			RoutingGuideDetailList = YFS_Routing_Guide_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = RoutingGuideDetailList.iterator();
			while( i.hasNext())
			{
				YFS_Routing_Guide_Detail o = (YFS_Routing_Guide_Detail) i.next();
				// Each detail is pointed back at this parent, which is why this is cast to the
				// implementation interface.
				o.setRouting_Guide((YFS_Routing_Guide)this);
			}
		}
		// A new record, or a null result from the home, gets an empty ArrayList, so getXML and
		// other callers can iterate it without a null check.
		if( RoutingGuideDetailList == null )
		{
			RoutingGuideDetailList = new ArrayList();
		}
		RoutingGuideDetailListLoaded = true;
	}

	/**
	 * Protected so a subclass can change the filter; the loader binds exactly one key value, so
	 * the clause needs exactly one placeholder.
	 */
	protected String getRoutingGuideDetailListWhereClause()
	{
		return(" WHERE YFS_ROUTING_GUIDE_DETAIL.ROUTING_GUIDE_KEY=  ? ");
	}

    protected boolean RoutingGuideAttrListLoaded = false;
    protected List<YFS_Routing_Guide_Attr> RoutingGuideAttrList = null;
	public List<YFS_Routing_Guide_Attr> getRoutingGuideAttrList()
	{
		if(!RoutingGuideAttrListLoaded) {
		    loadRoutingGuideAttrList();
		}
		return( RoutingGuideAttrList );
	}

	public void setRoutingGuideAttrList(List aList)
	{
		RoutingGuideAttrList = aList;
		RoutingGuideAttrListLoaded = true;
	}
	/**
	 * Same lazy query as the detail list, but the attribute rows are not given a back-reference to
	 * this parent.
	 */
	protected void loadRoutingGuideAttrList()
	{
		if( !isNewRecord() )
		{
			String whereClause = getRoutingGuideAttrListWhereClause();
			Object[] arr = { new YFCAttrType( "RoutingGuideKey", YFCEntityDBHome.fixDBStringForPS(getRouting_Guide_Key()), "String" ) };
			RoutingGuideAttrList = YFS_Routing_Guide_AttrDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		if( RoutingGuideAttrList == null )
		{
			RoutingGuideAttrList = new ArrayList();
		}
		RoutingGuideAttrListLoaded = true;
	}

	protected String getRoutingGuideAttrListWhereClause()
	{
		return(" WHERE YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY=  ? ");
	}

	/**
	 * Returns null for every relationship name.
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
		// Example: an element that carries EffectiveDate and RoutingGuideName sets the first as a
		// parsed YTimestamp and the second as its text. A column the element lacks is left as it
		// is, and Createts is skipped even if present.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns both parse to YTimestamp. For other types, a null
				// value of a String column is stored as a single space, and other nulls pass
				// through unchanged.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Null, and any object that is not this base type, is unequal.
			if(o == null || !(o instanceof YFS_Routing_GuideBase))
			{
				return(false);
			}
			YFS_Routing_GuideBase other = (YFS_Routing_GuideBase) o;
			// If either key is null, as on an unsaved row, only the same instance is equal. When
			// both keys are present they are compared by value, so two objects read for the same
			// row are equal. Reading each key goes through its getter, which may load columns.
			if(!(this.getRouting_Guide_Key() != null && other.getRouting_Guide_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getRouting_Guide_Key(), other.getRouting_Guide_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when present, which matches equals comparing keys. A key set after the
		// object is placed in a hashed collection changes its hash.
		if(this.getRouting_Guide_Key() != null)
		{
		 return( this.getRouting_Guide_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the standard element name RoutingGuide.
		return(getXML( doc,template,ROUTING_GUIDE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before payload is built only when an extension is registered, and it is reused for
		// the after hook so both hooks see the same object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// A null template writes every column and no child lists. With a template, only child tags
		// that isListTag recognises add lists, and all other children are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("RoutingGuideDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The list tag's first child element, if any, serves as the template for every
					// detail; with none, each detail's two-argument getXML is called with a null
					// template.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					// The first read of the list may query the database.
					Iterator j = getRoutingGuideDetailList().iterator();
					while( j.hasNext() )
					{
						YFS_Routing_Guide_Detail anObj = (YFS_Routing_Guide_Detail) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("RoutingGuideAttrList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getRoutingGuideAttrList().iterator();
					while( j.hasNext() )
					{
						YFS_Routing_Guide_Attr anObj = (YFS_Routing_Guide_Attr) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after hook receives the built element and may replace it; whatever it leaves in
			// retVal is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no extension points and no child lists.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ROUTING_GUIDE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Routing_GuideBase obj )
	{
		boolean includeAll = false;
		// A missing template, or one without attributes, writes every column; otherwise only
		// columns the template names are written. Example: a template carrying only RoutingGuideNo
		// yields an element with just that attribute, and only if its value is not null.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Times and dates use their typed setAttribute forms, doubles are written as numbers,
			// and anything else as its string form; null values add no attribute.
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

	public final YFS_Routing_GuideBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so it keeps the values and change bits
		// from before the read, while this object receives the new attributes. The clone is passed
		// to readRelationshipListsXML and returned.
		YFS_Routing_GuideBase retVal = (YFS_Routing_GuideBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Routing_Guide readXML(YFCElement element)
    {
		// The before payload carries no previous value; the after payload carries the clone
		// returned by basicReadXML.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Routing_Guide oldVal = (YFS_Routing_Guide) basicReadXML( element );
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
		YFS_Routing_GuideBase obj = null;
		try
		{
			// cloneFields then gives the copy its own flag sets and timestamps, so setting a field
			// on one object does not mark the other as changed.
			obj = (YFS_Routing_GuideBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Routing_GuideBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.effective_Date = (effective_Date == null) ? null : (YTimestamp) effective_Date.clone();
		obj.expiration_Date = (expiration_Date == null) ? null : (YTimestamp) expiration_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Hooks run in before, write, after order, each given this entity as payload.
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
        // The recursive hooks fire once, around the single home call, with this entity as payload.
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
	      // This path runs the data-security extensions under beforeInsert instead of the insert
	      // extension points, and has no after step.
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
        // Validation runs after the before hook and before the home's delete, so a subclass
        // override that throws YFCDBException stops the delete after only the before hook has run.
        // Only deleteRecursive calls validateDelete; delete goes straight to the home.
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
		// No audit references; each call returns a new empty array.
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
		// Rows of this class are never treated as history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Hands the whole entity to the home; loadField calls this when an unloaded field of an
		// existing row is read or set.
		home( ).loadRest( this );
	}

}
