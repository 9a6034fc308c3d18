/*
 * Hibernate column type whose mode, string or numeric, is set once from the mapping parameters.
 * Equality, hashing and writing all go through toString, so values of mixed Java types compare and
 * store by their text.
 */
package com.velvora.socket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.hibernate.usertype.ParameterizedType;
import org.hibernate.usertype.UserType;

// 按 entity-name 存取的 Map 实体用的列类型: 同一列可能放入 String、BigDecimal、Double、Integer
// 参数 number=true 的列按金额读写(读为 BigDecimal), 其余按字符串; null 与 "" 写为 NULL
public class MapValueType implements UserType, ParameterizedType {
	private boolean number = false;

	public void setParameterValues(Properties parameters) {
		// Only the exact text true switches on numeric mode; absent or null parameters leave the
		// column a string column.
		number = parameters != null && "true".equals(parameters.getProperty("number"));
	}

	public int[] sqlTypes() {
		return new int[] { number ? Types.NUMERIC : Types.VARCHAR };
	}

	public Class returnedClass() {
		return number ? BigDecimal.class : String.class;
	}

	public boolean equals(Object x, Object y) {
		// This is text equality. A Double 1.0 and a BigDecimal 1.0 match, but a BigDecimal 1.00
		// does not match 1.0, and hashCode follows the same rule.
		return x == null ? y == null : y != null && x.toString().equals(y.toString());
	}

	public int hashCode(Object x) {
		return x == null ? 0 : x.toString().hashCode();
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
		return number ? (Object) rs.getBigDecimal(names[0]) : rs.getString(names[0]);
	}

	public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
		String s = value == null ? "" : value.toString();
		if (s.equals("")) {
			st.setNull(index, sqlTypes()[0]);
		} else if (number) {
			// Non-numeric text throws NumberFormatException after trimming. A negative scale is
			// widened to 0: Double 1.0E10 prints as "1.0E10", parses to unscaled 10 with scale -9,
			// and is sent as 10000000000.
			BigDecimal d = new BigDecimal(s.trim());
			st.setBigDecimal(index, d.scale() < 0 ? d.setScale(0) : d);
		} else {
			st.setString(index, s);
		}
	}

	/**
	 * The value itself is returned, consistent with isMutable reporting false.
	 */
	public Object deepCopy(Object value) {
		return value;
	}

	public boolean isMutable() {
		return false;
	}

	public Serializable disassemble(Object value) {
		return (Serializable) value;
	}

	public Object assemble(Serializable cached, Object owner) {
		return cached;
	}

	public Object replace(Object original, Object target, Object owner) {
		return original;
	}
}
