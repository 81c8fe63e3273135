/*
 * Resends chat messages from the local chat database when chat is enabled and the session is
 * authenticated. It queries recent messages using the environment's max-retries value and passes
 * them to MessageSender. It asks WorkManager for a retry only when that send reports failure.
 */
package com.dratetra.naukri.chat.scheduler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.chat.ChatSession;

import com.dratetra.naukri.chat.database.ChatDatabase;
import com.dratetra.naukri.chat.message.ChatMessage;
import com.dratetra.naukri.chat.message.MessageSender;

import java.util.List;

public class MessageResenderWorker extends Worker {

    public MessageResenderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        // Chat disabled, no authenticated session, or no messages found all end in success, so
        // none of these cases schedules a retry.
        boolean isEnable = ChatSession.getInstance().getEnvironment().isChatEnabled();

        if(isEnable) {
            boolean isAuth = ChatSession.getInstance().isAuthenticated(getApplicationContext());

            if(isAuth) {
                // The environment's getMaxRetries value is the argument to the DAO query that
                // picks the messages to resend.
                List<ChatMessage>unsentMessages = ChatDatabase.getMessageDao(getApplicationContext()).getRecentMessages(
                        ChatSession.getInstance().getEnvironment().getMaxRetries());

                if(unsentMessages != null && unsentMessages.size() > 0) {
                    // MessageSender gets the list and a false flag; a false return makes
                    // WorkManager rerun this worker with the scheduler's exponential backoff.
                    boolean isSuccess = new MessageSender(getApplicationContext()).sendMessages(unsentMessages, false);

                    if(!isSuccess) {
                        return ListenableWorker.Result.retry();
                    }
                }
            }
        }

        return ListenableWorker.Result.success();
    }
}
