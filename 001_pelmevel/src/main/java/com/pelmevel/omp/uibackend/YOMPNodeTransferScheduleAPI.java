/*
 * Saves node transfer schedules through the inherited getExposedAPI, and each input root names its
 * target through an ExternalAPIName attribute. manageNodeTransferSchedule splits one input into
 * two calls: the override list goes first through manageNodeTransferScheduleOverride, then the
 * remaining schedule goes through manageNodeTransferSchedule.
 */
package com.pelmevel.omp.uibackend;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YOMPNodeTransferScheduleAPI extends OMPMasterData{
	public YFCDocument manageNodeTransferSchedule(YFCDocument inDoc){
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ExternalAPIName", "manageNodeTransferSchedule");
		
		// The override list is fetched or created, and any MasterData inside it is removed before
		// sending. The override call's result is ignored, so only the schedule call's output is
		// returned.
		YFCElement overrideElem = inElem.getChildElement("NodeTransferScheduleOverrideList",true);
		YFCElement masterdataElem = overrideElem.getChildElement("MasterData");
		if(masterdataElem!=null)
			overrideElem.removeChild(masterdataElem);
		YFCDocument overrideInputDoc = YFCDocument.getDocumentFor(overrideElem.toString());
		overrideInputDoc.getDocumentElement().setAttribute("ExternalAPIName", "manageNodeTransferScheduleOverride");
		
		getExposedAPI(overrideInputDoc);
		
		inElem.removeChild(overrideElem);
		YFCDocument outDoc = getExposedAPI(inDoc);

		return outDoc;
	}
	
	/**
	 * Deletes a node transfer schedule override by passing the input, marked
	 * with Operation="Delete", to manageNodeTransferScheduleOverride.
	 */
public YFCDocument deleteNodeTransferScheduleOverride(YFCDocument inDoc){
		
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("Operation", "Delete");
		
		// The override marked for deletion is wrapped in a list that repeats its FromNode and
		// ToNode.
		YFCDocument inputDoc = YFCDocument.createDocument("NodeTransferScheduleOverrideList");
		YFCElement inputElem = inputDoc.getDocumentElement();
		inputElem.setAttribute("ExternalAPIName", "manageNodeTransferScheduleOverride");
		inputElem.setAttribute("FromNode", inElem.getAttribute("FromNode"));
		inputElem.setAttribute("ToNode", inElem.getAttribute("ToNode"));
		inputElem.appendChild(inputElem.importNode(inDoc.getDocumentElement()));
		
		return getExposedAPI(inputDoc);
	}
	
	public YFCDocument getListWithMasterData(YFCDocument inXML) {
		refreshMasterData(inXML);
		// After the refresh, TotalNumberOfRecords is overwritten with InitialTotalNumberOfRecords,
		// and inXML itself is returned.
		inXML.getDocumentElement().setAttribute("TotalNumberOfRecords", inXML.getDocumentElement().getAttribute("InitialTotalNumberOfRecords"));
		return inXML;
	}

}
