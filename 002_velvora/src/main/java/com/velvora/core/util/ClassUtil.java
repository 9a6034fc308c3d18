package com.velvora.core.util;

import java.util.List;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>Operates on classes without using reflection.</p>
 *
 * <p>This class handles invalid {@code null} inputs as best it can.
 * Each method documents its behaviour in more detail.</p>
 */
public class ClassUtil{

    /**
     * <p>The package separator character: <code>'&#46;' == {@value}</code>.</p>
     */
    public static final char PACKAGE_SEPARATOR_CHAR = '.';

    /**
     * <p>The package separator String: <code>"&#46;"</code>.</p>
     */
    public static final String PACKAGE_SEPARATOR = ClassUtils.PACKAGE_SEPARATOR;

    /**
     * <p>The inner class separator character: <code>'$' == {@value}</code>.</p>
     */
    public static final char INNER_CLASS_SEPARATOR_CHAR = '$';

    /**
     * <p>The inner class separator String: <code>"$"</code>.</p>
     */
    public static final String INNER_CLASS_SEPARATOR = ClassUtils.INNER_CLASS_SEPARATOR;

    /**
     * <p>ClassUtil instances should NOT be constructed in standard programming.
     * Instead, the class should be used as
     * <code>ClassUtil.getShortClassName(cls)</code>.</p>
     */
    private ClassUtil() {
    }

    // Short class name
    //-----------------------------------------------------------------------
    /**
     * <p>Gets the class name minus the package name for an {@link Object}.</p>
     *
     * @param object  the class to get the short name for, may be null
     * @param valueIfNull  the value to return if null
     * @return the class name of the object without the package name, or the null value
     */
    public static String getShortClassName(Object object, String valueIfNull) {
        // A null object gives valueIfNull; otherwise the result matches the Class form applied to
        // the object's class.
        return ClassUtils.getShortClassName(object,valueIfNull);
    }

    /**
     * <p>Gets the class name minus the package name from a {@link Class}.</p>
     *
     * <p>Consider using the Java 5 method {@link Class#getSimpleName()} instead.
     * That method will handle primitive arrays correctly.</p>
     *
     * @param cls  the class to get the short name for.
     * @return the class name without the package name or an empty string
     */
    public static String getShortClassName(Class cls) {
        // A null class gives "" rather than null.
        return ClassUtils.getShortClassName(cls);
    }

    /**
     * <p>Gets the class name minus the package name from a String.</p>
     *
     * <p>The string passed in is assumed to be a class name - it is not checked.</p>
     * <p>Note that this method differs from Class.getSimpleName() in that this
     * will return <code>"Map.Entry"</code> whilst the <code>java.lang.Class</code>
     * variant will simply return <code>"Entry"</code>.  </p>
     *
     * @param className  the className to get the short name for
     * @return the class name of the class without the package name
     */
    public static String getShortClassName(String className) {
        // '$' separators become '.', so "java.util.Map$Entry" gives "Map.Entry"; null or "" gives
        // "".
        return ClassUtils.getShortClassName(className);
    }

    // Package name
    //-----------------------------------------------------------------------
    /**
     * <p> Gets the package name from an <code>Object</code>. </p>
     *
     * @param object  the class to get the package name for, may be <code>null</code>
     * @param valueIfNull  the value to return if null
     * @return the package name of the object, or the null value
     */
    public static String getPackageName(Object object, String valueIfNull) {
        // A null object gives valueIfNull rather than "".
        return ClassUtils.getPackageName(object,valueIfNull);
    }

    /**
     * <p>Gets the package name from a <code>Class</code>.</p>
     *
     * @param cls  the class to get the package name for, may be <code>null</code>.
     * @return the package name or an empty string
     */
    public static String getPackageName(Class cls) {
        // A null class gives "" rather than null.
        return ClassUtils.getPackageName(cls);
    }

    /**
     * <p>Gets the package name from a <code>String</code>.</p>
     *
     * <p>The string passed in is assumed to be a class name - it is not checked.</p>
     * <p>If the class is unpackaged, return an empty string.</p>
     *
     * @param className  the className to get the package name for, may be <code>null</code>
     * @return the package name or an empty string
     */
    public static String getPackageName(String className) {
        // The inner-class part is dropped along with the short name, so "java.util.Map$Entry"
        // gives "java.util".
        return ClassUtils.getPackageName(className);
    }

    public static List getAllSuperclasses(Class cls) {
        // The list starts with the nearest superclass and ends with Object; null gives null, and
        // Object itself gives an empty list.
        return ClassUtils.getAllSuperclasses(cls);
    }

    public static List getAllInterfaces(Class cls) {
        // Interfaces of superclasses and superinterfaces are included without duplicates; null
        // gives null.
        return ClassUtils.getAllInterfaces(cls);
    }

    public static List convertClassNamesToClasses(List classNames) {
        // A name that cannot be loaded becomes a null entry instead of throwing, so the result
        // keeps the size and order of the input.
        return ClassUtils.convertClassNamesToClasses(classNames);
    }

    public static List convertClassesToClassNames(List classes) {
        // A null entry stays null, and the size and order of the input are kept.
        return ClassUtils.convertClassesToClassNames(classes);
    }

    public static boolean isAssignable(Class[] classArray, Class[] toClassArray) {
        // Arrays of different lengths give false, and a null array counts as empty.
        return ClassUtils.isAssignable(classArray,toClassArray);
    }

    public static boolean isAssignable(Class cls, Class toClass) {
        // Primitive widening such as int to long is allowed, and a null cls is assignable to any
        // non-primitive class.
        return ClassUtils.isAssignable(cls,toClass);
    }

    public static Class primitiveToWrapper(Class aprimitive) {
        // A non-primitive class comes back unchanged; null gives null.
        return ClassUtils.primitiveToWrapper(aprimitive);
    }

    public static Class[] primitivesToWrappers(Class[] aclass) {
        // Null gives null and an empty array gives an empty array; each element is converted as by
        // primitiveToWrapper.
        return ClassUtils.primitivesToWrappers(aclass);
    }

    public static boolean isInnerClass(Class cls) {
        // The answer rests on a '$' in the class name; null gives false.
        return ClassUtils.isInnerClass(cls);
    }

}
