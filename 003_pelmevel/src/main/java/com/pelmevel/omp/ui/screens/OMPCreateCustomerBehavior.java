/*
 * Runs a Swing form for creating a customer, keeping the form's widgets and the detail model
 * element in step. setDefaults binds myForm and modelElement and picks the customer type and
 * buyer-organization radio defaults under the loading guard. It then wires the radio listeners and
 * strips relation lists from the BuyerOrganization child. The radio and checkbox handlers show or
 * hide panels and rewrite model attributes, and secondLevel, read in getData, switches lists,
 * flags and roles between two layouts. At save time, btnSaveActionPerformed, beforeSaveActions,
 * hasError and OKtoFireUIChange add enterprise, role and node children for a newly created
 * organization and check the buyer fields.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.OMPCreateCustomer;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OMPCreateCustomerBehavior extends YCPDetailsBehavior {

	/**
	 * Null until setDefaults casts getForm(); every handler and helper dereferences it, so
	 * setDefaults has to run before any of them.
	 */
	OMPCreateCustomer myForm = null;

	// Buyer Organization
	ButtonGroup grpRadBuyerOrg = new ButtonGroup();
	/**
	 * Built only once: the null check in setupRadioButtons keeps a repeated setDefaults from
	 * adding the listener to the buttons a second time.
	 */
	private ActionListener buyerOrgListener = null;

	// Customer Type
	ButtonGroup grpRadCustomerType = new ButtonGroup();
	private ActionListener customerTypeListener = null;

	/**
	 * True only while setDefaults runs setupScreen and setupRadioButtons; both radio listeners
	 * return at once while it is set, so setup is not redone by an event.
	 */
	private boolean loading = false;

	/**
	 * Detail model element captured in setDefaults; helpers add, edit and remove children such as
	 * BuyerOrganization and ParentCustomer on it in place.
	 */
	YFCElement modelElement = null;
	private boolean createOrganizationMode = false;
	/**
	 * Nothing else in the class assigns it after getData, so it holds for the life of the screen
	 * and chooses lookup list, visible flag, role order and customer-type default.
	 */
	private boolean secondLevel = false;


	public void getData() {
		secondLevel = getInputElement().getBooleanAttribute("SecondLevel");
		super.getData();

	}

	public void setDefaults() {
		myForm = (OMPCreateCustomer) getForm();

		modelElement = getDetailModelElement();

		// Both default routines run with the guard on, and the listeners are registered only after
		// the defaults are chosen.
		loading = true;
		setupScreen();
		setupRadioButtons();
		loading = false;

		// Time fields start read-only; only the matching Sends checkbox handler makes them
		// editable again.
		myForm.txtCommitmentTime.setEditable(false);
		myForm.txtFuncAckTime.setEditable(false);
		// Removes Enterprise, EnterpriseOrgList and OrgRoleList from the start model; for a new
		// business organization, save rebuilds the last two through addToOrgEnterpriseList and
		// addToOrgRoleList.
		cleanupOrgModel();
	}

	/**
	 * Consumer path: empties both times, sets the three Sends flags to "N", leaves the checkboxes
	 * enabled but the time fields read-only and not mandatory, and hides the supplier panel.
	 */
	private void resetSupplierAttributes() {
		modelElement.setAttribute("FuncAckTime", "");
		modelElement.setAttribute("CommitmentTime", "");
		modelElement.setAttribute("SendsFuncAck", "N");
		modelElement.setAttribute("SendsCommitment", "N");
		modelElement.setAttribute("SendsAsn", "N");

		myForm.txtCommitmentTime.setText("");
		myForm.txtFuncAckTime.setText("");
		myForm.txtCommitmentTime.setEditable(false);
		myForm.txtFuncAckTime.setEditable(false);
		myForm.chkSendsCommitment.setEnabled(true);
		myForm.chkSendsFuncAck.setEnabled(true);
		myForm.chkSendsAsn.setEnabled(true);
		setupTimeValidation("FuncAckTime", false);
		setupTimeValidation("CommitmentTime", false);
		myForm.pnlSupplierAttribute.setVisible(false);
	}
	
	/**
	 * Checking the box makes the time editable and mandatory. Unchecking empties the model value
	 * and makes it read-only and optional.
	 */
	public void chkSendsFuncAckActionPerformed(ActionEvent ev) {
		if (myForm.chkSendsFuncAck.isSelected()) {
			myForm.txtFuncAckTime.setEditable(true);
		} else {
			myForm.txtFuncAckTime.setEditable(false);
			modelElement.setAttribute("FuncAckTime", "");
		}
		
		// Runs after the clear, so an unchecked box sees an empty FuncAckTime and
		// setupTimeValidation also resets the field's error flag.
		setupTimeValidation("FuncAckTime", myForm.chkSendsFuncAck.isSelected());
	}
	
	public void chkSendsCommitmentActionPerformed(ActionEvent ev) {
		if (myForm.chkSendsCommitment.isSelected()) {
			myForm.txtCommitmentTime.setEditable(true);
		} else {
			myForm.txtCommitmentTime.setEditable(false);
			modelElement.setAttribute("CommitmentTime", "");
		}
		
		// Same order as the FuncAckTime handler: clear first, then the mandatory flag and error
		// reset follow the checkbox.
		setupTimeValidation("CommitmentTime", myForm.chkSendsCommitment.isSelected());
	}

	/**
	 * Business defaults for BuyerOrganization. Example: with no ParentOrganizationCode and
	 * ParentCustomer holding only BuyerOrgCode="P1", the buyer gets ParentOrganizationCode="P1",
	 * the attribute leaves ParentCustomer, and the now empty ParentCustomer is removed from the
	 * model.
	 */
	private void defaultOrgAttributes() {
		YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");
		// LocaleCode is defaulted from the UI system locale
		buyerOrgElem.setAttribute("LocaleCode", YCPUISystem.getLocaleCode());

		buyerOrgElem.setAttribute("InventoryPublished", false);
		// A parent code already on the buyer organization is kept, and ParentCustomer is then left
		// untouched.
		if (YFCObject.isVoid(buyerOrgElem.getAttribute("ParentOrganizationCode"))) {
			YFCElement parentCustomerElem = getNodeByName("ParentCustomer");
			if (parentCustomerElem != null && !YFCObject.isVoid(parentCustomerElem.getAttribute("BuyerOrgCode"))) {
				buyerOrgElem
						.setAttribute("ParentOrganizationCode", parentCustomerElem.getAttribute("BuyerOrgCode"));
				parentCustomerElem.removeAttribute("BuyerOrgCode");
			}
			// getNodeByName creates ParentCustomer when it is absent, so a freshly created empty
			// element is removed again here as well.
			if (parentCustomerElem.getAttributes().isEmpty()) {
				// Remove the Parent Customer Node, so that it won't be set into the
				// model
				modelElement.removeChild(parentCustomerElem);
			}
		}
	}

	/*
	 * Sets up the lookup list, the bill-to/ship-to flags and the customer
	 * type radio buttons depending on whether a first or second level
	 * organization is being created.
	 */
	private void setCreateLevelBasedComponents(){

		/* we dont want to display BuyerOrganization label */
		myForm.lblBuyerOrganization.setVisible(false);

		/* this method is specially to handle second level organization creation */
		processForSecondLevelOrganization();

		// setCreateLevelBasedComponents runs after every customer-type change, so these visibility
		// rules are reapplied each time.
		if (secondLevel) {
			/* the lookup lists the node organizations */
			myForm.lkpBuyerOrganization.putClientProperty("YFCXMLBinding.listName",
					"xml:/Customer/MasterData/NodeOrganizations@Organization");
			
			/* For second level, only the Bill-to flag is shown */
			myForm.chkIsBillToFlag.setVisible(true);
			myForm.chkIsShipToFlag.setVisible(false);
			
			/* Customer type cannot be chosen */
			myForm.radBusiness.setVisible(false);
			myForm.radConsumer.setVisible(false);
		} else {
			/* the lookup lists the buyer organizations */
			myForm.lkpBuyerOrganization.putClientProperty("YFCXMLBinding.listName",
					"xml:/Customer/MasterData/BuyerOrganizations@Organization");

			/* Its first level, its Ship-to only */
			myForm.chkIsBillToFlag.setVisible(false);
			myForm.chkIsShipToFlag.setVisible(true);
			
			/* Customer type Consumer/Business */
			myForm.radBusiness.setVisible(true);
			myForm.radConsumer.setVisible(true);
		}
	}

	/**
	 * Expects master data to hold both NodeOrganizations and SecondLevelBuyerOrganizations, and
	 * the model a BuyerOrganization child. Example: nodes {N1,N2}, buyers {N2,B1,C}, current
	 * organization C: only B1 is appended. A later call finds B1 already among the nodes and
	 * appends nothing.
	 */
	private void processForSecondLevelOrganization(){
		YFCElement mstrDataElem = getMasterDataElement();

		/* get the child nodes list */
		YFCElement orgListNodeElem = mstrDataElem.getChildElement("NodeOrganizations");
		/* get the child buyer list */
		YFCElement orgsListBuyerElem = mstrDataElem.getChildElement("SecondLevelBuyerOrganizations");

		// Reset for each buyer and cleared when the node list already holds that buyer. So the
		// append below runs only for a buyer not yet in the node list.
		boolean buyerNotInNodes = true;
		/*
		 * Append the 'Second Level Buyers' list to the existing 'Node' list,
		 * skipping the organization currently being edited.
		 */
		for (Iterator iter = orgsListBuyerElem.getChildren().iterator(); iter.hasNext();) {
			YFCElement orgBuyerElem = (YFCElement) iter.next();
			buyerNotInNodes = true;

			// Each buyer is appended at most once, and only when no existing node has its code.
			for (Iterator i = orgListNodeElem.getChildren().iterator(); i.hasNext();) {
				YFCElement orgNodeElem = (YFCElement) i.next();
				
				/* the buyer is already present in the nodes list */
				if (YFCCommon.equals(orgNodeElem.getAttribute("OrganizationCode"), orgBuyerElem
						.getAttribute("OrganizationCode"))) {
					buyerNotInNodes = false;
				}
			}
			
			/* the current organization itself is not appended */
			if (buyerNotInNodes
					&& !YFCCommon.equals(orgBuyerElem.getAttribute("OrganizationCode"), modelElement.getChildElement(
							"BuyerOrganization").getAttribute("OrganizationCode"))) {
				// The buyer is imported into the node list's document before it is appended, since
				// it comes from a different list element.
				orgListNodeElem.appendChild(orgListNodeElem.importNode(orgBuyerElem));
			}
		}
	}

	/*
	 * Removes the enterprise and role relations from the buyer organization
	 */
	private void cleanupOrgModel() {
		removeOrgRelationList("Enterprise");
		removeOrgRelationList("EnterpriseOrgList");
		removeOrgRelationList("OrgRoleList");
	}

	/**
	 * getNodeByName creates BuyerOrganization when needed; a missing list under it is skipped
	 * without error.
	 */
	private void removeOrgRelationList(String nodeName) {
		YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");
		YFCElement elem = buyerOrgElem.getChildElement(nodeName);
		if (elem != null)
			buyerOrgElem.removeChild(elem);
	}

	/**
	 * True only when BuyerOrganizationCode exists and is non-void. This picks the select or create
	 * radio in setupScreen and decides in beforeSaveActions and btnSaveActionPerformed whether a
	 * new organization is built.
	 */
	private boolean hasBuyerOrg() {
		String buyerOrg;
		boolean flag = false;

		if (modelElement.hasAttribute("BuyerOrganizationCode")) {
			buyerOrg = modelElement.getAttribute("BuyerOrganizationCode");

			trace("setupScreen:buyerOrg:"  + buyerOrg);
			if (!YFCCommon.isVoid(buyerOrg))
				flag = true;
		}

		return flag;
	}

	/**
	 * Customer type goes first because its handler may call defaultOrgAttributes and set
	 * level-specific components. The buyer-organization mode is then chosen from whether a code
	 * exists.
	 */
	private void setupScreen() {
		setCustomerTypeDefault();
		setRadioButtonsDefault(hasBuyerOrg());
	}

	private void setupRadioButtons() {
		// Buyer Organization Radio Buttons
		grpRadBuyerOrg.add(myForm.radSelectBuyerOrganization);
		grpRadBuyerOrg.add(myForm.radCreateBuyerOrganization);

		// The ButtonGroup makes the two buttons mutually exclusive; the listener only turns the
		// event source into a true/false mode.
		if (YFCObject.isNull(buyerOrgListener)) {
			buyerOrgListener = new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					if (loading)
						return;
					JRadioButton rb = (JRadioButton) ev.getSource();
					// Stays true unless the Create button is the selected source. Example:
					// clicking Create gives false, which disables the lookup and enables the
					// create panel.
					boolean isRadSelect = true;
					if ((rb.equals(myForm.radSelectBuyerOrganization)) && (true == rb.isSelected())) {
						isRadSelect = true;
					} else if ((rb.equals(myForm.radCreateBuyerOrganization)) && (true == rb.isSelected())) {
						isRadSelect = false;
					}
					setBuyerOrgRadioButtons(isRadSelect);
				}
			};

			myForm.radSelectBuyerOrganization.addActionListener(buyerOrgListener);
			myForm.radCreateBuyerOrganization.addActionListener(buyerOrgListener);
		}

		// Customer Type Radio Buttons
		grpRadCustomerType.add(myForm.radBusiness);
		grpRadCustomerType.add(myForm.radConsumer);

		if (YFCObject.isNull(customerTypeListener)) {
			customerTypeListener = new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					if (loading)
						return;
					JRadioButton rb = (JRadioButton) ev.getSource();
					// Business gives true, Consumer gives false, and anything else keeps the true
					// default.
					boolean isRadSelect = true;
					if ((rb.equals(myForm.radBusiness)) && (true == rb.isSelected())) {
						isRadSelect = true;
					} else if ((rb.equals(myForm.radConsumer)) && (true == rb.isSelected())) {
						isRadSelect = false;
					}
					setCustomerTypeRadioButtons(isRadSelect);
				}
			};

			myForm.radBusiness.addActionListener(customerTypeListener);
			myForm.radConsumer.addActionListener(customerTypeListener);
		}
	}

	/**
	 * Selects the radio matching the flag, then applies the same mode logic a user click would
	 * run.
	 */
	private void setRadioButtonsDefault(boolean flag) {
		trace("setRadioButtonsDefault:flag:"  + flag);
		if (flag) {
			myForm.radSelectBuyerOrganization.setSelected(true);
		} else {
			myForm.radCreateBuyerOrganization.setSelected(true);
		}

		setBuyerOrgRadioButtons(flag);
	}

	private void setCustomerTypeDefault() {
		// Second level keeps the model's existing CustomerType. First level always forces Business
		// and "01", overwriting any incoming value.
		if (secondLevel){
			/* setting the customer type */
			setCustomerTypeRadioButtons(isBusinessCustomer());

		} else {
			trace("setCustomerTypeDefault");
			// Set the default to Business Organization
			myForm.radBusiness.setSelected(true);
			// We should also set the CustomerType to Business Organization
			getDetailModelElement().setAttribute("CustomerType", "01");
			setCustomerTypeRadioButtons(true);
		}
	}

	/**
	 * Only "01" counts; an empty or any other value returns false and sends the screen down the
	 * consumer path.
	 */
	private boolean isBusinessCustomer() {
		if (YFCCommon.equals(getDetailModelElement().getAttribute("CustomerType"), "01")) {
			return true;
		}

		return false;
	}

	/**
	 * Business shows the business and supplier panels and applies defaultOrgAttributes. Consumer
	 * shows the consumer panel, blanks the buyer data and resets supplier fields; both end by
	 * applying level-specific components.
	 */
	private void setCustomerTypeRadioButtons(boolean isSelect) {
		myForm.pnlBusinessCustomer.setVisible(isSelect);
		myForm.pnlConsumerCustomer.setVisible(!isSelect);
		if (isSelect) {
			// Set the default settings for Business organization
			defaultOrgAttributes();

			myForm.pnlSupplierAttribute.setVisible(true);

		} else {
			// Clear all the buyer organization attributes for a consumer customer
			YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");
			// Every existing attribute is set to an empty string, not removed, so the keys stay on
			// the element.
			Map buyerOrgAttributes = buyerOrgElem.getAttributes();
			for (Iterator i = buyerOrgAttributes.keySet().iterator(); i.hasNext();) {
				String tempAtttribute = (String) i.next();
				buyerOrgElem.setAttribute(tempAtttribute, "");
			}
			
			resetSupplierAttributes();
		}
		
		/* processing for based on first/second level organization creation */
		setCreateLevelBasedComponents();
	}

	/**
	 * Stores the mode as the boolean BuyerOrganization attribute, which OKtoFireUIChange and
	 * validateBuyerOrg read later. Choosing select also unchecks the level's flag box and sets
	 * IsBuyer or IsNode false.
	 */
	private void setBuyerOrgRadioButtons(boolean isSelect) {
		modelElement.setAttribute("BuyerOrganization", isSelect);

		trace("setBuyerOrgRadioButtons:isSelect:"  + isSelect);

		if (!isSelect) {
			modelElement.setAttribute("BuyerOrganizationCode", " ");
		} else {
			YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");
			/* if we are selecting buyer organization, reset the bill-to/ship-to flag */
			if (secondLevel) {
				myForm.chkIsBillToFlag.setSelected(false);
				buyerOrgElem.setAttribute("IsBuyer", false);
			} else {
				myForm.chkIsShipToFlag.setSelected(false);
				buyerOrgElem.setAttribute("IsNode", false);

			}
		}

		// Only one input path stays usable: the lookup in select mode, or the whole create panel
		// in create mode.
		myForm.lkpBuyerOrganization.setEnabled(isSelect);
		YCPScreenUtils.setEnableCompletePanel(myForm.pnlCreateOrg, !isSelect);
	}

	/**
	 * For a new organization, HUB roles are removed, the creator key is set and OrgRoleList is
	 * rebuilt, which also sets IsNode. setNodeElement reads IsNode, so it has to run after that.
	 */
	public void beforeSaveActions(YFCElement elem) {
		YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");

		if (!hasBuyerOrg()) {
			// Remove the HUB role if present
			removeHubRole(buyerOrgElem);
			setAdministeredBy(buyerOrgElem);
			addToOrgRoleList(buyerOrgElem);
		}
		/* process to add the Organization as node */		
		setNodeElement(elem, buyerOrgElem);
	}

	/* method to set Organization as Node */
	private void setNodeElement(YFCElement modelElem, YFCElement buyerOrgElem) {
		// IsNode "Y" gets a Node child, created if missing, whose ShipNode is the organization
		// code, for example "C1" gives ShipNode="C1"; any other value removes an existing Node
		// child.
		String isNode = buyerOrgElem.getAttribute("IsNode");
		if (YFCObject.equals("Y", isNode)) {
			/* get the Node element, creating it if not present */
			YFCElement nodeElem = buyerOrgElem.getChildElement("Node", true);

			/* set node to the Organization */
			nodeElem.setAttribute("ShipNode", buyerOrgElem.getAttribute("OrganizationCode"));

		} else {
			YFCElement nodeElem = buyerOrgElem.getChildElement("Node");
			if (null != nodeElem) {
				/* remove the Node element from the buyer organization */
				buyerOrgElem.removeChild(nodeElem);
			}
		}
	}

	private final String YCP_HUB = "HUB";

	/**
	 * Deletes each OrgRole whose RoleKey equals "HUB"; when there is no OrgRoleList it returns
	 * without changes.
	 */
	private void removeHubRole(YFCElement root) {
		YFCElement orgRole = null;
		String role = null;

		YFCElement orgRoles = root.getChildElement("OrgRoleList");
		if (orgRoles == null)
			return;

		for (YFCIterable children = orgRoles.getChildren(); children.hasNext();) {
			orgRole = (YFCElement) children.next();
			role = orgRole.getAttribute("RoleKey");
			if (YFCObject.equals(role, YCP_HUB)) {
				orgRoles.removeChild(orgRole);
			}
		}

	}

	/**
	 * The calling organization from the screen input becomes the creator key.
	 */
	private void setAdministeredBy(YFCElement elem) {
		elem.setAttribute("CreatorOrganizationKey", getInputElement().getAttribute("CallingOrganizationCode"));
	}

	/**
	 * Must run before addToOrgEnterpriseList, which copies PrimaryEnterpriseKey into the new
	 * OrgEnterprise.
	 */
	private void setPrimaryEnterpriseCode(YFCElement elem) {
		elem.setAttribute("PrimaryEnterpriseKey", getInputElement().getAttribute("CallingOrganizationCode"));
	}

	/**
	 * Never returns null: a missing child is created empty on modelElement, so even a lookup
	 * changes the model.
	 */
	private YFCElement getNodeByName(String nodeName) {
		YFCElement node = modelElement.getChildElement(nodeName);
		if (node == null)
			node = modelElement.createChild(nodeName);
		return node;
	}

	/**
	 * Any existing OrgRoleList is replaced. Example: first level, ship-to checked,
	 * OrganizationCode "C1" gives roles BUYER/C1 and NODE/C1 with IsBuyer="Y" and IsNode="Y";
	 * unchecked gives only BUYER/C1 with IsNode="N".
	 */
	private void addToOrgRoleList(YFCElement elem) {
		YFCElement orgRoleListElem = elem.getChildElement("OrgRoleList");
		if (orgRoleListElem != null) {
			elem.removeChild(orgRoleListElem);
		}
		orgRoleListElem = elem.createChild("OrgRoleList");

		YFCElement orgRoleElem = orgRoleListElem.createChild("OrgRole");
		// Second level starts as NODE and also gets BUYER when bill-to is checked. First level
		// starts as BUYER and also gets NODE when ship-to is checked. The checked flag adds a
		// second OrgRole.
		if (secondLevel) {
			orgRoleElem.setAttribute("RoleKey", "NODE");
			elem.setAttribute("IsNode", "Y");
			if (myForm.chkIsBillToFlag.isSelected()) {
				YFCElement extraRoleElem = orgRoleListElem.createChild("OrgRole");
				extraRoleElem.setAttribute("RoleKey", "BUYER");
				extraRoleElem.setAttribute("OrganizationKey", elem.getAttribute("OrganizationCode"));
				elem.setAttribute("IsBuyer", "Y");
			} else {
				elem.setAttribute("IsBuyer", "N");
			}
		} else {
			orgRoleElem.setAttribute("RoleKey", "BUYER");
			elem.setAttribute("IsBuyer", "Y");
			if (myForm.chkIsShipToFlag.isSelected()) {
				YFCElement extraRoleElem = orgRoleListElem.createChild("OrgRole");
				extraRoleElem.setAttribute("RoleKey", "NODE");
				extraRoleElem.setAttribute("OrganizationKey", elem.getAttribute("OrganizationCode"));
				elem.setAttribute("IsNode", "Y");
			} else {
				elem.setAttribute("IsNode", "N");
			}
		}
		// The first role's key is filled after the branch, so both levels share this line.
		orgRoleElem.setAttribute("OrganizationKey", elem.getAttribute("OrganizationCode"));
	}

	/**
	 * Only a business customer ("01") that is creating its organization gets the enterprise key
	 * and list. These are added before the base save runs, so they are in the model it submits.
	 */
	public void btnSaveActionPerformed(ActionEvent ev) {
		String customerType = getDetailModelElement().getAttribute("CustomerType");
		if (YFCCommon.equals(customerType, "01")) {
			if (!hasBuyerOrg()) {
				YFCElement buyerOrgElem = getNodeByName("BuyerOrganization");
				setPrimaryEnterpriseCode(buyerOrgElem);
				addToOrgEnterpriseList(buyerOrgElem);
			}
		}
		super.btnSaveActionPerformed(ev);
	}

	/**
	 * Any existing EnterpriseOrgList is replaced by one OrgEnterprise that links the organization
	 * code to PrimaryEnterpriseKey.
	 */
	private void addToOrgEnterpriseList(YFCElement buyerOrgElem) {
		YFCElement orgEnterpriseListElem = buyerOrgElem.getChildElement("EnterpriseOrgList");
		if (orgEnterpriseListElem != null) {
			buyerOrgElem.removeChild(orgEnterpriseListElem);
		}
		orgEnterpriseListElem = buyerOrgElem.createChild("EnterpriseOrgList");

		YFCElement orgEnterprise = orgEnterpriseListElem.createChild("OrgEnterprise");
		orgEnterprise.setAttribute("EnterpriseOrganizationKey", buyerOrgElem.getAttribute("PrimaryEnterpriseKey"));
		orgEnterprise.setAttribute("OrganizationKey", buyerOrgElem.getAttribute("OrganizationCode"));
	}

	/**
	 * Create mode (BuyerOrganization false) marks the outgoing document's root with
	 * NextActionCallRequired true; select mode marks it false. The base check then decides the
	 * result.
	 */
	public boolean OKtoFireUIChange(YFCDocument doc) {

		boolean nextActionCallRequired = false;
		if (!modelElement.getBooleanAttribute("BuyerOrganization")) {
			// CreateBuyerOrganization has been selected, so the next
			// action call is required

			nextActionCallRequired = true;
		}

		doc.getDocumentElement().setAttribute("NextActionCallRequired", nextActionCallRequired);

		return OKtoFireUIChange();
	}

	/**
	 * Buyer checks run only when the base validation passed, so errors from the two sources are
	 * not reported together.
	 */
	public boolean hasError() {
		boolean hasError = false;
		hasError = super.hasError();

		if (!hasError)
			hasError = validateBuyerOrg();
		return hasError;
	}

	/**
	 * Switches the named field's mandatory state. When its model value is empty it also clears
	 * YFC.HasError so the field is not left marked; any other identity does nothing.
	 */
	private void setupTimeValidation(String textBoxIdentity, boolean isMan) {
		if (textBoxIdentity.equals("FuncAckTime")) {
			YCPScreenUtils.setMandatory(myForm.txtFuncAckTime, isMan);
			if (YFCObject.isVoid(modelElement.getAttribute("FuncAckTime"))) {
				myForm.txtFuncAckTime.putClientProperty("YFC.HasError", Boolean.FALSE);
			}
		} else if (textBoxIdentity.equals("CommitmentTime")) {
			YCPScreenUtils.setMandatory(myForm.txtCommitmentTime, isMan);
			if (YFCObject.isVoid(modelElement.getAttribute("CommitmentTime"))) {
				myForm.txtCommitmentTime.putClientProperty("YFC.HasError", Boolean.FALSE);
			}
		} 

	}

	/**
	 * Consumer ("02") skips all buyer checks. Select mode needs a lookup code; create mode needs
	 * OrganizationCode, then LocaleCode. The chained checks show at most one error message.
	 */
	private boolean validateBuyerOrg() {
		boolean hasError = false;
		// No buyer organization check for the Consumer case

		String customerType = getDetailModelElement().getAttribute("CustomerType");
		if (YFCCommon.equals(customerType, "02"))
			return false;
		if (modelElement.getBooleanAttribute("BuyerOrganization")) {
			// Check whether lookup value has been chosen
			if (YFCObject.isVoid(modelElement.getAttribute("BuyerOrganizationCode"))) {
				showError(myForm, getString("Buyer_Organization_is_Mandatory"));
				hasError = true;
			}
		} else {
			YFCElement elem = getNodeByName("BuyerOrganization");
			if (YFCObject.isVoid(elem.getAttribute("OrganizationCode"))) {
				showError(myForm, getString("Organization_is_Mandatory"));
				hasError = true;
			} else if (YFCObject.isVoid(elem.getAttribute("LocaleCode"))) {
				showError(myForm, getString("Locale_is_Mandatory"));
				hasError = true;
			}
		}
		return hasError;
	}

	/**
	 * Each entry names a component and a handler method as strings, so a renamed handler method
	 * must also be renamed here.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("btnOrganizationDetails", "btnOrganizationDetailsActionPerformed",
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkSendsFuncAck", "chkSendsFuncAckActionPerformed",
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkSendsCommitment", "chkSendsCommitmentActionPerformed",
						"action", "actionPerformed")};

	}
	
	/**
	 * Looks the code up in BuyerOrganizations, or NodeOrganizations for second level, and copies
	 * the first match's attributes onto the Organization element after ModifyFlag. The YCPPM003
	 * dialog opens only on a match; an empty code or no match does nothing.
	 */
	public void btnOrganizationDetailsActionPerformed(ActionEvent ev){

		boolean showDetails = false;
		String orgCode = getDetailModelElement().getAttribute("BuyerOrganizationCode");
		YFCDocument doc = YFCDocument.createDocument("Organization");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("ModifyFlag", getAllowToModify());

		if (!YFCCommon.isVoid(orgCode)) {
			String nodeName = "BuyerOrganizations";
			YFCElement mstrDataElem = getMasterDataElement();
			if (mstrDataElem != null) {
				if(secondLevel){
					nodeName = "NodeOrganizations";
				}
				YFCElement orgListElem = mstrDataElem.getChildElement(nodeName);
				if (orgListElem != null) {
					YFCElement orgElem = null;
					for (YFCIterable children = orgListElem.getChildren(); children.hasNext();) {
						orgElem = (YFCElement) children.next();
						if (YFCObject.equals(orgCode, orgElem.getAttribute("OrganizationCode"))) {
							elem.setAttributes(orgElem.getAttributes());
							showDetails = true;
							break;
						}
					}
				}
			}
		}
		if (showDetails) {
			YFCPanel form = newForm("YCPPM003", elem);
			getForm().getFrame().showDialog(form);
		}
	}

	private void addNodeToOrgRoleList(String orgCode){
		YFCElement partElem = getNodeByName("OrgRoleList");  

		YFCElement part = partElem.createChild("OrgRole");
		part.setAttribute("RoleKey", "NODE");
		part.setAttribute("OrganizationKey", orgCode);
	}


	private void removeOrgRole(String role){
		YFCElement childElem = null;
		YFCElement elem = modelElement.getChildElement("OrgRoleList");
		if(elem!=null){
			for (YFCIterable children = elem.getChildren(); children.hasNext();) {
				childElem = (YFCElement) children.next();
				if(YFCObject.equals(childElem.getAttribute("RoleKey"), role)){
					elem.removeChild(childElem);
				}
			}
		}
	}


	private boolean isBusinessTypeCustomer(){
		// any customer type other than consumer counts as business
		if(YFCCommon.equals(modelElement.getAttribute("CustomerType"), "02")){
			return false;
		}
		return true;
	}		    
}
