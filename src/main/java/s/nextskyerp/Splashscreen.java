package s.nextskyerp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splashscreen extends AppCompatActivity {
    public static String userid = "", plantid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!open_session(this)) {
            startActivity(new Intent(this, Login_actvity.class));
        }
        finish();
    }

    // With a user stored, takes the session from that row and opens the main screen.
    static boolean open_session(Activity activity) {
        Cursor cur = new Database_handler(activity).getData();
        boolean stored = cur.moveToFirst();
        if (stored) {
            userid = cur.getString(1);
            Main_ModuleMenu.companyurl = cur.getString(5);
            Main_ModuleMenu.empid = cur.getString(6);
            plantid = cur.getString(9);
            activity.startActivity(new Intent(activity, Main_ModuleMenu.class));
        }
        cur.close();
        return stored;
    }
}
