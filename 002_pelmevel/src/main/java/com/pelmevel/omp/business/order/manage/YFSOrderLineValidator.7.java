package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;
import java.util.List;

/**
 * Each method validates or fills fields on the line or option passed in. Failures throw
 * YFCException with an error code and line identifiers as attributes.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, 
YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants  {

	// Logger object
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	/**
	 *  VALIDATION & Basic updates for ORDERLINE
	 */
	
	/**
	 * Validates promised appointment start date and promised appointment end date
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLine	Order line object
	 */
	public void setPromisedApptDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) 
	{
		cat.beginTimer("setPromisedApptDates");
	
		// New lines enter this block only when both dates are given. Existing lines always enter
		// it, even with one or both dates void, so a "DS" line can copy void dates to its product
		// lines.
		if((oOrderLine.isNewRecord() && (!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) && !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))))||!oOrderLine.isNewRecord())
		{
			// Start must not be after end. LTE accepts equal dates, so a zero-length appointment
			// passes.
			if((!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) && !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())))&&
				(!((YFCDateUtils.LTE(oOrderLine.getPromised_Appt_Start_Date(), oOrderLine.getPromised_Appt_End_Date(), true)))))
			{
				YFCException ex = new YFCException("OMP10056");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo",  String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
				ex.setAttribute("PromisedApptStartDate",  String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
				ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));				
				throw ex;
			}
			
			//For a "DS" line, copy the appointment dates to its associated product lines
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") && oOrderLine.getProductLineAssociationList() != null) {
				for (Iterator i = oOrderLine.getProductLineAssociationList().iterator(); i.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
					oProductLine.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
					oProductLine.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
				}
			}
				
		}		
				

		
		// This check runs for every line after the block above. A new line with only one date
		// skips the order check and is rejected here instead. Both void or both set passes;
		// exactly one set fails.
		if((!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date()))&& YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))||((YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date()))&& !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))))
		{
			YFCException ex = new YFCException("OMP11047_55SP2");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",  String.valueOf(oOrderLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
			// A void date is reported as an empty string rather than through String.valueOf.
			if(!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())))
				ex.setAttribute("PromisedApptStartDate",  String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
			else
				ex.setAttribute("PromisedApptStartDate",  "");
			if(!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())))
				ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
			else
				ex.setAttribute("PromisedApptEndDate",  "");	
	
			throw ex;
		}
	
		cat.endTimer("setPromisedApptDates");
	}

	/**
	 * Validates Line Option Item for a parent order line of parent item
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateLineOptionItem(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		cat.debug(" ----------------- enetred validateLineOptionItem ---------------");
		
		YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
		
		//if option is not passed throw error
		if(oItem == null || YFCCommon.isVoid(oItem.getItem_Id())) 
		{	
			YFCException ex = new YFCException("YFS10437");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
			ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
			ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
			throw ex;
		}
		
		//Do not validate Line Options for Special Service Items here.
		if(YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS"))
		{
			cat.debug("Don't need to validate Special Service Line Options.");
			return;
		}
		
		//call to validate item option assoc.
		validateItemOptionAssoc(oEnv, oOrder, oOrderLineOption, oItem);
	}
	
	/**
	 * Validates Item Option Association exists or not for a parent order line of parent item
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateItemOptionAssoc(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption, YFS_Item oItem) 
	{
		cat.debug(" -------------------- entered validateItemOptionAssoc ---------------------");
		// Stays false when the parent line has no item or no item ID, so such options always fail.
		boolean bValidAssoc = false;
		
		YFS_Order_Line oParentOrderLine = oOrderLineOption.getOrderLine();
		YFS_Item oParentLineItem = oParentOrderLine.getItemDetails(false);
		
		if(oParentLineItem != null && !(YFCCommon.isVoid(oParentLineItem.getItem_Id()))) 
		{
			// The parent item's option list is iterated directly, so it must be a non-null list.
			List oParentLineItemOptionAssoc = oParentLineItem.getItem_OptionList();
			
			Iterator j = oParentLineItemOptionAssoc.iterator();
			while(j.hasNext())
			{
				YFS_Item_Option oItemOption = (YFS_Item_Option)j.next();
				// Both the option item ID and the UOM must equal those of the option's item. The
				// first match ends the search.
				if(YFCUtils.equals(oItemOption.getOption_Item_Id(), oItem.getItem_Id()) &&
				   YFCUtils.equals(oItemOption.getOption_UOM(), oItem.getUom()))
				{
					bValidAssoc = true;
					break;
				}
			}
		}
		
		//throw error if association is not found
		if(bValidAssoc == false)
		{
			YFCException ex = new YFCException("OMP10021");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
			ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
			// The error reports the parent line's item and UOM, not the option's item.
			ex.setAttribute("ItemID", oOrderLineOption.getOrderLine().getItem_Id());
			ex.setAttribute("UnitOfMeasure", oOrderLineOption.getOrderLine().getUom());	
	
			throw ex;
		}
	}
	
	
	/**
	 * Check if Line Option is associated with a Product
	 * @param oOrderLineOption	Option Line object 
     * @param colAssoc          List of associations to search
	 */
	private YFS_Association specialServiceAssociated(YFS_Order_Line_Option oOrderLineOption,List colAssoc)
    {
        //Check this List for a matching Line Option Item ID and UOM
        Iterator i = colAssoc.iterator();
        // Matches the association item ID against the option line's Item_Id and the UOM against
        // Option_UOM. Returns the first match, or null for an empty list or no match.
        while (i.hasNext()) 
        {
            YFS_Association oAssoc = (YFS_Association) i.next();
            //Check if they Line Option Item ID and UOM match
            if (YFCCommon.equals(oAssoc.getAssociatedItemID(), oOrderLineOption.getItem_Id()) &&
                YFCCommon.equals(oAssoc.getAssociatedUom(), oOrderLineOption.getOption_UOM())) 
            {
                return oAssoc;
            }
        }
        //Line Option is not associated
        return null;
    }
	
	/**
	 * Sets the quantity on the Option Line
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetLineOptionQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		cat.debug(" -------------------- entered validateAndSetLineOptionQuantity ---------------------");
			
		//For an existing option whose parent ordered qty is zero, the option quantity is zero as well
		if ((!oOrderLineOption.isNewRecord()) && (YFCCommon.equals(oOrderLineOption.getOrderLine().getOrdered_Qty(), 0.0))) 
		{
			oOrderLineOption.setQuantity(0.0);
		}
		//For Special Service Lines, the Line Options Quantity will be multiplied with the Product Quantity associated to it 
		else if(YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS")) 
		{
			List colAssoc = oOrderLineOption.getOrderLine().getSpecialServicePRODAssociationList();
			YFS_Association found = colAssoc == null ? null : specialServiceAssociated(oOrderLineOption,colAssoc);
					
			// A missing association list and a list with no match raise the same error.
			if ((colAssoc == null) || (found == null)) 
			{
				YFCException ex = new YFCException("OMP921_021");
				ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
				ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
				ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
				ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
				throw ex;	
			}
			double dAssociatedQty = found.getAssociated_Quantity();
			// Replaces any quantity that was passed in. For example, parent ordered 3 with
			// associated quantity 2 gives an option quantity of 6. A new option under a
			// zero-quantity parent gets 0 here.
			oOrderLineOption.setQuantity(oOrderLineOption.getOrderLine().getOrdered_Qty() * dAssociatedQty);
		
		}		
		//option quantity is zero then set it to one
		else if (oOrderLineOption.getQuantity() == 0.0) 
		{
			oOrderLineOption.setQuantity(1.0);
		}
	}
	
	/**
	 * Sets the UOM to the Item UOM on the option line
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetLineOptionUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		//set the option UOM to item UOM
		YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
		// Overwrites any UOM that was passed in. The option's item details must exist, as
		// validateLineOptionItem checks.
		oOrderLineOption.setOption_UOM(oItem.getUom());
	}
	
	
	/**
	 * Sets the Description for the Option Line from the Item
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetOptionDescription(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		//Check if Option description is empty and then set from Item
		if(YFCCommon.isVoid(oOrderLineOption.getOption_Description())) 
		{
			// Only a void description is filled, so a description that was passed in is kept.
			YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
			oOrderLineOption.setOption_Description(oItem.getDescription());
		}
	}
	
	
	/**
	 * Sets the Option Pricing Quantity 
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void setOptionPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
			cat.debug(" -------------------- entered setOptionPricingQuantity ---------------------");
			
			YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
	
			//invoke the getItemDetails of the item factory
			oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(), oOrderLineOption.getOption_Item_Id(), "",oOrderLineOption.getOption_UOM());
			
			// Only new options and Special Service options get a computed pricing quantity;
			// existing ones get 0. Pricing_UOM and Quantity are read here, so they must already be
			// set for the result to use them.
			if (oOrderLineOption.isNewRecord() || YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS"))
			{
					//if the Pricing UOM is same as the Option UOM then set pricing quantity to option quantity
					if(YFCCommon.equals(oOrderLineOption.getPricing_UOM(), oOrderLineOption.getOption_UOM()))
					{
						// With equal UOMs the pricing quantity follows the option quantity, so
						// option 6 gives pricing 6. With different UOMs it is fixed at 1, and no
						// conversion is done here.
						oOrderLineOption.setPricing_Quantity(oOrderLineOption.getQuantity());
					}
					else //pricing UOM is different from option UOM
					{
						oOrderLineOption.setPricing_Quantity(1.0);
					}
			}
			else
				oOrderLineOption.setPricing_Quantity(0.0);
	}
	
	
	/**
	 * Sets the option's pricing UOM from the item's pricing UOM strategy. "INV" uses the option
	 * UOM and "ALT" uses the item's pricing UOM. Any other strategy leaves the pricing UOM
	 * unchanged. The item lookup must return an item.
	 */
	public void setOptionPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
			cat.debug(" -------------------- entered setOptionPricingUOM ---------------------");
			
			YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
	
			//invoke the getItemDetails of the item factory
			YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(), oOrderLineOption.getOption_Item_Id(), "",oOrderLineOption.getOption_UOM());

			if((YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV"))) 
			{
					oOrderLineOption.setPricing_UOM(oOrderLineOption.getOption_UOM());
			}
			else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT"))
			{
				oOrderLineOption.setPricing_UOM(oItem.getPricing_UOM());
			}
	}	
	
	
	/**
	 * VALIDATIONS & Transformations for product service
	 */	
	
	/**
	 * Validates whether Service Line has an entry in Maintain Product Service
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */
	public void validateServiceLineHasProdAssocs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
	{
		// A null list is not checked. Only a present but empty list raises OMP10022.
		List	lProdServAssocList = oOrderLine.getProductLineAssociationList();
		//Nothing to check when there is no association list.
		if(lProdServAssocList != null) 
		{
			//Check if the List is empty... make sure a Service Line has some association in Maintain Product Service
			if(lProdServAssocList.size() <= 0) 
			{	
				YFCException ex = new YFCException("OMP10022");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
				throw ex;
			}
		}	
	}
	
	
	/**
	 * Rejects a product line with more than one delivery line association. A null list, or one
	 * with zero or one entry, passes.
	 */
	public void checkIfProdLineHasMultipleDeliveryAssocs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) 
	{
		//get the delivery line associations of the product line
		List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
		//Check if the List has more than one delivery line assignments
		if(lProdDelAssocList != null) {
			if(lProdDelAssocList.size() > 1) {
				YFCException ex = new YFCException("OMP10027");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
				throw ex;
			}
		}
	}	

	/**
	 * Marks a service line whose product associations changed. For standalone "PS" lines both the
	 * product items and the line associations are checked. The flag is only ever set to "Y" and is
	 * never cleared here.
	 */
	public void setServiceLineAssociationChangedFlag(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered setServiceLineAssociationChangedFlag ---------------------");		
		boolean bServiceLineAssociationChanged = false;
		
		//check if the service line is a stand alone service line
		//if yes then compute differently than other
		if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS") && ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service()))) 
		{
			boolean bCalculateQuantity = false;
			
			//check for the products for this service in Product Items list
			List oProdItems = oServiceLine.getProductItemsList();
			
			if(oProdItems != null) 
			{
			Iterator i = oProdItems.iterator();
			
				while(i.hasNext())
				{
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
	
					if(oProdItem != null) 
					{			
						// A new or removed product item counts as a change. The first one found is
						// enough.
						if(oProdItem.isNewRecord() || YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
						{
							bServiceLineAssociationChanged = true;
							break;
						}
					}
				}
			}
		}

		//check whether there is any change in the maintain product service tab
		List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
			
		if(oProdLineAssociations != null) 
		{		
			Iterator i = oProdLineAssociations.iterator();
			while(i.hasNext()) 
			{
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					
				if(oProdSerAssoc != null) 
				{
					oProdSerAssoc.getProductLine();
					// New or removed associations count as a change. Null entries are skipped.
					if( oProdSerAssoc.isNewRecord()||YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE") )
					{
						bServiceLineAssociationChanged = true;
					}
				}
			}
		}
		
		if(cat.isDebugEnabled())
		{
			cat.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged ["+bServiceLineAssociationChanged+"]");
		}
		
		//set the service line association change flag
		if(bServiceLineAssociationChanged)
		{
			oServiceLine.setAttribute("LineAssociationChanged", "Y");
		}
	}
	
	/**
	 * A standalone "PS" line is decided only by its product items and never looks at line
	 * associations. Its triggers are a changed Quantity, a new item, or a "REMOVE" action.
	 */
	public boolean checkIfServiceLineQuantityCalculationIsNeeded(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered checkIfServiceLineQuantityCalculationIsNeeded ---------------------");		
			
		//check if the service line is a stand alone service line
		//if yes then compute differently than other
		if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS") && ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service()))) 
		{
			boolean bCalculateQuantity = false;
			
			//check for the products for this service in Product Items list
			List oProdItems = oServiceLine.getProductItemsList();
			
			if(oProdItems != null) 
			{
				Iterator i = oProdItems.iterator();
				
				while(i.hasNext())
				{
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
			
					if(oProdItem != null) 
					{			
						if((oProdItem.hasAttributeChanged("", "Quantity")) || (oProdItem.isNewRecord()) || (YFCCommon.equals(oProdItem.getAction(), "REMOVE")))
						{
							return true;
						}
					}
				}
			}
			return false;
		}
		
		//not a stand alone service line, so check the product line associations
	 
		List oProdLineAssociations = oServiceLine.getProductLineAssociationList(); 
		
		if(oProdLineAssociations != null) 
		{
			Iterator i = oProdLineAssociations.iterator();
			
			while(i.hasNext()) 
			{	
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next(); 
		
				if(oProdSerAssoc != null) 
				{
					YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine(); 
					
					// For other lines, only a changed product OrderedQty or a new association
					// triggers recalculation. A removed association alone does not. Each
					// association must return a product line.
					if((oProductLine.hasAttributeChanged("", "OrderedQty"))  || (oProdSerAssoc.isNewRecord()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setOrderedQtyForServiceLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered setOrderedQtyForServiceLine ---------------------");		
		
		double Quantity = 0.0;	
		
		// A removed line gets 0 before the shipped-quantity floor below, so it keeps any quantity
		// already shipped.
		if(YFCCommon.equals(oServiceLine.getAction(), "REMOVE"))	
			Quantity = 0.0;		
		else	
		{
			YFS_Item oItem = oServiceLine.getItemDetails(false);
			
			// Only the "PROD" strategy derives the quantity from products. A line with no item
			// uses its own ordered quantity.
			if ((oItem != null) && (YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD"))) 
			{
				if ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) 
				{	
					//if this is a stand alone service line then the quantity
					//is the sum of the quantities of its product items
					Quantity = getQuantityForStandAloneServiceLine(oServiceLine);	 
				}
				else
				{	
					//this is not a stand alone service line
					//i.e it is an associated line to another product service
					Quantity = getQuantityForOtherServiceLine(oServiceLine);	
				}
			}
			else	
			{
				Quantity= oServiceLine.getOrdered_Qty();	
				
				//For a new line in a bundle, use the kit quantity when one is given
				if(oServiceLine.isNewRecord() && !(YFCCommon.isVoid(oServiceLine.getBundle_Parent_Order_Line_Key()))) 
				{
					if(oServiceLine.getKit_Qty() != null)
						Quantity = oServiceLine.getKit_Qty();	
				}
				
				// Lines outside the "PROD" strategy are still set to 0 when
				// getQuantityForOtherServiceLine returns 0 or less. This happens before the
				// shipped floor.
				if(YFCDoubleUtils.lessThanEqualTo(getQuantityForOtherServiceLine(oServiceLine), 0.0))
				{
					Quantity=0;
				}
			}	
		}	
		
		//ordered quantity is never less than the shipped quantity
		if (YFCDoubleUtils.greaterThanEqualTo(oServiceLine.getShipped_Quantity(), Quantity) )
			Quantity = oServiceLine.getShipped_Quantity();	
		
		oServiceLine.setOrdered_Qty(Quantity);
		 
		// Only existing lines whose OrderedQty changed are compared. The old value must be stored
		// as a Double.
		if (!oServiceLine.isNewRecord() && oServiceLine.hasAttributeChanged("", "OrderedQty"))	
		{		
			Double temp = (Double)oServiceLine.getOldValue("OrderedQty");		
			double oldValue = temp.doubleValue();	
 
			if (oldValue < oServiceLine.getOrdered_Qty()) 
			{			
				//ordered quantity was increased
				oServiceLine.addModType("ADD_QUANTITY");		
			}		
			
			else if (oldValue > oServiceLine.getOrdered_Qty())		
			{			
				//ordered quantity was decreased
				oServiceLine.addModType("CANCEL");		
				// Only a decrease flags the order for a capacity check.
				oServiceLine.getOrder().setAttribute("RequiresCapacityCheck","Y");		
			} 
		}
	}
	
	/**
	 * Sums the quantities of the product items that are not being removed. For example, items of 2
	 * and 3 plus a removed 5 give 5. A null or empty list gives 0.
	 */
	private double getQuantityForStandAloneServiceLine(YFS_Order_Line oServiceLine) 
	{
		double Quantity = 0.0;
			
		List oProdSerItems = oServiceLine.getProductItemsList();
			
		if (oProdSerItems != null && oProdSerItems.size() > 0) 	{	
			Iterator i = oProdSerItems.iterator();
			
			while (i.hasNext()) {		
				YFS_Order_Ser_Prod_Item oSerProdItem = (YFS_Order_Ser_Prod_Item)i.next();
					
				//product items that are being removed are not counted
				if (!(YFCCommon.equals(oSerProdItem.getAction(), "REMOVE"))) {		
					// Entries in this list must be non-null, because this loop does not skip
					// nulls.
					Quantity += oSerProdItem.getQuantity();			
				} 	
			}
		}
		return Quantity;
	}

}
