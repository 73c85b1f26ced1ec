package s.nextskyerp;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

public class RequestHandler {

    // Posts the JSON body; returns the answer's body, or null when there is none.
    public static String sendPost(String url, JSONObject body) {
        HttpRequest request = HttpRequest.post(url)
                .contentType(HttpRequest.CONTENT_TYPE_JSON, HttpRequest.CHARSET_UTF8)
                .send(body.toString());
        String response = request.ok() ? request.body() : "";
        return response.isEmpty() ? null : response;
    }
}
