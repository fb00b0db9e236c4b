/*
 * Builds a Swing panel for editing a common code's value and short description. Each text field is
 * bound through its component name to an XML path and is marked mandatory with data type Text-100.
 * init builds the components before calling super.init, and when the element already has a
 * CommonCodeKey it makes the code field read-only. The layout nests two GridBagLayouts: an etched
 * inner panel holds the labelled fields and a right-hand filler, and an outer filler below the
 * inner panel takes the spare height.
 */
package com.pelmevel.ycp.bct.ui.screens.forms;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class YCPBarCodeTypesDtl extends YFCPanel {
    
	public JLabel lblDescription;
    public JPanel pnlBarCodeTypes;
    public JTextField txtDescription;
    public JLabel lblBarCodeType;
    public JTextField txtBarCodeType;
    public JPanel pnlFiller;
    public JPanel pnlBarCodeTypeFiller;
    
    public void init(Object obj) {
        
        // Runs before super.init, so the named, bound components already exist when the base init
        // runs.
        initComponents();
		super.init(obj);
		YFCElement oModelElem = (YFCElement)obj;
		
		// For an existing key, focus is requested for the description, but the unconditional
		// request below then runs for the code field in either case.
		if(oModelElem.hasAttribute("CommonCodeKey")) {

			txtBarCodeType.setEditable(false);
			txtDescription.requestDefaultFocus();

		}
		
		txtBarCodeType.requestDefaultFocus();

    }
        
    private void initComponents() {
		pnlBarCodeTypes = new JPanel();
		lblBarCodeType = new JLabel();
		txtBarCodeType = new JTextField();
		lblDescription = new JLabel();
		txtDescription = new JTextField();
		pnlBarCodeTypeFiller = new JPanel();
		pnlFiller = new JPanel();
	
		setLayout(new GridBagLayout());
	
		setBorder(new EtchedBorder());
		setPreferredSize(new Dimension(500, 200));
		setMinimumSize(new Dimension(230, 50));
		pnlBarCodeTypes.setLayout(new GridBagLayout());
	
		pnlBarCodeTypes.setBorder(new EtchedBorder());
		pnlBarCodeTypes.setEnabled(false);
		lblBarCodeType.setText(getString("Bar_Code_Type"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlBarCodeTypes.add(lblBarCodeType, gridBagConstraints);
	
		// The component name carries the binding path, here the CodeValue attribute of the
		// CommonCode root.
		txtBarCodeType.setName("xml:/CommonCode@CodeValue");
		txtBarCodeType.putClientProperty("YFCXMLBinding.isMandatory", "true");
		txtBarCodeType.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		txtBarCodeType.putClientProperty("YFCXMLBinding.associatedLabel", lblBarCodeType);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// ipadx 100 and weightx 2.0 widen the code field and give it a share of any spare width in
		// the inner panel.
		gridBagConstraints.ipadx = 100;
		gridBagConstraints.weightx = 2.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		pnlBarCodeTypes.add(txtBarCodeType, gridBagConstraints);
	
		lblDescription.setText(getString("Description"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		pnlBarCodeTypes.add(lblDescription, gridBagConstraints);
	
		txtDescription.setName("xml:/CommonCode@CodeShortDescription");
		txtDescription.putClientProperty("YFCXMLBinding.isMandatory", "true");
		txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
		txtDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblDescription);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// With gridwidth 2 the description field spans columns 1 and 2 of the inner grid.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlBarCodeTypes.add(txtDescription, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Weight 10 against the code field's 2 gives this filler five sixths of the spare
		// horizontal space.
		gridBagConstraints.weightx = 10.0;
		pnlBarCodeTypes.add(pnlBarCodeTypeFiller, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		add(pnlBarCodeTypes, gridBagConstraints);
	
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// weighty 20 and weightx 1 let this filler absorb the extra outer space below the inner
		// panel, whose constraints carry no weight.
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 20.0;
		add(pnlFiller, gridBagConstraints);

    }
}
