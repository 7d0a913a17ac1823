/*
 * Small reflection-based object store. TableInfo scans a class and its superclasses for @Column
 * fields. table() caches that scan and issues CREATE TABLE IF NOT EXISTS on a class's first use.
 * saveOrUpdate and delete turn objects into ContentValues and id matches, and Selector.findAll
 * turns cursor rows back into new objects. Managers are cached per database file and rebuilt once
 * their database has closed. An existing table is never altered, because only CREATE TABLE IF NOT
 * EXISTS is issued.
 */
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
    /**
     * Keyed by database file path, and touched only inside the static synchronized getInstance.
     */
    private static final Map<String, DbManager> MANAGERS = new HashMap<>();

    private final SQLiteDatabase database;
    /**
     * Per-manager cache from class to TableInfo, filled and read only inside the synchronized
     * table().
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private DbManager(SQLiteDatabase database) {
        this.database = database;
    }

    static synchronized DbManager getInstance(DaoConfig config) throws DbException {
        // Keyed by the file, so a new application data directory opens its own database.
        String path = os.app().getDatabasePath(config.dbName).getPath();
        DbManager manager = MANAGERS.get(path);
        // A closed database gets a fresh manager, so a manager whose database was closed is
        // replaced rather than reused.
        if (manager == null || !manager.database.isOpen()) {
            SQLiteDatabase database = os.app().openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            // Only the stored version number changes; no upgrade step runs, so tables written
            // under an older version stay as they are.
            if (database.getVersion() != config.dbVersion) {
                database.setVersion(config.dbVersion);
            }
            manager = new DbManager(database);
            MANAGERS.put(path, manager);
            // Runs only when a manager is created, not on cache hits, and the manager is already
            // cached if the listener throws.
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
     * An id of 0 inserts a new row and takes its id; any other id replaces that row.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        // Saving an object of a class for the first time also creates that class's table.
        TableInfo table = table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                // Every column, the id included, goes into values, and read prefers the getter, so
                // a getter's result is what gets stored.
                put(values, field.getAnnotation(Column.class).name(), table.read(entity, field));
            }
            // This works because put stores every Number as a long; for example, id 0 takes the
            // insert path and id 7 replaces row 7.
            if (values.getAsLong(table.idName()) == 0) {
                // Removing the id lets AUTOINCREMENT choose it, instead of inserting a row with id
                // 0.
                values.remove(table.idName());
                // The new row id is narrowed to int before it is written back into the id field,
                // so a row id of 12 sets the field to 12.
                table.id.set(entity, (int) database.insertOrThrow(table.name, null, values));
            } else {
                // SQLite REPLACE deletes any row with the same primary key and inserts this one,
                // or just inserts when no such row exists.
                database.replaceOrThrow(table.name, null, values);
            }
        } catch (Exception e) {
            // Reflection and SQLite failures alike come out as DbException.
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        return selector(entityType).findAll();
    }

    /**
     * Deletes one entity, or each entity of a list, by id.
     */
    public void delete(Object entityOrList) throws DbException {
        // A single entity is wrapped, so both forms share one loop; a list may mix classes, and
        // each element's table is looked up on its own.
        List<?> entities = entityOrList instanceof List ? (List<?>) entityOrList : Collections.singletonList(entityOrList);
        // One transaction covers the whole list, so either every row is deleted or, on any
        // failure, none is.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                Object id = table.read(entity, table.id);
                // The id is bound as text, and the column's INTEGER affinity still makes it match,
                // so id 5 bound as "5" finds row 5; a missing row deletes nothing and raises no
                // error.
                database.delete(table.name, "\"" + table.idName() + "\"=?", new String[]{String.valueOf(id)});
            }
            // Without this mark, endTransaction rolls back, which is what happens when an
            // exception skips this line.
            database.setTransactionSuccessful();
        } catch (DbException e) {
            // A DbException from table() is rethrown as it is, so it is not wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        // The table is resolved here, so creating a selector creates the table even if findAll
        // never runs.
        return new Selector<>(entityType, table(entityType));
    }

    /**
     * The table of a class, created on first use.
     */
    private synchronized TableInfo table(Class<?> type) throws DbException {
        // Synchronized on the manager, so two threads cannot both build and create the same table.
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            // Table and column names are double-quoted, so SQL keywords can serve as names.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table.name + "\" (");
            for (Field field : table.columns) {
                Column column = field.getAnnotation(Column.class);
                // The first column gets no leading comma; for example, fields id and name give
                // ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT).
                sql.append(field == table.columns.get(0) ? "\"" : ", \"").append(column.name()).append("\" ");
                sql.append(column.isId() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            }
            database.execSQL(sql.append(")").toString());
            // Cached only after the CREATE has succeeded, so a failed create is tried again on the
            // next use.
            tables.put(type, table);
        }
        return table;
    }

    /**
     * Settings for getInstance; each setter returns this, so calls can be chained.
     */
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
        /**
         * Gets the new manager, which can already be used for queries or table setup; a
         * DbException thrown here comes out of getInstance.
         */
        void onDbOpened(DbManager db) throws DbException;
    }

    /**
     * A query of one table: orderBy and limit, then findAll.
     */
    public final class Selector<T> {
        private final Class<T> entityType;
        private final TableInfo table;
        /**
         * Empty means no ORDER BY; each orderBy call replaces the one before.
         */
        private String orderBy = "";
        /**
         * -1 means no limit, and any value from 0 up adds a bound LIMIT.
         */
        private int limit = -1;

        private Selector(Class<T> entityType, TableInfo table) {
            this.entityType = entityType;
            this.table = table;
        }

        public Selector<T> orderBy(String columnName, boolean desc) {
            // The column name is written into the SQL quoted rather than bound, since names cannot
            // be parameters.
            orderBy = " ORDER BY \"" + columnName + "\"" + (desc ? " DESC" : "");
            return this;
        }

        public Selector<T> limit(int limit) {
            this.limit = limit;
            return this;
        }

        public List<T> findAll() throws DbException {
            List<T> result = new ArrayList<>();
            // For example, orderBy("id", true).limit(10) gives SELECT * FROM "t" ORDER BY "id"
            // DESC LIMIT ? with 10 bound.
            String sql = "SELECT * FROM \"" + table.name + "\"" + orderBy + (limit >= 0 ? " LIMIT ?" : "");
            try (Cursor cursor = database.rawQuery(sql, limit >= 0 ? new String[]{String.valueOf(limit)} : null)) {
                // The entity class needs a no-argument constructor, which may be private because
                // of setAccessible.
                Constructor<T> constructor = entityType.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : table.columns) {
                        // Columns are matched by name, so a column the table lacks is skipped
                        // rather than failing.
                        int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                        // NULL cells are skipped, leaving the field at the value the constructor
                        // gave it.
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(entity, value(cursor, index, field.getType()));
                        }
                    }
                    result.add(entity);
                }
            } catch (Exception e) {
                // try-with-resources closes the cursor before this catch runs.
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
            // Walks up to Object, so superclass @Column fields are columns too, listed after the
            // subclass's own.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        // setAccessible lets private fields be read and written without getters.
                        field.setAccessible(true);
                        columns.add(field);
                        if (column.isId()) {
                            // When more than one field is marked isId, the last one found becomes
                            // the id, which is the superclass's when both levels mark one.
                            id = field;
                        }
                    }
                }
            }
            // A class without an id can be neither saved nor deleted, so it fails here when its
            // table is first built.
            if (id == null) {
                throw new DbException(type.getName() + " has no id column");
            }
        }

        String idName() {
            return id.getAnnotation(Column.class).name();
        }

        /**
         * The value of the public getter get<Name>() where the class has one, else the field's.
         */
        Object read(Object entity, Field field) throws Exception {
            // For example, field userName gives getUserName; getMethod finds only public methods,
            // inherited ones included.
            String name = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            try {
                return entity.getClass().getMethod("get" + name).invoke(entity);
            } catch (NoSuchMethodException e) {
                // Without a getter, the field is read directly, which works because TableInfo made
                // it accessible.
                return field.get(entity);
            }
        }
    }

    // Columns are int, long or text, as the entities have them.
    private static String sqlType(Class<?> type) {
        // Only primitive int and long map to INTEGER, so Integer, boolean and every other type are
        // stored as TEXT.
        return type == int.class || type == long.class ? "INTEGER" : "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Number) {
            // Every Number is stored as a long, so int 3 becomes 3L; saveOrUpdate's getAsLong
            // check on the id relies on this.
            values.put(column, ((Number) value).longValue());
        } else {
            // Any other value is stored as its String.valueOf text, so true becomes "true".
            values.put(column, String.valueOf(value));
        }
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        // Reading follows the field's declared type, mirroring sqlType; a field that is neither
        // int, long nor String gets a String, field.set throws, and findAll wraps that in a
        // DbException.
        if (type == int.class) {
            return cursor.getInt(index);
        } else if (type == long.class) {
            return cursor.getLong(index);
        }
        return cursor.getString(index);
    }
}
