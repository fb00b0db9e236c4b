/*
 * Turns an order held on an edge deployment into a request for the enterprise, replays that
 * request on the enterprise, and moves synched orders on through a status change. On the edge,
 * createOrderXMLEdge first enriches the caller's order element with audits, transaction
 * violations, derivation and exchange links and promotion data fetched through local
 * getOrderAuditList and getOrderDetails calls. It then strips database keys, tags the order with
 * the edge id and marks it OrderCreation; cancelOrderXMLEdge instead builds a small CANCEL message
 * marked PostVoid. On the enterprise, processCreateOrder reads that marker and either calls
 * createOrder and records the carried violations, or calls changeOrder. Because keys differ
 * between the two systems, references travel as readable identifiers built from line numbers and
 * payment fields, and are mapped back to the new keys after createOrder.
 */
package com.pelmevel.ysc.business.edgedeployment;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Holds no state of its own besides the shared static logger; every public method takes the
 * environment and an XML document and returns a document. The edge-side methods write an
 * EdgeProcessOnEnterprise value that tells processCreateOrder which branch to take on the
 * enterprise.
 */
public class YSCEdgeDeploymentManager {
            
    /**
     * Shared static logger; each public method brackets its work between beginTimer and endTimer,
     * using its own method name.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCEdgeDeploymentManager.class);
    
    /**
     * Used in two roles: as the TagType of the OrderTag that appendTagInfo adds on the edge, and
     * as the attribute name under which prepareSuccessMessage returns that tag's TagId from the
     * enterprise.
     */
    public static final String EDGE_ID_TAG_TYPE = "EdgeDeploymentID";
    
    /**
     * Root attribute that routes processCreateOrder: createOrderXMLEdge sets it to OrderCreation
     * and cancelOrderXMLEdge to PostVoid. processCreateOrder removes it before calling any API,
     * and with any other value it makes no API call at all.
     */
    public static final String EDGE_PROCESS_ATTRIB = "EdgeProcessOnEnterprise";

    /*
     * Returns the environment as a YFSContext, or null if it is not one.
     */
    private YFSContext getContext(YFSEnvironment env)
    {
        // Environments of any other implementation yield null, and callers pass the result on as
        // the context for their API calls.
        if(env instanceof YFSContext)
        {
            return (YFSContext)env;
        }
        else
        {
            return null;
        }
    }
    
    
    
    /*
     * Calculate and generate the request to be sent to the enterprise for processing. 
     */
    public Document createOrderXMLEdge(YFSEnvironment env, Document inDoc)
    {
        // The finally block ends this timer even when one of the API calls below throws.
        cat.beginTimer("createOrderXMLEdge");

        if(YFCLogManager.verboseEnabled)
         {
             cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(inDoc));
         }
        try
        {
            YFSContext ctx = getContext(env);
            
            // Edits below go through this wrapper, and the same inDoc is returned at the end
            // rather than a new document.
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement oElem = inpDoc.getDocumentElement();
            // The four massage steps must run before the key stripping below. Each looks up the
            // stored order by OrderHeaderKey; massageOrderAudits copies OrderLineKey into
            // TransactionalLineId; and massageTransactionViolations matches OrderLineKey,
            // PaymentKey and ChargeTransactionKey on the order's elements. None of this works once
            // those keys are gone.
            massageOrderAudits(env, oElem);            
            massageTransactionViolations(env, oElem);            
            massageReturnExchangeOnEdge(env, oElem);            
            massageMiscAttributes(env, oElem);
                        
            // Keys from this system's database are dropped from the root and every descendant,
            // including audit lines, DerivedFrom, ReturnOrderForExchange and the TransactionInfo
            // copies under RecordViolationsInput. ReferenceValue is not in the list, so it keeps
            // the edge key and is remapped on the enterprise through ReferenceIdentifier.
            String[] attributes = new String[]{"OrderHeaderKey","OrderLineKey","OrderReleaseKey","PaymentKey","ChargeTransactionKey","TransactionViolationReferenceKey","TransactionViolationKey"};
            removeAttributeFromElemRecursive(oElem, attributes);
            // Tagging happens after the stripping, and the tag holds no listed key, so the
            // OrderTag reaches processCreateOrder intact.
            appendTagInfo(oElem);
            // Marks the request so processCreateOrder on the enterprise takes the createOrder
            // branch.
            oElem.setAttribute(EDGE_PROCESS_ATTRIB, "OrderCreation");
            return inDoc;
        }
        finally
        {
            cat.endTimer("createOrderXMLEdge");
        }

    }
        
    
    // Prepare input for the audit list api and prepare input for audit.
    private void massageOrderAudits(YFSEnvironment env, YFCElement oElem) {
        // When the caller's document has no OrderAudits, they are fetched with getOrderAuditList
        // for this OrderHeaderKey and grafted in. When it already has them, the fetch is skipped
        // and only the trimming loop below runs.
        YFCElement oOAsElem = oElem.getChildElement("OrderAudits");
        if(oOAsElem==null) {
            YFCDocument msgDoc = prepareOrderAuditMessage(oElem);
            Document outDoc = null;
            try
            {
                // Any failure of the audit list call is wrapped in YFCException and propagates out
                // of createOrderXMLEdge.
                outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderAuditList", msgDoc.getDocument());
            } catch (Exception e)
            {
                throw new YFCException(e);
            }
            YFCElement oOAOrigElem = YFCDocument.getDocumentFor(outDoc).getDocumentElement();
            // The next line looks for OrderAuditList under oElem, so this import is relied on to
            // leave the fetched root as a child of oElem; that child is then renamed OrderAudits.
            oElem.importNode(oOAOrigElem);
            oElem.renameChildElement(oElem.getChildElement("OrderAuditList"), "OrderAudits");
            oOAsElem = oElem.getChildElement("OrderAudits");
            // Attribute names are taken from the fetched list root, so whatever attributes the API
            // put on OrderAuditList are removed from the renamed copy. This leaves it a bare
            // container of OrderAudit children.
            for (String attribute : oOAOrigElem.getAttributes().keySet()) {
                oOAsElem.removeAttribute(attribute);
            }
        }
        
        // Each audit loses its user names, its modify timestamp and its own key, plus any nested
        // Order child. Audits without OrderAuditLevels keep only that first trim.
        for(YFCElement oOAElem : oOAsElem.getChildren("OrderAudit")) {
            oOAElem.removeAttribute("CreateUserName");
            oOAElem.removeAttribute("ModifyUserName");
            oOAElem.removeAttribute("Modifyts");
            oOAElem.removeAttribute("OrderAuditKey");
            
            //remove order from orderaudit
            if(oOAElem.getChildElement("Order")!=null) {
                oOAElem.removeChild(oOAElem.getChildElement("Order"));
            }
            //for each oaauditlevel remove change screenname, ordereleasekey
            YFCElement oOALsElem = oOAElem.getChildElement("OrderAuditLevels");
            if(oOALsElem==null) {
                continue;
            }
            for(YFCElement oOALElem : oOALsElem.getChildren("OrderAuditLevel")) {
                oOALElem.removeAttribute("ModificationLevelScreenName");
                if(oOALElem.getChildElement("OrderRelease")!=null) {
                    oOALElem.removeChild(oOALElem.getChildElement("OrderRelease"));
                }
                //remove ordered qty from orderline
                if(oOALElem.getChildElement("OrderLine")!=null) {
                    YFCElement oOLElem = oOALElem.getChildElement("OrderLine");
                    oOLElem.removeAttribute("OrderedQty");
                    // Copies the line key into TransactionalLineId before
                    // removeAttributeFromElemRecursive in createOrderXMLEdge strips OrderLineKey
                    // from this element, so the audit line still carries the edge key value under
                    // another name.
                    oOLElem.setAttribute("TransactionalLineId", oOLElem.getAttribute("OrderLineKey"));                    
                    if(oOLElem.getChildElement("Item")!=null) {
                        oOLElem.removeChild(oOLElem.getChildElement("Item"));
                    }                    
                }
                if(oOALElem.getChildElement("ModificationTypes")!=null) {
                    for(YFCElement oOAMTElem : oOALElem.getChildElement("ModificationTypes").getChildren("ModificationType")) {
                        oOAMTElem.removeAttribute("ScreenName");
                    }
                }
            }
        }
    }
    
    /**
     * Collects the order's transaction violations, grouped per validation, into a
     * RecordViolationsInput child of oElem for recordViolations on the enterprise. Each distinct
     * ValidationID:Domain:OrganizationCode becomes one Validation element, each matching violation
     * one TransactionViolation under it, and each approver step one TransactionApprover under that
     * violation. Finally, every reference naming an order line, payment method or charge gets a
     * ReferenceIdentifier, which the enterprise can match once keys have changed.
     */
    private void massageTransactionViolations(YFSEnvironment env, YFCElement oElem) {
        //  Input for the getOrderDetails.
        Object origTemp = env.getApiTemplate("getOrderDetails");
        // Temporary getOrderDetails template listing, with empty values, the attributes read
        // below. The TransactionViolation nested inside TransactionApprovalStatus is what lets the
        // regrouping read each approver's step through tv.getParentElement().
        String input = "<Order OrderNo=\"\" DocumentType=\"\" EnterpriseCode=\"\">"+
                "<NonApprovalTransactionViolationList TotalNumberOfRecords=\"\">"+
                "<TransactionViolation ApprovalRuleID=\"\" DocumentType=\"\" Domain=\"\" MessageCode=\"\" OrganizationCode=\"\" SequenceNumber=\"\" Status=\"\"  ValidationID=\"\">"+
                "<TransactionViolationReferenceList TotalNumberOfRecords=\"\"><TransactionViolationReference ReferenceName=\"\" ReferenceValue=\"\" /></TransactionViolationReferenceList>"+
                "<TransactionInfo OrderHeaderKey=\"\" OrderLineKey=\"\"/>"+
                "</TransactionViolation>"+
                "</NonApprovalTransactionViolationList>"+                
                "<TransactionApproverList TotalNumberOfRecords=\"\">"+
                "<TransactionApprover ApproverUserGroupID=\"\" ApproverUserTeam=\"\" DelegateUserID=\"\" " +
                "TransactionApproverKey=\"\" UserID=\"\" ApproverSequence=\"\" " +
                "IsMandatory=\"\" ApproverGroupKey=\"\" >"+
                "<TransactionApprovalStatusList TotalNumberOfRecords=\"\">"+
                "<TransactionApprovalStatus ApproverComments=\"\" ApproverSequence=\"\" ApproverUserID=\"\" " +
                "IsMandatory=\"\" PreviousApproverSequence=\"\" Status=\"\" TransactionApprovalStatusKey=\"\">"+
                "<TransactionViolation ApprovalRuleID=\"\" DocumentType=\"\" Domain=\"\" MessageCode=\"\" OrganizationCode=\"\" SequenceNumber=\"\" Status=\"\"  ValidationID=\"\">"+
                "<TransactionViolationReferenceList TotalNumberOfRecords=\"\"><TransactionViolationReference ReferenceName=\"\" ReferenceValue=\"\" /></TransactionViolationReferenceList>"+
                "<TransactionInfo OrderHeaderKey=\"\" OrderLineKey=\"\"/>"+
                "</TransactionViolation>"+
                "</TransactionApprovalStatus>"+
                "</TransactionApprovalStatusList>"+
                "</TransactionApprover>"+
                "</TransactionApproverList>"+
                "</Order>";
        YFCDocument tempDoc = YFCDocument.getDocumentFor(input);
        // The caller's template was saved just above and is put back right after the call, so
        // later getOrderDetails calls in the same environment get their usual output shape.
        env.setApiTemplate("getOrderDetails", tempDoc.getDocument());
        YFCDocument msgDoc = getOrderDetailsInput(oElem);
        Document outDoc = null;
        try
        {
            outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderDetails", msgDoc.getDocument());
        } catch (Exception e)
        {
            throw new YFCException(e);
        }
        env.setApiTemplate("getOrderDetails", (Document)origTemp);
        
        YFCDocument oDoc = YFCDocument.getDocumentFor(outDoc);
        YFCElement elem = oDoc.getDocumentElement();


        // Keyed by ValidationID:Domain:OrganizationCode; for example, ValidationID V1, Domain D
        // and OrganizationCode ORG give the key V1:D:ORG. Approver-list and non-approval
        // violations with the same key end up under one Validation. HashMap order is unspecified,
        // and so is the order of the Validation elements in the output.
        Map<String, YFCElement> keyValiMap = new HashMap<>();                

        //process through each approverlist or nonapproverlist one by one and see if a tv exists if not create new one else look for exisitng tv and insert the approverlist
        //create only approver list if possible and link on transactionviolation object
        YFCElement oTApprList = elem.getChildElement("TransactionApproverList");
        YFCElement oNonTApprList = elem.getChildElement("NonApprovalTransactionViolationList");
        // Either list may be absent from the output; each is processed only when present.
        if(!YFCCommon.isVoid(oTApprList)) {
            // Every child of TransactionApproverList is treated as a TransactionApprover; the tag
            // is not checked.
            Iterator<YFCElement> iter = oTApprList.getChildren().iterator();
            while(iter.hasNext()) {
                YFCElement transApprverElem = iter.next();
                // getElementsByTagName searches all descendants, so this finds the violation
                // nested in each TransactionApprovalStatus of this approver. An approver with two
                // statuses yields two TransactionApprover entries, one under each violation.
                YFCNodeList<YFCElement> tvList = transApprverElem.getElementsByTagName("TransactionViolation");
                Iterator<YFCElement> it = tvList.iterator();
                while(it.hasNext()) {
                    YFCElement tv = it.next();
                    String key = tv.getAttribute("ValidationID")+":"+tv.getAttribute("Domain")+":"+tv.getAttribute("OrganizationCode");
                    // Violations whose Status equals 9000, compared with the true flag, are
                    // skipped here; the non-approval list below has no such filter.
                    if(YFCCommon.equals(tv.getAttribute("Status"), "9000", true)) { // only if it open.
                        continue;    
                    }
                    // The first violation seen for a key creates a standalone Validation document.
                    // Its DocumentType comes from the order being sent, not from the violation.
                    YFCElement valiElem = keyValiMap.get(key);
                    if(YFCCommon.isVoid(valiElem)) {
                        YFCDocument doc = YFCDocument.createDocument("Validation");
                        valiElem = doc.getDocumentElement();
                        valiElem.setAttribute("ValidationID", tv.getAttribute("ValidationID"));
                        valiElem.setAttribute("Domain", tv.getAttribute("Domain"));
                        valiElem.setAttribute("OrganizationCode", tv.getAttribute("OrganizationCode"));
                        valiElem.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));
                        keyValiMap.put(key, valiElem);                        
                    }
                    //find if a tv exists under the validation which matches this tv
                    YFCElement tvElem = getTVElement(key, keyValiMap, tv);
                    YFCElement taListElem = tvElem.getChildElement("TransactionApproverList", true);
                    YFCElement newTAElem = taListElem.createChild("TransactionApprover");
                    // Starts from all attributes of the approver element, then overrides four
                    // per-step values from the enclosing approval status; the status's
                    // ApproverUserID becomes UserID here.
                    newTAElem.setAttributes(transApprverElem.getAttributes());
                    //set ApproverSequence, IsMandatory,PreviousApproverSequence,UserID from transactionapprovalstatus
                    YFCElement apprStatusElem = tv.getParentElement();
                    // The parent of each violation found above is its TransactionApprovalStatus,
                    // whose sequence and mandatory values describe this approver's step for that
                    // violation.
                    if(!YFCCommon.isVoid(apprStatusElem)) {
                        newTAElem.setAttribute("ApproverSequence", apprStatusElem.getAttribute("ApproverSequence"));    
                        newTAElem.setAttribute("IsMandatory", apprStatusElem.getAttribute("IsMandatory"));
                        newTAElem.setAttribute("PreviousApproverSequence", apprStatusElem.getAttribute("PreviousApproverSequence"));
                        newTAElem.setAttribute("UserID", apprStatusElem.getAttribute("ApproverUserID"));
                    }
                }
            }
        }
        
        if(!YFCCommon.isVoid(oNonTApprList)) {
            //process nonapp tv and create V things out of it
            Iterator<YFCElement> iter = oNonTApprList.getChildren().iterator();
            while(iter.hasNext()) {
                YFCElement nonApprtvElem = iter.next();
                // Each child here is itself a TransactionViolation; it is filed under its
                // Validation with no approver, and the element getTVElement returns is not needed.
                String key = nonApprtvElem.getAttribute("ValidationID")+":"+nonApprtvElem.getAttribute("Domain")+":"+nonApprtvElem.getAttribute("OrganizationCode");
                YFCElement valiElem = keyValiMap.get(key);
                if(YFCCommon.isVoid(valiElem)) {
                    YFCDocument doc = YFCDocument.createDocument("Validation");
                    valiElem = doc.getDocumentElement();
                    valiElem.setAttribute("ValidationID", nonApprtvElem.getAttribute("ValidationID"));
                    valiElem.setAttribute("Domain", nonApprtvElem.getAttribute("Domain"));
                    valiElem.setAttribute("OrganizationCode", nonApprtvElem.getAttribute("OrganizationCode"));
                    valiElem.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));
                    keyValiMap.put(key, valiElem);                        
                }
                //find if a tv exists under the validation which matches this tv
                getTVElement(key, keyValiMap, nonApprtvElem);
            }
        }

        //using map, create RVI
        YFCElement recViolsInpElem = oElem.getChildElement("RecordViolationsInput", true);
        // The Validation elements were built in their own standalone documents, so each one is
        // imported with its descendants into the order's document before being appended under
        // RecordViolationsInput.
        if(!YFCCommon.isVoid(keyValiMap) && keyValiMap.size()>0) {
            Iterator<YFCElement> iter = keyValiMap.values().iterator();
            while(iter.hasNext()) {
                YFCElement valiElem = iter.next();
                YFCElement newValElem = recViolsInpElem.getOwnerDocument().importNode(valiElem, true);
                recViolsInpElem.appendChild(newValElem);
            }
        }
        
        
        //Iterate each rfv and set referenceidentifier value based on the referenced element of the order
        for(YFCElement tvrElem : recViolsInpElem.getElementsByTagName("TransactionViolationReference")) {
            // ReferenceValue still holds an edge key here; it is looked up among the order's own
            // elements to build a readable identifier. For example, a reference named OrderLineKey
            // that points at a line with PrimeLineNo 2 and SubLineNo 1 gets ReferenceIdentifier "2
            // : 1". Other reference names, and keys with no matching element, leave the reference
            // without an identifier.
            String refName = tvrElem.getAttribute("ReferenceName");
            String refValue = tvrElem.getAttribute("ReferenceValue");
            String identifier = null;
            if(YFCCommon.equals(refName, "OrderLineKey")) {
                for(YFCElement olElem : oElem.getElementsByTagName("OrderLine")) {
                    if(YFCCommon.equals(refValue, olElem.getAttribute("OrderLineKey"))) {
                        identifier = getOrderLineIdentifier(olElem);
                        break;
                    }
                }
            }
            else if(YFCCommon.equals(refName, "PaymentKey")) {
                for(YFCElement pmElem : oElem.getElementsByTagName("PaymentMethod")) {
                    if(YFCCommon.equals(refValue, pmElem.getAttribute("PaymentKey"))) {
                        identifier = getPaymentMethodIdentifier(pmElem);
                        break;
                    }
                }
            }
            else if(YFCCommon.equals(refName, "ChargeTransactionKey")) {
                // Charge references are matched against the order's PaymentDetails elements, and
                // ProcessedAmount ends their identifier. The enterprise rebuilds identifiers from
                // ChargeTransactionDetail, so a match there needs equal leading fields and an
                // amount equal to CreditAmount or OpenAuthorizedAmount.
                for(YFCElement pdElem : oElem.getElementsByTagName("PaymentDetails")) {
                    if(YFCCommon.equals(refValue, pdElem.getAttribute("ChargeTransactionKey"))) {
                        identifier = getChargeTransactionIdentifier(pdElem);
                        break;
                    }
                }
            }
            if(identifier!=null) {
                tvrElem.setAttribute("ReferenceIdentifier", identifier);
            }
        }
        
        
    }
    /**
     * PrimeLineNo and SubLineNo joined by " : ", e.g. "2 : 1". Both sides build it with this same
     * method, so an edge line and an enterprise line match when these two numbers are equal.
     */
    private String getOrderLineIdentifier(YFCElement olElem) {
        String identifier = olElem.getAttribute("PrimeLineNo")+" : ";
        identifier += olElem.getAttribute("SubLineNo");
        return identifier;
    }
    /**
     * Joins fourteen payment attributes with " : " in a fixed order, from PaymentType to
     * PaymentReference3. Both sides build it the same way, so a payment method matches only when
     * all fourteen values agree.
     */
    private String getPaymentMethodIdentifier(YFCElement pmElem) {
        String identifier = pmElem.getAttribute("PaymentType")+" : ";
        identifier += pmElem.getAttribute("CustomerAccountNo")+" : ";
        identifier += pmElem.getAttribute("CreditCardType")+" : ";
        identifier += pmElem.getAttribute("CreditCardName")+" : ";
        identifier += pmElem.getAttribute("CreditCardNo")+" : ";
        identifier += pmElem.getAttribute("CreditCardExpDate")+" : ";
        identifier += pmElem.getAttribute("DebitCardNo")+" : ";
        identifier += pmElem.getAttribute("SvcNo")+" : ";
        identifier += pmElem.getAttribute("FirstName")+" : ";
        identifier += pmElem.getAttribute("MiddleName")+" : ";
        identifier += pmElem.getAttribute("LastName")+" : ";
        identifier += pmElem.getAttribute("PaymentReference1")+" : ";
        identifier += pmElem.getAttribute("PaymentReference2")+" : ";
        identifier += pmElem.getAttribute("PaymentReference3");
       return identifier;
    }
    /**
     * Three leading fields followed by one amount chosen by tag: ProcessedAmount for
     * PaymentDetails; for ChargeTransactionDetail, CreditAmount when ChargeType is CHARGE and
     * OpenAuthorizedAmount when it is AUTHORIZATION. For example, PaymentDetails with ChargeType
     * CHARGE, expiration E, AuthorizationID A1 and ProcessedAmount 10.00 gives "CHARGE : E : A1 :
     * 10.00". Any other tag or charge type leaves the string ending in " : ".
     */
    private String getChargeTransactionIdentifier(YFCElement pdElem) {
        String identifier = pdElem.getAttribute("ChargeType")+" : ";
        identifier += pdElem.getAttribute("AuthorizationExpirationDate")+" : ";
        identifier += pdElem.getAttribute("AuthorizationID")+" : ";
        if(YFCCommon.equals(pdElem.getTagName(), "PaymentDetails")) {
            identifier += pdElem.getAttribute("ProcessedAmount"); 
        }
        else if(YFCCommon.equals(pdElem.getTagName(), "ChargeTransactionDetail")) {
            if(YFCCommon.equals(pdElem.getAttribute("ChargeType"),"CHARGE")) {
                identifier += pdElem.getAttribute("CreditAmount");
            }
            else if(YFCCommon.equals(pdElem.getAttribute("ChargeType"), "AUTHORIZATION")) {
                identifier += pdElem.getAttribute("OpenAuthorizedAmount");
            }
        }
        return identifier;
    }
    /**
     * Reads the key of the order being processed; the edge-side massage steps call this before the
     * keys are stripped.
     */
    private YFCDocument getOrderDetailsInput(YFCElement oElem) {
        String ohKey = oElem.getAttribute("OrderHeaderKey");
        return getOrderDetailsInput(ohKey);
    }
    /**
     * Builds the minimal getOrderDetails input: an Order element holding only OrderHeaderKey.
     * String.valueOf turns a null key into the text "null".
     */
    private YFCDocument getOrderDetailsInput(String ohKey) {
        YFCDocument msgDoc = YFCDocument.createDocument("Order");
        msgDoc.getDocumentElement().setAttribute("OrderHeaderKey", String.valueOf(ohKey));
        return msgDoc;
    }
    /**
     * Finds or creates, under the Validation stored for key, the TransactionViolation that matches
     * tv on ApprovalRuleID, Domain, ValidationID and OrganizationCode. The loop has no break, so
     * when several match, the last one is returned. A new entry is a deep copy of tv, children
     * included, imported into the Validation's document, so callers add to that copy and never to
     * the fetched tv. The key must already be in the map; both callers put it there first.
     */
    private YFCElement getTVElement(String key, Map<String, YFCElement> keyValiMap, YFCElement tv) {
        YFCElement outtvElem = null;
        YFCElement elem = keyValiMap.get(key);
        YFCElement tvlistElem = elem.getChildElement("TransactionViolationList",true);
        if(tvlistElem.hasChildNodes()) {
            Iterator<YFCElement> iter = tvlistElem.getChildren().iterator();
            while(iter.hasNext()) {
                YFCElement tvElem = iter.next();
                if(YFCCommon.equals(tvElem.getAttribute("ApprovalRuleID"), tv.getAttribute("ApprovalRuleID"), true)
                        && YFCCommon.equals(tvElem.getAttribute("Domain"), tv.getAttribute("Domain"), true)
                        && YFCCommon.equals(tvElem.getAttribute("ValidationID"), tv.getAttribute("ValidationID"), true)
                        && YFCCommon.equals(tvElem.getAttribute("OrganizationCode"), tv.getAttribute("OrganizationCode"), true)) {
                    outtvElem = tvElem;
                }
            }
        }
        if(YFCCommon.isVoid(outtvElem)) {
            YFCElement newElem = tvlistElem.getOwnerDocument().importNode(tv, true);
            outtvElem = (YFCElement) tvlistElem.appendChild(newElem);
        }
        return outtvElem;
    }

    /**
     * On the edge, rewrites the links to a derived-from order and to the return order for exchange
     * in a form the enterprise can resolve: order numbers and line numbers sit beside the keys
     * that createOrderXMLEdge later strips. Data is fetched with this method's own getOrderDetails
     * template and written onto oElem.
     */
    private void massageReturnExchangeOnEdge(YFSEnvironment env, YFCElement oElem) {
        //now get the getOrderDetails input
        Object origTemp = env.getApiTemplate("getOrderDetails");
        String input = "<Order ReturnOrderHeaderKeyForExchange=\"\">"+
                "<OrderLines>"+
                "<OrderLine OrderLineKey=\"\" DerivedFromOrderHeaderKey=\"\" DerivedFromOrderLineKey=\"\" DerivedFromExternalOrder=\"\" >"+
                "<DerivedFromOrder  OrderNo=\"\" DocumentType=\"\" EnterpriseCode=\"\" />"+
                "<DerivedFromOrderLine PrimeLineNo=\"\" SubLineNo=\"\" />"+
                "</OrderLine>"+
                "</OrderLines>"+
                "<ReturnOrdersForExchange>"+
                "<ReturnOrderForExchange DocumentType=\"\" EnterpriseCode=\"\" OrderHeaderKey=\"\" OrderNo=\"\""+
                "/>"+
                "</ReturnOrdersForExchange>"+
                "</Order>";
        YFCDocument tempDoc = YFCDocument.getDocumentFor(input);
        env.setApiTemplate("getOrderDetails", tempDoc.getDocument());
        YFCDocument msgDoc = getOrderDetailsInput(oElem);
        Document outDoc = null;
        try
        {
            outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderDetails", msgDoc.getDocument());
        } catch (Exception e)
        {
            throw new YFCException(e);
        }
        env.setApiTemplate("getOrderDetails", (Document)origTemp);
        YFCDocument oDoc = YFCDocument.getDocumentFor(outDoc);
        YFCElement oElem1 = oDoc.getDocumentElement();
        
        //line derived from
        String docType = oElem.getAttribute("DocumentType");
        // Only document type 0003 gets DerivedFrom elements. Each input line is paired with the
        // fetched line by OrderLineKey; lines with no fetched match, or lacking DerivedFromOrder
        // or DerivedFromOrderLine, are left unchanged.
        if(YFCCommon.equals(docType, "0003")) {
            YFCElement olsElem = oElem.getChildElement("OrderLines");
            YFCElement olsElem1 = oElem1.getChildElement("OrderLines"); 
            for(YFCElement olElem : olsElem.getChildren("OrderLine")) {
                YFCElement olElem1 = null;
                for(YFCElement elem :  olsElem1.getChildren("OrderLine")) {
                    if(YFCCommon.equals(olElem.getAttribute("OrderLineKey"), elem.getAttribute("OrderLineKey"))) {
                        olElem1 = elem;
                        break;
                    }
                } 
                if(!YFCCommon.isVoid(olElem1)) {
                    YFCElement dfoElem1 = olElem1.getChildElement("DerivedFromOrder");
                    YFCElement dfolElem1 = olElem1.getChildElement("DerivedFromOrderLine");
                    if(!YFCCommon.isVoid(dfoElem1) && !YFCCommon.isVoid(dfolElem1)) {
                        // DerivedFrom keeps the source order's number and line numbers. Its
                        // OrderHeaderKey and OrderLineKey are removed later by the recursive
                        // strip, and massageReturnExchangeOnEnterprise looks them up again from
                        // those numbers unless DerivedFromExternalOrder is Y.
                        YFCElement dfElem = olElem.getChildElement("DerivedFrom",true);
                        dfElem.setAttribute("DocumentType", dfoElem1.getAttribute("DocumentType"));
                        dfElem.setAttribute("EnterpriseCode", dfoElem1.getAttribute("EnterpriseCode"));
                        dfElem.setAttribute("OrderNo", dfoElem1.getAttribute("OrderNo"));
                        dfElem.setAttribute("PrimeLineNo", dfolElem1.getAttribute("PrimeLineNo"));
                        dfElem.setAttribute("SubLineNo", dfolElem1.getAttribute("SubLineNo"));
                        dfElem.setAttribute("OrderHeaderKey", olElem1.getAttribute("DerivedFromOrderHeaderKey"));
                        dfElem.setAttribute("OrderLineKey", olElem1.getAttribute("DerivedFromOrderLineKey"));
                        dfElem.setAttribute("DerivedFromExternalOrder", olElem1.getAttribute("DerivedFromExternalOrder"));   
                        // These line attributes are copied too; DerivedFromExternalOrder is the
                        // value that massageReturnExchangeOnEnterprise reads to decide whether the
                        // enterprise must look the keys up.
                        olElem.setAttribute("DerivedFromOrderHeaderKey", olElem1.getAttribute("DerivedFromOrderHeaderKey"));
                        olElem.setAttribute("DerivedFromOrderLineKey", olElem1.getAttribute("DerivedFromOrderLineKey"));
                        olElem.setAttribute("DerivedFromExternalOrder", olElem1.getAttribute("DerivedFromExternalOrder"));
                    }
                }
            }
        }
        
        // Exchange data is copied only when the fetched order has a
        // ReturnOrderHeaderKeyForExchange and a ReturnOrderForExchange under
        // ReturnOrdersForExchange; otherwise the method stops here.
        if(YFCCommon.isVoid(oElem1.getAttribute("ReturnOrderHeaderKeyForExchange")) 
                || YFCCommon.isVoid(oElem1.getChildElement("ReturnOrdersForExchange")) 
                || YFCCommon.isVoid(oElem1.getChildElement("ReturnOrdersForExchange").getChildElement("ReturnOrderForExchange"))
                ){
            return;
        }        
        
        
        oElem.setAttribute("ReturnOrderHeaderKeyForExchange", oElem1.getAttribute("ReturnOrderHeaderKeyForExchange"));
        YFCElement rosfeElem1 = oElem1.getChildElement("ReturnOrdersForExchange");
        YFCElement rofeElem1 = rosfeElem1.getChildElement("ReturnOrderForExchange");
        if(!YFCCommon.isVoid(rofeElem1)) {
            // The output puts ReturnOrderForExchange directly under the order rather than inside
            // the ReturnOrdersForExchange wrapper, which is where
            // massageReturnExchangeOnEnterprise reads it. Its OrderHeaderKey is stripped later,
            // leaving DocumentType, EnterpriseCode and OrderNo to find the order on the
            // enterprise, which also overwrites the root's ReturnOrderHeaderKeyForExchange.
            YFCElement rofeElem = oElem.getChildElement("ReturnOrderForExchange",true);
            rofeElem.setAttribute("OrderHeaderKey", rofeElem1.getAttribute("OrderHeaderKey"));
            rofeElem.setAttribute("DocumentType", rofeElem1.getAttribute("DocumentType"));
            rofeElem.setAttribute("EnterpriseCode", rofeElem1.getAttribute("EnterpriseCode"));
            rofeElem.setAttribute("OrderNo", rofeElem1.getAttribute("OrderNo"));
        }
        
    }

    /**
     * Adds order data the caller's document lacks: three header attributes; each line's
     * DeliveryMethod, Item, Promotions and Awards; and the order's Promotions, Awards and
     * OrderSearchConditions. All of it comes from a getOrderDetails call made with this method's
     * own template and is deep-copied into oElem's document.
     */
    private void massageMiscAttributes(YFSEnvironment env, YFCElement oElem) {
        String input = "<Order HasDerivedParent=\"\" OrderPurpose=\"\" ExchangeType=\"\" >" +
                "<OrderLines>" +
                "<OrderLine OrderLineKey=\"\" DeliveryMethod=\"\" >" +
                "<Item CostCurrency=\"\" />" +
                "<Promotions>" +
                "<Promotion DenialReason=\"\" ExclusivityId=\"\" ExclusivityType=\"\" IsExternal=\"\" Priority=\"\" " +
                "PromotionApplied=\"\" PromotionCategory=\"\" PromotionId=\"\" PromotionType=\"\">" +
                "<PromotionReferences>" +
                "<PromotionReference IsUnique=\"\" ReferenceId=\"\" ReferenceSequence=\"\"/>" +
                "</PromotionReferences>" +
                "</Promotion>" +
                "</Promotions>" +
                "<Awards>" +
                "<Award AwardAmount=\"\" AwardApplied=\"\" AwardId=\"\" AwardQuantity=\"\" AwardType=\"\" ChargeCategory=\"\" ChargeName=\"\" " +
                "DenialReason=\"\" Description=\"\" IsFreeGiftAward=\"\" PosReasonCode=\"\" PromotionId=\"\">" +
                "<PromotionReferences>" +
                "<PromotionReference IsUnique=\"\" ReferenceId=\"\" ReferenceSequence=\"\"/>" +
                "</PromotionReferences>" +
                "</Award>" +
                "</Awards>" +
                "</OrderLine>" +
                "</OrderLines>" +
                "<Promotions>" +
                "<Promotion DenialReason=\"\" ExclusivityId=\"\" ExclusivityType=\"\" IsExternal=\"\" Priority=\"\" " +
                "PromotionApplied=\"\" PromotionCategory=\"\" PromotionId=\"\" PromotionType=\"\">" +
                "<PromotionReferences>" +
                "<PromotionReference IsUnique=\"\" ReferenceId=\"\" ReferenceSequence=\"\"/>" +
                "</PromotionReferences>" +
                "</Promotion>" +
                "</Promotions>" +
                "<Awards>" +
                "<Award AwardAmount=\"\" AwardApplied=\"\" AwardId=\"\" AwardQuantity=\"\" AwardType=\"\" ChargeCategory=\"\" ChargeName=\"\" " +
                "DenialReason=\"\" Description=\"\" IsFreeGiftAward=\"\" PosReasonCode=\"\" PromotionId=\"\">" +
                "<PromotionReferences>" +
                "<PromotionReference IsUnique=\"\" ReferenceId=\"\" ReferenceSequence=\"\"/>" +
                "</PromotionReferences>" +
                "</Award>" +
                "</Awards>" +
                "<OrderSearchConditions>"+
                "<OrderSearchCondition DocumentType=\"\" EnterpriseCode=\"\" EntityAttributeName=\"\" EntityAttributeValue=\"\" OrderNo=\"\" />"+
                "</OrderSearchConditions>"+
                "</Order>";
        
        
        
        //  Input for the getOrderDetails.
        Object origTemp = env.getApiTemplate("getOrderDetails");        
        YFCDocument tempDoc = YFCDocument.getDocumentFor(input);
        env.setApiTemplate("getOrderDetails", tempDoc.getDocument());
        YFCDocument msgDoc = getOrderDetailsInput(oElem);
        Document outDoc = null;
        try
        {
            outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderDetails", msgDoc.getDocument());
        } catch (Exception e)
        {
            throw new YFCException(e);
        }
        env.setApiTemplate("getOrderDetails", (Document)origTemp);
        
        YFCDocument oDoc = YFCDocument.getDocumentFor(outDoc);
        YFCElement oElem1 = oDoc.getDocumentElement();
        
        // Header attributes are copied only when the fetched order has them, so a value already on
        // oElem stays when the fetched one is absent.
        if(oElem1.hasAttribute("HasDerivedParent")) {
            oElem.setAttribute("HasDerivedParent", oElem1.getAttribute("HasDerivedParent"));
        }
        if(oElem1.hasAttribute("OrderPurpose")) {
            oElem.setAttribute("OrderPurpose", oElem1.getAttribute("OrderPurpose"));
        }
        if(oElem1.hasAttribute("ExchangeType")) {
            oElem.setAttribute("ExchangeType", oElem1.getAttribute("ExchangeType"));
        }
        
        YFCElement olsElem = oElem.getChildElement("OrderLines");
        YFCElement olsElem1 = oElem1.getChildElement("OrderLines");
        //iterate through order lines and get item attributes from oelem1
        for(YFCElement olElem : olsElem.getChildren("OrderLine")) {
            YFCElement olElem1 = null;
            //find order line with same orderlinekey key
            for(YFCElement elem : olsElem1.getChildren("OrderLine")) {
                if(YFCCommon.equals(olElem.getAttribute("OrderLineKey"), elem.getAttribute("OrderLineKey"))) {
                    olElem1 = elem;
                    break;
                }
            }
            // Lines whose key is not in the fetched order get nothing copied.
            if(YFCCommon.isVoid(olElem1)) {
                continue;
            }
            // Unlike the header attributes, DeliveryMethod is set without a presence check once a
            // matching line is found.
            olElem.setAttribute("DeliveryMethod", olElem1.getAttribute("DeliveryMethod"));
            // for the item elem
            YFCElement itemElem1 = olElem1.getChildElement("Item");
            if(!YFCCommon.isVoid(itemElem1)) {
                // Fetched elements belong to another document, so each is imported with its
                // descendants before appendChild, which adds it after the line's existing
                // children.
                YFCElement itemElem = olElem.getOwnerDocument().importNode(itemElem1, true);
                olElem.appendChild(itemElem);
            }
            //for promotions 
            YFCElement promsElem1 = olElem1.getChildElement("Promotions");
            if(!YFCCommon.isVoid(promsElem1)) {
                YFCElement promsElem = olElem.getOwnerDocument().importNode(promsElem1, true);
                olElem.appendChild(promsElem);
            }
            //for awards 
            YFCElement awardsElem1 = olElem1.getChildElement("Awards");
            if(!YFCCommon.isVoid(awardsElem1)) {
                YFCElement awardsElem = olElem.getOwnerDocument().importNode(awardsElem1, true);
                olElem.appendChild(awardsElem);
            }
        }
        
        //for promotions at order level 
        YFCElement promsElem1 = oElem1.getChildElement("Promotions");
        if(!YFCCommon.isVoid(promsElem1)) {
            YFCElement promsElem = oElem.getOwnerDocument().importNode(promsElem1, true);
            oElem.appendChild(promsElem);
        }
        //for awards at order level 
        YFCElement awardsElem1 = oElem1.getChildElement("Awards");
        if(!YFCCommon.isVoid(awardsElem1)) {
            YFCElement awardsElem = oElem.getOwnerDocument().importNode(awardsElem1, true);
            oElem.appendChild(awardsElem);
        }
        
        //for order search conditions
        YFCElement oscElem1 = oElem1.getChildElement("OrderSearchConditions");
        if(!YFCCommon.isVoid(oscElem1)) {
            YFCElement oscElem = oElem.getOwnerDocument().importNode(oscElem1, true);
            oElem.appendChild(oscElem);
        }
    }


    /**
     * Adds one OrderTag whose TagId is the yfs.edgedeployment.id system property, under the
     * order's OrderTags child, asked for with the create flag. processCreateOrder reads this tag
     * back to report which edge sent the order.
     */
    private void appendTagInfo(YFCElement oElem) {
        YFCElement otsElem = oElem.getChildElement("OrderTags",true);
        YFCElement otElem = otsElem.createChild("OrderTag");
        otElem.setAttribute("TagType", EDGE_ID_TAG_TYPE);
        otElem.setAttribute("TagId",YFSSystem.getProperty("yfs.edgedeployment.id"));
    }

    /**
     * Input for getOrderAuditList: an OrderAudit element carrying only the order's OrderHeaderKey.
     */
    private YFCDocument prepareOrderAuditMessage(YFCElement oElem) {
        YFCDocument msgDoc = YFCDocument.createDocument("OrderAudit");
        YFCElement mElem = msgDoc.getDocumentElement();
        mElem.setAttribute("OrderHeaderKey", oElem.getAttribute("OrderHeaderKey"));
        return msgDoc;
    }

    /**
     * Depth-first: removes every listed attribute from this element, then recurses into each child
     * element, so the whole subtree is cleaned; the recursion is as deep as the XML tree.
     */
    private void removeAttributeFromElemRecursive(YFCElement oElem, String[] attributes) {
        for (String attribute : attributes) {
            oElem.removeAttribute(attribute);
        }
        for(YFCElement oChildElem : oElem.getChildren()) {
            removeAttributeFromElemRecursive(oChildElem, attributes);
        }
    }

    /*
     * Calculate and generate the request to be sent to the enterprise for processing. 
     */
    public Document cancelOrderXMLEdge(YFSEnvironment env, Document inDoc)
    { 
        // Unlike createOrderXMLEdge, returns a new document holding only the order's identity, so
        // no lines, keys or violations travel with a cancellation.
        cat.beginTimer("cancelOrderXMLEdge");

        if(YFCLogManager.verboseEnabled)
         {
             cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(inDoc));
         }
        try
        {
            YFSContext ctx = getContext(env);
            
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement oElem = inpDoc.getDocumentElement();
            
            // OrderNo, DocumentType and EnterpriseCode come from the input, and any that are blank
            // are fetched from the stored order by OrderHeaderKey.
            YFCDocument msgDoc = prepareOrderMessage(ctx, oElem);
            YFCElement mElem = msgDoc.getDocumentElement();
            
            // Action CANCEL together with the PostVoid marker makes processCreateOrder pass this
            // document to changeOrder on the enterprise.
            mElem.setAttribute("Action", "CANCEL");
            mElem.setAttribute(EDGE_PROCESS_ATTRIB, "PostVoid");
                
            // The edge tag goes on the message element, so the enterprise can echo the edge id in
            // its reply.
            appendTagInfo(mElem);
            
            return msgDoc.getDocument();
        }
        finally 
        {
            cat.endTimer("cancelOrderXMLEdge");
        }
    }
        
    /* 
     * Processes the request generated on the edge: creates the order and records its
     * violations, or applies the cancellation for a post void.
     */  
    public Document processCreateOrder(YFSEnvironment env, Document inDoc)
    {
        // Runs on the enterprise with a request produced by createOrderXMLEdge or
        // cancelOrderXMLEdge. Any exception from the API calls is rethrown as YFCException; on
        // success, the reply names the order and the edge it came from.
        cat.beginTimer("processCreateOrder");

        if(YFCLogManager.verboseEnabled)
         {
             cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(inDoc));
         }
        try
        {
            YFSContext ctx = getContext(env);
            
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement oElem = inpDoc.getDocumentElement();
            
            // Stays empty when no OrderTag has the edge TagType; when several do, the last one's
            // TagId wins because the loop does not stop early.
            String edgeID = "";
            for(YFCElement oTagElem : oElem.getElementsByTagName("OrderTag")) {
                if(YFCCommon.equals(EDGE_ID_TAG_TYPE, oTagElem.getAttribute("TagType"))) {
                    edgeID = oTagElem.getAttribute("TagId");
                }
            }     
            
            // clear the app context info when a channel is set on it
            if(((YFSContext) env).getAppContextInfoMap().containsKey("Channel")){
            	((YFSContext) env).getAppContextInfoMap().remove("Channel");
            	((YFSContext) env).getAppContextInfoMap().clear();
            	// When Channel is present, the whole app context map is emptied, not just Channel,
            	// and the request's AppContextInfo child is removed too.
            	YFCElement elemToRemove = oElem.getChildElement("AppContextInfo");
            	oElem.removeChild(elemToRemove);
            }
            
            
            try {
                // The marker is read and then removed from the root. The API calls below are given
                // inDoc itself, which this element belongs to, so they do not see it.
                String process = oElem.getAttribute(EDGE_PROCESS_ATTRIB);
                oElem.removeAttribute(EDGE_PROCESS_ATTRIB);
                
                if(YFCCommon.equals("OrderCreation", process)) {
                    //RVI should be recorded here.
                    List<YFCDocument> rvInputList = null;
                    // Each Validation under RecordViolationsInput is copied into its own document
                    // before createOrder runs, because recordViolations is called once per
                    // Validation. rvInputList stays null without RecordViolationsInput, and is
                    // empty when that element has no Validation children.
                    if(!YFCCommon.isVoid(oElem.getChildElement("RecordViolationsInput"))) {
                     rvInputList = new ArrayList<YFCDocument>();
                     for(YFCElement vElem : oElem.getChildElement("RecordViolationsInput").getChildren("Validation")) {
                         YFCDocument vDoc = YFCDocument.createDocument();
                         YFCElement v1Elem = vDoc.importNode(vElem, true);
                         vDoc.appendChild(v1Elem);
                         rvInputList.add(vDoc);
                     }
                    }
                    
                    //massage the input on the enterprise before creating the order, e.g. reset the derivedfrom line keys.
                    massageReturnExchangeOnEnterprise(env, oElem);
                    
                    // createOrder receives inDoc after massageReturnExchangeOnEnterprise has
                    // rewritten its derivation and exchange keys; the new order's key is read from
                    // the output.
                    YFCDocument orderDoc = YFCDocument.getDocumentFor(YIFClientFactory.getInstance().getLocalApi().invoke(ctx, "createOrder", inDoc));
                    
                    String ohKey = orderDoc.getDocumentElement().getAttribute("OrderHeaderKey");
                    
                    // Violations are recorded only once the order exists, because their
                    // TransactionInfo and references must carry the enterprise's new keys first.
                    if(rvInputList != null) {
                        //iterate through each rvInput and replace keys in rvi input with that from order created. 
                        massageTransactionViolationsOnEnterprise(ctx, ohKey, rvInputList);
                        //After the setting of the keys on order and violations record them.
                        for(YFCDocument vDoc : rvInputList) {
                            // One recordViolations call per Validation document, made in list
                            // order; a failure stops the remaining calls and surfaces as
                            // YFCException.
                            YIFClientFactory.getInstance().getLocalApi().invoke(ctx, "recordViolations", vDoc.getDocument());
                        }
                    }
                }
                else if(YFCCommon.equals("PostVoid", process)) {
                    // Post void: the whole request, with Action CANCEL on the root, is passed to
                    // changeOrder; no violations are involved.
                    YIFClientFactory.getInstance().getLocalApi().invoke(ctx, "changeOrder", inDoc);
                }
            }
            catch(Exception e) {
                throw new YFCException(e);
            }
            // The reply is built from oElem in both branches, so it takes the order identity from
            // the request and looks up any blank part by OrderHeaderKey.
            return prepareSuccessMessage(ctx,oElem, edgeID).getDocument();
        }
        finally
        {
            cat.endTimer("processCreateOrder");
        }        
    }
    
    /**
     * Runs on the enterprise before createOrder and puts enterprise keys in place of edge
     * references. Each derived line of a document type 0003 order, and the return order for
     * exchange, is looked up by document type, enterprise code, order number and, for lines, line
     * numbers.
     */
    private void massageReturnExchangeOnEnterprise(YFSEnvironment env,YFCElement oElem) {
        String docType = oElem.getAttribute("DocumentType");
        if(YFCCommon.equals(docType, "0003")) {
            YFCElement olsElem = oElem.getChildElement("OrderLines");
            for(YFCElement olElem : olsElem.getChildren("OrderLine")) {
                
                String isExternal = olElem.getAttribute("DerivedFromExternalOrder");
                
                
                // Lines whose DerivedFromExternalOrder is anything other than Y, blank included,
                // are resolved on the enterprise; the input carries a Template element naming the
                // two keys to return.
                if(!YFCCommon.equals(isExternal, "Y")) {
                    cat.verbose("Derived Order line from edge. Need to reset keys. Fetching details for Enterprise: "+ YFCLogUtil.toString(olElem));
                    String input = "<OrderLineDetail><Template><OrderLine OrderLineKey=\"\" OrderHeaderKey=\"\" /></Template></OrderLineDetail>";
            
                    YFCDocument ipDoc = YFCDocument.getDocumentFor(input);
                    YFCElement inElem = ipDoc.getDocumentElement();
                    YFCElement dfElem = olElem.getChildElement("DerivedFrom");
                    // Without a DerivedFrom child nothing is looked up, and the line goes to
                    // createOrder as received.
                    if(!YFCCommon.isVoid(dfElem)) {
                        inElem.setAttribute("DocumentType", dfElem.getAttribute("DocumentType"));
                        inElem.setAttribute("EnterpriseCode", dfElem.getAttribute("EnterpriseCode"));
                        inElem.setAttribute("OrderNo", dfElem.getAttribute("OrderNo"));
                        inElem.setAttribute("PrimeLineNo", dfElem.getAttribute("PrimeLineNo"));
                        inElem.setAttribute("SubLineNo", dfElem.getAttribute("SubLineNo"));
                        try
                        {
                            YFCDocument oDoc = YFCDocument.getDocumentFor(YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderLineDetails", ipDoc.getDocument()));
                            cat.verbose("Order line details fetched from Enterprise and being reset on DerivedFrom element: "+ YFCLogUtil.toString(oDoc.getDocumentElement()));
                            // The resolved keys are written onto DerivedFrom, taking the place of
                            // those stripped on the edge.
                            dfElem.setAttribute("OrderHeaderKey", oDoc.getDocumentElement().getAttribute("OrderHeaderKey"));
                            dfElem.setAttribute("OrderLineKey", oDoc.getDocumentElement().getAttribute("OrderLineKey"));
                        } catch (Exception e)
                        {
                            throw new YFCException(e);
                        }
                    }
                }
                else {
                    //already have correct data from edge, so dont update. 
                    olElem.setAttribute("SuppressDerivedFromLineUpdate", "Y");
                    // For Y, the line is flagged SuppressDerivedFromLineUpdate and
                    // DerivedFromExternalOrder is dropped before createOrder sees it.
                    olElem.removeAttribute("DerivedFromExternalOrder");
                    cat.verbose("Derived Order line already from enterprise. Ignoring resetting of keys: "+ YFCLogUtil.toString(olElem));

                }  
            }  
        }
        //this works for header level ret/exchall
        if(YFCCommon.isVoid(oElem.getAttribute("ReturnOrderHeaderKeyForExchange")) || 
                YFCCommon.isVoid(oElem.getChildElement("ReturnOrderForExchange"))) {
            // Header-level mapping needs both the ReturnOrderHeaderKeyForExchange attribute and
            // the ReturnOrderForExchange child that massageReturnExchangeOnEdge writes; with
            // either missing, the method ends here.
            return;
        }
        YFCElement rofeElem = oElem.getChildElement("ReturnOrderForExchange");
        
        cat.verbose("Before mapping - ReturnOrderHeaderKeyForExchange : "+ oElem.getAttribute("ReturnOrderHeaderKeyForExchange"));
        cat.verbose("Before mapping - ReturnOrderForExchange: "+ YFCLogUtil.toString(rofeElem));
        String input = "<Order><Template><Order OrderHeaderKey=\"\" /></Template></Order>";
        
        YFCDocument ipDoc = YFCDocument.getDocumentFor(input);
        YFCElement inElem = ipDoc.getDocumentElement();
        inElem.setAttribute("DocumentType", rofeElem.getAttribute("DocumentType"));
        inElem.setAttribute("EnterpriseCode", rofeElem.getAttribute("EnterpriseCode"));
        inElem.setAttribute("OrderNo", rofeElem.getAttribute("OrderNo"));
        try
        {
            // The enterprise's OrderHeaderKey for the return order is written to both the root
            // attribute and the child, replacing the edge value left on the root.
            YFCDocument oDoc = YFCDocument.getDocumentFor(YIFClientFactory.getInstance().getLocalApi().invoke(env, "getOrderDetails", ipDoc.getDocument()));
            oElem.setAttribute("ReturnOrderHeaderKeyForExchange", oDoc.getDocumentElement().getAttribute("OrderHeaderKey"));
            rofeElem.setAttribute("OrderHeaderKey", oDoc.getDocumentElement().getAttribute("OrderHeaderKey"));
            cat.verbose("After mapping - ReturnOrderHeaderKeyForExchange : "+ oElem.getAttribute("ReturnOrderHeaderKeyForExchange"));
            cat.verbose("After mapping - ReturnOrderForExchange: "+ YFCLogUtil.toString(rofeElem));
        } catch (Exception e)
        {
            throw new YFCException(e);
        }
    }


    /**
     * After createOrder, fetches the new order's lines, payment methods and charge transaction
     * details with a temporary template, then rewrites each violation document. Every
     * TransactionInfo gets the new OrderHeaderKey, and each reference with a ReferenceIdentifier
     * gets the key of the first element whose freshly built identifier equals it.
     * ReferenceIdentifier is then removed whether or not a match was found, and unmatched
     * references keep their ReferenceValue.
     */
    private void massageTransactionViolationsOnEnterprise(YFSContext ctx, String ohKey,
                                                          List<YFCDocument> rvInputList) {
        //first call getOrderDetails with relevant keys.(orderline, paymentmethod, chargetrans)
        //sets referencevalue based on referencetype.
        //for each rvi input iterate through each rvr and map their keys to enterprise using previously made call to return 
        Object origTemp = ctx.getApiTemplate("getOrderDetails");
        String input = "<Order OrderNo=\"\" DocumentType=\"\" EnterpriseCode=\"\">"+
                "<OrderLines TotalNumberOfRecords=\"\">"+
                "<OrderLine OrderLineKey=\"\" PrimeLineNo=\"\" SubLineNo=\"\" />"+
                "</OrderLines>"+
                "<PaymentMethods>"+
                "<PaymentMethod PaymentKey=\"\" PaymentType=\"\" CustomerAccountNo=\"\" CreditCardType=\"\"  CreditCardName=\"\" " +
                "CreditCardNo=\"\" CreditCardExpDate=\"\" DebitCardNo=\"\" SvcNo=\"\" FirstName=\"\" MiddleName=\"\" LastName=\"\" " +
                "PaymentReference1=\"\" PaymentReference2=\"\" PaymentReference3=\"\" />"+
                "</PaymentMethods>"+
                "<ChargeTransactionDetails TotalOpenAuthorizations=\"\">"+
                "<ChargeTransactionDetail ChargeTransactionKey=\"\" PaymentKey=\"\" " +
                "ChargeType=\"\" AuthorizationExpirationDate=\"\" AuthorizationID=\"\" CreditAmount=\"\" OpenAuthorizedAmount=\"\"/>"+
                "</ChargeTransactionDetails></Order>";
        YFCDocument tempDoc = YFCDocument.getDocumentFor(input);
        ctx.setApiTemplate("getOrderDetails", tempDoc.getDocument());
        YFCDocument msgDoc = getOrderDetailsInput(ohKey);
        Document outDoc = null;
        try
        {
            outDoc = YIFClientFactory.getInstance().getLocalApi().invoke(ctx, "getOrderDetails", msgDoc.getDocument());
        } catch (Exception e)
        {
            throw new YFCException(e);
        }
        ctx.setApiTemplate("getOrderDetails", (Document)origTemp);
        
        YFCDocument oDoc = YFCDocument.getDocumentFor(outDoc);
        YFCElement oElem = oDoc.getDocumentElement();
        for(YFCDocument vDoc : rvInputList) {
            // TransactionInfo lost both keys on the edge; only the header key is set again here.
            for(YFCElement tiElem : vDoc.getDocumentElement().getElementsByTagName("TransactionInfo")) {
                tiElem.setAttribute("OrderHeaderKey", ohKey);
            }
            for(YFCElement tvrElem : vDoc.getDocumentElement().getElementsByTagName("TransactionViolationReference")) {
                String refIdentifier = tvrElem.getAttribute("ReferenceIdentifier");
                if(YFCCommon.isVoid(refIdentifier)) {
                    // nothing to map
                    continue;
                }
                String refName = tvrElem.getAttribute("ReferenceName");
                String identifier = null;
                // Example: a reference with identifier "2 : 1" takes the OrderLineKey of the new
                // order's line with PrimeLineNo 2 and SubLineNo 1. Matching is exact string
                // equality, separators included.
                if(YFCCommon.equals(refName, "OrderLineKey")) {
                    for(YFCElement olElem : oElem.getElementsByTagName("OrderLine")) {
                        identifier = getOrderLineIdentifier(olElem);
                        if(YFCCommon.equals(identifier, refIdentifier)) {
                            //set reference value to oderlinekey
                            tvrElem.setAttribute("ReferenceValue", olElem.getAttribute("OrderLineKey"));
                            break;
                        }
                    }
                }
                else if(YFCCommon.equals(refName, "PaymentKey")) {
                    for(YFCElement pmElem : oElem.getElementsByTagName("PaymentMethod")) {
                        identifier = getPaymentMethodIdentifier(pmElem);
                        if(YFCCommon.equals(identifier, refIdentifier)) {
                            //set reference value to pmekey
                            tvrElem.setAttribute("ReferenceValue", pmElem.getAttribute("PaymentKey"));
                            break;
                        }
                    }
                }
                else if(YFCCommon.equals(refName, "ChargeTransactionKey")) {
                    // Charge references are matched against ChargeTransactionDetail elements,
                    // whose amount part depends on ChargeType as built in
                    // getChargeTransactionIdentifier.
                    for(YFCElement ctdElem : oElem.getElementsByTagName("ChargeTransactionDetail")) {
                        identifier = getChargeTransactionIdentifier(ctdElem);
                        if(YFCCommon.equals(identifier, refIdentifier)) {
                            //set reference value to ctdkey
                            tvrElem.setAttribute("ReferenceValue", ctdElem.getAttribute("ChargeTransactionKey"));
                            break;
                        }
                    }
                }
                tvrElem.removeAttribute("ReferenceIdentifier");
            }
        }
        
    }

    /**
     * Reply to the edge: the order's OrderNo, DocumentType and EnterpriseCode, plus an
     * EdgeDeploymentID attribute holding the TagId found in the request, which is empty when none
     * was found.
     */
    private YFCDocument prepareSuccessMessage(YFSContext ctx, YFCElement oElem, 
                                              String edgeId) {
        YFCDocument msgDoc = prepareOrderMessage(ctx, oElem);
        YFCElement mElem = msgDoc.getDocumentElement();
        mElem.setAttribute(EDGE_ID_TAG_TYPE, edgeId);
        
        if(YFCLogManager.verboseEnabled) {
            cat.verbose("SuccessMessage:"+YFCLogUtil.toString(msgDoc));
        }
        return msgDoc;
    }

    /**
     * Builds an Order element with OrderNo, DocumentType and EnterpriseCode. Values present on
     * oElem are kept; if any is blank, one getOrderDetails call by OrderHeaderKey fills only the
     * blank ones. For example, an input with OrderNo and EnterpriseCode but no DocumentType keeps
     * both and takes DocumentType from the stored order.
     */
    private YFCDocument prepareOrderMessage(YFSContext ctx, YFCElement oElem) {
        YFCDocument msgDoc = YFCDocument.createDocument("Order");
        YFCElement mElem = msgDoc.getDocumentElement();        

        //oElem could be merged input element for createOrder/changeOrder
        String orderNo = oElem.getAttribute("OrderNo");
        String docType = oElem.getAttribute("DocumentType");
        String entCode = oElem.getAttribute("EnterpriseCode");
        
        if(YFCCommon.isVoid(orderNo) || YFCCommon.isVoid(docType) || YFCCommon.isVoid(entCode)) {
            String ohKey = oElem.getAttribute("OrderHeaderKey");
            // The lookup input carries its own Template element naming the three attributes wanted
            // back.
            YFCDocument ipDoc = YFCDocument.getDocumentFor("<Order><Template><Order OrderNo=\"\" DocumentType=\"\" EnterpriseCode=\"\"/></Template></Order>");
            ipDoc.getDocumentElement().setAttribute("OrderHeaderKey", String.valueOf(ohKey));
            try
            {
                YFCDocument oDoc = YFCDocument.getDocumentFor(YIFClientFactory.getInstance().getLocalApi().invoke(ctx, "getOrderDetails", ipDoc.getDocument()));
                if(YFCCommon.isVoid(orderNo)) {
                    orderNo = oDoc.getDocumentElement().getAttribute("OrderNo");
                }
                if(YFCCommon.isVoid(docType)) {
                    docType = oDoc.getDocumentElement().getAttribute("DocumentType");
                }
                if(YFCCommon.isVoid(entCode)){
                    entCode = oDoc.getDocumentElement().getAttribute("EnterpriseCode");
                }
            } catch (Exception e)
            {
                throw new YFCException(e);
            }
            
        }
        mElem.setAttribute("OrderNo", orderNo);
        mElem.setAttribute("DocumentType", docType);
        mElem.setAttribute("EnterpriseCode",entCode);
        
        return msgDoc;
    }


    //Synchronizing on edge
    
    
    public Document markOrderSynched(YFSEnvironment env, Document inDoc)
    {
        // Moves the order named by the input's OrderNo, EnterpriseCode and DocumentType through
        // changeOrderStatus and returns that API's output; other input attributes are not read.
        cat.beginTimer("markOrderSynched");

        if(YFCLogManager.verboseEnabled)
         {
             cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(inDoc));
         }
        try
        {          
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement inpElem = inpDoc.getDocumentElement();       
            YFCDocument input=YFCDocument.createDocument("OrderStatusChange");
            YFCElement inputlem=input.getDocumentElement();

            String orderNo = inpElem.getAttribute("OrderNo");
            inputlem.setAttribute("OrderNo", orderNo);
            inputlem.setAttribute("EnterpriseCode", inpElem.getAttribute("EnterpriseCode"));
            inputlem.setAttribute("DocumentType", inpElem.getAttribute("DocumentType"));
            // BaseDropStatus and the transaction are fixed values. The transaction is chosen by
            // document type: SYNCH.0003.ex for 0003, and SYNCH.0001.ex for every other type, blank
            // included.
            inputlem.setAttribute("ChangeForAllAvailableQty", "Y");
            inputlem.setAttribute("BaseDropStatus", "1100.100");
            if (YFCCommon.equals(inpElem.getAttribute("DocumentType"), "0003")) 
              inputlem.setAttribute("TransactionId", "SYNCH.0003.ex");   
            else
                inputlem.setAttribute("TransactionId", "SYNCH.0001.ex");   
            
            if(YFCLogManager.verboseEnabled) {
                cat.verbose("ChangeOrderStatus:"+YFCLogUtil.toString(inDoc));
            }
            
            Document outDoc = null;
            try
            {
                outDoc=  YIFClientFactory.getInstance().getLocalApi().invoke(env, "changeOrderStatus",input.getDocument());
            } catch (Exception e)
            {
                throw new YFCException(e);
            } 

            return outDoc;
        }
        finally {
            cat.endTimer("markOrderSynched");
        }

    }
    
    /**
     * Returns the input document unchanged, only timing the call and logging it when verbose
     * logging is on.
     */
    public Document passThroughForSynch(YFSEnvironment env, Document inDoc)
    {
        cat.beginTimer("passThroughForSynch");

        if(YFCLogManager.verboseEnabled)
         {
             cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(inDoc));
         }
        
        //do nothing here
        
        cat.endTimer("passThroughForSynch");
        
        return inDoc;
    }

}
