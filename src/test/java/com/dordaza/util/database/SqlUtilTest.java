/*
 * Exercises SqlUtil against the test database, reset before each test with a text table nota and a
 * BLOB table archivo. It covers auto and manual connection modes, commit on demand, the tag
 * wrapping of SQL errors, unbound data source names, and a binary round trip.
 */
package com.dordaza.util.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;

import javax.naming.NamingException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SqlUtilTest {

  @BeforeEach
  void preparar() throws Exception {
    PruebaBD.reiniciar("CREATE TABLE nota (id NUMBER(5) PRIMARY KEY, texto VARCHAR2(20))",
        "CREATE TABLE archivo (id NUMBER(5), datos BLOB)");
  }

  @Test
  void updatesAndQueries() throws Exception {
    // Under AUTO_CLOSE_CONNECTION the returned ResultSet is still readable, and closeConnection is
    // called once reading is done.
    new SqlUtil("insert into nota values (1, 'hola')", SqlUtil.AUTO_CLOSE_CONNECTION, true, PruebaBD.FUENTE)
        .executeUpdate();
    SqlUtil consulta = new SqlUtil("select texto from nota where id = 1", SqlUtil.AUTO_CLOSE_CONNECTION, true,
        PruebaBD.FUENTE);
    ResultSet rs = consulta.executeQuery();
    assertTrue(rs.next());
    assertEquals("hola", rs.getString(1));
    consulta.closeConnection();
  }

  @Test
  void manualConnectionCommitsOnRequest() throws Exception {
    // In manual mode the connection stays open across both inserts, as getConection shows. The
    // count of 2 is read on a separate connection after commitNow and closeConnection.
    SqlUtil sql = new SqlUtil("insert into nota values (1, 'uno')", SqlUtil.MANUALLY_CLOSE_CONNECTION, false,
        PruebaBD.FUENTE);
    sql.executeUpdate();
    sql.setSql("insert into nota values (2, 'dos')");
    sql.executeUpdate();
    assertNotNull(sql.getConection());
    sql.commitNow();
    sql.closeConnection();
    assertEquals("2", PruebaBD.consultar("select count(*) from nota"));
  }

  @Test
  void sqlErrorsAreWrapped() {
    // The database message is wrapped in BDERROR and MESSAGE tags with an empty PROCESS element.
    Exception e = assertThrows(Exception.class, () -> new SqlUtil("insert into nada values (1)",
        SqlUtil.AUTO_CLOSE_CONNECTION, true, PruebaBD.FUENTE).executeUpdate());
    assertTrue(e.getMessage().startsWith("<BDERROR><MESSAGE>"));
    assertTrue(e.getMessage().endsWith("</MESSAGE><PROCESS></PROCESS></BDERROR>"));
  }

  @Test
  void missingDataSourceIsThrown() {
    SqlUtil sql = new SqlUtil("insert into archivo values (8, ?)", SqlUtil.AUTO_CLOSE_CONNECTION, true, "noexiste");
    // An unbound data source name surfaces as NamingException itself, unwrapped, for both plain
    // and binary updates.
    assertThrows(NamingException.class, sql::executeUpdate);
    assertThrows(NamingException.class, () -> sql.executeBinaryUpdate(new ByteArrayInputStream(new byte[1]), 1));
  }

  @Test
  void writesAndReadsBinaryData() throws Exception {
    // Bytes 255, 10 and 13 check that the BLOB round trip keeps high bytes and line-break bytes
    // unaltered.
    byte[] datos = {0, 1, 2, (byte) 255, 10, 13};
    new SqlUtil("insert into archivo values (7, ?)", SqlUtil.AUTO_CLOSE_CONNECTION, true, PruebaBD.FUENTE)
        .executeBinaryUpdate(new ByteArrayInputStream(datos), datos.length);
    SqlUtil lectura = new SqlUtil("select datos from archivo where id = 7", SqlUtil.AUTO_CLOSE_CONNECTION, true,
        PruebaBD.FUENTE);
    ResultSet rs = lectura.getBinaryResultSet();
    assertTrue(rs.next());
    assertArrayEquals(datos, rs.getBytes(1));
    lectura.closeConnection();
  }
}
