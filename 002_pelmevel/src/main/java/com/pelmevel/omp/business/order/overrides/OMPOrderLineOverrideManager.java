/*
 * Runs the order-level violation checks for one order line, so validation references can also come
 * from that line and the decision to validate depends on the line's action. The line is kept in a
 * field, set at construction or through setOrderLine. getTransactionViolationReferences first
 * takes the order's references from the parent, then adds one reference for each validation
 * reference name that has a non-null value on the line. shouldValidateBasedOnAction hands the line
 * to the utility check, which also requires the line's order to pass the order-level check.
 */
package com.pelmevel.omp.business.order.overrides;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

public class OMPOrderLineOverrideManager extends OMPOrderOverrideManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderLineOverrideManager.class);

	/**
	 * Line whose attributes supply the extra references; while it is null, only order references
	 * are built and the line check returns false, so no validation APIs run.
	 */
	private YFS_Order_Line _Line = null;

	private OMPOrderLineOverrideManager() {
		super(null, (String) null, null, null);
		_Line = null;
	}

	/**
	 * Protected constructor; allows sub-classes to expose public constructors
	 * 
	 * @param ctx
	 * @param sValidationId
	 */
	protected OMPOrderLineOverrideManager(YFSContext ctx, String sValidationId, String sDomain, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		// Passes a null document type, which the base constructor replaces with the order's own
		// document type.
		this(ctx, sValidationId, sDomain, oOrder, oLine, null);
	}

	protected OMPOrderLineOverrideManager(YFSContext ctx, String sValidationId, String sDomain, YFS_Order_Header oOrder,
			YFS_Order_Line oLine, String docType) {
		super(ctx, sValidationId, sDomain, oOrder, docType);
		_Line = oLine;
	}

	protected YFS_Order_Line getOrderLine() {
		return _Line;
	}

	protected void setOrderLine(YFS_Order_Line oLine) {
		_Line = oLine;
	}

	/**
	 * Get the transaction reference values from the order and the order line
	 * 
	 * @return The transaction violation references with the values of the order
	 *         and order line fields specified by the validation reference names
	 */
	@Override
	protected List<YFS_Transaction_Violation_Reference> getTransactionViolationReferences() {

		// Because this starts from the parent's list, order-level references come first and
		// line-level ones follow; a name with a value on both the order and the line yields two
		// entries.
		List<YFS_Transaction_Violation_Reference> listReferences = super.getTransactionViolationReferences();

		if (null != getOrderLine()) {

			// With no validation, the empty list makes the loop a no-op and only the order
			// references are returned.
			List<YFS_Validation_Reference> listValidationReferences = (getValidation() != null
					? getValidation().getValidation_ReferenceList()
					: new ArrayList<YFS_Validation_Reference>());

			for (YFS_Validation_Reference oValidationReference : listValidationReferences) {

				Object oValue = getOrderLine().getAttrForXMLName(oValidationReference.getReference_Name());

				// Names that have no value on the line are skipped rather than recorded with a
				// null value.
				if (null != oValue) {
					listReferences.add(
							createTransactionReference(oValidationReference.getReference_Name(), oValue));
				}
			}
		}

		return listReferences;
	}
	
	@Override
	protected boolean shouldValidateBasedOnAction() {
		
		// A cancel action skips validation only when the line's ordered quantity is zero; remove,
		// delete or IsDelete "Y" always skip it, as does a failing order-level check.
		return OMPOrderOverrideUtils.shouldValidateBasedOnAction(getOrderLine());
	}
}
