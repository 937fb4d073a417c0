/*
 * Stand-in for the Oracle database and its JDBC driver. The URL jdbc:oraclestandin:<database>
 * opens the HSQLDB database jdbc:hsqldb:<database> in Oracle syntax mode, with close_result=true so
 * that, as with Oracle, getResultSet after executeQuery gives the same result set. The only change
 * made to what passes through is that prepareCall text of the form "begin NAME(args); end;"
 * becomes "{call NAME(args)}", which HSQLDB accepts.
 */
package oraclestandin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {

  public static final String PREFIX = "jdbc:oraclestandin:";

  private static final Pattern BLOQUE =
      Pattern.compile("\\s*begin\\s+(.*?)\\s*;\\s*end\\s*;\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  static {
    try {
      DriverManager.registerDriver(new OracleStandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    Connection real = DriverManager.getConnection(
        "jdbc:hsqldb:" + url.substring(PREFIX.length()) + ";sql.syntax_ora=true;close_result=true", info);
    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
        new Class[] {Connection.class}, (proxy, method, args) -> {
          if (method.getName().equals("prepareCall")) {
            Matcher bloque = BLOQUE.matcher((String) args[0]);
            if (bloque.matches()) args[0] = "{call " + bloque.group(1) + "}";
          }
          try {
            return method.invoke(real, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
  }

  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion() {
    return 1;
  }

  public int getMinorVersion() {
    return 0;
  }

  public boolean jdbcCompliant() {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
