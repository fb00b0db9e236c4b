package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

/**
 * The behaviour of a subscription panel: of the entries of the full list (the input map's
 * fullListElement), those in the subscribed list (its subscribedListElement) stand on the right,
 * the others on the left; the move buttons subscribe and unsubscribe the selected ones.
 */
public class YCPSubscriptionPanelBehavior extends YCPBehavior {

	private YFCElement fullList;

	private YFCElement subscribedList;

	private YFCElement available;

	public void init(Object obj) {
		super.init(obj);
		Map input = getInputMap();
		fullList = input == null ? null : (YFCElement) input.get("fullListElement");
		subscribedList = input == null ? null : (YFCElement) input.get("subscribedListElement");
		// Missing entries give empty lists, so setData and the move buttons work without input.
		if (fullList == null) {
			fullList = YFCDocument.createDocument("FullList").getDocumentElement();
		}
		if (subscribedList == null) {
			subscribedList = YFCDocument.createDocument("SubscribedList").getDocumentElement();
		}
		// The form's model is the subscribed list, the element the buttons change.
		getForm().setModel(subscribedList);
	}

	/**
	 * Whether the subscribed entry stands for the entry of the full list: the same element name
	 * and the same value of each key attribute (one ending in "Key") the subscribed one has.
	 */
	public boolean isElementSubscribed(YFCElement subscribedElement, YFCElement fullElement) {
		if (!subscribedElement.getNodeName().equals(fullElement.getNodeName())) {
			return false;
		}
		boolean keyed = false;
		for (String name : subscribedElement.getAttributes().keySet()) {
			// Only attributes ending in "Key" that have a value on the subscribed entry count; the
			// full entry may have more.
			if (name.endsWith("Key") && !YFCObject.isVoid(subscribedElement.getAttribute(name))) {
				keyed = true;
				if (!subscribedElement.getAttribute(name).equals(fullElement.getAttribute(name))) {
					return false;
				}
			}
		}
		// With keys, only they must match: subscribed Item ItemKey="A" Desc="x" matches full Item
		// ItemKey="A" Desc="y". Without keys, every attribute must be equal.
		return keyed || subscribedElement.getAttributes().equals(fullElement.getAttributes());
	}

	private boolean isSubscribed(YFCElement fullElement) {
		for (YFCElement sub : subscribedList.getChildren()) {
			if (isElementSubscribed(sub, fullElement)) {
				return true;
			}
		}
		return false;
	}

	public void setData() {
		// Built anew on each call from the full list, so the left side always follows the
		// subscribed list.
		available = YFCDocument.createDocument(fullList.getNodeName()).getDocumentElement();
		for (YFCElement entry : fullList.getChildren()) {
			if (!isSubscribed(entry)) {
				available.importNode(entry);
			}
		}
		YCPSubscriptionPanel form = (YCPSubscriptionPanel) getForm();
		form.tblLeft.setModel(getScreenManager().getTableModel(form.tblLeft, available));
		form.tblRight.setModel(getScreenManager().getTableModel(form.tblRight, subscribedList));
	}

	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnMoveRight", "btnMoveRightActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnMoveLeft", "btnMoveLeftActionPerformed", "action", "actionPerformed") };
	}

	private static List<YFCElement> selected(JTable table) {
		List<YFCElement> list = new ArrayList<YFCElement>();
		YFCXMLTableModel model = (YFCXMLTableModel) table.getModel();
		for (int row : table.getSelectedRows()) {
			// The view row is mapped to the model row so the right element is picked when the
			// table is sorted or filtered.
			list.add(model.getRowElement(table.convertRowIndexToModel(row)));
		}
		return list;
	}

	/** Subscribes the entries selected on the left. */
	public void btnMoveRightActionPerformed(ActionEvent ev) {
		// The selection is read before anything changes, and the tables are rebuilt once
		// afterwards.
		for (YFCElement entry : selected(((YCPSubscriptionPanel) getForm()).tblLeft)) {
			subscribeElement(entry);
		}
		setData();
	}

	/** Unsubscribes the entries selected on the right. */
	public void btnMoveLeftActionPerformed(ActionEvent ev) {
		for (YFCElement entry : selected(((YCPSubscriptionPanel) getForm()).tblRight)) {
			unsubscribeElement(entry);
		}
		setData();
	}

	protected void subscribeElement(YFCElement inElement) {
		// The next setData drops the entry from the left, because it is now matched as subscribed.
		subscribedList.importNode(inElement);
	}

	protected void unsubscribeElement(YFCElement inElement) {
		// The entry shows on the left again at the next setData, since the left side is rebuilt
		// from the full list.
		subscribedList.removeChild(inElement);
	}
}
