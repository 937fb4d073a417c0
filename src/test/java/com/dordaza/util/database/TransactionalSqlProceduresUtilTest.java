/*
 * Creates a procedure registrar that inserts a movimiento row and returns its note prefixed with
 * "ok " through an INOUT parameter. The tests check that a batch of calls commits together, and
 * that a failure rolls back earlier calls without leaving a session open. They also check how
 * lookup and connection errors are reported.
 */
package com.dordaza.util.database;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Vector;

import javax.naming.NamingException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TransactionalSqlProceduresUtilTest {

  @BeforeEach
  void preparar() throws Exception {
    PruebaBD.reiniciar("CREATE TABLE movimiento (id VARCHAR2(5) PRIMARY KEY, nota VARCHAR2(40))",
        "CREATE PROCEDURE registrar(IN p_id VARCHAR(5), INOUT p_nota VARCHAR(40)) MODIFIES SQL DATA"
            + " BEGIN ATOMIC INSERT INTO movimiento VALUES (p_id, p_nota); SET p_nota = 'ok ' || p_nota; END");
  }

  /**
   * Parameter 2 is bound as input and also registered as VARCHAR output, matching the INOUT
   * p_nota.
   */
  static SqlProcedureCallInfo registrar(String id, String nota) {
    SqlProcedureCallInfo llamada = new SqlProcedureCallInfo("registrar", 2);
    llamada.setParameter(1, id);
    llamada.setParameter(2, nota);
    llamada.setOutParameter(2, Types.VARCHAR);
    return llamada;
  }

  @Test
  void commitsAllCallsAndReadsOutParameters() throws Exception {
    SqlProcedureCallInfo uno = registrar("A", "uno"), dos = registrar("B", "dos");
    // Each call is rendered as a begin-end block with one placeholder per parameter.
    assertEquals("begin registrar(?,?); end;", uno.getSql());
    new TransactionalSqlProceduresUtil(new Vector<>(java.util.List.of(uno, dos)), PruebaBD.FUENTE).execute();
    assertEquals("ok uno", uno.getValorParameter(2));
    assertEquals("ok dos", dos.getValorParameter(2));
    assertEquals("2", PruebaBD.consultar("select count(*) from movimiento"));
  }

  @Test
  void failingCallRollsBackEarlierOnes() throws Exception {
    PruebaBD.ejecutar("insert into movimiento values ('A', 'antes')");
    // Counting sessions before the failing batch lets the test check afterwards that its
    // connection was released.
    int sesiones = PruebaBD.sesiones();
    Vector<SqlProcedureCallInfo> llamadas = new Vector<>(java.util.List.of(registrar("C", "tres"),
        registrar("A", "repetido")));
    Exception e = assertThrows(Exception.class,
        () -> new TransactionalSqlProceduresUtil(llamadas, PruebaBD.FUENTE).execute());
    assertTrue(e.getMessage().startsWith("<BDERROR><MESSAGE>"));
    assertTrue(e.getMessage().endsWith("<PROCESS>repetido</PROCESS></BDERROR>"));
    assertEquals("1", PruebaBD.consultar("select count(*) from movimiento"));
    assertEquals(sesiones, PruebaBD.sesiones());

    assertThrows(NamingException.class, () -> new TransactionalSqlProceduresUtil(llamadas, "noexiste").execute());
    // The sinbase source yields a BDERROR-wrapped message rather than a NamingException.
    e = assertThrows(Exception.class, () -> new TransactionalSqlProceduresUtil(llamadas, "sinbase").execute());
    assertTrue(e.getMessage().startsWith("<BDERROR><MESSAGE>"));
  }
}
