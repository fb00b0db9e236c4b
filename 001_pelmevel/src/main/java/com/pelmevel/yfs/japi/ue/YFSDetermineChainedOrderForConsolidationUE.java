package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSDetermineChainedOrderForConsolidationUE{

	
	/**
	 * This is the extension point to the DetermineChainedOrderForConsolidation xapi implementation.
	 * If Order has been identified as chained, then this is called to get the chained Order
	 * in which current order needs to get consolidated. Start of the API itself has a call to this extension point
	 * So implement your custom logic in the extension object and call the method here
	 * 
	 * @param env YFSEnvironment
	 * @param inXML 
	 * {@code <Order OrderHeaderKey="20080513050322252292" OrderNo="12345" 
	 * EnterpriseCode="DEFAULT" DocumentType="0001"/>}
	 * <br>
	 * In case, if you would like to change output structure similar to OOB, 
	 * 	EnterpriseCode, DocumentType attributes required in the Output. 
	 * 		Accordingly modify the XML template file
	 * @return outXML Consolidation Order information in the below format,
	 * {@code <Order OrderHeaderKey="20080512001016653536" OrderNo="9" 
	 *			EnterpriseCode="DEFAULT" DocumentType="0001"/>}
	 *			Return 'null' if cosolidation order has not been identified
	 * @throws YFSUserExitException
	 */
	
	
public Document determineChainedOrderForConsolidation(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
