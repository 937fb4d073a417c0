/*
 * Checks that Logger.logAction stores one common_log row holding every value, an apostrophe in the
 * comment included, and sets action_date.
 */
package com.dordaza.util.logger;

import static org.junit.jupiter.api.Assertions.*;

import com.dordaza.util.database.PruebaBD;

import org.junit.jupiter.api.Test;

class LoggerTest {

  @Test
  void writesAuditRow() throws Exception {
    // With no statements, reiniciar leaves only the tables from schema.sql.
    PruebaBD.reiniciar();
    new Logger(PruebaBD.FUENTE).logAction("ana", "ALTA", "VENTAS", "FACTURA", "F-1", "10.0.0.1", "O'Brien");
    assertEquals("ana ALTA VENTAS FACTURA F-1 10.0.0.1 O'Brien", PruebaBD.consultar(
        "select username || ' ' || id_action || ' ' || id_app || ' ' || id_object || ' ' || affected_object_id"
            + " || ' ' || ip || ' ' || comments from common_log where action_date is not null"));
  }
}
