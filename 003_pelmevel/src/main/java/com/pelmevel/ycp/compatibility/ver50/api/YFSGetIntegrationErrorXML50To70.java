/*
 * Wraps getIntegrationErrorXML for 5.0 callers. The template is renamed to 5.5 casing, the input
 * passes through, the 5.5 converter runs the call, and its output is renamed back before
 * returning.
 */
package com.pelmevel.ycp.compatibility.ver50.api;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.compatibility.ver55.api.YFSGetIntegrationErrorXML55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Converts between the 5.0 attribute casing "errorTxnId" and the 5.5 casing
 * "ErrorTxnId" on the root element of templates and outputs.
 */
public class YFSGetIntegrationErrorXML50To70 extends YCPBCApiSupport {

	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return convert50to55(prevTemplate);
	}	
    
    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
        return prevInXML;
    }
    
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
		YFSGetIntegrationErrorXML55To70 api55 = new YFSGetIntegrationErrorXML55To70();
		// Only the DOM form crosses into the 5.5 converter, and its result is wrapped again.
		return YFCDocument.getDocumentFor(api55.execute(oCtx, inXML.getDocument()));
	}

    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
        return convert55to50(apiOutXML);
    }

    public String getApiName() {
        return "getIntegrationErrorXML";
    }

    /**
     * Edits the document in place and returns it. A null document, a missing root or an absent
     * errorTxnId leaves it as it is, and nested elements are never touched.
     */
    public YFCDocument convert50to55(YFCDocument doc) {
    	if (doc != null) {
    		YFCElement root = doc.getDocumentElement();
    		if (root != null) {
    			String value = root.removeAttribute("errorTxnId");
    			if (value != null) {
    				// If the root already had ErrorTxnId, this overwrites it: errorTxnId="E1"
    				// ErrorTxnId="E2" ends as ErrorTxnId="E1".
    				root.setAttribute("ErrorTxnId", value);
    			}
    		}
    	}
    	return doc;
    }
    /**
     * Mirror of convert50to55 with the names swapped, so running both in turn restores a root that
     * held only one of the two spellings.
     */
    public YFCDocument convert55to50(YFCDocument doc) {
    	if (doc != null) {
    		YFCElement root = doc.getDocumentElement();
    		if (root != null) {
    			String value = root.removeAttribute("ErrorTxnId");
    			if (value != null) {
    				root.setAttribute("errorTxnId", value);
    			}
    		}
    	}
    	return doc;
    }

    
    public static void main(String[] args) throws Exception {
        YIFApi api = YIFClientFactory.getInstance().getApi();
        YFCDocument envDoc = YFCDocument.createDocument("YFSEnvironment");
        YFCElement envRoot = envDoc.getDocumentElement();
        envRoot.setAttribute("userId", "yantra");
        envRoot.setAttribute("progId", "yantra");
        YFSEnvironment oEnv = api.createEnvironment(envDoc.getDocument());
        // The sample input already uses the 5.5 casing and is sent through the client API
        // directly, not through this converter.
        YFCDocument inDoc = YFCDocument.parse("<IntegrationError ErrorTxnId=\"IntError1\"/>");
    
        try {
            Document outDoc = api.invoke(oEnv, "getIntegrationInputXML", inDoc.getDocument());
            if (outDoc != null) {
            	System.out.println("Out XML is: " + YFCDocument.getDocumentFor(outDoc).getString());
            }
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }
}
