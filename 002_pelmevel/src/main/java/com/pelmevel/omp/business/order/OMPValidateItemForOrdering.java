/*
 * Loads an existing order, runs item, kit, pricing-entitlement and optional BOM checks on its
 * lines and an order-level quantity-limit check, then returns the order as XML shaped by the API
 * output template. The flow is validateItemForOrdering, then processItemValidationForOrdering,
 * then initialize, then validateItemOnOrder, then getOutputXML. The instance fields carry the
 * input flags and the overall pass or fail result between these steps. initialize must run before
 * the other two, because they read the flags it sets.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.omp.business.order.manage.YFSOrderValidationIterator;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation of the validateItemForOrdering API.
 * 
 */
public class OMPValidateItemForOrdering implements YFSAPILiterals, YFSConsts {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPValidateItemForOrdering.class);
	/**
	 * Starts true and is only ever set to false in this class, either by a failing validated line
	 * or by a failed quantity-limit check. getOutputXML reads it to decide line filtering, and
	 * appendAdditionalInformationToOutput reads it to write HasAnyErrors.
	 */
	private boolean isValidationSuccessful = true;
	private boolean bSkipBomValidation = false;
	private boolean bShowValidLines = true;
	/**
	 * Cleared only when the input's ValidateItem is exactly "N". Validation and output building
	 * are then skipped, so the entry point returns null.
	 */
	private boolean bIsValidationRequired = true;
	
	
	/**
	 * This is the entry point to the class. 1)Get Order header information for
	 * the given input 2)Retrieves the order for the given order header key 3)
	 * Validates the retrieved order
	 * 
	 * @param oEnv
	 *            Environment object that encapsulates various information
	 * @param inDoc
	 *            Input XML document
	 * @return Validated order related information
	 * @throws YFCException
	 *             if the input has no root element or validation fails
	 */
	public YFCDocument validateItemForOrdering(YFSContext oEnv,YFCDocument inDoc) throws YFCException {
		cat.beginTimer("validateItemForOrdering");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		YFCDocument outDoc = null;
		YFCElement rootNode = null;
		try {
			rootNode = inDoc.getDocumentElement();
			if (rootNode == null) {
				throw new YFCException();
			}

			// outDoc goes in as null, so the result is either the document built by getOutputXML
			// or null when validation was turned off.
			outDoc = processItemValidationForOrdering(oEnv, rootNode, outDoc);
			if ((outDoc == null) || (outDoc.getDocumentElement() == null)) {
				return null;
			}

			return outDoc;
		} catch (YFCException ex) {
			// Tags every YFCException raised below, including the one for a missing root element,
			// with the API name before rethrowing it.
			ex.setAttribute("SystemError", "validateItemForOrdering");
			throw ex;
		} finally {
			cat.endTimer("validateItemForOrdering");
		}

	}

	public YFCDocument processItemValidationForOrdering(YFSContext oEnv,YFCElement root, YFCDocument outDoc) {
		cat.beginTimer("processItemValidationForOrdering");

		// Looks the order up by enterprise, order number, header key and document type. A null
		// result becomes error YFS10003, carrying those same input values.
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root
				.getAttribute("EnterpriseCode"), // EnterpriseCode
				root.getAttribute("OrderNo"), // OrderNo
				root.getAttribute("OrderHeaderKey"), // OrderHeaderKey
				null,
				root.getAttribute("DocumentType"), // DocumentType
				true
		);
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

		initialize(oEnv, root, oOrder);

		if(bIsValidationRequired)
		{
			// Applied only when the attribute is present, and before validateItemOnOrder, so the
			// header already carries the date of birth while its lines are checked.
			if (root.hasAttribute("CustomerDOB"))
				oOrder.setCustomer_DOB(YDate.newDate(root
					.getAttribute("CustomerDOB")));

			validateItemOnOrder(oEnv, oOrder);
			outDoc = getOutputXML(oEnv, oOrder, root, outDoc);
		}

		cat.endTimer("processItemValidationForOrdering");
		return outDoc;
	}

	private void initialize(YFSContext ctx, YFCElement inputXML,
			YFS_Order_Header oOrder)

	{
		cat.beginTimer("initialize");
		// Defaults are used when an attribute is absent: BOM checks run, and all order lines
		// appear in the output.
		bSkipBomValidation = inputXML.getBooleanAttribute("SkipBOMValidations",false);
		bShowValidLines = inputXML.getBooleanAttribute("ShowValidLines",true);
		if(inputXML.hasAttribute("ValidateItem") && YFCCommon.equals(inputXML.getAttribute("ValidateItem"), "N"))
			bIsValidationRequired = false;
		YFCElement elmItem = inputXML.getChildElement("Item");
		if(!YFCCommon.isVoid(elmItem))
		{
			YFCElement elmItemAttrGrpTypeLst = elmItem.getChildElement("ItemAttributeGroupTypeList");
			if(!YFCCommon.isVoid(elmItemAttrGrpTypeLst))
			{
				// Copies the input's Item/ItemAttributeGroupTypeList element onto the order
				// header. This happens only when both the Item element and the list are present.
				oOrder.setAttribute("ItemAttributeGroupTypeList", elmItemAttrGrpTypeLst);
			}
		}
		cat.endTimer("initialize");
	}

	/**
	 * This method validates the item information of the order lines and the
	 * order quantity limit of the order.
	 * 
	 * @param oEnv
	 *            Environment object that encapsulates various information
	 * @param oOrder
	 *            Order, might contain a list of Line children objects.
	 */
	public void validateItemOnOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.beginTimer("validateItemOnOrder");

		List<YFS_Order_Line> oLineList = oOrder.getOrderLineList();
		// Prices are determined once for the whole order before any line is checked.
		initializePricesForOrder(oEnv,oOrder, oLineList);
		for (Iterator<YFS_Order_Line> i = oLineList.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();

			// Lines whose status quantity is zero or less are skipped entirely, so they can never
			// mark the order as failed.
			if(isLineStatusValidForValidation(oLine))
			{
				YFSOrderLineValidator oOLV = YFSOrderLineValidator.getInstance();
				oOLV.getAndValidateItemDetails(oEnv, oOrder, oLine,true);
				YFSOrderLineValidator.validateKitCode(oEnv, oLine,true);
				oOLV.validatePricingEntitlementDetails(oEnv, oOrder, oLine,true);
				if(!bSkipBomValidation) oOLV.validateBOMData(oLine,true,true);
				
				// A single failing line is enough to mark the whole request as failed.
				if (!oLine.hasValidationSuceeded()) isValidationSuccessful = false;
			}
		}

		// The order-level limit check runs even when no line qualified for line validation.
		if(!YFSOrderValidationIterator.validateOrderQuantityLimit(oEnv, oOrder,true))
			isValidationSuccessful = false;

		cat.endTimer("validateItemOnOrder");
		
	}

	private void initializePricesForOrder(YFSContext oEnv,YFS_Order_Header oOrder,List<YFS_Order_Line> oLineList)
	{
		cat.beginTimer("initializePricesForOrder");

		//only attempt to determine prices on order if the order has lines and deprecated pricing engine not in use.
		if(!oLineList.isEmpty())
		{
			cat.debug("Order has lines");
			if(!OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv))
			{
				// Pricing happens only if all of these hold: the order has lines, the deprecated
				// engine is off, extended validation is enabled, and the entitlement strategy
				// considers price.
				boolean sDoextendedValidation = YFSOrderLineValidator.isExtendedValidationEnabled(oEnv, oOrder,false);
				if(sDoextendedValidation)
				{
					YFCDataBuf oDataBuf = new YFCDataBuf();
					oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Code());
					oDataBuf.append("OrganizationCode", oOrder.getSeller_Organization_Code());
					String sEntitlementStrategy = YCMFactory.getInstance().getItemFactory().getBuyingEntitlementStrategy(oEnv, oOrder.getSellerOrganization());
					if(cat.isDebugEnabled()) cat.debug("Entitlement Strategy is: " +sEntitlementStrategy);
					// Only strategies "02" and "03" trigger pricing. Any other value logs the
					// reason and leaves prices untouched.
					if(sEntitlementStrategy.equals("02")||sEntitlementStrategy.equals("03"))
					{
						// The flag is set to "Y" only for the duration of the pricing call and is
						// reset to "N" right after it.
						oOrder.setAttribute("DeterminePriceForValidationsOnly","Y");
						OMPFactory.getInstance().getPricingManager(oEnv,"N").determinePriceForOrder(oEnv, oOrder);
						oOrder.setAttribute("DeterminePriceForValidationsOnly","N");
					}
					else cat.debug("Not pricing order since entitlements do not consider price");
				}
				else cat.debug("Not pricing order since extended item validation not in use.");
			}
			else cat.debug("Not pricing order since deprecated pricing engine in use.");
		}
		else cat.debug("Not pricing order since no lines exist");

		cat.endTimer("initializePricesForOrder");
	}
	
	public YFCDocument getOutputXML(YFSContext oEnv, YFS_Order_Header oOrder,
			YFCElement root, YFCDocument outDoc) {
		cat.beginTimer("getOutputXML");
		try {
			YFCDataBuf oBuf = new YFCDataBuf();
			// The template lookup is keyed by the order's enterprise key and document type, with
			// the input document passed along.
			oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
			oBuf.append("DocumentType", oOrder.getDocument_Type());

			YFCDocument templateDoc = YCPTemplateManager.getInstance()
					.getAPITemplate(oEnv, "validateItemForOrdering",
							root.getOwnerDocument(), oBuf);

			if ((templateDoc == null)
					|| (templateDoc.getDocumentElement() == null)) {
				throw new YFCException("YFS10379", "validateItemForOrdering");
			}
			if (templateDoc == null) {
				return null;
			}

			YFCElement templateElm = templateDoc.getDocumentElement();
			if (outDoc == null) {
				outDoc = YFCDocument.createDocument();
				outDoc.setLocale(oEnv.getYFCLocale());
			}
			
			YFCElement rs = null;
			YFCElement eOrdLinesTemp = null;
			// When ShowValidLines is false, the OrderLines node is detached from the template, so
			// oOrder.getXML writes no lines. The detached node is kept in eOrdLinesTemp for reuse
			// as the line template.
			if(!bShowValidLines)
			{
				eOrdLinesTemp = templateElm.getChildElement("OrderLines");
				if(!YFCCommon.isVoid(eOrdLinesTemp))
					templateElm.removeChild(eOrdLinesTemp);
			}
			rs = oOrder.getXML(outDoc, templateElm);
			// Lines are rebuilt only when validation failed, valid lines are hidden, and the
			// template had an OrderLines node. Only lines that did not pass are added. For
			// example, with three lines where only the second fails, OrderLines holds one
			// OrderLine and the count is 1.
			if(!isValidationSuccessful && !bShowValidLines && !YFCCommon.isVoid(eOrdLinesTemp))
			{
				YFCElement elmOrderLines = rs.createChild("OrderLines");
				// Without an OrderLine child in the template, an empty OrderLines element is still
				// created.
				YFCElement tempOL = eOrdLinesTemp.getChildElement("OrderLine");
				int iTotalNumOfRecord = 0;
				if(!YFCCommon.isVoid(tempOL))
				{
					for (Iterator<YFS_Order_Line> i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
						YFS_Order_Line oLine = (YFS_Order_Line) i.next();
						if (oLine.hasValidationSuceeded())
							continue;
						
						YFCElement elmOrdLine = oLine.getXML(outDoc, tempOL);
						elmOrderLines.appendChild(elmOrdLine);
						iTotalNumOfRecord++;
					}
				}
				// The count is written only when the template's root element, not its OrderLines
				// node, carries TotalNumberOfRecords.
				if(templateElm.hasAttribute("TotalNumberOfRecords"))
					elmOrderLines.setAttribute("TotalNumberOfRecords", iTotalNumOfRecord);
			}
			// Uses templateElm after OrderLines may have been removed from it. The HasAnyErrors
			// decision depends only on the root element's own attributes.
			appendAdditionalInformationToOutput(templateElm, rs);
			outDoc.appendChild(rs);
			return outDoc;
		} finally{
			cat.endTimer("getOutputXML");
		}
	}

	private void appendAdditionalInformationToOutput(YFCElement elemTemplate,YFCElement elemOutput) {
		// A null template, or one with no attributes, means "include everything", so HasAnyErrors
		// is written. Otherwise it is written only when the template names it.
		boolean bIncludeAllAttributes = elemTemplate == null ? true
				: (elemTemplate.getAttributes().size() == 0);

		if (bIncludeAllAttributes
				|| elemTemplate.hasAttribute("HasAnyErrors")) {
			// The value is the inverse of the success flag, so true means at least one check
			// failed.
			elemOutput.setAttribute("HasAnyErrors", !isValidationSuccessful);
		}
	}
	
	public boolean isValidationSuccessful()
	{
		return isValidationSuccessful;
	}
	
	private static boolean isLineStatusValidForValidation(YFS_Order_Line oLine) {
		cat.beginTimer("isLineStatusValidForValidation");
		try {
		
		oLine.getStatusCollection();
		// Uses a double comparison against zero. A status quantity of 0.0 or -1 gives false and
		// the line is not validated, while 1.0 gives true.
		if (YFCDoubleUtils.lessThanEqualTo(oLine.getStatusQuantity(), 0))
			return false;

		return true;
		}finally{
			cat.endTimer("isLineStatusValidForValidation");
		}
	}
}
