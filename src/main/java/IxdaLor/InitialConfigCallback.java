/*
 * Applies the first home-mall config response, requested from HomeMallFragment.onActivityCreated.
 * It fills the navigation strip and banner the same way ConfigUpdateCallback does. For the tabs,
 * it appends titles and hands the categories to the adapter made in onActivityCreated instead of
 * building a new one. dataLoaded is set on both success and failure, and the fragment's config
 * broadcast only triggers a new request once that flag is true. Parsing failures are logged, and
 * the refresh-layout calls at the end run on every success path.
 */
package IxdaLor;

import c.l.a.R;
import c.l.a.homemall.entity.AreaClassifyNew;
import c.l.a.homemall.entity.LiteMallRecyclerViewDataBanner;
import c.l.a.homemall.entity.LitemallCategory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InitialConfigCallback extends ApiCallback {
    final HomeMallFragment home;
    final String source;
    InitialConfigCallback(HomeMallFragment home, String source){
        this.home=home;
        this.source=source;
    }

    @Override
    public void OnSucceed(String body) {
        // Set before parsing, so later config broadcasts may refetch even if this response turns
        // out to be unusable.
        home.dataLoaded = true;
        String msg = source;
        try {
            JSONObject jsonBody = new JSONObject(body);
            int code = jsonBody.optInt("code");
            if (code == 1) {//成功
                JSONObject data = jsonBody.getJSONObject("data");
                String trace_id=data.optString("trace_id");
                // Required. If navigationList is missing, the JSONException skips the strip, the
                // banner and the tabs alike.
                JSONArray areas = data.getJSONArray("navigationList");
                ArrayList<AreaClassifyNew> areaclassifies = new ArrayList<>();
                for (int i=0;i<areas.length();i++){
                    JSONObject area = areas.getJSONObject(i);
                    AreaClassifyNew areaClassify = AreaClassifyNew.fromJSON(area);
                    if(areaClassify!=null){
                        areaclassifies.add(areaClassify);
                    }
                }
                // Earlier tiles are only cleared when the new list has at least one entry that
                // parsed.
                if(areaclassifies.size()>0) {
                    home.areaClassifies.clear();
                    home.prefectureContainer.removeAllViews();
                    home.prefectureContainer.scrollTo(0, 0);
                    home.areaClassifies.addAll(areaclassifies);
                    {
                        int len = home.areaClassifies.size();
                        int base = home.getResources().getDisplayMetrics().widthPixels;
                        // On a 720-pixel-wide screen, 3 tiles give 720/3 = 240 each and an
                        // itemWidth of 720. 6 tiles give 720/5.5 ≈ 130.9, cast to 130 per view,
                        // with itemWidth ≈ 785.5.
                        double width = (len > 5) ? (base / 5.5) : (base / len);
                        home.itemWidth = len * width;
                        for (int i = 0; i < len; i++) {
                            View content = LayoutInflater.from(home.getContext()).inflate(R.layout.litemall_home_fragment_classify_part_item2, home.prefectureContainer, false);
                            
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) width, LinearLayout.LayoutParams.MATCH_PARENT);
                            content.setLayoutParams(param);
                            
                            if (home.areaClassifies != null && content != null) {
                                ImageView iconView = (ImageView) content.findViewById(R.id.image);

                                TextView classifyName = (TextView) content.findViewById(R.id.tv);

                                LinearLayout container = (LinearLayout) content.findViewById(R.id.container);
                                
                                TextView redPot = (TextView) content.findViewById(R.id.red_pot);
                                
                                AreaClassifyNew areaClassify = home.areaClassifies.get(i);
                                ImageLoader.loadRounded(iconView, areaClassify.getIcon_image(), 16, R.drawable.litemall_imageview_holder_small);
                                //获取红点描述
                                String cornerDesc = areaClassify.getCorner_desc();
                                //没有描述时隐藏红点
                                if (StringUtils.isNotEmpty(cornerDesc)) {
                                    redPot.setVisibility(View.VISIBLE);
                                    redPot.setText(cornerDesc);
                                } else {
                                    redPot.setVisibility(View.GONE);
                                }

                                classifyName.setText(areaClassify.getPrefecture_name());
                                // ClassifyClickListener uses this tile index to read target and
                                // type from areaClassifies.
                                container.setOnClickListener(new ClassifyClickListener(home, i, areaClassify));
                            }

                           
                            
                            if (home.prefectureContainer != null && content != null) {
                                home.prefectureContainer.addView(content);
                            }
                        }
                    }
                    home.scrollBar.setVisibility(View.VISIBLE);
                }else{
                    if(home.areaClassifies.size()==0){
                        home.scrollBar.setVisibility(View.GONE);
                    }else{
                        home.scrollBar.setVisibility(View.VISIBLE);
                    }
                }
                //轮播图
                JSONArray bannerItems = data.optJSONArray("carouselList");
                ArrayList<LiteMallRecyclerViewDataBanner> dataList=new ArrayList<>();
                if(bannerItems!=null){
                    for(int i=0;i<bannerItems.length();i++){
                        JSONObject object = bannerItems.getJSONObject(i);
                        LiteMallRecyclerViewDataBanner bannerItem = LiteMallRecyclerViewDataBanner.fromJson(object);
                        if(bannerItem!=null) {
                            dataList.add(bannerItem);
                        }
                    }

                    if(dataList.size()>0){
                        home.bannerItems.clear();
                        home.bannerItems.addAll(dataList);
                        {
                            ArrayList<String> data1 = new ArrayList<>();
                            for (int i=0;i<home.bannerItems.size();i++){
                                LiteMallRecyclerViewDataBanner item = home.bannerItems.get(i);
                                if(item!=null){
                                    data1.add(item.getUrl());
                                }
                            }
                            
                            BannerHelper.setupBanner(home.banner, data1, R.drawable.dot_ffffff_5dp, R.drawable.dot_f2465d_5dp, 20, 0);
                            // The page click listener reads home.bannerItems, which was just
                            // replaced, so a click index matches the URL list built above.
                            home.banner.setBannerPageClickListener(new BannerClickListener(home));
                            BannerHelper.setBannerData(home.banner, data1);
                            // Exceptions from this call are swallowed, so the category tabs below
                            // are still set up.
                            try {
                                home.banner.ʻ();
                            }catch (Exception ex){

                            }

                        }
                        home.banner.setVisibility(View.VISIBLE);
                    }else{
                        home.banner.setVisibility(View.GONE);
                    }
                }
                //动态的设置分类标签
                ArrayList<LitemallCategory> categoryList=new ArrayList<>();
                // Also required. A missing categoryList leaves the tabs unset, while the strip and
                // banner have already been shown.
                JSONArray categories = data.getJSONArray("categoryList");    
                for (int i=0;i<categories.length();i++){
                    JSONObject category = categories.getJSONObject(i);        
                    LitemallCategory litemallCategory = LitemallCategory.fromJSON(category);
                    if(litemallCategory!=null) {
                        categoryList.add(litemallCategory);
                    }
                }
                
                // Relies on titles being the list made in onCreate. It also relies on titleAdapter
                // and classifyAdapter, which onActivityCreated creates before it enqueues this
                // request.
                if(!UserManager.getInstance().isLoggedIn()){
                    home.titles.add("推荐");
                    //未登录时隐藏分类栏
                    home.classifyContainer.setVisibility(View.GONE);
                    home.titleAdapter.notifyDataSetChanged();
                    LitemallCategory c = new LitemallCategory();
                    ArrayList<LitemallCategory> categoriesFin = new ArrayList<>();
                    categoriesFin.add(c);
                    // A single empty category backs the lone logged-out page. getItem never reads
                    // it while no user is logged in.
                    home.classifyAdapter.setCategories(categoriesFin);
                }else{
                    if(AccountInfo.getInstance().hasFollowTab()){
                        // The follow title comes first, so pager page 0 is the follow page and
                        // page n maps to category n-1.
                        home.titles.add("我的关注");
                    }
                    home.classifyContainer.setVisibility(View.VISIBLE);
                    if(categoryList.size()>0){
                        for (int i=0;i<categoryList.size();i++){
                            home.titles.add(categoryList.get(i).getCat_name());
                        }
                    }
                    home.titleAdapter.notifyDataSetChanged();
                    // setCategories calls notifyDataSetChanged, and getItemPosition returns
                    // POSITION_NONE, so existing pages are rebuilt with the new categories.
                    home.classifyAdapter.setCategories(categoryList);
                    if(AccountInfo.getInstance().hasFollowTab() && HomeMallFragment.isVisible ){
                        home.viewPager.setCurrentItem(1);
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        home.refreshLayout.ʿ();
        home.refreshLayout.ˆ();
    }

    @Override
    public void OnFailed(int code, String msg) {
        // Failure also marks the config as loaded, so later broadcasts can retry through
        // ConfigUpdateCallback.
        home.dataLoaded = true;
        home.refreshLayout.ʿ();
        home.refreshLayout.ˆ();
        home.scrollBar.setVisibility(View.GONE);
        home.banner.setVisibility(View.GONE);
    }
}
