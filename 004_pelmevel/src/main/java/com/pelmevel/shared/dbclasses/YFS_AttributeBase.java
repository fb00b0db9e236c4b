/*
 * Holds one YFS_ATTRIBUTE row as an entity and tracks its state in two 22-bit sets: which fields
 * have been read from the database, and which have been changed. Getters and setters load the rest
 * of a stored row the first time an unread field is used, and setters record the change and fire a
 * property event. Related records (the attribute it derives from, its reference, its group and its
 * allowed values) are fetched on first use and cached. XML reading and writing follow the
 * attribute list of the home. insert, update and delete pass the work to YFS_AttributeDBHome, with
 * entity extension points invoked around each call.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute_Group;
import com.pelmevel.shared.dbi.YFS_Attribute_Reference;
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
 * strategy is that YFS_ATTRIBUTE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_AttributeBase extends YFCEntity implements Cloneable, com.pelmevel.shared.dbbean.IYFS_Attribute
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_ATTRIBUTE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ATTRIBUTE_XMLNAME = "Attribute";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Attribute.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Attribute.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Attribute.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Attribute.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Attribute.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Attribute.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Attribute.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Attribute.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Attribute.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Attribute.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Attribute.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Attribute.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Attribute.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ATTRIBUTE_KEY = "AttributeKey";
	public static final String DERIVED_FROM_ATTR_KEY = "DerivedFromAttrKey";
	public static final String DATA_TYPE = "DataType";
	public static final String ATTRIBUTE_ID = "AttributeID";
	public static final String ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
	public static final String ATTRIBUTE_GROUP_ID = "AttributeGroupID";
	public static final String ALLOW_MULTIPLE_VALUES = "AllowMultipleValues";
	public static final String SEQ_NO = "SeqNo";
	public static final String SHORT_DESCRIPTION = "ShortDescription";
	public static final String IS_ALLOWED_VALUE_DEFINED = "IsAllowedValueDefined";
	public static final String ALLOWED_VALUE_LENGTH = "AllowedValueLength";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String DERIVED_FROM_ATTRIBUTE_KEY = "DerivedFromAttributeKey";
	public static final String ATTRIBUTE_REFERENCE_KEY = "AttributeReferenceKey";
	public static final String ATTRIBUTE_GROUP_KEY = "AttributeGroupKey";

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
		return( ATTRIBUTE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Attribute" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// The other write methods of this class reach the database through this home.
		return( YFS_AttributeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_AttributeDBHome home( )
	{
		return( (YFS_AttributeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 21 follow field order: 0 is AttributeKey, 1 is DerivedFromAttrKey, 2 is DataType, 3 is AttributeID, 4 is AttributeDomainID, 5 is AttributeGroupID, 6 is AllowMultipleValues, 7 is SeqNo, 8 is ShortDescription, 9 is IsAllowedValueDefined, 10 is AllowedValueLength, 11 is OrganizationCode, 12 is DerivedFromAttributeKey, 13 is AttributeReferenceKey, 14 is AttributeGroupKey, then 15 to 21 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy, so a caller that changes it changes what loadField
		// will reload.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	/**
	 * true marks all 22 fields as changed and false clears them all. After false, hasChanged
	 * reports false until a setter runs again.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<22;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any one of bits 0 to 21 is set.
	 */
	public boolean hasChanged(){
		for(int i=0;i<22;i++){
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
		// A new record has no row to read, so it never loads. For a stored record, each unread
		// field triggers loadRest until that field's loaded bit is set.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well stops a later get from calling loadRest and overwriting
		// the value just set.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Attribute object
	 */
	public static YFS_Attribute newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Attribute object
	 */
	public static YFS_Attribute newInstance(YFCDBContext ctx)
	{
		// Builds the class named here by reflection, so the returned object is that class and not
		// this base. Any failure to load or build it is wrapped in YFCException. The context may
		// be null, as in the no-argument form.
		YFS_Attribute retVal = null;
		try
		{
			retVal = (YFS_Attribute)
				Class.forName("com.pelmevel.ysc.customdb.YFS_AttributeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String attribute_Key = null;
	public String getAttribute_Key(){
		loadField( 0 );
		return( attribute_Key );
	}
	public void setAttribute_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so the comparison uses
		// whatever the key field holds right now.
		if( !equals( attribute_Key , aValue ) ) {
			String oldValue = attribute_Key;
			attribute_Key = aValue;
			fieldChanged( 0, "AttributeKey", oldValue, attribute_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly without loadField, so it returns null if the key has not been
		// read or set.
		return( attribute_Key );
	}
    protected String derived_From_Attr_Key = null;
	public String getDerived_From_Attr_Key(){
		loadField( 1 );
		return( derived_From_Attr_Key );
	}
	public void setDerived_From_Attr_Key( String aValue){
		loadField( 1 );
		if( !equals( derived_From_Attr_Key , aValue ) ) {
			String oldValue = derived_From_Attr_Key;
			derived_From_Attr_Key = aValue;
			fieldChanged( 1, "DerivedFromAttrKey", oldValue, derived_From_Attr_Key );
		}
	}
    protected String data_Type = null;
	public String getData_Type(){
		loadField( 2 );
		return( data_Type );
	}
	public void setData_Type( String aValue){
		loadField( 2 );
		if( !equals( data_Type , aValue ) ) {
			String oldValue = data_Type;
			data_Type = aValue;
			fieldChanged( 2, "DataType", oldValue, data_Type );
		}
	}
    protected String attribute_ID = null;
	public String getAttribute_ID(){
		loadField( 3 );
		return( attribute_ID );
	}
	public void setAttribute_ID( String aValue){
		loadField( 3 );
		if( !equals( attribute_ID , aValue ) ) {
			String oldValue = attribute_ID;
			attribute_ID = aValue;
			fieldChanged( 3, "AttributeID", oldValue, attribute_ID );
		}
	}
    protected String attribute_Domain_ID = null;
	public String getAttribute_Domain_ID(){
		loadField( 4 );
		return( attribute_Domain_ID );
	}
	public void setAttribute_Domain_ID( String aValue){
		loadField( 4 );
		if( !equals( attribute_Domain_ID , aValue ) ) {
			String oldValue = attribute_Domain_ID;
			attribute_Domain_ID = aValue;
			fieldChanged( 4, "AttributeDomainID", oldValue, attribute_Domain_ID );
		}
	}
    protected String attribute_Group_ID = null;
	public String getAttribute_Group_ID(){
		loadField( 5 );
		return( attribute_Group_ID );
	}
	public void setAttribute_Group_ID( String aValue){
		loadField( 5 );
		if( !equals( attribute_Group_ID , aValue ) ) {
			String oldValue = attribute_Group_ID;
			attribute_Group_ID = aValue;
			fieldChanged( 5, "AttributeGroupID", oldValue, attribute_Group_ID );
		}
	}
    protected String allow_Multiple_Values = null;
	public String getAllow_Multiple_Values(){
		loadField( 6 );
		return( allow_Multiple_Values );
	}
	public void setAllow_Multiple_Values( String aValue){
		loadField( 6 );
		if( !equals( allow_Multiple_Values , aValue ) ) {
			String oldValue = allow_Multiple_Values;
			allow_Multiple_Values = aValue;
			fieldChanged( 6, "AllowMultipleValues", oldValue, allow_Multiple_Values );
		}
	}
    /**
     * Starts at 0, not null, unlike the other object-typed fields.
     */
    protected Long seq_No = 0L;
	public Long getSeq_No(){
		loadField( 7 );
		return( seq_No );
	}
	public void setSeq_No( Long aValue){
		loadField( 7 );
		if( !equals( seq_No , aValue ) ) {
			Long oldValue = seq_No;
			seq_No = aValue;
			fieldChanged( 7, "SeqNo", oldValue, seq_No );
		}
	}
	/**
	 * Boxes the value and uses the Long setter, so change detection and events work the same way.
	 */
	public void setSeq_No( long aValue){
		setSeq_No( Long.valueOf(aValue) );
	}
    protected String short_Description = null;
	public String getShort_Description(){
		loadField( 8 );
		return( short_Description );
	}
	public void setShort_Description( String aValue){
		loadField( 8 );
		if( !equals( short_Description , aValue ) ) {
			String oldValue = short_Description;
			short_Description = aValue;
			fieldChanged( 8, "ShortDescription", oldValue, short_Description );
		}
	}
    protected String is_Allowed_Value_Defined = null;
	public String getIs_Allowed_Value_Defined(){
		loadField( 9 );
		return( is_Allowed_Value_Defined );
	}
	public void setIs_Allowed_Value_Defined( String aValue){
		loadField( 9 );
		if( !equals( is_Allowed_Value_Defined , aValue ) ) {
			String oldValue = is_Allowed_Value_Defined;
			is_Allowed_Value_Defined = aValue;
			fieldChanged( 9, "IsAllowedValueDefined", oldValue, is_Allowed_Value_Defined );
		}
	}
    protected Double allowed_Value_Length = null;
	public Double getAllowed_Value_Length(){
		loadField( 10 );
		return( allowed_Value_Length );
	}
	public void setAllowed_Value_Length( Double aValue){
		loadField( 10 );
		if( !equals( allowed_Value_Length , aValue ) ) {
			Double oldValue = allowed_Value_Length;
			allowed_Value_Length = aValue;
			fieldChanged( 10, "AllowedValueLength", oldValue, allowed_Value_Length );
		}
	}
	public void setAllowed_Value_Length( double aValue){
		setAllowed_Value_Length( Double.valueOf(aValue) );
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		loadField( 11 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 11 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 11, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected String derived_From_Attribute_Key = null;
	public String getDerived_From_Attribute_Key(){
		loadField( 12 );
		return( derived_From_Attribute_Key );
	}
	public void setDerived_From_Attribute_Key( String aValue){
		loadField( 12 );
		if( !equals( derived_From_Attribute_Key , aValue ) ) {
			String oldValue = derived_From_Attribute_Key;
			derived_From_Attribute_Key = aValue;
			fieldChanged( 12, "DerivedFromAttributeKey", oldValue, derived_From_Attribute_Key );
		}
	}
    protected String attribute_Reference_Key = null;
	public String getAttribute_Reference_Key(){
		loadField( 13 );
		return( attribute_Reference_Key );
	}
	public void setAttribute_Reference_Key( String aValue){
		loadField( 13 );
		if( !equals( attribute_Reference_Key , aValue ) ) {
			String oldValue = attribute_Reference_Key;
			attribute_Reference_Key = aValue;
			fieldChanged( 13, "AttributeReferenceKey", oldValue, attribute_Reference_Key );
		}
	}
    protected String attribute_Group_Key = null;
	public String getAttribute_Group_Key(){
		loadField( 14 );
		return( attribute_Group_Key );
	}
	public void setAttribute_Group_Key( String aValue){
		loadField( 14 );
		if( !equals( attribute_Group_Key , aValue ) ) {
			String oldValue = attribute_Group_Key;
			attribute_Group_Key = aValue;
			fieldChanged( 14, "AttributeGroupKey", oldValue, attribute_Group_Key );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 15 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 15 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 15, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners of a lockid change from the current value to newValue. It leaves the
     * field and both flag sets unchanged.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 16 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 16 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 16, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 17 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 17 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 17, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 18 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 18 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 18, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 19 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 19 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 19, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 20 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 20 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 20, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 21 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 21 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 21, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    boolean derived_From_AttributeLoaded = false;
    protected YFS_Attribute derived_From_Attribute;

    public boolean isDerived_From_AttributeLoaded()
    {
        return ( derived_From_AttributeLoaded);
    }

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Attribute
     */
    public  YFS_Attribute getDerived_From_Attribute()
    {
        // Loads at most once. A null result also counts as loaded, so a missing related row is not
        // queried again.
        if( !derived_From_AttributeLoaded) {
			loadderived_From_Attribute();
		}
        return( derived_From_Attribute);
    }

    /**
     * Stores the object and marks it loaded without changing the key field that the lazy load
     * reads.
     */
    public void setDerived_From_Attribute( YFS_Attribute aValue)
    {
        derived_From_Attribute = aValue;
        derived_From_AttributeLoaded = true;
    }

    protected void loadderived_From_Attribute()
    {
		// The lookup uses DerivedFromAttributeKey (field 12), not DerivedFromAttrKey (field 1). A
		// void key gives null without running any query.
		if( YFCCommon.isVoid( getDerived_From_Attribute_Key())) {
			setDerived_From_Attribute( null );
		}
        else {
			String whereClause = " WHERE (YFS_ATTRIBUTE.ATTRIBUTE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AttributeKey", YFCEntityDBHome.fixDBStringForPS(getDerived_From_Attribute_Key()), "String" ) };
			setDerived_From_Attribute((YFS_Attribute)YFS_AttributeDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean attribute_ReferenceLoaded = false;
    protected YFS_Attribute_Reference attribute_Reference;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Attribute_Reference
     */
    public  YFS_Attribute_Reference getAttribute_Reference()
    {
        if( !attribute_ReferenceLoaded) {
			loadattribute_Reference();
		}
        return( attribute_Reference);
    }

    public void setAttribute_Reference( YFS_Attribute_Reference aValue)
    {
        attribute_Reference = aValue;
        attribute_ReferenceLoaded = true;
    }

    protected void loadattribute_Reference()
    {
		// A void reference key gives null without a query; otherwise the reference row is selected
		// by its key.
		if( YFCCommon.isVoid( getAttribute_Reference_Key())) {
			setAttribute_Reference( null );
		}
        else {
			String whereClause = " WHERE (YFS_ATTRIBUTE_REFERENCE.ATTRIBUTE_REFERENCE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AttributeReferenceKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Reference_Key()), "String" ) };
			setAttribute_Reference((YFS_Attribute_Reference)YFS_Attribute_ReferenceDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean attribute_GroupLoaded = false;
    protected YFS_Attribute_Group attribute_Group;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Attribute_Group
     */
    public  YFS_Attribute_Group getAttribute_Group()
    {
        if( !attribute_GroupLoaded) {
			loadattribute_Group();
		}
        return( attribute_Group);
    }

    public void setAttribute_Group( YFS_Attribute_Group aValue)
    {
        attribute_Group = aValue;
        attribute_GroupLoaded = true;
    }

    protected void loadattribute_Group()
    {
		// A void group key gives null without a query; otherwise the group row is selected by its
		// key.
		if( YFCCommon.isVoid( getAttribute_Group_Key())) {
			setAttribute_Group( null );
		}
        else {
			String whereClause = " WHERE (YFS_ATTRIBUTE_GROUP.ATTRIBUTE_GROUP_KEY = ? )";
			Object[] arr = { new YFCAttrType( "AttributeGroupKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Group_Key()), "String" ) };
			setAttribute_Group((YFS_Attribute_Group)YFS_Attribute_GroupDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    protected boolean Attr_Allowed_ValueListLoaded = false;
    protected List<YFS_Attr_Allowed_Value> Attr_Allowed_ValueList = null;
	public List<YFS_Attr_Allowed_Value> getAttr_Allowed_ValueList()
	{
		if(!Attr_Allowed_ValueListLoaded) {
		    loadAttr_Allowed_ValueList();
		}
		return( Attr_Allowed_ValueList );
	}

	/**
	 * Marks the list as loaded, so the list given here is returned from now on instead of being
	 * queried.
	 */
	public void setAttr_Allowed_ValueList(List aList)
	{
		Attr_Allowed_ValueList = aList;
		Attr_Allowed_ValueListLoaded = true;
	}
	protected void loadAttr_Allowed_ValueList()
	{
		// A new record has no stored children, so it skips the query. For a stored record, every
		// allowed value whose ATTRIBUTE_KEY equals this key is read, with no row limit.
		if( !isNewRecord() )
		{
			String whereClause = getAttr_Allowed_ValueListWhereClause();
			Object[] arr = { new YFCAttrType( "AttributeKey", YFCEntityDBHome.fixDBStringForPS(getAttribute_Key()), "String" ) };
			Attr_Allowed_ValueList = YFS_Attr_Allowed_ValueDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Attr_Allowed_ValueList.iterator();
			while( i.hasNext())
			{
				YFS_Attr_Allowed_Value o = (YFS_Attr_Allowed_Value) i.next();
				// Each child is pointed back at this object, so the child does not need to look up
				// its attribute again.
				o.setAttribute((YFS_Attribute)this);
			}
		}
		// A null result, or a new record, ends up as an empty list, so getAttr_Allowed_ValueList
		// never returns null after loading.
		if( Attr_Allowed_ValueList == null )
		{
			Attr_Allowed_ValueList = new ArrayList();
		}
		Attr_Allowed_ValueListLoaded = true;
	}

	protected String getAttr_Allowed_ValueListWhereClause()
	{
		return(" WHERE YFS_ATTR_ALLOWED_VALUE.ATTRIBUTE_KEY=  ? ");
	}

	/**
	 * This entity names no parent for data-security checks and acts as its own locking entity.
	 */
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
		// Date and timestamp columns are parsed with YTimestamp. A String column whose value comes
		// back as null is set to a single space, and other types are set as the raw string.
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

	/**
	 * Two entities with non-null keys are equal when the keys match, whatever their other fields
	 * hold; for example, two objects with key A are equal. If either key is null, only the same
	 * object counts as equal. The getters may call loadRest for a stored record.
	 */
	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_AttributeBase))
			{
				return(false);
			}
			YFS_AttributeBase other = (YFS_AttributeBase) o;
			if(!(this.getAttribute_Key() != null && other.getAttribute_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getAttribute_Key(), other.getAttribute_Key() ) );
	}

	/**
	 * Matches equals: objects that have a key hash by the key, and objects without one use the
	 * identity hash.
	 */
	public int hashCode( )
	{
		if(this.getAttribute_Key() != null)
		{
		 return( this.getAttribute_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ATTRIBUTE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// Before- and after-extension data is only built when an extension is registered for that
		// point. The after point may replace the element that is returned.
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
		// Without a template, only the columns are written. Each child tag of the template that
		// names a relationship adds that related record, which may be fetched on first use, or the
		// allowed-value list.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("Derived_From_Attribute".equals(tagName ) && getDerived_From_Attribute() != null) {
					retVal.appendChild( getDerived_From_Attribute().getXML( doc, tmpNode, tagName));
				}
				else if ("Attribute_Reference".equals(tagName ) && getAttribute_Reference() != null) {
					retVal.appendChild( getAttribute_Reference().getXML( doc, tmpNode, tagName));
				}
				else if ("Attribute_Group".equals(tagName ) && getAttribute_Group() != null) {
					retVal.appendChild( getAttribute_Group().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("AttributeAllowedValueList", tagName)) {
					getAttributeAllowedValueListXML( retVal, tmpNode);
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
	 * Writes the allowed values the template child asks for (AttributeAllowedValueList, as the
	 * implementation class writes them).
	 */
	protected void getAttributeAllowedValueListXML(YFCElement retVal,YFCElement tmpNode)
	{
		// Adds one list element named after the template tag. Its first child element, if there is
		// one, is the template for every allowed value; otherwise each value writes its default
		// XML.
		YFCDocument doc = retVal.getOwnerDocument();
		String tagName = tmpNode.getTagName();
		YFCElement listChild = doc.createElement( tagName);
		retVal.appendChild( listChild );
		YFCElement childTemplate = tmpNode.getFirstChildElement();
		Iterator j = getAttr_Allowed_ValueList().iterator();
		while( j.hasNext() )
		{
			YFS_Attr_Allowed_Value anObj = (YFS_Attr_Allowed_Value) j.next();
			listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
		}
	}

	/**
	 * Reads the DerivedFromAttribute child: the attribute this one derives from (the
	 * implementation class finds the stored one by the element).
	 */
	protected void readDerivedFromAttributeXML(YFCElement element,YFS_AttributeBase retVal)
	{
		// Does nothing if the element has no DerivedFromAttribute child. Otherwise the child is
		// read into the existing derived attribute, or into a new one that is then cached.
		YFCElement child = element.getChildElement("DerivedFromAttribute");
		if(child == null)
			return;
		YFS_Attribute obj = getDerived_From_Attribute();
		if(obj == null)
		{
			obj = YFS_Attribute.newInstance(getDBContext());
			setDerived_From_Attribute(obj);
		}
		obj.readXML(child);
	}

    /**
     * A null template makes writeXML include every column.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATTRIBUTE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ATTRIBUTE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_AttributeBase obj )
	{
		// A null template, or one without attributes, includes every column. Otherwise only the
		// columns the template names are written. Null values are left out, and doubles use the
		// numeric setter.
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

	public final YFS_AttributeBase basicReadXML(YFCElement element)   {
		// The clone is taken before reading, so the returned object holds the values from before
		// the read, while the element's values go into this object.
		YFS_AttributeBase retVal = (YFS_AttributeBase)clone();
		setAttributes(element  );
		readDerivedFromAttributeXML(element, retVal);
		readRelationshipListsXML(element, retVal);
		return(retVal);
	}

    public YFS_Attribute readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The returned object is the pre-read copy from basicReadXML, and the after-read extension
        // receives it too.
        YFS_Attribute oldVal = (YFS_Attribute) basicReadXML( element );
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
		YFS_AttributeBase obj = null;
		try
		{
			// The clone made by super is shallow. cloneFields gives the copy its own flag sets and
			// timestamps, but related objects and the allowed-value list stay shared with the
			// original.
			obj = (YFS_AttributeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only if the superclass clone throws CloneNotSupportedException.
		return( null );
	}

	private final void cloneFields(YFS_AttributeBase obj)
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
        // If the home call throws, the after-update extension point is not invoked.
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
        // The before and after recursive points surround the home's updateRecursive.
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
	      // Only the data-security check runs here; no entity extension point is invoked around
	      // it.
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
        // validateDelete runs after the before point. This version accepts every delete, so an
        // override that throws stops the delete before the home is called.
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
		// Builds a new empty array on each call.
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
		// Fills the unread fields through the home; loadField calls this the first time an unread
		// field of a stored record is used.
		home( ).loadRest( this );
	}

}
