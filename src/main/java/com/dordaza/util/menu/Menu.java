/*
 * Builds a menu tree of up to three levels for the user, application and company stored in the
 * HTTP session, then renders it as JavaScript array declarations for a client-side menu script.
 * The constructor runs one query over the user's groups and their options and places each row by
 * its nivel column: top-level rows go into items, deeper rows are attached to a parent found by
 * search0 or search1. generate walks that tree in order and appends a fixed "Sistema" menu after
 * the database entries.
 */
package com.dordaza.util.menu;

import com.dordaza.util.database.Row;
import com.dordaza.util.database.Table;
import com.dordaza.util.text.NullFormatter;

import java.util.Vector;

import javax.servlet.http.HttpSession;

public class Menu {
	/**
	 * Top-level MenuItem objects in query order; deeper items hang off them through addItem.
	 */
	private Vector items;
	private String empresa;
	private String aplicacion;
	private String usuario;
	private String compania;
	private String seguridad;

	public Menu(HttpSession session) {
		this.empresa = (String) session.getAttribute("empresa");
		this.aplicacion = (String) session.getAttribute("sistema");
		this.usuario = (String) session.getAttribute("login");
		this.compania = (String) session.getAttribute("campania");
		this.seguridad = (String) session.getAttribute("seguridad");
		this.items = new Vector(0, 1);

		System.out.println("EMPRESA: " + this.empresa);
		System.out.println("SISTEMA: " + this.aplicacion);
		System.out.println("SEGURIDAD: " + this.seguridad);
		System.out.println("LOGIN: " + this.usuario);
		System.out.println("COMPANIA: " + this.compania);

		Table tabla = new Table();
		String sql = " \tSELECT \t\tdistinct opcion.codopc codigo, \t\topcion.desopc descripcion, \t\topcion.foraso link, \t\topcion.orden, \t\topcion.selectora status, \t\topcion.nomimagen, \t\topcion.nivel, \t\topcion.padcodopc \tFROM ctausr usuario, \t\tusugrp grupo, \t\tgrpciaopc grupoOpcion, \t\tctaopc opcion \tWHERE usuario.login = '"
				+ escapeSql(this.usuario)
				+ "' "
				+ "\t\tAND grupo.codsis = '"
				+ escapeSql(this.aplicacion)
				+ "' "
				+ "\t\tAND grupo.codcia = '"
				+ escapeSql(this.empresa)
				+ "' "
				+ "\t\tAND grupo.codusu = usuario.codperusu "
				+ "\t\tAND grupoOpcion.codsis = '"
				+ escapeSql(this.aplicacion)
				+ "' "
				+ "\t\tAND grupoOpcion.codcia = '"
				+ escapeSql(this.empresa)
				+ "' "
				+ "\t\tAND grupoOpcion.codgrp = grupo.codgrp "
				+ "\t\tAND opcion.codopc = grupoOpcion.codopc "
				+ "\t\tAND opcion.codsis = '"
				+ escapeSql(this.aplicacion)
				+ "' "
				+ "\tORDER BY opcion.nivel, opcion.orden ";

		System.out.println(sql);

		// Index 0 is the codigo column of the query.
		int[] keys = { 0 };
		tabla.fillWithQuery(sql, keys, this.seguridad);

		int n = tabla.numberOfRows();
		Row fila = null;

		String miLabel = "";
		String miCode = "";
		String miLink = "";
		String miImage = "";
		String miStatus = "";
		String miPadre = "";
		String miNivel = "";

		for (int i = 0; i < n; i++) {
			fila = tabla.getRowAt(i);
			if (!fila.isEmpty()) {
				// Column indices follow the SELECT list: 0 codigo, 1 descripcion, 2 link, 4
				// status, 5 nomimagen, 6 nivel, 7 padcodopc; column 3, orden, is used only for
				// sorting.
				miLabel = NullFormatter.formatBlank(fila.getColumnAt(1));
				miCode = NullFormatter.formatBlank(fila.getColumnAt(0));
				miLink = NullFormatter.formatBlank(fila.getColumnAt(2));
				miImage = NullFormatter.formatBlank(fila.getColumnAt(5));
				miStatus = NullFormatter.formatBlank(fila.getColumnAt(4));
				miNivel = NullFormatter.formatBlank(fila.getColumnAt(6));
				miPadre = NullFormatter.formatBlank(fila.getColumnAt(7));
			}

			MenuItem it = new MenuItem(miLabel, miCode, miLink, miImage, miStatus);

			// A blank level counts as top level; a non-numeric level makes parseInt throw
			// NumberFormatException out of the constructor.
			int nivel = (NullFormatter.isBlank(miNivel)) ? 0 : Integer.parseInt(miNivel);

			MenuItem padre = null;
			// Parents are looked up only among items already added, so a child attaches only when
			// its parent's row came earlier; the query orders by nivel for this. Level 1 rows
			// attach under the top-level item whose code equals padcodopc, level 2 rows under an
			// item found through searchByCode, and a row whose parent is not found is dropped.
			// Levels above 2 go to the top level.
			switch (nivel) {
			case 0:
				this.items.add(it);
				break;
			case 1:
				padre = search0(miPadre);
				if (padre != null)
					padre.addItem(it);
				break;
			case 2:
				padre = search1(miPadre);
				if (padre != null)
					padre.addItem(it);
				break;
			default:
				this.items.add(it);
			}
		}
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns the first top-level item whose code equals code, or null; children are not searched.
	 */
	public MenuItem search0(String code) {
		boolean seguir = true;
		MenuItem itRes = null;
		for (int i = 0; i < this.items.size() && seguir; i++)
			try {
				MenuItem it2 = (MenuItem) this.items.elementAt(i);
				if (it2.getCode().equals(code)) {
					itRes = it2;
					seguir = false;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				System.out.println("Exepción Menu.search0(): " + e.getMessage());
			}

		return itRes;
	}

	/**
	 * Asks each top-level item's searchByCode in turn and returns the first non-null result, or
	 * null when none matches.
	 */
	public MenuItem search1(String code) {
		boolean seguir = true;
		MenuItem itRes = null;
		for (int i = 0; i < this.items.size() && seguir; i++)
			try {
				MenuItem it2 = ((MenuItem) this.items.elementAt(i)).searchByCode(code);
				if (it2 != null) {
					itRes = it2;
					seguir = false;
				}
			} catch (Exception e) {
				System.out.println("Exepción Menu.search0(): " + e.getMessage());
			}

		return itRes;
	}

	public String generate() {
		int nItems = this.items.size();
		String result = "<script language=javascript>\n";

		// One more than the number of items, counting the fixed Sistema menu appended at the end.
		result += "var NoOffFirstLineMenus=" + (nItems + 1) + ";\n";
		result += "var itemWidth=20;\n";
		result += "var itemHeight=150;\n";
		MenuItem item0 = null;
		MenuItem item1 = null;
		MenuItem item2 = null;
		int i = 0;
		String miLink = "";
		String miStatus = "";
		String miImage = "";

		for (i = 0; i < nItems; i++) {
			item0 = (MenuItem) this.items.elementAt(i);

			// At the top level, link and status go into the same slots as in the deeper levels:
			// the link wrapped in a top.main.location call, and the plain status.
			miLink = (NullFormatter.isBlank(item0.getLink())) ? ""
					: "javascript:top.main.location='" + item0.getLink() + "'";
			miStatus = (NullFormatter.isBlank(item0.getStatus())) ? "" : item0.getStatus();

			// With no image the label alone is shown; otherwise an IMG tag precedes it.
			miImage = (NullFormatter.isBlank(item0.getImage())) ? item0.getLabel()
					: "<IMG SRC='" + item0.getImage() + "' border=0>&nbsp;" + item0.getLabel();

			// Arrays are named by path: the third child of the second top item becomes Menu2_3 and
			// its first child Menu2_3_1. The fourth field is the item's child count; label, link
			// and status fill the first, second and last fields.
			result += "Menu" + (i + 1) + "=new Array(\"" + miImage + "\",\"" + miLink + "\",\"\","
					+ item0.getSize()
					+ ",itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\""
					+ miStatus + "\");\n";

			for (int j = 0; j < item0.getSize(); j++) {
				item1 = item0.getItem(j);

				miLink = (NullFormatter.isBlank(item1.getLink())) ? ""
						: "javascript:top.main.location='" + item1.getLink() + "'";

				miStatus = (NullFormatter.isBlank(item1.getStatus())) ? "" : item1.getStatus();

				miImage = (NullFormatter.isBlank(item1.getImage())) ? item1.getLabel()
						: "<IMG SRC='" + item1.getImage() + "' border=0>&nbsp;" + item1.getLabel();

				result += "Menu" + (i + 1) + "_" + (j + 1) + "=new Array(\"" + miImage + "\",\"" + miLink + "\",\"\","
						+ item1.getSize()
						+ ",itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\""
						+ miStatus + "\");\n";

				// Third-level items are written as leaves; no deeper arrays are generated.
				for (int k = 0; k < item1.getSize(); k++) {
					item2 = item1.getItem(k);

					miLink = (NullFormatter.isBlank(item2.getLink())) ? ""
							: "javascript:top.main.location='" + item2.getLink() + "'";

					miStatus = (NullFormatter.isBlank(item2.getStatus())) ? "" : item2.getStatus();

					miImage = (NullFormatter.isBlank(item2.getImage())) ? item2.getLabel()
							: "<IMG SRC='" + item2.getImage() + "' border=0>&nbsp;" + item2.getLabel();

					result += "Menu" + (i + 1) + "_" + (j + 1) + "_" + (k + 1) + "=new Array(\"" + miImage + "\",\""
							+ miLink + "\",\"\","
							+ item2.getSize()
							+ ",itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\""
							+ miStatus + "\");\n";
				}
			}
		}

		// The Sistema menu declares 2 children, matching the _1 and _2 entries below, which send
		// the parent window to the login page carrying compania; the first also passes accion=c.
		result += "Menu" + (nItems + 1)
				+ "=new Array(\"<IMG SRC='/seguridad/images/sistema.gif' border=0>&nbsp;Sistema\",\"\",\"\",2,itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\"Opciones de Sistema\");\n";

		result += "Menu" + (nItems + 1)
				+ "_1=new Array(\"<IMG SRC='/seguridad/images/cambiar.gif' border=0>&nbsp;Cambiar de Aplicación\",\"javascript:parent.location='/seguridad/login.jsp?accion=c&compania="
				+ this.compania + "'\",\"\",0,itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\"Cambiar de Aplicación\");\n";

		result += "Menu" + (nItems + 1)
				+ "_2=new Array(\"<IMG SRC='/seguridad/images/salir.gif' border=0>&nbsp;Salir\",\"javascript:parent.location='/seguridad/login.jsp?compania="
				+ this.compania
				+ "'\",\"\",0,itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\"Salir del Sistema\");\n";

		result += "</script>\n";

		return result;
	}
}
