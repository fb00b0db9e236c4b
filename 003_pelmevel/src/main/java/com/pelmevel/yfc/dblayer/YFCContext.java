package com.pelmevel.yfc.dblayer;

/**
 * A database context that also keeps the audit transaction key of its transaction.
 */
public abstract class YFCContext extends YFCDBContext
{
	private String auditTranKey;

	protected YFCContext(String userId, String progId)
	{
		super(userId, progId);
	}

	/**
	 * The key of the audit transaction the audit rows of this transaction share; a new one for
	 * each transaction.
	 */
	public String getAuditTranKey(YFCEntityDBHome auditDBHome)
	{
		// Fetched once per transaction from the audit table's key source, then shared by all of
		// its audit rows.
		if (auditTranKey == null) {
			auditTranKey = auditDBHome.getKey(this, auditDBHome.getTableName());
		}
		return auditTranKey;
	}

	protected void afterTransaction(boolean success)
	{
		// Cleared before the post-commit listeners run, so any of them that asks gets a new key.
		auditTranKey = null;
		super.afterTransaction(success);
	}
}
