package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.core.initializer.OMPEntityInitializer;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;

/**
 * 
 *
 *  This class validates the input of Price_Program APIs.
 * 
 *  It checks whether all the mandatory elements are present in the Input. 
 */
public class YFSManagePriceProgram implements OMPAPILiterals, 
INVConstants, INVErrorCodes {
private static YFCLogCategory cat = 
	YFCLogCategory.instance(YFSManagePriceProgram.class);


public static void main(String s[]) throws Exception{
	YFSContext oEnv = null;
	 oEnv = new YCPContext("aa","aa");
	 
	File x = new File("D:/6.0/Base/OMPlatform/XMLs/YFS_createPriceProgram_input.xml");
	FileReader xml = new FileReader(x);
	 	
		 YFCDocument doc = YFCDocument.parse(xml);
		YFSManagePriceProgram xx = new YFSManagePriceProgram();
		YFCDocument outDoc = null;
		System.out.println("create indoc is "+doc.getString());
		 if (s[0].equals("create")) {
				xx.validateRootNode(doc.getDocumentElement());
				OMPEntityInitializer oOMP = new OMPEntityInitializer();
				oOMP.initialize();
				YCPTemplateManager.getInstance().
				appendTemplate(oEnv, "createPriceProgram", doc);	
				outDoc=YCPEntityApi.getInstance().
									invoke(oEnv, "createPriceProgram",doc);
			}
			// The commit runs even when s[0] is not create, and outDoc then stays null, so the
			// print below fails.
			oEnv.commit();
			System.out.println("outDoc is "+outDoc.getDocumentElement());
}

/**
 * Constructor
 */
public YFSManagePriceProgram() {
	cat.debug("YFSManagePriceProgram()");
}

/**
 * This method Validates whether the Root node is of type "&lt;Price_Program&gt; 
 * 
 * Checks for mandatory Attributes and throws an error if any of the 
 * mandatory Attributes are not present 
 * @param rootNode
 */
public void validateRootNode(YFCElement rootNode) {

	String rootElementName = rootNode.getNodeName();

	// Check if the Top Level XML name is Price_Program
	if (!YFCUtils.equals(rootElementName, 
			YFS_Price_ProgramDBHome.getInstance().
								getXMLName())) {
		YFCException ye = new YFCException("YFS10363", rootElementName);
		ye.setAttribute("Expected", YFS_Price_ProgramDBHome.getInstance().
										getXMLName());
		ye.setAttribute("Found", rootElementName);
		throw ye;
	}

	validateMandatoryAttributesInRoot(rootNode);
}



/**
 * This method checks for Mandatory Attributes.<br>
 * 
 */
private void validateMandatoryAttributesInRoot(YFCElement rootNode) {
		
		 
		// The key alone is enough; without it both PriceProgramName and OrganizationCode must be
		// present.
		if((YFCUtils.isVoid(rootNode.getAttribute("PriceProgramName")) ||
				YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode"))) &&
				YFCUtils.isVoid(rootNode.getAttribute("PriceProgramKey")))
		{
		 YFCException ye = new YFCException("YFS10364");
		 ye.setAttribute("PriceProgramName", rootNode.getAttribute("PriceProgramName"));
		 ye.setAttribute("OrganizationCode", rootNode.getAttribute("OrganizationCode"));
		 ye.setAttribute("PriceProgramKey", rootNode.getAttribute("PriceProgramKey"));
		 throw ye;
		}
		 

	}
}
