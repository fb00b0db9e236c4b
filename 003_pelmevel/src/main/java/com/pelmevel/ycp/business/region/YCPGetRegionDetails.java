/*
 * Looks up one region record and, for the XML entry point, renders it through the getRegionDetails
 * output template. The XML entry point and the five-string overload both rely on getRegion.
 * getRegion validates a Region root element, builds a parenthesised WHERE clause from the root's
 * attributes and returns the single record selectWithWhere gives back. The overload only wraps its
 * strings in such a document first, while getRegionDetails also fetches the template and lets the
 * region write its own XML against the template root.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.ycp.YCPRegion;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;

public class YCPGetRegionDetails
	implements YCPConsts, YCPAPILiterals, YCPErrors, YCPRegion {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YCPGetRegionDetails.class);

	//For Testing
	public static void main(String[] args) throws Exception {
		// Manual test harness: opens a context for a test user, parses an input document from a
		// fixed local path, runs the XML lookup, discards the result and commits.
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser", "testuser");
		YFCDocument doc = null;
		File x =
			new File("D:/Orion/Platform/XMLs/YCP_getRegionDetails_input.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YCPGetRegionDetails xx = new YCPGetRegionDetails();
		xx.getRegionDetails(oEnv, doc);
		oEnv.commit();
	}

	public YCPGetRegionDetails() {
		cat.debug("YCPGetRegionDetails");
	}

	/**
	 * Returns the database record rather than XML, so callers holding the keys skip the template
	 * step; getRegion still demands a RegionKey, or both RegionName and RegionSchemaKey, or it
	 * throws YCP0158.
	 */
	public YFS_Region getRegionDetails(
		YFSContext oEnv,
		String sRegionKey,
		String sRegionName,
		String sRegionSchemaKey,
		String sParentRegionKey) {

		// Creating the in document

		YFCDocument inDoc = YFCDocument.createDocument("Region");

		// Getting the root
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("RegionKey", sRegionKey);
		root.setAttribute("RegionName", sRegionName);
		root.setAttribute("RegionSchemaKey", sRegionSchemaKey);
		root.setAttribute("ParentRegionKey", sParentRegionKey);

		return getRegion(oEnv, inDoc);
	}

	/*
	 	For Getting the details of a Region from FS_Region
	 */
	public YFCDocument getRegionDetails(YFSContext oEnv, YFCDocument inDoc) {
		// Perfoming the logging part
		cat.beginTimer("getRegionDetails");
		//******************************************************
		//*****************Calling getRegion******************
		//******************************************************
		YFS_Region oRegion = getRegion(oEnv, inDoc);
		YFCElement oRoot = inDoc.getDocumentElement();
		// Have to return a document
		YFCDocument outDoc = YFCDocument.createDocument();
		// Root Element
		YFCElement oOutRoot = outDoc.getDocumentElement();
		try {

			//********************************************************
			//************Using the template Manager******************
			//********************************************************
			String apiName = "getRegionDetails";
			YFCDocument tplDoc =
				YCPTemplateManager.getInstance().getTemplateDocument(
					oEnv,
					apiName,
					oRoot.getOwnerDocument());

			// Without a template nothing can be rendered, so the call fails with YCP0048 naming
			// the API.
			if (tplDoc == null) {
				throw new YFCException("YCP0048", apiName);
			} // end of if for Template
			YFCElement tplRoot = tplDoc.getDocumentElement();
			// The region builds its element inside outDoc, shaped by the template root; a
			// deep-imported copy of that subtree is then appended to the output's owner document.
			YFCElement eRegion = oRegion.getXML(outDoc, tplRoot);
			outDoc.getOwnerDocument().appendChild(
				outDoc.importNode(eRegion, true));
		} catch (Exception e) {
			// Any failure in this block, including YCP0048 above, is rethrown as a new
			// YFCException wrapping it; failures from getRegion happen before the try and
			// propagate unchanged.
			YFCException ex = new YFCException(e);
			throw ex;
		}

		cat.endTimer("getRegionDetails");
		cat.debug(outDoc.getString());
		return (outDoc);
	}

	/*
		For getting the details of a Region from FS_Region db class
	*/

	public YFS_Region getRegion(YFSContext oEnv, YFCDocument inDoc) {

		// Doing the log
		if (YFCLogManager.verboseEnabled)
			cat.verbose(YFCLogUtil.toString(inDoc));

		YFCElement oRoot = inDoc.getDocumentElement();
		// Checking for the root node: must be an element node named Region
		if (oRoot.getNodeType() != 1
			|| !YFCUtils.equals(oRoot.getTagName(), "Region")) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute("Expected Root Node", "Region");
			ex.setAttribute("Received Root Node", oRoot.getTagName());
			throw ex;
		}
		String sRegionSchemaKey =
			oRoot.getAttribute("RegionSchemaKey");
		String sRegionName =
			oRoot.getAttribute("RegionName");
		String sRegionKey = oRoot.getAttribute("RegionKey");
		String sParentRegionKey =
					oRoot.getAttribute("ParentRegionKey");
		// A RegionKey alone identifies the region, otherwise both RegionName and RegionSchemaKey
		// are needed. For example RegionName="East" with no key and no schema key fails here with
		// YCP0158 before any query runs.
		if (YFCUtils.isVoid(sRegionKey)
			&& (YFCUtils.isVoid(sRegionName) || YFCUtils.isVoid(sRegionSchemaKey))) {
			YFCException ex = new YFCException("YCP0158");
			ex.setAttribute("RegionName", sRegionName);
			ex.setAttribute("RegionKey", sRegionKey);
			ex.setAttribute("RegionSchemaKey",
							sRegionSchemaKey);
			throw ex;
		}

		//Preparing the where clause from the i/p xml
		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		// The DB home turns the root's attributes into a prepared-statement clause, which is
		// placed in parentheses after WHERE.
		oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(
			YFS_RegionDBHome.getInstance().getWhereClausePS(oRoot)).appendCloseParenthesis();

		//Making call to the appropriate dbclass for getting the data
		YFS_Region oRegion =
			YFS_RegionDBHome.getInstance().selectWithWhere(
				oEnv,
				oPLT);

		// Implies it cannot find the particular region in it
		if (oRegion == null) {
			// No match reuses YCP0158, this time also reporting ParentRegionKey so every criterion
			// that was tried is visible.
			YFCException ex = new YFCException("YCP0158");
			ex.setAttribute("RegionKey", sRegionKey);
			ex.setAttribute("RegionSchemaKey",
							sRegionSchemaKey);
			ex.setAttribute("RegionName",
							sRegionName);
			ex.setAttribute("ParentRegionKey", sParentRegionKey);
			throw ex;
		}

		return oRegion;
	}

} //The End of the Class
