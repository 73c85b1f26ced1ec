package s.nextskyerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;

public class WebserviceTest extends AppTest {
    final Webservice web = new Webservice();

    @Test
    public void saveGcmidStoresTheIdForTheUser() throws Exception {
        assertEquals("Success", new JSONObject(web.Save_gcmid("7", "11", "gcm-token-1")).getString("msg"));
        assertEquals("gcm-token-1", stub.gcmIds.get("7"));
    }

    @Test
    public void clearAllEmptiesTheAlertList() {
        assertEquals("Success", Webservice.AlertList("7", "localhost:8080", "E100", "11"));
        assertEquals("Success", web.Pendingalert_clearall("E100", "localhost:8080"));
        assertEquals("DataTable Is Empty", Webservice.AlertList("7", "localhost:8080", "E100", "11"));
    }

    @Test
    public void returnResultPostsTheFormAndReturnsTheAnswer() {
        HttpPost post = new HttpPost("http://localhost:8080/Api/MobileAPI.asmx/PendingAlerts_updateIsRead");
        String result = web.return_result(Arrays.<NameValuePair>asList(new BasicNameValuePair("PendingAlertId", "501"),
                new BasicNameValuePair("IsRead", "1")), post);

        assertTrue(result, result.contains("Updated Successfully"));
        assertEquals("Success", Webservice.AlertList("7", "localhost:8080", "E100", "11"));
        assertEquals(Arrays.asList("502"), Arrays.asList(Webservice.PendingAlertId));
    }
}
