/*
 * Extends the attribute definition record with input checks, insert-before sequencing, change
 * events and allowed-value lookups. Reading XML defaults the data type from a reference, checks
 * the derived-from and InsertBefore elements, and stores the InsertBefore target in a field. A
 * later insert or update runs every validation before the row is written, then shifts sibling
 * sequence numbers if a target was set, then raises an ON_CHANGE event. Value checks and
 * allowed-value lookups use a computed allowed-value list that is built once per object and then
 * cached. XML output adds that computed list and an allowed-value list that follows the template.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Attr_Allowed_ValueBase;
import com.pelmevel.shared.dbclasses.YFS_Attr_Allowed_ValueDBHome;
import com.pelmevel.shared.dbclasses.YFS_AttributeBase;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_AttributeImpl extends YFS_Attribute {
	/**
	 * Logger shared by every instance; used for debug output and for timing the allowed-value XML
	 * build.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_AttributeImpl.class);

	@Override
	public YFS_Attribute readXML(YFCElement element) {
		// The superclass parse runs first, so the getters used below (reference, IDs, data type)
		// already reflect the input element.
		YFS_Attribute oldVal = super.readXML(element);
		
		validateDerivedFromElement(element);
		defaultDataTypeForReference();

		// When InsertBefore is given, place this record just ahead of that attribute
		// by giving it the next sequence slot.
		YFCElement insertBeforeElem = element.getChildElement("InsertBefore");
		// Reset on every parse, so an InsertBefore from an earlier readXML on the same object
		// never carries over to a later save.
		oInsertBefore = null;
		if(  insertBeforeElem != null) {
			validateInsertBeforeInput( insertBeforeElem );
			oInsertBefore = getInsertBeforeAttribute( insertBeforeElem );
			// Example: a target at sequence 250 gives this record 300; the mass update at save
			// time moves the target to 450, so this record sorts ahead of it.
			long newSeqNo = getNewSequenceNumber( oInsertBefore.getSeq_No() );
			element.setAttribute( "SequenceNo" , newSeqNo );
			this.setSeq_No( newSeqNo );
		}
		return oldVal;
	}

	/**
	 * Reads a nested DerivedFromAttribute element into a related attribute object. If no existing
	 * record is found, a new instance is filled from the element; otherwise the loaded record is
	 * updated in place from it. The result becomes this record's derived-from attribute either
	 * way.
	 */
	protected void readDerivedFromAttributeXML(YFCElement element, YFS_AttributeBase retVal) 
	{
		YFCElement DerivedFromAttributeElement = element.getChildElement("DerivedFromAttribute");	

		if (DerivedFromAttributeElement != null) {	
			
			YFS_Attribute derived_From_Attribute = getDerived_From_Attribute(DerivedFromAttributeElement);
			YFS_Attribute newDerived_From_Attribute =null;

			if (derived_From_Attribute == null) {
				newDerived_From_Attribute = YFS_Attribute.newInstance(getDBContext());
				newDerived_From_Attribute.readXML( DerivedFromAttributeElement );
			} else {
				YFS_Attribute temp = derived_From_Attribute.readXML( DerivedFromAttributeElement );
				newDerived_From_Attribute=derived_From_Attribute;
				derived_From_Attribute =temp;
			}

			setDerived_From_Attribute( newDerived_From_Attribute );
		}		
	}

	/**
	 * Returns the cached derived-from attribute, loading it from the element on first use so that
	 * the element's identifying fields can locate the record.
	 */
	public YFS_Attribute getDerived_From_Attribute(YFCElement element) 
	{
		if(!isDerived_From_AttributeLoaded()) {
			loadderived_From_Attribute(element);
		}
		return derived_From_Attribute;
	}
	private void loadderived_From_Attribute(YFCElement element){

		// Loads by the stored key only when a key is present and was changed in this request.
		// Otherwise the record is located from the element's own identifying attributes, and a
		// miss leaves the reference set to whatever selectWithKey returned.
		if (!YFCCommon.isVoid(getDerived_From_Attr_Key()) && hasAttributeChanged("","DerivedFromAttributeKey")) {
			super.loadderived_From_Attribute();
		} else {
			setDerived_From_Attribute(YFS_AttributeDBHome.getInstance().selectWithKey(getDBContext(), element));
		}

	}
	/**
	 * A DerivedFromAttribute child is accepted only when the element carries an AttributeKey or
	 * else all four of OrganizationCode, AttributeID, AttributeDomainID and AttributeGroupID;
	 * otherwise YFS10364 is thrown.
	 */
	private void validateDerivedFromElement(YFCElement element)
	{
		YFCElement DerivedFromAttributeElement = element.getChildElement("DerivedFromAttribute");
		if(DerivedFromAttributeElement != null 
				&& (YFCCommon.isVoid(element.getAttribute("AttributeKey")) 
				&& (YFCCommon.isVoid(element.getAttribute("OrganizationCode"))
						|| YFCCommon.isVoid(element.getAttribute("AttributeID"))
						|| YFCCommon.isVoid(element.getAttribute("AttributeDomainID"))
						|| YFCCommon.isVoid(element.getAttribute("AttributeGroupID"))																)
								) ) {

			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("DerivedFromAttributeKey",element.getAttribute("DerivedFromAttributeKey"));
			ex.setAttribute("AttributeKey",	element.getAttribute("AttributeKey"));
			ex.setAttribute("AttributeID",getAttribute_ID());
			ex.setAttribute("OrganizationCode",getOrganization_Code());
			ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
			ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
			throw ex;							
		} 

	}
	/**
	 * Returns true when at least one stored attribute names this record's key as its derived-from
	 * key, meaning other attributes depend on this one.
	 */
	private boolean validateIfThisIsDerivedFromAttribute(){
		PLTQueryBuilder bldr = new PLTQueryBuilder (YFS_AttributeDBHome.getInstance());
		bldr.appendString("DERIVED_FROM_ATTR_KEY", "=", getAttribute_Key());
		int count = YFS_AttributeDBHome.getInstance().countWithWhere(getDBContext(), bldr);
		if (count > 0)
			return true;
		else return false;

	}
	/**
	 * The InsertBefore target must be identifiable in the same way: either by AttributeKey or by
	 * all four natural-key fields, or YFS10364 is thrown before any lookup.
	 */
	private void validateInsertBeforeInput(YFCElement insertBeforeElem) {
		String sOrgCode = insertBeforeElem.getAttribute("OrganizationCode");
		String sAttributeID = insertBeforeElem.getAttribute("AttributeID");
		String sDomainID = insertBeforeElem.getAttribute("AttributeDomainID");
		String sGroupID = insertBeforeElem.getAttribute("AttributeGroupID");
		String sAttrKey = insertBeforeElem.getAttribute("AttributeKey");

		if( YFCCommon.isVoid(sAttrKey) 
				&& ( YFCCommon.isVoid(sOrgCode) || YFCCommon.isVoid(sAttributeID) || YFCCommon.isVoid(sDomainID) || YFCCommon.isVoid(sGroupID)) ) {

			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("AttributeKey", sAttrKey);
			ex.setAttribute("AttributeID", sAttributeID);
			ex.setAttribute("OrganizationCode", sOrgCode);
			ex.setAttribute("AttributeDomainID",  sDomainID);
			ex.setAttribute("AttributeGroupID", sGroupID);
			throw ex;							
		}
	} 

	/**
	 * Rounds down to the hundred and adds one hundred; integer division means 200 and 299 both
	 * give 300.
	 */
	private long getNewSequenceNumber( long oldSeqNo ) {
		return ((oldSeqNo/100)+1) * 100;
	}

	/**
	 * Set by readXML when InsertBefore is present; a non-null value tells insertNoKeyGen and
	 * update to shift sequence numbers after the write.
	 */
	YFS_Attribute oInsertBefore = null;
	private YFS_Attribute getInsertBeforeAttribute(YFCElement inElem) {
		// A null result means no attribute matched the InsertBefore fields, which is reported as
		// YCP0045 with the fields that were supplied.
		oInsertBefore = YFS_AttributeDBHome.getInstance().selectWithKey(getDBContext(), inElem );
		if( oInsertBefore == null) {
			YFCException ex = new YFCException("YCP0045","InsertBefore element must be a valid Attribute record.");
			ex.setAttribute("AttributeKey", inElem.getAttribute("AttributeKey"));
			ex.setAttribute("AttributeID", inElem.getAttribute("AttributeID"));
			ex.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
			ex.setAttribute("AttributeDomainID",  inElem.getAttribute("AttributeDomainID"));
			ex.setAttribute("AttributeGroupID", inElem.getAttribute("AttributeGroupID"));
			throw ex;
		}
		return oInsertBefore;
	}
	private void performMassSequenceUpdate(YFS_Attribute oInsertBefore){
		long oldSeqNo = oInsertBefore.getSeq_No();

		// Shift the following attributes of the same group up to make room.
		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		// Adding 200 puts every sibling at or above the target's old sequence past the new
		// record's slot, which is at most 100 above that old value.
		oPLT.append("update YFS_Attribute set SEQ_NO = ");
		oPLT.append(" SEQ_NO + 200");
		oPLT.appendWHERE().appendLong("SEQ_NO",">=",oldSeqNo);
		// Excludes this record by ID, since its new sequence number is also at or above the old
		// value and would otherwise be shifted along with its siblings.
		oPLT.appendAND().appendString("attribute_id" ,"<>",getAttribute_ID());
		oPLT.appendAND().appendString("attribute_group_id","=",oInsertBefore.getAttribute_Group_ID());
		oPLT.appendAND().appendString("attribute_domain_id","=",oInsertBefore.getAttribute_Domain_ID());
		oPLT.appendAND().appendString("organization_code","=", oInsertBefore.getOrganization_Code());
		
		// Runs as raw SQL through the context, so the shift is applied in the same database
		// context that saved this record.
		YSCExecuteSqlUtil.executeUpdate((YFSContext)getDBContext(), 
				                                        oPLT.getReadableWhereClause(true), 
				                                        YFS_AttributeDBHome.getInstance());		
	}
	@Override
	public void insertNoKeyGen() {
		// All checks run before the superclass write, so a failed check leaves nothing inserted
		// and triggers no sequence shift or event.
		validateInput();
		validateMultipleValues();
		validateDerivedFromAttribute();
		super.insertNoKeyGen();
		// The shift runs only after the insert succeeds, and only when readXML found an
		// InsertBefore target.
		if(oInsertBefore != null )
			performMassSequenceUpdate( oInsertBefore );
		
		handleRaiseEvent( (YFSContext)getDBContext(), "ATTRIBUTE_DEFINITION", 
							"ON_CHANGE", "Create" );
		// Clears the suppression flag, so a caller that set it to N to skip this event must set it
		// again before the next save.
		setAttribute("bShouldEventBeRaised", "");
	}

	@Override
	public void update() {
		// Same order as insert: validate, write, shift siblings, then raise the Modify event.
		validateInput();
		validateMultipleValues();
		validateDerivedFromAttribute();
		super.update();
		if(oInsertBefore != null )
			performMassSequenceUpdate( oInsertBefore );
		
		handleRaiseEvent( (YFSContext)getDBContext(), "ATTRIBUTE_DEFINITION", 
				"ON_CHANGE", "Modify" );
		setAttribute("bShouldEventBeRaised", "");
	}
	
	@Override
	public void delete(){
		// Deletion runs none of the save validations; it only raises the Delete event after the
		// row is removed.
		super.delete();
		
		handleRaiseEvent( (YFSContext)getDBContext(), "ATTRIBUTE_DEFINITION", 
				"ON_CHANGE", "Delete" );
		setAttribute("bShouldEventBeRaised", "");
	}
	
	/**
	 * Allows only one level of derivation. The source attribute must not itself be derived
	 * (YSC85_0004). An existing record that others already derive from may not become derived
	 * (YSC85_0005). New records skip that second check because nothing can yet refer to their key.
	 */
	private void validateDerivedFromAttribute() {
		YFS_Attribute oDerivedFrom = getDerived_From_Attribute();

		if(oDerivedFrom != null) {		

			if( ! YFCCommon.isVoid(oDerivedFrom.getDerived_From_Attr_Key()) ){
				YFCException ex = new YFCException("YSC85_0004");
				ex.setAttribute("AttributeID", getAttribute_ID());
				ex.setAttribute("OrganizationCode",getOrganization_Code());
				ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
				ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
				ex.setAttribute("DerivedFromAttributeKey", oDerivedFrom.getAttribute_Key());
				throw ex;

			} else {
				if (!isNewRecord() && validateIfThisIsDerivedFromAttribute()){
					YFCException ex = new YFCException("YSC85_0005");
					ex.setAttribute("AttributeID", getAttribute_ID());
					ex.setAttribute("OrganizationCode",getOrganization_Code());
					ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
					ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
					ex.setAttribute("DerivedFromAttributeKey", oDerivedFrom.getAttribute_Key());
					throw ex;				
				}
			}
		}				
	}

	/**
	 * When multiple values are not allowed, at most one allowed value may be the default. Example:
	 * defaults flagged Y, N, Y throw YSC84_0017 at the third entry, naming its value.
	 */
	private void validateMultipleValues(){
		if( YFCCommon.equals(getAllow_Multiple_Values(), "Y"))
			return;
		List<YFS_Attr_Allowed_Value> valueList = getAttr_Allowed_ValueList () ;
		boolean valueFound = false;
		for(YFS_Attr_Allowed_Value obj: valueList) {
			if ( valueFound && YFCCommon.equals( obj.getIs_Default_Value(), "Y") ){
			  YFCException ex = new YFCException("YSC84_0017");
			  ex.setAttribute("AttributeID",getAttribute_ID());
				ex.setAttribute("OrganizationCode",getOrganization_Code());
				ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
				ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
				ex.setAttribute("Value", obj.getValue());
				ex.setAttribute("IsDefaultValue", obj.getIs_Default_Value());
				throw ex;
			}	else if ( YFCCommon.equals( obj.getIs_Default_Value(), "Y")) {
				valueFound = true;			
			}
		}
	}
	
	/**
	 * Only references to the YFS_ITEM table are mapped from the Java type of the referenced
	 * column: Long gives INTEGER, Double gives DECIMAL, anything else gives TEXT. References to
	 * any other table, or an unknown column, always give TEXT. A set reference overrides any data
	 * type given in the input.
	 */
	private void defaultDataTypeForReference () {
		// When reference is set, Data type must be automatically defaulted.
		if ( getAttribute_Reference() != null ) {
			String refName = getAttribute_Reference().getReference_Name();
			Class dataTypeClass = null;
			if ( YFCCommon.equals( "YFS_ITEM", getAttribute_Reference().getTable_Name()) ){
				dataTypeClass = YFS_Item.getAttributeType( refName );
			}
			if ( dataTypeClass != null ) {
				if( YFCCommon.equals( "java.lang.Long", dataTypeClass.getName() ) ) {
					setData_Type( "INTEGER" );
				} else if (  YFCCommon.equals ( "java.lang.Double", dataTypeClass.getName() ) ) {
					setData_Type( "DECIMAL" );
				} else {
					setData_Type ( "TEXT" );
				}
			} else {
				setData_Type ( "TEXT");
			}
		}
	}

	private void validateInput(){		
		// The four natural-key fields are mandatory for every insert and update, whatever path set
		// them.
		if ( YFCCommon.isVoid(getOrganization_Code()) || YFCCommon.isVoid(getAttribute_ID()) ||
			 YFCCommon.isVoid( getAttribute_Domain_ID() ) || 	YFCCommon.isVoid( getAttribute_Group_ID() ) )
		{

			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("AttributeKey", getAttribute_Key());
			ex.setAttribute("AttributeID", getAttribute_ID());
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
			ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
			throw ex;			
		}
		/**
		 * Accepted data type values - DECIMAL, INTEGER, BOOLEAN, TEXT, DATE
		 */	
		String dataType = getData_Type();
		if( "DECIMAL".equals( dataType ) ||
				"INTEGER".equals( dataType ) ||
				"BOOLEAN".equals( dataType ) ||
				"TEXT".equals( dataType ) ||
				"DATE".equals( dataType ) ){
			// Attributes of an ENTITY_EXTN domain may not have a reference or be derived.
			if (  ( getAttribute_Reference() == null && getDerived_From_Attribute() == null && YFCCommon.isVoid(getDerived_From_Attr_Key()) )
					  			|| getAttribute_Group() == null
					  			|| getAttribute_Group().getAttribute_Domain() == null
					  			|| !"ENTITY_EXTN".equals(getAttribute_Group().getAttribute_Domain().getPurpose()) ) {
				// A derived attribute, identified here by its stored key, must itself be DECIMAL
				// or INTEGER.
				if( !YFCCommon.isVoid(getDerived_From_Attr_Key()) && !"DECIMAL".equals(dataType) && !"INTEGER".equals(dataType)){
					YFCException ex = new YFCException("YSC84_0019");
					ex.setAttribute("AttributeID",getAttribute_ID());
					ex.setAttribute("OrganizationCode", getOrganization_Code());
					ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
					ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
					ex.setAttribute("DataType", getData_Type());
					throw ex;
				}
				// The source it derives from must also be numeric, so derived values are always
				// built from a DECIMAL or INTEGER attribute.
				if(getDerived_From_Attribute() != null && !"DECIMAL".equals(getDerived_From_Attribute().getData_Type()) && !"INTEGER".equals(getDerived_From_Attribute().getData_Type())){
					YFCException ex = new YFCException("YSC84_0020");
					ex.setAttribute("AttributeID",getAttribute_ID());
					ex.setAttribute("OrganizationCode", getOrganization_Code());
					ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
					ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
					ex.setAttribute("DataType", getData_Type());
					ex.setAttribute("DerivedFromAttribute : AttributeID",getDerived_From_Attribute().getAttribute_ID());
					ex.setAttribute("DerivedFromAttribute : DataType",getDerived_From_Attribute().getData_Type());
					throw ex;
				}
				// Data type changes are checked only for existing records. ENTITY_EXTN attributes
				// reject any change. Otherwise, an attribute that others derive from may change
				// only to DECIMAL or INTEGER.
				if( !isNewRecord() && hasAttributeChanged("", "DataType")) {
					//For ENTITY_EXTN domain, Datatype should never be modified at anytime.
					if ( "ENTITY_EXTN".equals(getAttribute_Group().getAttribute_Domain().getPurpose()) ) {
						YFCException ex = new YFCException("YSC91A_007");
						ex.setAttribute("AttributeID", getAttribute_ID());
						ex.setAttribute("OrganizationCode", getOrganization_Code());
						ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
						ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
						ex.setAttribute("DataType", getData_Type());
						throw ex;
					} else if( validateIfThisIsDerivedFromAttribute() && !"DECIMAL".equals(dataType) && !"INTEGER".equals(dataType)){
						YFCException ex = new YFCException("YSC91_0008");
						ex.setAttribute("AttributeID",getAttribute_ID());
						ex.setAttribute("OrganizationCode", getOrganization_Code());
						ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
						ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
						ex.setAttribute("DataType", getData_Type());
						throw ex;
					}
				}
			} else {				
				YFCException ex = new YFCException("YSC91A_009");
				ex.setAttribute("AttributeID",getAttribute_ID());
				ex.setAttribute("OrganizationCode", getOrganization_Code());
				ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
				ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
				ex.setAttribute("DataType", getData_Type());
				throw ex;

			}

		}
		else
		{
			// Any data type outside the five accepted values, including an empty one, ends here
			// with YSC84_0009.
			YFCException ex = new YFCException("YSC84_0009");
			ex.setAttribute("AttributeID",getAttribute_ID());
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
			ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
			ex.setAttribute("DataType", getData_Type());
			throw ex;
		}	
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
	{
		// Adds a ComputedAttributeAllowedValueList element after the base output. With no template
		// the list is always filled. With a template, the list element appears only if the
		// template names it, and it is filled only if the template also contains a
		// ComputedAttributeAllowedValue child.
		YFCElement elem = super.getXML(doc, template, elementName);
			YFCElement computedValueList = null;
			YFCElement computedValueElem = null;
			YFCElement computedValueListTemplate = template != null? template.getChildElement("ComputedAttributeAllowedValueList"):null;
			YFCElement computedValueElemTemplate = computedValueListTemplate != null? computedValueListTemplate.getChildElement("ComputedAttributeAllowedValue"):null;			
			if(template == null || computedValueListTemplate != null) {
				YFCElement computedValueListElem = doc.createElement("ComputedAttributeAllowedValueList");
				if (template == null || computedValueElemTemplate != null) {
					// Values are computed for the current date, unless the list was already loaded
					// for another date earlier on this object.
					List<YSCComputedAttributeAllowedValueStruct> oComputedValueList = getComputedAllowedValueList(YFCDateUtils.getCurrentDate(false));
					Iterator<YSCComputedAttributeAllowedValueStruct> iter = oComputedValueList.iterator();
					while(iter.hasNext()) {
						YSCComputedAttributeAllowedValueStruct computedValueStruct = iter.next();
						computedValueListElem.appendChild(computedValueStruct.getXML(doc, computedValueElem));
					}
				}
				elem.appendChild(computedValueListElem);
			}			

		return elem;
	}

	/**
	 * Once true, later calls reuse the cached list and ignore the date they pass; it is set by
	 * loadComputedAllowedValueList.
	 */
	protected boolean ComputedAllowedValueListLoaded = false;

	public boolean isComputedAllowedValueListLoaded() {
		return ComputedAllowedValueListLoaded;
	}


	/**
	 * Starts out null and holds, after loading, the computed values from all allowed-value records
	 * for this attribute's data type.
	 */
	protected List<YSCComputedAttributeAllowedValueStruct> ComputedAllowedValueList = null;

	public List<YSCComputedAttributeAllowedValueStruct> getComputedAllowedValueList(YFCDate requestedDate) {
		if(!ComputedAllowedValueListLoaded){
			loadComputedAllowedValueList(requestedDate);
		}
		return ComputedAllowedValueList;
	}
	
	protected void loadComputedAllowedValueList(YFCDate requestedDate) {
	  // Only saved records have allowed values to expand; for a new record the list stays null
	  // here and is replaced by an empty list below.
	  if (!isNewRecord()) {
   		ComputedAllowedValueList = new ArrayList<YSCComputedAttributeAllowedValueStruct>();
      Collection allowedValueList = super.getAttr_Allowed_ValueList();

      for(Iterator i = allowedValueList.iterator(); i.hasNext(); ) {
        YFS_Attr_Allowed_Value oAllowedValue = (YFS_Attr_Allowed_Value) i.next();
        if (oAllowedValue != null) {
          // Each allowed-value record supplies its own computed entries for the data type and
          // date, and the entries are concatenated in the order the records come.
          ComputedAllowedValueList.addAll(oAllowedValue.getComputedAllowedValueList(getData_Type(),requestedDate));
				}
			}
		}
		if(ComputedAllowedValueList == null){
			ComputedAllowedValueList = new ArrayList<YSCComputedAttributeAllowedValueStruct>();
		}
		
		ComputedAllowedValueListLoaded = true;	
	}
	
	/**
	 * Dispatches on the data type and casts the value to match, so callers must pass a Double for
	 * DECIMAL, a Long for INTEGER and a String for other types, or the cast throws
	 * ClassCastException. DATE values are always accepted without lookup.
	 */
	public boolean isAssignedValueValid(YFSContext oEnv, Object value) {
		boolean isValid  = false;
		String dataType = getData_Type();
		if (YFCCommon.equals( "DECIMAL", dataType ) ) {
			isValid = isAssignedValueValid( oEnv, null, (Double)value, null );
		}
		else if (YFCCommon.equals( "INTEGER", dataType ) ) {
			isValid = isAssignedValueValid(oEnv, null, null, (Long)value );
		} else {
			if (YFCCommon.equals( "DATE", dataType ) ) {
				isValid = true;
			} else {
				isValid = isAssignedValueValid( oEnv, (String)value, null, null  );
			}
		}
		
		return isValid;
	}



	@Override
	public boolean isAssignedValueValid(YFSContext oEnv, String sValue,
			                                           Double doubleValue,
			                                           Long intValue) {
		//If AllowedValueLength is defined,validate the length of sValue in case of text type.
		if (getAllowed_Value_Length()!=null && getData_Type().equals("TEXT") && sValue.length() > getAllowed_Value_Length()) {
			return false;
		}
		//If no allowed value list is defined, any value is valid.
		if (!"Y".equalsIgnoreCase(getIs_Allowed_Value_Defined()))
			return true;

		boolean isValid = false;
		String dataType = getData_Type();
		String value = "";
		if (YFCCommon.equals( "DECIMAL", dataType ) ) {
			isValid = validateValue(oEnv, doubleValue);
		}
		else if (YFCCommon.equals( "INTEGER", dataType ) ) {
			// Integers are compared as strings against the computed values, so 5 matches an
			// allowed "5" but not "05"; a void Long becomes empty and is rejected.
			value = YFCCommon.isVoid(intValue) ? "": intValue.toString();
			isValid = validateValue(oEnv, value);
		} else {
			isValid = validateValue(oEnv, sValue);
		}
		
		return isValid;
	}

	private boolean validateDateValue(YFSContext oEnv, YFCDate datevalue) {
		if ( YFCCommon.isVoid( datevalue )) {
			return false;
		} else {
			List<YSCComputedAttributeAllowedValueStruct> allowedValues = getComputedAllowedValueList(oEnv.getDBDate());  
			Iterator<YSCComputedAttributeAllowedValueStruct> iter = allowedValues.iterator();
			while( iter.hasNext() ) {
				YSCComputedAttributeAllowedValueStruct oStruct = iter.next();
				if( YFCDateUtils.EQ( datevalue, new YFCDate(oStruct.sValue), false )) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * A value is valid only if it exactly equals some computed allowed value for the database
	 * date; void input is always invalid.
	 */
	private boolean validateValue(YFSContext oEnv, String value) {
		if ( YFCCommon.isVoid(value) ){
			return false;
		}else {
			List<YSCComputedAttributeAllowedValueStruct> allowedValues = getComputedAllowedValueList(oEnv.getDBDate());  
			Iterator <YSCComputedAttributeAllowedValueStruct> iter = allowedValues.iterator();
			while ( iter.hasNext() ) {
				YSCComputedAttributeAllowedValueStruct oStruct = iter.next();
				if ( value.equals(oStruct.sValue))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Decimal values are not compared as text; each allowed-value record checks the number itself,
	 * and the first one that accepts it ends the loop.
	 */
	private boolean validateValue(YFSContext oEnv, Double value) {
		if ( YFCCommon.isVoid(value) ){
			return false;
		} else {
			boolean isValid =false;
			Collection allowedValueList     = super.getAttr_Allowed_ValueList();
			Iterator i = allowedValueList.iterator();
			while(i.hasNext()) {
				YFS_Attr_Allowed_Value oAllowedValue= (YFS_Attr_Allowed_Value)i.next();
				isValid = oAllowedValue.validateValue(value);
				if (isValid )
					break;			
			}
			return isValid;	
		}
	}
	private void handleRaiseEvent( YFSContext  oCtx, String sTransactionId, String eventName, String operation) {
		// Callers can set bShouldEventBeRaised to N to suppress one event; the save methods clear
		// it again afterwards.
		if ("N".equals(getAttribute("bShouldEventBeRaised"))) {
			return;
		}
			
		cat.debug("Calling Raise event for Attribute  ....");
		YFSEventManager oEventManager = new YFSEventManager();
		// Nothing is built when no listener needs this transaction and event, which avoids the
		// template lookup and XML work.
		boolean bEventRequired = oEventManager.isRaiseEventReqd( oCtx, sTransactionId, eventName );
		if( ! bEventRequired )
			return;
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", getOrganization_Code());
		// The event template is resolved per enterprise, using this attribute's organization code.
		YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate( oCtx, sTransactionId,
						   eventName, oBuf  );
		YFCElement oElem = null;
		// A required event with no template is an error (YFS10429), not a silent skip.
		if( oDoc == null ) {
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", eventName);
			ex.setAttribute("TransactionId", sTransactionId);
			throw ex;
		}
		oElem = oDoc.getDocumentElement();
		
		YFCDocument eventDoc = YFCDocument.createDocument();
		// The template limits which fields and child lists the event document carries, and each
		// document is marked with Create, Modify or Delete.
		YFCElement oAttrElem = getXML( eventDoc, oElem );
		oAttrElem.setAttribute( "Operation", operation);
		eventDoc.appendChild( oAttrElem );
		oEventManager.raiseEvent( oCtx, getAttributeGroupBuf(), eventDoc, sTransactionId, eventName, null );		
	}
		
	/**
	 * Key data handed to the event manager with the event. The organization code is sent under
	 * both OrganizationCode and EnterpriseCode.
	 */
	private Map getAttributeGroupBuf() {
		Map oMap = new HashMap();
		oMap.put( "AttributeKey", getAttribute_Key());
		oMap.put( "AttributeDomainID", getAttribute_Domain_ID());
		oMap.put( "AttributeGroupID", getAttribute_Group_ID());
		oMap.put( "OrganizationCode", getOrganization_Code());
		oMap.put( "EnterpriseCode", getOrganization_Code());
		oMap.put( "AttributeID", getAttribute_ID());		
		return oMap;
	}
	
	/**
	 * Returns the matching allowed-value record instead of a yes or no. Unlike
	 * isAssignedValueValid, this does no length check, and it returns null when no allowed values
	 * are defined.
	 */
	@Override
	public YFS_Attr_Allowed_Value getAttributeAllowedValue(YFSContext oEnv, String sValue,
            																		Double doubleValue,
            																		Long intValue) {
		//If no allowed value list is defined, there is no matching allowed value.
		if (!"Y".equalsIgnoreCase(getIs_Allowed_Value_Defined()))
			return null;

		boolean isValid = false;
		String dataType = getData_Type();
		String value = "";
		if (YFCCommon.equals( "DECIMAL", dataType ) ) {
			return getAttributeAllowedValue(oEnv, doubleValue);
		}
		else if (YFCCommon.equals( "INTEGER", dataType ) ) {
			value = YFCCommon.isVoid(intValue) ? "": intValue.toString();
		} else {
			value = sValue;
		}
		
		return getAttributeAllowedValue(oEnv, value);
	}

	/**
	 * Matches the string against the computed values, then maps the winning entry back to its
	 * stored record through sAttrAllowedValueKey. Null means either no match or no record with
	 * that key.
	 */
	public YFS_Attr_Allowed_Value getAttributeAllowedValue(YFSContext oEnv, String value) {
		if ( YFCCommon.isVoid(value) ){
			return null;
		}else {
			List<YSCComputedAttributeAllowedValueStruct> allowedValues = getComputedAllowedValueList(oEnv.getDBDate());  
			Iterator <YSCComputedAttributeAllowedValueStruct> iter = allowedValues.iterator();
			while ( iter.hasNext() ) {
				YSCComputedAttributeAllowedValueStruct oStruct = iter.next();
				if ( value.equals(oStruct.sValue))
					return getAttrAllowValueForKey(oStruct.sAttrAllowedValueKey );
			}
		}
		return null;
	}
	
	/**
	 * Returns the first stored allowed-value record whose own numeric check accepts the value, or
	 * null.
	 */
	private YFS_Attr_Allowed_Value getAttributeAllowedValue(YFSContext oEnv, Double value) {
		if ( YFCCommon.isVoid(value) ){
			return null;
		} else {
			boolean isValid =false;
			Collection allowedValueList     = super.getAttr_Allowed_ValueList();
			Iterator i = allowedValueList.iterator();
			while(i.hasNext()) {
				YFS_Attr_Allowed_Value oAllowedValue= (YFS_Attr_Allowed_Value)i.next();
				isValid = oAllowedValue.validateValue(value);
				if (isValid )
					return oAllowedValue;		
			}		
		}
		return null;
	}
	/**
	 * Linear search of the loaded allowed-value records by key; returns null if none has that key.
	 */
	private     YFS_Attr_Allowed_Value getAttrAllowValueForKey(String sKey) {
	Iterator    i = getAttr_Allowed_ValueList().iterator();
	while(i.hasNext())
	{ 	
		YFS_Attr_Allowed_Value oAllowedValue= (YFS_Attr_Allowed_Value)i.next();
		if ( YFCCommon.equals( oAllowedValue.getAttr_Allowed_Value_Key(), sKey )) {
			return oAllowedValue;
		}
	}
		return null;
	}

	/**
	 * An attribute qualifies only when it has no derived-from key, no reference and an ID not
	 * starting with "Price_". A null ID would throw here.
	 */
	public boolean IsAttributeValidForPricingRule() {
		if(getDerived_From_Attr_Key() == null 
				&& getAttribute_Reference() == null 
				&& !getAttribute_ID().startsWith("Price_"))
			return true;
		else
			return false;
	}
	public void loadAttr_Allowed_ValueList() {	
	
		// Saved records get their list from the transaction cache registered under YSC, passing
		// this record, instead of a direct query.
		if ( !isNewRecord() ) {
			YSCTransactionCache oYSCTransCache = (YSCTransactionCache)((YFSContext)getDBContext()).getTransactionCache("YSC");
			Attr_Allowed_ValueList = oYSCTransCache.getAttributeAllowedValueList((YFSContext)getDBContext(), this);
		}
		
		if( Attr_Allowed_ValueList == null ) {
			Attr_Allowed_ValueList = new ArrayList<YFS_Attr_Allowed_Value>();
		}
		// Marking the list as loaded, even when it is empty, stops later getter calls from loading
		// it again.
		Attr_Allowed_ValueListLoaded = true;
	}
	protected void getAttributeAllowedValueListXML(YFCElement retVal, YFCElement template) {
		cat.beginTimer("getAttributeAllowedValueListXML");
		YFCElement listChild = retVal.getOwnerDocument().createElement("AttributeAllowedValueList");
		retVal.appendChild(listChild);
		YFCElement AttributeAllowedValue = template == null ? null : template.getChildElement("AttributeAllowedValue");
		// A template without an AttributeAllowedValue child asks for no entries. The count is then
		// taken with a COUNT query on ATTRIBUTE_KEY, and only if the template requests
		// TotalNumberOfRecords.
		if ( AttributeAllowedValue == null && template != null) {
			if (template.hasAttribute("TotalNumberOfRecords")) {
				YFS_Attr_Allowed_ValueDBHome oAllowedValue = YFS_Attr_Allowed_ValueDBHome.getInstance();
        PLTQueryBuilder pltWhere = new PLTQueryBuilder();
        pltWhere.appendString("ATTRIBUTE_KEY","=", getAttribute_Key());
        int iTotalRecords = oAllowedValue.countWithWhere( (YFSContext)getDBContext(), pltWhere);
				listChild.setAttribute("TotalNumberOfRecords",  iTotalRecords);
			}
		} else {
			Collection col = getAttr_Allowed_ValueList();
			// Here the count is the size of the loaded list, written when there is no template or
			// when the template asks for it.
			if(template == null || template.hasAttribute("TotalNumberOfRecords"))
				listChild.setAttribute("TotalNumberOfRecords",  col.size());
			Iterator i = col.iterator();						
			while(i.hasNext())
			{										
				YFS_Attr_Allowed_ValueBase anObj = (YFS_Attr_Allowed_ValueBase) i.next();
				YFCElement child = anObj.getXML(listChild.getOwnerDocument(), AttributeAllowedValue, "AttributeAllowedValue");
				listChild.appendChild(child);
			}
		}
		cat.endTimer("getAttributeAllowedValueListXML");
	}


}
