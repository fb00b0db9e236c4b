/*
 * Acts as the main window of a tools manager: it offers File, Tools and Help menus and hosts
 * internal frames in a desktop pane. The constructor runs initComponents to build the menus, then
 * myInit. myInit sizes the frame from the screen, loads a UtilManagerProperties object (asking the
 * user if it is not initialized), shows the frame, and then collects database credentials with the
 * modal UtilDbParameters dialog. The credentials are stored in that properties object. The
 * Property Editor menu keeps a single YPropertyEditor internal frame, creating it or restoring and
 * raising it. Exit and window close both end the JVM.
 */
package com.pelmevel.tools.utilmanager;

import com.pelmevel.tools.util.YAbout;
import com.pelmevel.tools.ypropeditor.YPropertyEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 *  Main window of the tools manager
 */
public class UtilManagerMain extends javax.swing.JFrame
{
    private String sInputDir = null;
    private String sVssFile = null;
    private String sCurrentDbFile = null;
    
    /**
     * sUser, sPassword and sConnectString are the pieces scriptExecution joins into its command
     * line.
     */
    private String sURL = null;
    private String sUser = null;
    private String sPassword = null;
    private String sSchema = null;
    private String sConnectString = null;
    private String sTableScript = null;

    /** Constructor, paints the components
     */
    public UtilManagerMain()
    {
        // initComponents must run first, because myInit uses jDesktopPane1 and getPassword may
        // disable mnuItemDbVerify.
        initComponents();
        myInit();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        mnuitmProperties = new javax.swing.JMenuItem();
        mnuitmExit = new javax.swing.JMenuItem();
        mnuTools = new javax.swing.JMenu();
        mnuItemDbVerify = new javax.swing.JMenuItem();
        mnuItemPropEditor = new javax.swing.JMenuItem();
        mnuHelp = new javax.swing.JMenu();
        mnuAbout = new javax.swing.JMenuItem();
        jDesktopPane1 = new javax.swing.JDesktopPane();

        mnuFile.setMnemonic('F');
        mnuFile.setText("File");
        mnuitmProperties.setMnemonic('P');
        mnuitmProperties.setText("Properties");
        mnuitmProperties.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuitmPropertiesActionPerformed(evt);
            }
        });

        mnuFile.add(mnuitmProperties);

        mnuitmExit.setMnemonic('E');
        mnuitmExit.setText("Exit");
        mnuitmExit.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuitmExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuitmExit);

        jMenuBar1.add(mnuFile);

        mnuTools.setMnemonic('T');
        mnuTools.setLabel("Tools");
        mnuItemDbVerify.setMnemonic('D');
        mnuItemDbVerify.setText("Database Verification");
        mnuItemDbVerify.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuItemDbVerifyActionPerformed(evt);
            }
        });

        mnuTools.add(mnuItemDbVerify);

        mnuItemPropEditor.setMnemonic('P');
        mnuItemPropEditor.setText("Property Editor");
        mnuItemPropEditor.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuItemPropEditorActionPerformed(evt);
            }
        });

        mnuTools.add(mnuItemPropEditor);

        jMenuBar1.add(mnuTools);

        mnuHelp.setMnemonic('H');
        mnuHelp.setText("Help");
        mnuAbout.setMnemonic('A');
        mnuAbout.setText("About");
        mnuAbout.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                mnuAboutActionPerformed(evt);
            }
        });

        mnuHelp.add(mnuAbout);

        jMenuBar1.add(mnuHelp);

        GridBagConstraints gridBagConstraints1;
        getContentPane().setLayout(new java.awt.GridBagLayout());

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                exitForm(evt);
            }
        });

        // The desktop pane is added here with default constraints, but myInit later installs it as
        // the whole content pane instead.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        getContentPane().add(jDesktopPane1, gridBagConstraints1);

        setJMenuBar(jMenuBar1);

    }//GEN-END:initComponents

     //Runs the given SQL script through sqlplus
     private void scriptExecution(String sExeFile)
     {
      Object[] options = { "OK"};

      // For user "u", password "p", connect string "db" and file "a.sql" the command becomes
      // "sqlplus u/p@db @a.sql".
      String sCommand = "sqlplus " + sUser + "/" + sPassword
                        + "@" + sConnectString
                        + " @" + sExeFile ;

      String errMess = " - Error executing command \n" + sCommand;

       try
       {
       // exec starts the process and returns at once; nothing waits for it or reads its output, so
       // only failures to start it reach the warning dialog.
       Runtime.getRuntime().exec(sCommand);
       }
       catch (Exception e)
       {
       JOptionPane.showOptionDialog(this,errMess + e.getMessage(),
                tTitle,JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0] );
       }

     }
   
    //Responsible for Selecting the particular file from JFilechooser dialog
      private String filesChooser(String sCurDir)
      {
      JFileChooser chooser = null;
      Object[] options = {"OK"};
      int returnVal = 0;
      String errMess = "Error occurred :\n";
      File InputFile = null;
       try
       {
        chooser = new JFileChooser();

        // With a null directory the chooser keeps its default starting directory.
        if(sCurDir != null)
	   chooser.setCurrentDirectory(new File(sCurDir));

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle("Choose the file that contain names of all VSS XML files");

        // showOpenDialog blocks until the user closes the chooser; only APPROVE_OPTION sets
        // InputFile.
        returnVal = chooser.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION)
           InputFile = chooser.getSelectedFile();

       }
       catch(Exception e)
       {
             JOptionPane.showOptionDialog(this,errMess + e.getMessage(),
                tTitle,JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0] );
       }
         // Only the bare file name is returned, without its directory.
         return InputFile.getName();
      }

    private void mnuitmPropertiesActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            // tp was created by getProperties during construction; any failure while editing is
            // printed and the frame stays open.
            tp.initFromUser(this);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void mnuItemPropEditorActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Only one editor is kept: a new one is built only if none exists yet or the previous one
        // was closed.
        if( ypr == null || ypr.isClosed() )
        {
            ypr = new YPropertyEditor();
            ypr.setVisible(true);
            jDesktopPane1.add( ypr );
            try
            {
                // A vetoed selection is ignored; the editor is still shown, just not focused.
                ypr.setSelected(true);
            }
            catch(java.beans.PropertyVetoException ex)
            {}
            // The desktop pane is set as content pane again and its outline drag mode repeated, so
            // a moved internal frame is drawn as an outline while dragging.
            setContentPane( jDesktopPane1);
            jDesktopPane1.putClientProperty("JDesktopPane.dragMode", "outline");
        }
        else
        {
            // A minimized editor is restored first, so toFront raises a visible frame instead of
            // an icon.
            if ( ypr.isIcon() )
            {
                try
                {
                    ypr.setIcon( false );
                }
                catch(java.beans.PropertyVetoException ex)
                {}
            }
            ypr.toFront();
        }
    }

    private void mnuItemDbVerifyActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    private void mnuAboutActionPerformed(java.awt.event.ActionEvent evt)
    {

        (new YAbout(this, true)).show();

    }

    private void mnuitmExitActionPerformed(java.awt.event.ActionEvent evt)
    {
        // exitForm ignores its event argument, so null is passed.
        exitForm(null);
        
    }

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt)
    {
        System.exit(0);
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
        // On a 1920x1080 screen the frame is placed at (240, 135) with size 1440x810, which leaves
        // equal margins on every side.
        setLocation(screenWidth/8, screenHeight/8);
        setSize(screenWidth*3/4, screenHeight*3/4);
        setIconImage(tk.getImage(getClass().getResource("/com/pelmevel/tools/utilmanager/small_logo.gif")));

        // Properties are loaded before the frame is visible, so a first-run properties dialog
        // appears with a hidden owner.
        getProperties();

        setTitle(tTitle);
        setContentPane( jDesktopPane1 );

        jDesktopPane1.putClientProperty("JDesktopPane.dragMode", "outline");

        // The frame is shown before getPassword so the modal credentials dialog opens over a
        // visible window.
        setVisible(true);
        getPassword();
    }

    /** To authenticate the user for modifying the database */
    private void getPassword()
    {
        UtilDbParameters dbp = new UtilDbParameters(this, true);
        int selection = dbp.showDialog();
        // 0 is the OK code from UtilDbParameters; Cancel or close returns 2 and clears both
        // credentials.
        if (selection == 0)
        {
            appUserid = dbp.getUserid();
            appPassword = dbp.getPassword();
        }
        else
        {
            appUserid = null;
            appPassword = null;
        }
        // Only the cancel path yields null; pressing OK with an empty field gives an empty string,
        // so the verification menu stays enabled.
        if( appUserid == null)
        {
            mnuItemDbVerify.setEnabled(false);
        }
        // Both values are written under these two keys whether or not the user cancelled.
        tp.setProperty("Database USER", appUserid);
        tp.setProperty("Database PASSWORD", appPassword);
        
    }

    /** Gets the properties from the file. If a property
        file does not exists, code will automatically
        display the properties dialog and accept property informations
     */
    private void getProperties()
    {
        try
        {
            tp = new UtilManagerProperties();
            tp.loadProperties();
            // When the loaded properties are not initialized, the properties dialog is opened so
            // the user can supply them.
            if( !tp.isInitialized() )
            {
                tp.initFromUser(this);
            }

        }
        catch(Exception ex)
        {ex.printStackTrace();}
        
    }

    /**
     * Static, so the credentials are shared by every instance of this class.
     */
    private static String appPassword = "";
    private static String appUserid = "";
    private UtilManagerProperties tp = null;
    /**
     * The same title is used for the frame and for the warning dialogs.
     */
    private final String tTitle = "Yantra 5x Tools Manager";
    private YPropertyEditor ypr = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JMenuBar jMenuBar1;
    public javax.swing.JMenu mnuFile;
    public javax.swing.JMenuItem mnuitmProperties;
    public javax.swing.JMenuItem mnuitmExit;
    public javax.swing.JMenu mnuTools;
    public javax.swing.JMenuItem mnuItemDbVerify;
    public javax.swing.JMenuItem mnuItemPropEditor;
    public javax.swing.JMenu mnuHelp;
    public javax.swing.JMenuItem mnuAbout;
    public javax.swing.JDesktopPane jDesktopPane1;
    // End of variables declaration//GEN-END:variables

}
