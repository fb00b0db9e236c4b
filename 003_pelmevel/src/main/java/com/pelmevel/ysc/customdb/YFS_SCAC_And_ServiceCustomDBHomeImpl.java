/*
 * Looks up carrier-and-service pair records in three ways: by SCAC code plus carrier service code,
 * by the pair's own SCAC_AND_SERVICE code, or by primary key. The code-pair lookup returns null
 * when either code has no row.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_And_ServiceCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

public class YFS_SCAC_And_ServiceCustomDBHomeImpl implements
		YFS_SCAC_And_ServiceCustomDBHome {

	/**
	 * Resolves each code to its own row separately, trimming both inputs first. It then selects
	 * the pair whose SCAC_KEY and CARRIER_SERVICE_KEY equal those rows' keys. For example, an
	 * unknown SCAC skips the pair query and returns null even if the service code exists.
	 */
	public YFS_SCAC_And_Service getSCACAndService(YFSContext ctx,
			String sScac, String sCarrierServiceCode) {

		PLTQueryBuilder oPLTScac = new PLTQueryBuilder();
		oPLTScac.appendWHERE().appendString("SCAC", "=", sScac.trim());

		PLTQueryBuilder oPLTService = new PLTQueryBuilder();
		oPLTService.appendWHERE().appendString("CARRIER_SERVICE_CODE", "=",
				sCarrierServiceCode.trim());

		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithWhere(ctx,
				oPLTScac);
		YFS_Carrier_Service oCarrierSrvc = YFS_Carrier_ServiceDBHome
				.getInstance().selectWithWhere(ctx, oPLTService);

		YFS_SCAC_And_Service oScacAndSrvc = null;

		if (oSCAC != null && oCarrierSrvc != null) {

			PLTQueryBuilder oPLTSCACService = new PLTQueryBuilder();

			oPLTSCACService.appendWHERE().appendString(
					"SCAC_KEY", "=", oSCAC.getScac_Key());
			oPLTSCACService.appendAND().appendString(
					"CARRIER_SERVICE_KEY", "=",
					oCarrierSrvc.getCarrier_Service_Key());

			oScacAndSrvc = YFS_SCAC_And_ServiceDBHome.getInstance()
					.selectWithWhere(ctx, oPLTSCACService);

		}
		
		return oScacAndSrvc;
	}

	/**
	 * Matches on the trimmed SCAC_AND_SERVICE column directly, with no separate SCAC or service
	 * lookup.
	 */
	public YFS_SCAC_And_Service getSCACAndServiceForLogicalKey(YFSContext ctx,
			String sScacAndServiceCode) {

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("SCAC_AND_SERVICE", "=",
				sScacAndServiceCode.trim());

		YFS_SCAC_And_Service oScacAndSrvc = null;
		oScacAndSrvc = YFS_SCAC_And_ServiceDBHome.getInstance()
				.selectWithWhere(ctx, oPLT);
		return oScacAndSrvc;

	}
	/**
	 * Uses the key as given, untrimmed, through selectWithPK.
	 */
	public YFS_SCAC_And_Service getSCACAndServiceForPrimaryKey(YFSContext ctx,
			String sScacAndServiceKey) {
		

		YFS_SCAC_And_Service oScacAndSrvc = null;
		oScacAndSrvc = YFS_SCAC_And_ServiceDBHome.getInstance()
				.selectWithPK(ctx, sScacAndServiceKey);
		
		return oScacAndSrvc;

	}

}
