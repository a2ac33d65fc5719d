/*
 * Supplies 评价订单 as the shared mall page's title when no "title" extra is given.
 */
package c.l.a.homemall.ui.activity;

/** The mall's "评价订单" page, in its plain form: what the opening screen handed over. */
public class PddOrderCommentListActivity extends MallPageActivity {
    @Override
    protected String getPageTitle() {
        return "评价订单";
    }
}
