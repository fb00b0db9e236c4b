/*
 * Holds one row of the YFS_SOURCING_RULE_DETAIL table as a mutable entity that loads columns on
 * demand and tracks which columns have changed. Each getter calls loadField first, so an existing
 * row that was only partly selected fetches its other columns through the home on first use. Each
 * setter records the change in flags and loadedFlags and fires a property change event. Writes go
 * through update, insert and delete, which run the registered extension points around the matching
 * YFS_Sourcing_Rule_DetailDBHome method, and that home reads the change bits to decide which
 * columns to write. XML conversion reads and writes columns by their XML attribute names and can
 * add the parent sourcing rule header, which is fetched by key only when first needed.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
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
 * strategy is that YFS_SOURCING_RULE_DETAIL table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Sourcing_Rule_DetailBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_SOURCING_RULE_DETAIL");
	}

	public String getTableName(){
        return(getTableCode());
    }

    /**
     * The home's updateRecursive sets this while it works on this object and resets it in a
     * finally block. If a cycle reaches the same object again, the call returns at once instead of
     * recursing.
     */
    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String SOURCING_RULE_DETAIL_XMLNAME = "SourcingRuleDetail";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_DELETE";
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Detail.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Sourcing_Rule_Detail.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String SOURCING_RULE_DETAIL_KEY = "SourcingRuleDetailKey";
	public static final String SUBSTITUTION_ALLOWED = "SubstitutionAllowed";
	public static final String WORK_ORDER_CREATION_ALLOWED = "WorkOrderCreationAllowed";
	public static final String DISTRIBUTION_RULE_ID = "DistributionRuleId";
	public static final String TEMPLATE_TYPE = "TemplateType";
	public static final String PROCURE_TO_SHIP_ALLOWED = "ProcureToShipAllowed";
	public static final String SEQ_NO = "SeqNo";
	public static final String FROM_NODE_KEY = "FromNodeKey";
	public static final String FUTURE_INVENTORY_WINDOW = "FutureInventoryWindow";
	public static final String TEMPLATE_XML = "TemplateXML";
	public static final String SOURCING_RULE_HEADER_KEY = "SourcingRuleHeaderKey";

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
		return( SOURCING_RULE_DETAIL_XMLNAME );
	}

	public String getEntityClassName()
	{
		return( "YFS_Sourcing_Rule_Detail" );
	}

	/**
	 * Returns the shared singleton, so replacing it through
	 * YFS_Sourcing_Rule_DetailDBHome.setInstance redirects every home() call in this class.
	 */
	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Sourcing_Rule_DetailDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Sourcing_Rule_DetailDBHome home( )
	{
		return( (YFS_Sourcing_Rule_DetailDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 17 follow field order: 0 is SourcingRuleDetailKey, 1 is SubstitutionAllowed, 2 is WorkOrderCreationAllowed, 3 is DistributionRuleId, 4 is TemplateType, 5 is ProcureToShipAllowed, 6 is SeqNo, 7 is FromNodeKey, 8 is FutureInventoryWindow, 9 is TemplateXML, 10 is SourcingRuleHeaderKey, then 11 to 17 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(18);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(18);
	/**
	 * Sets or clears all 18 change bits at once. The home clears them after a successful insert or
	 * update, so the next update writes only changes made after that point.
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
	 * True when any column has been set to a different value since the bits were last cleared.
	 * When this is false, the home's update issues no SQL and calls no hooks.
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
		// New records never load, because their values live only in memory. For an existing row,
		// loadRest reads the remaining columns through the home, so only the first access to an
		// unread column reaches the database.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Marking the bit as loaded too keeps a later loadField for this column from calling
		// loadRest.
		flags.set( i );
		// Listeners, such as the context auditor that the home attaches in getObjectFromRS,
		// receive the XML name together with the old and new values.
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Sourcing_Rule_Detail object
	 */
	public static YFS_Sourcing_Rule_Detail newInstance()
	{
		// The returned object has no context. The home's insert, update and delete set one when it
		// is still null.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Sourcing_Rule_Detail object
	 */
	public static YFS_Sourcing_Rule_Detail newInstance(YFCDBContext ctx)
	{
		YFS_Sourcing_Rule_Detail retVal = null;
		try
		{
			// The concrete class is loaded by name at run time, so it must be on the classpath and
			// have a public no-argument constructor. Any reflection failure is rethrown wrapped in
			// YFCException.
			retVal = (YFS_Sourcing_Rule_Detail)
				Class.forName("com.pelmevel.omp.customdb.YFS_Sourcing_Rule_DetailImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marks the row as not yet stored. This stops loadField from reading and makes the home's
		// updateRecursive insert the row rather than update it.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String sourcing_Rule_Detail_Key = null;
	public String getSourcing_Rule_Detail_Key(){
		loadField( 0 );
		return( sourcing_Rule_Detail_Key );
	}
	/**
	 * Unlike the other setters, this one compares and assigns without calling loadField first.
	 */
	public void setSourcing_Rule_Detail_Key( String aValue){
		if( !equals( sourcing_Rule_Detail_Key , aValue ) ) {
			String oldValue = sourcing_Rule_Detail_Key;
			sourcing_Rule_Detail_Key = aValue;
			fieldChanged( 0, "SourcingRuleDetailKey", oldValue, sourcing_Rule_Detail_Key );
		}
	}
	/**
	 * Reads the field directly instead of through loadField, so no lazy load is triggered here.
	 */
	public String getPrimaryKey(){
		return( sourcing_Rule_Detail_Key );
	}
    protected String substitution_Allowed = null;
	public String getSubstitution_Allowed(){
		loadField( 1 );
		return( substitution_Allowed );
	}
	public void setSubstitution_Allowed( String aValue){
		// Loading before comparing makes both the change check and the old value in the event
		// reflect the stored column rather than an unread null.
		loadField( 1 );
		if( !equals( substitution_Allowed , aValue ) ) {
			String oldValue = substitution_Allowed;
			substitution_Allowed = aValue;
			fieldChanged( 1, "SubstitutionAllowed", oldValue, substitution_Allowed );
		}
	}
    protected String work_Order_Creation_Allowed = null;
	public String getWork_Order_Creation_Allowed(){
		loadField( 2 );
		return( work_Order_Creation_Allowed );
	}
	public void setWork_Order_Creation_Allowed( String aValue){
		loadField( 2 );
		if( !equals( work_Order_Creation_Allowed , aValue ) ) {
			String oldValue = work_Order_Creation_Allowed;
			work_Order_Creation_Allowed = aValue;
			fieldChanged( 2, "WorkOrderCreationAllowed", oldValue, work_Order_Creation_Allowed );
		}
	}
    protected String distribution_Rule_Id = null;
	public String getDistribution_Rule_Id(){
		loadField( 3 );
		return( distribution_Rule_Id );
	}
	public void setDistribution_Rule_Id( String aValue){
		loadField( 3 );
		if( !equals( distribution_Rule_Id , aValue ) ) {
			String oldValue = distribution_Rule_Id;
			distribution_Rule_Id = aValue;
			fieldChanged( 3, "DistributionRuleId", oldValue, distribution_Rule_Id );
		}
	}
    protected String template_Type = null;
	public String getTemplate_Type(){
		loadField( 4 );
		return( template_Type );
	}
	public void setTemplate_Type( String aValue){
		loadField( 4 );
		if( !equals( template_Type , aValue ) ) {
			String oldValue = template_Type;
			template_Type = aValue;
			fieldChanged( 4, "TemplateType", oldValue, template_Type );
		}
	}
    protected String procure_To_Ship_Allowed = null;
	public String getProcure_To_Ship_Allowed(){
		loadField( 5 );
		return( procure_To_Ship_Allowed );
	}
	public void setProcure_To_Ship_Allowed( String aValue){
		loadField( 5 );
		if( !equals( procure_To_Ship_Allowed , aValue ) ) {
			String oldValue = procure_To_Ship_Allowed;
			procure_To_Ship_Allowed = aValue;
			fieldChanged( 5, "ProcureToShipAllowed", oldValue, procure_To_Ship_Allowed );
		}
	}
    /**
     * Starts at 0 rather than null, so a new record that never sets it inserts 0.
     */
    protected Long seq_No = 0L;
	public Long getSeq_No(){
		loadField( 6 );
		return( seq_No );
	}
	public void setSeq_No( Long aValue){
		loadField( 6 );
		if( !equals( seq_No , aValue ) ) {
			Long oldValue = seq_No;
			seq_No = aValue;
			fieldChanged( 6, "SeqNo", oldValue, seq_No );
		}
	}
	/**
	 * Boxes the value and delegates, so change detection uses the same Long comparison. For
	 * example, setSeq_No(5) on a row already holding 5 fires nothing and sets no bit.
	 */
	public void setSeq_No( long aValue){
		setSeq_No( Long.valueOf(aValue) );
	}
    protected String fROM_Node_Key = null;
	public String getFROM_Node_Key(){
		loadField( 7 );
		return( fROM_Node_Key );
	}
	public void setFROM_Node_Key( String aValue){
		loadField( 7 );
		if( !equals( fROM_Node_Key , aValue ) ) {
			String oldValue = fROM_Node_Key;
			fROM_Node_Key = aValue;
			fieldChanged( 7, "FromNodeKey", oldValue, fROM_Node_Key );
		}
	}
    /**
     * Stays null until set. The home reads SQL NULL back as null by checking wasNull.
     */
    protected Double future_Inventory_Window = null;
	public Double getFuture_Inventory_Window(){
		loadField( 8 );
		return( future_Inventory_Window );
	}
	public void setFuture_Inventory_Window( Double aValue){
		loadField( 8 );
		if( !equals( future_Inventory_Window , aValue ) ) {
			Double oldValue = future_Inventory_Window;
			future_Inventory_Window = aValue;
			fieldChanged( 8, "FutureInventoryWindow", oldValue, future_Inventory_Window );
		}
	}
	public void setFuture_Inventory_Window( double aValue){
		setFuture_Inventory_Window( Double.valueOf(aValue) );
	}
    protected String template_XML = null;
	public String getTemplate_XML(){
		loadField( 9 );
		return( template_XML );
	}
	public void setTemplate_XML( String aValue){
		loadField( 9 );
		if( !equals( template_XML , aValue ) ) {
			String oldValue = template_XML;
			template_XML = aValue;
			fieldChanged( 9, "TemplateXML", oldValue, template_XML );
		}
	}
    protected String sourcing_Rule_Header_Key = null;
	public String getSourcing_Rule_Header_Key(){
		loadField( 10 );
		return( sourcing_Rule_Header_Key );
	}
	public void setSourcing_Rule_Header_Key( String aValue){
		loadField( 10 );
		if( !equals( sourcing_Rule_Header_Key , aValue ) ) {
			String oldValue = sourcing_Rule_Header_Key;
			sourcing_Rule_Header_Key = aValue;
			fieldChanged( 10, "SourcingRuleHeaderKey", oldValue, sourcing_Rule_Header_Key );
		}
	}
    /**
     * The value -1 turns off the LOCKID condition in the home's update and delete statements.
     */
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
    /**
     * Announces the next lock value to listeners without changing lockid or any change bit. The
     * home calls this just before running an update and assigns lockid itself only after exactly
     * one row is updated.
     */
    void fireLockIdChange(long newValue) {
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
    /**
     * Once looked up, the header is cached. Because setSourcingRuleHeader marks it loaded even
     * when the value is null, a missing header is not queried again.
     */
    boolean sourcingRuleHeaderLoaded = false;
    protected YFS_Sourcing_Rule_Header sourcingRuleHeader;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Sourcing_Rule_Header
     */
    public  YFS_Sourcing_Rule_Header getSourcingRuleHeader()
    {
        if( !sourcingRuleHeaderLoaded) {
			loadsourcingRuleHeader();
		}
        return( sourcingRuleHeader);
    }

    /**
     * Does not touch sourcing_Rule_Header_Key. The home's updateRecursive copies the key from an
     * attached header after saving that header.
     */
    public void setSourcingRuleHeader( YFS_Sourcing_Rule_Header aValue)
    {
        sourcingRuleHeader = aValue;
        sourcingRuleHeaderLoaded = true;
    }

    protected void loadsourcingRuleHeader()
    {
		// When the key is void, null is cached without running a query.
		if( YFCCommon.isVoid( getSourcing_Rule_Header_Key())) {
			setSourcingRuleHeader( null );
		}
        else {
			String whereClause = " WHERE (YFS_SOURCING_RULE_HEADER.SOURCING_RULE_HEADER_KEY = ? )";
			// The key is bound as a prepared-statement parameter rather than written into the
			// WHERE text.
			Object[] arr = { new YFCAttrType( "SourcingRuleHeaderKey", YFCEntityDBHome.fixDBStringForPS(getSourcing_Rule_Header_Key()), "String" ) };
			setSourcingRuleHeader((YFS_Sourcing_Rule_Header)YFS_Sourcing_Rule_HeaderDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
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
		// Only attributes in the home's column map are considered, so extra XML attributes are
		// ignored.
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Date and timestamp columns are parsed with YTimestamp.newTimestamp. Every other
				// type is passed as the raw string, with a null value for a String column replaced
				// by a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			if(o == null || !(o instanceof YFS_Sourcing_Rule_DetailBase))
			{
				return(false);
			}
			YFS_Sourcing_Rule_DetailBase other = (YFS_Sourcing_Rule_DetailBase) o;
			// Keys are compared only when both are non-null. Otherwise two distinct objects are
			// unequal even if every column matches, for example two new records before key
			// generation.
			if(!(this.getSourcing_Rule_Detail_Key() != null && other.getSourcing_Rule_Detail_Key() != null))
			{
				return( this == o );
			}
			return( equals( this.getSourcing_Rule_Detail_Key(), other.getSourcing_Rule_Detail_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: the key's hash when a key is present, the identity hash otherwise.
		// Assigning a key, as insert does for a void key, therefore changes the hash of an object
		// already held in a hash collection.
		if(this.getSourcing_Rule_Detail_Key() != null)
		{
		 return( this.getSourcing_Rule_Detail_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		return(getXML( doc,template,SOURCING_RULE_DETAIL_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		// The extension data object is created only when some extension is implemented, and the
		// same object is reused for the after hook.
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
		// For each template child tagged SourcingRuleHeader, the header is looked up lazily and,
		// if present, rendered with that child as its template. Other child tags are ignored.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("SourcingRuleHeader".equals(tagName ) && getSourcingRuleHeader() != null) {
					retVal.appendChild( getSourcingRuleHeader().getXML( doc, tmpNode, tagName));
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after-extensions see the built element and may replace it by assigning
			// epdata.retVal.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    /**
     * Writes every mapped column with no template, no extension points and no header element.
     */
    public YFCElement basicGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_RULE_DETAIL_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        YFCElement retVal =doc.createElement( SOURCING_RULE_DETAIL_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Sourcing_Rule_DetailBase obj )
	{
		// A null template, or one with no attributes, selects every mapped column. Otherwise only
		// the columns named as template attributes are written.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			// Null values are left out of the element. Doubles use the numeric setter, the date
			// types use their typed setters, and everything else is written through
			// String.valueOf.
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

	public final YFS_Sourcing_Rule_DetailBase basicReadXML(YFCElement element)   {
		// The clone is taken before setAttributes runs. The returned object therefore holds the
		// values as they were, while this object now holds the values read from the element.
		YFS_Sourcing_Rule_DetailBase retVal = (YFS_Sourcing_Rule_DetailBase)clone();
		setAttributes(element  );
		return(retVal);
	}

    public YFS_Sourcing_Rule_Detail readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // The before hook sees only the element; the after hook also receives the prior state
        // returned by basicReadXML.
        YFS_Sourcing_Rule_Detail oldVal = (YFS_Sourcing_Rule_Detail) basicReadXML( element );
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
		YFS_Sourcing_Rule_DetailBase obj = null;
		try
		{
			// super.clone copies fields shallowly. cloneFields then gives the copy its own bit
			// sets and timestamps, so change tracking and timestamp changes in one object do not
			// show in the other. The header reference and the String, Long and Double values stay
			// shared.
			obj = (YFS_Sourcing_Rule_DetailBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case the
		// caller receives null.
		return( null );
	}

	private final void cloneFields(YFS_Sourcing_Rule_DetailBase obj)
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
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_BEFORE_UPDATE, this);
        // If the home throws, the after-extensions are not run.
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
	      // Skips key generation and this entity's BEFORE_INSERT and AFTER_INSERT hooks. Only the
	      // data security extensions run before the home writes the row as it stands.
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
        // Runs after the before hook and before any SQL. It is empty here, so an override that
        // throws YFCDBException stops the delete.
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
		// Delegates to the home, which fills the columns still unread for this row.
		home( ).loadRest( this );
	}

}
