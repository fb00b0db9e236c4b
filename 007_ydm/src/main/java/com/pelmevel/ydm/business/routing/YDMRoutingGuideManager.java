/*
 * Picks a routing guide detail and a ranked list of carrier options for each routable shipment,
 * and maintains routing guides. A routing request goes from the XML entry point through the
 * list-based determineRouting. That method first offers all routables to an external-routing user
 * exit and, only when it yields nothing, routes each routable internally. Internal routing checks
 * the buyer's inbound guide, then the enterprise's outbound guide, then the hub's outbound guide,
 * and lets an override user exit replace the result. Unless costing is ignored, a cost user exit
 * then prices the carrier options, which are converted to the enterprise currency and sorted.
 * Results are matched back to their routables by RoutableReferenceId throughout and rendered into
 * a RoutingGuide document shaped by the determineRouting API template.
 */
package com.pelmevel.ydm.business.routing;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_SchemaDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_UsageDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Freight_TermsCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Region_Schema;
import com.pelmevel.shared.dbi.YFS_Region_Usage;
import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_GuideCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMCarrierOption;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.shared.ydm.YDMRoutableCarrier;
import com.pelmevel.shared.ydm.YDMRoutableCarrierStruct;
import com.pelmevel.shared.ydm.YDMRoutingOption;
import com.pelmevel.shared.ydm.YDMRoutingResult;
import com.pelmevel.shared.ydm.YDMRoutingResultStruct;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.japi.ue.YDMBeforeDetermineRoutingUE;
import com.pelmevel.ydm.japi.ue.YDMBeforeManageRoutingGuideUE;
import com.pelmevel.ydm.japi.ue.YDMDetermineRoutingExternallyUE;
import com.pelmevel.ydm.japi.ue.YDMGetTransportationCostUE;
import com.pelmevel.ydm.japi.ue.YDMOverrideDetermineRoutingUE;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request state apart from the second-pass routable field, so one instance can run
 * several determineRouting calls in sequence; the comparator field is stateless.
 */
public class YDMRoutingGuideManager {

	/**
	 * One shared logger for all instances; besides debug output it also feeds the trace messages
	 * that getTraceElem copies into the API output.
	 */
	private static YFCLogCategory cat =
		YFCLogCategory.instance(YDMRoutingGuideManager.class.getName());
	
	/**
	 * Routable stored by setSecondPassRoutingStruct and handed back by getSecondPassRoutingStruct;
	 * it is instance state, so every caller that shares this manager sees the same value.
	 */
	private YDMRoutable oSecondPassRoutingStruct = null;
	
	/**
	 * Builds a context, parses a determineRouting input document from a local XML file, routes it
	 * and prints the resulting XML; a missing file or unparsable XML ends it with the thrown
	 * exception.
	 */
	public static void main(String[] args)throws Exception
	{
		YFSContext oEnv=new YCPContext("YFS", "YFS");
		YFCDocument doc=null;
		YFCDocument outDoc=YFCDocument.createDocument();
		
		File x=new File("C:/Yantra/determineRouting.xml");
		FileReader xml = new FileReader(x);
		doc=YFCDocument.parse(xml);
		YDMRoutingGuideManager ydm=new YDMRoutingGuideManager();
		outDoc=ydm.determineRouting(oEnv,doc);
		System.out.println(outDoc.getString());
	}
	
	/**
	 * XML entry point for one routable: wraps the input document in a
	 * YDMDetermineRoutingInputStruct, routes it as a one-element list and renders only that
	 * result. The routable's own ignoreCosting flag decides whether the cost user exit runs. Null
	 * input gives null. When no output can be formed (no result or no routing option), an empty
	 * RoutingGuide document is returned instead, so non-null input never yields null.
	 */
	public YFCDocument determineRouting(YFSContext oEnv, YFCDocument oInDoc)
	{
		if(oInDoc != null)
		{
			YDMRoutable oStruct = getRoutingGuideInputStruct(oInDoc);
			List oRoutableList = new ArrayList();
			oRoutableList.add(oStruct);
			cat.debug("oStruct.ignoreCosting()..." + oStruct.getRoutableHelper().ignoreCosting());
			List oRoutingResultList = determineRouting(oEnv, oRoutableList,oStruct.getRoutableHelper().ignoreCosting());
			YFCDocument oDoc = formOutputForDetermineRouting(oEnv, oRoutingResultList);
			if(oDoc == null)
				oDoc = YFCDocument.createDocument("RoutingGuide");
			return oDoc;
		}
		return null;
	}
	
	/**
	 * Routes a batch and always returns one list. The external user exit gets the first chance;
	 * internal routing runs only when it returns null. Costing, when not ignored, may replace the
	 * results, but a null or empty costed list falls back to the uncosted results. For example,
	 * with ignoreCosting false and a cost user exit that prices nothing, the caller still gets the
	 * internally determined options.
	 */
	public List determineRouting(YFSContext oEnv, List oRoutableList,boolean ignoreCosting)
	{
		List returnList=null;
		List oRtResultsList;
		List oResultsWithCostList;
		cat.debug("Input to api..." + oRoutableList.size());
		// Index of the caller's routables by RoutableReferenceId, used to attach each result to
		// its routable. With duplicate reference ids only the last routable is kept, so all
		// results with that id point at it.
		Map oRefRoutablesMap = new HashMap();
		for(int i=0;i<oRoutableList.size();i++)
		{
			YDMRoutable oTempRoutable = (YDMRoutable)oRoutableList.get(i);
			oRefRoutablesMap.put(oTempRoutable.getRoutableReferenceId(),oTempRoutable);
			
		}
		oRtResultsList = callDetermineRoutingExternallyUE(oEnv, oRoutableList,oRefRoutablesMap);
		cat.debug("UE returned..."+oRtResultsList);

		// Null means no external user exit was configured or it returned no document. A non-null
		// list, even an empty one, skips internal routing entirely.
		if( oRtResultsList == null)
		{
			oRtResultsList = new ArrayList();
			Iterator iter = oRoutableList.iterator();
			while(iter.hasNext())
			{
				YDMRoutable oStruct = (YDMRoutable)iter.next();
				YDMRoutingResult oRoutingResult = new YDMRoutingResultStruct();
				// May be null when no guide level produced a carrier. The result is still added
				// with its routable, so internal routing yields exactly one result per input
				// routable.
				YDMRoutingOption option = determineRouting(oEnv, oStruct);
				cat.debug("routing option after return from determinerouting is "+option);
				if(option != null)
					oRoutingResult.setRoutingOption(option);
				YDMRoutable routable = (YDMRoutable)oRefRoutablesMap.get(oStruct.getRoutableReferenceId());
				oRoutingResult.setRoutable(routable);
				oRtResultsList.add(oRoutingResult);
			}
			cat.debug("Scac determination logic..."+oRtResultsList);
		}
		oResultsWithCostList = null;
		// The cost user exit sees every result, including those without a routing option.
		if(!ignoreCosting){
			oResultsWithCostList = callGetTransportationCostUEWithRoutingResults(oEnv,oRtResultsList);
			cat.debug("ignore Costing false..calling UE"+oResultsWithCostList);
		}
		// An empty costed list happens when no routable had carrier options after costing; falling
		// back keeps those results instead of returning nothing.
		if(oResultsWithCostList == null || oResultsWithCostList.isEmpty()){
			cat.debug("Costing returned null :"+oResultsWithCostList);
			returnList = oRtResultsList;
		}
		else{
			cat.debug("Costing returned :"+oResultsWithCostList);
			returnList = oResultsWithCostList;
		}
		return returnList;
	}

	/**
	 * Internal routing for one routable, in a fixed order of precedence: the buyer (inbound) guide
	 * when the freight terms allow it, then the enterprise (outbound) guide, then the hub
	 * (outbound) guide. A level is skipped when its organization routes dynamically, keeps no
	 * guide, has no active guide, or matches no detail. The first matched detail of the first
	 * successful level wins. Validation failures throw YFCException; otherwise the result is null
	 * when no level found a carrier.
	 */
	private YDMRoutingOption determineRouting(YFSContext oEnv, YDMRoutable oStruct)
	{
		YFCDocument oTemplateDoc,oUEDoc,oInDoc,overrideUEInputDoc,overridenDoc;
		boolean bCarrierDetermined;
		boolean bIsRoutingDynamic;
		bIsRoutingDynamic = false;
		bCarrierDetermined = false;

		try{

			// Captured before the before-routing user exit runs, so validation and the override
			// user exit see the caller's original input document, not the document that exit
			// returned.
			oInDoc = oStruct.getRoutableHelper().getDocument();
			cat.debug("oStruct.getTotal_Weight() " + oStruct.getTotal_Weight());
			validateInputForDeterminingRouting(oStruct);

			oUEDoc = beforeDetermineRoutingUE(oEnv, oInDoc);
			if(oUEDoc != null){
				// A document from the before-routing user exit replaces the struct. All later
				// lookups, and the reference id stamped on the result, come from that document.
				oStruct = getRoutingGuideInputStruct(oUEDoc);
			}

			YFS_Routing_Guide oActiveRoutingGuide = null;
			YFS_Routing_Guide_Detail oDetail = null;

			// True when the preference read for this enterprise and freight terms is void or
			// equals "01"; any other value goes straight to the enterprise level.
			boolean shouldBuyersRoutingGuideBeConsidered =
				readFreightTermsForTransportPreference(
					oEnv,
					oStruct.getEnterprise_Code(),
					oStruct.getFreight_Terms());

			cat.debug("Considering Buyer's Guide " + shouldBuyersRoutingGuideBeConsidered);

			if (shouldBuyersRoutingGuideBeConsidered) {
				cat.debug("Inside Considering Buyer's Guide");
				// Falls back to the enterprise code when no buyer organization is given, so the
				// buyer level then reads the enterprise's inbound settings.
				String sBuyerOrgCode =
					YFCUtils.isVoid(oStruct.getBuyer_Organization_Code())
						? oStruct.getEnterprise_Code()
						: oStruct.getBuyer_Organization_Code();
				// A dynamic buyer only sets the dynamic flag; the enterprise and hub levels are
				// still tried, since bCarrierDetermined stays false.
				if (!isRoutingForBuyerDynamic(oEnv, sBuyerOrgCode)) {
					cat.debug("Buyer's Routing Not Dynamic");
					//Routing Not Dynamic For Buyer Check if Buyer has maintained routing guide
					if (isRoutingGuideForBuyerMaintained(oEnv, sBuyerOrgCode)) {
						cat.debug("Buyer Maintains Routing");
						oActiveRoutingGuide = getRoutingGuideForBuyer(oEnv, sBuyerOrgCode, oStruct);
						if(oActiveRoutingGuide != null){
							cat.debug("Buyer Maintains Routing..got a routing guide");
							// determineCarrier returns either the second-pass list or the list
							// that passed shipping-attribute matching, best first. Only element 0
							// is used as the chosen detail.
							List oMatchedList = determineCarrier(oEnv, oActiveRoutingGuide, oStruct);
							if (oMatchedList != null && oMatchedList.size() > 0) {
								oDetail = (YFS_Routing_Guide_Detail)oMatchedList.get(0);
								bCarrierDetermined = true;
								cat.debug("Buyer determined Carrier returning");
							} else {
								bCarrierDetermined = false;
							}
						}
						else {
							cat.debug("Buyer Maintains Routing.Could not find an active routing guide");
							cat.xmltrace("Buyer_Maintains_Routing_Could_Not_Find_An_Active_Routing_Guide");
						}
					} else {
						cat.debug("Buyer Does Not Maintain Routing.");
					}
				} else {
					cat.debug("Buyer's Routing Dynamic");
					bIsRoutingDynamic = true;
				}
			}
			// Runs only when the buyer level was skipped or produced no detail; it reuses the same
			// struct, whose guide type and region attributes are reset by the calls below.
			if (!bCarrierDetermined) {
				cat.debug("Inside Considering Enterprise's Guide");
				String sEnterpriseCode = oStruct.getEnterprise_Code();
				if (!isRoutingForEnterpriseDynamic(oEnv, sEnterpriseCode)) {
					cat.debug("Enterprise's Routing Not Dynamic");
					//Enterprise Routing Not Dynamic..Check if Enterprise has maintained routing guide
					if (isRoutingGuideForEnterpriseMaintained(oEnv, sEnterpriseCode)) {
						cat.debug("Enterprise Maintains Routing..");
						oActiveRoutingGuide =
							getRoutingGuideForEnterprise(oEnv, sEnterpriseCode, oStruct);
						if(oActiveRoutingGuide != null){
							cat.debug("Enterprise Maintains Routing..got a routing guide");
							List oMatchedList = determineCarrier(oEnv, oActiveRoutingGuide, oStruct);
							if (oMatchedList != null && oMatchedList.size() > 0) {
								oDetail = (YFS_Routing_Guide_Detail)oMatchedList.get(0);
								cat.debug("Enterprise determined Carrier returning");
								bCarrierDetermined = true;
							} else {
								bCarrierDetermined = false;
							}
						}
						else {
							cat.debug("Enterprise Maintains Routing.Could not find an active routing guide");
							cat.xmltrace("Enterprise_Maintains_Routing_Could_Not_Find_An_Active_Routing_Guide");
						}

					} else {
						cat.debug("Enterprise Does Not Maintain Routing.");
					}
				} else {
					cat.debug("Enterprise's Routing Dynamic");
					bIsRoutingDynamic = true;
				}
			}

			if (!bCarrierDetermined) {
				cat.debug("Inside Considering Hub's Guide");
				// The hub is the last fallback; its organization code comes from the context's hub
				// organization rather than from the input.
				String sHubOrgCode =
					YFS_OrganizationCustomDBHome.instance.getHubOrg(oEnv).getOrganization_Code();
				if (!isRoutingForHubDynamic(oEnv, sHubOrgCode)) {
					cat.debug("Hub's Routing Not Dynamic");
					//Hub Routing Not Dynamic..Check if Hub has maintained routing guide
					if (isRoutingGuideForHubMaintained(oEnv, sHubOrgCode)) {
						cat.debug("Hub Maintains Routing..");
						oActiveRoutingGuide = getRoutingGuideForHub(oEnv, sHubOrgCode, oStruct);
						if(oActiveRoutingGuide != null){
							cat.debug("Hub Maintains Routing..got a routing guide");
							List oMatchedList = determineCarrier(oEnv, oActiveRoutingGuide, oStruct);
							if (oMatchedList != null && oMatchedList.size() > 0) {
								oDetail = (YFS_Routing_Guide_Detail)oMatchedList.get(0);
								bCarrierDetermined = true;
								cat.debug("Hub determined Carrier returning");
							} else {
								bCarrierDetermined = false;
							}
						}
						else {
							cat.debug("Hub Maintains Routing.Could not find an active routing guide");
							cat.xmltrace("Hub_Maintains_Routing_Could_Not_Find_An_Active_Routing_Guide");
						}
					} else {
						cat.debug("Hub Does Not Maintain Routing.");
					}
				} else {
					cat.debug("Hub's Routing Dynamic");
					bIsRoutingDynamic = true;
				}
			}

			// The determineRouting API template shapes the document handed to the override user
			// exit, the same way the final output is shaped.
			oTemplateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"determineRouting", null,null);


			// With oDetail null this is a bare RoutingGuide element, so the override user exit
			// still runs when no carrier was found.
			overrideUEInputDoc =
				getRoutingGuideDocFromResult(oEnv,oStruct,oDetail,oTemplateDoc);
			overridenDoc = overrideDetermineRoutingUE(oEnv,oInDoc,overrideUEInputDoc);

			if (overridenDoc != null) {
				// The override's document replaces the chosen detail with the first detail it
				// contains. It is read into the active guide when its RoutingGuideKey matches that
				// guide, and into a new guide otherwise.
				oDetail = getDetailObjectFromDocument(oEnv, overridenDoc, oActiveRoutingGuide);
			}
			// An override cannot create a result on its own: unless some guide level determined a
			// carrier, null is returned whatever the override document held.
			if (!bCarrierDetermined || oDetail == null) {
				return null;
			} else {
				// Stamps the routable's reference id on the option so batch callers can pair it
				// back with its routable.
				oDetail.setRoutingOptionReferenceId(oStruct.getRoutableReferenceId());
				return oDetail;
			}
		}
		finally{

			cat.debug("end of determineRouting");
		}
	}

	/**
	 * Narrows an active guide's details in up to three passes. First it applies region settings
	 * for the guide's owner and takes the details matching the routable (the best matches),
	 * flagging those with a revised ship-to. Then it keeps the best matches whose shipping
	 * attributes match. If none survive, it keeps only the flagged details and runs the guide's
	 * second pass on them. For example, best matches [A with a revised ship-to node, B without]
	 * and no shipping-attribute match gives a second pass over [A]; with neither having a revised
	 * ship-to, the empty list is returned.
	 */
	private List determineCarrier(
		YFSContext oEnv,
		YFS_Routing_Guide oActiveRoutingGuide,
		YDMRoutable oStruct)
	{
		Map oFinalCarrierMap = new HashMap();
		List oScacMatchedRoutingGuideDetailList = new ArrayList();
		List oBestMatchAfterSecondPass = new ArrayList();
		int numberofScacMatchingRoutingGuideDetail,numberofBestMatchingRoutingGuideDetail;
		
		
		setRegionMatchingAttributes(oEnv, oActiveRoutingGuide.getOrganization_Code(), oStruct);

		List oBestMatchedList= oActiveRoutingGuide.getMatchingRoutingGuideDetails(oEnv,oStruct);
		numberofBestMatchingRoutingGuideDetail = oBestMatchedList.size();
		cat.debug("No. of Best Match List of Routing Guide Detail : " + numberofBestMatchingRoutingGuideDetail);
		YFS_Routing_Guide_Detail oRtGuideDtl;
		if(oBestMatchedList != null)
		{
			for(int i=0; i< numberofBestMatchingRoutingGuideDetail; i++)
			{				
				oRtGuideDtl = (YFS_Routing_Guide_Detail)oBestMatchedList.get(i);
				// A detail counts as revised when any one of its three revised ship-to fields
				// (consolidation node, node, store) is set.
				if(!YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Consol_Node())
					|| !YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Node())
					|| !YFCUtils.isVoid(oRtGuideDtl.getRevised_Ship_To_Store())){
					oRtGuideDtl.setShip_To_Has_Been_Revised("Y");
				}
			}
		}
		if(oBestMatchedList!=null && numberofBestMatchingRoutingGuideDetail >0)
		{
			cat.debug("finding scacmatchdetails");

			oScacMatchedRoutingGuideDetailList = oActiveRoutingGuide.getDetailsAfterShippingAttributesMatch(oEnv, oBestMatchedList, oStruct);
			numberofScacMatchingRoutingGuideDetail = oScacMatchedRoutingGuideDetailList.size();
			cat.debug("No. of Scac matching Routing Guide Detail is " + numberofScacMatchingRoutingGuideDetail);
			cat.debug("No. of Best Match List of Routing Guide Detail : " + oBestMatchedList.size());
		    // Working copy, so details can be removed while oBestMatchedList is being iterated.
		    ArrayList oBestMatch =  new ArrayList(oBestMatchedList);
			if(numberofScacMatchingRoutingGuideDetail == 0 && numberofBestMatchingRoutingGuideDetail>0)
			{
			 	for(int i=0 ; i<oBestMatchedList.size() ; i++)
			 	{			    
					cat.debug("1..");
					YFS_Routing_Guide_Detail oDetail = (YFS_Routing_Guide_Detail)oBestMatchedList.get(i);
					
					cat.debug("2..");
					// Only details that redirect the shipment can go into the second pass; those
					// with all three revised ship-to fields void are dropped.
					if(YFCUtils.isVoid(oDetail.getRevised_Ship_To_Node()) 
						&& YFCUtils.isVoid(oDetail.getRevised_Ship_To_Consol_Node())
						&& YFCUtils.isVoid(oDetail.getRevised_Ship_To_Store())){
						cat.debug("removing as there are no revised ship to in the Detail");
						oBestMatch.remove(oDetail);
					}
				}
				
			 	if(oBestMatch!=null && oBestMatch.size()>0)
			 	{
			 		oBestMatchAfterSecondPass = oActiveRoutingGuide.doSecondPassRoutingForMatchedList(oEnv, oBestMatch, oStruct);
					cat.debug("Best Match List after second pass" + oBestMatchAfterSecondPass );
			 		cat.debug("returning best scac match detail after second pass");
			 		return oBestMatchAfterSecondPass;
			 	}			 	
				cat.debug("since second pass did not happen as there was no revised ship to returning scacmatcheddetaillist");
			 	// Empty here, since this branch is only reached when shipping-attribute matching
			 	// found nothing.
			 	return oScacMatchedRoutingGuideDetailList;
			}
			else
				cat.debug("returning scac matched detail of first pass");
			return oScacMatchedRoutingGuideDetailList;			
		}
		else 
			cat.debug("returning bestmatch of first pass");
			return oBestMatchedList;
	}
	
	/*
	 * Looks up the routing region usage of the organization and, if a region schema
	 * is configured, records that schema and whether it matches regions by zip code
	 */
	private void setRegionMatchingAttributes(YFSContext oEnv, String sOrgCode, YDMRoutable oStruct) {
		// Reset first because the same struct passes through the buyer, enterprise and hub levels.
		// Without it, a region schema found for an earlier owner would still apply to a later
		// owner that has none.
		oStruct.getRoutableHelper().setIsRegionMatchingByZipCode(false);
		oStruct.getRoutableHelper().setRegionSchemaForRouting(null);
		
		// Reads the owner's region usage for item group PROD and purpose ROUTING; when none exists
		// or it names no schema, the reset values above stay.
		PLTQueryBuilder builder = getRegionUsageWhereClause(sOrgCode);
		YFS_Region_Usage oRegionUsage = YFS_Region_UsageDBHome.getInstance().selectWithWhere(oEnv, builder);		
		
		if(!YFCObject.isVoid(oRegionUsage) && !YFCObject.isVoid(oRegionUsage.getRegion_Schema_Key())) {
			YFS_Region_Schema oRegionSchema = YFS_Region_SchemaDBHome.getInstance().selectWithPK(oEnv, oRegionUsage.getRegion_Schema_Key());
			// The schema's zip-code matching flag and key are both stored on the routable, where
			// the guide's detail matching can read them.
			oStruct.getRoutableHelper().setIsRegionMatchingByZipCode(oRegionSchema.isMatchingByZipCode());
			oStruct.getRoutableHelper().setRegionSchemaForRouting(oRegionUsage.getRegion_Schema_Key());			
		}		
	}
	
	/**
	 * Builds the region usage filter as three equality conditions joined with AND: the given
	 * organization code, item group PROD, and purpose ROUTING.
	 */
	PLTQueryBuilder getRegionUsageWhereClause(String sOrgCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sOrgCode);
		builder.appendAND().appendString("ITEM_GROUP_CODE", "=", "PROD");
		builder.appendAND().appendString("PURPOSE", "=", "ROUTING");
		return builder;
	}
	
	/**
	 * Replaces any previously stored second-pass routable; null clears it.
	 */
	public void setSecondPassRoutingStruct(YDMRoutable oSecondPassStruct) {
		oSecondPassRoutingStruct=oSecondPassStruct;
	}
	
	public YDMRoutable getSecondPassRoutingStruct() {
		return oSecondPassRoutingStruct ;		
	}
	
	/**
	 * Header checks run in a fixed order, and the first missing value throws: enterprise code,
	 * then seller organization, then expected ship date. Address and measure checks follow only
	 * after all three pass.
	 */
	private void validateInputForDeterminingRouting(YDMRoutable oStruct)
	{
		if(YFCUtils.isVoid(oStruct.getEnterprise_Code()))
		{
			YFCException ex = new YFCException("YDM00012");
			throw ex;
		}
		if(YFCUtils.isVoid(oStruct.getSeller_Organization_Code()))
		{
			YFCException ex = new YFCException("YDM00094");
			throw ex;
		}
		if(YFCCommon.isVoid(oStruct.getExpected_Ship_Date()))
		{
			YFCException ex = new YFCException("YDM00219");
			throw ex;
		}
		validateDetailInputForDetermineRouting(oStruct);
	}
	/**
	 * A ship-from is accepted when any one of its five fields is present, and a ship-to when any
	 * one of its seven is. A weight or volume requires its unit of measure only when it is above
	 * zero. For example, a total weight of 12.5 with a void weight UOM throws, while a weight of 0
	 * with no UOM passes.
	 */
	private void validateDetailInputForDetermineRouting(YDMRoutable oStruct){
		if(YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_From_Country())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_From_State())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_From_Zip())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_From_Node())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_From_City()))  {
				YFCException ex = new YFCException("YDM000140");
				//SHIPFROM node or address must be supplied in the inputs
				throw ex;
			}
		if(
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_Country())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_State())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_Zip())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_Consol_Node()) &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_Node())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_Store())  &&
			YFCUtils.isVoid(oStruct.getRoutableHelper().getShip_To_City())
			)  {
				YFCException ex = new YFCException("YDM000141");
				//SHIPTO node or address must be supplied in the inputs
				throw ex;
			}
		if(oStruct.getTotal_Weight()>0.0&& YFCUtils.isVoid(oStruct.getTotal_Weight_Uom()))
		{
			YFCException ex = new YFCException("YDM00057");
			//TOTALWEIGHTUOM cannot be void when TOTALWEIGHT is non zero
			throw ex;			
		}
		if(oStruct.getTotal_Volume()>0.0&& YFCUtils.isVoid(oStruct.getTotal_Volume_Uom()))
		{
			YFCException ex = new YFCException("YDM00056");
			//TOTALVOLUMEUOM cannot be void when TOTALVOLUME is non zero
			throw ex;			
		}
		
	}//end validateDetailInputForDetermineRouting
	
	/**
	 * Decides whether the buyer's guide takes part, from the transportation preference stored for
	 * the enterprise and freight terms: a void code or "01" gives true, anything else false.
	 */
	private boolean readFreightTermsForTransportPreference(
		YFSContext oEnv,
		String sEnterpriseCode,
		String sFreightTerms)
	{
		String sPreferenceCode =
			YFS_Freight_TermsCustomDBHome.instance.readTransportationPreference(
				oEnv,
				sEnterpriseCode,
				sFreightTerms);
		cat.debug("Inside determineRoutingGuideOwner:sPreferenceCode" + sPreferenceCode);
		if (YFCUtils.isVoid(sPreferenceCode))
			return true;
		else if (YFCObject.equals(sPreferenceCode, "01"))
			return true;
		return false;

	}

	/**
	 * Every routable used for internal routing, including one rebuilt from a user exit's document,
	 * is created here from an XML document.
	 */
	private YDMRoutable getRoutingGuideInputStruct(YFCDocument oInDoc){
		YDMRoutable oInputStruct = new YDMDetermineRoutingInputStruct(oInDoc);
		return oInputStruct;			
	}

	/**
	 * The buyer is checked for inbound routing, while the enterprise and hub below are checked for
	 * outbound.
	 */
	private boolean isRoutingForBuyerDynamic(YFSContext oEnv, String sBuyerOrgCode){
		String sRoutingType = "INBOUND";
		return isRoutingDynamic(oEnv,sBuyerOrgCode,sRoutingType);
	}

	private boolean isRoutingForEnterpriseDynamic(YFSContext oEnv, String sEnterpriseCode){
		String sRoutingType = "OUTBOUND";
		return isRoutingDynamic(oEnv,sEnterpriseCode,sRoutingType);
	}

	private boolean isRoutingForHubDynamic(YFSContext oEnv, String sHub){
		String sRoutingType = "OUTBOUND";
		return isRoutingDynamic(oEnv,sHub,sRoutingType);
	}

	/**
	 * Reads the organization and asks it whether routing of the given type (INBOUND or OUTBOUND)
	 * is dynamic.
	 */
	private boolean isRoutingDynamic(YFSContext oEnv, String sOrgCode, String sRoutingType){
		YFS_Organization oOrg =
			YFS_OrganizationCustomDBHome.instance.getOrganization(
				oEnv,
				sOrgCode);
		return oOrg.isRoutingDynamic(sRoutingType);
	}

	private boolean isRoutingGuideForBuyerMaintained(YFSContext oEnv, String sBuyerOrgCode)
	{
		String sRoutingType = "INBOUND";
		return isRoutingGuideMaintained(oEnv,sBuyerOrgCode,sRoutingType);
	}

	private boolean isRoutingGuideForEnterpriseMaintained(YFSContext oEnv, String sEnterpriseCode){
		String sRoutingType = "OUTBOUND";
		return isRoutingGuideMaintained(oEnv,sEnterpriseCode,sRoutingType);
	}

	private boolean isRoutingGuideForHubMaintained(YFSContext oEnv, String sHubOrgCode){
		String sRoutingType = "OUTBOUND";
		return isRoutingGuideMaintained(oEnv,sHubOrgCode,sRoutingType);
	}

	/**
	 * Reads the organization and asks it whether it keeps a routing guide of the given type.
	 */
	private boolean isRoutingGuideMaintained(YFSContext oEnv, String sOrgCode, String sRoutingType){
		YFS_Organization oOrg =
			YFS_OrganizationCustomDBHome.instance.getOrganization(
				oEnv,
				sOrgCode);
		return oOrg.isRoutingGuideMaintained(sRoutingType);
	}

	/**
	 * Sets the guide type on the routable before the active-guide lookup. Because the same struct
	 * moves on to later levels, each level sets its own type first.
	 */
	private YFS_Routing_Guide getRoutingGuideForBuyer(
		YFSContext oEnv,
		String sOrgCode,
		YDMRoutable oStruct)
	{
		oStruct.getRoutableHelper().setRoutingGuideType("INBOUND");
		return YFS_Routing_GuideCustomDBHome.instance.getActiveRoutingGuide(
				oEnv,
				sOrgCode,
				oStruct);
	}

	private YFS_Routing_Guide getRoutingGuideForEnterprise(
		YFSContext oEnv,
		String sOrgCode,
		YDMRoutable oStruct)
	{
		oStruct.getRoutableHelper().setRoutingGuideType("OUTBOUND");
		return YFS_Routing_GuideCustomDBHome.instance.getActiveRoutingGuide(
				oEnv,
				sOrgCode,
				oStruct);
	}

	private YFS_Routing_Guide getRoutingGuideForHub(
		YFSContext oEnv,
		String sOrgCode,
		YDMRoutable oStruct)
	{
		oStruct.getRoutableHelper().setRoutingGuideType("OUTBOUND");
		return YFS_Routing_GuideCustomDBHome.instance.getActiveRoutingGuide(
				oEnv,
				sOrgCode,
				oStruct);
	}

	/**
	 * Returns the root element of the determineRouting API template, throwing YCP0048 when no
	 * template is configured.
	 */
	private YFCElement getDynamicRoutingAPITemplate(YFSContext oEnv){

		YFCDocument oTemplateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"determineRouting", null,null);
		if(oTemplateDoc ==  null)
		{
			throw new YFCException("YCP0048");
		}
		return oTemplateDoc.getDocumentElement();
	}

	/**
	 * Writes DynamicRouting as Y or N only when the template root carries that attribute, so
	 * templates without it get no such attribute in the output.
	 */
	private void setDynamicRoutingElem(YFCElement oTemplateElem,YFCElement traceElem,YFCElement oOutElem,boolean bIsRoutingDynamic){
		if (oTemplateElem.hasAttribute("DynamicRouting")
			) {
			if(bIsRoutingDynamic)
				oOutElem.setAttribute(
					"DynamicRouting",
					"Y");
			else
				oOutElem.setAttribute(
					"DynamicRouting",
					"N");
		}
	}

	/**
	 * Adds a Trace child holding copies of traceElem's children only when the template asks for
	 * Trace; otherwise the output has no trace.
	 */
	private void setTraceElem(YFCElement oOutElem,YFCElement traceElem,YFCElement oTemplateElem)
	{
		if (!YFCObject.isVoid(oTemplateElem.getChildElement("Trace")))
		{
			YFCElement outTraceElem = oOutElem.createChild("Trace");
			for (YFCIterable children = traceElem.getChildren();
				children.hasNext();
				) {
				YFCElement oMsgElem = (YFCElement) children.next();

				outTraceElem.importNode(oMsgElem);
			}
		}
	}
	
	/**
	 * Renders the guide header through a copy of the template root's attributes and imports it
	 * into oOutDoc; a null guide leaves the document untouched.
	 */
	private void populateRoutingGuideHeader(YFS_Routing_Guide oRtGuide,YFCDocument oOutDoc,YFCElement oTemplateElem){
		if(oRtGuide != null){
			YFCDocument tempDoc = YFCDocument.createDocument("RoutingGuide");
			YFCElement root = tempDoc.getDocumentElement();
			root.setAttributes(oTemplateElem.getAttributes());
			YFCElement eRtGuideElem = oRtGuide.getXML(oOutDoc,root);
			cat.debug("Inside populateRoutingGuideHeader"+eRtGuideElem);
			oOutDoc.importNode(eRtGuideElem,true);
			cat.debug("Inside populateRoutingGuideHeader"+oOutDoc.getDocumentElement());
		}
	}

	/**
	 * Turns an override user exit's RoutingGuide document back into a detail object. A matching
	 * RoutingGuideKey means the active guide itself is updated from the XML; otherwise a fresh
	 * guide is read. Returns the first detail of that guide, or null when the document is null or
	 * carries no details.
	 */
	private YFS_Routing_Guide_Detail getDetailObjectFromDocument(
		YFSContext oEnv,
		YFCDocument oDoc,
		YFS_Routing_Guide oActiveRoutingGuide)
	{
		if (oDoc != null) {
			YFCDocument oTemplateDoc =
				YCPTemplateManager.getInstance().getAPITemplate(
					oEnv,
					"determineRouting",
					null,
					null);
			YFCDocument tempDoc = YFCDocument.createDocument("RoutingGuide");
			YFCElement root = tempDoc.getDocumentElement();
			YFCElement oTemplateElem = oTemplateDoc.getDocumentElement();
			cat.debug("Template :" + oTemplateElem);
			root.setAttributes(oTemplateElem.getAttributes());
			YFCElement eRtGuideElem = oDoc.getDocumentElement();
			YFCElement eTempRtGuideElem = null;
			if (oActiveRoutingGuide != null && YFCObject.equals(
				eRtGuideElem.getAttribute("RoutingGuideKey"),
				oActiveRoutingGuide.getRouting_Guide_Key())) {
				oActiveRoutingGuide.readXML(eRtGuideElem);
			} else {
				oActiveRoutingGuide = YFS_Routing_Guide.newInstance(oEnv);
				oActiveRoutingGuide.readXML(eRtGuideElem);
			}
			if(oActiveRoutingGuide.getRoutingGuideDetailList()!= null
				&& oActiveRoutingGuide.getRoutingGuideDetailList().size() >0){
				YFS_Routing_Guide_Detail oDetail = (YFS_Routing_Guide_Detail)oActiveRoutingGuide.getRoutingGuideDetailList().get(0);
				return oDetail;
			}
		}
		
		return null;
	}

	/**
	 * Renders only the first result of the list with the determineRouting template and adds the
	 * collected trace messages. Returns null for an empty or null list or when the first result
	 * has no routing option; the XML entry point turns that null into an empty RoutingGuide
	 * document.
	 */
	private YFCDocument formOutputForDetermineRouting(
		YFSContext oEnv,
		List oResultList)
	{
		cat.beginTimer("formOutputForDetermineRouting");
		YFCDocument oTemplateDoc;
		YFCDocument oRetDoc=null;
		if(oResultList !=null && oResultList.size()>0)
		{
			YDMRoutingResult oResult =
				(YDMRoutingResult) oResultList.get(0);
			YDMRoutable oRoutable=oResult.getRoutable();
			YDMRoutingOption oDetail = oResult.getRoutingOption();
	
			if(oDetail != null){
					
				oTemplateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"determineRouting", null,null);
				YFCDocument oDoc1= getRoutingGuideDocFromResult(oEnv,oRoutable,oDetail,oTemplateDoc);
				YFCElement oElem = oDoc1.getDocumentElement();
				setTraceElem(oElem,getTraceElem(),oTemplateDoc.getDocumentElement());
				oRetDoc=oDoc1;
				
			}
			else
			cat.debug("formOutputForDetermineRouting...Detail Null.." + oDetail);
		}
		else
			cat.debug("formOutputForDetermineRouting...Result.."+oResultList);

		cat.endTimer("formOutputForDetermineRouting");	
		return oRetDoc;
	}

	/**
	 * Builds the RoutingGuide output for one option. Header attributes come from the option's
	 * guide through the template, or from the routable when the option has no guide. The
	 * template's nested RoutingGuideDetail, RoutingGuideDetailCarrierList and
	 * RoutingGuideDetailCarrier elements then shape the detail and one carrier element per carrier
	 * option. A null option gives an empty RoutingGuide element. This method serves both the
	 * override user exit input and the final output.
	 */
	private YFCDocument getRoutingGuideDocFromResult(
		YFSContext oEnv,
		YDMRoutable oRoutable,
		YDMRoutingOption option,
		YFCDocument oTemplateDoc)
	{
		YFCDocument oDoc = YFCDocument.createDocument("RoutingGuide");
		
	    YFS_Routing_Guide_Detail oDetail;
		YFCElement oRoutingDetailElem;
	    YFS_Routing_Guide oActiveGuide;
		String sShipmentType;
		String sShipMode;
	
		if (option != null) {
			// Every option reaching here is taken to be a routing guide detail, including those
			// read back from external or override user exits.
			oDetail = (YFS_Routing_Guide_Detail)option;
			oActiveGuide =oDetail.getRouting_Guide();
			YFCDocument tempDoc = YFCDocument.createDocument("RoutingGuide");
			YFCElement root = tempDoc.getDocumentElement();
			YFCElement oTemplateElem = oTemplateDoc.getDocumentElement();
			cat.debug("Template :"+oTemplateElem);
			root.setAttributes(oTemplateElem.getAttributes());
			YFCElement eRtGuideElem = oDoc.getDocumentElement();
			YFCElement eTempRtGuideElem = null;
			if(oActiveGuide != null){

				eTempRtGuideElem = oActiveGuide.getXML(oDoc,root);
				eRtGuideElem.setAttributes(eTempRtGuideElem.getAttributes());
				// Set explicitly so the key is present even when the template does not list it;
				// getDetailObjectFromDocument relies on it to recognise the active guide.
				eRtGuideElem.setAttribute("RoutingGuideKey",oActiveGuide.getRouting_Guide_Key());

			}
			else if(oRoutable != null){
				// Copies the routable into an input struct so its helper's attributes can fill the
				// header.
				YDMRoutable oStruct = new YDMDetermineRoutingInputStruct(oRoutable);
				eTempRtGuideElem = eRtGuideElem;
				eRtGuideElem.setAttributes(oStruct.getRoutableHelper().getAttributes());
			}
			YFCElement eRtGuideDtlTemplateElem = null;
			// Detail rendering depends on a header having been produced, and each nested template
			// level is looked up only when its parent exists.
			if(eTempRtGuideElem !=null){
				eRtGuideDtlTemplateElem = oTemplateElem.getChildElement("RoutingGuideDetail");
			}
			cat.debug("Dtl Template "+eRtGuideDtlTemplateElem);
			YFCElement eRtGuideDtlCarrListTemplateElem = null;
			if(eRtGuideDtlTemplateElem !=null){
				eRtGuideDtlCarrListTemplateElem = eRtGuideDtlTemplateElem.getChildElement("RoutingGuideDetailCarrierList");
			}
			cat.debug("Dtl Carr List Template "+eRtGuideDtlCarrListTemplateElem);

			YFCElement eRtGuideDtlCarrTemplateElem = null;
			if(eRtGuideDtlCarrListTemplateElem !=null){
				eRtGuideDtlCarrTemplateElem = eRtGuideDtlCarrListTemplateElem.getChildElement("RoutingGuideDetailCarrier");
			}
			cat.debug("Dtl Carr Template "+eRtGuideDtlCarrTemplateElem);

			YFCDocument dtlDoc = YFCDocument.createDocument("RoutingGuideDetail");
			dtlDoc.getDocumentElement();

			oRoutingDetailElem = null;
			sShipmentType = "";
			sShipMode = "";
			if(eRtGuideDtlTemplateElem !=null){
				int iNoOfScacs=0;
				
				
					cat.debug("Inside for.. dtl list" + oDetail.getRouting_Guide_Detail_Key());
					
					List oScacList = option.getCarrierOptions();
					// Without carrier options no detail is rendered from the option; an empty
					// RoutingGuideDetail is created further down instead.
					if(oScacList !=null && oScacList.size() >0){
					
					String sEnterpriseCode = oRoutable.getEnterprise_Code();
						// Weight and volume units on the detail come from the enterprise's locale,
						// or from the hub's locale when the enterprise has no locale code.
						YFCLocale locale = getEnterpriseLocale(oEnv, sEnterpriseCode);
						String weightUOM = locale.getWeightUOM();
						String volumeUOM = locale.getVolumeUOM();
					
					oDetail.setWeight_UOM(weightUOM);
					oDetail.setVolume_UOM(volumeUOM);
					oRoutingDetailElem = oDetail.getXML(oDoc,eRtGuideDtlTemplateElem);
					// Drops any carrier list getXML produced, so the list is rebuilt in the order
					// of the option's carriers, which after costing is cheapest first.
					if(oRoutingDetailElem.getChildElement("RoutingGuideDetailCarrierList")!=null)
						oRoutingDetailElem.removeChild(oRoutingDetailElem.getChildElement("RoutingGuideDetailCarrierList"));

						YFCElement eRtGuideDtlCarrListElem =
							oRoutingDetailElem.createChild("RoutingGuideDetailCarrierList");

						cat.debug("Detail Elem before for:" + oRoutingDetailElem);
						for (int j = 0; j < oScacList.size(); j++) {
							YFS_Routing_Guide_Detail_Carrier oCarr =
								(YFS_Routing_Guide_Detail_Carrier) oScacList.get(j);
							YFCElement eRtGuideDtlCarrElem =
								oCarr.getXML(oDoc, eRtGuideDtlCarrTemplateElem);
							// Position 0 in the carrier list is marked BestOption and every later
							// position AlternateOption.
							if (j == 0) {
								eRtGuideDtlCarrElem.setAttribute(
									"BestOption",
									"Y");
							} else {
								eRtGuideDtlCarrElem.setAttribute(
									"AlternateOption",
									"Y");
							}
							cat.debug("Out Elem4" + eRtGuideDtlCarrElem);
							// A carrier is added to the output list only when it has a SCAC and
							// service code. For example, options [C1 with code, C2 without, C3
							// with] append C1 as best option and C3 as alternate.
							if (!YFCObject.isVoid(oCarr.getScac_And_Service_Code())) {
								YFS_SCAC_And_Service oScacSrvc = oCarr.getSCAC_And_Service();
								String sScac = oScacSrvc.getScac_Key();
								String sCarrierServiceCode = oCarr.getCarrierServiceCode();
	
								eRtGuideDtlCarrElem.setAttribute("Scac", sScac);
								eRtGuideDtlCarrElem.setAttribute(
									"CarrierServiceCode",
									sCarrierServiceCode);
	
								// The shipment type and ship mode of the first appended carrier
								// are reused for every later carrier, not read per carrier.
								if (YFCObject.isVoid(sShipmentType)) {
									sShipmentType = oScacSrvc.getCarrier_Type();
								}
								eRtGuideDtlCarrElem.setAttribute(
									"ShipmentType",
									sShipmentType);
								
								if (YFCObject.isVoid(sShipMode)) {
									sShipMode = oScacSrvc.getShip_Mode();
								}
								eRtGuideDtlCarrElem.setAttribute(
									"ShipMode",
									sShipMode);

								eRtGuideDtlCarrListElem.appendChild(eRtGuideDtlCarrElem);
								iNoOfScacs++;
	
							}
						}
					}
					else{
						cat.debug("Scac List zero size");

					}

				cat.debug("Guide Elem:"+eRtGuideElem);
				cat.debug("Detail Elem:"+oRoutingDetailElem);
				
				// Guarantees a RoutingGuideDetail child whenever the detail template exists, even
				// with no carriers.
				if (oRoutingDetailElem == null)
					oRoutingDetailElem = eRtGuideElem.createChild("RoutingGuideDetail");

					eRtGuideElem.appendChild(oRoutingDetailElem);
				
				
			}
			
		}
		
		return oDoc;
	}

	/**
	 * Converts the external routing user exit's RoutingResults document into result objects. Its
	 * number of RoutingResult elements must equal the number of routables, or the assertion fails;
	 * each must carry a Routable child. Results are keyed by RoutableReferenceId and paired with
	 * the caller's routables through oRefRoutablesMap. The returned order follows map iteration,
	 * not document order. With duplicate reference ids, the last element wins and the list comes
	 * out shorter than the input.
	 */
	private List getRoutingResultListFromExternalDoc(
		YFSContext oEnv,
		YFCDocument oRoutingResultsDoc,
		List oRoutables,
		Map oRefRoutablesMap)
	{
		YFCElement eRoutable;
		YFCNodeList oRtResults;
		YFCElement eRoutingResults = oRoutingResultsDoc.getDocumentElement();
		oRtResults = eRoutingResults.getElementsByTagName("RoutingResult");
		YFCObject.assertThat(oRtResults.getLength() == oRoutables.size(),"Size mismatch");
		Map oRefElementMap=new HashMap();		
		for(int j=0;j<oRtResults.getLength();j++)
		{
			YFCElement eRoutingResult = (YFCElement)oRtResults.item(j);
			eRoutable = eRoutingResult.getChildElement("Routable");
			YFCObject.assertThat(eRoutable != null,"external ue returned result with null routable");
			oRefElementMap.put(eRoutable.getAttribute("RoutableReferenceId")
								,eRoutingResult.getChildElement("RoutingOption"));


		}
		List oReturnResultsList = new ArrayList();
		Iterator mapItr = oRefElementMap.keySet().iterator();
		while(mapItr.hasNext()){
			String routableRefId = (String)mapItr.next();
			YFCElement eRtOption = (YFCElement)oRefElementMap.get(routableRefId);
			YDMRoutable oRoutable = (YDMRoutable)oRefRoutablesMap.get(routableRefId);
			YDMRoutingOption option = getDetailFromRoutingOptionElement(oEnv,eRtOption);
			YDMRoutingResult oResult = new YDMRoutingResultStruct();
			oResult.setRoutable(oRoutable);
			oResult.setRoutingOption(option);
			oReturnResultsList.add(oResult);
		}
		return oReturnResultsList;
	}

	/**
	 * Builds a detail from a RoutingOption element by copying every attribute of each
	 * CarrierOption/CarrierOption element onto a RoutingGuideDetailCarrier element, then reading
	 * that detail XML. The option element must have a CarrierOptions child.
	 */
	private YDMRoutingOption getDetailFromRoutingOptionElement(
		YFSContext oEnv,
		YFCElement eRtOption)
	{
		YFS_Routing_Guide_Detail oDetail = YFS_Routing_Guide_Detail.newInstance(oEnv);
		YFCDocument oDoc = YFCDocument.createDocument("RoutingGuide");
		YFCElement eRtElem = oDoc.getDocumentElement();
		YFCElement eDtlElem = eRtElem.createChild("RoutingGuideDetail");
		YFCElement eCarrierOptions = eRtOption.getChildElement("CarrierOptions");
		YFCNodeList oCarrOptionsList = eCarrierOptions.getElementsByTagName("CarrierOption");
		YFCElement eDtlCarrList = eDtlElem.createChild("RoutingGuideDetailCarrierList");
		for(int j=0;j<oCarrOptionsList.getLength();j++)
		{
			YFCElement eCarrierOption = (YFCElement)oCarrOptionsList.item(j);
			YFCElement eDtlCarr = eDtlCarrList.createChild("RoutingGuideDetailCarrier");
			eDtlCarr.setAttributes(eCarrierOption.getAttributes());

		}
		oDetail.readXML(eDtlElem);
		return oDetail;
	}
	
	/**
	 * Converts all costs to the enterprise currency before sorting so they compare in one
	 * currency. Sorts the given list in place and returns that same list; a null or empty list
	 * fails the assertion.
	 */
	private List getSortedListOfCarriers(YFSContext oEnv, List carrierOptions, String enterpriseCode) {
		YFCObject.assertThat(carrierOptions != null && !carrierOptions.isEmpty(),"Carrier Options list null or empty");
		convertCostToSameCurrency(oEnv,enterpriseCode,carrierOptions);
		Collections.sort(carrierOptions,costComparator);		
		return carrierOptions;
	}
	
	private YDMCarrierOptionCurrencyComparator costComparator = new YDMCarrierOptionCurrencyComparator();   
	
	/**
	 * Orders carrier options by cost ascending and breaks ties by priority ascending. For example,
	 * costs 5 and 8 put the 5 first, and equal costs of 10 with priorities 2 and 1 put priority 1
	 * first.
	 */
	private class YDMCarrierOptionCurrencyComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {			
			return compare((YDMCarrierOption) arg0, (YDMCarrierOption) arg1);
		}

		public int compare(YDMCarrierOption o1, YDMCarrierOption o2) {
			int value = 0;
			if(value==0){
				value = new Double(o1.getCost()).compareTo(new Double(o2.getCost()));
			}
			if(value==0){
				value = new Long(o1.getPriority()).compareTo(new Long(o2.getPriority()));
			}
			return value;
		}
		
	}
	
	/**
	 * Overwrites each option's cost with its enterprise-currency value but leaves its currency
	 * field unchanged. Options with zero or negative cost, or without a currency, are skipped.
	 */
	@SuppressWarnings("unchecked")
	private void convertCostToSameCurrency(YFSContext oEnv,String sEnterpriseCode,List oList)
	{
		for(int j=0;j<oList.size();j++)
		{
			YDMCarrierOption oCarr = (YDMCarrierOption)oList.get(j);
			if(oCarr.getCost() > 0.0 && !YFCObject.isVoid(oCarr.getCurrency()))
			{
				double dCost = getCostInEnterpriseCurrency(oEnv,sEnterpriseCode,oCarr.getCost(),oCarr.getCurrency());
				oCarr.setCost(dCost);	
			}
		}
	}
	
	/**
	 * Returns the cost unchanged when the source currency or enterprise code is void, or when the
	 * two currencies already match. Otherwise it converts with the context's database date as the
	 * rate date.
	 */
	private double getCostInEnterpriseCurrency(YFSContext oEnv,String sEnterpriseCode, double dCost,String sFromCurrency){
		if(YFCObject.isVoid(sFromCurrency))
			return dCost;
		String sEntCurrency = "";
		if(YFCObject.isVoid(sEnterpriseCode))
			return dCost;
		sEntCurrency = getEnterpriseCurrency(oEnv,sEnterpriseCode);
		if(YFCObject.equals(sEntCurrency,sFromCurrency))
			return dCost;
		YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
		double dReturnCost =oCurrencyConverter.convertCurrency(oEnv,sFromCurrency,sEntCurrency,oEnv.getDBDate(),dCost,sEnterpriseCode);
		return dReturnCost;
		
	}
	
	/**
	 * Reads the currency from the enterprise locale resolved by getEnterpriseLocale.
	 */
	private String getEnterpriseCurrency(YFSContext oEnv, String sEnterpriseCode){
		YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv,sEnterpriseCode);
		oEnterprise.getLocalecode();
		YFCLocale oOrgLocale = getEnterpriseLocale(oEnv, sEnterpriseCode);
		return oOrgLocale.getCurrency();
	}
	
	/**
	 * Uses the enterprise's own locale code when it has one; otherwise falls back to the hub
	 * organization's locale code.
	 */
	private YFCLocale getEnterpriseLocale(YFSContext oEnv, String sEnterpriseCode){
		YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv,sEnterpriseCode);
		String sLocale = oEnterprise.getLocalecode();
		YFCLocale oOrgLocale = null;
		if(!YFCObject.isVoid(sLocale))
		 {
		   oOrgLocale = YFCLocale.getYFCLocale(sLocale);
		  return oOrgLocale;
		 }
		YFS_Organization hub = YFS_OrganizationCustomDBHome.instance.getHubOrg(oEnv);
		sLocale = hub.getLocale_Code();
		oOrgLocale = YFCLocale.getYFCLocale(sLocale);
		return oOrgLocale;
	}
	
	
	/**
	 * Offers the whole batch, as a Routables document, to the external routing user exit, found
	 * through the EnterpriseCode attribute on that document's root. Returns null when no user exit
	 * is configured or it returns no document, which tells the caller to route internally. A user
	 * exit failure is rethrown as YFCException tagged with the user exit name.
	 */
	private List callDetermineRoutingExternallyUE(
		YFSContext oEnv,
		List oRoutables,Map oRefRoutablesMap)
	{
		YFCDocument oRoutablesDoc = getRoutablesDoc(oRoutables);
		YFCDocument oExtDoc = YFCDocument.createDocument();
		List oResultList = null;
		YDMDetermineRoutingExternallyUE oUe;
		String eCode = "";
		YFCElement routingGuideElement = oRoutablesDoc.getDocumentElement();
		eCode = routingGuideElement.getAttribute("EnterpriseCode");
		try
		{
      oUe=(YDMDetermineRoutingExternallyUE)YFSUserExitHelper.getUserExit(oEnv, eCode, "ydm.ue.determineRoutingExternally.class");
			if (oUe != null) {
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				// YDM00286 is the error code the proxy reports by default when the user exit
				// fails.
				proxy.setDefaultErrorCode("YDM00286");
				oExtDoc =
					YFCDocument.getDocumentFor(
						oUe.determineRoutingExternally(
							oEnv.getEnvironment(),
							oRoutablesDoc.getDocument()));

				if(oExtDoc !=null){
					oResultList = getRoutingResultListFromExternalDoc(oEnv, oExtDoc,oRoutables,oRefRoutablesMap);
				}
			}
			return oResultList;
		} 
		catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute(
				"UserExit",
				"ydm.ue.determineRoutingExternally.class");			
			throw ex;
		}
	}

	/**
	 * Gathers carrier options from the results, has the cost user exit price them, and rebuilds
	 * results from the priced options. Returns null when the user exit returns nothing or an empty
	 * list.
	 */
	private List callGetTransportationCostUEWithRoutingResults(
		YFSContext oEnv,
		List oRtResults)
	{
		List oRoutableCarrierList,oRoutableCarrierWithCostList,oReturnList;
		oReturnList = null;
		oRoutableCarrierList = getRoutableCarriersFromRoutingResults(oRtResults);
		cat.debug("Costing costing ue :" + oRoutableCarrierList);
		oRoutableCarrierWithCostList = callGetTransportationCostUE(oEnv, oRoutableCarrierList);
		cat.debug("Costing costing ue :" + oRoutableCarrierWithCostList);
		if (oRoutableCarrierWithCostList != null && oRoutableCarrierWithCostList.size() > 0) {
			oReturnList =
				getRoutingResultsFromRoutableCarriers(oRtResults, oRoutableCarrierWithCostList);
		}
		return oReturnList;

	}

	/**
	 * Builds one routable carrier per result; a result without a routing option keeps its routable
	 * but gets no carrier options.
	 */
	private List getRoutableCarriersFromRoutingResults(List oRtResults)
	{
		YDMRoutingOption oRoutingOption;
		List oRoutableCarrierList,oCarrierOptions;
		oRoutableCarrierList = new ArrayList();
		cat.debug("ortresults is "+oRtResults.size());
		for (int j = 0; j < oRtResults.size(); j++) {
			YDMRoutingResult oResult = (YDMRoutingResult) oRtResults.get(j);
			YDMRoutable oRoutable = oResult.getRoutable();
			oRoutingOption = oResult.getRoutingOption();
			YDMRoutableCarrier oRoutableCarrier = new YDMRoutableCarrierStruct();
			oRoutableCarrier.setRoutable(oRoutable);
			if (oRoutingOption != null) {
				oCarrierOptions = oRoutingOption.getCarrierOptions();
				oRoutableCarrier.setCarrierOptions(oCarrierOptions);
			}

			oRoutableCarrierList.add(oRoutableCarrier);
		}
		
		return oRoutableCarrierList;
	}

	/**
	 * Maps the results by the routable reference id and, for each priced routable carrier, puts
	 * its carrier list onto the matching result's option. Routables whose carrier list is void are
	 * left out. For example, three results where one had no options yield two results, and the
	 * caller uses those two because the list is not empty.
	 */
	private List getRoutingResultsFromRoutableCarriers(
		List oRtResults,
		List oRoutableCarrierWithCostList)
	{
		YDMRoutingOption option;
		cat.debug("Inside getRoutingResultsFromRoutableCarriers");
		Map oRtResultsMap = new HashMap();
		for (int i = 0; i < oRtResults.size(); i++) {
			YDMRoutingResult oResult = (YDMRoutingResult) oRtResults.get(i);
			YDMRoutable oRoutable = oResult.getRoutable();
			String sRefId = oRoutable.getRoutableReferenceId();
			oRtResultsMap.put(sRefId, oResult);
			cat.debug("getRoutingResultsFromRoutableCarriers 2 :"+oRtResultsMap);

		}
		List oResultList = new ArrayList();
		for (int i = 0; i < oRoutableCarrierWithCostList.size(); i++) {
			YDMRoutableCarrier oRoutableCarrier =
				(YDMRoutableCarrier) oRoutableCarrierWithCostList.get(i);
			YDMRoutable oRoutable = oRoutableCarrier.getRoutable();
			String sRefId = oRoutable.getRoutableReferenceId() ;
			YDMRoutingResult oResult = (YDMRoutingResult) oRtResultsMap.get(sRefId);
			option = oResult.getRoutingOption();
			List oCarrList = oRoutableCarrier.getCarrierOptions();
			if (!YFCObject.isVoid(oCarrList)) {
				option.setCarrierOptions(oCarrList);
				oResultList.add(oResult);
			}
		}
		return oResultList;
	}

	/**
	 * Sends routable carriers to the cost user exit and returns them with cost and currency filled
	 * in, each carrier list sorted. The user exit is found through the EnterpriseCode of the first
	 * Routable element. The input document is built once to find that code and once more as the
	 * user exit's input. Returns null when no user exit is configured or it returns no document. A
	 * user exit failure is rethrown as YFCException tagged with the user exit name.
	 */
	public List callGetTransportationCostUE(
		YFSContext oEnv,
		List oRoutableCarriers)
	{
		YFCDocument eDoc,oCostUEInputDoc,oCostUEOutDoc;
		List oRoutableCarriersWithCostList = null;
		try{
	
		eDoc = getRoutableCarriersDocFromRoutableCarrierList(oEnv,oRoutableCarriers);
		String eCode = "";
		cat.debug("eDoc is " + eDoc);
		YFCElement routingGuideElement = eDoc.getDocumentElement();
		cat.debug("routingGuideElement is " + routingGuideElement);
		YFCNodeList nodeList = routingGuideElement.getElementsByTagName("Routable");
		cat.debug("nodeList is " + nodeList);
		cat.debug("length of nodelist is " + nodeList.getLength());
		YFCElement node;
		// With no Routable element rendered, the enterprise code stays empty for the user exit
		// lookup.
		if(nodeList.getLength() > 0)
		    {
                    cat.debug("item at zero is " + nodeList.item(0));
                    node = (YFCElement)nodeList.item(0);
                    eCode = node.getAttribute("EnterpriseCode");
                cat.debug("#######eCode is " + eCode);
		    }
		cat.debug("eCode is " + eCode);
		YDMGetTransportationCostUE oUe = (YDMGetTransportationCostUE)YFSUserExitHelper.getUserExit(oEnv,eCode,"ydm.ue.getTransportationCost.class");
		cat.debug("oUe is " + oUe);
		if(oUe != null){
			YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
			proxy.setDefaultErrorCode("YDM00287");			
			oCostUEInputDoc = getRoutableCarriersDocFromRoutableCarrierList(oEnv,oRoutableCarriers);
			oCostUEOutDoc = YFCDocument.getDocumentFor(oUe.getTransportationCost(oEnv.getEnvironment(),oCostUEInputDoc.getDocument()));
			if(oCostUEOutDoc != null){
				oRoutableCarriersWithCostList = getRoutableCarrierListFromRoutableCarriersDoc(oEnv,oCostUEOutDoc,oRoutableCarriers);
			}		
		}
		return oRoutableCarriersWithCostList;
		}
		catch(YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute(
				"UserExit",
				"ydm.ue.getTransportationCost.class");			
			throw ex;
		}
	}

	/**
	 * Builds the cost user exit's input from the user exit template, throwing YCP0048 when none is
	 * configured. The template controls what is written. A root other than RoutableCarriers, or no
	 * RoutableCarrier child, yields just an empty RoutableCarriers document. Routable and
	 * CarrierOptions elements are added only when the template has them, and individual
	 * CarrierOption elements only when it also has a CarrierOption template.
	 */
	private YFCDocument getRoutableCarriersDocFromRoutableCarrierList(YFSContext oEnv, List oRoutableCarriers)
	{
		YFCDocument oCostInputDoc;
		YFCDocument oTemplateDoc;
		cat.debug("oRoutableCarriers list size in guidemanager is " + oRoutableCarriers.size());

			//Get the template for GetTransportationCostUE
		oTemplateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "ydm.ue.getTransportationCost.class");

		if(oTemplateDoc ==  null)
		{
			throw new YFCException("YCP0048");
		}
		oCostInputDoc = YFCDocument.createDocument("RoutableCarriers");
			
		YFCElement eTemplateElem = oTemplateDoc.getDocumentElement();

		//         Getting element: RoutableCarrier
		YFCElement eRoutableCarrierTemplate = eTemplateElem.getChildElement("RoutableCarrier");
		if(YFCCommon.equals(eTemplateElem.getNodeName(),"RoutableCarriers")){
			if(eRoutableCarrierTemplate ==  null)
			{
				return oCostInputDoc;
			}

			//         Getting element: RoutableCarrier/Routable
			YFCElement eRoutableTemplate = eRoutableCarrierTemplate.getChildElement("Routable");

			//         Getting element: RoutableCarrier/CarrierOptions
			YFCElement eCarrierOptionsTemplate = eRoutableCarrierTemplate.getChildElement("CarrierOptions");

			YFCElement eCostInput = oCostInputDoc.getDocumentElement();
			for(int j=0; j< oRoutableCarriers.size(); j++)
			{
				YDMRoutableCarrier oRoutableCarrier = (YDMRoutableCarrier)oRoutableCarriers.get(j);
				cat.debug("oRoutableCarrier  in GUIDEMGR is "+oRoutableCarrier);
	
				//         Creating RoutableCarrier Element
				YFCElement eRoutableCarrier = eCostInput.createChild("RoutableCarrier");

				//         Getting the Routable
				YDMRoutable oRoutable = oRoutableCarrier.getRoutable();
				if(eRoutableTemplate!=null){
	                // Copies the routable into an input struct so its helper can render it against
	                // the Routable template.
	                YDMRoutable oStruct = new YDMDetermineRoutingInputStruct(oRoutable);
					eRoutableCarrier.appendChild(oStruct.getRoutableHelper().getXML(eRoutableCarrier.getOwnerDocument(),eRoutableTemplate,"Routable"));
				}
	            
				if(eCarrierOptionsTemplate!=null)
				{
					//for carroptions
					YFCElement eCarrierOptions = eRoutableCarrier.createChild("CarrierOptions");
					YFCElement eCarrierTemplate = eCarrierOptionsTemplate.getChildElement("CarrierOption");
	
					if(eCarrierTemplate!=null)
					{
	
						List oCarrList = oRoutableCarrier.getCarrierOptions();
						cat.debug("oCarrList in GUIDE MGR is "+oCarrList);
						if(!YFCObject.isVoid(oCarrList))
						{
							for (int i = 0; i < oCarrList.size(); i++) {
								YDMCarrierOption oCarrier = (YDMCarrierOption) oCarrList.get(i);
	
								eCarrierOptions.appendChild(
									oCarrier.getXML(
										eCarrierOptions.getOwnerDocument(),
										eCarrierTemplate,
										"CarrierOption"));
	
							}
						}
					}
				}
	
			}	
		}
		return oCostInputDoc;
	}

	/**
	 * Copies cost data from the cost user exit's output onto the original carrier option objects
	 * and returns the same input list, mutated. Each RoutableCarrier element is matched to an
	 * input entry by RoutableReferenceId. Each option takes Cost (0.0 when absent) and Currency
	 * from the CarrierOption element whose ScacAndServiceCode equals its code. For example, an
	 * option with code S1 and an element for S1 with Cost 42.5 gets 42.5, which is then converted
	 * to the enterprise currency and sorted.
	 */
	private List getRoutableCarrierListFromRoutableCarriersDoc(
		YFSContext oEnv,
		YFCDocument oCostUEOutDoc,
		List oRoutableCarriers)
	{
		YFCElement oCarrElem;
		YFCElement eRoutable;
		YFCElement eRoutableCarrier;
		YFCElement eRoutableCarriers;
		Map oCarrElemMap,oRoutableCarrierMap;
		oRoutableCarrierMap = new HashMap();
		for (int j = 0; j < oRoutableCarriers.size(); j++) {
			YDMRoutableCarrier oRoutableCarrier = (YDMRoutableCarrier) oRoutableCarriers.get(j);
			YDMRoutable oRoutable = oRoutableCarrier.getRoutable();
			oRoutableCarrierMap.put(
				oRoutable.getRoutableReferenceId(),
				oRoutableCarrier);
		}
		eRoutableCarriers = oCostUEOutDoc.getDocumentElement();
		cat.debug(" eRoutableCarriers :"+eRoutableCarriers);
		YFCNodeList eRoutableCarrierList = eRoutableCarriers.getElementsByTagName("RoutableCarrier");
		cat.debug(" eRoutableCarrierList :"+eRoutableCarrierList);

		for (int i = 0; i < eRoutableCarrierList.getLength(); i++) {

			eRoutableCarrier = (YFCElement)eRoutableCarrierList.item(i);
			if(eRoutableCarrier != null){
				eRoutable = eRoutableCarrier.getChildElement("Routable");
				cat.debug(" eRoutable :"+eRoutable);
				String sRoutableRefId = eRoutable.getAttribute("RoutableReferenceId");
				cat.debug(" sRoutableRefId :"+sRoutableRefId);

				YFCElement eCarrierOptions = eRoutableCarrier.getChildElement("CarrierOptions");
				cat.debug(" eCarrierOptions :"+eCarrierOptions);
				YFCNodeList oCarrElemList = eCarrierOptions.getElementsByTagName("CarrierOption");
				oCarrElemMap = new HashMap();
				for(int k=0;k<oCarrElemList.getLength();k++)
				{
					YFCElement eCarrier = (YFCElement)oCarrElemList.item(k);
					if(eCarrier != null){
						// Carrier elements with the same ScacAndServiceCode overwrite each other,
						// so the last one supplies the cost.
						oCarrElemMap.put(eCarrier.getAttribute("ScacAndServiceCode"),eCarrier);
						cat.debug("Adding to map :"+eCarrier.getAttribute("ScacAndServiceCode"));
					}
				}

				YDMRoutableCarrier oRoutableCarrier = (YDMRoutableCarrier) oRoutableCarrierMap.get(sRoutableRefId);
				// Output entries with no matching input routable, or whose input had no carrier
				// options, are ignored.
				if(!YFCObject.isVoid(oRoutableCarrier) && !YFCObject.isVoid(oRoutableCarrier.getCarrierOptions())){
					YDMRoutable oRoutable = oRoutableCarrier.getRoutable();
					List oCarrList = oRoutableCarrier.getCarrierOptions();
					cat.debug("oCarrList :"+oCarrList);
					for(int j=0;j<oCarrList.size();j++)
					{
						YDMCarrierOption option = (YDMCarrierOption)oCarrList.get(j);
						oCarrElem =(YFCElement) oCarrElemMap.get(option.getScacServiceCode());
						cat.debug("oCarrElem :"+oCarrElem);
						option.setCost(oCarrElem.getDoubleAttribute("Cost",0.0));
						option.setCurrency(oCarrElem.getAttribute("Currency"));
						cat.debug("option cost :"+option.getCost());

					}
					cat.debug("oCarrList :"+oCarrList);
					getSortedListOfCarriers(oEnv, oCarrList,oRoutable.getEnterprise_Code());

				}
			}
		}
		return oRoutableCarriers;
	}

	/**
	 * Lets the before-routing user exit, found through the input root's EnterpriseCode, replace
	 * the input document. Returns null when no user exit is configured, so the caller keeps its
	 * own struct. A user exit failure is rethrown as YFCException tagged with the user exit name.
	 */
	private YFCDocument beforeDetermineRoutingUE(YFSContext oEnv, YFCDocument oInDoc)
	{
		YFCDocument oExtDoc = YFCDocument.createDocument();
		oExtDoc = null;
		YFS_Routing_Guide oModifiedRtGuide = null;
		YDMBeforeDetermineRoutingUE oUe;
		try
		{
				String eCode = "";
				YFCElement routingGuideElement = oInDoc.getDocumentElement();
				eCode = routingGuideElement.getAttribute("EnterpriseCode");
        oUe = (YDMBeforeDetermineRoutingUE)YFSUserExitHelper.getUserExit(oEnv, eCode, "ydm.ue.beforeDetermineRouting.class");

				if (oUe == null) {
					return null;
				}
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YDM000143");
				oExtDoc =
					YFCDocument.getDocumentFor(
						oUe.beforeDetermineRouting(oEnv.getEnvironment(), oInDoc.getDocument()));

				return oExtDoc;
		}
		catch(YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute(
				"UserExit",
				"ydm.ue.beforeDetermineRouting.class");			
			throw ex;
	}
}

	/**
	 * Gives the override user exit both the original input and the determined result, and returns
	 * its document. Returns null when no user exit is configured, in which case the determined
	 * detail stands. A user exit failure is rethrown as YFCException tagged with the user exit
	 * name.
	 */
	private YFCDocument overrideDetermineRoutingUE(YFSContext oEnv, YFCDocument inXMLDoc,YFCDocument outXMLDoc)
	{
		YFCDocument oExtDoc = YFCDocument.createDocument();
		oExtDoc = null;
		YDMOverrideDetermineRoutingUE oUe;
		 String eCode = "";
		 YFCElement routingGuideElement = inXMLDoc.getDocumentElement();
		 eCode = routingGuideElement.getAttribute("EnterpriseCode");
		 try
		 {

      oUe=(YDMOverrideDetermineRoutingUE)YFSUserExitHelper.getUserExit(oEnv,eCode, "ydm.ue.overrideDetermineRouting.class");

			if (oUe != null) {
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YDM000142");
				oExtDoc =
					YFCDocument.getDocumentFor(
						oUe.overrideDetermineRouting(
							oEnv.getEnvironment(),
							inXMLDoc.getDocument(),
							outXMLDoc.getDocument()));
			}
		    
			return oExtDoc;
		}
		catch(YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute(
				"UserExit",
				"ydm.ue.overrideDetermineRouting.class");			
			throw ex;
		}
    
}
	
	/**
	 * Copies the messages collected by the log category's trace XML into a new Trace element; with
	 * nothing collected, the Trace element is empty.
	 */
	private YFCElement getTraceElem(){
		
		YFCDocument traceDoc = YFCDocument.createDocument("Trace");
		YFCElement traceElem = traceDoc.getDocumentElement();
		 YFCElement elemTemp = YFCLogCategory.getTraceXML();
		  if (elemTemp != null)
		  {
		   YFCIterable children;
		   for (children = elemTemp.getChildren();children.hasNext();)
		   {
		    YFCElement logMsgElem = (YFCElement) children.next();
		    if (YFCLogUtil.isVerboseEnabled())
		     cat.verbose((String) ("importing logMsgElem :"+logMsgElem.toString()));
		    traceElem.importNode(logMsgElem);
		   }

		  }
		  cat.debug("traceElem :%s"
					, traceElem, null);
		  return traceElem;
	}
	
	/**
	 * Writes one Routable child per list entry, carrying its helper's attributes in list order;
	 * the Routables root itself gets no attributes.
	 */
	public YFCDocument getRoutablesDoc(List oList) {

		YFCDocument oRoutablesDoc = YFCDocument.createDocument("Routables");
		YFCElement eRoutables = oRoutablesDoc.getDocumentElement();
		for (int j = 0; j < oList.size(); j++) {
			YFCElement eRoutable = eRoutables.createChild("Routable");
			YDMRoutable oStruct = (YDMRoutable) oList.get(j);
			eRoutable.setAttributes(oStruct.getRoutableHelper().getAttributes());
		}
		return oRoutablesDoc;
	}
	
	/**
	 * Manages a routing guide from a RoutingGuide document. The before-manage user exit may
	 * replace the input first; validation, which may also change detail attributes, runs on
	 * whatever document results. Processing is delegated to YDMManageRoutingGuideImpl. Null input
	 * gives null.
	 */
	public YFCDocument manageRoutingGuide(YFSContext oEnv, YFCDocument oInXML)
	{
		YDMManageRoutingGuideImpl oImpl = new YDMManageRoutingGuideImpl();
		YFCDocument inXML,outXMLDoc;
		outXMLDoc = null;
		if(oInXML != null)
		{
			inXML = beforeManageRoutingGuideUE(oEnv, oInXML);
			YFCElement root = inXML.getDocumentElement();
			validateInputForManageRoutingGuide(root);
			outXMLDoc = oImpl.processManageRoutingGuide(oEnv, root);
		}
		return outXMLDoc;
	}

	/**
	 * Finds the user exit through the root's OrganizationCode and returns the input unchanged when
	 * none is configured. A user exit failure is rethrown as YFCException tagged with the user
	 * exit name.
	 */
	private YFCDocument beforeManageRoutingGuideUE(YFSContext oEnv, YFCDocument oInXML)
	{
		YFCDocument oExtDoc = null;
		YDMBeforeManageRoutingGuideUE oUe;
		String eCode = "";
		try
		{
				YFCElement routingGuideElement = oInXML.getDocumentElement();
				eCode = routingGuideElement.getAttribute("OrganizationCode");
        		oUe = (YDMBeforeManageRoutingGuideUE)YFSUserExitHelper.getUserExit(oEnv, eCode, "ydm.ue.beforeManageRoutingGuide.class");
			if (oUe == null) {
				return oInXML;
			}
			YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("YDM000145");
			oExtDoc =
				YFCDocument.getDocumentFor(
					oUe.beforeManageRoutingGuide(oEnv.getEnvironment(), oInXML.getDocument()));
			return oExtDoc;
		} 
		catch(YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute(
				"UserExit",
				"ydm.ue.beforeManageRoutingGuide.class");			
			throw ex;
		}
	}

	/**
	 * The root must be named RoutingGuide. A Create action needs OrganizationCode, RoutingGuideNo
	 * and Type. Any input without RoutingGuideKey needs the same three, failing with YDM000159
	 * plus the three values as exception attributes. For example, an update that passes
	 * RoutingGuideKey alone clears these header checks.
	 */
	private void validateInputForManageRoutingGuide(YFCElement inElem)
	{
		if(!YFCUtils.equals(inElem.getNodeName(),"RoutingGuide"))
		{
			YFCException ex = new YFCException("YDM000146"); //Invalid XML passed for RoutingGuide
			ex.setAttribute("Expected Root Node Name","RoutingGuide");
			ex.setAttribute("Passed Root Node Name",inElem.getNodeName());
			throw ex;
		}
		if(YFCUtils.equals(inElem.getAttribute("Action"),"Create"))
		{
			if(YFCUtils.isVoid(inElem.getAttribute("OrganizationCode")))
			{
				YFCException ex = new YFCException("YDM000162"); //Organization code not passed for create
				throw ex;
			}
			if(YFCUtils.isVoid(inElem.getAttribute("RoutingGuideNo")))
			{
				YFCException ex = new YFCException("YDM000160"); //Routing guide no not passed for create
				throw ex;
			}
			if(YFCUtils.isVoid(inElem.getAttribute("Type")))
			{
				YFCException ex = new YFCException("YDM000161"); //Type not passed for create
				throw ex;
			}
		}
		if(YFCUtils.isVoid(inElem.getAttribute("RoutingGuideKey")))
		{
			if(YFCUtils.isVoid(inElem.getAttribute("OrganizationCode")))
			{
				YFCException ex = new YFCException("YDM000159"); //RoutingGuideKey or OrgCode,RoutingGuideNo,Type should be passed
				ex.setAttribute("RoutingGuideKey",inElem.getAttribute("RoutingGuideKey"));
				ex.setAttribute("RoutingGuideNo",inElem.getAttribute("RoutingGuideNo"));
				ex.setAttribute("OrganizationCode",inElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			if(YFCUtils.isVoid(inElem.getAttribute("RoutingGuideNo")))
			{
				YFCException ex = new YFCException("YDM000159"); //RoutingGuideKey or OrgCode,RoutingGuideNo,Type should be passed
				ex.setAttribute("RoutingGuideKey",inElem.getAttribute("RoutingGuideKey"));
				ex.setAttribute("RoutingGuideNo",inElem.getAttribute("RoutingGuideNo"));
				ex.setAttribute("OrganizationCode",inElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			if(YFCUtils.isVoid(inElem.getAttribute("Type")))
			{
				YFCException ex = new YFCException("YDM000159"); //RoutingGuideKey or OrgCode,RoutingGuideNo,Type should be passed
				ex.setAttribute("RoutingGuideKey",inElem.getAttribute("RoutingGuideKey"));
				ex.setAttribute("RoutingGuideNo",inElem.getAttribute("RoutingGuideNo"));
				ex.setAttribute("OrganizationCode",inElem.getAttribute("OrganizationCode"));
				throw ex;
			}
		}
		validateDetailInputForManageRoutingGuide(inElem);
		
	}
	/**
	 * Checks each RoutingGuideDetail and changes the input in place. For each ship-from or ship-to
	 * field whose query is EQ, the matching list attribute is cleared first, so a list cannot
	 * satisfy the presence check. At least one ship-from value and one ship-to value must then
	 * remain, or YDM00285 is thrown. For example, ShipFromNodeQuery=EQ with only ShipFromNodeList
	 * set clears that list and fails.
	 */
	private void validateDetailInputForManageRoutingGuide(YFCElement inElem){
		YFCElement eRtGuideDtls = inElem.getChildElement("RoutingGuideDetails");
		if(eRtGuideDtls != null){
			YFCNodeList eRtGuideDtlList = eRtGuideDtls.getElementsByTagName("RoutingGuideDetail");
			for(int i=0; i<eRtGuideDtlList.getLength(); i++){
				YFCElement eRtGuideDtl = (YFCElement)eRtGuideDtlList.item(i);
				if(eRtGuideDtl!= null){
					cat.debug("Detail Elem "+eRtGuideDtl);
					YFCElement eShipFrom = eRtGuideDtl.getChildElement("ShipFrom");
					YFCElement eShipTo = eRtGuideDtl.getChildElement("ShipTo");
					cat.debug("Ship From Elem "+eShipFrom);
					cat.debug("Ship To Elem "+eShipTo);

				
				if(eShipFrom !=null){
					if(YFCObject.equals(eShipFrom.getAttribute("ShipFromNodeQuery"),"EQ")){
						eShipFrom.setAttribute("ShipFromNodeList","");
					}
					if(YFCObject.equals(eShipFrom.getAttribute("ShipFromCountryQuery"),"EQ")){
						eShipFrom.setAttribute("ShipFromCountryList","");
					}
					if(YFCObject.isVoid(eShipFrom.getAttribute("ShipFromCountry"))
					&& YFCObject.isVoid(eShipFrom.getAttribute("ShipFromNode"))
					&& YFCObject.isVoid(eShipFrom.getAttribute("ShipFromNodeList"))
					&& YFCObject.isVoid(eShipFrom.getAttribute("ShipFromCountryList"))){
						
						YFCException ex = new YFCException("YDM00285");
						//Either ShipFrom Node or ShipFrom Country must be passed
						throw ex;
						
					}

				}
				if(eShipTo !=null){
					if(YFCObject.equals(eShipTo.getAttribute("ShipToNodeQuery"),"EQ")){
						eShipTo.setAttribute("ShipToNodeList","");
					}
					if(YFCObject.equals(eShipTo.getAttribute("ShipToCountryQuery"),"EQ")){
						eShipTo.setAttribute("ShipToCountryList","");
					}
					if(YFCObject.equals(eShipTo.getAttribute("ShipToConsolNodeQuery"),"EQ")){
						eShipTo.setAttribute("ShipToConsolNodeList","");
					}
					if(YFCObject.equals(eShipTo.getAttribute("ShipToStoreQuery"),"EQ")){
						eShipTo.setAttribute("ShipToStoreList","");
					}

					// Unlike the ship-from check, a ship-to may be satisfied by a region alone.
					if(YFCObject.isVoid(eShipTo.getAttribute("ShipToCountry"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToNode"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToConsolNode"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToStore"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToRegion"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToNodeList"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToCountryList"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToConsolNodeList"))
					&& YFCObject.isVoid(eShipTo.getAttribute("ShipToStoreList"))
					){
						YFCException ex = new YFCException("YDM00285");
								//A ShipTo node, consol node, store, region or country must be passed
						throw ex;
						
					}

				}
				}
			}
		}
	}

}
