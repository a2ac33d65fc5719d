/*
 * Drives the app as a user would. run builds the home after BoxServer has started and then applies
 * each step from "steps" in order. perform acts on the screen, settle brings the activity stack up
 * to date with what the app started or finished, and show prints the texts and writes the next
 * numbered PNG. stack, top, windows and find share one view of the screen: the top controller's
 * activity and the windows above it. Because each step runs after the settle that follows the step
 * before it, find always looks at the screen that was last printed.
 */
package c.l.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import c.l.a.views.AppBoxHomeActivity;
import cn.jzvd.JZMediaManager;

/**
 * The host's part: starts the app under Robolectric as Android would (the application, then the
 * launcher), follows the steps of the system property "steps" (separated by ';'), and after each step
 * prints the screen's visible texts and writes a PNG of it to target/screens.
 * Steps: click:ID_NAME_OR_TEXT (a view that takes no click passes it to its nearest clickable parent, or gets a
 * tap where none is or where it listens for touches), swipe:ID_NAME_OR_TEXT (a finger drags up across 60% of
 * its part on the screen in 0.3 s),
 * type:ID_NAME=TEXT (type:ID_NAME=sms:PHONE types the last code the server stand-in sent to PHONE), back,
 * wait:MILLIS, open:CLASS?key=value&key=value,
 * call:METHOD?key=value&key:int=1&key:bool=true (the provider's call(), printing the Bundle it returns).
 * The screen is the top activity with its dialog, popup and floating windows; a new toast is printed too,
 * a web view as "[web] URL".
 * Not a test: surefire runs it only when named (-Dtest=AppRunner).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppBoxApplication.class, qualifiers = "w411dp-h891dp")
public class AppRunner {

    /**
     * Controllers with the newest on top. The home built in run is always at the bottom, since
     * settle pops only while more than one controller remains.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    /**
     * Number of the next PNG; "%02d" gives 00.png, 01.png and so on, with three digits from 100
     * on.
     */
    private int shot;
    /**
     * The last toast printed, so show reports a toast once even if it stays the latest for several
     * steps.
     */
    private android.widget.Toast toast;

    /** The servers are up before the application starts, as on a device. */
    @BeforeClass
    public static void startServer() throws Exception {
        boxserver.BoxServer.start();
    }

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        // The device's media: any data source plays as a 60 s clip whose first frame shows after 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(60000, 0);
            // A 60000 ms clip with no preparation delay; players that wait for
            // MEDIA_INFO_VIDEO_RENDERING_START get it 10 ms into playback.
            clip.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return clip;
        });
        // The home is set up before any step, so the "start" screen is the launcher's page.
        stack.push(Robolectric.buildActivity(AppBoxHomeActivity.class).setup());
        settle();
        show("start");
        String steps = System.getProperty("steps", "");
        // Empty pieces from ";;", a trailing ';' or the empty default are skipped, so with no
        // property only the start screen is printed.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            perform(step);
            settle();
            show(step);
        }
    }

    private void perform(String step) throws Exception {
        // Only the first ':' splits the step, so "type:ID=sms:PHONE" keeps "ID=sms:PHONE" as its
        // argument; a step without ':', such as "back", has an empty argument.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click":
                View target = find(arg);
                if (target == null) {
                    System.out.println("!! no view " + arg);
                } else {
                    click(target);
                }
                break;
            case "type":
                // Both parts split at the first '=', so the text may itself contain '='; an
                // argument with no '=' makes indexOf return -1 and substring throw, which ends the
                // run.
                String name = arg.substring(0, arg.indexOf('=')), text = arg.substring(arg.indexOf('=') + 1);
                View field = find(name);
                // The view found must be a TextView, such as an EditText, or the cast below
                // throws.
                if (field == null) {
                    System.out.println("!! no view " + name);
                } else {
                    // sms:PHONE is the code that the phone received, as the user reads it there.
                    ((TextView) field).setText(text.startsWith("sms:")
                            ? String.valueOf(boxserver.CoreRoutes.smsCode(text.substring(4))) : text);
                }
                break;
            case "back":
                // An open dialog takes the back press first; otherwise the top activity gets it,
                // and the settle after the step pops it if that press finishes it.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "swipe":
                // swipe:ID_NAME_OR_TEXT drags a finger up across the view
                View pad = find(arg);
                if (pad == null) {
                    System.out.println("!! no view " + arg);
                    break;
                }
                // The finger goes to the window, on the part of the view that the screen shows.
                android.graphics.Rect shown = new android.graphics.Rect();
                // getGlobalVisibleRect returns false when no part of the view is on screen, so
                // there is nothing to drag across.
                if (!pad.getGlobalVisibleRect(shown)) {
                    System.out.println("!! not on screen " + arg);
                    break;
                }
                View window = pad.getRootView();
                long t0 = android.os.SystemClock.uptimeMillis();
                // For a shown part with top 100 and height 500, the finger goes from y 500 to y
                // 200, i.e. from 80% to 20% of the height, which covers 60% of it.
                float x = shown.exactCenterX(), from = shown.top + shown.height() * 0.8f, to = shown.top + shown.height() * 0.2f;
                // Every event shares down time t0, which makes them one gesture. Five MOVE events
                // at 60 ms steps each cover a fifth of the way, and the UP comes at 320 ms.
                window.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, from, 0));
                for (int i = 1; i <= 5; i++) {
                    window.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 60 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
                }
                window.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 320, MotionEvent.ACTION_UP, x, to, 0));
                break;
            // wait:250 runs for ms 0, 100 and 200, so three rounds give 300 ms of looper time;
            // waits round up to a multiple of 100, and a value that is not a number throws
            // NumberFormatException.
            case "wait":
                // In 100 ms steps, each with a little real time for the other threads (the player's).
                for (long ms = 0; ms < Long.parseLong(arg); ms += 100) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
                break;
            case "open":
                // Limit 2 keeps any later '?' in the query. Every extra is put as a string, and a
                // key with no '=' gets "".
                String[] parts = arg.split("\\?", 2);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(parts[0]));
                if (parts.length > 1) {
                    for (String pair : parts[1].split("&")) {
                        String[] kv = pair.split("=", 2);
                        intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                    }
                }
                // Started through the top activity, it shows up as the next started activity,
                // which the settle after the step then builds.
                top().startActivity(intent);
                break;
            case "call":
                // call:METHOD?key=value&n:int=5&b:bool=true -> ContentResolver.call on the provider
                String[] call = arg.split("\\?", 2);
                // Extras stay null when there is no '?', so the provider's call receives no Bundle
                // at all.
                Bundle extras = null;
                if (call.length > 1) {
                    extras = new Bundle();
                    for (String pair : call[1].split("&")) {
                        String[] kv = pair.split("=", 2);
                        String value = kv.length > 1 ? kv[1] : "";
                        // The ":int" suffix is four characters and ":bool" is five; they are cut
                        // from the key, so "n:int=5" becomes putInt("n", 5).
                        if (kv[0].endsWith(":int")) {
                            extras.putInt(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(value));
                        } else if (kv[0].endsWith(":bool")) {
                            extras.putBoolean(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(value));
                        } else {
                            extras.putString(kv[0], value);
                        }
                    }
                }
                Bundle result = RuntimeEnvironment.getApplication().getContentResolver().call(
                        Uri.parse("content://c.l.d.contentprovider.ApkContentProvider"), call[0], null, extras);
                StringBuilder answer = new StringBuilder();
                if (result != null) {
                    for (String key : result.keySet()) {
                        // Each value is printed with its string form; the order of the keys is the
                        // Bundle's own.
                        answer.append(key).append('=').append(result.get(key)).append(' ');
                    }
                }
                System.out.println("   call " + call[0] + " -> " + (result == null ? "null" : answer.toString().trim()));
                break;
            default:
                System.out.println("!! unknown step " + step);
        }
    }

    /** Idles the main looper, starts the activities the app asked for, drops the finished ones. */
    @SuppressWarnings("unchecked")
    private void settle() throws Exception {
        // At most ten rounds, each handling no more than one started activity; a longer chain of
        // starts is left to the next settle.
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The display gives a shown Jiaozi player's TextureView its surface.
            if (JZMediaManager.textureView != null && JZMediaManager.savedSurfaceTexture == null
                    && JZMediaManager.textureView.isAttachedToWindow()) {
                // The surface is given only while none is saved and the view is attached, so each
                // shown player gets it once, sized 320x480.
                JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
            }
            // Only an intent without a component is resolved; an explicit intent keeps its target.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent by action goes to the activity whose intent-filter takes it, as Android resolves it.
            android.content.pm.ResolveInfo taker = next == null || next.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (taker != null) {
                next.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
            }
            // This covers both cases where nothing can be built: no start at all, or an intent no
            // activity takes. Finished activities are popped and the one below each is restarted
            // and resumed, and the bottom one is never popped.
            if (next == null || next.getComponent() == null) {
                while (stack.size() > 1 && top().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    stack.peek().restart().resume();
                }
                if (next == null) {
                    return;
                }
                // After an intent that no activity takes, the next round reads the next started
                // activity.
                continue;
            }
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // A start of the home destroys everything above it and hands the intent to the
            // existing home through newIntent, as a launch that clears the stack down to the home
            // would.
            if (type == AppBoxHomeActivity.class) {
                while (stack.size() > 1) {
                    stack.pop().pause().stop().destroy();
                }
                stack.peek().newIntent(next).resume();
                continue;
            }
            // The old top is paused and stopped before the new one is set up, as on a device, and
            // it stays on the stack so back returns to it.
            stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(type, next).setup());
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** A click as a finger gives it: on the view, its nearest clickable parent, or a tap at its centre. */
    private static void click(View view) throws Exception {
        View clickable = view;
        // Climbs from the view until it reaches one that is clickable or has a touch listener, or
        // until the parent is no longer a View.
        while (!clickable.isClickable() && !listensForTouches(clickable) && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // A performClick is used only when no touch listener would be bypassed; otherwise, or when
        // nothing clickable was found, real touch events are sent.
        if (clickable.isClickable() && !listensForTouches(clickable)) {
            clickable.performClick();
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, matching the root view the events go to; at (100, 200)
        // with size 300x80 the tap lands at (250, 240).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t0 = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN, a short press that the framework reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean listensForTouches(View view) throws Exception {
        // Reads View's private listener holder by reflection; it is null when no listener has been
        // set, and a missing field throws NoSuchFieldException.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(view);
        if (listeners == null) {
            return false;
        }
        Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return touch.get(listeners) != null;
    }

    /** The shown windows, newest first: floating windows, popups and the dialog over the top activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Views in the order they were added, so the loop walks backwards to list the newest
        // first.
        List<View> added = ((ShadowWindowManagerImpl) shadowOf(top().getWindowManager())).getViews();
        for (int i = added.size() - 1; i >= 0; i--) {
            View view = added.get(i);
            // A window of an activity under the top one (its page, its dialogs and popups) is hidden by it.
            android.content.Context owner = view.getContext();
            // Dialogs and popups may carry wrapped contexts, so wrappers are unwrapped until an
            // Activity or a plain context is reached.
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            // A window is hidden if another activity owns it, or if it is any stacked activity's
            // page; this also drops the top's own page, which is added at the end instead.
            boolean otherActivity = owner instanceof Activity && owner != top();
            for (ActivityController<? extends Activity> controller : stack) {
                otherActivity |= controller.get().getWindow().peekDecorView() == view;
            }
            if (!otherActivity && view.isShown()) {
                roots.add(view);
            }
        }
        // The top's page is always last, so show can treat index size() - 2 down to 0 as the
        // windows above it.
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The view with that id name or text: the first shown on the screen, else the first shown, else any with the id. */
    private View find(String name) {
        // getIdentifier returns 0 when no id has that name, and then only the text can match.
        int id = top().getResources().getIdentifier(name, "id", "c.l.a");
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            collectMatches(root, id, name, found);
            for (View view : found) {
                // A match can be shown yet scrolled out of sight; the first one actually on screen
                // wins.
                if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return view;
                }
            }
            // Next comes the first shown match, and then findViewById, which can also return a
            // view that is not shown, since collectMatches skips hidden subtrees.
            View view = !found.isEmpty() ? found.get(0) : id != 0 ? root.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static void collectMatches(View view, int id, String text, List<View> found) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A text match compares the whole text exactly, so part of a label does not match.
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectMatches(group.getChildAt(i), id, text, found);
            }
        }
    }

    private void show(String step) throws Exception {
        Activity activity = top();
        List<String> texts = new ArrayList<>();
        // The page's texts come first, then each window from the oldest to the newest, so the
        // printout reads from the bottom of the screen up.
        View root = activity.getWindow().getDecorView();
        collect(root, texts);
        List<View> windows = windows();
        for (int i = windows.size() - 2; i >= 0; i--) {
            texts.add("[window]");
            collect(windows.get(i), texts);
        }
        // The identity check against the last printed toast keeps a lingering toast from being
        // printed again.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            texts.add("[toast]");
            // A toast built from a custom view has no text here, so its view's texts are collected
            // with its visibility alone.
            if (ShadowToast.getTextOfLatestToast() != null) {
                texts.add(ShadowToast.getTextOfLatestToast());
            } else if (toast.getView() != null) {
                collect(toast.getView(), texts, false);
            }
        }
        File png = new File(screens, String.format("%02d.png", shot++));
        // createBitmap throws for a zero size, so a page that has not been laid out yet still gets
        // a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (int i = windows.size() - 2; i >= 0; i--) {
            int[] at = new int[2];
            windows.get(i).getLocationOnScreen(at);
            canvas.save();
            // Each window is drawn at its screen position over the page, oldest first, so newer
            // windows cover older ones.
            canvas.translate(at[0], at[1]);
            windows.get(i).draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + step + " -> " + activity.getClass().getName() + " (" + png + ")");
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        collect(view, texts, true);
    }

    /** A toast's own view is not in a window: its visibility alone tells whether it shows. */
    private static void collect(View view, List<String> texts, boolean attached) {
        // Attached views use isShown, which needs every parent to be visible; the mode is passed
        // down unchanged to every child.
        if (attached ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.webkit.WebView) {
            // A web view with no URL yet prints as "[web] null".
            texts.add("[web] " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, attached);
            }
        }
    }
}
