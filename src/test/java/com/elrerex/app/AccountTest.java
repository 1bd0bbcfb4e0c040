/*
 * Robolectric tests of the account screens: registration, sign-in, forgotten password, change of
 * password and logout, each run against a local web service started fresh for the test. Each test
 * drives the real activities by typing and tapping through AppHost. It then checks the screen that
 * opened, the Snackbar or Toast text, what the preferences hold and what the service stored.
 * Checks the device makes on its own are asserted at once, while anything that needs the server's
 * answer goes through waitFor.
 */
package com.elrerex.app;

import static com.elrerex.app.AppHost.snackbar;
import static com.elrerex.app.AppHost.tap;
import static com.elrerex.app.AppHost.type;
import static com.elrerex.app.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrerex.app.activity.HomeActivity;
import com.elrerex.app.activity.SplashActivity;
import com.elrerex.app.fragment.LoginFragment;
import com.elrerex.app.fragment.RegistrationFragment;
import com.elrerex.app.fragment.SettingsFragment;
import com.elrerex.app.utility.SharedPrefUtility;
import com.elrerex.stub.WebServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private WebServiceStub service;
    private SharedPrefUtility prefs;

    @Before
    public void startService() throws Exception {
        // Starting the service also points the app at it, so this runs before any activity is
        // built.
        service = AppHost.startService();
        // Bound to this test's application, so it is the same instance the app's screens get.
        prefs = SharedPrefUtility.getInstance(RuntimeEnvironment.getApplication());
        // The user allowed storage when the splash asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopService() {
        // Frees the port; the next test starts a service of its own.
        service.stop();
    }

    private static Intent nextScreen(SplashActivity splash) {
        // Peek leaves the intent in place while waiting, and get then removes it, so a later call
        // sees only the next start. The wait is needed because the answers to sign-in and sign-up
        // arrive through the main looper.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void fillRegistration(SplashActivity splash, String name, String email, String mobile, String password, String confirm) {
        // The fields are looked up inside the registration fragment's view. Every call types all
        // five, overwriting whatever the previous attempt left.
        View form = splash.findViewById(R.id.fragment_signup);
        type(form, R.id.et_user_name, name);
        type(form, R.id.et_email, email);
        type(form, R.id.et_mobile, mobile);
        type(form, R.id.et_password, password);
        type(form, R.id.et_confirm_password, confirm);
        tap(form, R.id.btn_register);
    }

    @Test
    public void signUpCreatesTheAccountStoresTheSessionAndOpensHome() {
        SplashActivity splash = AppHost.loginForm();
        // Tapping the sign-up link swaps the login fragment for the registration fragment in the
        // same container.
        tap(splash.getWindow().getDecorView(), R.id.layout_signup);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegistrationFragment);

        fillRegistration(splash, "Ann", "ann@example.com", "9876543210", "secret1", "secret1");

        // Home opening shows that the service accepted the account. Only then are the stored
        // session fields checked, against the user_ID the service gave.
        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(prefs.getLoginStatus());
        assertEquals(service.userByEmail("ann@example.com").get("user_ID"), prefs.getUserId());
        assertEquals("Ann", prefs.getUserFirstName());
        assertEquals("ann@example.com", prefs.getUserEmail());
    }

    @Test
    public void theRegistrationFormSaysWhatIsWrong() throws Exception {
        // Ann is registered first so that the last attempt can hit a duplicate e-mail.
        AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        SplashActivity splash = AppHost.loginForm();
        tap(splash.getWindow().getDecorView(), R.id.layout_signup);

        // Each wrong field is caught on the device before any request is sent, so the Snackbar is
        // read at once. The checks go in this order: name, e-mail, e-mail form, mobile length,
        // password, then the match.
        fillRegistration(splash, "", "bob@example.com", "9876543211", "pw1", "pw1");
        assertEquals("please enter user name.", snackbar(splash));
        fillRegistration(splash, "Bob", "", "9876543211", "pw1", "pw1");
        assertEquals("please enter email address.", snackbar(splash));
        fillRegistration(splash, "Bob", "bob@", "9876543211", "pw1", "pw1");
        assertEquals("please enter valid email address.", snackbar(splash));
        fillRegistration(splash, "Bob", "bob@example.com", "98765", "pw1", "pw1");
        assertEquals("please enter valid mobile number.", snackbar(splash));
        fillRegistration(splash, "Bob", "bob@example.com", "9876543211", "", "pw1");
        assertEquals("please enter password.", snackbar(splash));
        fillRegistration(splash, "Bob", "bob@example.com", "9876543211", "pw1", "pw2");
        assertEquals("Do not match passwords.", snackbar(splash));
        // None of the rejected attempts reached the service.
        assertNull(service.userByEmail("bob@example.com"));

        // Only the duplicate e-mail needs the service's answer, hence the wait; no session is
        // stored.
        fillRegistration(splash, "Bob", "ann@example.com", "9876543211", "pw1", "pw1");
        waitFor(() -> "This email is already registered.".equals(snackbar(splash)));
        assertFalse(prefs.getLoginStatus());
    }

    @Test
    public void signInSendsTheDeviceTokenAndOpensHome() throws Exception {
        String id = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        SplashActivity splash = AppHost.loginForm();
        // The device token is stored some time after the form shows. Waiting for it means the last
        // check compares a real value.
        waitFor(() -> prefs.getDeviceToken() != null);

        View form = splash.findViewById(R.id.activity_login);
        type(form, R.id.et_user_name, "ann@example.com");
        type(form, R.id.et_password, "secret1");
        tap(form, R.id.btn_login);

        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(id, prefs.getUserId());
        // The service must have kept the same token the app holds.
        assertEquals(prefs.getDeviceToken(), service.userByEmail("ann@example.com").get("device_token"));
    }

    @Test
    public void theLoginFormSaysWhatIsWrong() throws Exception {
        AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        SplashActivity splash = AppHost.loginForm();
        View form = splash.findViewById(R.id.activity_login);

        // type leaves the other fields as they were, so each step corrects one field and brings up
        // the next message: empty e-mail, malformed e-mail, then empty password.
        tap(form, R.id.btn_login);
        assertEquals("Enter your email.", snackbar(splash));
        type(form, R.id.et_user_name, "ann@example");
        tap(form, R.id.btn_login);
        assertEquals("Enter your valid email.", snackbar(splash));
        type(form, R.id.et_user_name, "ann@example.com");
        tap(form, R.id.btn_login);
        assertEquals("Enter your password.", snackbar(splash));

        type(form, R.id.et_password, "wrong");
        tap(form, R.id.btn_login);
        // The service judges a wrong password, so the test waits for the answer and then checks
        // that no screen was started.
        waitFor(() -> "Invalid email or password.".equals(snackbar(splash)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordShowsTheAnswerAndOkReturnsToTheLoginForm() throws Exception {
        AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        SplashActivity splash = AppHost.loginForm();
        // The forgot-password form replaces the login form in fragment_container.
        tap(splash.getWindow().getDecorView(), R.id.tv_forgot_password);
        View form = splash.findViewById(R.id.fragment_container);

        type(form, R.id.et_email, "nobody@example.com");
        tap(form, R.id.btn_submit);
        // The service refuses an e-mail it does not know.
        waitFor(() -> "This email is not registered.".equals(snackbar(splash)));

        type(form, R.id.et_email, "ann@example.com");
        tap(form, R.id.btn_submit);
        waitFor(() -> String.valueOf(snackbar(splash)).startsWith("We have sent password reset instructions"));
        // The Snackbar's action button is the one that leads back to the login form.
        tap(splash.getWindow().getDecorView(), android.support.design.R.id.snackbar_action);
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);

        // Back from that login form is back from the first screen: one login form, and the exit hint.
        splash.onBackPressed();
        // Advances the looper clock so the back press and its Toast settle before the fragments
        // are counted.
        AppHost.idleFor(100);
        assertEquals(1, splash.getSupportFragmentManager().getFragments().size());
        assertEquals(splash.getString(R.string.menu_main_back_to_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordThenLogoutThenSignInWithTheNewPassword() throws Exception {
        String id = AppHost.signUp(service, "Ann", "ann@example.com", "9876543210", "secret1");
        HomeActivity home = AppHost.home(id, "Ann", "ann@example.com");
        // Drawer position 3 is the Settings entry.
        AppHost.openDrawerEntry(home, 3);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_home_fragment_container) instanceof SettingsFragment);

        tap(home.getWindow().getDecorView(), R.id.changePasswordBtn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        // The dialog checks its fields in order (old, new, confirm, then the match), showing a
        // Toast each time without closing. Text typed here stays for the next tap.
        tap(form, R.id.btnOK);
        assertEquals("Please enter old password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtOldPassword, "secret1");
        tap(form, R.id.btnOK);
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtNewPassword, "secret2");
        tap(form, R.id.btnOK);
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtCnfNewPassword, "secret3");
        tap(form, R.id.btnOK);
        assertEquals("New password and Confirm not match", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edtCnfNewPassword, "secret2");
        // Every field now passes the local checks, so the wrong old password goes to the service.
        // The dialog closes once the answer comes, and only then is the Toast checked.
        type(form, R.id.edtOldPassword, "secret9");
        tap(form, R.id.btnOK);
        waitFor(() -> !dialog.isShowing());
        assertEquals("Old password is incorrect.", ShadowToast.getTextOfLatestToast());

        // A new dialog opens, so its view is looked up again instead of reusing the closed one.
        tap(home.getWindow().getDecorView(), R.id.changePasswordBtn);
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(again, R.id.edtOldPassword, "secret1");
        type(again, R.id.edtNewPassword, "secret2");
        type(again, R.id.edtCnfNewPassword, "secret2");
        tap(again, R.id.btnOK);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());

        tap(home.getWindow().getDecorView(), R.id.logoutBtn);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getLoginStatus());

        SplashActivity splash = AppHost.loginForm();
        View login = splash.findViewById(R.id.activity_login);
        // The e-mail field comes filled in after logout, so only the password is typed.
        assertEquals("ann@example.com", AppHost.text(login, R.id.et_user_name));
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login);
        // The old password is now refused and the new one is accepted.
        waitFor(() -> "Invalid email or password.".equals(snackbar(splash)));
        type(login, R.id.et_password, "secret2");
        tap(login, R.id.btn_login);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }
}
