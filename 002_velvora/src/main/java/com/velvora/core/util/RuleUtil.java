/*
 * Checks string input against format rules: emptiness, numeric parsing, byte length, character
 * sets, comma-separated membership, calendar dates, and several weighted check-digit schemes for
 * identity, loan-card and organization codes. Each check is a static method returning boolean.
 * Many catch any exception and return false, while the isNot pair returns true, so null or
 * malformed input usually yields an answer rather than an exception. isLegalPersonId calls
 * changeID to widen a 15-character number to 18 before it checks the birth date and the checksum.
 */
package com.velvora.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class RuleUtil {
	/**
	 * 判断是否是空
	 * 
	 * @return boolean 输入是空的时候返回true，否则返回false
	 */
	public static boolean isNull(String sValue) {
		// trim makes whitespace-only input count as empty, so "  " returns true here.
		if (sValue == null || sValue.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否非空
	 * 
	 * @return boolean 输入不是空的时候返回true，否则返回false
	 */
	public static boolean isNotNull(String sValue) {
		// Exact negation of isNull: null, "" and whitespace-only all return false.
		if (sValue == null || sValue.trim().equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否是浮点数
	 * 
	 * @return boolean 是数字的时候返回true，否则返回false
	 */
	public static boolean isNumber(String sValue) {
		boolean bResult = false;
		try {
			// parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and surrounding
			// whitespace; null throws and gives false.
			double dValue = Double.parseDouble(sValue);
			bResult = true;
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * 判断是否非数字
	 * 
	 * @return boolean 非数字的时候返回true，否则返回false
	 */
	public static boolean isNotNumber(String sValue) {
		boolean bResult = false;
		try {
			// Any failure, including null input, sets true, so this is always the negation of
			// isNumber.
			double dValue = Double.parseDouble(sValue);
		} catch (Exception ex) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断是否是整数
	 * 
	 * @return boolean 整数的时候返回true，否则返回false
	 */
	public static boolean isInteger(String sValue) {
		boolean bResult = false;
		try {
			// parseInt accepts a leading sign but rejects whitespace, decimals such as "1.0", and
			// values beyond int range such as "2147483648".
			double dValue = Integer.parseInt(sValue);
			bResult = true;
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * 判断是否非整数
	 * 
	 * @return boolean 非整数的时候返回true，否则返回false
	 */
	public static boolean isNotInteger(String sValue) {
		boolean bResult = false;
		try {
			double dValue = Integer.parseInt(sValue);
		} catch (Exception ex) {
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 判断将输入项Value的字节数长度是否与Param中的长度相等
	 * 
	 * @return boolean 与输入项Param的长度相等返回true，否则返回false
	 */
	public static boolean isMatchLength(String sValue, String sParam) {
		boolean bResult = false;
		try {
			// Bytes are counted in the platform default charset, so a non-ASCII character can
			// count as several bytes; a non-numeric sParam gives false.
			if (sValue.getBytes().length == Integer.parseInt(sParam)) {
				bResult = true;
			} else {
				bResult = false;
			}
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * 判断输入的sValue中的所有字符是否是输入的sParam中字符的子集
	 * 
	 * @return boolean 是sParam的字符子集时，返回true，否则为false
	 */
	public static boolean isAllInStr(String sValue, String sParam) {
		boolean bResult = false;
		try {
			// Every character of sValue must occur somewhere in sParam: "aab" against "abc" is
			// true, "abd" stops at 'd' with false; an empty sValue is true.
			for (int i = 0; i < sValue.length(); i++) {
				if (sParam.indexOf(sValue.substring(i, i + 1)) == -1) {
					bResult = false;
					return bResult;
				}
			}
			bResult = true;
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * 判断输入的sValue中是否不存在输入的sParam中的字符
	 * 
	 * @return boolean 当sValue中不存在sParam中的字符，返回true，否则为false
	 */
	public static boolean isNotExistStr(String sValue, String sParam) {
		boolean bResult = false;
		try {
			// Returns false as soon as any character of sParam occurs in sValue; "abc" against
			// "xyz" is true, and an empty sParam is always true.
			for (int i = 0; i < sParam.length(); i++) {
				if (sValue.indexOf(sParam.substring(i, i + 1)) > -1) {
					bResult = false;
					return bResult;
				}
			}
			bResult = true;
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	/**
	 * 判断输入项Value在字符串Param中是否存在
	 * 
	 * @return boolean 存在的时候返回true，否则返回false，Param中的各个元素用逗号分隔
	 */
	public static boolean isInArray(String sValue, String sParam) {
		boolean bResult = false;
		try {
			// Only the whole list is trimmed, not each element, and matching is exact and
			// case-sensitive, so "b" is found in "a,b" but not in "a, b".
			String[] aryValue = sParam.trim().split(",");
			for (int i = 0; i < aryValue.length; i++) {
				if (sValue.equals(aryValue[i])) {
					bResult = true;
					break;
				}
			}
		} catch (Exception ex) {
			bResult = false;
		}
		return bResult;
	}

	// 对某个输入是否存在于数组内的规则验证
	public static boolean isInArray(String sValue) {
		return false;
	}


	// 对某个输入是否存在于数组内的规则验证
	public static boolean isInArray() {
		return false;
	}

	/**
	 * 判断某个字符串是否是合法的ID
	 * 
	 * @return boolean 是合法ID返回true，否则返回false
	 */
	public static boolean isLegalPersonId(String certId) {
		try {
			// 18位证件号码的系数
			int[] UNREG_ID_WIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
			// 18位证件号码的校验码
			String[] UNREG_LAST_NUM_ID = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
			// 个人证件号码
			String UnregId = certId;
			if (UnregId == null) // 为空
				return false;
			UnregId = UnregId.trim();
			// After trimming, only lengths 15 and 18 go on to be checked.
			if (!(UnregId.length() == 15 || UnregId.length() == 18)) // 长度不是15也不是18
				return false;
			// 15位身份证号码
			if (UnregId.length() == 15) {
				// A 15-character value gains the digits 19 and a check character; a non-digit in
				// it makes changeID throw, and the outer catch returns false.
				UnregId = changeID(UnregId); // 转换为18位处理
			}
			if (UnregId.length() == 18) {
				java.util.Date dateToday = null;
				java.util.Date dateID = null;
				java.util.Date dateChk = null;
				dateToday = new java.util.Date();
				java.util.Calendar calendarToday = java.util.Calendar.getInstance();
				calendarToday.setTime(dateToday);
				try {
					// Characters 6 to 13 hold the birth date as yyyyMMdd; an unparsable date
					// returns false.
					dateID = (new java.text.SimpleDateFormat("yyyyMMdd")).parse(UnregId.substring(6, 14));
				} catch (Exception ex) {
					dateID = null;
				}
				if (dateID == null)
					return false;
				if (dateID.after(dateToday)) // 身份证的生日日期晚于当天日期
					return false;
				// Moves today's year back 150 to form the oldest birth date accepted.
				calendarToday.roll(Calendar.YEAR, -150);
				dateChk = calendarToday.getTime();
				if (dateID.before(dateChk)) // 身份证的生日日期是150岁之前的，不可能
					return false;
				if (UnregId.length() == 18) {
					// 取出加权数据，并减去 '0'
					int intSum = 0;
					// Weighted sum of the first 17 characters; any non-digit among them returns
					// false.
					for (int i = 0; i < UnregId.length() - 1; i++) {
						try {
							intSum += (Integer.parseInt(UnregId.substring(i, i + 1)) * UNREG_ID_WIGHT[i]);
						} catch (NumberFormatException e) {
							return false;
						}
					}

					// The remainder 0 to 10 picks one of 11 check characters, e.g. a sum of 200
					// gives 200 % 11 = 2, which requires "X"; the comparison is case-sensitive, so
					// only an uppercase X matches.
					int intResult = intSum % 11;
					return (UnregId.substring(UnregId.length() - 1).equals(UNREG_LAST_NUM_ID[intResult]));
				} else {
					return true;
				}
			} else {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}

	// 判断日期格式
	// 日期型返回true，否则false
	public static boolean isDate(String sValue, String sParam) { // 格式说明：（0：yyyyMMdd；1：yyyy/MM/dd ）
		// Starts true; any exception, including a null argument or a too-short value, turns it
		// false.
		boolean bResult = true;
		try {
			Calendar c = Calendar.getInstance();
			String sDate = "";
			// Format "0" slices yyyyMMdd; format "1" takes positions 0-4, 5-7 and 8-10 whatever
			// the separator characters are; any other format leaves sDate empty, so parsing fails
			// and returns false. Characters after position 8 or 10 are ignored.
			if (sParam.equals("0")) {
				sDate = sValue.substring(0, 4) + "/" + sValue.substring(4, 6) + "/" + sValue.substring(6, 8);
			} else {
				if (sParam.equals("1")) {
					sDate = sValue.substring(0, 4) + "/" + sValue.substring(5, 7) + "/" + sValue.substring(8, 10);
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			// Strict parsing rejects impossible dates such as 2023/02/30 instead of rolling them
			// into March.
			sdf.setLenient(false);
			c.setTime(sdf.parse(sDate));
		} catch (Exception e) {
			bResult = false;
		}
		return bResult;
	}

	// 贷款卡类别的判断
	public static boolean LoanCardIDCheck(String regNo) {
		// Null input or a length other than 16 or 18 is rejected; only the first 16 characters are
		// read.
		if (regNo == null || !(regNo.length() == 16 || regNo.length() == 18)) {
			return false;
		}
		byte[] ctemp = regNo.getBytes();
		int ret;
		int factor[] = new int[14];
		int c[] = new int[14];
		int i;
		factor[0] = 1;
		factor[1] = 3;
		factor[2] = 5;
		factor[3] = 7;
		factor[4] = 11;
		factor[5] = 2;
		factor[6] = 13;
		factor[7] = 1;
		factor[8] = 1;
		factor[9] = 17;
		factor[10] = 19;
		factor[11] = 97;
		factor[12] = 23;
		factor[13] = 29;

		// Maps the first 14 characters, digits to 0-9 and uppercase A-Z to 10-35, and sums them
		// with the weights above; any other character returns false.
		for (i = 0, ret = 0; i < 14; i++) {
			if (ctemp[i] >= 'A' && ctemp[i] <= 'Z') {
				c[i] = ctemp[i] - 'A' + 10;
			} else if (ctemp[i] >= '0' && ctemp[i] <= '9') {
				c[i] = ctemp[i] - '0';
			} else {
				return false;
			}
			ret += factor[i] * c[i];
		}
		// Sum mod 97 plus 1 gives 1 to 97, which must equal the two digits at positions 14-15:
		// "10000000000000" sums to 1, giving 2, so "02" must follow.
		ret %= 97;
		ret += 1;
		if (10 * (ctemp[14] - '0') + (ctemp[15] - '0') != ret) {
			return false;
		}
		return true;
	}

	// 机构代码的判断
	public static boolean checkJRJG(byte[] bs) {
		// Reads bs[0] to bs[9] in order (index len - i): digits count as their value, letters of
		// either case as 0, and any other byte returns false. bs[10] holds the check digit, so the
		// array needs at least 11 bytes.
		int ta = 10, tb = 10;
		int len = 9;
		for (int i = len; i >= 0; i--) {
			int ch = bs[len - i];
			if (ch >= '0' && ch <= '9') {
				tb = ch - '0';
			} else if (ch >= 'A' && ch <= 'Z') {
				tb = 0;
			} else if (ch >= 'a' && ch <= 'z') {
				tb = 0;
			} else {
				return false;
			}
			// Running step: a sum ending in 0 resets ta to 9, otherwise the last digit is doubled
			// mod 11; e.g. a first byte '1' gives (10+1)%10 = 1, so ta = 2.
			if ((ta + tb) % 10 == 0) {
				ta = 9;
			} else {
				ta = ((ta + tb) % 10) * 2;
				ta %= 11;
			}
		}
		// The check digit is 11 - ta, with 10 folded to 0, compared with bs[10] read as a digit.
		int p10 = 11 - ta;
		if (p10 == 10) {
			p10 = 0;
		}
		if ((p10 == 11 && bs[10] == 'X') || p10 == bs[10] - '0') {
			return true;
		}
		return false;

	}

	public static boolean organizeCodeCheck(String organizeCode) {
		int[] powers = { 3, 7, 9, 10, 5, 8, 4, 2 };
		int tempCode;
		int checkCode;
		boolean result;
		int result2 = 0;

		if (organizeCode == null) {
			result = false;
			return result;
		}

		// The expected shape is eight characters, a hyphen at index 8, then one check character,
		// e.g. "12345678-8".
		if (organizeCode.length() != 10) {
			result = false;
			return result;
		}

		if ('-' != organizeCode.charAt(8)) {
			result = false;
			return result;
		}

		StringTokenizer stringTokenizer = new StringTokenizer(organizeCode, "-");

		// A second hyphen inside the first eight characters yields a token count other than 2 and
		// is rejected.
		if (stringTokenizer.countTokens() != 2) {
			result = false;
			return result;
		}

		tempCode = 0;

		String temp = stringTokenizer.nextToken();
		if (temp.length() != 8) {
			result = false;
			return result;
		}

		String checkTemp = stringTokenizer.nextToken();
		if (checkTemp.length() != 1) {
			result = false;
			return result;
		}
		// X stands for check value 10; any other non-digit is rejected.
		if ('X' == checkTemp.charAt(0))
			checkCode = 10;
		else if (checkTemp.charAt(0) < '0' || checkTemp.charAt(0) > '9') {
			result = false;
			return result;
		} else {
			checkCode = Integer.parseInt(checkTemp);
		}

		// Each of the first eight characters must be a digit or an uppercase letter.
		for (int i = 0; i < 8; i++) {
			if (temp.charAt(i) < '0' || temp.charAt(i) > '9') {
				if (temp.charAt(i) < 'A' || temp.charAt(i) > 'Z') {
					result = false;
					return result;
				}
			}
		}

		// Digits weigh their value and letters A-Z weigh 10-35, each multiplied by its position's
		// power.
		for (int i = 0; i < 8; i++) {
			if (temp.charAt(i) >= '0' && temp.charAt(i) <= '9') {
				result2 += Integer.parseInt(temp.substring(i, i + 1)) * powers[i];
			} else {
				result2 += (temp.charAt(i) - 'A' + 10) * powers[i];
			}
		}

		// For "12345678" the sum is 201, 201 % 11 = 3, so the check is 8; a remainder of 0 gives
		// 11, folded to 0 below, and a remainder of 1 gives 10, written as X.
		tempCode = 11 - (result2 % 11);

		if (tempCode == 11)
			tempCode = 0;

		if (checkCode != tempCode) {
			result = false;
			return result;
		}

		result = true;
		return result;
	}

	// 将15身份证号码转换为18位
	public static String changeID(String UnregId) {
		// An 18-character input comes back uppercased; any length other than 15 or 18 returns "".
		String strNewUnregId = "";
		if (UnregId.length() == 18)
			strNewUnregId = UnregId.toUpperCase();
		if (UnregId.length() == 15) {
			// 取出加权数据，并减去 '0'
			int UNREG_WIGHT[] = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
			char UNREG_LAST_NUM[] = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
			// Inserts "19" after the first six characters to make 17 digits; a non-digit throws
			// NumberFormatException, which this method does not catch.
			strNewUnregId = UnregId.substring(0, 6) + "19" + UnregId.substring(6, 15);

			int ins18s[] = new int[17];
			for (int index = 0; index < 17; index++) {
				ins18s[index] = Integer.parseInt(strNewUnregId.substring(index, index + 1));
			}
			int intSum = 0;

			for (int index = 0; index < 17; index++) {
				intSum += (ins18s[index] * UNREG_WIGHT[index]);
			}
			// The remainder mod 11 picks the check character appended as the 18th.
			int intResult = intSum % 11;
			strNewUnregId = strNewUnregId + UNREG_LAST_NUM[intResult];
		}
		return strNewUnregId;
	}

}
