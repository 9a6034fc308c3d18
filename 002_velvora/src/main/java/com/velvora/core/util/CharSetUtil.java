package com.velvora.core.util;

import org.apache.commons.lang.CharSetUtils;

/**
 * <p><code>CharSetUtil</code> contains special methods for dealing with character sets
 * In this class <code>null</code> is not a valid Set; and String will have <code>null</code> 
 * conveted into empty string <code>""</code>. </p>
 *
 * <ul>
 *   <li>count - counts how many specific characters are in a String</li>
 *   <li>delete - deletes certain characters from a String</li>
 *   <li>keep - only keeps certain characters from a String, deleting all others</li>
 *   <li>squeeze - removes multiple occurences of a character from a String, such as spaces or quotes</li>
 * </ul>
 */
public class CharSetUtil{

    //-----------------------------------------------------------------------
    /**
     * <p><code>CharSetUtil</code> instances should NOT be constructed in standard programming.
     * Instead, the class should be used as <code>CharSetUtil.count("hello", "k-p")</code>.</p>
     */
    private CharSetUtil() {
    }


    //-----------------------------------------------------------------------
    /**
     * <p>Squeezes any repetitions of a character that is mentioned in the 
     * supplied set.</p>
     * <pre>
     * CharSetUtil.squeeze(null, *)        = null
     * CharSetUtil.squeeze("", *)          = ""
     * CharSetUtil.squeeze(*, null)        = *
     * CharSetUtil.squeeze(*, "")          = *
     * CharSetUtil.squeeze("hello", "k-p") = "helo"
     * CharSetUtil.squeeze("hello", "a-e") = "hello"
     * </pre>
     *
     * @see CharSetUtils#squeeze(String, String)
     * @see #squeeze(String, String[])
     * @param str  the string to squeeze, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String squeeze(String str, String set) {
        // Only runs of a set member collapse to one character: in "hello" the "ll" lies in k-p and
        // becomes "l", while a repeat outside the set stays.
        return CharSetUtils.squeeze(str, set);
    }

    /**
     * <p>Squeezes any repetitions of a character that is mentioned in the 
     * supplied set.</p>
     * <pre>
     * CharSetUtil.squeeze(null, *)            = null
     * CharSetUtil.squeeze("", *)              = ""
     * CharSetUtil.squeeze(*, null)            = *
     * CharSetUtil.squeeze(*, [])              = *
     * CharSetUtil.squeeze("hello", ["el"])    = "helo"
     * CharSetUtil.squeeze("hello", ["e-h"])   = "hello"
     * </pre>
     *
     * @see CharSetUtils#squeeze(String, String[])
     * @see #squeeze(String, String)
     * @param str  the string to squeeze, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String squeeze(String str, String[] set) {
        // The array entries are combined into one set, so ["a-c", "x"] covers a, b, c and x.
        return CharSetUtils.squeeze(str, set);
    }

    // Count
    //-----------------------------------------------------------------------
    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and returns the number of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.count(null, *)       = 0
     *  CharSetUtil.count("", *)         = 0
     *  CharSetUtil.count("hello", "k-p") = 3
     *  CharSetUtil.count("hello", "a-e") = 1
     * </pre>
     *
     * @see CharSetUtils#count(String, String)
     * @see #count(String, String[])
     * @param str  String to count characters in, null returns 0
     * @param set  set of characters to count
     * @return the character count, zero if null string input
     */
    public static int count(String str, String set) {
        // Every occurrence is counted, not distinct characters: "hello" against "k-p" counts l, l
        // and o, giving 3.
        return CharSetUtils.count(str, set);
    }

    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and returns the number of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.count(null, *)       = 0
     *  CharSetUtil.count("", *)         = 0
     *  CharSetUtil.count("hello", ["el"]) = 3
     *  CharSetUtil.count("hello", ["l"]) = 2
     * </pre>
     *
     * @see CharSetUtils#count(String, String[])
     * @see #count(String, String)
     * @param str  String to count characters in, null returns 0
     * @param set  String[] set of characters to count
     * @return the character count, zero if null string input
     */
    public static int count(String str, String[] set) {
        // The entries are combined into one set before counting, so a character listed twice is
        // still counted once per occurrence: ["el", "l"] on "hello" gives 3.
        return CharSetUtils.count(str, set);
    }

    //-----------------------------------------------------------------------
    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and keeps any of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.keep(null, *)        = null
     *  CharSetUtil.keep("", *)          = ""
     *  CharSetUtil.keep(*, null)        = ""
     *  CharSetUtil.keep(*, "")          = ""
     *  CharSetUtil.keep("hello", "ho")  = "ho"
     *  CharSetUtil.keep("hello", "hello") = "hello"
     * </pre>
     *
     * @see CharSetUtils#keep(String, String)
     * @see #keep(String, String[])
     * @param str  the String to keep characters from, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String keep(String str, String set) {
        // Kept characters keep their original order and multiplicity, while a null or empty set
        // removes everything, the opposite of delete.
        return CharSetUtils.keep(str, set);
    }

    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and keeps any of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.keep(null, *)       = null
     *  CharSetUtil.keep("", *)         = ""
     *  CharSetUtil.keep(*, null)       = ""
     *  CharSetUtil.keep(*, [])         = ""
     *  CharSetUtil.keep("hello", ["hello"]) = "hello"
     *  CharSetUtil.keep("hello", ["hello"]) = "hello"
     * </pre>
     *
     * @see CharSetUtils#keep(String, String[])
     * @see #keep(String, String)
     * @param str  the String to keep characters from, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String keep(String str, String[] set) {
        // The rules of keep(String, String) apply with the entries combined, so ["h", "o"] on
        // "hello" gives "ho".
        return CharSetUtils.keep(str, set);
    }

    // Delete
    //-----------------------------------------------------------------------
    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and deletes any of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.delete(null, *)       = null
     *  CharSetUtil.delete("", *)         = ""
     *  CharSetUtil.delete(*, null)       = *
     *  CharSetUtil.delete(*, "")         = *
     *  CharSetUtil.delete("hello", "hl") = "eo"
     *  CharSetUtil.delete("hello", "le") = "ho"
     * </pre>
     *
     * @see CharSetUtils#delete(String, String)
     * @see #delete(String, String[])
     * @param str  the String to delete characters from, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String delete(String str, String set) {
        // A null or empty set leaves str unchanged, the opposite of keep. A leading "^" negates a
        // set, so "^l" on "hello" leaves "ll".
        return CharSetUtils.delete(str, set);
    }

    /**
     * <p>Takes an argument in set-syntax, see evaluateSet, 
     * and deletes any of characters present in the specified string.</p>
     *
     * <pre>
     *  CharSetUtil.delete(null, *)         = null
     *  CharSetUtil.delete("", *)           = ""
     *  CharSetUtil.delete(*, null)         = *
     *  CharSetUtil.delete(*, [])           = *
     *  CharSetUtil.delete("hello", ["hl"]) = "eo"
     *  CharSetUtil.delete("hello", ["e"])  = "hllo"
     * </pre>
     *
     * @see CharSetUtils#delete(String, String[])
     * @see #delete(String, String)
     * @param str  the String to delete characters from, may be null
     * @param set  the character set to use for manipulation, may be null
     * @return the modified String, <code>null</code> if null string input
     */
    public static String delete(String str, String[] set) {
        // The entries are combined first, so ["h", "l"] acts like "hl" and gives "eo".
        return CharSetUtils.delete(str, set);
    }

}
