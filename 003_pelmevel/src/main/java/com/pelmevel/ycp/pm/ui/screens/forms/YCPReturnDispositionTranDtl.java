/*
 * Builds a return disposition editing form: a bordered details grid sits above an empty panel that
 * stretches. The grid pairs labels with text fields for the disposition code and description, a
 * product class lookup, and two checkboxes. Each input is named with an XML path under
 * ReturnDisposition. init creates and places every component before calling the superclass init
 * with ctx. The outer panel holds the details grid in row 0 and pnlDispTran in row 1. Only row 1
 * has vertical weight, so the details keep their height while the lower area grows.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * The screen used user to create or edit Return Disposition - Transaction details
 * 
 * 
 */
public class YCPReturnDispositionTranDtl extends YFCPanel {

	
	/**
	 * Component creation must come before super.init(ctx), because until initComponents runs every
	 * component field is still null.
	 */
	public void init(Object ctx)
	{
		initComponents();
		super.init(ctx);
	}
	
    private void initComponents() {
        pnlReturnDisposition = new JPanel();
        pnlReturnDispositionDetails = new JPanel();
        lblDispositionCode = new JLabel();
        lblDispositionDescription = new JLabel();
        txtDispositionCode = new JTextField();
        txtDispositionDescription = new JTextField();
        lkpProductClass = new YCPLookupField();
        lblProductClass = new JLabel();
        ckhIsDamaged = new JCheckBox();
        pnlInnerFiller = new JPanel();
        ckhIsFinalDisposition = new JCheckBox();
        pnlDispTran = new JPanel();
        pnlReturnDispTran = new JPanel();

        setLayout(new GridBagLayout());

        // 450 by 450 is only the preferred size; the actual size follows the parent container.
        setPreferredSize(new Dimension(450, 450));
        pnlReturnDisposition.setLayout(new GridBagLayout());

        pnlReturnDispositionDetails.setLayout(new GridBagLayout());

        pnlReturnDispositionDetails.setBorder(new EtchedBorder());
        lblDispositionCode.setText(getString("Receiving_Disposition"));
        // This constraint leaves gridx and gridy at RELATIVE. Because it is the first component
        // added to the details panel, the label lands in cell (0,0).
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlReturnDispositionDetails.add(lblDispositionCode, gridBagConstraints1);

        lblDispositionDescription.setText(getString("Short_Disposition_Description"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlReturnDispositionDetails.add(lblDispositionDescription, gridBagConstraints1);

        txtDispositionCode.setName("xml:/ReturnDisposition@DispositionCode");
        // The code field is the only input in this form marked mandatory, and it is linked to
        // lblDispositionCode as its associated label. Its gridx and gridy stay RELATIVE, so
        // GridBagLayout places it after the previously added component rather than at a fixed
        // cell. It spans two columns.
        txtDispositionCode.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtDispositionCode.putClientProperty("YFCXMLBinding.dataType", "Text-24");
        txtDispositionCode.putClientProperty("YFCXMLBinding.associatedLabel", lblDispositionCode);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlReturnDispositionDetails.add(txtDispositionCode, gridBagConstraints1);

        txtDispositionDescription.setName("xml:/ReturnDisposition@Description");
        txtDispositionDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        gridBagConstraints1 = new GridBagConstraints();
        // At column 1 of row 1 and spanning two columns, the description field covers columns 1
        // and 2 beside its label at column 0.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlReturnDispositionDetails.add(txtDispositionDescription, gridBagConstraints1);

        // The lookup is set up for both searching and creating. Search uses action and form
        // YCPPM024, while create uses action YCPPM024A01 and form YCPPM048. Generic search is
        // enabled.
        lkpProductClass.setToolTipText(getString("Product_Class"));
		lkpProductClass.setCreateNewActionId("YCPPM024A01");
		lkpProductClass.setSearchActionId("YCPPM024");
		lkpProductClass.setUseGenericSearch(true);
		lkpProductClass.setName("xml:/ReturnDisposition@ProductClass");
		// Choices come from the listName path under ReturnDisposition/MasterData, with CodeValue
		// as the code attribute and CodeShortDescription as the description attribute.
		lkpProductClass.putClientProperty("YFCXMLBinding.listName", "xml:/ReturnDisposition/MasterData/ProductClasss@CommonCode");
		lkpProductClass.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
		lkpProductClass.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
		lkpProductClass.putClientProperty("YFCXMLBinding.associatedLabel", lblProductClass);
		lkpProductClass.putClientProperty("YFCXMLBinding.dataType", "Text-40");
		// The search and create elements carry identical static attributes: CodeType
		// PRODUCT_CLASS, the Meant flags and SystemDefinedCode N. Both also take OrganizationCode
		// from the dynamic placeholder. Editing one element without the other would make search
		// and create use different criteria.
		lkpProductClass.setLookupSearchElement("<SearchElement>\n" +
		"\t<StaticAttributes CodeType=\"PRODUCT_CLASS\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n" +
		"\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n" +
		"</SearchElement>\n");
		lkpProductClass.setLookupCreateElement("<CreateElement>\n" +
		"\t<StaticAttributes CodeType=\"PRODUCT_CLASS\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n" +
		"\t<DynamicAttributes OrganizationCode=\"@OrganizationCode\"/>\n" +
		"</CreateElement>\n");
		lkpProductClass.setSearchFormId("YCPPM024");
		lkpProductClass.setCreateNewFormId("YCPPM048");
                 gridBagConstraints1 = new GridBagConstraints();
        // Row 2 follows the same pattern as rows 0 and 1: label in column 0, and the lookup
        // spanning columns 1 and 2 with weightx 1. The lookup is added before its label, which
        // works because both have explicit cells.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1;
		gridBagConstraints1.insets = new Insets(5,5,5,5);
		pnlReturnDispositionDetails.add(lkpProductClass,gridBagConstraints1);

        lblProductClass.setText(getString("Product_Class"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5,5,5,0);
        pnlReturnDispositionDetails.add(lblProductClass, gridBagConstraints1);

        // Checkbox row 3 holds Is_Damaged in column 0, Is_Final_Disposition in column 1 and
        // pnlInnerFiller in column 2.
        ckhIsDamaged.setText(getString("Is_Damaged"));
        ckhIsDamaged.setName("xml:/ReturnDisposition@IsDamaged");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlReturnDispositionDetails.add(ckhIsDamaged, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // The filler's weightx of 1.0 pushes leftover width in this row into column 2, so the two
        // checkboxes stay at the left.
        gridBagConstraints1.weightx = 1.0;
        pnlReturnDispositionDetails.add(pnlInnerFiller, gridBagConstraints1);

        ckhIsFinalDisposition.setText(getString("Is_Final_Disposition"));
        ckhIsFinalDisposition.setName("xml:/ReturnDisposition@IsFinalDisposition");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        // No fill is set here, so this checkbox keeps its preferred size within its cell instead
        // of stretching like the components next to it.
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlReturnDispositionDetails.add(ckhIsFinalDisposition, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        // The details panel is the first child of pnlReturnDisposition, so its RELATIVE position
        // resolves to row 0. Its weighty stays 0, so it keeps its preferred height.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 17, 5, 17);
        pnlReturnDisposition.add(pnlReturnDispositionDetails, gridBagConstraints1);

        pnlDispTran.setLayout(new GridBagLayout());

        pnlReturnDispTran.setLayout(new GridBagLayout());
        // pnlReturnDispTran is left empty here. With weightx and weighty both 1.0, it fills all of
        // pnlDispTran.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlDispTran.add(pnlReturnDispTran, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Row 1 has weighty 1.0, so it takes all surplus height of pnlReturnDisposition. Its
        // 17-pixel left, right and bottom insets match the details panel's side margins.
        gridBagConstraints1.insets = new Insets(0, 17, 17, 17);
        pnlReturnDisposition.add(pnlDispTran, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        // pnlReturnDisposition is the only child of this panel and fills it in both directions.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlReturnDisposition, gridBagConstraints1);
    }
	
	
	public JPanel pnlInnerFiller;
	public JPanel pnlDispTran;
	public JPanel pnlReturnDispTran;
    public JLabel lblDispositionCode;
    public JTextField txtDispositionCode;
    public JLabel lblDispositionDescription;
    public JTextField txtDispositionDescription;
    public YCPLookupField lkpProductClass;
    public JLabel lblProductClass;
    public JCheckBox ckhIsDamaged;
    public JCheckBox ckhIsFinalDisposition;
    public JPanel pnlReturnDispositionDetails;
    public JPanel pnlReturnDisposition;
}
