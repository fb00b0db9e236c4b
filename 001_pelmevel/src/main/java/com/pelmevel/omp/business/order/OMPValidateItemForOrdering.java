package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.order.manage.YFSOrderValidationIterator;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Iterator;
import java.util.List;

/**
 * This is the class through which OMP validates the item used on an open order.<br/>
 * It is primarily invoked through the API <b>validateItemForOrdering</b>.<br/>
 *
 */
public class OMPValidateItemForOrdering implements YFSAPILiterals,YFSConsts{

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPValidateItemForOrdering.class);
	private boolean isValidationSuccessful = true;
	private boolean bSkipBomValidation = false;
	private boolean bShowValidLines = true;
	private boolean bIsValidationRequired = true;
	

	/** Main entry point of the service */
	public YFCDocument validateItemForOrdering(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {

		cat.beginTimer("validateItemForOrdering");

		YFCDocument outDoc = null;

		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));

		YFCElement rootNode = null;

		try {

			rootNode = inDoc.getDocumentElement();

			if (rootNode == null) {
				throw new YFCException();
			}

			outDoc = processItemValidationForOrdering(oEnv, rootNode, outDoc);

			// A result with no root element is returned as null rather than as an empty document.
			if (outDoc != null && outDoc.getDocumentElement() != null) {
				return outDoc;
			} else {
				return null;
			}

		} catch (YFCException ex) {
			// Marks the failing API on the error before it is thrown again; the timer is stopped
			// in every case.
			ex.setAttribute("SystemError", "validateItemForOrdering");
			throw ex;
		} finally {
			cat.endTimer("validateItemForOrdering");
		}
	}
	/**
	 * This method intialize the objects, call the required methods for validating item against order and creates the output xml
	 * @param  oEnv
	 * @param  root
	 * @param  outDoc
	 * @return
	 */
	public YFCDocument processItemValidationForOrdering(YFSContext oEnv,
			YFCElement root, YFCDocument outDoc) {

		cat.beginTimer("processItemValidationForOrdering");

		// The order is read with NO_WAIT; when it cannot be found an error is thrown naming all
		// four lookup keys.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				root.getAttribute("EnterpriseCode"),
				root.getAttribute("OrderNo"),
				root.getAttribute("OrderHeaderKey"), "NO_WAIT",
				root.getAttribute("DocumentType"), true);

		// Throw exception if the order was not found
		if (oOrder == null) {
			YFCException ex = new YFCException("YFS10003");
			ex.setAttribute("EnterpriseCode", root
					.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderNo", root.getAttribute("OrderNo"));
			ex.setAttribute("DocumentType", root.getAttribute("DocumentType"));
			ex.setAttribute("OrderHeaderKey", root
					.getAttribute("OrderHeaderKey"));
			throw ex;
		}

		// Initialize the required objects
		initialize(oEnv, root, oOrder);

		// Validate the Item against the Order
		if(bIsValidationRequired){
			validateItemOnOrder(oEnv, oOrder);
			outDoc = getOutputXML(oEnv, oOrder, root, outDoc);
		}

		cat.endTimer("processItemValidationForOrdering");

		return outDoc;
	}
	/**
	 * This method initializes local variables like SkipBomValidation & ShowValidLines
	 */
	private void initialize(YFSContext ctx, YFCElement inputXML,
			YFS_Order_Header oOrder) {

		cat.beginTimer("initialize");
		bSkipBomValidation = inputXML.getBooleanAttribute(
				"SkipBOMValidations", false);
		bShowValidLines = inputXML.getBooleanAttribute(
				"ShowValidLines", true);
		
		// Only the exact value N turns validation off; a missing attribute or any other value
		// keeps it on.
		if(inputXML.hasAttribute("ValidateItem") && YFCCommon.equals(inputXML.getAttribute("ValidateItem"), "N")) {
			bIsValidationRequired = false;
		}

		// The item attribute group list is copied onto the order so the item checks run later can
		// read it.
		YFCElement elmItem = inputXML.getChildElement("Item");
		if (!YFCCommon.isVoid(elmItem)) {
			YFCElement elmItemAttrGrpTypeLst = elmItem
					.getChildElement("ItemAttributeGroupTypeList");
			if (!YFCCommon.isVoid(elmItemAttrGrpTypeLst)){
				oOrder.setAttribute("ItemAttributeGroupTypeList",
					elmItemAttrGrpTypeLst);
			}
		}
		cat.endTimer("initialize");
	}

	/**
	 * Iterate through the order line collection and validate the line
	 * 
	 * @param oEnv
	 * @param oOrder
	 */
	public void validateItemOnOrder(YFSContext oEnv, YFS_Order_Header oOrder) {

		cat.beginTimer("validateItemOnOrder");

		// Get the order lines from the order object
		List<YFS_Order_Line> oLineList = oOrder.getOrderLineList();

		// Prices are set before the line loop because the entitlement check on each line may
		// depend on them.
		initializePricesForOrder(oEnv, oOrder, oLineList);

		for (Iterator<YFS_Order_Line> i = oLineList.iterator(); i.hasNext();) {

			YFS_Order_Line oLine = (YFS_Order_Line) i.next();

			// Lines whose status quantity is zero or less are skipped entirely and cannot make the
			// overall result fail.
			if (isLineStatusValidForValidation(oLine)) {

				// Get the Order Line Validator instance and call the individual
				// handles for each validation tasks and set the has valid
				// attribute
				YFSOrderLineValidator oOLV = YFSOrderLineValidator.getInstance();
				oOLV.getAndValidateItemDetails(oEnv, oOrder, oLine, true);

				YFSOrderLineValidator.validateKitCode(oEnv, oLine, true);

				oOLV.validatePricingEntitlementDetails(oEnv, oOrder, oLine,
						true);

				if (bSkipBomValidation == false) {
					oOLV.validateBOMData(oLine, true);
				}

				// A line that passed moves on; any failed line clears the overall flag, which is
				// never set back to true.
				if (oLine.hasValidationSuceeded() != false) {
					continue;
				}

				isValidationSuccessful = false;

			}

		}

		// Validate the order quantity against the item's quantity limits
		if (YFSOrderValidationIterator.validateOrderQuantityLimit(oOrder, true) == false) {

			isValidationSuccessful = false;
		}

		cat.endTimer("validateItemOnOrder");
	}

	/**
	 * Prices the order for validation purposes when extended item validation
	 * is in use and the entitlement strategy considers price.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLineList
	 */
	private void initializePricesForOrder(YFSContext oEnv,
			YFS_Order_Header oOrder, List<YFS_Order_Line> oLineList) {

		cat.beginTimer("initializePricesForOrder");

		if (oLineList.isEmpty() == false) {

			cat.debug("Order has lines");
			
			if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv) == false) {

				boolean sDoextendedValidation = YFSOrderLineValidator.isExtendedValidationEnabled(oEnv,
						oOrder, false);

				if (sDoextendedValidation) {
					YFCDataBuf oDataBuf = new YFCDataBuf();
					oDataBuf.append("EnterpriseCode", oOrder
							.getEnterprise_Code());
					String sEntitlementStrategy = YFSRuleManager
							.getSystemRules(
									oEnv,
									oDataBuf,
									null,
									"ITEM_ENTITLEMENT_STRATEGY");
					cat.debug("Entitlement Strategy is: " + sEntitlementStrategy);

					// Only strategies 02 and 03 lead to pricing the order here; any other value
					// skips pricing.
					if (sEntitlementStrategy.equals("02")
							|| sEntitlementStrategy.equals("03")) {

						// The flag is set to Y only around the pricing call and reset to N right
						// after, so the price is worked out for the entitlement checks alone.
						oOrder
								.setAttribute("DeterminePriceForValidationsOnly", "Y");
						OMPFactory.getInstance().getPricingManager(oEnv,"N")
								.determinePriceForOrder(oEnv, oOrder);
						oOrder
								.setAttribute("DeterminePriceForValidationsOnly", "N");

					} else {
						cat.debug("Not pricing order since entitlements do not consider price");
					}
				} else {
					cat.debug("Not pricing order since extended item validation not in use.");
				}
			} else {
				cat.debug("Not pricing order since deprecated pricing engine in use.");
			}
		} else
			cat.debug("Not pricing order since no lines exist");

		cat.endTimer("initializePricesForOrder");
	}

	/**
	 * Returns the output XML for the service.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param root
	 * @param outDoc
	 * @return
	 */
	public YFCDocument getOutputXML(YFSContext oEnv, YFS_Order_Header oOrder,
			YFCElement root, YFCDocument outDoc) {

		cat.beginTimer("getOutputXML");
		try {

			YFCDataBuf oBuf = new YFCDataBuf();
			oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
			oBuf.append("DocumentType", oOrder.getDocument_Type());

			// Get the template document
			YFCDocument templateDoc = YCPTemplateManager.getInstance()
					.getAPITemplate(oEnv, "validateItemForOrdering",
							root.getOwnerDocument(), oBuf);

			if (templateDoc == null
					|| templateDoc.getDocumentElement() == null) {
				throw new YFCException("YFS10379",
						"validateItemForOrdering");
			}

			if (templateDoc == null) {
				return null;
			}

			YFCElement templateElm = templateDoc.getDocumentElement();

			// A new document is created with the caller's locale only when none was passed in.
			if (outDoc == null) {
				outDoc = YFCDocument.createDocument();
				outDoc.setLocale(oEnv.getYFCLocale());
			}

			YFCElement rs = null;
			YFCElement eOrdLinesTemp = null;

			// When valid lines are hidden, the OrderLines template is taken out before the header
			// is built, so getXML writes no lines, and it is kept for the failed-line pass below.
			if (bShowValidLines == false) {

				eOrdLinesTemp = templateElm.getChildElement("OrderLines");
				if (!YFCCommon.isVoid(eOrdLinesTemp)) {
					templateElm.removeChild(eOrdLinesTemp);
				}
			}

			rs = oOrder.getXML(outDoc, templateElm);

			// Failed lines are added back only when something failed; if all lines passed and
			// valid lines are hidden, the output has no OrderLines element.
			if (isValidationSuccessful == false && bShowValidLines == false) {

				if (!YFCCommon.isVoid(eOrdLinesTemp)) {

					YFCElement elmOrderLines = rs.createChild("OrderLines");
					YFCElement tempOL = eOrdLinesTemp
							.getChildElement("OrderLine");
					// Counts only the lines written, for example 2 failed lines out of 5 give
					// TotalNumberOfRecords 2.
					int iTotalNumOfRecord = 0;

					if (!YFCCommon.isVoid(tempOL)) {

						for (Iterator<YFS_Order_Line> i = oOrder
								.getOrderLineList().iterator(); i.hasNext();) {

							YFS_Order_Line oLine = (YFS_Order_Line) i.next();

							if (oLine.hasValidationSuceeded()) {
								continue;
							}

							YFCElement elmOrdLine = oLine.getXML(outDoc,
									tempOL);
							elmOrderLines.appendChild(elmOrdLine);
							iTotalNumOfRecord++;
						}
					}

					// The count is written only when the root template element asks for
					// TotalNumberOfRecords.
					if (templateElm.hasAttribute("TotalNumberOfRecords")) {
						elmOrderLines.setAttribute("TotalNumberOfRecords",
								iTotalNumOfRecord);
					}
				}
			}

			appendAdditionalInformationToOutput(templateElm, rs);

			outDoc.appendChild(rs);

		} finally{
			cat.endTimer("getOutputXML");
		}

		return outDoc;

	}

	/**
	 * Adds certain attributes to the output XML.
	 * 
	 * @param elemTemplate
	 * @param elemOutput
	 */
	private void appendAdditionalInformationToOutput(YFCElement elemTemplate,
			YFCElement elemOutput) {

		// A missing template or one with no attributes means every attribute is wanted, so
		// HasAnyErrors is then always written.
		boolean bIncludeAllAttributes = ((elemTemplate == null) ? true
				: ((elemTemplate.getAttributes().size() == 0) ? true : false));

		// Yes, we need HasAnyErrors to be added
		if (bIncludeAllAttributes
				|| elemTemplate.hasAttribute("HasAnyErrors")) {

			// HasAnyErrors is the inverse of the overall result: true when any line or the
			// quantity limit check failed.
			elemOutput.setAttribute("HasAnyErrors",
					!isValidationSuccessful);
		}
	}

	/**
	 * Gives the validation result
	 * 
	 * @return Validation result
	 */
	public boolean isValidationSuccessful() {
		return isValidationSuccessful;
	}
	/**
	 * This method checks if line is open for validation, ie. the open line quantity is greater than zero
	 * @param  oLine
	 * @return
	 */
	private static boolean isLineStatusValidForValidation(YFS_Order_Line oLine) {

		cat.beginTimer("isLineStatusValidForValidation");

		try {

			// Loads the line's status records before the status quantity is read.
			oLine.getStatusCollection();

			if (YFCDoubleUtils.lessThanEqualTo(oLine.getStatusQuantity(), 0.0)) {
				return false;
			}

			return true;
		} finally {

			cat.endTimer("isLineStatusValidForValidation");
		}
	}
}
