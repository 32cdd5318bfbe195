package com.galtevan.yyt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (the README's start command, not part of the test run):
 * mvn test -Dtest=Start -Dstart.user=zhangsan -Dstart.password=123456
 * Starts the server stand-in, launches the launcher activity the manifest names and follows the app's own path
 * (guide, login, main), typing the user given on the command line. Each screen's visible text is printed and a
 * screenshot saved in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /**
     * Numbers the screenshots in the order shown; it only grows during one run.
     */
    private int screenNo;

    @Test
    public void start() throws Exception {
        // Deletes the previous run's pictures first; listFiles returns null when the folder does
        // not exist yet.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Stand.server();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent for the app's own package names its launcher activity, and open loads
        // that class by name.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show(screen);

        // the guide screen's timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // By now the guide's timer has started the next screen; next throws if it has not.
        screen = open(next(screen));
        final Activity login = screen;
        // waitFor keeps idling the looper until the captcha row is visible, and gives up after
        // about 10 s.
        Stand.waitFor(() -> login.findViewById(com.galtevan.yyt.common.R.id.rl_authcode).getVisibility() == View.VISIBLE);
        show(screen);

        // The defaults apply when the -D settings are not given.
        String user = System.getProperty("start.user", "zhangsan");
        String password = System.getProperty("start.password", "123456");
        type(screen, com.galtevan.yyt.common.R.id.et_login_account, user);
        type(screen, com.galtevan.yyt.common.R.id.et_login_password, password);
        type(screen, com.galtevan.yyt.common.R.id.et_login_authcode, Stand.server().captchaOf(null));
        System.out.println("== typed user " + user + ", password and captcha; tapping 登录");
        // Clicked directly rather than through Stand.tap, so the Stand.idle after it is what lets
        // the login calls and the routing finish.
        screen.findViewById(com.galtevan.yyt.common.R.id.login_signin).performClick();
        Stand.idle();
        // A null intent means login opened nothing. The toast is then the only report, and the run
        // ends on the login screen.
        Intent main = shadowOf(login).getNextStartedActivity();
        if (main == null) {
            System.out.println("== toast: " + toast());
            show(login);
            return;
        }
        System.out.println("== the router asked for " + main.getComponent().getClassName());
        screen = open(main);
        Stand.idle();
        show(screen);
    }

    /**
     * The class comes from the intent's component name, so an intent without an explicit component
     * fails here.
     */
    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Stand.start(type, intent);
    }

    /**
     * A toast with a custom view is read from its toast_tv text; otherwise the shadow's plain text
     * is returned.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(com.galtevan.yyt.common.R.id.toast_tv)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started no activity");
        }
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void show(Activity activity) throws Exception {
        // The decor view covers the whole window, and it must already be laid out, because
        // createBitmap refuses a zero width or height.
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + name);
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named '<number>-<activity>.png', so the second screen shown starts with '2-'.
        File file = new File("target/screens/" + (++screenNo) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, together with all its
     * children. EditText values print in brackets, and an empty TextView prints its hint in
     * brackets instead.
     */
    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("   " + (view instanceof EditText ? "[" + text + "]" : text));
            } else if (hint != null && hint.length() > 0) {
                System.out.println("   [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
