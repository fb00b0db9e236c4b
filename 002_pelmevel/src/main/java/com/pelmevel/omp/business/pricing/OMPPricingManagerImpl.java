/*
 * Concrete pricing manager that prices items one at a time through YFSPrice. It lets a configured
 * user exit override the pricing date and picks the ship-to address from the line before falling
 * back to the order. Order-level pricing and lowest-price determination are not supported and
 * throw a YFCException.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OMPPricingManagerImpl extends OMPPricingManagerBase 
{

	/**
	 * Delegates with a null seller organization. The 12-argument version does not pass the seller
	 * organization on to YFSPrice in any case.
	 */
	public double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPersonInfo)
	{
		return determinePriceForItem(oEnv, sEnterpriseKey, sPriceProgramKey, sCurrency, dtToday, sItemGroupCode, sItemId, sUom, sProdClass, dQty, oPersonInfo, null);
	}
	
	public double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPersonInfo, String sSellerOrgCode)
	{
		// Returns 0.0 when YFSPrice returns no price structure, so a missing price and a zero
		// price look the same to the caller.
		double dUnitPrice = 0.0D;
		YFSPriceStruct oPriceStruct = YFSPrice.determinePriceForItem(oEnv, sEnterpriseKey, sPriceProgramKey, sCurrency, dtToday, sItemGroupCode, sItemId, sUom, sProdClass, dQty, oPersonInfo);

		if (oPriceStruct != null)
		{
			dUnitPrice = oPriceStruct.getUnitPrice();
		}
		
		return dUnitPrice;
	}

	public Map<String, Object> determinePriceForItemList(YFSContext ctx, OMPPricingHeaderProxy pricingHeader)
	{
		Map<String, Object> mapResults = new HashMap<String, Object>();
		
		// Each line is looked up with header-level enterprise, price program, currency, date and
		// address, plus its own item data. Results are keyed by line ID, so a duplicate ID
		// overwrites the earlier entry. A value is null when no price was found.
		for(Iterator i=pricingHeader.getPricingLineList().iterator(); i.hasNext(); )
		{
			OMPPricingLineProxy oLine = (OMPPricingLineProxy)i.next();
			YFSPriceStruct oPrice = YFSPrice.determinePriceForItem(
					ctx, pricingHeader.getEnterprise_Code(), pricingHeader.getPrice_Program_Key(), pricingHeader.getCurrency(), pricingHeader.getPricing_Date(),
					oLine.getItem_Group_Code(), oLine.getItem_Id(), oLine.getUom(), oLine.getProduct_Class(), oLine.getQuantity(), pricingHeader.getPricingAddress());
			
			mapResults.put(oLine.getLine_Id(), oPrice);
		}
		
		return mapResults;
	}
	
	public void determinePriceForOrder(YFSContext ctx, YFS_Order_Header oOrder)
	{
	    throw new YFCException("Method not supported in " + getClass());
	}
	
	public YTimestamp getPricingDate(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
	    // The date from the base class is the default. It is replaced only when a
	    // determineDateForPricing user exit is configured.
	    YFCDate pricingDate = super.getPricingDate(oEnv, oOrder, oLine);
	    
	    YFCDocument template;
	    YFCDocument inXML;
	    try
	    {
	      // These parameters are set on the context before the exit is looked up, whether or not
	      // one exists.
	      oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
	      oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
	      
	      YFSDetermineDateForPricingUE ue = (YFSDetermineDateForPricingUE)oEnv.getUserExit("yfs.ue.determineDateForPricing.class");
	      if (ue != null)
	      {
	        YCPTemplateManager tMgr = YCPTemplateManager.getInstance();
	        
	        template = tMgr.getUserExitTemplate(oEnv, "yfs.ue.determineDateForPricing.class");
	        // A configured exit with no template is an error (YFS10379) rather than a silent
	        // fallback to the default date.
	        if (template == null) {
	          throw new YFCException("YFS10379", "determineDateForPricing");
	        }
	        YFCElement templateRootNode = template.getDocumentElement();
	        
	        inXML = YFCDocument.createDocument();
	        YFCElement orderLineNode = null;
	        // The order line is serialized according to the template root and becomes the root of
	        // the exit's input document.
	        orderLineNode = oLine.getXML(inXML, templateRootNode);
	        inXML.appendChild(orderLineNode);
	        
	        YFCDocument outDoc = YFCDocument.getDocumentFor(ue.determineDateForPricing(oEnv.getEnvironment(), inXML.getDocument()));
	        // The exit's output must carry a PricingDate attribute on its root, and that value
	        // replaces the default date.
	        pricingDate = outDoc.getDocumentElement().getDateAttribute("PricingDate");
	      }
	    }
	    catch (YFSUserExitException e)
	    {
	      // Only YFSUserExitException is wrapped, as YFS10310 with the exit name attached.
	      // YFCExceptions such as YFS10379 propagate unchanged.
	      YFCException ex = new YFCException(e, "YFS10310");
	      ex.setAttribute("UserExit", "determineDateForPricing");
	      throw ex;
	    }
	    
	    return pricingDate.getYTimestamp();
	}
	
	public YFS_Person_Info getPricingAddress(YFS_Order_Header order, YFS_Order_Line line)
	{
	    // The line's ship-to is used first and the order's ship-to only when the line has none.
	    // The result can still be null if neither has one.
	    YFS_Person_Info oPersonInfo = line.getPersonInfoShipTo();
		
		if(oPersonInfo == null)
		{
			oPersonInfo = order.getPersonInfoShipTo();
		}

		return oPersonInfo;
	}
	
	public Double determinePriceForBundleParent(YFSContext ctx, String sPricingOrg, String sPriceProgramKey, String sCurrency, YTimestamp tsPricingDate, YFS_Person_Info oAddress, YFS_Item oItem)
	{
		// A bundle parent is priced like a single item at quantity 1 with an empty product class,
		// using the given organization as the enterprise key.
		return determinePriceForItem(ctx, sPricingOrg, sPriceProgramKey, sCurrency, tsPricingDate, oItem.getItem_Group_Code(), oItem.getItem_Id(), oItem.getUom(), "", 1.0D, oAddress);
	}
	
	public void determineLowestPriceForOrderLineList(YFSContext oEnv, List<YFS_Order_Line> listOrderLines, Integer dNoOfDays)
	{
	    throw new YFCException("Method not supported in " + getClass());
	}
}
