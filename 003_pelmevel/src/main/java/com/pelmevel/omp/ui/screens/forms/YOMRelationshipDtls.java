/*
 * Builds a Swing form for an organization relationship: a relationship-type lookup and from/to
 * ship-node lookups, each bound by its component name and client properties to an attribute under
 * the OrgRelationship XML path. The constructor does nothing; init builds every component first
 * and only then passes the object to the superclass init, so the fields and their bindings already
 * exist when that call runs. The lookups sit in an inner grid panel, stacked above an empty
 * transfer-schedule panel and a filler row that takes spare height.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class YOMRelationshipDtls extends YFCPanel {
	/**
	 * Every component field stays null until init runs initComponents; the fields are public, so
	 * code outside the class can reach them after that.
	 */
	public JPanel pnlTransferSchedule;
	public JPanel pnlMainFiller;
	public JLabel lblFromNode;
	public JLabel lblToNode;
	public YCPLookupField lkpFromNode;
	public YCPLookupField lkpToNode;
	public JLabel lblRelationTypeDescription;
	public JPanel pnlShipTo;
	public YCPLookupField lkpRelationshipType;

	/** Creates new form YOMRelationshipDtls */
	public YOMRelationshipDtls() {
	}

	public void init(Object obj) {
		// Must come before super.init; swapping the two lines would run the superclass init while
		// every component field is still null.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		pnlShipTo = new JPanel();
		lblFromNode = new JLabel();
		lblToNode = new JLabel();
		lblRelationTypeDescription = new JLabel();
		lkpFromNode = new YCPLookupField();
		lkpToNode = new YCPLookupField();
		lkpRelationshipType = new YCPLookupField();
		pnlTransferSchedule = new JPanel();
		pnlMainFiller = new JPanel();

		setLayout(new GridBagLayout());

		// Minimum and preferred size are both 750 by 425, so the layout asks for the same size
		// whether space is tight or not.
		setMinimumSize(new java.awt.Dimension(750, 425));
		setPreferredSize(new java.awt.Dimension(750, 425));
		// Inner grid has two rows: row 0 holds the relationship-type label at column 0 and its
		// lookup at column 1; row 1 holds the from label and lookup at columns 0 and 1, then the
		// to label and lookup at columns 2 and 3.
		pnlShipTo.setLayout(new GridBagLayout());

		lblFromNode.setText(getString("From_Node"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		pnlShipTo.add(lblFromNode, gridBagConstraints);

		lblToNode.setText(getString("To_Node"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		pnlShipTo.add(lblToNode, gridBagConstraints);

		lblRelationTypeDescription.setText(getString("Relationship_Type"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		pnlShipTo.add(lblRelationTypeDescription, gridBagConstraints);

		// Creating a new entry from this lookup is disabled; the create element still passes the
		// calling organization code as OwnerKey.
		lkpFromNode.setCreateNewActionId("YCPPM088A01");
		lkpFromNode.setCreateNewFormId("YCPPM089");
		lkpFromNode.setDisableCreateNew(true);
		lkpFromNode
				.setLookupCreateElement("<CreateElement> \n\t<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		// The component name is the XML path the field binds to, here FromOrgCode on
		// OrgRelationship; the listName path supplies the choices, with ShipNode as the code and
		// Description as the shown text.
		lkpFromNode.setName("xml:/OrgRelationship@FromOrgCode");
		lkpFromNode.putClientProperty(
				"YFCXMLBinding.dataType", "ShipNode");
		lkpFromNode.putClientProperty(
				"YFCXMLBinding.codeAttribute", "ShipNode");
		lkpFromNode.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Description");
		lkpFromNode
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/OrgRelationship/MasterData/ShipNodes@ShipNode");
		lkpFromNode.putClientProperty(
				"YFCXMLBinding.isMandatory", "true");
		lkpFromNode.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblFromNode);
		lkpFromNode.setSearchActionId("YCPPM088");
		lkpFromNode.setSearchFormId("YCPPM088");
		lkpFromNode.setUseGenericSearch(true);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Only the lookups carry horizontal weight, so extra width goes to columns 1 and 3 while
		// the label columns keep their preferred width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		pnlShipTo.add(lkpFromNode, gridBagConstraints);

		// Set up exactly like lkpFromNode except for the bound attribute, ToOrgCode, and the
		// associated label.
		lkpToNode.setCreateNewActionId("YCPPM088A01");
		lkpToNode.setCreateNewFormId("YCPPM089");
		lkpToNode.setDisableCreateNew(true);
		lkpToNode
				.setLookupCreateElement("<CreateElement> \n\t<DynamicAttributes OwnerKey=\"@CallingOrganizationCode\"/>\n</CreateElement>");
		lkpToNode.setName("xml:/OrgRelationship@ToOrgCode");
		lkpToNode.putClientProperty("YFCXMLBinding.dataType",
				"ShipNode");
		lkpToNode.putClientProperty("YFCXMLBinding.codeAttribute",
				"ShipNode");
		lkpToNode.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", "Description");
		lkpToNode.putClientProperty("YFCXMLBinding.listName",
				"xml:/OrgRelationship/MasterData/ShipNodes@ShipNode");
		lkpToNode.putClientProperty("YFCXMLBinding.isMandatory",
				"true");
		lkpToNode.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblToNode);
		lkpToNode.setSearchActionId("YCPPM088");
		lkpToNode.setSearchFormId("YCPPM088");
		lkpToNode.setUseGenericSearch(true);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		// A right inset of 5 is given only here because this lookup fills the last column and
		// would otherwise touch the panel's right edge.
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlShipTo.add(lkpToNode, gridBagConstraints);

		// Unlike the two node lookups, setDisableCreateNew and setLookupCreateElement are not
		// called on this lookup.
		lkpRelationshipType.setCreateNewActionId("YCPPM686A01");
		lkpRelationshipType.setCreateNewFormId("YCPPM687");
		lkpRelationshipType
				.setName("xml:/OrgRelationship@RelationshipTypeID");

		lkpRelationshipType
				.putClientProperty("YFCXMLBinding.listName",
						"xml:/OrgRelationship/MasterData/OrgRelationshipTypes@OrgRelationshipType");
		lkpRelationshipType.putClientProperty(
				"YFCXMLBinding.codeAttribute", "RelationshipTypeID");
		lkpRelationshipType
				.putClientProperty(
						"YFCXMLBinding.descriptionAttribute",
						"RelationshipTypeDescription");
		lkpRelationshipType.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblRelationTypeDescription);
		lkpRelationshipType.putClientProperty(
				"YFCXMLBinding.isMandatory", "true");
		lkpRelationshipType.putClientProperty(
				"YFCXMLBinding.dataType", "ID-40");
		lkpRelationshipType.setSearchActionId("YCPPM686");
		lkpRelationshipType.setSearchFormId("YCPPM686");
		lkpRelationshipType.setUseGenericSearch(true);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		pnlShipTo.add(lkpRelationshipType, gridBagConstraints);

		// No grid position is set, so the relative default places this first-added component at
		// column 0, row 0, above the schedule panel at row 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(pnlShipTo, gridBagConstraints);

		pnlTransferSchedule.setLayout(new GridBagLayout());

		// Fixed at 253 by 202; nothing is added to this panel here, so it only reserves that
		// space.
		pnlTransferSchedule.setMinimumSize(new java.awt.Dimension(253, 202));
		pnlTransferSchedule.setPreferredSize(new java.awt.Dimension(253, 202));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		add(pnlTransferSchedule, gridBagConstraints);

		// The filler is the only component with weighty, so it absorbs all extra height and keeps
		// rows 0 and 1 packed at the top; with no fill it stays 0 by 0 inside its cell.
		pnlMainFiller.setMinimumSize(new java.awt.Dimension(0, 0));
		pnlMainFiller.setPreferredSize(new java.awt.Dimension(0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlMainFiller, gridBagConstraints);

	}

}
