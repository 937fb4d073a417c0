/*
 * Runs a list of stored-procedure calls, each described by a SqlProcedureCallInfo, in one
 * transaction on a connection looked up by JNDI on each execute call. Each call binds its inputs,
 * registers positions that have an output type, runs, and writes output values back into the same
 * call info, so the caller reads results from the objects it passed in. All calls commit together
 * after the last one; an exception rolls back, and SQL errors are rethrown as a BDERROR markup
 * string. The connection is closed in every case.
 */
package com.dordaza.util.database;

import com.dordaza.util.text.NullFormatter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class TransactionalSqlProceduresUtil {
  private String dbserver;
  private String dbuser;
  private String dbpassw;
  private Connection con;
  /**
   * Calls run in the vector's order; each element is cast to SqlProcedureCallInfo.
   */
  private Vector sqlProcedureInfos;
  private String jndiResourceName;
  private Context initCtx;
  private Context envCtx;
  private DataSource ds;

  public TransactionalSqlProceduresUtil(Vector sqlProcedureInfos_, String jndiResourceName_) {
    jndiResourceName = jndiResourceName_;
    con = null;
    sqlProcedureInfos = sqlProcedureInfos_;
  }

  public void execute() throws Exception  {
    String stmStr = "";
    int numOfParameters=0;
    CallableStatement stmt = null;
    SqlProcedureCallInfo callInfo = null;
    try
    {
        initCtx = new InitialContext();
        ResourceBundle rb = ResourceBundle.getBundle("datasources");
        ds = (DataSource)initCtx.lookup(NullFormatter.formatBlank(rb.getString("defaultcontext"))+jndiResourceName);
        con = ds.getConnection();
        // Autocommit is off so every call in the list commits together at the end, or none does.
        con.setAutoCommit(false);

        System.out.println("TransactionalSqlProceduresUtil >> Autocommit deshabilitado");
        

	    // An empty list runs nothing, commits and closes.
	    for (int ind = 0; ind< sqlProcedureInfos.size(); ind++)
	    {
             callInfo = (SqlProcedureCallInfo)sqlProcedureInfos.elementAt(ind);
             stmStr = callInfo.getSql();
             System.out.println("TransactionalSqlProceduresUtil >>  SQL:"+stmStr);

             stmt = con.prepareCall(stmStr);

             System.out.println("=================================PARAMETROS:======================================================");
             for (int i = 1; i < callInfo.getNumberParameters(); i++) {
                System.out.println("Parametro  "+i+" :"+callInfo.getParameter(i));
                // Every position is bound with its input string, output positions included.
                stmt.setString(i, callInfo.getParameter(i));

                // -1 is the constructor's marker for an input-only position.
                if (callInfo.getOutParameter(i)!= -1)
                {
                    stmt.registerOutParameter(i, callInfo.getOutParameter(i));
                }
            }


            // This string is built only for the log line below; the statement runs the call info's
            // own SQL.
            String sql = "{Call "+callInfo.getProcedureName()+"(";

            for (int i = 1; i < callInfo.getNumberParameters(); i++) {
            if (i == 1)
              sql += callInfo.getParameter(i);
            else
               sql += ","+callInfo.getParameter(i);
            }

            sql +=") }";

            System.out.println("TransactionalSqlProceduresUtil  Ejecutando >> "+sql);

            stmt.execute();

            for (int i = 1; i < callInfo.getNumberParameters(); i++) {
                if (callInfo.getOutParameter(i)!= -1)
                {
                   // Outputs are read with getString whatever type was registered, and stored back
                   // into the call info for the caller.
                   callInfo.setValorParameter(i, stmt.getString(i));
                }
             }
            // stmt still refers to the closed statement, so the finally block closes the last one
            // again.
            stmt.close();
        }

        con.commit();

        System.out.println("TransactionalSqlProceduresUtil >> Ejecucion Exitosa!!!!");

     }
     catch (SQLException sqlExc)
     {
       if (con != null)
         con.rollback();
       sqlExc.printStackTrace();
       String errorString = "<BDERROR>";
       errorString += "<MESSAGE>";
       errorString += sqlExc.getMessage();
       errorString += "</MESSAGE>";
       errorString += "<PROCESS>";
       // PROCESS holds the last parameter of the failing call; with 3 parameters
       // getNumberParameters is 4, so position 3 is used. It stays empty if no call was reached.
       if (callInfo != null)
         errorString += callInfo.getParameter(callInfo.getNumberParameters()-1);
       errorString += "</PROCESS>";
       errorString += "</BDERROR>";

       System.out.println("********** SQL ERROR ************************* ");
       System.out.println(errorString);
       System.out.println("********* FIN SQL ERROR ************************* ");

       throw new Exception (errorString);
     }
     catch (Exception e)
     {
       // Non-SQL failures also roll back, and are thrown as they are.
       e.printStackTrace();
       if (con != null)
         con.rollback();
       throw e;
     }
     finally
     {
       // The statement that failed, if any, and the connection are closed whatever happened.
       if (stmt != null)
         stmt.close();
       if (con != null)
         con.close();
       con = null;
     }
  }
}
