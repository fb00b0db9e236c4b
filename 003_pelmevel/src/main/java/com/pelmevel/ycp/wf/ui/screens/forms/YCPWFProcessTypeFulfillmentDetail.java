/*
 * Builds the form for a process type's fulfilment settings: eight check boxes, two combo boxes and
 * a lookup field, one per row, followed by a tabbed pane that takes the remaining height. Most of
 * these controls get an xml:/ProcessType/DocumentParams@ name that ends in the attribute they
 * stand for. tbpProcessType starts with a single tab, Templates, which holds a second tabbed pane,
 * tbpTemplateTypes; no tabs are added to that inner pane here. init builds everything before the
 * inherited init runs.
 */
package com.pelmevel.ycp.wf.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The form of the YCPWF Process Type Fulfillment Detail screen: the components its behaviour works with.
 */
public class YCPWFProcessTypeFulfillmentDetail extends YFCPanel {

	public JCheckBox chkBuyerUpdates;

	public JCheckBox chkCreateChainedOrder;

	public JCheckBox chkCreateInvoice;

	public JCheckBox chkCreateProformaInvoiceForShipments;

	public JCheckBox chkCreateShipmnetsForProductsIncludedInWorkOrder;

	public JCheckBox chkReadInventory;

	public JCheckBox chkReservationRequired;

	public JCheckBox chkUseTemplateForDefaulting;

	public JComboBox cmbDocumentClassification;

	public JComboBox cmbTemplateDocType;

	public YCPLookupField lkpProcurementPlacedSupplyTypes;

	/**
	 * This pane is never added to the form directly; it reaches the screen only through
	 * pnlTemplates, inside the Templates tab.
	 */
	public JTabbedPane tbpTemplateTypes;

	/** The process type's tabs: the templates tab, which the behaviour removes but for order fulfillment. */
	public JTabbedPane tbpProcessType;

	/**
	 * Wraps tbpTemplateTypes at BorderLayout CENTER, so the inner tabs fill the whole Templates
	 * tab whatever its size.
	 */
	public JPanel pnlTemplates;

	@Override
	public void init(Object obj) {
		// The controls must exist, with their names set, before the inherited init runs, because
		// that init works on a panel whose children are already in place.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Each label text comes from getString with its own key; these keys do not always match
		// the attribute names set below, for example Buyer_Updates against BuyerUpdateReq and
		// Read_Inventory against InventoryRead.
		chkBuyerUpdates = new JCheckBox(getString("Buyer_Updates"));
		chkCreateChainedOrder = new JCheckBox(getString("Create_Chained_Order"));
		chkCreateInvoice = new JCheckBox(getString("Create_Invoice"));
		chkCreateProformaInvoiceForShipments = new JCheckBox(getString("Create_Proforma_Invoice_For_Shipments"));
		chkCreateShipmnetsForProductsIncludedInWorkOrder = new JCheckBox(getString("Create_Shipmnets_For_Products_Included_In_Work_Order"));
		chkReadInventory = new JCheckBox(getString("Read_Inventory"));
		chkReservationRequired = new JCheckBox(getString("Reservation_Required"));
		chkUseTemplateForDefaulting = new JCheckBox(getString("Use_Template_For_Defaulting"));
		// Both combo boxes are created with no items, and nothing in this class fills them.
		cmbDocumentClassification = new JComboBox();
		cmbTemplateDocType = new JComboBox();
		lkpProcurementPlacedSupplyTypes = new YCPLookupField();
		tbpTemplateTypes = new JTabbedPane();
		tbpProcessType = new JTabbedPane();
		pnlTemplates = new JPanel(new BorderLayout());
		pnlTemplates.add(tbpTemplateTypes, BorderLayout.CENTER);
		// The Templates tab is the only tab created here, so it sits at index 0 of tbpProcessType;
		// its title is got through getString("Templates").
		tbpProcessType.addTab(getString("Templates"), pnlTemplates);
		// The text after the @ in each name is the DocumentParams attribute for that control, so
		// chkReservationRequired maps to Reservation and chkCreateProformaInvoiceForShipments maps
		// to ProFormaInvoice. chkCreateInvoice and
		// chkCreateShipmnetsForProductsIncludedInWorkOrder get no name.
		chkBuyerUpdates.setName("xml:/ProcessType/DocumentParams@BuyerUpdateReq");
		chkCreateChainedOrder.setName("xml:/ProcessType/DocumentParams@CreateChainedOrder");
		chkCreateProformaInvoiceForShipments.setName("xml:/ProcessType/DocumentParams@ProFormaInvoice");
		chkReadInventory.setName("xml:/ProcessType/DocumentParams@InventoryRead");
		chkReservationRequired.setName("xml:/ProcessType/DocumentParams@Reservation");
		chkUseTemplateForDefaulting.setName("xml:/ProcessType/DocumentParams@UseTemplateForDefaulting");
		// The two combo boxes and the lookup field map to DocumentClassification,
		// TemplateOrderDocumentType and ProcurementPlacedSupplyType, in that order.
		cmbDocumentClassification.setName("xml:/ProcessType/DocumentParams@DocumentClassification");
		cmbTemplateDocType.setName("xml:/ProcessType/DocumentParams@TemplateOrderDocumentType");
		lkpProcurementPlacedSupplyTypes.setName("xml:/ProcessType/DocumentParams@ProcurementPlacedSupplyType");

		// Rows 0 to 10 each hold one control in column 0, spanning two columns, with horizontal
		// fill, weightx 1.0 and insets of 5 at the top and sides and 0 at the bottom. The gridy
		// values set the order on screen, so moving a control means renumbering gridy for it and
		// for every row below; two controls given the same gridx and gridy would share a cell and
		// overlap.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkBuyerUpdates, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCreateChainedOrder, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCreateInvoice, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCreateProformaInvoiceForShipments, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCreateShipmnetsForProductsIncludedInWorkOrder, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReadInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkReservationRequired, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkUseTemplateForDefaulting, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDocumentClassification, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbTemplateDocType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpProcurementPlacedSupplyTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		// Row 11, the tabbed pane, is the only component with a vertical weight, so it takes all
		// the extra height and fills it through fill BOTH, while the eleven rows above keep their
		// preferred heights at the top.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(tbpProcessType, gridBagConstraints);
	}
}
