/*
 * Represents one row of the YFS_PRO_NO_DATA table as an entity with 22 column fields. Two bit sets
 * track the fields: loadedFlags records which columns have been read, and flags records which have
 * changed since the last write. Getters on an existing record call loadRest when their column is
 * unread, and setters mark the field loaded and changed and fire a property change event. The
 * persistence methods wrap calls to the YFS_Pro_No_DataDBHome singleton with before and after
 * extension points. getXML and readXML convert the row to and from XML elements, driven by the
 * home's attribute list, and can embed the current detail and SCAC entities, which are loaded
 * lazily by key.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Current_Pro_No_Detail;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC;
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
 * strategy is that YFS_PRO_NO_DATA table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Pro_No_DataBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The home's getTableCode and getTableName return this same string, and getTableName here
		// delegates to it.
		return("YFS_PRO_NO_DATA");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this flag for the length of a call, so a re-entrant
     * updateRecursive on the same object returns at once instead of saving twice.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String PRO_NO_DATA_XMLNAME = "ProNoData";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Pro_No_Data.BEFORE_DELETE";
	/**
	 * Each BEFORE/AFTER pair is passed to the extension registry around the matching entity
	 * operation: delete, deleteRecursive, getXML, insert, readXML, update and updateRecursive.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Pro_No_Data.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Pro_No_Data.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Pro_No_Data.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Pro_No_Data.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Pro_No_Data.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Pro_No_Data.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Pro_No_Data.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Pro_No_Data.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Pro_No_Data.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Pro_No_Data.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Pro_No_Data.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Pro_No_Data.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Pro_No_Data.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String PRO_NO_DATA_KEY = "ProNoDataKey";
	/**
	 * These names match the literal names the setters pass to fieldChanged, so each property
	 * change event carries the XML attribute name of its column.
	 */
	public static final String PRO_NO_1_START = "ProNo1Start";
	public static final String PRO_NO_1_END = "ProNo1End";
	public static final String PRO_NO_2_START = "ProNo2Start";
	public static final String PRO_NO_2_END = "ProNo2End";
	public static final String GENERATION_SCHEME = "GenerationScheme";
	public static final String SCAC = "SCAC";
	public static final String NODE_KEY = "NodeKey";
	public static final String NOTIFICATION_THRESHOLD = "NotificationThreshold";
	public static final String PRO_NO_1_PREFIX = "ProNo1Prefix";
	public static final String PRO_NO_2_PREFIX = "ProNo2Prefix";
	public static final String NOTIFICATION_SERVICE_KEY = "NotificationServiceKey";
	public static final String CHECK_DIGIT_ALGO = "CheckDigitAlgo";
	public static final String CURRENT_PRO_NO_DETAIL_KEY = "CurrentProNoDetailKey";
	public static final String SCAC_KEY = "ScacKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The housekeeping fields use flag bits 15 to 21. On insert the home fills the user, program
	 * and timestamp fields the caller left unset, and on update it overwrites the modify fields.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( PRO_NO_DATA_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Pro_No_Data" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// Reads the current singleton on every call, so a home installed through setInstance is
		// used from then on by every entity.
		return( YFS_Pro_No_DataDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Pro_No_DataDBHome home( )
	{
		return( (YFS_Pro_No_DataDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 21 follow field order: 0 is ProNoDataKey, 1 is ProNo1Start, 2 is ProNo1End, 3 is ProNo2Start, 4 is ProNo2End, 5 is GenerationScheme, 6 is SCAC, 7 is NodeKey, 8 is NotificationThreshold, 9 is ProNo1Prefix, 10 is ProNo2Prefix, 11 is NotificationServiceKey, 12 is CheckDigitAlgo, 13 is CurrentProNoDetailKey, 14 is ScacKey, then 15 to 21 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(22);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set, not a copy; the home's getObjectFromRS sets bits in it directly as
		// it reads columns.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(22);
	/**
	 * Sets or clears all 22 change bits. The home calls setFlags(false) after a successful insert
	 * or update, so the next update writes only the changes made after that point.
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
	 * Returns true if any change bit is set. The home's update sends no SQL and runs no extensions
	 * when this is false.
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
		// A new record never reaches the database here and returns its in-memory value. For an
		// existing record, one unread column is enough to trigger loadRest for the record.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the change bit keeps a later get from calling loadRest
		// and overwriting the value just set.
		flags.set( i );
		// The home's getObjectFromRS registers the context's auditor as a listener, so rows read
		// from the database report each change to it.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Pro_No_Data object
	 */
	public static YFS_Pro_No_Data newInstance()
	{
		// Creates the entity with no context; the home's insert and update set the context later
		// if it is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Pro_No_Data object
	 */
	public static YFS_Pro_No_Data newInstance(YFCDBContext ctx)
	{
		YFS_Pro_No_Data retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, and the cast happens inside the
			// try. A missing class, a failed construction or a wrong type all surface as a
			// YFCException.
			retVal = (YFS_Pro_No_Data)
				Class.forName("com.pelmevel.ydm.customdb.YFS_Pro_No_DataImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new makes loadField skip the database and makes the home's
		// updateRecursive insert it rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String pro_No_Data_Key = null;
	public String getPro_No_Data_Key(){
		loadField( 0 );
		return( pro_No_Data_Key );
	}
	/**
	 * Unlike the other setters, this one compares against the in-memory key without calling
	 * loadField first.
	 */
	public void setPro_No_Data_Key( String aValue){
		if( !equals( pro_No_Data_Key , aValue ) ) {
			String oldValue = pro_No_Data_Key;
			pro_No_Data_Key = aValue;
			fieldChanged( 0, "ProNoDataKey", oldValue, pro_No_Data_Key );
		}
	}
	/**
	 * Reads the field directly, without loadField, so asking for the key never triggers a load.
	 */
	public String getPrimaryKey(){
		return( pro_No_Data_Key );
	}
    /**
     * Long columns default to 0. JDBC getLong also returns 0 for SQL NULL, so a NULL column and a
     * zero column read the same.
     */
    protected long pro_No_1_Start = 0;
	public long getPro_No_1_Start(){
		loadField( 1 );
		return( pro_No_1_Start );
	}
	/**
	 * Loading first makes the comparison use the stored value. For example, if 500 is stored and
	 * the field is unread, setting 500 compares 500 with 500 and flags nothing; without the load,
	 * the default 0 would differ from 500 and mark a change.
	 */
	public void setPro_No_1_Start( long aValue){
		loadField( 1 );
		if( !equals( pro_No_1_Start , aValue ) ) {
			long oldValue = pro_No_1_Start;
			pro_No_1_Start = aValue;
			fieldChanged( 1, "ProNo1Start", oldValue, pro_No_1_Start );
		}
	}
    protected long pro_No_1_End = 0;
	public long getPro_No_1_End(){
		loadField( 2 );
		return( pro_No_1_End );
	}
	public void setPro_No_1_End( long aValue){
		loadField( 2 );
		if( !equals( pro_No_1_End , aValue ) ) {
			long oldValue = pro_No_1_End;
			pro_No_1_End = aValue;
			fieldChanged( 2, "ProNo1End", oldValue, pro_No_1_End );
		}
	}
    protected long pro_No_2_Start = 0;
	public long getPro_No_2_Start(){
		loadField( 3 );
		return( pro_No_2_Start );
	}
	public void setPro_No_2_Start( long aValue){
		loadField( 3 );
		if( !equals( pro_No_2_Start , aValue ) ) {
			long oldValue = pro_No_2_Start;
			pro_No_2_Start = aValue;
			fieldChanged( 3, "ProNo2Start", oldValue, pro_No_2_Start );
		}
	}
    protected long pro_No_2_End = 0;
	public long getPro_No_2_End(){
		loadField( 4 );
		return( pro_No_2_End );
	}
	public void setPro_No_2_End( long aValue){
		loadField( 4 );
		if( !equals( pro_No_2_End , aValue ) ) {
			long oldValue = pro_No_2_End;
			pro_No_2_End = aValue;
			fieldChanged( 4, "ProNo2End", oldValue, pro_No_2_End );
		}
	}
    protected String generation_Scheme = null;
	public String getGeneration_Scheme(){
		loadField( 5 );
		return( generation_Scheme );
	}
	public void setGeneration_Scheme( String aValue){
		loadField( 5 );
		if( !equals( generation_Scheme , aValue ) ) {
			String oldValue = generation_Scheme;
			generation_Scheme = aValue;
			fieldChanged( 5, "GenerationScheme", oldValue, generation_Scheme );
		}
	}
    /**
     * This is the SCAC string column, with change events named "SCAC". The related SCAC entity is
     * held separately and is reached through getSCAC and getScac_Key.
     */
    protected String scac = null;
	public String getScac(){
		loadField( 6 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 6 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 6, "SCAC", oldValue, scac );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 7 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 7 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 7, "NodeKey", oldValue, node_Key );
		}
	}
    protected long notification_Threshold = 0;
	public long getNotification_Threshold(){
		loadField( 8 );
		return( notification_Threshold );
	}
	public void setNotification_Threshold( long aValue){
		loadField( 8 );
		if( !equals( notification_Threshold , aValue ) ) {
			long oldValue = notification_Threshold;
			notification_Threshold = aValue;
			fieldChanged( 8, "NotificationThreshold", oldValue, notification_Threshold );
		}
	}
    protected String pro_No_1_Prefix = null;
	public String getPro_No_1_Prefix(){
		loadField( 9 );
		return( pro_No_1_Prefix );
	}
	public void setPro_No_1_Prefix( String aValue){
		loadField( 9 );
		if( !equals( pro_No_1_Prefix , aValue ) ) {
			String oldValue = pro_No_1_Prefix;
			pro_No_1_Prefix = aValue;
			fieldChanged( 9, "ProNo1Prefix", oldValue, pro_No_1_Prefix );
		}
	}
    protected String pro_No_2_Prefix = null;
	public String getPro_No_2_Prefix(){
		loadField( 10 );
		return( pro_No_2_Prefix );
	}
	public void setPro_No_2_Prefix( String aValue){
		loadField( 10 );
		if( !equals( pro_No_2_Prefix , aValue ) ) {
			String oldValue = pro_No_2_Prefix;
			pro_No_2_Prefix = aValue;
			fieldChanged( 10, "ProNo2Prefix", oldValue, pro_No_2_Prefix );
		}
	}
    protected String notification_Service_Key = null;
	public String getNotification_Service_Key(){
		loadField( 11 );
		return( notification_Service_Key );
	}
	public void setNotification_Service_Key( String aValue){
		loadField( 11 );
		if( !equals( notification_Service_Key , aValue ) ) {
			String oldValue = notification_Service_Key;
			notification_Service_Key = aValue;
			fieldChanged( 11, "NotificationServiceKey", oldValue, notification_Service_Key );
		}
	}
    protected String check_Digit_Algo = null;
	public String getCheck_Digit_Algo(){
		loadField( 12 );
		return( check_Digit_Algo );
	}
	public void setCheck_Digit_Algo( String aValue){
		loadField( 12 );
		if( !equals( check_Digit_Algo , aValue ) ) {
			String oldValue = check_Digit_Algo;
			check_Digit_Algo = aValue;
			fieldChanged( 12, "CheckDigitAlgo", oldValue, check_Digit_Algo );
		}
	}
    protected String current_Pro_No_Detail_Key = null;
	public String getCurrent_Pro_No_Detail_Key(){
		loadField( 13 );
		return( current_Pro_No_Detail_Key );
	}
	public void setCurrent_Pro_No_Detail_Key( String aValue){
		loadField( 13 );
		if( !equals( current_Pro_No_Detail_Key , aValue ) ) {
			String oldValue = current_Pro_No_Detail_Key;
			current_Pro_No_Detail_Key = aValue;
			fieldChanged( 13, "CurrentProNoDetailKey", oldValue, current_Pro_No_Detail_Key );
		}
	}
    protected String scac_Key = null;
	public String getScac_Key(){
		loadField( 14 );
		return( scac_Key );
	}
	public void setScac_Key( String aValue){
		loadField( 14 );
		if( !equals( scac_Key , aValue ) ) {
			String oldValue = scac_Key;
			scac_Key = aValue;
			fieldChanged( 14, "ScacKey", oldValue, scac_Key );
		}
	}
    /**
     * The home's update and delete use lockid as an optimistic check and skip it when the value is
     * -1. After a successful update the home assigns the new lock to this field directly.
     */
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
     * Fires the event with the current and new lock values without changing the field or any flag.
     * The home calls it just before running the update statement.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * cloneFields gives each clone its own copy of this timestamp and of modifyts.
     */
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
    /**
     * Becomes true on the first get or set, even when the result is null, so a void key is not
     * queried again. Changing Current_Pro_No_Detail_Key afterwards does not reset it, so the
     * cached entity stays.
     */
    boolean currentProNoDetailLoaded = false;
    protected YFS_Current_Pro_No_Detail currentProNoDetail;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Current_Pro_No_Detail
     */
    public  YFS_Current_Pro_No_Detail getCurrentProNoDetail()
    {
        if( !currentProNoDetailLoaded) {
			loadcurrentProNoDetail();
		}
        return( currentProNoDetail);
    }

    /**
     * The home's updateRecursive saves an entity set here first and then copies its key into
     * Current_Pro_No_Detail_Key.
     */
    public void setCurrentProNoDetail( YFS_Current_Pro_No_Detail aValue)
    {
        currentProNoDetail = aValue;
        currentProNoDetailLoaded = true;
    }

    protected void loadcurrentProNoDetail()
    {
		// Reading the key can itself trigger loadRest. A key that isVoid accepts caches null
		// without running a query.
		if( YFCCommon.isVoid( getCurrent_Pro_No_Detail_Key())) {
			setCurrentProNoDetail( null );
		}
        else {
			String whereClause = " WHERE (YFS_CURRENT_PRO_NO_DETAIL.CURRENT_PRO_NO_DETAIL_KEY = ? )";
			// The key is bound as a prepared-statement parameter. The select goes through the
			// detail home's singleton, using this entity's context.
			Object[] arr = { new YFCAttrType( "CurrentProNoDetailKey", YFCEntityDBHome.fixDBStringForPS(getCurrent_Pro_No_Detail_Key()), "String" ) };
			setCurrentProNoDetail((YFS_Current_Pro_No_Detail)YFS_Current_Pro_No_DetailDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean sCACLoaded = false;
    protected YFS_SCAC sCAC;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_SCAC
     */
    public  YFS_SCAC getSCAC()
    {
        if( !sCACLoaded) {
			loadsCAC();
		}
        return( sCAC);
    }

    public void setSCAC( YFS_SCAC aValue)
    {
        sCAC = aValue;
        sCACLoaded = true;
    }

    protected void loadsCAC()
    {
		// Follows the same pattern as loadcurrentProNoDetail: a void ScacKey caches null, and any
		// other key selects by SCAC_KEY through the SCAC home.
		if( YFCCommon.isVoid( getScac_Key())) {
			setSCAC( null );
		}
        else {
			String whereClause = " WHERE (YFS_SCAC.SCAC_KEY = ? )";
			Object[] arr = { new YFCAttrType( "ScacKey", YFCEntityDBHome.fixDBStringForPS(getScac_Key()), "String" ) };
			setSCAC((YFS_SCAC)YFS_SCACDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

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
		// Iterates the home's attribute list and applies only the attributes the element actually
		// carries; housekeeping names are skipped.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date attributes are parsed with YTimestamp.newTimestamp. A String
				// attribute whose value is null becomes a single space, the same default that
				// setDefaults writes on insert.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Pro_No_DataBase))
			{
				return(false);
			}
			YFS_Pro_No_DataBase other = (YFS_Pro_No_DataBase) o;
			// If either key is null, equality falls back to identity, so two unsaved entities with
			// null keys are equal only when they are the same object. Otherwise two entities are
			// equal when their keys match. The getters used here can trigger loadRest.
			if(!(this.getPro_No_Data_Key() != null && other.getPro_No_Data_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getPro_No_Data_Key(), other.getPro_No_Data_Key() ) );
	}

	public int hashCode( )
	{
		// This matches equals: the key's hash when there is a key, the identity hash otherwise.
		// Because insert can assign a key to a new entity, its hash code can change at that point.
		if(this.getPro_No_Data_Key() != null)
		{
		 return( this.getPro_No_Data_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses "ProNoData" as the element name.
		return(getXML( doc,template,PRO_NO_DATA_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content object is built only when an extension is registered for the before point.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Column attributes are written before any child elements are added.
		getMyXML( retVal, template);
		if(template != null){
			// Only child tags named CurrentProNoDetail or SCAC produce output, each rendered with
			// its own child element as template; other tags are ignored. Each getter may run a
			// query the first time it is called.
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("CurrentProNoDetail".equals(tagName ) && getCurrentProNoDetail() != null) {
					retVal.appendChild( getCurrentProNoDetail().getXML( doc, tmpNode, tagName));
				}
				else if ("SCAC".equals(tagName ) && getSCAC() != null) {
					retVal.appendChild( getSCAC().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The before-point object is reused if it exists. The after extension can replace the
			// returned element through epdata.retVal.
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
     * Writes every column with no template, no extension points and no child elements.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRO_NO_DATA_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Produces the same output as basicGetXML but is final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( PRO_NO_DATA_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Pro_No_DataBase obj )
	{
		boolean includeAll = false;
		// A null template or a template without attributes writes every column. Otherwise only the
		// columns named in the template are written; for example, a template carrying only ScacKey
		// yields just that attribute.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The value type picks the setAttribute overload, and null values add no attribute at
			// all.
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

	public final YFS_Pro_No_DataBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied, so the returned object keeps the state
		// from before reading while this object receives the new values.
		YFS_Pro_No_DataBase retVal = (YFS_Pro_No_DataBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Pro_No_Data readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before point gets null as the old value, and the after point gets the clone
            // returned by basicReadXML.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        YFS_Pro_No_Data oldVal = (YFS_Pro_No_Data) basicReadXML( element );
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
		YFS_Pro_No_DataBase obj = null;
		try
		{
			// cloneFields then gives the copy its own flag sets and timestamps, so setting or
			// clearing flags on one object does not affect the other.
			obj = (YFS_Pro_No_DataBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws; basicReadXML would then return null.
		return( null );
	}

	private final void cloneFields(YFS_Pro_No_DataBase obj)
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
        // These entity-level points are invoked without the home's DISABLE_EXTENSIONS check, and
        // they still fire when the home's update writes nothing because no field changed.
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
        // The home assigns a key if none is set and sets the context if it is missing, then calls
        // back into insertNoKeyGen on this entity.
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
	      // Only the data-security hook runs here, because insert already brackets this path with
	      // EP_BEFORE_INSERT and EP_AFTER_INSERT.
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
        // Overriding validateDelete to throw a YFCDBException stops deleteRecursive after the
        // before point but before any row is deleted.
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
        // The home runs the data-security hook, the optional LOCKID check and the one-row delete.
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
		// Always returns an empty array.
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
		// Delegates to the home to read the columns still unread for this existing record.
		home( ).loadRest( this );
	}

}
