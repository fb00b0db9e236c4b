/*
 * Represents one component line of a kit or bundle item, on top of the generated kit-item record,
 * and keeps the component's item details in a lazily loaded cache. readXML resolves that component
 * from the incoming attributes and stores it in the cache. It then validates the component against
 * the parent item: kit codes, quantity, models, bundle rules and cycles in the kit hierarchy.
 * getXML and the getters read the cached item, or load it by the stored component key when it is
 * still empty. insert fills in a missing component key from the cached item before the row is
 * written. equals can write the component key onto an element identified only by ID, organization
 * and UOM.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Kit_ItemImpl extends YFS_Kit_Item implements YFSErrors{

	/**
	 * Prepended to item attribute names, so that component attributes such as ComponentItemID sit
	 * beside the record's own attributes in XML and exception details.
	 */
	private static final String COMPONENT_PREFIX = "Component";
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Kit_Item.class);
		
	/**
	 * Kit Type
	 */
	public static final String LOGICAL_KIT = "LK";

	/**
	 * Kit Type
	 */
	public static final String PHYSICAL_KIT = "PK";
	
	/**
	 * Kit Type
	 */
	public static final String DYNAMIC_PHYSICAL_KIT = "DPK"; 
	
    /**
     * Item bundle.
     */
	public static final String BUNDLE = "BUNDLE";
  
	// Cached component item
	private YFS_Item _oComponentItem = null;
	
	/**
	 * The incoming element is changed in place: the key written here stays on the element after
	 * the comparison.
	 */
	@Override
	public boolean equals(YFCElement elem) {
		//Resolve the component item key from ID, organization and UOM when it is not given
		if(YFCUtils.isVoid(elem.getAttribute(COMPONENT_PREFIX + "ItemKey")) ){
			// A null component key is turned into an empty string before the lookup.
			String sComponentItemKey = getComponent_Item_Key() == null ? "" :  getComponent_Item_Key();
			YCMItemManager oItemMrg = new YCMItemManager();
			YFS_Item thisItem = oItemMrg.getItemDetails((YFSContext) getDBContext(), null, sComponentItemKey, null, null, null, null, null);
			if(thisItem != null){
				if ( (elem.getAttribute(COMPONENT_PREFIX + "ItemID", "").trim().equals(thisItem.getItem_Id()))
			    && (elem.getAttribute(COMPONENT_PREFIX + "OrganizationCode", "").trim().equals(thisItem.getOrganization_Code()))
				&& (elem.getAttribute(COMPONENT_PREFIX + "UnitOfMeasure", "").trim().equals(thisItem.getUom()))){
					// The key is set only when all three trimmed values match the stored
					// component; otherwise the superclass compares an element that still has no
					// key.
					elem.setAttribute(COMPONENT_PREFIX + "ItemKey", thisItem.getItem_Key());
				}
			}
		}
		return super.equals(elem);
	}
	
	public YFCElement getXML(YFCDocument oDoc, YFCElement template, String sElementName) {
		YFCElement retval = super.getXML(oDoc, template, sElementName);
        // add the component item attributes requested by the template, or all of them when the template has none
        boolean includeAll = false;
        // A null template, or one without attributes, turns on every component attribute; a
        // template holding only ComponentItemID adds just that one.
        Map amap = template==null ? null : template.getAttributes(); 
        if(amap==null || amap.size()==0)
            includeAll = true;
        
        // If the lookup finds no item, none of the component attributes below are added.
        if(_oComponentItem == null)
        	getAndSetComponentItem();
        
        if(_oComponentItem != null){        
        	if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "ItemID")) 
        		retval.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id() ) ;
        	if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "OrganizationCode")) 
        		retval.setAttribute(COMPONENT_PREFIX + "OrganizationCode",
        			_oComponentItem.getOrganization_Code() );
        	if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "UnitOfMeasure")) 
        		retval.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom() ) ;
			if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "KitCode")) 
			    retval.setAttribute(COMPONENT_PREFIX + "KitCode", _oComponentItem.getKit_Code() ) ;
			if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "ItemGroupCode")) 
			    retval.setAttribute(COMPONENT_PREFIX + "ItemGroupCode", _oComponentItem.getItem_Group_Code() ) ;
	        if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "ItemKey"))
	            retval.setAttribute(COMPONENT_PREFIX + "ItemKey", _oComponentItem.getItem_Key() );
			if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "Description")) 
			    retval.setAttribute(COMPONENT_PREFIX + "Description", _oComponentItem.getDescription() ) ;
			if(includeAll || template.hasAttribute(COMPONENT_PREFIX + "ShortDescription")) 
			    retval.setAttribute(COMPONENT_PREFIX + "ShortDescription", _oComponentItem.getShort_Description() ) ;
        }
		return retval;
	}
	
	/**
	 * The order matters: the component is resolved and cached first, because every later check and
	 * getXML, the getters and insert read _oComponentItem.
	 */
	public YFS_Kit_Item readXML(YFCElement elem) {
		String sComponentItemID = elem.getAttribute(COMPONENT_PREFIX + "ItemID");
		String sComponentOrg = elem.getAttribute(COMPONENT_PREFIX + "OrganizationCode");
		String sComponentUOM = elem.getAttribute(COMPONENT_PREFIX + "UnitOfMeasure");
		YCMItemManager oItemMrg = new YCMItemManager();
		_oComponentItem = oItemMrg.getItemDetails((YFSContext) getDBContext(), 
				sComponentOrg, elem.getAttribute(COMPONENT_PREFIX + "ItemKey"), sComponentItemID, null, sComponentUOM, null, null);
		// A component that cannot be resolved fails with YCM0033, carrying the key, ID,
		// organization and UOM that were looked up.
		if (_oComponentItem == null) {
			YFCException ex = new YFCException("YCM0033");
			ex.setAttribute(COMPONENT_PREFIX + "ItemKey", elem.getAttribute(COMPONENT_PREFIX + "ItemKey"));
			ex.setAttribute(COMPONENT_PREFIX + "ItemID", sComponentItemID);
			ex.setAttribute(COMPONENT_PREFIX + "OrganizationCode", sComponentOrg);
			ex.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", sComponentUOM);
			throw ex;
		}
		// A logical kit is never accepted as a component, whatever the parent is.
		if(YFCCommon.equals(_oComponentItem.getKit_Code(), LOGICAL_KIT)){
			YFCException e = new YFCException("YCM0041");
			e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
			e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
			e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
			e.setAttribute(COMPONENT_PREFIX + "KitCode", LOGICAL_KIT );
			throw e;
		}
		
		//Validate if Kit qty exceeding the max limit
		validateKitQty(elem);
		
		YFS_Kit_Item oOldKitItem = super.readXML(elem);
		YFS_Item oParentItem = getParentItem();
		// An item cannot be a component of itself; the parent is compared to the resolved
		// component.
		if( oParentItem != null && oParentItem.equals(_oComponentItem)){
			YFCException e = new YFCException("YCM0042");
			e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
			e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
			e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
			e.setAttribute(COMPONENT_PREFIX + "KitCode", LOGICAL_KIT );
			throw e;
		}
		
		//Model cannot be added as a kit component (Logical Kit, Dynamic Physical Kit and Bundle)
	    if (YFCCommon.equals(_oComponentItem.getIs_Model_Item(), "Y")
	      && (YFCCommon.equals(LOGICAL_KIT, oParentItem.getKit_Code())
	      || YFCUtils.equals(DYNAMIC_PHYSICAL_KIT, oParentItem.getKit_Code())
	      || YFCCommon.equals(BUNDLE, oParentItem.getKit_Code()))) {
            YFCException e = new YFCException("YCM80_013");
            e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
            e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
            e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
            e.setAttribute("ComponentModel", _oComponentItem.getModel());
            throw e;
        }
	    
	    // The bundle rules and the cycle check run last, after every field has been read.
	    validateForBundleComponent();
        
	return oOldKitItem;
	}
	
	/**
	 * Example: a PK parent with a BUNDLE component fails with YCM80_002, and a BUNDLE parent with
	 * a DPK component fails with YCM79_009. The component's item group is also checked before the
	 * hierarchy walk.
	 */
	private void validateForBundleComponent(){
		if(_oComponentItem==null)
			return;
		
		YFS_Item oParentItem = getParentItem();
		String sKitCode = oParentItem.getKit_Code();
		if(YFCUtils.equals(LOGICAL_KIT, sKitCode) || YFCUtils.equals(PHYSICAL_KIT, sKitCode)
				|| YFCUtils.equals(DYNAMIC_PHYSICAL_KIT, sKitCode)){
			
			String sComponentKitCode = _oComponentItem.getKit_Code();
			if(YFCUtils.equals(sComponentKitCode, BUNDLE)){
				YFCException e = new YFCException("YCM80_002");
				e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
				e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
				e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
				e.setAttribute(COMPONENT_PREFIX + "KitCode", _oComponentItem.getKit_Code() );
				throw e;					
			}
		}
		
		if(YFCUtils.equals(BUNDLE, sKitCode)){
			String sComponentKitCode = _oComponentItem.getKit_Code();
			if(YFCUtils.equals(sComponentKitCode, DYNAMIC_PHYSICAL_KIT)){
				YFCException e = new YFCException("YCM79_009");
				e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
				e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
				e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
				e.setAttribute(COMPONENT_PREFIX + "KitCode", _oComponentItem.getKit_Code() );
				throw e;
			}
		}
		
		String sComponentItemGroupCode = _oComponentItem.getItem_Group_Code();
		// Under a bundle parent, the component's item group must be PS or PROD; any other group,
		// including a null one, fails with YCM79_006.
		if(YFCUtils.equals(BUNDLE, sKitCode)){
			if(!YFCUtils.equals("PS", sComponentItemGroupCode) && !YFCUtils.equals("PROD", sComponentItemGroupCode)){
				YFCException e = new YFCException("YCM79_006");
				e.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
				e.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
				e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
				e.setAttribute(COMPONENT_PREFIX + "ItemGroupCode", _oComponentItem.getItem_Group_Code() );
				throw e;
			}
		}
		
		// Collects the keys of the component and of everything below it, then walks upward from
		// the parent; if any item met on the way up is in that set, the kit would contain itself.
		List oItemKeys = new ArrayList();
		getSetofItemKeysDownTheHierarchy(_oComponentItem, oItemKeys );
		validateCircularDependency(oParentItem, oItemKeys);		
	}
	
	/**
	 * Walks depth first and adds each key before the item's children. Children whose lookup
	 * returns null are skipped together with their subtrees. A component shared by two branches is
	 * added once per branch.
	 */
	private void getSetofItemKeysDownTheHierarchy(YFS_Item oItem, List olist){
		if(oItem==null)
			return;		
		olist.add(oItem.getItem_Key());
		List ItemList = oItem.getKit_ItemList();
		Iterator i = ItemList.iterator();
		while(i.hasNext()){	        
	       YFS_Kit_Item oKitItem =  (YFS_Kit_Item)i.next();
	       YCMItemManager oItemMrg = new YCMItemManager();
		   getSetofItemKeysDownTheHierarchy(oItemMrg.getItemDetails((YFSContext) getDBContext(), null, oKitItem.getComponent_Item_Key(), null, null, null, null, null), olist);
		   }
	}
	
	/**
	 * Example: kit A contains B, and A is now being added under B. The set from A is {A, B}, and
	 * checking starts at parent B. B is in the set, so the check fails with YCM80_003 and reports
	 * ItemID B.
	 */
	private void validateCircularDependency(YFS_Item oItem, List olist){
		if(oItem==null)
			return;		
		String sItemKey = oItem.getItem_Key();
		int size = olist.size();
		for(int i=0;i<size;i++){
			String s = (String)olist.get(i);
			if(YFCUtils.equals(sItemKey, s)){
				YFCException e = new YFCException("YCM80_003");
				e.setAttribute("ItemID", oItem.getItem_Id());
				throw e;
			}
		}
		List parentList = getParentList(oItem);
		int size1 = parentList.size();
		for(int i=0;i<size1;i++){	        
		       // Each row lists oItem as its component; the row's item key is looked up and
		       // checked in turn, which climbs one level per recursion.
		       YFS_Kit_ItemImpl oKitItem =  (YFS_Kit_ItemImpl)parentList.get(i);
		       YCMItemManager oItemMrg = new YCMItemManager();
		       validateCircularDependency(oItemMrg.getItemDetails((YFSContext) getDBContext(), null, oKitItem.getItem_Key(), null, null, null, null, null), olist);
		   }	
	}
	
	/**
	 * Returns every kit row whose COMPONENT_ITEM_KEY equals the item's key; Integer.MAX_VALUE
	 * removes any practical row limit.
	 */
	private List getParentList(YFS_Item oItem){
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("COMPONENT_ITEM_KEY", "=" , oItem.getItem_Key());
		return YFS_Kit_ItemDBHome.getInstance().listWithWhere(getDBContext(), pltQryBuilder, Integer.MAX_VALUE); 
	}

	/*
	 * Checks the Kit Quantity against the maximum limit and rejects fractional quantities
	 */
	private void validateKitQty(YFCElement elem){
		// Example: 2.5 truncates to 2, leaving a fraction of 0.5 and failing with YFS10447; 3.0
		// passes; 3e9 fails with YCM79_010.
		double dKitQty = elem.getDoubleAttribute("KitQuantity");
		int iKitQty = (int) dKitQty;
		// The upper limit is tested first because a Java cast of a larger double to int clamps to
		// Integer.MAX_VALUE, which would make the fraction test below meaningless.
		if(YFCDoubleUtils.greaterThan(dKitQty, Integer.MAX_VALUE)) {
            YFCException ex = new YFCException("YCM79_010");
			ex.setAttribute(COMPONENT_PREFIX + "ItemID", elem.getAttribute(COMPONENT_PREFIX + "ItemID", ""));
            ex.setAttribute(COMPONENT_PREFIX + "OrganizationCode", 
            		elem.getAttribute(COMPONENT_PREFIX + "OrganizationCode", ""));
            ex.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", 
            		elem.getAttribute(COMPONENT_PREFIX + "UnitOfMeasure", ""));
            elem.setAttribute(COMPONENT_PREFIX + "ItemKey", elem.getAttribute(COMPONENT_PREFIX + "ItemKey"));
            elem.setAttribute("KitQuantity",elem.getAttribute("KitQuantity"));
            throw ex;
		} else if (YFCDoubleUtils.greaterThan(dKitQty - iKitQty, 0)) {

			YFCException e = new YFCException("YFS10447");
			e.setAttribute(COMPONENT_PREFIX + "ItemID", elem.getAttribute(COMPONENT_PREFIX + "ItemID", ""));
			e.setAttribute(COMPONENT_PREFIX + "OrganizationCode",
					elem.getAttribute(COMPONENT_PREFIX + "OrganizationCode", ""));
			e.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure",
					elem.getAttribute(COMPONENT_PREFIX + "UnitOfMeasure", ""));
			elem.setAttribute(COMPONENT_PREFIX + "ItemKey", elem.getAttribute(COMPONENT_PREFIX + "ItemKey"));
			elem.setAttribute("KitQuantity", elem.getAttribute("KitQuantity"));
			throw e;
		}
	}
	
	// Get details for the component item
	public String getItemID(){
		// Returns null when the stored component key resolves to no item; the next call tries the
		// lookup again.
		if(_oComponentItem == null)
			getAndSetComponentItem();		
		if(_oComponentItem != null)
			return _oComponentItem.getItem_Id();
		else
			return null;
	}
	
	// Get details for the component item
	public String getUom(){
		if(_oComponentItem == null)
			getAndSetComponentItem();		
		if(_oComponentItem != null)
			return _oComponentItem.getUom();
		else
			return null;
	}
	

	// Get details for the component item
	public YFS_Item getItem(){
		if(_oComponentItem == null)
			getAndSetComponentItem();		
		if(_oComponentItem != null)
			return _oComponentItem;
		else
			return null;
	}
	
	/**
	 * Overwrites the cache with the item found under the current component key, which may be null.
	 */
	private void getAndSetComponentItem(){
		YCMItemManager oItemMrg = new YCMItemManager();
		_oComponentItem = oItemMrg.getItemDetails((YFSContext) getDBContext(), null, getComponent_Item_Key(), null, null, null, null, null);		
	}
	
	// Resolves the component item key before inserting
	@Override
	public void insert()
	{
		// The key has to be resolved before the superclass writes the row.
		getAndSetComponentItemKeyIfVoid();
		super.insert();
	}
	
	/**
	 * Does something only when the key is void and a component is cached, as it is after readXML.
	 * The item is looked up again by organization, ID and UOM, and YCM0033 is thrown if it is not
	 * found. With no cached component, the key stays void.
	 */
	private void getAndSetComponentItemKeyIfVoid(){
		if(YFCCommon.isVoid(getComponent_Item_Key())){
			if(_oComponentItem != null){
				YCMItemManager oItemMrg = new YCMItemManager();
				YFS_Item oItem = oItemMrg.getItemDetails((YFSContext) getDBContext(), _oComponentItem.getOrganization_Code(), _oComponentItem.getItem_Id(), null, _oComponentItem.getUom(), null, null);
				if (oItem == null) {
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute(COMPONENT_PREFIX + "ItemID", _oComponentItem.getItem_Id());
					ex.setAttribute(COMPONENT_PREFIX + "OrganizationCode", _oComponentItem.getOrganization_Code());
					ex.setAttribute(COMPONENT_PREFIX + "UnitOfMeasure", _oComponentItem.getUom());
					throw ex;				
				}
				setComponent_Item_Key(oItem.getItem_Key());
			}			
		}
	}
	
}
