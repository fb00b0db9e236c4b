/*
 * Builds where clauses with YCPTaskSchedulerQueryMaker.getDefaultSpecificUserConstraintClause and
 * runs them through YFS_TaskDBHome.listWithWhere against rows inserted straight into YFS_TASK.
 * Each test opens its own YCPContext, writes its row through that context's connection, and rolls
 * back and closes in finally, so the inserted task does not outlive the test. The first test
 * expects two constraints to still filter out a row the base filters exclude. The second expects a
 * constraint with no task type set to match its one open row.
 */
package com.pelmevel.ycp.em.server;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;
import com.pelmevel.ycp.core.YCPContext;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

/** The task scheduler's where clauses, run against the task table. */
class YCPTaskSchedulerQueryMakerTest {

	@Test
	void aUsersSecondManualConstraintKeepsTheBaseFilters() throws Exception {
		// The context is opened before the try, so the finally block only runs on a context that
		// exists.
		YCPContext ctx = new YCPContext("tester", "YCPTaskSchedulerQueryMakerTest");
		try {
			// a completed task, assigned to another user: the base filters leave it out
			ctx.getConnectionForTable("YFS_TASK").createStatement().execute("INSERT INTO YFS_TASK (TASK_KEY, TASK_TYPE,"
					+ " ORGANIZATION_CODE, TASK_STATUS, ASSIGNED_TO_USER_ID, IS_SUMMARY_TASK, START_NO_EARLIER_THAN, LOCKID)"
					+ " VALUES ('TSQ-DONE', 'TSQ-B', 'DEFAULT', '1400', 'other', 'N', TIMESTAMP '2000-01-01 00:00:00', 0)");
			List<YFS_Task_Type> taskTypes = new ArrayList<YFS_Task_Type>();
			List<YFS_User_Tran_Constraints> constraints = new ArrayList<YFS_User_Tran_Constraints>();
			// Each pass adds one task type in organization DEFAULT and one constraint naming that
			// same type, so both lists hold TSQ-A then TSQ-B and the inserted TSQ-B row is matched
			// by the second constraint.
			for (String type : new String[] { "TSQ-A", "TSQ-B" }) {
				YFS_Task_Type taskType = YFS_Task_Type.newInstance(ctx);
				taskType.setTask_Type(type);
				taskType.setOrganization_Code("DEFAULT");
				taskTypes.add(taskType);
				YFS_User_Tran_Constraints constraint = YFS_User_Tran_Constraints.newInstance(ctx);
				constraint.setTask_Type(type);
				constraints.add(constraint);
			}
			// Only TaskType is listed as a constrained attribute, the one field the constraints
			// set.
			Set<String> attributes = new HashSet<String>();
			attributes.add("TaskType");
			YCPTaskSchedulerQueryMaker maker = new YCPTaskSchedulerQueryMaker(new YCP_Task_Schedule_Struct());
			// The result is capped at 10 rows; an empty list means the TSQ-DONE row did not pass
			// the clause.
			assertTrue(YFS_TaskDBHome.getInstance().listWithWhere(ctx,
					maker.getDefaultSpecificUserConstraintClause(ctx, taskTypes, attributes, constraints), 10).isEmpty());
		} finally {
			// Rollback comes before close, so the insert is undone on this connection whether or
			// not the assertion passed.
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void aManualConstraintWithNoValueLeftMatchesEveryTask() throws Exception {
		YCPContext ctx = new YCPContext("tester", "YCPTaskSchedulerQueryMakerTest");
		try {
			// Unlike the first row, this one has a blank assignee and a different status, so the
			// base filters should let it through.
			ctx.getConnectionForTable("YFS_TASK").createStatement().execute("INSERT INTO YFS_TASK (TASK_KEY, TASK_TYPE,"
					+ " ORGANIZATION_CODE, TASK_STATUS, ASSIGNED_TO_USER_ID, IS_SUMMARY_TASK, START_NO_EARLIER_THAN, LOCKID)"
					+ " VALUES ('TSQ-OPEN', 'TSQ-A', 'DEFAULT', '1100', ' ', 'N', TIMESTAMP '2000-01-01 00:00:00', 0)");
			YFS_Task_Type taskType = YFS_Task_Type.newInstance(ctx);
			taskType.setTask_Type("TSQ-A");
			taskType.setOrganization_Code("DEFAULT");
			List<YFS_User_Tran_Constraints> constraints = new ArrayList<YFS_User_Tran_Constraints>();
			// A fresh constraint with no task type set is the no-value case under test.
			constraints.add(YFS_User_Tran_Constraints.newInstance(ctx));
			Set<String> attributes = new HashSet<String>();
			attributes.add("TaskType");
			YCPTaskSchedulerQueryMaker maker = new YCPTaskSchedulerQueryMaker(new YCP_Task_Schedule_Struct());
			// Exactly one match, the TSQ-OPEN row, is expected.
			assertEquals(1, YFS_TaskDBHome.getInstance().listWithWhere(ctx,
					maker.getDefaultSpecificUserConstraintClause(ctx, List.of(taskType), attributes, constraints), 10).size());
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
