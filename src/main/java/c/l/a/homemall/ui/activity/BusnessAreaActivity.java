/*
 * Supplies 商家专区 as the shared mall page's title, used only when the intent has no "title" extra.
 */
package c.l.a.homemall.ui.activity;

/** The mall's "商家专区" page, in its plain form: what the opening screen handed over. */
public class BusnessAreaActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "商家专区";
    }
}
