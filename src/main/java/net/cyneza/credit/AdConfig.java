/*
 * Holds seven encoded key pairs, read once from a bundled resource and decoded on demand. The
 * private constructor runs on the first getInstance call. It splits the resource's lines into
 * alternating decoder keys and encoded values, filed under the names m1 to m7 in two maps. Each
 * decodeKeyN method looks up its pair and returns null if either half is missing. Otherwise it
 * decodes the value with a ValueDecoder built from the key. The two action getters return fixed
 * strings.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.HashMap;

public class AdConfig {
	/**
	 * Decoder keys by name; stays null if the resource yields no lines.
	 */
	private HashMap primaryValues = null;
	private HashMap secondaryValues = null;
	
	private boolean enabled = true;
	
	private String[] keys = {"m1","m2","m3","m4","m5","m6","m7"};
	
	private static AdConfig instance = null;
	
	/**
	 * Lazily creates the single instance on the first call, so the resource is read only at that
	 * point.
	 */
	public static AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}
	
	private AdConfig() {
		
		MyImageLocator imageLocator = new MyImageLocator();
		
		try{
			// Lines come in pairs: a decoder key followed by its encoded value, for m1..m7
			ArrayList values=imageLocator.readResourceLines("mnotifyicon.png");
			// On a null or empty list both maps stay null.
			if(values == null || values.size() == 0)
				return;
			
			primaryValues = new HashMap();
			secondaryValues = new HashMap();
			String firstKey = null;
			String value = null;
			// firstKey toggles between null and set, so even indexes fill primaryValues and odd
			// ones fill secondaryValues, both under keys[i / 2]; e.g. i = 5 gives keys[2] = m3. A
			// trailing unpaired line leaves a key with no value. Beyond fourteen lines, keys[7] is
			// out of range and the caught exception ends the loop, keeping the pairs stored so
			// far.
			for (int i = 0; i < values.size(); i++) {
				if (firstKey == null) {
					firstKey = (String) values.get(i);
					primaryValues.put(keys[i / 2], firstKey);
				} else {
					value = (String) values.get(i);
					secondaryValues.put(keys[i / 2], value);
					firstKey = null;
					value = null;
				}
			}
			
		}catch(Exception ex){}
	}
	
	/**
	 * Decodes the m1 pair; the other decodeKey methods do the same for m2 to m7.
	 */
	public String decodeKey1() {
		
		if(enabled){
			String k = "m1";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			// Either half missing means the pair was not in the resource.
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			String deValue = asp.decode(value);
			return deValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_1";
		}
		
		
	}

	public String decodeKey2() {
		String actionValue = "";
		if(enabled){
			String k = "m2";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_2";
		}
		
	}

	public String decodeKey3() {
		String actionValue = "";
		if(enabled){
			String k = "m3";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_3";
		}
		
	}

	public String decodeKey4() {
		String actionValue = "";
		if(enabled){
			String k = "m4";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_4";
		}
		
	}

	public String decodeKey5() {
		String actionValue = "";
		
		if(enabled){
			String k = "m5";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_5";
		}
	}

	public String decodeKey6() {
		String actionValue = "";
		if(enabled){
			String k = "m6";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_6";
		}
		
	}

	public String decodeKey7() {
		String actionValue = "";
		if(enabled){
			String k = "m7";
			String firstKey = (String) this.primaryValues.get(k);
			String value = (String) this.secondaryValues.get(k);
			if (firstKey == null || value == null) {
				return null;
			}
			ValueDecoder asp = new ValueDecoder(firstKey);
			actionValue = asp.decode(value);
			return actionValue;
		}else{
			return "SIGN_KEY_PLACEHOLDER_7";
		}
		
	}
	
	public String getBannerAction() {
		return "BANNER_SIGN_KEY_PLACEHOLDER";
	}

	public String getFindAction() {
		return "FIND_SIGN_KEY_PLACEHOLDER";
	}
}
