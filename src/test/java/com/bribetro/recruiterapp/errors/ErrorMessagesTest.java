/*
 * Checks how error responses become an ErrorResult of codes plus message, through
 * ErrorResultFactory, AltErrorResultFactory and ErrorMessages.parseResponseErrorCodes. The cases
 * cover validation details with repeated and with distinct codes, a body of several keyed
 * responses, an unrecognized error shape, an empty body, and an account-related code that
 * overrides the body's text.
 */
package com.bribetro.recruiterapp.errors;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bribetro.recruiterapp.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The error bodies' codes and texts. */
@RunWith(AppTestRunner.class)
public class ErrorMessagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void validationDetailsGiveEachCodeOnceAndTheirMessagesJoined() {
        ErrorResult r = ErrorResultFactory.createErrorResult(context, 999,
                "{\"error\":{\"validationErrorDetails\":{\"a\":{\"code\":5,\"message\":\"Name required\"},"
                        + "\"b\":{\"code\":5,\"message\":\"Email required\"}}}}", false);
        // Both details carry code 5, so it is listed once, while both messages are joined with no
        // separator between them.
        assertEquals(Arrays.asList(5), r.errorCodes);
        assertEquals("Name requiredEmail required", r.message);
    }

    @Test
    public void twoCodesMappedByNoneGiveTheirMessagesJoined() {
        ErrorResult r = ErrorResultFactory.createErrorResult(context, 16,
                "{\"error\":{\"validationErrorDetails\":{\"a\":{\"code\":5,\"message\":\"Name required\"},"
                        + "\"b\":{\"code\":7,\"message\":\"Email required\"}}}}", false);
        // With status 16 and codes 5 and 7, both codes are kept in the order of the details.
        assertEquals(Arrays.asList(5, 7), r.errorCodes);
        assertEquals("Name requiredEmail required", r.message);
    }

    @Test
    public void multipleResponsesGatherEveryCode() {
        // Passing true reads the body as several responses, one under each key, and gathers each
        // one's error code.
        assertEquals(Arrays.asList(5, 7), ErrorMessages.parseResponseErrorCodes(
                "{\"a\":{\"response\":{\"error\":{\"code\":5}}},\"b\":{\"response\":{\"error\":{\"code\":7}}}}", true));
    }

    @Test
    public void unknownErrorShapeIsCodeOne() {
        // An error object with no recognized code field gives code 1.
        assertEquals(Arrays.asList(1), ErrorMessages.parseResponseErrorCodes("{\"error\":{\"what\":1}}", false));
    }

    @Test
    public void noErrorTextGivesTheGenericOne() {
        ErrorResult r = AltErrorResultFactory.createErrorResult(context, 999, "{}", false);
        // An empty object yields no codes and the generic server message.
        assertEquals(Collections.emptyList(), r.errorCodes);
        assertEquals("Oops! seems our servers are acting up. Try again after sometime.", r.message);
    }

    @Test
    public void accountCodeWinsOverTheServicesText() {
        ErrorResult r = AltErrorResultFactory.createErrorResult(context, 16, "{\"error\":{\"code\":180,\"message\":\"x\"}}", false);
        // With status 16 and body code 180, the message comes from the string resource instead of
        // the body's own text.
        assertEquals(context.getString(com.bribetro.recruiterapp.R.string.no_resdex_rights), r.message);
    }
}
