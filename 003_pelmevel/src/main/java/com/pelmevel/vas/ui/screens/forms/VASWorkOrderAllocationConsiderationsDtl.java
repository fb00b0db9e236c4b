/*
 * Lays out the Swing form for a work order allocation consideration: an etched box with the
 * service item group lookup on top, an etched three-row, four-column grid of demand and supply
 * type lookups beneath it, and a filler panel that takes spare height. init builds and places
 * every component before the base init runs. Each lookup is bound through its xml: name to a
 * WorkOrderAllocCons attribute, and its client properties give code and description attributes,
 * the MasterData list it offers, its label and whether it is mandatory. The fields are public, and
 * the detail behaviour uses them to hide the third grid row.
 */
package com.pelmevel.vas.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class VASWorkOrderAllocationConsiderationsDtl extends YFCPanel {
	public JPanel lpnContainer;
	public JPanel pnlBuffer;
	/**
	 * Third-row label and lookup of the supply/demand grid; together with lblASTforCreared and
	 * lkpASTforCreared these are what the detail behaviour hides and removes.
	 */
	public JLabel lblASTforConsumed;
	public JLabel lblServiceItemGrpCode;
	public YCPLookupField lkplASTforConsumed;
	public JLabel lblAllocDT;
	public YCPLookupField lkpAllocSupplyType;
	public JPanel plnServiceItemGroupCodeContr;
	public YCPLookupField lkpServiceItemGrpCode;
	public YCPLookupField lkpAllocDemandType;
	public YCPLookupField lkplSTforCreated;
	public JLabel lblASTforCreared;
	public JLabel lblDTforConsumed;
	public JPanel pnlWorkOrderAllocationConsiderations;
	public JPanel jPanel1;
	public YCPLookupField lkpDTforConsumed;
	public YCPLookupField lkpASTforCreared;
	/**
	 * Holds the three-by-four grid of demand and supply lookups; the detail behaviour removes
	 * components from it by reference.
	 */
	public JPanel pnlSupplyDemandCompContr;
	public JLabel lblSTforCreated;
	public JLabel lblAllocST;

	@Override
	public void init(Object obj) {
		// Components are created and placed first, so they and their xml: binding names already
		// exist when the base init runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		 pnlWorkOrderAllocationConsiderations = new JPanel();
	        plnServiceItemGroupCodeContr = new JPanel();
	        lpnContainer = new JPanel();
	        lblServiceItemGrpCode = new JLabel();
	        lkpServiceItemGrpCode = new YCPLookupField();
	        pnlBuffer = new JPanel();
	        pnlSupplyDemandCompContr = new JPanel();
	        lblASTforConsumed = new JLabel();
	        lkplASTforConsumed = new YCPLookupField();
	        lblSTforCreated = new JLabel();
	        lkplSTforCreated = new YCPLookupField();
	        lblASTforCreared = new JLabel();
	        lkpASTforCreared = new YCPLookupField();
	        lblAllocDT = new JLabel();
	        lkpDTforConsumed = new YCPLookupField();
	        lkpAllocSupplyType = new YCPLookupField();
	        lkpAllocDemandType = new YCPLookupField();
	        lblAllocST = new JLabel();
	        lblDTforConsumed = new JLabel();
	        jPanel1 = new JPanel();

	        setLayout(new GridBagLayout());

	        // The same 800 by 250 is given as both preferred and maximum size, so a parent layout
	        // that reads maximum size will not stretch the form past its preferred size.
	        setPreferredSize(new Dimension(800, 250));
	        setMaximumSize(new Dimension(800, 250));
	        pnlWorkOrderAllocationConsiderations.setLayout(new GridBagLayout());

	        plnServiceItemGroupCodeContr.setLayout(new GridBagLayout());

	        // Etched borders frame the service item group box and the grid box as two separate
	        // groups.
	        plnServiceItemGroupCodeContr.setBorder(new EtchedBorder());
	        lpnContainer.setLayout(new GridBagLayout());

	        // Label text comes from getString with a resource key, so the displayed wording is
	        // kept outside this class.
	        lblServiceItemGrpCode.setText(getString("Service_Item_Group_Code"));
	        GridBagConstraints gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        // Labels get a 5 pixel margin on every side, while their lookups use a left inset of 0
	        // so each lookup sits directly beside its label.
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        lpnContainer.add(lblServiceItemGrpCode, gridBagConstraints);

	        lkpServiceItemGrpCode.setUseGenericSearch(true);
	        // The xml: name binds the lookup to the ServiceItemGroupCode attribute of
	        // WorkOrderAllocCons, and the list named below supplies its choices as CommonCode
	        // elements matched on CodeValue and shown with CodeShortDescription.
	        lkpServiceItemGrpCode.setName("xml:/WorkOrderAllocCons@ServiceItemGroupCode");
	        lkpServiceItemGrpCode.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        lkpServiceItemGrpCode.putClientProperty("YFCXMLBinding.associatedLabel", lblServiceItemGrpCode);
	        lkpServiceItemGrpCode.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
	        lkpServiceItemGrpCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
	        lkpServiceItemGrpCode.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/ServiceItemGroups@CommonCode");
	        lkpServiceItemGrpCode.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        // Weight 1 on the lookup column lets it take all extra width in lpnContainer while the
	        // label column keeps its preferred width.
	        gridBagConstraints.weightx = 1.0D;
	        lpnContainer.add(lkpServiceItemGrpCode, gridBagConstraints);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        plnServiceItemGroupCodeContr.add(lpnContainer, gridBagConstraints);

	        // With gridx and gridy left at RELATIVE, pnlBuffer is placed right after lpnContainer
	        // on the same row; both have weight 1, so extra width is shared evenly between them
	        // and the lookup does not span the whole row.
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        plnServiceItemGroupCodeContr.add(pnlBuffer, gridBagConstraints);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        // Insets of 17 on left and right indent the service item group box from the form
	        // edges; the grid box below uses the same side insets so the two line up.
	        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
	        pnlWorkOrderAllocationConsiderations.add(plnServiceItemGroupCodeContr, gridBagConstraints);

	        // The grid filled below: row 0 holds the consumed demand type and created supply type,
	        // row 1 the allocation demand and supply types, row 2 the actual supply types for
	        // consumed and created; columns 0 and 2 hold labels, columns 1 and 3 lookups.
	        pnlSupplyDemandCompContr.setLayout(new GridBagLayout());

	        pnlSupplyDemandCompContr.setBorder(new EtchedBorder());
	        lblASTforConsumed.setText(getString("Actual_Supply_Type_For_Consumed"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 2;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblASTforConsumed, gridBagConstraints);

	        lkplASTforConsumed.setUseGenericSearch(true);
	        lkplASTforConsumed.setName("xml:/WorkOrderAllocCons@ActualSupplyTypeConsumed");
	        // Marked mandatory here, but the detail behaviour sets this flag to false, hides the
	        // lookup and removes it from the panel, and does the same for lkpASTforCreared.
	        lkplASTforConsumed.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        lkplASTforConsumed.putClientProperty("YFCXMLBinding.associatedLabel", lblASTforConsumed);
	        lkplASTforConsumed.putClientProperty("YFCXMLBinding.codeAttribute", "SupplyType");
	        lkplASTforConsumed.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        // Both actual supply type lookups draw from OnHandSupplyTypes, while the created and
	        // allocation supply type lookups draw from NonOnHandSupplyTypes.
	        lkplASTforConsumed.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/OnHandSupplyTypes@InventorySupplyType");
	        lkplASTforConsumed.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 2;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        // Each lookup cell in columns 1 and 3 carries weight 1, so the two lookup columns
	        // share spare width equally and the label columns stay at preferred width.
	        gridBagConstraints.weightx = 1.0D;
	        pnlSupplyDemandCompContr.add(lkplASTforConsumed, gridBagConstraints);

	        lblSTforCreated.setText(getString("Supply_Type_For_Created"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 2;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblSTforCreated, gridBagConstraints);

	        lkplSTforCreated.setUseGenericSearch(true);
	        lkplSTforCreated.setName("xml:/WorkOrderAllocCons@SupplyTypeForCreated");
	        lkplSTforCreated.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        lkplSTforCreated.putClientProperty("YFCXMLBinding.associatedLabel", lblSTforCreated);
	        lkplSTforCreated.putClientProperty("YFCXMLBinding.codeAttribute", "SupplyType");
	        lkplSTforCreated.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        lkplSTforCreated.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/NonOnHandSupplyTypes@InventorySupplyType");
	        lkplSTforCreated.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 3;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        pnlSupplyDemandCompContr.add(lkplSTforCreated, gridBagConstraints);

	        lblASTforCreared.setText(getString("Actual_Supply_Type_For_Created"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 2;
	        gridBagConstraints.gridy = 2;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblASTforCreared, gridBagConstraints);

	        lkpASTforCreared.setUseGenericSearch(true);
	        lkpASTforCreared.setName("xml:/WorkOrderAllocCons@ActualSupplyTypeCreated");
	        lkpASTforCreared.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        lkpASTforCreared.putClientProperty("YFCXMLBinding.associatedLabel", lblASTforCreared);
	        lkpASTforCreared.putClientProperty("YFCXMLBinding.codeAttribute", "SupplyType");
	        lkpASTforCreared.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        lkpASTforCreared.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/OnHandSupplyTypes@InventorySupplyType");
	        lkpASTforCreared.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 3;
	        gridBagConstraints.gridy = 2;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        gridBagConstraints.weightx = 1.0D;
	        pnlSupplyDemandCompContr.add(lkpASTforCreared, gridBagConstraints);

	        lblAllocDT.setText(getString("Demand_Type_For_Allocated"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblAllocDT, gridBagConstraints);

	        lkpDTforConsumed.setUseGenericSearch(true);
	        lkpDTforConsumed.setName("xml:/WorkOrderAllocCons@DemandTypeForConsumed");
	        lkpDTforConsumed.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        lkpDTforConsumed.putClientProperty("YFCXMLBinding.associatedLabel", lblDTforConsumed);
	        lkpDTforConsumed.putClientProperty("YFCXMLBinding.codeAttribute", "DemandType");
	        lkpDTforConsumed.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        // Consumed demand types come from NotPromisedDemandTypes and allocation demand types
	        // from PromisedDemandTypes; both match on DemandType and show Description.
	        lkpDTforConsumed.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/NotPromisedDemandTypes@InventoryDemandType");
	        lkpDTforConsumed.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        gridBagConstraints.weightx = 1.0D;
	        // Placed at column 1 of row 0, beside lblDTforConsumed, which is added at the very
	        // end; position comes from gridx and gridy, not from the order of add calls.
	        pnlSupplyDemandCompContr.add(lkpDTforConsumed, gridBagConstraints);

	        lkpAllocSupplyType.setUseGenericSearch(true);
	        lkpAllocSupplyType.setName("xml:/WorkOrderAllocCons@AllocationSupplyTypeForCreated");
	        lkpAllocSupplyType.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        // The label is lblAllocST, placed later at column 2 of row 1, directly left of this
	        // lookup in column 3.
	        lkpAllocSupplyType.putClientProperty("YFCXMLBinding.associatedLabel", lblAllocST);
	        lkpAllocSupplyType.putClientProperty("YFCXMLBinding.codeAttribute", "SupplyType");
	        lkpAllocSupplyType.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        lkpAllocSupplyType.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/NonOnHandSupplyTypes@InventorySupplyType");
	        lkpAllocSupplyType.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 3;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        gridBagConstraints.weightx = 1.0D;
	        pnlSupplyDemandCompContr.add(lkpAllocSupplyType, gridBagConstraints);

	        lkpAllocDemandType.setUseGenericSearch(true);
	        lkpAllocDemandType.setName("xml:/WorkOrderAllocCons@AllocationDemandTypeForConsumed");
	        lkpAllocDemandType.putClientProperty("YFCXMLBinding.isMandatory", "true");
	        // lblAllocDT, added earlier at column 0 of row 1, is the label for this lookup in
	        // column 1 of the same row.
	        lkpAllocDemandType.putClientProperty("YFCXMLBinding.associatedLabel", lblAllocDT);
	        lkpAllocDemandType.putClientProperty("YFCXMLBinding.codeAttribute", "DemandType");
	        lkpAllocDemandType.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
	        lkpAllocDemandType.putClientProperty("YFCXMLBinding.listName", "xml:/WorkOrderAllocCons/MasterData/PromisedDemandTypes@InventoryDemandType");
	        lkpAllocDemandType.setMasterField(true);
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 1;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
	        gridBagConstraints.weightx = 1.0D;
	        pnlSupplyDemandCompContr.add(lkpAllocDemandType, gridBagConstraints);

	        lblAllocST.setText(getString("Supply_Type_For_Allocated"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 2;
	        gridBagConstraints.gridy = 1;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblAllocST, gridBagConstraints);

	        lblDTforConsumed.setText(getString("Demand_Type_For_Consumed"));
	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 0;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	        pnlSupplyDemandCompContr.add(lblDTforConsumed, gridBagConstraints);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 1;
	        // gridheight 6 makes the grid box span rows 1 to 6 of the outer panel, so the filler
	        // panel goes in row 7 below it.
	        gridBagConstraints.gridheight = 6;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.insets = new Insets(0, 17, 5, 17);
	        gridBagConstraints.weightx = 1.0D;
	        pnlWorkOrderAllocationConsiderations.add(pnlSupplyDemandCompContr, gridBagConstraints);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.gridx = 0;
	        gridBagConstraints.gridy = 7;
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        // The filler is the only child of the outer panel with vertical weight, so it takes
	        // all spare height and keeps both boxes at the top.
	        gridBagConstraints.weighty = 1.0D;
	        pnlWorkOrderAllocationConsiderations.add(jPanel1, gridBagConstraints);

	        gridBagConstraints = new GridBagConstraints();
	        gridBagConstraints.fill = GridBagConstraints.BOTH;
	        gridBagConstraints.weightx = 1.0D;
	        gridBagConstraints.weighty = 1.0D;
	        // The outer panel is added with both weights 1 and fill BOTH, so it takes all the
	        // space the form is given.
	        add(pnlWorkOrderAllocationConsiderations, gridBagConstraints);
	    }
	}
