package com.briroto.android.hal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.briroto.android.common.json.Json;
import com.briroto.android.common.Properties;
import com.briroto.android.common.PropertiesFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The messages two apps exchange to share one account: what goes in clear and what is only for the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageCodecTest {
    @Test
    public void accountTravelsEncryptedAndOnlyAnswersForThisKeyAreTaken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = MessageCodec.generateRandomId();
        assertEquals(16, token.length());

        Properties request = Json.parse(MessageCodec.buildAccountRequest(context, "api.example.test", "KEY", token));
        assertEquals(context.getPackageName(), request.getString("requester_package"));
        assertEquals("api.example.test", request.getString("requester_server"));
        assertFalse(request.getString("data").contains(token));

        Properties account = PropertiesFactory.create(2);
        account.putString("id", "u1");
        account.putString("password", "secret-pw");
        String answer = MessageCodec.buildResponse(context, request, new String[] { "ab12" }, "KEY2", account);
        assertFalse(answer.contains("secret-pw"));
        assertEquals(Json.parse(answer).getString("data"), MessageCodec.decodeAccountResponse(answer, token));

        assertNull(MessageCodec.decodeAccountResponse(answer.replace("Account Sharing", "Other Key"), token));
        assertNull(MessageCodec.decodeAccountResponse("{\"result\":\"ok\"}", token));
    }
}
