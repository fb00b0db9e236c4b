/*
 * Adds a ship-node context to the application rules tree and feeds it into every rules form opened
 * from the tree. On init, processForNodeContext reads the tree model root. If it has
 * NodeContextFound, the first ship node and the first organization under MasterData become the
 * context. They are stored in the locale and enterprise-code singletons, copied into the input
 * element and the model root, and mirrored into contextNode and contextOrganizationCode. Otherwise
 * a node/enterprise popup is queued, and the panel closes if no node is set by the time the queued
 * close runs. Dialogs opened here register this object as their UIChangeListener, so their results
 * come back through handleCreate, which resets the context or filters the tree.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPApplicationRulesTreeBehavior;
import com.pelmevel.ycp.ui.screens.YCPEnterpriseCodeStore;
import com.pelmevel.ycp.ui.screens.YCPNodeLocaleStore;
import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior.EventHandler;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SCWRulesTreeBehavior extends YCPApplicationRulesTreeBehavior
		implements YCPUIChangeListener {
	/**
	 * Holds the element handed to the deferred popup in processForNodeContext, because the
	 * anonymous Runnable reads it from this field when it runs.
	 */
	private YFCElement nodeInfoElement = null;

	/**
	 * Organization code of the current context, refreshed from the model root by
	 * setMemberAttributes. It is empty before a context exists and is cleared again after a
	 * delete.
	 */
	String contextOrganizationCode = "";

	/**
	 * Ship node of the current context. Whether it is void decides whether closePanel closes the
	 * form, whether the unique key gets a node part, and which BarCodeTranslation branch runs.
	 */
	String contextNode = "";

	/**
	 * Assigned in setDefaults. It is used as the delete event source, for the title and by the
	 * deferred close.
	 */
	YCPTree myForm = null;

	/**
	 * Key used for the last ShipNode lookup. It keeps its previous value when the element has
	 * neither NodeKey nor ShipNode.
	 */
	String sShipNode = null;

	public void init(Object input) {
		// The base init runs first so the tree model document exists before processForNodeContext
		// reads it.
		super.init(input);
		processForNodeContext();

	}

	public void setDefaults() {
		super.setDefaults();
		// Cast assumes the form built for this behavior is a YCPTree.
		myForm = (YCPTree) getForm();
	}

	/**
	 * Mutates inElem in place. NodeKey wins over ShipNode, so NodeKey="N1" and ShipNode="N2" look
	 * up N1. When the lookup says resource planning is off, the ResourcePlanning child is dropped
	 * so its submenu disappears. A void response leaves the element unchanged.
	 */
	private void handleResourcePlanningSubMenu(YFCElement inElem) {

		if (!YFCObject.isVoid(inElem.getAttribute("NodeKey")))
			sShipNode = inElem.getAttribute("NodeKey");
		else if (!YFCObject.isVoid(inElem.getAttribute("ShipNode")))
			sShipNode = inElem.getAttribute("ShipNode");

		/*
		 * calls getshipnode api to check whether ResourcePlning is enabled with
		 * this shipnode
		 */

		YFCDocument inputDoc = YFCDocument.createDocument("ShipNode");
		inputDoc.getDocumentElement().setAttribute("ShipnodeKey", sShipNode);
		YFCDocument outputDoc = getForm().getFrame().post(
				"/yantra/entities/ShipNode/get", "", inputDoc);
		if (!YFCObject.isVoid(outputDoc)) {
			boolean isResPoolEnabled = outputDoc.getDocumentElement()
					.getBooleanAttribute("ResourcePlanningEnabled", false);
			if (!isResPoolEnabled) {
				// remove the 'ResourcePlanning' service pool element

				YFCElement eResPool = inElem
						.getChildElement("ResourcePlanning");

				// Only the child returned by getChildElement is removed, and only if one exists.
				if (!YFCObject.isVoid(eResPool))
					inElem.removeChild(eResPool);

			}
		}

	}

	/**
	 * Each entry binds a component name and listener type to the method called by name on this
	 * behavior. For example, a click on btnDelete runs btnDeleteActionPerformed, so renaming
	 * either side breaks the wiring.
	 */
	public EventHandler[] getEventHandlers() {
		return new EventHandler[] {
				new EventHandler("treGenericTree", "treeExpansionPerformed",
						"treeExpansion", "treeExpanded"),
				new EventHandler("treGenericTree",
						"treGenericTreeMouseClicked", "mouse", "mouseClicked"),
				new EventHandler("btnModify", "btnModifyActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnYank", "btnYankActionPerformed", "action",
						"actionPerformed"),
				new EventHandler("btnUseDefaults",
						"btnUseDefaultsActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnLoadOrganization",
						"btnLoadOrganizationActionPerformed",
						"action", "actionPerformed"),

				new EventHandler("btnAddDocTypeToModule",
						"btnAddDocTypeToModuleActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnDeleteDocTypeToModule",
						"btnDeleteDocTypeToModuleActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnFilterRules",
						"btnFilterRulesActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnLoadNodeContext",
						"btnLoadNodeContextActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnCopyNode",
						"btnCopyNodeActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnOffBoardEnterprise",
						"btnOffBoardEnterpriseActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnOnBoardEnterprise",
						"btnOnBoardEnterpriseActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnDelete",
						"btnDeleteActionPerformed",
						"action", "actionPerformed") };
	}

	/*
	 * Action event methods- related to those in the actionPerformed methods.
	 * 
	 */
	public void btnDeleteActionPerformed(ActionEvent ev) {
		// Only OK continues; Cancel or closing the dialog leaves the node and the tree untouched.
		int i = JOptionPane.showConfirmDialog(
				null,
				getString("Are_you_sure_you_want_to_delete_the_current_Node"),
				YFCFrame.getString("Warning_Message"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
		if (i == JOptionPane.OK_OPTION) {

			YFCDocument doc = YFCDocument.createDocument("Organization");
			YFCElement elem = doc.getDocumentElement();
			// The context node value is sent both as the organization key and as the node key of
			// the record to delete.
			elem.setAttribute("OrganizationKey", contextNode);
			elem.setAttribute("NodeKey", contextNode);
			try {
				// If the backend call fails, the exception is rethrown as YFCException, and none
				// of the local cleanup below runs.
				getForm().getFrame().post(
						"com.pelmevel.scw.ui.backend.SCWCopyOrgAPI",
						"deleteNode", doc);
				YCPUIChangeEvent event = new YCPUIChangeEvent(
						getTreeModelDocument().getDocumentElement(), myForm);
				// After a successful delete, the model is emptied and re-rendered before the input
				// attributes, title and context fields are reset, so later actions see no node.
				handleDelete(event);
				getInputElement().removeAttribute("OrganizationCode");
				getInputElement().removeAttribute("ShipNode");
				myForm.setTitle("WMS");
				contextNode = "";
				contextOrganizationCode = "";
			} catch (Exception ex) {
				throw new YFCException(ex);
			}

		}
	}

	/**
	 * Sends the current node and organization to form YWMC356. Registering this object as listener
	 * lets that dialog report back through handleCreate or handleChange.
	 */
	public void btnOffBoardEnterpriseActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("OrganizationKey", contextNode);
		elem.setAttribute("OrganizationCode", contextOrganizationCode);
		YFCPanel form = newForm("YWMC356", elem);

		form.putClientProperty("UIChangeListener", this);
		YCPScreenUtils.showDialog(getForm(), form);

	}

	/**
	 * Unlike offboarding, only the node key is passed on.
	 */
	public void btnOnBoardEnterpriseActionPerformed(ActionEvent ev) {
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("OrganizationKey", contextNode);
		YFCPanel form = newForm("YWMC357", elem);

		form.putClientProperty("UIChangeListener", this);
		YCPScreenUtils.showDialog(getForm(), form);
	}

	public void btnCopyNodeActionPerformed(ActionEvent event) {
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement elem = doc.getDocumentElement();
		// The current node is the source the copy dialog clones from.
		elem.setAttribute("ClonedOrganizationCode", contextNode);
		YFCPanel form = newForm("YWMC358", elem);
		form.putClientProperty("UIChangeListener", this);
		YCPScreenUtils.showDialog(getForm(), form);

	}

	/**
	 * Reopens the node/enterprise popup prefilled with the current context. When a node is set,
	 * its ship node record chooses the radio: WMS if DcmIntegrationRealTime is true, All
	 * otherwise.
	 */
	public void btnLoadNodeContextActionPerformed(ActionEvent event) {

		YFCDocument doc = YFCDocument.createDocument("ApplicationTree");
		YFCElement elem = doc.getDocumentElement();
		if (!YFCObject.isVoid(contextNode)) {
			elem.setAttribute("ShipNode", contextNode);
			YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
			inDoc.getDocumentElement()
					.setAttribute("ShipnodeKey", contextNode);
			YFCDocument outDoc = getForm().getFrame().post(
					"/yantra/entities//ShipNode/get", "", inDoc);
			if (outDoc.getDocumentElement().getBooleanAttribute(
					"DcmIntegrationRealTime")) {
				elem.setAttribute("RadioNodeType", "WMS");
			} else {
				elem.setAttribute("RadioNodeType", "All");
			}
		}
		// Set even when empty, so the popup always receives the attribute.
		elem.setAttribute("OrganizationCode", contextOrganizationCode);
		callNodeEnterprisePopup(elem);

	}

	public void btnFilterRulesActionPerformed(ActionEvent event) {

		YFCDocument doc = YFCDocument.createDocument("FilterRules");
		YFCElement elem = doc.getDocumentElement();
		// Starts from an empty FilterRules element. The dialog's result returns to handleCreate,
		// where that node name triggers group-level filtering.
		YFCPanel form = newForm("YWMCFR01", elem);
		form.putClientProperty("UIChangeListener", this);
		YCPScreenUtils.showDialog(getForm(), form);

	}

	private void setMemberAttributes() {

		// The fields are always re-read from the model root, so they mirror whatever
		// setContextAttributes or the base class last wrote there.
		contextOrganizationCode = getTreeModelDocument().getDocumentElement()
				.getAttribute("OrganizationCode");
		contextNode = getTreeModelDocument().getDocumentElement().getAttribute(
				"ShipNode");

	}

	/*
	 * common methods used by the implementation
	 */

	public void processOrgContext() {
		// Does nothing. Node context is set up instead by processForNodeContext, which init calls.
		return;
	}

	private void processForNodeContext() {
		YFCElement rootElem = getTreeModelDocument().getDocumentElement();
		if (rootElem != null)
			trace("processForNodeContext" + rootElem.getString());

		// Only the NodeContextFound flag decides between taking the context from MasterData and
		// asking the user through the popup.
		boolean isNodeCxtFound = rootElem
				.getBooleanAttribute("NodeContextFound");

		if (isNodeCxtFound) {

			YFCElement masterData = rootElem.getChildElement("MasterData");

			YFCElement shipNodes = masterData.getChildElement("ShipNodeList");
			YFCElement enterprises = masterData
					.getChildElement("OrganizationList");

			// Only the first entry of each list is used. With ShipNodeList holding DC1 and DC2,
			// the context node is DC1.
			String node = shipNodes.getFirstChildElement().getAttribute(
					"ShipNode");
			String orgCode = enterprises.getFirstChildElement().getAttribute(
					"OrganizationCode");

			YCPNodeLocaleStore oLocaleStore = YCPNodeLocaleStore.getInstance();

			// The locale code is keyed by the ship node, so lookups need the same node value.
			oLocaleStore.storeLocaleForShipNode(node, shipNodes
					.getFirstChildElement().getAttribute("Localecode"));

			YCPEnterpriseCodeStore oNodeEnterpriseStore = YCPEnterpriseCodeStore
					.getInstance();

			// These two keys carry the node and the enterprise into the stores under fixed names.
			oNodeEnterpriseStore.storeEnterpriseCode("TitleNode", node);
			oNodeEnterpriseStore.storeEnterpriseCode("TitleEnterprise",
					orgCode);

			// for passing to rules
			setContextAttributes(node, orgCode);
			// Runs after setContextAttributes, so getAdditionalTitleSuffix already finds ShipNode
			// on the input element.
			setUniqueKeyAndTitle();
			// onetime analysis
			handleResourcePlanningSubMenu(getTreeModelDocument()
					.getDocumentElement());

		} else { // Do Node Enterprise POPUp
			// The popup starts with only the organization code that is already on the model root.
			YFCDocument doc = YFCDocument.createDocument("ApplicationTree");
			YFCElement elem = doc.getDocumentElement();
			elem.setAttribute("OrganizationCode", getTreeModelDocument()
					.getDocumentElement().getAttribute("OrganizationCode"));
			nodeInfoElement = elem;
			try {
				// Deferred so the popup opens after init has returned, not in the middle of
				// building this panel.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						callNodeEnterprisePopup(nodeInfoElement);
					}
				});
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
			// The close is queued after the popup runnable. It closes the form only if contextNode
			// is still void when it runs.
			closePanel();
		}

	}

	/**
	 * Writes the pair to both the input element and the model root, then syncs the fields. Passing
	 * DC1 and ORG1 leaves contextNode=DC1 and contextOrganizationCode=ORG1.
	 */
	private void setContextAttributes(String node, String orgCode) {
		getInputElement().setAttribute("ShipNode", node);
		getInputElement().setAttribute("OrganizationCode", orgCode);
		getTreeModelDocument().getDocumentElement().setAttribute("ShipNode",
				node);
		getTreeModelDocument().getDocumentElement().setAttribute(
				"OrganizationCode", orgCode);

		setMemberAttributes();
	}

	private void callNodeEnterprisePopup(YFCElement elem) {
		// The user's choice in YWMC000 comes back as an ApplicationTree element to handleCreate.
		YFCPanel form = newForm("YWMC000", elem);
		form.putClientProperty("UIChangeListener", this);
		YCPScreenUtils.showDialog(getForm(), form);

	}

	public void doModify() {

		YFCElement eSelected = getSelectedElement();
		// Nothing happens when no tree element is selected or the selection has no FormName.
		if (eSelected == null)
			return;

		String formName = eSelected.getAttribute("FormName");

		if (!YFCCommon.isVoid(formName)) {
			YFCElement currentElement = getModifyDetailsElement(
					getSelectedElement(), formName);

			// The suffix is computed from the details element, so that element must be built first
			// for its UniqueKeySuffix attribute to count.
			String uniqueKeySuffix = getUniqueKeySuffix(currentElement);

			YCPScreenUtils.doModify(eSelected, getForm(), false, uniqueKeySuffix,
					currentElement);

		}

	}

	protected YFCElement getModifyDetailsElement(YFCElement elemSelected,
			String formName) {
		// Order matters here. The selected node's attributes are inherited first, then the context
		// attributes are added, then the level-based filter removes or overrides some of them,
		// such as NodeKey.
		YFCElement elem = super.getModifyDetailsElement(elemSelected, formName);
		if (elemSelected != null && elem != null) {
			inheritAttributes(elem, elemSelected);
		}

		setConfigOrgAddlInputAttributes(elem);
		filterLevelBasedAttributes(elem);
		trace("Attribute NODE added");
		trace("wms: getModifyDetailsElement(): elem.getString():"
				+ elem.getString());
		return elem;
	}

	protected String getUniqueKeySuffix(YFCElement elem) {
		// Example: a base key "K", contextNode "DC1" and UniqueKeySuffix "X" give "K-DC1-X".
		// Without a node the result is "K-X", and with neither it is "K".
		String uniqueKey = super.getUniqueKeySuffix(elem);
		StringBuffer buffer = new StringBuffer(uniqueKey);

		if (!YFCObject.isVoid(contextNode)) {
			buffer.append("-");
			buffer.append(contextNode);
		}

		String sUniqueKeySuffix = elem.getAttribute("UniqueKeySuffix", "");
		if (!YFCObject.isVoid(sUniqueKeySuffix)) {
			buffer.append("-");
			buffer.append(sUniqueKeySuffix);
		}

		trace("wms: getUniqueKeySuffix:" + buffer.toString());

		return buffer.toString();
	}

	/*
	 * Change in the form is caused either by a new tab case viz.,
	 * handleCreate(event) others-by the form filters
	 */
	public void handleCreate(YCPUIChangeEvent event) {
		if (getTreeModelDocument() != null) {
			YFCElement root = getTreeModelDocument().getDocumentElement();
			if (root != null)
				trace("Model Document:" + root.getString());
		}

		// The popup's result resets the context before the base handler runs, so the base handler
		// sees the new ShipNode and OrganizationCode.
		if (YFCCommon.equals(event.getElement().getNodeName(),
				"ApplicationTree")) { // new tab case
			YFCElement changedElement = event.getElement();
			trace("wms: handleCreate: " + changedElement.getString());
			String node = changedElement.getAttribute("ShipNode");
			String orgCode = changedElement.getAttribute("OrganizationCode");
			setContextAttributes(node, orgCode);

		}
		super.handleCreate(event);

		// Filtering runs for results from the filter dialog and for any element whose radio
		// selection is HUB.
		if (YFCCommon.equals(event.getElement().getNodeName(), "FilterRules")
				|| YFCObject.equals(event.getElement().getAttribute(
						"RadioNodeType"), "HUB")) {
			YFCElement changedElement = event.getElement();
			trace("wms: handleCreate: " + changedElement.getString());

			String sGroupLevel = changedElement.getAttribute("GroupLevel");
			// An explicit GroupLevel wins. Otherwise HUB maps to "Hub", and any other case passes
			// a void level to the filter.
			if (YFCObject.isVoid(sGroupLevel)) {
				String sNodeType = event.getElement().getAttribute(
						"RadioNodeType");
				if (YFCObject.equals(sNodeType, "HUB"))
					sGroupLevel = "Hub";
			}

			YFCDocument oModelDoc = getTreeModelDocument();
			YFCElement oModelElem = oModelDoc.getDocumentElement();
			// Filters the model root in place. The document is then set again and setData redraws
			// the tree from it.
			YCPScreenUtils.filterNodesBasedOnGroupLevel(sGroupLevel,
					oModelElem);

			if (!YFCObject.isVoid(oModelDoc)) {
				setTreeModelDocument(oModelDoc);
				setData();
			}
		}

	}

	public void handleChange(YCPUIChangeEvent event) {
		trace("wms: handleChange");
		// Adds only a trace; the base class does the work.
		super.handleChange(event);

	}

	public void handleDelete(YCPUIChangeEvent event) {
		trace("wms: handleDelete");
		
		// Clears every child of the model root and then the node and organization attributes, so
		// the tree redraws empty after setData. The event passed in is not read.
		YFCIterable children = getTreeModelDocument().getDocumentElement()
				.getChildren();

		YFCElement oChildElement = null;
		while (((Iterator) children).hasNext()) {
			oChildElement = (YFCElement) ((Iterator) children).next();
			getTreeModelDocument().getDocumentElement().removeChild(
					oChildElement);
		}
		if (getTreeModelDocument().getDocumentElement().hasAttribute("NodeKey"))
			getTreeModelDocument().getDocumentElement().removeAttribute(
					"NodeKey");

		if (getTreeModelDocument().getDocumentElement().hasAttribute("ShipNode"))
			getTreeModelDocument().getDocumentElement().removeAttribute(
					"ShipNode");

		if (getTreeModelDocument().getDocumentElement().hasAttribute(
				"OrganizationCode"))
			getTreeModelDocument().getDocumentElement().removeAttribute(
					"OrganizationCode");

		setData();
	}

	/*
	 * update the forms attributes with the node and the callingOrgCode. These
	 * attributes are needed for saving values.
	 */
	protected void setConfigOrgAddlInputAttributes(YFCElement elem) {
		// The base attributes are added first, and the context values are layered on top.
		super.setConfigOrgAddlInputAttributes(elem);

		// add nodekey too for a 'save'.

		elem.setAttribute("NodeKey", contextNode);

		if (!YFCObject.isVoid(contextOrganizationCode))
			elem.setAttribute("CallingOrganizationCode",
					contextOrganizationCode);

		elem.setAttribute("Node", contextNode);

		// For DC1/ORG1 and an ordinary entity, OrganizationCode becomes ORG1. For
		// BarCodeTranslation with a node, CallingOrganizationCode, OrganizationCode and
		// OwnerOrganizationCode all become DC1.
		if (YFCObject.equals(elem.getAttribute("EntityName"), "BarCodeTranslation")) {
			if (!YFCObject.isVoid(contextNode)) {
				elem.setAttribute("CallingOrganizationCode", contextNode);
				elem.setAttribute("OrganizationCode", contextNode);
				elem.setAttribute("OwnerOrganizationCode", contextNode);

			}
			else
			{
				elem.setAttribute("OrganizationCode", elem.getAttribute("CallingOrganizationCode"));
			}
		}
		else
		{
			elem.setAttribute("OrganizationCode", elem.getAttribute("CallingOrganizationCode"));
		}
	}

	/*
	 * the ship node, if any, is used as the suffix of the main title
	 * */
	protected String getAdditionalTitleSuffix() {
		// With no ShipNode on the input element, the title gets no suffix.
		String addlAttr = "";
		if (getInputElement().hasAttribute("ShipNode"))
			addlAttr = getInputElement().getAttribute("ShipNode");
		return addlAttr;
	}

	private void closePanel() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					trace("wms: closePanel(): node:" + contextNode + ":");
					// Checked when the runnable executes, not when it is queued, so a node chosen
					// meanwhile keeps the form open.
					if (YFCCommon.isVoid(contextNode)) {
						myForm.close();
					}
				}
			});
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	// node specific tree actions: overrides the base class
	// to control the allowed actions
	public String[] getPersistentTreeActions() {

		YFCElement oModelElem = getTreeModelDocument().getDocumentElement();

		// The full set of actions is shown when a node context was found or the root has a
		// NodeKey. With neither, only loading a node context is offered.
		if (oModelElem.getBooleanAttribute("NodeContextFound", false)) {
			String[] str = { "btnLoadNodeContext", "btnDelete",
					"btnOffBoardEnterprise", "btnOnBoardEnterprise",
					"btnCopyNode", "btnFilterRules" };
			return str;
		} else if (YFCObject.isVoid(oModelElem.getAttribute("NodeKey", ""))) {
			String[] str = { "btnLoadNodeContext" };

			return str;
		} else {
			String[] str = { "btnLoadNodeContext", "btnDelete",
					"btnOffBoardEnterprise", "btnOnBoardEnterprise",
					"btnCopyNode", "btnFilterRules" };

			return str;
		}

	}

	/*
	 * fetches the configuration rules of the organization for the given
	 * application module.
	 */
	public YFCDocument getConfigurationForOrganization(String orgCode,
			String appModuleId) {

		YFCDocument doc = YFCDocument.createDocument("Platform");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("OrganizationCode", orgCode);
		elem.setAttribute("ApplicationCode", appModuleId);
		// The context attributes are added so the backend resolves the rules for the current node
		// and organization.
		setConfigOrgAddlInputAttributes(elem);

		YFCDocument outDoc = getForm()
				.getFrame()
				.post(
						"com.pelmevel.scw.ui.backend.SCWConfigurationRulesAPI",
						"getConfigRulesXML", doc);
		// onetime analysis
		handleResourcePlanningSubMenu(outDoc.getDocumentElement());
		return outDoc;

	}

	// sets the organization code attributes needed to save the rules

	protected void setSelectionAttributes(YFCElement elem, YFCElement outElem,
			String attributePrefix) {
		// Context attributes are set before the base call so they are present when the base class
		// fills the selection attributes.
		setConfigOrgAddlInputAttributes(elem);
		super.setSelectionAttributes(elem, outElem, attributePrefix);
	}

	/**
	 * Device and ScacEx rules take their organization codes from Node and return early. Other
	 * rules drop NodeKey unless they are node-specific. Node-level rules swap
	 * CallingOrganizationCode for OwnerOrganizationCode and CallingNodeKey, both set from Node.
	 */
	private void filterLevelBasedAttributes(YFCElement elem) {
		if (YFCCommon.equals(elem.getAttribute("EntityName"), "Device")) {
			// ensure NodeKey is not pushed to the API
			elem.removeAttribute("NodeKey");
			elem.setAttribute("CallingOrganizationCode", elem
					.getAttribute("Node"));
			elem.setAttribute("OrganizationCode",
					elem.getAttribute("Node"));
			return;
		} else if (YFCCommon
				.equals(elem.getAttribute("EntityName"), "ScacEx")) {
			// ensure NodeKey is not pushed to the API
			elem.removeAttribute("NodeKey");
			elem.setAttribute("CallingOrganizationCode", elem
					.getAttribute("Node"));

			elem.setAttribute("OrganizationCode",
					elem.getAttribute("Node"));
			elem.setAttribute("OrganizationCode", elem
					.getAttribute("Node"));
			// For ScacEx, the node value also serves as RecordKey and ShipNode, and the record is
			// typed as SUPPLIER.
			elem.setAttribute("RecordKey", elem.getAttribute("Node"));
			elem.setAttribute("ShipNode", elem.getAttribute("Node"));
			elem.setAttribute("RecordType", "SUPPLIER");
			return;

		}

		// A missing NodeSpecific attribute counts as false here, so NodeKey is removed.
		if (!elem.getBooleanAttribute("NodeSpecific")) {
			elem.removeAttribute("NodeKey"); // do it for for base rules
			// displayed at Hub also
		} else if (YFCCommon.equals(elem.getAttribute("GroupLevel"), "Node")) {
			elem.removeAttribute("CallingOrganizationCode");
			elem.setAttribute("OwnerOrganizationCode",elem.getAttribute("Node"));
			elem.setAttribute("CallingNodeKey",elem.getAttribute("Node"));
		}

		// This also applies to node-specific rules whose level is Organization: NodeKey is removed
		// even though the earlier branch kept it.
		if (YFCCommon.equals(elem.getAttribute("GroupLevel"), "Organization")) {
			elem.removeAttribute("NodeKey"); // do it for for base rules
			// displayed at Hub also
		}

		if (YFCCommon.equals(elem.getAttribute("EntityName"),"ProductivityType")) {
			elem.removeAttribute("NodeKey"); // do it for for base rules
			// displayed at Hub also
		}
	}
}
