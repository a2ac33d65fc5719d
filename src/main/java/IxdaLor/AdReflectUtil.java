/*
 * Reads values out of ad SDK objects by reflecting on their private fields. It turns a reward ad
 * into a price string, draw feed ads into DrawAdWrapper records with price and network name, and a
 * TTAdNative into its network name. Each reader walks a fixed chain of declared fields named "b",
 * "c", "k", "t" or "d" and catches any Exception, so a change in the SDK's class layout yields an
 * empty string or a shorter list rather than a crash. The class is a stateless eager singleton,
 * and getLastEntry is a separate map helper.
 */
package IxdaLor;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告反射工具
 */
public class AdReflectUtil {
    private AdReflectUtil(){}
    private static final AdReflectUtil instance=new AdReflectUtil();

    public static AdReflectUtil getInstance(){
        return instance;
    }

    /**
     * 获取激励广告价格
     */
    public String getRewardPrice(Object rewardVideoAd) {
        // Returns null only for a null ad. Otherwise it returns the builder's text, which stays
        // empty when the ad is not a TTRewardVideoAd or any reflective step throws.
        String result = null;

        if (rewardVideoAd == null) return result;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            if (rewardVideoAd instanceof TTRewardVideoAd) {
                Field field = rewardVideoAd.getClass().getDeclaredField("b");
                field.setAccessible(true);

                Object ttRewardAd = field.get(rewardVideoAd);
                Field field2 = ttRewardAd.getClass().getDeclaredField("t");
                field2.setAccessible(true);

                Object rida = field2.get(ttRewardAd);
                Field field3 = rida.getClass().getDeclaredField("d");
                field3.setAccessible(true);

                // The append is the last step, so the result is either the whole number or empty.
                // The double is scaled by 1000 and truncated toward zero: 0.0125 gives 12.5, then
                // 12.
                stringBuilder.append((int) (((Double) field3.get(rida)).doubleValue() * 1000));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        result = stringBuilder.toString();
        return result;

    }


    /**
     * 绑定data信息到nativeAd
     */
    public List<DrawAdWrapper> wrapDrawAds(List<TTDrawFeedAd> ttDrawFeedAds) {
        List<DrawAdWrapper> wrapAds = null;

        // Null or empty input returns null, not an empty list, so callers see null in both cases.
        if (ttDrawFeedAds == null || ttDrawFeedAds.size() == 0) return wrapAds;

        wrapAds = new ArrayList<>();
        wrapAds.clear();

        // One try wraps the whole loop, so the first exception ends it and the list keeps only the
        // ads wrapped before the failing one.
        try {
            for (int i = 0; i < ttDrawFeedAds.size(); i++) {
                TTDrawFeedAd ttDrawFeedAd = ttDrawFeedAds.get(i);

                // Field "c" is declared two classes up the ad's hierarchy but is read from the ad
                // instance itself. An ad without such a grandparent class is skipped rather than
                // failing the loop.
                Class<?> clazz = ttDrawFeedAd.getClass().getSuperclass();

                if (clazz == null) continue;


                Class<?> clazz0 = clazz.getSuperclass();

                if (clazz0 == null) continue;

                Field field = clazz0.getDeclaredField("c");
                field.setAccessible(true);

                Object object = field.get(ttDrawFeedAd);
                //广告平台
                Field field1 = object.getClass().getDeclaredField("k");
                field1.setAccessible(true);
                String adnName = (String) field1.get(object);

                Field field3 = object.getClass().getDeclaredField("t");
                field3.setAccessible(true);
                Object tt = field3.get(object);

                Field field2 = tt.getClass().getDeclaredField("d");
                field2.setAccessible(true);
                // The raw double is stored unscaled, unlike getRewardPrice, which multiplies by
                // 1000.
                Double price = (Double) field2.get(tt);
                DrawAdWrapper wrapAd = new DrawAdWrapper();
                wrapAd.setPrice(price);
                wrapAd.setDrawFeedAd(ttDrawFeedAd);
                wrapAd.setAdxName(adnName);
                wrapAds.add(wrapAd);
            }

        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "MsgRefUtil=>反射的错误信息是=>" + e.getMessage();
        }

        return wrapAds;
    }

    /**
     * 获取广告商名称
     */
    public String getAdnName(TTAdNative ttAdNative){
        String result = null;

        if (ttAdNative == null) return result;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // Uses the same field chain as wrapDrawAds. A missing grandparent class or any
            // reflective failure leaves the builder empty, so the result is "".
            Class<?> clazz = ttAdNative.getClass().getSuperclass();
            if (clazz != null) {
                Class<?> clazz0 = clazz.getSuperclass();
                if (clazz0 != null) {
                    Field field = clazz0.getDeclaredField("c");
                    field.setAccessible(true);

                    Object object = field.get(ttAdNative);
                    //广告平台
                    Field field1 = object.getClass().getDeclaredField("k");
                    field1.setAccessible(true);

                    // StringBuilder appends the text "null" if field "k" holds null.
                    stringBuilder.append((String) field1.get(object));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage = "MsgRefUtil=>反射的错误信息是=>" + e.getMessage();
        }

        result = stringBuilder.toString();
        return result;
    }

    /**
     * 获取 LinkedHashMap 的最后一个 entry
     */
    public <K, V> Map.Entry<K, V> getLastEntry(LinkedHashMap<K, V> map) {
        // Walks every entry to reach the last one, so cost grows with map size. An empty map
        // returns null and a null map throws. "Last" means last in iteration order, which is
        // insertion order unless the map was built in access order.
        Set<Map.Entry<K, V>> set = map.entrySet();
        Iterator<Map.Entry<K, V>> iterator = set.iterator();
        Map.Entry<K, V> lastEntry = null;
        while (iterator.hasNext()) {
            lastEntry = iterator.next();
        }
        return lastEntry;
    }
}
