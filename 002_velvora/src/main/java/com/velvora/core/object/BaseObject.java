/*
 * Exposes a flat library of string, date, number, math and conversion helpers to scripts run in
 * the environment inherited from ScriptObject. Most public methods are one-line wrappers that pass
 * their arguments unchanged to Math or to StringUtil, DateUtil, NumberUtil or CommonUtil, and
 * return the result as is. The constructor runs initEnv. defineFunction adds the names in its list
 * to the inherited function set, registered against this class. The other overridden environment
 * methods only pass through to the superclass.
 */
package com.velvora.core.object;

import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.NumberUtil;
import com.velvora.core.util.StringUtil;

import org.mozilla.javascript.Script;

/**
 * Declares no fields of its own; ClassName and the rest of the script state are inherited.
 */
public class BaseObject extends ScriptObject {
    public BaseObject() throws Exception { 
    	// ClassName is assigned before initEnv runs, so anything initEnv reads from it already
    	// carries this class's name.
    	ClassName = "BaseObject";
    	initEnv(); 
	}
    /**
     * These four overrides only call super, so their behaviour is exactly the inherited one; a
     * change here must keep the super call or the environment is no longer set up.
     */
    public void initEnv() throws Exception { super.initEnv(); }
    public void defineObject() throws Exception { super.defineObject(); }
    public Object execScript(String script) throws Exception{ return super.execScript(script); }
    public String runScript(Script scriptObj,String script) throws Exception { return super.runScript(scriptObj,script); }

    /**
     * super.defineFunction runs first, so the inherited functions are in place before this class's
     * names are added against BaseObject.class.
     */
    public void defineFunction() throws Exception {
		super.defineFunction();
		// Each entry has to be spelled exactly like a public method of this class; a public method
		// whose name is not in this list is not registered by this call.
		String[] Functions = {
				"abbreviate","capitalize","capitalizeFully","center","chomp","contains","containsNone","containsOnly","countMatches","defaultIfEmpty",
				"defaultString","deleteWhitespace","difference","equals","equalsIgnoreCase","escapeHtml","escapeJava","escapeJavaScript","escapeSql","escapeXml",
				"getLevenshteinDistance","getNotNullString","indexOf","indexOfAny","indexOfAnyBut","indexOfDifference","isAlpha","isAlphanumeric","isAlphaSpace","isAsciiPrintable",
				"isEmpty","isNotEmpty","isNumeric","isNumericSpace","isWhitespace","lastIndexOf","left","leftPad","lowerCase","mid",
				"ordinalIndexOf","overlay","parseExcelColIndex","random","randomAlphabetic","randomAlphanumeric","randomAscii","randomNumeric","remove","removeEnd",
				"removeStart","replace","replaceOnce","reverse","right","rightPad","strip","stripEnd","stripStart","stripToEmpty",
				"stripToNull","substring","substringAfter","substringAfterLast","substringBefore","substringBeforeLast","substringBetween","swapCase","trim","trimToEmpty",
				"trimToNull","uncapitalize","unescapeHtml","unescapeJava","unescapeJavaScript","unescapeXml","upperCase","wrap",
				
				"formatDate","getNowTime","getToday","getRelativeDate","getRelativeMonth","getRelativeTime","isDateString","isMonthEnd",

				"add","divide","getFormatDecimal","multiply","subtract",
				
				"escape","parseColumnToInt","parseIntToColumn","unescape",
				"split",
				
				//Math
				"abs","acos","asin","atan","atan2","ceil","cos","exp","expm1",
				"floor","log","log10","log1p","max","min","pow","round","signum",
				"sin","sqrt","tan","ulp",
				
				"normdist","normsinv",
				"execJavaMethod"
		};
		
		try{
			defineFunctionProperties(Functions,com.velvora.core.object.BaseObject.class,2);
		}
		catch(Exception ex){
			// Any registration failure becomes an unchecked Error carrying only the message text;
			// the original exception is not attached as its cause, so its stack trace is lost at
			// this point.
			throw new Error(ex.getMessage());
		} 
	}	
	
	//Math
	public double abs(double a)	{	return Math.abs(a);	}	
	/**
	 * Takes no arguments and returns a value from 0.0 inclusive up to 1.0 exclusive; unlike the
	 * random* string helpers below it has no length parameter.
	 */
	public double random()	{	return Math.random();	}
    public double ceil(double a) { return Math.ceil(a); }
    public double acos(double a) { return Math.acos(a); }
    public double asin(double a) { return Math.asin(a); }
    public double atan(double a) { return Math.atan(a); }
    /**
     * The first argument is y and the second is x, as in Math.atan2; atan2(1, 0) gives about
     * 1.5708 (pi/2), and results lie between -pi and pi.
     */
    public double atan2(double a,double b) { return Math.atan2(a,b); }
    public double cos(double a) { return Math.cos(a); }
    public double exp(double a) { return Math.exp(a); }
    public double expm1(double a) { return Math.expm1(a); }
    public double floor(double a) { return Math.floor(a); }
    /**
     * Natural logarithm: log(0) is -Infinity and a negative argument gives NaN; log10 has the same
     * edge cases, and log1p(-1) is -Infinity.
     */
    public double log(double a) { return Math.log(a); }
    public double log10(double a) { return Math.log10(a); }
    public double log1p(double a) { return Math.log1p(a); }
    /**
     * If either argument is NaN the result is NaN, and min below behaves the same way.
     */
    public double max(double a,double b) { return Math.max(a,b); }
    public double min(double a,double b) { return Math.min(a,b); }
    public double pow(double a,double b) { return Math.pow(a,b); }
    /**
     * Math.round(double) returns a long that is widened back to double, with halves rounding
     * upward: 2.5 gives 3.0, -2.5 gives -2.0, NaN gives 0.0, and values beyond the long range
     * clamp to its limits.
     */
    public double round(double a) { return Math.round(a); }
    public double signum(double a) { return Math.signum(a); }
    public double sin(double a) { return Math.sin(a); }
    /**
     * A negative argument gives NaN rather than an exception.
     */
    public double sqrt(double a) { return Math.sqrt(a); }
    public double tan(double a) { return Math.tan(a); }
    /**
     * Returns the spacing between a and the next double further from zero; ulp(1.0) is about
     * 2.22e-16.
     */
    public double ulp(double a) { return Math.ulp(a); }
    
    //String
    public String abbreviate(String a,int i,int j){ return StringUtil.abbreviate(a,i,j); }
    /**
     * From here down to split, each method calls the StringUtil method of the same name with the
     * same argument order, so null handling, index rules and escape formats are whatever
     * StringUtil defines.
     */
    public String capitalize(String a){ return StringUtil.capitalize(a); }
    public String capitalizeFully(String a){ return StringUtil.capitalizeFully(a); }
    public String center(String a,int i,String s){ return StringUtil.center(a,i,s); }
    public String chomp(String a,String s){ return StringUtil.chomp(a,s); }
    public boolean contains(String a,String s){ return StringUtil.contains(a,s); }
    public boolean containsNone(String a,String s){ return StringUtil.containsNone(a,s); }
    public boolean containsOnly(String a,String s){ return StringUtil.containsOnly(a,s); }
    public int countMatches(String a,String s){ return StringUtil.countMatches(a,s); }
    public String defaultIfEmpty(String a,String s){ return StringUtil.defaultIfEmpty(a,s); }
    public String defaultString(String a,String s){ return StringUtil.defaultString(a,s); }
    public String deleteWhitespace(String a){ return StringUtil.deleteWhitespace(a); }
    public String difference(String a,String s){ return StringUtil.difference(a,s); }
    /**
     * This two-argument equals overloads Object.equals rather than overriding it, so equality
     * between BaseObject instances is not affected.
     */
    public boolean equals(String a,String s){ return StringUtil.equals(a,s); }
    public boolean equalsIgnoreCase(String a,String s){ return StringUtil.equalsIgnoreCase(a,s); }
    public String escapeHtml(String a){ return StringUtil.escapeHtml(a); }
    public String escapeJava(String a){ return StringUtil.escapeJava(a); }
    public String escapeJavaScript(String a){ return StringUtil.escapeJavaScript(a); }
    public String escapeSql(String a){ return StringUtil.escapeSql(a); }
    public String escapeXml(String a){ return StringUtil.escapeXml(a); }
    public int getLevenshteinDistance(String a,String s){ return StringUtil.getLevenshteinDistance(a,s); }
    public String getNotNullString(String a){ return StringUtil.getNotNullString(a); }
    /**
     * The start position is a required third argument here, and the same holds for lastIndexOf.
     */
    public int indexOf(String a,String s,int i){ return StringUtil.indexOf(a,s,i); }
    public int indexOfAny(String a,String s){ return StringUtil.indexOfAny(a,s); }
    public int indexOfAnyBut(String a,String s){ return StringUtil.indexOfAnyBut(a,s); }
    public int indexOfDifference(String a,String s){ return StringUtil.indexOfDifference(a,s); }
    public boolean isAlpha(String a){ return StringUtil.isAlpha(a); }
    public boolean isAlphanumeric(String a){ return StringUtil.isAlphanumeric(a); }
    public boolean isAlphanumericSpace(String a){ return StringUtil.isAlphanumericSpace(a); }
    public boolean isAlphaSpace(String a){ return StringUtil.isAlphaSpace(a); }
    public boolean isAsciiPrintable(String a){ return StringUtil.isAsciiPrintable(a); }
    public boolean isEmpty(String a){ return StringUtil.isEmpty(a); }
    public boolean isNotEmpty(String a){ return StringUtil.isNotEmpty(a); }
    public boolean isNumeric(String a){ return StringUtil.isNumeric(a); }
    public boolean isNumericSpace(String a){ return StringUtil.isNumericSpace(a); }
    public boolean isWhitespace(String a){ return StringUtil.isWhitespace(a); }
    public int lastIndexOf(String a,String s,int i){ return StringUtil.lastIndexOf(a,s,i); }
    public String left(String a,int i){ return StringUtil.left(a,i); }
    public String leftPad(String a,int i,String s){ return StringUtil.leftPad(a,i,s); }
    public String lowerCase(String a){ return StringUtil.lowerCase(a); }
    public String mid(String a,int i,int j){ return StringUtil.mid(a,i,j); }
    public int ordinalIndexOf(String a,String s,int i){ return StringUtil.ordinalIndexOf(a,s,i); }
    public String overlay(String a,String s,int i,int j){ return StringUtil.overlay(a,s,i,j); }
    public String parseExcelColIndex(int i){ return StringUtil.parseExcelColIndex(i); }
    public String randomAlphabetic(int i){ return StringUtil.randomAlphabetic(i); }
    public String randomAlphanumeric(int i){ return StringUtil.randomAlphanumeric(i); }
    public String randomAscii(int i){ return StringUtil.randomAscii(i); }
    public String randomNumeric(int i){ return StringUtil.randomNumeric(i); }
    public String remove(String a,String s){ return StringUtil.remove(a,s); }
    public String removeEnd(String a,String s){ return StringUtil.removeEnd(a,s); }
    public String removeStart(String a,String s){ return StringUtil.removeStart(a,s); }
    public String replace(String a,String s,String b){ return StringUtil.replace(a,s,b); }
    public String replaceOnce(String a,String s,String b){ return StringUtil.replaceOnce(a,s,b); }
    public String reverse(String a){ return StringUtil.reverse(a); }
    public String right(String a,int i){ return StringUtil.right(a,i); }
    public String rightPad(String a,int i,String s){ return StringUtil.rightPad(a,i,s); }
    public String strip(String a){ return StringUtil.strip(a); }
    public String stripEnd(String a,String s){ return StringUtil.stripEnd(a,s); }
    public String stripStart(String a,String s){ return StringUtil.stripStart(a,s); }
    public String stripToEmpty(String a){ return StringUtil.stripToEmpty(a); }
    public String stripToNull(String a){ return StringUtil.stripToNull(a); }
    public String substring(String a,int i,int j){ return StringUtil.substring(a,i,j); }
    public String substringAfter(String a,String s){ return StringUtil.substringAfter(a,s); }
    public String substringAfterLast(String a,String s){ return StringUtil.substringAfterLast(a,s); }
    public String substringBefore(String a,String s){ return StringUtil.substringBefore(a,s); }
    public String substringBeforeLast(String a,String s){ return StringUtil.substringBeforeLast(a,s); }
    public String substringBetween(String a,String s,String b){ return StringUtil.substringBetween(a,s,b); }
    public String swapCase(String a){ return StringUtil.swapCase(a); }
    public String trim(String a){ return StringUtil.trim(a); }
    public String trimToEmpty(String a){ return StringUtil.trimToEmpty(a); }
    public String trimToNull(String a){ return StringUtil.trimToNull(a); }
    public String uncapitalize(String a){ return StringUtil.uncapitalize(a); }
    public String unescapeHtml(String a){ return StringUtil.unescapeHtml(a); }
    public String unescapeJava(String a){ return StringUtil.unescapeJava(a); }
    public String unescapeJavaScript(String a){ return StringUtil.unescapeJavaScript(a); }
    public String unescapeXml(String a){ return StringUtil.unescapeXml(a); }
    public String upperCase(String a){ return StringUtil.upperCase(a); }
    public String wrap(String a,int i,String s,boolean b){ return StringUtil.wrap(a,i,s,b); }
    /**
     * Returns a Java String array rather than a script-native array.
     */
    public String[] split(String a,String s){ return StringUtil.split(a,s); }
    
    /**
     * formatDate, the getRelative methods and isMonthEnd declare Exception, so DateUtil failures
     * reach the calling script; getNowTime, getToday and isDateString declare no checked
     * exception.
     */
    public String formatDate(String a,String s) throws Exception{ return DateUtil.formatDate(a,s); }
    public String getNowTime(String s){ return DateUtil.getNowTime(s); }
    public String getToday(String s){ return DateUtil.getToday(s); }
    public String getRelativeDate(String a,int i,int j,int k,String s) throws Exception{ return DateUtil.getRelativeDate(a,i,j,k,s); }
    public String getRelativeMonth(String a,int i,int j,String s) throws Exception{ return DateUtil.getRelativeMonth(a,i,j,s); }
    public String getRelativeTime(String a,int i,int j,int k,int l,int m,String s) throws Exception{ return DateUtil.getRelativeTime(a,i,j,k,l,m,s); }
    public boolean isDateString(String a){ return DateUtil.isDateString(a); }
    public boolean isMonthEnd(String a) throws Exception{ return DateUtil.isMonthEnd(a); }

    /**
     * The arithmetic helpers take their operands as strings and return a double. Parsing the text
     * is left to NumberUtil, and a decimal answer such as 0.3 comes back as the nearest binary
     * double.
     */
    public double add(String a,String b){ return NumberUtil.add(a,b); }
    public double divide(String a,String b){ return NumberUtil.divide(a,b); }
    public String getFormatDecimal(String a,String s,String b){ return NumberUtil.getFormatDecimal(a,s,b); }
    public double multiply(String a,String b){ return NumberUtil.multiply(a,b); }
    public double subtract(String a,String b){ return NumberUtil.subtract(a,b); }
	public double normdist(double p1,double p2,double p3) { return NumberUtil.normdist(p1,p2,p3); }
	public double normsinv(double p1) { return NumberUtil.normsinv(p1); }
	
	//Common
    public String escape(String a){ return CommonUtil.escape(a); }
	/**
	 * parseColumnToInt and parseIntToColumn take and return opposite types, String to int and int
	 * to String, and both pass straight through to CommonUtil.
	 */
	public int parseColumnToInt(String s) { return CommonUtil.parseColumnToInt(s); }
	public String parseIntToColumn(int i) { return CommonUtil.parseIntToColumn(i); }
	public String unescape(String p1) { return CommonUtil.unescape(p1); }
	
	//java
    public Object execJavaMethod(String a, String b, String c) throws Exception { return CommonUtil.execJavaMethod(a,b,c); }
}
