/*
 * Holds one row of the YFS_NEGOTIATION_HDR table as an entity whose 33 columns are read lazily,
 * tracked for changes and converted to and from XML. Each getter calls loadField, which asks the
 * DB home to load the rest of an existing row the first time an unloaded column is read. Each
 * setter loads first, compares, and on a real change records the column in two bit sets and fires
 * a property change. The rule, lines and responses linked by key are fetched on first access and
 * cached behind a loaded flag. XML conversion and the update, insert and delete calls to the DB
 * home are wrapped in extension-point calls, and instances come from newInstance, which builds a
 * named implementation class by reflection.
 */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;
import com.pelmevel.shared.dbi.YFS_Response;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class which is subclassed to create other YFS classes. The
 * strategy is that YFS_NEGOTIATION_HDR table's transaction will involve a series of get,
 * sets and finally an update or create. The set and get operations will happen
 * on an extended base class.
 */

public class YFS_Negotiation_HdrBase extends YFCEntity implements Cloneable
{
	/*
	 * Return the table code for this table
	 */
	public static String getTableCode(){
		return("YFS_NEGOTIATION_HDR");
	}

	/**
	 * Instances report the static table code, so every object of this class names the same table.
	 */
	public String getTableName(){
        return(getTableCode());
    }

    boolean updateInProgress = false;

  	/* The XML constants of this table
  	 */
	public static final String NEGOTIATION_HDR_XMLNAME = "Negotiation";

	// **************** Start Extension Point Constants *****************
	public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Negotiation_Hdr.BEFORE_DELETE";
	/**
	 * Each BEFORE and AFTER pair brackets one operation: update, insert, delete and their
	 * recursive forms invoke the BEFORE name before the DB home call and the AFTER name after it,
	 * while the GET_XML and READ_XML names are invoked only when an extension is registered for
	 * them.
	 */
	public static final String EP_AFTER_DELETE = "dbclasses.YFS_Negotiation_Hdr.AFTER_DELETE";
	public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Hdr.BEFORE_DELETE_RECURSIVE";
	public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Negotiation_Hdr.AFTER_DELETE_RECURSIVE";
	public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Negotiation_Hdr.BEFORE_GET_XML";
	public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Negotiation_Hdr.AFTER_GET_XML";
	public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Negotiation_Hdr.BEFORE_INSERT";
	public static final String EP_AFTER_INSERT = "dbclasses.YFS_Negotiation_Hdr.AFTER_INSERT";
	public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Negotiation_Hdr.BEFORE_READ_XML";
	public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Negotiation_Hdr.AFTER_READ_XML";
	public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Negotiation_Hdr.BEFORE_UPDATE";
	public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Negotiation_Hdr.AFTER_UPDATE";
	public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Hdr.BEFORE_UPDATE_RECURSIVE";
	public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Negotiation_Hdr.AFTER_UPDATE_RECURSIVE";
	// **************** End Extension Point Constants *******************

	//  The XML constants of all the fields
	public static final String NEGOTIATION_HDR_KEY = "NegotiationHdrKey";
	/**
	 * These XML names are used by getAttributeType and as keys of attributeGroupMap, and their
	 * order matches the bit numbers used in loadedFlags and flags.
	 */
	public static final String ENTERPRISE_KEY = "EnterpriseKey";
	public static final String STATUS = "Status";
	public static final String HEADER_ENTITY = "HeaderEntity";
	public static final String NEGOTIATION_NO = "NegotiationNo";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String HEADER_TERMS_NEGOTIATED = "HeaderTermsNegotiated";
	public static final String LAST_RESPONSE_ORG_CODE = "LastResponseOrgCode";
	public static final String INITIATOR_ORG_CODE = "InitiatorOrgCode";
	public static final String NEGOTIATOR_ORG_CODE = "NegotiatorOrgCode";
	public static final String PIPELINE_KEY = "PipelineKey";
	public static final String LAST_INITIATOR_RESPONSE_NO = "LastInitiatorResponseNo";
	public static final String LAST_NEGOTIATOR_RESPONSE_NO = "LastNegotiatorResponseNo";
	public static final String NEGOTIATION_RULE_KEY = "NegotiationRuleKey";
	public static final String HEADER_ENTITY_KEY = "HeaderEntityKey";
	public static final String DELIVERY_DATE = "DeliveryDate";
	public static final String SHIP_DATE = "ShipDate";
	public static final String PAYMENT_TERMS = "PaymentTerms";
	public static final String FREIGHT_TERMS = "FreightTerms";
	public static final String NEGOTIATION_EXPIRATION_DATE = "NegotiationExpirationDate";
	public static final String STATUS_DATE = "StatusDate";
	public static final String LAST_RESPONSE_ACTION = "LastResponseAction";
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String NEGOTIATION_RULE_ID = "NegotiationRuleID";
	public static final String APPLICATION_ACTION = "ApplicationAction";
	public static final String APPLICATION_REFERENCE = "ApplicationReference";

	// Housekeeping field tags
	public static final String LOCKID = "Lockid";
	/**
	 * The seven housekeeping tags take bits 26 to 32 in both flag sets, and setAttributes skips
	 * them when reading XML.
	 */
	public static final String CREATETS = "Createts";
	public static final String MODIFYTS = "Modifyts";
	public static final String CREATEUSERID = "Createuserid";
	public static final String MODIFYUSERID = "Modifyuserid";
	public static final String CREATEPROGID = "Createprogid";
	public static final String MODIFYPROGID = "Modifyprogid";

	/**
	 * This element name is used by the default getXML overload, by basicGetXML and basicDBGetXML,
	 * and as the group name that every attribute maps to in attributeGroupMap.
	 */
	public String getEntityMetaName()
	{
		return( NEGOTIATION_HDR_XMLNAME );
	}

	public String getEntityClassName()
	{
		// Returned only as a name string; it is not the fully qualified class that newInstance
		// loads by reflection.
		return( "YFS_Negotiation_Hdr" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		// home() casts this result, so a subclass overriding this method must return a
		// YFS_Negotiation_HdrDBHome or every DB operation here fails with a ClassCastException.
		return( YFS_Negotiation_HdrDBHome.getInstance( ) );
	}

	/**
	 * The home of the table the entity lives in (a history table has its own).
	 */
	private YFS_Negotiation_HdrDBHome home( )
	{
		return( (YFS_Negotiation_HdrDBHome) getDBHomeInstance( ) );
	}

	/**
	 * Bits 0 to 32 follow field order: 0 is NegotiationHdrKey, 1 is EnterpriseKey, 2 is Status, 3 is HeaderEntity, 4 is NegotiationNo, 5 is DocumentType, 6 is HeaderTermsNegotiated, 7 is LastResponseOrgCode, 8 is InitiatorOrgCode, 9 is NegotiatorOrgCode, 10 is PipelineKey, 11 is LastInitiatorResponseNo, 12 is LastNegotiatorResponseNo, 13 is NegotiationRuleKey, 14 is HeaderEntityKey, 15 is DeliveryDate, 16 is ShipDate, 17 is PaymentTerms, 18 is FreightTerms, 19 is NegotiationExpirationDate, 20 is StatusDate, 21 is LastResponseAction, 22 is EnterpriseCode, 23 is NegotiationRuleID, 24 is ApplicationAction, 25 is ApplicationReference, then 26 to 32 for the housekeeping fields.
	 */
	BitSet loadedFlags = new BitSet(33);
	 /**
	  * Returns sets of flags which are set if a field of
	  * the class is loaded from the database.
	 */
	 public BitSet getLoadedFlags(){
		// The set itself is returned, not a copy, so a caller that sets or clears bits changes
		// which columns loadField treats as already loaded.
		return(loadedFlags);
	}
	// flags of the fields that have been changed
	BitSet flags = new BitSet(33);
	/**
	 * Sets or clears all 33 changed bits in one pass: with true every column counts as changed,
	 * with false none does, and the loaded bits are left as they are.
	 */
	public void setFlags(boolean value) {
		for(int i=0;i<33;i++){
			if(value){
				flags.set(i);
			}else{
				flags.clear(i);
			}
		}
	}

	public boolean hasChanged(){
		// Scans bits 0 to 32 and stops at the first set bit; for example, after only setStatus
		// stored a different value, bit 2 is set and this returns true.
		for(int i=0;i<33;i++){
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
		// New records never load, so a fresh object's getters return what was set or the null and
		// zero defaults. For an existing row, a single unloaded bit is enough to call loadRest,
		// which reads the remaining columns in one go.
		if(!isNewRecord() && !loadedFlags.get( i )){
			loadRest();
		}
	}

	private void fieldChanged(int i, String xmlName, Object oldValue, Object newValue){
		// Setting the loaded bit as well as the changed bit keeps loadField from calling loadRest
		// when this column is next read; listeners receive the XML name with the old and new
		// value.
		flags.set( i );
		loadedFlags.set( i );propertySupport.firePropertyChange( xmlName, oldValue, newValue );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Negotiation_Hdr object
	 */
	public static YFS_Negotiation_Hdr newInstance()
	{
		// The context stays null until setDBContext is called on the returned object.
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object.
	 * @param ctx
	 * @return YFS_Negotiation_Hdr object
	 */
	public static YFS_Negotiation_Hdr newInstance(YFCDBContext ctx)
	{
		YFS_Negotiation_Hdr retVal = null;
		try
		{
			// The implementation is built through its no-argument constructor; a missing class, a
			// failing constructor or a failed cast is caught as Exception and rethrown as a
			// YFCException.
			retVal = (YFS_Negotiation_Hdr)
				Class.forName("com.pelmevel.omp.customdb.YFS_Negotiation_HdrImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		// Marking the object new keeps loadField from reading and makes both list loaders return
		// empty lists without querying.
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		return( retVal );
	}

    protected String negotiation_Hdr_Key = null;
	public String getNegotiation_Hdr_Key(){
		loadField( 0 );
		return( negotiation_Hdr_Key );
	}
	public void setNegotiation_Hdr_Key( String aValue){
		// Unlike the other setters, this one compares with the in-memory key without calling
		// loadField first.
		if( !equals( negotiation_Hdr_Key , aValue ) ) {
			String oldValue = negotiation_Hdr_Key;
			negotiation_Hdr_Key = aValue;
			fieldChanged( 0, "NegotiationHdrKey", oldValue, negotiation_Hdr_Key );
		}
	}
	public String getPrimaryKey(){
		// The field is returned directly, without loadField, so for an existing row whose key was
		// never loaded this gives null while getNegotiation_Hdr_Key would load it.
		return( negotiation_Hdr_Key );
	}
    protected String enterprise_Key = null;
	public String getEnterprise_Key(){
		// Field index 1 in both bit sets; the first read on an existing row whose bit is clear
		// triggers loadRest.
		loadField( 1 );
		return( enterprise_Key );
	}
	public void setEnterprise_Key( String aValue){
		// Loading before the comparison means the new value is compared with the stored one; for
		// example, with "A" stored and "A" set, equals holds and nothing is flagged, whereas an
		// unloaded null field would have recorded a change.
		loadField( 1 );
		if( !equals( enterprise_Key , aValue ) ) {
			String oldValue = enterprise_Key;
			enterprise_Key = aValue;
			fieldChanged( 1, "EnterpriseKey", oldValue, enterprise_Key );
		}
	}
    protected String status = null;
	public String getStatus(){
		loadField( 2 );
		return( status );
	}
	public void setStatus( String aValue){
		// Same pattern as setEnterprise_Key with bit 2: load, compare, then flag and notify only
		// on a difference.
		loadField( 2 );
		if( !equals( status , aValue ) ) {
			String oldValue = status;
			status = aValue;
			fieldChanged( 2, "Status", oldValue, status );
		}
	}
    protected String header_Entity = null;
	public String getHeader_Entity(){
		loadField( 3 );
		return( header_Entity );
	}
	public void setHeader_Entity( String aValue){
		loadField( 3 );
		if( !equals( header_Entity , aValue ) ) {
			String oldValue = header_Entity;
			header_Entity = aValue;
			fieldChanged( 3, "HeaderEntity", oldValue, header_Entity );
		}
	}
    protected String negotiation_No = null;
	public String getNegotiation_No(){
		loadField( 4 );
		return( negotiation_No );
	}
	public void setNegotiation_No( String aValue){
		loadField( 4 );
		if( !equals( negotiation_No , aValue ) ) {
			String oldValue = negotiation_No;
			negotiation_No = aValue;
			fieldChanged( 4, "NegotiationNo", oldValue, negotiation_No );
		}
	}
    protected String document_Type = null;
	public String getDocument_Type(){
		loadField( 5 );
		return( document_Type );
	}
	public void setDocument_Type( String aValue){
		loadField( 5 );
		if( !equals( document_Type , aValue ) ) {
			String oldValue = document_Type;
			document_Type = aValue;
			fieldChanged( 5, "DocumentType", oldValue, document_Type );
		}
	}
    protected String header_Terms_Negotiated = null;
	public String getHeader_Terms_Negotiated(){
		loadField( 6 );
		return( header_Terms_Negotiated );
	}
	public void setHeader_Terms_Negotiated( String aValue){
		loadField( 6 );
		if( !equals( header_Terms_Negotiated , aValue ) ) {
			String oldValue = header_Terms_Negotiated;
			header_Terms_Negotiated = aValue;
			fieldChanged( 6, "HeaderTermsNegotiated", oldValue, header_Terms_Negotiated );
		}
	}
    protected String last_Response_Org_Code = null;
	public String getLast_Response_Org_Code(){
		loadField( 7 );
		return( last_Response_Org_Code );
	}
	public void setLast_Response_Org_Code( String aValue){
		loadField( 7 );
		if( !equals( last_Response_Org_Code , aValue ) ) {
			String oldValue = last_Response_Org_Code;
			last_Response_Org_Code = aValue;
			fieldChanged( 7, "LastResponseOrgCode", oldValue, last_Response_Org_Code );
		}
	}
    protected String initiator_Org_Code = null;
	public String getInitiator_Org_Code(){
		loadField( 8 );
		return( initiator_Org_Code );
	}
	public void setInitiator_Org_Code( String aValue){
		loadField( 8 );
		if( !equals( initiator_Org_Code , aValue ) ) {
			String oldValue = initiator_Org_Code;
			initiator_Org_Code = aValue;
			fieldChanged( 8, "InitiatorOrgCode", oldValue, initiator_Org_Code );
		}
	}
    protected String negotiator_Org_Code = null;
	public String getNegotiator_Org_Code(){
		loadField( 9 );
		return( negotiator_Org_Code );
	}
	public void setNegotiator_Org_Code( String aValue){
		loadField( 9 );
		if( !equals( negotiator_Org_Code , aValue ) ) {
			String oldValue = negotiator_Org_Code;
			negotiator_Org_Code = aValue;
			fieldChanged( 9, "NegotiatorOrgCode", oldValue, negotiator_Org_Code );
		}
	}
    protected String pipeline_Key = null;
	public String getPipeline_Key(){
		loadField( 10 );
		return( pipeline_Key );
	}
	public void setPipeline_Key( String aValue){
		loadField( 10 );
		if( !equals( pipeline_Key , aValue ) ) {
			String oldValue = pipeline_Key;
			pipeline_Key = aValue;
			fieldChanged( 10, "PipelineKey", oldValue, pipeline_Key );
		}
	}
    protected String last_Initiator_Response_No = null;
	public String getLast_Initiator_Response_No(){
		loadField( 11 );
		return( last_Initiator_Response_No );
	}
	public void setLast_Initiator_Response_No( String aValue){
		loadField( 11 );
		if( !equals( last_Initiator_Response_No , aValue ) ) {
			String oldValue = last_Initiator_Response_No;
			last_Initiator_Response_No = aValue;
			fieldChanged( 11, "LastInitiatorResponseNo", oldValue, last_Initiator_Response_No );
		}
	}
    protected String last_Negotiator_Response_No = null;
	public String getLast_Negotiator_Response_No(){
		loadField( 12 );
		return( last_Negotiator_Response_No );
	}
	public void setLast_Negotiator_Response_No( String aValue){
		loadField( 12 );
		if( !equals( last_Negotiator_Response_No , aValue ) ) {
			String oldValue = last_Negotiator_Response_No;
			last_Negotiator_Response_No = aValue;
			fieldChanged( 12, "LastNegotiatorResponseNo", oldValue, last_Negotiator_Response_No );
		}
	}
    protected String negotiation_Rule_Key = null;
	public String getNegotiation_Rule_Key(){
		loadField( 13 );
		return( negotiation_Rule_Key );
	}
	public void setNegotiation_Rule_Key( String aValue){
		loadField( 13 );
		if( !equals( negotiation_Rule_Key , aValue ) ) {
			String oldValue = negotiation_Rule_Key;
			negotiation_Rule_Key = aValue;
			fieldChanged( 13, "NegotiationRuleKey", oldValue, negotiation_Rule_Key );
		}
	}
    protected String header_Entity_Key = null;
	public String getHeader_Entity_Key(){
		loadField( 14 );
		return( header_Entity_Key );
	}
	public void setHeader_Entity_Key( String aValue){
		loadField( 14 );
		if( !equals( header_Entity_Key , aValue ) ) {
			String oldValue = header_Entity_Key;
			header_Entity_Key = aValue;
			fieldChanged( 14, "HeaderEntityKey", oldValue, header_Entity_Key );
		}
	}
    protected String delivery_Date = null;
	public String getDelivery_Date(){
		loadField( 15 );
		return( delivery_Date );
	}
	public void setDelivery_Date( String aValue){
		loadField( 15 );
		if( !equals( delivery_Date , aValue ) ) {
			String oldValue = delivery_Date;
			delivery_Date = aValue;
			fieldChanged( 15, "DeliveryDate", oldValue, delivery_Date );
		}
	}
    protected String ship_Date = null;
	public String getShip_Date(){
		loadField( 16 );
		return( ship_Date );
	}
	public void setShip_Date( String aValue){
		loadField( 16 );
		if( !equals( ship_Date , aValue ) ) {
			String oldValue = ship_Date;
			ship_Date = aValue;
			fieldChanged( 16, "ShipDate", oldValue, ship_Date );
		}
	}
    protected String payment_Terms = null;
	public String getPayment_Terms(){
		loadField( 17 );
		return( payment_Terms );
	}
	public void setPayment_Terms( String aValue){
		loadField( 17 );
		if( !equals( payment_Terms , aValue ) ) {
			String oldValue = payment_Terms;
			payment_Terms = aValue;
			fieldChanged( 17, "PaymentTerms", oldValue, payment_Terms );
		}
	}
    protected String freight_Terms = null;
	public String getFreight_Terms(){
		loadField( 18 );
		return( freight_Terms );
	}
	public void setFreight_Terms( String aValue){
		loadField( 18 );
		if( !equals( freight_Terms , aValue ) ) {
			String oldValue = freight_Terms;
			freight_Terms = aValue;
			fieldChanged( 18, "FreightTerms", oldValue, freight_Terms );
		}
	}
    /**
     * Stored as a YTimestamp; getAttributeType reports YTimestamp for this name and cloneFields
     * gives each copy its own instance.
     */
    protected YTimestamp negotiation_Expiration_Date = null;
	public YTimestamp getNegotiation_Expiration_Date(){
		loadField( 19 );
		return( negotiation_Expiration_Date );
	}
	public void setNegotiation_Expiration_Date( YTimestamp aValue){
		loadField( 19 );
		if( !equals( negotiation_Expiration_Date , aValue ) ) {
			YTimestamp oldValue = negotiation_Expiration_Date;
			negotiation_Expiration_Date = aValue;
			fieldChanged( 19, "NegotiationExpirationDate", oldValue, negotiation_Expiration_Date );
		}
	}
	public void setNegotiation_Expiration_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// A null or a value that is already a YTimestamp is passed through as is; any other
		// YFCDate becomes a new YTimestamp built from getTime, so the field only ever holds a
		// YTimestamp or null and the change check runs in the YTimestamp setter.
		setNegotiation_Expiration_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected YTimestamp status_Date = null;
	public YTimestamp getStatus_Date(){
		loadField( 20 );
		return( status_Date );
	}
	public void setStatus_Date( YTimestamp aValue){
		loadField( 20 );
		if( !equals( status_Date , aValue ) ) {
			YTimestamp oldValue = status_Date;
			status_Date = aValue;
			fieldChanged( 20, "StatusDate", oldValue, status_Date );
		}
	}
	public void setStatus_Date(com.pelmevel.yfc.util.YFCDate aValue){
		// Same conversion as the expiration date overload: null and YTimestamp values pass
		// through, other dates are rebuilt from their time value.
		setStatus_Date( (aValue == null || aValue instanceof YTimestamp) ? (YTimestamp) aValue : com.pelmevel.yfc.date.YTimestamp.newTimestamp(aValue.getTime()) );
	}
    protected String last_Response_Action = null;
	public String getLast_Response_Action(){
		loadField( 21 );
		return( last_Response_Action );
	}
	public void setLast_Response_Action( String aValue){
		loadField( 21 );
		if( !equals( last_Response_Action , aValue ) ) {
			String oldValue = last_Response_Action;
			last_Response_Action = aValue;
			fieldChanged( 21, "LastResponseAction", oldValue, last_Response_Action );
		}
	}
    protected String enterprise_Code = null;
	public String getEnterprise_Code(){
		loadField( 22 );
		return( enterprise_Code );
	}
	public void setEnterprise_Code( String aValue){
		loadField( 22 );
		if( !equals( enterprise_Code , aValue ) ) {
			String oldValue = enterprise_Code;
			enterprise_Code = aValue;
			fieldChanged( 22, "EnterpriseCode", oldValue, enterprise_Code );
		}
	}
    protected String negotiation_Rule_Id = null;
	public String getNegotiation_Rule_Id(){
		loadField( 23 );
		return( negotiation_Rule_Id );
	}
	public void setNegotiation_Rule_Id( String aValue){
		loadField( 23 );
		if( !equals( negotiation_Rule_Id , aValue ) ) {
			String oldValue = negotiation_Rule_Id;
			negotiation_Rule_Id = aValue;
			fieldChanged( 23, "NegotiationRuleID", oldValue, negotiation_Rule_Id );
		}
	}
    protected String application_Action = null;
	public String getApplication_Action(){
		loadField( 24 );
		return( application_Action );
	}
	public void setApplication_Action( String aValue){
		loadField( 24 );
		if( !equals( application_Action , aValue ) ) {
			String oldValue = application_Action;
			application_Action = aValue;
			fieldChanged( 24, "ApplicationAction", oldValue, application_Action );
		}
	}
    protected String application_Reference = null;
	public String getApplication_Reference(){
		loadField( 25 );
		return( application_Reference );
	}
	public void setApplication_Reference( String aValue){
		loadField( 25 );
		if( !equals( application_Reference , aValue ) ) {
			String oldValue = application_Reference;
			application_Reference = aValue;
			fieldChanged( 25, "ApplicationReference", oldValue, application_Reference );
		}
	}
    /**
     * A primitive, so it reads 0 rather than null until set or loaded; getAttributeType reports it
     * as Long.
     */
    protected long lockid = 0;
	public long getLockid(){
		loadField( 26 );
		return( lockid );
	}
	public void setLockid( long aValue){
		loadField( 26 );
		if( !equals( lockid , aValue ) ) {
			long oldValue = lockid;
			lockid = aValue;
			fieldChanged( 26, "Lockid", oldValue, lockid );
		}
	}
    void fireLockIdChange(long newValue) {
        // Fires a Lockid change from the current value to newValue without storing newValue or
        // touching either bit set, so listeners see the new value while lockid and bit 26 stay as
        // they are.
        propertySupport.firePropertyChange( "Lockid", lockid, newValue);}
    protected YTimestamp createts = null;
	public YTimestamp getCreatets(){
		loadField( 27 );
		return( createts );
	}
	public void setCreatets( YTimestamp aValue){
		loadField( 27 );
		if( !equals( createts , aValue ) ) {
			YTimestamp oldValue = createts;
			createts = aValue;
			fieldChanged( 27, "Createts", oldValue, createts );
		}
	}
    protected YTimestamp modifyts = null;
	public YTimestamp getModifyts(){
		loadField( 28 );
		return( modifyts );
	}
	public void setModifyts( YTimestamp aValue){
		loadField( 28 );
		if( !equals( modifyts , aValue ) ) {
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			fieldChanged( 28, "Modifyts", oldValue, modifyts );
		}
	}
    protected String createuserid = null;
	public String getCreateuserid(){
		loadField( 29 );
		return( createuserid );
	}
	public void setCreateuserid( String aValue){
		loadField( 29 );
		if( !equals( createuserid , aValue ) ) {
			String oldValue = createuserid;
			createuserid = aValue;
			fieldChanged( 29, "Createuserid", oldValue, createuserid );
		}
	}
    protected String modifyuserid = null;
	public String getModifyuserid(){
		loadField( 30 );
		return( modifyuserid );
	}
	public void setModifyuserid( String aValue){
		loadField( 30 );
		if( !equals( modifyuserid , aValue ) ) {
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			fieldChanged( 30, "Modifyuserid", oldValue, modifyuserid );
		}
	}
    protected String createprogid = null;
	public String getCreateprogid(){
		loadField( 31 );
		return( createprogid );
	}
	public void setCreateprogid( String aValue){
		loadField( 31 );
		if( !equals( createprogid , aValue ) ) {
			String oldValue = createprogid;
			createprogid = aValue;
			fieldChanged( 31, "Createprogid", oldValue, createprogid );
		}
	}
    protected String modifyprogid = null;
	public String getModifyprogid(){
		loadField( 32 );
		return( modifyprogid );
	}
	public void setModifyprogid( String aValue){
		loadField( 32 );
		if( !equals( modifyprogid , aValue ) ) {
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			fieldChanged( 32, "Modifyprogid", oldValue, modifyprogid );
		}
	}
    /**
     * Separate from loadedFlags: this flag records that the related rule has been looked up, so a
     * lookup that found nothing is not repeated.
     */
    boolean negotiation_RuleLoaded = false;
    protected YFS_Negotiation_Rule negotiation_Rule;

    /**
     * This is a direct facade into the DBEntity method
     *
     * @return YFS_Negotiation_Rule
     */
    public  YFS_Negotiation_Rule getNegotiation_Rule()
    {
        // The first call queries, later calls return the cached reference; the cache is not tied
        // to the key, so after setNegotiation_Rule_Key the old rule is still returned until
        // setNegotiation_Rule is called.
        if( !negotiation_RuleLoaded) {
			loadnegotiation_Rule();
		}
        return( negotiation_Rule);
    }

    public void setNegotiation_Rule( YFS_Negotiation_Rule aValue)
    {
        negotiation_Rule = aValue;
        // The relation is marked loaded even for null, which is how loadnegotiation_Rule records
        // that no rule applies.
        negotiation_RuleLoaded = true;
    }

    protected void loadnegotiation_Rule()
    {
		// A void key, as judged by YFCCommon.isVoid, skips the query and caches null; reading the
		// key can itself call loadRest on an existing row.
		if( YFCCommon.isVoid( getNegotiation_Rule_Key())) {
			setNegotiation_Rule( null );
		}
        else {
			String whereClause = " WHERE (YFS_NEGOTIATION_RULE.NEGOTIATION_RULE_KEY = ? )";
			// The key is bound as a String parameter after fixDBStringForPS, filling the single
			// placeholder in the where clause.
			Object[] arr = { new YFCAttrType( "NegotiationRuleKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Rule_Key()), "String" ) };
			// The select runs in this entity's DB context, and its result is cast to
			// YFS_Negotiation_Rule and cached through setNegotiation_Rule, which also sets the
			// loaded flag.
			setNegotiation_Rule((YFS_Negotiation_Rule)YFS_Negotiation_RuleDBHome.getInstance().selectEntityWithWhereClausePS( getDBContext() , whereClause , false, false, null,  arr ));
		}
    }

    /**
     * The lines use the same lazy pattern as the rule: a list plus a flag saying whether it has
     * been fetched.
     */
    protected boolean Negotiation_LineListLoaded = false;
    protected List<YFS_Negotiation_Line> Negotiation_LineList = null;
    public void addNegotiation_Line(YFS_Negotiation_Line anObj)
    {
       // Goes through the getter, so for an existing row the stored lines are queried first and
       // anObj is appended to that list; the append is in memory only and sets no back-reference
       // on anObj.
       getNegotiation_LineList().add(anObj);
    }

	public List<YFS_Negotiation_Line> getNegotiation_LineList()
	{
		if(!Negotiation_LineListLoaded) {
		    loadNegotiation_LineList();
		}
		return( Negotiation_LineList );
	}

	public void setNegotiation_LineList(List aList)
	{
		// The raw list is stored as given and marked loaded, so no query follows and this list is
		// what getNegotiation_LineList and getXML use from then on.
		Negotiation_LineList = aList;
		Negotiation_LineListLoaded = true;
	}
	protected void loadNegotiation_LineList()
	{
		// New records skip the query, so their list starts empty.
		if( !isNewRecord() )
		{
			String whereClause = getNegotiation_LineListWhereClause();
			Object[] arr = { new YFCAttrType( "NegotiationHdrKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Hdr_Key()), "String" ) };
			// Integer.MAX_VALUE as the row limit fetches every matching line; the where clause
			// comes from an overridable method, so a subclass may change the filter but must keep
			// one placeholder bound to the header key.
			Negotiation_LineList = YFS_Negotiation_LineDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = Negotiation_LineList.iterator();
			while( i.hasNext())
			{
				YFS_Negotiation_Line o = (YFS_Negotiation_Line) i.next();
				// Each loaded line is given this object as its header, so every line in the list
				// points at this same instance.
				o.setNegotiation_Hdr((YFS_Negotiation_Hdr)this);
			}
		}
		// Covers the new-record path and a null result from the home, so callers can iterate
		// without a null check.
		if( Negotiation_LineList == null )
		{
			Negotiation_LineList = new ArrayList();
		}
		Negotiation_LineListLoaded = true;
	}

	protected String getNegotiation_LineListWhereClause()
	{
		// The one placeholder here is filled by the header key bound in loadNegotiation_LineList.
		return(" WHERE YFS_NEGOTIATION_LINE.NEGOTIATION_HDR_KEY=  ? ");
	}

    protected boolean ResponseListLoaded = false;
    protected List<YFS_Response> ResponseList = null;
	public List<YFS_Response> getResponseList()
	{
		// Responses load lazily on first access, in the same way as the lines.
		if(!ResponseListLoaded) {
		    loadResponseList();
		}
		return( ResponseList );
	}

	public void setResponseList(List aList)
	{
		// As with the lines, a supplied list is stored as given and stops any later query.
		ResponseList = aList;
		ResponseListLoaded = true;
	}
	protected void loadResponseList()
	{
		// Same steps as loadNegotiation_LineList against YFS_RESPONSE: no query for a new record,
		// otherwise every row for this header key.
		if( !isNewRecord() )
		{
			String whereClause = getResponseListWhereClause();
			Object[] arr = { new YFCAttrType( "NegotiationHdrKey", YFCEntityDBHome.fixDBStringForPS(getNegotiation_Hdr_Key()), "String" ) };
			ResponseList = YFS_ResponseDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG( getDBContext() , whereClause , Integer.MAX_VALUE , null, arr );
			Iterator i = ResponseList.iterator();
			while( i.hasNext())
			{
				YFS_Response o = (YFS_Response) i.next();
				// Each response is linked back to this same header instance.
				o.setNegotiation_Hdr((YFS_Negotiation_Hdr)this);
			}
		}
		// An empty list replaces null, so the getter never returns null.
		if( ResponseList == null )
		{
			ResponseList = new ArrayList();
		}
		ResponseListLoaded = true;
	}

	protected String getResponseListWhereClause()
	{
		// Must keep one placeholder, which loadResponseList binds to the header key.
		return(" WHERE YFS_RESPONSE.NEGOTIATION_HDR_KEY=  ? ");
	}

	public YFCEntity getParentDataSecurityEntity(String relationshipName) {
		// Returns null for any relationship name.
		return null;
	}

	public YFCEntity getLockingEntity() {
		// The header is its own locking entity.
		return this;
	}

	/**
	 * Sets every column attribute the element carries, converting it to the column type;
	 * the housekeeping fields are not read from XML.
	 */
	public void setAttributes(YFCElement element)
	{
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			// Iterates the columns the home lists, in its order; an attribute absent from the
			// element leaves its column untouched, and housekeeping names are skipped even when
			// present.
			if(element.hasAttribute(attr.getName()) && !isHouseKeepingField(attr.getName())) {
				String value = element.getAttribute(attr.getName());
				// Timestamp and date columns are both parsed with YTimestamp.newTimestamp from the
				// attribute text; other types pass the string on, with a null value for a String
				// column becoming a single space.
				if("YTimestamp".equals(attr.getDataType()) || "YDate".equals(attr.getDataType()))
					setAttrForXMLName(attr.getName(), YTimestamp.newTimestamp(value));
				else
					setAttrForXMLName(attr.getName(), (value == null && "String".equals(attr.getDataType())) ? " " : value);
			}
		}
	}

	public boolean equals( Object o )
	{
			// Anything outside this class hierarchy, or null, is unequal.
			if(o == null || !(o instanceof YFS_Negotiation_HdrBase))
			{
				return(false);
			}
			YFS_Negotiation_HdrBase other = (YFS_Negotiation_HdrBase) o;
			// When either key is null the objects are equal only if identical, so two new headers
			// without keys never compare equal; reading a key goes through the getter and can call
			// loadRest.
			if(!(this.getNegotiation_Hdr_Key() != null && other.getNegotiation_Hdr_Key() != null))
			{
				return( this == o );
			}
			// With both keys present, the two-argument equals overload compares the keys alone, so
			// two instances of the same row are equal.
			return( equals( this.getNegotiation_Hdr_Key(), other.getNegotiation_Hdr_Key() ) );
	}

	public int hashCode( )
	{
		// Matches equals: a keyed object hashes by its key, an unkeyed one by the superclass hash,
		// so the hash changes once a key is set and a header should be put in hash-based
		// collections only after it has one.
		if(this.getNegotiation_Hdr_Key() != null)
		{
		 return( this.getNegotiation_Hdr_Key().hashCode());
		}
		return( super.hashCode() );
	}

	public YFCElement getXML(YFCDocument doc,YFCElement template)
	{
		// Uses the table's own element name.
		return(getXML( doc,template,NEGOTIATION_HDR_XMLNAME));
	}
/**
* Returns the XML representation for this object
*/
	public YFCElement getXML( YFCDocument doc,YFCElement template,String elementName)
	{
		YFCEPGetXMLContent epdata = null;
		// The before extensions run only when one is registered; epdata is created lazily and
		// reused by the after step, so both steps share one content object.
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_BEFORE_GET_XML)) {
			epdata = new YFCEPGetXMLContent(this, doc, template);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(), EP_BEFORE_GET_XML,
					epdata);
		}
		// The element is created by doc but not appended here; the caller decides where it goes.
		YFCElement retVal = doc.createElement( elementName);
		// Columns are written first, filtered by the template's attributes as writeXML describes.
		getMyXML( retVal, template);
		// Without a template only columns are written; relationships appear only when the template
		// has matching child elements.
		if(template != null){
			Iterator i = template.getChildren();
			while( i.hasNext() )
			{
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				// A NegotiationRule child is written only when a rule exists, with the template
				// child as its template; getNegotiation_Rule may query on first use.
				if ("NegotiationRule".equals(tagName ) && getNegotiation_Rule() != null) {
					retVal.appendChild( getNegotiation_Rule().getXML( doc, tmpNode, tagName));
				}
				else if (isListTag("NegotiationLineList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getNegotiation_LineList().iterator();
					while( j.hasNext() )
					{
						YFS_Negotiation_Line anObj = (YFS_Negotiation_Line) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
				else if (isListTag("ResponseList", tagName)) {
					YFCElement listChild = doc.createElement( tagName);
					retVal.appendChild( listChild );
					YFCElement childTemplate = tmpNode.getFirstChildElement();
					Iterator j = getResponseList().iterator();
					while( j.hasNext() )
					{
						YFS_Response anObj = (YFS_Response) j.next();
						listChild.appendChild( childTemplate == null ? anObj.getXML( doc, null) : anObj.getXML( doc, childTemplate, childTemplate.getTagName()));
					}
				}
			}
		}
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
				EP_AFTER_GET_XML)) {
			if (epdata == null)
				epdata = new YFCEPGetXMLContent(this, doc, template);
			// The after extensions receive the built element in epdata.retVal and may replace it;
			// whatever they leave there is returned.
			epdata.retVal = retVal;
			YFCExtensionPointRegistry.getInstance().invokeExtensions(
					getDBContext(),
					EP_AFTER_GET_XML, epdata);
			retVal = epdata.retVal;
		}
		return retVal;
	}

    public YFCElement basicGetXML(YFCDocument doc){
        // Writes every column, with no template, no extension points and no relationships.
        YFCElement retVal =doc.createElement( NEGOTIATION_HDR_XMLNAME);
        writeXML( retVal, null, this);
        return(retVal);
    }

    public final YFCElement basicDBGetXML(YFCDocument doc){
        // Same output as basicGetXML, but final, so subclasses cannot change it.
        YFCElement retVal =doc.createElement( NEGOTIATION_HDR_XMLNAME);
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

	private void writeXML( YFCElement element, YFCElement template , YFS_Negotiation_HdrBase obj )
	{
		// includeAll turns true for a null template or one without attributes; for example, a
		// template with only Status and NegotiationNo writes just those two, in the home's
		// attribute order.
		boolean includeAll = false;
		java.util.Map amap = template==null ? null : template.getAttributes();
		if((amap == null || amap.size() == 0)) includeAll = true;
		for(YFCEntityDBHome.Attribute attr : home().getAttributes()) {
			if(!includeAll && !template.hasAttribute( attr.getName() ))
				continue;
			Object value = obj.getAttrForXMLName( attr.getName() );
			// The type tests pick the setAttribute overload, with YTime tested before YFCDate;
			// Double values are written as doubles, other non-null values as String.valueOf text,
			// such as lockid 3 as "3", and null values add no attribute.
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

	public final YFS_Negotiation_HdrBase basicReadXML(YFCElement element)   {
		// The clone is a snapshot of the values before the element is applied; the element's
		// attributes then go onto this object, not onto the clone.
		YFS_Negotiation_HdrBase retVal = (YFS_Negotiation_HdrBase)clone();
		setAttributes(element  );
		// Relationship lists are read with the element and the snapshot through
		// readRelationshipListsXML, which is not defined in this class.
		readRelationshipListsXML(element, retVal);
		// The pre-read copy is returned, while this object now holds the new values.
		return(retVal);
	}

    public YFS_Negotiation_Hdr readXML(YFCElement element)
    {
		if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_BEFORE_READ_XML)) {
            // The before extensions see this object and the element, with no old value yet.
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, null);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_BEFORE_READ_XML, epdata);
        }
        // oldVal is the snapshot taken before the attributes were applied, and the after
        // extensions receive both it and the updated object.
        YFS_Negotiation_Hdr oldVal = (YFS_Negotiation_Hdr) basicReadXML( element );
        if (YFCExtensionPointRegistry.getInstance().isImplemented(
                EP_AFTER_READ_XML)) {
            YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this, element, oldVal);
            YFCExtensionPointRegistry.getInstance().invokeExtensions(
                    getDBContext(),
                    EP_AFTER_READ_XML, epdata);
        }
        // Callers get the previous state; the updated state is this object itself.
        return( oldVal );
    }

    public static Class getAttributeType( String attrName )
    {
        // A static lookup by exact, case-sensitive XML name through a chain of equality tests;
        // null or an unknown name falls through to null.
        if ( NEGOTIATION_HDR_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( STATUS.equals( attrName) ){
			return( String.class );
		}
        if ( HEADER_ENTITY.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_NO.equals( attrName) ){
			return( String.class );
		}
        if ( DOCUMENT_TYPE.equals( attrName) ){
			return( String.class );
		}
        if ( HEADER_TERMS_NEGOTIATED.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_RESPONSE_ORG_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( INITIATOR_ORG_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATOR_ORG_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( PIPELINE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_INITIATOR_RESPONSE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( LAST_NEGOTIATOR_RESPONSE_NO.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_RULE_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( HEADER_ENTITY_KEY.equals( attrName) ){
			return( String.class );
		}
        if ( DELIVERY_DATE.equals( attrName) ){
			// DeliveryDate and ShipDate are reported as String, matching their String fields,
			// while the expiration and status dates are YTimestamp.
			return( String.class );
		}
        if ( SHIP_DATE.equals( attrName) ){
			return( String.class );
		}
        if ( PAYMENT_TERMS.equals( attrName) ){
			return( String.class );
		}
        if ( FREIGHT_TERMS.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_EXPIRATION_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( STATUS_DATE.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( LAST_RESPONSE_ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( ENTERPRISE_CODE.equals( attrName) ){
			return( String.class );
		}
        if ( NEGOTIATION_RULE_ID.equals( attrName) ){
			return( String.class );
		}
        if ( APPLICATION_ACTION.equals( attrName) ){
			return( String.class );
		}
        if ( APPLICATION_REFERENCE.equals( attrName) ){
			return( String.class );
		}
        if ( LOCKID.equals( attrName) ){
			// Long is the boxed form of the primitive lockid field.
			return( Long.class );
		}
        if ( CREATETS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( MODIFYTS.equals( attrName) ){
			return( YTimestamp.class );
		}
        if ( CREATEUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYUSERID.equals( attrName) ){
			return( String.class );
		}
        if ( CREATEPROGID.equals( attrName) ){
			return( String.class );
		}
        if ( MODIFYPROGID.equals( attrName) ){
			return( String.class );
		}
        return( null );
    }

    /**
     * Return valid attributes for parameter.
     * @return Set
     */
    public static Set getXMLAttributeNames()
    {
        // Returns the static map's key view itself, so iteration follows the insertion order of
        // the static block, and removing a name from it removes it from the map for every caller.
        return ( attributeGroupMap.keySet());
    }

   /**
    * The attributes of the group; the table has only its own element, whose name is the group.
    */
   public static Set getXMLAttributeNames(String xmlGroupName)
   {
       // A null or matching group gives every attribute; any other name gives null rather than an
       // empty set.
       if( xmlGroupName == null || NEGOTIATION_HDR_XMLNAME.equals(xmlGroupName))
           return( getXMLAttributeNames() );
       return( null );
   }

    /**
     * Keys are all 33 XML names, and every value is the single group name, the table's element
     * name.
     */
    private static Map attributeGroupMap = new LinkedHashMap();
    static {
        // The insertion order here is the order in which getXMLAttributeNames reports names.
        attributeGroupMap.put( NEGOTIATION_HDR_KEY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_KEY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( STATUS, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( HEADER_ENTITY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( NEGOTIATION_NO, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( DOCUMENT_TYPE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( HEADER_TERMS_NEGOTIATED, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( LAST_RESPONSE_ORG_CODE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( INITIATOR_ORG_CODE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( NEGOTIATOR_ORG_CODE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( PIPELINE_KEY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( LAST_INITIATOR_RESPONSE_NO, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( LAST_NEGOTIATOR_RESPONSE_NO, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( NEGOTIATION_RULE_KEY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( HEADER_ENTITY_KEY, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( DELIVERY_DATE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( SHIP_DATE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( PAYMENT_TERMS, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( FREIGHT_TERMS, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( NEGOTIATION_EXPIRATION_DATE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( STATUS_DATE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( LAST_RESPONSE_ACTION, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( ENTERPRISE_CODE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( NEGOTIATION_RULE_ID, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( APPLICATION_ACTION, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( APPLICATION_REFERENCE, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( LOCKID, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( CREATETS, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( MODIFYTS, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( CREATEUSERID, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( MODIFYUSERID, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( CREATEPROGID, NEGOTIATION_HDR_XMLNAME );
        attributeGroupMap.put( MODIFYPROGID, NEGOTIATION_HDR_XMLNAME );
    }

	/**
	 * The table has no extended columns, so there is nothing to read.
	 */
	public void setExtendedAttributes(YFCElement element)
	{
	}

	public Object clone()
	{
		YFS_Negotiation_HdrBase obj = null;
		try
		{
			// super.clone supplies the copied object, and cloneFields then gives it its own
			// mutable parts.
			obj = (YFS_Negotiation_HdrBase)(super.clone());
			cloneFields(obj);
			return(obj);
		}
		catch(CloneNotSupportedException ex)
		{
		}
		// Reached only when super.clone throws CloneNotSupportedException, in which case the
		// caller gets null.
		return( null );
	}

	private final void cloneFields(YFS_Negotiation_HdrBase obj)
	{
		// Both bit sets are copied, so loading or changing a column on one copy does not mark it
		// on the other; the four YTimestamp fields are cloned as well, while Strings, the rule,
		// the lists and their loaded flags are left as super.clone set them.
		obj.flags = (BitSet) flags.clone();
		obj.loadedFlags = (BitSet) loadedFlags.clone();
		obj.negotiation_Expiration_Date = (negotiation_Expiration_Date == null) ? null : (YTimestamp) negotiation_Expiration_Date.clone();
		obj.status_Date = (status_Date == null) ? null : (YTimestamp) status_Date.clone();
		obj.createts = (createts == null) ? null : (YTimestamp) createts.clone();
		obj.modifyts = (modifyts == null) ? null : (YTimestamp) modifyts.clone();
	}

    /**
     *  update : Update the object
     */
    public void update( )
    {
        // Before extensions, then the home's write, then after extensions; an exception at any
        // step stops the later ones, so after extensions never see a failed update.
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
        // The home walks the object tree; the extension points bracket the whole recursive call
        // once.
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
        // Same order as update: before extensions, the home insert, then after extensions.
        home().insert( getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
			EP_AFTER_INSERT, this);
    }

    /**
     *  insertNoKeyGen : Insert a new record
     */
	public void insertNoKeyGen()
    {
	      // No extension points run here; only the data-security extensions named beforeInsert are
	      // invoked before the home's insertNoKeyGen.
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
        // validateDelete runs after the before extensions and before anything is deleted; an
        // override that throws YFCDBException stops the delete and skips the after extensions.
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
		// A new empty array on each call.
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
		// This class is never the history variant.
		return(  false);
	}

	protected void loadRest( )
	{
		// The home reads the remaining columns into this object; loadField calls this whenever an
		// existing row's unloaded column is read.
		home( ).loadRest( this );
	}

}
