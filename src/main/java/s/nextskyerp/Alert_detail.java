/*
 * Shows one alert's title and description as a styled HTML page, then marks that alert as read on
 * the server and refreshes the alert list on the main menu. The alert comes either as an index
 * into Webservice's static Description and TitleMsg arrays or as Intent extras with the text
 * itself. The page goes to a WebView on newer Android versions and to a TextView on older ones.
 * Two AsyncTasks run in a chain: the read-status update starts from onCreate, and only a confirmed
 * update starts the list reload.
 */
package s.nextskyerp;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;

public class Alert_detail extends AppCompatActivity  {
    /**
     * Instance used for Pendingalert_update; AlertList is called statically on the class instead.
     */
    Webservice web = new Webservice();
    WebView webview_alert;
    TextView txt_filterhead, title_icon;
    LinearLayout back_filter, layout_toolbar;

    Toolbar my_awesome_toolbar;
    public Typeface iconFont;
    /**
     * Holds the page markup; onCreate appends to it once per activity instance, so the page is
     * built exactly once.
     */
    StringBuilder sb = new StringBuilder();
    String Message = "", title = "";
    String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_detail);
        iconFont = Typeface.createFromAsset(getAssets(), "fontawesomewebfont.ttf");
        my_awesome_toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(my_awesome_toolbar);
        back_filter = my_awesome_toolbar.findViewById(R.id.back_filter);
        layout_toolbar = my_awesome_toolbar.findViewById(R.id.layout_toolbar);
        txt_filterhead = my_awesome_toolbar.findViewById(R.id.txt_filterhead);
        title_icon = my_awesome_toolbar.findViewById(R.id.title_icon);
        back_filter.setVisibility(View.VISIBLE);
        layout_toolbar.setVisibility(View.GONE);
        // The glyph only renders as an icon because the icon font is applied on the next line.
        title_icon.setText("\uf0f3");
        title_icon.setTypeface(iconFont);
        txt_filterhead.setText("Alert Description");

        // With no extras, value, Message and title keep their initial values, so an empty page is
        // shown and the read-status task cannot resolve a position.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("alert_pos")) {
                value = extras.getString("alert_pos");
                // alert_pos is a decimal string index into the parallel static arrays, for example
                // "2" reads Description[2] and TitleMsg[2]; a non-numeric value throws here on the
                // main thread.
                Message = Webservice.Description[Integer.parseInt(value)];
                title = Webservice.TitleMsg[Integer.parseInt(value)];
            } else {
                // The other form carries the alert's own id and text, so this branch does not
                // depend on the static arrays being loaded.
                value = extras.getString("AlertId");
                Message = extras.getString("Description");
                title = extras.getString("body");
            }
        }

        final TextView txt_alertdesc = findViewById(R.id.txt_alertdesc);
        final LinearLayout lay_alertdesc = findViewById(R.id.lay_alertdesc);
        webview_alert = findViewById(R.id.webview_alert);
        Button txt_remove = findViewById(R.id.txt_remove);

        TextView popup_close = findViewById(R.id.popup_close);
        popup_close.setText("\uf00d");
        popup_close.setTypeface(iconFont);

        // The stylesheet gives tables inside the alert_desc div full width, 1px black cell borders
        // and header cells with no bottom border.
        sb.append("<html>");
        sb.append("<head>");
        sb.append("<title>Framework7</title>");
        sb.append("<link href='https://fonts.googleapis.com/css?family=Roboto' rel='stylesheet'>");
        sb.append("<link rel='stylesheet' href='lib/css/framework7.css'>");
        sb.append("<link rel='stylesheet' href='css/app.css'>");
        sb.append("<style>" +
                "#alert_desc{" +
                "font-family:Roboto;" +
                "padding:10px;" +
                "}" +
                "#alert_desc table{" +
                " width:100%;" +
                "border-spacing:0px;" +
                "margin-top:12px;" +
                "}" +
                "#alert_desc table tr td {" +
                "border: 1px solid black;" +
                "padding:4px;" +
                "}" +
                "#alert_desc table tr th {" +
                "font-size:15px;" +
                "border-width: 1px 1px 0 1px;" +
                "border-color: black;" +
                "border-style: solid;" +
                "font-weight:500;" +
                "padding:5px;" +
                "}" +
                "</style>");

        sb.append("</head>");
        sb.append("<body>");
        // Title and Message are inserted as-is, so any HTML markup in the description, such as
        // tables, is rendered rather than escaped.
        sb.append("<b>"+title+"</b>");
        sb.append("<div id=alert_desc>");
        sb.append(Message);
        sb.append("</div>");
        sb.append("</body>");
        sb.append("</html>");

        String desc=sb.toString();

        // JELLY_BEAN is API 16, so the WebView path is taken from API 17 up; each branch hides the
        // view the other branch uses.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // A dummy base URL and history URL are passed, so the relative stylesheet links in the
            // head cannot resolve to any real location.
            webview_alert.loadDataWithBaseURL("not_needed", desc, "text/html", "utf-8", "not_needed");
            lay_alertdesc.setVisibility(View.GONE);
        } else {
            lay_alertdesc.setVisibility(View.VISIBLE);
            // Html.fromHtml ignores the style block, so on this path the table styling is lost and
            // only basic formatting remains.
            txt_alertdesc.setText(Html.fromHtml(desc));
            webview_alert.setVisibility(View.GONE);
        }
        // Update unread status
        new AsyncCall_update_readstatus().execute();
    }

    /**
     * Sends the read flag for the displayed alert; its result, a JSON string or an empty string,
     * drives whether the alert list is reloaded.
     */
    private class AsyncCall_update_readstatus extends AsyncTask<String, Void, String> {
        long success_insert = 0;
        String success = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // With alert_pos the index is reused directly; otherwise the AlertId is searched
                // in Webservice.AlertId, and an id not present gives -1, so the array access below
                // throws and is caught.
                int pos = getIntent().hasExtra("alert_pos") ? Integer.parseInt(value) : Arrays.asList(Webservice.AlertId).indexOf(value);
                // The value "1" is what this call sends as the new read status for the
                // PendingAlertId at that position.
                success = web.Pendingalert_update(Webservice.PendingAlertId[pos], "1", Main_ModuleMenu.companyurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays "" when any step above threw, which makes the JSON parse in onPostExecute fail
            // and skip the list reload.
            return success;
        }

        protected void onPostExecute(String result) {
            try {
                // Expects an object like {"msg":"Success","desc":"Updated Successfully"}; any
                // other msg or desc leaves the list untouched.
                JSONObject json = new JSONObject(result);
                String status = json.getString("msg");

                if (status.equals("Success")) {
                    String value_desc = json.getString("desc");
                    if (value_desc.equals("Updated Successfully")) {
                        success = "Updated Successfully";

                        // Reloads the list only after the server confirms, so the unread count
                        // shown reflects the updated status.
                        new AsyncCall_alertlist().execute();
                    } else {
                        success = "Update Failed";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reloads the pending alerts into Webservice's static arrays, then rebinds the main menu's
     * list and count from them.
     */
    public class AsyncCall_alertlist extends AsyncTask<String, Void, Void> {
        long success_insert = 0;
        String success = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs off the main thread because AlertList performs the network request; it returns
            // "Success" when the arrays were refreshed.
            success = Webservice.AlertList(Splashscreen.userid, Main_ModuleMenu.companyurl, Main_ModuleMenu.empid, Splashscreen.plantid);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (success.equals("Success")) {
                    // Runs on the main thread, where view updates must happen; the count shown is
                    // simply the number of pending alert ids now loaded.
                    Main_ModuleMenu.txt_alertcount.setText(String.valueOf(Webservice.PendingAlertId.length));
                    alertlist_adapter alertlist_adapter = new alertlist_adapter(Alert_detail.this);
                    Main_ModuleMenu.alert_list.setAdapter(alertlist_adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
