/*
 * Decides whether a view counts as visible on screen, returning true only when every check passes
 * in order: the screen is on, the view is shown, it meets a minimum size, it is attached with
 * window focus, and its on-screen part covers at least the given percentage of its area. Each
 * failure sets a state code (4 screen off, 1 hidden, 6 too small, 3 too little visible), and any
 * exception also yields false.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Method;

public class ViewVisibility {


    public static boolean isVisibleOnScreen(View view, int percentage, int fromWhere) {
        boolean result = true;
        try {
            PowerManager pm = (PowerManager) view.getContext().getSystemService("power");
            // isScreenOn is looked up by reflection; if the PowerManager is missing, the check
            // reads false and the screen counts as off.
            Method method = pm != null ? pm.getClass().getMethod("isScreenOn") : null;
            int state = 0;
            if (!(Boolean) (method != null ? method.invoke(pm) : false)) {
                //屏幕关闭
                state = 4;
            } else if (view == null || !view.isShown()) {
                //控件隐藏
                state = 1;
            } else {
                int min_visual_width;
                // fromWhere 3 needs 70% of screen width and, below, half the screen height, e.g.
                // 756 and 960 pixels on a 1080x1920 display; any other value needs 50 pixels each
                // way.
                if (fromWhere == 3) {//屏幕宽度的0.7
                    Context context = view.getContext().getApplicationContext();
                    int screenWidth = 0;
                    if (context != null) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
                    }
                    min_visual_width = (int) (screenWidth * 0.7);
                } else {//屏幕为 50px
                    min_visual_width = 50;
                }
                boolean widthResult = view.getWidth() >= min_visual_width ? true : false;
                boolean heightResult = false;
                if (widthResult) {
                    int min_visual_height;
                    if (fromWhere == 3) {//屏幕高度的0.5
                        Context context = view.getContext().getApplicationContext();
                        int screenHeight = 0;
                        if (context != null) {
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
                        }
                        min_visual_height = screenHeight / 2;
                    } else {//屏幕为 50px
                        min_visual_height = 50;
                    }
                    heightResult = view.getHeight() >= min_visual_height ? true : false;
                }

                // Height is only checked after width passes, so a too-narrow view also lands here
                // with heightResult still false.
                if (!heightResult) {
                    //控件尺寸不够
                    state = 6;
                } else {
                    boolean normal = false;
                    if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null && view.hasWindowFocus()) {
                        Rect rect = new Rect();
                        if (!view.getGlobalVisibleRect(rect)) {
                            normal = false;
                        } else {
                            // Areas are multiplied as long so large pixel counts cannot overflow
                            // int, and the test compares visibleArea*100 with totalArea*percentage
                            // to avoid division, e.g. 200x60 visible of 200x100 at 50 percent
                            // gives 1,200,000 against 1,000,000 and passes.
                            long visibleArea = (long) rect.height() * rect.width();
                            long totalArea = (long) view.getHeight() * view.getWidth();
                            if (totalArea <= 0) {
                                normal = false;
                            } else if (visibleArea * 100 < totalArea * (long) percentage) {
                                normal = false;
                            } else {
                                normal = true;
                            }
                        }
                    }
                    if (normal) {
                        //控件可见
                        state = 0;
                    } else {
                        //控件可见面积不够
                        state = 3;
                    }

                }
            }
            if (state != 0) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}
