/*
 * Shows an order's dynamic questions in an editable panel and posts the answers back as a
 * changeOrder request. The element given to init feeds start, which builds the question controls
 * from it and makes their current answers the panel model. Pressing Save runs doSave, which wraps
 * the model's answers in an AnswerSet under an Order and posts it through invokeAPI. init must run
 * before start, and start before any save, because each step reads fields the previous one set.
 * The ModificationAllowedFlag read in start decides whether the panel is read-only or saves with
 * an override.
 */
package com.pelmevel.omp.exui.ui.screens;

import com.pelmevel.ycp.sharedui.questionseditor.YCPQuestionEditorUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class OMPOrderQuestions extends YFCXUIPanel
{

    /**
     * Set by init and read by start, getAnswerSetElement and invokeAPI; it supplies both the
     * questions and the order, answer-set and question-type attributes.
     */
    YFCElement inputRootElement = null;
    YFCPanel questionsInnerPanel = null;
    /**
     * Created in start; its current answers element becomes the panel model that
     * getAnswerSetElement reads on save.
     */
    YCPQuestionEditorUtils questionUtils = null;
    /**
     * True only when start sees ModificationAllowedFlag "O"; doSave then adds Override="Y" to the
     * Order element.
     */
    boolean passOverrideFlag = false;
    
     /** Creates new form OMPOrderQuestions */
    public OMPOrderQuestions()
    {
        // Must run first, because initInnerPanel needs the panels that initComponents creates.
        initComponents();
        initInnerPanel(pnlQuestionsMain, pnlQuestionsTitle, getString("Questions"));
    }

    public void init(Object obj)
    {
        super.init(obj);

        // The cast assumes callers pass a YFCElement; any other type throws ClassCastException
        // here.
        inputRootElement = (YFCElement) obj;
    }

    private void loadDynamicQuestionsPanel(YFCElement questionsElem)
    {
        // Builds the question controls into pnlDynamicQuestions; each call replaces the previous
        // instance.
        questionUtils = new YCPQuestionEditorUtils(questionsElem, pnlDynamicQuestions);
    }

    public void start()
    {
        super.start();

        // Must precede setModel, which reads the questionUtils created here.
        loadDynamicQuestionsPanel(inputRootElement);

        setModel(questionUtils.getCurrentAnswersElement());

        if (null != inputRootElement)
        {
            String modificationAllowedFlag = inputRootElement.getAttribute("ModificationAllowedFlag");

            // "N" makes the panel read-only and "O" keeps it editable with an override; any other
            // value, including a missing attribute, leaves it editable without one.
            if (YFCObject.equals("N", modificationAllowedFlag))
            {
                btnSave.setVisible(false);
                disableAllFields(pnlDynamicQuestions);
            }
            else if (YFCObject.equals("O", modificationAllowedFlag))
            {
                 // changes are saved with the override flag set
                 passOverrideFlag = true;
            }
        }
        
        btnSave.setForeground(UIManager.getColor("InnerPanel.titleForeground"));
    }

    private void doSave()
    {
        // While the inherited hasError reports an error, nothing is built or posted.
        if (!hasError())
        {
            YFCDocument orderDoc = YFCDocument.createDocument("Order");
            YFCElement orderElem = orderDoc.getDocumentElement();
            
            // The order key reuses PrimaryTableRefKey, the same value getAnswerSetElement copies
            // onto the AnswerSet.
            orderElem.setAttribute("OrderHeaderKey", inputRootElement.getAttribute("PrimaryTableRefKey"));

            if (passOverrideFlag){
                orderElem.setAttribute("Override", "Y");
            }
            
            YFCElement shipToAnswerSets = orderElem.createChild("AnswerSets");
            YFCElement answerSetElem = getAnswerSetElement();

            if (null != answerSetElem)
            {
                shipToAnswerSets.importNode(answerSetElem);
            }

            // A non-null reply counts as success and locks the panel the same way start does for
            // "N"; on a null reply the controls stay editable, so Save can be pressed again.
            YFCDocument returnDoc = invokeAPI("changeOrder", orderDoc);
            if (returnDoc != null)
            {
                btnSave.setVisible(false);
                disableAllFields(pnlDynamicQuestions);
            }
        }
    }

    private YFCElement getAnswerSetElement()
    {
        // The AnswerSet is built in its own document and later imported into the Order document by
        // doSave.
        YFCDocument answerSetDoc = YFCDocument.createDocument("AnswerSet");
        YFCElement answerSetElem = answerSetDoc.getDocumentElement();

        if (null != inputRootElement)
        {
            answerSetElem.setAttribute("QuestionType", inputRootElement.getAttribute("QuestionType"));
            answerSetElem.setAttribute("AnswerSetTranKey", inputRootElement.getAttribute("AnswerSetTranKey"));
            answerSetElem.setAttribute("PrimaryTableName", inputRootElement.getAttribute("PrimaryTableName"));
            answerSetElem.setAttribute("PrimaryTableRefKey", inputRootElement.getAttribute("PrimaryTableRefKey"));
            answerSetElem.setAttribute("PersonInfoKey", inputRootElement.getAttribute("PersonInfoKey"));
        }

        YFCElement answerListElem = answerSetElem.createChild("Answers");
        // Every qualifying model child becomes an Answer here, and the list is marked Reset="Y".
        answerListElem.setAttribute("Reset", "Y");
        for (Iterator i = (Iterator) getModel().getChildren(); i.hasNext();)
        {
            YFCElement singleQuestionElem = (YFCElement) i.next();
            String questionID = singleQuestionElem.getAttribute("QuestionID");

            // Children without a QuestionID are skipped; for example, three children where one has
            // an empty QuestionID give two Answer elements. An empty Answer is still sent as an
            // empty AnswerValue.
            if (!YFCObject.isVoid(questionID))
            {
                YFCElement singleAnswerElem = answerListElem.createChild("Answer");
                singleAnswerElem.setAttribute("QuestionID", questionID);
                singleAnswerElem.setAttribute("AnswerValue", singleQuestionElem.getAttribute("Answer"));
            }

        }

        return answerSetElem;
    }

    /**
     * Walks the tree depth-first; every JComponent is also a Container, so even a matched control
     * such as a JComboBox has its own children visited.
     */
    private void disableAllFields(Container comp)
    {
        Component comps[] = comp.getComponents();

        JComponent oneComp = null;
        for (int i = 0; i < comps.length; i++)
        {
            if (isEditableControl( comps[i]  ) )
            {
                oneComp = (JComponent) comps[i];
                setEnabledComp(oneComp, false);
            }

            if (comps[i] instanceof Container)
            {
                disableAllFields((Container) comps[i]);
            }
        }
    }

    private boolean isEditableControl(Component comp)
    {
        boolean isEditable = false;
        
        // Other components, such as buttons or labels, are left unchanged by disableAllFields.
        if ( comp instanceof JTextField ||
                     comp instanceof JComboBox ||
                     comp instanceof JCheckBox ||
                     comp instanceof JRadioButton ||
                     comp instanceof JTextArea )
        {
            isEditable = true;
        }
        
        return isEditable;
    }
    
    private void setEnabledComp(Component comp, boolean enable)
    {

        // Text fields are made read-only instead of disabled, so their text can still be selected
        // and copied; JTextArea and the other controls take the setEnabled branch.
        if (comp instanceof JTextField)
        {
            ((JTextField) comp).setEditable(enable);
        }
        else
        {
            comp.setEnabled(enable);
        }

    }

// This method invokes the API

    private YFCDocument invokeAPI(String sAction, YFCDocument inDoc)
    {

        // For "changeOrder" this gives "om/questions/detail/changeOrder".
        String sPath = "om/questions/detail/" + sAction;
        sPath.trim();

        String postUrl = getBaseUrl() + getActionUrl();

        // The comparisons are exact, so only "ADDRESS" and "PERMIT" add a fixed
        // CurrentDetailViewID parameter; any other type, including different case, posts to the
        // bare URL.
        String questionType = inputRootElement.getAttribute("QuestionType");
        if (YFCCommon.equals(questionType, "ADDRESS"))
        {
            postUrl = getBaseUrl() + getActionUrl() + "?CurrentDetailViewID=YOME0001";
        }
        if (YFCCommon.equals(questionType, "PERMIT"))
        {
            postUrl = getBaseUrl() + getActionUrl() + "?CurrentDetailViewID=YOME0002";
        }
        return post(postUrl, sPath, inDoc);

    }


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout: a scroll pane holds pnlScrollMain, with the questions panel in row 0
        // and a filler in row 1 whose weighty of 1 takes the spare height and keeps the questions
        // at the top.
        scpMain = new javax.swing.JScrollPane();
        pnlScrollMain = new javax.swing.JPanel();
        pnlQuestionsMain = new javax.swing.JPanel();
        pnlQuestionsTitle = new javax.swing.JPanel();
        toolbQuestionsBar = new javax.swing.JToolBar();
        btnSave = new javax.swing.JButton();
        pnlQuestionsContainer = new javax.swing.JPanel();
        pnlDynamicQuestions = new javax.swing.JPanel();
        pnlQuestionsFiller = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlScrollMain.setLayout(new java.awt.GridBagLayout());

        pnlQuestionsMain.setLayout(new java.awt.BorderLayout());

        pnlQuestionsTitle.setLayout(new java.awt.BorderLayout());

        btnSave.setText(getString("Save_Mnemonic"));
        // Save is wired through btnSaveActionPerformed to doSave.
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        toolbQuestionsBar.add(btnSave);

        pnlQuestionsTitle.add(toolbQuestionsBar, java.awt.BorderLayout.EAST);

        pnlQuestionsMain.add(pnlQuestionsTitle, java.awt.BorderLayout.NORTH);

        pnlQuestionsContainer.setLayout(new java.awt.GridBagLayout());

        pnlDynamicQuestions.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // pnlDynamicQuestions fills its container in both directions and is where
        // YCPQuestionEditorUtils places the question controls.
        pnlQuestionsContainer.add(pnlDynamicQuestions, gridBagConstraints);

        pnlQuestionsMain.add(pnlQuestionsContainer, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlScrollMain.add(pnlQuestionsMain, gridBagConstraints);

        pnlQuestionsFiller.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlScrollMain.add(pnlQuestionsFiller, gridBagConstraints);

        scpMain.setViewportView(pnlScrollMain);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(scpMain, gridBagConstraints1);

    }// </editor-fold>//GEN-END:initComponents

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        doSave();
    }//GEN-LAST:event_btnSaveActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JButton btnSave;
    /**
     * pnlDynamicQuestions is the container that questionUtils fills and that disableAllFields
     * walks.
     */
    public javax.swing.JPanel pnlDynamicQuestions;
    public javax.swing.JPanel pnlQuestionsContainer;
    public javax.swing.JPanel pnlQuestionsFiller;
    public javax.swing.JPanel pnlQuestionsMain;
    public javax.swing.JPanel pnlQuestionsTitle;
    public javax.swing.JPanel pnlScrollMain;
    public javax.swing.JScrollPane scpMain;
    public javax.swing.JToolBar toolbQuestionsBar;
    // End of variables declaration//GEN-END:variables

}
