/*
 * Builds the list of hot apps from the ApkContentProvider table and turns it into labels or icon
 * bitmaps. hotApps reads the package names newest first, keeps only the first row of each package
 * and drops packages the PackageManager cannot find. getNames and getIcons each run that query
 * anew, so their lists match in order and length only while the table and the installed packages
 * stay the same between the two calls.
 */
package IxdaLor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c.l.a.AppBoxApplication;
import c.l.a.contentprovider.ApkContentProvider;

import java.util.ArrayList;

/**
 * The hot apps: the packages of the provider's appboxhotapk table, newest first, that the
 * PackageManager knows, with their names and icons.
 */
public class HotApkManager {
    private static final HotApkManager INSTANCE = new HotApkManager();

    public static HotApkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: rows a, b, a, c (newest first) with c not installed give the infos of a and b.
     */
    private ArrayList<ApplicationInfo> hotApps() {
        ArrayList<ApplicationInfo> apps = new ArrayList<>();
        ArrayList<String> seen = new ArrayList<>();
        PackageManager pm = AppBoxApplication.getAppContext().getPackageManager();
        try (Cursor cursor = AppBoxApplication.getAppContext().getContentResolver().query(Uri.parse(ApkContentProvider.contentUri),
                new String[]{"packagename"}, null, null, "time desc")) {
            // The try-with-resources closes the cursor even when reading throws; a null cursor
            // yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String packageName = cursor.getString(0);
                if (seen.contains(packageName)) {
                    continue;
                }
                seen.add(packageName);
                try {
                    apps.add(pm.getApplicationInfo(packageName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return apps;
    }

    public ArrayList<String> getNames() {
        PackageManager pm = AppBoxApplication.getAppContext().getPackageManager();
        ArrayList<String> names = new ArrayList<>();
        for (ApplicationInfo app : hotApps()) {
            names.add(String.valueOf(app.loadLabel(pm)));
        }
        return names;
    }

    public ArrayList<Bitmap> getIcons() {
        PackageManager pm = AppBoxApplication.getAppContext().getPackageManager();
        ArrayList<Bitmap> icons = new ArrayList<>();
        for (ApplicationInfo app : hotApps()) {
            Drawable icon = app.loadIcon(pm);
            if (icon instanceof BitmapDrawable) {
                icons.add(((BitmapDrawable) icon).getBitmap());
            } else {
                // A drawable that is not a bitmap is drawn into a new ARGB bitmap of its intrinsic
                // size; that size is -1 for drawables without one, so each side is raised to at
                // least 1 pixel.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                icon.draw(canvas);
                icons.add(bitmap);
            }
        }
        return icons;
    }
}
