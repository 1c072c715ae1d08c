/*
 * Exercises MessageDbHelper's insert, query, update and delete on one table within a single test.
 * Where-columns pair with values by position, and the results are ordered by psn id.
 */
package com.drarodor.cloud2.common;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MessageDbHelperTest {
    private static final String TABLE = MessageDbHelper.TABLE_NAME;

    private static ContentValues row(String psnId, String type, String read) {
        ContentValues v = new ContentValues();
        v.put(MessageDbHelper.COL_PSN_ID, psnId);
        v.put(MessageDbHelper.COL_TYPE, type);
        v.put(MessageDbHelper.COL_READ, read);
        return v;
    }

    /**
     * Collects column 0 of each row and closes the cursor, so each query result is read exactly
     * once.
     */
    private static List<String> ids(Cursor c) {
        List<String> ids = new ArrayList<>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    @Test
    public void insertQueryUpdateDeleteOnTheMsgTable() {
        MessageDbHelper db = MessageDbHelper.getInstance(RuntimeEnvironment.getApplication());
        // With a null where, delete removes every row, which gives the checks below a known
        // three-row start.
        db.delete(TABLE, null, null);
        db.insert(TABLE, row("p1", "1", "0"));
        db.insert(TABLE, row("p2", "1", "0"));
        db.insert(TABLE, row("p3", "2", "1"));
        String[] psn = {MessageDbHelper.COL_PSN_ID};
        String psnOrder = MessageDbHelper.COL_PSN_ID;

        // Null where-columns and null values return all rows.
        assertEquals(List.of("p1", "p2", "p3"), ids(db.query(TABLE, null, null, psn, psnOrder)));
        assertEquals(List.of("p2"), ids(db.query(TABLE, psn, new String[]{"p2"}, psn, psnOrder)));
        // One column given with two values matches rows holding either value, so p1 and p3 are
        // returned.
        assertEquals(List.of("p1", "p3"), ids(db.query(TABLE, psn, new String[]{"p1", "p3"}, psn, psnOrder)));
        String[] typeAndRead = {MessageDbHelper.COL_TYPE, MessageDbHelper.COL_READ};
        // Two columns with two values pair up and must both hold: type 1 and read 0 match only p1
        // and p2.
        assertEquals(List.of("p1", "p2"), ids(db.query(TABLE, typeAndRead, new String[]{"1", "0"}, psn, psnOrder)));

        Vector<ContentValues> values = new Vector<>();
        ContentValues read = new ContentValues();
        read.put(MessageDbHelper.COL_READ, "1");
        values.add(read);
        Vector<String[]> where = new Vector<>();
        where.add(new String[]{"p1"});
        // The two vectors run in parallel, so values[0] is applied to the rows that match where[0]
        // on the psn column, marking p1 as read.
        db.update(TABLE, values, psn, where);
        assertEquals(List.of("p1", "p3"), ids(db.query(TABLE, new String[]{MessageDbHelper.COL_READ}, new String[]{"1"}, psn, psnOrder)));

        // After the update, only p1 has type 1 and read 1, so this deletes just p1.
        db.delete(TABLE, typeAndRead, new String[]{"1", "1"});
        assertEquals(List.of("p2", "p3"), ids(db.query(TABLE, null, null, psn, psnOrder)));
        db.delete(TABLE, psn, new String[]{"p3"});
        assertEquals(List.of("p2"), ids(db.query(TABLE, null, null, psn, psnOrder)));
    }
}
