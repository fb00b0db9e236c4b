/*
 * Validates Item_Price_Set requests and, through main, runs the create, modify or delete entity
 * API on them. validateRootNode checks the root element name and then
 * validateMandatoryAttributesInRoot. For sForAPI "manageItemPriceSet" that method also requires
 * ItemID and at least one price set identifier. For every API name it loads the price set, writes
 * its key back into the request when missing, and looks up the item. It rejects the request when
 * the item group codes of price set and item differ.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.core.initializer.OMPEntityInitializer;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;

/**
 * 
 *
 *  This API Handles Creation, Modification And Deletion Of Item Price Set. It checks
 * 
 *  whether all the mandatory elements are present in the Input. 
 */
public class YFSManageItemPriceSet implements OMPAPILiterals, 
											INVConstants, INVErrorCodes,OMPConstants {
	/**
	 * One logger is shared by every instance.
	 */
	private static YFCLogCategory cat =YFCLogCategory.
												instance(YFSManageItemPriceSet.class);
	
	
	/**
	 * The first argument picks the API; "delete" skips validateRootNode, while the other two
	 * validate before invoking.
	 */
	public static void main(String s[]) throws Exception{
		YFSContext oEnv = null;
		 oEnv = new YCPContext("YFSManageItemPriceSet","YFSManageItemPriceSet");
		 YFCDocument doc = null;
		 File x = 
			 new File("D:/Orion/OMPlatform/XMLs/createItemPriceSet.xml");
			FileReader xml = new FileReader(x);
			
			doc = YFCDocument.parse(xml);
			YFSManageItemPriceSet xx = new YFSManageItemPriceSet();
			YFCDocument outDoc = null;
			System.out.println("indoc is "+doc.getString());
		    if (s[0].equals("modify")) {
				xx.validateRootNode(oEnv, doc.getDocumentElement(),"modifyItemPriceSet");
				// The entity initializer runs before the template is appended and the entity API
				// is invoked.
				OMPEntityInitializer oOMP = new OMPEntityInitializer();
				oOMP.initialize();
				YCPTemplateManager.getInstance().
				appendTemplate(oEnv, "modifyItemPriceSet", doc);	
				outDoc=YCPEntityApi.getInstance().invoke(oEnv,"modifyItemPriceSet",doc);
			}else if (s[0].equals("create")) {
				xx.validateRootNode(oEnv, doc.getDocumentElement(),"createItemPriceSet");
				OMPEntityInitializer oOMP = new OMPEntityInitializer();
				oOMP.initialize();
				YCPTemplateManager.getInstance().
				appendTemplate(oEnv, "createItemPriceSet", doc);	
					outDoc=YCPEntityApi.getInstance().invoke(oEnv, 
						"createItemPriceSet",doc);
			} else if(s[0].equals("delete"))
			{
				OMPEntityInitializer oOMP = new OMPEntityInitializer();
				oOMP.initialize();
				YCPTemplateManager.getInstance().
				appendTemplate(oEnv, "deleteItemPriceSet", doc);	
					outDoc=YCPEntityApi.getInstance().invoke(oEnv, 
							"deleteItemPriceSet", doc);
			}
			System.out.println("outDoc is "+outDoc.getDocumentElement());
	}
	
	
	
	



	public YFSManageItemPriceSet() {
		cat.debug("YFSManageItemPriceSet()");
	}
	

	/**
	 * This method Validates whether the Root node is of type "&lt;Item_Price_Set&gt; 
	 * 
	 * Checks for mandatory Attributes and throws an error if any of the 
	 * mandatory Attributes are not present 
	 * @param oEnv
	 * @param rootNode
	 * @param sForAPI
	 */
	public void validateRootNode(YFSContext oEnv,
			YFCElement rootNode, String sForAPI) {

		String rootElementName = rootNode.getNodeName();

		// Check if the Top Level XML name is Item_Price_Set
		if (!YFCCommon.equals(rootElementName, 
				YFS_Item_Price_SetDBHome.
				getInstance().getXMLName())) {
			// The error records the expected and found element names.
			YFCException ye = new YFCException("YFS10363", rootElementName);
			ye.setAttribute("Expected", YFS_Item_Price_SetDBHome.
					getInstance().getXMLName());
			ye.setAttribute("Found", rootElementName);
			throw ye;
		}

		validateMandatoryAttributesInRoot(oEnv, rootNode, sForAPI);
	}

	  /**
	   * This method checks for Mandatory Attributes.<br>
	   * 
	   */
	private void validateMandatoryAttributesInRoot(YFSContext oEnv, 
			YFCElement rootNode,
			String sForAPI) {
		// The ItemID and identifier checks apply only when the API name is exactly
		// "manageItemPriceSet"; other names go straight to the price set lookup.
		if(YFCCommon.equals(sForAPI,"manageItemPriceSet"))
		{
			if(YFCUtils.isVoid(rootNode.getAttribute("ItemID")))
			{
				YFCException ye = new YFCException("YFS10364");
				ye.setAttribute("ItemID", rootNode.getAttribute("ItemID"));
				throw ye;
			}
			
			// This fails only when all three are empty, so OrganizationCode alone passes here and
			// is left to selectWithKey.
			if(YFCUtils.isVoid(rootNode.getAttribute("PriceSetKey")) &&
					YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode")) &&
					YFCUtils.isVoid(rootNode.getAttribute("PriceSetName")))
			{
				YFCException ye = new YFCException("YFS10364");
				ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
				throw ye;
			}
		}
		
		// Get the Price Set details
		YFS_Price_Set oPriceSet = null;
		oPriceSet = YFS_Price_SetDBHome.
								getInstance().selectWithKey(oEnv, rootNode);
		
		if (oPriceSet == null) 
		{
			YFCException ye = new YFCException("OMP10001");
			ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
			ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
			throw ye;
		}
		
		// The resolved key is written into the request, so after validation the input carries
		// PriceSetKey even when only organization and name were sent.
		if (YFCUtils.isVoid(rootNode.getAttribute("PriceSetKey")))
			rootNode.setAttribute("PriceSetKey",oPriceSet.getPrice_Set_Key());
		
		// If OrganizationCode is not present the PriceSet Enterprise Key is used
		
		YFS_Item oItem= null;
		String sEnterpriseCode=
			rootNode.getAttribute("OrganizationCode");
		
		// Without OrganizationCode, the price set's enterprise key is used for the item lookup.
		if(YFCCommon.isVoid(sEnterpriseCode))
			sEnterpriseCode = oPriceSet.getEnterprise_Key();
		 oItem = getItemDetails(oEnv, rootNode, sEnterpriseCode);
		
		// The group check runs only when an item was found. Example: price set group "A" and item
		// group "B" raise OMP10083, while a missing item skips the check.
		if(oPriceSet != null && oItem != null &&
				!YFCCommon.equals(oPriceSet.getItem_Group_Code(), 
				oItem.getItem_Group_Code()))
		{
			YFCException ye = new YFCException("OMP10083");
			ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
			ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceSet.ItemGroupCode", oPriceSet.
					getItem_Group_Code());
			ye.setAttribute("ItemID", rootNode.getAttribute("ItemID"));
			ye.setAttribute("ProductClass", rootNode.getAttribute("ProductClass"));
			ye.setAttribute("Uom", rootNode.getAttribute("Uom"));
			ye.setAttribute("Item.ItemGroupCode", oItem.
					getItem_Group_Code());
			throw ye;
		}

	}
	/**
	 * Get Item Details
	 * @param oEnv
	 * @param elem
	 * @param sEnterpriseCode
	 * @return the item, as returned by the item factory
	 */
	private YFS_Item getItemDetails(YFSContext oEnv,
			YFCElement elem,String sEnterpriseCode) {
		YFS_Item oItem = null;

		// The item factory is asked by enterprise, ItemID, ProductClass and Uom, and its result is
		// returned as is, null included.
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		
		oItem = oItemMgr.getItemDetails(oEnv,sEnterpriseCode, 
				elem.getAttribute("ItemID"),elem.getAttribute("ProductClass"),
				elem.getAttribute("Uom"));

		return oItem;
	}
}
