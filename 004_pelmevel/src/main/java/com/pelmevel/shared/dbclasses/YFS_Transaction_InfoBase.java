/*
 * Represents one row of the YFS_TRANSACTION_INFO table as an entity whose column fields load
 * lazily and track changes in two fifteen-bit sets. Getters and setters of an existing record call
 * loadField, which asks the DB home to load the remaining columns when an unloaded field is
 * touched; setters then mark the field as both changed and loaded before firing a property change.
 * Two child lists, violations and approvers, are queried by the transaction info key on first
 * access, and each child points back to this entity. XML comes in through readXML, which fills
 * this object from an element and returns a clone of its earlier state. XML goes out through
 * getXML, which writes the columns a template asks for plus any child lists it names, while the
 * persistence methods wrap the DB home's insert, update and delete calls between before and after
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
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
 * strategy is that YFS_TRANSACTION_INFO table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_InfoBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table name, which getTableName also returns for each instance.
		return("YFS_TRANSACTION_INFO");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_INFO_XMLNAME = "TransactionInfo";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Info.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Info.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Info.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Info.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Info.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Info.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Info.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Info.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Info.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Info.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Info.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Info.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Info.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Info.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_INFO_KEY = "TransactionInfoKey";
	public static final String TRANSACTION_INFO_ID = "TransactionInfoID";
	public static final String STATUS = "Status";
	public static final String INPUT_XML = "InputXML";
	public static final String SERVICE_NAME = "ServiceName";
	public static final String PERFORMED_BY = "PerformedBy";
	public static final String ENTITY_NAME = "EntityName";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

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
		return( TRANSACTION_INFO_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Info" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The home that runs the SQL for this table; home() casts this result to the concrete home
		// type.
		return( YFS_Transaction_InfoDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_InfoDBHome home( )
	{
		return( (YFS_Transaction_InfoDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is TransactionInfoKey, 1 is TransactionInfoID, 2 is Status, 3 is InputXML, 4 is ServiceName, 5 is PerformedBy, 6 is EntityName, then 7 to 13 for the housekeeping fields, 14 is OrderHeaderKey.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the field itself, not a copy, so a caller that changes the set also changes what
		// loadField sees.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Passing false clears every change flag, so hasChanged returns false until a setter records a
	 * new change; passing true marks every field as changed, housekeeping fields included.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<15;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Stops at the first set flag; a fresh instance, or one after setFlags(false), returns false.
	 */
	public boolean hasChanged(){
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
		// A new record has nothing stored, so it never loads. For an existing record, every call
		// made while bit i is clear repeats loadRest; fieldChanged sets the bit for each changed
		// field.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit together with the changed bit means a later get or set of the
		// same field skips loadRest and keeps the value just assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Info object
	 */
	public static YFS_Transaction_Info newInstance()
	{
		// Creates an instance with no DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Info object
	 */
	public static YFS_Transaction_Info newInstance(YFCDBContext ctx)
	{
		YFS_Transaction_Info retVal = null;
		try
		{
			// The implementation class is looked up by name at run time, so a missing class, a
			// failed instantiation or a failed cast is rethrown wrapped in a YFCException.
			retVal = (YFS_Transaction_Info)
				Class.forName("com.pelmevel.shared.dbi.YFS_Transaction_InfoImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new keeps loadField and the child-list loaders from reading the
		// database for this object; ctx may be null, as newInstance() passes it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Info_Key = null;
	public String getTransaction_Info_Key(){
		loadField( 0 );
		return( transaction_Info_Key );
	}
	public void setTransaction_Info_Key( String aValue){
		// Unlike the other setters, this one compares against the key as held in memory, without
		// calling loadField first.
		if( !equals( transaction_Info_Key , aValue ) ) {
			String oldValue = transaction_Info_Key;
			transaction_Info_Key = aValue;
			fieldChanged( 0, "TransactionInfoKey", oldValue, transaction_Info_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly, without loadField, so a new record returns null until a key is
		// set.
		return( transaction_Info_Key );
	}
    protected String transaction_Info_ID = null;
	public String getTransaction_Info_ID(){
		loadField( 1 );
		return( transaction_Info_ID );
	}
	public void setTransaction_Info_ID( String aValue){
		// Loading first makes the comparison run against the stored value rather than the initial
		// null, so setting a field to its stored value records no change and fires no event.
		loadField( 1 );
		if( !equals( transaction_Info_ID , aValue ) ) {
			String oldValue = transaction_Info_ID;
			transaction_Info_ID = aValue;
			fieldChanged( 1, "TransactionInfoID", oldValue, transaction_Info_ID );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 2 );
		return( status );
	}
	public void setStatus( String aValue){
		loadField( 2 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 2, "Status", oldValue, status );
		}
	}
    protected String input_XML = null;
	public String getInput_XML(){
		loadField( 3 );
		return( input_XML );
	}
	public void setInput_XML( String aValue){
		loadField( 3 );
		if( !equals( input_XML , aValue ) ) {
			String oldValue = input_XML;
			input_XML = aValue;
			fieldChanged( 3, "InputXML", oldValue, input_XML );
		}
	}
    protected String service_Name = null;
	public String getService_Name(){
		loadField( 4 );
		return( service_Name );
	}
	public void setService_Name( String aValue){
		loadField( 4 );
		if( !equals( service_Name , aValue ) ) {
			String oldValue = service_Name;
			service_Name = aValue;
			fieldChanged( 4, "ServiceName", oldValue, service_Name );
		}
	}
    protected String performed_By = null;
	public String getPerformed_By(){
		loadField( 5 );
		return( performed_By );
	}
	public void setPerformed_By( String aValue){
		loadField( 5 );
		if( !equals( performed_By , aValue ) ) {
			String oldValue = performed_By;
			performed_By = aValue;
			fieldChanged( 5, "PerformedBy", oldValue, performed_By );
		}
	}
    protected String entity_Name = null;
	public String getEntity_Name(){
		loadField( 6 );
		return( entity_Name );
	}
	public void setEntity_Name( String aValue){
		loadField( 6 );
		if( !equals( entity_Name , aValue ) ) {
			String oldValue = entity_Name;
			entity_Name = aValue;
			fieldChanged( 6, "EntityName", oldValue, entity_Name );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		// OrderHeaderKey uses bit 14, after the housekeeping bits 7 to 13, even though its
		// accessors come before theirs here.
		loadField( 14 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 14 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 14, "OrderHeaderKey", oldValue, order_Header_Key );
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
        // Fires a Lockid change from the current value to newValue, but stores nothing and sets no
        // flag, so lockid keeps its old value.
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
     * Set once the violation list has been queried or assigned; the getter checks it so that the
     * query runs only while it is false.
     */
    protected boolean Transaction_ViolationListLoaded = false;
    public boolean isTransaction_ViolationListLoaded()
    {
        return ( Transaction_ViolationListLoaded);
    }

    protected List<YFS_Transaction_Violation> Transaction_ViolationList = null;
    public void addTransaction_Violation(YFS_Transaction_Violation anObj)
    {
       // Goes through the getter, so for an existing record whose list is not loaded yet, the
       // stored violations are queried first and anObj is appended after them.
       getTransaction_ViolationList().add(anObj);
    }

	public List<YFS_Transaction_Violation> getTransaction_ViolationList()
	{
		if(!Transaction_ViolationListLoaded) {
		    loadTransaction_ViolationList();
		}
		return( Transaction_ViolationList );
	}

	public void setTransaction_ViolationList(List aList)
	{
		// Accepts any list, null included, and marks it loaded, so the getter then returns it
		// unchanged without querying; a null list is not replaced by an empty one here.
		Transaction_ViolationList = aList;
		Transaction_ViolationListLoaded = true;
	}
	protected void loadTransaction_ViolationList()
	{
		// A new record has no stored children, so it skips the query and ends up with an empty
		// list.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_ViolationListWhereClause();
			// The current key, read through its getter, is bound to the single ? placeholder of
			// the where clause.
			Object[] arr = { new YFCAttrType( "TransactionInfoKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Info_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit asks for every matching violation row.
			Transaction_ViolationList = YFS_Transaction_ViolationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Transaction_ViolationList.iterator();
			while( i.hasNext())
			{
				YFS_Transaction_Violation o = (YFS_Transaction_Violation) i.next();
				// Each loaded violation gets a reference back to this instance, so navigating from
				// a child returns this same object.
				o.setTransaction_Info((YFS_Transaction_Info)this);
			}
		}
		// Guarantees a non-null list after loading, as happens for a new record or if the home
		// returns null.
		if( Transaction_ViolationList == null )
		{
			Transaction_ViolationList = new ArrayList();
		}
		Transaction_ViolationListLoaded = true;
	}

	protected String getTransaction_ViolationListWhereClause()
	{
		// A subclass that overrides this must keep exactly one ? placeholder, because
		// loadTransaction_ViolationList binds one key value.
		return(" WHERE YFS_TRANSACTION_VIOLATION.TRANSACTION_INFO_KEY=  ? ");
	}

    protected boolean Transaction_ApproverListLoaded = false;
    public boolean isTransaction_ApproverListLoaded()
    {
        return ( Transaction_ApproverListLoaded);
    }

    protected List<YFS_Transaction_Approver> Transaction_ApproverList = null;
    public void addTransaction_Approver(YFS_Transaction_Approver anObj)
    {
       // Follows the same lazy path as addTransaction_Violation, for approvers.
       getTransaction_ApproverList().add(anObj);
    }

	public List<YFS_Transaction_Approver> getTransaction_ApproverList()
	{
		if(!Transaction_ApproverListLoaded) {
		    loadTransaction_ApproverList();
		}
		return( Transaction_ApproverList );
	}

	public void setTransaction_ApproverList(List aList)
	{
		Transaction_ApproverList = aList;
		Transaction_ApproverListLoaded = true;
	}
	protected void loadTransaction_ApproverList()
	{
		// Mirrors loadTransaction_ViolationList for the approver table, with the same key binding,
		// back-reference and empty-list fallback.
		if( !isNewRecord() )
		{
			String whereClause = getTransaction_ApproverListWhereClause();
			Object[] arr = { new YFCAttrType( "TransactionInfoKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Info_Key()), "String" ) };
			Transaction_ApproverList = YFS_Transaction_ApproverDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Transaction_ApproverList.iterator();
			while( i.hasNext())
			{
				YFS_Transaction_Approver o = (YFS_Transaction_Approver) i.next();
				o.setTransaction_Info((YFS_Transaction_Info)this);
			}
		}
		if( Transaction_ApproverList == null )
		{
			Transaction_ApproverList = new ArrayList();
		}
		Transaction_ApproverListLoaded = true;
	}

	protected String getTransaction_ApproverListWhereClause()
	{
		// An override must keep the single ? placeholder that loadTransaction_ApproverList binds.
		return(" WHERE YFS_TRANSACTION_APPROVER.TRANSACTION_INFO_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for every relationship name, so no parent entity is supplied for data
		// security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// This row serves as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Walks the home's column list rather than the element's attributes, so element attributes
		// that name no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are both parsed with YTimestamp.newTimestamp; other
				// types pass the string through unchanged, except a null value for a String
				// column, which becomes a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Transaction_InfoBase))
			{
				return(false);
			}
			YFS_Transaction_InfoBase other = (YFS_Transaction_InfoBase) o;
			// When either key is null, as with two new records before their keys are set, equality
			// falls back to identity; two distinct objects with the same non-null key are equal
			// even if their other fields differ. Reading the keys through the getter can trigger
			// loadRest on an existing record.
			if(!(this.getTransaction_Info_Key() != null && other.getTransaction_Info_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Info_Key(), other.getTransaction_Info_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes the key when there is one, which matches equals, and otherwise falls back to the
		// superclass hash; assigning a key after the object has been added to a hash-based
		// collection changes its hash.
		if(this.getTransaction_Info_Key() != null)
		{
		 return( this.getTransaction_Info_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses TransactionInfo as the element name.
		return(getXML( doc,template,TRANSACTION_INFO_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extension's content object is only created when an implementation is
		// registered.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Without a template only the columns are written; child lists appear only when a child of
		// the template names them.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A template child that matches the violation list tag becomes a list element with
				// one element per violation. Its first child element, if present, serves as both
				// the template and the element name for each item.
				if (isListTag("TransactionViolationList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_ViolationList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Violation anObj = (YFS_Transaction_Violation) j.next();
						// With no item template, each child writes itself with its default element
						// name and no template.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("TransactionApproverList", tagName)) {
					// Approver lists are handled the same way as violation lists.
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getTransaction_ApproverList().iterator();
					while( j.hasNext() )
					{
						YFS_Transaction_Approver anObj = (YFS_Transaction_Approver) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Reuses the before content object when one exists, so both extensions share it; the
			// after extension can replace the returned element through epdata.retVal.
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
        YFCElement retVal =doc.createElement( TRANSACTION_INFO_XMLNAME);
        // A null template makes writeXML write every column with a non-null value; no extension
        // points run and no child lists are written.
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Produces the same output as basicGetXML, but is final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( TRANSACTION_INFO_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// An overridable hook that getXML calls to write the columns before it adds any child
		// lists.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_InfoBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A template with no attributes counts the same as no template, so every column is
		// written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Otherwise only the columns the template names are written; for example, a template
			// that carries just Status yields at most one attribute.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Every call in this class passes this as obj, so the values come from this object's
			// fields.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time and date values use the element's typed setters, doubles use the double setter
			// and anything else its string form; null values leave the attribute out.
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

	public final YFS_Transaction_InfoBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so retVal keeps the state
		// from before the read while this object receives the element's values.
		YFS_Transaction_InfoBase retVal = (YFS_Transaction_InfoBase)clone();
		setAttributes(element  );
		// Relationship lists are read into the clone, not into this object.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Transaction_Info readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy from before the read, and this object holds the new values; the after
        // extension receives both.
        YFS_Transaction_Info oldVal = (YFS_Transaction_Info) basicReadXML( element );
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
		YFS_Transaction_InfoBase obj = null;
		try
		{
			// cloneFields gives the copy its own flag sets and timestamps, so changing a field on
			// one object leaves the other's flags alone; strings are immutable and need no copy.
			obj = (YFS_Transaction_InfoBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when the superclass refuses to clone; basicReadXML would then return null.
		return( null );
	}

	private final void cloneFields(YFS_Transaction_InfoBase obj)
	{
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Copies each timestamp only when it is set, so null stays null.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Extensions run without an isImplemented check around the home call; if the home throws,
        // the after extension does not run.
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
        // The home walks the object tree; the extensions run once, around the whole call.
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
        // The home assigns the key as part of this insert, unlike insertNoKeyGen.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Unlike insert, only the beforeInsert data-security extensions run here; the before and
	      // after insert extension points are not invoked.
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
        // Validation runs after the before extension, so that extension sees the record even when
        // validation then rejects the delete; delete() does not call validateDelete.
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
        // Deletes only this row through the home, between the before and after delete extension
        // points.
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
		// Delegates to the home; loadField calls this when an existing record touches an unloaded
		// field.
		home( ).loadRest( this );
	}

}
