/*
 * Applies a trading partner's response to an order negotiation: each Negotiation element in the
 * input names an order, whose header terms and line responses are written onto the loaded order
 * header and lines before manage order runs and the lines' statuses are moved.
 * processReceiveOrderNegotiation loops over the negotiations, processNegotiation handles one
 * order, and line work flows from processNegotiationLines through processNegotiationLine and
 * processNegotiatedLineResp into the no-split, split, substitute and cancel helpers. Those helpers
 * record changes as modified schedules, ToStatus and quantity changes on the line, SplitLine XML
 * elements, or new base lines. Two instance fields carry state across calls: the transaction id,
 * set per order, and the valid status list, which readValidOrderStatusList replaces. The id must
 * be set before that list is read, and the list must be read before any line status lookup.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderCancellations;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Negotiable_Hdr_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiable_Line_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiable_Hdr_Attr;
import com.pelmevel.shared.dbi.YFS_Negotiable_Line_Attr;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * PURPOSE : This class receives and interprets response from the 
 *   trading partner for an Order Negotiation. The Action 
 *   could be to Accept, Cancel or Change the Order. Depending 
 *   on the action the order lines are changed, split or cancelled
 *   and the order is then processed by manage order.
 */
 
public class YFSReceiveOrderNegotiation extends YFCObject implements YFSAPILiterals, YFSConsts,YFSErrors,YFSStatusDefns,YFSTransactionEvents 
    {


    /**
     * Shared class logger; every method opens a named timer on it and closes the timer in a
     * finally block, so timings are recorded even when an exception escapes.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance (YFSReceiveOrderNegotiation.class);


    /**
     * Status records of the current order that are valid for the receive transaction.
     * readValidOrderStatusList replaces the whole list rather than adding to it, and
     * getValidLineStatusList cuts it down per line, so its contents always reflect the last order
     * read.
     */
    List _colValidOrderStatusList = new ArrayList();

    /**
     * Receive-negotiation transaction id of the order being processed, set in processNegotiation.
     * The pickup status lookup and both event methods read it. If a failure happens before any
     * header is loaded, the failure event is checked against the initial empty value.
     */
    String _sTransactionId = "";


    /**
     * Holds no setup beyond a debug log; the two fields get their real values per order during
     * processing.
     */
    public YFSReceiveOrderNegotiation() {
        cat.debug("YFSReceiveOrderNegotiation");
    }
    
    /**
     * Command line entry: builds a context, loads the template document through getDoc, runs it
     * through processReceiveOrderNegotiation, and commits only after processing returns normally.
     */
    public static void main(String[] args) throws Exception {
    	
    	YFSContext oEnv = new YCPContext("PUBLISH_NEGOTIATION","PUBLISH_NEGOTIATION");
    	YFSReceiveOrderNegotiation oOrdNeg = new YFSReceiveOrderNegotiation();
    	YFCDocument outDoc = oOrdNeg.getDoc(oEnv);
    	try {
			// Any exception leaves the method before the commit below, so a failed run commits
			// nothing through this path.
			oOrdNeg.processReceiveOrderNegotiation(oEnv, outDoc);
		} catch (Exception e) {
			throw e;
		}
		oEnv.commit();
	}
    
    /**
     * Loads the negotiation details template from base_templates/xml under the application path
     * and parses it into a document. Both branches of the existence test open the same path, so a
     * missing file surfaces when FileReader opens it, and the resulting exception is wrapped in a
     * YFCException.
     */
    public YFCDocument getDoc(YFSContext oEnv)
	{
    	String sCheckFile = oEnv.getAppPath()+"/base_templates/xml/YFS_getNegotiationDetails_Output.xml";
    	String sLine = "";
		StringBuffer sbTemplateXml = new StringBuffer("");
		File fTemplateFile = null;
		YFCDocument outDoc = null;
		try
		{
			File fCheckFile = new File(sCheckFile);
			if (fCheckFile.exists())
			{
				fTemplateFile = new File(sCheckFile);
				
			}
			
			else
			{
				fTemplateFile = new File(sCheckFile);
				
			}
		
			BufferedReader bufRead = new BufferedReader(new FileReader(fTemplateFile));
		
			// Read the file into a String Buffer
		
			while((sLine = bufRead.readLine()) != null)
			{
				sbTemplateXml.append(sLine);
			}
    	
    	outDoc = YFCDocument.parse(sbTemplateXml.toString());
			
			
		  return outDoc;
		}
		catch (Exception e)
		{
			// Covers read and parse failures alike: the trace is printed, then the cause is
			// wrapped so callers only see YFCException.
			e.printStackTrace();
			throw new YFCException(e);
		}
		
		
		
	}

    /**
     *  Enter the processing level and Key (could be Order Header Key or Line Key)
     *  It then spins through the different elements and writes them to the DB
     *
     *  @param oEnv the context of a single execution 
     *  @param inDoc  inDoc is the output from the SPI getOrderNegotiationDetails 
    */
    public void YFSReceiveOrderNegotiation(
        YFSContext oEnv,
        YFCDocument inDoc
        ) throws YFCException {
        // Has the class's name but a void return type, so it is an ordinary method and not a
        // constructor; it delegates and discards the boolean result.
        processReceiveOrderNegotiation(oEnv,inDoc);
        }


    /**
     *  It does the same as above.
     *
     *  @param oEnv the context of a single execution 
     */
    public boolean processReceiveOrderNegotiation(YFSContext oEnv, YFCDocument inDoc)
        throws YFCException
        {
        
        // Each Negotiation child of the root is processed in document order. A null root processes
        // nothing and still returns true.
        cat.beginTimer("processReceiveOrderNegotiation");


        // Starts empty so that a failure before any order completes still hands the failure event
        // a buffer. After each completed order it holds that order's header buffer.
        YFCDataBuf oOrderHeaderBuf = new YFCDataBuf();
        try {
            YFCElement rootNode = inDoc.getDocumentElement();
            YFCNodeList oNegotiationList = null;
            YFCElement oNegotiation = null;
            // Never assigned, so workflow completion is always registered with a null queue.
            YFS_Task_Queue oQueue = null;
            if (rootNode != null) {
                oNegotiationList = rootNode.getElementsByTagName("Negotiation");
                for (int i=0; i < oNegotiationList.getLength(); i++) {
                    oNegotiation = (YFCElement )oNegotiationList.item(i);
                    // A fresh message list for each negotiation; moveStatus fills it through
                    // moveOrderLineToDropStatus, and it is then wrapped in the workflow message
                    // data for registration.
                    List colWorkFlowMessageLine = new ArrayList();
                    YFS_Order_Header oOrderHeader = processNegotiation(oEnv,oNegotiation,colWorkFlowMessageLine);
                    List colPipeLine = new ArrayList();
                    YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
                    oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
                    YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, colPipeLine, false);
                    // The buffer is refreshed only after an order completes, so a failure on a
                    // later negotiation raises its event with the previous order's buffer.
                    oOrderHeaderBuf = oOrderHeader.getOrderHeaderBuf(oEnv);
                    raiseOnSuccessEvent(oEnv, oOrderHeaderBuf);
                    }
                }
            }
        catch(YFCException ex) {
            // Only YFCException triggers the failure event; other exception types bypass it. The
            // exception is rethrown afterwards, so earlier orders' work in the same context is not
            // committed by main.
            raiseOnFailureEvent(oEnv,inDoc, oOrderHeaderBuf);
            throw ex;
            }
        finally {
            cat.endTimer("processReceiveOrderNegotiation");
            }


        // Reached only when no exception escapes; every failure is reported by throwing, not by
        // returning false.
        return true;
        }



    /**
     *  This method spins through other elements of the output
     *  of the transaction getOrderNegotiationDetails, as well as other
     *  database tables
     *
     *  @param oEnv the context of a single execution 
     *  @param oNegotiation the Negotiation element to process
     */
    private YFS_Order_Header processNegotiation(YFSContext oEnv, YFCElement oNegotiation, List colWorkFlowMessageLine) throws YFCException {
        cat.beginTimer("processNegotiation");


        try {
            YFCElement oNegotiationHdrRespNode = null;
            YFCNodeList oNegotiationLineRespNodeList = null;
            YFCElement oNegotiationLineRespNode = null;
            YFCElement oNegotiationLinesNode = null;
            YFS_Order_Header oOrderHeader = null;
            String sHeaderEntity = "";
            String sOrderHeaderKey = "";
            if (oNegotiation != null) {
                sHeaderEntity = oNegotiation.getAttribute("HeaderEntity");
                if (!sHeaderEntity.toUpperCase().equals("ORDER")) {
                    YFCException yex = new YFCException("YFS10190");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiation");
                    yex.setAttribute("ProcessingLevel",sHeaderEntity);
                    throw yex;
                    }
                sOrderHeaderKey = oNegotiation.getAttribute("HeaderEntityKey");
                if(isVoid(sOrderHeaderKey)) {
                    YFCException yex = new YFCException("YFS10295");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiation");
                    yex.setAttribute("OrderHeaderKey","");
                    throw yex;
                    }
                oOrderHeader = getOrderHeaderFromKey(oEnv,sOrderHeaderKey);
                if (oOrderHeader == null) {
                    YFCException yex = new YFCException("YFS10126");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiation");
                    yex.setAttribute("OrderHeaderKey",sOrderHeaderKey);
                    throw yex;
                    }
                // Must precede readValidOrderStatusList, which passes this id to the pickup status
                // lookup.
                _sTransactionId = oOrderHeader.getReceiveOrderNegTransactionId(oEnv);
                // Fills the shared valid status list used by every line in
                // processNegotiationLines.
                readValidOrderStatusList(oEnv,oOrderHeader);
                // Either child may be absent; the header and line handlers each treat a null node
                // as nothing to apply.
                oNegotiationHdrRespNode = oNegotiation.getChildElement("NegotiatedHeaderResponse");
                processNegotiationHeader(oEnv,oNegotiation,oOrderHeader,oNegotiationHdrRespNode);
                oNegotiationLinesNode = oNegotiation.getChildElement("NegotiationLines");
                processNegotiationLines(oEnv,oOrderHeader,oNegotiationLinesNode);

                // The header is flagged Y only for the manage order call and set back to N after
                // it; the flag is not reset if processManageOrder throws.
                oOrderHeader.setInternal_App("Y");
                YFSManageOrder oMO = new YFSManageOrder();
                oMO.processManageOrder(oEnv,oOrderHeader);
                oOrderHeader.setInternal_App("N");
                // Runs after manage order so that the status move reads the header's status
                // collection as it stands at that point.
                moveOrderLineToDropStatus(oEnv, oOrderHeader,colWorkFlowMessageLine);
                }
            return oOrderHeader;
        }
        finally {
            cat.endTimer("processNegotiation");
            }



        }
    
    /**
     * Applies negotiated header terms. The order must have a negotiation rule (else YFS10295); the
     * rule selects which header attributes may change. Only a header response whose ResponseAction
     * is 1500 and that has a HeaderTerms child changes the header; any other action, or a missing
     * response, leaves the header as it was.
     */
    private void processNegotiationHeader(YFSContext oEnv, YFCElement oNegotiation,
        YFS_Order_Header oOrderHeader, YFCElement HdrNode) throws YFCException {
        cat.beginTimer("processNegotiationHeader");


        try {
            String tmp = "";
            String sHdrAction = "";
            String sNegotiationRule = "";
            String sModificationType = "";
            YFCElement oHeaderTerms = null;
            List HdrAttrNameList = new ArrayList();
            
            sNegotiationRule = oOrderHeader.getOrderNegotiationRule(oEnv);
            if(isVoid(sNegotiationRule))
            {
            	YFCException yex = new YFCException("YFS10295");
                yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiationLine");
                yex.setAttribute("NegotiationRule","");
                throw yex;
            }
            // The driver date from document parameters decides whether ShipDate or DeliveryDate
            // stays in the allowed list; see populateNegotiableHdrAttrs.
            HdrAttrNameList = populateNegotiableHdrAttrs(oEnv,sNegotiationRule,
            		oOrderHeader.getDriverDateFromDocParams());


             if (HdrNode != null) {
                 sHdrAction = HdrNode.getAttribute("ResponseAction"); 
                 if (sHdrAction.toUpperCase().equals("1500")) {
                     oHeaderTerms = HdrNode.getChildElement("HeaderTerms"); 
                     if(oHeaderTerms!=null)
                     {
                     	modifyOtherHeaderAttributes(oEnv,oNegotiation, oOrderHeader, HdrAttrNameList, oHeaderTerms);                    
                     	
                     }
                     
                     }
                 }
             }
        finally {
            cat.endTimer("processNegotiationHeader");
            }
        }

    /**
     *  This method loads the Order Header for the given key
     *
     *  @param oEnv the context of a single execution 
     */
    private YFS_Order_Header getOrderHeaderFromKey(YFSContext oEnv, 
        String sOrderHeaderKey) throws YFCException {
            cat.beginTimer("getOrderHeaderFromKey");


            try {
                // Loads by header key alone, with empty strings for the other two identifiers and
                // the WAIT option; a null result is turned into YFS10126 by the caller.
                YFS_Order_Header sHdrObj = YFSSuperOrderManager.getOrderHeader(oEnv,"","",sOrderHeaderKey,"WAIT",null);
                return sHdrObj;


                }
            finally {
                cat.endTimer("getOrderHeaderFromKey");
                }
                
            }
    
    /**
     * Returns the names of header attributes the rule allows to be negotiated. The query has no
     * row limit. ShipDate is kept only when the driver date is "01", DeliveryDate only when it is
     * "02", and every other name is kept. Example: rows ShipDate, DeliveryDate and PaymentTerms
     * with driver date "02" give [DeliveryDate, PaymentTerms]. Duplicate rows stay duplicated.
     */
    private List populateNegotiableHdrAttrs(YFSContext oEnv, 
            String sNegotiationRule, String sDriverDate) throws YFCException {
        cat.beginTimer("populateNegotiableHdrAttrs");

        try {
        	List tmpList = new ArrayList();
        	List AttrNames = new ArrayList();
        	YFS_Negotiable_Hdr_Attr tmpHdrAttr = YFS_Negotiable_Hdr_Attr.newInstance(oEnv);
        	PLTQueryBuilder qry = new PLTQueryBuilder();
        	qry.appendString("NEGOTIATION_RULE_KEY","=",sNegotiationRule);
        	tmpList = YFS_Negotiable_Hdr_AttrDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
        	for(int j = 0;j < tmpList.size();j++)
            {
                // The instance made before the loop is replaced on the first pass; each row is a
                // negotiable header attribute record.
                tmpHdrAttr = (YFS_Negotiable_Hdr_Attr)tmpList.get(j);
                
                if(YFCUtils.equals(tmpHdrAttr.getAttribute_Name(),"ShipDate"))
                {
                	if(YFCUtils.equals(sDriverDate,"01"))
                	{
                		AttrNames.add(tmpHdrAttr.getAttribute_Name());
                	}
                }
                else if (YFCUtils.equals(tmpHdrAttr.getAttribute_Name(),"DeliveryDate"))
                {
                	if(YFCUtils.equals(sDriverDate,"02"))
                	{
                		AttrNames.add(tmpHdrAttr.getAttribute_Name());
                	}
                }
                else
                {
                	AttrNames.add(tmpHdrAttr.getAttribute_Name());
                }
                
                
            }
        	return AttrNames;       	
        }
        finally {
            cat.endTimer("populateNegotiableHdrAttrs");
            }
        
    }
    
    /**
     * Same filtering as the header version, but it returns the attribute records themselves rather
     * than their names. modifyOtherLineAttributes casts each entry back to
     * YFS_Negotiable_Line_Attr, so the two lists cannot be swapped.
     */
    private List populateNegotiableLineAttrs(YFSContext oEnv, 
                String sNegotiationRule, String sDriverDate) throws YFCException {
            cat.beginTimer("populateNegotiableLineAttrs");

            try {
            	List tmpList = new ArrayList();
            	List AttrNames = new ArrayList();
            	YFS_Negotiable_Line_Attr tmpLineAttr = YFS_Negotiable_Line_Attr.newInstance(oEnv);
            	PLTQueryBuilder qry = new PLTQueryBuilder();
            	qry.appendString("NEGOTIATION_RULE_KEY","=",sNegotiationRule);
            	tmpList = YFS_Negotiable_Line_AttrDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            	for(int j = 0;j < tmpList.size();j++)
                {
                    tmpLineAttr = (YFS_Negotiable_Line_Attr)tmpList.get(j);
                    
                    if(YFCUtils.equals(tmpLineAttr.getAttribute_Name(),"ShipDate"))
                    {
                    	if(YFCUtils.equals(sDriverDate,"01"))
                    	{
                    		AttrNames.add(tmpLineAttr);
                    	}
                    }
                    else if (YFCUtils.equals(tmpLineAttr.getAttribute_Name(),"DeliveryDate"))
                    {
                    	if(YFCUtils.equals(sDriverDate,"02"))
                    	{
                    		AttrNames.add(tmpLineAttr);
                    	}
                    }
                    else
                    {
                    	AttrNames.add(tmpLineAttr);
                    }
                    
                }
            	return AttrNames;       	
            }
            finally {
                cat.endTimer("populateNegotiableLineAttrs");
    }
            
        }
    /**
     *  This method is for processing the Line Attributes and checks
     *  Line Negotiation Rules for the negotiation
     *
     *  @param oEnv the context of a single execution 
     */
    private void processNegotiationLines(YFSContext oEnv, 
        YFS_Order_Header oOrderHeader, YFCElement oNegotiatedLines) throws YFCException {
            cat.beginTimer("processNegotiationLines");


            try {
                String sLineKey = "";
                String sLineEntity = "";
                List tmpLineList = null;
                YFCNodeList oNegotiationLineList=null;
                YFCElement oNegotiationLineResp = null;
                YFCElement oNegotiationLine = null;
                if (oNegotiatedLines != null) {
                    oNegotiationLineList = oNegotiatedLines.getElementsByTagName("NegotiationLine");
                    // Always a new list, so the null test below passes; a rule with no line
                    // attributes still validates each line and applies quantity and cancel changes
                    // without copying terms.
                    tmpLineList = populateNegotiableLineAttrs(oEnv,oOrderHeader.getOrderNegotiationRule(oEnv),oOrderHeader.getDriverDateFromDocParams());
                    if(tmpLineList!=null)
                    {
	                    for (int k=0; k<oNegotiationLineList.getLength(); k++) {
	                    	 	oNegotiationLine = (YFCElement )oNegotiationLineList.item(k);
	                         processNegotiationLine(oEnv,oNegotiationLine,oOrderHeader,tmpLineList);
	                        }
                    }
                            
                    }
                }
            finally {
                cat.endTimer("processNegotiationLines");
                }


            }


    /**
     *  Processes the Line Attributes from the getOrderNegotiationDetails
     *  API. It validates the line quantity and applies the negotiated
     *  line response.
     *
     *  @param oEnv the context of a single execution 
     */
    private void processNegotiationLine(YFSContext oEnv, 
        YFCElement oNegotiationLine, 
        YFS_Order_Header oOrderHeader, 
        List tmpLineList
        ) throws YFCException {
        cat.beginTimer("processNegotiationLine");


        try {
            String sLineKey = "";
            String sLineEntity = "";
            YFS_Order_Line oLineObj = null;
            YFS_Order_Line oOrigLineObj = null;
            String sApplicationAction = "";
            YFCElement oNegotiatedLineResp = null;
            if (oNegotiationLine != null) {
                sLineEntity = oNegotiationLine.getAttribute("LineEntity");
                if (!sLineEntity.toUpperCase().equals("ORDER_LINE")) {
                    YFCException yex = new YFCException("YFS10190");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiationLine");
                    yex.setAttribute("LineEntity",sLineEntity);
                    throw yex;
                    }
                sLineKey = oNegotiationLine.getAttribute("LineEntityKey");
                if(isVoid(sLineKey)) {
                    YFCException yex = new YFCException("YFS10295");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiationLine");
                    yex.setAttribute("OrderLineKey","");
                    throw yex;
                    }
                oLineObj = oOrderHeader.getOrderLine(oEnv,sLineKey,0l,0l);
                if(oLineObj == null) {
                    YFCException yex = new YFCException("YFS10190");
                    yex.setAttribute("YFSReceiveOrderNegotiation","processNegotiationLine");
                    yex.setAttribute("OrderLineKey",sLineKey);
                    throw yex;
                    }
                oNegotiatedLineResp = oNegotiationLine.getChildElement("NegotiatedLineResponse");
                // Statuses of this line with nonzero quantity, in the order held by the shared
                // list; index 0 is used downstream as the line's first valid status.
                List colValidLineStatusList = getValidLineStatusList(oEnv,oLineObj,_colValidOrderStatusList);
                validateLineQuantity(oEnv, oLineObj, colValidLineStatusList, 
                                     oNegotiationLine.getDoubleAttribute("Quantity"));
                processNegotiatedLineResp(oEnv,oNegotiatedLineResp,oNegotiationLine,oOrderHeader,
                                                oLineObj, colValidLineStatusList, tmpLineList);


                }            
            }
        finally {
            cat.endTimer("processNegotiationLine");
            }
        }


    /**
     * Sums the quantities of the line's valid statuses and throws YFS10131 when that sum is below
     * the quantity recorded on the negotiation line. Example: statuses of 4 and 6 give 10; a
     * negotiated 12 fails, a negotiated 10 or 8 passes. An empty list sums to 0, so any positive
     * negotiated quantity fails.
     */
    private void validateLineQuantity(YFSContext oEnv, YFS_Order_Line oLineObj,
                                      List colValidLineStatusList,
                                      double dNegotiationQty) throws YFCException {
        cat.beginTimer("validateLineQuantity");
        double dLineQty  = 0d;
        try {
            for(int i = 0; i < colValidLineStatusList.size(); i++) {
                dLineQty += ((YFS_Order_Release_Status)colValidLineStatusList.get(i)).getStatus_Quantity();
                }
            if (dLineQty < dNegotiationQty) {
                YFCException yex = new YFCException("YFS10131");
                yex.setAttribute("YFSReceiveOrderNegotiation","validateLineQuantity");
                yex.setAttribute("LineEntityKey", oLineObj.getOrder_Line_Key()); 
                yex.setAttribute("More_Info","Order line quantity changed after negotiation was created.");
                yex.setAttribute("Order Line Quantity :", String.valueOf(dLineQty));
                yex.setAttribute("Negotiation Line Quantity :", String.valueOf(dNegotiationQty));
                throw yex;
                }
            }
        finally {
            cat.endTimer("validateLineQuantity");
            }
        }    
    
        
    
    /**
     * Dispatches one line response by ResponseAction, upper-cased first. With a LineTerms child,
     * 1500 (accept) takes the no-split path for exactly one LineTermsDetail, the split path for
     * several, and throws YFS10295 for none. 1400 (cancel) cancels the whole negotiated quantity,
     * and any other action throws YFS10190. A missing response or missing LineTerms changes
     * nothing, even for 1400.
     */
    private void processNegotiatedLineResp(YFSContext oEnv,
                                           YFCElement oNegotiatedLineResp,
                                           YFCElement oNegotiationLine,
                                           YFS_Order_Header oOrderHeader,
                                           YFS_Order_Line oLineObj,
                                           List colValidLineStatusList, 
                                           List tmpLineList) throws YFCException{
		cat.beginTimer("processNegotiatedLineResp");


		try {
			String sRespAction = "";
			String sApplicationAction = "";
			YFCElement oLineTerms = null;
			YFCNodeList oLineTermsDetailList = null;
			YFCElement oLineTermsDetail = null;
			// The quantity on the negotiation line, not the line's current ordered quantity, is
			// what a cancel removes.
			double dOrigQuantity = oNegotiationLine
					.getDoubleAttribute("Quantity");
			if (oNegotiatedLineResp != null) {


				sRespAction = oNegotiatedLineResp.getAttribute("ResponseAction");


				if (!isVoid(sRespAction)) {
					sRespAction = sRespAction.toUpperCase();
				}
				sApplicationAction = oNegotiationLine
						.getAttribute("ApplicationAction");
				if (!isVoid(sApplicationAction)) {
					sApplicationAction = sApplicationAction.toUpperCase();
				}


				oLineTerms = oNegotiatedLineResp.getChildElement("LineTerms");
				if (oLineTerms != null) {


					oLineTermsDetailList = oLineTerms
							.getElementsByTagName("LineTermsDetail");


					// An empty action was not upper-cased above and matches neither value, so it
					// ends in the YFS10190 branch.
					if (sRespAction.equals("1500")) {
						//accept
						if (oLineTermsDetailList.getLength() == 1) {
							oLineTermsDetail = (YFCElement) oLineTermsDetailList
									.item(0);
							processNoSplitLine(oEnv, oLineTermsDetail,
									oOrderHeader, oLineObj, oNegotiationLine,
									colValidLineStatusList, tmpLineList);
						} else if (oLineTermsDetailList.getLength() > 1) {
							processSplitLine(oEnv, oOrderHeader, oLineObj,
									oLineTermsDetailList, oNegotiationLine,
									colValidLineStatusList, tmpLineList);
						} else {
							YFCException yex = new YFCException("YFS10295");
							yex.setAttribute("YFSReceiveOrderNegotiation",
									"processNegotiationLine");
							yex.setAttribute("LineTermsDetail Node is Empty",
									"");
							throw yex;
						}


					} else if (sRespAction.equals("1400")) {
						//cancel
						cancelLineQty(oEnv, colValidLineStatusList,
								dOrigQuantity, oOrderHeader, oLineObj,
								"CANCEL");
					} else {
						YFCException yex = new YFCException("YFS10190");
						yex.setAttribute("YFSReceiveOrderNegotiation",
								"processNegotiatedLineResp");
						yex.setAttribute("ACCEPT", sRespAction);
						throw yex;
					}
				}
			}
		} finally {
			cat.endTimer("processNegotiatedLineResp");
		}
	}
    
    /**
     * Returns true when the item, unit of measure or product class in the terms detail differs
     * from the line's. Line values are trimmed, detail values are not, and a null detail value
     * counts as empty. Example: line item "A1 " with detail "A1" and equal UOM and class gives
     * false; detail " A1" gives true.
     */
    private boolean checkIfLineIsSubstituted(YFS_Order_Line oLineObj, 
                                             YFCElement oLineTermsDetail) throws YFCException {
        cat.beginTimer("checkIfLineIsSubstituted");


        try {
            boolean bIsSubstituted = false;
            String sOrigItemID = oLineObj.getItem_Id().trim();
            String sOrigUOM = oLineObj.getUom().trim();
            String sOrigProductClass = oLineObj.getProduct_Class().trim();
            String sNegotiatedItemID = oLineTermsDetail.getAttribute("ItemID");
            String sNegotiatedUOM = oLineTermsDetail.getAttribute("UnitOfMeasure");
            String sNegotiatedProductClass = oLineTermsDetail.getAttribute("ProductClass");
            if (sNegotiatedItemID == null)
                sNegotiatedItemID = "";
            if (sNegotiatedUOM == null)
                sNegotiatedUOM = "";
            if (sNegotiatedProductClass == null)
                sNegotiatedProductClass = "";
            if (sOrigItemID.equals(sNegotiatedItemID) && 
                sOrigUOM.equals(sNegotiatedUOM) &&
                sOrigProductClass.equals(sNegotiatedProductClass)) {
                bIsSubstituted = false;
                }
            else {
                bIsSubstituted = true;
                }
            return bIsSubstituted;


            }
        finally {
            cat.endTimer("checkIfLineIsSubstituted");
            }


        }
                                             
                                             
    
    
    
    /**
     * Rebuilds the shared valid status list: the order's status collection gives its unique
     * pipelines, the pickup statuses for those pipelines under the current transaction id are
     * fetched, and the collection is filtered against them. The result replaces the field, so it
     * must run again after anything changes the order's statuses.
     */
    private void readValidOrderStatusList(YFSContext oEnv, YFS_Order_Header oOrderHeader) throws YFCException
    {
		cat.beginTimer("readValidOrderStatusList");

			try
			{
				List colOrderStatus = new ArrayList();
				List colPipeLineKeys = new ArrayList();
				List colPipeLine = new ArrayList();
				List colPipeLinePickupStatus = new ArrayList();
				colOrderStatus = oOrderHeader.getStatusCollection();
				colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colOrderStatus);
				colPipeLinePickupStatus	= YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, colPipeLine, _sTransactionId);
				_colValidOrderStatusList = YFSOrderStatusManager.getValidStatusCollection(colOrderStatus, colPipeLinePickupStatus);
			}
			finally
			{
				cat.endTimer("readValidOrderStatusList");
			}

		}    


    /**
     * Removes dQuantity from the line: the ordered quantity drops by the full amount, the line
     * action is set, and negative schedule changes are built by consuming the valid statuses in
     * list order. Example: statuses A 3 and B 5 with 4 to cancel give schedules A -3 and B -1. If
     * the statuses hold less than dQuantity, the loop ends when they run out, so the schedules
     * cover less than the ordered-quantity drop: statuses totalling 5 with 7 to cancel give -5 in
     * schedules and -7 on the line.
     */
    private void cancelLineQty(YFSContext oEnv, List colValidLineStatusList, double dQuantity, 
        YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, String sAction) throws YFCException {
        cat.beginTimer("cancelLineQty");


        try {
            double cancelQty = dQuantity;
            double dStatusQty = 0d;


            YFS_Order_Release_Status oTmpLineStatus = null;


            List scheduleList = new ArrayList();


            // The whole amount comes off the ordered quantity before any status is consumed,
            // independent of how much the schedules below cover.
            oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty()-dQuantity);
            oOrderLine.setAction(sAction);


            //Work on copies of the statuses so the originals are not reduced


            List colTmpStatusList = new ArrayList();


            for( int i=0; i<colValidLineStatusList.size(); i++ ) {
                YFS_Order_Release_Status oStatus = YFS_Order_Release_Status.newInstance(oEnv);
                oStatus.copyFrom((YFS_Order_Release_Status)colValidLineStatusList.get(i));
                colTmpStatusList.add(oStatus);
            }


            // Each pass takes the first remaining status copy; a status smaller than or equal to
            // what is left is consumed whole, otherwise it is reduced and the cancel quantity
            // drops to zero.
            while ( ( colTmpStatusList.size() > 0 ) && YFCDoubleUtils.greaterThan(cancelQty,0)) {
                oTmpLineStatus = (YFS_Order_Release_Status)colTmpStatusList.get(0);
                dStatusQty = oTmpLineStatus.getStatus_Quantity();
                YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
                oSchedule.setStatus(oTmpLineStatus.getStatus());
                if (cancelQty < dStatusQty) {
                    oSchedule.setChange_In_Quantity(-1*cancelQty);
                    oTmpLineStatus.setStatus_Quantity(dStatusQty-cancelQty);
                    cancelQty = 0;
                    // The partly consumed copy goes to the end of the list, but cancelQty is now
                    // zero, so the loop ends on the next test and the reordering does not change
                    // the result.
                    colTmpStatusList.remove(0);
                    colTmpStatusList.add(oTmpLineStatus);
                }
                else {
                    oSchedule.setChange_In_Quantity(-1*dStatusQty);
                    cancelQty = cancelQty-dStatusQty;
                    colTmpStatusList.remove(0);
                    }
                scheduleList.add(oSchedule);
                }


            // The collected schedules are handed to the line for processing by manage order;
            // nothing is written to the status records here.
            oOrderLine.setModifiedScheduleList(scheduleList);
            }
        finally {
            cat.endTimer("cancelLineQty");
            }


        }
                                  
    /**
     * Keeps the entries of the order's valid status list whose line key equals this line's key and
     * whose quantity is not zero, in their original order. An order with no matching entries gives
     * an empty list.
     */
    private List getValidLineStatusList(YFSContext oEnv,
                                        YFS_Order_Line oOrderLine, 
                                        List colValidOrderStatusList)
        throws YFCException 
        {
        cat.beginTimer("getValidLineStatusList");


        try {
            String sTmpLineKey="";
            YFS_Order_Release_Status oTmpStatus = null;
            List tmpList = new ArrayList();
            String sOrderLineKey = oOrderLine.getOrder_Line_Key();


            for (int i=0; i<colValidOrderStatusList.size(); i++) {
                oTmpStatus = (YFS_Order_Release_Status)colValidOrderStatusList.get(i);
                sTmpLineKey = oTmpStatus.getOrder_Line_Key();
                if (sTmpLineKey.equals(sOrderLineKey) && (!(oTmpStatus.getStatus_Quantity()==0))) {
                    tmpList.add(oTmpStatus);
                    }
                }
            return tmpList;
            }
        finally {
            cat.endTimer("getValidLineStatusList");
            }
        }


    /**
     * Handles an accepted response with one terms detail. If the detail names a different item,
     * UOM or product class, the line is replaced through processSubstituteLine. Otherwise the
     * terms are copied onto the line and the quantity is adjusted by the difference between detail
     * and negotiation quantities. Example: negotiated 10, detail 12 adds 2 to the ordered quantity
     * with ToStatus set to the first valid status; detail 7 cancels 3; detail 10 changes no
     * quantity.
     */
    private void processNoSplitLine(YFSContext oEnv,
                                    YFCElement oLineTermsDetail,
                                    YFS_Order_Header oOrderHeader,
                                    YFS_Order_Line oLineObj,
                                    YFCElement oNegotiationLine,
                                    List colValidLineStatusList,
                                    List tmpLineList) 
        throws YFCException {
        cat.beginTimer("processNoSplitLine");


        try {
            double OrigQuantity = oNegotiationLine.getDoubleAttribute("Quantity");
            double Quantity = oLineTermsDetail.getDoubleAttribute("Quantity");
            String sApplicationAction = "";
            sApplicationAction = oNegotiationLine.getAttribute("ApplicationAction");
            boolean bLineSubstituted = false;
            bLineSubstituted = checkIfLineIsSubstituted(oLineObj, oLineTermsDetail);
            YFS_Order_Release_Status oTmpStatus = null;
            if (bLineSubstituted) {
                // Index 0 requires at least one valid status; validateLineQuantity has already
                // failed for a positive negotiated quantity when the list is empty.
                oTmpStatus = (YFS_Order_Release_Status)colValidLineStatusList.get(0);
                processSubstituteLine(oEnv, oOrderHeader, oLineObj, colValidLineStatusList, tmpLineList,
                                      oNegotiationLine, oLineTermsDetail, OrigQuantity, Quantity, 
                                      oTmpStatus.getStatus());
                }
            else {
                modifyOtherLineAttributes(oEnv, tmpLineList, oLineTermsDetail,
                                          oNegotiationLine,oOrderHeader,oLineObj,null);
                if (OrigQuantity < Quantity) {
                    oTmpStatus = (YFS_Order_Release_Status)colValidLineStatusList.get(0);
                    oLineObj.setAttribute("ToStatus", oTmpStatus.getStatus());
                    oLineObj.setOrdered_Qty(oLineObj.getOrdered_Qty()+(Quantity-OrigQuantity));
                    }
                else if (OrigQuantity > Quantity){
                    cancelLineQty(oEnv, colValidLineStatusList, 
                              OrigQuantity - Quantity, 
                              oOrderHeader, oLineObj, "CANCEL");
                    }
                }
            }
        finally {
            cat.endTimer("processNoSplitLine");
            }
        }

    /**
     * Replaces the line with a substitute: a SplitLine for the new item is added with the detail's
     * quantity and the line's first valid status, then the whole negotiated quantity is cancelled
     * from the original line with action SPLIT. Example: 10 of item A negotiated and a detail of 8
     * of item B give a split line of 8 B and 10 cancelled from A.
     */
    private void processSubstituteLine(YFSContext oEnv,YFS_Order_Header oOrderHeader,
                                       YFS_Order_Line oLineObj, 
                                       List colValidLineStatusList, List tmpLineList, YFCElement oNegotiationLine,
                                       YFCElement oLineTermsDetail, double dOrigQuantity,
                                       double dNewQuantity, String sStatus)
        throws YFCException
        {
        cat.beginTimer("processSubstituteLine");


        try {
            processAddSplitLine(oEnv, oOrderHeader, oLineObj, tmpLineList, oNegotiationLine, oLineTermsDetail,
                                dNewQuantity, sStatus, true);
            cancelLineQty(oEnv, colValidLineStatusList, dOrigQuantity, oOrderHeader, 
                          oLineObj, "SPLIT");
            }
        finally {
            cat.endTimer("processSubstituteLine");
            }
        } 
    
    /**
     * Appends one SplitLine to the line's SplitLines element, creating that element on first use
     * in a new document with the negotiation document's locale so later split lines share it. The
     * Item and LinePriceInfo children are created before the terms are copied because
     * setSplitLineAttribute writes item and price values into them. Only the element receives
     * terms here; the line object is passed as null.
     */
    private void processAddSplitLine(YFSContext oEnv,
                                     YFS_Order_Header oOrderHeader,
                                     YFS_Order_Line oLineObj,
                                     List AttrNameList,
                                     YFCElement oNegotiationLine,
                                     YFCElement oLineTermsDetail,
                                     double dQuantity,
                                     String sStatus,
                                     boolean bLineSubstituted) throws YFCException
        {
        cat.beginTimer("processAddSplitLine");


        try {
            YFCElement eSplitLines = oLineObj.getSplitLineElement();
            if(eSplitLines == null)
            {
	            YFCDocument tmpDoc = YFCDocument.createDocument();
	            tmpDoc.setLocale(oNegotiationLine.getOwnerDocument().getLocale());
	            eSplitLines = tmpDoc.createElement("SplitLines");
	            oLineObj.setSplitLineElement(eSplitLines);
            }
            
            YFCElement eSplitLine = eSplitLines.getOwnerDocument().createElement("SplitLine");
            eSplitLines.appendChild(eSplitLine);
            
            YFCElement eItem = eSplitLines.getOwnerDocument().createElement("Item");
            eSplitLine.appendChild(eItem);
            
            YFCElement eLinePrice = eSplitLines.getOwnerDocument().createElement("LinePriceInfo");
            eSplitLine.appendChild(eLinePrice);            
            
            // The quantity and ToStatus come from the caller, not from the terms detail, so the
            // caller decides which status the new line starts in.
            eSplitLine.setAttribute("OrderedQty", dQuantity);
            eSplitLine.setAttribute("ToStatus", sStatus);
            modifyOtherLineAttributes(oEnv, AttrNameList, oLineTermsDetail,
                                      oNegotiationLine,oOrderHeader,null,eSplitLine);


            }    
        finally {
            cat.endTimer("processAddSplitLine");
            }
            
        
        }
    /**
     * Handles an accepted response with several terms details. The first pass looks only at the
     * first detail that keeps the original item and marks the quantity as reduced when it is below
     * the negotiated quantity. The second pass keeps that first same-item detail on the original
     * line and turns every other detail into a new line, either a SplitLine (reduced) or a copied
     * base line (not reduced). The original line is then cancelled down or raised to the quantity
     * it kept.
     */
    private void processSplitLine(YFSContext oEnv,
                                  YFS_Order_Header oOrderHeader,
                                  YFS_Order_Line oOrderLine,
                                  YFCNodeList oLineTermsDetailList,
                                  YFCElement oNegotiationLine,
                                  List colValidLineStatusList,
                                  List tmpLineAttrList)
        throws YFCException
        {
        cat.beginTimer("processSplitLine");


        try {
            boolean bLineSubstituted = false;
            boolean bQtyReduced = false;
            double OrigQuantity = oNegotiationLine.getDoubleAttribute("Quantity");
            YFCElement oLineTermsDetail = null;
            double dNewOldLineQuantity = 0d;
            double dNewQuantity = 0d;
            // The first valid status gives the status for every new line built below; the list
            // must not be empty.
            YFS_Order_Release_Status oTmpStatus = (YFS_Order_Release_Status)colValidLineStatusList.get(0);
            for (int i=0; i<oLineTermsDetailList.getLength(); i++) {
                oLineTermsDetail = (YFCElement)oLineTermsDetailList.item(i);
                bLineSubstituted = checkIfLineIsSubstituted(oOrderLine, oLineTermsDetail);
                if (!bLineSubstituted) {
                    dNewQuantity += oLineTermsDetail.getDoubleAttribute("Quantity");
                    
                    cat.debug("\tdNewQuantity : "+String.valueOf(dNewQuantity));
                    cat.debug("\tOrigQuantity : "+String.valueOf(OrigQuantity));
                    if(dNewQuantity < OrigQuantity)
                    	bQtyReduced = true;
                    // Stops at the first same-item detail, so later same-item details never affect
                    // the reduced flag. When every detail is substituted, the flag stays false and
                    // all details go through processCopyAddLine.
                    break;
                    }
                }
            cat.debug("\tbQtyReduced : "+String.valueOf(bQtyReduced));
            cat.debug("\tdNewOldLineQuantity : "+String.valueOf(dNewOldLineQuantity));
            for (int i=0; i<oLineTermsDetailList.getLength(); i++) {
                oLineTermsDetail = (YFCElement)oLineTermsDetailList.item(i);
                bLineSubstituted = checkIfLineIsSubstituted(oOrderLine, oLineTermsDetail);
                dNewQuantity = oLineTermsDetail.getDoubleAttribute("Quantity");
                // A detail becomes a new line when it is substituted, or once a same-item detail
                // has already given the original line a positive quantity. A same-item detail with
                // quantity 0 leaves the total at 0, so the next same-item detail also lands on the
                // original line.
                if (bLineSubstituted || dNewOldLineQuantity >0) {
                    if (bQtyReduced) {
                        processAddSplitLine(oEnv, oOrderHeader, oOrderLine, tmpLineAttrList, 
                                            oNegotiationLine, oLineTermsDetail, dNewQuantity, 
                                            oTmpStatus.getStatus(), bLineSubstituted);
                    }
                    else {
                        processCopyAddLine(oEnv, oOrderHeader, oOrderLine, tmpLineAttrList, 
                                            oNegotiationLine, oLineTermsDetail, dNewQuantity, 
                                            oTmpStatus.getStatus(), bLineSubstituted);
                    }
                    
                    }
                else {
                    // Example: negotiated 10 with details [same item 6, substitute 4]: the flag is
                    // set since 6 is below 10, the original keeps 6, the substitute becomes a
                    // SplitLine of 4, and 4 is cancelled below with action SPLIT.
                    dNewOldLineQuantity += dNewQuantity;
                    
                    modifyOtherLineAttributes(oEnv, tmpLineAttrList, oLineTermsDetail, oNegotiationLine,
                                              oOrderHeader, oOrderLine, null);
                    }
                }
            // Example: negotiated 10 with details [same item 12, substitute 3]: the flag stays
            // false, the substitute is copied as a new base line of 3, and the original line gains
            // 2 in the else branch.
            if ( OrigQuantity > dNewOldLineQuantity) {
                cancelLineQty(oEnv, colValidLineStatusList, 
                              OrigQuantity - dNewOldLineQuantity, 
                              oOrderHeader, oOrderLine, "SPLIT");
                }
             else {
                // The old line grew past the negotiated quantity. The extra is added to the
                // ordered quantity and ToStatus is set to the first valid status.
                if (OrigQuantity < dNewOldLineQuantity) {
                    oOrderLine.setAction("SPLIT");
                    oOrderLine.setAttribute("ToStatus", oTmpStatus.getStatus());
                    oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty()+(dNewOldLineQuantity-OrigQuantity));
                    }
                }
            }
        finally {
            cat.endTimer("processSplitLine");
            }
        
        }
    
    /**
     * Builds a SplitLine element in its own document with the context's locale, copies the terms
     * into it, and asks YFSManageOrderCancellations.getBaseNewLine to create a new line from the
     * original line and that element with flag Y. The returned line then gets the given ordered
     * quantity and ToStatus. Unlike processAddSplitLine, the element is not added to the original
     * line's SplitLines.
     */
    private void processCopyAddLine(YFSContext oEnv,
    								YFS_Order_Header oOrderHeader,
                                    YFS_Order_Line oLineObj,
                                    List AttrNameList,
                                    YFCElement oNegotiationLine,
                                    YFCElement oLineTermsDetail,
                                    double dQuantity,
                                    String sStatus,
                                    boolean bLineSubstituted)
    throws YFCException
    {
        cat.beginTimer("processCopyAddLine");
        try {
            YFCDocument tmpDoc = YFCDocument.createDocument();
            tmpDoc.setLocale(oEnv.getYFCLocale());
        	YFCElement eSplitLine = tmpDoc.createElement("SplitLine");
            
            YFCElement eItem = eSplitLine.getOwnerDocument().createElement("Item");
            eSplitLine.appendChild(eItem);
            
            YFCElement eLinePrice = eSplitLine.getOwnerDocument().createElement("LinePriceInfo");
            eSplitLine.appendChild(eLinePrice);            
            
            modifyOtherLineAttributes(oEnv, AttrNameList, oLineTermsDetail,
                                      oNegotiationLine,oOrderHeader,null,eSplitLine);
            YFSManageOrderCancellations oManageOrderCancellations = new YFSManageOrderCancellations();
            YFS_Order_Line oNewLine = oManageOrderCancellations.getBaseNewLine(oEnv, oOrderHeader, oLineObj, eSplitLine, "Y");
            oNewLine.setOrdered_Qty(dQuantity);
            oNewLine.setAttribute("ToStatus", sStatus);
        }
        finally {
            cat.endTimer("processCopyAddLine");
            }
        
        }
    /**
     * Copies negotiated header terms onto the header for each allowed attribute name. ShipDate,
     * DeliveryDate, PaymentTerms and FreightTerms are read from HeaderTerms and compared with the
     * same attribute on the Negotiation element; any other name counts as extended and is read
     * from the Extn element beside HeaderTerms and compared with the Negotiation's Extn. A value
     * is set only when it is present in the response and differs. Example: Negotiation
     * PaymentTerms N30 and HeaderTerms N45 set the terms code to N45; equal values change nothing.
     */
    private void modifyOtherHeaderAttributes(YFSContext oEnv,
                                             YFCElement oNegotiation,
                                             YFS_Order_Header oOrderHeader, 
                                             List HdrAttrNameList,
                                             YFCElement oHeaderTerms) throws YFCException
        {
            cat.beginTimer("modifyOtherHeaderAttributes");


        try {
                String sAttrName = "";


                for (int i=0; i<HdrAttrNameList.size(); i++) {
                    sAttrName = (String)HdrAttrNameList.get(i);
                    boolean bExtendedAttr = false;
                	//First check if it is an extended attribute.
                	if(!(YFCUtils.equals(sAttrName,"ShipDate")) && 
                			!(YFCUtils.equals(sAttrName,"DeliveryDate")) &&
                			!(YFCUtils.equals(sAttrName,"PaymentTerms")) &&
                			!(YFCUtils.equals(sAttrName,"FreightTerms")))
                	{
                		bExtendedAttr = true;
                		//since it is an extended attribute,now if the attributes is present in the
                		//<Extn> of the Negotation Input and if they are same,
                		//then no need to change the attribute,
                		//but if there is a difference we need to do so.
                	}
                	
                	boolean bIsAvailable = false;
                	if(bExtendedAttr)
                	{
                		// The parent of HeaderTerms is the header response node, so header
                		// extended values sit on its Extn child, not inside HeaderTerms.
                		YFCElement extnElement =  oHeaderTerms.getParentElement().getChildElement("Extn");
                		if(extnElement !=null && extnElement.hasAttribute(sAttrName))
                		{
                			bIsAvailable = true;
                		}
                	}
                	else
                	{
                		if(oHeaderTerms.hasAttribute(sAttrName))
                		{
                			bIsAvailable = true;
                		}
                	}
                		
                	if(bIsAvailable)
                    {
                        boolean bSetHdrAttribute = false;
                        if (bExtendedAttr) {
                        	YFCElement extnElement =  oHeaderTerms.getParentElement().getChildElement("Extn");
                        	if(extnElement !=null)
                        	{
	                        	// if extended negotiation is available its value should be different than the 
	                        	// extended attribute's value in Order 
	                        	YFCElement extnElement1 =  oNegotiation.getChildElement("Extn");
	                        	// Values are compared as strings, so the same date written in two
	                        	// formats counts as a difference and is applied.
	                        	if(!(YFCUtils.equals(extnElement.getAttribute(sAttrName),extnElement1.getAttribute(sAttrName))))
	                        		setOrderHdrAttribute(oEnv, oOrderHeader, sAttrName, extnElement);
                        	}
                        }else
                        {
	                        if (!(YFCUtils.equals(oHeaderTerms.getAttribute(sAttrName),oNegotiation.getAttribute(sAttrName))) ) {
	                            setOrderHdrAttribute(oEnv, oOrderHeader, sAttrName, oHeaderTerms);
	                        }
                        }
                        }
                    }
                }
            finally {
                cat.endTimer("modifyOtherHeaderAttributes");
                }


            }


    /**
     * Moves every nonzero valid status of every line on the order to base status 1260 after manage
     * order. The valid list is re-read first from the header's status collection as it is now.
     * Inventory changes and workflow message lines gathered by the moves are used after the loop,
     * followed by bundle date syncing, the inventory update and the order date change event.
     */
    private void moveOrderLineToDropStatus(YFSContext oEnv,
    		YFS_Order_Header oOrderHeader,List colWorkFlowMessageLine) 
    	throws YFCException {
    		cat.beginTimer("moveOrderLineToDropStatus");
    		
			try 
			{				
				YFS_Order_Release_Status oTmpStatus = null;
				List colInvStatus = new ArrayList();
	
				List colOrderLine = oOrderHeader.getOrderLineList();
	
				readValidOrderStatusList(oEnv,oOrderHeader);
				for(int i = 0; i <colOrderLine.size(); i++) 
				{			
					YFS_Order_Line oOrderLine = (YFS_Order_Line)colOrderLine.get(i);
					List OrderReleaseStatusList = getValidLineStatusList(oEnv,oOrderLine,_colValidOrderStatusList);	
				
					for (int j=0; j<OrderReleaseStatusList.size(); j++) 
					{
						oTmpStatus = (YFS_Order_Release_Status)OrderReleaseStatusList.get(j);
					
						if(oTmpStatus != null)
							moveStatus(oEnv,oTmpStatus,oOrderHeader,colWorkFlowMessageLine,colInvStatus);

					}
				}

				YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
				oSyncDate.syncDatesForBundleItems(oEnv,oOrderHeader);
				
				// Runs only after all moves so that the inventory status list holds every change
				// collected by moveStatus.
				OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,oOrderHeader,colInvStatus);
				
				oOrderHeader.orderdateChangedandRaiseEvent();

			} 
			finally 
			{
				cat.endTimer("moveOrderLineToDropStatus");
			}
    }

	/**
	 * Moves the full quantity of one status to base status 1260 under the order's
	 * receive-negotiation transaction id. The line is looked up on the header by the status's line
	 * key, and the shared inventory and message lists are passed in so the move can add to them.
	 */
	private static void moveStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, YFS_Order_Header oOrderHeader,List colWorkFlowMessageLine, List colInventoryStatus) 
	{
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId = oOrderHeader.getReceiveOrderNegTransactionId(oEnv);
		oMoveStatusStruct.sToBaseStatus = "1260";
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		oMoveStatusStruct.oOrderLine = oOrderHeader.getOrderLine(oEnv,oStatus.getOrder_Line_Key(),0l,0l);
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,oMoveStatusStruct,oStatus,oStatus.getStatus_Quantity());
		if(dMovedQty != oStatus.getStatus_Quantity())
		{
		}
	}
    
    /**
     * Copies negotiated line terms onto an order line, a SplitLine element, or both, whichever is
     * non-null. Every call in this class passes exactly one of them. ItemID, UnitOfMeasure,
     * ProductClass, ShipDate, DeliveryDate, Price and FreightTerms are set whenever both the terms
     * detail and the negotiation line carry the attribute, with no value comparison. Example: a
     * Price of 5 on both still rewrites the unit price. Any other name is extended and is taken
     * from the detail's Extn only when it differs from the negotiation line's Extn.
     */
    private void modifyOtherLineAttributes(YFSContext oEnv,
                                           List AttrNameList,
                                           YFCElement oTerms, 
                                           YFCElement oNegotiationLine,
                                           YFS_Order_Header oOrderHeader, 
                                           YFS_Order_Line oOrderLine,
                                           YFCElement eLineElement) throws YFCException
        {
            cat.beginTimer("modifyOtherLineAttributes");


        try {
                String sAttrName = "";
                YFS_Negotiable_Line_Attr oNegLineAttr = YFS_Negotiable_Line_Attr.newInstance(oEnv);              
                
                for ( int i=0; i<AttrNameList.size(); i++) {
                    oNegLineAttr = (YFS_Negotiable_Line_Attr)AttrNameList.get(i);
                    sAttrName = oNegLineAttr.getAttribute_Name();

                    boolean bExtendedAttr = false;
                	//First check if it is an extended attribute.
                	if(!(YFCUtils.equals(sAttrName,"ShipDate")) && 
                			!(YFCUtils.equals(sAttrName,"DeliveryDate")) &&
                			!(YFCUtils.equals(sAttrName,"Price")) &&
                			!(YFCUtils.equals(sAttrName,"FreightTerms")) &&
                			!(YFCUtils.equals(sAttrName,"ItemID")) &&
                			!(YFCUtils.equals(sAttrName,"ProductClass")) &&
                			!(YFCUtils.equals(sAttrName,"UnitOfMeasure")))
                	{
                		bExtendedAttr = true;
                		//since it is an extended attribute,now if the attributes is present in the
                		//<Extn> of the Negotation Input and if they are same,
                		//then no need to change the attribute,
                		//but if there is a difference we need to do so.
                	}
                    if(bExtendedAttr)
                    {
                    	// For lines the Extn is a child of the terms detail itself, unlike the
                    	// header case, which reads the Extn beside HeaderTerms.
                    	YFCElement extnElement =  oTerms.getChildElement("Extn");
                    	if((extnElement !=null) && (extnElement.hasAttribute(sAttrName)))
                    	{
                    		// if extended negotiation is available its value should be different than the 
                        	// extended attribute's value in Order 
                        	YFCElement extnElement1 =  oNegotiationLine.getChildElement("Extn");
                        	if(!YFCUtils.equals(extnElement.getAttribute(sAttrName),extnElement1.getAttribute(sAttrName)))
                        	{
                        		YFCElement eExtnLineElement = null;
                        		// The Extn child is created on the element before setting, because
                        		// setSplitLineAttribute writes extended values into an existing
                        		// Extn child without creating one.
                        		if(eLineElement !=null){
                        			eExtnLineElement = eLineElement.getChildElement("Extn");
                        	        if(eExtnLineElement == null)
                        	        {
                        	        	eExtnLineElement = eLineElement.getOwnerDocument().createElement("Extn");
                        	        	eLineElement.appendChild( eExtnLineElement);
                        	        }
                        		}
                        	
                        		setLineAttribute(oEnv, sAttrName, extnElement, oOrderLine, eLineElement);
                        	}
                    	}
                    }else
                    {
	                    if (oTerms.hasAttribute(sAttrName) &&
	                        oTerms.hasAttribute(sAttrName) &&
	                        oNegotiationLine.hasAttribute(sAttrName)) {
	                        setLineAttribute(oEnv, sAttrName, oTerms, oOrderLine, eLineElement);
	                        }
                    }
                }
            }
            finally {
                cat.endTimer("modifyOtherLineAttributes");
                }


        
        }

    /**
     *  This method assigns a value to the Order Header Attribute
     *
     *  @param oEnv the context of a single execution 
     */
    private void setOrderHdrAttribute(YFSContext oEnv, YFS_Order_Header oOrderHeader,
                             String sAttrName, YFCElement oTmpNode) throws YFCException {
        cat.beginTimer("setOrderHdrAttribute");


        try {
            if (sAttrName.equals("ShipDate")) 
                oOrderHeader.setReq_Ship_Date((YFCDate)oTmpNode.getDateAttribute(sAttrName));
            else if (sAttrName.equals("DeliveryDate"))
                oOrderHeader.setReq_Delivery_Date((YFCDate)oTmpNode.getDateAttribute(sAttrName));
            else if (sAttrName.equals("PaymentTerms"))
                oOrderHeader.setTerms_Code(oTmpNode.getAttribute(sAttrName));
            else if (sAttrName.equals("FreightTerms"))
                oOrderHeader.setFob(oTmpNode.getAttribute(sAttrName));
            else {
                Class c = YFS_Order_Header.getAttributeType(sAttrName);
            
                Object v = null;
                if( c == YFCDate.class ) {
                    v = oTmpNode.getDateAttribute(sAttrName);
                    }
                else if( c == Integer.class ) {
                    v = new Integer( oTmpNode.getIntAttribute(sAttrName) );
                    }
                else if( c == Double.class ) {
                    v = new Double( oTmpNode.getDoubleAttribute( sAttrName ) );
                    }
                else if( c == Long.class ) {
                    v = new Long( oTmpNode.getLongAttribute( sAttrName ) );
                    }
                else {
                    v = oTmpNode.getAttribute(sAttrName);
                    }
                oOrderHeader.setAttrForXMLName(sAttrName, v);
                }
            }
        finally {
            cat.endTimer("setOrderHdrAttribute");
            }


        }


    /**
     * Dispatches one attribute to the SplitLine element and the order line, each only when
     * non-null, so the same call serves both modification targets.
     */
    private void setLineAttribute(YFSContext oEnv, String sAttrName, YFCElement oTmpNode,
    							  YFS_Order_Line oOrderLine, YFCElement eLineElement) throws YFCException {
        cat.beginTimer("setLineAttribute");


        try 
        {
        	if(eLineElement != null)
        	{
        		setSplitLineAttribute(oEnv,sAttrName,oTmpNode,eLineElement);
        	}
        	if(oOrderLine != null)
        	{
        		setOrderLineAttribute(oEnv,sAttrName,oTmpNode,oOrderLine);
        	}
            }
        finally {
            cat.endTimer("setLineAttribute");
            }


        }


    /**
     * Same mapping as the header setter but for lines: ShipDate and DeliveryDate become requested
     * dates, Price the unit price as a double, ItemID, UnitOfMeasure and ProductClass the item
     * fields, and FreightTerms the FOB field. Other names are typed through YFS_Order_Line's
     * attribute type lookup and set by XML name.
     */
    private void setOrderLineAttribute(YFSContext oEnv, 
									   String sAttrName, 
									   YFCElement oTmpNode, 
									   YFS_Order_Line oOrderLine) throws YFCException {
		cat.beginTimer("setOrderLineAttribute");
		try 
		{

			if (sAttrName.equals("ShipDate"))
				oOrderLine.setReq_Ship_Date((YFCDate) oTmpNode
						.getDateAttribute(sAttrName));
			else if (sAttrName.equals("DeliveryDate"))
				oOrderLine.setReq_Delivery_Date((YFCDate) oTmpNode
						.getDateAttribute(sAttrName));
			else if (sAttrName.equals("Price")) {
				oOrderLine.setUnit_Price( oTmpNode.getDoubleAttribute(sAttrName));
		    }
			else if (sAttrName.equals("ItemID"))
				oOrderLine.setItem_Id(oTmpNode.getAttribute(sAttrName));
			else if (sAttrName.equals("UnitOfMeasure"))
				oOrderLine.setUom(oTmpNode.getAttribute(sAttrName));
			else if (sAttrName.equals("ProductClass"))
				oOrderLine.setProduct_Class(oTmpNode.getAttribute(sAttrName));
		    else if (sAttrName.equals("FreightTerms"))
		        oOrderLine.setFob(oTmpNode.getAttribute(sAttrName));
		    else {
				Class c = YFS_Order_Line.getAttributeType(sAttrName);
				Object v = null;
				if (c == YFCDate.class) {
					v = oTmpNode.getDateAttribute(sAttrName);
				} else if (c == Integer.class) {
					v = new Integer(oTmpNode.getIntAttribute(sAttrName));
				} else if (c == Double.class) {
					v = new Double(oTmpNode.getDoubleAttribute(sAttrName));
				} else if (c == Long.class) {
					v = new Long(oTmpNode.getLongAttribute(sAttrName));
				} else {
					v = oTmpNode.getAttribute(sAttrName);
				}
				oOrderLine.setAttrForXMLName(sAttrName, v);
			}
		} finally {
			cat.endTimer("setOrderLineAttribute");
		}

	}
    /**
     * Writes one attribute onto a SplitLine element using that element's XML names. ShipDate
     * becomes ReqShipDate and DeliveryDate ReqDeliveryDate on the line, Price becomes UnitPrice on
     * LinePriceInfo, ItemID, UnitOfMeasure and ProductClass go onto Item under the same names, and
     * FreightTerms stays on the line. Every value is copied as text, with no date or number
     * conversion.
     */
    private void setSplitLineAttribute(YFSContext oEnv, 
								   String sAttrName, 
								   YFCElement oTmpNode, 
								   YFCElement eLineElement) throws YFCException {
			cat.beginTimer("setSplitLineAttribute");
			try 
			{		
				if (sAttrName.equals("ShipDate"))
					eLineElement.setAttribute("ReqShipDate", oTmpNode.getAttribute(sAttrName));
				else if (sAttrName.equals("DeliveryDate"))
					eLineElement.setAttribute("ReqDeliveryDate", oTmpNode.getAttribute(sAttrName));
				else if (sAttrName.equals("Price")) {
					eLineElement.getChildElement("LinePriceInfo").setAttribute("UnitPrice",oTmpNode.getAttribute(sAttrName));
			    }
				else if (sAttrName.equals("ItemID")) {
					eLineElement.getChildElement("Item").setAttribute(sAttrName, oTmpNode.getAttribute(sAttrName));
				}
				else if (sAttrName.equals("UnitOfMeasure")) {
					eLineElement.getChildElement("Item").setAttribute(sAttrName, oTmpNode.getAttribute(sAttrName));
				}
				else if (sAttrName.equals("ProductClass")) {
					eLineElement.getChildElement("Item").setAttribute(sAttrName, oTmpNode.getAttribute(sAttrName));
				}
				else if (sAttrName.equals("FreightTerms"))
					eLineElement.setAttribute(sAttrName, oTmpNode.getAttribute(sAttrName));
				else
					//Assume that it is a extended Attribute and set it in the <Extn> element of splitlines
				{
					// Requires an existing Extn child; modifyOtherLineAttributes creates it before
					// any extended attribute reaches this branch, and the seven named attributes
					// never get here.
					eLineElement.getChildElement("Extn").setAttribute(sAttrName, oTmpNode.getAttribute(sAttrName));
				}
			} 
			finally 
			{
				cat.endTimer("setSplitLineAttribute");
			}

		}
    
    
    /**
     * Raises ON_SUCCESS for the current transaction id only when the event manager says it is
     * required, passing the header buffer as both data arguments. A failure while raising is
     * wrapped as YFS10052. The return value is always 0.
     */
    public int raiseOnSuccessEvent(YFSContext oEnv, YFCDataBuf oOrderHeaderBuf) throws YFCException{
        cat.beginTimer("raiseOnSuccessEvent");


        try {
            String sFunctionName = "raiseOnSuccessEvent";
            YFSEventManager oEventManager = new YFSEventManager();
            
            if(oEventManager.isRaiseEventReqd(oEnv,_sTransactionId,"ON_SUCCESS"))
            {
                boolean bContinueTxn = true;
                try {
                    oEventManager.raiseEvent(oEnv,oOrderHeaderBuf,oOrderHeaderBuf,_sTransactionId,"ON_SUCCESS","");
                	}
                catch (YFCException ex) {
                    YFCException yex = new YFCException(ex,"YFS10052");
                    throw yex;
                    }
                
                }
                
            return 0;
            }
        finally {
            cat.endTimer("raiseOnSuccessEvent");
            }


        }


    /**
     * Raises ON_FAILURE for the current transaction id when required, passing the last completed
     * order's header buffer and the whole input document. A failure while raising is wrapped as
     * YFS10052, which then replaces the original exception for the caller.
     */
    private void raiseOnFailureEvent(YFSContext oEnv, YFCDocument inDoc, YFCDataBuf oOrderHeaderBuf) throws YFCException{
        cat.beginTimer("raiseOnFailureEvent");


        try {
            String sFunctionName = "raiseOnFailureEvent";


            YFSEventManager oEventManager = new YFSEventManager();


            boolean OnFailureReqd = true;


            if(oEventManager.isRaiseEventReqd(oEnv,_sTransactionId,"ON_FAILURE"))
            {
                boolean bContinueTxn = true;
                try {
                    bContinueTxn = oEventManager.raiseEvent(oEnv,oOrderHeaderBuf,inDoc,_sTransactionId,"ON_FAILURE","");
                    }
                catch (YFCException exc) {
                    YFCException yex = new YFCException(exc,"YFS10052");
                    throw yex;
                    }
                }
                
            }
        finally {
            cat.endTimer("raiseOnFailureEvent");
            }
                
        }
    }
