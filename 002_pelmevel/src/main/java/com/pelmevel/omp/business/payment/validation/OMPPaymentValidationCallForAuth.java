/*
 * Runs the call-for-authorization payment validation in the PAYMENT_PROCESSING domain for one
 * entity and reports that entity's key as the violation reference. runValidation must run first:
 * it records the entity's primary key in pk and then starts the parent's payment validation. When
 * validate is invoked with an input document, it keeps the document and passes it to
 * callAPISequence. getTransactionViolationReferences relies on both pieces of state.
 */
package com.pelmevel.omp.business.payment.validation;

import com.pelmevel.omp.business.payment.OMPRunPaymentValidation;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

public class OMPPaymentValidationCallForAuth extends OMPRunPaymentValidation {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPPaymentValidationCallForAuth.class);

	public static final String VALIDATION_ID = "CALL_FOR_AUTHORIZATION";

	public static final String DOMAIN_ID = "PAYMENT_PROCESSING";

	@Override
	public String getValidationId() {
		return VALIDATION_ID;
	}

	@Override
	public String getDomainId() {
		return DOMAIN_ID;
	}

	/**
	 * Primary key of the last entity validated. It is null until runValidation runs and is
	 * overwritten by each later call.
	 */
	private String pk = null;

	public OMPPaymentValidationCallForAuth(YFSContext ctx,
			YFS_Order_Header oOrder, OMPPaymentMethodGroupingStruct oStruct,
			boolean allowTransaction) {
		super(ctx, VALIDATION_ID, DOMAIN_ID, oOrder, oStruct);
		// Passes the caller's allowTransaction flag on to the parent.
		super.setDoAllowTransaction(allowTransaction);
	}

	public void runValidation(YFCEntity entity, String callingOrgCode) {
		cat.beginTimer("runValidationForCallForAuth");
		// Stored before the validation starts, so that references built afterwards carry this
		// entity's key.
		pk = entity.getPrimaryKey();
		runPaymentValidation(entity, callingOrgCode);
		cat.endTimer("runValidationForCallForAuth");
	}

	@Override
	protected void validate(YFCDocument docInput) {
		// Kept in the inherited inputDoc field, which decides whether any reference is returned.
		inputDoc = docInput;
		callAPISequence(docInput);
	}

	@Override
	protected List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences() {
		List<YFS_Transaction_Violation_Reference> oTransactionRefs = new ArrayList<YFS_Transaction_Violation_Reference>();
		// Without an input document the list is empty rather than null. With one, it holds a
		// single ChargeTransactionKey reference valued with pk.
		if (inputDoc != null) {
			YFS_Transaction_Violation_Reference oTranRef = YFS_Transaction_Violation_Reference
					.newInstance(getContext());
			oTranRef.setReference_Name("ChargeTransactionKey");
			inputDoc.getDocumentElement();
			oTranRef.setReference_Value(pk);
			oTransactionRefs.add(oTranRef);
		}

		return oTransactionRefs;
	}

}
