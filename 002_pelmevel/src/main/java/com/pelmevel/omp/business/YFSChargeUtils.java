/*
 * Builds the charge and tax parts of order and invoice XML from charge and tax-breakup records,
 * and rolls those records up into summaries. MakeHeaderChargesXML and MakeLineChargesXML create
 * the container elements, then call addHeaderChargesNode or addLineChargesNode and addTaxesNode.
 * When asked, they also call getTaxSummary followed by addTaxSummaryNode. Each charge writer first
 * assigns display sequences and sorts the caller's list in place, resolves the charge-name list
 * once from a record's rule map, and moves each record's Extn element, when present, into its
 * output node. getChargeSummary merges header and line charges by category and name, and the
 * massageXML methods copy underscored tax reference attributes to plain names after the XML is
 * built.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the constant interfaces so their constants can be used unqualified; the class holds
 * no instance state and every method apart from the constructor is static.
 */
public class YFSChargeUtils implements YFSDatabaseTypes,
								 YFSStatusDefns,
								 YFSConsts,
								 YFSErrors,
								 YFSAPILiterals,
								 YFSTransactionEvents,
								 YFSRulesDefn,
								 YFCProcessTypes {
	/**
	 * Shared static log category used by every method for beginTimer/endTimer pairs and debug
	 * output; each timer is closed in a finally block so an exception does not leave it open.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChargeUtils.class);


	/**
	 * The constructor only writes a debug line, since all the behaviour lives in static methods.
	 */
	public YFSChargeUtils(){
		cat.debug("YFSChargeUtils");
	}

	/**
	 * Returns a new list with one YFS_Tax_Breakup per distinct tax name, in order of first
	 * appearance, holding the net Tax and Invoiced_Tax for that name; the input list itself is not
	 * changed. For example, VAT 10, GST 5 and a billable-discount VAT 3 give VAT 7 and GST 5.
	 */
	public static List getTaxSummary(YFSContext oEnv,List colTaxBreakup){
		cat.beginTimer("getTaxSummary");
		try{
			YFS_Tax_Breakup oTaxBreakup = null;
			YFS_Tax_Breakup oTaxSummary = null;
			List colTaxBreakupSummary = new ArrayList();
			int index = 0;
			for(int i=0;i<colTaxBreakup.size();i++){
				oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
				// getTaxIndex appends an entry when the name is new, so the index returned is
				// always valid for the get on the next line.
				index = getTaxIndex(colTaxBreakupSummary,oTaxBreakup);
				oTaxSummary = (YFS_Tax_Breakup) colTaxBreakupSummary.get(index);
				// Document type and enterprise code are reset for every breakup, because the
				// billable-discount lookup below is scoped by them and records in one list may
				// come from different orders or invoices.
				String documentType = "";
				String entCode = "";
				// An ORD or empty record type reads both values from the order header; if that
				// header is null both stay empty strings.
				if ( YFCUtils.equals(oTaxBreakup.getRecord_Type(),"ORD")  ||  YFCCommon.isVoid(oTaxBreakup.getRecord_Type()) ){
					if (oTaxBreakup.getOrderHeader() != null ) {
					   documentType = oTaxBreakup.getOrderHeader().getDocument_Type();
					   entCode = oTaxBreakup.getOrderHeader().getEnterprise_Code();
					}
				}
				else if( YFCUtils.equals(oTaxBreakup.getRecord_Type(),"INV")  ) {
						// Invoice records take the values from the invoice's rule map, not from an
						// order header.
						documentType = oTaxBreakup.getOrderInvoice().getRuleMap().getValue("DocumentType");
						entCode = oTaxBreakup.getOrderInvoice().getRuleMap().getValue("EnterpriseCode");
				}
				else if (oTaxBreakup.getOrderHeader() != null){
							// record type is set to something other than ORD or INV: fall back to the order header
							if (YFCUtils.isVoid(documentType)) {
								documentType = oTaxBreakup.getOrderHeader().getDocument_Type();
							}
							if (YFCUtils.isVoid(entCode)) {
								entCode = oTaxBreakup.getOrderHeader().getEnterprise_Code();
							}
				}
				// Billable discounts reduce the total for their tax name, while every other charge
				// category adds to it.
				if (YFSCharge.isBillableDiscount(oEnv,oTaxBreakup.getCharge_Category(),documentType,entCode)){
					oTaxSummary.setTax(oTaxSummary.getTax() - oTaxBreakup.getTax());
					oTaxSummary.setInvoiced_Tax(oTaxSummary.getInvoiced_Tax() - oTaxBreakup.getInvoiced_Tax());
				}else
				{
					oTaxSummary.setTax(oTaxSummary.getTax() + oTaxBreakup.getTax());
					oTaxSummary.setInvoiced_Tax(oTaxSummary.getInvoiced_Tax() + oTaxBreakup.getInvoiced_Tax());
				}
			}
			return colTaxBreakupSummary;
		}finally{
			cat.endTimer("getTaxSummary");
		}
	}
	/**
	 * Linear search by tax name; when no summary entry matches, a new breakup carrying only the
	 * tax name is appended and its index (size minus one) is returned. Each lookup therefore costs
	 * time proportional to the number of distinct tax names.
	 */
	private static int getTaxIndex(List colTaxSummary,YFS_Tax_Breakup oTax)
	{
		cat.beginTimer("getTaxIndex");
		boolean bFound = false;
		YFS_Tax_Breakup oTaxSummary = null;
		int i=0;
		try{
			for(;i<colTaxSummary.size();i++){
				oTaxSummary = (YFS_Tax_Breakup) colTaxSummary.get(i);
				if (YFCUtils.equals(oTaxSummary.getTax_Name(),oTax.getTax_Name())){
					return i;
				}
			}
			// The summary entry is created with a null context and is never saved; it only carries
			// the totals for the XML.
			oTaxSummary = YFS_Tax_Breakup.newInstance(null);
			oTaxSummary.setTax_Name(oTax.getTax_Name());
			colTaxSummary.add(oTaxSummary);
			return colTaxSummary.size()-1;
		}finally{
			cat.endTimer("getTaxIndex");
		}
	}

	/**
	 * Merges header charges and line charges into one list of YFS_Header_Charges keyed by charge
	 * category plus charge name. Header amounts come from getCharge and line amounts from
	 * getChargeamount. Example: header Shipping/Freight 5 and line Shipping/Freight 2 and 3 give a
	 * single entry of 10.
	 */
	public static List getChargeSummary(YFSContext oEnv,List colHeaderCharges,List colLineCharges){

		cat.beginTimer("getChargeSummary");
		try{



			YFS_Header_Charges oHeaderCharges = null;
			YFS_Line_Charges oLineCharges = null;
			YFS_Header_Charges oChargeSummary = null;
			List colChargeSummary = new ArrayList();
			int index = 0;
			// Header charges are merged first, so for a key found in both lists the summary entry
			// keeps the header charge's record type, keys, invoice, order header and reference.
			for(int i=0;i<colHeaderCharges.size();i++)
			{
				oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
				index = getHeaderChargeIndex(oEnv,colChargeSummary,oHeaderCharges);
				oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(index);
				oChargeSummary.setCharge(oChargeSummary.getCharge() + oHeaderCharges.getCharge());
			}
			for(int i=0;i<colLineCharges.size();i++)
			{
				oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
				index = getLineChargeIndex(oEnv,colChargeSummary,oLineCharges);
				oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(index);
				oChargeSummary.setCharge(oChargeSummary.getCharge() + oLineCharges.getChargeamount());
			}
			return colChargeSummary;
		}finally{
			cat.endTimer("getChargeSummary");
		}
	}
	/**
	 * Finds the summary entry whose category and name both match the header charge. Otherwise it
	 * appends a new entry that copies the charge's identifying and context fields but no amount,
	 * and returns the index of that new entry.
	 */
	private static int getHeaderChargeIndex(YFSContext oEnv,List colChargeSummary,
	                                        YFS_Header_Charges oCharge)
	{
		cat.beginTimer("getHeaderChargeIndex");
		YFS_Header_Charges oChargeSummary = null;
		int i=0;
		try{
			for(;i<colChargeSummary.size();i++)
			{
				oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(i);
				if (YFCUtils.equals(oChargeSummary.getCharge_Category(),oCharge.getCharge_Category())
					&& YFCUtils.equals(oChargeSummary.getCharge_Name(),oCharge.getCharge_Name()))
				{
					return i;
				}
			}
			oChargeSummary = YFS_Header_Charges.newInstance(oEnv);
			oChargeSummary.setCharge_Category(oCharge.getCharge_Category());
			oChargeSummary.setCharge_Name(oCharge.getCharge_Name());
			oChargeSummary.setRecord_Type(oCharge.getRecord_Type());
			oChargeSummary.setHeader_Key(oCharge.getHeader_Key());
			oChargeSummary.setOrderInvoice(oCharge.getOrderInvoice());
			oChargeSummary.setOrderHeader(oCharge.getOrderHeader());
			oChargeSummary.setReference(oCharge.getReference());
			colChargeSummary.add(oChargeSummary);
			return colChargeSummary.size()-1;
		}finally{
			cat.endTimer("getHeaderChargeIndex");
		}
	}
	/**
	 * Same matching as getHeaderChargeIndex, but it starts a summary entry from a line charge. The
	 * context fields of the line charge are copied onto a YFS_Header_Charges object so both kinds
	 * share one summary list.
	 */
	private static int getLineChargeIndex(YFSContext oEnv,List colChargeSummary,YFS_Line_Charges oCharge)
	{
		cat.beginTimer("getLineChargeIndex");
		YFS_Header_Charges oChargeSummary = null;
		int i=0;
		try{
			for(;i<colChargeSummary.size();i++)
			{
				oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(i);
				if (YFCUtils.equals(oChargeSummary.getCharge_Category(),oCharge.getCharge_Category())
					&& YFCUtils.equals(oChargeSummary.getCharge_Name(),oCharge.getCharge_Name()))
				{
					return i;
				}
			}
			oChargeSummary = YFS_Header_Charges.newInstance(oEnv);
			oChargeSummary.setCharge_Category(oCharge.getCharge_Category());
			oChargeSummary.setCharge_Name(oCharge.getCharge_Name());
			oChargeSummary.setRecord_Type(oCharge.getRecord_Type());
			oChargeSummary.setHeader_Key(oCharge.getHeader_Key());
			oChargeSummary.setOrderInvoice(oCharge.getOrderInvoice());
			oChargeSummary.setOrderHeader(oCharge.getOrderHeader());
			oChargeSummary.setReference(oCharge.getReference());
			colChargeSummary.add(oChargeSummary);
			return colChargeSummary.size()-1;
		}finally{
			cat.endTimer("getLineChargeIndex");
		}
	}

	// Delegates with no line charge or line tax templates.
	@Deprecated
	public static void MakeLineChargesXML(YFSContext oEnv, YFCElement eInputElement, List colLineCharges, List colTaxBreakup, boolean bAddTaxSummary, boolean bDetailed)
	{
		MakeLineChargesXML(oEnv, eInputElement, colLineCharges, colTaxBreakup, bAddTaxSummary, bDetailed, null, null);
	}

	/**
	 * Adds LineCharges and LineTaxes under the input element. Each container is created and filled
	 * only when the element has no such child yet, as judged by YFCCommon.isVoid. An empty charge
	 * or tax list still leaves an empty container behind. The line charge template controls the
	 * charge attributes, but addTaxesNode is called without any template.
	 */
	public static void MakeLineChargesXML(YFSContext oEnv,
			YFCElement eInputElement, List colLineCharges, List colTaxBreakup,
			boolean bAddTaxSummary, boolean bDetailed,
			YFCElement tmplLineCharge, YFCElement tmplLineTax) {
		cat.beginTimer("MakeLineChargesXML");
		try {
			YFCElement eCharges = null;
			YFCElement eTaxes = null;
			if (YFCCommon.isVoid(eInputElement
					.getChildElement("LineCharges"))) {
				eCharges = eInputElement.createChild("LineCharges");
				if (!colLineCharges.isEmpty()) {
					addLineChargesNode(oEnv, colLineCharges, eCharges, bDetailed,tmplLineCharge);
				}
			}
			if (YFCCommon.isVoid(eInputElement
					.getChildElement("LineTaxes"))) {
				eTaxes = eInputElement.createChild("LineTaxes");
				if (!colTaxBreakup.isEmpty()) {
					addTaxesNode(oEnv, colTaxBreakup, eTaxes, bDetailed);
					if (bAddTaxSummary) {
						// The summary is computed from the same breakup list that was just
						// written, so it appears as a TaxSummary child after the individual
						// LineTax elements.
						List colTaxBreakupSummary = getTaxSummary(oEnv,	colTaxBreakup);
						addTaxSummaryNode(oEnv, colTaxBreakupSummary, eTaxes,bDetailed);
					}
				}
			}
		} finally {
			cat.endTimer("MakeLineChargesXML");
		}
	}

	/**
	 * Convenience overload that passes a null template, so every optional attribute and all charge
	 * breakups are written.
	 */
	public static void addHeaderChargesNode(YFSContext oEnv, List colHeaderCharges, YFCElement eCharges, boolean bDetailed)
	{
		addHeaderChargesNode(oEnv, colHeaderCharges, eCharges, bDetailed, null);
	}

	/**
	 * Appends one element per header charge under eCharges. The element is ChargeSummaryDetail
	 * when the parent is named ChargeSummary and HeaderCharge otherwise. The caller's list is
	 * re-sequenced and sorted in place before output, so its order changes after the call.
	 */
	public static void addHeaderChargesNode(YFSContext oEnv, List colHeaderCharges, YFCElement eCharges, boolean bDetailed, YFCElement template)
	{
		cat.beginTimer("addHeaderChargesNode");
		try {
			List colChargeNames = null;
			String chargeNameKey = null;
			//a missing or empty template copies all attributes and children to the output;
			//only a non-empty template is checked for the individual attributes
			boolean bIncludeAll = template == null ? true : template.getAttributes().size() == 0;
			// Display sequences are set before sorting, so the sort has them in place on every
			// charge.
			setHeaderChargeDisplaySequence(oEnv, colHeaderCharges);
			Collections.sort(colHeaderCharges);
			YFCElement eCharge = null;
			YFS_Header_Charges oHeaderCharges = null;
			for(int i=0;i<colHeaderCharges.size();i++){
				oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
				if(cat.isDebugEnabled()){
					cat.debug("RECORDTYPE:" + oHeaderCharges.getRecord_Type() + ":Key:" + oHeaderCharges.getHeader_Key());
				}
				// The charge-name list is looked up only once per call, from the first charge
				// whose record type is ORD or INV, and is then reused for every later charge. If
				// no charge yields a rule map, every ChargeNameKey is written as an empty string.
				if (colChargeNames == null) {
					YFCDataBuf ruleMap = null;
					if ( YFCUtils.equals(oHeaderCharges.getRecord_Type(),"ORD") ) {
						ruleMap = oHeaderCharges.getOrderHeader().getRuleMap();
						}
					else if( YFCUtils.equals(oHeaderCharges.getRecord_Type(),"INV") ) {
								ruleMap = oHeaderCharges.getOrderInvoice().getRuleMap();
							}
					if (ruleMap != null) {
						colChargeNames = YFSRuleManager.getChargeNames(oEnv,ruleMap);
					}
				}
				if (YFCUtils.equals(eCharges.getNodeName(), "ChargeSummary") ){
					eCharge = eCharges.createChild("ChargeSummaryDetail");
				}
				else {
					eCharge = eCharges.createChild("HeaderCharge");
				}
				eCharge.setAttribute("ChargeCategory", oHeaderCharges.getCharge_Category());
				eCharge.setAttribute("ChargeName", oHeaderCharges.getCharge_Name());
				eCharge.setAttribute("Reference", oHeaderCharges.getReference());
				//check if attribute is existent in the template if the template is non-empty
				if ((bIncludeAll || template.hasAttribute("IsManual")) && oHeaderCharges.getIs_Manual() != null) {
					eCharge.setAttribute("IsManual", oHeaderCharges.getIs_Manual());
				}
				if (bIncludeAll || template.hasAttribute("IsShippingCharge")) {
					eCharge.setAttribute("IsShippingCharge", oHeaderCharges.isShippingCharge());
				}

				chargeNameKey = getChargeNameKey(oHeaderCharges.getCharge_Category(),
						oHeaderCharges.getCharge_Name(),colChargeNames);
				eCharge.setAttribute("ChargeNameKey", chargeNameKey);

				// Detailed output writes the current, invoiced and remaining amounts, all rounded.
				// The summary form writes the unrounded original amount next to the rounded
				// current amount.
				if (bDetailed)
				{
					eCharge.setAttribute("ChargeAmount",
							YFCDoubleUtils.roundOff(oHeaderCharges.getCharge()));

					eCharge.setAttribute("InvoicedChargeAmount",
							YFCDoubleUtils.roundOff(oHeaderCharges.getInvoicedCharge()));

					eCharge.setAttribute("RemainingChargeAmount",
							YFCDoubleUtils.roundOff(oHeaderCharges.getRemainingCharge()));
				}
				else
				{
					eCharge.setAttribute("OriginalChargeAmount", oHeaderCharges.getOriginal_Charge());
					eCharge.setAttribute("ChargeAmount",
							YFCDoubleUtils.roundOff(oHeaderCharges.getCharge()));
				}

				// Document type and enterprise code scope the charge-name lookup below. A record
				// type other than ORD or INV leaves both empty.
				String documentType = "";
				String entCode = "";
				if ( YFCUtils.equals(oHeaderCharges.getRecord_Type(),"ORD") ) {
					documentType = oHeaderCharges.getOrderHeader().getDocument_Type();
					entCode = oHeaderCharges.getOrderHeader().getEnterprise_Code();
				}
				else if( YFCUtils.equals(oHeaderCharges.getRecord_Type(),"INV") ) {
					documentType = oHeaderCharges.getOrderInvoice().getRuleMap().getValue("DocumentType");
					entCode = oHeaderCharges.getOrderInvoice().getRuleMap().getValue("EnterpriseCode");
				     }
				if (cat.isDebugEnabled())
				{
					cat.debug("Charge_Category passed >>> " + oHeaderCharges.getCharge_Category());
					cat.debug("Charge_Name passed >>> " + oHeaderCharges.getCharge_Name());
				}
				YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,
						oHeaderCharges.getCharge_Category(),
						oHeaderCharges.getCharge_Name(), documentType, entCode);
				// IsBillable and IsDiscount are set to Y only on an exact Y match, and to N
				// otherwise. When no charge name is found, both attributes are left off.
				if (oChargeName != null){
					if (YFCCommon.equals(oChargeName.getIs_Billable(),"Y")){
						eCharge.setAttribute("IsBillable", "Y");
					}else{
						eCharge.setAttribute("IsBillable", "N");
					}
					if (YFCCommon.equals(oChargeName.getIs_Discount(),"Y")){
						eCharge.setAttribute("IsDiscount", "Y");
					} else{
						eCharge.setAttribute("IsDiscount", "N");
					}
				}
				//we check if any chargebreakups exist on the template. If the template is non-empty and no
				//children are found on the template, do not copy charge breakups to output.
				if (oHeaderCharges.getChargeBreakupList().size() > 0 && (bIncludeAll || template.getChildElement("ChargeBreakups") != null)) {
					YFCElement eBreakups = eCharge.createChild("ChargeBreakups");
					YFCElement eTemplate = template == null ? null : template.getChildElement("ChargeBreakups");
					eTemplate = eTemplate == null ? null : eTemplate.getChildElement("ChargeBreakup");
					Iterator j = oHeaderCharges.getChargeBreakupList().iterator();
					while (j.hasNext())
					{
						YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) j.next();
						oBrkp.populateXML(eBreakups, eTemplate);
					}
				}


				// move the extension element of the charge into the output
				YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Header_ChargesDBHome.getInstance().getXMLName());
				YFCElement ele=oHeaderCharges.getXML(eCharge.getOwnerDocument(), eTemplate);
				YFCElement extnEle=ele.getChildElement("Extn");
				if(extnEle!=null) {
					ele.removeChild(extnEle);
					eCharge.appendChild(extnEle);
				}



				// add charge name and charge category details to charge node.
				appendExtraChargeDetails(oHeaderCharges, eCharge,
						template);
			}
		}
		finally
		{
			cat.endTimer("addHeaderChargesNode");
		}
	}


	/**
	 * Returns the key of the first non-null entry that matches both category and name. It returns
	 * an empty string when the list is null or nothing matches, so the ChargeNameKey attribute is
	 * always set.
	 */
	private static String getChargeNameKey(String chargeCategory, String chargeName, List chargeList){
		if (chargeList == null) {
			return "";
		}
		YFS_Charge_Name oChargeName = null;
		for(int i=0;i<chargeList.size();i++){
			oChargeName = (YFS_Charge_Name) chargeList.get(i);
			if (oChargeName != null){
				if (YFCUtils.equals(oChargeName.getCharge_Category(),chargeCategory)
						&& YFCUtils.equals(oChargeName.getCharge_Name(),chargeName)){
					return oChargeName.getCharge_Name_Key();
				}
			}
		}
		return "";
	}
	/**
	 * Line charge counterpart of addHeaderChargesNode. It writes one LineCharge per charge, sorts
	 * the caller's list in place and applies the same template rule. It adds per-unit and per-line
	 * amounts and the AmountFromAddnlLinePrices attribute.
	 */
	private static void addLineChargesNode(YFSContext oEnv, List colLineCharges, YFCElement eCharges, boolean bDetailed, YFCElement template){
		cat.beginTimer("addLineChargesNode");
		try{
			List colChargeNames = null;
			YFCElement eCharge = null;
			YFS_Line_Charges oLineCharges = null;
			String chargeNameKey = null;
			setLineChargeDisplaySequence(oEnv, colLineCharges);
			Collections.sort(colLineCharges);
			//here we check if the non-empty template passed in has any of the provided attributes. if the template is empty we
			//copy all of them into the output
			boolean bIncludeAll = template == null ? true : template.getAttributes().size() == 0;
			for(int i=0;i<colLineCharges.size();i++){
				oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
				if (colChargeNames == null) {
					YFCDataBuf ruleMap = null;
					// Unlike the header version, an ORD record also needs a non-null order header
					// here before its rule map is used.
					if ( ( YFCUtils.equals(oLineCharges.getRecord_Type(),"ORD") )
						 && (oLineCharges.getOrderHeader() != null)
					   )
					  {
						cat.debug(" Record Type ORDER");
						ruleMap = oLineCharges.getOrderHeader().getRuleMap();
						}
					else if( YFCUtils.equals(oLineCharges.getRecord_Type(),"INV") ) {
						if (cat.isDebugEnabled()){
							cat.debug("Record Type INV:LineChargeKey:" + oLineCharges.getLine_Charges_Key() +
									":Header:" + oLineCharges.getHeader_Key() + ":RecordType:" +
									oLineCharges.getRecord_Type());
						}
						ruleMap = oLineCharges.getOrderInvoice().getRuleMap();
					  }
					if (ruleMap != null) {
						colChargeNames = YFSRuleManager.getChargeNames(oEnv,ruleMap);
					}
				}
				eCharge = eCharges.createChild("LineCharge");
				eCharge.setAttribute("ChargeCategory",oLineCharges.getCharge_Category());
				eCharge.setAttribute("ChargeName",oLineCharges.getCharge_Name());
				eCharge.setAttribute("Reference",oLineCharges.getReference());
				// check if attributes exist on the template when the template is non-empty
				if ((bIncludeAll || template.hasAttribute("IsManual")) && oLineCharges.getIs_Manual() != null) {
					eCharge.setAttribute("IsManual",oLineCharges.getIs_Manual());
				}
				if (bIncludeAll || template.hasAttribute("IsShippingCharge")) {
					eCharge.setAttribute("IsShippingCharge",oLineCharges.isShippingCharge());
				}
				chargeNameKey = getChargeNameKey(oLineCharges.getCharge_Category(),
						oLineCharges.getCharge_Name(), colChargeNames);
				eCharge.setAttribute("ChargeNameKey", chargeNameKey);

				// In detailed mode ChargePerUnit is the stored per-unit value and
				// InvoicedChargePerUnit is the invoiced average. In summary mode ChargePerUnit is
				// the average per unit, shown next to the unrounded original per-line and per-unit
				// values.
				if (bDetailed)
				{
					eCharge.setAttribute("ChargePerUnit",oLineCharges.getChargeperunit());

					eCharge.setAttribute("ChargePerLine",YFCDoubleUtils.roundOff(oLineCharges.getChargeperline()));

					eCharge.setAttribute("ChargeAmount",YFCDoubleUtils.roundOff(oLineCharges.getChargeamount()));

					eCharge.setAttribute("InvoicedChargePerUnit",oLineCharges.getAverageInvoicedChargeperunit());

					eCharge.setAttribute("InvoicedChargePerLine",YFCDoubleUtils.roundOff(oLineCharges.getInvoicedFixedCharge())); // Set the Invoiced Fixed Charge

					eCharge.setAttribute("InvoicedChargeAmount",YFCDoubleUtils.roundOff(oLineCharges.getInvoicedChargeamount())); //set the InvoicedChargeAmount

					eCharge.setAttribute("RemainingChargePerUnit",YFCDoubleUtils.roundOff(oLineCharges.getChargeperunit()));

					eCharge.setAttribute("RemainingChargePerLine",YFCDoubleUtils.roundOff(oLineCharges.getRemainingFixedCharge()));

					eCharge.setAttribute("RemainingChargeAmount",YFCDoubleUtils.roundOff(oLineCharges.getRemainingChargeamount()));
				}
				else
				{
					eCharge.setAttribute("OriginalChargePerLine",oLineCharges.getOriginal_Chargeperline());
					eCharge.setAttribute("OriginalChargePerUnit",oLineCharges.getOriginal_Chargeperunit());
					eCharge.setAttribute("ChargePerUnit",oLineCharges.getAverageChargeperunit());
					eCharge.setAttribute("ChargePerLine",YFCDoubleUtils.roundOff(oLineCharges.getChargeperline()));
					eCharge.setAttribute("ChargeAmount",YFCDoubleUtils.roundOff(oLineCharges.getChargeamount()));
				}
				String documentType = "";
				String entCode = "";
				if ( ( YFCUtils.equals(oLineCharges.getRecord_Type(),"ORD") )
						&& (oLineCharges.getOrderHeader() != null)) {
					documentType = oLineCharges.getOrderHeader().getDocument_Type();
					entCode = oLineCharges.getOrderHeader().getEnterprise_Code();
				}else if( YFCUtils.equals(oLineCharges.getRecord_Type(),"INV") ){
						documentType = oLineCharges.getOrderInvoice().getRuleMap().getValue("DocumentType");
						entCode = oLineCharges.getOrderInvoice().getRuleMap().getValue("EnterpriseCode");
		        }
				YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,oLineCharges.getCharge_Category(),
						oLineCharges.getCharge_Name(), documentType, entCode);
				if (oChargeName != null){
					if (YFCCommon.equals(oChargeName.getIs_Billable(),"Y")){
						eCharge.setAttribute("IsBillable", "Y");
					}else{
						eCharge.setAttribute("IsBillable", "N");
					}
					if (YFCCommon.equals(oChargeName.getIs_Discount(),"Y")){
						eCharge.setAttribute("IsDiscount", "Y");
					} else{
						eCharge.setAttribute("IsDiscount", "N");
					}
				}
				// The amount is recalculated on the charge before it is written, so the attribute
				// reflects the current promotion awards. 0.0 is written when YFCCommon.isVoid
				// reports the value as void.
				if (bIncludeAll || template.hasAttribute("AmountFromAddnlLinePrices")) {
					processAmountFromAddnlLinePrices(oLineCharges);
					if(!YFCCommon.isVoid(Double.valueOf(oLineCharges.getAmountFromAddnlLinePrices()))) {
						eCharge.setAttribute("AmountFromAddnlLinePrices", oLineCharges.getAmountFromAddnlLinePrices());
					} else {
						eCharge.setAttribute("AmountFromAddnlLinePrices", 0.0);
					}
				}
				// Same breakup copy rule as for header charges: breakups must exist and the
				// template must be empty or contain ChargeBreakups.
				if (oLineCharges.getChargeBreakupList().size() > 0 && (bIncludeAll || template.getChildElement("ChargeBreakups") != null)) {
					YFCElement eBreakups = eCharge.createChild("ChargeBreakups");
					YFCElement eTemplate = template == null ? null : template.getChildElement("ChargeBreakups");
					eTemplate = eTemplate == null ? null : eTemplate.getChildElement("ChargeBreakup");
					Iterator j = oLineCharges.getChargeBreakupList().iterator();
					while (j.hasNext())
					{
						YFS_Charge_Breakup oBrkp = (YFS_Charge_Breakup) j.next();
						oBrkp.populateXML(eBreakups, eTemplate);
					}
				}

				// move the extension element of the charge into the output
				YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Line_ChargesDBHome.getInstance().getXMLName());
				YFCElement ele=oLineCharges.getXML(eCharge.getOwnerDocument(), eTemplate);
				YFCElement extnEle=ele.getChildElement("Extn");
				if(extnEle!=null) {
					ele.removeChild(extnEle);
					eCharge.appendChild(extnEle);
				}

				// Set Extra Charge details.
				appendExtraChargeDetails(oLineCharges, eCharge, template);

			}
		}finally{
			cat.endTimer("addLineChargesNode");
		}
	}

	/**
	 * Writes one tax element per breakup, named from the parent: HeaderTax under HeaderTaxes,
	 * LineTax under LineTaxes and Tax under any other parent. There is no template, so every
	 * listed attribute is always written.
	 */
	public static void addTaxesNode(YFSContext oEnv, List colTaxBreakup,YFCElement eTaxes,boolean bDetailed)
	{
		cat.beginTimer("addTaxesNode");
		YFS_Tax_Breakup oTaxBreakup = null;
		YFCElement eTax = null;
		List colChargeNames = null;
		// The rule map is declared outside the loop, so once a breakup has set it, it stays set
		// for later iterations.
		YFCDataBuf ruleMap = null;
		int i=0;
		try{
		for(;i<colTaxBreakup.size();i++){

			oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
			if (colChargeNames == null) {
				if ( ( YFCUtils.equals(oTaxBreakup.getRecord_Type(),"ORD") )
						&& (oTaxBreakup.getOrderHeader() != null))  {
					ruleMap = oTaxBreakup.getOrderHeader().getRuleMap();
					}
				else if( YFCUtils.equals(oTaxBreakup.getRecord_Type(),"INV") && ( oTaxBreakup.getOrderInvoice().getOrderHeader() != null) ) {
						ruleMap = oTaxBreakup.getOrderInvoice().getRuleMap();
					}

				if (ruleMap != null) {
					colChargeNames = YFSRuleManager.getChargeNames(oEnv,ruleMap);
				}
			}
			if (YFCUtils.equals(eTaxes.getNodeName(), "HeaderTaxes")) {
				eTax = eTaxes.createChild("HeaderTax");
			}
			else if (YFCUtils.equals(eTaxes.getNodeName(), "LineTaxes")) {
				eTax = eTaxes.createChild("LineTax");
			}
			else{
				eTax = eTaxes.createChild("Tax");
			}
			eTax.setAttribute("ChargeCategory",oTaxBreakup.getCharge_Category());
			eTax.setAttribute("ChargeName",oTaxBreakup.getCharge_Name());
			// References are written under underscored names; the massageXML methods later copy
			// them to Reference1, Reference2 and Reference3.
			eTax.setAttribute("Reference_1",oTaxBreakup.getReference1());
			eTax.setAttribute("Reference_2",oTaxBreakup.getReference2());
			eTax.setAttribute("Reference_3",oTaxBreakup.getReference3());
			eTax.setAttribute("TaxName",oTaxBreakup.getTax_Name());
			eTax.setAttribute("TaxPercentage",oTaxBreakup.getTax_Percentage());
			// TaxableFlag is written only when the breakup carries an AppendTaxableFlag attribute
			// that is the String Y. A void flag is written as an empty string, so the attribute is
			// present whenever it was requested.
			if (oTaxBreakup.getAttribute("AppendTaxableFlag") != null && oTaxBreakup.getAttribute("AppendTaxableFlag") instanceof String)
			{
				if (YFCUtils.equals("Y", (String)oTaxBreakup.getAttribute("AppendTaxableFlag"))) {
					if (!YFCUtils.isVoid(oTaxBreakup.getTaxable_Flag())) {
						eTax.setAttribute("TaxableFlag",oTaxBreakup.getTaxable_Flag());
					}
					else {
						eTax.setAttribute("TaxableFlag","");
					}
				}
			}

			String chargeNameKey = getChargeNameKey(oTaxBreakup.getCharge_Category(),
					oTaxBreakup.getCharge_Name(), colChargeNames);
			if (cat.isDebugEnabled()){
				cat.debug("############ SETTING CHARGE NAME KEY:" + chargeNameKey);
			}
			eTax.setAttribute("ChargeNameKey", chargeNameKey);

			// Tax is written in both modes; detailed mode adds the rounded remaining and invoiced
			// amounts.
			if (bDetailed)
			{
				eTax.setAttribute("Tax",YFCDoubleUtils.roundOff(oTaxBreakup.getTax()));
				eTax.setAttribute("RemainingTax",YFCDoubleUtils.roundOff(oTaxBreakup.getRemainingTax()));
				eTax.setAttribute("InvoicedTax",YFCDoubleUtils.roundOff(oTaxBreakup.getInvoiced_Tax()));
			}
			else
			{
				eTax.setAttribute("Tax",YFCDoubleUtils.roundOff(oTaxBreakup.getTax()));
			}

			// move the extension element of the tax into the output
			YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Tax_BreakupDBHome.getInstance().getXMLName());
			YFCElement ele=oTaxBreakup.getXML(eTax.getOwnerDocument(), eTemplate);
			YFCElement extnEle=ele.getChildElement("Extn");
			if(extnEle!=null) {
				ele.removeChild(extnEle);
				eTax.appendChild(extnEle);
			}

		}
		}finally{
			cat.endTimer("addTaxesNode");
		}
	}

	/**
	 * Always adds one TaxSummary child, even for an empty summary list, with a TaxSummaryDetail
	 * per entry. Detailed mode writes the total as OverallTax rather than Tax, so readers of the
	 * XML must expect different attribute names depending on the mode.
	 */
	public static void addTaxSummaryNode(YFSContext oEnv, List colTaxBreakupSummary, YFCElement eTaxes,boolean bDetailed)
	{
		cat.beginTimer("addTaxSummaryNode");
		try{
			YFCElement eTaxSummary = eTaxes.createChild("TaxSummary");
			YFCElement eTax = null;
			YFS_Tax_Breakup oTaxBreakupSummary = null;
			for(int i=0;i<colTaxBreakupSummary.size();i++){

				oTaxBreakupSummary = (YFS_Tax_Breakup) colTaxBreakupSummary.get(i);
				eTax = eTaxSummary.createChild("TaxSummaryDetail");
				eTax.setAttribute("TaxName",oTaxBreakupSummary.getTax_Name());
				if (bDetailed)
				{
					eTax.setAttribute("OverallTax",YFCDoubleUtils.roundOff(oTaxBreakupSummary.getTax()));
					eTax.setAttribute("RemainingTax",YFCDoubleUtils.roundOff(oTaxBreakupSummary.getRemainingTax()));
					eTax.setAttribute("InvoicedTax",YFCDoubleUtils.roundOff(oTaxBreakupSummary.getInvoiced_Tax()));
				}
				else
				{
					eTax.setAttribute("Tax",YFCDoubleUtils.roundOff(oTaxBreakupSummary.getTax()));
				}

			}
		}finally{
			cat.endTimer("addTaxSummaryNode");
		}
	}
	// Sets the display sequence of each charge from its charge category (see getChargeSequence).
	public static void setLineChargeDisplaySequence(YFSContext oEnv,List colLineCharges){

		// A null list is ignored; otherwise every charge gets its sequence written onto it.
		YFS_Line_Charges oLineCharges	= null;
		if (colLineCharges==null) return;

		// tmpColCharges stays null, so every call to getChargeSequence starts from an empty list.
		// Traced through that method, each charge gets 99 when its category is Discount and 1 for
		// any other category.
		List tmpColCharges = null;
		int iSequence = 0;

		for(int i=0;i<colLineCharges.size();i++){
			oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
			iSequence = getChargeSequence(oEnv, oLineCharges.getCharge_Category(),oLineCharges.getCharge_Name(), tmpColCharges);
			oLineCharges.setDisplaySequence(iSequence);
		}

	}
	public static void setHeaderChargeDisplaySequence(YFSContext oEnv,List colHeaderCharges){

		YFS_Header_Charges oHeaderCharges	= null;
		if (colHeaderCharges==null) return;

		List tmpColCharges = null;
		int iSequence = 0;

		for(int i=0;i<colHeaderCharges.size();i++){
			oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
			iSequence = getChargeSequence(oEnv, oHeaderCharges.getCharge_Category(),oHeaderCharges.getCharge_Name(), tmpColCharges);
			oHeaderCharges.setDisplaySequence(iSequence);
		}

	}
	/**
	 * Tax counterpart of the line and header sequencing methods. It passes the same null list, so
	 * it gives the same result: 99 for Discount and 1 for any other category.
	 */
	public static void setTaxDisplaySequence(YFSContext oEnv,List colTaxBreakup){

		YFS_Tax_Breakup oTaxBreakup = null;
		if (colTaxBreakup==null) return;

		List tmpColCharges = null;
		int iSequence = 0;

		for(int i=0;i<colTaxBreakup.size();i++){
			oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
			iSequence = getChargeSequence(oEnv, oTaxBreakup.getCharge_Category(),oTaxBreakup.getCharge_Name(), tmpColCharges);
			oTaxBreakup.setDisplaySequence(iSequence);
		}
	}
	// A category already in colCharges reuses its sequence; "Discount" gets 99,
	// any other category the highest sequence (other than 99) plus one.
	public static int getChargeSequence(YFSContext oEnv,String ChargeCategory, String ChargeName, List colCharges)
	{
		// A null list is replaced by a local empty one, so the caller's reference is not changed.
		if (colCharges==null) colCharges = new ArrayList();

		YFS_Header_Charges oCharge		= null;
		int iMaxSeq = 0;

		for(int i=0;i<colCharges.size();i++){
			oCharge = (YFS_Header_Charges) colCharges.get(i);
			// Sequence 99 is left out of the maximum so a Discount entry does not push later
			// categories past it. Example: Shipping 1, Discount 99 and Handling 2 give a new
			// category the sequence 3.
			if (iMaxSeq<oCharge.getDisplaySequence() && oCharge.getDisplaySequence() != 99) iMaxSeq=oCharge.getDisplaySequence();
			if (YFCUtils.equals(ChargeCategory, oCharge.getCharge_Category())){
				return oCharge.getDisplaySequence();
			}
		}

		// The new charge only holds the computed sequence and is not added to colCharges. Repeated
		// calls with the same list therefore compute the sequence afresh for a category that is
		// still unlisted.
		oCharge = YFS_Header_Charges.newInstance(oEnv);
		oCharge.setCharge_Category(ChargeCategory);

		if (YFCUtils.equals(ChargeCategory,"Discount")) oCharge.setDisplaySequence(99);
		else oCharge.setDisplaySequence(iMaxSeq+1);

		return oCharge.getDisplaySequence();
	}

	/**
	 * For each LineTax under the line's LineTaxes child, copies Reference_1 to Reference_3 onto
	 * Reference1 to Reference3. A plain-named attribute that already exists is not overwritten,
	 * and the underscored originals are kept. A missing LineTaxes child makes this a no-op.
	 */
	public static void massageXMLForLineTaxReferences(YFCElement eleOrderLine) {
		YFCElement lineTaxes = null;
		YFCElement lineTax = null;
		YFCNodeList oList = null;

		lineTaxes = eleOrderLine.getChildElement("LineTaxes");
		if (lineTaxes != null) {
			oList = lineTaxes.getElementsByTagName("LineTax");
		}
		if (oList != null) {
			int iLength = oList.getLength();
			for (int i = 0; i < iLength; i++) {
				lineTax = (YFCElement) oList.item(i);
				if (lineTax.hasAttribute("Reference_1")
						&& !lineTax.hasAttribute("Reference1")) {
					lineTax.setAttribute("Reference1", lineTax.getAttribute("Reference_1"));
				}
				if (lineTax.hasAttribute("Reference_2")
						&& !lineTax.hasAttribute("Reference2")) {
					lineTax.setAttribute("Reference2", lineTax.getAttribute("Reference_2"));
				}
				if (lineTax.hasAttribute("Reference_3")
						&& !lineTax.hasAttribute("Reference3")) {
					lineTax.setAttribute("Reference3", lineTax.getAttribute("Reference_3"));
				}
			}
		}

	}
	/**
	 * Header-level counterpart of the line method: the same copy rule is applied to each HeaderTax
	 * under HeaderTaxes.
	 */
	public static void massageXMLForHeaderTaxReferences(YFCElement eleOrder){
		YFCElement headerTaxes = null;
		YFCElement headerTax = null;
		YFCNodeList oList = null;
		headerTaxes = eleOrder.getChildElement("HeaderTaxes");
		if (headerTaxes != null) {
			oList = headerTaxes.getElementsByTagName("HeaderTax");
		}
		if (oList != null) {
			int iLength = oList.getLength();
			for (int i = 0; i < iLength; i++) {
				headerTax = (YFCElement) oList.item(i);
				if (headerTax.hasAttribute("Reference_1")
						&& !headerTax.hasAttribute("Reference1")) {
					headerTax.setAttribute("Reference1", headerTax.getAttribute("Reference_1"));
				}
				if (headerTax.hasAttribute("Reference_2")
						&& !headerTax.hasAttribute("Reference2")) {
					headerTax.setAttribute("Reference2", headerTax.getAttribute("Reference_2"));
				}
				if (headerTax.hasAttribute("Reference_3")
						&& !headerTax.hasAttribute("Reference3")) {
					headerTax.setAttribute("Reference3", headerTax.getAttribute("Reference_3"));
				}
			}
		}
	}
	/**
	 * Applies the reference copy to the order's own header taxes first, then to each OrderLine
	 * found under OrderLines; a missing OrderLines child leaves only the header pass done.
	 */
	public static void massageXMLForOrderTaxReferences(YFCElement root) {
		massageXMLForHeaderTaxReferences(root);
		YFCElement orderLines = null;
		YFCElement orderLine = null;
		YFCNodeList lineList = null;
		orderLines = root.getChildElement("OrderLines");
		if (orderLines != null) {
			lineList = orderLines.getElementsByTagName("OrderLine");
		}
		if (lineList != null) {
			for (int i = 0; i < lineList.getLength(); i++) {
				orderLine = (YFCElement) lineList.item(i);
				massageXMLForLineTaxReferences(orderLine);
			}
		}
	}
	/**
	* Determines whether deferred credit should be issued for advanced exchange orders,
	* as configured by a system property.
	**/
	public static boolean useDeferredCredit() {
		// The comparison ignores case, so y also enables deferred credit; an unset property gives
		// null, which equalsIgnoreCase treats as false.
		if ("Y".equalsIgnoreCase(YFSSystem.getProperty("RequireDeferredCreditOnAdvExchangeOrder"))) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Deprecated overload that keeps the charge and tax include flags but passes no templates.
	 */
	@Deprecated
	public static void MakeHeaderChargesXML(YFSContext oEnv, YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup, boolean bAddTaxSummary, boolean bDetailed, boolean bIncludeCharges, boolean bIncludeTaxes)
	{
		MakeHeaderChargesXML(oEnv, eInputElement, colHeaderCharges, colTaxBreakup, bAddTaxSummary, bDetailed, bIncludeCharges, bIncludeTaxes, null, null);
	}

	@Deprecated
	public static void MakeHeaderChargesXML(YFSContext oEnv, YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup, boolean bAddTaxSummary, boolean bDetailed)
	{
		// Deprecated overload that includes both charges and taxes and passes no templates.
		MakeHeaderChargesXML(oEnv, eInputElement, colHeaderCharges, colTaxBreakup, bAddTaxSummary, bDetailed, true, true, null, null);
	}

	/**
	 * Unlike MakeLineChargesXML, this always creates new HeaderCharges and HeaderTaxes children,
	 * even when the lists are empty or excluded by the flags. Calling it twice on one element
	 * therefore adds a second pair. The header charge template is passed to the charge writer;
	 * taxes get none.
	 */
	public static void MakeHeaderChargesXML(YFSContext oEnv,
			YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup,
			boolean bAddTaxSummary, boolean bDetailed, boolean bIncludeCharges,
			boolean bIncludeTaxes, YFCElement tmplHeaderCharge, YFCElement tmplHeaderTax) {

		cat.beginTimer("MakeHeaderChargesXML");
		try {

			YFCElement eCharges = eInputElement.createChild("HeaderCharges");
			if (!colHeaderCharges.isEmpty() && bIncludeCharges) {
				if(cat.isDebugEnabled()){
					cat.debug("sixe of charges:" + colHeaderCharges.size());
				}
				addHeaderChargesNode(oEnv, colHeaderCharges, eCharges, bDetailed, tmplHeaderCharge);
			}
			YFCElement eTaxes = eInputElement.createChild("HeaderTaxes");
			if (!colTaxBreakup.isEmpty() && bIncludeTaxes) {
				addTaxesNode(oEnv, colTaxBreakup, eTaxes, bDetailed);
				// The tax summary is built only when taxes are included and present, and it goes
				// inside HeaderTaxes after the individual HeaderTax elements.
				if (bAddTaxSummary) {
					List colTaxBreakupSummary = getTaxSummary(oEnv, colTaxBreakup);
					addTaxSummaryNode(oEnv, colTaxBreakupSummary, eTaxes, bDetailed);
				}
			}
		} finally {
			cat.endTimer("MakeHeaderChargesXML");
		}
	}
	/**
	 * Creates the extra charge details (Charge name level details and Charge
	 * category level details).
	 *
	 * @param charge
	 *            Charge.
	 * @param elemChargeOutput
	 *            Charge output XML element.
	 */

	public static void appendExtraChargeDetails(final OMPCharge charge, final YFCElement elemChargeOutput,
			final YFCElement templateCharge) {
		// Nothing is added without a template, and each detail element is added only when the
		// template names it.
		if (templateCharge != null) {
			YFCElement templateChargeNameDetails = templateCharge.getChildElement("ChargeNameDetails");
			if (templateChargeNameDetails != null) {
				getChargeNameDetailsXML(charge, elemChargeOutput, templateChargeNameDetails,
						"ChargeNameDetails");
			}
			YFCElement templateChargeCategoryDetails = templateCharge.getChildElement("ChargeCategoryDetails");
			if (templateChargeCategoryDetails != null) {
				getChargeCategoryDetailsXML(charge, elemChargeOutput, templateChargeCategoryDetails, "ChargeCategoryDetails");
			}
		}
	}

	/**
	 * Adds the charge name details to the charge XML.
	 *
	 * @param charge
	 *            Charge.
	 * @param retVal
	 *            XML element for charge.
	 *
	 * @param sSubElementName
	 *            Name of the XML sub element.
	 */
	protected static void getChargeNameDetailsXML(final OMPCharge charge, final YFCElement retVal,
			final YFCElement template,final String sSubElementName) {
		// Charges without name details add no child; otherwise the child's content is shaped by
		// the ChargeNameDetails template element.
		if (charge.getChargeNameDetails() != null) {

			final YFCElement child = charge.getChargeNameDetails().getXML(retVal.getOwnerDocument(), template,
						sSubElementName);
				retVal.appendChild(child);
			} else {
				return;
		}
	}

	/**
	 * Adds the charge category details to the charge XML.
	 *
	 * @param charge
	 *            Charge.
	 * @param retVal
	 *            XML element for charge.
	 * @param sSubElementName
	 *            Name of the XML sub element.
	 */

	protected static void getChargeCategoryDetailsXML(final OMPCharge charge, final YFCElement retVal,
			final YFCElement template,final String sSubElementName) {
		// Category details are reached through the charge's name details, so both the name details
		// and their category must be present before a child is appended.
		if (charge.getChargeNameDetails() != null) {
			if (charge.getChargeNameDetails().getChargeCategory() != null) {
				final YFCElement child = charge.getChargeNameDetails().getChargeCategory().getXML(
							retVal.getOwnerDocument(), template, sSubElementName);
				retVal.appendChild(child);
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Sums the absolute amounts of the line's promotion awards whose charge category and name both
	 * match this charge, and stores the result on the charge. It stores 0 when there is no order
	 * line, no award list, or the charge amount is not positive. Example: matching awards of -2.5
	 * and 1.0 give 3.5.
	 */
	private static void processAmountFromAddnlLinePrices(YFS_Line_Charges oCharge) {
		Double dLineAmount = 0.00;
		if (oCharge.getOrderLine() != null && oCharge.getAwardsForAddnlLinePrices() != null && oCharge.getChargeAmount() > 0.00) {
			List<YFS_Promotion_Award> oAwardList = oCharge.getAwardsForAddnlLinePrices();
			for (YFS_Promotion_Award oAward : oAwardList) {
				if (YFCCommon.equals(oCharge.getCharge_Category(), oAward.getCharge_Category())
						&& YFCCommon.equals(oCharge.getCharge_Name(), oAward.getCharge_Name())) {
					dLineAmount += Math.abs(oAward.getAward_Amount());
				}
			}
		}
		oCharge.setAmountFromAddnlLinePrices(dLineAmount);
	}
}
