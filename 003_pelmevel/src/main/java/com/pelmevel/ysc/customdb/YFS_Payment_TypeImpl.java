package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;

import java.util.List;

/**
 * Custom behaviour over the generated payment type entity: keeps a single return default per
 * organization, blocks invalid refund chains, and validates and defaults fields on readXML.
 */
public class YFS_Payment_TypeImpl extends YFS_Payment_Type implements YSCConstants {  
	/**
	 * Setting "Y" clears the flag on every other payment type of the organization and saves them,
	 * so at most one stays default for return; with no organization the method returns before this
	 * value is stored.
	 */
	public void setDefault_For_Return( String aValue) {
		if ( YFCCommon.equals( "Y", aValue)) {
			YFS_Organization org = getOrganization();
			if ( org == null) {
				return;
			} else {
				List col = org.getPayment_TypeList();
				int n = col.size();
				for ( int i = 0; i < n; i++) {
					// unset other defaults for return. There can be only one.
					YFS_Payment_Type oPaymentType = (YFS_Payment_Type)col.get( i);
					// Matching is by payment type code, so this entity is skipped even if the list
					// holds a separate instance of it.
					if ( !YFCCommon.equals( oPaymentType.getPayment_Type(), getPayment_Type())) {
						oPaymentType.setDefault_For_Return( "N");
						oPaymentType.update();
					}
				}
			}
		}
		super.setDefault_For_Return( aValue);
	}
	/**
	 * Turning return validity off is refused while another payment type still refunds to this one
	 * or uses it as a refund constraint; with no organization the value is not stored.
	 */
	public void setValid_For_Return( String aValue) {
		if ( YFCCommon.equals( "N", aValue)) {
			YFS_Organization org = getOrganization();
			if ( org == null) return;

			List col = org.getPayment_TypeList();
			int n = col.size();
			for ( int i = 0; i < n; i++) {
				YFS_Payment_Type oPaymentType = (YFS_Payment_Type)col.get( i);
				if ( YFCCommon.equals( oPaymentType.getNew_Refund_Payment_Type(), getPayment_Type())) {
					// A type naming itself as new refund type does not block this, but a self
					// constraint reference still throws below.
					if ( YFCCommon.equals( oPaymentType.getPayment_Type(), getPayment_Type())) {
						// i can refund to myself
					} else {
						YFCException yex = new YFCException( "OMP11059");
						yex.setAttribute( "Payment Type", getPayment_Type());
						yex.setAttribute( "Payment Type referencing " + getPayment_Type(), oPaymentType.getPayment_Type());
						throw yex;
					}
				}
				if ( YFCCommon.equals( oPaymentType.getRefund_Constraint_Payment_Type(), getPayment_Type())) {
					YFCException yex = new YFCException( "OMP11058");
					yex.setAttribute( "Payment Type", getPayment_Type());
					yex.setAttribute( "Payment Type referencing " + getPayment_Type(), oPaymentType.getPayment_Type());
					throw yex;
				}
			}
			// Once no one else refers here, the new refund target is cleared so an invalid type
			// does not forward refunds.
			super.setNew_Refund_Payment_Type( "");
		}
		super.setValid_For_Return( aValue);
	}
	/**
	 * Reads the entity from XML and validates it when validation is turned on.
	 */
	public YFS_Payment_Type readXML( YFCElement element) {
		YFS_Payment_Type oOldEntity = super.readXML( element);
		if ( doValidation()) {
			validate( oOldEntity);
		}
		return oOldEntity;
	}
	/**
	 * @return true if refund goes to a new payment type only, OR
	 *         false if refund same account.
	 */
	public boolean canMoveToNewRefundPaymentType() {
		// All three must hold: refunds not to the same account, a target code set, and that target
		// resolving to an entity.
		return YFCCommon.equals( "N", getRefund_Same_Account()) 
			&& !YFCCommon.isVoid( getNew_Refund_Payment_Type()) 
			&& !YFCCommon.isVoid( getNewRefundPaymentType());
	}
	/**
	 * True only when a complete constraint exists and the amount is strictly past the limit, e.g.
	 * with "GT" and 100, 100.0 stays, 100.01 moves.
	 */
	public boolean canMoveToRefundConstraintPaymentType( double dAmount) {
		if ( !hasRefundConstraintPaymentType()) return false;
		double dConstraint = getRefund_Constraint_Value();
		String sRefundConstraintOperator = getRefund_Constraint_Operator();

		if ( YFCCommon.equals( sRefundConstraintOperator, "GT")) {
			return YFCDoubleUtils.greaterThan( dAmount, dConstraint);
		} else if ( YFCCommon.equals( sRefundConstraintOperator, "LT")) {
			return YFCDoubleUtils.lessThan( dAmount, dConstraint);
		} else {
			return false;
		}
	}
	public boolean hasRefundConstraintPaymentType() {
		return YFCCommon.equals( "Y", getHas_Alt_Refund_Constraint()) 
			&& !YFCCommon.isVoid( getRefund_Constraint_Payment_Type())
			&&
			( YFCCommon.equals( "GT", getRefund_Constraint_Operator())
			|| YFCCommon.equals( "LT", getRefund_Constraint_Operator()))
			&& !YFCCommon.isVoid( getRefundConstraintPaymentType());
	}
	/**
	 * check the refund constraint payment type (and any other payment type it points
	 * recursively to) to see if it loops back to myself (i.e. is a circular relationship). 
	 * Also call isConstraintValueCausingCircularRelationship, which checks the refund 
	 * constraint value in the context of the relevant order refund amount.
	 * @return true if currently is in circular refund constraint.
	 */
	public boolean isInRefundConstraintCircularRelationship() {
		// A cheap structural check first; the value based walk below runs only when the chain
		// really loops back.
		if ( !isInCircularDependency()) return false;
		String sStartingPaymentType = getPayment_Type();
		YFS_Payment_Type test = this;
		// Walks the loop starting with this entity and stops after returning to the start code;
		// the structural check above guarantees the walk gets back there.
		for ( boolean bChecked = false; bChecked == false;
			bChecked = YFCCommon.equals( test.getPayment_Type(), sStartingPaymentType)){

			if ( test.isConstraintValueCausingCircularRelationship()) return true;
			
			test = test.getRefundConstraintPaymentType();
		}
		return false;
	}
	/**
	 * check the refund constraint payment type (and any other payment type it points
	 * recursively to) to see if it loops back to myself (i.e. is a circular relationship). 
	 * This function is based on the static structure only -- it does not consider the 
	 * refund value constraint of each payment type.
	 * @return true if currently is in circular relationship.
	 */
	private boolean isInCircularDependency() {
		YFS_Payment_Type test = this;
		String sPaymentType = getPayment_Type();
		YFS_Organization org = getOrganization();
		if ( org == null) return false;

		// chase the relationship repeatedly. repeat same # of times as the number 
		// of payment types, at worst, it will be N^2 which is still ok.
		int n = org.getPayment_TypeList().size();
		for ( int i = 0; i < n && test.hasRefundConstraintPaymentType(); i++){
			test = test.getRefundConstraintPaymentType();
			if ( YFCCommon.equals( sPaymentType, test.getPayment_Type())) return true;
		}
		return false;
	}
	/**
	 * check the refund constraint payment type 
	 * (and any other payment type it points recursively to) to see if it loops back to myself (i.e. is a circular relationship). Base 
	 * the check on the refund constraint value of each payment type.
	 * Assume that the refund amount is close to the refund constraint value, so check +/- 0.001 of the refund value.
	 * @return true if currently is in circular relationship.
	 * 
	 */
	public boolean isConstraintValueCausingCircularRelationship() {
		if ( YFCCommon.isVoid( getRefundConstraintPaymentType())) return false;
		double d = getRefund_Constraint_Value();
		// Tests the limit itself and 0.001 either side, since a strict "GT" or "LT" may only fire
		// just past the boundary, e.g. limit 50 tests 49.999, 50 and 50.001.
		return isValueCausingCircularRelationship( d) 
			|| isValueCausingCircularRelationship( d - 0.001)
			|| isValueCausingCircularRelationship( d + 0.001);
	}
	/**
	 * check the refund constraint payment type (and any other payment type it points
	 * recursively to) to see if it loops back to myself (i.e. is a circular relationship). Base 
	 * the check on the given refund amount and the refund constraint value of each payment type.
	 * 
	 * @return true if currently is in circular relationship.
	 */
	private boolean isValueCausingCircularRelationship( double dTestRefund) {
		YFS_Payment_Type test = this;
		String sPaymentType = getPayment_Type();
		YFS_Organization org = getOrganization();
		if ( org == null) return false;

		// chase the relationship repeatedly. repeat same # of times as the number 
		// of payment types, at worst, it will be N^2 which is still ok.
		int n = org.getPayment_TypeList().size();
		for ( int i = 0; i < n && test.canMoveToRefundConstraintPaymentType( dTestRefund); i++){
			test = test.getRefundConstraintPaymentType();
			if ( YFCCommon.equals( sPaymentType, test.getPayment_Type())) return true;
		}
		return false;
	}
	/**
	 * Return true to turn on validation logic on readXML
	 * @return true to turn on validation logic on readXML
	 */
	public boolean doValidation(){
		return true;
	}

	/**
	 * If this payment type must be charged instead of authorized, 
	 * then make sure that the refund sequence is lower than all other payment types that are not charge instead of auth.
	 * If not, then throw an exception.
	 */
	private void isRefundSequenceAllowedBasedOnChargeInsteadOfAuthFlag() {
		if ( !YFCCommon.equals( getValid_For_Return(), "Y")) return;
		if ( getOrganization() == null) return;
		boolean bChargeInsteadOfAuth = YFCCommon.equals( "Y", getCharge_Instead_Of_Auth());
		if ( bChargeInsteadOfAuth){
			// find a non charge instead of auth payment type with a lower priority
			YFS_Payment_Type oTemp = getNotChargeInsteadOfAuthPaymentTypeWithLowestRefundSeqPriority();
			if ( oTemp != null
				&& YFCDoubleUtils.lessThan( getRefund_Sequence(), oTemp.getRefund_Sequence())){
				// whoops! problem.
				YFCException yex = new YFCException( "YFS10539");
				yex.setAttribute( oTemp.getPayment_Type() + " ChargeInsteadOfAuth", oTemp.getCharge_Instead_Of_Auth());
				yex.setAttribute( oTemp.getPayment_Type() + " RefundSequence", Long.toString( oTemp.getRefund_Sequence()));
				yex.setAttribute( "Cause", "This Payment Type must have a lower refund sequence priority than " + oTemp.getPayment_Type()
					+ " (" + oTemp.getRefund_Sequence() + ")");
				throw yex;
			}
		} else {
			// find a charge instead of auth payment type with a higher priority
			YFS_Payment_Type oTemp = getChargeInsteadOfAuthPaymentTypeWithHighestRefundSeqPriority();
			if ( oTemp != null
				&& YFCDoubleUtils.greaterThan( getRefund_Sequence(), oTemp.getRefund_Sequence())){
				// whoops! problem.
				YFCException yex = new YFCException( "YFS10539");
				yex.setAttribute( oTemp.getPayment_Type() + " ChargeInsteadOfAuth", oTemp.getCharge_Instead_Of_Auth());
				yex.setAttribute( oTemp.getPayment_Type() + " RefundSequence", Long.toString( oTemp.getRefund_Sequence()));
				yex.setAttribute( "Cause", "This Payment Type must have a higher refund sequence priority than " + oTemp.getPayment_Type()
					+ " (" + oTemp.getRefund_Sequence() + ")");
				throw yex;
			}
		}
	}
	/**
	 * Despite the name, returns the non charge instead of auth type valid for return with the
	 * greatest refund sequence; null when there is none.
	 */
	private YFS_Payment_Type getNotChargeInsteadOfAuthPaymentTypeWithLowestRefundSeqPriority() {
		YFS_Payment_Type oFound = null;
		List payments = getOrganization().getPayment_TypeList();
		int n = payments.size();
		for ( int i = 0; i<n; i++){
			YFS_Payment_Type oNext = (YFS_Payment_Type)payments.get( i);
			if ( YFCCommon.equals( "Y", oNext.getCharge_Instead_Of_Auth()) || !YFCCommon.equals( "Y", oNext.getValid_For_Return())){
				// skip it
				continue;
			}
			if ( oFound == null 
				|| YFCDoubleUtils.greaterThan( oNext.getRefund_Sequence(), oFound.getRefund_Sequence()))
			{
				oFound = oNext;
			}
		}
		return oFound;
	}
	/**
	 * Returns the charge instead of auth type with the smallest refund sequence; null when there
	 * is none.
	 */
	private YFS_Payment_Type getChargeInsteadOfAuthPaymentTypeWithHighestRefundSeqPriority() {
		YFS_Payment_Type oFound = null;
		List payments = getOrganization().getPayment_TypeList();
		int n = payments.size();
		for ( int i = 0; i<n; i++){
			YFS_Payment_Type oNext = (YFS_Payment_Type)payments.get( i);
			if ( YFCCommon.equals( "Y", oNext.getCharge_Instead_Of_Auth())){
				// skip it
			}else{
				continue;
			}
			if ( oFound == null 
				|| YFCDoubleUtils.lessThan( oNext.getRefund_Sequence(), oFound.getRefund_Sequence()))
			{
				oFound = oNext;
			}
		}
		return oFound;
	}
	/**
	 * Validates the payment type read by readXML
	 * and defaults the Collect_External_Through_AR flag and the payment type group
	 */
	public void validate( YFS_Payment_Type oOldEntity) {
		String sWhereClause = null;
		if(YFCUtils.isVoid(getPayment_Type())){
			YFCErrorDetails oError = new YFCErrorDetails("YFS10364","PaymentType:PaymentType");
			throw new YFCException(oError);
		}
		// Any value other than "Y" or "N", including empty, becomes "N".
		if( !"Y".equals(this.getCollect_External_Through_Ar())
				&& !"N".equals(this.getCollect_External_Through_Ar()))
			this.setCollect_External_Through_Ar("N");

		if( YFCUtils.isVoid(this.getPayment_Type_Group()) )
			this.setPayment_Type_Group("OTHER");
		if ( isInRefundConstraintCircularRelationship()){
			YFCException yex = new YFCException( "YFS10538");
			throw yex;
		}
		
		validateAuthReversalStrategy();	
		isRefundSequenceAllowedBasedOnChargeInsteadOfAuthFlag();
	}
	/**
	 * If the auth reversal strategy is not NO_REVERSE, throw an exception if 
	 * - the payment type group is CUSTOMER_ACCOUNT
	 * - the payment type is charge instead of auth
	 * - the auth reversal strategy is not among the valid strategies
	 */
	private void validateAuthReversalStrategy(){
		if( YFCCommon.isVoid( getAuth_Reversal_Strategy())
				|| "NO_REVERSE".equals( getAuth_Reversal_Strategy()) ){
			return;
		}
		if( YFCCommon.equals(getPayment_Type_Group(), "CUSTOMER_ACCOUNT")){
			throwAuthReversalNotAllowedException();
		}
		if( YFCCommon.equals(getCharge_Instead_Of_Auth(), "Y")){
			throwAuthReversalNotAllowedException();
		}
		for( int i=0; i<validAuthReversalStrategies.length; i++ )
		{
			if( getAuth_Reversal_Strategy().equals(validAuthReversalStrategies[i]) ){
				return;
			}
		}
		throwInvalidAuthReversalException();
	}
	private void throwAuthReversalNotAllowedException(){
		YFCException ex = new YFCException( "OMP711_0002");
		ex.setAttribute( "PaymentTypeGroup", getPayment_Type_Group());
		ex.setAttribute( "ChargeInsteadOfAuth", getCharge_Instead_Of_Auth());
		ex.setAttribute( "AuthorizationReversalStrategy", getAuth_Reversal_Strategy());
		throw ex;
	}
	private void throwInvalidAuthReversalException(){
		YFCException ex = new YFCException( "OMP711_0001");
		ex.setAttribute( "AuthorizationReversalStrategy", getAuth_Reversal_Strategy());
		throw ex;
	}
	/**
	 * @return true if the payment type is to block new refunds until the person inputs the required refund info
	 */
	public boolean awaitPaymentInfoBeforeProcessingNewRefund(){
		return YFCCommon.equals( "Y", getAwait_Info_On_New_Refund());
	}
	/**
	 * Allowed auth reversal strategies; NO_REVERSE is listed though it already returns early.
	 */
	private static final String[] validAuthReversalStrategies = new String[]{
		"NO_REVERSE",
		"EXPIRED",
		"REVERSE_EXCESS",
	};

	/**
	 * Alias reading the wait time for consolidation column.
	 */
	public Double getMin_Charge_Consol_Hours() {
		return getMin_Wait_Time_For_Consol();
	}

	public Double getCashback_Limit() {
		return getCash_Back_Limit();
	}
	/**
	 * A null attribute comes back as the text "null", not as null.
	 */
	public String getColumnValue( String xmlName) {
		return String.valueOf( (Object)getAttrForXMLName( xmlName));
	}
	/**
	 * Unchecked cast; a wrong class fails only when the caller uses the result.
	 */
	public <T> T getColumnValue( String xmlName, Class<T> returnValue) {
		return (T)getAttrForXMLName( xmlName);
	}
	public boolean isColumnInheritable( String xmlName) {
		return YSCPaymentConfigurationManagerImpl.isColumnInheritable( xmlName);
	}
	
	private void validatePaymentTemplateType(){
		String sPaymentTemplateType = getPayment_Template_Type();
		if ( isVoid( sPaymentTemplateType)) return;
		// The template type must exist as a PAYMNT_TEMPLATE_TYPE common code for this
		// organization; empty skips the check.
		YFS_Common_Code oCommonCode = YFSRuleManager.getCommonCode( (YFSContext)getDBContext(), "PAYMNT_TEMPLATE_TYPE", sPaymentTemplateType, null, getOrganization_Code()); 
		if ( oCommonCode == null) {
			YFCException ex = new YFCException( "OMP921_013");
			ex.setAttribute( "PaymentTemplateType", sPaymentTemplateType);
			throw ex;
		}
	}	
}
