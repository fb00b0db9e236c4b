/*
 * Holds one tabbed pane that fills the panel inside a 17-pixel margin, with two empty
 * GridBagLayout panels as its tabs. init first builds the pane with blank tab titles, then sets
 * each tab's localized title and icon by index, and only then calls the superclass init.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class YCPQuestionsContainer extends YFCPanel {
    public JTabbedPane tbpQuestions;
    public JPanel pnlAddressQuestions;
    public JPanel pnlPermitQuestions;




    @Override
    public void init (Object obj){
        initComponents();
        // Indexes 0 and 1 follow the order of the addTab calls in initComponents, so reordering
        // those calls swaps which title and icon each panel gets.
        tbpQuestions.setTitleAt(0, getString("Address_Questions"));
        tbpQuestions.setIconAt(0, getIcon("com/pelmevel/ycp/ui/icons/additionalquestions.gif"));
        tbpQuestions.setTitleAt(1, getString("Permit_Questions"));
        tbpQuestions.setIconAt(1, getIcon("com/pelmevel/ycp/ui/icons/permitquestions.gif"));
        super.init(obj);
    }

    private void initComponents()
    {
        tbpQuestions = new JTabbedPane();
        pnlAddressQuestions = new JPanel();
        pnlPermitQuestions = new JPanel();

        setLayout(new GridBagLayout());

        pnlAddressQuestions.setLayout(new GridBagLayout());
        tbpQuestions.addTab("", pnlAddressQuestions);

        pnlPermitQuestions.setLayout(new GridBagLayout());
        tbpQuestions.addTab("", pnlPermitQuestions);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(17, 17, 17, 17);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(tbpQuestions, gridBagConstraints1);

    }
}
