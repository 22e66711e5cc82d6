package net.cyneza.credit;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SignatureUtil {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSS'Z'");
	
	private static TimeZone utcZone = TimeZone.getTimeZone("GMT+0");
	
	static{
		dateFormat.setTimeZone(utcZone);
	}
	
	public static String buildRequestSign(String adId, String publisherId, String adName, int adWidth, int adHeight){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().decodeKey1())
				.append(adId).append(publisherId).append(adName)
				.append(String.valueOf(adWidth)).append(String.valueOf(adHeight))
				.append(String.valueOf(Build.VERSION.SDK_INT));
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	public static String buildAdSign(String adId, String adSpaceId, String appId, 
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
	
	public static String buildBaseSign(String appId, String offerId, String userId){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey4())
				
				.append(appId).append(offerId).append(userId);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	public static String buildIntSign(String randomStr1, String randomStr2, String uuid, int value){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().decodeKey5()).append(randomStr1);
			sb.append(randomStr2);
			sb.append(uuid);
			sb.append(value);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	public static String buildCodeSign(String randomStr1, String randomStr2, String uuid){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey6())
				
				.append(randomStr1).append(randomStr2).append(uuid);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	public static String buildStringSign(String randomStr1, String randomStr2, String uuid, String value){
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try{
			StringBuffer sb = new StringBuffer();
			sb
				.append(AdConfig.getInstance().decodeKey7())
				
				.append(randomStr1)
				.append(randomStr2)
				.append(uuid)
				.append(value);
			
			return DigestUtil.digest(sb.toString());
		}catch(Exception ex){}
		return null;
	}
	
	public static String buildModelSign(String adIdkey, String adSpaceIdKey, String appId) {
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		
		try {
			String model = Build.MODEL;
			if(model == null || model.length() == 0)
				model = "unknown";
			
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().getBannerAction())
				.append(adIdkey)
				.append(adSpaceIdKey)
				.append(appId)
				.append(model);
			
			return DigestUtil.digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String buildTripleSign(String str1, String str2, String str3, int type, int w, int h) {
		if(new RuntimeChecker().isTestMode())
			return "123456789";
		try {
			String model = Build.MODEL;
			if(model == null || model.length() == 0)
				model = "unknown";
			StringBuffer sb = new StringBuffer();
			sb.append(AdConfig.getInstance().getFindAction())
				.append(type)
				.append(w)
				.append(h)
				.append(model)
				.append(str1)
				.append(str2)
				.append(str3);
			
			return DigestUtil.digest(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
