/*
 * Represents one row of the answer-set transaction table as an entity with fifteen column values.
 * Two 15-bit sets record which columns are loaded and which have changed, and a getter on an
 * existing record that reaches an unloaded column calls the home's loadRest. The related order
 * header and the child answer list are fetched lazily by bound-parameter queries and cached behind
 * their own loaded booleans. getXML writes the columns a template asks for and then nests the
 * order and answers its children name, while readXML applies an element's attributes. Update,
 * insert and delete hand the row to the DB home between pairs of extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Order_Header;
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
 * strategy is that YFS_ANSWER_SET_TRAN table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Answer_Set_TranBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The same code is also returned as the table name by getTableName.
		return("YFS_ANSWER_SET_TRAN");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ANSWER_SET_TRAN_XMLNAME = "AnswerSetTran";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Answer_Set_Tran.BEFORE_DELETE";
	/**
	 * Keys passed to the extension registry; the update, insert, delete and XML methods below fire
	 * a BEFORE key before their work and the matching AFTER key after it, while insertNoKeyGen
	 * fires none of them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Answer_Set_Tran.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Answer_Set_Tran.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Answer_Set_Tran.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Answer_Set_Tran.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Answer_Set_Tran.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Answer_Set_Tran.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Answer_Set_Tran.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Answer_Set_Tran.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Answer_Set_Tran.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Answer_Set_Tran.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Answer_Set_Tran.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Answer_Set_Tran.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Answer_Set_Tran.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ANSWER_SET_TRAN_KEY = "AnswerSetTranKey";
	/**
	 * These strings are the property names that the setters pass to fieldChanged, so listeners see
	 * the XML attribute name of the changed column.
	 */
	public static final String QUESTION_TYPE = "QuestionType";
	public static final String ACTION = "Action";
	public static final String SECONDARY_TABLE_NAME = "SecondaryTableName";
	public static final String SECONDARY_TABLE_REF_KEY = "SecondaryTableRefKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	/**
	 * Although declared after OrderHeaderKey, these two columns take bits 13 and 14, after the
	 * seven housekeeping bits.
	 */
	public static final String PRIMARY_TABLE_NAME = "PrimaryTableName";
	public static final String PRIMARY_TABLE_REF_KEY = "PrimaryTableRefKey";
	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any attribute for which isHouseKeepingField is true, so these values are
	 * not taken from incoming XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( ANSWER_SET_TRAN_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Answer_Set_Tran" );
	}

	/**
	 * home() casts whatever this returns, so an override must still return a
	 * YFS_Answer_Set_TranDBHome or every persistence call fails with a ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Answer_Set_TranDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Answer_Set_TranDBHome home( )
	{
		return( (YFS_Answer_Set_TranDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 12 follow field order: 0 is AnswerSetTranKey, 1 is QuestionType, 2 is Action, 3 is SecondaryTableName, 4 is SecondaryTableRefKey, 5 is OrderHeaderKey, then 6 to 12 for the housekeeping fields.
	 * Bits 13 to 14 are PrimaryTableName, PrimaryTableRefKey.
	 */
	BitSet loadedFlags = new BitSet(15);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Hands out the live BitSet rather than a copy, so clearing a bit here makes the next
		// getter of that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(15);
	/**
	 * Sets or clears all 15 change bits at once; for example setFlags(false) makes hasChanged
	 * return false without touching the loaded bits.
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
	 * A setter called with a value equal to the current one sets no bit, so it does not make this
	 * return true.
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
		// New records are never read, since there is no stored row yet; for an existing record the
		// first miss loads the remaining columns in one call rather than one column at a time.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking bit i as loaded as well as changed keeps a later getter of the same field from
	 * calling loadRest; the event carries both the old and the new value.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Answer_Set_Tran object
	 */
	public static YFS_Answer_Set_Tran newInstance()
	{
		// The entity gets no DB context, so lazy loads and persistence calls use null unless
		// setDBContext is called later.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Answer_Set_Tran object
	 */
	public static YFS_Answer_Set_Tran newInstance(YFCDBContext ctx)
	{
		// The implementation class is created by name through reflection; a missing class, a
		// failing constructor or a wrong type all surface as a YFCException wrapping the cause.
		YFS_Answer_Set_Tran retVal = null;
		try
		{
			retVal = (YFS_Answer_Set_Tran)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Answer_Set_TranImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new keeps loadField and loadAnswerList from querying for a row that
		// does not exist.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

	/**
	 * Static factory method for this object; with bHistory the record of the history table.
	 */
	public static YFS_Answer_Set_Tran newInstance(YFCDBContext ctx, boolean bHistory)
	{
		// The history path builds the instance through the history home instead, so the
		// setNewRecord and setDBContext steps below are not run here.
		if( bHistory )
			return( (YFS_Answer_Set_Tran) YFS_Answer_Set_Tran_HDBHome.getInstance().newEntityInstance( ctx ) );
		return( newInstance( ctx ) );
	}

    protected String answer_Set_Tran_Key = null;
	public String getAnswer_Set_Tran_Key(){
		loadField( 0 );
		return( answer_Set_Tran_Key );
	}
	/**
	 * Unlike the other setters, this one does not call loadField before comparing.
	 */
	public void setAnswer_Set_Tran_Key( String aValue){
		if( !equals( answer_Set_Tran_Key , aValue ) ) {
			String oldValue = answer_Set_Tran_Key;
			answer_Set_Tran_Key = aValue;
			fieldChanged( 0, "AnswerSetTranKey", oldValue, answer_Set_Tran_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so it returns the value currently held rather
	 * than triggering a load.
	 */
	public String getPrimaryKey(){
		return( answer_Set_Tran_Key );
	}
    protected String question_Type = null;
	public String getQuestion_Type(){
		loadField( 1 );
		return( question_Type );
	}
	public void setQuestion_Type( String aValue){
		// Loading first means the comparison and the old value sent to listeners use the stored
		// value, not the null default of an unread column.
		loadField( 1 );
		if( !equals( question_Type , aValue ) ) {
			String oldValue = question_Type;
			question_Type = aValue;
			fieldChanged( 1, "QuestionType", oldValue, question_Type );
		}
	}
    protected String action = null;
	public String getAction(){
		loadField( 2 );
		return( action );
	}
	public void setAction( String aValue){
		loadField( 2 );
		if( !equals( action , aValue ) ) {
			String oldValue = action;
			action = aValue;
			fieldChanged( 2, "Action", oldValue, action );
		}
	}
    protected String secondary_Table_Name = null;
	public String getSecondary_Table_Name(){
		loadField( 3 );
		return( secondary_Table_Name );
	}
	public void setSecondary_Table_Name( String aValue){
		loadField( 3 );
		if( !equals( secondary_Table_Name , aValue ) ) {
			String oldValue = secondary_Table_Name;
			secondary_Table_Name = aValue;
			fieldChanged( 3, "SecondaryTableName", oldValue, secondary_Table_Name );
		}
	}
    protected String secondary_Table_Ref_Key = null;
	public String getSecondary_Table_Ref_Key(){
		loadField( 4 );
		return( secondary_Table_Ref_Key );
	}
	public void setSecondary_Table_Ref_Key( String aValue){
		loadField( 4 );
		if( !equals( secondary_Table_Ref_Key , aValue ) ) {
			String oldValue = secondary_Table_Ref_Key;
			secondary_Table_Ref_Key = aValue;
			fieldChanged( 4, "SecondaryTableRefKey", oldValue, secondary_Table_Ref_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 5 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 5 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 5, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 6 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 6 );
		// The long values are compared through the same helper as the object fields; only a
		// differing value sets bit 6.
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 6, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event with the current lockid as the old value, but stores nothing and
        // sets no flag.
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
    protected String primary_Table_Name = null;
	public String getPrimary_Table_Name(){
		loadField( 13 );
		return( primary_Table_Name );
	}
	public void setPrimary_Table_Name( String aValue){
		loadField( 13 );
		if( !equals( primary_Table_Name , aValue ) ) {
			String oldValue = primary_Table_Name;
			primary_Table_Name = aValue;
			fieldChanged( 13, "PrimaryTableName", oldValue, primary_Table_Name );
		}
	}
    protected String primary_Table_Ref_Key = null;
	public String getPrimary_Table_Ref_Key(){
		loadField( 14 );
		return( primary_Table_Ref_Key );
	}
	public void setPrimary_Table_Ref_Key( String aValue){
		loadField( 14 );
		if( !equals( primary_Table_Ref_Key , aValue ) ) {
			String oldValue = primary_Table_Ref_Key;
			primary_Table_Ref_Key = aValue;
			fieldChanged( 14, "PrimaryTableRefKey", oldValue, primary_Table_Ref_Key );
		}
	}
    /**
     * Separates not looked up yet from a lookup that found no order, so a missing order is not
     * queried again.
     */
    boolean orderLoaded = false;
    protected YFS_Order_Header order;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrder()
    {
        if( !orderLoaded) {
			loadorder();
		}
        return( order);
    }

    public void setOrder( YFS_Order_Header aValue)
    {
        // Marks the order loaded even when aValue is null; OrderHeaderKey is left as it is.
        order = aValue;
        orderLoaded = true;
    }

    protected void loadorder()
    {
		// With a void key no query runs and the order is cached as null.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrder( null );
		}
        else {
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			// The key is bound to the single placeholder rather than concatenated; the result of
			// selectEntityWithWhereClausePS is cached as the order.
			setOrder((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean AnswerListLoaded = false;
    protected List<YFS_Answer_Tran> AnswerList = null;
    public void addAnswer(YFS_Answer_Tran anObj)
    {
       // getAnswerList loads the stored answers first for an existing record, so the new answer is
       // appended after them in memory only; its back reference is not set here.
       getAnswerList().add(anObj);
    }

	public List<YFS_Answer_Tran> getAnswerList()
	{
		if(!AnswerListLoaded) {
		    loadAnswerList();
		}
		return( AnswerList );
	}

	/**
	 * Accepts any List and marks it loaded, so no query replaces it afterwards.
	 */
	public void setAnswerList(List aList)
	{
		AnswerList = aList;
		AnswerListLoaded = true;
	}
    public boolean isAnswerListLoaded()
    {
        return AnswerListLoaded;
    }

    protected List DeletedAnswerList = null;

	/**
	 * Answers taken off the set, to be deleted when the set is saved.
	 */
	public List getDeletedAnswerList()
	{
		return( DeletedAnswerList );
	}

	public void setDeletedAnswerList(List aList)
	{
		DeletedAnswerList = aList;
	}
	protected void loadAnswerList()
	{
		// Existing records fetch every answer with this set's key, with the row limit set to
		// Integer.MAX_VALUE, and give each answer a back reference to this set; new records skip
		// the query.
		if( !isNewRecord() )
		{
			String whereClause = getAnswerListWhereClause();
			Object[] arr = { new YFCAttrType( "AnswerSetTranKey", YFCEntityDBHome.fixDBStringForPS(getAnswer_Set_Tran_Key()), "String" ) };
			AnswerList = YFS_Answer_TranDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = AnswerList.iterator();
			while( i.hasNext())
			{
				YFS_Answer_Tran o = (YFS_Answer_Tran) i.next();
				o.setAnswerSet((YFS_Answer_Set_Tran)this);
			}
		}
		// A new record reaches this with a null list, so it gets an empty modifiable list instead.
		if( AnswerList == null )
		{
			AnswerList = new ArrayList();
		}
		AnswerListLoaded = true;
	}

	protected String getAnswerListWhereClause()
	{
		// Overridable; the clause must keep exactly one placeholder, because loadAnswerList binds
		// only the AnswerSetTranKey value.
		return(" WHERE YFS_ANSWER_TRAN.ANSWER_SET_TRAN_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Locking is done on this row itself.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Each column the element carries is converted by type; for example a String column whose
		// attribute value comes back null is set to a single space, while YTimestamp and YDate
		// columns are parsed with YTimestamp.newTimestamp.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Any object that is not this base type, including null, is unequal.
			if(o == null || !(o instanceof YFS_Answer_Set_TranBase))
			{
				return(false);
			}
			YFS_Answer_Set_TranBase other = (YFS_Answer_Set_TranBase) o;
			// Unless both keys are non-null the result falls back to identity, so two new records
			// with null keys are equal only if they are the same object; the getters used may
			// trigger loadRest on existing records.
			if(!(this.getAnswer_Set_Tran_Key() != null && other.getAnswer_Set_Tran_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAnswer_Set_Tran_Key(), other.getAnswer_Set_Tran_Key() ) );
	}

	public int hashCode( )
	{
		// Mirrors equals: key hash when a key is present, otherwise the inherited hash, so the
		// value changes once a key is assigned.
		if(this.getAnswer_Set_Tran_Key() != null)
		{
		 return( this.getAnswer_Set_Tran_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ANSWER_SET_TRAN_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is created only when some extension is registered and is then reused
		// for the AFTER call.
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
		// Relationships are written only when the template names them: an Order child nests the
		// order if one exists, and an AnswerList child gets a wrapper holding one element per
		// answer.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Order".equals(tagName ) && getOrder() != null) {
					retVal.appendChild( getOrder().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("AnswerList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getAnswerList().iterator();
					while( j.hasNext() )
					{
						YFS_Answer_Tran anObj = (YFS_Answer_Tran) j.next();
						// Without a child template each answer uses its default getXML with no
						// template; otherwise the child template's tag name becomes the element
						// name.
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The AFTER extension receives the built element and may replace it, so the returned
			// element is whatever the extension leaves in retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template, no extension points and no nested order or
        // answers.
        YFCElement retVal =doc.createElement( ANSWER_SET_TRAN_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Final copy of basicGetXML that subclasses cannot override.
        YFCElement retVal =doc.createElement( ANSWER_SET_TRAN_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Answer_Set_TranBase obj )
	{
		// A null template or one without attributes means every column is written; otherwise only
		// columns named on the template are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out, YTime, YFCDate and Double values use their typed
			// setAttribute overloads, and anything else is written with String.valueOf.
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

	public final YFS_Answer_Set_TranBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied to this object, so the returned
		// copy holds the values as they were before the read.
		YFS_Answer_Set_TranBase retVal = (YFS_Answer_Set_TranBase)clone();
		setAttributes(element  );
		// The relationship lists in the element are handled together with the pre-read clone.
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Answer_Set_Tran readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The AFTER extension below receives both this updated entity and the pre-read copy.
        YFS_Answer_Set_Tran oldVal = (YFS_Answer_Set_Tran) basicReadXML( element );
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
		YFS_Answer_Set_TranBase obj = null;
		try
		{
			// Returns null if the inherited clone throws CloneNotSupportedException.
			obj = (YFS_Answer_Set_TranBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Answer_Set_TranBase obj)
	{
		// Both bit sets and the two timestamps are copied so that changes to the clone's flags or
		// timestamps do not reach this object; every other field is left as super.clone set it.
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // Pattern shared by the persistence methods: BEFORE extensions, then the home does the
        // database work, then AFTER extensions, all with this object's DB context.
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
	      // Runs only the data-security extensions for beforeInsert; no registry extension point
	      // is fired around this insert.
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
        // Runs after the BEFORE hook and before anything is deleted, so an override that throws
        // YFCDBException stops the recursive delete; delete() does not call it.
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
		// A new empty array is returned on each call.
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
		// Rows of this class are reported as current rows rather than history rows.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField; the home decides which columns to read into this object.
		home( ).loadRest( this );
	}

}
