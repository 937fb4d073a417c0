/*
 * Wraps one JDBC connection and one prepared statement taken from a DataSource found over JNDI.
 * The JNDI name is the defaultcontext entry of the datasources bundle followed by the resource
 * name. The constructor opens the connection, setSql prepares the statement, the set methods bind
 * parameters, and executeUpdate or executeQuery runs it. Both of these reopen a closed connection.
 * Most failures are printed and swallowed, leaving fields null; executeUpdate and the close
 * methods throw instead.
 */
package com.dordaza.util.database;

import com.dordaza.util.text.NullFormatter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.naming.InitialContext;

/**
 *
 * The responsibility of this class is to create and handle
 * a statement that will be executed against the configured
 * data source specified in datasources.properties
 *
 */
public class PSSqlUtil {

  /**
   * Constant used when the close connection after execution parameter is set to true.
   */
  public static final int AUTO_CLOSE_CONNECTION = 0;

  /**
   * Constant used when the close connection after execution parameter is set to false.
   */
  public static final int MANUALLY_CLOSE_CONNECTION = 1;

  private String sql;
  private String dbserver;
  private String dbuser;
  private String dbpassw;
  private boolean autoCommit;
  /**
   * Open connection, or null once closed or never opened; setSql, resetStatement, executeUpdate
   * and executeQuery open a new one when it is null.
   */
  private java.sql.Connection con;
  /**
   * Holds AUTO_CLOSE_CONNECTION or MANUALLY_CLOSE_CONNECTION; executeUpdate closes the connection
   * after a successful update in AUTO_CLOSE_CONNECTION mode.
   */
  private int connectionAction;
  private String jndiResourceName;
  private javax.naming.Context initCtx;
  private javax.sql.DataSource ds;
  /**
   * Statement prepared from sql on con; closeConnection closes and nulls it together with con.
   */
  private PreparedStatement stmt;

  public PSSqlUtil (int actionType, boolean commit, String resourceName) {
    try {
      // In a new instance con and stmt are still null, so this block does nothing here.
      if (con != null) {
        con.close ();
        con = null;
      }
      if (stmt != null) {
        stmt.close ();
        stmt = null;
      }
    }
    catch (Exception e) {}

    jndiResourceName = resourceName;
    // Any value other than the two constants falls back to AUTO_CLOSE_CONNECTION, e.g. 5 gives 0.
    if (actionType != AUTO_CLOSE_CONNECTION && actionType != MANUALLY_CLOSE_CONNECTION)
      connectionAction = AUTO_CLOSE_CONNECTION;
    else connectionAction = actionType;
    autoCommit = commit;

    try {
      initCtx = new InitialContext();
      ResourceBundle rb = ResourceBundle.getBundle  ("datasources");
      // The lookup name is the defaultcontext value after NullFormatter.formatBlank, with
      // jndiResourceName appended.
      ds = (javax.sql.DataSource)
           initCtx.lookup(
             NullFormatter.formatBlank(rb.getString("defaultcontext"))
               + jndiResourceName);
      con = ds.getConnection();
      con.setAutoCommit (autoCommit);
    }
    catch (Exception e) {
      // A failed lookup or connection is only printed; con stays null, and later calls that find
      // it null try again.
      e.printStackTrace ();
    }

  }

  /**
   * Stores the autocommit setting applied to connections opened afterwards.
   * @param <code>commit</code> when true the connection commits
   * after each execution.
   */
  public void setAutoCommit (boolean commit) {
    autoCommit = commit;
  }
  /**
   * Sets the connection action.
   * @param <code>actionType</code> can have two values:
   * <br>AUTO_CLOSE_CONNECTION (0)
   * <br>MANUALLY_CLOSE_CONNECTION (1)
   * <br>any other value falls back to AUTO_CLOSE_CONNECTION
   */
  public void setConnectionAction (int actionType) {
    if (actionType != AUTO_CLOSE_CONNECTION && actionType != MANUALLY_CLOSE_CONNECTION)
      connectionAction = AUTO_CLOSE_CONNECTION;
    else connectionAction = actionType;
  }

  /**
   * The current connection is replaced without being closed, and stmt stays prepared on whichever
   * connection it came from.
   */
  public void setConection (java.sql.Connection conex) throws Exception {
    con = conex;
  }

  public java.sql.Connection getConection () {
    return con;
  }

  /**
   * Closes and re-prepares the statement for the stored sql, opening a connection if none is open,
   * so parameters bound before are lost.
   */
  public void resetStatement () {
    try {
      if (stmt != null)
        stmt.close ();
      stmt = null;
      if (con == null) {
        initCtx = new InitialContext();
        ResourceBundle rb = ResourceBundle.getBundle ("datasources");
        ds = (javax.sql.DataSource) initCtx.lookup (NullFormatter.formatBlank (rb.getString ("defaultcontext")) + jndiResourceName);
        con = ds.getConnection ();
        con.setAutoCommit (autoCommit);
      }
      stmt = con.prepareStatement (sql);
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }

  /**
   * Must run before any setter: they call stmt directly and only catch SQLException, so a null
   * stmt ends in a NullPointerException.
   */
  public void setSql (String query) {
    sql = query;
    try {
      if (stmt != null)
        stmt.close ();
      stmt = null;
      if (con == null) {
        initCtx = new InitialContext();
        ResourceBundle rb = ResourceBundle.getBundle ("datasources");
        ds = (javax.sql.DataSource) initCtx.lookup (NullFormatter.formatBlank (rb.getString ("defaultcontext")) + jndiResourceName);
        con = ds.getConnection ();
      }
      // Unlike resetStatement, autocommit is applied again even to a connection that is already
      // open.
      con.setAutoCommit (autoCommit);
      stmt = con.prepareStatement (sql);
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }

  public void setString (int pos, String param) {
    try {
      stmt.setString (pos, param);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  public void setInt (int pos, int param) {
    try {
      stmt.setInt (pos, param);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  public void setDate (int pos, java.sql.Date param) {
    try {
      stmt.setDate (pos, param);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  public void setDouble (int pos, double param) {
    try {
      stmt.setDouble (pos, param);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  public void setFloat (int pos, float param) {
    try {
      stmt.setFloat (pos, param);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  public void setNull (int pos, int sqlType) {
    try {
      stmt.setNull (pos, sqlType);
    }
    catch (SQLException sqlE) {
      sqlE.printStackTrace ();
    }
  }

  /**
   * Executes the insert/update/delete statement.
   * @exception  Exception carrying the database error message when the statement fails
   */
  public void executeUpdate () throws Exception {
    try {
      // A null connection gets a fresh lookup and a newly prepared statement, so parameters bound
      // to an earlier statement are not carried over.
      if (con == null) {
        if (stmt != null)
          stmt.close ();
        initCtx = new InitialContext();
        ResourceBundle rb = ResourceBundle.getBundle  ("datasources");
        ds = (javax.sql.DataSource)
             initCtx.lookup(
               NullFormatter.formatBlank(rb.getString("defaultcontext"))
                 + jndiResourceName);
        con = ds.getConnection();
        con.setAutoCommit (autoCommit);
        stmt = con.prepareStatement (sql);
      }
      // Covers an open connection whose statement was closed by closeStatement.
      if (stmt == null) {
        stmt = con.prepareStatement (sql);
      }
      stmt.executeUpdate ();
      // Only a successful update reaches this close, so a failed update leaves the connection open
      // even in AUTO_CLOSE_CONNECTION mode.
      if (connectionAction == AUTO_CLOSE_CONNECTION)
        closeConnection ();
    }
    catch (SQLException sqlExc) {
      sqlExc.printStackTrace ();
      // SQL errors are rethrown as a plain Exception whose message puts the driver message inside
      // a MESSAGE element, next to an empty PROCESS element, all wrapped in a BDERROR element.
      String errorString = "<BDERROR>";
      errorString += ("<MESSAGE>");
      errorString += (sqlExc.getMessage ());
      errorString += ("</MESSAGE>");
      errorString += ("<PROCESS>");
      errorString += ("</PROCESS>");
      errorString += ("</BDERROR>");
      throw new Exception (errorString);
    }
    catch (Exception e) {
      e.printStackTrace ();
      throw e;
    }
  }
  /**
   * Executes the query string previously specified to this instance of the PSSqlUtil.
   * @return the <code>ResultSet</code> object.
   */
  public ResultSet executeQuery () {
    // Returns null when anything fails. The connection is left open even in AUTO_CLOSE_CONNECTION
    // mode, so callers close it after reading the ResultSet.
    ResultSet rs = null;
    try {
      if (con == null) {
        if (stmt != null)
          stmt.close ();
        initCtx = new InitialContext();
        ResourceBundle rb = ResourceBundle.getBundle  ("datasources");
        ds = (javax.sql.DataSource)
             initCtx.lookup(
               NullFormatter.formatBlank(rb.getString("defaultcontext"))
                 + jndiResourceName);
        con = ds.getConnection();
        con.setAutoCommit (autoCommit);
        stmt = con.prepareStatement (sql);
      }
      if (stmt == null) {
        stmt = con.prepareStatement (sql);
      }
      rs = stmt.executeQuery ();
    }
    catch (Exception ex) {
      System.err.println ("SqlUtil >> Database Error...!");
      ex.printStackTrace ();
    }
    return rs;
  }

  /**
   * The statement is closed before the connection, and both fields end null, so the next execution
   * opens and prepares them again.
   */
  public void closeConnection () throws Exception {
    if (con != null) {
      if (stmt != null) {
        stmt.close ();
        stmt = null;
      }
      con.close ();
      con = null;
    }
    else if (stmt != null) {
      stmt.close ();
      stmt = null;
    }
  }

  public void closeStatement () throws Exception {
    if (stmt != null) {
      stmt.close ();
      stmt = null;
    }
  }

  public void clearParameters () throws Exception {
    if (stmt != null)
      stmt.clearParameters ();
  }

  /**
   * Does nothing when no connection is open.
   */
  public void commitNow () throws Exception {
    if (con != null)
      con.commit ();
  }

}
