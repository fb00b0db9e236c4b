package com.pelmevel.ysc.business.fopprints;

import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import org.w3c.dom.Document;

/*
 * This class processes the prerequisite to invoke the FOP Components for the test print flow.
 */
public class YSCPrepareTestFOPComponentInputDoc {
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";
	private static YFCLogCategory logger = YFCLogCategory.instance(YSCPrepareTestFOPComponentInputDoc.class.getName());
	
	/**
	 * This method does the validations to perform if the TestPrint is requested 
	 * for the inputFOP object. If validation is success then it prepares the output XML document to generate FOP object and returns the same.
	 * @param env
	 * @param inDoc
	 * @return
	 */
	public Document processTestPrint(YFSEnvironment env, Document inDoc) {
		logger.beginTimer("processTestPrint");

		YFCDocument templateXML = null;
        YFCDocument templateXSL = null;
		YCPTemplateManager templateManager = YCPTemplateManager.getInstance();
		YFCElement input = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		YFCElement output = YFCDocument.createDocument("FOPTemplate").getDocumentElement();
		try 
		{   logger.debug("Input to processTestPrint menthod %s", input, null);
			String templateCode = input.getAttribute("TemplateCode");
			String documentType = input.getAttribute("DocumentType");
			String templateXSLString = input.getAttribute("Template");	
			// Spaces are removed from the template code before building the name; for example code
			// "My Tmpl" and type 0001 give the file name MyTmpl.0001.
			templateCode = templateCode.replaceAll(" ", "");
			String fileName = templateCode.concat(".").concat(documentType);
			templateXML = templateManager.getAPITemplateForConsolidation(fileName);
			// If no consolidation template matches that name, there is no sample XML to render, so
			// the test print stops here.
			if(YFCObject.isVoid(templateXML))
				throw new YFCException("YSC91B_004");
			templateXSL = YFCDocument.getDocumentFor(templateXSLString);
			// The caller-supplied XSL is passed through the security step before it is placed in
			// the output for rendering.
			templateXSL = YSCPrintExtensibilityUtils.applySecurityFixesToXsl(env, templateXSL.getDocument());
			YFCElement xslElement = output.createChild("InputXSL");
            YFCElement xmlElement = output.createChild("InputXML");
            // InputXSL and InputXML are built here to match the structure that generatePDFPrint
            // reads.
            xslElement.importNode(templateXSL.getDocumentElement());
            xmlElement.importNode(templateXML.getDocumentElement());
		} 
		 catch (YFSException ex) {
			logger.error("Exception Occured :"+ex.getMessage());
			throw new YFCException("YSC91B_012");
		} 
		finally {
			logger.endTimer("processTestPrint");
		}
		return output.getOwnerDocument().getDocument();
	}

}
