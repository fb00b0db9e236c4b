/*
 * Rewrites an incoming shipment XML tree in place so that it carries resolved keys and none of the
 * attributes the system derives itself. modifyXML is the entry point for the shipment element.
 * Delete and Cancel requests only have their children pruned. Every other action has its
 * additional dates folded into shipment attributes, Replace flags turned into Reset flags, and its
 * carrier, charge, container and date children normalized. Shipment lines and container details
 * are resolved against orders, releases, lines and schedules through YDMCacheUtil, guided by two
 * instance flags set from the shipment's OrderAvailableOnSystem value, so
 * setOrderAvailableOnSystemFlag must run before any helper that reads them.
 * createShipmentLineNodes builds new lines from release statuses, and getPersonInfoKey finds or
 * inserts an address row and returns its key.
 */
package com.pelmevel.ydm.business;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YDMChangeShipmentXML {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMChangeShipmentXML.class.getName());

	/**
	 * An Action of Delete or Cancel short-circuits the method: only the child pruning and the
	 * derived-attribute removal run, so none of the lookups and conversions below happen for those
	 * requests.
	 */
	public void modifyXML(YFSContext oEnv, YFCElement oShipmentElem) {
		if (YFCObject.equals(oShipmentElem.getAttribute("Action"), "Delete")
				|| YFCObject.equals(oShipmentElem.getAttribute("Action"), "Cancel")) {

			modifyXMLForDelete(oEnv, oShipmentElem);
			removeShipmentDerivedAttr(oEnv, oShipmentElem);
			return;
		}

		// Must run before the AdditionalDates child is fetched below: it removes the SHIPMENT and
		// DELIVERY entries after copying their dates, so modifyAdditionalDateXML later sees only
		// the remaining entries.
		resetAdditionalDateXML(oEnv, oShipmentElem);

		// Runs over the whole tree before the child handlers below, some of which remove children
		// such as ScacAndService.
		modifyXMLForReplaceFlag(oEnv, oShipmentElem);

		// A ScacAndService child is converted into SCAC and CarrierServiceCode attributes and then
		// removed; a pair that cannot be resolved throws.
		YFCElement oSCACAndServiceElem = oShipmentElem.getChildElement("ScacAndService");
		if (oSCACAndServiceElem != null)
			modifyShipmentXMLForSCACAndService(oEnv, oShipmentElem, oSCACAndServiceElem);

		YFCElement oShipmentChargesElem = oShipmentElem.getChildElement("ShipmentCharges");
		if (oShipmentChargesElem != null)
			modifyShipmentXMLForCharges(oEnv, oShipmentElem, oShipmentChargesElem);

		YFCElement oShipmentContainersElem = oShipmentElem.getChildElement("Containers");
		if (oShipmentContainersElem != null)
			modifyShipmentXMLForContainers(oEnv, oShipmentElem, oShipmentContainersElem);

		YFCElement oAdditionDatesElem = oShipmentElem.getChildElement("AdditionalDates");
		if (oAdditionDatesElem != null)
			modifyAdditionalDateXML(oEnv, oAdditionDatesElem);

		// Runs last on both paths through this method, so derived totals and status flags never
		// survive modifyXML.
		removeShipmentDerivedAttr(oEnv, oShipmentElem);
	}

	/**
	 * Removes the shipment's children while iterating over them. For Delete every child goes; for
	 * Cancel only ShipmentStatusAudit children stay. The Action is read from the shipment element,
	 * not from the child, on every pass.
	 */
	public void modifyXMLForDelete(YFSContext oEnv, YFCElement oShipmentElem) {
		// On cancel the status audit children are kept, everything else is dropped
		for (Iterator<?> i = oShipmentElem.getChildren(); i.hasNext();) {
			YFCElement oChildElem = (YFCElement) i.next();
			if (YFCObject.equals(oShipmentElem.getAttribute("Action"), "Cancel")
					&& YFCObject.equals(oChildElem.getTagName(), "ShipmentStatusAudit"))
				continue;
			oShipmentElem.removeChild(oChildElem);
		}
	}

	/**
	 * Recursive depth-first walk: a child with Replace="Y" gets Reset=true, and its own children
	 * are visited whether or not it matched. The Replace attribute itself is left in place.
	 * Example: Shipment > ShipmentLines(Replace=Y) > ShipmentLine(Replace=Y) sets Reset on both
	 * elements.
	 */
	public void modifyXMLForReplaceFlag(YFSContext oEnv, YFCElement oParentElem) {

		for (Iterator<?> i = oParentElem.getChildren(); i.hasNext();) {
			YFCElement oChildElem = (YFCElement) i.next();

			if (YFCObject.equals(oChildElem.getAttribute("Replace"), "Y"))
				oChildElem.setAttribute("Reset", true);

			modifyXMLForReplaceFlag(oEnv, oChildElem);
		}
	}

	/**
	 * Instance state shared by the line-resolving methods. It starts true and afterwards holds the
	 * value from the last shipment passed to setOrderAvailableOnSystemFlag on this instance. It is
	 * false only when OrderAvailableOnSystem is N.
	 */
	boolean _bOrderAvailableOnSystem = true;
	/**
	 * True only when OrderAvailableOnSystem is M. Several checks below throw only when this is
	 * false, which lets an M shipment keep lines whose order cannot be found.
	 */
	private boolean _bOrderMayBeOnSystem = true;

	/**
	 * Maps OrderAvailableOnSystem onto the two flags: N gives available=false and may-be=false, M
	 * gives true and true, and Y or any other value, including empty, gives true and false. Each
	 * line-resolving entry point calls this first so the helpers see the current shipment.
	 */
	private void setOrderAvailableOnSystemFlag(YFS_Shipment oShipment) {
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "N"))
			_bOrderAvailableOnSystem = false;
		else
			_bOrderAvailableOnSystem = true;

		if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "M"))
			_bOrderMayBeOnSystem = true;
		else
			_bOrderMayBeOnSystem = false;
	}

	private boolean getOrderAvailableOnSystemFlag() {
		return _bOrderAvailableOnSystem;
	}

	private boolean isOrderMayBeOnSystem() {
		return _bOrderMayBeOnSystem;
	}

	/**
	 * Turns a MarkForAddress child into a MarkForKey attribute. When no MarkForKey is given,
	 * getPersonInfoKey finds or creates the address row for the shipment table and the child is
	 * removed. If a MarkForKey already exists, the child is left in place.
	 */
	public void modifyElemForMarkFor(YFSContext oEnv, YFCElement oElem, YFS_Shipment oShipment) {

		// Mark For Key is not computed when Order Available On System is Yes
		if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
			return;

		YFCElement oMarkForElem = oElem.getChildElement("MarkForAddress");
		if (YFCObject.isVoid(oElem.getAttribute("MarkForKey")) && oMarkForElem != null) {
			// An address that produces no query conditions yields an empty key, which is still
			// written to MarkForKey.
			String sMarkForKey = getPersonInfoKey(oEnv, oMarkForElem, YFS_Shipment.getTableCode());
			oElem.setAttribute("MarkForKey", sMarkForKey);
			oElem.removeChild(oMarkForElem);
		}
	}

	/**
	 * For each ShipmentLine child this stamps the shipment key and document type, decides whether
	 * the line needs order resolution, and if so fills in order, line, release, schedule, item and
	 * requested-tag data. A line already on the shipment, found by indexOf on a temporary
	 * Shipment_Line built from the XML, is skipped unless the ShipmentLines element has Replace=Y.
	 * OverShipQuantity and ParentShipmentLineKey are removed from every ShipmentLine child.
	 */
	public void modifyShipmentLinesNodes(YFSContext oEnv, YFCElement oShipmentLinesElem, YFS_Shipment oShipment,
			boolean confirmShipment) {

		boolean bReplaceFlag = false;
		if (YFCObject.equals(oShipmentLinesElem.getAttribute("Replace"), "Y"))
			bReplaceFlag = true;

		setOrderAvailableOnSystemFlag(oShipment);

		// Find Order Line Schedules for shipment lines
		List<YFS_Order_Line_Schedule> ignoreList = new ArrayList<YFS_Order_Line_Schedule>();

		for (Iterator<?> i = oShipmentLinesElem.getChildren(); i.hasNext();) {

			YFCElement oShipmentLineElem = (YFCElement) i.next();
			if (!YFCObject.equals(oShipmentLineElem.getTagName(), "ShipmentLine"))
				continue;
			boolean bOrderRequired = true;

			// Set only when the shipment already has a key; lines of a new shipment keep whatever
			// ShipmentKey and DocumentType they came with.
			if (!YFCObject.isVoid(oShipment.getShipment_Key())) {
				oShipmentLineElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
				oShipmentLineElem.setAttribute("DocumentType", oShipment.getDocument_Type());
			}

			// A line with neither ShipmentLineNo nor ShipmentLineKey always needs order
			// resolution; otherwise it is compared with the existing lines using the equality
			// Shipment_Line defines.
			if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ShipmentLineNo"))
					&& YFCObject.isVoid(oShipmentLineElem.getAttribute("ShipmentLineKey"))) {
			}

			else {

				YFS_Shipment_Line oTmpShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
				cat.debug("oShipmentLineElem:" + oShipmentLineElem);
				oTmpShipmentLine.setAttributes(oShipmentLineElem);

				int iIndex = oShipment.getShipmentLineList().indexOf(oTmpShipmentLine);
				cat.debug("iIndex: " + iIndex);
				if (iIndex >= 0)
					bOrderRequired = false;

			}

			// Cancel and Delete lines lose their Quantity here, so a quantity supplied with them
			// is not passed on.
			if (YFCObject.equals(oShipmentLineElem.getAttribute("Action"), "Cancel")
					|| YFCObject.equals(oShipmentLineElem.getAttribute("Action"), "Delete"))
				oShipmentLineElem.removeAttribute("Quantity");

			if (bOrderRequired || bReplaceFlag) {

				// Set for the duration of the lookups in this block and removed again after
				// modifyElemForMarkFor.
				oShipmentLineElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				cat.debug("requires order");

				YFS_Order_Header oOrderHeader = null;
				YFS_Order_Line oOrderLine = null;
				// When OrderAvailableOnSystem is N, the order keys are blanked instead of looked
				// up, so oOrderLine stays null and the schedule and item derivation below are
				// skipped.
				if (getOrderAvailableOnSystemFlag()) {
					// setOrder can return null without throwing for M or N shipments; the line
					// then carries no order data and request-tag handling falls to the branches
					// without an order line.
					oOrderHeader = setOrder(oEnv, oShipmentLineElem, oShipment);

					if (oOrderHeader != null) {
						// setOrderLine looks up only when PrimeLineNo or SubLineNo is missing and
						// an OrderLineKey is given; otherwise it returns null, and the
						// YDMCacheUtil lookup below tries again using the line's attributes.
						oOrderLine = setOrderLine(oEnv, oShipmentLineElem, oOrderHeader);
						// 1) try to find using the given keys
						if (oOrderLine == null) {

							if (oOrderHeader == null)
								oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLineElem);

							if (oOrderHeader != null) {
								oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLineElem, oOrderHeader);
							}

						} // if (oOrderLine == null) {
						// A line still not found throws unless the shipment is M; an M line
						// carries on without order line data.
						if (oOrderLine == null && !isOrderMayBeOnSystem()) {
							YFCException yex = new YFCException("YFS10009", oShipmentLineElem.getString());
							yex.setAttribute("PrimeLineNo", oShipmentLineElem.getAttribute("PrimeLineNo"));
							yex.setAttribute("SubLineNo", oShipmentLineElem.getAttribute("SubLineNo"));
							yex.setAttribute("OrderLineKey", oShipmentLineElem.getAttribute("OrderLineKey"));
							throw yex;
						}

						/*
						 * Lines with delivery method DEL are rejected unless the document
						 * allows releases for products being delivered.
						 */
						if (!YFCCommon.isVoid(oOrderLine)) {
							if (!oOrderHeader.getDocument().createReleaseForProductsBeingDelivered()) {
								if (YFCCommon.equals(oOrderLine.getDelivery_Method(), "DEL")) {
									YFCException e = new YFCException("YFS10009", oShipmentLineElem.getString());
									e.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
									throw e;
								}
							}

							// The resolved key overwrites any supplied OrderLineKey, so
							// setOrderRelease and the schedule lookup below work from the same
							// line.
							oShipmentLineElem.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
							setOrderRelease(oEnv, oShipmentLineElem, oOrderHeader, oShipment);
						} // if (oOrderLine != null) {
					} // if (oOrderHeader != null) {
				} // if(getOrderAvailableOnSystemFlag)
				else {
					// The keys are set to empty strings rather than removed, so any order keys
					// supplied for an N shipment do not pass through.
					oShipmentLineElem.setAttribute("OrderHeaderKey", "");
					oShipmentLineElem.setAttribute("OrderReleaseKey", "");
					oShipmentLineElem.setAttribute("OrderLineKey", "");
				}

				if (oOrderLine != null) {
					// TranId;
					String sTranId = YDMInventoryUtil.getTranIdForPickupStatuses(oEnv, oShipment.isNewRecord(),
							confirmShipment, oShipment.getDocument_Type(), oShipment.getAction(),
							oShipmentLineElem.getAttribute("Action"), null);

					// The transaction id depends on whether the shipment is new, whether this is a
					// confirm, and the shipment and line actions. The release key read here is the
					// one setOrderRelease has just written, which may be empty.
					YFS_Order_Line_Schedule ols = YDMInventoryUtil.getOrderLineScheduleForShipmentLine(oEnv, ignoreList,
							sTranId, oOrderLine,
							oShipmentLineElem.getAttribute("OrderReleaseKey"), oShipmentLineElem,
							oShipment);

					if (ols != null)
						oShipmentLineElem.setAttribute("OrderLineScheduleKey",
								ols.getPrimaryKey());

					// Item data falls back in two steps: a value on the line wins, then the
					// matched schedule, then the order line. ItemID and ProductClass are filled
					// together, so a supplied ItemID keeps its own ProductClass even when that is
					// empty.
					if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))) {
						String itemId = ols == null ? oOrderLine.getItem_Id() : ols.getItem_Id();
						String pc = ols == null ? oOrderLine.getProduct_Class() : ols.getProduct_Class();
						if (YFCLogUtil.isDebugEnabled())
							cat.debug("Setting Item Id, pc from Orderline " + itemId + " " + pc);

						oShipmentLineElem.setAttribute("ItemID", itemId);
						oShipmentLineElem.setAttribute("ProductClass", pc);

					}

					// UnitOfMeasure is checked separately from ItemID, so a line that gave only an
					// ItemID still gets its unit from the schedule or the order line.
					if (YFCObject.isVoid(oShipmentLineElem.getAttribute("UnitOfMeasure"))) {
						String uom = ols == null ? oOrderLine.getUom() : ols.getUom();
						if (YFCLogUtil.isDebugEnabled())
							cat.debug("Setting Uom from Orderline " + uom);

						oShipmentLineElem.setAttribute("UnitOfMeasure", uom);
					}

				} // if (oOrderLine != null) {

				/**** Request Tag Changes ******/
				String sTagNoFromXML = oShipmentLineElem.getAttribute("RequestedTagNo");
				// 1. If requested tag attributes are given and Requested Tag No
				// is not entered, the tag is looked up from the inventory
				// attributes (Item ID is then mandatory).
				// 2. Otherwise the requested tag is created from the order line.
				if (IfReqTagGiven(oShipmentLineElem)) {
					// When a RequestedTagNo is supplied, the given tag attributes are kept and
					// nothing is looked up.
					if (YFCObject.isVoid(sTagNoFromXML)) {

						// ItemID may already have come from the schedule or order line above, so
						// this throws only when neither the input nor the order supplied one.
						if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))) {
							YFCException yex = new YFCException("YFS10050");
							yex.setAttribute("ShipmentLineNo",
									oShipmentLineElem.getAttribute("ShipmentLineNo"));
							yex.setAttribute("ShipmentLineKey",
									oShipmentLineElem.getAttribute("ShipmentLineKey"));
							throw yex;
						}

						YDMTagUtils.getRequestedTagFromInv(oEnv, oShipment,oShipmentLineElem);
					}
				} // IfReqTagGiven
				else {
					// A ShipmentLineInvAttRequest whose attributes are all void is removed before
					// the tag is rebuilt from the order line; without an order line no tag is
					// created.
					YFCElement oReqTagElem = oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");
					if (oReqTagElem != null)
						oShipmentLineElem.removeChild(oReqTagElem);

					if (oOrderLine != null)
						YDMTagUtils.createReqTagFromOrderLine(oEnv, oOrderLine, oShipmentLineElem);
				}

				/**** Request Tag Changes ******/

				modifyElemForMarkFor(oEnv, oShipmentLineElem, oShipment);
				// Removes the EnterpriseCode set at the start of this block, so it is not left on
				// resolved lines.
				oShipmentLineElem.removeAttribute("EnterpriseCode");
			}
			// Done for every ShipmentLine child, whether or not it went through order resolution.
			oShipmentLineElem.removeAttribute("OverShipQuantity");
			oShipmentLineElem.removeAttribute("ParentShipmentLineKey");

		}
	}

	/**
	 * True when the ShipmentLineInvAttRequest child has at least one non-void attribute or,
	 * failing that, its Extn child does. Example: a request with A="" and an Extn with B="1" gives
	 * true through Extn; a missing request or all-void attributes give false.
	 */
	private static boolean IfReqTagGiven(YFCElement oShipmentLineElem) {
		boolean bReqTagGiven = false;
		YFCElement oReqTagElem = oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");
		if (oReqTagElem != null) {
			for (Iterator<?> i = oReqTagElem.getAttributes().values().iterator(); i.hasNext();) {
				if (!YFCObject.isVoid((String) i.next())) {
					bReqTagGiven = true;
					break;
				}
			}
			if (!bReqTagGiven && oReqTagElem.getChildElement("Extn") != null) {
				for (Iterator<?> i = oReqTagElem.getChildElement("Extn").getAttributes().values()
						.iterator(); i.hasNext();) {
					if (!YFCObject.isVoid((String) i.next())) {
						bReqTagGiven = true;
						break;
					}
				}
			}
		} // if (oReqTagElem != null) {
		return bReqTagGiven;
	}

	/**
	 * Resolves the release for a line and writes its ReleaseNo, OrderHeaderKey, OrderReleaseKey
	 * and LevelOfService, or blanks OrderReleaseKey when none is found. With ReleaseNo missing or
	 * 0, the lookup goes by OrderReleaseKey, then by ShipAdviceNo at the shipment's node; a
	 * positive ReleaseNo is looked up only when a release key or an order header is present.
	 */
	private void setOrderRelease(YFSContext oEnv, YFCElement oShipmentLineElem, YFS_Order_Header oOrderHeader, YFS_Shipment oShipment) {
		long lReleaseNo = oShipmentLineElem.getLongAttribute("ReleaseNo", 0);
		String sOrderReleaseKey = oShipmentLineElem.getAttribute("OrderReleaseKey");

		YFS_Order_Release oOrderRelease = null;

		// 0 is the default for a missing attribute, so an absent ReleaseNo and an explicit 0 both
		// take this branch.
		if (lReleaseNo == 0) {
			if (!YFCObject.isVoid(sOrderReleaseKey)) {
				oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oShipmentLineElem, oOrderHeader);
				// A release key that does not resolve throws only when the order is on the system;
				// for N the key is blanked at the end instead.
				if(oOrderRelease == null && getOrderAvailableOnSystemFlag()){
					throw new YFCException("YFS10128", oShipmentLineElem.getString());
				}
			}
			// Look up the release by ship advice number
			else if (!YFCCommon.isVoid(oShipmentLineElem.getAttribute("ShipAdviceNo"))) {

				// The release found by advice number must belong to the same order as any
				// OrderHeaderKey already on the line; a mismatch throws unless the shipment is N.
				oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv, oShipmentLineElem.getAttribute("ShipAdviceNo"), oShipment.getShipnode_Key());
				if(oOrderRelease != null){
					if (!YFCCommon.isVoid(oShipmentLineElem.getAttribute("OrderHeaderKey"))
							&& !YFCCommon.equals(oShipmentLineElem.getAttribute("OrderHeaderKey"), oOrderRelease.getOrder_Header_Key())){
						if (getOrderAvailableOnSystemFlag())
							throw new YFCException("YDM75_00001", oShipmentLineElem.getString()); // Input is not correct
					}
				} else{
					// No release for the advice number throws only when the shipment is neither M
					// nor N.
					if (getOrderAvailableOnSystemFlag() && !isOrderMayBeOnSystem())
						throw new YFCException("YDM75_00001", oShipmentLineElem.getString()); // Input is not correct
				}
			}
		} // lRelease No==0
		else {
			// A negative ReleaseNo with no release key, or any ReleaseNo without a header, leaves
			// the release unresolved, and the key is blanked below.
			if (!YFCObject.isVoid(sOrderReleaseKey) || (((oOrderHeader != null) && (lReleaseNo > 0)))) {
				oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oShipmentLineElem, oOrderHeader); // We have the data to find Order Release.
			} // if (!YFCObject.isVoid(sOrderreleaseKey) || (((oOrderHeader !=
				// null) && (lReleaseNo > 0))))
		} // else get oOrderRelease

		// The release's own values overwrite any ReleaseNo or OrderHeaderKey the line carried.
		if (oOrderRelease != null) {
			oShipmentLineElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
			oShipmentLineElem.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
			oShipmentLineElem.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
			oShipmentLineElem.setAttribute("LevelOfService", oOrderRelease.getLevel_Of_Service());
		} else
			oShipmentLineElem.setAttribute("OrderReleaseKey", "");
	}

	/**
	 * Looks up the order line only when the line number pair is incomplete and an OrderLineKey is
	 * present, then copies PrimeLineNo, SubLineNo and LevelOfService from it. Otherwise it returns
	 * null without a lookup. Example: OrderLineKey given, PrimeLineNo=2, SubLineNo absent: the
	 * line is looked up and SubLineNo is filled; with both numbers present the result is null.
	 */
	private YFS_Order_Line setOrderLine(YFSContext oEnv, YFCElement oShipmentLineElem, YFS_Order_Header oOrderHeader) {
		YFS_Order_Line oOrderLine = null;
		long lPrimeLineNo = oShipmentLineElem.getLongAttribute("PrimeLineNo", 0);
		long lSubLineNo = oShipmentLineElem.getLongAttribute("SubLineNo", 0);
		String sOrderLineKey = oShipmentLineElem.getAttribute("OrderLineKey");

		if ((lPrimeLineNo == 0 || lSubLineNo == 0) && (!YFCObject.isVoid(sOrderLineKey))) {
			
			oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLineElem, oOrderHeader);
			// A key that does not resolve throws while the order is on the system; for N the key
			// is cleared and null is returned.
			if (oOrderLine == null) {
				if (getOrderAvailableOnSystemFlag())
					throw new YFCException("YFS10009", oShipmentLineElem.getString()); // Incorrect data
				else {
					oShipmentLineElem.setAttribute("OrderLineKey", "");
					return null; // Caller should handle null
				}
			}

			oShipmentLineElem.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
			oShipmentLineElem.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());
			oShipmentLineElem.setAttribute("LevelOfService", oOrderLine.getLevel_Of_Service());
			
		}
		return oOrderLine;

	}

	/**
	 * Finds the order header for a line, first from the line's own order attributes through the
	 * cache, then through its release, by OrderReleaseKey or else by ShipAdviceNo at the shipment
	 * node. A header found directly only fills OrderNo and OrderHeaderKey where they are void,
	 * while one found through a release overwrites the release key, header key, order number and
	 * release number. When nothing resolves, the release and header keys are blanked and null is
	 * returned.
	 */
	private YFS_Order_Header setOrder(YFSContext oEnv, YFCElement oShipmentLineElem, YFS_Shipment oShipment) {
		YFS_Order_Header oOrderHeader = null;

		String sOrderNo = oShipmentLineElem.getAttribute("OrderNo");
		String sOrderHeaderKey = oShipmentLineElem.getAttribute("OrderHeaderKey");

		oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLineElem);

		if (oOrderHeader == null) {

			YFS_Order_Release oOrderRelease = null;

			// A release key takes precedence over an advice number; a line with neither throws
			// here when the shipment is neither M nor N.
			if (!YFCCommon.isVoid(oShipmentLineElem.getAttribute("OrderReleaseKey")))
				oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oShipmentLineElem.getAttribute("OrderReleaseKey"), null);
			else if (!YFCCommon.isVoid(oShipmentLineElem.getAttribute("ShipAdviceNo"))) {
				oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv, oShipmentLineElem.getAttribute("ShipAdviceNo"), oShipment.getShipnode_Key());
			} else if (getOrderAvailableOnSystemFlag() && !isOrderMayBeOnSystem()) {
				YFCException yex = new YFCException("YFS10003"); // Incorrect data
				yex.setAttributes(oShipmentLineElem.getAttributes());
				throw yex;
			}

			// For M shipments, a line naming both a release key and a header key that do not
			// resolve is rejected; without the header key it falls through to the null result.
			if (isOrderMayBeOnSystem() &&
					!YFCCommon.isVoid(oShipmentLineElem.getAttribute("OrderReleaseKey"))
					&& !YFCCommon.isVoid(oShipmentLineElem.getAttribute("OrderHeaderKey"))
					&& oOrderRelease == null) {
				YFCException yex = new YFCException("YFS10003"); // Incorrect data
				yex.setAttributes(oShipmentLineElem.getAttributes());
				throw yex;
			}

			if (oOrderRelease != null) {

				oOrderHeader = oOrderRelease.getOrderHeader();

				oShipmentLineElem.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				oShipmentLineElem.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
				oShipmentLineElem.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				oShipmentLineElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
				return oOrderHeader;
			} else {
				// An advice number that resolved to nothing throws when the shipment is neither M
				// nor N; M and N shipments get blanked keys and a null header.
				if (getOrderAvailableOnSystemFlag() && !isOrderMayBeOnSystem()
						&& !YFCCommon.isVoid(oShipmentLineElem.getAttribute("ShipAdviceNo"))) {
					YFCException yex = new YFCException("YDM75_00001"); // Shipment Line has an invalid Advice No
					yex.setAttributes(oShipmentLineElem.getAttributes());
					throw yex;
				}
				oShipmentLineElem.setAttribute("OrderReleaseKey", "");
				oShipmentLineElem.setAttribute("OrderHeaderKey", "");
				return null;
			}
		} else {
			// A supplied OrderNo or OrderHeaderKey is kept as given; only void ones are filled
			// from the header that was found.
			if (YFCObject.isVoid(sOrderNo))
				oShipmentLineElem.setAttribute("OrderNo", oOrderHeader.getOrder_No());

			if (YFCObject.isVoid(sOrderHeaderKey))
				oShipmentLineElem.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());

			return oOrderHeader;
		}
	}

	/**
	 * Builds the key for oShipmentLineOrderMap from seven trimmed fields joined by |, writing zero
	 * or missing numbers as empty. Example: OrderNo " A1 ", PrimeLineNo 3, SubLineNo missing,
	 * ReleaseNo 1, no tag, ItemID "X", UOM "EA" gives "A1|3||1||X|EA". Entries in the map only
	 * match if they were keyed the same way.
	 */
	private String getShipmentLineMapKey(YFCElement oShipmentLineElem) {
		String sOrderNo = oShipmentLineElem.getAttribute("OrderNo");
		long lPrimeLineNo = oShipmentLineElem.getLongAttribute("PrimeLineNo", 0);
		long lSubLineNo = oShipmentLineElem.getLongAttribute("SubLineNo", 0);
		long lReleaseNo = oShipmentLineElem.getLongAttribute("ReleaseNo", 0);

		String sRequestedTagNo = oShipmentLineElem.getAttribute("RequestedTagNo");
		String sItemId = oShipmentLineElem.getAttribute("ItemID");
		String sUom = oShipmentLineElem.getAttribute("UnitOfMeasure");

		String sKey = getTrimmedString(sOrderNo) + "|" + ((lPrimeLineNo != 0) ? (getTrimmedString(Long.toString(lPrimeLineNo))) : "") + "|"
				+ ((lSubLineNo != 0) ? (getTrimmedString(Long.toString(lSubLineNo))) : "") + "|"
				+ ((lReleaseNo != 0) ? (getTrimmedString(Long.toString(lReleaseNo))) : "") + "|" + getTrimmedString(sRequestedTagNo) + "|"
				+ getTrimmedString(sItemId) + "|" + getTrimmedString(sUom);

		return sKey;
	}

	/**
	 * Two missing values give the key "|".
	 */
	private String getShipmentLineNumMapKey(YFCElement oShipmentLineElem) {
		// Key = Shipment Line No + "|" + Sub Line No
		String sLineNo = oShipmentLineElem.getAttribute("ShipmentLineNo");
		String sSubLineNo = oShipmentLineElem.getAttribute("ShipmentSubLineNo");

		return getTrimmedString(sLineNo) + "|" + getTrimmedString(sSubLineNo);
	}

	/**
	 * Uses the defaults of raising an error when no matching shipment line is found and of a
	 * non-confirm call.
	 */
	public void modifyContainerDetailNodes(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment,
			Map oShipmentLineOrderMap, Map oShipmentLineNumberMap,
			List<YFS_Order_Line_Schedule> usedOlsList) {
		modifyContainerDetailNodes(oEnv, oContainerDetailElem, oShipment, oShipmentLineOrderMap, oShipmentLineNumberMap, true,
				false/* confirmShipment */, usedOlsList);
	}

	/**
	 * Fills a ContainerDetail with the ShipmentLineKey, item, product class, UOM and order keys of
	 * the shipment line it refers to. With a nested ShipmentLine and no key, the line is matched
	 * in this order: existing shipment lines by equality, oShipmentLineNumberMap by line number,
	 * then order resolution followed by oShipmentLineOrderMap by order fields. With only a key,
	 * item data is read from the database. Elements with any other tag name are left untouched.
	 */
	public void modifyContainerDetailNodes(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment,
			Map oShipmentLineOrderMap, Map oShipmentLineNumberMap, boolean bErrorIfNotFound, boolean confirmShipment,
			List<YFS_Order_Line_Schedule> usedOlsList) {

		if (!YFCObject.equals(oContainerDetailElem.getTagName(), "ContainerDetail"))
			return;

		YFCElement oShipmentLineElem = oContainerDetailElem.getChildElement("ShipmentLine");

		String sShipmentLineKey = oContainerDetailElem.getAttribute("ShipmentLineKey");
		String sShipmentKey = oShipment.getShipment_Key();
		// Sets the shared flags for this shipment before setItem, setOrder, setOrderLine and
		// setOrderRelease read them.
		setOrderAvailableOnSystemFlag(oShipment);

		if (oShipmentLineElem != null) // We have to compute Shipment Line
										// Key
		{
			// Populate -> Item ID, ProductClass, UOM, Order Header Key, Order
			// Line Key
			String sItemId = null;
			String sUom = null;
			String sProductClass = null;
			String sOrderHeaderKey = null;
			String sOrderLineKey = null;
			String sOrderReleaseKey = null;

			if (YFCObject.isVoid(sShipmentLineKey)) {
				if (!YFCObject.isVoid(sShipmentKey))
					oShipmentLineElem.setAttribute("ShipmentKey", sShipmentKey);

				// Added only for the lookups below and removed once matching is done.
				oShipmentLineElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());

				// Only an unnumbered line has its item derived from the order and its requested
				// tag looked up; numbered lines skip these steps and are matched by number below.
				if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ShipmentLineNo"))) {
					// setItem runs only when both ItemID and UnitOfMeasure are missing; if either
					// is given, the item is taken as supplied.
					if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))
							&& YFCObject.isVoid(oShipmentLineElem.getAttribute("UnitOfMeasure"))) {
						setItem(oEnv, oShipmentLineElem, oShipment, usedOlsList, confirmShipment);
					}

					// Request Tag Changes
					YFCElement oReqTagElem = oShipmentLineElem.getChildElement("ShipmentLineInvAttRequest");

					String sTagNoFromXML = oShipmentLineElem.getAttribute("RequestedTagNo");

					// 1. If Requested Tag No is not entered get the
					// tag from the inventory attributes
					if (oReqTagElem != null && YFCObject.isVoid(sTagNoFromXML))
						YDMTagUtils.getRequestedTagFromInv(oEnv, oShipment, oShipmentLineElem);
				}

				YFS_Shipment_Line oTmpShipmentLine = YFS_Shipment_Line.newInstance(oEnv);

				oTmpShipmentLine.setAttributes(oShipmentLineElem);

				// A hit copies the key, item and order data from the stored line, and neither map
				// is consulted.
				int iIndex = oShipment.getShipmentLineList().indexOf(oTmpShipmentLine);

				if (iIndex >= 0) // Found Shipment Line
				{

					YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipment.getShipmentLineList().get(iIndex);
					sShipmentLineKey = oShipmentLine.getShipment_Line_Key();
					oContainerDetailElem.setAttribute("ShipmentLineKey", sShipmentLineKey);

					sItemId = oShipmentLine.getItem_Id();
					sProductClass = oShipmentLine.getProduct_Class();
					sUom = oShipmentLine.getUom();
					sOrderLineKey = oShipmentLine.getOrder_Line_Key();
					sOrderHeaderKey = oShipmentLine.getOrder_Header_Key();
					sOrderReleaseKey = oShipmentLine.getOrder_Release_Key();
				} else {
					// 2. Check in Shipment Line number map whether line no is
					// present
					// 3. If not given in map, then check for req tag combination
					// in shipment line order map

					String sNumKey = getShipmentLineNumMapKey(oShipmentLineElem);
					// The number map is checked before any order lookup, so a line found by number
					// skips setOrder entirely.
					YFCElement oMapShipmentLineElem = (YFCElement) oShipmentLineNumberMap.get(sNumKey);

					if (YFCObject.isVoid(oMapShipmentLineElem)) {
						YFS_Order_Header oOrderHeader = null;
						// 4. Derive Order / Order Line / Release from the
						// order cache
						oOrderHeader = setOrder(oEnv, oShipmentLineElem, oShipment);

						if (oOrderHeader != null) {
							setOrderLine(oEnv, oShipmentLineElem, oOrderHeader);
							setOrderRelease(oEnv, oShipmentLineElem, oOrderHeader, oShipment);
						}

						String sKey = getShipmentLineMapKey(oShipmentLineElem);

						oMapShipmentLineElem = (YFCElement) oShipmentLineOrderMap.get(sKey);

						// With bErrorIfNotFound false, an unmatched detail gets no order keys and
						// receives item data only from the nested line's own ItemID.
						if (YFCObject.isVoid(oMapShipmentLineElem) && bErrorIfNotFound) {
							YFCException yex = new YFCException("YDM00073");
							yex.setAttributes(oShipmentLineElem.getAttributes());
							throw yex;
						}
					}

					if (!YFCObject.isVoid(oMapShipmentLineElem)) {
						sItemId = oMapShipmentLineElem.getAttribute("ItemID");
						sProductClass = oMapShipmentLineElem.getAttribute("ProductClass");
						sUom = oMapShipmentLineElem.getAttribute("UnitOfMeasure");
						sOrderHeaderKey = oMapShipmentLineElem.getAttribute("OrderHeaderKey");
						sOrderLineKey = oMapShipmentLineElem.getAttribute("OrderLineKey");
						sOrderReleaseKey = oMapShipmentLineElem.getAttribute("OrderReleaseKey");

					} else if (YFCObject.isVoid(oContainerDetailElem.getAttribute("ItemID"))
							&& !YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))) {
						// Used only when no map entry matched and the detail has no ItemID of its
						// own; order keys stay unset in this case.
						sItemId = oShipmentLineElem.getAttribute("ItemID");
						sProductClass = oShipmentLineElem.getAttribute("ProductClass");
						sUom = oShipmentLineElem.getAttribute("UnitOfMeasure");
					}
				}
				// Removes the EnterpriseCode added above, on both the matched and unmatched paths.
				oShipmentLineElem.removeAttribute("EnterpriseCode");
			} // Shipment line key was null

			else {
				// With a key given, the stored shipment line supplies item data only when the
				// detail has no ItemID; order keys are not copied in this branch.
				if (YFCObject.isVoid(oContainerDetailElem.getAttribute("ItemID"))) {
					YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance()
							.selectWithPK(oEnv, sShipmentLineKey);
					sItemId = oShipmentLine.getItem_Id();
					sProductClass = oShipmentLine.getProduct_Class();
					sUom = oShipmentLine.getUom();
				}
			}

			// Only non-void values are written, so the detail's own attributes survive when the
			// source has nothing to give.
			if (!YFCObject.isVoid(sItemId))
				oContainerDetailElem.setAttribute("ItemID", sItemId);

			if (!YFCObject.isVoid(sProductClass))
				oContainerDetailElem.setAttribute("ProductClass", sProductClass);

			if (!YFCObject.isVoid(sUom))
				oContainerDetailElem.setAttribute("UnitOfMeasure", sUom);

			if (!YFCObject.isVoid(sOrderHeaderKey))
				oContainerDetailElem.setAttribute("OrderHeaderKey", sOrderHeaderKey);

			if (!YFCObject.isVoid(sOrderLineKey))
				oContainerDetailElem.setAttribute("OrderLineKey", sOrderLineKey);

			if (!YFCObject.isVoid(sOrderReleaseKey))
				oContainerDetailElem.setAttribute("OrderReleaseKey", sOrderReleaseKey);

		} // Shipment Line element was present
		else {
			// Without a nested ShipmentLine, a ShipmentLineKey is required unless the detail
			// already has a ContainerDetailsKey or errors are turned off.
			if (!YFCObject.isVoid(sShipmentLineKey)) {
				if (YFCObject.isVoid(oContainerDetailElem.getAttribute("ItemID"))) {
					YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance()
							.selectWithPK(oEnv, sShipmentLineKey);

					// In this branch a key with no stored row throws, and the error carries the
					// key.
					if (YFCObject.isVoid(oShipmentLine)) {
						YFCException yex = new YFCException("YFS10009"); // Incorrect data
						yex.setAttribute("ShipmentLineKey", sShipmentLineKey);
						throw yex;
					}
					oContainerDetailElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
					oContainerDetailElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
					oContainerDetailElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
				}
			} else if (bErrorIfNotFound && YFCObject.isVoid(oContainerDetailElem.getAttribute("ContainerDetailsKey"))) {
				YFCException yex = new YFCException("YCP0046"); // Incorrect data
				yex.setAttribute("ShipmentLineKey", "");
				yex.setAttribute("Node", "ShipmentLine");
				throw yex;
			}

		} // Shipment line element was not present
	}

	/**
	 * Fills ItemID, UnitOfMeasure and ProductClass on a line from its schedule or, failing that,
	 * its order line. For N shipments nothing is looked up and the call throws YFS10050, because
	 * its one caller here only reaches it with both ItemID and UnitOfMeasure empty.
	 */
	private void setItem(YFSContext oEnv, YFCElement oShipmentLineElem, YFS_Shipment oShipment,
			List<YFS_Order_Line_Schedule> ignoredList, boolean confirmShipment) {

		if (!getOrderAvailableOnSystemFlag()) {
			if (YFCObject.isVoid(oShipmentLineElem.getAttribute("ItemID"))
					&& YFCObject.isVoid(oShipmentLineElem.getAttribute("UnitOfMeasure"))) {
				YFCException yex = new YFCException("YFS10050");
				yex.setAttribute("ShipmentLineNo", oShipmentLineElem.getAttribute("ShipmentLineNo"));
				yex.setAttribute("ShipmentLineKey", oShipmentLineElem.getAttribute("ShipmentLineKey"));
				yex.setAttribute("UnitOfMeasure", oShipmentLineElem.getAttribute("UnitOfMeasure"));
				yex.setAttribute("OrderAvailableOnSystem", oShipment.getOrder_Available_On_System());
				throw yex;
			}
			return;
		}
		
		// Derive Order / Order Line from the order cache
		YFS_Order_Header oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLineElem);
		// The advice number is used only when the line's own order attributes find no header; a
		// release found this way also writes its keys and ReleaseNo to the line.
		if (oOrderHeader == null && !YFCCommon.isVoid(oShipmentLineElem.getAttribute("ShipAdviceNo"))) {

			YFS_Order_Release oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv,
					oShipmentLineElem.getAttribute("ShipAdviceNo"), oShipment.getShipnode_Key());
			if (oOrderRelease != null) {
				oOrderHeader = oOrderRelease.getOrderHeader();
				oShipmentLineElem.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
				oShipmentLineElem.setAttribute("OrderHeaderKey", oOrderRelease.getOrder_Header_Key());
				oShipmentLineElem.setAttribute("ReleaseNo", oOrderRelease.getRelease_No());
			}

		}
		YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLineElem, oOrderHeader);

		// A missing line throws on both paths: YFS10009 when the shipment is not M, and YFS10050
		// below when it is M. setItem therefore never returns without writing item data.
		if (oOrderLine == null && !isOrderMayBeOnSystem()) {
			throw new YFCException("YFS10009", oShipmentLineElem.getString()); // Incorrect data
		}

		if (oOrderLine == null) {
			// Data Mismatch
			YFCException yex = new YFCException("YFS10050");
			yex.setAttribute("ShipmentLineNo", oShipmentLineElem.getAttribute("ShipmentLineNo"));
			yex.setAttribute("ShipmentLineKey", oShipmentLineElem.getAttribute("ShipmentLineKey"));
			yex.setAttribute("UnitOfMeasure", oShipmentLineElem.getAttribute("UnitOfMeasure"));
			yex.setAttribute("OrderAvailableOnSystem", oShipment.getOrder_Available_On_System());
			throw yex;
		}

		// Passes null as the transaction id, unlike modifyShipmentLinesNodes, and uses the
		// caller's usedOlsList as the ignore list.
		YFS_Order_Line_Schedule ols = YDMInventoryUtil.getOrderLineScheduleForShipmentLine(oEnv, ignoredList, null,
				oOrderLine, oShipmentLineElem.getAttribute("OrderReleaseKey"), oShipmentLineElem, oShipment);

		oShipmentLineElem.setAttribute("ItemID", ols == null ? oOrderLine.getItem_Id() : ols.getItem_Id());
		oShipmentLineElem.setAttribute("UnitOfMeasure", ols == null ? oOrderLine.getUom() : ols.getUom());
		oShipmentLineElem.setAttribute("ProductClass",  ols == null ? oOrderLine.getProduct_Class() : ols.getProduct_Class());
	}

	/**
	 * For each OrderRelease child, resolves the release key, fetches the statuses the
	 * INCLUDE_SHIPMENT transaction of ORDER_FULFILLMENT can pick up, and adds one ShipmentLine per
	 * status. A release with no such status throws YDM00200, so one bad release stops the call
	 * after earlier releases have already added their lines.
	 */
	public void createShipmentLineNodes(YFSContext oEnv, YFCElement oShipmentLinesElem, YFCElement oOrderReleasesElem,
			List oPipelineList, String sDocumentType, String sShipNode) {
		for (Iterator<?> i = oOrderReleasesElem.getChildren(); i.hasNext();) {
			YFCElement oOrderReleaseElem = (YFCElement) i.next();

			if (!YFCObject.equals(oOrderReleaseElem.getTagName(), "OrderRelease"))
				continue;

			String sOrderReleaseKey = oOrderReleaseElem.getAttribute("OrderReleaseKey");

			YFS_Order_Header oOrderHeader = null;
			YFS_Order_Release oOrderRelease = null;

			// Without a release key, the release is found through an OrderHeaderKey, a nested
			// Order element, or a ShipAdviceNo at sShipNode; if none of these resolves, YFS10128
			// is thrown.
			if (YFCObject.isVoid(sOrderReleaseKey)) {
				// Pick up order header key
				String sOrderHeaderKey = oOrderReleaseElem.getAttribute("OrderHeaderKey");

				if (YFCObject.isVoid(sOrderHeaderKey)) {
					YFCElement oOrderHeaderElem = oOrderReleaseElem.getChildElement("Order");
					if (oOrderHeaderElem != null) {
						oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oOrderHeaderElem);
						sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
						cat.debug("order header found " + oOrderHeader.getOrder_No());
						oOrderReleaseElem.setAttribute("OrderHeaderKey", sOrderHeaderKey);
					} else if (!YFCCommon.isVoid(oOrderReleaseElem.getAttribute("ShipAdviceNo"))) {
						oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(oEnv,
								oOrderReleaseElem.getAttribute("ShipAdviceNo"), sShipNode);
						if (oOrderRelease == null)
							throw new YFCException("YDM75_00001", oOrderReleaseElem.getString()); // Invalid Advice No

						oOrderHeader = oOrderRelease.getOrderHeader();
						oOrderReleaseElem.setAttribute("OrderReleaseKey",
								oOrderRelease.getOrder_Release_Key());
						oOrderReleaseElem.setAttribute("OrderHeaderKey",
								oOrderRelease.getOrder_Header_Key());
						oOrderReleaseElem.setAttribute("ReleaseNo",
								oOrderRelease.getRelease_No());
					}
				}

				if (oOrderRelease == null)
					oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oOrderReleaseElem, oOrderHeader);

				if (oOrderRelease == null)
					throw new YFCException("YFS10128", oOrderReleaseElem.getString()); // Input is not correct

				sOrderReleaseKey = oOrderRelease.getOrder_Release_Key();
			}

			// Only statuses that can be picked up by the include-shipment transaction are used
			String sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv, sDocumentType,
					"ORDER_FULFILLMENT", "INCLUDE_SHIPMENT");

			List oStatusList = OMPFactory.getInstance().getStatusManager().getPickupStatus(oEnv, "", "",
					sOrderReleaseKey, "", "ORDER_RELEASE", null, sTransactionId, oPipelineList);

			// The header is taken from whatever was resolved above, otherwise loaded through the
			// release key, before schedules are pushed to the lines.
			if (oStatusList.size() > 0) {

				if (oOrderHeader == null) {
					if (oOrderRelease == null)
						oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, sOrderReleaseKey, null);
					oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oOrderRelease.getOrder_Header_Key());
				}

				// Push the scheduled quantities to orderline level
				oOrderHeader.pushSchedulesToOrderLine(oEnv);

				// The status list is passed on unchanged, so its order sets the order of the new
				// ShipmentLine children.
				createShipmentLineNodesForStatusList(oEnv, oShipmentLinesElem, oStatusList);
			} else
				throw new YFCException("YDM00200", oOrderReleaseElem.getString()); // Input is not correct
		}
	}

	/**
	 * Appends one ShipmentLine per status, carrying the order keys and status quantity.
	 * Release-level attributes are added when the status has a release, plus a gift flag, and,
	 * when a schedule exists, the schedule's item and a requested tag. count only numbers the
	 * debug messages.
	 */
	public void createShipmentLineNodesForStatusList(YFSContext oEnv, YFCElement oShipmentLinesElem, List oStatusList) {
		int count = 0;
		// Add shipment line elements for the statuses
		for (Iterator oIter = oStatusList.iterator(); oIter.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter.next();
			count++;
			cat.debug("creating from Status List" + count);
			YFCElement oShipmentLineElem = oShipmentLinesElem.createChild("ShipmentLine");
			oShipmentLineElem.setAttribute("OrderHeaderKey", oStatus.getOrder_Header_Key());
			oShipmentLineElem.setAttribute("OrderLineKey", oStatus.getOrder_Line_Key());
			oShipmentLineElem.setAttribute("OrderReleaseKey", oStatus.getOrder_Release_Key());
			oShipmentLineElem.setAttribute("Quantity", oStatus.getStatus_Quantity());
			YFS_Order_Release oOrderRelease = oStatus.getOrderRelease();
			if (oOrderRelease != null) {
				oShipmentLineElem.setAttribute("MarkForKey", oOrderRelease.getMark_For_Key());
				oShipmentLineElem.setAttribute("BuyerMarkForNodeId",
						oOrderRelease.getBuyer_Mark_For_Node_Id());
				oShipmentLineElem.setAttribute("ShipmentConsolidationGroupId",
						oOrderRelease.getShipment_Consolidation_Group_Id());
				oShipmentLineElem.setAttribute("ShipToCustomerId", oOrderRelease.getShip_To_Id());
				oShipmentLineElem.setAttribute("CustomerPoNo", oOrderRelease.getCustomer_Po_No());
				oShipmentLineElem.setAttribute("DepartmentCode", oOrderRelease.getDepartment_Code());
				oShipmentLineElem.setAttribute("OrderNo",
						oOrderRelease.getOrderHeader().getOrder_No());

				oShipmentLineElem.setAttribute("OrderType", oOrderRelease.getOrder_Type());
				oShipmentLineElem.setAttribute("LevelOfService", oOrderRelease.getLevel_Of_Service());
			}

			// Gift flag comes from the order line, falling back to the release
			if (!YFCObject.isVoid(oStatus.getOrder_Line_Key())) {
				YFS_Order_Line oOrderLine = oStatus.getOrderLine();

				if (oOrderLine != null && (!YFCObject.isVoid(oOrderLine.getGift_Flag())))
					oShipmentLineElem.setAttribute("GiftFlag", oOrderLine.getGift_Flag());
			}

			// The flag falls back to the release when the status has no line key or the order line
			// has no non-void flag. Example: an empty line flag and a release flag of Y give Y.
			if (YFCObject.isVoid(oShipmentLineElem.getAttribute("GiftFlag")) && oOrderRelease != null)
				oShipmentLineElem.setAttribute("GiftFlag", oOrderRelease.getGift_Flag());

			if (!YFCObject.isVoid(oStatus.getOrder_Line_Schedule_Key())) {

				YFS_Order_Line_Schedule oLineSchedule = oStatus.getSchedule();

				if (oLineSchedule != null) {

					// when the schedule overrides the item, the schedule item is the fulfillment item
					if (!YFCCommon.isVoid(oLineSchedule.getOverride_Item_Id())) {
						oShipmentLineElem.setAttribute("ItemID", oLineSchedule.getItem_Id());
						oShipmentLineElem.setAttribute("UnitOfMeasure", oLineSchedule.getUom());
						oShipmentLineElem.setAttribute("ProductClass", oLineSchedule.getProduct_Class());
					}
					// A requested tag is built from the schedule for every status that has one,
					// whether or not the item was overridden.
					YDMTagUtils.createRequestedTagFromOrder(oEnv, oLineSchedule, oStatus, oShipmentLineElem);

				}
			}
		}
	}

	/**
	 * Null becomes an empty string, so map keys never contain the text null; other values are
	 * trimmed.
	 */
	private static String getTrimmedString(String sStr) {
		if (sStr == null)
			return "";

		return sStr.trim();
	}

	/**
	 * Copies dates from the AdditionalDate entry with the matching DateTypeId into the paired
	 * source attributes, then removes that entry. The two arrays are paired by index, and a source
	 * attribute already present is never overwritten. Example: for SHIPMENT, with
	 * ExpectedShipmentDate on the shipment and ExpectedDate and ActualDate on the entry, only
	 * ActualShipmentDate is copied.
	 */
	private void resetAdditionalDateElem(YFCElement oSourceElem, String dateTypeID, String sourceAttribute[], String targetAttribute[]) {

		YFCElement elemAdditionalDates = (oSourceElem.getChildElement("AdditionalDates", true));
		YFCElement elemAdditionalDate = (YCPDomUtils.getMatchingElement(elemAdditionalDates, "DateTypeId", dateTypeID,
				"AdditionalDate"));

		// No matching entry leaves both the shipment and its AdditionalDates unchanged.
		if (null == elemAdditionalDate) {
			return;
		}

		for (int i = 0; i < sourceAttribute.length; i++) {
			if (!oSourceElem.hasAttribute(sourceAttribute[i]) && elemAdditionalDate.hasAttribute(targetAttribute[i])) {
				oSourceElem.setAttribute(sourceAttribute[i], elemAdditionalDate.getAttribute(targetAttribute[i]));
			}
		}
		// remove from AdditionalDates Element
		elemAdditionalDates.removeChild(elemAdditionalDate);
	}

	/**
	 * Each call uses its own DateTypeId and shipment-level attribute names but the same entry
	 * attribute names.
	 */
	private void resetAdditionalDateXML(YFSContext oEnv, YFCElement oShipmentElem) {

		resetAdditionalDateElem(oShipmentElem, "SHIPMENT", new String[] { "RequestedShipmentDate", "ExpectedShipmentDate", "ActualShipmentDate" },
				new String[] { "RequestedDate", "ExpectedDate", "ActualDate" });

		resetAdditionalDateElem(oShipmentElem, "DELIVERY", new String[] { "RequestedDeliveryDate", "ExpectedDeliveryDate", "ActualDeliveryDate" },
				new String[] { "RequestedDate", "ExpectedDate", "ActualDate" });
	}

	/**
	 * These derived attributes are removed on every action, so they cannot be set through this
	 * XML.
	 */
	private void removeShipmentDerivedAttr(YFSContext oEnv, YFCElement oShipmentElem) {

		oShipmentElem.removeAttribute("TotalEstimatedCharge");
		oShipmentElem.removeAttribute("TotalActualCharge");
		oShipmentElem.removeAttribute("DeliveryPlanKey");
		oShipmentElem.removeAttribute("Status");
		oShipmentElem.removeAttribute("PipelineKey");
		oShipmentElem.removeAttribute("ShipmentPlannedFlag");
		oShipmentElem.removeAttribute("ShipmentClosedFlag");
		oShipmentElem.removeAttribute("ShipmentConfirmUpdatesDone");
		oShipmentElem.removeAttribute("ShipmentDeliverUpdatesDone");
		oShipmentElem.removeAttribute("ShipmentContainerizedFlag");
		oShipmentElem.removeAttribute("NextAlertTs");
		oShipmentElem.removeAttribute("ScacIntegrationRequired");
		oShipmentElem.removeAttribute("RoutingGuideMaintained");

		// Identifying attributes cannot change on an existing shipment
		if (YFCObject.equals(oShipmentElem.getAttribute("Action"), "Modify")
				|| YFCObject.equals(oShipmentElem.getAttribute("Action"), "Cancel")
				|| YFCObject.equals(oShipmentElem.getAttribute("Action"), "Delete")) {
			// Removed only for Modify, Cancel and Delete; any other action keeps them.
			oShipmentElem.removeAttribute("ShipNode");
			oShipmentElem.removeAttribute("EnterpriseCode");
			oShipmentElem.removeAttribute("BuyerOrganizationCode");
			oShipmentElem.removeAttribute("SellerOrganizationCode");
			oShipmentElem.removeAttribute("DocumentType");
			oShipmentElem.removeAttribute("OrderAvailableOnSystem");
		}
	}

	/**
	 * YDMSCACUtils fills the two holders. A null in either throws YDM00003 with the supplied key
	 * and text; otherwise the pair replaces the ScacAndService child.
	 */
	private void modifyShipmentXMLForSCACAndService(YFSContext oEnv, YFCElement oShipmentElem,
			YFCElement oSCACAndServiceElem) {
		StringHolder sSCAC = new StringHolder();
		StringHolder sCarrierServiceCode = new StringHolder();
		YDMSCACUtils.getSCACAndService(oEnv, oSCACAndServiceElem, sSCAC, sCarrierServiceCode);

		if ((sSCAC.value == null) || (sCarrierServiceCode.value == null)) {
			YFCException oEx = new YFCException("YDM00003");
			oEx.setAttribute("ScacAndServiceKey",
					oSCACAndServiceElem.getAttribute("ScacAndServiceKey"));
			oEx.setAttribute("ScacAndService", oSCACAndServiceElem.getAttribute("ScacAndService"));
			throw oEx;
		} else {
			oShipmentElem.setAttribute("SCAC", sSCAC.value);
			oShipmentElem.setAttribute("CarrierServiceCode",
					sCarrierServiceCode.value);
			oShipmentElem.removeChild(oSCACAndServiceElem);
		}
	}

	/**
	 * Drops AdditionalDate entries that carry none of RequestedDate, ExpectedDate or ActualDate;
	 * other tags and entries with at least one date are kept.
	 */
	private void modifyAdditionalDateXML(YFSContext oEnv, YFCElement oAdditionDatesElem) {
		for (Iterator<?> i = oAdditionDatesElem.getChildren(); i.hasNext();) {
			YFCElement oAdditionDateElem = (YFCElement) i.next();
			if (!oAdditionDateElem.getTagName().equals("AdditionalDate"))
				continue;

			if ((!oAdditionDateElem.hasAttribute("RequestedDate"))
					&& (!oAdditionDateElem.hasAttribute("ExpectedDate"))
					&& (!oAdditionDateElem.hasAttribute("ActualDate"))) {
				// when Date attributes do not exist then this
				// additional date does not make sense.
				oAdditionDatesElem.removeChild(oAdditionDateElem);
				continue;
			}
		}
	}

	/**
	 * Each charge whose ChargeNameKey resolves gets ChargeName and ChargeCategory in place of the
	 * key. An unknown key is left as it is, and charges without a key are untouched.
	 */
	private void modifyShipmentXMLForCharges(YFSContext oEnv, YFCElement oShipmentElem,
			YFCElement oShipmentChargesElem) {
		for (Iterator<?> i = oShipmentChargesElem.getChildren(); i.hasNext();) {
			YFCElement oShipmentChargeElem = (YFCElement) i.next();
			String sChargeNameKey = oShipmentChargeElem.getAttribute("ChargeNameKey");
			if (!YFCObject.isVoid(sChargeNameKey)) {
				YFS_Charge_Name oChargeName = YFS_Charge_NameDBHome.getInstance().selectWithPK(oEnv, sChargeNameKey);
				if (oChargeName != null) {
					oShipmentChargeElem.setAttribute("ChargeName", oChargeName.getCharge_Name());
					oShipmentChargeElem.setAttribute("ChargeCategory", oChargeName.getCharge_Category());
					oShipmentChargeElem.removeAttribute("ChargeNameKey");
				}
			}
		}
	}

	private void modifyShipmentXMLForContainers(YFSContext oEnv, YFCElement oShipmentElem,
			YFCElement oShipmentContainersElem) {
		// HasOtherContainers is removed from every child of Containers, whatever its tag.
		for (Iterator<?> i = oShipmentContainersElem.getChildren(); i.hasNext();) {
			YFCElement oShipmentContainerElem = (YFCElement) i.next();
			oShipmentContainerElem.removeAttribute("HasOtherContainers");
		}
	}

	/**
	 * Replaces a nested Shipment with a ShipmentKey, looked up from the Shipment element only when
	 * ShipmentKey is void. The child is removed even when the lookup finds nothing or a key was
	 * already there.
	 */
	public void modifyContainerNodeForShipment(YFSContext oEnv, YFCElement oContainerElem) {
		String sShipmentKey = oContainerElem.getAttribute("ShipmentKey");
		YFCElement oShipmentElem = oContainerElem.getChildElement("Shipment");
		if (oShipmentElem != null) {
			if (YFCObject.isVoid(sShipmentKey)) {
				YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithKey(oEnv, oShipmentElem);
				if (oShipment != null)
					oContainerElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			}
			oContainerElem.removeChild(oShipmentElem);
		}
	}

	/**
	 * Same pattern as modifyContainerNodeForShipment, with the Load child and LoadKey.
	 */
	public void modifyContainerNodeForLoad(YFSContext oEnv, YFCElement oContainerElem) {
		String sLoadKey = oContainerElem.getAttribute("LoadKey");
		YFCElement oLoadElem = oContainerElem.getChildElement("Load");
		if (oLoadElem != null) {
			if (YFCObject.isVoid(sLoadKey)) {
				YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithKey(oEnv, oLoadElem);
				if (oLoad != null)
					oContainerElem.setAttribute("LoadKey", oLoad.getLoad_Key());
			}
			oContainerElem.removeChild(oLoadElem);
		}
	}

	/**
	 * Returns the key of a person info row matching the address, inserting one when none matches.
	 * When partitioning is enabled, the work runs inside the partition for the parent table's
	 * default table type. Returns an empty string when the address is null or produces no query
	 * conditions.
	 */
	public String getPersonInfoKey(YFSContext oEnv, YFCElement addressElement, String parentTableName) {
		String sPersonInfoKey = "";
		String partitionID = "";
		try {
			if (ColonyUtil.isEnabled()) {
				String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(parentTableName);
				partitionID = oEnv.getPoolResolver().pushPartition(sTableType);
				oEnv.getPoolResolver().addFact("TableType", sTableType);
			}

			if (addressElement != null) {
				PLTQueryBuilder builder = getPersonInfoWhereClause(addressElement);

				if (builder.hasQueryAdded()) // query will be
				// added only if some
				// conditions are
				// specified

				{
					builder.appendWhereByDefault(); // append 'and' at end of
					// existing query

					List oAddressList = YFS_Person_InfoDBHome.getInstance().listWithWhereUnCommited(oEnv, builder,
							Integer.MAX_VALUE);

					YFS_Person_Info oNewAddress = null;

					// When several rows match, the first one in the returned list is used.
					if (oAddressList != null && oAddressList.size() > 0) {
						oNewAddress = (YFS_Person_Info) oAddressList.get(0);

					} else {
						// The new row is filled from the same address element that built the
						// query, so a later lookup with this element can find it.
						oNewAddress = YFS_Person_Info.newInstance(oEnv);
						oNewAddress.readXML(addressElement);
						try {
							oNewAddress.insert();
						} catch (YFCDBException dbEx) {

							// Another writer may have inserted the same address between the lookup
							// and this insert, so a database error repeats the lookup once, which
							// can then find that row. If it still finds nothing, the database error
							// is raised.
							List oRetryList = YFS_Person_InfoDBHome.getInstance().listWithWhereUnCommited(oEnv,
									builder, Integer.MAX_VALUE);
							if (oRetryList == null || oRetryList.size() == 0)
								throw dbEx;
							oNewAddress = (YFS_Person_Info) oRetryList.get(0);
						}
					}
					// Whether found, inserted or found on retry, the key comes from the same row
					// object.
					sPersonInfoKey = oNewAddress.getPerson_Info_Key();
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("returning sPersonInfoKey : " + sPersonInfoKey);
		} finally {
			// The partition is popped only when the push returned an id, so a failed or skipped
			// push leaves nothing to undo; this runs on every exit, including exceptions.
			if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionID))
				oEnv.getPoolResolver().popPartition(partitionID);
		}
		return sPersonInfoKey;

	}

	/**
	 * Builds the prepared-statement where clause from the address attributes; getPersonInfoKey
	 * uses the same builder for both the lookup and the retry.
	 */
	PLTQueryBuilder getPersonInfoWhereClause(YFCElement addressElement) {
		final PLTQueryBuilder builder = YFS_Person_InfoDBHome.getInstance().getWhereClausePS(addressElement);
		return builder;
	}

}
