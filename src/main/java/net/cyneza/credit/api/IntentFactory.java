/*
 * Builds the Intents that open the single web-view activity in one of three modes, and reads the
 * mode back from an Intent on the receiving side. The mode travels as the activity_triggertype
 * extra: 1 feedback, 2 offer wall, 3 push ad.
 */
package net.cyneza.credit.api;

import android.content.Context;
import android.content.Intent;

import net.cyneza.credit.CynezaWebViewActivity;

/**
 * 应用墙页面创建工厂
 */
public final class IntentFactory {

    /**
     * 获取intent中启动页面的类型，1为反馈，2为积分墙，3为推送广告
     * @param pIntent
     * @return
     */
    public static int getTriggerType(Intent pIntent) {
        if (pIntent == null)
            return 1;
        
        int _type = pIntent.getIntExtra("activity_triggertype", 1);//NO I18N
        // Any out-of-range value falls back to 1; for example 5 or 0 both give the feedback mode,
        // as does a missing extra.
        if (_type < 1 || _type > 3)
            _type = 1;
        return _type;
    }
    
    /**
     * 建立显示积分墙的Intent
     * @param pContext
     * @return
     */
    public static Intent createOffersIntent(Context pContext) {
        Intent _intent = new Intent(pContext, CynezaWebViewActivity.class);
        _intent.putExtra("activity_triggertype", 2);//NO I18N
        // NEW_TASK lets these Intents be started from a non-Activity context such as a service or
        // the application context.
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return _intent;
    }

    /**
     * 建立显示反馈页面的Intent
     * @param pContext
     * @return
     */
    public static Intent createFeedbackIntent(Context pContext) {
        Intent _intent = new Intent(pContext, CynezaWebViewActivity.class);
        _intent.putExtra("activity_triggertype", 1);//NO I18N
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return _intent;
    }

    /**
     * 建立显示推送广告页面的Intent
     * @param pContext
     * @return
     */
    public static Intent createPushIntent(Context pContext) {
        Intent _intent = new Intent(pContext, CynezaWebViewActivity.class);
        _intent.putExtra("activity_triggertype", 3);//NO I18N
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return _intent;
    }

}
