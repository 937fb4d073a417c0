/*
 * Converts amounts between plain numeric strings and display strings that by default use ',' for
 * decimals and '.' for grouping. The unFormat methods strip grouping characters and check the rest
 * with isNumber. The format methods parse with Double.parseDouble, so their input must use '.' as
 * decimal point, and they render through a DecimalFormat with replaced symbols. Unparseable input
 * falls back to zero rather than throwing.
 */
package com.dordaza.util.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CurrencyFormatter {

	public static final String SEPARADOR_DECIMAL = ",";
	public static final String SEPARADOR_GRUPO = ".";

	public CurrencyFormatter() {
	}

	public static String unFormat (String value) {
		String resp = "";
		char ch;
		
		// Only grouping dots are dropped and the decimal comma stays, so "1.234,50" becomes
		// "1234,50".
		for (int i = 0 ; i < value.length() ; i++ ) {
			ch = value.charAt(i);
			if (ch != SEPARADOR_GRUPO.charAt(0)) {
				resp = resp + ch;
			}
		}
		
		// isNumber turns the comma into a dot before parsing, so "1234,50" passes, while something
		// like "abc" gives "0,00".
		if (!isNumber(resp) || resp.trim().equals(SEPARADOR_DECIMAL + "00")) {
			resp = "0" + SEPARADOR_DECIMAL + "00";
		}
		
		return resp;
	}

	public static String unFormat (String value, String puntoDecimal) {
		String resp = "";
		String puntoGrupo = ".";
		char ch;
		
		// Any decimal symbol other than ',' makes ',' the grouping character.
		if (puntoDecimal.equals(",")) {
			return unFormat (value);
		} else {
			puntoGrupo = ",";
		}
		
		for (int i = 0 ; i < value.length() ; i++ ) {
			ch = value.charAt(i);
			if (ch != puntoGrupo.charAt(0)) {
				resp = resp + ch;
			}
		}
		
		if (!isNumber(resp) || resp.trim().equals(puntoDecimal + "00")) {
			resp = "0" + puntoDecimal + "00";
		}
		
		return resp;
	}
	
	public static String format (String currency) {
		String resp = "";
		double value = 0.00;
		try {
			// Display input like "1.234,50" fails here because parseDouble takes only '.' as
			// decimal point, so "0,00" is returned.
			value = Double.parseDouble (currency);
		} catch (Exception e) {
			resp = "0" + SEPARADOR_DECIMAL + "00";
			return resp;
		}

		DecimalFormat df = new DecimalFormat();
		// Exactly two decimals with half-even rounding: 0.125 becomes "0,12", and 1234.5 becomes
		// "1.234,50" under a locale pattern that groups by three.
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		dfs.setDecimalSeparator(SEPARADOR_DECIMAL.charAt(0));
		dfs.setGroupingSeparator(SEPARADOR_GRUPO.charAt(0));
		df.setDecimalFormatSymbols(dfs);

		resp = df.format(value);
		
		// Makes a result with no integer digit read as "0,00".
		if (resp.trim().equals(SEPARADOR_DECIMAL + "00")) {
			resp = "0" + SEPARADOR_DECIMAL + "00";
		}
		
		return resp;
	}

	public static String formatNumber (String currency) {
		String resp = "";
		double value = 0.00;
		try {
		value = Double.parseDouble (currency);
			} catch (Exception e) {
		// Unlike format, a bad string is formatted as 0 instead of returning early.
		currency = "0";
		value = Double.parseDouble (currency);
		}

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		dfs.setDecimalSeparator(SEPARADOR_DECIMAL.charAt(0));
		dfs.setGroupingSeparator(SEPARADOR_GRUPO.charAt(0));
		df.setDecimalFormatSymbols(dfs);

		resp = df.format(value);

		if (resp.trim().equals(SEPARADOR_DECIMAL + "00")) {
		resp = "0" + SEPARADOR_DECIMAL + "00";
		}

		return resp;
    }


	public static String formatNumber (String currency, int nroDecimales) {
		String resp = "";
		double value = 0.00;
		try {
			value = Double.parseDouble (currency);
		} catch (Exception e) {
			currency = "0";
			value = Double.parseDouble (currency);
		}

		DecimalFormat df = new DecimalFormat();
		// nroDecimales fixes both the minimum and maximum fraction digits, so 3.14159 with 3 gives
		// "3,142".
		df.setMaximumFractionDigits(nroDecimales);
		df.setMinimumFractionDigits(nroDecimales);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		dfs.setDecimalSeparator(SEPARADOR_DECIMAL.charAt(0));
		dfs.setGroupingSeparator(SEPARADOR_GRUPO.charAt(0));
		df.setDecimalFormatSymbols(dfs);

		resp = df.format(value);

		return resp;
	}

	public static String formatNumber (String currency, int nroDecimales, String simboloDecimal) {
		String resp = "";
		double value = 0.00;
		try {
			value = Double.parseDouble (currency);
		} catch (Exception e) {
			currency = "0";
			value = Double.parseDouble (currency);
		}
		// Unparseable input has already been reset to 0, so "x" gives the same result as "0".
		resp = formatNumber (value, nroDecimales, simboloDecimal);

		return resp;
	}

	public static String formatNumber (double currency, int nroDecimales) {
		String resp = "";

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(nroDecimales);
		df.setMinimumFractionDigits(nroDecimales);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		dfs.setDecimalSeparator(SEPARADOR_DECIMAL.charAt(0));
		dfs.setGroupingSeparator(SEPARADOR_GRUPO.charAt(0));
		df.setDecimalFormatSymbols(dfs);

		resp = df.format(currency);

		return resp;
	}

	public static String formatNumber (double currency, int nroDecimales, String simboloDecimal) {
		String resp = "";

		String simboloMiles = null;
		// Only "." switches grouping to ','; any other symbol keeps '.' for grouping, and only its
		// first character is used, so 1234.5 with 1 and "." gives "1,234.5".
		if (simboloDecimal.equals(".")) {
			simboloMiles = ",";
		} else {
			simboloMiles = ".";
		}

		char simboloD = simboloDecimal.charAt(0);
		char simboloM = simboloMiles.charAt(0);

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(nroDecimales);
		df.setMinimumFractionDigits(nroDecimales);
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();

		dfs.setDecimalSeparator(simboloD);
		dfs.setGroupingSeparator(simboloM);
		df.setDecimalFormatSymbols(dfs);

		resp = df.format(currency);

		return resp;
    }

	public static boolean isNumber (String numero) {
		boolean numerico = true;
		
		if (numero != null) {
			// Decimal commas are accepted by mapping them to dots, so "12,5" counts as a number,
			// but "1,234.5" becomes "1.234.5" and fails.
			numero = numero.replace(',', '.');			
		}

		try {
			Double.parseDouble(numero);
		} catch (NumberFormatException nex) {
			numerico = false;
		}

		return numerico;
	}
	
	public static void main (String[] args) {
		// Prints "1234567.89": the commas are removed as grouping and the dot is kept.
		System.out.println(unFormat("1,234,567.89", "."));
	}
}
