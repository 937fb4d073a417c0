package com.dordaza.util.text;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks and converts date strings with SimpleDateFormat patterns.
 */
public class DateValidator {

/**
* <p>Valida una fecha pasada como string con respecto a un formato</p>
* El formato sigue los patrones de SimpleDateFormat; las fechas con año
* menor a 1000 se consideran inválidas
* @param myDate String con la fecha a validad
* @param format String con el formato a usar
*/
	public static boolean isDateValid(String myDate, String format) {

		boolean valid = true;
		SimpleDateFormat sdf;

		try {
			sdf = new SimpleDateFormat(format);
			// Strict parsing rejects out-of-range fields such as "31/02/2020" instead of rolling
			// them over.
			sdf.setLenient(false);
			// Text left after the date makes it invalid too.
			ParsePosition pos = new ParsePosition(0);
			Date d = sdf.parse (myDate, pos);
			if (d == null || pos.getIndex() < myDate.length()) {
				throw new ParseException(myDate, pos.getIndex());
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(d);
			// Two-digit years like "20" under pattern "yyyy" parse as year 20 and are rejected
			// here.
			if (cal.get(Calendar.YEAR) < 1000) {
				valid = false;
			}
		} catch (ParseException pe) {
			valid = false;
		}

		return valid;
	}

/**
* <p>Transforma un string que representa una fecha (como en isDateValid de un formato a otro)</p>
* @param myDate String con la fecha a transformar
*/
	public static String formatDate(String myDate, String originalformat, String newformat){
		
		String answer = "";
		SimpleDateFormat sdf;
		
		try {
			// Lenient parsing here, so unlike isDateValid an impossible day rolls into the next
			// month.
			sdf = new SimpleDateFormat(originalformat);
			Date d = sdf.parse(myDate);
			sdf = new SimpleDateFormat(newformat);
			answer = sdf.format(d);
		} catch (Exception e) {
			// Every failure, including a bad pattern or null input, yields an empty string.
			e.printStackTrace();
			answer = "";
		}
		
		return answer;
	}
	
	public static String formatDate(String myDate, String newformat){
		
		String answer = "";
		SimpleDateFormat sdf;
		
		try {
			// Parses with the default locale's short date and time pattern, so input must match
			// it.
			sdf = new SimpleDateFormat();
			Date d = sdf.parse(myDate);
			sdf = new SimpleDateFormat(newformat);
			answer = sdf.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			answer = "";
		}
		
		return answer;
	}

	public static String formatDate (Date myDate, String newformat){
		
		String answer = "";
		SimpleDateFormat sdf;
		
		try {
			sdf = new SimpleDateFormat(newformat);
			answer = sdf.format(myDate);
		} catch (Exception e) {
			e.printStackTrace();
			answer = "";
		}
		
		return answer;
	}
	
}
