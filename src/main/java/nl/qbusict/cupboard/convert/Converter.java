/*
 * Defines how an entity type maps to a database table: the table name, its typed columns, reading
 * an entity from a Cursor, writing one into ContentValues, and getting or setting its Long id.
 */
package nl.qbusict.cupboard.convert;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * The nested class Column below defines equality that also accepts a plain String.
 */
public interface Converter<T> {
    public static enum ColumnType {
        TEXT, INTEGER, REAL, BLOB
    }

    public static class Column {
        public final String name;
        public final ColumnType type;

        public Column(String name, ColumnType type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public int hashCode() {
            // Hashes the name alone, which keeps it consistent with equals, since two equal
            // Columns always share a name.
            return name.hashCode() * 37;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Column) {
                Column that = (Column) other;
                return that.name.equals(name) && that.type == type;
            } else if (other instanceof String) {
                return name.equals(other);
            }

            return super.equals(other);
        }
    }

    String getTable();
    List<Column> getColumns();
    T fromCursor(Cursor cursor);
    void toValues(T object, ContentValues contentValues);
    Long getId(T entity);
    void setId(Long id, T entity);
}
