/*
 * Checks that a manifest is ready to be closed by running a fixed series of database checks, each
 * looking for one shipment or load tied to the manifest that breaks a rule. On the first hit it
 * throws a YFCException carrying an error code and the offender's keys. validate drives the
 * sequence: it reads a system property into the container-level flag, then calls the getOne
 * finders, each of which builds its where clause with a PLTQueryBuilder and selects one record
 * through the matching DB home. The manifest and context given to the constructor are shared by
 * every check, and the manifest key scopes all of them. One check asks an extension point instead
 * of the database.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMManifestShipmentStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Each clause reads the manifest and context through the getters, so both must be set before any
 * finder or validate runs; a null manifest fails with a NullPointerException at the first
 * getManifest_Key call.
 */
public class YDMManifestValidator {

	private YFS_Manifest manifest;
	private YFSContext context;
	/**
	 * Decides which branch validate takes; it starts false and is raised only by
	 * setIsManifestAtContainerLevel, which validate calls before any check.
	 */
	private boolean isManifestAtContainerLevel =false;

/**
 * Only stores the two arguments; the flag stays false until validate reads the property.
 */
public YDMManifestValidator(YFSContext oEnv, YFS_Manifest oManifest) {
	setManifest(oManifest);
	setContext(oEnv);
}

public YFS_Manifest getManifest() {
	return manifest;
}
public void setManifest(YFS_Manifest manifest) {
	this.manifest = manifest;
}

public YFSContext getContext() {
	return context;
}
public void setContext(YFSContext context) {
	this.context = context;
}

/**
 * Sets the flag to true only when the property equals "Y" and never sets it back to false, so once
 * raised it stays raised for the life of this instance.
 */
public void setIsManifestAtContainerLevel() {
	String sValue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");
	if (YFCObject.equals("Y", sValue))
		this.isManifestAtContainerLevel = true;
}

/**
 * validate treats a null result as no offender and a non-null one as error YDM00230.
 */
public YFS_Shipment getOneShipmentNotCompletelyManifested() {
	PLTQueryBuilder builder  = getShipmentNotManifestedWhereClause();
   	YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(getContext(), builder);
   	return oShipment;
}
	
/**
 * Matches a shipment of this manifest that is not carried by any load of the same manifest flagged
 * IsExpInclInManifest = 'Y', yet still has at least one container with no ManifestKey whose
 * ParentContainerKey is a single blank or whose ParentContainerGroup is INVENTORY.
 */
PLTQueryBuilder getShipmentNotManifestedWhereClause() {
		
	PLTQueryBuilder builder = new PLTQueryBuilder();	

	builder.appendString(YFS_ShipmentDBHome.getInstance().getTableCode() +
		  "." + YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=",	
		  getManifest().getManifest_Key());
	
	// Opens two nested subqueries: a load-shipment row for this shipment whose load, tested in the
	// inner EXISTS, belongs to this manifest and has IsExpInclInManifest = 'Y'.
	builder.appendAND().append("NOT EXISTS ( SELECT '1' FROM ")
	  .append(YFS_Load_ShipmentDBHome.getInstance().getTableCode());

	builder.appendWHERE();
	
	builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"))
			.append("=")
			.append(YFS_ShipmentDBHome.getInstance().getTableCode() +
					"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));

	builder.appendAND().append("EXISTS ( SELECT '1' FROM ")
	  .append(YFS_LoadDBHome.getInstance().getTableCode());
	
	builder.appendWHERE().append(YFS_LoadDBHome.getInstance().getTableCode() +
			"." + YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));

	builder.append("=").append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"));

	builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("ManifestKey"), "=", getManifest().getManifest_Key());
	

    builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("IsExpInclInManifest"), "=", "Y");
    
	// The first parenthesis closes the inner load EXISTS and the second the NOT EXISTS; dropping
	// one would pull the container test into the load-shipment subquery.
	builder.appendCloseParenthesis().appendCloseParenthesis();
	
	
	// Requires at least one container of the shipment that has no ManifestKey yet and passes the
	// blank-parent-or-INVENTORY test; a shipment whose containers all carry a ManifestKey is not
	// matched.
	builder.appendAND().append("EXISTS ( SELECT '1' FROM ");
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode()).appendWHERE();
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
			"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ShipmentKey")) ;
	builder.append("=").append(YFS_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
	builder.appendAND().append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ManifestKey"));
	builder.appendSpace().append(" IS NULL ");
	
	builder.appendAND().appendOpenParenthesis();
	// Matches only a ParentContainerKey equal to a single blank; under SQL rules a null key fails
	// this equality, so such a container can pass only through the INVENTORY branch.
	builder.appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerKey")
	, "=" , " ");
	builder.appendOR().appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerGroup")
	, "=" , "INVENTORY" );
	// Closes the OR group and then the container EXISTS subquery.
	builder.appendCloseParenthesis().appendCloseParenthesis();
	return builder;
}

/**
 * validate runs this check first and throws YDM00229 with the shipment key when a match comes
 * back.
 */
public YFS_Shipment getOneShipmentWithNoContainer() {	
	PLTQueryBuilder builder  = getShipmentWithNoContainerWhereClause();
   	YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(getContext(), builder);
   	return oShipment;	
}

/**
 * Uses the same load-shipment exclusion as getShipmentNotManifestedWhereClause but then requires
 * that the shipment has no container row at all. Example: a shipment of this manifest with no
 * load-shipment row and no containers matches; the same shipment linked to a 'Y' load of this
 * manifest is excluded; linked only to a load of another manifest, it still matches.
 */
PLTQueryBuilder getShipmentWithNoContainerWhereClause() {
	
	PLTQueryBuilder builder = new PLTQueryBuilder();	

	builder.appendString(YFS_ShipmentDBHome.getInstance().getTableCode() +
		  "." + YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=",	
		  getManifest().getManifest_Key());

	/* There should be no Parcel Shipment that does not include Container */	
	builder.appendAND().append("NOT EXISTS ( SELECT '1' FROM ")
	  .append(YFS_Load_ShipmentDBHome.getInstance().getTableCode());

	builder.appendWHERE();
	
	builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"))
			.append("=")
			.append(YFS_ShipmentDBHome.getInstance().getTableCode() +
					"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));

	builder.appendAND().append("EXISTS ( SELECT '1' FROM ")
	  .append(YFS_LoadDBHome.getInstance().getTableCode());
	
	builder.appendWHERE().append(YFS_LoadDBHome.getInstance().getTableCode() +
			"." + YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));

	builder.append("=").append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"));

	builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("ManifestKey"), "=", getManifest().getManifest_Key());
	

    builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("IsExpInclInManifest"), "=", "Y");
    
	// Closes the load EXISTS and the load-shipment NOT EXISTS so the container test that follows
	// sits at the outer level.
	builder.appendCloseParenthesis().appendCloseParenthesis();
		
	builder.appendAND().append("NOT EXISTS ( SELECT '1' FROM ");
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode()).appendWHERE();
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
			"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ShipmentKey")) ;
	builder.append("=").append(YFS_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
	// One parenthesis is enough here because the container NOT EXISTS holds no nested subquery.
	builder.appendCloseParenthesis();
	
	
	return builder;
}


/**
 * Asks the validateManifestStatusBeforeCloseManifest extension point rather than the database: the
 * struct carries the manifest's ship node and key in, and whatever shipment the extensions leave
 * on it is returned.
 */
public YFS_Shipment getOneShipmentNotCompletelyContainerized() {
	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	YDMManifestShipmentStruct struct = new YDMManifestShipmentStruct();
	struct.setShipNode(getManifest().getShip_Node());
	struct.setManifestKey(getManifest().getManifest_Key());
	epr.invokeExtensions(getContext(), "com.pelmevel.ydm.ep.validateManifestStatusBeforeCloseManifest", struct);
	YFS_Shipment oShipment = struct.getShipment();
	return oShipment;
}

/**
 * validate throws YDM00273 with the load key, number and IsExpInclInManifest flag when a load
 * comes back.
 */
public YFS_Load  getOneLoadWithNoContainer() {	
	PLTQueryBuilder builder  = getLoadWithNoContainerWhereClause();
   	YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithWhere(getContext(), builder);
   	return oLoad;	
}

/**
 * Matches a load of this manifest with IsExpInclInManifest = 'N' for which no container exists,
 * either directly on the load or on a shipment linked to the load and itself on this manifest.
 * Example: an 'N' load with two linked shipments, one on this manifest with a container, does not
 * match; if that shipment belonged to another manifest its container would not count and the load
 * would match.
 */
PLTQueryBuilder getLoadWithNoContainerWhereClause() {
	
	PLTQueryBuilder builder = new PLTQueryBuilder();	
	
	builder.appendString(YFS_LoadDBHome.getInstance().getTableCode() +
			  "." + YFS_LoadDBHome.getInstance().getColumnName("ManifestKey"), "=",	
			  getManifest().getManifest_Key());
	
	builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("IsExpInclInManifest"), "=", "N");
		
	/* There cannot be a load of this manifest without any container. */	
	builder.appendAND().append("NOT EXISTS ( SELECT '1' FROM ")
	  .append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode());

	builder.appendWHERE();
	
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
			"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("LoadKey")) .append("=");
	builder.append(YFS_LoadDBHome.getInstance().getTableCode() +
	"." + YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));
	
	// The OR sits inside the NOT EXISTS subquery's WHERE, so it only joins the two ways a
	// container can belong to the load and does not loosen the outer manifest and flag tests.
	builder.appendOR().append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
			"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ShipmentKey")).appendSpace();
	builder.append("IN").append(" ( SELECT ")
	.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"))
			.append(" FROM ");
	// Lists the load-shipment and shipment tables comma-separated so the subquery can join them
	// and keep only shipments of this manifest.
	builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
	","+YFS_ShipmentDBHome.getInstance().getTableCode());
	builder.appendWHERE().append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey")) .append("=");
	builder.append(YFS_LoadDBHome.getInstance().getTableCode() +
	"." + YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));
	builder.appendAND().append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey")) .append("=");
	builder.append(YFS_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
	builder.appendAND().appendString(YFS_ShipmentDBHome.getInstance().getTableCode() +
	 "." + YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=", getManifest().getManifest_Key());
	
	// Closes the IN subquery and then the NOT EXISTS.
	builder.appendCloseParenthesis().appendCloseParenthesis();
	
	
	return builder;
}


/**
 * validate runs this last on the non-container-level path and throws YDM00230 with the load key
 * and number on a match.
 */
public YFS_Load getOneLoadNotCompletelyManifested() {
	PLTQueryBuilder builder  = getLoadNotManifestedWhereClause();
   	YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithWhere(getContext(), builder);
   	return oLoad;
}


/**
 * Unlike the other clauses, the text begins with a comma and the container table and supplies its
 * own WHERE, so containers are joined to the load directly instead of being tested in a subquery;
 * a load is matched through any container that qualifies.
 */
PLTQueryBuilder getLoadNotManifestedWhereClause() {	
	
	PLTQueryBuilder builder = new PLTQueryBuilder(false);	
	
	builder.append(" , " +YFS_Shipment_ContainerDBHome.getInstance().getTableCode()).appendWHERE();
	

	builder.appendString(YFS_LoadDBHome.getInstance().getTableCode() +
			  "." + YFS_LoadDBHome.getInstance().getColumnName("ManifestKey"), "=",	
			  getManifest().getManifest_Key());
	builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
			 "." + YFS_LoadDBHome.getInstance().getColumnName("IsExpInclInManifest"), "=", "N");	
	
	// The joined container must not carry a ManifestKey yet and must pass the same
	// blank-parent-or-INVENTORY test as the shipment checks.
	builder.appendAND().append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ManifestKey"));
	builder.appendSpace().append(" IS NULL");
	
	builder.appendAND().appendOpenParenthesis();
	builder.appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerKey")
	, "=" , " ");
	builder.appendOR().appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerGroup")
	, "=" , "INVENTORY");
	
	builder.appendCloseParenthesis();
	
	// Ties the joined container to this load, directly by LoadKey or through a shipment linked to
	// the load and on this manifest; without this group any unmanifested container in the table
	// would make every 'N' load of the manifest match.
	builder.appendAND().appendOpenParenthesis();
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("LoadKey"))
	.append(" = ")
	.append(YFS_LoadDBHome.getInstance().getTableCode()).append(".").append(YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));
	builder.appendOR().append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode())
	.append(".")
	.append(YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ShipmentKey"))
	.append(" IN ( SELECT ");
	builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode()).append(".")
	.append(YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey")); 
	builder.append(" FROM ")
	.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode())
	.append(", ")
	.append(YFS_ShipmentDBHome.getInstance().getTableCode());
	builder.appendWHERE()
	.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode()).append(".")
	.append(YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"))
	.append(" = ");
	builder.append(YFS_LoadDBHome.getInstance().getTableCode()).append(".")
	.append(YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));
	builder.append(" AND ")
	.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode()).append(".")
	.append(YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"))
	.append(" = ");
	builder.append(YFS_ShipmentDBHome.getInstance().getTableCode()).append(".")
	.append(YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
	builder.appendAND().appendString(YFS_ShipmentDBHome.getInstance().getTableCode() +
	 "." + YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=", getManifest().getManifest_Key());
	// Closes the IN subquery and then the parenthesised OR group.
	builder.appendCloseParenthesis().appendCloseParenthesis();
	
	
	return builder;
}


/**
 * Lists every carrier service that the manifest's SCAC marks as needing shipment-level
 * integration, then searches only shipments using one of those service codes. Integer.MAX_VALUE is
 * passed as the list limit so no such service is left out.
 */
public YFS_Shipment getOneShipmentLevelIntgShipmentNotCompletelyManifested() {
	PLTQueryBuilder serviceBuilder = getScacServicesforShipmentLevelIntegrationWhereClause();
	Set<String> columns = new HashSet<String>();
	columns.add("CarrierServiceCode");
	List<YFS_Carrier_Service> carrierServices =  YFS_Carrier_ServiceDBHome.getInstance().listWithWhere(getContext(), serviceBuilder, Integer.MAX_VALUE);
	List<String> serviceCodeList = new ArrayList<String>();
	for (Iterator<YFS_Carrier_Service> i = carrierServices.iterator(); i.hasNext();) {
		serviceCodeList.add(i.next().getCarrier_Service_Code());
	}
	// With no such service no shipment can need shipment-level integration, so none is returned.
	if (serviceCodeList.isEmpty()) {
		return null;
	}
	// The codes are copied into an array sized to the list, which cannot be empty here, so the
	// clause always adds the IN filter on this path.
	PLTQueryBuilder builder  = getShipmentLevelIntgShipmentNotManifestedWhereClause(serviceCodeList.toArray(new String [serviceCodeList.size()]) );
   	YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(getContext(), builder);
   	return oShipment;
}


/**
 * Same tests as getShipmentNotManifestedWhereClause, narrowed to shipments whose
 * CarrierServiceCode is in the given array; with an empty array no IN filter is added and every
 * shipment of the manifest is considered.
 */
PLTQueryBuilder getShipmentLevelIntgShipmentNotManifestedWhereClause(String [] serviceCodes) {
	
	PLTQueryBuilder builder = new PLTQueryBuilder();	

	builder.appendString(YFS_ShipmentDBHome.getInstance().getTableCode() +
		  "." + YFS_ShipmentDBHome.getInstance().getColumnName("ManifestKey"), "=",	
		  getManifest().getManifest_Key());
	if (serviceCodes.length > 0) {
		builder.appendAND();
		builder.appendStringForIN(YFS_ShipmentDBHome.getInstance().getColumnName("CarrierServiceCode"), serviceCodes);
	}
	
	
	builder.appendAND().append("NOT EXISTS ( SELECT '1' FROM ")
	  .append(YFS_Load_ShipmentDBHome.getInstance().getTableCode());

	builder.appendWHERE();
	
	builder.append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"))
			.append("=")
			.append(YFS_ShipmentDBHome.getInstance().getTableCode() +
					"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));

	builder.appendAND().append("EXISTS ( SELECT '1' FROM ")
	  .append(YFS_LoadDBHome.getInstance().getTableCode());
	
	builder.appendWHERE().append(YFS_LoadDBHome.getInstance().getTableCode() +
			"." + YFS_LoadDBHome.getInstance().getColumnName("LoadKey"));

	builder.append("=").append(YFS_Load_ShipmentDBHome.getInstance().getTableCode() +
			"." + YFS_Load_ShipmentDBHome.getInstance().getColumnName("LoadKey"));

	builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("ManifestKey"), "=", getManifest().getManifest_Key());
	

    builder.appendAND().appendString(YFS_LoadDBHome.getInstance().getTableCode() +
		 "." + YFS_LoadDBHome.getInstance().getColumnName("IsExpInclInManifest"), "=", "Y");
    
	builder.appendCloseParenthesis().appendCloseParenthesis();
	
	
	builder.appendAND().append("EXISTS ( SELECT '1' FROM ");
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode()).appendWHERE();
	builder.append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
			"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ShipmentKey")) ;
	builder.append("=").append(YFS_ShipmentDBHome.getInstance().getTableCode() +
	"." + YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"));
	builder.appendAND().append(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ManifestKey"));
	builder.appendSpace().append(" IS NULL ");
	
	builder.appendAND().appendOpenParenthesis();
	builder.appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerKey")
	, "=" , " ");
	builder.appendOR().appendString(YFS_Shipment_ContainerDBHome.getInstance().getTableCode() +
	"." + YFS_Shipment_ContainerDBHome.getInstance().getColumnName("ParentContainerGroup")
	, "=" , "INVENTORY" );
	builder.appendCloseParenthesis().appendCloseParenthesis();
	return builder;
}


/**
 * Supplies the rest of the carrier service query: the leading comma adds the SCAC and
 * SCAC-and-service tables, and the conditions join them by SCAC_KEY and CARRIER_SERVICE_KEY to
 * YFS_CARRIER_SERVICE, keep the manifest's SCAC and require IS_SHIPMENT_LEVEL_INTG_REQD = 'Y'.
 */
private PLTQueryBuilder getScacServicesforShipmentLevelIntegrationWhereClause() {
	PLTQueryBuilder builder = new PLTQueryBuilder(false);
	builder.append(", YFS_SCAC, YFS_SCAC_AND_SERVICE ");
    builder.appendWHERE();
    builder.appendString(" YFS_SCAC.SCAC","=",getManifest().getScac());
    builder.appendAND();
    builder.append(" YFS_SCAC.SCAC_KEY = YFS_SCAC_AND_SERVICE.SCAC_KEY");
    builder.appendAND();
    builder.appendString(" YFS_SCAC_AND_SERVICE.IS_SHIPMENT_LEVEL_INTG_REQD", "=", "Y");
    builder.appendAND();
    builder.append(" YFS_SCAC_AND_SERVICE.CARRIER_SERVICE_KEY = YFS_CARRIER_SERVICE.CARRIER_SERVICE_KEY ");
	return builder;
}

/**
 * Runs the checks in a fixed order and stops at the first failure by throwing; returning normally
 * means no check found an offender. The flag is read first because it decides which checks follow
 * the two container checks.
 */
public void validate() {
	setIsManifestAtContainerLevel();
	YFS_Shipment oShipmentWithNoContainers = getOneShipmentWithNoContainer();

	if (oShipmentWithNoContainers != null) {
		YFCException ex = new YFCException("YDM00229");
		ex.setAttribute("ShipmentKey", oShipmentWithNoContainers.getShipment_Key());
		throw ex;		
	}
	
	// Runs on both paths, before the flag is consulted.
	YFS_Load oLoadtWithNoContainers = getOneLoadWithNoContainer();
	if (oLoadtWithNoContainers != null) {
		YFCException ex = new YFCException("YDM00273");
		ex.setAttribute("LoadKey", oLoadtWithNoContainers.getLoad_Key());
		ex.setAttribute("LoadNo", oLoadtWithNoContainers.getLoad_No());
		ex.setAttribute("IsExpInclInManifest", oLoadtWithNoContainers.getIs_Exp_Incl_In_Manifest());
		throw ex;		
	}
	
	// On the container-level path only the shipment-level-integration check follows the container
	// checks; the return skips the general shipment, extension-point and load checks.
	if (isManifestAtContainerLevel) {
		YFS_Shipment oShipmentlevelIntgShipmentNotFullyManifested = getOneShipmentLevelIntgShipmentNotCompletelyManifested();
		if (oShipmentlevelIntgShipmentNotFullyManifested != null) {
		YFCException ex = new YFCException("YDM00230");
		ex.setAttribute("ShipmentKey", oShipmentlevelIntgShipmentNotFullyManifested.getShipment_Key());
		ex.setAttribute("ShipmentNo", oShipmentlevelIntgShipmentNotFullyManifested.getShipment_No());
		throw ex;
		}
		return;
	}
	
	
	// Reached only when the flag is false; each of the three remaining checks throws on its first
	// match.
	YFS_Shipment oNotFullyManifestedShipment = getOneShipmentNotCompletelyManifested();
	if (oNotFullyManifestedShipment != null) {
		YFCException ex = new YFCException("YDM00230");
		ex.setAttribute("ShipmentKey", oNotFullyManifestedShipment.getShipment_Key());
		throw ex;
	}
	
	// What counts as not fully containerized is decided by the registered extensions, since this
	// result comes from the extension point.
	YFS_Shipment oNotFullyContainerizedShipment = getOneShipmentNotCompletelyContainerized();
	if (oNotFullyContainerizedShipment != null) {
		YFCException ex = new YFCException("YDM00088");
		ex.setAttribute("ShipmentKey", oNotFullyContainerizedShipment.getShipment_Key());
		ex.setAttribute("ShipmentNo", oNotFullyContainerizedShipment.getShipment_No());
		throw ex;
	}
	
	YFS_Load oNotFullyManifestedLoad = getOneLoadNotCompletelyManifested();
	if (oNotFullyManifestedLoad != null) {
		YFCException ex = new YFCException("YDM00230");
		ex.setAttribute("LoadKey", oNotFullyManifestedLoad.getLoad_Key());
		ex.setAttribute("LoadNo", oNotFullyManifestedLoad.getLoad_No());
		throw ex;
	}
	
}


}
