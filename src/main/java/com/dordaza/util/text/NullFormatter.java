package com.dordaza.util.text;

/**
 * Null and blank handling for strings shown in pages.
 */
public class NullFormatter {

	/**
	* <p>Chequea si un string es vacio o nulo, retorna true si lo es de otra manera false</p>
	* @param value dato a chequear
	*/
	public static boolean isBlank (String value) {
		// Whitespace-only strings count as blank.
		return  (value == null || value.trim().equals(""));
	}

	/**
	* <p>Pre chequea si un string es vacio o nulo, si es negativo se devuelve el mismo sino un string vacio</p>
	* @param value dato a chequear
	*/
	public static String formatBlank (String value) {
		return  (isBlank(value)) ? "":value.trim();
	}

	/**
	* <p>Pre chequea si un string es vacio o nulo, si es negativo se devuelve el mismo sino un espacio en html</p>
	* @param value dato a chequear
	*/
	public static String formatHtmlBlank (String value) {
		// A non-breaking space keeps empty HTML table cells rendered.
		return  (isBlank(value)) ? "&nbsp;":value.trim();
	}

	/**
	* <p>Pre chequea si un string es vacio o nulo, si es negativo se devuelve el mismo sino un espacio en blanco</p>
	* @param value dato a chequear
	*/
	public static String formatToSpace (String value) {
		return  (isBlank(value)) ? " ":value.trim();
	}
	
	/**
	* <p>Chequea si un string es nulo, retorna true si lo es de otra manera false</p>
	* @param value dato a chequear
	*/
	public static boolean isNull (String value) {
		return  (value == null);
	}
}
