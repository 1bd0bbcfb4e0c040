/*
 * Runs the app the way a launcher would and prints what each screen shows. launch() first copies
 * the saved data folder into the app's data dir. It then resolves the launcher activity and hands
 * it to start(), which builds it, prints it and lets two seconds of looper time pass. follow()
 * starts each activity the last one asked for until none is pending. The optional typing and tap
 * repeat this once, and the data dir is copied back last, so the next run starts where this one
 * ended.
 */
package com.elrerex.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part only: starts the manifest's launcher activity under Robolectric, follows the
 * screens the app itself opens, and prints the one it reaches. Like a phone, it keeps the app's
 * data (preferences, database) between starts, in target/device. The user's part can be given too:
 * -Dlaunch.type="et_user_name=ann@example.com;et_password=secret" types into the fields of the
 * screen reached, and -Dlaunch.tap=btn_login taps a view, both named by view id.
 * Run: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /**
     * Relative to the working directory; when it does not exist the run starts with empty app
     * data.
     */
    private static final Path DEVICE = Paths.get("target", "device");

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dataDir = app.getDataDir();
        // Must come before any activity exists, so preferences and database files are in place
        // when the app first reads them.
        copy(DEVICE, dataDir.toPath());

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // start() loads the class named by the intent's component, so the resolved launcher is
        // written into the intent; the run needs a launcher activity in the manifest.
        intent.setClassName(launcher.packageName, launcher.name);
        Activity activity = start(intent);
        activity = follow(activity);
        System.out.println("Reached " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), false);

        // The user's part, when asked for: typing into fields and one tap, named by view id.
        String typed = System.getProperty("launch.type", "");
        String tapped = System.getProperty("launch.tap", "");
        // Typing is done only together with a tap; launch.type alone changes nothing.
        if (!tapped.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // Each entry is split at its first '=', so "et_password=a=b" types "a=b"; an entry
            // without '=', such as the one empty entry of an unset property, is skipped.
            for (String field : typed.split(";")) {
                if (field.contains("=")) {
                    ((TextView) root.findViewById(id(app, field.substring(0, field.indexOf('='))))).setText(field.substring(field.indexOf('=') + 1));
                }
            }
            root.findViewById(id(app, tapped)).performClick();
            // Waits at most 100 rounds, about 5 s of looper time and 5 s of real time, for the tap
            // to start an activity; the real sleep lets other threads post back. peek leaves the
            // intent for follow().
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            activity = follow(activity);
            System.out.println("After tapping " + tapped + ", " + activity.getClass().getSimpleName() + ":");
            print(activity.getWindow().getDecorView(), false);
        }

        // Reached only when nothing above threw, so a failed run leaves the saved data as it was.
        copy(dataDir.toPath(), DEVICE);
    }

    /** Follows the app's own screens; a permission request goes to the system's dialog. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // Each call removes the next recorded intent, so the loop ends once the newest activity
        // has started nothing; intents without a component are dropped.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                activity = start(next);
            }
        }
        return activity;
    }

    private static int id(Context app, String name) {
        // Gives 0 when the package has no id of that name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), false);
        // The screen is printed before this, then delayed work such as a splash timer runs, and
        // any activity it starts waits for follow().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Visible texts in layout order; the drawer's entries are listed even while it is closed. */
    private static void print(View view, boolean inDrawer) {
        if (view instanceof NavigationView) {
            System.out.println("Drawer:");
            // inDrawer is passed to every descendant, so a closed drawer's hidden entries still
            // print; outside it, a view that is not VISIBLE is skipped with its whole subtree.
            inDrawer = true;
        }
        if (!inDrawer && view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before TextView because an EditText is one too; the hint prints in brackets even
        // for an empty field.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof AdapterView || view instanceof TableRow) {
            // A grid or row of cells reads as one line.
            System.out.println("  " + cells(view).trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), inDrawer);
            }
        }
    }

    private static String cells(View view) {
        // Depth first, each TextView adds a space and its text, even an empty one, so cells "1",
        // "", "2" read "1  2" after trim.
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            line.append(cells(((ViewGroup) view).getChildAt(i)));
        }
        return line.toString();
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        // Files.walk lists a folder before its contents, so each folder exists before its files
        // are copied; existing files are overwritten, others in the target kept.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
