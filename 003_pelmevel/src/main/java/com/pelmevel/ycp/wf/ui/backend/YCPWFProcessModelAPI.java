/*
 * Builds the criteria-parameter model document from the inherited getModelDocument and adds, under
 * MasterData/Colonys, one Colony element carrying the ColonyId of each colony that ColonyConfig
 * lists for the current context.
 */
package com.pelmevel.ycp.wf.ui.backend;

import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YCPWFProcessModelAPI extends YCPGenericMasterData {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPWFProcessModelAPI.class);

	public YFCDocument getCriteriaParamModelDocument(YFCDocument inDoc) {
		YFCDocument outDoc = getModelDocument(inDoc);
		appendColonysToMasterData(outDoc);
		return outDoc;
	}

	private void appendColonysToMasterData(YFCDocument outDoc) {

		YFCElement outElem = outDoc.getDocumentElement();
		// A result with no root element is returned as it came back, with no colony list added.
		if (outElem != null) {
			YFCElement masterDataElem = outElem.getChildElement("MasterData", true);
			YFCElement colonysElem = masterDataElem.getChildElement("Colonys", true);
			for (Colony colony : ColonyConfig.getInstance().getColonyList(getContext())) {
				// Each Colony element starts in a fresh document of its own and is then imported
				// into the Colonys element.
				YFCDocument colonyDoc = YFCDocument.createDocument("Colony");
				YFCElement colonyElem = colonyDoc.getDocumentElement();
				colonyElem.setAttribute("ColonyId", colony.getColonyId());
				colonysElem.importNode(colonyElem);
			}
		}
	}
}
