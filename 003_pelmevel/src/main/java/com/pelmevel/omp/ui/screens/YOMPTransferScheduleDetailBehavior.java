/*
 * Runs the detail screen for a transfer schedule between a FromNode and a ToNode, including a
 * nested list of ship-date overrides. setDefaults must run first: it caches the form, hides the
 * weekday override labels, wires one shared listener to the seven weekday checkboxes and builds
 * the override list panel from the detail model. On save, hasError validates the header and the
 * override rows, and beforeSaveActions then replaces the model's override list with the list
 * panel's model. handleDelete copies deletions reported by the list panel into the detail model.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMPTransferScheduleDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class YOMPTransferScheduleDetailBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {
	/**
	 * Set by setDefaults; the other methods read the form through this field.
	 */
	YOMPTransferScheduleDetail myForm;
	/**
	 * Created once and shared by all seven weekday checkboxes; the null check in setDefaults stops
	 * repeated calls from adding it again.
	 */
	ItemListener chkShipDayListener = null;

	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] { new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true), };
	}

	/**
	 * Holds the override list panel now on the form; addInnerPanel replaces it, and validation and
	 * save read its model.
	 */
	private YFCPanel listInnerPanel = null;

	private void addInnerPanel() {
		// Removes the earlier panel so that a repeated setDefaults does not leave two lists on the
		// form.
		if (listInnerPanel != null) {
			myForm.pnlShipDateOverrides.remove(listInnerPanel);
		}
		// Parses the string form of the model's override list into a new document, which the panel
		// edits until beforeSaveActions imports it back.
		YFCDocument inDoc = YFCDocument.getDocumentFor(getDetailModelElement().getChildElement("NodeTransferScheduleOverrideList", true)
				.toString());
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("FromNode", getDetailModelElement().getAttribute("FromNode"));
		inElem.setAttribute("ToNode", getDetailModelElement().getAttribute("ToNode"));
		// Saves the record count as loaded under a separate name.
		inElem.setAttribute("InitialTotalNumberOfRecords", inElem.getAttribute("TotalNumberOfRecords"));
		listInnerPanel = YCPScreenUtils.addInnerPanelListToForm("YOMP0094", myForm.pnlShipDateOverrides, myForm, inDoc);
		listInnerPanel.putClientProperty("UIChangeListener", this);
	}

	public void beforeSaveActions(YFCElement elem) {
		// Needs setDefaults to have built listInnerPanel; the edited override rows replace the
		// list in the saved element before the parent's save steps run.
		updateModel(elem, listInnerPanel.getModel());

		super.beforeSaveActions(elem);
	}

	String transferScheduleKey = "";

	public void setDefaults() {

		myForm = (YOMPTransferScheduleDetail) getForm();
		setInvisibleLabels();
		if (chkShipDayListener == null) {
			createShipListener();
			myForm.chkSunday.addItemListener(chkShipDayListener);
			myForm.chkMonday.addItemListener(chkShipDayListener);
			myForm.chkTuesday.addItemListener(chkShipDayListener);
			myForm.chkWednesday.addItemListener(chkShipDayListener);
			myForm.chkThursday.addItemListener(chkShipDayListener);
			myForm.chkFriday.addItemListener(chkShipDayListener);
			myForm.chkSaturday.addItemListener(chkShipDayListener);
		}

		// The list panel is rebuilt on every setDefaults call, after the listener setup.
		addInnerPanel();
	}

	private void setInvisibleLabels() {
		myForm.lblSundayOverride.setVisible(false);
		myForm.lblMondayOverride.setVisible(false);
		myForm.lblTuesdayOverride.setVisible(false);
		myForm.lblWednesdayOverride.setVisible(false);
		myForm.lblThursdayOverride.setVisible(false);
		myForm.lblFridayOverride.setVisible(false);
		myForm.lblSaturdayOverride.setVisible(false);
	}

	boolean fromNetworkModel = false;

	public void setMode(YFCElement inputElement) {
		// When FromNetworkModel is true, mode becomes 1 and the parent's mode logic is skipped;
		// otherwise the parent decides.
		fromNetworkModel = inputElement.getBooleanAttribute("FromNetworkModel");

		if (fromNetworkModel) {
			mode = 1;
		} else {
			super.setMode(inputElement);
		}

	}

	private void createShipListener() {
		chkShipDayListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				YFCElement modelElem = myForm.getModel();
				// Expects each checkbox to carry its transit-days text field in the
				// SHIP_TRANSIT_DAYS_TEXT client property, and that field to name its model
				// attribute in ATTRIBUTE_NAME.
				if (e.getSource() instanceof JCheckBox) {
					JCheckBox cb = (JCheckBox) e.getSource();
					JTextField tf = (JTextField) cb.getClientProperty("SHIP_TRANSIT_DAYS_TEXT");
					// Unchecking a day blanks its transit-days value in the form model and locks
					// the field; checking unlocks the field but does not restore the old value.
					if (!cb.isSelected()) {
						String attrName = (String) tf.getClientProperty("ATTRIBUTE_NAME");
						if (!"".equals(attrName) && attrName != null) {
							modelElem.setAttribute(attrName, "");
						}
						tf.setEditable(false);
					}
					if (cb.isSelected()) {
						tf.setEditable(true);
					}
				}
			}
		};
	}

	public boolean hasError() {
		// The checks short-circuit in this order (overrides, default transit days, effective
		// dates), so at most one of these messages shows per call; the parent's check runs only
		// when all three pass.
		boolean hasError = isValidOverride() || isTransitDaysSet() || isEffectiveDateRangeBlank();
		return hasError || super.hasError();

	}

	public boolean isEffectiveDateRangeBlank() {
		// Either date being void is enough to fail.
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("EffectiveFromDate"))
				|| YFCCommon.isVoid(getDetailModelElement().getAttribute("EffectiveToDate"))) {
			showError(getForm(), getString("Effective_From_To_Dates_Are_Mandatory"));
			return true;
		}
		return false;
	}

	private boolean isTransitDaysSet() {
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("TransitDays"))) {
			showError(getForm(), getString("Default_Transit_Days_Is_Mandatory"));
			return true;
		}
		return false;
	}

	private boolean isValidOverride() {
		boolean hasError = false;
		// If no panel has been built yet, there is nothing to check and the result is false.
		if (listInnerPanel != null) {
			// Ends any cell edit in progress before the rows are read.
			YCPScreenUtils.stopCellEditing(listInnerPanel);
			YFCElement listElem = listInnerPanel.getModel();
			YFCNodeList oList = listElem.getElementsByTagName("NodeTransferScheduleOverride");
			if (oList != null) {
				for (int i = 0; i < oList.getLength(); i++) {
					YFCElement oDateOverride = (YFCElement) oList.item(i);
					String shipdate = oDateOverride.getAttribute("ShipDate");
					String canShip = oDateOverride.getAttribute("CanShip");
					String overrideDays = oDateOverride.getAttribute("OverrideTransitDays");
					// A row passes when all three fields are void, or when ShipDate and CanShip
					// are both filled; OverrideTransitDays is never required. For example, a
					// ShipDate with a void CanShip fails, and so does a row that has only
					// OverrideTransitDays set.
					if ((YFCCommon.isVoid(shipdate) && YFCCommon.isVoid(canShip) && YFCCommon.isVoid(overrideDays))
							|| (!YFCCommon.isVoid(shipdate) && !YFCCommon.isVoid(canShip))) {

					} else {
						hasError = true;
						showError(getForm(), getString("If_Override_Exists_Both_Ship_Date_And_Can_Ship_Must_Be_Entered"));
						// Only the first bad row is reported.
						break;
					}
				}
				// Transit-day ranges are checked only after every row passes the field check
				// above.
				if (!hasError) {
					hasError = isValidOverrideTransitDays(listElem);
				}
				return hasError;
			}

		}
		return hasError;
	}

	/**
	 * Accepts anything Integer.parseInt accepts: "12" and "-3" pass, while "12a", "" and null
	 * throw and give false.
	 */
	private boolean isNumeric(String num) {
		try {
			Integer.parseInt(num);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true on error. A row with CanShip true is checked only if the list behavior marked
	 * it CellEdited, and its value must be an integer from 0 to 99999, so 100000 or -1 fails. A
	 * row whose CanShip is not true gets OverrideTransitDays reset to 0, and the panel model is
	 * set again.
	 */
	public boolean isValidOverrideTransitDays(YFCElement listElem) {
		boolean hasError = false;
		int transitDays = -1;
		YFCElement overrideElem = null;
		for (Iterator i = (Iterator) listElem.getChildren(); i != null && i.hasNext();) {
			overrideElem = (YFCElement) i.next();
			if (overrideElem.getBooleanAttribute("CanShip")) {
				if (overrideElem.getBooleanAttribute("CellEdited")) {
					if (isNumeric(overrideElem.getAttribute("OverrideTransitDays"))) {
						transitDays = overrideElem.getIntAttribute("OverrideTransitDays");
						if (transitDays < 0 || transitDays > 99999) {
							hasError = true;
							break; // stop at the first out-of-range value
						}
					} else {
						hasError = true;
						break;
					}
				}
			} else {
				overrideElem.setAttribute("OverrideTransitDays", 0L);
				listInnerPanel.setModel(listElem);
			}
		}
		if (hasError) {
			// overrideElem still holds the row that failed, so the message names its ShipDate
			// together with the allowed range of 0 to 99999.
			String[] args = { getString("Override_Transit_Days_Ship_Date") + " " + overrideElem.getAttribute("ShipDate"), "0", "99999" };
			showError(getForm(), YCPScreenUtils.getFormatedString("NUMBER_ErrorMessage_between", args));
			return true;
		}
		return hasError;
	}

	private void updateModel(YFCElement modelElem, YFCElement listElem) {

		// first remove the existing list and then add a new one from the
		// listElem
		YFCElement childElem = modelElem.getChildElement("NodeTransferScheduleOverrideList");
		if (childElem != null) {
			modelElem.removeChild(childElem);
		}

		// With a null list, the model is left with no override list at all.
		if (listElem != null) {
			modelElem.importNode(listElem);
		}
	}

	@Override
	public void handleChange(YCPUIChangeEvent event) {

		// do nothing as of now
	}

	@Override
	public void handleDelete(YCPUIChangeEvent event) {
		// The event element wraps the deleted row; rows in the detail model are matched to it by
		// NodeTransferScheduleOverrideKey.
		YFCElement selectedElem = event.getElement().getChildElement("NodeTransferScheduleOverride");
		YFCElement listElem = getDetailModelElement().getChildElement("NodeTransferScheduleOverrideList");
		if (listElem != null) {
			YFCElement overrideElem = null;
			for (Iterator i = (Iterator) listElem.getChildren(); i != null && i.hasNext();) {
				overrideElem = (YFCElement) i.next();
				if (YFCElement.equals(overrideElem.getTagName(), "NodeTransferScheduleOverride")) {
					if (YFCCommon.equals(overrideElem.getAttribute("NodeTransferScheduleOverrideKey"),
							selectedElem.getAttribute("NodeTransferScheduleOverrideKey"))) {
						listElem.removeChild(overrideElem);
						// Keeps the record count in step with the removal, so 3 becomes 2; the
						// loop stops right after, so at most one row is removed per event.
						if (listElem.hasAttribute("TotalNumberOfRecords")) {
							long totalRecordCount = listElem.getLongAttribute("TotalNumberOfRecords");
							totalRecordCount = totalRecordCount - 1;
							listElem.setAttribute("TotalNumberOfRecords", totalRecordCount);
						}
						break;
					}
				}
			}
		}
		// When no override rows remain, or there is no list, HasDateOverrides is set to N.
		if (listElem == null || YFCCommon.isVoid(listElem.getChildElement("NodeTransferScheduleOverride"))) {
			getDetailModelElement().setAttribute("HasDateOverrides", "N");
		}
		// Passes the changed detail model on as a UI change event.
		YCPScreenUtils.fireUIChange(this, getDetailModelElement(), 1);

	}

	@Override
	public void handleCreate(YCPUIChangeEvent event) {

		// do nothing as of now
	}

}
