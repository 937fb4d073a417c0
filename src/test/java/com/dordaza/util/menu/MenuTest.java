/*
 * Builds the JavaScript menu for one user from the test database and checks its text. Session
 * attributes give the login, the identifiers used to filter permissions, and the data source name.
 * Rows link the user to a group, the group to options, and options to parents across three levels.
 * The output must hold the permitted tree plus a fixed Sistema menu, and omit orphaned or
 * unpermitted options.
 */
package com.dordaza.util.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.dordaza.util.database.PruebaBD;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class MenuTest {

  /**
   * The fixed middle shared by each menu entry, ending where its last string, the description,
   * begins.
   */
  static final String RESTO = ",itemWidth,itemHeight,\"\",\"\",\"\",\"\",\"\",\"\",-1,-1,-1,\"\",\"";

  @Test
  void buildsUserMenuInThreeLevels() throws Exception {
    PruebaBD.reiniciar("insert into ctausr values ('ana', 'P1')",
        "insert into usugrp values ('P1', 'G1', 'SIS', 'EMP')",
        "insert into ctaopc values ('VEN', 'SIS', 'Ventas', '/ventas.jsp', 1, 'Modulo de ventas', null, 0, null)",
        "insert into ctaopc values ('FAC', 'SIS', 'Facturas', null, 1, 'Facturas', 'fac.gif', 1, 'VEN')",
        "insert into ctaopc values ('NUE', 'SIS', 'Nueva', '/nueva.jsp', 1, 'Nueva factura', null, 2, 'FAC')",
        "insert into ctaopc values ('HUE', 'SIS', 'Huerfana', '/h.jsp', 2, null, null, 1, 'NADA')",
        "insert into ctaopc values ('CAJ', 'SIS', 'Caja', null, 2, null, null, 0, null)",
        "insert into grpciaopc select 'G1', codopc, 'SIS', 'EMP' from ctaopc",
        "insert into ctaopc values ('OTR', 'SIS', 'Sin permiso', null, 3, null, null, 0, null)");
    MockHttpSession sesion = new MockHttpSession();
    sesion.setAttribute("login", "ana");
    sesion.setAttribute("sistema", "SIS");
    sesion.setAttribute("empresa", "EMP");
    sesion.setAttribute("campania", "C1");
    sesion.setAttribute("seguridad", PruebaBD.FUENTE);

    Menu menu = new Menu(sesion);
    assertEquals("VEN", menu.search0("VEN").getCode());
    assertEquals("FAC", menu.search1("FAC").getCode());

    String js = menu.generate();
    assertTrue(js.startsWith("<script language=javascript>\nvar NoOffFirstLineMenus=3;\n"));
    assertTrue(js.contains("Menu1=new Array(\"Ventas\",\"javascript:top.main.location='/ventas.jsp'\",\"\",1"
        + RESTO + "Modulo de ventas\");\n"));
    assertTrue(js.contains("Menu1_1=new Array(\"<IMG SRC='fac.gif' border=0>&nbsp;Facturas\",\"\",\"\",1"
        + RESTO + "Facturas\");\n"));
    assertTrue(js.contains("Menu1_1_1=new Array(\"Nueva\",\"javascript:top.main.location='/nueva.jsp'\",\"\",0"
        + RESTO + "Nueva factura\");\n"));
    assertTrue(js.contains("Menu2=new Array(\"Caja\",\"\",\"\",0" + RESTO + "\");\n"));
    // The Sistema menu comes third, after the two top options, and its links carry the campania
    // value C1.
    assertTrue(js.contains("Menu3=new Array(\"<IMG SRC='/seguridad/images/sistema.gif' border=0>&nbsp;Sistema\""));
    assertTrue(js.contains("Menu3_1=new Array(\"<IMG SRC='/seguridad/images/cambiar.gif' border=0>&nbsp;Cambiar"
        + " de Aplicación\",\"javascript:parent.location='/seguridad/login.jsp?accion=c&compania=C1'\""));
    assertTrue(js.contains("Menu3_2=new Array(\"<IMG SRC='/seguridad/images/salir.gif' border=0>&nbsp;Salir\","
        + "\"javascript:parent.location='/seguridad/login.jsp?compania=C1'\""));
    // HUE names a parent that does not exist and OTR lacks permission, so neither appears; VEN has
    // one permitted child, so no Menu1_2 exists.
    assertFalse(js.contains("Huerfana") || js.contains("Sin permiso") || js.contains("Menu1_2"));
    assertTrue(js.endsWith("</script>\n"));
  }
}
