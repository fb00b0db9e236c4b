package com.pelmevel.tools.entityguru.generator;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * A relationship through an association entity, read from a ManyToManyRelationShip element; its
 * entity is always the parent side and it has no columns joined directly.
 */
public class ManyToManyRelationShip extends RelationShip {

	ManyToManyRelationShip(YFCElement elem, String entityName) {
		// Read like any relationship; only its class tells SearchIndexTemplateGenerator to treat
		// the declaring entity as the parent.
		super(elem, entityName);
	}
}
