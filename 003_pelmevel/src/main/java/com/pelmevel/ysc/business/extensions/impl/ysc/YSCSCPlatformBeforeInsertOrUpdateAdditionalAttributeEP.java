package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
* This class is invoked before add/update additional-attribute for a record of a table. It
* throws an exception if the additional-attribute does not meet SC constraints.
* SC constraints:
* Name must be given, and at least one of Value, Integer Value and Double Value
* The value matching the master attribute's data type must be given
* Master attributes that are references or derived attributes cannot be assigned a value
* Value validation is skipped when the item has ValidateAdditionalAttributeValues set to N
* Free-Form text allowed size given by Allowed Value Length
* When multiple values are not allowed, only one parent_key, parent_table & group & name and domain
* YFCException	---- 	If additional attribute violates constraints
* This class is invoked for YFS_ADDITIONAL_ATTRIBUTE data type
*/
public class YSCSCPlatformBeforeInsertOrUpdateAdditionalAttributeEP implements
		YCPExtension {

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// Unchanged records skip all validation, including the mandatory checks.
		YFS_Additional_Attribute oAddlAttribute = (YFS_Additional_Attribute) context;

		if (!oAddlAttribute.hasChanged()) {	
			return;
 		}
		
		validateInput(oAddlAttribute);
		// Without a master attribute only the name and any-value checks apply.
		YFS_Attribute oAttr =  oAddlAttribute.getMasterAttribute();
		if (oAttr!=null){
			// References and derived attributes are rejected before value checks, so those errors
			// take precedence.
			validateIfReference(oAttr, oAddlAttribute);
			validateIfDerivedAttribute(oAttr, oAddlAttribute);
			
			validateInputForValue(oAddlAttribute,oAttr);
		
			// Checks past this point are skipped when the item's ValidateAdditionalAttributeValues
			// is N.
			if(isAddtnlAttrValueValidationReqd(oAddlAttribute)){
				
				//Only one value is permitted unless the attribute allows multiple values
				if (!YFCCommon.equals(oAttr.getAllow_Multiple_Values(),"Y"))
					validateMultipleValues(oEnv,oAddlAttribute);
			
				validateAllowedValueLength(oAttr, oAddlAttribute);
				boolean isValidValue = oAttr.isAssignedValueValid(oEnv,
					oAddlAttribute.getValue(), oAddlAttribute.getDouble_Value(), oAddlAttribute
							.getInteger_Value());
				if (!isValidValue) {
					YFCException ex = throwExceptionAll("YSC84_0006",
							oAddlAttribute);
					ex.setAttribute("DataType", oAttr.getData_Type());
					throw ex;
				}
				
			}
			
			
		}
	}
	
	/**
	 * This method decides whether additional attribute value validation is required
	 * Decision is made based on the "ValidateAdditionalAttributeValues" attribute of the loaded item.
	 * If that attribute is N, validation is skipped
	 * @param oAddlAttribute
	 * @return
	 */
	private boolean isAddtnlAttrValueValidationReqd(
			YFS_Additional_Attribute oAddlAttribute) {
		boolean retVal = true;
		if(oAddlAttribute.isItemLoaded()){
			YFS_Item item =	oAddlAttribute.getItem();
			if(item != null ){
				String validateAddnlAttrValues = (String)item.getAttribute("ValidateAdditionalAttributeValues");
				// Only an explicit N turns validation off; void, other values, an unloaded or
				// missing item keep it on.
				if(!YFCCommon.isVoid(validateAddnlAttrValues) && YFCCommon.equals(validateAddnlAttrValues,"N"))
					retVal = false;
			}
		}
		return retVal;
	}

	private void validateIfReference(YFS_Attribute oAttr, YFS_Additional_Attribute oAddlAttribute){
		if(oAttr.getAttribute_Reference()!=null){
				YFCException ex = throwException("YSC84_0013", oAddlAttribute);
				throw ex;
		}
	}
		
	private void validateIfDerivedAttribute(YFS_Attribute oAttr, YFS_Additional_Attribute oAddlAttribute){
		if(oAttr.getDerived_From_Attr_Key()!=null){
				YFCException ex = throwException("YSC84_0015", oAddlAttribute);
				throw ex;
		}
	}

	private void validateAllowedValueLength(YFS_Attribute oAttr, YFS_Additional_Attribute oAddlAttribute) {
		if (oAttr.getAllowed_Value_Length() != null) {
			// Length applies only to free-form TEXT; when allowed values are defined the value
			// list check covers it instead.
			if (oAttr.getData_Type().equals("TEXT") && !"Y" .equalsIgnoreCase(oAttr.getIs_Allowed_Value_Defined())){
				// Value is known non-void here, since validateInputForValue already required it
				// for TEXT.
				if (oAddlAttribute.getValue().length() > oAttr.getAllowed_Value_Length()) {
					YFCException ex = throwException("YSC84_0012", oAddlAttribute);
					ex.setAttribute("Value", oAddlAttribute.getValue());
					ex.setAttribute("AllowedValueLength" , oAttr.getAllowed_Value_Length().toString());
					throw ex;
				}
			}
		}
	}

	
	private void validateMultipleValues(YFSContext oEnv,
			YFS_Additional_Attribute oAddlAttribute) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT = buildWhereClause(oEnv, oAddlAttribute);
		List col = YFS_Additional_AttributeDBHome.getInstance().listWithWhere(
				oEnv, oPLT, Integer.MAX_VALUE);
		// A record being updated may already be in the result, so one row is allowed and a second
		// is a duplicate; a new record is not stored yet, so any row is a duplicate.
		if (col == null || col.size() <= (oAddlAttribute.isNewRecord() ? 0 : 1))
			return;
		else
			throw throwException("YSC84_0011",
					oAddlAttribute);
	}

	/**
	 * Matches records of the same parent, name, domain and group, which together must be unique
	 * when multiple values are not allowed.
	 */
	private PLTQueryBuilder buildWhereClause(YFSContext oEnv,
			YFS_Additional_Attribute oAddlAttribute) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("PARENT_TABLE", "=",
				oAddlAttribute.getParent_Table());
		oPLT.appendAND().appendString("PARENT_KEY", "=",
				oAddlAttribute.getParent_Key());
		oPLT.appendAND().appendString("NAME", "=", oAddlAttribute.getName());
		oPLT
				.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
						oAddlAttribute.getAttribute_Domain_ID());
		oPLT.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
				oAddlAttribute.getAttribute_Group_ID());
		return oPLT;
	}

	private void validateInputForValue(YFS_Additional_Attribute oAddlAttribute,YFS_Attribute oAttr){

		// The value field matching the data type must be set: TEXT needs Value, DECIMAL Double
		// Value, INTEGER Integer Value.
		if((YFCCommon.isVoid(oAddlAttribute.getValue()) && YFCCommon.equals("TEXT",oAttr.getData_Type())) ||
				(YFCCommon.isVoid(oAddlAttribute.getDouble_Value()) && YFCCommon.equals("DECIMAL",oAttr.getData_Type())) ||
				(YFCCommon.isVoid(oAddlAttribute.getInteger_Value()) && YFCCommon.equals("INTEGER",oAttr.getData_Type()))){
			YFCException ex = throwExceptionAll("YFS10364", oAddlAttribute);
			throw ex;
		}
	}
	
	private void validateInput( YFS_Additional_Attribute oAddlAttribute){
		
		if (YFCCommon.isVoid(oAddlAttribute.getName()) ){
			YFCException ex = throwException("YFS10364", oAddlAttribute);
			throw ex;
	    }

		if (YFCCommon.isVoid(oAddlAttribute.getValue()) && YFCCommon.isVoid(oAddlAttribute.getDouble_Value())
				&& YFCCommon.isVoid(oAddlAttribute.getInteger_Value())) {
				YFCException ex = throwExceptionAll("YFS10364", oAddlAttribute);
				throw ex;
		}
	}
	
	/**
	 * Builds but does not throw the exception; callers throw it so they can add attributes first.
	 */
	private YFCException throwException(String errorCode, YFS_Additional_Attribute oAddlAttribute) {
		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("ParentTable", oAddlAttribute.getParent_Table());
		ex.setAttribute("ParentKey", oAddlAttribute.getParent_Key());
		ex.setAttribute("Name", oAddlAttribute.getName());
		ex.setAttribute("AttributeGroupID", oAddlAttribute.getAttribute_Group_ID());
		ex
				.setAttribute("AttributeDomainID", oAddlAttribute
						.getAttribute_Domain_ID());
		return ex;
	}
	
	/**
	 * Adds the three values to the base attributes; null numbers become empty strings.
	 */
	private YFCException throwExceptionAll(String errorCode, YFS_Additional_Attribute oAddlAttribute) {
		YFCException ex = throwException(errorCode,oAddlAttribute);
		ex.setAttribute("Value", oAddlAttribute.getValue());
		ex.setAttribute("IntegerValue", oAddlAttribute.getInteger_Value() == null ? ""
				: oAddlAttribute.getInteger_Value().toString());
		ex.setAttribute("DoubleValue", oAddlAttribute.getDouble_Value() == null ? ""
				: oAddlAttribute.getDouble_Value().toString());
		return ex;
	}
}
