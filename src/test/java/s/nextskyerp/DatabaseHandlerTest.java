package s.nextskyerp;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    final Database_handler handler = new Database_handler(RuntimeEnvironment.getApplication());

    long insertUser() {
        return handler.insert_Userdata("7", "asha", "localhost:8080", "secret", "English", "", "", "", "", "", "2026-12-17", 3);
    }

    String profileField(int column) {
        Cursor cur = handler.getData();
        cur.moveToFirst();
        return cur.getString(column);
    }

    @Test
    public void profileAfterLogoutStartsAgainAtRowOne() {
        insertUser();
        assertEquals(1, handler.deleteall_user());
        assertEquals(1, insertUser());
        assertEquals(1, handler.update_Userinfo("asha", "E100", "Asha Patil", "2", "11", "Pune Plant"));
        assertEquals("E100", profileField(6));

        handler.update_Userdata("Hindi");
        handler.update_todaydate("2026-12-18");
        assertEquals("Hindi", profileField(4));
        assertEquals("2026-12-18", profileField(11));
        assertEquals(1, handler.update_sqlite_sequence());
    }

    @Test
    public void languageTableInsertReadLookupAndDelete() {
        handler.insert_multilang("lbl_home", "Home", "Mukhya", "Ghar");
        handler.insert_multilang("lbl_logout", "Logout", "Baher", "Nikaas");
        assertEquals(2, handler.getData_multilang().getCount());

        Cursor byId = handler.getlanguage_code("lbl_logout", "Marathi");
        byId.moveToFirst();
        assertEquals("Baher", byId.getString(0));
        Cursor byLabel = handler.getlanguage_code_adapter("Home", "Hindi");
        byLabel.moveToFirst();
        assertEquals("Ghar", byLabel.getString(0));

        assertEquals(2, handler.deleteall_lang());
        assertEquals(0, handler.getData_multilang().getCount());
    }
}
