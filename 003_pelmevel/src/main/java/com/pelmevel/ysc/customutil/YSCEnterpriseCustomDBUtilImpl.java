/*
 * Answers an enterprise's default weight and volume units of measure from a locale that each
 * instance caches after the first lookup. The locale comes from the locale code of the
 * enterprise's organization. Because the cache is refreshed only on request, a second enterprise
 * passed to the same instance gets the first enterprise's locale. Participating nodes are listed
 * through a custom enterprise DB home using the enterprise's own DB context.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCEnterpriseCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.customdb.YFS_CustomOrg_EnterpriseDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.List;

public class YSCEnterpriseCustomDBUtilImpl implements YFSAPILiterals,
		YFSErrors, YFSConsts, YSCEnterpriseCustomDBUtil {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCEnterpriseCustomDBUtilImpl.class);
	/**
	 * Cached locale filled by readYFCLocale and reused on later calls unless a refresh is
	 * requested.
	 */
	YFCLocale oLocale = null;

	/**
	 * This method is used to find out the default Weight Unit of Measure for
	 * the Enterprise.
	 * 
	 * @throws YFCException
	 */
	public String getEnterpriseItemWeightUom(YFS_Enterprise obj)
			throws YFCException {
		// Uses the cached locale if one exists; if none could be resolved, for example because the
		// enterprise has no organization, error YFS10330 is raised carrying the enterprise code.
		YFCLocale oLocale = getYFCLocale(obj, false);
		if (oLocale == null) {
			YFCDataBuf errBuf = new YFCDataBuf();
			errBuf.append("EnterpriseCode", obj.getEnterprisecode());
			YFCErrorDetails oError = new YFCErrorDetails(
					"YFS10330", errBuf.toString());
			YFCException ex = new YFCException();
			throw ex.addError(oError);
		}
		return oLocale.getWeightUOM();
	}

	/**
	 * This method is used to find out the default Volume Unit of Measure for
	 * the Enterprise.
	 * 
	 * @throws YFCException
	 */
	public String getEnterpriseItemVolumeUom(YFS_Enterprise obj)
			throws YFCException {
		YFCLocale oLocale = getYFCLocale(obj, false);
		if (oLocale == null) {
			YFCDataBuf errBuf = new YFCDataBuf();
			errBuf.append("EnterpriseCode", obj.getEnterprisecode());
			YFCErrorDetails oError = new YFCErrorDetails(
					"YFS10330", errBuf.toString());
			YFCException ex = new YFCException();
			throw ex.addError(oError);
		}
		return oLocale.getVolumeUOM();
	}

	public YFCLocale getYFCLocale(YFS_Enterprise obj, boolean bRefresh)
			throws YFCException {
		readYFCLocale(obj, bRefresh);
		return oLocale;
	}

	public void readYFCLocale(YFS_Enterprise obj, boolean bRefresh)
			throws YFCException {
		// With bRefresh true but no organization, the previous locale is kept rather than cleared.
		if (bRefresh || oLocale == null) {
			YFS_Organization oOrg = obj.getOrganization();
			if (oOrg != null)
				oLocale = YFCLocale.getYFCLocale(oOrg.getLocale_Code());
		}
	}
	
	public List getParticipatingNodes(YFS_Enterprise obj) {
		// Uses the enterprise's own DB context for the lookup.
		YFSContext oEnv = (YFSContext)obj.getDBContext();
		return YFS_CustomOrg_EnterpriseDBHome.getInstance().getParticipatingNodes(oEnv, obj);
		
	}
}
