/*
 * Mutable data holder for one entry in a list view: the layout variant to use, the icon and text
 * to show, how the text is limited in lines, display flags, and an optional group of SuperApk
 * entries. Callers fill the public fields directly, and toString renders most of them for logging.
 */
package IxdaLor;

import c.l.a.model.SuperApk;

import java.util.List;

public class AppDataItem {
    public int viewType;
    public String iconUrl;
    public String name;
    public String key;
    public String rightShowText;
    public int minLines = 0;
    public int maxLines = 0;
    public int oneLineNum = 5;
    public boolean useBigIcon = false;
    public boolean editEnable = false;
    public List<SuperApk> superApks;

    @Override
    public String toString() {
        return "AppDataItem{" +
                "view_type=" + viewType +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", rightShowText='" + rightShowText + '\'' +
                ", maxLines=" + maxLines +
                ", oneLineNum=" + oneLineNum +
                ", useBigIcon=" + useBigIcon +
                ", editEnable=" + editEnable +
                ", superApks=" + superApks +
                '}';
    }
}
