/*
 * Builds HTML select lists from a two-column ciudad query and compares the exact markup. Each list
 * has a blank first option, marks the chosen option with SELECTED and a class, and escapes double
 * quotes in names as &quot;.
 */
package com.dordaza.util.html;

import static org.junit.jupiter.api.Assertions.*;

import com.dordaza.util.database.PruebaBD;

import org.junit.jupiter.api.Test;

class SelectHtmlElementTest {

  static final String CIUDADES = "select codigo, nombre from ciudad order by codigo";

  @Test
  void rendersOptionsFromQuery() throws Exception {
    PruebaBD.reiniciar("CREATE TABLE ciudad (codigo VARCHAR2(5), nombre VARCHAR2(30))",
        "insert into ciudad values ('1', 'Caracas')", "insert into ciudad values ('2', 'Maracaibo \"Zulia\"')");

    SelectHtmlElement ciudad = new SelectHtmlElement("ciudad", CIUDADES, PruebaBD.FUENTE);
    // By default each label is code and name joined by " - ", and each value is the code.
    ciudad.setValue("2");
    assertEquals("<SELECT NAME=\"ciudad\"><OPTION VALUE=\"\"> </OPTION><OPTION VALUE=\"1\">1 - Caracas</OPTION>"
        + "<OPTION VALUE=\"2\" SELECTED class=selected>2 - Maracaibo &quot;Zulia&quot;</OPTION></SELECT>",
        ciudad.generateHtml());
    ciudad.setValueByKey(" ");
    ciudad.setValueByKey("1");
    // The extra text goes inside the SELECT tag; with 1 as the second argument the labels show
    // only the name column.
    assertEquals("<SELECT NAME=\"ciudad\" onChange=\"f()\" ><OPTION VALUE=\"\"> </OPTION><OPTION VALUE=\"1\" SELECTED class=selected>Caracas"
        + "</OPTION><OPTION VALUE=\"2\">Maracaibo &quot;Zulia&quot;</OPTION></SELECT>",
        ciudad.generateHtml(" onChange=\"f()\"", 1));

    // With key columns {0} and -1, the option value becomes the whole joined label, so getValue
    // returns "1 - Caracas". Passing 1 instead makes the value the name column.
    SelectHtmlElement filas = new SelectHtmlElement("fila", CIUDADES, new int[] {0}, -1, PruebaBD.FUENTE);
    filas.setValueByKey("1");
    assertEquals("1 - Caracas", filas.getValue());
    assertEquals("<SELECT NAME=\"fila\" ><OPTION VALUE=\"\">Elija</OPTION><OPTION VALUE=\"1 - Caracas\" SELECTED"
        + " class=selected>1 - Caracas</OPTION><OPTION VALUE=\"2 - Maracaibo &quot;Zulia&quot;\">2 - Maracaibo"
        + " &quot;Zulia&quot;</OPTION></SELECT>", filas.generateHtmlUsingNonBlankOpt("", "Elija"));

    SelectHtmlElement nombres = new SelectHtmlElement("nombre", CIUDADES, new int[] {0}, 1, PruebaBD.FUENTE);
    nombres.setValueByKey("1");
    assertTrue(nombres.generateHtml().contains("<OPTION VALUE=\"Caracas\" SELECTED class=selected>"));
  }
}
