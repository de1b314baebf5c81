/*
 * Robolectric cases drive the IM SDK through ChatExample. Users log in to a local server with
 * tokens, send a text or a link, and the stored texts are read back. Meanwhile an IMEventListener
 * records connection events as words in a string. Two more cases work on the SDK databases
 * directly: one opens a database whose version is newer than the code's, and one writes a contact
 * after the IM database file is deleted.
 */
package com.valsaro.im.xmppsdk;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.db.DBManager;
import com.valsaro.im.xmppsdk.example.ChatExample;
import com.valsaro.minebex.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM SDK as a library, through its example: login, send, store (MessageDao), read (ChatProvider), events. */
@RunWith(RobolectricTestRunner.class)
public class ChatExampleTest {

    /**
     * JUnit creates a new instance for each case, so each case starts with an empty record.
     */
    private final StringBuilder events = new StringBuilder();

    /**
     * Each callback appends one word and a space, so the checks look for words with contains.
     */
    private void watch(Application app) {
        ChatExample.watch(app, new IMEventListener() {
            public void onLogining() { events.append("logining "); }
            public void onConnect() { events.append("connect "); }
            public void onAuthenticated() { events.append("auth "); }
            public void onReconnecting() { events.append("reconnecting "); }
            public void onDisconnect() { events.append("disconnect "); }
            public void onExceptionDisconnect() { events.append("error "); }
            public void tokenIsDisable() { events.append("badToken "); }
        });
    }

    @Test
    public void aSentTextIsStoredForTheReceiverAndReadThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        watch(app);
        // Both users log in to the same local server, and the receiver is logged in first.
        BXmppManager bob = ChatExample.login(app, "127.0.0.1", "bob", "tok-b");
        BXmppManager alice = ChatExample.login(app, "127.0.0.1", "alice", "tok-a");
        assertTrue(bob.isAuthenticated() && alice.isAuthenticated());
        // The text mixes Chinese with the XML-special characters <, > and &, which must come back
        // unchanged.
        ChatExample.sendText(alice, "alice", "bob", "你好 <bob> & co");
        // Sending is asynchronous, so the case waits until a stored text can be read.
        TestServer.await(() -> !ChatExample.readTexts(app, "alice").isEmpty());
        assertEquals(Collections.singletonList("你好 <bob> & co"), ChatExample.readTexts(app, "alice"));
        // The event record is the failure message, so a miss shows which events did arrive.
        assertTrue(events.toString(), events.toString().contains("auth"));
    }

    @Test
    public void aSentLinkKeepsItsText() {
        Application app = RuntimeEnvironment.getApplication();
        // dave logs in only so that the message has a receiver. carol's manager sends it.
        ChatExample.login(app, "127.0.0.1", "dave", "tok-d");
        BXmppManager carol = ChatExample.login(app, "127.0.0.1", "carol", "tok-c");
        ChildTXT link = new ChildTXT("看看这件");
        link.setmType(ChildTXT.TXT_TYPE_LINK);
        // The link target is set apart from the visible text.
        link.setmValue("https://m.shop.example/item/1.html");
        ChatMessage msg = new ChatMessage(link, ChatMessage.TXT);
        msg.setFrom("carol");
        msg.setParticipant("dave");
        msg.setTo("dave");
        carol.sendMessage(msg);
        TestServer.await(() -> !ChatExample.readTexts(app, "carol").isEmpty());
        // What is stored and read back is the visible text, not the link target.
        assertEquals(Collections.singletonList("看看这件"), ChatExample.readTexts(app, "carol"));
    }

    @Test
    public void anEmptyTokenIsRefusedWithTheBadTokenEvent() {
        Application app = RuntimeEnvironment.getApplication();
        watch(app);
        // login takes the empty token, but authentication does not happen.
        BXmppManager eve = ChatExample.login(app, "127.0.0.1", "eve", "");
        assertFalse(eve.isAuthenticated());
        TestServer.await(() -> events.toString().contains("badToken"));
        // The bad-token path never reports authentication.
        assertFalse(events.toString().contains("auth"));
    }

    @Test
    public void aDatabaseFromANewerVersionOpensOnAWorkerThread() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase newer = app.openOrCreateDatabase("im_newer.db", Context.MODE_PRIVATE, null);
        // The file claims a version one above the one DBHelper supports, so opening it is a
        // downgrade.
        newer.setVersion(DBHelper.DB_VERSION_CURRENT + 1);
        newer.close();
        AtomicReference<Object> opened = new AtomicReference<>();
        // The open runs on another thread. Its result, or the RuntimeException it threw, is kept,
        // so a failure shows in the assertion message instead of ending the thread unseen.
        Thread worker = new Thread(() -> {
            try {
                opened.set(DBManager.getInstance(app, "im_newer.db").openDatabase());
            } catch (RuntimeException e) {
                opened.set(e);
            }
        });
        worker.start();
        // join makes the value written by the worker visible to this thread.
        worker.join();
        assertTrue(String.valueOf(opened.get()), opened.get() instanceof SQLiteDatabase);
        // The downgrade warning is posted to the main thread as a toast, so the looper is idled to
        // show it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数据库被降级,建议卸载重新安装最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The helper the rest of the process keeps is put back after the case, as MessageDao still holds its database. */
    @Test
    @SuppressWarnings("unchecked")
    public void aContactWrittenAfterTheDatabaseIsDeletedIsKeptInTheNewFile() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        // DBHelper keeps its helpers in a static map keyed by database name. The map is reached by
        // reflection so that the original helper can be put back.
        Field cache = DBHelper.class.getDeclaredField("__INSTANCES__");
        cache.setAccessible(true);
        Map<String, SQLiteOpenHelper> helpers = (Map<String, SQLiteOpenHelper>) cache.get(null);
        SQLiteOpenHelper kept = DBHelper.getIMInstance(app);
        try {
            ContentValues contact = new ContentValues();
            contact.put("UID", "bob");
            // The kept helper writes bob into the first file.
            kept.getWritableDatabase().insert("T_IM_CONTACT", null, contact);
            DBHelper.deleteIMDatabase(app);
            contact.put("UID", "carol");
            // After the deletion, getIMInstance gives a helper whose writes land in the new file.
            // The same ContentValues is reused with UID replaced.
            DBHelper.getIMInstance(app).getWritableDatabase().insert("T_IM_CONTACT", null, contact);
            File file = app.getDatabasePath(DBHelper.DB_IM_NAME);
            assertTrue(file.exists());
            SQLiteDatabase fresh = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try {
                // The new file holds carol alone, because bob went with the deleted file.
                assertEquals("carol", DatabaseUtils.stringForQuery(fresh, "select group_concat(UID) from T_IM_CONTACT", null));
            } finally {
                fresh.close();
            }
        } finally {
            helpers.put(DBHelper.DB_IM_NAME, kept);
        }
    }
}
