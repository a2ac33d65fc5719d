/*
 * Answers whether an int type id belongs to a fixed primary set or an extended set, by a linear
 * scan over arrays held by an eager singleton.
 */
package IxdaLor;

/**
 * 广告位筛选器
 * <p>
 * 广告位ID筛选：判断类型ID是否在给定的ID数组中
 */
public class AdTypeFilter {
    private static AdTypeFilter instance = new AdTypeFilter();

    //首选ID默认值
    private int[] primaryEleSet = new int[]{107,1071, 1072, 1073, 1074, 1075, 1076, 1077};
    //备选ID默认值
    private int[] fallEleSet = new int[]{1021, 1022};
    //最大筛选ID默认值
    private int[] fallallEleSet = new int[]{102, 1021, 1022};


    public static AdTypeFilter getInstance() {
        return instance;
    }

    private AdTypeFilter() {
    }

    /**
     * 判断给定ID是否在首选广告ID中
     *
     * @param primayType    给定的需要匹配的id
     */
    public boolean isInPrimarySet(int primayType) {
        return containsId(primayType, false, primaryEleSet);
    }

    /**
     * 判断给定ID是否在完成广告ID中
     */
    public boolean isInExtendedSet(int fallType) {
         // The two literals compared are equal, so the extended set {102, 1021, 1022} is always
         // the one checked. For example, 102 returns true.
         return "c.l.d".equals("c.l.d")?containsId(fallType, false, fallallEleSet):containsId(fallType, false, fallEleSet) ;
    }

    /**
     * 匹配给定ID是否存在于指定的广告id数组
     */
    private boolean containsId(int id, boolean isAinB, int[] elementSet) {
        // Id 0 returns false at once. Otherwise the scan checks every element and ends true if any
        // matches, starting from the isAinB value passed in.
        if (id == 0 || fallEleSet == null || fallEleSet.length == 0) return isAinB = false;
        for (int i = 0; i < elementSet.length; i++) {
            if (id == elementSet[i]) isAinB = true;
        }
        return isAinB;
    }
}
