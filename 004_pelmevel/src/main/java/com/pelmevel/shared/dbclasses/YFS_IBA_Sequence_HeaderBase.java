/*
 * Holds one row of YFS_IBA_SEQUENCE_HEADER: ten column fields, a changed-bit set, a loaded-bit set
 * and a lazily read list of detail rows. Getters call loadField, which for a row read from the
 * database asks the home to fill the unread columns. Setters assign the value, set both bits and
 * fire a property-change event. XML goes out through getXML and writeXML and comes in through
 * readXML and setAttributes, with extension points before and after. insert, update, delete and
 * their recursive forms invoke before/after extension points around calls to the shared
 * YFS_IBA_Sequence_HeaderDBHome, which reads and writes the package-private fields directly;
 * insertNoKeyGen runs the beforeInsert data-security extensions instead.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Detail;
import com.pelmevel.shared.dbi.YFS_IBA_Sequence_Header;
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
 * strategy is that YFS_IBA_SEQUENCE_HEADER table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_IBA_Sequence_HeaderBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_IBA_SEQUENCE_HEADER");
	}

	/**
	 * Returns the same text as getTableCode.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    /**
     * Set by the home's updateRecursive while this object is being saved and reset in its finally
     * block, so a detail that leads back to this header during the walk returns at once instead of
     * saving it again.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String IBA_SEQUENCE_HEADER_XMLNAME = "IBASequenceHeader";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_IBA_Sequence_Header.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_IBA_Sequence_Header.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_IBA_Sequence_Header.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_IBA_Sequence_Header.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_IBA_Sequence_Header.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_IBA_Sequence_Header.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Sequence_Header.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_IBA_Sequence_Header.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String IBA_SEQUENCE_HEADER_KEY = "IBASequenceHeaderKey";
	public static final String SEQUENCE_NO = "SequenceNo";
	public static final String ORGANIZATION_CODE = "OrganizationCode";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * The element name written by getXML and basicGetXML when no other name is passed.
	 */
	public String getEntityMetaName()
	{
		return( IBA_SEQUENCE_HEADER_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_IBA_Sequence_Header" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Returns whatever YFS_IBA_Sequence_HeaderDBHome.setInstance last installed, so a
		// replacement home is picked up by home() and every persistence call.
		return( YFS_IBA_Sequence_HeaderDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_IBA_Sequence_HeaderDBHome home( )
	{
		return( (YFS_IBA_Sequence_HeaderDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 9 follow field order: 0 is IBASequenceHeaderKey, 1 is SequenceNo, 2 is OrganizationCode, then 3 to 9 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(10);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that changes it changes which
		// fields loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(10);
	/**
	 * The home calls setFlags(false) after a successful insert or update, so the next update
	 * writes only the fields edited since then.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<10;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * The home's update does nothing, not even a lockid bump, when this returns false.
	 */
	public boolean hasChanged(){
		for(int i=0;i<10;i++){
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
		// New records have nothing to read. For an existing row, one missing bit triggers loadRest
		// for all unread columns, not only field i.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Marking the field as loaded means a later getter will not call loadRest for it. The event
	 * reaches listeners such as the auditor that the home attaches to rows it reads.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_IBA_Sequence_Header object
	 */
	public static YFS_IBA_Sequence_Header newInstance()
	{
		// The context may be set later; the home's insert and update set it when it is null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_IBA_Sequence_Header object
	 */
	public static YFS_IBA_Sequence_Header newInstance(YFCDBContext ctx)
	{
		YFS_IBA_Sequence_Header retVal = null;
		try
		{
			// The implementation class is created by reflection and needs a public no-argument
			// constructor; any failure is rethrown wrapped in a YFCException.
			retVal = (YFS_IBA_Sequence_Header)
				Class.forName("com.pelmevel.omp.customdb.YFS_IBA_Sequence_HeaderImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// A new record skips loadField reads and the detail-list query.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    /**
     * Protected fields that the home sets directly while mapping result sets, without touching the
     * changed bits or firing events.
     */
    protected String iBA_Sequence_Header_Key = null;
	public String getIBA_Sequence_Header_Key(){
		loadField( 0 );
		return( iBA_Sequence_Header_Key );
	}
	public void setIBA_Sequence_Header_Key( String aValue){
		if( !equals( iBA_Sequence_Header_Key , aValue ) ) {
			String oldValue = iBA_Sequence_Header_Key;
			iBA_Sequence_Header_Key = aValue;
			fieldChanged( 0, "IBASequenceHeaderKey", oldValue, iBA_Sequence_Header_Key );
		}
	}
	/**
	 * Reads the field directly, with no loadField call.
	 */
	public String getPrimaryKey(){
		return( iBA_Sequence_Header_Key );
	}
    protected long sequence_No = 0;
	public long getSequence_No(){
		loadField( 1 );
		return( sequence_No );
	}
	public void setSequence_No( long aValue){
		loadField( 1 );
		if( !equals( sequence_No , aValue ) ) {
			long oldValue = sequence_No;
			sequence_No = aValue;
			fieldChanged( 1, "SequenceNo", oldValue, sequence_No );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 2 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 2 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 2, "OrganizationCode", oldValue, organization_Code );
		}
	}
    /**
     * Optimistic lock value. The home's update and delete add it to the WHERE clause unless it is
     * -1, and update stores the next value after success.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 3 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 3 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 3, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current value to newValue without changing the field or the
     * bits; the home's update calls it before executing and assigns lockid only after the row is
     * written.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 4 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 4 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 4, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 5 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 5 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 5, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 6 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 6 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 6, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 7 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 7 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 7, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 8 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 8 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 8, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 9 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 9 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 9, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * The list stays null until the first getIBA_Sequence_DetailList or setIBA_Sequence_DetailList
     * call.
     */
    protected boolean IBA_Sequence_DetailListLoaded = false;
    protected List<YFS_IBA_Sequence_Detail> IBA_Sequence_DetailList = null;
	public List<YFS_IBA_Sequence_Detail> getIBA_Sequence_DetailList()
	{
		if(!IBA_Sequence_DetailListLoaded) {
		    loadIBA_Sequence_DetailList();
		}
		return( IBA_Sequence_DetailList );
	}

	/**
	 * Marks the list as loaded, so the getter will not query and replace it.
	 */
	public void setIBA_Sequence_DetailList(List aList)
	{
		IBA_Sequence_DetailList = aList;
		IBA_Sequence_DetailListLoaded = true;
	}
	protected void loadIBA_Sequence_DetailList()
	{
		// A new header has no stored details, so it gets an empty list without a query.
		if( !isNewRecord() )
		{
			String whereClause = getIBA_Sequence_DetailListWhereClause();
			// The header key fills the single ? of getIBA_Sequence_DetailListWhereClause.
			Object[] arr = { new YFCAttrType( "IBASequenceHeaderKey", YFCEntityDBHome.fixDBStringForPS(getIBA_Sequence_Header_Key()), "String" ) };
			// Integer.MAX_VALUE puts no limit on the number of detail rows read.
			IBA_Sequence_DetailList = YFS_IBA_Sequence_DetailDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = IBA_Sequence_DetailList.iterator();
			while( i.hasNext())
			{
				YFS_IBA_Sequence_Detail o = (YFS_IBA_Sequence_Detail) i.next();
				// Each detail is linked back to this header object.
				o.setIBASequenceHeader((YFS_IBA_Sequence_Header)this);
			}
		}
		// A null result is replaced with an empty list, so callers can iterate without a null
		// check.
		if( IBA_Sequence_DetailList == null )
		{
			IBA_Sequence_DetailList = new ArrayList();
		}
		IBA_Sequence_DetailListLoaded = true;
	}

	protected String getIBA_Sequence_DetailListWhereClause()
	{
		return(" WHERE YFS_IBA_SEQUENCE_DETAIL.IBA_SEQUENCE_HEADER_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns no parent entity for data security.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// Returns this object as its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes present on the element are set. Timestamp and date text goes through
		// YTimestamp.newTimestamp; for a String column a null value is stored as a single space.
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
			// Two objects are equal by key only when both keys are non-null; otherwise only the
			// same instance is equal. For example, two unsaved headers with null keys are never
			// equal to each other.
			if(o == null || !(o instanceof YFS_IBA_Sequence_HeaderBase))
			{
				return(false);
			}
			YFS_IBA_Sequence_HeaderBase other = (YFS_IBA_Sequence_HeaderBase) o;
			if(!(this.getIBA_Sequence_Header_Key() != null && other.getIBA_Sequence_Header_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getIBA_Sequence_Header_Key(), other.getIBA_Sequence_Header_Key() ) );
	}

	/**
	 * Follows equals: the key's hash when a key exists, identity hash otherwise.
	 */
	public int hashCode( )
	{
		if(this.getIBA_Sequence_Header_Key() != null)
		{
		 return( this.getIBA_Sequence_Header_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,IBA_SEQUENCE_HEADER_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension payload is built only when an extension is registered; the after hook
		// reuses the same payload and may replace the returned element.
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
		// Without a template no detail list is written; with one, each child tag naming the detail
		// list yields a list element.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if (isListTag("IBASequenceDetailList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					// The first child element of the list tag shapes each detail's XML and names
					// its element; when it is absent each detail uses its default getXML.
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getIBA_Sequence_DetailList().iterator();
					while( j.hasNext() )
					{
						YFS_IBA_Sequence_Detail anObj = (YFS_IBA_Sequence_Detail) j.next();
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
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column, with no template, no extension points and no detail list.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( IBA_SEQUENCE_HEADER_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( IBA_SEQUENCE_HEADER_XMLNAME);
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
	 * A null template or one with no attributes writes every column; otherwise only columns named
	 * on the template. Null values are left out. YTime, YFCDate and Double use typed setters and
	 * anything else is written as String.valueOf, so a sequence_No of 42 becomes "42".
	 */
	private void writeXML( YFCElement element, YFCElement template , YFS_IBA_Sequence_HeaderBase obj )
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

	/**
	 * The clone is taken before the new attributes are applied, so it keeps the previous values
	 * while this object takes the new ones; the clone is what gets returned.
	 */
	public final YFS_IBA_Sequence_HeaderBase basicReadXML(YFCElement element)   {
		YFS_IBA_Sequence_HeaderBase retVal = (YFS_IBA_Sequence_HeaderBase)clone();
		setAttributes(element  );
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    /**
     * The after-read extension gets the element and the pre-read clone from basicReadXML, which is
     * also returned.
     */
    public YFS_IBA_Sequence_Header readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_IBA_Sequence_Header oldVal = (YFS_IBA_Sequence_Header) basicReadXML( element );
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
	 * super.clone copies field references; cloneFields then gives the copy its own BitSets and
	 * timestamp objects, so changing flags on one does not affect the other. The detail list is
	 * still shared.
	 */
	public Object clone()
	{
		YFS_IBA_Sequence_HeaderBase obj = null;
		try
		{
			obj = (YFS_IBA_Sequence_HeaderBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_IBA_Sequence_HeaderBase obj)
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
        // The home's update adds its own DB-level extension points inside these two.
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
        // The home saves this header first and then each detail in a loaded list.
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
	      // Generates no key; the home's insert calls this after processKeyForInsert has filled
	      // the key when it was void.
	      invokeDataSecurityExtensions( getDBContext(), "beforeInsert" );
        home().insertNoKeyGen( getDBContext(), this);
    }

    /**
     *  deleteRecursive : Delete the object tree
     */
    public void deleteRecursive()
    {
        // validateDelete runs after the before hook and before any detail is removed, so an
        // override that throws stops the whole delete.
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_DELETE_RECURSIVE, this);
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
		// The home fills in the columns this row has not read yet.
		home( ).loadRest( this );
	}

}
