/*
 * Wraps the before-receive-order user exit with a step on each side of the child UE. Before the
 * call, OMPBCUtil.getKitLinesForReceiptLines works on the receipt root of the incoming document.
 * After it, resolveBreakIntoComponentAttribute works on the root of the document built from the
 * child's result. setDelegate supplies the child, and with no child the call is skipped and null
 * is returned. Verbose logging traces the XML at each stage.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.omp.compatibility.ver55.api.OMPBCUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;

import org.w3c.dom.Document;

//this is a proxy call to the delegated BeforeReceiveOrder UE, resolving kit lines
//before the call and the break-into-component attribute after it
public class OMPBeforeReceiveOrder70To55 implements YCPDelegate, YFSBeforeReceiveOrderUE,
		YCPBCUETemplateWrapper {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeReceiveOrder70To55.class.getName());

	Object oChildDelegete;

	public void setDelegate(Object delegate) {
		oChildDelegete = delegate;
	}

	@Override
	public Document beforeReceiveOrder(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
	    
	    
        // This runs before the null check below, so getDocumentFor is called even when inXML is
        // null; only the kit-line step is guarded.
        YFCDocument o70Doc = YFCDocument.getDocumentFor(inXML);    
        // The environment is cast to YFSContext, so callers must pass one.
        OMPBCUtil oUtil = new OMPBCUtil((YFSContext)env);	    
	    
		
		if (inXML != null) {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("The XML passed to 70 to 55 UE -->"
						+ o70Doc.getDocumentElement());		    
		    
			YFCElement oReceiptElement = o70Doc.getDocumentElement();
			oUtil.getKitLinesForReceiptLines(oReceiptElement);

			if (YFCLogManager.verboseEnabled)
				cat.verbose("The XML convertion done in 70 to 55 UE -->"
						+ o70Doc.getDocumentElement());


		}
		
		Document oDoc = null;
		// With no delegate set, oDoc stays null and the method returns null.
		if (oChildDelegete != null) {
		    
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Calling childDelegate of 50 UE with XML : "+o70Doc.getDocumentElement());
			}		    
			// The child receives inXML itself, not o70Doc.
			oDoc = ((YFSBeforeReceiveOrderUE) oChildDelegete).beforeReceiveOrder(env, inXML);
			
			
	        YFCDocument o55Doc = YFCDocument.getDocumentFor(oDoc);

	        YFCElement oReceiptElement = o55Doc.getDocumentElement();
			
	        if (YFCLogManager.verboseEnabled)
	            cat
	                .verbose("Back to YDMBeforeCreateShipment55To55 with XML : "
	                        + oReceiptElement);

	        // This runs only after the child returns, on the root of a document built from the
	        // child's output.
	        oUtil.resolveBreakIntoComponentAttribute(oReceiptElement);			

	        if (YFCLogManager.verboseEnabled)
	            cat
	                .verbose("after roling the changes back: "
	                        + oReceiptElement);			
			
	        
			
		}
		
		return oDoc;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
