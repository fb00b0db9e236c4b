/*
 * Drives a region tree screen. It loads the tree model, can show a clickable path of region schema
 * and region links above the tree, and chooses which popup actions each node offers. getData
 * caches ResourcePoolKey and the lookup flag. setDefaults builds the path HTML and attaches a
 * hyperlink listener when the model has a RegionPath child, and setData shows or hides the path
 * panel to match. Clicking a link fires a UI change carrying a Region element and then closes
 * either the parent panel (lookup mode) or this form. Child lists returned on expand are sorted by
 * name and flattened so that RegionLevel data sits on each region element.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPRegionTree;
import com.pelmevel.ycp.ui.screens.util.YCPDefaultTreeCellRendererForAttribute;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.TreeCellRenderer;

public class YCPRegionTreeBehavior extends YCPExpandOnDemandTreeBehavior {
	
	/**
	 * Assigned only in setHTMLMessage, so setListeners and the hyperlink listener depend on
	 * setHTMLMessage having run first, as setDefaults ensures.
	 */
	private YCPRegionTree myForm = null;
	HyperlinkListener epnRegionPathListener = null;//Implemented the HYPERLINKLISTENER FOR REGION PATH.
	/**
	 * Name of the last ChildRegionSchemaPath seen while building the path HTML; the listener sends
	 * it along when a schema link is clicked.
	 */
	private String regionSchemaNameForTree = "";
	private String resourcePoolKey = "";
	/**
	 * Set at the end of setDefaults and used as the fireUIChange source by the listener and
	 * btnAddResPoolRegionActionPerformed, so it is null until setDefaults has run.
	 */
	private YCPRegionTreeBehavior thisBehavior = null;
	/**
	 * True only when the input's IsLookup is exactly "Y"; nothing here sets it back to false.
	 */
	boolean isLookup = false;

	@Override
	public void getData(YFCDocument inDoc) {
		super.getData(inDoc);
		YFCDocument treeModelDocument = getTreeModelDocument();
		YFCElement treeModelElement = treeModelDocument.getDocumentElement();
		treeModelElement.getAttribute("RegionKey");
		resourcePoolKey = treeModelElement.getAttribute("ResourcePoolKey");
		
		YFCElement inputElem = getInputElement();
		if(YFCObject.equals(inputElem.getAttribute("IsLookup"),"Y")){
			isLookup = true;
		}
	}
	
	public void setData() {
		super.setData();		
		hideRegionPathPanel();
	}
	/**
	 * The path HTML and listener are set up only when a RegionPath child exists. A model with no
	 * RegionSchemaKey gets the localized "<New_Region>" text as its schema name, and modify rights
	 * come from isOwner.
	 */
	public void setDefaults() {
		
        YFCDocument treeModelDocument = getTreeModelDocument();
        YFCElement treeModelElement = treeModelDocument.getDocumentElement();
        YFCElement regionPathElem = treeModelElement.getChildElement("RegionPath");
        if (regionPathElem != null) {
            setHTMLMessage();
            setListeners();
        }
        String regionSchemaKey = treeModelElement.getAttribute("RegionSchemaKey");
        if (YFCObject.isVoid(regionSchemaKey)) {
            treeModelElement.setAttribute("RegionSchemaName", getString("<New_Region>"));
        }
        setAllowToModify(isOwner(treeModelElement));
        thisBehavior = this;
	}
	public EventHandler[] getEventHandlers() { 
		return new EventHandler[] { 
				new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"), 
				new YFCBehavior.EventHandler("treGenericTree", "treeExpansionPerformed", "treeExpansion", "treeExpanded", true),
				new YFCBehavior.EventHandler("treGenericTree", "treeWillExpandPerformed","treeWillExpand", "treeWillExpand"),				
				new YFCBehavior.EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action", "actionPerformed"), 
                new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed"), 
                new YFCBehavior.EventHandler("btnSaveAs", "btnSaveAsActionPerformed", "action", "actionPerformed"), 
                new YFCBehavior.EventHandler("btnDelete", "btnDeleteActionPerformed", "action", "actionPerformed"),
                new YFCBehavior.EventHandler("btnAddResPoolRegion", "btnAddResPoolRegionActionPerformed", "action", "actionPerformed"),	};
	}
	
	/**
	 * A selected node without a RegionKey swallows the click, so the base handler never sees it.
	 * With no selection, or with a keyed region selected, the base handler runs as usual.
	 */
	public void treGenericTreeMouseClicked(MouseEvent ev) {
		YFCElement selectedElement = getSelectedElement();
		String regionKey = "";
		if (selectedElement != null) {
			regionKey = selectedElement.getAttribute("RegionKey");
			if(YFCObject.isVoid(regionKey)) return;
			super.treGenericTreeMouseClicked(ev);
		}
		else {
			super.treGenericTreeMouseClicked(ev);
			
		}
	}
	
	//Used to set the HTML message in the panel.
	private void setHTMLMessage() {
		myForm = (YCPRegionTree) getForm();
		//Set the text area uneditable.
		myForm.epnRegionPath.setEditable(false);
        YFCDocument treeModelDocument = getTreeModelDocument();
        YFCElement treeModelElement = treeModelDocument.getDocumentElement();
        YFCElement regionPathElem = treeModelElement.getChildElement("RegionPath");
        String htmlMessage = buildHtmlMessage(regionPathElem);
        myForm.epnRegionPath.setText(htmlMessage);
	}
	
	//Used to build the html message with hyper links.
	private String buildHtmlMessage(YFCElement elem) {
		
		String htmlStartMesssage = "<html><body>";
		String htmlEndMessage = "</body></html>";
		String tdRegionStart = "&#47;<font face='Dialog'><a href=http://";
		String tdRegionSchemaStart = "<font face='Dialog'><a href=http://";
		String tdClose = "</a></font>";
		String tdInner = ">";
		String nodeName = "";
		String regionKey = "";
		String regionName = "";
		//Sorting the xml on base of counter.
		String[] sortByArray = { "Counter" };
		// Orders the path entries by their Counter attribute, so the links appear in path order.
		elem.sortChildren(sortByArray, false, true);
		String htmlMessage = htmlStartMesssage;
		YFCElement childElem = null;
		for (Iterator i = elem.getChildren(); i.hasNext();) {
			childElem = (YFCElement) i.next();
			nodeName = childElem.getNodeName();
			if (nodeName.equals("ChildRegionPath")) {
				regionName = childElem.getAttribute("RegionName");
				regionKey = childElem.getAttribute("RegionKey");
				htmlMessage += tdRegionStart + regionKey + tdInner + regionName + tdClose;
			}
			if (nodeName.equals("ChildRegionSchemaPath")) {
				String regionSchemaName = childElem.getAttribute("RegionSchemaName");
				String regionSchemaKey = childElem.getAttribute("RegionSchemaKey");
				// Without the prefix, the listener could not tell whether a clicked host is a
				// schema key or a region key.
				regionSchemaKey = "RS_" + regionSchemaKey;// To add distiction between RegionKey and RegionSchemaKey,Appending 'RS_'
				htmlMessage += tdRegionSchemaStart + regionSchemaKey + tdInner + regionSchemaName + tdClose;
				// If several schema entries are present, the last one in sorted order wins.
				regionSchemaNameForTree = regionSchemaName;
			}
		}
		htmlMessage += htmlEndMessage;
		return htmlMessage;
	}

	//Sets the hyper link listener.
	private void setListeners() {
		// Guard so that repeated setDefaults calls add only one listener to the editor pane.
		if (YFCObject.isNull(epnRegionPathListener)) {
			createRegionPathListener();
			myForm.epnRegionPath.addHyperlinkListener(epnRegionPathListener);
		}
	}
	
	//Method where actual work of hyper link listener is done.
	public void createRegionPathListener() {
		epnRegionPathListener = new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks act; hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					YFCDocument regionInDoc = YFCDocument.createDocument("Region");
					YFCElement regionInElem = regionInDoc.getDocumentElement();
					String regionKey = e.getURL().getHost();
					// Checks if the key is a RegionKey or a RegionSchemaKey
					int isRegionSchemaInt = regionKey.indexOf("RS_");
					if (isRegionSchemaInt != -1) {
						String regionSchemaKey = regionKey.substring(3);
						regionInElem.setAttribute("RegionSchemaKey",regionSchemaKey);
						regionInElem.setAttribute("RegionSchemaName", regionSchemaNameForTree);
						regionInElem.setAttribute("ResourcePoolKey",resourcePoolKey);
					}
					else{
						regionInElem.setAttribute("RegionKey",regionKey);
						regionInElem.setAttribute("ResourcePoolKey", resourcePoolKey);
					}
					// In lookup mode the event goes to the enclosing YFCPanel found from the
					// form's parent, and that panel closes with IsHyperlink="Y". Otherwise this
					// behavior fires the event and its own form closes.
					if(isLookup){
						regionInElem.setAttribute("IsHyperlink","Y");
						YFCPanel parentPanel = getParentYFCPanel(getForm().getParent());
						YCPScreenUtils.fireUIChange(parentPanel,regionInDoc.getDocumentElement(),1);
						parentPanel.close();
					}
					else{
						YCPScreenUtils.fireUIChange(thisBehavior,regionInDoc.getDocumentElement(),1);
						getForm().close();
					}
					
				}
			}
		};
	}
	
	/**
	 * Despite the name, this shows the panel when RegionPath exists and hides it otherwise, which
	 * keeps it in step with setDefaults.
	 */
	private void hideRegionPathPanel() {
		YFCDocument treeModelDocument = getTreeModelDocument();
		YFCElement treeModelElement = treeModelDocument.getDocumentElement();
		YFCElement regionPathElem = treeModelElement.getChildElement("RegionPath");
		if (regionPathElem != null) {
			YCPRegionTree myForm=(YCPRegionTree)getForm();
			myForm.pnlRegionPath.setVisible(true);
		}
		else {
			YCPRegionTree myForm=(YCPRegionTree)getForm();
			myForm.pnlRegionPath.setVisible(false);
		}
	}
	public JTree getTree() {
		return ((YCPRegionTree) getForm()).treGenericTree;
	}
	
	
	/**
	 * A blank CallingOrganizationCode or "DEFAULT" counts as the owner; any other code makes the
	 * tree read-only through setAllowToModify.
	 */
	public boolean isOwner(YFCElement treeModelElement) {
		if (YFCCommon.isVoid(treeModelElement.getAttribute("CallingOrganizationCode"))||YFCCommon.equals("DEFAULT",treeModelElement.getAttribute("CallingOrganizationCode"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns button names for a node's popup. A RegionSchema node gets btnCreateNew, or an array
	 * holding one empty string when modification is not allowed. A Region node gets btnCreateNew
	 * only if CanAggregate is "Y". Any other node name returns null.
	 */
	public String[] getActionsForTreeElement(YFCElement treeNodeElement) {
		String[] actions = null;
		
		String nodeName = treeNodeElement.getNodeName();
		if (nodeName.equals("RegionSchema")) {
			final String[] buttons = { "btnCreateNew" };
			actions = getAllowToModify() ? buttons : new String[]{""};
		}
		else if (nodeName.equals("Region")) {
			String canAggregate = treeNodeElement.getAttribute("CanAggregate");
			if(YFCObject.equals(canAggregate,"Y")){
				final String[] buttons = { "btnCreateNew", "btnModify", "btnDelete","btnAddResPoolRegion" };//To display add button in the pop-up
				actions = buttons;
			}
			else{
				final String[] buttons = { "btnModify", "btnDelete", "btnAddResPoolRegion" };//To display add button in the pop-up
				actions = buttons;
			}
			// Without modify rights every region offers only btnModify; for example, a
			// non-aggregating region in a tree that is not owned yields {"btnModify"}.
			actions = getAllowToModify() ? actions : new String[]{"btnModify"};
		}
		return actions;
	}
		
	//Only aggregating regions need an API call to get their children on expand.
	public boolean needsAPICallRequired(YFCElement elem) {
		String canAggregate = elem.getAttribute("CanAggregate");
		if(YFCObject.equals(canAggregate,"Y")){
			return true;
		}
		return false;
	}
	/**
	 * Region nodes are labelled by RegionName, with the icon chosen by CanAggregate ("Y" = with
	 * children, "N" = without). RegionSchema nodes are labelled by RegionSchemaName with no
	 * attribute-driven icon.
	 */
	public Map getTreeRendererNodeMap() {
		 Map outputMap = new HashMap();
		 Map attributeIconMap = new HashMap();
		 attributeIconMap.put("Y", getForm().getIcon("/com/pelmevel/ycp/ui/icons/regionwithchild.gif"));
		 attributeIconMap.put("N", getForm().getIcon("/com/pelmevel/ycp/ui/icons/regionwithoutchild.gif"));
		 outputMap.put("Region", new YCPDefaultTreeCellRendererForAttribute.NodeDescriptor("RegionName", false,null,"CanAggregate",attributeIconMap));
		 outputMap.put("RegionSchema", new YCPDefaultTreeCellRendererForAttribute.NodeDescriptor("RegionSchemaName", false,null,null,null));
		 return outputMap;
	}
	
	public TreeCellRenderer getTreeCellRenderer(Map inMap) {
		YCPDefaultTreeCellRendererForAttribute treeRenderer = new YCPDefaultTreeCellRendererForAttribute(inMap);
		return treeRenderer;
	}
		
	/**
	 * Links the selected region to the resource pool named on the tree root, which is read fresh
	 * from the model rather than from the cached field. It posts the create call, fires a change
	 * event with the returned element, and closes the form.
	 */
	public void btnAddResPoolRegionActionPerformed(ActionEvent ev) {
		YFCElement selectedElement = getSelectedElement();
		String regionKey = selectedElement.getAttribute("RegionKey");
		
		YFCElement rootElement = (YFCElement)getTree().getModel().getRoot();
		String resourcePoolKey = rootElement.getAttribute("ResourcePoolKey");
		
		YFCDocument createResPoolRegionInDoc = YFCDocument.createDocument("ResPoolRegion");
		YFCElement createResPoolRegionInElem = createResPoolRegionInDoc.getDocumentElement();
		createResPoolRegionInElem.setAttribute("RegionKey", regionKey);
		createResPoolRegionInElem.setAttribute("ResourcePoolKey", resourcePoolKey);
		YFCDocument createResPoolRegionOutDoc = getForm().getFrame().post("/yantra/entities/ResPoolRegion/create", "", createResPoolRegionInDoc);
		YCPScreenUtils.fireUIChange(thisBehavior,createResPoolRegionOutDoc.getDocumentElement(),0);
		getForm().close();
	}
	
	/**
	 * Sorting by RegionName before preparing each child fixes the order in which siblings are
	 * shown.
	 */
	public void processChildElements(YFCElement childListElem) {
		String[] attr = {"RegionName"};
		childListElem.sortChildren(attr);	
		for(Iterator i=childListElem.getChildren();i.hasNext();) {
			YFCElement childElem = (YFCElement)i.next();
			prepareModelForTree(childElem);			
		}
	}
	
	/**
	 * Copies non-empty RegionLevelKey and CanAggregate from the RegionLevel child onto the region
	 * itself, then removes that child. The copy must come before needsAPICallRequired, because
	 * CanAggregate is otherwise missing from the region element.
	 */
	public void prepareModelForTree(YFCElement childElem) {
		YFCElement regionLevelElem = childElem.getChildElement("RegionLevel");
				if(regionLevelElem!=null){
				String regionLevelKey = regionLevelElem.getAttribute("RegionLevelKey");
				String canAggregate = regionLevelElem.getAttribute("CanAggregate");
				if(!YFCObject.isVoid(regionLevelKey)){
					childElem.setAttribute("RegionLevelKey",regionLevelKey);
				}
				if(!YFCObject.isVoid(canAggregate)){
					childElem.setAttribute("CanAggregate",canAggregate);
				}
				childElem.removeChild(regionLevelElem);
			}
		if(needsAPICallRequired(childElem)) { 	
			createAPICallRequiredElement(childElem);			
		}
	}
	
	
	/**
	 * Acts only when a node is selected and either the inherited boolAPICallRequired flag is set
	 * or the selection has no ParentRegionKey; in every other case the event is dropped.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		YFCElement selectedElement = getSelectedElement();
		if (selectedElement != null){
			String parentRegionKey = selectedElement.getAttribute("ParentRegionKey");
			if(boolAPICallRequired || YFCObject.isVoid(parentRegionKey) ) { 
				YFCElement createdElement = event.getElement();
				prepareModelForTree(createdElement);
				super.handleCreate(event);
			}
		}
	}
	
	/**
	 * Flattens the changed element the same way as a loaded child, so its icon and expand
	 * behaviour follow the updated CanAggregate.
	 */
	public void handleChange(YCPUIChangeEvent event) {
	     YFCElement createdElement = event.getElement();		
		 prepareModelForTree(createdElement);			
		 super.handleChange(event);
	}
	
}
