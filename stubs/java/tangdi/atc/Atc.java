package tangdi.atc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import tangdi.engine.context.Etf;
import tangdi.engine.context.Log;

/**
 * Stand-in for the host engine's database access, over JDBC. The JDBC URL is the system property
 * atc.url; by default an H2 database in Oracle mode in the working directory, whose tables
 * STPCHKACC_BILL99.sql creates when missing.
 */
public class Atc {
	public static final String URL = System.getProperty("atc.url",
			"jdbc:h2:./hkpay;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:STPCHKACC_BILL99.sql'");

	/**
	 * Runs the query and adds each row to the context as an element named group, with a child per
	 * column, named by its label.
	 * @param params the values bound to the query's parameters, or null
	 * @return 0 with rows, -2 with none, -1 on an SQL error
	 */
	public static int QueryInGroup(String sql, String group, Object[] params) {
		try (Connection conn = DriverManager.getConnection(URL); PreparedStatement st = conn.prepareStatement(sql)) {
			for (int i = 0; params != null && i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			ResultSet rs = st.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			int res = -2;
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.put(meta.getColumnLabel(i), rs.getObject(i));
				}
				Etf.insert2Etf(group, Collections.singletonList(row));
				res = 0;
			}
			return res;
		} catch (SQLException e) {
			Log.error("SQL执行失败.%s", e);
			return -1;
		}
	}
}
