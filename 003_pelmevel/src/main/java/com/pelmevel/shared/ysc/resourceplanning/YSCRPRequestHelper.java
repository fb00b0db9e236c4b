package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Table-specific strategy used to find requests and compute their planned effort. Implementations
 * are created reflectively by YSCRPHelperFactory, so each needs a public no-argument constructor.
 */
public interface YSCRPRequestHelper {
    /**
     * Names the context entry that holds the name of the API currently getting planned effort.
     */
    public static final String API_IN_CONTEXT = "getPlannedEffortApiName";

    /**
     * Finds a request (such as a shipment, order, etc...) that qualifies for
     * the given planned effort details.
     * 
     * @param context
     * @param inDoc
     *            a document with planned effort details
     * @return the qualifying request
     */
    public YSCRPRequest findRequest(YFSContext context, YFCDocument inDoc);

    /**
     * Retrieves a request for the primary key of the request.
     * 
     * @param context
     * @param primaryKey
     *            a unique identifier that is based on the API's concept of a
     *            PK
     * @return a matching request
     * @see YSCRPRequest#getPrimaryKey() for the notion of a primary key.
     */
    public YSCRPRequest findRequest(YFSContext context, String primaryKey);

    /**
     * Retrieves the planned effort of this request.
     * 
     * @param context
     * @param request
     * @return the planned effort document
     */
    public com.pelmevel.yfc.dom.YFCDocument getPlannedEffort(
            YFSContext context, YSCRPRequest request);

    /**
     * Retrieves the sequence number for the date type sequence to be used to
     * specific dates on request.
     * 
     * @param dateType
     *            a valid date type
     * @return the sequence number for the date type sequence
     */
    public int getDateTypeSequence(YFSContext context, String dateType);

    /**
     * Finds the various requests specified in the search criteria.
     * 
     * @param context
     * @param searchCriteria
     *            a list of requests
     * @return the requests found
     */
    public java.util.Map findRequests(YFSContext context,
    		java.util.List searchCriteria);

    /**
     * Computes a list of planned tasks for this request.
     * 
     * @param request
     * @return the list of planned tasks
     */
    public java.util.List computePlannedTaskList(YFSContext context,
    		YSCRPRequest request);

    /**
     * Retrieves the date associated with this request line for the given date
     * type
     * 
     * @return a date
     */
    public com.pelmevel.yfc.date.YDate getDate(YFSContext context,
            String dateType, YSCRPRequestLine line);

    /**
     * Retrieves the date associated with this request for the given date type
     * 
     * @return a date
     */
    public com.pelmevel.yfc.date.YDate getDate(YFSContext context,
            String dateType, YSCRPRequest request);

    /**
     * Validates that the date type is of type date.
     * 
     * @param dateType
     */
    public void validatePlannedDateType(String dateType);

}
