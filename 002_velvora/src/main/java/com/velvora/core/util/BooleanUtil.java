package com.velvora.core.util;

import org.apache.commons.lang.BooleanUtils;

/**
 * <p><code>BooleanUtil</code> is a class providing helper methods for boolean
 * data types.</p>
 *
 * @see java.lang.Boolean
 */
public class BooleanUtil{

    /**
     * <p><code>BooleanUtil</code> instances should NOT be constructed in
     * standard programming. Instead, the class should be used as
     * <code>BooleanUtil.toBoolean(true);</code>.</p>
     */
    private BooleanUtil() {
    }

    // Unary
    //-----------------------------------------------------------------------
    /**
     * <p>Negates the specified boolean.</p>
     *
     * <p>If the input is <code>null</code>, then <code>null</code> is returned.</p>
     *
     * <pre>
     *   BooleanUtil.negate(Boolean.TRUE)  = Boolean.FALSE;
     *   BooleanUtil.negate(Boolean.FALSE) = Boolean.TRUE;
     *   BooleanUtil.negate(null)          = null;
     * </pre>
     *
     * @param bool  the Boolean to negate, may be null
     * @return the negated Boolean, or <code>null</code> if <code>null</code> input
     */
    public static Boolean negate(Boolean bool) {
        // Only null maps to null; a Boolean of either value flips, so a caller that unboxes the
        // result must still handle null first.
        return BooleanUtils.negate(bool);
    }


    // boolean Boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Checks if a <code>Boolean</code> value is <code>true</code>,
     * handling <code>null</code> by returning <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.isTrue(Boolean.TRUE)  = true
     *   BooleanUtil.isTrue(Boolean.FALSE) = false
     *   BooleanUtil.isTrue(null)          = false
     * </pre>
     *
     * @param bool  the boolean to check, null returns false
     * @return <code>true</code> only if the input is non-null and true
     */
    public static boolean isTrue(Boolean bool) {
        // Null counts as not true, so isTrue(x) and isFalse(x) can both be false for one input;
        // they are not complements.
        return BooleanUtils.isTrue(bool);
    }

    /**
     * <p>Checks if a <code>Boolean</code> value is <code>false</code>, 
     * handling <code>null</code> by returning <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.isFalse(Boolean.TRUE)  = false
     *   BooleanUtil.isFalse(Boolean.FALSE) = true
     *   BooleanUtil.isFalse(null)          = false
     * </pre>
     *
     * @param bool  the boolean to check, null returns false
     * @return <code>true</code> only if the input is non-null and false
     */
    public static boolean isFalse(Boolean bool) {
        // This mirrors isTrue, and a null input gives false here too, so !isFalse(x) is not the
        // same test as isTrue(x).
        return BooleanUtils.isFalse(bool);
    }

    // boolean to Boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a boolean to a <code>Boolean</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject(false) = Boolean.FALSE;
     *   BooleanUtil.toBooleanObject(true)  = Boolean.TRUE;
     * </pre>
     *
     * @param bool  the boolean to convert
     * @return Boolean.TRUE or Boolean.FALSE, never null
     */
    public static Boolean toBooleanObject(boolean bool) {
        // The result is never null, so it can be unboxed or compared with equals without a null
        // check.
        return BooleanUtils.toBooleanObject(bool);
    }


    // Boolean to boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a Boolean to a boolean.</p>
     *
     * <p><code>null</code> will be converted to <code>false</code>.</p>
     *
     * @param bool  the Boolean to convert
     * @return the value of the Boolean, <code>false</code> if null
     */
    public static boolean toBoolean(Boolean bool) {
        // Null and Boolean.FALSE both give false; use toBooleanDefaultIfNull when a missing value
        // must read as true.
        return BooleanUtils.toBoolean(bool);
    }

    /**
     * <p>Converts a Boolean to a boolean, using the given value for
     * <code>null</code>.</p>
     *
     * @param bool  the Boolean to convert
     * @param valueIfNull  the value to return if <code>bool</code> is <code>null</code>
     * @return the value of the Boolean, or <code>valueIfNull</code> if <code>null</code>
     */
    public static boolean toBooleanDefaultIfNull(Boolean bool, boolean valueIfNull) {
        // valueIfNull is used only for a null input and a non-null Boolean always wins, so
        // (Boolean.FALSE, true) gives false.
        return BooleanUtils.toBooleanDefaultIfNull(bool, valueIfNull);
    }

    // Integer to Boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts an int to a boolean using the convention that
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toBoolean(0) = false
     *   BooleanUtil.toBoolean(1) = true
     *   BooleanUtil.toBoolean(2) = true
     * </pre>
     *
     * @param value  the int to convert
     * @return <code>true</code> if non-zero, <code>false</code> if zero
     */
    public static boolean toBoolean(int value) {
        // Any non-zero value counts, negatives included: -1 gives true, and only 0 gives false.
        return BooleanUtils.toBoolean(value);
    }

    /**
     * <p>Converts an int to a Boolean using the convention that 
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject(0) = Boolean.FALSE;
     *   BooleanUtil.toBooleanObject(1) = Boolean.TRUE;
     *   BooleanUtil.toBooleanObject(2) = Boolean.TRUE;
     * </pre>
     *
     * @param value  the int to convert
     * @return Boolean.TRUE if non-zero, Boolean.FALSE if zero
     */
    public static Boolean toBooleanObject(int value) {
        // This follows the zero rule of toBoolean(int) but boxes the result, which is never null
        // because an int cannot be null.
        return BooleanUtils.toBooleanObject(value);
    }

    /**
     * <p>Converts an Integer to a Boolean using the convention that 
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <p><code>null</code> will be converted to <code>null</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject(new Integer(0)) = Boolean.FALSE;
     *   BooleanUtil.toBooleanObject(new Integer(1)) = Boolean.TRUE;
     * </pre>
     *
     * @param value  the Integer to convert
     * @return Boolean.TRUE or Boolean.FALSE, <code>null</code> if <code>null</code>
     */
    public static Boolean toBooleanObject(Integer value) {
        // Null passes through as null rather than false, so unboxing the result needs a null
        // check; any non-zero Integer, negative included, gives TRUE.
        return BooleanUtils.toBooleanObject(value);
    }

    /**
     * <p>Converts an int to a boolean specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toBoolean(0, 1, 0) = false
     *   BooleanUtil.toBoolean(1, 1, 0) = true
     *   BooleanUtil.toBoolean(2, 1, 2) = false
     *   BooleanUtil.toBoolean(2, 2, 0) = true
     * </pre>
     *
     * @param value  the int to convert
     * @param trueValue  the value to match for <code>true</code>
     * @param falseValue  the value to match for <code>false</code>
     * @return <code>true</code> or <code>false</code>
     * @throws IllegalArgumentException if no match
     */
    public static boolean toBoolean(int value, int trueValue, int falseValue) {
        // trueValue is tested before falseValue, so when both are equal a match returns true; a
        // value matching neither throws instead of defaulting.
        return BooleanUtils.toBoolean(value, trueValue, falseValue);
    }

    /**
     * <p>Converts an Integer to a boolean specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toBoolean(new Integer(0), new Integer(1), new Integer(0)) = false
     *   BooleanUtil.toBoolean(new Integer(1), new Integer(1), new Integer(0)) = true
     *   BooleanUtil.toBoolean(new Integer(2), new Integer(1), new Integer(2)) = false
     *   BooleanUtil.toBoolean(new Integer(2), new Integer(2), new Integer(0)) = true
     * </pre>
     *
     * @param value  the Integer to convert
     * @param trueValue  the value to match for <code>true</code>, may be <code>null</code>
     * @param falseValue  the value to match for <code>false</code>, may be <code>null</code>
     * @return <code>true</code> or <code>false</code>
     * @throws IllegalArgumentException if no match
     */
    public static boolean toBoolean(Integer value, Integer trueValue, Integer falseValue) {
        // Values are compared with a null check before equals, so a null value matches a null
        // trueValue or falseValue; trueValue is tried first, and no match throws.
        return BooleanUtils.toBoolean(value, trueValue, falseValue);
    }

    /**
     * <p>Converts an int to a Boolean specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject(0, 0, 2, 3) = Boolean.TRUE
     *   BooleanUtil.toBooleanObject(2, 0, 2, 3) = Boolean.FALSE
     *   BooleanUtil.toBooleanObject(3, 0, 2, 3) = null
     * </pre>
     *
     * @param value  the int to convert
     * @param trueValue  the value to match for <code>true</code>
     * @param falseValue  the value to match for <code>false</code>
     * @param nullValue  the value to to match for <code>null</code>
     * @return Boolean.TRUE, Boolean.FALSE, or <code>null</code>
     * @throws IllegalArgumentException if no match
     */
    public static Boolean toBooleanObject(int value, int trueValue, int falseValue, int nullValue) {
        // Matching runs true, then false, then null, and the earliest overlap wins, so (2, 2, 2,
        // 3) gives TRUE; any value not listed throws.
        return BooleanUtils.toBooleanObject(value, trueValue, falseValue, nullValue);
    }

    /**
     * <p>Converts an Integer to a Boolean specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject(new Integer(0), new Integer(0), new Integer(2), new Integer(3)) = Boolean.TRUE
     *   BooleanUtil.toBooleanObject(new Integer(2), new Integer(0), new Integer(2), new Integer(3)) = Boolean.FALSE
     *   BooleanUtil.toBooleanObject(new Integer(3), new Integer(0), new Integer(2), new Integer(3)) = null
     * </pre>
     *
     * @param value  the Integer to convert
     * @param trueValue  the value to match for <code>true</code>, may be <code>null</code>
     * @param falseValue  the value to match for <code>false</code>, may be <code>null</code>
     * @param nullValue  the value to to match for <code>null</code>, may be <code>null</code>
     * @return Boolean.TRUE, Boolean.FALSE, or <code>null</code>
     * @throws IllegalArgumentException if no match
     */
    public static Boolean toBooleanObject(Integer value, Integer trueValue, Integer falseValue, Integer nullValue) {
        // The order is the same as in the int form, and nulls compare as equal, so a null value
        // with a null nullValue gives null instead of throwing.
        return BooleanUtils.toBooleanObject(value, trueValue, falseValue, nullValue);
    }

    // Boolean to Integer methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a boolean to an int using the convention that
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toInteger(true)  = 1;
     *   BooleanUtil.toInteger(false) = 0;
     * </pre>
     *
     * @param bool  the boolean to convert
     * @return one if <code>true</code>, zero if <code>false</code>
     */
    public static int toInteger(boolean bool) {
        // Only 1 and 0 are produced, and toBoolean(int) maps them back to the same boolean.
        return BooleanUtils.toInteger(bool);
    }

    /**
     * <p>Converts a boolean to an Integer using the convention that
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toIntegerObject(true)  = new Integer(1);
     *   BooleanUtil.toIntegerObject(false) = new Integer(0);
     * </pre>
     *
     * @param bool  the boolean to convert
     * @return one if <code>true</code>, zero if <code>false</code>
     */
    public static Integer toIntegerObject(boolean bool) {
        // The result is never null; true gives 1 and false gives 0.
        return BooleanUtils.toIntegerObject(bool);
    }

    /**
     * <p>Converts a Boolean to an Integer using the convention that 
     * <code>zero</code> is <code>false</code>.</p>
     *
     * <p><code>null</code> will be converted to <code>null</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toIntegerObject(Boolean.TRUE)  = new Integer(1);
     *   BooleanUtil.toIntegerObject(Boolean.FALSE) = new Integer(0);
     * </pre>
     *
     * @param bool  the Boolean to convert
     * @return one if Boolean.TRUE, zero if Boolean.FALSE, <code>null</code> if 
     *  <code>null</code>
     */
    public static Integer toIntegerObject(Boolean bool) {
        // Null stays null rather than becoming 0, so the three-state Boolean survives the
        // conversion.
        return BooleanUtils.toIntegerObject(bool);
    }

    /**
     * <p>Converts a boolean to an int specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toInteger(true, 1, 0)  = 1
     *   BooleanUtil.toInteger(false, 1, 0) = 0
     * </pre>
     *
     * @param bool  the to convert
     * @param trueValue  the value to return if <code>true</code>
     * @param falseValue  the value to return if <code>false</code>
     * @return the appropriate value
     */
    public static int toInteger(boolean bool, int trueValue, int falseValue) {
        // trueValue and falseValue may be equal, and then the input no longer affects the result.
        return BooleanUtils.toInteger(bool, trueValue, falseValue);
    }

    /**
     * <p>Converts a Boolean to an int specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toInteger(true, 1, 0, 2)  = 1
     *   BooleanUtil.toInteger(false, 1, 0, 2) = 0
     *   BooleanUtil.toInteger(null, 1, 0, 2)  = 2
     * </pre>
     *
     * @param bool  the Boolean to convert
     * @param trueValue  the value to return if <code>true</code>
     * @param falseValue  the value to return if <code>false</code>
     * @param nullValue  the value to return if <code>null</code>
     * @return the appropriate value
     */
    public static int toInteger(Boolean bool, int trueValue, int falseValue, int nullValue) {
        // The null case has its own value, so a null Boolean is never unboxed here and cannot
        // throw.
        return BooleanUtils.toInteger(bool, trueValue, falseValue, nullValue);
    }

    /**
     * <p>Converts a boolean to an Integer specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toIntegerObject(true, new Integer(1), new Integer(0))  = new Integer(1)
     *   BooleanUtil.toIntegerObject(false, new Integer(1), new Integer(0)) = new Integer(0)
     * </pre>
     *
     * @param bool  the to convert
     * @param trueValue  the value to return if <code>true</code>, may be <code>null</code>
     * @param falseValue  the value to return if <code>false</code>, may be <code>null</code>
     * @return the appropriate value
     */
    public static Integer toIntegerObject(boolean bool, Integer trueValue, Integer falseValue) {
        // Either replacement may itself be null, so the result can be null even for a primitive
        // input.
        return BooleanUtils.toIntegerObject(bool, trueValue, falseValue);
    }

    /**
     * <p>Converts a Boolean to a Integer specifying the conversion values.</p>
     *
     * <pre>
     *   BooleanUtil.toIntegerObject(Boolean.TRUE, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2)) = Integer.valueOf(1)
     *   BooleanUtil.toIntegerObject(Boolean.FALSE, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2)) = Integer.valueOf(0)
     *   BooleanUtil.toIntegerObject(null, Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(2)) = Integer.valueOf(2)
     * </pre>
     *
     * @param bool  the Boolean to convert
     * @param trueValue  the value to return if <code>true</code>, may be <code>null</code>
     * @param falseValue  the value to return if <code>false</code>, may be <code>null</code>
     * @param nullValue  the value to return if <code>null</code>, may be <code>null</code>
     * @return the appropriate value
     */
    public static Integer toIntegerObject(Boolean bool, Integer trueValue, Integer falseValue, Integer nullValue) {
        // Any of the three replacements may be null; a null input returns nullValue, never
        // falseValue.
        return BooleanUtils.toIntegerObject(bool, trueValue, falseValue, nullValue);
    }

    // String to Boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a String to a Boolean.</p>
     * 
     * <p>'true', 'on', 'y', 't', or 'yes' (case insensitive)
     * will return <code>true</code>.
     * 'false', 'off', 'n', 'f', 'no' (case insensitive)
     * will return <code>false</code>.
     * Otherwise, <code>null</code> is returned.</p>
     *
     * @param str  the String to check
     * @return the Boolean value of the string, <code>null</code> if no match
     */
    public static Boolean toBooleanObject(String str) {
        // Case is ignored but surrounding spaces are not trimmed, so " yes" matches nothing and
        // gives null, as does the empty string.
        return BooleanUtils.toBooleanObject(str);
    }

    /**
     * <p>Converts a String to a Boolean throwing an exception if no match.</p>
     *
     * <pre>
     *   BooleanUtil.toBooleanObject("true", "true", "false", "null")   = Boolean.TRUE
     *   BooleanUtil.toBooleanObject("false", "true", "false", "null")  = Boolean.FALSE
     *   BooleanUtil.toBooleanObject("null", "true", "false", "null")   = null
     * </pre>
     *
     * @param str  the String to check
     * @param trueString  the String to match for <code>true</code> (case sensitive)
     * @param falseString  the String to match for <code>false</code> (case sensitive)
     * @param nullString  the String to match for <code>null</code> (case sensitive)
     * @return the Boolean value of the string
     * @throws IllegalArgumentException if no match
     */
    public static Boolean toBooleanObject(String str, String trueString, String falseString, String nullString) {
        // Comparison is exact and case sensitive, tried for true, then false, then null; a null
        // str matches whichever of the three strings is itself null, and no match throws.
        return BooleanUtils.toBooleanObject(str, trueString, falseString, nullString);
    }

    // String to boolean methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a String to a boolean.</p>
     *
     * <p><code>'true', 'on', 'y', 't' or 'yes'</code> (case insensitive) will 
     * return <code>true</code>. Otherwise, <code>false</code> is returned.</p>
     *
     * <pre>
     *   BooleanUtil.toBoolean(null)    = false
     *   BooleanUtil.toBoolean("true")  = true
     *   BooleanUtil.toBoolean("TRUE")  = true
     *   BooleanUtil.toBoolean("tRUe")  = true
     *   BooleanUtil.toBoolean("on")    = true
     *   BooleanUtil.toBoolean("yes")   = true
     *   BooleanUtil.toBoolean("false") = false
     *   BooleanUtil.toBoolean("x gti") = false
     * </pre>
     *
     * @param str  the String to check
     * @return the boolean value of the string, <code>false</code> if no match
     */
    public static boolean toBoolean(String str) {
        // Unlike toBooleanObject(String), an unmatched input collapses into false, so "no" and an
        // unrecognised word cannot be told apart here.
        return BooleanUtils.toBoolean(str);
    }

    /**
     * <p>Converts a String to a Boolean throwing an exception if no match found.</p>
     *
     * <pre>
     *   BooleanUtil.toBoolean("true", "true", "false")  = true
     *   BooleanUtil.toBoolean("false", "true", "false") = false
     * </pre>
     *
     * @param str  the String to check
     * @param trueString  the String to match for <code>true</code> (case sensitive)
     * @param falseString  the String to match for <code>false</code> (case sensitive)
     * @return the boolean value of the string
     * @throws IllegalArgumentException if no match
     */
    public static boolean toBoolean(String str, String trueString, String falseString) {
        // There is no default: a str equal to neither string throws. trueString is checked first,
        // so identical strings give true.
        return BooleanUtils.toBoolean(str, trueString, falseString);
    }

    // Boolean to String methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a Boolean to a String returning <code>'true'</code>, 
     * <code>'false'</code>, or <code>null</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringTrueFalse(Boolean.TRUE)  = "true"
     *   BooleanUtil.toStringTrueFalse(Boolean.FALSE) = "false"
     *   BooleanUtil.toStringTrueFalse(null)          = null;
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'true'</code>, <code>'false'</code>, or <code>null</code>
     */
    public static String toStringTrueFalse(Boolean bool) {
        // Null stays null rather than becoming "false", so toBooleanObject(String) reads the
        // output back to the same value.
        return BooleanUtils.toStringTrueFalse(bool);
    }

    /**
     * <p>Converts a Boolean to a String returning <code>'on'</code>, 
     * <code>'off'</code>, or <code>null</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringOnOff(Boolean.TRUE)  = "on"
     *   BooleanUtil.toStringOnOff(Boolean.FALSE) = "off"
     *   BooleanUtil.toStringOnOff(null)          = null;
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'on'</code>, <code>'off'</code>, or <code>null</code>
     */
    public static String toStringOnOff(Boolean bool) {
        // The output is lowercase, and toBooleanObject(String) reads "on" and "off" back to the
        // same Boolean.
        return BooleanUtils.toStringOnOff(bool);
    }

    /**
     * <p>Converts a Boolean to a String returning <code>'yes'</code>, 
     * <code>'no'</code>, or <code>null</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringYesNo(Boolean.TRUE)  = "yes"
     *   BooleanUtil.toStringYesNo(Boolean.FALSE) = "no"
     *   BooleanUtil.toStringYesNo(null)          = null;
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'yes'</code>, <code>'no'</code>, or <code>null</code>
     */
    public static String toStringYesNo(Boolean bool) {
        // The output is lowercase, and toBooleanObject(String) reads "yes" and "no" back to the
        // same Boolean.
        return BooleanUtils.toStringYesNo(bool);
    }

    /**
     * <p>Converts a Boolean to a String returning one of the input Strings.</p>
     *
     * <pre>
     *   BooleanUtil.toString(Boolean.TRUE, "true", "false", null)   = "true";
     *   BooleanUtil.toString(Boolean.FALSE, "true", "false", null)  = "false";
     *   BooleanUtil.toString(null, "true", "false", null)           = null;
     * </pre>
     *
     * @param bool  the Boolean to check
     * @param trueString  the String to return if <code>true</code>, may be <code>null</code>
     * @param falseString  the String to return if <code>false</code>, may be <code>null</code>
     * @param nullString  the String to return if <code>null</code>, may be <code>null</code>
     * @return one of the three input Strings
     */
    public static String toString(Boolean bool, String trueString, String falseString, String nullString) {
        // A null Boolean always selects nullString, never falseString.
        return BooleanUtils.toString(bool, trueString, falseString, nullString);
    }

    // Boolean to String methods
    //-----------------------------------------------------------------------
    /**
     * <p>Converts a boolean to a String returning <code>'true'</code> or 
     * <code>'false'</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringTrueFalse(true)  = "true"
     *   BooleanUtil.toStringTrueFalse(false) = "false"
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'true'</code> or <code>'false'</code>
     */
    public static String toStringTrueFalse(boolean bool) {
        // This matches String.valueOf(bool) and never returns null.
        return BooleanUtils.toStringTrueFalse(bool);
    }

    /**
     * <p>Converts a boolean to a String returning <code>'on'</code> or 
     * <code>'off'</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringOnOff(true)  = "on"
     *   BooleanUtil.toStringOnOff(false) = "off"
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'on'</code> or <code>'off'</code>
     */
    public static String toStringOnOff(boolean bool) {
        // This never returns null, because a primitive has no third state.
        return BooleanUtils.toStringOnOff(bool);
    }

    /**
     * <p>Converts a boolean to a String returning <code>'yes'</code> or 
     * <code>'no'</code>.</p>
     *
     * <pre>
     *   BooleanUtil.toStringYesNo(true)  = "yes"
     *   BooleanUtil.toStringYesNo(false) = "no"
     * </pre>
     *
     * @param bool  the Boolean to check
     * @return <code>'yes'</code> or <code>'no'</code>
     */
    public static String toStringYesNo(boolean bool) {
        // This never returns null, because a primitive has no third state.
        return BooleanUtils.toStringYesNo(bool);
    }

    /**
     * <p>Converts a boolean to a String returning one of the input Strings.</p>
     *
     * <pre>
     *   BooleanUtil.toString(true, "true", "false")   = "true";
     *   BooleanUtil.toString(false, "true", "false")  = "false";
     * </pre>
     *
     * @param bool  the Boolean to check
     * @param trueString  the String to return if <code>true</code>, may be <code>null</code>
     * @param falseString  the String to return if <code>false</code>, may be <code>null</code>
     * @return one of the two input Strings
     */
    public static String toString(boolean bool, String trueString, String falseString) {
        // Either string may be null, so the result can be null even though the input cannot.
        return BooleanUtils.toString(bool, trueString, falseString);
    }

    // xor methods
    // ----------------------------------------------------------------------
    /**
     * <p>Performs an xor on a set of booleans.</p>
     *
     * <pre>
     *   BooleanUtil.xor(new boolean[] {true, true})   = false
     *   BooleanUtil.xor(new boolean[] {false, false}) = false
     *   BooleanUtil.xor(new boolean[] {true, false})  = true
     * </pre>
     *
     * @param array  an array of <code>boolean<code>s
     * @return <code>true</code> if the xor is successful.
     * @throws IllegalArgumentException if <code>array</code> is <code>null</code>
     * @throws IllegalArgumentException if <code>array</code> is empty.
     */
    public static boolean xor(final boolean[] array) {
        // The result is true only when exactly one element is true, so {true, true, true} gives
        // false, which differs from chaining the ^ operator.
        return BooleanUtils.xor(array);
    }

    /**
     * <p>Performs an xor on an array of Booleans.</p>
     *
     * <pre>
     *   BooleanUtil.xor(new Boolean[] { Boolean.TRUE, Boolean.TRUE })   = Boolean.FALSE
     *   BooleanUtil.xor(new Boolean[] { Boolean.FALSE, Boolean.FALSE }) = Boolean.FALSE
     *   BooleanUtil.xor(new Boolean[] { Boolean.TRUE, Boolean.FALSE })  = Boolean.TRUE
     * </pre>
     *
     * @param array  an array of <code>Boolean<code>s
     * @return <code>true</code> if the xor is successful.
     * @throws IllegalArgumentException if <code>array</code> is <code>null</code>
     * @throws IllegalArgumentException if <code>array</code> is empty.
     * @throws IllegalArgumentException if <code>array</code> contains a <code>null</code>
     */
    public static Boolean xor(final Boolean[] array) {
        // Every element is unboxed before counting, so a null anywhere fails the whole call; the
        // counting rule is that of the primitive form.
        return BooleanUtils.xor(array);
    }
}
