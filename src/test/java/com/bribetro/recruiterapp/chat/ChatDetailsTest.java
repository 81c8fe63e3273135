/*
 * Exercises the chat details screen against the server the test runner starts, reaching it either
 * from the conversation list or, through chatFromCv, from a CV's chat button. Each test checks
 * both the screen and the server's records: messages shown, read times set, a sent text with its
 * sender id, the blocked flag, a deleted conversation, and an uploaded PDF that opens in a viewer.
 * conversationWith maps a job seeker id to the conversation the server holds with that peer, so a
 * test can look up messages in a chat that chatFromCv has just created. Every condition is polled
 * with AppHost.waitFor, because answers arrive on background threads.
 */
package com.bribetro.recruiterapp.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bribetro.recruiterapp.AppHost;
import com.bribetro.recruiterapp.AppTestRunner;
import com.bribetro.recruiterapp.R;
import com.bribetro.recruiterapp.cvview.view.CVViewContainer;
import com.google.gson.JsonObject;

import app.chat.util.ChatFileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** H2: chat details, reached from the conversation list and from a CV's chat button. */
@RunWith(AppTestRunner.class)
public class ChatDetailsTest {

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.freshStart();
    }

    @Test
    public void aConversationShowsMessagesAndLastSeenIsMarkedReadTakesATextIsBlockedUnblockedAndDeleted() {
        ChatListingActivity chats = ChatTestSupport.openChatList();
        RecyclerView rows = ChatTestSupport.list(chats, 2);
        ChatDetailsActivity chat = ChatTestSupport.openRow(chats, rows, "Ananya Iyer");

        // The thread's last message appearing means the history has loaded, so the earlier message
        // is checked without waiting.
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("Yes, please share the details."), 15000));
        assertTrue(ChatTestSupport.shown(chat).contains("Hello Ananya, are you open to a Java role in Pune?"));
        TextView lastSeen = chat.findViewById(R.id.user_last_seen);
        // The last-seen line is filled separately from the messages, so it is waited on by itself.
        assertTrue(AppHost.waitFor(() -> lastSeen.getText().toString().startsWith("Last active"), 10000));
        // It had an unread message: the server now has it read.
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverMessage("conv-101", "share the details")
                .get("readTime").getAsLong() > 0, 10000));

        ((EditText) chat.findViewById(R.id.chat_msging_tv)).setText("Could you share your notice period?");
        // The server copy is awaited first, its sender is checked to be the signed-in recruiter's
        // id, and only then is the bubble on screen checked.
        chat.findViewById(R.id.chat_msging_send_btn).performClick();
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverMessage("conv-101", "notice period") != null, 10000));
        assertEquals("rec-1001", ChatTestSupport.serverMessage("conv-101", "notice period").get("senderIdentityId").getAsString());
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("Could you share your notice period?"), 10000));

        // has() is checked first because the conversation record may carry no blocked field at
        // all.
        shadowOf(chat).clickMenuItem(R.id.menu_block);
        ChatTestSupport.confirm();
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverConversation("conv-101").has("blocked")
                && ChatTestSupport.serverConversation("conv-101").get("blocked").getAsBoolean(), 10000));
        // While the chat is blocked, input is disabled and the bar below offers to unblock.
        assertTrue(AppHost.waitFor(() -> !chat.findViewById(R.id.chat_msging_tv).isEnabled(), 10000));
        assertEquals("Unblock", ((TextView) chat.findViewById(R.id.textviewUnblockedCandidates)).getText().toString());

        // Tapping the bar unblocks. The menu title turning back to "Block" shows that the screen
        // has caught up with the server.
        chat.findViewById(R.id.textviewUnblockedCandidates).performClick();
        assertTrue(AppHost.waitFor(() -> !ChatTestSupport.serverConversation("conv-101").get("blocked").getAsBoolean(), 10000));
        assertTrue(AppHost.waitFor(() -> "Block".contentEquals(((Toolbar) chat.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_block).getTitle()), 10000));

        // Deleting finishes the activity, and the server no longer returns the conversation, so
        // the lookup yields null.
        shadowOf(chat).clickMenuItem(R.id.menu_delete);
        ChatTestSupport.confirm();
        assertTrue(AppHost.waitFor(chat::isFinishing, 10000));
        assertNull(ChatTestSupport.serverConversation("conv-101"));
    }

    @Test
    public void aChatStartedFromACvSendsAFileThatOpensReachesTheLimitAndStaysListedAfterAnother() throws Exception {
        // signIn goes through the login screen and returns the activity the app settles on, which
        // is the home screen.
        Activity home = AppHost.signIn("asha.rao", "Welcome123");
        ChatDetailsActivity chat = chatFromCv(home, "9003", "Sneha Kulkarni");
        String conversationId = conversationWith("js-9003");

        // The file sits in the activity's cache folder and is handed back as a file URI, as a
        // document picker's result would be.
        File pdf = new File(chat.getCacheDir(), "offer.pdf");
        byte[] bytes = "%PDF-1.4 offer letter".getBytes(StandardCharsets.UTF_8);
        Files.write(pdf.toPath(), bytes);
        chat.findViewById(R.id.chat_msging_send_doc_btn).performClick();
        // The doc button starts a GET_CONTENT request for a result; receiveResult returns the
        // chosen file straight to the activity without running any picker.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        ChatTestSupport.confirm();
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverMessage(conversationId, "offer.pdf") != null, 15000));
        assertEquals("application/pdf", ChatTestSupport.serverMessage(conversationId, "offer.pdf").get("mimeType").getAsString());

        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("offer"), 10000));
        RecyclerView messages = chat.findViewById(R.id.chat_msging_rv);
        // A row with a file-name view is a document message; clicking it is expected to raise the
        // dialog whose positive button is pressed below.
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView name = messages.getChildAt(i).findViewById(R.id.chat_message_doc_tupple_file_name_tv);
            if (name != null) messages.getChildAt(i).performClick();
        }
        AppHost.idle();
        // The device has a PDF viewer.
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.ViewActivity");
        // The PDF viewer is registered before the positive button is pressed, so an ACTION_VIEW
        // intent for application/pdf has an activity to resolve to.
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent view = shadowOf(chat).getNextStartedActivity();
        // The picker intent from earlier may still be queued ahead of the view intent, so it is
        // skipped.
        if (Intent.ACTION_GET_CONTENT.equals(view.getAction())) view = shadowOf(chat).getNextStartedActivity(); // the picker
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's FileProvider authority rather than as a file URI,
        // and the copy in the chat files folder must hold exactly the bytes written at the start.
        assertEquals("com.bribetro.recruiterapp.fileprovider", view.getData().getAuthority());
        assertEquals("offer.pdf", view.getData().getLastPathSegment());
        assertArrayEquals(bytes, Files.readAllBytes(new File(ChatFileUtils.getChatFilesDir(chat), "offer.pdf").toPath()));

        // A third message with no reply reaches the limit: the bar offers to block, as the menu does.
        ((EditText) chat.findViewById(R.id.chat_msging_tv)).setText("Are you free this week?");
        // The template message, the PDF and this text make three messages with no reply, which
        // reaches the limit.
        chat.findViewById(R.id.chat_msging_send_btn).performClick();
        assertTrue(AppHost.waitFor(() -> !chat.findViewById(R.id.chat_msging_tv).isEnabled(), 10000));
        // At the limit the bar still reads "Block": the input is disabled without the chat being
        // blocked.
        assertEquals("Block", ((TextView) chat.findViewById(R.id.textviewUnblockedCandidates)).getText().toString());

        // A chat started from another CV leaves this one in the list.
        chatFromCv(home, "9012", "Aditya Banerjee");
        ChatListingActivity chats = ChatTestSupport.openChatList(home);
        ChatTestSupport.list(chats, 4);
        // Both names must show, proving that the second chat did not replace the first in the
        // list.
        assertTrue(AppHost.texts(chats).toString(), AppHost.texts(chats).containsAll(Arrays.asList("Sneha Kulkarni", "Aditya Banerjee")));
    }

    @Test
    public void aReplyPushedWhileAChatStartedFromACvIsOpenShowsOnItAndIsRead() throws Exception {
        // A peer reply pushed while the chat is open must appear on screen, and the server must
        // then record a read time for it.
        ChatDetailsActivity chat = chatFromCv(AppHost.signIn("asha.rao", "Welcome123"), "9005", "Kavya Reddy");
        String conversationId = conversationWith("js-9005");
        ChatTestSupport.push(standin.StandInControl.chatPeerMessage(conversationId, "Yes, I am open to it."));
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.shown(chat).contains("Yes, I am open to it."), 10000));
        assertTrue(AppHost.waitFor(() -> ChatTestSupport.serverMessage(conversationId, "open to it")
                .get("readTime").getAsLong() > 0, 10000));
    }

    /** Opens the CV from the home screen, taps its chat button and sends the ready-made first message. */
    private static ChatDetailsActivity chatFromCv(Activity home, String cvId, String name) {
        Intent open = new Intent(home, CVViewContainer.class);
        open.putExtra("cvid", cvId);
        home.startActivity(open);
        // follow starts the CV screen that home asked for and returns it.
        Activity cv = AppHost.follow(home);
        RecyclerView sections = cv.findViewById(R.id.recyclerView_cv);
        assertTrue(AppHost.waitFor(() -> {
            // On every poll the list is measured at exactly 1080 by 8000 px (0x40000000 is
            // MeasureSpec.EXACTLY) and laid out, so that rows far down the CV, including the chat
            // button and the name, get bound.
            sections.measure(1080 | 0x40000000, 8000 | 0x40000000);
            sections.layout(0, 0, 1080, 8000);
            return cv.findViewById(R.id.imageViewChat) != null && AppHost.texts(cv).contains(name);
        }, 15000));
        cv.findViewById(R.id.imageViewChat).performClick();
        // The cast holds only if follow ends on the chat screen that the chat button started.
        ChatDetailsActivity chat = (ChatDetailsActivity) AppHost.follow(cv);
        LinearLayout templates = chat.findViewById(R.id.linearLayoutViewTemplate);
        // Templates load asynchronously; the first one is tapped to send the opening message.
        assertTrue(AppHost.waitFor(() -> templates.getChildCount() > 0, 10000));
        templates.getChildAt(0).performClick();
        // The conversation id exists only once the server has created the conversation, so the
        // lookup is polled together with a message containing "Hi " and the name.
        assertTrue(AppHost.waitFor(() -> conversationWith("js-" + cvId) != null
                && ChatTestSupport.serverMessage(conversationWith("js-" + cvId), "Hi " + name) != null, 15000));
        return chat;
    }

    private static String conversationWith(String peer) {
        // Scans the server's conversations and returns the id of the first one whose p1IdentityId
        // matches. It returns null when none matches yet, which the callers' polling relies on.
        for (com.google.gson.JsonElement e : standin.StandInControl.chatConversations()) {
            JsonObject c = e.getAsJsonObject();
            if (peer.equals(c.get("p1IdentityId").getAsString())) return c.get("conversationId").getAsString();
        }
        return null;
    }
}
