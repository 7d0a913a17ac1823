/*
 * Saves, updates, queries and deletes Note rows through a DbManager obtained from os.getDb. It
 * checks id assignment, newest-first ordering with a limit, values stored through a getter, and
 * that the open listener ran.
 */
package com.talrovio.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrovio.android.framework.db.annotation.Column;
import com.talrovio.android.framework.db.annotation.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Table(name = "notes")
    public static class Note {
        @Column(name = "id", isId = true)
        private int id;
        @Column(name = "text")
        private String text;
        private String notAColumn = "x";

        public Note() {
        }

        Note(String text) {
            this.text = text;
        }

        /** Stored through the getter, as InternalInfo.getExtra relies on. */
        public String getText() {
            return "<" + text + ">";
        }
    }

    @Test
    public void savesFindsOrderedAndLimitedAndDeletes() throws Exception {
        os.Ext.init(RuntimeEnvironment.getApplication(), null);
        final boolean[] opened = new boolean[1];
        // The open listener records whether write-ahead logging could be enabled. The assertion
        // below shows the listener ran when the database was opened.
        DbManager db = os.getDb(new DbManager.DaoConfig().setDbName("notes_db").setDbVersion(4)
                .setDbOpenListener(manager -> opened[0] = manager.getDatabase().enableWriteAheadLogging()));
        Note a = new Note("a");
        Note b = new Note("b");
        Note c = new Note("c");
        for (Note note : Arrays.asList(a, b, c)) {
            db.saveOrUpdate(note);
        }
        c.text = "c2";
        // c already got id 3 from its first save, so this save updates that row. Only three rows
        // exist, as the later deletes show: removing 2 leaves 1.
        db.saveOrUpdate(c);

        List<Note> newest = db.selector(Note.class).orderBy("id", true).limit(2).findAll();
        assertTrue(opened[0]);
        assertEquals(3, c.id);
        assertEquals(2, newest.size());
        assertEquals(3, newest.get(0).id);
        // The getter's "<c2>" is what was stored, and it is read back into the field unchanged.
        assertEquals("<c2>", newest.get(0).text);
        assertEquals(2, newest.get(1).id);

        db.delete(newest);
        assertEquals(1, db.findAll(Note.class).size());
        db.delete(a);
        // A second manager opened by the same name sees the same table, now empty.
        assertEquals(0, os.getDb(new DbManager.DaoConfig().setDbName("notes_db")).findAll(Note.class).size());
    }
}
