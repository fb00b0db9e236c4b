/*
 * Sets up the equipment type detail list screen. init builds an input document from an element, a
 * map holding a "Document", or nothing, and copies its ScreenMode onto the form model. In Station
 * mode it retitles the form and finds the location size code column by its localized header. It
 * then calls setModel, which renames that column's header and repeats the rename on every later
 * model change while the Station flag holds.
 */
package com.pelmevel.scw.wl.ui.screens;

import com.pelmevel.scw.ui.screens.SCWGenericListBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A class to control the behavior of SCWEquipmentTypeDtlList screen.
 */
@SuppressWarnings("unchecked")
public class SCWEquipmentTypeDtlListBehavior extends SCWGenericListBehavior {

	private String sScreenMode					= null;
	private String sNode						= null;
	private YFCDocument listInputDoc;

	private java.util.Map inMap					= new HashMap();
	private YFCXMLTableModel oTableModel 		= null;

	/**
	 * Set only by init in Station mode and never cleared, so every later setModel call keeps
	 * renaming the header.
	 */
	private boolean isStation					= false;
	/**
	 * Index of the column found by its localized location size code header; setModel uses it only
	 * when isStation is true.
	 */
	private int col								= 0;


	public void init(Object obj) {
		super.init(obj);
		if (obj instanceof YFCElement) {
			YFCElement elem = (YFCElement) obj;
			listInputDoc = YFCDocument.createDocument();
			YFCElement root = (YFCElement ) listInputDoc.importNode(elem, true);
			listInputDoc.appendChild(root);
		} else {
			// Any argument that is not an element must be a HashMap or null; a null argument lands
			// here and yields a document named after the entity.
			inMap 	= (HashMap) obj;
			if(inMap == null) {
				listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
			} else if (!YFCObject.isNull(inMap.get("Document"))) {
				YFCDocument inDoc = (YFCDocument)inMap.get("Document");
				listInputDoc = YFCDocument.createDocument();
				YFCElement root = (YFCElement ) listInputDoc.importNode(inDoc.getDocumentElement(), true);
				listInputDoc.appendChild(root);
			}
			else
				listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
		}

		YFCElement oModelElem = listInputDoc.getDocumentElement();
		sScreenMode = oModelElem.getAttribute("ScreenMode");
		sNode		= oModelElem.getAttribute("Node");

		YFCElement rootElement = (YFCElement) getForm().getModel();

		rootElement.setAttribute("ScreenMode", sScreenMode);

		if("Station".equals(sScreenMode) ) {

			isStation = true;
			StringBuffer sTitle = new StringBuffer(getString("Station_Type_Details"));
			getForm().setTitle(sTitle.toString());

			oTableModel = (YFCXMLTableModel) getListTable().getModel();
			col = oTableModel.findColumn(getString("Equipment_Location_Size_Code"));
			// setModel renames the column at col; outside Station mode no column header is
			// renamed.
			setModel(rootElement);
		}		
	}

	private boolean isStation() {
		return isStation;
	}

	/**
	 * Returns exactly the inherited result; no extra check is applied.
	 */
	public boolean cellValueEdited(YFCElement rowElement,int row,int col,String sValue) {

		if(!super.cellValueEdited(rowElement,row,col,sValue)) {
			return false;
		}	
		return true;
	}

	public void setModel(YFCElement elem) {
		super.setModel(elem);

		if (isStation()) {
			setColumnHeaderName(this.col,getString("Station_Location_Size_Code"));
		}
	}
}
