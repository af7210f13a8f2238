/*
 * Opens the SQLite file xiaoshuo.db through Android's SQLiteOpenHelper and maps three entity
 * classes to tables with Cupboard, registered once in a static block. The bookshelf list and the
 * start-screen data are each stored as one Gson JSON string in row 1 of their table, seeded empty
 * on create and overwritten on each save. Task progress rows are keyed by a value
 * DbUtil.createDate derives from a time. The save and load methods catch their own exceptions and
 * print them, then return null or skip the write, so callers see no failure directly.
 */
package novel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

import service.entity.BookListsBean;
import service.entity.StartView;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class XsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "xiaoshuo.db";
    private static final int LAST_DATABASE_VERSION = 1;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on files created with a lower version.
     */
    private static final int DATABASE_VERSION = 8;


    private boolean mIsClosed = false;

    /**
     * Every entity used with cupboard() below must be listed here, since only registered classes
     * get tables in onCreate and onUpgrade.
     */
    private static final Class[] ENTITIES = new Class[]
            {
                    BookLst.class, TaskProgress.class ,StartData.class
            };

    static {
        for (Class entityClass : ENTITIES) {
            cupboard().register(entityClass);
        }
    }

    /**
     * Shared by all save and load methods. If it is null, any call that reaches Gson throws inside
     * its try, so that save is skipped or that load returns null.
     */
    public Gson gson;

    public XsDatabaseHelper(Context context, Gson gson) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.gson = gson;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
        Log.e("dbdb", "onCreate");
        // Seeds row 1 of BookLst and StartData with empty strings, so later lookups by id 1 find a
        // row.
        // They go through the db being created, as getReadableDatabase would call onCreate again.
        initDb(db);
        initDbStart(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        Log.e("dbdb", "onOpen");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions below LAST_DATABASE_VERSION are rebuilt through onCreate; the rest keep their
        // data while Cupboard's upgradeTables brings the registered tables up to the entity
        // classes.
        if (oldVersion < LAST_DATABASE_VERSION) {
            //it's a brand-new db or too old db
            onCreate(db);
        } else {
            cupboard().withDatabase(db).upgradeTables();
        }
    }

    private void assetNotClosed() {
        if (mIsClosed) {
            throw new RuntimeException("the database had closed!!");
        }
    }

    /**
     * Writes row 1 only when it is absent, so calling it again never clears a saved list.
     */
    public void initDb(SQLiteDatabase db) {
        try {
            BookLst user = cupboard().withDatabase(db)
                    .get(BookLst.class, 1L);
            if (user != null)
                return;

            user = new BookLst();
            user._id = 1L;
            user.lst = "";
            cupboard().withDatabase(db).put(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same check-then-insert as initDb, for row 1 of the StartData table.
     */
    public void initDbStart(SQLiteDatabase db) {
        try {
            StartData user = cupboard().withDatabase(db)
                    .get(StartData.class, 1L);
            if (user != null)
                return;

            user = new StartData();
            user._id = 1L;
            user.lst = "";
            cupboard().withDatabase(db).put(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is DbUtil.createDate of the given millis, or of the current time when 0 is passed.
     * Two calls mapped to the same key update one row, replacing its remain value.
     */
    public void putTaskProgress(long curent, long reamin) {
        try {
            curent = DbUtil.createDate(curent == 0L ? new Date(System.currentTimeMillis()) : new Date(curent));
            TaskProgress user = cupboard().withDatabase(getReadableDatabase())
                    .get(TaskProgress.class, (curent));
            if (user == null) {
                user = new TaskProgress();
                user._id = (curent);
            }

            user.remain = (reamin);

            cupboard().withDatabase(getWritableDatabase()).put(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Derives the key exactly as putTaskProgress does, so the same argument reads the row that
     * call wrote. Returns null when no row exists or anything throws.
     */
    public TaskProgress getTaskProgress(long curent) {
        try {
            try {
                curent = DbUtil.createDate(curent == 0L ? new Date(System.currentTimeMillis()) : new Date(curent));
                return cupboard().withDatabase(getReadableDatabase())
                        .get(TaskProgress.class, curent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The whole list becomes one JSON string in row 1, replacing the previous one. A null list is
     * stored as "" and reads back as null, while an empty list is stored as "[]" and reads back as
     * an empty list.
     */
    public void putCollectionList(List<BookListsBean> list) {
        try {
            String listStr = list != null ? gson.toJson(list) : "";
            BookLst user = cupboard().withDatabase(getReadableDatabase())
                    .get(BookLst.class, 1L);
            if (user == null) {
                user = new BookLst();
                user._id = (1L);
            }

            user.lst = (listStr);

            cupboard().withDatabase(getWritableDatabase()).put(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the row is missing, its text is empty, or Gson fails to parse it.
     */
    public List<BookListsBean> getCollectionList() {
        List<BookListsBean> list = null;
        try {
            BookLst user = cupboard().withDatabase(getReadableDatabase())
                    .get(BookLst.class, 1L);
            if (user == null || TextUtils.isEmpty(user.lst))
                return list;
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // BookListsBean objects rather than generic maps.
            list = gson.fromJson(user.lst, new TypeToken<List<BookListsBean>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Uses the same single-row JSON scheme as putCollectionList; a null argument stores "", which
     * getStartData returns as null.
     */
    public void savaStartData(StartView startView) {
        try {
            String listStr = startView != null ? gson.toJson(startView) : "";
            StartData startData = cupboard().withDatabase(getReadableDatabase())
                    .get(StartData.class, 1L);
            if (startData == null) {
                startData = new StartData();
                startData._id = (1L);
            }

            startData.lst = (listStr);

            cupboard().withDatabase(getWritableDatabase()).put(startData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StartView getStartData() {
        StartView list = null;
        try {
            StartData user = cupboard().withDatabase(getReadableDatabase())
                    .get(StartData.class, 1L);
            if (user == null || TextUtils.isEmpty(user.lst))
                return list;
            list = gson.fromJson(user.lst, new TypeToken<StartView>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
