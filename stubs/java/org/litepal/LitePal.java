/*
 * Stand-in for LitePal (org.litepal), which no registry here serves: the calls the app makes,
 * stored for real in SQLite through android.database.sqlite. Each bean class gets a table named
 * after it, with an "id" primary key and a column for each of its own fields; condition values are
 * bound as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LitePal, which takes the database name, version and mapped classes from litepal.xml, this
 * stub always opens litepal.db and creates each class's table on first use.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        database = null;
        tables.clear();
    }

    public static <T> List<T> findAll(Class<T> type) {
        return query(type, null, null);
    }

    public static <T> T findLast(Class<T> type) {
        List<T> rows = query(type, null, "id DESC LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int deleteAll(Class<?> type, String... conditions) {
        return table(type).delete(tableName(type), whereClause(conditions), whereArgs(conditions));
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> type) {
            return query(type, conditions, null);
        }
    }

    /** Inserts the bean and gives its "id" field, if it has one, the generated key. */
    public static boolean save(LitePalSupport bean) {
        long id = table(bean.getClass()).insert(tableName(bean.getClass()), null, values(bean, false));
        try {
            Field idField = bean.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.setInt(bean, (int) id);
        } catch (ReflectiveOperationException ignored) {
            // A bean without an id field keeps the key in the table only.
        }
        return id != -1;
    }

    /** As LitePal does, only fields that differ from their default values are written. */
    public static int updateAll(LitePalSupport bean, String... conditions) {
        Class<?> type = bean.getClass();
        return table(type).update(tableName(type), values(bean, true), whereClause(conditions), whereArgs(conditions));
    }

    private static <T> List<T> query(Class<T> type, String[] conditions, String order) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(type).query(tableName(type), null, whereClause(conditions),
                whereArgs(conditions), null, null, order == null ? "id" : order)) {
            while (cursor.moveToNext()) {
                T bean = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type, true)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(column)) {
                        continue;
                    }
                    // Only these field types are read back. LitePal also maps types such as
                    // java.util.Date, which here stay unset on load and are written as their
                    // toString text.
                    Class<?> t = field.getType();
                    if (t == String.class) {
                        field.set(bean, cursor.getString(column));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(bean, cursor.getInt(column));
                    } else if (t == long.class || t == Long.class) {
                        field.set(bean, cursor.getLong(column));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(bean, cursor.getInt(column) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(bean, cursor.getFloat(column));
                    } else if (t == double.class || t == Double.class) {
                        field.set(bean, cursor.getDouble(column));
                    }
                }
                rows.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static ContentValues values(Object bean, boolean changedOnly) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(bean.getClass(), false)) {
                Object value = field.get(bean);
                if (value == null || (changedOnly && isDefault(value))) {
                    continue;
                }
                // Quoted, since a field may be named like an SQL keyword ("select").
                String column = '"' + field.getName() + '"';
                if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(column, ((Number) value).doubleValue());
                    } else {
                        values.put(column, ((Number) value).longValue());
                    }
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        return Boolean.FALSE.equals(value) || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    private static List<Field> fields(Class<?> type, boolean withId) {
        List<Field> list = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            // No LitePal @Column annotation is read here, so its ignore, unique, nullable and
            // defaultValue settings have no effect.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || (!withId && field.getName().equals("id"))) {
                continue;
            }
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    private static SQLiteDatabase table(Class<?> type) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        if (tables.add(type)) {
            // CREATE TABLE IF NOT EXISTS leaves an existing table with its old columns, whereas
            // LitePal alters its tables when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(type, false)) {
                Class<?> t = field.getType();
                String kind = t == String.class ? "TEXT"
                        : (t == float.class || t == double.class || t == Float.class || t == Double.class) ? "REAL" : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(kind);
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
