package com.pelmevel.omp.business.order.get;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetInventoryFromCacheUE;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the item list for ordering from the input root, adding pricing, association and
 * availability data as the output template asks for it.
 */
public class YFSItemListForOrdering{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);

	private YFSContext oEnv;

	private YFCElement _root;

	private YFCElement _eTmplAssociationTypeList = null, eTmplAssocType = null, eTmplAssocList = null, eTmplAssoc = null, eTmplAssocItem = null, eTmplComputedPriceForAssocItems = null, eTmplAvailabilityForAssocItems = null,  eTmplAssocCategory = null;
	private Map _itemElementsByAttributes = new HashMap();
	boolean _bDoPricingForAssociatedItems = false;
	private List _colAllItems;
	private Map _assocItemElementsByItemKey = null, _assocItemElementsByAttributes = null;
	/**
	 * One key can map to several associated item elements, so availability is copied onto each of
	 * them.
	 */
	private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByAttributes = new HashMap<String, List<YFCElement>>();

	private String _sOrganizationCode = null, _sSellerOrganizationCode = null, _sPriceProgramKey = null, _sCurrency = null;
	private YTimestamp _tPricingDate = null;
	private YFS_Person_Info _oPI = null;
	
//Customer attributes used for pricing
	String customerContactID = null;
	String buyerUserID = null;
	private String sCustomerID = null;

	private YFS_Customer _oCustomer = null;
	private String	_RelationshipType = null;
	private String _CustomerType = null;
	private String _CustomerLevel = null;
	private String _Vertical = null;

	private boolean _bHaveAllPricingAttributes = false;
	private List _colAssociationTypes;
	private Map<String, String> _inventoryItemMap;
	

	/** Sets _bHaveAllPricingAttributes when there is enough information to perform the pricing */
	private void initializePricingData()
	{
		cat.beginTimer("initializePricingData");
		_sOrganizationCode = _root.getAttribute("CallingOrganizationCode");

		_sPriceProgramKey = _root.getAttribute("PriceProgramKey");
		_sSellerOrganizationCode = _root.getAttribute("SellerOrganizationCode");

		String sPriceProgramID = _root.getAttribute("PriceProgramName");
		// A price program is looked up by name only when the input gives a name and no key; if the
		// name does not resolve, the key stays void.
		if (YFCUtils.isVoid(_sPriceProgramKey) && !YFCUtils.isVoid(sPriceProgramID))
		{
			YFS_Price_Program oPriceProgram = YFSRuleManager.getPriceProgram(oEnv, _sOrganizationCode, sPriceProgramID);
			if (oPriceProgram != null)
				_sPriceProgramKey = oPriceProgram.getPrice_Program_Key();
		}
		else
		{
			// fall back to default from organization
			_sPriceProgramKey = getCallingOrg().getDefault_Price_Program_Key();
		}

		// With no name given, the name is derived from the key, and a key that matches no price
		// program fails with YFS10001 carrying that key.
		if( YFCCommon.isVoid( sPriceProgramID) )
		{
			if( ! YFCCommon.isVoid( _sPriceProgramKey) )
			{
				YFS_Price_Program oPriceProgram = YFS_Price_ProgramDBHome.getInstance().selectWithPK(oEnv, _sPriceProgramKey);
				if( oPriceProgram == null )
				{
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("PriceProgramKey", _sPriceProgramKey );
					throw ex;
				}
				sPriceProgramID = oPriceProgram.getPrice_Program_Name();
			}
		}

		// A missing PricingDate falls back to the database date, so the date is never null after
		// this.
		_tPricingDate = _root.getYTimestampAttribute("PricingDate");
		if( YFCCommon.isVoid(_tPricingDate) ) {
			_tPricingDate = oEnv.getDBDate();
		}

		// The resolved program name is written back onto the root so later steps and the output
		// see it.
		if (!YFCCommon.isVoid(sPriceProgramID))
		{
			_root.setAttribute("PriceProgramName", sPriceProgramID);
		}

		YFCElement elemCustomerInfo = _root.getChildElement("CustomerInformation");
		if (elemCustomerInfo != null)
		{
			customerContactID = elemCustomerInfo.getAttribute( "CustomerContactID" );
			buyerUserID = elemCustomerInfo.getAttribute( "BuyerUserId" );
			
			sCustomerID = elemCustomerInfo.getAttribute("CustomerID");
			if (!YFCCommon.isVoid(sCustomerID)) {
				_oCustomer = YSCFactory.getInstance().getCustomer(oEnv, _sOrganizationCode, sCustomerID, null);
			}
			
			_RelationshipType = elemCustomerInfo.getAttribute("RelationshipType");
			_CustomerType = elemCustomerInfo.getAttribute("CustomerType");
			_CustomerLevel = elemCustomerInfo.getAttribute("CustomerLevel");
			_Vertical = elemCustomerInfo.getAttribute("Vertical");
		}

		_sCurrency = _root.getAttribute("Currency");
		// The default currency is also written back onto the root, so the output shows the
		// currency actually used.
		if (YFCCommon.isVoid(_sCurrency)) {
			_sCurrency = YSCLocaleCodeUtil.getDefaultCurrency(oEnv, _sOrganizationCode, _oCustomer);
			_root.setAttribute("Currency",_sCurrency);
		} 
		// A price program key is required only while the deprecated pricing engine is in use;
		// organization code, currency and date are always required.
		if( ( ! YFCUtils.isVoid(_sOrganizationCode)) &&
			( 	(! OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) ||
				 (! YFCUtils.isVoid(_sPriceProgramKey))) &&
			( ! YFCUtils.isVoid(_sCurrency)) &&
			(_tPricingDate != null) )
		{	
			_bHaveAllPricingAttributes = true;
		}
		cat.endTimer("initializePricingData");

	}

	private void initializeOthers()
	{
		cat.beginTimer("initializeOthers");

		// Inputs that leave IsForOrdering or IgnoreInvalidItems unset get "Y".
		if( YFCCommon.isVoid(_root.getAttribute("IsForOrdering"))) {
		    _root.setAttribute("IsForOrdering","Y");
        }
		YFCElement eInPersonInfo = _root.getChildElement("ShipToAddress");
		if (eInPersonInfo != null) {
			_oPI = YFS_Person_Info.newInstance(oEnv);
			_oPI.readXML(eInPersonInfo);
		}


		// Association data is prepared only when the template asks for an association type list.
		if( _eTmplAssociationTypeList != null )
		{
			_colAssociationTypes = YFSRuleManager.getCommonCodeList(oEnv, "ITEM_ASSOCN_TYPE", _root.getAttribute("CallingOrganizationCode"));

			List typeList = new ArrayList();
			YFCNodeList itemAssociationTypeList = _root.getElementsByTagName("ItemAssociationType");
			Iterator itemAssociationTypeListIterator = itemAssociationTypeList.iterator();
			while (itemAssociationTypeListIterator.hasNext()) {
				YFCElement element = (YFCElement) itemAssociationTypeListIterator.next();
				if (element.hasAttribute("Type"))
					typeList.add(element.getAttribute("Type"));
			}

			// An empty type filter keeps every association type code; otherwise codes not named in
			// the input are removed.
			if (!typeList.isEmpty()) {
				Iterator colAssociationTypesIterator = _colAssociationTypes.iterator();
				while (colAssociationTypesIterator.hasNext()) {
					YFS_Common_Code itemAssociationType = (YFS_Common_Code) colAssociationTypesIterator.next();
					if (!typeList.contains(itemAssociationType.getCode_Value()))
							colAssociationTypesIterator.remove();
				}
			}

			// Associated items are priced only when the template holds the full path
			// AssociationType/AssociationList/Association/Item/ComputedPrice.
			YFCElement tmp = _eTmplAssociationTypeList.getChildElement("AssociationType");
			tmp = tmp == null ? null : tmp.getChildElement("AssociationList");
			tmp = tmp == null ? null : tmp.getChildElement("Association");
			tmp = tmp == null ? null : tmp.getChildElement("Item");
			tmp = tmp == null ? null : tmp.getChildElement("ComputedPrice");
			if( tmp != null )
			{
				_bDoPricingForAssociatedItems = true;
				cat.debug("Doing pricing for associations.");
			}

			eTmplAssocType = _eTmplAssociationTypeList.getChildElement("AssociationType");
			eTmplAssocList = eTmplAssocType == null ? null : eTmplAssocType.getChildElement("AssociationList");
			eTmplAssoc = eTmplAssocList == null ? null : eTmplAssocList.getChildElement("Association");
			eTmplAssocItem = eTmplAssoc == null ? null : eTmplAssoc.getChildElement("Item");
			eTmplAssocCategory = eTmplAssoc == null ? null : eTmplAssoc.getChildElement("Category");
			// The Item template is detached from the Association template, but the ComputedPrice
			// and Availability templates are still read from the detached element.
			if( eTmplAssoc != null && eTmplAssocItem != null ) {
				eTmplAssoc.removeChild(eTmplAssocItem);
            }
            eTmplComputedPriceForAssocItems = eTmplAssocItem == null ? null : eTmplAssocItem.getChildElement("ComputedPrice");
            eTmplAvailabilityForAssocItems =  eTmplAssocItem == null ? null : eTmplAssocItem.getChildElement("Availability");
		}

		// The item collections are created once and kept on later calls.
		if( _colAllItems == null)
		{
			_colAllItems = new ArrayList();
			_assocItemElementsByItemKey = new HashMap();
			_assocItemElementsByAttributes = new HashMap();
		}

		if( YFCCommon.isVoid(_root.getAttribute("IgnoreInvalidItems")))
			_root.setAttribute("IgnoreInvalidItems","Y");
		cat.endTimer("initializeOthers");
	}

	/**
	 * Joins the clause of each filter with OR, putting every clause after the first in
	 * parentheses; filters A and B give "WHERE A OR (B)". Filters adding no clause are skipped,
	 * and a null or empty filter list gives an empty builder with no WHERE.
	 */
	private PLTQueryBuilder getItemAttributeGroupTypeWhereClause(YFCElement eItemGroupTypeListFilter)
	{
		PLTQueryBuilder qBldr = new PLTQueryBuilder(false);

		if( eItemGroupTypeListFilter != null )
		{
			YFCNodeList nlItemGrpType = eItemGroupTypeListFilter.getElementsByTagName("ItemAttributeGroupType");
			for( int i = 0; i<nlItemGrpType.getLength(); i++ )
			{
				YFCElement eItemGroupTypeFilter = (YFCElement) nlItemGrpType.item(i);
				PLTQueryBuilder qBldrLoop = YFS_Item_Attr_Group_TypeDBHome.getInstance().getWhereClausePS(eItemGroupTypeFilter);
				if( qBldrLoop.hasQueryAdded() )
				{
					if( qBldr.hasQueryAdded())
					{
						qBldr.appendOR().appendOpenParenthesis().appendQueryBuilder(qBldrLoop).appendCloseParenthesis();
					}
					else
						qBldr.appendQueryBuilder(qBldrLoop);
				}
			}
		}
		if( qBldr.hasQueryAdded())
			qBldr.appendWhereByDefault();

		return qBldr;
	}

	private void processItemsForAvailability(List colItems, YFCElement eTemplate)
	{
		cat.beginTimer("processItemsForAvailability");

		String sCallingOrgCode = _root.getAttribute("CallingOrganizationCode");		
		
		// The inventory map is recreated on each cache call, so entries never carry over between
		// calls.
		if( _root.getBooleanAttribute("GetAvailabilityFromCache", false) ) {
			_inventoryItemMap = new HashMap<>();
			processItemsForAvailabilityFromCache(sCallingOrgCode, colItems,eTemplate);
		}
		else {

			YFSPromiseHeaderFI oPromiseHeader = getPromisingData(colItems, sCallingOrgCode, eTemplate);
			YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

			// Without a best solution no item gets an Availability element.
			if (oPromiseHeader.getBestSolution() != null)
			{
				for( Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext(); )
				{
					YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) i.next();

					double dQty = 0;
					Collection colSavedChoices = oPromiseHeader.getBestSolution().getSavedChoicesForLine(oPromiseLine);
					if( colSavedChoices != null && colSavedChoices.size() > 0 )
					{
						for( Iterator j = colSavedChoices.iterator(); j.hasNext(); )
						{
							YFSPromiseSavedChoice oChoice = (YFSPromiseSavedChoice) j.next();
							// Only product choices with a node key count towards the quantity,
							// summed over all of them for the line.
							if( oChoice instanceof YFSPromiseSavedProdChoice && ! YFCCommon.isVoid(oChoice.getNodeKey()))
								dQty += oChoice.getQtyAssigned();
						}
					}

					//
					// Populate the availability for this
					//
					if( ! oPromiseLine.isBundleComponent() )
						populateAvailabilityElementForItem(oPromiseLine, oPromiseLine.getItemObject(), dQty, eTemplate);
				}
			}
		}
		cat.endTimer("processItemsForAvailability");
	}


	/**
	 * Order of checks: externally maintained availability uses only the user exit, and nothing is
	 * filled in when none is configured. Otherwise a phase above 0 tries the user exit first and
	 * falls back to the phase 2.5 path. A phase of 0 or an unset rule goes to that path with the
	 * flag false.
	 */
	private void processItemsForAvailabilityFromCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement eTemplate) {
		cat.beginTimer("processItemsForAvailabilityFromCache");
		
		OMPGetInventoryFromCacheUE ue = null;

		//check if availability is maintained
		String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, sCallingOrgCode);

		YFCDataBuf ruleBuf = new YFCDataBuf();
		// The phase rule is read for the DEFAULT enterprise, not the calling organization.
		ruleBuf.append("EnterpriseCode", "DEFAULT");
		String ivAdapterPhase = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, ruleBuf, "INVENTORY", "IV_INTEGRATION_PHASE");
		double ivPhase = 0;
		if(!YFCCommon.isVoid(ivAdapterPhase)) {
			// A non-numeric rule value throws NumberFormatException here.
			ivPhase = Double.valueOf(ivAdapterPhase);
		}
		//if availability is external and UE is defined, call UE
		if(YFCCommon.equals(sAvailaExternal, "Y")) {
			ue = getInventoryFromCacheUEImpl(sCallingOrgCode);
			if(ue != null){
				YFCDocument outDoc = getCachedInventoryFromUE(oEnv, sCallingOrgCode, colItems, ue);
				populateAvailabilityElementForItem(outDoc, eTemplate);
				// The timer is ended before each early return as well.
				cat.endTimer("processItemsForAvailabilityFromCache");
				return;
			}
		}
		//else check if the adapter is enabled
		else if (YFCDoubleUtils.greaterThan(ivPhase, (double)0)) {	
			ue = getInventoryFromCacheUEImpl(sCallingOrgCode);
			if(ue != null){
				YFCDocument outDoc = getCachedInventoryFromUE(oEnv, sCallingOrgCode, colItems, ue);
				populateAvailabilityElementForItem(outDoc, eTemplate);
				cat.endTimer("processItemsForAvailabilityFromCache");
				return;
			}
			//Classpath UE is not defined, now check if it is dataguard?
			if (YFCDoubleUtils.greaterThanEqualTo(ivPhase, 2.5)) {				
				getDgAvailabilityAndPopulate(sCallingOrgCode, colItems, eTemplate, YFCDoubleUtils.greaterThanEqualTo(INVFactory.getInstance().getInventoryVisibilityIntegrationPhase(oEnv, getCallingOrg().getInventory_Organization_Code()), 2.5));
			}
		}
			
		else {
			getDgAvailabilityAndPopulate(sCallingOrgCode, colItems, eTemplate, false);
		}
		cat.endTimer("processItemsForAvailabilityFromCache");

	}


    private OMPGetInventoryFromCacheUE getInventoryFromCacheUEImpl(String entCode) {   	
    	// The enterprise code is set as a user exit parameter before the lookup.
    	oEnv.setUEParam("EnterpriseCode", entCode);
    	return (OMPGetInventoryFromCacheUE) oEnv.getUserExit("yfs.ue.getInventoryFromCache.class");  
    }
    
    
    private YFCDocument getCachedInventoryFromUE( YFSContext oEnv, String sCallingOrgCode, List<YFS_Item> colItems, OMPGetInventoryFromCacheUE ueImpl){
        try {
        	YFCDocument sUETemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate( oEnv, "yfs.ue.getInventoryFromCache.class");
        	// The user exit cannot be called without its template; a missing template fails with
        	// YFS10430.
        	if( YFCCommon.isVoid(sUETemplateXML) )
        		throw new YFCException("YFS10430", "yfs.ue.getInventoryFromCache.class");
        	
        	// Now call the user exit...  
        	oEnv.setUEParam("EnterpriseCode", sCallingOrgCode);
        	
        	YFCDocument outDoc = null;
        	YFCElement inputXML = getXMLForInventoryCache(sCallingOrgCode, colItems, sUETemplateXML.getDocumentElement());
        	return YFCDocument.getDocumentFor(ueImpl.getInventoryFromCache(oEnv.getEnvironment(), inputXML.getOwnerDocument().getDocument()));
        	
        } catch (YFSUserExitException ex) {
        	// User exit errors are rethrown as YFCException with only the error description.
        	throw new YFCException(ex.getErrorDescription());
        }
    	
    }

	private void populateAvailabilityElementForItem(YFCDocument output,  YFCElement eTemplate)
	{
		cat.beginTimer("populateAvailabilityElementForItem:YFCDocument");
		try{
			String sCatalogOrg = getCatalogOrganizationCode();

			// Null output returns early, and the finally block still ends the timer.
			if (output == null)
				return;
			String sItemAttributes = "";
			YFCNodeList  invItemList = output.getElementsByTagName("InventoryItem");
			if(invItemList.getLength() > 0) {				
				for(Iterator itr = invItemList.iterator(); itr.hasNext();){					
					YFCElement invItem = (YFCElement)itr.next();
					// The key format must match the one used to fill the item maps: catalog org,
					// item ID and unit of measure joined by "|", e.g. "ORG1|ITEM1|EACH".
					sItemAttributes = sCatalogOrg + "|" + invItem.getAttribute("ItemID") + "|" + invItem.getAttribute("UnitOfMeasure");
					YFCElement eInvAlerts = invItem.getChildElement("InventoryAlertsList");
					// Inventory items without an alerts list are skipped.
					if (eInvAlerts == null)
						continue;

					YFCNodeList invAlerts = eInvAlerts.getElementsByTagName("InventoryAlerts");
					if(invAlerts.getLength() > 0) {
						for(Iterator itr1 = invAlerts.iterator(); itr1.hasNext();){	
							YFCElement invAlert = (YFCElement)itr1.next();

							// Main item elements take precedence; associated elements are used
							// only when no main item has the key. Each alert adds its own
							// Availability child, so several alerts give several children.
							YFCElement eItem = (YFCElement)_itemElementsByAttributes.get(sItemAttributes);
							if (eItem != null) {
								YFCElement eAvailability = YFCDocument.createDocument("Availability").getDocumentElement();
								eAvailability.setAttributes(invAlert.getAttributes());
								
								// CurrentAvailableQty comes from OnhandAvailableQuantity, only
								// when the template asks for it.
								if(eTemplate.hasAttribute("CurrentAvailableQty"))
									eAvailability.setAttribute("CurrentAvailableQty", invAlert.getAttribute("OnhandAvailableQuantity"));
								
								// AvailabilityInformation is copied only when both the alert and
								// the template have it.
								if( invAlert.getChildElement("AvailabilityInformation") != null &&
									eTemplate.getChildElement("AvailabilityInformation") != null) {
									eAvailability.importNode(invAlert.getChildElement("AvailabilityInformation"));
								}
								
								eItem.importNode(eAvailability);
							}
							else {
		
								List<YFCElement> assocItemElemList = (List<YFCElement>)_assocItemElementsForAvlByAttributes.get(sItemAttributes);
								if( assocItemElemList != null && assocItemElemList.size() > 0) {
		
									for (YFCElement eAssocItem : assocItemElemList) {
										// Each associated element gets its own Availability
										// element.
										YFCElement eAvailability = YFCDocument.createDocument("Availability").getDocumentElement();
										eAvailability.setAttributes(invAlert.getAttributes());
										
										if(eTemplate.hasAttribute("CurrentAvailableQty"))
											eAvailability.setAttribute("CurrentAvailableQty", invAlert.getAttribute("OnhandAvailableQuantity"));
										
										if( invAlert.getChildElement("AvailabilityInformation") != null &&
											eTemplate.getChildElement("AvailabilityInformation") != null) {
											eAvailability.importNode(invAlert.getChildElement("AvailabilityInformation"));
										}
										
										eAssocItem.importNode(eAvailability);
									}									
		
								} else {			
									if( cat.isDebugEnabled() )
										cat.debug("Have availability for item " + sItemAttributes + " but couldn't find element to set output on.");
								}
							}
						}
					}	
				}
			}			
		}finally
		{
			cat.endTimer("populateAvailabilityElementForItem:YFCDocument");
		}
	}


}
