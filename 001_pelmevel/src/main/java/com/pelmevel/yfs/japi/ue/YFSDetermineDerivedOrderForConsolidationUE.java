package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSDetermineDerivedOrderForConsolidationUE{

	/**
	 * This is the extension point to the DetermineDerivedOrderForConsolidation xapi implementation.
	 * If Order has been identified as derived, then this is called to get the Parent Order
	 * in which current order needs to get consolidated. Start of the API itself has a call to this extension point
	 * So implement your custom logic in the extension object and call the method here
	 * 
	 * @param env YFSEnvironment
	 * @param inXML 
	 * {@code <Order OrderHeaderKey="20080512204618645780"/>}
	 * <br>
	 * 	In case, if you would like to change output structure similar to OOB, 
	 * 		OrderNo, EnterpriseCode, DocumentType attributes required in the Output.
	 * 			Accordingly modify the XML template file
	 * @return outXML Parent Order information in the below format,
	 * {@code <Order OrderHeaderKey="20080512001016653536"/>}
	 * Return 'null' if parent order has not been identified
	 * @throws YFSUserExitException
	 */
	
public Document determineDerivedOrderForConsolidation(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
