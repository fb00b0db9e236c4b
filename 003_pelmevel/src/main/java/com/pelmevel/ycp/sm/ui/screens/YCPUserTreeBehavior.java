/*
 * Specializes a generic tree screen for a hierarchy of User elements under a UserHierarchy root.
 * The toolbar actions, click handling and drag rules depend on each node's name and on whether
 * modification is allowed. Dropping a User onto a User or onto the root rewrites its ParentUserKey
 * and posts it to the User modify endpoint, and the element the server returns is used from then
 * on. Nodes lose their child elements before they are inserted, and the first fetch asks only for
 * users with a void parent key.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;

import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.tree.TreePath;

public class YCPUserTreeBehavior extends YCPTreeBehavior
{

    public String[] getActionsForTreeElement(YFCElement treeNodeElement)
    {
        if (YFCObject.equals(treeNodeElement.getNodeName(), "User"))
        {
            // A read-only screen offers only btnModify, whether or not the record is permanent.
            if (!getAllowToModify())
            {
                String userActions[] = { "btnModify" };
                return userActions;
            }
            // A permanent record gets the same actions except btnDelete.
            if (isRecordPermanent(treeNodeElement))
            {
                String userActions[] = { "btnCreateNew", "btnModify", "btnSaveAs" };
                return userActions;
            } else
            {
                String userActions[] = { "btnCreateNew", "btnModify", "btnSaveAs", "btnDelete" };
                return userActions;
            }
        } else
        if (YFCObject.equals(treeNodeElement.getNodeName(), "UserHierarchy"))
        {
            // The root offers btnCreateNew only when modification is allowed; otherwise, as for
            // any other node name, null is returned.
            if (getAllowToModify())
            {
                String hierarchyActions[] = { "btnCreateNew" };
                return hierarchyActions;
            }
        }
        return null;
    }

    @Override
    public void treGenericTreeMouseClicked(MouseEvent ev)
    {
        if (getSelectedElement() != null)
        {
            YFCElement selectedElement = getSelectedElement();
            // With nothing selected, or with a non-User node selected, the click never reaches the
            // base handler.
            if (YFCObject.equals(selectedElement.getNodeName(), "User"))
                super.treGenericTreeMouseClicked(ev);
        }
    }

    public String[] getPersistentTreeActions()
    {
        if (getAllowToModify())
        {
            // When modification is allowed this returns an empty array rather than null, and the
            // caller decides what each case means.
            String actions[] = new String[0];
            return actions;
        } else
        {
            return null;
        }
    }

    public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y)
    {
        // A drop needs a path at the drop point, a dragged User, and a target that is a User or
        // the UserHierarchy root.
        TreePath treePath = getTree().getPathForLocation(x, y);
        if (!YFCObject.isVoid(treePath))
        {
            if (YFCObject.equals(droppedElement.getNodeName(), "User"))
            {
                YFCElement droppedIntoElement = (YFCElement)treePath.getLastPathComponent();
                if (YFCObject.equals(droppedIntoElement.getNodeName(), "User") || YFCObject.equals(droppedIntoElement.getNodeName(), "UserHierarchy"))
                {
                    // The drop is accepted only when this check returns false, which blocks moving
                    // a user beneath one of its own subordinates.
                    if (!elementIsParentOfElement(droppedElement, droppedIntoElement, getString("Cannot_move_user_The_destination_user_is_a_subordinate_of_the_source_user")))
                        return true;
                }
            }
            return false;
        } else
        {
            return false;
        }
    }

    public boolean nodeCanBeDragged(YFCElement treeElement)
    {
        if (YFCObject.equals(treeElement.getNodeName(), "User"))
            return true;
        else
            return false;
    }

    public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement)
    {
        // The root has no UserKey, so a drop there sets ParentUserKey to a single space.
        if (droppedIntoElement.hasAttribute("UserKey"))
            draggedElement.setAttribute("ParentUserKey", droppedIntoElement.getAttribute("UserKey"));
        else
            draggedElement.setAttribute("ParentUserKey", " ");
        YFCDocument updateInputDoc = YFCDocument.createDocument();
        // The deep import copies the dragged user into a new document, where it becomes the root
        // of the modify request.
        YFCElement updateRoot = updateInputDoc.importNode(draggedElement, true);
        updateInputDoc.appendChild(updateRoot);
        YFCDocument updatedUserDoc = getForm().getFrame().post("/yantra/entities/User/modify", "", updateInputDoc);
        return updatedUserDoc.getDocumentElement();
    }

    // Strips the child elements so only the node itself goes into the tree
    public void prepareNodeForInsertIntoTree(YFCElement element)
    {
      Iterator i = element.getChildren();
      while (i.hasNext())
      {
          YFCNode node = (YFCNode) i.next();
          // Type 1 is the DOM element node type, so text and other non-element nodes are kept.
          if(node.getNodeType()==1)
          {
              YFCElement childElement = (YFCElement) node;
              element.removeChild(childElement);
          }
      }
    }

    @Override
    public void setUniqueKeyAndTitle()
    {
        String primaryKey = getScreenManager().getPrimaryKeyAttribute();
        String primaryKeyValue = "";
        if(!YFCObject.isVoid(primaryKey))
        {
            primaryKeyValue = getInputElement().getAttribute(primaryKey);
            // For example, form ID "F1" and key value "U7" give the unique key "F1-U7"; with no
            // primary key attribute, no unique key is set, but the title still is.
            getForm().setUniqueKey((new StringBuilder()).append(getScreenManager().getFormID()).append("-").append(primaryKeyValue).toString());
        }
        getForm().setTitle(getScreenManager().getTitle());
    }
    
    @Override
    public void getData(YFCDocument inDoc)
    {
        // This is set before the base fetch runs, so the query matches only users whose
        // ParentUserKey is void.
        inDoc.getDocumentElement().setAttribute("ParentUserKeyQryType", "VOID");
        super.getData(inDoc);
    }
}
