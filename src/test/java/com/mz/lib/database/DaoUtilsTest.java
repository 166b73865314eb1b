/*
 * Checks DaoUtils against a Note table obtained through the app's DatabaseHelper: create, query by
 * field, saveOrUpdate matched on a field, updateField and queryList with no filter, and
 * lastModTime.
 */
package com.mz.lib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.mz.lib.database.model.BaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoUtilsTest {
    /**
     * id and modTime come from BaseEntity; only title is added here.
     */
    @DatabaseTable(tableName = "note")
    public static class Note extends BaseEntity {
        @DatabaseField
        public String title;
    }

    /** The note table, emptied: the helper and its database outlive a test. */
    private static Dao<Note, Integer> emptyNotes() throws Exception {
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        TableUtils.createTableIfNotExists(helper.getConnectionSource(), Note.class);
        TableUtils.clearTable(helper.getConnectionSource(), Note.class);
        return helper.getDao(Note.class);
    }

    @Test
    public void savedEntitiesAreReadBackAndUpdatedInPlace() throws Exception {
        Dao<Note, Integer> dao = emptyNotes();

        Note note = new Note();
        note.title = "first";
        note.modTime = 5;
        DaoUtils.create(dao, note);
        assertTrue(note.id > 0);
        assertEquals("first", DaoUtils.queryFirst(dao, "title", "first").title);

        Note changed = new Note();
        changed.title = "first";
        changed.modTime = 9;
        // changed has no id but matches the stored row by title, so saveOrUpdate updates that row
        // instead of adding one. The table keeps one row, and the last mod time becomes 9.
        DaoUtils.saveOrUpdate(dao, changed, "title", "first");
        assertEquals(1, dao.countOf());
        assertEquals(9, DatabaseHelper.lastModTime(dao, "note"));
    }

    @Test
    public void anEmptyFieldListsAndUpdatesEveryRow() throws Exception {
        Dao<Note, Integer> dao = emptyNotes();
        for (String title : new String[]{"a", "b"}) {
            Note note = new Note();
            note.title = title;
            DaoUtils.create(dao, note);
        }
        // A null field and value apply no filter, so both rows come back.
        assertEquals(2, DaoUtils.queryList(dao, null, null, "title", true).size());

        // An empty field name also matches every row, so both titles become "c".
        DaoUtils.updateField(dao, "", null, "title", "c");
        assertEquals(2, DaoUtils.queryList(dao, "title", "c", null, true).size());
    }
}
