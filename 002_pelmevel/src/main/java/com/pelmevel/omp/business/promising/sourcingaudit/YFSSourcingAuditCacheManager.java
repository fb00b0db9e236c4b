/*
 * Declares the capture calls of a sourcing audit, each fed the promise header, promise line, line
 * choice or product line choice being worked on, sometimes with node collections, a sourcing rule
 * name or a free-text reason. Callers reach an implementation through
 * YFSSourcingAuditCacheManagerFactory and hold only this type.
 */
package com.pelmevel.omp.business.promising.sourcingaudit;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

import java.util.Collection;

public interface YFSSourcingAuditCacheManager {

    boolean isAuditEnabled();

    void initialize();

    void startCapture(YFSPromiseHeader promiseHeader);

    void captureSourcingRuleDetail(YFSPromiseLine promiseLine);

    void captureSourcingRuleDetail(YFSPromiseHeader promiseHeader);
    
     void captureDistributionRule(YFSPromiseLine promiseLine);

    void capturedEligibleLocations(YFSPromiseLine promiseLine, Collection<String> eligibleLocations);

    /**
     * Two overloads: this one takes additional and excluded node collections, the next takes only
     * eligible nodes; both take the sourcing rule name as a plain string.
     */
    void captureExcludedShipNodesFromSourcingRuleRead(YFSPromiseLine promiseLine,
            Collection<String> additionalNodes, Collection<String> excludedShipNodes, String sourcingRule);

    void captureExcludedShipNodesFromSourcingRuleRead(YFSPromiseLine promiseLine,
            Collection<String> eligibleNodes, String sourcingRule);

    void captureExcludedShipNodesFromInventoryRead(YFSContext yfsContext, YFSPromiseHeader promiseHeader);

    /**
     * removedLocations is a single String, not a collection like the node parameters of the other
     * capture methods.
     */
    void captureExcludedShipNodesFromItemNodeCollection(YFSPromiseLine promiseLine,
            Collection<String> availableLocations, String removedLocations);

    void captureExcludedAssignmentsFromAssignmentCreation(YFSPromiseLine promiseLine, String shipNode,
            YDate currentTS, String reason);

    void captureEvaluatedAssignments(YFSPromiseHeader promiseHeader);

    void captureExcludedAssignmentFromAssignmentComparison(YFSPromiseLineChoice promiseLineChoice, String reason);

    void captureExcludedAssignmentFromSolverElimination(YFSPromiseProdLineChoice promiseProdLineChoice,
            String reason);

    /**
     * Accepts an untyped queryLine, so any type checking falls to the implementation.
     */
    void captureExcludedAssignmentFromSolverElimination(Object queryLine);

    void captureSolverOptions(YFSPromiseHeader promiseHeader);

    void captureFinalOption(YFSPromiseHeader promiseHeader);

    void endCapture(YFSPromiseHeader promiseHeader); 

    void undoSourcingAuditOfAssignments(YFSPromiseLine promiseLine);
}
