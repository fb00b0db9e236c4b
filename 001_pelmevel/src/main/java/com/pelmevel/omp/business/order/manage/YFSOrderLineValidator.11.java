package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator extends YFCObject implements  YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants
{
  	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class );

	// Wraps an order line or a pricing order line for setting the price info only flag on bundle lines
	private static class BundlePriceInfoStruct
	{
		/**
		 * When a pricing line is present it receives the flag. The order line is still used for
		 * item details and the bundle-parent check.
		 */
		private YFS_Order_Line _OrderLine = null;
		private OMPPricingOrderLine _PricingOrderLine = null;
		private List _listBundleComponentStructs = null;
		private BundlePriceInfoStruct _BundleParent = null;

		public String toString()
		{
			String sResult = "BundlePriceInfoStruct:";
			if (_OrderLine != null)
				sResult += "ItemID="+_OrderLine.getItem_Id()+":OrderLine="+_OrderLine.getOrder_Line_Key()+":"+_OrderLine.getPrime_Line_No()+":"+_OrderLine.getSub_Line_No();
			else if (_PricingOrderLine != null)
				sResult += "ItemID="+_PricingOrderLine.getItem_Id()+":LineID="+_PricingOrderLine.getLine_Id();
			if (_listBundleComponentStructs != null)
				sResult += ":Comps="+_listBundleComponentStructs.size();
			return sResult;
		}

		public BundlePriceInfoStruct(YFS_Order_Line line)
		{
			_OrderLine=line;
		}

		public BundlePriceInfoStruct(YFS_Order_Line line, BundlePriceInfoStruct parent)
		{
			this(line); _BundleParent=parent;
		}

		public BundlePriceInfoStruct(OMPPricingOrderLine line, YFS_Order_Line orderLine)
		{
			_PricingOrderLine=line;
			_OrderLine=orderLine;
		}

		public BundlePriceInfoStruct(OMPPricingOrderLine line, YFS_Order_Line orderLine, BundlePriceInfoStruct parent)
		{
			this(line, orderLine);
			_BundleParent=parent;
		}

		public boolean isBundleComponent()
		{
			getBundleComponentStructList();
			return _BundleParent != null;
		}

		public void setIs_Price_Info_Only(boolean bValue)
		{
            // If we have a pricing order line, set the info only flag on it
            if (_PricingOrderLine != null)
            {
                // A pricing line takes precedence, and the order line is left untouched in that
                // case.
                _PricingOrderLine.setIsLinePriceForInformationOnly(bValue);
            }
            else
            {
			// The order line stores "Y" or null, never "N". The line XML is updated only when the
			// value is true, so a line set back to false keeps whatever its LinePriceInfo element
			// already holds.
			_OrderLine.setIs_Price_Info_Only(bValue?"Y":null);

                if ( bValue == true )
                {
                        YFCElement eLine = _OrderLine.getLineElement();

                        if ( YFCCommon.isVoid( eLine ) == false )
                        {
                                // This creates LinePriceInfo if it is absent, so the flag is
                                // always written when the line has an element.
                                YFCElement eLinePriceInfo = eLine.getChildElement( "LinePriceInfo", true );

                                eLinePriceInfo.setAttribute( "IsLinePriceForInformationOnly", _OrderLine.getIs_Price_Info_Only() );
                        }
                }
            }
		}


		public YFS_Item getItemDetails()
		{
			if (_OrderLine != null)
				return _OrderLine.getItemDetails( false );
			else return null;
		}

		public boolean isBundleParent()
		{
			if (_OrderLine != null)
				return _OrderLine.isBundleParent();
			else
				return false;
		}

		public List getBundleComponentStructList()
		{
			if (_listBundleComponentStructs == null)
			{
				// The list is built once and cached. Later changes to the underlying component
				// lists are not seen. Each child gets this struct as its parent, which is what
				// makes isBundleComponent true for it.
				_listBundleComponentStructs = new ArrayList();
				if (_PricingOrderLine != null)
				{
					for(Iterator i = _PricingOrderLine.getBundleComponentList().iterator(); i.hasNext(); )
					{
						OMPPricingOrderLine comp = (OMPPricingOrderLine)i.next();

						_listBundleComponentStructs.add(new BundlePriceInfoStruct(comp, comp.getOrderLine(), BundlePriceInfoStruct.this));
					}
				}
				else
				{
					for(Iterator i = _OrderLine.getBundleComponentLineList().iterator(); i.hasNext(); )
					{
						YFS_Order_Line comp = (YFS_Order_Line)i.next();

						_listBundleComponentStructs.add(new BundlePriceInfoStruct(comp, BundlePriceInfoStruct.this));
					}
				}
			}
			return _listBundleComponentStructs;
		}


	}


	//method to set pricing information for a bundle order line
	public static void setPriceInfoOnlyForBundleLine( YFS_Order_Header oOrder, YFS_Order_Line oLine )
	{
		cat.beginTimer("setPriceInfoOnlyForBundleLine");

		BundlePriceInfoStruct struct = new BundlePriceInfoStruct(oLine);

			// If we have an existing order line for a bundle parent, then if
			// the API caller has not sent a BOMXml then assume the caller knows
			// price info only is set correctly and use passed in value.
		if (!YFCCommon.isVoid(oLine.getIs_Price_Info_Only()) && YFCCommon.isVoid(oLine.getInputBomXML()))
		{
			// An explicit flag overrides the item strategy. If the flag is set to info only, NONE
			// marks the whole tree info only. Otherwise ALL applies, which still honours each
			// item's own COMP or PARENT strategy level by level.
			if (oLine.isLinePriceForInformationOnly())
			{
				cat.debug("Setting lines using overridden strategy: NONE");
				setPriceInfoOnlyRecursivelyInternal( struct, "NONE" );
			}
			else if (!oLine.isLinePriceForInformationOnly())
			{
				cat.debug("Setting lines using overridden strategy: ALL");
				setPriceInfoOnlyRecursivelyInternal( struct, "ALL" );
			}
		}
		else
		{
			if (cat.isDebugEnabled())
				cat.debug("Setting lines using bundle pricing strategy: "+struct.getItemDetails().getBundle_Pricing_Strategy());

			setPriceInfoOnlyRecursivelyInternal( struct, struct.getItemDetails().getBundle_Pricing_Strategy() );
		}

		cat.endTimer("setPriceInfoOnlyForBundleLine");
	}

//method to set pricing information for a bundle pricing order line
	public static void setPriceInfoOnlyForBundlePricingLine(OMPPricingOrderLine line)
	{
		cat.beginTimer("setPriceInfoOnlyForBundlePricingLine");
		BundlePriceInfoStruct struct = new BundlePriceInfoStruct( line, line.getOrderLine() );
		setPriceInfoOnlyRecursivelyInternal( struct, struct.getItemDetails().getBundle_Pricing_Strategy() );

		cat.endTimer("setPriceInfoOnlyForBundlePricingLine");
	}


	// Sets the price info only flag on a bundle line and its components according to the pricing strategies
	private static void setPriceInfoOnlyRecursivelyInternal( BundlePriceInfoStruct oLine, String sRootPricingStrategy)
	{
		YFS_Item oItem = oLine.getItemDetails();

		boolean sComponentPriceInfoOnly = false;
		boolean sBundleParentPriceInfoOnly = false;

		// The flags are derived in this order, and NONE is checked last, so it overrides the rest.
		// With root PARENT, the root line stays priced and every line below it is info only,
		// including nested bundle parents, because they are components. With root COMP, the root
		// is info only and its components are priced unless their own item uses PARENT. Any other
		// root value, such as ALL, leaves only each item's own strategy in effect.
		if (YFCCommon.equals(sRootPricingStrategy, "PARENT"))
		{
			// Root strategy is parent: components are information price only lines
			sComponentPriceInfoOnly = true;
			if (oLine.isBundleComponent())
				sBundleParentPriceInfoOnly = true;
		}

		if ( YFCCommon.equals( oItem.getBundle_Pricing_Strategy(), "COMP" ) )
		{
			// Mark this line as information price only
			sBundleParentPriceInfoOnly = true;
		}

		if ( YFCCommon.equals( oItem.getBundle_Pricing_Strategy(), "PARENT" ) )
		{
			sComponentPriceInfoOnly = true;
		}

		if ( YFCCommon.equals( sRootPricingStrategy, "NONE" ) )
		{
			// Nobody gets rolled up in pricing
			sComponentPriceInfoOnly = true;
			sBundleParentPriceInfoOnly = true;
		}

		// Set for this line
		oLine.setIs_Price_Info_Only(sBundleParentPriceInfoOnly);

		// Traverse the component lines and set bundle parents to proper value
		for ( Iterator i = oLine.getBundleComponentStructList().iterator(); i.hasNext(); )
		{
			BundlePriceInfoStruct oComp = (BundlePriceInfoStruct)i.next();

			// For a nested bundle parent this value is only temporary. The recursive call below
			// overwrites it with that line's own parent flag. For example, with root ALL and a
			// nested item whose strategy is COMP, this sets false and the recursion then sets
			// true.
			oComp.setIs_Price_Info_Only(sComponentPriceInfoOnly);

			// If this was a group component (kit, bundle, combo, etc.), then continue down recursively
		    	if (oComp.isBundleParent())
		    		setPriceInfoOnlyRecursivelyInternal( oComp, sRootPricingStrategy );
		}
	} // End setPriceInfoOnlyRecursively

	

	private static void addBundleComponentRecursively(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, String sRootLevelStrategy)
	{
		YFS_Item oItem = null;
		try
		{
			oItem = oLine.getItemDetails( false );
		}
		catch( YFCException e )
		{
			// fall back to an empty item when the item details cannot be read
			oItem = YFS_Item.newInstance( oEnv );
		}

		// The line is marked as a bundle parent and given the item's kit code before the component
		// check, so these survive when no exception is thrown.
		oLine.setIsBundleParent(true);
		oLine.setKit_Code(oItem.getKit_Code());


		// Top level of the recursion needs to save off the pricing strategy or other info applies to all the down recursive calls
		if (YFCCommon.isVoid(sRootLevelStrategy))
			sRootLevelStrategy = oItem.getBundle_Pricing_Strategy(); // Set at top level recursion

		YFS_Kit_Item oKitItem = null;
		YFS_Item oComponentItem = null;
		if (oItem.getKit_ItemList().size() > 0)
		{
			List colCatalogKitLines = oItem.getKit_ItemList();
			for(Iterator i = colCatalogKitLines.iterator(); i.hasNext(); )
			{
				oKitItem = (YFS_Kit_Item)i.next();
				oComponentItem = YCMFactory.getInstance().
						getItemFactory().
						getItemDetails( oEnv, oOrder.getEnterprise_Key(), oKitItem.getItemID(), null, oKitItem.getUom() );
        		
        		// model items cannot be ordered.
        		validateComponentModelItem (oLine, oItem, oComponentItem);
				// The model check runs first, so no component line is created for a model item.
				YFS_Order_Line oNewLine = createNewBundleComponentLine( oEnv, oLine, oItem, oKitItem, oComponentItem );
				// Only components whose kit code is BUNDLE are expanded further. Other kit codes
				// stay single lines.
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE"))
					addBundleComponentRecursively(oEnv, oOrder, oNewLine, sRootLevelStrategy );
			}
		}
// throw exception only for non draft order and draft order only when it is being confirmed
		else if(!oOrder.isPendingChangeOnOrder() && (!oOrder.isDraftOrder() || oOrder.draftBeingConfirmed())){
		YFCException ex = new YFCException( "YFS10273" );
		ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
		ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
		ex.setAttribute( "PrimeLineNo", "" + oLine.getPrime_Line_No() );
		ex.setAttribute( "SubLineNo", "" + oLine.getSub_Line_No() );
		ex.setAttribute( "ItemID", oLine.getItem_Id() );
		ex.setAttribute( "UnitOfMeasure", oLine.getUom() );
		throw ex;
		}
	}

	/**
	 * Method to throw an exception if the component item is flagged as a model.
	 */
	protected static void validateComponentModelItem(YFS_Order_Line oLine, YFS_Item oItem,
			YFS_Item oComponentItem) {
		if (YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y"))
		{
			YFCException e = new YFCException("OMP80_0040");
			e.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			e.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			e.setAttribute("ItemID", oItem.getItem_Id());
			e.setAttribute("OrganizationCode", oItem.getOrganization_Code());
			e.setAttribute("UnitOfMeasure", oItem.getUom());
			e.setAttribute("ComponentItemID", oComponentItem.getItem_Id());
			e.setAttribute("ComponentOrganizationCode", oComponentItem.getOrganization_Code());
			e.setAttribute("ComponentUnitOfMeasure", oComponentItem.getUom());
			e.setAttribute("ComponentModel", oComponentItem.getModel());
			throw e;
		}
	}

	/**
	 * Method to record a validation error if the item is flagged as a model.
	 */
	protected static void validateModelItem(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode) {
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y"))
		{
			YFCException ex = new YFCException("OMP90_0023");

			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("IsModelItem", oItem.getIs_Model_Item());

			// This records the error against the line rather than throwing it, so processing
			// continues. validateAPIMode is passed through unchanged.
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
	}

	protected static YFS_Order_Line createNewBundleComponentLine( YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem, YFS_Kit_Item KitItem, YFS_Item oComponentItem )
	{
		return createNewBundleComponentLine( oEnv, oLine, oItem, oComponentItem, KitItem.getKit_Quantity() );

	}

	/**
	 * Creates a component line for the given bundle parent line, using the parent line's XML
	 * extracted through the bundle component line template.
	 */
	public static YFS_Order_Line createNewBundleComponentLine( YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem, YFS_Item oComponentItem, double dKitQty )
	{
		YFCElement template = null;
		/**
		 * Look up the template defined for the order of this line. It specifies the
		 * attributes that are extracted from the parent line.
		 */
		
        template = getBundleLineTemplate( oEnv, oLine.getOrder() );

        if ( cat.isDebugEnabled() )
        {
        	cat.debug( "Adding component " + oComponentItem.getItem_Id() + " for item " + oItem.getItem_Id() );
        	cat.verbose( "Template that will be used to extract XML from old line line: " + template );
        }

        // new line gets new keys.
        template.removeAttribute( "PrimeLineNo" );
        template.removeAttribute( "SubLineNo" );

       	// get the output document from the parent line
        YFCDocument outDoc = oLine.getLineElement().getOwnerDocument();

        // create the new line using the old line as a template
        outDoc.setLocale(oEnv.getYFCLocale());
        YFCElement newXML = oLine.getXML( outDoc, template );


		// When a BOM XML was supplied, the parent's instructions are not copied to components.
		if(newXML.getChildElement("Instructions")!=null && !YFCCommon.isVoid(oLine.getInputBomXML())){
			newXML.removeChild(newXML.getChildElement("Instructions"));
		}

		YFCElement elemItem = newXML.createChild( "Item" );
		elemItem.setAttribute( "ItemID", oComponentItem.getItem_Id() );
		elemItem.setAttribute( "UnitOfMeasure", oComponentItem.getUom() );
		elemItem.setAttribute( "ItemGroupCode", oComponentItem.getItem_Group_Code() );

        YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance( oEnv );
        // this is required for order_line method setOrder.
        oBaseNewLine.setOrder(oLine.getOrder());
        // The key is generated and the line is added to the order before readXML. The parent key
        // is then written into the new line's XML further down.
        oBaseNewLine.getOrderLineKeyGenerateIfReq();

        oLine.getOrder().addOrderLine(oBaseNewLine);

        oLine.setIsBundleParent( true );
        elemItem.setAttribute( "KitCode", oComponentItem.getKit_Code() );
        elemItem.setAttribute( "ProductClass", oLine.getProduct_Class() );

        // If a product component, then multiply by kit qty
        // If a kit, then just copy kit quantity.
        if (dKitQty != 0)
		{
			if ((YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PROD" )))
			{
				oBaseNewLine.setOrdered_Qty( oLine.getOrdered_Qty() * dKitQty );
				oBaseNewLine.setKit_Qty( dKitQty );
				newXML.setAttribute("KitQty", oBaseNewLine.getKit_Qty());
			}
			else
			{
				oBaseNewLine.setOrdered_Qty( dKitQty );
				newXML.setAttribute("OrderedQty", oBaseNewLine.getOrdered_Qty());
			}
		}

		if ( cat.isDebugEnabled() )
        {
			cat.verbose( "XML that will be used to create new line: " + newXML );
        }



      	/*
      	 * BundleParent line can have different BundleFulFillmentMode than its components, which will be defaulted to what is specified in items that might be related to components lines.
      	 * And this defaulted value should not be overwritten.
      	 */
		cat.debug("Size of bundle parent's coponents befor read XML: "+oLine.getBundleComponentLineList().size());
		oBaseNewLine.readXML( newXML );

		// The parent's fulfillment mode wins. The component item's mode is used only when the
		// parent's is empty.
		oBaseNewLine.setBundle_Fulfillment_Mode(oLine.getBundle_Fulfillment_Mode());


		if ((YFCCommon.isVoid(oBaseNewLine.getBundle_Fulfillment_Mode())))
				oBaseNewLine.setBundle_Fulfillment_Mode(oComponentItem.getBundle_Fulfillment_Mode());


 		// Reference the bundle parent line in the new line's XML.
 		newXML.createChild( "BundleParentLine" ).setAttribute( "OrderLineKey", oLine.getOrderLineKeyGenerateIfReq() );

 		/*
		 * Only when no BOM XML was passed is the newly created line added to the document
		 * below the parent line.
    	 */
    	
 		if (YFCCommon.isVoid(oLine.getInputBomXML()) && oLine.getLineElement()!=null && oLine.getLineElement().getParentElement()!=null) {
 			// With a BOM XML, the component XML is not placed in the caller's document.
 			oLine.getLineElement().getParentElement().appendChild(newXML);
 		}
		// A new component starts with no split quantity and no line total.
		oBaseNewLine.setSplit_Qty( 0 );
		oBaseNewLine.setLine_Total( 0 );

		oBaseNewLine.setBundle_Parent_Order_Line_Key( oLine.getOrder_Line_Key() );

        oBaseNewLine.setOrder( oLine.getOrder() );
        oBaseNewLine.setAction( "CREATE" );
        oBaseNewLine.setKit_Code( oComponentItem.getKit_Code() );

        // The parent is forced to BUNDLE even if its item carried another kit code.
        oLine.setKit_Code( "BUNDLE" );

        // The link is kept in both directions: the parent's component list and the component's
        // parent reference.
        oLine.getBundleComponentLineList().add( oBaseNewLine );
     	oBaseNewLine.setBundleParentLine(oLine);

     	// Copy the ValidateItem flag from the parent line.
    	oBaseNewLine.setAttribute("ValidateItem",oLine.getAttribute("ValidateItem"));

 		cat.debug("Size of bundle parent's coponents after adding comp: "+oLine.getBundleComponentLineList().size());

     	return oBaseNewLine;
	}



	private static YFCElement getBundleLineTemplate( YFSContext oEnv, YFS_Order_Header oOrder )
	{
        String sTemplateName      = "BundleComponentLineTemplate";
        YFCDocument template      = oOrder.getDocumentTemplate(sTemplateName);

        // A missing template or an empty template document fails with YFS10379.
        if ( ( template == null ) || ( template.getDocumentElement() == null ) )
        {
			YFCException ex = new YFCException( "YFS10379" );
			ex.setAttribute( "TemplateType", sTemplateName );
			ex.setAttribute( "DocumentType", oOrder.getDocument_Type() );
			throw ex;
        }
        else
        {
        	YFCElement root = template.getDocumentElement();
        	// node type 1 is an element node
        	if ( root.getNodeType() == 1 && YFCUtils.equals( YFSBusinessCommon.getNodeName(root), "OrderLine" ) )
        		return root;

			YFCException ex = new YFCException( "YFS10013" );
			ex.setAttribute( "TemplateType", "SplitLineDefaultTemplate" );
			ex.setAttribute( "DocumentType", oOrder.getDocument_Type() );
			ex.setAttribute( "Expected Root YFCNode", "OrderLine" );
			ex.setAttribute( "Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
			throw ex;
        }
	}

	
    private static void associateServices( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine )
    {
    
    	// Services are matched only among lines at the same level of the bundle. Nested bundles
    	// are handled by the recursive call below, each against its own component list.
    	List componentLineList = oLine.getBundleComponentLineList();
	    for (Iterator itr = componentLineList.iterator(); itr.hasNext(); ) 
	    {
	    	YFS_Order_Line componentLine = (YFS_Order_Line) itr.next();
	    	
	    	cat.debug("Trying to build for :"+componentLine.getItem_Id());
		    if (YFCCommon.equals(componentLine.getItem_Group_Code(),"PROD"))
		    {
	    		YFS_Item oProductItem = componentLine.getItemDetails( false );
	    		// A product whose item record does not exist has no service associations to match.
	    		if  ( oProductItem.isNewRecord() ) 
	    			continue;

			    List oItemServiceAssocList = oProductItem.getPossibleServiceAssociations( oEnv, "PS" );
				//now compare oServiceAssocList -  with ones in bundle - - we only build when both exists on tree level
		    	List serviceLineList = getServicesExistInBundle(oItemServiceAssocList,componentLineList, componentLine);
		    	if (serviceLineList!=null&&serviceLineList.size()>0)
			    	buildAssoc( oEnv, oOrder, componentLine, serviceLineList );
		    	
		    }
		    if (YFCCommon.equals(componentLine.getKit_Code(), "BUNDLE"))
		    	associateServices(oEnv, oOrder, componentLine);
	    }
    }
   
   
    private static List getServicesExistInBundle(List oItemServiceAssocList,
			List servicesInBundleList, YFS_Order_Line componentLine) {
    	
    	List serviceLineList = new ArrayList();
    	YFS_Item_Service_Assoc oItemAssoc;
		for (Iterator itr = oItemServiceAssocList.iterator(); itr.hasNext(); ) 
		{
		 oItemAssoc = (YFS_Item_Service_Assoc) itr.next();
		 YFS_Order_Line oServiceLine = getServiceLine(oItemAssoc, servicesInBundleList, componentLine);
		// if the service related to product is present in the bundle then we can associate.. 
		 if(oServiceLine!=null)
		 	serviceLineList.add(oServiceLine);
		}
		return serviceLineList;
	}


	private static YFS_Order_Line getServiceLine(YFS_Item_Service_Assoc oItemAssoc, List linesToLookIn, YFS_Order_Line componentLine) {
	 	YFS_Order_Line serviceLine;
		// This returns the first PS line that matches both the service item ID and the UOM. It
		// returns null when none matches.
		for (Iterator itr = linesToLookIn.iterator(); itr.hasNext();) 
		{
			serviceLine = (YFS_Order_Line) itr.next();
			if(YFCCommon.equals(serviceLine.getItem_Group_Code(),"PS")&&
					YFCCommon.equals(serviceLine.getItem_Id(),oItemAssoc.getService_Item_Id()) && 
					YFCCommon.equals(serviceLine.getUom(), oItemAssoc.getService_UOM()))
						return serviceLine;
		}
		return serviceLine=null;
	}
 


	private static void buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, List oServiceLineList) 
	{
		YFS_Order_Line serviceLine;
		Iterator itr = oServiceLineList.iterator(); 
		// One association is built per matched service line. Duplicate matches in the list produce
		// repeated calls.
		while (itr.hasNext()) {
			serviceLine= (YFS_Order_Line) itr.next();
			buildAssoc(oEnv,oOrder,oProductLine,serviceLine);
		}
		
	}
 
}
