/*
 * Manages one static broadcast receiver for package install, restart, add, remove and replace
 * events, remembering the context it was registered on so it can be unregistered later.
 * Registration can be done directly or deferred by posting a task through AppState's handler.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import net.cyneza.credit.InstallReceiver;

/**
 * 工具集合
 */
public final class EngineUtils {
	private static final String TAG = "------------->" == null ? "MyEngineUtils" : "------------->";//NO I18N

    private static InstallReceiver installReceiver = null;    
    private static Context appContext = null;
    
    public static void registerInstallReceiver(Context context) {
        try {
        	// Stored before registering, since unregisterInstallReceiver needs the same context.
        	appContext = context;
	        IntentFilter _f = new IntentFilter();  
	        _f.addAction(Intent.ACTION_PACKAGE_INSTALL);
	        _f.addAction(Intent.ACTION_PACKAGE_RESTARTED);
	        _f.addAction(Intent.ACTION_PACKAGE_ADDED);
	        _f.addAction(Intent.ACTION_PACKAGE_REMOVED);
	        _f.addAction(Intent.ACTION_PACKAGE_REPLACED);
	        // Package broadcasts carry a package: URI, so without this scheme the filter would
	        // match none of them.
	        _f.addDataScheme("package");  
	        installReceiver = new InstallReceiver();
	        context.registerReceiver(installReceiver, _f);
        } catch (Exception e) {
        	e.printStackTrace();
        	Logger.log(TAG, "[MyEngineUtils]registInstallBoardCast() failed: "+e);            
        }
    }
    
    public static void postRegisterInstallReceiver(Context pContext) {
        //发送一个消息处理器任务
        AppContextInitTask _task = new AppContextInitTask();
        // The context becomes the task's payload, and the task runs later on AppState's handler
        // thread.
        AppState.getInstance().postTask(_task, pContext);
    }
    
    /**
     * 反注册安装广播接收者
     */
    public static void unregisterInstallReceiver() {
        if(null != installReceiver && null != appContext ) {
        	appContext.unregisterReceiver(installReceiver);
        	// Clearing both fields makes a second call a no-op and lets isReceiverRegistered
        	// report false.
        	installReceiver = null;
        	appContext = null;
        }
    }
    
    public static boolean isReceiverRegistered() {
    	if(null != installReceiver && null != appContext) {
    		return true;
    	}
    	return false;
    }

}
