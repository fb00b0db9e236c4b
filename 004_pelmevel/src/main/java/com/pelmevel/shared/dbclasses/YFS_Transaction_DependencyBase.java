/*
 * Maps one row of the transaction dependency table to an object whose fifteen fields are loaded
 * lazily, tracked for changes and converted to and from XML. newInstance builds new records. For
 * an existing record, each getter and most setters first call loadField, which reads the columns
 * not yet loaded through the home's loadRest. Each real change goes through fieldChanged, which
 * marks the field changed and loaded and fires a property change event. The related transaction
 * and dependency group are fetched by a where-clause query on first access and cached behind a
 * loaded flag. Writes, deletes and XML conversion go through the DB home, bracketed by registry
 * extension points.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Dependency;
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
 * strategy is that YFS_TRANSACTION_DEPENDENCY table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Transaction_DependencyBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The table code is also returned as the table name by getTableName.
		return("YFS_TRANSACTION_DEPENDENCY");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String TRANSACTION_DEPENDENCY_XMLNAME = "TransactionDependency";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Transaction_Dependency.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Transaction_Dependency.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency.AFTER_DELETE_RECURSIVE";
	/**
	 * The get-XML and read-XML points are invoked only when the registry reports them implemented,
	 * so no content object is built otherwise; the update, insert and delete points are passed to
	 * invokeExtensions without that check.
	 */
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Transaction_Dependency.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Transaction_Dependency.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Transaction_Dependency.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Transaction_Dependency.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Transaction_Dependency.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Transaction_Dependency.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Transaction_Dependency.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Transaction_Dependency.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Transaction_Dependency.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String TRANSACTION_DEPENDENCY_KEY = "TransactionDependencyKey";
	public static final String TEMPLATE_XML = "TemplateXML";
	public static final String CONDITION_KEY = "ConditionKey";
	public static final String TRANSACTION_KEY = "TransactionKey";
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	/**
	 * The dependency group is looked up by this Grp key, not by the Group key two lines below.
	 */
	public static final String TRANSACTION_DEPENDENCY_GRP_KEY = "TransactionDependencyGrpKey";
	public static final String TRANSACTION_DEPENDENCY_NAME = "TransactionDependencyName";
	public static final String TRANSACTION_DEPENDENCY_GROUP_KEY = "TransactionDependencyGroupKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This is also the default element name used by getXML and by both basic XML writers.
	 */
	public String getEntityMetaName()
	{
		return( TRANSACTION_DEPENDENCY_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Transaction_Dependency" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result to the dependency home, so an override that returns any other
		// home type fails there with a ClassCastException.
		return( YFS_Transaction_DependencyDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Transaction_DependencyDBHome home( )
	{
		return( (YFS_Transaction_DependencyDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 14 follow field order: 0 is TransactionDependencyKey, 1 is TemplateXML, 2 is ConditionKey, 3 is TransactionKey, 4 is EnterpriseKey, 5 is TransactionDependencyGrpKey, 6 is TransactionDependencyName, 7 is TransactionDependencyGroupKey, then 8 to 14 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it also changes
		// what loadField treats as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * true marks all fifteen fields as changed and false clears them all; the loaded bits are left
	 * alone.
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
	 * A setter given a value equal to the current one sets no bit, so writing back the same value
	 * does not count as a change.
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
		// A new record has no row to read, so it never loads; for an existing record, any field
		// whose loaded bit is set, either from the database or from a setter through fieldChanged,
		// returns without a read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps loadField from reading a field again after it has
		// been set locally.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Transaction_Dependency object
	 */
	public static YFS_Transaction_Dependency newInstance()
	{
		// Delegates with a null DB context.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Transaction_Dependency object
	 */
	public static YFS_Transaction_Dependency newInstance(YFCDBContext ctx)
	{
		YFS_Transaction_Dependency retVal = null;
		try
		{
			// Any failure here, including a missing class, a class that can't be instantiated or a
			// failed cast, is caught as Exception and rethrown as YFCException, which must be
			// unchecked because this method declares no throws.
			retVal = (YFS_Transaction_Dependency)
				Class.forName("com.pelmevel.shared.dbi.YFS_Transaction_DependencyImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record as new before it is returned keeps loadField from querying for a row
		// that does not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String transaction_Dependency_Key = null;
	public String getTransaction_Dependency_Key(){
		loadField( 0 );
		return( transaction_Dependency_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing, so the old
	 * value in the event can be the unloaded null.
	 */
	public void setTransaction_Dependency_Key( String aValue){
		if( !equals( transaction_Dependency_Key , aValue ) ) {
			String oldValue = transaction_Dependency_Key;
			transaction_Dependency_Key = aValue;
			fieldChanged( 0, "TransactionDependencyKey", oldValue, transaction_Dependency_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so no load is triggered here.
	 */
	public String getPrimaryKey(){
		return( transaction_Dependency_Key );
	}
    protected String template_Xml = null;
	public String getTemplate_Xml(){
		loadField( 1 );
		return( template_Xml );
	}
	public void setTemplate_Xml( String aValue){
		// Loading first makes the equality check and the old value in the property event reflect
		// the stored value rather than an unloaded null.
		loadField( 1 );
		if( !equals( template_Xml , aValue ) ) {
			String oldValue = template_Xml;
			template_Xml = aValue;
			fieldChanged( 1, "TemplateXML", oldValue, template_Xml );
		}
	}
    protected String condition_Key = null;
	public String getCondition_Key(){
		loadField( 2 );
		return( condition_Key );
	}
	public void setCondition_Key( String aValue){
		loadField( 2 );
		if( !equals( condition_Key , aValue ) ) {
			String oldValue = condition_Key;
			condition_Key = aValue;
			fieldChanged( 2, "ConditionKey", oldValue, condition_Key );
		}
	}
    protected String transaction_Key = null;
	public String getTransaction_Key(){
		loadField( 3 );
		return( transaction_Key );
	}
	public void setTransaction_Key( String aValue){
		loadField( 3 );
		if( !equals( transaction_Key , aValue ) ) {
			String oldValue = transaction_Key;
			transaction_Key = aValue;
			fieldChanged( 3, "TransactionKey", oldValue, transaction_Key );
		}
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		loadField( 4 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		loadField( 4 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 4, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String transaction_Dependency_Grp_Key = null;
	public String getTransaction_Dependency_Grp_Key(){
		loadField( 5 );
		return( transaction_Dependency_Grp_Key );
	}
	public void setTransaction_Dependency_Grp_Key( String aValue){
		loadField( 5 );
		if( !equals( transaction_Dependency_Grp_Key , aValue ) ) {
			String oldValue = transaction_Dependency_Grp_Key;
			transaction_Dependency_Grp_Key = aValue;
			fieldChanged( 5, "TransactionDependencyGrpKey", oldValue, transaction_Dependency_Grp_Key );
		}
	}
    protected String transaction_Dependency_Name = null;
	public String getTransaction_Dependency_Name(){
		loadField( 6 );
		return( transaction_Dependency_Name );
	}
	public void setTransaction_Dependency_Name( String aValue){
		loadField( 6 );
		if( !equals( transaction_Dependency_Name , aValue ) ) {
			String oldValue = transaction_Dependency_Name;
			transaction_Dependency_Name = aValue;
			fieldChanged( 6, "TransactionDependencyName", oldValue, transaction_Dependency_Name );
		}
	}
    protected String transaction_Dependency_Group_Key = null;
	public String getTransaction_Dependency_Group_Key(){
		loadField( 7 );
		return( transaction_Dependency_Group_Key );
	}
	public void setTransaction_Dependency_Group_Key( String aValue){
		loadField( 7 );
		if( !equals( transaction_Dependency_Group_Key , aValue ) ) {
			String oldValue = transaction_Dependency_Group_Key;
			transaction_Dependency_Group_Key = aValue;
			fieldChanged( 7, "TransactionDependencyGroupKey", oldValue, transaction_Dependency_Group_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 8 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 8 );
		// A new record starts with lockid 0; the comparison uses the inherited equals overload for
		// the two longs.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 8, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue without storing newValue or
        // setting any flag.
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
    boolean transactionLoaded = false;
    protected YFS_Transaction transaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction
     */
    public  YFS_Transaction getTransaction()
    {
        // A loaded flag is used instead of a null test so that a lookup which found no row is
        // cached as null and not repeated.
        if( !transactionLoaded) {
			loadtransaction();
		}
        return( transaction);
    }

    /**
     * Marks the relation as loaded even for null, which suppresses any later lookup;
     * transaction_Key itself is not changed.
     */
    public void setTransaction( YFS_Transaction aValue)
    {
        transaction = aValue;
        transactionLoaded = true;
    }

    protected void loadtransaction()
    {
		// A void key caches null without a query; for example, with transaction_Key null,
		// getTransaction returns null and sets the flag.
		if( YFCCommon.isVoid( getTransaction_Key())) {
			setTransaction( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION.TRANSACTION_KEY = ? )";
			// The key is bound as a prepared-statement parameter after passing through
			// fixDBStringForPS, not concatenated into the where clause.
			Object[] arr = { new YFCAttrType( "TransactionKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Key()), "String" ) };
			setTransaction((YFS_Transaction)YFS_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean transactionDependencyGroupLoaded = false;
    protected YFS_Transaction_Dependency transactionDependencyGroup;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction_Dependency
     */
    public  YFS_Transaction_Dependency getTransactionDependencyGroup()
    {
        if( !transactionDependencyGroupLoaded) {
			loadtransactionDependencyGroup();
		}
        return( transactionDependencyGroup);
    }

    public void setTransactionDependencyGroup( YFS_Transaction_Dependency aValue)
    {
        transactionDependencyGroup = aValue;
        transactionDependencyGroupLoaded = true;
    }

    protected void loadtransactionDependencyGroup()
    {
		// The group is another row of this same table, found by matching this row's Grp key
		// against that row's TransactionDependencyKey; a void Grp key caches null.
		if( YFCCommon.isVoid( getTransaction_Dependency_Grp_Key())) {
			setTransactionDependencyGroup( null );
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION_DEPENDENCY.TRANSACTION_DEPENDENCY_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TransactionDependencyKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Dependency_Grp_Key()), "String" ) };
			setTransactionDependencyGroup((YFS_Transaction_Dependency)YFS_Transaction_DependencyDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * No relationship name yields a parent entity for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity.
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
		// The loop runs over the home's column attributes, so attributes of the element that match
		// no column are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are both parsed with YTimestamp.newTimestamp; any
				// other type is passed on as its string, and a null value for a String column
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
			if(o == null || !(o instanceof YFS_Transaction_DependencyBase))
			{
				return(false);
			}
			YFS_Transaction_DependencyBase other = (YFS_Transaction_DependencyBase) o;
			// If either key is null, for example on two unsaved new records, equality falls back
			// to identity; otherwise two distinct objects with key K1 are equal. The getters may
			// run loadRest on existing records.
			if(!(this.getTransaction_Dependency_Key() != null && other.getTransaction_Dependency_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getTransaction_Dependency_Key(), other.getTransaction_Dependency_Key() ) );
	}

	public int hashCode( )
	{
		// Hashes by key when there is one, matching equals; an object hashed before its key is set
		// gets a different hash afterwards.
		if(this.getTransaction_Dependency_Key() != null)
		{
		 return( this.getTransaction_Dependency_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,TRANSACTION_DEPENDENCY_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// epdata is created only if a before or after extension exists and is shared between the
		// two, so the after extension sees the same content object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written first, then a child element for each matching template
		// child.
		getMyXML( retVal, template);
		if(template != null){
			// Only template children tagged Transaction or TransactionDependencyGroup produce
			// output, and only when the related entity exists; each child serves as that entity's
			// own template. Calling the getter runs its lookup query on first use.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Transaction".equals(tagName ) && getTransaction() != null) {
					retVal.appendChild( getTransaction().getXML( doc, tmpNode, tagName));
				}
				else if ("TransactionDependencyGroup".equals(tagName ) && getTransactionDependencyGroup() != null) {
					retVal.appendChild( getTransactionDependencyGroup().getXML( doc, tmpNode, tagName));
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
			// The after extension can replace the element, so the returned value is taken back
			// from epdata.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no extension points and no related child elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_DEPENDENCY_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Same output as basicGetXML, but declared final so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( TRANSACTION_DEPENDENCY_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Transaction_DependencyBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// With no template, or a template with no attributes, every column is written; a template
		// such as TransactionDependency with only a TransactionKey attribute writes just that one
		// column.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// A null value writes no attribute, so unset String or timestamp fields are absent
			// from the output.
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use the typed setAttribute overloads; any other value
			// is written with String.valueOf, so a lockid of 3 becomes "3".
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

	public final YFS_Transaction_DependencyBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes changes this object, so the returned object
		// holds the state before reading while this object holds the new values.
		YFS_Transaction_DependencyBase retVal = (YFS_Transaction_DependencyBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Transaction_Dependency readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The pre-read snapshot is what the after extension receives alongside the element, and it
        // is also what this method returns.
        YFS_Transaction_Dependency oldVal = (YFS_Transaction_Dependency) basicReadXML( element );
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
		YFS_Transaction_DependencyBase obj = null;
		try
		{
			// super.clone gives a shallow copy; cloneFields then gives the copy its own flag sets
			// and timestamps, so later setters on either object leave the other's flags alone.
			// Strings and the cached related entities stay shared.
			obj = (YFS_Transaction_DependencyBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// A CloneNotSupportedException yields null, which basicReadXML would then return.
		return( null );
	}

	private final void cloneFields(YFS_Transaction_DependencyBase obj)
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
        // The before extension, the home write and the after extension run in order; if the home
        // throws, the exception propagates and the after extension does not run.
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
        // The home does the tree traversal; the extension points fire once around the whole tree
        // operation.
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
	      // Runs the data security extensions under "beforeInsert" instead of the registry insert
	      // points, so BEFORE_INSERT and AFTER_INSERT are not invoked on this path.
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
        // validateDelete runs after the before extension and before the home delete; it is empty
        // here, and an override that throws YFCDBException stops the delete. Plain delete does not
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
        // Only this single row is deleted through the home; deleteRecursive is the path that
        // covers the object tree.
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
		// Returns an empty array rather than null, so callers can iterate without a check.
		return( new String[0]);
	}

	/**
	 * Does nothing for this entity.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Entities of this class are never history, so home() resolves to the base table's home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Delegates the read of unloaded columns to the home, which receives this entity to fill
		// in.
		home( ).loadRest( this );
	}

}
