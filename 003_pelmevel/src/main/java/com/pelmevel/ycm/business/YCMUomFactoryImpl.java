package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMUomFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class provides the default implementation of YCMUomFactory class which is used to determine if given set of
 * quantity should be converted to packages and if yes, how to break the quantity into individual packages.
 */
public class YCMUomFactoryImpl implements YCMUomFactory {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMUomFactoryImpl.class);
	
	
	
	/**
	 *
	 * The method provides package split up for a given base uom quantity passed as input considering positive tolerance and with no packages being ignored
	 * 
	 * @param context
	 * @param sItemId
	 * @param sEnterpriseCode 
	 * @param sShipNodeKey 
	 * @param dQuantity
	 * @return Sorted Map with the constructed package uom list as keys and corresponding quantities as values
	 * In case no item record is found for the item id, base uom then dummy item uom is returned in the sorted
	 * map with corresponding quantity.
	 */
	public SortedMap getPackageBreakUp(YFSContext context,  
			String sItemId, String sEnterpriseCode, final String sShipNodeKey, double dQuantity) {
		// Base UOM and product class are passed as a single space, not as empty strings.
		return getPackageBreakUp(context, sItemId, " ", " ", sEnterpriseCode, sShipNodeKey, dQuantity);
	}
	
	/**
	 *
	 * The method provides package split up for a given base uom quantity passed as input considering positive tolerance and with no packages being ignored
	 * 
	 * @param context
	 * @param sItemId
	 * @param sBaseUOM
	 * @param sProductClass
	 * @param sEnterpriseCode 
	 * @param sShipNodeKey 
	 * @param dQuantity
	 * @return Sorted Map with the constructed package uom list as keys and corresponding quantities as values
	 * In case no item record is found for the item id, base uom then dummy item uom is returned in the sorted
	 * map with corresponding quantity.
	 */
	public SortedMap getPackageBreakUp(YFSContext context, String sItemId, String sBaseUOM, String sProductClass,
			String sEnterpriseCode, final String sShipNodeKey, double dQuantity) {
		// With empty consider and ignore lists, the item's own UOMs become the candidates.
		return getPackageBreakUp(context, sItemId, sBaseUOM, sProductClass, sEnterpriseCode, sShipNodeKey, dQuantity, new ArrayList(), new ArrayList());
	}
	
	
	/**
	 *
	 * The method provides package split up for a given base uom quantity passed as input considering positive tolerance
	 * 
	 * @param context
	 * @param sItemId
	 * @param sBaseUOM
	 * @param sProductClass
	 * @param sEnterpriseCode
	 * @param sShipNodeKey
	 * @param dQuantity
	 * @param oIgnorePackages 
	 * @param oConsiderPackages 
	 * @return
	 */
	public SortedMap getPackageBreakUp(YFSContext context, String sItemId, String sBaseUOM, String sProductClass,
			String sEnterpriseCode, final String sShipNodeKey, double dQuantity, final List oIgnorePackages, List oConsiderPackages) {
		return getPackageBreakUp(context, sItemId, sBaseUOM, sProductClass, sEnterpriseCode, sShipNodeKey, dQuantity, oIgnorePackages, oConsiderPackages, true);
	}
	
	
	
	
	/**
	 *
	 * The method provides package split up for a given base uom quantity passed as input
	 * 
	 * @param context
	 * @param sItemId
	 * @param sBaseUOM
	 * @param sProductClass
	 * @param sEnterpriseCode
	 * @param sShipNodeKey
	 * @param dQuantity
	 * @param oIgnorePackages 
	 * @param oConsiderPackages 
	 * @param bConsiderPositiveTolerance 
	 * @return
	 */
	public SortedMap getPackageBreakUp(YFSContext context, String sItemId, String sBaseUOM, String sProductClass,
			String sEnterpriseCode, final String sShipNodeKey, double dQuantity, final List oIgnorePackages, List oConsiderPackages, boolean bConsiderPositiveTolerance) {
		// A null item record makes the main method load the item from the node by item id and base
		// UOM.
		return getPackageBreakUp(context, null, sItemId, sBaseUOM, sProductClass, sEnterpriseCode, sShipNodeKey, dQuantity, oIgnorePackages, oConsiderPackages, bConsiderPositiveTolerance);
	}
	
	/**
	 * @param context
	 * @param oItemRecord 
	 * @param sItemId
	 * @param sBaseUOM
	 * @param sProductClass
	 * @param sEnterpriseCode
	 * @param sShipNodeKey
	 * @param dQuantity
	 * @param oIgnorePackages
	 * @param oConsiderPackages
	 * @param bConsiderPositiveTolerance
	 * @return
	 */
	public SortedMap getPackageBreakUp(YFSContext context, YFS_Item oItemRecord, String sItemId, String sBaseUOM, String sProductClass,
			String sEnterpriseCode, final String sShipNodeKey, double dQuantity, final List oIgnorePackages, List oConsiderPackages, boolean bConsiderPositiveTolerance) {
		
		if(cat.isDebugEnabled()){
			cat.debug("inputs to getPackageBreakUp : sItemID: " + sItemId + 
					" sBaseUom: " + sBaseUOM + 
					" sProductClass: " + sProductClass +
					" sEnterpriseCode: " + sEnterpriseCode + 
					" sShipNodeKey: " + sShipNodeKey + 
					" dQuantity: " + dQuantity
					+" bConsiderPositiveTolerance:"+bConsiderPositiveTolerance);
			if(!YFCObject.isVoid(oIgnorePackages)) cat.debug("inputs to getPackageBreakUp : oIgnorePackages.size: "+oIgnorePackages.size());
			if(!YFCObject.isVoid(oConsiderPackages)) cat.debug("inputs to getPackageBreakUp : oConsiderPackages.size: "+oConsiderPackages.size());
		}
		
		/*
		 * Get the list of packages that needs to be considered excluding the ignored packages
		 */
		List oItemUomList = getComplementOf(oConsiderPackages, oIgnorePackages);
		YCMItemUomComparator comparator = new YCMItemUomComparator();
		Comparator oComp = comparator.getUomComparator();

		// Keys are ordered by the UOM comparator, not by insertion. A put for a key that compares
		// equal to an existing one replaces that key's count.
		SortedMap oPackageBreakUp = new TreeMap(oComp);
		YFS_Item_UOM oItemUom = null;
		
		// If consider packages is empty
		// then need to determine the item attributes
		// the item's uoms will be considered as consider packages
		// if none of them remain, a dummy uom will be used
		if(oItemUomList.size() == 0) {
			
			// A record passed in by the caller skips the lookup.
			if(oItemRecord == null) {
				oItemRecord =  YCMFactory.getInstance().getItemFactory().getNodeItemDetails(context, sShipNodeKey,  sEnterpriseCode, sItemId, sBaseUOM, "", "");
			}
			if(oItemRecord == null) {
				
				// The cast truncates the count, so 2.7 becomes 2 packages of the quantity-1 dummy
				// base UOM.
				oItemUom = getDummyItemUom(context, oItemRecord, sBaseUOM, sShipNodeKey);
				
				//no item record .. must possibly be the case when the item is voided off.
				oPackageBreakUp.put(oItemUom, new Integer((int)dQuantity));
				cat.debug("1: Size:"+oPackageBreakUp.size());
				return oPackageBreakUp;
			
			} else {
				
				oItemUomList = oItemRecord.getItem_UOMList();

				boolean isDefined = false;
				for(Iterator oIter = oItemUomList.iterator(); oIter.hasNext() && !isDefined; ) {
					String sUOM = ((YFS_Item_UOM)oIter.next()).getUom();
					
					if(cat.isDebugEnabled()){
						cat.debug("oItemUomList.sUOM : " + sUOM);
						cat.debug("passed sBaseUom : " + sBaseUOM);
					}
						
					if(YFCObject.equals(sUOM, sBaseUOM)) {
						isDefined = true;
						break;
					} 
					
				}
				
				// YFS_Item.getItem_UOMList() may not return the base uom, so a dummy one is added
				if(!isDefined){
					oItemUom = getDummyItemUom(context, oItemRecord, sBaseUOM, sShipNodeKey);
					oItemUomList.add(oItemUom);
				}

				/*
				 * Get the list of packages that needs to be considered excluding the ignored packages
				 */
				oItemUomList = getComplementOf(oItemUomList, oIgnorePackages);
				
				// If every UOM, including the added base UOM, is ignored, the whole quantity goes
				// to a fresh dummy base UOM.
				if(oItemUomList.size() == 0) {
					oItemUom = getDummyItemUom(context, oItemRecord, sBaseUOM, sShipNodeKey);
					oPackageBreakUp.put(oItemUom, new Integer((int)dQuantity));
					cat.debug("2: Size:"+oPackageBreakUp.size());
					return oPackageBreakUp;
				}
			}
		}
		
		// Each pass hands its remainder to the next entry, so the result depends on this sorted
		// order.
		comparator.sortUomList(oItemUomList);
		
		// dPosTolerance stays 0 when positive tolerance is off, so any nonzero remainder counts as
		// left over.
		double dPosTolerance = 0, dNegTolerance = 0, dPtol = 0, dNtol = 0, dUomQuantity = 0;
		int iPackageNum = 0;
		int index = 0;
		
		for(index = 0; index < oItemUomList.size(); index++){
			
			YFS_Item_UOM oItemUomRecord = (YFS_Item_UOM)oItemUomList.get(index);
			
			if(bConsiderPositiveTolerance){
				dPosTolerance = oItemUomRecord.getPositive_Package_Tolerance_Qty();
			}
			dNegTolerance = oItemUomRecord.getNegative_Package_Tolerance_Qty();
			
			dUomQuantity = oItemUomRecord.getQuantity();
			
			//Split the line for a given package/uom quantity
			iPackageNum = (int) (dQuantity / dUomQuantity);
			
			// dPtol is the remainder after whole packages and dNtol is the shortfall to one more
			// package. For 25 units in packs of 12, that gives 2 packs, dPtol 1 and dNtol 11.
			dPtol = dQuantity - iPackageNum * dUomQuantity;
			dNtol = Math.abs(dQuantity - (iPackageNum + 1) * dUomQuantity);
			
			// A remainder within positive tolerance is absorbed by the packages already counted.
			if(dPtol > dPosTolerance) {
				
				// Round up when the shortfall fits negative tolerance and stop. In the 25/12 case,
				// a negative tolerance of 11 gives 3 packs.
				if(dNtol <= dNegTolerance) {
					iPackageNum++;
					cat.debug("Adding:1:"+iPackageNum);
					oPackageBreakUp.put(oItemUomRecord, new Integer(iPackageNum));
					break;
					
				} else {
					//Let the remaining quantity be moved to the next packages
					cat.debug("Adding:2:"+iPackageNum);
					oPackageBreakUp.put(oItemUomRecord, new Integer(iPackageNum)); 
					// Only the remainder moves on. In the 25/12 case with no tolerances, 1 unit
					// goes to the next UOM.
					dQuantity = dPtol;
				}
				
			} else {
				cat.debug("Adding:3:"+iPackageNum);
				oPackageBreakUp.put(oItemUomRecord, new Integer(iPackageNum)); 
				// A nonzero count ends the split here. A zero count carries the full quantity to
				// the next UOM.
				if(iPackageNum > 0)
					break;
				dQuantity = dPtol;
			}
			
		}
		
		//Add zero mapping to all the left over packages
		for(int count = index + 1; count < oItemUomList.size(); count++) {
			// index is the entry where the loop broke, and only entries after it get 0. If the
			// loop ran to the end, index equals the size and nothing is added.
			YFS_Item_UOM oItemUomRecord = (YFS_Item_UOM)oItemUomList.get(count);
			cat.debug("Adding:4:0");
			oPackageBreakUp.put(oItemUomRecord, new Integer(0));
		}
		
		cat.debug("3: Size:"+oPackageBreakUp.size());
		cat.debug("**********************");
		
		// This walk only logs and does not change the result.
		Iterator itr = oPackageBreakUp.keySet().iterator();
		while(itr.hasNext()){
			YFS_Item_UOM temp = (YFS_Item_UOM)itr.next();
			cat.debug("Inside");
			if(temp!=null)
			{
				cat.debug("temp.getItem_Key(): "+temp.getItem_Key());
				Integer NoOfPacks = (Integer)oPackageBreakUp.get(temp);
				if(NoOfPacks == null)
				{
					cat.debug("No Of Packs: NULLLLLLL");
				}	
				else	
					cat.debug("No Of Packs:"+NoOfPacks.intValue());
		  	}
			else
				cat.debug("Item Uom NUll");
			
		}
		
		return oPackageBreakUp;
			
	}
	/**
	 * returns (p - s) ie. the complement of s in the set p
	 * @param p
	 * @param s
	 * @return
	 */
	private List getComplementOf(List p, List s) {
		// The result is always a new list or an empty one, never null, so neither argument is
		// modified.
		List l1 = null;
		if(p != null){
			l1 = new ArrayList();
			l1.addAll(p);			
		}
		
		List l2 = null;
		if(s != null){
			l2 = new ArrayList();
			l2.addAll(s);
		}
		
		if(l1 == null || l1.size() == 0) return new ArrayList();
		if(l2 == null || l2.size() == 0) return l1;
		
		Iterator i = l1.iterator();
		while(i.hasNext()){
			YFS_Item_UOM oItemUom = (YFS_Item_UOM) i.next();
			// Membership is decided by contains, which uses equals on the UOM records.
			if(l2.contains(oItemUom))
				i.remove();
		}
		
		return l1;
	}
	
	/**
	 * This method will return an item UOM object with default values, the weight and dimension
	 * default to the dimension UOM and weight UOM configured in the ship node locale. 
	 * This assumes the base uom to be atomic quantity(ie 1). It is the responsibility of the calling 
	 * method to discard the object if not being used.
	 * @param context
	 * @param oItemRecord
	 * @param sUOM
	 * @param sShipNodeKey
	 * @return
	 */
	@Override
	public YFS_Item_UOM getDummyItemUom(YFSContext context, YFS_Item oItemRecord, String sUOM, String sShipNodeKey){
		
		YFS_Item_UOM oItemUom = YFS_Item_UOM.newInstance(context);
		// With no item record, the dimensions and weight come from a blank item.
		if(oItemRecord == null)oItemRecord = YFS_Item.newInstance(context);
		
		YFCLocale oLocale = YFCLocale.getDefaultLocale();
		
		// Without a ship node key, the default locale supplies the dimension and weight UOMs.
		if(!YFCObject.isVoid(sShipNodeKey)){
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(context, sShipNodeKey);
			oLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
		}
		
		// This sets the blank unit UOMs on the item record passed in, not only on the returned
		// UOM.
		if(YFCObject.isVoid(oItemRecord.getUnit_Length_Uom()))
			oItemRecord.setUnit_Length_Uom(oLocale.getDimensionUOM());
		if(YFCObject.isVoid(oItemRecord.getUnit_Width_Uom()))
			oItemRecord.setUnit_Width_Uom(oLocale.getDimensionUOM());
		if(YFCObject.isVoid(oItemRecord.getUnit_Height_Uom()))
			oItemRecord.setUnit_Height_Uom(oLocale.getDimensionUOM());

		if(YFCObject.isVoid(oItemRecord.getUnit_Weight_Uom()))
			oItemRecord.setUnit_Weight_Uom(oLocale.getWeightUOM());

		// A null UOM becomes a single space, matching the blank base UOM used by the overloads.
		sUOM = YFCObject.isNull(sUOM) ? " " : sUOM;
		oItemUom.setUom(sUOM);
		// Quantity 1 means any quantity divides into whole units of this UOM.
		oItemUom.setQuantity(1.0);	//atomic quantity
		oItemUom.setLength(oItemRecord.getUnit_Length());
		oItemUom.setLength_Uom(oItemRecord.getUnit_Length_Uom());
		oItemUom.setWidth(oItemRecord.getUnit_Width());
		oItemUom.setWidth_Uom(oItemRecord.getUnit_Width_Uom());
		oItemUom.setHeight(oItemRecord.getUnit_Height());
		oItemUom.setHeight_Uom(oItemRecord.getUnit_Height_Uom());

		oItemUom.setWeight(oItemRecord.getUnit_Weight());
		oItemUom.setWeight_Uom(oItemRecord.getUnit_Weight_Uom());

		oItemUom.setIs_Operational_Uom("Y");
		oItemUom.setIs_Ordering_Uom("Y");
		oItemUom.setItem(oItemRecord);
        oItemUom.setItem_Key(oItemRecord.getItem_Key());
		return oItemUom;
		
	}
	
	
	/**
	 * Returns the item's UOMs sorted by descending quantity.
	 * @param context
	 * @param sItemId
	 * @param sBaseUOM
	 * @param sEnterpriseCode
	 * @param sShipNodeKey
	 */
	public List getItemUOMList(YFSContext context, String sItemId,
			String sBaseUOM, String sEnterpriseCode, final String sShipNodeKey) {
		
		List uomList = new ArrayList();

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(context, sShipNodeKey,  sEnterpriseCode, sItemId, sBaseUOM, "", "");

		// An item that is not found yields an empty list and no dummy.
		if(oItem == null) return uomList;

		// The check compares against the item's own UOM, while the dummy is built with sBaseUOM.
		boolean dummyUomReq = true;
		Iterator ite = oItem.getItem_UOMList().iterator();
		
		while(ite.hasNext()) {
			YFS_Item_UOM oItemUOM = (YFS_Item_UOM) ite.next();
			
			if(YFCObject.equals(oItem.getUom(), oItemUOM.getUom()))
				dummyUomReq = false;
			
			uomList.add(oItemUOM);
		}

		if(dummyUomReq)
			uomList.add(getDummyItemUom(context, oItem, sBaseUOM, sShipNodeKey));
	
		// Sorts by descending quantity. Collections.sort is stable, so equal quantities keep their
		// order.
		Collections.sort(uomList, new Comparator(){
			@Override
			public int compare(Object arg1, Object arg2) {
				YFS_Item_UOM obj1 = (YFS_Item_UOM) arg1;
				YFS_Item_UOM obj2 = (YFS_Item_UOM) arg2;
				
				if(obj1.getQuantity() > obj2.getQuantity()) return -1;
				if(obj1.getQuantity() < obj2.getQuantity()) return 1;
				
				return 0;
			}
		});
		return uomList;
	}

	/**
	 * getItemUOMList.
	 * @param context
	 * @param inDoc
	 */
	@Override
	public YFCDocument getItemUOMList(YFSContext context, YFCDocument inDoc) {
		
		YFCDocument outDoc = YFCDocument.createDocument("ItemUOMList");
		YFCElement outRoot = outDoc.getDocumentElement();

		// apply template for the UOM
		YFCDocument outTemplate = YCPTemplateManager.getInstance().getAPITemplate(context,
				"getItemUOMList", inDoc, null);
		YFCElement elemTemplate = null;

		if (outTemplate != null) {
			elemTemplate = outTemplate.getDocumentElement();
			// A template rooted at ItemUOMList is narrowed to its ItemUOM child, which is applied
			// to each UOM element.
			if ((elemTemplate != null)
					&& (YFCObject
							.equals(elemTemplate.getNodeName(), "ItemUOMList"))) {
				elemTemplate = elemTemplate.getChildElement("ItemUOM");
			}
		}
		
		String sNodeKey = inDoc.getDocumentElement().getAttribute("CallingNodeKey", "");
		YFCDocument docItemList = new YCMItemManager().getItemList(context, inDoc);

		if(docItemList != null) {

			YFCNodeList itemList = docItemList.getElementsByTagName("Item");

			String sInherit = "Y";
			for(int i = 0; i < itemList.getLength(); i++) {
				YFCElement elemItem = (YFCElement) itemList.item(i);

				String sOrganizationCode = elemItem.getAttribute("OrganizationCode", "");
				String sItemId = elemItem.getAttribute("ItemID", "");
				String sBaseUOM = elemItem.getAttribute("UnitOfMeasure", "");

				// Defaults to Y. It is read from the input root, so every item gets the same
				// value.
				sInherit = inDoc.getDocumentElement().getAttribute("InheritAttributesFromClassification", "Y");
				if(cat.isDebugEnabled()){
					cat.debug("InheritAttributesFromClassification flag for ItemID "+sItemId+" from input xml is : "+sInherit);
				}

				YFS_Item oItem = null;
				
				if(!YFCObject.isVoid(sNodeKey)) {
					oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(context, sNodeKey,  sOrganizationCode, "", sItemId, sBaseUOM, "", "", sInherit);
				} else {
					oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(context,  sOrganizationCode, "", sItemId, "", sBaseUOM, "", "", sInherit);
				}

				// add the dummy UOM with callingShipnode key 	
				YFS_Item_UOM oDummyItemUOM = getDummyItemUom(context, oItem, sBaseUOM,sNodeKey);
				YFS_Item_UOM_Master oDummyUOMMaster = null;
				if(requireUOMMaster(elemTemplate)) oDummyUOMMaster = getItemUOMMaster(context, oDummyItemUOM, sNodeKey);				
				// The dummy base UOM is always the first element written for each item.
				addUOMElement(outRoot, oDummyItemUOM, oDummyUOMMaster, elemTemplate);

				for(Iterator j = oItem.getItem_UOMList().iterator(); j.hasNext(); ) {
					YFS_Item_UOM oItemUOM = (YFS_Item_UOM) j.next();
					// getItemUOMMaster reads the group and organization codes through getItem, so
					// the link must be set first.
					oItemUOM.setItem(oItem);					
					// The item's own base UOM is skipped because the dummy already represents it.
					if(YFCObject.equals(oItem.getUom(),oItemUOM.getUom()))continue;
                        					
					YFS_Item_UOM_Master oUOMMaster = null;
					if(requireUOMMaster(elemTemplate)) oUOMMaster = getItemUOMMaster(context, oItemUOM, sNodeKey);
					addUOMElement(outRoot, oItemUOM, oUOMMaster, elemTemplate);
				}
			}
		}

		return outDoc;		
	}
	
	private boolean requireUOMMaster(YFCElement elemTemplate) {
		// A null template means unrestricted output, so the master is fetched and included.
		return ((elemTemplate == null) || (elemTemplate
				.getChildElement("ItemUOMMaster") != null));
	}
	
	/**
	 * This is one document shared by all calls, which is why the method below is synchronized.
	 * Each call overwrites all four attributes, so no value carries over.
	 */
	private YFCDocument tempDoc = YFCDocument.createDocument("ItemUOMMaster");
	// synchronized because the shared tempDoc is reused as the query input
	private synchronized YFS_Item_UOM_Master getItemUOMMaster(YFSContext oEnv, YFS_Item_UOM oUom, String sNodeKey){

		// Returns null without querying when the UOM, item group code or organization code is
		// void.
		if(YFCCommon.isVoid(oUom.getUom()) || 
		   YFCCommon.isVoid(oUom.getItem().getItem_Group_Code()) || 
		   YFCCommon.isVoid(oUom.getItem().getOrganization_Code())) return null;
		
		YFCElement eTemp = (YFCElement)tempDoc.getDocumentElement();
		eTemp.setAttribute("CallingOrganization", oUom.getItem().getOrganization_Code());
		eTemp.setAttribute("CallingNodeKey", sNodeKey);
		eTemp.setAttribute("UnitOfMeasure", oUom.getUom());
		eTemp.setAttribute("ItemGroupCode", oUom.getItem().getItem_Group_Code());

		YFCQueryBuilder.EntityNode wcnode = YFS_Item_UOM_MasterDBHome.
			getInstance().getWhereClauseNode(oEnv, eTemp);
		return YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv,new YFCQueryBuilder().getWhereClause(wcnode));
	}
	
	private void addUOMElement(YFCElement outRoot, YFS_Item_UOM oUOM, YFS_Item_UOM_Master oUOMMaster, YFCElement elemTemplate){

		YFCElement uomElem = (YFCElement)outRoot.appendChild(oUOM.getXML(outRoot.getOwnerDocument(), elemTemplate));

		if(!requireUOMMaster(elemTemplate)) return;
		
		// Without a template, the master is written with a null template.
		if(elemTemplate == null){
			YFCElement masterTemplate = null;
			if(!YFCObject.isVoid(oUOMMaster)){
				YFCElement masterOutput = oUOMMaster.getXML(outRoot.getOwnerDocument(), masterTemplate);
				uomElem.appendChild(masterOutput);
			}
		} else {
			// With a template, the master is written only when the template has an ItemUOMMaster
			// child.
			YFCElement masterTemplate = elemTemplate.getChildElement("ItemUOMMaster");
			if(masterTemplate != null && !YFCObject.isVoid(oUOMMaster)){
				YFCElement masterOutput = oUOMMaster.getXML(outRoot.getOwnerDocument(), masterTemplate);
				uomElem.appendChild(masterOutput);
			}
		}
	}
	
}
