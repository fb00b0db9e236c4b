/*
 * Holds one row of the YFS_APPROVAL_RULE_ASSOC table, which ties an approval group key and an
 * order approval rule key to approver counts, signature settings and housekeeping columns. Each of
 * the 14 columns has a bit in two BitSets: loadedFlags records which columns are in memory and
 * flags records which have been changed. On an existing row, a getter or setter whose loaded bit
 * is clear first reads the rest of the row through the DB home. The related group and rule objects
 * are fetched by key on first use and then cached. XML conversion follows the home's attribute
 * list and an optional template, and inserts, updates and deletes are handed to the home, with
 * registry extension points invoked around most of these operations.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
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
 * strategy is that YFS_APPROVAL_RULE_ASSOC table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Approval_Rule_AssocBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same string serves as the table code and, through getTableName, as the table name
		// this entity reports.
		return("YFS_APPROVAL_RULE_ASSOC");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String APPROVAL_RULE_ASSOC_XMLNAME = "ApprovalRuleAssoc";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_DELETE";
	/**
	 * With the constant above, these keys name the registry extension points that the XML, read,
	 * update, insert and delete methods below invoke before and after their work; an extension
	 * registered under a different string is never called.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Rule_Assoc.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Approval_Rule_Assoc.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String APPROVAL_RULE_ASSOC_KEY = "ApprovalRuleAssocKey";
	/**
	 * Each setter below passes the matching string literally to fieldChanged, so property
	 * listeners receive these names.
	 */
	public static final String APPROVAL_GROUP_KEY = "ApprovalGroupKey";
	public static final String ORDER_APPROVAL_RULE_KEY = "OrderApprovalRuleKey";
	public static final String MAX_APPROVER = "MaxApprover";
	public static final String MIN_APPROVER = "MinApprover";
	public static final String SIGNATURE_POLICY = "SignaturePolicy";
	public static final String IS_SIGNATURE_MANDATORY = "IsSignatureMandatory";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * In flag order these are bits 7 to 13: Lockid 7, Createts 8, Modifyts 9, Createuserid 10,
	 * Modifyuserid 11, Createprogid 12, Modifyprogid 13.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( APPROVAL_RULE_ASSOC_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Approval_Rule_Assoc" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Every instance of this class gets the home from getInstance, and home() casts it back
		// for typed calls.
		return( YFS_Approval_Rule_AssocDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Approval_Rule_AssocDBHome home( )
	{
		// A subclass that overrides getDBHomeInstance must still return a
		// YFS_Approval_Rule_AssocDBHome, or this cast throws ClassCastException.
		return( (YFS_Approval_Rule_AssocDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 13 follow field order: 0 is ApprovalRuleAssocKey, 1 is ApprovalGroupKey, 2 is OrderApprovalRuleKey, 3 is MaxApprover, 4 is MinApprover, 5 is SignaturePolicy, 6 is IsSignatureMandatory, then 7 to 13 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(14);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The live BitSet is returned, not a copy, so a caller that changes it changes which
		// fields loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(14);
	/**
	 * Sets or clears all 14 change bits at once; setFlags(false) makes hasChanged return false but
	 * leaves loadedFlags and the field values as they are.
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

	public boolean hasChanged(){
		// True as soon as any one bit is set; for example, after setMax_Approver stores a new
		// value, bit 3 alone makes this return true.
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
		// A new record has no stored row, so only an existing record with bit i clear calls
		// loadRest, and that call is made for the whole row, not just field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		// Setting the loaded bit along with the change bit stops a later getter from calling
		// loadRest and replacing the value just assigned; the event fires after the field is
		// stored.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Approval_Rule_Assoc object
	 */
	public static YFS_Approval_Rule_Assoc newInstance()
	{
		// The object gets a null DB context; setDBContext must be called before any lazy load or
		// persistence call that uses getDBContext.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Approval_Rule_Assoc object
	 */
	public static YFS_Approval_Rule_Assoc newInstance(YFCDBContext ctx)
	{
		YFS_Approval_Rule_Assoc retVal = null;
		try
		{
			// Any failure here, such as the class being absent, lacking a public no-argument
			// constructor or not being a YFS_Approval_Rule_Assoc, is caught and rethrown wrapped
			// in a YFCException.
			retVal = (YFS_Approval_Rule_Assoc)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Approval_Rule_AssocImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField from calling loadRest, so a fresh object never
		// tries to read a row that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String approval_Rule_Assoc_Key = null;
	public String getApproval_Rule_Assoc_Key(){
		loadField( 0 );
		return( approval_Rule_Assoc_Key );
	}
	public void setApproval_Rule_Assoc_Key( String aValue){
		// This setter does not call loadField before comparing, so the comparison and the old
		// value in the event use the key as it currently stands in memory.
		if( !equals( approval_Rule_Assoc_Key , aValue ) ) {
			String oldValue = approval_Rule_Assoc_Key;
			approval_Rule_Assoc_Key = aValue;
			fieldChanged( 0, "ApprovalRuleAssocKey", oldValue, approval_Rule_Assoc_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns whatever key is in memory at the
	 * time.
	 */
	public String getPrimaryKey(){
		return( approval_Rule_Assoc_Key );
	}
    protected String approval_Group_Key = null;
	public String getApproval_Group_Key(){
		loadField( 1 );
		return( approval_Group_Key );
	}
	public void setApproval_Group_Key( String aValue){
		loadField( 1 );
		// Loading first makes the comparison use the stored column: on an existing row whose
		// stored group key is "G1" but not yet loaded, setting "G1" loads the row, finds the
		// values equal and leaves bit 1 clear with no event.
		if( !equals( approval_Group_Key , aValue ) ) {
			String oldValue = approval_Group_Key;
			approval_Group_Key = aValue;
			fieldChanged( 1, "ApprovalGroupKey", oldValue, approval_Group_Key );
		}
	}
    protected String order_Approval_Rule_Key = null;
	public String getOrder_Approval_Rule_Key(){
		loadField( 2 );
		return( order_Approval_Rule_Key );
	}
	public void setOrder_Approval_Rule_Key( String aValue){
		loadField( 2 );
		if( !equals( order_Approval_Rule_Key , aValue ) ) {
			String oldValue = order_Approval_Rule_Key;
			order_Approval_Rule_Key = aValue;
			fieldChanged( 2, "OrderApprovalRuleKey", oldValue, order_Approval_Rule_Key );
		}
	}
    /**
     * A primitive that starts at 0, whereas min_Approver below is a Long that starts at null, so
     * only the minimum can be absent.
     */
    protected long max_Approver = 0;
	public long getMax_Approver(){
		loadField( 3 );
		return( max_Approver );
	}
	public void setMax_Approver( long aValue){
		loadField( 3 );
		if( !equals( max_Approver , aValue ) ) {
			long oldValue = max_Approver;
			max_Approver = aValue;
			fieldChanged( 3, "MaxApprover", oldValue, max_Approver );
		}
	}
    protected Long min_Approver = null;
	public Long getMin_Approver(){
		loadField( 4 );
		return( min_Approver );
	}
	public void setMin_Approver( Long aValue){
		loadField( 4 );
		if( !equals( min_Approver , aValue ) ) {
			Long oldValue = min_Approver;
			min_Approver = aValue;
			fieldChanged( 4, "MinApprover", oldValue, min_Approver );
		}
	}
	public void setMin_Approver( long aValue){
		// Boxes the value and goes through the same check, so calling setMin_Approver(3) when the
		// field already holds 3 sets no flag and fires no event.
		setMin_Approver( Long.valueOf(aValue) );
	}
    protected String signature_Policy = null;
	public String getSignature_Policy(){
		loadField( 5 );
		return( signature_Policy );
	}
	public void setSignature_Policy( String aValue){
		loadField( 5 );
		if( !equals( signature_Policy , aValue ) ) {
			String oldValue = signature_Policy;
			signature_Policy = aValue;
			fieldChanged( 5, "SignaturePolicy", oldValue, signature_Policy );
		}
	}
    protected String is_Signature_Mandatory = null;
	public String getIs_Signature_Mandatory(){
		loadField( 6 );
		return( is_Signature_Mandatory );
	}
	public void setIs_Signature_Mandatory( String aValue){
		loadField( 6 );
		if( !equals( is_Signature_Mandatory , aValue ) ) {
			String oldValue = is_Signature_Mandatory;
			is_Signature_Mandatory = aValue;
			fieldChanged( 6, "IsSignatureMandatory", oldValue, is_Signature_Mandatory );
		}
	}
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
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change with the current field as the old value, but neither stores
        // newValue nor sets any flag bit.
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
     * Kept apart from loadedFlags; once true, getApprovalGroup never queries again, even if
     * approval_Group_Key changes later, until setApprovalGroup is called again.
     */
    boolean approvalGroupLoaded = false;
    protected YFS_Approval_Group approvalGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Approval_Group
     */
    public  YFS_Approval_Group getApprovalGroup()
    {
        if( !approvalGroupLoaded) {
			loadapprovalGroup();
		}
        return( approvalGroup);
    }

    public void setApprovalGroup( YFS_Approval_Group aValue)
    {
        approvalGroup = aValue;
        // The flag is set even for null, so a void key or an empty lookup is cached as no group
        // and is not looked up again.
        approvalGroupLoaded = true;
    }

    protected void loadapprovalGroup()
    {
		// getApproval_Group_Key may call loadRest on an existing row; a void key sets the group to
		// null with no query.
		if( YFCCommon.isVoid( getApproval_Group_Key())) {
			setApprovalGroup( null );
		}
        else {
			String whereClause = " WHERE (YFS_APPROVAL_GROUP.APPROVAL_GROUP_KEY = ? )";
			// The key is bound as a prepared statement parameter after fixDBStringForPS rather
			// than written into the where clause, and the result is cast to YFS_Approval_Group.
			Object[] arr = { new YFCAttrType( "ApprovalGroupKey", YFCEntityDBHome.fixDBStringForPS(getApproval_Group_Key()), "String" ) };
			setApprovalGroup((YFS_Approval_Group)YFS_Approval_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderApprovalRuleLoaded = false;
    protected YFS_Order_Approval_Rule orderApprovalRule;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Approval_Rule
     */
    public  YFS_Order_Approval_Rule getOrderApprovalRule()
    {
        // Same lazy pattern as the approval group: the first call with the flag clear looks the
        // rule up by key, and every later call returns the cached object.
        if( !orderApprovalRuleLoaded) {
			loadorderApprovalRule();
		}
        return( orderApprovalRule);
    }

    public void setOrderApprovalRule( YFS_Order_Approval_Rule aValue)
    {
        orderApprovalRule = aValue;
        orderApprovalRuleLoaded = true;
    }

    protected void loadorderApprovalRule()
    {
		if( YFCCommon.isVoid( getOrder_Approval_Rule_Key())) {
			setOrderApprovalRule( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_APPROVAL_RULE.ORDER_APPROVAL_RULE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderApprovalRuleKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Approval_Rule_Key()), "String" ) };
			setOrderApprovalRule((YFS_Order_Approval_Rule)YFS_Order_Approval_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is supplied for data security, whatever the relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity, so locking applies to this record rather than to a
		// related one.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Columns the element does not carry keep their current values, so an element with
			// only MaxApprover changes only that column, and only through setAttrForXMLName.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp, and a null
				// value for a String column is stored as a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Approval_Rule_AssocBase))
			{
				return(false);
			}
			YFS_Approval_Rule_AssocBase other = (YFS_Approval_Rule_AssocBase) o;
			// Unless both keys are non-null, equality falls back to identity: two unsaved objects
			// with null keys are unequal even if every other field matches. The getter calls may
			// trigger loadRest.
			if(!(this.getApproval_Rule_Assoc_Key() != null && other.getApproval_Rule_Assoc_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getApproval_Rule_Assoc_Key(), other.getApproval_Rule_Assoc_Key() ) );
	}

	public int hashCode( )
	{
		// Keyed objects hash by their key string, so two instances of the same row land in the
		// same bucket, as equals needs.
		if(this.getApproval_Rule_Assoc_Key() != null)
		{
		 return( this.getApproval_Rule_Assoc_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,APPROVAL_RULE_ASSOC_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before-extension runs only if one is registered, and epdata is built only when some
		// extension needs it.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only template children named ApprovalGroup or OrderApprovalRule add nested elements,
		// each built with that child node as its template; other children are ignored, and each
		// check may load the related object from the database.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("ApprovalGroup".equals(tagName ) && getApprovalGroup() != null) {
					retVal.appendChild( getApprovalGroup().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderApprovalRule".equals(tagName ) && getOrderApprovalRule() != null) {
					retVal.appendChild( getOrderApprovalRule().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The epdata from the before phase is reused so both phases share one object, and the
			// element returned is whatever the after-extension leaves in epdata.retVal.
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

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and invokes no extension points.
        YFCElement retVal =doc.createElement( APPROVAL_RULE_ASSOC_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change what it writes.
        YFCElement retVal =doc.createElement( APPROVAL_RULE_ASSOC_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Approval_Rule_AssocBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one without attributes means every column is written; a template
		// carrying only MaxApprover limits the output to that one attribute.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are skipped, so unset columns produce no attribute; Double uses the
			// numeric overload and other values use String.valueOf, so a max approver of 5 becomes
			// "5".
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

	public final YFS_Approval_Rule_AssocBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned object holds the values as
		// they were, while this object receives the element's values.
		YFS_Approval_Rule_AssocBase retVal = (YFS_Approval_Rule_AssocBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Approval_Rule_Assoc readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The value returned and handed to AFTER_READ_XML is that earlier snapshot; the updated
        // values are on this object.
        YFS_Approval_Rule_Assoc oldVal = (YFS_Approval_Rule_Assoc) basicReadXML( element );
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
		YFS_Approval_Rule_AssocBase obj = null;
		try
		{
			// super.clone copies fields shallowly; cloneFields then gives the copy its own flag
			// sets and timestamps, while strings, the Long and any cached related objects stay
			// shared by reference.
			obj = (YFS_Approval_Rule_AssocBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_Approval_Rule_AssocBase obj)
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
        // Extensions are invoked here without an isImplemented check, and if home().update throws,
        // AFTER_UPDATE is not invoked.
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
        // The home walks the object tree; the recursive extension points bracket the whole walk,
        // not each object in it.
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
        // As with update, AFTER_INSERT runs only if the home insert returns normally.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Only the data security hook runs here; neither BEFORE_INSERT nor AFTER_INSERT is
	      // invoked on this path.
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
        // Validation runs after BEFORE_DELETE_RECURSIVE, so that extension also sees deletes that
        // validation rejects; an override that throws stops the call before the home deletes
        // anything.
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
        // Plain delete does not call validateDelete, so an override of it affects only
        // deleteRecursive.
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
		// A new empty array on each call; this entity names no audit references.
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
		// Entities of this class always report themselves as live rows, not history.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called from loadField whenever an existing row's requested bit is clear; the home does
		// the reading.
		home( ).loadRest( this );
	}

}
