/*
 * Robolectric tests of friend requests, contact matching and pushed notifications, each run
 * against a fresh local web service with Ann and Bob registered. Setup state is written straight
 * to the service through post. Pushes the service recorded are replayed into PushListenerService
 * the way GCM delivers them. Each test then drives the friends list or the notifications screen
 * and checks both the rows and the pushes the service sent back.
 */
package com.elrerex.app;

import static com.elrerex.app.AppHost.text;
import static com.elrerex.app.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.fragment.FriendsListFragment;
import com.elrerex.app.service.PushListenerService;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndPushesTest {

    private WebServiceStub service;
    private String ann;
    private String bob;
    private SharedPrefUtility prefs;

    @Before
    public void setUp() throws Exception {
        service = AppHost.startService();
        ann = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        // Bob's mobile, 9876543211, is the one the address book in the first test lists with
        // formatting.
        bob = AppHost.signUp(service, "Bob", "bob@example.com", "9876543211", "secret1");
        prefs = SharedPrefUtility.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Builds a request from alternating keys and values, so the array needs an even length. A
     * later duplicate key overwrites an earlier one.
     */
    private Map<String, Object> post(Object... keysAndValues) throws IOException {
        Map<String, Object> request = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return AppHost.post(service, request);
    }

    /** GCM's part: the service's newest push to this user reaches the app's listener. */
    private void deliverLatestPushTo(String userId) {
        List<Map<String, String>> pushes = service.pushesTo(userId);
        // The service keeps each user's pushes in order, so the last one is the newest.
        deliver(pushes.get(pushes.size() - 1));
    }

    private void deliver(Map<String, String> push) {
        // The push's fields become the intent's extras, which reach the listener as the message
        // data. A new service instance handles each push.
        Intent message = new Intent(GcmListenerService.ACTION_RECEIVE).putExtra("from", "000000000000");
        for (Map.Entry<String, String> entry : push.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(PushListenerService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView notifications(HomeActivity home) {
        // The notifications screen is opened through the toolbar's bell item.
        shadowOf(home).clickMenuItem(R.id.action_notification);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.notoificationRV);
        AppHost.layout(rows);
        return rows;
    }

    private static View row(RecyclerView rows, int position) {
        // Laid out again on every call, because the rows change after each answer and new view
        // holders are needed.
        AppHost.layout(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(RecyclerView rows, int position) {
        assertTrue(row(rows, position).findViewById(R.id.listItemLayout).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(DialogAction action) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
    }

    @Test
    public void contactsAreListedByTheirStatusAndTheButtonsSendTheirRequests() throws Exception {
        String dave = AppHost.signUp(service, "Dave", "dave@example.com", "9876543212", "secret1");
        String eve = AppHost.signUp(service, "Eve", "eve@example.com", "9876543213", "secret1");
        post("action", "friendRequest", "user_ID", dave, "user_ID_two", ann, "name", "Dave");
        post("action", "friendRequest", "user_ID", eve, "user_ID_two", ann, "name", "Eve");
        // Contacts in this order: Bob's mobile with formatting, a number nobody registered, then
        // Dave and Eve, who have both sent Ann a request.
        FakeContacts.NAMES_BY_NUMBER.clear();
        FakeContacts.NAMES_BY_NUMBER.put("+1 (987) 654-3211", "Bobby");
        FakeContacts.NAMES_BY_NUMBER.put("555 000 1111", "Carol");
        FakeContacts.NAMES_BY_NUMBER.put("9876543212", "Dave");
        FakeContacts.NAMES_BY_NUMBER.put("9876543213", "Eve");
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Granted before Home is built, so the permission is already in place when the friends
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        HomeActivity home = AppHost.home(ann, "Ann", "ann@example.com");
        AppHost.openDrawerEntry(home, 4);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container) instanceof FriendsListFragment);
        RecyclerView list = home.findViewById(R.id.friendListRV);
        // Four rows, one per contact, once the service has answered.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // The row shows the service's name, Bob, not the address-book name, and offers Add because
        // no request exists yet.
        assertEquals("Bob", text(row(list, 0), R.id.friendNameTV));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btnAdd).getVisibility());
        assertEquals("Carol", text(row(list, 1), R.id.friendNameTV));
        // Carol is not registered, so her row offers Invite instead of Add.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.btnInvite).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnAdd).getVisibility());
        // Dave and Eve asked Ann, so their rows offer Accept and Decline.
        for (int dueToAnswer : new int[]{2, 3}) {
            assertEquals(View.VISIBLE, row(list, dueToAnswer).findViewById(R.id.btnAccept).getVisibility());
            assertEquals(View.VISIBLE, row(list, dueToAnswer).findViewById(R.id.btnDecline).getVisibility());
        }

        assertTrue(row(list, 0).findViewById(R.id.btnAdd).performClick());
        // Add turns into Sent, not Friend, and the service pushes a friend_request to Bob.
        waitFor(() -> row(list, 0).findViewById(R.id.btnSent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btnFriend).getVisibility());
        assertEquals("friend_request", service.pushesTo(bob).get(0).get("type"));

        assertTrue(row(list, 2).findViewById(R.id.btnAccept).performClick());
        // Accepting makes Dave's row show Friend and sends him a friend_accepted push.
        waitFor(() -> row(list, 2).findViewById(R.id.btnAccept).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.btnFriend).getVisibility());
        assertEquals("friend_accepted", service.pushesTo(dave).get(0).get("type"));

        assertTrue(row(list, 3).findViewById(R.id.btnDecline).performClick());
        // Declining puts Add back on Eve's row and sends her a friend_declined push.
        waitFor(() -> row(list, 3).findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
        assertEquals("friend_declined", service.pushesTo(eve).get(0).get("type"));

        assertTrue(row(list, 1).findViewById(R.id.btnInvite).performClick());
        // Invite opens a share chooser whose wrapped intent carries the store link as text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=com.elrerex.app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPushedFriendRequestIsCountedAndAcceptedFromTheNotificationsScreen() throws Exception {
        post("action", "friendRequest", "user_ID", ann, "user_ID_two", bob, "name", "Ann");
        HomeActivity home = AppHost.home(bob, "Bob", "bob@example.com");
        MenuItem bell = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification);
        // The icon object is kept so the test can see it replaced when the push arrives.
        Drawable before = bell.getIcon();

        deliverLatestPushTo(bob);

        // One push raises the stored count to 1 and swaps the bell icon.
        assertEquals(1, prefs.getNotificationCount());
        assertNotSame(before, bell.getIcon());
        RecyclerView rows = notifications(home);
        // Opening the notifications screen resets the count.
        assertEquals(0, prefs.getNotificationCount());
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Ann sent you a friend request.", text(row(rows, 0), R.id.tvNotificationDescription));

        tapRow(rows, 0);
        // The positive answer accepts the request, and the row goes once the service answers.
        answer(DialogAction.POSITIVE);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.notoificationRV)).getAdapter().getItemCount() == 0);
        assertEquals("friend_accepted", service.pushesTo(ann).get(0).get("type"));
        // Ann's first userList entry now has request_status friend.
        assertEquals("friend", ((Map<?, ?>) ((List<?>) post("action", "userList", "user_ID", ann, "user_contacts", "")
                .get("data")).get(0)).get("request_status"));
    }

    @Test
    public void aPushedSharedReminderIsAcceptedAndTheOwnerIsTold() throws Exception {
        post("action", "friendRequest", "user_ID", ann, "user_ID_two", bob, "name", "Ann");
        // Bob's first push carries the request's id in rm_id, and the request is answered as Bob
        // straight on the service, before the reminder is shared.
        post("action", "friendAction", "fm_id", service.pushesTo(bob).get(0).get("rm_id"), "user_ID", bob,
                "user_ID_two", ann, "request_status", "1", "name", "Bob");
        post("action", "addReminder", "user_ID", ann, "notice", "Buy milk", "lat", "40.7829", "lng", "-73.9654",
                "rm_radius", "1000", "location", "Central Park", "rm_date", "2030-01-01");
        // The service gave the new reminder this id, and the invitation offers it to Bob.
        String milk = service.remindersOf(ann).get(0).get("rm_id");
        post("action", "inviteReminder", "name", "Ann", "user_ID", bob, "rm_id", milk);
        HomeActivity home = AppHost.home(bob, "Bob", "bob@example.com");

        deliverLatestPushTo(bob);
        RecyclerView rows = notifications(home);
        assertEquals("Ann shared a reminder with you: Buy milk", text(row(rows, 0), R.id.tvNotificationDescription));
        tapRow(rows, 0);
        answer(DialogAction.POSITIVE);

        // Accepting adds a copy to Bob's reminders that keeps the original's id in shared_rm_id,
        // and the owner then gets an accepted push.
        waitFor(() -> service.remindersOf(bob).size() == 1);
        Map<String, String> copy = service.remindersOf(bob).get(0);
        assertEquals("Buy milk", copy.get("notice"));
        assertEquals(milk, copy.get("shared_rm_id"));
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.notoificationRV)).getAdapter().getItemCount() == 0);
        List<Map<String, String>> toAnn = service.pushesTo(ann);
        assertEquals("accepted", toAnn.get(toAnn.size() - 1).get("type"));
    }

    @Test
    public void anAnswerIsRemovedOnTapAndADeclineIsSent() throws Exception {
        post("action", "friendRequest", "user_ID", bob, "user_ID_two", ann, "name", "Bob");
        HomeActivity home = AppHost.home(ann, "Ann", "ann@example.com");
        // Four answer pushes arrive first and the real friend request comes last; only the request
        // has anything to answer.
        for (String type : new String[]{"accepted", "declined", "friend_accepted", "friend_declined"}) {
            Map<String, String> push = new HashMap<>();
            push.put("type", type);
            push.put("title", "Answer");
            push.put("message", "Bob " + type);
            push.put("rm_id", "7");
            deliver(push);
        }
        deliverLatestPushTo(ann);
        RecyclerView rows = notifications(home);
        // Five rows in all; the newest, the friend request, is at the top.
        assertEquals(5, rows.getAdapter().getItemCount());

        tapRow(rows, 0);
        answer(DialogAction.NEGATIVE);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.notoificationRV)).getAdapter().getItemCount() == 4);
        assertEquals("friend_declined", service.pushesTo(bob).get(0).get("type"));

        // Answer rows go on a tap alone, with no dialog. The list is looked up again on each pass,
        // and expected is copied to a final local because the lambda can only capture effectively
        // final values.
        for (int left = 3; left >= 0; left--) {
            RecyclerView current = home.findViewById(R.id.notoificationRV);
            tapRow(current, 0);
            final int expected = left;
            waitFor(() -> ((RecyclerView) home.findViewById(R.id.notoificationRV)).getAdapter().getItemCount() == expected);
        }
    }
}
