/*
 * Republishes commons-lang SystemUtils through a local class: system property strings, parsed Java
 * version numbers, boolean flags for Java version and operating system, and File accessors for
 * standard directories. Every field is a static final taken from a SystemUtils field when this
 * class initializes, and every method forwards to the SystemUtils method of the same name, so
 * handling of absent or unreadable properties follows the library.
 */
package com.velvora.core.util;

import java.io.File;

import org.apache.commons.lang.SystemUtils;

public class SystemUtil {

	/**
	 * The string constants are captured once at class initialization, so a later
	 * System.setProperty call is not reflected in them.
	 */
	public static final String AWT_TOOLKIT = SystemUtils.AWT_TOOLKIT;
	public static final String FILE_ENCODING = SystemUtils.FILE_ENCODING;
	public static final String FILE_SEPARATOR = SystemUtils.FILE_SEPARATOR;
	public static final String JAVA_AWT_FONTS = SystemUtils.JAVA_AWT_FONTS;
	public static final String JAVA_AWT_GRAPHICSENV = SystemUtils.JAVA_AWT_GRAPHICSENV;
	public static final String JAVA_AWT_HEADLESS = SystemUtils.JAVA_AWT_HEADLESS;
	public static final String JAVA_AWT_PRINTERJOB = SystemUtils.JAVA_AWT_PRINTERJOB;
	public static final String JAVA_CLASS_PATH = SystemUtils.JAVA_CLASS_PATH;
	public static final String JAVA_CLASS_VERSION = SystemUtils.JAVA_CLASS_VERSION;
	public static final String JAVA_COMPILER = SystemUtils.JAVA_COMPILER;
	public static final String JAVA_ENDORSED_DIRS = SystemUtils.JAVA_ENDORSED_DIRS;
	public static final String JAVA_EXT_DIRS = SystemUtils.JAVA_EXT_DIRS;
	public static final String JAVA_HOME = SystemUtils.JAVA_HOME;
	public static final String JAVA_IO_TMPDIR = SystemUtils.JAVA_IO_TMPDIR;
	public static final String JAVA_LIBRARY_PATH = SystemUtils.JAVA_LIBRARY_PATH;
	public static final String JAVA_RUNTIME_NAME = SystemUtils.JAVA_RUNTIME_NAME;
	public static final String JAVA_RUNTIME_VERSION = SystemUtils.JAVA_RUNTIME_VERSION;
	public static final String JAVA_SPECIFICATION_NAME = SystemUtils.JAVA_SPECIFICATION_NAME;
	public static final String JAVA_SPECIFICATION_VENDOR = SystemUtils.JAVA_SPECIFICATION_VENDOR;
	public static final String JAVA_SPECIFICATION_VERSION = SystemUtils.JAVA_SPECIFICATION_VERSION;
	public static final String JAVA_UTIL_PREFS_PREFERENCES_FACTORY = SystemUtils.JAVA_UTIL_PREFS_PREFERENCES_FACTORY;
	public static final String JAVA_VENDOR = SystemUtils.JAVA_VENDOR;
	public static final String JAVA_VENDOR_URL = SystemUtils.JAVA_VENDOR_URL;
	public static final String JAVA_VERSION = SystemUtils.JAVA_VERSION;
	public static final String JAVA_VM_INFO = SystemUtils.JAVA_VM_INFO;
	public static final String JAVA_VM_NAME = SystemUtils.JAVA_VM_NAME;
	public static final String JAVA_VM_SPECIFICATION_NAME = SystemUtils.JAVA_VM_SPECIFICATION_NAME;
	public static final String JAVA_VM_SPECIFICATION_VENDOR = SystemUtils.JAVA_VM_SPECIFICATION_VENDOR;
	public static final String JAVA_VM_SPECIFICATION_VERSION = SystemUtils.JAVA_VM_SPECIFICATION_VERSION;
	public static final String JAVA_VM_VENDOR = SystemUtils.JAVA_VENDOR;
	public static final String JAVA_VM_VERSION = SystemUtils.JAVA_VM_VERSION;
	public static final String LINE_SEPARATOR = SystemUtils.LINE_SEPARATOR;
	public static final String OS_ARCH = SystemUtils.OS_ARCH;
	public static final String OS_NAME = SystemUtils.OS_NAME;
	public static final String OS_VERSION = SystemUtils.OS_VERSION;
	public static final String PATH_SEPARATOR = SystemUtils.PATH_SEPARATOR;
	public static final String USER_COUNTRY = SystemUtils.USER_COUNTRY;
	public static final String USER_DIR = SystemUtils.USER_DIR;
	public static final String USER_HOME = SystemUtils.USER_HOME;
	public static final String USER_LANGUAGE = SystemUtils.USER_LANGUAGE;
	public static final String USER_NAME = SystemUtils.USER_NAME;
	public static final String USER_TIMEZONE = SystemUtils.USER_TIMEZONE;

	/**
	 * Numeric forms of the running Java version let versions be compared arithmetically; the
	 * isJavaVersionAtLeast overloads compare against these.
	 */
	public static final String JAVA_VERSION_TRIMMED = SystemUtils.JAVA_VERSION_TRIMMED;
	public static final float JAVA_VERSION_FLOAT = SystemUtils.JAVA_VERSION_FLOAT;
	public static final int JAVA_VERSION_INT = SystemUtils.JAVA_VERSION_INT;

	/**
	 * The flags are fixed at load time, and several can be true together, e.g. IS_OS_WINDOWS
	 * alongside the flag for the specific Windows release.
	 */
	public static final boolean IS_JAVA_1_1 = SystemUtils.IS_JAVA_1_1;
	public static final boolean IS_JAVA_1_2 = SystemUtils.IS_JAVA_1_2;
	public static final boolean IS_JAVA_1_3 = SystemUtils.IS_JAVA_1_3;
	public static final boolean IS_JAVA_1_4 = SystemUtils.IS_JAVA_1_4;
	public static final boolean IS_JAVA_1_5 = SystemUtils.IS_JAVA_1_5;
	public static final boolean IS_OS_AIX = SystemUtils.IS_OS_AIX;
	public static final boolean IS_OS_HP_UX = SystemUtils.IS_OS_HP_UX;
	public static final boolean IS_OS_IRIX = SystemUtils.IS_OS_IRIX;
	public static final boolean IS_OS_LINUX = SystemUtils.IS_OS_LINUX;
	public static final boolean IS_OS_MAC = SystemUtils.IS_OS_MAC;
	public static final boolean IS_OS_MAC_OSX = SystemUtils.IS_OS_MAC_OSX;
	public static final boolean IS_OS_OS2 = SystemUtils.IS_OS_OS2;
	public static final boolean IS_OS_SOLARIS = SystemUtils.IS_OS_SOLARIS;
	public static final boolean IS_OS_SUN_OS = SystemUtils.IS_OS_SUN_OS;
	public static final boolean IS_OS_UNIX = SystemUtils.IS_OS_UNIX;
	public static final boolean IS_OS_WINDOWS = SystemUtils.IS_OS_WINDOWS;
	public static final boolean IS_OS_WINDOWS_2000 = SystemUtils.IS_OS_WINDOWS_2000;
	public static final boolean IS_OS_WINDOWS_95 = SystemUtils.IS_OS_WINDOWS_95;
	public static final boolean IS_OS_WINDOWS_98 = SystemUtils.IS_OS_WINDOWS_98;
	public static final boolean IS_OS_WINDOWS_ME = SystemUtils.IS_OS_WINDOWS_ME;
	public static final boolean IS_OS_WINDOWS_NT = SystemUtils.IS_OS_WINDOWS_NT;
	public static final boolean IS_OS_WINDOWS_XP = SystemUtils.IS_OS_WINDOWS_XP;

	/**
	 * The private constructor prevents instances; all access is through the static members.
	 */
	private SystemUtil() {
	}

	/**
	 * Compares the given value with the float form of the running version.
	 */
	public static boolean isJavaVersionAtLeast(float v) {
		return SystemUtils.isJavaVersionAtLeast(v);
	}

	/**
	 * Compares the given value with the int form of the running version.
	 */
	public static boolean isJavaVersionAtLeast(int v) {
		return SystemUtils.isJavaVersionAtLeast(v);
	}

	/**
	 * Reflects the java.awt.headless system property as a boolean.
	 */
	public static boolean isJavaAwtHeadless() {
		return SystemUtils.isJavaAwtHeadless();
	}

	/**
	 * The File accessors build File objects from the matching system properties, e.g. the
	 * java.home directory here.
	 */
	public static File getJavaHome() {
		return SystemUtils.getJavaHome();
	}

	/**
	 * The temporary directory comes from the java.io.tmpdir property.
	 */
	public static File getJavaIoTmpDir() {
		return SystemUtils.getJavaIoTmpDir();
	}

	/**
	 * The working directory comes from the user.dir property.
	 */
	public static File getUserDir() {
		return SystemUtils.getUserDir();
	}

	/**
	 * The home directory comes from the user.home property.
	 */
	public static File getUserHome() {
		return SystemUtils.getUserHome();
	}

}
