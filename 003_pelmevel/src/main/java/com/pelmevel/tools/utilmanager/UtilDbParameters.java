/*
 * Shows a modal login dialog that collects a user ID and a password and reports which button
 * closed it. The constructor builds a grid-bag form, positions the dialog relative to the screen
 * size and packs it. A caller then runs showDialog, which blocks until the OK handler, the Cancel
 * handler or the window-close handler hides the dialog. It returns the code those handlers left in
 * btnPressed: 0 for OK and 2 for Cancel or close. The caller reads the typed values afterwards
 * through getUserid and getPassword.
 */
package com.pelmevel.tools.utilmanager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;

/**
 * This dialog is to collect database parameters from the user
 * Contains two text fieds UserId and Password
 */
public class UtilDbParameters extends javax.swing.JDialog
{
    /** Creates new form UtilDbParameters
        @param parent           Main frame of the class
        @param modal            modality of the dialog
     */
    public UtilDbParameters(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();

        // Placement runs after initComponents and before pack; pack changes only the size, so the
        // computed top-left corner stays put.
        myInit();

        pack();
    }

    /**
     * Initializations required throughout the module
     */
    private void myInit()
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension d = tk.getScreenSize();
        int screenHeight = d.height;
        int screenWidth = d.width;
        // On a 1920x1080 screen this gives x = 960 - 240 = 720 and y = 540 - 135 = 405, so the
        // corner sits slightly above and left of the screen centre.
        setLocation(screenWidth/2 - screenWidth/8, screenHeight/2 - screenHeight/8);
    }

    /**
     * Entry point to show the dialog
     */
    public int showDialog()
    {
        setEnabled(true);
        // For a modal dialog setVisible(true) blocks until a handler calls setVisible(false), so
        // the next line sees the code that handler stored.
        setVisible(true);
        // The code is copied before dispose so the return value does not depend on the window
        // still existing.
        int btnPress = btnPressed;
        dispose();
        return btnPress;
    }
    
  
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Layout: labels sit in column 0 at rows 1 and 2, the text fields start in column 1 of the
        // same rows and span three columns, and the button panel fills row 3 across four columns;
        // row 0 is unused.
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jPasswordField1 = new javax.swing.JPasswordField();
        jPanel1 = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        GridBagConstraints gridBagConstraints1;
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Tool Manager");
        // Closing the window through its frame is routed to closeDialog, which records the same
        // code as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        jLabel2.setText("User ID");
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 15;
        gridBagConstraints1.insets = new java.awt.Insets(2, 0, 0, 2);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Password");
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 15;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 2);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jLabel3, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 0, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        // With weightx 2.0 against the labels' 1.0, the fields receive twice the labels' share of
        // any extra width.
        gridBagConstraints1.weightx = 2.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jTextField1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 2.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jPasswordField1, gridBagConstraints1);

        // A one-row, two-column GridLayout gives OK and Cancel equal widths inside the panel.
        jPanel1.setLayout(new java.awt.GridLayout(1, 2));

        jPanel1.setPreferredSize(new java.awt.Dimension(175, 30));
        jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        btnOk.setText("OK");
        btnOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOkActionPerformed(evt);
            }
        });

        jPanel1.add(btnOk);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        jPanel1.add(btnCancel);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.insets = new java.awt.Insets(11, 24, 0, 24);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(jPanel1, gridBagConstraints1);

    }//GEN-END:initComponents

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_btnCancelActionPerformed
        // Code 2 means cancelled; hiding the dialog releases the blocked showDialog call.
        btnPressed = 2;
        setVisible(false);
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_btnOkActionPerformed
        // Code 0 means accepted; UtilManagerMain only keeps the credentials when it receives 0.
        btnPressed = 0;
        setVisible(false);
    }//GEN-LAST:event_btnOkActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)
    {//GEN-FIRST:event_closeDialog
        // A window close is reported exactly like Cancel.
        btnPressed = 2;
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    public String getUserid()
    {
        return jTextField1.getText();
    }

    public String getPassword()
    {
        // Returns the password as a plain String built from the field's contents.
        return jPasswordField1.getText();
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        // Constructs the dialog with a fresh owner frame and enables it, but does not call
        // showDialog.
        new UtilDbParameters(new javax.swing.JFrame(), true).setEnabled(true);
    }

    /**
     * Starts at 0, the OK code; each handler overwrites it before hiding the dialog.
     */
    private int btnPressed = 0;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JPasswordField jPasswordField1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton btnOk;
    private javax.swing.JButton btnCancel;
    // End of variables declaration//GEN-END:variables
    
}
