/*
 * Finds item options that could still be added to an order line. The line is resolved from its
 * keys or from the order number plus line numbers, then rendered through the
 * getAdditionalOptionsForLine template chosen by the order's document type and enterprise. Each
 * option configured on the line's item that the line does not already carry, matched by option
 * item id and UOM, is rendered as an ItemOption under AdditionalOptions. An OptionPrice is added
 * when the template asks for it, and it is priced only when the order's document parameters
 * require pricing.
 */
package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class discover item options that can be attached for an order line. 
 * The ItemOptions for the item on the order line is used as the basis.
 *
 */
public class YFSGetAdditionalOptionsForLine 
implements YFSErrors, OMPLiterals, YSharedConsts {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(
			YFSGetAdditionalOptionsForLine.class);
	
	/**
	 * Manual run that parses the input XML from the file named by the first argument, runs the
	 * API, prints the result and commits before the finally block closes the context.
	 */
	public static void main(String[] args) throws Exception {
		YFCDocument document = YFCDocument.parse(new FileReader(args[0]));
		YFSGetAdditionalOptionsForLine abc = new YFSGetAdditionalOptionsForLine();
		YFSContext ctx = null;
		try{
			ctx = (YFSContext) new YCPContext("admin", "password");
			YFCDocument outDoc = YFSGetAdditionalOptionsForLine.getAdditionalOptionsForLine(ctx, document);
			System.out.println(outDoc.getString());
			ctx.commit();
		}finally{
			if(ctx!=null) ctx.close();
		}
	}
	
	public static YFCDocument getAdditionalOptionsForLine(YFSContext oEnv, 
			YFCDocument inXMLDoc)
	throws YFCException {
		// A document without a root element yields null rather than an error.
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		if (rootNode != null) {
			outDoc = YFSGetAdditionalOptionsForLine.processGetAdditionalOptionsForLine(oEnv, rootNode);
		}
		return outDoc;
	}
	
	/**
	 * This API returns a list of the additional options for the item associated with the order line.
	 */
	public static YFCDocument processGetAdditionalOptionsForLine(YFSContext oEnv,
 
        YFCElement rootNode) throws YFCException {
		String sWhereClause = "";
        List lstAdditionalOptions = new ArrayList();
		YFCDocument outXMLDoc = YFCDocument.createDocument();
		outXMLDoc.setLocale(oEnv.getYFCLocale());
		YFS_Order_Line oOrderLine = null;
		// node type 1 is an element node
		if (rootNode.getNodeType() != 1 ||
			!YFCCommon.equals(rootNode.getNodeName(), "OrderLine")) {
			
			// The root must be an element named OrderLine; anything else raises YFS10013 carrying
			// the received node name.
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode","OrderLineDetail");
			ex.setAttribute("Actually received YFCNode",rootNode.getNodeName());
			
			throw ex;
		}
		// Get the OrderHeaderKey if it is not already assigned, if we have the key for the line then we will not bother to ask for the order.
		String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
		String sOrderLineKey = rootNode.getAttribute("OrderLineKey");
		YFS_Order_Header oOrder = null;

        // The order is looked up by enterprise, order number and document type only when neither
        // the header key nor the line key is given; with a line key, the line lookup alone is
        // enough.
        if(YFCCommon.isVoid(sOrderHeaderKey)
                        && YFCCommon.isVoid(sOrderLineKey)){
            oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
 
                    rootNode.getAttribute("EnterpriseCode"),
 
                    rootNode.getAttribute("OrderNo"),
 
                    null, rootNode.getAttribute("SelectMethod"),
 
                    rootNode.getAttribute("DocumentType"));

            sOrderHeaderKey = oOrder.getOrder_Header_Key();
		}
		// Resolves the line from the line key, or from the header key together with PrimeLineNo
		// and SubLineNo.
		oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv,
 
                                sOrderHeaderKey,
 
                                rootNode.getAttribute("PrimeLineNo"),
 
                                rootNode.getAttribute("SubLineNo"),
 
                                rootNode.getAttribute("OrderLineKey"),
 
                                rootNode.getAttribute("SelectMethod"), true);
        
		// A missing line raises YFS10001 with the identifying attributes from the input, using the
		// input's header key rather than the one resolved above.
		if (oOrderLine == null) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("OrderLineKey",rootNode.getAttribute("OrderLineKey"));
			ex.setAttribute("EnterpriseCode",rootNode.getAttribute("EnterpriseCode"));
			ex.setAttribute("OrderHeaderKey",rootNode.getAttribute("OrderHeaderKey"));
			ex.setAttribute("PrimeLineNo",rootNode.getAttribute("PrimeLineNo"));
			ex.setAttribute("SubLineNo",rootNode.getAttribute("SubLineNo"));
			throw ex;
		}
		getAdditionalOptions(oEnv, rootNode, oOrderLine, outXMLDoc);
		return outXMLDoc;
	}

    /**
     * Builds the template root, then the order line XML, then the AdditionalOptions. The line
     * element becomes the document root only at the end, once all its children are attached.
     */
    private static void getAdditionalOptions(YFSContext oEnv,
 
        YFCElement rootNode, YFS_Order_Line oOrderLine,
                                                                YFCDocument outXMLDoc) {
        YFCElement orderLineNode = null;
        YFCElement templateRootNode = null;
        YFCElement oNull = null;
        templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode, oOrderLine.getOrder());
        orderLineNode = oOrderLine.getXML(outXMLDoc, templateRootNode);
        if (orderLineNode == null) {
            throw new YFCException("YFS10013","Order Line node missing");
        }
        // Options are listed only when the template has an AdditionalOptions element; without it
        // the output is just the line.
        YFCElement itemOptionsTemp = templateRootNode.getChildElement("AdditionalOptions");
        if (itemOptionsTemp != null) {
            YFCElement itemOptionTemp = itemOptionsTemp.getChildElement("ItemOption");
            YFS_Item oItem = oOrderLine.getItemDetails(false);
            if (oItem != null) {
                List lstItemOptions = oItem.getItem_OptionList();
                YFS_Item_Option oOpt = null;
                // This element is created whenever the item is found, so the output can carry an
                // empty AdditionalOptions when every option is already on the line or the template
                // lacks ItemOption.
                YFCElement itemOptionsNode = orderLineNode.createChild("AdditionalOptions");
                for(int j=0; j<lstItemOptions.size(); j++) {
                    oOpt = (YFS_Item_Option) lstItemOptions.get(j);
                    // Options already on the line are skipped, and without an ItemOption template
                    // nothing is rendered for any option.
                    if (!isAlreadyAssociatedWithLine(oOpt, oOrderLine) && itemOptionTemp != null) {
                        // The option item is read under the enterprise key of the order.
                        YFS_Item oOptItem = getOptionItem(oEnv, oOpt, 
                                oOrderLine.getOrder().getEnterprise_Key());
                        YFCElement optionItemNode = oOptItem.getXML(outXMLDoc, itemOptionTemp, "ItemOption");
//                      Check if the template has the "OptionPrice Attribute" and if it has then do the item pricing
                        if (itemOptionTemp.hasAttribute("OptionPrice")) {
                            // The price is for a quantity of one: a unit price of 12.5 gives
                            // OptionPrice 12.5, and when pricing is not required the unit price
                            // stays 0, so OptionPrice is 0.
                            double dQty = 1; 
                            double dUnitPrice = 0;
                            // price is calculated only if the document requires pricing for this kind of order
                            if(isPriceCalculationRequired(oEnv, oOrderLine))
                                dUnitPrice = OMPPricingUtil.getLineOptionUnitPrice(
 
                                    oEnv, oOrderLine, oOpt, dQty, oItem
                                                .getItem_Group_Code());
                        optionItemNode.setAttribute("OptionPrice", dQty * dUnitPrice);
                        }

                        itemOptionsNode.appendChild(optionItemNode);
                    }
                }
            }
        }
        outXMLDoc.appendChild(orderLineNode);
    }
    
    /**
     * The draft flag decides which document setting applies: "Y" or "y" checks draft pricing, and
     * any other value, including none, checks actual pricing. For example, a draft order with
     * draft pricing off is not priced even if actual pricing is on.
     */
    private static boolean isPriceCalculationRequired(YFSContext oEnv,
        YFS_Order_Line oOrderLine) {
        boolean reprice = false;
        YFS_Document_Params oDocParms = null;        
        oDocParms = oOrderLine.getOrder().getDocument();
        
        boolean isDraft = "Y".equalsIgnoreCase(oOrderLine
            .getOrder().getDraft_Order_Flag());
        /**
         * if the draftOrderPricingRequired then for Draft orders only Price will 
         * be calculates, similarly for Actual 
         */
        if(isDraft && oDocParms.draftOrderPricingRequired()
                || !isDraft && oDocParms.actualOrderPricingRequired()) {
            reprice = true;
        }
        return reprice;
    }
    
	private static YFS_Item getOptionItem(YFSContext oEnv, 
			YFS_Item_Option oOpt, String sEnterpriseCode){
		YFS_Item oItem = null;
		YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
		
		oItem = oItemFact.getItemDetails(oEnv,
 
                sEnterpriseCode, oOpt.getOption_Item_Id(), "",
 
                oOpt.getOption_UOM());
		return oItem;
	}
	
	/**
	 * Checks if the specified Option is already associated with the specfied Line.
	 * @param oOpt
	 * @param oOrderLine
	 * @return
	 */
	private static boolean isAlreadyAssociatedWithLine(YFS_Item_Option oOpt, 
			YFS_Order_Line oOrderLine){
		// Scans the line's options in order; a match needs both item id and UOM to be equal, so
		// the same option item in another UOM is still offered.
		List lstOrderLineOptions = oOrderLine.getOrderLineOptionList();
		boolean bFound = false;
		for(int i=0; i<lstOrderLineOptions.size(); i++){
			YFS_Order_Line_Option oOLOpt = (YFS_Order_Line_Option) lstOrderLineOptions.get(i);
			if(YFCCommon.equals(oOpt.getOption_Item_Id(), oOLOpt.getOption_Item_Id()) &&
				YFCCommon.equals(oOpt.getOption_UOM(), oOLOpt.getOption_UOM())){
				bFound = true;
				break;
			}
		}
		return bFound;
	}
	
	/**
	 * The template is looked up by API name with the order's document type and enterprise key as
	 * parameters; when none is found, YFS10379 is raised with the API name.
	 */
	private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv,
 
        YFCElement rootNode, YFS_Order_Header oOrderHeader) {
        String docType = oOrderHeader.getDocument_Type();
        String sAPIName = "getAdditionalOptionsForLine";
        Map bufParams = new HashMap();
        bufParams.put("DocumentType", docType);
        bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
        YFCDocument sInTemplateXML = 
            YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, 
 
                    rootNode.getOwnerDocument(), bufParams);
        if(sInTemplateXML == null)
            throw new YFCException("YFS10379" ,sAPIName);
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        return templateRootNode;
    }
	
}
