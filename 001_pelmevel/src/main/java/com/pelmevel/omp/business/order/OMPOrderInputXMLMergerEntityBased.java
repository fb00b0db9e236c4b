/*
 * Merges a newer order XML into an older one, using entity metadata from the repository to decide
 * which child elements correspond. mergeXMLs starts a recursive walk at the Order_Header entity;
 * each level copies the new element's attributes onto the old one, combines their Action or
 * Operation values, then pairs each new child with an old child by node name or, for one-to-many
 * relationships, by primary, unique or comparison-only key attributes. Unmatched new children are
 * imported, and a combined action can drop an old element from its parent. Bundle order lines and
 * ShipToKey blanking get special handling.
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

public class OMPOrderInputXMLMergerEntityBased {

	/**
	 * Used for the debug dumps and for the begin/end timer that wraps each merge.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderInputXMLMergerEntityBased.class);
	/**
	 * Entity metadata source; every relationship, key and index lookup below goes through it.
	 */
	private static EntityRepository _repository = (EntityRepository) YFCEntityRepositoryImpl.getInstance();

	/**
	 * A null side returns the other document unchanged. Otherwise the result is built on the old
	 * document and filled in from the new one.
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

			if (oldXML == null) {
				return newXML;
			}

			if (newXML == null) {
				return oldXML;
			}

			// The walk changes the elements of resultXML in place, so the merged content comes
			// back through this document.
			YFCDocument resultXML = YFCDocument.getDocumentFor(oldXML.getDocument());
			YFCElement eNewXML = newXML.getDocumentElement();
			YFCElement eOldXML = resultXML.getDocumentElement();

			processXMLRecursivelyWOTemplate(null, eOldXML, eNewXML, "Order_Header");

			if (cat.isDebugEnabled()) {
				cat.debug("Merged XML:");
				cat.debug(resultXML);
			}
			return resultXML;
		} finally {
			cat.endTimer("mergeXMLs");
		}

	}

	/**
	 * Matched pairs are merged before their children, so a child is compared against old children
	 * that already carry the parent's merged state.
	 */
	private static void processXMLRecursivelyWOTemplate(YFCElement oParent, YFCElement oldXML, YFCElement newXML, String entity) {
		mergeElement(oParent, oldXML, newXML);
		Iterator itr = newXML.getChildren();
		while (itr.hasNext()) {
			YFCElement eNewElement = (YFCElement) itr.next();
			// see if its still the same entity
			RelationShip rel = getMatchingRelation(eNewElement, entity);
			String sResultingEntity = getEntityBasedOnElement(rel, eNewElement, entity);

			YFCElement eOldElement = null;
			// A single-valued child pairs with the old child of the same node name; a one-to-many
			// child must match on key attributes.
			if (!isList(eNewElement, rel))
				eOldElement = YFCCommon.isVoid(oldXML) ? null : oldXML.getChildElement(eNewElement.getNodeName());
			else {
				YFCNodeList oColOldNodes = oldXML == null ? null : oldXML.getChildNodes();
				eOldElement = findMatchingElement(rel, eNewElement, oColOldNodes);
			}
			// No counterpart in the old XML means the new child is brought in whole, with no
			// per-attribute merge.
			if (eOldElement == null) {
				// add the new as child
				oldXML.importNode(eNewElement);
			} else {
				// Reset="true" on the new element empties the old element's children first, so the
				// recursion rebuilds them only from the new input.
				if (eNewElement.hasAttribute("Reset") && eNewElement.getBooleanAttribute("Reset")) {
					@SuppressWarnings("rawtypes")
					Iterator itr_children = eOldElement.getChildren();
					while (itr_children.hasNext()) {
						YFCElement el = (YFCElement) itr_children.next();
						eOldElement.removeChild(el);
					}
				}
				// oldXML becomes the parent so a combined action that drops eOldElement can remove
				// it there.
				processXMLRecursivelyWOTemplate(oldXML, eOldElement, eNewElement, sResultingEntity);
			}

		}
	}

	/**
	 * The entity changes only when the element matches a relationship's child name; an element
	 * matched through its child-list name keeps the current entity, so its children are resolved
	 * one level further down.
	 */
	private static String getEntityBasedOnElement(RelationShip rel, YFCElement newElement, String entity) {
		if (rel == null)
			return entity;
		else {
			if (isMatchingRelationship(rel.getChildXMLName(), newElement))
				return rel.getEntityName();
			else
				return entity;
		}
	}

	/**
	 * Accepts the exact node name or the node name prefixed with "junk"; a void relationship name
	 * never matches.
	 */
	private static boolean isMatchingRelationship(String sName, YFCElement newElement) {
		if (YFCCommon.isVoid(sName))
			return false;
		if (YFCCommon.equals(sName, newElement.getNodeName()))
			return true;
		else if (YFCCommon.equals(sName, "junk" + newElement.getNodeName()))
			return true;
		else
			return false;
	}

	private static RelationShip getMatchingRelation(YFCElement element, String sEntName) {
		Entity ent = _repository.getEntity(sEntName);
		Iterator itr;
		// The inner loop drains the same iterator as the outer one, so this is one pass that
		// returns the first relationship whose child or child-list name matches.
		for (Iterator ent_itr = ent.relationShipIterator(); ent_itr != null && ent_itr.hasNext();) {
			for (itr = ent_itr; itr.hasNext();) {
				RelationShip relat = (RelationShip) itr.next();
				if (isMatchingRelationship(relat.getChildXMLName(), element) || isMatchingRelationship(relat.getChildListXMLName(), element))
				{
					return relat;
				}
			}

		}

		return null;
	}

	/**
	 * Non-element nodes such as text are skipped; the first old element whose keys match is
	 * returned, and null tells the caller to import.
	 */
	private static YFCElement findMatchingElement(RelationShip rel, YFCElement newElement, YFCNodeList colOldElement) {
		YFCElement oldEl = null;
		for (Iterator itr = colOldElement != null ? colOldElement.iterator() : null; itr != null && itr.hasNext();) {
			Object obj = itr.next();
			if (obj != null && (obj instanceof YFCElement)) {
				oldEl = (YFCElement) obj;
				if (isMatchedElements(rel.getEntityName(), newElement, oldEl)) {
					return oldEl;
				}
			}

		}

		return null;
	}

	/**
	 * Each key set is tried in turn. A key attribute present on only one side is ignored, but at
	 * least one attribute must be on both and equal. Example: key {OrderLineKey}, both "L1", gives
	 * true; if the new element lacks OrderLineKey, that key set cannot match.
	 */
	private static boolean isMatchedElements(String sEntityName, YFCElement oldElement, YFCElement newEl) {
		Set keys = getUniqueKeyMap(sEntityName);
		for (Iterator itr = keys.iterator(); itr.hasNext();) {
			Attribute[] colAttributes = (Attribute[]) (Attribute[]) itr.next();
			boolean isLKMatch = true;
			boolean atLeastOneMatch = false;
			for (int i = 0; i < colAttributes.length; i++) {
				Attribute attr = colAttributes[i];
				String sAttr = attr.getXMLName();
				if (oldElement.hasAttribute(sAttr) && newEl.hasAttribute(sAttr))
				{
					// When the values differ, the attribute may still match through a related
					// child element's keys.
					if (YFCCommon.equals(oldElement.getAttribute(sAttr), newEl.getAttribute(sAttr)))
						atLeastOneMatch = true;
					else if (complexMatch(attr.getName(), sEntityName, oldElement, newEl))
						atLeastOneMatch = true;
					else {
						isLKMatch = false;
						break;
					}
				}
			}
			if (isLKMatch && atLeastOneMatch)
				return true;
		}
		return false;
	}

	/**
	 * Finds the first relationship whose column map names this attribute and decides on it alone,
	 * by comparing the child elements of that relationship with the foreign entity's keys. Both
	 * elements need child nodes, else no match.
	 */
	private static boolean complexMatch(String attr, String entityName, YFCElement oldEl, YFCElement newEl) {
		if (newEl != null && oldEl != null && newEl.hasChildNodes() && oldEl.hasChildNodes()) {
			Entity eEnt = _repository.getEntity(entityName);
			for (Iterator itr = eEnt.relationShipIterator(); itr.hasNext();) {
				RelationShip rel = (RelationShip) itr.next();
				if (rel.getColMap() == null || rel.getColMap().length == 0)
					continue;
				for (int j = 0; j < rel.getColMap().length; j++) {
					RelationShip.ColumnMap cm = rel.getColMap()[j];
					if (!YFCCommon.equals(cm.getName(), attr))
						continue;
					YFCElement eOld = oldEl.getChildElement(rel.getXMLName());
					YFCElement eNew = newEl.getChildElement(rel.getXMLName());
					if (YFCCommon.isVoid(eOld) || YFCCommon.isVoid(eNew) || !isMatchedElements(rel.getForeignEntity(), eNew, eOld))
						return false;
					else
						return true;
				}

			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Collects the primary key plus every index flagged unique or comparison-only; HashSet gives
	 * no set iteration order.
	 */
	private static Set getUniqueKeyMap(String sEntity) {
		Set keys = new HashSet();
		Entity eRep = _repository.getEntity(sEntity);
		keys.add(eRep.getPrimaryKeyAttributes());
		List colIndx = eRep.getIndices();
		Index ind; 
		for (Iterator itr = colIndx.iterator(); itr.hasNext();)
		{
			ind = (Index) itr.next();
			if (ind.isForComparisionOnly() || ind.isUnique())
				keys.add(ind.getAttributes());
		}

		return keys;
	}

	/**
	 * Returns false when the old element should be removed from its parent. Action takes
	 * precedence over Operation; the value starts empty, so a combination not handled below writes
	 * "" unless both sides were equal. Examples: CREATE then MODIFY stays CREATE; MODIFY then
	 * Delete becomes Delete; an old Operation Delete becomes Manage.
	 */
	private static boolean adjustXMLforAction(YFCElement oldXML, YFCElement newXML) {
		String sActionName = "";
		String sActionValue = "";
		// With a side missing there is nothing to combine and the element is kept.
		if (YFCCommon.isVoid(oldXML) || YFCCommon.isVoid(newXML))
			return true;
		if (!oldXML.hasAttribute("Action") && !newXML.hasAttribute("Action"))
		{
			if (!oldXML.hasAttribute("Operation") && !newXML.hasAttribute("Operation"))
				return true;
			sActionName = "Operation";
			String sOldAction = oldXML.getAttribute("Operation");
			String sNewAction = newXML.getAttribute("Operation");
			if (YFCCommon.equals(sOldAction, sNewAction))
				sActionValue = sOldAction;
			if ("CREATE".equalsIgnoreCase(sOldAction)) {
				if ("MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
					sActionValue = "CREATE";
				else
				if ("Delete".equalsIgnoreCase(sNewAction))
					return false;
			} else
			if ("MODIFY".equalsIgnoreCase(sOldAction) || YFCCommon.isVoid(sOldAction)) {
				if ("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
					sActionValue = "MODIFY";
				else
					sActionValue = sNewAction;
			} else
			if ("Delete".equalsIgnoreCase(sOldAction))
				sActionValue = "Manage";
		} else
		{
			sActionName = "Action";
			String sOldAction = oldXML.getAttribute("Action");
			String sNewAction = newXML.getAttribute("Action");
			if (YFCCommon.equals(sOldAction, sNewAction))
				sActionValue = sOldAction;
			if ("CREATE".equalsIgnoreCase(sOldAction)) {
				if ("MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
					sActionValue = "CREATE";
				else if ("REPLACE_BUNDLE".equalsIgnoreCase(sNewAction)) {
					sActionValue = "CREATE";
					if (!newXML.hasAttribute("BOMXML"))
						handleReplaceBundleAction(oldXML.getParentElement(), oldXML.getAttribute("OrderLineKey"));
				}
				else 
				{
					// A line that was only being created and is now removed or cancelled
					// disappears together with its components.
					if ("REMOVE".equalsIgnoreCase(sNewAction) || "CANCEL".equalsIgnoreCase(sNewAction))
					{
						handleReplaceBundleAction(oldXML.getParentElement(), oldXML.getAttribute("OrderLineKey"));						
						return false;
					}
				}
			} else
			if ("MODIFY".equalsIgnoreCase(sOldAction) || YFCCommon.isVoid(sOldAction)) {
				if ("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
					sActionValue = "MODIFY";
				else
					sActionValue = sNewAction;
			} else if ("REMOVE".equalsIgnoreCase(sOldAction)) {
				sActionValue = "MODIFY";
			} else if ("CANCEL".equalsIgnoreCase(sOldAction)) {
				// Do Nothing
			} else if ("REPLACE_BUNDLE".equalsIgnoreCase(sOldAction)) 
			{
				if ("CREATE".equalsIgnoreCase(sNewAction) || "MODIFY".equalsIgnoreCase(sNewAction) || YFCCommon.isVoid(sNewAction))
					sActionValue = "REPLACE_BUNDLE";
				else
					sActionValue = sNewAction;
			}
		}
		oldXML.setAttribute(sActionName, sActionValue);
		return true;
	}

	/**
	 * Acts on the siblings of an order line whose BundleParentLine points at sOrderLineKey:
	 * components still at CREATE are removed, others are marked Delete. Removal runs after the
	 * scan so the child iterator is not disturbed.
	 */
	private static void handleReplaceBundleAction(YFCElement elemOrderLineList, String sOrderLineKey) {
		List listElementsToRemove = new ArrayList();
		YFCElement elemOrderLine;
		for (Iterator i = elemOrderLineList.getChildren(); i.hasNext();) {
			elemOrderLine = (YFCElement) i.next();
			if (elemOrderLine.getChildElement("BundleParentLine") == null
					|| !YFCCommon.equals(elemOrderLine.getChildElement("BundleParentLine").getAttribute("OrderLineKey"), sOrderLineKey))
				continue;
			if (YFCCommon.equals(elemOrderLine.getAttribute("Action"), "CREATE"))
				listElementsToRemove.add(elemOrderLine);
			else
				elemOrderLine.setAttribute("Action", "Delete");
		}

		for (Iterator i = listElementsToRemove.iterator(); i.hasNext();) {
			elemOrderLine = (YFCElement) i.next();
			elemOrderLineList.removeChild(elemOrderLine);
		}

	}

	/**
	 * Only a child-name match with OneToMany cardinality counts; a child-list name match stays
	 * single-valued.
	 */
	private static boolean isList(YFCElement element, RelationShip rel) {
		if (rel == null)
			return false;
		if (isMatchingRelationship(rel.getChildXMLName(), element)
				&& "OneToMany".equalsIgnoreCase(rel.getCardinality()))
			return true;
		else
			return false;
	}

	/**
	 * The attribute copy overwrites Action and Operation, so the old values are saved and
	 * restored, or removed when absent. This way adjustXMLforAction combines the old element's own
	 * action with the new one.
	 */
	private static void mergeElement(YFCElement oParent, YFCElement oldXML, YFCElement newXML) {
		if (oldXML != null && YFCCommon.equals(oldXML.getNodeName(), newXML.getNodeName())) {
			String sOldAction = oldXML.getAttribute("Action");
			String sOldOperation = oldXML.getAttribute("Operation");
			oldXML.setAttributes(newXML.getAttributes());
			processSpecificMergeConditions(oldXML, newXML);

			if (!YFCCommon.isVoid(sOldAction))
				oldXML.setAttribute("Action", sOldAction);
			else
				oldXML.removeAttribute("Action");
			if (!YFCCommon.isVoid(sOldOperation))
				oldXML.setAttribute("Operation", sOldOperation);
			else
				oldXML.removeAttribute("Operation");
		}
		// This runs even when the node names differ; the root has no parent, so it is never
		// removed here.
		if (!adjustXMLforAction(oldXML, newXML) && oParent != null)
			oParent.removeChild(oldXML);
	}

	/**
	 * Runs while the old element already holds the new attributes but before its Action and
	 * Operation are restored.
	 */
	private static void processSpecificMergeConditions(YFCElement oldXML, YFCElement newXML) {
		// This is to handle the bundle action.
		String sNewAction = newXML.getAttribute("Action");
		// A REPLACE_BUNDLE line carrying BOMXML drops the old Item, so no Item from the earlier
		// input is left in the merge.
		if ("REPLACE_BUNDLE".equals(sNewAction) && (newXML.getNodeName().equals("OrderLine")) && !YFCCommon.isVoid(newXML.getAttribute("BOMXML"))) {
			YFCElement eItem = oldXML.getChildElement("Item");
			if (!YFCCommon.isVoid(eItem))
				oldXML.removeChild(eItem);
		}
		// This deals with the new input to make ShipToKey blank.
		if (YFCCommon.equals(newXML.getNodeName(), "OrderLine") && newXML.hasAttribute("ShipToKey")
				&& YFCCommon.isVoid(newXML.getAttribute("ShipToKey")) && ((newXML.getChildElement("PersonInfoShipTo") == null)
				|| (newXML.getChildElement("PersonInfoShipTo").getAttributes(true).size() == 0))) {
			// A ShipToKey given as blank, with no PersonInfoShipTo or one whose
			// getAttributes(true) is empty, clears both the key and the old address element.
			oldXML.setAttribute("ShipToKey", "");
			if (oldXML.getChildElement("PersonInfoShipTo") != null)
				oldXML.removeChild(oldXML.getChildElement("PersonInfoShipTo"));
		}
	}
	
	

}
