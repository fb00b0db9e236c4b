package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * Holds per-call state in the fields _rootNode and templateNode, so one instance should serve one
 * request at a time. A second call on the same instance overwrites the template that the helper
 * methods read.
 */
public class YFSOrderInvoiceDetail implements YFSAPILiterals, YFSErrors, YFSConsts {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderInvoiceDetail.class);

	YFCElement _rootNode = null;
	YFCElement templateNode = null;

	public YFSOrderInvoiceDetail() {
		cat.debug ("YFSOrderInvoiceDetail");
	}

	/**
	 * Method to test this API.
	 */
	public static void main(String[] args) {
		try {

			// Initialize testcase
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFSInitializer.initialize();
			YFCDocument doc = null;
			YFCDocument outDoc = YFCDocument.createDocument();
			File x = new File("C:/TestData/getOrderInvoiceDetail.xml");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			// invoke method
			YFSOrderInvoiceDetail obj = new YFSOrderInvoiceDetail();
			outDoc = obj.getOrderInvoiceDetails(oEnv, doc);

			// don't commit the changes made by the test
			boolean commit = false;
			// commit is fixed at false, so this test run always rolls back whatever the call
			// changed.
			if (commit) {
				System.out.println(oEnv.getTablesAccessedInTran());
				oEnv.commit();
				System.out.println("committed");
				System.out.println(oEnv.getTablesAccessedInTran());
			} else {
				oEnv.rollback();
				System.out.println("rollback");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the Order Invoice information depicted in the template.
	 */

    public YFCDocument getOrderInvoiceDetails(YFSContext oEnv, YFCDocument inDoc) {
        YFCDocument outDoc = null;
        try {
            _rootNode = inDoc.getDocumentElement();
            // Node type 1 is the DOM element node type. A root that is not an element, or has any
            // name other than GetOrderInvoiceDetails, is rejected with YFS10013.
            if 	(_rootNode.getNodeType() != 1 ||
            		!YFCUtils.equals(YFSBusinessCommon.getNodeName(_rootNode), "GetOrderInvoiceDetails"))
            {
                YFCException ex = new YFCException("YFS10013");
                ex.setAttribute("Expected Root YFCNode", "GetOrderInvoiceDetails");
                ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(_rootNode));
                throw (ex);
            }
            String sInvoiceKey = _rootNode.getAttribute("InvoiceKey");
            String sInvoiceNo = _rootNode.getAttribute("InvoiceNo");
            outDoc = processgetOrderInvoiceDetails(oEnv, sInvoiceKey, sInvoiceNo);
            return outDoc;
        }
        catch (YFCException ex) {
            // Tags every YFCException from this API with the API name before rethrowing. Other
            // exception types pass through untagged.
            ex.setAttribute("YFS10000", "getOrderInvoiceDetails");
            throw (ex);
        }
    }

    /**
     * method to process getOrderInvoiceDetail request.
     *
     * @param oEnv
     * @param sInvoiceKey
     * @param sInvoiceNo
     * @return outDoc->Order Invoice detail xml according to getOrderInvoiceDetails template
     */
    private YFCDocument processgetOrderInvoiceDetails(YFSContext oEnv, String sInvoiceKey, String sInvoiceNo) {

    	// This placeholder instance is always replaced or never reached. Either both inputs are
    	// void and the call throws, or one of the branches below reassigns it.
    	YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);

        // if both invoice key and invoice no are null throw exception.
        if (YFCUtils.isVoid(sInvoiceKey) && YFCUtils.isVoid(sInvoiceNo))
        {
            YFCException ex = new YFCException("YFS10275");
            ex.setAttribute("TableName", "YFS_ORDER_INVOICE");
            throw (ex);
        }

        // if invoiceKey is passed then select with invoiceKey from runtime Order
        // invoice table
        if (!YFCUtils.isVoid(sInvoiceKey)) {
            oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPK(oEnv, sInvoiceKey);

            // if oOrderInvoice is null select from Order Invoice History by invoicekey
            if (oOrderInvoice == null) {
                oOrderInvoice = YFS_Order_Invoice_HDBHome.getInstance().selectWithPK(oEnv, sInvoiceKey);

                // if oOrderInvoice is still null throw exception.
                if (oOrderInvoice == null) {
                    throw (new YFCException(new YFCErrorDetails("YFS10001", "")));
                }

            }

        // if invoice key not passed select with invoice no
        } else if (!YFCUtils.isVoid(sInvoiceNo)) {

            // select with invoice no from Order Invoice table
            oOrderInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithInvoice_No(oEnv, sInvoiceNo);

            // if oOrderInvoice is null select from history table
            if (oOrderInvoice == null) {

                PLTQueryBuilder qry = new PLTQueryBuilder();

                // The history home is queried with a where clause on INVOICE_NO, while the runtime
                // table uses its dedicated lookup by invoice number.
                qry.appendString("INVOICE_NO", "=", sInvoiceNo);
                oOrderInvoice = YFS_Order_Invoice_HDBHome.getInstance().selectWithWhere(oEnv, qry, false, false);

                // if still null throw exception
                if (oOrderInvoice == null) {
                    throw (new YFCException(new YFCErrorDetails("YFS10001", "")));
                }
            }
        }

        // Identify Enterprise_Code to get proper template for getOrderInvoiceDetail api
        YFCDataBuf oBuf = new YFCDataBuf();
        // Picks the enterprise and document type used to choose the template. It uses the order
        // header if present, else the shipment, else the invoice's own columns. From the order
        // header it takes Enterprise_Key, not an enterprise code.
        if (oOrderInvoice.getOrderHeader() != null) {
            oBuf.append("EnterpriseCode", oOrderInvoice.getOrderHeader().getEnterprise_Key());
            oBuf.append("DocumentType", oOrderInvoice.getOrderHeader().getDocument_Type());

        } else if (oOrderInvoice.getShipment() != null) {
            oBuf.append("EnterpriseCode", oOrderInvoice.getShipment().getEnterprise_Code());
            oBuf.append("DocumentType", oOrderInvoice.getShipment().getDocument_Type());
        } else {
            oBuf.append("EnterpriseCode", oOrderInvoice.getEnterprise_Code());
            oBuf.append("DocumentType", oOrderInvoice.getDocument_Type());
        }

        // get API template
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getOrderInvoiceDetails", null, oBuf);

        // No template is configured for this enterprise and document type, so there is nothing to
        // shape the output with.
        if (sInTemplateXML == null) {
            throw new YFCException("YFS10379", "getOrderInvoiceDetails");
        }

        // create Order Invoice detail output XML
        return createOrderInvoiceDetailXML(oEnv, oOrderInvoice, sInTemplateXML);
    }

    /**
     * method to create Order Invoice detail Xml.
     *
     * @param oEnv
     * @param oInvoice
     * @param sInTemplateXML
     * @return outDoc ->Order Invoice detail Xml
     */

    public YFCDocument createOrderInvoiceDetailXML(YFSContext oEnv, YFS_Order_Invoice oInvoice, YFCDocument sInTemplateXML) {
        // create output document
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        YFCElement invoiceNode ; // invoiceNode will be appended to InvoiceDetail node in outDoc

        // This must be set before addInvoiceHeaderXMLElement and addCollectionDetailXMLElement
        // run, because both read templateNode rather than taking it as a parameter.
        templateNode = templateRootNode.getChildElement("InvoiceHeader");

        // template needs to have InvoiceHeader tag
        invoiceNode = oInvoice.getXML(outDoc, templateNode, "InvoiceHeader");
        // A null result is treated as a template without an InvoiceHeader element.
        if (invoiceNode == null) {
            throw new YFCException("YFS10013", "InvoiceHeader node missing");
        }

        // Add InvoiceHeader Element to Invoice Header XML node

        addInvoiceHeaderXMLElement(oEnv, invoiceNode, oInvoice);

        // Add Invoice line detail elements i.e. line element template needs LineDetail tag
        addInvoiceDetailXMLElement(oEnv, invoiceNode, oInvoice);

        // Add CollectionDetail Elements
        addCollectionDetailXMLElement(oEnv, invoiceNode, oInvoice);

        YFCElement root = outDoc.getDocumentElement();
        // A freshly created document has no root element, so InvoiceDetail is created here. The
        // check only keeps an existing root from being replaced.
        if (root == null) {
            root = outDoc.createElement("InvoiceDetail");
            outDoc.appendChild(root);
        }

        // append invoice node to root element ex;InvoiceDetail
        root.appendChild(invoiceNode);

        return (outDoc);
    }

    /**
     * Add InvoiceHeader Element to Invoice Header XML node.
     *
     * @param oEnv
     * @param invoiceNode
     * @param oInvoice
     */
    private void addInvoiceHeaderXMLElement(YFSContext oEnv, YFCElement invoiceNode, YFS_Order_Invoice oInvoice ) {

        // read line and header price related data. TotalCharges TotalDiscount and other input price related data.
        oInvoice.readPriceRelatedDataForAllLines(oEnv, false);

        // set TotalCharges attribute
        invoiceNode.setAttribute("TotalCharges", oInvoice.getTotalOtherChargesNoDiscount());

        // set TotalDiscount attribute
        invoiceNode.setAttribute("TotalDiscount", oInvoice.getTotalDiscount());

        // TotalHeaderCharges is the sum of Other charges and input tax of order invoice
        double d = oInvoice.getOther_Charges ()  + oInvoice.getTax ();
        invoiceNode.setAttribute("TotalHeaderCharges", d);

        // set header charges
        invoiceNode.setAttribute("HeaderCharges", oInvoice.getOtherChargesNoDiscount());

        // set header discount
        invoiceNode.setAttribute("HeaderDiscount", oInvoice.getDiscount());

        // set header tax
        invoiceNode.setAttribute("HeaderTax", oInvoice.getTax());

        //set LineSubTotal with line_subtotal attribute
        invoiceNode.setAttribute("LineSubTotal", oInvoice.getLine_Subtotal());

        // if ChargeSummary, TaxSummary elements are present in the template, add them to the output xml.
        addChargeTaxSummaryElements(oEnv, invoiceNode, oInvoice, templateNode);
    }

    /**
     *  Adds appropriate ChargeSummary and TaxSummary subelements to InvoiceHeader node.
     *
     * @param oEnv
     * @param invoiceNode
     * @param oInvoice
     * @param templateNode
     */
    static void addChargeTaxSummaryElements(YFSContext oEnv,YFCElement invoiceNode, YFS_Order_Invoice oInvoice, YFCElement templateNode) {

        // get TotalSummary node from template to decide whether to add summary node.
    	YFCElement templateTotalSummaryNode = templateNode.getChildElement("TotalSummary");
        YFCElement eSummary = null;
        YFCElement eChargeSummary = null;
        // Summary output is driven only by the template. Without TotalSummary, neither
        // ChargeSummary nor TaxSummary is produced, even if the template lists them elsewhere.
        if (templateTotalSummaryNode != null) {

            //add ChargeSummary and TaxSummary Element
            eSummary = invoiceNode.createChild("TotalSummary");
		    // get ChargeSummary node from template to decide whether to add ChargeSummary.
		    YFCElement templateChargeSummaryNode = templateTotalSummaryNode.getChildElement("ChargeSummary");
            if (templateChargeSummaryNode != null) {
                eChargeSummary = eSummary.createChild("ChargeSummary");
                List colChargeSummary = YFSChargeUtils.getChargeSummary(oEnv, oInvoice.getCharges(oEnv, false), oInvoice.getLineCharges(oEnv, false));
                YFSChargeUtils.addHeaderChargesNode(oEnv,colChargeSummary, eChargeSummary, false);
            }

            // get TaxSummary node from template to decide whether to add TaxSummary.
            YFCElement templateTaxSummaryNode = templateTotalSummaryNode.getChildElement("TaxSummary");
            if (templateTaxSummaryNode != null) {
                // TaxSummary is added as a child of TotalSummary, next to ChargeSummary rather
                // than inside it.
                List colTaxSummary = YFSChargeUtils.getTaxSummary(oEnv, oInvoice.getHeaderLineTaxes(oEnv, false));
                YFSChargeUtils.addTaxSummaryNode(oEnv, colTaxSummary, eSummary, false);
            }
        }

        // get Header Charge node from template to decide whether to create header charges.
        YFCElement templateHeaderChargesNode = templateNode.getChildElement("HeaderCharges");
        if (templateHeaderChargesNode != null)
            YFSChargeUtils.MakeHeaderChargesXML(oEnv, invoiceNode, oInvoice.getCharges(oEnv,false), oInvoice.getTaxes(oEnv, false), true, false);

    }

    /**
     * Method to add InvoiceDetail elements i.e. line charges and Tax to the output xml.
     *
     * @param oEnv
     * @param invoiceNode
     * @param oInvoice
     */
    private void addInvoiceDetailXMLElement(YFSContext oEnv, YFCElement invoiceNode, YFS_Order_Invoice oInvoice ) {

        // Looks in the output node, not the template. LineDetails exists here only if the template
        // requested it and getXML emitted it.
        YFCElement lineDetails = invoiceNode.getChildElement("LineDetails");

        YFCNodeList lineDetailList = null;
        YFCElement lineDetailElement = null;

        if (lineDetails != null) {
            lineDetailList = lineDetails.getElementsByTagName("LineDetail");
            if (lineDetailList != null) {
                List colLines = oInvoice.getLines(oEnv, false);
                // TotalLines is the count of all invoice lines read from the invoice, not only
                // those matched to a LineDetail element.
                lineDetails.setAttribute("TotalLines", colLines.size());
                for (int i = 0; i < lineDetailList.getLength(); i++) {
                    lineDetailElement = (YFCElement) lineDetailList.item(i);
                    // Each LineDetail is matched to invoice lines by OrderInvoiceDetailKey, which
                    // costs elements times lines comparisons. A LineDetail with no matching key
                    // gets no charges. Each match appends charges and taxes to that element.
                    for (int j = 0; j < colLines.size(); j++) {
                        YFS_Order_Invoice_Detail oOrderInvoiceDetail = (YFS_Order_Invoice_Detail) colLines.get(j);
                        if (YFCUtils.equals(oOrderInvoiceDetail.getOrder_Invoice_Detail_Key(),
                            									lineDetailElement.getAttribute("OrderInvoiceDetailKey"))) {
                            YFSChargeUtils.MakeLineChargesXML(oEnv, lineDetailElement, oOrderInvoiceDetail.getCharges(oEnv,
                                    false), oOrderInvoiceDetail.getTaxes(oEnv, false), true, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to add CollectionDetail elements to the output xml.
     *
     * @param oEnv
     * @param invoiceHeader
     * @param oInvoice
     */
    private void addCollectionDetailXMLElement(YFSContext oEnv, YFCElement invoiceHeader, YFS_Order_Invoice oInvoice) {

    	// get CollectionDetails from template to decide whether to add CollectionDetails.
    	YFCElement templateCollectionsNode = templateNode.getChildElement("CollectionDetails");
        // Collections are emitted only if the template has CollectionDetails. If the invoice has
        // no collections, an empty CollectionDetails with TotalLines 0 is still added.
        if (templateCollectionsNode != null) {

            List colInvoiceCollection = oInvoice.getCollectionDetails(oEnv, false);
            YFCElement collectionDetails = invoiceHeader.createChild("CollectionDetails");
            collectionDetails.setAttribute("TotalLines", colInvoiceCollection.size());

            // set Collection detail Elements from YFS_INVOICE_Collection table to output XML
            YFCElement templateCollectionNode = templateCollectionsNode.getChildElement("CollectionDetail");
            for (int i = 0; i < colInvoiceCollection.size(); i++) {
                YFS_Invoice_Collection oInvoiceCollection = (YFS_Invoice_Collection) colInvoiceCollection.get(i);
                YFCElement elmLineDetail = setChargeTransactionAttributes(oEnv, invoiceHeader, oInvoiceCollection,
                    templateCollectionNode, oInvoice.isHistory());
                // AmountCollected comes from the collection row, not from the charge transaction.
                elmLineDetail.setAttribute("AmountCollected", oInvoiceCollection.getAmount_Collected());
                collectionDetails.appendChild(elmLineDetail);
            }
        }
    }

    /**
     * Sets Charge Transaction Attributes.
     *
     * @param oEnv
     * @param invoiceHeader -> InvoiceHeader element in Output XML
     * @param oInvoiceCollection - YFS_Invoice_Collection dbi object
     * @param templateCollectionNode -> Template Collection Detail Node
     * @param bHistory -> boolean whether collection is in history.
     * @return elmLineDetail -> Line Detail Element in OutputXML
     */
    private YFCElement setChargeTransactionAttributes(YFSContext oEnv, YFCElement invoiceHeader,
        YFS_Invoice_Collection oInvoiceCollection, YFCElement templateCollectionNode, boolean bHistory) {
        YFS_Charge_Transaction oChargeTxn  = YFS_Charge_Transaction.newInstance(oEnv);

        // Get Charge Transaction from history if bHistory is true
        if (bHistory) {
            oChargeTxn = YFS_Charge_Transaction_HDBHome.getInstance().selectWithPK(oEnv,
                oInvoiceCollection.getCharge_Transaction_Key());
            // A collection whose charge transaction is missing fails the whole request. The
            // exception carries the table, the invoice key and the transaction key.
            if (oChargeTxn == null) {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("TABLE_NAME", "YFS_CHARGE_TRANSACTION_H");
                ex.setAttribute("OrderInvoiceKey", oInvoiceCollection.getOrder_Invoice_Key());
                ex.setAttribute("ChargeTransactionKey", oInvoiceCollection.getCharge_Transaction_Key());
                throw (ex);
            }
        } else {
            // Get From Current if from History is not true.
            oChargeTxn = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv,
                    oInvoiceCollection.getCharge_Transaction_Key());
            if (oChargeTxn == null) {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("TABLE_NAME", "YFS_CHARGE_TRANSACTION");
                ex.setAttribute("OrderInvoiceKey", oInvoiceCollection.getOrder_Invoice_Key());
                ex.setAttribute("ChargeTransactionKey", oInvoiceCollection.getCharge_Transaction_Key());
                throw (ex);
            }
        }

        YFCElement elmLineDetail = null;

        // Get Line detail Element In outputXML from YFS_Charge_Transaction Table.
        elmLineDetail = oChargeTxn.getXML(invoiceHeader.getOwnerDocument(), templateCollectionNode, "CollectionDetail");

        return elmLineDetail;
    }


}
