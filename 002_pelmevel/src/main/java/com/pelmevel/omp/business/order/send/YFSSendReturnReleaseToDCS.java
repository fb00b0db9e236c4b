/*
 * Takes a request that names an order release, reads the release through getOrderReleaseDetails
 * with a fixed output template, checks that it qualifies, and writes fixed-width text records into
 * a download interface table for an external DCS. Control runs from sendReturnReleaseToDCS to
 * getOrderReleaseXml, then validateReturnRelease, then processRMARecord. processRMARecord emits
 * one RMAHDR record and its header RMACMT records from the first line, then one RMADTL record and
 * its line RMACMT records per line, and finally writes one audit row per line. Every record can
 * pass through an optional user exit, and all records of one call share a timestamp and a two-part
 * sequence number. Failures inside the helpers are wrapped as YFCException with code YFS10000 and
 * an "Additional Info" attribute naming the method.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1DBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSIInterfaceCommon;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 *  sendReturnReleaseToDCS() is used to send 
 *  external DCS (Distribution Control System) 
 *  the details of release to create a return order. 
 *  Other than present creation of release it also
 *  handles modification/cancellation of return release.
 * 
 */
public class YFSSendReturnReleaseToDCS implements YFSIInterfaceCommon, 
												YFSErrors, YFSConsts, 
												YFSAPILiterals 
{
	/**
	 * One logger shared by every method; the verbose and debug output is built only when that
	 * level is enabled, so serializing large documents costs nothing otherwise.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendReturnReleaseToDCS.class);

    private static final String  YFS_LAST_TRAN_TIME_STAMP        = "LastTranTimeStamp";
    private static final String  YFS_LAST_SEQ_NO                 = "LastSeqNo";
    private static final String  YFS_LAST_STATUS                 = "LastStatus";
	/**
	 * Stand-alone driver: builds a context for a fixed user, parses an input XML file from a fixed
	 * local path and runs the API once, ignoring its result.
	 */
	public static void main(String s[]) throws Exception {
		 YFSContext oEnv = null;
		 oEnv = new YCPContext("testuser","testuser");
		 YFCDocument doc =null;
         File x = new File("D:/Yantra/JTreeSP4/InputXML/sendRMAToDCS_input.xml");
	     FileReader xml = new FileReader(x);
         doc = YFCDocument.parse(xml);
		 YFSSendReturnReleaseToDCS xx = new YFSSendReturnReleaseToDCS();
		 xx.sendReturnReleaseToDCS(oEnv,doc);
	}
	
    /**
     * Entry point: takes a document whose root carries OrderReleaseKey, EnterpriseCode,
     * OrderHeaderKey, OrderNo and ReleaseNo, and sends that release to the DCS table when
     * validateReturnRelease accepts it. If validation returns false, nothing is written and the
     * call ends normally.
     */
    public YFCDocument sendReturnReleaseToDCS(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
       	
       	// The timer started here is closed in the finally block, so it ends on success and on
       	// failure alike.
       	cat.beginTimer("****SendReturnReleaseToDCS****");

 		if( cat.isVerboseEnabled() ) {
			if( cat.isVerboseEnabled() ) {
				cat.verbose( "Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc) );
			}
		}

	    // get the root element of interface input
        YFCElement inputElem = inDoc.getDocumentElement();

        if (cat.isDebugEnabled()){
    	    cat.debug("Input to the API is :" + inputElem.toString());
        }

	    // prepare the database session
	    YFSSystem.alterDatabaseSession(oEnv);
		// Any exception from the three steps lands in the catch below, which logs it and rolls
		// back the connection. The original exception is not thrown on to the caller; only a
		// failure during the rollback itself is.
		try {
	
			//Step 1. Get the order release
			YFCDocument outFromRls = getOrderReleaseXml(oEnv, inputElem );
	
	        if (cat.isDebugEnabled()){
        	    cat.debug("The output from getOrderReleaseDetails :" + outFromRls.getString());
	        }
	    
			boolean updStatus = true;
					
			// The release is passed on as a string, and validateReturnRelease and processRMARecord
			// each parse their own copy, so neither sees changes the other makes to its document.
			String inRMAXml = outFromRls.serializeToString();
	
			//Step 2. Validate if the data needs to be sent to DCS
			if(validateReturnRelease(oEnv, inRMAXml))
            	updStatus = processRMARecord(oEnv, inRMAXml);
                 
		} catch (Exception e) {
			// The rollback runs on the connection returned for a null entity, which undoes the
			// interface-table and audit inserts made through this context before the failure.
			try {
				oEnv.dumpError(e.toString());
				YSCExecuteSqlUtil.getConnectionForEntity(oEnv,null).rollback();
				cat.error(" ROLLBACK issued.");
			} catch (Exception ee) {
				oEnv.dumpError(ee.toString());
				// Reached only if logging or rolling back fails; that second failure is wrapped as
				// YFS10000 and replaces the first.
				YFCException ex1 = new YFCException(ee,"YFS10000");
				ex1.setAttribute("Additional Info","Exception in Exception processing.");
				throw ex1;
			}
		} finally {
			cat.endTimer("****SendReturnReleaseToDCS****");
		}
		// The result is always null, whether or not records were written; callers learn about
		// failure only through an exception raised during rollback.
		return null;
    }
	
	/*
	 * Summary : 	This method is used to call the getOrderReleaseDetails and
	 * 				get an output in the form of an xml.
	 * Return  : 	The required output in the form of YFCDocument.
	 */
	private YFCDocument getOrderReleaseXml(YFSContext ctx, YFCElement inputElem)throws Exception	{
		// Builds the getOrderReleaseDetails input from the request, installs an output template on
		// the context and calls YFSOrderReleaseDetail directly. Any failure, including a parse
		// error, is rethrown as YFS10000.
		try	{
			// Each of the five identifying attributes defaults to an empty string when the request
			// lacks it, so the input document always carries all five.
			YFCDocument inOrdRelDtl = YFCDocument.createDocument("OrderReleaseDetail");
        	YFCElement inOrdRelDtlElem = inOrdRelDtl.getDocumentElement();
			inOrdRelDtlElem.setAttribute("OrderReleaseKey",inputElem.getAttribute("OrderReleaseKey",""));
			inOrdRelDtlElem.setAttribute("EnterpriseCode",inputElem.getAttribute("EnterpriseCode",""));
			inOrdRelDtlElem.setAttribute("OrderHeaderKey",inputElem.getAttribute("OrderHeaderKey",""));
			inOrdRelDtlElem.setAttribute("OrderNo",inputElem.getAttribute("OrderNo",""));
			inOrdRelDtlElem.setAttribute("ReleaseNo",inputElem.getAttribute("ReleaseNo",""));
	        if (cat.isDebugEnabled())
    	    {
	            cat.debug("Input to getOrderReleaseDetails" + inOrdRelDtlElem);
        	}
   		    // The template names the elements and attributes the later methods read: Order with
   		    // its bill-to and ship-to person info and instructions, and OrderLine with OpenQty,
   		    // ShipNode, OrderLineKey, ReturnReason, StatusQuantity, OrderStatuses, Item and
   		    // Instructions.
   		    YFCDocument oTemplate = YFCDocument.parse("<OrderRelease><Order><PersonInfoShipTo/><PersonInfoBillTo/><Instructions><Instruction/></Instructions></Order><OrderLine OpenQty=\"\" ShipToID=\"\" PrimeLineNo=\"\" ShipNode=\"\" OrderLineKey=\"\" ReturnReason=\"\" StatusQuantity=\"\"><OrderStatuses><OrderStatus/></OrderStatuses><Item/><Instructions><Instruction/></Instructions></OrderLine></OrderRelease>");
	        if (cat.isDebugEnabled())
    	    {
	            cat.debug("Template is :" + oTemplate.getDocumentElement().toString());
	        }
	        YFSOrderReleaseDetail oOrderRls = new YFSOrderReleaseDetail();
        	// The template must be set on the context before the call below, because it is
        	// registered under the API name getOrderReleaseDetails and read during that call.
        	ctx.setApiTemplate("getOrderReleaseDetails",oTemplate.getDocument());
	        return oOrderRls.getDocumentReleaseDetail(ctx, inOrdRelDtl);
	    }
	    catch (Exception ex)
	    {
	        YFCException e = new YFCException(ex,"YFS10000");
	        e.setAttribute("Additional Info", "Exception in getOrderReleaseDetailXml()");
	        throw e;
	    }
	}
	
	/*
	 * Summary : 	This method is used to validate the release for sending
	 *  			data to DCS
	 * Return  : 	The success and failure flag.
	 */
	private boolean validateReturnRelease(YFSContext ctx, String xmlData) throws YFCException {
   	    // Returns true only when the release may be sent. Two cases throw YFS10003: a DocumentType
   	    // other than "0003", and an OrderType equal to the configured value. The outer catch
   	    // rewraps that exception as YFS10000.
   	    try {
            boolean RetVal  = false;
            YFCDocument ordRelDoc = YFCDocument.parse(xmlData);
            YFCElement ordRelElem = ordRelDoc.getDocumentElement();
            YFCElement ordElem =  ordRelElem.getChildElement("Order");
  			
            // Uses the DocumentType of the Order child of the release; any other value stops the
            // send by throwing.
            if (!YFCObject.equals(ordElem.getAttribute("DocumentType",""), "0003")) {
              	cat.debug("***This is not a Return Order Release. Should not send to DCS***");
                throw new YFCException("YFS10003");
            }
			// The rejected OrderType comes from the property yfs.dcs.BlindRMAType and falls back
			// to "03" when the property is void; a release with that OrderType throws instead of
			// returning false.
			String sBlindReturnOrderType = YFCConfigurator.getInstance().getProperty("yfs.dcs.BlindRMAType");
            if (YFCObject.isVoid(sBlindReturnOrderType)) {
		      	sBlindReturnOrderType = "03";
            }
            if (YFCObject.equals(ordElem.getAttribute("OrderType"), sBlindReturnOrderType) ) {
            	if (cat.isDebugEnabled())
            	{
	  	        	cat.debug("The yfs.dcs.BlindRMAType from yfs.properties :" + sBlindReturnOrderType);
              		cat.debug("Current Return Release's OrderType :" + 
				    					ordElem.getAttribute("OrderType"));
              	}
              	cat.debug("***This return release has OrderType that identifies Blind Returns***");
                throw new YFCException("YFS10003");
            }
			YFCNodeList ordLineList = ordRelElem.getElementsByTagName("OrderLine");
			for(int j=0; j<ordLineList.getLength(); j++){
				YFCElement ordLineElem = (YFCElement) ordLineList.item(j);

				// The ShipNode attribute defaults to an empty string, so a missing attribute
				// reaches the void check below rather than the query.
				String shipNode = ordLineElem.getAttribute("ShipNode", "");
		   		if (cat.isDebugEnabled())
		   		{
		   			cat.debug("validateReturnRelease(): Ship Node is: " + shipNode);
		  		}
		   		// Returning false here skips every later line. Because processRMARecord runs only
		   		// after a true result, it can rely on the lines it sees having a ShipNode.
		   		if(YFCUtils.isVoid(shipNode)) return false;
	
		   		// Build qry
		   		PLTQueryBuilder qry = new PLTQueryBuilder();
		   		// Looks up the ship node row by its SHIP_NODE column; the row's interface type
		   		// decides whether this node takes DCS records.
		   		qry.appendString("SHIP_NODE", "=", shipNode);
		 		if (cat.isDebugEnabled())
		   		{
		   			cat.debug("validateReturnRelease(): whereClause is: " + qry.getReadableWhereClause());
		   		}
	
		   		// selectWithWhere yields null when no node matches; that case is skipped and
		   		// leaves the flag as the earlier lines set it.
		   		YFS_Ship_Node shipNodeRec = YFS_Ship_NodeDBHome.getInstance().
					selectWithWhere(ctx, qry);
		   		if (shipNodeRec != null)
		   		{
               		String interfaceType = shipNodeRec.getInterface_Type();	
		   			if (cat.isDebugEnabled())
		   			{
		   				cat.debug("validateReturnRelease(): interfaceType=" + interfaceType);
		   			}
               
               		// Only the exact string WMS_YANTRA makes the flag true; any other interface
               		// type sets it false.
               		if (interfaceType.equals("WMS_YANTRA"))
               		{
                   		RetVal = true;
               		}
               		else
               		{
                  	 	RetVal = false;
               		}
	       		}
			}
                
            return RetVal;
	    }
        catch (Exception ex)
        {
        	// Every failure, including the YFS10003 thrown above, is wrapped here as YFS10000 with
        	// this method named in "Additional Info".
        	YFCException e = new YFCException(ex, "YFS10000");
	        e.setAttribute("Additional Info", "Exception in validateReturnRelease()");
	        throw e;
        }
	}
    
	/*
	 * Summary : This method handles getting the input xml and processing to make it in format
	 *			as required by DCS Interface. This method can be used for both return releases
	 * 			as well as modified release data. After successful conversion of the data in
	 * 			DCS format the converted file is subjected to UE support and then the data is
	 * 			inserted in the table pointed to by DCS.
	 *
	 */
	private boolean processRMARecord(YFSContext ctx, String inXml ) throws Exception
	{
		// The empty shipNode doubles as a first-line flag: the header block below runs while it is
		// empty and sets it from the first line. Every later record, on every line, then uses the
		// first line's ship node as its Whse.
		String shipNode = "" ;
		String ordHdrKey = "";
		String orderNo="";
		// The CORBA StringHolder objects serve only as mutable string boxes: each make*InDCSFormat
		// method writes the record into value, and prepareAndCallUE may append to it before the
		// insert.
		StringHolder rmaHdrStr = new StringHolder();
		StringHolder rmaDtlStr = new StringHolder();
		StringHolder rmaHdrCmtStr = new StringHolder();
		StringHolder rmaLineCmtStr = new StringHolder();
		// Starts true and turns false only when a line with no net quantity was never recorded as
		// sent to DCS.
		boolean updStatus = true;

	    try {
	        // One database timestamp is taken per call and written as Tran_Time_Stamp on every
	        // record inserted by this call.
	        YTimestamp timeStamp = ctx.getDBDate();
	        // seqNo1 is fetched once per call from the ship node's sequence, and seqNo2 counts
	        // records from 1. Example: seqNo1 = 42 with a header, two header comments and one line
	        // gives row sequence numbers 4200001 to 4200004.
	        long seqNo1 = 0;
	        long seqNo2 = 1;

	        YFCDocument ordRelDoc = YFCDocument.parse(inXml);
            YFCElement ordRelElem = ordRelDoc.getDocumentElement();
            YFCElement ordElem =  ordRelElem.getChildElement("Order");
            // PersonInfoShipTo and PersonInfoBillTo are both read from the Order element; either
            // may be missing, and the matching name and address fields are then not set.
            YFCElement personInfoShipToElem = ordElem.getChildElement("PersonInfoShipTo");
            YFCElement personInfoBillToElem = ordElem.getChildElement("PersonInfoBillTo");
   			// The DocumentType and EnterpriseCode user-exit parameters are set before the exit is
   			// looked up. A null exit skips every prepareAndCallUE call below, so the formatted
   			// records are inserted unchanged.
   			ctx.setUEParam("DocumentType", getAttrValue(ordElem,"DocumentType"));
			ctx.setUEParam("EnterpriseCode", getAttrValue(ordElem,"EnterpriseCode"));
        	YFSBeforeSendReturnReleaseToDCSUE ue = (YFSBeforeSendReturnReleaseToDCSUE)ctx.getUserExit("yfs.ue.beforeSendReturnReleaseToDCS.class");
			
		    // Build xml for audit
			YFCDocument ordAuditDoc = YFCDocument.createDocument("Order");
	     	YFCElement ordAuditHdr = ordAuditDoc.getDocumentElement();

		   	// Each record type reuses one element across all iterations, so an attribute not set
		   	// again in an iteration keeps its previous value. ActionCode and StatusQuantity on the
		   	// detail element are therefore reset for each line.
		   	YFCDocument roDoc = YFCDocument.createDocument("ReturnOrder");
            YFCElement roHdrElem = roDoc.getDocumentElement(); 
            YFCElement roHdrCmtElem = roHdrElem.createChild("Instruction"); 
            YFCElement roDtlElem = roHdrElem.createChild("OrderLine");
            YFCElement roLineCmtElem = roDtlElem.createChild("LineInstruction");

            YFCNodeList ordLineList = ordRelElem.getElementsByTagName("OrderLine");
			for(int j=0; j<ordLineList.getLength(); j++){
				YFCElement ordLineElem = (YFCElement) ordLineList.item(j);
	   			// This needs to be done only once for the Order Header.
	   			if (shipNode.equals(""))	{
	   				// The header keys come from the release root and the Order child, while the
	   				// warehouse comes from the first line's ShipNode.
	   				ordHdrKey = getAttrValue(ordRelElem,"OrderHeaderKey");
                	ordAuditHdr.setAttribute("OrderHeaderKey", ordHdrKey);
	                    
	   				shipNode = getAttrValue(ordLineElem,"ShipNode");
	   				roHdrElem.setAttribute("Whse", shipNode);
                   	orderNo = getAttrValue(ordElem,"OrderNo");
                   	ordAuditHdr.setAttribute("OrderNo", orderNo);
	
	   				// The header is always sent with action code CH; only the detail record can
	   				// change to CL below.
	   				roHdrElem.setAttribute("ActionCode", "CH");
	   				roHdrElem.setAttribute("RMANumber", orderNo);
					roHdrElem.setAttribute("RMARelNo", getAttrValue(ordRelElem,"ReleaseNo"));
					roHdrElem.setAttribute("RMAType", getAttrValue(ordElem,"OrderType"));
					roHdrElem.setAttribute("FreightCollectFlag", getAttrValue(ordElem,"TermsCode"));
					roHdrElem.setAttribute("ExpDate", getAttrValue(ordElem,"OrderDate"));
					roHdrElem.setAttribute("CarrierCode", getAttrValue(ordElem,"SCAC"));
					roHdrElem.setAttribute("ShipToCustId", getAttrValue(ordLineElem,"ShipToID"));
					roHdrElem.setAttribute("BillToCustId", getAttrValue(ordElem,"BillToID"));
					roHdrElem.setAttribute("EntryDate", getAttrValue(ordElem,"OrderDate"));

					if(personInfoShipToElem != null){
						// First and last names are joined with no separator, so FirstName "Ann"
						// and LastName "Lee" give "AnnLee", which is then cut to 25 characters in
						// the record.
						roHdrElem.setAttribute("ShipToName", getAttrValue(personInfoShipToElem,"FirstName")+getAttrValue(personInfoShipToElem,"LastName"));
	   					roHdrElem.setAttribute("ShipToAddr1", getAttrValue(personInfoShipToElem,"AddressLine1"));
	   					roHdrElem.setAttribute("ShipToAddr2", getAttrValue(personInfoShipToElem,"AddressLine2"));
	   					roHdrElem.setAttribute("ShipToAddr3", getAttrValue(personInfoShipToElem,"AddressLine3"));
		   				roHdrElem.setAttribute("ShipToCity", getAttrValue(personInfoShipToElem,"City"));
	   					roHdrElem.setAttribute("ShipToState", getAttrValue(personInfoShipToElem,"State"));
	   					roHdrElem.setAttribute("ShipToZip", getAttrValue(personInfoShipToElem,"ZipCode"));
	   					roHdrElem.setAttribute("ShipToCountryCode", getAttrValue(personInfoShipToElem,"Country"));
					}
	   				if(personInfoBillToElem!= null){
	   					roHdrElem.setAttribute("BillToShName", getAttrValue(personInfoBillToElem,"FirstName")+getAttrValue(personInfoBillToElem,"LastName"));
	   				}
	   				// RefFld1 carries the release's EnterpriseCode into the header record's
	   				// 20-character reference field.
	   				roHdrElem.setAttribute("RefFld1", getAttrValue(ordRelElem,"EnterpriseCode"));
					roHdrElem.setAttribute("RefFld2", getAttrValue(ordRelElem,"ReleaseNo"));
						
					// The record is formatted before the user exit is called, so the exit sees the
					// element values and can only append text to the finished string.
					makeRMAHdrInDCSFormat(ctx, roHdrElem, rmaHdrStr);
					
	    		    // Get the next sequence number for this ship node
					seqNo1 = getNextDBSeqNo(ctx, shipNode);

					//Invoke UE
					if(ue != null)
						prepareAndCallUE(ctx, ordRelElem, ordLineElem, roHdrElem, "Header", rmaHdrStr, ue);
					
					String hdrRecord = rmaHdrStr.value;
					
					//Put data in DCS interface table.
			    	insertRMAIntoDCSTable(ctx, shipNode, hdrRecord, timeStamp, seqNo1, seqNo2++);

					//For Header Instructions 
					YFCElement ordInstrElem = ordElem.getChildElement("Instructions");
					// Each child of the Order's Instructions element produces one header comment
					// record with its own seqNo2; without an Instructions element none are
					// written.
					if(ordInstrElem != null)	{
						Iterator orderInstrIter = ordInstrElem.getChildren();
						while(orderInstrIter.hasNext()){
							YFCElement orderInstrElem = (YFCElement)orderInstrIter.next();
							// RMANumber and RMARelNo are read again from the order and release
							// rather than from the header element, so they match the header
							// record's values.
							roHdrCmtElem.setAttribute("Whse", shipNode);
							roHdrCmtElem.setAttribute("RMANumber", getAttrValue(ordElem,"OrderNo"));
							roHdrCmtElem.setAttribute("RMARelNo", getAttrValue(ordRelElem,"ReleaseNo"));
							roHdrCmtElem.setAttribute("CmtSeqNo", getAttrValue(orderInstrElem,"SequenceNo"));
							roHdrCmtElem.setAttribute("CommentType", getAttrValue(orderInstrElem,"InstructionType"));
							roHdrCmtElem.setAttribute("CommentText", getAttrValue(orderInstrElem,"InstructionText"));
					
							makeRMAHdrInstInDCSFormat(ctx, roHdrCmtElem, rmaHdrCmtStr);
							
							//Invoke UE
							if(ue != null)
								prepareAndCallUE(ctx, ordRelElem, ordLineElem, roHdrCmtElem, "HeaderComment", rmaHdrCmtStr, ue);
							
							String  hdrCmtRecord = rmaHdrCmtStr.value;
							
							//Put data in DCS interface table.
							insertRMAIntoDCSTable(ctx, shipNode, hdrCmtRecord, timeStamp, seqNo1, seqNo2++);
						}
				  	}
	   			}
				// Each line is added to the audit document before its DCS record is built, so
				// every processed line gets an audit row, including lines sent with the line's own
				// quantity below.
				String ordLineKey = getAttrValue(ordLineElem,"OrderLineKey");
	   			String primeLineNo = getAttrValue(ordLineElem,"PrimeLineNo");
		        YFCElement ordAuditLine = ordAuditHdr.createChild("OrderLine");
                ordAuditLine.setAttribute("OrderLineKey", ordLineKey);
	                ordAuditLine.setAttribute("PrimeLineNo", primeLineNo);

	   		    // Every detail record carries the first line's ship node as Whse, even when this
	   		    // line's ShipNode differs.
	   		    roDtlElem.setAttribute("Whse", shipNode);
	   			roDtlElem.setAttribute("RMANumber", getAttrValue(ordElem,"OrderNo"));
	   			roDtlElem.setAttribute("RMARelNo", getAttrValue(ordRelElem,"ReleaseNo"));
	   			// The Order's TermsCode is sent as the one-character credit flag, the same
	   			// attribute the header uses for FreightCollectFlag.
	   			roDtlElem.setAttribute("CreditFlag", getAttrValue(ordElem, "TermsCode"));
	   			roDtlElem.setAttribute("PrimeLineNo", primeLineNo);
	   			roDtlElem.setAttribute("ReturnReason",getAttrValue(ordLineElem,"ReturnReason"));

	   			YFCElement itemElem = ordLineElem.getChildElement("Item");
                roDtlElem.setAttribute("ItemID", getAttrValue(itemElem, "ItemID"));
	   			roDtlElem.setAttribute("ProductClass", getAttrValue(itemElem, "ProductClass"));

				// The net quantity is the sum of StatusQty over statuses starting with "3200",
				// minus the sum over statuses starting with "9000". Example: 5 in a status
				// starting with "3200" and 2 in one starting with "9000" gives 3; other statuses
				// count toward neither.
				double dRelStatusQuantity = 0;
				double dCanStatusQuantity = 0;
				// The same OrderStatuses children are read twice, once per prefix; the iterator is
				// fetched again for the second pass because the first one is used up.
				Iterator ordStatusItr = ordLineElem.getChildElement("OrderStatuses").getChildren();

				// get the total quantity that was released to DCS
				while (ordStatusItr.hasNext())
				{
					YFCElement eStatus = (YFCElement) ordStatusItr.next();

					if (eStatus.getAttribute("Status").startsWith("3200"))
						dRelStatusQuantity += eStatus.getDoubleAttribute("StatusQty");
				}

				// get the quantity that was cancelled in DCS
				ordStatusItr = ordLineElem.getChildElement("OrderStatuses").getChildren();
				while (ordStatusItr.hasNext())
				{
					YFCElement eStatus = (YFCElement) ordStatusItr.next();

					if (eStatus.getAttribute("Status").startsWith("9000"))
						dCanStatusQuantity += eStatus.getDoubleAttribute("StatusQty");
				}

				// The net quantity is written first and the action code reset to CH; the branch
				// below may replace either.
				roDtlElem.setDoubleAttribute("StatusQuantity", dRelStatusQuantity - dCanStatusQuantity);
				roDtlElem.setAttribute("ActionCode", "CH");
				// A net quantity of zero or less is sent with CL only if an earlier DCS_DNLD_REF
				// audit row exists for this line. Otherwise the line's own StatusQuantity is sent
				// with CH, and the method's result becomes false; the record is still inserted
				// either way.
				if (dRelStatusQuantity - dCanStatusQuantity <= 0)
				{
					/* this means that it was released but then cancelled in DCS */

					if (isLineInDCS (ctx, ordHdrKey, ordLineKey)){
						/* the current release was cancelled in DCS
 						   before the last modify order release */
						roDtlElem.setAttribute("ActionCode", "CL");
					} else {
						/* The current release has not been released to   
						   DCS and the action is no longer required */
						roDtlElem.setAttribute("StatusQuantity", ordLineElem.getDoubleAttribute("StatusQuantity"));
						updStatus = false;
					}
				}

				// The detail record is built from the element only after the action code and
				// quantity are final.
				makeRMADtlInDCSFormat(ctx, roDtlElem, rmaDtlStr);

				//Invoke UE
				if(ue != null)
					prepareAndCallUE(ctx, ordRelElem, ordLineElem, roDtlElem, "Line", rmaDtlStr, ue);
				
				String dtlRecord = rmaDtlStr.value;
					
				//Put data in DCS interface table.
				insertRMAIntoDCSTable(ctx, shipNode, dtlRecord, timeStamp, seqNo1, seqNo2++);

				// Instructions for every line
				YFCElement lineInstrElem = ordLineElem.getChildElement("Instructions");
				// Line instructions become RMACMT records that carry this line's PrimeLineNo. They
				// are inserted right after the line's detail record, so in sequence order each
				// line's comments follow its detail.
				if(lineInstrElem != null)	{
					Iterator ordLineInstrIter = lineInstrElem.getChildren();
					while(ordLineInstrIter.hasNext()){
						YFCElement ordLineInstrElem = (YFCElement)ordLineInstrIter.next();
						roLineCmtElem.setAttribute("Whse", shipNode);
						roLineCmtElem.setAttribute("RMANumber", getAttrValue(ordElem,"OrderNo"));
						roLineCmtElem.setAttribute("RMARelNo", getAttrValue(ordRelElem,"ReleaseNo"));
						roLineCmtElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem,"PrimeLineNo"));
						roLineCmtElem.setAttribute("CmtSeqNo", getAttrValue(ordLineInstrElem,"SequenceNo"));
						roLineCmtElem.setAttribute("CommentType", getAttrValue(ordLineInstrElem,"InstructionType"));
						roLineCmtElem.setAttribute("CommentText", getAttrValue(ordLineInstrElem,"InstructionText"));
		
						makeRMADtlInstInDCSFormat(ctx, roLineCmtElem, rmaLineCmtStr);
						
						//Invoke UE
						if(ue != null)
							prepareAndCallUE(ctx, ordRelElem, ordLineElem, roLineCmtElem, "LineComment", rmaLineCmtStr, ue);
						
						String lineCmtRecord = rmaLineCmtStr.value;
						
						//Put data in DCS interface table.
						insertRMAIntoDCSTable(ctx, shipNode, lineCmtRecord, timeStamp, seqNo1, seqNo2++);
					}
	   			}
			} // end order line loop
			// The audit rows are written only after all DCS inserts have succeeded; a failure
			// before this point leaves no new audit rows.
			callModifyOrderApi(ctx, ordAuditDoc);
		} catch (Exception ex)		{
	   		// Any failure, including the sequence-limit error raised by insertRMAIntoDCSTable, is
	   		// rewrapped as YFS10000 for this method.
	   		YFCException e = new YFCException(ex,"YFS10000");
	       	e.setAttribute("Additional Info", "Exception in processRMARecord()");
	       	throw e;
	    }
		return updStatus;
	} // processRMARecord 

    /*
	 *   Summary: reads YFS_ORDER_AUDIT to find a record of modification type
	 *   'DCS_DNLD_REF' for this line. If a record is found, it means that a 
	 *   DCS record was created. 
	 */
	private boolean isLineInDCS(YFSContext ctx, String ordHdrKey, String ordLineKey) throws Exception {
	    // Returns true when at least one YFS_ORDER_AUDIT row with modification type DCS_DNLD_REF
	    // exists for this header and line key. callModifyOrderApi writes such a row for every line
	    // sent.
	    try	{
			if (cat.isDebugEnabled())
				cat.debug("Inside isLineInDCS:" + ordHdrKey + "," + ordLineKey + "|");

			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_HEADER_KEY" , "=", ordHdrKey);
			qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
			qry.appendAND().appendString("MODIFICATION_TYPE", "=", "DCS_DNLD_REF");

			// Read the latest DCS download audit record for this line
			String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
			// listWithWhere fills recList with at most one row, the newest by audit key; only
			// whether a row exists matters here.
			List recList = new ArrayList();
			try	{
				YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
			} catch (Exception e) {
		        cat.error("isLineInDCS(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
		        // A read failure is raised with error YFS10051 naming the YFS_ORDER_AUDIT table,
		        // and the outer catch then wraps it as YFS10000.
		        YFCException ex = new YFCException(e);
		        YFCDataBuf oDataBuf = new YFCDataBuf();
		        oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
		        YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
		        throw ex.addError(oError);
		    } 

			if (0 == recList.size()) {
				if (cat.isDebugEnabled())
					cat.debug("Returning false");
				return false;
			} else{
				if (cat.isDebugEnabled())
					cat.debug("Returning true");
				return true;
			}
	    }
	    catch (Exception ex) {
	        YFCException e = new YFCException(ex, "YFS10000");
	        e.setAttribute("Additional Info", "Exception in isLineInDCS()");
	        throw e;
	    }
	}
   
    /*
	 *   Summary: inserts an order audit record of type 'DCS_DNLD_REF' for
	 *   every order line sent to DCS. If an earlier record exists, its
	 *   buffer is kept as the old buffer of the new record.
	 */
	private void callModifyOrderApi(YFSContext ctx, YFCDocument inDoc) throws Exception{
	    // Writes audit rows directly through the DB home. For each OrderLine child it inserts one
	    // DCS_DNLD_REF row whose New_Buffer records the current database time.
	    try	{
			String modType = "DCS_DNLD_REF";
			if (cat.isDebugEnabled())
				cat.debug("Input doc to callModifyOrderApi() is :" + inDoc.serializeToString());
            YFCElement ordHdrElem = inDoc.getDocumentElement();
            String ordHdrKey = getAttrValue(ordHdrElem,"OrderHeaderKey");
            String orderNo = getAttrValue(ordHdrElem,"OrderNo");

		   	// Only OrderLine children are handled; any other child of the audit root is skipped.
		   	Iterator ordLinesIter = ordHdrElem.getChildren();
		   	YFCElement ordLineElem = null;
		   	
		   	while(ordLinesIter.hasNext()) {
				ordLineElem = (YFCElement) ordLinesIter.next();
				if (!ordLineElem.getTagName().equals("OrderLine")) continue;

				String ordLineKey = getAttrValue(ordLineElem,"OrderLineKey");
	            String primeLineNo = getAttrValue(ordLineElem,"PrimeLineNo");

        		PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_HEADER_KEY" , "=", ordHdrKey);
				qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
				qry.appendAND().appendString("MODIFICATION_TYPE", "=", modType);

				// Read the latest DCS download audit record for this line
				String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
				List recList = new ArrayList();
				try	{
					// Reads the newest existing DCS_DNLD_REF row for the line, so its New_Buffer
					// can be carried into the new row.
					YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
				} catch (Exception e) {
			        cat.error("callModifyOrderApi(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
			        YFCException ex = new YFCException(e);
			        YFCDataBuf oDataBuf = new YFCDataBuf();
			        oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
			        YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
			        throw ex.addError(oError);
			    } 
	
               	// The time is read from the database for each line, so lines in one call can carry
               	// slightly different values.
               	String timeStamp = ctx.getDBDate().getString();
				String newBuffer = "Value_1="+timeStamp+"&Name_1=DCSDnldTS";
	
				// With no earlier row, a fresh record is inserted with Reference_1 "OrderNo=" plus
				// the order number and Reference_2 "OrderLine=" plus the prime line number.
				if (0 == recList.size()) {
					cat.debug("Inserting YFS_ORDER_AUDIT record for first time.");
			        YFS_Order_Audit orderAudit = YFS_Order_Audit.newInstance(ctx);
			        orderAudit.setOrder_Header_Key(ordHdrKey);
			        orderAudit.setOrder_Line_Key(ordLineKey);
			        orderAudit.setModification_Type(modType);
			        orderAudit.setNew_Buffer(newBuffer);
			        orderAudit.setReference_1("OrderNo="+orderNo);
			        orderAudit.setReference_2("OrderLine="+primeLineNo);
					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				} else{
					cat.debug("Inserting YFS_ORDER_AUDIT record.");
			        // The newest row object is reused: its key is blanked before it is inserted as
			        // a further row. Its previous New_Buffer becomes Old_Buffer, so each row shows
			        // the prior and the current send time.
			        YFS_Order_Audit orderAudit = (YFS_Order_Audit) recList.get(0);
			        orderAudit.getOrder_Audit_Key();
			        String oldBuffer = orderAudit.getNew_Buffer();
			        orderAudit.setOrder_Audit_Key("");
			        orderAudit.setOld_Buffer(oldBuffer);
			        orderAudit.setNew_Buffer(newBuffer);
					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				}
			}
	    }
	    catch (Exception ex) {
	        YFCException e = new YFCException(ex, "YFS10000");
	        e.setAttribute("Additional Info", "Exception in callModifyOrderApi()");
	        throw e;
	    }
	}
		
	/*
	 *   Summary: makes the Header portion of the string in DCS format
	 */
	private void makeRMAHdrInDCSFormat(YFSContext ctx, YFCElement roHdrElem
		, StringHolder rmaHdrStr) throws Exception
	{
		// Lays out the header record as fixed-width fields. Literal record type RMAHDR and action
		// CH sit after the 5-character warehouse, and blank fillers pad the unused fields. The
		// fields total 528 characters before any user-exit text.
		cat.debug("Inside make RMAHdr in DCS Format");
		
		String whse = getAttrValue(roHdrElem, "Whse");
		String rmaNo = getAttrValue(roHdrElem, "RMANumber");
		String releaseNo = getAttrValue(roHdrElem, "RMARelNo");
		String rmaType = getAttrValue(roHdrElem,"RMAType");
		String collectType = getAttrValue(roHdrElem,"FreightCollectFlag");
		String etaDate = getAttrValue(roHdrElem,"ExpDate");
		// Both dates go through getDateInDCSFormat, so each attribute must parse as a timestamp
		// and ends up as 8 characters.
		etaDate = getDateInDCSFormat(etaDate);		
		String carrCode = getAttrValue(roHdrElem,"CarrierCode");		
		String shipToId = getAttrValue(roHdrElem,"ShipToCustId");		
		String billToId = getAttrValue(roHdrElem,"BillToCustId");
		String entryDate = getAttrValue(roHdrElem,"EntryDate");		
		entryDate = getDateInDCSFormat(entryDate);		
		String shipToName = getAttrValue(roHdrElem,"ShipToName");			
		String billToShName = getAttrValue(roHdrElem,"BillToShName");			
		String shipToAddr1 = getAttrValue(roHdrElem,"ShipToAddr1");		
		String shipToAddr2 = getAttrValue(roHdrElem,"ShipToAddr2");
		String shipToAddr3 = getAttrValue(roHdrElem,"ShipToAddr3");
		String city = getAttrValue(roHdrElem,"ShipToCity");	
		String state = getAttrValue(roHdrElem,"ShipToState");	
		String shipToZip = getAttrValue(roHdrElem,"ShipToZip");	
		String country = getAttrValue(roHdrElem,"ShipToCountryCode");

		String refField1 = getAttrValue(roHdrElem,"RefFld1");
		getAttrValue(roHdrElem,"RefFld2");
		String tempStr = new String();


		tempStr = tempStr + RPAD(whse, 5);	//Whse
		tempStr = tempStr + "RMAHDR";		//Record Type
		tempStr = tempStr + "CH";
		tempStr = tempStr + RPAD(rmaNo, 15);
		tempStr = tempStr + RPAD(releaseNo, 3);
		tempStr = tempStr + RPAD(rmaType, 2);		//RMA Type
		tempStr = tempStr + RPAD(" ", 5);
		tempStr = tempStr + RPAD(" ", 5);
		tempStr = tempStr + RPAD(" ", 7); 
		tempStr = tempStr + RPAD(" ", 20);		//Carrier Acct. #
		tempStr = tempStr + RPAD(collectType, 1);
		tempStr = tempStr + RPAD(etaDate, 8);
		tempStr = tempStr + RPAD(carrCode, 4);
		tempStr = tempStr + RPAD(" ", 20);
		tempStr = tempStr + RPAD(shipToId, 10); 	//Ship to Cust. Id
		tempStr = tempStr + RPAD(billToId, 10);
		tempStr = tempStr + RPAD(entryDate, 8);
		tempStr = tempStr + RPAD(shipToName, 25);	//Ship To Name 
		// The ship-to name and the bill-to short name are cut to 25 and 12 characters. An empty
		// short name also gives 12 spaces, so the width does not depend on the branch.
		if (billToShName != "")
		{
			tempStr = tempStr + RPAD(billToShName, 12); 	//BillTo Short Name
		}
		else{
			tempStr = tempStr + RPAD(" ", 12);
		}
		tempStr = tempStr + RPAD(shipToAddr1, 30);
		tempStr = tempStr + RPAD(shipToAddr2, 30);
		tempStr = tempStr + RPAD(shipToAddr3, 30);
		tempStr = tempStr + RPAD(city, 30);
		tempStr = tempStr + RPAD(state, 2);
		tempStr = tempStr + RPAD(shipToZip, 9); 
		tempStr = tempStr + RPAD(country, 5); 
		tempStr = tempStr + RPAD(" ", 20);	//Carrier Name	
		tempStr = tempStr + RPAD(" ", 20);
		tempStr = tempStr + RPAD(" ", 4);
		tempStr = tempStr + RPAD(" ", 20); 
		tempStr = tempStr + RPAD(refField1, 20);
		tempStr = tempStr + RPAD(" ", 20); //Note_ref_1
		tempStr = tempStr + RPAD(" ", 80);
		tempStr = tempStr + RPAD(" ", 6);
		tempStr = tempStr + RPAD(" ", 30);
		tempStr = tempStr + RPAD(" ", 4);	

		rmaHdrStr.value = tempStr;
		
		cat.debug("Finished making RMAHdr in DCS Format");
	}

	/*
	 *   Summary: make timestamp to date('YYYYMMDD') format
	 */
	private String getDateInDCSFormat (String sDate) 
	{ 
		// Parses the stored timestamp string and formats it as four-digit year, two-digit month
		// and two-digit day, matching the 8-character date fields in the header.
		String format = "yyyyMMdd";
		YTimestamp yTime = YTimestamp.newTimestamp(sDate); 
  
  		return yTime.getString(format);
	} 

	/*
	 *   Summary: makes the Detail portion of the string in DCS format
	 */
	private void makeRMADtlInDCSFormat(YFSContext ctx, YFCElement roDtlElem
		, StringHolder rmaDtlStr) throws Exception
	{
		// Lays out the detail record. Record type RMADTL carries this line's action code (CH or
		// CL), a fixed sub-line number "0" and the net quantity right-aligned in 9 characters. The
		// other fields total 140 characters.
		cat.debug("Inside make RMADtl in DCS Format");
		
		String actionCode = getAttrValue(roDtlElem,"ActionCode");
		String whse = getAttrValue(roDtlElem,"Whse");
		String rmaNo = getAttrValue(roDtlElem,"RMANumber");
		String releaseNo = getAttrValue(roDtlElem,"RMARelNo");
		String prlineNo = getAttrValue(roDtlElem,"PrimeLineNo");
		String itemId = getAttrValue(roDtlElem,"ItemID");
		String prodCls = getAttrValue(roDtlElem,"ProductClass");
		double stsQty = roDtlElem.getDoubleAttribute("StatusQuantity");
		String rmaRsnCode = getAttrValue(roDtlElem,"ReturnReason");
		String creditFlag = getAttrValue(roDtlElem,"CreditFlag");

		String tempStr = new String();


		tempStr = tempStr + RPAD(whse, 5);		// Whse
		tempStr = tempStr + "RMADTL";	// Record Type
		tempStr = tempStr + RPAD(actionCode, 2);
		tempStr = tempStr + RPAD(rmaNo, 15);
		tempStr = tempStr + RPAD(releaseNo, 3);
		tempStr = tempStr + RPAD(prlineNo, 5);
		tempStr = tempStr + RPAD("0", 5); 		//SubLine Number
		tempStr = tempStr + RPAD(itemId, 24);
		tempStr = tempStr + RPAD(prodCls, 2); 	//Item Class
		tempStr = tempStr + RPAD(" ", 2); 		//Status Code
		tempStr = tempStr + RPAD(" ", 4); 		//Delivery date
		// The quantity is cast to long, which drops any fraction (3.7 becomes "3") and keeps a
		// minus sign (-2 becomes "-2"), then is left-padded with spaces.
		String tempField = String.valueOf((long)stsQty);
		tempStr = tempStr + YFCUtils.LPAD(tempField, ' ', 9);
		tempStr = tempStr + RPAD(rmaRsnCode, 4);
		tempStr = tempStr + RPAD(" ", 2);	//Reason Text
		tempStr = tempStr + RPAD(creditFlag, 1);	//CR Flag
		tempStr = tempStr + RPAD(" ", 60);	//Filler

		rmaDtlStr.value = tempStr;
		
		cat.debug("Finished making RMADtl in DCS Format");
	}

	/*
	 *   Summary: makes the Header level Instruction portion of 
	 *   the string in DCS format
	 */
	private void makeRMAHdrInstInDCSFormat(YFSContext ctx, YFCElement roHdrCmtElem
		, StringHolder rmaHdrCmtStr) throws Exception
	{
		// Lays out a header comment record: record type RMACMT, action CH and "0" in both
		// line-number fields. The 80-character text field ends a 128-character record.
		cat.debug("Inside make RMAHdrCmt in DCS Format");
		
		String whse = getAttrValue(roHdrCmtElem,"Whse");
		String rmaNo = getAttrValue(roHdrCmtElem,"RMANumber");
		String releaseNo = getAttrValue(roHdrCmtElem,"RMARelNo");
		String cmtSeqNo = getAttrValue(roHdrCmtElem,"CmtSeqNo");
		String commentType = getAttrValue(roHdrCmtElem,"CommentType");
		String commentText = getAttrValue(roHdrCmtElem,"CommentText");
		String tempStr = new String();


		tempStr = tempStr + RPAD(whse, 5);	//Whse
		tempStr = tempStr + "RMACMT";		
		tempStr = tempStr + "CH";
		tempStr = tempStr + RPAD(rmaNo, 15);
		tempStr = tempStr + RPAD(releaseNo, 3);
		tempStr = tempStr + RPAD("0", 5);
		tempStr = tempStr + RPAD("0", 5);
		tempStr = tempStr + RPAD(cmtSeqNo, 5); 
		tempStr = tempStr + RPAD(commentType, 2);
		tempStr = tempStr + RPAD(commentText, 80);

		rmaHdrCmtStr.value = tempStr;
		
		cat.debug("Finished making RMAHdrCmt in DCS Format");
	}

	/*
	 *   Summary: makes the Detail Level Instruction portion of 
	 *   the string in DCS format
	 */
	private void makeRMADtlInstInDCSFormat(YFSContext ctx, YFCElement roLineCmtElem
		, StringHolder rmaLineCmtStr) throws Exception
	{
		// Lays out a line comment in the same 128-character RMACMT layout as header comments,
		// except that the first line-number field carries this line's PrimeLineNo instead of "0".
		cat.debug("Inside make RMADtlCmt in DCS Format");
		
		String whse = getAttrValue(roLineCmtElem,"Whse");
		String rmaNo = getAttrValue(roLineCmtElem,"RMANumber");
		String releaseNo = getAttrValue(roLineCmtElem,"RMARelNo");
		String prlineNo = getAttrValue(roLineCmtElem,"PrimeLineNo");
		String cmtSeqNo = getAttrValue(roLineCmtElem,"CmtSeqNo");
		String commentType = getAttrValue(roLineCmtElem,"CommentType");
		String commentText = getAttrValue(roLineCmtElem,"CommentText");
		String tempStr = new String();


		tempStr = tempStr + RPAD(whse, 5);	//Whse
		tempStr = tempStr + "RMACMT";		
		tempStr = tempStr + "CH";
		tempStr = tempStr + RPAD(rmaNo, 15);
		tempStr = tempStr + RPAD(releaseNo, 3);
		tempStr = tempStr + RPAD(prlineNo, 5);
		tempStr = tempStr + RPAD("0", 5);
		tempStr = tempStr + RPAD(cmtSeqNo, 5);
		tempStr = tempStr + RPAD(commentType, 2);
		tempStr = tempStr + RPAD(commentText, 80);

		rmaLineCmtStr.value = tempStr;
		
		cat.debug("Finished making RMADtlCmt in DCS Format");
	}
	
	
	/*
	 *   Summary: This method is used to insert a record
	 *   into a table pointed by DCS, for
	 *   further processing by DCS.
	 */
	private void insertRMAIntoDCSTable (YFSContext ctx, String shipNode, String recordData, YTimestamp timeStamp, long seqNo1, long seqNo2)	throws YFCException {
		// Create the record structure
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();
		// seqNo2 fills the five low decimal digits of the stored sequence number, so values above
		// 99999 are rejected before anything is written.
		if (seqNo2 > 99999) {
			cat.error("Cannot exceed sequence number limit of 99999.");
			throw new YFCException("YFS10000", "Cannot exceed sequence number limit of 99999.");
		}

		try	{
			cat.beginTimer("RMA insert to DCS interface table.");

			// Combine the ship node sequence and the record counter into one sequence number
			long seqNo =  100000L * seqNo1 + seqNo2;
			oinfc_dnld_tab_1.setWhse(shipNode);
			// Each row is tagged with interface type RMAD and Processed_Flag "0", with an empty
			// error reason.
			oinfc_dnld_tab_1.setInterface_Type("RMAD");
			oinfc_dnld_tab_1.setTran_Time_Stamp(timeStamp);
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(recordData);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");		// Hard coded for now 
			oinfc_dnld_tab_1.setCreate_Time_Stamp(null);
			oinfc_dnld_tab_1.setModify_Time_Stamp(null);
			oinfc_dnld_tab_1.setUserid("YFS");		// Hard coded for now
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");		// Hard coded for now
			// The ship node is passed to the insert as well as stored in Whse.
			YFS_Infc_Dnld_Tab_1DBHome.getInstance().insert(ctx,oinfc_dnld_tab_1,shipNode);
			cat.endTimer("RMA insert to DCS interface table.");
		} catch (YFCException ex) {
			cat.error("Exception in insertRMAIntoDCSTable()");
			cat.error("The Error : " + ex.toString());
			// On an insert failure the full record text is attached to the error details before it
			// is rethrown.
			YFCErrorDetails oError = new YFCErrorDetails("YFS10000", recordData);
			throw ex.addError(oError);
		}
	}
	/*
	 *   Summary: get the next sequence number from database
	 */
	private long getNextDBSeqNo(YFSContext ctx, String shipNode) throws YFCException  {
		// The sequence is named per ship node, e.g. "SEQ_INFC_DNLD_TAB_1_" followed by the node,
		// and a value of 123457 yields 3457. Failure adds error YFS10234 with that sequence name.
		try	{
			// Try to get the next sequence number from DB
			long seqNo = ctx.getNextDBSeqNo("SEQ_INFC_DNLD_TAB_1_"+shipNode);
			// Keep the last 4 digits to be used as first part of sequence number
			return (seqNo%10000);
		} catch (YFCException ex) {
			cat.error("Exception in getNextDBSeqNo()");
			cat.error("The Error : " + ex.toString());
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("Sequence", "SEQ_INFC_DNLD_TAB_1_"+shipNode);
			YFCErrorDetails oError = new YFCErrorDetails("YFS10234", oDataBuf.toString());
			throw ex.addError(oError);
		}
	}
	
	/*
	* Summary :	This method returns the value given an input element and a search attribute.
	* Return  :	String value, either the required value or empty string
	*/
	private String getAttrValue(YFCElement inElem, String attrName) {
		// Turns a missing attribute into an empty string, so callers can concatenate and pad
		// without null checks. The element itself must not be null.
		String attrValue = inElem.getAttribute(attrName);
		if( attrValue != null )
			return attrValue;
		else
			return "";
	}	

	/*
	* Summary : This method performs the function
	*   of SQL RPAD
	*/
	private String RPAD(String instr, int reqLength) {
		// Pads with trailing spaces or truncates to exactly reqLength. RPAD("AB", 5) gives "AB   "
		// and RPAD("ABCDEFG", 5) gives "ABCDE". A null input gives null when reqLength is below 1,
		// and otherwise spaces of that length: RPAD(null, 3) gives "   ".
		if( instr == null ) {
			if( reqLength < 1 ) return null;
			else instr = " ";
		}
		if( instr.length() == reqLength ) return instr;
		
		int len = instr.length();
		for( int i = len; i < reqLength; i++ )
			instr = instr + " ";
		if( instr.length() > reqLength )
			instr = instr.substring(0, reqLength);
		return instr;
	}
	
	
	/**
	 * Sends a summary of the current record to the user exit. When the returned root has Action
	 * "Append", its InterfaceData text is appended to the formatted record, e.g. a 528-character
	 * header plus "XYZ" becomes 531 characters. Any other Action leaves the record unchanged.
	 */
	private void prepareAndCallUE(YFSContext oEnv, YFCElement ordRelElem, YFCElement ordLineElem, YFCElement roHdrElem, String sLevel, StringHolder strBuffer, YFSBeforeSendReturnReleaseToDCSUE ue)
	{
		try
		{
			YFCDocument inDoc = this.getUserExitDocument(oEnv, ordRelElem, ordLineElem, roHdrElem, sLevel);
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeSendReturnReleaseToDCS(oEnv.getEnvironment(), inDoc.getDocument()), inDoc.getLocale());
			YFCElement extDocElement = extDoc.getDocumentElement();
			String sAction = extDocElement.getAttribute("Action");
			if (YFCUtils.equals(sAction, "Append"))
			{
				String sData = extDocElement.getAttribute("InterfaceData");

				strBuffer.value = strBuffer.value + sData;
			}
		}
		catch (YFSUserExitException e)
		{
			// A user-exit exception is rethrown as YFCException, using its message as the error
			// code and naming the user-exit property in the "UserExit" attribute.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.beforeSendReturnReleaseToDCS.class");
			throw ex;
		}
		
	}

	/**
	 * Builds the user-exit input. OrderNo and ActionCode are taken from the passed record element,
	 * and RecordType defaults to RMAHDR with sLevel overriding it. The comment elements never get
	 * an ActionCode in processRMARecord, so that attribute is empty at the two comment levels.
	 */
	private YFCDocument getUserExitDocument(YFSContext oEnv, YFCElement ordRelElem, YFCElement ordLineElem, YFCElement roHdrElem, String sLevel)
	{
		YFCDocument inDoc = YFCDocument.createDocument("SendReturnReleaseToDCS");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("OrderReleaseKey", getAttrValue(ordRelElem, "OrderReleaseKey"));
		inDocElem.setAttribute("ReleaseNo", getAttrValue(ordRelElem, "ReleaseNo"));
		inDocElem.setAttribute("OrderNo", getAttrValue(roHdrElem, "RMANumber"));
		inDocElem.setAttribute("EnterpriseCode", getAttrValue(ordRelElem, "EnterpriseCode"));
		inDocElem.setAttribute("ShipNode", getAttrValue(ordLineElem, "ShipNode"));
		inDocElem.setAttribute("InterfaceType", "RMAD");
		inDocElem.setAttribute("RecordType", "RMAHDR");
		inDocElem.setAttribute("ActionCode", getAttrValue(roHdrElem, "ActionCode"));

		// The Line level adds the order line key and prime line number, taken from the release
		// line rather than from the record element.
		if (YFCUtils.equals(sLevel, "Line"))
		{
			inDocElem.setAttribute("RecordType", "RMADTL");
			inDocElem.setAttribute("OrderLineKey", getAttrValue(ordLineElem, "OrderLineKey"));
			inDocElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem, "PrimeLineNo"));
		}

		if (YFCUtils.equals(sLevel, "HeaderComment"))
		{
			inDocElem.setAttribute("RecordType", "RMACMT");
			// Header comments report PrimeLineNo and SubLineNo as 0, matching the "0" line fields
			// in their record.
			inDocElem.setAttribute("PrimeLineNo", 0L);
			inDocElem.setAttribute("SubLineNo", 0L);
		}

		if (YFCUtils.equals(sLevel, "LineComment"))
		{
			inDocElem.setAttribute("RecordType", "RMACMT");
			// Line comments report the line's PrimeLineNo with SubLineNo 0, matching the fixed "0"
			// sub-line field in their record.
			inDocElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem, "PrimeLineNo"));
			inDocElem.setAttribute("SubLineNo", 0L );
		}

		return inDoc;
	}

}
