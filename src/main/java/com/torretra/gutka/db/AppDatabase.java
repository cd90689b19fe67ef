/*
 * Stores the app's local data in one SQLite database with five tables: the bani list with its like
 * flag, position, count and last-opened time; line-by-line bani text saved for offline reading;
 * marked indexes per bani title; pairs of a word not found and what it should be; and santhya
 * titles with their links. SQLiteOpenHelper creates the tables when the database file is first
 * created and again on upgrade. Each data method opens the database through getWritableDatabase or
 * getReadableDatabase, runs one statement or query, and maps rows to and from the pojo classes.
 * Methods that build objects from rows read columns by position, so each SELECT * relies on the
 * column order written in the matching CREATE string.
 */
package com.torretra.gutka.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torretra.gutka.pojos.FuzzySp;
import com.torretra.gutka.pojos.PanktiDataClass;
import com.torretra.gutka.pojos.TextObject;
import com.torretra.gutka.santhya.SanthyaObject;

import java.util.ArrayList;
import java.util.Date;

public class AppDatabase extends SQLiteOpenHelper {

    private static final String TAG = "AppDatabase";


    private static final String TABLE_SANTHYA = "santhyaTable";
    String santhyaTitle ="santhyaTitle";
    String santhyaUrl = "santhyaUrl";
    /**
     * Title is the primary key, and SQLiteDatabase.insert returns -1 instead of throwing on a
     * clash, so inserting a trimmed name that is already stored leaves the first row and its link
     * unchanged.
     */
    String CREATE_TABLE_SANTHYA = "CREATE TABLE IF NOT EXISTS " + TABLE_SANTHYA
            + "(" +santhyaTitle +  " text primary key,"
            + santhyaUrl + " text);";



    SQLiteDatabase dba;

    Context context;

    /**
     * Holds one row per bani; its primary key is the Punjabi title, while the like-flag lookups
     * and updates below match on TITLE instead.
     */
    String TABLE_BANIS = "RADIOS";

    public static String TITLE = "titleOfBani";
    public static String TITLE_PUNJABI = "titlePunjabi";

    public static String JSON_URL = "urlOfJson";
    public static String AUDIO_URL = "AUDIOuRL";
    public static String IMAGE_URL = "imgOfBani";
    public static String IS_LIKED = "isLiked";
    public static String POSITION_IN_LIST = "positionINlist";
    public static String TIMES_DONE = "timeDone";
    public static String LAST_OPENED = "LAST_PLAYED_TIME";
    /**
     * The cursor readers index columns in this order: 0 title, 1 Punjabi title, 2 JSON URL, 3
     * audio, 4 image, 5 like flag, 6 times done, 7 position, 8 last opened; adding or moving a
     * column means changing every getString/getInt index below.
     */
    String CREATE_TABLE_BANIS = "CREATE TABLE IF NOT EXISTS " + TABLE_BANIS
            + "(" + TITLE +" text,"
            +TITLE_PUNJABI +" text primary key,"
            + JSON_URL + " text,"
            + AUDIO_URL + " text,"
            + IMAGE_URL + " text,"
            + IS_LIKED + " text,"
            + TIMES_DONE + " text,"
            + POSITION_IN_LIST + " text,"
            + LAST_OPENED + " real" + ");";




    //bani offline
    String TABLE_SGGS_OFFLINE  = "sGGSoFFLINEtABLE";
    /**
     * Each field's value, not its Java name, is the stored column name, and saveBaniOffline and
     * returnBaniOffline pair getters and setters with these fields, so keep the two methods in
     * step when renaming.
     */
    String larivaarPankti = "unicodeLarivaarBani";
    String englishPankti = "englishTranslation";
    String hindiPankti = "gurmukhiTranslation";
    String punjabiTranslation = "gurmukhiUnicodeTranslation";
    String baniTitlePun = "baniTitlePun";
    String englishTranslation = "kivenPadhnaEng";
    String spanishTranslation = "kivenPadhnaHindi";
    String punjabiPankti = "kivenPadhnaGurmukhi";
    String urdu = "kivenPadhnaGurmukhiUnicode";
    String paragraph = "paragraph";

    /**
     * No primary key, so each saveBaniOffline call appends a row even if the same line is already
     * stored; cursor indexes 0 to 9 follow the column order written here, starting with
     * punjabiPankti, not the order in which the fields above are declared.
     */
    String CREATE_TABLE_BANI_OFFLINE = "CREATE TABLE IF NOT EXISTS " + TABLE_SGGS_OFFLINE
            + "(" + punjabiPankti + " text, "
            + larivaarPankti + " text, "
            + englishPankti + " text, "
            + hindiPankti + " text, "
            + punjabiTranslation + " text, "
            + englishTranslation + " text, "
            + spanishTranslation + " text, "
            + baniTitlePun + " text, "
            + urdu + " text,"
            + paragraph + " text)";

    //marked points
    String TABLE_MARKS_FORGET = "TABLE_MARKS_FORGET";
    String BANI_INDEX = "BANI_INDEX";
    /**
     * Mark rows have no key, so the same title and index can be stored twice; BANI_INDEX is
     * declared real but written from an int and read back with getInt.
     */
    String CREATE_TABLE_MARKS_FORGET = "CREATE TABLE IF NOT EXISTS " + TABLE_MARKS_FORGET + "("
            + baniTitlePun + " text," + BANI_INDEX + " real);";


    //speaker /spoken table
    String TABLE_SPOKEN_WORDS = "wrongSpoken";
    String wordNotFound = "wordNotFound";
    String shouldBe = "shouldBe";
    /**
     * wordNotFound is the primary key, so at most one replacement is kept per word.
     */
    String CREATE_TABLE_SPOKEN = "CREATE TABLE IF NOT EXISTS " + TABLE_SPOKEN_WORDS + "("
            + wordNotFound + " text primary key," + shouldBe + " text);";



    /**
     * The name and version go straight to SQLiteOpenHelper; a version higher than the one in the
     * file on disk makes the next database open call onUpgrade.
     */
    public AppDatabase(Context context, String name,
                       SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Runs on every open, after onCreate or onUpgrade if either was needed.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        this.dba = db;
        super.onOpen(db);
    }

    /**
     * Called by SQLiteOpenHelper only when the database file is first created; IF NOT EXISTS in
     * every statement lets onUpgrade run it again without failing on existing tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_BANIS);
        db.execSQL(CREATE_TABLE_BANI_OFFLINE);
        db.execSQL(CREATE_TABLE_MARKS_FORGET);
        db.execSQL(CREATE_TABLE_SPOKEN);
        db.execSQL(CREATE_TABLE_SANTHYA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Rerunning the create statements only adds tables missing from an older file; tables
            // already present keep their old columns and rows, and an SQLException is logged
            // instead of thrown.
            onCreate(db);
        }catch (SQLException e){
            e.printStackTrace();
            Log.e(TAG, "onUpgrade: exception: " + e.toString());
        }
    }


    /**
     * Adds a bani with times done 0 and last opened 0, so a never-opened bani has the smallest
     * possible time; a duplicate Punjabi title is not inserted, and the stored row keeps its like
     * flag, counters and position.
     */
    public void insertBani(TextObject tobj){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(TITLE, tobj.getTitle());
            cv.put(TITLE_PUNJABI, tobj.getPunjabi());
            cv.put(JSON_URL, tobj.getUrl());
            cv.put(AUDIO_URL, tobj.getAudio());
            cv.put(IMAGE_URL, tobj.getImage());
            cv.put(IS_LIKED, tobj.getIsLiked());
            cv.put(TIMES_DONE, 0);
            cv.put(LAST_OPENED, 0);
            cv.put(POSITION_IN_LIST, tobj.getPosition());
            // Inserting Row
            db.insert(TABLE_BANIS, null, cv);
            db.close(); // Closing database connection
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Refreshes only the audio and image URLs of the row whose Punjabi title matches; likes,
     * counters and position stay as they are, and if the title is absent no row changes and the
     * logged count is 0.
     */
    public void updateBani(TextObject tobj){
        try {
            ContentValues newValues = new ContentValues();
            newValues.put(AUDIO_URL, tobj.getAudio());
            newValues.put(IMAGE_URL, tobj.getImage());
            // Open the database for writing
            SQLiteDatabase db = this.getWritableDatabase();
            long x = db.update(TABLE_BANIS, newValues, TITLE_PUNJABI + "=?", new String[]{tobj.getPunjabi()});
            Log.e(TAG, "updateFromDecider: " + x);
            Log.e(TAG, "updateBani: updated : " + tobj.getTitle());
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "updateBani: error updating data: " + e.toString());
        }
    }

    /**
     * Returns every bani row, or an empty list when there are none; there is no ORDER BY, so rows
     * come in SQLite's scan order, not sorted by POSITION_IN_LIST.
     */
    public ArrayList<TextObject> getBanis(){
        ArrayList<TextObject> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BANIS  ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TextObject x = new TextObject();
                x.setTitle(cursor.getString(0));
                x.setPunjabi(cursor.getString(1));
                x.setUrl(cursor.getString(2));
                x.setAudio(cursor.getString(3));
                x.setImage(cursor.getString(4));
                x.setIsLiked(cursor.getString(5));
                // TIMES_DONE is a text column, so the 0 written by insertBani is stored as text
                // and getInt turns it back into a number.
                x.setTimesDone(cursor.getInt(6));
                // Position is read as a string because its column is text; an int 5 written by
                // updatePositionsOfBaniList comes back as "5".
                x.setPosition(cursor.getString(7));
                x.setLastOpened(cursor.getDouble(8));
                //Adding to list
                ja.add(x);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;
    }


    /**
     * Only rows whose like flag is exactly the string liked are returned; any other value,
     * including null, counts as not bookmarked.
     */
    public ArrayList<TextObject> getBookmarked(){
        ArrayList<TextObject> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BANIS + " where " + IS_LIKED + "='" +
                "liked" + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                TextObject x = new TextObject();
                x.setTitle(cursor.getString(0));
                x.setPunjabi(cursor.getString(1));
                x.setUrl(cursor.getString(2));
                x.setAudio(cursor.getString(3));
                x.setImage(cursor.getString(4));
                x.setIsLiked(cursor.getString(5));
                x.setTimesDone(cursor.getInt(6));
                x.setPosition(cursor.getString(7));
                x.setLastOpened(cursor.getDouble(8));
                //Adding to list
                ja.add(x);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;
    }

    /**
     * Matches on the TITLE column, not the Punjabi key, and needs both the title and the liked
     * flag; any exception is logged and reported as false.
     */
    public boolean isBaniLiked(String titleOfBani){
        try {
            ArrayList<TextObject> ja = new ArrayList<>();
            // Select All Query
            String selectQuery = "SELECT *  FROM " + TABLE_BANIS + " where " + TITLE + "=?" +
                    " AND " + IS_LIKED + " = 'liked'" ;
            Log.e(TAG, "isBaniLiked: query is : " + selectQuery);

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(titleOfBani)});
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "isLarivarKathaLiked: error due to : " + e.toString() );
        }
        return false;
    }


    /**
     * Returns the first row whose TITLE matches, or null when none matches or the query throws; if
     * several rows share a TITLE, only one comes back.
     */
    public TextObject fetchObject(String titleOfBani){
        try {
            // Select All Query
            String selectQuery = "SELECT *  FROM " + TABLE_BANIS + " where " + TITLE + "=?" ;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(titleOfBani)});
            if (cursor.moveToFirst()) {
                TextObject tobj = new TextObject();
                tobj.setTitle(cursor.getString(0));
                tobj.setPunjabi(cursor.getString(1));
                tobj.setUrl(cursor.getString(2));
                tobj.setAudio(cursor.getString(3));
                tobj.setImage(cursor.getString(4));
                tobj.setIsLiked(cursor.getString(5));
                tobj.setTimesDone(cursor.getInt(6));
                tobj.setPosition(cursor.getString(7));
                tobj.setLastOpened(cursor.getDouble(8));
                cursor.close();

                return tobj;
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "isLarivarKathaLiked: error due to : " + e.toString() );
        }
        return null;
    }


    /**
     * Writes the given flag to every row whose TITLE matches; passing liked makes the row appear
     * in getBookmarked and isBaniLiked.
     */
    public void updateBaniLikeDislike(String titleOfBani, String likeDislike){
        Log.e(TAG, "updateRadioLikeDislike: to update: " + titleOfBani + "\t" + likeDislike);
        ContentValues newValues = new ContentValues();
        newValues.put(IS_LIKED, likeDislike);
        // Open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();
        long x = db.update(TABLE_BANIS, newValues, TITLE + "=?", new String[]{titleOfBani});
        Log.e(TAG, "updateShabadLikiDislike: " +  x);
        db.close();
    }

    /**
     * Matches by Punjabi title, unlike the like flag, which matches by TITLE; the time is
     * milliseconds since the epoch from Date.getTime, kept in the real column and read back with
     * getDouble.
     */
    public void updateTimeLastOpened(String shabadTitle){
        Log.e(TAG, "updateTimeLastOpened: to update: " + shabadTitle);
        ContentValues newValues = new ContentValues();
        newValues.put(LAST_OPENED, new Date().getTime());
        // Open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();
        long x = db.update(TABLE_BANIS, newValues, TITLE_PUNJABI + "=?", new String[]{shabadTitle});
        Log.e(TAG, "updateShabadLikiDislike: " +  x);
        db.close();
    }


    /**
     * Swaps the stored positions of two banis: tobj1 gets position2 and tobj2 gets position1, so
     * positions 3 and 7 become 7 and 3. The two updates run one after the other, and the logs
     * print getPosition from the passed objects, which this method does not change.
     */
    public void updatePositionsOfBaniList(TextObject tobj1, int position1, TextObject tobj2, int position2){
        Log.e(TAG, "updateRadioLikeDislike: to update: " + tobj1.toString());

        ContentValues newValues = new ContentValues();
        newValues.put(POSITION_IN_LIST, position2);
        // Open the database for writing
        SQLiteDatabase db = this.getWritableDatabase();
        long x = db.update(TABLE_BANIS, newValues, TITLE_PUNJABI + "=?", new String[]{tobj1.getPunjabi()});
        Log.e(TAG, "updateShabadLikiDislikePOSTION: " + tobj1.getPosition() +"--- and --" + x);

        ContentValues newValues2 = new ContentValues();
        newValues2.put(POSITION_IN_LIST, position1);
        long y = db.update(TABLE_BANIS, newValues2, TITLE_PUNJABI + "=?", new String[]{tobj2.getPunjabi()});
        Log.e(TAG, "updateShabadLikiDislikePOSTION: " + tobj2.getPosition() +  "--- and --" + y);
        db.close();
    }





    /**
     * Appends one offline line for a bani; exceptions are only logged, so the caller gets no sign
     * that an insert failed.
     */
    public void saveBaniOffline(PanktiDataClass pdc){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(punjabiPankti, pdc.getPunjabiPankti());
            cv.put(larivaarPankti, pdc.getLarivaarPankti());
            cv.put(englishPankti, pdc.getEnglishPankti());
            cv.put(hindiPankti, pdc.getHindiPankti());
            cv.put(punjabiTranslation, pdc.getPunjabiTranslation());
            cv.put(englishTranslation, pdc.getEnglishTranslation());
            cv.put(spanishTranslation, pdc.getSpanishTranslation());
            cv.put(baniTitlePun, pdc.getBaniTitlePunjabiCh());
            cv.put(urdu, pdc.getUrdu());
            cv.put(paragraph, pdc.getParagraph());
            // Inserting Row
            db.insert(TABLE_SGGS_OFFLINE, null, cv);
            Log.e(TAG, "TABLE_SGGS_OFFLINE: inserted : " + pdc.getPunjabiTranslation());
        }catch (Exception e){
            Log.e(TAG, "exception : " + e.toString());
        }
    }

    /**
     * True when at least one offline line is stored under this Punjabi bani title.
     */
    public boolean isThisBaniOffline(String bt){
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_SGGS_OFFLINE + " where " + baniTitlePun + "=?";
        Log.e(TAG, "isThisAngOffline: query is : " + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bt)});
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns every stored line for the title in table scan order, or an empty list when the bani
     * was never saved.
     */
    public ArrayList<PanktiDataClass> returnBaniOffline(String bt){
        ArrayList<PanktiDataClass> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_SGGS_OFFLINE + " where " + baniTitlePun + "=?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bt)});
        if (cursor.moveToFirst()) {
            do {
                PanktiDataClass pdc = new PanktiDataClass();
                pdc.setPunjabiPankti(cursor.getString(0));
                pdc.setLarivaarPankti(cursor.getString(1));
                pdc.setEnglishPankti(cursor.getString(2));
                pdc.setHindiPankti(cursor.getString(3));
                pdc.setPunjabiTranslation(cursor.getString(4));
                pdc.setEnglishTranslation(cursor.getString(5));
                pdc.setSpanishTranslation(cursor.getString(6));
                pdc.setBaniTitlePunjabiCh(cursor.getString(7));
                pdc.setUrdu(cursor.getString(8));
                // The paragraph column is declared text but is read back as an int.
                pdc.setParagraph(cursor.getInt(9));
                //Adding to list
                ja.add(pdc);
                Log.e(TAG, "returnFullShabadAmritAll: x is: " + pdc.getPunjabiTranslation());
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;


    }


    /**
     * Stores one marked index for a bani title; nothing prevents a second identical row, so use
     * isThisMarkPoint beforehand when the pair must be unique.
     */
    public void insertMarkPoint(MarkObject mo){
        try {
            Log.e(TAG, "insertMarkPoint: marked" + mo.getBaniTitle() + "\t"
                    + mo.getIndexWhereForget());
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(baniTitlePun, mo.getBaniTitle());
            cv.put(BANI_INDEX, mo.getIndexWhereForget());
            // Inserting Row
            db.insert(TABLE_MARKS_FORGET, null, cv);
            db.close(); // Closing database connection
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every marked index for the title, each built with the no-argument MarkObject
     * constructor and its setters; the list is empty when none are marked.
     */
    public ArrayList<MarkObject> getMarkPoints(String bt){
        ArrayList<MarkObject> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_MARKS_FORGET + " where " + baniTitlePun +
                "=?" ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(bt)});

        if (cursor.moveToFirst()) {
            do {
                MarkObject x = new MarkObject();
                x.setBaniTitle(cursor.getString(0));
                x.setIndexWhereForget(cursor.getInt(1));
                //Adding to list
                ja.add(x);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;
    }

    /**
     * The title is bound as a parameter, while the int index is written into the SQL text, so
     * index 12 gives BANI_INDEX=12; the result is true when at least one row matches both.
     */
    public boolean isThisMarkPoint(MarkObject mo){
        String selectQuery = "SELECT  * FROM " + TABLE_MARKS_FORGET + " where " + baniTitlePun +
                "=? AND " + BANI_INDEX +
                "=" + mo.getIndexWhereForget();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mo.getBaniTitle())});

        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Removes every row with this title and index, so duplicates from insertMarkPoint are removed
     * together; the index is quoted, as in '12', and SQLite compares it as a number because the
     * column has real affinity.
     */
    public void deleteMarkPoint(MarkObject mo){
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_MARKS_FORGET + " WHERE "
                + baniTitlePun + "=?" +
                " AND " + BANI_INDEX + "='" + mo.getIndexWhereForget() + "'";

        Log.e(TAG, "delteMarkPoint: deleted andquery is : " + deleteQuery);
        db.execSQL(deleteQuery, new Object[]{String.valueOf(mo.getBaniTitle())});
        db.close();
    }

    /**
     * Empties the word table but keeps the table, so insertSpoken can refill it at once.
     */
    public void deleteSpokenTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery = "DELETE FROM " + TABLE_SPOKEN_WORDS;
        db.execSQL(deleteQuery);
        Log.e(TAG, "deleteSpokenTable: tables updated...");
    }

    /**
     * A word that is already present is not replaced: insert returns -1 for the duplicate key, and
     * the first shouldBe value stays.
     */
    public void insertSpoken(FuzzySp fsp){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(wordNotFound, fsp.getWordNotFound());
            cv.put(shouldBe, fsp.getShouldBe());
            // Inserting Row
            db.insert(TABLE_SPOKEN_WORDS, null, cv);
            db.close(); // Closing database connection
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every word pair, with column 0 as the word not found and column 1 as its
     * replacement.
     */
    public ArrayList<FuzzySp> getSpoken(){
        ArrayList<FuzzySp> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SPOKEN_WORDS ;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                FuzzySp x = new FuzzySp();
                x.setWordNotFound(cursor.getString(0));
                x.setShouldBe(cursor.getString(1));
                //Adding to list
                ja.add(x);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;
    }


    /**
     * The name is trimmed before it becomes the key, so " abc " and "abc" count as the same entry;
     * a null name makes trim throw, and nothing here catches it.
     */
    public void insertSanthya( SanthyaObject santhyaObject ){
        String link = santhyaObject.getLink();
        String name = santhyaObject.getName().trim();
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(santhyaTitle, name);
        cv.put(santhyaUrl, link);

        db.insert(TABLE_SANTHYA, null, cv);
        db.close();

    }

    /**
     * Reads every santhya row, taking the title in column 0 as the name and the URL in column 1 as
     * the link; the list is empty when none are stored.
     */
    public ArrayList<SanthyaObject> getAllSanthyaFiles( ){


        ArrayList<SanthyaObject> ja = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SANTHYA;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SanthyaObject x = new SanthyaObject();
                x.setName(cursor.getString(0));
                x.setLink(cursor.getString(1));
                //Adding to list
                ja.add(x);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ja;

    }
}
