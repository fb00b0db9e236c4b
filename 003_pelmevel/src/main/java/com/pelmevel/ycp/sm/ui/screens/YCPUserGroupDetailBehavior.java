/*
 * Drives the permission panel of the user group detail screen. setData adds a label and a
 * Permissions button for each PCAButtons entry. It then gives every application in the master data
 * ApplicationCodeList a granted or revoked icon, and enables or disables the whole panel. A
 * permission button opens a ConfigurationManagement dialog, after which processComponentUpdate
 * queries ResourcePermission and writes the answer to the label icon and to the master data flag.
 * getData turns modification off for groups owned by another organization, and that setting
 * reaches each dialog as ModifyFlag.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.app.config.YantraConfigMain;
import com.pelmevel.ycp.sm.ui.screens.forms.YCPUserGroupDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YCPUserGroupDetailBehavior extends YCPDetailsBehavior {

	/**
	 * Form cast from getForm, set by setData and reassigned by getPCAModuleLabelFromApplication;
	 * loadPCAButtons adds nothing while it is still null.
	 */
	YCPUserGroupDetail myForm = null;

	/**
	 * Binds the platform and API security buttons to the public handlers below by method name;
	 * each handler opens its permission dialog with the fixed application code ycp or api.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed",
						"action", "actionPerformed", true),
				new YFCBehavior.EventHandler("btnPlatform", "btnPlatformActionPerformed",
						"action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnAPISecurity",
						"btnApiSecurityActionPerformed", "action",
						"actionPerformed")

		};
	}

	public void btnPlatformActionPerformed(ActionEvent ev) {
		showPermissionDetails("ycp");
	}

	public void btnApiSecurityActionPerformed(ActionEvent ev) {
		showApiPermissionDetails("api");
	}

	public void setData() {
		super.setData();
		myForm = (YCPUserGroupDetail) getForm();

		boolean setPermissionEnable = true;
		String userGroupKey = getDetailModelElement().getAttribute(
				"UsergroupKey");

		// The SYSTEM group's permissions stay locked in every mode; the void check keeps an absent
		// key out of the comparison.
		if (!YFCObject.isVoid(userGroupKey)
				&& YFCObject.equals(userGroupKey, "SYSTEM")) {
	        setPermissionEnable = false;

		}
		// Permissions can only be edited in modify mode
		if (getMode() != 1) {
				setPermissionEnable = false;
		}

		// PCA buttons must exist before setLabelIcons runs, because icons for codes other than ycp
		// and api are placed by searching the panel for labels that carry a PCAModuleCode.
		handlePCAModules();
		setLabelIcons();
		// Runs after the PCA buttons are added so they are enabled or disabled along with the fixed
		// ones; the API security check follows so this does not enable that button again.
		setEnablePermissionsComponents(setPermissionEnable);

		// An absent property also disables the button, since equalsIgnoreCase returns false for
		// null.
		if (!"Y".equalsIgnoreCase(YFCConfigurator.getInstance().getProperty(
				"api.security.enabled"))) {
			myForm.btnAPISecurity.setEnabled(false);
		}

	}

	/**
	 * Adds PCA controls only when the detail model has a PCAButtons child; otherwise the panel
	 * keeps just its fixed entries.
	 */
	private void handlePCAModules() {
		YFCElement elemPCAButtons = getDetailModelElement().getChildElement(
				"PCAButtons");
		if (!YFCCommon.isVoid(elemPCAButtons)) {
			loadPCAButtons(elemPCAButtons);
		}
	}

	private void loadPCAButtons(YFCElement elemPCAButtons) {
		if (!YFCCommon.isVoid(elemPCAButtons.getFirstChildElement())) {
			if (myForm == null) {
				return;
			}

			// Slot counter. Slots 1 and 2 would fall on row 0, so starting at 2 puts the first PCA
			// module in slot 3, on row 1 in the left pair of columns.
			int iNoOfExistingGrids = 2;

			for (Iterator itrFst = elemPCAButtons.getChildren(); itrFst
					.hasNext();) {

				YFCElement elemPCAButton = (YFCElement) itrFst.next();

				++iNoOfExistingGrids;

				createPCAButton(myForm.pnlPermissions, elemPCAButton,
						iNoOfExistingGrids);

			}

			// Reached only when at least one PCA button was added; the last slot number decides
			// where the filler goes.
			align(iNoOfExistingGrids);
		}
	}

	/**
	 * Filler panel added by the latest align call, kept so the next call can remove it instead of
	 * stacking another.
	 */
	JPanel pnlPermissionFiller = null;

	/**
	 * The filler spans all four columns with weighty 1.0, so extra vertical space goes to it
	 * rather than spreading the permission rows apart. Its row is iGridY / 2 + 1, below the last
	 * slot's row: after slot 5 (row 2) it lands on row 3.
	 */
	private void align(int iGridY) {

		// Both the form's own filler and any earlier one from this behavior are removed, so only
		// one filler remains.
		if (myForm.pnlPermissionFiller != null) {
			myForm.pnlPermissions.remove(myForm.pnlPermissionFiller);
		}

		if (pnlPermissionFiller != null) {

			myForm.pnlPermissions.remove(pnlPermissionFiller);

		}

		pnlPermissionFiller = new JPanel();
		pnlPermissionFiller.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = (iGridY / 2) + 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		myForm.pnlPermissions.add(pnlPermissionFiller, gridBagConstraints);

	}

	/**
	 * Returns the first JLabel on the permission panel whose PCAModuleCode client property equals
	 * the code. Returns null when the form, the panel or a matching label is absent. Only labels
	 * made by createPCAButton carry that property.
	 */
	private JLabel getPCAModuleLabelFromApplication(String sApplicationCode) {

		myForm = (YCPUserGroupDetail) getForm();

		if (myForm != null) {

			if (myForm.pnlPermissions != null) {

				Component[] comps = myForm.pnlPermissions.getComponents();
				JLabel lbl;

				if (comps != null) {

					for (int i = 0; i < comps.length; i++) {

						if (comps[i] instanceof JLabel) {

							lbl = (JLabel) comps[i];

							if (YFCCommon.equals(sApplicationCode,
									(String) lbl
											.getClientProperty("PCAModuleCode"))) {

								return lbl;

							}

						}

					}

				}

			}

		}

		return null;

	}

	/**
	 * Adds one label and one Permissions button on the same row. Odd slots use columns 0 and 1 at
	 * row n / 2, even slots use columns 2 and 3 at row n / 2 - 1, so slots 3 and 4 share row 1 and
	 * slots 5 and 6 share row 2.
	 */
	private void createPCAButton(JPanel pnlPCAModules,
			YFCElement elemPCAButton, int iNoOfPCAModules) {

		// IsPCA is read with true as the fallback. It is final so the listener below can pass it
		// on when clicked.
		final boolean isActualPCA = elemPCAButton.getBooleanAttribute("IsPCA",
				true);

		// For PCA Module Name
		JLabel lblPCAButton = new JLabel();

		lblPCAButton.setText(getString(elemPCAButton
				.getAttribute("ModuleName")));
		// getPCAModuleLabelFromApplication matches on this client property when it later updates
		// the icon.
		lblPCAButton.putClientProperty("PCAModuleCode", elemPCAButton
				.getAttribute("ModuleCode"));

		String icon = selectIcon(elemPCAButton
				.getBooleanAttribute("HasPermission"));
		lblPCAButton.setIcon(myForm.getFrame().getIcon(icon));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);

		gridBagConstraints.gridx = iNoOfPCAModules % 2 == 0 ? 2 : 0;
		gridBagConstraints.gridy = iNoOfPCAModules % 2 == 0 ? iNoOfPCAModules / 2 - 1
				: iNoOfPCAModules / 2;
		gridBagConstraints.weightx = 1.0;

		pnlPCAModules.add(lblPCAButton, gridBagConstraints);

		// For PCA Button

		JButton btnPCAButton = new JButton();

		btnPCAButton.setText(getString("Permissions"));
		btnPCAButton.setToolTipText(getString("Permissions"));

		// The module code travels as the action command and becomes the application code of the
		// permission dialog.
		btnPCAButton.setActionCommand(elemPCAButton
				.getAttribute("ModuleCode"));

		Dimension buttonDimension = new Dimension(100, 27);
		btnPCAButton.setMinimumSize(buttonDimension);
		btnPCAButton.setPreferredSize(buttonDimension);
		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.gridx = iNoOfPCAModules % 2 == 0 ? 3 : 1;
		gridBagConstraints.gridy = iNoOfPCAModules % 2 == 0 ? iNoOfPCAModules / 2 - 1
				: iNoOfPCAModules / 2;
		gridBagConstraints.weightx = 1.0;

		// Only the right-hand button gets a right inset of 5, leaving a margin at the panel's
		// right edge.
		if (iNoOfPCAModules % 2 == 0) {
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		} else {
			gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		}

		pnlPCAModules.add(btnPCAButton, gridBagConstraints);

		btnPCAButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnPCAButtonActionPerformed(evt, isActualPCA);
			}
		});

	}

	private void btnPCAButtonActionPerformed(ActionEvent evt, boolean isPCA) {
		showPermissionDetails(evt.getActionCommand(), isPCA);
	}

	private void setEnablePermissionsComponents(boolean isEnabled) {
		YCPScreenUtils
				.setEnableCompletePanel(myForm.pnlPermissions, isEnabled);
	}

	/**
	 * Sets the starting icon of each application listed in master data; a code with no matching
	 * label is skipped inside setLabelAndIconForApplication.
	 */
	private void setLabelIcons() {
		YFCElement applicationCodeListElem = getMasterDataElement()
				.getChildElement("ApplicationCodeList");         
		for (Iterator i = applicationCodeListElem.getChildren(); i.hasNext();) {
			YFCElement childElem = (YFCElement) i.next();


			String applicationCode = childElem.getAttribute("ApplicationCode");
			boolean hasPermissionRecords = childElem
					.getBooleanAttribute("HasPermissionRecords");

			setLabelAndIconForApplication(hasPermissionRecords,
					applicationCode);
		}

	}

	private void setLabelAndIconForApplication(boolean hasPermissionRecords,
			String applicationCode) {
		JLabel lbl = null;


		lbl = selectLabelComponentForApplication(applicationCode);

		String icon = selectIcon(hasPermissionRecords);
		if (lbl != null)
			lbl.setIcon(myForm.getFrame().getIcon(icon));

	}

	/**
	 * ycp and api map to the fixed platform and API security labels. Any other code is treated as
	 * a PCA module code and looked up on the panel, giving null if no label has it.
	 */
	private JLabel selectLabelComponentForApplication(String applicationCode) {
		JLabel lbl = null;
		if (YFCCommon.equals(applicationCode, "ycp"))
			lbl = myForm.lblPlatform;
		else if (YFCCommon.equals(applicationCode, "api"))
			lbl = myForm.lblAPISecurity;
		else
			lbl = getPCAModuleLabelFromApplication(applicationCode);

		return lbl;
	}

	private String selectIcon(boolean hasPermissionRecords) {
		if (hasPermissionRecords) {
			return "/com/pelmevel/ycp/ui/icons/applicationpermissiongranted.gif";
		} else {
			return "/com/pelmevel/ycp/ui/icons/applicationpermissionrevoked.gif";
		}
	}

	public void showPermissionDetails(String applicationCode) {

		showPermissionDetails(applicationCode, false);

	}

	/**
	 * Same flow as the PCA-aware showPermissionDetails, but opens form YCPPM462, sets no
	 * IsPCAModule attribute and refreshes with application-specific filtering.
	 */
	public void showApiPermissionDetails(String applicationCode) {

		YFCDocument doc = YFCDocument
				.createDocument("ConfigurationManagement");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("ApplicationCode", applicationCode);
		elem.setAttribute("UsergroupKey", getDetailModelElement().getAttribute(
				"UsergroupKey"));
		elem.setAttribute("ModifyFlag",getAllowToModify());	

		YFCPanel form = newForm("YCPPM462", elem);
		getForm().getFrame().showDialog(form);


		setDefaults();
		processComponentUpdate(elem, false);
	}

	/**
	 * Builds the dialog input from the code, the current group key and the modify flag, and shows
	 * form YCPPM461. It then reapplies the group type descriptions and queries again whether the
	 * group now has records for this code.
	 */
	public void showPermissionDetails(String applicationCode,
			boolean isPCAModule) {
		YFCDocument doc = YFCDocument
				.createDocument("ConfigurationManagement");
		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("ApplicationCode", applicationCode);
		elem.setAttribute("UsergroupKey", getDetailModelElement().getAttribute(
				"UsergroupKey"));
		elem.setAttribute("ModifyFlag",getAllowToModify());	
		elem.setAttribute("IsPCAModule", isPCAModule);

		YFCPanel form = newForm("YCPPM461", elem);
		getForm().getFrame().showDialog(form);


		setDefaults();
		processComponentUpdate(elem, isPCAModule);
	}



	/*
	 * If OwnerKey is not equal to CallingOrganizationCode, the user group
	 * is not owned by the calling organization and modification is disabled.
	 */		
	public void getData() throws YFCException{
		super.getData();		
		YFCElement elem = getDetailModelElement();
		// A mismatch turns modification off; getAllowToModify feeds the ModifyFlag attribute of
		// both permission dialogs.
		if (!YFCCommon.equals(elem.getAttribute("OwnerKey"),elem.getAttribute("CallingOrganizationCode"))){
			setAllowToModify(false);
		}
	}


	/**
	 * Replaces the master data with a deep copy of the save response's MasterData child, imported
	 * into a fresh document. When the response has no MasterData, the existing master data is
	 * kept.
	 */
	public void afterSaveActions(YFCElement elem) {

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement mstrDataElem = elem
		.getChildElement("MasterData");
		if (mstrDataElem != null) {
			outDoc.appendChild(outDoc.importNode(mstrDataElem, true));
			this.setMasterDataElement(outDoc.getDocumentElement());
		}
	}

	/**
	 * Only existence matters, so MaximumRecords is 1 and any child under the response root counts
	 * as the group having permissions.
	 */
	private void processComponentUpdate(YFCElement inElem, boolean isPCAModule) {

		String applicationCode = inElem.getAttribute("ApplicationCode");

		YFCDocument doc = YFCDocument
				.createDocument("ResourcePermission");

		YFCElement elem = doc.getDocumentElement();
		elem.setAttribute("UsergroupKey", getDetailModelElement().getAttribute(
				"UsergroupKey"));
		elem.setAttribute("MaximumRecords", "1");

		// For PCA modules no ApplicationCode filter is added, so any permission record of the
		// group counts; for other codes the root and a Resource child both carry the code.
		if (!isPCAModule) {
			elem.setAttribute("ApplicationCode", applicationCode);

			YFCElement childElem = elem
					.createChild("Resource");
			childElem.setAttribute("ApplicationCode", applicationCode);

		}

		YFCDocument outDoc = getForm().getFrame().post(
				"/yantra/entities/ResourcePermission/list", "", doc);

		boolean needsUpdate = false;
		if (outDoc.getDocumentElement().getChildNodes().getLength() > 0) {
			needsUpdate = true;
		}

		// Both the visible icon and the master data flag are updated, so later setData passes
		// agree with the result of this query.
		setLabelAndIconForApplication(needsUpdate, applicationCode);
		updateHasPermissionFlag(needsUpdate, applicationCode);
	}

	/**
	 * Sets HasPermissionRecords only on the first ApplicationCodeList entry with the matching
	 * code; a missing list or code leaves master data unchanged.
	 */
	private void updateHasPermissionFlag(boolean hasPermissionRecords,
			String applicationCode) {

		YFCElement applicationCodeListElem = getMasterDataElement()
				.getChildElement("ApplicationCodeList");

		if (applicationCodeListElem != null) {
			for (Iterator i = applicationCodeListElem.getChildren(); i.hasNext();) {
				YFCElement childElem = (YFCElement) i.next();
				if (YFCCommon.equals(applicationCode, childElem
						.getAttribute("ApplicationCode"))) {
					childElem.setAttribute("HasPermissionRecords",
							hasPermissionRecords);
					break;
				}
			}
		}

	}

	/**
	 * Stamps the frame's PCA module code onto the root of the outgoing document and returns that
	 * same document, changed in place.
	 */
	public YFCDocument massageInputDocument(YFCDocument tDoc) {

		YantraConfigMain exc = (YantraConfigMain) (Object) ((YCPUserGroupDetail)getForm()).getFrame();

		String pcaModuleCode = exc.
				getPCAModuleCode();

		tDoc.getDocumentElement().setAttribute("PCAModuleCode",
				pcaModuleCode);

		return tDoc;

	}

	/**
	 * Gives each GroupTypes entry under the detail model's MasterData a DisplayDescription holding
	 * the localized text of its Description; entries with an empty Value are left alone.
	 */
	public void setDefaults() {
		YFCElement comboBoxValuesElem = getDetailModelElement().getChildElement(
				"MasterData", true).getChildElement(
						"GroupTypes", true);

		Iterator iter = comboBoxValuesElem.getChildren();
		YFCElement tElem = null;

		while (iter.hasNext()) {

			tElem = (YFCElement) iter.next();

			if (!YFCCommon.isVoid(tElem.getAttribute("Value")))
				tElem.setAttribute("DisplayDescription", getString(tElem
						.getAttribute("Description")));

		}

	}

}
