package com.talrovio.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;
import com.talrovio.android.framework.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objects of @Table classes kept in SQLite, one row each; their @Column fields are the columns. A
 * column is read through the field's getter when the class has one. One manager per database,
 * from os.getDb(DaoConfig).
 */
public final class DbManager {
    private static final Map<String, DbManager> MANAGERS = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private DbManager(SQLiteDatabase database) {
        this.database = database;
    }

    static synchronized DbManager getInstance(DaoConfig config) throws DbException {
        // Keyed by the file, so a new application data directory opens its own database.
        String path = os.app().getDatabasePath(config.dbName).getPath();
        DbManager manager = MANAGERS.get(path);
        if (manager == null || !manager.database.isOpen()) {
            SQLiteDatabase database = os.app().openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            if (database.getVersion() != config.dbVersion) {
                database.setVersion(config.dbVersion);
            }
            manager = new DbManager(database);
            MANAGERS.put(path, manager);
            if (config.dbOpenListener != null) {
                config.dbOpenListener.onDbOpened(manager);
            }
        }
        return manager;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * An autoGen id of 0 inserts a new row and takes its id; any other id replaces that row.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                put(values, field.getAnnotation(Column.class).name(), table.read(entity, field));
            }
            Object id = values.get(table.idName());
            if (table.autoGen() && (id == null || ((Number) id).longValue() == 0)) {
                values.remove(table.idName());
                long rowId = database.insertOrThrow(table.name, null, values);
                if (table.id.getType() == long.class || table.id.getType() == Long.class) {
                    table.id.set(entity, rowId);
                } else {
                    table.id.set(entity, (int) rowId);
                }
            } else {
                database.replaceOrThrow(table.name, null, values);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    /**
     * Deletes one entity, or each entity of a list, by id.
     */
    public void delete(Object entityOrList) throws DbException {
        List<?> entities = entityOrList instanceof List ? (List<?>) entityOrList : Collections.singletonList(entityOrList);
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                Object id = table.read(entity, table.id);
                database.delete(table.name, "\"" + table.idName() + "\"=?", new String[]{String.valueOf(id)});
            }
            database.setTransactionSuccessful();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(entityType, table(entityType));
    }

    /**
     * The table of a class, created on first use.
     */
    private synchronized TableInfo table(Class<?> type) throws DbException {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (");
            for (Field field : table.columns) {
                Column column = field.getAnnotation(Column.class);
                sql.append(field == table.columns.get(0) ? "\"" : ", \"").append(column.name()).append("\" ");
                if (column.isId() && column.autoGen()) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    sql.append(sqlType(field.getType())).append(column.isId() ? " PRIMARY KEY" : "");
                }
            }
            database.execSQL(sql.append(")").toString());
            tables.put(type, table);
        }
        return table;
    }

    public static class DaoConfig {
        private String dbName = "os.db";
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db) throws DbException;
    }

    /**
     * A query of one table: orderBy and limit, then findAll.
     */
    public final class Selector<T> {
        private final Class<T> entityType;
        private final TableInfo table;
        private String orderBy = "";
        private int limit = -1;

        private Selector(Class<T> entityType, TableInfo table) {
            this.entityType = entityType;
            this.table = table;
        }

        public Selector<T> orderBy(String columnName, boolean desc) {
            orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : "");
            return this;
        }

        public Selector<T> limit(int limit) {
            this.limit = limit;
            return this;
        }

        public List<T> findAll() throws DbException {
            List<T> result = new ArrayList<>();
            String sql = "SELECT * FROM \"" + table.name + "\"" + orderBy + (limit >= 0 ? " LIMIT ?" : "");
            try (Cursor cursor = database.rawQuery(sql, limit >= 0 ? new String[]{String.valueOf(limit)} : null)) {
                Constructor<T> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : table.columns) {
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, value(cursor, index, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            } catch (Exception e) {
                throw new DbException(e);
            }
            return result;
        }
    }

    /**
     * The @Column fields of a @Table class and its superclasses, with the id among them.
     */
    private static final class TableInfo {
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            if (table == null) {
                throw new DbException(type.getName() + " has no @Table");
            }
            name = table.name();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        field.setAccessible(true);
                        columns.add(field);
                        if (column.isId()) {
                            id = field;
                        }
                    }
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no id column");
            }
        }

        String idName() {
            return id.getAnnotation(Column.class).name();
        }

        boolean autoGen() {
            return id.getAnnotation(Column.class).autoGen();
        }

        /**
         * The getter's value where the class has get<Name>() (is<Name>() for a boolean), else the
         * field's.
         */
        Object read(Object entity, Field field) throws Exception {
            String name = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            boolean bool = field.getType() == boolean.class || field.getType() == Boolean.class;
            for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getParameterTypes().length == 0
                            && (method.getName().equals("get" + name) || bool && method.getName().equals("is" + name))) {
                        method.setAccessible(true);
                        return method.invoke(entity);
                    }
                }
            }
            return field.get(entity);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return cursor.getString(index);
    }
}
