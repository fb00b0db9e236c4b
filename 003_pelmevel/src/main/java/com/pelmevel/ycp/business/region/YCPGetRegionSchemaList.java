/*
 * Returns the region schemas matching the input's RegionSchema attributes, under a RegionSchemas
 * root. The DB home turns the root's attributes into a where clause and lists the matching rows.
 * Each row renders itself from the template's first RegionSchema node and is appended in list
 * order.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YCPGetRegionSchemaList
	implements YCPConsts, YCPAPILiterals, YCPErrors {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YCPGetRegionSchemaList.class);

	public YCPGetRegionSchemaList() {
		cat.debug("YCPGetRegionSchemaList");
	}

	public YFCDocument getRegionSchemaList(
		YFSContext oEnv,
		YFCDocument inDoc) {
		cat.beginTimer("getRegionSchemaList");
		if (YFCLogManager.verboseEnabled)
			cat.verbose(YFCLogUtil.toString(inDoc));

		YFCDocument outDoc = YFCDocument.createDocument("RegionSchemas");
		// Root Region
		YFCElement oOutRoot = outDoc.getDocumentElement();
		try {

			YFCElement oRoot = inDoc.getDocumentElement();

			// Only the tag name is checked; a mismatch throws YCP0042, which the catch below
			// rewraps.
			if (!YFCUtils.equals(oRoot.getTagName(), "RegionSchema"))
				throw new YFCException("YCP0042");
				
			PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
			PLTQueryBuilder whereClause =
				YFS_Region_SchemaDBHome.getInstance().getWhereClausePS(
					oRoot);
			// WHERE is appended only if the input produced some criterion, so a bare RegionSchema
			// element lists schemas with no filter.
			if (whereClause.hasQueryAdded())
				qBldr
					.appendWHERE()
					.appendQueryBuilder(whereClause);		

			List colRegionSchemas = YFS_Region_SchemaDBHome.getInstance().listWithWhere(oEnv,
							qBldr,500);
			YFS_Region_Schema oRegionSchema = null;
			//********************************************************
			//************Using the template Manager******************
			//********************************************************
			String apiName = "getRegionSchemaList";
			YFCDocument tplDoc =
				YCPTemplateManager.getInstance().getAPITemplate(
					oEnv,
					apiName,
					oRoot.getOwnerDocument(),null);
			if (tplDoc == null) {
				throw new YFCException("YCP0048", apiName);
			} // end of if for Template
			YFCElement tplRoot = tplDoc.getDocumentElement();
			YFCNodeList oNd =
				tplRoot.getElementsByTagName(
					"RegionSchema");
			// Every schema is rendered from this single template node.
			YFCElement templateNode = (YFCElement) oNd.item(0);
			YFCElement eRegionSchema = null;
			if (colRegionSchemas != null) {
				Iterator schemaIter = colRegionSchemas.iterator();
				while (schemaIter.hasNext()) {
					oRegionSchema =
						(YFS_Region_Schema) schemaIter.next();
					eRegionSchema=
						 oRegionSchema.getXML(outDoc, templateNode);
					oOutRoot.appendChild(eRegionSchema);
				}

			}

		} catch (Exception e) {

			// Failures surface as a YFCException wrapping the cause, tagged YCP_UNKNOWN_ERROR with
			// this API name.
			YFCException ex = new YFCException(e);
			ex.setAttribute("YCP_UNKNOWN_ERROR", "getRegionSchemaList");
			throw ex;
		}
		cat.endTimer("getRegionSchemaList");

		return outDoc;
	}

} //End of the class
