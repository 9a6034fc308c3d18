/*
 * Exposes math, string, date, number and utility helpers to Rhino scripts by registering methods
 * of this class as script functions under their own names. The constructor sets ClassName and runs
 * the inherited environment setup. defineFunction first lets ScriptObject define its functions,
 * then adds the names listed here. Each helper method only forwards its arguments to
 * java.lang.Math, StringUtil, DateUtil, NumberUtil or CommonUtil and returns the result, so its
 * behaviour on null, empty or out-of-range input is that of the called helper. When a script calls
 * one of these methods, Rhino converts the script values to the method's declared Java parameter
 * types.
 */
package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;

import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class BaseObject extends ScriptObject{
	
	public BaseObject() throws Exception{
		// ClassName is assigned before initEnv is called, so the inherited setup runs with the
		// field already set.
		ClassName = "BaseObject";
		initEnv();
	}
	
	/**
	 * This override and the three after it only delegate to ScriptObject, so environment setup,
	 * object definition and script execution behave exactly as in the parent class.
	 */
	@Override
	public void initEnv() throws Exception {
		super.initEnv();
	}
	
	@Override
	public void defineObject() throws Exception {
		super.defineObject();
	}
	
	@Override
	public Object execScript(String sScripts) throws Exception {
		return super.execScript(sScripts);
	}
	
	@Override
	public String runScript(Script script,String sScript) throws Exception{
		return super.runScript(script, sScript);
	}
	
	@Override
	public void defineFunction() throws Exception {
		// The parent's functions are defined first, and the names below are then added to the same
		// scope.
		super.defineFunction();
		// Each name here must match a method of this class, because Rhino looks each name up on
		// BaseObject.class. A new script function therefore needs both a method and an entry in
		// this array, and a method left out of the array cannot be called from scripts.
		String functions[] = {
				"abbreviate","capitalize","capitalizeFully","center",
				"chomp","contains","containsNone","containsOnly",
				"countMatches","defaultIfEmpty","defaultString","deleteWhitespace",
				"difference","equals","equalsIgnoreCase","escapeHtml",
				"escapeJava","escapeJavaScript","escapeSql","escapeXml",
				"getLevenshteinDistance","getNotNullString","indexOf","indexOfAny",
				"indexOfAnyBut","indexOfDifference","isAlpha","isAlphanumeric",
				"isAlphaSpace","isAsciiPrintable","isEmpty","isNotEmpty",
				"isNumeric","isNumericSpace","isWhitespace","lastIndexOf",
				"left","leftPad","lowerCase","mid",
				"ordinalIndexOf","overlay","parseExcelColIndex","random",
				"randomAlphabetic","randomAlphanumeric","randomAscii","randomNumeric",
				"remove","removeEnd","removeStart","replace",
				"replaceOnce","reverse","right","rightPad",
				"strip","stripEnd","stripStart","stripToEmpty",
				"stripToNull","substring","substringAfter","substringAfterLast",
				"substringBefore","substringBeforeLast","substringBetween","swapCase",
				"trim","trimToEmpty","trimToNull","uncapitalize",
				"unescapeHtml","unescapeJava","unescapeJavaScript","unescapeXml",
				"upperCase","wrap","formatDate","getNowTime",
				"getToday","getRelativeDate","getRelativeMonth","getRelativeTime",
				"isDateString","isMonthEnd","add","divide",
				"getFormatDecimal","multiply","subtract","escape",
				"parseColumnToInt","parseIntToColumn","unescape","split","abs",
				"acos","asin","atan","atan2","ceil","cos","exp",
				"expm1","floor","log","log10","log1p","max","min","pow",
				"round","signum","sin","sqrt","tan","ulp",
				"normdist","normsinv","execJavaMethod"
		};
		try{
			// DONTENUM keeps these function properties out of for-in enumeration in scripts.
			defineFunctionProperties(functions,BaseObject.class,ScriptableObject.DONTENUM);
		}catch(Exception e){
			// The checked failure is rethrown as an Error that carries only the original message,
			// not its cause or stack trace.
			throw new Error(e.getMessage());
		}
	}
	
	/**
	 * The Math wrappers take and return double, so script numbers reach them as doubles and
	 * integer-looking inputs come back as doubles.
	 */
	public double abs(double dValue){
		return Math.abs(dValue);
	}
	
	/**
	 * Returns a value in the range [0, 1).
	 */
	public double random(){
		return Math.random();
	}
	public double ceil(double dValue){
		return Math.ceil(dValue);
	}
	public double acos(double dValue){
		return Math.acos(dValue);
	}
	public double asin(double dValue){
		return Math.asin(dValue);
	}
	public double atan(double dValue){
		return Math.atan(dValue);
	}
	/**
	 * The first argument is the y coordinate and the second is x, as in Math.atan2. For example,
	 * atan2(1, 0) gives about 1.5708.
	 */
	public double atan2(double dValue1,double dValue2){
		return Math.atan2(dValue1, dValue2);
	}
	public double cos(double dValue){
		return Math.cos(dValue);
	}
	public double exp(double dValue){
		return Math.exp(dValue);
	}
	/**
	 * Computes e^x minus 1 more accurately than exp(x)-1 when x is near zero.
	 */
	public double expm1(double dValue){
		return Math.expm1(dValue);
	}
	public double floor(double dValue){
		return Math.floor(dValue);
	}
	/**
	 * Natural logarithm. Zero gives negative infinity and a negative input gives NaN.
	 */
	public double log(double dValue){
		return Math.log(dValue);
	}
	public double log10(double dValue){
		return Math.log10(dValue);
	}
	/**
	 * Computes ln(1+x) more accurately than log(1+x) when x is near zero.
	 */
	public double log1p(double dValue){
		return Math.log1p(dValue);
	}
	public double max(double dValue1,double dValue2){
		return Math.max(dValue1, dValue2);
	}
	public double min(double dValue1,double dValue2){
		return Math.min(dValue1, dValue2);
	}
	public double pow(double dValue1,double dValue2){
		return Math.pow(dValue1, dValue2);
	}
	/**
	 * Math.round returns a long that is widened back to double, and halves round toward positive
	 * infinity: 2.5 gives 3.0 and -2.5 gives -2.0.
	 */
	public double round(double dValue){
		return Math.round(dValue);
	}
	/**
	 * Returns -1.0, 0.0 or 1.0 by sign, and NaN for NaN.
	 */
	public double signum(double dValue){
		return Math.signum(dValue);
	}
	public double sin(double dValue){
		return Math.sin(dValue);
	}
	public double sqrt(double dValue){
		return Math.sqrt(dValue);
	}
	public double tan(double dValue){
		return Math.tan(dValue);
	}
	/**
	 * Gives the gap between dValue and the next larger double, which is useful as a tolerance for
	 * comparisons.
	 */
	public double ulp(double dValue){
		return Math.ulp(dValue);
	}
	
	/**
	 * The string wrappers from here on pass their arguments unchanged to the StringUtil method of
	 * the same name. Script callers therefore get whatever that method does with null, empty
	 * strings or out-of-range positions.
	 */
	public String abbreviate(String str, int offset, int maxWidth){
		return StringUtil.abbreviate(str, offset, maxWidth);
	}
	public String capitalize(String str){
		return StringUtil.capitalize(str);
	}
	public String capitalizeFully(String str){
		return StringUtil.capitalizeFully(str);
	}
	public String center(String str, int size, String padStr){
		return StringUtil.center(str, size, padStr);
	}
	public String chomp(String str, String separator){
		return StringUtil.chomp(str, separator);
	}
	public boolean contains(String str, String searchStr){
		return StringUtil.contains(str, searchStr);
	}
	public boolean containsNone(String str, String invalidChars){
		return StringUtil.containsNone(str, invalidChars);
	}
	public boolean containsOnly(String str, String validChars){
		return StringUtil.containsOnly(str, validChars);
	}
	public int countMatches(String str, String sub){
		return StringUtil.countMatches(str, sub);
	}
	public String defaultIfEmpty(String str, String defaultStr){
		return StringUtil.defaultIfEmpty(str, defaultStr);
	}
	public String defaultString(String str, String defaultStr){
		return StringUtil.defaultString(str, defaultStr);
	}
	public String deleteWhitespace(String str){
		return StringUtil.deleteWhitespace(str);
	}
	public String difference(String str1, String str2){
		return StringUtil.difference(str1, str2);
	}
	/**
	 * This is a two-argument overload, not an override of Object.equals, and it compares the two
	 * strings it is given.
	 */
	public boolean equals(String str1, String str2){
		return StringUtil.equals(str1, str2);
	}
	public boolean equalsIgnoreCase(String str1, String str2){
		return StringUtil.equalsIgnoreCase(str1, str2);
	}
	public String escapeHtml(String str){
		return StringUtil.escapeHtml(str);
	}
	public String escapeJava(String str){
		return StringUtil.escapeJava(str);
	}
	public String escapeJavaScript(String str){
		return StringUtil.escapeJavaScript(str);
	}
	public String escapeSql(String str){
		return StringUtil.escapeSql(str);
	}
	public String escapeXml(String str){
		return StringUtil.escapeXml(str);
	}
	public int getLevenshteinDistance(String s,String t){
		return StringUtil.getLevenshteinDistance(s, t);
	}
	public String getNotNullString(String s){
		return StringUtil.getNotNullString(s);

	}
	public int indexOf(String str, String searchStr, int startPos){
		return StringUtil.indexOf(str, searchStr, startPos);
	}
	public int indexOfAny(String str, String searchChars){
		return StringUtil.indexOfAny(str, searchChars);
	}
	public int indexOfAnyBut(String str, String searchChars){
		return StringUtil.indexOfAnyBut(str, searchChars);
	}
	public int indexOfDifference(String str1, String str2){
		return StringUtil.indexOfDifference(str1, str2);
	}
	public boolean isAlpha(String str){
		return StringUtil.isAlpha(str);
	}
	public boolean isAlphanumeric(String str){
		return StringUtil.isAlphanumeric(str);
	}
	public boolean isAlphanumericSpace(String str){
		return StringUtil.isAlphanumericSpace(str);
	}
	public boolean isAlphaSpace(String str){
		return StringUtil.isAlphaSpace(str);
	}
	public boolean isAsciiPrintable(String str){
		return StringUtil.isAsciiPrintable(str);
	}
	public boolean isEmpty(String str){
		return StringUtil.isEmpty(str);
	}
	public boolean isNotEmpty(String str){
		return StringUtil.isNotEmpty(str);
	}
	public boolean isNumeric(String str){
		return StringUtil.isNumeric(str);
	}
	public boolean isNumericSpace(String str){
		return StringUtil.isNumericSpace(str);
	}
	public boolean isWhitespace(String str){
		return StringUtil.isWhitespace(str);
	}
	public int lastIndexOf(String str, String searchStr, int startPos){
		return StringUtil.lastIndexOf(str, searchStr, startPos);
	}
	public String left(String str, int len){
		return StringUtil.left(str, len);
	}
	public String leftPad(String str, int size, String padStr){
		return StringUtil.leftPad(str, size, padStr);
	}
	public String lowerCase(String str){
		return StringUtil.lowerCase(str);
	}
	public String mid(String str, int pos, int len){
		return StringUtil.mid(str, pos, len);
	}
	public int ordinalIndexOf(String str, String searchStr, int ordinal){
		return StringUtil.ordinalIndexOf(str, searchStr, ordinal);
	}
	public String overlay(String str, String overlay, int start, int end){
		return StringUtil.overlay(str, overlay, start, end);
	}
	/**
	 * Takes an int index and returns a String, with the conversion done by StringUtil.
	 */
	public String parseExcelColIndex(int iIndex){
		return StringUtil.parseExcelColIndex(iIndex);
	}
	public String randomAlphabetic(int count){
		return StringUtil.randomAlphabetic(count);
	}
	public String randomAlphanumeric(int count){
		return StringUtil.randomAlphanumeric(count);
	}
	public String randomAscii(int count){
		return StringUtil.randomAscii(count);
	}
	public String randomNumeric(int count){
		return StringUtil.randomNumeric(count);
	}
	public String remove(String str, String remove){
		return StringUtil.remove(str, remove);
	}
	public String removeEnd(String str, String remove){
		return StringUtil.removeEnd(str, remove);
	}
	public String removeStart(String str, String remove){
		return StringUtil.removeStart(str, remove);
	}
	public String replace(String text, String repl, String with){
		return StringUtil.replace(text, repl, with);
	}
	public String replaceOnce(String text, String repl, String with){
		return StringUtil.replaceOnce(text, repl, with);
	}
	public String reverse(String str){
		return StringUtil.reverse(str);
	}
	public String right(String str, int len){
		return StringUtil.right(str, len);
	}
	public String rightPad(String str, int size, String padStr){
		return StringUtil.rightPad(str, size, padStr);
	}
	public String strip(String str){
		return StringUtil.strip(str);
	}
	public String stripEnd(String str, String stripChars){
		return StringUtil.stripEnd(str, stripChars);
	}
	public String stripStart(String str, String stripChars){
		return StringUtil.stripStart(str, stripChars);
	}
	public String stripToEmpty(String str){
		return StringUtil.stripToEmpty(str);
	}
	public String stripToNull(String str){
		return StringUtil.stripToNull(str);
	}
	public String substring(String str, int start, int end){
		return StringUtil.substring(str, start, end);
	}
	public String substringAfter(String str, String separator){
		return StringUtil.substringAfter(str, separator);
	}
	public String substringAfterLast(String str, String separator){
		return StringUtil.substringAfterLast(str, separator);
	}
	public String substringBefore(String str, String separator){
		return StringUtil.substringBefore(str, separator);
	}
	public String substringBeforeLast(String str, String separator){
		return StringUtil.substringBeforeLast(str, separator);
	}
	public String substringBetween(String str, String open, String close){
		return StringUtil.substringBetween(str, open, close);
	}
	public String swapCase(String str){
		return StringUtil.swapCase(str);
	}
	public String trim(String str){
		return StringUtil.trim(str);
	}
	public String trimToEmpty(String str){
		return StringUtil.trimToEmpty(str);
	}
	public String trimToNull(String str){
		return StringUtil.trimToNull(str);
	}
	public String uncapitalize(String str){
		return StringUtil.uncapitalize(str);
	}
	public String unescapeHtml(String str){
		return StringUtil.unescapeHtml(str);
	}
	public String unescapeJava(String str){
		return StringUtil.unescapeJava(str);
	}
	public String unescapeJavaScript(String str){
		return StringUtil.unescapeJavaScript(str);
	}
	public String unescapeXml(String str){
		return StringUtil.unescapeXml(str);
	}
	public String upperCase(String str){
		return StringUtil.upperCase(str);
	}
	public String wrap(String str, int wrapLength, String newLineStr, boolean wrapLongWords){
		return StringUtil.wrap(str, wrapLength, newLineStr, wrapLongWords);
	}
	/**
	 * The result is a Java String array, so a script receives a wrapped Java array rather than a
	 * native script array.
	 */
	public String[] split(String str,String sChar){
		return StringUtil.split(str, sChar);
	}
	
	/**
	 * The date wrappers that declare Exception let any parsing or formatting failure from DateUtil
	 * propagate to the calling script.
	 */
	public String formatDate(String sDate,String format) throws Exception{
		return DateUtil.formatDate(sDate, format);
	}
	public String getNowTime(String format){
		return DateUtil.getNowTime(format);
	}
	public String getToday(String sFormat){
		return DateUtil.getToday(sFormat);
	}
	/**
	 * The year, month and day offsets are handed to DateUtil as given, and the date arithmetic
	 * happens there.
	 */
	public String getRelativeDate(String sDate, int iYear, int iMonth, int iDate, String sFormat) throws Exception{
		return DateUtil.getRelativeDate(sDate, iYear, iMonth, iDate, sFormat);
	}
	public String getRelativeMonth(String sDate, int iYear, int iMonth, String s) throws Exception{
		return DateUtil.getRelativeMonth(sDate, iYear, iMonth, s);
	}
	public String getRelativeTime(String sDate,int iYear,int iMonth,int iDate,int iHour,int iMinute,String sFormat) throws Exception{
		return DateUtil.getRelativeTime(sDate, iYear, iMonth, iDate, iHour, iMinute, sFormat);
	}
	public boolean isDateString(String date){
		return DateUtil.isDateString(date);
	}
	public boolean isMonthEnd(String sEndDate) throws Exception{
		return DateUtil.isMonthEnd(sEndDate);
	}
	
	/**
	 * The arithmetic wrappers take their operands as strings and return a double. Parsing the
	 * operands is left to NumberUtil.
	 */
	public double add(String dValue1,String dValue2){
		return NumberUtil.add(dValue1,dValue2);
	}
	public double divide(String dValue1,String dValue2){
		return NumberUtil.divide(dValue1, dValue2);
	}
	/**
	 * Precision and type are also passed as strings, and NumberUtil does all the formatting.
	 */
	public String getFormatDecimal(String sParam,String iDot,String iType){
		return NumberUtil.getFormatDecimal(sParam, iDot,iType);
	}
	public double multiply(String dValue1,String dValue2){
		return NumberUtil.multiply(dValue1, dValue2);
	}
	public double subtract(String dValue1,String dValue2){
		return NumberUtil.subtract(dValue1, dValue2);
	}
	/**
	 * Takes a value, a mean and a standard deviation, and forwards them in that order to
	 * NumberUtil.normdist.
	 */
	public double normdist(double x, double mean, double standard_dev){
		return NumberUtil.normdist(x, mean, standard_dev);
	}
	public double normsinv(double x){
		return NumberUtil.normsinv(x);
	}
	
	/**
	 * The CommonUtil wrappers cover escaping and converting between column labels and integers.
	 * Their results come directly from CommonUtil.
	 */
	public String escape(String s){
		return CommonUtil.escape(s);
	}
	public int parseColumnToInt(String s){
		return CommonUtil.parseColumnToInt(s);
	}
	public String parseIntToColumn(int i){
		return CommonUtil.parseIntToColumn(i);
	}
	public String unescape(String s){
		return CommonUtil.unescape(s);
	}
	
	/**
	 * Forwards the class name, method name and parameter string to CommonUtil.execJavaMethod and
	 * returns its result to the script as an Object. Any exception it raises propagates to the
	 * caller.
	 */
	public Object execJavaMethod(String sClassName,String sMethod,String sParams) throws Exception{
		return CommonUtil.execJavaMethod(sClassName, sMethod, sParams);
	}
}
