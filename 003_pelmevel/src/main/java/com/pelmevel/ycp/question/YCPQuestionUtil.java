/*
 * Static helpers for question records. They pick the next free question ID for a question type,
 * check numeric strings, and shift sequence numbers that clash within a hierarchy. They also order
 * questions and answer options, create list output elements, and load one question either by key
 * or by organization, type and ID. getNextQuestionIDForQuestionType and getQuestion query the
 * question table through PLTQueryBuilder and YFS_QuestionDBHome.
 * bumpQuestionHierarchySequenceNumbers sorts with QuestionSequenceSorter and saves each shifted
 * question with update.
 */
package com.pelmevel.ycp.question;

import com.pelmevel.shared.dbclasses.YFS_QuestionDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Option;
import com.pelmevel.shared.dbi.YFS_Question;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YCPQuestionUtil implements YCPErrorCodes, YCPConstants,
        YCPLiterals {
    /**
     * Returns the next question ID to be used for the question type
     * 
     * @param oQuestion
     * @return -
     */
    public static String getNextQuestionIDForQuestionType(YFS_Question oQuestion) {
        List colQuestions = new ArrayList();
        if (oQuestion != null) {
            Set s = new HashSet();
            s.add("QuestionID");
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            // Candidates are the questions that share both the organization code and the question
            // type of the given question.
            oPLT.appendWHERE().appendString("YFS_QUESTION.ORGANIZATION_CODE",
                    "=",
                    YFCEntityDBHome.fixDBString(oQuestion.getOrganization_Code()));
            oPLT.appendAND()
                    .appendString("YFS_QUESTION.QUESTION_TYPE",
                            "=",
                            YFCEntityDBHome.fixDBString(oQuestion
                                    .getQuestion_Type()));

            colQuestions = YFS_QuestionDBHome.getInstance().listWithWhere(
                    oQuestion.getDBContext(), oPLT, 1000);
            if (colQuestions == null) {
                colQuestions = new ArrayList();
            }
        }

        // Example: for type ADDR with existing IDs ADDR1000004 and ADDRX1, the non-numeric suffix
        // X1 is skipped and the result is ADDR1000005. With no numeric suffixes above the floor,
        // the result is ADDR1000001.
        int iMaxQuestionID = 1000000; // so that we get a 7 digit number id
        // anyways
        final String DEFAULT_QUESTION_ID_HEADER_FOR_ADDRESS_QUESTIONS = oQuestion
                .getQuestion_Type();
        Iterator itr = colQuestions.iterator();
        while (itr.hasNext()) {
            YFS_Question aQuestion = (YFS_Question) itr.next();
            String sID = aQuestion.getQuestion_ID();

            // only IDs carrying the question type prefix count
            if (sID.startsWith(DEFAULT_QUESTION_ID_HEADER_FOR_ADDRESS_QUESTIONS)) {
                // The remainder after the type prefix must parse as an int. isNumber is called
                // without throwing, so non-numeric suffixes and suffixes too large for an int are
                // simply skipped.
                String sValue = sID
                        .substring(DEFAULT_QUESTION_ID_HEADER_FOR_ADDRESS_QUESTIONS
                                .length());
                if (isNumber(sValue, true, false)) {
                    // we have found a number
                    int iValue = Integer.parseInt(sValue);
                    if (YFCDoubleUtils.greaterThan(iValue, iMaxQuestionID)) {
                        iMaxQuestionID = iValue;
                    }
                }
            }
        }

        return DEFAULT_QUESTION_ID_HEADER_FOR_ADDRESS_QUESTIONS
                + Integer.toString(iMaxQuestionID + 1);
    }

    /**
     * Returns true if the number is a number else throws error if bThrowError
     * is true
     */
    public static boolean isNumber(String s, boolean bInteger,
            boolean bThrowError) {
        // Only whether parsing succeeds matters, and the parsed value is discarded. A null string
        // fails either parse and so gives false, or the YCP error when bThrowError is set. In
        // double mode, text such as 1e3 or NaN also passes.
        try {
            if (bInteger) {
                Integer.parseInt(s);
            } else {
                Double.parseDouble(s);
            }

            return true;
        } catch (Exception e) {
            if (bThrowError) {
                // The error code tells integer failures apart from decimal ones, and the rejected
                // text is attached as Value.
                String sErrorCode = bInteger ? "YCP73_00020"
                        : "YCP73_00021";
                YFCException ex = new YFCException(sErrorCode);
                ex.setAttribute("Value", s);
                throw ex;
            }
            return false;
        }
    }

    /**
     * checks if current seq nos collide, if so bump and move on (recursive
     * method)
     * 
     * @param oQuestion
     * @param questionsInHierarchy
     */
    public static void bumpQuestionHierarchySequenceNumbers(
            YFS_Question oQuestion, List questionsInHierarchy) {
        // sort the list
        Collections.sort(questionsInHierarchy, new QuestionSequenceSorter());

        // start with this one and go down to check if their seq nos collide
        // only interested in the one that has same seq number
        YFS_Question oFound = null;
        // The sort above works in place, so the caller's list stays reordered by ascending
        // sequence number and question text after this call. The scan below relies on that order.
        Iterator itr = questionsInHierarchy.iterator();
        while (itr.hasNext()) {
            YFS_Question aQuestion = (YFS_Question) itr.next();

            // skip itself
            if (YFCCommon.equals(aQuestion.getQuestion_Key(), oQuestion
                    .getQuestion_Key())) {
                continue;
            }

            // Only the first other question with an equal sequence number is taken. The scan stops
            // at the first larger number, since nothing after it can clash.
            if (YFCDoubleUtils.equals(aQuestion.getSequence_No(), oQuestion
                    .getSequence_No())) {
                oFound = aQuestion;
                break;
            } else if (YFCDoubleUtils.greaterThan(aQuestion.getSequence_No(),
                    oQuestion.getSequence_No())) {
                // since list is sorted once we cross this, the rest are
                // irrelevant
                break; // break the loop
            }
        }

        if (oFound != null) {
            // Example: a question set to 3 where others hold 3 and 4. The old 3 becomes 4 and is
            // saved, then the recursive call finds the old 4 and makes it 5, and the chain ends
            // once no clash remains.
            oFound.setSequence_No(oFound.getSequence_No() + 1);
            oFound.update();

            // recurse if this sequence number already existed
            bumpQuestionHierarchySequenceNumbers(oFound, questionsInHierarchy);
        }
    }

    public static class AnswerOptionSequenceSorter implements Comparator {
        /**
         * Orders by sequence number, then by answer option value.
         */
        @Override
        public int compare(Object o1, Object o2) {
            YFS_Answer_Option a1 = (YFS_Answer_Option) o1;
            YFS_Answer_Option a2 = (YFS_Answer_Option) o2;
            // Sequence numbers are subtracted as longs, and only the sign of the difference
            // decides the order.
            long result = a1.getSequence_No() - a2.getSequence_No();
            if (YFCDoubleUtils.greaterThan(result, 0.0)) {
                return 1;
            } else if (YFCDoubleUtils.lessThan(result, 0.0)) {
                return -1;
            } else {
                // On equal sequence numbers, the answer option values decide: 1 if the first
                // compares greater, otherwise -1, even when the values are equal.
                if (YFCDoubleUtils.greaterThan(a1.getAnswer_Option_Value()
                        .compareTo(a2.getAnswer_Option_Value()), 0.0)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

    /**
     * bumpQuestionHierarchySequenceNumbers uses this to bring a hierarchy into ascending sequence
     * order before it scans for clashes.
     */
    public static class QuestionSequenceSorter implements Comparator {
        /**
         * Orders by sequence number, then by question text.
         */
        @Override
        public int compare(Object o1, Object o2) {
            YFS_Question a1 = (YFS_Question) o1;
            YFS_Question a2 = (YFS_Question) o2;
            long result = a1.getSequence_No() - a2.getSequence_No();
            if (YFCDoubleUtils.greaterThan(result, 0.0)) {
                return 1;
            } else if (YFCDoubleUtils.lessThan(result, 0.0)) {
                return -1;
            } else {
                // Ties fall to question text: 1 if the first text compares greater, otherwise -1,
                // including for equal texts.
                if (YFCDoubleUtils.greaterThan(a1.getQuestion_Text()
                        .compareTo(a2.getQuestion_Text()), 0.0)) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }

    /**
     * Returns a elemnt to sprout out which is of the same name as template and
     * of same documnet type
     * 
     * @param template
     * @param col
     * @param doc
     * @return -
     */
    public static YFCElement getOutputListElementFromTemplate(YFCElement template,
            List col, YFCDocument doc) {
        YFCElement ret = null;
        // Without a template the result is null. Otherwise it is an empty element in doc named
        // like the template, and TotalNumberOfRecords is set to the size of col only when the
        // template carries that attribute.
        if (template != null) {
            ret = doc.createElement(template.getNodeName());
            if (template.hasAttribute("TotalNumberOfRecords")) {
                ret.setAttribute("TotalNumberOfRecords", col.size());
            }
        }
        return ret;
    }

    public static YFS_Question getQuestion(YFSContext oEnv, YFCDocument doc,
            boolean bThrowErrorIfNotFound) {
        // A missing document or a document without a root element throws YCP0073 before any
        // attribute is read.
        if (doc == null || doc.getDocumentElement() == null) {
            throw new YFCException("YCP0073");
        }

        // The key, ID, organization and type are read from the root element's attributes and
        // passed to the string overload.
        YFCElement element = doc.getDocumentElement();
        String sQuestionKey = element.getAttribute("QuestionKey");
        String sQuestionID = element.getAttribute("QuestionID");
        String sOrg = element.getAttribute("OrganizationCode");
        String sQuestionType = element.getAttribute("QuestionType");

        return getQuestion(oEnv, sQuestionKey, sQuestionID, sOrg,
                sQuestionType, bThrowErrorIfNotFound);
    }

    public static YFS_Question getQuestion(YFSContext oEnv, String sKey,
            String sQuestionID, String sOrganization, String sQuestionType,
            boolean bThrowErrorIfNotFound) {
        // When bThrowErrorIfNotFound is set, a lookup needs either a key or all three of ID,
        // organization and type. Otherwise YFS10364 is thrown with all four values attached.
        // Without the flag, the query is built from whatever values are given.
        if (bThrowErrorIfNotFound
                && YFCCommon.isVoid(sKey)
                && (YFCCommon.isVoid(sQuestionID)
                        || YFCCommon.isVoid(sOrganization) || YFCCommon
                        .isVoid(sQuestionType))) {
            YFCException ex = new YFCException("YFS10364");
            ex.setAttribute("QuestionKey", sKey);
            ex.setAttribute("QuestionID", sQuestionID);
            ex.setAttribute("OrganizationCode", sOrganization);
            ex.setAttribute("QuestionType", sQuestionType);
            throw ex;
        }

        PLTQueryBuilder oPLT = new PLTQueryBuilder();

        // A key, when present, is the only criterion, and ID, organization and type are then
        // ignored.
        if (!YFCCommon.isVoid(sKey)) {
            oPLT.appendWHERE().appendString(
                    "QUESTION_KEY", "=", sKey);
        } else {
            // Without a key, organization, type and ID together select the row, and these values
            // go into the query as given.
            oPLT.appendWHERE().appendString(
                    "ORGANIZATION_CODE", "=",
                    sOrganization);
            oPLT.appendAND().appendString(
                    "QUESTION_TYPE", "=",
                    sQuestionType);
            oPLT.appendAND().appendString(
                    "QUESTION_ID", "=",
                    sQuestionID);
        }

        YFS_Question o = YFS_QuestionDBHome.getInstance().selectWithWhere(
                oEnv, oPLT);
        // A missing row gives null unless the flag is set, in which case YFS10001 is thrown
        // carrying all four lookup values.
        if (o == null && bThrowErrorIfNotFound) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("QuestionKey", sKey);
            ex.setAttribute("QuestionID", sQuestionID);
            ex.setAttribute("OrganizationCode", sOrganization);
            ex.setAttribute("QuestionType", sQuestionType);
            throw ex;
        }

        return o;
    }
}
