package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

/**
 * Returns the details of a price program, optionally with its price program definitions.
 */
public class YFSGetPriceProgramDetails implements OMPAPILiterals, INVErrorCodes 
{
	
	/**
	 * Standalone driver that reads a fixed local file and prints the result; it makes no commit
	 * because the API only reads.
	 */
	public static void main(String args[]) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("aa","aa");
		YFCDocument doc = null;
		File x = new File("D:/6.0/Base/OMPlatform/XMLs/YFS_getPriceProgramDetails_Input.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFSGetPriceProgramDetails xx = new YFSGetPriceProgramDetails();
		YFCDocument outDoc = xx.getPriceProgramDetails(oEnv, doc);
		System.out.println("outDoc is " + outDoc.getDocumentElement());
	}

	public YFSGetPriceProgramDetails() {
		cat.debug("YFSGetPriceProgramDetails()");
	}

	/**
	 * This method returns the details of the price program identified by the input,
	 * as requested by the API template.
	 *
	 * @param oEnv Environment variable
	 * @param inDoc Input XML of the API
	 */
	public YFCDocument getPriceProgramDetails(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement rootNode = inDoc.getDocumentElement();
 	    if(YFCLogManager.verboseEnabled)
 	    cat.verbose("rootNode.getString():" + rootNode.getString());

		// The root element must be the price program element and must identify a program, by key
		// or by name plus organization, before any database lookup.
		validateInputXML(oEnv, rootNode);

		//load the price program identified by the input
		YFS_Price_Program oPriceProgram = null;
		// The lookup uses whatever identifying attributes the root carries; no match raises
		// YFS10496, echoing all three identifiers.
		oPriceProgram = YFS_Price_ProgramDBHome.getInstance().selectWithKey(oEnv, rootNode);

		if (oPriceProgram == null) {
			YFCException ye = new YFCException("YFS10496");
			ye.setAttribute("OrganizationCode",rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceProgramName",rootNode.getAttribute("PriceProgramName"));
			ye.setAttribute("PriceProgramKey",rootNode.getAttribute("PriceProgramKey"));
			throw ye;
		} else {
			return getPriceProgramXML(oEnv ,rootNode, oPriceProgram);
		}

	}
	/**
	 * This method validates the root element
	 *
	 * @param oEnv Environment variable
	 * @param rootNode Root node of the document
	 */
	private void validateInputXML(YFSContext oEnv, YFCElement rootNode){
		String rootElementName = rootNode.getNodeName();
		// A mismatched root element is rejected with YFS10363, reporting the expected and found
		// names.
		if(!YFCUtils.equals(rootElementName,YFS_Price_ProgramDBHome.getInstance().getXMLName()))

		{
			YFCException ye = new YFCException("YFS10363",rootElementName);
			ye.setAttribute("Expected", YFS_Price_ProgramDBHome.getInstance().getXMLName());
			ye.setAttribute("Found", rootElementName);
			throw ye;
		}

		// Same rule as elsewhere: the key alone is enough, otherwise both name and organization
		// are needed.
		if((YFCUtils.isVoid(rootNode.getAttribute("PriceProgramKey"))) && (YFCUtils.isVoid(rootNode.getAttribute("PriceProgramName")) || YFCUtils.isVoid(rootNode.getAttribute("OrganizationCode"))))
		{
			YFCException ye = new YFCException("YFS10364");
			ye.setAttribute("OrganizationCode",rootNode.getAttribute("OrganizationCode"));
			ye.setAttribute("PriceProgramName",rootNode.getAttribute("PriceProgramName"));
			ye.setAttribute("PriceProgramKey",rootNode.getAttribute("PriceProgramKey"));
			throw ye;
		}
	}
	/**
	 * This method returns XML from the given Price Program object based on the template provided.
	 *
	 * @param oEnv Environment variable
	 * @param rootNode Root node of the document
	 * @param oPriceProgram Given price program
	 */
	private YFCDocument getPriceProgramXML(YFSContext oEnv, YFCElement rootNode, YFS_Price_Program oPriceProgram) {

		YFCDocument outDoc = YFCDocument.createDocument();

		String sAPIName = "getPriceProgramDetails";
		String sPriceProgDefnListEle = YFS_Price_Program_DefnDBHome.getInstance().getListXMLName();
		YFCDocument apiTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sAPIName, null,null);

		if (apiTemplate == null) {
			throw new YFCException("YFS10379", sAPIName);
		}

		YFCElement templateRootNode = apiTemplate.getDocumentElement();
		YFCDocument processDoc = YFCDocument.createDocument();
		// Importing shallowly copies only the root's attributes, so nested template children such
		// as the definition list do not steer the program element's XML; only Extn is added back.
		YFCElement processRoot = processDoc.importNode(templateRootNode,false);

		YFCElement eExtn = templateRootNode.getChildElement("Extn");
		if(eExtn != null){
			processRoot.appendChild(processDoc.importNode(eExtn,false));
		}

		YFCElement oPPElement = oPriceProgram.getXML(outDoc,processRoot);
		outDoc.appendChild(oPPElement);

		YFCElement ePriceProgDefnTemplate = null;
		// Only the first matching list element anywhere in the template counts, and it must
		// contain a definition child for details to be returned.
		YFCNodeList nlPriceProgs = templateRootNode.getElementsByTagName(sPriceProgDefnListEle);

		if(nlPriceProgs!=null && nlPriceProgs.getLength()>0) {
			YFCElement ePriceProgTemplate = (YFCElement)nlPriceProgs.item(0);
			ePriceProgDefnTemplate = ePriceProgTemplate.getChildElement(YFS_Price_Program_DefnDBHome.getInstance().getXMLName());
		}

		// Without a definition template, the output has no definition list element at all, not an
		// empty one.
		if(ePriceProgDefnTemplate==null){

			cat.debug("detail not required: RETURNING");
			return outDoc;
		}

		// The list element is created even when no definitions match, so a template that asks for
		// details always gets the list element, possibly empty.
		oPPElement.createChild(sPriceProgDefnListEle);
		appendPriceProgDefn(oEnv , rootNode ,oPPElement.getChildElement(sPriceProgDefnListEle), ePriceProgDefnTemplate, oPriceProgram);
		return outDoc;
	}
	/**
	 * This method appends a list of price program definition based on the template and appends
	 * to the price program element
	 *
	 * @param oEnv Environment variable
	 * @param rootNode Root node of the document
	 * @param template Template to be used
	 * @param oPriceProgram Given price program
	 */
	private void appendPriceProgDefn(YFSContext oEnv, YFCElement rootNode, YFCElement ePriceProg, YFCElement template, YFS_Price_Program oPriceProgram) {

		//key of the given price program
		String sPriceProgKey = oPriceProgram.getPrice_Program_Key();
		PLTQueryBuilder sWhereClause=new PLTQueryBuilder();
		YFCElement ePriceProgDefn=null;
		// A definition element in the input acts as a filter; only the first one anywhere under
		// the root is used.
		YFCNodeList nlPriceProgs = rootNode.getElementsByTagName(YFS_Price_Program_DefnDBHome.getInstance().getXMLName());
		if(nlPriceProgs.getLength()>0)
		{
			ePriceProgDefn = (YFCElement)nlPriceProgs.item(0);
		}

		if (ePriceProgDefn != null) {

			// The program key overwrites whatever key the input filter had, so the filter can
			// never reach definitions of another program.
			ePriceProgDefn.setAttribute("PriceProgramKey", sPriceProgKey);
            sWhereClause.appendQueryBuilder(YFS_Price_Program_DefnDBHome.getInstance().getWhereClausePS(ePriceProgDefn));

		}
		else{
			sWhereClause.appendString("PRICE_PROGRAM_KEY","=",sPriceProgKey);
		}

		// Integer.MAX_VALUE removes the row limit, so every matching definition is loaded into
		// memory at once.
		List lPriceProgDefn = YFS_Price_Program_DefnDBHome.getInstance().listWithWhere(oEnv,sWhereClause, Integer.MAX_VALUE);
		Iterator i = lPriceProgDefn.iterator();
		while(i.hasNext())
		{
		    YFS_Price_Program_Defn oPriceProgDefn =(YFS_Price_Program_Defn) i.next();
		    // Definitions are built in the list element's own document so that appendChild works
		    // without importing.
		    YFCElement ePriceProgDefnOut =  oPriceProgDefn.getXML(ePriceProg.getOwnerDocument(), template);
		    ePriceProg.appendChild(ePriceProgDefnOut);
		}
	}

private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetPriceProgramDetails.class);

}
