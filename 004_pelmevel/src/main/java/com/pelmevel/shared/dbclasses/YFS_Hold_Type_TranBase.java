/*
 * Maps one row of the YFS_HOLD_TYPE_TRAN table to an entity whose 13 column fields are read lazily
 * and tracked through two BitSets, one for loaded fields and one for changed fields. Getters and
 * most setters call loadField, so an existing row pulls its remaining columns through the DB home
 * before a value is read or compared. Each real change marks its field as both changed and loaded
 * and fires a property change. The related transaction and hold type rows are fetched by key on
 * first request and then cached. XML goes out through getXML and writeXML and comes in through
 * readXML and setAttributes, and persistence calls go to the DB home, most of them wrapped by
 * extension points invoked before and after.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Hold_Type_Tran;
import com.pelmevel.shared.dbi.YFS_Transaction;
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
 * strategy is that YFS_HOLD_TYPE_TRAN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Hold_Type_TranBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_HOLD_TYPE_TRAN");
	}

	/**
	 * Uses the same static table code, so the table name and the code cannot drift apart.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String HOLD_TYPE_TRAN_XMLNAME = "HoldTypeTran";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Hold_Type_Tran.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Hold_Type_Tran.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Hold_Type_Tran.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Hold_Type_Tran.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Hold_Type_Tran.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Hold_Type_Tran.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Hold_Type_Tran.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Hold_Type_Tran.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Hold_Type_Tran.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Hold_Type_Tran.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Hold_Type_Tran.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Hold_Type_Tran.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Hold_Type_Tran.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Hold_Type_Tran.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String HOLD_TYPE_TRAN_KEY = "HoldTypeTranKey";
	public static final String TRANSACTION_ID = "TransactionId";
	public static final String PURPOSE = "Purpose";
	public static final String HOLD_EFFECT_LEVEL = "HoldEffectLevel";
	public static final String HOLD_TYPE_KEY = "HoldTypeKey";
	public static final String TRANSACTION_KEY = "TransactionKey";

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
		return( HOLD_TYPE_TRAN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Hold_Type_Tran" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Hold_Type_TranDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Hold_Type_TranDBHome home( )
	{
		// Casts the home instance so that table-specific calls such as loadRest and insertNoKeyGen
		// can be made on it.
		return( (YFS_Hold_Type_TranDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is HoldTypeTranKey, 1 is TransactionId, 2 is Purpose, 3 is HoldEffectLevel, 4 is HoldTypeKey, 5 is TransactionKey, then 6 to 12 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(13);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that modifies it changes which
		// fields later count as loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(13);
	/**
	 * With true, every one of the 13 fields is marked changed; with false, every change mark is
	 * cleared. loadedFlags is left untouched in both cases.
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
	 * Returns true as soon as any change bit is set, so a fresh object that no setter has touched
	 * reports false.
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
		// A new record has nothing stored to load, so only an existing record whose bit i is still
		// clear triggers loadRest. loadRest hands the whole object to the DB home rather than
		// asking for one column.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting both bits means a field that is written before it is ever read counts as loaded,
		// so a later getter for it does not call loadRest. The event fires after the field already
		// holds the new value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Hold_Type_Tran object
	 */
	public static YFS_Hold_Type_Tran newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Hold_Type_Tran object
	 */
	public static YFS_Hold_Type_Tran newInstance(YFCDBContext ctx)
	{
		// Builds the implementation class by name through reflection; any failure, such as a
		// missing class or no accessible no-argument constructor, is rethrown wrapped in
		// YFCException. The result is marked new, so its getters never call loadRest, and its
		// context is null when it comes from the no-argument overload.
		YFS_Hold_Type_Tran retVal = null;
		try
		{
			retVal = (YFS_Hold_Type_Tran)
				Class.forName("com.pelmevel.shared.dbi.YFS_Hold_Type_TranImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String hold_Type_Tran_Key = null;
	/**
	 * Like every getter here, this first loads the row's remaining columns when the record is
	 * existing and the field's bit is still clear.
	 */
	public String getHold_Type_Tran_Key(){
		loadField( 0 );
		return( hold_Type_Tran_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField first, so on an existing record
	 * the comparison and the old value given to listeners use whatever the key field holds at that
	 * moment.
	 */
	public void setHold_Type_Tran_Key( String aValue){
		if( !equals( hold_Type_Tran_Key , aValue ) ) {
			String oldValue = hold_Type_Tran_Key;
			hold_Type_Tran_Key = aValue;
			fieldChanged( 0, "HoldTypeTranKey", oldValue, hold_Type_Tran_Key );
		}
	}
	/**
	 * Reads the field directly rather than through getHold_Type_Tran_Key, so no load from the
	 * database happens here.
	 */
	public String getPrimaryKey(){
		return( hold_Type_Tran_Key );
	}
    protected String transaction_Id = null;
	public String getTransaction_Id(){
		loadField( 1 );
		return( transaction_Id );
	}
	public void setTransaction_Id( String aValue){
		// Loading before comparing makes the equality test, and the old value sent to listeners,
		// the stored value rather than the null default of an unloaded field. Setting the current
		// value again marks nothing and fires nothing.
		loadField( 1 );
		if( !equals( transaction_Id , aValue ) ) {
			String oldValue = transaction_Id;
			transaction_Id = aValue;
			fieldChanged( 1, "TransactionId", oldValue, transaction_Id );
		}
	}
    protected String purpose = null;
	public String getPurpose(){
		loadField( 2 );
		return( purpose );
	}
	public void setPurpose( String aValue){
		loadField( 2 );
		if( !equals( purpose , aValue ) ) {
			String oldValue = purpose;
			purpose = aValue;
			fieldChanged( 2, "Purpose", oldValue, purpose );
		}
	}
    protected String hold_Effect_Level = null;
	public String getHold_Effect_Level(){
		loadField( 3 );
		return( hold_Effect_Level );
	}
	public void setHold_Effect_Level( String aValue){
		loadField( 3 );
		if( !equals( hold_Effect_Level , aValue ) ) {
			String oldValue = hold_Effect_Level;
			hold_Effect_Level = aValue;
			fieldChanged( 3, "HoldEffectLevel", oldValue, hold_Effect_Level );
		}
	}
    protected String hold_Type_Key = null;
	public String getHold_Type_Key(){
		loadField( 4 );
		return( hold_Type_Key );
	}
	public void setHold_Type_Key( String aValue){
		loadField( 4 );
		if( !equals( hold_Type_Key , aValue ) ) {
			String oldValue = hold_Type_Key;
			hold_Type_Key = aValue;
			fieldChanged( 4, "HoldTypeKey", oldValue, hold_Type_Key );
		}
	}
    protected String transaction_Key = null;
	public String getTransaction_Key(){
		loadField( 5 );
		return( transaction_Key );
	}
	public void setTransaction_Key( String aValue){
		loadField( 5 );
		if( !equals( transaction_Key , aValue ) ) {
			String oldValue = transaction_Key;
			transaction_Key = aValue;
			fieldChanged( 5, "TransactionKey", oldValue, transaction_Key );
		}
	}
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
     * Fires a Lockid change from the current field value to newValue, but does not store newValue
     * or touch either BitSet.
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
     * The flag, not a null check, decides whether to query again, so a lookup that found no row is
     * not repeated.
     */
    boolean transactionLoaded = false;
    protected YFS_Transaction transaction;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Transaction
     */
    public  YFS_Transaction getTransaction()
    {
        if( !transactionLoaded) {
			loadtransaction();
		}
        return( transaction);
    }

    /**
     * Storing any value, null included, marks the relation loaded, so a caller can preset it and
     * skip the query.
     */
    public void setTransaction( YFS_Transaction aValue)
    {
        transaction = aValue;
        transactionLoaded = true;
    }

    protected void loadtransaction()
    {
		// The lookup depends on which values the row holds. If both TransactionKey and
		// TransactionId are void, the relation is null. If only the key is void, the row is
		// selected by TRANID. Otherwise it is selected by TRANSACTION_KEY, so a present key wins
		// over the id. For example, a void key with id set queries YFS_TRANSACTION.TRANID with
		// that id. The getters used here may call loadRest first.
		if( YFCCommon.isVoid( getTransaction_Key()) && YFCCommon.isVoid( getTransaction_Id())) {
			setTransaction( null );
		}
		else if( YFCCommon.isVoid( getTransaction_Key())) {
			String whereClause = " WHERE (YFS_TRANSACTION.TRANID = ? )";
			Object[] arr = { new YFCAttrType( "Tranid", YFCEntityDBHome.fixDBStringForPS(getTransaction_Id()), "String" ) };
			setTransaction((YFS_Transaction)YFS_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
        else {
			String whereClause = " WHERE (YFS_TRANSACTION.TRANSACTION_KEY = ? )";
			Object[] arr = { new YFCAttrType( "TransactionKey", YFCEntityDBHome.fixDBStringForPS(getTransaction_Key()), "String" ) };
			setTransaction((YFS_Transaction)YFS_TransactionDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean holdTypeLoaded = false;
    protected YFS_Hold_Type holdType;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Hold_Type
     */
    public  YFS_Hold_Type getHoldType()
    {
        if( !holdTypeLoaded) {
			loadholdType();
		}
        return( holdType);
    }

    public void setHoldType( YFS_Hold_Type aValue)
    {
        holdType = aValue;
        holdTypeLoaded = true;
    }

    protected void loadholdType()
    {
		// A void hold type key gives a null relation without any query; otherwise the row is
		// selected by HOLD_TYPE_KEY through a prepared statement. setHoldType marks the relation
		// loaded either way.
		if( YFCCommon.isVoid( getHold_Type_Key())) {
			setHoldType( null );
		}
        else {
			String whereClause = " WHERE (YFS_HOLD_TYPE.HOLD_TYPE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "HoldTypeKey", YFCEntityDBHome.fixDBStringForPS(getHold_Type_Key()), "String" ) };
			setHoldType((YFS_Hold_Type)YFS_Hold_TypeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so this entity names no parent for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row locks on itself rather than on a parent entity.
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
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp. For other
				// columns the raw string is passed, except that a null value for a String column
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
			// Two rows compare by key only when both keys are non-null; if either key is null,
			// only the same instance is equal. The keys are read through the getter, so comparing
			// existing records can trigger loadRest.
			if(o == null || !(o instanceof YFS_Hold_Type_TranBase))
			{
				return(false);
			}
			YFS_Hold_Type_TranBase other = (YFS_Hold_Type_TranBase) o;
			if(!(this.getHold_Type_Tran_Key() != null && other.getHold_Type_Tran_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getHold_Type_Tran_Key(), other.getHold_Type_Tran_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a non-null key hashes by its value, otherwise the superclass hash is
		// used, so the hash changes once a key is set.
		if(this.getHold_Type_Tran_Key() != null)
		{
		 return( this.getHold_Type_Tran_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,HOLD_TYPE_TRAN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when a before or after extension is registered, and it
		// is shared between the two points.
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
		// A template child named Transaction or HoldType adds that related row's XML, using the
		// child as that row's own template, and loads the relation on first use. A null relation
		// or any other child tag adds nothing.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Transaction".equals(tagName ) && getTransaction() != null) {
					retVal.appendChild( getTransaction().getXML( doc, tmpNode, tagName));
				}
				else if ("HoldType".equals(tagName ) && getHoldType() != null) {
					retVal.appendChild( getHoldType().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// After extensions receive the built element and may replace it; whatever they leave
			// in retVal is what gets returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column because the template is null, and bypasses both the extension points
        // and the related rows.
        YFCElement retVal =doc.createElement( HOLD_TYPE_TRAN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Produces the same output as basicGetXML, but is final so subclasses cannot change it.
        YFCElement retVal =doc.createElement( HOLD_TYPE_TRAN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Hold_Type_TranBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A missing template, or one without attributes, means every column is written. Otherwise
		// only the columns named on the template are written; for example, a template carrying
		// just Purpose yields an element with only Purpose.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Times, dates and doubles use their typed setAttribute overloads, other values are
			// written as strings, and null values leave the attribute out.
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

	public final YFS_Hold_Type_TranBase basicReadXML(YFCElement element)   {
		// The copy is taken before the element is applied to this object, so the returned copy
		// holds the previous values while this object holds the new ones.
		YFS_Hold_Type_TranBase retVal = (YFS_Hold_Type_TranBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Hold_Type_Tran readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // Before extensions get a null old value; after extensions get the pre-read copy
            // returned by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Hold_Type_Tran oldVal = (YFS_Hold_Type_Tran) basicReadXML( element );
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
		YFS_Hold_Type_TranBase obj = null;
		try
		{
			// If the superclass refuses to clone, the exception is swallowed and null is returned.
			obj = (YFS_Hold_Type_TranBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Hold_Type_TranBase obj)
	{
		// The change and load BitSets and both timestamps are copied, so edits on either object do
		// not reach the other. Every other field keeps what super.clone gave it.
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
        // Before extensions run first, then the DB home writes the row, then after extensions run;
        // an exception from any step stops the steps after it.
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
        // Uses the same before and after wrapping as update, but calls the DB home's
        // updateRecursive.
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
        // Before extensions see the object before the DB home inserts it; after extensions run
        // once the insert returns.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security beforeInsert check instead of the registry extension points
	      // that insert uses, then inserts through the DB home's insertNoKeyGen.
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
        // Runs after the before extensions and before the database call. It is empty here, so it
        // stops the delete only when a subclass overrides it to throw.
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
        // Unlike deleteRecursive, this path does not call validateDelete.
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
		// Returns a new empty array on every call.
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
		// Hands the whole entity to the DB home; loadField calls this for an existing record that
		// lacks a requested column.
		home( ).loadRest( this );
	}

}
