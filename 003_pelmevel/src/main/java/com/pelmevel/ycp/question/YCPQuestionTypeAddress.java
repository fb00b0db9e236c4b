/*
 * Loads the capacity-impact rows for this organization and question type when the question is
 * built, attaches each row to its matching answer option, and later adds up a capacity figure over
 * the answer set for a chosen group of service types. Both constructors go through initialize. The
 * base class sets up first, then setAnswerCapacityImpact runs, so every answer option of the
 * question has an impact list before getAnswerCapacityImpact reads it. For each answer, only
 * impacts whose service type is in the group count. Their largest fixed amount and largest factor
 * combine as fixed plus the numeric answer value times factor, and the per-answer results are
 * summed.
 */
package com.pelmevel.ycp.question;

import com.pelmevel.shared.dbclasses.YFS_Answer_Capacity_ImpactDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Capacity_Impact;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSAnswer;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCPQuestionTypeAddress extends YCPQuestionTypeBase implements
		YCPConstants, YCPLiterals, YSharedAPILiterals, YCPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPQuestionTypeAddress.class);

	/**
	 * Builds a context and a parameter map in code and constructs the question through the map
	 * constructor, which runs the capacity-impact load. It then prints what getOutputDocument
	 * returns for an input whose root is an empty IN element.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("sas", "sdsd");
		Map oMap = new HashMap();
		oMap.put("OrganizationCode", "ABC");
		oMap.put("QuestionType", "ABC");
		oMap.put("PrimaryTableRefKey", "1");
		oMap.put("SecondaryTableName", "2");
		oMap.put("SecondaryTableRefKey", "3");
		YCPQuestionTypeAddress question = new YCPQuestionTypeAddress(oEnv, oMap);
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCElement element = inDoc.createElement("IN");
		inDoc.appendChild(element);
		YFCDocument outDoc = question.getOutputDocument(oEnv, inDoc);
		System.out.println(outDoc.getDocumentElement().toString());
	}

	/**
	 * Constructor
	 * 
	 * @param oEnv
	 * @param doc
	 */
	public YCPQuestionTypeAddress(YFSContext oEnv, YFCDocument doc) {
		cat.debug("YCPQuestionTypeAddress");
		// The document is turned into the same kind of map the other constructor takes, so both
		// constructors share one initialize path.
		Map oMap = readDocIntoMap(doc);
		initialize(oEnv, oMap);
	}

	/**
	 * Constructor of the question form
	 * 
	 * @param oEnv
	 * @param oMap
	 */
	public YCPQuestionTypeAddress(YFSContext oEnv, Map oMap) {
		cat.debug("YCPQuestionTypeAddress");
		initialize(oEnv, oMap);
	}

	@Override
	protected void initialize(YFSContext oEnv, Map oMap) {
		// Base setup must come first, because setAnswerCapacityImpact reads the question type and
		// the answer option list that it provides.
		super.initialize(oEnv, oMap);
		setAnswerCapacityImpact(oEnv);
	}

	/**
	 * Sets the answer capacity impacts
	 * 
	 * @param oEnv
	 */
	private void setAnswerCapacityImpact(YFSContext oEnv) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder(
				YFS_Answer_Capacity_ImpactDBHome.getInstance());

		oPLT
				.appendWHERE()
				.appendQueryBuilder(
						getOrgCodeWhereClause(oEnv, YFS_Answer_Capacity_Impact
								.getTableCode()));
		// The question type goes through fixDBString before it is placed in the query text, next
		// to the organization clause built for the impact table.
		oPLT.appendAND().appendString(
				"YFS_ANSWER_CAPACITY_IMPACT.QUESTION_TYPE", "=",
				YFCEntityDBHome.fixDBString(getQuestionType()));

		List col = YFS_Answer_Capacity_ImpactDBHome.getInstance()
				.listWithWhere(oEnv, oPLT, 1000);
		if (col != null) {
			Iterator itr = col.iterator();
			while (itr.hasNext()) {
				YFS_Answer_Capacity_Impact aImpact = (YFS_Answer_Capacity_Impact) itr
						.next();

				// An impact row whose answer option key matches no option of this question is
				// dropped and never linked.
				YFS_Answer_Option aOption = getAnswerOption(aImpact
						.getAnswer_Option_Key());
				if (aOption != null) {
					// save the DB call by making the object here
					if (!aOption.isAnswerCapacityImpactListLoaded()) {
						aOption.setAnswerCapacityImpactList(new ArrayList());
					}

					aOption.addAnswerCapacityImpact(aImpact);
					// The link is made both ways, so the option lists the impact and the impact
					// can reach back to its option.
					aImpact.setAnswerOption(aOption);
				}
			}
		}

		// make sure that all the answer options have the list object
		Iterator itr = getAnswerOptionList().iterator();
		while (itr.hasNext()) {
			YFS_Answer_Option aOption = (YFS_Answer_Option) itr.next();
			if (!aOption.isAnswerCapacityImpactListLoaded()) {
				aOption.setAnswerCapacityImpactList(new ArrayList());
			}
		}
	}

	/**
	 * Returns sum of capacity impact of all answers for the given service
	 * types
	 * 
	 * @param colServiceTypes
	 *            (list of YFS_Service_Type)
	 * @return -
	 */
	public double getAnswerCapacityImpact(List colServiceTypes) {
		// No answer set, or a null or empty service type list, gives 0.0 without reading any
		// answers.
		if (getAnswerSet() == null) {
			return 0.0;
		}

		if (colServiceTypes == null || colServiceTypes.size() == 0) {
			return 0.0;
		}

		// Service types are reduced to a set of their IDs, so duplicates in the input count once
		// and each impact needs only a set lookup.
		Set oServiceTypes = new HashSet();
		Iterator itr = colServiceTypes.iterator();
		while (itr.hasNext()) {
			YFS_Service_Type aServiceType = (YFS_Service_Type) itr.next();
			oServiceTypes.add(aServiceType.getService_Type_Id());
		}

		double dTotalCapacityImpact = 0.0;

		// Per-answer results are added, for example 2.0 and 3.5 give 5.5.
		List colAnswers = getAnswerSet().getAnswerList();
		Iterator itr1 = colAnswers.iterator();
		while (itr1.hasNext()) {
			YFSAnswer aAnswer = (YFSAnswer) itr1.next();
			dTotalCapacityImpact += getAnswerCapacityImpactForAnswer(
					oServiceTypes, aAnswer);
		}

		return dTotalCapacityImpact;
	}

	/**
	 * Returns the answer capacity impact for this answer
	 * 
	 * @param mServiceTypes
	 *            (set of service type ids)
	 * @param oAnswer
	 * @return -
	 */
	private double getAnswerCapacityImpactForAnswer(Set mServiceTypes,
			YFSAnswer oAnswer) {
		// Each missing link on the way (answer, question, matching answer option, impact list)
		// yields 0.0 for this answer instead of an error.
		if (oAnswer == null || mServiceTypes == null) {
			return 0.0;
		}

		YFS_Question oQuestion = getQuestion(null, oAnswer
				.getQuestion_ID());
		if (oQuestion == null) {
			return 0.0;
		}

		YFS_Answer_Option oAnswerOption = oQuestion.getAnswerOption(oAnswer
				.getAnswer_Value());
		if (oAnswerOption == null) {
			return 0.0;
		}

		List colAnswerCapacityImpact = oAnswerOption
				.getAnswerCapacityImpactList();
		if (colAnswerCapacityImpact == null) {
			return 0.0;
		}

		// find out capacity impact for each service type that is there for this
		// question
		// ans option
		// find out the max of the corresponding
		// independent values
		double dMaxFixed = 0.0;
		// Both maxima start at 0.0, so negative fixed amounts or factors never lower either one
		// below zero.
		double dMaxFactor = 0.0;

		Iterator itr = colAnswerCapacityImpact.iterator();
		while (itr.hasNext()) {
			YFS_Answer_Capacity_Impact aAnswerCapacityImpact = (YFS_Answer_Capacity_Impact) itr
					.next();

			// skip if this service type is not there
			if (!mServiceTypes.contains(aAnswerCapacityImpact
					.getService_Type_Id())) {
				continue;
			}

			// Fixed amount and factor are maximized separately, so the two may come from different
			// impact rows.
			if (YFCDoubleUtils.greaterThan(aAnswerCapacityImpact
					.getCapacity_Impact_Fixed(), dMaxFixed)) {
				dMaxFixed = aAnswerCapacityImpact.getCapacity_Impact_Fixed();
			}

			if (YFCDoubleUtils.greaterThan(aAnswerCapacityImpact
					.getCapacity_Impact_Factor(), dMaxFactor)) {
				dMaxFactor = aAnswerCapacityImpact.getCapacity_Impact_Factor();
			}
		}

		// Example: matched impacts (fixed 2, factor 0.5) and (fixed 1, factor 1.5) with answer
		// value 4 give 2 + 4 × 1.5 = 8.
		return dMaxFixed + (YCPAnswerSetUtil
				.getAnswerValueAsNumber(oAnswer) * dMaxFactor);
	}
}
