/*
 * Writes rows through AppDatabase's insert and update methods and reads them back through the
 * matching getters, for banis, offline panktis, mark points, spoken corrections and santhya files.
 * Each test starts from an empty database. The assertions fix which value drops duplicates, that
 * the first row kept wins, and which columns survive a round trip.
 */
package com.torretra.gutka.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.torretra.gutka.pojos.FuzzySp;
import com.torretra.gutka.pojos.PanktiDataClass;
import com.torretra.gutka.pojos.TextObject;
import com.torretra.gutka.santhya.SanthyaObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private AppDatabase db;

    @Before
    public void setUp() {
        // Same name and version as the other tests, so all of them reach the same tables.
        db = new AppDatabase(RuntimeEnvironment.getApplication(), "ApplicationNew1.db", null, 5);
    }

    /**
     * Only title, second argument and position vary; url is always "url" and the last-opened time
     * starts at 0.
     */
    private static TextObject bani(String title, String punjabi, String position) {
        return new TextObject(title, punjabi, "img", "url", "no", "audio", position, "", 0, 0);
    }

    @Test
    public void banisInsertLikeFetchOpenAndSwap() {
        db.insertBani(bani("Japji", "JP", "0"));
        db.insertBani(bani("Rehras", "RH", "1"));
        db.insertBani(bani("Other", "JP", "2")); // same key: kept out
        // Japji comes first, in position order, which shows the duplicate key did not replace the
        // earlier row.
        List<TextObject> all = db.getBanis();
        assertEquals(2, all.size());
        assertEquals("Japji", all.get(0).getTitle());
        assertEquals("url", all.get(1).getUrl());

        // Likes go by title, while updateTimeLastOpened below goes by the second argument.
        db.updateBaniLikeDislike("Rehras", "liked");
        assertTrue(db.isBaniLiked("Rehras"));
        assertFalse(db.isBaniLiked("Japji"));
        assertEquals("Rehras", db.getBookmarked().get(0).getTitle());
        assertEquals(1, db.getBookmarked().size());

        // Title and key both match the stored Japji row, so updateBani overwrites its audio and
        // image.
        TextObject changed = bani("Japji", "JP", "0");
        changed.setAudio("a2");
        changed.setImage("i2");
        db.updateBani(changed);
        assertEquals("a2", db.fetchObject("Japji").getAudio());
        assertEquals("i2", db.fetchObject("Japji").getImage());
        assertNull(db.fetchObject("Missing"));

        db.updateTimeLastOpened("JP");
        assertTrue(db.fetchObject("Japji").getLastOpened() > 0);
        assertEquals(0, db.fetchObject("Rehras").getLastOpened(), 0);

        // Given the rows read above with indexes 0 and 1, the stored positions end up swapped.
        db.updatePositionsOfBaniList(all.get(0), 0, all.get(1), 1);
        assertEquals("1", db.fetchObject("Japji").getPosition());
        assertEquals("0", db.fetchObject("Rehras").getPosition());
    }

    @Test
    public void offlinePanktisKeepEveryColumn() {
        assertFalse(db.isThisBaniOffline("JP"));
        PanktiDataClass p = new PanktiDataClass("p", "l", "e", "h", "pt", "et", "st", "JP", "u", 2);
        db.saveBaniOffline(p);
        assertTrue(db.isThisBaniOffline("JP"));
        List<PanktiDataClass> rows = db.returnBaniOffline("JP");
        assertEquals(1, rows.size());
        // Comparing toString is the equality check here, so it covers only the fields toString
        // prints.
        assertEquals(p.toString(), rows.get(0).toString());
        assertTrue(db.returnBaniOffline("RH").isEmpty());
    }

    @Test
    public void markPointsInsertFindDelete() {
        // isThisMarkPoint matches key and index together, so index 4 under "JP" is not found.
        MarkObject m = new MarkObject("JP", 12);
        db.insertMarkPoint(m);
        db.insertMarkPoint(new MarkObject("JP", 3));
        assertTrue(db.isThisMarkPoint(m));
        assertFalse(db.isThisMarkPoint(new MarkObject("JP", 4)));
        assertEquals(2, db.getMarkPoints("JP").size());
        db.deleteMarkPoint(m);
        assertFalse(db.isThisMarkPoint(m));
        assertEquals(3, db.getMarkPoints("JP").get(0).getIndexWhereForget());
    }

    @Test
    public void spokenCorrectionsKeepFirstAndClear() {
        db.insertSpoken(new FuzzySp("jap", "japji"));
        // Same spoken text "jap": the first correction stays and this second insert is dropped.
        db.insertSpoken(new FuzzySp("jap", "other"));
        assertEquals(1, db.getSpoken().size());
        assertEquals("japji", db.getSpoken().get(0).getShouldBe());
        db.deleteSpokenTable();
        assertTrue(db.getSpoken().isEmpty());
    }

    @Test
    public void santhyaFilesTrimNameAndKeepFirstLink() {
        SanthyaObject s = new SanthyaObject();
        s.setName(" Ang 1 ");
        s.setLink("https://a/1.mp3");
        db.insertSanthya(s);
        // The same object is reused and the name differs only by spaces, so the trimmed name is
        // the duplicate key and the first link is kept.
        s.setName("Ang 1");
        s.setLink("https://a/other.mp3");
        db.insertSanthya(s);
        List<SanthyaObject> files = db.getAllSanthyaFiles();
        assertEquals(1, files.size());
        assertEquals("Ang 1", files.get(0).getName());
        assertEquals("https://a/1.mp3", files.get(0).getLink());
    }
}
