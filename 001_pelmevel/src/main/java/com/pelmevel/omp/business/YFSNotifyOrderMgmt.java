/*
 * When the event data type is 1, the payload is cast to a String and parsed as XML. For each
 * Negotiation element whose HeaderEntity attribute equals ORDER, the whole document is passed to a
 * new YFSReceiveOrderNegotiation. Any exception is printed and rethrown. Otherwise the method
 * returns true, including for other data types, which are ignored.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSEventHandlerEx;

import java.util.Map;

public class YFSNotifyOrderMgmt extends YFCObject implements YFSEventHandlerEx
{
    
	public boolean handleEvent(YFSEnvironment oEnv, String sTranID, String sActionCode, Map sKeyData, int iDataType, Object sData, 
			String sShipNode, String [] params) throws Exception
	{
	
	
		try {
			// sData is parsed as an XML document in this case
			if( iDataType == 1){
				YFCDocument inDoc = YFCDocument.parse((String)sData);				
				
				YFCElement negotiationNode = null;
				String sHeaderEntity = "";
 	

				YFCElement rootNode = inDoc.getDocumentElement();
				YFCNodeList negotiationNodeList = rootNode.getElementsByTagName("Negotiation");
				for(int i=0 ; i<negotiationNodeList.getLength() ; i++){
					negotiationNode = (YFCElement)negotiationNodeList.item(i);					
					sHeaderEntity	  = negotiationNode.getAttribute("HeaderEntity");
					// Each matching element starts a new processor on the entire document, not on
					// that element. A document with two ORDER negotiations is therefore processed
					// twice.
					if(equals(sHeaderEntity, "ORDER" )){
					 YFSReceiveOrderNegotiation oReceiveOrdNeg = new  YFSReceiveOrderNegotiation();
					 oReceiveOrdNeg.processReceiveOrderNegotiation((YFSContext)oEnv, inDoc);
					}
				}							
			}
		}catch(Exception ex) {
					// The exception is rethrown after printing, so the caller still sees the
					// failure and the true return is never reached.
					ex.printStackTrace();
					throw ex;
			}finally {			
			}			
		return true;
	}	
	
}
