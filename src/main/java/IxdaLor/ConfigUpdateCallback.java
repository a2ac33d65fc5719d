/*
 * Applies a fresh home-mall config response after an account or config broadcast, rebuilding the
 * navigation strip, the banner and the category tabs of a HomeMallFragment. Only a response with
 * code 1 is applied. "navigationList" and "categoryList" are read with getJSONArray, so if either
 * is missing the JSONException skips every later step. A missing "carouselList" only leaves the
 * banner untouched. Unlike InitialConfigCallback, this clears the titles and creates a new
 * ClassifyPagerAdapter, so every page is rebuilt for the current login and follow-tab state. The
 * same two refresh-layout calls close every success path, including parse errors, and the failure
 * path.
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

class ConfigUpdateCallback extends ApiCallback {
    final HomeMallFragment home;
    final String source;
    ConfigUpdateCallback(HomeMallFragment home, String source){
        this.home=home;
        this.source=source;
    }

    @Override
    public void OnSucceed(String body) {
        String msg = source;
        try {
            JSONObject jsonBody = new JSONObject(body);
            int code = jsonBody.optInt("code");
            if (code == 1) {//成功
                JSONObject data = jsonBody.getJSONObject("data");
                String trace_id=data.optString("trace_id");
                JSONArray areas = data.getJSONArray("navigationList");
                ArrayList<AreaClassifyNew> areaclassifies = new ArrayList<>();
                for (int i=0;i<areas.length();i++){
                    JSONObject area = areas.getJSONObject(i);
                    AreaClassifyNew areaClassify = AreaClassifyNew.fromJSON(area);
                    // Entries that fromJSON turns into null are dropped, so the strip only shows
                    // tiles that parsed.
                    if(areaClassify!=null){
                        areaclassifies.add(areaClassify);
                    }
                }
                // The old strip is only torn down when at least one new tile parsed. An empty or
                // unparsable list keeps the previous tiles and just sets the bar's visibility from
                // them.
                if(areaclassifies.size()>0) {
                    home.areaClassifies.clear();
                    home.prefectureContainer.removeAllViews();
                    home.prefectureContainer.scrollTo(0, 0);
                    home.areaClassifies.addAll(areaclassifies);
                    {
                        int len = home.areaClassifies.size();
                        int base = home.getResources().getDisplayMetrics().widthPixels;
                        // Up to five tiles share the screen width evenly; beyond five, each is the
                        // width divided by 5.5, so the strip scrolls. On a 1080-pixel screen, 4
                        // tiles give 1080/4 = 270 (integer division). 8 tiles give about 196.36
                        // each, with itemWidth about 1570.9 and each view cast to 196.
                        double width = (len > 5) ? (base / 5.5) : (base / len);
                        home.itemWidth = len * width;
                        for (int i = 0; i < len; i++) {
                            // Inflated with the container as parent but not attached, so the
                            // LinearLayout params set next apply. The view is only added at the
                            // end of the loop.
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
                                // The listener keeps both the index i and the model. The index is
                                // looked up again in areaClassifies at tap time.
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
                // A response without carouselList leaves the banner's items and visibility as they
                // were.
                if(bannerItems!=null){
                    for(int i=0;i<bannerItems.length();i++){
                        JSONObject object = bannerItems.getJSONObject(i);
                        LiteMallRecyclerViewDataBanner bannerItem = LiteMallRecyclerViewDataBanner.fromJson(object);
                        if(bannerItem!=null) {
                            dataList.add(bannerItem);
                        }
                    }

                    if(dataList.size()>0){
                        // bannerItems is replaced before the click listener is set, because
                        // BannerClickListener indexes this list by page position. The image URL
                        // list below is built from it in the same order.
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
                            home.banner.setBannerPageClickListener(new BannerClickListener(home));
                            BannerHelper.setBannerData(home.banner, data1);
                            // Any exception from this banner call is swallowed, so the tabs below
                            // still get applied.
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
                // Required. Without categoryList, the JSONException skips the tab rebuild, though
                // the strip and banner above have already been updated.
                JSONArray categories = data.getJSONArray("categoryList");
                for (int i=0;i<categories.length();i++){
                    JSONObject category = categories.getJSONObject(i);
                    LitemallCategory litemallCategory = LitemallCategory.fromJSON(category);
                    if(litemallCategory!=null) {
                        categoryList.add(litemallCategory);
                    }
                }
                //Fragment创建阶段，用户可能发生了变化的。
                if(UserManager.getInstance().isLoggedIn()){
                    // With the follow tab, page 0 is the follow page and page n shows category n-1
                    // (see ClassifyPagerAdapter.getItem). For example, categories [A, B] give
                    // titles [follow, A, B] and a count of 3.
                    if(AccountInfo.getInstance().hasFollowTab()){
                        // Titles are always replaced, so they never outnumber the new categories
                        // (an empty list leaves only the follow title).
                        {
                            home.titles.clear();
                            home.titles.add("我的关注");
                            for (int i=0;i<categoryList.size();i++){
                                home.titles.add(categoryList.get(i).getCat_name());
                            }
                        }
                        home.titleAdapter.notifyDataSetChanged();
                        // A new adapter is created rather than reusing the old one, so every page
                        // fragment is built again for the new state. The titles are set first
                        // because getCount reads them.
                        home.classifyAdapter =home. new ClassifyPagerAdapter(home.getChildFragmentManager());
                        home.classifyAdapter.setCategories(categoryList);
                        home.viewPager.setAdapter(home.classifyAdapter);
                        // Moves to the first category page only while the fragment is visible.
                        // isVisible is static, so it is shared by all instances.
                        if(AccountInfo.getInstance().hasFollowTab() && HomeMallFragment.isVisible ){
                            home.viewPager.setCurrentItem(1);
                        }
                    }else{
                        {
                            home.titles.clear();
                            for (int i=0;i<categoryList.size();i++){
                                home.titles.add(categoryList.get(i).getCat_name());
                            }
                        }
                        home.titleAdapter.notifyDataSetChanged();
                        home.classifyAdapter = home.new ClassifyPagerAdapter(home.getChildFragmentManager());
                        home.classifyAdapter.setCategories(categoryList);
                        home.viewPager.setAdapter(home.classifyAdapter);
                    }
                    home.classifyContainer.setVisibility(View.VISIBLE);
                }else{
                    // Logged out, one title and one empty category keep the pager at a single
                    // page. Its getItem builds a plain FeedFragment without reading the category.
                    home.titles.clear();
                    home.titles.add("推荐");
                    //未登录时隐藏分类栏
                    home.classifyContainer.setVisibility(View.GONE);
                    home.titleAdapter.notifyDataSetChanged();
                    home.classifyAdapter = home.new ClassifyPagerAdapter(home.getChildFragmentManager());
                    LitemallCategory c = new LitemallCategory();
                    ArrayList<LitemallCategory> categoriesFin = new ArrayList<>();
                    categoriesFin.add(c);
                    home.classifyAdapter.setCategories(categoriesFin);
                    home.viewPager.setAdapter(home.classifyAdapter);
                    home.classifyContainer.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, after a non-1 code and after a JSON error alike.
        home.refreshLayout.ʿ();
        home.refreshLayout.ˆ();
    }

    @Override
    public void OnFailed(int code, String msg) {
        home.refreshLayout.ʿ();
        home.refreshLayout.ˆ();
        // A failed request hides the strip and banner but leaves the category tabs as they were.
        home.scrollBar.setVisibility(View.GONE);
        home.banner.setVisibility(View.GONE);
    }
}
