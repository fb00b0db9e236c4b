/*
 * Holds one row of the reference table: 44 columns with lazy loading of existing rows, change
 * tracking, property change events, XML reading and writing, lazy links to an order header and
 * order line, and persistence calls wrapped in extension points. Objects come from newInstance,
 * which marks them new so their getters never read the database. For an existing row, a getter or
 * setter for a column whose loadedFlags bit is clear calls loadRest, which lets the DB home read
 * the rest of the row. Each setter that changes a value sets the column's bit in both flags and
 * loadedFlags and fires a change event. getXML, readXML and the update, insert and delete methods
 * go through the same DB home and run the extensions registered under the EP_ keys before and
 * after their work.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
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
 * strategy is that YFS_REFERENCE_TABLE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Reference_TableBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static so callers can get the code without an instance; getTableName returns the same
		// string for every instance.
		return("YFS_REFERENCE_TABLE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String REFERENCE_TABLE_XMLNAME = "ReferenceTable";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Reference_Table.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Reference_Table.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Reference_Table.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Reference_Table.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Reference_Table.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Reference_Table.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Reference_Table.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Reference_Table.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Reference_Table.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Reference_Table.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Reference_Table.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Reference_Table.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Reference_Table.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Reference_Table.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String REFERENCE_TABLE_KEY = "ReferenceTableKey";
	public static final String FIELD_NAME1 = "Name1";
	public static final String FIELD_VALUE1 = "Value1";
	public static final String FIELD_NAME2 = "Name2";
	public static final String FIELD_VALUE2 = "Value2";
	public static final String FIELD_NAME3 = "Name3";
	public static final String FIELD_VALUE3 = "Value3";
	public static final String FIELD_NAME4 = "Name4";
	public static final String FIELD_VALUE4 = "Value4";
	public static final String FIELD_NAME5 = "Name5";
	public static final String FIELD_VALUE5 = "Value5";
	public static final String FIELD_NAME6 = "Name6";
	public static final String FIELD_VALUE6 = "Value6";
	public static final String FIELD_NAME7 = "Name7";
	public static final String FIELD_VALUE7 = "Value7";
	public static final String FIELD_NAME8 = "Name8";
	public static final String FIELD_VALUE8 = "Value8";
	public static final String FIELD_NAME9 = "Name9";
	public static final String FIELD_VALUE9 = "Value9";
	public static final String FIELD_NAME10 = "Name10";
	public static final String FIELD_VALUE10 = "Value10";
	public static final String FIELD_NAME11 = "Name11";
	public static final String FIELD_VALUE11 = "Value11";
	public static final String FIELD_NAME12 = "Name12";
	public static final String FIELD_VALUE12 = "Value12";
	public static final String FIELD_NAME13 = "Name13";
	public static final String FIELD_VALUE13 = "Value13";
	public static final String FIELD_NAME14 = "Name14";
	public static final String FIELD_VALUE14 = "Value14";
	public static final String FIELD_NAME15 = "Name15";
	public static final String FIELD_VALUE15 = "Value15";
	public static final String TABLE_NAME = "TableName";
	public static final String TABLE_KEY = "TableKey";
	public static final String SEQUENCE = "Sequence";
	public static final String REFERENCE_KEY = "ReferenceKey";
	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
	public static final String ORDER_LINE_KEY = "OrderLineKey";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * Returns the XML element name, while getEntityClassName returns the interface name; both are
	 * fixed strings.
	 */
	public String getEntityMetaName()
	{
		return( REFERENCE_TABLE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Reference_Table" );
	}

	/**
	 * Returns the home singleton; home() casts this result, so an override that returned any other
	 * home type would make home() throw ClassCastException.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Reference_TableDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Reference_TableDBHome home( )
	{
		return( (YFS_Reference_TableDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 43 follow field order: 0 is ReferenceTableKey, 1 is Name1, 2 is Value1, 3 is Name2, 4 is Value2, 5 is Name3, 6 is Value3, 7 is Name4, 8 is Value4, 9 is Name5, 10 is Value5, 11 is Name6, 12 is Value6, 13 is Name7, 14 is Value7, 15 is Name8, 16 is Value8, 17 is Name9, 18 is Value9, 19 is Name10, 20 is Value10, 21 is Name11, 22 is Value11, 23 is Name12, 24 is Value12, 25 is Name13, 26 is Value13, 27 is Name14, 28 is Value14, 29 is Name15, 30 is Value15, 31 is TableName, 32 is TableKey, 33 is Sequence, 34 is ReferenceKey, 35 is OrderHeaderKey, 36 is OrderLineKey, then 37 to 43 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(44);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet, not a copy, so a caller that sets or clears bits changes which
		// columns loadField treats as already read.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(44);
	/**
	 * Sets or clears bits 0 to 43 of the change flags in one pass; loaded flags are untouched, so
	 * setFlags(false) marks the row unchanged without a reload, and setFlags(true) marks every
	 * column, key and housekeeping ones included, as changed.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<44;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * Scans the same 44 bits and returns true at the first set one. Example: after setField_Value3
	 * stores a new value, bit 6 is set and this returns true; after setFlags(false) it returns
	 * false again.
	 */
	public boolean hasChanged(){
		for(int i=0;i<44;i++){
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
		// New records have nothing to read, so no load happens for them. For an existing row whose
		// bit i is clear, loadRest has the home read the remaining columns into this object.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting bit i in loadedFlags as well as in flags means loadField no longer calls
		// loadRest for this column, so the getter returns the value just assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Reference_Table object
	 */
	public static YFS_Reference_Table newInstance()
	{
		// Delegates with a null context, so the new object starts with no DB context until
		// setDBContext is called.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Reference_Table object
	 */
	public static YFS_Reference_Table newInstance(YFCDBContext ctx)
	{
		YFS_Reference_Table retVal = null;
		try
		{
			// The implementation class is loaded by name at run time; a missing class, a failing
			// constructor or a failed cast all land in the catch and are rethrown wrapped in
			// YFCException.
			retVal = (YFS_Reference_Table)
				Class.forName("com.pelmevel.omp.customdb.YFS_Reference_TableImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new before returning makes every getter and setter skip loadField's
		// read, so columns start at their defaults, null or 0, until set.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String reference_Table_Key = null;
	public String getReference_Table_Key(){
		loadField( 0 );
		return( reference_Table_Key );
	}
	public void setReference_Table_Key( String aValue){
		// Unlike the other setters this one does not call loadField first, so assigning the key
		// never reads the row; the comparison uses whatever value the field holds.
		if( !equals( reference_Table_Key , aValue ) ) {
			String oldValue = reference_Table_Key;
			reference_Table_Key = aValue;
			fieldChanged( 0, "ReferenceTableKey", oldValue, reference_Table_Key );
		}
	}
	/**
	 * Reads the field directly instead of through the getter, so it never triggers a load and
	 * gives null until a key is set or loaded.
	 */
	public String getPrimaryKey(){
		return( reference_Table_Key );
	}
    protected String field_Name1 = null;
	public String getField_Name1(){
		loadField( 1 );
		return( field_Name1 );
	}
	public void setField_Name1( String aValue){
		// Loading before the comparison makes it, and the event's old value, reflect the stored
		// column rather than the default. Example: stored Name1 is "A" but not yet loaded;
		// setField_Name1("A") loads "A", finds it equal and flags nothing, whereas comparing with
		// the unloaded null would set bit 1.
		loadField( 1 );
		if( !equals( field_Name1 , aValue ) ) {
			String oldValue = field_Name1;
			field_Name1 = aValue;
			fieldChanged( 1, "Name1", oldValue, field_Name1 );
		}
	}
    protected String field_Value1 = null;
	public String getField_Value1(){
		loadField( 2 );
		return( field_Value1 );
	}
	public void setField_Value1( String aValue){
		loadField( 2 );
		if( !equals( field_Value1 , aValue ) ) {
			String oldValue = field_Value1;
			field_Value1 = aValue;
			fieldChanged( 2, "Value1", oldValue, field_Value1 );
		}
	}
    protected String field_Name2 = null;
	public String getField_Name2(){
		loadField( 3 );
		return( field_Name2 );
	}
	public void setField_Name2( String aValue){
		loadField( 3 );
		if( !equals( field_Name2 , aValue ) ) {
			String oldValue = field_Name2;
			field_Name2 = aValue;
			fieldChanged( 3, "Name2", oldValue, field_Name2 );
		}
	}
    protected String field_Value2 = null;
	public String getField_Value2(){
		loadField( 4 );
		return( field_Value2 );
	}
	public void setField_Value2( String aValue){
		loadField( 4 );
		if( !equals( field_Value2 , aValue ) ) {
			String oldValue = field_Value2;
			field_Value2 = aValue;
			fieldChanged( 4, "Value2", oldValue, field_Value2 );
		}
	}
    protected String field_Name3 = null;
	public String getField_Name3(){
		loadField( 5 );
		return( field_Name3 );
	}
	public void setField_Name3( String aValue){
		loadField( 5 );
		if( !equals( field_Name3 , aValue ) ) {
			String oldValue = field_Name3;
			field_Name3 = aValue;
			fieldChanged( 5, "Name3", oldValue, field_Name3 );
		}
	}
    protected String field_Value3 = null;
	public String getField_Value3(){
		loadField( 6 );
		return( field_Value3 );
	}
	public void setField_Value3( String aValue){
		loadField( 6 );
		if( !equals( field_Value3 , aValue ) ) {
			String oldValue = field_Value3;
			field_Value3 = aValue;
			fieldChanged( 6, "Value3", oldValue, field_Value3 );
		}
	}
    protected String field_Name4 = null;
	public String getField_Name4(){
		loadField( 7 );
		return( field_Name4 );
	}
	public void setField_Name4( String aValue){
		loadField( 7 );
		if( !equals( field_Name4 , aValue ) ) {
			String oldValue = field_Name4;
			field_Name4 = aValue;
			fieldChanged( 7, "Name4", oldValue, field_Name4 );
		}
	}
    protected String field_Value4 = null;
	public String getField_Value4(){
		loadField( 8 );
		return( field_Value4 );
	}
	public void setField_Value4( String aValue){
		loadField( 8 );
		if( !equals( field_Value4 , aValue ) ) {
			String oldValue = field_Value4;
			field_Value4 = aValue;
			fieldChanged( 8, "Value4", oldValue, field_Value4 );
		}
	}
    protected String field_Name5 = null;
	public String getField_Name5(){
		loadField( 9 );
		return( field_Name5 );
	}
	public void setField_Name5( String aValue){
		loadField( 9 );
		if( !equals( field_Name5 , aValue ) ) {
			String oldValue = field_Name5;
			field_Name5 = aValue;
			fieldChanged( 9, "Name5", oldValue, field_Name5 );
		}
	}
    protected String field_Value5 = null;
	public String getField_Value5(){
		loadField( 10 );
		return( field_Value5 );
	}
	public void setField_Value5( String aValue){
		loadField( 10 );
		if( !equals( field_Value5 , aValue ) ) {
			String oldValue = field_Value5;
			field_Value5 = aValue;
			fieldChanged( 10, "Value5", oldValue, field_Value5 );
		}
	}
    protected String field_Name6 = null;
	public String getField_Name6(){
		loadField( 11 );
		return( field_Name6 );
	}
	public void setField_Name6( String aValue){
		loadField( 11 );
		if( !equals( field_Name6 , aValue ) ) {
			String oldValue = field_Name6;
			field_Name6 = aValue;
			fieldChanged( 11, "Name6", oldValue, field_Name6 );
		}
	}
    protected String field_Value6 = null;
	public String getField_Value6(){
		loadField( 12 );
		return( field_Value6 );
	}
	public void setField_Value6( String aValue){
		loadField( 12 );
		if( !equals( field_Value6 , aValue ) ) {
			String oldValue = field_Value6;
			field_Value6 = aValue;
			fieldChanged( 12, "Value6", oldValue, field_Value6 );
		}
	}
    protected String field_Name7 = null;
	public String getField_Name7(){
		loadField( 13 );
		return( field_Name7 );
	}
	public void setField_Name7( String aValue){
		loadField( 13 );
		if( !equals( field_Name7 , aValue ) ) {
			String oldValue = field_Name7;
			field_Name7 = aValue;
			fieldChanged( 13, "Name7", oldValue, field_Name7 );
		}
	}
    protected String field_Value7 = null;
	public String getField_Value7(){
		loadField( 14 );
		return( field_Value7 );
	}
	public void setField_Value7( String aValue){
		loadField( 14 );
		if( !equals( field_Value7 , aValue ) ) {
			String oldValue = field_Value7;
			field_Value7 = aValue;
			fieldChanged( 14, "Value7", oldValue, field_Value7 );
		}
	}
    protected String field_Name8 = null;
	public String getField_Name8(){
		loadField( 15 );
		return( field_Name8 );
	}
	public void setField_Name8( String aValue){
		loadField( 15 );
		if( !equals( field_Name8 , aValue ) ) {
			String oldValue = field_Name8;
			field_Name8 = aValue;
			fieldChanged( 15, "Name8", oldValue, field_Name8 );
		}
	}
    protected String field_Value8 = null;
	public String getField_Value8(){
		loadField( 16 );
		return( field_Value8 );
	}
	public void setField_Value8( String aValue){
		loadField( 16 );
		if( !equals( field_Value8 , aValue ) ) {
			String oldValue = field_Value8;
			field_Value8 = aValue;
			fieldChanged( 16, "Value8", oldValue, field_Value8 );
		}
	}
    protected String field_Name9 = null;
	public String getField_Name9(){
		loadField( 17 );
		return( field_Name9 );
	}
	public void setField_Name9( String aValue){
		loadField( 17 );
		if( !equals( field_Name9 , aValue ) ) {
			String oldValue = field_Name9;
			field_Name9 = aValue;
			fieldChanged( 17, "Name9", oldValue, field_Name9 );
		}
	}
    protected String field_Value9 = null;
	public String getField_Value9(){
		loadField( 18 );
		return( field_Value9 );
	}
	public void setField_Value9( String aValue){
		loadField( 18 );
		if( !equals( field_Value9 , aValue ) ) {
			String oldValue = field_Value9;
			field_Value9 = aValue;
			fieldChanged( 18, "Value9", oldValue, field_Value9 );
		}
	}
    protected String field_Name10 = null;
	public String getField_Name10(){
		loadField( 19 );
		return( field_Name10 );
	}
	public void setField_Name10( String aValue){
		loadField( 19 );
		if( !equals( field_Name10 , aValue ) ) {
			String oldValue = field_Name10;
			field_Name10 = aValue;
			fieldChanged( 19, "Name10", oldValue, field_Name10 );
		}
	}
    protected String field_Value10 = null;
	public String getField_Value10(){
		loadField( 20 );
		return( field_Value10 );
	}
	public void setField_Value10( String aValue){
		loadField( 20 );
		if( !equals( field_Value10 , aValue ) ) {
			String oldValue = field_Value10;
			field_Value10 = aValue;
			fieldChanged( 20, "Value10", oldValue, field_Value10 );
		}
	}
    protected String field_Name11 = null;
	public String getField_Name11(){
		loadField( 21 );
		return( field_Name11 );
	}
	public void setField_Name11( String aValue){
		loadField( 21 );
		if( !equals( field_Name11 , aValue ) ) {
			String oldValue = field_Name11;
			field_Name11 = aValue;
			fieldChanged( 21, "Name11", oldValue, field_Name11 );
		}
	}
    protected String field_Value11 = null;
	public String getField_Value11(){
		loadField( 22 );
		return( field_Value11 );
	}
	public void setField_Value11( String aValue){
		loadField( 22 );
		if( !equals( field_Value11 , aValue ) ) {
			String oldValue = field_Value11;
			field_Value11 = aValue;
			fieldChanged( 22, "Value11", oldValue, field_Value11 );
		}
	}
    protected String field_Name12 = null;
	public String getField_Name12(){
		loadField( 23 );
		return( field_Name12 );
	}
	public void setField_Name12( String aValue){
		loadField( 23 );
		if( !equals( field_Name12 , aValue ) ) {
			String oldValue = field_Name12;
			field_Name12 = aValue;
			fieldChanged( 23, "Name12", oldValue, field_Name12 );
		}
	}
    protected String field_Value12 = null;
	public String getField_Value12(){
		loadField( 24 );
		return( field_Value12 );
	}
	public void setField_Value12( String aValue){
		loadField( 24 );
		if( !equals( field_Value12 , aValue ) ) {
			String oldValue = field_Value12;
			field_Value12 = aValue;
			fieldChanged( 24, "Value12", oldValue, field_Value12 );
		}
	}
    protected String field_Name13 = null;
	public String getField_Name13(){
		loadField( 25 );
		return( field_Name13 );
	}
	public void setField_Name13( String aValue){
		loadField( 25 );
		if( !equals( field_Name13 , aValue ) ) {
			String oldValue = field_Name13;
			field_Name13 = aValue;
			fieldChanged( 25, "Name13", oldValue, field_Name13 );
		}
	}
    protected String field_Value13 = null;
	public String getField_Value13(){
		loadField( 26 );
		return( field_Value13 );
	}
	public void setField_Value13( String aValue){
		loadField( 26 );
		if( !equals( field_Value13 , aValue ) ) {
			String oldValue = field_Value13;
			field_Value13 = aValue;
			fieldChanged( 26, "Value13", oldValue, field_Value13 );
		}
	}
    protected String field_Name14 = null;
	public String getField_Name14(){
		loadField( 27 );
		return( field_Name14 );
	}
	public void setField_Name14( String aValue){
		loadField( 27 );
		if( !equals( field_Name14 , aValue ) ) {
			String oldValue = field_Name14;
			field_Name14 = aValue;
			fieldChanged( 27, "Name14", oldValue, field_Name14 );
		}
	}
    protected String field_Value14 = null;
	public String getField_Value14(){
		loadField( 28 );
		return( field_Value14 );
	}
	public void setField_Value14( String aValue){
		loadField( 28 );
		if( !equals( field_Value14 , aValue ) ) {
			String oldValue = field_Value14;
			field_Value14 = aValue;
			fieldChanged( 28, "Value14", oldValue, field_Value14 );
		}
	}
    protected String field_Name15 = null;
	public String getField_Name15(){
		loadField( 29 );
		return( field_Name15 );
	}
	public void setField_Name15( String aValue){
		loadField( 29 );
		if( !equals( field_Name15 , aValue ) ) {
			String oldValue = field_Name15;
			field_Name15 = aValue;
			fieldChanged( 29, "Name15", oldValue, field_Name15 );
		}
	}
    protected String field_Value15 = null;
	public String getField_Value15(){
		loadField( 30 );
		return( field_Value15 );
	}
	public void setField_Value15( String aValue){
		loadField( 30 );
		if( !equals( field_Value15 , aValue ) ) {
			String oldValue = field_Value15;
			field_Value15 = aValue;
			fieldChanged( 30, "Value15", oldValue, field_Value15 );
		}
	}
    protected String table_Name = null;
	public String getTable_Name(){
		loadField( 31 );
		return( table_Name );
	}
	public void setTable_Name( String aValue){
		loadField( 31 );
		if( !equals( table_Name , aValue ) ) {
			String oldValue = table_Name;
			table_Name = aValue;
			fieldChanged( 31, "TableName", oldValue, table_Name );
		}
	}
    protected String table_Key = null;
	public String getTable_Key(){
		loadField( 32 );
		return( table_Key );
	}
	public void setTable_Key( String aValue){
		loadField( 32 );
		if( !equals( table_Key , aValue ) ) {
			String oldValue = table_Key;
			table_Key = aValue;
			fieldChanged( 32, "TableKey", oldValue, table_Key );
		}
	}
    /**
     * A primitive long, so a new or unloaded row reads 0 and there is no null state to tell an
     * unset sequence from zero.
     */
    protected long sequence = 0;
	public long getSequence(){
		loadField( 33 );
		return( sequence );
	}
	public void setSequence( long aValue){
		loadField( 33 );
		if( !equals( sequence , aValue ) ) {
			long oldValue = sequence;
			sequence = aValue;
			fieldChanged( 33, "Sequence", oldValue, sequence );
		}
	}
    protected String reference_Key = null;
	public String getReference_Key(){
		loadField( 34 );
		return( reference_Key );
	}
	public void setReference_Key( String aValue){
		loadField( 34 );
		if( !equals( reference_Key , aValue ) ) {
			String oldValue = reference_Key;
			reference_Key = aValue;
			fieldChanged( 34, "ReferenceKey", oldValue, reference_Key );
		}
	}
    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		loadField( 35 );
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		loadField( 35 );
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			fieldChanged( 35, "OrderHeaderKey", oldValue, order_Header_Key );
		}
	}
    protected String order_Line_Key = null;
	public String getOrder_Line_Key(){
		loadField( 36 );
		return( order_Line_Key );
	}
	public void setOrder_Line_Key( String aValue){
		loadField( 36 );
		if( !equals( order_Line_Key , aValue ) ) {
			String oldValue = order_Line_Key;
			order_Line_Key = aValue;
			fieldChanged( 36, "OrderLineKey", oldValue, order_Line_Key );
		}
	}
    /**
     * The lock id, bit 37, is also a long that starts at 0 on new rows.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 37 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 37 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 37, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid event from the current lockid to newValue without storing newValue or setting
     * any flag, so listeners hear of the new lock id while the field keeps its old value.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    /**
     * The two timestamps are the only columns held as objects other than String, and cloneFields
     * gives a clone its own copies of them.
     */
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 38 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 38 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 38, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 39 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 39 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 39, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 40 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 40 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 40, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 41 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 41 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 41, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 42 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 42 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 42, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 43 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 43 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 43, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * orderHeaderLoaded separates "not looked up yet" from "looked up and found nothing": after a
     * lookup with no key or no match, orderHeader is null but the flag is true, so getOrderHeader
     * does not query again.
     */
    boolean orderHeaderLoaded = false;
    protected YFS_Order_Header orderHeader;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Header
     */
    public  YFS_Order_Header getOrderHeader()
    {
        // Only the first call queries; later calls return the cached header. setOrder_Header_Key
        // does not clear orderHeaderLoaded, so a header read once stays cached after the key
        // changes.
        if( !orderHeaderLoaded) {
			loadorderHeader();
		}
        return( orderHeader);
    }

    /**
     * Also presets the relation: passing an object or null marks it loaded, so no query runs on
     * the next getOrderHeader.
     */
    public void setOrderHeader( YFS_Order_Header aValue)
    {
        orderHeader = aValue;
        orderHeaderLoaded = true;
    }

    protected void loadorderHeader()
    {
		// A key that isVoid rejects gives no header and no query; getOrder_Header_Key may itself
		// call loadRest on an existing row.
		if( YFCCommon.isVoid( getOrder_Header_Key())) {
			setOrderHeader( null );
		}
        else {
			// The key is bound as a prepared-statement parameter after fixDBStringForPS rather
			// than placed in the WHERE text, and the select runs on this entity's DB context.
			String whereClause = " WHERE (YFS_ORDER_HEADER.ORDER_HEADER_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderHeaderKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Header_Key()), "String" ) };
			setOrderHeader((YFS_Order_Header)YFS_Order_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    boolean orderLineLoaded = false;
    protected YFS_Order_Line orderLine;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Order_Line
     */
    public  YFS_Order_Line getOrderLine()
    {
        // Same caching as getOrderHeader: the first call looks up the line, later calls return the
        // cached one, and setOrder_Line_Key does not reset orderLineLoaded.
        if( !orderLineLoaded) {
			loadorderLine();
		}
        return( orderLine);
    }

    public void setOrderLine( YFS_Order_Line aValue)
    {
        orderLine = aValue;
        orderLineLoaded = true;
    }

    protected void loadorderLine()
    {
		// A void line key marks the relation loaded with null, so no query is made.
		if( YFCCommon.isVoid( getOrder_Line_Key())) {
			setOrderLine( null );
		}
        else {
			// The line is selected by its key, bound as a parameter on this entity's context; a
			// missing match leaves orderLine null but loaded.
			String whereClause = " WHERE (YFS_ORDER_LINE.ORDER_LINE_KEY = ? )";
			Object[] arr = { new YFCAttrType( "OrderLineKey", YFCEntityDBHome.fixDBStringForPS(getOrder_Line_Key()), "String" ) };
			setOrderLine((YFS_Order_Line)YFS_Order_LineDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	/**
	 * Returns null for every relationship name, so no parent entity is reported for data security.
	 */
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		return null;
	}

	/**
	 * The row is its own locking entity, not the related order header or line.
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
		// Iterates the home's column list, so attributes with no matching column are ignored and
		// columns the element does not carry keep their current values.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; other values
				// are passed as text. Example: a String column whose value comes back null is
				// stored as a single space, while a null in a column of another type stays null.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public void copyFrom(YFS_Reference_TableBase other)
	{
		// Copies every column except the primary key and the housekeeping fields, through the
		// setters, so only columns whose values differ get change flags; reading other's getters
		// can trigger other's own loadRest.
		setField_Name1(other.getField_Name1());
		setField_Value1(other.getField_Value1());
		setField_Name2(other.getField_Name2());
		setField_Value2(other.getField_Value2());
		setField_Name3(other.getField_Name3());
		setField_Value3(other.getField_Value3());
		setField_Name4(other.getField_Name4());
		setField_Value4(other.getField_Value4());
		setField_Name5(other.getField_Name5());
		setField_Value5(other.getField_Value5());
		setField_Name6(other.getField_Name6());
		setField_Value6(other.getField_Value6());
		setField_Name7(other.getField_Name7());
		setField_Value7(other.getField_Value7());
		setField_Name8(other.getField_Name8());
		setField_Value8(other.getField_Value8());
		setField_Name9(other.getField_Name9());
		setField_Value9(other.getField_Value9());
		setField_Name10(other.getField_Name10());
		setField_Value10(other.getField_Value10());
		setField_Name11(other.getField_Name11());
		setField_Value11(other.getField_Value11());
		setField_Name12(other.getField_Name12());
		setField_Value12(other.getField_Value12());
		setField_Name13(other.getField_Name13());
		setField_Value13(other.getField_Value13());
		setField_Name14(other.getField_Name14());
		setField_Value14(other.getField_Value14());
		setField_Name15(other.getField_Name15());
		setField_Value15(other.getField_Value15());
		setTable_Name(other.getTable_Name());
		setTable_Key(other.getTable_Key());
		setSequence(other.getSequence());
		setReference_Key(other.getReference_Key());
		setOrder_Header_Key(other.getOrder_Header_Key());
		setOrder_Line_Key(other.getOrder_Line_Key());
	}

	public boolean equals( Object o )
	{
			// Two rows that both have keys are equal when their keys are; if either key is null,
			// only the same instance counts. Example: two new objects without keys are unequal
			// even if every other column matches.
			if(o == null || !(o instanceof YFS_Reference_TableBase))
			{
				return(false);
			}
			YFS_Reference_TableBase other = (YFS_Reference_TableBase) o;
			if(!(this.getReference_Table_Key() != null && other.getReference_Table_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getReference_Table_Key(), other.getReference_Table_Key() ) );
	}

	public int hashCode( )
	{
		// Follows equals: a keyed row hashes by its key, an unkeyed one by the inherited hashCode.
		// Both this and equals go through getReference_Table_Key, which can load the rest of an
		// existing row.
		if(this.getReference_Table_Key() != null)
		{
		 return( this.getReference_Table_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,REFERENCE_TABLE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The content passed to the before-extension is built only when an extension is
		// registered, from this row, the document and the template.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element comes from the caller's document so it can be appended there; columns are
		// written first, then related elements.
		YFCElement retVal = doc.createElement( elementName);
		getMyXML( retVal, template);
		// Only template children named OrderHeader or OrderLine add content, each with its own
		// child template and tag name; the check calls the lazy relation getter, so it can run a
		// query, and a null relation adds nothing. Other children are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("OrderHeader".equals(tagName ) && getOrderHeader() != null) {
					retVal.appendChild( getOrderHeader().getXML( doc, tmpNode, tagName));
				}
				else if ("OrderLine".equals(tagName ) && getOrderLine() != null) {
					retVal.appendChild( getOrderLine().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// Content is built here if no before-extension ran; the after-extension may replace
			// retVal, and whatever it leaves there is returned.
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
     * Writes every column under the fixed element name, with no template, no related elements and
     * no extension points.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REFERENCE_TABLE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * Gives the same output as basicGetXML but is final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( REFERENCE_TABLE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// getXML calls this before appending related elements, so an override changes only the
		// attribute part of the output.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_Reference_TableBase obj )
	{
		// A null template, or one with no attributes, means all columns; otherwise only columns
		// named as template attributes are written. Example: a template carrying only Name1=""
		// writes just the Name1 attribute.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values come through getAttrForXMLName; nulls produce no attribute, YTime and YFCDate
			// values use their typed setAttribute overloads, Double its numeric one, and anything
			// else its String.valueOf text, so a sequence of 5 is written as "5".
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

	public final YFS_Reference_TableBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs, so the returned object holds the state
		// before the read while this object receives the new values.
		YFS_Reference_TableBase retVal = (YFS_Reference_TableBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Reference_Table readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the copy taken before the read; the after-extension receives it next to this
        // updated object, and readXML returns it.
        YFS_Reference_Table oldVal = (YFS_Reference_Table) basicReadXML( element );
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
     * The table has no hang-off tables, so there is nothing to audit for them.
     */
    public boolean getAuditForHangoffTables(YFCElement retVal,String sElementName,boolean bAuditAllAttr)
    {
        return(false);
    }

	public Object clone()
	{
		YFS_Reference_TableBase obj = null;
		try
		{
			// Object.clone copies fields shallowly; cloneFields then gives the copy its own
			// BitSets and timestamps so flag or timestamp changes on one object do not show on the
			// other, while the cached order header and line stay shared. If super.clone throws,
			// the exception is dropped and null is returned.
			obj = (YFS_Reference_TableBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_Reference_TableBase obj)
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
        // Extensions run around the home's update; if the update throws, the after-extension is
        // skipped.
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
        // The recursive keys wrap the single updateRecursive call on the home, which receives this
        // object as the root.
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
        // Same pattern as update: before-insert extensions, the home's insert, then after-insert
        // extensions.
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
	      // Unlike insert, no EP_ keys are invoked here; only the data security extensions run,
	      // with "beforeInsert", before the home's insertNoKeyGen.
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
        // validateDelete runs after the before-extension and before the home deletes anything, so
        // an exception from it stops the delete and the after-extension; delete() does not call
        // it.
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
        // Deletes only this record, with before and after delete extensions around the home call
        // and no validateDelete step.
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
		// Returns a new empty array on each call, so this row names no audit references.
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
		// Rows of this class are never history rows, and getDBHomeInstance returns this table's
		// home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField for unloaded columns of existing rows; the home reads the row into
		// this object.
		home( ).loadRest( this );
	}

}
