package s.nextskyerp;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Random;

public class Main_ModuleMenu extends AppCompatActivity {
    public static String companyurl = "", empid = "";
    public static TextView txt_alertcount;
    public static ListView alert_list;
    public static WebView web;
    static DrawerLayout drawer_layout;
    // Drawer items: 4 goes to the home page of the module web view, 7 logs out.
    public static String[] drawer_array = {"Dashboard", "My Profile", "Tasks", "Reports", "Home", "Notes", "Settings", "Logout"};
    public static String[] colorcodes = {"#E57373", "#5C6BC0", "#43A047", "#FB8C00", "#00897B", "#8E24AA", "#546E7A", "#D42C40"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_module_menu);
        Toolbar my_awesome_toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(my_awesome_toolbar);
        TextView title_icon = my_awesome_toolbar.findViewById(R.id.title_icon);
        title_icon.setText("\uf0f3");
        title_icon.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesomewebfont.ttf"));
        ((TextView) my_awesome_toolbar.findViewById(R.id.txt_filterhead)).setText("Alerts");

        drawer_layout = findViewById(R.id.drawer_layout);
        my_awesome_toolbar.findViewById(R.id.layout_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });
        ((ListView) findViewById(R.id.drawer_list)).setAdapter(new Drawer_adapter(this));

        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl("file:///android_asset/index.html");

        txt_alertcount = findViewById(R.id.txt_alertcount);
        alert_list = findViewById(R.id.alert_list);
        new AsyncCall_alertlist().execute();
    }

    public static void closeDrawer() {
        drawer_layout.closeDrawer(GravityCompat.START);
    }

    public static String getRandomColor() {
        return String.format("#%06X", new Random().nextInt(0x1000000));
    }

    private class AsyncCall_alertlist extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return Webservice.AlertList(Splashscreen.userid, companyurl, empid, Splashscreen.plantid);
        }

        @Override
        protected void onPostExecute(String success) {
            // "DataTable Is Empty" keeps the count at 0 and the list without rows
            if (success.equals("Success")) {
                txt_alertcount.setText(String.valueOf(Webservice.PendingAlertId.length));
                alert_list.setAdapter(new alertlist_adapter(Main_ModuleMenu.this));
            }
        }
    }
}
