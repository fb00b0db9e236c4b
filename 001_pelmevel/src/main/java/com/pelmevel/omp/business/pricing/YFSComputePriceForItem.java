/*
 * Prices one item for a request XML: the root is checked for a way to identify the price program,
 * a currency and an item ID, and the price program is then resolved from it. Defaults are filled
 * in for the pricing date and item group, and YFSPrice.determinePriceForItem returns a price
 * struct. The output document holds only the prices and the price set, item price set and detail
 * elements that the API template asks for. A main method runs the API on an XML file and commits
 * the context.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;

/**
 * Computes the price of a single item under a price program.
 */
public class YFSComputePriceForItem implements OMPAPILiterals, INVConstants, INVErrorCodes {

	/**
	 * Test harness: parses a fixed XML file, runs the API in a new context and commits that
	 * context only after the computation returns.
	 */
	public static void main(String args[]) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("aa","aa");
		YFCDocument doc = null;
		File x = new File("D:/Orion/OMPlatform/XMLs/computePriceForItem.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFSComputePriceForItem xx = new YFSComputePriceForItem();
		YFCDocument outDoc = null;
		System.out.println("indoc is " + doc.getString());
		outDoc = xx.computePriceForItem(oEnv, doc);
		// Commit happens after pricing, so any exception thrown by computePriceForItem skips it.
		oEnv.commit();
		System.out.println("outDoc is " + outDoc.getDocumentElement());
	}
	/**
	 * This API is used to calculate the price for the item
	 *	  @param oEnv : This is an environment variable. 
	 *	  @param inDoc : This document contains the details about the item whose price needs to be calculated.
	 *	  @return This will contain the price details of the item as requested by the API template.
	 */
	public YFCDocument computePriceForItem(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement rootNode = inDoc.getDocumentElement();
		
		// Validation runs before the template or the price program is loaded, so a bad request
		// fails with INV10008 first.
		validateComputePriceRoot(rootNode);

		//APITemplate used to determine the details to be returned
		String sAPIName = "computePriceForItem";
		
		// The template's attributes and child elements decide which output values are written
		// further down.
		YFCElement oTemplate = YCPTemplateManager.getInstance().getAPITemplate(
				oEnv,  sAPIName, null,null).getDocumentElement();
		
		
		if (oTemplate == null) {
			throw new YFCException("YFS10379", sAPIName);
		}
		
		// The organization code used for pricing is the price program's enterprise key, not the
		// OrganizationCode attribute of the input.
		YFS_Price_Program oPriceProgram = YFSPriceProgramManager.getPriceProgram(oEnv, rootNode);
		
		String sOrgCode = oPriceProgram.getEnterprise_Key();
		String sPriceProgKey = oPriceProgram.getPrice_Program_Key();
		String sCurrency = rootNode.getAttribute("Currency");
		YFCDate dPricingDate = rootNode.getDateAttribute("PricingDate");
		// An absent PricingDate falls back to the database date, so the price is computed as of
		// now.
		if (dPricingDate == null) {
			dPricingDate = oEnv.getDBDate();
		}
		String sItemId = rootNode.getAttribute("ItemID");
		String sUom = rootNode.getAttribute("Uom");
		String sProdClass = rootNode.getAttribute("ProductClass");
		// Quantity is read as a double and passed unchanged to the pricing call.
		double dQty = rootNode.getDoubleAttribute("Quantity");
		
		YFS_Person_Info oPI = null;
		if (rootNode != null) {
			// The optional person info child is parsed into a record and passed to pricing; oPI
			// stays null when the child is missing.
			YFCElement ePersonInfo = rootNode
					.getChildElement(YFS_Person_InfoDBHome
							.getInstance().getXMLName());
			if (ePersonInfo != null) {
				oPI = YFS_Person_Info
						.newInstance();
				oPI.readXML(ePersonInfo);
			}
		}
		
		String sItemGroupCode = rootNode.getAttribute("ItemGroupCode");
		// A void ItemGroupCode defaults to "PROD".
		sItemGroupCode = YFCCommon.isVoid(sItemGroupCode)?"PROD":sItemGroupCode;
		
		
		//get the price for the item
		YFSPriceStruct oPriceStruct = null;
				
		oPriceStruct = YFSPrice.determinePriceForItem(oEnv, sOrgCode, sPriceProgKey, sCurrency, dPricingDate, sItemGroupCode, sItemId, sUom, sProdClass, dQty, oPI);
		

		YFCDocument outDoc = YFCDocument.createDocument("ComputePriceForItem");
		YFCElement rootOut = outDoc.getDocumentElement();

		//if tempate specifies to return UnitPrice, return it.
		if (oTemplate.hasAttribute("UnitPrice")) {
			// Each price attribute is copied only when the template carries an attribute of that
			// name; its value in the template is ignored.
			rootOut.setDoubleAttribute("UnitPrice", oPriceStruct.getUnitPrice());
		}
		if (oTemplate.hasAttribute("ListPrice")) {
			rootOut.setDoubleAttribute("ListPrice", oPriceStruct.getListPrice());
		}
		if (oTemplate.hasAttribute("RetailPrice")) {
			rootOut.setDoubleAttribute("RetailPrice", oPriceStruct.getRetailPrice());
		}

		YFCElement eTemplatePriceSet = oTemplate.getChildElement(YFS_Price_SetDBHome.getInstance().getXMLName());
		if (eTemplatePriceSet != null) {
			YFS_Price_Set oPriceSet = oPriceStruct.getPriceSet();
			if (oPriceSet != null) {
				// The price set is serialized against the template's own price set element, so
				// only the fields that element lists are output.
				YFCElement ePriceSet = oPriceSet.getXML(outDoc, eTemplatePriceSet);
				rootOut.appendChild(ePriceSet);
			}
		}
		YFCElement eTemplateItemPriceSet = oTemplate.getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());
		if (eTemplateItemPriceSet != null) {
			YFS_Item_Price_Set_Dtl oItemPriceSetDtl = oPriceStruct.getItemPriceSetDtl();
			if (oItemPriceSetDtl != null) {
				// The item price set is reached through the detail record, so it is output only
				// when the struct holds a detail.
				YFS_Item_Price_Set oItemPriceSet = oItemPriceSetDtl.getItemPriceSet();
				if (oItemPriceSet != null) {
					YFCElement eItemPriceSet = oItemPriceSet.getXML(outDoc, eTemplateItemPriceSet);
					rootOut.appendChild(eItemPriceSet);
				}
			}
		}
		YFCElement eTemplateItemPriceSetDtl = oTemplate.getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getXMLName());
		if (eTemplateItemPriceSetDtl != null) {
			YFS_Item_Price_Set_Dtl oItemPriceSetDtl = oPriceStruct.getItemPriceSetDtl();
			// A detail with a void key is not output.
			if ((oItemPriceSetDtl != null) && (!YFCCommon.isVoid(oItemPriceSetDtl.getItem_Price_Set_Dtl_Key()))) {
				YFCElement eItemPriceSetDtl = oItemPriceSetDtl.getXML(outDoc, eTemplateItemPriceSetDtl);
				rootOut.appendChild(eItemPriceSetDtl);
			}
		}
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("computePriceForItem:OUTPUT" + rootOut.toString());
		}
		return outDoc;
	}
	/**
	 * Program identification is checked first; then a void Currency or ItemID throws INV10008
	 * carrying both values.
	 */
	private void validateComputePriceRoot(YFCElement rootNode){
		validateMandatoryAttributesInRoot(rootNode);
		String currency = rootNode.getAttribute("Currency");
		YFCDate pricingDate = rootNode.getDateAttribute("PricingDate");		
		String itemID = rootNode.getAttribute("ItemID");		
		if(YFCUtils.isVoid(rootNode.getAttribute("Currency")) || YFCUtils.isVoid(rootNode.getAttribute("ItemID"))){
			YFCException ye = new YFCException("INV10008");
			ye.setAttribute("Currency", rootNode.getAttribute("Currency"));
			ye.setAttribute("ItemID", rootNode.getAttribute("ItemID"));
			throw ye;
		}
	}
	private void validateMandatoryAttributesInRoot(YFCElement rootNode){
		// Throws only when PriceProgramKey is void and either the name or the organization code is
		// void; for example, name "X" with an empty organization code and no key throws, while any
		// non-void key passes.
		if((YFCUtils.isVoid(rootNode.getAttribute("PriceProgramName")) || YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode"))) && YFCUtils.isVoid(rootNode.getAttribute("PriceProgramKey")))
		{
				YFCException ye = new YFCException("INV10008");
				ye.setAttribute("PriceProgramName", rootNode.getAttribute("PriceProgramName"));
				ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
				ye.setAttribute("PriceProgramKey", rootNode.getAttribute("PriceProgramKey"));
				throw ye;
        }
}
/**
 * A single static logger is shared by every instance.
 */
private static YFCLogCategory cat = YFCLogCategory.instance(YFSComputePriceForItem.class);

}
