package s.nextskyerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainModuleMenuTest extends AppTest {

    View alertRow(int position) {
        return Main_ModuleMenu.alert_list.getAdapter().getView(position, null, Main_ModuleMenu.alert_list);
    }

    TextView drawerLabel(Main_ModuleMenu main, int position) {
        ListView drawer_list = (ListView) main.findViewById(R.id.drawer_list);
        return (TextView) drawer_list.getAdapter().getView(position, null, drawer_list).findViewById(R.id.txt_drawertext);
    }

    // Robolectric draws no frames: step the drawer's slide as frames would.
    void slide(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    String loadedHtml(Alert_detail detail) {
        return shadowOf((WebView) detail.findViewById(R.id.webview_alert)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void alertListShowsCountAndRows() {
        mainScreenOf("7", "asha", "English", "E100");

        assertEquals("2", Main_ModuleMenu.txt_alertcount.getText().toString());
        assertEquals(2, Main_ModuleMenu.alert_list.getAdapter().getCount());
        View row = alertRow(1);
        assertEquals("Leave Request", ((TextView) row.findViewById(R.id.txt_alerttype)).getText().toString());
        assertEquals("Leave request from Ravi Kumar", ((TextView) row.findViewById(R.id.txt_alerttitle)).getText().toString());
        assertEquals("\uf2c1", ((TextView) row.findViewById(R.id.txt_symbol)).getText().toString());
    }

    @Test
    public void emptyAlertListShowsNone() {
        mainScreenOf("8", "ravi", "Hindi", "E200");

        assertEquals("0", Main_ModuleMenu.txt_alertcount.getText().toString());
        assertNull(Main_ModuleMenu.alert_list.getAdapter());
    }

    @Test
    public void tappedAlertIsShownMarkedReadAndTheListRefreshed() {
        Main_ModuleMenu main = mainScreenOf("7", "asha", "English", "E100");
        alertRow(0).findViewById(R.id.txt_alerttitle).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("alert_pos"));

        Alert_detail detail = Robolectric.buildActivity(Alert_detail.class, intent).setup().get();
        assertTrue(loadedHtml(detail).contains("<b>PO 9001 awaits approval</b>"));
        assertTrue(loadedHtml(detail).contains("<td>Steel rod</td>"));
        settle();

        assertEquals("1", Main_ModuleMenu.txt_alertcount.getText().toString());
        assertEquals(1, Main_ModuleMenu.alert_list.getAdapter().getCount());
        assertEquals("Leave request from Ravi Kumar", ((TextView) alertRow(0).findViewById(R.id.txt_alerttitle)).getText().toString());
    }

    @Test
    public void alertDetailOpensFromANotificationIntentAndMarksThatAlertRead() {
        mainScreenOf("7", "asha", "English", "E100");
        Intent intent = new Intent().putExtra("AlertId", "32").putExtra("Description", "Stock below reorder level")
                .putExtra("body", "Reorder steel rod");
        Alert_detail detail = Robolectric.buildActivity(Alert_detail.class, intent).setup().get();

        assertTrue(loadedHtml(detail).contains("<b>Reorder steel rod</b><div id=alert_desc>Stock below reorder level</div>"));
        assertEquals("Alert Description", ((TextView) detail.findViewById(R.id.txt_filterhead)).getText().toString());
        settle();
        assertEquals("1", Main_ModuleMenu.txt_alertcount.getText().toString());
        assertEquals("PO 9001 awaits approval", ((TextView) alertRow(0).findViewById(R.id.txt_alerttitle)).getText().toString());
    }

    @Test
    public void drawerGoesHomeSaysComingSoonAndFollowsTheStoredLanguage() {
        new Database_handler(RuntimeEnvironment.getApplication()).insert_multilang("lbl_home", "Home", "Mukhya Paan", "Mukhya Prishth");
        Main_ModuleMenu main = mainScreenOf("8", "ravi", "Hindi", "E200");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.layout_toolbar).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        TextView home = drawerLabel(main, 4);
        assertEquals("Mukhya Prishth", home.getText().toString());
        assertEquals("Reports", drawerLabel(main, 3).getText().toString());
        home.performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("javascript:navigate('index')", shadowOf(Main_ModuleMenu.web).getLastLoadedUrl());

        drawerLabel(main, 2).performClick();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Coming Soon...", title.getText().toString());
    }

    @Test
    public void logoutDeletesTheUserAndOpensLogin() {
        Main_ModuleMenu main = mainScreenOf("7", "asha", "English", "E100");
        drawerLabel(main, 7).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(0, new Database_handler(main).getData().getCount());
        assertEquals("Logged out succesfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_actvity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
