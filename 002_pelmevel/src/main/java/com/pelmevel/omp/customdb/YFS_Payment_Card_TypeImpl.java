package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Payment_Card_Type;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Payment_Card_TypeImpl extends YFS_Payment_Card_Type implements OMPAPILiterals , OMPConstants
{
	/**
	 * Override the read XML to validate the referenced payment type before reading the element.
	 * @see com.pelmevel.shared.dbi.YFS_Payment_Card_Type#readXML( com.pelmevel.yfc.dom.YFCElement )
	 */
	@Override
	public YFS_Payment_Card_Type readXML( YFCElement elem ) {
		// Validation runs before the element is read, so a bad payment type reference throws
		// before any field is populated.
		doPaymentTypeValidations(elem);
		return super.readXML( elem );
	}
	
	/**
	 * Queries the referenced payment type and ensures it exists and belongs to the credit card group.
	 * @param elem Input element
	 */
	private void doPaymentTypeValidations(YFCElement elem){
		// A missing PaymentType skips validation entirely; the organization code is passed on as
		// given, even when empty.
		String sPaymentType = elem.getAttribute( "PaymentType" );
		String sOrgCode = elem.getAttribute( "OrganizationCode" );
		
		if ( !YFCCommon.isVoid( sPaymentType ) ){
			YFCDocument inpDoc = YFCDocument.createDocument( "PaymentType" );
			inpDoc.getDocumentElement().setAttribute( "PaymentType", sPaymentType );
			inpDoc.getDocumentElement().setAttribute( "OrganizationCode", sOrgCode );
			
			// Query DB to get the payment type record
			YFS_Payment_Type oPaymentType =  YFS_Payment_TypeDBHome.getInstance().
			selectWithKey(getDBContext(), inpDoc.getDocumentElement() );
			if( oPaymentType != null ){
				// verify group type
				String sPaymentTypeGroup = oPaymentType.getPayment_Type_Group();
				// Only the CREDIT_CARD group is accepted; a payment type with an empty or
				// different group raises OMP85HF799_04.
				if( !YFCCommon.isVoid( sPaymentTypeGroup ) && YFCCommon.equals( "CREDIT_CARD", sPaymentTypeGroup ) ){
					// everything is good
				} else {
					// Error - bad group type reference
					YFCException ex = new YFCException( "OMP85HF799_04" );
					ex.setAttribute( "PaymentType", sPaymentType );
					ex.setAttribute( "PaymentTypeGroup", sPaymentTypeGroup );
					ex.setAttribute( "OrganizationCode" , sOrgCode );
					throw ex;
				}
			} else {
				// Error - bad payment type reference
				YFCException ex = new YFCException( "OMP85HF799_03" );
				ex.setAttribute( "PaymentType", sPaymentType );
				ex.setAttribute( "OrganizationCode" , sOrgCode );
				throw ex;
			}
		}
	}

	public Double getMin_Charge_Consol_Hours() {
		return getMin_Wait_Time_For_Consol();
	}

	public Double getCashback_Limit() {
		return getCash_Back_Limit();
	}

	public String getColumnValue(String xmlName) {
		Object value = getAttrForXMLName(xmlName);
		return value == null ? null : String.valueOf(value);
	}

	public <T> T getColumnValue(String xmlName, Class<T> type) {
		return type.cast(getAttrForXMLName(xmlName));
	}

	public boolean isColumnInheritable(String xmlName) {
		return YSCPaymentConfigurationManagerImpl.isColumnInheritable(xmlName);
	}

}
