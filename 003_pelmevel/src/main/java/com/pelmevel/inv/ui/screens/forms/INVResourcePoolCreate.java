/*
 * Builds the resource-pool creation form, one row per input in a two-column grid: two check boxes,
 * a capacity-organization lookup, a capacity-UOM lookup with its label, a node lookup, a
 * service-slot-group lookup with its label, and three service-type radio buttons. Every input is
 * named with a path of the form xml:/ResourcePool@Attribute. The three radio buttons share one
 * attribute and are told apart by a client property.
 */
package com.pelmevel.inv.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The form of the INV Resource Pool Create screen: the components its behaviour works with.
 */
public class INVResourcePoolCreate extends YFCPanel {

	public JCheckBox chkCapacityInfoAvailable;

	public JCheckBox chkCapacityMaintainAtResourceLevel;

	public JLabel lblCapacityUOM;

	public JLabel lblServiceSlotGroup;

	public YCPLookupField lkpCapacityOrganization;

	public YCPLookupField lkpCapacityUOM;

	public YCPLookupField lkpNode;

	public YCPLookupField lkpServiceSlotGroup;

	public JRadioButton radDeliveryService;

	public JRadioButton radProvidedService;

	public JRadioButton radSpecialService;

	/**
	 * The order of the two calls matters. initComponents runs first, so the superclass init sees
	 * every public field set and every component already on the panel. Swapping the calls would
	 * run it while all fields are still null and the panel is empty.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		// Text for the check boxes, labels and radio buttons comes from getString with a resource
		// key. The four lookups get no text of their own here.
		chkCapacityInfoAvailable = new JCheckBox(getString("Capacity_Info_Available"));
		chkCapacityMaintainAtResourceLevel = new JCheckBox(getString("Capacity_Maintain_At_Resource_Level"));
		lblCapacityUOM = new JLabel(getString("Capacity_UOM"));
		lblServiceSlotGroup = new JLabel(getString("Service_Slot_Group"));
		lkpCapacityOrganization = new YCPLookupField();
		lkpCapacityUOM = new YCPLookupField();
		lkpNode = new YCPLookupField();
		lkpServiceSlotGroup = new YCPLookupField();
		radDeliveryService = new JRadioButton(getString("Delivery_Service"));
		radProvidedService = new JRadioButton(getString("Provided_Service"));
		radSpecialService = new JRadioButton(getString("Special_Service"));
		chkCapacityInfoAvailable.setName("xml:/ResourcePool@CapacityInfoAvailable");
		chkCapacityMaintainAtResourceLevel.setName("xml:/ResourcePool@CapacityMaintainAtResourceLevel");
		lkpCapacityOrganization.setName("xml:/ResourcePool@CapacityOrganizationCode");
		lkpCapacityUOM.setName("xml:/ResourcePool@CapacityUnitOfMeasure");
		lkpNode.setName("xml:/ResourcePool@Node_ShipnodeKey");
		lkpServiceSlotGroup.setName("xml:/ResourcePool@ServiceSlotGroupId");
		// The three radio buttons share the name xml:/ResourcePool@ItemGroupCode and differ only
		// in the YFCXMLBinding.radioValue client property: DS for delivery, PS for provided and SS
		// for special service.
		radDeliveryService.setName("xml:/ResourcePool@ItemGroupCode");
		radDeliveryService.putClientProperty("YFCXMLBinding.radioValue", "DS");
		radProvidedService.setName("xml:/ResourcePool@ItemGroupCode");
		radProvidedService.putClientProperty("YFCXMLBinding.radioValue", "PS");
		radSpecialService.setName("xml:/ResourcePool@ItemGroupCode");
		radSpecialService.putClientProperty("YFCXMLBinding.radioValue", "SS");

		// Each component gets a fresh GridBagConstraints, so no setting carries over from the row
		// above. Rows 0 to 8 run top to bottom. Full-width inputs span both columns with gridwidth
		// 2, while rows 3 and 5 split into a label in column 0 and a lookup in column 1.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		// Every row uses insets of 5 on top, left and right and 0 below, so neighbouring rows sit
		// 5 pixels apart.
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCapacityInfoAvailable, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCapacityMaintainAtResourceLevel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCapacityOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// The label keeps its preferred width, sits at the left edge through anchor WEST and has
		// weightx 0. All extra width in row 3 therefore goes to the lookup in column 1.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCapacityUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Only column 1 carries weight in this row, so widening the form widens the capacity-UOM
		// lookup and leaves the label as it is.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCapacityUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpNode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		// Row 5 repeats the label-plus-lookup pattern of row 3, this time for the service slot
		// group.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblServiceSlotGroup, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpServiceSlotGroup, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The radio buttons take rows 6 to 8 in the order delivery, provided, special. Each spans
		// both columns, like the check boxes at the top.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDeliveryService, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radProvidedService, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSpecialService, gridBagConstraints);
	}
}
