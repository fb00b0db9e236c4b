/*
 * Reads the API output template for loadInventoryMismatch and turns it into a set of yes/no flags
 * saying which attributes to include, plus the Supply template element. The constructor does all
 * the work: it fetches the template, passes the root element to readItemsElement, passes its Item
 * child to readItemElement, and then walks Item/Supplies/Supply to keep the supply template. Flags
 * start false and only ever become true, and the getters just report them.
 */
package com.pelmevel.inv.business.inventory.load;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

public class INVLoadInventoryMismatchTemplate
{
	public INVLoadInventoryMismatchTemplate( YFSContext ctx, YFCDocument ownerDocument )
	{
		// get the template
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx, 
		                                          "loadInventoryMismatch", ownerDocument, null);
		// With no template there is nothing to decide the flags from, so construction fails with
		// error YFS10379 and carries the API name as an attribute.
		if( templateDoc == null )
		{		    
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("APIName", "loadInventoryMismatch");
			throw ex;
		}
		
		// process the namespace for items
		YFCElement eTemplateItemsElem = templateDoc.getDocumentElement();
		// The root element's own attributes set the six order-level flags.
		readItemsElement(eTemplateItemsElem);
		
		// process the namespace for item
		YFCElement eTemplateItemElem  = (eTemplateItemsElem != null) ? eTemplateItemsElem.getChildElement("Item", true) : null;
		readItemElement(eTemplateItemElem);
		
		// process the namespace for supplies
		YFCElement eSuppliesTemplateElem = (eTemplateItemElem != null) ? eTemplateItemElem.getChildElement("Supplies") : null;
		// The Supply element is kept as is for callers through getSupplyTemplate, and stays null
		// when Item, Supplies or Supply is absent.
		eSupplyTemplateElem  = (eSuppliesTemplateElem != null) ? eSuppliesTemplateElem.getChildElement("Supply") : null;
	}	
	
	public boolean includeApplyDifferences()
	{
		return includeApplyDifferences;
	}

	public boolean includeCompleteInventoryFlag()
	{
		return includeCompleteInventoryFlag;
	}

	public boolean includeReasonCode()
	{
		return includeReasonCode;
	}

	public boolean includeReasonText()
	{
		return includeReasonText;
	}

	public boolean includeShipnode()
	{
		return includeShipnode;
	}

	public boolean includeYantraMessageGroupId()
	{
		return includeYantraMessageGroupId;
	}

	public boolean includeInventoryOrgCode()
	{
		return includeInventoryOrgCode;
	}

	public boolean includeItemId()
	{
		return includeItemId;
	}

	public boolean includeUOM()
	{
		return includeUOM;
	}

	public boolean includeProductClass()
	{
		return includeProductClass;
	}
	
	public boolean includeUnprocessed()
	{
		return includeUnprocessed;
	}

	/**
	 * @return Returns the eSupplyTemplateElem.
	 */
	public YFCElement getSupplyTemplate()
	{
		return eSupplyTemplateElem;
	}

	/**
	 * A root with no attributes, or no root at all, means include everything. For example, a root
	 * with only ReasonCode="" sets only includeReasonCode, while an attribute-less root sets all
	 * six flags.
	 */
	private void readItemsElement(YFCElement eTemplateItemsElem)
	{
		boolean includeAll = false;

		Map<String, String> attributes = (eTemplateItemsElem == null) ? null : eTemplateItemsElem.getAttributes();

		if (attributes == null || attributes.size() == 0)
			includeAll = true;

		if( includeAll || eTemplateItemsElem.hasAttribute("ApplyDifferences") )
			includeApplyDifferences = true;
		if( includeAll || eTemplateItemsElem.hasAttribute("CompleteInventoryFlag") )
			includeCompleteInventoryFlag = true;
		if( includeAll || eTemplateItemsElem.hasAttribute("ReasonCode") )
			includeReasonCode = true;
		if( includeAll || eTemplateItemsElem.hasAttribute("ReasonText") )
			includeReasonText = true;
		if( includeAll || eTemplateItemsElem.hasAttribute("ShipNode") )
			includeShipnode = true;
		if( includeAll || eTemplateItemsElem.hasAttribute("YantraMessageGroupID") )
			includeYantraMessageGroupId = true;
	}
	
	/**
	 * Works like readItemsElement: an Item element with no attributes turns on
	 * InventoryOrganizationCode, ItemID, UnitOfMeasure and ProductClass.
	 */
	private void readItemElement(YFCElement eTemplateItemElem)
	{
		boolean includeAll = false;

		Map<String, String> attributes = (eTemplateItemElem == null) ? null : eTemplateItemElem.getAttributes();

		if (attributes == null || attributes.size() == 0)
			includeAll = true;
			
		if( includeAll || eTemplateItemElem.hasAttribute("InventoryOrganizationCode") )
			includeInventoryOrgCode = true; 
		if( includeAll || eTemplateItemElem.hasAttribute("ItemID") )
			includeItemId = true;
		if( includeAll || eTemplateItemElem.hasAttribute("UnitOfMeasure") )
			includeUOM = true;
		if( includeAll || eTemplateItemElem.hasAttribute("ProductClass") )
			includeProductClass = true;
		// Unprocessed is opt-in: it is not covered by includeAll, so an empty Item element leaves
		// includeUnprocessed false.
		if( eTemplateItemElem.hasAttribute("Unprocessed") )
			includeUnprocessed = true;		
	}	

	private boolean includeApplyDifferences = false;
	private boolean includeCompleteInventoryFlag = false;
	private boolean includeReasonCode = false;
	private boolean includeReasonText = false;
	private boolean includeShipnode = false;
	private boolean includeYantraMessageGroupId = false;
	private boolean includeInventoryOrgCode = false;
	private boolean includeItemId = false;
	private boolean includeUOM = false;
	private boolean includeProductClass = false;
	private boolean includeUnprocessed  = false;	
	private YFCElement eSupplyTemplateElem = null;
}
