/*
 * Extends a negotiation line with its response history and the XML built from it. Response lines
 * are loaded once, oldest first, and cached per instance. Lookups for the latest line by
 * organization work on that cache, and the negotiated response line is derived from those lookups.
 * getXML uses all of these to append response children chosen by the line-terms flag. A static
 * block builds attribute sets shared by every instance, and getAttrModTypeMap caches one map for
 * the whole class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_ResponseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPRuleManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Negotiation_LineImpl extends YFS_Negotiation_Line
implements YCPAPILiterals, YCPConsts, YCPAttrModHelper {

	/**
	 * Cached response lines for this negotiation line. Null means not loaded yet.
	 * setResponseLineList fills it directly, so no query is made for it later.
	 */
	List colResponseLine = null;

	@Override
	public void setResponseLineList(List inColResponseLine) {
		colResponseLine = inColResponseLine;
	}

	/**
	 * Loads on first use only. After a load, even an empty list, the database is not queried again
	 * for this instance.
	 */
	public List getResponseLineList() {
		if (colResponseLine == null)
			readResponseLineList();
		return colResponseLine;
	}

	/**
	 * Rows are matched on this line's key and ordered by CREATETS ascending, so the newest
	 * response line is last. A null result becomes an empty list so the cache check in
	 * getResponseLineList treats it as loaded.
	 */
	private void readResponseLineList() throws YFCException {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("NEGOTIATION_LINE_KEY", "=", getNegotiation_Line_Key());
		qry.appendOrderBy(" ORDER BY CREATETS ");
		colResponseLine = YFS_Response_LineDBHome.getInstance().listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
		if (colResponseLine == null) colResponseLine = new ArrayList();
	}

	@Override
	public boolean areLineTermsNegotiated() {
		// Only the flag value "Y" counts as negotiated.
		if(equals(getLine_Terms_Negotiated(), "Y") ) {
			return true;
		}
		return false;
	}

	@Override
	public YFS_Response_Line getLastResponseLine(String sOrgCode) throws YFCException {
		List colResponseLine = getResponseLineList();
		YFS_Response_Line oResponseLine = null;

		if ( (colResponseLine != null) && (colResponseLine.size() > 0) ) {
			for( int i = colResponseLine.size() - 1; i >= 0; i-- )	{
				oResponseLine = (YFS_Response_Line)colResponseLine.get(i);
				if( (oResponseLine != null) && ( ( equals( oResponseLine.getResponse().getOrganization_Code(), sOrgCode ) ) || (sOrgCode == null) ) ) {
					return oResponseLine;
				}
			}
		}
		return (YFS_Response_Line)null;
	}

	/**
	 * Uses the stored last-response organization. When that value is null, the result is the
	 * newest line overall.
	 */
	public YFS_Response_Line getLastResponseLine() throws YFCException {
		String sOrgCode = getLast_Response_Org_Code();
		YFS_Response_Line oTempResponseLine = getLastResponseLine(sOrgCode);
		return oTempResponseLine;
	}

	/**
	 * Starts from the newest line of any organization. With no response lines, it returns a new
	 * empty instance instead of null. Any newest action other than 1500 or 1400 throws a
	 * YFCException tagged LAST_LINE_RESPONSE_ACTION_INCORRECT.
	 */
	public YFS_Response_Line getNegotiatedResponseLine() throws YFCException{
		YFS_Response_Line oLastResponseLine = getLastResponseLine(null);
		YFS_Response_Line oResponseLine = YFS_Response_Line.newInstance(null);
		if(oLastResponseLine != null) {
			String sResponseAction = oLastResponseLine.getResponse_Action();
			// Only the response actions 1500 and 1400 are allowed as the last response action
			if( !equals(sResponseAction, "1500") &&
					!equals(sResponseAction, "1400")) {
				YFCException ex = new YFCException();
				ex.setAttribute("LAST_LINE_RESPONSE_ACTION_INCORRECT", " ");
				throw ex;
			}
			else  {
				// For 1500 keep only the details of the option the last response refers to
				oResponseLine = (YFS_Response_Line) oLastResponseLine.clone();
				if(equals(sResponseAction, "1500")) {

					// Details are read from the line of the stored last-response organization and
					// filtered by the newest line's For_Option_No. Example: For_Option_No 2 with
					// detail options 1, 2, 2 keeps the two details for option 2.
					YFS_Response_Line oAcceptedResponseLine = getLastResponseLine();
					List colResponseLineDtl = oAcceptedResponseLine.getResponse_Line_DtlList();
					List colAcceptedLineDtl = new ArrayList();
					YFS_Response_Line_Dtl oResponseLineDtl = null;

					long optionNo = oLastResponseLine.getFor_Option_No();
					Iterator i=colResponseLineDtl.iterator();
					while(i.hasNext()) {
						oResponseLineDtl = (YFS_Response_Line_Dtl)i.next();
						if(optionNo == oResponseLineDtl.getOption_No())
							colAcceptedLineDtl.add(oResponseLineDtl);
					}

					oResponseLine.setResponse_Line_DtlList(colAcceptedLineDtl);
				}
			}
		}
		return oResponseLine;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) throws YFCException {

		// The base element already carries LastResponseAction. Its description is looked up in the
		// RESPONSE_ACTION common codes of the header's enterprise. The first code whose value
		// matches is used, and the attribute is left unset when none match.
		YFCElement negotiationLineElement = super.getXML(doc, template, elementName);
		String sResponseAction = negotiationLineElement.getAttribute("LastResponseAction");

		YFS_Negotiation_Hdr oNegHdr = getNegotiation_Hdr();
		String sEnterpriseKey = oNegHdr.getEnterprise_Key();

		YCPRuleManager oRuleManager = new YCPRuleManager();
		YFSContext oEnv = (YFSContext)getDBContext();
		List colResponseAction =
			oRuleManager.getCommonCodeList(oEnv, "RESPONSE_ACTION", sEnterpriseKey);

		if(colResponseAction.size() > 0) {
			Iterator i=colResponseAction.iterator();
			YFS_Common_Code oCommonCode;
			while (i.hasNext()) {
				oCommonCode = (YFS_Common_Code)i.next();
				if (YFCUtils.equals(oCommonCode.getCode_Value(), sResponseAction)) {
					negotiationLineElement.setAttribute("LastResponseActionDesc", oCommonCode.getCode_Long_Description());
					break;
				}
			}
		}

		// Negotiated lines show one NegotiatedLineResponse child. Lines that are not negotiated
		// show the latest line from each side instead. Each child is added only when the template
		// asks for it and a matching response line exists.
		if(areLineTermsNegotiated()) {
			YFCElement templateNegotiatedLineResponse = template.getChildElement("NegotiatedLineResponse");
			YFS_Response_Line oNegotiatedLineResponse = getNegotiatedResponseLine();
			if((templateNegotiatedLineResponse != null) && (oNegotiatedLineResponse != null)) {
				YFCElement child = oNegotiatedLineResponse.getXML(doc, templateNegotiatedLineResponse, "NegotiatedLineResponse");
				// Header-level fields of the negotiated response are copied onto the line element,
				// but only when the response line has a parent response.
				YFS_Response oNegotiatedResponse = getNegotiatedResponseLine().getResponse();
				if(oNegotiatedResponse != null) {
					child.setAttribute("ResponseNo", oNegotiatedResponse.getResponse_No());
					child.setAttribute("Notes", oNegotiatedResponse.getNotes());
					child.setAttribute("EnteredBy", oNegotiatedResponse.getEntered_By());
					child.setAttribute("ReasonCode", oNegotiatedResponse.getReason_Code());
				}
				negotiationLineElement.appendChild(child);
			}
		}
		else {
			// The initiator and negotiator organizations come from the negotiation header, and
			// each side's latest response line is found by scanning for its code.
			YFCElement templateInitiatorLineResponse = template.getChildElement("LastInitiatorLineResponse");
			YFS_Response_Line oInitiatorLineResponse = getLastResponseLine(getNegotiation_Hdr().getInitiator_Org_Code());
			if((templateInitiatorLineResponse != null) && (oInitiatorLineResponse != null)) {
				YFCElement child = oInitiatorLineResponse.getXML(doc, templateInitiatorLineResponse, "LastInitiatorLineResponse");
				// The header-level response is fetched by the stored response number. It can
				// therefore be absent even when a response line was found, and then the four
				// attributes are skipped.
				YFS_Response oInitiatorResponse = getLastInitiatorResponse();
				if(oInitiatorResponse != null) {
					child.setAttribute("ResponseNo", oInitiatorResponse.getResponse_No());
					child.setAttribute("Notes", oInitiatorResponse.getNotes());
					child.setAttribute("EnteredBy", oInitiatorResponse.getEntered_By());
					child.setAttribute("ReasonCode", oInitiatorResponse.getReason_Code());
				}
				negotiationLineElement.appendChild(child);
			}

			YFCElement templateNegotiatorLineResponse = template.getChildElement("LastNegotiatorLineResponse");
			YFS_Response_Line oNegotiatorLineResponse = getLastResponseLine(getNegotiation_Hdr().getNegotiator_Org_Code());
			if((templateNegotiatorLineResponse != null) && (oNegotiatorLineResponse != null)) {
				YFCElement child = oNegotiatorLineResponse.getXML(doc, templateNegotiatorLineResponse, "LastNegotiatorLineResponse");
				YFS_Response oNegotiatorResponse = getLastNegotiatorResponse();
				if(oNegotiatorResponse != null) {
					child.setAttribute("ResponseNo", oNegotiatorResponse.getResponse_No());
					child.setAttribute("Notes", oNegotiatorResponse.getNotes());
					child.setAttribute("EnteredBy", oNegotiatorResponse.getEntered_By());
					child.setAttribute("ReasonCode", oNegotiatorResponse.getReason_Code());
				}
				negotiationLineElement.appendChild(child);
			}
		}
		return negotiationLineElement;
	}

	/**
	 * Returns null without querying when no initiator response number is stored. Otherwise it
	 * matches number, header key and the initiator organization, and takes the first row.
	 */
	private YFS_Response getLastInitiatorResponse() throws YFCException {
		YFS_Response oResponse = null;
		if(!YFCUtils.isVoid(getLast_Initiator_Response_No())) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("RESPONSE_NO", "=", getLast_Initiator_Response_No());
			qry.appendAND().appendString("NEGOTIATION_HDR_KEY", "=", getNegotiation_Hdr_Key());
			qry.appendAND().appendString("ORGANIZATION_CODE",	"=", getNegotiation_Hdr().getInitiator_Org_Code());
			List colResponse = new ArrayList();
			colResponse = (List) YFS_ResponseDBHome.getInstance().listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
			if( colResponse.size()>0 )
				oResponse =  (YFS_Response) colResponse.get(0);
		}
		return oResponse;
	}

	/**
	 * Mirrors getLastInitiatorResponse, using the negotiator's stored response number and
	 * organization code.
	 */
	private YFS_Response getLastNegotiatorResponse() throws YFCException {
		YFS_Response oResponse = null;
		if(!YFCUtils.isVoid(getLast_Negotiator_Response_No())) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("RESPONSE_NO", "=", getLast_Negotiator_Response_No());
			qry.appendAND().appendString("NEGOTIATION_HDR_KEY", "=", getNegotiation_Hdr_Key());
			qry.appendAND().appendString("ORGANIZATION_CODE",	"=", getNegotiation_Hdr().getNegotiator_Org_Code());
			List colResponse = new ArrayList();
			colResponse = (List) YFS_ResponseDBHome.getInstance().listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
			if( colResponse.size()>0 )
				oResponse =  (YFS_Response) colResponse.get(0);
		}
		return oResponse;
	}

	/**
	 * Static fields, built once at class load and shared by all instances.
	 */
	private static Collection colCustomModificationAttrs = null;
	private static Collection colSystemModificationAttrs = null;
	private static Collection colModifiableAttrs = null;
	private static Collection colProtectedAttrs = null;
	private static Map systemModificationFieldsMap = null;
	private static Map oAttrModTypeMap = null;
	
	static {
		oAttrModTypeMap = null;
		// Custom-modification attributes are all XML attribute names minus protected and system
		// ones. Modifiable attributes are all XML attribute names minus protected ones. The system
		// map gets no entries in this block, so the system set copied from its keys is empty here.
		colCustomModificationAttrs = new ArrayList();
		colSystemModificationAttrs = new ArrayList();
		systemModificationFieldsMap = new HashMap();
		colModifiableAttrs = new ArrayList();
		colProtectedAttrs = new ArrayList();

		colCustomModificationAttrs.addAll(getXMLAttributeNames());
		colSystemModificationAttrs.addAll(systemModificationFieldsMap.keySet());
		colModifiableAttrs.addAll(getXMLAttributeNames());

		// Protected attributes cover audit columns, key and line-identity fields,
		// negotiation-state fields, and the line terms themselves.
		colProtectedAttrs.add("Lockid");
		colProtectedAttrs.add("Createts");
		colProtectedAttrs.add("Modifyts");
		colProtectedAttrs.add("Createuserid");
		colProtectedAttrs.add("Modifyuserid");
		colProtectedAttrs.add("Createprogid");
		colProtectedAttrs.add("Modifyprogid");
		colProtectedAttrs.add("NegotiationLineKey");
		colProtectedAttrs.add("NegotiationHeaderKey");
		colProtectedAttrs.add("LineEntity");
		colProtectedAttrs.add("LineEntityKey");
		colProtectedAttrs.add("PrimeLineNo");
		colProtectedAttrs.add("SubLineNo");
		colProtectedAttrs.add("LineGroupKey");
		colProtectedAttrs.add("LineTermsNegotiated");
		colProtectedAttrs.add("LastResponseOrgCode");
		colProtectedAttrs.add("LastResponseAction");
		colProtectedAttrs.add("LastInitiatorResponseNo");
		colProtectedAttrs.add("LastNegotiatorResponseNo");

		colProtectedAttrs.add("ShipDate");
		colProtectedAttrs.add("FreightTerms");
		colProtectedAttrs.add("Price");
		colProtectedAttrs.add("ItemID");
		colProtectedAttrs.add("ItemID");
		colProtectedAttrs.add("UnitOfMeasure");
		colProtectedAttrs.add("ProductClass");

		// Subtraction runs after every protected name is added. removeAll drops every occurrence
		// of each name, so a name listed twice is still fully removed.
		colCustomModificationAttrs.removeAll(colProtectedAttrs);
		colCustomModificationAttrs.removeAll(colSystemModificationAttrs);
		colModifiableAttrs.removeAll(colProtectedAttrs);

	}

	public Collection getCustomModificationFieldSet() {
		return colCustomModificationAttrs;
	}

	public Collection getModifiableAttrSet() {
		return colModifiableAttrs;
	}

	public Map getSystemModTypeAttrMap() {
		return systemModificationFieldsMap;
	}

	public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) {
		// The first call on any instance computes the map for entity NEGOTIATION_LINE and stores
		// it statically. Later calls return that stored map without using oEnv or sProcessTypeKey.
		if(oAttrModTypeMap == null) {
			oAttrModTypeMap = YCPStatusModification.getAttrModTypeMap(oEnv, "NEGOTIATION_LINE", this, sProcessTypeKey);
		}
		return oAttrModTypeMap;
	}	
}
