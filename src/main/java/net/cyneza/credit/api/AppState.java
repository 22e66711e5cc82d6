/*
 * Holds process-wide SDK state in one lazily created singleton: the identifiers set by init, the
 * channel id, the notifier callbacks, a snapshot of installed package versions, and a Handler used
 * to run callbacks asynchronously. init must run before getContext returns anything but null and
 * before installedVersions is filled. postTask stores the payload on a MessageCallback and queues
 * it to TaskHandler, which later calls onMessage with that payload on the handler's thread.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;

import net.cyneza.credit.IAuxiliaryNotifier;
import net.cyneza.credit.IOffersNotifier;
import net.cyneza.credit.form.FormBucket;

/**
 * 应用状态管理和任务辅助工具集合
 */
public class AppState {
	//推荐应用和积分管理相关
    public int channelId = 0;          //渠道号码
    public IOffersNotifier offersNotifier = null;//积分变化通知接口
    public IAuxiliaryNotifier auxNotifier = null;//辅助通知接口
    /**
     * Null until loadInstalledPackages first runs; each reload replaces the map with a new one
     * instead of clearing the old.
     */
    public HashMap installedVersions;   //已安装应用包名->版本名
    
    public String appId = "1";               //应用ID
    public String userId;           //用户ID，用户在开发者的标识
    //是否测试模式
    public boolean testMode = false;
    
    
    //Task管理
    public final HashMap pendingTasks = new HashMap();
    public final HashMap iconCache = new HashMap();

	private Context context = null;
    private static AppState instance = null;
	/**
	 * Created when the singleton is constructed, so it binds to the Looper of whichever thread
	 * first calls getInstance; that thread must have a Looper or the Handler constructor throws.
	 */
	private Handler handler = new TaskHandler(this);
    
	/**
	 * SDK单例
	 * @return
	 */
    public static final synchronized AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }
    
    private AppState() {
    }
    
    /**
     * Overwrites the identifiers on every call and rescans the installed packages.
     */
    public void init(Context pContext, String pAppId, String pUserId, boolean pIsTest) {
        //初始化应用状态
        context = pContext;
        appId = pAppId;
        userId = pUserId;
        testMode = pIsTest;
        loadInstalledPackages(context);
    }
    
    /**
     * 获取当前Context
     * @return
     */
    public Context getContext() {
        return context;
    }
    
    //广告缓存
    public FormBucket getCache() {
        return FormBucket.getInstance();
    }
    
    /**
     * 获取当前已经安装的应用列表及版本号
     * @param pContext
     */
    public void loadInstalledPackages(Context pContext) {
        PackageManager _pm = pContext.getPackageManager();
        //1. 获取全部包名
        List<PackageInfo> _packages = _pm.getInstalledPackages(0);
        //2. 更新安装列表
        installedVersions = new HashMap();
        for (int i = 0; i < _packages.size(); i++) {
            PackageInfo _pi = _packages.get(i);
            String _pkg = _pi.packageName;
            String _ver_name = _pi.versionName;
            installedVersions.put(_pkg, _ver_name);
        }
    }
    
    /**
     * 发送一个异步任务
     * @param pTask
     * @param pData 任务数据
     */
    public void postTask(MessageCallback pTask, Object pData) {
    	// The payload rides on the task object itself, so posting the same callback twice before
    	// it runs leaves both messages seeing the later payload.
    	pTask.data = pData;

        Message _msg = new Message();
        _msg.what = 1;
        _msg.obj = pTask;
        handler.sendMessage(_msg);
    }
    
}
