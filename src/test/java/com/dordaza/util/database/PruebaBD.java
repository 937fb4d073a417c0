package com.dordaza.util.database;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Test database behind the JNDI name java:comp/env/prueba: emptied and loaded with schema.sql by
 * reiniciar, then filled by each test's own statements.
 */
public class PruebaBD {

  public static final String FUENTE = "prueba";

  /**
   * Each call opens a new connection that the caller must close.
   */
  static Connection conectar() throws Exception {
    return ((DataSource) new InitialContext().lookup("java:comp/env/" + FUENTE)).getConnection();
  }

  public static void reiniciar(String... sql) throws Exception {
    String esquema;
    try (InputStream in = PruebaBD.class.getResourceAsStream("/schema.sql")) {
      // Comments are stripped before splitting on ";" so none can split a statement; schema.sql
      // must have no ";" inside a statement.
      esquema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--[^\n]*", "");
    }
    // CASCADE removes every table and procedure left by earlier tests.
    ejecutar("DROP SCHEMA PUBLIC CASCADE");
    ejecutar(esquema.split(";"));
    ejecutar(sql);
  }

  public static void ejecutar(String... sql) throws Exception {
    try (Connection con = conectar(); Statement st = con.createStatement()) {
      for (String s : sql)
        if (!s.isBlank()) st.execute(s);
    }
  }

  /** Open connections to the test database, this one included. */
  public static int sesiones() throws Exception {
    return Integer.parseInt(consultar("select count(*) from information_schema.system_sessions"));
  }

  /** First column of the first row, or null when there is no row. */
  public static String consultar(String sql) throws Exception {
    try (Connection con = conectar(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
      return rs.next() ? rs.getString(1) : null;
    }
  }
}
