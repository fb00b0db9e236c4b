package com.pelmevel.omp.business.promising;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateCache;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCMultiLevelMap;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy
{
    /**
     * The cache is handed this header while the object is still being constructed, so it must not
     * rely on fields set later in construction.
     */
    private OMPPromiseCache cache = new OMPPromiseCache(this);
    /**
     * A value of -1 marks the search window as not set.
     */
    private long productSearchWindow = -1;
    private long serviceSearchWindow = -1;
    private boolean considerMinProcessingTime = true;
    private boolean considerNextNotificationTime = true;
    private boolean trySegmentChangeWorkOrderCreation = true;
    private boolean tryWorkOrderCreation = true;
	private boolean substitutionAllowed=true;
	private boolean isSubstituionAllowedManuallySet=false;
    private boolean bConsiderSupplementalCapacity = false;
    private String  sApplyOnhandSafetyFactor=null;
    private String  sApplyFutureSafetyFactor=null;
    private boolean bDetermineReturnMethod = false;
    
    private Map troubleShootingMessages = new HashMap();

    private List colPromiseLine = new ArrayList(); 
    private List colPromiseSrvcLines = new ArrayList();
    private List colPromiseProdLines = new ArrayList();
    private List colProdSrvcAssoc = new ArrayList();

    private String sRuleId;
    private boolean bCheckInventory = true;
    private boolean checkCapacity = true;
    private boolean bDeliveryDateBased = true;
    private boolean bIgnoreUnpromised = false;
    private boolean ignorePromised = false;
    
    private String sDemandType;
    private String enterpriseCode = null;
    private String documentType = null;

    private String sOrganizationCode = "";
    private String customerId = "";
    public YFS_Customer oCustomer = null;

    private String sSourcingClassification = "";
    private String sItemOrganizationCode = "";
    private String supervisorId = null;
    private YFSContext env = null;
    private Set predefinedConstraints = new HashSet();

    private boolean endOfShiftBased = true;
    private boolean saveAllViableSlots = false;
    private boolean procurementAllowed = true;
    private boolean procurementIntoDiffLegalEntityAllowed=false;
    private String sOrderReference = "";
    private YFSPromiseAssignmentComparor assignmentComparor = null;
    private String sellerOrganizationCode = null;
    private boolean provideTroubleShootMessages = false;
    private Set promiseLinesUsedOnlyForFindingNode = new HashSet();

    private boolean tryOneServiceAtTime = false;
    private boolean allChoices = false;
    private int totalChoicesForALevel = 1;
    private boolean integerQtyOnly = true;
    private double qtyTrialDelta = 1;
    private boolean generateMultipleAtLeaf = false;
    private boolean returnMultipleSrvcSlots = false;

	private int solutionNo = 0;
    private int optionNoCounter = 0;
	private int minSolutions = 1;
	private int maxSolutions = 50;
	private YFSPromiseSolution bestSolution = null;
	private List solutionList = new ArrayList();

    private YFCElement elementHeader = null;

    private boolean bReadOnlyMode = false;

    private boolean bExpandAllSourcingRules = false;
    private YCPGraph graph = null;

    private String sCallingApi = "";

    private boolean doNotSolveServiceLines = false;

    private boolean relaxedDeliverySrvcConstr = false;

    private String useInstallersNode = null;

    private boolean bBalShortageAcrossNodes = false;

    /**
     * This count is public and is read or written outside this class.
     */
    public long initialCountOfChoices = 0;
    private long maxChoiceFailures = 1000;
    
    private boolean bConsiderUnassignedDmds = false;

    private int iTmpPIKey = 0;

    private Set<YFSPromiseLine> setPromiseLines = new HashSet<YFSPromiseLine>();
    private Map promiseProdItemMap = new HashMap();
    private Map promiseSrvcItemMap = new HashMap();
    private Map promiseNodeMap = new HashMap();
    private Map resourcePools = new HashMap();
    private List colSupportingPromiseLines = new ArrayList();
    public YFS_Allocation_Rule allocateRule = null;
    private Map remainingNodeDateSetMap = new HashMap();
    private Set solvedServices = new HashSet();
    private YFCDateCache dateCache = null;
    private YFSPromiseSrvcLine srvcLineBeingSolved = null;
    private boolean nodeSearchExpanded = false;
    private Set engineCreatedConstraints = new HashSet();
    private int currentSolverTrialNo = 0;
    private Map promiseShipmentMap = new HashMap();
    private Map promiseInvCapacityConsmptnMap = new HashMap();
    private Map<String, Double> AvailNodeCapacityMap = new HashMap<String, Double>();
    /**
     * The multi-level maps are keyed by 5, 5 and 3 levels respectively; callers must supply that
     * many keys.
     */
    private YFCMultiLevelMap colFromToNodeDate = new YFCMultiLevelMap(5);
    private YFCMultiLevelMap mapShipDateFromDeliveryDate = new YFCMultiLevelMap(5);
    private YFCMultiLevelMap colNodeShipDate = new YFCMultiLevelMap(3);

    public YFSPromiseHeader()
    {
    }

    public YFSPromiseHeader(YFSContext oEnv)
    {
        env = oEnv;
    }

    public void setBalShortageAcrossNodes(boolean value)
    {
        bBalShortageAcrossNodes = value;
    }

    public boolean getBalShortageAcrossNodes()
    {
        return bBalShortageAcrossNodes;
    }

    public void setConsiderUnassignedDmds(boolean value)
    {
        bConsiderUnassignedDmds = value;
    }

    public boolean getConsiderUnassignedDmds()
    {
        return bConsiderUnassignedDmds;
    }

    private boolean bCreatedFromRTAM = false;
    

    public void setCreatedFromRTAM(boolean value)
    {
        bCreatedFromRTAM= value;        
    }

    public boolean getCreatedFromRTAM()
    {
        return bCreatedFromRTAM;      
    }
    
    
    private boolean hasMovedDownTheSrcRule = false;
    
    public void setHasMovedDownTheSrcRule(boolean value)
    {
    	hasMovedDownTheSrcRule= value;        
    }

    public boolean getHasMovedDownTheSrcRule()
    {
        return hasMovedDownTheSrcRule;      
    }
    
    private boolean expandAllLines = false;
    
    public void setExpandAllLines(boolean value)
    {
    	expandAllLines= value;
    	// The log category is declared further down, but as an instance field it is set before any
    	// setter can run.
    	if (cat.isDebugEnabled())
    	{
    		cat.debug("****set expandAllLines****: " + expandAllLines);
    	}
        
    }

    public boolean getExpandAllLines()
    {
        return expandAllLines;      
    }
        
    private boolean bUseSrcWindowForOpt = false;

    public void setUseSrcWindowForOpt(boolean value)
    {
    	bUseSrcWindowForOpt= value;
    	if (cat.isDebugEnabled())
    	{
    		cat.debug("****set UseSrcWindowForOpt****: " + bUseSrcWindowForOpt);
    	}
        
    }

    public boolean isUseSrcWindowForOpt()
    {
        return bUseSrcWindowForOpt;      
    }
    
    private long lMininumNotificationTime = 0;
    
    public void setMininumNotificationTime(long lMininumNotificationTime)
    {
    	this.lMininumNotificationTime= lMininumNotificationTime;
    }

    public long getMininumNotificationTime()
    {
        return lMininumNotificationTime;      
    }
    
    
    public boolean isReadOnlyMode()
    {
        return bReadOnlyMode;
    }

    public void setReadOnlyMode(boolean bReadOnlyMode)
    {
        this.bReadOnlyMode = bReadOnlyMode;
    }

    public boolean isCheckInventory()
    {
        return bCheckInventory;
    }

    public void setCheckInventory(boolean bCheckInventory)
    {
        this.bCheckInventory = bCheckInventory;
    }

    public void setDetermineReturnMethod(boolean bDetermineReturnMethod)
    {
        this.bDetermineReturnMethod = bDetermineReturnMethod;
    }

	
    public boolean isDetermineReturnMethod()
    {
        return bDetermineReturnMethod;
    }
    
    

    public boolean isDeliveryDateBased()
    {
        return bDeliveryDateBased;
    }

    public void setDeliveryDateBased(boolean bDeliveryDateBased)
    {
        this.bDeliveryDateBased = bDeliveryDateBased;
    }
    
    
    protected boolean isGeographyBased()
    {
        // Both "Y" and "y" count as geography based; any other value, including null, does not.
        if (YFCUtils.equals(getPromisingRule().getUse_Geography(),"Y") 
          || (YFCUtils.equals(getPromisingRule().getUse_Geography(),"y")))
        {
            return true;
        }
        return false;
    }

    public boolean isIgnoreUnpromised()
    {
        return bIgnoreUnpromised;
    }

    public void setIgnoreUnpromised(boolean bIgnoreUnpromised)
    {
        this.bIgnoreUnpromised = bIgnoreUnpromised;
    }

    public List getColPromiseLine()
    {
        return colPromiseLine;
    }

    public Collection<YFSExternalPromiseLineInterface> getPromiseLines()
    {
        return getColPromiseLine();
    }

    private YFS_Person_Info oToPersonInfo = null;

    public YFS_Person_Info getShipToPersonInfo()
    {
        return oToPersonInfo;
    }

    public void setShipToPersonInfo(YFS_Person_Info oToPersonInfo)
    {
        this.oToPersonInfo = oToPersonInfo;
    }

    public String getDemandType()
    {
        return sDemandType;
    }

    public void setDemandType(String sDemandType)
    {
        this.sDemandType = sDemandType;
    }

    public String getItemOrganizationCode()
    {
        // The first result is overwritten with "N" when availability is not external but is never
        // read after that; only bAvailaExternal decides the return value.
        String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(getContext(), getEnterpriseCode());
        // Availability counts as external when the enterprise rule says "Y" or when the system
        // property "<enterpriseCode>.IsAvailabilityExternal" is "Y"; either source is enough.
        boolean bAvailaExternal = YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(getContext(), getEnterpriseCode()), "Y")
                || YFCCommon.equals(YFSSystem.getProperty(getEnterpriseCode() + "." + "IsAvailabilityExternal"), "Y");
        if(!bAvailaExternal)
                sAvailaExternal = "N";

        // An explicitly set item organization always wins; the enterprise code is a fallback only
        // when none is set and availability is external, so with non-external availability a void
        // value is returned as is.
        if (YFCCommon.isVoid(sItemOrganizationCode) && bAvailaExternal)
        {
            return this.getEnterpriseCode();
        }
        return sItemOrganizationCode;
    }

    public void setItemOrganizationCode(String sItemOrganizationCode)
    {
        this.sItemOrganizationCode = sItemOrganizationCode;
    }

    public String getOrganizationCode()
    {
        return sOrganizationCode;
    }

    public void setOrganizationCode(String sOrganizationCode)
    {
        this.sOrganizationCode = sOrganizationCode;
    }

    public String getSourcingClassification()
    {
        return sSourcingClassification;
    }

    public void setSourcingClassification(String sSourcingClassification)
    {
        this.sSourcingClassification = sSourcingClassification;
    }

    public String getRuleId()
    {
        return sRuleId;
    }

    public void setRuleId(String sRuleId)
    {
        this.sRuleId = sRuleId;
    }

    /**
     * gets the comparor set.
     */
    public YFSPromiseAssignmentComparor getAssignmentComparor()
    {
        // The comparor is built lazily once and then cached, so a later change to the optimization
        // type has no effect until setAssignmentComparor is called again.
        if (assignmentComparor == null)
        {
            String type = this.getOptimizationType();
            // A null optimization type becomes a single blank, so the branch below is reached only
            // when isVoid treats that blank as void; otherwise no comparor matches and null is
            // returned.
            type = type == null?" ":type;
            if(!YFCUtils.isVoid(type))
            {
                // Known codes are "01" for DPC, "02" for PCD and "03" for CPD; any other non-void
                // code leaves the comparor null.
                if(type.equals(assignmentComparorPCD))
                {
                    this.setAssignmentComparor(new YFSPromiseComparorPCD());
                }
                else if(type.equals(assignmentComparorDPC))
                {
                    this.setAssignmentComparor(new YFSPromiseComparorDPC());
                }
                else if(type.equals(assignmentComparorCPD))
                {
                    this.setAssignmentComparor(new YFSPromiseComparorCPD());
                }
            }
            else
            {
                // A void optimization type falls back to the DPC ordering.
                this.setAssignmentComparor(new YFSPromiseComparorDPC());
            }
        }
        return assignmentComparor;
    }

    public void setAssignmentComparor(YFSPromiseAssignmentComparor assignmentComparor)
    {
        this.assignmentComparor = assignmentComparor;
    }

    /**
     * add a collection of YFSPromiseLine
     */
    public void addPromiseLine(Collection lines)
    {
        Iterator iterator = lines.iterator();
        while (iterator.hasNext())
        {
            YFSPromiseLine line = (YFSPromiseLine) iterator.next();
            addPromiseLine(line);
        }
    }

    private Map mapPromiseLine = new HashMap();

    public YFSPromiseLine getPromiseLine(String sLineId)
    {
    	return (YFSPromiseLine)mapPromiseLine.get(sLineId);
    }

    public void addPromiseLine(YFSPromiseLine promiseLine)
    {
        // Adding the same line twice is a no-op, which keeps colPromiseLine, the product and
        // service lists and the id map free of duplicates.
        if (setPromiseLines.contains(promiseLine))
        {
            return;
        }

        setPromiseLines.add(promiseLine);
        colPromiseLine.add(promiseLine);
        // Each line lands in exactly one of the product or service lists, chosen by whether it is
        // a merchandise line.
        if (promiseLine.isMerchandiseLine())
        {
            colPromiseProdLines.add(promiseLine);
        }
        else
        {
            colPromiseSrvcLines.add(promiseLine);
        }

        // Lines are looked up by id later, for example when reading unavailable lines from XML; a
        // second distinct line with the same id replaces the earlier map entry while both stay in
        // the lists.
        mapPromiseLine.put(promiseLine.getLineId(), promiseLine);
        
    }

    public void addProxyPromiseLine(YFSPromiseSrvcLineProxy proxyLine)
    {
        // The proxy is cast to YFSPromiseLine, so any proxy passed here must really be a promise
        // line or a ClassCastException is thrown.
        addPromiseLine((YFSPromiseLine) proxyLine);
    }


    public YFS_Allocation_Rule getPromisingRule() throws YFCException
    {
        // The rule is loaded once and cached in the public field allocateRule; assigning that
        // field directly bypasses the lookup.
        if (allocateRule == null)
        {
            // This instance is replaced by the rule manager result below, and its only visible
            // effect is on the context.
            allocateRule = YFS_Allocation_Rule.newInstance(getContext());
            YFCDataBuf InBuf = new YFCDataBuf();
            // A void rule id is defaulted to "SYSTEM" and stored, so getRuleId returns "SYSTEM"
            // from then on.
            if (YFCUtils.isVoid(getRuleId()))
            {
                setRuleId("SYSTEM");
            }
            InBuf.append("EnterpriseCode", getEnterpriseCode());
            InBuf.append("DocumentType", getDocumentType());
            allocateRule = YFSRuleManager.getAllocationRule(getContext(), InBuf, getRuleId());
            // A missing rule fails fast with YFS10309 carrying table, enterprise and rule id,
            // instead of returning null to callers such as isGeographyBased.
            if (allocateRule == null)
            {
                YFCException ex = new YFCException("YFS10309");
                ex.setAttribute("TableName", "YFS_ALLOCATION_RULE");
                ex.setAttribute("Enterprise", getEnterpriseCode());
                ex.setAttribute("AllocationRuleID", getRuleId());
                throw ex;
            }
        }
        return allocateRule;
    }

    public YFS_Organization getEnterprise()
    {
        YFS_Organization org = YCPFactory.getInstance().getOrganization(getContext(), getEnterpriseCode());
        return org;
    }

    public void setBestSolutionFromXml(YFCDocument fIOutDoc)
    {
        // Without a SuggestedOption/Option pair, only unavailable lines are read and no options
        // are parsed.
        if ((fIOutDoc.getDocumentElement().getChildElement("SuggestedOption") == null)
        		|| (fIOutDoc.getDocumentElement().getChildElement("SuggestedOption").getChildElement("Option") == null))
        {
        	readUnavailableLines(fIOutDoc);
            return;
        }
        YFSPromiseSolution oSolution = new YFSPromiseSolution();
        oSolution.setPromiseHeader(this);
        // The suggested option becomes the best solution and is also the first entry of
        // solutionList, ahead of any entries from Options.
        oSolution.readXML(fIOutDoc.getDocumentElement().getChildElement("SuggestedOption").getChildElement("Option"));
        bestSolution = oSolution;
        solutionList.add(oSolution);
        this.readOptions(fIOutDoc.getDocumentElement().getChildElement("Options"));
        // Unavailable lines are read after bestSolution is set, so their reasons are attached to
        // the suggested solution rather than to a new one.
        readUnavailableLines(fIOutDoc);
    }

    private void readUnavailableLines(YFCDocument outDoc)
    {
        // The result of this lookup is discarded; the loops below search the whole document for
        // UnavailableLine elements.
        outDoc.getDocumentElement().getChildElement("UnavailableLines");
        YFSPromiseSolution oSolution = null;
        // without a suggested option, build a best solution holding the unavailable merchandise lines
        if (bestSolution == null)
        {
            // The fallback solution is numbered 1 and is added both as bestSolution and to
            // solutionList.
            int counter = 1;
            oSolution = new YFSPromiseSolution(counter);
            oSolution.setPromiseHeader(this);

            Iterator itr = outDoc.getElementsByTagName("UnavailableLine").iterator();
            while (itr.hasNext())
            {
                YFCElement assignment = (YFCElement) itr.next();
                YFSPromiseLine oLine = getPromiseLine(assignment.getAttribute("LineId"));
                // Lines with unknown ids and service lines are skipped here; only merchandise
                // lines get an empty saved product choice.
                if ((oLine == null) || (!oLine.isMerchandiseLine()))
                {
                    continue;
                }
                YFSPromiseSavedProdChoice oAssignment = new YFSPromiseSavedProdChoice();
                oAssignment.setPromiseLine(oLine);
                oSolution.addToLineMap(oSolution.getSolutionLineMap(), oLine, oAssignment);
            }
            solutionList.add(oSolution);
            bestSolution = oSolution;
        }
       
        YFCElement unavailableline =null;
        Iterator itr = outDoc.getElementsByTagName("UnavailableLine").iterator();
        while (itr.hasNext())
        {
        	unavailableline = (YFCElement) itr.next();
        	// Every unavailable line's reason is recorded by LineId, including lines with unknown
        	// ids or service lines skipped above.
        	bestSolution.getEmptyAssignmentReason().put( unavailableline.getAttribute("LineId"),unavailableline.getAttribute("UnavailableReason"));
        	YFSPromiseLine oLine = getPromiseLine(unavailableline.getAttribute("LineId"));
        	// The highest priority node is set only for known merchandise lines with a non-void
        	// node, so the cast to YFSPromiseProdLine holds.
        	if ((oLine != null) && (oLine.isMerchandiseLine()) && (! YFCCommon.isVoid(unavailableline.getAttribute("HighestPriorityNode") )) ) 
        	{
        		Map map = new HashMap();
        		// The map holds just the one node with a value of 0.0.
        		map.put(unavailableline.getAttribute("HighestPriorityNode"), new Double(0.0));
        		((YFSPromiseProdLine)oLine).setHighestPriorityNode(map);
        	}
        }
        
    }

    public YFS_Organization getOrganization()
    {
        YFS_Organization org =  YCPFactory.getInstance().getOrganization(getContext(), getOrganizationCode());
        return org;
    }

    private void readOptions(YFCElement options)
    {
        // Both a missing Options element and an empty one leave solutionList unchanged.
        if (YFCCommon.isVoid(options))
        {
            return;
        }
        YFCNodeList optionList = options.getElementsByTagName("Option");
        if(optionList.getLength()<=0)
            return;
        Iterator itr = optionList.iterator();
        while (itr.hasNext())
        {
            YFCElement option = (YFCElement) itr.next();
            YFSPromiseSolution oSolution = new YFSPromiseSolution();
            oSolution.setPromiseHeader(this);
            oSolution.readXML(option);
            solutionList.add(oSolution);
        }
        return;
    }

    /**
     * returns the enterprise code, taken from the organization when not set.
     */
    public String getEnterpriseCode()
    {
        // An explicitly set enterprise code is returned as is; otherwise the organization's
        // primary enterprise is looked up and cached.
        if (!YFCUtils.isVoid(enterpriseCode))
        {
            return enterpriseCode;
        }
        // The lookup uses getOrganizationCode, which defaults to an empty string, and the result
        // is dereferenced without a null check.
        YFS_Organization org = YCPFactory.getInstance().getOrganization(getContext(), getOrganizationCode());
        enterpriseCode = org.getPrimary_Enterprise_Key();
        return enterpriseCode;
    }

    
    
   private int iNextSupportingLineNumber = 0;
   
   
   private double dAllowedRadius= -1;
   
   private YTimestamp now = null;

   private boolean bIgnoreCalendarForMonitoring = false;
   
   // remember the set of skills for any given ship node.
   private Map<String, Set> shipNodeSkillSetMap = new HashMap<String, Set>();
   
   
   private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);
   
   
   private String assignmentComparorDPC = "01";
   private String assignmentComparorPCD = "02";
   private String assignmentComparorCPD = "03";
   private String optimizationType = "";
   
   private double tranSchCostFactor = -1;
   private double nodeHandlingCostFactor =-1;
   private double nodePriorityCostFactor =-1;
   private double nodeCapacityCostFactor = -1;
   private String nodePriorityCostFactorCurrency = "";
   private String nodeCapacityCostFactorCurrency = "";
   private String tranSchCFWeightUOM = "";
   private String tranSchCFDistUOM = "";
   private double carrierSrvcCostFactor =-1;
   private String carrierSrvcCFWeightUOM ="";
   private String carrierSrvcCFDistUOM="";
   private String costFactorCurrency = ""; 
   private double averageVolumePerCarton = -1;
   private String averageVolumeUOM = "";
   private String isLandedCostUsed = "";
   /**
    * Null means not yet decided, which is why a Boolean is used instead of a boolean.
    */
   private Boolean bSmartSourcingAllowed = null;
   private String isItemCostUsed = "";
   private String isHandlingCostUsed = "";
   private String isTransportationCostUsed = "";
   private String isForwardingAllowed = "";
   private String isMergingAllowed = "";
   private String defaultForwardingCarrierSrvc = "";
   private String relationshipTypeForMerges = "";
   private String useMergesToMinimizeShipments ="";
   private Map nodeTypeRulesMap = new HashMap();
   
   private String distanceUOMToConsider = "";
   
   private boolean saveSupplies = false;
   
   private Boolean isReadAcrossMultipleItems = null;
   
   private String useUnplannedInventory = "";
   
   private boolean considerCurrentSlot = false;
   
   private boolean returnSlotsWithUnavailableCapacity = false;
   
   private boolean isPartialSubstitutionAllowed = true;
   
   private boolean intendToUpdate = false;
   
   private boolean readAvailForIBA = false;

   private String sWorkOrderReference = "";
   
   private String sCapacityCheckMode = "";
   
   private boolean aggregateSupply = true;
   
   private boolean determineNodeOnly = false;
   
   private Map preExistingDemands = new HashMap();
   
   private Map shipToAddress = new HashMap();

   private boolean bIgnorePrereservedCapacity = false;

    /**
     * Null means not yet decided, as opposed to true or false.
     */
    private Boolean bUseMultiHop = null;
  private boolean bSolveForBestSolution = true;

  private boolean bConsiderProductResourcePools = true;
  
  private List<INVDetermineActualInventoryItemInputStruct> actualInventoryItemList = 
                      new ArrayList<INVDetermineActualInventoryItemInputStruct>();
  
  
  private boolean bDetermineHighestPriorityNodeForUnavailableLines = false;

  // flag to switch capacity checks to Node Locale Time.
  public boolean bUseNodeLocaleTimeForCapacity = YFCConfigurator.getInstance().getBooleanProperty("yfs.useNodeLocaleTimeForCapacityCheck", false);
  
  
    private String defaultCarrierService=null;
    
    private YFS_Organization sOrgForSourcing=null;
    private String buyerOrganizationCode;
    
    
    private boolean externalRoutingUEImplemented = false;
    
    private OMPPromiseTransitTimeCalculatorCache oTransitTimeCache = null;

    private boolean bDetermineCarrierService = false;
    
    
    
    private boolean bExternalCostUEImplemented= false;
    
    private boolean bHasPostponedShipnodes = false;
    
    private boolean bDoAppointmentBooking= false;
    

    /**
     * Null means the item cost override has not been decided.
     */
    private Boolean bItemCostOverridden = null;
    
}
