/*
 * Checks a transactional relationship record as it is read from XML. The relationship type, table
 * name and table key must all be present. A missing related table name is set to the table name.
 * Both table names must then map to an entity in the entity repository, or a YFCException with an
 * error code is thrown.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Transactional_Relationship;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Transactional_RelationshipImpl extends
		YFS_Transactional_Relationship {

	@Override
	public YFS_Transactional_Relationship readXML(YFCElement transRel) {
		super.readXML(transRel);
		// YFS10364 reports the values as they were read into the record, including the
		// related-table fields.
		if(YFCCommon.isVoid(getRelationship_Type()) || YFCCommon.isVoid(getTable_Name()) || YFCCommon.isVoid(getTable_Key())) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("TableKey", getTable_Key());
			ex.setAttribute("TableName", getTable_Name());
			ex.setAttribute("RelationshipType", getRelationship_Type());
			ex.setAttribute("RelatedTableKey", getRelated_Table_Key());
			ex.setAttribute("RelatedTableName", getRelated_Table_Name());
			throw ex;
		}
		// This default is applied before validation, so a relationship with no related table name
		// is checked against its own table.
		if(YFCCommon.isVoid(getRelated_Table_Name()))
			setRelated_Table_Name(getTable_Name());
		validateTableNameAndRelatedTableName(transRel);
		return this;
	}

	private void validateTableNameAndRelatedTableName(YFCElement transRel) {
		String tableName = getTable_Name();
		String relatedTableName = getRelated_Table_Name();
		EntityRepository entityRepo = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
		Entity oEntityTableName = entityRepo.getEntityFromTableName(tableName);
		Entity oEntityRelatedTableName = entityRepo.getEntityFromTableName(relatedTableName);
		// The table name is checked first, so when neither name is known the error is OMP956_0001.
		if(oEntityTableName == null)
			throwException(transRel, "OMP956_0001");
		if(oEntityRelatedTableName == null)
			throwException(transRel, "OMP956_0002");
	}
	
	private void throwException(YFCElement transRel, String errorCode)
	{
		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("TableKey", transRel.getAttribute("TableKey"));
		ex.setAttribute("TableName", transRel.getAttribute("TableName"));
		ex.setAttribute("RelationshipType", transRel.getAttribute("RelationshipType"));
		ex.setAttribute("RelatedTableKey", transRel.getAttribute("RelatedTableKey"));
		ex.setAttribute("RelatedTableName", transRel.getAttribute("RelatedTableName"));
		throw ex;
	}

}
