/*
 * Holds the whole state of one promising problem. It extends the solver's YCPSlvProblem, so the
 * solver works through the promise lines as variables while this object keeps the inputs, the
 * cached rules and the results. Input arrives through setAttribute or readXML, readConstraints and
 * addPromiseLine; the lines are split into product and service lists and indexed by line id, and
 * helper maps share items, nodes, resource pools, shipments and capacity consumption among them.
 * During solving, informOfSolution records each solution found and keeps the best one by way of
 * the assignment comparor, while backup and reset let a shadow solve run and then be undone.
 * Afterwards getXML and its helpers write the best option, the other options, the unavailable
 * lines and the inventory supplies, each filtered by an optional template. Many getters load an
 * allocation rule, system rule or cost factor on first use and cache it in a field whose empty or
 * negative value means not yet loaded.
 */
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
import com.pelmevel.shared.omp.promising.YFSPromiseSolutionProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSExternalSrvcPromiseLineInterface;
import com.pelmevel.ycp.solver.YCPSlvAuditedConstant;
import java.util.Collections;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseSingleNodeConstraint;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.omp.business.order.schedule.YFSSchBundleLine;
import com.pelmevel.omp.business.order.schedule.YFSSchProdPromiseLine;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ysc.business.path.YSCMultiStopGraphManager;
import java.util.Comparator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.yfs.japi.ue.OMPGetSourcingCorrectionsUE;

public class YFSPromiseHeader extends YCPSlvProblem implements YFSPromiseHeaderProxy
{
    /**
     * Promise cache built once with this header as its owner and handed out by getCache.
     */
    private OMPPromiseCache cache = new OMPPromiseCache(this);
    /**
     * -1 means no explicit window. getProductSearchWindow then returns the allocation rule's
     * allowed shipment delay days; serviceSearchWindow on the next line falls back the same way to
     * the rule's service search window.
     */
    private long productSearchWindow = -1;
    private long serviceSearchWindow = -1;
    private boolean considerMinProcessingTime = true;
    private boolean considerNextNotificationTime = true;
    private boolean trySegmentChangeWorkOrderCreation = true;
    private boolean tryWorkOrderCreation = true;
	private boolean substitutionAllowed=true;
	/**
	 * Becomes true on the first call to setSubstitutionAllowed, including the call
	 * isSubstitutionAllowed makes itself. From then on the customer's scheduling preference is no
	 * longer read.
	 */
	private boolean isSubstituionAllowedManuallySet=false;
    private boolean bConsiderSupplementalCapacity = false;
    /**
     * Null means not overridden. getApplyOnhandSafetyFactor and getApplyFutureSafetyFactor then
     * return the allocation rule's settings instead.
     */
    private String  sApplyOnhandSafetyFactor=null;
    private String  sApplyFutureSafetyFactor=null;
    private boolean bDetermineReturnMethod = false;
    
    /**
     * Maps a line's troubleshooting key, or the empty string when no line is given, to a set of
     * message texts, so a message added twice for the same key is stored once.
     */
    private Map troubleShootingMessages = new HashMap();

    /**
     * All promise lines in the order they were added. The product and service lists on the next
     * lines hold the same line objects, split by isMerchandiseLine.
     */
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

	/**
	 * solutionNo and optionNoCounter both rise for each solution reported to informOfSolution and
	 * fall again when that solution proves invalid. optionNoCounter also numbers the new
	 * YFSPromiseSolution, and reset uses it to trim solutionList.
	 */
	private int solutionNo = 0;
    private int optionNoCounter = 0;
	/**
	 * informOfSolution stops the search once at least minSolutions solutions exist and the best
	 * one has zero empty-node quantity, or once maxSolutions solutions exist, whichever comes
	 * first.
	 */
	private int minSolutions = 1;
	private int maxSolutions = 50;
	private YFSPromiseSolution bestSolution = null;
	private List solutionList = new ArrayList();

    /**
     * Input element last passed to setAttribute. writeXML copies its attributes to the output and
     * writeCompleteXML reads ReqStartDate and ReqEndDate from it, so writeXML needs it set before
     * it is called.
     */
    private YFCElement elementHeader = null;

    private boolean bReadOnlyMode = false;

    private boolean bExpandAllSourcingRules = false;
    private YCPGraph graph = null;

    private String sCallingApi = "";

    private boolean doNotSolveServiceLines = false;

    private boolean relaxedDeliverySrvcConstr = false;

    private String useInstallersNode = null;

    private boolean bBalShortageAcrossNodes = false;

    public long initialCountOfChoices = 0;
    /**
     * Only consulted while the yfs.solver.MaxChoiceFailures system property is set; see
     * isLookForMore and getMaxChoiceFailures for how the limit stops the search.
     */
    private long maxChoiceFailures = 1000;
    
    private boolean bConsiderUnassignedDmds = false;

    /**
     * Counter behind getNextPIKey; each call raises it before returning it.
     */
    private int iTmpPIKey = 0;

    /**
     * Identity guard for addPromiseLine, so the same line object is never added to the lists
     * twice.
     */
    private Set<YFSPromiseLine> setPromiseLines = new HashSet<YFSPromiseLine>();
    private Map promiseProdItemMap = new HashMap();
    private Map promiseSrvcItemMap = new HashMap();
    private Map promiseNodeMap = new HashMap();
    private Map resourcePools = new HashMap();
    private List colSupportingPromiseLines = new ArrayList();
    public YFS_Allocation_Rule allocateRule = null;
    /**
     * Maps a line group id to a YCPSlvAuditedConstant that wraps that group's remaining node-date
     * set. doSolverStartUpActivities clears and refills it at the start of each solve.
     */
    private Map remainingNodeDateSetMap = new HashMap();
    private Set solvedServices = new HashSet();
    private YFCDateCache dateCache = null;
    private YFSPromiseSrvcLine srvcLineBeingSolved = null;
    private boolean nodeSearchExpanded = false;
    private Set engineCreatedConstraints = new HashSet();
    private int currentSolverTrialNo = 0;
    private Map promiseShipmentMap = new HashMap();
    private Map promiseInvCapacityConsmptnMap = new HashMap();
    /**
     * Available capacity factor cached per key of node, date text and delivery method, filled
     * lazily by getAvailNodeCapacityFactor.
     */
    private Map<String, Double> AvailNodeCapacityMap = new HashMap<String, Double>();
    /**
     * Five key levels: ship date from the from node, from node, to node, ship-to person info key
     * and transport mode. The value is the delivery date at the to node.
     */
    private YFCMultiLevelMap colFromToNodeDate = new YFCMultiLevelMap(5);
    /**
     * Reverse of colFromToNodeDate: the same address levels but keyed first by delivery date, with
     * the ship date as the value.
     */
    private YFCMultiLevelMap mapShipDateFromDeliveryDate = new YFCMultiLevelMap(5);
    /**
     * Three key levels: delivery date into a node, the node and a purpose. The value is the ship
     * date out of that same node.
     */
    private YFCMultiLevelMap colNodeShipDate = new YFCMultiLevelMap(3);

    public YFSPromiseHeader()
    {
    }

    /**
     * The context set here is used by every rule lookup, organization read and database date in
     * this class. The no-argument constructor leaves it null until setContext is called.
     */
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
    
    
    /**
     * True when the allocation rule's Use_Geography flag is Y or y. The rule is loaded on first
     * use, so this can throw the YFCException raised by getPromisingRule.
     */
    protected boolean isGeographyBased()
    {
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

    /**
     * Availability counts as external when the enterprise rule returns Y or the system property
     * named by the enterprise code plus .IsAvailabilityExternal is Y. In that case a void item
     * organization code falls back to the enterprise code; otherwise the stored code is returned,
     * which may be empty.
     */
    public String getItemOrganizationCode()
    {
        String sAvailaExternal = YFSRuleManager.isAvailabilityMaintainedExternally(getContext(), getEnterpriseCode());
        boolean bAvailaExternal = YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(getContext(), getEnterpriseCode()), "Y")
                || YFCCommon.equals(YFSSystem.getProperty(getEnterpriseCode() + "." + "IsAvailabilityExternal"), "Y");
        if(!bAvailaExternal)
                sAvailaExternal = "N";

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
        // The comparor is built once from the optimization type: 02 gives PCD, 01 gives DPC and 03
        // gives CPD, and a void type gives DPC. Any other non-void code creates nothing, so the
        // field stays null and null is returned.
        if (assignmentComparor == null)
        {
            String type = this.getOptimizationType();
            type = type == null?" ":type;
            if(!YFCUtils.isVoid(type))
            {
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
        // Every element is cast to YFSPromiseLine, so the collection may hold only promise lines;
        // each one passes through the single-line overload and its duplicate check.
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
        // A line object that was already added is ignored, so it never appears twice in the lists
        // below.
        if (setPromiseLines.contains(promiseLine))
        {
            return;
        }

        setPromiseLines.add(promiseLine);
        colPromiseLine.add(promiseLine);
        // Anything that is not a merchandise line is filed as a service line.
        if (promiseLine.isMerchandiseLine())
        {
            colPromiseProdLines.add(promiseLine);
        }
        else
        {
            colPromiseSrvcLines.add(promiseLine);
        }

        // Indexed by line id for getPromiseLine. A second, different line with the same id
        // replaces the first in this map only; both stay in the lists.
        mapPromiseLine.put(promiseLine.getLineId(), promiseLine);
        
    }

    public void addProxyPromiseLine(YFSPromiseSrvcLineProxy proxyLine)
    {
        addPromiseLine((YFSPromiseLine) proxyLine);
    }


    public YFS_Allocation_Rule getPromisingRule() throws YFCException
    {
        // Loaded once per header. A void rule id is defaulted to SYSTEM before the lookup by
        // enterprise code and document type. A missing rule raises YFS10309 with the table,
        // enterprise and rule id; the field is then null again, so the next call repeats the
        // lookup.
        if (allocateRule == null)
        {
            allocateRule = YFS_Allocation_Rule.newInstance(getContext());
            YFCDataBuf InBuf = new YFCDataBuf();
            if (YFCUtils.isVoid(getRuleId()))
            {
                setRuleId("SYSTEM");
            }
            InBuf.append("EnterpriseCode", getEnterpriseCode());
            InBuf.append("DocumentType", getDocumentType());
            allocateRule = YFSRuleManager.getAllocationRule(getContext(), InBuf, getRuleId());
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
        // Read through the factory on every call; nothing is cached here.
        YFS_Organization org = YCPFactory.getInstance().getOrganization(getContext(), getEnterpriseCode());
        return org;
    }

    /**
     * Rebuilds results from an output document. Without a SuggestedOption element holding an
     * Option, only the unavailable lines are read, and they also create a placeholder best
     * solution. Otherwise the option becomes the best solution and the first list entry, followed
     * by the other Options and the unavailable lines.
     */
    public void setBestSolutionFromXml(YFCDocument fIOutDoc)
    {
        if ((fIOutDoc.getDocumentElement().getChildElement("SuggestedOption") == null)
        		|| (fIOutDoc.getDocumentElement().getChildElement("SuggestedOption").getChildElement("Option") == null))
        {
        	readUnavailableLines(fIOutDoc);
            return;
        }
        YFSPromiseSolution oSolution = new YFSPromiseSolution();
        oSolution.setPromiseHeader(this);
        oSolution.readXML(fIOutDoc.getDocumentElement().getChildElement("SuggestedOption").getChildElement("Option"));
        bestSolution = oSolution;
        solutionList.add(oSolution);
        // readOptions appends after the best solution, so solutionList keeps the suggested option
        // first.
        this.readOptions(fIOutDoc.getDocumentElement().getChildElement("Options"));
        readUnavailableLines(fIOutDoc);
    }

    private void readUnavailableLines(YFCDocument outDoc)
    {
        outDoc.getDocumentElement().getChildElement("UnavailableLines");
        YFSPromiseSolution oSolution = null;
        // without a suggested option, build a best solution holding the unavailable merchandise lines
        if (bestSolution == null)
        {
            int counter = 1;
            oSolution = new YFSPromiseSolution(counter);
            oSolution.setPromiseHeader(this);

            Iterator itr = outDoc.getElementsByTagName("UnavailableLine").iterator();
            while (itr.hasNext())
            {
                YFCElement assignment = (YFCElement) itr.next();
                YFSPromiseLine oLine = getPromiseLine(assignment.getAttribute("LineId"));
                // Unknown line ids and service lines are skipped. Each merchandise line gets an
                // empty saved choice, so it still appears in the placeholder solution's line map.
                if ((oLine == null) || (!oLine.isMerchandiseLine()))
                {
                    continue;
                }
                YFSPromiseSavedProdChoice oAssignment = new YFSPromiseSavedProdChoice();
                oAssignment.setPromiseLine(oLine);
                oSolution.addToLineMap(oSolution.getSolutionLineMap(), oLine, oAssignment);
            }
            // The placeholder is numbered 1 and becomes the best solution, which lets the reason
            // loop below record reasons on it.
            solutionList.add(oSolution);
            bestSolution = oSolution;
        }
       
        YFCElement unavailableline =null;
        // Runs whether or not a suggested option was read: the reason of every UnavailableLine is
        // recorded on the best solution under its line id.
        Iterator itr = outDoc.getElementsByTagName("UnavailableLine").iterator();
        while (itr.hasNext())
        {
        	unavailableline = (YFCElement) itr.next();
        	bestSolution.getEmptyAssignmentReason().put( unavailableline.getAttribute("LineId"),unavailableline.getAttribute("UnavailableReason"));
        	YFSPromiseLine oLine = getPromiseLine(unavailableline.getAttribute("LineId"));
        	// For a merchandise line that names a HighestPriorityNode, that node becomes the
        	// line's only highest-priority entry, with the value 0.0, replacing any earlier map.
        	if ((oLine != null) && (oLine.isMerchandiseLine()) && (! YFCCommon.isVoid(unavailableline.getAttribute("HighestPriorityNode") )) ) 
        	{
        		Map map = new HashMap();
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

    /**
     * A void Options element, or one without Option descendants, adds nothing. Each Option becomes
     * a new solution tied to this header and is appended to solutionList.
     */
    private void readOptions(YFCElement options)
    {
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
        // An explicit enterprise code wins. Otherwise the organization's primary enterprise key is
        // looked up and cached in the field, so the organization code must be set and resolvable
        // before the first call.
        if (!YFCUtils.isVoid(enterpriseCode))
        {
            return enterpriseCode;
        }
        YFS_Organization org = YCPFactory.getInstance().getOrganization(getContext(), getOrganizationCode());
        enterpriseCode = org.getPrimary_Enterprise_Key();
        return enterpriseCode;
    }

    
    
   /**
    * Incremented by addSupportingPromiseLine and returned by getNextSupportingLineNumber.
    */
   private int iNextSupportingLineNumber = 0;
   
   
   /**
    * Allowed radius in miles, as converted by setAllowedRadius; -1 until a radius is given.
    */
   private double dAllowedRadius= -1;
   
   /**
    * Database time captured on the first getNow call and reused for the rest of the header's life.
    */
   private YTimestamp now = null;

   private boolean bIgnoreCalendarForMonitoring = false;
   
   // remember the set of skills for any given ship node.
   private Map<String, Set> shipNodeSkillSetMap = new HashMap<String, Set>();
   
   
   private YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseHeader.class);
   
   
   /**
    * Optimization type codes matched in getAssignmentComparor and setAttribute to pick a comparor.
    */
   private String assignmentComparorDPC = "01";
   private String assignmentComparorPCD = "02";
   private String assignmentComparorCPD = "03";
   private String optimizationType = "";
   
   /**
    * The cost settings below use a negative number or an empty string to mean not yet loaded. The
    * matching getter reads the promise rules on first use and keeps the value in the field.
    */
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
    * Null until isSmartSourcingAllowed loads it from the rules or setSmartSourcingAllowed sets it.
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
   /**
    * Node type id mapped to a YFSPromiseNodeType, which caches the per-type handling costs, weight
    * UOMs and currency.
    */
   private Map nodeTypeRulesMap = new HashMap();
   
   private String distanceUOMToConsider = "";
   
   private boolean saveSupplies = false;
   
   /**
    * Null until isReadAcrossMultipleItems reads the configuration or the setter runs.
    */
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
     * Null until given by IsMultiHopAllowed input or derived by isMultiHopAllowed from the
     * multi-hop relationship rule.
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
    

    private Boolean bItemCostOverridden = null;
    

	
	/**
	 * Created on demand by getPromiseTreeSelectionHelper and replaced by a new one whenever the
	 * best solution is set to null.
	 */
	private YFSPromiseTreeSelectionHelper oSelectionHelper = null;


	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}


	/**
	 * A void document type falls back to 0001 for the allocation rule lookup. The setter is
	 * private, so only this class can change the value.
	 */
	private String getDocumentType() {
		if (YFCUtils.isVoid(documentType))
			return "0001";
		else
			return documentType;
	}

	private void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * Ship complete holds when either the customer's scheduling preference or the allocation rule
	 * flag is Y, compared case-insensitively. The next three methods use the same either-source
	 * rule for their own flags. getCustomer may read the customer once, and getPromisingRule may
	 * throw when no rule exists.
	 */
	public boolean isShipOrderComplete() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Ship_Complete()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getShip_Complete_Flag()));
	}

	public boolean isShipSingleNode() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Ship_Single_Node()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getShip_Single_Node_Flag()));
	}

	public boolean isLineShipSingleNode() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Line_Ship_Single_Node()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getLine_Ship_Single_Node_Flag()));
	}

	public boolean isLineShipComplete() {
		boolean bCustomerPref=false;
		if(getCustomer() != null && getCustomer().getCustomerSchedulingPreferences() != null){
			bCustomerPref = ("Y".equalsIgnoreCase(getCustomer().getCustomerSchedulingPreferences().getIs_Line_Ship_Complete()));
		}
		return (bCustomerPref || "Y".equalsIgnoreCase(getPromisingRule().getLine_Ship_Complete_Flag()));
	}

	public YFSContext getContext() {
		return env;
	}

	public void setContext(YFSContext oEnv) {
		this.env = oEnv;
	}

	public boolean isIgnorePromised() {
		return ignorePromised;
	}

	public void setIgnorePromised(boolean ignorePromised) {
		this.ignorePromised = ignorePromised;
	}

	public boolean isAllChoices() {
		return allChoices;
	}

	public void setAllChoices(boolean allChoices) {
		this.allChoices = allChoices;
	}

	public YFSPromiseSolution getBestSolution() {
		return bestSolution;
	}

	/**
	 * @return the bestSolution
	 */
	public YFSPromiseSolutionProxy getBestSolutionProxy() {
		return getBestSolution();
	}

	/**
	 * Setting null also starts a new selection helper, which drops the minimum shipment count the
	 * old helper held.
	 */
	public void setBestSolution(YFSPromiseSolution bestSolution) {
		this.bestSolution = bestSolution;
		if (bestSolution==null) {
			oSelectionHelper=new YFSPromiseTreeSelectionHelper();
		}
	}

	public boolean isGenerateMultipleAtLeaf() {
		return generateMultipleAtLeaf;
	}

	public void setGenerateMultipleAtLeaf(boolean generateMultipleAtLeaf) {
		this.generateMultipleAtLeaf = generateMultipleAtLeaf;
	}

	public boolean isIntegerQtyOnly() {
		return integerQtyOnly;
	}

	public void setIntegerQtyOnly(boolean integerQtyOnly) {
		this.integerQtyOnly = integerQtyOnly;
	}

	public int getMaxSolutions() {
		return maxSolutions;
	}

	public void setMaxSolutions(int maxSolutions) {
		this.maxSolutions = maxSolutions;
	}

	public int getMinSolutions() {
		return minSolutions;
	}

	public void setMinSolutions(int minSolutions) {
		this.minSolutions = minSolutions;
	}

	public double getQtyTrialDelta() {
		return qtyTrialDelta;
	}

	public void setQtyTrialDelta(double qtyTrialDelta) {
		this.qtyTrialDelta = qtyTrialDelta;
	}

	public List getSolutionList() {
		return solutionList;
	}

	public void setSolutionList(List solutionList) {
		this.solutionList = solutionList;
	}

	public int getSolutionNo() {
		return solutionNo;
	}

	public void setSolutionNo(int solutionNo) {
		this.solutionNo = solutionNo;
	}

	public int getOptionNoCounter() {
		return optionNoCounter;
	}

	public void setOptionNoCounter(int optionNoCounter) {
		this.optionNoCounter = optionNoCounter;
	}

	public int getTotalChoicesForALevel() {
		return totalChoicesForALevel;
	}

	public void setTotalChoicesForALevel(int totalChoicesForALevel) {
		this.totalChoicesForALevel = totalChoicesForALevel;
	}

	
	/**
	 * Called for each complete assignment the solver finds; the return value tells the solver
	 * whether to keep searching.
	 */
	public boolean informOfSolution() {
		
		solutionNo++;
		optionNoCounter++;
		// Set back to true first, so the stop checks below decide afresh for this solution.
		setLookForMore(true);
		YFSPromiseSolution oSolution=new YFSPromiseSolution(optionNoCounter);
		// The summary covers all promise lines; whether it is date optimized comes from the
		// comparor, which getAssignmentComparor creates if it does not exist yet.
		oSolution.summarize(this, colPromiseLine, getAssignmentComparor().dateOptimized());
		if (oSolution.isValid()) {
			solutionList.add(oSolution);
			// Each valid solution hands its total shipment count to the selection helper.
			this.getPromiseTreeSelectionHelper().setMinShipments(oSolution.getTotalNumberOfShipments());
			
			if(assignmentComparor==null){
				getAssignmentComparor();
			}
			// weighTwoSolutions chooses between the current best, which is null before the first
			// valid solution, and the new one.
			bestSolution = assignmentComparor.weighTwoSolutions(bestSolution, oSolution);
			if(cat.isDebugEnabled()){
				cat.debug("Next Solution Found - ");
				cat.debug(oSolution.toString());
			}
			// Worked example with minSolutions 1 and maxSolutions 50: if the first valid solution
			// leaves the best with zero empty-node quantity, the search stops at once; if every
			// best still has some, it stops when the fiftieth valid solution arrives.
			if(bestSolution.getEmptyNodeQty()==0 && solutionNo>=minSolutions){
				setLookForMore(false);
			}else if(solutionNo>=maxSolutions){
				setLookForMore(false);
			}
			
			if(cat.isDebugEnabled()){
				cat.debug("Best solution so far is " + bestSolution.getSolutionSeqNo());
			}
			
			if(!isLookForMore() && cat.isDebugEnabled()){
				cat.debug("Stopping looking any more as found enough solutions. Min = " +
						minSolutions + " ; Max = " + maxSolutions);
			}
		}else{
			// An invalid summary is dropped and both counters go back, so numbering stays
			// continuous over valid solutions.
			solutionNo--;
			optionNoCounter--;
		}
		// isLookForMore is overridden below, so the choice-failure limit can stop the search even
		// when this method left the flag on.
		return isLookForMore();
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc,template,"Promise");
	}

	/**
	 * Builds the result element under the given name: header attributes, then a SuggestedOption
	 * with the best option and unavailable lines, then the other Options and the
	 * InventorySupplies. A null template writes every part; with a template, each part is written
	 * only if the template has a child element for it.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal,template);
		removeAttributesBasedOnTemplate(retVal,template);

		YFCElement templateSuggestedOption = ((template) != null?template.getChildElement("SuggestedOption"):null);
		YFCElement templateOption =  ((templateSuggestedOption) != null?templateSuggestedOption.getChildElement("Option"):null);
		YFCElement templateUnAvailLines =  ((templateSuggestedOption) != null?templateSuggestedOption.getChildElement("UnavailableLines"):null);
		YFCElement templateUnAvailableLine =  ((templateUnAvailLines) != null?templateUnAvailLines.getChildElement("UnavailableLine"):null);
		YFCElement templateInventorySupplies = ((template) != null?template.getChildElement("InventorySupplies"):null);

		// The SuggestedOption element is always built, but it is attached only when there is no
		// template or the template asks for it.
		YFCElement listChild = retVal.getOwnerDocument().createElement("SuggestedOption");;
		if (template == null || templateSuggestedOption != null) {
			retVal.appendChild(listChild);
		}		
		if(bestSolution==null){
			// No solution: only the unavailable lines are written
			if (template == null ||(templateUnAvailableLine != null)) {
				// Non Promised lines
				getUnavailableLinesXML(listChild,templateUnAvailableLine);
			}
			return retVal;
		}
		if (template == null ||(templateOption != null)) {
			// Only the best solution goes into SuggestedOption; getSolutionsXML writes the rest
			// under Options.
			YFCElement child = bestSolution.getXML(listChild.getOwnerDocument(),templateOption,"Option");
			if (child != null) {
				listChild.appendChild(child);
			}
		}
		if (template == null ||(templateUnAvailableLine != null)) {
			// Non Promised lines
			getUnavailableLinesXML(listChild,templateUnAvailableLine);
		}
		// List of the other options
		if (template == null ||(template.getChildElement("Options") != null)) {
			getSolutionsXML(retVal,template);
		}
		// Inventory Info
		if (template == null ||(template.getChildElement("InventorySupplies") != null)) {
			getInventorySuppliesXML(retVal,templateInventorySupplies);
		}
		return retVal;
	}

	/**
	 * InventorySupplies is appended even when empty; its Items subtree follows only with no
	 * template or when the template has an Items child. The nested helpers below repeat this rule
	 * level by level: Items, Item, Nodes, Node, Supplies, Supply.
	 */
	protected void getInventorySuppliesXML(YFCElement retVal,YFCElement template) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("InventorySupplies");
		retVal.appendChild(listChild);
		YFCElement tmpNode=null;
		if (template == null) {
			getItemsXML(listChild,null);
		} else {
			tmpNode = template.getChildElement("Items");
			if (tmpNode != null) {
				getItemsXML(listChild,tmpNode);
			}
		}
	}

	private void getItemsXML(YFCElement retVal, YFCElement template) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Items");
		retVal.appendChild(listChild);
		YFCElement tmpNode=null;
		if (template == null) {
			getItemXML(listChild,null);
		} else {
			tmpNode = template.getChildElement("Item");
			if (tmpNode != null) {
				getItemXML(listChild,tmpNode);
			}
		}
		
		
	}

	/**
	 * One Item element per distinct promise product item, as merged by updateProdItem, not one per
	 * promise line.
	 */
	private void getItemXML(YFCElement retVal, YFCElement template) {
		
		Collection oColPromiseProdItem = getColPromiseProdItem();
		Iterator i = oColPromiseProdItem.iterator();
		while (i.hasNext()) { 
			YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem)i.next();

			// Write item info
			YFCElement listChild = retVal.getOwnerDocument().createElement("Item");
			retVal.appendChild(listChild);
			writeItemXML(listChild,template,oPromiseProdItem);
			YFCElement tmpNode=null;
			if (template == null) {
				getNodesXML(listChild,null,oPromiseProdItem);
			} else {
				tmpNode = template.getChildElement("Nodes");
				if (tmpNode != null) {
					getNodesXML(listChild,tmpNode,oPromiseProdItem);
				}
			}
		}		
	}

	private void writeItemXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {
		
		// An empty template is treated like no template, so every listed attribute is written.
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("ItemID"))
			retVal.setAttribute("ItemID",oPromiseProdItem.getItem_Id());
		if (includeAll || template.hasAttribute("ProductClass"))
			retVal.setAttribute("ProductClass",oPromiseProdItem.getProduct_Class());
		if (includeAll || template.hasAttribute("UnitOfMeasure"))
			retVal.setAttribute("UnitOfMeasure",oPromiseProdItem.getUom());
		if (includeAll || template.hasAttribute("UnitOfMeasure"))
			retVal.setAttribute("UnitOfMeasure",oPromiseProdItem.getUom());
		if (includeAll || template.hasAttribute("OrganizationCode"))
			retVal.setAttribute("OrganizationCode",getOrganizationCode());
	}

	
	private void getNodesXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Nodes");
		retVal.appendChild(listChild);
		YFCElement tmpNode = null;
		if (template == null) {
			getNodeXML(listChild,null,oPromiseProdItem);
		} else {
			tmpNode = template.getChildElement("Node");
			if (tmpNode != null) {
				getNodeXML(listChild,tmpNode,oPromiseProdItem);
			}
		}		
	}

	private void getNodeXML(YFCElement retVal, YFCElement template, YFSPromiseProdItem oPromiseProdItem) {

		Collection oColPromiseItemNode = oPromiseProdItem.getColPromiseItemNode();
		Iterator oIter = oColPromiseItemNode.iterator();
		while(oIter.hasNext()){
			YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode)oIter.next();
			// A node is written only if it holds non-reservation supply with available quantity
			// above zero and no promise line excludes it.
			boolean isInventoryPresent=isInventoryPresent(oPromiseItemNode);
			boolean isValidNode = isValidNode(oPromiseItemNode);
			if (isInventoryPresent && isValidNode) {
				// Write ship node info
				YFCElement listChild = retVal.getOwnerDocument().createElement("Node");
				retVal.appendChild(listChild);
				writeNodeXML(listChild,template,oPromiseItemNode);
				YFCElement tmpNode = null;
				if (template == null) {
					getSuppliesXML(listChild,null,oPromiseItemNode);
				} else {
					 tmpNode = template.getChildElement("Supplies");
					if (tmpNode != null) {
						getSuppliesXML(listChild,tmpNode,oPromiseItemNode);
					}
				}
			}
		}
	}

	/**
	 * Checks the node against the exclusion list of every promise line, so a single excluding line
	 * hides the node under every item.
	 */
	private boolean isValidNode(YFSPromiseItemNode oPromiseItemNode) {
		Iterator iter = getColPromiseLine().iterator();
		while(iter.hasNext()){
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)iter.next();
			if(oPromiseLine.getExcludedShipNodeCollection() != null
					&& oPromiseLine.getExcludedShipNodeCollection().contains(oPromiseItemNode.getShipnode_Key()))
				return false;
		}
		return true;
	}

	private boolean isInventoryPresent(YFSPromiseItemNode oPromiseItemNode) {
		Iterator oIter = oPromiseItemNode.getColSupply().iterator();
		while(oIter.hasNext()){
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply)oIter.next();
			// Reservations are skipped; one non-reservation supply with available quantity above
			// zero is enough.
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty()>0)
				return true;
		}
		return false;
	}

	private void writeNodeXML(YFCElement retVal, YFCElement template, YFSPromiseItemNode oPromiseItemNode) {
		
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}
		if (includeAll || template.hasAttribute("Node"))
			retVal.setAttribute("Node",oPromiseItemNode.getShipnode_Key());
		YFSContext oEnv = getContext();
		YFCDocument doc = retVal.getOwnerDocument();
		String shipNodeKey = oPromiseItemNode.getShipnode_Key();
		// Ship node details are read and copied only when a template exists; without a template
		// only the Node attribute is written.
		if (template != null && shipNodeKey != null && oEnv != null && doc != null) {
			YFCElement shipNodeXML = getShipNodeXML(oEnv,doc,template,shipNodeKey);
			if (shipNodeXML != null) {
				retVal.setAttribute("OwnerKey",shipNodeXML.getAttribute("OwnerKey"));
				retVal.setAttribute("Description",shipNodeXML.getAttribute("Description"));
				retVal.setAttribute("IdentifiedByParentAs",shipNodeXML.getAttribute("IdentifiedByParentAs"));
			}
		}
	}

	
	private void getSuppliesXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("Supplies");
		retVal.appendChild(listChild);
		YFCElement tmpNode = null;
		if (template == null) {
			getSupplyXML(listChild,null,oPromiseItemNode);
		} else {
			tmpNode = template.getChildElement("Supply");
			if (tmpNode != null) {
				getSupplyXML(listChild,tmpNode,oPromiseItemNode);
			}
		}		
	}

	
	private void getSupplyXML(YFCElement retVal, YFCElement template,
			YFSPromiseItemNode oPromiseItemNode) {
		
		Collection oCol=oPromiseItemNode.getColSupply();
		Iterator oIter = oCol.iterator();
		while(oIter.hasNext()){
			YFSPromiseSupply oPromiseSupply = (YFSPromiseSupply)oIter.next();
			// Same filter as isInventoryPresent, so only the supplies that qualified the node are
			// written.
			if(!oPromiseSupply.isReservation() && oPromiseSupply.getAvailableQty()>0){
				// Write supply info
				YFCElement eSupply = oPromiseSupply.getPromiseSupplyXML(retVal.getOwnerDocument(),template, "Supply");
				retVal.appendChild(eSupply);
			}
		}
	}

	
	/**
	 * Removes the element's attributes whose names the template does not list. A null or
	 * attribute-less template keeps everything, and so does an element without attributes.
	 */
	protected void removeAttributesBasedOnTemplate(YFCElement element,
			YFCElement template) {
		Map templateMap = ((template == null )?null:template.getAttributes());
		Map elementMap = ((element == null )?null:element.getAttributes());
		
		if(templateMap==null || templateMap.size()==0){
			return;
		}
		
		if(elementMap==null || elementMap.size()==0){
			return;
		}
		String sAttrName=null;
		Iterator iter = elementMap.keySet().iterator();
		while(iter.hasNext()){
			sAttrName=(String)iter.next();
			if(!templateMap.keySet().contains(sAttrName)){
				element.removeAttribute(sAttrName);
			}
		}
	}

	
	/**
	 * Writes every solution except the best one under Options. TotalNumberOfRecords counts only
	 * the options actually appended: three solutions, one of them best, give two Option children
	 * and a count of 2.
	 */
	protected void getSolutionsXML(YFCElement retVal, YFCElement template) {
		
		YFCElement templateOptionList = ((template != null)?template.getChildElement("Options"):null);
		YFCElement OptionTemplate = ((templateOptionList != null)?templateOptionList.getChildElement("Option"):null);
		// Write options if template has Options
		if(template==null || templateOptionList!=null){
			YFCElement listChild = retVal.getOwnerDocument().createElement("Options");
			retVal.appendChild(listChild);
			
			Collection col = getSolutionList();
			YFSPromiseSolution anObj = null;
			
			int counter = 0;
			Iterator i = col.iterator();
			while (i.hasNext()) {
				anObj = (YFSPromiseSolution)i.next();
				// Compared by identity, so the best option is not repeated here.
				if(anObj==bestSolution)
					continue;
				YFCElement child = anObj.getXML(listChild.getOwnerDocument(),OptionTemplate,"Option");
				if (child != null) {
					listChild.appendChild(child);
					counter++;
				}
			}
			if (templateOptionList==null || templateOptionList.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords",counter);
			}
		}	
	}

	
	public void getMyXML(YFCElement retVal, YFCElement template) {
		writeXML(retVal,null,template);
	}

	
	/**
	 * Copies each attribute of the saved input header that the template allows, then
	 * OptimizationType, then a ShipNode child. elementHeader must already be set through
	 * setAttribute or setElementHeader.
	 */
	protected void writeXML(YFCElement element, String groupName, YFCElement template) {
		boolean includeAll = false;
		Map amap = ((template == null )?null:template.getAttributes());
		if ((amap == null) || (amap.size() == 0)) {
			includeAll = true;
		}

		Map<String, String> mapAttrs = elementHeader.getAttributes();
		String shipNodeKey = null;
		for(Map.Entry entrySet : mapAttrs.entrySet()){
			if (includeAll || template.hasAttribute((String)entrySet.getKey())){
				element.setAttribute((String)entrySet.getKey(),	(String)entrySet.getValue());
			}
			// The input ShipNode value is remembered even when the template filters that attribute
			// out, so the ShipNode child can still be built.
			if("ShipNode".equals((String)entrySet.getKey())){
				shipNodeKey = (String)entrySet.getValue();
			}
        }

		
		if (includeAll || template.hasAttribute("OptimizationType"))
			element.setAttribute("OptimizationType",getOptimizationType());

		// Without a template, use the reserveAvailableInventory API template
		if ("PromiseHeader".equals(element.getTagName()) && template==null) {
			YFSContext oEnv = getContext();
			YFCDocument doc = element.getOwnerDocument();
			if (oEnv != null && doc != null) {
				YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,"reserveAvailableInventory",doc,null);
				if (templateDoc!=null) {
					template=templateDoc.getDocumentElement();
				}
			}
		}
		
		// When the template, given or loaded above, has a ShipNode child and the header named a
		// ship node, that node's XML, shaped by the child template, is appended.
		if (template != null) {
			YFSContext oEnv = getContext();
			YFCElement template1 = template.getChildElement("ShipNode");
			YFCDocument doc = element.getOwnerDocument();
			if (template1 != null && shipNodeKey != null && oEnv != null && doc != null) {
				YFCElement shipNodeXML = getShipNodeXML(oEnv,doc,template1,shipNodeKey);
				if (shipNodeXML != null) {
					element.appendChild(shipNodeXML);
				}
			}
		}
	}

	public YFCElement getElementHeader() {
		return elementHeader;
	}

	public void setElementHeader(YFCElement elementHeader) {
		this.elementHeader = elementHeader;
	}

	public void readXML(YFCElement element) {
		setAttribute(element);
	}


	/**
	 * Copies the input element's attributes into this header; any attribute the element lacks
	 * leaves the current value. The element itself is kept for writeXML and writeCompleteXML.
	 */
	public void setAttribute(YFCElement element) {
		elementHeader = element;

		if (element.hasAttribute("OrganizationCode")) {

			String Financial_Org_TypeValue = element
					.getAttribute("OrganizationCode");
			// A null value becomes a single space instead of null; the other string attributes
			// below follow the same rule.
			Financial_Org_TypeValue = Financial_Org_TypeValue == null ? " "
					: Financial_Org_TypeValue;
			setOrganizationCode(Financial_Org_TypeValue);
		}

		if (element.hasAttribute("EnterpriseCode")) {

			String Enterprise_CodeValue = element
					.getAttribute("EnterpriseCode");
			Enterprise_CodeValue = Enterprise_CodeValue == null ? " "
					: Enterprise_CodeValue;
			setEnterpriseCode(Enterprise_CodeValue);
		}

		if (element.hasAttribute("SourcingClassification")) {

			String Sourcing_Classification_Value = element
					.getAttribute("SourcingClassification");
			Sourcing_Classification_Value = Sourcing_Classification_Value == null ? " "
					: Sourcing_Classification_Value;
			setSourcingClassification(Sourcing_Classification_Value);
		}

		if (element.hasAttribute("CustomerID")) {

			String Customer_IDValue = element.getAttribute("CustomerID");
			Customer_IDValue = Customer_IDValue == null ? " "
					: Customer_IDValue;
			setCustomerId(Customer_IDValue);
		}

		// Numeric and boolean attributes are applied only when non-void, so an empty value keeps
		// the current setting.
		if (element.hasAttribute("MaxChoiceFailures")) {
			if (!YFCUtils.isVoid(element.getAttribute("MaxChoiceFailures"))) {
				long maxChoiceFailures = element.getLongAttribute("MaxChoiceFailures");
				setMaxChoiceFailures(maxChoiceFailures);
			}
		}

		if (element.hasAttribute("OrderReference")) {

			String Order_Reference = element.getAttribute("OrderReference");
			Order_Reference = Order_Reference == null ? " " : Order_Reference;
			setOrderReference(Order_Reference);
		}

		if (element.hasAttribute("AllocationRuleID")) {

			String Allocation_Rule_IdValue = element
					.getAttribute("AllocationRuleID");
			Allocation_Rule_IdValue = Allocation_Rule_IdValue == null ? " "
					: Allocation_Rule_IdValue;
			setRuleId(Allocation_Rule_IdValue);
		}

		if (element.hasAttribute("BuyerOrganizationCode")) {

			setBuyerOrganizationCode(element
					.getAttribute("BuyerOrganizationCode"));
		}

		if (element.hasAttribute("DeliveryDateBased")) {
			if (!YFCUtils.isVoid(element.getAttribute("DeliveryDateBased"))) {
				setDeliveryDateBased(element.getBooleanAttribute("DeliveryDateBased"));
			}
		}

		if (element.hasAttribute("CheckInventory")) {
			if (!YFCUtils.isVoid(element.getAttribute("CheckInventory"))) {
				setCheckInventory(element.getBooleanAttribute("CheckInventory"));
			}
		}

		if (element.hasAttribute("DetermineReturnMethod")) {
			if (!YFCUtils.isVoid(element
					.getAttribute("DetermineReturnMethod"))) {
				setDetermineReturnMethod(element
						.getBooleanAttribute("DetermineReturnMethod"));
			}
		}

		if (element.hasAttribute("IgnorePromised")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnorePromised"))) {
				setIgnorePromised(element.getBooleanAttribute("IgnorePromised"));
			}
		}

		if (element.hasAttribute("IgnoreUnpromised")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnoreUnpromised"))) {
				setIgnoreUnpromised(element
						.getBooleanAttribute("IgnoreUnpromised"));
			}
		}

		if (element.hasAttribute("MinSolutions")) {
			if (!YFCUtils.isVoid(element.getAttribute("MinSolutions"))) {
				setMinSolutions(element.getIntAttribute("MinSolutions"));
			}
		}

		if (element.hasAttribute("MaxSolutions")) {
			if (!YFCUtils.isVoid(element.getAttribute("MaxSolutions"))) {
				setMaxSolutions(element.getIntAttribute("MaxSolutions"));
			}
		}
		if (element.hasAttribute("DistanceToConsider")) {
			if (!YFCUtils.isVoid(element.getAttribute("DistanceToConsider"))) {
				// The radius is converted to miles using DistanceUOMToConsider from the same
				// element.
				setAllowedRadius(element.getDoubleAttribute("DistanceToConsider"), element.getAttribute("DistanceUOMToConsider"));
			}
		}
		
		if (element.hasAttribute("DistanceUOMToConsider")) {
			if (!YFCUtils.isVoid(element.getAttribute("DistanceUOMToConsider"))) {
				distanceUOMToConsider = element.getAttribute("DistanceUOMToConsider");
			}
		}

		if (element.hasAttribute("ReturnMultipleSrvcSlots")) {
			if (!YFCUtils.isVoid(element.getAttribute("ReturnMultipleSrvcSlots"))) {
				setReturnMultipleSrvcSlots(element.getBooleanAttribute("ReturnMultipleSrvcSlots"));
			}
		}

		if (element.hasAttribute("ProvideTroubleShootMessages")) {
			if (!YFCUtils.isVoid(element.getAttribute("ProvideTroubleShootMessages"))) {
				setProvideTroubleShootMessages(element.getBooleanAttribute("ProvideTroubleShootMessages"));
			}
		}

		if (element.hasAttribute("IsMultiHopAllowed")) {
			// Unlike the neighbouring flags, this one is applied even when its value is empty,
			// using whatever getBooleanAttribute returns.
			setMultiHopAllowed(element.getBooleanAttribute("IsMultiHopAllowed"));
		}

		if (element.hasAttribute("IsProcurementAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsProcurementAllowed"))) {
				setProcurementAllowed(element.getBooleanAttribute("IsProcurementAllowed"));
			}
		}
		
		if (element.hasAttribute("IgnoreMinNotificationTime")) {
			if (!YFCUtils.isVoid(element.getAttribute("IgnoreMinNotificationTime"))) {
				// The input says ignore and the field says consider, so the value is inverted:
				// IgnoreMinNotificationTime Y sets considerMinProcessingTime to false.
				setConsiderMinProcessingTime(!element.getBooleanAttribute("IgnoreMinNotificationTime"));
			}
		}

		if (element.hasAttribute("IsSubstitutionAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsSubstitutionAllowed"))) {
				// Going through the setter also marks substitution as manually set, so the
				// customer preference is no longer read.
				setSubstitutionAllowed(element.getBooleanAttribute("IsSubstitutionAllowed"));
			}
		}

		if (element.hasAttribute("IsPartialSubstitutionAllowed")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsPartialSubstitutionAllowed"))) {
				setPartialSubstitutionAllowed(element.getBooleanAttribute("IsPartialSubstitutionAllowed"));
			}
		}
		
		if (element.hasAttribute("ConsiderSupplementalCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("ConsiderSupplementalCapacity"))) {
				setConsiderSupplementalCapacity(element.getBooleanAttribute("ConsiderSupplementalCapacity"));
			}
		}

		if (element.hasAttribute("ApplyOnhandSafetyFactor")) {
			if (!YFCUtils.isVoid(element.getAttribute("ApplyOnhandSafetyFactor"))) {
				setApplyOnhandSafetyFactor(element.getAttribute("ApplyOnhandSafetyFactor"));
			}
		}

		if (element.hasAttribute("ApplyFutureSafetyFactor")) {
			if (!YFCUtils.isVoid(element.getAttribute("ApplyFutureSafetyFactor"))) {
				setApplyFutureSafetyFactor(element
						.getAttribute("ApplyFutureSafetyFactor"));
			}
		}

		if (element.hasAttribute("DemandType")) {

			String s = element.getAttribute("DemandType");
			s = s == null ? " " : s;
			setDemandType(s);
		}

		if (element.hasAttribute("OptimizationType")) {
			String s = element.getAttribute("OptimizationType");
			s = s == null ? " " : s;
			// Besides storing the type, this builds the comparor at once for the three known
			// codes, replacing any earlier one; other codes leave the previous comparor in place.
			if (!YFCUtils.isVoid(s)) {
				setOptimizationType(s);
				if (s.equals(assignmentComparorPCD)) {
					setAssignmentComparor(new YFSPromiseComparorPCD());
				} else if (s.equals(assignmentComparorDPC)) {
					setAssignmentComparor(new YFSPromiseComparorDPC());
				} else if (s.equals(assignmentComparorCPD)) {
					setAssignmentComparor(new YFSPromiseComparorCPD());
				}
			}
		}

		if (element.hasAttribute("UseUnplannedInventory")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseUnplannedInventory"))) {
				setUseUnplannedInventory(element.getAttribute("UseUnplannedInventory"));
			}
		}

		if (element.hasAttribute("ReturnSlotsWithUnavailableCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("ReturnSlotsWithUnavailableCapacity"))) {
				setReturnSlotsWithUnavailableCapacity(element.getBooleanAttribute("ReturnSlotsWithUnavailableCapacity"));
			}
		}

		if (element.hasAttribute("ConsiderCurrentSlot")) {
			if (!YFCUtils.isVoid(element.getAttribute("ConsiderCurrentSlot"))) {
				setConsiderCurrentSlot(element.getBooleanAttribute("ConsiderCurrentSlot"));
			}
		}

		if (element.hasAttribute("AggregateSupplyOfNonRequestedTag")) {
			if (!YFCUtils.isVoid(element.getAttribute("AggregateSupplyOfNonRequestedTag"))) {
				setAggregateSupply(element.getBooleanAttribute("AggregateSupplyOfNonRequestedTag"));
			}
		}

		if (element.hasAttribute("CheckCapacity")) {
			if (!YFCUtils.isVoid(element.getAttribute("CheckCapacity"))) {
				boolean checkCapacity = element.getBooleanAttribute("CheckCapacity");
				setCheckCapacity(checkCapacity);
			}
		}

		if (element.hasAttribute("IsIntendToUpdate")) {
			if (!YFCUtils.isVoid(element.getAttribute("IsIntendToUpdate"))) {
				boolean isIntendToUpdate = element.getBooleanAttribute("IsIntendToUpdate");
				setIntendToUpdate(isIntendToUpdate);
			}
		}

		if (element.hasAttribute("UseLandedCost")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseLandedCost"))) {
				boolean useLandedCost = element.getBooleanAttribute("UseLandedCost");
				setIsLandedCostUsed(useLandedCost);
			}
		}

		if (element.hasAttribute("ExpandAllUpFront")) {
			if (!YFCCommon.isVoid(element.getAttribute("ExpandAllUpFront"))) {
				// Stored straight into the field read by isExpandAllSourcingRules and written back
				// by writeCompleteXML.
				this.bExpandAllSourcingRules = element.getBooleanAttribute("ExpandAllUpFront");
			}
		}

		if (element.hasAttribute("UseItemCost")) {
			if (!YFCUtils.isVoid(element.getAttribute("UseItemCost"))) {
				setIsItemCostUsed(element.getBooleanAttribute("UseItemCost"));
			}
		}

	}


	private void setPartialSubstitutionAllowed(boolean booleanAttribute) {
		this.isPartialSubstitutionAllowed = booleanAttribute;
	}


	/**
	 * Returns a read-only view of the group's set. The group must already have an entry made by
	 * setRemainingNodeDateSet; for an unknown group id the lookup yields null and the call on it
	 * fails.
	 */
	public Set getRemainingNodeDateSet(String lineGroupId) {

		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		return Collections.unmodifiableSet((Set) obj.getObject());
	}


	/**
	 * The audited wrapper for a group is created once and reused; later calls only replace the set
	 * it holds.
	 */
	public void setRemainingNodeDateSet(String lineGroupId, Set newSet) {

		if (!remainingNodeDateSetMap.containsKey(lineGroupId)) {
			remainingNodeDateSetMap.put(lineGroupId, new YCPSlvAuditedConstant(
					this));
		}
		YCPSlvAuditedConstant obj = (YCPSlvAuditedConstant) remainingNodeDateSetMap
				.get(lineGroupId);
		obj.setObject(newSet);
	}


	/**
	 * Rebuilds the remaining node-date sets at solver start: it gathers the line group ids of
	 * merchandise product lines, asks YFSPromiseUtil for each group's node-date set and stores it.
	 */
	public void doSolverStartUpActivities() {

		remainingNodeDateSetMap.clear();
		Set groupIds = new HashSet();

		for (Iterator i = getColPromiseProdLine().iterator(); i.hasNext();) {
			YFSPromiseLine line = (YFSPromiseLine) i.next();
			if (!line.isMerchandiseLine()) {
				continue;
			}
			groupIds.add(line.getLineGroupId());
		}

		for (Iterator i = groupIds.iterator(); i.hasNext();) {

			String group = (String) i.next();

			Set x = YFSPromiseUtil.getMerNodeDateSet(getColPromiseProdLine(),
					group);
			// Empty-string entries are removed before the set is stored.
			x.remove("");
			this.setRemainingNodeDateSet(group, x);

			if (cat.isDebugEnabled()) {
				cat.debug("node-date combinations for group " + group
						+ " are: " + x.toString());
			}
		}
	}


	public Collection getColPromiseProdItem() {
		return promiseProdItemMap.values();
	}


	public Collection getColPromiseSrvcItem() {
		return promiseSrvcItemMap.values();
	}


	/**
	 * Lines with the same item key share one YFSPromiseProdItem; the first such line seeds its
	 * item id, UOM, product class, group code, lead time and filter. Every call still adds the
	 * line's delivery method, links the line to the item and lets the item update itself from the
	 * line.
	 */
	public void updateProdItem(YFSPromiseProdLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseProdItem prodItem = getAlreadyCreatedProdItem(itemKey,
				promiseLine);
		if (prodItem == null) {
			prodItem = new YFSPromiseProdItem();
			prodItem.setItem_Id(promiseLine.getItem_Id());
			prodItem.setUom(promiseLine.getUom());
			prodItem.setProduct_Class(promiseLine.getProduct_Class());
			prodItem.setItemGroupCode(promiseLine.getItemGroupCode());

			if (promiseLine.getItemObject() != null
					&& promiseLine.getItemObject().getLead_Time() != null) {
				prodItem.setItemLeadTime(promiseLine.getItemObject()
						.getLead_Time().intValue());
			}
			prodItem.setItemFilter(promiseLine.getItemFilter());
			promiseProdItemMap.put(itemKey, prodItem);
		}
		prodItem.addDeliveryMethod(promiseLine.getDeliveryMethod());
		promiseLine.getPromiseLineExtension().setPromiseItem(prodItem);
		prodItem.updatePromiseLineInfo(promiseLine);
	}


	public YFSPromiseProdItem getAlreadyCreatedProdItem(String itemKey,
			YFSPromiseProdLine promiseLine) {
		YFSPromiseProdItem prodItem = null;
		if (promiseProdItemMap.containsKey(itemKey)) {
			prodItem = (YFSPromiseProdItem) promiseProdItemMap.get(itemKey);
			return prodItem;
		}
		return null;

	}


	/**
	 * Service version of updateProdItem. When the line creating the item has no service location,
	 * a troubleshooting message is recorded for that line.
	 */
	public void updateSrvcItem(YFSPromiseSrvcLine promiseLine) {
		String itemKey = getItemKeyFromPromiseLine(promiseLine);
		YFSPromiseSrvcItem srvcItem = null;
		if (promiseSrvcItemMap.containsKey(itemKey)) {
			srvcItem = (YFSPromiseSrvcItem) promiseSrvcItemMap.get(itemKey);
		}
		if (srvcItem == null) {
			srvcItem = new YFSPromiseSrvcItem();
			srvcItem.setItem_Id(promiseLine.getItem_Id());
			srvcItem.setUom(promiseLine.getUom());
			srvcItem.setCapacityUOM(promiseLine.getCapacityUOM());
			srvcItem.setServiceLocation(promiseLine.getServiceLocation());
			if (srvcItem.getServiceLocation() == null) {
				promiseLine.getPromiseHeader().addTroubleShootMessgae(promiseLine, "No address specified. Can't find service options");
			}
			srvcItem.setItemGroupCode(promiseLine.getItemGroupCode());
			promiseSrvcItemMap.put(itemKey, srvcItem);
		}
		promiseLine.getPromiseLineExtension().setPromiseItem(srvcItem);
		srvcItem.updatePromiseLineInfo(promiseLine);
	}


	public String getItemKeyFromPromiseLine(YFSPromiseProdLine promiseLine) {
		// a system rule may name an item attribute whose value replaces the item id in the key
		String sItemID = promiseLine.getItem_Id();
		// The rule is read for the organization's inventory organization code. When it names an
		// item XML attribute and the item record has a non-void value for it, that value replaces
		// the item id, so items sharing that attribute value share a key.
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", this.getOrganization().getInventory_Organization_Code());
		String sItemAttr = YFSRuleManager.getSystemRules(env,ruleBuf,"INVENTORY","READ_AVAIL_ACROSS_ITEM_XML_ATTR");
		if(promiseLine.getItemObject() != null && !YFCCommon.isVoid(sItemAttr)){
		Object o  = promiseLine.getItemObject().getAttrForXMLName(sItemAttr);
		if(!YFCCommon.isVoid(o)){
			sItemID = o.toString();
		}
		}
		String sKey = getPromiseItemKey(sItemID,promiseLine.getUom(),promiseLine.getProduct_Class());
		// An item filter appends its hash code directly after the key, for example ABC::EACH::GOOD
		// followed by the digits, so lines with different filters get separate items.
		if (promiseLine.getItemFilter() != null) {
			sKey += ((Object) promiseLine.getItemFilter()).hashCode();
		}
		cat.debug("getItemKeyFromPromiseLine %s", sKey);
		return sKey; 
	}


   /**
    * The key is the trimmed item id plus ::, then the UOM plus :: if present, then the product
    * class if present. Example: ABC, EACH and GOOD give ABC::EACH::GOOD; without a UOM the result
    * is ABC::GOOD. sItemID must not be null.
    */
   public String getPromiseItemKey(String sItemID, String sUOM, String sProductClass)
    {
        String sKey = (new StringBuilder())
            .append(sItemID.trim())
            .append("::").toString();
        if(!YFCCommon.isVoid(sUOM))
            sKey = (new StringBuilder())
                .append(sKey)
                .append(sUOM.trim())
                .append("::").toString();
        if(!YFCCommon.isVoid(sProductClass))
            sKey = (new StringBuilder())
                .append(sKey)
                .append(sProductClass.trim()).toString();
        return sKey;
    }

	/**
	 * Service key: item id, UOM and capacity UOM, each followed by ::, then the service location's
	 * person info key or NA. Example: INSTALL with UOM EACH, no capacity UOM and no location gives
	 * INSTALL::EACH::NA.
	 */
	private String getItemKeyFromPromiseLine(YFSPromiseSrvcLine promiseLine) {
		String sKey = (new StringBuilder())
				.append(promiseLine.getItem_Id().trim()).append("::")
				.toString();
		if (!YFCCommon.isVoid(promiseLine.getUom())) {
			sKey += (new StringBuilder())
					.append(promiseLine.getUom().trim()).append("::")
					.toString();
		}
		if (!YFCCommon.isVoid(promiseLine.getCapacityUOM())) {
			sKey += (new StringBuilder())
					.append(promiseLine.getCapacityUOM().trim()).append("::")
					.toString();
		}
		if (promiseLine.getServiceLocation() != null) {
			sKey += promiseLine.getServiceLocation().getPerson_Info_Key();
		} else {
			sKey += "NA";
		}
		// An aggregate service line appends its own line id, so it does not share a service item
		// with any other line.
		if (promiseLine.isAggregateServiceLine())
			sKey += promiseLine.getLineId();

		return sKey;
	}


	public Collection getResourcePools() {
		return resourcePools.values();
	}


	/**
	 * Each resource pool is wrapped once, keyed by its resource pool key, and tied to this header;
	 * later calls with the same key return the first wrapper.
	 */
	public YFSPromiseResourcePool getAndAddIfReqResourcePool(YFS_Res_Pool p) {
		YFSPromiseResourcePool existing = (YFSPromiseResourcePool) resourcePools
				.get(p.getResource_Pool_Key());
		if (existing == null) {
			YFSPromiseResourcePool newPool = new YFSPromiseResourcePool();
			newPool.setResourcePool(p);
			newPool.setPromiseHeader(this);
			resourcePools.put(p.getResource_Pool_Key(), newPool);
			existing = newPool;
		}
		return existing;
	}


	public YFSPromiseResourcePool getResourcePoolFromKey(String key) {
		return (YFSPromiseResourcePool) resourcePools.get(key);
	}


	/**
	 * Creates and registers a node wrapper on first request; getPromiseNode below only looks up
	 * and returns null for an unknown node.
	 */
	public YFSPromiseNode getWithCreatingPromiseNode(String node) {
		if (promiseNodeMap.containsKey(node))
			return (YFSPromiseNode) promiseNodeMap.get(node);
		else {
			YFSPromiseNode promiseNode = new YFSPromiseNode();
			promiseNode.setNode(node);
			promiseNode.setPromiseHeader(this);
			promiseNodeMap.put(node, promiseNode);

			return promiseNode;
		}

	}


	public YFSPromiseNode getPromiseNode(String node) {
		if (promiseNodeMap.containsKey(node))
			return (YFSPromiseNode) promiseNodeMap.get(node);
		else {
			return null;
		}
	}


	public YFCDateCache getDateCache() {
		// Created lazily, so setDateCache can supply a shared cache before first use.
		if (dateCache == null) {
			dateCache = new YFCDateCache();
		} 
		return dateCache;
	}


	public void setDateCache(YFCDateCache dateCache) {
		this.dateCache = dateCache;
	}



	public boolean isReturnMultipleSrvcSlots() {
		return this.returnMultipleSrvcSlots;
	}


	public void setReturnMultipleSrvcSlots(boolean b) {
		this.returnMultipleSrvcSlots = b;
	}


	public Set<YFSPromiseLine> getSetPromiseLines() {
		return setPromiseLines;
	}

	public Collection<YFSExternalSrvcPromiseLineInterface> getPromiseServiceLines(){
		return getColPromiseSrvcLine();
	}

	public Collection getColPromiseSrvcLine() {
		return colPromiseSrvcLines;
	}

	public Collection<YFSExternalProdPromiseLineInterface> getPromiseProductLines(){
		return getColPromiseProdLine();
	}



	public Collection getColPromiseProdLine() {
		return colPromiseProdLines;
	}


	public boolean isTryOneServiceAtTime() {
		return tryOneServiceAtTime;
	}


	public void setTryOneServiceAtTime(boolean b) {
		tryOneServiceAtTime = b;
	}


	public void setSrvcLineBeingSolved(YFSPromiseSrvcLine srvcLine) {
		srvcLineBeingSolved = srvcLine;
	}


	public YFSPromiseSrvcLine getSrvcLineBeingSolved() {
		return srvcLineBeingSolved;
	}


	public boolean isServiceSolved(YFSPromiseSrvcLine srvcLine) {
		if (solvedServices != null && solvedServices.contains(srvcLine)) {
			return true;
		} else {
			return false;
		}
	}


	public List getColSupportingPromiseLines() {
		return colSupportingPromiseLines;
	}


	/**
	 * Each supporting line raises the counter returned by getNextSupportingLineNumber, so after n
	 * additions it returns n; setColSupportingPromiseLines replaces the list without touching the
	 * counter.
	 */
	public void addSupportingPromiseLine(YFSPromiseProdLine line) {
		colSupportingPromiseLines.add(line);
		iNextSupportingLineNumber++;
	}


	public int getNextSupportingLineNumber() {
		return iNextSupportingLineNumber;
	}


	public void setColSupportingPromiseLines(List list) {
		colSupportingPromiseLines = list;
	}


	public boolean isNodeSearchExpanded() {
		return nodeSearchExpanded;
	}


	public void setNodeSearchExpanded(boolean b) {
		nodeSearchExpanded = b;
	}


	public void addTroubleShootMessgae(YFSPromiseLine line, String string) {
		// Messages are grouped by the line's troubleshooting key, or by the empty key when line is
		// null; the set per key drops repeated texts.
		String key = "";
		if (line != null) {
			key = line.getTroubleShootingKeyIdentifier();
		}
		cat.debug("Troubleshoot Message Added: %s %s", key, string);
		if (!troubleShootingMessages.containsKey(key)) {
			troubleShootingMessages.put(key, new HashSet());
		}
		((Set) troubleShootingMessages.get(key)).add(string);
	}


	public Collection getTroubleShootMessageForKey(String key) {
		return (Collection) troubleShootingMessages.get(key);
	}


	public Set getEngineCreatedConstraints() {
		return engineCreatedConstraints;
	}


	public void addConstraint(YCPSlvConstraint oConstraint) {
		// Constraints added here are the predefined ones; each is pointed at this problem and
		// registered for solving by registerConstraintsForSolving.
		predefinedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}


	/**
	 * This API reads constraints from promise call.
	 */
	public void readConstraints(YFCElement element) {
		readAllOrNoneConstraint(element);
		readSingleNodeConstraint(element);

	}


	/**
	 * Each SingleNodeConstraint element becomes one constraint whose variables are the promise
	 * lines named by its children's LineId; children without a LineId are skipped. Nothing is read
	 * unless a SingleNodeConstraints child exists.
	 */
	private void readSingleNodeConstraint(YFCElement element) {
		if (!YFCCommon.isVoid(element.getChildElement("SingleNodeConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("SingleNodeConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {
				return; // no Constraints
			}

			YFCElement constraint = null;
			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();
				YFSPromiseSingleNodeConstraint oConstraint = new YFSPromiseSingleNodeConstraint();
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					YFCElement promiseLine = (YFCElement) itr.next();
					String sLineId = promiseLine.getAttribute("LineId");
					if (!YFCCommon.isVoid(sLineId)) {
						oConstraint
								.addVariable((YCPSlvVariable) getPromiseLine(sLineId));
					}
				}
				addConstraint(oConstraint);
			}
		}

	}


	private void readAllOrNoneConstraint(YFCElement element) {
		if (!YFCCommon.isVoid(element.getChildElement("LineShipCompleteConstraints"))) {
			YFCNodeList constraintList = element
					.getElementsByTagName("LineShipCompleteConstraint");
			if (YFCCommon.isVoid(constraintList)
					|| constraintList.getLength() == 0) {
				return; // no Constraints
			}

			YFCElement constraint = null;
			Iterator constIterartor = constraintList.iterator();
			while (constIterartor.hasNext()) {
				constraint = (YFCElement) constIterartor.next();
				YFSPromiseAllOrNoneConstraint oConstraint = new YFSPromiseAllOrNoneConstraint();
				Iterator itr = constraint.getChildren();
				while (itr.hasNext()) {
					YFCElement promiseLine = (YFCElement) itr.next();
					// The same constraint reads every child line in turn; a line joins only when,
					// after its readXML, the constraint reports isShipComplete or
					// isSingleNodeDate.
					oConstraint.readXML(promiseLine);
					if (oConstraint.isShipComplete()
							|| oConstraint.isSingleNodeDate()) {
						oConstraint
								.addVariable((YCPSlvVariable) getPromiseLine(promiseLine
										.getAttribute("LineId")));
					}
				}
				addConstraint(oConstraint);
			}
		}

	}


	/**
	 * Adds a constraint created by the engine rather than read from the input.
	 */
	public void addConstraintCreatedByEngine(YCPSlvConstraint oConstraint) {
		// Kept in a separate set: removeConstraint and writeConstraints work only on
		// predefinedConstraints, while registerConstraintsForSolving registers both sets.
		engineCreatedConstraints.add(oConstraint);
		oConstraint.setProblem(this);
	}

	
	public void addConstraintList(Collection col) {
		// A null collection adds nothing; otherwise each element must be a YCPSlvConstraint.
		if (col == null) {
			return;
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YCPSlvConstraint o = (YCPSlvConstraint) i.next();
			addConstraint(o);
		}
	}


	public void removeConstraint(YCPSlvConstraint oConstraint) {
		predefinedConstraints.remove(oConstraint);
	}


	public Set getPredefinedConstraints() {
		return predefinedConstraints;
	}


	public void registerConstraintsForSolving() {
		// The solver's registered constraints are cleared before both sets are registered, so each
		// call reflects the sets' current contents.
		super.clearAllConstraints();
		
		super.registerConstraintList(predefinedConstraints);
		super.registerConstraintList(engineCreatedConstraints);
		
	}


	public long getProductSearchWindow() {
		// -1 means unset; the allocation rule value is then read on each call and not stored in
		// the field.
		if (productSearchWindow == -1) {
			return (long) getPromisingRule().getAllowed_Shipment_Delay_Days();
		}
		return productSearchWindow;
	}


	public long getServiceSearchWindow() {
		if (serviceSearchWindow == -1) {
			return (long) getPromisingRule().getService_Search_Window();
		}
		return serviceSearchWindow;
	}


	public void setProductSearchWindow(long l) {
		productSearchWindow = l;
	}


	public void setServiceSearchWindow(long l) {
		serviceSearchWindow = l;
	}


	public boolean isEndOfShiftBased() {
		return endOfShiftBased;
	}


	public void setEndOfShiftBased(boolean b) {
		endOfShiftBased = b;
	}


	public Collection getPromiseNodes() {
		return promiseNodeMap.values();
	}


	public boolean isSaveAllViableSlots() {
		return saveAllViableSlots;
	}


	public void setSaveAllViableSlots(boolean b) {
		saveAllViableSlots = b;
	}


	public boolean isConsiderMinProcessingTime() {
		return considerMinProcessingTime;
	}


	public void setConsiderMinProcessingTime(boolean b) {
		considerMinProcessingTime = b;
	}


	/**
	 * Returns null when the key has no messages; otherwise a Messages element with one Message per
	 * stored text.
	 */
	public YFCElement getMessagesForLine(YFCDocument document,
			String messageLineKey) {
		YFCElement messages = null;
		Collection messagesCol = getTroubleShootMessageForKey(messageLineKey);
		if (messagesCol != null) {
			messages = document.createElement("Messages");
			Iterator i = messagesCol.iterator();
			while (i.hasNext()) {
				YFCElement message = document.createElement("Message");
				message.setAttribute("Text", (String) i.next());
				messages.appendChild(message);
			}
		}
		return messages;
	}


	public boolean areMessagesReqForLine() {
		return provideTroubleShootMessages;
	}


	public void setProvideTroubleShootMessages(boolean b) {
		provideTroubleShootMessages = b;
	}


	/**
	 * Walks every node of the solver graph, so setGraph must have been called first.
	 */
	public void getUnavailableLinesXML(YFCElement parent, YFCElement template) {
		YFCElement unAvailListElem = parent.getOwnerDocument().createElement(
				"UnavailableLines");
		int count = 0;
		Iterator i = getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSPromiseGraphNode node = (YFSPromiseGraphNode) i.next();
			// Generated nodes are listed only when the best solution recorded a reason for the
			// line or, for a qualifying bundle parent, for one of its children; nodes in the other
			// branch are listed unconditionally.
			if (node.isGenerate() && getBestSolution() != null) {
				String eliminationReason = getBestSolution()
						.getEmptyAssignmentReason(
								node.getPromiseLine().getLineId());
				if (YFCUtils.isVoid(eliminationReason)) {
					if (!bundleParentHasAnyChildUnavailable(node)) {
						continue;
					}
				}
				YFCElement unavailElem = node.getXML(parent
						.getOwnerDocument(), template, "UnavailableLine");
				unAvailListElem.appendChild(unavailElem);
				count++;
			} else {
				YFCElement unavailElem = node.getXML(parent
						.getOwnerDocument(), template, "UnavailableLine");
				unAvailListElem.appendChild(unavailElem);
				count++;
			}
		}
		// UnavailableLines is attached only when it holds at least one entry.
		if (count > 0) {
			parent.appendChild(unAvailListElem);
		}
	}


	/**
	 * Applies only to a bundle parent whose dependency shipping rule is 02; any child line with a
	 * recorded unavailable reason then counts.
	 */
	private boolean bundleParentHasAnyChildUnavailable(YFSPromiseGraphNode node) {
		if (node.isBundleParent()
				&& YFCCommon.equals(
						node.getDependencyShippingRule(), "02")) {
			Collection list = node.getPromiseLine().getSummaryLineChildren();
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				YFSPromiseLine oChild = (YFSPromiseLine) iter.next();
				if (!YFCCommon.isVoid(getBestSolution().getEmptyAssignmentReason(oChild
						.getLineId()))) {
					return true;
				}
			}
			return false;
		}
		return false;
	}


	public YCPGraph getGraph() {
		return graph;
	}


	public void setGraph(YCPGraph graph) {
		this.graph = graph;
	}


	public boolean isProcurementAllowed() {
		return procurementAllowed;
	}


	public boolean isProcurementIntoDiffLegalEntityAllowed() {
		return procurementIntoDiffLegalEntityAllowed;
	}


	public void setProcurementAllowed(boolean b) {
		procurementAllowed = b;
	}


	public void setProcurementIntoDiffLegalEntityAllowed(boolean b) {
		procurementIntoDiffLegalEntityAllowed = b;
	}


	public boolean isCheckCapacity() {
		return checkCapacity;
	}


	public void setCheckCapacity(boolean b) {
		checkCapacity = b;
	}


	public void setCallingApi(String sApi) {
		this.sCallingApi = sApi;
	}


	public String getCallingApi() {
		return sCallingApi;
	}


	public YTimestamp getNow() {
		// Caches the first database timestamp, so all date logic of one header shares the same
		// now.
		if (now == null) {
			now = ((YTimestamp) getContext().getDBDate().getYTimestamp());
		}
		return now;
	}


	public YTimestamp getNowDateOnly() {
		return getNow().getYDate().getYTimestamp();
	}


	public boolean isTryWorkOrderCreation() {
		return this.tryWorkOrderCreation;
	}


	public void setTryWorkOrderCreation(boolean b) {
		this.tryWorkOrderCreation = b;
	}


	/**
	 * Until set manually, the value comes from the customer's scheduling preference: Y in any case
	 * means allowed, and no customer or preference means not allowed. Storing it through
	 * setSubstitutionAllowed sets the manual flag, so the preference is read only on the first
	 * call.
	 */
	public boolean isSubstitutionAllowed() {
		if (!isSubstituionAllowedManuallySet) {
			boolean isSubAllowedForCust = (getCustomer() != null && getCustomer()
					.getCustomerSchedulingPreferences() != null)
					&& (getCustomer().getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed() != null)
					&& "Y".equalsIgnoreCase(getCustomer()
							.getCustomerSchedulingPreferences()
							.getIs_Substitution_Allowed());

			setSubstitutionAllowed(isSubAllowedForCust);

		}

		return this.substitutionAllowed;
	}

	
	public void setBuyerOrganizationCode(String buyerOrganizationCode) {
		this.buyerOrganizationCode = buyerOrganizationCode;
	}


	public void setSubstitutionAllowed(boolean b) {
		isSubstituionAllowedManuallySet = true;
		this.substitutionAllowed = b;
	}


	public boolean isConsiderSupplementalCapacity() {
		// An explicit true wins; otherwise the customer's setting decides, and with no customer
		// the answer is false.
		if (bConsiderSupplementalCapacity) {
			return bConsiderSupplementalCapacity;
		} else {
			YFS_Customer oTmp = getCustomer();
			if (oTmp != null) {
				return oTmp.isConsiderSupplementalCapacity();
			}
			return false;
		}
	}


	public boolean isUseInstallersNode() {
		YFSContext oEnv = getContext();
		// The rule is read once per header for the enterprise's organization key; a YFCException
		// is treated as N.
		if (this.useInstallersNode == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", getEnterprise()
					.getOrganization_Key());
			try {
				this.useInstallersNode = YFSRuleManager.getSystemRules(
					oEnv,oDataBuf,"ORDER","USE_INSTALLERS_NODE");
			} catch (YFCException ex) {
				this.useInstallersNode = "N";
			}
		}
		if (YFCUtils.equals("Y", this.useInstallersNode)) {
			return true;
		} else
			return false;
	}


	public void setConsiderSupplementalCapacity(boolean bInStr) {
		bConsiderSupplementalCapacity = bInStr;
	}


	public boolean isTrySegmentChangeWorkOrderCreation() {
		return this.trySegmentChangeWorkOrderCreation;
	}


	public void setTrySegmentChangeWorkOrderCreation(boolean b) {
		this.trySegmentChangeWorkOrderCreation = b;
	}


	public Map getPromiseProdItemMap() {
		return this.promiseProdItemMap;
	}


	public void setPromiseProdItemMap(Map map) {
		this.promiseProdItemMap = map;
	}


	public boolean isRelaxedDeliverySrvcConstr() {
		return relaxedDeliverySrvcConstr;
	}


	public void setRelaxedDeliverySrvcConstr(boolean relaxedDeliverySrvcConstr) {
		this.relaxedDeliverySrvcConstr = relaxedDeliverySrvcConstr;
	}


	public boolean isDoNotSolveServiceLines() {
		return doNotSolveServiceLines;
	}


	public void setDoNotSolveServiceLines(boolean doNotSolveServiceLines) {
		this.doNotSolveServiceLines = doNotSolveServiceLines;
	}


	public Collection getPromiseLinesUsedOnlyForFindingNode() {
		return this.promiseLinesUsedOnlyForFindingNode;
	}


	public void addToPromiseLinesUsedOnlyForFindingNode(YFSPromiseLine line) {
		this.promiseLinesUsedOnlyForFindingNode.add(line);
	}


	public String getOrderReference() {
		return sOrderReference;
	}


	public void setOrderReference(String orderReference) {
		this.sOrderReference = orderReference;
	}


	public String getSupervisorId() {
		return supervisorId;
	}


	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}


	public String getCustomerId() {
		return customerId;
	}


	public void setCustomerId(String customerID) {
		this.customerId = customerID;
	}


	public YFS_Customer getCustomer() {
		// The customer is read once, by enterprise code and customer id. With a void id null is
		// returned and nothing is cached, so setting an id later still allows the lookup.
		if (oCustomer != null) {
			return oCustomer;
		}
		if (!YFCCommon.isVoid(getCustomerId())) {
			oCustomer = YSCFactory.getInstance().getCustomer(getContext(), getEnterpriseCode(),
					getCustomerId(), null);
		}
		return oCustomer;
	}


	public String getBaseOptimizationType() {
		return this.optimizationType;
	}


	public String getOptimizationType() {
		// Fallback order: the explicit type, then the customer's scheduling preference, then the
		// allocation rule. Only the explicit value is stored; getBaseOptimizationType returns it
		// alone.
		if (YFCCommon.isVoid(optimizationType)) {
			if (getCustomer() != null
					&& getCustomer().getCustomerSchedulingPreferences() != null
					&& !YFCCommon.isVoid(getCustomer()
							.getCustomerSchedulingPreferences()
							.getOptimization_Type())) {
				return getCustomer().getCustomerSchedulingPreferences()
						.getOptimization_Type();
			} else {
				return getPromisingRule().getOptimization_Type();
			}
		}
		return optimizationType;
	}


	public void setOptimizationType(String optimizationType) {
		this.optimizationType = optimizationType;
	}


	public int getCurrentSolverTrialNo() {
		return currentSolverTrialNo;
	}


	public void setCurrentSolverTrialNo(int currentSolverTrialNo) {
		this.currentSolverTrialNo = currentSolverTrialNo;
	}

	public YFSPromiseTreeSelectionHelper getPromiseTreeSelectionHelper(){
		// Created on demand; setBestSolution(null) replaces it with a new helper.
		if (oSelectionHelper == null) { 
			oSelectionHelper = new YFSPromiseTreeSelectionHelper();
		}
		return oSelectionHelper;
	}


	public String getApplyFutureSafetyFactor() {
		// Null means no override, so the allocation rule's value is returned.
		if (sApplyFutureSafetyFactor == null) {
			return getPromisingRule().getApply_Future_Safety_Factor();
		} else {
			return sApplyFutureSafetyFactor;
		}
	}


	public void setApplyFutureSafetyFactor(String applyFutureSafetyFactor) {
		this.sApplyFutureSafetyFactor = applyFutureSafetyFactor;
	}


	public String getApplyOnhandSafetyFactor() {
		if (sApplyOnhandSafetyFactor == null) {
			return getPromisingRule().getApply_Onhand_Safety_Factor();
		} else {
			return sApplyOnhandSafetyFactor;
		}
	}


	public void setApplyOnhandSafetyFactor(String applyOnhandSafetyFactor) {
		this.sApplyOnhandSafetyFactor = applyOnhandSafetyFactor;
	}


	public Map getColPromiseShipments() {
		return promiseShipmentMap;
	}


	public void addPromiseShipment(YFSPromiseShipment oShipment) {
		// The shipment ID is the map size after insertion, so new keys are numbered 1, 2, 3 in
		// order of first registration, and clearPromiseShipments lets numbering restart at 1.
		promiseShipmentMap.put(oShipment.getKey(), oShipment);
		oShipment.setShipmentID(promiseShipmentMap.size());
	}


	public void clearPromiseShipments() {
		promiseShipmentMap.clear();
	}


	public String getBuyerOrganizationCode() {
		// When a customer is known, its buyer organization code is returned instead of the value
		// stored by setBuyerOrganizationCode.
		if (getCustomer() != null) {
			return getCustomer().getBuyer_Organization_Code();
		}
		return buyerOrganizationCode;
	}


	public void registerOption(YFSPromiseProdLineChoice oChoice) {
		// Choices with a void key, with a support type other than replenishment, or on a summary
		// line are not grouped. The rest join the shipment for their shipment key, creating and
		// numbering a new one the first time that key appears.
		if (YFCCommon.isVoid(oChoice.getKey())) {
			return;
		} else if ((!YFCCommon.isVoid(oChoice.getPromiseLine().getSupportType())) &&
				(!YFCCommon.equals(oChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))) {
			return;
		} else if (oChoice.getPromiseLine().isSummaryLine()) {
			// Shipment will not be created for Summary Line
			return;
		}
		String sShipmentKey = oChoice.getKeyForShipment();
		if (promiseShipmentMap.containsKey(sShipmentKey)) {
			((YFSPromiseShipment) promiseShipmentMap.get(sShipmentKey)).addOption(oChoice);
		} else {
			YFSPromiseShipment oPromiseShipment = new YFSPromiseShipment(this);
			oPromiseShipment.addOption(oChoice);
			addPromiseShipment(oPromiseShipment);
		}
	}


	/**
	 * Locks the chosen option on the promise shipment it belongs to. Summary
	 * lines and choices without a node are skipped.
	 */
	public void selectOption(YFSPromiseProdLineChoice oChoice) {

		if (oChoice.getPromiseLine().isSummaryLine())
			return;

		if (YFCCommon.isVoid(oChoice.getNodeKey()))
			return;

		// We make this delegation to YFSPromiseShipment
		String sShipmentKey = oChoice.getKeyForShipment();
		// A choice whose shipment key was never registered is ignored.
		YFSPromiseShipment oShipment = (YFSPromiseShipment) promiseShipmentMap.get(sShipmentKey);
		if (oShipment != null)
			oShipment.selectOption(oChoice);

	}


	public List getPromiseShipments() {
		// Returns a new list, so a caller can change it without touching the map.
		if (promiseShipmentMap != null && promiseShipmentMap.size() > 0)
			return new ArrayList(promiseShipmentMap.values());
		return new ArrayList();
	}


	/**
	 * For a given ShipFromNode, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get DeliveryDate to ToNode
	 */
	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		String sTransMode = ""; // Add key to Distinguish between YTranSchfer & TransMode
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// Example: a ship date from node N1 to node N2 at person info P by carrier service S is
		// stored under those five parts with S as the mode; with the transfer schedule the mode is
		// YTranSch instead, so both routes can be kept side by side.
		colFromToNodeDate.put(tShipDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey, sTransMode,
				tDeliverDateToToNodeNoProcessing);
	}


	public void addShipFromAndToNodeDelDate(YTimestamp tShipDateFromFromNode, YCPAddressData oAddressData,
			YTimestamp tDeliverDateToToNodeNoProcessing) {
		addShipFromAndToNodeDelDate(tShipDateFromFromNode, oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(),
				oAddressData.isUseStdTransferSch(), tDeliverDateToToNodeNoProcessing);
	}


	public YTimestamp getDelTSFromShipFromAndToNode(YTimestamp tShipDateFromFromNode, YCPAddressData oAddressData) {
		return getDelTSFromShipFromAndToNode(tShipDateFromFromNode, oAddressData.getShipNode(),
				oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(),
				oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch());
	}


	public YTimestamp getDelTSFromShipFromAndToNode(YTimestamp tShipDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// Must be asked with the same five parts used when storing; a miss returns null.
		oTS = (YTimestamp) colFromToNodeDate.get(tShipDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey,
				sTransMode);
		return oTS;
	}


	/**
	 * For a given Delivery Date, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get ShipDate from FromNode.
	 */
	public void addDeliveryTSForAddressData(YTimestamp tDeliveryDate, YCPAddressData oAddressData,
			YTimestamp tsShipDate) {
		addDeliveryFromAndToNodeShipDate(tDeliveryDate, oAddressData.getShipNode(), oAddressData.getRecvNode(),
				oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(),
				oAddressData.isUseStdTransferSch(), tsShipDate);
	}


	/**
	 * For a given Delivery Date, ToNodeAddress Info and carrier Code/Transfer
	 * Schedule this data object is used to get ShipDate from FromNode.
	 */
	private void addDeliveryFromAndToNodeShipDate(YTimestamp tDeliveryDateFromFromNode, String sFromNode, String sToNode,
			String sToPersonInfoKey, String sCarrierService, boolean useTransferSch,
			YTimestamp tShipDateFromToNodeNoProcessing) {
		String sTransMode = ""; // Add key to Distinguish between YTranSchfer & TransMode
		if (useTransferSch)
			sTransMode = "YTranSch";
		else
			sTransMode = sCarrierService;
		// Same mode rule as the ship-date map: YTranSch with the transfer schedule, otherwise the
		// carrier service code.
		mapShipDateFromDeliveryDate.put(tDeliveryDateFromFromNode, sFromNode, sToNode, sToPersonInfoKey, sTransMode,
				tShipDateFromToNodeNoProcessing);
	}


	public YTimestamp getShipTSForAddressData(YTimestamp tDeliveryDateFromFromNode, YCPAddressData oAddressData) {
		return getShipTSFromDeliveryFromAndToNode(tDeliveryDateFromFromNode, oAddressData.getShipNode(),
				oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(),
				oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch());
	}


	private YTimestamp getShipTSFromDeliveryFromAndToNode(YTimestamp tDeliveryDateFromFromNode, String sFromNode,
			String sToNode, String sToPersonInfoKey, String sCarrierService, boolean useTransferSch) {
		YTimestamp oTS = null;
		String sTransMode = "";
		if (useTransferSch) {
			sTransMode = "YTranSch";
		} else {
			sTransMode = sCarrierService;
		}
		oTS = (YTimestamp) mapShipDateFromDeliveryDate.get(tDeliveryDateFromFromNode, sFromNode, sToNode,
				sToPersonInfoKey, sTransMode);
		return oTS;
	}


	/**
	 * Stores the ship date from a node for a given delivery date to the same
	 * node and purpose.
	 */
	public void addShipDateForSameNodeGivenDelDate(YTimestamp tDeliveryDateToThisNode, String sNode, String sPurpose,
			YTimestamp tShipDateFromThisNode) {
		// Later calls with the same delivery date, node and purpose replace the stored ship date.
		colNodeShipDate.put(tDeliveryDateToThisNode, sNode, sPurpose, tShipDateFromThisNode);
	}


	public YTimestamp getShipDateFromSameNodeGivenDelDate(YTimestamp tDeliveryDateToThisNode, String sNode,
			String sPurpose) {
		return (YTimestamp) colNodeShipDate.get(tDeliveryDateToThisNode, sNode, sPurpose);
	}


	public String getNextPIKey() {
		// Returns 1, 2, 3 and so on as text, one new value per call within this header.
		iTmpPIKey++;
		return String.valueOf(iTmpPIKey);
	}


	public void setAllowedRadius(double d, String sUOM) {
		// Converts d from sUOM to MILE through YFSPromiseUtil before storing it.
		dAllowedRadius = YFSPromiseUtil.getQuantityInNewUOM(this, d, sUOM, "MILE");
	}


	public double getAllowedRadius() {
		return dAllowedRadius;
	}


	public double getTranSchCostFactor() {
		// Each cost getter below reloads from the promise rules while its field is negative or
		// void, so a factor whose loaded value is itself negative or empty is read again on every
		// call.
		if (YFCDoubleUtils.lessThan(tranSchCostFactor, 0.0))
			tranSchCostFactor = YFSPromiseRuleManager.getTranSchCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCostFactor;
	}


	public double getNodeHandlingCostFactor() {
		if (YFCDoubleUtils.lessThan(nodeHandlingCostFactor, 0.0))
			nodeHandlingCostFactor = YFSPromiseRuleManager.getNodeHandlingCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return nodeHandlingCostFactor;
	}


	public double getNodeCapacityCostFactor() {
		if (YFCDoubleUtils.lessThan(nodeCapacityCostFactor, 0.0))
			nodeCapacityCostFactor = YFSPromiseRuleManager.getNodeCapacityCostFactor(getContext(), getEnterpriseCode());
		return nodeCapacityCostFactor;
	}


	public String getNodeCapacityCostFactorCurrency() {
		if (YFCCommon.isVoid(nodeCapacityCostFactorCurrency))
			nodeCapacityCostFactorCurrency = YFSPromiseRuleManager.getNodeCapacityCostFactorCurrency(getContext(),
					getEnterpriseCode());
		return nodeCapacityCostFactorCurrency;
	}


	public double getNodePriorityCostFactor() {
		if (YFCDoubleUtils.lessThan(nodePriorityCostFactor, 0.0))
			nodePriorityCostFactor = YFSPromiseRuleManager.getNodePriorityCostFactor(getContext(), getEnterpriseCode());
		return nodePriorityCostFactor;
	}


	public String getNodePriorityCostFactorCurrency() {
		if (YFCCommon.isVoid(nodePriorityCostFactorCurrency))
			nodePriorityCostFactorCurrency = YFSPromiseRuleManager.getNodePriorityCostFactorCurrency(getContext(),
					getEnterpriseCode());
		return nodePriorityCostFactorCurrency;
	}


	public String getTranSchCFWeightUOM() {
		if (YFCCommon.isVoid(tranSchCFWeightUOM))
			tranSchCFWeightUOM = YFSPromiseRuleManager.getTranSchCFWeightUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCFWeightUOM;
	}


	public String getTranSchCFDistUOM() {
		if (YFCCommon.isVoid(tranSchCFDistUOM))
			tranSchCFDistUOM = YFSPromiseRuleManager.getTranSchCFDistUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return tranSchCFDistUOM;
	}


	public double getCarrierSrvcCostFactor() {
		if (YFCDoubleUtils.lessThan(carrierSrvcCostFactor, 0.0))
			carrierSrvcCostFactor = YFSPromiseRuleManager.getCarrierSrvcCostFactorForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCostFactor;
	}


	public String getCarrierSrvcCFWeightUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFWeightUOM))
			carrierSrvcCFWeightUOM = YFSPromiseRuleManager.getCarrierSrvcCFWeightUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCFWeightUOM;
	}


	public String getCarrierSrvcCFDistUOM() {
		if (YFCCommon.isVoid(carrierSrvcCFDistUOM))
			carrierSrvcCFDistUOM = YFSPromiseRuleManager.getCarrierSrvcCFDistUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return carrierSrvcCFDistUOM;
	}


	public String getCostFactorCurrency() {
		if (YFCCommon.isVoid(costFactorCurrency))
			costFactorCurrency = YFSPromiseRuleManager.getCostFactorCurrencyForPromiseHeader(getContext(),
					getEnterpriseCode());
		return costFactorCurrency;
	}


	public double getAverageVolumePerCarton() {
		if (YFCDoubleUtils.lessThan(averageVolumePerCarton, 0.0))
			averageVolumePerCarton = YFSPromiseRuleManager.getAverageVolumePerCartonForPromiseHeader(getContext(),
					getEnterpriseCode());
		return averageVolumePerCarton;
	}


	public String getAverageVolumeUOM() {
		if (YFCCommon.isVoid(averageVolumeUOM))
			averageVolumeUOM = YFSPromiseRuleManager.getAverageVolumeUOMForPromiseHeader(getContext(),
					getEnterpriseCode());
		return averageVolumeUOM;
	}


	public boolean isLandedCostUsed() {
		// Defaults to N. A rule value of Y is turned back to N when the allocation rule's
		// Ignore_Landed_Cost is Y; the allocateRule field is read directly, so this override
		// applies only if getPromisingRule has already loaded the rule. The Y or N result is then
		// cached.
		if (YFCCommon.isVoid(isLandedCostUsed)) {
			isLandedCostUsed = "N"; // By Default the use landed cost rule is set to 'N'
			if (YFSPromiseRuleManager.isLandedCostUsedForPromiseHeader(getContext(), getEnterpriseCode())) {
				isLandedCostUsed = "Y";
				if (!YFCCommon.isVoid(allocateRule)) {
					String sIgnoreLandedCost = allocateRule.getIgnore_Landed_Cost();
					if ("Y".equals(sIgnoreLandedCost)) {
						isLandedCostUsed = "N";
						cat.debug("Overriding the Use Landed Cost Flag");
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("LandedCostUsed=" + isLandedCostUsed);
		}
		return "Y".equalsIgnoreCase(isLandedCostUsed);
	}


	public boolean isSmartSourcingAllowed() {
		// Loaded once from the promise rules unless setSmartSourcingAllowed ran first.
		if (bSmartSourcingAllowed == null)
			setSmartSourcingAllowed(YFSPromiseRuleManager.isSmartSourcingAllowed(getContext(), getEnterpriseCode()));
		return bSmartSourcingAllowed.booleanValue();
	}


	/**
	 * Overrides the smart sourcing flag.
	 */
	public void setSmartSourcingAllowed(boolean b) {
		bSmartSourcingAllowed = b;
		if (cat.isDebugEnabled())
			cat.debug("SmartSourcingAllowed=" + bSmartSourcingAllowed);

	}


	public boolean isItemCostUsed() {
		// Loaded once from the rules as Y or N unless setIsItemCostUsed, for example through
		// UseItemCost input, set it first.
		if (YFCCommon.isVoid(isItemCostUsed)) {
			if (YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isItemCostUsed = "Y";
			else
				isItemCostUsed = "N";
			if (cat.isDebugEnabled())
				cat.debug("IsItemCostUsed=" + isItemCostUsed);
		}
		return "Y".equalsIgnoreCase(isItemCostUsed);
	}


	public boolean isHandlingCostUsed() {
		if (YFCCommon.isVoid(isHandlingCostUsed)) {
			if (YFSPromiseRuleManager.isHandlingCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isHandlingCostUsed = "Y";
			else
				isHandlingCostUsed = "N";
		}
		return "Y".equalsIgnoreCase(isHandlingCostUsed);
	}


	public boolean isTransportationCostUsed() {
		if (YFCCommon.isVoid(isTransportationCostUsed)) {
			if (YFSPromiseRuleManager.isTransportationCostUsedForPromiseHeader(getContext(), getEnterpriseCode()))
				isTransportationCostUsed = "Y";
			else
				isTransportationCostUsed = "N";
		}
		return "Y".equalsIgnoreCase(isTransportationCostUsed);
	}


	public boolean isForwardingAllowed() {
		if (YFCCommon.isVoid(isForwardingAllowed)) {
			if (YFSPromiseRuleManager.isForwardingAllowedForPromiseHeader(getContext(), getEnterpriseCode()))
				isForwardingAllowed = "Y";
			else
				isForwardingAllowed = "N";
		}
		return "Y".equalsIgnoreCase(isForwardingAllowed);
	}


	public boolean isMergingAllowed() {
		// Same pattern as isLandedCostUsed: Y from the rule, turned back to N by the allocation
		// rule's Ignore_Merging flag only if that rule is already loaded, then cached.
		if (YFCCommon.isVoid(isMergingAllowed)) {
			isMergingAllowed = "N"; // By Default merging is set to 'N'
			if (YFSPromiseRuleManager.useMergesToMinimizeShipmentsForPromiseHeader(getContext(), getEnterpriseCode())) {
				isMergingAllowed = "Y";
				if (!YFCCommon.isVoid(allocateRule)) {
					String sIgnoreMerging = allocateRule.getIgnore_Merging();
					if ("Y".equals(sIgnoreMerging)) {
						isMergingAllowed = "N";
						cat.debug("Overriding the Merge to Minimize Shipment Flag");
					}
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("Merging to minize number of shipments=" + isMergingAllowed);
		}
		return "Y".equalsIgnoreCase(isMergingAllowed);
	}


	public String getDefaultForwardingCarrierSrvc() {
		if (YFCCommon.isVoid(defaultForwardingCarrierSrvc))
			defaultForwardingCarrierSrvc = YFSPromiseRuleManager.getDefaultForwardingCarrierSrvcForPromiseHeader(
					getContext(), getEnterpriseCode());
		return defaultForwardingCarrierSrvc;
	}


	public String getRelationshipTypeForMerges() {
		if (YFCCommon.isVoid(relationshipTypeForMerges))
			relationshipTypeForMerges = YFSPromiseRuleManager.getRelationshipTypeForMergesForPromiseHeader(getContext(),
					getEnterpriseCode());
		return relationshipTypeForMerges;
	}


	/**
	 * One YFSPromiseNodeType per node type id, created on first request and kept for the header.
	 */
	private YFSPromiseNodeType getPromiseNodeType(String sNodeTypeID) {
		YFSPromiseNodeType oNT = null;
		if (nodeTypeRulesMap.containsKey(sNodeTypeID)) {
			oNT = (YFSPromiseNodeType) nodeTypeRulesMap.get(sNodeTypeID);
		} else {
			oNT = new YFSPromiseNodeType(sNodeTypeID);
			nodeTypeRulesMap.put(sNodeTypeID, oNT);
		}
		return oNT;
	}


	public double getOutboundHandlingShipmentCost(String sNodeTypeID) {
		// Each per-node-type getter below loads its value only while the cached one is negative,
		// or void for UOMs and currency, and stores it on the shared YFSPromiseNodeType.
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentCost(), 0.0))
			oNT.setOutboundHandlingShipmentCost(YFSPromiseRuleManager.getOutboundHandlingShipmentCostForPromiseHeader(
					getContext(), getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentCost();
	}


	public double getOutboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentLineCost(), 0.0))
			oNT.setOutboundHandlingShipmentLineCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentLineCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentLineCost();
	}


	public double getOutboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentUnitCost(), 0.0))
			oNT.setOutboundHandlingShipmentUnitCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentUnitCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentUnitCost();
	}


	public double getOutboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getOutboundHandlingShipmentUnitWeightCost(), 0.0))
			oNT.setOutboundHandlingShipmentUnitWeightCost(
					YFSPromiseRuleManager.getOutboundHandlingShipmentUnitWeightCostForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getOutboundHandlingShipmentUnitWeightCost();
	}


	public double getInboundHandlingShipmentCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentCost(), 0.0))
			oNT.setInboundHandlingShipmentCost(YFSPromiseRuleManager.getInboundHandlingShipmentCostForPromiseHeader(
					getContext(), getEnterpriseCode(), sNodeTypeID));
		return oNT.getInboundHandlingShipmentCost();
	}


	public double getInboundHandlingShipmentLineCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentLineCost(),
				0.0d))
			oNT.setInboundHandlingShipmentLineCost(YFSPromiseRuleManager
					.getInboundHandlingShipmentLineCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingShipmentLineCost();
	}


	public double getInboundHandlingShipmentUnitCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT.getInboundHandlingShipmentUnitCost(),
				0.0d))
			oNT.setInboundHandlingShipmentUnitCost(YFSPromiseRuleManager
					.getInboundHandlingShipmentUnitCostForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingShipmentUnitCost();
	}


	public double getInboundHandlingShipmentUnitWeightCost(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCDoubleUtils.lessThan(oNT
				.getInboundHandlingShipmentUnitWeightCost(), 0.0d))
			oNT
					.setInboundHandlingShipmentUnitWeightCost(YFSPromiseRuleManager
							.getInboundHandlingShipmentUnitWeightCostForPromiseHeader(
									getContext(), getEnterpriseCode(),
									sNodeTypeID));

		return oNT.getInboundHandlingShipmentUnitWeightCost();
	}


	public String getInboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getInboundHandlingWeightUOM()))
			oNT.setInboundHandlingWeightUOM(YFSPromiseRuleManager
					.getInboundHandlingWeightUOMForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));

		return oNT.getInboundHandlingWeightUOM();
	}


	/**
	 * Returns the outbound Weight UOM for the given Node Type
	 * 
	 * @param sNodeTypeID
	 * @return
	 */

	public String getOutboundHandlingWeightUOM(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getOutboundHandlingWeightUOM()))
			oNT.setOutboundHandlingWeightUOM(YFSPromiseRuleManager
					.getOutboundHandlingWeightUOMForPromiseHeader(
							getContext(), getEnterpriseCode(), sNodeTypeID));

		return oNT.getOutboundHandlingWeightUOM();
	}


	public String getNodeTypeCurrency(String sNodeTypeID) {
		YFSPromiseNodeType oNT = getPromiseNodeType(sNodeTypeID);
		if (YFCCommon.isVoid(oNT.getCostCurrency()))
			oNT.setCostCurrency(YFSPromiseRuleManager
					.getNodeTypeCostCurrencyForPromiseHeader(getContext(),
							getEnterpriseCode(), sNodeTypeID));
		return oNT.getCostCurrency();
	}


	public void setIsHandlingCostUsed(boolean flag) {
		if (flag)
			isHandlingCostUsed = "Y";
		else
			isHandlingCostUsed = "N";
	}


	public void setIsTransportationCostUsed(boolean flag) {
		if (flag)
			isTransportationCostUsed = "Y";
		else
			isTransportationCostUsed = "N";
	}


	public void setIsItemCostUsed(boolean flag) {
		if (flag)
			isItemCostUsed = "Y";
		else
			isItemCostUsed = "N";
	}


	public void setCostKeeperInNode(YCPSlvTreeNode newNode) {
		YFSPromiseLineChoice choice = (YFSPromiseLineChoice) newNode
				.getAssignment();
		// Only merchandise choices get a cost keeper, their approximate landed cost per unit;
		// service choices leave the tree node unchanged.
		if (choice.getPromiseLine().isMerchandiseLine()) {
			double cost = ((YFSPromiseProdLineChoice) choice)
					.getApproxLandedCostPerUnit();
			newNode.setCostKeeper(new Double(cost));
		}
	}


	public void setIsForwardingAllowed(boolean flag) {
		if (flag)
			isForwardingAllowed = "Y";
		else
			isForwardingAllowed = "N";
	}


	public void setIsLandedCostUsed(boolean flag) {
		if (flag)
			isLandedCostUsed = "Y";
		else
			isLandedCostUsed = "N";
	}


	public void setIsMergingAllowed(boolean flag) {
		if (flag)
			isMergingAllowed = "Y";
		else
			isMergingAllowed = "N";
	}

	/**
	 *
	 *Returns the flag isIgnoreCalendarForMonitoring
	 * @return bIgnoreCalendarForMonitoring
	 *
	 */

	public boolean isIgnoreCalendarForMonitoring() {
		return bIgnoreCalendarForMonitoring;
	}


	/**
	 *
	 *set the flag ignoreCalendarForMonitoring
	 * @param ignoreCalendarForMonitoring
	 *
	 */

	public void setIgnoreCalendarForMonitoring(
			boolean ignoreCalendarForMonitoring) {
		bIgnoreCalendarForMonitoring = ignoreCalendarForMonitoring;

	}


	public boolean isSaveSupplies() {
		return saveSupplies;
	}


	/**
	 *
	 *set the flag save supplies
	 * @param saveSupplies
	 *
	 */

	public void setSaveSupplies(boolean saveSupplies) {
		this.saveSupplies = saveSupplies;
	}


	public boolean isReadAcrossMultipleItems() {
		// Reads the yfs.promising.ReadAvailabilityAcrossLines property once, defaulting to true,
		// unless the setter ran first.
		if (isReadAcrossMultipleItems == null)
		{
			isReadAcrossMultipleItems = YFCConfigurator.getInstance().getBooleanProperty("yfs.promising.ReadAvailabilityAcrossLines",true);
		}
		return isReadAcrossMultipleItems.booleanValue();
	}


	/**
	 *
	 * set flag isReadAcrossMultipleItems
	 * @param isReadAcrossMultipleItems
	 *
	 */

	public void setReadAcrossMultipleItems(boolean isReadAcrossMultipleItems) {
		this.isReadAcrossMultipleItems = isReadAcrossMultipleItems;
	}


	public String getUseUnplannedInventory() {
		return useUnplannedInventory;
	}


	/**
	 *
	 * Set:
	 * Sets the configuration parameter useUnplannedInventory

	 * @param useUnplannedInventory
	 *
	 */

	public void setUseUnplannedInventory(String useUnplannedInventory) {
		this.useUnplannedInventory = useUnplannedInventory;
	}


	public boolean isPartialSubstitutionAllowed() {
		return isPartialSubstitutionAllowed;
	}


	/**
	 *
	 *Set considerCurrentSlot
	 * @param considerCurrentSlot
	 *
	 */

	public void setConsiderCurrentSlot(boolean considerCurrentSlot) {
		this.considerCurrentSlot = considerCurrentSlot;
	}

	/**
	 * @return Returns the returnSlotsWithUnavailableCapacity.
	 */
	public boolean isReturnSlotsWithUnavailableCapacity() {
		return returnSlotsWithUnavailableCapacity;
	}

	/**
	 * @param returnSlotsWithUnavailableCapacity The returnSlotsWithUnavailableCapacity to set.
	 */
	public void setReturnSlotsWithUnavailableCapacity(
			boolean returnSlotsWithUnavailableCapacity) {
		this.returnSlotsWithUnavailableCapacity = returnSlotsWithUnavailableCapacity;
	}

	

	public boolean isConsiderCurrentSlot() {
		return considerCurrentSlot;
	}


	/**
	 *
	 * get Intent To Update
	 * @return
	 *
	 */

	public boolean isIntendToUpdate() {
		return intendToUpdate;
	}


	/**
	 *
	 * Set Intent To Update
	 * @param intendToUpdate
	 *
	 */

	public void setIntendToUpdate(boolean intendToUpdate) {
		this.intendToUpdate = intendToUpdate;
	}


	/**
	 *
	 * Returns the base Transaction id
	 * @return
	 *
	 */

	public String getBaseTransactionId() {
		return "";
	}


	public boolean isReadAvailForIBA() {
		return readAvailForIBA;
	}


	public void setReadAvailForIBA(boolean readAvailForIBA) {
		this.readAvailForIBA = readAvailForIBA;
	}


	public boolean isConsiderMinProcessingTime(String item_Group_Code) {
		// Returns the header-wide flag whatever item group code is passed.
		return isConsiderMinProcessingTime();
	}


	/**
	 * @return the considerNextNotificationTime
	 */
	public boolean isConsiderNextNotificationTime() {
		return considerNextNotificationTime;
	}


	/**
	 * @param bConsider
	 *            the considerNextNotificationTime to set
	 */
	public void setIsConsiderNextNotificationTime(boolean bConsider) {
		considerNextNotificationTime = bConsider;
	}


	public void setWorkOrderReference(String workOrderKey) {
		this.sWorkOrderReference = workOrderKey;
	}


	public String getWorkOrderReference() {
		return sWorkOrderReference;
	}


	/**
	 * @return Returns the capacityCheckMode.
	 */
	public String getCapacityCheckMode() {
		// Defaults to Inquire when no mode is set.
		if (!YFCUtils.isVoid(sCapacityCheckMode)) {
			return sCapacityCheckMode;
		}

		return "Inquire";
	}


	/**
	 * @param capacityCheckMode
	 *            The capacityCheckMode to set.
	 */
	public void setCapacityCheckMode(String capacityCheckMode) {
		sCapacityCheckMode = capacityCheckMode;
	}


	/**
	 * @return the aggregateSupply
	 */
	public boolean isAggregateSupply() {
		return aggregateSupply;
	}


	/**
	 * @param aggregateSupply
	 *            the aggregateSupply to set
	 */
	public void setAggregateSupply(boolean aggregateSupply) {
		this.aggregateSupply = aggregateSupply;
	}


	public boolean isDetermineNodeOnly() {
		return determineNodeOnly;
	}


	public void setDetermineNodeOnly(boolean determineNodeOnly) {
		this.determineNodeOnly = determineNodeOnly;
	}


	public String getPreExisitngShipToAddress(String sKey) {
		if (shipToAddress.containsKey(sKey))
			return (String) shipToAddress.get(sKey);
		else
			return null;
	}


	public void addShipToAddressMap(String sKey, String sValue) {
		// The first value for a key is kept; later calls with the same key change nothing.
		if (!shipToAddress.containsKey(sKey))
			shipToAddress.put(sKey, sValue);
	}


	public void addPreExistingDemand(String itemID, String uom,
			String productClass, YFS_Inventory_Demand demand) {
		// Demands are listed under item, UOM and product class joined by ::, for example
		// ABC::EACH::GOOD; a null part becomes the text null in the key.
		String sKey = itemID + "::" + uom + "::" + productClass;
		if (preExistingDemands.containsKey(sKey))
			((List) preExistingDemands.get(sKey)).add(demand);
		else {
			List demands = new ArrayList();
			demands.add(demand);
			preExistingDemands.put(sKey, demands);
		}
	}


	public List getPreExistingDemands(String itemID, String uom,
			String productClass) {
		String sKey = itemID + "::" + uom + "::" + productClass;
		return (List) preExistingDemands.get(sKey);
	}


	public String getDefaultCarrierService() {
		// Read once from the ORDER rule for the transfer carrier service; an error stores an empty
		// string, which also ends further reads.
		if (defaultCarrierService == null) {
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", getEnterpriseCode());
			try {
				defaultCarrierService = YFSRuleManager.getSystemRules(
						getContext(), oDataBuf, "ORDER",
						"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			} catch (YFCException ex) {
				defaultCarrierService = "";
			}
		}
		return defaultCarrierService;
	}


	public YFS_Organization getOrgForSourcing(YFS_Organization oOrganization) {
		// Uses the first organization listed as configured for sourcing rules, or the passed
		// organization when none is listed. The result is cached on the first call, so later calls
		// return it whatever organization they pass.
		if (sOrgForSourcing == null) {
			YCPOrgConfiguration orgConfig = YCPConfigurationManager
					.getInstance().getOrganizationListWithEntity(getContext(),
							oOrganization.getOrganization_Code() , "", "", "",
							"YFS_SOURCING_RULE_HDR", "", "");

			sOrgForSourcing = oOrganization;
			if (orgConfig.getOrgList().size() > 0)
				sOrgForSourcing = (YFS_Organization) orgConfig.getOrgList()
						.get(0);
		}
		return sOrgForSourcing;
	}


	public void sortVariablesToSolve() {

		if (cat.isDebugEnabled())
			cat.debug("Solver Sorting overridden for service lines");
		// The solver sorts its variables with the comparator defined below.
		super.sortVariablesToSolve(new YFSPromiseLineComparator());
	}


	/**
	 * Orders promise lines for the solver. When neither item is time sensitive, service lines come
	 * before merchandise lines; under optimization type 01 the earlier ship start comes next; then
	 * the smaller domain; finally the line id text.
	 */
	static class YFSPromiseLineComparator implements Comparator {

		public YFSPromiseLineComparator() {
		}

		public int compare(Object o1, Object o2) {
			YFSPromiseLine line2 = (YFSPromiseLine) o2;
			YFSPromiseLine line1 = (YFSPromiseLine) o1;

			// Example: a service line and a merchandise line, neither time sensitive, compare as
			// -1, so the service line is solved first; if either item is time sensitive this step
			// is skipped.
			if ((line1.getItemObject() == null || !"Y".equalsIgnoreCase(line1
					.getItemObject().getTime_Sensitive()))
					&& (line2.getItemObject() == null || !"Y"
							.equalsIgnoreCase(line2.getItemObject()
									.getTime_Sensitive()))) {
				if (!line1.isMerchandiseLine() && line2.isMerchandiseLine())
					return -1;
				else if (!line2.isMerchandiseLine()
						&& line1.isMerchandiseLine())
					return 1;
			}

			// The optimization type comes from line1's header; when either ship start is missing,
			// the comparison falls through to the domain size test.
			if (!YFCCommon.isVoid(line1.getPromiseHeader()
					.getOptimizationType())
					&& line1.getPromiseHeader().getOptimizationType().equals(
							"01")) {
				// for optimization type 01 sort lines on ship start date
				YTimestamp start1 = ((YFSPromiseLineBaseImpl) line1)
						.getShipStartTS();
				YTimestamp start2 = ((YFSPromiseLineBaseImpl) line2)
						.getShipStartTS();
				if (start1 != null && start2 != null) {
					if (start1.before(start2))
						return -1;

					if (start2.before(start1))
						return 1;
				}
			}

			// Fewer remaining choices first: a line with domain size 2 sorts before one with 5.
			int size1 = line1.domainSize();
			int size2 = line2.domainSize();

			if (size1 < size2)
				return -1;
			if (size2 < size1)
				return 1;

			// Line id breaks the remaining ties, giving a total order.
			return line1.getLineId().compareTo(line2.getLineId());

		}

	}


	public boolean ignorePrereservedCapacity() {
		// Not cached: the IGNORE_PRERESERVED_CAPACITY rule is read on every call, with any
		// YFCException treated as N.
		YFSContext oEnv = getContext();
		String sRuleValue = "N";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", getEnterprise().getOrganization_Key());
		try {
			sRuleValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
					"IGNORE_PRERESERVED_CAPACITY",
					"IGNORE_PRERESERVED_CAPACITY");
		} catch (YFCException ex) {
			sRuleValue = "N";
		}
		if (YFCUtils.equals("Y", sRuleValue)) {
			return true;
		} else {
			return false;
		}
	}


	private void setMultiHopAllowed(Boolean bValue) {
		// A null value counts as false; any value set here keeps isMultiHopAllowed from reading
		// the rule.
		if (bValue == null)
			bUseMultiHop = false;
		else
			bUseMultiHop = bValue;
	}


	public boolean isMultiHopAllowed() {
		// Multi-hop is on when the enterprise has a multi-hop relationship type configured, unless
		// IsMultiHopAllowed came in the input.
		if (bUseMultiHop == null) {
			String sValue = YFSPromiseRuleManager
					.getRelationshipTypeForMultiHop(getContext(),
							getEnterpriseCode());
			bUseMultiHop = !YFCCommon.isVoid(sValue);
		}
		return bUseMultiHop.booleanValue();
	}


	private YCPGraph _FulfillmentNetwork = null;


	public YCPGraph getFulfillmentNetworkGraph() {
		// The network graph is loaded once, and only while multi-hop is allowed; otherwise null is
		// returned.
		if (isMultiHopAllowed() && (_FulfillmentNetwork == null))
			loadFulfillmentNetworkGraph();

		return _FulfillmentNetwork;
	}


	private void loadFulfillmentNetworkGraph() {
		_FulfillmentNetwork = YSCMultiStopGraphManager.getInstance()
				.getFulfillmentNetworkGraph(getContext(), getEnterpriseCode());
	}


	public boolean isExternalRoutingUEImplemented() {
		return externalRoutingUEImplemented;
	}


	public void setExternalRoutingUEImplemented(boolean b) {
		externalRoutingUEImplemented = b;
	}


	/**
	 * Builds a Promise document for an external availability call: header attributes first, then
	 * the predefined constraints, then one PromiseLine per merchandise line that needs the
	 * selection stack or is a bundle parent.
	 */
	public YFCElement getXMLForExternalAvailability(YFCElement template) {
		cat.beginTimer("getXMLForExternalAvailability");
		YFCDocument doc = YFCDocument.createDocument("Promise");
		YFCElement retVal = doc.getDocumentElement();
		writeCompleteXML(retVal, template);
		writeConstraints(retVal, template);

		if (getColPromiseLine().size() > 0) {
			YFCElement eLines = retVal.createChild("PromiseLines");
			YFCElement eLineTemplate = null;
			if (template != null) {
				YFCElement eLinesTemplate = (YFCElement) template
						.getElementsByTagName("PromiseLines").item(0);
				if (!YFCCommon.isVoid(eLinesTemplate))
					eLineTemplate = eLinesTemplate
							.getChildElement("PromiseLine");
			}

			Iterator itr = getColPromiseLine().iterator();
			while (itr.hasNext()) {
				YFSPromiseLine promiseLine = (YFSPromiseLine) itr.next();
				if ((promiseLine.isMerchandiseLine())
						&& (promiseLine.requiresAdditionToSelectionStack() || promiseLine
								.isBundleParent())) {
					YFCElement eLine = promiseLine
							.getPromiseLineExtension()
							.getXMLForExternalAvailability(doc, eLineTemplate);
					// Scheduling lines add requested dates and bundle data; the requested dates
					// are ship dates when the header is not delivery date based and delivery dates
					// otherwise.
					if (promiseLine instanceof YFSSchProdPromiseLine) {

						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("ReqStartDate")) {
							if (!isDeliveryDateBased())
								eLine
										.setAttribute("ReqStartDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getShipStartTS());
							else
								eLine
										.setAttribute("ReqStartDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getDeliveryStartTS());
						}
						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("ReqEndDate")) {
							if (!isDeliveryDateBased())
								eLine
										.setAttribute("ReqEndDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getShipEndTS());
							else
								eLine
										.setAttribute("ReqEndDate",
												((YFSSchProdPromiseLine) promiseLine)
														.getDeliveryEndTS());
						}
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleParentLineId"))
								&& promiseLine.isBundleComponent()
								&& promiseLine instanceof YFSSchBundleLine) {
							eLine
									.setAttribute(
											"BundleParentLineId",
											((YFSSchBundleLine) promiseLine)
													.getBundleParentLineId());
						}
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleFulfillmentMode"))
								&& (promiseLine.isBundleComponent())
								&& promiseLine instanceof YFSSchBundleLine) {
							eLine
									.setAttribute(
											"BundleFulfillmentMode",
											((YFSSchBundleLine) promiseLine)
													.getBundleFulfillmentMode());
						}
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("KitCode"))
								&& (promiseLine.isBundleComponent())
								&& !YFCObject.isVoid(promiseLine
										.getItemObject())) {
							eLine.setAttribute("KitCode", promiseLine
									.getItemObject().getKit_Code());
						}
						if (eLineTemplate == null
								|| eLineTemplate.hasAttribute("LevelOfService"))
							eLine
									.setAttribute(
											"LevelOfService",
											((YFSSchProdPromiseLine) promiseLine)
													.getOrderLine()
													.getLevel_Of_Service());
					} else if (promiseLine instanceof YFSPromiseLineImpl) {
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleParentLineId"))
								&& promiseLine.isBundleComponent())
							eLine
									.setAttribute(
											"BundleParentLineId",
											((YFSPromiseLineImpl) promiseLine)
													.getBundleParentLineId());
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("BundleFulfillmentMode"))
								&& (promiseLine.isBundleComponent()))
							eLine
									.setAttribute(
											"BundleFulfillmentMode",
											((YFSPromiseLineImpl) promiseLine)
													.getBundleFulfillmentMode());
						if ((eLineTemplate == null || eLineTemplate
								.hasAttribute("KitCode"))
								&& (promiseLine.isBundleComponent())
								&& !YFCObject.isVoid(promiseLine
										.getItemObject())) {
							eLine.setAttribute("KitCode", promiseLine
									.getItemObject().getKit_Code());
						}
					}

					eLines.appendChild(eLine);
				}
			}
		}
		cat.endTimer("getXMLForExternalAvailability");
		return doc.getDocumentElement();
	}


	/**
	 * Only predefined constraints of the three kinds tested here have their getXML called, on the
	 * output document with the header template.
	 */
	private void writeConstraints(YFCElement retVal, YFCElement template) {
		if (predefinedConstraints != null) {
			YCPSlvConstraint constraint = null;
			Iterator itr = predefinedConstraints.iterator();
			while (itr.hasNext()) {
				constraint = (YCPSlvConstraint) itr.next();
				if (constraint instanceof YFSPromiseAllOrNoneConstraint) {
					((YFSPromiseAllOrNoneConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
				if (constraint instanceof YFSPromiseSingleNodeConstraint) {
					((YFSPromiseSingleNodeConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
				if (constraint instanceof YFSPromiseSummarizeLineConstraint) {
					((YFSPromiseSummarizeLineConstraint) constraint).getXML(
							retVal.getOwnerDocument(), template);
				}
			}
		}
	}


	private void writeCompleteXML(YFCElement retVal, YFCElement template) {

		// When there is no template, every attribute is written. An empty element stands in for
		// the missing template, because the checks below call template.hasAttribute before
		// testing includeAll.
		boolean includeAll = template == null;
		if (includeAll)
			template = YFCDocument.createDocument("Promise").getDocumentElement();

		if (template.hasAttribute("AllowedRadius") || includeAll)
			retVal.setAttribute("AllowedRadius", getAllowedRadius());

		if (template.hasAttribute("DistanceToConsider") || includeAll)
			retVal.setAttribute("DistanceToConsider", getAllowedRadius());

		if (template.hasAttribute("DistanceUOMToConsider") || includeAll)
			retVal.setAttribute("DistanceUOMToConsider", distanceUOMToConsider);

		if (template.hasAttribute("ApplyFutureSafetyFactor") || includeAll)
			retVal.setAttribute("ApplyFutureSafetyFactor",
					getApplyFutureSafetyFactor());

		if (template.hasAttribute("ApplyOnhandSafetyFactor") || includeAll)
			retVal.setAttribute("ApplyOnhandSafetyFactor",
					getApplyOnhandSafetyFactor());

		if (template.hasAttribute("AverageVolumePerCarton") || includeAll)
			retVal.setAttribute("AverageVolumePerCarton",
					getAverageVolumePerCarton());

		if (template.hasAttribute("AverageVolumePerCarton") || includeAll)
			retVal.setAttribute("AverageVolumePerCarton",
					getAverageVolumePerCarton());

		if (template.hasAttribute("BuyerOrganizationCode") || includeAll)
			retVal.setAttribute("BuyerOrganizationCode",
					getBuyerOrganizationCode());

		if (template.hasAttribute("CustomerID") || includeAll)
			retVal.setAttribute("CustomerID", getCustomerId());

		if (template.hasAttribute("DemandType") || includeAll)
			retVal.setAttribute("DemandType", getDemandType());

		if (template.hasAttribute("EnterpriseCode") || includeAll)
			retVal.setAttribute("EnterpriseCode", getEnterpriseCode());

		// With intent to update, expiration is now plus the rule's default reservation hours. The
		// cast applies to the hours before multiplying, so 2.5 hours becomes 2 and the offset is
		// 7200 seconds. Without it, expiration is the current database date.
		if (template.hasAttribute("ExpirationDate") || includeAll) {
			if (isIntendToUpdate()) {
				YFCDataBuf ruleBuf = new YFCDataBuf();
				ruleBuf.append("EnterpriseCode", getEnterpriseCode());
				String sDefaultResExpTime = YFSRuleManager.getSystemRules(
						getContext(), ruleBuf, "INVENTORY",
						"DEFAULT_RESERVATION_EXPIRATION_TIME");
				double dDefResExpTimeInHours = Double
						.parseDouble(sDefaultResExpTime);
				retVal.setAttribute("ExpirationDate", YTimestamp.newTimestamp(
						getContext().getDBDate(),
						(int) dDefResExpTimeInHours * 3600));
			} else {
				retVal.setAttribute("ExpirationDate", getContext().getDBDate());
			}
		}

		if (template.hasAttribute("MaxSolutions") || includeAll)
			retVal.setAttribute("MaxSolutions", getMaxSolutions());

		if (template.hasAttribute("MinSolutions") || includeAll)
			retVal.setAttribute("MinSolutions", getMinSolutions());

		if (template.hasAttribute("OptimizationType") || includeAll)
			retVal.setAttribute("OptimizationType", getOptimizationType());
		if (template.hasAttribute("OrderReference") || includeAll)
			retVal.setAttribute("OrderReference", getOrderReference());

		if (template.hasAttribute("OrganizationCode") || includeAll)
			retVal.setAttribute("OrganizationCode", getOrganizationCode());

		if (template.hasAttribute("AllocationRuleID") || includeAll)
			retVal.setAttribute("AllocationRuleID", getRuleId());
		if (template.hasAttribute("SourcingClassification") || includeAll)
			retVal.setAttribute("SourcingClassification",
					getSourcingClassification());

		if (template.hasAttribute("UseUnplannedInventory") || includeAll)
			retVal.setAttribute("UseUnplannedInventory",
					getUseUnplannedInventory());

		if (template.hasAttribute("CheckCapacity") || includeAll)
			retVal.setAttribute("CheckCapacity", isCheckCapacity());

		if (template.hasAttribute("CheckInventory") || includeAll)
			retVal.setAttribute("CheckInventory", isCheckInventory());

		if (template.hasAttribute("ConsiderCurrentSlot") || includeAll)
			retVal.setAttribute("ConsiderCurrentSlot", isConsiderCurrentSlot());
		if (template.hasAttribute("IgnoreMinNotificationTime") || includeAll)
			retVal.setAttribute("IgnoreMinNotificationTime",
					!isConsiderMinProcessingTime());

		if (template.hasAttribute("ConsiderSupplementalCapacity") || includeAll)
			retVal.setAttribute("ConsiderSupplementalCapacity",
					isConsiderSupplementalCapacity());
		if (template.hasAttribute("DeliveryDateBased") || includeAll)
			retVal.setAttribute("DeliveryDateBased", isDeliveryDateBased());

		if (template.hasAttribute("IgnorePromised") || includeAll)
			retVal.setAttribute("IgnorePromised", isIgnorePromised());
		if (template.hasAttribute("IgnoreUnpromised") || includeAll)
			retVal.setAttribute("IgnoreUnpromised", isIgnoreUnpromised());
		if (template.hasAttribute("IsPartialSubstitutionAllowed") || includeAll)
			retVal.setAttribute("IsPartialSubstitutionAllowed", isPartialSubstitutionAllowed());

		if (template.hasAttribute("IsProcurementAllowed") || includeAll)
			retVal.setAttribute("IsProcurementAllowed", isProcurementAllowed());
		if (template.hasAttribute("ReturnMultipleSrvcSlots") || includeAll)
			retVal.setAttribute("ReturnMultipleSrvcSlots",
					isReturnMultipleSrvcSlots());
		if (template.hasAttribute("ReturnSlotsWithUnavailableCapacity")
				|| includeAll)
			retVal.setAttribute("ReturnSlotsWithUnavailableCapacity",
					isReturnSlotsWithUnavailableCapacity());
		if (template.hasAttribute("IsSubstitutionAllowed") || includeAll)
			retVal.setAttribute("IsSubstitutionAllowed", isSubstitutionAllowed());
		if (template.hasAttribute("AggregateSupplyOfNonRequestedTag")
				|| includeAll)
			retVal.setAttribute("AggregateSupplyOfNonRequestedTag",
					isAggregateSupply());
		// MaximumRecords repeats the MaxSolutions value.
		if (template.hasAttribute("MaximumRecords") || includeAll)
			retVal.setAttribute("MaximumRecords", getMaxSolutions());

		if (template.hasAttribute("IsIntendToUpdate") || includeAll)
			retVal.setAttribute("IsIntendToUpdate", isIntendToUpdate());
		if (template.hasAttribute("ExpandAllUpFront") || includeAll)
			retVal.setAttribute("ExpandAllUpFront", isExpandAllSourcingRules());
		// Requested dates come from the saved input header and are skipped when no header was
		// read.
		if (!YFCCommon.isVoid(elementHeader)) {
			if (template.hasAttribute("ReqStartDate") || includeAll)
				retVal.setAttribute("ReqStartDate",
						elementHeader.getAttribute("ReqStartDate"));
			if (template.hasAttribute("ReqEndDate") || includeAll)
				retVal.setAttribute("ReqEndDate",
						elementHeader.getAttribute("ReqEndDate"));
		}

		// The ship-to address is written only when a person info is set, shaped by the template's
		// ShipToAddress child.
		if (template.getChildElement("ShipToAddress") != null || includeAll) {
			YFCElement shipTo = null;
			if (getShipToPersonInfo() != null) {
				shipTo = getShipToPersonInfo().getXML(
						retVal.getOwnerDocument(),
						template.getChildElement("ShipToAddress"),
						"ShipToAddress");
				if (shipTo != null)
					retVal.appendChild(shipTo);
			}
		}// if(template.getChildElement("ShipToAddress")!=null)
	}


	/**
	 * @return Returns the bExpandAllSourcingRules.
	 */
	public boolean isExpandAllSourcingRules() {
		return bExpandAllSourcingRules;
	}


	/**
	 * @param b
	 *            The bExpandAllSourcingRules to set.
	 */
	public void setExpandAllSourcingRules(boolean b) {
		bExpandAllSourcingRules = b;
	}


	
	
	public boolean isSolveForBestSolution() {
		return bSolveForBestSolution;
	}


	public void setSolveForBestSolution(boolean b) {
		bSolveForBestSolution = b;
	}


	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc,
			YFCElement shipNodeTemplate, String shipNodeKey) {

		// Returns null when the factory finds no ship node for the key.
		YFS_Ship_Node oShipNode = YSCFactory
				.getInstance().getShipNode(oEnv, shipNodeKey);

		if (oShipNode != null) {
			return oShipNode.getXML(doc, shipNodeTemplate);
		}
		return null;
		
	}


	/**
	 * Inserts the OMPPromiseInventoryCapacityConsumption into
	 * promiseInvCapacityConsmptnMap under its key
	 * 
	 * @param oConsumption
	 */
	public void registerConsumption(
			OMPPromiseInventoryCapacityConsumption oConsumption) {
		if (cat.isDebugEnabled())
			cat.debug("calling registerConsumption with key  "
					+ oConsumption.getKey() + " value "
					+ oConsumption.getUnconsumedQty());
		// A later consumption with the same key replaces the earlier one.
		promiseInvCapacityConsmptnMap.put(oConsumption.getKey(), oConsumption);

	}


	/**
	 * returns OMPPromiseInventoryCapacityConsumption or null for given
	 * sConsumptionKey from promiseInvCapacityConsmptnMap
	 * 
	 * @param sConsumptionKey
	 * @return
	 */
	public OMPPromiseInventoryCapacityConsumption getInventoryCapacityConsumption(
			String sConsumptionKey) {
		if (promiseInvCapacityConsmptnMap.containsKey(sConsumptionKey)) {
			return (OMPPromiseInventoryCapacityConsumption) promiseInvCapacityConsmptnMap
					.get(sConsumptionKey);
		}
		return null;

	}

	
	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate) {
		// Defaults: capacity is read from the rules and the delivery method is SHP.
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate ,true);
	}

	
	public Double getAvailNodeCapacityFactor(String sShipNodeKey,
			YDate oDate, boolean readCapacityAvail) {
		
		return getAvailNodeCapacityFactor(sShipNodeKey, oDate, readCapacityAvail , "SHP");
	}

	/**
	 * returns the maximum available capcity factor available at the node for specified date
	 * @param sShipNodeKey
	 * @param oDate
	 * @return
	 */
	public Double getAvailNodeCapacityFactor(String sShipNodeKey, YDate oDate,
			boolean readCapacityAvail , String sDeliveryMethod) {

		// Finds the largest fraction of capacity still available at a node on a date, across its
		// inventory resource pools for the delivery method. Results are cached per node, date and
		// method, so pools are read only on a cache miss.
		cat.debug("Inside getAvailNodeCapacityFactor for oDate: "+oDate);

		// Creates the node wrapper if this is the first reference to the node.
		YFSPromiseNode oPromiseNode = getWithCreatingPromiseNode(sShipNodeKey);

		//ability to look at availability in nodal time 
		if (bUseNodeLocaleTimeForCapacity) {
			if (cat.isDebugEnabled())
			cat.debug(" oDate before time zone check" + oDate);
			YDate capcityCheckDate = oDate;
			// Runs only when the node's time zone differs from the server default and the node has
			// a shipping calendar.
			if (!YFCLocale.getDefaultLocale().getTimezone().equalsIgnoreCase(
					YFCLocale.getYFCLocale(
							oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone())) {
				YFS_Calendar calendar = oPromiseNode.getNodeObject()
						.getShippingCalendar();
				if (calendar != null) {
					String rpTimeZone = YFCLocale
							.getYFCLocale(
									oPromiseNode.getNodeObject().getLocalecode())
							.getTimezone();
					YTimestamp startShipTS = null;
					YDate nodeCurrentDate = YFCTimeZone
							.getTimeZoneTimestamp(getNow(), rpTimeZone)
							.getYDate();
					YDate serverCurrentDate=getNow().getYDate();
					
					// When the asked date is the server's today and the node's today is not later,
					// the date may move to the node-local date of the next working time from now.
					if(YFCDateUtils.EQ(oDate, serverCurrentDate, false) &&
							YFCDateUtils.LTE(nodeCurrentDate, serverCurrentDate, false)){
					
					startShipTS = calendar
							.getNextWorkingTS(getNow(), YFCUtils.equals("Y",
									oPromiseNode.getNodeObject()
											.getUse_End_Of_Shift_Time()));
					if (cat.isDebugEnabled())
					cat.debug("MinShipTS at node " + sShipNodeKey
							+ " at ship date " + startShipTS + " for TZ "
							+ rpTimeZone + " is "
							+ YFCTimeZone.getTimeZoneTimestamp(startShipTS,
									rpTimeZone) + " and current time at node is : "
							+ YFCTimeZone.getTimeZoneTimestamp(getNow(),
									rpTimeZone));

					capcityCheckDate = YFCTimeZone.getTimeZoneTimestamp(
							startShipTS, rpTimeZone).getYDate();
					
					
					// Example: the server date is D while the node's local date is still D-1 and
					// its next working time falls on D-1; the date becomes D-1. A next working
					// date after D leaves D unchanged.
					if(capcityCheckDate.lte(oDate) ){
						oDate = capcityCheckDate ;
					}
					}
					else{
						// This branch only computes the next working time from the asked date for
						// logging; the date stays as given.
						startShipTS = calendar
						.getNextWorkingTS(capcityCheckDate.getYTimestamp(), YFCUtils.equals("Y",
								oPromiseNode.getNodeObject()
										.getUse_End_Of_Shift_Time()));
						if (cat.isDebugEnabled())
							cat.debug("MinShipTS at node " + sShipNodeKey
									+ " at ship date " + startShipTS);
					}
					if (cat.isDebugEnabled())
					cat.debug(" Final oDate" + oDate);
				}

			}
		}

		// The cache key uses the possibly adjusted date, in the form node::date::method.
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		if (!AvailNodeCapacityMap.containsKey(sKey)) {// if not in map
			Double dMaxAvailability = 0.0;
			if (!oPromiseNode.getInventoryResourcePools(sDeliveryMethod).isEmpty()) {
				YFSPromiseResourcePoolAvail avail;
				for (YFSPromiseResourcePool promiseResPool: oPromiseNode.getInventoryResourcePools(sDeliveryMethod)) {
					
					// With readCapacityAvail, capacity is read from today, in the pool's time zone
					// when node-local time is on, up to the date, before the pool's map is
					// checked.
					if (readCapacityAvail) {
						YDate rpstartDate = !bUseNodeLocaleTimeForCapacity ? getNow()
								.getYDate() : YFCTimeZone.getTimeZoneTimestamp(
								getNow(),
								promiseResPool.getResourcePool().getTimezone())
								.getYDate();
						YFSPromiseEngineSrvcReads.readCapacityAvailability(
								getContext(), this, promiseResPool,
								new ArrayList(), rpstartDate, oDate);
						
						
					}
					
					Map dateMap = promiseResPool.getResourcePoolAvailMap();
					//get the map for date
					if ((dateMap != null) && (dateMap.containsKey(oDate.toString()))){
					Collection<YFSPromiseResourcePoolAvail> colAvail = ((Map) dateMap
							.get(oDate.toString())).values();
					
					
					
					if (colAvail.size() > 0) {
						Iterator<YFSPromiseResourcePoolAvail> itr = colAvail
								.iterator();
						
						while (itr.hasNext()) {
							avail = (YFSPromiseResourcePoolAvail) itr.next();
							double dCapacity = avail
									.getCapacity(promiseResPool.getResourcePool()
											.getCapacity_Uom());

							// Slots without positive capacity are skipped. Example: slots with 40
							// of 100 and 80 of 100 available give 0.4 and 0.8, so 0.8 is kept; a
							// negative available quantity counts as 0.
							if (YFCDoubleUtils.greaterThan(dCapacity, 0.0)) {
								double dAvailFactor = Math.max(0.0, avail
										.getAvailableQty())
										/ dCapacity;
								if (cat.isDebugEnabled()) {
								cat.debug(" avail.getAvailableQty() "
										+ avail.getAvailableQty()
										+ "      factor " + dAvailFactor);
								}
								dMaxAvailability = Math.max(dMaxAvailability
										.doubleValue(), dAvailFactor);
							}// if(dCapacity>0)
						}// while

					}// if Collection not zero
				}// if(dateMap!=null)
				}// for(YFSPromiseResourcePool promiseResPool :
				 // oPromiseNode.getInventoryResourcePools())
			}else{
				// no inventory resource pools: capacity is not constrained
				dMaxAvailability = Double.MAX_VALUE ;
			}

			// The stored factor is at least 0; a node whose pools have no entry for the date
			// stores 0.
			setAvailNodeCapacityMap(sShipNodeKey, oDate,Math.max(dMaxAvailability.doubleValue(), 0.0) , sDeliveryMethod );
		}// if(AvailNodeCapacityMap.containsKey(sKey))
		return AvailNodeCapacityMap.get(sKey);
	}




	private void setAvailNodeCapacityMap(String sShipNodeKey,YDate oDate,double dValue , String sDeliveryMethod) {
		String sKey = sShipNodeKey + "::" + oDate.toString() + "::" + sDeliveryMethod;
		AvailNodeCapacityMap.put(sKey, dValue);
	}


	public Map<String, OMPPromiseInventoryCapacityConsumption> getColInventoryCapacityConsumption() {
		return promiseInvCapacityConsmptnMap;
	}


	/**
	 * gets Required capacity for Inv/Cap consumtpion; only the UNIT uom
	 * yields a non-zero quantity
	 * 
	 * @param oEnv
	 * @param oChoice
	 * @return
	 */
	public double getRequiredCapacityForInvResPooolConsmptn(YFSContext oEnv,
			YFSPromiseSavedChoice oChoice, String sUom) {
		double dRequiredQty = 0.0;
		if (YFCCommon.equals(sUom, "UNIT")) {
			// Example: 5 units assigned with sUom UNIT give 5.0; any other UOM gives 0.0.
			dRequiredQty = oChoice.getQtyAssigned();
		}
		return dRequiredQty;
	}



	public Map getShipNodeSkillSetMap() {
		return shipNodeSkillSetMap;
	}




	/**
	 * This determines if Resource Pool Information should be considered
	 * while determnining the available capacity for available node,skillset and
	 * capacity combination
	 * 
	 * @return
	 */
	public boolean isConsiderProductResourcePools() {
		return bConsiderProductResourcePools;
	}


	/**
	 * This determines if Resource Pool Information should be considered
	 * while determnining the available capacity for available node,skillset and
	 * capacity combination
	 * 
	 * @param b
	 */
	public void setConsiderProductResourcePools(boolean b) {
		bConsiderProductResourcePools = b;
	}


	/**
	 * get dertemine highest priority
	 * 
	 * @return
	 */
	public boolean getDetermineHighestPriorityNodeForUnavailableLines() {
		return bDetermineHighestPriorityNodeForUnavailableLines;
	}


	/**
	 * set dertemine highest priority
	 * 
	 * @param b
	 */
	public void setDetermineHighestPriorityNodeForUnavailableLines(boolean b) {
		bDetermineHighestPriorityNodeForUnavailableLines = b;
	}


	public String getSellerOrganizationCode() {
		return sellerOrganizationCode;
	}


	/**
	 * Returns the transit time cache, creating it on first use
	 * 
	 * @return
	 */
	public OMPPromiseTransitTimeCalculatorCache getTransitTimeCache() {
		if (oTransitTimeCache == null) {
			// Created on first use with this header's context and reused afterwards.
			oTransitTimeCache = new OMPPromiseTransitTimeCalculatorCache(
					getContext());
		}
		return oTransitTimeCache;
	}


	/**
	 * return true if promise server is called
	 * @param oEnv
	 * @return
	 */
	public boolean isPromisingServerCallRequired(YFSContext oEnv) {
		return true;
	}


	public void createDemandForPromiseReservation(YFSPromiseLine promiseLine,YFSPromiseSupplyImpl oSupply){
		
	}


	
	

	public List<INVDetermineActualInventoryItemInputStruct> getActualInventoryItemInputStructList() {
		return actualInventoryItemList;
	}


	/**
	 * Set if Carrier Service identification is required for source nodes.
	 * 
	 * @param b
	 *            true if carrier service should be determined
	 * 
	 */
	public void setDetermineCarrierService(boolean b) {
		bDetermineCarrierService = b;
	}


	/**
	 * Get if carrier service identification is required for source nodes
	 * 
	 * @return true if carrier service should be determined
	 */
	public boolean determineCarrierService() {
		return bDetermineCarrierService;
	}

	

	
	private boolean bExternalCostForOptionsUEImplemented = false;

	
	public void setExternalCostForOptionsUEImplemented(boolean b)
	{
		bExternalCostForOptionsUEImplemented = b;
	}

	
	public boolean isExternalCostForOptionsUEImplemented()
	{
		return bExternalCostForOptionsUEImplemented;
	}


	public void setHasPostponedSmartShipnodes(boolean b) {
		bHasPostponedShipnodes = b;
	}

	
	public boolean hasPostponedSmartShipnodes()
	{
		return bHasPostponedShipnodes;
	}


	
	private Boolean bAnyNodesConfiguredToNotShipToAnyAddress = null;


	public boolean areAnyNodesConfiguredToNotShipToAnyAddress() {
		if (null == bAnyNodesConfiguredToNotShipToAnyAddress) {
			// Counted once per header with a database query; true when any ship node's flag is
			// something other than Y.
			bAnyNodesConfiguredToNotShipToAnyAddress = YFS_Ship_NodeDBHome.getInstance().countWithWhere(getContext(),
					"WHERE CAN_SHIP_TO_OTHER_ADDRESSES <> 'Y'") > 0;
		}
		return bAnyNodesConfiguredToNotShipToAnyAddress;
	}

	
	private Boolean bAnyNodeConfiguredToNotShipToAllNodes = null;


	public boolean areAnyNodesConfiguredToNotShipToAllNodes() {
		if(null == bAnyNodeConfiguredToNotShipToAllNodes) {
			bAnyNodeConfiguredToNotShipToAllNodes = YFS_Ship_NodeDBHome.getInstance().countWithWhere(getContext(),
					"WHERE CAN_SHIP_TO_ALL_NODES <> 'Y'") > 0;
		}
		return bAnyNodeConfiguredToNotShipToAllNodes;

	}


	public OMPPromiseCache getCache() {
		return this.cache;
	}


	/**
	 * Returns false if no alternate options should be looked for.
	 */
	@Override
	public boolean isLookForMore() {
		// Without the yfs.solver.MaxChoiceFailures property the solver's own decision stands. With
		// it, once a best solution exists and more than getMaxChoiceFailures choices have been
		// made since initialCountOfChoices, the search stops. Example: initial count 200, limit
		// 1000 and 1201 choices made give 1001 new choices, so the search stops.
		String strChoiceFailures = YFSSystem.getProperty("yfs.solver.MaxChoiceFailures");
		if (YFCCommon.isVoid(strChoiceFailures)) {
			return super.isLookForMore();
		} else {
			cat.debug("isLookForMore :: " + getBestSolution() + " " + getManager().getCountOfChoicesMade() + "||"
					+ getInitialCountOfChoices() + "::" + (getManager().getCountOfChoicesMade() - getInitialCountOfChoices()));
			if (getBestSolution() != null
					&& (getManager().getCountOfChoicesMade() - getInitialCountOfChoices()) > getMaxChoiceFailures()) {
				cat.debug("MaxchoiceFailures Reached not looking for more ");
				return false;
			}
			return super.isLookForMore();
		}

	}


	public long getMaxChoiceFailures() {
		// Values up to 1000, the default included, are replaced by the system property when it is
		// set; a larger value from MaxChoiceFailures input or the setter is kept. Example: default
		// 1000 with property 5000 gives 5000; input 2000 stays 2000 whatever the property says.
		if (YFCCommon.isVoid(maxChoiceFailures) || maxChoiceFailures <= 1000) {
			String strChoiceFailures = YFSSystem.getProperty("yfs.solver.MaxChoiceFailures");
			if (!YFCObject.isVoid(strChoiceFailures)) {
				this.maxChoiceFailures = Long.parseLong(strChoiceFailures);
				cat.debug("setting maxchoicefailures to " + this.maxChoiceFailures);
			}
		}
		cat.debug("returning maxchoicefailures " + this.maxChoiceFailures);
		return maxChoiceFailures;
	}


	public void setMaxChoiceFailures(long maxChoiceFailures) {
		this.maxChoiceFailures = maxChoiceFailures;
	}


	public long getInitialCountOfChoices() {
		return initialCountOfChoices;
	}


	public void setInitialCountOfChoices(long initialCountOfChoices) {
		this.initialCountOfChoices = initialCountOfChoices;
	}


	private Boolean bSourcingCorrectionsUEImplemented = null;


	public boolean isSourcingCorrectionsUEImplemented() {
		// The enterprise code is put into the context before the user exit is looked up; the
		// result is then cached for the header.
		if (YFCCommon.isVoid(bSourcingCorrectionsUEImplemented)) {
			YFSContext oEnv = this.getContext();

			// Get enterprise code and set it to the context.
			oEnv.setUEParam("EnterpriseCode", getEnterpriseCode());

			if (null != (OMPGetSourcingCorrectionsUE)oEnv.getUserExit("yfs.ue.getSourcingCorrections.class"))
				// Get the sourcing UE.
				bSourcingCorrectionsUEImplemented = true;
			else
				bSourcingCorrectionsUEImplemented = false;

			if (cat.isDebugEnabled())
				cat.debug("bSourcingCorrectionsUEImplemented=" + bSourcingCorrectionsUEImplemented);
		}
		return bSourcingCorrectionsUEImplemented;
	}


	private List colLinesForSourcingCorrectionsUE = new ArrayList();


	public void setLinesForSourcingCorrectionsUE(List colList) {
		colLinesForSourcingCorrectionsUE = colList;
	}


	public List getLinesForSourcingCorrectionsUE() {
		return colLinesForSourcingCorrectionsUE;
	}


	private String sCostPerUnit = "";


	public boolean isCostPerUnit() {
		// Loaded once from the promise rules as Y or N, then compared case-insensitively.
		if (YFCCommon.isVoid(sCostPerUnit))
			sCostPerUnit = YFSPromiseRuleManager.isCostPerUnitForPromiseHeader(getContext(), getEnterpriseCode()) ? "Y"
					: "N";
		return YFCCommon.equalsIgnoreCase("Y", sCostPerUnit) ? true : false;
	}


	// hours of supply cost factor, negative until loaded from the promise rules
	private double hoursOfSupplyCostFactor = -1;


	public double getHoursOfSupplyCostFactor() {
		// Loaded while negative; a rule value that is itself negative is read again on each call.
		if (YFCDoubleUtils.lessThan(hoursOfSupplyCostFactor, 0)) {
			hoursOfSupplyCostFactor = YFSPromiseRuleManager.getHoursOfSupplyCostFactor(getContext(), getEnterpriseCode());
			if (cat.isDebugEnabled())
				cat.debug("hoursOfSupplyCostFactor=" + hoursOfSupplyCostFactor);
		}
		return hoursOfSupplyCostFactor;
	}


	// shipment delay cost factor, negative until loaded from the promise rules
	private double shipmentDelayCostFactor = -1;


	public double getShipmentDelayCostFactor() {
		if (YFCDoubleUtils.lessThan(shipmentDelayCostFactor, 0)) {
			shipmentDelayCostFactor = YFSPromiseRuleManager.getShpDelayCostFactor(getContext(), getEnterpriseCode());
			if (cat.isDebugEnabled())
				cat.debug("shipmentDelayCostFactor=" + shipmentDelayCostFactor);
		}
		return shipmentDelayCostFactor;
	}


	private YFSPromiseEnterpriseNodeCost enterpriseNodeCost = null;


	/**
	 * @return the enterpriseNodeCost
	 */
	public YFSPromiseEnterpriseNodeCost getPromiseEnterpriseNodeCost() {
		// Created empty on first use unless setPromiseEnterpriseNodeCost supplied one.
		if (YFCCommon.isVoid(enterpriseNodeCost))
			enterpriseNodeCost = new YFSPromiseEnterpriseNodeCost();
		return enterpriseNodeCost;
	}



	public void setPromiseEnterpriseNodeCost(YFSPromiseEnterpriseNodeCost enterpriseNodeCost) {
		this.enterpriseNodeCost = enterpriseNodeCost;
	}


	public void setDoAppointmentBooking(boolean b) {
		bDoAppointmentBooking = b;

	}


	public boolean getDoAppointmentBooking() {
		return bDoAppointmentBooking;
	}


	public boolean isUseItemCostOverridden() {

		// True when the effective item cost flag, possibly set from UseItemCost input, differs
		// from the enterprise rule; for example, rule N with input Y gives true. Cached after the
		// first call.
		if (YFCCommon.isVoid(bItemCostOverridden)) {
			if (isItemCostUsed() != YFSPromiseRuleManager.isItemCostUsedForPromiseHeader(getContext(), getEnterpriseCode())
					) {
				bItemCostOverridden = true;
			} else {
				bItemCostOverridden = false;

			}
			if (cat.isDebugEnabled())
				cat.debug("bItemCostOverridden=" + bItemCostOverridden);
		}
		return bItemCostOverridden;
	}


	public void syncReleventDateForPromiseNode() {
		// Asks every promise node created so far to sort and merge its relevant dates.
		Iterator i = this.promiseNodeMap.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry pair = (Map.Entry) i.next();
			YFSPromiseNode promiseNode = (YFSPromiseNode) pair.getValue();
			promiseNode.sortAndMergeRelevantDates();
		}

	}


	private boolean lookForMoreBeforeShadowSolve;

	private int minCountOfShipmentBeforeShadowSolve;

	private int optionNoCounterBeforeShadowSolve;

	private YFSPromiseSolution bestSolutionBeforeShadowSolve;

	private long initialChoiceCountBeforeShadowSolve;

	private int solutionNoBeforeShadowSolve;


	/**
	 * Saves the search counters, the best solution and the minimum shipment count before a shadow
	 * solve. reset restores them from these fields, so backup must run first.
	 */
	public void backup() {
		// isLookForMore is the override above, so the saved flag already reflects the
		// choice-failure limit.
		lookForMoreBeforeShadowSolve = this.isLookForMore();
		minCountOfShipmentBeforeShadowSolve = getPromiseTreeSelectionHelper().getMinShipments();
		optionNoCounterBeforeShadowSolve = this.getOptionNoCounter();
		bestSolutionBeforeShadowSolve = this.bestSolution;
		initialChoiceCountBeforeShadowSolve = this.getInitialCountOfChoices();
		solutionNoBeforeShadowSolve = this.getSolutionNo();
	}


	/**
	 * Undoes a shadow solve: restores the saved state, drops the manager, resets node-bearing
	 * choices of non-summary lines with an id and of supporting lines, clears their
	 * when-constraints, trims the solution list, and clears shipments and capacity consumptions.
	 */
	public void reset() {
		this.setLookForMore(lookForMoreBeforeShadowSolve);
		this.setManager(null);
		getPromiseTreeSelectionHelper().setMinShipments(minCountOfShipmentBeforeShadowSolve);
		this.setInitialCountOfChoices(initialChoiceCountBeforeShadowSolve);

		Iterator i = getColPromiseLine().iterator();
		while (i.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();

			if (!oPromiseLine.isSummaryLine() && !YFCCommon.isVoid(oPromiseLine.getLineId()))

			{
				if (oPromiseLine.isMerchandiseLine()) {
					if (oPromiseLine.possibleIterator() != null) {
						Iterator itr = oPromiseLine.possibleIterator();
						while (itr.hasNext()) {
							YFSPromiseProdLineChoice prodChoice = (YFSPromiseProdLineChoice) itr.next();
							if (!YFCCommon.isVoid(prodChoice.getNodeKey()))
								prodChoice.reset();
						}
					}
					// Merchandise lines also have their sourcing audit entries undone.
					YFSSourcingAuditCacheManagerFactory.getCacheManager().undoSourcingAuditOfAssignments(oPromiseLine);
				} else { // Service Line
					if (oPromiseLine.possibleIterator() != null) {
						Iterator itr = oPromiseLine.possibleIterator();
						while (itr.hasNext()) {
							YFSPromiseSrvcLineChoice srvcLineChoice = (YFSPromiseSrvcLineChoice) itr.next();
							if (!YFCCommon.isVoid(srvcLineChoice.getNodeKey()))
								srvcLineChoice.reset();
						}
					}
				}

				// The when-value and when-domain constraint lists are emptied, so the next solve
				// starts without them.
				Collection x = ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
				if (x != null)
					x.clear();
				x = ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
				if (x != null)
					x.clear();
			}
		}

		i = getColSupportingPromiseLines().iterator();
		while (i.hasNext()) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
			if (oPromiseLine.possibleIterator() != null) {
				Iterator itr = oPromiseLine.possibleIterator();
				while (itr.hasNext()) {
					YFSPromiseProdLineChoice supportChoice = (YFSPromiseProdLineChoice) itr.next();
					if (!YFCCommon.isVoid(supportChoice.getNodeKey()))
						supportChoice.reset();
				}
			}
			// Supporting lines have their when-constraint lists emptied the same way as the main
			// lines.
			Collection x = ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
			if (x != null)
				x.clear();
			x = ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
			if (x != null)
				x.clear();
		}

		this.setOptionNoCounter(optionNoCounterBeforeShadowSolve);
		this.setSolutionNo(solutionNoBeforeShadowSolve);
		bestSolution = bestSolutionBeforeShadowSolve;

		// Solutions added after backup are removed by position. Example: optionNoCounter restored
		// to 2 with five solutions listed keeps the first two and drops three.
		if (solutionList.size() > optionNoCounter) {
			int count = 0;
			Iterator i2 = solutionList.iterator();
			while (i2.hasNext()) {
				YFSPromiseSolution soln = (YFSPromiseSolution) i2.next();
				count++;

				if (count > optionNoCounter) {
					i2.remove();
				}
			}
		}

		// Shipments and capacity consumptions built during the shadow solve are discarded, and the
		// solver's variables to solve are initialized again.
		this.clearPromiseShipments();
		this.initializeVariablesToSolve();
		this.getColInventoryCapacityConsumption().clear();
	}
}
