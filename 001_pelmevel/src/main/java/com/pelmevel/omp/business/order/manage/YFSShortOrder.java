package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;

public class YFSShortOrder
{
	//@formatter:off
	private static YFCLogCategory cat	= YFCLogCategory.instance(YFSShortOrder.class);
	//@formatter:on

	/**
	 * This function is used for testing in Standalone mode.
	 */
	public static void main(String args[])
	{
		try
		{
			YFSContext oEnv = new YCPContext("YFS", "YFS");

			YFCDocument doc = null;
			File x = new File(
					"c:/Orion/OMPlatform/XMLs/YFS_shortOrder_input.xml");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			YFCDocument outDoc = shortOrder(oEnv, doc);
			System.out.println("\n OUTPUT: " + outDoc.getString());

			oEnv.commit();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shorts the identified order lines through the manage-order flow and returns the input echoed
	 * back with an OrderAudit child. Lines named in the input are validated and shorted; the rest
	 * are shorted only when ShortForAllAvailableQty is true.
	 */
	public static YFCDocument shortOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException
	{
		// Get the input document
		YFCElement root = inDoc.getDocumentElement();

		// validate
		validateInputXML(root);

		// Blank key attributes are removed before the order lookup, so an empty OrderHeaderKey or
		// OrderNo is treated as absent.
		removeNullFields(root);

		// Read the order
		YFS_Order_Header oOrder = readOrder(oEnv, root);

		// Mark the input order lines for shorting and set their release key
		massageLine(oEnv, root, oOrder);

		// set the order lines to the order from the given xml
		oOrder.readXML(root);
		// SelectMethod is passed on as it was given, with no default, even though readOrder falls
		// back to NO_WAIT.
		oOrder.setAttribute("SelectMethod", root.getAttribute("SelectMethod"));

		// Find and set the action on the lines to be shorted.
		oOrder.setAction(YFSManageOrderUtils.YFS_ACTION_SHORT);
		boolean bShortForAllAvailQty = false;
		bShortForAllAvailQty = root.getBooleanAttribute("ShortForAllAvailableQty");

		// The line list holds the input lines marked SHORT by massageLine and merged in by
		// readXML, along with the order's other lines.
		Iterator oIter = oOrder.getOrderLineList().iterator();
		while (oIter.hasNext())
		{
			YFS_Order_Line oOrderLine = (YFS_Order_Line) oIter.next();
			// Validate for bundle items and non product line items
			// If the line is explicitly marked for short, then ignore the
			// 'ShortForAllAvailableQty' flag and validate the line.
			if (YFCCommon.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
			{
				// Check if it's a bundle item - bundle items cannot be shorted
				if (oOrderLine.isBundleParent())
				{
					// Bundle parents can never be shorted when they are named explicitly; the
					// error carries both keys and both line numbers.
					YFCException ex = new YFCException("OMP80_0018");
					ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
					throw ex;
				}
				// Check if its a non-product line - non product items cannot be
				// shorted
				if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
				{
					// Only lines whose item group code is PROD may be named for shorting.
					YFCException ex = new YFCException("OMP10089");
					ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
					throw ex;
				}
			}

			// If a product line, mark the line for 'short' operation or
// 'not_short' operation
			if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
			{
				// A bundle parent defaults to 'not short'
				if (oOrderLine.isBundleParent())
				{
					// A bundle parent can only get here without an explicit SHORT, so it becomes
					// NOT_SHORT whatever the flag below says.
					oOrderLine.setAction(YFSManageOrderUtils.YFS_ACTION_NOT_SHORT);
				}
				// Mark the lines for short / not short operation as required
				else if (bShortForAllAvailQty)
				{
					// An explicit SHORT is never downgraded; the flag only decides what happens to
					// unmarked PROD lines.
					if (!YFCCommon.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
						oOrderLine.setAction(YFSManageOrderUtils.YFS_ACTION_SHORT);
				}
				else
				{
					if (!YFCCommon.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))
						oOrderLine.setAction(YFSManageOrderUtils.YFS_ACTION_NOT_SHORT);
				}
			}
			else
				oOrderLine.setAction(YFSManageOrderUtils.YFS_ACTION_NOT_SHORT);
		}

		// call the 'manage order' operation
		YFSManageOrder oManageOrder = new YFSManageOrder();
		// The audit this returns is the only source of the OrderAudit part of the output.
		YFS_Order_Audit oAudit = oManageOrder.processManageOrder(oEnv, oOrder);

		// prepare & build the output document
		YFCDocument outDoc = getOutputXML(oEnv, root, oAudit);

		return outDoc;
	}

	private static void validateInputXML(YFCElement root)
	{
		if (root == null)
			throw new YFCException("YFS10363");
	}

	/**
	 * Marks every input OrderLine as SHORT and fills in a missing OrderReleaseKey from the
	 * header's release, which can be found by ReleaseNo or OrderReleaseKey.
	 */
	private static void massageLine(YFSContext oEnv, YFCElement root, YFS_Order_Header oOrder)
	{
		// Read order release details
		String sReleaseNo = root.getAttribute("ReleaseNo");
		String sOrdRelKey = root.getAttribute("OrderReleaseKey");
		YFS_Order_Release oOrderRelease = null;
		// The release is looked up only when a release number or key is supplied; otherwise lines
		// keep their own OrderReleaseKey, if they have one.
		if (!YFCCommon.isVoid(sReleaseNo) || !YFCCommon.isVoid(sOrdRelKey))
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oOrder.getOrder_Header_Key(), sOrdRelKey,
					sReleaseNo, "NO_WAIT");
		// A key resolved from ReleaseNo replaces the raw header key, so lines get the stored
		// release key.
		if (oOrderRelease != null)
			sOrdRelKey = oOrderRelease.getOrder_Release_Key();

		// Mark each 'OrderLine' in the input for shorting and default its
// release key
		YFCNodeList oNdList = root.getElementsByTagName("OrderLine");
		for (int i = 0; i < oNdList.getLength(); i++)
		{
			YFCElement eOrderLineElem = (YFCElement) oNdList.item(i);

			// Set the action on the OrderLine
			eOrderLineElem.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_SHORT);

			// An OrderReleaseKey already on the line takes precedence over the header-level one.
			if (!YFCCommon.isVoid(sOrdRelKey) && YFCCommon.isVoid(eOrderLineElem.getAttribute("OrderReleaseKey")))
			{
				eOrderLineElem.setAttribute("OrderReleaseKey", sOrdRelKey);
			}
		}
	}

	/**
	 * Reads the order header identified by the input, using the requested
	 * select method or "NO_WAIT" by default.
	 */
	private static YFS_Order_Header readOrder(YFSContext oEnv, YFCElement root)
	{
		YFS_Order_Header oOrder = null;

		String selectMethod = root.getAttribute("SelectMethod");
		if (YFCCommon.isVoid(selectMethod))
			selectMethod = "NO_WAIT";

		// The order can be found by OrderHeaderKey or by EnterpriseCode, OrderNo and DocumentType.
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
				root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), selectMethod,
				root.getAttribute("DocumentType"));
		return oOrder;
	}

	/**
	 * Removes void key attributes from the root and from every OrderLine, so that for example
	 * OrderNo="" does not reach the lookup or readXML as a value.
	 */
	private static void removeNullFields(YFCElement root)
	{
		// Check and remove <tag attr = ""> always to <tag/>

		// If the "OrderHeaderKey", "OrderNo", EnterpriseCode is void, remove
// it
		if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey")))
			root.removeAttribute("OrderHeaderKey");
		if (root.hasAttribute("OrderNo") && YFCUtils.isVoid(root.getAttribute("OrderNo")))
			root.removeAttribute("OrderNo");
		if (root.hasAttribute("EnterpriseCode") && YFCUtils.isVoid(root.getAttribute("EnterpriseCode")))
			root.removeAttribute("EnterpriseCode");

		// If the "OrderLineKey", "OrderHeaderKey", PrimeLineNo,
		// SubLineNo is void, remove it
		YFCNodeList lineList = root.getElementsByTagName("OrderLine");
		// Skipped when there are no line elements at all; the root attributes have already been
		// cleaned.
		if (lineList == null)
			return;
		for (int i = 0; i < lineList.getLength(); i++)
		{
			YFCElement eLine = (YFCElement) lineList.item(i);

			if (eLine.hasAttribute("OrderLineKey") && YFCUtils.isVoid(eLine.getAttribute("OrderLineKey")))
				eLine.removeAttribute("OrderLineKey");
			if (eLine.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey")))
				eLine.removeAttribute("OrderHeaderKey");
			if (eLine.hasAttribute("PrimeLineNo") && YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo")))
				eLine.removeAttribute("PrimeLineNo");
			if (eLine.hasAttribute("SubLineNo") && YFCUtils.isVoid(eLine.getAttribute("SubLineNo")))
				eLine.removeAttribute("SubLineNo");
		}
	}

	private static YFCDocument getOutputXML(YFSContext oEnv, YFCElement eInRootElem, YFS_Order_Audit oAudit)
	{
		// Prepare the appropriate output template for {shortOrder} api
		String sAPIName = "shortOrder";
		// Uses the template configured for the shortOrder API and fails with YFS10379 if there is
		// none.
		YFCDocument templateOutDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
				eInRootElem.getOwnerDocument(), null);
		if (templateOutDoc == null)
		{
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("APIName", sAPIName);
			throw ex;
		}
		YFCElement templateElement = templateOutDoc.getDocumentElement();

		// Get the <OrderAudit/> template for processing
		YFCElement auditTemplateElement = templateElement.getChildElement("OrderAudit");

		YFCElement auditElement = null;
		// The audit is rendered only if the template asks for OrderAudit; otherwise the output is
		// just the input.
		if (auditTemplateElement != null)
			auditElement = oAudit.getXML(eInRootElem.getOwnerDocument(), auditTemplateElement, "OrderAudit");

		// Create the output document and append the <Order> tag from the
// ...input document
		YFCDocument outDoc = YFCDocument.createDocument();
		// A deep copy of the input root, including the SHORT actions and release keys added by
		// massageLine, becomes the output root.
		YFCNode outRoot = outDoc.importNode(eInRootElem, true);
		outDoc.appendChild(outRoot);
		YFCElement root = outDoc.getDocumentElement();

		// Append the <OrderAudit> tag built from the output template
		if (auditElement != null)
			root.importNode(auditElement);

		return outDoc;
	}
}
