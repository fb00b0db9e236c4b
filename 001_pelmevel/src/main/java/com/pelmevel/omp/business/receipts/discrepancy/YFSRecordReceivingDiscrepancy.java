/*
 * Creates, modifies or deletes receiving discrepancies from a ReceivingDiscrepancies input. Each
 * ReceivingDiscrepancy child is loaded or newly created, filled from its element, and checked
 * against the document type of its shipment. It is then written recursively before being appended
 * to the output built from the API template. An exception for one child stops the loop, so later
 * children go unprocessed while writes for earlier ones have already been issued on the same
 * context; the caller decides when to commit, as main shows.
 */
package com.pelmevel.omp.business.receipts.discrepancy;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_DiscrepancyDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;

public class YFSRecordReceivingDiscrepancy 
	implements YFSErrors, OMPLiterals, OMPConstants, OMPErrorCodes 
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRecordReceivingDiscrepancy.class);

	/**
	 * MAIN program for testing, debugging purposes
	**/
	public static void main(java.lang.String[] args) throws Exception 
	{
		// Reads a fixed local sample input and runs the API under a new context. It commits only
		// after a successful return, and the context is closed either way.
		File x = new File("D:/orion/OMPlatform/XMLs/recordReceivingDiscrepancy.xml");
		FileReader xml = new FileReader(x);
		YFCDocument document = YFCDocument.parse(xml);

		YFSRecordReceivingDiscrepancy omp = new YFSRecordReceivingDiscrepancy();
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");
			YFCDocument outDoc = omp.recordReceivingDiscrepancy(ctx, document);
			cat.debug(outDoc.getString());
			ctx.commit();
		} finally {
			if (ctx != null) ctx.close();
		}
	}


	/**
	 * API Entry point
	**/
	public static YFCDocument recordReceivingDiscrepancy(YFSContext oEnv, YFCDocument inXMLDoc) throws YFCException
	{
		YFCDocument outDoc = null;
		YFCElement rootNode = inXMLDoc.getDocumentElement();
		// Without a root element no processing happens and null is returned.
		if (rootNode != null) 
			outDoc = processRecordReceivingDiscrepancy(oEnv, rootNode);
		return outDoc;
	}


	public static YFCDocument processRecordReceivingDiscrepancy(YFSContext oEnv, YFCElement rootNode) throws YFCException
	{

		// Create output document
		YFCDocument outXMLDoc = YFCDocument.createDocument("ReceivingDiscrepancies");
		YFCElement outputNode = outXMLDoc.getDocumentElement();

		validateInput(rootNode);

		// For every child of type ReceivingDiscrepancy, call a method to process
		for (Iterator i = rootNode.getChildren(); i.hasNext(); ) {
			YFCElement tmpNode = (YFCElement) i.next();
			String tagName = tmpNode.getTagName();
			if (YFCCommon.equals(tagName, "ReceivingDiscrepancy")) {
				YFS_Receiving_Discrepancy oDiscr = processOneDiscr(oEnv, tmpNode);
				// The discrepancy has already been written by processOneDiscr at this point.
				setOutputDiscr(oEnv, outputNode, rootNode, oDiscr);
			}
		}

		return outXMLDoc;
	}


	/**
	 * Creates, modifies or deletes one discrepancy from its input element.
	 * Discrepancies on return documents are rejected.
	**/
	private static YFS_Receiving_Discrepancy processOneDiscr(YFSContext oEnv, YFCElement tmpNode) 
	{
		YFCException ex = null;
		YFS_Receiving_Discrepancy oDiscr = null;

		// Get the discr object
		if (YFCCommon.equals(tmpNode.getAttribute("Operation"), "Modify") || 
			YFCCommon.equals(tmpNode.getAttribute("Operation"), "Delete")) {
			// If this is an existing discrepancy, get it
			oDiscr = YFS_Receiving_DiscrepancyDBHome.getInstance().selectWithKey(oEnv, tmpNode);
			// The error reports the four key attributes taken from the input element.
			if (oDiscr == null) {
				ex = new YFCException("OMP10068");
				ex.setAttribute("ReceivingDiscrepancyKey", tmpNode.getAttribute("ReceivingDiscrepancyKey"));
				ex.setAttribute("ShipmentKey", tmpNode.getAttribute("ShipmentKey"));
				ex.setAttribute("OrderHeaderKey", tmpNode.getAttribute("OrderHeaderKey"));
				ex.setAttribute("OrderLineKey", tmpNode.getAttribute("OrderLineKey"));
				throw ex;
			}
		}
		else {
			// If this is new discrepancy, create
			oDiscr = YFS_Receiving_Discrepancy.newInstance(oEnv);
		}

		// The element's values are applied before the return-document check, and nothing is
		// written until that check passes.
		oDiscr.readXML(tmpNode);

		// Cannot perform any Action on Return Documents
		boolean bIsReturn = getDocument(oEnv, oDiscr, tmpNode).isReturnDocument();
		if (bIsReturn) {
			ex = new YFCException("OMP10081");
			ex.setAttribute("ReceivingDiscrepancyKey", tmpNode.getAttribute("ReceivingDiscrepancyKey"));
			ex.setAttribute("ShipmentKey", tmpNode.getAttribute("ShipmentKey"));
			ex.setAttribute("OrderHeaderKey", tmpNode.getAttribute("OrderHeaderKey"));
			ex.setAttribute("OrderLineKey", tmpNode.getAttribute("OrderLineKey"));
			throw ex;
		}

		updateObjects(oEnv, oDiscr);

		return oDiscr;
	}



    /**
     * Resolves the document parameters for the discrepancy's shipment. The linked shipment is used
     * when present; otherwise it is looked up from the element's ShipmentNo, ShipNode and
     * SellerOrganizationCode. The shipment's document type is then matched against
     * DOCUMENT_PARAMS_KEY.
     */
    private static YFS_Document_Params getDocument(YFSContext oEnv, YFS_Receiving_Discrepancy oDiscr, YFCElement tmpNode) {
        YFS_Shipment oShipment = oDiscr.getShipment();
        if (oShipment == null) {
            // Not linked yet; look the shipment up by number, node and seller
            oShipment = oDiscr.getShipment(oEnv, tmpNode.getAttribute("ShipmentNo"), tmpNode
                    .getAttribute("ShipNode"),
                    tmpNode.getAttribute("SellerOrganizationCode"));
        }

        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Document_ParamsDBHome.getInstance());
        qry.appendString("YFS_DOCUMENT_PARAMS.DOCUMENT_PARAMS_KEY", "=", oShipment.getDocument_Type());
        YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance()
                .selectWithWhere(oEnv, qry);
        return oDocParams;
    }

	/**
	 * Writes one discrepancy. Unless the DB action is Delete, the linked order header is saved
	 * only when it exists and its AdjustmentInvoicePending attribute has changed. The order, order
	 * line and shipment references are then cleared, so the header check has to come first.
	 * Finally the discrepancy is deleted or updated recursively according to its DB action.
	 */
	private static void updateObjects(YFSContext oEnv, YFS_Receiving_Discrepancy oDiscr) {
		// If the discrepancy has a linked Order Header that has got updated, update it as well
		if (!YFCCommon.equals(oDiscr.getDBAction(), "Delete")) {
			YFS_Order_Header oHeader = oDiscr.getOrder();
			if (!YFCObject.isVoid(oHeader) && oHeader.hasAttributeChanged("", "AdjustmentInvoicePending")) {
				YFS_Order_HeaderDBHome.getInstance().update(oEnv, oDiscr.getOrder());
			}
		}
		oDiscr.setOrder(null);
		oDiscr.setOrderLine(null);
		oDiscr.setShipment(null);

		if (YFCCommon.equals(oDiscr.getDBAction(), "Delete")) {
			YFS_Receiving_DiscrepancyDBHome.getInstance().deleteRecursive(oEnv, oDiscr);
		}
		else {
			YFS_Receiving_DiscrepancyDBHome.getInstance().updateRecursive(oEnv, oDiscr);
		}

	}

	/**
	 * Performs the necessary validations on the inputs
	**/
	private static void validateInput(YFCElement rootNode) 
	{
		// Unlike markReceivingDiscrComplete, this API needs the plural ReceivingDiscrepancies root
		// that wraps the individual discrepancies.
		if (!YFCCommon.equals(rootNode.getNodeName(), "ReceivingDiscrepancies")) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute("Expected Node Name", "ReceivingDiscrepancies");
			ex.setAttribute("Given Node Name", rootNode.getNodeName());
			throw ex;
		}
	}

    /**
     * Fetches the output template registered for recordReceivingDiscrepancy and fails with
     * YFS10379 if there is none. It is called once per output discrepancy.
     */
    private static YFCElement getTemplateDocumentRootNode(YFSContext oEnv, YFCElement rootNode) {
        String sAPIName = "recordReceivingDiscrepancy";
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName,
                rootNode.getOwnerDocument(), null);
        if (sInTemplateXML == null) {
            throw new YFCException("YFS10379", sAPIName);
        }

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        return templateRootNode;
    }

	// sets discrepancy to output
	private static void setOutputDiscr(YFSContext oEnv, YFCElement outputNode, YFCElement rootNode, YFS_Receiving_Discrepancy oDiscr) {
		YFCElement templateRootNode = getTemplateDocumentRootNode(oEnv, rootNode);
		if (templateRootNode != null && templateRootNode.getChildElement("ReceivingDiscrepancy") != null)
			outputNode.appendChild(oDiscr.getXML(outputNode.getOwnerDocument(), templateRootNode
					.getChildElement("ReceivingDiscrepancy")));
		else
			outputNode.appendChild(oDiscr.getXML(outputNode.getOwnerDocument(), null));
	}


}
