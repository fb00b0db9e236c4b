/*
 * Prepares the equipment detail list screen. init turns its input (an element, a map holding a
 * "Document", or nothing) into an input document and copies its ScreenMode onto the form model. It
 * then adds an EquipmentDetail row for each qualifying equipment type detail in the master data
 * and replaces the master data Locations list with a single blank Location. setModel writes
 * LocationType and Node from the enterprise code store onto the form model after every model
 * change. The first cell edit fetches the equipment type to fill LocationType while it is still
 * empty.
 */
package com.pelmevel.scw.wl.ui.screens;

import com.pelmevel.scw.ui.screens.SCWGenericListBehavior;
import com.pelmevel.ycp.ui.screens.YCPEnterpriseCodeStore;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;

/**
 * A class to control the behavior of SCWEquipmentDetailList screen.
 */
@SuppressWarnings("unchecked")
public class SCWEquipmentDetailListBehavior extends SCWGenericListBehavior {

	private String sScreenMode					= null;
	private String sNode						= null;
	private YFCDocument listInputDoc;

	/**
	 * Replaced in init by the argument, so it is null when init receives null; the cast there
	 * means any argument that is neither an element nor a HashMap fails.
	 */
	private java.util.Map inMap					= new HashMap();
	java.util.Map locnSizeListMap 				= new HashMap();
	public YCPEnterpriseCodeStore oEnterpriseCode		= null;
	private YFCXMLTableModel oTableModel 				= null;
	private YFCElement locnListElement 					= null; 
	/**
	 * Working counters for processEquipmentDetails. Both are reset to zero at each child that has
	 * a size code and logical name, so after the inner scan they are 1 and 0 when that child
	 * matched and 1 and 1 when it did not.
	 */
	private int count;
	private int IteratorCounter;

	/**
	 * Constructor to create a new SCWEquipmentDetailListBehavior object
	 */
	public SCWEquipmentDetailListBehavior() {
		oEnterpriseCode = YCPEnterpriseCodeStore.getInstance();		
	}

	public void init(Object obj) {
		super.init(obj);
		// A null argument fails instanceof and takes the map branch, where it yields a document
		// named after the screen manager's entity.
		if (obj instanceof YFCElement) {
			YFCElement elem = (YFCElement) obj;
			listInputDoc = YFCDocument.createDocument();
			// importNode with true copies the element and all its descendants into the new
			// document, which then gets the copy as its root.
			YFCElement root = (YFCElement ) listInputDoc.importNode(elem, true);
			listInputDoc.appendChild(root);
		}
		else
		{
			inMap 	= (HashMap) obj;
			if(inMap == null)
				listInputDoc = YFCDocument.createDocument(scrnMgr.getEntityName());
			else if (!YFCObject.isNull(inMap.get("Document"))) {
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
		

		// Only ScreenMode is copied onto the form model; Node is read but kept only in the field.
		YFCElement rootElement = (YFCElement) getForm().getModel();

		rootElement.setAttribute("ScreenMode", sScreenMode);

		processEquipmentDetails(rootElement);	

		appendLocationsAsMasterData();
	}

	private void appendLocationsAsMasterData() {

		YFCElement rootElem = getForm().getModel();
		YFCElement elemToRm	= null;

		// Does nothing when the model or its MasterData child is absent.
		if(rootElem != null) {
			rootElem = rootElem.getChildElement("MasterData");
		}
		if(rootElem != null) {
			// Removing the old list first keeps a single Locations child; without it each init
			// would add another one.
			elemToRm = rootElem.getChildElement("Locations");
			if(elemToRm != null)
				rootElem.removeChild(elemToRm);

			YFCElement elemToUpd = getLocations();
			if (elemToUpd != null) { 
				rootElem.importNode(elemToUpd);
			}
		}
	}	

	/**
	 * Builds a Locations element holding one Location whose LocationId is empty; it never returns
	 * null, so the caller's null check always passes.
	 */
	private YFCElement getLocations() {
		YFCElement elemLocations	= YFCDocument.createDocument("Locations").getDocumentElement();
		YFCElement elemLocation	= YFCDocument.createDocument("Location").getDocumentElement();
		elemLocation.setAttribute("LocationId", "");
		elemLocations.importNode(elemLocation);
		return elemLocations;
	}	

	/**
	 * Builds a location query for the equipment node and equipment location type from the store,
	 * capped at 75 records, with a template asking only for LocationId, LocationKey, LocationType
	 * and Node.
	 */
	private YFCDocument getInDocToLocation() {

		YFCDocument inDoc		= YFCDocument.createDocument("Location");
		YFCElement inElem		= inDoc.getDocumentElement();

		inElem.setIntAttribute("MaximumRecords", 75);
		inElem.setAttribute("Node",oEnterpriseCode.getEnterpriseCode("EquipmentNode"));
		inElem.setAttribute("LocationType",oEnterpriseCode.getEnterpriseCode("EquipmentLocationType"));

		YFCElement elemTemplate		= YFCDocument.createDocument("Template").getDocumentElement();

		YFCElement elemLocation	= YFCDocument.createDocument("Location").getDocumentElement();
		elemLocation.setAttribute("LocationId", "");
		elemLocation.setAttribute("LocationKey", "");
		elemLocation.setAttribute("LocationType", "");
		elemLocation.setAttribute("Node", "");

		elemTemplate.importNode(elemLocation);

		inElem.importNode(elemTemplate);

		return inDoc;
	}	

	/**
	 * Adds EquipmentDetail elements to the model for the equipment type details
	 * found in the master data.
	 */
	public void processEquipmentDetails(YFCElement rootElement)
	{

		// Both branches require the model to have MasterData/EquipmentTypeDetails, since the
		// chained getChildElement calls dereference each result. With no EquipmentDetail yet,
		// every type detail that has an EquipmentType becomes an EquipmentDetail with all its
		// attributes copied.
		if (YFCObject.isNull(rootElement.getChildElement("EquipmentDetail"))){

			YFCElement elemEquipTypeDtlList		= rootElement.getChildElement("MasterData").getChildElement("EquipmentTypeDetails");

			for(Iterator e= (Iterator) elemEquipTypeDtlList.getChildren();e.hasNext();)
			{    
				YFCElement elemEquipTypeDtl 	= (YFCElement) e.next();

				if(elemEquipTypeDtl.hasAttribute("EquipmentType")) {

					YFCElement elemEquipDtl	= YFCDocument.createDocument("EquipmentDetail").getDocumentElement();
					elemEquipDtl.setAttributes(elemEquipTypeDtl.getAttributes());
					rootElement.importNode(elemEquipDtl);

				}//End if
			}
		}
		else {
			// With rows already present, a type detail is added only when the last model child
			// with both LocationSizeCode and LocationLogicalName does not match it. A match means
			// that child's size code equals the type's Description or the logical names are equal.
			// Example: a child with size code "S" against a type whose Description is "S" breaks
			// the scan with IteratorCounter 1 and count 0, so nothing is added.
			YFCElement elemEquipTypeDtlList		= rootElement.getChildElement("MasterData").getChildElement("EquipmentTypeDetails");

			for(Iterator e= (Iterator) elemEquipTypeDtlList.getChildren();e.hasNext();) {

				YFCElement elemEquipTypeDtl 	= (YFCElement) e.next();
				if(elemEquipTypeDtl.hasAttribute("EquipmentType")) {

					if(!YFCObject.isVoid(rootElement.getChildren()))
					{
						for(Iterator itr = (Iterator) rootElement.getChildren(); itr.hasNext();) {
							YFCElement eEquipmentTypeList = (YFCElement)itr.next();
							if(!YFCObject.isVoid(eEquipmentTypeList.getAttribute("LocationSizeCode")) && !YFCObject.isVoid(eEquipmentTypeList.getAttribute("LocationLogicalName"))) {

								count = 0;
								IteratorCounter = 0;

								if(YFCObject.equals(eEquipmentTypeList.getAttribute("LocationSizeCode"),elemEquipTypeDtl.getAttribute("Description")) ||
										YFCObject.equals(eEquipmentTypeList.getAttribute("LocationLogicalName"),elemEquipTypeDtl.getAttribute("LocationLogicalName"))) {                                                                                            

									IteratorCounter++;

									break;
								}else{
									IteratorCounter++;
									count++;
								}
							}
						}

						if(IteratorCounter == count) {

							YFCElement elemEquipDtl	= YFCDocument.createDocument("EquipmentDetail").getDocumentElement();
							elemEquipDtl.setAttributes(elemEquipTypeDtl.getAttributes());
							rootElement.importNode(elemEquipDtl);
						}

					}

				}//End if                                
			}
		}
	}

	private YFCDocument getInDoc(YFCElement rootElem) {

		YFCDocument inDoc		= YFCDocument.createDocument("EquipmentType");
		YFCElement inElem		= inDoc.getDocumentElement();

		inElem.setAttribute("Node", oEnterpriseCode.getEnterpriseCode("EquipmentNode"));
		inElem.setAttribute("EquipmentType",oEnterpriseCode.getEnterpriseCode("EquipmentType"));

		return inDoc;
	}

	/**
	 * Posts the EquipmentType get request for the configured node and type and copies its
	 * EquipmentLocationType into the model's LocationType; a null reply leaves the model
	 * unchanged.
	 */
	private void massageModelDoc(YFCElement rootElem) {

		YFCDocument outDoc = YCPUISystem.getFrame().post("/yantra/entities/EquipmentType/get", "", getInDoc(rootElem));
		if(outDoc != null) {
			getForm().getModel().setAttribute("LocationType", outDoc.getDocumentElement().getAttribute("EquipmentLocationType"));
		}
	}

	public void cellStartedEditing(YFCElement rowElem,JTable table,Object value,int row,int col) {

		oTableModel = (YFCXMLTableModel) getListTable().getModel();
		oTableModel.getColumnName(col);

		YFCElement elem = getForm().getModel();
		// The lookup runs only while LocationType is empty, so once it is filled, later edits make
		// no server call.
		if(elem != null && YFCObject.isVoid(elem.getAttribute("LocationType"))) {
			massageModelDoc(elem);
		}
	}

	public void setModel(YFCElement elem) {
		super.setModel(elem);

		addLocationTypeAttrToModel();

	}

	/**
	 * LocationType is overwritten only when the store holds a non-void value, while Node is always
	 * set to whatever the store returns.
	 */
	private void addLocationTypeAttrToModel() {
		if(!YFCObject.isVoid(oEnterpriseCode.getEnterpriseCode("EquipmentLocationType")))
			getForm().getModel().setAttribute("LocationType", oEnterpriseCode.getEnterpriseCode("EquipmentLocationType"));

		getForm().getModel().setAttribute("Node",oEnterpriseCode.getEnterpriseCode("EquipmentNode"));
	}
}
