package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Whether a user present in YFS_USER_ACTIVITY (one row a user who is logged in) may be given
 * tasks: TASK_AVAILABLE 'N' once the user found none, back to 'Y' when tasks come for the user
 * or the user's organization. A user without a row is not held back.
 */
public class YFS_User_ActivityCustomDBHome {

	private static final YFS_User_ActivityCustomDBHome _instance = new YFS_User_ActivityCustomDBHome();

	public static YFS_User_ActivityCustomDBHome getInstance() {
		return _instance;
	}

	/**
	 * Updates only existing rows. A user with no YFS_USER_ACTIVITY row gets none here and stays
	 * available.
	 */
	public void setTaskAvailabilityForUser(YFSContext ctx, String sUserId, boolean bAvailable) {
		update(ctx, "USER_ID", sUserId, bAvailable);
	}

	public void setTaskAvailabilityForOrganization(YFSContext ctx, String sOrganizationCode, boolean bAvailable) {
		// Sets the flag on every row of the organization in one statement.
		update(ctx, "ORGANIZATION_CODE", sOrganizationCode, bAvailable);
	}

	/**
	 * The availability of the input's UserId.
	 */
	public boolean getTaskAvailability(YFSContext ctx, YFCDocument inDoc) {
		String sUserId = inDoc.getDocumentElement().getAttribute("UserId");
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_USER_ACTIVITY").prepareStatement(
					"SELECT TASK_AVAILABLE FROM YFS_USER_ACTIVITY WHERE USER_ID = ?");
			try {
				ps.setString(1, sUserId);
				ResultSet rs = ps.executeQuery();
				// A user may have several rows. Any 'N' makes the user unavailable. No rows, or a
				// null TASK_AVAILABLE, counts as available.
				while (rs.next()) {
					if ("N".equals(rs.getString(1))) {
						return false;
					}
				}
				return true;
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null);
		}
	}

	private void update(YFSContext ctx, String sColumn, String sValue, boolean bAvailable) {
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_USER_ACTIVITY").prepareStatement(
					"UPDATE YFS_USER_ACTIVITY SET TASK_AVAILABLE = ? WHERE " + sColumn + " = ?");
			try {
				ps.setString(1, bAvailable ? "Y" : "N");
				ps.setString(2, sValue);
				ps.executeUpdate();
			} finally {
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			// SQL failures reach the caller as the data layer's exception, not SQLException.
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null);
		}
	}
}
