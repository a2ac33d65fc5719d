/*
 * Shows a SimplePage with the invitation title and one line holding the UserManager share URL,
 * read once when the page is created.
 */
package c.l.a.views;

import android.os.Bundle;

/** The invitation-code task page: the user's own invitation link. */
public class AppBoxInvitationCodeActivity extends AppBoxBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "邀请码", "我的邀请链接：" + IxdaLor.UserManager.getInstance().getShareUrl());
    }
}
