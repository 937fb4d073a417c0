/*
 * Writes one row into common_log per logAction call, with the database's sysdate as action_date.
 * Each call builds the insert text, opens a fresh PSSqlUtil on the stored JNDI data source, runs
 * it and closes the connection; any exception is printed and swallowed, so logging never fails the
 * caller.
 */
package com.dordaza.util.logger;

import com.dordaza.util.database.PSSqlUtil;

public class Logger {
	protected PSSqlUtil sqlutil;
	protected String jndidatasource;

	public Logger(String jndidatasource_) {
		this.jndidatasource = jndidatasource_;
	}

	public void logAction(String username, String id_action, String id_app, String id_object,
			String affected_object_id, String ip, String comments) {
		try {
			String sql = " insert into common_log (username,id_action,id_app,id_object,affected_object_id,action_date,ip,comments) values ('"
					+ escapeSql(username)
					+ "'"
					+ ",'"
					+ escapeSql(id_action)
					+ "'"
					+ ",'"
					+ escapeSql(id_app)
					+ "'"
					+ ",'"
					+ escapeSql(id_object)
					+ "'"
					+ ",'"
					+ escapeSql(affected_object_id)
					+ "'"
					+ ",sysdate"
					+ ",'"
					+ escapeSql(ip)
					+ "'"
					+ ",'"
					+ escapeSql(comments)
					+ "')";

			this.sqlutil = new PSSqlUtil(PSSqlUtil.AUTO_CLOSE_CONNECTION, true, this.jndidatasource);
			this.sqlutil.setSql(sql);
			this.sqlutil.executeUpdate();
			this.sqlutil.closeConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// A null argument becomes the text "null" through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}
}
