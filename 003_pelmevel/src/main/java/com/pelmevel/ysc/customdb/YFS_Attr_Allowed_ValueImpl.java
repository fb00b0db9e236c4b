package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Attr_Allowed_ValueImpl extends YFS_Attr_Allowed_Value {
    public static void main(String[] args) {
        YFS_Attr_Allowed_ValueImpl obj = new YFS_Attr_Allowed_ValueImpl();

        obj.setValue("2-20");
        obj.setNumeric_Step(1.123);
        boolean val = obj.validateValue(3.123);
        System.out.println("return : " + val);

        obj.setValue("1-20");
        obj.setNumeric_Step(0.123);
        val = obj.validateValue(1.123);
        System.out.println("return : " + val);

        obj.setValue("0-20");
        obj.setNumeric_Step(1.123);
        val = obj.validateValue(1.123);
        System.out.println("return : " + val);

        obj.setValue("0-20");
        obj.setNumeric_Step(0.123);
        val = obj.validateValue(0.246);
        System.out.println("return : " + val);

    }

    /**
     * Calls validateInput and then delegates to super class.
     */
    @Override
    public void insertNoKeyGen() {
        // Validation runs before the row is written, so an invalid value is never inserted.
        validateInput();
        super.insertNoKeyGen();
    }

    /**
     * Calls validateInput and then delegates to super class.
     */
    @Override
    public void update() {
        // The same checks are applied on update, so an edit cannot get past them.
        validateInput();
        super.update();
    }

    /**
     * Validate the input to be saved in the DB. Validations on value, data type, allowed value length, numeric step,
     * and multiple values.
     * 
     * @throws YFCException
     *             if any of the validations fail.
     */
    private void validateInput() {
        String dataType = getAttribute() == null ? "" : getAttribute().getData_Type();
        // The exception is built before the checks and only thrown for a void value or a missing
        // attribute key. A missing attribute gives an empty data type, so none of the type checks
        // below run.
        YFCException ex = throwMandatoryException("YFS10364", dataType);
        if (YFCCommon.isVoid(getValue())) {
            ex.setAttribute("Value", "");
            throw ex;
        } else if (getAttribute_Key() == null) {
            ex.setAttribute("AttributeKey", getAttribute_Key());
            ex.setAttribute("SequenceNo", YFCCommon.isVoid(getSeq_No()) ? "" : Long.toString(getSeq_No()));
            throw ex;
        } else {
            if (YFCCommon.equals("TEXT", dataType)) {
                validateAllowedValueLength(dataType);
            } else if (YFCCommon.equals("BOOLEAN", dataType)) {
                if (!"Y".equalsIgnoreCase(getValue()) && !"N".equalsIgnoreCase(getValue())) {
                    throwValidationException("YSC84_0008");
                }
            } else if (YFCCommon.equals("INTEGER", dataType)) {
                validateNumericStep(dataType);
            }
            if (YFCCommon.equals("DECIMAL", dataType) ||
                    YFCCommon.equals("INTEGER", dataType)) {
                validateMultipleValues();
                validateNumericStep();
                // Called with doCompute false, only to validate the tokens and ranges; the
                // expanded list is not built.
                getComputedValueListForRange(dataType, false);
            }
            if (YFCCommon.equals("DATE", dataType)) {
                validateDate();
            }
        }
    }

    /**
     * Validates the date in format (yyyy-MM-dd).
     * 
     * @throws YFCException
     */
    private void validateDate() {
        try {
            new YFCDate(getValue(), "yyyy-MM-dd", false);
        } catch (YFCException ex) {
            ex.setAttribute("AttributeAllowedValueKey", getAttr_Allowed_Value_Key());
            ex.setAttribute("AttributeKey", getAttribute_Key());
            throw ex;
        }
    }

    /**
     * Validates whether an allowed value can have multiple values
     * 
     * @throws YFCException
     */
    private void validateMultipleValues() {
        if (YFCCommon.equals(getAttribute().getAllow_Multiple_Values(), "N") &&
                YFCCommon.equals(getIs_Default_Value(), "Y") && (getValue().contains(";") || getValue().contains("-"))) {
            YFCException newex = new YFCException("YSC84_0017");
            newex.setAttribute("AttributeAllowedValueKey", getAttr_Allowed_Value_Key());
            newex.setAttribute("AttributeKey", getAttribute_Key());
            newex.setAttribute("Value", getValue());
            throw newex;
        }

    }

    /**
     * Validates the value length of an allowed value. The value length cannot be more than what is specified in the
     * attribute.
     * 
     * @param dataType
     *            - The data type of the attribute.
     * @throws YFCException
     *             when the value length is more than the one specified in attribute
     */
    private void validateAllowedValueLength(String dataType) {
        if (getAttribute().getAllowed_Value_Length() != null &&
                getValue().length() > getAttribute().getAllowed_Value_Length()) {
            YFCException ex = new YFCException("YSC84_0012");
            ex.setAttribute("AttributeAllowedValueKey", getAttr_Allowed_Value_Key());
            ex.setAttribute("AttributeKey", getAttribute_Key());
            ex.setAttribute("Value", getValue());
            ex.setAttribute("DataType", dataType);
            ex.setAttribute("AllowedValueLength", getAttribute().getAllowed_Value_Length().toString());
            throw ex;
        }
    }

    /**
     * Validates whether the numeric step is a double greater than zero
     * 
     * @throws YFCException
     *             if the numeric step is less than or equal to zero
     */
    private void validateNumericStep() {
        Double step = getNumeric_Step();
        if (!YFCCommon.isVoid(step)) {
            if (step <= 0) {
                throwValidationException("YSC84_0016");
            }
        }
    }

    /**
     * Validates that the numeric step has no fractional part.<br/>
     * Called only when the data type is of type Integer.
     * 
     * @param dataType
     *            - The type of the attribute.
     * @throws YFCException
     *             when the numeric step has a fractional part
     */
    private void validateNumericStep(String dataType) {
        Double step = getNumeric_Step();
        if (!YFCCommon.isVoid(step)) {
            // For a whole step such as 3.0 the remainder is 0. A negative fraction gives a
            // negative remainder and passes this check, but validateNumericStep() then rejects the
            // step anyway.
            long integerPart = step.longValue();
            double remainder = step - integerPart;
            if (remainder > 0.0) {
                throwValidationException("YSC84_0014");
            }
        }
    }

    /**
     * Returns an exception with the given errorCode, carrying the allowed value key, attribute key and data type.
     * 
     * @param errorCode
     *            - Error code of the exception
     * @param dataType
     *            - Data type of the attribute
     * @return YFCException
     */
    private YFCException throwMandatoryException(String errorCode, String dataType) {
        YFCException ex = new YFCException(errorCode);
        ex.setAttribute("AttributeAllowedValueKey", getAttr_Allowed_Value_Key());
        ex.setAttribute("AttributeKey", getAttribute_Key());
        ex.setAttribute("DataType", dataType);
        return ex;
    }

    /**
     * Throws a validation exception for the given error code.
     */
    private void throwValidationException(String errorCode) {
        throwValidationException(errorCode, null);
    }

    /**
     * Throw the input errorCode after wrapping it in a YFCException and setting the attributes of the allowed value
     * 
     * @param errorCode
     *            - The error code to throw
     * @param value
     *            - The part of the allowed value in error, if any
     */
    private void throwValidationException(String errorCode, String value) {
        YFCException ex = new YFCException(errorCode);
        ex.setAttribute("AttributeAllowedValueKey", getAttr_Allowed_Value_Key());
        ex.setAttribute("AttributeKey", getAttribute_Key());
        ex.setAttribute("Value", getValue());
        if (value != null) {
            ex.setAttribute("ValueInError", value);
        }
        // An unset step is recorded as an empty string, so the attribute is always present.
        ex.setAttribute("NumericStep", getNumeric_Step() == null ? "" : getNumeric_Step().toString());
        throw ex;
    }

    /**
     * @param dataType
     *            - Data Type of Attribute for which the list of computed values is fetched
     * @return a list of values that are computed from the range provided
     */
    private List<String> getComputedValueListForRange(String dataType) {
        return getComputedValueListForRange(dataType, true);
    }

    /**
     * Validates the ranges in the value and optionally computes the list of values from the range provided
     * 
     * @param dataType
     *            - Data type of the attribute for which the list of computed values is computed.
     * @param doCompute
     *            - Boolean value indicating whether the list has to be generated or not
     * @return a list of values that are computed from the range provided
     */
    private List<String> getComputedValueListForRange(String dataType, boolean doCompute) {
        List<String> computedValues = new ArrayList<String>();
        // Blank tokens, e.g. from "1;;2" or a trailing ";", are ignored rather than treated as
        // errors.
        String[] sTokens = getValue().replaceAll(" ", "").split(";");
        for (int i = 0; i < sTokens.length; i++) {
            if (!YFCCommon.isVoid(sTokens[i])) {
                String[] sSubTokens = sTokens[i].split("-");
                if (sTokens[i].contains("-")) {
                    // "a-b-c" splits into three parts and "a-" into one, so both fail the length
                    // check; the indexOf test also catches a repeated "-" that split leaves out.
                    if (sSubTokens.length != 2 || sTokens[i].indexOf("-") != sTokens[i].lastIndexOf("-")) {
                        throwValidationException("YSC84_0007", sTokens[i]);
                    }
                }
                validateToken(sSubTokens, dataType);
                String min = sSubTokens[0];
                String max = sSubTokens.length > 1 ? sSubTokens[1] : min;
                // A single number is parsed as a range with min equal to max, so it never fails
                // this check.
                if (Double.parseDouble(min) > Double.parseDouble(max)) {
                    throwValidationException("YSC84_0002",
                            sTokens[i]);
                }
                if (doCompute) {
                    // When the attribute is derived from another attribute, each token is kept as
                    // written, and ranges are not expanded.
                    if (!YFCCommon.isVoid(getAttribute().getDerived_From_Attr_Key())) {
                        computedValues.add(sTokens[i]);
                    } else {
                        computedValues.addAll(getComputedValueList(min, max, dataType));
                    }
                }
            }
        }
        return computedValues;
    }

    private void validateToken(String[] values, String dataType) {
        for (String value : values) {
            if (YFCCommon.equals("DECIMAL", dataType)) {
                try {
                    Double.parseDouble(value);
                } catch (NumberFormatException ex) {
                    throwValidationException("YSC84_0010", value);
                }
            } else if (YFCCommon.equals("INTEGER", dataType)) {
                try {
                    Long.parseLong(value);
                } catch (NumberFormatException ex) {
                    throwValidationException("YSC84_0018", value);
                }
            }
        }
    }

    private List<String> getComputedValueList(String min, String max, String dataType) {
        List<String> computedValues = new ArrayList<String>();
        double dMin = Double.parseDouble(min);
        double dMax = Double.parseDouble(max);
        // The loop walks from min to max in steps, adding each value, e.g. "1-3" with no step
        // gives 1, 2, 3. The upper bound is only included when it falls on the grid, and a zero
        // step would never end the loop. validateNumericStep rejects a step of zero or less before
        // save.
        while (dMin <= dMax) {
            computedValues.add(min);
            dMin = BigDecimal.valueOf(dMin).add(BigDecimal.valueOf(getNumeric_Step() == null ? 1 : getNumeric_Step()))
                    .doubleValue();
            if (YFCCommon.equals("DECIMAL", dataType)) {
                // Decimal values are written with two places after rounding, so a step finer than
                // 0.01 produces repeated strings.
                DecimalFormat nf = new DecimalFormat("0.00");
                min = nf.format(YFCDoubleUtils.roundOff(dMin));
            } else if (YFCCommon.equals("INTEGER", dataType)) {
                // The cast drops any fraction, so for INTEGER data the step must be whole, which
                // validateNumericStep(String) enforces.
                min = Long.toString((long) dMin);
            }
        }
        return computedValues;
    }

    @Override
    public List<YSCComputedAttributeAllowedValueStruct> getComputedAllowedValueList(String dataType,
            YFCDate requestedDate) {
        List<YSCComputedAttributeAllowedValueStruct> structList = new ArrayList<YSCComputedAttributeAllowedValueStruct>();
        if (requestedDate == null) {
            // Defaults to the current date when none is given; the date plays no further part in
            // the result here.
            requestedDate = YFCDateUtils.getCurrentDate(false);
        }
        // Numeric values are expanded into one struct per computed value. Every other type gives a
        // single struct holding the raw value.
        if (YFCCommon.equals("DECIMAL", dataType) || YFCCommon.equals("INTEGER", dataType)) {
            List<String> valueList = getComputedValueListForRange(dataType);
            Iterator<String> iter = valueList.iterator();
            while (iter.hasNext()) {
                String computedValue = iter.next();
                structList.add(getComputedValueStruct(computedValue));
            }
        } else {
            structList.add(getComputedValueStruct(getValue()));
        }
        return structList;
    }

    private YSCComputedAttributeAllowedValueStruct getComputedValueStruct(String value) {
        YSCComputedAttributeAllowedValueStruct oStruct = new YSCComputedAttributeAllowedValueStruct();
        oStruct.sAttrAllowedValueKey = getAttr_Allowed_Value_Key();
        oStruct.sIsDefaultValue = getIs_Default_Value();
        oStruct.sSequenceNo = getSeq_No();
        oStruct.sValue = value;
        return oStruct;
    }

    @Override
    public boolean validateValue(Double doubleValue) {
        // The value is a ";" list of single numbers or "min-max" ranges; spaces are removed first
        // so "1 - 5" parses like "1-5". A match in any token returns true.
        String[] sTokens = getValue().replaceAll(" ", "").split(";");
        for (int i = 0; i < sTokens.length; i++) {
            if (!YFCCommon.isVoid(sTokens[i])) {
                String[] sSubTokens = sTokens[i].split("-");
                // A malformed range token is skipped here instead of rejected, since validateInput
                // already rejects such values before they are saved.
                if (sTokens[i].contains("-") &&
                        (sSubTokens.length != 2 || sTokens[i].indexOf("-") != sTokens[i].lastIndexOf("-"))) {
                    // do nothing
                } else {
                    double min = Double.parseDouble(sSubTokens[0]);
                    double max = sSubTokens.length > 1 ? Double.parseDouble(sSubTokens[1]) : min;
                    if (doubleValue < min || doubleValue > max) {
                        // do nothing
                    } else if (doubleValue == min || doubleValue == max) {
                        return true;
                    } else {
                        double divisor = getNumeric_Step() == null ? 1.0 : getNumeric_Step();
                        // The double is converted exactly and then rounded to 8 places, so binary
                        // noise such as 0.246 being stored slightly off cancels out before
                        // subtracting the minimum.
                        BigDecimal bd1 = new BigDecimal(doubleValue);
                        BigDecimal bd2 = new BigDecimal(min);
                        bd1 = bd1.setScale(8, BigDecimal.ROUND_HALF_UP);
                        bd2 = bd2.setScale(8, BigDecimal.ROUND_HALF_UP);
                        bd1 = bd1.subtract(bd2);
                        // The quotient keeps the scale of the subtracted difference (8 places) and
                        // rounds half up, so a step that does not divide evenly still gives a
                        // near-whole result that the remainder test below can accept or reject.
                        double result = bd1.divide(new BigDecimal(divisor), BigDecimal.ROUND_HALF_UP).doubleValue();
                        // A value lies on the step grid when (value - min) / step is whole, e.g.
                        // "0-20" with step 0.123 and value 0.246 gives 2.0, a remainder of 0.
                        double remainder = result - Math.floor(result);
                        if (YFCDoubleUtils.equals(remainder, 0.0)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
