package s.nextskyerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndSignInTest extends AppTest {

    String openedBy(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    Login_actvity signIn(String username, String password) {
        Login_actvity login = Robolectric.buildActivity(Login_actvity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(username);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    @Test
    public void startOpensLoginWithoutUserAndMainScreenWithStoredSession() {
        assertEquals(Login_actvity.class.getName(), openedBy(Robolectric.buildActivity(Splashscreen.class).setup().get()));

        storeUser("7", "asha", "English", "E100");
        assertEquals(Main_ModuleMenu.class.getName(), openedBy(Robolectric.buildActivity(Splashscreen.class).setup().get()));
        assertEquals("7", Splashscreen.userid);
        assertEquals("11", Splashscreen.plantid);
        assertEquals("localhost:8080", Main_ModuleMenu.companyurl);
        assertEquals("E100", Main_ModuleMenu.empid);
    }

    @Test
    public void signInStoresProfileFromBothServersAndOpensMainScreen() {
        Splashscreen.userid = Main_ModuleMenu.empid = "";
        Login_actvity login = signIn("asha", "secret");

        assertEquals(Main_ModuleMenu.class.getName(), openedBy(login));
        Cursor cur = new Database_handler(login).getData();
        cur.moveToFirst();
        assertEquals("7", cur.getString(1));
        assertEquals("English", cur.getString(4));
        assertEquals("localhost:8080", cur.getString(5));
        assertEquals("E100", cur.getString(6));
        assertEquals("Asha Patil", cur.getString(7));
        assertEquals("11", cur.getString(9));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), cur.getString(11));
        assertEquals("7", Splashscreen.userid);
        assertEquals("E100", Main_ModuleMenu.empid);
    }

    @Test
    public void signInTakesAPasswordWithASlash() {
        assertEquals(Main_ModuleMenu.class.getName(), openedBy(signIn("ravi", "pass/123")));
    }

    @Test
    public void refusedLoginStaysWithMessage() {
        Login_actvity login = signIn("asha", "wrong");

        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(0, new Database_handler(login).getData().getCount());
    }
}
