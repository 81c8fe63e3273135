// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The checks every signed-in endpoint makes, for all areas: the access token of the
// Authorization header (401; code 178 when it has expired, which makes the app refresh it), the
// in-session OTP (403, code 11033, which makes the app ask for an OTP and send the request again)
// and the Resdex seat (183: another session took it; 185: a super user must pick a sub-user;
// 180: no Resdex rights).
package standin;

final class Auth {
    private Auth() {
    }

    /** The live session of the call's access token; with checkInSessionOtp, also the OTP rule. */
    static State.Session session(State st, Call call, boolean checkInSessionOtp) {
        String token = call.accessToken();
        if (token == null) throw ApiError.of(401, 401, "Please log in.");
        State.Session s = st.byAccessToken.get(token);
        if (s == null || s.ended) throw ApiError.of(401, 401, "Your session has ended. Please log in again.");
        if (st.isExpired(s, token)) throw ApiError.of(401, 178, "Access token expired.");
        if (checkInSessionOtp && s.inSessionOtpRequired) {
            throw ApiError.of(403, 11033, "Please verify the OTP sent to your mobile to continue.");
        }
        return s;
    }

    /** The account the session acts as (a super user may act as one of their sub-users). */
    static State.Account acting(State st, State.Session s) {
        return st.account(s.actingUserId);
    }

    /** For Resdex calls: the session must hold (or now takes) the seat of the user it acts as. */
    static void resdex(State st, State.Session s) {
        State.Account a = acting(st, s);
        if (!a.resdex) {
            if (a.superUser && !a.subUsers.isEmpty()) {
                throw ApiError.of(403, 185, "You are accessing Resdex as a super user. Pick a sub-user.");
            }
            throw ApiError.of(403, 180, "You do not have rights to search resumes.");
        }
        State.Seat seat = st.seats.get(a.userId);
        if (seat != null && !seat.sessionId.equals(s.id)) {
            State.Session holder = st.sessions.get(seat.sessionId);
            if (holder != null && !holder.ended) {
                throw ApiError.of(403, 183, "Your Resdex login is in use elsewhere.");
            }
        }
        take(st, s, a.userId);
    }

    /** Gives the user's seat to the session (dropping any other seat the session held). */
    static void take(State st, State.Session s, String userId) {
        st.seats.values().removeIf(seat -> seat.sessionId.equals(s.id));
        State.Seat seat = new State.Seat();
        seat.sessionId = s.id;
        seat.ip = s.ip;
        st.seats.put(userId, seat);
    }
}
