// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// The push-device registry (firebase/FcmRequestTask), request codes:
//   54 POST /recapp/v2/device                                 register {"notificationSenderId"} -> {"deviceId"}
//   55 POST /recapp/v2/device/{deviceId}/login                bind the device to {"userId"}
//   56 PUT  /recapp/v2/device/{deviceId}/notificationsenderid new {"notificationSenderId"}
//   76 POST /recapp/v2/device/{deviceId}/logout               unbind the device from its user
//   87 GET  /recapp/v2/callfromapp/{cvId}  the url a call-from-app push carries (FCMCallFromAppService):
//      the candidate's {"phoneNumber"} from the seed's profiles, for a signed-in recruiter
// A sender id already registered gets its device id back. An empty sender id (no push token on
// this phone) still registers: the device just can't be pushed to.
package standin;

import java.io.IOException;

final class DeviceEndpoints {
    private final State st;

    DeviceEndpoints(State st, Router r) {
        this.st = st;
        r.add("POST", "/recapp/v2/device", this::register);
        r.add("POST", "/recapp/v2/device/{deviceId}/login", this::login);
        r.add("PUT", "/recapp/v2/device/{deviceId}/notificationsenderid", this::senderId);
        r.add("POST", "/recapp/v2/device/{deviceId}/logout", this::logout);
        r.add("GET", "/recapp/v2/callfromapp/{cvId}", this::callFromApp);
    }

    private State.Device device(Call c) {
        State.Device d = st.devices.get(c.var("deviceId"));
        if (d == null) throw ApiError.of(404, 404, "No such device: " + c.var("deviceId"));
        return d;
    }

    private void register(Call c) throws IOException {
        String senderId = c.field("notificationSenderId");
        if (senderId != null) {
            for (State.Device d : st.devices.values()) {
                if (senderId.equals(d.senderId)) {
                    c.json(200, Json.of("deviceId", d.deviceId));
                    return;
                }
            }
        }
        State.Device d = new State.Device();
        d.deviceId = st.newDeviceId();
        d.senderId = senderId;
        d.registeredAt = System.currentTimeMillis();
        st.devices.put(d.deviceId, d);
        c.json(200, Json.of("deviceId", d.deviceId));
    }

    private void login(Call c) throws IOException {
        State.Device d = device(c);
        String userId = c.required("userId");
        if (st.account(userId) == null) throw ApiError.of(400, 400, "No such user: " + userId);
        d.userId = userId;
        c.json(200, Json.of("deviceId", d.deviceId));
    }

    private void senderId(Call c) throws IOException {
        State.Device d = device(c);
        d.senderId = c.field("notificationSenderId");
        c.json(200, Json.of("deviceId", d.deviceId));
    }

    private void logout(Call c) throws IOException {
        State.Device d = device(c);
        d.userId = null;
        c.json(200, Json.of("deviceId", d.deviceId));
    }

    private void callFromApp(Call c) throws IOException {
        Auth.session(st, c, true);
        for (com.google.gson.JsonElement e : Json.arr(st.seed, "profiles")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            if (c.var("cvId").equals(Json.str(p, "id"))) {
                c.json(200, Json.of("phoneNumber", Json.str(p, "mobile")));
                return;
            }
        }
        throw ApiError.of(404, 404, "No such CV: " + c.var("cvId"));
    }
}
