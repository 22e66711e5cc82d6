/*
 * Persists per-user points state in the private "app_data" preferences file, separate from
 * ClientConfig's "ConfigParam" file: the current score, the not-yet-uploaded balance, the
 * server-sync flag and the activation flag. Each setter writes with commit, which blocks until the
 * write finishes, and each getter falls back to 0 or false when the key is absent.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置文件
 */
public final class Prefs {

    /**
     * 保存分值，用户在应用墙上获取的积分值
     * @param pContext
     * @param pScores 积分值
     */
    public static void setScores(Context pContext, int pScores) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        // Overwrites the stored score outright rather than adding to it.
        _prefs.edit().putInt("scores", pScores).commit();
    }

    /**
     * 获取保存的积分值
     * @param pContext
     * @return
     *   返回当前积分值，返回0时表示当前没有积分
     */
    public static int getScores(Context pContext) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        return _prefs.getInt("scores", 0);
    }

    /**
     * 保存积分变化值，表示该账户积分从上次同步到服务器中有种变化，但还没有上传到服务器上
     * @param pContext
     * @param pDelta 积分变化值
     */
    public static void setBalance(Context pContext, int pDelta) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        // Stores the pending delta as given; PointsSyncTask treats 0 as nothing to upload.
        _prefs.edit().putInt("balance", pDelta).commit();
    }
    
    /**
     * 获取积分变化值，用于向服务器同步积分
     * @param pContext
     * @return
     */
    public static int getBalance(Context pContext) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        return _prefs.getInt("balance", 0);
    }
    
    /**
     * 设置是否需要和服务器同步积分
     * @param pContext
     * @param pFlag
     */
    public static void setSyncServer(Context pContext, boolean pFlag) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        _prefs.edit().putBoolean("syncserver", pFlag).commit();
    }

    /**
     * 获取是否需要和服务器同步积分标志，如果是返回true，否则返回false
     * @param pContext
     * @return
     */
    public static boolean isSyncServer(Context pContext) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        // Defaults to false, and InitTask reads the points at start-up when it is false.
        return _prefs.getBoolean("syncserver", false);
    }
    
    /**
     * 设置激活标志
     * @param pContext
     * @param pFlag
     */
    public static void setActived(Context pContext, boolean pFlag) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        _prefs.edit().putBoolean("isActived", pFlag).commit();
    }
    
    public static boolean isActived(Context pContext) {
        SharedPreferences _prefs = pContext.getSharedPreferences(
                "app_data", Context.MODE_PRIVATE);
        // False until setActived(true) is called, which InitTask does only after a successful
        // activation.
        return _prefs.getBoolean("isActived", false);
    }
    
}
