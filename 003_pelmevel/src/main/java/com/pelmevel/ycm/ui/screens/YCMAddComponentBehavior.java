/*
 * Manages the kit component detail form, where a component is picked either as a product or as a
 * provided service, each with its own panel and PS-suffixed model attributes. setData drops the
 * kit's own item from the selectable items. setDefaults picks the radio button and panel from
 * ComponentItemGroupCode, copies stored component fields into the PS attributes for services, and
 * registers one shared listener. The listener, the quantity check and checkPSorderingStrategy each
 * look up the selected service in PSItems, and a PROD OrderingQuantityStrategy means no quantity
 * is entered. beforeSaveActions copies the PS attributes back for services.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAddComponent;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

public class YCMAddComponentBehavior extends YCPDetailsBehavior {

	private YCMAddComponent myForm = null;

	ActionListener ItemGroupCodeListener = null;

	public void setData() {
		super.setData();
		/** Remove the item itself from the master data items while displaying */
		String Itemkey = getDetailModelElement().getAttribute("ItemKey");
		// Only the first item whose ItemKey matches the kit's is removed; the break also ends the
		// iteration right after the child list is changed.
		YFCElement ProdItems = getMasterDataElement().getChildElement("Items");
		for (Iterator i = ProdItems.getChildren(); i.hasNext();) {
			YFCElement itemElem = (YFCElement) i.next();
			if (YFCCommon.equals(itemElem.getAttribute("ItemKey"), Itemkey)) {
				ProdItems.removeChild(itemElem);
				break;
			}
		}
	}

	public void setDefaults() {
		myForm = (YCMAddComponent) getForm();
		// New records (mode 0) start with Product selected.
		if (mode == 0) {
			myForm.radProduct.setSelected(true);
			myForm.pnlProvidedService.setVisible(false);
		}
		YFCElement KitItemElem = getDetailModelElement();
		// Only BUNDLE kits show the button panel and the service panel, so other kits are held to
		// the product path.
		if (!(YFCCommon.equals(KitItemElem.getAttribute("KitCode"), "BUNDLE"))) {
			myForm.pnlButtons.setVisible(false);
			myForm.pnlProvidedService.setVisible(false);
		}

		if (YFCCommon.equals(KitItemElem
				.getAttribute("ComponentItemGroupCode"), "PROD")) {
			myForm.radProduct.setSelected(true);
			myForm.pnlProvidedService.setVisible(false);
		}
		// Service components are edited through separate PS fields, so the stored ComponentItemID,
		// unit and organization are copied into them for display.
		if (YFCCommon.equals(KitItemElem
				.getAttribute("ComponentItemGroupCode"), "PS")) {
			myForm.radProvidedService.setSelected(true);
			myForm.pnlProduct.setVisible(false);
			myForm.pnlProvidedService.setVisible(true);
			getDetailModelElement().setAttribute(
					"ComponentItemIDPS",
					getDetailModelElement().getAttribute("ComponentItemID"));
			getDetailModelElement().setAttribute(
					"ComponentUnitOfMeasurePS",
					getDetailModelElement().getAttribute(
							"ComponentUnitOfMeasure"));
			getDetailModelElement().setAttribute(
					"ComponentOrganizationCodePS",
					getDetailModelElement().getAttribute(
							"ComponentOrganizationCode"));
			YFCElement ItemsElem = getMasterDataElement().getChildElement(
					"PSItems");
			String itemID = getDetailModelElement().getAttribute(
					"ComponentItemID");
			for (Iterator i = ItemsElem.getChildren(); i.hasNext();) {
				YFCElement itemElem = (YFCElement) i.next();

				// The quantity field is disabled when the stored service has the PROD strategy,
				// matching what the listener does when the selection changes later.
				if (YFCCommon.equals(itemElem.getAttribute("ItemID"), itemID)
						&& YFCCommon.equals(itemElem.getChildElement(
								"PrimaryInformation", true).getAttribute(
								"OrderingQuantityStrategy", " "), "PROD")) {
					myForm.txtQuantityPS.setEnabled(false);
				}
			}
		}
		setPanelVisible();
	}

	public void setPanelVisible() {
		// Guarded so the listener is created and attached to the two radio buttons and the service
		// lookup only once, even if setDefaults runs again.
		if (YFCObject.isNull(ItemGroupCodeListener)) {
			createItemGroupListener();
			myForm.radProduct.addActionListener(ItemGroupCodeListener);
			myForm.radProvidedService.addActionListener(ItemGroupCodeListener);
			myForm.lkpItemIdPS.addActionListener(ItemGroupCodeListener);

		}

	}

	public void createItemGroupListener() {
		ItemGroupCodeListener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				/* Enable or disable the quantity field according to the selected service item's ordering strategy */
				YFCElement ItemsElemPS = getMasterDataElement().getChildElement(
						"PSItems");
				String selectedElementPS = getDetailModelElement()
						.getAttribute("ComponentItemIDPS");
				for (Iterator i = ItemsElemPS.getChildren(); i.hasNext();) {
					YFCElement itemElem = (YFCElement) i.next();
					// For the selected service, PROD clears KitQuantity, fills the quantity field
					// with an explanatory text and disables it. Any other strategy re-enables the
					// field and clears KitQuantity only for new records. If the selected ID
					// matches nothing in PSItems, the field is left as it was.
					if (YFCCommon
							.equals(itemElem.getAttribute("ItemID"),
									selectedElementPS)
							&& YFCCommon
									.equals(itemElem.getChildElement(
											"PrimaryInformation", true)
											.getAttribute(
													"OrderingQuantityStrategy"),
											"PROD")) {
						getDetailModelElement().setAttribute("KitQuantity", "");
						myForm.txtQuantityPS
								.setText((getString("This_Service_Item_Is_One_For_Each_Associated_Product_Line_Quantity")));
						myForm.txtQuantityPS.setEnabled(false);
						break;
					} else if (YFCCommon
							.equals(itemElem.getAttribute("ItemID"),
									selectedElementPS)
							&& !(YFCCommon.equals(itemElem
									.getChildElement("PrimaryInformation", true)
									.getAttribute("OrderingQuantityStrategy"),
									"PROD"))) {
						if (mode == 0)
							getDetailModelElement().setAttribute("KitQuantity",
									"");
						myForm.txtQuantityPS.setEnabled(true);
						break;
					}
				}

				// Switching to Product clears ComponentUnitOfMeasure, so a unit chosen on the
				// service side is not carried over.
				if (myForm.radProduct.isSelected()) {
					myForm.pnlProvidedService.setVisible(false);
					myForm.pnlProduct.setVisible(true);
					getDetailModelElement().setAttribute("ComponentUnitOfMeasure", "");
						
				}
				if (myForm.radProvidedService.isSelected()) {

					myForm.pnlProduct.setVisible(false);
					myForm.pnlProvidedService.setVisible(true);

				}

			}
		};
	}

	public boolean hasError() {
		boolean hasError = false;
		hasError = super.hasError();
		if (!hasError) {
			hasError = checkQty();
		}
		return hasError;
	}

	/**
	 * An empty KitQuantity is an error unless the selected service has the PROD strategy. Example:
	 * with Product selected and no quantity, checkPSorderingStrategy returns true and an error is
	 * shown; a PROD service with no quantity passes.
	 */
	private boolean checkQty() {
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute(
				"KitQuantity"))) {
			if (checkPSorderingStrategy()) {
				showError(myForm, getString("Quantity_must_be_entered"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true, meaning a quantity is required, for products and for any service not matched
	 * with the PROD strategy.
	 */
	private boolean checkPSorderingStrategy() {
		if (myForm.radProvidedService.isSelected()) {
			YFCElement ItemsElemPS = getMasterDataElement().getChildElement(
					"PSItems");
			String selectedElementPS = getDetailModelElement().getAttribute(
					"ComponentItemIDPS");
			for (Iterator i = ItemsElemPS.getChildren(); i.hasNext();) {
				YFCElement itemElem = (YFCElement) i.next();
				if (YFCCommon.equals(itemElem.getAttribute("ItemID"),
						selectedElementPS)
						&& YFCCommon.equals(itemElem.getChildElement(
								"PrimaryInformation", true).getAttribute(
								"OrderingQuantityStrategy"), "PROD")) {
					return false;
				}
			}
		}
		return true;
	}

	public void beforeSaveActions(YFCElement modelElem) {
		// Runs before save so that the saved ComponentItemID, unit and organization come from the
		// service fields rather than the product fields.
		if (myForm.radProvidedService.isSelected()) {
			
					getDetailModelElement().setAttribute(
							"ComponentItemID",
							getDetailModelElement().getAttribute(
									"ComponentItemIDPS"));
					getDetailModelElement().setAttribute(
							"ComponentUnitOfMeasure",
							getDetailModelElement().getAttribute(
									"ComponentUnitOfMeasurePS"));
					getDetailModelElement().setAttribute(
							"ComponentOrganizationCode",
							getDetailModelElement().getAttribute(
									"ComponentOrganizationCodePS"));

		}
	}
}
