/*
 * Fetches the update response for one package name and turns it into an AdUpdateInfo. fetchUpdate
 * appends the package as a pkg query parameter and downloads the body with HttpFetcher. It then
 * reverses the letter shift with CaesarCipher, decodes the text into bytes with Codec and passes
 * the resulting string to parseUpdate.
 */
package com.app.update;

import com.app.Logger;
import com.app.crypto.CaesarCipher;
import com.app.crypto.Codec;
import com.app.net.HttpFetcher;
import com.app.update.model.AdUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Updater {

	public static String updateUrl = "http://devstudio.example/android-update";
	private String pkg;
	
	public Updater(String packageName)
	{
		this.pkg = packageName;
	}
	
	public AdUpdateInfo fetchUpdate()
	{
        AdUpdateInfo result = null;
        
        String url = updateUrl + "?pkg=" + pkg;
        String data = HttpFetcher.fetch(url);					    
			
		// Only a null body, from a non-200 status, skips decoding; any other string returned by
		// HttpFetcher is shifted and decoded.
		if (data != null) {
				
				// undo the letter shift, then decode the payload
				data = CaesarCipher.shift(data, -38);
				byte[] decoded = Codec.decode(data, 0);
				
				// new String(byte[]) decodes the bytes with the platform's default charset.
				String json = new String(decoded);
				
				result = parseUpdate(json);

		}
		
		return result;
	}	
	
    /**
     * This method parses the JSON update response
     * 
     * @param json
     * @return the update info, or null on a server error or invalid JSON
     */
    public AdUpdateInfo parseUpdate(String json) {
    	
    	Logger.log("Updater", json);
    	AdUpdateInfo result = null;
        JSONObject jObject;
		try {

			jObject = new JSONObject(json);
			int errorCode = jObject.optInt("errorCode", -1);
			// The response is parsed only when errorCode is absent, not a number, or exactly -1.
			// Any other value yields null, and a JSONException also leaves the result null.
			if (errorCode == -1) {
				
				result = new AdUpdateInfo();
				result.setEnabled(false);
				result.setVersion(jObject.optString("version", "1.0"));
				result.setVersionCode(jObject.optInt("versionCode", 1));
				result.setAdType(jObject.optString("adType", "admob-app"));
				result.setAdUrl(jObject.optString("adURL", ""));
				result.setAdPubId(jObject.optString("adPubId", "YOUR_AD_PUB_ID"));
				
			} else{
				result = null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        return result;		
        
    }
	
}
