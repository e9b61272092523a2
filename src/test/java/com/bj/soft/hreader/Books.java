/*
 * Reads one book's entry from books.json under stubs/server/data and writes it through AppUtils.
 * info builds the book's id, name and author. store saves the chapter list built from the entry's
 * chapters array, then copies each chosen chapter's text file to the path AppUtils gives for that
 * chapter. Paths are relative to the working directory.
 */
package com.bj.soft.hreader;

import com.bj.soft.hreader.utils.AppUtils;
import com.bj.soft.hreader.bean.QReaderBookInfo;
import com.bj.soft.hreader.bean.QReaderChapInfo;
import com.bj.soft.hreader.bean.QReaderChapListInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Puts a book of the stand-in's data folder on this device: its chapter list and chapter files. */
public final class Books {
    private static final File DATA = new File("stubs/server/data");

    private Books() {
    }

    /**
     * Reads and parses the whole file on each call and returns the first element whose bookId
     * matches; an unknown id throws IllegalArgumentException carrying the id.
     */
    private static JsonObject json(String bookId) throws Exception {
        for (JsonElement element : JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, "books.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (element.getAsJsonObject().get("bookId").getAsString().equals(bookId)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(bookId);
    }

    public static QReaderBookInfo info(String bookId) throws Exception {
        JsonObject json = json(bookId);
        QReaderBookInfo book = new QReaderBookInfo();
        book.mBookId = bookId;
        book.mBookName = json.get("bookName").getAsString();
        book.mBookAuthor = json.get("author").getAsString();
        return book;
    }

    /** Stores the chapter list, and the files of the chapters given. */
    public static QReaderChapListInfo store(String bookId, int... chapters) throws Exception {
        List<QReaderChapInfo> list = new ArrayList<QReaderChapInfo>();
        for (JsonElement element : json(bookId).getAsJsonArray("chapters")) {
            QReaderChapInfo chapter = new QReaderChapInfo();
            chapter.setChapId(element.getAsJsonObject().get("chapId").getAsInt());
            chapter.setChapName(element.getAsJsonObject().get("chapName").getAsString());
            chapter.setIsVIP(element.getAsJsonObject().get("vip").getAsInt());
            list.add(chapter);
        }
        QReaderChapListInfo info = new QReaderChapListInfo();
        info.setChapterinfos(list);
        AppUtils.saveChapList(bookId, info);
        // Only the ids passed are copied, so a call with none stores the list alone; e.g.
        // store(id, 1, 2) reads chapters/id/1.txt and chapters/id/2.txt.
        for (int chapId : chapters) {
            AppUtils.writeFile(new File(AppUtils.getChapterFile(bookId, chapId + "")),
                    Files.readAllBytes(new File(DATA, "chapters/" + bookId + "/" + chapId + ".txt").toPath()));
        }
        return info;
    }
}
