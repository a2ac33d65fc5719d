/*
 * Shows the storage use of one plugin app, named by intent extras, and lets the user clear its
 * data, clear its cache or uninstall it. startLoad runs an optional task and then fetches the
 * stats on a background thread, and endLoad displays them on the UI thread. Clearing actions pass
 * their work as that task, so the figures refresh right after the clear. The displayed sizes are
 * kept in lastShowDataSize and lastShowCacheSize, which block clearing an empty amount and supply
 * the toast text. Runnables posted through the main-thread handler are dropped in onDestroy.
 */
package c.l.a.views;

import IxdaLor.PackageOpener;
import IxdaLor.AppListManager;
import IxdaLor.AppBoxStatistics;
import IxdaLor.ImageLoader;
import IxdaLor.PluginStorage;
import IxdaLor.ToastUtils;
import IxdaLor.SizeFormatter;
import IxdaLor.PluginForeground;
import IxdaLor.PluginManager2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.model.SuperApk;
import c.l.a.views.customviews.DialogHelper;

import com.morgoo.droidplugin.IDroidPlugin;

public class AppBoxStorageDetailActivity extends AppBoxBaseActivity implements View.OnClickListener {
    private String appName;
    private String packageName;
    private String appIconUrl;
    /**
     * For whitelisted apps, uninstall is disabled and a tag is shown.
     */
    private boolean isWhiteListApp;

    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_total;
    private TextView tv_app;
    private TextView tv_data;
    private TextView tv_cache;
    private TextView btn_eraseData;
    private TextView btn_eraseCache;
    private TextView btn_uninstall;
    private View white_list_tag;

    /**
     * Written on the worker thread and read in endLoad after the hop to the UI thread.
     */
    private PluginStorage.StorageStats pluginStorageStats;
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * These stay 0 until the first load completes, so before then both clear buttons report that
     * there is nothing to clear.
     */
    private long lastShowDataSize = 0;
    private long lastShowCacheSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appbox_storage_detail_activity);
        Intent intent = getIntent();
        if (intent != null) {
            packageName = intent.getStringExtra("packageName");
            appName = intent.getStringExtra("appName");
            // The icon URL is derived from the package name, not passed as an extra.
            appIconUrl = SuperApk.getIconUrl(packageName);
            isWhiteListApp = intent.getBooleanExtra("isWhiteListApp", false);
        }

        // Both extras are required; without them the screen finishes before any view is wired up.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
            finish();
            return;
        }
        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText("存储空间详情");
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_app = (TextView) findViewById(R.id.tv_app);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        btn_eraseData = (TextView) findViewById(R.id.btn_eraseData);
        btn_eraseCache = (TextView) findViewById(R.id.btn_eraseCache);
        btn_uninstall = (TextView) findViewById(R.id.btn_uninstall);
        white_list_tag = (View) findViewById(R.id.white_list_tag);


        btn_eraseData.setOnClickListener(this);
        btn_eraseCache.setOnClickListener(this);
        btn_uninstall.setOnClickListener(this);

        ImageLoader.loadImage(iv_icon, appIconUrl, R.drawable.app_default_icon );
        tv_name.setText(appName);
        // This sets the enabled state and background only; endLoad still decides visibility from
        // the install state.
        btn_uninstall.setEnabled(isWhiteListApp ? false : true);
        white_list_tag.setVisibility(isWhiteListApp ? View.VISIBLE : View.GONE);
        btn_uninstall.setBackgroundResource(isWhiteListApp ? R.drawable.color_e0dfe9_drawable : R.drawable.color_7363ff_drawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the figures are current after returning from another screen.
        startLoad(null);
    }

    private void startLoad(final Runnable prepareTask){

        new Thread(){
            @Override
            public void run() {
                // The task runs before the stats are fetched, so the figures read afterwards
                // reflect the clear.
                if (prepareTask != null) {
                    prepareTask.run();
                }
                // When the activity is finishing, the fetch and the UI update are skipped, but the
                // prepare task above has still run.
                if (!isFinishing()) {
                    pluginStorageStats = PluginStorage.getStorageStats(packageName);
                    runOnUiThread(new Runnable(){
                        public void run() {
                            endLoad();
                        }
                    });
                }
            }
        }.start();
    }

    private void endLoad() {
        tv_total.setText(SizeFormatter.format(pluginStorageStats.getTotalSize()));
        tv_app.setText(SizeFormatter.format(pluginStorageStats.getCodeSize() + pluginStorageStats.getExternalCodeSize()));
        // Cache is subtracted so the data and cache rows don't count it twice. Example: 10 MB data
        // plus 2 MB external data minus 3 MB cache shows 9 MB data and 3 MB cache.
        lastShowDataSize = pluginStorageStats.getDataSize() + pluginStorageStats.getExternalDataSize() - pluginStorageStats.getCacheSize();
        tv_data.setText(SizeFormatter.format(lastShowDataSize));
        lastShowCacheSize = pluginStorageStats.getCacheSize();
        tv_cache.setText(SizeFormatter.format(lastShowCacheSize));
        try {
            // Shows uninstall only for a package the plugin manager reports as installed; a
            // RemoteException leaves the visibility as it was.
            boolean isPluginInstalled2 =  PluginManager2.getInstance().isInstalled(packageName);
            if (isPluginInstalled2) {
                btn_uninstall.setVisibility(View.VISIBLE);
            } else {
                btn_uninstall.setVisibility(View.GONE);
            }
        } catch (RemoteException e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eraseData:
                // All three actions are refused while this package is importing.
                if (PackageOpener.isImporting(packageName)) {
                    ToastUtils.show(this, "正在导入,请稍后", Toast.LENGTH_SHORT);
                    return;
                }
                // Decides from the last displayed figure, not a fresh query.
                if (lastShowDataSize == 0) {
                    ToastUtils.show(this, "数据为0KB，无需清除", Toast.LENGTH_SHORT);
                    return;
                }
                // Data clearing needs confirmation; touching outside is disabled, and only the
                // right button does anything.
                DialogHelper.showLeftAndRightBtnDialog(this,
                        "要删除应用数据吗?",
                        "系统会永久删除此应用的所有数据。删除的内容包括所有文件、帐户、聊天记录等。",
                        "取消",
                        "确定",
                        -1,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        },
                        new DialogHelper.DialogBtnClickListener() {
                            @Override
                            public void clickLeftBtn() {

                            }

                            @Override
                            public void clickRightBtn() {
                                startLoad(new Runnable() {
                                    public void run() {
                                        try {
                                            // Stops the package before its data is cleared; a
                                            // RemoteException is ignored and the clearing goes
                                            // ahead.
                                            PluginManager2.getInstance().killPackage(packageName);
                                        } catch (RemoteException e) {

                                        }
                                        PluginStorage.clearData(packageName, true);
                                        AppBoxStatistics.onEvent("appmanager_detail_click_clear_data", packageName);
                                        // This runs on the worker thread, so the toast is posted
                                        // to the main handler. It is queued before endLoad, so it
                                        // shows the amount displayed before the clear.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(AppBoxStorageDetailActivity.this, "已清除数据" + SizeFormatter.format(lastShowDataSize), Toast.LENGTH_SHORT);
                                            }
                                        });
                                        // Called from the worker thread; tells the calling screen
                                        // that storage changed.
                                        setResult(RESULT_OK);
                                    }
                                });
                            }
                        }
                ).setCanceledOnTouchOutside(false);
                break;
            case R.id.btn_eraseCache:
                if (PackageOpener.isImporting(packageName)) {
                    ToastUtils.show(this, "正在导入,请稍后", Toast.LENGTH_SHORT);
                    return;
                }
                if (lastShowCacheSize == 0) {
                    ToastUtils.show(this, "缓存为0KB，无需清除", Toast.LENGTH_SHORT);
                    return;
                }
                // Cache clearing skips the confirmation dialog and otherwise follows the same
                // kill, clear, toast and result steps as data clearing.
                startLoad(new Runnable() {
                    public void run() {
                        try {
                            PluginManager2.getInstance().killPackage(packageName);
                        } catch (RemoteException e) {

                        }
                        AppBoxStatistics.onEvent("appmanager_detail_click_clear_cache", packageName);
                        PluginStorage.clearCache(packageName);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(AppBoxStorageDetailActivity.this, "已清除缓存" + SizeFormatter.format(lastShowCacheSize), Toast.LENGTH_SHORT);
                            }
                        });
                        setResult(RESULT_OK);
                    }
                });
                break;
            case R.id.btn_uninstall:
                if (PackageOpener.isImporting(packageName)) {
                    ToastUtils.show(this, "正在导入,请稍后", Toast.LENGTH_SHORT);
                    return;
                }
                DialogHelper.showLeftAndRightBtnDialog(this,
                        "要删除应用吗?",
                        "系统会永久删除此应用的所有数据。再次使用可能需要重新导入.",
                        "取消",
                        "确定",
                        -1,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        },
                        new DialogHelper.DialogBtnClickListener() {
                            @Override
                            public void clickLeftBtn() {

                            }

                            @Override
                            public void clickRightBtn() {
                                try {
                                    // Deletion reports through a callback, so its result is moved
                                    // to the main thread by the handler; a code of 1 is treated as
                                    // success.
                                    PluginManager2.getInstance().deletePackage(packageName, new IDroidPlugin.byte_() {
                                        @Override
                                        public void packageDeleted(final String s, final int i) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (i == 1) {
                                                        AppBoxStatistics.onEvent("appmanager_detail_click_uninstall_app", packageName);
                                                        ToastUtils.show(AppBoxStorageDetailActivity.this, "删除成功", Toast.LENGTH_SHORT);
                                                        // On success, the foreground tracker and the app
                                                        // list are updated before the screen closes.
                                                        PluginForeground.onPackageUninstalled(packageName);
                                                        AppListManager.getInstance().refresh();
                                                        finish();
                                                    } else {
                                                        ToastUtils.show(AppBoxStorageDetailActivity.this, "删除失败", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            });
                                        }
                                    }, 0);
                                    // Checked right after the request, so the user sees a wait
                                    // message while the opener is still busy.
                                    if (PackageOpener.isBusy()) {
                                        ToastUtils.show(AppBoxStorageDetailActivity.this, "正在删除，请稍后", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                ).setCanceledOnTouchOutside(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending toasts and delete results so they don't run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected String getPageId() {
        return "p_user_appadmin_detail";
    }
}
