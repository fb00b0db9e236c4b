package com.pelmevel.omp.business.order.get;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Prepares item lists for ordering: sets up promise lines for availability,
 * calls the promotion and external pricing user exits, and merges their
 * results back onto the item elements of the output.
 */
public class YFSItemListForOrdering
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
	private YFSContext oEnv;

	private YFCElement _root;

	// Template control for determining if availability and computed price calls must be made.
	private YFCElement _eTmplComputedPrice = null;
	private YFCElement eTmplAvailabilityForAssocItems = null;

	// Maps used for merging data back into nodes.
	// Items are tracked by item key, and read first, then tracked by certain item attributes if not found by item key.
	private Map _itemElementsByItemKey = new HashMap();
	private Map _itemElementsByAttributes = new HashMap();

	boolean _bDoPricingForAssociatedItems = false;
	private List _colAllItems;
	// Maps used for merging data back into nodes.
	// Items are tracked by item key, and read first, then tracked by certain item attributes if not found by item key.
	private Map _assocItemElementsByItemKey = null;
	private Map _assocItemElementsByAttributes = null;
	
	private HashMap< String, List <YFCElement> > _assocItemElementsForAvlByItemKey = new HashMap<String, List<YFCElement>>();
	private HashMap< String, List <YFCElement> > _assocItemElementsForAvlByAttributes = new HashMap<String, List<YFCElement>>();

	private YFSGetExternalPricesForItemListUE _ueGetExternalPrices = null;
	private YFSGetPromotionsForItemListUE _ueGetPromotions = null;
	private String _sOrganizationCode = null;
	private YFS_Person_Info _oPI = null;
	private boolean _bDoPricingForAssociatedServiceItems;

	/**
	 * This method merges availability data for each item in the returned XML.  Matching
	 * items may be differentiated by only one of the following attributes:  ItemKey or
	 * the combination of OrganizationCode|ItemID|UnitOfMeasure.
	 */
	private void populateAvailabilityElementForItem( YFSPromiseLineImpl oPromiseLine
														, YFS_Item oItem
														, double dQty
														,	YFCElement eTemplate
	                                                   )
	{
		if( oItem == null )
		{
			if( oPromiseLine != null )
			{
				if( cat.isDebugEnabled() )
					cat.debug( "Couldn't find item " + oPromiseLine.getItem_Id() + "::" + oPromiseLine.getUom() + " in catalog." );
			}
			else
			{
				cat.debug("Couldn't find item in catalog." );
			}
			return;
		}

		// The returned list is never null. It is empty when no output element matches the item.
		List<YFCElement> eItemList = findItemElement(oItem);
	    for(Iterator<YFCElement> ii = eItemList.iterator();ii.hasNext();)
				{
			YFCElement eItem = ii.next();
			if( eItem != null )
			{
				// A new Availability child is added for every call, even when the template omits
				// CurrentAvailableQty and the element stays empty.
				YFCElement eAvailability = eItem.createChild("Availability");

				if( eTemplate.hasAttribute("CurrentAvailableQty"))
					eAvailability.setQtyAttribute("CurrentAvailableQty", dQty );
			}
			else
			{
				if( cat.isDebugEnabled() ) cat.debug("Have availability for item " + oItem.getItem_Id() + " but couldn't find element to set output on.");
			}
		}
	}

	/**
	 * Builds the read-only promise header and its promise lines for a list of
	 * YFS_Item objects.
	 */
	private YFSPromiseHeaderFI getPromisingData(List colItems, String sCallingOrgCode,  YFCElement eTemplate)
	{
		cat.beginTimer("getPromisingData");

		YFSPromiseHeaderFI oPromiseHeader = new  YFSPromiseHeaderFI();
		oPromiseHeader.setContext(oEnv);
		// The header is built in read-only mode and asks for at most one solution.
		oPromiseHeader.setReadOnlyMode(true);
		oPromiseHeader.setCheckInventory(true);
		oPromiseHeader.setOrganizationCode(sCallingOrgCode);
		// DemandType defaults to OPEN_ORDER when the input omits it.
		oPromiseHeader.setDemandType(_root.getAttribute("DemandType", "OPEN_ORDER"));
		oPromiseHeader.setProcurementAllowed(true);
		oPromiseHeader.setSubstitutionAllowed(true);
		oPromiseHeader.setProcurementIntoDiffLegalEntityAllowed(false);
		oPromiseHeader.setTryWorkOrderCreation(false);
		oPromiseHeader.setTrySegmentChangeWorkOrderCreation(false);
		oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorDPC());
		oPromiseHeader.setConsiderMinProcessingTime(false);
		oPromiseHeader.setMaxSolutions(1);
		oPromiseHeader.setIgnoreCalendarForMonitoring(true);
		oPromiseHeader.setIsMergingAllowed(false);
		oPromiseHeader.setConsiderProductResourcePools(false);
		if (_oPI != null)
			oPromiseHeader.setShipToPersonInfo(_oPI);
		oPromiseHeader.setReadAcrossMultipleItems(true);
		oPromiseHeader.setElementHeader(YFCDocument.createDocument("Promise").getDocumentElement());

		Set colShipNodes = null;

		// Restrict promising to the ship nodes passed in the input, if any.
		if (_root.getChildElement("ShipNodes") != null)
		{
			colShipNodes = new HashSet();
			for (Iterator i = _root.getChildElement("ShipNodes").getChildren(); i.hasNext(); )
			{
				String sShipNode = ((YFCElement)i.next()).getAttribute("Node");
				// Void node values are dropped. If every node is void the set is empty, and an
				// empty set is treated as no restriction when lines are built.
				if (!YFCCommon.isVoid(sShipNode)) colShipNodes.add(sShipNode);
			}
			cat.debug("Using ship node list passed in input XML");
		}

		boolean bHasBundleParent = false;
		for( int i=0; i < colItems.size(); i++ )
		{
			YFS_Item oItem = (YFS_Item) colItems.get(i);
			// Items outside the PROD group that are not LK kits are not promised. They receive an
			// availability of 0 directly.
			if(!"PROD".equals(oItem.getItem_Group_Code()) && !"LK".equals(oItem.getKit_Code()))
			{
				double dQtyYP = 0;
				populateAvailabilityElementForItem(null,oItem,dQtyYP,eTemplate);
			}
			else
			{
				// A bundle with no components gets no promise line and no Availability element at
				// all. Every other PROD or LK item is promised.
				if(!YFCCommon.equals(oItem.getKit_Code(),"BUNDLE") || !oItem.getKit_ItemList().isEmpty()){

					// The line id is the item's position in colItems. Skipped items leave gaps in
					// the ids.
					getPromisingDataForLine( oPromiseHeader, i, oItem, colShipNodes );
					
					if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE"))
						bHasBundleParent = true;
				}
			}

		}

		if(bHasBundleParent){
			if(cat.isDebugEnabled()) cat.debug("Has Bundle Parent = " + bHasBundleParent);
			// The promise graph and constraints are built only when at least one bundle parent was
			// added.
			YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, true);
		}

		cat.endTimer("getPromisingData");
		return oPromiseHeader;
	}


	private YFSPromiseLineImpl getPromisingDataForLine( YFSPromiseHeaderFI oPromiseHeader, int iId, YFS_Item oItem, Set colShipNodes )
	{
		YFSPromiseLineImpl oPromiseLine = new  YFSPromiseLineImpl(oPromiseHeader);

		oPromiseLine.setPromiseHeader(oPromiseHeader);
		oPromiseLine.setLineId(String.valueOf(iId));
		// Null item id, unit of measure or product class is replaced with a single space, never
		// left null.
		oPromiseLine.setItem_Id(oItem.getItem_Id() == null ? " " : oItem.getItem_Id() );
		oPromiseLine.setUom(oItem.getUom() == null ? " " : oItem.getUom() );
		oPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class() );
		oPromiseLine.setItemGroupCode(oItem.getItem_Group_Code());
		oPromiseLine.setDeliveryMethod(_root.getAttribute("DeliveryMethod") == null ? "" : _root.getAttribute("DeliveryMethod") );
		oPromiseLine.setLineOpenQty(9.99999999E08);
		// 24*60*60 = 86400 seconds, so shipping must end one day after today's date-only value.
		// Bundle components below reuse this same timestamp object.
		YTimestamp endTS = YTimestamp.newTimestamp(oPromiseHeader.getNowDateOnly(),24*60*60);
		oPromiseLine.setShipEndTS(endTS);
		// The delivery window ends (1 + allowed shipment delay days) days after the database date.
		// For example, a delay of 2 days gives 3 * 86400 = 259200 seconds. The long cast keeps the
		// multiplication in long arithmetic.
		YTimestamp delEndTS = YTimestamp.newTimestamp(oEnv.getDBDate().getYDate().getYTimestamp(), (1+(long)oPromiseHeader.getPromisingRule().getAllowed_Shipment_Delay_Days()) * 24*60*60);
		oPromiseLine.setDeliveryEndTS(delEndTS);

		if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType")))
			oPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));

		if (!YFCCommon.isVoid(_root.getAttribute("LevelOfService")))
			oPromiseLine.setLevel_Of_Service(_root.getAttribute("LevelOfService"));

		if (!YFCCommon.isVoid(_root.getAttribute("DistributionRuleId")))
			oPromiseLine.setDistributionRuleId(_root.getAttribute("DistributionRuleId"));
      
		// Only a non-empty set restricts the line's ship nodes.
		if( colShipNodes != null && !colShipNodes.isEmpty() )
		{
			oPromiseLine.setShipNodeKeySet(colShipNodes);
		}

		oPromiseLine.setElementLine(YFCDocument.createDocument("PromiseLine").getDocumentElement());

		if(YFCCommon.equals(oItem.getKit_Code(),"BUNDLE"))
		{
			List newList = new ArrayList();
			YFSPromiseUtil.getInstance().addBundleComponentRecursively(
				oPromiseHeader.getContext(),oPromiseHeader,oPromiseLine,oItem,newList,true);
			// The bundle parent is a summary line whose assignments come from the bundle-parent
			// generator.
			oPromiseLine.setSummaryLine(true);
			oPromiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			oPromiseLine.setIsBundleParent(true);
			for(Iterator i=newList.iterator();i.hasNext();)
			{
				YFSPromiseLineImpl oCompPromiseLine = (YFSPromiseLineImpl)i.next();
				// Components take the parent's default product class, replacing whatever was set
				// on them by addBundleComponentRecursively.
				oCompPromiseLine.setProduct_Class(oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class() );

				oCompPromiseLine.setShipEndTS(endTS);
				oCompPromiseLine.setDeliveryEndTS(delEndTS);
				if (!YFCCommon.isVoid(_root.getAttribute("FulfillmentType")))
					oCompPromiseLine.setFulfillmentType(_root.getAttribute("FulfillmentType"));

				if( colShipNodes != null && !colShipNodes.isEmpty() )
				{
					oCompPromiseLine.setShipNodeKeySet(colShipNodes);
				}
			}
			// Component lines are added to the header before their parent bundle line.
			oPromiseHeader.addPromiseLine( newList );
		}

		oPromiseHeader.addPromiseLine(oPromiseLine);
		return oPromiseLine;
	}

	/**
	 * This method is responsible for collecting all of the data needed
	 * to send a request to the promotion UE.
	 * @param colItems A list of YFS_Item objects.
	 */
	private void processPromotionUEForItems( List colItems )
	{
		cat.beginTimer("processPromotionUEForItems");
		// EnterpriseCode must be set as a user exit parameter before the exit is called.
		oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);

		YFCDocument inpDoc = YFCDocument.createDocument();

		Document outDoc = null;
		// This throws YFS10379 when the user exit has no template or the template lacks an Item
		// element.
		getUEInput( oEnv, colItems, "yfs.ue.getPromotionsForItemList.class", inpDoc );

		try{
			outDoc = _ueGetPromotions.getPromotionsForItemList(oEnv.getEnvironment(), inpDoc.getDocument());
		}
		catch( YFSUserExitException e )
		{
			// User exit failures are rethrown unchecked and end the whole call.
			throw new YFCException( e );
		}

		YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
		// Parse through response, updating items in the tree.
		pushUEDataToItems(ueDoc.getDocumentElement(),"PromotionList", false, false);

		cat.endTimer("processPromotionUEForItems");
	}

	/**
	 * This method is resposible for collecting all of the data needed to send a
	 * request to the pricing UE.
	 * @param colItems A list of YFS_Item objects.
	 */
	private void processExternalPricingUEForItems( List colItems )
	{
		cat.beginTimer("processExternalPricingUEForItems");
		List colItemsForUE = new ArrayList();
		if(_eTmplComputedPrice != null)
		{
			// When the template asks for a computed price, this is the caller's own list rather
			// than a copy. The addAll below therefore appends the associated items to the caller's
			// list as well.
			colItemsForUE = colItems;
		}
		if (_bDoPricingForAssociatedItems || _bDoPricingForAssociatedServiceItems)
		{
			colItemsForUE.addAll(_colAllItems);
		}
		
		alterItemListForPricing(colItemsForUE);

		YFCDocument inpDoc = YFCDocument.createDocument();
		oEnv.setUEParam("EnterpriseCode", _sOrganizationCode);
		YFCDocument tmplDoc = getUEInput( oEnv, colItemsForUE, "yfs.ue.getExternalPricesForItemList.class", inpDoc );
		YFCElement eUeRoot = inpDoc.getDocumentElement();
		YFCElement eTmplRoot = tmplDoc.getDocumentElement();
		YFCElement eTmplPersonInfo = eTmplRoot.getChildElement("ShipToAddress");

		// A ShipToAddress is sent only when person info exists and the template names a
		// ShipToAddress element.
		if (_oPI != null && eTmplPersonInfo != null)
			eUeRoot.appendChild(_oPI.getXML(inpDoc, eTmplPersonInfo, "ShipToAddress"));
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "CallingOrganizationCode", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramKey", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PriceProgramName", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "Currency", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "PricingDate", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference1", null);
		copyAttrIfInTemplate(_root, eUeRoot, eTmplRoot, "SearchReference2", null);

		Document outDoc = null;

		try{
			outDoc = _ueGetExternalPrices.getExternalPricesForItemList(oEnv, inpDoc.getDocument());
		}
		catch( YFSUserExitException e )
		{
			throw new YFCException( e );
		}

		YFCDocument ueDoc = YFCDocument.getDocumentFor(outDoc);
		// Parse through response, updating items in the tree.
		pushUEDataToItems(ueDoc.getDocumentElement(),"ComputedPrice", _bDoPricingForAssociatedItems, _bDoPricingForAssociatedServiceItems);

		cat.endTimer("processExternalPricingUEForItems");
	}

	/**
	 * Hook for subclasses, called for each item element returned by a user exit.
	 */
	protected void postPricingUEProcessingForItem( YFCElement elemItem ){}

	/**
	 * Loops through user exit output and sets elements on the items in the output document.
	 */
	private void pushUEDataToItems(  YFCElement eUeItemList, String sElementName, boolean bPushToAssoc, boolean bPushToAssocService )
	{
		cat.beginTimer("pushUEDataToItems");
		if (cat.isDebugEnabled())
		{
			cat.debug("Processing element " + sElementName + ", root node from input is " + eUeItemList.getNodeName());
		}

		for(Iterator i = eUeItemList.getChildren(); i.hasNext(); )
		{
			// Loop through items in the list.
			YFCElement eUeItem = (YFCElement)i.next();
			// The hook runs for every user exit item, including ones with no matching element and
			// ones later ignored.
			postPricingUEProcessingForItem( eUeItem );
			YFCElement eUeElement = eUeItem.getChildElement(sElementName);
			if( eUeElement == null )
			{
				if(cat.isDebugEnabled() ) cat.debug("User exit output element " + sElementName + " was not found.");
				if(cat.isVerboseEnabled() && cat.isVerboseEnabled() )
					cat.verbose("Element being processed was: " + eUeItem.getString() );
				continue;
			}

			//Get the item key and other attributes
			String sItemKey = eUeItem.getAttribute("ItemKey");
			String sOrganizationCode = eUeItem.getAttribute("OrganizationCode");
			String sItemID = eUeItem.getAttribute("ItemID");
			String sUOM = eUeItem.getAttribute("UnitOfMeasure");
			String sAttrKey = null;
			// The attribute key is built when any one of the three parts is present. A missing
			// part is concatenated as-is, for example "ORG1|ITEM1|null". When all three are void
			// the key stays null and only the item key can match.
			if (!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM))
				sAttrKey = sOrganizationCode + "|" + sItemID + "|" + sUOM;

			if (cat.isVerboseEnabled() && cat.isVerboseEnabled() )
				cat.verbose("Reading item, key: " + sItemKey + ", unique attributes: " + sAttrKey);

			//If we do not have a primary item with the specified criteria, push into associated item list
			if (!_itemElementsByItemKey.containsKey(sItemKey) && !_itemElementsByAttributes.containsKey(sAttrKey))
			{
				if (_assocItemElementsByItemKey.containsKey(sItemKey) || _assocItemElementsByAttributes.containsKey(sAttrKey))
				{
					bPushToAssoc = true;
				}
			}
			else
			{
				// Regardless, as we have a primary item available for this element, push here first
				bPushToAssoc = false;
				bPushToAssocService = false;
			}

			if (bPushToAssoc || bPushToAssocService)
			{
				// Retrieve the element this item should go under by finding its associated item.
				//first try using the ItemKey
				List colItemElems = null;
				if (!YFCUtils.isVoid(sItemKey))
					colItemElems = (List)_assocItemElementsByItemKey.get(sItemKey);
				// If we did not find the item by key, use the attributes instead.
				if (colItemElems == null && sAttrKey != null )
					colItemElems = (List)_assocItemElementsByAttributes.get(sAttrKey);
				if( colItemElems != null )
				{
					for (Iterator itrItemElem = colItemElems.iterator(); itrItemElem.hasNext(); )
					{
						YFCElement eOutAssocItem = (YFCElement)itrItemElem.next();
						// The user exit element belongs to the user exit output document, so it is
						// deep-imported into the target's owner document before appending. Each
						// associated element receives its own copy.
						YFCNode eOutElement =
							eOutAssocItem.getOwnerDocument().importNode(eUeElement, true);
						eOutAssocItem.appendChild(eOutElement);
					}
				}
			}
			else
			{
				// Retrieve the element this UE element should go under by finding its associated item.
				YFCElement eOutItem = null;
				
				//first try using the ItemKey
				if (!YFCUtils.isVoid(sItemKey))
					eOutItem = (YFCElement)_itemElementsByItemKey.get(sItemKey);
				// If we did not find the item by key, use the attributes instead.
				if (eOutItem == null && sAttrKey != null )
					eOutItem = (YFCElement)_itemElementsByAttributes.get(sAttrKey);
				if( eOutItem != null )
				{
					// Place the contents of the element into the output
					YFCNode eOutElement =
						eOutItem.getOwnerDocument().importNode(eUeElement, true);
					eOutItem.appendChild(eOutElement);
				}
				else
				{
					cat.debug("Item could not be found from attributes.  Element ignored.");
				}
			}
		}
		cat.endTimer("pushUEDataToItems");
	}

	private List<YFCElement> findItemElement(YFS_Item oItem)
	{
		String sItemKey = oItem.getItem_Key();
	//Try to read item by the OrganizationCode|ItemID|UnitOfMeasure
		String sOrganizationCode = oItem.getOrganization_Code();
		String sItemID = oItem.getItem_Id();
		// A null unit of measure becomes "", so the key ends with a bare separator, for example
		// "ORG1|ITEM1|".
		String sUOM = oItem.getUom() != null ? oItem.getUom() : "";
		String sAttrKey = null;

		if (!YFCUtils.isVoid(sOrganizationCode) || !YFCUtils.isVoid(sItemID) || !YFCUtils.isVoid(sUOM))
			sAttrKey = sOrganizationCode + "|" + sItemID + "|" + sUOM;

	//Try to read by Map using the ItemKey
		YFCElement eOutItem = null;
		
		List<YFCElement> eOutItemList = new ArrayList<YFCElement>();
		
		if (!YFCUtils.isVoid(sItemKey))
			eOutItem = (YFCElement)_itemElementsByItemKey.get(sItemKey);
		// If we did not find the item by key, use the attributes instead.
		if (eOutItem == null && sAttrKey != null )
		{
			eOutItem = (YFCElement)_itemElementsByAttributes.get(sAttrKey);
		}
		// Fall back to associated item elements when availability is requested for them.
		if(eOutItem == null && eTmplAvailabilityForAssocItems != null)
		{
			// This lookup runs even when the item key is void. The attribute key is tried only if
			// the item key lookup finds nothing.
			eOutItemList = _assocItemElementsForAvlByItemKey.get(sItemKey);
				
			if(eOutItemList == null && sAttrKey != null )
			 eOutItemList = _assocItemElementsForAvlByAttributes.get(sAttrKey);
			if(eOutItemList == null)
				eOutItemList = new ArrayList<YFCElement>();
		}
		if(eOutItem != null){
			// eOutItem is non-null only when the associated-item maps were not consulted, so this
			// adds to a fresh list and never to a list held in those maps.
			eOutItemList.add(eOutItem );
		}
		return eOutItemList;
	}

	/**
	 * Loads the template of the given user exit and fills inpDoc with an ItemList
	 * element holding the XML of each item, built from the template's Item element.
	 * Returns the template document.
	 */
	private static YFCDocument getUEInput(YFSContext oEnv, List colItems, String sUEName, YFCDocument inpDoc )
		{
			cat.beginTimer("getUEInput");
			YFCDocument tmplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUEName);
			if (tmplDoc != null && tmplDoc.getDocumentElement() != null 
				  && tmplDoc.getDocumentElement().getChildElement("Item") != null)
			{
					YFCElement eTmplItem = tmplDoc.getDocumentElement().getChildElement("Item");
					//Create item list element
					inpDoc.appendChild(inpDoc.createElement("ItemList"));

					for( Iterator itrItems = colItems.iterator(); itrItems.hasNext(); )
					{
						// Loop through each item in the path.
						YFS_Item oItem = (YFS_Item)itrItems.next();

						// Each item is serialized using the template's Item element, so only the
						// fields named there reach the exit.
						YFCElement eInpItem = oItem.getXML(inpDoc, eTmplItem);
						inpDoc.getDocumentElement().appendChild(eInpItem);
					}
			}
			else
			{
				throw new YFCException("YFS10379", sUEName);
			}

			cat.endTimer("getUEInput");

			return tmplDoc;
		}



}
