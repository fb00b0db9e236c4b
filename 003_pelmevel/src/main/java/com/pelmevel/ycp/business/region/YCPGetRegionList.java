/*
 * Lists regions grouped under their region schemas as a Regions document. YCPRegionManager
 * supplies the region records, and the loop walks them in list order. Each time the schema key
 * changes, it loads that schema by primary key, renders it from the template's RegionSchema node
 * and appends it to the root. Each region is rendered from the template's first Region node and
 * appended under the current schema element.
 */
package com.pelmevel.ycp.business.region;

import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class YCPGetRegionList
	implements YCPConsts, YCPAPILiterals, YCPErrors {

	private static YFCLogCategory cat =
		YFCLogCategory.instance(YCPGetRegionList.class);

	// For Testing
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser", "testuser");
		YFCDocument doc = null;
		File x = new File("c:/Aquila/Platform/XMLs/getRegionList.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YCPGetRegionList xx = new YCPGetRegionList();
		YFCDocument outDoc = xx.getRegionList(oEnv, doc);
		System.out.println("outDoc is " + outDoc.getString());

		oEnv.commit();
	}

	public YCPGetRegionList() {
		cat.debug("YCPGetRegionList");
	}

	public YFCDocument getRegionList(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("getRegionList");
		if (YFCLogManager.verboseEnabled)
			cat.verbose(YFCLogUtil.toString(inDoc));

		YFCDocument outDoc = YFCDocument.createDocument("Regions");
		// Root Region
		YFCElement oOutRoot = outDoc.getDocumentElement();
		try {

			YFCElement oRoot = inDoc.getDocumentElement();

			YCPRegionManager regionManager = new YCPRegionManager();
			// Filtering is left to YCPRegionManager, which receives the raw input root.
			List colRegions = regionManager.getRegionList(oEnv, oRoot);

			YFS_Region oRegion = null;
			// Starts empty so that the first region, whose schema key differs from it, opens the
			// first schema element.
			String sNewRegionSchemaKey = "";
			//********************************************************
			//************Using the template Manager******************
			//********************************************************
			String apiName = "getRegionList";
			YFCDocument tplDoc =
				YCPTemplateManager.getInstance().getTemplateDocument(
					oEnv,
					apiName,
					oRoot.getOwnerDocument());
			if (tplDoc == null) {
				throw new YFCException("YCP0048", apiName);
			} // end of if for Template
			YFCElement tplRoot = tplDoc.getDocumentElement();
			YFCNodeList oNd =
				tplRoot.getElementsByTagName(
					"Region");
			// Only the first Region element of the template serves as the pattern for every
			// region.
			YFCElement templateNode = (YFCElement) oNd.item(0);
			YFCElement eRegionSchema = null;
			if (colRegions != null) {
				Iterator regionIter = colRegions.iterator();
				while (regionIter.hasNext()) {
					// Grouping depends on adjacency: schema keys A, A, B, A yield three schema
					// elements, A with two regions, B with one, then A again with one.
					oRegion = (YFS_Region) regionIter.next();

					// Start a new schema element whenever the schema key changes
					if (!YFCUtils.equals(
						sNewRegionSchemaKey,
						oRegion.getRegion_Schema_Key())) {

						YFCNodeList oSchemaNode =
							tplRoot.getElementsByTagName(
								"RegionSchema");
						YFCElement templateSchemaNode =
							(YFCElement) oSchemaNode.item(0);
							// The schema row is read once per change of key, not once per region.
							YFS_Region_Schema oRegionSchema =
								YFS_Region_SchemaDBHome
									.getInstance()
									.selectWithPK(
									oEnv,
									oRegion
										.getRegion_Schema_Key());

						eRegionSchema =
							oRegionSchema.getXML(
								outDoc,
								templateSchemaNode);
						oOutRoot.appendChild(eRegionSchema);

						sNewRegionSchemaKey =
							oRegion.getRegion_Schema_Key();
					}

					// With no Region node in the template, schema elements are still emitted but
					// get no region children.
					if (templateNode != null) {
						YFCElement eRegion =
							oRegion.getXML(outDoc, templateNode);
						eRegionSchema.appendChild(eRegion);
					}

				}

			}

		} catch (Exception e) {

			// Every failure, including a missing template, is rethrown wrapped and tagged
			// YCP_UNKNOWN_ERROR with this API name; a null region list instead yields just the
			// empty Regions root.
			YFCException ex = new YFCException(e);
			ex.setAttribute("YCP_UNKNOWN_ERROR", "getRegionList");
			throw ex;
		}

		cat.endTimer("getRegionList");

		return outDoc;
	}

}
