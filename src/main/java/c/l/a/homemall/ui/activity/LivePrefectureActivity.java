package c.l.a.homemall.ui.activity;

/** The mall's "直播专区" page, in its plain form: what the opening screen handed over. */
public class LivePrefectureActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "直播专区";
    }
}
