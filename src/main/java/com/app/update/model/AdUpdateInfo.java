package com.app.update.model;

public class AdUpdateInfo extends UpdateInfo {

	private String adType;
	private String adPubId;
	private String adUrl;
	private boolean enabled = true;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}	

	/**
	 * @return the adType
	 */
	public String getAdType() {
		return adType;
	}
	
	/**
	 * @param adType the adType to set
	 */
	public void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * @return the adPubId
	 */
	public String getAdPubId() {
		return adPubId;
	}	
	
	/**
	 * @param adPubId the adPubId to set
	 */
	public void setAdPubId(String adPubId) {
		this.adPubId = adPubId;
	}	
	
	/**
	 * @return the adUrl
	 */
	public String getAdUrl() {
		return adUrl;
	}
	
	/**
	 * @param adUrl the adUrl to set
	 */
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}	
	
	public boolean isEnabled() {
		return enabled;
	}	

	@Override
	public String toString() {

		StringBuffer result = new StringBuffer();
		
		result.append("version: ").append(getVersion()).append("\n");
		result.append("adType: ").append(getAdType()).append("\n");
		result.append("adPubId: ").append(getAdPubId()).append("\n");
		result.append("adURL: ").append(getAdUrl()).append("\n");
		
		return result.toString();
		
	}
	
}
