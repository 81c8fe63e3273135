/*
 * Checks how ErrorMapper.parseError maps a failed Volley call to an ErrorResult, from the HTTP
 * status, the JSON error body, the request id and a final flag. Each case builds a NetworkResponse
 * with a JSON content type and asserts the status, errorCodes, message or response that the
 * screens read. The request ids and codes are passed as given, and only the outcomes asserted here
 * are relied on. With the flag set to true, a 401 also signs the user out and opens the login
 * screen.
 */
package com.bribetro.recruiterapp.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.errors.ErrorResult;
import com.bribetro.recruiterapp.login.LoginContainer;
import com.bribetro.recruiterapp.preferencehelper.LoginPrefernce;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** How a failed call becomes the ErrorResult that the screens read. */
@RunWith(AppTestRunner.class)
public class ErrorMapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the status and the UTF-8 body in a VolleyError with a JSON content-type header.
     */
    private static VolleyError answer(int status, String body) {
        return new VolleyError(new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false));
    }

    @Test
    public void loginAnswerTakesTheCodeAndDataOfCustomData() throws Exception {
        // The status comes from customData.errorCode (4011), not from the HTTP 403, and response
        // holds customData, so data.token reads "t7".
        ErrorResult r = ErrorMapper.parseError(answer(403,
                "{\"error\":{\"customData\":{\"errorCode\":4011,\"errorMsg\":\"m\",\"data\":{\"token\":\"t7\"}}}}"), 1, context, false);
        assertEquals(4011, r.status);
        assertEquals("t7", r.response.getJSONObject("data").getString("token"));
        assertEquals("Please enter OTP to proceed", r.message);
    }

    @Test
    public void forbiddenTakesTheFirstServerCodeAsStatus() {
        // For this request, a 403 takes the body's code 11033 as its status, and the message is
        // the expired-OTP text.
        ErrorResult r = ErrorMapper.parseError(answer(403, "{\"error\":{\"code\":11033,\"message\":\"x\"}}"), 72, context, false);
        assertEquals(11033, r.status);
        assertEquals(context.getString(R.string.expired_otp), r.message);
    }

    @Test
    public void badOtpKeepsItsCodes() {
        // The body's codes are kept as a list, here [4015], and the message is the invalid-OTP
        // text.
        ErrorResult r = ErrorMapper.parseError(answer(400, "{\"error\":{\"code\":4015,\"message\":\"x\"}}"), 69, context, false);
        assertEquals(Arrays.asList(4015), r.errorCodes);
        assertEquals(context.getString(R.string.invalid_otp), r.message);
    }

    @Test
    public void unauthorizedOtpVerifyReports401() {
        // Here the status stays the HTTP 401, while the server's own message "Expired" is passed
        // through.
        ErrorResult r = ErrorMapper.parseError(answer(401, "{\"error\":{\"code\":4016,\"message\":\"Expired\"}}"), 84, context, false);
        assertEquals(401, r.status);
        assertEquals(Arrays.asList(4016), r.errorCodes);
        assertEquals("Expired", r.message);
    }

    @Test
    public void serverFailureGetsTheTechnicalText() {
        // A body that is not JSON still gives status 500, hasErrors, and the technical error text.
        ErrorResult r = ErrorMapper.parseError(answer(500, "oops"), 15, context, false);
        assertEquals(500, r.status);
        assertTrue(r.hasErrors);
        assertEquals(context.getString(R.string.technicalError), r.message);
    }

    @Test
    public void noAnswerInTimeGetsTheSlowNetworkText() {
        // A timeout has no response at all, and it maps to status 112 with the slow-network text.
        ErrorResult r = ErrorMapper.parseError(new TimeoutError(), 15, context, false);
        assertEquals(112, r.status);
        assertEquals(context.getString(R.string.networkSlowError), r.message);
    }

    @Test
    public void unauthorizedWhileLoggedInEndsTheSession() {
        // The user is marked as logged in first, so that the final true flag and the 401 have a
        // session to end.
        LoginPrefernce.setUserLoggedIn(context);
        ErrorMapper.parseError(answer(401, "{\"error\":{\"code\":401,\"message\":\"x\"}}"), 15, context, true);
        assertFalse(LoginPrefernce.isUserLoggedIn(context));
        // The started activity is read from the application's shadow, since parseError starts it
        // from the application context that was passed in.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginContainer.class.getName(), next.getComponent().getClassName());
    }
}
