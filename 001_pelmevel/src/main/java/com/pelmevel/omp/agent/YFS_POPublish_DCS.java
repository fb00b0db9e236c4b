/*
 * Turns a purchase order event into an XML message and inserts it as one row of the YFS_EXPORT
 * table. For data type 0 the event's key map becomes the attributes of an Order element, and the
 * API name is DCSPublishPO. For data type 1 the event data is taken as finished XML, and the API
 * name is DCSPublishPOMod. Any other data type returns false and writes nothing. A failed insert
 * is wrapped in a YFCException carrying error YFS10135 and the table name; every exception is
 * logged and then rethrown.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.shared.dbclasses.YFSExportDBHome;
import com.pelmevel.shared.dbi.YFSExport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSEventHandlerEx;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSIInterfaceCommon;

import java.util.Iterator;
import java.util.Map;

public class YFS_POPublish_DCS implements YFSEventHandlerEx, YFSIInterfaceCommon, YFSErrors, YFSConsts
{
    private YFCLogCategory cat = YFCLogCategory.instance("YFS_POPublish_DCS");
    
    /* (non-Javadoc)
     * @see com.pelmevel.yfs.japi.util.YFSEventHandlerEx#handleEvent(com.pelmevel.yfs.japi.YFSEnvironment, java.lang.String, java.lang.String, java.util.Map, int, java.lang.Object, java.lang.String, java.lang.String[])
     */
    @SuppressWarnings("rawtypes")
	public boolean handleEvent(YFSEnvironment oEnv, String sTranID, String sActionCode, Map sKeyData, int iDataType, Object sData, String sShipNode, String[] sParams)
    throws Exception
    {
        try
        {
            String xmlData = "";
            String apiName = "";
            
            // The insert and the commit below both run on this context built from the
            // environment's user and program IDs, not on oEnv itself.
            YFSContext ctx1 = new YCPContext(oEnv.getUserId(), oEnv.getProgId());
            switch(iDataType)
            {
	            case 0:  // key data is published as the attributes of an Order element
	            {
	                apiName = "DCSPublishPO";
	                
	                YFCDocument createOrder = YFCDocument.createDocument("Order");
	                YFCElement createOrderElem = createOrder.getDocumentElement();
	                
	                // Each key becomes an attribute of the root element, so {OrderHeaderKey=K1}
	                // yields an Order element with OrderHeaderKey="K1". Keys and values are cast
	                // to String, so a non-String entry throws ClassCastException, which the outer
	                // handler logs and rethrows.
	                Iterator i=sKeyData.keySet().iterator();
	                while(i.hasNext())
	                {
	                    String key = (String)i.next();
	                    String value = (String)sKeyData.get(key);
	                    createOrderElem.setAttribute(key, value);
	                }
	                
	                xmlData = createOrder.serializeToString();
	                break;
	            }
	            case 1: // the event data is already the xml to publish
	            {
	               apiName = "DCSPublishPOMod";
                   // The event data is cast to String with no check, so any other object type
                   // fails here and goes to the outer handler.
                   xmlData = (String)sData;
	               break;
	            }
	            // No record is inserted on this path; the caller only gets false.
	            default:
	            {
	                cat.error("Unexpected condition, inserting blank message into YFS_EXPORT table.");
	                return false;
	            }
	        }
            
            cat.debug("handleEvent(): Publishing xml for api :"+apiName);
                       
            try
            {
            	    YFSExport exportRecord = YFSExport.newInstance(ctx1);
                    exportRecord.setSystemName("YantraToDCS");
                    exportRecord.setApiName(apiName);
                    exportRecord.setMessage(xmlData);
                    // The row is written with status "00", the only status this handler ever sets.
                    exportRecord.setStatus("00");
                    YFSExportDBHome.getInstance().insert(ctx1, exportRecord);
                    // The commit runs only if the insert returned without an exception; a failed
                    // insert skips it and goes to the catch below.
                    ctx1.commit();
            }
            catch(Exception e)        
            {
            	cat.error("Exception in inserting record into YFS_EXPORT table.");
            	cat.error("The Error : "+e.toString());
            	// The original exception is wrapped and given error YFS10135 with a
            	// TableName=YFS_EXPORT detail. The outer catch then logs it a second time before
            	// rethrowing it.
            	YFCException ex = new YFCException(e);
		        YFCDataBuf oDataBuf = new YFCDataBuf();
		        oDataBuf.append("TableName", "YFS_EXPORT");
		        YFCErrorDetails oError = new YFCErrorDetails("YFS10135", oDataBuf.toString());
		        throw ex.addError(oError);
            }
            
            cat.debug("Published xml into YFS_EXPORT is :"+xmlData);
            return true;
        }
        catch(Exception e)
        {
        	cat.error("Exception in YFS_POPublish_DCS.handleEvent()");
        	cat.error("The Error : "+e.toString());
        	// The exception is rethrown unchanged, so the caller sees either the YFCException
        	// built above or the original failure.
        	throw e;
        }
    }

}
