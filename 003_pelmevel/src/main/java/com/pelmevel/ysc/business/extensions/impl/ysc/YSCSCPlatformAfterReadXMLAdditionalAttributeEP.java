package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
* Validates an additional attribute read from XML.
* YFCException	---- 	If the name is void, or if value, integer value and double value are all void
* This class is invoked for YFS_ADDITIONAL_ATTRIBUTE data type
*/
public class YSCSCPlatformAfterReadXMLAdditionalAttributeEP implements
		YCPExtension {

	/* (non-Javadoc)
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// Runs after an additional attribute is read from XML, before it is used further.
		validateInput(oEnv, context);
	}

	/**
	 * This method validates the mandatory input of the additional attribute:
	 * if the name is void, or value, integer value and double value are all void, it throws YFCException
	 * @param oEnv
	 * @param context
	 */
	private void validateInput(YFSContext oEnv, Object context) {
		YFCEPReadXMLContent epdata = (YFCEPReadXMLContent) context;
		// The read entity is cast through Object to reach the additional attribute type.
		YFS_Additional_Attribute oAddlAttribute = (YFS_Additional_Attribute) (Object) epdata.entity;
		
		if (YFCCommon.isVoid(oAddlAttribute.getName())) {
			throwMandatoryException("YFS10364",
					oAddlAttribute);
		}

		// At least one of the three value forms must be present; which one fits the attribute's
		// data type is not checked here.
		if (YFCCommon.isVoid(oAddlAttribute.getValue())
				&& YFCCommon.isVoid(oAddlAttribute.getDouble_Value())
				&& YFCCommon.isVoid(oAddlAttribute.getInteger_Value())) {
			throwMandatoryException("YFS10364",
					oAddlAttribute);
		}
	}

	/**
	 * This method throws YFCException if mandatory input fields are not passed
	 * @param errorCode
	 * @param oAddlAttribute
	 */
	private void throwMandatoryException(String errorCode,
			YFS_Additional_Attribute oAddlAttribute) {
		// The attribute's identifying fields and all three values are attached so the error shows
		// which record failed; null numbers are sent as empty strings.
		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("ParentTable", oAddlAttribute.getParent_Table());
		ex.setAttribute("ParentKey", oAddlAttribute.getParent_Key());
		ex.setAttribute("Name", oAddlAttribute.getName());
		ex.setAttribute("AttributeGroupID", oAddlAttribute
				.getAttribute_Group_ID());
		ex.setAttribute("AttributeDomainID", oAddlAttribute
				.getAttribute_Domain_ID());
		ex.setAttribute("Value", oAddlAttribute.getValue());
		ex.setAttribute("IntegerValue", oAddlAttribute.getInteger_Value() == null ? ""
				: oAddlAttribute.getInteger_Value().toString());
		ex.setAttribute("DoubleValue", oAddlAttribute.getDouble_Value() == null ? ""
				: oAddlAttribute.getDouble_Value().toString());
		throw ex;
	}
}
