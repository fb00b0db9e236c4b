/*
 * Builds the output XML for one order line by post-processing an element that already exists:
 * massageStandardGetXML takes the line record, its document, the root element and an optional
 * template, and adds, rewrites or removes attributes and child elements on root. A null template
 * produces every optional section. With a template, a section is produced only when the template
 * has the matching attribute or child element. Private helpers read the line's statuses, prices,
 * associations, approvals and schedules and append to root in a fixed order. Several helpers
 * honour the FilterReleaseKey attribute on the line and then look at only that release's status
 * records.
 */
package com.pelmevel.omp.customdbhelper;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.YFSLinePriceSummaryInEntCurrency;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.get.YFSOrderLineDetail;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Consmptn_DtlsDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Order_Approval;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;

/**
 * All members are static. The only state shared between calls is the logger and the two
 * modification-type sets filled once in the static block.
 */
public class YFSOrderLineGetXMLHelper
implements YSharedAPILiterals{

	  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineGetXMLHelper.class);
	  
	  private static final String LANGUAGE_DESCRIPTION_LIST = "LanguageDescriptionList";
	  private static final String LANGUAGE_DESCRIPTION = "LanguageDescription";

  /**
   * Attribute name read from the order line. When it holds a release key, open quantity, min and
   * max status, status nodes, status quantity and allowed modifications consider only that
   * release's status records.
   */
  public static final String FILTER_LINE_FOR_RELEASE_KEY = "FilterReleaseKey";
	  
	  /**
	   * Modification types removed from the AllowedModifications output for a line that depends on
	   * another line under dependency shipping rule "01"; removeDependencyAttributesIfRequired
	   * reads it.
	   */
	  private static Set preventedModsForDependency01 = new HashSet();
	  /**
	   * Set used the same way for rule "02". Both sets hold REQ_SHIP_DATE, so that type is removed
	   * under either rule.
	   */
	  private static Set preventedModsForDependency02;
	  static {
		  preventedModsForDependency01.add("SHIP_NODE");
		  preventedModsForDependency01.add("REQ_SHIP_DATE");

		  preventedModsForDependency02 = new HashSet();
		  preventedModsForDependency02.add("SHIPTO");
		  preventedModsForDependency02.add("REQ_SHIP_DATE");
		  preventedModsForDependency02.add("RECEIVING_NODE");  
	  }

  /**
   * Returns the same root element it was given, after all changes. Most checks look for an
   * attribute or child of the same name on the template, so the template is expected to mirror
   * root's shape.
   */
  public static YFCElement massageStandardGetXML(YFS_Order_Line orderLine, YFCDocument doc, YFCElement root, YFCElement template) {

		cat.beginTimer("YFS_Order_Line.massageStandardGetXML");

		// The context is taken from the line itself, so every helper below works in the line's own
		// database context.
		YFSContext oEnv = (YFSContext) orderLine.getDBContext();

		YFCDate tmpDate = root.getDateAttribute("ImportLicenseExpDate");

		// A date equal to YFCDate.HIGH_DATE is dropped from the output instead of being shown. A
		// null date or any other date is left as it is.
		if ((tmpDate!=null) && (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true))) {
			root.removeAttribute("ImportLicenseExpDate");
		}
		tmpDate = root.getDateAttribute("ReqCancelDate");

		if ((tmpDate!=null) && (YFCDateUtils.EQ(tmpDate, YFCDate.HIGH_DATE, true))) {
			root.removeAttribute("ReqCancelDate");
		}

		// Runs before the flags below, so the ServiceAssociations, ProductAssociations and
		// DeliveryAssociations containers are added whatever the Has... flags end up saying.
		appendProdServAssocs(oEnv, orderLine, root, template);

		if ((template==null) || (template.hasAttribute("AwaitingDeliveryRequest"))) {

			// Y only when all three conditions hold: delivery method DEL, no delivery-line
			// associations (a null or empty list), and a void current work order key. Any other
			// combination gives N.
			if (YFCCommon.equals(orderLine.getDelivery_Method(), "DEL") && (orderLine.getDeliveryLineAssociationList()==null ||
					orderLine.getDeliveryLineAssociationList().size()==0) && YFCCommon.isVoid(orderLine.getCurrent_Work_Order_Key())) {

				root.setAttribute("AwaitingDeliveryRequest", "Y");

			} else {
				root.setAttribute("AwaitingDeliveryRequest", "N");
			}
		}

		if ((template==null) || (template.hasAttribute("HasServiceLines") || template.hasAttribute("HasDeliveryLines"))) {

			if ((template==null) || (template.hasAttribute("HasServiceLines"))) {

				// A null association list and an empty one are treated alike and give N.
				if (orderLine.getServiceLineAssociationList()==null || orderLine.getServiceLineAssociationList().size()==0) {

					root.setAttribute("HasServiceLines", "N");

				} else {
					root.setAttribute("HasServiceLines", "Y");
				}
			}
			if ((template==null) || (template.hasAttribute("HasDeliveryLines"))) {

				if (orderLine.getDeliveryLineAssociationList()==null || orderLine.getDeliveryLineAssociationList().size()==0) {

					root.setAttribute("HasDeliveryLines", "N");

				} else {
					root.setAttribute("HasDeliveryLines", "Y");
				}
			}
		}

		if ((template==null) || (template.hasAttribute("ApptWarning"))) {
			// Both completion bounds must be present. Otherwise ApptWarning is not written at all,
			// not even as blank.
			if (!YFCCommon.isVoid(orderLine.getCannot_Complete_Before_Date()) &&
					!YFCCommon.isVoid(orderLine.getCannot_Complete_After_Date())) {
				// The warning is set when the promised end is before the earliest allowed
				// completion or the promised start is after the latest one.
				if ( YFCDateUtils.LT(orderLine.getPromised_Appt_End_Date(), orderLine.getCannot_Complete_Before_Date(), true) ||
						YFCDateUtils.GT(orderLine.getPromised_Appt_Start_Date(), orderLine.getCannot_Complete_After_Date(), true)) {
					// For example, a promised end on day 3 with a cannot-complete-before date of
					// day 5 sets the warning. A promised start on day 9 with a
					// cannot-complete-after date of day 7 does too.
					root.setAttribute("ApptWarning", "SEQUENCING_CONFLICT");
				}
			}
		}

		// Writes the line's work-order count onto the WorkOrders child already on root. A null
		// list is written as 0. With a template, this happens only when the template's WorkOrders
		// child carries NumberOfWorkOrders.
		if ((template==null) || ((template.getChildElement("WorkOrders")!=null))&&(template.getChildElement("WorkOrders")).hasAttribute("NumberOfWorkOrders")) {

			List colWorkOrders = orderLine.getWorkOrderList();
			YFCElement eWorkOrders = root.getChildElement("WorkOrders");

			if (colWorkOrders != null) {
				eWorkOrders.setAttribute("NumberOfWorkOrders", colWorkOrders.size());
			}
			 else {
				eWorkOrders.setAttribute("NumberOfWorkOrders", 0L);
			}
		}

		if ((template==null) || (template.hasAttribute("OverallStatus"))) {

			root.setAttribute("OverallStatus", orderLine.getOverall_Status());
		}

		// Bundle Sourced
		if ( (template == null) || (template.hasAttribute("IsBundleParent")) )
		{
			if (orderLine.isBundleParent())
			{ root.setAttribute("IsBundleParent", "Y"); }
			else
			{ root.setAttribute("IsBundleParent", "N"); }
		}

		if ( (template == null) || (template.hasAttribute("AvailableQtyForStopDelivery")))
		{
			// Negative results are clamped. For example, -2.0 is written as 0.0, so the attribute
			// is never below zero.
			double dQty = orderLine.getStopDeliveryAvailableQuantity(orderLine.getOrder().getBooleanOverrideFlag(), true);
			if (dQty < 0.00D)
			{ dQty = 0.00D; }
			root.setAttribute("AvailableQtyForStopDelivery", dQty);
		}

		// Flattens references. For References/ReferenceList/Reference, each child of each
		// ReferenceList is cloned straight under its References element, and the ReferenceList
		// wrappers are then removed. Two Reference children inside one list therefore end up as
		// two direct children of References.
		YFCNodeList refRoot = root.getElementsByTagName("References");

		for (int i=0; i<refRoot.getLength();i++){
			YFCElement ele = (YFCElement)refRoot.item(i);

			YFCNodeList eTemp = ele.getElementsByTagName("ReferenceList");

			for (int k=0;k<eTemp.getLength();k++){
				YFCElement obj = (YFCElement)eTemp.item(k);

				if (obj!=null){

					YFCNodeList refChild = obj.getChildNodes();

					for (int j=0;j<refChild.getLength();j++){

						YFCElement eRef = (YFCElement)refChild.item(j);
						// cloneNode(false) copies the element itself without any of its own
						// children.
						ele.appendChild((YFCElement)eRef.cloneNode(false));

					}
				}
			}

			// Removal runs only after all copying for this References element is done, so the copy
			// loop never reads a list that is being emptied.
			removeList(ele,eTemp);
		}

		YFS_Order_Header oOrderHeader = orderLine.getOrder();

		if ((template==null) || (template.hasAttribute("isHistory"))) {
			root.setAttribute("isHistory", orderLine.isHistory());
		}
		// Stays empty instead of N when no status record is chained, so the attribute is either Y
		// or blank.
		String sHasChainedLines = "";

		if ((template==null) || (template.hasAttribute("HasChainedLines"))) {
			if (hasChainedLines(orderLine)) {
				sHasChainedLines = "Y";
			}
			root.setAttribute("HasChainedLines",sHasChainedLines);
		}

		String sHasDerivedLines = "";

		// HasDerivedChild is Y when getDerivedLineList(false) returns a non-empty list. Otherwise
		// it is blank.
		if ((template==null) || (template.hasAttribute("HasDerivedChild"))) {
			List derivedList = orderLine.getDerivedLineList(false);
			if (derivedList != null && derivedList.size() >0 ) {
				sHasDerivedLines = "Y";
			}
			root.setAttribute("HasDerivedChild", sHasDerivedLines);
		}

		// Substitute item ID and UOM hold the fulfilled item's values only when a substitute was
		// used. Otherwise both are written as empty strings.
		String sSubstituteItemID = "";

		if ((template==null) || (template.hasAttribute("SubstituteItemID"))) {
			if (orderLine.isSubstituteUsed()) {
				sSubstituteItemID = orderLine.getFulfilledItemID();
			}
			root.setAttribute("SubstituteItemID", sSubstituteItemID);
		}

		String sSubstituteItemUOM = "";

		if ((template==null) || (template.hasAttribute("SubstituteItemUOM"))) {
			if (orderLine.isSubstituteUsed()) {
				sSubstituteItemUOM = orderLine.getFulfilledItemUOM();
			}
			root.setAttribute("SubstituteItemUOM", sSubstituteItemUOM);
		}

		if ((template==null) || (template.hasAttribute("IntentionalBackorder"))) {

			// Only an attribute that is present but empty becomes N. An absent attribute stays
			// absent, and a value already set is kept.
			if (root.hasAttribute("IntentionalBackorder") && 
					YFCCommon.isVoid(root.getAttribute("IntentionalBackorder"))) {

				root.setAttribute("IntentionalBackorder", "N"); // Forcefully setting id to be 'N'

			}

		}
		if ((template==null) || (template.hasAttribute("ReservationMandatory"))) {

			if (root.hasAttribute("ReservationMandatory") && 
					YFCCommon.isVoid(root.getAttribute("ReservationMandatory"))) {

				root.setAttribute("ReservationMandatory", "N"); // Forcefully setting id to be 'N'

			}

		}

		// With no template, the item's language descriptions are added with no description
		// template. With a template, they are added only when the template has
		// Item/LanguageDescriptionList/LanguageDescription, and that first LanguageDescription
		// element shapes each entry.
		if (template==null) {

			if (root.getChildElement("Item") != null) {
				appendItemLangDesc(oEnv,orderLine, root.getChildElement("Item"), null);
			}

		} else {

			if(template.getChildElement("Item") != null && root.getChildElement("Item") != null) {
				// Not sure what to do if there are multiple LanguageDescriptions
				YFCElement eLangDescList = template.getChildElement("Item").getChildElement(LANGUAGE_DESCRIPTION_LIST);
				if (eLangDescList != null) {
					YFCElement eLangDesc = eLangDescList.getChildElement(LANGUAGE_DESCRIPTION);
					if (eLangDesc != null) {
						appendItemLangDesc(oEnv,orderLine,root.getChildElement("Item"),eLangDesc);
					}
				}

			}

		}

		// The SCAC-and-service lookup runs when either of its two attributes is wanted.
		// appendScacAndService writes only the requested ones.
		if ((template==null) || (template.hasAttribute("ScacAndServiceKey"))
				|| (template.hasAttribute("ScacAndService"))  ){

			appendScacAndService(oEnv,orderLine, root, template);

		}

		// Statuses are loaded only when not yet loaded and an attribute derived from them is
		// wanted. The return value of getStatusCollection is ignored, and the checks below read
		// getLineStatus.
		if (orderLine.getLineStatus() == null) {
			if ( (template == null) || (template.hasAttribute("OpenQty")) || (template.hasAttribute("RemainingQty")) || 
					(template.hasAttribute("InvoicedQty")) || (template.hasAttribute("Status")) ||(template.hasAttribute("MaxLineStatus"))
					||(template.hasAttribute("MaxLineStatusDesc"))||(template.hasAttribute("MinLineStatus"))||(template.hasAttribute("MinLineStatusDesc")) ) {
				orderLine.getStatusCollection();
			}
		}

		// Any Schedules element already on root is removed first. It is rebuilt below only when
		// the line has status records, so a line with none ends up with no Schedules element.
		YFCElement scheduleNode = root.getChildElement("Schedules");
		if ( scheduleNode != null) {
			root.removeChild(scheduleNode);
		}

		if ( (orderLine.getLineStatus() != null) && (orderLine.getLineStatus().size() > 0) )
		{

			if ((template==null) || (template.hasAttribute("OpenQty"))) {
				// OpenQty is the quantity the CANCEL modification can currently apply to. It comes
				// from appendOpenQty and getModificationQuantity.
				appendOpenQty(oEnv,orderLine, root, template);
			}

			if ((template==null) || (template.hasAttribute("RemainingQty"))) {
				// RemainingQty and InvoicedQty come straight from the line and are written only
				// when the line has at least one status record.
				root.setQtyAttribute("RemainingQty", orderLine.getRemainingQty());
			}

			if ((template == null) || (template.hasAttribute("InvoicedQty"))) {
				root.setQtyAttribute("InvoicedQty", orderLine.getInvoicedQty());
			}

			if ( scheduleNode != null ) {
				appendScheduleNode(orderLine,doc,root,template);
			}

		}

		// The LineCharges element on root is always dropped. Charges and taxes are rebuilt further
		// down by YFSChargeUtils.MakeLineChargesXML, when the template asks for them or when there
		// is no template.
		YFCElement chargesNode = root.getChildElement("LineCharges");
		if ( chargesNode != null) {
			root.removeChild(chargesNode);
		}

		// These four helpers count the entries already under Instructions, AdditionalAddresses,
		// KitLines and Notes, and store each count on its container.
		setLineInstruction(root);
		setNoOfAdditionalAddresses(root);
		setNoOfKitLines(root);
		
		setLineNotes(root);
		// LineOverallTotals is built when the template has that child or when there is no
		// template. Its first eight attributes are written whatever the template lists.
		if(template!=null){
		YFCElement overallTotalsNode = template.getChildElement("LineOverallTotals");
		if ( overallTotalsNode != null) {
			appendOverallTotalsNode(oEnv,orderLine, root, overallTotalsNode,"LineOverallTotals");
		}
	
		}else{
			appendOverallTotalsNode(oEnv,orderLine, root, null,"LineOverallTotals");
		}
		
		// Invoiced and remaining totals are unfiltered. Once requested, or with no template, every
		// attribute is written.
		if( template != null ) {
			YFCElement invoicedTotalsNode = template.getChildElement("LineInvoicedTotals");
			if ( invoicedTotalsNode != null) {
				appendInvoicedTotals(oEnv,orderLine, root);
			}
		}else{
			appendInvoicedTotals(oEnv,orderLine, root);
		}
		
		if( template != null ) {
			YFCElement remainingTotalsNode = template.getChildElement("LineRemainingTotals");
			if ( remainingTotalsNode != null) {
				appendRemainingTotalsNode(oEnv,orderLine, root);
			}
		}else{
			appendRemainingTotalsNode(oEnv,orderLine, root);
		}
		
		// Enterprise-currency totals need both a template and a price summary already set on the
		// line's implementation object. Without the summary nothing is added.
		if( template != null && ((YFS_Order_LineImpl)orderLine).oLinePriceSummaryInEntCurrency !=null ) {
			appendPriceInfoInEntCurrency(oEnv, orderLine, template, root);
		}

		// With a template, tax and charge output is driven by LineTaxes/LineTax and
		// LineCharges/LineCharge. The tax list is read only when at least one of those containers
		// is present.
		if( template != null ) {
			YFCElement lineCharges = null;
			YFCElement  lineCharge = null;
			lineCharges=template.getChildElement("LineCharges");
			if(lineCharges !=null){
				lineCharge = lineCharges.getChildElement("LineCharge");
			}
			
			YFCElement lineTaxes = null; 
			YFCElement lineTax = null; 
			lineTaxes=template.getChildElement("LineTaxes");
			boolean bAddSummary = false;
			
			if ((lineTaxes != null) || (lineCharges != null)) {
				List colTaxBreakup = orderLine.getTaxes(oEnv, false);
				YFS_Tax_Breakup oTaxBreakup = null;
				if(lineTaxes !=null){
					lineTax = lineTaxes.getChildElement("LineTax");
					// When the LineTax template asks for TaxableFlag, each tax breakup record is
					// marked with AppendTaxableFlag=Y before it is turned into XML.
					if(lineTax !=null && lineTax.hasAttribute("TaxableFlag") && !colTaxBreakup.isEmpty()){
						for(int i=0;i<colTaxBreakup.size();i++){
							oTaxBreakup =  (YFS_Tax_Breakup)colTaxBreakup.get(i);
							oTaxBreakup.setAttribute("AppendTaxableFlag", "Y");
						}
						
					}
					// Check if we need tax summary
					YFCElement lineTaxSummary = lineTaxes.getChildElement("TaxSummary");
					if ((lineTaxSummary != null) ) {
						YFCElement lineTaxSummaryDetail = lineTaxSummary.getChildElement("TaxSummaryDetail");
						if (lineTaxSummaryDetail != null) {
							bAddSummary = true;
						}
					}
				}

				// The XML is built only when a LineTax or LineCharge template element exists.
				// Containers with no inner element produce no charges or taxes.
				if (lineTax != null || lineCharge != null) {
					// Make line charges and line tax breakup.
					YFSChargeUtils.MakeLineChargesXML(oEnv, root, orderLine.getCharges(oEnv, false),  colTaxBreakup, bAddSummary, true);
				}

			}

		} else 	{
			// Make line charges and line tax breakup.
			List colTaxBreakup = orderLine.getTaxes(oEnv, false);
			// Without a template, the tax summary is always requested.
			YFSChargeUtils.MakeLineChargesXML(oEnv, root, orderLine.getCharges(oEnv,false),  colTaxBreakup, true, true);
		}

		// The fulfillment process type used for status descriptions comes from the order header. A
		// line without a header gets none of the status nodes, StatusQuantity or status summary
		// attributes.
		if ( oOrderHeader != null){
			String sProcessType = oOrderHeader.getFulfillmentProcessType(oEnv);

			YFCElement oTemplateOrderLineStatus = null;

			// Construct the line's status nodes
			if (template != null){

				// The first OrderStatus element found anywhere under the template shapes each
				// status node. If none exists, no OrderStatuses element is added.
				YFCNodeList oList = template.getElementsByTagName("OrderStatus");
				if (oList != null) {

					for (int jj=0; jj < oList.getLength(); jj++){
						oTemplateOrderLineStatus = (YFCElement) oList.item(0);
					}
				}
				if ( oTemplateOrderLineStatus != null) {
					appendOrderStatusNodes (oEnv, orderLine, root, oTemplateOrderLineStatus, sProcessType);
				}
			}   else  {
				appendOrderStatusNodes (oEnv, orderLine, root, oTemplateOrderLineStatus, sProcessType);
			}

			if (template !=null){
				// StatusQuantity is also computed when the template has an OrderLineTranQuantity
				// child, even without the StatusQuantity attribute.
				if ((template.hasAttribute("StatusQuantity")) || (template.getChildElement("OrderLineTranQuantity")!=null))
				{
					addStatusQuantity(orderLine, root);
				}
			}  else  {
				addStatusQuantity(orderLine, root);
			}

			if (template !=null){
				if ( (template.hasAttribute("Status")) || (template.hasAttribute("MaxLineStatus")) || (template.hasAttribute("MaxLineStatusDesc"))
						|| (template.hasAttribute("MinLineStatus"))|| (template.hasAttribute("MinLineStatusDesc")) )
				{
					appendOrderStatus(oEnv,orderLine,template, root, sProcessType);
				}
			}  else  {
				appendOrderStatus(oEnv,orderLine,template, root, sProcessType);
			}

		}

		// AllowedModifications is built only on the template's request, and never for a history
		// line.
		if (template != null && template.getChildElement("AllowedModifications") != null && !orderLine.isHistory()) {

			YFCElement aElm = getModificationsElement(orderLine, doc);

			if (aElm != null) {
				root.appendChild(aElm);
			}
		}

		setReturnReasonDesc(orderLine, template, root);
		if ((template==null)|| (template.hasAttribute("ChangeInOrderedQty"))) {
			// The change in ordered quantity is taken from the line's getChangedQty with an empty
			// argument and written as a quantity attribute.
			root.setQtyAttribute("ChangeInOrderedQty", orderLine.getChangedQty(""));
		}

		// ChangeInLineTotal is the current line total minus the old LineTotal value. For example,
		// 120.0 now and 100.0 before gives 20.0; with no old value it stays 0. The price
		// attributes here are set on the LinePriceInfo child already on root.
		if( template != null ) {
			YFCElement tPriceInfo = template.getChildElement("LinePriceInfo");
			if(tPriceInfo!= null && tPriceInfo.hasAttribute("ChangeInLineTotal")) {
				// get orginal/latest values
				YFCElement eLinePriceInfo = root.getChildElement("LinePriceInfo");
				double lineTotal = orderLine.getLine_Total();
				double dChangeInLineTotal = 0;
				Double dOldValue = (Double) orderLine.getOldValue("LineTotal");
				if (dOldValue!=null) {
					dChangeInLineTotal = lineTotal - dOldValue;
				}
				eLinePriceInfo.setAttribute("ChangeInLineTotal", dChangeInLineTotal);
			}
			
			if( tPriceInfo!= null && tPriceInfo.hasAttribute("BundleTotal")) {
				YFCElement eLinePriceInfo = root.getChildElement("LinePriceInfo");
				eLinePriceInfo.setAttribute("BundleTotal", orderLine.getBundleTotal());
			}
			
			if( tPriceInfo!= null && tPriceInfo.hasAttribute("IsPriceLocked")) {
				YFCElement eLinePriceInfo = root.getChildElement("LinePriceInfo");
				// IsPriceLocked is filled with N only when the value on output is void. A value
				// already there is kept.
				if(YFCCommon.isVoid(eLinePriceInfo.getAttribute("IsPriceLocked"))) {
				eLinePriceInfo.setAttribute("IsPriceLocked", "N");
				}
			}
		}

		
		// Bundle totals are copied from the line's map. An attribute-free BundleOverallTotals
		// template element takes every entry; otherwise only the keys named as template attributes
		// are copied.
		YFCElement tmplOverallBundleTotal = template != null ? template.getChildElement("BundleOverallTotals") : null;

		if( orderLine.getBundleOverallTotalsMap() != null && template!=null && tmplOverallBundleTotal != null)
		{
			YFCElement elemBundleTotal = root.createChild("BundleOverallTotals");
			boolean bIncludeAll = tmplOverallBundleTotal.getAttributes().size() == 0;
			Map mapAttributes = orderLine.getBundleOverallTotalsMap();
			for(Iterator b = mapAttributes.keySet().iterator(); b.hasNext();)
			{
				String sAttr = (String) b.next();
				if( bIncludeAll || tmplOverallBundleTotal.hasAttribute(sAttr))
					elemBundleTotal.setAttribute(sAttr, (Double)mapAttributes.get(sAttr));
			}
		}
		
	    // For ComputedPrice, a bundle parent with a void or empty totals map first has the map
	    // computed. If a map then exists, its entries are copied as for BundleOverallTotals.
	    // Otherwise the standard overall totals are written under the name ComputedPrice, filtered
	    // by this template.
	    YFCElement tmplComputedPrice = template != null ? template.getChildElement("ComputedPrice") : null;
	    if (tmplComputedPrice != null) {
	      if ((orderLine.isBundleParent())
	          && ((YFCCommon.isVoid(orderLine.getBundleOverallTotalsMap()))
	          || (orderLine.getBundleOverallTotalsMap().isEmpty()))) {
	        YFSGetXMLHelper.setBundleOverallTotalsForLineIfNecessary(orderLine);
	      }

	      if (orderLine.getBundleOverallTotalsMap() != null) {
	    	  YFCElement elemComputedPrice = root.createChild("ComputedPrice");
	        boolean bIncludeAll = ((tmplComputedPrice == null) || (tmplComputedPrice.getAttributes().size() == 0));

	        Map<String, Double> mapAttributes = (Map<String, Double>) orderLine.getBundleOverallTotalsMap();
	        for (Iterator iterAttr = mapAttributes.entrySet().iterator(); iterAttr.hasNext(); ) {
	          Map.Entry<String, Double> entry = (Map.Entry<String, Double>) iterAttr.next();
	          if ((bIncludeAll) || (tmplComputedPrice.hasAttribute(entry.getKey()))) {
	        	  elemComputedPrice.setAttribute(entry.getKey(), entry.getValue());
	          }

	        }

	      }
	      else

	     appendOverallTotalsNode(oEnv,orderLine, root, tmplComputedPrice,"ComputedPrice");

	    }
		
		// Rounding runs after every price attribute above is set, so the caller sees the rounded
		// values.
		massagePriceInfoForFormatting(root);

		YFSQtyUomConversion oConv = new YFSQtyUomConversion();
		// Transaction quantities are converted only after all quantity attributes above are in
		// place.
		oConv.populateOrderLineTranQtys(oEnv, orderLine, root, template);

		// The timer stops here, so the measured time leaves out the derived, chained, bundle,
		// capacity, BOM and approval steps that follow.
		cat.endTimer("YFS_Order_Line.massageStandardGetXML");
		
		appendDerivedFromOrderLine(oEnv, orderLine, root, template);
		
		appendChainedFromOrderLine(oEnv, orderLine, root, template);

		// Bundle sourcing
		appendBundleComponents(oEnv, orderLine, root, template);


		appendCapacityAllocations(oEnv, orderLine, root, template);
		
	
		
		// BOMXML uses the line's in-memory item container when present, and otherwise loads one by
		// the BOM config key. With neither, no attribute is set. A ConfiguredItemException is
		// logged and the attribute omitted, so the rest of the output is still returned.
		if(template != null && template.hasAttribute("BOMXML"))
		{
			ILineItemContainer oItemContain = null;
	            if(!YFCCommon.isVoid(orderLine.getLineItemContainer()))
			{
				oItemContain = orderLine.getLineItemContainer();
			}
			else if(!YFCCommon.isVoid(orderLine.getBom_Config_Key()))
			{
				oItemContain = YICFactory.getInstance().getBomPersistance().load(oEnv, orderLine.getBom_Config_Key());
			}
			if(!YFCCommon.isVoid(oItemContain))
			{
				try {
				String sXML = YICFactory.getInstance().getConfiguredItem(oEnv).toXMLElement(oItemContain);
				root.setAttribute("BOMXML", sXML);
				} catch(ConfiguredItemException e) 
				{
					cat.debug("Error creating BOM XML");
					e.printStackTrace() ;
				}
			}

		}
		
		if( template != null && template.hasAttribute("IsConfigured") )
		{
			// IsConfigured is true when the line has either a BOM config key or an input BOM XML,
			// and false when it has neither.
			root.setAttribute("IsConfigured", (!YFCCommon.isVoid(orderLine.getBom_Config_Key()) || !YFCCommon.isVoid(orderLine.getInputBomXML())));
		}
		
		handleCurrentUserOrderApprovalDetails(orderLine, root, template);

		
		return root;
	}

	/**
	 * Fills CurrentUserOrderApprovalDetails only when the template asks for it. The current and
	 * predecessor sections share currentOrderApprovals: the current pass records each approval the
	 * approver can act on, and the predecessor pass walks only those approvals' predecessors. If
	 * the template lacks CurrentOrderApprovalDetails/OrderApprovalDetail, the map stays empty and
	 * no predecessor details are found.
	 */
	private static void handleCurrentUserOrderApprovalDetails(
    YFS_Order_Line orderLine, YFCElement root, YFCElement template) {

  cat.beginTimer("YFS_Order_Line.handleCurrentUserOrderApprovalDetails");
  // get the current user order approvals.
  YFCElement currUserOrdApprDtlsTemplate = template == null ? null : template.getChildElement("CurrentUserOrderApprovalDetails");
  
  if(currUserOrdApprDtlsTemplate != null)
  {
	  Map <String, YFS_Order_Approval> currentOrderApprovals = new HashMap<String, YFS_Order_Approval>();
	  
	// Get all approvals available for the current user to act upon
	  YFCElement currUserOrdApprDtlsElem = root.getChildElement("CurrentUserOrderApprovalDetails",true);
	  
	  // Handle current Order Approvals Details.
	  YFCElement currOrdApprDtlTemplate  = currUserOrdApprDtlsTemplate.getChildElement("CurrentOrderApprovalDetails");
	  if(currOrdApprDtlTemplate != null)
	  {
		  // getChildElement with true is used so the container element is present on output even
		  // when no detail ends up inside it.
		  YFCElement currOrdApprDtlsElem =  currUserOrdApprDtlsElem.getChildElement("CurrentOrderApprovalDetails",true);
		  
		  YFCElement ordApprDtlTemplate = currOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
		  List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
		  
    	  if(ordApprDtlTemplate != null)
    	  {
    		  ordApprDtlList = getCurrentUserOrderApprovalDetails(orderLine, currentOrderApprovals);
 
    		  for(YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList)
    		  {
    			  YFCElement ordApprDtlXML = ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);
    			  currOrdApprDtlsElem.appendChild(ordApprDtlXML);
    		  }
    	  }
		
    	  // TotalNumberOfRecords is the number of details appended. It is 0 when the template has
    	  // no OrderApprovalDetail child, because the list then stays empty.
    	  if(currOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords"))
    	  {
    		  currOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
    	  }
	  }
	  
	  // Handle Predecessor Order Approval Details.
	  
	  YFCElement predOrdApprDtlTemplate = currUserOrdApprDtlsTemplate.getChildElement("PredecessorOrderApprovalDetails");
	  
	  if(predOrdApprDtlTemplate != null)
	  {
		  YFCElement predOrdApprDtlsElem =  currUserOrdApprDtlsElem.getChildElement("PredecessorOrderApprovalDetails",true);
		  
		  YFCElement ordApprDtlTemplate = predOrdApprDtlTemplate.getChildElement("OrderApprovalDetail");
		  List<YFS_Order_Approval_Detail> ordApprDtlList = new ArrayList<YFS_Order_Approval_Detail>();
		  
    	  if(ordApprDtlTemplate != null)
    	  {
    		  ordApprDtlList = getPredecessorUserOrderApprovalDetails(orderLine, currentOrderApprovals);
 
    		  for(YFS_Order_Approval_Detail ordApprDtl: ordApprDtlList)
    		  {
    			  YFCElement ordApprDtlXML = ordApprDtl.getXML(root.getOwnerDocument(), ordApprDtlTemplate);
    			  predOrdApprDtlsElem.appendChild(ordApprDtlXML);
    		  }
    	  }
		
    	  if(predOrdApprDtlTemplate.hasAttribute("TotalNumberOfRecords"))
    	  {
    		  predOrdApprDtlsElem.setAttribute("TotalNumberOfRecords", ordApprDtlList.size());
    	  }
	  }

  }

  cat.endTimer("YFS_Order_Line.handleCurrentUserOrderApprovalDetails");
}

/**
 * Collects the approval detail records for this line across every predecessor of every approval in
 * the map. The predecessors set ensures each predecessor approval is read once, even when it
 * precedes several current approvals, so its details are not listed twice.
 */
private static List<YFS_Order_Approval_Detail> getPredecessorUserOrderApprovalDetails(
    YFS_Order_Line orderLine, Map<String, YFS_Order_Approval> currentOrderApprovals) {
  orderLine.getOrder();
  List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();

  Set<String> predecessors = new HashSet<String>();
  for (Iterator<String> itr_currentOrderApprovals_keys = currentOrderApprovals.keySet().iterator(); itr_currentOrderApprovals_keys.hasNext();)
  {
    String sOrderApprovalKey = itr_currentOrderApprovals_keys.next();
    YFS_Order_Approval currentOrderApproval = currentOrderApprovals.get(sOrderApprovalKey);

    for (YFS_Order_Approval predOrdAppr : currentOrderApproval
        .getPredecessorOrderApprovals()) {
      if (!predecessors.contains(predOrdAppr.getOrder_Approval_Key())) {
        predecessors.add(predOrdAppr.getOrder_Approval_Key());
        List<YFS_Order_Approval_Detail> ordApprDetails = predOrdAppr
            .getOrderApprovalDetailList();
        for (YFS_Order_Approval_Detail dtl : ordApprDetails) {
          if(YFCObject.equals(dtl.getOrder_Line_Key(),
				orderLine.getOrder_Line_Key())) {
			orderApprovalDetailList.add(dtl);  
              }
        }
      }
    }
  }
  return orderApprovalDetailList;
}

/**
 * Uses the order's ApproverUserID attribute. A void value gives an empty list and leaves the map
 * untouched. Otherwise each current approval the user can approve is added to ordApprMap and its
 * details for this line are returned. Also returned are the line's details with no approval, when
 * the approver is the user who entered the order.
 */
private static List<YFS_Order_Approval_Detail> getCurrentUserOrderApprovalDetails(
    YFS_Order_Line orderLine, Map<String, YFS_Order_Approval> ordApprMap) {

  YFS_Order_Header order = orderLine.getOrder();

  String sApproverUserID = (String) order.getAttribute("ApproverUserID");

  List<YFS_Order_Approval_Detail> orderApprovalDetailList = new ArrayList<YFS_Order_Approval_Detail>();
  
  if (!YFCObject.isVoid(sApproverUserID)) {
    // Check all the order approvals for which the assigned user can act upon
    for (YFS_Order_Approval orderApproval : (List<YFS_Order_Approval>) order
        .getCurrentOrderApprovalList()) {
      // The map check skips an approval already recorded, so its details are not added twice.
      if (!ordApprMap.containsKey(orderApproval.getOrder_Approval_Key())
          && orderApproval.canUserApprove(sApproverUserID)) {
    	 
    	  ordApprMap.put(orderApproval.getOrder_Approval_Key(), orderApproval);
    	  List<YFS_Order_Approval_Detail> ordApprDtls = orderApproval.getOrderApprovalDetailList();
          for(YFS_Order_Approval_Detail dtl: ordApprDtls)
          {
        	  if(YFCObject.equals(dtl.getOrder_Line_Key(), orderLine.getOrder_Line_Key()))
        	  {
        		  orderApprovalDetailList.add(dtl);
        	  }
          }
      }
    }
    // Add all the Order Approval details associated with order lines which does not belong to any 
    // approval hierarchy & the order is entered by the current logged in user.

    // Get All the order line approval details w.r.t. the line.
    List<YFS_Order_Approval_Detail> orderApprDtlsForLine = orderLine.getOrderApprovalDetailList();
    
    // Details tied to an approval were handled above. Only details with no approval are considered
    // here.
    for(YFS_Order_Approval_Detail ordApprDtl:orderApprDtlsForLine)
    {
    	YFS_Order_Approval orderApproval = ordApprDtl.getOrder_Approval();
    	if(orderApproval == null)
    	{
    		if(YFCObject.equals(sApproverUserID, order.getEntered_By()))
    		{
    			orderApprovalDetailList.add(ordApprDtl);
    		}
    	}
    }

  }
  return orderApprovalDetailList;
}

	/**
	 * Adds CapacityAllocations when there is no template or the template has that child. The
	 * template's CapacityAllocation child, if any, shapes the entry. The query selects by order
	 * line key and returns a single record, so at most one CapacityAllocation is appended.
	 */
	private static void appendCapacityAllocations(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root, YFCElement template) 
	{
		if ((template==null)|| (template.getChildElement("CapacityAllocations")!=null))
		{
			YFCElement oTemp = template==null?null:template.getChildElement("CapacityAllocations").getChildElement("CapacityAllocation");
			YFCElement eCapacityAllocaions = root.createChild("CapacityAllocations");
			root.appendChild(eCapacityAllocaions);

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_LINE_KEY", "=", orderLine.getOrder_Line_Key());
			YFS_Res_Pool_Consmptn_Dtls oRPCons = YFS_Res_Pool_Consmptn_DtlsDBHome.getInstance().selectWithWhere(oEnv, qry);
			if (oRPCons != null)
			{
				YFCElement eResPoolCons = oRPCons.getXML(root.getOwnerDocument(), oTemp, "CapacityAllocation");
				eCapacityAllocaions.appendChild(eResPoolCons);
			}
		}
	}


	/**
	 * Builds up to three association lists from the line. Each is built only when there is no
	 * template or the template has the matching container. The container is added even when the
	 * association list is null, and is then left empty.
	 */
	private static void appendProdServAssocs(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root, YFCElement template) {

		if ((template==null)|| (template.getChildElement("ServiceAssociations")!=null))
		{
			YFCElement oTemp = template==null?null:template.getChildElement("ServiceAssociations").getChildElement("ServiceAssociation");
			YFCElement eProdServAssocs = root.createChild("ServiceAssociations");
			root.appendChild(eProdServAssocs);
			if (orderLine.getServiceLineAssociationList()!=null)
			{
				Iterator i = orderLine.getServiceLineAssociationList().iterator();
				while (i.hasNext())
				{
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root.getOwnerDocument(), oTemp,"ServiceAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}

		if ((template==null)|| (template.getChildElement("ProductAssociations")!=null))
		{
			YFCElement oTemp = template==null?null:template.getChildElement("ProductAssociations").getChildElement("ProductAssociation");
			YFCElement eProdServAssocs = root.createChild("ProductAssociations");
			root.appendChild(eProdServAssocs);
			if (orderLine.getProductLineAssociationList()!=null)
			{
				Iterator i = orderLine.getProductLineAssociationList().iterator();
				while (i.hasNext())
				{
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root.getOwnerDocument(), oTemp,"ProductAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}

		if ((template==null)|| (template.getChildElement("DeliveryAssociations")!=null))
		{
			YFCElement oTemp = template==null?null:template.getChildElement("DeliveryAssociations").getChildElement("DeliveryAssociation");
			YFCElement eProdServAssocs = root.createChild("DeliveryAssociations");
			root.appendChild(eProdServAssocs);
			if (orderLine.getDeliveryLineAssociationList()!=null)
			{
				Iterator i = orderLine.getDeliveryLineAssociationList().iterator();
				while (i.hasNext())
				{
					YFS_Order_Prod_Ser_Assoc oServAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
					YFCElement eProdServAssoc = oServAssoc.getXML(root.getOwnerDocument(), oTemp,"DeliveryAssociation");
					eProdServAssocs.appendChild(eProdServAssoc);
				}
			}
		}
	}

	/**
	 * Removes every node of nodeList from ele, starting from the last. The loop ends only because
	 * the list shrinks as each child is removed, so it needs a list that follows the DOM as it
	 * changes.
	 */
	private static void removeList(YFCElement ele, YFCNodeList nodeList){

		int k = nodeList.getLength();	

		while(nodeList.getLength()>0){

			k=nodeList.getLength()-1;

			YFCNode ele1 = (YFCNode)nodeList.item(k);

			ele.removeChild(ele1);

		}

	}

	/**
	 * Appends LanguageDescriptionList to the Item element and fills it from the item's language
	 * descriptions. If loading the item throws YFCException, a new empty item instance is used
	 * instead, so the list element is still added, possibly with no entries.
	 */
	private static void appendItemLangDesc(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement rootItem, YFCElement langDescTemplate){

		YFS_Item itemObj = null;

		try{
			itemObj = orderLine.getItemDetails(false);
		}catch(YFCException e){
			itemObj = (com.pelmevel.shared.dbi.YFS_Item) YFS_Item.newInstance(oEnv);
		}

		cat.debug("====== inside appendItemLangDesc");
		if (itemObj != null)
		{
			cat.debug("====== itemObj not null");
			List oLangDescList = itemObj.getLanguage_DescriptionList();
			YFCDocument outDoc = rootItem.getOwnerDocument();
			YFCElement eLangDescList = outDoc.createElement(LANGUAGE_DESCRIPTION_LIST);

			rootItem.appendChild(eLangDescList);
			if (oLangDescList != null)
			{
				cat.debug("====== oLangDescList not null");
				Iterator i = oLangDescList.iterator();
				while (i.hasNext())
				{
					YFS_Language_Description oLangDesc = (YFS_Language_Description) i.next();
					YFCElement eLangDesc = oLangDesc.getXML(outDoc,langDescTemplate);
					eLangDescList.appendChild(eLangDesc);
				}
			}
		}
	}

	/**
	 * When a SCAC-and-service record matches the line's SCAC and carrier service code, its key and
	 * name are written. With no match, both requested attributes are written as empty strings
	 * instead of being left out.
	 */
	private static void appendScacAndService(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root, YFCElement template){

		String sScac = orderLine.getScac();
		String sServiceName = orderLine.getCarrier_Service_Code();

		YFS_SCAC_And_Service obj  = YFSBusinessCommon.getScacAndServiceRecord(
				oEnv, sScac, sServiceName);

		if(obj!=null){
			if ((template==null)|| (template.hasAttribute("ScacAndServiceKey"))){
				root.setAttribute("ScacAndServiceKey", obj.getScac_And_Service_Key());
			}
			if ((template==null)|| (template.hasAttribute("ScacAndService"))){
				root.setAttribute("ScacAndService", obj.getScac_And_Service());					
			}
		}else{
			if ((template==null)|| (template.hasAttribute("ScacAndServiceKey"))){
				root.setAttribute("ScacAndServiceKey", "");
			}
			if ((template==null)|| (template.hasAttribute("ScacAndService"))){
				root.setAttribute("ScacAndService", "");								
			}

		}
	}
	/**
	 * OpenQty is the cancellable quantity. With FilterReleaseKey set, only that release's status
	 * records are used, at ORDER_RELEASE_LINE level; otherwise all line statuses are used, at
	 * ORDER_LINE level. The result includes the 0 that getModificationQuantity returns when a hold
	 * blocks cancel.
	 */
	private static void appendOpenQty(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root,YFCElement template){

		String sLevel = null;
		double dOpenQty = 0;

		String sOrderReleaseKey = (String) orderLine.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);
		if(!YFCUtils.isVoid(sOrderReleaseKey)){
			sLevel = "ORDER_RELEASE_LINE";
			List colReleaseLineStatus = orderLine.getReleaseLineStatusList(sOrderReleaseKey);
			dOpenQty = dOpenQty + getModificationQuantity(oEnv,orderLine, "CANCEL", sLevel,
					colReleaseLineStatus);
		}else{
			sLevel = "ORDER_LINE";
			dOpenQty = dOpenQty + getModificationQuantity(oEnv,orderLine, "CANCEL", sLevel,
					orderLine.getLineStatus());
		}
		root.setQtyAttribute("OpenQty", dOpenQty);

	}

	/**
	 * Remaining totals come from the line's remaining getters, except PricingQty, which is actual
	 * minus invoiced pricing quantity: 10 actual and 4 invoiced give 6. UnitPrice is the line's
	 * own unit price, not an average.
	 */
	private static void appendRemainingTotalsNode(YFSContext oEnv, YFS_Order_Line orderLine,YFCElement root)
	{
		YFCElement detailElement2 = root.getOwnerDocument().createElement("LineRemainingTotals");
		
		detailElement2.setAttribute("UnitPrice", orderLine.getUnit_Price());
		detailElement2.setAttribute("ExtendedPrice", orderLine.getRemainingExtendedPrice());
		detailElement2.setAttribute("OptionPrice", orderLine.getRemainingOptionPrice());
		detailElement2.setAttribute("PricingQty",orderLine.getActual_Pricing_Quantity() - orderLine.getInvoiced_Pricing_Quantity());
		detailElement2.setAttribute("Discount", orderLine.getRemainingDiscount());
		detailElement2.setAttribute("Charges", orderLine.getRemainingOtherChargesNoDiscount());
		detailElement2.setAttribute("Tax", orderLine.getRemainingTax());
		detailElement2.setAttribute("LineTotal", orderLine.getRemainingLineTotal());
		root.appendChild(detailElement2);
	}

	/**
	 * Invoiced totals use the average invoiced unit price and the invoiced getters. No template
	 * filtering applies, so every attribute is written whenever the element is built.
	 */
	private static void appendInvoicedTotals(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root)
	{
		
		YFCElement detailElement2 = root.getOwnerDocument().createElement("LineInvoicedTotals");
		detailElement2.setAttribute("UnitPrice", orderLine.getAverageInvoicedUnitPrice());
		detailElement2.setAttribute("ExtendedPrice", orderLine.getInvoicedExtendedPrice());
		detailElement2.setAttribute("OptionPrice", orderLine.getInvoicedOptionPrice());
		detailElement2.setAttribute("PricingQty",orderLine.getInvoiced_Pricing_Quantity());
		detailElement2.setAttribute("Discount", orderLine.getInvoicedDiscount());
		detailElement2.setAttribute("Charges", orderLine.getInvoicedOtherChargesNoDiscount());
		detailElement2.setAttribute("Tax", orderLine.getInvoicedTax());
		detailElement2.setAttribute("LineTotal", orderLine.getInvoicedLineTotal());
		root.appendChild(detailElement2);
	}

	/**
	 * Shared by LineOverallTotals and ComputedPrice. For LineOverallTotals, bTemplateControlled is
	 * false, so UnitPrice through LineTotal are always written; for any other name they follow the
	 * template like the rest. An absent template, or one with no attributes, includes everything.
	 * For example, a ComputedPrice template listing only UnitPrice and Tax yields just those two.
	 */
	private static void appendOverallTotalsNode(YFSContext oEnv, YFS_Order_Line orderLine,YFCElement root,
			YFCElement template, String sElementName)
	{
		

		YFCElement detailElement2 = root.getOwnerDocument().createElement(sElementName);
		boolean bIncludeAll = ((template==null) || (template.getAttributes().size()==0));

		boolean bTemplateControlled = !YFCCommon.equals(sElementName, "LineOverallTotals");

		YFSLinePriceSummary oLineSummary = orderLine.getLinePriceData(oEnv, false);

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("UnitPrice")))
			detailElement2.setAttribute("UnitPrice", orderLine.getAverageUnitPrice());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("ExtendedPrice")))
			detailElement2.setAttribute("ExtendedPrice", orderLine.getExtendedPrice());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("OptionPrice")))
			detailElement2.setAttribute("OptionPrice", orderLine.getOptionPrice());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("PricingQty")))
			detailElement2.setAttribute("PricingQty", orderLine.getActual_Pricing_Quantity());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("Discount")))
			detailElement2.setAttribute("Discount", orderLine.getDiscount());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("Charges")))
			detailElement2.setAttribute("Charges", orderLine.getOtherChargesNoDiscount());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("Tax")))
			detailElement2.setAttribute("Tax", orderLine.getTax());

		if(!(bTemplateControlled)||bIncludeAll||(template.hasAttribute("LineTotal")))
			detailElement2.setAttribute("LineTotal", orderLine.getLine_Total());

		// LineTotalWithoutTax is the rounded difference. A line total of 110.0 with tax 10.0 gives
		// 100.0.
		if(bIncludeAll||(template.hasAttribute("LineTotalWithoutTax")))
			detailElement2.setAttribute("LineTotalWithoutTax", YFCDoubleUtils.roundOff(orderLine.getLine_Total() - orderLine.getTax()));

		if(bIncludeAll||(template.hasAttribute("ManualDiscountPercentage")))
			detailElement2.setAttribute("ManualDiscountPercentage", orderLine.getManualDiscountPercentage());

		// PercentProfitMargin is written only when the line has a profit margin. A null margin
		// leaves it out even when it is requested.
		if((bIncludeAll||(template.hasAttribute("PercentProfitMargin")))&&
				(orderLine.getProfitMargin() != null))
			detailElement2.setAttribute("PercentProfitMargin", orderLine.getProfitMargin());

		if(bIncludeAll||(template.hasAttribute("LineCost")))
		{
			YFSLinePriceSummary oLinePriceSummary = orderLine.getLinePriceData((YFSContext) orderLine.getDBContext(), false);
			detailElement2.setAttribute("LineCost", YFCDoubleUtils.roundOff(oLinePriceSummary.dLineCost));
		}
		// Each shipping value falls back to 0.0 when the line has no price summary.
		if(bIncludeAll||(template.hasAttribute("ShippingCharges")))
		{
			detailElement2.setAttribute("ShippingCharges",
					oLineSummary!=null?oLineSummary.dShippingCharges:0.0);

		}
		if(bIncludeAll||(template.hasAttribute("ShippingDiscount")))
			detailElement2.setAttribute("ShippingDiscount",
					oLineSummary!=null?oLineSummary.dShippingDiscount:0.0);

		if(bIncludeAll||(template.hasAttribute("ShippingBaseCharge")))
			detailElement2.setAttribute("ShippingBaseCharge",
					oLineSummary!=null?oLineSummary.dShippingActualCharge:0.0);

		if(bIncludeAll||(template.hasAttribute("ShippingTotal")))
			detailElement2.setAttribute("ShippingTotal",
					oLineSummary!=null?oLineSummary.dShippingTotal:0.0);

		root.appendChild( detailElement2);
	}


	/**
	 * Returns the quantity in the given status list that the given modification can be applied to,
	 * or 0 when an effective hold type prevents the modification.
	 */
	public static double getModificationQuantity(YFSContext oEnv, YFS_Order_Line orderLine, String sModificationType, String sLevel, List colStatus)
	{
		// Worked example for CANCEL with no blocking hold. Status 1100 with quantity 5 and no
		// allow value counts. Status 3200 with quantity 3 and allow value 01 counts. Status 3700
		// with quantity 2 is skipped, because it is not below 3700 and lies outside the 3780
		// range. The result is 8.
		double dModificationQuantity = 0.0d;
		// Please note that the following is per order line, where colStatus is for order line
		YCPStatusModification.isModificationValidForStatusList(oEnv, sModificationType, sLevel, orderLine.getOrder().getEnterprise_Key(), orderLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", colStatus, false);
		// A hold type returned here means an effective hold on the order or line disallows this
		// modification. The whole quantity is then 0, whatever the statuses.
		List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(orderLine.getOrder(),orderLine);
		YFS_Hold_Type oHoldType = YCPHoldTypeModification.isModificationAllowed(oEnv, sModificationType, sLevel, orderLine.getOrder().getEnterprise_Key(), orderLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT",holdTypeList);
		if(oHoldType !=null){
			return 0D;
		}
		
		// Each record in colStatus is cast to YFS_Order_Release_Status, so the list must hold only
		// status records. An empty list gives 0.
		for (int i=0; i<colStatus.size(); i++)
		{
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus.get(i);

			// Statuses compare as strings. The first group admits a status below 3700, or any
			// status for a modification other than CANCEL, but never 1400. The second group admits
			// any status from 3780 up to but not including 3781, such as 3780.01, even above 3700.
			if ((oSts.getStatus().compareTo("3700")<0 || !YFCUtils.equals(sModificationType, "CANCEL"))&&!YFCUtils.equals(oSts.getStatus(), "1400") ||
					(oSts.getStatus().compareTo("3780")>=0 && oSts.getStatus().compareTo("3781")<0))
				// Cancel can be applied to lines in in-transit status
			{

					// Allow value 01 counts the status quantity. Values 02 and 03 add nothing. A
					// void allow value counts the quantity, and any other value adds nothing.
					if (YFCUtils.equals(oSts.getAllowValue(),"01")) // Event Driven
				{
					new YFCDataBuf();
					String sError = null;
					if (YFCUtils.isVoid(sError))
					{
						dModificationQuantity = dModificationQuantity + oSts.getStatus_Quantity();
					}
				}
				else if (YFCUtils.equals(oSts.getAllowValue(),"02") || YFCUtils.equals(oSts.getAllowValue(),"03"))
				{
					// For now we do not do anything either allowed or cannot allow cases
					dModificationQuantity = dModificationQuantity + 0;
				}
				else // status not in status modifications. So allow notwithstanding
				{
					if (YFCUtils.isVoid(oSts.getAllowValue()))
					{
						// status not in status modifications, so allow
						dModificationQuantity = dModificationQuantity + oSts.getStatus_Quantity();
					}
				}
			}
		}
		return dModificationQuantity;
	}

	/**
	 * Writes the status summary attributes from getMinMaxStatus. Descriptions come from the status
	 * record for the process type; when no record exists, the status code itself is used as its
	 * description.
	 */
	private static void appendOrderStatus(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement template, YFCElement root, String sProcessType) {

		if ( (orderLine.getLineStatus() != null) && (orderLine.getLineStatus().size() > 0) )
		{
			StringHolder sStatusPreFix = new  StringHolder();
			StringHolder sMinStatus = new  StringHolder();
			StringHolder sMaxStatus = new StringHolder();
			getMinMaxStatus (orderLine, sMinStatus, sMaxStatus, sStatusPreFix);
			StringHolder sMaxStatusDesc = new StringHolder();
			StringHolder sMinStatusDesc = new StringHolder();
			YFS_Status objStatus = YCPFactory.getInstance().getStatus(oEnv, sProcessType, sMinStatus.value);
			if (objStatus != null) sMinStatusDesc.value = objStatus.getDescription();
			else sMinStatusDesc.value = sMinStatus.value;
			objStatus = YCPFactory.getInstance().getStatus(oEnv, sProcessType, sMaxStatus.value);
			if (objStatus != null) sMaxStatusDesc.value = objStatus.getDescription();
			else sMaxStatusDesc.value = sMaxStatus.value;

			if ( (template == null) || template.hasAttribute("Status"))
			{
				String sStatus = sMaxStatusDesc.value;
				// A non-void prefix marks a line whose in-scope statuses differ. Status then comes
				// from getPartialStatus on the max description instead of the plain description,
				// and MultipleStatusesExist is Y.
				if (!YFCCommon.isVoid(sStatusPreFix.value))
				{
					sStatus = YFSBusinessCommon.getPartialStatus(oEnv, sMaxStatusDesc);
				}
				root.setAttribute("Status", sStatus);
			}

			if ( (template == null) || template.hasAttribute("MultipleStatusesExist"))
			{
				if (!YFCCommon.isVoid(sStatusPreFix.value))
				{
					root.setAttribute("MultipleStatusesExist", "Y");
				}
				else { root.setAttribute("MultipleStatusesExist", "N"); }
			}

			if ( (template == null) || template.hasAttribute("MaxLineStatus"))
			{
				root.setAttribute("MaxLineStatus", sMaxStatus.value);
			}

			if ( (template == null) || template.hasAttribute("MaxLineStatusDesc")) {
				root.setAttribute("MaxLineStatusDesc", sMaxStatusDesc.value);
			}

			if ( (template == null) || template.hasAttribute("MinLineStatus") ) {
				root.setAttribute("MinLineStatus", sMinStatus.value);
			}

			if ( (template == null) || template.hasAttribute("MinLineStatusDesc") ) {
				root.setAttribute("MinLineStatusDesc", sMinStatusDesc.value);
			}
		}
	}

	/**
	 * Computes min and max status in place through the holders. Statuses are compared as strings,
	 * starting from the sentinels max "0" and min "99999999999". Status 1400 only sets
	 * bBackOrderedOrder and never enters min or max. With FilterReleaseKey set, other statuses
	 * outside that release are skipped. The prefix becomes "Partially " when two in-scope statuses
	 * differ.
	 */
	private static void getMinMaxStatus(YFS_Order_Line orderLine, StringHolder sMinStatus, StringHolder sMaxStatus, StringHolder sStatusPreFix) {
		sStatusPreFix.value = " ";
		sMaxStatus.value = "0";
		sMinStatus.value = "99999999999";

		String sOrderReleaseKey = (String) orderLine.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);
		if ( (orderLine.getLineStatus() != null) && (orderLine.getLineStatus().size() > 0) )
		{
			List aOrderSts = orderLine.getLineStatus();
			if ( aOrderSts.size() > 0)
			{
				String sInitialStatus ="";
				boolean bCancelledOrder = false, bOtherThanCancelledOrder = false,
						bReceivedAsComponents = false, bBackOrderedOrder = false;
				for (int i=0; i < aOrderSts.size(); i++)
				{
					YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) aOrderSts.get(i);
					// bBackOrderedOrder will be true for P(partially backordered) and B(All B short) also as
					// checking for only 1400 status.
					if (YFCUtils.equals(oOrdStat.getStatus(), "1400"))
					{ bBackOrderedOrder = true; }
					else
					{
						// The 1400 test comes before the release filter, so a 1400 record from any
						// release sets bBackOrderedOrder.
						if ((YFCUtils.isVoid(sOrderReleaseKey) || YFCUtils.equals(oOrdStat.getOrder_Release_Key(), sOrderReleaseKey)) )
						{
							if (YFCUtils.equals(oOrdStat.getStatus(), "9000"))
							{ bCancelledOrder = true; }
							else
							{
								if (YFCUtils.equals(oOrdStat.getStatus(), "9100"))
								{ bReceivedAsComponents = true; }
										// sInitialStatus holds the first in-scope status other
										// than 9000. Each later status that differs from it marks
										// the line as partial.
										if (!bOtherThanCancelledOrder)
										{
											sInitialStatus = oOrdStat.getStatus();
										}
								{ bOtherThanCancelledOrder = true; }
								if (!YFCUtils.equals(oOrdStat.getStatus(), sInitialStatus))
								{ sStatusPreFix.value = "Partially "; }
								if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMaxStatus.value) > 0)
								{
									// Ordering exception: a status starting 3700.7777 never
									// replaces a max starting 3700.01 or 3700.02, and those two
									// replace a max of 3700.7777 even though they compare lower.
									// The min branch mirrors this, so 3700.01 and 3700.02 rank
									// above 3700.7777 at both ends.
									if (oOrdStat.getStatus().startsWith("3700.7777")
											&& (sMaxStatus.value.startsWith("3700.01") || sMaxStatus.value.startsWith("3700.02"))) {sMaxStatus.value = sMaxStatus.value;}
									else sMaxStatus.value = oOrdStat.getStatus();
								}
								else
								{
									if (	(oOrdStat.getStatus().startsWith("3700.01") ||
											oOrdStat.getStatus().startsWith("3700.02")) &&
											sMaxStatus.value.startsWith("3700.7777"))  sMaxStatus.value = oOrdStat.getStatus();
								}
								if (YFCUtils.compareStrings(oOrdStat.getStatus(), sMinStatus.value) < 0)
								{
									if ((oOrdStat.getStatus().startsWith("3700.01") ||
											oOrdStat.getStatus().startsWith("3700.02")) && sMinStatus.value.startsWith("3700.7777"))
									{ sMinStatus.value = sMinStatus.value; }
									else sMinStatus.value = oOrdStat.getStatus();
								}
								else
								{
									if (oOrdStat.getStatus().startsWith("3700.7777") &&
											(sMinStatus.value.startsWith("3700.01") || sMinStatus.value.startsWith("3700.02")))
									{  sMinStatus.value = oOrdStat.getStatus();  }
								}
							}
						}
					}
				}
				// When every in-scope status was 9000, max becomes 9000. Min is still the sentinel
				// and is set to 9000 just below, so such a line ends with min and max 9000 and no
				// prefix.
				if (bCancelledOrder && !bOtherThanCancelledOrder && !bReceivedAsComponents )   sMaxStatus.value = "9000";

				if (bReceivedAsComponents && !bOtherThanCancelledOrder && !bCancelledOrder)  sMaxStatus.value = "9100";

				// A sentinel min means no in-scope status other than 9000 or 1400 was seen. With
				// only 1400 records, both min and max become 1400; otherwise min copies max.
				if (YFCUtils.equals(sMinStatus.value, "99999999999")) {
					if (bBackOrderedOrder && YFCUtils.equals(sMaxStatus.value, "0")) {
						sMinStatus.value = "1400";
						sMaxStatus.value = "1400";
					} else {
						sMinStatus.value = sMaxStatus.value;
					}
				}
				// Example: statuses 1100 and 3200 give min 1100, max 3200 and the prefix
				// "Partially ". Two records both at 3200 give equal min and max and an empty
				// prefix.
				if (YFCUtils.equals(sMinStatus.value, sMaxStatus.value)) sStatusPreFix.value = "";

				// Convert received as components to the min status
				if (YFCUtils.equals(sMaxStatus.value, "9100")) sMaxStatus.value = sMinStatus.value;
			}
		}
	}

	/**
	 * Builds OrderStatuses with one node per status record, filtered by FilterReleaseKey, and
	 * loads the statuses first if they are not loaded. StatusDescription is added with a null
	 * template, or when the template lists it. No element is added when the line has no status
	 * records.
	 */
	private  static void appendOrderStatusNodes(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement root, YFCElement oTemplateOrderLineStatus,String sProcessType) {
		String sOrderReleaseKey = (String) orderLine.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);
		if (orderLine.getLineStatus()==null)
		{
			orderLine.getStatusCollection();
		}
		if ( (orderLine.getLineStatus() != null) && (orderLine.getLineStatus().size() > 0) )
		{
			YFCElement eStatuses = (YFCElement) root.getOwnerDocument().createElement("OrderStatuses");
			for (int x=0; x<orderLine.getLineStatus().size();  x++)
			{
				YFS_Order_Release_Status oOrdLineStat = null;

				YFCElement tmpNode = null;

				oOrdLineStat = (YFS_Order_Release_Status)(orderLine.getLineStatus()).get(x);

				if (YFCUtils.isVoid(sOrderReleaseKey) || YFCUtils.equals(oOrdLineStat.getOrder_Release_Key(), sOrderReleaseKey))
				{

					tmpNode = oOrdLineStat.getXML(root.getOwnerDocument(),  oTemplateOrderLineStatus);
					if (oTemplateOrderLineStatus == null || oTemplateOrderLineStatus.hasAttribute("StatusDescription"))
					{
						StringHolder sStatus = new StringHolder();
						sStatus.value = oOrdLineStat.getStatus();
						StringHolder sStatusDesc = new StringHolder();
						YFSBusinessCommon.getStatusDescFromStatus(oEnv, sStatus.value, sProcessType, sStatusDesc);
						tmpNode.setAttribute("StatusDescription", sStatusDesc.value);
					}

					eStatuses.appendChild( tmpNode );
				}
			}

			root.appendChild( eStatuses );
		}
	}

	/**
	 * Builds AllowedModifications through YFSGetXMLHelper, then strips the types blocked by a line
	 * dependency. The level and the status list follow FilterReleaseKey: that release's records at
	 * release-line level, otherwise all line statuses at line level.
	 */
	private static YFCElement  getModificationsElement(YFS_Order_Line orderLine, YFCDocument aDoc){

		String level = null;

		List ordRuleList = null;

		List ordStsList = orderLine.getLineStatus();

		YFSContext oEnv = (YFSContext) orderLine.getDBContext();

		String sOrderReleaseKey = (String) orderLine.getAttribute(FILTER_LINE_FOR_RELEASE_KEY);
		if(!YFCUtils.isVoid(sOrderReleaseKey)){
			level = "ORDER_RELEASE_LINE";
			ordStsList = orderLine.getReleaseLineStatusList(sOrderReleaseKey);
		}else{
			level = "ORDER_LINE";
		}

		YFCElement modElm = YFSGetXMLHelper.getAllowedModificationTypesElement(oEnv,
				orderLine.getOrder(),
				orderLine, aDoc, level, orderLine.getOrder().getEnterprise_Key(), orderLine.getOrder().getDocument_Type(), "ORDER_FULFILLMENT", ordStsList);

		removeDependencyAttributesIfRequired(orderLine, modElm);

		return modElm;

	}

	/**
	 * Looks up the RETURN_REASON common codes for the order's enterprise. It writes the
	 * descriptions of the first code whose value equals the line's return reason. With no order,
	 * no match or no requested attribute, nothing is set.
	 */
	private static void setReturnReasonDesc(YFS_Order_Line orderLine, YFCElement template, YFCElement root){

		if (orderLine.getOrder() == null) {
			return;
		}

		if((template == null) || (template.hasAttribute("ReturnReasonLongDesc"))||
				(template.hasAttribute("ReturnReasonShortDesc"))){

			List colCommonCode = YFSRuleManager.getCommonCodeList((YFSContext) orderLine.getDBContext(), "RETURN_REASON",
					orderLine.getOrder().getEnterprise_Key());

			YFS_Common_Code oCommonCode = null;

			if (colCommonCode.size()>0){

				Iterator i = colCommonCode.iterator();

				while(i.hasNext()){

					oCommonCode=(YFS_Common_Code)(i.next());

					if(YFCUtils.equals(oCommonCode.getCode_Value(), orderLine.getReturn_Reason())){

						if((template == null) || (template.hasAttribute("ReturnReasonLongDesc"))){
							root.setAttribute("ReturnReasonLongDesc", oCommonCode.getCode_Long_Description());
						}
						if((template == null) || (template.hasAttribute("ReturnReasonShortDesc"))){
							root.setAttribute("ReturnReasonShortDesc", oCommonCode.getCode_Short_Description());
						}
						return;
					}else{

						cat.debug("CodeValue:" + oCommonCode.getCode_Value() + ":DBValue:" + orderLine.getReturn_Reason());
					}

				}

			}

		}

	}

	/**
	 * Rounds InvoicedLineTotal, LineTotal and SettledAmount on LinePriceInfo when present. Missing
	 * attributes are not created.
	 */
	private static void massagePriceInfoForFormatting(YFCElement root){

		YFCElement ePriceInfo = root.getChildElement("LinePriceInfo");

		if (ePriceInfo == null){
			return;
		}
		if(ePriceInfo.hasAttribute("InvoicedLineTotal")){
			ePriceInfo.setAttribute("InvoicedLineTotal",
					YFCDoubleUtils.roundOff(ePriceInfo.getDoubleAttribute("InvoicedLineTotal")));
		}
		if(ePriceInfo.hasAttribute("LineTotal")){
			ePriceInfo.setAttribute("LineTotal",
					YFCDoubleUtils.roundOff(ePriceInfo.getDoubleAttribute("LineTotal")));
		}
		if(ePriceInfo.hasAttribute("SettledAmount")){
			ePriceInfo.setAttribute("SettledAmount",
					YFCDoubleUtils.roundOff(ePriceInfo.getDoubleAttribute("SettledAmount")));
		}


	}
  
  /**
   * Adds the line this one was derived from, rendered by YFSOrderLineDetail with the
   * DerivedFromOrderLine template. This happens only when the line has a derived-from key, the
   * template asks for it, and the derived-from order and line are found.
   */
  private static void appendDerivedFromOrderLine(YFSContext oEnv, YFS_Order_Line oLine,
			YFCElement root, YFCElement template) {
		if (YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key()))
			return;
		
		YFCElement eDerFromOLTemplate = null;
		if(template != null)
			eDerFromOLTemplate = template.getChildElement("DerivedFromOrderLine");

		if (eDerFromOLTemplate == null) {
			// template does not have DerivedFromOrderLine
			return;
		} else {
			YFS_Order_Line oDerFromLine = null;
			if (oLine.getDerivedFromOrder() != null)
				oDerFromLine = oLine.getDerivedFromOrder().getOrderLine(oEnv,
						oLine.getDerived_From_Order_Line_Key(), 0, 0);
			if (oDerFromLine != null) {
				YFCElement child = YFSOrderLineDetail
						.getOrderLineDetailXML(oEnv, oDerFromLine,
								root.getOwnerDocument(), eDerFromOLTemplate,
								"DerivedFromOrderLine");
				root.appendChild(child);
			}
		}
	}
  
  /**
   * Adds ChainedFromOrderLine, rendered by YFSOrderLineDetail, when the line has a chained-from
   * key and the template has that child.
   */
  private static void appendChainedFromOrderLine(YFSContext oEnv, YFS_Order_Line oLine, YFCElement root, YFCElement template) {
		if (!YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key()) && template != null) {
			YFCElement eTmplChainedFromOrderLine = template.getChildElement("ChainedFromOrderLine");
			if(eTmplChainedFromOrderLine != null)
			{
				YFS_Order_Header oChainedFromOrder= oLine.getChainedFromOrder();
				YFS_Order_Line oChainedFromLine = oChainedFromOrder.getOrderLine(oEnv, oLine.getChained_From_Order_Line_Key(), 0, 0);
				YFCElement eOutChainedFromOL = YFSOrderLineDetail.getOrderLineDetailXML(oEnv,oChainedFromLine,
						root.getOwnerDocument(), eTmplChainedFromOrderLine,"ChainedFromOrderLine");
				root.appendChild(eOutChainedFromOL);
			}
		}

	}

  /**
   * Adds BundleComponents only for a bundle parent, and only when the template has both
   * BundleComponents and BundleComponent. Each component line is rendered with the BundleComponent
   * template.
   */
  private static void appendBundleComponents(YFSContext oEnv, YFS_Order_Line oLine, YFCElement root,YFCElement template) {

      if (template==null || template.getChildElement("BundleComponents")==null ||
                      !oLine.isBundleParent() ) {
              return;
      }

		YFCElement tBundleComponents = null;
		if(template != null)
			tBundleComponents = template.getChildElement("BundleComponents");

		if (tBundleComponents != null) {
			// Templates without a BundleComponent child get no component lines
			YFCElement tChild =tBundleComponents.getChildElement("BundleComponent");
			if( tChild ==null){
				return;
			}
			YFCElement eComps = root.createChild("BundleComponents");
			// append component lines to root
			Iterator itr = oLine.getBundleComponentLineList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Line oBundleComp = (YFS_Order_Line) itr.next();
				YFCElement child = oBundleComp.getXML(root.getOwnerDocument(), tChild, "BundleComponent");
				eComps.appendChild(child);
			}
		}
	
  }

	//Set NumberOfNotes Attribute in Notes
	private static void setLineNotes(YFCElement orderLineNode){
		YFCElement oNotes = orderLineNode.getChildElement("Notes");
		if(oNotes!=null){
			// getElementsByTagName searches all descendants, so Note elements nested deeper than
			// direct children are counted too. The three counters below work the same way.
			int len=oNotes.getElementsByTagName("Note").getLength();
			oNotes.setAttribute("NumberOfNotes",len);
		}
	}

  //Set NumberOfInstructions Attribute in LineInstructions
  private static void setLineInstruction(YFCElement orderLineNode) {
    YFCElement oLineInstructions = orderLineNode.getChildElement("Instructions");
    if(oLineInstructions!=null){
      int len=oLineInstructions.getElementsByTagName("Instruction").getLength();
      oLineInstructions.setAttribute("NumberOfInstructions",len);
    }
  }

  //Set NumberOfAdditionalAddresses Attribute in LineAdditionalAddresses
  private static void setNoOfAdditionalAddresses(YFCElement orderLineNode){
    YFCElement oLineAdditionalAddresses = orderLineNode.getChildElement("AdditionalAddresses");
    if(oLineAdditionalAddresses!=null){
      int len=oLineAdditionalAddresses.getElementsByTagName("AdditionalAddress").getLength();
      oLineAdditionalAddresses.setAttribute("NumberOfAdditionalAddresses",len);
    }
  }

  //Set NumberOfKitLines Attribute in KitLines
  private static void setNoOfKitLines(YFCElement orderLineNode){
    YFCElement oKitLines = orderLineNode.getChildElement("KitLines");
    if(oKitLines!=null){
      int len=oKitLines.getElementsByTagName("KitLine").getLength();
      oKitLines.setAttribute("NumberOfKitLines",len);
    }
  }

	/**
	 * Rebuilds Schedules from the line's schedule records. It returns without adding anything when
	 * there is no template or the template has no Schedules child, so a null template gives no
	 * schedules. The timer is closed in finally on every path.
	 */
	private static void appendScheduleNode(YFS_Order_Line orderLine, YFCDocument doc, YFCElement root, YFCElement templateRoot){
		cat.beginTimer("appendScheduleNode");
		try {
			List colSchedules = orderLine.getScheduleList();

			if ((templateRoot==null) || YFCElement.isVoid(templateRoot.getChildElement("Schedules")))
			{
				return;
			}

			YFCElement template1 =templateRoot.getChildElement("Schedules");
			YFCElement template =template1.getChildElement("Schedule");
			YFCElement eScheduleRoot = root.getOwnerDocument().createElement("Schedules");
			YFSContext oEnv = (YFSContext) orderLine.getDBContext();
			Iterator i = colSchedules.iterator();
			while (i.hasNext())
			{
				// Schedules with 0 Qty are only kept if their schedule quantity is positive

				YFS_Order_Line_Schedule o=(YFS_Order_Line_Schedule)i.next();
				// A schedule with a positive quantity or change in quantity is kept as stored and
				// converted. Any other schedule is kept only when validSchedule finds a positive
				// schedule quantity, and then Quantity and ChangeInQuantity are both set to that
				// quantity.
				if (YFCDoubleUtils.greaterThan(o.getQuantity(), 0.0D) || YFCDoubleUtils.greaterThan(o.getChange_In_Quantity(), 0.0D)){

					YFCElement schedule = o.getXML(doc, template);
					eScheduleRoot.appendChild(schedule);
					YFSQtyUomConversion oConv = new YFSQtyUomConversion();
					oConv.convertSchedule(oEnv, orderLine, o, schedule, template);
					continue;
				}

				if (validSchedule(orderLine, o))
				{
					YFCElement schedule = o.getXML(doc, template);
					if ((template==null) || (template.hasAttribute("Quantity")))
					{
						schedule.setQtyAttribute("Quantity", orderLine.getScheduleQuantity(o));
					}
					if ((template==null) || (template.hasAttribute("ChangeInQuantity")))
					{
						schedule.setQtyAttribute("ChangeInQuantity", orderLine.getScheduleQuantity(o));
					}
					eScheduleRoot.appendChild(schedule);
					YFSQtyUomConversion oConv = new YFSQtyUomConversion();
					oConv.convertSchedule(oEnv, orderLine, o, schedule, template);
				}
			}
			root.appendChild(eScheduleRoot);
		}
		finally {
			cat.endTimer("appendScheduleNode");
		}
	}

	/**
	 * True only when the line's computed quantity for this schedule is greater than zero.
	 */
	private static boolean validSchedule(YFS_Order_Line orderLine, YFS_Order_Line_Schedule o)
	{
		if (YFCDoubleUtils.greaterThan(orderLine.getScheduleQuantity(o),0.0D)) return true;

		return false;
	}

	/**
	 * Returns true if any status record of the order line is chained to another order line.
	 */
	public static boolean hasChainedLines(YFS_Order_Line orderLine) {
	
		// Returns at the first status record with a non-void chained-to line key. A line with no
		// such record gives false.
		List col = orderLine.getStatusCollection();
		Iterator i = col.iterator();
		while (i.hasNext())
		{
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) i.next();
			if (!(YFCUtils.isVoid(oSts.getChained_To_Order_Line_Key())))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes from the modification element the types in one of the prevented sets, chosen by the
	 * line's dependency shipping rule. A line with no dependent-on key, or with any other rule, is
	 * left unchanged. For each type only the first matching Modification is removed, and the scan
	 * restarts for each type.
	 */
	private static void removeDependencyAttributesIfRequired(YFS_Order_Line orderLine, YFCElement modElm){
		if (YFCUtils.isVoid(orderLine.getDependent_On_Line_Key())) return;
		Set preventedSet = null;
		if (YFCUtils.equals(orderLine.getDependency_Shipping_Rule(),"01")) 
			preventedSet = preventedModsForDependency01;
		
		if (YFCUtils.equals(orderLine.getDependency_Shipping_Rule(),"02")) 
			preventedSet = preventedModsForDependency02;
		

		if (preventedSet == null){
			cat.debug("Set is NULL no need to modify");
			return;
		}

		cat.debug("SET:"+preventedSet);

		YFCNodeList eModsList = modElm.getElementsByTagName("Modification");

		if (eModsList == null) return;

		Iterator i = preventedSet.iterator();

		while (i.hasNext()){
			String sModType = (String) i.next();
			cat.debug("WORKING ON:"+sModType);

			for (int j=0;j<eModsList.getLength();j++){
				YFCElement eMod = (YFCElement) eModsList.item(j);
				cat.debug("From Ele:"+eMod.getAttribute("ModificationType"));
				if (YFCUtils.equals(eMod.getAttribute("ModificationType"),sModType)){
					// Found Modification Type remove
					modElm.removeChild(eMod);
					break;
				}
			}
		}
	}
	
	/**
	 * Adds the enterprise-currency overall totals and remaining totals, each only when the
	 * template has the matching child.
	 */
	private static void appendPriceInfoInEntCurrency(YFSContext oEnv, YFS_Order_Line orderLine, YFCElement template, YFCElement root){
		if( template.getChildElement("LineOverallTotalsInEnterpriseCurrency")!=null)
			appendLineOverallTotalsInEntCurrency(oEnv, orderLine, root);
		if( template.getChildElement("LineRemainingTotalsInEnterpriseCurrency")!=null)
			appendLineRemainingTotalsInEntCurrency(oEnv, orderLine, root);
	}
	
	/**
	 * Overall PricingQty here is the full actual pricing quantity.
	 */
	private static void appendLineOverallTotalsInEntCurrency(YFSContext oEnv, YFS_Order_Line orderLine,YFCElement root){
		YFCElement detailElement2 = root.getOwnerDocument().createElement("LineOverallTotalsInEnterpriseCurrency");
		// Values come from the summary on the implementation object. UnitPrice uses roundOffPrice
		// while the amounts use roundOff, and each value is then formatted as text for the
		// context's locale.
		YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = ((YFS_Order_LineImpl)orderLine).oLinePriceSummaryInEntCurrency;
		
		detailElement2.setAttribute("UnitPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOffPrice(oLinePriceSummaryInEntCurrency.dOverallUnitPrice)));
		detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallExtendedPrice)));
		detailElement2.setAttribute("OptionPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallLineOptionTotal)));
		detailElement2.setAttribute("PricingQty", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),orderLine.getActual_Pricing_Quantity()));
		detailElement2.setAttribute("Discount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallDiscount)));
		detailElement2.setAttribute("Charges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallCharges)));
		detailElement2.setAttribute("Tax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallTax)));
		detailElement2.setAttribute("LineTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dOverallLineTotal)));
		root.appendChild( detailElement2);
	}
	
	private static void appendLineRemainingTotalsInEntCurrency(YFSContext oEnv, YFS_Order_Line orderLine,YFCElement root){
		// Same format as the overall variant, but PricingQty is actual minus invoiced pricing
		// quantity. For example, 10 and 4 give 6, formatted for the locale.
		YFCElement detailElement2 = root.getOwnerDocument().createElement("LineRemainingTotalsInEnterpriseCurrency");
		YFSLinePriceSummaryInEntCurrency oLinePriceSummaryInEntCurrency = ((YFS_Order_LineImpl)orderLine).oLinePriceSummaryInEntCurrency;
		
		detailElement2.setAttribute("UnitPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOffPrice(oLinePriceSummaryInEntCurrency.dRemainingUnitPrice)));
		detailElement2.setAttribute("ExtendedPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingExtendedPrice)));
		detailElement2.setAttribute("OptionPrice", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingLineOptionTotal)));
		detailElement2.setAttribute("PricingQty",YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),orderLine.getActual_Pricing_Quantity() - orderLine.getInvoiced_Pricing_Quantity()));
		detailElement2.setAttribute("Discount", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingDiscount)));
		detailElement2.setAttribute("Charges", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingCharges)));
		detailElement2.setAttribute("Tax", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingTax)));
		detailElement2.setAttribute("LineTotal", YFCI18NUtils.getFormattedDouble(oEnv.getYFCLocale(),YFCDoubleUtils.roundOff(oLinePriceSummaryInEntCurrency.dRemainingLineTotal)));
		root.appendChild(detailElement2);
	}
	
	/**
	 * Sums the quantities of the in-scope status records, skipping 1400 and 9000. For example,
	 * records 1100 with quantity 4, 1400 with quantity 2 and 9000 with quantity 1 give
	 * StatusQuantity 4. No attribute is written when the line has no status records.
	 */
	private static void addStatusQuantity (YFS_Order_Line orderLine,  YFCElement root)
	{
		if ((orderLine.getStatusCollection() != null) && (orderLine.getLineStatus()!=null) && (orderLine.getLineStatus().size() > 0))
		{
			// Just add all quantities
			double dStatusQuantity=0.0d;
			YFS_Order_Release_Status oOrdStat = null;
			for (int i=0; i<orderLine.getLineStatus().size(); i++)
			{
				oOrdStat = (YFS_Order_Release_Status) orderLine.getLineStatus().get(i);
				// The release filter reads the same FilterReleaseKey attribute as the other status
				// helpers, so the summed quantity covers one release when it is set.
				if ( (YFCUtils.isVoid((String) orderLine.getAttribute("FilterReleaseKey")) || YFCUtils.equals((String) orderLine.getAttribute("FilterReleaseKey"), oOrdStat.getOrder_Release_Key()) )&&
						!YFCUtils.equals(oOrdStat.getStatus(), "1400") && !YFCUtils.equals(oOrdStat.getStatus(), "9000"))
				{
					dStatusQuantity = dStatusQuantity + oOrdStat.getStatus_Quantity();
				}
			}
			root.setQtyAttribute("StatusQuantity", dStatusQuantity);
		}
	}

}
