package com.pelmevel.tools.entityguru.generator;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Builds the template of a search index document from the entity metadata: an element named
 * after the entity's XML name with an empty attribute for each of its attributes, and a child
 * element for each related entity that the index takes in. A relationship is followed when it is
 * neither virtual nor a blob reference and it either hangs a child off a parent that is no
 * hang-off entity itself, or names the index among its SearchIndexNames.
 */
public class SearchIndexTemplateGenerator {

	private final EntityRepository repository;

	public SearchIndexTemplateGenerator(EntityRepository repository) {
		this.repository = repository;
	}

	/**
	 * With markListElements, children reached over a one-to-many relationship carry
	 * IsListElement="Y".
	 */
	public YFCElement getIndexTemplate(Entity entity, boolean markListElements) {
		YFCElement root = YFCDocument.createDocument(entity.getXMLName()).getDocumentElement();
		Set<String> visited = new HashSet<String>();
		// The root is marked visited from the start, so no path leads back into it.
		visited.add(entity.getName());
		fill(root, entity, entity.getXMLName(), markListElements, visited);
		return root;
	}

	private void fill(YFCElement elem, Entity entity, String indexName, boolean markListElements, Set<String> visited) {
		for (Iterator<Attribute> i = entity.attributeIterator(); i.hasNext();) {
			Attribute attr = i.next();
			if (attr.getXMLName() != null) {
				// Attributes without an XMLName are left out of the template.
				elem.setAttribute(attr.getXMLName(), "");
			}
		}
		for (Iterator<RelationShip> i = entity.relationShipsIncludingSuperclassIterator(); i.hasNext();) {
			RelationShip rs = i.next();
			if (rs.isVirtual() || rs.isBlobReference()) {
				continue;
			}
			// An inherited relationship is judged against the superclass that declares it, for the
			// hang-off flag and the name comparisons below.
			Entity current = entity.isSubclass() && rs.isInherited() ? entity.getSuperclassEntity() : entity;
			// A hang-off entity does not take in the children hung off it.
			boolean hangOff = rs.isHangOff() && !current.isHangOff();
			if (!hangOff && (rs.getSearchIndexNames() == null || !rs.getSearchIndexNames().contains(indexName))) {
				continue;
			}
			Entity child = null;
			if (hangOff) {
				child = repository.getEntity(rs.getChildName());
			} else if (current.getName().equals(rs.getForeignEntity()) || rs instanceof ManyToManyRelationShip) {
				child = repository.getEntity("OneToMany".equals(rs.getCardinality()) ? rs.getEntityName() : rs.getForeignEntity());
			} else if (current.getName().equals(rs.getEntityName())) {
				child = repository.getEntity(rs.getForeignEntity());
			}
			// add fails when the entity is already on the current path, which stops cycles.
			if (child == null || child.getXMLName() == null || !visited.add(child.getName())) {
				continue;
			}
			YFCElement childElem = elem.createChild(child.getXMLName());
			if (markListElements && "OneToMany".equals(rs.getCardinality())) {
				childElem.setAttribute("IsListElement", "Y");
			}
			fill(childElem, child, indexName, markListElements, visited);
			// Removed after its subtree, so the same entity can still appear under other branches;
			// only the path is guarded.
			visited.remove(child.getName());
		}
	}
}
