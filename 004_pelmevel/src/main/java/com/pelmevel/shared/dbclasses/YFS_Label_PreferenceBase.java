/*
 * Maps one row of the YFS_LABEL_PREFERENCE table to an entity whose columns load lazily and track
 * their own changes. Getters call loadField, which for an existing record asks the DB home to load
 * the remaining columns. Setters record each change in two bit sets shared by index: flags for
 * changed columns and loadedFlags for loaded ones. XML output and input walk the home's attribute
 * list and use the inherited attribute accessors. Each persistence call runs between a before and
 * an after extension point.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.dbi.YFS_Label_Preference;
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
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_LABEL_PREFERENCE table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Label_PreferenceBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		// getTableName returns this same code, so the table code and the table name are one
		// string.
		return("YFS_LABEL_PREFERENCE");
	}

	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String LABEL_PREFERENCE_XMLNAME = "LabelPreference";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Label_Preference.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Label_Preference.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Label_Preference.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Label_Preference.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Label_Preference.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Label_Preference.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Label_Preference.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Label_Preference.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Label_Preference.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Label_Preference.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Label_Preference.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Label_Preference.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Label_Preference.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Label_Preference.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String LABEL_PREFERENCE_KEY = "LabelPreferenceKey";
	public static final String DEFAULT_NO_OF_COPIES = "DefaultNoOfCopies";
	public static final String LABEL_FORMAT_ID = "LabelFormatId";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String LABEL_FORMAT_KEY = "LabelFormatKey";
	public static final String PRINT_DOCUMENT_ID = "PrintDocumentId";
	/**
	 * The XML attribute is Node, not NodeKey; setNode_Key also fires its change event under Node.
	 */
	public static final String NODE_KEY = "Node";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
	public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
	public static final String SCAC = "SCAC";
	public static final String EQUIPMENT_TYPE = "EquipmentType";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * setAttributes skips any name that isHouseKeepingField accepts, so XML input cannot set these
	 * tags directly.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	public String getEntityMetaName()
	{
		return( LABEL_PREFERENCE_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Label_Preference" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this instance, so every persistence and attribute lookup below goes through
		// this singleton.
		return( YFS_Label_PreferenceDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Label_PreferenceDBHome home( )
	{
		return( (YFS_Label_PreferenceDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is LabelPreferenceKey, 1 is DefaultNoOfCopies, 2 is LabelFormatId, 3 is EnterpriseCode, 4 is LabelFormatKey, then 5 to 11 for the housekeeping fields, 12 is PrintDocumentId, 13 is Node, 14 is SellerOrganizationCode, 15 is BuyerOrganizationCode, 16 is SCAC, 17 is EquipmentType.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// Returns the live BitSet rather than a copy, so a caller that clears a bit makes the next
		// getter for that field call loadRest again.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits at once; setFlags(false) makes hasChanged return false
	 * until a setter changes a value.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<18;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	/**
	 * True as soon as any of bits 0 to 17 is set; it only tells whether some field changed, not
	 * which one.
	 */
	public boolean hasChanged(){
		for(int i=0;i<18;i++){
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
		// A new record never loads anything, and a field whose bit is already set triggers no
		// further read.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well keeps a later getter from calling loadRest and
		// overwriting the value just assigned.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Label_Preference object
	 */
	public static YFS_Label_Preference newInstance()
	{
		// The instance gets a null context; a caller must set one before any call that needs the
		// database.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Label_Preference object
	 */
	public static YFS_Label_Preference newInstance(YFCDBContext ctx)
	{
		YFS_Label_Preference retVal = null;
		try
		{
			// The class is found by name at run time. Any failure, including a missing class or a
			// failed cast, is caught and rethrown wrapped in a YFCException.
			retVal = (YFS_Label_Preference)
				Class.forName("com.pelmevel.ysc.customdb.YFS_Label_PreferenceImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the instance new stops loadField from trying to read columns for a row that does
		// not exist yet.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String label_Preference_Key = null;
	public String getLabel_Preference_Key(){
		loadField( 0 );
		return( label_Preference_Key );
	}
	public void setLabel_Preference_Key( String aValue){
		// Unlike the other setters, this one does not call loadField first, so it compares against
		// whatever value the field holds now.
		if( !equals( label_Preference_Key , aValue ) ) {
			String oldValue = label_Preference_Key;
			label_Preference_Key = aValue;
			fieldChanged( 0, "LabelPreferenceKey", oldValue, label_Preference_Key );
		}
	}
	/**
	 * Reads the field directly without loadField, so on a partly loaded record it returns the key
	 * as it stands.
	 */
	public String getPrimaryKey(){
		return( label_Preference_Key );
	}
    protected long default_No_Of_Copies = 0;
	public long getDefault_No_Of_Copies(){
		loadField( 1 );
		return( default_No_Of_Copies );
	}
	public void setDefault_No_Of_Copies( long aValue){
		// Loading first makes the comparison use the stored value. For example, if the row holds 3
		// and this is called with 3, nothing is flagged and no event fires.
		loadField( 1 );
		if( !equals( default_No_Of_Copies , aValue ) ) {
			long oldValue = default_No_Of_Copies;
			default_No_Of_Copies = aValue;
			fieldChanged( 1, "DefaultNoOfCopies", oldValue, default_No_Of_Copies );
		}
	}
    protected String label_Format_Id = null;
	public String getLabel_Format_Id(){
		loadField( 2 );
		return( label_Format_Id );
	}
	public void setLabel_Format_Id( String aValue){
		loadField( 2 );
		if( !equals( label_Format_Id , aValue ) ) {
			String oldValue = label_Format_Id;
			label_Format_Id = aValue;
			fieldChanged( 2, "LabelFormatId", oldValue, label_Format_Id );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 3 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 3 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 3, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String label_Format_Key = null;
	public String getLabel_Format_Key(){
		loadField( 4 );
		return( label_Format_Key );
	}
	public void setLabel_Format_Key( String aValue){
		loadField( 4 );
		if( !equals( label_Format_Key , aValue ) ) {
			String oldValue = label_Format_Key;
			label_Format_Key = aValue;
			fieldChanged( 4, "LabelFormatKey", oldValue, label_Format_Key );
		}
	}
    protected String print_Document_Id = null;
	public String getPrint_Document_Id(){
		// Indexes 12 to 17 follow the housekeeping bits 5 to 11, as the loadedFlags comment lists.
		loadField( 12 );
		return( print_Document_Id );
	}
	public void setPrint_Document_Id( String aValue){
		loadField( 12 );
		if( !equals( print_Document_Id , aValue ) ) {
			String oldValue = print_Document_Id;
			print_Document_Id = aValue;
			fieldChanged( 12, "PrintDocumentId", oldValue, print_Document_Id );
		}
	}
    protected String node_Key = null;
	public String getNode_Key(){
		loadField( 13 );
		return( node_Key );
	}
	public void setNode_Key( String aValue){
		loadField( 13 );
		if( !equals( node_Key , aValue ) ) {
			String oldValue = node_Key;
			node_Key = aValue;
			fieldChanged( 13, "Node", oldValue, node_Key );
		}
	}
    protected String seller_Organization_Code = null;
	public String getSeller_Organization_Code(){
		loadField( 14 );
		return( seller_Organization_Code );
	}
	public void setSeller_Organization_Code( String aValue){
		loadField( 14 );
		if( !equals( seller_Organization_Code , aValue ) ) {
			String oldValue = seller_Organization_Code;
			seller_Organization_Code = aValue;
			fieldChanged( 14, "SellerOrganizationCode", oldValue, seller_Organization_Code );
		}
	}
    protected String buyer_Organization_Code = null;
	public String getBuyer_Organization_Code(){
		loadField( 15 );
		return( buyer_Organization_Code );
	}
	public void setBuyer_Organization_Code( String aValue){
		loadField( 15 );
		if( !equals( buyer_Organization_Code , aValue ) ) {
			String oldValue = buyer_Organization_Code;
			buyer_Organization_Code = aValue;
			fieldChanged( 15, "BuyerOrganizationCode", oldValue, buyer_Organization_Code );
		}
	}
    protected String scac = null;
	public String getScac(){
		loadField( 16 );
		return( scac );
	}
	public void setScac( String aValue){
		loadField( 16 );
		if( !equals( scac , aValue ) ) {
			String oldValue = scac;
			scac = aValue;
			fieldChanged( 16, "SCAC", oldValue, scac );
		}
	}
    protected String equipment_Type = null;
	public String getEquipment_Type(){
		loadField( 17 );
		return( equipment_Type );
	}
	public void setEquipment_Type( String aValue){
		loadField( 17 );
		if( !equals( equipment_Type , aValue ) ) {
			String oldValue = equipment_Type;
			equipment_Type = aValue;
			fieldChanged( 17, "EquipmentType", oldValue, equipment_Type );
		}
	}
    protected long lockid = 0;
	public long getLockid(){
		loadField( 5 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 5 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 5, "Lockid", oldValue, lockid );
		}
	}
    /**
     * Fires a Lockid change event with the current lockid as the old value, but leaves the field
     * and both bit sets untouched.
     */
    void fireLockIdChange(long newValue) {
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 6 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 6 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 6, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 7 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 7 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 7, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 8 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 8 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 8, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 9 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 9 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 9, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 10 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 10 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 10, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 11 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 11 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 11, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Set once the lookup has run or a value has been assigned, so a null result is cached as well
     * and is not queried again.
     */
    boolean label_FormatLoaded = false;
    protected YFS_Label_Format label_Format;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Label_Format
     */
    public  YFS_Label_Format getLabel_Format()
    {
        // Only the first call runs the query; later calls return the cached reference, even when
        // it is null.
        if( !label_FormatLoaded) {
			loadlabel_Format();
		}
        return( label_Format);
    }

    /**
     * Stores the reference and marks it loaded. label_Format_Id is left unchanged, so the two can
     * disagree.
     */
    public void setLabel_Format( YFS_Label_Format aValue)
    {
        label_Format = aValue;
        label_FormatLoaded = true;
    }

    protected void loadlabel_Format()
    {
		// When isVoid reports the id empty, null is cached and no query runs.
		if( YFCCommon.isVoid( getLabel_Format_Id())) {
			setLabel_Format( null );
		}
        else {
			// The lookup matches on LABEL_FORMAT_ID through a bound parameter; label_Format_Key is
			// not used here.
			String whereClause = " WHERE (YFS_LABEL_FORMAT.LABEL_FORMAT_ID = ? )";
			Object[] arr = { new YFCAttrType( "LabelFormatId", YFCEntityDBHome.fixDBStringForPS(getLabel_Format_Id()), "String" ) };
			// The selected entity, or null when none is returned, goes through setLabel_Format so
			// that it is cached.
			setLabel_Format((YFS_Label_Format)YFS_Label_FormatDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// The entity names no parent for data-security checks.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The entity is its own locking entity, so locking applies to this row alone.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		// Only attributes that the element carries are touched; columns it lacks keep their
		// current values and flags.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. For any
				// other column a null value of a String column is passed as a single space, and
				// all other values are passed through as strings.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Label_PreferenceBase))
			{
				return(false);
			}
			YFS_Label_PreferenceBase other = (YFS_Label_PreferenceBase) o;
			// When either key is null, equality falls back to identity. Both getters can call
			// loadRest on an existing record.
			if(!(this.getLabel_Preference_Key() != null && other.getLabel_Preference_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getLabel_Preference_Key(), other.getLabel_Preference_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: keyed objects hash by their key. An object hashes differently once its
		// key is set, so adding it to a hash set before that breaks lookups.
		if(this.getLabel_Preference_Key() != null)
		{
		 return( this.getLabel_Preference_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,LABEL_PREFERENCE_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The content object is built only when some extension point is implemented, and the
		// before stage's object is reused for the after stage.
		YFCEPGetXMLContent epdata = null;
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, then child elements chosen by the template.
		getMyXML( retVal, template);
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// Label_Format is the only child tag acted on; other template children are
				// ignored. Calling getLabel_Format here may run its lookup, and the second call
				// returns the cached value.
				if ("Label_Format".equals(tagName ) && getLabel_Format() != null) {
					retVal.appendChild( getLabel_Format().getXML( doc, tmpNode, tagName));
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
			// An after extension can replace the element, and the replacement is what the caller
			// receives.
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every column with no template, no extension points and no Label_Format child.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LABEL_PREFERENCE_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    /**
     * The same output as basicGetXML, but final, so subclasses cannot change it.
     */
    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( LABEL_PREFERENCE_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Label_PreferenceBase obj )
	{
		boolean includeAll = false;
		// A null template, or one with no attributes, means all columns are written.
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// With a template that has attributes, only the columns it names are written.
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Values are written by type; a null value leaves the attribute out.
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

	public final YFS_Label_PreferenceBase basicReadXML(YFCElement element)   {
		// The clone is taken before the attributes are applied. This object receives the new
		// values and the clone keeps the old ones; for example, if DefaultNoOfCopies was 1 and the
		// element carries 2, this object holds 2 and the returned clone holds 1.
		YFS_Label_PreferenceBase retVal = (YFS_Label_PreferenceBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Label_Preference readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the pre-read clone, passed to the after extension alongside this updated
        // object and also returned to the caller.
        YFS_Label_Preference oldVal = (YFS_Label_Preference) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        return( oldVal );
    }

    public static Set getXMLExtendedAttributeNames()
    {
        // Returns null, so callers must handle the case where no extended names exist.
        return(null );
    }

	public Object clone()
	{
		YFS_Label_PreferenceBase obj = null;
		try
		{
			// cloneFields gives the copy its own bit sets and timestamps, so changes to the copy's
			// flags do not affect this object. label_Format stays shared between the two.
			obj = (YFS_Label_PreferenceBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when cloning is not supported; the caller then gets null.
		return( null );
	}

	private final void cloneFields(YFS_Label_PreferenceBase obj)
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
        // If the home update throws, the after extension is skipped.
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
        // Runs the home's recursive update for the object tree between the recursive before and
        // after extension points.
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
        // Calls the home's key-generating insert, bracketed by the insert extension points.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // This path runs the data-security beforeInsert check in place of the insert extension
	      // points, and has no after step.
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
        // Validation runs after the before extension and before any row is removed. Here it does
        // nothing, but a subclass can override it to throw YFCDBException and stop the delete.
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
        // A plain delete calls no validateDelete, unlike deleteRecursive.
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
		// No audit references; callers get an empty array, never null.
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
		// This table is not a history table; see the note on home().
		return(  false);
	}

	protected void loadRest( )
	{
		// Called by loadField when an existing record needs a column it has not read yet. The home
		// fills this object in place.
		home( ).loadRest( this );
	}

}
