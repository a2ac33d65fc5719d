/*
 * Builds dialogs in code. build stacks an optional picture, the non-empty title and message, then
 * a row of buttons, and sets the dismiss listener. getDialogType1 gives that row one button that
 * closes the dialog before calling its listener. getNetworkDialogType gives it two buttons that
 * only run the listeners passed in.
 */
package c.l.a.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Simple picture dialogs: one button (type 1), and the mobile-network prompt
 * of the video players.
 */
public class DialogUtil {

    public interface OnSingleBtnClickListener {
        void onSingleBtnClick();
    }

    /**
     * A picture of 0 means no image. A null or empty title or message adds no line, so the network
     * dialog, which passes no title, shows only its message.
     */
    private static Dialog build(Context context, int picture, String title, String message, LinearLayout buttons,
                                DialogInterface.OnDismissListener dismiss) {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(Color.WHITE);
        if (picture != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(picture);
            root.addView(image);
        }
        for (String text : new String[]{title, message}) {
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextColor(Color.DKGRAY);
                view.setPadding(0, 12, 0, 12);
                root.addView(view);
            }
        }
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setOnDismissListener(dismiss);
        return dialog;
    }

    private static Button button(Context context, LinearLayout row, String text, View.OnClickListener click) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(click);
        // A width of 0 with weight 1 splits the row evenly, so two buttons take half each.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public static Dialog getDialogType1(Context context, int picture, String title, String message, String buttonText,
                                        DialogInterface.OnDismissListener dismiss, final OnSingleBtnClickListener listener) {
        LinearLayout row = new LinearLayout(context);
        // The click listener is built before the dialog exists, so it reads the dialog through
        // this one-element array. The array is filled once build returns, before any click can
        // arrive.
        final Dialog[] dialog = new Dialog[1];
        button(context, row, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                // A null listener just closes the dialog.
                if (listener != null) {
                    listener.onSingleBtnClick();
                }
            }
        });
        dialog[0] = build(context, picture, title, message, row, dismiss);
        return dialog[0];
    }

    public static Dialog getNetworkDialogType(Context context, String message, String first, String second,
                                              DialogInterface.OnDismissListener dismiss, View.OnClickListener firstClick,
                                              View.OnClickListener secondClick) {
        LinearLayout row = new LinearLayout(context);
        button(context, row, first, firstClick);
        // These buttons don't close the dialog themselves; closing it is up to firstClick and
        // secondClick.
        button(context, row, second, secondClick);
        return build(context, 0, null, message, row, dismiss);
    }
}
