/*
 * Reports whether in-house chat can be used: isChatAvailable needs both an authenticated chat
 * session for the app context and the remote-config flag, while isChatServiceReady checks only the
 * flag.
 */
package com.bribetro.recruiterapp.chat;

import android.content.Context;

import app.chat.ChatSession;

import com.bribetro.firebase.RemoteConfigHelper;
import com.bribetro.recruiterapp.AppController;

public class ChatHelper {
    public static boolean isChatAvailable() {
        Context context = AppController.getAppContext();
        return ChatSession.getInstance().isAuthenticated(context)
                && RemoteConfigHelper.getInstance().isInhouseChatEnabled();
    }

    public static boolean isChatServiceReady(){
        return RemoteConfigHelper.getInstance().isInhouseChatEnabled();
    }
}
