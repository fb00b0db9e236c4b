package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.ycp.ui.screens.util.YCPDefaultTreeCellRendererForAttribute;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Tree behavior for the question hierarchy of one question type. Tree nodes are YFCElements, and
 * action names are returned per node and bound to handlers in getEventHandlers.
 */
public class YCPQuestionTreeBehavior extends YCPTreeBehavior{

    //Calling Form
    YCPTree myForm;

    //Constants
    public static final int MAX_LEVEL = 3;

    //Form IDs
    public static String QUESTION_FORM = "YCP999";
    public static String QUESTION_GROUP_FORM  = "YCP1000";

    //Question root information
    private String questionType;
    private String questionTypeDescription;

    /**
     * creates the default tree form behavior
     */
    public YCPQuestionTreeBehavior(){
        super();
        // This sets the default question type. Its code becomes a key in the icon map and is sent
        // with every new question and with the preview request.
        setQuestionType("PERMIT", "Permit_Questions");
    }

    /**
     * Sets up the global myForm reference and prepares the tree model
     */
    public void setDefaults(){
        //Set up the global myForm reference to this behavior's form
        myForm = (YCPTree)getForm();

        // Before the tree is shown, the root gets its localized description, and the model is
        // reshaped by transformXML.
        YFCElement treeModel = getTreeModelDocument().getDocumentElement();
        treeModel.setAttribute("QuestionTypeDescription", getString(getQuestionTypeDescription()) );
        transformXML(treeModel);
    }

    /**
     * returns the questionType
     * @return String
     */
    public String getQuestionType(){
        return this.questionType;
    }

    /**
     * returns the questionTypeDescription
     * @return String
     */
    public String getQuestionTypeDescription(){
        return this.questionTypeDescription;
    }

    /**
     * Use this method to set the question type
     * @param type String
     * @param desc String
     */
    public void setQuestionType(String type, String desc){
        this.questionType = type;
        this.questionTypeDescription = desc;
    }

    /**
     * This is an abstract method of the inherited YCPTreeBehavior class. It is used for setting up the
     * text and icon associated with xml element nodes. Xml elements are matched with nodes
     * in the tree of this form and a TreeCellRenderer object is created to display the icon and
     * label.
     * @return Map
     */
    public Map getTreeRendererNodeMap(){

        //Map output
        Map outputMap = new HashMap();

        Map attrMap = new HashMap();
        // The keys in this map are attribute values, not element names. Y and N match IsGroup, the
        // question type code matches QuestionType, and IMPACT or NO_IMPACT match HasImpact. A
        // question type code equal to one of these keys would replace that icon.
        attrMap.put("Y", getForm().getIcon("/com/pelmevel/ycm/ui/icons/category.gif"));
        attrMap.put("N", getForm().getIcon("/com/pelmevel/ycp/ui/icons/help.gif"));

        attrMap.put(getQuestionType(), getForm().getIcon("/com/pelmevel/ycp/ui/icons/menuhierarchy.gif"));
        attrMap.put("IMPACT", getForm().getIcon("/com/pelmevel/ycp/ui/icons/answerImpact.gif"));
        attrMap.put("NO_IMPACT", getForm().getIcon("/com/pelmevel/ycp/ui/icons/answerOption.gif"));

        //Add an entry for Question
        outputMap.put("Question", new YCPDefaultTreeCellRendererForAttribute.NodeDescriptor("QuestionText",false,"QuestionID","IsGroup",attrMap));
        //Add an entry for QuestionType
        outputMap.put("QuestionType", new YCPDefaultTreeCellRendererForAttribute.NodeDescriptor("QuestionTypeDescription",false,"QuestionTypeDescription","QuestionType",attrMap));
        //Add another entry for AnswerOption
        outputMap.put("AnswerOption", new YCPDefaultTreeCellRendererForAttribute.NodeDescriptor("Description",false,"AnswerOptionValue","HasImpact",attrMap));

        return outputMap;
    }

    /**
     * This is an abstract method of the inherited YCPTreeBehavior class. It is used for setting up the
     * text and icon associated with xml element nodes. Xml elements are matched with nodes
     * in the tree of this form and a TreeCellRenderer object is created to display the icon and
     * label.
     * @return TreeCellRenderer
     */
    public TreeCellRenderer getTreeCellRenderer(Map inMap){

        // Every node element named in inMap is drawn by this single renderer.
        YCPDefaultTreeCellRendererForAttribute treeRenderer = new YCPDefaultTreeCellRendererForAttribute(inMap);
        return (TreeCellRenderer)treeRenderer;
    }

    /**
     * This is an abstract inherited method. It returns a list of actions corresponding to the element in the tree
     * that is selected. It is called by the static getPopupMenuActions method of YCPTreeBehavior class
     * to populate a popup menu when one of the tree nodes is clicked.
     * @return String[]
     */
    public String[] getActionsForTreeElement(YFCElement treeNodeElement){
        // This one-element array only gives toArray its element type. With exactly one action, the
        // array itself is filled and returned.
        String actions[] = {""};

        if(treeNodeElement == null){
            return null;
        }

        ArrayList actionList = new ArrayList();

        String name = treeNodeElement.getNodeName();

        // The level is the number of ancestors, so direct children of the root are level 1.
        int level = calculateLevel(treeNodeElement);

        int sequence = treeNodeElement.getIntAttribute("SequenceNo");

        if("QuestionType".equals(name)){
          actionList.add("createQuestionGroup");
          actionList.add("createQuestion");
        }

        if("Question".equals(name)){
          if(treeNodeElement.getBooleanAttribute("IsGroup")){
              actionList.add("createQuestion");
              actionList.add("modify");
          } else{
              actionList.add("modify");
          }
          actionList.add("delete");

          ArrayList otherActions = getOtherActions(treeNodeElement, "QuestionKey");

          if(otherActions != null){
              actionList.addAll(otherActions);
          }
        }

        if("AnswerOption".equals(name)){
          // New questions can be nested under answer options only down to MAX_LEVEL ancestors.
          if(level <= MAX_LEVEL){
              String answerType = treeNodeElement.getParentElement().getAttribute("DisplayControlType");

              // Free-text answers never take child questions. A checkbox takes them only under its
              // Y option.
              if(!"TEXT_BOX".equals(answerType) && !"CHECKBOX".equals(answerType) && !"TEXT_AREA".equals(answerType)){
                  actionList.add("createQuestion");
                } else if("CHECKBOX".equals(answerType) && "Y".equals(treeNodeElement.getAttribute("AnswerOptionValue"))){
                  actionList.add("createQuestion");
                }

              if("TEXT_BOX".equals(answerType) && ("INTEGER".equals(treeNodeElement.getAttribute("AnswerOptionValue")) || "DECIMAL".equals(treeNodeElement.getAttribute("AnswerOptionValue"))) ){
                  actionList.add("createQuestion");
              }
          }

          // An N answer loses every create action gathered so far. The impact and move actions
          // below are still added after this clear.
          if("N".equals(treeNodeElement.getAttribute("AnswerOptionValue"))){
              actionList.clear();
          }

          // Impact eligibility is checked separately from nesting. It depends on the display
          // control type and data type of the parent question.
          String impactAction = answerImpactAction(treeNodeElement);
          if(impactAction != null){
              actionList.add(impactAction);
          }


          ArrayList otherActions = getOtherActions(treeNodeElement, "AnswerOptionKey");

          if(otherActions != null){
              actionList.addAll(otherActions);
          }
        }

        for(int i = 0; i < actionList.size(); i++){
        }

        // The caller receives null rather than an empty array when no action applies.
        if(actionList.size() == 0){
            return null;
        }

        // The actions are sorted alphabetically, so the menu order does not depend on the order in
        // which they were added.
        Collections.sort(actionList);
        return (String[])actionList.toArray(actions);
    }


    /**
     * returns the moveUp and moveDown actions for an element that has siblings
     *
     */
    private ArrayList getOtherActions(YFCElement element, String keyAttribute) {

        ArrayList actions = null;

        // Answer options of a BOOLEAN question are never reordered, so null is returned and no
        // move actions are offered.
        if("AnswerOption".equals(element.getNodeName())
           && "BOOLEAN".equals(element.getParentElement().getAttribute("DataType")) ) {
            return actions;
        }

        // An only child gets no move actions and the result stays null.
        if(hasSiblings(element) ) {

            actions = new ArrayList();

            String key = element.getAttribute(keyAttribute);
            int sequence = element.getIntAttribute( "SequenceNo" );

            int highest = 0;
            int lowest = Integer.MAX_VALUE;

            YFCElement parent = element.getParentElement();
            Iterator i = parent.getChildren();

            while( i.hasNext() ) {

                YFCElement child = (YFCElement)i.next();

                String childKey = child.getAttribute(keyAttribute);

                // The element itself is recognised by its key attribute, not by identity, so
                // siblings that share its key are skipped too.
                if( childKey.equals(key))
                    continue;

                int childSequence = child.getIntAttribute( "SequenceNo" );

                if(childSequence > highest)
                    highest = childSequence;

                if(childSequence < lowest)
                    lowest = childSequence;
            }

            // Example: sibling sequences 1, 2, 3 with the element at 1 give lowest 2, so only
            // moveDown is offered. An element whose sequence equals a sibling's counts as middle
            // and gets both actions.
            if( sequence < lowest ) { //we are at the lowest
                actions.add( "moveDown" );
            }
            else if(sequence > highest) {//we are at the highest
                actions.add( "moveUp" );
            }
            else {//we are at the middle
                actions.add( "moveDown" );
                actions.add( "moveUp" );
            }
        }

        return actions;
    }


  private boolean hasSiblings(YFCElement element) {

      // Only element siblings count, so text nodes do not make an element movable.
      if( element.getPreviousSiblingElement() == null && element.getNextSiblingElement() == null ) {
          return false;
      }

      return true;

  }

    /**
     * calculates the level of the current treeElement
     * @param treeElement YFCElement
     * @return int
     */
    private int calculateLevel(YFCElement treeElement){
      int level = 0; YFCElement parent = null;
      // Example: with root, then Question, then AnswerOption, the AnswerOption is at level 2.
      while(treeElement.getParentElement() != null){
        level++;
        treeElement = treeElement.getParentElement();
      }
      return level;
    }

    /**
     * replaces any element below the node with name containing List by its child nodes,
     * sets the answer option attributes and sorts by sequence
     * @param node YFCElement
     */
    private void transformXML(YFCElement node){

        // The order of the steps below matters. List wrappers must go first so that an
        // AnswerOption's parent is its Question, which the icon and description step reads.
        // Sorting comes last because unwrapping appends nodes at the end.
        if(node == null) return ;

        //Remove List type elements. These were just for grouping and are not needed anymore.
        removeListElements(node);

        //Set icons on nodes
        setIconsForImpact(node);

        //Sort by sequence
        sortBySequence(node);
    }

    /**
     * Sorts all children below the current node by sequence number
     * @param node YFCElement
     */
    private void sortBySequence(YFCElement node){

        if(!node.hasChildNodes())
           return;

        String []sequence = {"SequenceNo"};
        // Children are reordered numerically by SequenceNo at every depth. This is what makes the
        // sibling order match the sequence that the move actions swap.
        node.sortNumericChildren(sequence);
        Iterator i = node.getChildren();
        while(i.hasNext()){
          YFCElement child = (YFCElement)i.next();
          sortBySequence(child);
        }
    }

    /**
     * Sets the highest sequence number of the node's children as MaxSequenceNo on the node
     * @param node YFCElement
     */
    private void setMaxSequence(YFCElement node){

        // With no children the value stays -1, so the next question created under the node gets
        // SequenceNo 0.
        int max = -1;
        Iterator i = node.getChildren();
        while(i.hasNext()){
            YFCElement child = (YFCElement)i.next();

            int sequence = child.getIntAttribute("SequenceNo");
            if(sequence > max){
              max = sequence;
            }
        }
        node.setIntAttribute("MaxSequenceNo", max);
    }

    /**
     * changes icon for an answer option that has an impact
     * @param node YFCElement
     */
    private void setIconsForImpact(YFCElement node){
        // Children are handled before the node itself, so nested answer options are marked as
        // well.
        if(node.hasChildNodes()){
            Iterator i = node.getChildren();
            while(i.hasNext()){
                YFCElement child = (YFCElement)i.next();
                setIconsForImpact(child);
            }
        }

        if("AnswerOption".equals(node.getNodeName())){
          // Descriptions are set on all options of the parent question. This runs once for each
          // option, and each run rewrites the same values.
          checkForAnswerImpact(node);

          //Answer Option Description
          provideAnswerOptionDescriptions(node.getParentElement());
        }
    }

    /**
     * removes List elements and replaces with children nodes
     * @param node YFCElement
     */
    private void removeListElements(YFCElement node){

        Iterator i = node.getChildren();
        while(i.hasNext()){
            YFCElement child = (YFCElement)i.next();
            String childName = child.getNodeName();

            // Nested wrappers are flattened first, so only real nodes are moved up.
            if(child.hasChildNodes()){
                removeListElements(child);
            }

            if(childName.indexOf("List") != -1){
                //change node
                Iterator j = child.getChildren();
                while(j.hasNext()){
                  YFCElement nodeToChange = (YFCElement)j.next();
                  // The children of a wrapper whose name contains List are moved under the node,
                  // at the end. The wrapper is then dropped.
                  node.appendChild(nodeToChange);
                }
                node.removeChild(child);
            }
        }
    }



    /**
     * marks the answer option as having no impact, which selects its icon
     * @param answerOption YFCElement
     */
    public void checkForAnswerImpact(YFCElement answerOption){
        // Every answer option gets NO_IMPACT, which selects the answerOption icon in the renderer
        // map.
        answerOption.setAttribute("HasImpact", "NO_IMPACT");
    }

    private String answerImpactAction(YFCElement answerOption){
      String answerType = answerOption.getParentElement().getAttribute("DisplayControlType");
      String dataType = answerOption.getParentElement().getAttribute("DataType");

      boolean canHaveImpact = false;

      // Impact can be set for dropdown and radio answers, for the Y option of a checkbox, and for
      // numeric text boxes. Any other control type returns null.
      if("DROPDOWN".equals(answerType) || "RADIO_BUTTON".equals(answerType)){
          canHaveImpact = true;
      } else if("CHECKBOX".equals(answerType)){
          if("Y".equals(answerOption.getAttribute("AnswerOptionValue"))){
          canHaveImpact = true;
          }
      } else if("TEXT_BOX".equals(answerType)){
          if("INTEGER".equals(dataType) ||"DECIMAL".equals(dataType)){
          canHaveImpact =true;
          }
      } else {
        canHaveImpact = false;
      }

      if(canHaveImpact){
          return getAnswerImpactActionString();
      } else{
      return null;
      }
    }

    public String getAnswerImpactActionString(){
      return "answerImpact";
    }

    /**
     * gets an array of persistent action strings
     * @return String[]
     */
    public String[] getPersistentTreeActions(){

        String []treeActions = {"preview"};
        return treeActions;
    }

    /**
     * checks for objects eligible to be dragged
     * @param treeElement YFCElement
     * @return boolean
     */
    public boolean nodeCanBeDragged(YFCElement treeElement){
        // Only plain questions with IsGroup N can be dragged. Groups, answer options and the root
        // cannot.
        if("Question".equals( treeElement.getNodeName() ) && "N".equals(treeElement.getAttribute("IsGroup"))) {
             return true;
        }
        return false;
    }

    /**
     * checks the node the object is dropped into if it qualifies for dropping
     * @param droppedElement YFCElement
     * @return boolean
     */
    public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y){
        TreePath targetPath = getTree().getPathForLocation(x, y);
        //nothing under the drop location
        if( targetPath == null ){
            return false;
        }
        YFCElement target = (YFCElement)targetPath.getLastPathComponent();
        // A drop onto the node's current parent is refused because nothing would change.
        if( target == droppedElement.getParentElement() ){
            return false;
        }

        int targetLevel = calculateLevel(target);
        int droppedElementLevel = calculateLevel(droppedElement);

        // A top-level node dropped at the top level may only go into a question group.
        if(targetLevel == droppedElementLevel && targetLevel == 1){ //the topmost level
            if("Question".equals(target.getNodeName()) && "Y".equals(target.getAttribute("IsGroup")) ){
                return true;
            }
        } else if(targetLevel <= MAX_LEVEL){

            if("Question".equals(target.getNodeName()) && "Y".equals(target.getAttribute("IsGroup"))){
                return true;
            } else if("QuestionType".equals(target.getNodeName())){
                return true;
            } else if("AnswerOption".equals(target.getNodeName())){
                // Answer-option targets follow the same control rules as createQuestion: radio
                // buttons, dropdowns and the Y option of a checkbox.
                String displayControlType = target.getParentElement().getAttribute("DisplayControlType");

                if("RADIO_BUTTON".equals(displayControlType) || "DROPDOWN".equals(displayControlType)){
                    return true;
                } else if("CHECKBOX".equals(displayControlType) && "Y".equals(target.getAttribute("AnswerOptionValue"))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Update the element being dragged. At a minimum set the ParentXXXKey attribute
     * and also set a new sequence number.
     * @returns YFCElement
     */
    public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement){
        String name = droppedIntoElement.getNodeName();
        if("AnswerOption".equals(name)){
            draggedElement.setAttribute("ParentAnswerOptionKey", droppedIntoElement.getAttribute("AnswerOptionKey"));
            // A question has at most one parent key set. The other key is cleared, and both are
            // cleared when the drop goes to the root.
            draggedElement.setAttribute("ParentQuestionKey", "");
        } else if("Question".equals(name)){
            draggedElement.setAttribute("ParentQuestionKey",droppedIntoElement.getAttribute("QuestionKey"));
            draggedElement.setAttribute("ParentAnswerOptionKey", "");
        } else{
            draggedElement.setAttribute("ParentQuestionKey", "");
            draggedElement.setAttribute("ParentAnswerOptionKey", "");
        }

        // The dragged node is appended after its new siblings. Example: children with 1, 4 and 2
        // give SequenceNo 5. With no children the value is 1.
        int newSequence = getHighestSequenceOfChildren(droppedIntoElement) + 1;
        draggedElement.setIntAttribute("SequenceNo", newSequence);
        // The new parent and sequence are saved to the backend right away.
        doMove(draggedElement);
        return draggedElement;
    }

    private int getHighestSequenceOfChildren(YFCElement node){
        // Starting at 0 means the first child gets 1 and negative sequences are ignored.
        int highest = 0;
        Iterator i = node.getChildren();
        while(i.hasNext()){
            YFCElement child = (YFCElement)i.next();
            int sequenceNo = child.getIntAttribute("SequenceNo");
            if(sequenceNo > highest){
                highest = sequenceNo;
            }
        }

        return highest;
    }

    /**
     * gets a list of all event handler
     * @return EventHandler[]
     */
    public EventHandler[] getEventHandlers(){

        return new EventHandler[] {
            //Tree Listeners
            new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked","mouse","mouseClicked"),
            new YFCBehavior.EventHandler("treGenericTree","treeExpansionPerformed", "treeExpansion","treeExpanded",true),
            new YFCBehavior.EventHandler("treGenericTree","treeWillExpandPerformed", "treeWillExpand","treeWillExpand"),

            //Action items
            new YFCBehavior.EventHandler("createQuestionGroup","createQuestionGroupActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("createQuestion","createQuestionActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("modify","modifyActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("moveUp","moveUpActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("moveDown","moveDownActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("answerImpact", "answerImpactActionPerformed", "action", "actionPerformed"),
            new YFCBehavior.EventHandler("preview","previewActionPerformed","action","actionPerformed"),
            new YFCBehavior.EventHandler("delete", "btnDeleteActionPerformed", "action", "actionPerformed")
        };
    }

    /**
     * handles the Answer Impact action item; does nothing here
     * @param e ActionEvent
     */
    public void answerImpactActionPerformed(ActionEvent e){
        return;
    }

    /**
     * sets up up how the tree preview is called
     * posts the preview document and show the preview dialog
     * @param e ActionEvent
     */
    public void previewActionPerformed(ActionEvent e){

        YFCDocument questionPreviewInputDoc = YFCDocument.createDocument("QuestionType");
        YFCElement questionPreviewInputElem = questionPreviewInputDoc.getDocumentElement();

        questionPreviewInputElem.setAttribute("QuestionType", getQuestionType());
        questionPreviewInputElem.setAttribute("QuestionTypeDescription", getString(getQuestionTypeDescription()));
        questionPreviewInputElem.setAttribute("CallingOrganizationCode", getCallingOrganizationCode());
        questionPreviewInputElem.setAttribute("ExternalAPIName", "getQuestionHierarchyWithAnswerSet");

        // The whole hierarchy is fetched through the exposed API. If the post returns null, no
        // dialog is shown.
        YFCDocument questionsPreviewDoc = getForm().getFrame().post("com.pelmevel.ycp.ui.backend.YSCPMasterData","getExposedAPI", questionPreviewInputDoc);

        if(null != questionsPreviewDoc){

            Map editorParams = new HashMap();
            editorParams.put("XMLInputRoot", questionsPreviewDoc.getDocumentElement());
            editorParams.put("ScreenTitle", getString("Question_Preview"));
            YFCPanel previewForm = getForm().getFrame().newForm("YCP00081" , editorParams);
            getForm().getFrame().showDialog(previewForm);
        }
    }

    /**
     * Creates a question action popup and sets up and attaches a YCP panel(form) holding question information.
     * Question will be a child of the selected one in the tree, full information is entered using the new
     * question form
     * @param e ActionEvent
     */
    public void createQuestionActionPerformed(ActionEvent e){
        YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
        // MaxSequenceNo is stored on the selected element first, because the new sequence is read
        // back from that attribute.
        setMaxSequence(selected);

        YFCDocument questionDoc = YFCDocument.createDocument("Question");
        YFCElement questionRoot = questionDoc.getDocumentElement();
        questionRoot.setIntAttribute("SequenceNo", selected.getIntAttribute("MaxSequenceNo") + 1);

        if("AnswerOption".equals(selected.getNodeName())){
          // A question created under the root gets no parent key.
          questionRoot.setAttribute("ParentAnswerOptionKey", selected.getAttribute("AnswerOptionKey"));
        } else if("Question".equals(selected.getNodeName())){
          questionRoot.setAttribute("ParentQuestionKey", selected.getAttribute("QuestionKey"));
        }

        questionRoot.setAttribute("OrganizationCode", getCallingOrganizationCode());
        questionRoot.setAttribute("QuestionType", getQuestionType());
        questionRoot.setAttribute("QuestionTypeDescription", getString(getQuestionTypeDescription()));

        YFCPanel form = getForm().getFrame().newForm(QUESTION_FORM, questionRoot);
        // These properties let handleChange or handleCreate find this behavior and the tree node
        // that the dialog was opened from.
        form.putClientProperty("UIChangeListener", this);
        form.putClientProperty("UIInputElem", selected);
        getForm().getFrame().showDialog(form);

    }

    /**
     * Creates a question group action popup and sets up and attaches a YCP panel(form) holding question information.
     * Question group will be a child of the selected one in the tree, full information is entered using the new
     * question form
     * @param e ActionEvent
     */
    public void createQuestionGroupActionPerformed(ActionEvent e){
        YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
        setMaxSequence(selected);

        YFCPanel form = null;

        if("QuestionType".equals(selected.getNodeName())){

            // Under the root a fresh, empty group is edited. Under any other node the selected
            // element itself is passed to the form.
            YFCDocument dummyDoc = YFCDocument.createDocument("Question");
            YFCElement dummyRoot = dummyDoc.getDocumentElement();
            dummyRoot.setAttribute("QuestionID", "");
            dummyRoot.setAttribute("QuestionText", "");

            dummyRoot.setIntAttribute("SequenceNo", selected.getIntAttribute("MaxSequenceNo") + 1);
            dummyRoot.setAttribute("OrganizationCode", getCallingOrganizationCode());
            dummyRoot.setAttribute("QuestionType", getQuestionType());
            dummyRoot.setAttribute("QuestionTypeDescription", getString(getQuestionTypeDescription()));

            form = getForm().getFrame().newForm(QUESTION_GROUP_FORM,  dummyRoot );

        } else {
            form = getForm().getFrame().newForm(QUESTION_GROUP_FORM,  selected );
        }
        form.putClientProperty("UIChangeListener", this);
        form.putClientProperty("UIInputElem", selected);
        getForm().getFrame().showDialog(form);
    }

    /**
     * diplays the selected node's form and populates it with the selected tree node's info
     * @param e ActionEvent
     */
    public void modifyActionPerformed(ActionEvent e){
        YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
        YFCPanel form = doModify(selected);

        if(form != null){
            form.putClientProperty("UIChangeListener", this);;
            form.putClientProperty("UIInputElem", selected);
            getForm().getFrame().showDialog(form);
        }
    }

    /**
     * prepares and returns the selected node's form and populates it with the selected tree node's info
     */
    public YFCPanel doModify(YFCElement selected){
        YFCPanel form = null;
        String key = null;

        if(selected == null){
            return form;
        }

        // This attribute is written onto the tree element itself, so it stays in the model.
        selected.setAttribute("CallingOrganizationCode", getCallingOrganizationCode() );
        // Only Question nodes open a form. Every other node returns null, and the callers then
        // show nothing.
        if("Question".equals(selected.getNodeName())){
            if("Y".equals(selected.getAttribute("IsGroup"))) {
              form = getForm().getFrame().newForm( QUESTION_GROUP_FORM,  selected );
            } else {
              form = getForm().getFrame().newForm( QUESTION_FORM,  selected );
            }
        }
        return form;
    }

    /**
     * moves selected tree node up one level
     * @param e ActionEvent
     */
    public void moveUpActionPerformed(ActionEvent e){

        YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
        TreePath path = myForm.treGenericTree.getSelectionPath();

        int sequence = selected.getIntAttribute("SequenceNo");
        // The selected node and its previous sibling swap sequence numbers. Without a previous
        // sibling, the sequence drops by one but not below 0.
        YFCElement swap = selected.getPreviousSiblingElement();
        int swapSeq = -1;

        if(swap != null){
            swapSeq = swap.getIntAttribute("SequenceNo");
            swap.setIntAttribute("SequenceNo", sequence);
        } else{
            swapSeq = sequence - 1;
            if( swapSeq < 1 ){
              swapSeq = 0;
            }
        }

        selected.setIntAttribute("SequenceNo", swapSeq);

        // Both nodes are saved, and doMove skips the null swap.
        doMove(selected);
        doMove(swap);

        // The node is moved in the model so the displayed order follows the new sequences; at
        // the top nothing moves.
        if(swap != null)
            selected.getParentElement().insertBefore(selected, swap);
        // The selection path captured before the move is restored on the tree.
        myForm.treGenericTree.setSelectionPath(path);
        setSelectedElement(selected);

    }

    /**
     * moves selected tree node down one level
     * @param e ActionEvent
     */
    public void moveDownActionPerformed(ActionEvent e){

        YFCElement selected = (YFCElement)getTree().getLastSelectedPathComponent();
        TreePath path = myForm.treGenericTree.getSelectionPath();

        // The selected node and its next sibling swap sequence numbers. Without a next sibling,
        // the sequence rises by one.
        YFCElement swap = selected.getNextSiblingElement();

        int sequence = selected.getIntAttribute("SequenceNo");
        int swapSeq = -1;

        if(swap != null){
            swapSeq = swap.getIntAttribute("SequenceNo");
            swap.setIntAttribute("SequenceNo", sequence);
        } else{
            swapSeq = sequence + 1;
        }
        selected.setIntAttribute("SequenceNo", swapSeq);

        doMove(swap);
        doMove(selected);

        // The former next sibling is placed before the selected node; at the end nothing moves.
        if(swap != null)
            selected.getParentElement().insertBefore(swap, selected);
        myForm.treGenericTree.setSelectionPath(path);
        setSelectedElement(selected);

    }

    /**
     * asks for confirmation before deleting the selected tree node and its children
     * @return boolean
     */
    @Override
    public boolean confirmDeleteAction(){
        String sMessageString = "Deleting_this_record_will_also_delete_all_child_records_are_you_sure_you_want_to_delete_it";
        return confirmDeleteAction( sMessageString);
    }

    /**
     * Creates the AnswerOptionList element under the passed down Question node. It will loop through
     * all children of the question node and import them into the newly created AnswerOptionList
     * @param question YFCElement
     */
    private void createAnswerOptionList(YFCElement question){

        YFCElement answerOptionList = question.createChild("AnswerOptionList");
        Iterator i = question.getChildren();

        while(i.hasNext()){
          YFCElement answerOption = (YFCElement)i.next();
          answerOptionList.importNode(answerOption);
        }
    }

    /**
     * posts a Modify operation for the element to save its new position
     *
     * @param selected
     */
    private void doMove( YFCElement selected ) {

      if( selected == null )
          return;

      String name = selected.getNodeName();

      YFCDocument modifyDoc = YFCDocument.createDocument();
      // A copy is posted, so removing children below does not touch the tree model.
      YFCElement root = modifyDoc.importNode(selected,true);

      root.setAttribute( "Operation", "Modify" );

      // Groups and answer options are sent without their subtree, so only the node's own
      // attributes are modified.
      if(("Question".equals(name) && root.getBooleanAttribute("IsGroup"))
         || "AnswerOption".equals(name) ) {//children are not sent along

          Iterator i = root.getChildren();
          while( i.hasNext() ) {
              YFCElement child = (YFCElement)i.next();
              root.removeChild(child);
          }
      }

      modifyDoc.appendChild(root);
      // The service path is built from the element name, for example
      // /yantra/entities/Question/manage.
      getForm().getFrame().post( "/yantra/entities/"+ name + "/manage", "", modifyDoc );

    }

    @Override
    public void handleCreate(YCPUIChangeEvent event) {
        // The new element is reshaped like the initial model before the base class adds it to the
        // tree.
        transformXML(event.getElement());

        super.handleCreate(event);
    }

    /**
     * Change the XML in the tree model with the changed element from
     * the form. The element to replace is the UIInputElem cached within the form.
     *
     * @param event YCPUIChangeEvent
     */
    public void handleChange(YCPUIChangeEvent event) {

        YFCPanel  sendingForm     = event.getForm();
        YFCElement changedElement  = event.getElement();

        //find the element from the tree model. If found would be UIInputElem attached to this form
        YFCElement originalElement = (YFCElement)sendingForm.getClientProperty("UIInputElem");

        // The form's cached element is replaced at the same position. The next sibling is
        // remembered before removal and used to put the new element back in place.
        if(originalElement != null){
            YFCElement parent = originalElement.getParentElement();
            boolean originalParent = true;
            YFCElement next = null;
            next = originalElement.getNextSiblingElement();
            parent.removeChild(originalElement);
            YFCElement imported = (YFCElement)parent.importNode(changedElement);
            // The cache is updated so that a later change from the same form replaces the new
            // element, not the detached one.
            sendingForm.putClientProperty("UIInputElem",imported);
            if(next != null){
              parent.insertBefore(imported, next);
            }
            transformXML(imported);
        }
    }

    /**
     * finds the element in the tree model whose attribute has the given value.
     * Uses recursion to iterate through entire tree.
     * @param node YFCElement
     * @param attributeName String
     * @param attributeValue String
     * @return YFCElement
     */
    private YFCElement findElement(YFCElement node, String attributeName, String attributeValue){

        if(node.hasAttribute(attributeName)){
            // The search is depth-first and pre-order, and the first match wins.
            if(attributeValue.equals(node.getAttribute(attributeName))){
                return node;
            }
        }

        Iterator i = node.getChildren();
        while(i.hasNext()){
            YFCElement child = (YFCElement)i.next();
            YFCElement possible = findElement(child, attributeName, attributeValue);

            if (possible != null){
                return possible;
            }
        }

        return null;
    }

    private void provideAnswerOptionDescriptions(YFCElement question){
      String answerType = question.getAttribute("DisplayControlType");
      String dataType = question.getAttribute("DataType");
      Iterator i = question.getChildren();

      while(i.hasNext()){
          YFCElement child = (YFCElement)i.next();
          // A checkbox option is labelled Yes only for the Y value and No for any other value.
          // Text answers get a placeholder based on the data type. Other control types keep their
          // own Description.
          if("CHECKBOX".equals(answerType)){
              if("Y".equals(child.getAttribute("AnswerOptionValue"))){
                  child.setAttribute("Description", getString("Yes"));
              } else{
                  child.setAttribute("Description", getString("No"));
              }
          } else if("TEXT_BOX".equals(answerType) || "TEXT_AREA".equals(answerType)){
              if("TEXT".equals(dataType)){
                  child.setAttribute("Description", getString("Some_Text_Answer"));
              } else if("INTEGER".equals(dataType)){
                  child.setAttribute("Description", getString("Some_Integer_Answer"));
              } else if("DECIMAL".equals(dataType)){
                  child.setAttribute("Description", getString("Some_Decimal_Answer"));
              }
          }
      }
    }

    /**
     * open the dialog using "Modify" if double clicked.
     */
    @Override
    public void treGenericTreeMouseClicked( MouseEvent e ) {

        // A click moves the selection to the node under the cursor. A click on empty space keeps
        // the previous selection, and a double-click there edits that node.
        TreePath path = myForm.treGenericTree.getPathForLocation( e.getX(), e.getY() );
        if( path != null ) {
            myForm.treGenericTree.setSelectionPath( path );
        }

        YFCElement selectedElement = (YFCElement)getTree().getLastSelectedPathComponent();

        if( e.getClickCount() == 2 ) {

            YFCPanel form = doModify( selectedElement );
            if(form != null){
                form.putClientProperty("UIChangeListener", this);;
                form.putClientProperty("UIInputElem", selectedElement);
                getForm().getFrame().showDialog(form);
            }

        }
    }
}
