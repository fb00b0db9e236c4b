/*
 * Holds one row of the YFS_BARCODE_TRANSLATION table in memory, with typed getters and setters for
 * its columns, XML conversion in both directions, and database operations that are passed to the
 * table's DB home. Two 20-bit sets share the row's state: loadedFlags records which columns hold
 * database values, and flags records which columns were changed since the last reset. An existing
 * record reads its missing columns through loadRest when any getter or setter meets an unloaded
 * bit. Insert, update, delete and XML reads and writes each run registered extension points around
 * the core step.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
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
 * strategy is that YFS_BARCODE_TRANSLATION table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_BarCode_TranslationBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// Static, so callers can get the table code without an instance; getTableName returns the
		// same value.
		return("YFS_BARCODE_TRANSLATION");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String BARCODE_TRANSLATION_XMLNAME = "BarCodeTranslation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_BarCode_Translation.BEFORE_DELETE";
	/**
	 * Keys looked up in YFCExtensionPointRegistry; each BEFORE/AFTER pair brackets the matching
	 * operation further down.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_BarCode_Translation.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_BarCode_Translation.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_BarCode_Translation.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_BarCode_Translation.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_BarCode_Translation.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_BarCode_Translation.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_BarCode_Translation.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_BarCode_Translation.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_BarCode_Translation.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_BarCode_Translation.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_BarCode_Translation.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_BarCode_Translation.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_BarCode_Translation.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String BARCODE_TRANSLATION_KEY = "BarCodeTranslationKey";
	/**
	 * These strings are the XML attribute names, and the setters pass the same names to
	 * firePropertyChange.
	 */
	public static final String BARCODE_TYPE = "BarCodeType";
	public static final String DESCRIPTION = "Description";
	public static final String BARCODE_TRANSLATION_SOURCE = "BarCodeTranslationSource";
	public static final String VARIABLE_LENGTH_FLAG = "VariableLengthFlag";
	public static final String APPLICATION_IDENTIFIER = "ApplicationIdentifier";
	public static final String BARCODE_LENGTH = "BarCodeLength";
	public static final String BARCODE_VAL_START_POSITION = "BarCodeValStartPosition";
	public static final String BARCODE_VAL_END_POSITION = "BarCodeValEndPosition";
	public static final String FLOW_KEY = "FlowKey";
	public static final String ALIAS_NAME = "AliasName";
	public static final String ORGANIZATION_CODE = "OrganizationCode";
	public static final String TRANSLATION_SEQUENCE = "TranslationSequence";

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
		// Used by the two-argument getXML and by basicGetXML as the element name.
		return( BARCODE_TRANSLATION_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_BarCode_Translation" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_BarCode_TranslationDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_BarCode_TranslationDBHome home( )
	{
		// The cast holds only while getDBHomeInstance returns a YFS_BarCode_TranslationDBHome; an
		// override returning another home type would throw ClassCastException here.
		return( (YFS_BarCode_TranslationDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 19 follow field order: 0 is BarCodeTranslationKey, 1 is BarCodeType, 2 is Description, 3 is BarCodeTranslationSource, 4 is VariableLengthFlag, 5 is ApplicationIdentifier, 6 is BarCodeLength, 7 is BarCodeValStartPosition, 8 is BarCodeValEndPosition, 9 is FlowKey, 10 is AliasName, then 11 to 17 for the housekeeping fields, 18 is OrganizationCode, 19 is TranslationSequence.
	 */
	BitSet loadedFlags = new BitSet(20);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(20);
	public void setFlags(boolean value) {
		// Sets or clears all 20 change bits together, for example to mark a row as clean after it
		// is saved or as fully changed.
		for(int i=0;i<20;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// True as soon as any single column bit is set; for example, after setDescription with a
		// new value, bit 2 is set and this returns true until setFlags(false) is called.
		for(int i=0;i<20;i++){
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
		// New records never load, so on a record from newInstance the getters just return the
		// in-memory value or its default (null or 0).
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marks the bit as both changed and loaded, so later gets and sets of this field no longer
		// call loadRest for it.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_BarCode_Translation object
	 */
	public static YFS_BarCode_Translation newInstance()
	{
		// A null context is passed; setDBContext can supply one before any database call.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_BarCode_Translation object
	 */
	public static YFS_BarCode_Translation newInstance(YFCDBContext ctx)
	{
		YFS_BarCode_Translation retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so any failure to find or
			// instantiate it surfaces as a YFCException rather than a checked exception.
			retVal = (YFS_BarCode_Translation)
				Class.forName("com.pelmevel.ysc.customdb.YFS_BarCode_TranslationImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the record new stops loadField from calling loadRest, since the row has no
		// database copy yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String barCode_Translation_Key = null;
	public String getBarCode_Translation_Key(){
		loadField( 0 );
		return( barCode_Translation_Key );
	}
	public void setBarCode_Translation_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so setting the key
		// never triggers loadRest.
		if( !equals( barCode_Translation_Key , aValue ) ) {
			String oldValue = barCode_Translation_Key;
			barCode_Translation_Key = aValue;
			fieldChanged( 0, "BarCodeTranslationKey", oldValue, barCode_Translation_Key );
		}
	}
	public String getPrimaryKey(){
		// Reads the field directly with no loadField call, so it returns whatever key is in
		// memory, null on a fresh record.
		return( barCode_Translation_Key );
	}
    protected String barCode_Type = null;
	public String getBarCode_Type(){
		loadField( 1 );
		return( barCode_Type );
	}
	public void setBarCode_Type( String aValue){
		// Loading first makes the comparison and the old value in the property change event use
		// the stored column, not the field's default; for an existing record whose Description was
		// not loaded, setDescription("X") first fetches the stored value, then fires the event
		// with it as the old value.
		loadField( 1 );
		if( !equals( barCode_Type , aValue ) ) {
			String oldValue = barCode_Type;
			barCode_Type = aValue;
			fieldChanged( 1, "BarCodeType", oldValue, barCode_Type );
		}
	}
    protected String description = null;
	public String getDescription(){
		loadField( 2 );
		return( description );
	}
	public void setDescription( String aValue){
		loadField( 2 );
		if( !equals( description , aValue ) ) {
			String oldValue = description;
			description = aValue;
			fieldChanged( 2, "Description", oldValue, description );
		}
	}
    protected String barCode_Translation_Source = null;
	public String getBarCode_Translation_Source(){
		loadField( 3 );
		return( barCode_Translation_Source );
	}
	public void setBarCode_Translation_Source( String aValue){
		loadField( 3 );
		if( !equals( barCode_Translation_Source , aValue ) ) {
			String oldValue = barCode_Translation_Source;
			barCode_Translation_Source = aValue;
			fieldChanged( 3, "BarCodeTranslationSource", oldValue, barCode_Translation_Source );
		}
	}
    protected String variable_Length_Flag = null;
	public String getVariable_Length_Flag(){
		loadField( 4 );
		return( variable_Length_Flag );
	}
	public void setVariable_Length_Flag( String aValue){
		loadField( 4 );
		if( !equals( variable_Length_Flag , aValue ) ) {
			String oldValue = variable_Length_Flag;
			variable_Length_Flag = aValue;
			fieldChanged( 4, "VariableLengthFlag", oldValue, variable_Length_Flag );
		}
	}
    protected String application_Identifier = null;
	public String getApplication_Identifier(){
		loadField( 5 );
		return( application_Identifier );
	}
	public void setApplication_Identifier( String aValue){
		loadField( 5 );
		if( !equals( application_Identifier , aValue ) ) {
			String oldValue = application_Identifier;
			application_Identifier = aValue;
			fieldChanged( 5, "ApplicationIdentifier", oldValue, application_Identifier );
		}
	}
    /**
     * A double, unlike the position and sequence columns, which are longs.
     */
    protected double barCode_Length = 0;
	public double getBarCode_Length(){
		loadField( 6 );
		return( barCode_Length );
	}
	public void setBarCode_Length( double aValue){
		loadField( 6 );
		if( !equals( barCode_Length , aValue ) ) {
			double oldValue = barCode_Length;
			barCode_Length = aValue;
			fieldChanged( 6, "BarCodeLength", oldValue, barCode_Length );
		}
	}
    protected long barCode_Val_Start_Position = 0;
	public long getBarCode_Val_Start_Position(){
		loadField( 7 );
		return( barCode_Val_Start_Position );
	}
	public void setBarCode_Val_Start_Position( long aValue){
		loadField( 7 );
		if( !equals( barCode_Val_Start_Position , aValue ) ) {
			long oldValue = barCode_Val_Start_Position;
			barCode_Val_Start_Position = aValue;
			fieldChanged( 7, "BarCodeValStartPosition", oldValue, barCode_Val_Start_Position );
		}
	}
    protected long barCode_Val_End_Position = 0;
	public long getBarCode_Val_End_Position(){
		loadField( 8 );
		return( barCode_Val_End_Position );
	}
	public void setBarCode_Val_End_Position( long aValue){
		loadField( 8 );
		if( !equals( barCode_Val_End_Position , aValue ) ) {
			long oldValue = barCode_Val_End_Position;
			barCode_Val_End_Position = aValue;
			fieldChanged( 8, "BarCodeValEndPosition", oldValue, barCode_Val_End_Position );
		}
	}
    protected String flow_Key = null;
	public String getFlow_Key(){
		loadField( 9 );
		return( flow_Key );
	}
	public void setFlow_Key( String aValue){
		loadField( 9 );
		if( !equals( flow_Key , aValue ) ) {
			String oldValue = flow_Key;
			flow_Key = aValue;
			fieldChanged( 9, "FlowKey", oldValue, flow_Key );
		}
	}
    protected String alias_Name = null;
	public String getAlias_Name(){
		loadField( 10 );
		return( alias_Name );
	}
	public void setAlias_Name( String aValue){
		loadField( 10 );
		if( !equals( alias_Name , aValue ) ) {
			String oldValue = alias_Name;
			alias_Name = aValue;
			fieldChanged( 10, "AliasName", oldValue, alias_Name );
		}
	}
    protected String organization_Code = null;
	public String getOrganization_Code(){
		// OrganizationCode and TranslationSequence use bits 18 and 19, after the housekeeping
		// bits, not the next free bits after AliasName.
		loadField( 18 );
		return( organization_Code );
	}
	public void setOrganization_Code( String aValue){
		loadField( 18 );
		if( !equals( organization_Code , aValue ) ) {
			String oldValue = organization_Code;
			organization_Code = aValue;
			fieldChanged( 18, "OrganizationCode", oldValue, organization_Code );
		}
	}
    protected long translation_Sequence = 0;
	public long getTranslation_Sequence(){
		loadField( 19 );
		return( translation_Sequence );
	}
	public void setTranslation_Sequence( long aValue){
		loadField( 19 );
		if( !equals( translation_Sequence , aValue ) ) {
			long oldValue = translation_Sequence;
			translation_Sequence = aValue;
			fieldChanged( 19, "TranslationSequence", oldValue, translation_Sequence );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 11 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 11 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 11, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid event from the current lockid to newValue without storing newValue or
        // setting bit 11, so it reports a lock id change that is not recorded in flags.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 12 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 12 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 12, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 13 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 13 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 13, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 14 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 14 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 14, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 15 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 15 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 15, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 16 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 16 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 16, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 17 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 17 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 17, "Modifyprogid", oldValue, modifyprogid );
		}
	}
	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// No parent entity is reported for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The row is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// The loop runs over the home's attribute list, so only known columns are read; element
		// attributes with other names are ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are parsed with YTimestamp.newTimestamp; every other
				// type is passed to setAttrForXMLName as the raw string.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Checks the base type, so any subclass instance can compare equal to another with the
			// same key.
			if(o == null || !(o instanceof YFS_BarCode_TranslationBase))
			{
				return(false);
			}
			YFS_BarCode_TranslationBase other = (YFS_BarCode_TranslationBase) o;
			// When either key is null, equality falls back to identity; two new records with no
			// key yet are equal only if they are the same object.
			if(!(this.getBarCode_Translation_Key() != null && other.getBarCode_Translation_Key() != null))
			{
				return( this == o );
			}
			// Both getters run loadField(0), so comparing existing records may call loadRest on
			// either of them.
			return( equals( this.getBarCode_Translation_Key(), other.getBarCode_Translation_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: rows with a key hash by the key, rows without one by identity, so the
		// hash of a new record changes once its key is set.
		if(this.getBarCode_Translation_Key() != null)
		{
		 return( this.getBarCode_Translation_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses BarCodeTranslation as the element name.
		return(getXML( doc,template,BARCODE_TRANSLATION_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The registry is checked first, so the content object is built only when an extension is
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
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			// The content object from the before step is reused when it exists, so the after
			// extensions see the same object the before extensions saw.
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			// An after extension can replace the element that is returned.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column with no template and runs no extension points.
        YFCElement retVal =doc.createElement( BARCODE_TRANSLATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Declared final so subclasses cannot change this plain column dump, which does the same
        // work as basicGetXML.
        YFCElement retVal =doc.createElement( BARCODE_TRANSLATION_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

	/**
	 * Writes the columns of this row into retVal.
	 */
	protected void getMyXML(YFCElement retVal,YFCElement template)
	{
		// Subclasses can override this hook to add to the element that getXML builds.
		writeXML( retVal , template, this );
	}

	private void writeXML( YFCElement element, YFCElement template , YFS_BarCode_TranslationBase obj )
	{
		boolean includeAll = false;
		// An absent template or one with no attributes means write every column; otherwise only
		// columns the template names are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// For example, a template carrying only BarCodeType produces an element with that
			// single attribute.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// Time, date and Double values use the typed setAttribute overloads; other non-null
			// values are written as String.valueOf, and null values are left out entirely.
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

	public final YFS_BarCode_TranslationBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied, so it is a snapshot of the row's
		// previous state.
		YFS_BarCode_TranslationBase retVal = (YFS_BarCode_TranslationBase)clone();
		// The attributes are applied to this object, not to the clone, so the caller's row is the
		// one that changes.
		setAttributes(element  );
		return(retVal);
	}

    public YFS_BarCode_Translation readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extensions get no old value, since nothing has been read yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // Receives the pre-change snapshot, which is what the after extensions get as the old
        // value and what this method returns; the updated row is this object.
        YFS_BarCode_Translation oldVal = (YFS_BarCode_Translation) basicReadXML( element );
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
		YFS_BarCode_TranslationBase obj = null;
		try
		{
			// Any CloneNotSupportedException is swallowed and the method returns null.
			obj = (YFS_BarCode_TranslationBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return( null );
	}

	private final void cloneFields(YFS_BarCode_TranslationBase obj)
	{
		// The bit sets are copied so that setting or loading fields on the clone leaves the
		// original's flags untouched.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		// Timestamps are copied; the other fields are Strings and primitives, which need no deep
		// copy.
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // The before extensions run first; if home().update throws, the after extensions do not
        // run.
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
        // The home walks the object tree; the extensions run once, around the whole walk.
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
        // Insert follows the same before, home, after order as update.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // Runs the data security check for beforeInsert in place of the registry's insert
	      // extension points, then inserts through the home's no-key-generation path.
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
        // Validation runs after the before extensions and before any row is removed; a
        // YFCDBException thrown from an override stops the delete.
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
        // Unlike deleteRecursive, this does not call validateDelete.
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
		// A new empty array on each call, so the row lists no audit references.
		return( new String[0]);
	}

	/**
	 * Does nothing here.
	 */
	public void restore()
	{
	}

	/**
	 * Helper method that returns true if the entity is history.
 	*/
	public boolean isHistory()
	{
		// This entity always reports false; per the home() comment, a history table has its own
		// home.
		return(  false);
	}

	protected void loadRest( )
	{
		// Reading the remaining columns is left to the home, which gets this row; loadField calls
		// this only for existing records.
		home( ).loadRest( this );
	}

}
