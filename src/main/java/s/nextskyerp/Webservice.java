/*
 * Wraps the app's HTTP calls to a fixed login server and to each company's ERP web service,
 * returning raw bodies or short status strings. The three GET helpers build a URL, read the status
 * code and body through HttpRequest, log both, and print then rethrow any failure. The POST
 * helpers hand a JSONObject to RequestHandler.sendPost, and AlertList and Pendingalert_clearall
 * read the "msg" field of the reply. AlertList is the only method that keeps results: it parses
 * the alert array into the static parallel arrays below, which list adapters then read by row
 * index, so it must complete before those arrays are read.
 */
package s.nextskyerp;

import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Webservice {

    /**
     * One slot per alert from the last AlertList parse, and all thirteen arrays share the same
     * length and index order, so index i in each describes the same alert. They stay null until
     * AlertList first fills them. A "DataTable Is Empty" or non-Success reply leaves earlier
     * contents in place, while a failure partway through the parse loop leaves newly sized arrays
     * only partly filled.
     */
    public static String[] PendingAlertId, Employee_Id, AlertId, InsertLastId,
            InsertType, TitleMsg, Description, Timestamp, IsRead,
            IsNotMyTask, Link, EmpImage,ModuleId;


    /**
     * Puts the credentials into two path segments of a GET URL, each passed through Uri.encode so
     * a space or '/' cannot split the path, and returns the body unchanged. Any exception is
     * printed and rethrown, so callers must handle it.
     */
    public String login_verify(String username, String password) throws Exception {

        String url = "http://app.example:8080/erpAppLogin/"+ Uri.encode(username)+"/"+Uri.encode(password);

        String response = "";
        try {
            HttpRequest request = HttpRequest.get(url);
            // code() sends the request; the status is only logged, so a body from an error status
            // is still returned to the caller.
            int responseCode = request.code();
            System.out.println("Getting Resp." + responseCode);
            response = request.body();
            request.ignoreCloseExceptions();
            System.out.println("Response: " + response);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        }
        return response;
    }


    /**
     * Joins entries into key=value pairs separated by '&', encoding each key and value as UTF-8
     * form data. For {a=1, b=x y} the pairs are a=1 and b=x+y, in HashMap iteration order, so pair
     * order is not fixed. An empty map gives an empty string, and a null key or value makes
     * URLEncoder.encode throw.
     */
    private String postDataStr(HashMap<String, String> data)
            throws UnsupportedEncodingException {
        StringBuilder postData = new StringBuilder();
        boolean first = true;// not writing '&' for first iteration
        for (Map.Entry<String, String> params : data.entrySet()) {
            if (first) {
                first = false;
            } else {
                postData.append("&");
            }
            postData.append(URLEncoder.encode(params.getKey(), "UTF-8"));
            postData.append("=");
            postData.append(URLEncoder.encode(params.getValue(), "UTF-8"));
        }
        return postData.toString();
    }


    /**
     * Asks the company's own host for the user's app login record. company_url is inserted as
     * host, plus any port or path, without encoding, while username is form-encoded, so "a b" is
     * sent as "a+b". Failures are logged and rethrown as in login_verify.
     */
    public String user_info(String company_url, String username) throws Exception {

        String url = "http://" + company_url + "/ApiExternal.asmx/AppLogin?UserId=" + URLEncoder.encode(username, "UTF-8");
        String response = "";
        try {
            HttpRequest request = HttpRequest.get(url);
            System.out.println(request.toString());
            int responseCode = request.code();
            System.out.println("Getting Resp." + responseCode);
            response = request.body();
            request.ignoreCloseExceptions();
            System.out.println("Response: " + response);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return response;
    }

    /**
     * Registers the device's push id for a user and plant by GET. Unlike login_verify, the three
     * values go into the path without encoding, so each must already be a valid path segment.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public String Save_gcmid(String userid, String plant_id, String gcm_id) throws Exception {

        String url = "http://app.example:8080/saveGcmId/" + userid+"/"+plant_id+"/"+gcm_id;

        String response = "";
        try {
            HttpRequest request = HttpRequest.get(url);
            System.out.println(request.toString());
            int responseCode = request.code();
            System.out.println("Getting Resp." + responseCode);
            response = request.body();
            request.ignoreCloseExceptions();
            System.out.println("Response: " + response);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        }
        return response;
    }


    /**
     * POSTs the pairs as a form body through the given HttpPost with 20-second connect and read
     * timeouts. It returns the body with '\n' after every line. Failures are printed, not thrown,
     * so an empty string means either an error or an empty body.
     */
    public String return_result(List<NameValuePair> nameValuePairs, HttpPost httppost) {
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();

            int timeoutConnection = 20000;
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutSocket = 20000;
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), timeoutSocket);

            // Replaces any body already set on httppost.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder builder = new StringBuilder();

            // readLine strips line breaks, so one '\n' is added back per line, including after the
            // last one.
            for (String line = null; (line = reader.readLine()) != null; ) {
                builder.append(line).append("\n");
            }
            reader.close();
            result = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Posts the user, plant and employee ids with SettingType "Default" to the company's
     * GetAlert_list endpoint. It returns "Success" after filling the static arrays, "DataTable Is
     * Empty" when desc says so, and "error" otherwise, including on any exception. It writes
     * shared static state, so two calls must not overlap.
     */
    public static String AlertList(String userid, String companyurl, String Empid, String plantid) {

        String status = "";
        try {

            JSONObject jobj = new JSONObject();
            jobj.put("userid", userid);
            jobj.put("PlantId", plantid);
            jobj.put("EmpId", Empid);
            jobj.put("SettingType", "Default");
            // A null reply from sendPost is treated as a failed call.
            String response = RequestHandler.sendPost("http://" + companyurl + "/Api/MobileAPI.asmx/GetAlert_list", jobj);

            if (response != null) {
                JSONObject json_val = new JSONObject(response);
                // desc holds either that sentinel text or the alert array serialized as a JSON
                // string, which is parsed a second time below.
                if (json_val.getString("msg").equals("Success")) {
                    String Desc = json_val.getString("desc");
                    if (Desc.equals("DataTable Is Empty")) {
                        status = "DataTable Is Empty";
                    } else {
                        // All thirteen arrays are allocated before the loop runs. A row missing
                        // any key makes getString throw a JSONException partway through, the
                        // method reports "error", and the later slots stay null.
                        JSONArray alert_json = new JSONArray(Desc);
                        PendingAlertId = new String[alert_json.length()];
                        Employee_Id = new String[alert_json.length()];
                        AlertId = new String[alert_json.length()];
                        InsertLastId = new String[alert_json.length()];
                        InsertType = new String[alert_json.length()];
                        TitleMsg = new String[alert_json.length()];
                        Description = new String[alert_json.length()];
                        Timestamp = new String[alert_json.length()];
                        IsRead = new String[alert_json.length()];
                        IsNotMyTask = new String[alert_json.length()];
                        Link = new String[alert_json.length()];
                        EmpImage = new String[alert_json.length()];
                        ModuleId = new String[alert_json.length()];
                        for (int i = 0; i < alert_json.length(); i++) {
                            PendingAlertId[i] = alert_json.getJSONObject(i).getString("PendingAlertId");
                            Employee_Id[i] = alert_json.getJSONObject(i).getString("EmpId");
                            AlertId[i] = alert_json.getJSONObject(i).getString("AlertId");
                            InsertLastId[i] = alert_json.getJSONObject(i).getString("InsertLastId");
                            InsertType[i] = alert_json.getJSONObject(i).getString("InsertType");
                            TitleMsg[i] = alert_json.getJSONObject(i).getString("TitleMsg");
                            Description[i] = alert_json.getJSONObject(i).getString("Description");
                            Timestamp[i] = alert_json.getJSONObject(i).getString("Timestamp");
                            IsRead[i] = alert_json.getJSONObject(i).getString("IsRead");
                            IsNotMyTask[i] = alert_json.getJSONObject(i).getString("IsNotMyTask");
                            Link[i] = alert_json.getJSONObject(i).getString("Link");
                            EmpImage[i] = alert_json.getJSONObject(i).getString("EmpImage");
                            ModuleId[i] = alert_json.getJSONObject(i).getString("ModuleId");

                        }

                        // msg is "Success" on this path, so that is what is returned.
                        status = json_val.getString("msg");
                    }

                } else {
                    status = "error";
                }
            } else {
                status = "error";
            }
        } catch (Exception e) {

            if ("".equals("DataTable Is Empty")) {
                status = "Success";
            } else {
                status = "error";
            }

            e.printStackTrace();
        }
        return status;
    }


    /**
     * Sends one alert's id and read flag to PendingAlerts_updateIsRead and returns the raw reply
     * for the caller to parse. A failure is printed and yields an empty string, which a JSON parse
     * will reject.
     */
    public String Pendingalert_update(String PendingAlertId, String IsRead, String company_url) {

        String response = "";
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("PendingAlertId", PendingAlertId);
            jobj.put("IsRead", IsRead);
            response = RequestHandler.sendPost("http://" + company_url + "/Api/MobileAPI.asmx/PendingAlerts_updateIsRead", jobj);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return response;
    }



    /**
     * Clears all pending alerts for one employee and returns the reply's "msg" value. It returns
     * "" when the reply is null, is not JSON or lacks msg, or when the request throws, because
     * both catches only print.
     */
    public String Pendingalert_clearall(String Empid, String company_url) {
        String status = "";
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("EmpId", Empid);
            String response = RequestHandler.sendPost("http://" + company_url + "/Api/MobileAPI.asmx/PendingAlerts_clear_all", jobj);
            if (response != null) {
                try {
                    status = new JSONObject(response).getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return status;
    }
}
