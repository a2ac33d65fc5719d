package c.l.d.wxapi;

/** WeChat's reply entry for package c.l.d; handled as c.l.a's (fromType is shared). */
public class WXEntryActivity extends c.l.a.wxapi.WXEntryActivity {
}
