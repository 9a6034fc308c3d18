package com.velvora.core.util;

import org.apache.commons.lang.CharUtils;

/**
 * <p>The CharUtil class contains methods that deal with char primitives,
 * delegating to {@link CharUtils}.</p>
 */
public class CharUtil{

    /**
     * <p>{@code CharUtil} instances should NOT be constructed in standard programming.
     * Instead, the class should be used as {@code CharUtil.toString('c');}.</p>
     */
    private CharUtil() {
        // This calls Object's constructor and changes nothing; the private modifier is what blocks
        // outside instantiation.
        super();
    }

    // Character type
    // --------------------------------------------------------------------------
    // Convert
    /**
     * <p>Converts the character to a Character.</p>
     *
     * <pre>
     *   CharUtil.toCharacterObject(' ')  = ' '
     *   CharUtil.toCharacterObject('A')  = 'A'
     * </pre>
     *
     * @param ch  the character to convert
     * @return a Character of the specified character
     */
    public static Character toCharacterObject(char ch) {
        // The returned object may be shared or new depending on the character, so compare results
        // with equals rather than ==.
        return CharUtils.toCharacterObject(ch);
    }

    /**
     * <p>Converts the string to a Character returning the first character.</p>
     *
     * <pre>
     *   CharUtil.toCharacterObject(null) = null
     *   CharUtil.toCharacterObject("")   = null
     *   CharUtil.toCharacterObject("A")  = 'A'
     *   CharUtil.toCharacterObject("BC") = 'B'
     * </pre>
     *
     * @param str  the character to convert
     * @return the Character value of the first letter of the String
     */
    public static Character toCharacterObject(String str) {
        // Only the first character is kept; null and "" both give null rather than throwing.
        return CharUtils.toCharacterObject(str);
    }

    // Primitives
    // --------------------------------------------------------------------------
    // Character to primitives
    /**
     * <p>Converts the Character to a char.</p>
     *
     * @param ch  the character to convert
     * @return the char value of the Character
     */
    public static char toChar(Character ch) {
        // A null Character throws IllegalArgumentException; use toChar(Character, char) when null
        // is possible.
        return CharUtils.toChar(ch);
    }

    /**
     * <p>Converts the Character to a char handling {@code null}.</p>
     *
     * <pre>
     *   CharUtil.toChar(null, 'X')  = 'X'
     *   CharUtil.toChar(' ', 'X')   = ' '
     *   CharUtil.toChar('A', 'X')   = 'A'
     * </pre>
     *
     * @param ch  the character to convert
     * @param defaultValue  the value to use if the Character is null
     * @return the char value of the Character or the default if null
     */
    public static char toChar(Character ch, char defaultValue) {
        return CharUtils.toChar(ch,defaultValue);
    }

    /**
     * <p>Converts the string to a char using the first character, throwing
     * an exception on invalid input.</p>
     *
     * <pre>
     *   CharUtil.toChar("A")   = 'A'
     *   CharUtil.toChar("BC")  = 'B'
     * </pre>
     *
     * @param str  the character to convert
     * @return the char value of the first letter of the String
     * @throws IllegalArgumentException if the String is empty
     */
    public static char toChar(String str) {
        // Null fails the same way as the empty string, with IllegalArgumentException.
        return CharUtils.toChar(str);
    }

    /**
     * <p>Converts the string to a char using the first character, defaulting
     * the value on null input.</p>
     *
     * <pre>
     *   CharUtil.toChar(null, 'X') = 'X'
     *   CharUtil.toChar("", 'X')   = 'X'
     *   CharUtil.toChar("A", 'X')  = 'A'
     *   CharUtil.toChar("BC", 'X') = 'B'
     * </pre>
     *
     * @param str  the character to convert
     * @return the char value of the first letter of the String
     */
    public static char toChar(String str, char defaultValue) {
        // Both null and "" fall back to defaultValue, and characters after the first are ignored.
        return CharUtils.toChar(str, defaultValue);
    }

    // Character to int
    /**
     * <p>Converts the digit character to the int value it represents.</p>
     *
     * <pre>
     *   CharUtil.toIntValue('3') = 3
     * </pre>
     *
     * @param ch  the character to convert
     * @return the int value of the character
     */
    public static int toIntValue(char ch) {
        // Only ASCII '0' to '9' are accepted; anything else, other Unicode digits included, throws
        // IllegalArgumentException.
        return CharUtils.toIntValue(ch);
    }

    /**
     * <p>
     * Converts the digit character to the int value it represents.
     * </p>
     * 
     * <pre>
     *   CharUtil.toIntValue('3', -1) = 3
     * </pre>
     * 
     * @param ch the character to convert
     * @param defaultValue the value to use if the character is not numeric
     * @return the int value of the character, or the defaultValue
     */
    public static int toIntValue(char ch, int defaultValue) {
        // This never throws: any char that is not an ASCII digit returns defaultValue, so a
        // default outside 0 to 9, such as -1, keeps the cases apart.
        return CharUtils.toIntValue(ch, defaultValue);
    }

    /**
     * <p>
     * Converts the digit character to the int value it represents.
     * </p>
     * 
     * <pre>
     *   CharUtil.toIntValue('3') = 3
     * </pre>
     * 
     * @param ch the character to convert
     * @return the int value of the character
     */
    public static int toIntValue(Character ch) {
        // A null Character and a non-digit both throw IllegalArgumentException.
        return CharUtils.toIntValue(ch);
    }

    /**
     * <p>
     * Converts the digit character to the int value it represents.
     * </p>
     * 
     * <pre>
     *   CharUtil.toIntValue(null, -1) = -1
     *   CharUtil.toIntValue('3', -1)  = 3
     * </pre>
     * 
     * @param ch the character to convert, may be null
     * @param defaultValue the value to use if the character is null or not numeric
     * @return the int value of the character, or the defaultValue
     */
    public static int toIntValue(Character ch, int defaultValue) {
        // A null and a non-digit both return defaultValue and cannot be told apart afterwards.
        return CharUtils.toIntValue(ch, defaultValue);
    }

    // Character to String
    /**
     * <p>Converts the character to a String that contains the one character.</p>
     *
     * <pre>
     *   CharUtil.toString(' ')  = " "
     *   CharUtil.toString('A')  = "A"
     * </pre>
     *
     * @param ch  the character to convert
     * @return a String containing the one specified character
     */
    public static String toString(char ch) {
        // The result is always a one-character string, never null.
        return CharUtils.toString(ch);
    }

    /**
     * <p>Converts the character to a String that contains the one character.</p>
     *
     * <p>{@code null} returns {@code null}.</p>
     *
     * <pre>
     *   CharUtil.toString(' ')  = " "
     *   CharUtil.toString('A')  = "A"
     * </pre>
     *
     * @param ch  the character to convert
     * @return a String containing the one specified character
     */
    public static String toString(Character ch) {
        // A null input gives null, not the text "null".
        return CharUtils.toString(ch);
    }

    // Unicode
    // --------------------------------------------------------------------------
    /**
     * <p>Converts the string to the Unicode format '\u0020'.</p>
     *
     * <p>This format is the Java source code format.
     *
     * <pre>
     *   CharUtil.unicodeEscaped(' ') = "\u0020"
     *   CharUtil.unicodeEscaped('A') = "\u0041"
     * </pre>
     *
     * @param ch  the character to convert
     * @return the escaped Unicode string
     */
    public static String unicodeEscaped(char ch) {
        // The result is always six characters: a backslash, 'u' and four zero-padded lowercase hex
        // digits, so 'z' ends in 007a.
        return CharUtils.unicodeEscaped(ch);
    }

    /**
     * <p>Converts the string to the Unicode format '\u0020'.</p>
     *
     * <p>This format is the Java source code format.
     * If {@code null} is passed in, {@code null} will be returned.
     * 
     * <pre>
     *   CharUtil.unicodeEscaped(null) = null
     *   CharUtil.unicodeEscaped(' ')  = "\u0020"
     *   CharUtil.unicodeEscaped('A')  = "\u0041"
     * </pre></p>
     *
     * @param ch  the character to convert, may be null
     * @return the escaped Unicode string, null if null input
     */
    public static String unicodeEscaped(Character ch) {
        // A null input passes through as null.
        return CharUtils.unicodeEscaped(ch);
    }

    public static boolean isAscii(char ch) {
        // True for every char value below 128.
        return CharUtils.isAscii(ch);
    }

    public static boolean isAsciiPrintable(char ch) {
        // True only for 32 through 126, space included, so tab and DEL give false.
        return CharUtils.isAsciiPrintable(ch);
    }

    public static boolean isAsciiControl(char ch) {
        // True below 32 and for 127, the exact complement of isAsciiPrintable within ASCII.
        return CharUtils.isAsciiControl(ch);
    }

    public static boolean isAsciiAlpha(char ch) {
        // Only A-Z and a-z count, so accented letters give false.
        return CharUtils.isAsciiAlpha(ch);
    }

    public static boolean isAsciiAlphaUpper(char ch) {
        // Only A to Z count.
        return CharUtils.isAsciiAlphaUpper(ch);
    }

    public static boolean isAsciiAlphaLower(char ch) {
        // Only a to z count.
        return CharUtils.isAsciiAlphaLower(ch);
    }

    public static boolean isAsciiNumeric(char ch) {
        // Only '0' to '9' count.
        return CharUtils.isAsciiNumeric(ch);
    }

    public static boolean isAsciiAlphanumeric(char ch) {
        // Letters or digits as defined above; underscore and space give false.
        return CharUtils.isAsciiAlphanumeric(ch);
    }
}
