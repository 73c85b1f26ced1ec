package s.nextskyerp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login_actvity extends AppCompatActivity {
    Webservice web = new Webservice();
    EditText edit_username, edit_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncCall_login().execute(edit_username.getText().toString().trim(), edit_password.getText().toString());
            }
        });
    }

    private class AsyncCall_login extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject login = new JSONObject(web.login_verify(params[0], params[1]));
                if (!login.getString("msg").equals("Success")) {
                    return login.getString("desc");
                }
                JSONObject user = new JSONArray(login.getString("desc")).getJSONObject(0);
                JSONObject info = new JSONObject(web.user_info(user.getString("CompanyUrl"), user.getString("UserId")));
                if (!info.getString("msg").equals("Success")) {
                    return info.getString("desc");
                }
                JSONObject emp = new JSONArray(info.getString("desc")).getJSONObject(0);
                Database_handler handler = new Database_handler(Login_actvity.this);
                String todaydate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                handler.insert_Userdata(user.getString("UserId"), user.getString("UserName"), user.getString("CompanyUrl"), params[1],
                        user.getString("Language"), "", "", "", "", "", todaydate, user.getInt("ChatCompId"));
                handler.update_Userinfo(params[0], emp.getString("EmpCode"), emp.getString("EmpName"), emp.getString("RoleId"),
                        emp.getString("PlantId"), emp.getString("PlantName"));
                return "Success";
            } catch (Exception e) {
                e.printStackTrace();
                return "Unable to sign in, please try again";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("Success") && Splashscreen.open_session(Login_actvity.this)) {
                finish();
            } else {
                Toast.makeText(Login_actvity.this, result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
