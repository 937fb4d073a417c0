/*
 * Runs one SQL string at a time on a connection from a JNDI DataSource, named by the
 * "defaultcontext" entry of the "datasources" resource bundle followed by the constructor's
 * resource name. Each execute method looks up a connection only when none is held, so a connection
 * given through setConection, or kept between calls in manual-close mode, is reused. In auto-close
 * mode the update methods close the connection after success or failure, while the query methods
 * leave it open for the caller to read results and then call closeConnection. SQL failures in the
 * throwing methods become an Exception whose message is a BDERROR markup string.
 */
package com.dordaza.util.database;

import com.dordaza.util.text.NullFormatter;

import java.io.ByteArrayInputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * SqlUtil (JNDI version)
 */
public class SqlUtil {
  /**
   * Connection modes; any other value given to the constructor or setConnectionAction falls back
   * to AUTO_CLOSE_CONNECTION, so 5 becomes 0.
   */
  public final static int AUTO_CLOSE_CONNECTION = 0;
  public final static int MANUALLY_CLOSE_CONNECTION = 1;

  private String sql;
  private String dbserver;
  private String dbuser;
  private String dbpassw;
  /**
   * Connection shared by all calls on this object; null makes the next execute method look one up.
   */
  private Connection con = null;
  private boolean autoCommit;
  private int connectionAction;
  private String jndiResourceName;
  private Context initCtx;
  private DataSource ds;

  public SqlUtil(String sql_, int connectionAction_, boolean autoCommit_, String jndiResourceName_) {
    sql = sql_;

    jndiResourceName = jndiResourceName_;
    
    if (connectionAction_ == AUTO_CLOSE_CONNECTION ||
        connectionAction_ == MANUALLY_CLOSE_CONNECTION)
    {
      connectionAction = connectionAction_;
    }
    else
       connectionAction = AUTO_CLOSE_CONNECTION;

    autoCommit = autoCommit_;
  }

  public void setSql(String sql_)
  {
    sql = sql_;
  }

  public void setAutoCommit(boolean autoCommit_)
  {
    autoCommit = autoCommit_;
  }

  public void setConnectionAction(int connectionAction_)
  {
    if (connectionAction_ == AUTO_CLOSE_CONNECTION ||
        connectionAction_ == MANUALLY_CLOSE_CONNECTION)
    {
      connectionAction = connectionAction_;
    }
    else
       connectionAction = AUTO_CLOSE_CONNECTION;
  }


  /**
   * The connection set here is used by the next call and, in auto-close mode, closed and dropped
   * by an update.
   */
  public void setConection(Connection conex) throws Exception
  {
    con = conex;
  }

  public Connection getConection()
  {
    return con;
  }

  public void executeUpdate() throws Exception {
    try {
       if (con == null)
       {
         initCtx = new InitialContext();
         ResourceBundle rb = ResourceBundle.getBundle("datasources");
         // The lookup name is the bundle's prefix joined directly to the resource name, with no
         // separator added.
         ds = (DataSource)initCtx.lookup(NullFormatter.formatBlank(rb.getString("defaultcontext"))+jndiResourceName);
         con = ds.getConnection();
        }
        // Applied on every call, so it also overrides the setting of a connection supplied by
        // setConection.
        con.setAutoCommit(autoCommit);

      // No parameters are bound, so the SQL must carry all its values inline.
      CallableStatement stmt = con.prepareCall(sql);
      stmt.executeUpdate();

      stmt.close();
      stmt = null;

      // Closed here on success; the finally block then finds con null and closeConnection does
      // nothing.
      if (connectionAction ==  AUTO_CLOSE_CONNECTION)
      {
        con.close();
        con = null;
      }
    }
    catch (SQLException sqlExc) {
      sqlExc.printStackTrace();
      // The message becomes <BDERROR><MESSAGE>text</MESSAGE><PROCESS></PROCESS></BDERROR>; the
      // SQLException itself is only printed, not attached as a cause.
      String errorString = "<BDERROR>";
      errorString += "<MESSAGE>";
      errorString += sqlExc.getMessage();
      errorString += "</MESSAGE>";
      errorString += "<PROCESS>";
      errorString += "</PROCESS>";
      errorString += "</BDERROR>";

      throw new Exception (errorString);
    } 
    catch (Exception e) {
      // Any other failure, such as a JNDI lookup error, is printed and thrown as it is.
      e.printStackTrace();
      throw e;
    }
    finally {
      // In auto-close mode a failed update closes the connection too, and its statement with it.
      if (connectionAction ==  AUTO_CLOSE_CONNECTION)
        closeConnection();
    }
  }


  /**
   * Binds the stream as parameter 1, reading length bytes, so the SQL needs one placeholder; the
   * connection handling matches executeUpdate.
   */
  public void executeBinaryUpdate(ByteArrayInputStream binaryData, int length) throws Exception {
        try {
            if (con == null)
            {
                initCtx = new InitialContext();
                ResourceBundle rb = ResourceBundle.getBundle("datasources");
                ds = (DataSource)initCtx.lookup(NullFormatter.formatBlank(rb.getString("defaultcontext"))+jndiResourceName);
                con = ds.getConnection();

            }
            con.setAutoCommit(autoCommit);
            PreparedStatement ps = con.prepareStatement(sql);           
            ps.setBinaryStream(1, binaryData, length);
            ps.executeUpdate();

            ps.close();
            ps = null;

            if (connectionAction ==  AUTO_CLOSE_CONNECTION)
            {
              con.close();
              con = null;
            }
    }
    catch (SQLException sqlExc) {
      sqlExc.printStackTrace();
      String errorString = "<BDERROR>";
      errorString += "<MESSAGE>";
      errorString += sqlExc.getMessage();
      errorString += "</MESSAGE>";
      errorString += "<PROCESS>";
      errorString += "</PROCESS>";
      errorString += "</BDERROR>";

      throw new Exception (errorString);
    }
     catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (connectionAction ==  AUTO_CLOSE_CONNECTION)
        closeConnection();
    }
	}

    /**
     * Like executeQuery but throws failures the way executeUpdate does; the connection is never
     * closed here, even after a failure in auto-close mode.
     */
    public ResultSet getBinaryResultSet()  throws Exception {

        ResultSet rs = null;

        try {
          if (con == null)
            {
              initCtx = new InitialContext();
             ResourceBundle rb = ResourceBundle.getBundle("datasources");
              ds = (DataSource)initCtx.lookup(NullFormatter.formatBlank(rb.getString("defaultcontext"))+jndiResourceName);
              con = ds.getConnection();
            }
            con.setAutoCommit(autoCommit);
            PreparedStatement ps = con.prepareStatement(sql);           
            ps.closeOnCompletion();
             ps.executeQuery();
            // The statement stays open until the result set is closed, and the connection, as in
            // executeQuery, until the caller reads the result set and then calls closeConnection.
            rs = ps.getResultSet();
     }
    catch (SQLException sqlExc) {
      sqlExc.printStackTrace();
      String errorString = "<BDERROR>";
      errorString += "<MESSAGE>";
      errorString += sqlExc.getMessage();
      errorString += "</MESSAGE>";
      errorString += "<PROCESS>";
      errorString += "</PROCESS>";
      errorString += "</BDERROR>";
      System.out.println("SqlUtil >> ********** SQL ERROR ************************* ");
      System.out.println(errorString);
      System.out.println("SqlUtil >> ********* FIN SQL ERROR ************************* ");

      throw new Exception (errorString);
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }

    return rs;
  }


  /**
   * Returns null on any failure; errors are printed, not thrown. The connection is closed here
   * only after a failure in auto-close mode, so the caller must call closeConnection.
   */
  public ResultSet executeQuery() {
    ResultSet rs = null;
    try {    
        if (con == null)
        {            
          initCtx = new InitialContext();
         ResourceBundle rb = ResourceBundle.getBundle("datasources");
          ds = (DataSource)initCtx.lookup(NullFormatter.formatBlank(rb.getString("defaultcontext"))+jndiResourceName);
          con = ds.getConnection();
        }
        con.setAutoCommit(autoCommit);
      PreparedStatement stmt = con.prepareStatement(sql);
      // The statement is closed with its result set.
      stmt.closeOnCompletion();
      rs = stmt.executeQuery();
    }
    catch ( Exception ex ) {
      System.err.println("SqlUtil >> Database Error...!" );
      ex.printStackTrace();
      if (connectionAction ==  AUTO_CLOSE_CONNECTION)
        try { closeConnection(); } catch (Exception e) { e.printStackTrace(); }
    }
   return rs;
  }  

  /**
   * Does nothing when no connection is held, so it may follow a method that already closed it.
   */
  public void closeConnection() throws Exception
  {
    if (con != null)
    {
      con.close();
      con =null;
    }
  }

   /**
    * Does nothing without a held connection; since auto-close updates drop theirs, committing work
    * done with autoCommit false needs MANUALLY_CLOSE_CONNECTION.
    */
   public void commitNow() throws Exception
  {
    if (con != null)
    {
      con.commit();
    }
  }




}
