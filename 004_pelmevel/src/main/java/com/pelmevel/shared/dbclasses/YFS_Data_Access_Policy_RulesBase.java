/*
 * Holds one row of YFS_DATA_ACCESS_POLICY_RULES as fields and tracks which columns are loaded and
 * which are changed in two 16-bit sets. Getters and setters call loadField, so an existing record
 * pulls in its missing columns from the DB home on first access. Each real change sets both bits
 * and raises a property-change event. The child override rows are read lazily through the override
 * table's DB home by matching DATA_ACCESS_POLICY_RULES_KEY. XML conversion and the insert, update
 * and delete methods pass through registered extension points before and after work that is handed
 * to the rules DB home.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Override;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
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
 * strategy is that YFS_DATA_ACCESS_POLICY_RULES table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Data_Access_Policy_RulesBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so the table code is known without an instance; getTableName returns the same
		// value.
		return("YFS_DATA_ACCESS_POLICY_RULES");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Package-private re-entrancy flag. The override DB home in this package uses a field of the
     * same name on its entities to stop updateRecursive from running twice on one object.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String DATA_ACCESS_POLICY_RULES_XMLNAME = "DataAccessPolicyRules";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_DELETE";
	/**
	 * update, updateRecursive, insert, delete and deleteRecursive below invoke their points
	 * unconditionally, while the GET_XML and READ_XML points are invoked only when the registry
	 * reports them implemented.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Data_Access_Policy_Rules.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Data_Access_Policy_Rules.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String DATA_ACCESS_POLICY_RULES_KEY = "DataAccessPolicyRulesKey";
	public static final String ASSIGNED_BUYER_ACCESS_MODE = "AssignedBuyerAccessMode";
	public static final String CUSTOMER_ACCESS_MODE = "CustomerAccessMode";
	public static final String CHILD_CUSTOMER_ACCESS = "ChildCustomerAccess";
	public static final String NODE_ACCESS_MODE = "NodeAccessMode";
	public static final String ENTERPRISE_ACCESS_MODE = "EnterpriseAccessMode";
	public static final String BUYER_ACCESS_MODE = "BuyerAccessMode";
	public static final String SELLER_ACESS_MODE = "SellerAcessMode";
	/**
	 * OrganizationCode is tracked with flag bit 15, after the housekeeping fields, not in field
	 * order.
	 */
	public static final String ORGANIZATION_CODE = "OrganizationCode";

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
		return( DATA_ACCESS_POLICY_RULES_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Data_Access_Policy_Rules" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Data_Access_Policy_RulesDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Data_Access_Policy_RulesDBHome home( )
	{
		return( (YFS_Data_Access_Policy_RulesDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is DataAccessPolicyRulesKey, 1 is AssignedBuyerAccessMode, 2 is CustomerAccessMode, 3 is ChildCustomerAccess, 4 is NodeAccessMode, 5 is EnterpriseAccessMode, 6 is BuyerAccessMode, 7 is SellerAcessMode, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(16);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The returned BitSet is the live field, so changes the caller makes to it alter this
		// entity's load state.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(16);
	/**
	 * Clears or sets all 16 bits, 0 to 15, including bit 15 for OrganizationCode.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<16;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True when any of bits 0 to 15 is set. A setter called with the value already held sets no
	 * bit, so writing back unchanged data leaves this false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<16;i++){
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
		// A new record never loads. An existing record calls loadRest on first access to an
		// unloaded field; whether later calls skip it depends on loadRest marking those fields as
		// loaded.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// The loaded bit is set as well, so a later getter will not call loadRest and overwrite
		// the value just set. The event carries the old and new values after the field is
		// assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Data_Access_Policy_Rules object
	 */
	public static YFS_Data_Access_Policy_Rules newInstance()
	{
		// The instance is created with a null context; one must be set before any database work.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Data_Access_Policy_Rules object
	 */
	public static YFS_Data_Access_Policy_Rules newInstance(YFCDBContext ctx)
	{
		YFS_Data_Access_Policy_Rules retVal = null;
		try
		{
			// The concrete class is loaded by name at run time; any failure to find or create it
			// is rethrown wrapped in a YFCException.
			retVal = (YFS_Data_Access_Policy_Rules)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Data_Access_Policy_RulesImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips lazy loading and, when saved through updateRecursive, is inserted
		// rather than updated.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String data_Access_Policy_Rules_Key = null;
	public String getData_Access_Policy_Rules_Key(){
		loadField( 0 );
		return( data_Access_Policy_Rules_Key );
	}
	public void setData_Access_Policy_Rules_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so changing the key of
		// an unloaded existing record does not trigger loadRest.
		if( !equals( data_Access_Policy_Rules_Key , aValue ) ) {
			String oldValue = data_Access_Policy_Rules_Key;
			data_Access_Policy_Rules_Key = aValue;
			fieldChanged( 0, "DataAccessPolicyRulesKey", oldValue, data_Access_Policy_Rules_Key );
		}
	}
	public String getPrimaryKey(){
		// Returns the field directly, without the loadField call made by the key's getter.
		return( data_Access_Policy_Rules_Key );
	}
    protected String assigned_Buyer_Access_Mode = null;
	public String getAssigned_Buyer_Access_Mode(){
		loadField( 1 );
		return( assigned_Buyer_Access_Mode );
	}
	public void setAssigned_Buyer_Access_Mode( String aValue){
		// Loading first makes the comparison use the stored value, so setting the stored value
		// again records no change.
		loadField( 1 );
		if( !equals( assigned_Buyer_Access_Mode , aValue ) ) {
			String oldValue = assigned_Buyer_Access_Mode;
			assigned_Buyer_Access_Mode = aValue;
			fieldChanged( 1, "AssignedBuyerAccessMode", oldValue, assigned_Buyer_Access_Mode );
		}
	}
    protected String customer_Access_Mode = null;
	public String getCustomer_Access_Mode(){
		loadField( 2 );
		return( customer_Access_Mode );
	}
	public void setCustomer_Access_Mode( String aValue){
		loadField( 2 );
		if( !equals( customer_Access_Mode , aValue ) ) {
			String oldValue = customer_Access_Mode;
			customer_Access_Mode = aValue;
			fieldChanged( 2, "CustomerAccessMode", oldValue, customer_Access_Mode );
		}
	}
    protected String child_Customer_Access = null;
	public String getChild_Customer_Access(){
		loadField( 3 );
		return( child_Customer_Access );
	}
	public void setChild_Customer_Access( String aValue){
		loadField( 3 );
		if( !equals( child_Customer_Access , aValue ) ) {
			String oldValue = child_Customer_Access;
			child_Customer_Access = aValue;
			fieldChanged( 3, "ChildCustomerAccess", oldValue, child_Customer_Access );
		}
	}
    protected String node_Access_Mode = null;
	public String getNode_Access_Mode(){
		loadField( 4 );
		return( node_Access_Mode );
	}
	public void setNode_Access_Mode( String aValue){
		loadField( 4 );
		if( !equals( node_Access_Mode , aValue ) ) {
			String oldValue = node_Access_Mode;
			node_Access_Mode = aValue;
			fieldChanged( 4, "NodeAccessMode", oldValue, node_Access_Mode );
		}
	}
    protected String enterprise_Access_Mode = null;
	public String getEnterprise_Access_Mode(){
		loadField( 5 );
		return( enterprise_Access_Mode );
	}
	public void setEnterprise_Access_Mode( String aValue){
		loadField( 5 );
		if( !equals( enterprise_Access_Mode , aValue ) ) {
			String oldValue = enterprise_Access_Mode;
			enterprise_Access_Mode = aValue;
			fieldChanged( 5, "EnterpriseAccessMode", oldValue, enterprise_Access_Mode );
		}
	}
    protected String buyer_Access_Mode = null;
	public String getBuyer_Access_Mode(){
		loadField( 6 );
		return( buyer_Access_Mode );
	}
	public void setBuyer_Access_Mode( String aValue){
		loadField( 6 );
		if( !equals( buyer_Access_Mode , aValue ) ) {
			String oldValue = buyer_Access_Mode;
			buyer_Access_Mode = aValue;
			fieldChanged( 6, "BuyerAccessMode", oldValue, buyer_Access_Mode );
		}
	}
    protected String seller_Acess_Mode = null;
	public String getSeller_Acess_Mode(){
		loadField( 7 );
		return( seller_Acess_Mode );
	}
	public void setSeller_Acess_Mode( String aValue){
		loadField( 7 );
		if( !equals( seller_Acess_Mode , aValue ) ) {
			String oldValue = seller_Acess_Mode;
			seller_Acess_Mode = aValue;
			fieldChanged( 7, "SellerAcessMode", oldValue, seller_Acess_Mode );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		// Bit 15 is used for both the loaded and changed state of this column.
		loadField( 15 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 15 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 15, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * A new entity starts at lockid 0; a value of -1 tells the DB home to skip the lockid check.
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
    void fireLockIdChange(long newValue) {
        // Raises a Lockid event without changing the field or any flag, so listeners can learn the
        // next lock id before the DB home stores it.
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
    protected boolean DataAccessPolicyOverrideListLoaded = false;
    protected List<YFS_Data_Access_Policy_Override> DataAccessPolicyOverrideList = null;
	public List<YFS_Data_Access_Policy_Override> getDataAccessPolicyOverrideList()
	{
		// The list is read once; after that, the cached list is returned even if rows change in
		// the database.
		if(!DataAccessPolicyOverrideListLoaded) {
		    loadDataAccessPolicyOverrideList();
		}
		return( DataAccessPolicyOverrideList );
	}

	public void setDataAccessPolicyOverrideList(List aList)
	{
		// The list is marked loaded, so a null passed here is returned as null by the getter
		// instead of triggering a database read.
		DataAccessPolicyOverrideList = aList;
		DataAccessPolicyOverrideListLoaded = true;
	}
	protected void loadDataAccessPolicyOverrideList()
	{
		// A new record has no stored children, so no query runs and the list starts empty.
		if( !isNewRecord() )
		{
			String whereClause = getDataAccessPolicyOverrideListWhereClause();
			Object[] arr = { new YFCAttrType( "DataAccessPolicyRulesKey", YFCEntityDBHome.fixDBStringForPS(getData_Access_Policy_Rules_Key()), "String" ) };
			// The single ? of the where clause is bound to this row's key as a String, and
			// Integer.MAX_VALUE lets every matching override row be returned.
			DataAccessPolicyOverrideList = YFS_Data_Access_Policy_OverrideDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
		}
		// A null result is replaced with an empty list, so callers can iterate without a null
		// check.
		if( DataAccessPolicyOverrideList == null )
		{
			DataAccessPolicyOverrideList = new ArrayList();
		}
		DataAccessPolicyOverrideListLoaded = true;
	}

	protected String getDataAccessPolicyOverrideListWhereClause()
	{
		// Must keep exactly one ? placeholder, which loadDataAccessPolicyOverrideList binds to the
		// rules key.
		return(" WHERE YFS_DATA_ACCESS_POLICY_OVERRIDE.DATA_ACCESS_POLICY_RULES_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// The entity has no parent for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Lock checks apply to this row itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Attributes missing from the element are left untouched, so a partial element changes
		// only the fields it names.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; a String
				// column whose value comes back null is set to a single space, matching the blank
				// default used on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any subclass instance can compare equal to a base instance with the same key.
			if(o == null || !(o instanceof YFS_Data_Access_Policy_RulesBase))
			{
				return(false);
			}
			YFS_Data_Access_Policy_RulesBase other = (YFS_Data_Access_Policy_RulesBase) o;
			// If either key is null, only identity counts, so two unsaved entities are never
			// equal. The getters may trigger loadRest on existing records.
			if(!(this.getData_Access_Policy_Rules_Key() != null && other.getData_Access_Policy_Rules_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getData_Access_Policy_Rules_Key(), other.getData_Access_Policy_Rules_Key() ) );
	}

	public int hashCode( )
	{
		// Uses the key's hash when a key exists and the identity hash otherwise, matching the two
		// cases of equals.
		if(this.getData_Access_Policy_Rules_Key() != null)
		{
		 return( this.getData_Access_Policy_Rules_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// The element is named DataAccessPolicyRules.
		return(getXML( doc,template,DATA_ACCESS_POLICY_RULES_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The same epdata object is reused for the after point when it already exists.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template, only the row's own columns are written and the override list is
		// neither loaded nor output.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A matching list tag loads the override list on first use and writes one child
				// element per override row.
				if (isListTag("DataAccessPolicyOverrideList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getDataAccessPolicyOverrideList().iterator();
					while( j.hasNext() )
					{
						YFS_Data_Access_Policy_Override anObj = (YFS_Data_Access_Policy_Override) j.next();
						// When the list template has a child element, that child is used as each
						// row's template and its tag name as the row's element name; otherwise
						// each row is written with its defaults.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// epdata may still be null here if only the after point is implemented.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after extension may replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column and no relationship lists, without calling any extension point;
        // basicDBGetXML below does the same.
        YFCElement retVal =doc.createElement( DATA_ACCESS_POLICY_RULES_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( DATA_ACCESS_POLICY_RULES_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Data_Access_Policy_RulesBase obj )
	{
		// A null template or one with no attributes writes every column; otherwise only the
		// columns it names are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so a column that is null produces no attribute at all.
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

	public final YFS_Data_Access_Policy_RulesBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object holds the state
		// from before the read while this object receives the new values.
		YFS_Data_Access_Policy_RulesBase retVal = (YFS_Data_Access_Policy_RulesBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Data_Access_Policy_Rules readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is that pre-read clone, and the after-read extension receives it alongside this
        // updated object.
        YFS_Data_Access_Policy_Rules oldVal = (YFS_Data_Access_Policy_Rules) basicReadXML( element );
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
		YFS_Data_Access_Policy_RulesBase obj = null;
		try
		{
			// A shallow copy; cloneFields then gives the copy its own flag sets and timestamps, so
			// changing them on one object does not affect the other.
			obj = (YFS_Data_Access_Policy_RulesBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Returns null instead of throwing when cloning is refused.
		return( null );
	}

	private final void cloneFields(YFS_Data_Access_Policy_RulesBase obj)
	{
		// String fields are immutable, so sharing them is harmless; the override list reference is
		// not touched here and is shared with the copy.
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
        // If the home throws, the after-update extension is not invoked; insert, delete and the
        // recursive methods follow the same pattern.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // The home uses this entity's own context, so a context must already be set.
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
	      // Only the data-security extension runs here; the EP_BEFORE_INSERT and EP_AFTER_INSERT
	      // points are not invoked.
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
        // Runs after the before-recursive extension and before any database work, so a subclass
        // can throw from validateDelete to stop the delete.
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
		// A fresh empty array on each call: the entity has no audit references.
		return( new String[0]);
	}

	/**
	 * Has no body, so calling it leaves the entity unchanged.
	 */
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
		// Delegates to the DB home, which is reached from loadField whenever an existing record
		// needs a column it has not loaded.
		home( ).loadRest( this );
	}

}
