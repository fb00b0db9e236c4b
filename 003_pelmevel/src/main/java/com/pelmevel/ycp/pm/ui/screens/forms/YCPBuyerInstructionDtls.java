/*
 * Lays out a Swing detail panel for one buyer instruction, with a mandatory type lookup, a
 * mandatory sequence number and a wrapping text area. The field values are bound by name and
 * client properties. Each field's name is an XML path under BuyerInstruction, and its client
 * properties declare the data type, the mandatory flag and the label used by the YFCXMLBinding
 * mechanism. init builds every component before it hands off to the base panel's init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class YCPBuyerInstructionDtls extends YFCPanel {

	public JLabel lblBuyerInstructionType;

	public JLabel lblBuyerSeqNo;

	public YCPLookupField lkpBuyerInstructionType;

	public JPanel pnlDetail;

	public JPanel pnlFiller;

	public JPanel pnlPrimaryInfo;

	public JScrollPane scrBuyerInstructionText;

	public JTextArea txtBuyerInstructionText;

	public JTextField txtBuyerSeqNo;

	/**
	 * Builds the component tree before super.init, so the base init runs on a panel whose named,
	 * bound fields already exist.
	 */
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/** This method is called from within the init() method to initialize the form. */
	private void initComponents() {

		this.pnlDetail = new JPanel();
		this.pnlPrimaryInfo = new JPanel();
		this.lblBuyerInstructionType = new JLabel();
		this.lkpBuyerInstructionType = new YCPLookupField();
		this.scrBuyerInstructionText = new JScrollPane();
		this.txtBuyerInstructionText = new JTextArea();
		this.lblBuyerSeqNo = new JLabel();
		this.txtBuyerSeqNo = new JTextField();
		this.pnlFiller = new JPanel();

		setLayout(new GridBagLayout());

		// The outer panel's minimum and preferred sizes are the same, 444 by 400, so it asks for a
		// fixed size.
		setMinimumSize(new Dimension(444, 400));
		setPreferredSize(new Dimension(444, 400));
		this.pnlDetail.setLayout(new GridBagLayout());

		this.pnlDetail.setMinimumSize(new Dimension(410, 260));
		this.pnlDetail.setPreferredSize(new Dimension(410, 260));
		this.pnlPrimaryInfo.setLayout(new GridBagLayout());

		this.pnlPrimaryInfo.setBorder(new EtchedBorder());
		this.pnlPrimaryInfo.setMinimumSize(new Dimension(400, 170));
		// The minimum height of 170 is below the preferred 270, so the box can shrink vertically
		// when space is tight.
		this.pnlPrimaryInfo.setPreferredSize(new Dimension(400, 270));
		this.lblBuyerInstructionType.setText(getString("Buyer_Instruction_Type"));
		// The grid inside pnlPrimaryInfo has three rows: row 0 holds the type label and lookup,
		// row 1 the sequence label and field, and row 2 the text area spanning both columns.
		// Position comes from gridy, not from the order of the add calls.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		this.pnlPrimaryInfo.add(this.lblBuyerInstructionType, gridBagConstraints);

		// The lookup always uses a combo box, and its create and search templates fill
		// OrganizationCode from the @OrganizationCode dynamic attribute, limiting codes to
		// CodeType BUYER_INSTR_TYPE.
		this.lkpBuyerInstructionType.setAlwaysUseCombobox(true);
		this.lkpBuyerInstructionType.setCreateNewActionId("YCPPM592A05");
		this.lkpBuyerInstructionType.setCreateNewFormId("YCPPM048");
		this.lkpBuyerInstructionType.setLookupCreateElement("<CreateElement>\n\t<StaticAttributes CodeType=\"BUYER_INSTR_TYPE\" /> \t\t                      \n\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
		this.lkpBuyerInstructionType.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes CodeType=\"BUYER_INSTR_TYPE\" SystemDefinedCode=\"N\"/>\n\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
		this.lkpBuyerInstructionType.setName("xml:/BuyerInstruction/@BuyerInstructionType");
		this.lkpBuyerInstructionType.putClientProperty("YFCXMLBinding.associatedLabel", this.lblBuyerInstructionType);
		// Each entry in the combo stores CodeValue as the bound value and shows
		// CodeShortDescription, and the list is taken from the BuyerInstructionTypes CommonCode
		// path in the same document.
		this.lkpBuyerInstructionType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		this.lkpBuyerInstructionType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		this.lkpBuyerInstructionType.putClientProperty("YFCXMLBinding.listName", "xml:/BuyerInstruction/MasterData/BuyerInstructionTypes@CommonCode");
		this.lkpBuyerInstructionType.putClientProperty("YFCXMLBinding.isMandatory", "true");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// weightx 1.0 gives column 1 all the extra width, so the lookup and sequence field widen
		// while the labels in column 0 keep their natural width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.pnlPrimaryInfo.add(this.lkpBuyerInstructionType, gridBagConstraints);

		this.scrBuyerInstructionText.setBorder(new TitledBorder(getString("Text")));
		// The minimum width of 29 is larger than the preferred width of 10. The area still
		// stretches, because it spans both columns with fill BOTH.
		this.scrBuyerInstructionText.setMinimumSize(new Dimension(29, 100));
		this.scrBuyerInstructionText.setPreferredSize(new Dimension(10, 100));
		// Wraps at word boundaries, so long instructions grow downward inside the scroll pane
		// instead of scrolling sideways; the data type caps the text at 4000.
		this.txtBuyerInstructionText.setLineWrap(true);
		this.txtBuyerInstructionText.setWrapStyleWord(true);
		this.txtBuyerInstructionText.setName("xml:/BuyerInstruction/@BuyerInstructionText");
		this.txtBuyerInstructionText.putClientProperty("YFCXMLBinding.dataType", "Text-4000");
		this.scrBuyerInstructionText.setViewportView(this.txtBuyerInstructionText);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		this.pnlPrimaryInfo.add(this.scrBuyerInstructionText, gridBagConstraints);

		this.lblBuyerSeqNo.setText(getString("Sequence_No"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		this.pnlPrimaryInfo.add(this.lblBuyerSeqNo, gridBagConstraints);

		this.txtBuyerSeqNo.setName("xml:/BuyerInstruction@BuyerSeqNo");
		this.txtBuyerSeqNo.putClientProperty("YFCXMLBinding.dataType", "Count");
		this.txtBuyerSeqNo.putClientProperty("YFCXMLBinding.associatedLabel", this.lblBuyerSeqNo);
		this.txtBuyerSeqNo.putClientProperty("YFCXMLBinding.isMandatory", "true");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Fills only horizontally, so the single-line sequence field keeps its natural height in
		// its row.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.pnlPrimaryInfo.add(this.txtBuyerSeqNo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		this.pnlDetail.add(this.pnlPrimaryInfo, gridBagConstraints);

		this.pnlFiller.setLayout(new GridBagLayout());

		// The filler sits under pnlPrimaryInfo with weighty 1.0 and soaks up all spare vertical
		// space, which pins the primary info box to the top of pnlDetail.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.pnlDetail.add(this.pnlFiller, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The 17-pixel insets on every side put a margin between pnlDetail and the outer panel
		// edge, and weighty 1.0 lets pnlDetail take the panel's full height.
		gridBagConstraints.insets = new Insets(17, 17, 17, 17);
		add(this.pnlDetail, gridBagConstraints);

	}
}
