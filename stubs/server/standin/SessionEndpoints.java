// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// Sign-in and session (JOBS.md A2-A8), request codes of the app's helper/RequestFactory:
//   1  POST /rlogin/v1/user/session        password login (4011/4012 OTP, 2006 expired, 2013 renamed)
//   69 POST /rlogin/v1/user/otp/session    verify a login OTP;  84: the same for an in-session OTP
//   70 POST /rlogin/v1/user/otp            send the OTP again;  83: the same for an in-session OTP
//   82 POST /rlogin/v1/user/inSessionOtp   send an OTP for the running session (after 11033)
//   75 POST /rlogin/v1/user/AT             new access token for the refresh token ("rt" header)
//   73 DELETE /rlogin/v1/user/session      log out (ends the session and its tokens)
//   66 POST /mnr/v1/user/account/token     forgot password: mails a reset link (?token=)
//   67 GET  /mnr/v1/user/info              email and picture for a reset/OTP token ("token" header)
//   68 POST /mnr/v1/user/credentials       set a new password with a mailed reset token
//   71 PUT  /mnr/v1/user/credentials       change an expired password (old password + token)
//   72/74 PUT /resdex/v1/session           {"action":"logout"} frees, {"action":"reset"} takes the Resdex seat
//   88 GET  /resdex/v1/users/state         a super user's sub-users: available / logged in
//   89 PUT  /resdex/v2/session             act as a sub-user ({"action":"change"|"reset","actionToken"})
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SessionEndpoints {
    private final State st;

    SessionEndpoints(State st, Router r) {
        this.st = st;
        r.add("POST", "/rlogin/v1/user/session", this::login);
        r.add("DELETE", "/rlogin/v1/user/session", this::logout);
        r.add("POST", "/rlogin/v1/user/otp/session", this::verifyOtp);
        r.add("POST", "/rlogin/v1/user/otp", this::resendOtp);
        r.add("POST", "/rlogin/v1/user/inSessionOtp", this::inSessionOtp);
        r.add("POST", "/rlogin/v1/user/AT", this::refresh);
        r.add("POST", "/mnr/v1/user/account/token", this::forgotPassword);
        r.add("GET", "/mnr/v1/user/info", this::tokenUserInfo);
        r.add("POST", "/mnr/v1/user/credentials", this::resetPassword);
        r.add("PUT", "/mnr/v1/user/credentials", this::changeExpiredPassword);
        r.add("PUT", "/resdex/v1/session", this::resdexSession);
        r.add("GET", "/resdex/v1/users/state", this::subUserState);
        r.add("PUT", "/resdex/v2/session", this::switchSubUser);
    }

    private static String ip(Call c) {
        return c.exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    /** 200 with the session's tokens in the accessToken/refreshToken headers and {"userInfo"}. */
    private void signedIn(Call c, State.Session s, String accessToken) throws IOException {
        State.Account a = st.account(s.userId);
        c.json(200, Json.of("userInfo", st.userInfo(a)), "accessToken", accessToken, "refreshToken", s.refreshToken);
    }

    // 1
    private void login(Call c) throws IOException {
        String username = c.required("username");
        String password = c.required("password");
        String odurId = c.header("odurId") != null && !c.header("odurId").isEmpty() && !"null".equals(c.header("odurId"))
                ? c.header("odurId") : c.field("odurId");
        State.Account a = st.findAccount(username);
        if (a == null) {
            State.Account renamed = st.findByPreviousUsername(username);
            if (renamed != null && renamed.password.equals(password)) {
                throw ApiError.custom(403, 2013, "Your username has changed. Log in with the new username.", null);
            }
            throw ApiError.custom(401, 2001, "Invalid username or password.", null);
        }
        if (!a.password.equals(password)) throw ApiError.custom(401, 2001, "Invalid username or password.", null);
        switch (a.status) {
            case "inactive": throw ApiError.custom(403, 2004, "Your account is not active.", null);
            case "suspended": throw ApiError.custom(403, 2005, "Your account is suspended.", null);
            case "restricted": throw ApiError.custom(403, 2007, "Your account is restricted.", null);
            case "disabled": throw ApiError.custom(403, 2008, "Your account is disabled.", null);
            default: break;
        }
        if (a.passwordExpired) {
            State.TempToken t = st.newTempToken(a, "EXPIRED", st.rule("expiredPasswordTokenMinutes", 30) * 60_000);
            throw ApiError.custom(403, 2006, "Your password has expired. Please change it.",
                    Json.of("token", t.token, "username", a.username));
        }
        if (!"none".equals(a.otp) && (odurId == null || !a.trustedOdurIds.contains(odurId))) {
            String deviceOdurId = odurId != null ? odurId : "od-" + st.newToken();
            State.Challenge ch = st.newChallenge(a, "LOGIN", null, deviceOdurId);
            boolean email = "email".equals(ch.channel);
            throw ApiError.custom(403, email ? 4012 : 4011,
                    email ? "Please enter the OTP sent to your email to proceed." : "Please enter OTP to proceed",
                    Json.of("token", ch.token, "odurId", deviceOdurId, "username", a.username,
                            "mobileNumber", State.mask(a.mobile)));
        }
        State.Session s = st.newSession(a, odurId, ip(c));
        signedIn(c, s, st.issueAccessToken(s));
    }

    // 69 (login OTP) and 84 (in-session OTP, body "src":"IN_SESSION_APP")
    private void verifyOtp(Call c) throws IOException {
        boolean inSession = "IN_SESSION_APP".equals(c.field("src"));
        State.Challenge ch = otpChallenge(c, inSession);
        String code = c.field("otpCode");
        if (ch.codeExpiresAt <= System.currentTimeMillis()) {
            throw ApiError.of(400, 4017, "The OTP has expired. Please request a new one.");
        }
        if (code == null || !code.trim().equals(ch.code)) {
            if (++ch.attempts >= st.rule("otpAttempts", 5)) st.challenges.remove(ch.token);
            throw ApiError.of(400, 4015, "The OTP you entered is incorrect.");
        }
        st.challenges.remove(ch.token);
        State.Account a = st.account(ch.userId);
        if (!a.trustedOdurIds.contains(ch.odurId)) a.trustedOdurIds.add(ch.odurId);
        if (inSession) {
            State.Session s = st.sessions.get(ch.sessionId);
            if (s == null || s.ended) throw ApiError.of(401, 401, "Your session has ended. Please log in again.");
            s.inSessionOtpRequired = false;
            String token = c.accessToken();
            if (token == null || st.byAccessToken.get(token) != s || st.isExpired(s, token)) {
                token = st.issueAccessToken(s);
            }
            signedIn(c, s, token);
        } else {
            State.Session s = st.newSession(a, ch.odurId, ip(c));
            s.inSessionOtpRequired = false; // the OTP was just checked
            signedIn(c, s, st.issueAccessToken(s));
        }
    }

    /** The live OTP challenge of the request's token, for a login or an in-session check. */
    private State.Challenge otpChallenge(Call c, boolean inSession) {
        State.Challenge ch = st.challenge(c.required("token"));
        if (ch == null || !ch.purpose.equals(inSession ? "IN_SESSION" : "LOGIN")) {
            throw ApiError.of(401, 4016, "This OTP request has expired. Please start again.");
        }
        return ch;
    }

    // 70 and 83
    private void resendOtp(Call c) throws IOException {
        boolean inSession = "IN_SESSION_APP".equals(c.field("src"));
        State.Challenge ch = otpChallenge(c, inSession);
        State.Account a = st.account(ch.userId);
        st.sendOtp(a, ch);
        c.json(200, Json.of("status", "OTP_SENT", "channel", ch.channel, "mobileNumber", State.mask(a.mobile)));
    }

    // 82: the app got 11033 and asks for an OTP for its running session
    private void inSessionOtp(Call c) throws IOException {
        State.Session s = Auth.session(st, c, false);
        State.Account a = st.account(s.userId);
        if (s.odurId == null) s.odurId = "od-" + st.newToken();
        State.Challenge ch = st.newChallenge(a, "IN_SESSION", s.id, s.odurId);
        c.json(200, Json.of("statusCode", "OTP_SENT", "sendData",
                Json.of("token", ch.token, "mobileNumber", State.mask(a.mobile), "username", a.username,
                        "odurId", s.odurId)));
    }

    // 75 (and util/AuthManager, chat's ChatNotificationConfig): the app reads only the headers
    private void refresh(Call c) throws IOException {
        String rt = c.header("rt");
        State.Session s = rt == null ? null : st.byRefreshToken.get(rt);
        if (s == null || s.ended) throw ApiError.of(401, 401, "Your session has ended. Please log in again.");
        String old = c.accessToken();
        if (old != null && st.byAccessToken.containsKey(old) && st.byAccessToken.get(old) != s) {
            throw ApiError.of(401, 401, "The tokens do not belong together. Please log in again.");
        }
        c.empty(200, "accessToken", st.issueAccessToken(s), "refreshToken", s.refreshToken);
    }

    // 73: ends the session even when its access token has expired
    private void logout(Call c) throws IOException {
        String token = c.accessToken();
        State.Session s = token == null ? null : st.byAccessToken.get(token);
        if (s == null || s.ended) throw ApiError.of(401, 401, "No session to log out of.");
        st.endSession(s);
        c.json(200, Json.of("status", "LOGGED_OUT"));
    }

    // 66: the key is "username" even when the user typed an email address
    private void forgotPassword(Call c) throws IOException {
        State.Account a = st.findAccount(c.required("username"));
        if (a == null) throw ApiError.of(400, 2003, "No account with this username or email.");
        State.TempToken t = st.newTempToken(a, "RESET", st.rule("resetLinkHours", 24) * 3_600_000);
        String link = Json.str(st.rules, "resetLink", "https://www.jobsportal.example/recruiter/resetPassword")
                + "?token=" + t.token;
        st.deliver(a, "email", a.email, "reset-link", "Reset your password: " + link,
                Json.of("token", t.token, "link", link));
        c.json(200, Json.of("status", "MAIL_SENT", "email", a.email));
    }

    // 67: the token may be a reset token, an expired-password token or an OTP token
    private void tokenUserInfo(Call c) throws IOException {
        String token = c.header("token");
        State.TempToken t = st.tempToken(token);
        State.Challenge ch = t == null ? st.challenge(token) : null;
        State.Account a = t != null ? st.account(t.userId) : ch != null ? st.account(ch.userId) : null;
        if (a == null) throw ApiError.of(401, 401, "This link has expired.");
        c.json(200, Json.of("email", a.email, "profileImageUrl", a.profileImageUrl, "username", a.username));
    }

    // 68
    private void resetPassword(Call c) throws IOException {
        State.TempToken t = st.tempToken(c.required("token"));
        if (t == null || !"RESET".equals(t.purpose)) throw ApiError.of(401, 401, "This link has expired.");
        State.Account a = st.account(t.userId);
        setPassword(a, c.field("newPassword"), c.field("confirmPassword"));
        st.tempTokens.remove(t.token);
        c.json(200, Json.of("status", "PASSWORD_CHANGED", "userInfo", st.userInfo(a)));
    }

    // 71
    private void changeExpiredPassword(Call c) throws IOException {
        State.TempToken t = st.tempToken(c.required("token"));
        if (t == null || !"EXPIRED".equals(t.purpose)) throw ApiError.of(401, 401, "This request has expired.");
        State.Account a = st.account(t.userId);
        if (!a.password.equals(c.field("oldPassword"))) throw ApiError.of(400, 2003, "Old password is incorrect.");
        setPassword(a, c.field("newPassword"), c.field("confirmPassword"));
        st.tempTokens.remove(t.token);
        c.json(200, Json.of("status", "PASSWORD_CHANGED", "userInfo", st.userInfo(a)));
    }

    /** Rules: both fields equal (2002), length and a letter and a digit (2011), not a recent one (2012). */
    private void setPassword(State.Account a, String newPassword, String confirm) {
        if (newPassword == null || !newPassword.equals(confirm)) throw ApiError.of(400, 2002, "Passwords do not match.");
        long min = st.rule("passwordMinLength", 8), max = st.rule("passwordMaxLength", 40);
        if (newPassword.length() < min || newPassword.length() > max
                || !newPassword.matches(".*[A-Za-z].*") || !newPassword.matches(".*[0-9].*")) {
            throw ApiError.of(400, 2011, "Use " + min + " to " + max + " characters with a letter and a digit.");
        }
        int history = (int) st.rule("passwordHistory", 3);
        List<String> recent = new ArrayList<>();
        recent.add(a.password);
        recent.addAll(a.previousPasswords.subList(0, Math.min(a.previousPasswords.size(), history - 1)));
        if (recent.contains(newPassword)) throw ApiError.of(400, 2012, "Choose a password you have not used lately.");
        a.previousPasswords.add(0, a.password);
        a.password = newPassword;
        a.passwordExpired = false;
        st.endSessionsOf(a.userId);
    }

    // 72 {"action":"logout"} and 74 {"action":"reset"}
    private void resdexSession(Call c) throws IOException {
        State.Session s = Auth.session(st, c, true);
        String action = c.required("action");
        State.Account a = Auth.acting(st, s);
        if ("logout".equals(action)) {
            st.seats.values().removeIf(seat -> seat.sessionId.equals(s.id));
            c.json(200, Json.of("status", "RESDEX_LOGGED_OUT"));
        } else if ("reset".equals(action)) {
            if (!a.resdex) throw ApiError.of(403, 180, "You do not have rights to search resumes.");
            Auth.take(st, s, a.userId);
            c.json(200, Json.of("status", "RESDEX_RESET", "userInfo", st.userInfo(a)));
        } else {
            throw ApiError.of(400, 400, "Unknown action: " + action);
        }
    }

    // 88
    private void subUserState(Call c) throws IOException {
        State.Session s = Auth.session(st, c, true);
        State.Account superUser = st.account(s.userId);
        if (!superUser.superUser) throw ApiError.of(403, 186, "No sub-user exists.");
        st.actionTokens.values().removeIf(t -> t.sessionId.equals(s.id));
        JsonArray available = new JsonArray(), loggedIn = new JsonArray();
        for (String name : superUser.subUsers) {
            State.Account sub = st.findAccount(name);
            if (sub == null) continue;
            State.Seat seat = st.seats.get(sub.userId);
            State.Session holder = seat == null ? null : st.sessions.get(seat.sessionId);
            boolean held = holder != null && !holder.ended;
            State.ActionToken t = new State.ActionToken();
            t.token = st.newToken();
            t.action = held ? "reset" : "change";
            t.subUserId = sub.userId;
            t.sessionId = s.id;
            st.actionTokens.put(t.token, t);
            if (held) {
                loggedIn.add(Json.of("username", sub.username, "ip", seat.ip, "resetId", t.token, "userId", sub.userId));
            } else {
                available.add(Json.of("username", sub.username, "changeId", t.token, "userId", sub.userId));
            }
        }
        c.json(200, Json.of("otpEnabled", !"none".equals(superUser.otp), "loggedInUsers", loggedIn,
                "availableUsers", available));
    }

    // 89
    private void switchSubUser(Call c) throws IOException {
        State.Session s = Auth.session(st, c, true);
        String action = c.required("action").toLowerCase();
        State.ActionToken t = st.actionTokens.get(c.required("actionToken"));
        if (t == null || !t.sessionId.equals(s.id)) throw ApiError.of(400, 186, "No sub-user exists.");
        if (!t.action.equals(action)) throw ApiError.of(400, 400, "The action does not fit this sub-user.");
        State.Account sub = st.account(t.subUserId);
        State.Seat seat = st.seats.get(sub.userId);
        State.Session holder = seat == null ? null : st.sessions.get(seat.sessionId);
        if ("change".equals(action) && holder != null && !holder.ended && holder != s) {
            throw ApiError.of(403, 183, "This sub-user has just logged in elsewhere.");
        }
        st.actionTokens.remove(t.token);
        s.actingUserId = sub.userId;
        Auth.take(st, s, sub.userId);
        c.json(200, Json.of("status", "SWITCHED", "userInfo", st.userInfo(sub)));
    }
}
