/*
 * Holds one stored-procedure call: its name, input strings, output SQL type codes and output
 * values by position, plus a call string built once by the constructor. Positions run from 1 to
 * the count given. An output code of -1 marks an input-only position.
 */
package com.dordaza.util.database;

/**
 * SqlProcedureCallInfo
 *
 *  SqlProcedureCallInfo: Objects that managemant the information about
 * a call to an store procedure.<P>
 */

public class SqlProcedureCallInfo {
  private int [] outParameters;
  private String [] parameters;
  private String [] valorParameters;
  private String procedureName;
  private String sql;

  public SqlProcedureCallInfo(String procName, int parameterNumbers) {
    procedureName = procName;
    // Arrays are one longer than the count so positions match JDBC's 1-based indexes; slot 0 stays
    // unused.
    parameters = new String [parameterNumbers+1];

    outParameters = new int [parameterNumbers+1];
    valorParameters = new String [parameterNumbers+1];

    // For name p and 3 parameters the loop yields "begin p(?,?,?); end;"; with 0 parameters it is
    // "begin p(); end;".
    sql = "begin "+procedureName+"(";

    int numOfParameters = parameters.length;
    // Position 0 is not used; parameters are numbered from 1
    for (int i = 1; i < numOfParameters; i++) {
      if (i == 1)
        sql += "?";
      else
        sql += ",?";

      outParameters[i] = -1;
    }
    sql +="); end;";
  }

  public void setParameter(int position, String parameter)
  {
    parameters[position] = parameter;
  }

  public void setOutParameter(int position, int tipo)
  {
    outParameters [position] = tipo;
  }

  public void setValorParameter(int position, String valor)
  {
    valorParameters [position] = valor;
  }

  public String getValorParameter(int position)
  {
    return valorParameters[position];
  }

  public String getParameter(int position)
  {
    return parameters[position];
  }

  public int getOutParameter(int position)
  {
    return outParameters [position];
  }


  /**
   * Returns the count plus one, so callers loop while i is below it.
   */
  public int getNumberParameters()
  {
    return parameters.length;
  }


  public String getProcedureName()
  {
    return procedureName;
  }

 public String getSql()
  {
    return sql;
  }
    }
