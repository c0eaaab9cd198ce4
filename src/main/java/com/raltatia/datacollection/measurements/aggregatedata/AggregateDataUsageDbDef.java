/*
 * Builds the SQL statements for the aggregate data usage table, whose columns come from the
 * SaveableField enum. Below schema version 3012000 it returns one CREATE TABLE statement with an
 * autoincrement _id followed by every field's column definition. From 3012000 on it passes
 * oldVersion, currentVersion and all fields to CommonDbUtils.getUpgradeStatements. Each field
 * carries its Java type and the version it was added in.
 */
package com.raltatia.datacollection.measurements.aggregatedata;

import androidx.annotation.NonNull;

import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.ArrayList;
import java.util.List;

import unnamed.SqlStatementBuilder;

public class AggregateDataUsageDbDef {

    @NonNull public static List<String> getTableStatements(int oldVersion, int currentVersion, String tableName) {
		// Every field lists 3012000 as its added version, so below that version the whole column
		// set is written in one statement and no upgrade step applies.
		if (currentVersion < 3012000) {
			// Create table for the first time

			String statement = SqlStatementBuilder.concat("CREATE TABLE ", tableName, SqlStatementBuilder.newBuilder(
					" (_id INTEGER PRIMARY KEY AUTOINCREMENT,")
					.append(CommonDbUtils.getColumnDefinitions(SaveableField.values())).append(" )")
					.toString());
			ArrayList<String> result = new ArrayList<String>();
			result.add(statement);

			return result;
		}

        // The returned list may hold several statements, one per change needed between the two
        // versions.
        return CommonDbUtils.getUpgradeStatements(oldVersion, currentVersion, tableName, SaveableField.values());
	}

	public enum SaveableField implements DbField {
		TIME(3012000, Long.class),
		NETWORK_CONNECTION_TYPE(3012000, String.class),
		DIRECTION(3012000, String.class),
		MIN(3012000, Long.class),
		MAX(3012000, Long.class),
		TOTAL(3012000, Long.class),;

		public final Class type;
		public final int versionAdded;

		SaveableField(int versionAdded, Class type) {
			this.type = type;
			this.versionAdded = versionAdded;
		}

        @Override
		public String getName() {
			// Column names are the constant names, so renaming a constant renames its database
			// column.
			return super.name();
		}

        @Override
		public Class getType() {
			return type;
		}

        @Override
        public int getVersionAdded() {
            return versionAdded;
        }
	}
}
