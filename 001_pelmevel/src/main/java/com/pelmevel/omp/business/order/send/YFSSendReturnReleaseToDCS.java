/*
 * Sends a return-order release to a warehouse system by writing fixed-width text records into an
 * interface download table. The public entry point fetches the release through
 * YFSOrderReleaseDetail with a fixed template. It then checks that the release is a non-blind
 * return (document type 0003) whose ship node has interface type WMS_YANTRA, and walks the release
 * lines. The first line produces a header record plus header comments, and every line produces a
 * detail record plus its line comments; a configured user exit may extend each record, and all
 * rows are keyed by one per-node sequence number and a running counter. Afterwards one
 * DCS_DNLD_REF audit row is added per line, which isLineInDCS reads on later runs to decide
 * whether a fully cancelled line goes out as a cancel.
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
import com.pelmevel.yfc.log.YFCLogManager;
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

public class YFSSendReturnReleaseToDCS  implements YFSIInterfaceCommon,YFSErrors,YFSConsts,YFSAPILiterals
{
	
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendReturnReleaseToDCS.class);
	private static final String YFS_LAST_TRAN_TIME_STAMP = "LastTranTimeStamp";
	private static final String YFS_LAST_SEQ_NO = "LastSeqNo";
	private static final String YFS_LAST_STATUS = "LastStatus";
    /**
     * Standalone harness: builds a YCPContext for a fixed user, parses an input XML file and runs
     * the API once, discarding the result.
     */
    public static void main(String args[]) throws Exception
    {
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser","testuser");
		YFCDocument doc = null;
		File x = new File("D:/Yantra/JTreeSP4/InputXML/sendRMAToDCS_input.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		
		YFSSendReturnReleaseToDCS xx = new YFSSendReturnReleaseToDCS();
		xx.sendReturnReleaseToDCS(oEnv, doc);
    }

/***************************************************************************/
/************************** sendReturnReleaseToDCS() ************************/
/**************************************************************************/
	public YFCDocument sendReturnReleaseToDCS (YFSContext oEnv, YFCDocument inDoc) throws YFCException
	{
		// Paired with endTimer in the finally block, so the timer is closed on success and on
		// failure alike.
		cat.beginTimer("****SendReturnReleaseToDCS****");
		if( YFCLogManager.verboseEnabled )
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));
		
    	YFCElement inputElem = inDoc.getDocumentElement();
    	cat.debug("Input to the API is :" + inputElem.toString());
		// Adjusts the database session before any query in the steps below runs.
		YFSSystem.alterDatabaseSession(oEnv);
		try
		{
			YFCDocument outFromRls = getOrderReleaseXml(oEnv, inputElem);
			cat.debug("The output from getOrderReleaseDetails :" + outFromRls.getString());
			
			boolean updStatus = true;

			// The release is serialized once; validateReturnRelease and processRMARecord each
			// parse their own copy of this string, so neither sees the other's changes.
			String inRMAXml = outFromRls.serializeToString();
			// Records are written only when validation returns true; a false result skips all
			// inserts and the method falls through to return null.
			if (validateReturnRelease(oEnv, inRMAXml))
			{
				updStatus = processRMARecord(oEnv, inRMAXml);
			}
				
		}
		catch(Exception e )
		{
			// Any failure in the steps above ends here. The error is dumped, the entity connection
			// is rolled back so no partial set of interface or audit rows survives, and the method
			// then returns null normally. Only a failure during the rollback itself propagates, as
			// YFS10000.
			try {
				oEnv.dumpError( e.toString() );
				
				//roll back all the changes
				YSCExecuteSqlUtil.getConnectionForEntity(oEnv, null).rollback();
				cat.error(" ROLLBACK issued.");
			}
			catch(Exception ee)
			{
				oEnv.dumpError( ee.toString() );
				YFCException ex1 = new YFCException(ee, "YFS10000");
				ex1.setAttribute("Additional Info", "Exception in Exception processing.");
				throw(ex1);
			}
		}
		finally
		{
			cat.endTimer("****SendReturnReleaseToDCS****");

		}
		// Returns null on every path that does not throw; the outcome is reflected only in the
		// database and the logs.
		return null;
	}
	
	/**
	 * Builds the input for getDocumentReleaseDetail from the caller's element and returns the
	 * release document shaped by a fixed template. Any failure is rethrown as YFS10000 with this
	 * method's name in Additional Info.
	 */
	private YFCDocument getOrderReleaseXml(YFSContext ctx, YFCElement inputElem) throws Exception
	{
		 try {
		 	
		 /*******************************
			 <OrderReleaseDetail OrderReleaseKey="" EnterpriseCode=""
			 			 OrderHeaderKey = "" OrderNo = "" ReleaseNo = "">
			 ************************************/
			 
		 	YFCDocument inOrdRelDtl = YFCDocument.createDocument("OrderReleaseDetail");
		 	YFCElement inOrdRelDtlElem = inOrdRelDtl.getDocumentElement();
		 	
		 	
		 	// Each of the five identifying attributes defaults to "" when it is absent from the
		 	// caller's input.
		 	inOrdRelDtlElem.setAttribute("OrderReleaseKey",inputElem.getAttribute("OrderReleaseKey",""));
		 	inOrdRelDtlElem.setAttribute("EnterpriseCode", inputElem.getAttribute("EnterpriseCode",""));
		 	inOrdRelDtlElem.setAttribute("OrderHeaderKey", inputElem.getAttribute("OrderHeaderKey",""));
		 	inOrdRelDtlElem.setAttribute("OrderNo", inputElem.getAttribute("OrderNo",""));
		 	inOrdRelDtlElem.setAttribute("ReleaseNo", inputElem.getAttribute("ReleaseNo",""));
			cat.debug("Input to getOrderReleaseDetails" + inOrdRelDtlElem);
			
			
		 	/********** Template for getDocumentReleaseDetail Api *************************
			 <OrderRelease>
		 	<Order>
		 		<PersonInfoShipTo/>
		 		<PersonInfoBillTo/>
		 		<Instructions>
		 		<Instruction/>
		 		</Instructions>
		 	</Order>
		 	<OrderLine>
		 		<OrderStatuses>
		 			<OrderStatus/>
		 		</OrderStatuses>
		 		<Item/>
		 		<Instructions>
		 		<Instruction/>
		 		</Instructions>
		 	</OrderLine>
			 </OrderRelease>
		 ************************************************************************/
		 	YFCDocument oTemplate = YFCDocument.parse("<OrderRelease><Order><PersonInfoShipTo/><PersonInfoBillTo/><Instructions><Instruction/></Instructions></Order><OrderLine OpenQty=\"\" ShipToID=\"\" PrimeLineNo=\"\" ShipNode=\"\" OrderLineKey=\"\" ReturnReason=\"\" StatusQuantity=\"\"><OrderStatuses><OrderStatus/></OrderStatuses><Item/><Instructions><Instruction/></Instructions></OrderLine></OrderRelease>");
		 	cat.debug("Template is :" + oTemplate.getDocumentElement().toString());
		 	
		 	// The template asks for the order's ship-to and bill-to persons and instructions, plus
		 	// each line's statuses, item, instructions and the line attributes that
		 	// processRMARecord later reads (ShipNode, ShipToID, PrimeLineNo, OrderLineKey,
		 	// ReturnReason, StatusQuantity).
		 	YFSOrderReleaseDetail oOrderRls = new YFSOrderReleaseDetail();
			// The template is registered on the context under the name getOrderReleaseDetails
			// before the call, so it must be set here rather than after.
			ctx.setApiTemplate("getOrderReleaseDetails", oTemplate.getDocument());

			return(oOrderRls.getDocumentReleaseDetail(ctx, inOrdRelDtl));

	 	} catch (Exception ex) {
			YFCException e = new YFCException(ex, "YFS10000" );
			e.setAttribute("Additional Info", "Exception in getOrderReleaseDetailXml()" );
			throw e;
	 	}



	}
	
	
	/*to validate the OrderRelease being a return (document type=0003) that is not a blind return
	  and whose ship node is interfaced through WMS_YANTRA*/
	private boolean validateReturnRelease(YFSContext ctx, String xmlData) throws YFCException
	{
		try
		{
            // Holds the answer for the most recently checked line whose ship node row was found;
            // each later line overwrites it.
            boolean RetVal = false;
			YFCDocument ordRelDoc = YFCDocument.parse(xmlData);
            YFCElement ordRelElem = ordRelDoc.getDocumentElement();
			YFCElement ordElem = ordRelElem.getChildElement("Order");
			// Only document type 0003 passes. Any other type throws YFS10003, which the catch
			// below rewraps as YFS10000.
			if (YFCObject.equals(ordElem.getAttribute("DocumentType",""),"0003"))
			{
				/* Here we have to check if the current order was created from a 
				 * blind return or not. For this, we get a property called "yfs.dcs.BlindRMAType".
				 * from the property file. If the the OrderType of current return order is the same
				 * as this, then this return is not sent to DCS.
				 */
				String sBlindReturnOrderType = YFCConfigurator.getInstance().getProperty("yfs.dcs.BlindRMAType");
				// When yfs.dcs.BlindRMAType is not configured, the blind-return order type falls
				// back to "03".
				if( YFCObject.isVoid(sBlindReturnOrderType) )
					sBlindReturnOrderType = "03";

				if( YFCObject.equals(ordElem.getAttribute("OrderType"), sBlindReturnOrderType) )
				{
					cat.debug("The yfs.dcs.BlindRMAType from yfs.properties :" + sBlindReturnOrderType);
					cat.debug("Current Return Release's OrderType :" + ordElem.getAttribute("OrderType"));
					cat.debug("***This return release has OrderType that identifies Blind Returns***");
					// A blind return is refused by throwing YFS10003. Because this throw sits
					// inside the try, the caller receives it as YFS10000 with "Exception in
					// validateReturnRelease()".
					throw new YFCException("YFS10003");
				}
			}
			else
			{
				cat.debug("***This is not a Return Order Release. Should not send to DCS***");
				throw new YFCException("YFS10003");
			}
		    YFCNodeList ordLineList = ordRelElem.getElementsByTagName("OrderLine");
            for (int j=0;j < ordLineList.getLength();j++)
            {
                YFCElement ordLineElem = (YFCElement)ordLineList.item(j);
            
                String shipNode = ordLineElem.getAttribute("ShipNode","");
                cat.debug("validateReturnRelease(): Ship Node is: " + shipNode);
                // A single line with a blank ShipNode makes the whole release fail validation at
                // once, whatever the earlier lines returned.
                if (YFCUtils.isVoid(shipNode))
                	return (false);
                
                PLTQueryBuilder qry = new PLTQueryBuilder();
                qry.appendString("SHIP_NODE","=",shipNode);
                
                cat.debug("validateReturnRelease(): whereClause is: " + qry.getReadableWhereClause());

                // Looks up the ship node row by exact SHIP_NODE match.
                YFS_Ship_Node shipNodeRec = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(ctx, qry);
                                    
                // When no row matches, RetVal keeps the value from the previous line, or false if
                // no earlier line matched.
                if(shipNodeRec != null)
                {
                    String interfaceType = shipNodeRec.getInterface_Type();
                    cat.debug("validateReturnRelease(): interfaceType=" + interfaceType);
                    if (interfaceType.equals("WMS_YANTRA"))
 					{	
                	    RetVal = true;
					}
                    else 
                        RetVal = false;
                }
            }	
            // Because each found line overwrites RetVal, the result reflects the last line with a
            // known node. For nodes A (WMS_YANTRA) then B (another type) the result is false; for
            // B then A it is true.
            return(RetVal);
			
		}catch (Exception ex) {
		
			YFCException e = new YFCException(ex,"YFS10000");
			e.setAttribute("Additional Info","Exception in validateReturnRelease()");
			throw (e);
			
		}
		
	}

	/**
	 * Writes all interface rows for one validated release and then the audit rows. Returns false
	 * when some fully cancelled line had never been sent before, and true otherwise. Every failure
	 * is rethrown as YFS10000, so the caller's rollback discards any rows already inserted.
	 */
	private boolean processRMARecord(YFSContext ctx,String inXml) throws java.lang.Exception
	{
		String shipNode = "";
    	String ordHdrKey = "";
    	String orderNo = "";
    	
		// Output holders: each make...InDCSFormat method stores its record text in .value, and
		// prepareAndCallUE may append to that same value before it is inserted.
		StringHolder rmaHdrStr = new StringHolder();
		StringHolder rmaDtlStr = new StringHolder();
		StringHolder rmaHdrCmtStr = new StringHolder();
		StringHolder rmaLineCmtStr = new StringHolder();

		//boolean to set if the DNLD status field is to be updated or not.
		boolean updStatus = true;
		
        try {
			// One database timestamp is taken per release, so every interface row written for it
			// shares the same transaction time stamp.
			YTimestamp timeStamp = ctx.getDBDate();
			// seqNo1 is the per-node sequence value, fetched once with the header. seqNo2 is a
			// running record counter starting at 1; it is post-incremented on each insert so that
			// records keep their order within the release.
			long seqNo1=0;
			long seqNo2=1;
			
		    YFCDocument ordRelDoc = YFCDocument.parse(inXml);
            YFCElement ordRelElem = ordRelDoc.getDocumentElement();
			YFCElement ordElem = ordRelElem.getChildElement("Order");
			// This looks for PersonInfoShipTo under Order, where the template places it. When it
			// is absent, the ship-to address fields are left off the header.
			YFCElement personInfoShipToElem= ordElem.getChildElement("PersonInfoShipTo");
			YFCElement personInfoBillToElem=ordElem.getChildElement("PersonInfoBillTo");
			//for calling the User exit
            ctx.setUEParam("DocumentType",getAttrValue(ordElem, "DocumentType"));
            ctx.setUEParam("EnterpriseCode",getAttrValue(ordElem, "EnterpriseCode"));
			
			// The result is null when no user exit is configured; every call site checks for that
			// before calling prepareAndCallUE.
			YFSBeforeSendReturnReleaseToDCSUE ue = (YFSBeforeSendReturnReleaseToDCSUE)ctx.getUserExit("yfs.ue.beforeSendReturnReleaseToDCS.class");

			//structure to hold order details after interfacing to DCS
			YFCDocument ordAuditDoc = YFCDocument.createDocument("Order");
			YFCElement ordAuditHdr = ordAuditDoc.getDocumentElement();

			//roDoc structure to hold the returnOreder's detail.
            YFCDocument roDoc = YFCDocument.createDocument("ReturnOrder");
			YFCElement roHdrElem = roDoc.getDocumentElement();
			// These three elements are created once and reused for every comment and line. Each
			// pass overwrites their attributes, and the formatters read only attributes, so
			// nesting them under roHdrElem has no effect on the text.
			YFCElement roHdrCmtElem = roHdrElem.createChild("Instruction");
			YFCElement roDtlElem = roHdrElem.createChild("OrderLine");
			YFCElement roLineCmtElem = roDtlElem.createChild("LineInstruction");
		    
			YFCNodeList ordLineList = ordRelElem.getElementsByTagName("OrderLine");
            for (int j=0;j < ordLineList.getLength();j++)
            {
                YFCElement ordLineElem = (YFCElement)ordLineList.item(j);
			    // shipNode starts empty and is set from the first line, so this header branch runs
			    // once. All later lines' records are filed under the first line's ship node, and
			    // the header takes its ShipToID from that line.
			    if (shipNode.equals(""))
				{
                	/* first process the header record for RMA to be sent to DCS*/
	                ordHdrKey = getAttrValue(ordRelElem,"OrderHeaderKey");
		        	ordAuditHdr.setAttribute("OrderHeaderKey", ordHdrKey);
					shipNode = getAttrValue(ordLineElem,"ShipNode");
			    	roHdrElem.setAttribute("Whse",shipNode);
					orderNo = getAttrValue(ordElem,"OrderNo");
					ordAuditHdr.setAttribute("OrderNo", orderNo);
                	// The header element's ActionCode is passed to the user exit only;
                	// makeRMAHdrInDCSFormat writes the literal "CH" instead.
                	roHdrElem.setAttribute("ActionCode","CH");
					roHdrElem.setAttribute("RMANumber",orderNo);
					roHdrElem.setAttribute("RMARelNo",getAttrValue(ordRelElem,"ReleaseNo"));
					roHdrElem.setAttribute("RMAType",getAttrValue(ordElem,"OrderType"));
					roHdrElem.setAttribute("FreightCollectFlag",getAttrValue(ordElem,"TermsCode"));
					roHdrElem.setAttribute("ExpDate",getAttrValue(ordElem,"OrderDate"));
					roHdrElem.setAttribute("CarrierCode",getAttrValue(ordElem,"SCAC"));
					roHdrElem.setAttribute("ShipToCustId",getAttrValue(ordLineElem,"ShipToID"));
					roHdrElem.setAttribute("BillToCustId",getAttrValue(ordElem,"BillToID"));
					roHdrElem.setAttribute("EntryDate",getAttrValue(ordElem,"OrderDate"));
				
					if(personInfoShipToElem != null)
					{
						// First and last names are joined with no separator: FirstName "X" and
						// LastName "Y" give "XY". RPAD later truncates the result to 25
						// characters.
						roHdrElem.setAttribute("ShipToName",getAttrValue(personInfoShipToElem,"FirstName")+getAttrValue(personInfoShipToElem,"LastName"));

						roHdrElem.setAttribute("ShipToAddr1",getAttrValue(personInfoShipToElem,"AddressLine1"));
						roHdrElem.setAttribute("ShipToAddr2",getAttrValue(personInfoShipToElem,"AddressLine2"));
						roHdrElem.setAttribute("ShipToAddr3",getAttrValue(personInfoShipToElem,"AddressLine3"));
						roHdrElem.setAttribute("ShipToCity",getAttrValue(personInfoShipToElem,"City"));
						roHdrElem.setAttribute("ShipToState",getAttrValue(personInfoShipToElem,"State"));
						roHdrElem.setAttribute("ShipToZip",getAttrValue(personInfoShipToElem,"ZipCode"));
						roHdrElem.setAttribute("ShipToCountryCode",getAttrValue(personInfoShipToElem,"Country"));
					
					}

					if (personInfoBillToElem != null)
					{
						roHdrElem.setAttribute("BillToShName",getAttrValue(personInfoBillToElem,"FirstName")+getAttrValue(personInfoBillToElem,"LastName"));
					
					}

					// Only RefFld1 reaches the header text; RefFld2 is set but not placed in the
					// record.
					roHdrElem.setAttribute("RefFld1",getAttrValue(ordRelElem,"EnterpriseCode"));
					roHdrElem.setAttribute("RefFld2",getAttrValue(ordRelElem,"ReleaseNo"));					
						
					makeRMAHdrInDCSFormat(ctx, roHdrElem, rmaHdrStr);
					
					//call a method to get next sequence number
					seqNo1 = getNextDBSeqNo(ctx, shipNode);
					// The user exit runs after formatting and before the insert, so any data it
					// appends is stored in the row.
					if (ue != null)
					{
						prepareAndCallUE(ctx, ordRelElem, ordLineElem, roHdrElem, "Header", rmaHdrStr, ue);
					}
					// Post-increment: the header row gets counter 1. With seqNo1 = 1234 it is
					// stored as seq 123400001, and the first header comment follows as 123400002.
					insertRMAIntoDCSTable(ctx, shipNode, rmaHdrStr.value, timeStamp, seqNo1,seqNo2++);

					// Each order-level instruction becomes one RMACMT header comment record,
					// written before any detail line.
					YFCElement ordInstrElem = ordElem.getChildElement("Instructions");
					if (ordInstrElem != null)
					{
						Iterator orderInstrIter = ordInstrElem.getChildren();
						while (orderInstrIter.hasNext())
						{
							YFCElement orderInstrElem = (YFCElement)orderInstrIter.next();
							roHdrCmtElem.setAttribute("Whse",shipNode);
							roHdrCmtElem.setAttribute("RMANumber",getAttrValue(ordElem,"OrderNo"));
							roHdrCmtElem.setAttribute("RMARelNo",getAttrValue(ordRelElem,"ReleaseNo"));
							roHdrCmtElem.setAttribute("CmtSeqNo",getAttrValue(orderInstrElem,"SequenceNo"));
							roHdrCmtElem.setAttribute("CommentType",getAttrValue(orderInstrElem,"InstructionType"));
							roHdrCmtElem.setAttribute("CommentText",getAttrValue(orderInstrElem,"InstructionText"));
							
							makeRMAHdrInstInDCSFormat(ctx, roHdrCmtElem, rmaHdrCmtStr);
							if (ue != null)
							{
								prepareAndCallUE(ctx, ordRelElem, ordLineElem, roHdrCmtElem, "HeaderComment", rmaHdrCmtStr, ue);
							}
							insertRMAIntoDCSTable(ctx, shipNode, rmaHdrCmtStr.value, timeStamp, seqNo1,seqNo2++);
						
						}
					}
                }//if shipnode=blank

                /**********XML Structure to identify order level changes to be audited back into the Order Hdr level
				 <Order OrderHeaderKey ='' ...>
				 <OrderLine OrderLineKey ==''....>
				 </OrderLine>
				 </Order>
				 *********************************/
				 
				String ordLineKey = getAttrValue(ordLineElem,"OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem,"PrimeLineNo");
				// Collects one audit entry per line. callModifyOrderApi later turns each entry
				// into a DCS_DNLD_REF row, after all interface rows are inserted.
				YFCElement ordAuditLine = ordAuditHdr.createChild("OrderLine");
				ordAuditLine.setAttribute("OrderLineKey", ordLineKey);
				ordAuditLine.setAttribute("PrimeLineNo", primeLineNo);
				
			    roDtlElem.setAttribute("Whse",shipNode);
				roDtlElem.setAttribute("RMANumber",getAttrValue(ordElem,"OrderNo"));
				roDtlElem.setAttribute("RMARelNo",getAttrValue(ordRelElem,"ReleaseNo"));
				roDtlElem.setAttribute("CreditFlag",getAttrValue(ordElem,"TermsCode"));
				roDtlElem.setAttribute("PrimeLineNo",primeLineNo);
				roDtlElem.setAttribute("ReturnReason",getAttrValue(ordLineElem,"ReturnReason"));

				YFCElement itemElem = ordLineElem.getChildElement("Item");
				
				roDtlElem.setAttribute("ItemID",getAttrValue(itemElem,"ItemID"));
				roDtlElem.setAttribute("ProductClass",getAttrValue(itemElem,"ProductClass"));

				
				double dRelStatusQuantity = 0.0;
				double dCanStatusQuantity = 0.0;
				// The open quantity equals the released quantity minus the cancelled quantity.
				// Statuses beginning with 3200 add their StatusQty and statuses beginning with
				// 9000 subtract theirs; for example 3200 with 5 and 9000 with 2 gives 3. The line
				// must carry an OrderStatuses element, which the template requests.
				Iterator ordStatusItr = ordLineElem.getChildElement("OrderStatuses").getChildren();
				while(ordStatusItr.hasNext()) {
					YFCElement eStatus = (YFCElement) ordStatusItr.next();
					if(eStatus.getAttribute("Status").startsWith("3200")) {
						dRelStatusQuantity += eStatus.getDoubleAttribute("StatusQty");
					}
				}
				ordStatusItr = ordLineElem.getChildElement("OrderStatuses").getChildren();
				while(ordStatusItr.hasNext()) {
					YFCElement eStatus = (YFCElement) ordStatusItr.next();
					if(eStatus.getAttribute("Status").startsWith("9000")) {
						dCanStatusQuantity += eStatus.getDoubleAttribute("StatusQty");
					}
				}

				roDtlElem.setDoubleAttribute("StatusQuantity", (dRelStatusQuantity-dCanStatusQuantity));
				
				// Reset to CH on every line, because roDtlElem is reused and may still hold CL
				// from the previous line.
				roDtlElem.setAttribute("ActionCode","CH");
				/*
				 * check if the return release has line canceled. if so, check if the
				 * cancelled line entry was interfaced earlier. If no entry is found in
				 * YFS_Order_Audit table, then set StatusQuantity = OrginialQuantity so that
				 * it is not picked up by the program to send RMADD record to DCS.
				 * This logic runs only if really the line is cancelled. If the Status quantity is non 0
				 * then it will be interfaced like any other record
				 */
				if( (dRelStatusQuantity-dCanStatusQuantity) <= 0 )
				{
					// A line netting to zero or less (for example 3200 with 2 and 9000 with 2)
					// goes out as CL if an earlier run already sent it. Otherwise it goes out with
					// the line's own StatusQuantity, and the method's result becomes false.
					if( isLineInDCS(ctx, ordHdrKey, ordLineKey) )
						roDtlElem.setAttribute("ActionCode","CL");
					else
					{
						//set the back to the orginial quantity
						roDtlElem.setAttribute("StatusQuantity",ordLineElem.getDoubleAttribute("StatusQuantity"));
						updStatus = false;
					}
				}
				
				// Formats the detail record from roDtlElem's current attributes, so all
				// setAttribute calls for this line must come first.
				makeRMADtlInDCSFormat(ctx, roDtlElem, rmaDtlStr);
				if (ue != null)
				{
					prepareAndCallUE(ctx, ordRelElem, ordLineElem, roDtlElem, "Line", rmaDtlStr, ue);
				}
				//call a method to insert details into the DB
				insertRMAIntoDCSTable(ctx,shipNode,rmaDtlStr.value, timeStamp, seqNo1,seqNo2++);

				// Line instructions become RMACMT records carrying the line's PrimeLineNo,
				// numbered after this line's detail record.
				YFCElement lineInstrElem = ordLineElem.getChildElement("Instructions");
				if (lineInstrElem != null)
				{
					Iterator ordLineInstrIter = lineInstrElem.getChildren();
					while(ordLineInstrIter.hasNext())
					{
						YFCElement ordLineInstrElem = (YFCElement)ordLineInstrIter.next(); 
							roLineCmtElem.setAttribute("Whse",shipNode);
							roLineCmtElem.setAttribute("RMANumber",getAttrValue(ordElem,"OrderNo"));
							roLineCmtElem.setAttribute("RMARelNo",getAttrValue(ordRelElem,"ReleaseNo"));
							roLineCmtElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem,"PrimeLineNo"));
							roLineCmtElem.setAttribute("CmtSeqNo",getAttrValue(ordLineInstrElem,"SequenceNo"));
							roLineCmtElem.setAttribute("CommentType",getAttrValue(ordLineInstrElem,"InstructionType"));
							roLineCmtElem.setAttribute("CommentText",getAttrValue(ordLineInstrElem,"InstructionText"));
						
							makeRMADtlInstInDCSFormat(ctx, roLineCmtElem, rmaLineCmtStr);
						   	if (ue != null)
					 		{
								prepareAndCallUE(ctx, ordRelElem, ordLineElem, roLineCmtElem, "LineComment", rmaLineCmtStr, ue);
							}
							// Each record consumes one counter value. A release whose records
							// exceed 99999 in total fails inside insertRMAIntoDCSTable.
							insertRMAIntoDCSTable(ctx, shipNode, rmaLineCmtStr.value, timeStamp, seqNo1, seqNo2++);
					}
				}
			}
			
			//update the YFS_Order_Audit table with the record
			callModifyOrderApi(ctx, ordAuditDoc);
			
			// Audit rows are written only after every interface row has been inserted; a failure
			// in between leaves none of them, since the caller rolls back.
			return(updStatus);
		}
		catch(Exception ex)
		{
			YFCException e = new YFCException(ex,"YFS10000");
			e.setAttribute("Additional Info","Exception in processRMARecord()");
			throw (e);
		}
		
	}

	/** This method checks if an OrderLine has been sent to DCS before, i.e. whether
	 *  a DCS_DNLD_REF record exists for it in the YFS_Order_Audit table.
	 */
	 
	private boolean isLineInDCS(YFSContext ctx, String ordHdrKey, String ordLineKey) throws Exception
	{
		// Returns true when at least one DCS_DNLD_REF audit row exists for the header and line
		// key. processRMARecord calls it before callModifyOrderApi runs, so it sees only rows from
		// earlier runs.
		try
		{
			cat.debug("Inside isLineInDCS:" + ordHdrKey + "," + ordLineKey + "|");
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);
			qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
			qry.appendAND().appendString("MODIFICATION_TYPE","=","DCS_DNLD_REF");

            // Newest audit key first, and listWithWhere below is capped at one row. Only existence
            // matters here.
            String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
			List recList = new ArrayList();
            try
            {
				// A failed read is rethrown with a YFS10051 detail naming YFS_ORDER_AUDIT, and the
				// outer catch then wraps it once more as YFS10000.
				YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
            }
            catch(Exception e)
            {
                cat.error("isLineInDCS(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
                YFCException ex = new YFCException(e);
                YFCDataBuf oDataBuf = new YFCDataBuf();
                oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
                YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
                throw(ex.addError(oError));
            }
            if( 0 == recList.size() )
            {
            	cat.debug("Returning false");
                return(false);
            }
            cat.debug("Returning true");
            return(true);
		}
		catch(Exception ex)
		{
			YFCException e = new YFCException(ex,"YFS10000");
			e.setAttribute("Additional Info","Exception in isLineInDCS()");
			throw(e);
		}
	}
	
	/** This method inserts a record into YFS_Order_Audit table for each order line to record
	 *  the time stamp of the download to DCS.
	 */
	 
	private void callModifyOrderApi(YFSContext ctx, YFCDocument inDoc) throws Exception
	{
		// For each OrderLine child of the audit document it reads the latest DCS_DNLD_REF row and
		// inserts a new one. The first row for a line is built from scratch; each later row copies
		// the latest one, moving its New_Buffer into Old_Buffer, so the rows form a chain of
		// download times.
		try
		{
			String modType = "DCS_DNLD_REF";
			
			cat.debug("Input doc to callModifyOrderApi() is :" + inDoc.serializeToString());
			
			YFCElement ordHdrElem = inDoc.getDocumentElement();
			String ordHdrKey = getAttrValue(ordHdrElem, "OrderHeaderKey");
			String orderNo = getAttrValue(ordHdrElem, "OrderNo");
			YFCElement ordLineElem = null;
			
			Iterator ordLinesIter = ordHdrElem.getChildren();
			while( ordLinesIter.hasNext() )
			{
				ordLineElem = (YFCElement)ordLinesIter.next();
				// The audit document also holds only OrderLine children as built by
				// processRMARecord, but any other tag is skipped.
				if( !ordLineElem.getTagName().equals("OrderLine") )
					continue;
				String ordLineKey = getAttrValue(ordLineElem, "OrderLineKey");
				String primeLineNo = getAttrValue(ordLineElem, "PrimeLineNo");
				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("ORDER_HEADER_KEY", "=", ordHdrKey);
				qry.appendAND().appendString("ORDER_LINE_KEY", "=", ordLineKey);
				qry.appendAND().appendString("MODIFICATION_TYPE","=",modType);

				/* select the records from YFS_Order_Audit table to check if there
				 * there is an entry earlier.
				 */ 
		        String orderBy = "ORDER BY ORDER_AUDIT_KEY DESC, CREATETS DESC";
				List recList = new ArrayList();
	            try
	            {
					// Fetches at most one row: the one with the highest ORDER_AUDIT_KEY, which
					// becomes the base for the copy below.
					YFS_Order_AuditDBHome.getInstance().listWithWhere(ctx, qry, orderBy, recList, 1);
	            }
	            catch(Exception e)
	            {
	                cat.error("callModifyOrderApi(): Exception when calling listWithWhere() on YFS_ORDER_AUDIT table.");
	                YFCException ex = new YFCException(e);
	                YFCDataBuf oDataBuf = new YFCDataBuf();
	                oDataBuf.append("TableName", "YFS_ORDER_AUDIT");
	                YFCErrorDetails oError = new YFCErrorDetails("YFS10051", oDataBuf.toString());
	                throw(ex.addError(oError));
	            }

				// The timestamp is read per line, so lines of one release can carry slightly
				// different values. The buffer takes the form
				// "Value_1=<timestamp>&Name_1=DCSDnldTS".
				String timeStamp = ctx.getDBDate().getString();
				String newBuffer ="Value_1="+timeStamp+ "&Name_1=DCSDnldTS";
	            // First download of this line: a new row with references "OrderNo=<no>" and
	            // "OrderLine=<prime line>".
	            if( 0 == recList.size() )
	            {
					cat.debug("Inserting YFS_ORDER_AUDIT record for first time.");
	            	YFS_Order_Audit orderAudit = YFS_Order_Audit.newInstance(ctx);
					orderAudit.setOrder_Header_Key(ordHdrKey);
					orderAudit.setOrder_Line_Key(ordLineKey);
	            	orderAudit.setModification_Type(modType);
					orderAudit.setNew_Buffer(newBuffer);
					orderAudit.setReference_1("OrderNo="+orderNo);
					orderAudit.setReference_2("OrderLine="+primeLineNo);

	            	YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
				}
                else
                {
					cat.debug("Inserting YFS_ORDER_AUDIT record.");
					
					// Reuses the fetched record object. The previous New_Buffer becomes
					// Old_Buffer, and the order, line, type and reference fields are carried over
					// unchanged.
					YFS_Order_Audit orderAudit = (YFS_Order_Audit) recList.get(0);
					orderAudit.getOrder_Audit_Key();
					String oldBuffer = orderAudit.getNew_Buffer();
					// The key is blanked before the insert so the copy is not written under the
					// existing row's key.
					orderAudit.setOrder_Audit_Key("");
					orderAudit.setOld_Buffer(oldBuffer);
					orderAudit.setNew_Buffer(newBuffer);
					YFS_Order_AuditDBHome.getInstance().insert(ctx, orderAudit);
					
				}

			}

		}catch(Exception ex)
		{
			YFCException e = new YFCException(ex,"YFS10000");
			e.setAttribute("Additional Info","Exception in callModifyOrderApi()");
			throw(e);
		}
	}

	/**
	 * Builds the RMAHDR text. Widths add up to 528 characters: warehouse 5, record type 6, action
	 * 2, RMA number 15, release 3, type 2, then fillers, dates, addresses and references, each
	 * forced to its width by RPAD. Fields longer than their width are cut, and missing ones become
	 * spaces.
	 */
	private void makeRMAHdrInDCSFormat( YFSContext ctx, YFCElement roHdrElem, StringHolder rmaHdrStr)throws java.lang.Exception
	{
        cat.debug("Inside make RMAHdr in DCS Format");
        String whse ="";
        String rmaNo="";
        String releaseNo="";
        String rmaType="";
        String expDate="";
        String carrCode="";
        String shipToCustomerId="";
        String billToId="";
        String entryDate="";
        String shipToName="";
        String billToShName="";
        String shipToAddr1="";
        String shipToAddr2 ="";
        String shipToAddr3="";
        String shipToZip="";
        String refField1="";
        String city="";
        String state="";
        String country="";
        String tempStr="";
        String collectType = "";
		
		whse = getAttrValue(roHdrElem,"Whse");
		
		rmaNo = getAttrValue(roHdrElem,"RMANumber");
        
        releaseNo = getAttrValue(roHdrElem, "RMARelNo");
		
		rmaType = getAttrValue(roHdrElem,"RMAType");

		collectType = getAttrValue(roHdrElem, "FreightCollectFlag");
		
		expDate = getAttrValue(roHdrElem,"ExpDate");
		// Both dates are reformatted to yyyyMMdd to fill their 8-character slots.
		expDate = getDateInDCSFormat(expDate);
		
		carrCode = getAttrValue(roHdrElem,"CarrierCode");
		
		shipToCustomerId = getAttrValue(roHdrElem,"ShipToCustId");
		
		billToId = getAttrValue(roHdrElem, "BillToCustId");
		
		entryDate = getAttrValue(roHdrElem, "EntryDate");
		entryDate = getDateInDCSFormat(entryDate);
		
		shipToName = getAttrValue(roHdrElem,"ShipToName");
		
		billToShName = getAttrValue(roHdrElem,"BillToShName");
		
		shipToAddr1 = getAttrValue(roHdrElem,"ShipToAddr1");
		
		shipToAddr2 = getAttrValue(roHdrElem,"ShipToAddr2");
		
		shipToAddr3 = getAttrValue(roHdrElem,"ShipToAddr3");
		
		city=getAttrValue(roHdrElem,"ShipToCity");
		
		state=getAttrValue(roHdrElem,"ShipToState");
		
		shipToZip=getAttrValue(roHdrElem,"ShipToZip");
		
		country=getAttrValue(roHdrElem,"ShipToCountryCode");
		
		refField1=getAttrValue(roHdrElem,"RefFld1");
		
		getAttrValue(roHdrElem,"RefFld2");

		// fixed-width RMAHDR record layout
		tempStr += RPAD(whse,5);
		// The record type and the CH action are literals, not read from the element.
		tempStr += "RMAHDR";
		tempStr += "CH";
		tempStr += RPAD(rmaNo,15);
		tempStr += RPAD(releaseNo,3);
		tempStr += RPAD(rmaType,2);
		tempStr += RPAD(" ",5);
		tempStr += RPAD(" ",5);
		tempStr += RPAD(" ",7);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(collectType,1);
		tempStr += RPAD(expDate,8);
		tempStr += RPAD(carrCode,4);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(shipToCustomerId,10);
		tempStr += RPAD(billToId,10);
		tempStr += RPAD(entryDate,8);
		tempStr += RPAD(shipToName,25);
		// An empty bill-to name yields 12 blanks, the same width RPAD would give.
		if (billToShName != "")
			tempStr += RPAD(billToShName,12);
		else
			tempStr += RPAD(" ",12);
		tempStr += RPAD(shipToAddr1,30);
		tempStr += RPAD(shipToAddr2,30);
		tempStr += RPAD(shipToAddr3,30);
		tempStr += RPAD(city,30);
		tempStr += RPAD(state,2);
		tempStr += RPAD(shipToZip,9);
		tempStr += RPAD(country,5);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(" ",4);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(refField1,20);
		tempStr += RPAD(" ",20);
		tempStr += RPAD(" ",80);
		tempStr += RPAD(" ",6);
		tempStr += RPAD(" ",30);
		tempStr += RPAD(" ",4);
		
		rmaHdrStr.value = tempStr;
        cat.debug("Finished making RMAHdr in DCS Format");
	}
	
	/**
	 * Parses the date string with YTimestamp.newTimestamp and formats it as the 8-character
	 * yyyyMMdd.
	 */
	private String getDateInDCSFormat(String sDate)
	{
		YTimestamp yTime = YTimestamp.newTimestamp(sDate);
		return(yTime.getString("yyyyMMdd"));
	}
	
	private void makeRMADtlInDCSFormat( YFSContext ctx, YFCElement roDtlElem, StringHolder rmaDtlStr)throws java.lang.Exception
	{
        cat.debug("Inside make RMADtl in DCS Format");
        String actionCode ="";
        String whse ="";
        String rmaNo="";
        String releaseNo="";
        String prlineNo="";
        String itemId="";
        String prodCls = "";
        String tempField ="";
        double stsQty=0.0;
        String rmaRsnCode=""; 
        String creditFlag="";
        String tempStr="";
		
		actionCode = getAttrValue(roDtlElem,"ActionCode");
		
		whse = getAttrValue(roDtlElem,"Whse");
		
		rmaNo = getAttrValue(roDtlElem,"RMANumber");

		releaseNo = getAttrValue(roDtlElem,"RMARelNo");
		
		prlineNo = getAttrValue(roDtlElem,"PrimeLineNo");
		
		itemId=getAttrValue(roDtlElem,"ItemID");
		
		prodCls=getAttrValue(roDtlElem,"ProductClass");
		
		stsQty=roDtlElem.getDoubleAttribute("StatusQuantity");
		
		rmaRsnCode=getAttrValue(roDtlElem,"ReturnReason");

		creditFlag=getAttrValue(roDtlElem,"CreditFlag");

		// fixed-width RMADTL record layout
		tempStr += RPAD(whse,5);
		tempStr += "RMADTL";
		tempStr += RPAD(actionCode,2);
		tempStr += RPAD(rmaNo,15);
		tempStr += RPAD(releaseNo,3);
		tempStr += RPAD(prlineNo,5);
		// The sub-line slot is always "0" padded to 5 characters.
		tempStr += RPAD("0",5);
		tempStr += RPAD(itemId,24);
		tempStr += RPAD(prodCls,2);
		tempStr += RPAD(" ",2);
		tempStr += RPAD(" ",4);
		// The (long) cast drops any fraction (3.7 becomes "3"). The quantity goes through
		// YFCUtils.LPAD with a space fill and width 9 rather than through RPAD.
		tempField = String.valueOf((long)stsQty);
		tempStr += YFCUtils.LPAD(tempField,' ',9);
		tempStr += RPAD(rmaRsnCode,4);
		tempStr += RPAD(" ",2);
		tempStr += RPAD(creditFlag,1);
		tempStr += RPAD(" ",60);
		
		rmaDtlStr.value = tempStr;

        cat.debug("Finished making RMADtl in DCS Format");
  	}
	
	private void makeRMAHdrInstInDCSFormat( YFSContext ctx, YFCElement roHdrCmtElem, StringHolder rmaHdrCmtStr)throws java.lang.Exception
	{
        cat.debug("Inside make RMAHdrCmt in DCS Format");
        String whse ="";
        String rmaNo="";
        String releaseNo="";
        String cmtSeqNo="";
        String tempStr ="";
        String commentType="";
        String commentText="";
        
		whse = getAttrValue(roHdrCmtElem, "Whse");
		
		rmaNo = getAttrValue(roHdrCmtElem, "RMANumber");
		
		releaseNo = getAttrValue(roHdrCmtElem, "RMARelNo");
					
		cmtSeqNo=getAttrValue(roHdrCmtElem, "CmtSeqNo");
		
		commentType=getAttrValue(roHdrCmtElem, "CommentType");
		
		commentText=getAttrValue(roHdrCmtElem, "CommentText");
    
		// fixed-width RMACMT record layout, header level
		tempStr += RPAD(whse,5);
		tempStr += "RMACMT";
		tempStr += "CH";
		tempStr += RPAD(rmaNo,15);
		tempStr += RPAD(releaseNo,3);
		// Header comments carry "0" in both the prime-line and sub-line slots.
		tempStr += RPAD("0",5);
		tempStr += RPAD("0",5);
		tempStr += RPAD(cmtSeqNo,5);
		tempStr += RPAD(commentType,2);
		tempStr += RPAD(commentText,80);
		
		rmaHdrCmtStr.value = tempStr;

        cat.debug("Finished making RMAHdrCmt in DCS Format");
        
	}
	
	/**
	 * Builds the line-level RMACMT text. The layout matches the header comment except that the
	 * first line slot holds the line's PrimeLineNo.
	 */
	private void makeRMADtlInstInDCSFormat( YFSContext ctx, YFCElement roLineCmtElem, StringHolder rmaLineCmtStr)throws java.lang.Exception
	{
        cat.debug("Inside make RMADtlCmt in DCS Format");
        String whse ="";
        String rmaNo="";
        String releaseNo="";
        String prlineNo="";
        String cmtSeqNo="";
        String tempStr ="";
        String commentType="";
        String commentText="";
        
		whse = getAttrValue(roLineCmtElem, "Whse");
		
		rmaNo = getAttrValue(roLineCmtElem,"RMANumber");
		
		releaseNo = getAttrValue(roLineCmtElem,"RMARelNo");
		
		prlineNo = getAttrValue(roLineCmtElem,"PrimeLineNo");
					
		cmtSeqNo=getAttrValue(roLineCmtElem,"CmtSeqNo");
		
		commentType=getAttrValue(roLineCmtElem,"CommentType");
		
		commentText=getAttrValue(roLineCmtElem,"CommentText");
    
		// fixed-width RMACMT record layout, line level
		tempStr += RPAD(whse,5);
		tempStr += "RMACMT";
		tempStr += "CH";
		tempStr += RPAD(rmaNo,15);
		tempStr += RPAD(releaseNo,3);
		tempStr += RPAD(prlineNo,5);
		tempStr += RPAD("0",5);
		tempStr += RPAD(cmtSeqNo,5);
		tempStr += RPAD(commentType,2);
		tempStr += RPAD(commentText,80);

		rmaLineCmtStr.value = tempStr;
        cat.debug("Finished making RMADtlCmt in DCS Format");

	}
	

	/**
	 * Inserts one RMAD row into the ship node's download table, unprocessed (flag "0"). Only
	 * YFCException is caught, and it is rethrown with a YFS10000 detail holding the record text;
	 * any other exception propagates unchanged.
	 */
	private void insertRMAIntoDCSTable(YFSContext ctx, String shipNode, String recordData, YTimestamp timeStamp, long seqNo1,long seqNo2) throws YFCException
	{
		// insert into database tables.
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();
		
		// Checked before anything is written, so a counter of 100000 or more throws and no row is
		// inserted for it.
		if (seqNo2 > 99999)
		{
			cat.error("Cannot exceed sequence number limit of 99999.");
			throw new YFCException("YFS10000","Cannot exceed sequence number limit of 99999.");
		}
		
		try
		{
			cat.beginTimer ("RMA insert to DCS interface table.");

			// Packs both numbers into one key: seqNo1 fills the digits above the last five and
			// seqNo2 the last five. For seqNo1 = 1234 and seqNo2 = 7 the key is 123400007; the
			// 99999 limit keeps seqNo2 from spilling into seqNo1's digits.
			long seqNo = 100000*seqNo1 + seqNo2;
			oinfc_dnld_tab_1.setWhse	(shipNode);
			oinfc_dnld_tab_1.setInterface_Type("RMAD");
			oinfc_dnld_tab_1.setTran_Time_Stamp(timeStamp);
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(recordData);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");
			oinfc_dnld_tab_1.setCreate_Time_Stamp(null);
			oinfc_dnld_tab_1.setModify_Time_Stamp(null);
			oinfc_dnld_tab_1.setUserid("YFS");
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");
			// The ship node is passed to the insert as well as being set as the row's Whse.
			YFS_Infc_Dnld_Tab_1DBHome.getInstance().insert(ctx, oinfc_dnld_tab_1, shipNode);
			cat.endTimer ("RMA insert to DCS interface table.");
		}
		catch(YFCException ex)
		{
			cat.error("Exception in insertRMAIntoDCSTable()");
			cat.error("The Error : " + ex.toString());
			YFCErrorDetails oError = new YFCErrorDetails("YFS10000", recordData);
			throw(ex.addError(oError));
		}
	}	
	

	/**
	 * Draws the next value from a sequence named per ship node and keeps its last four digits. On
	 * failure the error gets a YFS10234 detail naming the sequence.
	 */
	private long getNextDBSeqNo(YFSContext ctx, String shipNode) throws YFCException
	{
		try
		{
			long seqNo = ctx.getNextDBSeqNo("SEQ_INFC_DNLD_TAB_1_" + shipNode);
			// For example, 1234567 % 10000 gives 4567. A non-negative sequence value thus maps
			// into 0 to 9999, so 100000 * seqNo1 stays below one billion.
			return(seqNo%10000);
		}
		catch(YFCException ex)
		{
			cat.error("Exception in getNextDBSeqNo()");
			cat.error("The Error : " + ex.toString());

			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("Sequence", "SEQ_INFC_DNLD_TAB_1_" + shipNode);
			YFCErrorDetails oError = new YFCErrorDetails("YFS10234", oDataBuf.toString());
			throw(ex.addError(oError));
		}
	} 

	

	/**
	 * Turns a missing attribute into "", so the record builders never handle null values. The
	 * element itself must not be null.
	 */
	private String getAttrValue(YFCElement inElem,String attrName)
	{
		String attrValue=inElem.getAttribute(attrName);
		if(attrValue!=null)
		   return(attrValue);
		else
		   return("");
	}

	/**
	 * Pads with trailing spaces to reqLength, or cuts to reqLength: RPAD("AB", 5) gives "AB   "
	 * and RPAD("ABCDEFG", 5) gives "ABCDE".
	 */
	private String RPAD( String instr, int reqLength)
	{
		// A null input returns null when reqLength is below 1; otherwise it is treated as a single
		// space, so RPAD(null, 3) gives three spaces.
		if( instr == null )
		{
			if( reqLength < 1 )
				return(null);
			else
				instr = " ";
		}
		if( instr.length() == reqLength )
			return(instr);
	
		int len = instr.length();
		// Runs only when the input is shorter than reqLength.
		for(int i=len; i<reqLength; i++ )
			instr += " ";
			
		// Reached only when the input was longer than reqLength, since padding stops exactly at
		// reqLength.
		if (instr.length() > reqLength)
			instr = instr.substring(0,reqLength);

		return(instr);
	}

	
	/**
	 * Calls the user exit for one record and, when it answers with Action "Append", adds its
	 * InterfaceData to the end of the record text held in strBuffer. Any other Action leaves the
	 * record unchanged. A YFSUserExitException is rethrown as YFCException, tagged with the user
	 * exit's property name.
	 */
	private void prepareAndCallUE(YFSContext oEnv, YFCElement ordRelElem, YFCElement ordLineElem, 
									YFCElement roHdrElem, String sLevel, StringHolder strBuffer, 
									YFSBeforeSendReturnReleaseToDCSUE ue)
	{
		try {

			YFCDocument inDoc = getUserExitDocument(oEnv, ordRelElem, ordLineElem, roHdrElem, sLevel);
			
			// The exit receives the platform environment and a plain DOM document, and its result
			// is wrapped back into a YFCDocument using the input document's locale.
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue.beforeSendReturnReleaseToDCS(oEnv.getEnvironment(), inDoc.getDocument()), inDoc.getLocale());
			
			YFCElement extDocElement = extDoc.getDocumentElement();
			
			String sAction = extDocElement.getAttribute("Action");

			// Appended text makes the record longer than the fixed widths computed by the format
			// methods.
			if (YFCUtils.equals(sAction,"Append"))
			{
				String sData = extDocElement.getAttribute("InterfaceData");
				strBuffer.value = strBuffer.value + sData;
			}
		}
		catch(YFSUserExitException e)
		{
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "yfs.ue.beforeSendReturnReleaseToDCS.class");
			throw(ex);
		}
	}

	/**
	 * Describes the record about to be sent: release keys, order number, ship node, interface type
	 * RMAD and record type. The record type defaults to RMAHDR and is replaced for the Line,
	 * HeaderComment and LineComment levels; any other level keeps RMAHDR.
	 */
	private YFCDocument getUserExitDocument(YFSContext oEnv, YFCElement ordRelElem, YFCElement ordLineElem, 
									YFCElement roHdrElem, String sLevel)

	{
		
		YFCDocument inDoc = YFCDocument.createDocument("SendReturnReleaseToDCS");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("OrderReleaseKey", getAttrValue(ordRelElem,"OrderReleaseKey"));
		inDocElem.setAttribute("ReleaseNo", getAttrValue(ordRelElem,"ReleaseNo"));
		inDocElem.setAttribute("OrderNo", getAttrValue(roHdrElem,"RMANumber"));
		inDocElem.setAttribute("EnterpriseCode", getAttrValue(ordRelElem,"EnterpriseCode"));
		inDocElem.setAttribute("ShipNode", getAttrValue(ordLineElem,"ShipNode"));
		inDocElem.setAttribute("InterfaceType", "RMAD");
		// ActionCode comes from the element passed in. Only the header and detail elements carry
		// one, so for comment levels getAttrValue yields "".
		inDocElem.setAttribute("RecordType", "RMAHDR");
		inDocElem.setAttribute("ActionCode", getAttrValue(roHdrElem,"ActionCode"));

	
		// Only the Line level adds OrderLineKey, and it does so for the user exit's input only.
		if (YFCUtils.equals(sLevel,"Line"))
		{
			inDocElem.setAttribute("RecordType", "RMADTL");
			inDocElem.setAttribute("OrderLineKey", getAttrValue(ordLineElem,"OrderLineKey"));
			inDocElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem,"PrimeLineNo"));
		}

		if (YFCUtils.equals(sLevel, "HeaderComment"))
		{
			inDocElem.setAttribute("RecordType", "RMACMT");
			inDocElem.setAttribute("PrimeLineNo", 0L);
			inDocElem.setAttribute("SubLineNo",0L);
		}

		if (YFCUtils.equals(sLevel, "LineComment"))
		{
			inDocElem.setAttribute("RecordType", "RMACMT");
			inDocElem.setAttribute("PrimeLineNo", getAttrValue(ordLineElem,"PrimeLineNo"));
			inDocElem.setAttribute("SubLineNo",0L);
		}

		return(inDoc);

	}
}
