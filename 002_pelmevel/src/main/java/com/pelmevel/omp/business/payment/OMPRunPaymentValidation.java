/*
 * Validates an order's payments against a payment limit; subclasses supply the validation and
 * domain ids. runPaymentValidation builds an input XML, either from a given entity or from the
 * payments aggregated by paymentStruct. validate then splits that XML into one document per
 * PaymentTypeAggregation child and runs the inherited callAPISequence on each. The current
 * aggregation document is kept in inputDoc, so getTransactionViolationReferences, reached while
 * that call runs, builds its references from that aggregation's type and totals.
 */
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
 * Look at the payments implied or specified in the input and validates the set of payments against
 * a payment limit. The various payment limit related rules or tests are the sub-classes of this.
 */
public abstract class OMPRunPaymentValidation extends OMPOrderOverrideManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPRunPaymentValidation.class);

	protected OMPRunPaymentValidation(YFSContext ctx, String sValidationId, String sDomain,
			YFS_Order_Header oOrder, OMPPaymentMethodGroupingStruct oStruct) {
		// Passing a null struct makes the constructor build and initialise one from the order, so
		// paymentStruct is set either way once construction ends.
		super(ctx, sValidationId, sDomain, oOrder);
		if (oStruct != null)
			paymentStruct = oStruct;
		else {
			paymentStruct = new OMPPaymentMethodGroupingStruct(ctx);
			paymentStruct.init(oOrder);
		}
	}

	protected void runPaymentValidation(YFCEntity entity, String callingOrgCode) {
		cat.beginTimer("runPaymentValidation");
		// When no check is required the input XML is never built; the timer is still ended,
		// because the end call sits outside the condition.
		if (isValidationCheckRequired()) {
			YFCDocument docInput = getInputXml(entity, callingOrgCode);
			validate(docInput);
		}
		cat.endTimer("runPaymentValidation");
	}

	/**
	 * Each aggregation is deep-copied into a fresh document that becomes inputDoc before
	 * callAPISequence runs. Violation references created in that call therefore describe only that
	 * aggregation, and after the loop inputDoc holds the last one. A void input document only
	 * logs.
	 */
	protected void validate(YFCDocument docInput) {
		if (!YFCCommon.isVoid(docInput)) {
			Iterable<YFCElement> inputList = docInput.getDocumentElement().getChildren(
					"PaymentTypeAggregation");
			for (YFCElement inElem : inputList) {
				inputDoc = YFCDocument.createDocument();
				inputDoc.appendChild(inputDoc.importNode(inElem, true));
				callAPISequence(inputDoc);
			}
		} else
			cat.debug("No Validation to run as input document is null or empty");
	}

	protected YFCDocument getInputXml(YFCEntity entity, String callingOrgCode) {
		cat.beginTimer("getInputXml");

		// The input template is looked up per calling organization, so different organizations can
		// shape the input differently.
		YFCDocument sInTemplateXML = getValidation().getInputTemplateDocument(callingOrgCode);
		YFCDocument inputXml = YFCDocument.createDocument();

		// Without an entity, the template drives the aggregated payment list from paymentStruct.
		// If no template exists, the returned document has no root element and validate finds
		// nothing to run.
		if (YFCObject.isVoid(entity)) {
			if (!YFCCommon.isVoid(sInTemplateXML)) {
				YFCElement inputElem = paymentStruct
						.getAggregatedPaymentMethodListXML(sInTemplateXML, getValidationId(),
								getDomainId());
				inputXml.appendChild(inputXml.importNode(inputElem, true));
			}
		} else {
			// With an entity, the entity's own XML, shaped by the template root, becomes the whole
			// input.
			YFCElement inputElem = entity.getXML(inputXml, sInTemplateXML.getDocumentElement());
			inputXml.appendChild(inputXml.importNode(inputElem, true));
		}
		if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
			cat.verbose("Input XML being used: " + inputXml.getString());
		}

		cat.endTimer("getInputXml");
		return inputXml;
	}

	@Override
	protected boolean isInquiry() {
		return false;
		// Payment validation should always be considered as
		// non inquiry.
	}

	/**
	 * Adds the PaymentType and PaymentCardType references and the offline or tender total. For an
	 * aggregation "paymentType:paymentCardType", the totals come from that aggregation and a
	 * PaymentKey reference is added for each of its payments.
	 */
	@Override
	protected List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences() {
		List<YFS_Transaction_Violation_Reference> oTransactionRefs = new ArrayList<YFS_Transaction_Violation_Reference>();
		if ((inputDoc != null) && (paymentStruct != null)) {
			// An empty key means the input has neither PaymentType nor PaymentCardType, so
			// order-level totals and empty type references are used.
			String aggregationType = this.getAggregationType();
			if (YFCCommon.isVoid(aggregationType)) {
				this.addTransactionReference(oTransactionRefs, "PaymentType", "");
				this.addTransactionReference(oTransactionRefs, "PaymentCardType", "");
				if (YFCCommon.equals(this.getValidationId(), "OFFLINE_LIMIT")) {
					this.addTransactionReference(oTransactionRefs, "OfflineTotal", Double
							.toString(paymentStruct.getOfflineTotal()));
				} else if (YFCCommon.equals(this.getValidationId(), "TENDER_LIMIT")) {
					this.addTransactionReference(oTransactionRefs, "TenderTotal", Double
							.toString(paymentStruct.getTenderTotal()));
				}
			} else {
				OMPPaymentMethodGroupingStruct.AggregatePaymentMethodTypeStruct struct = paymentStruct
						.getAggregatePaymentMethodStruct(aggregationType);
				// Every payment in the aggregation gets its own PaymentKey reference below, so one
				// violation can point at several payments.
				List<YFS_Payment> list = paymentStruct.getAggregatedPaymentMethodList(aggregationType);
				this.addTransactionReference(oTransactionRefs, "PaymentType", struct.getPaymenttype());
				this.addTransactionReference(oTransactionRefs, "PaymentCardType", struct.getPaymentcardtype());
				if (YFCCommon.equals(this.getValidationId(), "OFFLINE_LIMIT")) {
					this.addTransactionReference(oTransactionRefs, "OfflineTotal", Double.toString(struct
							.getOfflineTotal()));
				} else if (YFCCommon.equals(this.getValidationId(), "TENDER_LIMIT")) {
					this.addTransactionReference(oTransactionRefs, "TenderTotal", Double.toString(struct
							.getTenderTotal()));
				}
				for (YFS_Payment oPayment : list) {
					this.addTransactionReference(oTransactionRefs, "PaymentKey", oPayment
							.getPayment_Key());
				}
			}
		}
		return oTransactionRefs;
	}

	/**
	 * Builds the key used by paymentStruct, for example PaymentType "CHECK" with PaymentCardType
	 * "VISA" gives "CHECK:VISA", only a card type "VISA" gives ":VISA", and neither gives "".
	 */
	private String getAggregationType() {
		String paymentType = inputDoc.getDocumentElement().hasAttribute(
				"PaymentType") ? inputDoc.getDocumentElement().getAttribute(
				"PaymentType") : null;
		String paymentCardType = inputDoc.getDocumentElement().hasAttribute(
				"PaymentCardType") ? inputDoc.getDocumentElement().getAttribute(
				"PaymentCardType") : null;
		String type = YFCCommon.isVoid(paymentType) ? "" : paymentType;
		type += YFCCommon.isVoid(paymentCardType) ? "" : ":" + paymentCardType;
		return type;
	}

	private void addTransactionReference(
			List<YFS_Transaction_Violation_Reference> oTransactionRefs, String name, String value) {
		YFS_Transaction_Violation_Reference oTranRef = createTransactionReference(name, value);
		oTransactionRefs.add(oTranRef);
	}

	protected abstract String getValidationId();

	protected abstract String getDomainId();

	/**
	 * Shared with subclasses and read by getTransactionViolationReferences for the type and limit
	 * totals.
	 */
	protected OMPPaymentMethodGroupingStruct paymentStruct = null;
	/**
	 * Set by validate for each aggregation in turn; it stays null until validate has run at least
	 * one aggregation, and getTransactionViolationReferences returns an empty list while it is
	 * null.
	 */
	protected YFCDocument inputDoc = null;
}
