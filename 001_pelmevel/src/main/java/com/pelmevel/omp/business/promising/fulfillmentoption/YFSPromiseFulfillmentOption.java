/*
 * Answers a request for fulfillment options per promise line by validating the input root, reading
 * it into a read-only fulfillment-option promise header, and running the promising engine once for
 * each evaluate option. For each option, the original lines it applies to are copied into new
 * promise lines that carry the option's overrides. DEL lines also get an aggregate delivery
 * service line as their sourcing proxy. After each engine run, the best solution's choices are
 * saved on the matching original lines' options, and the header's working line lists, best
 * solution, bundle links and supply quantities are cleared. The header's output template then
 * renders the accumulated results.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Promising call that evaluates, for each promise line of the input, the fulfillment
 * options described by the evaluate options and returns the result per line.
 */
public class YFSPromiseFulfillmentOption  {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOption.class);

    /**
     * Standalone driver: parses an XML input file, runs the call, logs the output and rolls the
     * context back so nothing the run did is kept.
     */
    public static void main(String[] args) throws Exception {
        YFSContext oEnv = new YCPContext("sas", "sdsd");
        File x = new File("c:/TestData/getFulfillmentOptionsForLines.xml");
        FileReader xml = new FileReader(x);
        YFCDocument doc = YFCDocument.parse(xml);
        YFCDocument outDoc = YFSPromiseFulfillmentOption.getFulfillmentOptionsForLines(oEnv, doc);
        cat.debug(outDoc.getString());
        oEnv.rollback();
    }

    /**
     * Entry point for the Fulfillment option promising call.
     * @param oEnv : Environment
     * @param inDoc : Input document
     * @return : Output document
     * @throws YFCException : if any error occurs
     */
    public static YFCDocument getFulfillmentOptionsForLines(YFSContext oEnv, YFCDocument inDoc) throws YFCException
    {
        // The verbose check avoids building the whole input string when verbose logging is off.
        if(YFCLogUtil.isVerboseEnabled()) cat.verbose(inDoc.toString());

        final String sApiName = "getFulfillmentOptionsForLines";

        YFCElement root = inDoc.getDocumentElement();
        YFSPromiseHeaderFulfillmentOption promiseHeader = new YFSPromiseHeaderFulfillmentOption();
        promiseHeader.setContext(oEnv);
        promiseHeader.setCallingApi(sApiName);

        // Both checks run on the raw XML before readXML, so bad input fails before any header
        // state is built.
        validateMandatoryAttrInRoot(oEnv, root);
        validateRequiredQty(oEnv, root);

        promiseHeader.readXML(root);
        promiseHeader.setReadOnlyMode(true);

        // Results accumulate on the original lines held by the header, which getXML later renders,
        // so this must run before the output is built.
        processEvaluateOptions(oEnv, promiseHeader);

        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());

        // The output template is looked up by API name; without one the call fails with YFS10379
        // carrying the API name.
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sApiName, null, null);
        if (templateDoc == null) {
            throw new YFCException("YFS10379",sApiName);
        }
        YFCElement templateRootNode = templateDoc.getDocumentElement();

        // The returned element is built against outDoc and becomes its document element.
        YFCElement element = promiseHeader.getXML(outDoc, templateRootNode);

        outDoc.appendChild(element);
        return outDoc;
    }

    /**
     * Ensures that OrganizationCode is passed at the root level.
     * @throws YFCException YFS10513 if OrganizationCode is missing
     */
    private static void validateMandatoryAttrInRoot(YFSContext oEnv, YFCElement root)
    {
        // isVoid rejects both a missing and an empty OrganizationCode, so either fails the call.
        if(YFCCommon.isVoid(root.getAttribute("OrganizationCode")))
        {
            throw new YFCException("YFS10513");
        }
    }

    /**
     * Ensures that a RequiredQty greater than 0 is passed for every promise line without an OrderLine.
     * @param root --> root document element
     * @throws YFCException OMP10092
     */
    private static void validateRequiredQty(YFSContext oEnv, YFCElement root)
    {
        // With no PromiseLines element there is nothing to check and the method returns quietly.
        YFCElement ePromiseLineList = root.getChildElement("PromiseLines");
        if(ePromiseLineList != null)
        {
            Iterator i = ePromiseLineList.getChildren();
            while(i.hasNext())
            {
                YFCElement ePromiseLineElement = (YFCElement) i.next();

                // Only lines without an OrderLine child need a RequiredQty, which must be present
                // and above zero. For example, RequiredQty="0" makes lessThanEqualTo true and
                // raises OMP10092 with the LineId and "0.0". The first offending line stops the
                // check.
                if(ePromiseLineElement != null
                        && ePromiseLineElement.getChildElement("OrderLine") == null
                        && (!ePromiseLineElement.hasAttribute("RequiredQty") ||
                            (ePromiseLineElement.hasAttribute("RequiredQty") && 
                             YFCDoubleUtils.lessThanEqualTo(ePromiseLineElement.getDoubleAttribute("RequiredQty"), 0.0))))
                {
                    YFCException ex = new YFCException("OMP10092");
                    ex.setAttribute("LineId", ePromiseLineElement.getAttribute("LineId"));
                    ex.setAttribute("RequiredQty", String.valueOf(ePromiseLineElement.getDoubleAttribute("RequiredQty")));
                    throw ex;
                }
            }
        }
    }

    /**
     * Each evaluate option runs through four steps in order: prepare lines, call the engine, apply
     * choices, then reset the header. A null option list means no engine run at all.
     */
    private static void processEvaluateOptions(YFSContext oEnv, YFSPromiseHeaderFulfillmentOption oPromiseHeader) {
        if(oPromiseHeader.getColEvaluateOptionList() == null) return;

        // The list size is read on every pass, so any option appended to the list while the loop
        // runs is processed in a later pass.
        for(int i = 0; i < oPromiseHeader.getColEvaluateOptionList().size(); i++)
        {
            YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption) oPromiseHeader.getColEvaluateOptionList().get(i);
            cat.debug("Processing EvaluateOption: " + oEvalOption.toString());

            //- Prepare PromiseLines to be evaluated for this option
            boolean bPromissingCallReq = preparePromiseLinesForEvalOption(oEnv, oPromiseHeader, oEvalOption);

            // When no line applies to this option, the engine is not called and the header is not
            // reset for this option.
            if(bPromissingCallReq) //call promising engine for this request
            {
                // The engine works on the lines just added to the header; applyChoices below reads
                // the header's best solution after this call.
                YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

                //- Apply choices and update the original Promise lines with the promising output
                applyChoices(oEnv, oPromiseHeader, oEvalOption);

                // This must follow applyChoices, because it clears the best solution and the
                // promise line list that applyChoices walks.
                prepareForNextRun(oEnv, oPromiseHeader);
            }
        }
    }

    /**
     * Based on the relationship between the eval option and the original line, prepare promise line
     * for this evaluate option.
     * @return true if at least one line has to be promised for this evaluate option
     */
    private static boolean preparePromiseLinesForEvalOption(YFSContext oEnv,
            YFSPromiseHeaderFulfillmentOption oPromiseHeader,
            YFSPromiseFulfillmentOptionEvalOption oEvalOption)
    {
        // Each original line passes a series of applicability checks; any failed check skips that
        // line with continue. Every line that passes gets a new promise line for the option and
        // records the option on itself.
        boolean bPromissingCallReq = false;
        boolean hasBundleParent = false;
        YFSPromiseLineFulfillmentOptionImpl oOriLine;

        //- For all original lines:
        Iterator i = oPromiseHeader.getColOriginalPromiseLineList().iterator();
        while(i.hasNext())
        {
            oOriLine = (YFSPromiseLineFulfillmentOptionImpl)i.next();

            cat.debug("Checking if line is applicable LineId: " + oOriLine.getLineId());

            //1. if NOT (evalIt applicable to line) 
            if(oEvalOption.getColAddedForLines() != null &&
                    !oEvalOption.getColAddedForLines().contains(oOriLine.getLineId()))
            {
                // A null added-for-lines list means the option applies to every line; otherwise
                // only the listed LineIds qualify.
                cat.debug("Line: " + oOriLine.getLineId() + " is not applicable - EvaluateOption was not added for line.");
                continue;
            }

            //2. Check if the AttrOverride for the line has IsShippingAllowed || IsDeliveryAllowed || IsPickupAllowed  
            //   or ItemObject has the IsShippingAllowed || IsDeliveryAllowed || IsPickupAllowed value for DeliveryMethod=evalIt
            cat.debug("Checking if delivery method of evaluate option is applicable to line");
            // The line's own override or item must allow the option's delivery method.
            if(!isValidEvalOption(oOriLine, oEvalOption)) continue;

            // A bundle component also needs its parent bundle line to allow the method, so a
            // component is never evaluated for a method its parent cannot use.
            if(oOriLine.isBundleComponent() && !YFCCommon.isVoid(oOriLine.getParentBundleLine()))
            {
                cat.debug("Line is a bundle component... Checking if delivery method of evaluate option is applicable to bundle parent line");
                if(!isValidEvalOption((YFSPromiseLineFulfillmentOptionImpl)oOriLine.getParentBundleLine(), oEvalOption)) continue;
            }

            //3. if item is not available -> delivery method must be SHP else this line shall not be applicable 
            if(oOriLine.getItemObject() == null && !YFCCommon.equals(oEvalOption.getDeliveryMethod(), "SHP"))
            {
                // isValidEvalOption passes a line that has no item and no override, so this is the
                // check that keeps item-less lines to SHP only.
                cat.debug("Line: " + oOriLine.getLineId() + " is not applicable - Item doesn't exist and DeliveryMethod is not SHP.");
                continue;
            }

            //4. if the item's IsDeliveryAllowed is M, a DEL option only applies when the order has a
            //   merchandise line that can be delivered (IsDeliveryAllowed=Y) to the same address
            String isDelAllowed = null;
            // A non-empty override value takes precedence over the item's own IsDeliveryAllowed;
            // with neither, isDelAllowed stays null and the M rule below does not apply.
            if(oOriLine.getOverrideAttr() != null && !YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute("IsDeliveryAllowed")))
            {
                isDelAllowed =  oOriLine.getOverrideAttr().getAttribute("IsDeliveryAllowed");
            }
            else if(oOriLine.getItemObject() != null)
            {
                isDelAllowed = oOriLine.getItemObject().getIs_Delivery_Allowed();
            }

            // Example: for a DEL option and a line whose flag is M, the line stays applicable only
            // if the order or the original lines include a deliverable line with flag Y at the
            // option's address. If the header has no eval order, this rule is skipped.
            if(YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL") && YFCCommon.equals("M", isDelAllowed)
                    && oPromiseHeader.getEvalOrder() != null
                    && !hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(oEvalOption, oPromiseHeader.getEvalOrder(), oPromiseHeader.getColOriginalPromiseLineList()))
            {
                cat.debug("Line: " + oOriLine.getLineId() 
                        + " is not applicable - Item's IsDeliveryAllowed=M but there is no line on the order with DeliveryMethod=DEL and item's IsDeliveryMethod=Y.");
                continue;
            }

            cat.debug("Line: " + oOriLine.getLineId() + " is applicable.");
            if(oOriLine.isBundleParent())
            {
                cat.debug("Line: " + oOriLine.getLineId() + " is a Bundle Parent line.");
                hasBundleParent = true;
            }

            //- else (evalIt applicable to line)     
            //1. create new line to be promised (for delivery service if applicable) and add to promise line object
            YFSPromiseLine newLine = createNewPromiseLineForEvalOption(oPromiseHeader, oOriLine, oEvalOption);
            // The new line joins the header's promise lines, which are the lines the engine solves
            // in this run.
            oPromiseHeader.addPromiseLine(newLine);

            //2. add the evaluate option to the original line
            oOriLine.addOptionToLine(oEvalOption);

            bPromissingCallReq = true;
        }

        //--- Ensure inventory info exists for the line
        YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv, oPromiseHeader, true);

        cat.debug("Promissing call required = " + bPromissingCallReq);
        return bPromissingCallReq;
    }

    /**
     * Makes two passes. The first scans the persisted order lines for a PROD line with delivery
     * method DEL whose item allows delivery (Y). The second scans the original promise lines for a
     * merchandise line whose override-first IsDeliveryAllowed is Y. In both passes the address
     * must also match when the option has a ship-to. A null ship-to on the option matches any
     * address, and addresses are compared by their person info maps.
     */
    private static boolean hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(
            YFSPromiseFulfillmentOptionEvalOption oEvalOption, YFS_Order_Header oOrder,
            Collection colPromiseLines) {

        List colOrderLine = oOrder.getOrderLineList();
        Iterator i = colOrderLine.iterator();
        while(i.hasNext())
        {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();

            if(YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
                    && YFCCommon.equals("DEL", oLine.getDelivery_Method())
                    && YFCCommon.equals("Y", oLine.getItemDetails(false).getIs_Delivery_Allowed())
                    && (oEvalOption.getShipToPersonInfo() == null 
                            || (oEvalOption.getShipToPersonInfo() != null && oLine.getShipToAddress() != null 
                                    && oEvalOption.getShipToPersonInfo().getPersonInfoMap().equals(oLine.getShipToAddress().getPersonInfoMap()))))
            {
                return true;
            }
        }

        Iterator iterPromiseLines = colPromiseLines.iterator();
        while(iterPromiseLines.hasNext())
        {
            YFSPromiseLineFulfillmentOptionImpl oPromiseLine = (YFSPromiseLineFulfillmentOptionImpl) iterPromiseLines.next();

            String isDelAllowed = null;
            if(oPromiseLine.getOverrideAttr() != null && !YFCCommon.isVoid(oPromiseLine.getOverrideAttr().getAttribute("IsDeliveryAllowed")))
            {
                isDelAllowed =  oPromiseLine.getOverrideAttr().getAttribute("IsDeliveryAllowed");
            }
            else if(oPromiseLine.getItemObject() != null)
            {
                isDelAllowed = oPromiseLine.getItemObject().getIs_Delivery_Allowed();
            }

            if(oPromiseLine.isMerchandiseLine() 
                    && YFCCommon.equals("Y", isDelAllowed)
                    && (oEvalOption.getShipToPersonInfo() == null 
                            || (oEvalOption.getShipToPersonInfo() != null && oPromiseLine.getShipToPersonInfo() != null 
                                    && oEvalOption.getShipToPersonInfo().getPersonInfoMap().equals(oPromiseLine.getShipToPersonInfo().getPersonInfoMap()))))
            {
                return true;
            }
        }

        return false;   
    }

    private static YFSPromiseLine createNewPromiseLineForEvalOption(YFSPromiseHeaderFulfillmentOption promiseHeader,
            YFSPromiseLineFulfillmentOptionImpl oOriginalLine,
            YFSPromiseFulfillmentOptionEvalOption oEvalOption) {

        // Overrides are applied to the new line returned here, while the original line is left for
        // collecting results.
        YFSPromiseLineImpl oNewLine = oOriginalLine.getNewPromiseLine();

        // Overrides come first so that the bundle registration and the DEL check below see the
        // option's delivery method and address.
        overrideAttrWithEvalOption(promiseHeader, oNewLine, oEvalOption);

        cat.debug("Added a new line to be solved: " + oNewLine.getLineId());

        if(oNewLine.isBundleComponent())
        {
            // Bundle components are linked to their parent on the header; prepareForNextRun later
            // undoes these links through resetAllBundleComponentsFromOriLines.
            promiseHeader.addBundleComponentToBundleParent(oNewLine);
        }

        //- if (delivery method for eval opt is DEL) then create a fake DS line that is used
        //  for finding the node and serves as the sourcing proxy of the new line

        if(YFCCommon.equals(oNewLine.getDeliveryMethod(), "DEL"))
        {
            // The DEL line uses the service line both for delivery and as its sourcing proxy, and
            // the header keeps the service line only for finding the node.
            YFSPromiseLine  oFakeLine = getFakeDeliveryServiceLine(promiseHeader, oNewLine);

            oNewLine.setSrvcLineUsedForDelivery((YFSPromiseSrvcLine) oFakeLine);

            oNewLine.setProxyPromiseLineForSourcing(oFakeLine);

            promiseHeader.addToPromiseLinesUsedOnlyForFindingNode(oFakeLine);

            cat.debug("Added a fake DS line for Line: " + oNewLine.getLineId());
        }

        return oNewLine;
    }

    private static YFSPromiseSrvcLine getFakeDeliveryServiceLine(YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine)
    {
        // The service line copies the fulfillment type, level of service, receiving node and
        // ship-to from the new line, so it reflects the option's overrides. It uses an empty UOM
        // and item group DS.
        YFSPromiseLineImpl line = new YFSPromiseLineImpl(promiseHeader);

        line.setItem_Id("FAKE_DS_ITEM");
        line.setUom("");
        line.setItemGroupCode("DS");
        line.setFulfillmentType(promiseLine.getFulfillmentType());
        line.setLevel_Of_Service(promiseLine.getLevel_Of_Service());
        line.setReceiving_Node(promiseLine.getReceiving_Node());
        line.setShipToPersonInfo(promiseLine.getShipToPersonInfo());

        //Default dates for service lines
        line.setDeliveryStartTS(promiseHeader.getContext().getDBDate());
        line.setDeliveryEndTS(YTimestamp.getHighTimestamp());
        line.setAggregateServiceLine(true);

        return line;
    }

    /**
     * Only option values that are set replace the line's values. The level of service is checked
     * against null rather than void, so an empty value still overrides. Summary lines pass the
     * same overrides to their children recursively.
     */
    private static void overrideAttrWithEvalOption(YFSPromiseHeaderFulfillmentOption promiseHeader, YFSPromiseLineImpl oNewLine,
            YFSPromiseFulfillmentOptionEvalOption oEvalOption) {

        if(!YFCCommon.isVoid(oEvalOption.getFulfillmentType()))
        {
            oNewLine.setFulfillmentType(oEvalOption.getFulfillmentType());
        }

        if(oEvalOption.getLevel_Of_Service() != null)
        {
            oNewLine.setLevel_Of_Service(oEvalOption.getLevel_Of_Service());
        }

        if(!YFCCommon.isVoid(oEvalOption.getDeliveryMethod()))
        {
            oNewLine.setDeliveryMethod(oEvalOption.getDeliveryMethod());
        }

        if(!YFCCommon.isVoid(oEvalOption.getCarrierServiceCode()))
        {
            oNewLine.setCarrier_Service_Code(oEvalOption.getCarrierServiceCode());
        }

        if(!YFCCommon.isVoid(oEvalOption.getShipToPersonInfo()))
        {
            oNewLine.setShipToPersonInfo(oEvalOption.getShipToPersonInfo());
        }

        // The test reads the line's delivery method after the override, so a line already set to
        // PICK gets this handling even when the option leaves the delivery method empty.
        if(YFCCommon.equals(oNewLine.getDeliveryMethod(), "PICK"))
        {
            //if procurement is not allowed for pickup, reset the procure-from node of the line 
            if(!promiseHeader.isProcurementAllowedForPickupOption()) {
                oNewLine.setProcurementAllowed(false);
                oNewLine.setProcureFromNode("");
            }

            // A node on a PICK option fixes the line's ship node to that node.
            if(!YFCCommon.isVoid(oEvalOption.getNode())) {
                oNewLine.setShipnode_Key(oEvalOption.getNode());
            }
        }

        if(oNewLine.isSummaryLine() && oNewLine.getSummaryLineChildren() != null)
        {
            Iterator i = oNewLine.getSummaryLineChildren().iterator();
            YFSPromiseLineImpl oCompLine;
            while(i.hasNext())
            {
                oCompLine = (YFSPromiseLineImpl) i.next();
                overrideAttrWithEvalOption(promiseHeader, oCompLine, oEvalOption);
            }
        }
    }

    /**
     * Maps each solved line back to its original line by name, copies the line extension, and
     * saves the best solution's choices for that line into the option result under the same
     * OptionNo. Solved lines without an original line are skipped.
     */
    private static void applyChoices(YFSContext oEnv, YFSPromiseHeaderFulfillmentOption oPromiseHeader,
            YFSPromiseFulfillmentOptionEvalOption oEvalOption)
    {
        for(int i = 0; i < oPromiseHeader.getColPromiseLine().size(); i++)
        {
            YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) oPromiseHeader.getColPromiseLine().get(i);
            YFSPromiseLineFulfillmentOptionImpl oOriginalLine = oPromiseHeader.getOriginalLine(oLine.getName());

            if(oOriginalLine != null)
            {
                oOriginalLine.setPromiseLineExtension(oLine.getPromiseLineExtension());

                YFSPromiseFulfillmentOptionResult oOption = oOriginalLine.getOption(oEvalOption.getOptionNo());

                // No result exists when this option was never added to the original line, so there
                // is nothing to fill in.
                if(oOption == null) continue;

                if(oPromiseHeader.getBestSolution() != null)
                    oOption.saveAssignmentsInList(oPromiseHeader.getContext(), oPromiseHeader, oPromiseHeader.getBestSolution().getSavedChoicesForLine(oLine));

                // The override-first rule, as used for IsDeliveryAllowed, decides whether shipping
                // is allowed.
                String isShpAllowed = null;
                if(oLine.getOverrideAttr() != null && !YFCCommon.isVoid(oLine.getOverrideAttr().getAttribute("IsShippingAllowed")))
                {
                    isShpAllowed =  oLine.getOverrideAttr().getAttribute("IsShippingAllowed");
                }
                else if(oLine.getItemObject() != null)
                {
                    isShpAllowed = oLine.getItemObject().getIs_Shipping_Allowed();
                }

                // Example: a DEL option comes back unavailable for an item whose IsShippingAllowed
                // is M. The line's LineId is then added to the SHP option the header returns for
                // the same ship-to, carrier service and level of service. Because the option loop
                // re-reads its size, an appended SHP option is evaluated later.
                if(YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL") 
                        && oOption.isUnavailable()
                        && YFCCommon.equals("M", isShpAllowed))
                {
                    cat.debug("DEL EvaluateOption is unavailable and item's IsShippingAllowed=M.");
                    YFSPromiseFulfillmentOptionEvalOption oSHPEvalOption = 
                            oPromiseHeader.getEvaluateOptionForSHP(oEvalOption.getShipToPersonInfo(), oEvalOption.getCarrierServiceCode(), oEvalOption.getLevel_Of_Service());

                    oSHPEvalOption.addLineToColAddedForLines(oOriginalLine.getLineId());
                    cat.debug("Added line to EvaluateOption for SHP." + oEvalOption);
                }
            }
        }
    }

    /**
     * Clears every per-run collection and the best solution, so the next option's run starts with
     * only its own lines. The original lines are kept.
     */
    private static void prepareForNextRun(YFSContext oEnv, YFSPromiseHeaderFulfillmentOption promiseHeader)
    {
        promiseHeader.setBestSolution(null);
        promiseHeader.getSetPromiseLines().clear();
        promiseHeader.getColPromiseLine().clear();
        promiseHeader.getColPromiseProdLine().clear();
        promiseHeader.getColPromiseSrvcLine().clear();
        promiseHeader.resetAllBundleComponentsFromOriLines();
        resetSupply(oEnv, promiseHeader);
    }

    /**
     * Calls resetAllQty on every supply of every product item in the header's map, so supply
     * quantities from one option's run do not carry into the next.
     */
    private static void resetSupply(YFSContext env, YFSPromiseHeaderFulfillmentOption promiseHeader)
    {
        YFSPromiseProdItem oItem;
        YFSPromiseSupply oSupply;

        Iterator itrItem = promiseHeader.getPromiseProdItemMap().values().iterator();
        while(itrItem.hasNext())
        {
            oItem = (YFSPromiseProdItem) itrItem.next();

            if(oItem.getColPromiseSupply() != null && oItem.getColPromiseSupply().size() > 0)
            {
                Iterator itrSupply = oItem.getColPromiseSupply().iterator();
                while(itrSupply.hasNext())
                {
                    oSupply = (YFSPromiseSupply) itrSupply.next();
                    oSupply.resetAllQty();
                }
            }
        }
    }

    /**
     * Maps the delivery method to its flag attribute; an unrecognized method leaves the attribute
     * name empty. An override other than Y or M rejects the line. With no override value, an
     * existing item decides through isDeliveryMethodAllowed. An override of Y or M, or no item
     * with no override, passes. For example, IsPickupAllowed="N" rejects a PICK option, while "M"
     * accepts it whatever the item says.
     */
    private static boolean isValidEvalOption(YFSPromiseLineFulfillmentOptionImpl oOriLine, YFSPromiseFulfillmentOptionEvalOption oEvalOption)
    {
        // delivery attribute will be one of IsShippingAllowed || IsDeliveryAllowed || IsPickupAllowed
        String sDeliveryAttribute = "";
        if(YFCCommon.equals(oEvalOption.getDeliveryMethod(), "SHP"))
        {
            sDeliveryAttribute = "IsShippingAllowed";
        }
        else if(YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL"))
        {
            sDeliveryAttribute = "IsDeliveryAllowed";
        }
        else if(YFCCommon.equals(oEvalOption.getDeliveryMethod(), "PICK"))
        {
            sDeliveryAttribute = "IsPickupAllowed";
        }

        // an override value other than Y or M disallows the delivery method
        if(oOriLine.getOverrideAttr() != null && 
                !YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(sDeliveryAttribute)) &&
                !YFCCommon.equals("Y", oOriLine.getOverrideAttr().getAttribute(sDeliveryAttribute)) &&
                !YFCCommon.equals("M", oOriLine.getOverrideAttr().getAttribute(sDeliveryAttribute)))
        {
            cat.debug("Line: " + oOriLine.getLineId() + " is not applicable - Item is overridden to not allow DeliveryMethod=" + oEvalOption.getDeliveryMethod());
            return false;
        }
        else if(oOriLine.getItemObject() != null &&
                        (oOriLine.getOverrideAttr() == null || (oOriLine.getOverrideAttr() != null
                                && YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(sDeliveryAttribute)))) //no override value, so the original item should be considered
                && !oOriLine.getItemObject().isDeliveryMethodAllowed(oEvalOption.getDeliveryMethod()))
        {
            cat.debug("Line: " + oOriLine.getLineId() + " is not applicable - Item does not allow DeliveryMethod=" + oEvalOption.getDeliveryMethod());
            return false;
        }
        return true;
    }
}
