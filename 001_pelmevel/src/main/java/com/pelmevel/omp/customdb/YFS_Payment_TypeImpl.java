/*
 * Customizes a stored payment type of an organization so that changes stay consistent with the
 * organization's other payment types. The overridden setters do this as values change: marking
 * this type as the return default resets the others, and switching off return validity is refused
 * while others refer to it. readXML runs validate after parsing. validate fills in defaults and
 * then applies its checks in order: refund-constraint cycles, authorization reversal strategy, and
 * refund-sequence ordering. The cycle checks reuse the refund-routing queries and follow
 * getRefundConstraintPaymentType links, with the number of steps capped by the size of the
 * organization's payment type list.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.ysc.business.payment.YSCPaymentConfigurationManagerImpl;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFS_Payment_TypeImpl extends YFS_Payment_Type implements OMPAPILiterals, OMPConstants {

  @Override
  public void setDefault_For_Return(String aValue) {
    // When this type becomes the return default, every sibling with a different Payment_Type is
    // set to "N" and saved at once through update(), leaving this type as the only "Y"; any other
    // value leaves the siblings untouched.
    if (YFCCommon.equals("Y", aValue)) {
      List col = getOrganization().getPayment_TypeList();
      int n = col.size();
      for (int i = 0; i < n; ++i) {
        YFS_Payment_Type oPaymentType = (YFS_Payment_Type) col.get(i);
        if (!YFCCommon.equals(oPaymentType.getPayment_Type(), getPayment_Type())) {
          oPaymentType.setDefault_For_Return("N");
          oPaymentType.update();
        }
      }
    }
    super.setDefault_For_Return(aValue);
  }

  @Override
  public void setValid_For_Return(String aValue) {

    // Disabling returns fails with OMP11059 while another type names this one as its new refund
    // type, or with OMP11058 while any type, this one included, names it as its refund-constraint
    // type.
    if (YFCCommon.equals("N", aValue)) {
      List col = getOrganization().getPayment_TypeList();
      int n = col.size();
      for (int i = 0; i < n; ++i) {
        YFS_Payment_Type oPaymentType = (YFS_Payment_Type) col.get(i);
        if (YFCCommon.equals(oPaymentType.getNew_Refund_Payment_Type(), getPayment_Type())
            && !YFCCommon.equals(oPaymentType.getPayment_Type(), getPayment_Type())) {
          YFCException yex = new YFCException("OMP11059");
          yex.setAttribute("Payment Type", getPayment_Type());
          yex.setAttribute("Payment Type referencing " + getPayment_Type(),
              oPaymentType.getPayment_Type());
          throw yex;
        }
        if (YFCCommon.equals(oPaymentType.getRefund_Constraint_Payment_Type(), getPayment_Type())) {
          YFCException yex = new YFCException("OMP11058");
          yex.setAttribute("Payment Type", getPayment_Type());
          yex.setAttribute("Payment Type referencing " + getPayment_Type(),
              oPaymentType.getPayment_Type());
          throw yex;
        }
      }
      // Once nothing depends on it, a type that no longer takes returns also drops its own new
      // refund payment type.
      super.setNew_Refund_Payment_Type("");
    }
    super.setValid_For_Return(aValue);
  }

  @Override
  public YFS_Payment_Type readXML(YFCElement element) {
    // Validation runs after the XML values have been applied to this instance, so a failing check
    // throws with the fields already changed.
    YFS_Payment_Type oOldEntity = super.readXML(element);
    if (doValidation())
      validate(oOldEntity);
    return oOldEntity;
  }
  /* (non-Javadoc)
   * @see com.pelmevel.shared.dbi.YFS_Payment_Type#canMoveToNewRefundPaymentType()
   */
  @Override
  public boolean canMoveToNewRefundPaymentType() {
    // Both the stored payment type code and the resolved related type must be present, and refunds
    // must not be forced back to the same account.
    return YFCCommon.equals("N", getRefund_Same_Account()) && !YFCCommon.isVoid(getNew_Refund_Payment_Type()) && !YFCCommon.isVoid(getNewRefundPaymentType());
  }

  @Override
  public boolean canMoveToRefundConstraintPaymentType(double dAmount) {
    if (!hasRefundConstraintPaymentType())
      return false;

    // Example: with constraint 100 and operator GT, an amount of 150 moves to the constraint type,
    // while 100 does not because the comparison is strict; any other operator keeps the refund
    // here.
    double dConstraint =  getRefund_Constraint_Value();

    String sRefundConstraintOperator = getRefund_Constraint_Operator();
    // Only the GT and LT operators allow moving on to the constraint payment type
    if (YFCCommon.equals(sRefundConstraintOperator, "GT"))
      return YFCDoubleUtils.greaterThan(dAmount, dConstraint);
    if (YFCCommon.equals(sRefundConstraintOperator, "LT"))
      return YFCDoubleUtils.lessThan(dAmount, dConstraint);

    return false;
  }
  /* (non-Javadoc)
   * @see com.pelmevel.shared.dbi.YFS_Payment_Type#hasRefundConstraintPaymentType()
   */
  @Override
  public boolean hasRefundConstraintPaymentType() {
    // Accepts only the GT and LT operators, the same ones canMoveToRefundConstraintPaymentType
    // handles, so an unsupported operator never counts as a constraint link.
    return YFCCommon.equals("Y", getHas_Alt_Refund_Constraint())
        && !YFCCommon.isVoid(getRefund_Constraint_Payment_Type())
        && (YFCCommon.equals("GT", getRefund_Constraint_Operator()) || YFCCommon.equals("LT", getRefund_Constraint_Operator()))
        && !YFCCommon.isVoid(getRefundConstraintPaymentType());
  }
  //Checks if This Payment Type is in a refund Constraint circular relationship
  public boolean isInRefundConstraintCircularRelationship() {
    // First a structural check on whether the links ever lead back to this type; only then is each
    // member of that loop tested against its threshold values.
    if (!isInCircularDependency())
      return false;

    String sStartingPaymentType = getPayment_Type();
    YFS_Payment_Type test = this;
    boolean bChecked = false;
    // Visits each type of the loop once. Example A→B→A: A's values are tested and the walk steps
    // to B; B is tested and the walk steps back to A, which sets bChecked, so the next pass
    // returns false.
    while (true) {
      if (bChecked) {
        return false;
      }

      if (test.isConstraintValueCausingCircularRelationship())
        return true;
      test = test.getRefundConstraintPaymentType();
      bChecked = YFCCommon.equals(test.getPayment_Type(), sStartingPaymentType);
    }
  }
  /*
   * Only To Be called by the method isInRefundConstraintCircularRelationship
   * Never On its own
   */
  private boolean isInCircularDependency() {
    YFS_Payment_Type test = this;
    String sPaymentType = getPayment_Type();
    // The step count is capped at the organization's number of payment types. A loop that never
    // passes back through this type (A→B→C→B) therefore ends after n steps with false.
    int n = getOrganization().getPayment_TypeList().size();

    for (int i = 0; i < n; ++i) {
      if (!test.hasRefundConstraintPaymentType())
        break;

      test = test.getRefundConstraintPaymentType();
      if (YFCCommon.equals(sPaymentType, test.getPayment_Type()))
        return true;
    }
    return false;
  }
  //Basic Algorithm: When a refund of value x is being started on this payment
  //type system should be able to check if the next payment type will accept it.
  //If it does then it should be able to check the payment type after that
  //For circular relationship, this should not work indefinetly
  /*
   * Checks To See if this payment type has circular relationship with value of refund constraint value
   */
  @Override
  public boolean isConstraintValueCausingCircularRelationship() {
    // The threshold d and d±0.001 are all tried because the comparisons are strict. With GT 50, an
    // amount of 50 stays but 50.001 moves, so the looping amount may sit just beside the
    // threshold.
    if (YFCCommon.isVoid(getRefundConstraintPaymentType()))
      return false;
    double d = getRefund_Constraint_Value();
    //Values just around the constraint value are tested as well
    //as they might be the values part of a circular relationship
    return
    isValueCausingCircularRelationship(d)
    || isValueCausingCircularRelationship(d - 0.001)
    || isValueCausingCircularRelationship(d + 0.001);
  }
  /*
   * Only To Be called by the method isConstraintValueCausingCircularRelationship
   * Never On its own
   */
  private boolean isValueCausingCircularRelationship(double dTestRefund) {
    YFS_Payment_Type test = this;
    String sPaymentType = getPayment_Type();
    int n = getOrganization().getPayment_TypeList().size();
    // Simulates routing a refund of dTestRefund through the chain. Example: A (GT 100 → B) and B
    // (LT 200 → A) both accept 150, so the refund comes back to A and the method returns true.
    for (int i = 0; i < n; ++i) {
      if (!test.canMoveToRefundConstraintPaymentType(dTestRefund))
        break;
      test = test.getRefundConstraintPaymentType();
      //Amount Being Tested For and Compared with the Constraint Values
      if (YFCCommon.equals(sPaymentType, test.getPayment_Type()))
        return true;
    }
    return false;
  }
  private void isRefundSequenceAllowedBasedOnChargeInsteadOfAuthFlag(){

    // Only types valid for return are checked for refund-sequence ordering.
    if(!YFCCommon.equals(getValid_For_Return(), "Y")){
      return;
    }

    // A charge-instead-of-auth type needs a Refund_Sequence at least as large as every
    // return-valid non-CIOA type's. For example, non-CIOA types at 1 and 3 and this one at 2 give
    // 2 < 3, which raises YFS10539. A non-CIOA type must not exceed the smallest CIOA sequence,
    // and ties pass in both cases.
    boolean bChargeInsteadOfAuth = YFCCommon.equals("Y", getCharge_Instead_Of_Auth());
    if(bChargeInsteadOfAuth){
      YFS_Payment_Type oTemp = getNotChargeInsteadOfAuthPaymentTypeWithLowestRefundSeqPriority();
      if(oTemp != null && YFCDoubleUtils.lessThan(getRefund_Sequence(), oTemp.getRefund_Sequence())){
        YFCException yex = new YFCException("YFS10539");
        yex.setAttribute(oTemp.getPayment_Type() + " " + "ChargeInsteadOfAuth", oTemp.getCharge_Instead_Of_Auth());
        yex.setAttribute(oTemp.getPayment_Type() + " " + "RefundSequence", Long.toString(oTemp.getRefund_Sequence()));
        yex.setAttribute("Cause", "This Payment Type must have a lower refund sequence priority than " +
            oTemp.getPayment_Type() +
            " (" + oTemp.getRefund_Sequence() + ")");
        throw yex;
      }
    } else {
      YFS_Payment_Type oTemp = getChargeInsteadOfAuthPaymentTypeWithHighestRefundSeqPriority();
      if(oTemp != null && YFCDoubleUtils.greaterThan(getRefund_Sequence(), oTemp.getRefund_Sequence())){
        YFCException yex = new YFCException("YFS10539");
        yex.setAttribute(oTemp.getPayment_Type() + " " + "ChargeInsteadOfAuth", oTemp.getCharge_Instead_Of_Auth());
        yex.setAttribute(oTemp.getPayment_Type() + " " + "RefundSequence", Long.toString(oTemp.getRefund_Sequence()));
        yex.setAttribute("Cause", "This Payment Type must have a higher refund sequence priority than " +
            oTemp.getPayment_Type() +
            " (" + oTemp.getRefund_Sequence() + ")");
        throw yex;
      }
    }
  }
  /**
   * Returns the return-valid type without charge-instead-of-auth that has the largest
   * Refund_Sequence, keeping the first one on ties, or null if none exists.
   */
  private YFS_Payment_Type getNotChargeInsteadOfAuthPaymentTypeWithLowestRefundSeqPriority(){
    YFS_Payment_Type oFound = null;
    List payments = getOrganization().getPayment_TypeList();
    int n = payments.size();
    for(int i = 0; i < n; ++i){
      YFS_Payment_Type oNext =  (YFS_Payment_Type) payments.get(i);
      if( !YFCCommon.equals("Y", oNext.getCharge_Instead_Of_Auth()) &&
        YFCCommon.equals("Y", oNext.getValid_For_Return()) &&
        ( oFound == null || YFCDoubleUtils.greaterThan(oNext.getRefund_Sequence(), oFound.getRefund_Sequence()))
      ){

        oFound = oNext;
      }
    }
    return oFound;
  }
  /**
   * Returns the charge-instead-of-auth type with the smallest Refund_Sequence whether or not it is
   * valid for return, keeping the first one on ties, or null if none exists.
   */
  private YFS_Payment_Type getChargeInsteadOfAuthPaymentTypeWithHighestRefundSeqPriority(){
    YFS_Payment_Type oFound = null;
    List payments = getOrganization().getPayment_TypeList();
    int n = payments.size();
    for(int i = 0; i < n; ++i){
      YFS_Payment_Type oNext =  (YFS_Payment_Type) payments.get(i);
      if( YFCCommon.equals("Y", oNext.getCharge_Instead_Of_Auth()) &&
          ( oFound == null || YFCDoubleUtils.lessThan(oNext.getRefund_Sequence(), oFound.getRefund_Sequence()))
      ){
        oFound = oNext;
      }
    }
    return oFound;
  }

  public  boolean doValidation() {
    return true;
  }

  public void validate(YFS_Payment_Type oOldEntity) {

    String sWhereClause = null;

    // Payment_Type is required (YFS10364). The defaults that follow change the entity before the
    // later checks read it: Collect_External_Through_Ar values other than Y or N become N, and an
    // empty group becomes OTHER.
    if (YFCUtils.isVoid(getPayment_Type())) {
      YFCErrorDetails oError = new YFCErrorDetails("YFS10364", "PaymentType:PaymentType");
      throw new YFCException(oError);
    }

    // Not null:	COLLECTEXTERNALTHROUGHAR
    if (!("Y".equals(this.getCollect_External_Through_Ar()) || "N".equals(this.getCollect_External_Through_Ar()))) {
      this.setCollect_External_Through_Ar("N");
    }

    if (YFCUtils.isVoid(this.getPayment_Type_Group())) {
      this.setPayment_Type_Group("OTHER");
    }
    /*
     * Validate Absence of Circular Relationship
     */
    if (isInRefundConstraintCircularRelationship()) {
      YFCException yex = new YFCException("YFS10538");
      throw yex;
    }

    // Each check throws on failure, so later checks do not run once one fails.
    validateAuthReversalStrategy();

    isRefundSequenceAllowedBasedOnChargeInsteadOfAuthFlag();
  }

  private void validateAuthReversalStrategy() {
    // An empty strategy or NO_REVERSE is always accepted. Any other value fails with OMP711_0002
    // for the CUSTOMER_ACCOUNT group or for charge-instead-of-auth "Y", and otherwise must appear
    // in validAuthReversalStrategies; anything else raises OMP711_0001.
    if(!YFCCommon.isVoid(getAuth_Reversal_Strategy()) && !"NO_REVERSE".equals(getAuth_Reversal_Strategy())){
        if(YFCCommon.equals(getPayment_Type_Group(), "CUSTOMER_ACCOUNT")){
          throwAuthReversalNotAllowedException();
        }
        if(YFCCommon.equals(getCharge_Instead_Of_Auth(), "Y")){
          throwAuthReversalNotAllowedException();
        }
        for(int i = 0; i < validAuthReversalStrategies.length; ++i){
          if(getAuth_Reversal_Strategy().equals(validAuthReversalStrategies[i])){
            return;
          }
        }
        throwInvalidAuthReversalException();
    }
  }
  private void throwAuthReversalNotAllowedException() {
    YFCException ex = new YFCException("OMP711_0002");
    ex.setAttribute("PaymentTypeGroup", getPayment_Type_Group());
    ex.setAttribute("ChargeInsteadOfAuth", getCharge_Instead_Of_Auth());
    ex.setAttribute("AuthorizationReversalStrategy", getAuth_Reversal_Strategy());
    throw ex;
  }
  private void throwInvalidAuthReversalException(){
    YFCException ex = new YFCException("OMP711_0001");
    ex.setAttribute("AuthorizationReversalStrategy", getAuth_Reversal_Strategy());
    throw ex;
  }
  /* (non-Javadoc)
   * @see com.pelmevel.shared.dbi.YFS_Payment_Type#awaitPaymentInfoBeforeProcessingNewRefund()
   */
  @Override
  public boolean awaitPaymentInfoBeforeProcessingNewRefund() {
    return YFCCommon.equals("Y", getAwait_Info_On_New_Refund());
  }
  /**
   * Compared with case-sensitive equals.
   */
  private final static String validAuthReversalStrategies[] = {
    "NO_REVERSE", "EXPIRED"
  };

  public Double getMin_Charge_Consol_Hours() {
    return getMin_Wait_Time_For_Consol();
  }
  public Double getCashback_Limit() {
    return getCash_Back_Limit();
  }
  /**
   * A missing attribute stays null rather than becoming the text "null"; other values are
   * converted with String.valueOf.
   */
  public String getColumnValue(String xmlName) {
    Object value = getAttrForXMLName(xmlName);
    return value == null ? null : String.valueOf(value);
  }
  /**
   * A null value passes through, while a value of another type throws ClassCastException.
   */
  public <T> T getColumnValue(String xmlName, Class<T> type) {
    return type.cast(getAttrForXMLName(xmlName));
  }
  public boolean isColumnInheritable(String xmlName) {
    return YSCPaymentConfigurationManagerImpl.isColumnInheritable(xmlName);
  }
} // End YFS_Payment_TypeImpl
