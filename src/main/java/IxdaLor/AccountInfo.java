package IxdaLor;

/**
 * What the mall's config answer says about the account: member type, category count and whether
 * the follow tab shows.
 */
public class AccountInfo {

    private static final AccountInfo INSTANCE = new AccountInfo();

    public int memberType;
    public int categoryCount;
    public boolean followTab;

    public static AccountInfo getInstance() {
        return INSTANCE;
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
