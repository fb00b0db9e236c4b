package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * Resolves the associated item from an Item child element when reading XML, and caches it for the
 * item ID and UOM getters.
 */
public class YFS_AssociationImpl extends YFS_Association {
	
	/**
	 * Cached associated item. It stays null until readXML resolves it or a getter loads it through
	 * Associated_Key.
	 */
	private YFS_Item _associatedItem = null;
	
	@Override
	public YFS_Association readXML(YFCElement ele) {

			// Get the Item child element
			YFCElement itemEle = ele.getChildElement("Item");
		
			// Without an Item element only the standard attributes are read
			if (itemEle != null) {
			
				// A void ItemKey means the item is identified by ItemID, OrganizationCode and
				// UnitOfMeasure instead.
				if ( YFCCommon.isVoid(itemEle.getAttribute("ItemKey")) ) {
					// If there is no itemKey, then we are going to use the itemID, organizationCode and UOM
					String sComponentItemID	= itemEle.getAttribute("ItemID");
					String sComponentOrg = itemEle.getAttribute("OrganizationCode");
					String sComponentUOM = itemEle.getAttribute("UnitOfMeasure");
					
					// Look up the item by item/org/uom
					YCMItemManager oItemMrg = new YCMItemManager();
					_associatedItem = oItemMrg.getItemDetails((YFSContext)getDBContext(), sComponentOrg, null, 
							sComponentItemID, null, sComponentUOM, null, null);

					// An Associated_Key that is already set is never overwritten by the looked-up
					// key.
					if (null != _associatedItem && isVoid(getAssociated_Key())) {
						setAssociated_Key(_associatedItem.getItem_Key());
					}
					else {
						_associatedItem = YFS_Item.newInstance(getDBContext());
						_associatedItem.setItem_Id(sComponentItemID);
						_associatedItem.setOrganization_Code(sComponentOrg);
						_associatedItem.setUom(sComponentUOM);
					}						

				}
				else {
					// If an itemKey is present, it takes precedence over Item, Org, UOM settings.
					YCMItemManager oItemMrg = new YCMItemManager();
					_associatedItem = oItemMrg.getItemDetails((YFSContext)getDBContext(), null, itemEle.getAttribute("ItemKey"), null, null, null, null, null);
					// Unlike the lookup by ID, an unknown ItemKey is an error.
					if (null == _associatedItem) {
						// throw ItemKey not found
						YFCException ex = new YFCException("YCM0033");
						ex.setAttribute("ItemKey", itemEle.getAttribute("ItemKey"));
						throw ex;
					}
					// An explicitly set Associated_Key takes precedence over the element's
					// ItemKey.
					if (isVoid(getAssociated_Key())) {
						setAssociated_Key(itemEle.getAttribute("ItemKey"));
					}
				}
		
			}

			// The standard attributes of the entity are read by the base class
			return super.readXML(ele);
			
	}

		@Override
		public String getAssociatedItemID() {
			// Loads the item lazily by Associated_Key. Returns null when no key is set or nothing
			// matches.
			if ((null == _associatedItem) && (!YFCCommon.isVoid(getAssociated_Key())))
				getAndSetAssociatedItem();
			if (null != _associatedItem)
				return(_associatedItem.getItem_Id());
			return(null);
		}
		
		@Override
		public String getAssociatedUom() {
			// Uses the same lazy load as getAssociatedItemID.
			if ((null == _associatedItem) && (!YFCCommon.isVoid(getAssociated_Key())))
				getAndSetAssociatedItem();
			if (null != _associatedItem)
				return(_associatedItem.getUom());
			return(null);
		}

		/**
		 * Looks the item up by key alone. A null result stays cached as null, so the next getter
		 * call tries again.
		 */
		private void getAndSetAssociatedItem() {
			YCMItemManager oItemMrg = new YCMItemManager();
			_associatedItem = oItemMrg.getItemDetails((YFSContext)getDBContext(), null, getAssociated_Key(), null, null, null, null, null);
		}
	
}
