/*
 * Merges a new order XML into a result document built from the old one by walking both element
 * trees together, starting at the Order_Header entity. Entity-repository relationships decide
 * which entity each child element belongs to and whether it is a one-to-many list. Single children
 * pair with the old child of the same tag. List children pair with an old sibling whose
 * primary-key or unique/comparison-index attribute values match; the match can recurse through
 * related child elements. An unmatched new element is imported whole. A matched pair takes the new
 * attributes, keeps the old Action/Operation, and then merges the two actions through a fixed
 * table. That table can drop the old element or delete bundle component lines.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.Index;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** The purpose of this class is to merge 2 documents based on their entity relations */
public class OMPOrderInputXMLMergerEntityBased {
  private static YFCLogCategory cat =
      YFCLogCategory.instance(OMPOrderInputXMLMergerEntityBased.class);

  /**
   * Source of entity metadata: relationships, column maps, primary keys and indices used for
   * matching.
   */
  private static EntityRepository _repository =
      (EntityRepository) YFCEntityRepositoryImpl.getInstance();
  /**
   * Merges the new XML into a copy of the old XML, starting from the Order_Header entity.
   */
  public static YFCDocument mergeXMLs(YFCDocument oldXML, YFCDocument newXML) {
    cat.beginTimer("mergeXMLs");
    try {
      if (cat.isDebugEnabled()) {
        cat.debug("Old XML:");
        cat.debug(oldXML);
        cat.debug("New XML:");
        cat.debug(newXML);
      }
      // With one side null the other document instance is returned as is; with both null the
      // result is null.
      if (oldXML == null) return newXML;
      else if (newXML == null) return oldXML;
      else {
        YFCDocument resultXML = YFCDocument.getDocumentFor(oldXML.getDocument());
        YFCElement eNewXML = newXML.getDocumentElement();

        YFCElement eOldXML = resultXML.getDocumentElement();

        // The root is merged with a null parent, so it is never removed even when the action merge
        // says to drop it.
        processXMLRecursivelyWOTemplate(null, eOldXML, eNewXML, "Order_Header");
        if (cat.isDebugEnabled()) {
          cat.debug("Merged XML:");
          cat.debug(resultXML);
        }

        return resultXML;
      }
    } finally {
      cat.endTimer("mergeXMLs");
    }
  }

  /**
   * Merges this element pair first, then handles each new child against the old element, passing
   * down the entity each child maps to.
   */
  private static void processXMLRecursivelyWOTemplate(
      YFCElement oParent, YFCElement oldXML, YFCElement newXML, String entity) {

    mergeElement(oParent, oldXML, newXML);

    Iterator itr = newXML.getChildren();
    while (itr.hasNext()) {
      YFCElement eNewElement = (YFCElement) itr.next();

      // getMatchingRelation accepts child or child-list names, but the entity switches only for a
      // child-name match. A list wrapper element therefore keeps the current entity, and its
      // children are matched against that entity's relationships.
      RelationShip rel = getMatchingRelation(eNewElement, entity);

      String sResultingEntity = getEntityBasedOnElement(rel, eNewElement, entity);
      YFCElement eOldElement = null;
      // A non-list child pairs with the first old child of the same tag. A list child scans all
      // old children for a key match.
      if (!isList(eNewElement, rel)) {
        eOldElement = YFCCommon.isVoid(oldXML) ? null : oldXML.getChildElement(eNewElement.getNodeName());
      } else {
        YFCNodeList oColOldNodes = (oldXML == null) ? null : oldXML.getChildNodes();
        eOldElement = findMatchingElement(rel, eNewElement, oColOldNodes);
      }

      // Unmatched new elements are imported with their whole subtree; no action merge or recursion
      // happens for them.
      if (eOldElement == null) {
        oldXML.importNode(eNewElement);
        continue;
      }

      // Check if we need to reset all previous values
      if (eNewElement.hasAttribute("Reset")
          && eNewElement.getBooleanAttribute("Reset") == true) {

        // Remove all elements
        Iterator itr_children = eOldElement.getChildren();
        // Reset="true" on the new element removes every old child before recursion, so only the
        // new children end up under it.
        while (itr_children.hasNext()) {
          YFCElement el = (YFCElement) itr_children.next();
          eOldElement.removeChild(el);
        }
      }

      // The current old element becomes the parent, so the action merge can remove the child from
      // it.
      processXMLRecursivelyWOTemplate(oldXML, eOldElement, eNewElement, sResultingEntity);
    }
  }

  /**
   * Gives the relationship's entity only when the element matches its child XML name; otherwise
   * the caller's entity is kept.
   */
  private static String getEntityBasedOnElement(
      RelationShip rel, YFCElement newElement, String entity) {
    if (rel == null) return entity;
    if (isMatchingRelationship(rel.getChildXMLName(), newElement)) return rel.getEntityName();
    return entity;
  }

  /**
   * Matches when sName equals the node name, or equals "junk" followed by the node name; an empty
   * sName never matches.
   */
  private static boolean isMatchingRelationship(String sName, YFCElement newElement) {
    if (YFCCommon.isVoid(sName)) return false;

    if (YFCCommon.equals(sName, newElement.getNodeName())) return true;

    if (YFCCommon.equals(sName, "junk" + newElement.getNodeName())) return true;
    return false;
  }

  /**
   * Returns the first relationship of the entity, in iterator order, whose child or child-list XML
   * name matches the element, or null.
   */
  private static RelationShip getMatchingRelation(YFCElement element, String sEntName) {
    Entity ent = _repository.getEntity(sEntName);

    Iterator ent_itr = ent.relationShipIterator();
    if (ent_itr != null) {
      for (Iterator itr = ent_itr; itr.hasNext(); ) {
        RelationShip relat = (RelationShip) itr.next();

        // Check for child
        if (isMatchingRelationship(relat.getChildXMLName(), element))
          return relat;
        else if (isMatchingRelationship(relat.getChildListXMLName(), element)) return relat;
      }
    }
    return null;
  }

  /**
   * Returns the first element among the old nodes that key-matches under the relationship's
   * entity; text and null nodes are skipped.
   */
  private static YFCElement findMatchingElement(
      RelationShip rel, YFCElement newElement, YFCNodeList colOldElement) {
    if (colOldElement != null) {
      for (Iterator itr = colOldElement.iterator(); itr.hasNext(); ) {
        Object obj = itr.next();
        if (obj == null) continue;
        if (obj instanceof YFCElement) {
          YFCElement oldEl = (YFCElement) obj;
          if (isMatchedElements(rel.getEntityName(), newElement, oldEl)) return oldEl;
        }
      }
    }
    return null;
  }

  /**
   * A key set matches when every key attribute present on both elements agrees, directly or
   * through complexMatch, and at least one attribute was compared. Example: if only one side has
   * OrderLineKey, that set compares nothing and cannot match, so the next key set is tried.
   */
  private static boolean isMatchedElements(
      String sEntityName, YFCElement oldElement, YFCElement newEl) {
    Set keys = getUniqueKeyMap(sEntityName);

    for (Iterator itr = keys.iterator(); itr.hasNext(); ) {
      Attribute[] colAttributes = (Attribute[]) itr.next();

      /*
       * All the key attributes present on both elements need to match, directly or
       * through their related elements, to treat them as similar elements
       */
      boolean isLKMatch = true;
      boolean atLeastOneMatch = false;
      for (int i = 0; i < colAttributes.length; i++) {
        Attribute attr = colAttributes[i];
        String sAttr = attr.getXMLName();
        if (!oldElement.hasAttribute(sAttr) || !newEl.hasAttribute(sAttr)) continue;

        if (YFCCommon.equals(oldElement.getAttribute(sAttr), newEl.getAttribute(sAttr)))
          atLeastOneMatch = true;
        else if (complexMatch(attr.getName(), sEntityName, oldElement, newEl))
          atLeastOneMatch = true;
        else {
          isLKMatch = false;
          break;
        }
      }
      if (isLKMatch && atLeastOneMatch) return true;
    }
    return false;
  }

  /**
   * Only the first column map named attr decides the result. Both elements must have child nodes,
   * and the related children named by that relationship are compared with the foreign entity's
   * keys.
   */
  private static boolean complexMatch(
      String attr, String entityName, YFCElement oldEl, YFCElement newEl) {
    if (newEl == null || oldEl == null) return false;
    if (!newEl.hasChildNodes() || !oldEl.hasChildNodes()) return false;

    // Look up the entity and check its column maps
    Entity eEnt = _repository.getEntity(entityName);

    for (Iterator itr = eEnt.relationShipIterator(); itr.hasNext(); ) {
      RelationShip rel = (RelationShip) itr.next();
      if (rel.getColMap() == null || rel.getColMap().length == 0) continue;

      for (int j = 0; j < rel.getColMap().length; j++) {
        RelationShip.ColumnMap cm = rel.getColMap()[j];
        if (!YFCCommon.equals(cm.getName(), attr)) continue;

        // We have to do this match on the related elements now
        YFCElement eOld = null;
        eOld = oldEl.getChildElement(rel.getXMLName());

        YFCElement eNew = null;
        eNew = newEl.getChildElement(rel.getXMLName());

        if (YFCCommon.isVoid(eOld) || YFCCommon.isVoid(eNew)) return false;

        if (isMatchedElements(rel.getForeignEntity(), eNew, eOld)) return true;
        else return false;
      }
    }
    return false;
  }

  /**
   * Key sets are the primary-key attributes plus those of each unique or comparison-only index.
   * HashSet order is unspecified, so key sets may be tried in any order.
   */
  private static Set getUniqueKeyMap(String sEntity) {

    Set keys = new HashSet();
    Entity eRep = _repository.getEntity(sEntity);
    keys.add(eRep.getPrimaryKeyAttributes());

    List colIndx = eRep.getIndices();
    for (Iterator itr = colIndx.iterator(); itr.hasNext(); ) {
      Index ind = (Index) itr.next();
      if (ind.isForComparisionOnly() || ind.isUnique()) keys.add(ind.getAttributes());
    }

    return keys;
  }

  /**
   * Combines the old and new Action (or Operation, only when neither side has Action) and returns
   * false when the old element should be dropped. Examples: CREATE+MODIFY or CREATE+empty gives
   * CREATE; MODIFY+CREATE gives MODIFY; old REMOVE gives MODIFY. Old CANCEL stays only when the
   * new action equals it exactly; otherwise the value becomes empty.
   */
  private static boolean adjustXMLforAction(YFCElement oldXML, YFCElement newXML) {
    String sActionName = "";
    String sActionValue = "";

    // Nothing to adjust when either side is missing.
    if (YFCCommon.isVoid(oldXML) || YFCCommon.isVoid(newXML)) return true;

    if (oldXML.hasAttribute("Action")
        || newXML.hasAttribute("Action"))
    {
      sActionName = "Action";

      String sOldAction = oldXML.getAttribute("Action");
      String sNewAction = newXML.getAttribute("Action");
      if (YFCCommon.equals(sOldAction, sNewAction)) sActionValue = sOldAction;

      if ("CREATE".equalsIgnoreCase(sOldAction)) {
        if ("MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
          sActionValue = "CREATE";
        else if ("REPLACE_BUNDLE".equalsIgnoreCase(sNewAction)) {
          sActionValue = "CREATE";

          // Without BOMXML on the new line, the old line's bundle component lines in the parent
          // are removed or marked for deletion while the line stays CREATE.
          if (newXML.hasAttribute("BOMXML") == false)
            handleReplaceBundleAction(
                oldXML.getParentElement(), oldXML.getAttribute("OrderLineKey"));
        } else if ("REMOVE".equalsIgnoreCase(sNewAction)
            || "CANCEL".equalsIgnoreCase(sNewAction)) {
          // A line created earlier and now removed or cancelled is dropped entirely, together with
          // its just-created component lines.
          handleReplaceBundleAction(oldXML.getParentElement(), oldXML.getAttribute("OrderLineKey"));
          return false;
        }

      } else if ("MODIFY".equalsIgnoreCase(sOldAction) || YFCCommon.isVoid(sOldAction)) {
        if ("CREATE".equalsIgnoreCase(sNewAction)
            || "MODIFY".equalsIgnoreCase(sNewAction)
            || YFCCommon.isVoid(sNewAction)) sActionValue = "MODIFY";
        else sActionValue = sNewAction;
      } else if ("REMOVE".equalsIgnoreCase(sOldAction)) {
        sActionValue = "MODIFY";
      } else if ("CANCEL".equalsIgnoreCase(sOldAction)) {
        // ignore this
      } else if ("REPLACE_BUNDLE".equalsIgnoreCase(sOldAction)) {
        if ("CREATE".equalsIgnoreCase(sNewAction)
            || "MODIFY".equalsIgnoreCase(sNewAction)
            || YFCCommon.isVoid(sNewAction)) sActionValue = "REPLACE_BUNDLE";
        else sActionValue = sNewAction;
      }
    } else if (oldXML.hasAttribute("Operation") || newXML.hasAttribute("Operation")) {
      // Operation table: CREATE then DELETE drops the element; an old DELETE becomes "Manage";
      // MODIFY or empty followed by CREATE or MODIFY gives MODIFY.
      sActionName = "Operation";

      String sOldAction = oldXML.getAttribute("Operation");
      String sNewAction = newXML.getAttribute("Operation");
      if (YFCCommon.equals(sOldAction, sNewAction)) sActionValue = sOldAction;
      if ("CREATE".equalsIgnoreCase(sOldAction)) {
        if ("MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
          sActionValue = "CREATE";
        else if ("DELETE".equalsIgnoreCase(sNewAction)) return false;
      } else if ("MODIFY".equalsIgnoreCase(sOldAction) || YFCCommon.isVoid(sOldAction)) {
        if ("CREATE".equalsIgnoreCase(sNewAction)
            || "MODIFY".equalsIgnoreCase(sNewAction)
            || YFCCommon.isVoid(sNewAction)) sActionValue = "MODIFY";
        else sActionValue = sNewAction;
      } else if ("DELETE".equalsIgnoreCase(sOldAction)) sActionValue = "Manage";

    } else return true;

    // Reached only when Action or Operation was present; an empty value is still written.
    oldXML.setAttribute(sActionName, sActionValue);
    return true;
  }

  /**
   * Handles component lines whose BundleParentLine OrderLineKey equals the given key. Lines still
   * marked CREATE are removed, and the rest get Action "Delete". Removals are collected and
   * applied after the loop so the child iteration is not changed underneath it.
   */
  private static void handleReplaceBundleAction(
      YFCElement elemOrderLineList, String sOrderLineKey) {

    List listElementsToRemove = new ArrayList();

    Iterator itr = elemOrderLineList.getChildren();
    while (itr.hasNext()) {
      YFCElement elemOrderLine = (YFCElement) itr.next();

      if (elemOrderLine.getChildElement("BundleParentLine") == null) continue;

      if (YFCCommon.equals(
          elemOrderLine.getChildElement("BundleParentLine").getAttribute("OrderLineKey"),
          sOrderLineKey)) {
        if (YFCCommon.equals(elemOrderLine.getAttribute("Action"), "CREATE"))
          listElementsToRemove.add(elemOrderLine);
        else elemOrderLine.setAttribute("Action", "Delete");
      }
    }

    for (Iterator itrToRemove = listElementsToRemove.iterator(); itrToRemove.hasNext(); ) {
      elemOrderLineList.removeChild((YFCElement) itrToRemove.next());
    }
  }

  /**
   * A list only when the element matches the child XML name (not the list name) and the
   * cardinality is OneToMany, ignoring case.
   */
  private static boolean isList(YFCElement element, RelationShip rel) {
    if (rel == null) return false;
    if (isMatchingRelationship(rel.getChildXMLName(), element)
        && "OneToMany".equalsIgnoreCase(rel.getCardinality())) return true;
    return false;
  }

  private static void mergeElement(YFCElement oParent, YFCElement oldXML, YFCElement newXML) {
    // Attributes are copied only when tag names match. New values overwrite old ones, but the
    // old Action or Operation is restored (or removed when it was empty), so adjustXMLforAction
    // can combine old and new.
    if (oldXML != null && YFCCommon.equals(oldXML.getNodeName(), newXML.getNodeName())) {

      // The old values are captured before they are overwritten, so the action merge can compare
      // old against new.
      String sOldAction = oldXML.getAttribute("Action");
      String sOldOperation = oldXML.getAttribute("Operation");
      oldXML.setAttributes(newXML.getAttributes());
      processSpecificMergeConditions(oldXML, newXML);

      // restore some special attributes
      if (!YFCCommon.isVoid(sOldAction)) oldXML.setAttribute("Action", sOldAction);
      else oldXML.removeAttribute("Action");
      if (!YFCCommon.isVoid(sOldOperation)) oldXML.setAttribute("Operation", sOldOperation);
      else oldXML.removeAttribute("Operation");
    }

    // Runs even when tag names differ or the old element is null; a false result removes the old
    // element only when a parent is known.
    if (!adjustXMLforAction(oldXML, newXML) && oParent != null) oParent.removeChild(oldXML);
  }

  /**
   * For a REPLACE_BUNDLE OrderLine with BOMXML, the old Item child is removed, so a new Item is
   * imported fresh rather than merged.
   */
  private static void processSpecificMergeConditions(YFCElement oldXML, YFCElement newXML) {
    String sNewAction = newXML.getAttribute("Action");
    if ("REPLACE_BUNDLE".equals(sNewAction))
      if (newXML.getNodeName().equals("OrderLine")
          && YFCCommon.isVoid(newXML.getAttribute("BOMXML")) == false) {
        YFCElement eItem = oldXML.getChildElement("Item");
        if (YFCCommon.isVoid(eItem) == false) oldXML.removeChild(eItem);
      }
    // An OrderLine whose new ShipToKey is present but empty, with no PersonInfoShipTo or one with
    // no attributes, clears the old ShipToKey and drops the old PersonInfoShipTo.
    if (YFCCommon.equals(newXML.getNodeName(), "OrderLine")) {
      if (newXML.hasAttribute("ShipToKey"))
        if (YFCCommon.isVoid(newXML.getAttribute("ShipToKey")))
          if (newXML.getChildElement("PersonInfoShipTo") == null
              || newXML.getChildElement("PersonInfoShipTo").getAttributes(true).size() == 0) {
            oldXML.setAttribute("ShipToKey", "");

            if (oldXML.getChildElement("PersonInfoShipTo") != null)
              oldXML.removeChild(oldXML.getChildElement("PersonInfoShipTo"));
          }
    }
  }
}
