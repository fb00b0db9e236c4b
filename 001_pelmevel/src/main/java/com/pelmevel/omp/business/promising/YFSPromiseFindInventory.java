/*
 * Turns a promise request document into a header object for an inventory lookup and returns the
 * header's result as XML. findInventory calls loadPromiseHeader, which validates the root and its
 * lines and reads the XML into the header. It then links bundle components to their parents and
 * calls buildPromiseGraphAndConstraints. That call adds order- and line-level constraints, builds
 * a graph with one node per line and edges from service associations, sequencing constraints and
 * bundles, rejects cycles, and derives constraints from the edges. The header object carries the
 * shared state (lines, associations, graph, constraints) from step to step. The graph steps depend
 * on their order: nodes must exist and associations must be cross-posted before quantities and
 * edges are computed.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.ycm.YCMCapacityCalcInputStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods; the one static field is the logger, so calls share no mutable state
 * apart from the objects passed in.
 */
public class YFSPromiseFindInventory implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn {
	/**
	 * Used for the begin/end timers in each method; every endTimer sits in a finally so the timer
	 * closes even when validation throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseFindInventory.class);

	/**
	 * Runs findInventory on a fixed local XML file with a new context, then rolls the context back
	 * so nothing the call wrote is kept; the result is only logged at debug level.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("sas", "sdsd");

		File x = new File("c:/TestData/findInventory.xml");

		FileReader xml = new FileReader(x);

		YFCDocument doc = YFCDocument.parse(xml);

		YFCDocument outDoc = findInventory(oEnv, doc);
		oEnv.rollback();
		System.out.println("rollback");
		if (cat.isDebugEnabled()) {
			cat.debug(outDoc.getString());
		}

	}


	/**
	 * Reads the input document into a PromiseHeader and builds its graph
	 * and constraints.
	 */
	public static YFSPromiseHeaderFI loadPromiseHeader(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {
		
	    cat.beginTimer("loadPromiseHeader");
	    try {
  		  if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("INPUT DOCUMENT IS:" + inDoc.toString());
  		  }

	      YFCElement root = inDoc.getDocumentElement();
	      YFSPromiseHeaderFI promiseHeader = new YFSPromiseHeaderFI();

	      promiseHeader.setContext(oEnv);
	      // findInventory later uses this name to fetch the output template, so it must match the
	      // API name the template is registered under.
	      promiseHeader.setCallingApi("findInventory");
	      
	      // Runs before readXML, so a request without an OrganizationCode fails before any line is
	      // parsed.
	      validateMandatoryAttrInRoot(root);
	      promiseHeader.readXML(root);
	      
        // Reads the raw root element rather than the header, so it checks the attributes exactly
        // as sent.
        validateRequiredQty(oEnv, root);

	      // Must come before buildPromiseGraphAndConstraints so the graph and constraints are
	      // built from lines whose parent flags and scaled open quantities are already set.
	      updateBundleParentsWithChildren(promiseHeader);
		
	      // true also creates the order- and line-level product constraints before the graph.
	      buildPromiseGraphAndConstraints(oEnv, promiseHeader, true);

	      return promiseHeader;
	      
	    } finally {
	      cat.endTimer("loadPromiseHeader");
	    }
	}


  /**
   * Walks the product lines once; the shared list of analyzed ids lets a line reached both
   * directly and through a child's recursion be processed only once.
   */
  protected static void updateBundleParentsWithChildren(YFSPromiseHeaderFI promiseHeader) {

    Collection oLines = promiseHeader.getColPromiseProdLine();
    // Ids of the lines already linked to their bundle parent
    Collection<String> oLineIdsAlreadyAnalyzed = new ArrayList<String>();
    
    // A null or empty product line collection leaves the header unchanged.
    if (oLines == null || oLines.size() <= 0)
      return;
    
    Iterator itr = oLines.iterator();
    while(itr.hasNext()) {
      YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) itr.next();
      updateBundleParentForSingleComponentLine(promiseHeader, oLine, oLineIdsAlreadyAnalyzed);
    }
    
  }
  
  /**
   * Skips static bundle components, lines with no parent id and lines already handled; otherwise
   * marks the parent as a summary bundle parent, records the child under it and scales the child's
   * open quantity by the parent's.
   */
  private static void updateBundleParentForSingleComponentLine(YFSPromiseHeaderFI promiseHeader, 
                                                        YFSPromiseLineImpl oLine, Collection<String> colLineIdsAnalyzed) {
    
    // If the line is a static bundle component it is dealt with differently.
    // If the line has already been analyzed, no need to analyze it again.
    if (oLine.isStaticBundleComponent() || 
        YFCCommon.isVoid(oLine.getBundleParentLineId()) ||
        colLineIdsAnalyzed.contains(oLine.getLineId()))
      return;
      
    // The parent id is expected to name a line in the header, because the result is dereferenced
    // without a check.
    YFSPromiseLineImpl oParentLine = (YFSPromiseLineImpl)
                                        promiseHeader.getPromiseLineWithLineId(oLine.getBundleParentLineId());
    
    // recursive call in case of more than 1 level of bundle
    if (oParentLine.isBundleComponent())
      updateBundleParentForSingleComponentLine(promiseHeader, oParentLine, colLineIdsAnalyzed);
    
    oParentLine.setIsBundleParent(true);
    oParentLine.setSummaryLine(true);
    // set YFSPromiseAssignmentGeneratorBundleParent as the assignment generator
    oParentLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
    
    // A deliver-together bundle parent is kept off the selection stack.
    if (oParentLine.isDeliverTogetherBundle())
      oParentLine.setRequiresAdditionToSelectionStack(false);
    
    if (oParentLine.getSummaryLineChildren() == null)
      oParentLine.setSummaryLineChildren(new ArrayList<>());
    
    // The contains check keeps each child at most once in the parent's list.
    if (!oParentLine.getSummaryLineChildren().contains(oLine))
      oParentLine.getSummaryLineChildren().add(oLine);
    
    // Overwrites the line's own open quantity: kit qty 2 under a parent open qty 5 gives 10.
    oLine.setLineOpenQty(oLine.getKitQty() * oParentLine.getLineOpenQty());
    
    // Add the current line to the list of analyzed lines.
    colLineIdsAnalyzed.add(oLine.getLineId());
  }

	/**
	 * Loads and validates the header, fills defaults, asks the promise engine for nodes and
	 * serializes the header with the calling API's template.
	 */
	public static YFCDocument findInventory(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {

	    cat.beginTimer("findInventory");
	    try {
	      YFSPromiseHeaderFI promiseHeader = loadPromiseHeader(oEnv, inDoc);
        // A request without a demand type is treated as OPEN_ORDER.
        if (YFCCommon.isVoid(promiseHeader.getDemandType()))
	      	promiseHeader.setDemandType("OPEN_ORDER");
        // Read-only mode is set before the engine runs so the lookup applies to that run.
        promiseHeader.setReadOnlyMode(true);
	      YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
	      // The template may be absent; getXML is then given a null template element.
	      YFCDocument templateDoc = YCPTemplateManager.getInstance()
                                      .getAPITemplate(oEnv, promiseHeader.getCallingApi(), null, null);
	      YFCElement templateElem = null;
	      if (templateDoc != null)
	        templateElem = templateDoc.getDocumentElement();
	      YFCDocument outDoc = YFCDocument.createDocument();
	      outDoc.setLocale(oEnv.getYFCLocale());
	      YFCElement element = promiseHeader.getXML(outDoc, templateElem);
	      outDoc.appendChild(element);
	      return outDoc;
	    } finally {
	      cat.endTimer("findInventory");
	    }
	}
	
  /**
   * Only the OrganizationCode attribute is required here; a void value throws.
   */
  protected static void validateMandatoryAttrInRoot(YFCElement root) {

    if (YFCCommon.isVoid(root.getAttribute("OrganizationCode"))) {
      throw new YFCException("YFS10513");
    }
  }
	
  /**
   * Product lines without a BundleParentLineId need a RequiredQty above zero, because component
   * quantities are derived from the parent later. When ShipTogetherInRatio is set, every product
   * line, components included, needs a KitQty above zero. Service lines are checked only when
   * ComputeServiceQty is not Y.
   */
  private static void validateRequiredQty(YFSContext oEnv, YFCElement root) {
    cat.beginTimer("validateRequiredQty");
    try {

      YFCElement ePromiseLineList = root.getChildElement("PromiseLines");

      boolean shipInRatio = root.getBooleanAttribute("ShipTogetherInRatio");
      if (ePromiseLineList != null) {
        Iterator i = ePromiseLineList.getChildren();
        while (i.hasNext()) {
          YFCElement ePromiseLineElement = (YFCElement) i.next();
          if (ePromiseLineElement != null) {
            // A missing RequiredQty or a value such as 0 or -1 throws; 0.5 passes.
            if (YFCCommon.isVoid(ePromiseLineElement.getAttribute("BundleParentLineId")))
              if (!ePromiseLineElement.hasAttribute("RequiredQty") ||
                   (ePromiseLineElement.hasAttribute("RequiredQty") &&
                    YFCDoubleUtils.lessThanEqualTo(ePromiseLineElement
                                                   .getDoubleAttribute("RequiredQty"), 0.0))) {
      			  YFCException ex = new YFCException("OMP10092"); 
      			  ex.setAttribute("RequiredQty", String.valueOf(ePromiseLineElement
		                                   .getDoubleAttribute("RequiredQty")));
      			  throw ex;			
              }
            // Not limited to top-level lines, so bundle components need a positive KitQty too when
            // shipping in ratio.
            if (shipInRatio)
              if (!ePromiseLineElement.hasAttribute("KitQty") ||
                  YFCDoubleUtils.lessThanEqualTo(ePromiseLineElement.getDoubleAttribute("KitQty"), 0.0)) {
                YFCException ex = new YFCException("OMP75_10001"); 
    			ex.setAttribute("LineId", ePromiseLineElement.getAttribute("LineId") );
    			ex.setAttribute("KitQty", String.valueOf(ePromiseLineElement
		                                   .getDoubleAttribute("KitQty")));
    			ex.setAttribute("ShipTogetherInRatio", root.getAttribute("ShipTogetherInRatio"));
      			throw ex;
              }
            
          }
        }
      }

      YFCElement ePromiseServiceLineList = root.getChildElement("PromiseServiceLines");

      if (ePromiseServiceLineList != null) {
        Iterator i = ePromiseServiceLineList.getChildren();
        while (i.hasNext()) {
          YFCElement ePromiseServiceLineElement = (YFCElement) i.next();
          // A service line passes if either RequiredQty or RequiredCapacity is above zero; e.g.
          // RequiredQty 0 with RequiredCapacity 5 passes.
          if (ePromiseServiceLineElement != null &&
              !YFCCommon.equals(ePromiseServiceLineElement.getAttribute("ComputeServiceQty"), "Y"))  	  
          	if ((ePromiseServiceLineElement.hasAttribute("RequiredQty") &&
    				!YFCDoubleUtils.lessThanEqualTo(ePromiseServiceLineElement.getDoubleAttribute("RequiredQty"), 0.0)) ||
	                (ePromiseServiceLineElement.hasAttribute("RequiredCapacity") &&
						!YFCDoubleUtils.lessThanEqualTo(ePromiseServiceLineElement.getDoubleAttribute("RequiredCapacity"), 0.0))) {
              
              YFCElement eAddnlCapLimitsList = ePromiseServiceLineElement.getChildElement("AdditionalCapacityLimitList");
              if (eAddnlCapLimitsList != null) {
                if (YFCLogUtil.isVerboseEnabled()) {
                  cat.verbose("AdditionalCapacityLimits exist. Validating RequiredCapacity...");
                }
                Iterator j = eAddnlCapLimitsList.getChildren();
                while (j.hasNext()) {
                  YFCElement eAddnlCapLimitElem = (YFCElement) j.next();
                  // Only limits that carry RequiredCapacity are checked; a limit without the
                  // attribute passes, one with 0 throws.
                  if (eAddnlCapLimitElem != null &&
                      eAddnlCapLimitElem.hasAttribute("RequiredCapacity") &&
                      YFCDoubleUtils.lessThanEqualTo(eAddnlCapLimitElem.getDoubleAttribute("RequiredCapacity"), 0.0)) {
		                  YFCException ex = new YFCException("OMP10092"); 
		      			  ex.setAttribute("RequiredCapacity", String.valueOf(eAddnlCapLimitElem
		                                   .getDoubleAttribute("RequiredCapacity")));			                                                
		      			  throw ex;
                  	}
                }
              }
         	}
          
          else {
              // This else binds to the inner if, so it fires only for service lines without
              // ComputeServiceQty=Y that have neither a positive quantity nor a positive capacity;
              // both values are attached to the error.
              YFCException ex = new YFCException("OMP10092"); 
      			  ex.setAttribute("RequiredQty", String.valueOf(ePromiseServiceLineElement
		                                   .getDoubleAttribute("RequiredQty")));
      			  ex.setAttribute("RequiredCapacity", String.valueOf(ePromiseServiceLineElement
              			   .getDoubleAttribute("RequiredCapacity")));			                                                
      			  throw ex;
          }
        }
      }

    } finally {
      cat.endTimer("validateRequiredQty");
    }
  }

	/**
	 * Sets the capacity UOM and the open quantity of each service line.
	 */
	private static void populateServiceQty(YFSContext oEnv, YCPGraph graph,
			YFSPromiseHeaderFI promiseHeader) throws YFCException {
		cat.beginTimer("populateServiceQty");
		try {
			// Every service line must resolve to a catalog item for the enterprise, item id,
			// product class and UOM, or the whole call fails.
			Iterator i = promiseHeader.getColPromiseSrvcLine().iterator();
			while (i.hasNext()) {
				YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
				YCMItemFactory oItemMgr = YCMFactory.getInstance()
						.getItemFactory();

	      YFS_Item oItem = oItemMgr.getItemDetails(oEnv,
                                  promiseHeader.getEnterpriseCode(), 
                                  promiseLine.getItem_Id(),
                                  promiseLine.getProduct_Class(),
                                  promiseLine.getUom());
				if (oItem == null) {
					// Throw an exception for Invalid Item
		      YFCException ex = new YFCException("YFS10437"); 
          ex.setAttribute("ItemID", promiseLine.getItem_Id());
          ex.setAttribute("UnitOfMeasure", promiseLine.getUom());
          ex.setAttribute("ItemGroupCode", promiseLine.getItemGroupCode());
		      throw ex;
				} else {
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("#####ItemID||ItemGroupCode are:"
								+ oItem.getItem_Id() + "||"
								+ oItem.getItem_Group_Code());
					}
				}

				// The item's capacity UOM becomes the line's main UOM and is the key skipped in
				// the additional capacity loop below.
				promiseLine.setCapacityUOM(oItem.getCapacity_UOM());

				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("#####CapacityUom of the promiseLine:"
							+ oItem.getCapacity_UOM());
				}

			      // Relies on crossPostAssocAndLine having set the product and service lines on
			      // each association; associations not flagged to populate from the product master
			      // are left unchanged.
			      Iterator j = promiseLine.getServiceAssocList().iterator();
			      while (j.hasNext()) {
			        YFSPromiseSrvcAssocFI serviceAssoc = (YFSPromiseSrvcAssocFI) j.next();
			        if (!serviceAssoc.isPopulateFromProdMaster())
			 	    	continue;
			        if (!populateAssocFromProdMaster(oEnv, promiseHeader, serviceAssoc)) {
			        	throw new YFCException("Product to service association data not found for Product:" + serviceAssoc.getProductLine().getItem_Id()
								+ " And Service Item: " + serviceAssoc.getServiceLine().getItem_Id());
			        }
			      }
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("promiseLine.isComputeServiceQty() is : "
							+ promiseLine.isComputeServiceQty());
				}

				if (YFCLogUtil.isVerboseEnabled()) {
					cat
							.verbose("promiseLine's elem is : "
									+ promiseLine.getElementLine());
				}

				// Needs the line's graph node, which createGraph adds before calling this method;
				// a missing customer means an empty answer set list.
				if (promiseLine.isComputeServiceQty()) {
					cat.verbose("#####ComputeServiceQuantity=Y."
							+ " Proceeding with capacity calculation...");
					// Calculate the required capacity of this service line
					YFSPromiseGraphNodeImpl node = (YFSPromiseGraphNodeImpl) graph
							.getNode(promiseLine.getLineId());
					List serviceLines = new ArrayList();
					YCMCapacityCalcInputStruct struct = new YCMCapacityCalcInputStruct();
					serviceLines.add(node);
					struct.setServiceLines(serviceLines);
					struct.setSEnterpriseCode(promiseHeader.getEnterpriseCode());

					YFS_Customer oCustomer = promiseHeader.getCustomer();

					List colAnswerSet = null;

					if (oCustomer != null) {
						colAnswerSet = oCustomer.getAnswerSetList();
					} else {
						colAnswerSet = new ArrayList();
					}

					struct.setAnswerSets(colAnswerSet);

					YCMFactory.getInstance().getCapacityCalculatorManager()
							.getRequiredCapacity(oEnv, struct);

					double quantity = struct.getCalculatedCapacity();

					// The calculated capacity becomes the main open quantity, in the line's
					// capacity UOM.
					promiseLine.setLineOpenQty(quantity);

	        if (cat.isDebugEnabled()) {
	    		  cat.debug("#####SetLineOpenQty: Capacity||UOM are:"
						+ quantity + "||" + promiseLine.getCapacityUOM());
	        }

					Map mCapacityMap = struct.getRequiredCapacities();

					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose("#####Capacity Map has:"
								+ mCapacityMap.toString());
					}

					// Add the additional capacities also to promiseLine.
					if (mCapacityMap != null) {
						Iterator iter = mCapacityMap.keySet().iterator();
						while (iter.hasNext()) {
							String sCapUom = (String) iter.next();
							cat.verbose("#####CapUom in the map is:" + sCapUom);

							// The main UOM is skipped so its value set above is not written twice.
							if (YFCObject.equals(sCapUom, promiseLine
									.getCapacityUOM())) {
								continue;
							}

							double dCapacity = ((Double) mCapacityMap
									.get(sCapUom)).doubleValue();

							cat.debug("#####SetLineOpenQty: Capacity||UOM are:"
									+ dCapacity + "||" + sCapUom);

							// Every other UOM in the map is stored as an additional open quantity
							// for that UOM.
							promiseLine.setLineOpenQty(dCapacity, sCapUom);
						}
					}
				} else {
					// Use the requested capacity, if any, as the line open
					// quantity
					cat.verbose("#####ComputeServiceQuantity=N.");
					// A requested capacity of exactly 0.0 leaves the open quantity as read from
					// the input.
					if (!YFCDoubleUtils.equals(promiseLine
							.getRequestedCapacity(), 0.0))
						promiseLine
								.setLineOpenQty(promiseLine.getRequestedCapacity());
				}
			}

		} finally {
			cat.endTimer("populateServiceQty");
		}
	}

	/**
	 * Looks up the product item and scans its service associations for the first one whose service
	 * item id and UOM match the association's service line. It copies that association's time
	 * offset and returns true; it returns false if none match. An unknown product item throws
	 * instead of returning false.
	 */
	private static boolean populateAssocFromProdMaster(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcAssocFI serviceAssoc) {
    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

    YFS_Item oItem = oItemMgr.getItemDetails(oEnv,
            									oPromiseHeader.getEnterpriseCode(), 
            									serviceAssoc.getProductLine().getItem_Id(),
            									serviceAssoc.getProductLine().getProduct_Class(),
            									serviceAssoc.getProductLine().getUom());
    if (oItem == null) {
    	// Throw an exception for Invalid Item
    	YFCException ex = new YFCException("YFS10437"); 
    	ex.setAttribute("ItemID", serviceAssoc.getProductLine().getItem_Id());
    	ex.setAttribute("UnitOfMeasure", serviceAssoc.getProductLine().getUom());
    	ex.setAttribute("UnitOfMeasure", serviceAssoc.getProductLine().getUom());
    	throw ex;
    }

    List oItemServiceAssocList = oItem.getItem_Service_AssocList();
    boolean isAssociationValid = false;
    for (Iterator i =  oItemServiceAssocList.iterator(); i.hasNext(); ) {
    	YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc)i.next();
       	if (YFCUtils.equals(oItemServiceAssoc.getService_Item_Id(), serviceAssoc.getServiceLine().getItem_Id()) &&
               	YFCUtils.equals(oItemServiceAssoc.getService_UOM(), serviceAssoc.getServiceLine().getUom())) {
           	// For service lines in item group DS the association keeps its existing time offset,
           	// although the match still counts as valid.
           	if (!serviceAssoc.getServiceLine().getItemGroupCode().equals("DS")) {
		        serviceAssoc.setTimeOffsetHours(oItemServiceAssoc.getService_Time_Offset());
           	}
        	isAssociationValid = true;
		  // The first match wins; later duplicates are ignored.
		  break;
		}
	}
    return isAssociationValid;
	}

	/**
	 * Builds a node for every line, cross-posts associations, fills service quantities, then adds
	 * association, sequencing and bundle edges, in that order.
	 */
	private static YCPGraph createGraph(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader) throws YFCException {
		cat.beginTimer("createGraph");
		try {
			Collection promiseLines = promiseHeader.getColPromiseLine();
			YCPGraph graph = new YCPGraph();
			YFSPromiseGraphNodeImpl node = null;
			Iterator i = promiseLines.iterator();

			while (i.hasNext()) {
				YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl) i.next();
				// Nodes are keyed by line id, which is how associations, sequencing constraints
				// and bundle links find them later; the line also keeps a reference to its node.
				node = new YFSPromiseGraphNodeImpl(promiseLine.getLineId(),
						promiseLine);
				promiseLine.setGraphNode(node);
				graph.addNode(node);
			}

			// Now link the graph
			crossPostAssocAndLine(oEnv, graph, promiseHeader);

			// Add all the additional properties of a line required for the
			// creation of edges.
			populateServiceQty(oEnv, graph, promiseHeader);

			// Runs after populateServiceQty, so time offsets copied from the product master are in
			// place before edge distances are taken from them.
			createEdgesFromServiceAssoc(oEnv, graph, promiseHeader);

			createEdgesFromSequencing(oEnv, graph, promiseHeader);

			createEdgesForBundle(oEnv, graph, promiseHeader);

			// Runs last, once all edges exist.
			YFSPromiseUtil.setDataForLinesBeingDelivered(oEnv, promiseHeader,
					graph);

			return graph;
		} finally {
			cat.endTimer("createGraph");
		}
	}

	/**
	 * Creates product constraints first (when asked), then builds and stores the graph, rejects
	 * cycles, and only then turns edges into constraints, so constraints are never derived from a
	 * cyclic graph.
	 */
	public static void buildPromiseGraphAndConstraints(YFSContext oEnv,
			YFSPromiseHeaderFI promiseHeader, boolean bCrtProdConstraints)
			throws YFCException {
		cat.beginTimer("buildPromiseGraphAndConstraints");
		try {
			if (bCrtProdConstraints) {
				createProductConstraints(oEnv, promiseHeader);
			}

			YCPGraph graph = createGraph(oEnv, promiseHeader);
			// The graph is stored on the header before the cycle check, so it is set even when the
			// check throws.
			promiseHeader.setGraph(graph);

			if (cat.isDebugEnabled()) {
				cat.debug(graph.toString());
			}

			// For example, a sequencing edge A to B together with another from B to A causes this
			// exception.
			if (graph.isCircularDependency()) {
				throw new YFCException(
						"Circular dependency caused. throwing error");
			}

			YFSPromiseUtil.createConstraintsFromGraphEdge(oEnv, promiseHeader,
					graph);

		} finally {
			cat.endTimer("buildPromiseGraphAndConstraints");
		}
	}

	/**
	 * Resolves each association's line ids to nodes, throws if either is missing, and then gives
	 * the association and both of its lines references to each other; the same association object
	 * is added to both lines.
	 */
	private static void crossPostAssocAndLine(YFSContext oEnv, YCPGraph graph,
			YFSPromiseHeaderFI promiseHeader) {
		// for each ServiceAssoc, update the service line and product line
		Iterator i = promiseHeader.getColSrvcAssoc().iterator();
		while (i.hasNext()) {
			YFSPromiseSrvcAssocFI serviceAssoc = (YFSPromiseSrvcAssocFI) i
					.next();
			YFSPromiseGraphNode serviceLineNode = (YFSPromiseGraphNode) graph
					.getNode(serviceAssoc.getServiceLineId());
			YFSPromiseGraphNode productLineNode = (YFSPromiseGraphNode) graph
					.getNode(serviceAssoc.getProductLineId());

			if (productLineNode == null || serviceLineNode == null) {
				throw new YFCException(
						"Product or service line cannot be identified"
								+ " in the input. " + "Product line id: "
								+ serviceAssoc.getProductLineId()
								+ " Service line id: "
								+ serviceAssoc.getServiceLineId());
			}

			serviceAssoc.setServiceLine((YFSPromiseSrvcLine) serviceLineNode
					.getPromiseLine());
			serviceAssoc.setProductLine((YFSPromiseProdLine) productLineNode
					.getPromiseLine());

			((YFSPromiseLineImpl) serviceLineNode.getPromiseLine())
					.addServiceAssociation(serviceAssoc);
			((YFSPromiseLineImpl) productLineNode.getPromiseLine())
					.addServiceAssociation(serviceAssoc);
		}
	}

	/**
	 * Adds an edge between the product and service line of each service
	 * association.
	 */
	private static void createEdgesFromServiceAssoc(YFSContext oEnv,
			YCPGraph graph, YFSPromiseHeaderFI promiseHeader)
			throws YFCException {
		// Repeats the node lookup and its check, so an association whose lines are missing fails
		// here too.
		Iterator i = promiseHeader.getColSrvcAssoc().iterator();
		while (i.hasNext()) {
			YFSPromiseSrvcAssocFI serviceAssoc = (YFSPromiseSrvcAssocFI) i
					.next();
			YCPGraphNode serviceLineNode = graph.getNode(serviceAssoc
					.getServiceLineId());
			YCPGraphNode productLineNode = graph.getNode(serviceAssoc
					.getProductLineId());

			if (productLineNode == null || serviceLineNode == null) {
				throw new YFCException(
						"Product or service line cannot be identified in the input. Product line id: "
								+ serviceAssoc.getProductLineId()
								+ " Service line id: "
								+ serviceAssoc.getServiceLineId());
			}

			// The association key becomes the edge key, so each association yields exactly one
			// edge.
			YCPGraphEdge edge = new YCPGraphEdge(serviceAssoc.getKey());

			if (((YFSPromiseLineImpl) ((YFSPromiseGraphNode) serviceLineNode)
					.getPromiseLine()).isDeliveryServiceLine()) {
				// If the service line is a delivery service line then the edge
				// needs to be bidirectional.
				edge.setBidirectional(true);
				edge.setParentNode(serviceLineNode);
				edge.setChildNode(productLineNode);
				// Delivery service lines and installer-delivered products both get a bidirectional
				// type 2 edge from service to product, with no distance set.
				edge.setEdgeType(2);

			} else if (serviceAssoc.isProductDeliveredByInstaller()) {

				edge.setBidirectional(true);
				edge.setParentNode(serviceLineNode);
				edge.setChildNode(productLineNode);
				edge.setEdgeType(2);
			} else {
				// Offset -4 makes the service the parent of the product with distance 4; offset 6,
				// or 0, makes the product the parent with distance 6, or 0.
				if (serviceAssoc.getTimeOffsetHours() < 0) {
					// If the service succeeds the product line
					edge.setParentNode(serviceLineNode);
					edge.setChildNode(productLineNode);
					edge.setDistance(-1 * serviceAssoc.getTimeOffsetHours());
					edge.setEdgeType(3);
				} else {
					edge.setParentNode(productLineNode);
					edge.setChildNode(serviceLineNode);
					edge.setDistance(serviceAssoc.getTimeOffsetHours());
					edge.setEdgeType(3);
				}
			}

			graph.addEdge(edge);
		}
	}


	/**
	 * Iterates every line, including static bundle components, and links each line that has a
	 * parent id to the parent's node with a type 5 edge whose key is the parent id followed by the
	 * line id, e.g. 10 and 11 give 1011.
	 */
	private static void createEdgesForBundle(YFSContext oEnv, YCPGraph graph, YFSPromiseHeaderFI promiseHeader)
			throws YFCException {
		Iterator itr = promiseHeader.getColPromiseLine().iterator();
		while(itr.hasNext()) {
			YFSPromiseLineImpl promiseLine = (YFSPromiseLineImpl)itr.next();
			// Skip the line if it has no bundle parent
			if (YFCCommon.isVoid(promiseLine.getBundleParentLineId()))
				continue;

			YFSPromiseGraphNodeImpl oNode = (YFSPromiseGraphNodeImpl) graph.getNode(promiseLine.getLineId());
			YFSPromiseGraphNodeImpl oParentNode = (YFSPromiseGraphNodeImpl) graph.getNode(promiseLine.getBundleParentLineId());
			
			YCPGraphEdge edge = graph.createEdge(oParentNode, oNode, 0.0, false, 
											promiseLine.getBundleParentLineId() + promiseLine.getLineId());
			edge.setEdgeType(5);
		}
	}

	/**
	 * Adds an edge for each sequencing constraint.
	 */
	private static void createEdgesFromSequencing(YFSContext oEnv,
			YCPGraph graph, YFSPromiseHeaderFI promiseHeader)
			throws YFCException {
		// Edges from sequencing constraints get the constraint key and its offset as distance, and
		// no edge type is set on them; both line ids are expected to be graph nodes.
		Iterator i = promiseHeader.getColSeqConstraints().iterator();
		while (i.hasNext()) {
			YFSPromiseSeqConstraintFI seqConstraint = (YFSPromiseSeqConstraintFI) i
					.next();

			YCPGraphEdge edge = new YCPGraphEdge(seqConstraint.getKey());
			edge.setParentNode(graph.getNode(seqConstraint.getParentLineId()));
			edge.setChildNode(graph.getNode(seqConstraint.getChildLineId()));
			edge.setDistance(seqConstraint.getTimeOffsetHours());

			graph.addEdge(edge);
		}
	}

	/**
	 * Adds one order-level all-or-none constraint over all product lines when shipping from a
	 * single node or shipping complete, with a flag for each. Adds a ship-together constraint when
	 * not shipping from a single node and either a dependency shipping rule or in-ratio shipping
	 * is set. Line-level constraints are always added last.
	 */
	private static void createProductConstraints(YFSContext oEnv,
			YFSPromiseHeaderFI oPromiseHeader) {
		if (oPromiseHeader.isShipSingleNode()
				|| oPromiseHeader.isShipOrderComplete()) {
			YFSPromiseAllOrNoneConstraint oConstraint = new YFSPromiseAllOrNoneConstraint();
			if (oPromiseHeader.isShipSingleNode())
				oConstraint.setSingleNodeDate(true);
			if (oPromiseHeader.isShipOrderComplete())
				oConstraint.setShipComplete(true);
			oPromiseHeader.addConstraint(oConstraint);
			oConstraint.addVariable(oPromiseHeader.getColPromiseProdLine());
		}

		// Shipping from a single node adds no ship-together constraint.
		if (oPromiseHeader.isShipSingleNode()) {

		} else {
			// The order may be shipped from more than one location
			// Create and add Ship Together Constraint (null for default,
			// inRatio)
			if (!YFCUtils.isVoid(oPromiseHeader.getDependencyShippingRule()) || 
					oPromiseHeader.isShipTogetherInRatio()) {
				YFSPromiseShipTogetherConstraint oConstraint = new YFSPromiseShipTogetherConstraint();
				if (oPromiseHeader.isShipTogetherInRatio())
					oConstraint.setInRatio(true);
				oConstraint.addVariable(oPromiseHeader.getColPromiseProdLine());
				oPromiseHeader.addConstraint(oConstraint);
			}
		}

		// Handle the ShipComplete & ShipSingleNode constraints at the
		// line level,
		createLineConstraints(oEnv, oPromiseHeader);
	}

	/**
	 * Adds the line level ShipComplete and ShipSingleNode constraints.
	 */
	private static void createLineConstraints(YFSContext oEnv,
			YFSPromiseHeaderFI oPromiseHeader) {
		// Each product line gets its own all-or-none constraint, but the flags come from the
		// header, so every line gets the same kind. A flag is added only if the order level does
		// not already cover it; e.g. line ship complete Y with order ship complete N adds a
		// ship-complete constraint to each line.
		Iterator i = oPromiseHeader.getColPromiseProdLine().iterator();
		while (i.hasNext()) {
			YFSPromiseLineImpl oPromiseLine = (YFSPromiseLineImpl) i
					.next();

			// When both order-level flags are set, every line is skipped.
			if (oPromiseHeader.isShipSingleNode()
					&& oPromiseHeader.isShipOrderComplete())
				; // If both order level constraints are present, no line
			// level constraints are created.
			else {
				YFSPromiseAllOrNoneConstraint oConstraint = null;
				if (oPromiseHeader.isLineShipSingleNode()
						&& !oPromiseHeader.isShipSingleNode()) {
					oConstraint = new YFSPromiseAllOrNoneConstraint();
					oConstraint.setSingleNodeDate(true);
				}

				if (oPromiseHeader.isLineShipComplete()
						&& !oPromiseHeader.isShipOrderComplete()) {
					if (oConstraint == null)
						oConstraint = new YFSPromiseAllOrNoneConstraint();
					oConstraint.setShipComplete(true);
				}

				// No constraint is added for a line when neither line-level flag applies.
				if (oConstraint != null) {
					oPromiseHeader.addConstraint(oConstraint);
					oConstraint.addVariable(oPromiseLine);
				}
			}
		}
	}
}
