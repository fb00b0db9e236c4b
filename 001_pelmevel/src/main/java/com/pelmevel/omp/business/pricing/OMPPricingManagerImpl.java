/*
 * Prices items through YFSPrice.determinePriceForItem, returning either one unit price or, for a
 * pricing header, a map of price structures keyed by each line's id. It also picks the pricing
 * address, preferring the line's ship-to over the order's. It refines the inherited pricing date
 * through an optional determineDateForPricing user exit. Pricing a whole order and the
 * lowest-price lookup over several days are not supported and throw YFCException.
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
import java.util.Map;
import java.util.List;

public class OMPPricingManagerImpl
	extends OMPPricingManagerBase {


	/**
	 * This method returns a price for the input item based on the date,org,
	 * price programkey and other input parameters.
	 */
	@Override
	public double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey,
		String sPriceProgramKey, String sCurrency, YFCDate dtToday,
		String sItemGroupCode, String sItemId, String sUom, String sProdClass,
		double dQty, YFS_Person_Info oPersonInfo) {

		double dUnitPrice = 0.0;

		YFSPriceStruct oPriceStruct = YFSPrice.determinePriceForItem(oEnv,
			sEnterpriseKey, sPriceProgramKey, sCurrency,
			dtToday, sItemGroupCode, sItemId, sUom,
			sProdClass, dQty, oPersonInfo);
		// When YFSPrice returns no price structure, the method returns 0.0 instead of failing.
		if (oPriceStruct != null) {
			dUnitPrice = oPriceStruct.getUnitPrice();
		}
		return dUnitPrice;
	}

	@Override
	public Map<String, Object> determinePriceForItemList(YFSContext ctx,
			OMPPricingHeaderProxy pricingHeader) {
		Map<String, Object> mapResults = new HashMap<String, Object>();
		// Each line is priced on its own, with enterprise, price program, currency, date and
		// address from the header; only item group, item id, UOM, product class and quantity come
		// from the line.
		for (Iterator i = pricingHeader.getPricingLineList().iterator(); 
					i.hasNext(); )
		{
			OMPPricingLineProxy oLine = (OMPPricingLineProxy)i.next();
			
			YFSPriceStruct oPrice = YFSPrice.determinePriceForItem(ctx,
					pricingHeader.getEnterprise_Code(),
					pricingHeader.getPrice_Program_Key(),
					pricingHeader.getCurrency(),
					pricingHeader.getPricing_Date(),
					oLine.getItem_Group_Code(),
					oLine.getItem_Id(),
					oLine.getUom(),
					oLine.getProduct_Class(),
					oLine.getQuantity(),
					pricingHeader.getPricingAddress());
			// The stored value is the full price structure, which may be null. Two lines with the
			// same Line_Id share one map entry, and the later line's price replaces the earlier
			// one.
			mapResults.put(oLine.getLine_Id(), oPrice);
		}
		return mapResults;
	}

	@Override
	public void determinePriceForOrder(YFSContext ctx,
			YFS_Order_Header oOrder) {
		throw new YFCException("Method not supported in " + getClass());
	}
	
	@Override
	public YTimestamp getPricingDate(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		// The default date is kept unless a determineDateForPricing user exit is registered; when
		// it is and returns a PricingDate, the exit's PricingDate replaces the default.
		YFCDate pricingDate = super.getPricingDate(oEnv, oOrder, oLine);
		try
		{
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
            YFSDetermineDateForPricingUE ue = (YFSDetermineDateForPricingUE)oEnv.getUserExit("yfs.ue.determineDateForPricing.class");
			if (ue != null)
			{
	            // A registered exit that has no configured template is an error (YFS10379); the
	            // default date is not used in that case.
	            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.determineDateForPricing.class");
	            if(sInTemplateXML == null)
	                throw new YFCException("YFS10379", "determineDateForPricing");
	            YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
				
				YFCDocument inXML = YFCDocument.createDocument();
				YFCElement orderLineNode = null;
	            // The exit's input is the order line rendered through the template's root element,
	            // so the exit sees only the attributes the template selects.
	            orderLineNode = oLine.getXML(inXML, templateRootNode);  
				inXML.appendChild(orderLineNode);
				
	            // The exit takes the environment and the plain DOM document; its returned document
	            // is wrapped again so the PricingDate attribute can be read.
	            YFCDocument outDoc = YFCDocument.getDocumentFor(ue.determineDateForPricing(oEnv.getEnvironment(), inXML.getDocument()));

				// If the user exit output has no PricingDate attribute, the default date is kept.
				YFCDate ueDate = outDoc.getDocumentElement().
						getDateAttribute("PricingDate");
				if (ueDate != null)
					pricingDate = ueDate;
				
			}
		} catch (YFSUserExitException e) {
			// An exit failure is rethrown as YFCException YFS10310 with the original exception as
			// cause and the attribute UserExit=determineDateForPricing.
			YFCException ex = new YFCException(e,"YFS10310");
	        ex.setAttribute("UserExit","determineDateForPricing");
	        throw ex;
		}
		
		// The chosen date, either the exit's or the default, is converted back to a timestamp for
		// the caller.
		return pricingDate.getYTimestamp();
	}
	
	@Override
	public YFS_Person_Info getPricingAddress(YFS_Order_Header order,
			YFS_Order_Line line) {
		// The line's ship-to address wins, and the order header's ship-to is used only when the
		// line has none.
		YFS_Person_Info oPersonInfo = line.getPersonInfoShipTo();
		
		if (oPersonInfo == null) {
			oPersonInfo = order.getPersonInfoShipTo();
		}
		
		return oPersonInfo;
	}

	public Double determinePriceForBundleParent(YFSContext ctx,
			String sPricingOrg,
			String sPriceProgramKey,
			String sCurrency,
			YTimestamp tsPricingDate,
			YFS_Person_Info oAddress,
			YFS_Item oItem) {
		// A bundle parent is priced as one unit of the item in its base UOM with an empty product
		// class, and the double result is boxed to Double.
		return determinePriceForItem(ctx, sPricingOrg, 
				sPriceProgramKey, sCurrency, tsPricingDate, 
				oItem.getItem_Group_Code(), oItem.getItem_Id(), 
				oItem.getUom(), "", 1.0, oAddress);
	}


	public void determineLowestPriceForOrderLineList(YFSContext oEnv, List<YFS_Order_Line> listOrderLines, Integer dNoOfDays)
	{
	    throw new YFCException("Method not supported in " + getClass());
	}

	/**
	 * Prices exactly as the eleven-argument overload does; sSellerOrgCode is not passed to
	 * YFSPrice.
	 */
	public double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPersonInfo, String sSellerOrgCode)
	{
		double dUnitPrice = 0.0D;
		YFSPriceStruct oPriceStruct = YFSPrice.determinePriceForItem(oEnv, sEnterpriseKey, sPriceProgramKey, sCurrency, dtToday, sItemGroupCode, sItemId, sUom, sProdClass, dQty, oPersonInfo);

		if (oPriceStruct != null)
		{
			dUnitPrice = oPriceStruct.getUnitPrice();
		}
		
		return dUnitPrice;
	}
}
