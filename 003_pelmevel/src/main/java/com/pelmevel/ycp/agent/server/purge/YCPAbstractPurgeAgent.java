/*
 * Extends the base purge agent so that, before an entity row is purged, the audit and audit-header
 * rows recorded for its hang-off children are purged first. getJobsForOrderAndShipmentPurge builds
 * the job messages and tags each one with purge attributes. The purge override walks the entity's
 * relationship metadata and reads each qualifying child list by reflection. For each child that
 * has audit references, it calls purgeAuditHeader and then purgeAudit, and only afterwards purges
 * the parent.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.dbi.YFS_Audit_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.ManyToManyRelationShip;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public abstract class YCPAbstractPurgeAgent extends PLTAbstractPurgeAgent implements YCPPurgeConstants{

	/**
	 * Returns null when getPurgeJobs does; closeFiles runs in finally, so it runs even if
	 * initialization or job creation throws.
	 */
	public List getJobsForOrderAndShipmentPurge(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		List purgeMessages = null;
		try {
			initialize(env, criteria);
			purgeMessages = getPurgeJobs(env, criteria, lastMessageCreated);
			if (purgeMessages != null) {
				Iterator oIter = purgeMessages.iterator();
				while (oIter.hasNext()) {
					setPurgeAttributes((Document) oIter.next());
				}
			}
		} finally {
			closeFiles();
		}
		return purgeMessages;
	}

	/**
	 * overriden to purge audit and audit-headers
	 */
	@Override
	protected void purge(YFSEnvironment env, YFCEntity obj) {
		// Loads the entity repository on demand when the singleton has not been set up yet.
		EntityRepository repository = (EntityRepository)YFCEntityRepositoryImpl.getInstance();
		if(repository == null) {
			YFSInitializer.initializeEntityRepository();
			repository = (EntityRepository)YFCEntityRepositoryImpl.getInstance();
		}

		Entity entity = repository.getEntity(obj.getEntityMetaName());
		Iterator i = entity.relationShipIterator();
		while (i.hasNext()) {
			RelationShip rs = (RelationShip) i.next();
			if (rs.isHangOff()) {
				// isChild returns false and isParent true for many-to-many and blob references, so
				// those relationships pass this test. Any other relationship passes only when this
				// entity is the foreign (parent) side and not the child side.
				if ((!rs.isVirtual()) && (!isChild(entity, rs)) && (isParent(entity, rs))) {
					if (!"Bidirectional".equals(rs.getType()))
						continue;
					if (!rs.getCardinality().equals("OneToMany"))
						continue;
					try {
						List hangOffChildEntityList = null;						
						// Builds the getter name from the child name, e.g. child name "Line" gives
						// "getLineList", and looks it up on the dbi class named after the entity
						// class.
						String methodName = "get" + rs.getChildName() + "List";
	 					Class cls = Class.forName("com.pelmevel.shared.dbi." + obj.getEntityClassName());
						Method method = cls.getMethod(methodName);
						hangOffChildEntityList = (List)method.invoke(obj);
						int iSize = hangOffChildEntityList.size();
						if (!YFCObject.isVoid(hangOffChildEntityList) && iSize>0)  {
							for (int j=0; j<iSize; j++) {
								YFCEntity childObj = (YFCEntity)hangOffChildEntityList.get(j);
								// Audit rows themselves are never audit-purged here, and children
								// with no audit references are skipped.
								if(childObj instanceof YFS_Audit_Header || childObj instanceof YFS_Audit) {
									continue;
								}
								if(childObj.getAuditReferences().length == 0){
									continue;
								}
								// Headers are purged before the audit rows of the same child.
								purgeAuditHeader(env, childObj);
								purgeAudit(env, childObj);
							}
						}
					}
					catch (Throwable e) {
						System.err.println(e);
					}
				}
			}
		}
		// The parent row is purged last, after its children's audit data.
		super.purge(env, obj);
	}

	/**
	 * Lists every YFS_Audit row, without a row cap, whose TABLE_NAME is the child's table code and
	 * whose TABLE_KEY is its primary key, then hands them to the inherited list purge.
	 */
	private void purgeAudit(YFSEnvironment env, YFCEntity obj) {
		String sTableName = obj.getDBHomeInstance().getTableCode();
		String partitionId = "";
        YFSContext oCtx = (YFSContext)env;
        try {
        	// With Colony enabled, the query runs in the partition for the table's default type.
        	// partitionId stays empty otherwise, so the finally block pops only a partition that
        	// was pushed.
        	if(ColonyUtil.isEnabled()) {
        		String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(sTableName);
        		partitionId = oCtx.getPoolResolver().pushPartition(sTableType);
				oCtx.getPoolResolver().addFact("TableType", sTableType);        		
        	}
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("TABLE_NAME", "=", sTableName);
            oPLT.appendAND().appendString("TABLE_KEY", "=", obj.getPrimaryKey());
            List listofDbObjects = YFS_AuditDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
            purge(env, listofDbObjects);			
        } catch(Exception e) {
        	// Any failure, including a purge failure, is rethrown wrapped in YFCException.
        	throw new YFCException(e);
        } finally {
        	if(ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionId)) {
        		oCtx.getPoolResolver().popPartition(partitionId);
        	}
        }
    }

    /**
     * Same lookup and partition handling as purgeAudit, but against the audit-header table.
     */
    private void purgeAuditHeader(YFSEnvironment env, YFCEntity obj) {
        String sTableName = obj.getDBHomeInstance().getTableCode();
		String partitionId = "";
        YFSContext oCtx = (YFSContext)env;
        try {
        	if(ColonyUtil.isEnabled()) {
        		String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(sTableName);
        		partitionId = oCtx.getPoolResolver().pushPartition(sTableType);
				oCtx.getPoolResolver().addFact("TableType", sTableType);        		
        	}
        	
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            oPLT.appendWHERE().appendString("TABLE_NAME", "=", sTableName);
            oPLT.appendAND().appendString("TABLE_KEY", "=", obj.getPrimaryKey());
            List listofDbObjects = YFS_Audit_HeaderDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
            purge(env, listofDbObjects);			
        } catch(Exception e) {
            throw new YFCException(e);
			
        } finally {
        	if(ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionId)) {
        		oCtx.getPoolResolver().popPartition(partitionId);
        	}
        }
    }

	/**
	 * True only when the relationship's entity name matches this entity; always false for
	 * many-to-many and blob references.
	 */
	protected boolean isChild(Entity en, RelationShip rs) {
		if (rs instanceof ManyToManyRelationShip)
			return false;
		if (rs.isBlobReference()) {
			return false;
		}
		return rs.getEntityName().equals(en.getName());
	}

	/**
	 * Always true for many-to-many and blob references; otherwise true only when the foreign
	 * entity is this entity.
	 */
	protected boolean isParent(Entity en, RelationShip rs) {
		if (rs instanceof ManyToManyRelationShip)
			return true;
		if (rs.isBlobReference()) {
			return true;
		}
		return rs.getForeignEntity().equals(en.getName());
	}
}
