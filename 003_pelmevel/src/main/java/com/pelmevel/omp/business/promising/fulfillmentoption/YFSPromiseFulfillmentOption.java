/*
 * Works out, for each evaluate option in a request, which input promise lines could be fulfilled
 * that way. It records the promise engine's results on the original lines and renders the header
 * through the API's output template. The entry point checks the raw XML, reads it into a read-only
 * promise header, links bundle parents to children, then walks the evaluate options. For each
 * option, applicable original lines are copied into working lines carrying the option's delivery
 * attributes, and the promise graph is built. Nodes are found and choices saved back onto the
 * originals. The header's working lists are shared across options, so after each option that ran
 * the engine they are cleared before the next option adds its lines.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods and a logger; the public constructor does nothing.
 */
public class YFSPromiseFulfillmentOption {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOption.class);
	public YFSPromiseFulfillmentOption() {
	}

	/**
	 * Throws YFS10513 when OrganizationCode is void, OMP10092 for a line with no usable quantity,
	 * and YFS10379 when no output template is configured for this API name.
	 */
	public static YFCDocument getFulfillmentOptionsForLines(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {
		// The whole input is printed only under verbose logging, so the string conversion costs
		// nothing otherwise.
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(inDoc.toString());
		}
		String sApiName = "getFulfillmentOptionsForLines";
		YFCElement root = inDoc.getDocumentElement();
		YFSPromiseHeaderFulfillmentOption promiseHeader = new YFSPromiseHeaderFulfillmentOption();

		promiseHeader.setContext(oEnv);
		promiseHeader.setCallingApi(sApiName);
		// Both checks run on the raw XML before readXML, so a bad request fails before any promise
		// line objects are built.
		validateMandatoryAttrInRoot(oEnv, root);
		validateRequiredQty(oEnv, root);
		promiseHeader.readXML(root);
		// Read-only mode is switched on only after the XML has been read into the header.
		promiseHeader.setReadOnlyMode(true);
		// Link bundle parents with their children.
		OMPPromiseFulfillmentOptionUtil.updateBundleParentsWithChildren(promiseHeader,
				promiseHeader.getColOriginalPromiseLineList());
		// Runs every option against the header, leaving each option's results on the original
		// lines for getXML to render.
		processEvaluateOptions(oEnv, promiseHeader);
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		// The template's root element controls which parts of the header getXML writes into the
		// output document.
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, sApiName, null, null);
		if (templateDoc == null) {
			throw new YFCException("YFS10379", sApiName);
		}

		YFCElement templateRootNode = templateDoc.getDocumentElement();
		YFCElement element = promiseHeader.getXML(outDoc, templateRootNode);
		outDoc.appendChild(element);
		return outDoc;
	}

	private static void validateMandatoryAttrInRoot(YFSContext oEnv,
			YFCElement root) {
		// Only presence is checked here; the code is not looked up.
		if (YFCCommon.isVoid(root.getAttribute("OrganizationCode")))
			throw new YFCException("YFS10513");// OrgCodeRequired
	}
	
	/**
	 * Lines that carry an OrderLine child are skipped. Any other line fails when RequiredQty is
	 * missing or not above zero, unless it names a BundleParentLineId and has a positive KitQty.
	 * Example: a component with RequiredQty 0 and KitQty 2 passes; the same line with KitQty 0
	 * fails, and a line with no parent and no RequiredQty fails.
	 */
	private static void validateRequiredQty(YFSContext oEnv, YFCElement root) {
		YFCElement ePromiseLineList = root.getChildElement("PromiseLines");
		if (ePromiseLineList != null) {
			for (Iterator i = ePromiseLineList.getChildren(); i.hasNext();) {
				YFCElement ePromiseLineElement = (YFCElement) i.next();
				if ((ePromiseLineElement != null)
						&& (ePromiseLineElement
								.getChildElement("OrderLine") == null)) {
					boolean bRequiredQtyValidationFailed = false;
					
					// Line level required qty validation.
					bRequiredQtyValidationFailed = !ePromiseLineElement.hasAttribute("RequiredQty") ||
					// Fail a line if qty <= 0.
							(ePromiseLineElement.hasAttribute("RequiredQty") && YFCDoubleUtils
									.lessThanEqualTo(ePromiseLineElement.getDoubleAttribute("RequiredQty"), 0.0));
								
					// Bundle component validation.
					if (bRequiredQtyValidationFailed && !YFCCommon.isVoid(ePromiseLineElement.getAttribute("BundleParentLineId"))) {
						// KitQty defaults to 0.0 when absent, so a component with neither quantity
						// still fails.
						bRequiredQtyValidationFailed = YFCDoubleUtils.lessThanEqualTo(ePromiseLineElement.getDoubleAttribute("KitQty", 0.0), 0.0);
					}

					if (bRequiredQtyValidationFailed) {
						// The error names the offending line and both quantities so the message
						// can show why it failed; the first bad line stops the whole call.
						YFCException ex = new YFCException("OMP10092");
						ex.setAttribute("LineId", ePromiseLineElement
								.getAttribute("LineId"));
						ex.setAttribute(
								"RequiredQty",
								String.valueOf(ePromiseLineElement.getDoubleAttribute("RequiredQty")));
						ex.setAttribute("KitQty",
								String.valueOf(ePromiseLineElement.getDoubleAttribute("KitQty")));
						throw ex;
					}
				}
			}
		}
	}

	/**
	 * The list size is read again on every pass, so an option appended to the list while the loop
	 * runs is also processed.
	 */
	private static void processEvaluateOptions(YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption oPromiseHeader) {
		if (oPromiseHeader.getColEvaluateOptionList() == null)
			return;
		for (int i = 0; i < oPromiseHeader.getColEvaluateOptionList().size(); i++) {
			YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption) oPromiseHeader
					.getColEvaluateOptionList().get(i);
			cat.debug("Processing EvaluateOption: " + oEvalOption.toString());

			// When no line applies to this option, the engine and the reset are both skipped.
			boolean bPromissingCallReq = preparePromiseLinesForEvalOption(oEnv,
					oPromiseHeader, oEvalOption);

			if (bPromissingCallReq) {
				// Order matters: nodes are found first, applyChoices reads the resulting best
				// solution, and only then are the working lists cleared.
				YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);
				applyChoices(oEnv, oPromiseHeader, oEvalOption);
				prepareForNextRun(oEnv, oPromiseHeader);
			}
		}
	}

	/**
	 * Returns true only when at least one non-parent line received a working copy. Parent lines
	 * are never copied in the main loop. A parent is first tested as a whole, which also tests
	 * each of its components, and is later copied only if one of its components was copied.
	 */
	private static boolean preparePromiseLinesForEvalOption(YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {

		boolean bPromissingCallReq = false;
		// We need to store first the bundle parent lines to see if the
		// corresponding children lines are to be created or not
		// in the following loop. we should not depend on the order of lines
		// coming.
		Set<String> setBundleParentLineIdsToConsider = new HashSet<String>();
		// Parent ids gathered from copied lines; these parents are copied after the loop.
		Set<String> setBundleParentLineIdsToMakeLinesFor = new HashSet<String>();
		for (YFSPromiseLineFulfillmentOptionImpl oOriginalLine : (List<YFSPromiseLineFulfillmentOptionImpl>) oPromiseHeader
				.getColOriginalPromiseLineList()) {
			if (oOriginalLine.isBundleParent()
					&& isLineApplicableForOption(oPromiseHeader, oOriginalLine,
							oEvalOption)) {
				setBundleParentLineIdsToConsider
						.add(oOriginalLine.getLineId());
			}
		}

		for (Iterator i = oPromiseHeader.getColOriginalPromiseLineList()
				.iterator(); i.hasNext();) {
			YFSPromiseLineFulfillmentOptionImpl oOriLine = (YFSPromiseLineFulfillmentOptionImpl) i
					.next();
			// Components whose parent failed the check are dropped even if they would pass on
			// their own.
			if (!oOriLine.isBundleParent()) {
				if (oOriLine.isBundleComponent()
						&& !setBundleParentLineIdsToConsider
								.contains(oOriLine.getBundleParentLineId())) {
					cat.debug("Line: " + oOriLine.getLineId()
							+ " is a component whose parent is not applicable.");
					continue;
				}
			} else
				continue;

			// is line applicable for option.
			if (!isLineApplicableForOption(oPromiseHeader, oOriLine, oEvalOption)) {
				continue;
			}

			// Any copied line that names a parent queues that parent, so bundles get a parent copy
			// alongside their components.
			if (!YFCCommon.isVoid(oOriLine.getBundleParentLineId()))
				setBundleParentLineIdsToMakeLinesFor.add(oOriLine
						.getBundleParentLineId());

			cat.debug("Line: " + oOriLine.getLineId() + " is applicable.");
			// line can have the evaluation option. create the new line for this
			// option
			YFSPromiseLine newLine = createNewPromiseLineForEvalOption(
					oPromiseHeader, oOriLine, oEvalOption);

			// The working copy goes into the header's lines for the engine, while the option is
			// recorded on the original line so its result can be looked up by option number in
			// applyChoices.
			oPromiseHeader.addPromiseLine(newLine);
			oOriLine.addOptionToLine(oEvalOption);
			bPromissingCallReq = true;

		}

		// Parents are copied after all components, so duplicates from several children collapse
		// into one id in the set.
		createNewBundleLinesRecursively(oEnv, oPromiseHeader,
				setBundleParentLineIdsToMakeLinesFor, oEvalOption);

		// The graph is rebuilt from the header's current working lines even when no line applied.
		YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv,
				oPromiseHeader, true);

		cat.debug("Promissing call required = " + bPromissingCallReq);
		return bPromissingCallReq;

	}

	/**
	 * This method creates new lines for the bundle parent ids passed. Along with the
	 * line, it also creates new lines for the bundle parent ids of the new lines
	 * created if any.
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param setBundleParentLineIdsToMakeLinesFor
	 * @param oEvalOption
	 */
	private static void createNewBundleLinesRecursively(
			YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			Set<String> setBundleParentLineIdsToMakeLinesFor,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		// Example: bundle A holds bundle B, which holds item C. When C is copied, the set is {B}.
		// B gets a copy, and since B is itself a component, A is queued for the next level. A gets
		// a copy, nothing more is queued, and the recursion stops.
		cat.debug("enter createNewBundleLinesRecursively");
		Set<String> sBundleParentsIdsrecurive = new HashSet<String>();
		for (String sBundleParentIds : setBundleParentLineIdsToMakeLinesFor) {
			cat.debug("Processing lineid: " + sBundleParentIds);
			YFSPromiseLine oExisitingLine = oPromiseHeader
					.getPromiseLine(sBundleParentIds);
			// A parent that already has a working line is not copied again, which keeps shared
			// parents and repeated ids from producing duplicates.
			if (oExisitingLine == null) {
				YFSPromiseLineFulfillmentOptionImpl oOriLine = (YFSPromiseLineFulfillmentOptionImpl) oPromiseHeader
						.getPromiseLineWithLineId(sBundleParentIds);
				YFSPromiseLine newLine = createNewPromiseLineForEvalOption(
						oPromiseHeader, oOriLine, oEvalOption);
				oPromiseHeader.addPromiseLine(newLine);
				cat.debug("Adding promiseline:" + newLine.toString());
				oOriLine.addOptionToLine(oEvalOption);
				// check if this parent line is itself a component. if so,
				// collect its parent id for recursive logic.
				if (oOriLine.isBundleComponent() && oOriLine.isBundleParent())
					sBundleParentsIdsrecurive
							.add(oOriLine.getBundleParentLineId());
			}
		}
		if (sBundleParentsIdsrecurive.size() > 0) {
			createNewBundleLinesRecursively(oEnv, oPromiseHeader,
					sBundleParentsIdsrecurive, oEvalOption);
		}

		cat.debug("end createNewBundleLinesRecursively");
	}

	/**
	 * Checks run in order and the first failure returns false. First, the option's explicit line
	 * list. Then the delivery method allowed by the item or override. For a bundle parent, each
	 * component through the same checks. Then cash-and-carry order lines, a missing item for any
	 * method but SHP, and a DEL option on an item whose IsDeliveryAllowed is M.
	 */
	private static boolean isLineApplicableForOption(
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			YFSPromiseLineFulfillmentOptionImpl oOriLine,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		cat
				.debug("Checking if line is applicable LineId: "
						+ oOriLine.getLineId());
		// A null list means the option applies to every line; otherwise only listed line ids pass.
		// Components are checked through this same rule, so a parent passes only if its components
		// are listed as well.
		if (oEvalOption.getColAddedForLines() != null
				&& !oEvalOption.getColAddedForLines().contains(
						oOriLine.getLineId())) {
			cat.debug("Line: " + oOriLine.getLineId()
					+ " is not applicable - EvaluateOption was not added for line.");
			return false;
		}

		// check eval option applicable for this line. eg. ship to store
		// applicable on line having DeliveryMehod SHP/DEL/PICK
		cat
				.debug("Checking if delivery method of evaluate option is applicable to line");
		if (!isValidEvalOption(oOriLine, oEvalOption)) {
			return false;
		}

		// In case of bundle line, validate the components
		if (oOriLine.isBundleParent()
				&& oOriLine.getSummaryLineChildren() != null) {
			for (YFSPromiseLineFulfillmentOptionImpl oComponent : (Collection<YFSPromiseLineFulfillmentOptionImpl>) oOriLine
					.getSummaryLineChildren()) {
				// One failing component makes the whole parent inapplicable.
				if (!isLineApplicableForOption(oPromiseHeader, oComponent,
						oEvalOption)) {
					return false;
				}
			}
		}

		// a cash-n-carry line is never applicable.
		if (!YFCCommon.isVoid(oOriLine.getOrderLine())
				&& YFCCommon.equals(oOriLine.getOrderLine().getDelivery_Method(), "CARRY")) {
			cat
					.debug("Line: "
							+ oOriLine.getLineId()
							+ " is not applicable - DeliveryMethod is Cash And Carry.");
			return false;
		}
		// if the item is not present, we can only direct ship the item
		if (oOriLine.getItemObject() == null
				&& !YFCCommon.equals(oEvalOption.getDeliveryMethod(),
						"SHP")) {
			cat
					.debug("Line: "
							+ oOriLine.getLineId()
							+ " is not applicable - Item doesn't exist and DeliveryMethod is not "
							+ "SHP" + ".");
			return false;
		}

		// Overriding item.isDeliveryAllowed attribute.
		String isDelAllowed = null;
		if (oOriLine.getOverrideAttr() != null
				&& !YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(
						"IsDeliveryAllowed"))) {
			isDelAllowed = oOriLine.getOverrideAttr().getAttribute(
					"IsDeliveryAllowed");
		} else if (oOriLine.getItemObject() != null)
			isDelAllowed = oOriLine.getItemObject().getIs_Delivery_Allowed();

		// Example: a DEL option, an item flagged M, an evaluation order on the header and no
		// qualifying delivery line elsewhere means the line is rejected. Without an evaluation
		// order the M rule is skipped entirely.
		if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),
				"DEL")
				&& YFCCommon.equals("M", isDelAllowed)
				&& (oPromiseHeader.getEvalOrder() != null)
				&& !hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(
						oEvalOption, oPromiseHeader.getEvalOrder(),
						oPromiseHeader.getColOriginalPromiseLineList())) {
			cat
					.debug("Line: "
							+ oOriLine.getLineId()
							+ " is not applicable - Item's IsDeliveryAllowed=M but there is no line on the order with "
							+ "DeliveryMethod="
							+ "DEL"
							+ " and item's IsDeliveryMethod=Y.");
			return false;
		}
		return true;
	}

	/**
	 * Returns true on the first qualifying line. An order line qualifies when it is in group PROD,
	 * has delivery method DEL and its item allows delivery with Y. A promise line qualifies when
	 * it is merchandise and delivery is Y, checking the override first. Either kind must also
	 * match the option's ship-to person info when the option has one.
	 */
	private static boolean hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(
			YFSPromiseFulfillmentOptionEvalOption oEvalOption,
			YFS_Order_Header oOrder, Collection colPromiseLines) {
		List colOrderLine = oOrder.getOrderLineList();
		for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
					&& YFCCommon.equals("DEL",
							oLine.getDelivery_Method())
					&& YFCCommon.equals("Y", oLine.getItemDetails(false)
							.getIs_Delivery_Allowed())
					&& (oEvalOption.getShipToPersonInfo() == null || ((oEvalOption
							.getShipToPersonInfo() != null)
							&& (oLine.getShipToAddress() != null) && oEvalOption
							.getShipToPersonInfo().getPersonInfoMap().equals(
									oLine.getShipToAddress()
											.getPersonInfoMap())))) {
				return true;
			}
		}

		// Promise lines are checked for item and address only; their delivery method is not
		// compared here.
		Iterator iterPromiseLines = colPromiseLines.iterator();
		while (iterPromiseLines.hasNext()) {
			YFSPromiseLineFulfillmentOptionImpl oPromiseLine = (YFSPromiseLineFulfillmentOptionImpl) iterPromiseLines
					.next();
			String isDelAllowed = null;
			if (oPromiseLine.getOverrideAttr() != null
					&& !YFCCommon.isVoid(oPromiseLine.getOverrideAttr()
							.getAttribute("IsDeliveryAllowed"))) {
				isDelAllowed = oPromiseLine.getOverrideAttr().getAttribute(
						"IsDeliveryAllowed");
			} else if (oPromiseLine.getItemObject() != null)
				isDelAllowed = oPromiseLine.getItemObject()
						.getIs_Delivery_Allowed();

			if (oPromiseLine.isMerchandiseLine()
					&& YFCCommon.equals("Y", isDelAllowed)
					&& (oEvalOption.getShipToPersonInfo() == null || ((oEvalOption
							.getShipToPersonInfo() != null)
							&& oPromiseLine.getShipToPersonInfo() != null && oEvalOption
							.getShipToPersonInfo()
							.getPersonInfoMap()
							.equals(oPromiseLine.getShipToPersonInfo()
									.getPersonInfoMap())))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The copy comes from the original line, takes the option's overrides down through any
	 * children, and is registered with its bundle parent when it is a component.
	 */
	private static YFSPromiseLine createNewPromiseLineForEvalOption(
			YFSPromiseHeaderFulfillmentOption promiseHeader,
			YFSPromiseLineFulfillmentOptionImpl oOriginalLine,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {

		YFSPromiseLineImpl oNewLine = oOriginalLine.getNewPromiseLine();
		overrideAttrWithEvalOption(promiseHeader, oNewLine, oEvalOption);

		cat.debug("Added a new line to be solved: " + oNewLine.getLineId());

		if (oNewLine.isBundleComponent())
			promiseHeader.addBundleComponentToBundleParent(oNewLine);

		// DEL copies get a proxy delivery service line. The engine sources through the proxy
		// instead of the copy, and the proxy is linked both ways.
		if (YFCCommon.equals(oNewLine.getDeliveryMethod(),
				"DEL")) {
			YFSPromiseLine oFakeLine = getFakeDeliveryServiceLine(
					promiseHeader, oNewLine);
			oFakeLine.getPromiseLineExtension().setSupportedLine(oNewLine);
			oNewLine.setSrvcLineUsedForDelivery((YFSPromiseSrvcLine) oFakeLine);
			oNewLine.setProxyPromiseLineForSourcing(oFakeLine);
			// The proxy is kept in a separate list on the header that holds lines used only to
			// find a node.
			promiseHeader.addToPromiseLinesUsedOnlyForFindingNode(oFakeLine);
			cat.debug("Added a fake DS line for Line: " + oNewLine.getLineId());
		}

		return oNewLine;
	}

	/**
	 * The synthetic line copies fulfillment type, level of service, receiving node and ship-to
	 * from the product line. Its delivery window runs from the database date to the high
	 * timestamp, so it puts no date limit on sourcing.
	 */
	private static YFSPromiseSrvcLine getFakeDeliveryServiceLine(
			YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine) {
		YFSPromiseLineImpl line = new YFSPromiseLineImpl(promiseHeader);

		line.setItem_Id("FAKE_DS_ITEM");
		line.setUom("");
		line.setItemGroupCode("DS");
		line.setFulfillmentType(promiseLine.getFulfillmentType());
		line.setLevel_Of_Service(promiseLine.getLevel_Of_Service());
		line.setReceiving_Node(promiseLine.getReceiving_Node());
		line.setShipToPersonInfo(promiseLine.getShipToPersonInfo());
		line.setDeliveryStartTS(promiseHeader.getContext().getDBDate());
		line.setDeliveryEndTS(YTimestamp.getHighTimestamp());
		line.setAggregateServiceLine(true);
		// Sourcing rule expansion is switched off and the line is flagged as a proxy.
		line.getPromiseLineExtension().setSourcingRuleExpansionAllowed(false);
		line.getPromiseLineExtension().setProxyLine(true);
		line.setIsConsolidationAllowedForServiceLine(true);
		return line;
	}

	/**
	 * Only non-void option values overwrite the copy. Level of service is tested against null
	 * instead, so any non-null value, even an empty one, replaces the line's own.
	 */
	private static void overrideAttrWithEvalOption(
			YFSPromiseHeaderFulfillmentOption promiseHeader,
			YFSPromiseLineImpl oNewLine,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		if (!YFCCommon.isVoid(oEvalOption.getFulfillmentType()))
			oNewLine.setFulfillmentType(oEvalOption.getFulfillmentType());
		if (oEvalOption.getLevel_Of_Service() != null)
			oNewLine.setLevel_Of_Service(oEvalOption.getLevel_Of_Service());
		if (!YFCCommon.isVoid(oEvalOption.getDeliveryMethod()))
			oNewLine.setDeliveryMethod(oEvalOption.getDeliveryMethod());
		if (!YFCCommon.isVoid(oEvalOption.getCarrierServiceCode()))
			oNewLine.setCarrier_Service_Code(oEvalOption
					.getCarrierServiceCode());
		if (!YFCCommon.isVoid(oEvalOption.getShipToPersonInfo()))
			oNewLine.setShipToPersonInfo(oEvalOption.getShipToPersonInfo());

		// set the node on line for pick option
		if (YFCCommon.equals(oNewLine.getDeliveryMethod(),
				"PICK")) {
			// Unless the header allows procurement for pickup, procurement is disabled and the
			// procure-from node is emptied so no procurement source remains.
			if (!promiseHeader.isProcurementAllowedForPickupOption()) {
				oNewLine.setProcurementAllowed(false);
				oNewLine.setProcureFromNode("");
			}

			// A pickup option that names a node pins the copy to that ship node.
			if (!YFCCommon.isVoid(oEvalOption.getNode()))
				oNewLine.setShipnode_Key(oEvalOption.getNode());
		}

		// Children get the same overrides, so every component of a bundle copy carries the
		// option's method, service and address.
		if (oNewLine.isSummaryLine()
				&& oNewLine.getSummaryLineChildren() != null) {
			for (Iterator i = oNewLine.getSummaryLineChildren().iterator(); i
					.hasNext();) {
				YFSPromiseLineImpl oCompLine = (YFSPromiseLineImpl) i.next();
				overrideAttrWithEvalOption(promiseHeader, oCompLine,
						oEvalOption);
			}
		}
	}

	/**
	 * Each working line is matched to its original by the working line's name. Lines with no
	 * original, such as the synthetic delivery proxies, are skipped.
	 */
	private static void applyChoices(YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption oPromiseHeader,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		for (int i = 0; i < oPromiseHeader.getColPromiseLine().size(); i++) {
			YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) oPromiseHeader
					.getColPromiseLine().get(i);
			YFSPromiseLineFulfillmentOptionImpl oOriginalLine = oPromiseHeader
					.getOriginalLine(oLine.getName());
			if (oOriginalLine != null) {
				// The engine's extension from the working line is carried over onto the original
				// before the working lists are cleared.
				oOriginalLine.setPromiseLineExtension(oLine
						.getPromiseLineExtension());
				YFSPromiseFulfillmentOptionResult oOption = oOriginalLine
						.getOption(oEvalOption.getOptionNo());
				if (oOption != null) {

					// Without a best solution no assignments are saved, but the fallback below is
					// still evaluated.
					if (oPromiseHeader.getBestSolution() != null)
						oOption.saveAssignmentsInList(oPromiseHeader
								.getContext(), oPromiseHeader, oPromiseHeader
								.getBestSolution().getSavedChoicesForLine(
										oLine));

					String isShpAllowed = null;
					if (oLine.getOverrideAttr() != null
							&& !YFCCommon.isVoid(oLine.getOverrideAttr()
									.getAttribute("IsShippingAllowed"))) {
						isShpAllowed = oLine.getOverrideAttr().getAttribute(
								"IsShippingAllowed");						
					} else if (oLine.getItemObject() != null)
						isShpAllowed = oLine.getItemObject()
								.getIs_Shipping_Allowed();

					// Example: a DEL option is unavailable for a line whose item has
					// IsShippingAllowed M. The line is queued on the SHP option with the same
					// ship-to, carrier service and level of service, so it is retried as a
					// shipment. Because the option loop re-reads its size, an SHP option appended
					// to the list during this run is also processed.
					if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),
							"DEL")
							&& oOption.isUnavailable()
							&& YFCCommon.equals("M",isShpAllowed)) {
						cat.debug("DEL EvaluateOption is unavailable and item's IsShippingAllowed=M.");
						YFSPromiseFulfillmentOptionEvalOption oSHPEvalOption = oPromiseHeader
								.getEvaluateOptionForSHP(oEvalOption
										.getShipToPersonInfo(), oEvalOption
										.getCarrierServiceCode(), oEvalOption
										.getLevel_Of_Service());
						// Add the oLine to the SHP evaluate option. We pick
						// original line id because the evaluate option is
						// supplied only for original line. The line though that
						// is added to the array list of evaluate option will be
						// new line and hence converting the Lineid to original
						// line id.
						oSHPEvalOption.addLineToColAddedForLines(oOriginalLine
								.getLineId());
						cat
								.debug("Added line to EvaluateOption for SHP."
										+ oEvalOption);
					}
				}
			}
		}
	}

	/**
	 * Clears the working state of the promise header before the next
	 * evaluate option is processed.
	 * 
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void prepareForNextRun(YFSContext oEnv,
			YFSPromiseHeaderFulfillmentOption promiseHeader) {
		cat.debug("prepareForNextRun");
		// The best solution is dropped first so nothing from this option leaks into the next
		// option's applyChoices.
		promiseHeader.setBestSolution(null);
		// node results
		promiseHeader.getSetPromiseLines().clear();
		
		// clear the lists on promise header
		promiseHeader.getColPromiseLine().clear();
		promiseHeader.getColPromiseProdLine().clear();
		promiseHeader.getColPromiseSrvcLine().clear();
		// Bundle component links are rebuilt from the original lines so the next option's copies
		// start from the input structure.
		promiseHeader.resetAllBundleComponentsFromOriLines();
		promiseHeader.getPromiseProdItemMap().clear();
		promiseHeader.getColSupportingPromiseLines().clear();
	}

	/**
	 * Walks every product item in the header's map and resets the quantities on each of its
	 * supplies; items without supplies are skipped.
	 */
	private static void resetSupply(YFSContext env,
			YFSPromiseHeaderFulfillmentOption promiseHeader) {
		Iterator itrItem = promiseHeader.getPromiseProdItemMap().values()
				.iterator();
		while (itrItem.hasNext()) {
			YFSPromiseProdItem oItem = (YFSPromiseProdItem) itrItem.next();
			if (oItem.getColPromiseSupply() != null
					&& oItem.getColPromiseSupply().size() > 0) {
				Iterator itrSupply = oItem.getColPromiseSupply().iterator();
				while (itrSupply.hasNext()) {
					YFSPromiseSupply oSupply = (YFSPromiseSupply) itrSupply
							.next();
					oSupply.resetAllQty();
				}
			}
		}
	}

	/**
	 * Maps the SHP, DEL and PICK methods to the item attribute that governs them. An override
	 * value other than Y or M rejects the line. Only when the override leaves that attribute void
	 * does the item's own allowed-method check decide. Example: a PICK option with an override
	 * IsPickupAllowed of N fails, while M passes this check.
	 */
	private static boolean isValidEvalOption(
			YFSPromiseLineFulfillmentOptionImpl oOriLine,
			YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
		// Item attribute that controls the option's delivery method.
		String sDeliveryAttribute = "";
		if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),"SHP")) {
			sDeliveryAttribute = "IsShippingAllowed";
		} else if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),"DEL"))
			sDeliveryAttribute = "IsDeliveryAllowed";
		else if (YFCCommon.equals(oEvalOption.getDeliveryMethod(),"PICK"))
			sDeliveryAttribute = "IsPickupAllowed";


		if (oOriLine.getOverrideAttr() != null
				&& !YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(
						sDeliveryAttribute))
				&& !YFCCommon.equals("Y", oOriLine.getOverrideAttr()
						.getAttribute(sDeliveryAttribute))
				&& !YFCCommon.equals("M", oOriLine.getOverrideAttr()
						.getAttribute(sDeliveryAttribute))
						 ) {
			cat
					.debug("Line: "
							+ oOriLine.getLineId()
							+ " is not applicable - Item is overridden to not allow DeliveryMethod="
							+ oEvalOption.getDeliveryMethod());
			return false;
		}

		// When there is no item and no override value, neither check applies and the line passes.
		if (oOriLine.getItemObject() != null
				&& (oOriLine.getOverrideAttr() == null || (oOriLine
						.getOverrideAttr() != null && YFCCommon
						.isVoid(oOriLine.getOverrideAttr().getAttribute(
								sDeliveryAttribute))))
				&& !oOriLine.getItemObject().isDeliveryMethodAllowed(
						oEvalOption.getDeliveryMethod())) {
			cat.debug("Line: " + oOriLine.getLineId()
					+ " is not applicable - Item does not allow DeliveryMethod="
					+ oEvalOption.getDeliveryMethod());			
			return false;
		}

		return true;
	}

}
