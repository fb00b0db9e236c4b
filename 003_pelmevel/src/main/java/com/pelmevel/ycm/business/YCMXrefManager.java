package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * This class is a XREF impl.
 *  
 */
public class YCMXrefManager{

	private YFCLogCategory cat = YFCLogCategory
	.instance(YCMXrefManager.class);
	
	/**
	 * This method returns the details of the item corresponding to the from item in the to organization's catalog,
	 * matched through the global item id when the catalogs differ.
	 * 
	 * @param context
	 * @param inDoc
	 * @return
	 */
	public YFCDocument getXrefItemDetails(YFSContext context, YFCDocument inDoc) {
		
		// The timer is closed in the finally block, so it also ends when validation throws.
		cat.beginTimer("getXrefItemDetails");
		// The output doc needs to be prepared based on the template
		YFCDocument outDoc = YFCDocument.createDocument();

		try{
			
			YFCElement inElem = inDoc.getDocumentElement();
			
			String fromOrg = inElem.getAttribute("FromOrganizationCode");
			String fromItemId = inElem.getAttribute("FromItemID");
			String fromUOM = inElem.getAttribute("FromUOM");
			
			String toOrg = inElem.getAttribute("ToOrganizationCode");
			
			String sInheritAttrs = inElem.getAttribute("InheritAttributesFromClassification");

			// validate the input params
			if(YFCCommon.isVoid(fromOrg)){
				// Each required input that is missing raises YCM0002, naming the attribute.
				// FromUOM is not checked and is passed as given.
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("FromOrganizationCode", "");
				throw ex;				
			}

			if(YFCCommon.isVoid(fromItemId)){
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("FromItemID", "");
				throw ex;				
			}

			if(YFCCommon.isVoid(toOrg)){
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("ToOrganizationCode", "");
				throw ex;				
			}
			
			String fromCatOrg = YCMUtils.getCatalogOrganizationCode(context, fromOrg);
			String toCatOrg = YCMUtils.getCatalogOrganizationCode(context, toOrg);
			
			YCMItemManager oItemManager = new YCMItemManager();
			
			YFS_Item oRetItem = null;
			
			// Organizations that share a catalog organization resolve to the from item itself, so
			// its lookup doubles as validation.
			if(fromCatOrg.equals(toCatOrg)){
				
				// if the items belong to the same catalog then the from item itself is returned,
				// which also validates that fromOrg, fromItemID is a valid combination
			
				oRetItem = oItemManager.getItemDetails(context, fromOrg, fromItemId, "", fromUOM, sInheritAttrs);
				if(oRetItem == null){
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("FromOrganizationCode", fromOrg);
					ex.setAttribute("FromItemID", fromItemId);
					ex.setAttribute("FromUOM", fromUOM);
					throw ex;					
				}
				
			} else {
				
				// in case the CatalogOrganizationCodes do not match then first fetch the item 
				// details from the fromOrg, fromItemID and then load the toOrg item details
				// with the global itemid
				
				YFS_Item oItem = oItemManager.getItemDetails(context, fromOrg, fromItemId, "", fromUOM, sInheritAttrs);
				if(oItem == null){
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("FromOrganizationCode", fromOrg);
					ex.setAttribute("FromItemID", fromItemId);
					ex.setAttribute("FromUOM", fromUOM);
					throw ex;					
				}
				
				// The global item id is the only link between two catalogs. Without it, no match
				// can be made and YCM0056 is raised.
				String globalItemId = oItem.getGlobal_Item_Id();
				if(YFCCommon.isVoid(globalItemId)){
					YFCException ex = new YFCException("YCM0056");
					ex.setAttribute("FromOrganizationCode", fromOrg);
					ex.setAttribute("FromUOM", fromUOM);
					ex.setAttribute("FromItemID", fromItemId);
					throw ex;
				}
				
				// The target item is looked up in toOrg by global item id alone, ignoring the from
				// item id and UOM.
				oRetItem = oItemManager.getItemDetails(context, toOrg, "", "", "", "", globalItemId, "", sInheritAttrs);
				if(oRetItem == null){
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("ToOrganizationCode", toOrg);
					ex.setAttribute("GlobalItemID", globalItemId);
					throw ex;					
				}
				
			}
			
			YFCDocument templateDoc = YCMUtils.getTemplateXML(context, "getXrefItemDetails", inDoc);
			
			// A template is mandatory, and its absence raises YCM0038.
			if (templateDoc == null) {
				throw new YFCException("YCM0038", "getXrefItemDetails");
			}
			
			// Attribute group types are limited by the ItemAttributeGroupTypeList element of the
			// input.
			outDoc.appendChild(oRetItem.getXML(outDoc, templateDoc.getDocumentElement(), "Item", inElem.getChildElement("ItemAttributeGroupTypeList")));
			
			return outDoc;
		} finally {
			cat.endTimer("getXrefItemDetails");
		}
	}
}
