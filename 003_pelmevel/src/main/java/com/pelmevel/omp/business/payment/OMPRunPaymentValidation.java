package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideManager;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Super class for all payment validations. All payment validations will extend
 * this class and provide the validation context
 */
public abstract class OMPRunPaymentValidation extends OMPOrderOverrideManager {

  // Logging variables
  private static YFCLogCategory cat = YFCLogCategory.instance(OMPRunPaymentValidation.class);

  // Holds the payment information
  protected OMPPaymentMethodGroupingStruct paymentStruct = null;

  // Holds the input xml used in validation
  protected YFCDocument inputDoc = null;

  /**
   * Constructor
   * 
   */
  protected OMPRunPaymentValidation(YFSContext ctx, String sValidationId, 
      String sDomain, YFS_Order_Header oOrder, OMPPaymentMethodGroupingStruct oStruct) {
    super(ctx, sValidationId, sDomain, oOrder);

    // Set the payment struct if explicitly set else create it using OMPPaymentMethodGroupingStruct
    if(oStruct != null) {
      // A supplied struct is used as is; init(oOrder) runs only on the struct built in the else
      // branch.
      paymentStruct = oStruct;
    }
    else {
      paymentStruct = new OMPPaymentMethodGroupingStruct(ctx);
      paymentStruct.init(oOrder);
    }
  }

  /**
   * Driver for the actual payment validation code. Calls the API's based on the input
   * document passed in
   * 
   * @param entity
   */
  protected void runPaymentValidation(YFCEntity entity) {
    cat.beginTimer("runPaymentValidation");

    // Construct the input document based on the template and the entity
    YFCDocument docInput = getInputXml(entity);

    // Call the API
    validate(docInput);
    cat.endTimer("runPaymentValidation");
  }

  /**
   * Calls the API sequence once for each payment type aggregation in the input
   * 
   * @param docInput
   */
  protected void validate(YFCDocument docInput) {
    if(!YFCCommon.isVoid(docInput)) {
      // Call the validation API for each payment type aggregation
      Iterable<YFCElement> inputList = docInput.getDocumentElement().getChildren(
          "PaymentTypeAggregation");
      // Each PaymentTypeAggregation child becomes the root of its own document. The inputDoc field
      // is replaced on every pass, so getTransactionViolationReferences always sees the
      // aggregation currently being validated.
      for(YFCElement inElem : inputList) {
        // Construct the input document
        inputDoc = YFCDocument.createDocument();
        // Deep import is needed because the element belongs to docInput and cannot be appended to
        // another document directly.
        inputDoc.appendChild(inputDoc.importNode(inElem, true));

        // Call the validations for this aggregation
        callAPISequence(inputDoc);
      }
    }
    else {
      cat.debug("No Validation to run as input document is null or empty");
    }
  }

  /**
   * Builds the input document for the validation from the entity or, if there is no
   * entity, from the payment aggregation.
   * 
   * @param entity The entity that is being considered. If this is null, then the input
   *          is built from the payment aggregation using the input template.
   * @return YFCDocument used as the validation input.
   */
  protected YFCDocument getInputXml(YFCEntity entity) {
    cat.beginTimer("getInputXml");
    YFCDocument sInTemplateXML = getValidation().getInputTemplateDocument();
    YFCDocument inputXml = YFCDocument.createDocument();

    // Construct the input xml either from the DB object passed in or from the aggregation
    // provided by OMPPaymentMethodGroupingStruct
    if(YFCObject.isVoid(entity)) {
      // With no entity and no input template, nothing is appended and a document without a root
      // element is returned.
      if (!YFCCommon.isVoid(sInTemplateXML)) {
        YFCElement inputElem = paymentStruct.getAggregatedPaymentMethodListXML(
        		sInTemplateXML, getValidationId(), getDomainId());
        inputXml.appendChild(inputXml.importNode(inputElem, true));
      }
    }
    else {
      // Unlike the aggregation branch, this path needs an input template, since its document
      // element is read without a check.
      YFCElement inputElem = entity.getXML(inputXml, sInTemplateXML.getDocumentElement());
      inputXml.appendChild(inputXml.importNode(inputElem, true));
    }

    // The check avoids building the XML string when verbose logging is off.
    if(cat.isVerboseEnabled()) {
      cat.verbose("Input XML being used: " + inputXml.getString());
    }
    cat.endTimer("getInputXml");

    return inputXml;
  }

  /**
   * Payment validations are never run as inquiries
   */
  @Override
  protected boolean isInquiry() {
    return false;
  }

  /**
   * Returns the violation references for the current aggregation: payment type,
   * card type, the relevant total and the payment keys
   */
  @Override
  protected List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences() {
	List <YFS_Transaction_Violation_Reference> oTransactionRefs = new ArrayList<YFS_Transaction_Violation_Reference>();

    // Get this from the input document
    if(inputDoc != null && paymentStruct != null) {
      // Find the list of payments
      String aggregationType = getAggregationType();

      // Validate the aggregation type
      if(YFCCommon.isVoid(aggregationType)) {
    	// An empty aggregation type means order-level totals: both type references are blank and
    	// the totals come from paymentStruct rather than one aggregation.
    	addTransactionReference(oTransactionRefs, "PaymentType", "");
    	addTransactionReference(oTransactionRefs, "PaymentCardType", "");

        // Only OFFLINE_LIMIT and TENDER_LIMIT add a total reference; other validation ids get the
        // type references alone.
        if(YFCCommon.equals(getValidationId(), "OFFLINE_LIMIT")) {
          addTransactionReference(oTransactionRefs, "OfflineTotal", Double
              .toString(paymentStruct.getOfflineTotal()));
        }
        else if(YFCCommon.equals(getValidationId(), "TENDER_LIMIT")) {
          addTransactionReference(oTransactionRefs, "TenderTotal", Double
              .toString(paymentStruct.getTenderTotal()));
        }
      } else {
    	  // The lookup key is the string built by getAggregationType, so both must use the same
    	  // "type:cardtype" format.
    	  OMPPaymentMethodGroupingStruct.AggregatePaymentMethodTypeStruct struct = 
    		  paymentStruct.getAggregatePaymentMethodStruct(aggregationType);
    	  List<YFS_Payment> list = paymentStruct.getAggregatedPaymentMethodList(aggregationType);

    	  // Add in the different attributes
    	  addTransactionReference(oTransactionRefs, "PaymentType", struct.getPaymenttype());
    	  addTransactionReference(oTransactionRefs, "PaymentCardType", struct.getPaymentcardtype());

    	  if(YFCCommon.equals(getValidationId(), "OFFLINE_LIMIT")) {
    		  addTransactionReference(oTransactionRefs, "OfflineTotal", 
    				  Double.toString(struct.getOfflineTotal()));
    	  } 
    	  else if(YFCCommon.equals(getValidationId(), "TENDER_LIMIT")) {
    		  addTransactionReference(oTransactionRefs, "TenderTotal", 
    				  Double.toString(struct.getTenderTotal()));
    	  }

    	  // Pick all the payment keys that are part of this struct
    	  for(YFS_Payment oPayment : list) {
    		  // One PaymentKey reference is added per payment, so several references can share
    		  // this name.
    		  addTransactionReference(oTransactionRefs, "PaymentKey", oPayment.getPayment_Key());
    	  }
      }
    }
    return oTransactionRefs;
  }

  private String getAggregationType() {
    String paymentType = inputDoc.getDocumentElement().hasAttribute("PaymentType") ? 
                              inputDoc.getDocumentElement().getAttribute("PaymentType") : null;
    String paymentCardType = inputDoc.getDocumentElement().hasAttribute("PaymentCardType") ? 
                              inputDoc.getDocumentElement().getAttribute("PaymentCardType") : null;
    // Example: PaymentType "CREDIT_CARD" with PaymentCardType "PLATINUM" gives
    // "CREDIT_CARD:PLATINUM". Type alone gives "CREDIT_CARD", card type alone gives ":PLATINUM",
    // and neither gives "".
    String type = YFCCommon.isVoid(paymentType) ? "" : paymentType;
    type += YFCCommon.isVoid(paymentCardType) ? "" : (":" + paymentCardType);

    return type;
  }

  private void addTransactionReference(List<YFS_Transaction_Violation_Reference> oTransactionRefs, 
      String name, String value) {
    YFS_Transaction_Violation_Reference oTranRef = createTransactionReference(name, value);
    oTransactionRefs.add(oTranRef);
  }

  // Abstract method that needs to be implemented by the individual validations
  protected abstract String getValidationId();

  // Abstract method that needs to be implemented by the individual validations
  protected abstract String getDomainId();
}
