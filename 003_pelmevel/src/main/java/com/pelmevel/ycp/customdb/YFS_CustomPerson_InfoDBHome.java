/*
 * Loads the person info records that a list of ship nodes uses as addresses and returns them in a
 * map keyed by person info key. getInstance creates one object on first use and returns it after
 * that. getPersonInfoForNodes collects each node's address key, reads the matching rows and maps
 * them. When colony support is on, a partition is pushed before the read and popped in the finally
 * block, so the resolver is restored even when the query throws.
 */
package com.pelmevel.ycp.customdb;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains the custom implementation for yantra schema.
 */
public class YFS_CustomPerson_InfoDBHome {
	private static YFS_CustomPerson_InfoDBHome _instance = null;
	
	/**
	 * Returns the singleton instance of the class
	 * @return
	 */
	public static YFS_CustomPerson_InfoDBHome getInstance() {
		if(_instance == null) {
			_instance = new YFS_CustomPerson_InfoDBHome();
		}
		return _instance;
	}
	
	/**
	 * Hidden constructor
	 */
	private YFS_CustomPerson_InfoDBHome() {
	}
	
	/**
	 * Returns custom map of person info for persons belonging to the ship nodes passed in, map <Person_Info_Key, YFS_Person_Info>
	 * This implementation makes 1 query
	 * @param shipNodes - list of YFS_Ship_Node
	 */
	public Map getPersonInfoForNodes(YFSContext ctx, List shipNodes) {
		String partitionID = "";
		try {
			// Pushes a TableType partition and records the ship node home's default table type as
			// the fact, so the person info read resolves against that schema.
			if (ColonyUtil.isEnabled()) {
				partitionID = ctx.getPoolResolver().pushPartition(
						"TableType");
				ctx.getPoolResolver().addFact("TableType",
						YSCMultiSchemaHelper.TableTypeHelper
								.getDefaultTableType(ctx,
										YFS_Ship_NodeDBHome.getInstance()));
			}
			Map oMap = new HashMap();
			List addressKeys = new ArrayList();
			for(Iterator oIter = shipNodes.iterator(); oIter.hasNext();) {
				YFS_Ship_Node oNode = (YFS_Ship_Node)oIter.next();
				addressKeys.add(oNode.getShip_Node_Address_Key());
			}
			// With no ship nodes the method returns an empty map before any query is built.
			if(addressKeys == null || addressKeys.size() == 0) return oMap;
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			String[] personInfoKeys = (String[]) (String[]) addressKeys.toArray(
					new String[addressKeys.size()]);
			// Ship node address keys are matched against PERSON_INFO_KEY. Two nodes that share one
			// key, say K1 and K1, still give a single map entry for K1.
			pltQryBuilder.appendStringForIN("PERSON_INFO_KEY", personInfoKeys);
			List oInfoList = YFS_Person_InfoDBHome.getInstance().listWithWhere(ctx, pltQryBuilder, Integer.MAX_VALUE);
			for(Iterator oIter = oInfoList.iterator(); oIter.hasNext();) {
				YFS_Person_Info oInfo = (YFS_Person_Info)oIter.next();
				oMap.put(oInfo.getPerson_Info_Key(), oInfo);
			}
			return oMap;
		} finally {
			// The pop runs only when the push returned a partition ID, so there is never a pop
			// without a matching push.
			if (ColonyUtil.isEnabled()
					&& !YFCObject.isVoid(partitionID)) {
				ctx.getPoolResolver().popPartition(partitionID);
			}
		}			
	}
}
