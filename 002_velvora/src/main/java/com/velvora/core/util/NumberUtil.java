/*
 * Numeric helpers: parsing that treats bad input as zero, BigDecimal-based arithmetic returning
 * doubles, and decimal formatting. Also provides normal distribution functions, where normsinv
 * refines its estimate through normdist and both evaluate polynomials with poly.
 */
package com.velvora.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.apache.commons.lang.math.NumberUtils;

public class NumberUtil {

	private NumberUtil() {
	}

	//空串、null、非数字均为0
	public static double toDouble(String str) {
		return NumberUtils.toDouble(str);
	}

	//取整数部分，"12.00"为12
	public static int toInt(String str) {
		// The cast truncates toward zero, so "-1.9" gives -1. Values outside the int range clamp
		// to Integer.MAX_VALUE or MIN_VALUE.
		return (int) toDouble(str);
	}

	public static int compare(double d1, double d2) {
		return NumberUtils.compare(d1, d2);
	}

	public static int max(int a, int b, int c) {
		return NumberUtils.max(a, b, c);
	}

	//金额精确计算，避免浮点误差
	public static double add(double d1, double d2) {
		return decimal(d1).add(decimal(d2)).doubleValue();
	}

	public static double add(String s1, String s2) {
		return add(toDouble(s1), toDouble(s2));
	}

	public static double subtract(double d1, double d2) {
		return decimal(d1).subtract(decimal(d2)).doubleValue();
	}

	public static double subtract(String s1, String s2) {
		return subtract(toDouble(s1), toDouble(s2));
	}

	public static double multiply(String s1, String s2) {
		return decimal(toDouble(s1)).multiply(decimal(toDouble(s2))).doubleValue();
	}

	//除法保留10位小数，四舍五入
	public static double divide(String s1, String s2) {
		// A divisor of zero, including empty or non-numeric text, makes BigDecimal.divide throw
		// ArithmeticException.
		return decimal(toDouble(s1)).divide(decimal(toDouble(s2)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	//保留iDot位小数，iType为BigDecimal的舍入方式(如4为四舍五入)
	public static String getFormatDecimal(String sParam, String iDot, String iType) {
		// Example: ("2.345", "2", "4") gives "2.35". A mode above 7 throws
		// IllegalArgumentException. Mode 7 throws ArithmeticException when rounding is needed.
		return decimal(toDouble(sParam)).setScale(toInt(iDot), toInt(iType)).toPlainString();
	}

	//保留两位小数，不带千分位
	public static String format(float f) {
		// DecimalFormat rounds HALF_EVEN by default, and the float is widened before formatting,
		// so values near a half may round either way.
		return new DecimalFormat("0.00").format(f);
	}

	//正态分布累积函数(Hart算法)
	public static double normdist(double x, double mean, double standardDev) {
		// c is the lower-tail probability of |z|, mirrored at the end for positive z. At z=0 the
		// two polynomials reduce to their last coefficients, whose ratio is 0.5. Beyond |z| of 37,
		// c stays 0, so the result is exactly 0 or 1.
		double z = (x - mean) / standardDev, a = Math.abs(z), c = 0;
		if (a < 7.07106781186547) {
			c = Math.exp(-a * a / 2) * poly(a, 3.52624965998911E-02, 0.700383064443688, 6.37396220353165, 33.912866078383, 112.079291497871, 221.213596169931, 220.206867912376)
					/ poly(a, 8.83883476483184E-02, 1.75566716318264, 16.064177579207, 86.7807322029461, 296.564248779674, 637.333633378831, 793.826512519948, 440.413735824752);
		} else if (a <= 37) {
			c = Math.exp(-a * a / 2) / (a + 1 / (a + 2 / (a + 3 / (a + 4 / (a + 0.65))))) / 2.506628274631;
		}
		return z > 0 ? 1 - c : c;
	}

	//标准正态分布累积函数的反函数(Acklam算法，再做一次Halley修正)
	public static double normsinv(double p) {
		double x;
		// Both tails use the smaller tail probability, and the sign is flipped for the upper tail.
		// Values between the cutoffs use the central rational formula in q=p-0.5.
		if (p < 0.02425 || p > 0.97575) {
			double q = Math.sqrt(-2 * Math.log(Math.min(p, 1 - p)));
			x = poly(q, -7.784894002430293e-03, -3.223964580411365e-01, -2.400758277161838e+00, -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00)
					/ poly(q, 7.784695709041462e-03, 3.224671290700398e-01, 2.445134137142996e+00, 3.754408661907416e+00, 1);
			if (p > 0.5) x = -x;
		} else {
			double q = p - 0.5, r = q * q;
			x = q * poly(r, -3.969683028665376e+01, 2.209460984245205e+02, -2.759285104469687e+02, 1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00)
					/ poly(r, -5.447609879822406e+01, 1.615858368580409e+02, -1.556989798598866e+02, 6.680131188771972e+01, -1.328068155288572e+01, 1);
		}
		// u is the error of the first estimate measured through normdist. The return applies
		// Halley's correction to it.
		double u = (normdist(x, 0, 1) - p) * Math.sqrt(2 * Math.PI) * Math.exp(x * x / 2);
		return x - u / (1 + x * u / 2);
	}

	private static BigDecimal decimal(double d) {
		// Double.toString gives the shortest decimal form, so 0.1 stays exactly 0.1. add(0.1, 0.2)
		// returns 0.3 instead of 0.30000000000000004.
		return new BigDecimal(Double.toString(d));
	}

	//多项式求值，系数从高次到低次
	private static double poly(double x, double... coef) {
		double r = 0;
		for (double c : coef) {
			// Horner's rule: poly(2, 1, 3) is 1*2+3 = 5, and poly(x, 1, 0, 0) is x².
			r = r * x + c;
		}
		return r;
	}
}
