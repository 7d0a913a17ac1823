/*
 * Stores stats records in a local SQLite database named analysis_log and reads them back for
 * upload. init must run first: it builds the database config with write-ahead logging and starts a
 * worker thread. save and delete then post messages that this worker handles one at a time in
 * arrival order, while queryDatas and hasData query directly on the caller's thread. Database
 * errors are printed and swallowed, so a caller sees only false, null or a change that was
 * dropped.
 */
package com.talrovio.analysis.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrovio.android.framework.DbManager;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.exception.DbException;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.config.ConfigHandler;

import java.util.List;

public class DataHandler {
    /**
     * Upper bound on the rows queryDatas returns, and so on the records in one upload pass.
     */
    private final int COUNT = 100;
    private final int MESSAGE_SAVE = 0;
    private final int MESSAGE_DELETE = 1;
    private Handler mSaveHandler;
    private HandlerThread mThread;

    private DbManager.DaoConfig daoConfig;

    /**
     * Uses double-checked locking, although mInstance is also created eagerly where it is
     * declared.
     */
    public static DataHandler getInstance() {
        if (mInstance == null){
            synchronized (DataHandler.class) {
                if (mInstance == null) {
                    mInstance = new DataHandler();
                }
            }
        }

        return mInstance;
    }

    /**
     * Runs on the worker thread. create_time is current epoch seconds plus the configured expired
     * offset, e.g. 1,000,000 now with expired 60 stores 1,000,060. A failed write is printed and
     * the record is lost.
     */
    private void saveInfo(InternalInfo info) {
        int expired = ConfigHandler.getInstance().getExpired();
        info.setCreateTime((System.currentTimeMillis() / 1000  + expired));
        LogUtils.d(String.format("stat_sdk start save InternalInfo %1$s", info.toString()));
        try {
            DbManager db = os.getDb(daoConfig);
            db.saveOrUpdate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the removal on the worker thread, so it runs after any save posted earlier; before
     * init, nothing is deleted.
     */
    public void delete(List<InternalInfo> infos) {
        if(mSaveHandler != null) {
            Message.obtain(mSaveHandler, MESSAGE_DELETE, infos).sendToTarget();
        } else {
            LogUtils.w("data handler is null, delete failed! please check whether has been init?");
        }
    }

    /**
     * Loads every row only to test for one. It returns false for an empty table, a null result or
     * any database error.
     */
    public boolean hasData() {
        try {
            DbManager db = os.getDb(daoConfig);
            List<InternalInfo> infos = db.findAll(InternalInfo.class);
            if (infos != null && infos.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Any call after the first returns true without a new config or thread. The open listener
     * turns on WAL each time the database opens.
     */
    public boolean init() {
        if (daoConfig != null && mSaveHandler != null) {
            LogUtils.v("repeat the init");
            return true;
        }
        //数据库配置
        daoConfig = new DbManager.DaoConfig()
                .setDbName("analysis_log") //创建数据库的名称
                .setDbVersion(4) //数据库版本
                .setDbOpenListener(new DbManager.DbOpenListener() {

                    @Override
                    public void onDbOpened(DbManager db) throws DbException {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                });

        mThread = new HandlerThread("DataHandler");
        mThread.start();

        mSaveHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MESSAGE_SAVE:
                        InternalInfo info = (InternalInfo) msg.obj;
                        // A null record is logged and skipped, and the worker stays ready for the
                        // next message.
                        if (info == null) {
                            LogUtils.w("report save data failed InternalInfo is null");
                            return;
                        }
                        saveInfo(info);
                        break;
                    case MESSAGE_DELETE:
                        List<InternalInfo> infos = (List<InternalInfo>) msg.obj;
                        try {
                            DbManager db = os.getDb(daoConfig);
                            db.delete(infos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        return true;
    }

    /**
     * Reads on the caller's thread and returns at most COUNT rows ordered on id. It returns null
     * if the query throws, which callers treat apart from an empty list.
     */
    public List<InternalInfo> queryDatas() {
        try {
            DbManager db = os.getDb(daoConfig);
            return db.selector(InternalInfo.class).orderBy("id",true).limit(COUNT).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void save(InternalInfo info) {
        if (mSaveHandler != null){
            Message.obtain(mSaveHandler, MESSAGE_SAVE, info).sendToTarget();
        } else
            LogUtils.w("data handler is null, save failed! please check whether has been init?");
    }

    private static volatile DataHandler mInstance = new DataHandler();
}
