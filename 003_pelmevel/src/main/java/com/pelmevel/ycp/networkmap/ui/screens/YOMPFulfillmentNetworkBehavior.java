/*
 * Draws ship nodes and the relationships between organizations on a map diagram, and lets the user
 * filter what is drawn by node type and relationship type through generated checkboxes. It also
 * creates and inspects nodes, relationships, types and distribution groups. setDefaults wires the
 * form, style sheet and filter panels. The handlers registered in getEventHandlers either open
 * dialogs, which report back through handleChange, handleCreate and handleDelete, or post
 * relationship changes to the backend and then patch the diagram in place. When the selection
 * reaches the link-operation threshold, they reload the whole map instead. Shared fields carry the
 * chosen relationship type, the anchor node for multi-link creation and the node opened for
 * editing, from the call that opens a dialog to the callback that consumes it. Before every save
 * or reload, updateBeforeSave turns checkbox state back into type elements and records zoom and
 * position in the detail model.
 */
package com.pelmevel.ycp.networkmap.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.networkmap.ui.screens.forms.YOMPFulfillmentNetwork;
import com.pelmevel.ycp.ui.screens.util.YCPCSSManager;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.sdm.IlvSDMEngine;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Dialogs are opened with this object as their listener, so their results come back through the
 * change, create and delete callbacks below.
 */
public class YOMPFulfillmentNetworkBehavior extends YCPNetworkModelBehavior implements YCPUIChangeListener {

	/**
	 * Cast from getForm in setDefaults and null until then, so any method that touches panels or
	 * buttons needs setDefaults to have run first.
	 */
	YOMPFulfillmentNetwork myForm = null;
	/**
	 * Set by handleChange from the chosen popup type and read by createRelationshipLink,
	 * createRelationshipForDB and linkExists; removeLinksOnly overwrites it per link, and
	 * resetScreen clears it.
	 */
	String relationshipTypeId = "";
	/**
	 * Description of relationshipTypeId, looked up in master data by handleChange; it keeps its
	 * previous value when no master entry matches the ID.
	 */
	String relationshipTypeDescription = "";
	/**
	 * Diagram ID of the node chosen in the multiple-relationship dialog; every new link joins this
	 * node to each other selected node.
	 */
	String nodeId = "";
	/**
	 * When true, the chosen node is the source of each new link; when false, it is the target.
	 */
	boolean IsOriginNode = true;
	/**
	 * Element returned by the relationship popup; it supplies the from and to names for new links,
	 * and null means no type was chosen, so createMultipleLinks stops.
	 */
	YFCElement relationshipElement = null;
	/**
	 * Read from the detail model in setDefaults; the value DEFAULT marks a hub organization, which
	 * bypasses ownership checks and may manage types.
	 */
	String callingOrgCode = "";
	/**
	 * ID of the distribution rule whose nodes were last highlighted, so re-selecting the same rule
	 * does not reselect nodes.
	 */
	String currentItem = "";
	/**
	 * Maps a relationship type ID to the curve factor string used by the style sheet and by new
	 * links; setScreen replaces it with a freshly filled map.
	 */
	Map curvatureMap = new HashMap();
	/**
	 * Count of selected nodes, links excluded, recorded by createNodeList; createMultipleLinks
	 * compares it with the link-operation threshold and uses it to size its link array.
	 */
	int selectionCount  =0; 
	/**
	 * False only while close runs, which switches the validation message to one saying the
	 * snapshot will not be saved; reloadDetailScreen sets it back to true.
	 */
	boolean validate = true;
	/**
	 * Node whose organization detail dialog was last opened; an Organization change callback
	 * replaces this diagram object with a rebuilt one.
	 */
	Object nodeDtlObj = null;

	public YOMPFulfillmentNetworkBehavior() {
		super();
	}

	/**
	 * The ten view, zoom, pan and detail actions are always returned; the six create, node-detail
	 * and remove actions are added only when getAllowToModify is true, whatever allowModify holds.
	 */
	public String[] getActionsToEnable(boolean allowModify) {
		ArrayList actionArray = new ArrayList();		
		actionArray.add("btnSelect");
		actionArray.add("btnZoomIn");
		actionArray.add("btnZoomOut");
		actionArray.add("btnZoomToFit");
		actionArray.add("btnZoomBox");
		actionArray.add("btnPan");
		actionArray.add("btnViewNodeTypes");
		actionArray.add("btnViewRelationshipTypes");
		actionArray.add("btnViewDistributionGroup");		
		actionArray.add("btnRelationshipDtl");		
		if (getAllowToModify()) {
			actionArray.add("btnCreateDistributionGroup");
			actionArray.add("btnNodeDtl");
			actionArray.add("btnCreateNode");
			actionArray.add("btnCreateSingleRelationship");
			actionArray.add("btnCreateRelationships");
			actionArray.add("btnRemoveRelationships");
		} 
		// The empty String array argument makes toArray return a String[] that can be cast.
		String[] actionNames = (String[]) actionArray
		.toArray(new String[] {});
		return actionNames;
	}
	
	/**
	 * Passes true, so the whole form panel is set enabled.
	 */
	public void disableDetailScreen(){
		YCPScreenUtils.setEnableCompletePanel(getForm(), true);		
	}

	/**
	 * For each of node types and relationship types: when master data has no entries, the
	 * create-type button is shown and enabled only for a hub organization with modify rights;
	 * otherwise the button is hidden and the checkboxes are rebuilt from master data.
	 */
	private void setupFilterScreen() {
		YFCElement nodeTypesList = getMasterDataElement("NodeTypes");
		if (getChildOrgCount(nodeTypesList, "NodeType") <= 0) {
			myForm.btnCreateNodeType.setVisible(true);
			myForm.btnCreateNodeType.setEnabled(isModifyAllowed());
		} else {
			myForm.btnCreateNodeType.setVisible(false);
			convertNodeTypesIntoCheckBoxes();
		}
		YFCElement relTypesList = getMasterDataElement("OrgRelationshipTypes");
		if (getChildOrgCount(relTypesList, "OrgRelationshipType") <= 0) {
			myForm.btnCreateRelationshipType.setVisible(true);
			myForm.btnCreateRelationshipType.setEnabled(isModifyAllowed());
		} else {
			myForm.btnCreateRelationshipType.setVisible(false);
			convertOrgRelationshipTypesIntoCheckBoxes();
		}
	}

	/**
	 * Turns each master NodeType into an attribute, keyed by NodeTypeID, on the detail model's
	 * NodeTypes child, creating that child if needed. It then rebuilds the checkbox panel bound
	 * under the /NodeTypes path. When master data holds no NodeTypes list, the attributes are
	 * cleared and the old checkboxes stay.
	 */
	private void convertNodeTypesIntoCheckBoxes() {
		YFCElement fromList = getMasterDataElement("NodeTypes");
		YFCElement nodeTypesElem = getDetailModelElement()
				.getChildElement("NodeTypes", true);
		// Clearing first stops attributes of types that left master data from surviving as stale
		// checkbox state.
		cleanupCheckBoxAttributes(nodeTypesElem);
		if (fromList != null) {
			YCPDomUtils.convertElementsIntoAttributes(fromList,
					nodeTypesElem, "NodeTypeID", false, "");
			YCPDomUtils.updateAttributesWithValues(nodeTypesElem,
					nodeTypesElem, fromList, "NodeTypeID", "NodeTypeID", true,
					"", true);
			// The panel is emptied so that rebuilding does not append a second set of checkboxes.
			myForm.pnlNodeType.removeAll();
			YCPScreenUtils.createCheckBoxes(myForm.pnlNodeType,
					"/NodeTypes", fromList, "NodeTypeDescription", "NodeTypeID",
					2, null);
		}
	}

	/**
	 * Runs from updateBeforeSave, so saved or reloaded filters hold child elements rather than
	 * checkbox attributes.
	 */
	private void convertBackCheckboxes() {
		convertBackNodeTypeCheckboxes();
		convertBackRelationshipTypeCheckboxes();
	}

	/**
	 * Turns the checkbox attributes on the detail NodeTypes back into NodeType child elements
	 * keyed by NodeTypeID, using master NodeTypes as the source list. Nothing happens when the
	 * detail model has no NodeTypes child.
	 */
	private void convertBackNodeTypeCheckboxes() {
		YFCElement canShipToNodeTypes = getDetailModelElement()
				.getChildElement("NodeTypes");
		YFCElement nodeTypes = getMasterDataElement("NodeTypes");
		if (canShipToNodeTypes != null) {
			YCPDomUtils.convertAttributesIntoElements(canShipToNodeTypes,
					nodeTypes, "NodeTypeID", "NodeTypeID", "NodeType", "", true,
					false);
		}
	}

	/**
	 * The base class check runs first; the node-type check runs only when the base class reports
	 * no error.
	 */
	public boolean hasError() {
		boolean hasError = super.hasError();
		if (hasError) {
			return hasError;
		} else {
			hasError = performValidations();
		}
		return hasError;
	}

	/**
	 * Reports an error when the detail NodeTypes holds no NodeType element, meaning no node-type
	 * box was checked. The error dialog is shown, and the true result makes updateDetailScreen
	 * skip its post.
	 */
	private boolean performValidations() {
		boolean hasError = false;
		String message = "Atleast_One_Node_Type_Should_Be_Checked";
		if(!validate){												
			message = "Current_Snapshot_Will_Not_Saved_Since_No_Node_Type_Was_Selected_For_The_Filter_Screen";
			
		}	
		// Counts elements, not attributes, so it relies on convertBackNodeTypeCheckboxes having
		// run within updateBeforeSave.
		if (getChildOrgCount(getDetailModelElement().getChildElement(
				"NodeTypes"), "NodeType") < 1) {
			showError(myForm, getString(message));
			hasError = true;
		}
		return hasError;		
	}

	/**
	 * Mirror of the node-type conversion for OrgRelationshipType elements keyed by
	 * RelationshipTypeID; performValidations does not count these, so a filter with no
	 * relationship types checked still passes.
	 */
	private void convertBackRelationshipTypeCheckboxes() {
		YFCElement relTypes = getDetailModelElement()
				.getChildElement("OrgRelationshipTypes");
		YFCElement relTypesMasterElem = getMasterDataElement("OrgRelationshipTypes");
		if (relTypes != null) {
			YCPDomUtils.convertAttributesIntoElements(relTypes, relTypesMasterElem,
					"RelationshipTypeID", "RelationshipTypeID",
					"OrgRelationshipType", "", true, false);
		}
	}

	/**
	 * Same steps as convertNodeTypesIntoCheckBoxes, applied to relationship types with
	 * RelationshipTypeDescription as the label attribute and /OrgRelationshipTypes as the binding
	 * path.
	 */
	private void convertOrgRelationshipTypesIntoCheckBoxes() {
		YFCElement fromList = getMasterDataElement("OrgRelationshipTypes");
		YFCElement orgRelationshipTypesElem = getDetailModelElement()
				.getChildElement("OrgRelationshipTypes", true);
		cleanupCheckBoxAttributes(orgRelationshipTypesElem);
		if (fromList != null) {
			YCPDomUtils.convertElementsIntoAttributes(fromList,
					orgRelationshipTypesElem, "RelationshipTypeID",
					false, "");
			YCPDomUtils.updateAttributesWithValues(
					orgRelationshipTypesElem, orgRelationshipTypesElem,
					fromList, "RelationshipTypeID", "RelationshipTypeID", true, "",true);
			myForm.pnlRelType.removeAll();
			YCPScreenUtils.createCheckBoxes(myForm.pnlRelType,
					"/OrgRelationshipTypes", fromList,
					"RelationshipTypeDescription", "RelationshipTypeID", 2, null);
		}
	}

	/**
	 * Removes every attribute of the given element, leaving its child elements in place.
	 */
	private void cleanupCheckBoxAttributes(YFCElement listElem) {
		Map listMap = listElem.getAttributes();
		Iterator j = listMap.keySet().iterator();
		while (j.hasNext()) {
			String key = (String) j.next();
			listElem.removeAttribute(key);
		}
	}

	/**
	 * Order matters here. curvatureMap is filled before addMapView, because getStyleSheet reads
	 * it. callingOrgCode is read before setupFilterScreen, because isModifyAllowed depends on it.
	 */
	public void setDefaults() {
		super.setDefaults();
		myForm = (YOMPFulfillmentNetwork) getForm();
		setCurveFactor(curvatureMap ,"OrgRelationshipTypes","RelationshipTypeID");
		callingOrgCode = getDetailModelElement().getAttribute(
				"CallingOrganizationCode");		
		addMapView(getDetailModelElement() ,  myForm.pnlMap , getStyleSheet() ,  myForm.pnlDistributionGrp , "Network_Model");	
		setupFilterScreen();		
		setManagerDefaults(getMasterDataElement("MapManager").getChildElement("MapLayers"));		
		getForm().getFrame().minimizeDockedWindow();
		// A proportional location of 1.0 moves the split pane divider to its far end.
		myForm.splNetworkMap.setDividerLocation(1.0);
	}

	/**
	 * Builds the style sheet from the locale code, the attribute element and the curvature map,
	 * and writes it to the trace log.
	 */
	public String getStyleSheet() {
		String styleSheet = YCPCSSManager.createStyleSheetString(getForm()
				.getFrame().getYFCLocale().getLocaleCode(),
				getStyleSheetAttributeElem() , curvatureMap);
		trace(styleSheet);
		return styleSheet;
	}

	/**
	 * A new StyleSheet element carries the map file URL, the attribute names used for node
	 * identity and tooltips, localized legend and balloon titles, and imported copies of the
	 * master NodeTypes and OrgRelationshipTypes lists.
	 */
	private YFCElement getStyleSheetAttributeElem() {
		YFCDocument doc = YFCDocument.createDocument("StyleSheet");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("MapFile", getIwlFileBaseUrl("worldmap", getForm().getFrame().getYFCLocale()));
		elem.setAttribute("NodeName", "ShipNode");
		elem.setAttribute("NodeToolTipText", "Description");
		elem.setAttribute("NodeLegendTitle", getString("Node_Types"));
		elem.setAttribute("LinkLegendTitle", getString("Relationship_Types"));
		elem.setAttribute("NodeInfoBalloonTitle", getString("Node"));
		elem.setAttribute("LinkInfoBalloonTitle", getString("Relationship_Type"));
		elem.appendChild(elem
				.importNode(getMasterDataElement("NodeTypes")));
		elem.appendChild(elem
				.importNode(getMasterDataElement("OrgRelationshipTypes")));
		return elem;
	}

	/**
	 * Looks up a resource on the context class loader from most to least specific; for example,
	 * name worldmap with language fr and country CA tries worldmap_fr_CA.ivl, then
	 * worldmap_fr.ivl, then worldmap.ivl.
	 */
	private static String getIwlFileBaseUrl(String iwlFileName, YFCLocale locale){
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		URL baseUrl = cl.getResource(iwlFileName + "_" +  locale.getLanguage() + "_" + locale.getCountry() +".ivl");
		if(YFCObject.isVoid(baseUrl)){
			baseUrl = cl.getResource(iwlFileName + "_" + locale.getLanguage() +".ivl");
			if(YFCObject.isVoid(baseUrl)){
				baseUrl = cl.getResource(iwlFileName + ".ivl");
			}
		}
		return baseUrl.toString();
	}

	/**
	 * Runs after master data changes: rebuilds the filter checkboxes, refills a fresh curvature
	 * map so that removed types drop out, and reapplies the distribution group highlight.
	 */
	private void setScreen() {
		setupFilterScreen();
		curvatureMap = new HashMap();
		setCurveFactor(curvatureMap ,"OrgRelationshipTypes","RelationshipTypeID");		
		highlightDistributionGroupNodes();
	}

	/**
	 * Each entry ties a component name to the name of the handler method run on its action event;
	 * only the btnRefresh entry passes the extra true flag.
	 */
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] {
				new EventHandler("btnSelect", "btnSelectActionPerformed",
						"action", "actionPerformed"),
						new EventHandler("btnZoomIn", "btnZoomInActionPerformed",
								"action", "actionPerformed"),
								new EventHandler("btnZoomOut", "btnZoomOutActionPerformed",
										"action", "actionPerformed"),
										new EventHandler("btnZoomToFit", "btnZoomToFitActionPerformed",
												"action", "actionPerformed"),
												new EventHandler("btnZoomBox", "btnZoomBoxActionPerformed",
														"action", "actionPerformed"),
														new EventHandler("btnPan", "btnPanActionPerformed",
																"action", "actionPerformed"),
																new EventHandler("btnCreateSingleRelationship", "btnCreateSingleLinkActionPerformed",
																		"action", "actionPerformed"),
																		new EventHandler("btnCreateRelationships", "btnCreateRelationshipsActionPerformed",
																				"action", "actionPerformed"),
																				new EventHandler("btnViewNodeTypes", "btnViewNodeTypesActionPerformed",
																						"action", "actionPerformed"),
																						new EventHandler("btnViewRelationshipTypes", "btnViewRelationshipTypesActionPerformed",
																								"action", "actionPerformed"),
																								new EventHandler("btnViewDistributionGroup", "btnViewDistributionGroupActionPerformed",
																										"action", "actionPerformed"),
																										new EventHandler("btnCreateDistributionGroup", "btnCreateDistributionGroupActionPerformed",
																												"action", "actionPerformed"),

																												new EventHandler("btnCreateNode", "btnCreateNodeActionPerformed",
																														"action", "actionPerformed"),
																														new EventHandler("btnRelationshipDtl", "btnRelationshipDtlActionPerformed",
																																"action", "actionPerformed"),
																																new EventHandler("btnNodeDtl", "btnNodeDtlActionPerformed",
																																		"action", "actionPerformed"),
																																		new EventHandler("btnRemoveRelationships", "btnRemoveRelationshipsActionPerformed",
																																				"action", "actionPerformed"),
																																				new EventHandler("btnCreateRelationshipType", "btnCreateRelationshipTypeActionPerformed",
																																						"action", "actionPerformed"),
																																						new EventHandler("btnCreateNodeType", "btnCreateNodeTypeActionPerformed",
																																								"action", "actionPerformed"),
																																								new EventHandler("btnRefresh", "btnRefreshActionPerformed",
																																										"action", "actionPerformed", true),
																																										new EventHandler("cmbDefaultDistGrpRule", "cmbDefaultDistGrpRuleActionPerformed",
																																												"action", "actionPerformed"),
		};
	}

	/**
	 * Re-highlights the nodes of the newly chosen default rule, then returns the map to select
	 * mode.
	 */
	public void cmbDefaultDistGrpRuleActionPerformed(ActionEvent evt){
		highlightDistributionGroupNodes();
		setSelectActionMode();
	}

	/**
	 * Highlights the nodes of the rule named by DefaultDistributionRuleId. An empty ID only clears
	 * all highlighting. A new ID clears highlighting and then selects every diagram object whose
	 * ID matches an ItemShipNode ShipnodeKey of that rule. The same ID as last time changes
	 * nothing.
	 */
	private void highlightDistributionGroupNodes(){
		String selectedItem = getDetailModelElement().getAttribute("DefaultDistributionRuleId");
		Object obj = null;
		if  (YFCCommon.isVoid(selectedItem)){
			unhighlightAll();
		} else if (!YFCCommon.equals(currentItem, selectedItem)) {
			unhighlightAll();
			YFCElement distributionGrpElem = null;
			YFCElement distributionGrpsElem = getMasterDataElement("DistributionRules");
			for (Iterator j = distributionGrpsElem.getChildren(); j.hasNext();) {
				distributionGrpElem = (YFCElement) j.next();
				if (YFCCommon.equals(distributionGrpElem.getAttribute("DistributionRuleId"),selectedItem)){
					break;
				}
			}
			if (distributionGrpElem != null){
				YFCElement nodesElem = distributionGrpElem.getChildElement("ItemShipNodes");
				if (nodesElem != null) {
					for (Iterator it = nodesElem.getChildren(); it.hasNext();) {
						YFCElement childElem = (YFCElement) it.next();
						// Diagram nodes are looked up by ship node key; nodes of the rule that are
						// not on the map are skipped.
						obj = getDiagrammer().getObject(childElem.getAttribute("ShipnodeKey"));
						if (obj != null){
							getDiagrammer().setSelected(obj,true);	
						}
					}    
				}
			}
		}
		// Recorded in every branch, so the next call with the same rule is a no-op.
		currentItem = selectedItem;
	}

	/**
	 * Fits the map box into the view when getMapBox returns a rectangle.
	 */
	private void zoomToSelectedObjects(){
		IlvRect rect = getMapBox();
		if (rect != null) {
			updateTransformer(rect);
		}

	}
	/**
	 * Zoom equals view size divided by box size on each axis, with the smaller factor used for
	 * both when the view keeps its aspect ratio. The offsets keep the box centre fixed. For
	 * example, an 800x600 view and a 200x100 box at (100,50) give factors 4 and 6, which become 4
	 * and 4. The centre is (200,100), so x0 is -600 and y0 is -300, and 4*200-600 gives 200 again.
	 */
	private void updateTransformer(IlvRect ilvrect) {
		Dimension dimension = getDiagrammer().getManagerView().getSize();
		double zoomFactorX = (double) dimension.width / ((float) ilvrect.getWidth());
		double zoomFactorY = (double) dimension.height / ((float) ilvrect.getHeight());
		if (getDiagrammer().getManagerView().isKeepingAspectRatio()) {
			zoomFactorX = zoomFactorY = Math.min(zoomFactorX, zoomFactorY);
		}
		IlvPoint point = new IlvPoint((float) ilvrect.getX() +(float) ilvrect.getWidth() /2F, (float) ilvrect.getY() + (float)ilvrect.getHeight() /2F);
		double x0 = point.x - zoomFactorX * point.x;
		double y0 = point.y - zoomFactorY * point.y;
		getDiagrammer().resizeMap(zoomFactorX, zoomFactorY, x0, y0);
	}
	/**
	 * The active interactor, such as zoom box or pan, is popped before reloading, and the form's
	 * unique key is restored once the reload returns.
	 */
	public void btnRefreshActionPerformed(ActionEvent ev) {
		getManagerView().popInteractor();
		String uniqueKey = (String) myForm.getUniqueKey();
		reloadDetailScreen();
		myForm.setUniqueKey(uniqueKey);
	}

	/**
	 * Posts a refresh and then runs setData on the Swing event thread, waiting for it to finish;
	 * any failure, including interruption, is rethrown as YFCException.
	 */
	private void reloadDetailScreen(){
		validate = true;
		if (!updateDetailScreen(true)){
			return ;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable(){
				public void run() { setData(); }} );
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}	
	
	/**
	 * Syncs checkboxes and view position into the detail model, then stops with false on a
	 * validation error. A save posts updateSavedSearch and leaves the model as it is. A reload
	 * posts refreshNetworkMapDetails and replaces the detail model with the response.
	 */
	private boolean updateDetailScreen(boolean reload){
		updateBeforeSave();
		if (hasError()){
			return false;
		}
		String apiMethod = "updateSavedSearch";
		if (reload){
			apiMethod = "refreshNetworkMapDetails";			
		}		
		YFCDocument outDoc =  getForm().getFrame().post(
				"com.pelmevel.omp.uibackend.YOMPSourcingDetailsAPI", apiMethod,
				getDetailModelDocument());
		if (reload){			
	
			setDetailModelDocument(outDoc); 
									
		}	
		return true;		
	}

	/**
	 * For users with modify rights, asks whether to save, with Exit Without Saving as the default
	 * button. Only the first option saves, and closing the dialog returns a negative index that
	 * does not. The window closes even when the save fails validation, which only shows its
	 * message.
	 */
	public void close(){		

		validate = false;
		if(getAllowToModify()){
			Object[] options = {getString("Save_And_Exit"), getString("Exit_Without_Saving")};  		   
			int n = JOptionPane.showOptionDialog(myForm,									                 
					getString("Do_You_Want_To_Save_The_Current_Fulfillment_Model_Snapshot?"),									                  
					getString("Save_Confirmation"),							    
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);				  
			if(n == 0){					
				updateDetailScreen(false);					
			}		
		}
		super.close();
		getForm().getFrame().resetDockedWindow();
	}	


	/**
	 * Type dialogs get ModifyFlag from isModifyAllowed, which requires a hub organization, while
	 * every other element gets it from getAllowToModify alone.
	 */
	private void setInputDefaultAttributes(YFCElement inputElement) {
		inputElement.setAttribute("CallingOrganizationCode", callingOrgCode);
		if (YFCCommon.equals(inputElement.getNodeName(),
				"OrgRelationshipType")
				|| YFCCommon.equals(inputElement.getNodeName(), "NodeType")) {
			inputElement.setAttribute("ModifyFlag", isModifyAllowed());
		} else {
			inputElement.setAttribute("ModifyFlag", getAllowToModify());
		}
	}

	/**
	 * True only when the user may modify and the calling organization is the hub.
	 */
	private boolean isModifyAllowed() {
		boolean allowModification = getAllowToModify();
		if (allowModification) {
			allowModification = isHubOrg(callingOrgCode);
		}
		return allowModification;
	}

	/**
	 * Each type or group dialog below gets the calling organization and ModifyFlag, then returns
	 * the map to select mode once loadScreenDialog returns.
	 */
	public void btnCreateNodeTypeActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("NodeType");
		YFCElement inputElement = doc.getDocumentElement();
		setInputDefaultAttributes(inputElement);
		loadScreenDialog(inputElement, "CreatNodeType", this);
		setSelectActionMode();
	}

	public void btnCreateRelationshipTypeActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("OrgRelationshipType");
		YFCElement inputElement = doc.getDocumentElement();
		setInputDefaultAttributes(inputElement);
		loadScreenDialog(inputElement, "CreateRelationshipType", this);
		setSelectActionMode();
	}

	public void btnViewNodeTypesActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("NodeType");
		YFCElement inputElement = doc.getDocumentElement();
		setInputDefaultAttributes(inputElement);
		loadScreenDialog(inputElement, "ViewNodeTypes", this);
		setSelectActionMode();
	}

	public void btnViewRelationshipTypesActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("OrgRelationshipType");
		YFCElement inputElement = doc.getDocumentElement();
		setInputDefaultAttributes(inputElement);
		loadScreenDialog(inputElement, "ViewRelationshipTypes", this);
		setSelectActionMode();
	}

	/**
	 * Limits the distribution group dialog to rules with item group PROD and purpose SOURCING, the
	 * same values used when a group is created.
	 */
	public void btnViewDistributionGroupActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("DistributionRule");
		YFCElement inputElement = doc.getDocumentElement();
		setInputDefaultAttributes(inputElement);
		inputElement.setAttribute("ItemGroupCode", "PROD");
		inputElement.setAttribute("Purpose", "SOURCING");
		loadScreenDialog(inputElement, "ViewDistributionGroups", this);
		setSelectActionMode();
	}

	public void btnRemoveRelationshipsActionPerformed(ActionEvent ev) {
		removeLinksOnly();
	}

	/**
	 * Deletes the selected links on the server and, for small selections, from the diagram.
	 * Nothing happens unless at least one link is selected. Every link must pass the ownership
	 * check, and the first refusal ends the action before the dialog. The confirmation dialog
	 * defaults to Cancel.
	 */
	public void removeLinksOnly() {		
		Iterator selectedObjects = getDiagrammer().getSelectedObjects();				 		
		if(relationshipSelectionObject(selectedObjects)){						
			if(!allowMultipleRelationshipDeletion()){
				return ;
			}
			// relationshipSelectionObject has already used up the first iterator, so a fresh one
			// is needed.
			Iterator objects = getDiagrammer().getSelectedObjects(); 
			Object[] options = {getString("OK"), getString("Cancel")};  		   
			int n = JOptionPane.showOptionDialog(myForm,									                 
					getString("Are_you_sure_you_want_to_delete_the_selected_relationship_(_s_)"),									                  
					getString("Confirmation"),							    
					JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);				  
			if(n == 0){
				// Large selections are removed by reloading the map instead of one by one
				boolean refresh = false;				
				// The count covers every selected object, nodes included; with a threshold of 50,
				// 60 selected objects switch to a full reload instead of removing links one by
				// one.
				if(getManagerView().getManager().getSelectedObjectsCount() >= getLinkOperationThreshold() ) {
					refresh = true;
				}
				YFCDocument inDoc = YFCDocument.createDocument("OrgRelationshipList");
				while (objects.hasNext()) {
					Object obj = objects.next();
					if (getDiagrammer().isLink(obj)) {
						Object fromNode = getDiagrammer().getSourceNode(obj);
						Object toNode = getDiagrammer().getTargetNode(obj);
						// createRelationshipForDB reads the shared type field, so it is set to
						// each link's own type before its entry is written.
						relationshipTypeId = (String)getDiagrammer().getObjectProperty(obj,"RelationshipTypeID");
						createRelationshipForDB(inDoc , "Delete", fromNode, toNode);
						if (!refresh){
							getDiagrammer().removeObject(obj);
						}						
					}
				}    
				// All Delete entries go to the server in a single post.
				manageRelationships(inDoc);
				if (refresh){
					getManagerView().popInteractor();
					callRefresh();
				} else {
					// Only the in-place path clears the type fields and resets the mode; the
					// reload path pops the interactor and reloads the map instead.
					resetScreen();
					setSelectActionMode();    
				}
			} 
		}
	}


	/**
	 * Keeps the form's unique key across the map reload.
	 */
	private void callRefresh(){
		String uniqueKey = (String) myForm.getUniqueKey();
		refreshMap();
		myForm.setUniqueKey(uniqueKey);
	}

	/**
	 * Unlike reloadDetailScreen, this queues setData with invokeLater, so the diagram is rebuilt
	 * after the current event finishes, and validate is left as it is.
	 */
	private void refreshMap(){
		if (!updateDetailScreen(true)){
			return ;
		}
		try {
			SwingUtilities.invokeLater(new Runnable(){
				public void run() { setData(); }} );				
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}
	

	/**
	 * Applies the Delete ownership check to every selected link and stops at the first refusal,
	 * which has already shown its error popup.
	 */
	private boolean allowMultipleRelationshipDeletion() {
												
		Iterator objects = getDiagrammer().getSelectedObjects(); 
		while (objects.hasNext()) {
			Object obj = objects.next();
			if (getDiagrammer().isLink(obj)) {												
				Object fromNode = getDiagrammer().getSourceNode(obj);
				Object toNode = getDiagrammer().getTargetNode(obj);
				if(!allowRelationshipActions(fromNode , toNode, "Delete", (String)getDiagrammer().getObjectProperty(obj,"RelationshipTypeDescription"))){
					return false;
				}			 	
			}
		}
		return true;
	}

	/**
	 * Posts the relationship list to updateRelationships; the response's OrgRelationship children
	 * carry the keys that updateRelationshipAttributes and postProcessMakeLink copy onto links.
	 */
	private YFCDocument manageRelationships(YFCDocument inDoc){
		YFCDocument outDoc =  getForm().getFrame().post(
				"com.pelmevel.omp.uibackend.YOMPSourcingDetailsAPI", "updateRelationships" ,
				inDoc);
	
		return outDoc;
	}
	/**
	 * Builds a default SOURCING rule owned by the calling organization, with one priority-1
	 * ItemShipNode for all items per selected node. showLookup turns true for any selected object,
	 * links included, so a link-only selection still opens the dialog with no ship nodes, and an
	 * empty selection opens nothing.
	 */
	public void btnCreateDistributionGroupActionPerformed(ActionEvent ev) {
		boolean showLookup = false;
		YFCDocument doc = YFCDocument.createDocument("DistributionRule");
		YFCElement inputElement = doc.getDocumentElement();
		inputElement.setAttribute("ItemGroupCode", "PROD");
		inputElement.setAttribute("Purpose", "SOURCING");
		inputElement.setAttribute("DefaultFlag", "Y");
		inputElement.setAttribute("OwnerKey", getDetailModelElement().getAttribute("CallingOrganizationCode"));
		YFCElement itemShipNodesElem = inputElement.createChild("ItemShipNodes");
		Iterator objects = getDiagrammer().getSelectedObjects();
		while (objects.hasNext()) {
			showLookup = true;
			Object obj = objects.next();
			if (!getDiagrammer().isLink(obj)) {
				YFCElement itemShipNodeElem = itemShipNodesElem.createChild("ItemShipNode");
				itemShipNodeElem.setAttribute("Priority","1");
				String nodeKey = (String)getDiagrammer().getObjectProperty(obj,"ShipNode");
				String description = (String)getDiagrammer().getObjectProperty(obj,"Description");
				itemShipNodeElem.setAttribute("ShipnodeKey", nodeKey);
				itemShipNodeElem.setAttribute("Description", description);
				itemShipNodeElem.setAttribute("ItemGroupCode", "PROD");
				itemShipNodeElem.setAttribute("Purpose", "SOURCING");
				itemShipNodeElem.setAttribute("ActiveFlag", "Y");
				itemShipNodeElem.setAttribute("SourceFromNodeOrOrg", "NODE");
				itemShipNodeElem.setAttribute("ItemId","ALL");
				itemShipNodeElem.setAttribute("ItemType","ALL");
				itemShipNodeElem.setAttribute("OwnerKey", getDetailModelElement().getAttribute("CallingOrganizationCode"));    	      
			}
		}    
		if (showLookup) {
			loadScreenDialog(inputElement, "CreateDistributionRule", this);
			
		}
		setSelectActionMode();
	}

	/**
	 * Prefills a non-hub organization in create-node mode, with the calling organization as its
	 * parent.
	 */
	public void btnCreateNodeActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement inputElement = doc.getDocumentElement();
		inputElement.setAttribute("IsHubOrganization", "N");
		inputElement.setAttribute("CreateNodeMode", "Y");
		inputElement.setAttribute("ParentOrganizationCode", getDetailModelElement().getAttribute("CallingOrganizationCode"));
		loadScreenDialog(inputElement, "CreateNode", this ,"Create_Node");
		setSelectActionMode();
	}

	/**
	 * Clearing the type fields first means that if the popup returns no type, createMultipleLinks
	 * finds relationshipElement null and does nothing. The popup appears only for two or more
	 * selected nodes.
	 */
	public void btnCreateRelationshipsActionPerformed(ActionEvent ev) {
		relationshipTypeId = "";
		relationshipTypeDescription = "";
		relationshipElement = null;		
		if (showMultipleRelationshipSelectionPopup()){
			createMultipleLinks();
		}
		
	}

	/**
	 * Opens details only when exactly one link is selected; selected nodes are ignored in the
	 * count.
	 */
	public void btnRelationshipDtlActionPerformed(ActionEvent ev) {
		int counter = 0;
		Object selectedObject = null;
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next(); 
			if(getDiagrammer().isLink(obj)){ 
				selectedObject  = obj ; 
				counter ++;
			}			
		}
		if(counter == 1){
			callRelationshipDetails(selectedObject);
		}
		setSelectActionMode(); 		
	}

	/**
	 * True when the iterator holds at least one link; the iterator is exhausted afterwards.
	 */
	private boolean relationshipSelectionObject(Iterator selectedobjs){
		int counter = 0;		
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next();
			if(getDiagrammer().isLink(obj)){ 
				counter ++;
			}
		}
		if(counter > 0)
		{
			return true;
		}else
		{
			return false;
		}
	}

	/**
	 * Opens details only when exactly one node is selected; selected links are ignored in the
	 * count.
	 */
	public void btnNodeDtlActionPerformed(ActionEvent ev) {
		int counter = 0;
		Object selectedObject = null;
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next(); 
			if(! getDiagrammer().isLink(obj)){ 
				selectedObject  = obj ;
				counter ++;
			}			
		}
		if(counter == 1){
			callNodeDetails(selectedObject);	
		}
		setSelectActionMode();
	}


	/**
	 * Run before every save and reload. retrieveTransformerAttributes comes ahead of the zoom and
	 * position getters whose values are copied into the detail model.
	 */
	private void updateBeforeSave(){		
		convertBackCheckboxes();          
		retrieveTransformerAttributes();
		getDetailModelElement().setAttribute("ZoomX1Factor",getCurrentZoomX1Factor());		
    	getDetailModelElement().setAttribute("ZoomY1Factor",getCurrentZoomY1Factor());		
    	getDetailModelElement().setAttribute("ZoomX2Factor",getCurrentZoomX2Factor());		
    	getDetailModelElement().setAttribute("ZoomY2Factor",getCurrentZoomY2Factor());		
    	getDetailModelElement().setAttribute("CurrentLatitude",getCurrentLatitude());		
    	getDetailModelElement().setAttribute("CurrentLongitude",getCurrentLongitude());		
	}
	
	/**
	 * Passes the CreateSingleRelatonship name, which handleChange later reads as a client property
	 * of the returning form to recognise the single-link flow.
	 */
	private void showRelationshipTypePopup() {	
		YFCDocument inDoc = YFCDocument.createDocument("OrgRelationshipType");		
		loadLookupDialog(inDoc.getDocumentElement(), "ViewRelationshipTypes", this , "CreateSingleRelatonship");
	}

	/**
	 * Popup results arrive here. Relationship-type and multiple-relationship results set the type
	 * fields, and a multiple-relationship result also sets the anchor node and direction. A
	 * single-link result creates the link and then swaps in the server's current relationship type
	 * list before the cache and screen are updated. An empty element is ignored.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		YFCElement popupAttrElem = event.getElement();
		if(YFCCommon.isVoid(popupAttrElem))
			return;
		String nodeName = popupAttrElem.getNodeName();


		if (YFCCommon.equals(nodeName, "OrgRelationshipType") || YFCCommon.equals(nodeName, "MultipleRelationship")){
			relationshipElement = popupAttrElem;
			relationshipTypeId = popupAttrElem.getAttribute("RelationshipTypeID");
			for (Iterator j = getMasterDataElement("OrgRelationshipTypes").getChildren(); j.hasNext();) {
				YFCElement childElem = (YFCElement) j.next();
				if (YFCCommon.equals(relationshipTypeId, childElem.getAttribute("RelationshipTypeID"))){
					relationshipTypeDescription = childElem.getAttribute("RelationshipTypeDescription");
					break;
				}
			}
		}
		if (YFCCommon.equals(nodeName, "MultipleRelationship")){			
			nodeId = popupAttrElem.getAttribute("Node");
			IsOriginNode = popupAttrElem.getBooleanAttribute("IsFromNode");
		}
		String createSingleRelationship = (String)event.getForm().getClientProperty("CreateSingleRelatonship");
		if(YFCCommon.equals(createSingleRelationship, "Y")) {
			postProcessMakeLink();
			// From here on, the list fetched by getOrgRelationTypes, not the single chosen type,
			// drives updateChangeEventList.
			popupAttrElem =  getOrgRelationTypes().getDocumentElement();
			nodeName = popupAttrElem.getNodeName();					
		}     
		updateChangeEventList(nodeName,popupAttrElem,false);
		// Re-setting the form's own model follows every change, create and delete callback.
		myForm.setModel(myForm.getModel());
	}


	/**
	 * Posts an empty OrgRelationshipType filter to the list entity and returns the whole response.
	 */
	private YFCDocument getOrgRelationTypes(){
		YFCDocument inDoc = YFCDocument.createDocument("OrgRelationshipType");
		YFCDocument outDoc =  getForm().getFrame().post(
				"/yantra/entities/OrgRelationshipType/list", "", inDoc);
	
		return outDoc;
	}

	/**
	 * A whole type list from a dialog adds legend styles for types that master data lacks and then
	 * replaces the cached list. This must happen before replaceEntireList, because recordExists
	 * compares against the old master data. A distribution rule list clears the default rule. An
	 * Organization result fetches the ship node, updates its type, and either adds a new diagram
	 * node or rebuilds the node last opened for editing.
	 */
	private void updateChangeEventList(String nodeName, YFCElement elem, boolean createMode){
		if (YFCCommon.equals(nodeName, "OrgRelationshipTypes")
				|| YFCCommon.equals(nodeName, "NodeTypes")
				|| YFCCommon.equals(nodeName, "DistributionRuleList"))           
		{           
			if (!YFCCommon.equals(nodeName, "DistributionRuleList")){
				processMapLegends(elem , false);
				
			} else {
				getDetailModelElement().setAttribute("DefaultDistributionRuleId" ,"");
			}  
			// Update the corresponding Cache...
			replaceEntireList(nodeName , elem);
			setScreen();
		}                
		if (YFCCommon.equals(nodeName, "Organization"))
		{           
			YFCElement nodeElem = getShipNodeDetails(elem);
		
			YFCElement nodeTypeElem = nodeElem.getChildElement("NodeType");
			processMapLegends(nodeTypeElem, true);
			updateCheckboxes(nodeTypeElem);
			String nodeType = nodeElem.getAttribute("NodeType");
			String nodeTypeDescription = nodeTypeElem.getAttribute("NodeTypeDescription");	
			String shipnode = nodeElem.getAttribute("ShipNode");
			if (createMode){
				// In create mode the node gets x from latitude and y from longitude, with degree
				// strings for display.
				Object node = getDiagrammer().createNode(shipnode);
				
				getDiagrammer().setObjectProperty(node, "ShipNode", shipnode);
				Float latitude = new Float(nodeElem.getDoubleAttribute("Latitude"));
				Float longitude = new Float(nodeElem.getDoubleAttribute("Longitude"));
				getDiagrammer().setObjectProperty(node, "x", latitude); 
				getDiagrammer().setObjectProperty(node, "y", longitude);
				
				getDiagrammer().setObjectProperty(node, "latitude", printDegrees(latitude , true)); 
				getDiagrammer().setObjectProperty(node, "longitude", printDegrees(longitude , false));
				getDiagrammer().setObjectProperty(node, "ShipNode", shipnode);      
				getDiagrammer().setObjectProperty(node, "Description", shipnode);
				getDiagrammer().setObjectProperty(node, "NodeType", nodeType);
				getDiagrammer().setObjectProperty(node, "NodeTypeDescription", nodeTypeDescription);
				getDiagrammer().setObjectProperty(node, "OrganizationKey", shipnode);
				getDiagrammer().addObject(node, null);
			} else if (nodeDtlObj != null){
				// The old node's coordinates are copied before it is removed, so the rebuilt node
				// stays at the same position with its updated type.
				Object newX = getDiagrammer().getObjectProperty(nodeDtlObj , "x");
				Object newY = getDiagrammer().getObjectProperty(nodeDtlObj , "y");
				Object newLatitude = getDiagrammer().getObjectProperty(nodeDtlObj , "latitude");
				Object newLongitude = getDiagrammer().getObjectProperty(nodeDtlObj , "longitude");
				getDiagrammer().removeObject(nodeDtlObj);
				
				Object newObj = getDiagrammer().createNode(shipnode);
				
				getDiagrammer().setObjectProperty(newObj, "ShipNode", shipnode);
				getDiagrammer().setObjectProperty(newObj, "x", newX);
				getDiagrammer().setObjectProperty(newObj, "y", newY);
				getDiagrammer().setObjectProperty(newObj, "latitude", newLatitude);
				getDiagrammer().setObjectProperty(newObj, "longitude", newLongitude);
				getDiagrammer().setObjectProperty(newObj, "ShipNode", shipnode);      
				getDiagrammer().setObjectProperty(newObj, "Description", shipnode);
				getDiagrammer().setObjectProperty(newObj, "NodeType", nodeType);
				getDiagrammer().setObjectProperty(newObj, "NodeTypeDescription", nodeTypeDescription);
				getDiagrammer().setObjectProperty(newObj, "OrganizationKey", shipnode);
				getDiagrammer().addObject(newObj, null);
			}
		}
	}

	/**
	 * Maps a list element name to its master data list name, with DistributionRuleList becoming
	 * DistributionRules; any other name gives an empty string.
	 */
	protected String getReplaceListNodeName(String nodeName){
		String replaceNodeName = "";
		if (YFCCommon.equals(nodeName, "OrgRelationshipTypes")) {
			replaceNodeName = "OrgRelationshipTypes";
		} else if (YFCCommon.equals(nodeName, "NodeTypes")) {
			replaceNodeName = "NodeTypes";
		}else if (YFCCommon.equals(nodeName, "DistributionRuleList")) {
			replaceNodeName = "DistributionRules";
		} 
		return replaceNodeName;
	}

	/**
	 * Both update paths run: the change path with createMode true adds a new Organization's node,
	 * and the create path adds a single new type or rule.
	 */
	public void handleCreate(YCPUIChangeEvent event){
		
		YFCElement popupAttrElem = event.getElement();
		if (YFCCommon.isVoid(popupAttrElem)) {
			return;
		}
		String nodeName = popupAttrElem.getNodeName();
		updateChangeEventList(nodeName, popupAttrElem, true);
		updateCreateEventList(nodeName, popupAttrElem);
		myForm.setModel(myForm.getModel());
		
	}
	
	/**
	 * A single new node or relationship type gets a legend style if master data lacks it, which is
	 * checked before addElementToList adds it. A new distribution rule clears the default rule.
	 * The screen is then rebuilt.
	 */
	private void updateCreateEventList(String nodeName, YFCElement elem){
		
		if (YFCCommon.equals(nodeName, "NodeType") || (YFCCommon.equals(nodeName, "OrgRelationshipType")) || YFCCommon.equals(nodeName, "DistributionRule")){
			if (!YFCCommon.equals(nodeName, "DistributionRule")){
				processMapLegends(elem, true);          
				
			} 
			else{
				getDetailModelElement().setAttribute("DefaultDistributionRuleId" ,"");
			}
			
			// Add the element to the Cache...
			addElementToList( elem);
			
			setScreen();
		}
	}
		
	/**
	 * Appends an imported copy of the node type to the detail model's NodeTypes unless a child
	 * with the same NodeTypeID is already there.
	 */
	private void updateNodeType(YFCElement elem){
		boolean typeExists = false;
		YFCElement nodeTypesElement = getDetailModelElement().getChildElement("NodeTypes" , true);
		String type = elem.getAttribute("NodeTypeID");
		for (Iterator j = nodeTypesElement.getChildren(); j.hasNext();) {
			YFCElement childElem = (YFCElement) j.next();
			if (YFCCommon.equals(childElem.getAttribute("NodeTypeID"), type)) {
				typeExists = true;
				break;                        			
			}
		}
		if(!typeExists) {
			nodeTypesElement.appendChild(nodeTypesElement.importNode(elem));
		}
	}
	
	/**
	 * Adds the node type to master data if it is absent, adds it to the detail filter, and
	 * rebuilds the screen.
	 */
	private void updateCheckboxes(YFCElement elem){

		boolean typeExists = recordExists(elem);
		if(!typeExists) {
			addElementToList( elem);
		}
		updateNodeType(elem);
		setScreen();
	}	

	/**
	 * The view transformer is captured before the style sheet updates and set back afterwards, so
	 * the current zoom and pan survive them.
	 */
	private void processMapLegends(YFCElement elem, boolean singleRecord) {
		IlvTransformer transformer = getDiagrammer().getView().getTransformer();
		if (singleRecord) {
			processSingleLegend(elem);			
		} else {
			for (Iterator j = elem.getChildren(); j.hasNext();) {
				YFCElement typElem = (YFCElement) j.next();
				processSingleLegend(typElem);
			}
		}
		getDiagrammer().getManagerView().setTransformer(transformer);
		getDiagrammer().getManagerView().repaint();
	}

	/**
	 * Only a type missing from master data changes the style sheet.
	 */
	private void processSingleLegend(YFCElement elem) {
		boolean typeExists = recordExists(elem);
		if (!typeExists) {
			updateStyleSheet(elem);
		}
	}

	/**
	 * Looks for the element's ID among the matching master list. OrgRelationshipType elements are
	 * checked by RelationshipTypeID, and any other element is checked against NodeTypes by
	 * NodeTypeID.
	 */
	private boolean recordExists(YFCElement elem) {
		boolean typeExists = false;
		String masterDataElemName = "NodeTypes";
		String keyName = "NodeTypeID";
		if (YFCCommon.equals(elem.getNodeName(), "OrgRelationshipType")) {
			masterDataElemName = "OrgRelationshipTypes";
			keyName = "RelationshipTypeID";
		} 
		String type = elem.getAttribute(keyName);
		YFCElement mstrDataTypeElem = getMasterDataElement(masterDataElemName);
		for (Iterator j = mstrDataTypeElem.getChildren(); j.hasNext();) {
			YFCElement childElem = (YFCElement) j.next();
			if (YFCCommon.equals(childElem.getAttribute(keyName), type)) {
				typeExists = true;
				break;
			}
		}
		return typeExists;
	}

	
	/**
	 * Merges the element into the diagram's current style sheet string, then applies the result.
	 */
	private void updateStyleSheet(YFCElement elem) {
		String styleSheet = getDiagrammer().getDiagrammerStyleSheet();
		String newStyleSheet = YCPCSSManager.updateStyleSheetString(
				styleSheet, elem);
		trace(newStyleSheet);
		getDiagrammer().updateDiagrammerStyleSheet(newStyleSheet);
	}

	/**
	 * The organization code of the element is used as the ShipNode key.
	 */
	private YFCElement getShipNodeDetails(YFCElement elem) {
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		inDoc.getDocumentElement().setAttribute("ShipNode",
				elem.getAttribute("OrganizationCode"));
		YFCDocument outDoc = getForm().getFrame().post(
				"/yantra/entities/ShipNode/get", "", inDoc);
		return outDoc.getDocumentElement();
	}
	
	/**
	 * Drops the deleted element from master data and rebuilds filters and highlights; a null
	 * element is ignored.
	 */
	public void handleDelete(YCPUIChangeEvent event){
		YFCElement deletedElement = event.getElement();
		if(deletedElement != null){
			deleteFromMasterData(deletedElement);
			setScreen();
			myForm.setModel(myForm.getModel());
		}
	}
	
	/**
	 * True only for relationship types, node types or distribution rules whose old and new
	 * elements share the same key attribute; any other element name gives false.
	 */
	protected boolean isDeleteAllowed(YFCElement oldElem, YFCElement newElem){
		boolean deleteAllowed =  false;
		if (YFCCommon.equals(oldElem.getNodeName(), "OrgRelationshipType")){
			if (YFCCommon.equals(newElem.getAttribute("OrgRelationshipTypeKey"), oldElem.getAttribute("OrgRelationshipTypeKey"))){
				deleteAllowed = true;
			}
		}  else if (YFCCommon.equals(oldElem.getNodeName(), "NodeType")){
			if (YFCCommon.equals(newElem.getAttribute("NodeTypeKey"), oldElem.getAttribute("NodeTypeKey"))){
				deleteAllowed = true;
			}			
		}  else if (YFCCommon.equals(oldElem.getNodeName(), "DistributionRule") ){
			if (YFCCommon.equals(newElem.getAttribute("DistributionRuleKey"), oldElem.getAttribute("DistributionRuleKey"))){
				deleteAllowed = true;
			}			
		}
		return deleteAllowed;
	}
	
	/**
	 * Maps a single element name to its master list. A distribution rule also clears the default
	 * rule ID as a side effect.
	 */
	protected String getReplaceNodeNameForAction(YFCElement elem) {		
		String replaceNodeName = "";
		String nodeName = elem.getNodeName();
		if (YFCCommon.equals(nodeName, "OrgRelationshipType")) {
			replaceNodeName = "OrgRelationshipTypes";
		} else if (YFCCommon.equals(nodeName, "NodeType")) {
			replaceNodeName = "NodeTypes";
		} else if (YFCCommon.equals(nodeName, "DistributionRule")) {
			replaceNodeName = "DistributionRules";
			getDetailModelElement().setAttribute("DefaultDistributionRuleId" ,"");
		}
		return replaceNodeName;                                  
	}

	/**
	 * No dialog opens and false is returned when fewer than two nodes are selected.
	 */
	private boolean showMultipleRelationshipSelectionPopup() {
		YFCDocument inDoc = YFCDocument.createDocument("MultipleRelationship");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement masterDataElem = inElem.createChild("MasterData");
		boolean isSuccess = createNodeList(masterDataElem); 
		if (!isSuccess){
			return false;
		}
		loadScreenDialog(inElem, "CreateMultipleRelationships", this);
		return true;
	}

	/**
	 * Copies the master OrgRelationshipTypes list under the given element.
	 */
	private void createRelationshipTypeList(YFCElement masterDataElem) {
		masterDataElem.appendChild(masterDataElem.importNode(getMasterDataElement("OrgRelationshipTypes")));
	}
	
	/**
	 * Adds a ShipNode entry, with diagram ID and ship node code, for each selected node. For
	 * example, 3 nodes and 1 link selected give selectionCount 3 and true; 1 node gives false.
	 */
	private boolean createNodeList(YFCElement masterDataElem) {
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		YFCElement nodeListElem = masterDataElem.createChild("ShipNodeList");
		int i = 0;
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next(); 
			if(! getDiagrammer().isLink(obj)){ 
				YFCElement nodeElem = nodeListElem.createChild("ShipNode");
				String id = getDiagrammer().getID(obj);
				String shipnodeId = (String)getDiagrammer().getObjectProperty(obj,"ShipNode");
				nodeElem.setAttribute("ID", id);
				nodeElem.setAttribute("ShipnodeID", shipnodeId);
				i++;
			}			
		}  
		selectionCount = i;
		if (i > 1){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pairs the chosen node with every other selected node, in the direction set by IsOriginNode,
	 * and checks each pair. The uniqueness check is skipped because createMultipleLinks reuses
	 * existing links. The first refusal stops the whole action.
	 */
	private boolean allowMultipleRelationshipCreation(Object selectedNode) {						
		Object fromNode = null;
		Object toNode = null;
		
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();				
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next(); 
			if(! getDiagrammer().isLink(obj)){ 
				String id = getDiagrammer().getID(obj);	
				if (!YFCCommon.equals(id, nodeId)){
					if (IsOriginNode){
						fromNode = selectedNode;
						toNode = obj;
					} else {
						fromNode = obj;
						toNode = selectedNode;
					}
					if (!isRelationshipCreationAllowed(fromNode, toNode, relationshipTypeId, relationshipTypeDescription,false,true)){
						return false;
					}					
				}		
			} 
		}
		return true;
	}

	/**
	 * Needs a chosen type and permission for every pair, then posts all relationships at once.
	 * Below the threshold, existing links are reused, missing ones are drawn, and server keys are
	 * copied onto them. At or above it, for example 60 nodes against 50, the type is added to the
	 * filter and the map is reloaded.
	 */
	private void createMultipleLinks(){
		Object fromNode = null;
		Object toNode = null;
		if (relationshipElement == null || YFCCommon.isVoid(relationshipTypeId)){
			return ;
		}
		Object selectedNode = getSelectedNode(nodeId);
		if (!allowMultipleRelationshipCreation(selectedNode)){
			return ;
		}
		YFCDocument outDoc = updateDBRelationships(selectedNode);
		if (selectionCount < getLinkOperationThreshold()) {
			Iterator selectedobjs = getDiagrammer().getSelectedObjects();
			Object[] outObjs = new Object[selectionCount];
			int i = 0;
			while(selectedobjs.hasNext()) {
				Object obj = selectedobjs.next(); 
				if(! getDiagrammer().isLink(obj)){ 
					String id = getDiagrammer().getID(obj);	
					if (!YFCCommon.equals(id, nodeId)){
						if (IsOriginNode){
							fromNode = selectedNode;
							toNode = obj;
						} else {
							fromNode = obj;
							toNode = selectedNode;
						}	
							Object object = linkExists(fromNode, toNode);
							if (object != null){
								outObjs[i] = object;
							} else {								
								outObjs[i] = createRelationshipLink(fromNode, toNode); 	
							}								
							i++;
					}		
				} 
			}
			updateRelationshipAttributes(outObjs,outDoc);
			resetScreen();
			setSelectActionMode();
		} else {
			getManagerView().popInteractor();
			// The type is added to the detail filter before callRefresh posts that model.
			updateRelationshipType(relationshipElement);
			callRefresh();
		}
		
	}
	
	/**
	 * Appends a minimal OrgRelationshipType with ID and description to the detail filter when it
	 * is missing, then rebuilds the filter screen.
	 */
	private void updateRelationshipType(YFCElement elem){
		boolean typeExists = false;
		YFCElement relTypesElement = getDetailModelElement().getChildElement("OrgRelationshipTypes" , true);
		String type = elem.getAttribute("RelationshipTypeID");
		for (Iterator j = relTypesElement.getChildren(); j.hasNext();) {
			YFCElement childElem = (YFCElement) j.next();
			if (YFCCommon.equals(childElem.getAttribute("RelationshipTypeID"), type)) {
				typeExists = true;
				break;
			}
		}
		if(!typeExists) {						
			YFCDocument relTypeDoc = YFCDocument.createDocument("OrgRelationshipType");
			YFCElement relTypeElem = relTypeDoc.getDocumentElement();
			relTypeElem.setAttribute("RelationshipTypeID", type);
			relTypeElem.setAttribute("RelationshipTypeDescription", elem.getAttribute("RelationshipTypeDescription"));
			relTypesElement.appendChild(relTypesElement.importNode(relTypeElem) );
			setupFilterScreen();
		}
	}

	/**
	 * Writes one entry per pair without an Operation attribute and with
	 * IgnoreTransferScheduleDeletion set to true, then sends them in one post.
	 */
	private YFCDocument updateDBRelationships(Object selectedNode){
		Object fromNode = null;
		Object toNode = null;
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		YFCDocument inDoc = YFCDocument.createDocument("OrgRelationshipList");
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next(); 
			if(! getDiagrammer().isLink(obj)){ 
				String id = getDiagrammer().getID(obj);	
				if (!YFCCommon.equals(id, nodeId)){
					if (IsOriginNode){
						fromNode = selectedNode;
						toNode = obj;
					} else {
						fromNode = obj;
						toNode = selectedNode;
					}					
					createRelationshipForDB(inDoc,null, fromNode, toNode,true);					
				}		
			} 
		}
		YFCDocument outDoc = manageRelationships(inDoc);		
		return outDoc;
	}
	
	/**
	 * For each OrgRelationship in the response, finds the first link with the same type, from code
	 * and to code, and stores the server's OrgRelationshipKey on it.
	 */
	private void updateRelationshipAttributes(Object[] objs, YFCDocument doc){
		for (Iterator j = doc.getDocumentElement().getChildren(); j
				.hasNext();) {
			YFCElement childElem = (YFCElement) j.next();
			for (int j1 = 0; j1 < objs.length; j1++) {
				Object obj = objs[j1];
				String relTypeId = (String)getDiagrammer().getObjectProperty(obj,"RelationshipTypeID");
				String fromNode = (String)getDiagrammer().getObjectProperty(obj,"FromOrgCode");
				String toNode = (String)getDiagrammer().getObjectProperty(obj,"ToOrgCode");
				if (YFCCommon.equals(childElem.getAttribute("RelationshipTypeID"), relTypeId)
				   && YFCCommon.equals(childElem.getAttribute("FromOrgCode"), fromNode)
				   && YFCCommon.equals(childElem.getAttribute("ToOrgCode"), toNode)) {
					getDiagrammer().setObjectProperty(obj,"OrgRelationshipKey",childElem.getAttribute("OrgRelationshipKey"));
					break;
				}
			}
		}
	}
	
	/**
	 * Defaults isSingleRelationship to false.
	 */
	private boolean isRelationshipCreationAllowed(Object fromNode,Object toNode , String relationshipTypeId , String relationshipTypeDescription ){
		return isRelationshipCreationAllowed(fromNode, toNode , relationshipTypeId , relationshipTypeDescription , false);		
	}
	
	
	/**
	 * Defaults ignoreUniqueRelationships to false, so the uniqueness check runs.
	 */
	private boolean isRelationshipCreationAllowed(Object fromNode, Object toNode , String relationshipTypeId , String relationshipTypeDescription , boolean isSingleRelationship){
		return isRelationshipCreationAllowed(fromNode, toNode , relationshipTypeId , relationshipTypeDescription ,isSingleRelationship , false);		
	}
	
	/**
	 * Refuses a blank type ID, then applies the ownership check and, unless ignored, the
	 * uniqueness check, in that order.
	 */
	private boolean isRelationshipCreationAllowed(Object fromNode, Object toNode , String relationshipTypeId , String relationshipTypeDescription , boolean isSingleRelationship, boolean ignoreUniqueRelationships){
		if (YFCCommon.isVoid(relationshipTypeId)){
			return false;
		}	
		if(!allowRelationshipActions(fromNode , toNode, "Create", relationshipTypeDescription)){				
			return false;
		}
		
		if (!ignoreUniqueRelationships && !isUniqueRelationship(myForm,fromNode,toNode,relationshipTypeId, relationshipTypeDescription)){				
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only the literal code DEFAULT counts as the hub.
	 */
	private boolean isHubOrg(String orgCode) {
		if (YFCCommon.equals(orgCode, "DEFAULT")){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fetches the organization named by the node's OrganizationKey property.
	 */
	private YFCElement getOrgDetails(Object obj){
		YFCDocument inDoc = YFCDocument.createDocument("Organization");
		String orgKey = (String)getDiagrammer().getObjectProperty(obj,"OrganizationKey");
		inDoc.getDocumentElement().setAttribute("OrganizationKey",orgKey);
		YFCDocument outDoc =  getForm().getFrame().post(
				"/yantra/entities/Organization/get", "", inDoc);
		return outDoc.getDocumentElement();
	}

	private String getPrimaryEnterprise(Object obj){
		YFCElement elem = getOrgDetails(obj);
		return elem.getAttribute("PrimaryEnterpriseKey");
	}

	/**
	 * Users without modify rights are refused silently. The hub passes without any server lookups.
	 * Other callers need to be the primary enterprise of at least one end. For example, calling
	 * org ORG1 with ends owned by ORG1 and ORG2 passes, while ends owned by ORG2 and ORG3 are
	 * refused. Create and Delete refusals show an error, and Modify refusals do not.
	 */
	private boolean allowRelationshipActions(Object fromNode, Object toNode , String mode, String relationshipTypeDescription){
		if (!getAllowToModify()) {
			return false;
		}
		if(isHubOrg(callingOrgCode)){
			return true;
		}
		
		String fromPrimaryEnterprise = getPrimaryEnterprise(fromNode);
		String toPrimaryEnterprise  = getPrimaryEnterprise(toNode);
		
		trace("fromNode:" + fromPrimaryEnterprise);
		trace("toNode:" + toPrimaryEnterprise);
		if (!YFCCommon.equals(callingOrgCode,fromPrimaryEnterprise)
				&& !YFCCommon.equals(callingOrgCode,toPrimaryEnterprise)){
			String fromShipNode = (String)getDiagrammer().getObjectProperty(fromNode,"ShipNode");
			String toShipNode = (String)getDiagrammer().getObjectProperty(toNode,"ShipNode");
			if (YFCCommon.equals(mode, "Create")){
			
				getForm().getFrame().popupError(YCPScreenUtils.getFormatedString(getString("Cannot_Create_Relationship._Nodes_Not_Owned_By_Context_Organization"),
						new String[]{relationshipTypeDescription ,fromShipNode ,toShipNode}));
			} else if(YFCCommon.equals(mode, "Delete")){
				getForm().getFrame().popupError(YCPScreenUtils.getFormatedString(getString("Cannot_Remove_Relationship._Nodes_Not_Owned_By_Context_Organization"),
						new String[]{relationshipTypeDescription ,fromShipNode,toShipNode}));
			}
			return false;
		}		
		return true;
		
	}

	/**
	 * Requires relationshipElement to be set. The link takes its type from the shared fields, its
	 * from and to codes from the nodes' ShipNode properties, and its curve factor from
	 * curvatureMap. It is then added to the engine's model.
	 */
	private Object createRelationshipLink(Object fromNode, Object toNode){
		Object link = getDiagrammer().createLink("link", fromNode, toNode);
		getDiagrammer().setObjectProperty(link, "RelationshipTypeID", relationshipTypeId);
		getDiagrammer().setObjectProperty(link, "RelationshipTypeDescription", relationshipTypeDescription);
		getDiagrammer().setObjectProperty(link, "RelationshipTypeFromName", relationshipElement.getAttribute("RelationshipTypeFromName"));
		getDiagrammer().setObjectProperty(link, "RelationshipTypeToName", relationshipElement.getAttribute("RelationshipTypeToName"));
		getDiagrammer().setObjectProperty(link, "FromOrgCode", (String)getDiagrammer().getObjectProperty(fromNode,"ShipNode"));
		getDiagrammer().setObjectProperty(link, "ToOrgCode", (String)getDiagrammer().getObjectProperty(toNode,"ShipNode"));
		getDiagrammer().setObjectProperty(link, "CurveFactor", (String)curvatureMap.get(relationshipTypeId));		
		getDiagrammer().getEngine().getModel().addObject(link, null, null);		
		return link;
	}

	/**
	 * Walks the outgoing links of fromNode and returns the first whose target has toNode's ship
	 * node and whose type equals the shared relationshipTypeId; it returns null when none matches.
	 */
	private Object linkExists(Object fromNode, Object toNode){
		IlvSDMEngine engine = getDiagrammer().getEngine();

		// Get the node graphics in the engine
		IlvGraphic fromNodeGraphic = engine.getGraphic( fromNode , false);

		// Get all links from the source node
		IlvGraphicEnumeration fromLinksEnum = engine.getGrapher()
				.getLinksFrom( fromNodeGraphic );

		// For every such link...
		while ( fromLinksEnum.hasMoreElements() ) {
			Object linkObj = engine.getObject(fromLinksEnum.nextElement());
			if (getDiagrammer().isLink(linkObj)){
				String relTypeId = (String)getDiagrammer().getObjectProperty(linkObj,"RelationshipTypeID");
				String shipnodeId = (String)getDiagrammer().getObjectProperty(toNode,"ShipNode");
				String toShipnodeId = (String)getDiagrammer().getObjectProperty(getDiagrammer().getTargetNode(linkObj),"ShipNode");
				if (YFCCommon.equals(shipnodeId, toShipnodeId) &&  YFCCommon.equals(relationshipTypeId, relTypeId)){ 
					return linkObj;
				}
			}
		}
		return null;
	}

	/**
	 * Records false for IgnoreTransferScheduleDeletion.
	 */
	private void createRelationshipForDB(YFCDocument doc , String operation, Object fromNode, Object toNode){
		createRelationshipForDB(doc, operation, fromNode, toNode , false);		
	}			
	
	/**
	 * Appends an OrgRelationship to the document root, using the shared type field and both nodes'
	 * ship node codes; a blank operation leaves out the Operation attribute.
	 */
	private void createRelationshipForDB(YFCDocument doc , String operation, Object fromNode, Object toNode , boolean ignoreTransferScheduleDeletion){
		YFCElement elem = doc.getDocumentElement();
		YFCElement inElem = elem.createChild("OrgRelationship");

		inElem.setAttribute("RelationshipTypeID", relationshipTypeId);
		if (!YFCCommon.isVoid(operation)){			
			inElem.setAttribute("Operation", operation);
		}
		inElem.setAttribute("FromOrgCode", (String)getDiagrammer().getObjectProperty(fromNode,"ShipNode"));
		inElem.setAttribute("ToOrgCode", (String)getDiagrammer().getObjectProperty(toNode,"ShipNode"));
		inElem.setAttribute("IgnoreTransferScheduleDeletion", ignoreTransferScheduleDeletion);		
	}	

	/**
	 * Does not use its arguments; postProcessMakeLink later reads the endpoints through
	 * getLinkFromObject and getLinkToObject.
	 */
	public void processMakeLink(Object fromObject, Object toObject) {
		showRelationshipTypePopup();
	}
	
	/**
	 * Runs the client checks, including uniqueness, then the server duplicate check. Only then
	 * does it create the relationship on the server, draw the link and copy the key of the first
	 * returned OrgRelationship onto it.
	 */
	private void postProcessMakeLink(){
		Object fromObject = getLinkFromObject() ;
		Object toObject = getLinkToObject() ;
		if (!isRelationshipCreationAllowed(fromObject,toObject,relationshipTypeId, relationshipTypeDescription , true)){
			return ;
		}
		if (!isRelationshipCreationDBAllowed(fromObject,toObject,relationshipTypeId, relationshipTypeDescription)){
			return;
		}
		// Create this link in the database server...
		YFCDocument inDoc = YFCDocument.createDocument("OrgRelationshipList");
		createRelationshipForDB(inDoc , "Create", fromObject, toObject);
		YFCDocument outDoc = manageRelationships(inDoc);
		Object link = createRelationshipLink(fromObject,toObject);
		YFCElement elem = outDoc.getDocumentElement().getChildElement("OrgRelationship");
		if (elem != null){
			getDiagrammer().setObjectProperty(link,"OrgRelationshipKey",elem.getAttribute("OrgRelationshipKey"));
		}
		resetScreen();	
	}
	
	/**
	 * Allowed only when the list query returns a document with no OrgRelationship of this type,
	 * from code and to code; otherwise a uniqueness warning is shown.
	 */
	private boolean  isRelationshipCreationDBAllowed(Object fromObject, Object toObject,  String relationshipTypeId , String relationshipTypeDescription){
		boolean allowed = false;
		YFCDocument inDoc = YFCDocument.createDocument("OrgRelationship");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("RelationshipTypeID", relationshipTypeId);
		inElem.setAttribute("FromOrgCode", (String)getDiagrammer().getObjectProperty(fromObject,"ShipNode"));
		inElem.setAttribute("ToOrgCode", (String)getDiagrammer().getObjectProperty(toObject,"ShipNode"));
		YFCDocument outDoc = getForm().getFrame().post(
			"/yantra/entities/OrgRelationship/list", "", inDoc);
		if (outDoc != null  && getChildOrgCount(outDoc.getDocumentElement(), "OrgRelationship") <= 0){
			allowed = true;
		}
		if (!allowed){
			showWarningForUniqueRelationship(myForm,relationshipTypeDescription);
		}
		return allowed;
		
	}
	
	/**
	 * Clears only the chosen type; nodeId and IsOriginNode keep their values until the next
	 * multiple-relationship popup.
	 */
	private void resetScreen() {
		relationshipTypeId = "";
		relationshipTypeDescription = "";
		relationshipElement = null;
	}

	/**
	 * Exactly one node and no link opens node details, and exactly one link and no node opens
	 * relationship details. Any other selection does nothing. In both handled cases the last
	 * object seen is the only one selected.
	 */
	public void callDoubleClickAction(MouseEvent event){
		int nodeCounter = 0;
		int linkCounter = 0;
		Object selectedObject = null;
		Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		while(selectedobjs.hasNext()) {
			Object obj = selectedobjs.next();
			if(! getDiagrammer().isLink(obj)){
				nodeCounter ++;
			} else {
				linkCounter++;
			}
			selectedObject  = obj ;			
		}
		if(nodeCounter == 1 && linkCounter < 1){
			callNodeDetails(selectedObject);
		}
		else if(linkCounter == 1 && nodeCounter < 1){
			callRelationshipDetails(selectedObject);
		}
	}
	
	/**
	 * Requires modify rights. It remembers the node for the Organization callback and passes the
	 * OrganizationKey as both key and code.
	 */
	private void callNodeDetails(Object selectedObject){
		if (!getAllowToModify()) {
			return;
		}		
		nodeDtlObj = selectedObject;
		String orgKey = (String)getDiagrammer().getObjectProperty(
				selectedObject, "OrganizationKey");
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement inputElement   = doc.getDocumentElement();    		                          
		inputElement.setAttribute("OrganizationKey", orgKey);
		inputElement.setAttribute("CallingOrganizationCode", callingOrgCode);
		inputElement.setAttribute("OrganizationCode", orgKey);
		inputElement.setAttribute("ModifyFlag", getAllowToModify());
		loadScreenDialog(inputElement, "ViewOrganizationDetails", this);		
	}	
	/**
	 * Uses the diagram IDs of the link's ends as organization codes. ModifyFlag comes from the
	 * Modify-mode ownership check, which may look up both organizations but never shows an error.
	 */
	private void callRelationshipDetails(Object selectedObject){
		Object targetNode = getDiagrammer().getTargetNode(selectedObject);
		String toNode = getDiagrammer().getID(targetNode);
		Object sourceNode =  getDiagrammer().getSourceNode(selectedObject);
		String fromNode =  getDiagrammer().getID(sourceNode);
		
		YFCDocument doc = YFCDocument.createDocument("OrgRelationship");
		YFCElement inputElement   = doc.getDocumentElement();                           
		setInputDefaultAttributes(inputElement);
		inputElement.setAttribute("FromOrgCode", fromNode);  
		inputElement.setAttribute("FromNetworkModel","Y");  
		inputElement.setAttribute("ToOrgCode",  toNode );    
		inputElement.setAttribute("OrgRelationshipKey",  (String)getDiagrammer().getObjectProperty(selectedObject,"OrgRelationshipKey"));    
		inputElement.setAttribute("RelationshipTypeFromName",  (String)getDiagrammer().getObjectProperty(selectedObject,"RelationshipTypeFromName"));    		
		inputElement.setAttribute("RelationshipTypeToName",  (String)getDiagrammer().getObjectProperty(selectedObject,"RelationshipTypeToName"));    
		inputElement.setAttribute("RelationshipTypeID",  (String)getDiagrammer().getObjectProperty(selectedObject,"RelationshipTypeID"));  
		inputElement.setAttribute("RelationshipTypeDescription",  (String)getDiagrammer().getObjectProperty(selectedObject,"RelationshipTypeDescription"));  
    	inputElement.setAttribute("ModifyFlag" , allowRelationshipActions(sourceNode , targetNode , "Modify" , (String) getDiagrammer().getObjectProperty(selectedObject,"RelationshipTypeDescription")));     	
    	loadScreenDialog(inputElement, "ViewRelationshipDetails", this);
	}
	
	/**
	 * Runs the base load first, then sets the progress bar to 50.
	 */
	public void getData() throws YFCException {
		super.getData();
		setProgressBarValue(50);
	}

	
}
