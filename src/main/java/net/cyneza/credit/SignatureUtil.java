/*
 * Builds request signatures by joining one secret from AdConfig with the request's fields,
 * sometimes adding the device model, SDK level or UTC timestamps. The text is then hashed with
 * DigestUtil. Each builder returns a fixed string in test mode, and null if anything throws, for
 * instance when the key resource could not be read. Field order is part of the format: changing it
 * or the key source changes every signature.
 */
package net.cyneza.credit;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SignatureUtil {
	/**
	 * Renders dates with milliseconds in UTC; e.g. a time of 14:03:04.005 UTC prints ending in
	 * T14:03:04.005Z.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
	
	/**
	 * GMT+0 is the same offset as UTC, matching the literal Z in the pattern.
	 */
	private static TimeZone utcZone = TimeZone.getTimeZone("GMT+0");
	
	static{
		dateFormat.setTimeZone(utcZone);
	}
	
	/**
	 * Key 1, then imei, appId, userId, the paging numbers and the SDK level; e.g. firstResult 0
	 * and maxResults 20 on SDK 19 append 0, 20 and 19. A null string field appends the text null
	 * rather than failing.
	 */
	public static String buildRequestSign(String imei, String appId, String userId, int firstResult, int maxResults){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().decodeKey1())
				.append(imei).append(appId).append(userId)
				.append(String.valueOf(firstResult)).append(String.valueOf(maxResults))
				.append(String.valueOf(Build.VERSION.SDK_INT));
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Uses key 2 and both times, with impIp placed between the two timestamps. A null date makes
	 * format throw, so the method returns null.
	 */
	public static String buildAdSign(String adId, String adSpaceId, String appId, 
			Date createTime, Date updateTime, String impIp, String uuid){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			String model = Build.MODEL;
			// An empty or missing model is replaced, so the signed text always has a model part.
			if(model == null || model.length() == 0){
				model = "unknown";
			}
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey2())
				
				.append(adId).append(adSpaceId).append(appId)
				.append(dateFormat.format(createTime))
				.append(impIp)
				.append(dateFormat.format(updateTime))
				.append(model).append(uuid);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Same layout as buildAdSign but keyed with key 3, so the two give different digests for the
	 * same fields.
	 */
	public static String buildAdSignAlt(String adId, String adSpaceId, String appId, 
			Date createTime, Date updateTime, String impIp, String uuid){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			String model = Build.MODEL;
			if(model == null || model.length() == 0){
				model = "unknown";
			}
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey3())
				
				.append(adId).append(adSpaceId).append(appId)
				.append(dateFormat.format(createTime))
				.append(impIp)
				.append(dateFormat.format(updateTime))
				.append(model).append(uuid);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Key 4 followed by imei, appId and userId.
	 */
	public static String buildBaseSign(String imei, String appId, String userId){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey4())
				
				.append(imei).append(appId).append(userId);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Key 5, with the score appended as decimal text, e.g. 150 appends 150.
	 */
	public static String buildIntSign(String imei, String appId, String userId, int score){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().decodeKey5()).append(imei);
			sb.append(appId);
			sb.append(userId);
			sb.append(score);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Same fields as buildBaseSign but with key 6.
	 */
	public static String buildCodeSign(String imei, String appId, String userId){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey6())
				
				.append(imei).append(appId).append(userId);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Key 7, then the identity fields and os.
	 */
	public static String buildStringSign(String imei, String appId, String userId, String os){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey7())
				
				.append(imei)
				.append(appId)
				.append(userId)
				.append(os);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	/**
	 * Prefixed with the fixed banner action string from AdConfig rather than a decoded key; unlike
	 * most builders it prints the stack trace on failure.
	 */
	public static String buildModelSign(String imei, String appId, String userId) {
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try {
			String model = Build.MODEL;
			if(model == null || model.length() == 0)
				model = "unknown";
			
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().getBannerAction())
				.append(imei)
				.append(appId)
				.append(userId)
				.append(model);
			
			return DigestUtil.digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The find action string comes first, then the count and size before the model and identity
	 * fields. E.g. adCount 3, width 320 and height 50 append 332050.
	 */
	public static String buildTripleSign(String imei, String appId, String userId, int adCount, int width, int height) {
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		try {
			String model = Build.MODEL;
			if(model == null || model.length() == 0)
				model = "unknown";
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().getFindAction())
				.append(adCount)
				.append(width)
				.append(height)
				.append(model)
				.append(imei)
				.append(appId)
				.append(userId);
			
			return DigestUtil.digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
