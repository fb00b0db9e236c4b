/*
 * Looks up one price set from a Price_Set request and returns it as XML shaped by the
 * getPriceSetDetails API template. The request must carry PriceSetKey, or both OrganizationCode
 * and PriceSetName. getPriceSetDetails checks this, loads the record and hands it to
 * getPriceSetXML, which calls appendPriceSetDtl only when the template asks for item price sets.
 * Those rows can be narrowed by a filter element inside the request. Detail rows are pushed onto
 * the price set only when there is no filter and the template requests them.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

/**
 * 
 *
 *  This API returns details of a Price Set based on Getting Inputs as Key 
 * 
 *  or OrganizationCode and PriceSetName. If no Value is provided an Error
 * 
 *  will be thrown.
 * 
 * 
 *  <Price_Set PriceSetKey=""
 *                  OrganizationCode=""
 *                  PriceSetName=""/>
 */
public class YFSGetPriceSetDetails implements OMPAPILiterals, INVErrorCodes {
	/**
	 * One logger is shared by every instance.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetPriceSetDetails.class);
	
	
	/**
	 * Runs getPriceSetDetails once on an XML file read from disk and prints the input and output
	 * root elements.
	 */
	public static void main(String s[]) throws Exception{
		YFSContext oEnv = null;
		 oEnv = new YCPContext("aa","aa");
		 YFCDocument doc = null;
		 File x = new File("D:/6.0/Base/OMPlatform/XMLs/YFS_getPriceSetDetails_input.xml");
			FileReader xml = new FileReader(x);
			
			doc = YFCDocument.parse(xml);
			YFSGetPriceSetDetails xx = new YFSGetPriceSetDetails();
			YFCDocument outDoc = null;
			System.out.println("INDOC is "+doc.getDocumentElement());
			outDoc=xx.getPriceSetDetails(oEnv,doc);
			System.out.println("outDoc is "+outDoc.getDocumentElement());

	}

	public YFSGetPriceSetDetails() {
		cat.debug("YFSGetPriceSetDetails()");

	}

	public YFCDocument getPriceSetDetails(YFSContext oEnv,
			YFCDocument inDoc) {

		YFCElement rootNode = inDoc.getDocumentElement();

		if (YFCLogManager.verboseEnabled)
			cat.verbose("rootNode.getString():" + rootNode.getString());

		// Validation must come first, so that selectWithKey always gets either a key or an
		// organization plus a name.
		validateInputXML(oEnv, rootNode);

		YFS_Price_Set oPriceSet= YFS_Price_SetDBHome.
									getInstance().selectWithKey(oEnv, rootNode);

		// All three lookup attributes are copied onto the error, so the caller can see which
		// values matched nothing.
		if (oPriceSet == null) {
			YFCException ye = new YFCException("OMP10001");
			ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
			ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
			throw ye;
		}

		return getPriceSetXML(oEnv, rootNode, oPriceSet);

	}

	private void validateInputXML(YFSContext oEnv, YFCElement rootNode) {

		String rootElementName = rootNode.getNodeName();

		// Check if the Top Level xml name is Price_Set
		if (!YFCUtils.equals(rootElementName, 
					YFS_Price_SetDBHome.getInstance().getXMLName())) {
			YFCException ye = new YFCException("INV10003", rootElementName);
			ye.setAttribute("Expected", YFS_Price_SetDBHome.getInstance().
					getXMLName());
			ye.setAttribute("Found", rootElementName);
			throw ye;
		}

		// if PriceSetKey is not sent and Either OrganizationCode or PriceSetName 
		// is not sent then throw an error
		if (YFCUtils.isVoid(rootNode.getAttribute("PriceSetKey")) && 
				(YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode")) || 
						YFCUtils.isVoid(rootNode.getAttribute("PriceSetName")))) {
			// Example: PriceSetKey empty, OrganizationCode "X", PriceSetName empty gives this
			// error, while any non-empty PriceSetKey passes whatever the other two hold.
			YFCException ye = new YFCException("YFS10364");
			ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
			ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
			throw ye;
		}

	}
	
	/**
	 * This method constructs the output of the API based on the API template 
	 * 
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oPriceSet
	 * @return the output document
	 */

	private YFCDocument getPriceSetXML(YFSContext oEnv,
			YFCElement rootNode, YFS_Price_Set oPriceSet) {
		// outDoc receives the result, while processDoc below is only scratch space for a trimmed
		// copy of the template root.
		YFCDocument outDoc = YFCDocument.createDocument();
		String sAPIName = "getPriceSetDetails";
		
		YFCDocument apiTemplate =YCPTemplateManager.getInstance().
											getAPITemplate(oEnv, sAPIName, null, null);
	
		if (apiTemplate == null)
			throw new YFCException("YFS10379", sAPIName);

		YFCElement templateRootNode = apiTemplate.getDocumentElement();

		YFCDocument processDoc = YFCDocument.createDocument();
		// The false flag makes this a shallow import of the root element alone, so getXML sees the
		// Price_Set attributes without the item list subtree; only Extn is added back.
		YFCElement processRoot = processDoc.importNode(templateRootNode, false);
		
		// Import child node "Extn" for Price_Set
		YFCElement eExtn = templateRootNode.getChildElement("Extn");
		if (eExtn != null)
			processRoot.appendChild(processDoc.importNode(eExtn, false));

		YFCElement oPSElement = oPriceSet.getXML(outDoc, processRoot);
		outDoc.appendChild(oPSElement);

		// Build PriceSet XML from ItemList.
		
		String sItemPriceListXML = 
				YFS_Item_Price_SetDBHome.getInstance().getListXMLName();
		
		// The list element is always created, so a template without item price sets still yields
		// an empty list element.
		oPSElement.createChild(sItemPriceListXML);
		
		// Read the template of Item Price Set
		
		YFCElement eItemPriceSetTemplate = null;
		YFCElement ePriceSets = templateRootNode.getChildElement(sItemPriceListXML);
		
		if(ePriceSets!=null)
			eItemPriceSetTemplate =ePriceSets.
					getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());
		
		// With no item price set element in the template, the method returns early and never
		// queries the item price set table.
		if (eItemPriceSetTemplate == null) {
			cat.debug("Item Price Set Information Not Reuired in Template - Returning!");
			return outDoc;
		}
		
		appendPriceSetDtl(oEnv,rootNode,oPSElement.getChildElement(sItemPriceListXML), 
				eItemPriceSetTemplate,oPriceSet);

		return outDoc;
	}
	
	/** This method appends the Price Set details present in YFS_Item_Price_Set 
	 * for an input priceset
	 * @param oEnv
	 * @param rootNode
	 * @param eItemPrice
	 * @param template
	 * @param oPriceSet
	 */
	
	private void appendPriceSetDtl(YFSContext oEnv, YFCElement rootNode,
			YFCElement eItemPrice, YFCElement template, YFS_Price_Set oPriceSet) {
		PLTQueryBuilder sWhereClause;

		// The key comes from the loaded record, not the input, so this also works when the caller
		// gave only organization and name.
		String sPriceSetKey = oPriceSet.getPrice_Set_Key();
		
		sWhereClause = new PLTQueryBuilder();
		
		boolean bFilter = false;
		
		YFCElement ePriceSet =null;
		YFCElement ePriceSetList =rootNode.
			getChildElement(YFS_Item_Price_SetDBHome.getInstance().getListXMLName());
		
		if(ePriceSetList!=null)
			ePriceSet = ePriceSetList.
				getChildElement(YFS_Item_Price_SetDBHome.getInstance().getXMLName());
		// When the request holds an item price set filter element, the resolved key is written
		// onto that element first. This confines the built where clause to this price set, and it
		// changes the caller's input document.
		if(ePriceSet!=null)
		{
			ePriceSet.setAttribute("PriceSetKey", sPriceSetKey);
			sWhereClause.appendQueryBuilder(YFS_Item_Price_SetDBHome.
					getInstance().getWhereClausePS(ePriceSet));
			bFilter = true;
		}
		else
		{
			// With no filter, every item price set row of this price set is selected.
			sWhereClause.appendString("PRICE_SET_KEY", "=", sPriceSetKey);
		}
		
		cat.debug("whereClause:" + sWhereClause.getReadableWhereClause());
		
		// Integer.MAX_VALUE as the row limit means the result is not capped.
		List lPriceSetProg = YFS_Item_Price_SetDBHome.getInstance().
			listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);
		
		// Details are pushed only when unfiltered and when the item template contains both the
		// detail list element and its detail element.
		if(!bFilter)
		{
			// Push ItemPriceSet Details
			// if Price Set Dtl is in Template only
			if(template!=null)
			{
				YFCElement eItemPriceSetDtlList =template.
					getChildElement(YFS_Item_Price_Set_DtlDBHome.getInstance().getListXMLName());
				
				if(eItemPriceSetDtlList!=null)
				{
					YFCElement eItemPriceSetDtl = eItemPriceSetDtlList.
									getChildElement(YFS_Item_Price_Set_DtlDBHome.
									getInstance().getXMLName());
					
					if(eItemPriceSetDtl!=null)
					{
						// The fetched list is attached to the price set before
						// pushItemPriceSetDtls is called.
						oPriceSet.setItem_Price_SetList(lPriceSetProg);
						oPriceSet.pushItemPriceSetDtls(oEnv);
					}
				}
			}
		}
		
		// Push ItemList output to XML output
		Iterator i = lPriceSetProg.iterator();
		// Each row is rendered with the item template and appended in list order; an empty result
		// leaves the list element empty.
		while (i.hasNext()) 
		{
			YFS_Item_Price_Set oItemPriceSet = (YFS_Item_Price_Set) i.next();
			YFCElement eItemPriceSet = 
				oItemPriceSet.getXML(eItemPrice.getOwnerDocument(), template);
			eItemPrice.appendChild(eItemPriceSet);
		}

	}

}
