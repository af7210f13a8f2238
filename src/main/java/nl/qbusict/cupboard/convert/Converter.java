package nl.qbusict.cupboard.convert;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * The nested class a below defines equality that also accepts a plain String.
 */
public interface Converter<T> {
    public static enum ColumnType {
        TEXT, INTEGER, REAL, BLOB
    }

    public static class a {
        public final String a;
        public final ColumnType b;

        public a(String name, ColumnType type) {
            this.a = name;
            this.b = type;
        }

        @Override
        public int hashCode() {
            // Only the name feeds the hash, so instances that differ only in type share a hash
            // code.
            return a.hashCode() * 37;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof a) {
                a that = (a) other;
                return that.a.equals(a) && that.b == b;
            } else if (other instanceof String) {
                return a.equals(other);
            }

            return super.equals(other);
        }
    }

    String b();
    List<a> a();
    T a(Cursor cursor);
    void a(T object, ContentValues contentValues);
    Long a(T entity);
    void a(Long id, T entity);
}
