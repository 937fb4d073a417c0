package com.dordaza.util.text;

/**
 * Escapes text for embedding in JavaScript and HTML literals.
 */
public class TextFormatter {

/**
* <p>Reemplaza los caracteres \ " ' de un string, digamos "It's ok" quedaría como "It\'s ok".</p>
* Este formato puede ser usado en javascript para cadenas de caracteres 
* @param text Cadena de caracteres a convertir
* @return String con la cadena de caracteres convertida
*/
	public static String convertToJavaScript (String text) {
		String result = text;
		String strSearch = "";
		String strReplace = "";

		// Para barras invertidas
		strSearch = "\\";
		strReplace = "\\\\";
		// Backslashes must be escaped first; otherwise the backslashes added for the quotes would
		// be doubled too.
		result = replaceStringProgresive(result, strSearch, strReplace);

		// Para comillas dobles
		strSearch = "\"";
		strReplace = "\\\"";
		result = replaceStringProgresive(result, strSearch, strReplace);

		// Para comillas simples
		strSearch = "'";
		strReplace = "\\'";
		result = replaceStringProgresive(result, strSearch, strReplace);

		return result;
	}

/**
* <p>Reemplaza una cadena de caracteres por otra dentro de una cadena de caracteres</p>
* @param text Cadena de caracteres de entrada
* @param strSearch Cadena a buscar
* @param strReplace Cadena de reemplazo
* @return String cadena de caracteres transformada
* Nota: Para evitar un bucle infinito, la cadena a buscar no puede estar dentro de la cadena de
* reemplazo.
*/
	public static String replaceString (String text, String strSearch, String strReplace) {
		String result = text;
		int i = -1;

		// Si la cadena de reemplazo contiene la cadena a buscar,
		// el bucle nunca terminaria
		if (strReplace != null && strReplace.indexOf(strSearch) == -1) {
			if (result != null) {
				i = result.indexOf(strSearch);
			}

			while ( i != -1 ) {
				// Each replacement rescans from the beginning, so matches formed by the new text
				// are also replaced.
				result = result.substring(0,i) + strReplace + result.substring(i + strSearch.length());
				i = result.indexOf(strSearch);
			}
		} else {
			System.out.println("El string a buscar no puede estar contenido en el string de remplazo");
		}

		return result;
	}

/**
* <p>Reemplaza una cadena por otra avanzando sobre el texto, sin volver a revisar
* lo ya reemplazado, por lo que la cadena de reemplazo puede contener la buscada</p>
*/
	public static String replaceStringProgresive (String text, String strSearch, String strReplace) {
		// A null text returns an empty string rather than null.
		String result = "";
		String strTemp = text;
		int i = -1;

		if (strTemp != null) {
			i = strTemp.indexOf(strSearch);
		}

		// Scanning continues only in the untouched remainder, so "'" to "\'" ends after one pass.
		while ( i != -1 ) {
			result = result + (strTemp.substring(0,i) + strReplace);
			strTemp = strTemp.substring(i + strSearch.length());
			i = strTemp.indexOf(strSearch);
		}
		if (strTemp != null) {
			result = result + strTemp;
		}

		return result;
	}

/**
* <p>Reemplaza los caracteres " de un string, digamos "Estado \"Deshabilitado\"" quedaría como "Estado &quot;Deshabilitado&quot;".</p>
* Este formato puede ser usado en html para cadenas de caracteres
* @param text Cadena de caracteres a convertir
* @return String con la cadena de caracteres convertida
*/
	public static String convertToHTML (String text) {
		// Blank or null input returns an empty string; only double quotes are converted, other
		// HTML characters stay as they are.
		if (!NullFormatter.isBlank(text)) {
			String result = text;
			String strSearch = "";
			String strReplace = "";

			// Para comillas dobles
			strSearch = "\"";
			strReplace = "&quot;";
			result = replaceStringProgresive(result, strSearch, strReplace);

			return result;
		} else {
			return "";
		}
	}
}
