/*
 * Blocks or unblocks a user by identity id. When blocked is true it sends the PUT-override request
 * to the user's block path; when false it sends the DELETE-override request; both use an empty
 * body. The result is only whether the server answered with a 2xx code, so network errors also
 * give false.
 */
package app.chat.user;

import app.chat.ResultMapper;
import app.http.HttpClient;
import app.http.HttpResponse;

public class BlockUserTask implements ResultMapper<BlockUserTask.BlockRequest, Boolean> {
    @SuppressWarnings("WeakerAccess")
    public static class BlockRequest {
        public boolean blocked;
        public String identityId;
    }

    @Override
    public Boolean fetch(BlockRequest source) {
        final HttpClient client = HttpClient.getInstance();
        final String pathFormat = "https://api.chatservice.example/chat-services/v1/user/%s/block";
        final String path = String.format(pathFormat, source.identityId);
        final HttpResponse response = source.blocked
                ? client.put(path, "")
                : client.delete(path, "");
        return response.isSuccessful();
    }
}
