package unnamed;

/**
 * Builds the text of an SQL statement from pieces, as AlarmDatabase and AggregateDataUsageDbDef
 * spell it out.
 */
public final class SqlStatementBuilder {

    private final StringBuilder text;

    private SqlStatementBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static SqlStatementBuilder newBuilder(String start) {
        return new SqlStatementBuilder(start);
    }

    public SqlStatementBuilder append(Object piece) {
        text.append(piece);
        return this;
    }

    public static String concat(String... pieces) {
        StringBuilder result = new StringBuilder();
        for (String piece : pieces) {
            result.append(piece);
        }
        return result.toString();
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
