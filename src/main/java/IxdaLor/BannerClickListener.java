/*
 * Routes a tap on a home banner page to the screen its data names. The banner passes the page
 * position, which indexes HomeMallFragment.bannerItems. The config callbacks fill that list and
 * build the banner's image URL list from it in the same order, so positions line up. Target type
 * "h5" opens the web view. Type "native" dispatches on the target string to a business-area,
 * goods-detail or live-room screen. Any other type or target does nothing.
 */
package IxdaLor;

import android.content.Intent;
import android.view.View;

import c.l.a.homemall.entity.LiteMallRecyclerViewDataBanner;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.netease.activity.AudienceActivity;
import c.l.a.utils.GlobalConfig;
import c.l.a.views.x5webkit.X5WebViewActivity;

import com.zhouwei.mzbanner.MZBannerView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//banner 页面被点击时候的事件响应
class BannerClickListener implements MZBannerView.do_ {
    /**
     * Read at tap time, so a config refresh that replaced bannerItems is already reflected.
     */
    final  HomeMallFragment home;
    BannerClickListener(HomeMallFragment home){
        this.home=home;
    }

    @Override
    public void ʻ(View view, int position) {
        //点击
        LiteMallRecyclerViewDataBanner banner = home.bannerItems.get(position);
        //h5、native
        String targetType = banner.getTarget_type();
        if(StringUtils.isEqual("h5",targetType)){
            String url = banner.getTarget();
            Intent intent = new Intent(home.getContext(), X5WebViewActivity.class);
            //添加user_id跟device_id的数据
            String webUrlB = UrlUtils.appendQueryParam(url,"device_id", GlobalConfig.getInstance().getDeviceId());
            String webUrlC = UrlUtils.appendQueryParam(webUrlB,"user_id",UserManager.getInstance().getUserId());
            intent.putExtra("url",webUrlC);
            home.startActivity(intent);
        }else if(StringUtils.isEqual("native",targetType)){
            String target = banner.getTarget();
            if (StringUtils.isEqual("prefecture",target)) {
                if(!ClickGuard.isFastClick()){
                    Intent intent = new Intent(home.getContext(), BusnessAreaActivity.class);
                    // The whole extra-info map goes along as "params". The title is read from its
                    // "prefecture_name" entry only when the map exists, so a null map sends no
                    // title.
                    intent.putExtra("params",banner.getExtra_info());
                    if (banner.getExtra_info() != null) {
                        String tile = (String) banner.getExtra_info().get("prefecture_name");
                        intent.putExtra("title",tile);
                    }
                    intent.putExtra("product_name",banner.getProduct_name());
                    home.startActivity(intent);
                }
            } else if (StringUtils.isEqual("goods_detail",target)) {
                if(!ClickGuard.isFastClick()){
                    Intent intent = new Intent(home.getContext(), LiteMallItemDetailActivity2.class);
                    HashMap<String,Object> extra = banner.getExtra_info();
                    // Without extra info no screen opens, because the item ID and name live in
                    // that map. The casts expect String values.
                    if(extra!=null){
                        String itemId = (String) extra.get("_id");
                        String itemName = (String) extra.get("name");
                        String trace_id = banner.getTrace_id();
                        String couponDiscount = (String) extra.get("coupon_discount");
                        String product_name =banner.getProduct_name();
                        intent.putExtra("id",itemId);
                        intent.putExtra("name",itemName);
                        //添加判断是否是首页发起的跳转
                        intent.putExtra("is_lite_mall_page",true);
                        //添加推荐栏参数
                        intent.putExtra("rec_trace_id",trace_id);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",product_name);
                        home.startActivity(intent);
                    }
                }
            }else if(StringUtils.isEqual("broadcast_room",target)){
                if(!ClickGuard.isFastClick()){
                    HashMap<String,Object> extra = banner.getExtra_info();
                    if(extra!=null){
                        String roomId = (String) extra.get("broadcast_room_id");
                        String roomJsonInfo = (String) extra.get("broadcast_room_info");
                        // A room is only opened when its info is present as a JSON string. roomId
                        // may still be null, in which case String.valueOf passes the text "null".
                        if(roomJsonInfo==null){
                            return;
                        }

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(roomJsonInfo);
                            // optString gives an empty string for a missing key, so a partial room
                            // JSON still opens the audience screen. Only unparsable JSON lands in
                            // the catch, and then nothing opens.
                            String pullUri = jsonObject.optString("broad_cast_url");
                            String type = jsonObject.optString("type");
                            String name = jsonObject.optString("name");

                            Intent intent = new Intent(home.getContext(), AudienceActivity.class);
                            intent.putExtra("_id", String.valueOf(roomId));
                            intent.putExtra("pullUrl", pullUri);
                            intent.putExtra("type", type);
                            intent.putExtra("name", name);
                            intent.putExtra("product_name",banner.getProduct_name());
                            home.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }
    }

}
