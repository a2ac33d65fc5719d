/*
 * A TextView whose setRichText renders its text as HTML and shows null as empty text.
 */
package c.l.a.feed;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** A feed text that may carry simple HTML markup (bold, links, line breaks). */
public class RichText extends TextView {
    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        // Null never reaches Html.fromHtml.
        setText(text == null ? "" : Html.fromHtml(text));
    }
}
