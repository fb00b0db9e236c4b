/*
 * Represents one row of the YFS_ENT_NODE_TYPE table as an entity that tracks per-field state in
 * two 21-bit sets: one for fields changed since the last flag reset, one for fields already read.
 * `newInstance` builds a new record through reflection; getters and setters on an existing record
 * first pull unread columns through `loadRest`, and setters mark the field and fire a property
 * change. XML output and input walk the attribute list of the table's DB home, and `getXML` and
 * `readXML` run registered extension points around that work. `insert`, `update` and `delete` hand
 * the row to the home between before and after extension-point calls.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Ent_Node_Type;
import com.pelmevel.yfc.date.YTimestamp;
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
 * strategy is that YFS_ENT_NODE_TYPE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Ent_Node_TypeBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// The static form lets callers name the table without an instance; `getTableName` below
		// returns the same string per instance.
		return("YFS_ENT_NODE_TYPE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String ENT_NODE_TYPE_XMLNAME = "EntNodeType";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Ent_Node_Type.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Ent_Node_Type.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Ent_Node_Type.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Ent_Node_Type.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Ent_Node_Type.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Ent_Node_Type.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Ent_Node_Type.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Ent_Node_Type.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Ent_Node_Type.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Ent_Node_Type.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Ent_Node_Type.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Ent_Node_Type.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Ent_Node_Type.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Ent_Node_Type.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String ENT_NODE_TYPE_KEY = "EntNodeTypeKey";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String NODE_TYPE_ID = "NodeTypeID";
	public static final String OUT_HANDLING_CST_PER_SHP = "OutHandlingCstPerShp";
	public static final String OUT_HANDLING_CST_PER_SHP_LN = "OutHandlingCstPerShpLn";
	public static final String OUT_HANDLING_CST_PER_UNIT = "OutHandlingCstPerUnit";
	public static final String OUT_HNDL_CST_PER_UNIT_WEIGHT = "OutHndlCstPerUnitWeight";
	public static final String PROC_HANDLING_CST_PER_SHP = "ProcHandlingCstPerShp";
	public static final String PROC_HANDLING_CST_PER_SHP_LN = "ProcHandlingCstPerShpLn";
	public static final String PROC_HANDLING_CST_PER_UNIT = "ProcHandlingCstPerUnit";
	public static final String PROC_HNDL_CST_PER_UNIT_WEIGHT = "ProcHndlCstPerUnitWeight";
	public static final String PROC_WEIGHT_UOM = "ProcWeightUOM";
	public static final String OUT_WEIGHT_UOM = "OutWeightUOM";
	public static final String CURRENCY = "Currency";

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
		return( ENT_NODE_TYPE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Ent_Node_Type" );
	}

	/**
	 * Callers reach the table's persistence operations through the singleton this returns;
	 * `home()` casts it to the concrete home type.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Ent_Node_TypeDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Ent_Node_TypeDBHome home( )
	{
		// A subclass overriding `getDBHomeInstance` must still return a `YFS_Ent_Node_TypeDBHome`,
		// or this cast throws `ClassCastException` on every XML or persistence call.
		return( (YFS_Ent_Node_TypeDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 18 follow field order: 0 is EntNodeTypeKey, 1 is OutHandlingCstPerShp, 2 is OutHandlingCstPerShpLn, 3 is OutHandlingCstPerUnit, 4 is OutHndlCstPerUnitWeight, 5 is ProcHandlingCstPerShp, 6 is ProcHandlingCstPerShpLn, 7 is ProcHandlingCstPerUnit, 8 is ProcHndlCstPerUnitWeight, 9 is ProcWeightUOM, 10 is OutWeightUOM, 11 is Currency, then 12 to 18 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(21);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live set rather than a copy, so bits set by the caller change what
		// `loadField` treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(21);
	/**
	 * Loops over bits 0 to 20, the same range `hasChanged` checks; `true` marks all 21 fields
	 * changed and `false` clears them.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<21;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Returns true as soon as any of bits 0 to 20 is set, so one changed field is enough.
	 */
	public boolean hasChanged(){
		for(int i=0;i<21;i++){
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
		// New records never load, since they have no stored row. For an existing record, asking
		// for any one unread field calls `loadRest`, which goes to the home, so a single get can
		// read all remaining columns.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	/**
	 * Setting the loaded bit along with the changed bit keeps a later `loadField` for this index
	 * from calling `loadRest`. A listener receives the XML name with the old and new values.
	 */
	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Ent_Node_Type object
	 */
	public static YFS_Ent_Node_Type newInstance()
	{
		// Passes a null context; a caller must set one before any operation that uses
		// `getDBContext()`.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Ent_Node_Type object
	 */
	public static YFS_Ent_Node_Type newInstance(YFCDBContext ctx)
	{
		YFS_Ent_Node_Type retVal = null;
		try
		{
			// Loads the implementation class by name, so it needs a public no-argument
			// constructor; any failure (class missing, access, instantiation) is rethrown wrapped
			// in `YFCException`.
			retVal = (YFS_Ent_Node_Type)
				Class.forName("com.pelmevel.shared.dbi.YFS_Ent_Node_TypeImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new means `loadField` never calls `loadRest` for it, so getters
		// return the Java defaults until set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String ent_Node_Type_Key = null;
	/**
	 * Calling this on an existing record whose key bit is unread triggers `loadRest`; `equals` and
	 * `hashCode` call it too.
	 */
	public String getEnt_Node_Type_Key(){
		loadField( 0 );
		return( ent_Node_Type_Key );
	}
	/**
	 * The comparison and store happen without a `loadField` call first, so no read is done before
	 * the new key is kept and bit 0 marked.
	 */
	public void setEnt_Node_Type_Key( String aValue){
		if( !equals( ent_Node_Type_Key , aValue ) ) {
			String oldValue = ent_Node_Type_Key;
			ent_Node_Type_Key = aValue;
			fieldChanged( 0, "EntNodeTypeKey", oldValue, ent_Node_Type_Key );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		// Enterprise code and node type ID use bits 19 and 20, after the housekeeping bits 12 to
		// 18, which is why both bit sets hold 21 bits.
		loadField( 19 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		// Loading before the comparison makes the test run against the stored value; on an
		// existing unread row, setting the value it already holds leaves the changed bit clear and
		// fires no event.
		loadField( 19 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 19, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String node_Type_ID = null;
	public String getNode_Type_ID(){
		loadField( 20 );
		return( node_Type_ID );
	}
	public void setNode_Type_ID( String aValue){
		loadField( 20 );
		if( !equals( node_Type_ID , aValue ) ) {
			String oldValue = node_Type_ID;
			node_Type_ID = aValue;
			fieldChanged( 20, "NodeTypeID", oldValue, node_Type_ID );
		}
	}
	/**
	 * Reads the field directly with no `loadField`, so on an existing row whose key was never read
	 * this returns whatever the field holds, possibly null.
	 */
	public String getPrimaryKey(){
		return( ent_Node_Type_Key );
	}
    protected long out_Handling_Cst_Per_Shp = 0;
	public long getOut_Handling_Cst_Per_Shp(){
		loadField( 1 );
		return( out_Handling_Cst_Per_Shp );
	}
	/**
	 * Example: on an existing row storing 25 with bit 1 unread, `setOut_Handling_Cst_Per_Shp(30)`
	 * first loads, then finds 25 differs from 30, stores 30 and sets bit 1 in both sets.
	 */
	public void setOut_Handling_Cst_Per_Shp( long aValue){
		loadField( 1 );
		if( !equals( out_Handling_Cst_Per_Shp , aValue ) ) {
			long oldValue = out_Handling_Cst_Per_Shp;
			out_Handling_Cst_Per_Shp = aValue;
			fieldChanged( 1, "OutHandlingCstPerShp", oldValue, out_Handling_Cst_Per_Shp );
		}
	}
    protected long out_Handling_Cst_Per_Shp_Ln = 0;
	public long getOut_Handling_Cst_Per_Shp_Ln(){
		loadField( 2 );
		return( out_Handling_Cst_Per_Shp_Ln );
	}
	public void setOut_Handling_Cst_Per_Shp_Ln( long aValue){
		loadField( 2 );
		if( !equals( out_Handling_Cst_Per_Shp_Ln , aValue ) ) {
			long oldValue = out_Handling_Cst_Per_Shp_Ln;
			out_Handling_Cst_Per_Shp_Ln = aValue;
			fieldChanged( 2, "OutHandlingCstPerShpLn", oldValue, out_Handling_Cst_Per_Shp_Ln );
		}
	}
    protected long out_Handling_Cst_Per_Unit = 0;
	public long getOut_Handling_Cst_Per_Unit(){
		loadField( 3 );
		return( out_Handling_Cst_Per_Unit );
	}
	public void setOut_Handling_Cst_Per_Unit( long aValue){
		loadField( 3 );
		if( !equals( out_Handling_Cst_Per_Unit , aValue ) ) {
			long oldValue = out_Handling_Cst_Per_Unit;
			out_Handling_Cst_Per_Unit = aValue;
			fieldChanged( 3, "OutHandlingCstPerUnit", oldValue, out_Handling_Cst_Per_Unit );
		}
	}
    /**
     * Two of the four cost-per-unit-weight figures are doubles, while the other cost fields are
     * longs.
     */
    protected double out_Hndl_Cst_Per_Unit_Weight = 0;
	public double getOut_Hndl_Cst_Per_Unit_Weight(){
		loadField( 4 );
		return( out_Hndl_Cst_Per_Unit_Weight );
	}
	public void setOut_Hndl_Cst_Per_Unit_Weight( double aValue){
		loadField( 4 );
		if( !equals( out_Hndl_Cst_Per_Unit_Weight , aValue ) ) {
			double oldValue = out_Hndl_Cst_Per_Unit_Weight;
			out_Hndl_Cst_Per_Unit_Weight = aValue;
			fieldChanged( 4, "OutHndlCstPerUnitWeight", oldValue, out_Hndl_Cst_Per_Unit_Weight );
		}
	}
    protected long proc_Handling_Cst_Per_Shp = 0;
	public long getProc_Handling_Cst_Per_Shp(){
		loadField( 5 );
		return( proc_Handling_Cst_Per_Shp );
	}
	public void setProc_Handling_Cst_Per_Shp( long aValue){
		loadField( 5 );
		if( !equals( proc_Handling_Cst_Per_Shp , aValue ) ) {
			long oldValue = proc_Handling_Cst_Per_Shp;
			proc_Handling_Cst_Per_Shp = aValue;
			fieldChanged( 5, "ProcHandlingCstPerShp", oldValue, proc_Handling_Cst_Per_Shp );
		}
	}
    protected long proc_Handling_Cst_Per_Shp_Ln = 0;
	public long getProc_Handling_Cst_Per_Shp_Ln(){
		loadField( 6 );
		return( proc_Handling_Cst_Per_Shp_Ln );
	}
	public void setProc_Handling_Cst_Per_Shp_Ln( long aValue){
		loadField( 6 );
		if( !equals( proc_Handling_Cst_Per_Shp_Ln , aValue ) ) {
			long oldValue = proc_Handling_Cst_Per_Shp_Ln;
			proc_Handling_Cst_Per_Shp_Ln = aValue;
			fieldChanged( 6, "ProcHandlingCstPerShpLn", oldValue, proc_Handling_Cst_Per_Shp_Ln );
		}
	}
    protected long proc_Handling_Cst_Per_Unit = 0;
	public long getProc_Handling_Cst_Per_Unit(){
		loadField( 7 );
		return( proc_Handling_Cst_Per_Unit );
	}
	public void setProc_Handling_Cst_Per_Unit( long aValue){
		loadField( 7 );
		if( !equals( proc_Handling_Cst_Per_Unit , aValue ) ) {
			long oldValue = proc_Handling_Cst_Per_Unit;
			proc_Handling_Cst_Per_Unit = aValue;
			fieldChanged( 7, "ProcHandlingCstPerUnit", oldValue, proc_Handling_Cst_Per_Unit );
		}
	}
    protected double proc_Hndl_Cst_Per_Unit_Weight = 0;
	public double getProc_Hndl_Cst_Per_Unit_Weight(){
		loadField( 8 );
		return( proc_Hndl_Cst_Per_Unit_Weight );
	}
	public void setProc_Hndl_Cst_Per_Unit_Weight( double aValue){
		loadField( 8 );
		if( !equals( proc_Hndl_Cst_Per_Unit_Weight , aValue ) ) {
			double oldValue = proc_Hndl_Cst_Per_Unit_Weight;
			proc_Hndl_Cst_Per_Unit_Weight = aValue;
			fieldChanged( 8, "ProcHndlCstPerUnitWeight", oldValue, proc_Hndl_Cst_Per_Unit_Weight );
		}
	}
    protected String proc_Weight_UOM = null;
	public String getProc_Weight_UOM(){
		loadField( 9 );
		return( proc_Weight_UOM );
	}
	public void setProc_Weight_UOM( String aValue){
		loadField( 9 );
		if( !equals( proc_Weight_UOM , aValue ) ) {
			String oldValue = proc_Weight_UOM;
			proc_Weight_UOM = aValue;
			fieldChanged( 9, "ProcWeightUOM", oldValue, proc_Weight_UOM );
		}
	}
    protected String out_Weight_UOM = null;
	public String getOut_Weight_UOM(){
		loadField( 10 );
		return( out_Weight_UOM );
	}
	public void setOut_Weight_UOM( String aValue){
		loadField( 10 );
		if( !equals( out_Weight_UOM , aValue ) ) {
			String oldValue = out_Weight_UOM;
			out_Weight_UOM = aValue;
			fieldChanged( 10, "OutWeightUOM", oldValue, out_Weight_UOM );
		}
	}
    protected String currency = null;
	public String getCurrency(){
		loadField( 11 );
		return( currency );
	}
	public void setCurrency( String aValue){
		loadField( 11 );
		if( !equals( currency , aValue ) ) {
			String oldValue = currency;
			currency = aValue;
			fieldChanged( 11, "Currency", oldValue, currency );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 12 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 12 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 12, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Only notifies listeners, with the current `lockid` as the old value; it changes neither the
     * field nor either bit set.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 13 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 13 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 13, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 14 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 14 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 14, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 15 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 15 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 15, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 16 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 16 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 16, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 17 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 17 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 17, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 18 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 18 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 18, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	/**
	 * Returns null for any relationship name.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, so locking acts on this record rather than a parent.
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
		// Attributes the element lacks are skipped, so their current values stay; housekeeping
		// names are skipped even when present, leaving lock ID, timestamps and user/program IDs to
		// other code.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with `YTimestamp.newTimestamp`. For other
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
			// Rejects null and any object that isn't this base type or a subclass of it.
			if(o == null || !(o instanceof YFS_Ent_Node_TypeBase))
			{
				return(false);
			}
			YFS_Ent_Node_TypeBase other = (YFS_Ent_Node_TypeBase) o;
			// If either key is null, as with two unsaved new records, only the same object counts
			// as equal; both getters may trigger `loadRest` on existing rows.
			if(!(this.getEnt_Node_Type_Key() != null && other.getEnt_Node_Type_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getEnt_Node_Type_Key(), other.getEnt_Node_Type_Key() ) );
	}

	public int hashCode( )
	{
		// Keeps `hashCode` consistent with `equals`: keyed rows hash by key, unkeyed rows fall
		// back to the superclass hash.
		if(this.getEnt_Node_Type_Key() != null)
		{
		 return( this.getEnt_Node_Type_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,ENT_NODE_TYPE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// One content object is shared by both extension calls when both are registered, so the
		// before hook's changes to it are seen by the after hook.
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
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Created here only when no before hook ran; the after hook then gets the built
			// element in `retVal`.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// The after hook may replace the element, and the caller receives whatever it leaves
			// in `retVal`.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and skips the extension points that `getXML` runs.
        YFCElement retVal =doc.createElement( ENT_NODE_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Declared final, unlike `basicGetXML`, so subclasses can't change this all-columns output.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( ENT_NODE_TYPE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this to add content while `getXML` keeps its extension-point
		// steps.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Ent_Node_TypeBase obj )
	{
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		// A null template or one with no attributes means all columns; otherwise only columns
		// named as attributes of the template are written.
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Each value goes to the `setAttribute` overload for its type. Null values are left
			// out, so the attribute is absent rather than empty; longs and strings go through
			// `String.valueOf`, for example 25 becomes "25".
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

	public final YFS_Ent_Node_TypeBase basicReadXML(YFCElement element)   {
		// The clone is taken before the element is applied to this object, so it keeps the prior
		// field values and flags while this object receives the new ones.
		YFS_Ent_Node_TypeBase retVal = (YFS_Ent_Node_TypeBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Ent_Node_Type readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The result holds the state from before the read, and the after hook receives it as the
        // old value alongside this updated object.
        YFS_Ent_Node_Type oldVal = (YFS_Ent_Node_Type) basicReadXML( element );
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
		YFS_Ent_Node_TypeBase obj = null;
		try
		{
			// `super.clone()` copies fields shallowly; strings are immutable and numbers are
			// copied by value, so only the objects fixed below need their own copies.
			obj = (YFS_Ent_Node_TypeBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Ent_Node_TypeBase obj)
	{
		// Separate bit sets keep later sets or loads on the copy from marking flags on this
		// object, and the reverse.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are cloned so that changing one in place affects only one of the two objects.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // If the home's update throws, the exception leaves the method and the after-update
        // extensions don't run; the same before, home, after order holds for the other persistence
        // methods.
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
        // The home performs the actual insert; the extension calls around it get this object as
        // their data.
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
	      // Runs only the data security check named "beforeInsert" and none of the insert
	      // extension points that `insert` uses.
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
        // Runs after the before hook and before the home delete, so an override that throws
        // `YFCDBException` stops the delete and the after hook; `delete()` doesn't call it.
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
        // Unlike `deleteRecursive`, no `validateDelete` step runs here.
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
		// A new empty array on each call, so callers get no audit references and can't affect
		// later results by changing it.
		return( new String[0]);
	}

	/**
	 * Does nothing at this level.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// Rows of this table are never history here; a history home can be returned by
		// `getDBHomeInstance` instead.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home decides which columns to read and fills this object; `loadField` is the only
		// caller shown and calls it only for existing records.
		home( ).loadRest( this );
	}

}
