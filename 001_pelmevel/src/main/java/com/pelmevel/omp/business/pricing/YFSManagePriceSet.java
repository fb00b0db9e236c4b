package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.core.initializer.OMPEntityInitializer;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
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
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * Validates and runs create/modify/delete operations on a Price Set.
 */

@SuppressWarnings("unchecked")

public class YFSManagePriceSet implements OMPAPILiterals, INVConstants,
		INVErrorCodes, OMPConstants {

	/**
	 * The log category and the constructor's debug text are shared with YFSManagePriceProgram, so
	 * output from this class appears under that name.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManagePriceProgram.class);

	/**
	 * Command-line driver. args[0] selects "change", "create" or "delete". Only change and create
	 * run validateRootNode; delete goes straight to the entity API.
	 */
	public static void main(String[] args) throws Exception
	{

		YFSContext oEnv = null;

		YFSInitializer.initialize();
		oEnv = new YCPContext("YFSManagePriceSet", "YFSManagePriceSet");

		YFCDocument doc = null;
		File x = new File("c:/TestData/createPriceSet.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);

		YFSManagePriceSet xx = new YFSManagePriceSet();

		YFCDocument outDoc = null;
		System.out.println("indoc is " + doc.getString());
		if (args[0].equals("change"))
		{
			xx.validateRootNode(oEnv, doc.getDocumentElement(), "changePriceSet");

			// The entity initializer and template registration must run before invoke, so each
			// branch repeats them after its own validation.
			OMPEntityInitializer oOMP = new OMPEntityInitializer();
			oOMP.initialize();
			YCPTemplateManager.getInstance().appendTemplate(oEnv,
					"changePriceSet", doc);
			outDoc = YCPEntityApi.getInstance().invoke(oEnv, "modifyPriceSet",
					doc);
		}
		else if (args[0].equals("create"))
		{
			xx.validateRootNode(oEnv, doc.getDocumentElement(), "createPriceSet");

			OMPEntityInitializer oOMP = new OMPEntityInitializer();
			oOMP.initialize();
			YCPTemplateManager.getInstance().appendTemplate(oEnv,
					"createPriceSet", doc);
			outDoc = YCPEntityApi.getInstance().invoke(oEnv, "createPriceSet",
					doc);
		}
		else if (args[0].equals("delete"))
		{
			OMPEntityInitializer oOMP = new OMPEntityInitializer();
			oOMP.initialize();
			YCPTemplateManager.getInstance().appendTemplate(oEnv,
					"deletePriceSet", doc);
			outDoc = YCPEntityApi.getInstance().invoke(oEnv, "deletePriceSet",
					doc);
		}

		System.out.println("outDoc is " + outDoc.getDocumentElement());
	}

	public YFSManagePriceSet()
	{
		YFSManagePriceSet.cat.debug("YFSManagePriceProgram()");
	}

	/**
	 * Performs basic validation of price set data being passed to the
	 * appropriate TXN API.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param sForAPI
	 */
	public void validateRootNode(YFSContext oEnv, YFCElement rootNode,
			String sForAPI)
	{
		String rootElementName = rootNode.getNodeName();
		// The root element must be named exactly as the price set's XML name. Checking this first
		// means the attribute checks below never run against some other entity's document.
		if (!YFCCommon.equals(rootElementName, YFS_Price_SetDBHome.getInstance()
				.getXMLName()))
		{
			YFCException ye = new YFCException("YFS10363", rootElementName);
			ye.setAttribute("Expected", YFS_Price_SetDBHome.getInstance().getXMLName());
			ye.setAttribute("Found", rootElementName);
			throw ye;
		}

		validateMandatoryAttributesInRoot(oEnv, rootNode, sForAPI);
	}

	/**
	 * Checks the identifying attributes of the price set and the item group
	 * codes of its items.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param sForAPI
	 */
	private void validateMandatoryAttributesInRoot(YFSContext oEnv,
			YFCElement rootNode, String sForAPI)
	{
		// Create needs both PriceSetName and OrganizationCode. Every other API accepts either
		// PriceSetKey alone or the full name/organization pair. A name given without an
		// organization counts as missing.
		if (YFCCommon.equals(sForAPI, "createPriceSet"))
		{
			// Need to validate the PriceSetName and OrganizationCode in this case.
			if (YFCUtils.isVoid(rootNode.getAttribute("PriceSetName"))
					|| YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode")))
			{
				YFCException ye = new YFCException(
						"YFS10364");
				ye.setAttribute("PriceSetName", rootNode
						.getAttribute("PriceSetName"));
				ye.setAttribute("OrganizationCode", rootNode
						.getAttribute("OrganizationCode"));
				throw ye;
			}
		}
		else
		{
			// Need to validate either of PriceSetKey OR PriceSetName,OrganizationCode
			if ((YFCUtils.isVoid(rootNode.getAttribute("PriceSetName")) || YFCUtils
					.isVoid(rootNode.getAttribute("OrganizationCode")))
					&& (YFCCommon.isVoid(rootNode.getAttribute("PriceSetKey"))))
			{
				YFCException ye = new YFCException(
						"YFS10364");
				ye.setAttribute("PriceSetKey", rootNode
						.getAttribute("PriceSetKey"));
				ye.setAttribute("PriceSetName", rootNode
						.getAttribute("PriceSetName"));
				ye.setAttribute("OrganizationCode", rootNode
						.getAttribute("OrganizationCode"));
				throw ye;
			}
		}

		/*
		 * Set the ItemGroupCode of the Price Set if not specified. For ChangePriceSet, get the ItemGroupCode from Database.
		 */
		YFS_Price_Set oPriceSet = null;

		// Create has no stored row, so oPriceSet stays null. validateItemGroupCode then relies on
		// OrganizationCode, which was already required above.
		if (YFCCommon.equals(sForAPI, "createPriceSet"))
		{
			if (YFCCommon.isVoid(rootNode.getAttribute("ItemGroupCode")))
			{
				// A create with no ItemGroupCode defaults to PROD. Only PROD items then pass the
				// item check.
				rootNode.setAttribute("ItemGroupCode", "PROD");
			}
		}
		else
		{
			// Look up the existing price set
			oPriceSet = YFS_Price_SetDBHome.getInstance().selectWithKey(oEnv,
					rootNode);

			if (oPriceSet == null)
			{
				YFCException ye = new YFCException(
					"OMP10001"); // Price set not found.
				ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
				ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
				ye.setAttribute("PriceSetKey", rootNode.getAttribute("PriceSetKey"));
				throw ye;
			}

			// On change, the stored ItemGroupCode replaces any value in the input. A price set's
			// group cannot be changed through this path, and items are checked against the stored
			// group.
			rootNode.setAttribute("ItemGroupCode", oPriceSet.getItem_Group_Code());

			// This runs only after the stored row is found, because the program lookup needs its
			// Price_Set_Key.
			validateValidTillDate(oEnv, rootNode, oPriceSet);
		}

		validateItemGroupCode(oEnv, rootNode, oPriceSet);
	}

	/**
	 * This method validates the ValidTillDate of price set changed by match with 
	 * all the price programs associated with the price set.
	 * Exception is thrown if validTillDate is before any program's End Date.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oPriceSet
	 */
	private void validateValidTillDate(YFSContext oEnv, YFCElement rootNode, 
										YFS_Price_Set oPriceSet)
	{
		// Without a ValidTillDate attribute, no date check is made.
		if (rootNode.hasAttribute("ValidTillDate"))
		{
			YDate dValidTillDate = (rootNode.getYDateAttribute("ValidTillDate"));
			PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString(	"PRICE_SET_KEY",
																			"=",
																			oPriceSet.getPrice_Set_Key());
			// Integer.MAX_VALUE removes the row limit, so every program tied to this price set is
			// checked.
			List lstPriceProgs = YFS_Price_Program_DefnDBHome.getInstance().listWithWhere(	oEnv,
																							sWhere,
																							Integer.MAX_VALUE);
			if (lstPriceProgs != null && lstPriceProgs.size() > 0)
			{
				for (int i = 0; i < lstPriceProgs.size(); i++)
				{
					YFS_Price_Program_Defn oPPDefn = (YFS_Price_Program_Defn)lstPriceProgs.get(i);
					YDate dEndDate = oPPDefn.getEnd_Date();
					// A program ending on the same date as ValidTillDate is allowed. One ending
					// even a moment later is rejected. For example, ValidTillDate of the 10th with
					// a program ending on the 11th fails.
					if (!dEndDate.lte(dValidTillDate))
					{
						//Throw exception that Validtill date cannot be before program's end date
						YFCException ye = new YFCException("OMP10082");;
						ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
						ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
						ye.setAttribute("ItemGroupCode", rootNode.getAttribute("ItemGroupCode"));
						ye.setAttribute("ValidTillDate", dValidTillDate.getString());
						throw ye;
					}
				}
			}
		}
	}
	
	
	/**
	 * Checks the ItemGroupCode of each item in the price set against the
	 * price set's ItemGroupCode.
	 * 
	 * @param oEnv
	 * @param rootNode
	 * @param oPriceSet 
	 */
	private void validateItemGroupCode(YFSContext oEnv, YFCElement rootNode, 
									   YFS_Price_Set oPriceSet)
	{

		// Validate that the ItemGroupCode of the items being specified in this
		// price set
		// is consistent with the ItemGroupCode specified at the price set level.
		String sPriceSetItemGroupCode = rootNode.getAttribute("ItemGroupCode");
		String sEnterpriseCode = rootNode.getAttribute("OrganizationCode");
		// When the input has no OrganizationCode, the stored enterprise key is used for the item
		// lookups.
		if (YFCCommon.isVoid(sEnterpriseCode))
			sEnterpriseCode = oPriceSet.getEnterprise_Key();
		YFCElement n1 = rootNode.getChildElement("ItemPriceSetList");
		if (n1 != null)
		{
			// getElementsByTagName searches all descendants of ItemPriceSetList, not just direct
			// children. The first mismatching item stops the loop with an exception.
			YFCNodeList n2 = n1.getElementsByTagName("ItemPriceSet");
			for (int i = 0; i < n2.getLength(); i++)
			{
				YFCElement n3 = (YFCElement) n2.item(i);
				YFS_Item oItem = getItemDetails(oEnv, n3, sEnterpriseCode); // Get Item Details for this Item in the Price Set
				// An item that cannot be found is treated as PROD. It passes in a PROD price set
				// and fails in a DS or PS one.
				String sNextItemGroupCode = "PROD";
				if (oItem != null)
					sNextItemGroupCode = oItem.getItem_Group_Code();
				if (itemGroupCodeMismatch(sPriceSetItemGroupCode,
						sNextItemGroupCode))
				{
					/*
					 * Oops! ItemGroupCode Mismatch exception. This should not be allowed.
					 */
					YFCException ye = new YFCException("OMP10083");
					 
					ye.setAttribute("PriceSetName", rootNode.getAttribute("PriceSetName"));
					ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
					ye.setAttribute("PriceSet.ItemGroupCode", rootNode.getAttribute("ItemGroupCode"));
					ye.setAttribute("ItemID", n3.getAttribute("ItemID"));
					ye.setAttribute("ProductClass", n3.getAttribute("ProductClass"));
					ye.setAttribute("Uom", n3.getAttribute("Uom"));
					// Item.ItemGroupCode is added only when the item was found. Otherwise the
					// reported code would be the PROD default rather than real data.
					if (oItem != null)
						ye.setAttribute("Item.ItemGroupCode", oItem.getItem_Group_Code());
					throw ye;
				}
			}
		}
	}

	/**
	 * Tells whether an item's ItemGroupCode is not allowed in a price set
	 * with the given ItemGroupCode.
	 * @param sPriceSetItemGroupCode
	 * @param sNextItemGroupCode
	 * @return true on a mismatch
	 */
	private boolean itemGroupCodeMismatch(String sPriceSetItemGroupCode,
			String sNextItemGroupCode)
	{

		// PROD accepts only PROD. DS accepts DS or DSOPT. PS accepts PS or PSOPT. Any other price
		// set group accepts every item group. For example, a DS set with a PSOPT item is a
		// mismatch, while a DSOPT item passes.
		boolean bItemGroupCodeMisMatch = false;

		if (YFCCommon.equals("PROD", sPriceSetItemGroupCode))
		{
			if (!YFCCommon.equals("PROD", sNextItemGroupCode))
				bItemGroupCodeMisMatch = true;
		}
		else if (YFCCommon.equals("DS", sPriceSetItemGroupCode))
		{
			if (!YFCCommon.equals("DS", sNextItemGroupCode)
				&& !YFCCommon.equals("DSOPT", sNextItemGroupCode))
			bItemGroupCodeMisMatch = true;
		}
		else if (YFCCommon.equals("PS", sPriceSetItemGroupCode))
		{
			if (!YFCCommon.equals("PS", sNextItemGroupCode)
					&& !YFCCommon.equals("PSOPT", sNextItemGroupCode))
				bItemGroupCodeMisMatch = true;
		}
		return bItemGroupCodeMisMatch;
	}

	/**
	 * Gets YFS_Item object for which the item, product class and uom combination
	 * matches the ItemPriceSet Element.
	 * @param oEnv
	 * @param elem
	 * @param sEnterpriseCode
	 * @return YFS_Item
	 */
	private YFS_Item getItemDetails(YFSContext oEnv, YFCElement elem,
			String sEnterpriseCode)
	{
		YFS_Item oItem = null;

		// Get the item factory and look up the item
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		// The item is matched on ItemID, ProductClass and Uom within the given enterprise. A null
		// result is handled by the caller.
		oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode,
				elem.getAttribute("ItemID"), elem.getAttribute("ProductClass"),
				elem.getAttribute("Uom"));
		return oItem;
	}
}
