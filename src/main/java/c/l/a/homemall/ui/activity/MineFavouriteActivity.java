/*
 * Supplies 我的收藏 as the shared mall page's title when no "title" extra is given.
 */
package c.l.a.homemall.ui.activity;

/** The mall's "我的收藏" page, in its plain form: what the opening screen handed over. */
public class MineFavouriteActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "我的收藏";
    }
}
