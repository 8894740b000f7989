/*
 * Static helpers that turn raw strings into display text. They cover null-safe trimming,
 * two-decimal and plain-notation numbers, masking of names, card numbers, phone numbers, ID
 * numbers and emails, millisecond timestamps to dates, and counting the items two comma lists
 * share. Most of them treat null, the empty string and the literal text "null" as missing and
 * return "" for it. The exceptions are parseProductString, which returns "--", parse2Digits, which
 * returns "0.00", and parseTimestamp2Date, which returns null. Several methods log their input and
 * result through LogUtil.
 */
package com.briviza.fh.winner.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MyString {
	/**
	 * Shared by parse2Digits. The pattern uses no grouping separators and gives at least one
	 * integer digit and exactly two decimals, so 1234.5 formats as "1234.50".
	 */
	private static DecimalFormat df = new DecimalFormat("############0.00");

	public static String parseString(String str) {
		String result = "";
		// Whitespace-only input passes this check and trims to "".
		if (str != null && !"".equals(str) && !"null".equals(str)) {
			result = str.trim();
		}
		return result;
	}

	public static String parseProductString(String str) {
		String result = "";
		if (str != null && !"".equals(str) && !"null".equals(str)) {
			result = str.trim();
		}else{
			result = "--";
		}
		return result;
	}
	
	
	public static String parseDeleteBlank(String str) {
		// Logs before the check, so null is logged with length 0. Only the space character is
		// removed; tabs and other whitespace stay.
		LogUtil.lengLog("DEBUG", "parseDeleteBlank =" + str + "||| str.length=" + (str == null ? 0 : str.length()));
		if (FunctionUtil.strNotNull(str) && str.contains(" ")) {
			return str.replace(" ", "");
		} else {
			return str;
		}
	}
	/**
	 * @Title: scienceToOrdinary
	 * @Description: 科学计数法转普遍计数法
	 * @param str
	 * @return
	 */
	public static String scienceToOrdinary(String str){
		String result = "";
		if (str != null && !"".equals(str) && !"null".equals(str)) {
            // Text that BigDecimal cannot parse throws NumberFormatException. For example,
            // "1.2E+3" becomes "1200".
            BigDecimal bd = new BigDecimal(str);
            result = bd.toPlainString();
		}
		return result;
	}
	public static String parse2Digits(String str) {
		String result = "0.00";
		if (str != null && !"".equals(str.trim()) && !"null".equals(str)) {
			// A non-numeric string throws NumberFormatException from parseDouble. For example,
			// "3.14159" gives "3.14" and "2" gives "2.00".
			result = df.format(Double.parseDouble(str));
		}
		return result;
	}

	public static String parseDeleteln(String str) {
		String result = "";
		if (str != null && !"".equals(str.trim()) && !"null".equals(str)) {
			if (str.endsWith("\n")) {

				result = str.trim().substring(0, str.trim().length());
			} else {
				result = str.trim();
			}
		}
		return result;
	}

	/**
	 * 删除字符串最后一个字符
	 * 
	 * @param str
	 * @param suffix
	 * @return
	 */
	public static String parseDeleteLastChar(String str, String suffix) {
		String result = "";
		if (str != null && !"".equals(str.trim()) && !"null".equals(str)) {
			if (str.endsWith(suffix)) {
				// Always cuts exactly one character, whatever the length of suffix. "a,b,"
				// with "," gives "a,b".
				result = str.trim().substring(0, str.trim().length() - 1);
			} else {
				result = str.trim();
			}
		}
		return result;
	}

	public static String parseDeleteChar(String str) {
		String result = "";
		if (str != null && !"".equals(str.trim()) && !"null".equals(str)) {
			// The semicolon test runs on the untrimmed string, so "a; " does not match and is only
			// trimmed, giving "a;".
			if (str.endsWith(";")) {
				result = str.trim().substring(0, str.trim().length() - 1);
			} else {
				result = str.trim();
			}
		}
		return result;
	}

	public static String parseUsername(String username) {
		String result = "";
		if (username != null && !"".equals(username.trim()) && !"null".equals(username)) {
			String newUsetname = "";
			// Adds one asterisk per character after the first, so "abc" becomes "a**" and a
			// one-character name comes back unchanged.
			for (int i = 0; i < username.trim().length(); i++) {
				if (i == 0) {
					newUsetname += username.trim().charAt(0);

				} else {
					newUsetname += "*";
				}
			}
			result = newUsetname;
		}
		return result;
	}

	public static String parseBankCard(String bankCard) {
		String result = "";
		// Needs more than eight characters after trimming, otherwise returns "". It keeps four
		// characters at each end and stars the rest, so "1234567890123456" gives
		// "1234********3456".
		if (bankCard != null && !"".equals(bankCard.trim()) && !"null".equals(bankCard) && bankCard.trim().length() > 8) {
			String newBankCard = bankCard.substring(0, 4);
			for (int i = 4; i < bankCard.trim().length() - 4; i++) {
				newBankCard += "*";
			}
			newBankCard += bankCard.substring(bankCard.trim().length() - 4, bankCard.trim().length());
			result = newBankCard;
		}
		return result;
	}

	public static String parseBankCard2(String bankCard) {
		String result = "";
		if (bankCard != null && !"".equals(bankCard.trim()) && !"null".equals(bankCard) && bankCard.trim().length() > 8) {
			// time counts characters from 1, so two spaces follow every fourth one. "123456789"
			// gives "1234  5678  9", and a length that is a multiple of four ends with two spaces.
			int time = 0;
			for (int i = 0; i < bankCard.trim().length(); i++) {
				time++;
				if (time % 4 == 0) {
					result += bankCard.substring(i, i + 1) + "  ";
				} else {
					result += bankCard.substring(i, i + 1);
				}
			}

		}
		return result;
	}

	public static String parseBankCard3(String bankCard) {
		String result = "";
		if (bankCard != null && !"".equals(bankCard.trim()) && !"null".equals(bankCard) && bankCard.trim().length() > 8) {
			String newBankCard = "";
			// The middle is a fixed mask whatever the length, so 9-character and 19-character
			// inputs both show the first four, then "  ****  ****  ", then the last four.
			newBankCard += bankCard.substring(0, 4);

			newBankCard += "  ****  ****  ";

			newBankCard += bankCard.substring(bankCard.length() - 4, bankCard.length());

			result = newBankCard;
		}
		return result;
	}

	/**
	 * @Title: InterceptingBankCard
	 * @Description: 截取银行卡最后4位
	 * @param bankNumber
	 * @return
	 */
	public static String InterceptingBankCard(String bankNumber) {
		String result = "";
		if (bankNumber != null && !"".equals(bankNumber.trim()) && !"null".equals(bankNumber)) {
			// Expects at least four characters; shorter input makes substring throw
			// StringIndexOutOfBoundsException.
			result = bankNumber.substring(bankNumber.length() - 4);

		}
		return result;
	}

	public static String parsePhoneAddBlank(String phone) {
		String result = "";
		if (phone != null && !"".equals(phone.trim()) && !"null".equals(phone)) {
			// Only a trimmed length of exactly 11 is split 3-4-4, so "13812345678" gives "138 1234
			// 5678". Any other length returns "".
			if(phone.trim().length() == 11){
				result = phone.substring(0, 3) + " " + phone.substring(3, 7) + " "+ phone.substring(7, 11);
			}
		}
		return result;
	}

	public static String parsePhone(String phone) {
		String result = "";
		if (phone != null && !"".equals(phone.trim()) && !"null".equals(phone)) {
			// Keeps the first three and last four characters. An 11-digit number gets four stars,
			// so "13812345678" gives "138****5678".
			String newPhone = phone.substring(0, 3);

			for (int i = 3; i < phone.trim().length() - 4; i++) {
				newPhone += "*";
			}
			newPhone += phone.substring(phone.trim().length() - 4, phone.trim().length());
			result = newPhone;
		}
		return result;
	}

	public static String parseIdCard(String idCard) {
		String result = "";
		// Values shorter than 15 characters pass through parseString unmasked. An 18-character ID
		// keeps three leading and four trailing characters around 11 stars.
		if (idCard != null && !"".equals(idCard.trim()) && !"null".equals(idCard) && idCard.trim().length() >= 15) {
			String newIdCard = idCard.substring(0, 3);
			for (int i = 3; i < idCard.trim().length() - 4; i++) {
				newIdCard += "*";
			}
			newIdCard += idCard.substring(idCard.trim().length() - 4, idCard.trim().length());

			result = newIdCard;
		} else {
			result = parseString(idCard);
		}
		return result;
	}

	public static String parseEmail(String email) {
		String result = "";
		if (email != null && !"".equals(email.trim()) && !"null".equals(email) && email.contains("@")) {
			String newEmail = email.substring(0, 1);
			int index = email.lastIndexOf("@");
			for (int i = 1; i < index; i++) {
				newEmail += "*";
			}
			newEmail += email.substring(index, email.trim().length());
			result = newEmail;
		} else {
			result = parseString(email);
		}
		return result;
	}

	/**
	 * 
	 * @Description: 时间戳转换为格式字符串
	 * @param timestamp
	 * @return
	 */
	public static String parseTimestamp(String timestamp) {

		String newTime = "";
		if (timestamp != null && !"".equals(timestamp.trim()) && !"null".equals(timestamp)) {
			// Numeric input is read as milliseconds since the epoch and formatted in the JVM
			// default time zone. Other text is returned as is. A new SimpleDateFormat is built on
			// each call.
			if (FunctionUtil.isNumer(timestamp)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				newTime = sdf.format(new Date(Long.parseLong(timestamp)));
			} else {
				newTime = timestamp;
			}
		}
		LogUtil.lengLog("INFO", "时间戳转换  timestamp = " + timestamp + " newTime = " + newTime);

		return newTime;
	}

	/**
	 * @Description: 时间戳转换为格式字符串，去除秒
	 * @return
	 */
	public static String parseTimestampDeleteSecond(String timestamp) {

		String newTime = "";
		if (timestamp != null && !"".equals(timestamp.trim()) && !"null".equals(timestamp)) {
			// Same rules as parseTimestamp, but minutes are the last field shown.
			if (FunctionUtil.isNumer(timestamp)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				newTime = sdf.format(new Date(Long.parseLong(timestamp)));
			} else {
				newTime = timestamp;
			}
		}
		LogUtil.lengLog("INFO", "时间戳转换  timestamp = " + timestamp + " newTime = " + newTime);

		return newTime;
	}

	
	/**
	 * @Description: 时间戳转换为日期格式字符串：yyyy-MM-dd
	 * @return
	 */
	public static String parseTimestamp2YYMMDD(String timestamp) {

		String newTime = "";
		if (timestamp != null && !"".equals(timestamp.trim()) && !"null".equals(timestamp)) {
			// Same rules as parseTimestamp, keeping only the date part.
			if (FunctionUtil.isNumer(timestamp)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				newTime = sdf.format(new Date(Long.parseLong(timestamp)));
			} else {
				newTime = timestamp;
			}
		}
		LogUtil.lengLog("INFO", "时间戳转换  timestamp = " + timestamp + " newTime = " + newTime);

		return newTime;
	}
	
	/**
	 * 
	 * @Description: 时间戳转换为Date
	 * @param timestamp
	 * @return
	 */
	public static Date parseTimestamp2Date(String timestamp) {
		Date dateTime = null;
		if (timestamp != null && !"".equals(timestamp.trim()) && !"null".equals(timestamp)) {
			// Non-numeric input yields null here, not the original text as in the string variants.
			if (FunctionUtil.isNumer(timestamp)) {
				dateTime = new Date(Long.parseLong(timestamp));
			}
		}
		LogUtil.lengLog("INFO", "时间戳转换  timestamp = " + timestamp + " newTime = " + dateTime);
		return dateTime;
	}

	
	/**
	 * @Title: strEquals
	 * @Description: 返回两包含字符串中相同元素个数
	 * @param str1
	 * @param str2
	 * @return
	 */
	public static Long strEquals(String str1, String str2){
		// Each element of str1 found in str2 is appended, with repeats in str1 counted each time.
		// The joined length is then halved, which treats every element as two characters long. For
		// example, "01,02,03" against "02,03,09" joins "0203", length 4, result 2.
		List<String> array1 = Arrays.asList(str1.split(","));
		List<String> array2 = Arrays.asList(str2.split(","));
		String arr = "";
		for(String s : array1){
			if(array2.contains(s)){
				arr +=s;
			}
		}
		return (long) (arr.length()/2);
	}
}
