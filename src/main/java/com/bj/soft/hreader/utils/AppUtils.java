/*
 * Static helpers built on the application context that QReaderApplication holds. Settings go
 * through one SharedPreferences file. The shelf lives in a two-table SQLite database whose helper
 * is made lazily. Chapter lists and chapter texts are files in each book's folder under the books
 * directory. The user, shelf rows and chapter lists are stored as Gson JSON, so their fields must
 * stay Gson-compatible. Requests build a URL-encoded query, place it on the URL or in a POST body,
 * and return the body as text, or null on an HTTP error status. makeDirs, openShelfDb and
 * clearTempDir prepare folders, database and temporary files.
 */
package com.bj.soft.hreader.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderBookLastRead;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.bj.soft.hreader.bean.QReaderUserInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The app's static helpers: log, preferences, the stored user, the shelf database, chapter lists
 * and files, request parameters, DES, HTTP, network and screen, reader notices and start-up steps.
 */
public final class AppUtils {
    /**
     * Name of the single preferences file that every get and put below uses. Changing it makes all
     * earlier stored settings unreadable.
     */
    private static final String PREFS = "hreader_prefs";
    /**
     * Holds the user as Gson JSON. The empty string means there is no current user.
     */
    private static final String KEY_USER = "user_info";
    private static final String KEY_SEX = "sex";
    private static final String KEY_BOOKS_ADDED = "books_added";
    private static final String KEY_AUTO_PAGE = "auto_page";
    private static final String KEY_READ_MODE = "read_mode";
    private static final String KEY_READ_MODE_NOTICE = "read_mode_notice";
    private static final String KEY_CONFIRMED = "reader_confirmed";
    private static final String KEY_NIGHT = "night_mode";
    private static final String KEY_FOLLOW_LIGHT = "follow_system_light";
    private static final String KEY_LIGHT = "light";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_CONTENT_COLOR = "content_color";
    private static final String KEY_BAR_COLOR = "bar_color";
    private static final String KEY_HELP_SHOWN = "help_shown";
    /**
     * Bounds handed out by the getters below. setFontSize stores whatever it is given without
     * clamping.
     */
    private static final int FONT_SIZE_MIN = 12;
    private static final int FONT_SIZE_DEFAULT = 18;
    private static final int FONT_SIZE_MAX = 30;
    /**
     * Connect and read timeout in milliseconds (15 s), used by every HTTP call here.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Made by db() on first use and then reused. shelfDbContext records the context it was made
     * with, so a different application context object gets a new helper.
     */
    private static ShelfDb shelfDb;
    private static Context shelfDbContext;

    private AppUtils() {
    }

    // ---- log ----

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    // ---- preferences ----

    private static SharedPreferences prefs() {
        // The file is looked up again on every call through appContext, so that context must be
        // set before any setting is read or written.
        return QReaderApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Chooses the typed put from the runtime type. Boolean and Integer keep their types; anything
     * else is cast to String, so another type throws ClassCastException. apply() writes to disk in
     * the background, but later reads in this process see the new value at once.
     */
    private static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** A string setting, e.g. the customer-service type and link that the config load stores. */
    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /** Stores a string setting; read back by {@link #getString(String, String)}. */
    public static void putString(String key, String value) {
        put(key, value);
    }

    // ---- user and choices ----

    /** Makes the user the current one and stores it; read back by {@link #getUser()}. */
    public static void saveUser(QReaderUserInfo user) {
        // A null user stores the empty string, which getUser reads back as null, so passing null
        // clears the current user.
        put(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    /** The stored user, or null before one is registered. */
    public static QReaderUserInfo getUser() {
        String json = prefs().getString(KEY_USER, "");
        // The empty default covers both a key never set and a user cleared with null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, QReaderUserInfo.class);
    }

    /** The gender code "CM" or "CW"; null stores "". */
    public static void setSex(String sex) {
        // The empty string stands for no choice, which getSex also returns before any call.
        put(KEY_SEX, sex == null ? "" : sex);
    }

    public static String getSex() {
        return prefs().getString(KEY_SEX, "");
    }

    /** A new gender: the mall modules cached for the old one are dropped. */
    public static void onSexChanged(Activity activity, String sex) {
        log("userInfo", "gender chosen:" + sex);
        // Only the cached modules are cleared here. The new gender itself is stored by setSex.
        QReaderApplication.setCachedModules(null);
    }

    /** Marks that the recommended books were put on the shelf; read back by {@link #getBooksAdded()}. */
    public static void setBooksAdded(String value) {
        put(KEY_BOOKS_ADDED, value);
    }

    public static String getBooksAdded() {
        return prefs().getString(KEY_BOOKS_ADDED, "");
    }

    // ---- reader and settings preferences ----

    public static void setAutoPage(boolean autoPage) {
        put(KEY_AUTO_PAGE, autoPage);
    }

    public static boolean isAutoPage() {
        return prefs().getBoolean(KEY_AUTO_PAGE, false);
    }

    public static void setReadMode(boolean readMode) {
        put(KEY_READ_MODE, readMode);
    }

    public static boolean isReadMode() {
        return prefs().getBoolean(KEY_READ_MODE, false);
    }

    public static void setReadModeNotice(boolean notice) {
        put(KEY_READ_MODE_NOTICE, notice);
    }

    public static void setReaderConfirmed(boolean confirmed) {
        put(KEY_CONFIRMED, confirmed);
    }

    public static void setNightMode(boolean night) {
        put(KEY_NIGHT, night);
    }

    public static boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT, false);
    }

    /** Whether the reader follows the system brightness. */
    public static void setFollowSystemLight(boolean follow) {
        put(KEY_FOLLOW_LIGHT, follow);
    }

    public static boolean isFollowSystemLight() {
        // Defaults to true, so until the user picks a level the reader follows the system
        // brightness.
        return prefs().getBoolean(KEY_FOLLOW_LIGHT, true);
    }

    /** The reader's brightness, 0..255. */
    public static void setLight(int light) {
        put(KEY_LIGHT, light);
    }

    /** The stored brightness, else the system's. */
    public static int getLight(Context context) {
        // 125 is used only when the system setting cannot be read. The result matters only when no
        // brightness was stored.
        int system = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
        return prefs().getInt(KEY_LIGHT, system);
    }

    /** The reader's font size; the default while unset. */
    public static void setFontSize(int size) {
        put(KEY_FONT_SIZE, size);
    }

    public static int getFontSize() {
        // Gives 18 until setFontSize has been called.
        return prefs().getInt(KEY_FONT_SIZE, FONT_SIZE_DEFAULT);
    }

    public static int getDefaultFontSize() {
        return FONT_SIZE_DEFAULT;
    }

    public static int getMinFontSize() {
        return FONT_SIZE_MIN;
    }

    public static int getMaxFontSize() {
        return FONT_SIZE_MAX;
    }

    /** The page text colour scheme: 0 day, 1 night. */
    public static void setContentColorIndex(int index) {
        put(KEY_CONTENT_COLOR, index);
    }

    public static int contentColorIndex() {
        return prefs().getInt(KEY_CONTENT_COLOR, 0);
    }

    /** The reader's title and bottom bar colour scheme: 0 day, 1 night. */
    public static void setBarColorIndex(int index) {
        put(KEY_BAR_COLOR, index);
    }

    public static int barColorIndex() {
        return prefs().getInt(KEY_BAR_COLOR, 0);
    }

    /** Whether the reading help has been shown. */
    public static boolean isHelpShown() {
        return prefs().getBoolean(KEY_HELP_SHOWN, false);
    }

    public static void setHelpShown(boolean shown) {
        put(KEY_HELP_SHOWN, shown);
    }

    // ---- shelf database ----

    static final class ShelfDb extends SQLiteOpenHelper {
        ShelfDb(Context context) {
            super(context, "hreader_shelf.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // books keeps the whole book as Gson JSON in info, with book_id and last_open held as
            // columns so rows can be looked up and sorted without parsing. last_read holds one
            // reading position per book, keyed by book_id.
            db.execSQL("CREATE TABLE books (book_id TEXT PRIMARY KEY, last_open INTEGER, info TEXT)");
            db.execSQL("CREATE TABLE last_read (book_id TEXT PRIMARY KEY, chap_id INTEGER,"
                    + " chap_name TEXT, offset INTEGER, up_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single helper. getWritableDatabase opens
     * the database file, and on first use creates it and runs onCreate.
     */
    private static synchronized SQLiteDatabase db() {
        if (shelfDb == null || shelfDbContext != QReaderApplication.appContext) {
            shelfDb = new ShelfDb(QReaderApplication.appContext);
            shelfDbContext = QReaderApplication.appContext;
        }
        return shelfDb.getWritableDatabase();
    }

    /** The shelf's row for the book, or null when it is not on the shelf. */
    public static QReaderBookInfo getShelfBook(String bookId) {
        Cursor cursor = db().rawQuery("SELECT info FROM books WHERE book_id = ?", new String[]{bookId});
        try {
            // Only the first row is read. book_id is the primary key, so there is at most one row.
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), QReaderBookInfo.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every book on the shelf, the last opened first. */
    public static ArrayList<QReaderBookInfo> getShelfBooks() {
        ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
        // last_open DESC puts the largest timestamp, the most recently opened book, first. Only
        // info is parsed back, so the column and the JSON copy must agree, which row() keeps true.
        Cursor cursor = db().rawQuery("SELECT info FROM books ORDER BY last_open DESC", null);
        try {
            while (cursor.moveToNext()) {
                books.add(new Gson().fromJson(cursor.getString(0), QReaderBookInfo.class));
            }
        } finally {
            cursor.close();
        }
        return books;
    }

    /**
     * Builds the columns from the same object it serializes, so last_open always matches the
     * mLastOpenTime inside info.
     */
    private static ContentValues row(QReaderBookInfo book) {
        ContentValues values = new ContentValues();
        values.put("book_id", book.mBookId);
        values.put("last_open", book.mLastOpenTime);
        values.put("info", new Gson().toJson(book));
        return values;
    }

    public static void addShelfBook(QReaderBookInfo book) {
        // CONFLICT_REPLACE makes adding a book that is already on the shelf overwrite its row
        // instead of failing.
        db().insertWithOnConflict("books", null, row(book), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateShelfBook(QReaderBookInfo book) {
        // Unlike addShelfBook, this changes nothing when the book has no row.
        db().update("books", row(book), "book_id = ?", new String[]{book.mBookId});
    }

    /** Removes the book, its last position and its files from the shelf. */
    public static void deleteShelfBook(String bookId) {
        // The two tables are cleared in separate statements, not in one transaction. The book's
        // folder is then emptied recursively and removed, which takes its chapter list and chapter
        // texts with it.
        db().delete("books", "book_id = ?", new String[]{bookId});
        db().delete("last_read", "book_id = ?", new String[]{bookId});
        clearDirectory(new File(getBooksDir(), bookId), null);
        new File(getBooksDir(), bookId).delete();
    }

    /** The book's update badge: 1 when it has new chapters, 0 cleared. */
    public static void setHasUpdate(String bookId, int hasUpdate) {
        // Read-modify-write through the stored JSON copy. A book that is not on the shelf is
        // ignored.
        QReaderBookInfo book = getShelfBook(bookId);
        if (book != null) {
            book.mHasUpdate = hasUpdate;
            updateShelfBook(book);
        }
    }

    /** The book was opened now. */
    public static void markOpened(String bookId) {
        QReaderBookInfo book = getShelfBook(bookId);
        if (book != null) {
            // Wall-clock milliseconds. The newest value moves the book to the front of
            // getShelfBooks.
            book.mLastOpenTime = System.currentTimeMillis();
            updateShelfBook(book);
        }
    }

    /** Saves the reading position. */
    public static void saveLastRead(String bookId, int chapId, String chapName, int offset) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("chap_id", chapId);
        values.put("chap_name", chapName);
        values.put("offset", offset);
        values.put("up_time", System.currentTimeMillis());
        // REPLACE keeps one position per book, and up_time records when it was saved.
        db().insertWithOnConflict("last_read", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The saved reading position, or null. */
    public static QReaderBookLastRead getLastRead(String bookId) {
        Cursor cursor = db().rawQuery("SELECT chap_id, chap_name, offset, up_time FROM last_read WHERE book_id = ?",
                new String[]{bookId});
        try {
            // A book that never had a position saved gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            QReaderBookLastRead lastRead = new QReaderBookLastRead();
            lastRead.mChapId = cursor.getInt(0);
            lastRead.mChapName = cursor.getString(1);
            lastRead.mLastOffSet = cursor.getInt(2);
            // The column indexes follow the SELECT order: chap_id, chap_name, offset, up_time.
            lastRead.mUpTime = cursor.getLong(3);
            return lastRead;
        } finally {
            cursor.close();
        }
    }

    // ---- chapter lists, chapter files and folders ----

    private static File chapListFile(String bookId) {
        // Lives inside the book's folder, so deleteShelfBook removes it too. For example, book 42
        // gives <files>/books/42/chapters.json.
        return new File(getBooksDir() + "/" + bookId + "/chapters.json");
    }

    /** The stored chapter list of the book, or null. */
    public static QReaderChapListInfo readChapList(String bookId) {
        File file = chapListFile(bookId);
        if (!file.exists()) {
            return null;
        }
        try {
            // A missing, unreadable or malformed file all give null, so callers cannot tell these
            // cases apart.
            return new Gson().fromJson(new String(readAll(new FileInputStream(file)), StandardCharsets.UTF_8),
                    QReaderChapListInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the chapter list that {@link #readChapList(String)} reads. */
    public static void saveChapList(String bookId, QReaderChapListInfo list) throws Exception {
        // writeFile creates the book's folder if needed and puts the file in place with one
        // rename.
        writeFile(chapListFile(bookId), new Gson().toJson(list).getBytes(StandardCharsets.UTF_8));
    }

    /** Whether the list holds chapters. */
    public static boolean hasChapters(QReaderChapListInfo list) {
        // A null list, null chapters and an empty chapter list all count as having no chapters.
        return list != null && list.getChapterinfos() != null && !list.getChapterinfos().isEmpty();
    }

    public static void deleteChapList(String bookId) {
        chapListFile(bookId).delete();
    }

    /** The chapter's text file. */
    public static String getChapterFile(String bookId, String chapId) {
        // Uses the same folder as the chapter list. For example, book 42, chapter 7 gives
        // <files>/books/42/7.txt.
        return getBooksDir() + "/" + bookId + "/" + chapId + ".txt";
    }

    /** The books folder. */
    public static String getBooksDir() {
        // Lives in app-private internal storage. Unlike getCoverDir, the path has no trailing
        // slash.
        return QReaderApplication.appContext.getFilesDir() + "/books";
    }

    /** The cover cache folder, ending with "/". */
    public static String getCoverDir() {
        return QReaderApplication.appContext.getCacheDir() + "/covers/";
    }

    /** The temporary folder. */
    public static String getTempDir() {
        return QReaderApplication.appContext.getCacheDir() + "/tmp";
    }

    /** The cache file name of an image address. */
    public static String getCacheFileName(String url) {
        try {
            // The 16 MD5 bytes become 32 hex characters, so any address maps to a fixed-length
            // name made only of 0-9 and a-f. The same address always gives the same name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" rather than "a".
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            // Used if MD5 is not available. hashCode can be negative, which gives a name starting
            // with "-".
            return String.valueOf(url.hashCode());
        }
    }

    /** Deletes what the folder holds, except the files the filter keeps. */
    public static void clearDirectory(File dir, FileFilter keep) {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder does not exist or is not a folder, so the call then
        // does nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A kept entry is skipped whole. For a folder, that means everything inside it is kept
            // too.
            if (keep != null && keep.accept(file)) {
                continue;
            }
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete only removes empty folders. The
                // filter applies at every depth, so a subfolder that still holds kept files
                // survives.
                clearDirectory(file, keep);
            }
            file.delete();
        }
    }

    /** Whether the file exists and holds something. */
    public static boolean isNonEmptyFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile rejects folders, and a length of 0 counts as empty.
        return file.isFile() && file.length() > 0;
    }

    /** Everything the stream holds; it is closed. */
    public static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end of the stream. Each chunk is copied into the growing
            // output.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when reading throws, so callers must not use it
            // afterwards.
            in.close();
        }
    }

    /** Writes the file whole, making its folder. */
    public static void writeFile(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        // Writing to a ".part" sibling and then renaming means readers never see a half-written
        // file. If the write throws, the old file is left untouched.
        File tmp = new File(file.getPath() + ".part");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        // renameTo reports failure by returning false rather than throwing. That is turned into an
        // IOException, so callers such as saveChapList see the failure.
        if (!tmp.renameTo(file)) {
            throw new java.io.IOException("cannot write " + file);
        }
    }

    // ---- request parameters and DES ----

    /** The common request parameters, k=v&k=v. */
    public static String getCommonParams(Context context) {
        QReaderUserInfo user = getUser();
        // For example, user U1, sex CM and version 5 give userId=U1&sex=CM&versionCode=5&ts=<ms>.
        // A missing user or sex leaves that value empty.
        return "userId=" + (user == null ? "" : user.mUserId) + "&sex=" + getSex()
                + "&versionCode=" + ActivityTransitionUtil.getVersionCode(context) + "&ts=" + System.currentTimeMillis();
    }

    /** The common parameters, encrypted. */
    public static String getEncryptedParams(Context context) throws Exception {
        // Encrypts the same string that getCommonParams builds. Because of the ts value, two calls
        // normally give different results.
        return desEncrypt(getCommonParams(context), "DES_KEY_PLACEHOLDER");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // With ECB and PKCS5 padding, the ciphertext length before Base64 is always a multiple of
        // 8 bytes.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    /** DES-encrypts the text with the key and Base64-encodes it. */
    public static String desEncrypt(String plain, String key) throws Exception {
        // The order is UTF-8 text, then DES, then Base64 through Base64Codec. desDecrypt undoes
        // these steps in reverse order.
        return Base64Codec.encodeBase64(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Reverses {@link #desEncrypt(String, String)}. */
    public static String desDecrypt(String cipherText, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Codec.decodeBase64(cipherText)),
                StandardCharsets.UTF_8);
    }

    // ---- HTTP ----

    private static String query(Map<String, String> params) throws Exception {
        // For example, {a=1, b="x y"} gives a=1&b=x+y. The order follows the map's iteration, a
        // null value gives "a=", and null params give "".
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String request(String method, String url, Map<String, String> headers,
                                  Map<String, String> params) throws Exception {
        String query = query(params);
        boolean body = "POST".equals(method);
        if (!body && query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // A server slower than either timeout makes the call throw SocketTimeoutException.
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method);
        // Caller headers are set before the POST Content-Type, so the form type replaces any
        // Content-Type given in headers.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (body) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // The body must be written before getResponseCode, which finishes sending the request
            // and reads the status.
            out.write(query.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        try {
            // Any 4xx or 5xx status gives null instead of throwing, and the error body is not
            // read. Network failures still throw.
            if (conn.getResponseCode() >= 400) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            // disconnect runs on every path, including null results and exceptions.
            conn.disconnect();
        }
    }

    /** GET; the flag asks for a POST. */
    public static String httpRequest(Context context, String url, Map<String, String> headers,
                           Map<String, String> params, boolean post) throws Exception {
        // The flag picks POST with a form body; otherwise the request is a GET with the query on
        // the URL.
        return request(post ? "POST" : "GET", url, headers, params);
    }

    public static String httpGet(Activity activity, String url, Map<String, String> headers,
                           Map<String, String> params) throws Exception {
        return request("GET", url, headers, params);
    }

    public static String httpPost(Activity activity, String url, Map<String, String> headers,
                           Map<String, String> params) throws Exception {
        return request("POST", url, headers, params);
    }

    public static String httpDelete(Activity activity, String url, Map<String, String> headers,
                           Map<String, String> params) throws Exception {
        // DELETE goes through the non-POST branch, so its params travel on the URL.
        return request("DELETE", url, headers, params);
    }

    /** The bytes at the address, or null. */
    public static byte[] httpGetBytes(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            // Follows the same status rule as request(): 4xx or 5xx gives null, and network errors
            // throw.
            return conn.getResponseCode() >= 400 ? null : readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    // ---- device and screen ----

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Having no connectivity service or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** dp to px. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest integer. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to dp. */
    public static int pxToDp(Context context, float px) {
        // For example, 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, cast to 3.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The window's brightness, 0..255; -1 follows the system. */
    public static void setWindowLight(Activity activity, int light) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Window brightness is a 0..1 fraction, so 255 maps to 1.0 and 128 to about 0.5. A
        // negative value hands control back to the system.
        attributes.screenBrightness = light < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : light / 255f;
        activity.getWindow().setAttributes(attributes);
    }

    /** Whether WeChat is installed. */
    public static boolean isWeChatInstalled(Context context) {
        // Any lookup failure, including the package not being present, counts as not installed.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens a QQ chat with the number. */
    public static void openQQChat(Activity activity, String qq) {
        // Needs an installed app that handles this scheme; with none, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
    }

    // ---- reader ----

    /** The first page is showing. */
    public static void showFirstPageToast(Activity activity) {
        Toast.makeText(activity, "当前为第一页", Toast.LENGTH_SHORT).show();
    }

    /** The last page of the book is showing. */
    public static void showLastPageToast(Activity activity) {
        Toast.makeText(activity, "已经是最后一页", Toast.LENGTH_SHORT).show();
    }

    // ---- events ----

    public static void onEvent(Context context, String eventId) {
        // Events only reach the debug log here, under the tag "event".
        log("event", eventId);
    }

    public static void onReadEvent(Activity activity, String bookId, String label) {
        log("event", "read " + bookId + " " + label);
    }

    // ---- start-up ----

    /** Makes the folders. */
    public static void makeDirs() {
        // mkdirs also makes missing parent folders and does nothing for folders that already
        // exist.
        new File(getBooksDir()).mkdirs();
        new File(getCoverDir()).mkdirs();
        new File(getTempDir()).mkdirs();
    }

    /** Opens the shelf database. */
    public static void openShelfDb() {
        // Calling db() builds the helper and opens the database, creating the file and both tables
        // on first run.
        db();
    }

    /** Empties the temporary folder. */
    public static void clearTempDir() {
        // Only the folder's contents are deleted; the tmp folder itself stays.
        clearDirectory(new File(getTempDir()), null);
    }
}
