package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.em.YCPInboxUtilManager;

/**
 * Finds the configuration records of the platform (organizations, nodes, document types,
 * statuses, users, addresses) through the YCP transaction cache of the context, so a transaction
 * reads each once.
 */
public class YCPFactory
{
	/**
	 * One shared instance. The constructor is protected, so subclasses can still be made.
	 */
	private static final YCPFactory _instance = new YCPFactory();

	protected YCPFactory()
	{
	}

	public static YCPFactory getInstance()
	{
		return _instance;
	}

	/**
	 * The YCP transaction cache of the context.
	 */
	public static YCPTransactionCache getCache(YFSContext oEnv)
	{
		// Assumes the context's YCP cache is a YCPTransactionCache; any other type makes the cast
		// throw ClassCastException.
		return (YCPTransactionCache) oEnv.getTransactionCache("YCP");
	}

	public YFS_Organization getOrganization(YFSContext oEnv, String sOrganizationCode)
	{
		// Every finder goes through the cache, so a record is read at most once per transaction,
		// and a missing one is then returned as null without a new query.
		return getCache(oEnv).getOrganization(oEnv, sOrganizationCode);
	}

	public YFS_Ship_Node getShipNode(YFSContext oEnv, String sShipNode)
	{
		return getCache(oEnv).getShipNode(oEnv, sShipNode);
	}

	public YFS_Document_Params getDocument(YFSContext oEnv, String sDocumentType)
	{
		return getCache(oEnv).getDocument(oEnv, sDocumentType);
	}

	public YFS_Status getStatus(YFSContext oEnv, String sProcessTypeKey, String sStatus)
	{
		return getCache(oEnv).getStatus(oEnv, sProcessTypeKey, sStatus);
	}

	/**
	 * The user by login id, or by user key when the login id is null.
	 */
	public YFS_User getUser(YFSContext oEnv, String sLoginId, String sUserKey)
	{
		return getCache(oEnv).getUser(oEnv, sLoginId, sUserKey);
	}

	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sPersonInfoKey)
	{
		return getCache(oEnv).getPersonInfo(oEnv, sPersonInfoKey);
	}

	public void putPersonInfo(YFSContext oEnv, String sPersonInfoKey, YFS_Person_Info oPersonInfo)
	{
		getCache(oEnv).putPersonInfo(oEnv, sPersonInfoKey, oPersonInfo);
	}

	public YCPInboxUtilManager getInboxUtilManagerImpl()
	{
		// Not cached: each call builds a new manager.
		return new YCPInboxUtilManager();
	}
}
