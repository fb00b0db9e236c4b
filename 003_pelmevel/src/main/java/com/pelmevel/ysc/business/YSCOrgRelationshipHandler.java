package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;

public class YSCOrgRelationshipHandler {
	
	/**
	 * It checks if another relationship exists between the two nodes between which
	 * a relationship is being removed. If it does not, then destroys any transfer
	 * schedules between the two nodes.
	 * 
	 * @param env
	 * @param inpDoc
	 */
	public void deleteTransferScheduleIfRequired(YFSContext env, YFCDocument inpDoc) {

		YFCElement root = inpDoc.getDocumentElement();

		// With no document element the call does nothing.
		if (root != null) {
			String sFromNode = root.getAttribute("FromOrgCode");
			String sToNode = root.getAttribute("ToOrgCode");

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendOpenParenthesis()
					.appendString("FROM_ORG_CODE", "=", sFromNode);
			oPLT.appendAND().appendString("TO_ORG_CODE", "=", sToNode);
			oPLT.appendCloseParenthesis();

			oPLT.appendOR().appendOpenParenthesis()
					.appendString("FROM_ORG_CODE", "=", sToNode);
			oPLT.appendAND().appendString("TO_ORG_CODE", "=", sFromNode);
			oPLT.appendCloseParenthesis();

			// The query matches a relationship in either direction, so A->B and B->A both count; a
			// limit of 1 is enough because only emptiness is tested.
			List colRels = YFS_Org_RelationshipDBHome.getInstance()
					.listWithWhere(env, oPLT, 1);

			// if there are no more relationships between the two nodes
			if (colRels.size() == 0) {

				// Transfer schedules are matched in both directions too, so removing the last
				// relationship clears A->B and B->A schedules together.
				oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendOpenParenthesis()
						.appendString("FROM_NODE", "=", sFromNode);
				oPLT.appendAND().appendString("TO_NODE", "=", sToNode);
				oPLT.appendCloseParenthesis();

				oPLT.appendOR().appendOpenParenthesis()
						.appendString("FROM_NODE", "=", sToNode);
				oPLT.appendAND().appendString("TO_NODE", "=", sFromNode);
				oPLT.appendCloseParenthesis();

				List colTransfers = YFS_Node_Transfer_ScheduleDBHome.getInstance()
						.listWithWhere(env, oPLT, Integer.MAX_VALUE);

				if (colTransfers.size() > 0) {
					for (Iterator itr = colTransfers.iterator(); itr.hasNext();) {

						YFS_Node_Transfer_Schedule oTranSch = (YFS_Node_Transfer_Schedule) itr
								.next();
						// Each schedule is deleted with its dependent records; nothing is deleted
						// while any relationship between the two codes remains.
						oTranSch.deleteRecursive();
					}
				}
			}
		}
	}
}
