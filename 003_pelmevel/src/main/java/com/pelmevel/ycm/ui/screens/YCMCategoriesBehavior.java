/*
 * Builds and drives a tree screen of category domains and their categories for the calling
 * organization. getData reads the organization code and builds an All_Categories root holding each
 * domain with its top-level categories, and that becomes the tree and form model. Deeper levels
 * load on expansion: each child of an expanded node gets its own subcategories fetched, and the
 * node is then flagged so later expansions skip the calls. getEventHandlers routes tree actions to
 * the btn...Performed methods, which open detail forms registering this object as UIChangeListener
 * and the tree node as UIInputElem; handleChange and handleCreate read that property back. The
 * okSelected field is shared between each delete handler and its confirmation runnable.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.util.YCMScreenUtils;
import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// //////////////////////////////////////////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////////////////////////////////////////
// // Implementation of listener for events from different elements.
// //////////////////////////////////////////////////////////////////////////////////////////////
public class YCMCategoriesBehavior extends YCPTreeBehavior
{

  YFCPanel oItemList = null;

  /**
   * Set in getData and used as the OrganizationCode filter for the domain list and as the owner of
   * new domains; it stays null until getData runs.
   */
  private String callingOrganizationCode = null;

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Determine the available actions applicable to selected element
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public String[] getActionsForTreeElement(YFCElement treeNodeElement)
  {
    // With modification not allowed and a node that is neither a domain nor a category, such as
    // the All_Categories root, null is returned and no actions are offered.
    String[] actions = null;

    // Starting value for any node the checks below do not match: the root offers only
    // CreateCategoryDomain when changes are allowed.
    if(getAllowToModify())
    {
      String[] actionArray =
      { "CreateCategoryDomain" };
      actions = actionArray;
    }

    String nodeName = treeNodeElement.getNodeName();
    if(nodeName.equals("CategoryDomain"))
    {
      // In read-only mode only Modify is offered; editCategory and editCategoryDm pass the same
      // permission to the form through the ModifyFlag attribute.
      if(! getAllowToModify())
      {
        String[] actionArray =
        { "ModifyCategoryDomain" };
        actions = actionArray;
      }
      else
      {
        String[] actionArray =
        { "CreateCategoryDomain", "ModifyCategoryDomain", "DeleteCategoryDomain", "CreateCategory" };
        actions = actionArray;
      }
    }
    else if(nodeName.equals("Category"))
    {
      if(! getAllowToModify())
      {
        String[] actionArray =
        { "ModifyCategory" };
        actions = actionArray;
      }
      else
      {
        String[] actionArray =
        { "CreateCategoryDomain", "CreateCategory", "ModifyCategory", "DeleteCategory" };
        actions = actionArray;
      }
    }

    return actions;
  }

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Determine the persistent pop-up actions applicable to the tree
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public String[] getPersistentTreeActions()
  {
    String[] actions = null;
    // Same permission check as above, so a read-only screen has no persistent pop-up actions.
    if(getAllowToModify())
    {
      String[] actionArray =
      { "CreateCategoryDomain" };
      actions = actionArray;
    }
    return actions;
  }

  @Override
  public String getDetailFormName()
  {
    return null;
  }

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Prevent elements from being dropped on each other
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y)
  {
    return false;
  }

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Prevent elements from being dragged
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public boolean nodeCanBeDragged(YFCElement treeElement)
  {
    return false;
  }

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Update fields on drag/drop
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement)
  {
    // Builds the target's path and appends the moved ID, e.g. dropping category SHIRTS onto
    // category MEN in domain Apparel gives /Apparel/MEN/SHIRTS.
    String newCategoryPath = getCategoryPath(droppedIntoElement) + "/" + draggedElement.getAttribute("CategoryID");
    draggedElement.setAttribute("CategoryPath",newCategoryPath);

    // The moved category takes the target's domain key, so a move onto a node in another domain
    // also changes its domain.
    draggedElement.setAttribute("CategoryDomainKey", droppedIntoElement.getAttribute("CategoryDomainKey"));

    if(isCategoryDomainElement(droppedIntoElement))
    {
      // Dropped straight onto a domain, a single space is written as ParentCategoryKey, because
      // the category then has no parent category.
      draggedElement.setAttribute("ParentCategoryKey"," ");
    }
    else if(isCategoryElement(droppedIntoElement))
    {
      draggedElement.setAttribute("ParentCategoryKey", droppedIntoElement.getAttribute("CategoryKey"));
    }

    // The dragged element is copied with its children into a new document, posted to the Category
    // modify entity, and the returned root element is given back to the caller.
    YFCDocument updateInputDoc = YFCDocument.createDocument();
    YFCElement updateRoot = updateInputDoc.importNode(draggedElement, true);
    updateInputDoc.appendChild(updateRoot);
    YFCDocument updatedUserDoc = getForm().getFrame().post("/yantra/entities/Category/modify","",updateInputDoc );
    return updatedUserDoc.getDocumentElement();
  }

  // ////////////////////////////////////////////////////////////////////////
  // ////////////////////////////////////////////////////////////////////////
  // Describes actions to be taken when events are raised from the form
  // ////////////////////////////////////////////////////////////////////////
  @Override
  public YFCBehavior.EventHandler[] getEventHandlers()
  {
    // Each entry pairs a component or action name with the method named second, the listener type
    // and the listener method; the six action names match the ones produced by
    // getActionsForTreeElement and getPersistentTreeActions.
    return new YFCBehavior.EventHandler[]
    {
        new YFCBehavior.EventHandler("CreateCategory", "btnAddCategoryPerformed", "action", "actionPerformed"),
        new YFCBehavior.EventHandler("ModifyCategory", "btnEditCategoryPerformed", "action", "actionPerformed"),
        new YFCBehavior.EventHandler("DeleteCategory", "btnDeleteCategoryPerformed", "action", "actionPerformed", true),
        new YFCBehavior.EventHandler("CreateCategoryDomain", "btnAddCategoryDmPerformed", "action", "actionPerformed"),
        new YFCBehavior.EventHandler("ModifyCategoryDomain", "btnEditCategoryDmPerformed", "action", "actionPerformed"),
        new YFCBehavior.EventHandler("DeleteCategoryDomain", "btnDeleteCategoryDmPerformed", "action", "actionPerformed", true),
        new YFCBehavior.EventHandler("treGenericTree", "treeExpansionPerformed", "treeExpansion", "treeExpanded", true),

        new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"), };

  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Initialize the tree with the organization code
  // //////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void getData(YFCDocument inDoc)
  {
    processInputData(inDoc);
    // The organization code must be read before populateCategoryTree, which uses it as the domain
    // list filter.
    callingOrganizationCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
    // The tree model is stored first, then the form model is set to that document's root element.
    setTreeModelDocument(populateCategoryTree());
    getForm().setModel(getTreeModelDocument().getDocumentElement());
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Contruct tree with two levels only, and add the Sub-Categories when expanding the tree node.
  // //////////////////////////////////////////////////////////////////////////////////////////////
  private YFCDocument populateCategoryTree()
  {
    // The node name All_Categories is what the other methods test to skip the root in actions,
    // expansion and path building.
    YFCDocument rootDoc = YFCDocument.createDocument("All_Categories");
    YFCElement rootElem = rootDoc.getDocumentElement();
    rootElem.setAttribute("CategoryDomain", getString("All_Categories"));
    rootElem.setAttribute("ShortDescription", getString("All_Categories"));

    // Asks only for this organization's domains whose IsClassification is false.
    YFCDocument doc = YFCDocument.createDocument("CategoryDomain");
    doc.getDocumentElement().setAttribute("OrganizationCode", callingOrganizationCode);
    doc.getDocumentElement().setAttribute("IsClassification", false);
    YFCDocument catgDomainListDoc = getCategoryDomainList(doc);
    YFCElement catgDomainListElem = catgDomainListDoc.getDocumentElement();
    YFCDocument inDoc = YFCDocument.createDocument();
    YFCDocument outDoc = YFCDocument.createDocument();

    // When the domain list has no root element, the tree is left with the bare root.
    if(catgDomainListElem != null)
    {
      YFCElement catgDomainElem = null;
      Iterator iter = catgDomainListElem.getChildren();
      while(iter.hasNext())
      {
        catgDomainElem = (YFCElement) iter.next();
        inDoc = createCategoryInputForDomainElement(catgDomainElem);
        outDoc = getCategoryList(inDoc);
        // Each domain's top-level categories are attached to the domain element before it is
        // imported under the root, which is what lets the first expansion of a domain start from
        // its categories.
        addCategoryListToParent(catgDomainElem, outDoc.getDocumentElement());
        rootElem.appendChild(rootElem.importNode(catgDomainElem));
      }
    }
    return rootDoc;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Method to support the setting the all Category list as child to CategoryDomain List
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private void addCategoryListToParent(YFCElement elem, YFCElement catgListElem)
  {
    // One scratch Category element is reused: for each list entry its attributes are copied onto
    // it and it is imported under the parent, so the parent gets one Category child per entry.
    YFCElement catgElem = null;
    YFCDocument doc = YFCDocument.createDocument("Category");
    YFCElement element = doc.getDocumentElement();
    for (Iterator iter = catgListElem.getChildren(); iter.hasNext();)
      {
      catgElem = (YFCElement)iter.next();
      element.setAttributes(catgElem.getAttributes());
      elem.appendChild(elem.importNode(element));
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Call the category domain list api
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private YFCDocument getCategoryDomainList(YFCDocument document)
  {
    // Posts to the CategoryDomain list entity and returns the reply document as is.
    return getForm().getFrame().post("/yantra/entities/CategoryDomain/list", "", document);
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Call the category list api
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private YFCDocument getCategoryList(YFCDocument document)
  {
    // Posts to the backend class named in the first argument, with getCategoryList as the method
    // to run.
    return getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMCategoriesAPI", "getCategoryList",document);
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Create Category input doc for Domain Element
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private YFCDocument createCategoryInputForDomainElement(YFCElement element)
  {
    YFCDocument doc = YFCDocument.createDocument("Category");
    YFCElement ele = doc.getDocumentElement();
    ele.setAttribute("CategoryDomainKey", element.getAttribute("CategoryDomainKey"));
    // Each call returns at most 1000 categories, unpublished ones included.
    ele.setAttribute("MaximumRecords", 1000L);
    ele.setAttribute("GetUnpublishedCategories", "Y");
    // For domain-level queries ParentCategoryKey is set to a dash, while
    // createCategoryInputForCategoryElement uses the category's own key to ask for its children.
    ele.setAttribute("ParentCategoryKey", "-");
    return doc;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Create Category input doc for Category Element
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private YFCDocument createCategoryInputForCategoryElement(YFCElement element)
  {
    YFCDocument doc = YFCDocument.createDocument("Category");
    YFCElement ele = doc.getDocumentElement();
    ele.setAttribute("CategoryDomainKey", element.getAttribute("CategoryDomainKey"));
    ele.setAttribute("ParentCategoryKey", element.getAttribute("CategoryKey"));
    ele.setAttribute("MaximumRecords", 1000L);
    ele.setAttribute("GetUnpublishedCategories", "Y");
    return doc;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Method to be called when an element is expanded - Process the added node for Tree expansion.
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void processTreeExpansionPerformed(YFCElement element)
  {
    String nodeName = element.getNodeName();

    // The root's children are domains whose categories were already loaded by
    // populateCategoryTree, so nothing is fetched here.
    if(nodeName.equals("All_Categories"))
    {
      // Expanding the root node.
      return;
    }
    // The fetch runs one level ahead: expanding domain Apparel with categories MEN and WOMEN makes
    // two getCategoryList calls, attaching the subcategories of MEN and of WOMEN so those nodes
    // show children before they are expanded.
    if(isApiCallRequired(element))
    {
      YFCElement catgElem = null;
      YFCDocument outDoc = YFCDocument.createDocument();
      YFCDocument inDoc = YFCDocument.createDocument();
      for (Iterator iter = element.getChildren(); iter.hasNext();)
      {
        catgElem = (YFCElement)iter.next();
        inDoc = createCategoryInputForCategoryElement(catgElem);
        outDoc = getCategoryList(inDoc);
        addCategoryListToParent(catgElem, outDoc.getDocumentElement());
      }
      // Written only after all children are filled; isApiCallRequired reads this attribute back as
      // a boolean on later expansions of the same node.
      element.setAttribute("IsApiCallRequired", "N");
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Based on the IsApiCallRequired property API call for CategoryList
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private boolean isApiCallRequired(YFCElement elem)
  {
    // A node without the attribute counts as needing a call, so every node fetches on its first
    // expansion.
    boolean apiCallRequired = true;
    if(elem.hasAttribute("IsApiCallRequired"))
    {
      if(!elem.getBooleanAttribute("IsApiCallRequired"))
      {
        apiCallRequired = false;
      }
    }
    return apiCallRequired;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on Category Tree
  // //////////////////////////////////////////////////////////////////////////////////////////////
  // //////////////////////////////////////////////////////////////////////////////////////////////

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on pressing the Add category button
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void btnAddCategoryPerformed(ActionEvent ev)
  {
    YFCElement eTreeElem = getSelectedElement();
    // With no selection the button does nothing, and with the root selected the block below is
    // skipped as well.
    if(eTreeElem == null)
      return;

    if(!YFCObject.equals(eTreeElem.getNodeName(), "All_Categories"))
    {
      YFCDocument newDoc = YFCDocument.createDocument("Category");
      YFCElement newElem = newDoc.getDocumentElement();

      newElem.setAttribute("OrganizationCode", eTreeElem.getAttribute("OrganizationCode"));

      // ParentCategoryKey is set only when a category is selected; with a domain selected the new
      // category has no parent key and sits at the domain's top level.
      if(YFCObject.equals(eTreeElem.getNodeName(), "Category"))
      {
        newElem.setAttribute("ParentCategoryKey", eTreeElem.getAttribute("CategoryKey"));
      }

      newElem.setAttribute("CategoryDomainKey", eTreeElem.getAttribute("CategoryDomainKey"));
      // The path of the selected node is passed on, e.g. /Apparel/MEN when category MEN is
      // selected.
      newElem.setAttribute("CategoryPath", getCategoryPath(eTreeElem));
      YFCPanel pCategoryDtl = newForm("YCM00019", newElem);
      pCategoryDtl.putClientProperty("UIChangeListener", this);
      // handleCreate later reads this selected node back as the parent under which the created
      // category is imported.
      pCategoryDtl.putClientProperty("UIInputElem", eTreeElem);
      getForm().getFrame().showForm(pCategoryDtl);
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on selecting Edit(Category)
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void btnEditCategoryPerformed(ActionEvent ev)
  {
    editCategory();
  }

  public void editCategory()
  {
    YFCElement eTreeElem = getSelectedElement();
    // The permission is written onto the tree node itself, so the ModifyFlag attribute stays on
    // that node in the model.
    eTreeElem.setAttribute("ModifyFlag", getAllowToModify());
    if(!YFCObject.equals(eTreeElem.getNodeName(), "All_Categories"))
    {
      if(YFCObject.equals(eTreeElem.getNodeName(), "Category"))
      {
        YFCPanel pCategoryDtl = null;
        // The key is built from the screen's primary key attribute, the node and the form ID, and
        // the frame looks up an open form under that key.
        String newUniqueKey = YCPScreenUtils.getUniqueKeyForFormInvoked(getScreenManager().getPrimaryKeyAttribute(),
            eTreeElem, "YCM00019");

        YFCPanel existingForm = getForm().getFrame().getForm(newUniqueKey);
        if(existingForm == null)
        {
		  //If the form being opened is new then below is the new call being made
          pCategoryDtl = newForm("YCM00019", eTreeElem);
        }
        else
        {
		  //If the form is already opened, the existing panel is shown instead of a new instance being created
          pCategoryDtl = existingForm;
        }
        // The listener and input node are set again on a reused form too, so later changes update
        // the node selected now.
        pCategoryDtl.putClientProperty("UIChangeListener", this);
        pCategoryDtl.putClientProperty("UIInputElem", eTreeElem);
        getForm().getFrame().showForm(pCategoryDtl);
      }
      else
      {
        // Reached when a domain is selected, since only category nodes open this form.
        JOptionPane.showInternalMessageDialog(getForm().getFrame(),
            getString("This_Selected_Node_Is_Not_Category"), "Information", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on Delete(Category)
  // //////////////////////////////////////////////////////////////////////////////////////////////
  private boolean okSelected = false;

  /**
   * okSelected is reset before the dialog so an OK from an earlier delete cannot carry over.
   */
  public void btnDeleteCategoryPerformed(ActionEvent ev)
  {
    final YFCElement eTreeElem = getSelectedElement();
    okSelected = false;
    try
    {
      // invokeAndWait runs the dialog on the event dispatch thread and blocks until it returns, so
      // okSelected is set before it is read below; its checked exceptions are rethrown wrapped in
      // YFCException.
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          Object[] options =
          { getString("OK"), getString("Cancel") };
          // Cancel (options[1]) is the default button; only index 0, the OK button, confirms, and
          // closing the dialog returns -1, which counts as cancel.
          int result = JOptionPane.showOptionDialog(getForm(), getString(
                  "All_sub_categories_and_items_will_also_be_removed_from_this_category._Are_you_sure_you_want_to_continue"),
              getString("Confirmation"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
              options[1]);
          if(result == 0)
          {
            okSelected = true;
          }
        }
      });
    }
    catch(Exception e)
    {
      throw new YFCException(e);
    }
    if(okSelected)
    {
      YFCDocument inDoc = YFCDocument.createDocument("CategoryList");
      YFCElement root = inDoc.getDocumentElement();

      // appendChild returns the appended copy, which is the element edited below, not the tree
      // node.
      YFCElement eCategory = (YFCElement)root.appendChild(root.importNode(eTreeElem));
      // The copy is stripped of its children so only the selected category itself is posted; the
      // backend call is named deleteCategory and the dialog warns that subcategories and items go
      // with it.
      filterSubCategories(eCategory);

      eCategory.setAttribute("Action", "Delete");
      // The backend post is wrapped between updatesStarted and updatesEnded on this form.
      YCMScreenUtils.updatesStarted(getForm());
      getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMCategoriesAPI", "deleteCategory", inDoc);
      YCMScreenUtils.updatesEnded(getForm());

      // The node leaves the local tree only after the post returns; if the post throws, the tree
      // is left as it was.
      YFCElement parentElem = (YFCElement) eTreeElem.getParentNode();
      parentElem.removeChild(eTreeElem);
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Method to remove the child elements from the Category Element
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private void filterSubCategories(YFCElement elem)
  {
    YFCElement childElem = null;
    // Each child element of the copy is removed in turn.
    for (Iterator iter = elem.getChildren(); iter.hasNext();)
    {
      childElem = (YFCElement)iter.next();
      elem.removeChild(childElem);
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on pressing Add Category Domain
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void btnAddCategoryDmPerformed(ActionEvent ev)
  {
    // The document root has the same name as the form ID, and only the organization code is
    // pre-filled.
    YFCDocument newDoc = YFCDocument.createDocument("YCM00012");
    YFCElement newElem = newDoc.getDocumentElement();
    newElem.setAttribute("OrganizationCode", callingOrganizationCode);
    YFCPanel pCategoryDm = newForm("YCM00012", newElem);
    // No UIInputElem is set here, so handleChange ignores this form until handleCreate stores the
    // new domain node on it.
    pCategoryDm.putClientProperty("UIChangeListener", this);
    YCMScreenUtils.showDialog(getForm(), pCategoryDm);
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on selecting Edit(CategoryDomain)
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void btnEditCategoryDmPerformed(ActionEvent ev)
  {
    editCategoryDm();
  }

  public void editCategoryDm()
  {
    YFCElement eTreeElem = getSelectedElement();
    // As in editCategory, the permission is written onto the selected domain node itself.
    eTreeElem.setAttribute("ModifyFlag", getAllowToModify());
    if(!YFCObject.equals(eTreeElem.getNodeName(), "All_Categories"))
    {
      if(YFCObject.equals("CategoryDomain", eTreeElem.getNodeName()))
      {
        // Unlike editCategory, a new domain form is always built and shown as a dialog, with no
        // lookup of one already open.
        YFCPanel newPanel = newForm("YCM00012", eTreeElem);
        newPanel.putClientProperty("UIChangeListener", this);
        newPanel.putClientProperty("UIInputElem", eTreeElem);
        YCMScreenUtils.showDialog(getForm(),newPanel);
      }
      else
      {
        JOptionPane.showInternalMessageDialog(getForm(),
            getString("This_Selected_Node_Is_Not_Category_Domain"), "Information",
            JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Action performed on Delete(CategoryDomain)
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void btnDeleteCategoryDmPerformed(ActionEvent ev)
  {
    okSelected = false;
    if(getSelectedElement() == null)
      return;

    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          okSelected = false;
          // A domain with any child node, that is any loaded category, cannot be deleted: the
          // message is shown and okSelected stays false.
          if(getSelectedElement().getChildNodes().getLength() > 0)
          {
            String message = getString("This_category_domain_still_has_categories_that_belong_to_it.")
                + "\n" + getString("You_must_delete_these_before_deleting_this_category_domain.");
            JOptionPane.showMessageDialog(getForm(), message, getString("Information"),
                JOptionPane.INFORMATION_MESSAGE);
            return;
          }

          Object[] options =
          { getString("OK"), getString("Cancel") };
          int result = JOptionPane.showOptionDialog(getForm(),
              getString("Are_you_sure_you_want_to_delete_this_category_domain"), getString("Confirmation"),
              JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
          if(result == 0)
          {
            okSelected = true;
          }
        }
      });
    }
    catch(Exception e)
    {
      throw new YFCException(e);
    }

    if(okSelected)
    {
      YFCDocument inDoc = YFCDocument.createDocument("CategoryDomainList");
      YFCElement root = inDoc.getDocumentElement();
      YFCElement eCatDom = (YFCElement)root.importNode(getSelectedElement());
      // The copy is marked with Action Delete for the deleteCategoryDomain call below.
      eCatDom.setAttribute("Action", "Delete");
      YCMScreenUtils.updatesStarted(getForm());
      getForm().getFrame().post("com.pelmevel.ycm.ui.backend.YCMCategoriesAPI", "deleteCategoryDomain", inDoc);
      YCMScreenUtils.updatesEnded(getForm());

      // The selected domain is removed from the tree only after the post returns.
      YFCElement parentElem = (YFCElement) getSelectedElement().getParentNode();
      parentElem.removeChild(getSelectedElement());
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Update handle method
  // //////////////////////////////////////////////////////////////////////////////////////////////

  public void handleChange(YCPUIChangeEvent event)
  {
    YFCPanel sendingForm = event.getForm();
    YFCElement changedElement = event.getElement();
    // UIInputElem is the tree node the form was opened for; without one nothing in the tree is
    // updated.
    YFCElement originalElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");
    if(!YFCObject.isNull(originalElement))
    {
      // For a category form the changed element carries the Category as a descendant, so the first
      // Category found supplies the attributes; for a domain the changed element's own attributes
      // are copied.
      if(originalElement.getNodeName().equals("Category"))
      {
        // The changed document carries the Category node as a child
        YFCElement catgElement = (YFCElement) changedElement.getElementsByTagName("Category").item(0);
        originalElement.setAttributes(catgElement.getAttributes());
      }
      else
      {
        originalElement.setAttributes(changedElement.getAttributes());
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Delete handle method
  // //////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public void handleDelete(YCPUIChangeEvent event)
  {
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Create handle method
  // //////////////////////////////////////////////////////////////////////////////////////////////
  public void handleCreate(YCPUIChangeEvent event)
  {
    YFCElement eImport = null;
    YFCPanel sendingForm = event.getForm();
    YFCElement createdElement = event.getElement();
    // A new domain is imported under the tree root; anything else is treated as a category and
    // imported under the node stored as UIInputElem.
    if(createdElement.getNodeName().equals("CategoryDomain"))
    {
      eImport = (YFCElement) ((YFCElement) getTree().getModel().getRoot()).importNode(createdElement);
    }
    else
    {
      YFCElement parentElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");
      // The created element is reduced to a fresh Category element holding only the attributes of
      // its first Category descendant.
      YFCElement newElement = createChangeDocument(createdElement);
      if(!YFCObject.isNull(parentElement))
      {
        eImport = (YFCElement) parentElement.importNode(newElement);
      }
    }
    // The form's UIInputElem now points at the new node, so later saves from the same form go
    // through handleChange to it; with no parent node it is set to null.
    sendingForm.putClientProperty("UIInputElem", eImport);
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Mehtod to create document when category is created from the category form
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private YFCElement createChangeDocument(YFCElement elem)
  {
    // Only the attributes are taken, so child elements of the created Category are not carried
    // into the tree.
    YFCDocument newDoc = YFCDocument.createDocument("Category");
    YFCElement newElem = newDoc.getDocumentElement();
    newElem.setAttributes(((YFCElement) elem.getElementsByTagName("Category").item(0)).getAttributes());
    return newElem;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Method to get the category path to be set while performing different operations
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private String getCategoryPath(YFCElement element)
  {
    // A null element yields an empty path.
    if(YFCObject.isNull(element))
    {
      return "";
    }

    // Walks up from the element, putting each ancestor's name in front until the All_Categories
    // root: category SHIRTS under MEN in domain Apparel gives SHIRTS, MEN/SHIRTS,
    // Apparel/MEN/SHIRTS and returns /Apparel/MEN/SHIRTS.
    String path = getPathName(element);
    YFCElement tempElem = (YFCElement) element.getParentNode();
    while (!tempElem.getNodeName().equals("All_Categories"))
    {
      if(tempElem != null)
      {
        path = getPathName(tempElem) + "/" + path;
      }
      tempElem = (YFCElement) tempElem.getParentNode();
    }
    return "/" + path;
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////
  // Method to get for the path component for the node
  // //////////////////////////////////////////////////////////////////////////////////////////////

  private String getPathName(YFCElement elem)
  {
    // Any other node name, such as the root, gives an empty component.
    String pathName = "";
    if(isCategoryDomainElement(elem))
    {
      pathName = elem.getAttribute("CategoryDomain");
    }
    else if(isCategoryElement(elem))
    {
      pathName = elem.getAttribute("CategoryID");
    }
    return pathName;
  }

  /**
   * True only for a node named CategoryDomain.
   */
  private boolean isCategoryDomainElement(YFCElement element)
  {
    boolean isCategoryDomain = false;
    if(element.getNodeName().equals("CategoryDomain"))
    {
      isCategoryDomain = true;
    }
    return isCategoryDomain;
  }

  /**
   * True only for a node named Category.
   */
  private boolean isCategoryElement(YFCElement element)
  {
    boolean isCategory = false;
    if(element.getNodeName().equals("Category"))
    {
      isCategory = true;
    }
    return isCategory;
  }

  // /////////////////////////////////////////////////////////////////////////////
  // Method called on Double click on tree node.
  // When double clicked on node will open detail panel with details of the Node selected.
  // /////////////////////////////////////////////////////////////////////////////
  public void doModify()
  {
    // A double click opens the domain or category form for the selected node; the root and other
    // node names do nothing.
    YFCElement eTreeElem = getSelectedElement();
    if(!YFCObject.equals(eTreeElem.getNodeName(), "All_Categories"))
    {
      if(YFCObject.equals("CategoryDomain", eTreeElem.getNodeName()))
      {
        editCategoryDm();
      }
      else if(YFCObject.equals("Category", eTreeElem.getNodeName()))
      {
        editCategory();
      }
    }
  }
}
