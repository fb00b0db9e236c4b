/*
 * Validates the payment type named in the input before reading it into the record. Also offers
 * aliases for cash back limit and minimum consolidation hours, generic column access by XML name,
 * and an inheritance check delegated to the payment configuration manager.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;

public class YFS_Payment_Card_TypeImpl extends YFS_Payment_Card_Type{
	
	/**
	 * Validation runs before super.readXML, so invalid input is rejected before any attribute is
	 * applied.
	 */
	public YFS_Payment_Card_Type readXML(YFCElement elem) {
		doPaymentTypeValidations(elem);
		return super.readXML(elem);
	}

	private void doPaymentTypeValidations(YFCElement elem) {
		String sPaymentType = elem.getAttribute("PaymentType");
		String sOrgCode = elem.getAttribute("OrganizationCode");
		// A void PaymentType skips all checks, so the type is validated only when one is supplied.
		if(!YFCCommon.isVoid(sPaymentType)){
			YFCDocument inpDoc = YFCDocument.createDocument("PaymentType");
			inpDoc.getDocumentElement().setAttribute("PaymentType", sPaymentType);
			inpDoc.getDocumentElement().setAttribute("OrganizationCode", sOrgCode);
			YFS_Payment_Type oPaymentType = YFS_Payment_TypeDBHome.getInstance().selectWithKey(getDBContext(), inpDoc.getDocumentElement());
			// No payment type for this type and organization code fails with OMP85HF799_03.
			if(oPaymentType==null){
				YFCException ex = new YFCException("OMP85HF799_03");
				ex.setAttribute("PaymentType", sPaymentType);
				ex.setAttribute("OrganizationCode",sOrgCode);
				throw ex;
			}else{
				String sPaymentTypeGroup= oPaymentType.getPayment_Type_Group();
				// The type's group must be CREDIT_CARD, DEBIT_CARD or STORED_VALUE_CARD; a void
				// group or any other, such as CHECK, fails with OMP85HF799_04.
				if(YFCCommon.isVoid(sPaymentTypeGroup) || 
						(!YFCCommon.equals("CREDIT_CARD", sPaymentTypeGroup) && 
						!YFCCommon.equals("DEBIT_CARD", sPaymentTypeGroup) &&
						!YFCCommon.equals("STORED_VALUE_CARD", sPaymentTypeGroup))){
					YFCException ex = new YFCException("OMP85HF799_04");
					ex.setAttribute("PaymentType", sPaymentType );
					ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
					ex.setAttribute("OrganizationCode",sOrgCode);
					throw ex;
				}
			}
		}
	}


	
	public Double getCashback_Limit(){
		return this.getCash_Back_Limit();
	}
	
	public String getColumnValue(String xmlName) {
		// The cast selects String.valueOf(Object), so a null attribute comes back as the text
		// "null" and not as null.
		return String.valueOf((Object) this.getAttrForXMLName(xmlName));
	}
	
	/**
	 * The cast is unchecked, so a wrong class passed in fails only where the caller uses the
	 * value, not here.
	 */
	public <T> T getColumnValue(String xmlName, Class<T> returnValue) {
		return (T)this.getAttrForXMLName(xmlName);
	}
	
	public boolean isColumnInheritable(String xmlName) {
		return YSCPaymentConfigurationManagerImpl.isColumnInheritable(xmlName);
	}

	public Double getMin_Charge_Consol_Hours() {
		return getMin_Wait_Time_For_Consol();
	}
	
}
