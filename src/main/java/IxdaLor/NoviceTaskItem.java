/*
 * A serializable bean of six text fields. Each field starts as an empty string, so a getter
 * returns null only after a setter was given null.
 */
package IxdaLor;

/** One page of the game novice pager: title, picture, expiry text and button. */
public class NoviceTaskItem implements java.io.Serializable {
    /**
     * Empty strings rather than null let callers put these values into text without null checks
     * when no setter has run.
     */
    private String btnText = "", expireTime = "", imageUrl = "", name = "", showType = "", type = "";

    public String getBtnText() { return btnText; }
    public void setBtnText(String btnText) { this.btnText = btnText; }
    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setShowType(String showType) { this.showType = showType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
