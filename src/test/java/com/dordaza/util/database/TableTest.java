/*
 * Tests Table and Row and their prepared-statement variants PSTable, PSRow and PSSqlUtil against a
 * producto table. Before each test the table is reset with two rows, one holding a null date. Rows
 * are read by index, searched by column title, totalled over chosen columns and rendered as text,
 * and one test builds a table by hand to check deletion by key.
 */
package com.dordaza.util.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TableTest {

  static final String PRODUCTOS = "select codigo, nombre, precio from producto order by codigo";

  @BeforeEach
  void preparar() throws Exception {
    PruebaBD.reiniciar("CREATE TABLE producto (codigo NUMBER(5), nombre VARCHAR2(20), precio NUMBER(8,2),"
        + " alta DATE)");
    // The connection stays open so both inserts reuse it, with clearParameters called before the
    // second row's values are bound.
    PSSqlUtil sql = new PSSqlUtil(PSSqlUtil.MANUALLY_CLOSE_CONNECTION, true, PruebaBD.FUENTE);
    sql.setSql("insert into producto values (?, ?, ?, ?)");
    sql.setInt(1, 1);
    sql.setString(2, "Arroz");
    sql.setDouble(3, 2.5);
    sql.setDate(4, java.sql.Date.valueOf("2020-01-05"));
    sql.executeUpdate();
    sql.clearParameters();
    sql.setInt(1, 2);
    sql.setString(2, "Café");
    sql.setFloat(3, 4.0f);
    sql.setNull(4, Types.DATE);
    sql.executeUpdate();
    sql.closeConnection();
  }

  @Test
  void boundParametersSelectRows() throws Exception {
    PSTable tabla = new PSTable("select codigo, nombre from producto where precio > ? order by codigo",
        PruebaBD.FUENTE);
    // Only Café is priced above 3 (4.0 against 2.5), so one row comes back with its name in column
    // 1.
    tabla.setDouble(1, 3);
    tabla.fillWithQuery();
    tabla.closeConnection();
    assertEquals(1, tabla.numberOfRows());
    assertEquals("Café", tabla.getRowAt(0).getColumnAt(1));

    PSRow fila = new PSRow("select nombre, alta from producto where codigo = ?", PruebaBD.FUENTE);
    fila.setInt(1, 1);
    fila.fillWithQuery();
    fila.closeConnection();
    // The date column follows the name, joined by a comma, in year-month-day form.
    assertTrue(fila.toString().startsWith("Arroz,2020-01-05"));
    assertEquals("2", PruebaBD.consultar("select count(*) from producto where alta is null or codigo = 1"));
  }

  @Test
  void failedPreparedUpdateIsWrapped() throws Exception {
    PSSqlUtil sql = new PSSqlUtil(PSSqlUtil.AUTO_CLOSE_CONNECTION, true, PruebaBD.FUENTE);
    sql.setSql("delete from producto where codigo = 2");
    sql.executeUpdate();
    assertNull(sql.getConection());
    sql.setSql("insert into producto (codigo) values (?)");
    // Binding a non-numeric string to the numeric codigo fails at execution and comes back wrapped
    // in BDERROR tags. An unbound source raises NamingException instead.
    sql.setString(1, "uno");
    Exception e = assertThrows(Exception.class, sql::executeUpdate);
    assertTrue(e.getMessage().startsWith("<BDERROR><MESSAGE>"));

    PSSqlUtil sinFuente = new PSSqlUtil(PSSqlUtil.AUTO_CLOSE_CONNECTION, true, "noexiste");
    sinFuente.setSql("delete from producto");
    assertThrows(NamingException.class, sinFuente::executeUpdate);
  }

  @Test
  void fillsTablesAndRowsAndTotals() {
    Table tabla = new Table();
    tabla.fillWithQuery(PRODUCTOS, PruebaBD.FUENTE);
    assertEquals(2, tabla.numberOfRows());
    assertEquals("Café", tabla.getRowAt(1).getColumnAt(1));
    assertEquals(2, tabla.searchByColumnTitle("precio"));
    assertEquals(-1, tabla.searchByColumnTitle("alta"));
    // The total row sums column 2 as 2.5 + 4.0 = 6.5 and leaves the name column empty. It has four
    // columns although the query selected three, and a title past the last column reads N/A.
    Row total = tabla.calculateTotal(new Vector<>(java.util.List.of(2)), 0, 2);
    assertEquals("", total.getColumnAt(1));
    assertEquals("6.5", total.getColumnAt(2));
    assertEquals(4, total.numberOfColumns());
    assertEquals("N/A", tabla.getColumnTitle(3));
    // After a refill that matches no rows, precio is still found at index 2.
    tabla.fillWithQuery(PRODUCTOS.replace("order", "where codigo > 9 order"), PruebaBD.FUENTE);
    assertEquals(2, tabla.searchByColumnTitle("precio"));

    PSTable psTabla = new PSTable(PRODUCTOS, PruebaBD.FUENTE);
    psTabla.fillWithQuery();
    assertEquals("Arroz", psTabla.getRowAt(0).getColumnAt(1));
    assertEquals(0, psTabla.searchByColumnTitle("CODIGO"));
    PSRow psTotal = psTabla.calculateTotal(new Vector<>(java.util.List.of(2)), 0, 2);
    assertEquals("6.5", psTotal.getColumnAt(2));
    assertEquals(4, psTotal.numberOfColumns());
    assertEquals("N/A", psTabla.getColumnTitle(3));

    Row fila = new Row();
    fila.fillWithQuery(PRODUCTOS, PruebaBD.FUENTE);
    // Only the first row is kept, and toString joins its columns with the given separator, showing
    // precio with two decimals.
    assertEquals("1 - Arroz - 2.50", fila.toString(" - "));
  }

  @Test
  void rowsKeepOrderAndKeys() {
    Table tabla = new Table();
    Row a = new Row();
    a.addColumn("A");
    Row b = new Row();
    b.addColumn("B");
    tabla.addRow(a);
    tabla.addRow(b);
    // deleteRow("A") removes the row built with A. Row b shifts to index 0, and an index past the
    // end gives null rather than throwing.
    tabla.deleteRow("A");
    assertEquals(1, tabla.numberOfRows());
    assertSame(b, tabla.getRowAt(0));
    assertNull(tabla.getRowAt(1));
    assertEquals("N/A", tabla.getColumnTitle(0));
  }
}
