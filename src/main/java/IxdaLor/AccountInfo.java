/*
 * A single shared copy of the account's mall settings. Each update overwrites only the keys the
 * answer carries, so values from an earlier answer survive a partial one.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * What the user's info answer says about the account's mall: member type (its user_type),
 * category count and whether the follow tab shows.
 */
public class AccountInfo {

    private static final AccountInfo INSTANCE = new AccountInfo();

    public int memberType;
    public int categoryCount;
    public boolean followTab;

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    /** Takes the user answer (UserManager.update); a value the answer lacks stays. */
    public void update(JSONObject data) {
        memberType = data.optInt("user_type", memberType);
        categoryCount = data.optInt("category_count", categoryCount);
        // The answer holds the flag as a number, and only exactly 1 turns it on. For example, 2
        // gives false, and a missing key keeps the current value.
        followTab = data.optInt("follow_tab", followTab ? 1 : 0) == 1;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public boolean hasFollowTab() {
        return followTab;
    }
}
