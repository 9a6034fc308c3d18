package com.velvora.core.util;

import java.util.List;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>反射或者更为详尽的获得类的信息的方法 </p>
 * 
 * <p>这些方法使用的效果与org.apache.commons.lang.ClassUtils类一致</p>
 * 
 * <pre>
 * ClassUtil.getShortClassName(Class.class) = "Class"
 * ClassUtil.getPackageName(Class.class) = "java.lang"
 * </pre>
 */
public class ClassUtil {

	/**
	 * '.' separates package segments, and '$' precedes nested class names in binary names such as
	 * Map$Entry.
	 */
	public static final char PACKAGE_SEPARATOR_CHAR = '.';

	//获取分隔包的分隔符(一般的"."分隔符) 	 
	public static final String PACKAGE_SEPARATOR = ClassUtils.PACKAGE_SEPARATOR;

	public static final char INNER_CLASS_SEPARATOR_CHAR = '$';

	public static final String INNER_CLASS_SEPARATOR = ClassUtils.INNER_CLASS_SEPARATOR;

	private ClassUtil(){
	}
	
	/**
	 * <p>获取不带包路径名的短类别名称</p>
	 * @param object 获得类别名的对象
	 * @param valueIfNull 如果object为null时，返回的值
	 * @return 不带包路径的类别名
	 */
	public static String getShortClassName(Object object, String valueIfNull){ 
		// valueIfNull is returned only when object is null. Otherwise the runtime class of object
		// is used.
		return ClassUtils.getShortClassName(object,valueIfNull);
	}

	/**
	 * <p>获得的不带包路径名的对象类别名称</p>
	 * @param cls 获得类别名的对象
	 * @return 不带包路径的类别名，如果cls为null，则返回一个空字符串
	 */
	public static String getShortClassName(Class cls){ 
		// For a nested class the '$' is shown as a dot, so java.util.Map$Entry gives "Map.Entry".
		return ClassUtils.getShortClassName(cls);
	}

	/**
	 * 
	 * @param className 要获取短名称的完整类名
	 * @return 不带包路径的类别名，如果className为null，则返回一个空字符串
	 */
	public static String getShortClassName(String className){ 
		return ClassUtils.getShortClassName(className);
	}

	/**
	 * <p>
	 * 获取类别名称的包名.
	 * </p>
	 * 
	 * @param object
	 *            获取所属包名的对象
	 * @param valueIfNull
	 *            If the object is <code>null</code> use this string instead of a default.
	 * @return 包名
	 */
	public static String getPackageName(Object object, String valueIfNull){ 
		return ClassUtils.getPackageName(object,valueIfNull);
	}
	
	/**
	 * <p>
	 * 获取类别名称的包名.
	 * </p>
	 * 
	 * @param cls
	 *            获取所属类别名称的类
	 * @return the package name or an empty string
	 */
	public static String getPackageName(Class cls){ 
		// Returns an empty string both for null and for a class in the default package.
		return ClassUtils.getPackageName(cls);
		
	}

	/**
	 * <p>
	 * 获取类别名称的包名.
	 * </p>
	 * 
	 * @param className
	 *            要检查的类名
	 * @return 包名
	 */
	public static String getPackageName(String className){
		return ClassUtils.getPackageName(className);
	}

	/**
	 * <p>
	 * 获取给定类的所有超类。
	 * </p>
	 * 
	 * @param cls the class to look up, may be <code>null</code>
	 * @return the <code>List</code> of Class objects, <code>null</code>
	 *         if null input
	 */
	public static List getAllSuperclasses(Class cls){ 
		// Returns a raw List of Class objects starting at the direct superclass, so callers must
		// cast the elements.
		return ClassUtils.getAllSuperclasses(cls);
	}

	/**
	 * <p>
	 *  查询由所提供的类实现或由超类实现的所有接口
	 * </p>
	 * 
	 * 
	 * @param cls 要查询的类
	 * @return the <code>List</code> of interfaces implemented by the
	 *         class, or an empty list if no interfaces are implemented
	 */
	public static List getAllInterfaces(Class cls){
		// Includes interfaces inherited through superclasses and superinterfaces, each listed
		// once.
		return ClassUtils.getAllInterfaces(cls);
	}

	/**
	 * <p>
	 * 给定的<code>List</code> 类型的类名，返回一个包含Class对象的ArrayList，
	 * 这个类名是从<code>List</code>传递进来的. 如果在类路径中找不到类，列表中对应位置为null. 
	 * </p>
	 * 
	 * 
	 * 
	 * @param classNames 将要改变的<code>List</code>数据
	 * @return 一个包含Class对象相应的类名字符串的所有类的一个<code>List</code>
	 */
	public static List convertClassNamesToClasses(List classNames){ 
		// A null list returns null. Callers iterating the result must expect null entries for
		// unresolved names.
		return ClassUtils.convertClassNamesToClasses(classNames);
	}

	/**
	 * <p>
	 * 给定的<code>List</code> 类名的Class对象，返回一个包含 
	 * 从<code>List</code>传递进来的类名的ArrayList. 
	 * </p>
	 * 
	 * @param classes
	 *           将要改变的<code>List</code>数据
	 * @return 包含字符串对应类名的所有类的<code>List</code>
	 */
	public static List convertClassesToClassNames(List classes){ 
		return ClassUtils.convertClassesToClassNames(classes);
	}

	/**
	 * <p>
	 * 检查Class对象数组是否可以赋值给类型数组
	 * </p>
	 * 
	 * 
	 * <p>
	 * 此方法检查数组中一个单独的类或接口是否可赋值给另外一个类型。查看方法为 
	 * {@link #isAssignable(Class, Class) isAssignable}了解详情
	 * </p>
	 * 
	 * @param classArray 数组中一个类型的数组
	 * @param toClassArray 待检查的类
	 */
	public static boolean isAssignable(Class[] classArray, Class[] toClassArray){ 
		// Arrays of unequal length never match, and a null array is treated as empty.
		return ClassUtils.isAssignable(classArray,toClassArray);
	}

	/**
	 * <p>
	 * 检查一个类是否可以赋值给另外一个类
	 * </p>
	 * 
	 * 
	 * <p>
	 * 这种方法的行为与java语言<code>instanceof</code>操作符类似. 
	 * 唯一不同的是它采用java类而不是对象相比较，它适用在类型信息。
	 * </p>
	 * 
	 * 
	 * @param cls  在转换过程中被"Assigned from"的类
	 * @param toClass  在转换过程中被"Assigned to"的类
	 * @return <code>true</code> 如果cls可以被赋值给toClass
	 */
	public static boolean isAssignable(Class cls, Class toClass){ 
		// A null toClass always gives false, and a null cls is assignable to any non-primitive
		// toClass. Primitive widening such as int to long counts, but boxing int to Integer does
		// not.
		return ClassUtils.isAssignable(cls,toClass);
	}

	/**
	 * <p>
	 *  原始类型的类别被转换成相应的包装类 
	 * </p>
	 * 
	 *  
	 * @param cls  要转换的原始类
	 * @return 相应的包装类
	 */
	public static Class primitiveToWrapper(Class cls){ 
		// Non-primitive classes, wrappers included, come back unchanged, and null gives null.
		return ClassUtils.primitiveToWrapper(cls);
	}

	/**
	 * <p>
	 * 原始类型的类别数组被转换成相应的包装类数组
	 * 
	 * </p>
	 * 
	 * 
	 * @param classes the classes to convert
	 * @return the corresponding wrapper classes
	 */
	public static Class[] primitivesToWrappers(Class[] classes){ 
		return ClassUtils.primitivesToWrappers(classes);
	}

	/**
	 * <p>
	 * 检查类是否是一个内部类
	 * </p>
	 * 
	 * @param cls
	 *            要检查的类
	 * @return <code>true</code> 如果是内部类，否则为<code>false</code>
	 */
	public static boolean isInnerClass(Class cls){ 
		// A null class returns false.
		return ClassUtils.isInnerClass(cls);
	}
}
