/*
 * Handles a tap on one tile of the horizontal navigation strip that the config callbacks build. A
 * logged-out user is sent to the login screen whatever the target. When logged in, "native"
 * targets open a favourites, comment-order, order or live-area screen, or a business-area screen
 * for any other target. These stop the fragment's read timer and set jumpedOut, so
 * HomeMallFragment.onResume refreshes reward info on return. "h5" targets open the web view with
 * the target as the URL.
 */
package IxdaLor;

import android.content.Intent;
import android.view.View;

import c.l.a.homemall.entity.AreaClassifyNew;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.LitemallOrderActivity;
import c.l.a.homemall.ui.activity.LivePrefectureActivity;
import c.l.a.homemall.ui.activity.MineFavouriteActivity;
import c.l.a.homemall.ui.activity.PddOrderCommentListActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

//监听推广栏click事件
class ClassifyClickListener implements View.OnClickListener {
    /**
     * position indexes home.areaClassifies at tap time, while area is the model captured when the
     * tile was built. Target and type come from the former; product name, extra info, title and
     * badge text come from the latter.
     */
    final  HomeMallFragment home;
    final  int position;
    final  AreaClassifyNew area;
    ClassifyClickListener(HomeMallFragment home, int position,AreaClassifyNew area){
        this.home=home;
        this.position=position;
        this.area=area;
    }
    @Override
    public void onClick(View v) {
        AreaClassifyNew cuArea = home.areaClassifies.get(position);
        String target = cuArea.getTarget();
        String targetType = cuArea.getTarget_type();
        //native 类型会跳转到对应的native页面
        if (UserManager.getInstance().isLoggedIn()) {
            if(StringUtils.isEqual("native",targetType)){
                if(StringUtils.isEqual("my_favor_goods",target)){
                    if(!ClickGuard.isFastClick()){
                        // floatView is null while no reward widget exists (logged out or no
                        // categories), hence the check.
                        if(home.floatView != null){
                            home.floatView.stopTimer();
                        }
                        // Clears the badge text on the model only. The tile's badge view keeps its
                        // text until the strip is rebuilt from a later config response.
                        area.setCorner_desc("");
                        Intent intent = new Intent(home.getContext(), MineFavouriteActivity.class);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        home.startActivity(intent);
                        // Picked up by onResume, which then stops the reward check and requests
                        // fresh reward info.
                        home.jumpedOut = true;
                    }
                }else if(StringUtils.isEqual("my_comment_orders",target)){
                    if(!ClickGuard.isFastClick()){
                        if(home.floatView != null){
                            home.floatView.stopTimer();
                        }
                        area.setCorner_desc("");
                        Intent intent = new Intent(home.getContext(), PddOrderCommentListActivity.class);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        home.startActivity(intent);
                        home.jumpedOut = true;
                    }
                }else if(StringUtils.isEqual("my_orders",target)){
                    if(!ClickGuard.isFastClick()){
                        if(home.floatView != null){
                            home.floatView.stopTimer();
                        }
                        area.setCorner_desc("");
                        Intent intent = new Intent(home.getContext(), LitemallOrderActivity.class);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        home.startActivity(intent);
                        home.jumpedOut = true;
                    }
                }else if(StringUtils.isEqual("live_prefecture",target)){
                    if(!ClickGuard.isFastClick()){
                        if(home.floatView != null){
                            home.floatView.stopTimer();
                        }
                        area.setCorner_desc("");
                        Intent intent = new Intent(home.getContext(), LivePrefectureActivity.class);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        home.startActivity(intent);
                        home.jumpedOut = true;
                    }
                }else{
                    // Any other native target falls back to the business-area screen, which gets
                    // the extra-info map and the prefecture name. Unlike the named targets, this
                    // path leaves the badge text as it is.
                    if(!ClickGuard.isFastClick()){
                        if(home.floatView != null){
                            home.floatView.stopTimer();
                        }
                        Intent intent = new Intent(home.getContext(),BusnessAreaActivity.class);
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        intent.putExtra("params",area.getExtra_info());
                        intent.putExtra("title",area.getPrefecture_name());
                        //添加产品名称统计的字段product_name
                        intent.putExtra("product_name",area.getProduct_name());
                        home.startActivity(intent);
                        home.jumpedOut = true;
                    }
                }
            }else if(StringUtils.isEqual("h5",targetType)){
                // This path has no ClickGuard check, no timer stop and no jumpedOut flag.
                X5WebViewActivity.startWebViewActivity(home.getContext(),target);
            }
        } else {
            // Every target type, including unknown ones, leads here when no user is logged in.
            home.startActivity(AppBoxLoginActivity.newIntent(home.getContext()));
        }

    }
}
